/*
 * Holds the outcome that ASC_GatewayAccessControlManager.process() builds. That is either status
 * "SUCCESS" with the originator id set, or "FAILED" with an error code and message. Fields not set
 * for a given outcome stay null, so callers should branch on the status before reading the others.
 */
package com.dalvovia.adss.service.gateway.ac.vo;

public class ASC_GatewayAccessControlResponseVO 
{
    private String m_strOriginatorId;
    private String m_strStatus;
    private String m_strErrorCode;
    private String m_strMessage;
    
    public void setOriginatorId(String a_strOriginatorId)
    {
        this.m_strOriginatorId = a_strOriginatorId;
    }
    
    public void setStatus(String a_strStatus)
    {
        this.m_strStatus = a_strStatus;
    }
    
    public void setErrorCode(String a_strErrorCode)
    {
        this.m_strErrorCode = a_strErrorCode;
    }
    
    public void setMessage(String a_strMessage)
    {
        this.m_strMessage = a_strMessage;
    }
    
    public String getOriginatorId()
    {
        return this.m_strOriginatorId;
    }
    
    public String getStatus()
    {
        return this.m_strStatus;
    }
    
    public String getErrorCode()
    {
        return this.m_strErrorCode;
    }
    
    public String getMessage()
    {
        return this.m_strMessage;
    }
}
