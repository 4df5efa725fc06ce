/*
 * Describes the UserValidate operation element that carries login details: access code, module,
 * user name, password, creator and message, each an optional String written only when set.
 */
package com.elnenia.streetjaw.wsutils.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Request object
 */
@Namespace(reference = "http://tempuri.org/")
@Root(name = "UserValidate", strict = false)
public class UserValidateRequest {

    public static final String ROOT_NAME = "UserValidate";

    @Element(name = "strAccessCode", required = false)
    public String accessCode;

    @Element(name = "strModuleName", required = false)
    public String moduleName;

    @Element(name = "strUserName", required = false)
    public String userName;

    /**
     * The password goes into the XML as the element's text, exactly as assigned.
     */
    @Element(name = "strPassword", required = false)
    public String password;

    @Element(name = "strCreatedBy", required = false)
    public String createdBy;

    @Element(name = "strMessage", required = false)
    public String message;

}
