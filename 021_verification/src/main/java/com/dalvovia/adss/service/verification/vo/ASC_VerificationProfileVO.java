/*
 * Holds the settings of one verification profile as plain fields, each with a getter and a setter.
 * No method validates, copies or derives anything. Each getter returns exactly the reference its
 * setter last stored, or null if that setter was never called. Because arrays and collections are
 * kept by reference, a caller that changes a passed-in array, table or list after the call also
 * changes what this profile returns.
 */
package com.dalvovia.adss.service.verification.vo;

import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Mutable holder with no synchronization. The Hashtable, Vector and Set fields are raw types, so
 * nothing checks the element types when they are stored or read.
 */
public class ASC_VerificationProfileVO
{
    private String m_strId;
    private String m_strName;
    private String m_strConfiturationId;
    private String m_strDescription;
    private String m_strStatus;
    private String m_strAutoAssignTrustedAuthority;
    /**
     * Attribute table for the profile, kept as the caller's own instance, so later edits by the
     * caller show through getProfileAttributes.
     */
    private Hashtable m_htProfileAttributes;
    /**
     * Trust anchor names and IDs are held in two separate arrays. Nothing in this class keeps them
     * the same length or aligned by index.
     */
    private String[] m_strArrProfileTrustAnchsName;
    private String[] m_strArrProfileTrustAnchsID;
    /**
     * Policy lists are kept separately for plain certificates, XAdES and CAdES, each stored as the
     * Vector the caller passed in.
     */
    private Vector m_vPoliciesForCertificate;
    private Vector m_vPoliciesForXAdES;
    private Vector m_vPoliciesForCAdES;
    private Set m_setAllowedSignatureType;
    private List<String> m_lstLdapAddresses;
    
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

    public void setConfiturationId(String a_strConfiturationId)
    {
        this.m_strConfiturationId = (a_strConfiturationId);
    }
    
    public String getConfiturationId()
    {
        return this.m_strConfiturationId;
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

    public void setAutoAssignTrustedAuthority(String a_strAutoAssignTrustedAuthority)
    {
        this.m_strAutoAssignTrustedAuthority = a_strAutoAssignTrustedAuthority;
    }
    
    public String getAutoAssignTrustedAuthority()
    {
        return this.m_strAutoAssignTrustedAuthority;
    }

    public void setProfileAttributes(Hashtable a_objPropProfileAttributes)
    {
        this.m_htProfileAttributes = a_objPropProfileAttributes;
    }
    
    public Hashtable getProfileAttributes()
    {
        return this.m_htProfileAttributes;
    }

    /**
     * Stores the array reference itself, so writes to its elements made after this call change the
     * profile.
     */
    public void setVerificationProfileTrustAnchsName(String[] a_strArrVerificationProfileTrustAnchsName)
    {
        this.m_strArrProfileTrustAnchsName = (a_strArrVerificationProfileTrustAnchsName);
    }
    
    public String[] getVerificationProfileTrustAnchsName()
    {
        return this.m_strArrProfileTrustAnchsName;
    }

    public void setVerificationProfileTrustAnchsID(String[] a_strArrVerificationProfileTrustAnchsID)
    {
        this.m_strArrProfileTrustAnchsID = (a_strArrVerificationProfileTrustAnchsID);
    }
    
    public String[] getVerificationProfileTrustAnchsID()
    {
        return this.m_strArrProfileTrustAnchsID;
    }

    public void setPoliciesForCertificate(Vector a_vPoliciesForCertificate)
    {
        this.m_vPoliciesForCertificate = a_vPoliciesForCertificate;
    }

    public Vector getPoliciesForCertificate()
    {
        return this.m_vPoliciesForCertificate;
    }     
    
    public void setPoliciesForCAdES(Vector a_vPoliciesForCAdES)
    {
        this.m_vPoliciesForCAdES = a_vPoliciesForCAdES;
    }

    public Vector getPoliciesForCAdES()
    {
        return this.m_vPoliciesForCAdES;
    }
    
    public void setPoliciesForXAdES(Vector a_vPoliciesForXAdES)
    {
        this.m_vPoliciesForXAdES = a_vPoliciesForXAdES;
    }

    public Vector getPoliciesForXAdES()
    {
        return this.m_vPoliciesForXAdES;
    }
    
    /**
     * Stores the caller's Set as is. Allowed signature types can then be added or removed through
     * the returned reference.
     */
    public void setAllowedSignatureType(Set a_setAllowedSignatureType)
    {
    	this.m_setAllowedSignatureType = a_setAllowedSignatureType;
    }
    
    public Set getAllowedSignatureType()
    {
    	return this.m_setAllowedSignatureType;
    }
    
    /**
     * This method sets the LDAP addresses supplied with the profile.
     * @param a_vLdapAddress           LDAP addresses.
     */
    public void setLdapAddresses(List<String> a_vLdapAddress)
    {
        m_lstLdapAddresses = a_vLdapAddress;
    }

    /**
     * This method returns the profile supplied LDAP addresses.
     * @return  LDAP addresses.
     */
    public List<String> getLdapAddresses()
    {
        return m_lstLdapAddresses;
    }
    
}
