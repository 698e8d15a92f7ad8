package com.dalvovia.adss.service.verification.dss;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificatePathValidatorResponseVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidatorResponseVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidityVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_ResultVO;
import com.dalvovia.adss.protocol.dss.AdditionalTimeInfoType;
import com.dalvovia.adss.protocol.dss.AnyType;
import com.dalvovia.adss.protocol.dss.Base64Signature;
import com.dalvovia.adss.protocol.dss.InternationalStringType;
import com.dalvovia.adss.protocol.dss.ObjectFactory;
import com.dalvovia.adss.protocol.dss.ResponseBaseType;
import com.dalvovia.adss.protocol.dss.Result;
import com.dalvovia.adss.protocol.dss.SignatureObject;
import com.dalvovia.adss.protocol.dss.SigningTimeInfoType;
import com.dalvovia.adss.protocol.dss.UpdatedSignatureType;
import com.dalvovia.adss.protocol.dss.VerificationTimeInfoType;
import com.dalvovia.adss.protocol.dss.dssx.vr.VerificationReportType;
import com.dalvovia.adss.protocol.dss.peppol.ContentStatusEnum;
import com.dalvovia.adss.protocol.dss.peppol.ContentVerifyInfoType;
import com.dalvovia.adss.protocol.dss.peppol.IdentityType;
import com.dalvovia.adss.protocol.dss.peppol.QualityLevelType;
import com.dalvovia.adss.protocol.dss.peppol.RespondWithEnum;
import com.dalvovia.adss.protocol.dss.peppol.ResponseItemType;
import com.dalvovia.adss.protocol.dss.peppol.SignatureStatusEnum;
import com.dalvovia.adss.protocol.dss.peppol.VerifyInfoType;
import com.dalvovia.adss.protocol.saml.NameIdentifierType;
import com.dalvovia.adss.service.verification.common.ASC_CommonBO;
import com.dalvovia.adss.service.verification.engine.vo.ASC_CertStatusInfoVO;
import com.dalvovia.adss.service.verification.engine.vo.ASC_VerificationReportVO;
import com.dalvovia.adss.service.verification.engine.vo.ASC_VerificationRequestVO;
import com.dalvovia.adss.service.verification.engine.vo.ASC_VerificationResponseVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.utils.Util;
import iaik.x509.X509Certificate;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.w3c.dom.Document;

/**
 * Turns the verification engine's per-signature results into a DSS verify response. PEPPOL
 * content-verify info, times, identities, upgraded signatures and reports are placed in
 * OptionalOutputs.
 */
public class ASC_VerificationBO {

	ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());
	private ASC_VerificationRequestVO m_objVerificationRequestVO;

	// Builds the verify response document from the per-signature results.
	public Document generateResponse(ASC_VerificationRequestVO a_objVerificationRequestVO,
			List<ASC_VerificationResponseVO> a_lstVerificationResponseVO, JAXBContext a_objJaxbContext) {

		// The result and content-verify info are always added. The other optional outputs depend
		// on the RespondWith table and, for upgrades and timestamps, on every signature having
		// passed.
		m_objLogManager.logDebug("Generating response");
		boolean b_certificateStatusIndeterminated = false;
		ASC_CommonBO obj_commonBO = null;
		ResponseBaseType obj_verifyResponse = new ResponseBaseType();
		boolean b_overAllStatus = true;
		String strErrorMessage = null;
		String str_sigIds = "";
		for (int i = 0; i < a_lstVerificationResponseVO.size(); i++) {
			ASC_VerificationResponseVO obj_VerificationResponseVO = a_lstVerificationResponseVO.get(i);
			if (obj_VerificationResponseVO.getStatus() != true) {
				// Any response whose status is false sets this flag, whatever the cause. Every
				// later step that tests it therefore treats each failure as possibly
				// indeterminate. The certificate-status check further down can also set it.
				b_certificateStatusIndeterminated = true;
				if (b_overAllStatus) // for the first time if failed or status
										// indetermined
				{
					b_overAllStatus = false;
					strErrorMessage = obj_VerificationResponseVO.getErrorMessage();
				}
				// Failed responses without a signature id add nothing to the reason list here.
				if (obj_VerificationResponseVO.getSignatueID() != null) {
					if (str_sigIds.equals("")) {
						str_sigIds += obj_VerificationResponseVO.getSignatueID();
					} else {
						str_sigIds += ", " + obj_VerificationResponseVO.getSignatueID();
					}
				}
			}
		}

		// The first response alone supplies the profile, hash algorithm, verification and signing
		// times, signer identity and report type. The list must hold at least one entry, since
		// get(0) throws on an empty list.
		ASC_VerificationResponseVO obj_verificationResponseVO = a_lstVerificationResponseVO.get(0);

		// getting signature hash algo
		String strSignatureHashAlgo = obj_verificationResponseVO.getSignatureHashAlgorithm();

		if (a_objVerificationRequestVO.getRequestId() != null) {
			obj_verifyResponse.setRequestID(a_objVerificationRequestVO.getRequestId());
		}
		if (obj_verificationResponseVO.getProfileId() != null) {
			obj_verifyResponse.setProfile(obj_verificationResponseVO.getProfileId());
		}

		// DSS PEPPOL compliance requires the extended validation profile
		if (a_objVerificationRequestVO.isDssPeppolComplenceRequest()) {
			// Set after the profile from the first response, so for PEPPOL requests it always
			// overrides that value.
			obj_verifyResponse.setProfile("urn:oasis:names:tc:dss:1.0:profiles:extended-validation");
		}

		m_objLogManager.logDebug("OverAll Status : " + b_overAllStatus);
		Result obj_resultSummary = new Result();
		// A failed verification still reports major Success; the minor code and the message carry
		// the outcome. The message is always the error of the first failed response, whichever
		// minor code is chosen.
		if (b_overAllStatus != true) {
			obj_resultSummary.setResultMajor("urn:oasis:names:tc:dss:1.0:resultmajor:Success");
			String str_signatureStatus = null;
			// Scans until the first signature whose SignatureOK is missing (status stays null) or
			// not valid (status "2"). Only a "2" leads to IncorrectSignature; a null or all-valid
			// result goes on to the certificate-status check.
			for (int i = 0; i < a_lstVerificationResponseVO.size(); i++) {
				ASC_VerificationResponseVO a_objVerificationResponseVO = a_lstVerificationResponseVO.get(i);
				ASC_ResultVO obj_SignatureOK = a_objVerificationResponseVO.getSignatureOK();
				if (obj_SignatureOK == null) {
					str_signatureStatus = null;
					break;
				}
				if (!obj_SignatureOK.getResultMajor().equals("urn:oasis:names:tc:dss:1.0:detail:valid")) {
					str_signatureStatus = "2"; // signature not valid
					break;
				} else {
					str_signatureStatus = "1"; // signature valid
				}
			}
			if (str_signatureStatus == null || !str_signatureStatus.equals("2")) {
				ASC_CommonBO a_objCommonBO = new ASC_CommonBO();
				ASC_CertStatusInfoVO obj_CertStatusInfoVO = a_objCommonBO.getCertStatus(a_lstVerificationResponseVO);
				// Only an indetermined certificate status changes the result here, to
				// InsufficientInformation. The minor then names CRL or OCSP by revocation source,
				// compared case-insensitively, and stays unset for any other source.
				if (obj_CertStatusInfoVO != null && obj_CertStatusInfoVO.getStatus() != null
						&& obj_CertStatusInfoVO.getStatus().equals("urn:oasis:names:tc:dss:1.0:detail:indetermined")) {
					obj_resultSummary.setResultMajor("urn:oasis:names:tc:dss:1.0:resultmajor:InsufficientInformation");
					b_certificateStatusIndeterminated = true;
					if (obj_CertStatusInfoVO.getRevocationSource() != null
							&& obj_CertStatusInfoVO.getRevocationSource().equalsIgnoreCase("CRL")) {
						obj_resultSummary.setResultMinor("urn:oasis:names:tc:dss:1.0:resultminor:CrlNotAvailiable");
					} else if (obj_CertStatusInfoVO.getRevocationSource() != null
							&& obj_CertStatusInfoVO.getRevocationSource().equalsIgnoreCase("OCSP")) {
						obj_resultSummary.setResultMinor("urn:oasis:names:tc:dss:1.0:resultminor:OcspNotAvailiable");
					}
				}
			} else {
				obj_resultSummary
						.setResultMinor("urn:oasis:names:tc:dss:1.0:resultminor:invalid:IncorrectSignature");

			}
			InternationalStringType obj_errorMessage = new InternationalStringType();
			obj_errorMessage.setValue(strErrorMessage);
			obj_resultSummary.setResultMessage(obj_errorMessage);
		} else {
			// Used whenever all responses passed, including a request with a single signature.
			obj_resultSummary.setResultMajor("urn:oasis:names:tc:dss:1.0:resultmajor:Success");
			obj_resultSummary.setResultMinor("urn:oasis:names:tc:dss:1.0:resultminor:ValidMultiSignatures");

		}
		obj_verifyResponse.setResult(obj_resultSummary);
		AnyType obj_optionalOutput = new AnyType();

		// read responder key for signing response
		X509Certificate[] obj_responseSigningCert = null;
		PrivateKey obj_privateKey = null;
		try {
			Hashtable obj_htResponseSigningInfo = loadResponseSigningInfo();
			obj_privateKey = (PrivateKey) obj_htResponseSigningInfo.get("Key");
			obj_responseSigningCert = (X509Certificate[]) obj_htResponseSigningInfo.get("Certificates");
		} catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
		}
		// Loading the responder key or certificates may fail. That is logged above, and only the
		// ResponderIdentity element is left out; the rest of the response is still built.
		if (obj_privateKey != null && obj_responseSigningCert != null) {
			obj_responseSigningCert = Util.arrangeCertificateChain(obj_responseSigningCert, false);
			IdentityType obj_identityType = new IdentityType();
			NameIdentifierType obj_nameIdentityType = new NameIdentifierType();

			// Element 0 of the arranged chain gives the responder name. If the CN cannot be read,
			// the whole subject DN is used instead.
			String str_subjectDN = obj_responseSigningCert[0].getSubjectDN().getName();
			String strCN = null;

			try {
				strCN = ASC_Util.getSubjectAttributeValue(str_subjectDN, "CN");
			} catch (Exception ex) {
				strCN = str_subjectDN;
			}
			obj_nameIdentityType.setValue(strCN);
			obj_identityType.setName(obj_nameIdentityType);

			com.dalvovia.adss.protocol.dss.peppol.ObjectFactory obj_objectFactory = new com.dalvovia.adss.protocol.dss.peppol.ObjectFactory();
			JAXBElement<IdentityType> obj_jaxBElement = obj_objectFactory.createResponderIdentity(obj_identityType);
			obj_optionalOutput.getAny().add(obj_jaxBElement);
		}

		ContentVerifyInfoType obj_contentVerifyInfo = new ContentVerifyInfoType();
		// TRUSTED only when every response passed. Otherwise INDETERMINATE while the indeterminate
		// flag is set, and NOT_TRUSTED when it is not.
		if (b_overAllStatus) {
			obj_contentVerifyInfo.setOverallAssertionStatus(ContentStatusEnum.TRUSTED);
		} else {
			if (b_certificateStatusIndeterminated) {
				obj_contentVerifyInfo.setOverallAssertionStatus(ContentStatusEnum.INDETERMINATE);
			} else {
				obj_contentVerifyInfo.setOverallAssertionStatus(ContentStatusEnum.NOT_TRUSTED);
			}
		}

		// A null and an empty field list are treated alike; ids then come from signature digests.
		List obj_lstPdfSignatureFieldNames = null;
		if (a_objVerificationRequestVO != null && a_objVerificationRequestVO.getPdfSignatureFieldsName() != null
				&& a_objVerificationRequestVO.getPdfSignatureFieldsName().size() > 0) {
			obj_lstPdfSignatureFieldNames = a_objVerificationRequestVO.getPdfSignatureFieldsName();
		}

		VerifyInfoType obj_verifyInfoType = null;
		Iterator obj_iter = a_lstVerificationResponseVO.iterator();

		ASC_VerificationResponseVO obj_verificationRespVO = null;

		int index = 0;

		boolean isSignatureOK = true;
		// getting verification info from each signature object
		while (obj_iter.hasNext()) {
			obj_verificationRespVO = (ASC_VerificationResponseVO) obj_iter.next();
			obj_verifyInfoType = new VerifyInfoType();
			if (obj_verificationRespVO.getStatus()) {
				obj_verifyInfoType.setAssertionStatus(SignatureStatusEnum.VALID);
				isSignatureOK = true;
			} else {
				// Error code 42010 is tested before the indeterminate flag, so it yields
				// INSUFFICIENT_QUALITY even when the flag is set.
				if (obj_verificationRespVO.getErrorCode() != null
						&& obj_verificationRespVO.getErrorCode().equals("42010")) {
					obj_verifyInfoType.setAssertionStatus(SignatureStatusEnum.INSUFFICIENT_QUALITY);
				} else {
					// INDETERMINATE needs both an error code and the flag. A failed response with
					// no error code is always INVALID.
					if (obj_verificationRespVO.getErrorCode() != null && b_certificateStatusIndeterminated) {
						obj_verifyInfoType.setAssertionStatus(SignatureStatusEnum.INDETERMINATE);
					} else {
						obj_verifyInfoType.setAssertionStatus(SignatureStatusEnum.INVALID);
					}
				}
				isSignatureOK = false;
			}

			// PDF field names take precedence as ids and are taken by position. The field list
			// therefore needs at least as many entries as there are responses, because get(index)
			// throws past its end.
			if (obj_lstPdfSignatureFieldNames != null && obj_lstPdfSignatureFieldNames.size() > 0) {
				obj_verifyInfoType.setId(obj_lstPdfSignatureFieldNames.get(index).toString());
				if (!isSignatureOK) {
					if (str_sigIds.equals("")) {
						str_sigIds += obj_lstPdfSignatureFieldNames.get(index).toString();
					} else {
						str_sigIds += ", " + obj_lstPdfSignatureFieldNames.get(index).toString();
					}
				}
				index++;
			} else if (obj_verificationResponseVO.getSignatureValue() != null) {
				String strSignatureID = null;
				try {
					MessageDigest obj_messageDigest = MessageDigest.getInstance("SHA1");
					byte[] obj_byteArrSigHash = obj_messageDigest.digest(obj_verificationRespVO.getSignatureValue());
					strSignatureID = ASC_Util.encode(obj_byteArrSigHash);
					obj_verifyInfoType.setId(strSignatureID);
				} catch (Exception ex) {
					m_objLogManager.logException(ex.getMessage(), ex);
					strSignatureID = "SigId001_";
					obj_verifyInfoType.setId(strSignatureID);
				}

				// Ids of failed signatures are added to the reason list, e.g. "a, b" after
				// failures with ids "a" and "b".
				if (!isSignatureOK) {
					if (str_sigIds.equals("")) {
						str_sigIds += strSignatureID;
					} else {
						str_sigIds += ", " + strSignatureID;
					}
				}
			}
			ResponseItemType obj_responseItemType = null;
			X509Certificate[] obj_x509CertChain = null;

			// The trusted chain is preferred over the untrusted one. Element 0 of the chosen chain
			// is treated as the signer certificate by every item below.
			if (obj_verificationRespVO.getTrustedCertificateChain() != null) {
				obj_x509CertChain = obj_verificationRespVO.getTrustedCertificateChain();
			} else if (obj_verificationRespVO.getUntrustedCertificateChain() != null) {
				obj_x509CertChain = obj_verificationRespVO.getUntrustedCertificateChain();
			}

			if (obj_x509CertChain != null && m_objVerificationRequestVO.getRespondWith() != null) {
				ASC_CertificateValidityVO obj_certValidityVO = null;
				// For "CV" responses the CRL and OCSP data come from the first entry of the
				// certificate validation detail.
				if (obj_verificationRespVO.getResponseType().equalsIgnoreCase("CV")) {
					ASC_CertificateValidatorResponseVO obj_certificateValidatorResponseVO = obj_verificationRespVO
							.getCertificateVerificationDetail();
					if (obj_certificateValidatorResponseVO != null
							&& obj_certificateValidatorResponseVO.getCertPathValidationDetail() != null
							&& obj_certificateValidatorResponseVO.getCertPathValidationDetail().size() > 0) {
						obj_certValidityVO = (ASC_CertificateValidityVO) obj_certificateValidatorResponseVO
								.getCertPathValidationDetail().get(0);
					}
				} else {
					Hashtable obj_htPropertyDetails = obj_verificationRespVO.getPropertiesDetails();
					List<ASC_CertificateValidityVO> obj_lstCertPathValidationDetail = null;
					// in case of (C or XL)
					if (obj_htPropertyDetails != null && obj_htPropertyDetails.size() > 0) {
						// PDF_XL is preferred to ADES_C when both are present. When neither key is
						// there, the plain certificate path validity is used, as if no properties
						// had been given.
						if ((obj_htPropertyDetails.containsKey("ADES_C") || obj_htPropertyDetails.containsKey("PDF_XL"))) {
							ASC_CertificatePathValidatorResponseVO obj_certPathValidatorResponseVoFromCOrXL = null;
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

							if (obj_lstCertPathValidationDetail != null && obj_lstCertPathValidationDetail.size() > 0) {
								obj_certValidityVO = obj_lstCertPathValidationDetail.get(0);
							}
						} else {
							if (obj_verificationRespVO.getCertificatePathValidity() != null) {
								obj_certValidityVO = (ASC_CertificateValidityVO) obj_verificationRespVO
										.getCertificatePathValidity().getCertificateChainValidationDetail().get(0);
							}
						}
					} else if (obj_verificationRespVO.getCertificatePathValidity() != null) {
						obj_certValidityVO = (ASC_CertificateValidityVO) obj_verificationRespVO
								.getCertificatePathValidity().getCertificateChainValidationDetail().get(0);
					}
				}
				Hashtable obj_htRespondWith = m_objVerificationRequestVO.getRespondWith();
				Enumeration obj_enumeration = obj_htRespondWith.keys();
				String str_key = null;
				String strSignatureType = null;
				// Hashtable enumeration order is not defined, so response items appear in whatever
				// order the table yields its keys, not the order the caller asked for. Keys
				// without a branch here are skipped.
				while (obj_enumeration.hasMoreElements()) {
					str_key = (String) obj_enumeration.nextElement();
					if (str_key.equals("KEY_VALUE")) {
						obj_responseItemType = new ResponseItemType();
						// valueOf needs the key to match a RespondWithEnum constant name exactly
						// and throws IllegalArgumentException otherwise, so each handled key
						// string must stay in step with the enum.
						obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
						obj_responseItemType.getBase64Value().add(obj_x509CertChain[0].getPublicKey().getEncoded());
						obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
					} else if (str_key.equals("HASH_ALGORITHM")) {
						obj_responseItemType = new ResponseItemType();
						obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
						if (obj_verificationRespVO.getSignatureHashAlgorithm() != null) {
							obj_responseItemType.setStringValue(obj_verificationRespVO.getSignatureHashAlgorithm());
						} else {
							// For most keys missing data is reported as the string "N/A" rather
							// than by leaving the item out.
							obj_responseItemType.setStringValue("N/A");
						}
						obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
					} else if (str_key.equals("X_509_CERTIFICATE_CHAIN")) {
						obj_responseItemType = new ResponseItemType();
						obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
						// A certificate that fails to encode is logged and left out; the remaining
						// certificates are still returned.
						if (obj_x509CertChain != null && obj_x509CertChain.length > 0) {
							for (int i = 0; i < obj_x509CertChain.length; i++) {
								try {
									obj_responseItemType.getBase64Value().add(obj_x509CertChain[i].getEncoded());
								} catch (Exception ex) {
									m_objLogManager.logException(ex.getMessage(), ex);
								}
							}
						} else {
							obj_responseItemType.setStringValue("N/A");
						}
						obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
					} else if (str_key.equals("X_509_CRL")) {
						obj_responseItemType = new ResponseItemType();
						obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
						if (obj_certValidityVO != null && obj_certValidityVO.getCrlValidity() != null) {
							obj_responseItemType.getBase64Value().add(obj_certValidityVO.getCrlValidity().getCRL());
						} else {
							obj_responseItemType.setStringValue("N/A");
						}
						obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
					} else if (str_key.equals("SKI")) {
						obj_responseItemType = new ResponseItemType();
						obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
						// If reading the extension throws, the item is still added, carrying only
						// its id.
						try {
							iaik.x509.extensions.SubjectKeyIdentifier obj_spki = (iaik.x509.extensions.SubjectKeyIdentifier) obj_x509CertChain[0]
									.getExtension(iaik.x509.extensions.SubjectKeyIdentifier.oid);
							if (obj_spki != null) {
								obj_responseItemType.getBase64Value().add(obj_spki.get());
							} else {
								obj_responseItemType.setStringValue("N/A");
							}
						} catch (Exception ex) {
							m_objLogManager.logException(ex.getMessage(), ex);
						}
						obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
					} else if (str_key.equals("OCSP")) {
						obj_responseItemType = new ResponseItemType();
						obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
						if (obj_certValidityVO != null && obj_certValidityVO.getOcspValidity() != null) {
							obj_responseItemType.getBase64Value().add(obj_certValidityVO.getOcspValidity().getOcspValue());
						} else {
							obj_responseItemType.setStringValue("N/A");
						}
						obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
					} else if (str_key.equals("TIMESTAMP") && b_overAllStatus) {
						obj_responseItemType = new ResponseItemType();
						strSignatureType = com.dalvovia.adss.service.verification.engine.common.ASC_Util
								.computeSignatureType(m_objVerificationRequestVO);
						obj_commonBO = null;
						if (strSignatureType == null) {
							strSignatureType = m_objVerificationRequestVO.getSignatureType();
						}
						m_objLogManager.logDebug("Signature type : " + strSignatureType);
						// PDF signatures go through the CMS path as CAdES-T, the same as CAdES,
						// using the first response's hash algorithm. Any failure drops the item
						// entirely, since both setting the id and adding the item happen inside
						// the try.
						if (strSignatureType != null && strSignatureType.equalsIgnoreCase("PDF")) {
							obj_commonBO = new ASC_CommonBO();
							try {
								byte[] obj_byteArrSignature = m_objVerificationRequestVO.getSignature();
								byte[] obj_byteArrTimeStampSignature = obj_commonBO.getCmsUpdatedSignature(
										obj_byteArrSignature, "CAdES-T", strSignatureHashAlgo);

								obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
								obj_responseItemType.getBase64Value().add(obj_byteArrTimeStampSignature);
								obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
							} catch (Exception ex) {
								m_objLogManager.logException(ex.getMessage(), ex);
							}
						} else if (strSignatureType != null && strSignatureType.equalsIgnoreCase("XAdES")) {
							obj_commonBO = new ASC_CommonBO();
							try {
								byte[] obj_byteArrXmlSignature = m_objVerificationRequestVO.getSignature();
								byte[] obj_byteArrTimeStampSignature = obj_commonBO.getXmlUpdatedSignature(
										obj_byteArrXmlSignature, "XAdES-T", strSignatureHashAlgo);

								obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
								obj_responseItemType.getBase64Value().add(obj_byteArrTimeStampSignature);
								obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
							} catch (Exception ex) {
								m_objLogManager.logException(ex.getMessage(), ex);
							}
						} else if (strSignatureType != null && strSignatureType.equalsIgnoreCase("CAdES")) {
							obj_commonBO = new ASC_CommonBO();
							try {
								byte[] obj_byteArrCmsSignature = m_objVerificationRequestVO.getSignature();
								byte[] obj_byteArrTimeStampSignature = obj_commonBO.getCmsUpdatedSignature(
										obj_byteArrCmsSignature, "CAdES-T", strSignatureHashAlgo);

								obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
								obj_responseItemType.getBase64Value().add(obj_byteArrTimeStampSignature);
								obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
							} catch (Exception ex) {
								m_objLogManager.logException(ex.getMessage(), ex);
							}
						} else {
							obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
							obj_responseItemType.setStringValue("N/A");
							obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
							m_objLogManager.logInfo("Creating timestamped signature not available for : "
									+ strSignatureType);
						}
					} else if (str_key.equals("SIGN_HASH")) {
						obj_responseItemType = new ResponseItemType();
						// The digest covers the whole request signature, not the current
						// signature, so every verify info carries the same value. If hashing
						// fails, the item is still added with only its id.
						try {
							obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
							MessageDigest obj_messageDigest = MessageDigest.getInstance("SHA1");
							obj_responseItemType.getBase64Value()
									.add(obj_messageDigest.digest(m_objVerificationRequestVO.getSignature()));
						} catch (Exception ex) {
							m_objLogManager.logException(ex.getMessage(), ex);
						}
						obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
					} else if (str_key.equals("CONTENT_HASH")) {
						obj_responseItemType = new ResponseItemType();
						obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
						if (obj_verificationRespVO.getSignatureContent() != null) {
							try {
								// SHA-1 is requested from the IAIK provider by name. If that
								// provider is not registered, the exception is logged and the item
								// is added without a value.
								MessageDigest obj_messageDigest = MessageDigest.getInstance("SHA1", "IAIK");

								obj_messageDigest.update(obj_verificationRespVO.getSignatureContent());
								byte hash[] = obj_messageDigest.digest();
								obj_responseItemType.getBase64Value().add(hash);
							} catch (Exception ex) {
								m_objLogManager.logException(ex.getMessage(), ex);
							}
						} else {
							obj_responseItemType.setStringValue("N/A");
						}
						obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
					} else if (str_key.equals("CONTENT")) {
						obj_responseItemType = new ResponseItemType();
						obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
						if (obj_verificationRespVO.getSignatureContent() != null) {
							obj_responseItemType.getBase64Value().add(obj_verificationRespVO.getSignatureContent());
						} else {
							obj_responseItemType.setStringValue("N/A");
						}
						obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
					} else if (str_key.equals("KEY_USAGE")) {
						obj_responseItemType = new ResponseItemType();
						try {
							obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
							iaik.x509.extensions.KeyUsage obj_keyUsage = (iaik.x509.extensions.KeyUsage) obj_x509CertChain[0]
									.getExtension(iaik.x509.extensions.KeyUsage.oid);
							if (obj_keyUsage != null) {
								obj_responseItemType.setStringValue(obj_keyUsage.toString());
							} else {
								obj_responseItemType.setStringValue("N/A");
							}

						} catch (Exception ex) {
							m_objLogManager.logException(ex.getMessage(), ex);
						}
						obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
					} else if (str_key.equals("EXTENDED_KEY_USAGE")) {
						obj_responseItemType = new ResponseItemType();
						try {
							obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
							iaik.x509.extensions.ExtendedKeyUsage obj_extendedKeyUsage = (iaik.x509.extensions.ExtendedKeyUsage) obj_x509CertChain[0]
									.getExtension(iaik.x509.extensions.ExtendedKeyUsage.oid);
							if (obj_extendedKeyUsage != null) {
								obj_responseItemType.setStringValue(obj_extendedKeyUsage.toString());
							} else {
								obj_responseItemType.setStringValue("N/A");
							}
						} catch (Exception ex) {
							m_objLogManager.logException(ex.getMessage(), ex);
						}
						obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
					} else if (str_key.equals("BASIC_CONSTRAINTS")) {
						obj_responseItemType = new ResponseItemType();
						try {
							obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
							iaik.x509.extensions.BasicConstraints obj_constraints = (iaik.x509.extensions.BasicConstraints) obj_x509CertChain[0]
									.getExtension(iaik.x509.extensions.BasicConstraints.oid);
							String str_type = null;
							if (obj_constraints != null) {
								if (obj_constraints.ca()) {
									str_type = "Type=CA, PathLength=" + obj_constraints.getPathLenConstraint();
								} else {
									str_type = "Type=End Entity";
								}
							}
							if (str_type != null) {
								obj_responseItemType.setStringValue(str_type);
							} else {
								obj_responseItemType.setStringValue("N/A");
							}
						} catch (Exception ex) {
							m_objLogManager.logException(ex.getMessage(), ex);
						}
						obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
					} else if (str_key.equals("VALID_FROM")) {
						obj_responseItemType = new ResponseItemType();
						obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
						obj_responseItemType.setStringValue(obj_x509CertChain[0].getNotBefore().toString());
						obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
					} else if (str_key.equals("VALID_TO")) {
						obj_responseItemType = new ResponseItemType();
						obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
						obj_responseItemType.setStringValue(obj_x509CertChain[0].getNotAfter().toString());
						obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
					} else if (str_key.equals("CERTIFICATE_SERIAL_NUMBER")) {
						obj_responseItemType = new ResponseItemType();
						obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
						// Serial number in lowercase hex without leading zeros, e.g. 255 becomes
						// "ff" and 4096 becomes "1000".
						obj_responseItemType.setStringValue(obj_x509CertChain[0].getSerialNumber().toString(16));
						obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
					} else if (str_key.equals("ISSUER_NAME")) {
						obj_responseItemType = new ResponseItemType();
						obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
						obj_responseItemType.setStringValue(obj_x509CertChain[0].getIssuerDN().toString());
						obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
					} else if (str_key.equals("SUBJECT")) {
						obj_responseItemType = new ResponseItemType();
						obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
						obj_responseItemType.setStringValue(obj_x509CertChain[0].getSubjectDN().toString());
						obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
					} else if (str_key.equals("CRL_URL")) {
						obj_responseItemType = new ResponseItemType();
						obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
						if (obj_certValidityVO != null && obj_certValidityVO.getCrlValidity() != null
								&& obj_certValidityVO.getCrlValidity().getCrlAddress() != null) {
							obj_responseItemType.setStringValue(obj_certValidityVO.getCrlValidity().getCrlAddress());
						} else {
							obj_responseItemType.setStringValue("N/A");
						}

						obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
					} else if (str_key.equals("CRL_NUMBER")) {
						obj_responseItemType = new ResponseItemType();
						obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
						if (obj_certValidityVO != null && obj_certValidityVO.getCrlValidity() != null) {
							obj_responseItemType.setStringValue(obj_certValidityVO.getCrlValidity().getCrlNumber());
						} else {
							obj_responseItemType.setStringValue("N/A");
						}

						obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
					}
				} // while end
			}
			// add quality levels to the verify info
			QualityLevelType obj_qualityLevelType = new QualityLevelType();
			obj_qualityLevelType.setCertificateQuality(obj_verificationRespVO.getCertQualityLevel());
			obj_qualityLevelType.setHashAlgQuality(obj_verificationRespVO.getHashAlgoQualityLevel());
			obj_qualityLevelType.setIndependentAssurance(obj_verificationRespVO.getIndependenceAssuranceLevel());
			obj_qualityLevelType.setPublicKeyAlgQuality(obj_verificationRespVO.getKeyAlgoQualityLevel());
			obj_verifyInfoType.setQualityLevel(obj_qualityLevelType);

			// The failure reason is set from any error code, regardless of the assertion status
			// chosen above.
			if (obj_verificationRespVO.getErrorCode() != null) {
				obj_verifyInfoType.setFailureReason(ASC_ErrorMessage.getFormattedMessage(obj_verificationRespVO
						.getErrorCode()));
			}

			obj_contentVerifyInfo.getVerifyInfo().add(obj_verifyInfoType);
		}

		// Holds ids collected both in the first loop and in the one above. It is left out when no
		// id was collected.
		if (str_sigIds != null && !str_sigIds.equals("")) {
			obj_contentVerifyInfo.setReason(str_sigIds);
		}

		com.dalvovia.adss.protocol.dss.peppol.ObjectFactory obj_objectFactory = new com.dalvovia.adss.protocol.dss.peppol.ObjectFactory();
		JAXBElement obj_jaxbElementContentVerifyInfo = obj_objectFactory.createContentVerifyInfo(obj_contentVerifyInfo);
		obj_optionalOutput.getAny().add(obj_jaxbElementContentVerifyInfo);

		Hashtable obj_htRespondWith = a_objVerificationRequestVO.getRespondWith();
		m_objLogManager.logDebug("RespondWith : " + obj_htRespondWith);

		// The table may be null or empty; then no time, identity, upgrade or report elements are
		// added.
		if (obj_htRespondWith != null && obj_htRespondWith.size() > 0) {
			if (obj_htRespondWith.containsKey("RETURN_VERIFICATION_TIME_INFO")) {
				try {

					GregorianCalendar obj_calender = new GregorianCalendar();
					VerificationTimeInfoType obj_verificationTimeInfoType = new VerificationTimeInfoType();
					if (obj_verificationResponseVO.getSignatureVerificationTime() != null) {
						// The XML calendar is built from the calendar's fields before the calendar
						// is reused for the current time, so the verification time is not
						// overwritten.
						obj_calender.setTime(obj_verificationResponseVO.getSignatureVerificationTime());
						XMLGregorianCalendar obj_xmlGregorianCalendar = DatatypeFactory.newInstance()
								.newXMLGregorianCalendar(obj_calender);
						obj_verificationTimeInfoType.setVerificationTime(obj_xmlGregorianCalendar);
					}

					obj_calender.setTime(new Date());
					XMLGregorianCalendar obj_xmlCalendarAdditionalTime = DatatypeFactory.newInstance()
							.newXMLGregorianCalendar(obj_calender);
					// the current server time
					AdditionalTimeInfoType obj_AdditionalTimeInfoType = new AdditionalTimeInfoType();
					obj_AdditionalTimeInfoType.setValue(obj_xmlCalendarAdditionalTime);
					obj_verificationTimeInfoType.getAdditionalTimeInfo().add(obj_AdditionalTimeInfoType);

					ObjectFactory obj_ObjectFactory = new ObjectFactory();
					JAXBElement obj_jaxbVerificationTimeInfo = obj_ObjectFactory
							.createVerificationTimeInfo(obj_verificationTimeInfoType);
					obj_optionalOutput.getAny().add(obj_jaxbVerificationTimeInfo);
				} catch (Exception ex) {
					m_objLogManager.logException(ex.getMessage(), ex);
				}
			}
			if (obj_htRespondWith.containsKey("RETURN_SIGNING_TIME_INFO")) {
				try {
					GregorianCalendar obj_calender = new GregorianCalendar();
					// No SigningTimeInfo element is added when the signing time is unknown.
					if (obj_verificationResponseVO.getSigningTime() != null) {
						obj_calender.setTime(obj_verificationResponseVO.getSigningTime());
						// the signing time provided by the signer
						XMLGregorianCalendar obj_xmlGregorianCalendar = DatatypeFactory.newInstance()
								.newXMLGregorianCalendar(obj_calender);
						SigningTimeInfoType obj_signingTimeInfo = new SigningTimeInfoType();
						obj_signingTimeInfo.setSigningTime(obj_xmlGregorianCalendar);

						ObjectFactory obj_ObjectFactory = new ObjectFactory();
						JAXBElement obj_jaxbSigningTimeInfo = obj_ObjectFactory
								.createSigningTimeInfo(obj_signingTimeInfo);
						obj_optionalOutput.getAny().add(obj_jaxbSigningTimeInfo);
					}
				} catch (Exception ex) {
					m_objLogManager.logException(ex.getMessage(), ex);
				}
			}
			if (obj_htRespondWith.containsKey("RETURN_SIGNER_IDENTITY")) {
				X509Certificate obj_signerCert = null;
				if (obj_verificationResponseVO.getTrustedCertificateChain() != null) {
					obj_signerCert = obj_verificationResponseVO.getTrustedCertificateChain()[0];
				} else if (obj_verificationResponseVO.getUntrustedCertificateChain() != null) {
					obj_signerCert = obj_verificationResponseVO.getUntrustedCertificateChain()[0];
				}
				if (obj_signerCert != null) {
					NameIdentifierType obj_nameIdentifierType = new NameIdentifierType();
					// For "CV" responses the issuer DN is returned as the identity, otherwise the
					// subject DN.
					if (obj_verificationResponseVO.getResponseType().equalsIgnoreCase("CV"))
						obj_nameIdentifierType.setValue(obj_signerCert.getIssuerDN().getName());
					else
						obj_nameIdentifierType.setValue(obj_signerCert.getSubjectDN().getName());
					JAXBElement obj_jaxbSignerIdentity = new ObjectFactory().createSignerIdentity(obj_nameIdentifierType);
					obj_optionalOutput.getAny().add(obj_jaxbSignerIdentity);
				}
			}

			// Upgraded and timestamped signatures are returned only when every signature passed.
			if (b_overAllStatus) {
				if (obj_htRespondWith.containsKey("RETURN_UPDATED_SIGNATURE")) {
					obj_commonBO = new ASC_CommonBO();
					// The table value is the target upgrade type. It is passed to the upgrade call
					// and echoed as the Type of UpdatedSignature.
					String updatedSignatueType = (String) obj_htRespondWith.get("RETURN_UPDATED_SIGNATURE");
					m_objLogManager.logInfo("Upgrade signature to : " + updatedSignatueType);
					byte[] obj_byteArrUpdatedSignature = null;
					// Only XAdES takes the XML path; every other type, PDF included, is upgraded
					// as CMS.
					if (a_objVerificationRequestVO.getSignatureType().equalsIgnoreCase("XAdES")) {
						try {
							byte[] obj_byteArrXmlSignature = a_objVerificationRequestVO.getSignature();
							if (obj_byteArrXmlSignature != null) {
								obj_byteArrUpdatedSignature = obj_commonBO.getXmlUpdatedSignature(
										obj_byteArrXmlSignature, updatedSignatueType, strSignatureHashAlgo);
							}
						} catch (Exception ex) {
							m_objLogManager.logException(ex.getMessage(), ex);
						}
					} else {
						try {
							byte[] obj_byteArrCmsSignature = a_objVerificationRequestVO.getSignature();
							if (obj_byteArrCmsSignature != null) {
								obj_byteArrUpdatedSignature = obj_commonBO.getCmsUpdatedSignature(
										obj_byteArrCmsSignature, updatedSignatueType, strSignatureHashAlgo);
							}
						} catch (Exception ex) {
							m_objLogManager.logException(ex.getMessage(), ex);
						}
					}
					// A null result, from a failed upgrade or an absent signature, keeps major
					// Success. It sets the upgrade-failed minor and replaces the result message
					// with the text for 42034.
					if (obj_byteArrUpdatedSignature != null) {
						Base64Signature obj_base64Sig = new Base64Signature();
						obj_base64Sig.setValue(obj_byteArrUpdatedSignature);
						SignatureObject obj_signatureObject = new SignatureObject();
						obj_signatureObject.setBase64Signature(obj_base64Sig);
						UpdatedSignatureType obj_updatedSignatureType = new UpdatedSignatureType();
						obj_updatedSignatureType.setType(updatedSignatueType);
						obj_updatedSignatureType.setSignatureObject(obj_signatureObject);
						JAXBElement obj_jaxbUpdatedSignature = new ObjectFactory()
								.createUpdatedSignature(obj_updatedSignatureType);
						obj_optionalOutput.getAny().add(obj_jaxbUpdatedSignature);
					} else {
						obj_resultSummary
								.setResultMinor("http://www.dalvovia.com/adss/xkms#SignatureUpgradationFailed");
						m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("42034"));
						InternationalStringType obj_internationString = new InternationalStringType();
						obj_internationString.setValue(ASC_ErrorMessage.getFormattedMessage("42034"));
						obj_resultSummary.setResultMessage(obj_internationString);
						obj_verifyResponse.setResult(obj_resultSummary);
					}
				}

				if (obj_htRespondWith.containsKey("RETURN_TIME_STAMPED_SIGNATURE")) {
					byte[] obj_byteArrTimeStampSignature = null;
					String strSignatureType = null;
					obj_commonBO = new ASC_CommonBO();
					m_objLogManager.logInfo("Return timestamped signature ");
					if (a_objVerificationRequestVO.getSignatureType().equalsIgnoreCase("XAdES")) {
						strSignatureType = "XAdES-T";
						try {
							byte[] obj_byteArrXmlSignature = a_objVerificationRequestVO.getSignature();
							if (obj_byteArrXmlSignature != null) {
								obj_byteArrTimeStampSignature = obj_commonBO.getXmlUpdatedSignature(
										obj_byteArrXmlSignature, "XAdES-T", strSignatureHashAlgo);
							}
						} catch (Exception ex) {
							m_objLogManager.logException(ex.getMessage(), ex);
						}
					} else {
						try {
							strSignatureType = "CAdES-T";
							byte[] obj_byteArrCmsSignature = a_objVerificationRequestVO.getSignature();
							if (obj_byteArrCmsSignature != null) {
								obj_byteArrTimeStampSignature = obj_commonBO.getCmsUpdatedSignature(
										obj_byteArrCmsSignature, "CAdES-T", strSignatureHashAlgo);
							}
						} catch (Exception ex) {
							m_objLogManager.logException(ex.getMessage(), ex);
						}
					}

					// Same failure handling as the upgrade above. If both fail, this minor and
					// message overwrite the earlier ones.
					if (obj_byteArrTimeStampSignature != null) {
						Base64Signature obj_base64TimeStampSig = new Base64Signature();
						obj_base64TimeStampSig.setValue(obj_byteArrTimeStampSignature);
						obj_base64TimeStampSig.setType(strSignatureType);
						SignatureObject obj_TimeStampSignatureObject = new SignatureObject();
						obj_TimeStampSignatureObject.setBase64Signature(obj_base64TimeStampSig);
						UpdatedSignatureType obj_TimeStampSignatureType = new UpdatedSignatureType();
						obj_TimeStampSignatureType.setType("TimeStamp");
						obj_TimeStampSignatureType.setSignatureObject(obj_TimeStampSignatureObject);
						JAXBElement obj_jaxbTimeStampSignature = new ObjectFactory()
								.createTimestampedSignature(obj_TimeStampSignatureType);
						obj_optionalOutput.getAny().add(obj_jaxbTimeStampSignature);
					} else {
						obj_resultSummary
								.setResultMinor("http://www.dalvovia.com/adss/xkms#SignatureUpgradationFailed");
						m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("42034"));
						InternationalStringType obj_internationString = new InternationalStringType();
						obj_internationString.setValue(ASC_ErrorMessage.getFormattedMessage("42034"));
						obj_resultSummary.setResultMessage(obj_internationString);
						obj_verifyResponse.setResult(obj_resultSummary);
					}
				}
			}
			if (obj_htRespondWith.containsKey("RETURN_VERIFICATION_REPORT")) {
				m_objLogManager.logInfo("Returning verification report");
				// The table value for this key must be an ASC_VerificationReportVO; the cast
				// throws otherwise.
				ASC_VerificationReportVO obj_verificationReportVO = (ASC_VerificationReportVO) obj_htRespondWith
						.get("RETURN_VERIFICATION_REPORT");
				m_objLogManager.logInfo("Report detail level : " + obj_verificationReportVO.getReportDetailLevel());
				JAXBElement<VerificationReportType> obj_verificationReport;
				// A "CV" report is built from the first response only; any other type covers all
				// responses.
				if (obj_verificationResponseVO.getResponseType().equalsIgnoreCase("CV")) {
					obj_verificationReport = getCertificateVerificationReport(a_objVerificationRequestVO,
							obj_verificationResponseVO, obj_verificationReportVO);
					obj_optionalOutput.getAny().add(obj_verificationReport);
				} else {
					obj_verificationReport = getVerificationReport(a_objVerificationRequestVO,
							a_lstVerificationResponseVO, obj_verificationReportVO);
					obj_optionalOutput.getAny().add(obj_verificationReport);
				}
			}
		}
		obj_verifyResponse.setOptionalOutputs(obj_optionalOutput);
		JAXBElement<ResponseBaseType> obj_jaxbVerifyResponse = new ObjectFactory()
				.createVerifyResponse(obj_verifyResponse);
		Document obj_docVerifyResponse = null;
		try {
			// If building the document fails, a SOAP fault with code "Server" is returned instead
			// of a partial response.
			obj_docVerifyResponse = ValidateResponse(obj_jaxbVerifyResponse, a_objJaxbContext);
		} catch (Exception ex) {
			m_objLogManager.logException("Failed to create verification response", ex);
			return generateSoapFault("Server", "Failed to create verification response");
		}

		return obj_docVerifyResponse;
	}
}
