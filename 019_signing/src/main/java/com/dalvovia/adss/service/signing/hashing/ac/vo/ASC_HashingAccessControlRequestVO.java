/*
 * Holds the inputs for one hashing access-control check: the originator id, the signing
 * certificate and SSL client certificate used for authentication, and an optional signing profile
 * name. It is a plain mutable holder with no validation. The manager reads each field during
 * process and treats a null or empty profile as a request for the originator's default.
 */
package com.dalvovia.adss.service.signing.hashing.ac.vo;

public class ASC_HashingAccessControlRequestVO {
    private String m_strOriginatorId;
    private String m_strSigningCertificate;
    private String m_strSslClientCertificate;
    private String m_strSigningProfile;

    public String getOriginatorId() {
        return this.m_strOriginatorId;
    }

    public void setOriginatorId(String a_strOriginatorId) {
        this.m_strOriginatorId = a_strOriginatorId;
    }

    public String getSigningCertificate() {
        return this.m_strSigningCertificate;
    }

    public void setSigningCertificate(String a_strSigningCertificate) {
        this.m_strSigningCertificate = a_strSigningCertificate;
    }

    public String getSslClientCertificate() {
        return this.m_strSslClientCertificate;
    }

    public void setSslClientCertificate(String a_strSslClientCertificate) {
        this.m_strSslClientCertificate = a_strSslClientCertificate;
    }

    public String getSigningProfile() {
        return this.m_strSigningProfile;
    }

    public void setSigningProfile(String a_strSigningProfile) {
        this.m_strSigningProfile = a_strSigningProfile;
    }
}
