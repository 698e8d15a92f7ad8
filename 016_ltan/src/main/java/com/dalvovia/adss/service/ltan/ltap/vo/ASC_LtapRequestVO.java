/*
 * Request-side LTAP data. It adds to the common header a transaction id, the data or a reference
 * to it, metadata, a digest algorithm and value, and an export path. It is a plain holder with no
 * checks.
 */
package com.dalvovia.adss.service.ltan.ltap.vo;

import java.util.Hashtable;

public class ASC_LtapRequestVO extends ASC_LtapInfomationVO
{
	private String  m_strTransactionIdentifier;
	private String  m_strData;
	private String  m_strReference;
	/**
	 * Maps each key to an array of values. As a Hashtable, it rejects null keys and null values
	 * and synchronises each call.
	 */
	private Hashtable<String, String[]>  m_htMetaData;
	private String	m_strDigestAlgorithm;
	/**
	 * Stored as text next to its algorithm; nothing here checks that the two match.
	 */
	private String	m_strDigestValue;
	private String	m_strExportPath;	

	public String getExportPath()
	{
		return m_strExportPath;
	}
	public void setExportPath(String a_strExportPath)
	{
		m_strExportPath = a_strExportPath;
	}
	
	public String getTransactionIdentifier() {
		return m_strTransactionIdentifier;
	}
	public void setTransactionIdentifier(String a_strTransactionIdentifier) {
		m_strTransactionIdentifier = a_strTransactionIdentifier;
	}
	public String getData()
	{
		return m_strData;
	}
	public void setData(String a_data)
	{
		m_strData = a_data;
	}
	public String getReference()
	{
		return m_strReference;
	}
	public void setReference(String a_strReference)
	{
		m_strReference = a_strReference;
	}
	public String getDigestAlgorithm() {
		return m_strDigestAlgorithm;
	}
	public void setDigestAlgorithm(String a_strDigestAlgo) {
		m_strDigestAlgorithm = a_strDigestAlgo;
	}
	public String getDigestValue() {
		return m_strDigestValue;
	}
	public void setDigestValue(String a_strDigestValue)	{
		m_strDigestValue = a_strDigestValue;
	}
	/**
	 * Returns the stored table itself, so changes made by the caller show in this request.
	 */
	public Hashtable<String, String[]> getMetaData() {
		return m_htMetaData;
	}
	public void setMetaData(Hashtable<String, String[]> a_htMetaData) {
		m_htMetaData = a_htMetaData;
	}
}
