package com.dalvovia.adss.common.cert;

import com.dalvovia.adss.common.ASC_TransportFactory;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.transporter.ASC_HttpTransporter;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * Client of the GlobalSign CertSafe service, which keeps the status of the certificates a CA
 * issues for an account. Calls authenticate by TLS client certificate and go to
 * &lt;CertSafe URL&gt;/accounts/&lt;account name&gt;/certificates.
 */
public class ASC_GlobalSignCertSafe {

	private ASC_LogManager m_objLogManager = null;
	private PrivateKey m_objSslKey = null;
	private X509Certificate [] m_objSslCerts = null;
	private String m_strCertSafeAccountName = null;
	private String m_strCertSafeUrl = null;

	public ASC_GlobalSignCertSafe(ASC_LogManager a_objLogManager) {
		m_objLogManager = a_objLogManager;
	}

	public void setSslKey(PrivateKey a_objSslKey) {
		m_objSslKey = a_objSslKey;
	}
	public void setSslClientCredentials(X509Certificate[] a_objSslCerts) {
		m_objSslCerts = a_objSslCerts;
	}
	public void setCertSafeAccountName(String a_strCertSafeAccountName) {
		m_strCertSafeAccountName = a_strCertSafeAccountName;
	}
	public void setCertSafeUrl(String a_strCertSafeUrl) {
		m_strCertSafeUrl = a_strCertSafeUrl != null && a_strCertSafeUrl.endsWith("/") ? a_strCertSafeUrl.substring(0, a_strCertSafeUrl.length() - 1) : a_strCertSafeUrl;
	}

	/**
	 * Lists the certificates of the account; returns the HTTP status (200 when listed).
	 */
	public int getCertificateList() throws Exception {
		ASC_HttpTransporter obj_transporter = getTransporter();
		obj_transporter.setRequestMethod(ASC_HttpTransporter.GET);
		return obj_transporter.send(new byte[0]);
	}

	/**
	 * Reports the status of a certificate (PEM): the status follows the revocation reason code
	 * (ASC_CommonUtil.getCertStatusByRevocationReason). Returns the HTTP status (200 or 201 when
	 * accepted).
	 */
	public int reportCertificateStatus(String a_strCertificate, String a_strStatus, String a_strRevocationReason) throws Exception {
		JsonObject obj_request = new JsonObject();
		obj_request.addProperty("certificate", a_strCertificate);
		obj_request.addProperty("status", a_strStatus);
		obj_request.addProperty("revocationReason", a_strRevocationReason);
		ASC_HttpTransporter obj_transporter = getTransporter();
		obj_transporter.setRequestMethod(ASC_HttpTransporter.POST);
		obj_transporter.setContentType("application/json");
		int i_status = obj_transporter.send(obj_request.toString().getBytes(StandardCharsets.UTF_8));
		m_objLogManager.logDebug("CertSafe response status : " + i_status);
		return i_status;
	}

	private ASC_HttpTransporter getTransporter() {
		String str_url = m_strCertSafeUrl + "/accounts/" + m_strCertSafeAccountName + "/certificates";
		m_objLogManager.logDebug("CertSafe address : " + str_url);
		ASC_HttpTransporter obj_transporter = ASC_TransportFactory.getHttpTransporter(str_url);
		obj_transporter.setSslClientCredentials(m_objSslKey, m_objSslCerts);
		obj_transporter.setRequestHeader("Accept", "application/json");
		return obj_transporter;
	}
}
