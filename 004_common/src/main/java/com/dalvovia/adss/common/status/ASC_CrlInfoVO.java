/*
 * Holds one CA's cached CRL snapshot: its number, update times, status, address, parsed revocation
 * entries and DER bytes. ASC_CrlCacheThread builds it and passes it to
 * ASC_StatusManager.updateCacheCrl.
 */
package com.dalvovia.adss.common.status;

import java.util.Date;
import java.util.HashMap;

public class ASC_CrlInfoVO
{
	// -------- PRIVATE VARIABLES -------- //
	private String crlNo;
	private Date thisUpdate;
	private Date nextUpdate;
	private String crlStatus;
	private String crlResourceAddress;
	/**
	 * Map of parsed CRL entries taken from the cache loader.
	 */
	private HashMap revocationInfo;
	/**
	 * DER-encoded CRL bytes, decoded from the stored PEM text.
	 */
	private byte[] crl;


	// -------- PUBLIC FUNCTIONS -------- //
	public byte[] getCrl()
	{
		return crl;
	}

	public void setCrl(byte[] crl)
	{
		// The array reference is stored as given, so later changes to the caller's array are seen
		// here too.
		this.crl = crl;
	}

	public Date getThisUpdate()
	{
		return thisUpdate;
	}

	public HashMap getRevocationInfo()
	{
		return revocationInfo;
	}

	public Date getNextUpdate()
	{
		return nextUpdate;
	}

	public String getCrlStatus()
	{
		return crlStatus;
	}

	public String getCrlResourceAddress()
	{
		return crlResourceAddress;
	}

	public void setCrlNo(String crlNo)
	{
		this.crlNo = crlNo;
	}

	public void setThisUpdate(Date thisUpdate)
	{
		this.thisUpdate = thisUpdate;
	}

	public void setRevocationInfo(HashMap revocationInfo)
	{
		this.revocationInfo = revocationInfo;
	}

	public void setNextUpdate(Date nextUpdate)
	{
		this.nextUpdate = nextUpdate;
	}

	public void setCrlStatus(String crlStatus)
	{
		this.crlStatus = crlStatus;
	}

	public void setCrlResourceAddress(String crlResourceAddress)
	{
		this.crlResourceAddress = crlResourceAddress;
	}

	public String getCrlNo()
	{
		return crlNo;
	}
}
