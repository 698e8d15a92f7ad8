/*
 * Holds revocation data gathered for one certificate: its source label, the raw revocation bytes,
 * CRL details and an OCSP request. It is a plain holder with no checks; every setter stores the
 * given reference, so arrays and Dates stay shared with the caller and later changes to them show
 * through the getters.
 */
package com.dalvovia.adss.common.certvalidity.vo;

import iaik.x509.X509Certificate;

import java.util.Date;

public class ASC_CertRevocationInfoVO
{
	// private instance variables
	private X509Certificate	x509Certificate;
	private String			revocationSource;
	private byte[]			revocatonInfo;
	/**
	 * The CRL number is kept as text, so no numeric ordering or range applies to it here.
	 */
	private String			crlNumber;
	private Date			thisUpdate;
	private Date			nextUpdate;
	private String			crlIssuer;
	
	/**
	 * Null until setOcspRequest is called; nothing in this class links it to revocatonInfo.
	 */
	private byte[]			ocspRequest;
	
	public byte[] getOcspRequest() 
	{
		return ocspRequest;
	}

	public void setOcspRequest(byte[] ocspRequest) 
	{
		this.ocspRequest = ocspRequest;
	}

	public String getCrlIssuer() 
	{
		return crlIssuer;
	}
	public void setCrlIssuer(String crlIssuer) 
	{
		this.crlIssuer = crlIssuer;
	}
	
	public String getCrlNumber() 
	{
		return crlNumber;
	}
	public void setCrlNumber(String crlNumber) 
	{
		this.crlNumber = crlNumber;
	}
	
	public Date getNextUpdate() 
	{
		return nextUpdate;
	}
	public void setNextUpdate(Date nextUpdate) 
	{
		this.nextUpdate = nextUpdate;
	}
	
	public Date getThisUpdate() 
	{
		return thisUpdate;
	}
	public void setThisUpdate(Date thisUpdate) 
	{
		this.thisUpdate = thisUpdate;
	}
	
	public String getRevocationSource() 
	{
		return revocationSource;
	}
	public void setRevocationSource(String revocationSource) 
	{
		this.revocationSource = revocationSource;
	}
	
	public byte[] getRevocatonInfo() 
	{
		return revocatonInfo;
	}
	public void setRevocatonInfo(byte[] revocatonInfo) 
	{
		this.revocatonInfo = revocatonInfo;
	}
	public X509Certificate getX509Certificate() 
	{
		return x509Certificate;
	}
	public void setX509Certificate(X509Certificate x509Certificate) 
	{
		this.x509Certificate = x509Certificate;
	}
}
