package com.dalvovia.adss.service.xkms.vo;

import com.dalvovia.adss.common.certvalidity.vo.ASC_SubjectDnVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Plain holder of an XKMS profile's settings. It does no validation and shares every list, array
 * and Properties object it is given or returns, so a caller changing them changes this profile.
 */
public class  ASC_XkmsProfileVO{

    // Variable declarations
    private String m_strId;
    private String m_strName;
    private String m_strConfigurationId;    
    private String m_strDescription;
    private String m_strStatus;
    private String m_strAutoAssignTrustedAuthority;
    private java.util.Properties m_objPropProfileAttributes;
    /**
     * The name and ID arrays are set independently, and nothing here keeps them the same length or
     * in matching order.
     */
    private String[] m_strArrProfileTrustAnchsName;
    private String[] m_strArrProfileTrustAnchsID;    
    /**
     * The four lists below start empty, so their getters return an empty list rather than null
     * until a setter replaces them, possibly with null.
     */
    private List<ASC_SubjectDnVO> m_lstPermittedSubjectNames = new ArrayList<ASC_SubjectDnVO>();
    private List<ASC_SubjectDnVO> m_lstExcludedSubjectNames = new ArrayList<ASC_SubjectDnVO>();    
    private List<String> m_lstRequiredKeyUsages = new ArrayList<String>();
    private List<String> m_lstRequiredExtendedKeyUsages = new ArrayList<String>();
    /**
     * Unlike the lists, this Vector and the LDAP address list stay null until their setters run,
     * so readers must check for null.
     */
    private Vector m_vPoliciesForCertificate;
    private List<String> m_lstLdapAddresses;

    
    // Method used to set the Id of the vo.
    public void setId(String a_strId) {
        m_strId = a_strId;
    }
    
    // Method used to get the id of the vo.
    public String getId() {
        return m_strId;
    }
    
    // Method used to set name of VO.
    public void setName(String a_strName) {
        m_strName = a_strName;
    }
    
    // Method used to get name of VO.
    public String getName() {
        return m_strName;
    }
    
    // Method used to set the configuration id of vo.
    public void setConfigurationId(String a_strConfId) {
        m_strConfigurationId = a_strConfId;
    }
    
    // Method used to get the configuration id of vo.
    public String getConfigurationId() {
        return m_strConfigurationId;
    }
    
    // Method used to set the description of the vo.
    public void setDescription(String a_strDescription) {
        m_strDescription = a_strDescription;
    }
    
    // Method used to get the description of the vo.
    public String getDescription() {
        return m_strDescription;
    }
    
    // Method used to set the status of VO.
    public void setStatus(String a_strStatus) {
        m_strStatus = a_strStatus;
    }
    
    // Method used to get status of VO.
    public String getStatus() {
        return m_strStatus;
    }
    
    // Method used to set auto assign trusted authority.
    public void setAutoAssignTrustedAuthority(String a_strAutoAssignTrustedAuthority) {
        m_strAutoAssignTrustedAuthority = a_strAutoAssignTrustedAuthority;
    }
    
    // Method used to get autoAssignTrustedAuthority.
    public String getAutoAssignTrustedAuthority() {
        return m_strAutoAssignTrustedAuthority;
    }
    
    // Method used to set the values of profile
	// attributes.
    public void setProfileAttributes(
            java.util.Properties a_objPropProfileAttributes) {
        m_objPropProfileAttributes = a_objPropProfileAttributes;
    }
    
    // Method used to get the values of profile attributes.
    public java.util.Properties getProfileAttributes() {
        return m_objPropProfileAttributes;
    }
    
    // Method used to set the xkms profile name
	// trust anchorages.
    public void setXkmsProfileTrustAnchsName(
            String[] a_strArrXkmsProfileTrustAnchsName) {
        m_strArrProfileTrustAnchsName = 
            a_strArrXkmsProfileTrustAnchsName;
    }
    
    // Method used to get the xkms profile name 
	// trust anchorages.
    public String[] getXkmsProfileTrustAnchsName() {
        return m_strArrProfileTrustAnchsName;
    }
    
    // Method used to set the xkms profile ID trust
	// anchorages.
    public void setXkmsProfileTrustAnchsID(
            String[] a_strArrXkmsProfileTrustAnchsID) {
        m_strArrProfileTrustAnchsID = a_strArrXkmsProfileTrustAnchsID;
    }
    
    // Method used to get the xkms profile ID
	// trust anchorages.
    public String[] getXkmsProfileTrustAnchsID() {
        return m_strArrProfileTrustAnchsID;
    }
    
        
    // Method used to set policies for certificate.
    public void setPoliciesForCertificate(Vector a_vPoliciesForCertificate) {
        m_vPoliciesForCertificate = a_vPoliciesForCertificate;
    }
    
    // Method used to get policies for certificate.
    public Vector getPoliciesForCertificate() {
        return m_vPoliciesForCertificate;
    }

    // Method used to add an entry to the permitted subject names list. 
    public void addPermittedSubjectNames(ASC_SubjectDnVO a_objSubjectDnVO) {
    	// Appends without checking, so duplicates and null entries are kept in insertion order.
    	m_lstPermittedSubjectNames.add(a_objSubjectDnVO);
    }
    
    // Method used to get Permitted Subject Names list.
    public List<ASC_SubjectDnVO> getPermittedSubjectNames() {
        // Returns the live list, not a copy, so adding to it has the same effect as
        // addPermittedSubjectNames.
        return this.m_lstPermittedSubjectNames;
    }

    // Method used to add an entry to the excluded subject names list. 
    public void addExcludedSubjectNames(ASC_SubjectDnVO a_objSubjectDnVO) {
    	m_lstExcludedSubjectNames.add(a_objSubjectDnVO);
    }
    
    // Method used to get Excluded Subject Names list.
    public List<ASC_SubjectDnVO> getExcludedSubjectNames() {
        return this.m_lstExcludedSubjectNames;
    }

    public List getRequiredKeyUsages() {
        return this.m_lstRequiredKeyUsages;
    }

    /**
     * Replaces the initial empty list; passing null makes the getter return null.
     */
    public void setRequiredExtendedKeyUsages(List a_lstRequiredExtendedKeyUsages) {
        this.m_lstRequiredExtendedKeyUsages = a_lstRequiredExtendedKeyUsages;
    }

    /**
     * The raw List is stored as given and its elements are not checked to be Strings. A wrong type
     * shows up only when a caller reads an element as a String.
     */
    public void setRequiredKeyUsages(List a_lstRequiredKeyUsages){
        this.m_lstRequiredKeyUsages = a_lstRequiredKeyUsages;
    }
    public List getRequiredExtendedKeyUsages() {
        return this.m_lstRequiredExtendedKeyUsages;
    }
    
    public void setLdapAddresses(List<String> a_lstLdapAddress)
    {
    	this.m_lstLdapAddresses = a_lstLdapAddress;
    }
    
    public List<String> getLdapAddresses()
    {
    	return this.m_lstLdapAddresses;
    }
}
