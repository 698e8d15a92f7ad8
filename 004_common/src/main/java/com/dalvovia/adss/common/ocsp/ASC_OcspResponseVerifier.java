/*
 * Checks a signed OCSP response and turns it into a status code of GOOD, REVOKED or UNKNOWN for
 * one certificate. A caller builds the verifier from either a target certificate or the original
 * OCSP request, sets the options and the required log manager, then calls verifyOcspResponse. That
 * method checks the nonce, signature, responder trust, optional responder revocation and
 * authorization, clock tolerance and the response's link to the request or certificate. It then
 * stores the matching single response, its status name and its update times in fields for the
 * getters. Any failed step is logged and reported as UNKNOWN rather than thrown.
 */
package com.dalvovia.adss.common.ocsp;

import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.common.status.ASC_StatusDetail;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.utils.Util;
import iaik.x509.X509Certificate;
import iaik.x509.ocsp.BasicOCSPResponse;
import iaik.x509.ocsp.CertID;
import iaik.x509.ocsp.CertStatus;
import iaik.x509.ocsp.OCSPRequest;
import iaik.x509.ocsp.OCSPResponse;
import iaik.x509.ocsp.ReqCert;
import iaik.x509.ocsp.SingleResponse;

import java.util.Date;
import java.util.Vector;

/**
 * Each instance holds the inputs, options and results of one verification, so a verifier is set
 * up, run and then read through its getters.
 */
public class ASC_OcspResponseVerifier {

	/**
	 * Status codes returned by verifyOcspResponse; on success the value comes straight from
	 * CertStatus.getCertStatus(), so these constants are compared with those codes.
	 */
	public static final int GOOD = 0;
	public static final int REVOKED = 1;
	public static final int UNKNOWN = 2;
	/**
	 * Set during verification when the first trust attempt reports the trust mode "Direct"; direct
	 * trust skips both the responder revocation check and the issuer hash match.
	 */
	private boolean m_bDirectTrust = false;
	private boolean m_bRevocationCheck = false;
	private boolean m_bAuthorizationCheck = false;
	/**
	 * Passed unchanged to ASC_OcspResponseUtils.isClockToleranceOK; the unit is whatever that
	 * method expects.
	 */
	private int m_iClockTolerance = 30;
	private ASC_LogManager m_objLogManager = null;

	private OCSPRequest m_objOcspRequest = null;
	private OCSPResponse m_objOcspResponse = null;
	private X509Certificate m_objTargetCert = null;
	private String m_strCertificateStatus = null;
	private SingleResponse m_objSingleResponse = null;
	/**
	 * Stays null unless a responder revocation check runs through ASC_StatusManager; a revoked
	 * responder is still recorded here before verification fails.
	 */
	private Vector m_vResponderRevDetails = null;
	private Date m_dtThisUpdate = null;
	private Date m_dtNextUpdate = null;
	/**
	 * Chooses, in the status manager path, whether every non-self-signed certificate of the
	 * trusted responder chain is checked or only the responder certificate; false unless set.
	 */
	private boolean m_bResponderChainRevocation;


	ASC_TrustManager m_objTrustManager = null;
	ASC_StatusManager m_objStatusManager = null;

	/**
	 * Certificate mode: no nonce check, and the matching single response is found by the target's
	 * serial number.
	 */
	public ASC_OcspResponseVerifier(X509Certificate a_objTargetCert, 
										OCSPResponse a_objOcspResponse) {
		this.m_objTargetCert = a_objTargetCert;
		this.m_objOcspResponse = a_objOcspResponse;
	}

	/**
	 * Request mode: the nonce is checked, the response must relate to this request, and on failure
	 * an "unknown" single response is built from the request.
	 */
	public ASC_OcspResponseVerifier(OCSPRequest a_objOcspRequest, 
										OCSPResponse a_objOcspResponse) {
		this.m_objOcspRequest = a_objOcspRequest;
		this.m_objOcspResponse = a_objOcspResponse;
	}

	public void checkResponderRevocation(boolean a_bRevocationCheck) {
		this.m_bRevocationCheck = a_bRevocationCheck;
	}

	public void checkResponderAuthorization(boolean a_bAuthorizationCheck) {
		this.m_bAuthorizationCheck = a_bAuthorizationCheck;
	}

	public void setClockToleranceTime(int a_iClockTolerance) {
		this.m_iClockTolerance = a_iClockTolerance;
	}

	public void setLogManager(ASC_LogManager a_objLogManager) {
		this.m_objLogManager = a_objLogManager;
	}
	
	/**
	 * This and the getters below return null until verifyOcspResponse has set them.
	 */
	public SingleResponse getSingleResponse() {
		return m_objSingleResponse;
	}

	public String getCertificateStatusString() {
		return m_strCertificateStatus;
	}

	public Vector getResponderRevocationDetails() {
		return m_vResponderRevDetails;
	}

	public Date getThisUpdate() {
		return m_dtThisUpdate;
	}

	public Date getNextUpdate() {
		return m_dtNextUpdate;
	}

	/**
	 * The log manager is needed even to report failures, so its absence is the only case that
	 * throws; every later failure is caught below and becomes UNKNOWN.
	 */
	public int verifyOcspResponse() throws Exception {
		if (m_objLogManager == null) {
			throw new Exception("Logger not available");
		}

		try {
			BasicOCSPResponse obj_BasicOCSPResponse = null;
			X509Certificate obj_ResponderCert = null;
			OCSPResponse obj_FPOcspResponse = null;
			byte[] objByte_ResIssuerNameHash = null;
			byte[] objByte_ResIssuerKeyHash = null;
			int i_ReturnCode = ASC_OcspResponseVerifier.GOOD;

			// verify nonce (if a request is available)
			if (m_objOcspRequest != null && m_objOcspResponse != null) {
				if (!ASC_OcspResponseUtils.verifyResponseNonce(m_objOcspRequest, m_objOcspResponse)) {
					throw new Exception("Nonce in OCSP response doesn't match request");
				}
			}

			// verify OCSP responder trust
			obj_BasicOCSPResponse = (BasicOCSPResponse) m_objOcspResponse.getResponse();
			// The responder certificate returned here is checked against the current time and for
			// key usage; if it is null those checks are skipped and trust building starts from
			// null.
			obj_ResponderCert = obj_BasicOCSPResponse.verify();
			if (obj_ResponderCert != null) {
				obj_ResponderCert.checkValidity(new Date());

				// the responder certificate should have digitalSignature or nonRepudiation keyUsage
				if (!ASC_OcspResponseUtils.checkKUExtension(obj_ResponderCert)) {
					throw new Exception("OCSP responder certificate does not contain digitalSignature or nonRepudiation bit in KeyUsage extension");
				}
			}

			m_objLogManager.logDebug("Trying to build direct trust for OCSP responder certificate");
			// First attempt uses the "OCSP" purpose with only the responder certificate; it may
			// succeed in a mode other than "Direct", in which case the direct flag stays false.
			m_objTrustManager = new ASC_TrustManager(obj_ResponderCert);
			m_objTrustManager.setLogManager(m_objLogManager);
			m_objTrustManager.setTrustPurpose("OCSP");
			X509Certificate[] cert_trustedChain = null;
			// check if direct trust exists (create TrustManager object with certificate)
			boolean b_pathBuild = m_objTrustManager.buildTrust();			
			if (b_pathBuild) {
				String str_trustMode = m_objTrustManager.getTrustMode();
				if (str_trustMode != null 
						&& str_trustMode.equalsIgnoreCase("Direct")) {
					this.m_bDirectTrust = true;
				}
				cert_trustedChain = m_objTrustManager.getTrustedCertificateChain();
				m_objLogManager.logDebug("OCSP responder certificate trusted");
			} else {
				// check indirect trust (create TrustManager object with certificate chain)
				m_objLogManager.logDebug("Trying to built trust for OCSP responder certificate using registered CAs");
				// Fallback uses the certificates carried in the response, or the single responder
				// certificate if there are none, under the "CI" purpose; failing here ends
				// verification as UNKNOWN.
				X509Certificate[] certArr_certificateChain = obj_BasicOCSPResponse.getCertificates();
				if (certArr_certificateChain != null) {
					m_objTrustManager = new ASC_TrustManager(certArr_certificateChain);
				} else {
					m_objTrustManager = new ASC_TrustManager(obj_ResponderCert);
				}
				m_objTrustManager.setLogManager(m_objLogManager);
				m_objTrustManager.setTrustPurpose("CI");
				b_pathBuild = m_objTrustManager.buildTrust();
				if (!b_pathBuild) {
					throw new Exception("OCSP responder not trusted");
				}
				m_objLogManager.logDebug("OCSP responder certificate trusted");
				cert_trustedChain = m_objTrustManager.getTrustedCertificateChain();
				this.m_bDirectTrust = false;
			}
			// Taken from whichever trust manager succeeded; they are used only by the indirect
			// authorization check further down.
			objByte_ResIssuerNameHash = m_objTrustManager.getTrustedCaNameHash();
			objByte_ResIssuerKeyHash = m_objTrustManager.getTrustedCaKeyHash();

			// verify OCSP responder revocation (if requested)
			if (this.m_bRevocationCheck) {
				// if responder cert contains noCheck then don't check revocation
				if (!ASC_OcspResponseUtils.hasNoCheck(obj_ResponderCert)) {
					// if responder cert contains identrus extension then use it to check revocation
					if (!this.m_bDirectTrust) {
						// A non-null result makes the responder's status come from that embedded
						// response, checked by a nested verifier, instead of from
						// ASC_StatusManager.
						obj_FPOcspResponse = ASC_OcspResponseUtils.getIdentrusExt(obj_ResponderCert, m_objOcspResponse);
						if (obj_FPOcspResponse != null) {
						  // The nested verifier runs with its own default settings; only this
						  // instance's log manager is passed to it.
						  ASC_OcspResponseVerifier obj_ResponseVerifier = new ASC_OcspResponseVerifier(obj_ResponderCert,
							                                                                                     obj_FPOcspResponse);
						  obj_ResponseVerifier.setLogManager(m_objLogManager);
						  // The nested call never throws here, because its log manager is set; any
						  // failure in it comes back as UNKNOWN and is rejected just below.
						  int i_responseCode = obj_ResponseVerifier.verifyOcspResponse();
						  if (i_responseCode != ASC_OcspResponseVerifier.GOOD) {
						    throw new Exception("OCSP responder certificate is either revoked or status is unknown");
						  }
						} else {
							if (this.m_bResponderChainRevocation) {
								m_objLogManager.logDebug("Checking OCSP responder certificate chain revocation");
								// The chain is reordered before the walk; self-signed certificates
								// in it are skipped, so a root is never checked.
								cert_trustedChain = Util.arrangeCertificateChain(cert_trustedChain, false);
								m_vResponderRevDetails = new Vector();
								for (int i = 0; i < cert_trustedChain.length; i++) {
									X509Certificate cert = (X509Certificate) cert_trustedChain[i];
									if (!ASC_Util.isCertificateSelfSigned(cert)) {
										m_objStatusManager = new ASC_StatusManager(cert);
										m_objStatusManager.setLogManager(m_objLogManager);
										
										// Turns off responder revocation in the status manager for
										// these nested checks.
										m_objStatusManager.setResponderRevocationRequired(false);
										
										int i_statusCode = m_objStatusManager.checkStatus();
										// Only GOOD and REVOKED results are recorded; other codes
										// add no entry but still fail at the check below.
										if ( i_statusCode == ASC_StatusManager.CERTIFICATE_GOOD
												|| i_statusCode == ASC_StatusManager.CERTIFICATE_REVOKED ) {
											String str_certStatus = null;
											String str_serialNo = ASC_OcspResponseUtils.getCertSerialNo(cert);
											if (i_statusCode == ASC_StatusManager.CERTIFICATE_GOOD) {
												str_certStatus = "good";
											} else {
												str_certStatus = "revoked";
											}
	
											// A null source would raise an exception here, which
											// the outer catch turns into UNKNOWN.
											String str_revocationSource = m_objStatusManager.getRevocationSource();
	
	
											ASC_ResponderRevocationInfoVO obj_responderRevocationInfoVO = null;
											if (str_revocationSource.equalsIgnoreCase("OCSP")) {
												obj_responderRevocationInfoVO = new ASC_ResponderRevocationInfoVO();
	
												obj_responderRevocationInfoVO.setRevocationSource(str_revocationSource);
												obj_responderRevocationInfoVO.setOcspAddress(m_objStatusManager.getOcspAddress());
	
												
												OCSPRequest obj_OcspRequest = new OCSPRequest(m_objStatusManager.getOcspRequest());
												obj_responderRevocationInfoVO.setOcspRequest(obj_OcspRequest);
	
												OCSPResponse obj_OcspResponse = new OCSPResponse(m_objStatusManager.getOcspResponse());
												obj_responderRevocationInfoVO.setOcspResponse(obj_OcspResponse);
	
												Vector v_statusDetails = m_objStatusManager.getStatusDetails();
												// The last entry of the status details supplies the
												// request and response times; an empty vector would
												// raise an exception and give UNKNOWN.
												ASC_StatusDetail obj_statusDetail = (ASC_StatusDetail) v_statusDetails.get(v_statusDetails.size() - 1);
	
												obj_responderRevocationInfoVO.setOcspRequestTime(obj_statusDetail.getOcspRequestTime());
												obj_responderRevocationInfoVO.setOcspResponseTime(obj_statusDetail.getOcspResponseTime());
												obj_responderRevocationInfoVO.setCertStatus(str_certStatus);
	
												// set status manager
												obj_responderRevocationInfoVO.setStatusManager(m_objStatusManager);
	
												m_vResponderRevDetails.add(obj_responderRevocationInfoVO);
	
											} else {
	
												// Any source other than "OCSP" is recorded with CRL
												// fields and the serial number.
												obj_responderRevocationInfoVO = new ASC_ResponderRevocationInfoVO();
												obj_responderRevocationInfoVO.setRevocationSource(str_revocationSource);
												obj_responderRevocationInfoVO.setCrlNo(m_objStatusManager.getCrlNo());
												obj_responderRevocationInfoVO.setCrlAddress(m_objStatusManager.getCrlAddress());
												obj_responderRevocationInfoVO.setCrlThisUpdate(m_objStatusManager.getThisUpdate());
												obj_responderRevocationInfoVO.setCrlNextUpdate(m_objStatusManager.getNextUpdate());
												obj_responderRevocationInfoVO.setSerialNo(str_serialNo);
												obj_responderRevocationInfoVO.setCertStatus(str_certStatus);
												
												// set status manager
												obj_responderRevocationInfoVO.setStatusManager(m_objStatusManager);
												
												m_vResponderRevDetails.add(obj_responderRevocationInfoVO);
											}
										}
										
										// Checked after recording, so a revoked certificate
										// appears in the details even though verification then
										// fails; the first certificate that is not GOOD stops the
										// loop.
										if (i_statusCode != ASC_StatusManager.CERTIFICATE_GOOD) {
											throw new Exception("OCSP responder certificate is either revoked or status is unknown");
										}
									}
								}
							} else {
								m_objLogManager.logDebug("Checking OCSP responder certificate revocation");
								// Same recording as the chain walk, for the responder certificate
								// alone, so the details hold at most one entry.
								m_vResponderRevDetails = new Vector();
						    	m_objStatusManager = new ASC_StatusManager(obj_ResponderCert);
						    	m_objStatusManager.setLogManager(m_objLogManager);
						    	
								m_objStatusManager.setResponderRevocationRequired(false);
								
								
								int i_statusCode = m_objStatusManager.checkStatus();
								if ( i_statusCode == ASC_StatusManager.CERTIFICATE_GOOD
										|| i_statusCode == ASC_StatusManager.CERTIFICATE_REVOKED ) {
									String str_certStatus = null;
									String str_serialNo = ASC_OcspResponseUtils.getCertSerialNo(obj_ResponderCert);
									if (i_statusCode == ASC_StatusManager.CERTIFICATE_GOOD) {
										str_certStatus = "good";
									} else {
										str_certStatus = "revoked";
									}
	
									String str_revocationSource = m_objStatusManager.getRevocationSource();
	
	
									ASC_ResponderRevocationInfoVO obj_responderRevocationInfoVO = null;
									if (str_revocationSource.equalsIgnoreCase("OCSP")) {
										obj_responderRevocationInfoVO = new ASC_ResponderRevocationInfoVO();
	
										obj_responderRevocationInfoVO.setRevocationSource(str_revocationSource);
										obj_responderRevocationInfoVO.setOcspAddress(m_objStatusManager.getOcspAddress());
	
										
										OCSPRequest obj_OcspRequest = new OCSPRequest(m_objStatusManager.getOcspRequest());
										obj_responderRevocationInfoVO.setOcspRequest(obj_OcspRequest);
	
										OCSPResponse obj_OcspResponse = new OCSPResponse(m_objStatusManager.getOcspResponse());
										obj_responderRevocationInfoVO.setOcspResponse(obj_OcspResponse);
	
										Vector v_statusDetails = m_objStatusManager.getStatusDetails();
										ASC_StatusDetail obj_statusDetail = (ASC_StatusDetail) v_statusDetails.get(v_statusDetails.size() - 1);
	
										obj_responderRevocationInfoVO.setOcspRequestTime(obj_statusDetail.getOcspRequestTime());
										obj_responderRevocationInfoVO.setOcspResponseTime(obj_statusDetail.getOcspResponseTime());
										obj_responderRevocationInfoVO.setCertStatus(str_certStatus);
	
										// set status manager
										obj_responderRevocationInfoVO.setStatusManager(m_objStatusManager);
	
										m_vResponderRevDetails.add(obj_responderRevocationInfoVO);
	
									} else {
	
										obj_responderRevocationInfoVO = new ASC_ResponderRevocationInfoVO();
										obj_responderRevocationInfoVO.setRevocationSource(str_revocationSource);
										obj_responderRevocationInfoVO.setCrlNo(m_objStatusManager.getCrlNo());
										obj_responderRevocationInfoVO.setCrlAddress(m_objStatusManager.getCrlAddress());
										obj_responderRevocationInfoVO.setCrlThisUpdate(m_objStatusManager.getThisUpdate());
										obj_responderRevocationInfoVO.setCrlNextUpdate(m_objStatusManager.getNextUpdate());
										obj_responderRevocationInfoVO.setSerialNo(str_serialNo);
										obj_responderRevocationInfoVO.setCertStatus(str_certStatus);
										
										// set status manager
										obj_responderRevocationInfoVO.setStatusManager(m_objStatusManager);
										
										m_vResponderRevDetails.add(obj_responderRevocationInfoVO);
									}
								}
								
								if (i_statusCode != ASC_StatusManager.CERTIFICATE_GOOD) {
									throw new Exception("OCSP responder certificate is either revoked or status is unknown");
								}
						    	
							}
						}
					}
				} else {
					m_objLogManager.logInfo("OCSP responder certificate contains NoCheck extension. Not checking revocation");
				}
			}

			// verify OCSP responder authorization (if requested)
			if (this.m_bAuthorizationCheck ) {
				// The EKU check applies to both trust modes; only indirect trust also needs the
				// issuer hashes.
				if (!ASC_OcspResponseUtils.checkEKUExtension(obj_ResponderCert)) {
					throw new Exception("OCSP responder certificate does not contain correct EKU");
				}

				// the issuer name hash and keyhash should match otherwise indirect authorization should fail
				if (!this.m_bDirectTrust) {
					// The hashes of the trusted CA must match the issuer data in the response;
					// missing hashes fail the check instead of skipping it.
					if (objByte_ResIssuerNameHash != null && objByte_ResIssuerKeyHash != null) {
						if (!ASC_OcspResponseUtils.isIssuerMatches(objByte_ResIssuerNameHash,
																				objByte_ResIssuerKeyHash,
																				m_objOcspResponse)) {
							throw new Exception("Issuer of OCSP responder certificate does not match with issuer of target certificate");
						}
					} else {
						throw new Exception("Issuer name hash and/or issuer key hash for OCSP responder certificate unavailable");
					}
				}
			}

			// check for OCSP response date/time with clock tolerance
			if (!ASC_OcspResponseUtils.isClockToleranceOK(m_iClockTolerance,
																										m_objOcspResponse)) {
				throw new Exception("Failed to verify date/time in OCSP response using clock tolerance configurations");
			}

			// verify relation between OCSP response and target certificate
			if (m_objOcspRequest != null) {
				if (!ASC_OcspResponseUtils.isRelatedResponse(m_objOcspRequest, m_objOcspResponse)) {
					throw new Exception("OCSP response does not relate with OCSP request");
				}
			} else {
				if (!ASC_OcspResponseUtils.isRelatedResponse(m_objTargetCert, m_objOcspResponse)) {
					throw new Exception("OCSP response does not contain revocation information for requested certificate");
				}
			}

			if (m_objOcspRequest != null) {
				// If no single response matches, the call below raises an exception, which ends as
				// UNKNOWN.
				m_objSingleResponse = ASC_OcspResponseUtils.getSingleResponse(m_objOcspRequest, m_objOcspResponse);
				// get validation parameters
				CertStatus obj_CertStatus = m_objSingleResponse.getCertStatus();
				Date dt_thisUpdate = m_objSingleResponse.getThisUpdate();
				Date dt_nextUpdate = m_objSingleResponse.getNextUpdate();
	
				m_dtThisUpdate = dt_thisUpdate;
				m_dtNextUpdate = dt_nextUpdate;
	
				// return cert status code
				m_strCertificateStatus = obj_CertStatus.getCertStatusName();
				i_ReturnCode = obj_CertStatus.getCertStatus();
			} else {
				// Certificate mode checks for null itself, so a missing match gives a clear
				// message before ending as UNKNOWN.
				m_objSingleResponse = getTargetSingleResponse(obj_BasicOCSPResponse);
				if (m_objSingleResponse == null) {
					throw new Exception("OCSP response does not contain revocation information for requested certificate");
				}
				CertStatus obj_CertStatus = m_objSingleResponse.getCertStatus();
				m_dtThisUpdate = m_objSingleResponse.getThisUpdate();
				m_dtNextUpdate = m_objSingleResponse.getNextUpdate();

				// return cert status code
				m_strCertificateStatus = obj_CertStatus.getCertStatusName();
				i_ReturnCode = obj_CertStatus.getCertStatus();
			}

			return i_ReturnCode;
		} catch (Exception ex) {
			// Every exception after the log manager check lands here. Only request mode replaces
			// the single response with an "unknown" one; in certificate mode, results set before
			// the failure, such as responder revocation details, stay as they were.
			m_objLogManager.logException("Failed to verify OCSP response", 
													ex);
			if (m_objOcspRequest != null) {
				m_objSingleResponse = ASC_OcspResponseUtils.getUnknownSingleResponse(m_objOcspRequest);
				m_strCertificateStatus = "unknown";
				return ASC_OcspResponseVerifier.UNKNOWN;
			} else {
				return ASC_OcspResponseVerifier.UNKNOWN;
			}
		}
	}

	public void setResponderChainRevocation(boolean a_bResponderChainRevocation) {
		this.m_bResponderChainRevocation = a_bResponderChainRevocation;
		
	}

	public boolean isResponderChainRevocation() {
		return m_bResponderChainRevocation;
	}

	/**
	 * Picks the single response for the target by serial number; issuer data is not compared here.
	 * Returns null when the response has no single responses, no target certificate was given, or
	 * nothing matches.
	 */
	private SingleResponse getTargetSingleResponse(BasicOCSPResponse a_objBasicOcspResponse) {
		SingleResponse[] arr_SingleResponses = a_objBasicOcspResponse.getSingleResponses();
		SingleResponse obj_Match = null;
		if (arr_SingleResponses == null || m_objTargetCert == null) {
			return null;
		}
		for (int i = 0; i < arr_SingleResponses.length; i++) {
			ReqCert obj_ReqCert = arr_SingleResponses[i].getReqCert();
			// Entries not identified by a CertID are ignored.
			if (obj_ReqCert != null && obj_ReqCert.getType() == ReqCert.CERT_ID) {
				CertID obj_CertID = (CertID) obj_ReqCert.getReqCert();
				if (m_objTargetCert.getSerialNumber().equals(obj_CertID.getSerialNumber())) {
					// A match is kept unless its status code equals GOOD, in which case a later
					// match replaces it. For example, entries good then revoked give revoked,
					// while revoked then good give revoked too.
					if (obj_Match == null 
							|| obj_Match.getCertStatus().getCertStatus() == ASC_OcspResponseVerifier.GOOD) {
						obj_Match = arr_SingleResponses[i];
					}
				}
			}
		}
		return obj_Match;
	}
}
