/*
 * Carries the outcome of one hashing access-control check back to the caller as plain mutable
 * fields with no validation. On success the manager fills the originator id and the chosen signing
 * profile and leaves the error fields null. On failure it fills the error code and message and
 * leaves the originator and profile null.
 */
package com.dalvovia.adss.service.signing.hashing.ac.vo;

public class ASC_HashingAccessControlResponseVO {

    private String m_strOriginatorId;
    /**
     * The manager in this package never sets the two certificate fields, so they read as null
     * unless some other code sets them.
     */
    private String m_strSigningCertificate;
    private String m_strSslClientCertificate;
    private String m_strSigningProfile;
    /**
     * Held as a plain string; the manager only ever sets SUCCESS or FAILED, and callers compare it
     * as text.
     */
    private String m_strStatus;
    private String m_strErrorCode;
    private String m_strMessage;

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

    public String getStatus() {
        return this.m_strStatus;
    }

    public void setStatus(String a_strStatus) {
        this.m_strStatus = a_strStatus;
    }

    public String getErrorCode() {
        return this.m_strErrorCode;
    }

    public void setErrorCode(String a_strErrorCode) {
        this.m_strErrorCode = a_strErrorCode;
    }

    public String getMessage() {
        return this.m_strMessage;
    }

    public void setMessage(String a_strMessage) {
        this.m_strMessage = a_strMessage;
    }
}
