/*
 * Sends one SPOC requestCertificate call that carries a caller ID, a message ID and a certificate
 * request as bytes, and wraps the reply in a RequestCertificateResponse. Callers set the three
 * values through the setters, then call send with the service URL. send creates a new service and
 * port each time, has the base class configure the binding, makes the call and passes the raw
 * reply to parseResponse. Any exception is caught and turned into an error response built from its
 * message.
 */
package com.dalvovia.adss.client.api.spoc.foreign.cert;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.client.api.SoapRequest;
import com.dalvovia.adss.protocol.spoc.foreign.RequestCertificateRequest;
import com.dalvovia.adss.protocol.spoc.foreign.service.impl.ASCForeignSpocWebServiceImplService;
import com.dalvovia.adss.protocol.spoc.foreign.service.impl.SPOCPortType;

import javax.xml.ws.BindingProvider;

import org.w3c.dom.Document;

/**
 * Implements SPOC RequestCertificate web service call
 */
public class RequestCertificate extends SoapRequest {
    
    /**
     * Overwritten on every send, so no port is reused between calls.
     */
    private ASCForeignSpocWebServiceImplService obj_ASCForeignSpocWebServiceImplService;
    private String m_strCallerID;
    private String m_strMessageID;
    /**
     * Holds the caller's array reference, not a copy, so changes the caller makes to the array
     * before send are what gets sent.
     */
    private byte[] m_bArrCertificateRequest;
    
    /**
     * C'tor
     */
    public RequestCertificate() {
        super(null);
    }
    
    /**
     * Sends SPOC RequestCertificate
     *
     * @param a_strServiceURL
     * @return
     * @throws Exception
     */
    @Override
    public Response send(String a_strServiceURL) throws Exception {
        try {
            this.obj_ASCForeignSpocWebServiceImplService = new ASCForeignSpocWebServiceImplService();
            SPOCPortType obj_port = this.obj_ASCForeignSpocWebServiceImplService.getASCForeignSpocWebServiceImplPort();
            BindingProvider obj_bindingProvider = (BindingProvider) obj_port;

            // Has to come before requestCertificate, because BindingProvider request-context
            // settings only affect calls made after they are set.
            super.populateBindingProvider(obj_bindingProvider, a_strServiceURL);

            RequestCertificateRequest obj_requestCertificateRequest = new RequestCertificateRequest();
            obj_requestCertificateRequest.setCallerID(this.m_strCallerID);
            obj_requestCertificateRequest.setMessageID(this.m_strMessageID);
            // The three fields are read only here. Setters called after send do not change a call
            // already made, and values never set go out as null.
            obj_requestCertificateRequest.setCertificateRequest(this.m_bArrCertificateRequest);

            Object obj_response = obj_port.requestCertificate(obj_requestCertificateRequest);

            return parseResponse(obj_response);
        } catch (Exception ex) {

            // Also reached when parsing fails, because parseResponse runs inside the try. Callers
            // always get a response object here, not an exception.
            return parseResponse(ex.getMessage(), ex);
        }
    }

    /**
     * Parse RequestCertificate response
     * @param a_objRequestCertificateResponse
     * @return
     */
    @Override
    protected Response parseResponse(Object a_objRequestCertificateResponse) {
        // The raw reply is handed to RequestCertificateResponse.parse as an untyped Object; a new
        // response object is made for each call.
        RequestCertificateResponse obj_requestCertificateResponse = new RequestCertificateResponse();
        obj_requestCertificateResponse.parse(a_objRequestCertificateResponse);

        return obj_requestCertificateResponse;
    }

    @Override
    protected Response parseResponse(String a_strErrorMessage, Exception ex) {
        // Within this class, only the catch block in send calls this.
        return new RequestCertificateResponse(a_strErrorMessage, ex);
    }

    /**
     * Sets CallerID which is application ID as assigned to the client at ADSS Server.
     * 
     * @param a_strCallerID CallerID as assigned to the client
     */
    public void setCallerID(String a_strCallerID) {
        this.m_strCallerID = a_strCallerID;
    }

    public void setMessageID(String a_strMessageID) {
        this.m_strMessageID = a_strMessageID;
    }

    public void setCertificateRequest(byte[] a_bArrCertificateRequest) {
        this.m_bArrCertificateRequest = a_bArrCertificateRequest;
    }

    /**
     * Not supported for this request.
     * @throws Exception
     */
    @Override
    protected Document toXML() throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
