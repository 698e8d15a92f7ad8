package com.dalvovia.adss.gosign.desktop.vo;

/**
 * This class contains setups of installation.
 */
public class ASC_SettingsVO
{
	/**
	 * Both ports are 0 until set. No setter checks ranges, so negative or out-of-range values are
	 * stored as given.
	 */
	private int m_iHttpPort;
	private int m_iHttpsPort;
	/**
	 * Written through setInstalltionMode and read through getInstallationMode.
	 */
	private String m_strInstallationMode;

	private int m_parentThreadCount;
	private String m_strApplicationId;
	
	/**
	 * No unit is shown for the idle values; they are stored as given, and 0 is the default.
	 */
	private int m_iIdleTime;
	private int m_iIdleInterval;
	private int m_iMaxInstancesPerUser;
	
	private int m_ipasswordDialogTimeout;
	
	/**
	 * Heart beat and TLS version are stored as raw strings and are not parsed or checked here.
	 */
	private String m_strEnableHeartBeat;
	private String m_strTlsVersion;
	
	/**
	 * Unlike the int ports, this port is kept as a String and stays null until set. It is read
	 * through gePortRegisteredInDB.
	 */
	private String m_strPortRegisteredInDB = null;

    /**
	 * Gets http connector port.
	 * @return http port.
	 */
	public int getHttpPort()
	{
    	return m_iHttpPort;
    }

	/**
	 * Sets http port.
	 * @param a_iHttpPort: http port.
	 */
	public void setHttpPort(int a_iHttpPort)
	{
    	this.m_iHttpPort = a_iHttpPort;
    }

	/**
	 * Gets https port.
	 * @return https port.
	 */
	public int getHttpsPort()
	{
    	return m_iHttpsPort;
    }

	/**
	 * Sets https port.
	 * @param a_iHttpsPort: https port.
	 */
	public void setHttpsPort(int a_iHttpsPort)
	{
    	this.m_iHttpsPort = a_iHttpsPort;
    }

	/**
	 * Sets installation mode as Service or Application.
	 * @param a_strInstallationMode : Installation mode as Service or Application.
	 */
	public void setInstalltionMode(String a_strInstallationMode)
	{
		this.m_strInstallationMode = a_strInstallationMode;
	}

	/**
	 * Gets installation mode.
	 * @return string installation mode as Service or Application.
	 */
	public String getInstallationMode()
	{
    	return m_strInstallationMode;
    }
	
	
	 /**
	 * Gets Parent Thread Count
	 * @return Parent Thread Count. 
	 */
	public int getParentThreadCount()
	{
		return m_parentThreadCount;
	}
	
	/**
	 * Sets Parent Thread Count.
	 * @param a_parentThreadCount: Parent Thread Count.
	 */
	public void setParentThreadCount(int a_parentThreadCount)
	{
	   this.m_parentThreadCount = a_parentThreadCount;
	}

    /**
	 * Gets Application Id.
	 * @return applicationId: Application Id.
	 */
	public String getApplicationId()   
	{
		return m_strApplicationId;
	}

	/**
	 * Sets Application Id.
	 * @param a_strApplicationId: Application Id.
	 */
	public void setApplicationId(String a_strApplicationId)
	{
	   this.m_strApplicationId = a_strApplicationId;
	}
	
	/**
	 * Get the Timeout Time for Idle Thread.
	 * @return Application m_iIdleTime value.
	 */
	public int getIdleTime()
	{
		return m_iIdleTime;
	}
	
	/**
	 * Set the Timeout Time for Idle Thread.
	 * @param a_iIdleTime as Application Timeout Time.
	 */
	public void setIdleTime(int a_iIdleTime)
	{
		this.m_iIdleTime = a_iIdleTime;
	}
	
	/**
	 * Get the Timeout Interval for Idle Thread.
	 * @return Application m_iIdleInterval value.
	 */
	public int getIdleInterval() 
	{
		return m_iIdleInterval;
	}
	
	/**
	 * Set the Timeout Interval for Idle Thread.
	 * @param a_iIdleInterval as Timeout Interval. 
	 */
	public void setIdleInterval(int a_iIdleInterval)
	{
		this.m_iIdleInterval = a_iIdleInterval;
	}
	
	/**
	 * Get the Maximum number of desktop agent instances per user.
	 * @return m_iMaxInstancesPerUser
	 */
	public int getMaxInstancesPerUser() 
	{
		return m_iMaxInstancesPerUser;
	}
	
	/**
	 * Set the Maximum number of desktop agent instances per user.
	 * @param a_iMaxInstancesPerUser: Maximum number of desktop agent instances per user.
	 */
	public void setMaxInstancesPerUser(int a_iMaxInstancesPerUser)
	{
		this.m_iMaxInstancesPerUser = a_iMaxInstancesPerUser;
	}
	
	/**
	 * Get the TLS version of computer for outgoing requests.
	 * @return strTlsVersion: TLS version of computer for outgoing requests.
	 */
	public String getTlsVersion()
	{
		return m_strTlsVersion;
	}
	
	/**
	 * Set the TLS version of computer for outgoing requests.
	 * @param a_strTlsVersion: TLS version of computer for outgoing requests.
	 */
	public void setTlsVersion(String a_strTlsVersion)
	{
		this.m_strTlsVersion = a_strTlsVersion;
	}
	
	/**
	 * Get the status of heart beat as enable or disable.
	 * @return string heart beat status.
	 */
	public String getEnableHeartBeat()
	{
		return m_strEnableHeartBeat;
	}
	
	/**
	 * Set the status of heart beat as enable or disable.
	 * @param a_strEnableHeartBeat: status of heart beat.
	 */
	public void setEnableHeartBeat(String a_strEnableHeartBeat)
	{
		this.m_strEnableHeartBeat = a_strEnableHeartBeat;
	}
	
	/**
	 * Get the Port Number registered in the Db.
	 * @return String of Port Number registered in the DB.
	 */
	public String gePortRegisteredInDB() 
	{
		return m_strPortRegisteredInDB;
	}
	
	/**
	 * Set the Port Number registered in the Db.
	 * @param a_strPortRegisteredInDB: Port Number registered in the Db.
	 */
	public void setPortRegisteredInDB(String a_strPortRegisteredInDB) 
	{
		this.m_strPortRegisteredInDB = a_strPortRegisteredInDB;
	}
	
	/**
	 * Get password dialog time out.
	 * @return int passwordDialogTimeout.
	 */
	public int getPasswordDialogTimeout() 
	{
		return m_ipasswordDialogTimeout;
	}
	
	/**
	 * Set password dialog time out.
	 * @param passwordDialogTimeout dialog timeout.
	 */
	public void setPasswordDialogTimeout(int passwordDialogTimeout) 
	{
		this.m_ipasswordDialogTimeout = passwordDialogTimeout;
	}
}
