/*
 * Sends a certificate sequence to a foreign SPOC SOAP service through a JAX-WS port. Callers set
 * the caller ID, message ID, certificate sequence and status info through the setters, then call
 * send. send copies those values into a fresh SendCertificatesRequest, sets up the port's binding
 * for the given URL and wraps either the service reply or any thrown exception in a
 * SendCertificateResponse. The fields are read only when send runs, so setter calls made after a
 * send affect only later sends.
 */
package com.dalvovia.adss.client.api.spoc.foreign.sendcert;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.client.api.SoapRequest;
import com.dalvovia.adss.protocol.spoc.foreign.CertificateSequence;
import com.dalvovia.adss.protocol.spoc.foreign.SendCertificatesRequest;
import com.dalvovia.adss.protocol.spoc.foreign.service.impl.ASCForeignSpocWebServiceImplService;
import com.dalvovia.adss.protocol.spoc.foreign.service.impl.SPOCPortType;

import javax.xml.ws.BindingProvider;

import org.w3c.dom.Document;

public class SendCertificateRequest extends SoapRequest {

    /**
     * Recreated on each send, together with the outgoing request object, so neither is reused
     * between calls.
     */
    private ASCForeignSpocWebServiceImplService obj_ASCForeignSpocWebServiceImplService;
    private String m_strRequestType;
    private String callerID;
    private String messageID;
    private CertificateSequence certificateSequence;
    private String statusInfo;
    private SendCertificatesRequest m_objSendCertificateRequest;

    /**
     * Passes null to the superclass constructor; all request data comes from the setters before
     * send.
     */
    public SendCertificateRequest() {
        super(null);
    }

    @Override
    public Response send(String a_strServiceURL) throws Exception {
        // Any exception from building, binding or the remote call is caught below, so failures
        // come back as a SendCertificateResponse rather than propagating to the caller.
        try {
            obj_ASCForeignSpocWebServiceImplService = new ASCForeignSpocWebServiceImplService();
            m_objSendCertificateRequest = new SendCertificatesRequest();
            // Fields that were never set are passed on as null; no check is made here.
            m_objSendCertificateRequest.setCallerID(callerID);
            m_objSendCertificateRequest.setMessageID(messageID);
            m_objSendCertificateRequest.setCertificateSequence(certificateSequence);
            m_objSendCertificateRequest.setStatusInfo(statusInfo);
            SPOCPortType obj_port =
                    obj_ASCForeignSpocWebServiceImplService.getASCForeignSpocWebServiceImplPort();

            // The cast relies on JAX-WS ports implementing BindingProvider; the binding must be
            // populated before sendCertificates so that the call uses the settings applied for
            // a_strServiceURL.
            BindingProvider obj_bindingProvider
                    = (BindingProvider) obj_port;

            //populate the binding provider
            populateBindingProvider(obj_bindingProvider, a_strServiceURL);
            Object obj_response = obj_port.sendCertificates(m_objSendCertificateRequest);
            return parseResponse(obj_response);
        } catch (Exception ex) {
            // Both the exception message and the exception itself go into the error response, so
            // callers inspect the returned Response instead of catching.
            return parseResponse(ex.getMessage(), ex);
        }
    }

    @Override
    protected Response parseResponse(Object a_objForeignSpocResponse) {
        // Interpreting the raw port result is left entirely to SendCertificateResponse.parse.
        SendCertificateResponse obj_sendCertificateResponse = new SendCertificateResponse();
        obj_sendCertificateResponse.parse(a_objForeignSpocResponse);
        return obj_sendCertificateResponse;
    }

    @Override
    protected Response parseResponse(String a_strErrorMessage, Exception ex) {
        return new SendCertificateResponse(a_strErrorMessage, ex);
    }

    /**
     * @return the m_strRequestType
     */
    public String getRequestType() {
        return m_strRequestType;
    }

    /**
     * @param a_strRequestType the m_strRequestType to set
     */
    public void setRequestType(String a_strRequestType) {
        this.m_strRequestType = a_strRequestType;
    }

    /**
     * @return the callerID
     */
    public String getCallerID() {
        return callerID;
    }

    /**
     * @param callerID the callerID to set
     */
    public void setCallerID(String callerID) {
        this.callerID = callerID;
    }

    /**
     * @return the messageID
     */
    public String getMessageID() {
        return messageID;
    }

    /**
     * @param messageID the messageID to set
     */
    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    /**
     * @return the certificateSequence
     */
    public CertificateSequence getCertificateSequence() {
        return certificateSequence;
    }

    /**
     * @param certificateSequence the certificateSequence to set
     */
    public void setCertificateSequence(CertificateSequence certificateSequence) {
        this.certificateSequence = certificateSequence;
    }

    /**
     * @return the statusInfo
     */
    public String getStatusInfo() {
        return statusInfo;
    }

    /**
     * @param statusInfo the statusInfo to set
     */
    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    @Override
    protected Document toXML() throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
