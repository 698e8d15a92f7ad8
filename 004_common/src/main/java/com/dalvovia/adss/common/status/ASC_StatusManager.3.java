package com.dalvovia.adss.common.status;

import com.dalvovia.adss.database.OcspTemplate;
import com.dalvovia.common.api.log.ASC_LogManager;
import iaik.x509.X509Certificate;
import iaik.x509.ocsp.OCSPRequest;
import java.util.Vector;

public class ASC_StatusManager {
	private X509Certificate m_certTargetCertificate = null;
	private X509Certificate m_certIssuerCertificate = null;
	private static ASC_LogManager m_objLogManager = null;
	private ASC_StatusDetail obj_StatusDetail = null;
	/**
	 * Holds one ASC_StatusDetail for each failed OCSP attempt. The caller can read it along with
	 * the returned status.
	 */
	Vector m_vStatusDetail = new Vector<>();
	private String m_strRevocationSource = null;
	private ASC_NonRegisteredCaRevocationSetting m_objNonRegisteredCaRevocationSetting = null;
	private static String m_strConfiguredLdapAddress;

	public static int CERTIFICATE_INDETERMINATE = 3;
	/**
	 * Used when neither the certificate's AIA extension nor the configuration supplies a responder
	 * address.
	 */
	public static int OCSP_SERVER_ADDRESS_NOT_FOUND_ERROR = 7070;
	public static int INTERNAL_ERROR = 7000;

	// Tries each configured validation policy for a non-local CA in turn until one gives a definite status.
	private int checkCertStatusForNonRegisteredCA() {
		// The static log manager and the target certificate must be set before this call. Both are
		// dereferenced here without a check.
		m_objLogManager.logInfo("Checking revocation status of certificate [" + this.m_certTargetCertificate.getSubjectDN().toString() + "] issued by a non-local CA");
		int i_certStatus = ASC_StatusManager.CERTIFICATE_INDETERMINATE;
		if (this.m_objNonRegisteredCaRevocationSetting != null) {
			String strNonRegdCaValidationPolicy = this.m_objNonRegisteredCaRevocationSetting.getNonRegisteredCaValidationPolicy();
			if (strNonRegdCaValidationPolicy != null) {
				// LDAP_CONFIG goes on the end, so the configured LDAP server is tried only after
				// every listed policy has given an indeterminate result. A null address or "NONE"
				// leaves it out.
				if ((m_strConfiguredLdapAddress != null) && !m_strConfiguredLdapAddress.equals("NONE")) {
					strNonRegdCaValidationPolicy = strNonRegdCaValidationPolicy + ",LDAP_CONFIG";
				}
				// Names are not trimmed, so " AIA" with a leading space matches no branch and is
				// treated as invalid. A list like "," splits into an empty array and reaches the
				// no-configuration branch.
				String[] strArrValidationPolicy = strNonRegdCaValidationPolicy.split(",");
				if ((strArrValidationPolicy != null) && (strArrValidationPolicy.length > 0)) {
					// Order matters: the first policy that gives a definite status ends the
					// method, and later policies are not tried.
					for (int i = 0; i < strArrValidationPolicy.length; i++) {
						if (strArrValidationPolicy[i].equalsIgnoreCase("CDP")) {
							i_certStatus = checkCertStatusFromCDP();
							if (i_certStatus != ASC_StatusManager.CERTIFICATE_INDETERMINATE) {
								return i_certStatus;
							}
						} else if (strArrValidationPolicy[i].equalsIgnoreCase("AIA")) {
							//checking revocation status using OCSP
							m_objLogManager.logInfo("Checking revocation status of [" + this.m_certTargetCertificate.getSubjectDN().toString() + "] using AIA extension");
							try {
								this.m_strRevocationSource = "OCSP";

								OcspTemplate obj_ocspTemplate = new OcspTemplate();
								if (this.m_objNonRegisteredCaRevocationSetting.isAddNonceExtension()) {
									obj_ocspTemplate.setNonce("true");
								}
								if (this.m_objNonRegisteredCaRevocationSetting.isAddServiceLocatorExtension()) {
									obj_ocspTemplate.setServiceLocator("true");
								}
								String strSigningCertID = null;
								if (this.m_objNonRegisteredCaRevocationSetting.isSignOcspRequest()) {
									obj_ocspTemplate.setSignOcspRequest("true");
									strSigningCertID = this.m_objNonRegisteredCaRevocationSetting.getSigningCertificate();
								}
								if (this.m_objNonRegisteredCaRevocationSetting.isCheckOcspResponderAuthorized()) {
									obj_ocspTemplate.setPerformAuthorityCheck("true");
								}
								obj_ocspTemplate.setResponseTimeOut(this.m_objNonRegisteredCaRevocationSetting.getResponseTimeOut());
								obj_ocspTemplate.setThreshold(this.m_objNonRegisteredCaRevocationSetting.getOcspResponseClockTolerance());
								// The request is built before the responder address is checked. A
								// failure while building it goes to the catch and is recorded as
								// INTERNAL_ERROR, even for a certificate with no AIA extension.
								OCSPRequest obj_ocspRequest = composeOcspRequest(this.m_certTargetCertificate, this.m_certIssuerCertificate, obj_ocspTemplate, strSigningCertID);

								String strOcspServerAdd = getAiaAddressFromCertificate(this.m_certTargetCertificate);
								if ((strOcspServerAdd != null) && !strOcspServerAdd.equals("")) {
									m_objLogManager.logInfo("Checking revocation status of [" + this.m_certTargetCertificate.getSubjectDN().toString() + "] using OCSP responder : " + strOcspServerAdd);
									// The last argument is passed as the string "true" or "false",
									// not as a boolean.
									if (this.m_objNonRegisteredCaRevocationSetting.isCheckResponderRevocation()) {
										i_certStatus = getCertificateOcspResponseStatus(strOcspServerAdd, obj_ocspRequest, obj_ocspTemplate, "true");
									} else {
										i_certStatus = getCertificateOcspResponseStatus(strOcspServerAdd, obj_ocspRequest, obj_ocspTemplate, "false");
									}
									m_objLogManager.logInfo("Revocation checking result : " + i_certStatus);
									if (i_certStatus != ASC_StatusManager.CERTIFICATE_INDETERMINATE) {
										return i_certStatus;
									}
								} else {
									m_objLogManager.logInfo("Certificate [" + this.m_certTargetCertificate.getSubjectDN().toString() + "] does not contain AIA extension");
									i_certStatus = ASC_StatusManager.CERTIFICATE_INDETERMINATE;
									m_strRevocationSource = "N/A";
									//setting list of all status response
									obj_StatusDetail = new ASC_StatusDetail();
									obj_StatusDetail.setType("OCSP");
									m_objLogManager.logInfo("Revocation status of [" + this.m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
									obj_StatusDetail.setStatus(ASC_StatusManager.CERTIFICATE_INDETERMINATE);
									obj_StatusDetail.setErrorCode(OCSP_SERVER_ADDRESS_NOT_FOUND_ERROR);
									obj_StatusDetail.setMessage("Certificate does not contain AIA extension");
									// Entries pile up in m_vStatusDetail across all policies tried
									// in this call, one for each OCSP attempt that could not run.
									// An indeterminate answer from a reached responder adds
									// nothing here.
									m_vStatusDetail.add(obj_StatusDetail);
								}
							} catch (Exception ex) {
								m_objLogManager.logException("Failed to check revocation status of [" + this.m_certTargetCertificate.getSubjectDN().toString() + "] using AIA extension", ex);
								i_certStatus = ASC_StatusManager.CERTIFICATE_INDETERMINATE;
								//setting list of all status response
								obj_StatusDetail = new ASC_StatusDetail();
								obj_StatusDetail.setType("OCSP");
								m_objLogManager.logInfo("Revocation status of [" + this.m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
								obj_StatusDetail.setStatus(ASC_StatusManager.CERTIFICATE_INDETERMINATE);
								// INTERNAL_ERROR marks an exception during the attempt.
								// OCSP_SERVER_ADDRESS_NOT_FOUND_ERROR marks a missing responder
								// address.
								obj_StatusDetail.setErrorCode(INTERNAL_ERROR);//7000 - stands for internal error
								obj_StatusDetail.setMessage("Failed to check revocation status using AIA extension. " + ex.getMessage());
								m_vStatusDetail.add(obj_StatusDetail);

							}
						} else if (strArrValidationPolicy[i].equalsIgnoreCase("OCSP_CONFIG")) {
							//checking revocation status using OCSP
							m_objLogManager.logInfo("Checking revocation status of [" + this.m_certTargetCertificate.getSubjectDN().toString() + "] using configured OCSP responder address");
							try {
								// The source stays "OCSP" when the responder answers but the
								// status is indeterminate. It becomes "N/A" only when no address
								// is configured.
								this.m_strRevocationSource = "OCSP";

								OcspTemplate obj_ocspTemplate = new OcspTemplate();
								if (this.m_objNonRegisteredCaRevocationSetting.isAddNonceExtension()) {
									obj_ocspTemplate.setNonce("true");
								}
								if (this.m_objNonRegisteredCaRevocationSetting.isAddServiceLocatorExtension()) {
									obj_ocspTemplate.setServiceLocator("true");
								}
								String strSigningCertID = null;
								if (this.m_objNonRegisteredCaRevocationSetting.isSignOcspRequest()) {
									obj_ocspTemplate.setSignOcspRequest("true");
									strSigningCertID = this.m_objNonRegisteredCaRevocationSetting.getSigningCertificate();
								}
								if (this.m_objNonRegisteredCaRevocationSetting.isCheckOcspResponderAuthorized()) {
									obj_ocspTemplate.setPerformAuthorityCheck("true");
								}
								obj_ocspTemplate.setResponseTimeOut(this.m_objNonRegisteredCaRevocationSetting.getResponseTimeOut());
								obj_ocspTemplate.setThreshold(this.m_objNonRegisteredCaRevocationSetting.getOcspResponseClockTolerance());

								OCSPRequest obj_ocspRequest = composeOcspRequest(this.m_certTargetCertificate, this.m_certIssuerCertificate, obj_ocspTemplate, strSigningCertID);
								String strOcspServerAdd = null;
								strOcspServerAdd = this.m_objNonRegisteredCaRevocationSetting.getOcspResponder();
								if ((strOcspServerAdd != null) && !strOcspServerAdd.equals("")) {
									m_objLogManager.logInfo("Checking revocation status of [" + this.m_certTargetCertificate.getSubjectDN().toString() + "] using OCSP responder : " + strOcspServerAdd);
									if (this.m_objNonRegisteredCaRevocationSetting.isCheckResponderRevocation()) {
										i_certStatus = getCertificateOcspResponseStatus(strOcspServerAdd, obj_ocspRequest, obj_ocspTemplate, "true");
									} else {
										i_certStatus = getCertificateOcspResponseStatus(strOcspServerAdd, obj_ocspRequest, obj_ocspTemplate, "false");
									}
									m_objLogManager.logInfo("Revocation checking result : " + i_certStatus);
									if (i_certStatus != ASC_StatusManager.CERTIFICATE_INDETERMINATE) {
										return i_certStatus;
									}
								} else {
									m_objLogManager.logInfo("No OCSP responder address configured");
									i_certStatus = ASC_StatusManager.CERTIFICATE_INDETERMINATE;
									//setting list of all status response
									obj_StatusDetail = new ASC_StatusDetail();
									obj_StatusDetail.setType("OCSP");
									m_objLogManager.logInfo("Revocation status of [" + this.m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
									obj_StatusDetail.setStatus(ASC_StatusManager.CERTIFICATE_INDETERMINATE);
									obj_StatusDetail.setErrorCode(OCSP_SERVER_ADDRESS_NOT_FOUND_ERROR);
									obj_StatusDetail.setMessage("No OCSP responder address configured");
									m_vStatusDetail.add(obj_StatusDetail);

								}
							} catch (Exception ex) {
								m_objLogManager.logException("Failed to check revocation status of [" + this.m_certTargetCertificate.getSubjectDN().toString() + "] using configured OCSP responder address", ex);
								i_certStatus = ASC_StatusManager.CERTIFICATE_INDETERMINATE;
								//setting list of all status response
								obj_StatusDetail = new ASC_StatusDetail();
								obj_StatusDetail.setType("OCSP");
								m_objLogManager.logInfo("Revocation status of [" + this.m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
								obj_StatusDetail.setStatus(ASC_StatusManager.CERTIFICATE_INDETERMINATE);
								obj_StatusDetail.setErrorCode(INTERNAL_ERROR);//7000 - stands for internal error
								obj_StatusDetail.setMessage("Failed to check revocation status using configured OCSP responder address. " + ex.getMessage());
								m_vStatusDetail.add(obj_StatusDetail);

							}
						} else if (strArrValidationPolicy[i].equalsIgnoreCase("PEER_SERVER")) {
							// The peer server is used only when an address is set and the protocol
							// is XKMS or SCVP. Otherwise the method logs and moves on without
							// adding a status detail.
							if ((this.m_objNonRegisteredCaRevocationSetting.getPeerProviderAddress() != null) && (this.m_objNonRegisteredCaRevocationSetting.getPeerForwardingProtocol() == ASC_NonRegisteredCaRevocationSetting.m_iPeerXKMS)) {
								m_objLogManager.logInfo("Validating certificate using XKMS server");
								i_certStatus = checkCertStatusForNonRegisteredCAToPeerXkms();
								if (i_certStatus != ASC_StatusManager.CERTIFICATE_INDETERMINATE) {
									return i_certStatus;
								}
							} else if ((this.m_objNonRegisteredCaRevocationSetting.getPeerProviderAddress() != null) && (this.m_objNonRegisteredCaRevocationSetting.getPeerForwardingProtocol() == ASC_NonRegisteredCaRevocationSetting.m_iPeerSCVP)) {
								m_objLogManager.logInfo("Validating certificate using SCVP responder");
								i_certStatus = checkCertStatusForNonRegisteredCAToPeerSCVP();
								if (i_certStatus != ASC_StatusManager.CERTIFICATE_INDETERMINATE) {
									return i_certStatus;
								}
							} else {
								m_objLogManager.logInfo("Either peer server address not found or invalid peer forwarding protocol ID.");
								m_objLogManager.logDebug("Peer server address " + this.m_objNonRegisteredCaRevocationSetting.getPeerProviderAddress());
								m_objLogManager.logDebug("Protocol ID " + this.m_objNonRegisteredCaRevocationSetting.getPeerForwardingProtocol());
							}
						} else if (strArrValidationPolicy[i].equalsIgnoreCase("LDAP_CONFIG")) {
							m_objLogManager.logInfo("Validating certificate using configured LDAP server");
							i_certStatus = checkCertStatusFromConfiguredLdap();
							if (i_certStatus != ASC_StatusManager.CERTIFICATE_INDETERMINATE) {
								return i_certStatus;
							}
						} else {
							//invalid option set in configuration
							this.m_strRevocationSource = "N/A";
							m_objLogManager.logInfo("Invalid validation policy option for non registered CA");
						}
					}
					// Reached only after every policy in the list has been tried without a
					// definite status.
					m_objLogManager.logInfo("Failed to check revocation status of [" + this.m_certTargetCertificate.getSubjectDN().toString() + "] using configured policy for non-local CA");
					m_objLogManager.logInfo("Revocation status of [" + this.m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
					return ASC_StatusManager.CERTIFICATE_INDETERMINATE;
				} else {
					m_objLogManager.logInfo("No configuration available in validation policy for non-local CA");
				}
			} else {
				m_objLogManager.logInfo("Validation policy not configured for non-local CA");
			}
		} else {
			m_objLogManager.logInfo("Validation policy not configured for non-local CA");
		}
		// Reached when the setting, the policy or the split list is missing or empty, so the
		// result is always CERTIFICATE_INDETERMINATE.
		return i_certStatus;
	}
}
