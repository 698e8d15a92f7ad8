package com.dalvovia.adss.client.api.dvca;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.client.api.SoapRequest;
import com.dalvovia.adss.protocol.certification.dvca.CertificateSeqType;
import com.dalvovia.adss.protocol.certification.dvca.OptionalMessageIDType;
import com.dalvovia.adss.protocol.certification.dvca.SendCertificatesStatusInfoType;
import com.dalvovia.adss.protocol.certification.dvca.service.impl.ASCDvcaWebServiceImplService;
import com.dalvovia.adss.protocol.certification.dvca.service.impl.EACPKIDVProtocolType;

import javax.xml.ws.BindingProvider;

import org.w3c.dom.Document;

/**
 * Represents request to perform a sendCertificate to the DVCA Foreign SPOC
 * Service.
 *
 *
 */
public class SendCertificateRequest extends SoapRequest {

    /**
     * A new service object is built on each send.
     */
    private ASCDvcaWebServiceImplService obj_ASCDvcaWebServiceImplService;
    /**
     * All fields start as null; any left unset are passed to sendCertificates as null.
     */
    private String m_strRequestType;
    private OptionalMessageIDType m_objMessageID;
    private CertificateSeqType m_objCertificateSequence;
    private SendCertificatesStatusInfoType m_objStatusInfo;

    /**
     * Constructor
     *
     */
    public SendCertificateRequest() {
        super(null);
    }

    /**
     * Passes the message ID, status info and certificate sequence, in that order, to
     * sendCertificates. Any Exception from creating the port, applying the binding or making the
     * call is not thrown. It is returned as a failed SendCertificateResponse with its message and
     * cause.
     */
    @Override
    public Response send(String a_strServiceURL) throws Exception {

        try {
            obj_ASCDvcaWebServiceImplService = new ASCDvcaWebServiceImplService();
            EACPKIDVProtocolType obj_port = obj_ASCDvcaWebServiceImplService.getEACDVProtocolServicePort();

            // Service Object
            BindingProvider obj_bindingProvider = ((BindingProvider) obj_port);
            Object obj_response = null;

            // Must run before sendCertificates so that the call uses the binding set for this URL.
            populateBindingProvider(obj_bindingProvider, a_strServiceURL);
            obj_response = obj_port.sendCertificates(m_objMessageID, m_objStatusInfo, m_objCertificateSequence);
            return parseResponse(obj_response);

        } catch (Exception ex) {
            return parseResponse(ex.getMessage(), ex);
        }
    }

    /**
     * Parse the response to do error handling
     *
     * @param a_objForeignSpocResponse response Object from service
     * @return a SendCertificateResponse object
     */
    @Override
    protected Response parseResponse(Object a_objForeignSpocResponse) {
        // Whether the call succeeded is decided in SendCertificateResponse.parse.
        SendCertificateResponse obj_sendCertificateResponse = new SendCertificateResponse();
        obj_sendCertificateResponse.parse(a_objForeignSpocResponse);
        return obj_sendCertificateResponse;
    }

    @Override
    protected Response parseResponse(String a_strErrorMessage, Exception ex) {
        return new SendCertificateResponse(a_strErrorMessage, ex);
    }

    /**
     * Gets the RequestType
     *
     * @return requestType
     */
    public String getRequestType() {
        return this.m_strRequestType;
    }

    /**
     * Sets the Request Type
     *
     * @param a_strRequestType
     */
    public void setRequestType(String a_strRequestType) {
        this.m_strRequestType = a_strRequestType;
    }

    /**
     * Gets the MessageID of type OptionalMessageIDType
     *
     * @return messageID
     */
    public OptionalMessageIDType getMessageID() {
        return this.m_objMessageID;
    }

    /**
     * Sets the OptionalMessageIDType
     *
     * @param messageID of type OptionalMessageIDType
     */
    public void setMessageID(OptionalMessageIDType messageID) {
        // Stores the caller's object itself, so later changes to it show up in the next send.
        this.m_objMessageID = messageID;
    }

    /**
     * Gets the CertificateSequence
     *
     * @return CertificateSequence
     */
    public CertificateSeqType getCertificateSequence() {
        return this.m_objCertificateSequence;
    }

    /**
     * Sets the CertificateSequence
     *
     * @param certificateSequence
     */
    public void setCertificateSequence(CertificateSeqType certificateSequence) {
        // The sequence is kept by reference; certificates added to it afterwards are included when
        // send runs.
        this.m_objCertificateSequence = certificateSequence;
    }

    /**
     * Gets the StatusInfo
     *
     * @return StatusInfo
     */
    public SendCertificatesStatusInfoType getStatusInfo() {
        return this.m_objStatusInfo;
    }

    /**
     * Sets the StatusInfo
     *
     * @param statusInfo
     */
    public void setStatusInfo(SendCertificatesStatusInfoType statusInfo) {
        // Kept by reference like the other parts; the status info is read only when send runs.
        this.m_objStatusInfo = statusInfo;
    }

    @Override
    protected Document toXML() throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
