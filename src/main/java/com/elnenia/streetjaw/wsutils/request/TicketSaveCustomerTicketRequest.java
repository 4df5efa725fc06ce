/*
 * Describes the TicketSaveCustomerTicket operation element that submits one customer ticket. It
 * carries an access code and user, a module and page, then a ticket history id, SKU, quantity,
 * description, location, RMA reason and cause, reference and category. All values are nullable
 * strings; the namespace annotation puts them in the service's namespace, and strict = false lets
 * reading ignore undeclared elements.
 */
package com.elnenia.streetjaw.wsutils.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Request object
 */
@Namespace(reference = "http://tempuri.org/")
@Root(name = "TicketSaveCustomerTicket", strict = false)
public class TicketSaveCustomerTicketRequest {

    /**
     * This is sent through requestTicketSaveCustomerTicket, whose SOAPAction carries this same
     * name.
     */
    public static final String ROOT_NAME = "TicketSaveCustomerTicket";

    @Element(name = "strAccessCode", required = false)
    public String accessCode;

    @Element(name = "strUserName", required = false)
    public String userName;

    @Element(name = "strModuleName", required = false)
    public String moduleName;

    @Element(name = "strPageName", required = false)
    public String pageName;

    @Element(name = "lngTicketHistoryID", required = false)
    public String ticketHistoryID;

    @Element(name = "lngSKUID", required = false)
    public String skuID;

    /**
     * The ids and the quantity are Strings despite their lng element names, so a quantity of 3 is
     * assigned as "3", and nothing here checks the text.
     */
    @Element(name = "lngQuantity", required = false)
    public String quantity;

    @Element(name = "strDescription", required = false)
    public String description;

    @Element(name = "lngLocationID", required = false)
    public String locationID;

    @Element(name = "lngRMAReasonID", required = false)
    public String rmaReasonID;

    @Element(name = "lngRMACauseID", required = false)
    public String rmaCauseID;

    @Element(name = "strReference", required = false)
    public String reference;

    @Element(name = "lngTicketCategoryID", required = false)
    public String ticketCategoryID;

    @Element(name = "strMessage", required = false)
    public String message;

}
