/*
 * Holds the data for one certification request: identifiers (alias, serial number, issuer DN,
 * originator, request and profile IDs), encoded certificate blobs, passwords, a revocation reason
 * with a hold instruction code, and profile attributes. It has no logic. Every field starts null,
 * and each setter stores the given reference as is. ASC_CertificateBO hands the whole object to
 * the DAO for revocation and copies its revocation reason onto an IssuedCertificate when updating
 * the CRL detail.
 */
package com.dalvovia.adss.service.certification.engine.vo;

import java.util.Date;
import java.util.Hashtable;

public class ASC_CertificateRequestVO
{
	private String m_strAlias;
	private String m_strCertificateSerialNumber;
	private String m_strIssuerSubjectDN;
	/**
	 * These byte arrays are stored and returned by reference, so a caller that changes the array
	 * after setting it or after getting it changes what this object holds.
	 */
	private byte[] m_byteArrPkcs7;
	private byte[] m_byteArrPkcs10;
	private byte[] m_byteArrPkcs12;
	private byte[] m_byteArrCertificate;
	private Date m_dtExpiryDate;
	/**
	 * Both passwords are kept as plain Strings for the object's whole lifetime. Nothing here
	 * clears them.
	 */
	private String m_strPassword;
	private String m_strNewPassword;

	private String[] m_strArrRespondWith;
	private String m_strRequestType;
	private String m_strOriginatorId;
	private String m_strRequestId;
	private String m_strProfileId;

	/**
	 * performRevocationOperationOnCachedCrlDetail reads this field and copies it onto the issued
	 * certificate.
	 */
	private String m_strRevocationReason;

	private String m_strHoldInstructionCode;

	/**
	 * A raw Hashtable, so the code enforces no key or value types. Hashtable also rejects null
	 * keys and values.
	 */
	private Hashtable m_htProfileAttributes;

	public ASC_CertificateRequestVO()
	{
		super();
	}



	public String getAlias()
	{
		return m_strAlias;
	}

	public void setAlias(String a_strAlias)
	{
		this.m_strAlias = a_strAlias;
	}
	
	public String getCertificateSerialNumber()
	{
		return m_strCertificateSerialNumber;
	}

	public void setCertificateSerialNumber(String a_strCertSerialNO)
	{
		m_strCertificateSerialNumber = a_strCertSerialNO;
	}

	public String getIssuerSubjectDN()
	{
		return m_strIssuerSubjectDN;
	}

	public void setIssuerSubjectDN(String a_strSubjectDN)
	{
		m_strIssuerSubjectDN = a_strSubjectDN;
	}

	public byte[] getPkcs7()
	{
		return m_byteArrPkcs7;
	}

	public void setPkcs7(byte[] a_byteArrPkcs7)
	{
		this.m_byteArrPkcs7 = a_byteArrPkcs7;
	}

	public byte[] getPkcs10()
	{
		return m_byteArrPkcs10;
	}

	public void setPkcs10(byte[] a_byteArrPkcs10)
	{
		this.m_byteArrPkcs10 = a_byteArrPkcs10;
	}

	public byte[] getPkcs12() {
		return m_byteArrPkcs12;
	}

	public void setPkcs12(byte[] a_byteArrPkca12)
	{
		this.m_byteArrPkcs12 = a_byteArrPkca12;
	}

	public byte[] getCertificate() {
		return m_byteArrCertificate;
	}

	public void setCertificate(byte[] a_byteArrCertificate)
	{
		m_byteArrCertificate = a_byteArrCertificate;
	}

	public Date getExpiryDate()
	{
		return m_dtExpiryDate;
	}

	public void setExpiryDate(Date a_dtExpiryDate)
	{
		this.m_dtExpiryDate = a_dtExpiryDate;
	}

	public String getPassword()
	{
		return m_strPassword;
	}

	public void setPassword(String a_strPassword)
	{
		this.m_strPassword = a_strPassword;
	}

	public String getNewPassword()
	{
		return m_strNewPassword;
	}

	public void setNewPassword(String a_strNewPassword)
	{
		m_strNewPassword = a_strNewPassword;
	}

	public String[] getRespondWith()
	{
		return m_strArrRespondWith;
	}

	public void setRespondWith(String[] a_strArrRespondWith)
	{
		m_strArrRespondWith = a_strArrRespondWith;
	}

	public String getRequestType() {
		return m_strRequestType;
	}

	public void setRequestType(String a_strRequestType)
	{
		m_strRequestType = a_strRequestType;
	}

	public String getOriginatorId() {
		return m_strOriginatorId;
	}

	public void setOriginatorId(String a_strOriginatorId)
	{
		m_strOriginatorId = a_strOriginatorId;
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

	public String getRevocationReason() {
		return m_strRevocationReason;
	}

	public void setRevocationReason(String a_strRevocationReason)
	{
		m_strRevocationReason = a_strRevocationReason;
	}

	public String getHoldInstructionCode() {
		return m_strHoldInstructionCode;
	}

	public void setHoldInstructionCode(String a_strHoldInstructionCode)
	{
		m_strHoldInstructionCode = a_strHoldInstructionCode;
	}

	public Hashtable getProfileAttributes() {
		return m_htProfileAttributes;
	}

	public void setProfileAttributes(Hashtable a_htProfileAttributes)
	{
		m_htProfileAttributes = a_htProfileAttributes;
	}
}
