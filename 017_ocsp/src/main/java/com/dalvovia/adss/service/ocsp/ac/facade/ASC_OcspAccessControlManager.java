/*
 * Decides whether an OCSP request may be served, by checking its client SSL certificate, client IP
 * address or request-signing certificate against the service's access settings. The caller builds
 * the manager with a request VO, calls process, then reads the verdict with getResponse. process
 * looks up the service settings first: if there are none, or they grant full access, the request
 * passes at once. Otherwise the request's mode picks a phase. The initial phase checks the SSL
 * certificate and then the IP address. The final phase checks the signing certificate. Each failed
 * check stores a FAILED response with its own error code and message and returns at once.
 */
package com.dalvovia.adss.service.ocsp.ac.facade;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.adss.service.common.ac.common.ASC_CommonBo;
import com.dalvovia.adss.service.common.ac.common.vo.ASC_AccessControlVO;
import com.dalvovia.adss.service.ocsp.ASC_ServiceManagerImpl;
import com.dalvovia.adss.service.ocsp.ac.bo.ASC_OcspAccessControlBO;
import com.dalvovia.adss.service.ocsp.ac.vo.ASC_OcspAccessControlRequestVO;
import com.dalvovia.adss.service.ocsp.ac.vo.ASC_OcspAccessControlResponseVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.Properties;

/**
 * Holds the state of one access-control decision. The request goes in through the constructor, and
 * the response stays null until process assigns it, so each request needs its own instance.
 */
public class ASC_OcspAccessControlManager {

	/**
	 * Set once by the constructor. Its mode, certificates and IP address are read only after the
	 * service settings show that restrictions exist.
	 */
	private ASC_OcspAccessControlRequestVO m_objOcspAccessControlRequest;
	/**
	 * Result of the last process call. It stays null if process was never called, or if the mode
	 * matched neither phase.
	 */
	private ASC_OcspAccessControlResponseVO m_objOcspAccessControlResponse;
	/**
	 * Also handed to the common business object, so messages from both classes go through this
	 * logger.
	 */
	private ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

	/**
	 * Does no validation. A null request only fails once restrictions are configured: process
	 * first dereferences it on the mode check, and the resulting exception is caught and reported
	 * as 44014.
	 */
	public ASC_OcspAccessControlManager(ASC_OcspAccessControlRequestVO a_objOcspAccessControlRequest) {
		this.m_objOcspAccessControlRequest = a_objOcspAccessControlRequest;
	}

	/**
	 * Every path that ends in a decision overwrites the response field, and the last assignment
	 * wins. In the initial phase the SSL step stores SUCCESS without returning, so the IP step
	 * that follows can still replace it with FAILED.
	 */
	public void process() {
		ASC_CommonBo obj_commonBO = new ASC_CommonBo();
		obj_commonBO.setLogManager(m_objLogger);

		ASC_OcspAccessControlBO obj_ocspAccessControlBO = null;
		ASC_OcspAccessControlResponseVO obj_ocspAccessControlResponseVO = null;
		// Starts as true and is only ever set to true below, so the closing success branch of the
		// initial phase runs whenever control reaches it.
		boolean b_sslAuthentication = true;
		
		try {
			
			// The settings are fetched on every call, so a change in the service configuration
			// applies to the next request.
			ASC_AccessControlVO obj_accessControlVO = ASC_ServiceManagerImpl.getOcspServiceAccessSettings();
			// No settings object means no restriction. The request passes without its mode,
			// certificates or IP address being looked at.
			if (obj_accessControlVO == null) {
				m_objLogger.logInfo("No access control restriction defined");
				obj_ocspAccessControlResponseVO = new ASC_OcspAccessControlResponseVO();
				obj_ocspAccessControlResponseVO.setStatus("SUCCESS");
				m_objOcspAccessControlResponse = obj_ocspAccessControlResponseVO;
				return;				
			}
			
			// With full access, the stored SUCCESS skips every certificate and IP check.
			if (obj_accessControlVO.isFullAccess()) {
				m_objLogger.logInfo("OCSP service has open access");
				obj_ocspAccessControlResponseVO = new ASC_OcspAccessControlResponseVO();
				obj_ocspAccessControlResponseVO.setStatus("SUCCESS");
				m_objOcspAccessControlResponse = obj_ocspAccessControlResponseVO;
				return;				
			}
			
			m_objLogger.logDebug("Access control restrictions defined");
			// The business object is created only once restrictions exist, and its flags decide
			// which checks run. The mode test below calls equalsIgnoreCase on getMode(), so a null
			// mode throws a NullPointerException, which the outer catch turns into 44014.
			obj_ocspAccessControlBO = new ASC_OcspAccessControlBO();
			/* Send the result if request authenticated on the basis of 
			 * SSL certificate and the mode of Access control is "OCSP_INITIAL_MODE"
			 */
			if (m_objOcspAccessControlRequest.getMode().equalsIgnoreCase("OCSP_INITIAL_MODE")) {
				m_objLogger.logDebug("OCSP request authentication phase : initial");
				// When SSL authentication is not required, this whole block is skipped and control
				// falls straight through to the IP check.
				if (obj_ocspAccessControlBO.isRequestAccessRequiredSSL() == true) {
					//check for ssl certificate
					if (m_objOcspAccessControlRequest.getSslClientCertificate() == null
							|| m_objOcspAccessControlRequest.getSslClientCertificate().equals("")) {
						// A null or empty SSL client certificate fails with 44015 before any
						// expiry, revocation or trust check is tried.
						obj_ocspAccessControlResponseVO = new ASC_OcspAccessControlResponseVO();
						obj_ocspAccessControlResponseVO.setStatus("FAILED");
						obj_ocspAccessControlResponseVO.setErrorCode("44015");
						obj_ocspAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("44015"));
						m_objOcspAccessControlResponse = obj_ocspAccessControlResponseVO;
						return;						
					}
					// Reached only with a non-empty certificate, since the empty case returned
					// just above.
					if (m_objOcspAccessControlRequest.getSslClientCertificate() != null
							&& !m_objOcspAccessControlRequest.getSslClientCertificate().equals("")) {
						//check certificate validity with certificate expiry date
						if (obj_commonBO.isClientCertExpired(m_objOcspAccessControlRequest.getSslClientCertificate())) {
							// Checks expiry before revocation and trust, so an expired certificate
							// reports 44016 even if it is also revoked or untrusted.
							obj_ocspAccessControlResponseVO = new ASC_OcspAccessControlResponseVO();
							obj_ocspAccessControlResponseVO.setStatus("FAILED");
							obj_ocspAccessControlResponseVO.setErrorCode("44016");
							obj_ocspAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("44016"));
							m_objOcspAccessControlResponse = obj_ocspAccessControlResponseVO;
							return;							
						}
						
						// Global settings are read on each request. The revocation check runs only
						// when CHECK_CLIENT_REVOCATION equals TRUE ignoring case: "true" enables
						// it, while a missing property or "yes" skips it.
						Properties obj_propGlobalSetting = obj_commonBO.getGlobalSettings();
						String strCertRevocationReqd = obj_propGlobalSetting.getProperty("CHECK_CLIENT_REVOCATION");
						if (strCertRevocationReqd != null && strCertRevocationReqd.equalsIgnoreCase("TRUE")) {
							m_objLogger.logInfo("Checking revocation status of client SSL certificate");
							// The returned status is split three ways: good continues, revoked
							// fails with 44017, and any other value fails with 44018.
							int i_sslCertStatus = obj_commonBO.checkClientCertRevocation(m_objOcspAccessControlRequest.getSslClientCertificate());
							if (ASC_StatusManager.CERTIFICATE_GOOD == i_sslCertStatus) {
								m_objLogger.logInfo("Client SSL certificate is not revoked");
							} else if (i_sslCertStatus == ASC_StatusManager.CERTIFICATE_REVOKED) {
								m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("44017"));
								obj_ocspAccessControlResponseVO = new ASC_OcspAccessControlResponseVO();
								obj_ocspAccessControlResponseVO.setStatus("FAILED");
								obj_ocspAccessControlResponseVO.setErrorCode("44017");
								obj_ocspAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("44017"));
								m_objOcspAccessControlResponse = obj_ocspAccessControlResponseVO;
								return;
							} else {
								// Any status other than good or revoked is treated as a failure,
								// so the request is not served when the revocation outcome is not
								// a definite good.
								m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("44018"));
								obj_ocspAccessControlResponseVO = new ASC_OcspAccessControlResponseVO();
								obj_ocspAccessControlResponseVO.setStatus("FAILED");
								obj_ocspAccessControlResponseVO.setErrorCode("44018");
								obj_ocspAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("44018"));
								m_objOcspAccessControlResponse = obj_ocspAccessControlResponseVO;
								return;
							}
						}
						
						
						/*To check SSL Cert contains in trust manager already defined.
						 * If not then reject the request.
						 */
						iaik.x509.X509Certificate obj_sslCert = ASC_Util.decodeCertificate(m_objOcspAccessControlRequest.getSslClientCertificate());
						// With filter criteria set, the order is trust store, then exclude list,
						// then include list. A certificate must be trusted, not excluded and
						// explicitly included.
						if (obj_ocspAccessControlBO.isFilteredCriteriaGiven()) {
							if (obj_ocspAccessControlBO.isCertInTrustManager(obj_sslCert) == false) {
								m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("44019"));
								obj_ocspAccessControlResponseVO = new ASC_OcspAccessControlResponseVO();
								obj_ocspAccessControlResponseVO.setStatus("FAILED");
								obj_ocspAccessControlResponseVO.setErrorCode("44019");
								obj_ocspAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("44019"));
								m_objOcspAccessControlResponse = obj_ocspAccessControlResponseVO;
								return;								
							}

							// Exclusion is tested before inclusion, so a certificate on both lists
							// is rejected with 44020.
							if (obj_ocspAccessControlBO.isCertExistInExcludeList(obj_sslCert, "SSL_CLIENT_CERT") == true) {
								m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("44020"));
								obj_ocspAccessControlResponseVO = new ASC_OcspAccessControlResponseVO();
								obj_ocspAccessControlResponseVO.setStatus("FAILED");
								obj_ocspAccessControlResponseVO.setErrorCode("44020");
								obj_ocspAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("44020"));
								m_objOcspAccessControlResponse = obj_ocspAccessControlResponseVO;
								return;								
							}

							// A trusted, non-excluded certificate that is missing from the include
							// list still fails, with 44021.
							if (obj_ocspAccessControlBO.isCertExistInIncludeList(obj_sslCert, "SSL_CLIENT_CERT") == false) {
								m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("44021"));
								obj_ocspAccessControlResponseVO = new ASC_OcspAccessControlResponseVO();
								obj_ocspAccessControlResponseVO.setStatus("FAILED");
								obj_ocspAccessControlResponseVO.setErrorCode("44021");
								obj_ocspAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("44021"));
								m_objOcspAccessControlResponse = obj_ocspAccessControlResponseVO;
								return;								
							}
							m_objLogger.logDebug("Client SSL certificate found in allowed clients list");
							b_sslAuthentication = true;
							// Success here is provisional: there is no return, so the IP check
							// below can still replace this response.
							obj_ocspAccessControlResponseVO = new ASC_OcspAccessControlResponseVO();
							obj_ocspAccessControlResponseVO.setStatus("SUCCESS");
							m_objOcspAccessControlResponse = obj_ocspAccessControlResponseVO;
							
						} else {
							// Without filter criteria, trust-store membership is the only
							// requirement for the SSL certificate.
							if (obj_ocspAccessControlBO.isCertInTrustManager(obj_sslCert) == false) {
								m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("44019"));
								obj_ocspAccessControlResponseVO = new ASC_OcspAccessControlResponseVO();
								obj_ocspAccessControlResponseVO.setStatus("FAILED");
								obj_ocspAccessControlResponseVO.setErrorCode("44019");
								obj_ocspAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("44019"));
								m_objOcspAccessControlResponse = obj_ocspAccessControlResponseVO;
								return;								
							}
							b_sslAuthentication = true;
							m_objLogger.logDebug("Client SSL certificate trusted");
							// Also provisional, because the IP check may still override it.
							obj_ocspAccessControlResponseVO = new ASC_OcspAccessControlResponseVO();
							obj_ocspAccessControlResponseVO.setStatus("SUCCESS");
							m_objOcspAccessControlResponse = obj_ocspAccessControlResponseVO;
						}
					}

				}

				/*
				 * IP verification, verify using include & exclude list, request must be from designated IP
				 */
				
				if (obj_ocspAccessControlBO.isRequestAccessRequiredIP()) {
					
					// Runs whether or not SSL was checked. Example: the SSL certificate is trusted
					// with no filters, so the response is SUCCESS; the address is then on neither
					// list, so the response becomes FAILED 44022.
					m_objLogger.logDebug("Request access required IP address");
					// A null or empty address fails with 44023 before either list is consulted.
					if (m_objOcspAccessControlRequest.getIpAddress() == null || m_objOcspAccessControlRequest.getIpAddress().equals("")) {
						m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("44023"));
						obj_ocspAccessControlResponseVO = new ASC_OcspAccessControlResponseVO();
						obj_ocspAccessControlResponseVO.setStatus("FAILED");
						obj_ocspAccessControlResponseVO.setErrorCode("44023");
						obj_ocspAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("44023"));
						m_objOcspAccessControlResponse = obj_ocspAccessControlResponseVO;
						return;						
					}
					
					m_objLogger.logDebug("IP Address : " + m_objOcspAccessControlRequest.getIpAddress());

					// The exclude list is tested before the include list, so an address on both
					// lists is rejected.
					if (obj_ocspAccessControlBO.isIpExistInExcludeList(m_objOcspAccessControlRequest.getIpAddress()) == true) {
						m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("44022"));
						obj_ocspAccessControlResponseVO = new ASC_OcspAccessControlResponseVO();
						obj_ocspAccessControlResponseVO.setStatus("FAILED");
						obj_ocspAccessControlResponseVO.setErrorCode("44022");
						obj_ocspAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("44022"));
						m_objOcspAccessControlResponse = obj_ocspAccessControlResponseVO;
						return;						
					}
					
					// Only an address on the include list passes. This is the one IP path that
					// returns SUCCESS.
					if (obj_ocspAccessControlBO.isIpExistInIncludeList(m_objOcspAccessControlRequest.getIpAddress()) == true) {
						m_objLogger.logDebug("Client IP address found in allowed clients list");
						obj_ocspAccessControlResponseVO = new ASC_OcspAccessControlResponseVO();
						obj_ocspAccessControlResponseVO.setStatus("SUCCESS");
						m_objOcspAccessControlResponse = obj_ocspAccessControlResponseVO;
						return;
					}

					// An address on neither list fails with the same code, 44022, as an excluded
					// address.
					m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("44022"));
					obj_ocspAccessControlResponseVO = new ASC_OcspAccessControlResponseVO();
					obj_ocspAccessControlResponseVO.setStatus("FAILED");
					obj_ocspAccessControlResponseVO.setErrorCode("44022");
					obj_ocspAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("44022"));
					m_objOcspAccessControlResponse = obj_ocspAccessControlResponseVO;
					return;
				}
				
				// Reached only when IP checking is not required. By then the SSL checks have
				// either returned a failure or passed.
				m_objLogger.logInfo("OCSP request authenticated using access control configurations");
				// Writes a fresh SUCCESS, replacing any provisional one from the SSL step.
				if (b_sslAuthentication) {
					obj_ocspAccessControlResponseVO = new ASC_OcspAccessControlResponseVO();
					obj_ocspAccessControlResponseVO.setStatus("SUCCESS");
					m_objOcspAccessControlResponse = obj_ocspAccessControlResponseVO;
					m_objLogger.logDebug("Send the overall result 'true' if both filter are not selected in case of OCSP");
				}
			}
			
			/*if mode is OCSP_FINAL_MODE
			 * If signing is required, the OCSP request must be signed
			 * */
			else if(m_objOcspAccessControlRequest.getMode().equalsIgnoreCase("OCSP_FINAL_MODE")) {
				// The final phase checks only the signing certificate. The SSL certificate and IP
				// address are not looked at here.
				m_objLogger.logDebug("OCSP request authentication phase : final");
				// When signing is not required, the else branch below accepts the request
				// outright.
				if (obj_ocspAccessControlBO.isRequestAccessRequiredSigned() == true) {
					//check for signed request
					if (m_objOcspAccessControlRequest.getSigningCertificate() == null
							|| m_objOcspAccessControlRequest.getSigningCertificate().equals("")) {
						// A null or empty signing certificate fails with 44024.
						m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("44024"));
						obj_ocspAccessControlResponseVO = new ASC_OcspAccessControlResponseVO();
						obj_ocspAccessControlResponseVO.setStatus("FAILED");
						obj_ocspAccessControlResponseVO.setErrorCode("44024");
						obj_ocspAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("44024"));
						m_objOcspAccessControlResponse = obj_ocspAccessControlResponseVO;
						return;						
						
					}

					if (m_objOcspAccessControlRequest.getSigningCertificate() != null
							&& !m_objOcspAccessControlRequest.getSigningCertificate().equals("")) {

						// check certificate validity with certificate expiry date
						if (obj_commonBO.isSigningCertExpired(m_objOcspAccessControlRequest.getSigningCertificate())) {
							// Expiry is checked before revocation and trust, so an expired signer
							// reports 44025.
							m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("44025"));
							obj_ocspAccessControlResponseVO = new ASC_OcspAccessControlResponseVO();
							obj_ocspAccessControlResponseVO.setStatus("FAILED");
							obj_ocspAccessControlResponseVO.setErrorCode("44025");
							obj_ocspAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("44025"));
							m_objOcspAccessControlResponse = obj_ocspAccessControlResponseVO;
							return;							
						}
						
						// The same CHECK_CLIENT_REVOCATION property as in the initial phase turns
						// on the revocation check for the signer.
						Properties obj_propGlobalSetting = obj_commonBO.getGlobalSettings();
						String strCertRevocationReqd = obj_propGlobalSetting.getProperty("CHECK_CLIENT_REVOCATION");
						if (strCertRevocationReqd != null && strCertRevocationReqd.equalsIgnoreCase("TRUE")) {
							m_objLogger.logInfo("Checking revocation status of OCSP request signing certificate");
							// As with the SSL certificate: good continues, revoked fails with
							// 44026, and any other status fails with 44027.
							int i_sslCertStatus = obj_commonBO.checkSigningCertRevocation(m_objOcspAccessControlRequest.getSigningCertificate());
							if (ASC_StatusManager.CERTIFICATE_GOOD == i_sslCertStatus) {
								m_objLogger.logInfo("OCSP request signing certificate not revoked");
							} else if (i_sslCertStatus == ASC_StatusManager.CERTIFICATE_REVOKED) {
								m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("44026"));
								obj_ocspAccessControlResponseVO = new ASC_OcspAccessControlResponseVO();
								obj_ocspAccessControlResponseVO.setStatus("FAILED");
								obj_ocspAccessControlResponseVO.setErrorCode("44026");
								obj_ocspAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("44026"));
								m_objOcspAccessControlResponse = obj_ocspAccessControlResponseVO;
								return;                         
							} else {
								m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("44027"));
								obj_ocspAccessControlResponseVO = new ASC_OcspAccessControlResponseVO();
								obj_ocspAccessControlResponseVO.setStatus("FAILED");
								obj_ocspAccessControlResponseVO.setErrorCode("44027");
								obj_ocspAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("44027"));
								m_objOcspAccessControlResponse = obj_ocspAccessControlResponseVO;
								return;							
							}
						}
						
						/*To check Signed Request Cert contains in trust manager already defined.
						 * If not then reject the request.
						 */
						iaik.x509.X509Certificate obj_signerCert = ASC_Util.decodeCertificate(m_objOcspAccessControlRequest.getSigningCertificate());
						// The signing path uses its own filter flag, separate from the SSL one, so
						// filters can apply to one certificate kind and not the other.
						if (obj_ocspAccessControlBO.isFilteredCriteriaForSignedReqGiven()) {
							if (obj_ocspAccessControlBO.isCertInTrustManager(obj_signerCert) == false) {
								m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("44028"));
								obj_ocspAccessControlResponseVO = new ASC_OcspAccessControlResponseVO();
								obj_ocspAccessControlResponseVO.setStatus("FAILED");
								obj_ocspAccessControlResponseVO.setErrorCode("44028");
								obj_ocspAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("44028"));
								m_objOcspAccessControlResponse = obj_ocspAccessControlResponseVO;
								return;								
							}

							// The list lookup is keyed by REQUEST_SIGNER_CERT, so SSL-client
							// entries are not consulted. A match reuses the exclusion code 44020
							// from the SSL path.
							if (obj_ocspAccessControlBO.isCertExistInExcludeList(obj_signerCert, "REQUEST_SIGNER_CERT") == true) {
								m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("44020"));
								obj_ocspAccessControlResponseVO = new ASC_OcspAccessControlResponseVO();
								obj_ocspAccessControlResponseVO.setStatus("FAILED");
								obj_ocspAccessControlResponseVO.setErrorCode("44020");
								obj_ocspAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("44020"));
								m_objOcspAccessControlResponse = obj_ocspAccessControlResponseVO;
								return;								
							}

							// Unlike the SSL path, a signer on the include list returns SUCCESS at
							// once, because no later step follows in this phase.
							if (obj_ocspAccessControlBO.isCertExistInIncludeList(obj_signerCert, "REQUEST_SIGNER_CERT") == true){
								m_objLogger.logDebug("Request signing certificate found in allowed clients list");
								obj_ocspAccessControlResponseVO = new ASC_OcspAccessControlResponseVO();
								obj_ocspAccessControlResponseVO.setStatus("SUCCESS");
								m_objOcspAccessControlResponse = obj_ocspAccessControlResponseVO;
								return;
							}
							
							// A trusted, non-excluded signer that is not on the include list fails
							// with 44021.
							m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("44021"));
							obj_ocspAccessControlResponseVO = new ASC_OcspAccessControlResponseVO();
							obj_ocspAccessControlResponseVO.setStatus("FAILED");
							obj_ocspAccessControlResponseVO.setErrorCode("44021");
							obj_ocspAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("44021"));
							m_objOcspAccessControlResponse = obj_ocspAccessControlResponseVO;
							return;							
						} else {
							// Without filter criteria, trust-store membership alone admits the
							// signer.
							if (obj_ocspAccessControlBO.isCertInTrustManager(obj_signerCert) == true)
							{
								m_objLogger.logDebug("Request signing certificate trusted");
								obj_ocspAccessControlResponseVO = new ASC_OcspAccessControlResponseVO();
								obj_ocspAccessControlResponseVO.setStatus("SUCCESS");
								m_objOcspAccessControlResponse = obj_ocspAccessControlResponseVO;
								return;
							}

							// An untrusted signer fails with 44028, the signing-path counterpart
							// of 44019.
							m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("44028"));
							obj_ocspAccessControlResponseVO = new ASC_OcspAccessControlResponseVO();
							obj_ocspAccessControlResponseVO.setStatus("FAILED");
							obj_ocspAccessControlResponseVO.setErrorCode("44028");
							obj_ocspAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("44028"));
							m_objOcspAccessControlResponse = obj_ocspAccessControlResponseVO;
							return;							
						}

					}
				}
				else
				{
					// With signing not required, the final phase accepts the request without
					// looking at its certificates.
					m_objLogger.logInfo("OCSP request authenticated. Request signing not required");
					obj_ocspAccessControlResponseVO = new ASC_OcspAccessControlResponseVO();
					obj_ocspAccessControlResponseVO.setStatus("SUCCESS");
					m_objOcspAccessControlResponse = obj_ocspAccessControlResponseVO;
					
				}
			} else {
				// An unrecognised mode only logs. No response is assigned, so getResponse returns
				// null.
				m_objLogger.logInfo("Invalid OCSP request authentication phase : " + m_objOcspAccessControlRequest.getMode());
			}
		} catch (Exception obj_ex) {
			// Any exception raised in the checks, including one from a null mode or a null
			// request, ends as FAILED with 44014.
			m_objLogger.logException(ASC_ErrorMessage.getFormattedMessage("44014"), obj_ex);
			obj_ocspAccessControlResponseVO = new ASC_OcspAccessControlResponseVO();
			obj_ocspAccessControlResponseVO.setStatus("FAILED");
			obj_ocspAccessControlResponseVO.setErrorCode("44014");
			// The exception is passed to the message formatter, so its details can appear in the
			// returned message.
			obj_ocspAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("44014", obj_ex));
			m_objOcspAccessControlResponse = obj_ocspAccessControlResponseVO;
		}
	}

	/**
	 * Returns null until process has stored a decision, and also after an unrecognised mode.
	 */
	public ASC_OcspAccessControlResponseVO getResponse() {
		return this.m_objOcspAccessControlResponse;
	}

}
