package com.dalvovia.adss.service.verification.ac.vo;

/**
 * Carries the outcome of an access-control check as plain strings, all null until set. Status,
 * error code and message are set independently, so nothing here keeps them consistent with one
 * another.
 */
public class ASC_VerificationAccessControlResponseVO {

    private String m_strOriginatorId;
    private String m_strStatus;
    private String m_strErrorCode;
    private String m_strMessage;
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
     * @return the status
     */
    public String getStatus() {
        return m_strStatus;
    }

    /**
     * @param a_strStatus
     *            the status to set
     */
    public void setStatus( String a_strStatus ) {
        m_strStatus = a_strStatus;
    }

    /**
     * @return the errorCode
     */
    public String getErrorCode() {
        return m_strErrorCode;
    }

    /**
     * @param a_strErrorCode
     *            the errorCode to set
     */
    public void setErrorCode( String a_strErrorCode ) {
        m_strErrorCode = a_strErrorCode;
    }

    /**
     * @return the message
     */
    public String getMessage() {
        return m_strMessage;
    }

    /**
     * @param a_strMessage
     *            the message to set
     */
    public void setMessage( String a_strMessage ) {
        m_strMessage = a_strMessage;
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
