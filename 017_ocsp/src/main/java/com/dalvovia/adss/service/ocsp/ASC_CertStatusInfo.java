/*
 * Carries the revocation state of one certificate together with details of the CRL it was taken
 * from, as a mutable bean filled through setters and read back through getters. A fresh instance
 * reports status "good" with reason code 0, and every CRL field and date is null. A caller that
 * never sets a status therefore sees a good certificate with no validity window.
 */
package com.dalvovia.adss.service.ocsp;

import java.util.Date;

public class ASC_CertStatusInfo
{
	private String m_strCrlNo = null;
	private String m_strCrlStatus = null;
	private String m_strCrlDetailTableName = null;
	
	private String m_strSerialNo = null;
	/**
	 * Free text with no check against a fixed set of values; "good" is only the starting value.
	 */
	private String m_revocationStatus = "good";
	/**
	 * No range check is applied, and it stays 0 unless set, whatever the status.
	 */
	private int m_iReasonCode = 0;
	/**
	 * Stays null for a good certificate unless a caller sets it.
	 */
	private Date m_revocationDate = null;
	private Date m_thisUpdate = null;
	private Date m_nextUpdate = null;
	
	private String m_strCrlResourceAddress = null;
	
	public void setSerialNo(String a_strSerialNo)
	{
		m_strSerialNo = a_strSerialNo;
	}
	
	public void setCrlNo(String a_strCrlNo)
	{
		m_strCrlNo = a_strCrlNo;
	}
	
	public void setCrlStatus(String a_strCrlStatus)
	{
		m_strCrlStatus = a_strCrlStatus;
	}	
	
	public void setCrlDetailTableName(String a_strCrlDetailTableName)
	{
		m_strCrlDetailTableName = a_strCrlDetailTableName;
	}
	
	public void setRevocationStatus(String a_revocationStatus)
	{
		m_revocationStatus = a_revocationStatus;
	}
	
	public void setReasonCode(int a_iReasonCode)
	{
		m_iReasonCode = a_iReasonCode;
	}
	
	public void setRevocationDate(Date a_revocationDate)
	{
		m_revocationDate = a_revocationDate;
	}
	
	public void setThisUpdate(Date a_thisUpdate)
	{
		m_thisUpdate = a_thisUpdate;
	}
	
	/**
	 * The argument is stored as nextUpdate, whatever the parameter is called.
	 */
	public void setNextUpdate(Date a_thisUpdate)
	{
		m_nextUpdate = a_thisUpdate;
	}	
	
	public void setCrlResourceAddress(String a_strCrlResourceAddress)
	{
		m_strCrlResourceAddress = a_strCrlResourceAddress;
	}

	public String getSerialNo()
	{
		return m_strSerialNo;
	}
	
	public String getCrlNo()
	{
		return m_strCrlNo;
	}
	
	public String getCrlStatus()
	{
		return m_strCrlStatus;
	}	
	
	public String getCrlDetailTableName()
	{
		return m_strCrlDetailTableName;
	}	
	
	public String getRevocationStatus()
	{
		return m_revocationStatus;
	}
	
	public int getReasonCode()
	{
		return m_iReasonCode;
	}
	
	public Date getRevocationDate()
	{
		return m_revocationDate;
	}
	
	public Date getThisUpdate()
	{
		return m_thisUpdate;
	}
	
	public Date getNextUpdate()
	{
		return m_nextUpdate;
	}
	
	public String getCrlResourceAddress()
	{
		return m_strCrlResourceAddress;
	}
	
}
