package com.dalvovia.adss.console;

import java.io.Serializable;

/**
 * <p>The logged-in operator, kept in the session under "UserInfoBean" and written as XML to the
 * operational log on login and logout.</p>
 */
public class ASC_UserInfo implements Serializable
{
	/** Base64 encoded login certificate of the operator. */
	private String certificate;

	private String userId;

	private String roleName;

	private String loginTime;

	private String logoutTime;

	public String getCertificate()
	{
		return certificate;
	}

	public void setCertificate(String a_strCertificate)
	{
		this.certificate = a_strCertificate;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String a_strUserId)
	{
		this.userId = a_strUserId;
	}

	public String getRoleName()
	{
		return roleName;
	}

	public void setRoleName(String a_strRoleName)
	{
		this.roleName = a_strRoleName;
	}

	public String getLoginTime()
	{
		return loginTime;
	}

	public void setLoginTime(String a_strLoginTime)
	{
		this.loginTime = a_strLoginTime;
	}

	public String getLogoutTime()
	{
		return logoutTime;
	}

	public void setLogoutTime(String a_strLogoutTime)
	{
		this.logoutTime = a_strLogoutTime;
	}
}
