/*
 * Holds the record of one status check on a certificate in an OCSP responder's chain, filled by
 * ASC_OcspResponseVerifier and read through plain getters. The source, status string and status
 * manager are set for every record. OCSP checks also fill the address, request, response and
 * times; other sources fill the CRL number, address, update dates and serial number. Fields not
 * set stay null.
 */
package com.dalvovia.adss.common.ocsp;

import com.dalvovia.adss.common.status.ASC_StatusManager;

import iaik.x509.ocsp.OCSPRequest;
import iaik.x509.ocsp.OCSPResponse;

import java.util.Date;

public class ASC_ResponderRevocationInfoVO {
	
	/**
	 * Compared case-insensitively with "OCSP" to decide which group of fields is filled.
	 */
	private String m_strRevocationSource;
	private String m_strOcspAddress;
	private OCSPRequest m_objOcspRequest;
	private OCSPResponse m_objOcspResponse;
	/**
	 * Keeps the status manager that performed the check, so callers can query it further.
	 */
	private ASC_StatusManager m_objStatusManager;
	/**
	 * Copied from the last status detail of the status manager.
	 */
	private Date m_dtOcspRequestTime;
	private Date m_dtOcspResponseTime;
	private String m_strCrlNo;
	private String m_strCrlAddress;
	private Date m_dtCrlThisUpdate;
	private Date m_dtCrlNextUpdate;
	/**
	 * Set only for non-OCSP sources.
	 */
	private String m_strSerialNo;
	/**
	 * The verifier sets "good" or "revoked".
	 */
	private String m_strCertStatus;
	
	public void setRevocationSource ( String a_strRevocationSource ) {
		this.m_strRevocationSource = a_strRevocationSource;
	}
	
	public String getRevocationSource () {
		return this.m_strRevocationSource;
	}
	
	public void setOcspAddress ( String a_strOcspAddress ) {
		this.m_strOcspAddress = a_strOcspAddress;
	}
	
	public String getOcspAddress () {
		return this.m_strOcspAddress;
	}
	
	public void setOcspRequest ( OCSPRequest a_objOcspRequest ) {
		this.m_objOcspRequest = a_objOcspRequest;
	}
	
	public OCSPRequest getOcspRequest () {
		return this.m_objOcspRequest;
	}
	
	public void setOcspRequestTime (Date a_dtOcspRequestTime) {
		this.m_dtOcspRequestTime = a_dtOcspRequestTime;
	}

	public Date getOcspRequestTime () {
		return this.m_dtOcspRequestTime;
	}
	
	public void setOcspResponseTime (Date a_dtOcspResponseTime) {
		this.m_dtOcspResponseTime = a_dtOcspResponseTime;
	}
	
	
	public Date getOcspResponseTime () {
		return this.m_dtOcspResponseTime;
	}
	
	public void setCrlNo( String a_strCrlNo ) {
		this.m_strCrlNo = a_strCrlNo;
	}
	public void setCrlAddress( String a_strCrlAddress ) {
		this.m_strCrlAddress = a_strCrlAddress;
	}
	
	public void setCrlThisUpdate( Date a_dtCrlThisUpdate ) {
		this.m_dtCrlThisUpdate = a_dtCrlThisUpdate;
	}
	
	public void setCrlNextUpdate( Date a_dtCrlNextUpdate ) {
		this.m_dtCrlNextUpdate = a_dtCrlNextUpdate;
	}
	
	public void setSerialNo( String a_strSerialNo ) {
		this.m_strSerialNo = a_strSerialNo;
	}
	
	
	public void setCertStatus( String a_strCertStatus ) {
		this.m_strCertStatus = a_strCertStatus;
	}
	
	
	public String getCrlNo( ) {
		return this.m_strCrlNo;
	}
	public String getCrlAddress() {
		return this.m_strCrlAddress;
	}
	
	public Date getCrlThisUpdate() {
		return this.m_dtCrlThisUpdate;
	}
	
	public Date getCrlNextUpdate() {
		return this.m_dtCrlNextUpdate;
	}
	
	
	public String getSerialNo() {
		return this.m_strSerialNo;
	}
	
	public String getCertStatus() {
		return this.m_strCertStatus;
	}
	
	public void setOcspResponse ( OCSPResponse a_objOcspResponse ) {
		this.m_objOcspResponse = a_objOcspResponse;
	}
	
	public OCSPResponse getOcspResponse () {
		return this.m_objOcspResponse;
	}
	
	public void setStatusManager ( ASC_StatusManager a_objStatusManager ) {
		this.m_objStatusManager = a_objStatusManager;
	}
	
	public ASC_StatusManager getStatusManager () {
		return this.m_objStatusManager;
	}
	
}
