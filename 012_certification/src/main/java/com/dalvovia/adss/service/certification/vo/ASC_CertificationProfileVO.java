/*
 * Mutable holder for a certification profile. It carries string fields for id, name, description,
 * status and key-pair renewal, plus an ordered list of attribute holders. Attributes can only be
 * added one at a time; none are removed or replaced.
 */
package com.dalvovia.adss.service.certification.vo;

import java.util.ArrayList;

public class ASC_CertificationProfileVO
{    
    private String m_strId;
    private String m_strName;
    private String m_strDescription;
    private String m_strStatus;
    /**
     * Stored as a String like the other fields; no boolean interpretation happens here.
     */
    private String m_strRenewKeyPair;

    /**
     * Created eagerly, so addProfileAttributes never meets a null list even on a fresh instance.
     */
    private ArrayList<ASC_CertificationProfileAttributeVO> m_objArrLstProfileAttributes = new ArrayList();
    
    public ASC_CertificationProfileVO()
    {
    }

    public void setId(String a_strId)
    {
        this.m_strId = a_strId;
    }

    public String getId()
    {
        return this.m_strId;
    }

    public void setName(String a_strName)
    {
        this.m_strName = a_strName;
    }

    public String getName()
    {
        return this.m_strName;
    }

    public void setDescription(String a_strDescription)
    {
        this.m_strDescription = a_strDescription;
    }

    public String getDescription()
    {
        return this.m_strDescription;
    }

    public void setStatus(String a_strStatus)
    {
        this.m_strStatus = a_strStatus;
    }

    public String getStatus()
    {
        return this.m_strStatus;
    }
    
    public void setRenewKeyPair(String a_strRenewKeyPair)
    {
        this.m_strRenewKeyPair = a_strRenewKeyPair;
    }

    public String getRenewKeyPair()
    {
        return this.m_strRenewKeyPair;
    }

    /**
     * Appends in call order and accepts duplicates and null.
     */
    public void addProfileAttributes(ASC_CertificationProfileAttributeVO a_objProfileAttributesVO)
    {
        this.m_objArrLstProfileAttributes.add(a_objProfileAttributesVO);
    }
    /**
     * Returns the live internal list rather than a copy, so changes a caller makes to it show up
     * in this profile.
     */
    public ArrayList<ASC_CertificationProfileAttributeVO> getProfileAttributes()
    {
        return this.m_objArrLstProfileAttributes;
    }
}
