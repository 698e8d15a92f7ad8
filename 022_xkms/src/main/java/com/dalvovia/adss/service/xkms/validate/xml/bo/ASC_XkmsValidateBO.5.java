package com.dalvovia.adss.service.xkms.validate.xml.bo;

import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidatorResponseVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidityVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_SubjectDnVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import iaik.utils.Util;
import iaik.x509.X509Certificate;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ASC_XkmsValidateBO {

	private ASC_LogManager m_objLogManager = new ASC_LogManager(getClass());

	/**
	 * Builds a summary whose OverallStatus is always NOT TRUSTED. Children are in the order
	 * SubjectName, SerialNumber, ValidFrom, ValidTo, IssuerName, OverallStatus.
	 */
	private Element getTrustBuildFailedElement(Document obj_document, X509Certificate a_objX509Cert) throws Exception {

		String strSubjectName = "";
		String strValidFrom = "";
		String strValidTo = "";
		String strSerialNumber = "";
		String strIssuerName = "";

		m_objLogManager.logDebug("  Trust building failed : " + a_objX509Cert.getSubjectDN().getName());

		Element ele_XkmsTransactionDetail = obj_document.createElement("XkmsTransactionDetail");

		m_objLogManager.logDebug("certificatePathValidationSummary");

		X509Certificate obj_X509Cert = a_objX509Cert;
		if (obj_X509Cert != null) {
			// subject DN
			strSubjectName = obj_X509Cert.getSubjectDN().getName();
			m_objLogManager.logDebug("Target certificate subject name : " + strSubjectName);

			// A certificate with an empty subject DN is named by its subject alternative name
			// instead.
			if (strSubjectName == null || strSubjectName.isEmpty()) {
				strSubjectName = getSubjectAltName(obj_X509Cert);
				m_objLogManager.logDebug("Subject alternative name: " + strSubjectName);
			}

			// Valid from
			strValidFrom = obj_X509Cert.getNotBefore().toString();
			m_objLogManager.logDebug("Target certificate valid from : " + strValidFrom);

			// Valid to
			strValidTo = obj_X509Cert.getNotAfter().toString();
			m_objLogManager.logDebug("Target certificate valid to : " + strValidTo);

			// serial number
			strSerialNumber = obj_X509Cert.getSerialNumber().toString(16);
			m_objLogManager.logDebug("Target certificate serial number : " + strSerialNumber);

			// Issuer name from Issuer's DN
			strIssuerName = obj_X509Cert.getIssuerDN().getName();
			m_objLogManager.logDebug("Target certificate isssuer name : " + strIssuerName);
		}

		Element ele_CertificatePathValidationSummary = obj_document.createElement("CertificatePathValidationSummary");
		ele_XkmsTransactionDetail.appendChild(ele_CertificatePathValidationSummary);

		Element ele_SubjectName = obj_document.createElement("SubjectName");
		ele_SubjectName.setTextContent(strSubjectName);
		ele_CertificatePathValidationSummary.appendChild(ele_SubjectName);

		Element ele_SerialNumber = obj_document.createElement("SerialNumber");
		ele_SerialNumber.setTextContent(strSerialNumber);
		ele_CertificatePathValidationSummary.appendChild(ele_SerialNumber);

		Element ele_ValidFrom = obj_document.createElement("ValidFrom");
		ele_ValidFrom.setTextContent(strValidFrom);
		ele_CertificatePathValidationSummary.appendChild(ele_ValidFrom);

		Element ele_ValidTo = obj_document.createElement("ValidTo");
		ele_ValidTo.setTextContent(strValidTo);
		ele_CertificatePathValidationSummary.appendChild(ele_ValidTo);

		Element ele_IssuerName = obj_document.createElement("IssuerName");
		ele_IssuerName.setTextContent(strIssuerName);
		ele_CertificatePathValidationSummary.appendChild(ele_IssuerName);

		Element ele_OverallStatus = obj_document.createElement("OverallStatus");
		ele_OverallStatus.setTextContent("NOT TRUSTED");
		ele_CertificatePathValidationSummary.appendChild(ele_OverallStatus);

		m_objLogManager.logDebug("OverAllStatus : NOT TRUSTED");

		return ele_XkmsTransactionDetail;
	}

	public Element getInitialisationElement(ASC_CertificateValidatorResponseVO a_objCertificateValidatorResponseVO, Document obj_document) throws Exception {
		m_objLogManager.logDebug("Initialisation Element");

		Element ele_Initialisation = obj_document.createElement("Initialisation");
		// The result attribute is always "success", and ValidPolicyTree always holds its own name
		// as text.
		ele_Initialisation.setAttribute("result", "success");

		Element ele_ValidPolicyTree = obj_document.createElement("ValidPolicyTree");
		ele_ValidPolicyTree.setTextContent("ValidPolicyTree");
		ele_Initialisation.appendChild(ele_ValidPolicyTree);

		// The PermittedSubjectNames element is emitted only for a non-empty list, so null and
		// empty both omit it. Each entry becomes one SubjectName, in list order.
		List<ASC_SubjectDnVO> lst_permittedSN = a_objCertificateValidatorResponseVO.getPermittedSubjectNames();
		if (lst_permittedSN != null && lst_permittedSN.size() > 0) {
			Element ele_PermittedSubjectNames = obj_document.createElement("PermittedSubjectNames");
			for (int i = 0; i < lst_permittedSN.size(); i++) {
				Element ele_SubjectName = obj_document.createElement("SubjectName");
				ele_SubjectName.setTextContent(parseSubjectName(lst_permittedSN.get(i)));
				ele_PermittedSubjectNames.appendChild(ele_SubjectName);
			}
			ele_Initialisation.appendChild(ele_PermittedSubjectNames);
		}

		List<ASC_SubjectDnVO> lst_excludedSN = a_objCertificateValidatorResponseVO.getExcludedSubjectNames();
		if (lst_excludedSN != null && lst_excludedSN.size() > 0) {
			Element ele_ExcludedSubjectNames = obj_document.createElement("ExcludedSubjectNames");
			for (int i = 0; i < lst_excludedSN.size(); i++) {
				Element ele_SubjectName = obj_document.createElement("SubjectName");
				ele_SubjectName.setTextContent(parseSubjectName(lst_excludedSN.get(i)));
				ele_ExcludedSubjectNames.appendChild(ele_SubjectName);
			}
			ele_Initialisation.appendChild(ele_ExcludedSubjectNames);
		}

		// set explicitPolicy
		if (a_objCertificateValidatorResponseVO.getExplicitPolicy() != null) {
			Element ele_ExplicitPolicy = obj_document.createElement("ExplicitPolicy");
			ele_Initialisation.appendChild(ele_ExplicitPolicy);

			Element ele_InitialValue = obj_document.createElement("InitialValue");
			ele_InitialValue.setTextContent(a_objCertificateValidatorResponseVO.getExplicitPolicy());
			ele_ExplicitPolicy.appendChild(ele_InitialValue);
		}

		// set inhibitAnyPolicy
		if (a_objCertificateValidatorResponseVO.getInhibitAnyPolicy() != null) {
			Element ele_InhibitAnyPolicy = obj_document.createElement("InhibitAnyPolicy");
			ele_Initialisation.appendChild(ele_InhibitAnyPolicy);

			Element ele_InitialValue = obj_document.createElement("InitialValue");
			ele_InitialValue.setTextContent(a_objCertificateValidatorResponseVO.getInhibitAnyPolicy());
			ele_InhibitAnyPolicy.appendChild(ele_InitialValue);
		}

		// set inhibitPolicyMapping
		if (a_objCertificateValidatorResponseVO.getInhibitPolicyMapping() != null) {
			Element ele_PolicyMappings = obj_document.createElement("PolicyMappings");
			ele_Initialisation.appendChild(ele_PolicyMappings);

			Element ele_InitialValue = obj_document.createElement("InitialValue");
			ele_InitialValue.setTextContent(a_objCertificateValidatorResponseVO.getInhibitPolicyMapping());
			ele_PolicyMappings.appendChild(ele_InitialValue);
		}

		// set path length
		if (a_objCertificateValidatorResponseVO.getMaxPathLength() != null) {
			Element ele_PathLength = obj_document.createElement("PathLength");
			ele_PathLength.setTextContent(a_objCertificateValidatorResponseVO.getMaxPathLength());
			ele_Initialisation.appendChild(ele_PathLength);
		}

		return ele_Initialisation;
	}

	/**
	 * Builds the name in the fixed order CN, OU, O, C, E, skipping null fields and putting a comma
	 * only between present parts. For example, CN "Test", O "Org" and C "GB" give
	 * "CN=Test,O=Org,C=GB". If every field is null, the result is "".
	 */
	private String parseSubjectName(ASC_SubjectDnVO a_SubjectDnVO) {
		// Construct the subject name by concatenating it with comma,
		String str_subjectN = new String();

		// to check whether comma is added already
		boolean isCommaInsertAlready = false;

		if (a_SubjectDnVO.getCN() != null) {
			str_subjectN += "CN=" + a_SubjectDnVO.getCN();
			isCommaInsertAlready = true;
		}

		if (a_SubjectDnVO.getOU() != null) {
			// if already added, then add comma
			if (isCommaInsertAlready) {
				str_subjectN += ",";
			}

			str_subjectN += "OU=" + a_SubjectDnVO.getOU();
			isCommaInsertAlready = true;
		}

		if (a_SubjectDnVO.getO() != null) {
			// if added, then add comma
			if (isCommaInsertAlready) {
				str_subjectN += ",";
			}

			str_subjectN += "O=" + a_SubjectDnVO.getO();
			isCommaInsertAlready = true;
		}

		if (a_SubjectDnVO.getC() != null) {
			// if added, then add comma
			if (isCommaInsertAlready) {
				str_subjectN += ",";
			}

			str_subjectN += "C=" + a_SubjectDnVO.getC();
			isCommaInsertAlready = true;
		}

		if (a_SubjectDnVO.getEmail() != null) {
			// if added, then add comma
			if (isCommaInsertAlready) {
				str_subjectN += ",";
			}

			str_subjectN += "E=" + a_SubjectDnVO.getEmail();
			isCommaInsertAlready = true;
		}
		// The subject name is ready to include in final response
		return str_subjectN;
	}

	/**
	 * Returns a CertificateValidity element with subject, hex serial, Base64 certificate and
	 * optional processing steps. The result attribute holds SUCCESS, FAILED or unresolved.
	 */
	public Element getCertValidityElement(ASC_CertificateValidityVO obj_certificateValidityVO, Document obj_document)
			throws Exception {

		String strSubjectName = "";
		String strSerialNumber = "";

		X509Certificate obj_X509Cert = obj_certificateValidityVO.getCert();
		// The certificate is embedded as Base64 of its DER encoding. Base64 output is ASCII, so
		// the byte-to-String conversion does not alter it.
		byte bArrayCert[] = Util.Base64Encode(obj_X509Cert.getEncoded());
		String strBase64Cert = new String(bArrayCert);

		if (obj_X509Cert != null) {
			strSubjectName = obj_X509Cert.getSubjectDN().getName();
			m_objLogManager.logDebug("subject name : " + strSubjectName);

			// Same fallback as the trust-failure summary: an empty DN is replaced by the subject
			// alternative name.
			if (strSubjectName == null || strSubjectName.isEmpty()) {
				strSubjectName = getSubjectAltName(obj_X509Cert);
				m_objLogManager.logDebug("Subject alternative name: " + strSubjectName);
			}

			strSerialNumber = obj_X509Cert.getSerialNumber().toString(16);
			m_objLogManager.logDebug("serial number : " + strSerialNumber);
		}

		// Starts as FAILED and becomes SUCCESS only if CertStatusOK carries the DSS "valid" major
		// result (compared ignoring case), or if there is no CertStatusOK and the certificate is
		// marked as a root or trusted CA.
		String strAttrCertificateValidity = "FAILED";

		// check the cert.status ok element
		if (obj_certificateValidityVO.getCertStatusOK() != null) {
			m_objLogManager.logDebug("getCertStatusOK() is not null");

			if ("urn:oasis:names:tc:dss:1.0:detail:valid"
					.equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor())) {
				m_objLogManager.logDebug("getCertStatusOK() is = ok");
				strAttrCertificateValidity = "SUCCESS";

			} else {
				m_objLogManager.logDebug("getCertStatusOK() returns : "
						+ obj_certificateValidityVO.getCertStatusOK().getResultMajor());
			}

		} else {
			m_objLogManager.logDebug("getCertStatusOK() is null");
			if (obj_certificateValidityVO.isRootCaOrTrustedCA()) {
				m_objLogManager.logDebug("Root or trusted CA");
				strAttrCertificateValidity = "SUCCESS";
			}
		}

		Element ele_CertificateValidity = obj_document.createElement("CertificateValidity");

		Element ele_SubjectName = obj_document.createElement("SubjectName");
		ele_SubjectName.setTextContent(strSubjectName);
		ele_CertificateValidity.appendChild(ele_SubjectName);

		Element ele_SerialNumber = obj_document.createElement("SerialNumber");
		ele_SerialNumber.setTextContent(strSerialNumber);
		ele_CertificateValidity.appendChild(ele_SerialNumber);

		Element ele_Certificate = obj_document.createElement("Certificate");
		ele_Certificate.setTextContent(strBase64Cert);
		ele_CertificateValidity.appendChild(ele_Certificate);

		// Basic processing can only lower the outcome: a FAILED result forces FAILED and
		// "unresolved" replaces any earlier value, including SUCCESS; other results leave it as it
		// was.
		if (obj_certificateValidityVO.getBasicCertificateProcessingStatus() != null) {
			Element ele_BasicCertificateProcessing = getBasicCertificateProcessing(obj_certificateValidityVO, obj_document);
			ele_CertificateValidity.appendChild(ele_BasicCertificateProcessing);

			if ("FAILED".equalsIgnoreCase(ele_BasicCertificateProcessing.getAttribute("result"))) {
				strAttrCertificateValidity = "FAILED";
			} else if ("unresolved".equalsIgnoreCase(ele_BasicCertificateProcessing.getAttribute("result"))) {
				strAttrCertificateValidity = "unresolved";
			}
		}

		// This check runs after basic processing, so a FAILED here overrides an "unresolved" from
		// that step. An unresolved preparation result does not change the outcome.
		if (obj_certificateValidityVO.getPrepareForNextCertificateProcessed() != null) {
			Element ele_PreparationForNextCert = getPreparationForNextCertificate(obj_certificateValidityVO, obj_document);
			ele_CertificateValidity.appendChild(ele_PreparationForNextCert);

			if ("FAILED".equalsIgnoreCase(ele_PreparationForNextCert.getAttribute("result"))) {
				strAttrCertificateValidity = "FAILED";
			}
		}

		// Set only after every step has been evaluated, so the attribute holds the final outcome.
		ele_CertificateValidity.setAttribute("result", strAttrCertificateValidity);

		return ele_CertificateValidity;
	}

}
