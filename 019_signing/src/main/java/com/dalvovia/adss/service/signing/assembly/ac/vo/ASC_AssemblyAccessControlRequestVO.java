/*
 * Holds the three string inputs of an assembly access-control check; the caller sets them and the
 * access control manager reads them during authentication.
 */
package com.dalvovia.adss.service.signing.assembly.ac.vo;

public class ASC_AssemblyAccessControlRequestVO {
    // originatorId
    // signing certificate
    // ssl client certificate

    private String m_strOriginatorId;
    /**
     * Encoded signer certificate of a signed request, or null when the request carried no verified
     * signature.
     */
    private String m_strSigningCertificate;
    private String m_strSslClientCertificate;
    
    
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
    
}
