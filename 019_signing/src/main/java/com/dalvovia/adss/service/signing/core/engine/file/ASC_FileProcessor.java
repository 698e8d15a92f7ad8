/*
 * Produces a file signature in PKCS7, CMS or CAdES form from the document in a signing request, a
 * private key and a signer certificate chain, and reports the outcome in a fresh response object.
 * The signature type comes from the request's signature form when it maps to a known CAdES level,
 * and otherwise from the signing profile; that type selects one of three signing managers. For
 * CAdES, a base signature is made first, and then each higher level listed by
 * getSignatureTypesToCreate is added in order on the same manager. The result is re-encoded after
 * each added level. Failures inside the signing steps return a FAILED response carrying an error
 * code instead of propagating.
 */
package com.dalvovia.adss.service.signing.core.engine.file;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.service.common.sig.ASC_CAdESSigningManager;
import com.dalvovia.adss.service.signing.alerts.ASC_SigningAlertManager;
import com.dalvovia.adss.service.signing.core.engine.vo.ASC_SigningRequestVO;
import com.dalvovia.adss.service.signing.core.engine.vo.ASC_SigningResponseVO;
import com.dalvovia.adss.service.signing.vo.ASC_SigningProfileAttributeVO;
import com.dalvovia.adss.service.signing.vo.ASC_SigningProfileVO;
import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.pkcs.pkcs7.ContentInfo;
import iaik.pkcs.pkcs7.SignedData;
import iaik.x509.X509Certificate;

import java.security.PrivateKey;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class signs files as PKCS7, CMS or CAdES signatures according to the
 * signing request and signing profile.
 */
public class ASC_FileProcessor {

	/**
	 * Request and profile are set once by the constructor and read by every call to sign, so both
	 * must be non-null before sign is called.
	 */
	private ASC_SigningRequestVO m_objSigningRequestVO;
	private ASC_SigningProfileVO m_objSigningProfileVO;
	/**
	 * Replaced by a new object at the start of each sign call; it is the value sign returns.
	 */
	private ASC_SigningResponseVO m_objSigningResponseVO;
	private ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());
	/**
	 * Passed to the CAdES manager. sign sets it to true but never back to false, so once one call
	 * enables it, it stays enabled for later calls on the same instance.
	 */
	private boolean b_allowSignatureConversion = false;

	private void initSigningResources() {

	}

	/**
	 * This method constructs ASC_FileProcessor object
	 * 
	 * @param a_objSigningRequestVO
	 *            : ASC_SigningRequestVO
	 * @param a_objSigningProfileVO
	 *            : ASC_SigningProfileVO
	 */
	public ASC_FileProcessor(ASC_SigningRequestVO a_objSigningRequestVO, ASC_SigningProfileVO a_objSigningProfileVO) {
		// Only references are stored here; any later change the caller makes to these objects is
		// seen by sign.
		m_objSigningRequestVO = a_objSigningRequestVO;
		m_objSigningProfileVO = a_objSigningProfileVO;
		initSigningResources();
	}

	/**
	 * This method performs the signing process for the supported signature
	 * formats.
	 * 
	 * @return m_objSigningResponseVO : ASC_SigningResponseVO - signing status
	 *         and signature
	 */
	public ASC_SigningResponseVO sign(PrivateKey a_objPrivateKey, X509Certificate[] a_certSignerChain) {
		// Request id, profile id and document type are copied in before any signing step, so even
		// FAILED responses carry them.
		m_objSigningResponseVO = new ASC_SigningResponseVO();
		m_objSigningResponseVO.setRequestId(m_objSigningRequestVO.getRequestId());
		m_objSigningResponseVO.setProfileId(m_objSigningRequestVO.getProfileId());
		m_objSigningResponseVO.setDocType(m_objSigningRequestVO.getDocType());

		ASC_SigningProfileAttributeVO obj_signProfAttr = null;
		byte[] byte_arrSignature = null;
		boolean b_success = false;

		String str_signatureConversion = m_objSigningProfileVO.getSignatureConversion();

		// Only the text TRUE, in any letter case, enables conversion from the profile; null or any
		// other value leaves the flag unchanged.
		if (str_signatureConversion != null && str_signatureConversion.equalsIgnoreCase("TRUE")) {
			b_allowSignatureConversion = true;
			m_objLogManager.logDebug("Signature conversion enabled : " + b_allowSignatureConversion);
		}

		String strSignatureType = null;

		// A signature form in the request takes priority over the profile type, but only when
		// convertSigTypeToInternalStandard recognises it.
		if (m_objSigningRequestVO.getSignatureForm() != null) {
			/*
			 * Signature Form parameter is send in Request so we use this
			 * parameter to determine signature type
			 */
			strSignatureType = convertSigTypeToInternalStandard(m_objSigningRequestVO.getSignatureForm());

			// A null result means the form was not one of the known AdES URNs, so the else branch
			// falls back to the profile type as if no form had been sent.
			if (strSignatureType != null) {
				if (strSignatureType != null && !strSignatureType.equals("FILE_SIG")
						&& !strSignatureType.equals("FILE_SIG_PKCS7")) {
					m_objLogManager.logInfo("Convert sigature to extended format using request paramter : "
							+ strSignatureType);
				}

				/*
				 * If ES-X requested than create ES-X Type1 signature by default
				 */
				if (strSignatureType.equalsIgnoreCase("FILE_SIG_CADES_X")) {
					// Example: a request form ending in ES-X maps to FILE_SIG_CADES_X, which
					// becomes FILE_SIG_CADES_X_TYPE1 here. getSignatureTypesToCreate then returns
					// T, C and X_TYPE1, so three levels are added.
					strSignatureType = "FILE_SIG_CADES_X_TYPE1";
				}

				// A recognised request form always allows conversion, whatever the profile's
				// signature conversion setting says.
				b_allowSignatureConversion = true;
			} else {
				// The profile type is used unconverted, so a profile value of FILE_SIG_CADES_X is
				// not turned into TYPE1 here.
				strSignatureType = m_objSigningProfileVO.getType();

				if (strSignatureType != null && !strSignatureType.equals("FILE_SIG")
						&& !strSignatureType.equals("FILE_SIG_PKCS7")) {
					m_objLogManager.logInfo("Convert sigature to extended format using signing profile paramter : "
							+ strSignatureType);
				}
			}

		} else /* Signature form parameter is null in request */
		{
			/*
			 * Signature type is retrieved from signing profile
			 */
			strSignatureType = m_objSigningProfileVO.getType();

			if (strSignatureType != null && !strSignatureType.equals("FILE_SIG")
					&& !strSignatureType.equals("FILE_SIG_PKCS7")) {
				m_objLogManager.logInfo("Convert sigature to extended format using signing profile paramter : "
						+ strSignatureType);
			}
		}

		try {
			// This lookup sits inside the try, so a missing DOCUMENT_SIGNATURE_RELATIONSHIP
			// attribute, or a null signature type at the checks below, ends in the catch with
			// error 41046.
			obj_signProfAttr = (ASC_SigningProfileAttributeVO) m_objSigningRequestVO.getProfileAttributes()
					.get("DOCUMENT_SIGNATURE_RELATIONSHIP");
			String str_docSigRelationship = obj_signProfAttr.getAttributeValue();

			// This match is exact and case-sensitive, while the FILE_SIG check below ignores case.
			if (strSignatureType.equals("FILE_SIG_PKCS7")) {
				m_objLogManager.logInfo("Creating PkCS7 signature");

				SignedData obj_signedData = null;

				ASC_Pkcs7SigningManager obj_pkcs7SigningManager = new ASC_Pkcs7SigningManager(
						m_objSigningRequestVO.getDocument(), str_docSigRelationship,
						m_objSigningProfileVO.getDigestAlgorithm());

				// The manager reports failure through its boolean result, which is turned into
				// error 41008 without encoding anything.
				b_success = obj_pkcs7SigningManager.sign(a_objPrivateKey, a_certSignerChain);

				if (!b_success) {
					m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("41008"));
					m_objSigningResponseVO.setResponseStatus("FAILED");
					m_objSigningResponseVO.setErrorCode("41008");
					m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41008"));
					return m_objSigningResponseVO;
				}

				obj_signedData = obj_pkcs7SigningManager.getSignedData();
				// The SignedData is wrapped in a PKCS7 ContentInfo so the returned bytes are a
				// complete ContentInfo structure, not bare SignedData.
				ContentInfo obj_contentInfo = new ContentInfo(obj_signedData);
				byte_arrSignature = obj_contentInfo.toByteArray();

				m_objSigningResponseVO.setSignatureType("PKCS7");

				m_objLogManager.logInfo("PkCS7 signature created");

			} else if (strSignatureType.equalsIgnoreCase("FILE_SIG")) {

				iaik.cms.SignedData obj_signedData = null;

				m_objLogManager.logInfo("Creating CMS signature");

				// Same flow as the PKCS7 branch, but it uses the IAIK CMS classes and error 41054.
				ASC_CmsSigningManager obj_cmsSigningManager = new ASC_CmsSigningManager(
						m_objSigningRequestVO.getDocument(), str_docSigRelationship,
						m_objSigningProfileVO.getDigestAlgorithm());

				b_success = obj_cmsSigningManager.sign(a_objPrivateKey, a_certSignerChain);

				if (!b_success) {
					m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("41054"));
					m_objSigningResponseVO.setResponseStatus("FAILED");
					m_objSigningResponseVO.setErrorCode("41054");
					m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41054"));
					return m_objSigningResponseVO;
				}

				obj_signedData = obj_cmsSigningManager.getSignedData();
				iaik.cms.ContentInfo obj_contentInfo = new iaik.cms.ContentInfo(obj_signedData);
				byte_arrSignature = obj_contentInfo.toByteArray();

				m_objSigningResponseVO.setSignatureType("CMS");
				m_objLogManager.logInfo("CMS signature created");

			} else if (strSignatureType.contains("CADES")) {
				iaik.cms.SignedData obj_signedData = null;

				// The base signature is built first, whatever the requested level. Higher levels
				// are layered onto it in the loop below.
				m_objLogManager.logDebug("Creating CAdES-BES signature");
				ASC_CAdESSigningManager obj_cadesSigningManager = new ASC_CAdESSigningManager(
						m_objSigningRequestVO.getDocument(), str_docSigRelationship);

				obj_cadesSigningManager.setLogManager(m_objLogManager);
				obj_cadesSigningManager.setDigestAlgorithm(m_objSigningProfileVO.getDigestAlgorithm());
				// All options are set on the manager before sign, because sign builds the base
				// signature from them.
				obj_cadesSigningManager.setSignatureConversionAllow(b_allowSignatureConversion);
				obj_cadesSigningManager
						.setCadesSignatureProductionPlace(m_objSigningRequestVO.getCadesSignatureProductionPlace());
				obj_cadesSigningManager.setRequiredSignatureType(strSignatureType);
				obj_cadesSigningManager.setCadesSignerRole(m_objSigningRequestVO.getCadesSignerRole());
				obj_cadesSigningManager.setCadesDocumentFormat(m_objSigningRequestVO.getCadesDcoumentFormat());
				// Signing time and content time stamp are chosen per request, not taken from the
				// profile.
				obj_cadesSigningManager.addSigningTime(m_objSigningRequestVO.isSigningTimeRequired());
				obj_cadesSigningManager.addContentTimeStamp(m_objSigningRequestVO.isContentTimeStampRequired());
				obj_cadesSigningManager
						.addCommitmentTypeIndication(m_objSigningRequestVO.getCadesCommitmentTypeIndication());
				obj_cadesSigningManager.setSignatureGracePeriod(m_objSigningProfileVO.getSignatureGracePeriod());

				// Policy OID, URI and user notice are passed only when the profile enables an
				// explicit policy; otherwise the manager's own defaults stay in place.
				if (m_objSigningProfileVO.isExplicityPolicyEnabled()) {
					obj_cadesSigningManager.setSignaturePolicyEnabled(true);
					obj_cadesSigningManager.setSignaturePolicyOID(m_objSigningProfileVO.getExplicitPolicyOID());
					obj_cadesSigningManager.setSignaturePolicyURI(m_objSigningProfileVO.getExplicitPolicySpURI());
					obj_cadesSigningManager
							.setSignaturePolicyUserNotice(m_objSigningProfileVO.getExplicitPolicySpUserNotice());
				}

				b_success = obj_cadesSigningManager.sign(a_objPrivateKey, a_certSignerChain);

				if (!b_success) {
					m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("41055"));
					m_objSigningResponseVO.setResponseStatus("FAILED");
					m_objSigningResponseVO.setErrorCode("41055");
					m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41055"));
					return m_objSigningResponseVO;
				}

				obj_signedData = obj_cadesSigningManager.getSignedData();
				iaik.cms.ContentInfo obj_contentInfo = new iaik.cms.ContentInfo(obj_signedData);
				// This encoding is the result if no higher level is added, or if a tolerated
				// revocation failure stops later levels from changing it.
				byte_arrSignature = obj_contentInfo.toByteArray();
				m_objSigningResponseVO.setSignatureType("CMS");

				// For the CAdES types that getSignatureTypesToCreate does not list, it returns an
				// empty vector, and the loop adds nothing.
				Vector<String> obj_vSignatureTypes = getSignatureTypesToCreate(strSignatureType);

				if (obj_vSignatureTypes != null) {
					Iterator obj_itSigType = obj_vSignatureTypes.iterator();
					while (obj_itSigType.hasNext()) {
						// The levels arrive in build order, and each one relies on the manager
						// already holding the result of the previous one.
						String str_signatureType = (String) obj_itSigType.next();

						/*
						 * Creating T level signature
						 */
						if (str_signatureType.equals("FILE_SIG_CADES_T")) {
							m_objLogManager.logDebug("Creating CAdES-T signature");

							obj_cadesSigningManager
									.setTimeStampingAuthIds(m_objSigningProfileVO.getTimeStampingAuthIds());
							// The T level adds a time stamp to the base SignedData, using the time
							// stamping authorities set from the profile on the line above.
							b_success = obj_cadesSigningManager.addTimeStamp(obj_signedData, 0);

							if (!b_success) {
								// The exception is thrown and caught at once, so the failure is
								// logged with a stack trace through logException before the alert
								// and the 41050 response.
								try {
									throw new Exception("Failed to create CAdES-T signature");
								} catch (Exception ex) {
									m_objLogManager.logException(ex.getMessage(), ex);

									ASC_SigningAlertManager.sendTimeStampingErrorAlert("Signing",
											"Failed to timeStamp. " + obj_cadesSigningManager.getErrorReason(),
											new Date(), m_objSigningRequestVO.getRequestorId());

									m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("41050",
											obj_cadesSigningManager.getErrorReason()));

									m_objSigningResponseVO.setResponseStatus("FAILED");
									m_objSigningResponseVO.setErrorCode("41050");
									m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41050",
											obj_cadesSigningManager.getErrorReason()));
									return m_objSigningResponseVO;
								}
							}

							// The signed data is fetched again from the manager, which holds the
							// updated structure, and re-encoded so the response reflects this
							// level.
							obj_signedData = obj_cadesSigningManager.getSignedData();
							obj_contentInfo = new iaik.cms.ContentInfo(obj_signedData);
							byte_arrSignature = obj_contentInfo.toByteArray();

							m_objSigningResponseVO.setSignatureType("CMS");
						}
						/*
						 * Creating C level signature
						 */
						else if (str_signatureType.equals("FILE_SIG_CADES_C")) {
							m_objLogManager.logDebug("Creating CAdES-C signature");

							// Each level starts from the manager's current SignedData, which
							// already includes the levels added before it.
							obj_signedData = obj_cadesSigningManager.getSignedData();

							b_success = obj_cadesSigningManager.addCertificateAndRevocationReferences(obj_signedData, 0);

							if (!b_success) {
								// This attribute decides whether missing revocation data is fatal.
								// When it is not TRUE, the loop goes on, and the signature bytes
								// keep the encoding from the previous level. If the attribute is
								// absent, the call below throws and the catch returns 41046.
								obj_signProfAttr = (ASC_SigningProfileAttributeVO) m_objSigningRequestVO
										.getProfileAttributes().get("ERROR_ON_REVOCATION_INFO_UNAVAILABLE");

								m_objLogManager
										.logInfo("Failed to create CAdES-C signature. " + obj_cadesSigningManager.getErrorReason());

								if ("TRUE".equalsIgnoreCase(obj_signProfAttr.getAttributeValue())) {
									ASC_SigningAlertManager.sendRevocationErrorAlert("Signing",
											"Failed to create CAdES-C signature. " + obj_cadesSigningManager.getErrorReason(),
											new Date(), m_objSigningRequestVO.getRequestId(),
											m_objSigningRequestVO.getRequestorId(),
											m_objSigningRequestVO.getCertificateAlias());

									m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("41059",
											obj_cadesSigningManager.getErrorReason()));

									m_objSigningResponseVO.setResponseStatus("FAILED");

									String str_errorReason = obj_cadesSigningManager.getErrorReason();

									// The error code becomes 41070 when the reason mentions a
									// grace period, but the message is always built from the 41059
									// text.
									if (str_errorReason != null && str_errorReason.contains("grace period")) {
										m_objSigningResponseVO.setErrorCode("41070");
									} else {
										m_objSigningResponseVO.setErrorCode("41059");
									}

									m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41059",
											str_errorReason));
									return m_objSigningResponseVO;
								}
							} else {
								obj_signedData = obj_cadesSigningManager.getSignedData();
								obj_contentInfo = new iaik.cms.ContentInfo(obj_signedData);
								byte_arrSignature = obj_contentInfo.toByteArray();

								m_objSigningResponseVO.setSignatureType("CMS");
							}
						}
						/*
						 * Creating X level signature
						 */
						else if (str_signatureType.equals("FILE_SIG_CADES_X_TYPE1")
								|| str_signatureType.equals("FILE_SIG_CADES_X_TYPE2")) {
							m_objLogManager.logDebug("CADES_X_SIGNATURE_TYPE : '" + str_signatureType + "'");

							obj_signedData = obj_cadesSigningManager.getSignedData();

							// TYPE1 time-stamps the signature together with its references, while
							// TYPE2 time-stamps only the references.
							if (str_signatureType.equalsIgnoreCase("FILE_SIG_CADES_X_TYPE1")) {
								m_objLogManager.logDebug(str_signatureType + " signature computation");

								b_success = obj_cadesSigningManager.addSigAndRefsOnlyTimeStamp(obj_signedData);
							} else if (str_signatureType.equalsIgnoreCase("FILE_SIG_CADES_X_TYPE2")) {
								m_objLogManager.logDebug(str_signatureType + " signature computation");

								b_success = obj_cadesSigningManager.addRefsOnlyTimeStamp(obj_signedData);
							}

							// Unlike the C and X-L levels, an X time stamp failure is always
							// fatal; ERROR_ON_REVOCATION_INFO_UNAVAILABLE is not consulted.
							if (!b_success) {
								m_objLogManager.logInfo(
										"Failed to create CAdES-X Type signature. " + obj_cadesSigningManager.getErrorReason());

								m_objSigningResponseVO.setResponseStatus("FAILED");

								String str_errorReason = obj_cadesSigningManager.getErrorReason();
								if (str_errorReason != null && str_errorReason.contains("grace period")) {
									m_objSigningResponseVO.setErrorCode("41070");
								} else {
									m_objSigningResponseVO.setErrorCode("41059");
								}

								m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41059",
										str_errorReason));
								return m_objSigningResponseVO;
							}

							obj_signedData = obj_cadesSigningManager.getSignedData();
							obj_contentInfo = new iaik.cms.ContentInfo(obj_signedData);
							byte_arrSignature = obj_contentInfo.toByteArray();

							m_objSigningResponseVO.setSignatureType("CMS");
						}
						/*
						 * Creating X-L level signature
						 */
						else if (str_signatureType.equals("FILE_SIG_CADES_X_L")) {
							obj_signedData = obj_cadesSigningManager.getSignedData();

							// Adds revocation values on top of the references added at the C
							// level. A failure here is fatal only when
							// ERROR_ON_REVOCATION_INFO_UNAVAILABLE is TRUE.
							b_success = obj_cadesSigningManager.addRevocationInformation(obj_signedData, 0);

							if (!b_success) {
								obj_signProfAttr = (ASC_SigningProfileAttributeVO) m_objSigningRequestVO
										.getProfileAttributes().get("ERROR_ON_REVOCATION_INFO_UNAVAILABLE");

								m_objLogManager.logInfo("Creating CAdES-X-L signature");

								if ("TRUE".equalsIgnoreCase(obj_signProfAttr.getAttributeValue())) {
									ASC_SigningAlertManager.sendRevocationErrorAlert("Signing",
											"Failed to create CAdES-X-L signature. " + obj_cadesSigningManager.getErrorReason(),
											new Date(), m_objSigningRequestVO.getRequestId(),
											m_objSigningRequestVO.getRequestorId(),
											m_objSigningRequestVO.getCertificateAlias());

									m_objLogManager.logInfo(
											"Failed to create CAdES-X-L signature. " + obj_cadesSigningManager.getErrorReason());

									m_objSigningResponseVO.setResponseStatus("FAILED");

									String str_errorReason = obj_cadesSigningManager.getErrorReason();
									if (str_errorReason != null && str_errorReason.contains("grace period")) {
										m_objSigningResponseVO.setErrorCode("41070");
									} else {
										m_objSigningResponseVO.setErrorCode("41059");
									}

									m_objSigningResponseVO
											.setMessage(ASC_ErrorMessage.getFormattedMessage("41059", str_errorReason));
									return m_objSigningResponseVO;
								}
							} else {
								obj_signedData = obj_cadesSigningManager.getSignedData();
								obj_contentInfo = new iaik.cms.ContentInfo(obj_signedData);
								byte_arrSignature = obj_contentInfo.toByteArray();
								m_objSigningResponseVO.setSignatureType("CMS");
							}
						}
						/*
						 * Creating A level signature
						 */
						else if (str_signatureType.equals("FILE_SIG_CADES_A")) {
							m_objLogManager.logDebug("Creating CAdES-A signature");

							obj_signedData = obj_cadesSigningManager.getSignedData();
							// The archive time stamp goes on last, over all earlier levels. A
							// failure always returns 41061.
							b_success = obj_cadesSigningManager.addArchiveTimeStamp(obj_signedData, 0);

							if (b_success) {
								obj_signedData = obj_cadesSigningManager.getSignedData();
								obj_contentInfo = new iaik.cms.ContentInfo(obj_signedData);
								byte_arrSignature = obj_contentInfo.toByteArray();
								m_objSigningResponseVO.setSignatureType("CMS");
							} else {
								m_objLogManager.logInfo("Failed to create CAdES-A signature. " + obj_cadesSigningManager.getErrorReason());

								m_objSigningResponseVO.setResponseStatus("FAILED");
								m_objSigningResponseVO.setErrorCode("41061");
								m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41061",
										obj_cadesSigningManager.getErrorReason()));
								return m_objSigningResponseVO;
							}
						}
					}
				}
			}

			// Reached when every level succeeded or a revocation failure was tolerated. The status
			// is SUCCESS even if the bytes stop below the requested level.
			m_objSigningResponseVO.setResponseStatus("SUCCESS");
			m_objSigningResponseVO.setMessage("File signing has been done successfully");
			m_objSigningResponseVO.setSignature(byte_arrSignature);
			// The same encoded bytes are returned as both signature and signed document; what they
			// contain is decided by the document signature relationship given to the managers.
			m_objSigningResponseVO.setSignedDocument(byte_arrSignature);

		} catch (Exception ex) {
			// Any exception from the signing steps, including the null lookups above, becomes a
			// FAILED response with code 41046 and the exception message.
			m_objLogManager.logException(ex.getMessage(), ex);
			m_objSigningResponseVO.setResponseStatus("FAILED");
			m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("41046", ex.getMessage()));
			m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41046", ex.getMessage()));
			m_objSigningResponseVO.setErrorCode("41046");
		}
		return m_objSigningResponseVO;
	}

	/*
	 * Returns the ordered list of signature levels to add on top of the base
	 * CAdES signature for the given signature type
	 */
	private Vector<String> getSignatureTypesToCreate(String a_strSignatureType) {

		// Stays null only for a null argument. Any other value gets a vector, and it is empty when
		// no case below matches.
		Vector<String> obj_signatureType = null;

		if (a_strSignatureType != null) {
			obj_signatureType = new Vector<String>();

			// Each check is an exact, case-sensitive equals on a distinct constant, so at most one
			// block adds entries. The order within a block is the order in which levels are built.
			if (a_strSignatureType.equals("FILE_SIG_CADES_T")) {
				obj_signatureType.add("FILE_SIG_CADES_T");
			}

			if (a_strSignatureType.equals("FILE_SIG_CADES_C")) {
				obj_signatureType.add("FILE_SIG_CADES_T");
				obj_signatureType.add("FILE_SIG_CADES_C");
			}

			if (a_strSignatureType.equals("FILE_SIG_CADES_X_TYPE1")) {
				obj_signatureType.add("FILE_SIG_CADES_T");
				obj_signatureType.add("FILE_SIG_CADES_C");
				obj_signatureType.add("FILE_SIG_CADES_X_TYPE1");
			}

			if (a_strSignatureType.equals("FILE_SIG_CADES_X_TYPE2")) {
				obj_signatureType.add("FILE_SIG_CADES_T");
				obj_signatureType.add("FILE_SIG_CADES_C");
				obj_signatureType.add("FILE_SIG_CADES_X_TYPE2");
			}

			// X_L without a type suffix adds no X time stamp: T, then C, then revocation values.
			if (a_strSignatureType.equals("FILE_SIG_CADES_X_L")) {
				obj_signatureType.add("FILE_SIG_CADES_T");
				obj_signatureType.add("FILE_SIG_CADES_C");
				obj_signatureType.add("FILE_SIG_CADES_X_L");
			}

			// Example: FILE_SIG_CADES_X_L_TYPE1 yields four steps, T, C, X_TYPE1 and X_L, so the X
			// time stamp comes before the revocation values.
			if (a_strSignatureType.equals("FILE_SIG_CADES_X_L_TYPE1")) {
				obj_signatureType.add("FILE_SIG_CADES_T");
				obj_signatureType.add("FILE_SIG_CADES_C");
				obj_signatureType.add("FILE_SIG_CADES_X_TYPE1");
				obj_signatureType.add("FILE_SIG_CADES_X_L");
			}

			if (a_strSignatureType.equals("FILE_SIG_CADES_X_L_TYPE2")) {
				obj_signatureType.add("FILE_SIG_CADES_T");
				obj_signatureType.add("FILE_SIG_CADES_C");
				obj_signatureType.add("FILE_SIG_CADES_X_TYPE2");
				obj_signatureType.add("FILE_SIG_CADES_X_L");
			}

			// Plain A follows the X_L path without any X time stamp, giving T, C, X_L and then the
			// archive time stamp.
			if (a_strSignatureType.equals("FILE_SIG_CADES_A")) {
				obj_signatureType.add("FILE_SIG_CADES_T");
				obj_signatureType.add("FILE_SIG_CADES_C");
				obj_signatureType.add("FILE_SIG_CADES_X_L");
				obj_signatureType.add("FILE_SIG_CADES_A");
			}

			// The A variants with a type suffix insert the matching X time stamp after C, giving
			// five steps in all.
			if (a_strSignatureType.equals("FILE_SIG_CADES_A_TYPE1")) {
				obj_signatureType.add("FILE_SIG_CADES_T");
				obj_signatureType.add("FILE_SIG_CADES_C");
				obj_signatureType.add("FILE_SIG_CADES_X_TYPE1");
				obj_signatureType.add("FILE_SIG_CADES_X_L");
				obj_signatureType.add("FILE_SIG_CADES_A");
			}

			if (a_strSignatureType.equals("FILE_SIG_CADES_A_TYPE2")) {
				obj_signatureType.add("FILE_SIG_CADES_T");
				obj_signatureType.add("FILE_SIG_CADES_C");
				obj_signatureType.add("FILE_SIG_CADES_X_TYPE2");
				obj_signatureType.add("FILE_SIG_CADES_X_L");
				obj_signatureType.add("FILE_SIG_CADES_A");
			}

		}

		return obj_signatureType;

	}

	/**
	 * Maps an AdES form URN from the request to the internal type name, ignoring case. Only forms
	 * from ES-T upward are listed, so a request form cannot select PKCS7, CMS or a base CAdES
	 * signature. ES-X maps to a bare FILE_SIG_CADES_X, which sign replaces with TYPE1.
	 */
	public String convertSigTypeToInternalStandard(String a_strSignatureType) {
		String strSigType = null;

		/*
		 * Convert requested signature type to internal used signature type
		 */
		if ("urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-T".equalsIgnoreCase(a_strSignatureType))
			strSigType = "FILE_SIG_CADES_T";
		else if ("urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-C".equalsIgnoreCase(a_strSignatureType))
			strSigType = "FILE_SIG_CADES_C";
		else if ("urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-X".equalsIgnoreCase(a_strSignatureType))
			strSigType = "FILE_SIG_CADES_X";
		else if ("urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-X-Type1".equalsIgnoreCase(a_strSignatureType))
			strSigType = "FILE_SIG_CADES_X_TYPE1";
		else if ("urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-X-Type2".equalsIgnoreCase(a_strSignatureType))
			strSigType = "FILE_SIG_CADES_X_TYPE2";
		else if ("urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-X-L".equalsIgnoreCase(a_strSignatureType))
			strSigType = "FILE_SIG_CADES_X_L";
		else if ("urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-X-L-Type1".equalsIgnoreCase(a_strSignatureType))
			strSigType = "FILE_SIG_CADES_X_L_TYPE1";
		else if ("urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-X-L-Type2".equalsIgnoreCase(a_strSignatureType))
			strSigType = "FILE_SIG_CADES_X_L_TYPE2";
		else if ("urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-A".equalsIgnoreCase(a_strSignatureType))
			strSigType = "FILE_SIG_CADES_A";
		else if ("urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-A-Type1".equalsIgnoreCase(a_strSignatureType))
			strSigType = "FILE_SIG_CADES_A_TYPE1";
		else if ("urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-A-Type2".equalsIgnoreCase(a_strSignatureType))
			strSigType = "FILE_SIG_CADES_A_TYPE2";
		// Returns null for a null or unrecognised form; equalsIgnoreCase with a null argument
		// returns false, so null input falls through every check.
		return strSigType;
	}
}
