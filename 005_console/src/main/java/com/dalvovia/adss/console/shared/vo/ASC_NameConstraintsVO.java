/*
 * Holds name constraint data. It keeps one master flag, a permitted flag and an excluded flag for
 * each of the RFC822, DNS, IP and directory name forms, a string array for each of those eight
 * cases, and a list of local authorities. Only convertJavaToJson does more than store or return a
 * field: it turns the whole object into JSON with Gson. Flags and arrays are set separately, so
 * nothing keeps a flag in step with its array, and callers must set both.
 */
package com.dalvovia.adss.console.shared.vo;

import com.google.gson.Gson;

import java.util.List;

public class ASC_NameConstraintsVO {

	/**
	 * Booleans default to false, so flags that are never set read as false. Gson writes them as
	 * false rather than leaving them out.
	 */
	private boolean nameConstraint;

	private boolean permittedRfcName;
	private boolean permittedDnsName;
	private boolean permittedIpAddress;
	private boolean permittedDirectoryName;

	private boolean excludedRfcName;
	private boolean excludedDnsName;
	private boolean excludedIpAddress;
	private boolean excludedDirectoryName;

	/**
	 * Arrays are stored and returned exactly as given, with no copy. A caller that edits an array
	 * after setting it therefore changes this object.
	 */
	private String[] m_strPermittedNameConstraintRFC822;
	private String[] m_strPermittedNameConstraintDns;
	private String[] m_strPermittedNameConstraintIP;
	private String[] m_strPermittedNameConstraintDirectoryName;

	private String[] m_strExcludedNameConstraintRFC822;
	private String[] m_strExcludedNameConstraintDns;
	private String[] m_strExcludedNameConstraintIP;
	private String[] m_strExcludedNameConstraintDirectoryName;

	/**
	 * The list of local authorities is kept by reference, like the arrays.
	 */
	private List<String> m_lstLocalAuthorities;
	
	public boolean isNameConstraint() {
		return nameConstraint;
	}

	public void setNameConstraint(boolean nameConstraint) {
		this.nameConstraint = nameConstraint;
	}

	public boolean isPermittedRfcName() {
		return permittedRfcName;
	}

	public void setPermittedRfcName(boolean permittedRfcName) {
		this.permittedRfcName = permittedRfcName;
	}

	public boolean isPermittedDnsName() {
		return permittedDnsName;
	}

	public void setPermittedDnsName(boolean permittedDnsName) {
		this.permittedDnsName = permittedDnsName;
	}

	public boolean isPermittedIpAddress() {
		return permittedIpAddress;
	}

	public void setPermittedIpAddress(boolean permittedIpAddress) {
		this.permittedIpAddress = permittedIpAddress;
	}

	public boolean isPermittedDirectoryName() {
		return permittedDirectoryName;
	}

	public void setPermittedDirectoryName(boolean permittedDirectoryName) {
		this.permittedDirectoryName = permittedDirectoryName;
	}

	public boolean isExcludedRfcName() {
		return excludedRfcName;
	}

	public void setExcludedRfcName(boolean excludedRfcName) {
		this.excludedRfcName = excludedRfcName;
	}

	public boolean isExcludedDnsName() {
		return excludedDnsName;
	}

	public void setExcludedDnsName(boolean excludedDnsName) {
		this.excludedDnsName = excludedDnsName;
	}

	public boolean isExcludedIpAddress() {
		return excludedIpAddress;
	}

	public void setExcludedIpAddress(boolean excludedIpAddress) {
		this.excludedIpAddress = excludedIpAddress;
	}

	public boolean isExcludedDirectoryName() {
		return excludedDirectoryName;
	}

	public void setExcludedDirectoryName(boolean excludedDirectoryName) {
		this.excludedDirectoryName = excludedDirectoryName;
	}

	/**
	 * Builds a new Gson on each call and serialises by field, so the JSON keys are field names
	 * such as m_strPermittedNameConstraintRFC822, not accessor names. Renaming a field changes the
	 * JSON. Under Gson's default settings, null fields are left out while every boolean is
	 * written. An object with nothing set therefore yields exactly nine keys, all false:
	 * nameConstraint plus the four permitted and four excluded flags.
	 */
	public String convertJavaToJson() {
		String strResultJson = null;
		Gson obj_gson = new Gson();
		strResultJson = obj_gson.toJson(this);
		return strResultJson;
	}

	/**
	 * Accessor names drop the m_str prefix of the field, so the accessors and the JSON output use
	 * different names for the same value.
	 */
	public String[] getPermittedNameConstraintRFC822() {
		return m_strPermittedNameConstraintRFC822;
	}

	public void setPermittedNameConstraintRFC822(String[] m_strPermittedNameConstraintRFC822) {
		this.m_strPermittedNameConstraintRFC822 = m_strPermittedNameConstraintRFC822;
	}

	public String[] getPermittedNameConstraintDns() {
		return m_strPermittedNameConstraintDns;
	}

	public void setPermittedNameConstraintDns(String[] m_strPermittedNameConstraintDns) {
		this.m_strPermittedNameConstraintDns = m_strPermittedNameConstraintDns;
	}

	public String[] getPermittedNameConstraintIP() {
		return m_strPermittedNameConstraintIP;
	}

	public void setPermittedNameConstraintIP(String[] m_strPermittedNameConstraintIP) {
		this.m_strPermittedNameConstraintIP = m_strPermittedNameConstraintIP;
	}

	public String[] getPermittedNameConstraintDirectoryName() {
		return m_strPermittedNameConstraintDirectoryName;
	}

	public void setPermittedNameConstraintDirectoryName(String[] m_strPermittedNameConstraintDirectoryName) {
		this.m_strPermittedNameConstraintDirectoryName = m_strPermittedNameConstraintDirectoryName;
	}

	public String[] getExcludedNameConstraintRFC822() {
		return m_strExcludedNameConstraintRFC822;
	}

	public void setExcludedNameConstraintRFC822(String[] m_strExcludedNameConstraintRFC822) {
		this.m_strExcludedNameConstraintRFC822 = m_strExcludedNameConstraintRFC822;
	}

	public String[] getExcludedNameConstraintDns() {
		return m_strExcludedNameConstraintDns;
	}

	public void setExcludedNameConstraintDns(String[] m_strExcludedNameConstraintDns) {
		this.m_strExcludedNameConstraintDns = m_strExcludedNameConstraintDns;
	}

	public String[] getExcludedNameConstraintIP() {
		return m_strExcludedNameConstraintIP;
	}

	public void setExcludedNameConstraintIP(String[] m_strExcludedNameConstraintIP) {
		this.m_strExcludedNameConstraintIP = m_strExcludedNameConstraintIP;
	}

	public String[] getExcludedNameConstraintDirectoryName() {
		return m_strExcludedNameConstraintDirectoryName;
	}

	public void setExcludedNameConstraintDirectoryName(String[] m_strExcludedNameConstraintDirectoryName) {
		this.m_strExcludedNameConstraintDirectoryName = m_strExcludedNameConstraintDirectoryName;
	}

	/**
	 * Both accessors keep List<String>, so the element type is checked here. The stored list
	 * itself is returned, not a copy.
	 */
	public List<String> getLocalAuthorities() {
		return m_lstLocalAuthorities;
	}

	public void setLocalAuthorities(List<String> m_lstLocalAuthorities) {
		this.m_lstLocalAuthorities = m_lstLocalAuthorities;
	}
}
