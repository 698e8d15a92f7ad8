/*
 * Sends a list of encoded certificates, with a status code and message ID, to a response URL as a
 * web-service call. It builds a foreign SPOC request when the CA type is CVCA, or a DVCA client
 * request when it is DVCA. Callers fill in the certificate list, response code, message and caller
 * IDs, and optional TLS client credentials through the setters, then call send(), which reads them
 * all. After send() the outcome is in getStatus(): send() sets it from the reply on success, and
 * also on failure just before a RuntimeException is thrown.
 */
package com.dalvovia.adss.console.certification.cvc;

import com.dalvovia.adss.client.api.dvca.SendCertificateRequest;
import com.dalvovia.adss.client.api.spoc.foreign.sendcert.SendCertificateResponse;
import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.protocol.certification.dvca.CertificateSeqType;
import com.dalvovia.adss.protocol.certification.dvca.OptionalMessageIDType;
import com.dalvovia.adss.protocol.certification.dvca.SendCertificatesStatusInfoType;
import com.dalvovia.adss.protocol.spoc.foreign.CertificateSequence;
import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.utils.Util;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ASC_CVCertificateResponseProcessor {

    /**
     * Fixed at construction and checked there, so send() always takes one of its two branches.
     */
    private final String m_strCaType;
    private ASC_LogManager m_logger;
    private List<byte[]> m_certList;
    private String m_strResponseCode;
    private String m_strMessageID;
    private String m_strCallerID;
    private String m_strStatus;
    /**
     * send() creates these request objects anew on each call and keeps them here; within that call
     * they are read again only to log the request and response XML.
     */
    private SendCertificateRequest m_dvcaSendCertificateRequest;
    private com.dalvovia.adss.client.api.spoc.foreign.sendcert.SendCertificateRequest m_ForgeinSpocSendCertRequest;
    private PrivateKey m_objTlsPrivateKey;
    private X509Certificate[] m_objCertificateChain;

    /**
     * Accepts CVCA or DVCA in any letter case and throws IllegalArgumentException for anything
     * else; a null type fails with a NullPointerException from equalsIgnoreCase before that check
     * is reached.
     */
    public ASC_CVCertificateResponseProcessor(String a_strCaType, ASC_LogManager a_logger) {
        m_strCaType = a_strCaType;
        if (!m_strCaType.equalsIgnoreCase("DVCA") && !m_strCaType.equalsIgnoreCase("CVCA")) {
            throw new IllegalArgumentException("Invalid CA Type Expected 'CVCA' or 'DVCA' but found :" + m_strCaType);
        }
        m_logger = a_logger;
    }

    public List<byte[]> getCertList() {
        // Created on first use, so callers can add certificates through the returned list without
        // calling setCertList, and send() never sees null, even after setCertList(null).
        if (m_certList == null) {
            m_certList = new ArrayList<byte[]>();
        }
        return m_certList;
    }

    public void setCertList(List<byte[]> a_certList) {
        this.m_certList = a_certList;
    }

    public String getResponseCode() {
        return m_strResponseCode;
    }

    public void setResponseCode(String a_strResponseCode) {
        this.m_strResponseCode = a_strResponseCode;
    }

    public String getMessageID() {
        return m_strMessageID;
    }

    public void setMessageID(String a_strMessageID) {
        this.m_strMessageID = a_strMessageID;
    }

    public String getCallerID() {
        return m_strCallerID;
    }

    public void setCallerID(String a_strCallerID) {
        this.m_strCallerID = a_strCallerID;
    }

    public String getStatus() {
        return m_strStatus;
    }

    public void setStatus(String a_strStatus) {
        this.m_strStatus = a_strStatus;
    }

    public PrivateKey getTlsPrivateKey() {
        return m_objTlsPrivateKey;
    }

    public void setTlsPrivateKey(PrivateKey a_objTlsPrivateKey) {
        this.m_objTlsPrivateKey = a_objTlsPrivateKey;
    }

    public X509Certificate[] getTLSCertificateChain() {
        return m_objCertificateChain;
    }

    public void setTLSCertificateChain(X509Certificate[] a_objCertificateChain) {
        this.m_objCertificateChain = a_objCertificateChain;
    }

    public void send(String a_strResponseURL) throws Exception {
        // Appends ?wsdl unless the URL already contains it in any letter case; for example, a URL
        // ending in /sendCert becomes /sendCert?wsdl, while one already ending in ?WSDL is left
        // alone.
        if (!StringUtils.containsIgnoreCase(a_strResponseURL, "?wsdl")) {
            a_strResponseURL += "?wsdl";
        }
        m_logger.logInfo("Sending response at:" + a_strResponseURL);

        if (m_strCaType.equalsIgnoreCase("CVCA")) {

            m_ForgeinSpocSendCertRequest = new com.dalvovia.adss.client.api.spoc.foreign.sendcert.SendCertificateRequest();
            // The CVCA branch passes the caller ID and the raw response code string; the DVCA
            // branch below uses neither the caller ID nor the raw string.
            m_ForgeinSpocSendCertRequest.setCallerID(getCallerID());
            m_ForgeinSpocSendCertRequest.setMessageID(getMessageID());

            CertificateSequence obj_certSeq = new CertificateSequence();

            obj_certSeq.getCertificate().addAll(getCertList());
            m_ForgeinSpocSendCertRequest.setCertificateSequence(obj_certSeq);
            m_ForgeinSpocSendCertRequest.setStatusInfo(getResponseCode());
            m_ForgeinSpocSendCertRequest.setTimeout(ASC_AdvancedSettings.getSdkRequestTimeOut());
            // Client TLS credentials are set only when both the key and the chain are present. The
            // chain's array must really be an iaik X509Certificate array, or the cast throws
            // ClassCastException.
            if (m_objTlsPrivateKey != null && m_objCertificateChain != null) {
                m_ForgeinSpocSendCertRequest.setSslClientCredentials(m_objTlsPrivateKey, Util.arrangeCertificateChain((iaik.x509.X509Certificate[]) m_objCertificateChain, false));
            }
            SendCertificateResponse obj_spocResponse = (SendCertificateResponse) m_ForgeinSpocSendCertRequest.send(a_strResponseURL);

            m_logger.logDebug("Request sent to DVCA:\r\n" + m_ForgeinSpocSendCertRequest.getRequestXML());
            m_logger.logDebug("Response received from DVCA:\r\n" + m_ForgeinSpocSendCertRequest.getResponseXML());

            // On failure the reply status is stored before throwing, so a caller that catches the
            // exception can still read it through getStatus().
            if (!obj_spocResponse.isSuccessful()) {

                setStatus(obj_spocResponse.getStatus());
                throw new RuntimeException("Send Certificate request failed. Possible reason :" + obj_spocResponse.getErrorMessage(), obj_spocResponse.getException());
            }
            setStatus(obj_spocResponse.getSendCertificatesResponse().getResult());
            m_logger.logInfo("Send Certificate request success");
        } else if (m_strCaType.equalsIgnoreCase("DVCA")) {

            m_dvcaSendCertificateRequest = new SendCertificateRequest();
            m_dvcaSendCertificateRequest.setTimeout(ASC_AdvancedSettings.getSdkRequestTimeOut());

            OptionalMessageIDType obj_messageIDType = new OptionalMessageIDType();
            obj_messageIDType.setMessageID(getMessageID());
            m_dvcaSendCertificateRequest.setMessageID(obj_messageIDType);

            CertificateSeqType obj_seqCertType = new CertificateSeqType();
            // An empty list leaves the sequence empty, but the sequence is still attached to the
            // request.
            if (!getCertList().isEmpty()) {
                obj_seqCertType.getCertificate().addAll(getCertList());
            }
            m_dvcaSendCertificateRequest.setCertificateSequence(obj_seqCertType);
            // The response code must match an enum constant name exactly; otherwise valueOf throws
            // IllegalArgumentException, or NullPointerException for null, before any network call
            // is made.
            m_dvcaSendCertificateRequest.setStatusInfo(SendCertificatesStatusInfoType.valueOf(getResponseCode()));

            if (m_objTlsPrivateKey != null && m_objCertificateChain != null) {
                m_dvcaSendCertificateRequest.setSslClientCredentials(m_objTlsPrivateKey, Util.arrangeCertificateChain((iaik.x509.X509Certificate[]) m_objCertificateChain, false));
            }
            com.dalvovia.adss.client.api.dvca.SendCertificateResponse obj_dvcaResponse = (com.dalvovia.adss.client.api.dvca.SendCertificateResponse) m_dvcaSendCertificateRequest.send(a_strResponseURL);

            m_logger.logDebug("Request sent to DVCA:\r\n" + m_dvcaSendCertificateRequest.getRequestXML());
            m_logger.logDebug("Response received from DVCA:\r\n" + m_dvcaSendCertificateRequest.getResponseXML());

            if (!obj_dvcaResponse.isSuccessful()) {

                setStatus(obj_dvcaResponse.getStatus());
                throw new RuntimeException("Send Certificate request failed. Possible reason : " + obj_dvcaResponse.getErrorMessage(), obj_dvcaResponse.getException());
            }
            m_logger.logInfo("Send Certificate request success");
            // Stores the enum name of the return code, whereas the CVCA branch stores the result
            // value as the reply gives it.
            setStatus(obj_dvcaResponse.getSendCertificatesResponse().getReturnCode().name());
        }
    }
}
