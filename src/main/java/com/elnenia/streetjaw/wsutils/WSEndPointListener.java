/*
 * Declares Retrofit calls that each POST an XML RequestEnvelope to the same service path relative
 * to the base URL, differing only in the SOAPAction header that names the operation. Each returns
 * the raw OkHttp ResponseBody unparsed, so the caller reads the reply XML itself.
 */
package com.elnenia.streetjaw.wsutils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Retrofit web service endpoints.
 */

public interface WSEndPointListener {

    /**
     * The name after the final slash in SOAPAction is the same as the operation element in the
     * body; for example, UserValidate here pairs with the UserValidate element of RequestBody.
     */
    @Headers({
            "Content-Type: text/xml",
            "SOAPAction: http://tempuri.org/UserValidate"
    })
    @POST("reusables.asmx")
    Call<ResponseBody> requestValidateUser(@Body RequestEnvelope body);

    @Headers({
            "Content-Type: text/xml",
            "SOAPAction: http://tempuri.org/DeviceSaveInfo"
    })
    @POST("reusables.asmx")
    Call<ResponseBody> requestDeviceSaveInfo(@Body RequestEnvelope body);

    @Headers({
            "Content-Type: text/xml",
            "SOAPAction: http://tempuri.org/TicketGridView"
    })
    @POST("reusables.asmx")
    Call<ResponseBody> requestTicketList(@Body RequestEnvelope body);

    @Headers({
            "Content-Type: text/xml",
            "SOAPAction: http://tempuri.org/TicketSaveCustomerTicket"
    })
    @POST("reusables.asmx")
    Call<ResponseBody> requestTicketSaveCustomerTicket(@Body RequestEnvelope body);


    @Headers({
            "Content-Type: text/xml",
            "SOAPAction: http://tempuri.org/LocationGridView"
    })
    @POST("reusables.asmx")
    Call<ResponseBody> requestLocations(@Body RequestEnvelope body);

}
