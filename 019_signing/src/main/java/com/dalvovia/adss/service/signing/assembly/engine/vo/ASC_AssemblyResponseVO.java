/*
 * Plain mutable holder for the result of one assembly request, filled by ASC_AssemblyProcessor or
 * by ASC_AssemblyBO.generateErrResponse. Fields start null.
 */
package com.dalvovia.adss.service.signing.assembly.engine.vo;

/*This class holds the result of a signature assembly request*/
public class ASC_AssemblyResponseVO 
{
	private String m_strRequestID;
	private String m_strProfileID;
	/**
	 * The code in this document sets it only to "FAILED" or "SUCCESS".
	 */
	private String m_strResponseStatus;
	private String m_strMessage;
	/**
	 * Signed PDF bytes, set only on success and left null on every FAILED response built here.
	 */
	private byte[] m_byteArrDocument;
	/**
	 * Set together with the message on failure; a successful response from the processor leaves it
	 * null.
	 */
	private String m_strErrorCode;

	public String getRequestID() {
		return m_strRequestID;
	}
	
	public String getProfileID() {
		return m_strProfileID;
	}
	public String getResponseStatus() {
		return m_strResponseStatus;
	}
	public String getMessage() {
		return m_strMessage;
	}
	public byte[] getDocument() {
		return m_byteArrDocument;
	}
	
	public void setRequestID(String a_strRequestID) {
		m_strRequestID = a_strRequestID;
	}
	public void setProfileID(String a_strProfileID) {
		m_strProfileID = a_strProfileID;
	}
	public void setResponseStatus(String a_strResponseStatus) {
		m_strResponseStatus = a_strResponseStatus;
	}
	public void setMessage(String a_strMessage) {
		m_strMessage = a_strMessage;
	}
	public void setDocument(byte[] a_byteArrDocument) {
		m_byteArrDocument = a_byteArrDocument;
	}

	public void setErrorCode(String a_strErrorCode) {
		m_strErrorCode = a_strErrorCode;
	}
	
	public String getErrorCode() {
		return m_strErrorCode;
	}

}
