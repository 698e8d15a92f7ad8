/*
 * Holds the result that ASC_HashingProcessor builds for one request. The request and profile IDs
 * are copied from the request. The status is "SUCCESS" or "FAILED". On success, the document ID,
 * the raw hash bytes and the message "Hash computed" are set, and the error code stays null. On
 * failure, the error code is "41049" with a formatted message, and the document ID and hash stay
 * null.
 */
package com.dalvovia.adss.service.signing.hashing.engine.vo;

public class ASC_HashingResponseVO 
{
	
	private String	m_strRequestID;
	private String	m_strProfileID;

	private String 	m_strResponseStatus;
	private String	m_strErrorCode;
	private String	m_strMessage;

	/**
	 * This is the key under which the processor stored the hash and the prepared signer in the
	 * bootstrap reference map.
	 */
	private String	m_strDocumentID;
	private byte[]	m_byteArrHash;
	
	public String getRequestID()
	{
		return this.m_strRequestID;
	}
	
	public void setRequestID(String a_strRequestID)
	{
		this.m_strRequestID = a_strRequestID;
	}
	
	public String getProfileID()
	{
		return this.m_strProfileID;
	}

	public void setProfileID(String a_strProfileID)
	{
		this.m_strProfileID = a_strProfileID;
	}
	
	public String getResponseStatus()
	{
		return this.m_strResponseStatus;
	}

	public void setResponseStatus(String a_strResponseStatus)
	{
		this.m_strResponseStatus = a_strResponseStatus;
	}
	
	public String getErrorCode()
	{
		return this.m_strErrorCode;
	}
	
	public void setErrorCode(String a_strErrorCode)
	{
		this.m_strErrorCode = a_strErrorCode;
	}

	public String getMessage()
	{
		return this.m_strMessage;
	}
	
	public void setMessage(String a_strMessage)
	{
		this.m_strMessage = a_strMessage;
	}
	
	public String getDocumentID()
	{
		return this.m_strDocumentID;
	}

	public void setDocumentID(String a_strDocumentID)
	{
		this.m_strDocumentID = a_strDocumentID;
	}
	
	public byte[] getHash()
	{
		return this.m_byteArrHash;
	}

	public void setHash(byte[] a_byteArrHash)
	{
		this.m_byteArrHash = a_byteArrHash;
	}

    	
}
