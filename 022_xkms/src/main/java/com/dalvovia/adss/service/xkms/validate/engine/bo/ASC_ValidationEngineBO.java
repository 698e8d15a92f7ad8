package com.dalvovia.adss.service.xkms.validate.engine.bo;

import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.common.status.ASC_NonRegisteredCaRevocationSetting;
import com.dalvovia.adss.service.xkms.constants.ASC_XkmsConstants;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.asn1.ObjectID;
import iaik.utils.Util;
import iaik.x509.X509Certificate;
import iaik.x509.extensions.ExtendedKeyUsage;
import iaik.x509.extensions.KeyUsage;

import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;

public class ASC_ValidationEngineBO {
	private ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());

	/*
	 * Checks the validity period of the given chain, at the historical time if one
	 * is given, otherwise at the current time.
	 */
	public static boolean validatePath(X509Certificate[] a_objChain, Date a_dtHistoricalTime) {
		try {
			if (a_dtHistoricalTime == null) {
				int chainStatus = isChainValid(a_objChain, false);
				if (chainStatus == 1) {
					return true;
				} else {
					return false;
				}
			} else {
				int chainValidity = isChainValid(a_objChain, false, a_dtHistoricalTime);
				if (chainValidity != 1) {
					return false;
				} else {
					return true;
				}
			}
		} catch (Exception ex1) {
			return false;
		}
	}

	/*
	 * This function will check the certificate chain validity at the given
	 * historical time; the root certificate is checked at the current time.
	 */
	public static int isChainValid(X509Certificate[] a_objCertificateChain, boolean a_bProperlyConstructed,
			Date a_dtHistoricalDate) {
		try {
			// if chain is not constructed properly then
			if (!a_bProperlyConstructed) {
				// arrange certificate chain properly
				a_objCertificateChain = Util.arrangeCertificateChain(a_objCertificateChain, false);
				if (a_objCertificateChain == null) {
					return 2; // error
				}
			}

			// loop to check for each certificate validity from historical time
			for (int i = 0; i < a_objCertificateChain.length - 1; i++) {
				try {
					a_objCertificateChain[i].checkValidity(a_dtHistoricalDate);
				} catch (Exception e) {
					return 3; // invalid
				}
			}
			// check root certificate validity from current time (real time)
			try {
				a_objCertificateChain[a_objCertificateChain.length - 1].checkValidity(); // root certificate
			} catch (Exception e) {
				return 3; // invalid
			}

			// return valid
			return 1; // valid
		} catch (Exception ex) {
			return 0;
		}
	}

	/*
	 * This function will check is certificate chain is valid. it will loop through
	 * each certificate and check validity period from current time.
	 */
	public static int isChainValid(X509Certificate[] a_objCertificateChain, boolean a_bProperlyConstructed) {
		try {
			// if chain is not constructed properly then
			if (!a_bProperlyConstructed) {
				// arrange certificate chain properly
				a_objCertificateChain = Util.arrangeCertificateChain(a_objCertificateChain, false);
				if (a_objCertificateChain == null) {
					return 2; // error
				}
			}

			// loop to check for each certificate validity from current time (real time)
			for (int i = 0; i < a_objCertificateChain.length - 1; i++) {
				try {
					a_objCertificateChain[i].checkValidity();
				} catch (Exception e) {
					return 3; // invalid
				}
			}
			// check root certificate validity from current time (real time)
			try {
				a_objCertificateChain[a_objCertificateChain.length - 1].checkValidity(); // root certificate
			} catch (Exception e) {
				return 3; // invalid
			}

			// return valid
			return 1; // valid
		} catch (Exception ex) {
			return 0;
		}
	}

	/*
	 * To check issuer of certificate is trusted CA authority. otherwise chain is
	 * not valid.
	 */
	public boolean isIssuerExistInLocalCaList(String a_strIssuerName) {
		// get all trusted CA authorities from trust store
		Hashtable obj_htCaAuthorities = ASC_TrustManager.getAllTrustedCaAuthorities();
		if (obj_htCaAuthorities == null || obj_htCaAuthorities.isEmpty()) {
			return false;
		}

		// check issuer name is present in trust store.
		if (obj_htCaAuthorities.containsKey(a_strIssuerName)) {
			return true;
		}

		// otherwise return false;
		return false;
	}

	/*
	 * Check Key usage of provided certificate for encryption purpose
	 */
	public boolean isEncryptionKeyUsagePresent(X509Certificate a_objCertificate) {
		if (a_objCertificate.getVersion() < 3) {
			return true;
		}
		// check for KeyUsage extension
		KeyUsage obj_keyUsage = null;
		try {
			obj_keyUsage = (KeyUsage) a_objCertificate.getExtension(KeyUsage.oid);
		} catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
		}
		if (obj_keyUsage != null && (obj_keyUsage.isSet(KeyUsage.keyEncipherment)
				|| obj_keyUsage.isSet(KeyUsage.dataEncipherment))) {
			return true;
		}
		return false;
	}

	/*
	 * Check Key usage of provided certificate for signature purpose
	 */
	public boolean isSignatureKeyUsagePresent(X509Certificate a_objCertificate) {
		if (a_objCertificate.getVersion() < 3) {
			return true;
		}
		// check for KeyUsage extension
		KeyUsage obj_keyUsage = null;
		try {
			obj_keyUsage = (KeyUsage) a_objCertificate.getExtension(KeyUsage.oid);
		} catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
		}
		if (obj_keyUsage != null && (obj_keyUsage.isSet(KeyUsage.digitalSignature)
				|| obj_keyUsage.isSet(KeyUsage.nonRepudiation))) {
			return true;
		}
		return false;
	}

	/*
	 * Check Key usage of provided certificate for key exchange purpose
	 */
	public boolean isExchangeKeyUsagePresent(X509Certificate a_objCertificate) {
		if (a_objCertificate.getVersion() < 3) {
			return true;
		}
		// check for KeyUsage extension
		KeyUsage obj_keyUsage = null;
		try {
			obj_keyUsage = (KeyUsage) a_objCertificate.getExtension(KeyUsage.oid);
		} catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
		}
		if (obj_keyUsage != null && obj_keyUsage.isSet(KeyUsage.keyAgreement)) {
			return true;
		}
		return false;
	}

	/*
	 * This function is used for Extended Key Usage (EKU) and check Use Key With
	 * feature of XKMS Service.
	 */
	public boolean isUseKeyWithPresent(X509Certificate a_objCertificate, String a_strApplication,
			String a_strIdentifier) {
		// required application ID to be check in Certificate.
		ObjectID obj_id = null;
		boolean b_emailProtectionApplicationID = false;
		boolean b_serverAuthApplicationID = false;
		boolean b_certSubjectDNApplicationID = false;

		if (a_strApplication.equals(ASC_XkmsConstants.USE_KEY_WITH_SMIME)) {
			obj_id = ExtendedKeyUsage.emailProtection;
			b_emailProtectionApplicationID = true;
		} else if (a_strApplication.equals(ASC_XkmsConstants.USE_KEY_WITH_TLS_HTTPS)) {
			obj_id = ExtendedKeyUsage.serverAuth;
			b_serverAuthApplicationID = true;
		} else if (a_strApplication.equals(ASC_XkmsConstants.USE_KEY_WITH_TLS_SMTP)) {
			obj_id = ExtendedKeyUsage.serverAuth;
			b_serverAuthApplicationID = true;
		} else if (a_strApplication.equals(ASC_XkmsConstants.USE_KEY_WITH_PKIX)) {
			obj_id = null;
			b_certSubjectDNApplicationID = true;
		} else {
			m_objLogManager.logInfo("Not supported : " + a_strApplication);
			return false;
		}

		// check value of Application ID in Certificate
		boolean b_requiredApplicationIDExistInCert = false;
		ExtendedKeyUsage obj_extendedkeyUsage = null;
		// version 1 and 2 certificates carry no extensions, so only the identifier is matched
		if (a_objCertificate.getVersion() >= 3) {
			try {
				// get extended key usage from certificate
				obj_extendedkeyUsage = (ExtendedKeyUsage) a_objCertificate.getExtension(ExtendedKeyUsage.oid);
			} catch (Exception e) {
				m_objLogManager.logException(e.getMessage(), e);
				return false;
			}

			// if not used then return false
			if (obj_extendedkeyUsage == null) {
				return false;
			}
		}

		// get all KeyPurposeIDs present in Cert and check the path purpose is present
		// or not.
		if (obj_id != null && obj_extendedkeyUsage != null) {
			ObjectID[] obj_applicationID = obj_extendedkeyUsage.getKeyPurposeIDs();
			// loop to match Application ID
			for (int i = 0; i < obj_applicationID.length; i++) {
				if (obj_applicationID[i].equals(obj_id)) {
					// if match then mark it, because this certificate is used for this
					// application
					b_requiredApplicationIDExistInCert = true;
				}
			}
		} else {
			// if Application ID is not required to match, or the certificate has no
			// extensions, then it should be true.
			b_requiredApplicationIDExistInCert = true;
		}

		// required application ID is not found in Certificate extended key usage field.
		if (!b_requiredApplicationIDExistInCert) {
			m_objLogManager.logInfo("Extended key usage '" + a_strApplication + "' not found in certificate");
			m_objLogManager.logInfo("Extended key usage '" + obj_id + "' not found in certificate");
			return false;
		} else {
			// if application ID is present then check its identifierType and value from
			// certificate.

			// if identifiertype is email then check provided value with emails present in
			// certificate.
			if (b_emailProtectionApplicationID) {
				String[] strArrEmailAddress = a_objCertificate.getEmailAddresses();
				// check values in email addresses
				for (int i = 0; i < strArrEmailAddress.length; i++) {
					// match with each value
					if (a_strIdentifier.equals(strArrEmailAddress[i])) {
						// return success i.e. for this purpose and provided identifier, this
						// certificate is valid.
						return true;
					}
				}
				return false;
			}
			// if identifiertype is dns then match its value with the subject CN of the cert.
			else if (b_serverAuthApplicationID) {
				// get subject DN entry from given target certificate.
				String str_certCN;
				try {
					str_certCN = ASC_Util.getSubjectAttributeValue(a_objCertificate.getSubjectDN().toString(), "CN");
					if (str_certCN.equals(a_strIdentifier)) {
						return true;
					} else {
						return false;
					}
				} catch (Exception ex) {
					m_objLogManager.logException(ex.getMessage(), ex);
					return false;
				}
			}
			// if identifiertype is certsubjectDN then match its value with certificate
			// subjectDN
			else if (b_certSubjectDNApplicationID) {
				// get subject DN entry from given target certificate.
				String strTargetCertSubjectDN = a_objCertificate.getSubjectDN().toString().trim();
				String str_givenIdentifierCN, str_givenIdentifierOU, str_givenIdentifierO, str_givenIdentifierL,
						str_givenIdentifierST, str_givenIdentifierC, str_givenIdentifierDC, str_givenIdentifierE;
				String str_targetCertCN, str_targetCertOU, str_targetCertO, str_targetCertL, str_targetCertST,
						str_targetCertC, str_targetCertDC, str_targetCertE;
				try {
					str_targetCertCN = ASC_Util.getSubjectAttributeValue(strTargetCertSubjectDN, "CN");
					str_targetCertOU = ASC_Util.getSubjectAttributeValue(strTargetCertSubjectDN, "OU");
					str_targetCertO = ASC_Util.getSubjectAttributeValue(strTargetCertSubjectDN, "O");
					str_targetCertL = ASC_Util.getSubjectAttributeValue(strTargetCertSubjectDN, "L");
					str_targetCertST = ASC_Util.getSubjectAttributeValue(strTargetCertSubjectDN, "ST");
					str_targetCertC = ASC_Util.getSubjectAttributeValue(strTargetCertSubjectDN, "C");
					str_targetCertDC = ASC_Util.getSubjectAttributeValue(strTargetCertSubjectDN, "DC");
					str_targetCertE = ASC_Util.getSubjectAttributeValue(strTargetCertSubjectDN, "E");

					// get all DN attributes values from given identifier(will be compared)
					String strGivenIdentifierSubjectDN = a_strIdentifier.trim();
					str_givenIdentifierCN = ASC_Util.getSubjectAttributeValue(strGivenIdentifierSubjectDN, "CN");
					str_givenIdentifierOU = ASC_Util.getSubjectAttributeValue(strGivenIdentifierSubjectDN, "OU");
					str_givenIdentifierO = ASC_Util.getSubjectAttributeValue(strGivenIdentifierSubjectDN, "O");
					str_givenIdentifierL = ASC_Util.getSubjectAttributeValue(strGivenIdentifierSubjectDN, "L");
					str_givenIdentifierST = ASC_Util.getSubjectAttributeValue(strGivenIdentifierSubjectDN, "ST");
					str_givenIdentifierC = ASC_Util.getSubjectAttributeValue(strGivenIdentifierSubjectDN, "C");
					str_givenIdentifierDC = ASC_Util.getSubjectAttributeValue(strGivenIdentifierSubjectDN, "DC");
					str_givenIdentifierE = ASC_Util.getSubjectAttributeValue(strGivenIdentifierSubjectDN, "E");

					// check only those attributes availabe in given identifier
					if (str_givenIdentifierCN != null && !str_givenIdentifierCN.equals(str_targetCertCN)) {
						return false;
					}
					if (str_givenIdentifierOU != null && !str_givenIdentifierOU.equals(str_targetCertOU)) {
						return false;
					}
					if (str_givenIdentifierO != null && !str_givenIdentifierO.equals(str_targetCertO)) {
						return false;
					}
					if (str_givenIdentifierL != null && !str_givenIdentifierL.equals(str_targetCertL)) {
						return false;
					}
					if (str_givenIdentifierST != null && !str_givenIdentifierST.equals(str_targetCertST)) {
						return false;
					}
					if (str_givenIdentifierC != null && !str_givenIdentifierC.equals(str_targetCertC)) {
						return false;
					}
					if (str_givenIdentifierDC != null && !str_givenIdentifierDC.equals(str_targetCertDC)) {
						return false;
					}
					if (str_givenIdentifierE != null && !str_givenIdentifierE.equals(str_targetCertE)) {
						return false;
					}

					// if till now not return false then success
					return true;

				} catch (Exception ex) {
					m_objLogManager.logException(ex.getMessage(), ex);
					return false;
				}
			} else {
				m_objLogManager.logInfo("Invalid Extended key usage : " + a_strApplication);
				return false;
			}
		}
	}

	/*
	 * This function will be used to get Non registered CA revocation setting from
	 * Profile attributes, i.e. the revocation setting used when the target
	 * certificate is issued by a CA which is not available in the trust store.
	 */
	public static ASC_NonRegisteredCaRevocationSetting getNonRegisteredCaRevocationSetting(
			Properties a_objPropProfileAttribute) {
		ASC_NonRegisteredCaRevocationSetting obj_nonRegisteredCaRevocationSetting = new ASC_NonRegisteredCaRevocationSetting();

		// Non registered CA validity policy
		String strNonRegisteredCaValidityPolicy = a_objPropProfileAttribute
				.getProperty("NON_LOCAL_CA_VALIDATION_POLICY");
		if (strNonRegisteredCaValidityPolicy != null && !strNonRegisteredCaValidityPolicy.equals("")) {
			obj_nonRegisteredCaRevocationSetting.setNonRegisteredCaValidationPolicy(strNonRegisteredCaValidityPolicy);
		}

		// if a peer XKMS provider address is given then set it
		String strNonRegisteredCaPeerXkmsProviderAddress = a_objPropProfileAttribute
				.getProperty("NON_LOCAL_CA_PEER_XKMS_PROVIDER_ADDRESS");
		if (strNonRegisteredCaPeerXkmsProviderAddress != null && !strNonRegisteredCaPeerXkmsProviderAddress.equals("")) {
			obj_nonRegisteredCaRevocationSetting.setPeerProviderAddress(strNonRegisteredCaPeerXkmsProviderAddress);
			obj_nonRegisteredCaRevocationSetting
					.setPeerForwardingProtocol(ASC_NonRegisteredCaRevocationSetting.m_iPeerXKMS);
		}
		String strNonRegisteredCaPeerXkmsSignCertificateAlias = a_objPropProfileAttribute
				.getProperty("NON_LOCAL_CA_PEER_SIGN_XKMS_CERTIFICATE");
		if (strNonRegisteredCaPeerXkmsSignCertificateAlias != null
				&& !strNonRegisteredCaPeerXkmsSignCertificateAlias.equals("")) {
			obj_nonRegisteredCaRevocationSetting
					.setPeerRequestSigningCertAlias(strNonRegisteredCaPeerXkmsSignCertificateAlias);
		}

		// ocsp nonce
		String strOcspNonce = a_objPropProfileAttribute.getProperty("NON_LOCAL_CA_ADD_OCSP_NONCE");
		if (strOcspNonce != null && strOcspNonce.equalsIgnoreCase("true")) {
			obj_nonRegisteredCaRevocationSetting.setAddNonceExtension(true);
		}

		// get ocsp service locator from property
		String strOcspServiceLocator = a_objPropProfileAttribute
				.getProperty("NON_LOCAL_CA_ADD_OCSP_SERVICE_LOCATOR");
		if (strOcspServiceLocator != null && strOcspServiceLocator.equalsIgnoreCase("true")) {
			obj_nonRegisteredCaRevocationSetting.setAddServiceLocatorExtension(true);
		}

		// check for signing ocsp request
		String strSignOcspRequest = a_objPropProfileAttribute
				.getProperty("NON_LOCAL_CA_SIGN_OCSP_REQUEST");
		if (strSignOcspRequest != null && strSignOcspRequest.equalsIgnoreCase("true")) {
			obj_nonRegisteredCaRevocationSetting.setSignOcspRequest(true);
		}

		// ocsp request signing certificate
		String strOcspSignCertificateID = a_objPropProfileAttribute
				.getProperty("NON_LOCAL_CA_SIGN_OCSP_CERTIFICATE");
		if (strOcspSignCertificateID != null && !strOcspSignCertificateID.equals("")
				&& !strOcspSignCertificateID.equalsIgnoreCase("N/A")) {
			obj_nonRegisteredCaRevocationSetting.setSigningCertificate(strOcspSignCertificateID);
		}

		// check OCSP responder is authorized or not
		String strOcspResponderAuthorized = a_objPropProfileAttribute
				.getProperty("NON_LOCAL_CA_OCSP_RESPONDER_AUTHORIZATION");
		if (strOcspResponderAuthorized != null && strOcspResponderAuthorized.equalsIgnoreCase("true")) {
			obj_nonRegisteredCaRevocationSetting.setCheckOcspResponderAuthorized(true);
		}

		// check OCSP responder certificate is revoked or not.
		String strOcspResponderRevocation = a_objPropProfileAttribute
				.getProperty("NON_LOCAL_CA_OCSP_RESPONDER_REVOCATION");
		if (strOcspResponderRevocation != null && strOcspResponderRevocation.equalsIgnoreCase("true")) {
			obj_nonRegisteredCaRevocationSetting.setCheckResponderRevocation(true);
		}

		// time out for ocsp response
		String strOcspResponseTimeout = a_objPropProfileAttribute
				.getProperty("NON_LOCAL_CA_OCSP_RESPONSE_TIMEOUT");
		if (strOcspResponseTimeout != null && !strOcspResponseTimeout.equalsIgnoreCase("")) {
			obj_nonRegisteredCaRevocationSetting.setResponseTimeOut(Integer.parseInt(strOcspResponseTimeout));
		}

		// Clock tolerance for ocsp response
		String strOcspClockTolerance = a_objPropProfileAttribute
				.getProperty("NON_LOCAL_CA_OCSP_CLOCK_TOLERANCE");
		if (strOcspClockTolerance != null && !strOcspClockTolerance.equalsIgnoreCase("")) {
			obj_nonRegisteredCaRevocationSetting.setOcspResponseClockTolerance(Integer.parseInt(strOcspClockTolerance));
		}

		// OCSP Responder URL
		String strOcspResponder = a_objPropProfileAttribute.getProperty("NON_LOCAL_CA_OCSP_RESPONDER");
		if (strOcspResponder != null && !strOcspResponder.equals("") && !strOcspResponder.equalsIgnoreCase("N/A")) {
			obj_nonRegisteredCaRevocationSetting.setOcspResponder(strOcspResponder);
		}

		return obj_nonRegisteredCaRevocationSetting;
	}
}
