/*
 * Holds the decoded fields of one attribute certificate through plain getters and setters that
 * store and return exactly the reference or value they are given, with no checks. Each reference
 * field stays null, and the version 0, until it is set. The holder is described two ways: by its
 * base certificate's issuer names and serial, and by its entity names. The issuer is given by its
 * v2Form names, and the attributes and extensions are lists of their own value objects.
 */
package com.dalvovia.common.api.attribute.certificate.vo;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;

/**
 * The fields of an attribute certificate (RFC 5755).
 */
public class ASC_AttributeCertificateInfoVO
{
	private int m_iAttributeCertVersion;
	/**
	 * BigInteger keeps a serial number of any length whole, even beyond the range of a long.
	 */
	private BigInteger m_biSerialNumber;
	private String m_strSigAlgName;
	/**
	 * Start of the validity period; nothing here checks that it falls before m_dtNotAfterTime.
	 */
	private Date m_dtNotBeforeTime;
	private Date m_dtNotAfterTime;
	private List<ASC_GeneralNameVO> m_listHolderBaseCertIdIssuerName;
	/**
	 * Kept as hexadecimal text, unlike the certificate's own serial, which is held as a number in
	 * m_biSerialNumber.
	 */
	private String m_strHolderBaseCertIdSerialNumber;
	private List<ASC_GeneralNameVO> m_listHolderEntityName;
	/**
	 * A list because the v2Form issuer can carry several general names, each of its own form.
	 */
	private List<ASC_GeneralNameVO> m_listV2FormIssuerName;
	private List<ASC_AttributeVO> m_listAttributes;
	private List<ASC_ExtensionVO> m_listExtensionType;

	public int getAttributeCertVersion() { return m_iAttributeCertVersion; }
	public void setAttributeCertVersion(int a_iVersion) { m_iAttributeCertVersion = a_iVersion; }
	public BigInteger getSerialNumber() { return m_biSerialNumber; }
	public void setSerialNumber(BigInteger a_biSerialNumber) { m_biSerialNumber = a_biSerialNumber; }
	public String getSigAlgName() { return m_strSigAlgName; }
	public void setSigAlgName(String a_strSigAlgName) { m_strSigAlgName = a_strSigAlgName; }
	public Date getNotBeforeTime() { return m_dtNotBeforeTime; }
	public void setNotBeforeTime(Date a_dtTime) { m_dtNotBeforeTime = a_dtTime; }
	public Date getNotAfterTime() { return m_dtNotAfterTime; }
	public void setNotAfterTime(Date a_dtTime) { m_dtNotAfterTime = a_dtTime; }
	public List<ASC_GeneralNameVO> getHolderBaseCertIdIssuerName() { return m_listHolderBaseCertIdIssuerName; }
	public void setHolderBaseCertIdIssuerName(List<ASC_GeneralNameVO> a_list) { m_listHolderBaseCertIdIssuerName = a_list; }
	/** @return the serial number of the holder's base certificate in hexadecimal */
	public String getHolderBaseCertIdSerialNumber() { return m_strHolderBaseCertIdSerialNumber; }
	public void setHolderBaseCertIdSerialNumber(String a_strSerial) { m_strHolderBaseCertIdSerialNumber = a_strSerial; }
	public List<ASC_GeneralNameVO> getHolderEntityName() { return m_listHolderEntityName; }
	public void setHolderEntityName(List<ASC_GeneralNameVO> a_list) { m_listHolderEntityName = a_list; }
	public List<ASC_GeneralNameVO> getV2FormIssuerName() { return m_listV2FormIssuerName; }
	public void setV2FormIssuerName(List<ASC_GeneralNameVO> a_list) { m_listV2FormIssuerName = a_list; }
	public List<ASC_AttributeVO> getAttributes() { return m_listAttributes; }
	public void setAttributes(List<ASC_AttributeVO> a_list) { m_listAttributes = a_list; }
	/** @return the extensions not defined by RFC 5755 */
	public List<ASC_ExtensionVO> getExtensionType() { return m_listExtensionType; }
	public void setExtensionType(List<ASC_ExtensionVO> a_list) { m_listExtensionType = a_list; }
}
