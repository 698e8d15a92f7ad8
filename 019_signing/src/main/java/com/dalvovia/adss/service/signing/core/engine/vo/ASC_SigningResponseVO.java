package com.dalvovia.adss.service.signing.core.engine.vo;

/**
 ** ASC_SigningResponseVO is a value object class to hold Signing Response data in
 ** the form of class attributes. It provides a common mechanism to access all
 ** signing response attributes.
 ** 
 **/
public class ASC_SigningResponseVO {

	/**
	 * In error responses from ASC_SigningBO this is the request's PROFILE_ID, or "" when absent,
	 * not the profile resolved by access control.
	 */
	private String m_strProfileId;         		// Profile ID attribute
	private String m_strRequestId;              // Request ID attribute
	private String m_strDocType;				// Document type attribute
	private byte[] m_byteArrSignature;          // Digital signature attribute
	private byte[] m_byteArrSignedDocument;     // Signed document attribute
	private String m_strSignatureType;			// Signature type attribute
	/**
	 * ASC_SigningBO.generateErrResponse sets this to "FAILED" along with the error code and
	 * message, which are "" when no error entry is given.
	 */
	private String m_strResponseStatus;         // Response status tag attribute
	private String m_strErrorCode;              // Error code attribute written in response
	private String m_strMessage;                // Response message attribute
	
	public void setProfileId( String a_strProfileId ) {
		
		m_strProfileId = a_strProfileId;
	}

	public void setRequestId( String a_strRequestId ) {
		
		m_strRequestId = a_strRequestId;
	}

	/**
	 * The array is stored by reference, not copied.
	 */
	public void setSignature( byte a_byteArrSignature[] ) {
		
		m_byteArrSignature = a_byteArrSignature;
	}

	public void setResponseStatus( String a_strResponseStatus ) {
		
		m_strResponseStatus = a_strResponseStatus;
	}


	public void setErrorCode( String a_strErrorCode ) {
		
		m_strErrorCode = a_strErrorCode;
	}

	public void setMessage( String a_strMessage ) {
		
		m_strMessage = a_strMessage;
	}

	public void setSignedDocument(byte[] a_byteArrSignedDocument) {
		m_byteArrSignedDocument = a_byteArrSignedDocument;
	}
	public String getProfileId() {
		
		return m_strProfileId;
	}

	public String getRequestId() {
		
		return m_strRequestId;
	}

	public byte[] getSignature() {
		
		return m_byteArrSignature;
	}

	public String getResponseStatus() {
		
		return m_strResponseStatus;
	}

	public String getErrorCode() {
		
		return m_strErrorCode;
	}

	public String getMessage() {
		
		return m_strMessage;
	}

	public byte[] getSignedDocument() {
		return m_byteArrSignedDocument;
	}

	/**
	 * The parameter has the same name as the field, so the this. prefix is what makes the
	 * assignment reach the field and not the parameter.
	 */
	public void setSignatureType(String m_strSignatureType) {
		this.m_strSignatureType = m_strSignatureType;
	}

	public String getSignatureType() {
		return m_strSignatureType;
	}

	public void setDocType(String a_strDocType) {
		m_strDocType = a_strDocType;
	}

	public String getDocType() {
		return m_strDocType;
	}
}
