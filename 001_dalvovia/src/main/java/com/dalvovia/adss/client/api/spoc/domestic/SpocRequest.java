/*
 * Sends one of three SOAP operations to a domestic SPOC web service and wraps the reply in a
 * SpocResponse. The request type string chosen at construction selects the operation. The three
 * constructors differ only in whether a certificate request and a foreign CAR are stored; any
 * value a constructor does not take is left null. send creates a fresh service and port, points
 * the port at the given URL and makes the single call. It then parses the result with the same
 * request type, so SpocResponse casts it to the matching result class.
 */
package com.dalvovia.adss.client.api.spoc.domestic;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.client.api.SoapRequest;
import com.dalvovia.adss.protocol.spoc.domestic.CallbackIndicatorType;
import com.dalvovia.adss.protocol.spoc.domestic.OptionalMessageIDType;
import com.dalvovia.adss.protocol.spoc.domestic.OptionalStringType;
import com.dalvovia.adss.protocol.spoc.domestic.service.impl.ASCDomesticSpocWebServiceImplService;
import com.dalvovia.adss.protocol.spoc.domestic.service.impl.EACPKICVCAProtocolType;

import javax.xml.ws.BindingProvider;

import org.w3c.dom.Document;

public class SpocRequest extends SoapRequest {

    /**
     * These three values are the only ones send and SpocResponse.parse act on; any other string
     * matches no case in either.
     */
    public static final String GET_CA_CERTIFICATE = "GET_CA_CERTIFICATE";
    public static final String REQUEST_CERTIFICATE = "REQUEST_CERTIFICATE";
    public static final String REQUEST_FOREIGN_CERTIFICATE = "REQUEST_FOREIGN_CERTIFICATE";
    private final String m_strRequestType;
    private final String m_strForeignCAR;
    private final CallbackIndicatorType m_callbackIndicator;
    private final OptionalMessageIDType m_optionalMessageIdType;
    private final OptionalStringType m_OptionalStringType;
    private final byte[] m_bCertReq;
    private ASCDomesticSpocWebServiceImplService m_objSpocWebServiceImplService;

    public String getRequestType() {
        return this.m_strRequestType;
    }

    /**
     * Suited to GET_CA_CERTIFICATE, which needs neither a certificate request nor a foreign CAR.
     */
    public SpocRequest(String a_strRequestType, CallbackIndicatorType a_callbackIndicator, OptionalMessageIDType a_optionalMessageIdType, OptionalStringType a_OptionalStringType) {
        super(null);
        this.m_strRequestType = a_strRequestType;
        this.m_callbackIndicator = a_callbackIndicator;
        this.m_optionalMessageIdType = a_optionalMessageIdType;
        this.m_OptionalStringType = a_OptionalStringType;
        this.m_bCertReq = null;
        this.m_strForeignCAR = null;
    }

    /**
     * Suited to REQUEST_CERTIFICATE, which also sends the certificate request bytes.
     */
    public SpocRequest(String a_strRequestType, CallbackIndicatorType a_callbackIndicator, OptionalMessageIDType a_optionalMessageIdType, OptionalStringType a_OptionalStringType, byte[] a_bCertReq) {
        super(null);
        this.m_strRequestType = a_strRequestType;
        this.m_callbackIndicator = a_callbackIndicator;
        this.m_optionalMessageIdType = a_optionalMessageIdType;
        this.m_OptionalStringType = a_OptionalStringType;
        this.m_bCertReq = a_bCertReq;
        this.m_strForeignCAR = null;
    }

    /**
     * Suited to REQUEST_FOREIGN_CERTIFICATE, the only operation that sends the foreign CAR as
     * well.
     */
    public SpocRequest(String a_strRequestType, CallbackIndicatorType a_callbackIndicator, OptionalMessageIDType a_optionalMessageIdType, OptionalStringType a_OptionalStringType, String a_strForeignCAR, byte[] a_bCertReq) {
        super(null);
        this.m_strRequestType = a_strRequestType;
        this.m_callbackIndicator = a_callbackIndicator;
        this.m_optionalMessageIdType = a_optionalMessageIdType;
        this.m_OptionalStringType = a_OptionalStringType;
        this.m_strForeignCAR = a_strForeignCAR;
        this.m_bCertReq = a_bCertReq;
    }

    @Override
    public Response send(String a_serviceURL) throws Exception {
        // A new service object is built on every send and kept in the field, replacing any earlier
        // one.
        this.m_objSpocWebServiceImplService = new ASCDomesticSpocWebServiceImplService();
        EACPKICVCAProtocolType obj_servicePort = this.m_objSpocWebServiceImplService.getASCDomesticSpocWebServiceImplPort();
        // The binding is set up before the switch so that whichever call is chosen goes to
        // a_serviceURL.
        populateBindingProvider((BindingProvider) obj_servicePort, a_serviceURL);
        Object obj_response = null;
        // A null request type makes this string switch throw NullPointerException.
        switch (this.m_strRequestType) {
            case "GET_CA_CERTIFICATE":
                obj_response = obj_servicePort.getCACertificates(this.m_callbackIndicator, this.m_optionalMessageIdType, this.m_OptionalStringType);
                break;
            case "REQUEST_CERTIFICATE":
                obj_response = obj_servicePort.requestCertificate(this.m_callbackIndicator, this.m_optionalMessageIdType, this.m_OptionalStringType, this.m_bCertReq);
                break;
            case "REQUEST_FOREIGN_CERTIFICATE":
                obj_response = obj_servicePort.requestForeignCertificate(this.m_callbackIndicator, this.m_optionalMessageIdType, this.m_OptionalStringType, this.m_strForeignCAR, this.m_bCertReq);
                break;
            default:
                break;
        }

        // An unknown request type leaves the response null, so send returns null rather than a
        // Response; a null result from a known call also returns null without being parsed.
        return obj_response != null ? this.parseResponse(obj_response) : null;
    }

    /**
     * Passes the request type along so SpocResponse.parse picks the cast that matches the
     * operation just called.
     */
    protected Response parseResponse(Object a_objResponse) {
        SpocResponse obj_spocResponse = new SpocResponse(this.m_strRequestType);
        obj_spocResponse.parse(a_objResponse);
        return obj_spocResponse;
    }

    @Override
    protected Response parseResponse(String a_strErrorMessage, Exception ex) {
        // There is no error form for these responses; any call throws
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    protected Document toXML() throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
