/*
 * Carries one SCVP profile between layers. It holds identifying text fields, a flag for
 * auto-assigning a trusted authority, the trust anchor and subject DN arrays, policy OIDs, a table
 * of profile attributes, and LDAP addresses. Every setter stores the given reference as is, and
 * every getter returns it, so the object and its callers share the same arrays and collections.
 */
package com.dalvovia.adss.service.scvp.vo;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class ASC_ScvpProfileVO {

	private String m_strProfileID;
	private String m_strProfileName;
	private String m_strDescription;
	private String m_strStatus;
	private String m_configurationId;

	private boolean m_bAutoAssignTrustedAuthority;

	/**
	 * These arrays are kept by reference, so a change the caller makes to the array after setting
	 * it shows through here.
	 */
	private String[] m_strTrustAnchors;
	private String[] m_strSubjectDN;

	/**
	 * A raw Vector, so element types are not checked and callers must cast what they read.
	 */
	private Vector m_vtPolicyOID;

	/**
	 * Maps a String key to a profile attribute. Because Hashtable rejects null keys and values, a
	 * null entry cannot be added.
	 */
	private Hashtable<String, ASC_ScvpProfileAttributeVO> m_htProfileAttributes;

	/**
	 * Null until setLdapAddresses is called, and the getter returns null in that case.
	 */
	private List<String> m_lstLdapAddresses;

	public void setProfileID(String a_strProfileID) {
		this.m_strProfileID = a_strProfileID;
	}

	public String getProfileID() {
		return this.m_strProfileID;
	}

	public void setConfigurationId(String a_configurationId) {
		this.m_configurationId = a_configurationId;
	}

	public String getConfigurationId() {
		return this.m_configurationId;
	}

	public void setProfileName(String a_strProfileName) {
		this.m_strProfileName = a_strProfileName;
	}

	public String getProfileName() {
		return this.m_strProfileName;
	}

	public void setDescription(String a_strDescription) {
		this.m_strDescription = a_strDescription;
	}

	public String getDescription() {
		return this.m_strDescription;
	}

	public void setStatus(String a_strStatus) {
		this.m_strStatus = a_strStatus;
	}

	public String getStatus() {
		return this.m_strStatus;
	}

	public void setAutoAssignTrustedAuthority(boolean a_bAutoAssignTrustedAuthority) {
		this.m_bAutoAssignTrustedAuthority = a_bAutoAssignTrustedAuthority;
	}

	public boolean isAutoAssignTrustedAuthority() {
		return this.m_bAutoAssignTrustedAuthority;
	}

	public void setTrustAnchors(String[] a_strTrustAnchors) {
		this.m_strTrustAnchors = a_strTrustAnchors;
	}

	public String[] getTrustAnchors() {
		return this.m_strTrustAnchors;
	}

	public void setSubjectDN(String[] a_strSubjectDN) {
		this.m_strSubjectDN = a_strSubjectDN;
	}

	public String[] getSubjectDN() {
		return this.m_strSubjectDN;
	}

	public void setPolicyOID(Vector a_vtPolicyOID) {
		this.m_vtPolicyOID = a_vtPolicyOID;
	}

	public Vector getPolicyOID() {
		return this.m_vtPolicyOID;
	}

	public void setProfileAttributes(Hashtable<String, ASC_ScvpProfileAttributeVO> a_htProfileAttributes) {
		this.m_htProfileAttributes = a_htProfileAttributes;
	}

	/**
	 * Returns the live table, so changes made through it alter this profile.
	 */
	public Hashtable<String, ASC_ScvpProfileAttributeVO> getProfileAttributes() {
		return this.m_htProfileAttributes;
	}

	public void setLdapAddresses(List<String> a_vLdapAddress) {
		this.m_lstLdapAddresses = a_vLdapAddress;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<String> getLdapAddresses() {
		return m_lstLdapAddresses;
	}
}
