/*
 * Holds the SOAP body for an outgoing call as five optional operation elements, one per request
 * type, filled through setters. Simple XML writes each non-null field as an element named for its
 * operation, and a field left null writes nothing. The body therefore carries only the operations
 * a caller has set, and nothing stops more than one being set.
 */
package com.elnenia.streetjaw.wsutils;

import com.elnenia.streetjaw.wsutils.request.DeviceSaveInfoRequest;
import com.elnenia.streetjaw.wsutils.request.LocationRequest;
import com.elnenia.streetjaw.wsutils.request.TicketRequest;
import com.elnenia.streetjaw.wsutils.request.TicketSaveCustomerTicketRequest;
import com.elnenia.streetjaw.wsutils.request.UserValidateRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Request body.
 */
@Root(name = "soap:Body", strict = false)
public class RequestBody {

    /**
     * These element names match each request class's own root name and the last part of a
     * SOAPAction header in WSEndPointListener, so changing one side alone makes the two disagree.
     */
    @Element(name = "UserValidate", required = false)
    private UserValidateRequest userValidateRequest;

    @Element(name = "DeviceSaveInfo", required = false)
    private DeviceSaveInfoRequest deviceSaveInfoRequest;

    @Element(name = "TicketGridView", required = false)
    private TicketRequest ticketRequest;

    @Element(name = "TicketSaveCustomerTicket", required = false)
    private TicketSaveCustomerTicketRequest ticketSaveCustomerTicketRequest;

    @Element(name = "LocationGridView", required = false)
    private LocationRequest locationRequest;

    public void setUserValidateRequest(UserValidateRequest userValidateRequest) {
        this.userValidateRequest = userValidateRequest;
    }

    public void setDeviceSaveInfoRequest(DeviceSaveInfoRequest deviceSaveInfoRequest) {
        this.deviceSaveInfoRequest = deviceSaveInfoRequest;
    }

    public void setTicketRequest(TicketRequest request) {
        this.ticketRequest = request;
    }

    public void setTicketSaveCustomerTicketRequest(TicketSaveCustomerTicketRequest request) {
        this.ticketSaveCustomerTicketRequest = request;
    }

    public void setLocationRequest(LocationRequest request) {
        this.locationRequest = request;
    }



}
