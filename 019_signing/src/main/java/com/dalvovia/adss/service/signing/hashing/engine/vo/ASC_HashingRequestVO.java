/*
 * Holds a hashing request that the caller fills through setters and ASC_HashingProcessor reads.
 * The processor uses the request and profile IDs to label the response and find the profile. It
 * uses the document bytes to build the PDF signer, the first certificate of the chain for the
 * signer name, and the attribute table for overrides. The array and table arguments are stored by
 * reference, not copied.
 */
package com.dalvovia.adss.service.signing.hashing.engine.vo;

import java.security.cert.X509Certificate;
import java.util.Hashtable;

public class ASC_HashingRequestVO 
{
	private String							m_strRequestID;
	private String							m_strProfileID;
	private byte[]							m_byteArrDocument;
	private String							m_strOriginatorID;
	private X509Certificate[]					m_arrCertUserCertificateChain;
	/**
	 * The processor calls containsKey on this table, so it must not be null. Its values are cast
	 * to ASC_SigningProfileAttributeVO, keyed by names such as SIGNING_FIELD or SIGNING_REASON.
	 */
	private Hashtable						m_htProfileAttributes;
	
	public void setRequestID(String a_strRequestID)
	{
		m_strRequestID = a_strRequestID;
	}

	public String getRequestID()
	{
		return m_strRequestID;
	}

	public void setProfileID(String a_strProfileID)
	{
		m_strProfileID = a_strProfileID;
	}

	public String getProfileID()
	{
		return m_strProfileID;
	}

	public void setDocument(byte[] a_byteArrDocument)
	{
		m_byteArrDocument = a_byteArrDocument;
	}

	public byte[] getDocument()
	{
		return m_byteArrDocument;
	}
	
	public void setOriginatorID(String a_strOriginatorID)
	{
		m_strOriginatorID = a_strOriginatorID;
	}

	public String getOriginatorID()
	{
		return m_strOriginatorID;
	}

	public X509Certificate[] getUserCertificateChain()
	{
		return m_arrCertUserCertificateChain;
	}

	public void setUserCertificateChain(X509Certificate[]  a_arrCertUserCertificateChain)
	{
		this.m_arrCertUserCertificateChain = a_arrCertUserCertificateChain;
	}

	public Hashtable getProfileAttributes() {
		return m_htProfileAttributes;
	}

	public void setProfileAttributes(Hashtable htProfileAttributes) {
		this.m_htProfileAttributes = htProfileAttributes;
	}

}
