/*
 * Carries the three inputs for one gateway access-control check: the originator id, and the
 * signing and SSL client certificates as strings. ASC_GatewayAccessControlManager reads all three
 * during authentication, and uses the originator id again for authorisation and in its log lines.
 */
package com.dalvovia.adss.service.gateway.ac.vo;

public class ASC_GatewayAccessControlRequestVO 
{
    private String m_strOriginatorId;
    private String m_strSigningCertificate;
    private String m_strSslClientCertificate;
    
    public void setOriginatorId(String a_strOriginatorId)
    {
        this.m_strOriginatorId = a_strOriginatorId;
    }
    
    public String getOriginatorId()
    {
        return this.m_strOriginatorId;
    }
    
    public void setSigningCertificate(String a_strSigningCertificate)
    {
        this.m_strSigningCertificate = a_strSigningCertificate;
    }
    
    public String getSigningCertificate()
    {
        return this.m_strSigningCertificate;
    }
    
    public void setSslClientCertificate(String a_strSslClientCertificate)
    {
        this.m_strSslClientCertificate = a_strSslClientCertificate;
    }
    
    public String getSslClientCertificate()
    {
        return this.m_strSslClientCertificate;
    }
}
