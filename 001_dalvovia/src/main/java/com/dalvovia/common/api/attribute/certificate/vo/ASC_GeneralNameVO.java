/*
 * Holds one general name as optional fields, one for each name form, each null until set. An other
 * name uses two fields, its type ID and its value, and a directory name uses a nested
 * ASC_DirectoryNameVO. A caller tells the form by which field is not null.
 */
package com.dalvovia.common.api.attribute.certificate.vo;

/**
 * One general name; only the field of its form is set.
 */
public class ASC_GeneralNameVO
{
	private String m_strRfc822Name;
	private String m_strDnsName;
	/**
	 * The address is kept as text, not as bytes.
	 */
	private String m_strIpAddress;
	private String m_strUniformResourceIdentifier;
	private String m_strRegisteredID;
	/**
	 * Paired with m_strOtherNameValue: this type ID tells how that value is to be read.
	 */
	private String m_strOtherNameTypeID;
	private String m_strOtherNameValue;
	private ASC_DirectoryNameVO m_objDirectoryName;

	public String getRfc822Name() { return m_strRfc822Name; }
	public void setRfc822Name(String a_strValue) { m_strRfc822Name = a_strValue; }
	public String getDnsName() { return m_strDnsName; }
	public void setDnsName(String a_strValue) { m_strDnsName = a_strValue; }
	public String getIpAddress() { return m_strIpAddress; }
	public void setIpAddress(String a_strValue) { m_strIpAddress = a_strValue; }
	public String getUniformResourceIdentifier() { return m_strUniformResourceIdentifier; }
	public void setUniformResourceIdentifier(String a_strValue) { m_strUniformResourceIdentifier = a_strValue; }
	public String getRegisteredID() { return m_strRegisteredID; }
	public void setRegisteredID(String a_strValue) { m_strRegisteredID = a_strValue; }
	public String getOtherNameTypeID() { return m_strOtherNameTypeID; }
	public void setOtherNameTypeID(String a_strValue) { m_strOtherNameTypeID = a_strValue; }
	public String getOtherNameValue() { return m_strOtherNameValue; }
	public void setOtherNameValue(String a_strValue) { m_strOtherNameValue = a_strValue; }
	public ASC_DirectoryNameVO getDirectoryName() { return m_objDirectoryName; }
	public void setDirectoryName(ASC_DirectoryNameVO a_objValue) { m_objDirectoryName = a_objValue; }
}
