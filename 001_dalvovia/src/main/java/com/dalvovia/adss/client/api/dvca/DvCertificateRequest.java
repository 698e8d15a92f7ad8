/*
 * Sends a certificate request to the DVCA SOAP service and returns the outcome as a
 * DvCertificateResponse. Callers set the callback indicator, optional message ID, optional string
 * and request bytes through the setters, then call send with the endpoint URL. Each send builds a
 * new service and port, configures the binding, calls requestCertificate with the four stored
 * values and hands the raw result to parseResponse. Exceptions raised in that sequence come back
 * as an error response rather than being thrown.
 */
package com.dalvovia.adss.client.api.dvca;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.client.api.SoapRequest;
import com.dalvovia.adss.protocol.certification.dvca.CallbackIndicatorType;
import com.dalvovia.adss.protocol.certification.dvca.OptionalMessageIDType;
import com.dalvovia.adss.protocol.certification.dvca.OptionalStringType;
import com.dalvovia.adss.protocol.certification.dvca.service.impl.ASCDvcaWebServiceImplService;
import com.dalvovia.adss.protocol.certification.dvca.service.impl.EACPKIDVProtocolType;

import javax.xml.ws.BindingProvider;

import org.w3c.dom.Document;

/**
 * Represents request to perform a Certificate Request to the DVCA Foreign SPOC
 * Service.
 */
public class DvCertificateRequest extends SoapRequest {

    /**
     * Replaced with a new instance on every send, so no port or binding state carries over between
     * calls.
     */
    private ASCDvcaWebServiceImplService m_objASCDvcaWebServiceImplService = null;
    private CallbackIndicatorType m_objCallbackIndicator = null;
    private OptionalMessageIDType m_objOptionalMessageIDType = null;
    private OptionalStringType m_objOptionalStringType = null;
    /**
     * All four request values start as null and are passed unchanged to requestCertificate if
     * their setters are never called.
     */
    private byte[] m_arrCertificateRequest = null;

    public DvCertificateRequest() {
        // Passes null to the base class, so no originator ID is supplied.
        super(null);
    }

    @Override
    public Response send(String a_strServiceURL) throws Exception {
        try {
            this.m_objASCDvcaWebServiceImplService = new ASCDvcaWebServiceImplService();
            EACPKIDVProtocolType obj_port = m_objASCDvcaWebServiceImplService.getEACDVProtocolServicePort();

            // Service Object
            BindingProvider obj_bindingProvider = ((BindingProvider) obj_port);
            Object obj_response = null;

            // Applies the service URL to the port's binding before the remote call is made.
            populateBindingProvider(obj_bindingProvider, a_strServiceURL);

            obj_response = obj_port.requestCertificate(m_objCallbackIndicator, m_objOptionalMessageIDType, m_objOptionalStringType, m_arrCertificateRequest);
            return parseResponse(obj_response);
        } catch (Exception ex) {
            // ex.getMessage() may be null; the exception itself is kept in the error response.
            return parseResponse(ex.getMessage(), ex);
        }
    }

    @Override
    protected Response parseResponse(Object a_objCertificateResponse) {
        DvCertificateResponse obj_dvCertificateResponse = new DvCertificateResponse();
        // The response object reads the service result itself.
        obj_dvCertificateResponse.parse(a_objCertificateResponse);
        return obj_dvCertificateResponse;
    }

    @Override
    protected Response parseResponse(String a_strErrorMessage, Exception ex) {
        return new DvCertificateResponse(a_strErrorMessage, ex);
    }

    /**
     * This method sets the value for callback indicator type.
     *
     * @param a_objCallbackIndicatorType
     */
    public void setCallbackIndicatorType(CallbackIndicatorType a_objCallbackIndicatorType) {
        this.m_objCallbackIndicator = a_objCallbackIndicatorType;
    }

    /**
     * This method sets the value for optional message Id type.
     *
     * @param a_objOptionalMessageIDType
     */
    public void setOptionalMessageIDType(OptionalMessageIDType a_objOptionalMessageIDType) {
        this.m_objOptionalMessageIDType = a_objOptionalMessageIDType;
    }

    /**
     * This method sets the value for optional string type.
     *
     * @param a_objOptionalStringType
     */
    public void setOptionalStringType(OptionalStringType a_objOptionalStringType) {
        this.m_objOptionalStringType = a_objOptionalStringType;
    }

    /**
     * This method sets the value for certificate request in byte array format.
     *
     * @param a_arrCertificateRequest
     */
    public void setCertificateRequest(byte[] a_arrCertificateRequest) {
        // Stores the caller's array reference, so later changes to that array reach the next send.
        this.m_arrCertificateRequest = a_arrCertificateRequest;
    }

    @Override
    protected Document toXML() throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
