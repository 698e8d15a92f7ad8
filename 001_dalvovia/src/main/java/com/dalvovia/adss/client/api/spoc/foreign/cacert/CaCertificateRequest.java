/*
 * Sends one SPOC getCACertificates call over a JAX-WS port and turns the outcome into a
 * CaCertificateResponse. Callers set the caller and message IDs first, then call send with the
 * service URL. send builds a fresh service and port, lets the base class fill in the binding,
 * posts the request and hands the reply to parseResponse. Any exception along the way is caught
 * and returned as an error response rather than thrown, so callers check the response status
 * instead of catching.
 */
package com.dalvovia.adss.client.api.spoc.foreign.cacert;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.client.api.SoapRequest;
import com.dalvovia.adss.protocol.spoc.foreign.GetCACertificatesRequest;
import com.dalvovia.adss.protocol.spoc.foreign.service.impl.ASCForeignSpocWebServiceImplService;
import com.dalvovia.adss.protocol.spoc.foreign.service.impl.SPOCPortType;

import javax.xml.ws.BindingProvider;

import org.w3c.dom.Document;

/**
 * Implements SPOC getCACertificates web service call
 */
public class CaCertificateRequest extends SoapRequest {
    
    /**
     * Replaced by a new instance on every send, so the port is rebuilt for each call.
     */
    private ASCForeignSpocWebServiceImplService obj_ASCForeignSpocWebServiceImplService;
    /**
     * Both IDs are copied into the request as they stand when send runs; if a setter was never
     * called, that ID goes out as null.
     */
    private String m_strCallerID;
    private String m_strMessageID;
    
    /**
     * C'tor
     */
    public CaCertificateRequest() {
        super(null);
    }
    
    /**
     * Sends SPOC getCACertificates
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

            // Must run before getCACertificates, because settings on a BindingProvider's request
            // context only apply to calls made after they are set.
            super.populateBindingProvider(obj_bindingProvider, a_strServiceURL);

            GetCACertificatesRequest obj_getCACertificatesRequest = new GetCACertificatesRequest();
            obj_getCACertificatesRequest.setCallerID(this.m_strCallerID);
            obj_getCACertificatesRequest.setMessageID(this.m_strMessageID);

            // The reply is held as an untyped Object here and cast inside
            // CaCertificateResponse.parse.
            Object obj_response = obj_port.getCACertificates(obj_getCACertificatesRequest);

            return parseResponse(obj_response);
        } catch (Exception ex) {

            // parseResponse runs inside the try, so exceptions thrown while parsing also end up
            // here. The exception's message, which may be null, becomes the error text, and the
            // exception itself is kept with it.
            return parseResponse(ex.getMessage(), ex);
        }
    }

    /**
     * Parse getCACertificates response
     * @param a_objCaCertificateResponse
     * @return
     */
    @Override
    protected Response parseResponse(Object a_objCaCertificateResponse) {
        // parse sets the status. A null reply, or a result containing "failure" in any letter
        // case, gives "Failure"; any other result gives "Success".
        CaCertificateResponse obj_caCertificateResponse = new CaCertificateResponse();
        obj_caCertificateResponse.parse(a_objCaCertificateResponse);

        return obj_caCertificateResponse;
    }

    @Override
    protected Response parseResponse(String a_strErrorMessage, Exception ex) {
        return new CaCertificateResponse(a_strErrorMessage, ex);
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

    /**
     * Not supported for this request.
     * @throws Exception
     */
    @Override
    protected Document toXML() throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
