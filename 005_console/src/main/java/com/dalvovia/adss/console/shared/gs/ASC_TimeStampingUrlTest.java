/*
 * Runs one test timestamp request against a time stamping authority on its own thread and reports
 * the outcome only through an integer progress code, written both to the form and to the session
 * attribute "ProgressCode". The run method hashes the supplied string with the chosen digest,
 * builds a TimeStampReq, optionally loads an SSL client key and chain from the key store, posts
 * the encoded request over HTTP and then interprets the PKI status of the response. A granted
 * response is further checked by verifying the token signature and building trust with
 * ASC_TrustManager. When a stored TimeStampingAuthority is present, its settings are used in place
 * of the individual string fields; the second constructor leaves it null, so the string fields
 * drive the request. Callers start the thread and read the session attribute to follow progress.
 */
package com.dalvovia.adss.console.shared.gs;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.ASC_TransportFactory;
import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.database.TimeStampingAuthority;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.transporter.ASC_HttpTransporter;
import com.dalvovia.common.meta.calta.HouseKeeper;

import iaik.asn1.ObjectID;
import iaik.asn1.structures.AlgorithmID;
import iaik.tsp.MessageImprint;
import iaik.tsp.TimeStampReq;
import iaik.tsp.TimeStampResp;

import java.math.BigInteger;
import java.net.URL;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.servlet.http.HttpSession;

/**
 * ASC_TimeStampingUrlTest class provides functionality to test either
 * configured time stamping authority (TSA) by the user or URL provided by the
 * user.
 * 
 */
public class ASC_TimeStampingUrlTest extends Thread {

	/**
	 * Address, policy, timeout, flag, credential and client certificate fields are set only by the
	 * second constructor and stay null otherwise; run reads them only when
	 * m_objTimeStampingAuthority is null.
	 */
	private String m_strServerAddress;
	private String m_strPolicyId;
	private String m_strSslClientCert;
	private String m_strTimeOut;
	private String m_strIncludeNonce;
	private String m_strReqCert;
	private String m_strRevCert;
	private String m_strAuthUser;
	private String m_strAuthPassword;
	private String m_strAuthScheme;
	private String m_strHashAlgorithm;

	private final ASC_LogManager m_logger = new ASC_LogManager(getClass());
	/**
	 * Null when built by the second constructor; run checks it twice to choose between stored
	 * settings and the individual string fields.
	 */
	private TimeStampingAuthority m_objTimeStampingAuthority;
	/**
	 * Data whose digest is sent; only the hash ever leaves this object, never these bytes.
	 */
	private final byte[] m_bytesTsa;
	private final ASC_ManageTimestampingForm m_tsaActionForm;
	private final HttpSession m_session;

	/**
	 * Constructs ASC_TimeStampingUrlTest object using provided parameters.
	 * 
	 * @param str_tsa a {@code String} representing tsa string data
	 * @param aTimeStampingAuthority {@code TimeStampingAuthority} object
	 *            representing time stamping authority
	 * @param obj_tsaActionForm a {@code ASC_ManageTimestampingForm} object
	 *            representing action form data
	 * @param a_hashAlgorithm {@code String} representing hash algorithm
	 * @param a_session {@code HttpSession} object
	 */
	public ASC_TimeStampingUrlTest(String str_tsa, TimeStampingAuthority aTimeStampingAuthority,
			ASC_ManageTimestampingForm obj_tsaActionForm, String a_hashAlgorithm,
			HttpSession a_session) {
		super();
		// getBytes uses the platform default charset, so the same string can yield a different
		// digest on a host with another default encoding.
		this.m_bytesTsa = str_tsa.getBytes();
		this.m_objTimeStampingAuthority = aTimeStampingAuthority;
		this.m_tsaActionForm = obj_tsaActionForm;
		this.m_strHashAlgorithm = a_hashAlgorithm;
		this.m_session = a_session;
	}

	/**
	 * Constructs ASC_TimeStampingUrlTest object using provided parameters.
	 * 
	 * @param str_tsa a {@code String} representing tsa string data
	 * @param a_tsaActionForm a {@code ASC_ManageTimestampingForm} object
	 *            representing action form data
	 * @param a_strServerAddress a {@code String} representing server address
	 * @param a_strPolicyId a {@code String} representing policy id
	 * @param a_strSslClientCert a {@code String} representing SSL client
	 *            certificate
	 * @param a_strTimeOut a {@code String} representing time out
	 * @param a_strIncludeNonce a {@code String} representing {@code boolean}
	 *            flag value
	 * @param a_strReqCert a {@code String} representing {@code boolean} flag
	 *            value
	 * @param a_strRevCert a {@code String} representing {@code boolean} flag
	 *            value
	 * @param a_session {@code HttpSession} object
	 */
	public ASC_TimeStampingUrlTest(String str_tsa, ASC_ManageTimestampingForm a_tsaActionForm,
			String a_strServerAddress, String a_strPolicyId, String a_strSslClientCert,
			String a_strTimeOut, String a_strIncludeNonce, String a_strReqCert,
			String a_strRevCert, String a_userId, String a_password, String a_authScheme,
			String a_hashAlgorithm, HttpSession a_session) {
		super();
		this.m_strServerAddress = a_strServerAddress;
		this.m_strPolicyId = a_strPolicyId;
		this.m_strSslClientCert = a_strSslClientCert;
		this.m_strTimeOut = a_strTimeOut;
		this.m_strIncludeNonce = a_strIncludeNonce;
		this.m_strReqCert = a_strReqCert;
		this.m_strRevCert = a_strRevCert;
		this.m_bytesTsa = str_tsa.getBytes();
		this.m_tsaActionForm = a_tsaActionForm;
		this.m_strAuthUser = a_userId;
		this.m_strAuthPassword = a_password;
		this.m_strAuthScheme = a_authScheme;
		this.m_strHashAlgorithm = a_hashAlgorithm;
		this.m_session = a_session;
	}

	/**
	 * Runs this object.
	 */
	@Override
	public void run() {

		String str_tsaServer = "";
		String str_authHost = null;
		// Stays 0 unless authentication is configured; URL.getPort returns -1 for an address
		// without an explicit port, and that -1 is what reaches setProxy.
		int i_authPort = 0;
		String str_authUser = null;
		String str_authPassword = null;
		String str_authScheme = null;

		try {
			PrivateKey m_sslPvtKey = null;
			X509Certificate[] m_sslCertChain = null;

			// Null, empty or unrecognised names fall back to SHA-256 inside getHashAlgorithm, so
			// this never returns null.
			AlgorithmID algorithmID = getHashAlgorithm();

			m_logger.logInfo("Hash Algorithm: " + algorithmID.getName());

			byte[] byteArr_hashedMessage = MessageImprint.calculateHash(m_bytesTsa,
					algorithmID);

			MessageImprint obj_messageImprint = new MessageImprint(algorithmID,
					byteArr_hashedMessage);

			TimeStampReq obj_timeStampReq = new TimeStampReq();
			obj_timeStampReq.setMessageImprint(obj_messageImprint);

			if (m_objTimeStampingAuthority != null) {

				// An empty policy id is skipped so no policy OID is put into the request; a
				// malformed one makes ObjectID fail and ends the run through the outer catch with
				// code 16.
				if (m_objTimeStampingAuthority.getPolicyId() != null
						&& !m_objTimeStampingAuthority.getPolicyId().equals("")) {
					obj_timeStampReq.setTSAPolicyID(new ObjectID(m_objTimeStampingAuthority
							.getPolicyId()));
				}
				// The stored flag must equal "TRUE" exactly, unlike the direct-entry branch, which
				// accepts any case of "true".
				if (m_objTimeStampingAuthority.getSetNonce() != null
						&& !m_objTimeStampingAuthority.getSetNonce().equals("")
						&& m_objTimeStampingAuthority.getSetNonce().equals("TRUE")) {
					// The nonce is the current time in milliseconds, so two requests built in the
					// same millisecond carry the same nonce.
					obj_timeStampReq.setNonce(new BigInteger(String.valueOf(new Date().getTime())));
				}
				if (m_objTimeStampingAuthority.getRequireCertificate() != null
						&& !m_objTimeStampingAuthority.getRequireCertificate().equals("")
						&& m_objTimeStampingAuthority.getRequireCertificate().equals("TRUE")) {
					obj_timeStampReq.setCertReq(true);
				}

				// The id of the stored SSL client certificate doubles as the key store alias for
				// both the private key and its chain.
				if (m_objTimeStampingAuthority.getServiceCertificateSSLClientCert() != null) {

					// Get SSL enable certificate information
					String a_strCetAlies = m_objTimeStampingAuthority
							.getServiceCertificateSSLClientCert().getId();
					m_sslPvtKey = ASC_KeyStoreManager
							.getPrivateKeyImpl(a_strCetAlies, 0, null);
					m_sslCertChain = ASC_KeyStoreManager.getCertificateChain(a_strCetAlies, 0);
				}

			} else {
				// Direct-entry branch: flags are compared case-insensitively, so "True" and "TRUE"
				// both enable nonce or certificate request.
				if (m_strPolicyId != null && !m_strPolicyId.equals("")) {
					obj_timeStampReq.setTSAPolicyID(new ObjectID(m_strPolicyId));
				}
				if (m_strIncludeNonce != null && m_strIncludeNonce.equalsIgnoreCase("true")) {
					obj_timeStampReq.setNonce(new BigInteger(String.valueOf(new Date().getTime())));
				}
				if (m_strReqCert != null && m_strReqCert.equalsIgnoreCase("true")) {
					obj_timeStampReq.setCertReq(true);
				}

				// "NONE" or an empty value means no client authentication; key and chain then stay
				// null and are passed as null to setSslClientCredentials.
				if (m_strSslClientCert != null
						&& !m_strSslClientCert.equalsIgnoreCase("NONE")
						&& !m_strSslClientCert.equalsIgnoreCase("")) {
					m_sslPvtKey = ASC_KeyStoreManager.getPrivateKeyImpl(m_strSslClientCert, 0, null);
					m_sslCertChain = ASC_KeyStoreManager.getCertificateChain(m_strSslClientCert, 0);
				}
			}

			// set Progress Code
			m_tsaActionForm.setProgressCode(0);
			// Code 0 is published before any network call, so a poller sees progress even if the
			// connection later hangs; an interrupt during sleep is caught by the outer catch and
			// yields code 16.
			m_session.setAttribute("ProgressCode", m_tsaActionForm.getProgressCode());
			sleep(1000);

			ASC_HttpTransporter obj_transporter;

			if (m_objTimeStampingAuthority != null) {
				obj_transporter = ASC_TransportFactory.getHttpTransporter(m_objTimeStampingAuthority.getAddress());
				// The stored timeout is used as is, while the direct-entry branch below falls back
				// to 30 when the field is null or empty.
				obj_transporter.setTimeout(m_objTimeStampingAuthority.getResponseTimeOut());
				str_tsaServer = m_objTimeStampingAuthority.getAddress();
				if (m_objTimeStampingAuthority.getUserId() != null
						&& !m_objTimeStampingAuthority.getUserId().isEmpty()) {
					URL obj_url = new URL(m_objTimeStampingAuthority.getAddress());
					str_authHost = obj_url.getHost();
					i_authPort = obj_url.getPort();
					str_authUser = m_objTimeStampingAuthority.getUserId();
					str_authScheme = m_objTimeStampingAuthority.getAuthScheme();
					// The stored authority's password is read from HouseKeeper under
					// "TSA_CREDENTIALS_" plus the record id, not from the record itself.
					str_authPassword = HouseKeeper.getHouseRecord("TSA_CREDENTIALS_"
							+ m_objTimeStampingAuthority.getId(),
							"SECURE_INFO");
				}
			} else {
				obj_transporter = ASC_TransportFactory.getHttpTransporter(m_strServerAddress);
				int i_timaOut = 30;
				if (m_strTimeOut != null && !m_strTimeOut.equalsIgnoreCase("")) {
					// A non-numeric timeout throws NumberFormatException, a subclass of
					// IllegalArgumentException, so it lands in the first catch below and is logged
					// with the policy OID message.
					i_timaOut = Integer.parseInt(m_strTimeOut);
				}
				obj_transporter.setTimeout(i_timaOut);
				str_tsaServer = m_strServerAddress;
				if (m_strAuthUser != null && !m_strAuthUser.isEmpty()) {
					URL obj_url = new URL(m_strServerAddress);
					str_authHost = obj_url.getHost();
					i_authPort = obj_url.getPort();
					str_authUser = m_strAuthUser;
					str_authScheme = m_strAuthScheme;
					str_authPassword = m_strAuthPassword;
				}
			}

			// Set Proxy Authentication
			if (str_authUser != null && !str_authUser.isEmpty()) {
				boolean b_isAuthDigest = false;
				if (str_authScheme != null) {
					// Only "DIGEST", in any case, selects digest; a null or any other scheme
					// leaves b_isAuthDigest false.
					b_isAuthDigest = str_authScheme.equalsIgnoreCase("DIGEST");
				}

				int i_authType = 1;

				obj_transporter.setProxy(i_authType, str_authHost, i_authPort,
						str_authUser, str_authPassword, b_isAuthDigest);
				obj_transporter.setServerAuth(true);
			}

			// Request is sent with the standard timestamp-query media type and a fixed User-agent
			// header.
			obj_transporter.setContentType("application/timestamp-query");
			obj_transporter.setRequestMethod(2);
			obj_transporter.setRequestHeader("User-agent", "application/dalvovia-adss");
			obj_transporter.setSslClientCredentials(m_sslPvtKey, m_sslCertChain);

			m_logger.logInfo("Sending timestamp request to TSA server: " + str_tsaServer);
			// send returns the HTTP status; only 200 leads to parsing the body as a TimeStampResp.
			int i_status = obj_transporter.send(obj_timeStampReq.getEncoded());

			if (i_status == 200) {
				TimeStampResp obj_timeStampResp = new TimeStampResp(
						obj_transporter.getResponseBody());
				// Status 0 is the granted case; only this branch verifies the token, and the other
				// values map to separate progress codes.
				if (obj_timeStampResp.getPKIStatusInfo().getPKIStatus().getStatus() == 0) {
					// Set Progress Code
					m_tsaActionForm.setProgressCode(14);
					m_session.setAttribute("ProgressCode", m_tsaActionForm.getProgressCode());
					sleep(1000);

					m_logger.logInfo("Timestamp response received successfully");

					try {
						m_logger.logInfo("Verifying timestamp response...");
						iaik.x509.X509Certificate obj_tsaSigningCert = null;
						java.security.cert.X509Certificate cert_tsaCert = obj_timeStampResp
								.getTimeStampToken()
								.getSigningCertificate();

						// A token without a signing certificate cannot be verified, so this
						// reports code 47 without throwing.
						if (cert_tsaCert == null) {
							m_tsaActionForm.setProgressCode(47);
							m_session.setAttribute("ProgressCode", m_tsaActionForm.getProgressCode());
							m_logger.logInfo("TSA certificate not found in the timestamp token.");
						} else {
							// Get TSA certificate from response
							obj_tsaSigningCert = new iaik.x509.X509Certificate(cert_tsaCert.getEncoded());

							// verify token
							obj_timeStampResp.getTimeStampToken().verifyTimeStampToken(
									obj_tsaSigningCert);

							ASC_TrustManager obj_trustMngr;
							// Trust is built from every certificate embedded in the token when any
							// are present, otherwise from the signing certificate alone.
							if (obj_timeStampResp.getTimeStampToken().getCertificates() != null) {
								// Get certificates from response
								iaik.x509.X509Certificate[] arr_cert = new iaik.x509.X509Certificate[obj_timeStampResp
										.getTimeStampToken().getCertificates().length];
								for (int i = 0; i < obj_timeStampResp.getTimeStampToken()
										.getCertificates().length; i++) {
									obj_tsaSigningCert = new iaik.x509.X509Certificate(obj_timeStampResp.getTimeStampToken()
											.getCertificates()[i].getEncoded());
									arr_cert[i] = obj_tsaSigningCert;
								}

								obj_trustMngr = new ASC_TrustManager(arr_cert);
							} else {
								iaik.x509.X509Certificate[] arr_cert = new iaik.x509.X509Certificate[1];
								arr_cert[0] = obj_tsaSigningCert;
								obj_trustMngr = new ASC_TrustManager(arr_cert);
							}
							obj_trustMngr.setLogManager(m_logger);
							obj_trustMngr.setTrustPurpose("TSA");

							// A failed trust build is turned into an exception so it shares the
							// catch below and the same code 47 as a failed signature check.
							if (obj_trustMngr.buildTrust()) {
								// Set Progress Code
								m_tsaActionForm.setProgressCode(15);
								m_session.setAttribute("ProgressCode", m_tsaActionForm.getProgressCode());

								m_logger.logInfo("Timestamp verified successfully using local Trust Anchors");
							} else {
								throw new Exception(
										"Trust building failed with local Trust Anchors");
							}
						}
					} catch (Exception ex) {
						// Verification errors are handled here and do not reach the outer catch,
						// so the session shows 47 rather than 16 for them.
						m_tsaActionForm.setProgressCode(47);
						m_session.setAttribute("ProgressCode", m_tsaActionForm.getProgressCode());
						m_logger.logException(ex.getMessage(), ex);
					}

				} else if (obj_timeStampResp.getPKIStatusInfo().getPKIStatus()
						.getStatus() == 2) {
					m_logger.logInfo("Invalid timestamp response received with status: "
							+ obj_timeStampResp.getPKIStatusInfo().getPKIStatus()
									.getStatusString());
					// Only the first free-text entry is logged when the rejection carries several.
					if (obj_timeStampResp.getPKIStatusInfo().getPKIFreeText() != null) {
						m_logger.logInfo("Rejection reason: "
								+ obj_timeStampResp.getPKIStatusInfo().getPKIFreeText()
										.getStringAt(0));
					}

					m_tsaActionForm.setProgressCode(27);
					m_session.setAttribute("ProgressCode", m_tsaActionForm.getProgressCode());
				} else if (obj_timeStampResp.getPKIStatusInfo().getPKIStatus()
						.getStatus() == 1) {
					m_logger.logInfo("Invalid timestamp response received with status: "
							+ obj_timeStampResp.getPKIStatusInfo().getPKIStatus()
									.getStatusString());
					m_tsaActionForm.setProgressCode(28);
					m_session.setAttribute("ProgressCode", m_tsaActionForm.getProgressCode());
				} else if (obj_timeStampResp.getPKIStatusInfo().getPKIStatus()
						.getStatus() == 3) {
					m_logger.logInfo("Invalid timestamp response received with status: "
							+ obj_timeStampResp.getPKIStatusInfo().getPKIStatus()
									.getStatusString());
					m_tsaActionForm.setProgressCode(29);
					m_session.setAttribute("ProgressCode", m_tsaActionForm.getProgressCode());
				} else if (obj_timeStampResp.getPKIStatusInfo().getPKIStatus()
						.getStatus() == 4) {
					m_logger.logInfo("Invalid timestamp response received with status: "
							+ obj_timeStampResp.getPKIStatusInfo().getPKIStatus()
									.getStatusString());
					m_tsaActionForm.setProgressCode(33);
					m_session.setAttribute("ProgressCode", m_tsaActionForm.getProgressCode());
				} else if (obj_timeStampResp.getPKIStatusInfo().getPKIStatus()
						.getStatus() == 5) {
					m_logger.logInfo("Invalid timestamp response received with status: "
							+ obj_timeStampResp.getPKIStatusInfo().getPKIStatus()
									.getStatusString());
					m_tsaActionForm.setProgressCode(34);
					m_session.setAttribute("ProgressCode", m_tsaActionForm.getProgressCode());
				} else {
					m_logger.logInfo("Invalid timestamp response received with status: "
							+ obj_timeStampResp.getPKIStatusInfo().getPKIStatus()
									.getStatusString());
					m_tsaActionForm.setProgressCode(17);
					m_session.setAttribute("ProgressCode", m_tsaActionForm.getProgressCode());
				}
			} else {
				// Non-200 answers print the raw body to standard output and report code 16, the
				// same code used for connection and other failures.
				System.out.println("Response: " + new String(obj_transporter.getResponseBody()));
				m_tsaActionForm.setProgressCode(16);
				m_session.setAttribute("ProgressCode", m_tsaActionForm.getProgressCode());
				m_logger.logInfo("Failed to connect TSA server: " + str_tsaServer);
			}
		} catch (IllegalArgumentException ex) {
			m_tsaActionForm.setProgressCode(16);
			m_session.setAttribute("ProgressCode", m_tsaActionForm.getProgressCode());
			m_logger.logException("TSA policy OID is invalid", ex);
		} catch (Exception ex) {
			// Any other failure, including network errors, key store lookups and response parsing,
			// ends with code 16 so the poller always gets a final value.
			m_tsaActionForm.setProgressCode(16);
			m_session.setAttribute("ProgressCode", m_tsaActionForm.getProgressCode());
			m_logger.logException(ex.getMessage(), ex);
		}
	}

	/**
	 * Gets hash algorithm from string.
	 * 
	 * @return {@code AlgorithmID} object
	 */
	private AlgorithmID getHashAlgorithm() {
		// Matching is case-insensitive; for example "sha384" returns sha384, while "SHA256",
		// "MD5", null or an empty string all reach the SHA-256 default at the end.
		if (m_strHashAlgorithm != null && !m_strHashAlgorithm.isEmpty()) {
			if (m_strHashAlgorithm.equalsIgnoreCase("SHA1")) {
				return AlgorithmID.sha1;
			} else if (m_strHashAlgorithm.equalsIgnoreCase("SHA224")) {
				return AlgorithmID.sha224;
			} else if (m_strHashAlgorithm.equalsIgnoreCase("SHA384")) {
				return AlgorithmID.sha384;
			} else if (m_strHashAlgorithm.equalsIgnoreCase("SHA512")) {
				return AlgorithmID.sha512;
			} else if (m_strHashAlgorithm.equalsIgnoreCase("RipeMD128")) {
				return AlgorithmID.ripeMd128;
			} else if (m_strHashAlgorithm.equalsIgnoreCase("RipeMD160")) {
				return AlgorithmID.ripeMd160;
			}
		}
		return AlgorithmID.sha256;
	}
}
