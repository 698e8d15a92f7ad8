/*
 * Holds the revocation-checking settings for certificates from non-registered CAs: a validation
 * policy name, OCSP request options, and the target for forwarding to a peer. The OCSP options
 * cover the nonce and service-locator extensions, request signing and its certificate, responder
 * revocation and authorisation checks, timeout and clock tolerance. It is a plain mutable bean
 * with no validation, so each getter returns whatever its setter last stored, defaulting to null,
 * false or 0.
 */
package com.dalvovia.adss.common.status;

public class ASC_NonRegisteredCaRevocationSetting {

	/**
	 * Candidate values for m_iPeerForwardingProtocol; they are static but not final.
	 */
	public static int m_iPeerXKMS = 0;
	public static int m_iPeerSCVP = 1;
	
	private String m_strNonRegisteredCaValidationPolicy;
	private String m_strOcspResponderAddress;
	private boolean m_bAddNonceExtension;
	private boolean m_bAddServiceLocatorExtension;
	private boolean m_bSignedOcspRequest;
	private String m_strSigningCertificate;
	private boolean m_bCheckResponderRevocation;
	private boolean m_bCheckOcspResponderAuthorized;
	private int m_iResponseTimeOut;
	private int m_iOcspResponseClockTolerance;

	/**
	 * Settable to m_iPeerXKMS (0) or m_iPeerSCVP (1), though the setter accepts any int; a new
	 * object starts at 0, the same value as m_iPeerXKMS.
	 */
	private int m_iPeerForwardingProtocol;
	private String m_strPeerProviderAddress;
	private String m_strPeerRequestSigningCertAlias;
	
	/**
	 * The pair named OcspResponder reads and writes m_strOcspResponderAddress.
	 */
	public String getOcspResponder() {
		return m_strOcspResponderAddress;
	}
	public void setOcspResponder(String ocspResponder) {
		m_strOcspResponderAddress = ocspResponder;
	}
	public boolean isAddNonceExtension() {
		return m_bAddNonceExtension;
	}
	public void setAddNonceExtension(boolean addNonceExtension) {
		m_bAddNonceExtension = addNonceExtension;
	}
	public boolean isAddServiceLocatorExtension() {
		return m_bAddServiceLocatorExtension;
	}
	public void setAddServiceLocatorExtension(boolean addServiceLocatorExtension) {
		m_bAddServiceLocatorExtension = addServiceLocatorExtension;
	}
	/**
	 * The pair named SignOcspRequest reads and writes m_bSignedOcspRequest.
	 */
	public boolean isSignOcspRequest() {
		return m_bSignedOcspRequest;
	}
	public void setSignOcspRequest(boolean signedOcspRequest) {
		m_bSignedOcspRequest = signedOcspRequest;
	}
	/**
	 * Stored as a plain string; nothing here resolves it to a certificate.
	 */
	public String getSigningCertificate() {
		return m_strSigningCertificate;
	}
	public void setSigningCertificate(String signingCertificate) {
		m_strSigningCertificate = signingCertificate;
	}
	public boolean isCheckResponderRevocation() {
		return m_bCheckResponderRevocation;
	}
	public void setCheckResponderRevocation(boolean checkResponderRevocation) {
		m_bCheckResponderRevocation = checkResponderRevocation;
	}
	public boolean isCheckOcspResponderAuthorized() {
		return m_bCheckOcspResponderAuthorized;
	}
	public void setCheckOcspResponderAuthorized(boolean checkOcspResponderAuthorized) {
		m_bCheckOcspResponderAuthorized = checkOcspResponderAuthorized;
	}
	public int getResponseTimeOut() {
		return m_iResponseTimeOut;
	}
	public void setResponseTimeOut(int responseTimeOut) {
		m_iResponseTimeOut = responseTimeOut;
	}
	public int getOcspResponseClockTolerance() {
		return m_iOcspResponseClockTolerance;
	}
	public void setOcspResponseClockTolerance(int ocspResponseClockTolerance) {
		m_iOcspResponseClockTolerance = ocspResponseClockTolerance;
	}
	/**
	 * The policy string is stored as given and stays null until set.
	 */
	public void setNonRegisteredCaValidationPolicy(	String a_strNonRegisteredCaValidationPolicy) {
		m_strNonRegisteredCaValidationPolicy = a_strNonRegisteredCaValidationPolicy;
	}
	public String getNonRegisteredCaValidationPolicy() {
		return m_strNonRegisteredCaValidationPolicy;
	}
	
	public void setPeerForwardingProtocol(int a_iPeerForwardingProtocol) {
		m_iPeerForwardingProtocol = a_iPeerForwardingProtocol;
	}
	public int getPeerForwardingProtocol() {
		return m_iPeerForwardingProtocol;
	}
	/**
	 * Address of the peer provider used together with the forwarding protocol; stored unchecked.
	 */
	public void setPeerProviderAddress(String a_strPeerProviderAddress) {
		m_strPeerProviderAddress = a_strPeerProviderAddress;
	}
	public String getPeerProviderAddress() {
		return m_strPeerProviderAddress;
	}
	public void setPeerRequestSigningCertAlias(String a_strPeerRequestSigningCertAlias) {
		m_strPeerRequestSigningCertAlias = a_strPeerRequestSigningCertAlias;
	}
	public String getPeerRequestSigningCertAlias() {
		return m_strPeerRequestSigningCertAlias;
	}
}
