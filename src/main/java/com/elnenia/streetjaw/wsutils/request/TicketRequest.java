/*
 * Describes the TicketGridView operation element, a paged ticket list query. It has the same
 * access, sort, record range and filter elements as LocationGridView, plus a ticket type, system
 * filter values and a preferred location id. Each field is a nullable String, and only the
 * assigned ones are written.
 */
package com.elnenia.streetjaw.wsutils.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Request object
 */
@Namespace(reference = "http://tempuri.org/")
@Root(name = "TicketGridView", strict = false)
public class TicketRequest {

    public static final String ROOT_NAME = "TicketGridView";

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
     * Record bounds and counts travel as text, so the caller converts them first, for example
     * assigning the text "21" rather than the number 21.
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

    @Element(name = "strMessage", required = false)
    public String message;

    @Element(name = "strTicketType", required = false)
    public String ticketType;

    @Element(name = "SystemFilterValues", required = false)
    public String systemFilterValues;

    /**
     * Like the other ids, this is sent as whatever text the caller assigns, and nothing here
     * checks it.
     */
    @Element(name = "lngPreferredLocationID", required = false)
    public String preferredLocationID;

}
