/*
 * Shared constants for the web service layer: a timeout value, two service base URLs and numeric
 * ids for the five request kinds.
 */
package com.elnenia.streetjaw.wsutils;

/**
 * Basic web service constants
 */
public class WSUtils {

    public static final String TAG = "StreetJaw";

    public static final long CONNECTION_TIMEOUT = 120;
    /* Web service endpoints */

    public static final String PRODUCTION_URL = "https://prod.service.example/webservice/";
    public static final String DEVELOPMENT_URL = "https://qa.service.example/webservice/";
    /**
     * Selects the development service; assigning PRODUCTION_URL instead switches the target for
     * code that reads BASE_URL.
     */
    public static final String BASE_URL = DEVELOPMENT_URL;

    /* Event Ids */
    public static final int REQ_VALIDATE_USER = 103;
    public static final int REQ_DEVICE_SAVE_INFO = 101;
    public static final int REQ_TICKET_LIST = 102;
    public static final int REQ_TICKET_SAVE_CUSTOMER_TICKET = 104;
    public static final int REQ_LOCATION_LIST = 105;

}
