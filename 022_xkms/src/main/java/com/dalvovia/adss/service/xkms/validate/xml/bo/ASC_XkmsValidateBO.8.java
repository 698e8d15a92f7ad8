package com.dalvovia.adss.service.xkms.validate.xml.bo;

import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidityVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import iaik.utils.Util;
import iaik.x509.X509Certificate;
import java.math.BigInteger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds the XML report for one certificate from an ASC_CertificateValidityVO. Each check's result
 * attribute is "SUCCESS" or "FAILED", and a check only passes when its resultMajor equals the DSS
 * "valid" URN, compared ignoring case.
 */
public class ASC_XkmsValidateBO {

	/**
	 * log manager object
	 */
	private ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());
	/**
	 * overall status about the certificate validation
	 */
	private String m_strCertValidationOverAllStatus = "NOT TRUSTED";

	/**
	 * Method to build xml for certificate validity info.
	 * 
	 * @param strRootEleName {@link String}
	 * @param obj_certificateValidityVO {@link ASC_CertificateValidityVO}
	 * @param obj_document {@link Document}
	 * @return {@link Element}
	 * @throws Exception if any exception occurs
	 */
	public Element getIssuerCertificateValidity(String strRootEleName, ASC_CertificateValidityVO obj_certificateValidityVO, Document obj_document) throws Exception {

		// With a null certificate, these stay empty strings, so the name, serial, validity,
		// algorithm and key length elements are written empty. The Certificate element then holds
		// an empty Base64 string.
		String strValidFrom = "";
		String strValidTo = "";
		String strSubjectName = "";
		String strSerialNumber = "";
		String strSignatureAlgorithm = "";
		String strKeyLength = "";
		X509Certificate obj_X509Cert = obj_certificateValidityVO.getCert();
		byte[] bArrayCert = obj_X509Cert != null ? Util.Base64Encode(obj_X509Cert.getEncoded()) : new byte[0];
		String strBase64Cert = new String(bArrayCert);

		if (obj_X509Cert != null) {
			strSubjectName = obj_X509Cert.getSubjectDN().getName();
			m_objLogManager.logDebug("SubjectName : " + strSubjectName);
			// A certificate with an empty subject DN is identified by its subject alternative name
			// instead.
			if(strSubjectName == null || strSubjectName.isEmpty()) {
				strSubjectName = getSubjectAltName(obj_X509Cert);
				m_objLogManager.logDebug("Subject alternative name: " + strSubjectName);
			}
			strValidFrom = obj_X509Cert.getNotBefore().toString();
			m_objLogManager.logDebug("ValidFrom : " + strValidFrom);
			strValidTo = obj_X509Cert.getNotAfter().toString();
			m_objLogManager.logDebug("ValidTo : " + strValidTo);
			// The serial is written in hexadecimal, e.g. serial 255 becomes "ff".
			strSerialNumber = obj_X509Cert.getSerialNumber().toString(16);
			m_objLogManager.logDebug("SerialNumber : " + strSerialNumber);
			strSignatureAlgorithm = obj_X509Cert.getSigAlgName();
			m_objLogManager.logDebug("SignatureAlgorithm : " + strSignatureAlgorithm);
			int i_keyLength = ASC_Util.getKeyLength(obj_X509Cert.getPublicKey());
			strKeyLength = Integer.toString(i_keyLength);
			m_objLogManager.logDebug("KeyLength : " + strKeyLength);
		}

		// This first value of the root "result" is always replaced further down by the
		// expiry-and-revocation outcome.
		String strAttrCertificateValidity = "FAILED";

		// The certificate passes when its status is "valid", or when it has no status but is a
		// root or trusted CA.
		if (obj_certificateValidityVO.getCertStatusOK() != null) {
			m_objLogManager.logDebug("getCertStatusOK() is not null");
			if ("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor())) {
				m_objLogManager.logDebug("getCertStatusOK() is = ok");
				strAttrCertificateValidity = "SUCCESS";
			} else {
				m_objLogManager.logDebug("getCertStatusOK() returns : " + obj_certificateValidityVO.getCertStatusOK().getResultMajor());
			}
		} else {
			m_objLogManager.logDebug("getCertStatusOK() is null");
			if (obj_certificateValidityVO.isRootCaOrTrustedCA()) {
				m_objLogManager.logDebug("Root or trusted CA");
				strAttrCertificateValidity = "SUCCESS";
			}
		}

		Element ele_CertificateValidity = obj_document.createElement(strRootEleName);
		ele_CertificateValidity.setAttribute("result", strAttrCertificateValidity);

		Element ele_SubjectName = obj_document.createElement("SubjectName");
		ele_SubjectName.setTextContent(strSubjectName);
		ele_CertificateValidity.appendChild(ele_SubjectName);

		Element ele_SerialNumber = obj_document.createElement("SerialNumber");
		ele_SerialNumber.setTextContent(strSerialNumber);
		ele_CertificateValidity.appendChild(ele_SerialNumber);

		Element ele_Certificate = obj_document.createElement("Certificate");
		ele_Certificate.setTextContent(strBase64Cert);
		ele_CertificateValidity.appendChild(ele_Certificate);

		// If the validity period result or its resultMajor is null, the CertificateExpiryCheck
		// element is left out. The check stays "FAILED", which makes the final root result
		// "FAILED" as well.
		String strAttrExpiryCheck = "FAILED";

		if ((obj_certificateValidityVO.getValidityPeriodOK() != null) && (obj_certificateValidityVO.getValidityPeriodOK().getResultMajor() != null)) {
			if ("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getValidityPeriodOK().getResultMajor()))
				strAttrExpiryCheck = "SUCCESS";

			Element ele_CertificateExpiryCheck = obj_document.createElement("CertificateExpiryCheck");
			ele_CertificateExpiryCheck.setAttribute("result", strAttrExpiryCheck);
			ele_CertificateValidity.appendChild(ele_CertificateExpiryCheck);

			Element ele_ValidFrom = obj_document.createElement("ValidFrom");
			ele_ValidFrom.setTextContent(strValidFrom);
			ele_CertificateExpiryCheck.appendChild(ele_ValidFrom);

			Element ele_ValidTo = obj_document.createElement("ValidTo");
			ele_ValidTo.setTextContent(strValidTo);
			ele_CertificateExpiryCheck.appendChild(ele_ValidTo);
		}

		// The signature check element, with algorithm and key length, is written only when a
		// signature result exists.
		if (obj_certificateValidityVO.getSignatureOK() != null) {
			m_objLogManager.logDebug("getSignatureOK() is ok");
			String strAttrCertSignatureCheck = "FAILED";
			if ("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getSignatureOK().getResultMajor()))
				strAttrCertSignatureCheck = "SUCCESS";

			Element ele_CertificateSignatureCheck = obj_document.createElement("CertificateSignatureCheck");
			ele_CertificateSignatureCheck.setAttribute("result", strAttrCertSignatureCheck);
			ele_CertificateValidity.appendChild(ele_CertificateSignatureCheck);

			Element ele_SignatureAlgorithm = obj_document.createElement("SignatureAlgorithm");
			ele_SignatureAlgorithm.setTextContent(strSignatureAlgorithm);
			ele_CertificateSignatureCheck.appendChild(ele_SignatureAlgorithm);

			Element ele_KeyLength = obj_document.createElement("KeyLength");
			ele_KeyLength.setTextContent(strKeyLength);
			ele_CertificateSignatureCheck.appendChild(ele_KeyLength);
		} else {
			m_objLogManager.logDebug("getSignatureOK() is null");
		}

		String strAttrRevocationCheck = "FAILED";
		// Created before the CRL and OCSP blocks so their children can be attached. It is added to
		// the output only further down, and only for a certificate with a status that is not a
		// root or trusted CA.
		Element ele_RevocationCheck = obj_document.createElement("RevocationCheck");

		if (obj_certificateValidityVO.getCrlValidity() != null) {
			Element ele_CRL = obj_document.createElement("CRL");
			ele_RevocationCheck.appendChild(ele_CRL);

			if (obj_certificateValidityVO.getCrlValidity().getCrlNumber() != null) {
				String strCrlNumber = obj_certificateValidityVO.getCrlValidity().getCrlNumber();
				m_objLogManager.logDebug("CRL Number : " + strCrlNumber);

				Element ele_CrlNumber = obj_document.createElement("CrlNumber");
				ele_CrlNumber.setTextContent(strCrlNumber);
				ele_CRL.appendChild(ele_CrlNumber);
			}

			if (obj_certificateValidityVO.getCrlValidity().getCrlIssuer() != null) {
				String strIssuerName = obj_certificateValidityVO.getCrlValidity().getCrlIssuer();
				m_objLogManager.logDebug("IssuerName : " + strIssuerName);

				Element ele_IssuerName = obj_document.createElement("IssuerName");
				ele_IssuerName.setTextContent(strIssuerName);
				ele_CRL.appendChild(ele_IssuerName);
			}

			if (obj_certificateValidityVO.getCrlValidity().getThisUpdate() != null) {
				String strThisUpdate = obj_certificateValidityVO.getCrlValidity().getThisUpdate().toString();
				m_objLogManager.logDebug("ThisUpdate : " + strThisUpdate);

				Element ele_ThisUpdate = obj_document.createElement("ThisUpdate");
				ele_ThisUpdate.setTextContent(strThisUpdate);
				ele_CRL.appendChild(ele_ThisUpdate);
			}

			if (obj_certificateValidityVO.getCrlValidity().getNextUpdate() != null) {
				String strNextUpdate = obj_certificateValidityVO.getCrlValidity().getNextUpdate().toString();
				m_objLogManager.logDebug("NextUpdate : " + strNextUpdate);

				Element ele_NextUpdate = obj_document.createElement("NextUpdate");
				ele_NextUpdate.setTextContent(strNextUpdate);
				ele_CRL.appendChild(ele_NextUpdate);
			}

			Element ele_CrlValidity = obj_document.createElement("CrlValidity");
			String strAttrCrlValidity = "FAILED";
			String strAttrCrlSignatureCheck = "FAILED";
			// A missing CRL signature result leaves this check "FAILED" without writing its
			// element. CrlValidity can then never be "SUCCESS".
			if ((obj_certificateValidityVO.getCrlValidity().getCrlSignatureOK() != null) && (obj_certificateValidityVO.getCrlValidity().getCrlSignatureOK().getResultMajor() != null)) {

				if ("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getCrlValidity().getCrlSignatureOK().getResultMajor()))
					strAttrCrlSignatureCheck = "SUCCESS";

				Element ele_CrlSignatureCheck = obj_document.createElement("CrlSignatureCheck");
				ele_CrlSignatureCheck.setAttribute("result", strAttrCrlSignatureCheck);

				Element ele_CrlSignatureAlgorithm = obj_document.createElement("SignatureAlgorithm");
				ele_CrlSignatureAlgorithm.setTextContent(obj_certificateValidityVO.getCrlValidity().getCrlSignatureAlgorithm());
				ele_CrlSignatureCheck.appendChild(ele_CrlSignatureAlgorithm);

				m_objLogManager.logDebug("CRL Signature Algorithm : " + obj_certificateValidityVO.getCrlValidity().getCrlSignatureAlgorithm());
				ele_CrlValidity.appendChild(ele_CrlSignatureCheck);
			}

			String strAttrCrlExpiryCheck = "FAILED";
			if ((obj_certificateValidityVO.getCrlValidity().getCrlValidityOK() != null) && (obj_certificateValidityVO.getCrlValidity().getCrlValidityOK().getResultMajor() != null)) {
				if ("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getCrlValidity().getCrlValidityOK().getResultMajor()))
					strAttrCrlExpiryCheck = "SUCCESS";
				Element ele_CrlExpiryCheck = obj_document.createElement("CrlExpiryCheck");
				ele_CrlExpiryCheck.setAttribute("result", strAttrCrlExpiryCheck);

				ele_CrlValidity.appendChild(ele_CrlExpiryCheck);
			}
			// CRL validity needs both the expiry and the signature sub-checks to have passed.
			if (("SUCCESS".equalsIgnoreCase(strAttrCrlExpiryCheck)) && ("SUCCESS".equalsIgnoreCase(strAttrCrlSignatureCheck)))
				strAttrCrlValidity = "SUCCESS";
			ele_CrlValidity.setAttribute("result", strAttrCrlValidity);
			ele_CRL.appendChild(ele_CrlValidity);

		} else {
			m_objLogManager.logDebug("obj_certificateValidityVO.getCrlValidity() is null");
		}

		if (obj_certificateValidityVO.getOcspValidity() != null) {
			Element ele_OCSP = obj_document.createElement("OCSP");
			ele_RevocationCheck.appendChild(ele_OCSP);

			String strResponderID = obj_certificateValidityVO.getOcspValidity().getOcspResponderID();
			m_objLogManager.logDebug("ResponderID : " + strResponderID);

			Element ele_ResponderID = obj_document.createElement("ResponderID");
			ele_ResponderID.setTextContent(strResponderID);
			ele_OCSP.appendChild(ele_ResponderID);

			// When OCSP data is present, produced-at, thisUpdate, nextUpdate and the signature
			// result must be non-null. Any of them being null throws a NullPointerException out of
			// this method.
			String strProducedAt = obj_certificateValidityVO.getOcspValidity().getOcspProducedAt().toString();
			Element ele_ProducedAt = obj_document.createElement("ProducedAt");
			m_objLogManager.logDebug("ProducedAt : " + strProducedAt);
			ele_ProducedAt.setTextContent(strProducedAt);
			ele_OCSP.appendChild(ele_ProducedAt);

			Element ele_SingleResponse = obj_document.createElement("SingleResponse");
			ele_OCSP.appendChild(ele_SingleResponse);

			String strCertificateSerialNumber = obj_certificateValidityVO.getOcspValidity().getReqCertSerialNumber();
			if ((strCertificateSerialNumber != null) && !("".equals(strCertificateSerialNumber))) {
				// The OCSP serial arrives in decimal and is written in hex to match SerialNumber
				// above, e.g. "4096" becomes "1000". A non-decimal string throws
				// NumberFormatException.
				BigInteger bigInt_certSerialNumber = new BigInteger(strCertificateSerialNumber);
				m_objLogManager.logDebug("CertificateSerialNumber : " + bigInt_certSerialNumber.toString(16));
				Element ele_CertificateSerialNumber = obj_document.createElement("CertificateSerialNumber");
				ele_CertificateSerialNumber.setTextContent(bigInt_certSerialNumber.toString(16));
				ele_SingleResponse.appendChild(ele_CertificateSerialNumber);
			}

			String strThisUpdate = obj_certificateValidityVO.getOcspValidity().getThisUpdate().toString();
			m_objLogManager.logDebug("ThisUpdate : " + strThisUpdate);

			Element ele_ThisUpdate = obj_document.createElement("ThisUpdate");
			ele_ThisUpdate.setTextContent(strThisUpdate);
			ele_SingleResponse.appendChild(ele_ThisUpdate);

			String strNextUpdate = obj_certificateValidityVO.getOcspValidity().getNextUpdate().toString();
			m_objLogManager.logDebug("NextUpdate : " + strNextUpdate);

			Element ele_NextUpdate = obj_document.createElement("NextUpdate");
			ele_NextUpdate.setTextContent(strNextUpdate);
			ele_SingleResponse.appendChild(ele_NextUpdate);

			String strHashAlgorithm = obj_certificateValidityVO.getOcspValidity().getHashAlgorithm();
			m_objLogManager.logDebug("HashAlgorithm : " + strHashAlgorithm);

			Element ele_HashAlgorithm = obj_document.createElement("HashAlgorithm");
			ele_HashAlgorithm.setTextContent(strHashAlgorithm);
			ele_SingleResponse.appendChild(ele_HashAlgorithm);

			String strIssuerNameHash = obj_certificateValidityVO.getOcspValidity().getIssuerNameHash();
			m_objLogManager.logDebug("IssuerNameHash : " + strIssuerNameHash);

			Element ele_IssuerNameHash = obj_document.createElement("IssuerNameHash");
			ele_IssuerNameHash.setTextContent(strIssuerNameHash);
			ele_SingleResponse.appendChild(ele_IssuerNameHash);

			String strIssuerKeyHash = obj_certificateValidityVO.getOcspValidity().getIssuerKeyHash();
			m_objLogManager.logDebug("IssuerKeyHash : " + strIssuerKeyHash);

			Element ele_IssuerKeyHash = obj_document.createElement("IssuerKeyHash");
			ele_IssuerKeyHash.setTextContent(strIssuerKeyHash);
			ele_SingleResponse.appendChild(ele_IssuerKeyHash);

			if (obj_certificateValidityVO.getOcspValidity().getOcspRequestValue() != null) {
				byte[] bArrayOcspReq = Util.Base64Encode(obj_certificateValidityVO.getOcspValidity().getOcspRequestValue());
				String strBase64OcspReq = new String(bArrayOcspReq);
				m_objLogManager.logDebug("OCSP request bytes : " + bArrayOcspReq);
				
				String strOcspRequest = strBase64OcspReq;

				Element ele_OcspRequest = obj_document.createElement("OcspRequest");
				ele_OcspRequest.setTextContent(strOcspRequest);
				ele_OCSP.appendChild(ele_OcspRequest);
			}

			byte[] bArrayOcspResp = Util.Base64Encode(obj_certificateValidityVO.getOcspValidity().getOcspValue());
			m_objLogManager.logDebug("OCSP response bytes : " + bArrayOcspResp);
			String strBase64OcspResp = new String(bArrayOcspResp);
			
			String strOcspResponse = strBase64OcspResp;

			Element ele_OcspResponse = obj_document.createElement("OcspResponse");
			ele_OcspResponse.setTextContent(strOcspResponse);
			ele_OCSP.appendChild(ele_OcspResponse);

			String strAttrOcspValidity = "FAILED";
			Element ele_OcspValidity = obj_document.createElement("OcspValidity");
			ele_OCSP.appendChild(ele_OcspValidity);

			String strAttrOcspResponseSignatureCheck = "FAILED";

			// OCSP validity depends only on the response signature check.
			if ("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getOcspValidity().getSignatureOK().getResultMajor())) {
				strAttrOcspResponseSignatureCheck = "SUCCESS";
				strAttrOcspValidity = "SUCCESS";
			}

			Element ele_OcspResponseSignatureCheck = obj_document.createElement("OcspResponseSignatureCheck");
			ele_OcspResponseSignatureCheck.setAttribute("result", strAttrOcspResponseSignatureCheck);

			Element ele_OcspResponseSignatureAlgorithm = obj_document.createElement("SignatureAlgorithm");
			ele_OcspResponseSignatureAlgorithm.setTextContent(obj_certificateValidityVO.getOcspValidity().getSignatureAlgorithm());
			ele_OcspResponseSignatureCheck.appendChild(ele_OcspResponseSignatureAlgorithm);

			ele_OcspValidity.appendChild(ele_OcspResponseSignatureCheck);

			ele_OcspValidity.setAttribute("result", strAttrOcspValidity);
			
		} else {
			m_objLogManager.logDebug("obj_certificateValidityVO.getOcspValidity() is null");
		}
		
		// Starts as "REVOKED", so with no status, or for a root or trusted CA, the status is never
		// "GOOD".
		String strCertificateStatus = "REVOKED";
		
		if (obj_certificateValidityVO.getCertStatusOK() != null) {
			if (obj_certificateValidityVO.isRootCaOrTrustedCA() == false) {
				// Only on this path is RevocationCheck attached. Otherwise the CRL and OCSP
				// details built above do not appear in the returned element.
				ele_CertificateValidity.appendChild(ele_RevocationCheck);
				
				if ("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor())) {
					strCertificateStatus = "GOOD";
				} else if ("urn:oasis:names:tc:dss:1.0:detail:invalid".equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor())) {
					strCertificateStatus = "REVOKED";
					// The overall status is instance state and keeps its value between calls on
					// the same object. This method only ever sets it to "NOT TRUSTED" or
					// "INDETERMINATE".
					this.m_strCertValidationOverAllStatus = "NOT TRUSTED";
				} else if ("urn:oasis:names:tc:dss:1.0:detail:indetermined".equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor())) {
					strCertificateStatus = "INDETERMINATE";
					this.m_strCertValidationOverAllStatus = "INDETERMINATE";
				}
				m_objLogManager.logDebug("OverAllStatus : " + this.m_strCertValidationOverAllStatus);
				Element ele_CertificateStatusCheck = obj_document.createElement("CertificateStatusCheck");
				ele_CertificateStatusCheck.setTextContent(strCertificateStatus);
				ele_RevocationCheck.appendChild(ele_CertificateStatusCheck);
				m_objLogManager.logDebug("CertificateStatusCheck : " + strCertificateStatus);
			}
		} else {
			m_objLogManager.logDebug("obj_certificateValidityVO.getCertStatusOK() is null");
		}

		// A root or trusted CA passes revocation even without a "GOOD" status.
		if ("GOOD".equalsIgnoreCase(strCertificateStatus)) {
			strAttrRevocationCheck = "SUCCESS";
		} else {
			strAttrRevocationCheck = "FAILED";
			if (obj_certificateValidityVO.isRootCaOrTrustedCA()) {
				m_objLogManager.logDebug("Root or trusted CA");
				strAttrRevocationCheck = "SUCCESS";
			}
		}
		ele_RevocationCheck.setAttribute("result", strAttrRevocationCheck);
		m_objLogManager.logDebug("RevocationCheck : " + strAttrRevocationCheck);

		String strAttrCrlIssuerValidity = "FAILED";
		// The root result depends only on expiry and revocation. A certificate with no validity
		// period result therefore fails even when its status is valid.
		if ( ("SUCCESS".equalsIgnoreCase(strAttrExpiryCheck)) && ("SUCCESS".equalsIgnoreCase(strAttrRevocationCheck)))
			strAttrCrlIssuerValidity = "SUCCESS";
		else
			strAttrCrlIssuerValidity = "FAILED";
		ele_CertificateValidity.setAttribute("result", strAttrCrlIssuerValidity);

		return ele_CertificateValidity;
	}
}
