/*
 * Common header for LTAP requests and responses: version, profile, service type, originator and
 * service ids, serial number, nonce and request time. Each is a plain field with a getter and
 * setter and no checks.
 */
package com.dalvovia.adss.service.ltan.ltap.vo;

public class ASC_LtapInfomationVO 
{
	private String m_strVersion;
	private String m_strProfile;
	private String m_serviceType;
	private String m_strOriginatorID;
	private String m_strServiceID;
	/**
	 * A primitive, so it reads 0 until set.
	 */
	private long m_lSerialNumber;
	private String m_strNonce;
	/**
	 * Kept as text; nothing here parses it or checks its format.
	 */
	private String m_strRequestTime;

	
	 public String getVersion() {
		return m_strVersion;
	}

	public void setVersion(String a_strVersion) {
		m_strVersion = a_strVersion;
	}

	public String getProfile() {
		return m_strProfile;
	}

	public void setProfile(String a_strProfile) {
		m_strProfile = a_strProfile;
	}
	public String getServiceType()
	{
		return m_serviceType;
	}
	public void setServiceType(String a_strType){
		m_serviceType = a_strType;
	}
	public String getOriginatorID()
	{
		return this.m_strOriginatorID;
	}
	public void setOriginatorID(String a_strOriginatorID)
	{
		m_strOriginatorID = a_strOriginatorID;
	}
	public String getServiceID()
	{
		return this.m_strServiceID;
	}
	public void setServiceID(String a_strServiceID)
	{
		m_strServiceID = a_strServiceID;
	}
	public long getSerialNumber()
	{ 
		return m_lSerialNumber;
	}
	public void setSerialNumber(long a_lSerialNumber)
	{
		m_lSerialNumber = a_lSerialNumber;
	}
	public String getNonce()
	{ 
		return this.m_strNonce;
	}
	public void setNonce(String a_strNonce){
		this.m_strNonce = a_strNonce;
	}
	public String getRequestTime()
	{
		return m_strRequestTime;
	}
	public void setRequestTime(String a_strRequestTime){
		this.m_strRequestTime = a_strRequestTime;
	}
	
}
