/*
 * Response-side LTAP data. It adds to the common header a status with an error code and text, a
 * last-validate date, a transaction id, data, one or many references, reference-and-metadata
 * entries, metadata, evidence and an archive file name. Its status field is its own, separate from
 * the status in the profile. The constructor only calls an empty init hook.
 */
package com.dalvovia.adss.service.ltan.ltap.vo;

import java.util.Date;
import java.util.Hashtable;
import java.util.List;

public class ASC_LtapResponseVO extends ASC_LtapInfomationVO
{
	private String	m_strStatus;
	private String	m_strErrorInformation;
	/**
	 * The getter and setter pass the same Date object, which is mutable, so a caller that changes
	 * it changes this response.
	 */
	private Date	m_dLastValidate;
	private String	m_strTransactionIdentifier;
	private String	m_strData;
	private String	m_strReference;
	/**
	 * Holds several references, separate from the single m_strReference; nothing keeps the two in
	 * step.
	 */
	private List<String> m_lstReferences;
	/**
	 * A raw List, so the compiler does not check element types and readers must cast.
	 */
	private List	m_lstReferenceAndMetaData;
	private String	m_strErrorCode;
	private Hashtable<String, String[]>	m_htMetaData;
	private String	m_strEvidence;
	private String	m_strArchiveFileName;

	/**
	 * jbInit is declared to throw Exception, so the call is wrapped here. A failure would only be
	 * printed, and the object would still be built.
	 */
	public ASC_LtapResponseVO()
	{
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public String getArchiveFileName()
	{
		return m_strArchiveFileName;
	}

	public void setArchiveFileName(String a_strArchiveFileName)
	{
		m_strArchiveFileName = a_strArchiveFileName;
	}

	public String getStatus()
	{
		return m_strStatus;
	}

	public void setStatus(String a_strStatus)
	{
		m_strStatus = a_strStatus;
	}

	public String getErrorInformation()
	{
		return m_strErrorInformation;
	}

	public void setErrorInformation(String a_strErrorInformation)
	{
		m_strErrorInformation = a_strErrorInformation;
	}

	public Date getLastValidate()
	{
		return m_dLastValidate;
	}

	public void setLastValidate(Date a_dtLastValidate)
	{
		m_dLastValidate = a_dtLastValidate;
	}

	public String getTransactionIdentifier()
	{
		return m_strTransactionIdentifier;
	}

	public void setTransactionIdentifier(String a_strTransactionIdentifier)
	{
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

	public String getErrorCode()
	{
		return m_strErrorCode;
	}

	public void setErrorCode(String a_strErrorCode)
	{
		m_strErrorCode = a_strErrorCode;
	}

	public Hashtable<String, String[]> getMetaData()
	{
		return m_htMetaData;
	}

	public void setMetaData(Hashtable<String, String[]> a_htMetaData)
	{
		m_htMetaData = a_htMetaData;
	}

	public List<String> getReferences()
	{
		return m_lstReferences;
	}

	public void setReferences(List<String> a_lstReference)
	{
		m_lstReferences = a_lstReference;
	}

	public List getReferenceAndMetaData()
	{
		return m_lstReferenceAndMetaData;
	}

	public void setReferenceAndMetaData(List a_lstReferenceAndMetaData)
	{
		m_lstReferenceAndMetaData = a_lstReferenceAndMetaData;
	}

	public void setEvidence(String a_strEvidence)
	{
		m_strEvidence = a_strEvidence;
	}

	public String getEvidence()
	{
		return m_strEvidence;
	}

	/**
	 * An empty init hook, called once from the constructor.
	 */
	private void jbInit() throws Exception
	{
	}
}
