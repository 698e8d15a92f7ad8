/*
 * Runs a background thread that keeps asking the OCSP responder named in a CA certificate's AIA
 * data whether that certificate is revoked, using its issuer certificate to build each request.
 * The constructor stores inputs only. run() sleeps one second, checks both certificates, a
 * composable request and a responder URL, then loops: compose and POST a signed request, parse the
 * reply, verify it against that request, put a good reply in the CSC cache under the alias, save a
 * pooling log, and wait the cache period. Clearing m_bContinue ends the loop after the current
 * wait; interrupting the thread ends it immediately.
 */
package com.dalvovia.adss.service.ocsp;

import com.dalvovia.adss.common.ASC_TransportFactory;
import com.dalvovia.adss.common.ocsp.ASC_OcspRequestComposer;
import com.dalvovia.adss.common.ocsp.ASC_OcspResponseVerifier;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.transporter.ASC_HttpTransporter;

import iaik.x509.X509Certificate;
import iaik.x509.ocsp.OCSPRequest;
import iaik.x509.ocsp.OCSPResponse;

import java.util.Date;

class ASC_ThreadForPerCscCert extends Thread {

	/**
	 * Checked at the top of each pass; volatile so another thread's write is visible.
	 */
	volatile boolean m_bContinue = true;

	private String m_strCertAlias = null;

	private X509Certificate m_objVaCert = null;
	private X509Certificate m_objVaIssuerCert = null;

	private ASC_SelectedPolicies m_objSelectedPolicies = null;
	/**
	 * Wait between polls in milliseconds; replaced in the constructor.
	 */
	private long m_lWaitPeriod = 240000;

	String m_strPurposeID = null;

	String m_strCertificationAuthorityId = null;
	String m_strResponderUrl = null;

	private Date m_dtRequestTime = null;
	/**
	 * Updated only for a successful reply, so the pooling log can receive a previous poll's time
	 * or null.
	 */
	private Date m_dtResponseTime = null;

	private OCSPRequest m_objOcspRequest = null;
	private OCSPResponse m_objOcspResponse = null;

	private ASC_LogManager m_objLogManager = null;
	private ASC_IdentrusLogger m_objIdentrusLogger = null;

	public ASC_ThreadForPerCscCert(X509Certificate[] a_vaCerts, int a_iCacheeriod, String a_strCertAlias,
			String a_strCertificationAuthorityId, String a_strPurposeID, ASC_SelectedPolicies a_objSelectedPolicies,
			ASC_LogManager a_objLogManager) throws Exception {

		// Converts minutes to milliseconds in int arithmetic, e.g. 4 becomes 240000.
		m_lWaitPeriod = 60000 * a_iCacheeriod;
		m_strPurposeID = a_strPurposeID;
		// Index 0 is the checked certificate, index 1 its issuer; fewer than two entries throws
		// ArrayIndexOutOfBoundsException to the caller.
		m_objVaCert = a_vaCerts[0];
		m_objVaIssuerCert = a_vaCerts[1];
		m_strCertAlias = a_strCertAlias;
		m_strCertificationAuthorityId = a_strCertificationAuthorityId;
		m_objSelectedPolicies = a_objSelectedPolicies;
		m_objLogManager = a_objLogManager;

	}

	public void run() {

		try {

			// First poll starts after one second; an interrupt here ends the thread via the outer
			// catch.
			sleep(1000);

			if (m_objVaCert != null && m_objVaIssuerCert != null) {

				// Composed here to check that a request can be built; each poll composes a fresh one.
				m_objOcspRequest = composeOcspRequest();

				m_dtRequestTime = new Date();

				// A null URL makes the check below throw, so no poll is ever sent.
				m_strResponderUrl = ASC_OcspServiceUtils.getAiaAddress(m_objVaCert);

				m_objLogManager.logInfo("Sending CSC request for CA certificate ["
						+ m_objVaCert.getSubjectDN().toString() + "] to OCSP responder : " + m_strResponderUrl);

				if (m_objOcspRequest != null && m_strResponderUrl != null) {

					ASC_HttpTransporter obj_httpTransporter = null;
					int i_status = 0;

					// Errors within a pass are logged and the next pass still runs after the wait.
					while (m_bContinue) {

						try {

							// A new request per pass keeps the verifier comparing the reply with
							// the request just sent.
							m_objOcspRequest = composeOcspRequest();
							m_dtRequestTime = new Date();

							obj_httpTransporter = ASC_TransportFactory.getHttpTransporter(m_strResponderUrl);
							obj_httpTransporter.setContentType("application/ocsp-request");
							obj_httpTransporter.setTimeout(m_objSelectedPolicies.getTimeOut());

							i_status = obj_httpTransporter.send(m_objOcspRequest.getEncoded());

							if (i_status == 200) {

								byte byte_response[] = obj_httpTransporter.getResponseBody();

								try {
									m_objOcspResponse = new OCSPResponse(byte_response);

									m_objLogManager.logInfo("OCSP response status for ["
											+ m_objVaCert.getSubjectDN().toString() + "] : "
											+ m_objOcspResponse.getResponseStatusName());

								} catch (Exception ex) {
									m_objLogManager.logException("Failed to construct CSC OCSP response", ex);
									m_objOcspResponse = null;
								}

								// Status 0 is the OCSP successful status; other statuses skip
								// verification and caching.
								if (m_objOcspResponse != null && m_objOcspResponse.getResponseStatus() == 0) {

									m_dtResponseTime = new Date();

									ASC_OcspResponseVerifier obj_ocspResponseVerifier = new ASC_OcspResponseVerifier(
											m_objOcspRequest, m_objOcspResponse);

									obj_ocspResponseVerifier.setLogManager(m_objLogManager);
									obj_ocspResponseVerifier
											.setClockToleranceTime(m_objSelectedPolicies.getClockTolerance());

									int i_cetStatus = obj_ocspResponseVerifier.verifyOcspResponse();

									// Only a verifier result of 0 updates the cache; 1 and any
									// other value are logged only.
									if (i_cetStatus == 0) {

										m_objLogManager.logInfo("CA certificate ["
												+ m_objVaCert.getSubjectDN().toString() + "] revocation status : good");

										ASC_OcspCacheManager.setCscResponse(m_strCertAlias, m_objOcspResponse);

									} else if (i_cetStatus == 1) {
										m_objLogManager.logInfo("CA certificate ["
												+ m_objVaCert.getSubjectDN().toString() + "] revocation status : revoked");
									} else {
										m_objLogManager.logInfo("CA certificate ["
												+ m_objVaCert.getSubjectDN().toString() + "] revocation status : unknown");
									}
								}

								m_objLogManager.logDebug("Logging CSC transaction");

								// Reached for any HTTP 200 reply, including unparsable or
								// unsuccessful ones, so the response passed may be null.
								m_objIdentrusLogger = new ASC_IdentrusLogger(m_objOcspRequest, m_objOcspResponse,
										m_dtRequestTime, m_dtResponseTime, m_strPurposeID, m_strResponderUrl,
										m_strCertificationAuthorityId);

								m_objIdentrusLogger.savePoolingLog();

							} else {
								m_objLogManager.logInfo("Received HTTP error code : " + i_status);
							}

						} catch (Exception ex) {
							m_objLogManager.logException("Failed to send CSC request", ex);
						}

						// Not inside the inner try, so an interrupt while waiting ends the thread
						// through the outer catch.
						sleep(m_lWaitPeriod);
					}
				} else {
					// The outer catch logs this and the thread returns.
					throw new Exception(
							"Either failed to create OCSP request or OCSP responder URL not found from CA certificate");
				}
			} else {
				m_objLogManager.logInfo(
						"Failed to perform CSC check. Either CA or its issuer certificate missing");
			}

		} catch (Exception ex) {
			m_objLogManager.logException("CSC thread interrupted", ex);
		}
	}

	/**
	 * The signing key and chain come from the policies' communication alias via
	 * ASC_OcspCacheManager on every call, and the policies decide whether a nonce is added.
	 */
	private OCSPRequest composeOcspRequest() throws Exception {

		ASC_OcspRequestComposer obj_ASC_OcspRequestComposer = new ASC_OcspRequestComposer(m_objVaCert, m_objVaIssuerCert);

		obj_ASC_OcspRequestComposer.setNonce(m_objSelectedPolicies.isRequestForwardingNonceEnable());

		obj_ASC_OcspRequestComposer
				.setPrivateKey(ASC_OcspCacheManager.getPrivateKey(m_objSelectedPolicies.getVaComCertAlias()));

		obj_ASC_OcspRequestComposer
				.setCertChain(ASC_OcspCacheManager.getCertificateChain(m_objSelectedPolicies.getVaComCertAlias()));

		return obj_ASC_OcspRequestComposer.composeOcspRequest();
	}
}
