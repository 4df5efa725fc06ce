/*
 * Callers build a RequestBody, pass it to setBody and hand the envelope to a Retrofit endpoint.
 */
package com.elnenia.streetjaw.wsutils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

/**
 * SOAP 1.1 envelope around a RequestBody; Simple XML writes it as the request's XML.
 */
@Root(name = "soap:Envelope")
@NamespaceList({
        @Namespace(prefix = "xsi", reference = "http://www.w3.org/2001/XMLSchema-instance"),
        @Namespace(prefix = "xsd", reference = "http://www.w3.org/2001/XMLSchema"),
        @Namespace(prefix = "soap", reference = "http://schemas.xmlsoap.org/soap/envelope/")
})
public class RequestEnvelope {

    // Not required, so an envelope whose body was never set still serializes, just without a
    // soap:Body element.
    @Element(name = "soap:Body", required = false)
    private RequestBody body;

    public void setBody(RequestBody body) {
        this.body = body;
    }
}
