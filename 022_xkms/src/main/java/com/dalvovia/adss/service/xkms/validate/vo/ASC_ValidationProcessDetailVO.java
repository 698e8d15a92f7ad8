/*
 * Holds one message about the validation process as three strings (the message text, its type and
 * a data detail), each set and read on its own with no checks.
 */
package com.dalvovia.adss.service.xkms.validate.vo;

public class ASC_ValidationProcessDetailVO
{
    String m_strMessage;
    String m_strMessageType;
    String m_strMessageDataDetail;
    
    public String getMessage() { return m_strMessage; }
    public void setMessage(String a_strMessage) { m_strMessage = a_strMessage; }
    
    public String getMessageType() { return m_strMessageType; }
    public void setMessageType(String a_strMessageType) { m_strMessageType = a_strMessageType; }
    
    public String getMessageDataDetail() { return m_strMessageDataDetail; }
    public void setMessageDataDetail(String a_strMessageDataDetail) { m_strMessageDataDetail = a_strMessageDataDetail; }
}
