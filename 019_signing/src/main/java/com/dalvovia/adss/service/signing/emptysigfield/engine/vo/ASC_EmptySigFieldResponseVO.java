/*
 * Holds the outcome of one empty-field request, taking one of two forms: the engine's own result
 * with the processed document, or a failure built by the business object with status "FAILED", an
 * error code and a message but no document.
 */
package com.dalvovia.adss.service.signing.emptysigfield.engine.vo;

public class ASC_EmptySigFieldResponseVO {
	
	private	String				m_strProfileID;
	private	String				m_strRequestID;
	private	String				m_strStatus;
	private	String				m_strMessage;
	private	String				m_strErrorCode;
	/**
	 * Stays null on the failure path built by generateErrResponse, which sets only the status, the
	 * two IDs, the code and the message.
	 */
	private	byte[]				m_byteArrDocument;
	

	public	String				getProfileID()			{ return m_strProfileID; }
	public	String				getRequestID()			{ return m_strRequestID; }
	public	String				getStatus()				{ return m_strStatus; }
	public	String				getMessage()			{ return m_strMessage; }
	public	String				getErrorCode()			{ return m_strErrorCode; }
	public	byte[]				getDocument()			{ return m_byteArrDocument; }


	public	void				setProfileID( String a_strProfileID)		{ m_strProfileID = a_strProfileID; }
	public	void				setRequestID( String a_strRequestID)		{ m_strRequestID = a_strRequestID; }
	public	void				setStatus( String a_strStatus)				{ m_strStatus = a_strStatus; }
	public	void				setMessage( String a_strMessage)			{ m_strMessage = a_strMessage; }
	public	void				setErrorCode( String a_strErrorCode)		{ m_strErrorCode = a_strErrorCode; }
	public	void				setDocument( byte[] a_byteArrDocument)		{ m_byteArrDocument = a_byteArrDocument; }
}
