/*
 * Turns one verification request into a list of responses: one per certificate check or checked
 * signature, plus error responses for failures. process resets the shared response list, picks a
 * path, and each path appends to that list. validateCertificate adds a CV response. The signature
 * paths build a per-signature request with getSignatureRequest and pass it to validateSignature,
 * which runs an ASC_SignatureValidator and appends its response. Failures found before a signature
 * can be validated become SV responses, with a message code, through addErrorResponse. getResponse
 * has a result only after process.
 */
package com.dalvovia.adss.service.verification.engine;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidatorRequestVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidatorResponseVO;
import com.dalvovia.adss.service.common.certvalidity.ASC_CertificateValidator;
import com.dalvovia.adss.service.verification.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.verification.engine.common.ASC_Util;
import com.dalvovia.adss.service.verification.engine.vo.ASC_SignatureInfoVO;
import com.dalvovia.adss.service.verification.engine.vo.ASC_VerificationRequestVO;
import com.dalvovia.adss.service.verification.engine.vo.ASC_VerificationResponseVO;
import com.dalvovia.adss.service.verification.vo.ASC_VerificationProfileVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.pdf.ASC_PdfHandler;
import com.dalvovia.common.api.pdf.vo.ASC_SignatureInfo;

import iaik.cms.SignedData;
import iaik.x509.X509Certificate;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Runs one verification request: certificate validation (CV) when a certificate to validate is
 * given, else signature verification (SV) of every signature the request holds, one
 * ASC_SignatureValidator per signature. A PDF document yields one signature per filled signature
 * field (its name is added to the request's PDF signature field names, in response order); a
 * signature list yields one per entry; a CMS signature whose content is itself a signature (CMS
 * type C and D) yields the outer and each inner signature. The signature type is computed from the
 * signature when the request names none the engine knows.
 */
public class ASC_VerificationEngine
{
	private ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_VerificationEngine.class);
	private ASC_VerificationRequestVO m_objVerificationRequestVO;
	/**
	 * Replaced by process; every path appends its responses here, in the order the signatures are
	 * handled.
	 */
	private List<ASC_VerificationResponseVO> m_lstVerificationResponseVO;

	public ASC_VerificationEngine(ASC_VerificationRequestVO a_objVerificationRequestVO)
	{
		m_objVerificationRequestVO = a_objVerificationRequestVO;
	}

	/**
	 * Builds a new response list on every call; failures are reported in the responses.
	 */
	public void process()
	{
		// A fresh list on each call, so a second process call does not repeat the first call's
		// responses.
		m_lstVerificationResponseVO = new ArrayList<ASC_VerificationResponseVO>();
		try
		{
			// A certificate to validate takes priority: any signatures in the request are then
			// ignored.
			if (m_objVerificationRequestVO.getCertificateToValidate() != null)
			{
				m_objLogManager.logInfo("Processing certificate validation request");
				validateCertificate();
				return;
			}

			List<ASC_SignatureInfoVO> lst_signatures = m_objVerificationRequestVO.getSignatures();
			// An empty signature list falls through to the single-signature path below.
			if (lst_signatures != null && lst_signatures.size() > 0)
			{
				m_objLogManager.logInfo("Number of signatures to verify : " + lst_signatures.size());
				for (ASC_SignatureInfoVO obj_signatureInfoVO : lst_signatures)
				{
					String str_signatureType = obj_signatureInfoVO.getSignatureType();
					// The per-signature request first gets the declared type, which may be null or
					// unknown; the check below replaces it.
					ASC_VerificationRequestVO obj_requestVO = getSignatureRequest(obj_signatureInfoVO.getSignature(), obj_signatureInfoVO.getContent(),
							obj_signatureInfoVO.getContentHash(), str_signatureType);
					if (!isKnownSignatureType(str_signatureType))
					{
						str_signatureType = ASC_Util.computeSignatureType(obj_requestVO);
						// Unlike the single-signature path, an uncomputable type here falls back
						// to CMS instead of giving error 42027.
						obj_requestVO.setSignatureType(str_signatureType != null ? str_signatureType : "CMS");
					}
					// The entry's own signature ID replaces the one copied from the whole request.
					obj_requestVO.setSignatureID(obj_signatureInfoVO.getSigId());
					validateSignature(obj_requestVO, null);
				}
				return;
			}

			String str_signatureType = m_objVerificationRequestVO.getSignatureType();
			// The check ignores case, so pades counts as known and is kept as sent.
			if (!isKnownSignatureType(str_signatureType))
			{
				str_signatureType = ASC_Util.computeSignatureType(m_objVerificationRequestVO);
				m_objLogManager.logInfo("Computed signature type : " + str_signatureType);
				if (str_signatureType == null)
				{
					addErrorResponse("42027");
					return;
				}
				// The computed type is stored on the whole request, so per-signature copies and
				// error responses carry it too.
				m_objVerificationRequestVO.setSignatureType(str_signatureType);
			}

			// a PDF-typed PKCS#7 sent with the hash of the signed byte ranges (as the gateway sends it) is
			// verified over that hash further on; a whole PDF is verified per signature field
			if ((str_signatureType.equalsIgnoreCase("PDF") || str_signatureType.equalsIgnoreCase("PAdES")) && m_objVerificationRequestVO.getContentHash() == null)
			{
				// Comparison ignores case, so pades is handled here too.
				verifyPdfSignatures();
			}
			else if (str_signatureType.equalsIgnoreCase("CMS_TYPE_C") || str_signatureType.equalsIgnoreCase("CMS_TYPE_D"))
			{
				// the outer signature first, then each signature held as the content of the one before
				byte[] byte_signature = m_objVerificationRequestVO.getSignature();
				// The supplied content belongs to the outer signature only; it is cleared after
				// the first pass.
				byte[] byte_content = m_objVerificationRequestVO.getContent();
				while (byte_signature != null)
				{
					validateSignature(getSignatureRequest(byte_signature, byte_content, m_objVerificationRequestVO.getContentHash(), str_signatureType), null);
					// Traced: outer S1 with supplied content S2, where S2 encapsulates document D;
					// S1 is validated over S2, then S2 over its own content, then D does not parse
					// as SignedData, so the loop ends.
					byte_signature = getInnerSignature(byte_signature, byte_content);
					// Inner signatures are verified over their own encapsulated content, so no
					// outside content is passed on.
					byte_content = null;
				}
			}
			else
			{
				validateSignature(getSignatureRequest(m_objVerificationRequestVO.getSignature(), m_objVerificationRequestVO.getContent(),
						m_objVerificationRequestVO.getContentHash(), str_signatureType), null);
			}
		}
		catch (Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
			// Responses added before the exception stay in the list, and the 42029 response
			// follows them.
			addErrorResponse("42029");
		}
	}

	/**
	 * Returns null until process has run.
	 */
	public List<ASC_VerificationResponseVO> getResponse()
	{
		return m_lstVerificationResponseVO;
	}

	/**
	 * On this path the request's signature field holds the whole PDF, which is parsed for its
	 * signature fields.
	 */
	private void verifyPdfSignatures()
	{
		byte[] byte_pdf = m_objVerificationRequestVO.getSignature();
		ASC_SignatureInfo[] obj_arrSignatureInfo = null;
		try
		{
			ASC_PdfHandler obj_pdfHandler = new ASC_PdfHandler(byte_pdf);
			obj_pdfHandler.process();
			obj_arrSignatureInfo = obj_pdfHandler.getSignaturesInfo();
		}
		catch (Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
			// 42024 when the PDF cannot be processed, 42025 when it has no filled signature field.
			addErrorResponse("42024");
			return;
		}

		if (obj_arrSignatureInfo == null || obj_arrSignatureInfo.length == 0)
		{
			addErrorResponse("42025");
			return;
		}

		m_objLogManager.logInfo("Number of PDF signatures : " + obj_arrSignatureInfo.length);
		for (ASC_SignatureInfo obj_signatureInfo : obj_arrSignatureInfo)
		{
			// Each PKCS#7 is checked with the whole PDF as content and the hash of its byte
			// ranges, under the request's type, PDF or PAdES.
			ASC_VerificationRequestVO obj_requestVO = getSignatureRequest(obj_signatureInfo.getPKCS7(), byte_pdf, obj_signatureInfo.getContentHash(),
					m_objVerificationRequestVO.getSignatureType());
			obj_requestVO.setDefaultContentHash(obj_signatureInfo.getDefaultContentHash());
			obj_requestVO.setSignatureID(obj_signatureInfo.getFieldName());
			// Field names go onto the whole request in the same order as their responses are
			// added.
			m_objVerificationRequestVO.addPdfSignatureFieldName(obj_signatureInfo.getFieldName());

			// The signing time read from the PDF goes to the validator; the location is set on the
			// response object already in the list.
			ASC_VerificationResponseVO obj_responseVO = validateSignature(obj_requestVO, obj_signatureInfo.getSigningTime());
			obj_responseVO.setLocation(obj_signatureInfo.getLocation());
		}
	}

	/**
	 * The response takes respondWith from the per-signature request and is returned, so the caller
	 * can add fields to it after it is listed.
	 */
	private ASC_VerificationResponseVO validateSignature(ASC_VerificationRequestVO a_objRequestVO, Date a_dtPdfSigningTime)
	{
		ASC_SignatureValidator obj_signatureValidator = new ASC_SignatureValidator(a_objRequestVO);
		obj_signatureValidator.setPdfSigningTime(a_dtPdfSigningTime);
		obj_signatureValidator.validate();
		ASC_VerificationResponseVO obj_responseVO = obj_signatureValidator.getResponse();
		obj_responseVO.setRespondWith(a_objRequestVO.getRespondWith());
		m_lstVerificationResponseVO.add(obj_responseVO);
		return obj_responseVO;
	}

	// the signature held as the encapsulated content of the given CMS signature, or null
	private byte[] getInnerSignature(byte[] a_byteArrSignature, byte[] a_byteArrContent)
	{
		// Supplied content is preferred; otherwise the content encapsulated in the given signature
		// is used.
		try
		{
			byte[] byte_content = a_byteArrContent;
			if (byte_content == null)
			{
				byte_content = new SignedData(new ByteArrayInputStream(a_byteArrSignature)).getContent();
			}
			if (byte_content == null)
			{
				return null;
			}
			// This parse only tests that the content is itself a SignedData; its result is
			// discarded, and any parse error ends with null.
			new SignedData(new ByteArrayInputStream(byte_content));
			return byte_content;
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	private void validateCertificate() throws Exception
	{
		// The CV response is built first but listed only at the end; an exception in between
		// leaves only process's 42029 response.
		ASC_VerificationResponseVO obj_responseVO = getResponseVO("CV");
		X509Certificate obj_certificate = new X509Certificate(m_objVerificationRequestVO.getCertificateToValidate());
		ASC_VerificationProfileVO obj_verificationProfileVO = ASC_BootStrap.getVerificationProfile(m_objVerificationRequestVO.getProfileId());
		Hashtable obj_htProfileAttributes = obj_verificationProfileVO.getProfileAttributes();

		ASC_CertificateValidatorRequestVO obj_certValidatorRequestVO = new ASC_CertificateValidatorRequestVO();
		// The chain holds just the target certificate; the validator works from it and the
		// profile's trust anchors.
		obj_certValidatorRequestVO.setTargetCertificateChain(new X509Certificate[] { obj_certificate });
		obj_certValidatorRequestVO.setAllowedTaDN(obj_verificationProfileVO.getVerificationProfileTrustAnchsName());
		obj_certValidatorRequestVO.setLdapAddresses(obj_verificationProfileVO.getLdapAddresses());
		obj_certValidatorRequestVO.setHistoricalTime(m_objVerificationRequestVO.getHistoricalTime());
		// These four settings are passed only when the profile has them, otherwise the validator
		// request keeps its own defaults.
		if (obj_htProfileAttributes.get("PATH_BUILDING_SETTINGS") != null)
		{
			obj_certValidatorRequestVO.setTrustStyle((String) obj_htProfileAttributes.get("PATH_BUILDING_SETTINGS"));
		}
		if (obj_htProfileAttributes.get("PATH_DISCOVERY_ALGORITHM") != null)
		{
			obj_certValidatorRequestVO.setPathBuilderMode((String) obj_htProfileAttributes.get("PATH_DISCOVERY_ALGORITHM"));
		}
		if (obj_htProfileAttributes.get("PATH_VALIDATION_ALGORITHM") != null)
		{
			obj_certValidatorRequestVO.setPathValidationMode((String) obj_htProfileAttributes.get("PATH_VALIDATION_ALGORITHM"));
		}
		if (obj_htProfileAttributes.get("NON_LOCAL_CA_VALIDATION_POLICY") != null)
		{
			obj_certValidatorRequestVO.setNonRegisteredCaRevocationSetting(ASC_Util.getNonRegisteredCaRevocationSetting(obj_htProfileAttributes));
		}
		// the profile's policy, name and key usage settings, as the signer-chain check passes them
		obj_certValidatorRequestVO.setRequireExplicitPolicy(Boolean.valueOf((String) obj_htProfileAttributes.get("REQUIRE_EXPLICIT_POLICY")));
		// Boolean.valueOf gives false for a missing attribute or any text but true in any case, so
		// these three settings default to off.
		obj_certValidatorRequestVO.setInhibitAnyPolicy(Boolean.valueOf((String) obj_htProfileAttributes.get("INHIBIT_ANYPOLICY")));
		obj_certValidatorRequestVO.setInhibitPolicyMapping(Boolean.valueOf((String) obj_htProfileAttributes.get("INHIBIT_POLICY_MAPPINGS")));
		// A missing attribute passes null; a value of another type throws ClassCastException,
		// which process reports as 42029.
		obj_certValidatorRequestVO.setAcceptableCertificatePolicies((Vector) obj_htProfileAttributes.get("ACCEPTABLE_CERTIFICATE_POLICY_OIDS"));
		obj_certValidatorRequestVO.setPermittedSubjectNames((List) obj_htProfileAttributes.get("PERMITTED_SUBJECT_NAMES"));
		obj_certValidatorRequestVO.setExcludedSubjectNames((List) obj_htProfileAttributes.get("EXCLUDED_SUBJECT_NAMES"));
		obj_certValidatorRequestVO.setAcceptableKeyUsages((List) obj_htProfileAttributes.get("SIGNER_KU_CHECK"));
		obj_certValidatorRequestVO.setAcceptableExtendedKeyUsages((List) obj_htProfileAttributes.get("SIGNER_EKU_CHECK"));

		ASC_CertificateValidator obj_certValidator = new ASC_CertificateValidator(obj_certValidatorRequestVO);
		obj_certValidator.setLogManager(m_objLogManager);
		obj_certValidator.process();
		ASC_CertificateValidatorResponseVO obj_certValidatorResponseVO = obj_certValidator.getResponse();

		obj_responseVO.setCertificateVerificationDetail(obj_certValidatorResponseVO);
		// The verification time is the historical time when one is given, otherwise the current
		// time.
		obj_responseVO.setSignatureVerificationTime(m_objVerificationRequestVO.getHistoricalTime() != null ? m_objVerificationRequestVO.getHistoricalTime() : new Date());
		obj_responseVO.setTrustedCaFriendlyName(obj_certValidatorResponseVO.getTrustedCaFriendlyName());
		obj_responseVO.setTrustedCertificateChain(obj_certValidatorResponseVO.getTrustedCertificateChain());
		obj_responseVO.setUntrustedCertificateChain(obj_certValidatorResponseVO.getUntrustedCertificateChain());
		obj_responseVO.setStatus(obj_certValidatorResponseVO.getStatus());
		// Error code and message are copied only on failure, so a passing response carries none.
		if (!obj_certValidatorResponseVO.getStatus())
		{
			obj_responseVO.setErrorCode(obj_certValidatorResponseVO.getErrorCode());
			obj_responseVO.setErrorMessage(obj_certValidatorResponseVO.getErrorMessage());
		}
		m_lstVerificationResponseVO.add(obj_responseVO);
	}

	// a request for one signature, carrying the settings of the whole request
	private ASC_VerificationRequestVO getSignatureRequest(byte[] a_byteArrSignature, byte[] a_byteArrContent, byte[] a_byteArrContentHash, String a_strSignatureType)
	{
		// Copies the whole request's settings; the signature ID and default content hash copied
		// here are overridden by callers for list entries and PDF fields.
		ASC_VerificationRequestVO obj_requestVO = new ASC_VerificationRequestVO();
		obj_requestVO.setRequestId(m_objVerificationRequestVO.getRequestId());
		obj_requestVO.setProfileId(m_objVerificationRequestVO.getProfileId());
		obj_requestVO.setRequestorId(m_objVerificationRequestVO.getRequestorId());
		obj_requestVO.setRespondAddress(m_objVerificationRequestVO.getRespondAddress());
		obj_requestVO.setRespondWith(m_objVerificationRequestVO.getRespondWith());
		obj_requestVO.setHistoricalTime(m_objVerificationRequestVO.getHistoricalTime());
		obj_requestVO.setCertQualityLevel(m_objVerificationRequestVO.getCertQualityLevel());
		obj_requestVO.setKeyAlgoQualityLevel(m_objVerificationRequestVO.getKeyAlgoQualityLevel());
		obj_requestVO.setHashAlgoQualityLevel(m_objVerificationRequestVO.getHashAlgoQualityLevel());
		obj_requestVO.setIndependenceAssuranceLevel(m_objVerificationRequestVO.getIndependenceAssuranceLevel());
		obj_requestVO.setContentType(m_objVerificationRequestVO.getContentType());
		obj_requestVO.setVersion(m_objVerificationRequestVO.getVersion());
		obj_requestVO.setGatewayInfo(m_objVerificationRequestVO.getGatewayInfo());
		obj_requestVO.setDssPeppolComplenceRequest(m_objVerificationRequestVO.isDssPeppolComplenceRequest());
		obj_requestVO.setSignatureID(m_objVerificationRequestVO.getSignatureID());
		obj_requestVO.setDefaultContentHash(m_objVerificationRequestVO.getDefaultContentHash());
		obj_requestVO.setSignature(a_byteArrSignature);
		obj_requestVO.setContent(a_byteArrContent);
		obj_requestVO.setContentHash(a_byteArrContentHash);
		obj_requestVO.setSignatureType(a_strSignatureType);
		return obj_requestVO;
	}

	private ASC_VerificationResponseVO getResponseVO(String a_strResponseType)
	{
		// Built from the whole request rather than a per-signature one, so error and CV responses
		// carry its type, ID and signature bytes.
		ASC_VerificationResponseVO obj_responseVO = new ASC_VerificationResponseVO();
		obj_responseVO.setRequestId(m_objVerificationRequestVO.getRequestId());
		obj_responseVO.setProfileId(m_objVerificationRequestVO.getProfileId());
		obj_responseVO.setRequestorId(m_objVerificationRequestVO.getRequestorId());
		obj_responseVO.setResponseType(a_strResponseType);
		obj_responseVO.setSignatueID(m_objVerificationRequestVO.getSignatureID());
		obj_responseVO.setSignatureType(m_objVerificationRequestVO.getSignatureType());
		obj_responseVO.setSignatureValue(m_objVerificationRequestVO.getSignature());
		obj_responseVO.setRespondWith(m_objVerificationRequestVO.getRespondWith());
		return obj_responseVO;
	}

	private void addErrorResponse(String a_strErrorCode)
	{
		// The formatted message is logged at info level and then placed in the response, so each
		// error is logged once per response.
		m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage(a_strErrorCode));
		ASC_VerificationResponseVO obj_responseVO = getResponseVO("SV");
		obj_responseVO.setStatus(false);
		obj_responseVO.setErrorCode(a_strErrorCode);
		obj_responseVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage(a_strErrorCode));
		m_lstVerificationResponseVO.add(obj_responseVO);
	}

	private boolean isKnownSignatureType(String a_strSignatureType)
	{
		if (a_strSignatureType == null)
		{
			return false;
		}
		// Upper-casing makes the check ignore case; the two prefixes accept any suffix, so
		// cms_type_x counts as known and is not recomputed.
		String str_type = a_strSignatureType.toUpperCase();
		return str_type.equals("PDF") || str_type.equals("PADES") || str_type.equals("CMS") || str_type.equals("PKCS7") || str_type.equals("PKCS_7") || str_type.equals("CADES")
				|| str_type.equals("XML") || str_type.equals("XADES") || str_type.startsWith("CMS_TYPE_") || str_type.startsWith("XML_TYPE_");
	}
}
