/*
 * Holds the validation data for one signature in a document security store: a signature key,
 * certificates, CRLs, OCSP responses, their reference arrays and a date-time string, each set and
 * read through plain accessors.
 */
package com.dalvovia.common.api.pdf.vo;

import java.util.List;

public class SignatureValidationInformation {

	/**
	 * DocumentSecurityStore.getSignatureValidInfo decodes these bytes with the platform charset
	 * and picks this entry when the text contains the value ASC_Util.getHashedHexValue gives for
	 * the signature searched for.
	 */
	private byte[] m_byteArrSignature;
	private List<byte[]> m_listCerts;
	private List<byte[]> m_listCrls;
	private List<byte[]> m_listOcspResponses;
	private int[] m_iCertsRefs;
	private int[] m_iCrlsRefs;
	private int[] m_iOcspResponseRefs;
	/**
	 * Kept as a string; no format is checked here.
	 */
	private String m_strDateTime;

	/**
	 * Lists and arrays are stored as given, not copied, so later changes by the caller show
	 * through the getters.
	 */
	public void setCerts(List<byte[]> a_listCerts) {
		this.m_listCerts = a_listCerts;
	}

	public List<byte[]> getCerts() {
		return m_listCerts;
	}

	public void setCrls(List<byte[]> a_listCrls) {
		this.m_listCrls = a_listCrls;
	}

	public List<byte[]> getCrls() {
		return m_listCrls;
	}

	public void setOcspResponses(List<byte[]> a_listOcspResponses) {
		this.m_listOcspResponses = a_listOcspResponses;
	}

	public List<byte[]> getOcspResponses() {
		return m_listOcspResponses;
	}

	public int[] getCertsRefs() {
		return m_iCertsRefs;
	}

	public int[] getCrlsRefs() {
		return m_iCrlsRefs;
	}

	public int[] getOcspResponseRefs() {
		return m_iOcspResponseRefs;
	}

	public void setCertsRefs(int[] a_iCertsRefs) {
		this.m_iCertsRefs = a_iCertsRefs;
	}

	public void setCrlsRefs(int[] a_iCrlsRefs) {
		this.m_iCrlsRefs = a_iCrlsRefs;
	}

	public void setOcspResponseRefs(int[] a_iOcspResponseRefs) {
		this.m_iOcspResponseRefs = a_iOcspResponseRefs;
	}

	public void setDateTime(String a_strDateTime) {
		this.m_strDateTime = a_strDateTime;
	}

	public String getDateTime() {
		return m_strDateTime;
	}

	public void setSignature(byte[] a_byteArrSignature) {
		this.m_byteArrSignature = a_byteArrSignature;
	}

	public byte[] getSignature() {
		return m_byteArrSignature;
	}

}
