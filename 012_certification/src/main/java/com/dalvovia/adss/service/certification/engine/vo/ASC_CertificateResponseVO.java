/*
 * Collects the outcome of a certification request: status, error code, message, the request and
 * profile IDs, and a map of named result items. The item map is created empty in the constructor,
 * so addResponseItem works on a new instance straight away.
 */
package com.dalvovia.adss.service.certification.engine.vo;

import java.util.Hashtable;

public class ASC_CertificateResponseVO
{
	private String m_strResponseStatus;
	private String m_strRequestId;
	private String m_strProfileId;
	private String m_strMessage;
	private Hashtable m_htResponseItems;
	private String m_strErrorCode;

	public ASC_CertificateResponseVO()
	{
		m_htResponseItems = new Hashtable();
	}

	public String getResponseStatus() {
		return m_strResponseStatus;
	}

	public void setResponseStatus(String a_strResponseStatus)
	{
		m_strResponseStatus = a_strResponseStatus;
	}

	public String getErrorCode() {
		return m_strErrorCode;
	}

	public void setErrorCode(String a_strErrorCode)
	{
		m_strErrorCode = a_strErrorCode;
	}

	public String getRequestId() {
		return m_strRequestId;
	}

	public void setRequestId(String a_strRequestId)
	{
		m_strRequestId = a_strRequestId;
	}

	public String getProfileId() {
		return m_strProfileId;
	}

	public void setProfileId(String a_strProfileId)
	{
		m_strProfileId = a_strProfileId;
	}

	public String getMessage() {
		return m_strMessage;
	}

	public void setMessage(String a_strMessage)
	{
		m_strMessage = a_strMessage;
	}

	public Hashtable getResponseItems() {
		return m_htResponseItems;
	}

	public void setResponseItems(Hashtable a_htResponseItems)
	{
		// This replaces the map rather than merging into it. Passing null makes any later
		// addResponseItem throw NullPointerException.
		m_htResponseItems = a_htResponseItems;
	}

	public void addResponseItem(String a_strKey, Object a_objValue)
	{
		// Hashtable throws NullPointerException on a null key or value, and a repeated key
		// overwrites the earlier item.
		m_htResponseItems.put(a_strKey, a_objValue);
	}
}
