package com.dalvovia.adss.service.ocsp.ac.vo;

/**
 * Value object to carry ocsp access control request
 */
public class ASC_OcspAccessControlRequestVO {

    /**
     * All three fields start null and the setters accept null, so callers must handle a missing
     * signing certificate, SSL client certificate or IP address.
     */
    private String m_strSigningCertificate;
    private String m_strSslClientCertificate;
    private String m_strIpAddress;
    //OCSP access control response mode
    private String m_strMode = "OCSP_INITIAL_MODE";

    /**
     * @return the m_strSigningCertificate
     */
    public String getSigningCertificate() {
        return m_strSigningCertificate;
    }

    /**
     * @param a_strSigningCertificate the signing certificate to set
     */
    public void setSigningCertificate(String a_strSigningCertificate) {
        this.m_strSigningCertificate = a_strSigningCertificate;
    }

    /**
     * @return the m_strSslClientCertificate
     */
    public String getSslClientCertificate() {
        return m_strSslClientCertificate;
    }

    /**
     * @param a_strSslClientCertificate the ssl client certificate to set
     */
    public void setSslClientCertificate(String a_strSslClientCertificate) {
        this.m_strSslClientCertificate = a_strSslClientCertificate;
    }

    /**
     * @return the m_strIpAddress
     */
    public String getIpAddress() {
        return m_strIpAddress;
    }

    /**
     * @param a_strIpAddress the IP address to set
     */
    public void setIpAddress(String a_strIpAddress) {
        this.m_strIpAddress = a_strIpAddress;
    }

    /**
     * @return the m_strMode
     */
    public String getMode() {
        // Defaults to the same literal as ASC_OcspConstants.OCSP_INITIAL_MODE; if one value
        // changes, the other must change with it.
        return m_strMode;
    }

    /**
     * @param a_strMode the request mode to set
     */
    public void setMode(String a_strMode) {
        // Any string is stored, including null, with no check against the mode constants.
        this.m_strMode = a_strMode;
    }
}
