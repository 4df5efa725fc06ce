/*
 * Describes the LocationGridView operation element, a paged and sorted list query. It carries an
 * access code and user, module and page names, a sort column and direction, a record range,
 * filters, a location role and a category. The namespace annotation puts its elements in the
 * service's namespace.
 */
package com.elnenia.streetjaw.wsutils.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Request object
 */
@Namespace(reference = "http://tempuri.org/")
@Root(name = "LocationGridView", strict = false)
public class LocationRequest {

    public static final String ROOT_NAME = "LocationGridView";

    @Element(name = "strAccessCode", required = false)
    public String accessCode;

    @Element(name = "strUserName", required = false)
    public String userName;

    @Element(name = "strModuleName", required = false)
    public String moduleName;

    @Element(name = "strPageName", required = false)
    public String pageName;

    @Element(name = "sortcolumn", required = false)
    public String sortcolumn;

    @Element(name = "sortdir", required = false)
    public String sortdir;

    /**
     * The int-prefixed elements are still String fields, so a start record of 1 and an end record
     * of 20 are assigned as the text "1" and "20".
     */
    @Element(name = "intStartRec", required = false)
    public String startRec;

    @Element(name = "intEndRec", required = false)
    public String endRec;

    @Element(name = "intTotalRecCount", required = false)
    public String totalRecCount;

    @Element(name = "filterDynamic", required = false)
    public String filterDynamic;

    @Element(name = "intStatusFilterID", required = false)
    public String statusFilterID;

    @Element(name = "intLocationRoleId", required = false)
    public String intLocationRoleId;

    @Element(name = "strCategory", required = false)
    public String strCategory;

    @Element(name = "strMessage", required = false)
    public String message;

}
