/*
 * Carries the outcome of an assembly access-control check back to the caller. The access control
 * manager sets the status to SUCCESS or FAILED on every response it builds. A success also carries
 * the originator id, while a failure carries an error code and message instead. That manager never
 * fills the certificate fields, so they stay null on its responses.
 */
package com.dalvovia.adss.service.signing.assembly.ac.vo;

public class ASC_AssemblyAccessControlResponseVO {
    
    // originatorId
    // signingCertificate
    // sslClientCertificate
    // status
    // errorCode
    // message
    
    private String m_strOriginatorId;
    private String m_strSigningCertificate;
    private String m_strSslClientCertificate;
    private String m_strStatus;
    /**
     * Null on SUCCESS responses from the access control manager.
     */
    private String m_strErrorCode;
    private String m_strMessage;

    public String getOriginatorId() {
        return m_strOriginatorId;
    }

    public void setOriginatorId(String a_strOriginatorId) {
        this.m_strOriginatorId = a_strOriginatorId;
    }

    public String getSigningCertificate() {
        return m_strSigningCertificate;
    }

    public void setSigningCertificate(String a_strSigningCertificate) {
        this.m_strSigningCertificate = a_strSigningCertificate;
    }

    public String getSslClientCertificate() {
        return m_strSslClientCertificate;
    }

    public void setSslClientCertificate(String a_strSslClientCertificate) {
        this.m_strSslClientCertificate = a_strSslClientCertificate;
    }
    
    public String getStatus() {
        return m_strStatus;
    }

    public void setStatus(String a_strStatus) {
        this.m_strStatus = a_strStatus;
    }

    public String getErrorCode() {
        return m_strErrorCode;
    }

    public void setErrorCode(String a_strErrorCode) {
        this.m_strErrorCode = a_strErrorCode;
    }

    public String getMessage() {
        return m_strMessage;
    }

    public void setMessage(String a_strMessage) {
        this.m_strMessage = a_strMessage;
    }
}
