package com.dalvovia.adss.service.verification.ac.vo;

/**
 * Holds the inputs of a verification access-control check as plain strings. No setter validates,
 * parses or trims anything, so every field stays null until it is set and callers must handle
 * null. The certificates and the historical time are kept in whatever text form the caller
 * supplied; nothing here decodes them.
 */
public class ASC_VerificationAccessControlRequestVO {

    private String m_strOriginatorId;

    private String m_strSigningCertificate;

    private String m_strSslClientCertificate;

    private String m_strVerificationRequestType;

    /**
     * No format check is done here; any string, including null, is accepted and returned
     * unchanged.
     */
    private String m_strHistoricalVerificationTime;

    private String m_strVerificationProfile;

    /**
     * @return the originatorId
     */
    public String getOriginatorId() {
        return m_strOriginatorId;
    }

    /**
     * @param a_strOriginatorId
     *            the originatorId to set
     */
    public void setOriginatorId( String a_strOriginatorId ) {
        m_strOriginatorId = a_strOriginatorId;
    }

    /**
     * @return the signingCertificate
     */
    public String getSigningCertificate() {
        return m_strSigningCertificate;
    }

    /**
     * @param a_strSigningCertificate
     *            the signingCertificate to set
     */
    public void setSigningCertificate( String a_strSigningCertificate ) {
        m_strSigningCertificate = a_strSigningCertificate;
    }

    /**
     * @return the sslClientCertificate
     */
    public String getSslClientCertificate() {
        return m_strSslClientCertificate;
    }

    /**
     * @param a_strSslClientCertificate
     *            the sslClientCertificate to set
     */
    public void setSslClientCertificate( String a_strSslClientCertificate ) {
        m_strSslClientCertificate = a_strSslClientCertificate;
    }

    /**
     * @return the verificationRequestType
     */
    public String getVerificationRequestType() {
        return m_strVerificationRequestType;
    }

    /**
     * @param a_strVerificationRequestType
     *            the verificationRequestType to set
     */
    public void setVerificationRequestType( String a_strVerificationRequestType ) {
        m_strVerificationRequestType = a_strVerificationRequestType;
    }

    /**
     * @return the historicalVerificationTime
     */
    public String getHistoricalVerificationTime() {
        return m_strHistoricalVerificationTime;
    }

    /**
     * @param a_strHistoricalVerificationTime
     *            the historicalVerificationTime to set
     */
    public void setHistoricalVerificationTime( String a_strHistoricalVerificationTime ) {
        m_strHistoricalVerificationTime = a_strHistoricalVerificationTime;
    }

    /**
     * @return the verificationProfile
     */
    public String getVerificationProfile() {
        return m_strVerificationProfile;
    }

    /**
     * @param a_strVerificationProfile
     *            the verificationProfile to set
     */
    public void setVerificationProfile( String a_strVerificationProfile ) {
        m_strVerificationProfile = a_strVerificationProfile;
    }

}
