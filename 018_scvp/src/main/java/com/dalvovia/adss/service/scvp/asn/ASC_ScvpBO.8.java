package com.dalvovia.adss.service.scvp.asn;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidityVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import iaik.utils.Util;
import java.math.BigInteger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds the XML validity report for one certificate from its validation results. The last outcome
 * decides the shared overall status field, so calls on the same instance affect each other.
 */
public class ASC_ScvpBO {

	private ASC_LogManager m_objLogger = new ASC_LogManager(getClass());

	/**
	 * Only changes to "NOT TRUSTED" or "INDETERMINATE" when a status is processed. A "GOOD" status
	 * leaves the earlier value in place.
	 */
	private String m_strCertValidationOverAllStatus = "NOT TRUSTED";
	
	/**
	 * This method returns the Issuer Certificate's status in the XML Object
	 * 
	 * @param a_strRootEleName
	 *            String : name of the root element to create
	 * @param a_objCertificateValidityVO
	 *            ASC_CertificateValidityVO : the certificate and its
	 *            validation results
	 * @param a_objDocument
	 *            Document : used to create the elements
	 * @return the newly created element
	 * @throws Exception
	 *             if the certificate cannot be encoded or its details cannot
	 *             be read
	 */
	public Element getIssuerCertificateValidity(String a_strRootEleName,
			ASC_CertificateValidityVO a_objCertificateValidityVO,
			Document a_objDocument) throws Exception {

		String strValidFrom = "";
		String strValidTo = "";
		String strSubjectName = "";
		String strSerialNumber = "";
		String strSignatureAlgorithm = "";
		String strKeyLength = "";
		iaik.x509.X509Certificate obj_X509Cert = a_objCertificateValidityVO.getCert();

		// The Base64 text of the DER encoding becomes the Certificate element.
		byte[] bArrayCert = Util.Base64Encode(obj_X509Cert.getEncoded());
		String strBase64Cert = new String(bArrayCert);

		if (obj_X509Cert != null) {
			strSubjectName = obj_X509Cert.getSubjectDN().getName();

			m_objLogger.logDebug("SubjectName : " + strSubjectName);

			// When the subject DN is empty, the subject alternative name is used so the
			// SubjectName element still names the certificate.
			if (strSubjectName == null || strSubjectName.isEmpty()) {
				strSubjectName = getSubjectAltName(obj_X509Cert);
				m_objLogger.logDebug("Subject alternative name: "
						+ strSubjectName);

			}
			// Date.toString() uses the default time zone and the "EEE MMM dd HH:mm:ss zzz yyyy"
			// pattern, so the output depends on the host.
			strValidFrom = obj_X509Cert.getNotBefore().toString();
			m_objLogger.logDebug("ValidFrom : " + strValidFrom);
			strValidTo = obj_X509Cert.getNotAfter().toString();
			m_objLogger.logDebug("ValidTo : " + strValidTo);
			// The serial is shown in lowercase hex without leading zeros, for example 255 becomes
			// "ff".
			strSerialNumber = obj_X509Cert.getSerialNumber().toString(16);
			m_objLogger.logDebug("SerialNumber : " + strSerialNumber);
			strSignatureAlgorithm = obj_X509Cert.getSigAlgName();
			m_objLogger.logDebug("SignatureAlgorithm : "
					+ strSignatureAlgorithm);
			int i_keyLength = ASC_Util.getKeyLength(obj_X509Cert.getPublicKey());
			strKeyLength = Integer.toString(i_keyLength);
			m_objLogger.logDebug("KeyLength : " + strKeyLength);
		}

		/*
		 * Compute the "result" attribute of the certificate validity element
		 */
		String strAttrCertificateValidity = "FAILED";
		// This provisional result is replaced at the end of the method. The final "result" depends
		// only on the expiry check and the revocation check.
		if (a_objCertificateValidityVO.getCertStatusOK() != null) {
			m_objLogger.logDebug("getCertStatusOK() is not null");
			if ("urn:oasis:names:tc:dss:1.0:detail:valid"
					.equalsIgnoreCase(a_objCertificateValidityVO
							.getCertStatusOK().getResultMajor())) {
				m_objLogger.logDebug("getCertStatusOK() is ok");

				strAttrCertificateValidity = "SUCCESS";
			} else {
				m_objLogger
						.logDebug("getCertStatusOK() returns : "
								+ a_objCertificateValidityVO.getCertStatusOK()
										.getResultMajor());
			}
		} else {
			m_objLogger.logDebug("getCertStatusOK() is null");
			// A root or trusted CA has no status of its own to check, so a missing status still
			// counts as success for it.
			if (a_objCertificateValidityVO.isRootCaOrTrustedCA()) {
				m_objLogger.logDebug("Root or trusted CA");
				strAttrCertificateValidity = "SUCCESS";

			}
		}

		/*
		 * Certificate Element
		 */
		Element ele_CertificateValidity = a_objDocument
				.createElement(a_strRootEleName);

		// Children are appended in output order: SubjectName, SerialNumber and Certificate come
		// first, then the optional checks.
		ele_CertificateValidity.setAttribute("result",
				strAttrCertificateValidity);
		Element ele_SubjectName = a_objDocument.createElement("SubjectName");

		ele_SubjectName.setTextContent(strSubjectName);
		ele_CertificateValidity.appendChild(ele_SubjectName);
		Element ele_SerialNumber = a_objDocument.createElement("SerialNumber");
		ele_SerialNumber.setTextContent(strSerialNumber);
		ele_CertificateValidity.appendChild(ele_SerialNumber);
		Element ele_Certificate = a_objDocument.createElement("Certificate");
		ele_Certificate.setTextContent(strBase64Cert);
		ele_CertificateValidity.appendChild(ele_Certificate);

		// If no validity-period result is present, the expiry check stays FAILED and no
		// CertificateExpiryCheck element is written. This forces the overall result to FAILED.
		String strAttrExpiryCheck = "FAILED";

		/*
		 * Certificate Expiry Check Validity
		 */
		if (a_objCertificateValidityVO.getValidityPeriodOK() != null
				&& a_objCertificateValidityVO.getValidityPeriodOK()
						.getResultMajor() != null) {
			if ("urn:oasis:names:tc:dss:1.0:detail:valid"
					.equalsIgnoreCase(a_objCertificateValidityVO
							.getValidityPeriodOK().getResultMajor())) {
				strAttrExpiryCheck = "SUCCESS";

			}
			Element ele_CertificateExpiryCheck = a_objDocument
					.createElement("CertificateExpiryCheck");
			ele_CertificateExpiryCheck.setAttribute("result",
					strAttrExpiryCheck);

			ele_CertificateValidity.appendChild(ele_CertificateExpiryCheck);
			Element ele_ValidFrom = a_objDocument.createElement("ValidFrom");
			ele_ValidFrom.setTextContent(strValidFrom);
			ele_CertificateExpiryCheck.appendChild(ele_ValidFrom);
			Element ele_ValidTo = a_objDocument.createElement("ValidTo");
			ele_ValidTo.setTextContent(strValidTo);
			ele_CertificateExpiryCheck.appendChild(ele_ValidTo);
		}

		/*
		 * Certificate Signature Check Validity
		 */
		if (a_objCertificateValidityVO.getSignatureOK() != null) {

			m_objLogger.logDebug("getSignatureOK() is ok");

			String strAttrCertSignatureCheck = "FAILED";
			if ("urn:oasis:names:tc:dss:1.0:detail:valid"
					.equalsIgnoreCase(a_objCertificateValidityVO.getSignatureOK()
							.getResultMajor())) {
				strAttrCertSignatureCheck = "SUCCESS";

			}
			Element ele_CertificateSignatureCheck = a_objDocument
					.createElement("CertificateSignatureCheck");
			ele_CertificateSignatureCheck.setAttribute("result",
					strAttrCertSignatureCheck);

			ele_CertificateValidity.appendChild(ele_CertificateSignatureCheck);
			Element ele_SignatureAlgorithm = a_objDocument
					.createElement("SignatureAlgorithm");
			ele_SignatureAlgorithm.setTextContent(strSignatureAlgorithm);
			ele_CertificateSignatureCheck.appendChild(ele_SignatureAlgorithm);
			Element ele_KeyLength = a_objDocument.createElement("KeyLength");
			ele_KeyLength.setTextContent(strKeyLength);
			ele_CertificateSignatureCheck.appendChild(ele_KeyLength);
		} else {
			m_objLogger.logDebug("getSignatureOK() is null");
		}

		String strAttrRevocationCheck = "FAILED";

		// Created before the CRL and OCSP blocks so they can add children. It reaches the output
		// only through the status block further down.
		Element ele_RevocationCheck = a_objDocument
				.createElement("RevocationCheck");

		/*
		 * CRL Validity
		 */
		if (a_objCertificateValidityVO.getCrlValidity() != null) {
			Element ele_CRL = a_objDocument.createElement("CRL");
			ele_RevocationCheck.appendChild(ele_CRL);

			if (a_objCertificateValidityVO.getCrlValidity().getCrlNumber() != null) {
				String strCrlNumber = a_objCertificateValidityVO
						.getCrlValidity().getCrlNumber();
				m_objLogger.logDebug("CRL Number : " + strCrlNumber);
				Element ele_CrlNumber = a_objDocument
						.createElement("CrlNumber");
				ele_CrlNumber.setTextContent(strCrlNumber);
				ele_CRL.appendChild(ele_CrlNumber);
			}
			if (a_objCertificateValidityVO.getCrlValidity().getCrlIssuer() != null) {
				String strIssuerName = a_objCertificateValidityVO
						.getCrlValidity().getCrlIssuer();
				m_objLogger.logDebug("IssuerName : " + strIssuerName);
				Element ele_IssuerName = a_objDocument
						.createElement("IssuerName");
				ele_IssuerName.setTextContent(strIssuerName);
				ele_CRL.appendChild(ele_IssuerName);
			}
			if (a_objCertificateValidityVO.getCrlValidity().getThisUpdate() != null) {
				String strThisUpdate = a_objCertificateValidityVO
						.getCrlValidity().getThisUpdate().toString();
				m_objLogger.logDebug("ThisUpdate : " + strThisUpdate);
				Element ele_ThisUpdate = a_objDocument
						.createElement("ThisUpdate");
				ele_ThisUpdate.setTextContent(strThisUpdate);
				ele_CRL.appendChild(ele_ThisUpdate);
			}
			if (a_objCertificateValidityVO.getCrlValidity().getNextUpdate() != null) {
				String strNextUpdate = a_objCertificateValidityVO
						.getCrlValidity().getNextUpdate().toString();
				m_objLogger.logDebug("NextUpdate : " + strNextUpdate);
				Element ele_NextUpdate = a_objDocument
						.createElement("NextUpdate");
				ele_NextUpdate.setTextContent(strNextUpdate);
				ele_CRL.appendChild(ele_NextUpdate);
			}

			Element ele_CrlValidity = a_objDocument
					.createElement("CrlValidity");
			String strAttrCrlValidity = "FAILED";

			String strAttrCrlSignatureCheck = "FAILED";

			// The CrlSignatureCheck element is written only when a result major is present.
			// Without one, the CRL signature check stays FAILED.
			if (a_objCertificateValidityVO.getCrlValidity().getCrlSignatureOK() != null
					&& a_objCertificateValidityVO.getCrlValidity()
							.getCrlSignatureOK().getResultMajor() != null) {
				if ("urn:oasis:names:tc:dss:1.0:detail:valid"
						.equalsIgnoreCase(a_objCertificateValidityVO
								.getCrlValidity().getCrlSignatureOK()
								.getResultMajor())) {
					strAttrCrlSignatureCheck = "SUCCESS";

				}
				Element ele_CrlSignatureCheck = a_objDocument
						.createElement("CrlSignatureCheck");
				ele_CrlSignatureCheck.setAttribute("result",
						strAttrCrlSignatureCheck);

				Element ele_CrlSignatureAlgorithm = a_objDocument
						.createElement("SignatureAlgorithm");
				ele_CrlSignatureAlgorithm
						.setTextContent(a_objCertificateValidityVO
								.getCrlValidity().getCrlSignatureAlgorithm());

				ele_CrlSignatureCheck.appendChild(ele_CrlSignatureAlgorithm);

				m_objLogger
						.logDebug("CRL Signature Algorithm : "
								+ a_objCertificateValidityVO.getCrlValidity()
										.getCrlSignatureAlgorithm());
				ele_CrlValidity.appendChild(ele_CrlSignatureCheck);

			}

			String strAttrCrlExpiryCheck = "FAILED";

			if (a_objCertificateValidityVO.getCrlValidity().getCrlValidityOK() != null
					&& a_objCertificateValidityVO.getCrlValidity()
							.getCrlValidityOK().getResultMajor() != null) {
				if ("urn:oasis:names:tc:dss:1.0:detail:valid"
						.equalsIgnoreCase(a_objCertificateValidityVO
								.getCrlValidity().getCrlValidityOK()
								.getResultMajor())) {
					strAttrCrlExpiryCheck = "SUCCESS";

				}
				
				Element ele_CrlExpiryCheck = a_objDocument
						.createElement("CrlExpiryCheck");
				ele_CrlExpiryCheck.setAttribute("result",
						strAttrCrlExpiryCheck);

				ele_CrlValidity.appendChild(ele_CrlExpiryCheck);
			}

			// CrlValidity succeeds only when both the CRL expiry check and the CRL signature check
			// succeed. A missing sub-result counts as a failure.
			if ("SUCCESS".equalsIgnoreCase(strAttrCrlExpiryCheck)
					&& "SUCCESS"
							.equalsIgnoreCase(strAttrCrlSignatureCheck)) {
				strAttrCrlValidity = "SUCCESS";

			}
			
			ele_CrlValidity.setAttribute("result", strAttrCrlValidity);

			ele_CRL.appendChild(ele_CrlValidity);

		} else {
			m_objLogger.logDebug("obj_certificateValidityVO.getCrlValidity() is null");
		}
		
		/*
		 * OCSP Validity
		 */
		if (a_objCertificateValidityVO.getOcspValidity() != null) {
			Element ele_OCSP = a_objDocument.createElement("OCSP");
			ele_RevocationCheck.appendChild(ele_OCSP);

			String strResponderID = a_objCertificateValidityVO.getOcspValidity()
					.getOcspResponderID();
			m_objLogger.logDebug("ResponderID : " + strResponderID);
			Element ele_ResponderID = a_objDocument
					.createElement("ResponderID");
			ele_ResponderID.setTextContent(strResponderID);
			ele_OCSP.appendChild(ele_ResponderID);
			// Once OCSP validity is present, getOcspProducedAt(), getThisUpdate(), getNextUpdate()
			// and getSignatureOK() must return non-null values. Otherwise these calls throw a
			// NullPointerException out of the method.
			String strProducedAt = a_objCertificateValidityVO.getOcspValidity()
					.getOcspProducedAt().toString();			
			Element ele_ProducedAt = a_objDocument
					.createElement("ProducedAt");
			m_objLogger.logDebug("ProducedAt : " + strProducedAt);
			ele_ProducedAt.setTextContent(strProducedAt);
			ele_OCSP.appendChild(ele_ProducedAt);

			Element ele_SingleResponse = a_objDocument
					.createElement("SingleResponse");
			ele_OCSP.appendChild(ele_SingleResponse);
			String strCertificateSerialNumber = a_objCertificateValidityVO
					.getOcspValidity().getReqCertSerialNumber();
			// The CertificateSerialNumber element is left out when the requested serial is null or
			// empty.
			if (strCertificateSerialNumber != null
					&& !""
							.equals(strCertificateSerialNumber)) {
				// The requested serial is parsed as decimal and written as hex, so "4096" becomes
				// "1000". A non-decimal string throws NumberFormatException.
				BigInteger bigInt_certSerialNumber = new BigInteger(
						strCertificateSerialNumber);
				m_objLogger.logDebug("CertificateSerialNumber : "
						+ bigInt_certSerialNumber.toString(16));

				Element ele_CertificateSerialNumber = a_objDocument
						.createElement("CertificateSerialNumber");
				ele_CertificateSerialNumber.setTextContent(bigInt_certSerialNumber.toString(16));

				ele_SingleResponse.appendChild(ele_CertificateSerialNumber);

			}
			String strThisUpdate = a_objCertificateValidityVO.getOcspValidity()
					.getThisUpdate().toString();
			m_objLogger.logDebug("ThisUpdate : " + strThisUpdate);
			Element ele_ThisUpdate = a_objDocument.createElement("ThisUpdate");
			ele_ThisUpdate.setTextContent(strThisUpdate);
			ele_SingleResponse.appendChild(ele_ThisUpdate);
			String strNextUpdate = a_objCertificateValidityVO.getOcspValidity()
					.getNextUpdate().toString();
			m_objLogger.logDebug("NextUpdate : " + strNextUpdate);
			Element ele_NextUpdate = a_objDocument.createElement("NextUpdate");
			ele_NextUpdate.setTextContent(strNextUpdate);
			ele_SingleResponse.appendChild(ele_NextUpdate);

			String strHashAlgorithm = a_objCertificateValidityVO.getOcspValidity()
					.getHashAlgorithm();
			m_objLogger.logDebug("HashAlgorithm : " + strHashAlgorithm);
			Element ele_HashAlgorithm = a_objDocument.createElement("HashAlgorithm");
			ele_HashAlgorithm.setTextContent(strHashAlgorithm);
			ele_SingleResponse.appendChild(ele_HashAlgorithm);

			String strIssuerNameHash = a_objCertificateValidityVO.getOcspValidity()
					.getIssuerNameHash();
			m_objLogger.logDebug("IssuerNameHash : " + strIssuerNameHash);
			Element ele_IssuerNameHash = a_objDocument.createElement("IssuerNameHash");
			ele_IssuerNameHash.setTextContent(strIssuerNameHash);
			ele_SingleResponse.appendChild(ele_IssuerNameHash);
			
			String strIssuerKeyHash = a_objCertificateValidityVO.getOcspValidity()
					.getIssuerKeyHash();
			m_objLogger.logDebug("IssuerKeyHash : " + strIssuerKeyHash);
			Element ele_IssuerKeyHash = a_objDocument.createElement("IssuerKeyHash");
			ele_IssuerKeyHash.setTextContent(strIssuerKeyHash);
			ele_SingleResponse.appendChild(ele_IssuerKeyHash);

			/*
			 * Request Element
			 */
			if (a_objCertificateValidityVO.getOcspValidity()
					.getOcspRequestValue() != null) {
				byte[] bArrayOcspReq = Util.Base64Encode(a_objCertificateValidityVO
						.getOcspValidity().getOcspRequestValue());
				String strBase64OcspReq = new String(bArrayOcspReq);
				m_objLogger.logDebug("OCSP request Bytes : "
						+ bArrayOcspReq);
				String strOcspRequest = strBase64OcspReq;

				Element ele_OcspRequest = a_objDocument
						.createElement("OcspRequest");
				ele_OcspRequest.setTextContent(strOcspRequest);
				ele_OCSP.appendChild(ele_OcspRequest);
			}
			/*
			 * Response Element
			 */
			{
				byte[] bArrayOcspResp = Util.Base64Encode(a_objCertificateValidityVO
						.getOcspValidity().getOcspValue());
				m_objLogger.logDebug("OCSP response bytes : " + bArrayOcspResp);
				String strBase64OcspResp = new String(bArrayOcspResp);
				String strOcspResponse = strBase64OcspResp;

				Element ele_OcspResponse = a_objDocument.createElement("OcspResponse");
				ele_OcspResponse.setTextContent(strOcspResponse);
				ele_OCSP.appendChild(ele_OcspResponse);

				
				 String strAttrOcspValidity = "FAILED"; Element
				  ele_OcspValidity = a_objDocument.createElement("OcspValidity");
				  ele_OCSP.appendChild(ele_OcspValidity);
				
				String strAttrOcspResponseSignatureCheck="FAILED";
				// OcspValidity follows the response signature alone, so a valid signature makes
				// the whole OCSP block SUCCESS.
				if ("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(a_objCertificateValidityVO
						.getOcspValidity().getSignatureOK().getResultMajor())) 
				{
					strAttrOcspResponseSignatureCheck="SUCCESS";
					strAttrOcspValidity = "SUCCESS";
				}
				Element ele_OcspResponseSignatureCheck=a_objDocument.createElement("OcspResponseSignatureCheck");
				ele_OcspResponseSignatureCheck.setAttribute("result", strAttrOcspResponseSignatureCheck);
				
				Element ele_OcspResponseSignatureAlgorithm=a_objDocument.createElement("SignatureAlgorithm");
				ele_OcspResponseSignatureAlgorithm.setTextContent(a_objCertificateValidityVO.getOcspValidity().getSignatureAlgorithm());
				ele_OcspResponseSignatureCheck.appendChild(ele_OcspResponseSignatureAlgorithm);
			
				ele_OcspValidity.appendChild(ele_OcspResponseSignatureCheck);

					ele_OcspValidity.setAttribute("result", strAttrOcspValidity);
				}
		} else {
			m_objLogger
					.logDebug("obj_certificateValidityVO.getOcspValidity() is null");
		}

		/*
		 * Certificate Status Check Validity
		 */
		String strCertificateStatus = "REVOKED";
		if (a_objCertificateValidityVO.getCertStatusOK() != null) {
			if (a_objCertificateValidityVO.isRootCaOrTrustedCA() == false) {
				// RevocationCheck, with any CRL and OCSP children, is added to the output only for
				// a certificate that has a status and is not a root or trusted CA.
				ele_CertificateValidity.appendChild(ele_RevocationCheck);
				// Result majors are compared case-insensitively. A major matching none of the
				// three values keeps "REVOKED" and leaves the overall status field unchanged.
				if ("urn:oasis:names:tc:dss:1.0:detail:valid"
						.equalsIgnoreCase(a_objCertificateValidityVO
								.getCertStatusOK().getResultMajor())) {

					strCertificateStatus = "GOOD";

				} else if ("urn:oasis:names:tc:dss:1.0:detail:invalid"
						.equalsIgnoreCase(a_objCertificateValidityVO
								.getCertStatusOK().getResultMajor())) {

					strCertificateStatus = "REVOKED";
					m_strCertValidationOverAllStatus = "NOT TRUSTED";

				} else if ("urn:oasis:names:tc:dss:1.0:detail:indetermined"
						.equalsIgnoreCase(a_objCertificateValidityVO
								.getCertStatusOK().getResultMajor())) {

					strCertificateStatus = "INDETERMINATE";
					m_strCertValidationOverAllStatus = "INDETERMINATE";


				}
				m_objLogger.logDebug("OverAllStatus :"+ m_strCertValidationOverAllStatus);
			

				Element ele_CertificateStatusCheck = a_objDocument
						.createElement("CertificateStatusCheck");
				ele_CertificateStatusCheck.setTextContent(strCertificateStatus);
				ele_RevocationCheck.appendChild(ele_CertificateStatusCheck);
				m_objLogger.logDebug("CertificateStatusCheck : " + strCertificateStatus);
			}
		} else {
			m_objLogger
					.logDebug("obj_certificateValidityVO.getCertStatusOK() is null");
		}

		// Revocation succeeds when the status is "GOOD", or for any root or trusted CA whatever
		// its status.
		if ("GOOD".equalsIgnoreCase(strCertificateStatus)) {
			strAttrRevocationCheck = "SUCCESS";
		} else {
			strAttrRevocationCheck = "FAILED";
			if (a_objCertificateValidityVO.isRootCaOrTrustedCA()) {
				m_objLogger.logDebug("Root or trusted CA");
				
				strAttrRevocationCheck = "SUCCESS";
			}
		}
		ele_RevocationCheck.setAttribute("result", strAttrRevocationCheck);
		m_objLogger.logDebug("RevocationCheck : " + strAttrRevocationCheck);

		String strAttrCrlIssuerValidity = "FAILED";

		// Both the expiry check and the revocation check must succeed. The certificate-status and
		// signature outcomes matter only through these.
		if ("SUCCESS".equalsIgnoreCase(strAttrExpiryCheck)
				&& "SUCCESS"
						.equalsIgnoreCase(strAttrRevocationCheck)) {

			strAttrCrlIssuerValidity = "SUCCESS";
		} else {
			strAttrCrlIssuerValidity = "FAILED";
		}
		// This overwrites the "result" attribute set earlier on the same element.
		ele_CertificateValidity.setAttribute("result", strAttrCrlIssuerValidity);

		return ele_CertificateValidity;

	}
}
