/*
 * Describes the DeviceSaveInfo operation element, whose child elements carry an access code, a
 * user name, coordinates, and device and app details, all as strings. The namespace annotation
 * puts these elements in the service's namespace, and strict = false lets reading skip elements
 * the class does not declare.
 */
package com.elnenia.streetjaw.wsutils.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Request object
 */
@Namespace(reference = "http://tempuri.org/")
@Root(name = "DeviceSaveInfo", strict = false)
public class DeviceSaveInfoRequest {

    public static final String ROOT_NAME = "DeviceSaveInfo";

    /**
     * Every field is optional, and one left null is not written, so only the values a caller
     * assigns reach the service.
     */
    @Element(name = "strAccessCode", required = false)
    public String accessCode;

    @Element(name = "strUsername", required = false)
    public String userName;

    /**
     * Coordinates travel as text, so the caller formats the numbers before assigning them.
     */
    @Element(name = "strXCoordinate", required = false)
    public String latitude;

    @Element(name = "strYCoordinate", required = false)
    public String longitude;

    @Element(name = "strHardwareID", required = false)
    public String hardwareID;

    @Element(name = "strHardwareName", required = false)
    public String hardwareName;

    @Element(name = "strOSVersion", required = false)
    public String OSVersion;

    @Element(name = "strCFVersion", required = false)
    public String CFVersion;

    @Element(name = "strManufacturer", required = false)
    public String manufacturer;

    @Element(name = "strModelNumber", required = false)
    public String modelNumber;

    @Element(name = "strSerialNumber", required = false)
    public String serialNumber;

    @Element(name = "strAppVersion", required = false)
    public String appVersion;

    @Element(name = "strMessage", required = false)
    public String message;

}
