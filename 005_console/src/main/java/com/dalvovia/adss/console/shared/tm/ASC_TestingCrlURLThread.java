/*
 * Runs on its own thread to test a CRL location. It builds the CA certificate from the form,
 * downloads the CRL over LDAP or HTTP(S), and verifies it against either that CA certificate or
 * the trusted authority's certificate, depending on the form's issuer setting. Each stage writes a
 * numeric progress code to the form and copies it to the session attribute "ProgressCode", so
 * other requests on the same session can poll it while the thread runs. When verification throws
 * CRLException, it retries after re-encoding the bytes through ASN1, then after wrapping them in
 * PEM markers. Codes used are 0 start, 26 LDAP connected, 7 downloaded, 9 verified, 8 empty LDAP
 * result, 1 LDAP not connected, 31 verification failed and 10 setup or transport failure.
 */
package com.dalvovia.adss.console.shared.tm;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.ASC_TransportFactory;
import com.dalvovia.adss.common.crlmanager.stream.ASC_X509CRLProcessor;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.transporter.ASC_HttpTransporter;
import com.dalvovia.common.api.transporter.ASC_LdapTransporter;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.asn1.ASN1;
import iaik.x509.X509Certificate;

import java.security.PrivateKey;
import java.security.cert.CRLException;

import javax.servlet.http.HttpSession;

/**
 * Background thread that tests a CRL URL (LDAP or HTTP) by downloading and
 * verifying the CRL, publishing the progress code to the session.
 */
public class ASC_TestingCrlURLThread extends Thread {
	private ASC_LogManager m_logger = new ASC_LogManager(this.getClass());
	/**
	 * Two-way channel: supplies the mode, certificate bytes, issuer type and SSL client
	 * certificate alias, and receives every progress code; the session attribute always mirrors
	 * its latest value.
	 */
	private ASC_ManageTMForm obj_revocationsettingsForm = null;
	private ASC_ConsoleDAO m_objActionDAO = null;
	/**
	 * Passed unchanged to the LDAP transporter but multiplied by 60 before being given to the HTTP
	 * transporter.
	 */
	private int crlReqTimeOut = 0;
	/**
	 * The LDAP branch rewrites this field in place to escape spaces; the copy stored on the form
	 * keeps the URL as entered.
	 */
	private String str_url;
	/**
	 * Used only when the issuer setting is not "DIRECT"; its encoded certificate is decoded with
	 * ASC_Util.decode and parsed on each attempt that needs it.
	 */
	private TrustedAuthority objTrustedAuthority;
	/**
	 * Receives the same progress code as the form after every update, so a polling request can
	 * read progress without holding the form.
	 */
	private final HttpSession m_session;

	/**
	 * Only stores references; nothing is parsed or downloaded until the thread is started and run
	 * executes.
	 */
	public ASC_TestingCrlURLThread(ASC_ManageTMForm a_objManageTMActionForm, ASC_ConsoleDAO a_objActionDAO, final int a_iTimeout,
			final String a_strURL, final TrustedAuthority objTrustedAuthority, final HttpSession a_session) {
		this.obj_revocationsettingsForm = a_objManageTMActionForm;
		this.m_objActionDAO = a_objActionDAO;
		this.crlReqTimeOut = a_iTimeout;
		this.str_url = a_strURL;
		this.objTrustedAuthority = objTrustedAuthority;
		this.m_session = a_session;
	}

	public void run() {
		// Set before any parsing so the form shows which URL was tested even when the test fails
		// at the first step.
		obj_revocationsettingsForm.setUrlAddress(str_url);

		// Declared outside the try so both transport branches below can verify against the parsed
		// certificate.
		X509Certificate obj_cacertificate = null;
		X509Certificate objTrustedAuthorityCert = null;
		try {
			// In update mode, newly supplied certificate bytes take precedence over the previous
			// CA certificate. In any other mode the new certificate bytes are used. A parse
			// failure is logged and reported as a failed test (code 10).
			if (obj_revocationsettingsForm.getMode().equals("update")) {
				if (obj_revocationsettingsForm.getCertificateBytes() != null) { // certificate is changed at revocation settings
					obj_cacertificate = new X509Certificate(obj_revocationsettingsForm.getCertificateBytes());
				} else {
					obj_cacertificate = new X509Certificate(obj_revocationsettingsForm.getPrevCaCertificate());
				}
			} else {
				obj_cacertificate = new X509Certificate(obj_revocationsettingsForm.getCertificateBytes());
			}
		} catch (Exception e) {
			m_logger.logException("Exception  : ", e);
			// Returns right away, so no download is attempted when the CA certificate cannot be
			// built.
			obj_revocationsettingsForm.setProgressCode(10);
			m_session.setAttribute("ProgressCode", obj_revocationsettingsForm.getProgressCode());
			return;
		}
		m_logger.logDebug("CA certificate : " + obj_cacertificate.toString());
		m_logger.logDebug("Testing URL : " + str_url);
		m_logger.logDebug("CRL RequestTimeout : " + crlReqTimeOut);

		// Any URL whose scheme starts with "ldap", in any case, takes the LDAP path. Every other
		// URL goes through the HTTP transporter.
		if (str_url.toLowerCase().startsWith("ldap")) { // testing url is LDAP
			try {
				str_url = str_url.replaceAll(" ", "%20");

				m_logger.logDebug("Connecting to LDAP server ");
				obj_revocationsettingsForm.setProgressCode(0);
				m_session.setAttribute("ProgressCode", obj_revocationsettingsForm.getProgressCode());
				// The pause keeps each code visible to pollers for about a second; an
				// InterruptedException here or at any later sleep lands in the outer catch and
				// reports code 10.
				sleep(1000);

				ASC_LdapTransporter obj_ldap = new ASC_LdapTransporter(str_url);
				obj_ldap.setTimeout(crlReqTimeOut);

				// A failed connection does not throw; it ends with code 1 and skips the download.
				if (obj_ldap.isConnected()) {

					obj_revocationsettingsForm.setProgressCode(26);
					m_session.setAttribute("ProgressCode", obj_revocationsettingsForm.getProgressCode());
					sleep(1000);

					byte byte_CRL[] = null;

					byte_CRL = obj_ldap.download();

					// Perform verification on the CRL
					if ((byte_CRL != null) && (byte_CRL.length > 0)) {
						obj_revocationsettingsForm.setProgressCode(7);
						m_session.setAttribute("ProgressCode", obj_revocationsettingsForm.getProgressCode());
						sleep(1000);
						m_logger.logDebug("Connected to LDAP server and downloded CRL successfully ");
						m_logger.logDebug("First element size (bytes)  : " + ((byte_CRL != null) ? "" + byte_CRL.length : "CRL N/A"));
						m_logger.logDebug("First element size (bytes)  : " + ((byte_CRL != null) ? "" + byte_CRL.length : "CRL N/A"));

						ASC_X509CRLProcessor obj_crlProcessor = null;
						// Case-sensitive match on "DIRECT"; any other value selects the trusted
						// authority certificate, and a null setting throws here and ends with code
						// 10 via the outer catch.
						if (obj_revocationsettingsForm.getIssueCRL().equals("DIRECT")) {
							m_logger.logDebug("LDAP: direct CRL issuer is using ");
							obj_crlProcessor = new ASC_X509CRLProcessor(byte_CRL, obj_cacertificate);

						} else {
							m_logger.logDebug("LDAP: Indirect CRL issuer is using ");
							// This parse sits outside the verification try, so a bad trusted
							// authority certificate reports 10 rather than 31.
							objTrustedAuthorityCert = new X509Certificate(ASC_Util.decode(objTrustedAuthority.getCertificate()));
							obj_crlProcessor = new ASC_X509CRLProcessor(byte_CRL, objTrustedAuthorityCert);

						}
						// Only CRLException leads to the re-encoding retries; any other failure
						// from the first verification goes straight to code 31.
						try {
							m_logger.logDebug("Processing CRL ");
							obj_crlProcessor.verifyCRL();
							obj_revocationsettingsForm.setProgressCode(9);
							m_session.setAttribute("ProgressCode", obj_revocationsettingsForm.getProgressCode());
							sleep(1000);
							m_logger.logDebug("CRL verified successfully");
						} catch (CRLException cex) {
							// Attempt to construct CRL again as either it is ASN.1 or PEM encoded CRL.
							try {
								// Check if CRL is less than or equals to 1 MB only.
								if (byte_CRL.length <= 1024 * 1024) {
									m_logger.logDebug("Constructing ASN1 for downloaded CRL");
									// The bytes are parsed by the ASN1 class and written back out,
									// and a new processor is built because the previous one was
									// made from the bytes that failed.
									ASN1 obj_asn1 = new ASN1(byte_CRL);
									byte_CRL = obj_asn1.toByteArray();
									m_logger.logDebug("PEM encoded CRL size: " + byte_CRL.length);

									if (obj_revocationsettingsForm.getIssueCRL().equals("DIRECT")) {
										m_logger.logDebug("LDAP: direct CRL issuer is using ");
										obj_crlProcessor = new ASC_X509CRLProcessor(byte_CRL, obj_cacertificate);

									} else {
										m_logger.logDebug("LDAP: Indirect CRL issuer is using ");
										objTrustedAuthorityCert = new X509Certificate(ASC_Util.decode(objTrustedAuthority.getCertificate()));
										obj_crlProcessor = new ASC_X509CRLProcessor(byte_CRL, objTrustedAuthorityCert);

									}

									// A CRLException here is caught by the Exception handler
									// below, which moves on to the PEM-wrapping attempt.
									obj_crlProcessor.verifyCRL();
									obj_revocationsettingsForm.setProgressCode(9);
									m_session.setAttribute("ProgressCode", obj_revocationsettingsForm.getProgressCode());
									sleep(1000);
									m_logger.logDebug("CRL verified successfully");
								} else
								{
									m_logger.logDebug(
											"CRL size is greater than 1 MB, if it is PEM encoded then it would be rejected by the system");
									obj_revocationsettingsForm.setProgressCode(31);
									m_session.setAttribute("ProgressCode", obj_revocationsettingsForm.getProgressCode());
									m_logger.logError("CRL format not recognised or a PEM encoded CRL greater than 1 MB is encountered");
								}
							} catch (Exception bex) {
								// if all above of it does not work then it is BASE64 CRL
								m_logger.logDebug("Constructing BASE64 for downloaded CRL");
								try {
									// Uses the platform default charset. If the ASN1 step above
									// parsed but verification still failed, byte_CRL already holds
									// the re-encoded bytes, and those are what get wrapped here.
									String str_base64 = new String(byte_CRL);
									// Adds PEM header and footer lines around the raw text so the
									// ASN1 parser can read a bare base64 body as a PEM block.
									str_base64 = "-----BEGIN X509 CRL-----\n" + str_base64 + "\n-----END X509 CRL-----";
									byte_CRL = str_base64.getBytes();
									ASN1 obj_asn1 = new ASN1(byte_CRL);
									byte_CRL = obj_asn1.toByteArray();
									m_logger.logDebug("PEM base64 encoded CRL size: " + byte_CRL.length);

									if (obj_revocationsettingsForm.getIssueCRL().equals("DIRECT")) {
										m_logger.logDebug("LDAP: direct CRL issuer is using ");
										obj_crlProcessor = new ASC_X509CRLProcessor(byte_CRL, obj_cacertificate);

									} else {
										m_logger.logDebug("LDAP: Indirect CRL issuer is using ");
										objTrustedAuthorityCert = new X509Certificate(ASC_Util.decode(objTrustedAuthority.getCertificate()));
										obj_crlProcessor = new ASC_X509CRLProcessor(byte_CRL, objTrustedAuthorityCert);

									}

									obj_crlProcessor.verifyCRL();
									obj_revocationsettingsForm.setProgressCode(9);
									m_session.setAttribute("ProgressCode", obj_revocationsettingsForm.getProgressCode());
									sleep(1000);
									m_logger.logDebug("CRL verified successfully");
								} catch (Exception ex) {
									// Last fallback: every failure in the PEM attempt ends the
									// test with code 31.
									obj_revocationsettingsForm.setProgressCode(31);
									m_session.setAttribute("ProgressCode", obj_revocationsettingsForm.getProgressCode());
									m_logger.logException("CRL verification failed", ex);
								}
							}
						} catch (Exception ex) {
							obj_revocationsettingsForm.setProgressCode(31);
							m_session.setAttribute("ProgressCode", obj_revocationsettingsForm.getProgressCode());
							m_logger.logException("CRL verification failed", ex);
						}
					} else {
						// A null or zero-length LDAP result is reported as code 8 rather than as
						// an exception.
						obj_revocationsettingsForm.setProgressCode(8);
						m_session.setAttribute("ProgressCode", obj_revocationsettingsForm.getProgressCode());
						sleep(1000);
						m_logger.logDebug("No CRL found from the specified URL");
					}
				} else {
					obj_revocationsettingsForm.setProgressCode(1);
					m_session.setAttribute("ProgressCode", obj_revocationsettingsForm.getProgressCode());
				}
			} catch (Exception ex) {
				// Catches anything thrown in the LDAP branch outside the verification handlers,
				// including transporter creation, download and certificate parsing.
				obj_revocationsettingsForm.setProgressCode(10);
				m_session.setAttribute("ProgressCode", obj_revocationsettingsForm.getProgressCode());
				m_logger.logException("Testing URL is failed", ex);
			}

		} else {// protocol is not ldap

			try {
				obj_revocationsettingsForm.setProgressCode(0);
				m_session.setAttribute("ProgressCode", obj_revocationsettingsForm.getProgressCode());
				sleep(1000);

				// From here the HTTP branch handles every URL whose lower-cased form does not
				// start with "ldap".
				ASC_HttpTransporter obj_httpTransporter = ASC_TransportFactory.getHttpTransporter(str_url);

				// Matches "https:" anywhere in the string, not only as the scheme prefix.
				if (str_url.contains("https:")) { // Testing url is over ssl
					m_logger.logDebug("Testing url over ssl : " + str_url);

					// check if ssl client certificate is selected or not
					if ((obj_revocationsettingsForm.getSslClientCertificate() != null) && (!obj_revocationsettingsForm.getSslClientCertificate().equalsIgnoreCase(""))) {

						try {
							// Chain and key are both read for the selected alias at index 0; any
							// keystore failure is rethrown to the outer catch and reported as code
							// 10.
							X509Certificate[] objArr_x509Certificate = ASC_KeyStoreManager.getCertificateChain(obj_revocationsettingsForm.getSslClientCertificate(), 0);
							PrivateKey obj_pvtKey = ASC_KeyStoreManager.getPrivateKeyImpl(obj_revocationsettingsForm.getSslClientCertificate(), 0, null);
							obj_httpTransporter.setSslClientCredentials(obj_pvtKey, objArr_x509Certificate);
						} catch (Exception ex) {
							throw ex;
						}
					}

				}
				obj_httpTransporter.setContentType("text/html");
				obj_httpTransporter.setRequestMethod(1);
				// Scales the configured value by 60, so a setting of 2 is passed as 120.
				obj_httpTransporter.setTimeout(crlReqTimeOut * 60);
				byte byte_CRL[] = null;

				m_logger.logDebug("CRL is downloading ... ");

				byte_CRL = obj_httpTransporter.download();
				m_logger.logDebug("CRL is downloaded successfully");

				// Perform verification on the CRL
				if ((byte_CRL != null) && (byte_CRL.length > 0)) {
					obj_revocationsettingsForm.setProgressCode(7);
					m_session.setAttribute("ProgressCode", obj_revocationsettingsForm.getProgressCode());
					sleep(1000);

					byte_CRL = obj_httpTransporter.getResponseBody();

					m_logger.logDebug("Downloaded file size (bytes)  : " + ((byte_CRL != null) ? "" + byte_CRL.length : "CRL N/A"));
					ASC_X509CRLProcessor obj_crlProcessor = null;

					if (obj_revocationsettingsForm.getIssueCRL().equals("DIRECT")) {
						m_logger.logDebug("HttpTransporter: direct CRL issuer is using ");
						obj_crlProcessor = new ASC_X509CRLProcessor(byte_CRL, obj_cacertificate);
					} else {
						m_logger.logDebug("HttpTransporter: Indirect CRL issuer is using ");
						// As in the LDAP branch, this parse is outside the verification try, so a
						// failure here ends with code 10.
						objTrustedAuthorityCert = new X509Certificate(ASC_Util.decode(objTrustedAuthority.getCertificate()));
						obj_crlProcessor = new ASC_X509CRLProcessor(byte_CRL, objTrustedAuthorityCert);
					}

					m_logger.logDebug("Processing CRL ");
					// Same fallback order as the LDAP branch: direct verification, then ASN1
					// re-encoding up to 1 MB, then PEM wrapping; any unrecovered failure yields
					// 31.
					try {
						obj_crlProcessor.verifyCRL();
						obj_revocationsettingsForm.setProgressCode(9);
						m_session.setAttribute("ProgressCode", obj_revocationsettingsForm.getProgressCode());
						sleep(1000);
						m_logger.logDebug("CRL is verified successfully");
					} catch (CRLException cex) {
						// Attempt to construct CRL again as either it is ASN.1 or PEM encoded CRL.
						try {
							// Check if CRL is less than or equals to 1 MB only.
							if (byte_CRL.length <= 1024 * 1024) {
								m_logger.logDebug("Constructing ASN1 for downloaded CRL");
								ASN1 obj_asn1 = new ASN1(byte_CRL);
								byte_CRL = obj_asn1.toByteArray();
								m_logger.logDebug("PEM encoded CRL size: " + byte_CRL.length);

								if (obj_revocationsettingsForm.getIssueCRL().equals("DIRECT")) {
									m_logger.logDebug("LDAP: direct CRL issuer is using ");
									obj_crlProcessor = new ASC_X509CRLProcessor(byte_CRL, obj_cacertificate);

								} else {
									m_logger.logDebug("LDAP: Indirect CRL issuer is using ");
									objTrustedAuthorityCert = new X509Certificate(ASC_Util.decode(objTrustedAuthority.getCertificate()));
									obj_crlProcessor = new ASC_X509CRLProcessor(byte_CRL, objTrustedAuthorityCert);

								}

								obj_crlProcessor.verifyCRL();
								obj_revocationsettingsForm.setProgressCode(9);
								m_session.setAttribute("ProgressCode", obj_revocationsettingsForm.getProgressCode());
								sleep(1000);
								m_logger.logDebug("CRL verified successfully");
							} else {
								// Over the 1,048,576-byte limit no retry is made and the result is
								// 31.
								m_logger.logDebug("CRL size is greater than 1 MB, if it is PEM encoded then it would be rejected by the system");
								obj_revocationsettingsForm.setProgressCode(31);
								m_session.setAttribute("ProgressCode", obj_revocationsettingsForm.getProgressCode());
							}
						} catch (Exception bex) {
							// if all above of it does not work then it is BASE64 CRL
							m_logger.logDebug("Constructing BASE64 for downloaded CRL");
							try {
								// Wraps whatever bytes are current, which may already be the ASN1
								// re-encoding if that step parsed but failed verification.
								String str_base64 = new String(byte_CRL);
								str_base64 = "-----BEGIN X509 CRL-----\n" + str_base64 + "\n-----END X509 CRL-----";
								byte_CRL = str_base64.getBytes();
								ASN1 obj_asn1 = new ASN1(byte_CRL);
								byte_CRL = obj_asn1.toByteArray();
								m_logger.logDebug("PEM base64 encoded CRL size: " + byte_CRL.length);

								if (obj_revocationsettingsForm.getIssueCRL().equals("DIRECT")) {
									m_logger.logDebug("LDAP: direct CRL issuer is using ");
									obj_crlProcessor = new ASC_X509CRLProcessor(byte_CRL, obj_cacertificate);

								} else {
									m_logger.logDebug("LDAP: Indirect CRL issuer is using ");
									objTrustedAuthorityCert = new X509Certificate(ASC_Util.decode(objTrustedAuthority.getCertificate()));
									obj_crlProcessor = new ASC_X509CRLProcessor(byte_CRL, objTrustedAuthorityCert);

								}

								obj_crlProcessor.verifyCRL();
								obj_revocationsettingsForm.setProgressCode(9);
								m_session.setAttribute("ProgressCode", obj_revocationsettingsForm.getProgressCode());
								sleep(1000);
								m_logger.logDebug("CRL verified successfully");
							} catch (Exception ex) {
								// Ends the PEM attempt with 31 whatever the cause.
								obj_revocationsettingsForm.setProgressCode(31);
								m_session.setAttribute("ProgressCode", obj_revocationsettingsForm.getProgressCode());
								m_logger.logException("CRL verification failed", ex);
							}
						}
					} catch (Exception ex) {
						// Non-CRLException failures from the first verification go straight to 31
						// with no retries.
						obj_revocationsettingsForm.setProgressCode(31);
						m_session.setAttribute("ProgressCode", obj_revocationsettingsForm.getProgressCode());
						m_logger.logException("CRL verification failed", ex);
					}
				} else {
					// Unlike the LDAP branch's code 8, an empty HTTP download is thrown so the
					// outer catch reports it as 10.
					throw new Exception("Failed to download CRL File");
				}
			} catch (Exception ex) {
				// Covers transporter creation, SSL credential loading, download errors,
				// interrupted sleeps and certificate parsing outside the verification handlers.
				obj_revocationsettingsForm.setProgressCode(10);
				m_session.setAttribute("ProgressCode", obj_revocationsettingsForm.getProgressCode());
				m_logger.logException("Testing URL is failed", ex);
			}

		}

	}

}
