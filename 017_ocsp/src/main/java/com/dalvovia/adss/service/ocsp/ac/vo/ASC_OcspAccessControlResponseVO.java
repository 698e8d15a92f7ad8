package com.dalvovia.adss.service.ocsp.ac.vo;

/**
 * Value object to carry ocsp communication access control response
 */
public class ASC_OcspAccessControlResponseVO {

    /**
     * All fields start null. Status is compared against ASC_OcspConstants SUCCESS or FAILED, but
     * the setter accepts any string.
     */
    private String m_strStatus;
    private String m_strErrorCode;
    private String m_strMessage;

    /**
     * @return the m_strStatus i.e. SUCCESS or FAILED
     */
    public String getStatus() {
        return m_strStatus;
    }

    /**
     * @param a_strStatus the status to set
     */
    public void setStatus(String a_strStatus) {
        this.m_strStatus = a_strStatus;
    }

    /**
     * @return the m_strErrorCode
     */
    public String getErrorCode() {
        return m_strErrorCode;
    }

    /**
     * @param a_strErrorCode the a_strErrorCode to set
     */
    public void setErrorCode(String a_strErrorCode) {
        // No link to ASC_OcspErrorCodes is enforced; any string is stored.
        this.m_strErrorCode = a_strErrorCode;
    }

    /**
     * @return the m_strMessage
     */
    public String getMessage() {
        return m_strMessage;
    }

    /**
     * @param a_strMessage the a_strMessage to set
     */
    public void setMessage(String a_strMessage) {
        this.m_strMessage = a_strMessage;
    }
}
