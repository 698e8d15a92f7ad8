/*
 * Runs a background thread that keeps asking the OCSP responder named in a CA certificate's AIA
 * data for that certificate's revocation status, building each request from the certificate and
 * its issuer. The constructor only stores its inputs. run() waits one second, checks that both
 * certificates, a request and a responder URL exist, then loops: compose a signed request, POST
 * it, parse and verify the reply, cache a good reply under the alias, write a pooling log, and
 * sleep for the cache period. Clearing m_bContinue from another thread stops the loop after the
 * current sleep; an interrupt stops it at once.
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

class ASC_ThreadForFPPerVACert extends Thread {

	/**
	 * Read once per loop pass; volatile so a write from the stopping thread is seen here.
	 */
	volatile boolean m_bContinue = true;

	private String m_strCertAlias = null;

	private X509Certificate m_objVaCert = null;
	private X509Certificate m_objVaIssuerCert = null;

	private ASC_SelectedPolicies m_objSelectedPolicies = null;
	/**
	 * Milliseconds between polls; the constructor always replaces this default.
	 */
	private long m_lWaitPeriod = 240000;

	String m_strPurposeID = null;

	String m_strCertificationAuthorityId = null;
	String m_strResponderUrl = null;

	private Date m_dtRequestTime = null;
	/**
	 * Set only when a reply has status successful, so it can still hold an earlier poll's time, or
	 * null, when the pooling log is written.
	 */
	private Date m_dtResponseTime = null;

	private OCSPRequest m_objOcspRequest = null;
	private OCSPResponse m_objOcspResponse = null;

	private ASC_LogManager m_objLogManager = null;
	private ASC_IdentrusLogger m_objIdentrusLogger = null;

	public ASC_ThreadForFPPerVACert(X509Certificate[] a_vaCerts, int a_iCacheeriod, String a_strCertAlias,
			String a_strCertificationAuthorityId, String a_strPurposeID, ASC_SelectedPolicies a_objSelectedPolicies,
			ASC_LogManager a_objLogManager) throws Exception {

		// Minutes to milliseconds, e.g. a period of 4 gives 240000; the multiply is done in int
		// before widening to long.
		m_lWaitPeriod = 60000 * a_iCacheeriod;
		m_strPurposeID = a_strPurposeID;
		// The array needs at least two entries, target at 0 and issuer at 1; a shorter array
		// throws ArrayIndexOutOfBoundsException to the caller.
		m_objVaCert = a_vaCerts[0];
		m_objVaIssuerCert = a_vaCerts[1];
		m_strCertAlias = a_strCertAlias;
		m_strCertificationAuthorityId = a_strCertificationAuthorityId;
		m_objSelectedPolicies = a_objSelectedPolicies;
		m_objLogManager = a_objLogManager;
	}

	public void run() {

		try {

			// Delays the first poll by one second; an interrupt here ends the thread through the
			// outer catch.
			sleep(1000);

			if (m_objVaCert != null && m_objVaIssuerCert != null) {

				// Built here to check that a request can be built; each poll builds a fresh one.
				m_objOcspRequest = composeOcspRequest();

				m_dtRequestTime = new Date();

				// If no URL comes back, the check below throws and the thread ends without
				// polling.
				m_strResponderUrl = ASC_OcspServiceUtils.getAiaAddress(m_objVaCert);

				m_objLogManager.logInfo("Sending FP request for OCSP responder certificate ["
						+ m_objVaCert.getSubjectDN().toString() + "] to OCSP responder : " + m_strResponderUrl);

				if (m_objOcspRequest != null && m_strResponderUrl != null) {

					ASC_HttpTransporter obj_httpTransporter = null;
					int i_status = 0;

					// Any exception inside one pass is logged and the loop still sleeps and polls
					// again.
					while (m_bContinue) {

						try {

							obj_httpTransporter = ASC_TransportFactory.getHttpTransporter(m_strResponderUrl);
							obj_httpTransporter.setContentType("application/ocsp-request");
							obj_httpTransporter.setTimeout(m_objSelectedPolicies.getTimeOut());

							// Composed anew each pass so that the verifier is given the very
							// request that was sent.
							m_objOcspRequest = composeOcspRequest();
							m_dtRequestTime = new Date();
							i_status = obj_httpTransporter.send(m_objOcspRequest.getEncoded());

							if (i_status == 200) {

								byte byte_response[] = obj_httpTransporter.getResponseBody();

								try {
									m_objOcspResponse = new OCSPResponse(byte_response);

									m_objLogManager.logInfo("OCSP response status for ["
											+ m_objVaCert.getSubjectDN().toString() + "] : "
											+ m_objOcspResponse.getResponseStatusName());
								} catch (Exception ex) {
									m_objLogManager.logException("Failed to construct FP OCSP response", ex);
									m_objOcspResponse = null;
								}

								// OCSP response status 0 means successful; only such a reply is
								// time-stamped and verified.
								if (m_objOcspResponse != null && m_objOcspResponse.getResponseStatus() == 0) {

									m_dtResponseTime = new Date();

									ASC_OcspResponseVerifier obj_ocspResponseVerifier = new ASC_OcspResponseVerifier(
											m_objOcspRequest, m_objOcspResponse);

									obj_ocspResponseVerifier.setLogManager(m_objLogManager);
									obj_ocspResponseVerifier
											.setClockToleranceTime(m_objSelectedPolicies.getClockTolerance());

									int i_cetStatus = obj_ocspResponseVerifier.verifyOcspResponse();

									// Verifier result 0 (good) is the only outcome cached; 1
									// (revoked) and any other value are only logged.
									if (i_cetStatus == 0) {

										m_objLogManager.logInfo("OCSP responder certificate ["
												+ m_objVaCert.getSubjectDN().toString() + "] revocation status : good");

										ASC_OcspCacheManager.setFpResponse(m_strCertAlias, m_objOcspResponse);

									} else if (i_cetStatus == 1) {
										m_objLogManager.logInfo("OCSP responder certificate ["
												+ m_objVaCert.getSubjectDN().toString() + "] revocation status : revoked");
									} else {
										m_objLogManager.logInfo("OCSP responder certificate ["
												+ m_objVaCert.getSubjectDN().toString() + "] revocation status : unknown");
									}
								}

								m_objLogManager.logDebug("Logging CSC transaction");

								// Runs for every HTTP 200 reply, even when parsing failed or the
								// status was not successful, so it may get a null response.
								m_objIdentrusLogger = new ASC_IdentrusLogger(m_objOcspRequest, m_objOcspResponse,
										m_dtRequestTime, m_dtResponseTime, m_strPurposeID, m_strResponderUrl,
										m_strCertificationAuthorityId);

								m_objIdentrusLogger.savePoolingLog();

							} else {
								m_objLogManager.logInfo("Received HTTP error code : " + i_status);
							}

						} catch (Exception ex) {
							m_objLogManager.logException("Failed to send FP request", ex);
						}

						// Outside the inner try, so an interrupt during the wait reaches the outer
						// catch and ends the thread.
						sleep(m_lWaitPeriod);
					}
				} else {
					// Caught by the outer handler, which logs it and lets the thread finish.
					throw new Exception(
							"Either failed to create OCSP request or OCSP responder URL not found from OCSP responder certificate");
				}
			} else {
				m_objLogManager.logInfo(
						"Failed to perform FP check. Either OCSP responder certificate or its issuer certificate missing");
			}

		} catch (Exception ex) {
			m_objLogManager.logException("FP thread interrupted", ex);
		}
	}

	/**
	 * Signs with the key and chain stored under the policies' communication alias, looked up in
	 * ASC_OcspCacheManager on each call; the nonce is turned on or off by the same policies.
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
