/*
 * Plain holder for one profile attribute: an id, a value and an overridable marker, all kept as
 * strings with no validation.
 */
package com.dalvovia.adss.service.certification.vo;

public class ASC_CertificationProfileAttributeVO
{    
    private String m_strAttributeID;
    private String m_strAttributeValue;
    /**
     * Kept as a String; nothing here parses or checks its format.
     */
    private String m_strOverridable;
    
    public ASC_CertificationProfileAttributeVO()
    {
    }

    public String getAttributeID()
    {
        return m_strAttributeID;
    }

    public String getAttributeValue()
    {
        return m_strAttributeValue;
    }

    public String getOverridable()
    {
        return m_strOverridable;
    }

    public void setAttributeID(String a_strAttributeID)
    {
        m_strAttributeID = a_strAttributeID;
    }

    public void setAttributeValue(String a_strAttributeValue)
    {
        m_strAttributeValue = a_strAttributeValue;
    }

    public void setOverridable(String a_strOverridable)
    {
        m_strOverridable = a_strOverridable;
    }
}
