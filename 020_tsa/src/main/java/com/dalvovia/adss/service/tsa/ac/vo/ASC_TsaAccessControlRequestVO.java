/*
 * Plain mutable holder for two strings, an SSL client certificate and an IP address, each set and
 * read through its own getter and setter with no checks.
 */
package com.dalvovia.adss.service.tsa.ac.vo;

public class ASC_TsaAccessControlRequestVO
{
	
	private String m_strSslClientCertificate;
	private String m_strIpAddress;
	
	
	public String getSslClientCertificate()
	{
		return m_strSslClientCertificate;
	}
	public void setSslClientCertificate( String a_strSslClientCertificate )
	{
		m_strSslClientCertificate = a_strSslClientCertificate;
	}
	public String getIpAddress()
	{
		return m_strIpAddress;
	}
	public void setIpAddress( String a_strIpAddress )
	{
		m_strIpAddress = a_strIpAddress;
	}
}
