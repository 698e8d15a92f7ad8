/*
 * Connection settings for a SigG server: address, port, credentials, SSL certificate path,
 * timeouts, retry count, and an optional proxy with its own credentials. Each property is a plain
 * get/set pair, and no setter validates its input.
 */
package com.dalvovia.adss.service.signing.vo;

public class ASC_SigGSettingsVO
{
	/**
	 * Fields are package-private, so code in this package can read or change them without going
	 * through the accessors.
	 */
	String m_strServerAddress;
	/**
	 * Has no initializer, so it is 0 until setPort is called.
	 */
	int m_iPort;
	String m_strUserName;
	/**
	 * Both passwords are held as plain Strings and returned unchanged by their getters.
	 */
	String m_strPassword;
	String m_strSslCertificatePath;
	/**
	 * Both timeouts start at 10 and the retry count at 3 unless set; their units are fixed by the
	 * code that reads them.
	 */
	int m_iConnectionTimeOut = 10;
	int m_iOperationTimeOut = 10;
	int m_iRetriesAfterFailure = 3;
	/**
	 * The proxy is off by default, and its address, port and credentials are kept even while this
	 * is false; the proxy port defaults to 8080.
	 */
	boolean m_bUseProxy = false;
	String m_strProxyAddress;
	int m_iProxyPort = 8080;
	String m_strProxyUserName;
	String m_strProxyPassword;

	public void setServerAddress(String a_strServerAddress)
	{
		m_strServerAddress = a_strServerAddress;
	}
	
	public String getServerAddress()
	{
		return m_strServerAddress;
	}
	
	public void setPort(int a_iPort)
	{
		m_iPort = a_iPort;
	}
	
	public int getPort()
	{
		return m_iPort;
	}
	
	public void setUserName(String a_strUserName)
	{
		m_strUserName = a_strUserName;
	}
	
	public String getUserName()
	{
		return m_strUserName;
	}
	
	public void setPassword(String a_strPassword)
	{
		m_strPassword = a_strPassword;
	}
	
	public String getPassword()
	{
		return m_strPassword;
	}

	public void setSslCertPath(String a_strSslCertPath)
	{
		m_strSslCertificatePath = a_strSslCertPath;
	}
	
	public String getSslCertPath()
	{
		return m_strSslCertificatePath;
	}
	
	public void setConnectionTimeout(int a_iConnectionTimeout)
	{
		m_iConnectionTimeOut = a_iConnectionTimeout;
	}
	
	public int getConnectionTimeout()
	{
		return m_iConnectionTimeOut;
	}

	public void setOperationTimeout(int a_iOperationTimeout)
	{
		m_iOperationTimeOut = a_iOperationTimeout;
	}
	
	public int getOperationTimeout()
	{
		return m_iOperationTimeOut;
	}
	
	public void setRetriesAfterFailure(int a_iRetriesCount)
	{
		m_iRetriesAfterFailure = a_iRetriesCount;
	}
	
	public int getRetriesAfterFailure()
	{
		return m_iRetriesAfterFailure;
	}
	
	public void setUseProxy(boolean a_bUseProxy)
	{
		m_bUseProxy = a_bUseProxy;
	}
	
	public boolean getUseProxy()
	{
		return m_bUseProxy;
	}
	
	public void setProxyAddress(String a_strProxyAddress)
	{
		m_strProxyAddress = a_strProxyAddress;
	}
	
	public String getProxyAddress()
	{
		return m_strProxyAddress;
	}
	
	public void setProxyPort(int a_iProxyPort)
	{
		m_iProxyPort = a_iProxyPort;
	}
	
	public int getProxyPort()
	{
		return m_iProxyPort;
	}
	
	public void setProxyUserName(String a_strProxyUserName)
	{
		m_strProxyUserName = a_strProxyUserName;
	}
	
	public String getProxyUserName()
	{
		return m_strProxyUserName;
	}
	
	public void setProxyPassword(String a_strProxyPassword)
	{
		m_strProxyPassword = a_strProxyPassword;
	}
	
	public String getProxyPassword()
	{
		return m_strProxyPassword;
	}
	

}
