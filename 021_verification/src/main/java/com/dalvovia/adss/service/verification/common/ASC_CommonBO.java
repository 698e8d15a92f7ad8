/*
 * Extends existing XML and CMS signatures to a requested higher AdES form, and renders a list of
 * verification responses as an XML transaction detail log. getXmlUpdatedSignature and
 * getCmsUpdatedSignature each run a fixed chain of signing-manager calls: the document or
 * SignedData from one step feeds the next, and the method returns null as soon as a timestamp step
 * reports failure. getTransactionDetailLog builds one DOM tree for all responses and hands
 * per-certificate detail to getCertValidityElement, which calls getBasicCertificateProcessing and
 * getPreparationForNextCertificate; OCSP responder and CRL issuer chains go through
 * getIssuerCertificateValidityDetail. The request VO must be set before the log is built.
 * getCertStatus scans the same responses for the first indeterminate certificate.
 */
package com.dalvovia.adss.service.verification.common;

import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificatePathValidatorResponseVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidatorResponseVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidityVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_SubjectDnVO;
import com.dalvovia.adss.common.tsp.ASC_TimeStampValidityVO;
import com.dalvovia.adss.service.common.sig.ASC_CAdESSigningManager;
import com.dalvovia.adss.service.common.sig.ASC_XAdESSigningManager;
import com.dalvovia.adss.service.verification.engine.vo.ASC_CertStatusInfoVO;
import com.dalvovia.adss.service.verification.engine.vo.ASC_VerificationRequestVO;
import com.dalvovia.adss.service.verification.engine.vo.ASC_VerificationResponseVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.asn1.structures.GeneralName;
import iaik.cms.ContentInfo;
import iaik.cms.SignedData;
import iaik.utils.Util;
import iaik.x509.V3Extension;
import iaik.x509.X509Certificate;
import iaik.x509.extensions.SubjectAltName;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * State set through the two setters stays on the instance across calls. The builder methods
 * replace the overall status field whenever they meet a revoked or indeterminate certificate, and
 * nothing in the class resets it, so its value reflects the last such certificate seen since the
 * last explicit set.
 */
public class ASC_CommonBO {
	/**
	 * The same logger is handed to each signing manager created below through setLogManager, so
	 * messages from the XAdES and CAdES managers go to this class's logger.
	 */
	private ASC_LogManager m_objLogManager = new ASC_LogManager(getClass());
	/**
	 * Read by getTransactionDetailLog for the SignatureType summary element without a null check,
	 * so setVerificationRequestVO must be called before a log is built; otherwise the resulting
	 * NullPointerException is caught there and an empty byte array comes back.
	 */
	private ASC_VerificationRequestVO m_objVerificationRequestVO;
	/**
	 * Written with "NOT TRUSTED" or "INDETERMINATE" by getBasicCertificateProcessing,
	 * getCrlIssuerValidity and getIssuerCertificateValidity when a non-root certificate status is
	 * invalid or indetermined; within this class it is otherwise only logged. A later
	 * certificate's verdict replaces an earlier one rather than combining with it.
	 */
	private String m_strCertValidationOverAllStatus;

	public void setVerificationRequestVO(ASC_VerificationRequestVO a_objVerificationRequestVO) {
		this.m_objVerificationRequestVO = a_objVerificationRequestVO;
	}

	/**
	 * Lets the caller seed the status; because the builders overwrite it only on revoked or
	 * indeterminate certificates, a seeded value survives a run in which every checked certificate
	 * is good or is a root or trusted CA.
	 */
	public void setCertValidationOverAllStatus(String a_strCertValidationOverAllStatus) {
		this.m_strCertValidationOverAllStatus = a_strCertValidationOverAllStatus;
	}

	/**
	 * Parses the signature bytes into a DOM, configures a fresh XAdES manager and applies a
	 * cumulative chain of steps chosen by the case-insensitive target form: XAdES-T adds a
	 * signature timestamp; XAdES-C adds certificate and revocation references on top; XAdES-X adds
	 * a references-only timestamp; XAdES-X-L adds revocation values; XAdES-A adds an archive
	 * timestamp last. The final document is serialized back to bytes. A null form throws
	 * NullPointerException, an unknown form is logged and returns null, and malformed XML
	 * propagates as a parse exception.
	 */
	public byte[] getXmlUpdatedSignature(byte[] a_byteArrSignature, String a_strUpdatedSignatureType, String a_strSigHashAlgorithm)
			throws Exception {
		ByteArrayInputStream obj_bais = new ByteArrayInputStream(a_byteArrSignature);
		DocumentBuilderFactory obj_dbf = DocumentBuilderFactory.newInstance();
		// Namespace awareness makes every parsed element and attribute carry its namespace URI,
		// which namespaced XML signature elements need in order to be found by namespace later in
		// the signing manager.
		obj_dbf.setNamespaceAware(true);
		DocumentBuilder obj_docBuilder = obj_dbf.newDocumentBuilder();
		Document obj_docSignature = obj_docBuilder.parse(obj_bais);
		ASC_XAdESSigningManager obj_XAdESSigningMgr = new ASC_XAdESSigningManager();
		obj_XAdESSigningMgr.setLogManager(m_objLogManager);
		obj_XAdESSigningMgr.setSignatureConversionAllow(true);
		// The digest algorithm is overridden only for a non-null, non-empty value; with null or ""
		// the manager keeps whatever algorithm it uses by default.
		if (a_strSigHashAlgorithm != null && !a_strSigHashAlgorithm.equals("")) {
			m_objLogManager.logDebug("Hash algorithm for updated signature : " + a_strSigHashAlgorithm);
			obj_XAdESSigningMgr.setDigestAlgorithm(a_strSigHashAlgorithm);
		}
		// Every branch repeats the earlier steps of the chain rather than jumping into the middle,
		// so the input only needs to be a basic signature; after each call the updated tree is
		// read back through getDocument and becomes the input of the next call.
		if (a_strUpdatedSignatureType.equalsIgnoreCase("XAdES-T")) {
			// A false return from any timestamp step ends the method with null, the same value
			// returned for an unknown form, so a caller cannot tell the two cases apart from the
			// result alone.
			if (!obj_XAdESSigningMgr.addTimeStamp(obj_docSignature))
				return null;
			Document obj_timeStampSignatureDoc = obj_XAdESSigningMgr.getDocument();
			ByteArrayOutputStream obj_baos = new ByteArrayOutputStream();
			// A transformer created without a stylesheet performs an identity copy, so the DOM is
			// written out unchanged as XML bytes using the default output settings.
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(obj_timeStampSignatureDoc),
					new StreamResult(obj_baos));
			return obj_baos.toByteArray();
		} else if (a_strUpdatedSignatureType.equalsIgnoreCase("XAdES-C")) {
			if (!obj_XAdESSigningMgr.addTimeStamp(obj_docSignature))
				return null;
			Document obj_timeStampSignatureDoc = obj_XAdESSigningMgr.getDocument();
			// Only the three timestamp steps (addTimeStamp, addRefsOnlyTimeStamp and
			// addArchiveTimeStamp) are tested for a boolean outcome here; the reference and
			// revocation-value steps are called for their effect, and their result is picked up
			// through getDocument.
			obj_XAdESSigningMgr.addCertificateAndRevocationReferences(obj_timeStampSignatureDoc);
			Document obj_Xades_C_SignatureDoc = obj_XAdESSigningMgr.getDocument();
			ByteArrayOutputStream obj_baos = new ByteArrayOutputStream();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(obj_Xades_C_SignatureDoc),
					new StreamResult(obj_baos));
			return obj_baos.toByteArray();
		} else if (a_strUpdatedSignatureType.equalsIgnoreCase("XAdES-X")) {
			if (!obj_XAdESSigningMgr.addTimeStamp(obj_docSignature))
				return null;
			Document obj_timeStampSignatureDoc = obj_XAdESSigningMgr.getDocument();
			obj_XAdESSigningMgr.addCertificateAndRevocationReferences(obj_timeStampSignatureDoc);
			Document obj_Xades_C_SignatureDoc = obj_XAdESSigningMgr.getDocument();
			// The references-only timestamp is applied to the document that already holds the
			// certificate and revocation references, so it must come after
			// addCertificateAndRevocationReferences in this order.
			if (!obj_XAdESSigningMgr.addRefsOnlyTimeStamp(obj_Xades_C_SignatureDoc))
				return null;
			Document obj_Xades_X_SignatureDoc = obj_XAdESSigningMgr.getDocument();
			ByteArrayOutputStream obj_baos = new ByteArrayOutputStream();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(obj_Xades_X_SignatureDoc),
					new StreamResult(obj_baos));
			return obj_baos.toByteArray();
		} else if (a_strUpdatedSignatureType.equalsIgnoreCase("XAdES-X-L")) {
			if (!obj_XAdESSigningMgr.addTimeStamp(obj_docSignature))
				return null;
			Document obj_timeStampSignatureDoc = obj_XAdESSigningMgr.getDocument();
			obj_XAdESSigningMgr.addCertificateAndRevocationReferences(obj_timeStampSignatureDoc);
			Document obj_Xades_C_SignatureDoc = obj_XAdESSigningMgr.getDocument();
			if (!obj_XAdESSigningMgr.addRefsOnlyTimeStamp(obj_Xades_C_SignatureDoc))
				return null;
			Document obj_Xades_X_SignatureDoc = obj_XAdESSigningMgr.getDocument();
			// Revocation values are added to the X-form document, so in the X-L and A branches
			// they follow the references-only timestamp rather than preceding it.
			obj_XAdESSigningMgr.addRevocationInformation(obj_Xades_X_SignatureDoc);
			Document obj_Xades_Xl_SignatureDoc = obj_XAdESSigningMgr.getDocument();

			ByteArrayOutputStream obj_baos = new ByteArrayOutputStream();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(obj_Xades_Xl_SignatureDoc),
					new StreamResult(obj_baos));
			return obj_baos.toByteArray();
		} else if (a_strUpdatedSignatureType.equalsIgnoreCase("XAdES-A")) {
			if (!obj_XAdESSigningMgr.addTimeStamp(obj_docSignature))
				return null;
			Document obj_timeStampSignatureDoc = obj_XAdESSigningMgr.getDocument();
			obj_XAdESSigningMgr.addCertificateAndRevocationReferences(obj_timeStampSignatureDoc);
			Document obj_Xades_C_SignatureDoc = obj_XAdESSigningMgr.getDocument();
			if (!obj_XAdESSigningMgr.addRefsOnlyTimeStamp(obj_Xades_C_SignatureDoc))
				return null;
			Document obj_Xades_X_SignatureDoc = obj_XAdESSigningMgr.getDocument();
			obj_XAdESSigningMgr.addRevocationInformation(obj_Xades_X_SignatureDoc);
			Document obj_Xades_Xl_SignatureDoc = obj_XAdESSigningMgr.getDocument();
			// The archive timestamp is the last step, applied after every other property has been
			// added to the document.
			if (!obj_XAdESSigningMgr.addArchiveTimeStamp(obj_Xades_Xl_SignatureDoc))
				return null;
			Document obj_Xades_A_SignatureDoc = obj_XAdESSigningMgr.getDocument();

			ByteArrayOutputStream obj_baos = new ByteArrayOutputStream();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(obj_Xades_A_SignatureDoc),
					new StreamResult(obj_baos));
			return obj_baos.toByteArray();
		} else {
			// Any other form, including "XAdES-X-L" misspelled or a CAdES name, lands here, is
			// logged at info level and yields null.
			m_objLogManager.logInfo("Invalid signature updation option : " + a_strUpdatedSignatureType);
			return null;
		}
	}

	/**
	 * Decodes the bytes as CMS SignedData and extends it with a CAdES manager in the same
	 * cumulative way as the XML path, then wraps the result in a ContentInfo and returns its
	 * encoding. The accepted forms are CAdES-T, CAdES-C, CAdES-X-L and CAdES-A, matched ignoring
	 * case; there is no CAdES-X branch, so that name falls to the final else and returns null.
	 * CAdES-X-L here is C plus revocation values, without the references-only timestamp used by
	 * the XML X-L chain.
	 */
	public byte[] getCmsUpdatedSignature(byte[] a_byteArrSignature, String a_strUpdatedSignatureType, String a_strSigHashAlgorithm)
			throws Exception {
		ByteArrayInputStream obj_bais = new ByteArrayInputStream(a_byteArrSignature);
		// The stream constructor parses the encoded SignedData immediately, so invalid CMS input
		// throws here before any manager is created.
		SignedData obj_signData = new SignedData(obj_bais);
		ASC_CAdESSigningManager obj_CAdESSigningMgr = new ASC_CAdESSigningManager();
		obj_CAdESSigningMgr.setLogManager(m_objLogManager);
		obj_CAdESSigningMgr.setSignatureConversionAllow(true);
		if (a_strSigHashAlgorithm != null && !a_strSigHashAlgorithm.equals("")) {
			m_objLogManager.logDebug("Hash algorithm for updated signature : " + a_strSigHashAlgorithm);
			obj_CAdESSigningMgr.setDigestAlgorithm(a_strSigHashAlgorithm);
		}
		if (a_strUpdatedSignatureType.equalsIgnoreCase("CAdES-T")) {
			// Every manager call on this path passes the same second argument 0 together with the
			// current SignedData.
			if (!obj_CAdESSigningMgr.addTimeStamp(obj_signData, 0))
				return null;
			// The manager holds the extended object, so it is fetched back after each step and the
			// local variable is replaced before the next call uses it.
			obj_signData = obj_CAdESSigningMgr.getSignedData();
			// Wrapping in ContentInfo makes the returned bytes a complete CMS ContentInfo
			// structure around the extended SignedData rather than the bare SignedData encoding.
			ContentInfo obj_contentInfo = new ContentInfo(obj_signData);
			return obj_contentInfo.toByteArray();
		} else if (a_strUpdatedSignatureType.equalsIgnoreCase("CAdES-C")) {
			if (!obj_CAdESSigningMgr.addTimeStamp(obj_signData, 0))
				return null;
			obj_signData = obj_CAdESSigningMgr.getSignedData();
			obj_CAdESSigningMgr.addCertificateAndRevocationReferences(obj_signData, 0);
			obj_signData = obj_CAdESSigningMgr.getSignedData();
			ContentInfo obj_contentInfo = new ContentInfo(obj_signData);
			return obj_contentInfo.toByteArray();
		} else if (a_strUpdatedSignatureType.equalsIgnoreCase("CAdES-X-L")) {
			if (!obj_CAdESSigningMgr.addTimeStamp(obj_signData, 0))
				return null;
			obj_signData = obj_CAdESSigningMgr.getSignedData();
			obj_CAdESSigningMgr.addCertificateAndRevocationReferences(obj_signData, 0);
			obj_signData = obj_CAdESSigningMgr.getSignedData();
			// Revocation values are added directly after the references in this chain; compared
			// with getXmlUpdatedSignature's X-L branch, no references-only timestamp is placed
			// between them.
			obj_CAdESSigningMgr.addRevocationInformation(obj_signData, 0);
			obj_signData = obj_CAdESSigningMgr.getSignedData();
			ContentInfo obj_contentInfo = new ContentInfo(obj_signData);
			return obj_contentInfo.toByteArray();
		} else if (a_strUpdatedSignatureType.equalsIgnoreCase("CAdES-A")) {
			if (!obj_CAdESSigningMgr.addTimeStamp(obj_signData, 0))
				return null;
			obj_signData = obj_CAdESSigningMgr.getSignedData();
			obj_CAdESSigningMgr.addCertificateAndRevocationReferences(obj_signData, 0);
			obj_signData = obj_CAdESSigningMgr.getSignedData();
			obj_CAdESSigningMgr.addRevocationInformation(obj_signData, 0);
			obj_signData = obj_CAdESSigningMgr.getSignedData();
			// The archive timestamp is requested last and, like the first timestamp, ends the
			// method with null when the manager reports failure.
			if (!obj_CAdESSigningMgr.addArchiveTimeStamp(obj_signData, 0))
				return null;
			obj_signData = obj_CAdESSigningMgr.getSignedData();
			ContentInfo obj_contentInfo = new ContentInfo(obj_signData);
			return obj_contentInfo.toByteArray();
		} else {
			m_objLogManager.logInfo("Invalid signature updation option : " + a_strUpdatedSignatureType);
			return null;
		}
	}

	/**
	 * Builds a VerificationTransactionDetail document with a SignaturesValiditySummary section for
	 * the whole list and a SignaturesValidityDetail section holding one SignatureValidity element
	 * per response, then serializes it. Each response's content depends on its property details:
	 * with ADES_C or PDF_XL keys the embedded path validation is reported, with other keys the
	 * certificate path validity is reported, and with no property details the source is chosen by
	 * response type. Timestamp, archive and quality sections are added where the data exists. Any
	 * exception is caught and logged, and the bytes written so far are returned.
	 */
	public byte[] getTransactionDetailLog(List a_lstVerificationRespVO) {
		ByteArrayOutputStream obj_ByteArrayOutputStream = new ByteArrayOutputStream();
		try {
			m_objLogManager.logDebug("Verification transaction detail log building start");
			// A non-namespace-aware builder is enough here because every element is created with
			// createElement, without namespaces.
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = factory.newDocumentBuilder();
			Document obj_document = docBuilder.newDocument();

			Element ele_TransactionDetail = obj_document.createElement("VerificationTransactionDetail");
			Element ele_SignaturesValiditySummary = obj_document.createElement("SignaturesValiditySummary");


			// m_objVerificationRequestVO is dereferenced here; if it has not been set the
			// exception is caught at the end of the method and the result is an empty array.
			m_objLogManager.logDebug("SignatureType = " + m_objVerificationRequestVO.getSignatureType());
			Element ele_SignatureType = obj_document.createElement("SignatureType");
			ele_SignatureType.setTextContent(m_objVerificationRequestVO.getSignatureType());
			ele_SignaturesValiditySummary.appendChild(ele_SignatureType);

			Element ele_OverallAssertionStatus = obj_document.createElement("OverallAssertionStatus");
			Iterator obj_iter = a_lstVerificationRespVO.iterator();
			ASC_VerificationResponseVO obj_verificationRespVO = null;
			// The overall status starts true and is cleared by any response whose status is false;
			// for statuses true, false, true it ends false and the summary shows "NOT TRUSTED". A
			// null list throws on the iterator call and goes to the catch block.
			boolean bool_overAllStatus = true;
			while (obj_iter.hasNext()) {
				obj_verificationRespVO = (ASC_VerificationResponseVO) obj_iter.next();
				if (!obj_verificationRespVO.getStatus()) {
					bool_overAllStatus = obj_verificationRespVO.getStatus();
				}
			}
			if (bool_overAllStatus) {
				ele_OverallAssertionStatus.setTextContent("TRUSTED");
			} else {
				ele_OverallAssertionStatus.setTextContent("NOT TRUSTED");
			}

			ele_SignaturesValiditySummary.appendChild(ele_OverallAssertionStatus);

			// After the loop the variable holds the last response, so ValidationTime, ErrorCode
			// and ErrorMessage in the summary come from the last list entry only; with three
			// responses they describe the third. An empty list leaves the variable null, the call
			// here throws, and the method returns an empty array.
			if (obj_verificationRespVO.getSignatureVerificationTime() != null) {
				Element ele_ValidationTime = obj_document.createElement("ValidationTime");
				m_objLogManager.logDebug(
						"Validation time : " + obj_verificationRespVO.getSignatureVerificationTime().toString());
				ele_ValidationTime.setTextContent(obj_verificationRespVO.getSignatureVerificationTime().toString());
				ele_SignaturesValiditySummary.appendChild(ele_ValidationTime);
			}
			// ErrorCode and ErrorMessage elements are written only for non-null, non-empty values,
			// so a successful response normally leaves them out of the summary.
			if (obj_verificationRespVO.getErrorCode() != null && !obj_verificationRespVO.getErrorCode().isEmpty()) {
				Element ele_ErrorCode = obj_document.createElement("ErrorCode");
				ele_ErrorCode.setTextContent(obj_verificationRespVO.getErrorCode());
				ele_SignaturesValiditySummary.appendChild(ele_ErrorCode);
			}

			if (obj_verificationRespVO.getErrorMessage() != null && !obj_verificationRespVO.getErrorMessage().isEmpty()) {
				Element ele_ErrorMessage = obj_document.createElement("ErrorMessage");
				ele_ErrorMessage.setTextContent(obj_verificationRespVO.getErrorMessage());
				ele_SignaturesValiditySummary.appendChild(ele_ErrorMessage);
			}
			ele_TransactionDetail.appendChild(ele_SignaturesValiditySummary);

			Element ele_SignatureValidityDetail = obj_document.createElement("SignaturesValidityDetail");

			if (a_lstVerificationRespVO != null && a_lstVerificationRespVO.size() > 0) {
				obj_iter = a_lstVerificationRespVO.iterator();
				while (obj_iter.hasNext()) {
					m_objLogManager.logDebug("SignatureValidity");
					obj_verificationRespVO = (ASC_VerificationResponseVO) obj_iter.next();

					Element ele_SignatureValidity = obj_document.createElement("SignatureValidity");
					// Each SignatureValidity element carries its own response's status as TRUSTED
					// or NOT TRUSTED, independent of the summary computed above.
					if (obj_verificationRespVO.getStatus()) {
						ele_SignatureValidity.setAttribute("result", "TRUSTED");
					} else {
						ele_SignatureValidity.setAttribute("result", "NOT TRUSTED");
					}

					// The trusted chain is preferred and the untrusted chain is the fallback;
					// element 0 of whichever is chosen supplies the SubjectName and IssuerName,
					// and a null or empty chain omits both elements.
					X509Certificate[] obj_x509CertificateChain = null;
					if (obj_verificationRespVO.getTrustedCertificateChain() != null) {
						obj_x509CertificateChain = obj_verificationRespVO.getTrustedCertificateChain();
					} else {
						obj_x509CertificateChain = obj_verificationRespVO.getUntrustedCertificateChain();
					}

					if (obj_x509CertificateChain != null && obj_x509CertificateChain.length > 0) {
						Element ele_SubjectName = obj_document.createElement("SubjectName");
						String str_subjectName = obj_x509CertificateChain[0].getSubjectDN().getName();
						// A certificate with an empty subject DN falls back to the first subject
						// alternative name, which getSubjectAltName returns as null when the
						// certificate has none.
						if (str_subjectName == null || str_subjectName.isEmpty()) {
							str_subjectName = getSubjectAltName(obj_x509CertificateChain[0]);
							m_objLogManager.logDebug("Subject alternative name: " + str_subjectName);
						}
						ele_SubjectName.setTextContent(str_subjectName);
						ele_SignatureValidity.appendChild(ele_SubjectName);

						Element ele_IssuerName = obj_document.createElement("IssuerName");
						ele_IssuerName.setTextContent(obj_x509CertificateChain[0].getIssuerDN().getName());
						ele_SignatureValidity.appendChild(ele_IssuerName);
					}

					if (obj_verificationRespVO.getTrustedCaFriendlyName() != null) {
						Element ele_CaFriendlyName = obj_document.createElement("CaFriendlyName");
						ele_CaFriendlyName.setTextContent(obj_verificationRespVO.getTrustedCaFriendlyName());
						ele_SignatureValidity.appendChild(ele_CaFriendlyName);
					}

					Element ele_SignatureFormatCheck = obj_document.createElement("SignatureFormatCheck");
					// SignatureFormatCheck is SUCCESS only when the result major equals the DSS
					// valid URN ignoring case; a missing format result or a null result major
					// gives FAILED rather than an exception.
					if (obj_verificationRespVO.getFormatOK() != null
							&& obj_verificationRespVO.getFormatOK().getResultMajor() != null
							&& obj_verificationRespVO.getFormatOK().getResultMajor()
									.equalsIgnoreCase("urn:oasis:names:tc:dss:1.0:detail:valid")) {
						ele_SignatureFormatCheck.setAttribute("result", "SUCCESS");
					} else {
						ele_SignatureFormatCheck.setAttribute("result", "FAILED");
					}
					ele_SignatureValidity.appendChild(ele_SignatureFormatCheck);

					if (obj_verificationRespVO.getSignatureVerificationTime() != null) {
						Element ele_SignatureVerificationTime = obj_document.createElement("SignatureVerificationTime");
						ele_SignatureVerificationTime
								.setTextContent(obj_verificationRespVO.getSignatureVerificationTime().toString());
						ele_SignatureValidity.appendChild(ele_SignatureVerificationTime);
					}

					// The property details table only drives logging here; its keys are printed
					// one per line, and the branching that uses it follows below.
					Hashtable obj_htPropertyDetails = obj_verificationRespVO.getPropertiesDetails();

					if (obj_htPropertyDetails != null) {
						m_objLogManager.logDebug("PropertyDetails hashtable size is : " + obj_htPropertyDetails.size());
						Enumeration obj = obj_htPropertyDetails.keys();
						while (obj.hasMoreElements()) {
							m_objLogManager.logDebug("PropertyDetails hashtable contains : " + obj.nextElement());
						}
					} else {
						m_objLogManager.logDebug("PropertyDetails is null");
					}

					List<ASC_CertificateValidityVO> obj_lstCertPathValidationDetail = null;

					// Three mutually exclusive paths follow: non-empty property details with an
					// ADES_C or PDF_XL key report the embedded path validation, non-empty details
					// without those keys report the response's certificate path validity, and null
					// or empty details fall to the response-type path further down.
					if (obj_htPropertyDetails != null && obj_htPropertyDetails.size() > 0) {
						if (obj_htPropertyDetails.containsKey("ADES_C")
								|| obj_htPropertyDetails.containsKey("PDF_XL")) {
							m_objLogManager.logDebug("Signature type : ADES_C or  PDF_XL");
							ASC_CertificatePathValidatorResponseVO obj_certPathValidatorResponseVoFromCOrXL = null;
							// When both keys are present the PDF_XL entry wins, because it is
							// tested first and the ADES_C lookup is in the else branch.
							if (obj_htPropertyDetails.containsKey("PDF_XL")) {
								obj_certPathValidatorResponseVoFromCOrXL = (ASC_CertificatePathValidatorResponseVO) obj_htPropertyDetails
										.get("PDF_XL");
							} else if (obj_htPropertyDetails.containsKey("ADES_C")) {
								obj_certPathValidatorResponseVoFromCOrXL = (ASC_CertificatePathValidatorResponseVO) obj_htPropertyDetails
										.get("ADES_C");
							}
							if (obj_certPathValidatorResponseVoFromCOrXL != null) {
								obj_lstCertPathValidationDetail = obj_certPathValidatorResponseVoFromCOrXL
										.getCertificateChainValidationDetail();
							}
							// EmbeddedRevocationCheck and its TrustBuildCheck child both take
							// their result from the same getStatus of the path validator response,
							// so they are always equal; with no chain detail the check is written
							// as FAILED with no children.
							Element ele_EmbeddedRevocationCheck = obj_document.createElement("EmbeddedRevocationCheck");
							if (obj_lstCertPathValidationDetail != null && obj_lstCertPathValidationDetail.size() > 0) {
								if (obj_certPathValidatorResponseVoFromCOrXL.getStatus()) {
									ele_EmbeddedRevocationCheck.setAttribute("result", "SUCCESS");
								} else {
									ele_EmbeddedRevocationCheck.setAttribute("result", "FAILED");
								}
								Element ele_TrustBuild = obj_document.createElement("TrustBuildCheck");
								if (obj_certPathValidatorResponseVoFromCOrXL.getStatus()) {
									ele_TrustBuild.setAttribute("result", "SUCCESS");
								} else {
									ele_TrustBuild.setAttribute("result", "FAILED");
								}
								ele_EmbeddedRevocationCheck.appendChild(ele_TrustBuild);
								Element ele_CertificatePathValidatityDetail = obj_document
										.createElement("CertificatePathValidityDetail");
								// The Initialisation element is added only when explicit policy,
								// inhibit policy mapping and inhibit any-policy values are all
								// present, although the helper would accept each of them
								// separately.
								if (obj_certPathValidatorResponseVoFromCOrXL != null
										&& obj_certPathValidatorResponseVoFromCOrXL.getExplicitPolicy() != null
										&& obj_certPathValidatorResponseVoFromCOrXL.getInhibitPolicyMapping() != null
										&& obj_certPathValidatorResponseVoFromCOrXL.getInhibitAnyPolicy() != null) {
									Element ele_Initialisation = initilizationElementBySignature(obj_document,
											obj_certPathValidatorResponseVoFromCOrXL);
									ele_EmbeddedRevocationCheck.appendChild(ele_Initialisation);
								}
								for (int i = 0; i < obj_lstCertPathValidationDetail.size(); i++) {
									ASC_CertificateValidityVO obj_certValidityVO = obj_lstCertPathValidationDetail.get(i);
									if (obj_certValidityVO != null) {
										Element ele_CertificateValidity = getCertValidityElement(obj_certValidityVO,
												obj_document);
										ele_CertificatePathValidatityDetail.appendChild(ele_CertificateValidity);

										ele_EmbeddedRevocationCheck.appendChild(ele_CertificateValidity);
									}
								}
								// The WrapUp result comes from the first entry of the chain detail
								// only: "true" in any case gives SUCCESS, any other string gives
								// FAILED, and null leaves WrapUp out. In this branch it is placed
								// under EmbeddedRevocationCheck.
								ASC_CertificateValidityVO obj_certValidityVO = obj_lstCertPathValidationDetail.get(0);
								if (obj_certValidityVO.getWrapupStatus() != null) {
									String str_attrWrapUp = "FAILED";
									if ("true".equalsIgnoreCase(obj_certValidityVO.getWrapupStatus())) {
										str_attrWrapUp = "SUCCESS";
									}
									Element ele_WrapUp = obj_document.createElement("WrapUp");
									ele_WrapUp.setAttribute("result", str_attrWrapUp);
									ele_EmbeddedRevocationCheck.appendChild(ele_WrapUp);
								}
							} else {
								ele_EmbeddedRevocationCheck.setAttribute("result", "FAILED");
							}
							ele_SignatureValidity.appendChild(ele_EmbeddedRevocationCheck);
						} else {
							m_objLogManager.logDebug("Signature type : other than ADES_C and PDF_XL");
							if (obj_verificationRespVO.getCertificatePathValidity() != null) {
								obj_lstCertPathValidationDetail = obj_verificationRespVO.getCertificatePathValidity()
										.getCertificateChainValidationDetail();
							}
							if (obj_lstCertPathValidationDetail != null) {
								m_objLogManager.logDebug(
										"CertPathValidationDetail size : " + obj_lstCertPathValidationDetail.size());
							} else {
								m_objLogManager.logDebug("CertPathValidationDetail is null");
							}
							// TrustBuildCheck is written as SUCCESS whenever the chain detail list
							// is non-empty, whatever the response status, and its text is the
							// trusted CA friendly name, which may be null.
							if (obj_lstCertPathValidationDetail != null && obj_lstCertPathValidationDetail.size() > 0) {
								Element ele_CertificatePathValidatityDetail = obj_document
										.createElement("CertificatePathValidityDetail");
								Element ele_TrustBuild = obj_document.createElement("TrustBuildCheck");
								ele_TrustBuild.setAttribute("result", "SUCCESS");
								ele_TrustBuild.setTextContent(obj_verificationRespVO.getTrustedCaFriendlyName());
								ele_CertificatePathValidatityDetail.appendChild(ele_TrustBuild);

								if (obj_verificationRespVO.getCertificatePathValidity() != null
										&& obj_verificationRespVO.getCertificatePathValidity().getExplicitPolicy() != null
										&& obj_verificationRespVO.getCertificatePathValidity().getInhibitPolicyMapping() != null
										&& obj_verificationRespVO.getCertificatePathValidity().getInhibitAnyPolicy() != null) {
									Element ele_Initialisation = initilizationElementBySignature(obj_document,
											obj_verificationRespVO.getCertificatePathValidity());
									ele_CertificatePathValidatityDetail.appendChild(ele_Initialisation);
								}
								for (int i = 0; i < obj_lstCertPathValidationDetail.size(); i++) {
									ASC_CertificateValidityVO obj_certValidityVO = obj_lstCertPathValidationDetail.get(i);
									if (obj_certValidityVO != null) {
										Element ele_CertificateValidity = getCertValidityElement(obj_certValidityVO,
												obj_document);
										ele_CertificatePathValidatityDetail.appendChild(ele_CertificateValidity);
									}
								}
								// Here WrapUp, taken from the first chain entry, is attached
								// directly to the SignatureValidity element rather than to the
								// path detail element.
								ASC_CertificateValidityVO obj_certValidityVO = obj_lstCertPathValidationDetail.get(0);
								if (obj_certValidityVO.getWrapupStatus() != null) {
									String str_attrWrapUp = "FAILED";
									if ("true".equalsIgnoreCase(obj_certValidityVO.getWrapupStatus())) {
										str_attrWrapUp = "SUCCESS";
									}
									Element ele_WrapUp = obj_document.createElement("WrapUp");
									ele_WrapUp.setAttribute("result", str_attrWrapUp);
									ele_SignatureValidity.appendChild(ele_WrapUp);
								}
								ele_SignatureValidity.appendChild(ele_CertificatePathValidatityDetail);
							} else if (obj_verificationRespVO.getUntrustedCertificateChain() != null) {
								Element ele_CertificatePathValidatityDetail = obj_document
										.createElement("CertificatePathValidityDetail");

								if (obj_verificationRespVO.getCertificatePathValidity() != null
										&& obj_verificationRespVO.getCertificatePathValidity().getExplicitPolicy() != null
										&& obj_verificationRespVO.getCertificatePathValidity()
												.getInhibitPolicyMapping() != null
										&& obj_verificationRespVO.getCertificatePathValidity().getInhibitAnyPolicy() != null) {
									Element ele_Initialisation = initilizationElementBySignature(obj_document,
											obj_verificationRespVO.getCertificatePathValidity());
									ele_CertificatePathValidatityDetail.appendChild(ele_Initialisation);
								}
								Element ele_TrustBuild = obj_document.createElement("TrustBuildCheck");
								ele_TrustBuild.setAttribute("result", "FAILED");
								ele_CertificatePathValidatityDetail.appendChild(ele_TrustBuild);
								ele_SignatureValidity.appendChild(ele_CertificatePathValidatityDetail);
							}
						}

						// The ADES_T, ADES_X and ADES_A checks are independent of the branch above
						// and of each other, so a response whose properties hold all three keys
						// gets a signature timestamp, a reference timestamp and an archive check.
						if (obj_htPropertyDetails.containsKey("ADES_T")) {
							m_objLogManager.logDebug("Signature type : ADES_T");
							ASC_TimeStampValidityVO obj_timeStampValidityVO = (ASC_TimeStampValidityVO) obj_htPropertyDetails
									.get("ADES_T");
							if (obj_timeStampValidityVO != null) {
								Element ele_SignatureTimestamp = obj_document.createElement("SignatureTimestamp");
								getTimestampElements(obj_timeStampValidityVO, obj_document, ele_SignatureTimestamp);
								ele_SignatureValidity.appendChild(ele_SignatureTimestamp);
							}
						}

						if (obj_htPropertyDetails.containsKey("ADES_X")) {
							m_objLogManager.logDebug("Signature type : ADES_X");
							ASC_TimeStampValidityVO obj_timeStampValidityVO = (ASC_TimeStampValidityVO) obj_htPropertyDetails
									.get("ADES_X");
							if (obj_timeStampValidityVO != null) {
								// The TYPE1 key only changes the element name,
								// SignatureAndReferenceTimestamp instead of ReferenceTimestamp;
								// both are filled by getTimestampElements from the same ADES_X
								// value.
								if (obj_htPropertyDetails.containsKey("TYPE1")) {
									Element ele_ReferenceTimestamp = obj_document
											.createElement("SignatureAndReferenceTimestamp");
									getTimestampElements(obj_timeStampValidityVO, obj_document, ele_ReferenceTimestamp);
									ele_SignatureValidity.appendChild(ele_ReferenceTimestamp);
								} else {
									Element ele_ReferenceTimestamp = obj_document.createElement("ReferenceTimestamp");
									getTimestampElements(obj_timeStampValidityVO, obj_document, ele_ReferenceTimestamp);
									ele_SignatureValidity.appendChild(ele_ReferenceTimestamp);
								}
							}
						}

						if (obj_htPropertyDetails.containsKey("ADES_A")) {
							m_objLogManager.logDebug("Signature type : ADES_A");
							// The ADES_A value is expected to be a list of timestamp validity
							// objects; any other type throws ClassCastException, which the outer
							// catch turns into an empty result.
							ArrayList lst_timeStampValidityVO = (ArrayList) obj_htPropertyDetails
									.get("ADES_A");
							if (lst_timeStampValidityVO != null && lst_timeStampValidityVO.size() > 0) {
								Element ele_ArchiveSignatureCheck = obj_document.createElement("ArchiveSignatureCheck");
								ASC_TimeStampValidityVO obj_timeStampValidityVO = null;

								// The list is walked from its last index down to 0, so entries
								// ts0, ts1, ts2 produce ArchiveTimestamp elements in the order
								// ts2, ts1, ts0. Null entries are skipped, but
								// ArchiveSignatureCheck is still appended for any non-empty list,
								// even one holding only nulls.
								for (int i = lst_timeStampValidityVO.size() - 1; i >= 0; i--) {
									obj_timeStampValidityVO = (ASC_TimeStampValidityVO) lst_timeStampValidityVO.get(i);
									if (obj_timeStampValidityVO != null) {
										Element ele_ArchiveTimestamp = obj_document.createElement("ArchiveTimestamp");
										getTimestampElements(obj_timeStampValidityVO, obj_document,
												ele_ArchiveTimestamp);
										ele_ArchiveSignatureCheck.appendChild(ele_ArchiveTimestamp);
									}
								}
								ele_SignatureValidity.appendChild(ele_ArchiveSignatureCheck);
							}
						}
					} else {
						m_objLogManager.logDebug("signature type other than PDF_XML etc");
						m_objLogManager.logDebug("Response type is : " + obj_verificationRespVO.getResponseType());
						// With no property details the chain detail source depends on response
						// type: "CV" in any case reads getCertPathValidationDetail from the
						// certificate verification detail, any other non-null type reads the
						// certificate path validity, and a null type leaves the list null.
						if (obj_verificationRespVO.getResponseType() != null) {
							if (obj_verificationRespVO.getResponseType()
									.equalsIgnoreCase("CV")) {
								m_objLogManager.logDebug("certificate validation");
								ASC_CertificateValidatorResponseVO obj_certificateValidatorResponseVO = obj_verificationRespVO
										.getCertificateVerificationDetail();
								if (obj_certificateValidatorResponseVO != null) {
									obj_lstCertPathValidationDetail = obj_certificateValidatorResponseVO
											.getCertPathValidationDetail();
								}
							} else {
								m_objLogManager.logDebug("Not certificate validation");
								if (obj_verificationRespVO.getCertificatePathValidity() != null) {
									obj_lstCertPathValidationDetail = obj_verificationRespVO
											.getCertificatePathValidity().getCertificateChainValidationDetail();
								}
							}
						}
						if (obj_lstCertPathValidationDetail != null) {
							m_objLogManager
									.logDebug("CertPathValidationDetail size : " + obj_lstCertPathValidationDetail.size());
						} else {
							m_objLogManager.logDebug("CertPathValidationDetail is null");
						}
						if (obj_lstCertPathValidationDetail != null && obj_lstCertPathValidationDetail.size() > 0) {
							m_objLogManager.logDebug(
									"cert path validation detail size : " + obj_lstCertPathValidationDetail.size());
							Element ele_CertificatePathValidatityDetail = obj_document
									.createElement("CertificatePathValidityDetail");
							// As in the property-details path, a non-empty chain detail list
							// yields a SUCCESS TrustBuildCheck carrying the trusted CA friendly
							// name.
							Element ele_TrustBuild = obj_document.createElement("TrustBuildCheck");
							ele_TrustBuild.setAttribute("result", "SUCCESS");
							ele_TrustBuild.setTextContent(obj_verificationRespVO.getTrustedCaFriendlyName());
							ele_CertificatePathValidatityDetail.appendChild(ele_TrustBuild);

							// This first Initialisation is built from the certificate verification
							// detail, but its presence test reads the policy values of the
							// certificate path validity; when both objects are present and those
							// values are set, the next block adds a second Initialisation from the
							// path validity as a sibling.
							if (obj_verificationRespVO.getCertificateVerificationDetail() != null
									&& obj_verificationRespVO.getCertificatePathValidity() != null
									&& obj_verificationRespVO.getCertificatePathValidity().getExplicitPolicy() != null
									&& obj_verificationRespVO.getCertificatePathValidity().getInhibitPolicyMapping() != null
									&& obj_verificationRespVO.getCertificatePathValidity().getInhibitAnyPolicy() != null) {
								Element ele_Initialisation = initilizationElement(obj_document,
										obj_verificationRespVO.getCertificateVerificationDetail());
								ele_CertificatePathValidatityDetail.appendChild(ele_Initialisation);
							}

							if (obj_verificationRespVO.getCertificatePathValidity() != null
									&& obj_verificationRespVO.getCertificatePathValidity().getExplicitPolicy() != null
									&& obj_verificationRespVO.getCertificatePathValidity().getInhibitPolicyMapping() != null
									&& obj_verificationRespVO.getCertificatePathValidity().getInhibitAnyPolicy() != null) {
								Element ele_Initialisation = initilizationElementBySignature(obj_document,
										obj_verificationRespVO.getCertificatePathValidity());
								ele_CertificatePathValidatityDetail.appendChild(ele_Initialisation);
							}
							for (int i = 0; i < obj_lstCertPathValidationDetail.size(); i++) {
								ASC_CertificateValidityVO obj_certValidityVO = obj_lstCertPathValidationDetail.get(i);
								if (obj_certValidityVO != null) {
									Element ele_CertificateValidity = getCertValidityElement(obj_certValidityVO,
											obj_document);
									ele_CertificatePathValidatityDetail.appendChild(ele_CertificateValidity);
								}
							}
							obj_verificationRespVO.getCertificateVerificationDetail();
							// WrapUp is again taken from the first chain entry only; on this path
							// it is appended inside CertificatePathValidityDetail.
							ASC_CertificateValidityVO obj_certValidityVO = obj_lstCertPathValidationDetail.get(0);
							if (obj_certValidityVO.getWrapupStatus() != null) {
								String str_attrWrapUp = "FAILED";
								if ("true".equalsIgnoreCase(obj_certValidityVO.getWrapupStatus())) {
									str_attrWrapUp = "SUCCESS";
								}
								Element ele_WrapUp = obj_document.createElement("WrapUp");
								ele_WrapUp.setAttribute("result", str_attrWrapUp);
								ele_CertificatePathValidatityDetail.appendChild(ele_WrapUp);
							}
							ele_SignatureValidity.appendChild(ele_CertificatePathValidatityDetail);
						} else if (obj_verificationRespVO.getUntrustedCertificateChain() != null) {
							Element ele_CertificatePathValidatityDetail = obj_document
									.createElement("CertificatePathValidityDetail");
							Element ele_TrustBuild = obj_document.createElement("TrustBuildCheck");
							ele_TrustBuild.setAttribute("result", "FAILED");
							ele_CertificatePathValidatityDetail.appendChild(ele_TrustBuild);

							// For an untrusted chain the Initialisation comes from the certificate
							// verification detail, and here the presence test reads that same
							// object's explicit policy, inhibit mapping and inhibit any-policy
							// values.
							if (obj_verificationRespVO.getCertificateVerificationDetail() != null
									&& obj_verificationRespVO.getCertificateVerificationDetail()
											.getExplicitPolicy() != null
									&& obj_verificationRespVO.getCertificateVerificationDetail()
											.getInhibitPolicyMapping() != null
									&& obj_verificationRespVO.getCertificateVerificationDetail()
											.getInhibitAnyPolicy() != null) {
								Element ele_Initialisation = initilizationElement(obj_document,
										obj_verificationRespVO.getCertificateVerificationDetail());
								ele_CertificatePathValidatityDetail.appendChild(ele_Initialisation);
							}
							ele_SignatureValidity.appendChild(ele_CertificatePathValidatityDetail);
						}
					}

					// QualityCheck is emitted only when both the certificate quality level and the
					// independence assurance level are set; its result is isQualityOK as SUCCESS
					// or FAILED, and the level strings become child text.
					if (obj_verificationRespVO.getCertQualityLevel() != null
							&& obj_verificationRespVO.getIndependenceAssuranceLevel() != null) {
						Element ele_QualityCheck = obj_document.createElement("QualityCheck");

						if (obj_verificationRespVO.isQualityOK()) {
							ele_QualityCheck.setAttribute("result", "SUCCESS");
						} else {
							ele_QualityCheck.setAttribute("result", "FAILED");
						}

						Element ele_CertificateQuality = obj_document.createElement("CertificateQuality");
						ele_CertificateQuality.setTextContent(obj_verificationRespVO.getCertQualityLevel());
						ele_QualityCheck.appendChild(ele_CertificateQuality);

						Element ele_IndependentAssuranceLevel = obj_document
								.createElement("IndependentAssuranceLevel");
						ele_IndependentAssuranceLevel
								.setTextContent(obj_verificationRespVO.getIndependenceAssuranceLevel());
						ele_QualityCheck.appendChild(ele_IndependentAssuranceLevel);

						// HashQuality and PublicKeyQuality are added for every response type other
						// than "CV"; a null response type throws here and the whole log falls back
						// to the catch block.
						if (!obj_verificationRespVO.getResponseType()
								.equalsIgnoreCase("CV")) {
							Element ele_HashQuality = obj_document.createElement("HashQuality");
							ele_HashQuality.setTextContent(obj_verificationRespVO.getHashAlgoQualityLevel());
							ele_QualityCheck.appendChild(ele_HashQuality);

							Element ele_PublicKeyQuality = obj_document.createElement("PublicKeyQuality");
							ele_PublicKeyQuality.setTextContent(obj_verificationRespVO.getKeyAlgoQualityLevel());
							ele_QualityCheck.appendChild(ele_PublicKeyQuality);
						}
						ele_SignatureValidity.appendChild(ele_QualityCheck);
					}
					ele_SignatureValidityDetail.appendChild(ele_SignatureValidity);
					m_objLogManager.logDebug("SignatureValidity end");
				}
			}

			ele_TransactionDetail.appendChild(ele_SignatureValidityDetail);
			obj_document.appendChild(ele_TransactionDetail);
			m_objLogManager.logDebug("Verification transaction detail log building finished");

			// Serialization is the last step inside the try block, so an exception anywhere before
			// it leaves the output stream empty and the method returns a zero-length array.
			TransformerFactory tranFactory = TransformerFactory.newInstance();
			Transformer aTransformer = tranFactory.newTransformer();
			Source src = new DOMSource(obj_document);
			Result result = new StreamResult(obj_ByteArrayOutputStream);
			aTransformer.transform(src, result);

		} catch (Exception ex) {
			m_objLogManager.logException("Failed to generate transaction detail log", ex);
		}
		return obj_ByteArrayOutputStream.toByteArray();
	}

	/**
	 * Appends FormatCheck, TrustBuildingCheck, optional TSA certificate checks and NonceCheck to
	 * the given element, then sets that element's result to SUCCESS only when every check it
	 * emitted passed. Several pairs read the same input: FormatCheck and NonceCheck both use
	 * getFormatOK, ExtensionCheck and ExtendedKeyUsage both use getExtensionOK, and SignatureCheck
	 * and MessageImprintCheck both use the TSA certificate's getSignatureOK. A null format result
	 * or result major throws NullPointerException to the caller.
	 */
	public void getTimestampElements(ASC_TimeStampValidityVO a_objTimeStampValidityVO, Document a_objDocument,
			Element a_objElement) {

		Element ele_FormatCheck = a_objDocument.createElement("FormatCheck");
		boolean b_overAllStatus = true;
		if (a_objTimeStampValidityVO.getFormatOK().getResultMajor()
				.equalsIgnoreCase("urn:oasis:names:tc:dss:1.0:detail:valid")) {
			ele_FormatCheck.setAttribute("result", "SUCCESS");
		} else {
			b_overAllStatus = false;
			ele_FormatCheck.setAttribute("result", "FAILED");
		}
		a_objElement.appendChild(ele_FormatCheck);

		Element ele_TrustBuildingCheck = a_objDocument.createElement("TrustBuildingCheck");
		// TrustBuildingCheck follows the timestamp's own status flag rather than any certificate
		// result.
		if (a_objTimeStampValidityVO.getStatus()) {
			ele_TrustBuildingCheck.setAttribute("result", "SUCCESS");
		} else {
			b_overAllStatus = false;
			ele_TrustBuildingCheck.setAttribute("result", "FAILED");
		}
		a_objElement.appendChild(ele_TrustBuildingCheck);

		// Without TSA certificate validity only the format, trust and nonce checks are written, so
		// the overall result then depends on those three alone.
		if (a_objTimeStampValidityVO.getTsaCertificateValidity() != null) {
			ASC_CertificateValidityVO obj_certValidityVO = a_objTimeStampValidityVO.getTsaCertificateValidity();

			Element ele_ExpiryCheck = a_objDocument.createElement("ExpiryCheck");
			// The TSA validity period result must be present: a null getValidityPeriodOK throws
			// here, unlike the signature result below, which is tested for null first.
			if (obj_certValidityVO.getValidityPeriodOK().getResultMajor()
					.equalsIgnoreCase("urn:oasis:names:tc:dss:1.0:detail:valid")) {
				ele_ExpiryCheck.setAttribute("result", "SUCCESS");
			} else {
				b_overAllStatus = false;
				ele_ExpiryCheck.setAttribute("result", "FAILED");
			}

			X509Certificate obj_tsaCertificate = obj_certValidityVO.getCert();
			// ValidFrom and ValidTo are the certificate's notBefore and notAfter dates in
			// Date.toString form, added under ExpiryCheck only when the TSA certificate itself is
			// available.
			if (obj_tsaCertificate != null) {
				Element ele_ValidFrom = a_objDocument.createElement("ValidFrom");
				ele_ValidFrom.setTextContent(obj_tsaCertificate.getNotBefore().toString());
				ele_ExpiryCheck.appendChild(ele_ValidFrom);

				Element ele_ValidTo = a_objDocument.createElement("ValidTo");
				ele_ValidTo.setTextContent(obj_tsaCertificate.getNotAfter().toString());
				ele_ExpiryCheck.appendChild(ele_ValidTo);
			}
			a_objElement.appendChild(ele_ExpiryCheck);

			Element ele_ExtensionCheck = a_objDocument.createElement("ExtensionCheck");
			if (obj_certValidityVO.getExtensionOK().getResultMajor()
					.equalsIgnoreCase("urn:oasis:names:tc:dss:1.0:detail:valid")) {
				ele_ExtensionCheck.setAttribute("result", "SUCCESS");
			} else {
				b_overAllStatus = false;
				ele_ExtensionCheck.setAttribute("result", "FAILED");
			}

			Element ele_ExtendedKeyUsage = a_objDocument.createElement("ExtendedKeyUsage");
			if (obj_certValidityVO.getExtensionOK().getResultMajor()
					.equalsIgnoreCase("urn:oasis:names:tc:dss:1.0:detail:valid")) {
				ele_ExtendedKeyUsage.setAttribute("result", "SUCCESS");
			} else {
				b_overAllStatus = false;
				ele_ExtendedKeyUsage.setAttribute("result", "FAILED");
			}

			Element ele_ExtendeKeyUsageItem = a_objDocument.createElement("ExtendeKeyUsageItem");
			// The ExtendeKeyUsageItem text is always the literal "Timestamping"; it is not read
			// from the certificate.
			ele_ExtendeKeyUsageItem.setTextContent("Timestamping");
			ele_ExtendedKeyUsage.appendChild(ele_ExtendeKeyUsageItem);
			ele_ExtensionCheck.appendChild(ele_ExtendedKeyUsage);
			a_objElement.appendChild(ele_ExtensionCheck);

			if (obj_certValidityVO.getSignatureOK() != null) {
				Element ele_SignatureCheck = a_objDocument.createElement("SignatureCheck");
				if (obj_certValidityVO.getSignatureOK().getResultMajor()
						.equalsIgnoreCase("urn:oasis:names:tc:dss:1.0:detail:valid")) {
					ele_SignatureCheck.setAttribute("result", "SUCCESS");
				} else {
					b_overAllStatus = false;
					ele_SignatureCheck.setAttribute("result", "FAILED");
				}
				a_objElement.appendChild(ele_SignatureCheck);

				Element ele_MessageImprintCheck = a_objDocument.createElement("MessageImprintCheck");
				if (obj_certValidityVO.getSignatureOK().getResultMajor()
						.equalsIgnoreCase("urn:oasis:names:tc:dss:1.0:detail:valid")) {
					ele_MessageImprintCheck.setAttribute("result", "SUCCESS");
				} else {
					b_overAllStatus = false;
					ele_MessageImprintCheck.setAttribute("result", "FAILED");
				}
				Element ele_HashAlgorithm = a_objDocument.createElement("HashAlgorithm");
				// The hash algorithm written under MessageImprintCheck comes from the timestamp
				// validity object, not from the TSA certificate.
				ele_HashAlgorithm.setTextContent(a_objTimeStampValidityVO.getMessageHashAlgorithm());
				ele_MessageImprintCheck.appendChild(ele_HashAlgorithm);
				a_objElement.appendChild(ele_MessageImprintCheck);
			}
		}
		Element ele_NonceCheck = a_objDocument.createElement("NonceCheck");
		if (a_objTimeStampValidityVO.getFormatOK().getResultMajor()
				.equalsIgnoreCase("urn:oasis:names:tc:dss:1.0:detail:valid")) {
			ele_NonceCheck.setAttribute("result", "SUCCESS");
		} else {
			b_overAllStatus = false;
			ele_NonceCheck.setAttribute("result", "FAILED");
		}
		a_objElement.appendChild(ele_NonceCheck);

		// For example, a valid format result and a true status with no TSA certificate validity
		// yield SUCCESS; any single FAILED check among those emitted makes the whole element
		// FAILED.
		if (b_overAllStatus) {
			a_objElement.setAttribute("result", "SUCCESS");
		} else {
			a_objElement.setAttribute("result", "FAILED");
		}
	}

	/**
	 * Builds a CertificateValidity element for one chain entry with subject, hex serial number and
	 * Base64 certificate, plus basic processing and preparation-for-next-certificate details where
	 * the VO has them. The result starts from the certificate status: the valid URN gives SUCCESS,
	 * a null status on a root or trusted CA gives SUCCESS, anything else gives FAILED. The basic
	 * processing child can then change it to FAILED or unresolved, and the preparation child can
	 * change it to FAILED.
	 */
	public Element getCertValidityElement(ASC_CertificateValidityVO obj_certificateValidityVO, Document obj_document)
			throws Exception {

		String strSubjectName = "";
		String strSerialNumber = "";
		X509Certificate obj_X509Cert = obj_certificateValidityVO.getCert();

		// getCert must return a certificate: it is encoded here, before the null test that
		// follows.
		byte bArrayCert[] = Util.Base64Encode(obj_X509Cert.getEncoded());
		String strBase64Cert = new String(bArrayCert);

		if (obj_X509Cert != null) {
			strSubjectName = obj_X509Cert.getSubjectDN().getName();
			m_objLogManager.logDebug("subject name " + strSubjectName);
			if (strSubjectName == null || strSubjectName.isEmpty()) {
				strSubjectName = getSubjectAltName(obj_X509Cert);
				m_objLogManager.logDebug("Subject alternative name: " + strSubjectName);
			}
			// The serial number is written in lowercase hexadecimal with no padding, so serial 255
			// appears as "ff" and serial 4660 as "1234".
			strSerialNumber = obj_X509Cert.getSerialNumber().toString(16);
			m_objLogManager.logDebug("serial number " + strSerialNumber);
		}

		String strAttrCertificateValidity = "FAILED";

		if (obj_certificateValidityVO.getCertStatusOK() != null) {
			m_objLogManager.logDebug("getCertStatusOK() is not null");
			if ("urn:oasis:names:tc:dss:1.0:detail:valid"
					.equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor())) {
				m_objLogManager.logDebug("getCertStatusOK() is ok");
				strAttrCertificateValidity = "SUCCESS";
			} else {
				m_objLogManager.logDebug(
						"getCertStatusOK() returns : " + obj_certificateValidityVO.getCertStatusOK().getResultMajor());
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

		if (obj_certificateValidityVO.getBasicCertificateProcessingStatus() != null) {
			Element ele_BasicCertificateProcessing = getBasicCertificateProcessing(obj_certificateValidityVO,
					obj_document);
			ele_CertificateValidity.appendChild(ele_BasicCertificateProcessing);

			// The child results are applied after the status result, so a certificate whose status
			// was SUCCESS but whose basic processing is FAILED ends FAILED, and a FAILED status
			// becomes "unresolved" if the basic processing result reads unresolved.
			if ("FAILED".equalsIgnoreCase(ele_BasicCertificateProcessing.getAttribute("result"))) {
				strAttrCertificateValidity = "FAILED";
			} else if ("unresolved"
					.equalsIgnoreCase(ele_BasicCertificateProcessing.getAttribute("result"))) {
				strAttrCertificateValidity = "unresolved";
			}
		}

		if (obj_certificateValidityVO.getPrepareForNextCertificateProcessed() != null) {
			Element ele_PreparationForNextCert = getPreparationForNextCertificate(obj_certificateValidityVO,
					obj_document);
			ele_CertificateValidity.appendChild(ele_PreparationForNextCert);

			if ("FAILED".equalsIgnoreCase(ele_PreparationForNextCert.getAttribute("result"))) {
				strAttrCertificateValidity = "FAILED";
			}
		}
		ele_CertificateValidity.setAttribute("result", strAttrCertificateValidity);
		return ele_CertificateValidity;
	}

	/**
	 * Builds BasicCertificateProcessing for one certificate: expiry, signature, revocation, name,
	 * policy and key-usage checks, each added only when its input is present. The element's own
	 * result is decided once, from getBasicCertificateProcessingStatus equal to "true" ignoring
	 * case, and none of the child checks change it. The revocation part may set the shared overall
	 * status field, and it attaches RevocationCheck only in the indeterminate case or when OCSP or
	 * CRL data is available for the chosen source.
	 */
	public Element getBasicCertificateProcessing(ASC_CertificateValidityVO obj_certificateValidityVO,
			Document obj_document) throws Exception {
		m_objLogManager.logDebug("************** BasicCertificateProcessing *******************");

		String strValidFrom = "";
		String strValidTo = "";
		String strSignatureAlgorithm = "";
		String strKeyLength = "";

		X509Certificate obj_X509Cert = obj_certificateValidityVO.getCert();

		if (obj_X509Cert != null) {
			strValidFrom = obj_X509Cert.getNotBefore().toString();
			m_objLogManager.logDebug("valid from : " + strValidFrom);

			strValidTo = obj_X509Cert.getNotAfter().toString();
			m_objLogManager.logDebug("valid to : " + strValidTo);

			strSignatureAlgorithm = obj_X509Cert.getSigAlgName();
			m_objLogManager.logDebug("signature algorithm : " + strSignatureAlgorithm);

			// The key length comes from ASC_Util for the certificate's public key and is written
			// as a decimal string under CertificateSignatureCheck.
			int i_keyLength = ASC_Util.getKeyLength(obj_X509Cert.getPublicKey());
			strKeyLength = Integer.toString(i_keyLength);
			m_objLogManager.logDebug("Key length : " + strKeyLength);
		}

		String str_BasicCertificateProcessing = "FAILED";
		if ("true".equalsIgnoreCase(obj_certificateValidityVO.getBasicCertificateProcessingStatus())) {
			str_BasicCertificateProcessing = "SUCCESS";
		}
		Element ele_BasicCertificateProcessing = obj_document.createElement("BasicCertificateProcessing");
		ele_BasicCertificateProcessing.setAttribute("result", str_BasicCertificateProcessing);

		if (obj_certificateValidityVO.getValidityPeriodOK() != null) {
			m_objLogManager.logDebug("getValidityPeriodOK() is ok");
			String strAttrExpiryCheck = "FAILED";
			// The expiry check is three-valued: the valid URN gives SUCCESS, the string
			// "unresolved" gives unresolved, and any other result major gives FAILED; ValidFrom
			// and ValidTo are added only inside this branch.
			if ("urn:oasis:names:tc:dss:1.0:detail:valid"
					.equalsIgnoreCase(obj_certificateValidityVO.getValidityPeriodOK().getResultMajor())) {
				strAttrExpiryCheck = "SUCCESS";
			} else if ("unresolved"
					.equalsIgnoreCase(obj_certificateValidityVO.getValidityPeriodOK().getResultMajor())) {
				strAttrExpiryCheck = "unresolved";
			}
			Element ele_CertificateExpiryCheck = obj_document.createElement("CertificateExpiryCheck");
			ele_CertificateExpiryCheck.setAttribute("result", strAttrExpiryCheck);
			ele_BasicCertificateProcessing.appendChild(ele_CertificateExpiryCheck);

			Element ele_ValidFrom = obj_document.createElement("ValidFrom");
			ele_ValidFrom.setTextContent(strValidFrom);
			ele_CertificateExpiryCheck.appendChild(ele_ValidFrom);

			Element ele_ValidTo = obj_document.createElement("ValidTo");
			ele_ValidTo.setTextContent(strValidTo);
			ele_CertificateExpiryCheck.appendChild(ele_ValidTo);
		} else {
			m_objLogManager.logDebug("getValidityPeriodOK() is null");
		}

		if (obj_certificateValidityVO.getSignatureOK() != null) {
			m_objLogManager.logDebug("getSignatureOK() is ok");
			String strAttrCertSignatureCheck = "FAILED";
			if ("urn:oasis:names:tc:dss:1.0:detail:valid"
					.equalsIgnoreCase(obj_certificateValidityVO.getSignatureOK().getResultMajor())) {
				strAttrCertSignatureCheck = "SUCCESS";
			} else if ("unresolved"
					.equalsIgnoreCase(obj_certificateValidityVO.getSignatureOK().getResultMajor())) {
				strAttrCertSignatureCheck = "unresolved";
			}

			Element ele_CertificateSignatureCheck = obj_document.createElement("CertificateSignatureCheck");
			ele_CertificateSignatureCheck.setAttribute("result", strAttrCertSignatureCheck);
			ele_BasicCertificateProcessing.appendChild(ele_CertificateSignatureCheck);

			Element ele_SignatureAlgorithm = obj_document.createElement("SignatureAlgorithm");
			ele_SignatureAlgorithm.setTextContent(strSignatureAlgorithm);
			ele_CertificateSignatureCheck.appendChild(ele_SignatureAlgorithm);

			Element ele_KeyLength = obj_document.createElement("KeyLength");
			ele_KeyLength.setTextContent(strKeyLength);
			ele_CertificateSignatureCheck.appendChild(ele_KeyLength);
		} else {
			m_objLogManager.logDebug("getSignatureOK() is null");
		}

		m_objLogManager.logDebug("Revocation source : " + obj_certificateValidityVO.getRevocationSource());

		// RevocationCheck starts FAILED and is evaluated only for a certificate with a status that
		// is not a root or trusted CA. The valid URN maps to GOOD and SUCCESS, invalid to REVOKED
		// with the overall status set to NOT TRUSTED, indetermined to INDETERMINATE with the
		// overall status set to INDETERMINATE. Any other result major keeps the label GOOD while
		// the attribute stays FAILED.
		String strAttrRevocationCheck = "FAILED";
		Element ele_RevocationCheck = obj_document.createElement("RevocationCheck");
		if (obj_certificateValidityVO.getCertStatusOK() != null) {
			if (!obj_certificateValidityVO.isRootCaOrTrustedCA()) {
				String strCertificateStatus = "GOOD";

				if ("urn:oasis:names:tc:dss:1.0:detail:valid"
						.equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor())) {
					strCertificateStatus = "GOOD";
					strAttrRevocationCheck = "SUCCESS";
				} else if ("urn:oasis:names:tc:dss:1.0:detail:invalid"
						.equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor())) {
					m_strCertValidationOverAllStatus = "NOT TRUSTED";
					strCertificateStatus = "REVOKED";
					strAttrRevocationCheck = "FAILED";
				} else if ("urn:oasis:names:tc:dss:1.0:detail:indetermined"
						.equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor())) {
					m_strCertValidationOverAllStatus = "INDETERMINATE";
					strCertificateStatus = "INDETERMINATE";
					strAttrRevocationCheck = "FAILED";
				} else {
					m_objLogManager.logDebug(
							"CertificateStatusCheck : " + obj_certificateValidityVO.getCertStatusOK().getResultMajor());
				}
				m_objLogManager.logDebug("OverAllStatus : " + m_strCertValidationOverAllStatus);

				Element ele_CertificateStatusCheck = obj_document.createElement("CertificateStatusCheck");
				ele_CertificateStatusCheck.setTextContent(strCertificateStatus);
				ele_RevocationCheck.appendChild(ele_CertificateStatusCheck);
				m_objLogManager.logDebug("CertificateStatusCheck : " + strCertificateStatus);
				m_objLogManager.logDebug("RevocationCheck : " + strAttrRevocationCheck);

				// Only an indeterminate status attaches RevocationCheck at this point; the other
				// outcomes reach the output only through the OCSP or CRL branch below, which
				// attaches the same element when its data is present.
				if ("INDETERMINATE".equalsIgnoreCase(strCertificateStatus)) {
					ele_BasicCertificateProcessing.appendChild(ele_RevocationCheck);
				}
			}
		}

		ele_RevocationCheck.setAttribute("result", strAttrRevocationCheck);

		// A revocation source of "OCSP" in any case selects the OCSP details; every other value,
		// null included, goes to the CRL branch, which then does nothing if no CRL validity is
		// present.
		if ("OCSP".equalsIgnoreCase(obj_certificateValidityVO.getRevocationSource())) {

			if (obj_certificateValidityVO.getOcspValidity() != null) {
				Element ele_OCSP = obj_document.createElement("OCSP");
				ele_RevocationCheck.appendChild(ele_OCSP);

				String strResponderID = obj_certificateValidityVO.getOcspValidity().getOcspResponderID();
				m_objLogManager.logDebug("ResponderID : " + strResponderID);

				Element ele_ResponderID = obj_document.createElement("ResponderID");
				ele_ResponderID.setTextContent(strResponderID);
				ele_OCSP.appendChild(ele_ResponderID);

				String strProducedAt = obj_certificateValidityVO.getOcspValidity().getOcspProducedAt().toString();
				Element ele_ProducedAt = obj_document.createElement("ProducedAt");
				m_objLogManager.logDebug("ProducedAt : " + strProducedAt);
				ele_ProducedAt.setTextContent(strProducedAt);
				ele_OCSP.appendChild(ele_ProducedAt);

				Element ele_SingleResponse = obj_document.createElement("SingleResponse");
				ele_OCSP.appendChild(ele_SingleResponse);

				String strCertificateSerialNumber = obj_certificateValidityVO.getOcspValidity()
						.getReqCertSerialNumber();
				// The requested serial number is parsed as a decimal string and rewritten in hex,
				// so "4660" is written as "1234"; a non-numeric string throws
				// NumberFormatException, and an empty or null one leaves CertificateSerialNumber
				// out.
				if (strCertificateSerialNumber != null && !"".equals(strCertificateSerialNumber)) {
					BigInteger bigInt_certSerialNumber = new BigInteger(strCertificateSerialNumber);
					m_objLogManager.logDebug("CertificateSerialNumber : " + bigInt_certSerialNumber.toString(16));

					Element ele_CertificateSerialNumber = obj_document.createElement("CertificateSerialNumber");
					ele_CertificateSerialNumber.setTextContent(bigInt_certSerialNumber.toString(16));
					ele_SingleResponse.appendChild(ele_CertificateSerialNumber);
				}

				if (obj_certificateValidityVO.getOcspValidity().getThisUpdate() != null) {
					String strThisUpdate = obj_certificateValidityVO.getOcspValidity().getThisUpdate().toString();
					m_objLogManager.logDebug("ThisUpdate : " + strThisUpdate);

					Element ele_ThisUpdate = obj_document.createElement("ThisUpdate");
					ele_ThisUpdate.setTextContent(strThisUpdate);
					ele_SingleResponse.appendChild(ele_ThisUpdate);
				}

				if (obj_certificateValidityVO.getOcspValidity().getNextUpdate() != null) {
					String strNextUpdate = obj_certificateValidityVO.getOcspValidity().getNextUpdate().toString();
					m_objLogManager.logDebug("NextUpdate : " + strNextUpdate);

					Element ele_NextUpdate = obj_document.createElement("NextUpdate");
					ele_NextUpdate.setTextContent(strNextUpdate);
					ele_SingleResponse.appendChild(ele_NextUpdate);
				}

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
					// The raw OCSP request bytes, when present, are Base64-encoded and stored as
					// text under OcspRequest; the response bytes below are encoded the same way
					// without a presence test.
					byte[] bArrayOcspReq = Util
							.Base64Encode(obj_certificateValidityVO.getOcspValidity().getOcspRequestValue());
					String strBase64OcspReq = new String(bArrayOcspReq);
					m_objLogManager.logDebug("OCSP request Bytes : " + bArrayOcspReq);

					String strOcspRequest = strBase64OcspReq;
					Element ele_OcspRequest = obj_document.createElement("OcspRequest");
					ele_OcspRequest.setTextContent(strOcspRequest);
					ele_OCSP.appendChild(ele_OcspRequest);
				}

				byte[] bArrayOcspResp = Util.Base64Encode(obj_certificateValidityVO.getOcspValidity().getOcspValue());
				m_objLogManager.logDebug("OCSP Response bytes : " + bArrayOcspResp);
				String strBase64OcspResp = new String(bArrayOcspResp);
				String strOcspResponse = strBase64OcspResp;
				Element ele_OcspResponse = obj_document.createElement("OcspResponse");
				ele_OcspResponse.setTextContent(strOcspResponse);
				ele_OCSP.appendChild(ele_OcspResponse);

				String strAttrOcspValidity = "FAILED";
				Element ele_OcspValidity = obj_document.createElement("OcspValidity");
				ele_OCSP.appendChild(ele_OcspValidity);

				String strAttrOcspResponseSignatureCheck = "FAILED";
				// The OCSP response signature result must be present; its result major is compared
				// to the valid URN ignoring case, and anything else leaves the check FAILED.
				if ("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(
						obj_certificateValidityVO.getOcspValidity().getSignatureOK().getResultMajor())) {
					strAttrOcspResponseSignatureCheck = "SUCCESS";
				}

				Element ele_OcspResponseSignatureCheck = obj_document.createElement("OcspResponseSignatureCheck");
				ele_OcspResponseSignatureCheck.setAttribute("result", strAttrOcspResponseSignatureCheck);

				Element ele_OcspResponseSignatureAlgorithm = obj_document.createElement("SignatureAlgorithm");
				ele_OcspResponseSignatureAlgorithm
						.setTextContent(obj_certificateValidityVO.getOcspValidity().getSignatureAlgorithm());
				ele_OcspResponseSignatureCheck.appendChild(ele_OcspResponseSignatureAlgorithm);
				ele_OcspValidity.appendChild(ele_OcspResponseSignatureCheck);

				Element ele_OcspResponderCertificateValidity = null;
				if (obj_certificateValidityVO.getOcspValidity().getOcspResponderValidity() != null) {
					String strRootEleName = "OcspResponderCertificateValidityDetail";
					ele_OcspResponderCertificateValidity = getIssuerCertificateValidityDetail(strRootEleName,
							obj_certificateValidityVO.getOcspValidity().getOcspResponderValidity(), obj_document);
					ele_OcspValidity.appendChild(ele_OcspResponderCertificateValidity);
				}

				// OcspValidity depends only on the response signature. RevocationCheck is
				// recomputed here and replaces the value from the status block: SUCCESS needs both
				// a valid response signature and a valid certificate status. A FAILED responder
				// certificate detail forces both results to FAILED. For example, a valid signature
				// with an invalid status gives OcspValidity SUCCESS but RevocationCheck FAILED.
				if ("SUCCESS".equalsIgnoreCase(strAttrOcspResponseSignatureCheck)) {
					strAttrOcspValidity = "SUCCESS";
				}

				if ("SUCCESS".equalsIgnoreCase(strAttrOcspResponseSignatureCheck)
						&& "urn:oasis:names:tc:dss:1.0:detail:valid"
								.equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor())) {
					strAttrRevocationCheck = "SUCCESS";
				} else {
					strAttrRevocationCheck = "FAILED";
				}

				if (ele_OcspResponderCertificateValidity != null && "FAILED"
						.equalsIgnoreCase(ele_OcspResponderCertificateValidity.getAttribute("result"))) {
					strAttrOcspValidity = "FAILED";
					strAttrRevocationCheck = "FAILED";
				}
				ele_RevocationCheck.setAttribute("result", strAttrRevocationCheck);
				ele_OcspValidity.setAttribute("result", strAttrOcspValidity);

				ele_BasicCertificateProcessing.appendChild(ele_RevocationCheck);
			}
		} else {
			// The CRL branch records number, issuer and update times when each is present, then
			// derives CrlValidity from the expiry and signature checks and recomputes
			// RevocationCheck.
			if (obj_certificateValidityVO.getCrlValidity() != null) {
				m_objLogManager.logDebug("Checking CrlValidityVO");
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
				String strAttrCrlExpiryCheck = "FAILED";

				// Without a CRL validity result no CrlExpiryCheck element is written and the
				// expiry value stays FAILED, which keeps both CrlValidity and RevocationCheck
				// FAILED.
				if (obj_certificateValidityVO.getCrlValidity().getCrlValidityOK() != null) {
					if ("urn:oasis:names:tc:dss:1.0:detail:valid"
							.equalsIgnoreCase(obj_certificateValidityVO.getCrlValidity().getCrlValidityOK().getResultMajor())) {
						strAttrCrlExpiryCheck = "SUCCESS";
					}
					Element ele_CrlExpiryCheck = obj_document.createElement("CrlExpiryCheck");
					ele_CrlExpiryCheck.setAttribute("result", strAttrCrlExpiryCheck);
					ele_CrlValidity.appendChild(ele_CrlExpiryCheck);
				}

				// The signature result starts null rather than FAILED; with no CRL signature
				// result it stays null, equalsIgnoreCase against null is false, and CrlValidity
				// cannot become SUCCESS.
				String strAttrCrlSignatureCheck = null;

				if (obj_certificateValidityVO.getCrlValidity().getCrlSignatureOK() != null) {
					strAttrCrlSignatureCheck = "FAILED";
					if ("urn:oasis:names:tc:dss:1.0:detail:valid"
							.equalsIgnoreCase(obj_certificateValidityVO.getCrlValidity().getCrlSignatureOK()
									.getResultMajor())) {
						strAttrCrlSignatureCheck = "SUCCESS";
					}

					Element ele_CrlSignatureCheck = obj_document.createElement("CrlSignatureCheck");
					ele_CrlSignatureCheck.setAttribute("result", strAttrCrlSignatureCheck);

					Element ele_CrlSignatureAlgorithm = obj_document.createElement("SignatureAlgorithm");
					ele_CrlSignatureAlgorithm
							.setTextContent(obj_certificateValidityVO.getCrlValidity().getCrlSignatureAlgorithm());
					ele_CrlSignatureCheck.appendChild(ele_CrlSignatureAlgorithm);
					m_objLogManager.logDebug(" CRL Signature Algorithm : "
							+ obj_certificateValidityVO.getCrlValidity().getCrlSignatureAlgorithm());
					ele_CrlValidity.appendChild(ele_CrlSignatureCheck);
				}

				String strRootEleName = "CrlIssuerCertificateValidityDetail";

				Element ele_crlIssuerValidity = null;
				// The CRL issuer chain is rendered through getIssuerCertificateValidityDetail with
				// the CrlIssuerCertificateValidityDetail root name, which selects
				// CrlIssuerCertificateValidity as the child element name.
				if (obj_certificateValidityVO.getCrlValidity().getCrlIssuerValidity() != null) {
					m_objLogManager.logDebug("checking crl issuer validity ");
					ele_crlIssuerValidity = getIssuerCertificateValidityDetail(strRootEleName,
							obj_certificateValidityVO.getCrlValidity().getCrlIssuerValidity(), obj_document);
				} else {
					m_objLogManager.logDebug("getCrlValidity().getCrlIssuerValidity() is null ");
				}

				if (obj_certificateValidityVO.getCrlValidity().getCrlIssuerValidity() != null) {
					ele_CrlValidity.appendChild(ele_crlIssuerValidity);
				} else {
					m_objLogManager.logDebug("crlIssuerValidity is null");
				}


				// CrlValidity needs both the signature and the expiry checks to succeed;
				// RevocationCheck additionally needs the certificate status to be the valid URN. A
				// FAILED issuer detail then forces both to FAILED, and getCertStatusOK must be
				// non-null on this path.
				if ("SUCCESS".equalsIgnoreCase(strAttrCrlSignatureCheck)
						&& "SUCCESS".equalsIgnoreCase(strAttrCrlExpiryCheck)) {
					strAttrCrlValidity = "SUCCESS";
				}

				if ("SUCCESS".equalsIgnoreCase(strAttrCrlSignatureCheck)
						&& "SUCCESS".equalsIgnoreCase(strAttrCrlExpiryCheck)
						&& "urn:oasis:names:tc:dss:1.0:detail:valid"
								.equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor())) {
					strAttrRevocationCheck = "SUCCESS";
				} else {
					strAttrRevocationCheck = "FAILED";
				}

				if (ele_crlIssuerValidity != null
						&& "FAILED".equalsIgnoreCase(ele_crlIssuerValidity.getAttribute("result"))) {
					strAttrCrlValidity = "FAILED";
					strAttrRevocationCheck = "FAILED";
				}

				ele_RevocationCheck.setAttribute("result", strAttrRevocationCheck);
				ele_CrlValidity.setAttribute("result", strAttrCrlValidity);
				ele_CRL.appendChild(ele_CrlValidity);
				ele_BasicCertificateProcessing.appendChild(ele_RevocationCheck);
			} else {
				m_objLogManager.logDebug("CrlValidityVO is null");
			}
		}

		// SubjectIssuerNameCheck is two-valued: only "true" in any case gives SUCCESS, so
		// "unresolved" here is reported as FAILED, unlike the permitted and excluded name checks
		// below.
		if (obj_certificateValidityVO.isSubjectIssuerNameCheck() != null) {
			if ("true".equalsIgnoreCase(obj_certificateValidityVO.isSubjectIssuerNameCheck())) {
				String str_attrSubjectIssuerNameCheck = "SUCCESS";
				Element ele_SubjectIssuerNameCheck = obj_document.createElement("SubjectIssuerNameCheck");
				ele_SubjectIssuerNameCheck.setAttribute("result", str_attrSubjectIssuerNameCheck);
				ele_BasicCertificateProcessing.appendChild(ele_SubjectIssuerNameCheck);
			} else {
				String str_attrSubjectIssuerNameCheck = "FAILED";
				Element ele_SubjectIssuerNameCheck = obj_document.createElement("SubjectIssuerNameCheck");
				ele_SubjectIssuerNameCheck.setAttribute("result", str_attrSubjectIssuerNameCheck);
				ele_BasicCertificateProcessing.appendChild(ele_SubjectIssuerNameCheck);
			}
		}

		if (obj_certificateValidityVO.isExistInPermittedSubjectNames() != null) {
			String str_attrPermittedNamesCheck = "";
			// The permitted-names result is three-valued from the VO flag; a self-signed
			// certificate then forces SUCCESS and gets a SelfSignedCertificate marker, so flag
			// "false" on a self-signed certificate still yields SUCCESS.
			if ("true".equalsIgnoreCase(obj_certificateValidityVO.isExistInPermittedSubjectNames())) {
				str_attrPermittedNamesCheck = "SUCCESS";
			} else if ("unresolved".equalsIgnoreCase(obj_certificateValidityVO.isExistInPermittedSubjectNames())) {
				str_attrPermittedNamesCheck = "unresolved";
			} else {
				str_attrPermittedNamesCheck = "FAILED";
			}
			Element ele_PermittedNamesCheck = obj_document.createElement("PermittedNamesCheck");

			if (obj_certificateValidityVO.isSelfSigned() != null
					&& "true".equalsIgnoreCase(obj_certificateValidityVO.isSelfSigned())) {
				str_attrPermittedNamesCheck = "SUCCESS";
				Element ele_SelfSignedCertificate = obj_document.createElement("SelfSignedCertificate");
				ele_PermittedNamesCheck.appendChild(ele_SelfSignedCertificate);
			}

			List<ASC_SubjectDnVO> obj_lstPermittedSubjectNames = obj_certificateValidityVO
					.getPermittedSubjectNames();
			// The configured permitted subject names are listed as SubjectName children formatted
			// by parseSubjectDnVO; an empty or null list adds no SubjectNames element.
			if (obj_lstPermittedSubjectNames != null && obj_lstPermittedSubjectNames.size() > 0) {

				Element ele_SubjectNames = obj_document.createElement("SubjectNames");
				for (ASC_SubjectDnVO obj_SubjectDnVO : obj_lstPermittedSubjectNames) {
					Element ele_SubjectName = obj_document.createElement("SubjectName");
					ele_SubjectName.setTextContent(parseSubjectDnVO(obj_SubjectDnVO));
					ele_SubjectNames.appendChild(ele_SubjectName);
				}
				ele_PermittedNamesCheck.appendChild(ele_SubjectNames);
			}
			ele_PermittedNamesCheck.setAttribute("result", str_attrPermittedNamesCheck);
			ele_BasicCertificateProcessing.appendChild(ele_PermittedNamesCheck);
		}

		// The excluded-names check follows the same three-valued rule and the same self-signed
		// override as the permitted-names check above.
		if (obj_certificateValidityVO.isExistInExcludedSubjectNames() != null) {
			String str_attrExcludedNamesCheck = "";
			if ("true".equalsIgnoreCase(obj_certificateValidityVO.isExistInExcludedSubjectNames())) {
				str_attrExcludedNamesCheck = "SUCCESS";
			} else if ("unresolved".equalsIgnoreCase(obj_certificateValidityVO.isExistInExcludedSubjectNames())) {
				str_attrExcludedNamesCheck = "unresolved";
			} else {
				str_attrExcludedNamesCheck = "FAILED";
			}
			Element ele_ExcludedNamesCheck = obj_document.createElement("ExcludedNamesCheck");

			if (obj_certificateValidityVO.isSelfSigned() != null
					&& "true".equalsIgnoreCase(obj_certificateValidityVO.isSelfSigned())) {
				str_attrExcludedNamesCheck = "SUCCESS";
				Element ele_exSelfSignedCertificate = obj_document.createElement("SelfSignedCertificate");
				ele_ExcludedNamesCheck.appendChild(ele_exSelfSignedCertificate);
			}

			List<ASC_SubjectDnVO> obj_lstExcludedSubjectNames = obj_certificateValidityVO
					.getExcludedSubjectNames();
			if (obj_lstExcludedSubjectNames != null && obj_lstExcludedSubjectNames.size() > 0) {
				Element ele_SubjectNames = obj_document.createElement("SubjectNames");
				for (ASC_SubjectDnVO obj_SubjectDnVO : obj_lstExcludedSubjectNames) {
					Element ele_SubjectName = obj_document.createElement("SubjectName");
					ele_SubjectName.setTextContent(parseSubjectDnVO(obj_SubjectDnVO));
					ele_SubjectNames.appendChild(ele_SubjectName);
				}
				ele_ExcludedNamesCheck.appendChild(ele_SubjectNames);
			}
			ele_ExcludedNamesCheck.setAttribute("result", str_attrExcludedNamesCheck);
			ele_BasicCertificateProcessing.appendChild(ele_ExcludedNamesCheck);
		}

		// This policy check is two-valued: "true" gives SUCCESS, any other non-null string gives
		// FAILED.
		if (obj_certificateValidityVO.isExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull() != null) {
			String str_attrExplicitPolicyGreaterThan = "";
			if ("true".equalsIgnoreCase(obj_certificateValidityVO
					.isExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull())) {
				str_attrExplicitPolicyGreaterThan = "SUCCESS";
			} else {
				str_attrExplicitPolicyGreaterThan = "FAILED";
			}
			Element ele_ExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull = obj_document
					.createElement("ExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull");
			ele_ExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull.setAttribute("result",
					str_attrExplicitPolicyGreaterThan);
			ele_BasicCertificateProcessing.appendChild(ele_ExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull);
		}

		// The key-usage result is computed whenever the flag is set, but KeyUsagesCheck is written
		// only when the required key-usage list is non-empty, one KeyUsage child per entry in list
		// order.
		if (obj_certificateValidityVO.isContainRequiredKuExtensions() != null) {
			String strKuResult = "FAILED";
			if ("true".equalsIgnoreCase(obj_certificateValidityVO.isContainRequiredKuExtensions())) {
				strKuResult = "SUCCESS";
			} else if ("unresolved".equalsIgnoreCase(obj_certificateValidityVO.isContainRequiredKuExtensions())) {
				strKuResult = "unresolved";
			}
			List<String> list_ku = obj_certificateValidityVO.getRequiredKuExtensions();
			if (list_ku != null && list_ku.size() > 0) {
				Element ele_KeyUsages = obj_document.createElement("KeyUsagesCheck");
				ele_KeyUsages.setAttribute("result", strKuResult);
				for (String strVal : list_ku) {
					Element ele_KeyUsage = obj_document.createElement("KeyUsage");
					ele_KeyUsage.setTextContent(strVal);
					ele_KeyUsages.appendChild(ele_KeyUsage);
				}
				ele_BasicCertificateProcessing.appendChild(ele_KeyUsages);
			}
		}

		// Extended key usages follow the same rule as key usages: the flag sets the result, and
		// the element appears only with a non-empty required list.
		if (obj_certificateValidityVO.isContainRequiredEkuExtension() != null) {
			String strExtKuResult = "FAILED";
			if ("true".equalsIgnoreCase(obj_certificateValidityVO.isContainRequiredEkuExtension())) {
				strExtKuResult = "SUCCESS";
			} else if ("unresolved".equalsIgnoreCase(obj_certificateValidityVO.isContainRequiredEkuExtension())) {
				strExtKuResult = "unresolved";
			}
			List<String> list_eku = obj_certificateValidityVO.getRequiredEkuExtensions();
			if (list_eku != null && list_eku.size() > 0) {
				Element ele_ExtededKeyUsages = obj_document.createElement("ExtendedKeyUsagesCheck");
				ele_ExtededKeyUsages.setAttribute("result", strExtKuResult);
				for (String strVal : list_eku) {
					Element ele_ExtendedKeyUsage = obj_document.createElement("ExtendedKeyUsage");
					ele_ExtendedKeyUsage.setTextContent(strVal);
					ele_ExtededKeyUsages.appendChild(ele_ExtendedKeyUsage);
				}
				ele_BasicCertificateProcessing.appendChild(ele_ExtededKeyUsages);
			} else {
				m_objLogManager.logDebug("Extended key usage list is empty");
			}
		} else {
			m_objLogManager.logDebug("Exyended key usage not available");
		}
		return ele_BasicCertificateProcessing;
	}

	/**
	 * Renders one CRL issuer certificate under the given root element name, with subject, Base64
	 * certificate, hex serial, expiry and signature checks, CRL details and revocation status. Its
	 * result is SUCCESS only when the expiry check and the revocation check both succeed. The
	 * certificate status defaults to GOOD, so a certificate without any status counts as not
	 * revoked here, unlike getIssuerCertificateValidity, which defaults to REVOKED. getCert must
	 * be non-null because it is encoded before the null test.
	 */
	public Element getCrlIssuerValidity(String strRootEleName, ASC_CertificateValidityVO obj_certificateValidityVO,
			Document obj_document) throws Exception {
		m_objLogManager.logDebug("CrlIssuerValidity");
		String strValidFrom = "";
		String strValidTo = "";
		String strSubjectName = "";
		String strSerialNumber = "";
		String strSignatureAlgorithm = "";
		String strKeyLength = "";

		X509Certificate obj_X509Cert = obj_certificateValidityVO.getCert();
		byte bArrayCert[] = Util.Base64Encode(obj_X509Cert.getEncoded());
		String strBase64Cert = new String(bArrayCert);

		if (obj_X509Cert != null) {
			strSubjectName = obj_X509Cert.getSubjectDN().getName();
			m_objLogManager.logDebug("SubjectName : " + strSubjectName);
			if (strSubjectName == null || strSubjectName.isEmpty()) {
				strSubjectName = getSubjectAltName(obj_X509Cert);
				m_objLogManager.logDebug("Subject alternative name: " + strSubjectName);
			}

			strValidFrom = obj_X509Cert.getNotBefore().toString();
			m_objLogManager.logDebug("ValidFrom : " + strValidFrom);

			strValidTo = obj_X509Cert.getNotAfter().toString();
			m_objLogManager.logDebug("ValidTo : " + strValidTo);

			strSerialNumber = obj_X509Cert.getSerialNumber().toString(16);
			m_objLogManager.logDebug("SerialNumber : " + strSerialNumber);

			strSignatureAlgorithm = obj_X509Cert.getSigAlgName();
			m_objLogManager.logDebug("SignatureAlgorithm : " + strSignatureAlgorithm);

			int i_keyLength = ASC_Util.getKeyLength(obj_X509Cert.getPublicKey());
			strKeyLength = Integer.toString(i_keyLength);
			m_objLogManager.logDebug("KeyLength : " + strKeyLength);
		}

		Element ele_CrlIssuerValidity = obj_document.createElement(strRootEleName);
		Element ele_SubjectName = obj_document.createElement("SubjectName");
		ele_SubjectName.setTextContent(strSubjectName);
		ele_CrlIssuerValidity.appendChild(ele_SubjectName);

		Element ele_Certificate = obj_document.createElement("Certificate");
		ele_Certificate.setTextContent(strBase64Cert);
		ele_CrlIssuerValidity.appendChild(ele_Certificate);

		Element ele_SerialNumber = obj_document.createElement("SerialNumber");
		ele_SerialNumber.setTextContent(strSerialNumber);
		ele_CrlIssuerValidity.appendChild(ele_SerialNumber);

		Element ele_BasicCertificateProcessing = obj_document.createElement("BasicCertificateProcessing");
		ele_BasicCertificateProcessing.setAttribute("result", "SUCCESS");

		String strAttrExpiryCheck = "FAILED";
		// Expiry counts only when the validity result and its result major are both present;
		// otherwise no CertificateExpiryCheck is written and the value stays FAILED, which also
		// makes the element's final result FAILED.
		if (obj_certificateValidityVO.getValidityPeriodOK() != null
				&& obj_certificateValidityVO.getValidityPeriodOK().getResultMajor() != null) {
			if ("urn:oasis:names:tc:dss:1.0:detail:valid"
					.equalsIgnoreCase(obj_certificateValidityVO.getValidityPeriodOK().getResultMajor())) {
				strAttrExpiryCheck = "SUCCESS";
			}
			Element ele_CertificateExpiryCheck = obj_document.createElement("CertificateExpiryCheck");
			ele_CertificateExpiryCheck.setAttribute("result", strAttrExpiryCheck);
			ele_CrlIssuerValidity.appendChild(ele_CertificateExpiryCheck);

			Element ele_ValidFrom = obj_document.createElement("ValidFrom");
			ele_ValidFrom.setTextContent(strValidFrom);
			ele_CertificateExpiryCheck.appendChild(ele_ValidFrom);

			Element ele_ValidTo = obj_document.createElement("ValidTo");
			ele_ValidTo.setTextContent(strValidTo);
			ele_CertificateExpiryCheck.appendChild(ele_ValidTo);
		}

		if (obj_certificateValidityVO.getSignatureOK() != null) {
			m_objLogManager.logDebug("getSignatureOK() is ok");
			String strAttrCertSignatureCheck = "FAILED";
			if ("urn:oasis:names:tc:dss:1.0:detail:valid"
					.equalsIgnoreCase(obj_certificateValidityVO.getSignatureOK().getResultMajor())) {
				strAttrCertSignatureCheck = "SUCCESS";
			}
			Element ele_CertificateSignatureCheck = obj_document.createElement("CertificateSignatureCheck");
			ele_CertificateSignatureCheck.setAttribute("result", strAttrCertSignatureCheck);
			ele_CrlIssuerValidity.appendChild(ele_CertificateSignatureCheck);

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
		Element ele_RevocationCheck = obj_document.createElement("RevocationCheck");
		String strAttrCrlValidity = "FAILED";

		if (obj_certificateValidityVO.getCrlValidity() != null) {
			Element ele_CRL = obj_document.createElement("CRL");
			ele_RevocationCheck.appendChild(ele_CRL);

			if (obj_certificateValidityVO.getCrlValidity().getCrlNumber() != null) {
				String strCrlNumber = obj_certificateValidityVO.getCrlValidity().getCrlNumber();
				m_objLogManager.logDebug("CRL number : " + strCrlNumber);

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

			// Here the CRL signature and expiry checks are null-safe and always emitted; both are
			// nested inside CrlValidity, which is SUCCESS only when both succeed.
			String strAttrCrlSignatureCheck = "FAILED";
			if (obj_certificateValidityVO.getCrlValidity().getCrlSignatureOK() != null
					&& obj_certificateValidityVO.getCrlValidity().getCrlSignatureOK().getResultMajor() != null
					&& "urn:oasis:names:tc:dss:1.0:detail:valid"
							.equalsIgnoreCase(obj_certificateValidityVO.getCrlValidity().getCrlSignatureOK().getResultMajor())) {
				strAttrCrlSignatureCheck = "SUCCESS";
			}

			String strAttrCrlExpiryCheck = "FAILED";
			if (obj_certificateValidityVO.getCrlValidity().getCrlValidityOK() != null
					&& obj_certificateValidityVO.getCrlValidity().getCrlValidityOK().getResultMajor() != null
					&& "urn:oasis:names:tc:dss:1.0:detail:valid"
							.equalsIgnoreCase(obj_certificateValidityVO.getCrlValidity().getCrlValidityOK().getResultMajor())) {
				strAttrCrlExpiryCheck = "SUCCESS";
			}

			if ("SUCCESS".equalsIgnoreCase(strAttrCrlExpiryCheck)
					&& "SUCCESS".equalsIgnoreCase(strAttrCrlSignatureCheck)) {
				strAttrCrlValidity = "SUCCESS";
			}
			Element ele_CrlValidity = obj_document.createElement("CrlValidity");
			ele_CrlValidity.setAttribute("result", strAttrCrlValidity);
			ele_CRL.appendChild(ele_CrlValidity);

			Element ele_CrlSignatureCheck = obj_document.createElement("CrlSignatureCheck");
			ele_CrlSignatureCheck.setAttribute("result", strAttrCrlSignatureCheck);

			Element ele_CrlSignatureAlgorithm = obj_document.createElement("SignatureAlgorithm");
			ele_CrlSignatureAlgorithm
					.setTextContent(obj_certificateValidityVO.getCrlValidity().getCrlSignatureAlgorithm());
			ele_CrlSignatureCheck.appendChild(ele_CrlSignatureAlgorithm);
			m_objLogManager.logDebug("CRL signature algorithm : "
					+ obj_certificateValidityVO.getCrlValidity().getCrlSignatureAlgorithm());
			ele_CrlValidity.appendChild(ele_CrlSignatureCheck);

			Element ele_CrlExpiryCheck = obj_document.createElement("CrlExpiryCheck");
			ele_CrlExpiryCheck.setAttribute("result", strAttrCrlExpiryCheck);
			ele_CrlValidity.appendChild(ele_CrlExpiryCheck);
		} else {
			m_objLogManager.logDebug("obj_certificateValidityVO.getCrlValidity() is null");
		}

		String strCertificateStatus = "GOOD";
		if (obj_certificateValidityVO.getCertStatusOK() != null) {
			// RevocationCheck is attached only for a certificate with a status that is not a root
			// or trusted CA; an invalid status also sets the overall status field to NOT TRUSTED
			// and an indetermined one to INDETERMINATE.
			if (!obj_certificateValidityVO.isRootCaOrTrustedCA()) {
				ele_CrlIssuerValidity.appendChild(ele_RevocationCheck);

				if ("urn:oasis:names:tc:dss:1.0:detail:valid"
						.equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor())) {
					strCertificateStatus = "GOOD";
				} else if ("urn:oasis:names:tc:dss:1.0:detail:invalid"
						.equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor())) {
					strCertificateStatus = "REVOKED";
					m_strCertValidationOverAllStatus = "NOT TRUSTED";
				} else if ("urn:oasis:names:tc:dss:1.0:detail:indetermined"
						.equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor())) {
					strCertificateStatus = "INDETERMINATE";
					m_strCertValidationOverAllStatus = "INDETERMINATE";
				}

				m_objLogManager.logDebug("OverAllStatus :  " + m_strCertValidationOverAllStatus);

				Element ele_CertificateStatusCheck = obj_document.createElement("CertificateStatusCheck");
				ele_CertificateStatusCheck.setTextContent(strCertificateStatus);
				ele_RevocationCheck.appendChild(ele_CertificateStatusCheck);
				m_objLogManager.logDebug("CertificateStatusCheck : " + strCertificateStatus);
			}
		} else {
			m_objLogManager.logDebug("obj_certificateValidityVO.getCertStatusOK() is null");
		}

		// GOOD gives SUCCESS; otherwise the result is FAILED unless the certificate is a root or
		// trusted CA. For example, an invalid status on an ordinary certificate gives REVOKED,
		// RevocationCheck FAILED and a FAILED issuer element.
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
		// Only the expiry and revocation results feed the element's result; the certificate
		// signature check and CRL validity are reported but do not affect it.
		if ("SUCCESS".equalsIgnoreCase(strAttrExpiryCheck)
				&& "SUCCESS".equalsIgnoreCase(strAttrRevocationCheck)) {
			strAttrCrlIssuerValidity = "SUCCESS";
		} else {
			strAttrCrlIssuerValidity = "FAILED";
		}
		ele_CrlIssuerValidity.setAttribute("result", strAttrCrlIssuerValidity);

		return ele_CrlIssuerValidity;
	}

	/**
	 * Joins the non-null parts in the fixed order CN, OU, O, C, E, separated by commas with no
	 * spaces; the flag puts a comma only before the second and later parts. A DN with CN "A" and O
	 * "B" gives "CN=A,O=B", and a DN with every part null gives an empty string. Values are
	 * appended as they are, without escaping.
	 */
	private String parseSubjectDnVO(ASC_SubjectDnVO a_SubjectDnVO) {
		String str_subjectN = new String();
		boolean isCommaInsertAlready = false;
		if (a_SubjectDnVO.getCN() != null) {
			str_subjectN += "CN=" + a_SubjectDnVO.getCN();
			isCommaInsertAlready = true;
		}
		if (a_SubjectDnVO.getOU() != null) {
			if (isCommaInsertAlready) {
				str_subjectN += ",";
			}
			str_subjectN += "OU=" + a_SubjectDnVO.getOU();
			isCommaInsertAlready = true;
		}
		if (a_SubjectDnVO.getO() != null) {
			if (isCommaInsertAlready) {
				str_subjectN += ",";
			}
			str_subjectN += "O=" + a_SubjectDnVO.getO();
			isCommaInsertAlready = true;
		}
		if (a_SubjectDnVO.getC() != null) {
			if (isCommaInsertAlready) {
				str_subjectN += ",";
			}
			str_subjectN += "C=" + a_SubjectDnVO.getC();
			isCommaInsertAlready = true;
		}
		if (a_SubjectDnVO.getEmail() != null) {
			if (isCommaInsertAlready) {
				str_subjectN += ",";
			}
			str_subjectN += "E=" + a_SubjectDnVO.getEmail();
			isCommaInsertAlready = true;
		}
		return (str_subjectN);
	}

	/**
	 * Builds an Initialisation element from a certificate validator response; its result is always
	 * the lowercase literal "success" and ValidPolicyTree always holds its own name as text.
	 * Permitted and excluded names are listed only when non-empty, and explicit policy, inhibit
	 * any-policy, inhibit policy mapping and maximum path length are each added only when
	 * non-null. The inhibit-policy-mapping value is written under an element named PolicyMappings.
	 */
	private Element initilizationElement(Document obj_document,
			ASC_CertificateValidatorResponseVO a_certificateValidatorResponseVO) {
		m_objLogManager.logDebug("initialisation element");

		Element ele_Initialisation = obj_document.createElement("Initialisation");
		ele_Initialisation.setAttribute("result", "success");

		Element ele_ValidPolicyTree = obj_document.createElement("ValidPolicyTree");
		ele_ValidPolicyTree.setTextContent("ValidPolicyTree");
		ele_Initialisation.appendChild(ele_ValidPolicyTree);

		List<ASC_SubjectDnVO> lst_permittedSN = a_certificateValidatorResponseVO.getPermittedSubjectNames();
		if (lst_permittedSN != null && lst_permittedSN.size() > 0) {
			Element ele_PermittedSubjectNames = obj_document.createElement("PermittedSubjectNames");
			ele_Initialisation.appendChild(ele_PermittedSubjectNames);
			for (int i = 0; i < lst_permittedSN.size(); i++) {
				Element ele_SubjectName = obj_document.createElement("SubjectName");
				ele_SubjectName.setTextContent(parseSubjectDnVO(lst_permittedSN.get(i)));
				ele_PermittedSubjectNames.appendChild(ele_SubjectName);
			}
		}

		List<ASC_SubjectDnVO> lst_excludedSN = a_certificateValidatorResponseVO.getExcludedSubjectNames();
		if (lst_excludedSN != null && lst_excludedSN.size() > 0) {
			Element ele_ExcludedSubjectNames = obj_document.createElement("ExcludedSubjectNames");
			ele_Initialisation.appendChild(ele_ExcludedSubjectNames);
			for (int i = 0; i < lst_excludedSN.size(); i++) {
				Element ele_SubjectName = obj_document.createElement("SubjectName");
				ele_SubjectName.setTextContent(parseSubjectDnVO(lst_excludedSN.get(i)));
				ele_ExcludedSubjectNames.appendChild(ele_SubjectName);
			}
		}

		if (a_certificateValidatorResponseVO.getExplicitPolicy() != null) {
			Element ele_ExplicitPolicy = obj_document.createElement("ExplicitPolicy");
			ele_Initialisation.appendChild(ele_ExplicitPolicy);

			Element ele_InitialValue = obj_document.createElement("InitialValue");
			ele_InitialValue.setTextContent(a_certificateValidatorResponseVO.getExplicitPolicy());
			ele_ExplicitPolicy.appendChild(ele_InitialValue);
		}

		if (a_certificateValidatorResponseVO.getInhibitAnyPolicy() != null) {
			Element ele_InhibitAnyPolicy = obj_document.createElement("InhibitAnyPolicy");
			ele_Initialisation.appendChild(ele_InhibitAnyPolicy);

			Element ele_InitialValue = obj_document.createElement("InitialValue");
			ele_InitialValue.setTextContent(a_certificateValidatorResponseVO.getInhibitAnyPolicy());
			ele_InhibitAnyPolicy.appendChild(ele_InitialValue);
		}

		if (a_certificateValidatorResponseVO.getInhibitPolicyMapping() != null) {
			Element ele_PolicyMappings = obj_document.createElement("PolicyMappings");
			ele_Initialisation.appendChild(ele_PolicyMappings);

			Element ele_InitialValue = obj_document.createElement("InitialValue");
			ele_InitialValue.setTextContent(a_certificateValidatorResponseVO.getInhibitPolicyMapping());
			ele_PolicyMappings.appendChild(ele_InitialValue);
		}

		if (a_certificateValidatorResponseVO.getMaxPathLength() != null) {
			Element ele_PathLength = obj_document.createElement("PathLength");
			ele_PathLength.setTextContent(a_certificateValidatorResponseVO.getMaxPathLength());
			ele_Initialisation.appendChild(ele_PathLength);
		}
		return ele_Initialisation;
	}

	/**
	 * Produces the same Initialisation layout as initilizationElement, but reads its values from a
	 * certificate path validator response; the element names, the fixed "success" result and the
	 * per-field null tests are identical.
	 */
	private Element initilizationElementBySignature(Document obj_document,
			ASC_CertificatePathValidatorResponseVO a_certificatePathValidatorResponseVO) {
		m_objLogManager.logDebug("initialisation element");

		Element ele_Initialisation = obj_document.createElement("Initialisation");
		ele_Initialisation.setAttribute("result", "success");

		Element ele_ValidPolicyTree = obj_document.createElement("ValidPolicyTree");
		ele_ValidPolicyTree.setTextContent("ValidPolicyTree");
		ele_Initialisation.appendChild(ele_ValidPolicyTree);

		List<ASC_SubjectDnVO> lst_permittedSN = a_certificatePathValidatorResponseVO.getPermittedSubjectNames();
		if (lst_permittedSN != null && lst_permittedSN.size() > 0) {
			Element ele_PermittedSubjectNames = obj_document.createElement("PermittedSubjectNames");
			ele_Initialisation.appendChild(ele_PermittedSubjectNames);
			for (int i = 0; i < lst_permittedSN.size(); i++) {
				Element ele_SubjectName = obj_document.createElement("SubjectName");
				ele_SubjectName.setTextContent(parseSubjectDnVO(lst_permittedSN.get(i)));
				ele_PermittedSubjectNames.appendChild(ele_SubjectName);
			}
		}

		List<ASC_SubjectDnVO> lst_excludedSN = a_certificatePathValidatorResponseVO.getExcludedSubjectNames();
		if (lst_excludedSN != null && lst_excludedSN.size() > 0) {
			Element ele_ExcludedSubjectNames = obj_document.createElement("ExcludedSubjectNames");
			ele_Initialisation.appendChild(ele_ExcludedSubjectNames);
			for (int i = 0; i < lst_excludedSN.size(); i++) {
				Element ele_SubjectName = obj_document.createElement("SubjectName");
				ele_SubjectName.setTextContent(parseSubjectDnVO(lst_excludedSN.get(i)));
				ele_ExcludedSubjectNames.appendChild(ele_SubjectName);
			}
		}

		if (a_certificatePathValidatorResponseVO.getExplicitPolicy() != null) {
			Element ele_ExplicitPolicy = obj_document.createElement("ExplicitPolicy");
			ele_Initialisation.appendChild(ele_ExplicitPolicy);

			Element ele_InitialValue = obj_document.createElement("InitialValue");
			ele_InitialValue.setTextContent(a_certificatePathValidatorResponseVO.getExplicitPolicy());
			ele_ExplicitPolicy.appendChild(ele_InitialValue);
		}

		if (a_certificatePathValidatorResponseVO.getInhibitAnyPolicy() != null) {
			Element ele_InhibitAnyPolicy = obj_document.createElement("InhibitAnyPolicy");
			ele_Initialisation.appendChild(ele_InhibitAnyPolicy);

			Element ele_InitialValue = obj_document.createElement("InitialValue");
			ele_InitialValue.setTextContent(a_certificatePathValidatorResponseVO.getInhibitAnyPolicy());
			ele_InhibitAnyPolicy.appendChild(ele_InitialValue);
		}

		if (a_certificatePathValidatorResponseVO.getInhibitPolicyMapping() != null) {
			Element ele_PolicyMappings = obj_document.createElement("PolicyMappings");
			ele_Initialisation.appendChild(ele_PolicyMappings);

			Element ele_InitialValue = obj_document.createElement("InitialValue");
			ele_InitialValue.setTextContent(a_certificatePathValidatorResponseVO.getInhibitPolicyMapping());
			ele_PolicyMappings.appendChild(ele_InitialValue);
		}

		if (a_certificatePathValidatorResponseVO.getMaxPathLength() != null) {
			Element ele_PathLength = obj_document.createElement("PathLength");
			ele_PathLength.setTextContent(a_certificatePathValidatorResponseVO.getMaxPathLength());
			ele_Initialisation.appendChild(ele_PathLength);
		}
		return ele_Initialisation;
	}

	/**
	 * Builds PreparationForNextCertificate, whose result starts from the prepare-for-next flag
	 * ("true" gives SUCCESS). PolicyMappingExtensionPresent is attached only when the any-policy
	 * flag is also set; if that flag is not "true", both the mapping element and the parent are
	 * forced to FAILED. For example, mapping flag "true" with any-policy flag "false" yields
	 * FAILED for both. CA, path length, key-cert-sign and extension checks follow, each only when
	 * its flag is non-null.
	 */
	public Element getPreparationForNextCertificate(ASC_CertificateValidityVO obj_certificateValidityVO,
			Document obj_document) throws Exception {

		m_objLogManager.logDebug("PreparationForNextCertificate");
		String str_attrPreparationForNextCertificate = "FAILED";
		if ("true".equalsIgnoreCase(obj_certificateValidityVO.getPrepareForNextCertificateProcessed())) {
			str_attrPreparationForNextCertificate = "SUCCESS";
		}
		Element ele_PreparationForNextCertificate = obj_document.createElement("PreparationForNextCertificate");
		ele_PreparationForNextCertificate.setAttribute("result", str_attrPreparationForNextCertificate);

		String str_attrPolicyMappingExtensionPresent = "FAILED";
		if (obj_certificateValidityVO.isPolicyMappingExtensionPresent() != null) {
			if ("true".equalsIgnoreCase(obj_certificateValidityVO.isPolicyMappingExtensionPresent())) {
				str_attrPolicyMappingExtensionPresent = "SUCCESS";
			}
			Element ele_PolicyMappingExtensionPresent = obj_document.createElement("PolicyMappingExtensionPresent");
			ele_PolicyMappingExtensionPresent.setAttribute("result", str_attrPolicyMappingExtensionPresent);
			m_objLogManager.logDebug("PolicyMappingExtensionPresent : " + str_attrPolicyMappingExtensionPresent);
			if (obj_certificateValidityVO.isAnyPolicyNotPresentInSubjectIssuerDomain() != null) {
				String str_attrAnyPolicyNotPresentSubjectIssuerDomain = "FAILED";

				if ("true".equalsIgnoreCase(obj_certificateValidityVO.isAnyPolicyNotPresentInSubjectIssuerDomain())) {
					str_attrAnyPolicyNotPresentSubjectIssuerDomain = "SUCCESS";
					Element ele_AnyPolicyNotPresentSubjectIssuerDomain = obj_document
							.createElement("AnyPolicyNotPresentSubjectIssuerDomain");
					ele_AnyPolicyNotPresentSubjectIssuerDomain.setAttribute("result",
							str_attrAnyPolicyNotPresentSubjectIssuerDomain);
					ele_PolicyMappingExtensionPresent.appendChild(ele_AnyPolicyNotPresentSubjectIssuerDomain);
					ele_PreparationForNextCertificate.appendChild(ele_PolicyMappingExtensionPresent);
					m_objLogManager.logDebug("AnyPolicyNotPresentSubjectIssuerDomain");
				} else {
					ele_PolicyMappingExtensionPresent.setAttribute("result", "FAILED");
					ele_PreparationForNextCertificate.setAttribute("result", "FAILED");
					Element ele_AnyPolicyNotPresentSubjectIssuerDomain = obj_document
							.createElement("AnyPolicyNotPresentSubjectIssuerDomain");
					ele_AnyPolicyNotPresentSubjectIssuerDomain.setAttribute("result",
							str_attrAnyPolicyNotPresentSubjectIssuerDomain);
					ele_PolicyMappingExtensionPresent.appendChild(ele_AnyPolicyNotPresentSubjectIssuerDomain);
					ele_PreparationForNextCertificate.appendChild(ele_PolicyMappingExtensionPresent);
					m_objLogManager.logDebug("AnyPolicyNotPresentSubjectIssuerDomain : false");
				}
			}
		}

		if (obj_certificateValidityVO.isCaCertificate() != null) {
			String str_attrCaCertificateCheck = "FAILED";
			// CaCertificateCheck is written only on "true"; a non-CA flag value produces no
			// element at all rather than a FAILED one.
			if ("true".equalsIgnoreCase(obj_certificateValidityVO.isCaCertificate())) {
				str_attrCaCertificateCheck = "SUCCESS";
				Element ele_CaCertificateCheck = obj_document.createElement("CaCertificateCheck");
				ele_CaCertificateCheck.setAttribute("result", str_attrCaCertificateCheck);
				ele_PreparationForNextCertificate.appendChild(ele_CaCertificateCheck);
				m_objLogManager.logDebug("CaCertificateCheck : " + str_attrCaCertificateCheck);
			}
		}

		if (obj_certificateValidityVO.isMaxPathLengthValid() != null) {
			String str_attrMaxPathLengthCheck = "FAILED";
			if ("true".equalsIgnoreCase(obj_certificateValidityVO.isMaxPathLengthValid())) {
				str_attrMaxPathLengthCheck = "SUCCESS";
			}
			Element ele_MaxPathLengthCheck = obj_document.createElement("MaxPathLengthCheck");
			ele_MaxPathLengthCheck.setAttribute("result", str_attrMaxPathLengthCheck);
			ele_PreparationForNextCertificate.appendChild(ele_MaxPathLengthCheck);
			m_objLogManager.logDebug("MaxPathLengthCheck : " + str_attrMaxPathLengthCheck);
		}

		if (obj_certificateValidityVO.isKeyCertSignBitExist() != null) {
			String str_attrKeyCertSignSet = "";
			if ("true".equalsIgnoreCase(obj_certificateValidityVO.isKeyCertSignBitExist())) {
				str_attrKeyCertSignSet = "SUCCESS";
			} else {
				str_attrKeyCertSignSet = "FAILED";
			}

			Element ele_KeyCertSignSet = obj_document.createElement("KeyCertSignSet");
			ele_KeyCertSignSet.setAttribute("result", str_attrKeyCertSignSet);
			ele_PreparationForNextCertificate.appendChild(ele_KeyCertSignSet);
			m_objLogManager.logDebug("KeyCertSignSet : " + str_attrKeyCertSignSet);
		}

		// The extensions check is attached only when the OID list is non-empty, with one
		// ExtensionOID child per OID in list order; with an empty list the computed result is only
		// logged.
		String str_attrCriticalAndNonCriticalExtensionsCheck = "FAILED";
		if (obj_certificateValidityVO.isCriticalAndNonCriticalExtensionsCheck() != null) {
			if ("true".equalsIgnoreCase(obj_certificateValidityVO.isCriticalAndNonCriticalExtensionsCheck())) {
				str_attrCriticalAndNonCriticalExtensionsCheck = "SUCCESS";
			}

			Element ele_CriticalAndNonCriticalExtensionsCheck = obj_document
					.createElement("CriticalAndNonCriticalExtensionsCheck");
			ele_CriticalAndNonCriticalExtensionsCheck.setAttribute("result",
					str_attrCriticalAndNonCriticalExtensionsCheck);
			m_objLogManager.logDebug("CriticalAndNonCriticalExtensionsCheck : "
					+ str_attrCriticalAndNonCriticalExtensionsCheck);
			List<String> obj_lstOIDs = obj_certificateValidityVO.getCriticalAndNonCriticalExtensions();

			if (obj_lstOIDs != null && obj_lstOIDs.size() > 0) {
				for (String str_val : obj_lstOIDs) {
					Element ele_ExtensionOID = obj_document.createElement("ExtensionOID");
					ele_ExtensionOID.setTextContent(str_val);
					ele_CriticalAndNonCriticalExtensionsCheck.appendChild(ele_ExtensionOID);
				}
				ele_PreparationForNextCertificate.appendChild(ele_CriticalAndNonCriticalExtensionsCheck);
			} else {
				m_objLogManager.logDebug("Extensions are not available");
			}
		}
		return ele_PreparationForNextCertificate;
	}

	/**
	 * Wraps each certificate validity in a child whose name depends on the root:
	 * "OcspResponderCertificateValidityDetail" in any case gives OcspResponderCertificateValidity
	 * children, any other root gives CrlIssuerCertificateValidity. The container's result is set
	 * to SUCCESS before the loop and the children's results do not change it. The list must be
	 * non-null; each entry is rendered in order by getIssuerCertificateValidity.
	 */
	public Element getIssuerCertificateValidityDetail(String strRootEleName,
			List<ASC_CertificateValidityVO> obj_lstCertificateValidityVO, Document obj_document) throws Exception {
		m_objLogManager.logDebug("CrlIssuer/OcspResponder certificate validity");
		Element ele_IssuerCertificateValidityDetail = obj_document.createElement(strRootEleName);
		ele_IssuerCertificateValidityDetail.setAttribute("result", "SUCCESS");
		String str_element = "";
		if ("OcspResponderCertificateValidityDetail".equalsIgnoreCase(strRootEleName)) {
			str_element = "OcspResponderCertificateValidity";
		} else {
			str_element = "CrlIssuerCertificateValidity";
		}
		for (ASC_CertificateValidityVO obj_certificateValidityVO : obj_lstCertificateValidityVO) {
			ele_IssuerCertificateValidityDetail
					.appendChild(getIssuerCertificateValidity(str_element, obj_certificateValidityVO, obj_document));
		}
		return ele_IssuerCertificateValidityDetail;
	}

	/**
	 * Renders one OCSP responder or CRL issuer certificate: subject, hex serial and Base64
	 * certificate, expiry and signature checks, then CRL and OCSP sections, either or both of
	 * which may appear, and finally the revocation status. The certificate status defaults to
	 * REVOKED, so a certificate without status fails revocation unless it is a root or trusted CA.
	 * The final result, set at the end over the early status-based value, is SUCCESS only when
	 * expiry and revocation both succeed. getCert must be non-null.
	 */
	public Element getIssuerCertificateValidity(String strRootEleName,
			ASC_CertificateValidityVO obj_certificateValidityVO, Document obj_document) throws Exception {

		String strValidFrom = "";
		String strValidTo = "";
		String strSubjectName = "";
		String strSerialNumber = "";
		String strSignatureAlgorithm = "";
		String strKeyLength = "";

		X509Certificate obj_X509Cert = obj_certificateValidityVO.getCert();
		byte bArrayCert[] = Util.Base64Encode(obj_X509Cert.getEncoded());
		String strBase64Cert = new String(bArrayCert);

		if (obj_X509Cert != null) {
			strSubjectName = obj_X509Cert.getSubjectDN().getName();
			m_objLogManager.logDebug("SubjectName : " + strSubjectName);
			if (strSubjectName == null || strSubjectName.isEmpty()) {
				strSubjectName = getSubjectAltName(obj_X509Cert);
				m_objLogManager.logDebug("Subject alternative name: " + strSubjectName);
			}

			strValidFrom = obj_X509Cert.getNotBefore().toString();
			m_objLogManager.logDebug("ValidFrom : " + strValidFrom);

			strValidTo = obj_X509Cert.getNotAfter().toString();
			m_objLogManager.logDebug("ValidTo : " + strValidTo);

			strSerialNumber = obj_X509Cert.getSerialNumber().toString(16);
			m_objLogManager.logDebug("SerialNumber : " + strSerialNumber);

			strSignatureAlgorithm = obj_X509Cert.getSigAlgName();
			m_objLogManager.logDebug("SignatureAlgorithm : " + strSignatureAlgorithm);

			int i_keyLength = ASC_Util.getKeyLength(obj_X509Cert.getPublicKey());
			strKeyLength = Integer.toString(i_keyLength);
			m_objLogManager.logDebug("KeyLength : " + strKeyLength);
		}

		String strAttrCertificateValidity = "FAILED";

		if (obj_certificateValidityVO.getCertStatusOK() != null) {
			m_objLogManager.logDebug("getCertStatusOK() is not null");
			if ("urn:oasis:names:tc:dss:1.0:detail:valid"
					.equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor())) {
				m_objLogManager.logDebug("getCertStatusOK() is ok");
				strAttrCertificateValidity = "SUCCESS";
			} else {
				m_objLogManager.logDebug(
						"getCertStatusOK() returns : " + obj_certificateValidityVO.getCertStatusOK().getResultMajor());
			}
		} else {
			m_objLogManager.logDebug("getCertStatusOK() is null");
			if (obj_certificateValidityVO.isRootCaOrTrustedCA()) {
				m_objLogManager.logDebug("Root or trusted CA");
				strAttrCertificateValidity = "SUCCESS";
			}
		}

		Element ele_CertificateValidity = obj_document.createElement(strRootEleName);
		// This first result, from the certificate status, is provisional; it is replaced at the
		// end of the method by the combined expiry and revocation result.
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

		String strAttrExpiryCheck = "FAILED";
		if (obj_certificateValidityVO.getValidityPeriodOK() != null
				&& obj_certificateValidityVO.getValidityPeriodOK().getResultMajor() != null) {
			if ("urn:oasis:names:tc:dss:1.0:detail:valid"
					.equalsIgnoreCase(obj_certificateValidityVO.getValidityPeriodOK().getResultMajor())) {
				strAttrExpiryCheck = "SUCCESS";
			}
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

		if (obj_certificateValidityVO.getSignatureOK() != null) {
			m_objLogManager.logDebug("getSignatureOK() is ok");
			String strAttrCertSignatureCheck = "FAILED";
			if ("urn:oasis:names:tc:dss:1.0:detail:valid"
					.equalsIgnoreCase(obj_certificateValidityVO.getSignatureOK().getResultMajor())) {
				strAttrCertSignatureCheck = "SUCCESS";
			}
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
			// The CRL signature and expiry checks are emitted only when their results and result
			// majors are present, but a missing one still counts as FAILED when CrlValidity is
			// derived.
			if (obj_certificateValidityVO.getCrlValidity().getCrlSignatureOK() != null
					&& obj_certificateValidityVO.getCrlValidity().getCrlSignatureOK().getResultMajor() != null) {
				if ("urn:oasis:names:tc:dss:1.0:detail:valid"
						.equalsIgnoreCase(obj_certificateValidityVO.getCrlValidity().getCrlSignatureOK().getResultMajor())) {
					strAttrCrlSignatureCheck = "SUCCESS";
				}
				Element ele_CrlSignatureCheck = obj_document.createElement("CrlSignatureCheck");
				ele_CrlSignatureCheck.setAttribute("result", strAttrCrlSignatureCheck);

				Element ele_CrlSignatureAlgorithm = obj_document.createElement("SignatureAlgorithm");
				ele_CrlSignatureAlgorithm
						.setTextContent(obj_certificateValidityVO.getCrlValidity().getCrlSignatureAlgorithm());
				ele_CrlSignatureCheck.appendChild(ele_CrlSignatureAlgorithm);
				m_objLogManager.logDebug("CRL Signature Algorithm : "
						+ obj_certificateValidityVO.getCrlValidity().getCrlSignatureAlgorithm());
				ele_CrlValidity.appendChild(ele_CrlSignatureCheck);
			}

			String strAttrCrlExpiryCheck = "FAILED";
			if (obj_certificateValidityVO.getCrlValidity().getCrlValidityOK() != null
					&& obj_certificateValidityVO.getCrlValidity().getCrlValidityOK().getResultMajor() != null) {
				if ("urn:oasis:names:tc:dss:1.0:detail:valid"
						.equalsIgnoreCase(obj_certificateValidityVO.getCrlValidity().getCrlValidityOK().getResultMajor())) {
					strAttrCrlExpiryCheck = "SUCCESS";
				}
				Element ele_CrlExpiryCheck = obj_document.createElement("CrlExpiryCheck");
				ele_CrlExpiryCheck.setAttribute("result", strAttrCrlExpiryCheck);
				ele_CrlValidity.appendChild(ele_CrlExpiryCheck);
			}

			if ("SUCCESS".equalsIgnoreCase(strAttrCrlExpiryCheck)
					&& "SUCCESS".equalsIgnoreCase(strAttrCrlSignatureCheck)) {
				strAttrCrlValidity = "SUCCESS";
			}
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

			String strProducedAt = obj_certificateValidityVO.getOcspValidity().getOcspProducedAt().toString();
			Element ele_ProducedAt = obj_document.createElement("ProducedAt");
			m_objLogManager.logDebug("ProducedAt : " + strProducedAt);
			ele_ProducedAt.setTextContent(strProducedAt);
			ele_OCSP.appendChild(ele_ProducedAt);

			Element ele_SingleResponse = obj_document.createElement("SingleResponse");
			ele_OCSP.appendChild(ele_SingleResponse);

			String strCertificateSerialNumber = obj_certificateValidityVO.getOcspValidity().getReqCertSerialNumber();

			// As in the basic processing path, the requested serial string is read as decimal and
			// written in hex, and a null or empty string leaves the element out.
			if (strCertificateSerialNumber != null && !"".equals(strCertificateSerialNumber)) {
				BigInteger bigInt_certSerialNumber = new BigInteger(strCertificateSerialNumber);
				m_objLogManager.logDebug("CertificateSerialNumber : " + bigInt_certSerialNumber.toString(16));

				Element ele_CertificateSerialNumber = obj_document.createElement("CertificateSerialNumber");
				ele_CertificateSerialNumber.setTextContent(bigInt_certSerialNumber.toString(16));
				ele_SingleResponse.appendChild(ele_CertificateSerialNumber);
			}

			if (obj_certificateValidityVO.getOcspValidity().getThisUpdate() != null) {
				String strThisUpdate = obj_certificateValidityVO.getOcspValidity().getThisUpdate().toString();
				m_objLogManager.logDebug("ThisUpdate : " + strThisUpdate);

				Element ele_ThisUpdate = obj_document.createElement("ThisUpdate");
				ele_ThisUpdate.setTextContent(strThisUpdate);
				ele_SingleResponse.appendChild(ele_ThisUpdate);
			}

			if (obj_certificateValidityVO.getOcspValidity().getNextUpdate() != null) {
				String strNextUpdate = obj_certificateValidityVO.getOcspValidity().getNextUpdate().toString();
				m_objLogManager.logDebug("NextUpdate : " + strNextUpdate);

				Element ele_NextUpdate = obj_document.createElement("NextUpdate");
				ele_NextUpdate.setTextContent(strNextUpdate);
				ele_SingleResponse.appendChild(ele_NextUpdate);
			}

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
				byte bArrayOcspReq[] = Util
						.Base64Encode(obj_certificateValidityVO.getOcspValidity().getOcspRequestValue());
				String strBase64OcspReq = new String(bArrayOcspReq);
				m_objLogManager.logDebug("OCSP request bytes : " + bArrayOcspReq);

				String strOcspRequest = strBase64OcspReq;
				Element ele_OcspRequest = obj_document.createElement("OcspRequest");
				ele_OcspRequest.setTextContent(strOcspRequest);
				ele_OCSP.appendChild(ele_OcspRequest);
			}

			byte bArrayOcspResp[] = Util.Base64Encode(obj_certificateValidityVO.getOcspValidity().getOcspValue());
			m_objLogManager.logDebug("OCSP response Bytes : " + bArrayOcspResp);

			String strBase64OcspResp = new String(bArrayOcspResp);
			String strOcspResponse = strBase64OcspResp;
			Element ele_OcspResponse = obj_document.createElement("OcspResponse");
			ele_OcspResponse.setTextContent(strOcspResponse);
			ele_OCSP.appendChild(ele_OcspResponse);

			String strAttrOcspValidity = "FAILED";
			Element ele_OcspValidity = obj_document.createElement("OcspValidity");
			ele_OCSP.appendChild(ele_OcspValidity);

			String strAttrOcspResponseSignatureCheck = "FAILED";
			// For a responder or issuer certificate, OCSP validity depends only on the response
			// signature; the certificate status is handled separately below.
			if ("urn:oasis:names:tc:dss:1.0:detail:valid"
					.equalsIgnoreCase(obj_certificateValidityVO.getOcspValidity().getSignatureOK().getResultMajor())) {
				strAttrOcspResponseSignatureCheck = "SUCCESS";
				strAttrOcspValidity = "SUCCESS";
			}

			Element ele_OcspResponseSignatureCheck = obj_document.createElement("OcspResponseSignatureCheck");
			ele_OcspResponseSignatureCheck.setAttribute("result", strAttrOcspResponseSignatureCheck);
			Element ele_OcspResponseSignatureAlgorithm = obj_document.createElement("SignatureAlgorithm");
			ele_OcspResponseSignatureAlgorithm
					.setTextContent(obj_certificateValidityVO.getOcspValidity().getSignatureAlgorithm());
			ele_OcspResponseSignatureCheck.appendChild(ele_OcspResponseSignatureAlgorithm);
			ele_OcspValidity.appendChild(ele_OcspResponseSignatureCheck);
			ele_OcspValidity.setAttribute("result", strAttrOcspValidity);
		} else {
			m_objLogManager.logDebug("obj_certificateValidityVO.getOcspValidity() is null");
		}

		// Starting from REVOKED means a root or trusted CA, which skips the status block, reaches
		// the fallback below: for example a root CA with no status gets RevocationCheck SUCCESS,
		// and with a valid expiry an overall SUCCESS, while its RevocationCheck element is never
		// attached.
		String strCertificateStatus = "REVOKED";
		if (obj_certificateValidityVO.getCertStatusOK() != null) {
			if (!obj_certificateValidityVO.isRootCaOrTrustedCA()) {
				ele_CertificateValidity.appendChild(ele_RevocationCheck);

				if ("urn:oasis:names:tc:dss:1.0:detail:valid"
						.equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor())) {
					strCertificateStatus = "GOOD";
				} else if ("urn:oasis:names:tc:dss:1.0:detail:invalid"
						.equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor())) {
					strCertificateStatus = "REVOKED";
					m_strCertValidationOverAllStatus = "NOT TRUSTED";
				} else if ("urn:oasis:names:tc:dss:1.0:detail:indetermined"
						.equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor())) {
					strCertificateStatus = "INDETERMINATE";
					m_strCertValidationOverAllStatus = "INDETERMINATE";
				}

				m_objLogManager.logDebug("OverAllStatus : " + m_strCertValidationOverAllStatus);

				Element ele_CertificateStatusCheck = obj_document.createElement("CertificateStatusCheck");
				ele_CertificateStatusCheck.setTextContent(strCertificateStatus);
				ele_RevocationCheck.appendChild(ele_CertificateStatusCheck);
				m_objLogManager.logDebug("CertificateStatusCheck : " + strCertificateStatus);
			}
		} else {
			m_objLogManager.logDebug("obj_certificateValidityVO.getCertStatusOK() is null");
		}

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
		if ("SUCCESS".equalsIgnoreCase(strAttrExpiryCheck)
				&& "SUCCESS".equalsIgnoreCase(strAttrRevocationCheck)) {
			strAttrCrlIssuerValidity = "SUCCESS";
		} else {
			strAttrCrlIssuerValidity = "FAILED";
		}
		ele_CertificateValidity.setAttribute("result", strAttrCrlIssuerValidity);

		return ele_CertificateValidity;
	}

	/**
	 * Returns the first certificate, in response order and then chain order, that is not a root or
	 * trusted CA and whose status result major is exactly the indetermined URN, recording that URN
	 * and the certificate's revocation source. Responses with ADES_C or PDF_XL properties are
	 * scanned through the embedded path validation, responses without property details through the
	 * response-type source, and responses with other properties are not scanned. A null or empty
	 * list, or no match, returns null.
	 */
	public ASC_CertStatusInfoVO getCertStatus(List a_lstVerificationRespVO) {
		ASC_CertStatusInfoVO obj_certStatusInfoVO = null;
		if (a_lstVerificationRespVO != null && a_lstVerificationRespVO.size() > 0) {
			obj_certStatusInfoVO = new ASC_CertStatusInfoVO();
			Iterator obj_iter = a_lstVerificationRespVO.iterator();
			while (obj_iter.hasNext()) {
				ASC_VerificationResponseVO obj_verificationRespVO = (ASC_VerificationResponseVO) obj_iter.next();
				Hashtable obj_htPropertyDetails = obj_verificationRespVO.getPropertiesDetails();
				if (obj_htPropertyDetails != null && obj_htPropertyDetails.size() > 0) {
					if (obj_htPropertyDetails.containsKey("ADES_C")
							|| obj_htPropertyDetails.containsKey("PDF_XL")) {
						m_objLogManager.logDebug("Signature type : ADES_C or  PDF_XL");
						ASC_CertificatePathValidatorResponseVO obj_certPathValidatorResponseVoFromCOrXL = null;
						if (obj_htPropertyDetails.containsKey("PDF_XL")) {
							obj_certPathValidatorResponseVoFromCOrXL = (ASC_CertificatePathValidatorResponseVO) obj_htPropertyDetails
									.get("PDF_XL");
						} else if (obj_htPropertyDetails.containsKey("ADES_C")) {
							obj_certPathValidatorResponseVoFromCOrXL = (ASC_CertificatePathValidatorResponseVO) obj_htPropertyDetails
									.get("ADES_C");
						}
						List<ASC_CertificateValidityVO> obj_lstCertPathValidationDetail = null;
						if (obj_certPathValidatorResponseVoFromCOrXL != null) {
							obj_lstCertPathValidationDetail = obj_certPathValidatorResponseVoFromCOrXL
									.getCertificateChainValidationDetail();
						}
						if (obj_lstCertPathValidationDetail != null && obj_lstCertPathValidationDetail.size() > 0) {
							for (int i = 0; i < obj_lstCertPathValidationDetail.size(); i++) {
								ASC_CertificateValidityVO obj_certValidityVO = obj_lstCertPathValidationDetail.get(i);
								// This comparison uses case-sensitive equals, unlike the
								// equalsIgnoreCase tests in the log builders, and a status whose
								// result major is null throws NullPointerException.
								if (obj_certValidityVO != null && !obj_certValidityVO.isRootCaOrTrustedCA()
										&& obj_certValidityVO.getCertStatusOK() != null
										&& obj_certValidityVO.getCertStatusOK().getResultMajor()
												.equals("urn:oasis:names:tc:dss:1.0:detail:indetermined")) {
									obj_certStatusInfoVO.setStatus("urn:oasis:names:tc:dss:1.0:detail:indetermined");
									obj_certStatusInfoVO
											.setRevocationSource(obj_certValidityVO.getRevocationSource());
									return obj_certStatusInfoVO;
								}
							}
						}
					}
				} else {
					List obj_lstCertPathValidationDetail = null;
					if (obj_verificationRespVO.getResponseType() != null) {
						// The response-type choice mirrors getTransactionDetailLog: "CV" in any
						// case reads the certificate verification detail, any other non-null type
						// reads the certificate path validity, and a null type scans nothing.
						if (obj_verificationRespVO.getResponseType()
								.equalsIgnoreCase("CV")) {
							ASC_CertificateValidatorResponseVO obj_certificateValidatorResponseVO = obj_verificationRespVO
									.getCertificateVerificationDetail();
							if (obj_certificateValidatorResponseVO != null) {
								obj_lstCertPathValidationDetail = obj_certificateValidatorResponseVO
										.getCertPathValidationDetail();
							}
						} else {
							if (obj_verificationRespVO.getCertificatePathValidity() != null) {
								obj_lstCertPathValidationDetail = obj_verificationRespVO
										.getCertificatePathValidity().getCertificateChainValidationDetail();
							}
						}
					}
					if (obj_lstCertPathValidationDetail != null && obj_lstCertPathValidationDetail.size() > 0) {
						m_objLogManager
								.logDebug("cert path validation detail size : " + obj_lstCertPathValidationDetail.size());
						for (int i = 0; i < obj_lstCertPathValidationDetail.size(); i++) {
							ASC_CertificateValidityVO obj_certValidityVO = (ASC_CertificateValidityVO) obj_lstCertPathValidationDetail
									.get(i);
							if (obj_certValidityVO != null && !obj_certValidityVO.isRootCaOrTrustedCA()
									&& obj_certValidityVO.getCertStatusOK() != null && obj_certValidityVO
											.getCertStatusOK().getResultMajor().equals("urn:oasis:names:tc:dss:1.0:detail:indetermined")) {
								obj_certStatusInfoVO.setStatus("urn:oasis:names:tc:dss:1.0:detail:indetermined");
								obj_certStatusInfoVO.setRevocationSource(obj_certValidityVO.getRevocationSource());
								return obj_certStatusInfoVO;
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns the string form of the first general name in the certificate's subject alternative
	 * name extension, or null when the extension is absent or lists no names. The extension object
	 * is cast to SubjectAltName, so it must be of that type, and any further names after the first
	 * are ignored.
	 */
	public String getSubjectAltName(X509Certificate a_objX509Cert) throws Exception {
		SubjectAltName obj_subAltName;
		String str_subAltName = null;
		V3Extension obj_v3Extension = a_objX509Cert.getExtension(SubjectAltName.oid);
		if (obj_v3Extension != null) {
			obj_subAltName = (SubjectAltName) obj_v3Extension;
			if (obj_subAltName != null && obj_subAltName.getGeneralNames() != null
					&& obj_subAltName.getGeneralNames().getNames() != null
					&& obj_subAltName.getGeneralNames().getNames().hasMoreElements()) {
				GeneralName gn = (GeneralName) obj_subAltName.getGeneralNames().getNames().nextElement();
				str_subAltName = gn.getName().toString();
				m_objLogManager.logDebug("Subject alternative name " + str_subAltName);
			}
		}
		return str_subAltName;
	}
}
