package com.dalvovia.adss.service.scvp.asn;

import com.dalvovia.adss.common.certvalidity.vo.ASC_CertRevocationInfoVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_SubjectDnVO;
import com.dalvovia.adss.protocol.scvp.CertReply;
import com.dalvovia.adss.protocol.scvp.ScvpValidationResponse;
import com.dalvovia.adss.service.scvp.engine.vo.ASC_ScvpRequestVO;
import com.dalvovia.adss.service.scvp.engine.vo.ASC_ScvpResponseVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import iaik.asn1.structures.AlgorithmID;
import java.util.List;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Helper for SCVP processing. It maps algorithm OIDs and names to IAIK AlgorithmIDs, formats
 * subject DNs, and builds the XML transaction detail for DPD requests. It carries state in
 * m_hashAlgorithmId between calls.
 */
public class ASC_ScvpBO {
	private ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
	private String m_strCertValidationOverAllStatus = "NOT TRUSTED";
	/**
	 * Starts as SHA-1. getSignatueAlgorithm replaces it whenever it recognises the OID.
	 */
	private AlgorithmID m_hashAlgorithmId = AlgorithmID.sha1;

	/**
	 * Maps a digest or RSA-with-hash signature OID to its IAIK algorithm name. A null or
	 * unrecognised OID gives "", never null.
	 */
	public String getAlgorithmNameAgainstOID(String a_algorithmOID) {
		String str_algName = "";

		if (AlgorithmID.sha1.getAlgorithm().getID().equals(a_algorithmOID))
			str_algName = AlgorithmID.sha1.getAlgorithm().getName();
		else if (AlgorithmID.sha224.getAlgorithm().getID().equals(a_algorithmOID))
			str_algName = AlgorithmID.sha224.getAlgorithm().getName();
		else if (AlgorithmID.sha256.getAlgorithm().getID().equals(a_algorithmOID))
			str_algName = AlgorithmID.sha256.getAlgorithm().getName();
		else if (AlgorithmID.sha384.getAlgorithm().getID().equals(a_algorithmOID))
			str_algName = AlgorithmID.sha384.getAlgorithm().getName();
		else if (AlgorithmID.sha512.getAlgorithm().getID().equals(a_algorithmOID))
			str_algName = AlgorithmID.sha512.getAlgorithm().getName();
		else if (AlgorithmID.ripeMd128.getAlgorithm().getID().equals(a_algorithmOID))
			str_algName = AlgorithmID.ripeMd128.getAlgorithm().getName();
		else if (AlgorithmID.ripeMd160.getAlgorithm().getID().equals(a_algorithmOID))
			str_algName = AlgorithmID.ripeMd160.getAlgorithm().getName();
		else if (AlgorithmID.sha1WithRSAEncryption.getAlgorithm().getID().equals(a_algorithmOID))
			str_algName = AlgorithmID.sha1WithRSAEncryption.getAlgorithm().getName();
		else if (AlgorithmID.sha224WithRSAEncryption.getAlgorithm().getID().equals(a_algorithmOID))
			str_algName = AlgorithmID.sha224WithRSAEncryption.getAlgorithm().getName();
		else if (AlgorithmID.sha256WithRSAEncryption.getAlgorithm().getID().equals(a_algorithmOID))
			str_algName = AlgorithmID.sha256WithRSAEncryption.getAlgorithm().getName();
		else if (AlgorithmID.sha384WithRSAEncryption.getAlgorithm().getID().equals(a_algorithmOID))
			str_algName = AlgorithmID.sha384WithRSAEncryption.getAlgorithm().getName();
		else if (AlgorithmID.sha512WithRSAEncryption.getAlgorithm().getID().equals(a_algorithmOID))
			str_algName = AlgorithmID.sha512WithRSAEncryption.getAlgorithm().getName();
		return str_algName;
	}

	/**
	 * Picks the signature algorithm from an RSA-with-hash OID. When a_strSigAlgo is "ECDSA" (any
	 * case), only the hash part of that OID is kept and paired with ECDSA. Each recognised OID
	 * also overwrites m_hashAlgorithmId. An unrecognised or null OID returns null and leaves
	 * m_hashAlgorithmId as it was.
	 */
	public AlgorithmID getSignatueAlgorithm(String a_strAlgorithmOID, String a_strSigAlgo) {

		if (AlgorithmID.sha1WithRSAEncryption.getAlgorithm().getID().equals(a_strAlgorithmOID)) {
			m_hashAlgorithmId = AlgorithmID.sha1;
			if ("ECDSA".equalsIgnoreCase(a_strSigAlgo)) {
				return AlgorithmID.ecdsa_With_SHA1;
			} else {
				return AlgorithmID.sha1WithRSAEncryption;
			}
		} else if (AlgorithmID.sha224WithRSAEncryption.getAlgorithm().getID().equals(a_strAlgorithmOID)) {
			m_hashAlgorithmId = AlgorithmID.sha224;
			if ("ECDSA".equalsIgnoreCase(a_strSigAlgo)) {
				return ASC_Util.convertToAlgorithmID("SHA224", a_strSigAlgo);
			} else {
				return AlgorithmID.sha224WithRSAEncryption;
			}
		} else if (AlgorithmID.sha256WithRSAEncryption.getAlgorithm().getID().equals(a_strAlgorithmOID)) {
			m_hashAlgorithmId = AlgorithmID.sha256;
			if ("ECDSA".equalsIgnoreCase(a_strSigAlgo)) {
				return ASC_Util.convertToAlgorithmID("SHA256", a_strSigAlgo);
			} else {
				return AlgorithmID.sha256WithRSAEncryption;
			}
		} else if (AlgorithmID.sha384WithRSAEncryption.getAlgorithm().getID().equals(a_strAlgorithmOID)) {
			m_hashAlgorithmId = AlgorithmID.sha384;
			if ("ECDSA".equalsIgnoreCase(a_strSigAlgo)) {
				return ASC_Util.convertToAlgorithmID("SHA384", a_strSigAlgo);
			} else {
				return AlgorithmID.sha384WithRSAEncryption;
			}

		} else if (AlgorithmID.sha512WithRSAEncryption.getAlgorithm().getID().equals(a_strAlgorithmOID)) {
			m_hashAlgorithmId = AlgorithmID.sha512;
			if ("ECDSA".equalsIgnoreCase(a_strSigAlgo)) {
				return ASC_Util.convertToAlgorithmID("SHA512", a_strSigAlgo);
			} else {
				return AlgorithmID.sha512WithRSAEncryption;
			}

		}

		else if (AlgorithmID.rsaSignatureWithRipemd128.getAlgorithm().getID().equals(a_strAlgorithmOID)) {
			m_hashAlgorithmId = AlgorithmID.ripeMd128;
			if ("ECDSA".equalsIgnoreCase(a_strSigAlgo)) {
				return ASC_Util.convertToAlgorithmID("RipeMD128", a_strSigAlgo);
			} else {
				return AlgorithmID.rsaSignatureWithRipemd128;
			}

		}

		else if (AlgorithmID.rsaSignatureWithRipemd160.getAlgorithm().getID().equals(a_strAlgorithmOID)) {
			m_hashAlgorithmId = AlgorithmID.ripeMd160;
			if ("ECDSA".equalsIgnoreCase(a_strSigAlgo)) {
				return ASC_Util.convertToAlgorithmID("RipeMD160", a_strSigAlgo);
			} else {
				return AlgorithmID.rsaSignatureWithRipemd160;
			}
		}
		return null;
	}

	/**
	 * Case-insensitive lookup. "SHA1" and "SHA" are matched as literals and both give SHA-1. The
	 * other hashes are matched against IAIK's own algorithm names. A null or unknown name returns
	 * null.
	 */
	public AlgorithmID getHashAlgorithm(String a_strAlgorithmName) {
		if ("SHA1".equalsIgnoreCase(a_strAlgorithmName)) {
			m_objLogger.logDebug("getHashAlgorithm SHA1");
			return AlgorithmID.sha1;
		} else if ("SHA".equalsIgnoreCase(a_strAlgorithmName)) {
			m_objLogger.logDebug("getHashAlgorithm SHA1");
			return AlgorithmID.sha1;
		} else if (AlgorithmID.sha224.getAlgorithm().getName().equalsIgnoreCase(a_strAlgorithmName)) {
			m_objLogger.logDebug("getHashAlgorithm SHA224");
			return AlgorithmID.sha224;
		} else if (AlgorithmID.sha256.getAlgorithm().getName().equalsIgnoreCase(a_strAlgorithmName)) {
			m_objLogger.logDebug("getHashAlgorithm SHA256");
			return AlgorithmID.sha256;
		} else if (AlgorithmID.sha384.getAlgorithm().getName().equalsIgnoreCase(a_strAlgorithmName)) {
			m_objLogger.logDebug("getHashAlgorithm SHA384");
			return AlgorithmID.sha384;
		} else if (AlgorithmID.sha512.getAlgorithm().getName().equalsIgnoreCase(a_strAlgorithmName)) {
			m_objLogger.logDebug("getHashAlgorithm SHA512");
			return AlgorithmID.sha512;
		} else if (AlgorithmID.ripeMd128.getAlgorithm().getName().equalsIgnoreCase(a_strAlgorithmName)) {
			m_objLogger.logDebug("getHashAlgorithm ripeMd128");
			return AlgorithmID.ripeMd128;
		} else if (AlgorithmID.ripeMd160.getAlgorithm().getName().equalsIgnoreCase(a_strAlgorithmName)) {
			m_objLogger.logDebug("getHashAlgorithm ripeMd160");
			return AlgorithmID.ripeMd160;
		}
		return null;
	}

	/**
	 * Only logs the fields of a validation response and returns nothing. Any exception, including
	 * parse failures, is logged and swallowed. Only the first reply is logged. An empty reply list
	 * throws at get(0) and lands in the catch block.
	 */
	public void testCvResponse(byte[] bArrCVResponse) {
		try {
			ScvpValidationResponse obj_scvpValidationRsponse = new ScvpValidationResponse(bArrCVResponse);
			m_objLogger.logDebug("Status code : " + obj_scvpValidationRsponse.getStatusCode());
			m_objLogger.logDebug("Produced At : " + obj_scvpValidationRsponse.getProducedAt());
			m_objLogger.logDebug(
					"Response validation policy : " + obj_scvpValidationRsponse.getResponseValidationPolicy());
			m_objLogger.logDebug("Request Hash : " + obj_scvpValidationRsponse.getRequestHash());
			m_objLogger.logDebug("version : " + obj_scvpValidationRsponse.getVersion());
			m_objLogger.logDebug("Requestor Names : " + obj_scvpValidationRsponse.getRequestorNames());
			m_objLogger.logDebug("RequestorRefs : " + obj_scvpValidationRsponse.getRequestorRefs());
			m_objLogger.logDebug("ResNonce : " + obj_scvpValidationRsponse.getResNonce());
			m_objLogger.logDebug("ServerConfigurationId : " + obj_scvpValidationRsponse.getServerConfigurationId());
			m_objLogger.logDebug("Error message : " + obj_scvpValidationRsponse.getErrorMessage());
			List<CertReply> obj_lstCertyReply = obj_scvpValidationRsponse.getReplyObjects();
			CertReply obj_certReply = obj_lstCertyReply.get(0);

			if (obj_certReply != null) {
				m_objLogger.logDebug("Reply Objects");
				m_objLogger.logDebug("NextUpdate : " + obj_certReply.getNextUpdate());
				if (obj_certReply.getCertificate() != null)
					m_objLogger.logDebug("Certificate name : " + obj_certReply.getCertificate().getSubjectDN().getName());
				m_objLogger.logDebug("ReplyCheckOID : " + obj_certReply.getReplyCheckOID());
				m_objLogger.logDebug("CheckStatus : " + obj_certReply.getReplyCheckStatus());
				m_objLogger.logDebug("ReplyValidationTime : " + obj_certReply.getReplyValidationTime());
				m_objLogger.logDebug("ValidationErrors : " + obj_certReply.getValidationErrors());

			}
		} catch (Exception ex) {
			m_objLogger.logException(ex.getMessage(), ex);
		}
	}

	/**
	 * Joins the non-empty DN fields in the fixed order CN, OU, O, C, E. For example, CN "Test" and
	 * O "Example" give "CN=Test,O=Example". A null VO, or one with all fields empty, gives "".
	 */
	public String parseSubjectDnVO(ASC_SubjectDnVO a_objSubjectDnVO) {
		String str_subjectNams = "";
		if (a_objSubjectDnVO != null) {

			if (a_objSubjectDnVO.getCN() != null && !"".equals(a_objSubjectDnVO.getCN()))
				str_subjectNams += "CN=" + a_objSubjectDnVO.getCN() + ",";

			if (a_objSubjectDnVO.getOU() != null && !"".equals(a_objSubjectDnVO.getOU()))
				str_subjectNams += "OU=" + a_objSubjectDnVO.getOU() + ",";

			if (a_objSubjectDnVO.getO() != null && !"".equals(a_objSubjectDnVO.getO()))
				str_subjectNams += "O=" + a_objSubjectDnVO.getO() + ",";

			if (a_objSubjectDnVO.getC() != null && !"".equals(a_objSubjectDnVO.getC()))
				str_subjectNams += "C=" + a_objSubjectDnVO.getC() + ",";

			if (a_objSubjectDnVO.getEmail() != null && !"".equals(a_objSubjectDnVO.getEmail()))
				str_subjectNams += "E=" + a_objSubjectDnVO.getEmail() + ",";

			// Each field adds exactly one trailing comma, so removing the last comma leaves the
			// separators only between fields.
			if (str_subjectNams.endsWith(","))
				str_subjectNams = str_subjectNams.substring(0, str_subjectNams.lastIndexOf(","));
		}

		return str_subjectNams;
	}

	/**
	 * Builds the ScvpTransactionDetail element for a DPD request. A non-empty trusted chain gives
	 * the full detail. Otherwise a non-empty untrusted chain gives the trust-build-failed element.
	 * Returns null when both chains are null or empty.
	 */
	private Element getScvpTransactonDetailElementForDPD(ASC_ScvpResponseVO a_objScvpResponseVO,
			ASC_ScvpRequestVO a_objScvpRequestVO, Document obj_document) throws Exception {

		String strSubjectName = "";
		String strValidFrom = "";
		String strValidTo = "";
		String strSerialNumber = "";
		String strIssuerName = "";
		String strTrustedCaFriendlyName = "";
		String strCaValidationPolicy = "";
		strTrustedCaFriendlyName = a_objScvpResponseVO.getCaFreindlyName();

		Element ele_ScvpTransactionDetail = null;

		iaik.x509.X509Certificate[] obj_x509TrustedCertificateChain = a_objScvpResponseVO.getTrustedCertificateChain();

		if (obj_x509TrustedCertificateChain != null && obj_x509TrustedCertificateChain.length > 0) {
			ele_ScvpTransactionDetail = obj_document.createElement("ScvpTransactionDetail");
			m_objLogger.logDebug("Trusted cert chain size : " + obj_x509TrustedCertificateChain.length);

			Element ele_CertificatePathValidationSummary = null;

			m_objLogger.logDebug("certificatePathValidationSummary");
			// Element 0 of the trusted chain is treated as the target certificate whose fields
			// fill the summary.
			iaik.x509.X509Certificate obj_X509Cert = obj_x509TrustedCertificateChain[0];

			// If the target is null, the summary elements below are still written, but with empty
			// text. CaValidationPolicy is then left out, because it stays "".
			if (obj_X509Cert != null) {

				strSubjectName = obj_X509Cert.getSubjectDN().getName();
				m_objLogger.logDebug("Target certificate subject name : " + strSubjectName);

				// A certificate with an empty subject DN is named by its subject alternative name
				// instead.
				if (strSubjectName == null || strSubjectName.isEmpty()) {
					strSubjectName = this.getSubjectAltName(obj_X509Cert);
					m_objLogger.logDebug("Subject alternative name: " + strSubjectName);
				}

				strValidFrom = obj_X509Cert.getNotBefore().toString();
				m_objLogger.logDebug("Target certificate valid from : " + strValidFrom);

				strValidTo = obj_X509Cert.getNotAfter().toString();
				m_objLogger.logDebug("Target certificate valid to : " + strValidTo);

				// Serial number in hex without leading zeros, e.g. 255 becomes "ff".
				strSerialNumber = obj_X509Cert.getSerialNumber().toString(16);
				m_objLogger.logDebug("Target certificate serial number : " + strSerialNumber);

				strIssuerName = obj_X509Cert.getIssuerDN().getName();
				m_objLogger.logDebug("Target certificate isssuer name : " + strIssuerName);

			    strCaValidationPolicy = "LOCAL";

			}

			ele_CertificatePathValidationSummary = obj_document.createElement("CertificatePathBuildingSummary");
			ele_ScvpTransactionDetail.appendChild(ele_CertificatePathValidationSummary);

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

			// CaFriendlyName, CaValidationPolicy, ValidationTime, ErrorCode and ErrorMessage are
			// each written only when they have a value.
			if (strTrustedCaFriendlyName != null && !strTrustedCaFriendlyName.equals("")) {

				Element ele_TrustedCaFriendlyName = obj_document.createElement("CaFriendlyName");
				ele_TrustedCaFriendlyName.setTextContent(strTrustedCaFriendlyName);
				ele_CertificatePathValidationSummary.appendChild(ele_TrustedCaFriendlyName);
			}

			if (strCaValidationPolicy != null && !strCaValidationPolicy.equals("")) {

				Element ele_CaValidationPolicy = obj_document.createElement("CaValidationPolicy");
				ele_CaValidationPolicy.setTextContent(strCaValidationPolicy);
				ele_CertificatePathValidationSummary.appendChild(ele_CaValidationPolicy);
			}

			if (a_objScvpRequestVO.getValidationTime() != null) {

				Element ele_ValidationTime = obj_document.createElement("ValidationTime");
				m_objLogger.logDebug("validation time : " + a_objScvpRequestVO.getValidationTime().toString());
				ele_ValidationTime.setTextContent(a_objScvpRequestVO.getValidationTime().toString());
				ele_CertificatePathValidationSummary.appendChild(ele_ValidationTime);
			}

			if (a_objScvpResponseVO.getErrorCode() != null && !a_objScvpResponseVO.getErrorCode().isEmpty()) {
				Element ele_ErrorCode = obj_document.createElement("ErrorCode");
				ele_ErrorCode.setTextContent(a_objScvpResponseVO.getErrorCode());
				ele_CertificatePathValidationSummary.appendChild(ele_ErrorCode);
			}
			if (a_objScvpResponseVO.getErrorMessage() != null && !a_objScvpResponseVO.getErrorMessage().isEmpty()) {
				Element ele_ErrorMessage = obj_document.createElement("ErrorMessage");
				ele_ErrorMessage.setTextContent(a_objScvpResponseVO.getErrorMessage());
				ele_CertificatePathValidationSummary.appendChild(ele_ErrorMessage);
			}

			// RequestType is always "DPD" for this element.
			Element ele_RequestType = obj_document.createElement("RequestType");
			ele_RequestType.setTextContent("DPD");

			ele_CertificatePathValidationSummary.appendChild(ele_RequestType);

			Element ele_CertificatePathBuildingDetail = obj_document.createElement("CertificatePathBuildingDetail");
			ele_ScvpTransactionDetail.appendChild(ele_CertificatePathBuildingDetail);
			Element ele_CertificateDetail = null;
			List<ASC_CertRevocationInfoVO> lst_certRevocatonInfo = a_objScvpResponseVO.getCertRevocationInfo();

			int i = 0;

			// One CertificateDetail per revocation-info entry, in list order. The counter i
			// carries on into the extra entry below, so log numbering stays continuous.
			for (ASC_CertRevocationInfoVO obj_certRevocationInfo : lst_certRevocatonInfo) {
				m_objLogger.logDebug("certificateDetail element - " + i++);
				ele_CertificateDetail = this.getCertificateDetailElement(obj_certRevocationInfo, a_objScvpRequestVO,
						obj_document);

				ele_CertificatePathBuildingDetail.appendChild(ele_CertificateDetail);
			}

			// Inside this branch the chain is known to be non-empty. Its last element is added as
			// the final CertificateDetail, after all revocation-info entries, with only the
			// certificate set. With a one-element chain this is the target certificate again.
			if (obj_x509TrustedCertificateChain != null && obj_x509TrustedCertificateChain.length > 0) {

				m_objLogger.logDebug("certificateDetail element - " + i++);

				ASC_CertRevocationInfoVO obj_certRevocationInfo = new ASC_CertRevocationInfoVO();
				obj_certRevocationInfo
						.setX509Certificate(obj_x509TrustedCertificateChain[obj_x509TrustedCertificateChain.length - 1]);

				ele_CertificateDetail = this.getCertificateDetailElement(obj_certRevocationInfo, a_objScvpRequestVO,
						obj_document);
				ele_CertificatePathBuildingDetail.appendChild(ele_CertificateDetail);
			}

			// Defaults to "NOT TRUSTED". It becomes "TRUSTED" only when the response status is
			// true.
			String strOverallStatus = m_strCertValidationOverAllStatus;

			if (a_objScvpResponseVO.getStatus())
				strOverallStatus = "TRUSTED";

			Element ele_OverallStatus = obj_document.createElement("OverallStatus");
			ele_OverallStatus.setTextContent(strOverallStatus);

			// OverallStatus is appended after RequestType. The summary children therefore always
			// end RequestType, OverallStatus, and the optional elements sit before them.
			ele_CertificatePathValidationSummary.appendChild(ele_OverallStatus);
			m_objLogger.logDebug("OverAllStatus  " + strOverallStatus);
		}
		// Trusted certificate chain is null or empty, hence build the ScvpTransactionDetail
		// element from the untrusted certificate chain.
		else if (a_objScvpResponseVO.getUntrustedCertificateChain() != null
				&& a_objScvpResponseVO.getUntrustedCertificateChain().length > 0) {

			// Only the first certificate of the untrusted chain is reported.
			iaik.x509.X509Certificate[] obj_x509CertificateChain = a_objScvpResponseVO.getUntrustedCertificateChain();
			ele_ScvpTransactionDetail = getTrustBuildFailedElementDPD(obj_document, obj_x509CertificateChain[0]);
		}

		return ele_ScvpTransactionDetail;
	}


}
