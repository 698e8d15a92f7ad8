/*
 * Collects a distinguished name's values grouped by attribute type, with one list of strings per
 * type. Each list is created empty along with the object and has only a getter, which returns the
 * live list. A caller therefore fills the name by adding to what a getter returns. A type that
 * never occurs reads as an empty list, not null.
 */
package com.dalvovia.common.api.attribute.certificate.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * A distinguished name split into its attribute values, each type holding the values in name
 * order.
 */
public class ASC_DirectoryNameVO
{
	/**
	 * A name with two common names keeps both here, in the order they were added.
	 */
	private List<String> m_listCommonName = new ArrayList<String>();
	private List<String> m_listOrganizationUnit = new ArrayList<String>();
	private List<String> m_listOrganization = new ArrayList<String>();
	private List<String> m_listEmailAddress = new ArrayList<String>();
	private List<String> m_listLocality = new ArrayList<String>();
	private List<String> m_listState = new ArrayList<String>();
	private List<String> m_listCountry = new ArrayList<String>();
	private List<String> m_listPostalCode = new ArrayList<String>();
	private List<String> m_listStreetAddress = new ArrayList<String>();
	private List<String> m_listBusinessCategory = new ArrayList<String>();
	private List<String> m_listSubjectSerialNumber = new ArrayList<String>();

	/**
	 * With no setter, the list itself is never replaced; it only changes in place.
	 */
	public List<String> getCommonName() { return m_listCommonName; }
	public List<String> getOrganizationUnit() { return m_listOrganizationUnit; }
	public List<String> getOrganization() { return m_listOrganization; }
	public List<String> getEmailAddress() { return m_listEmailAddress; }
	public List<String> getLocality() { return m_listLocality; }
	public List<String> getState() { return m_listState; }
	public List<String> getCountry() { return m_listCountry; }
	public List<String> getPostalCode() { return m_listPostalCode; }
	public List<String> getStreetAddress() { return m_listStreetAddress; }
	public List<String> getBusinessCategory() { return m_listBusinessCategory; }
	public List<String> getSubjectSerialNumber() { return m_listSubjectSerialNumber; }
}
