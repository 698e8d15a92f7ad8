package com.dalvovia.adss.common.cert;

/**
 * GlobalSign CertSafe settings of a local CA (account name, URL, alias of the TLS client
 * certificate) and the certificate whose status is to be reported.
 */
public class ASC_CertSafeSettingsVO {

	private String m_strCertSafeAccountName = null;
	private String m_strCertSafeUrl = null;
	private String m_strCertSafeSslCertificate = null;
	private String m_strCertificate = null;
	private String m_strRevocationReason = null;

	public String getCertSafeAccountName() {
		return m_strCertSafeAccountName;
	}
	public void setCertSafeAccountName(String a_strCertSafeAccountName) {
		m_strCertSafeAccountName = a_strCertSafeAccountName;
	}
	public String getCertSafeUrl() {
		return m_strCertSafeUrl;
	}
	public void setCertSafeUrl(String a_strCertSafeUrl) {
		m_strCertSafeUrl = a_strCertSafeUrl;
	}
	public String getCertSafeSslCertificate() {
		return m_strCertSafeSslCertificate;
	}
	public void setCertSafeSslCertificate(String a_strCertSafeSslCertificate) {
		m_strCertSafeSslCertificate = a_strCertSafeSslCertificate;
	}
	// certificate in PEM
	public String getCertificate() {
		return m_strCertificate;
	}
	public void setCertificate(String a_strCertificate) {
		m_strCertificate = a_strCertificate;
	}
	// revocation reason code, "8" (removeFromCRL) reinstates
	public String getRevocationReason() {
		return m_strRevocationReason;
	}
	public void setRevocationReason(String a_strRevocationReason) {
		m_strRevocationReason = a_strRevocationReason;
	}
}
