/*
 * Checks one signature request against its verification profile and stores the outcome in a
 * response object that getResponse returns after validate has run. validate works through a fixed
 * sequence. A factory picks a signature manager, then license and profile gates run, a
 * verification time is chosen, an optional grace period is enforced and a trust path is built.
 * Signed and unsigned properties, the signature value and algorithm quality are checked next, and,
 * unless a property check already covered it, the signer chain goes through the path validator.
 * Any failing step sets status false and an error code and returns at once. setPdfSigningTime only
 * has an effect if it is called before validate.
 */
package com.dalvovia.adss.service.verification.engine;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificatePathBuilderRequestVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificatePathBuilderResponseVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificatePathValidatorRequestVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificatePathValidatorResponseVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidityVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_ResultVO;
import com.dalvovia.adss.common.tsp.ASC_TimeStampValidityVO;
import com.dalvovia.adss.service.common.certvalidity.ASC_CertValidityUtil;
import com.dalvovia.adss.service.common.certvalidity.ASC_CertificatePathBuilder;
import com.dalvovia.adss.service.common.certvalidity.ASC_CertificatePathValidator;
import com.dalvovia.adss.service.common.sig.ASC_BesVO;
import com.dalvovia.adss.service.common.sig.ASC_EpesDetail;
import com.dalvovia.adss.service.verification.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.verification.engine.common.ASC_SignatureFactory;
import com.dalvovia.adss.service.verification.engine.common.ASC_SignatureManager;
import com.dalvovia.adss.service.verification.engine.common.ASC_Util;
import com.dalvovia.adss.service.verification.engine.vo.ASC_QualityManagerVO;
import com.dalvovia.adss.service.verification.engine.vo.ASC_VerificationRequestVO;
import com.dalvovia.adss.service.verification.engine.vo.ASC_VerificationResponseVO;
import com.dalvovia.adss.service.verification.vo.ASC_VerificationProfileVO;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * One instance serves one request: the request is fixed at construction, while validate builds a
 * new response on every call, so a second call redoes all checks and replaces the earlier result.
 */
public class ASC_SignatureValidator
{
	/**
	 * The same logger is handed to the certificate path builder and path validator, so their
	 * output is written under this class as well.
	 */
	private ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_SignatureValidator.class);
	/**
	 * Supplies the ids, the signature, content and hashes, the optional historical time and the
	 * requested quality levels that validate reads.
	 */
	private ASC_VerificationRequestVO m_objVerificationRequestVO;
	/**
	 * Stays null until validate runs. After an early return it still holds every field set before
	 * that return, which callers see through getResponse.
	 */
	private ASC_VerificationResponseVO m_objVerificationResponseVO;
	/**
	 * Read only in the grace-period step, as the last fallback after the timestamp time and the
	 * signing time found in the signature itself.
	 */
	private java.util.Date m_dtPdfSigningTime;

	/**
	 * Only stores the request. All parsing and checking waits until validate is called.
	 */
	public ASC_SignatureValidator(ASC_VerificationRequestVO a_objVerificationRequestVO)
	{
		m_objVerificationRequestVO = a_objVerificationRequestVO;
	}

	/**
	 * Returns nothing. Callers read the result through getResponse. Each gate below either returns
	 * with status false or falls through, and the next gate relies on state set by the earlier
	 * ones, such as the chosen verification time and the trusted chain given to the signature
	 * manager.
	 */
	public void validate()
	{
		boolean b_besExist = false;
		boolean b_certChainValidityRequired = true;
		Hashtable obj_htAllowedTA = null;
		java.util.Date obj_dtSignatureVerificationTime = null;
		// Taken once at the start, so every current-time fallback below records the same instant.
		// The grace-period check reads System.currentTimeMillis separately instead.
		java.util.Date obj_dtSignatureVerificationCurrentTime = new Date();
		// A new response is created on every call, and the request identifiers are copied first so
		// that even the earliest failures echo the request, profile and requestor ids.
		m_objVerificationResponseVO = new ASC_VerificationResponseVO();
		m_objVerificationResponseVO.setRequestId(m_objVerificationRequestVO.getRequestId());
		m_objVerificationResponseVO.setProfileId(m_objVerificationRequestVO.getProfileId());
		m_objVerificationResponseVO.setRequestorId(m_objVerificationRequestVO.getRequestorId());
		m_objVerificationResponseVO.setResponseType("SV");
		m_objVerificationResponseVO.setSignatueID(m_objVerificationRequestVO.getSignatureID());
		m_objVerificationResponseVO.setSignatureType(m_objVerificationRequestVO.getSignatureType());
		m_objVerificationResponseVO.setSignatureValue(m_objVerificationRequestVO.getSignature());
		ASC_SignatureFactory obj_signatureFactory = new ASC_SignatureFactory();
		// The factory chooses the manager from the declared signature type. That manager then
		// answers every later question about format, signer role, times, properties, algorithms
		// and chains, so the calls below all go through this one object.
		ASC_SignatureManager obj_signatureManager = obj_signatureFactory.getInstance(m_objVerificationRequestVO.getSignatureType(), m_objVerificationRequestVO.getSignature(), m_objVerificationRequestVO.getContent(), m_objVerificationRequestVO.getContentHash(), m_objVerificationRequestVO.getProfileId(), m_objVerificationRequestVO.getDefaultContentHash());
		// Only a signature the manager can parse enters the main path. Otherwise the final else
		// branch records an invalid format result with code 42002.
		if (obj_signatureManager.isSignatureFormatOK())
		{
			m_objVerificationResponseVO.setSignatureContent(obj_signatureManager.getContent());
			m_objVerificationResponseVO.setSignerRole(obj_signatureManager.getSignerRole());
			m_objVerificationResponseVO.setProductionPlaceCity(obj_signatureManager.getProductionPlaceCity());
			m_objVerificationResponseVO.setProductionPlaceCountryName(obj_signatureManager.getProductionPlaceCountryName());
			m_objVerificationResponseVO.setProductionPlacePostalCode(obj_signatureManager.getProductionPlacePostalCode());
			m_objVerificationResponseVO.setProductionPlaceStateOrProvince(obj_signatureManager.getProductionPlaceStateOrProvince());
			// Type as reported by the parsed signature. This value, not the request's declared
			// type, drives the license, profile and grace-period checks below.
			String strSignatureType = obj_signatureManager.getSignatureType();
			m_objLogManager.logInfo("Signature type :" + strSignatureType);
			// A null parsed type stops processing before any license or profile lookup.
			if (strSignatureType == null)
			{
				m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("42023", strSignatureType));
				m_objVerificationResponseVO.setStatus(false);
				m_objVerificationResponseVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("42023", strSignatureType));
				m_objVerificationResponseVO.setErrorCode("42023");
				return;
			}
			// The license gate runs before the profile is loaded, so a type the license does not
			// enable fails even if the profile would allow it.
			boolean b_isSignatureEnabled = ASC_Util.isSignatureEnabledInLicense(strSignatureType);
			if (!b_isSignatureEnabled)
			{
				m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("42021", strSignatureType));
				m_objVerificationResponseVO.setStatus(false);
				m_objVerificationResponseVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("42021", strSignatureType));
				m_objVerificationResponseVO.setErrorCode("42021");
				return;
			}
			// A historical-time request needs permission twice: from the license here and from the
			// profile attributes further down. The license is checked first.
			if(m_objVerificationRequestVO.getHistoricalTime() != null)
			{
				boolean b_isValidationEnabled = ASC_Util.isHistoricalValidationEnabledInLicense();
				if (!b_isValidationEnabled)
				{
					m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("42022"));
					m_objVerificationResponseVO.setStatus(false);
					m_objVerificationResponseVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("42022"));
					m_objVerificationResponseVO.setErrorCode("42022");
					return;
				}
			}
			m_objVerificationResponseVO.setSignatureHashAlgorithm(obj_signatureManager.getDigestAlgorithm());
			m_objLogManager.logInfo("Verification profile Id : " + m_objVerificationRequestVO.getProfileId());
			// Profile looked up by the request's profile id. Its trust anchor names, allowed types
			// and attribute table drive every optional setting below, and a missing attribute key
			// means the related step uses its default.
			ASC_VerificationProfileVO obj_verificationProfileVO = ASC_BootStrap.getVerificationProfile(m_objVerificationRequestVO.getProfileId());
			java.lang.String[] strAllowedTrustAnchDN = obj_verificationProfileVO.getVerificationProfileTrustAnchsName();
			Hashtable obj_propProfileAttributes = obj_verificationProfileVO.getProfileAttributes();
			if (m_objVerificationRequestVO.getHistoricalTime() != null)
			{
				boolean isHistoricalTimeVerificationConfigured = ASC_Util.isHistoricalTimeVerificationRequestAllowed(obj_propProfileAttributes);
				if (!isHistoricalTimeVerificationConfigured)
				{
					m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("42026", m_objVerificationRequestVO.getProfileId()));
					m_objVerificationResponseVO.setStatus(false);
					m_objVerificationResponseVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("42026", m_objVerificationRequestVO.getProfileId()));
					m_objVerificationResponseVO.setErrorCode("42026");
					return;
				}
			}
			// The parsed signature type must also be in the profile's allowed set, a separate
			// check from the license gate above.
			Set obj_hsProfileAllowedSignatureType = obj_verificationProfileVO.getAllowedSignatureType();
			boolean isSignatureConfigured = ASC_Util.isSignatureAllowed(obj_hsProfileAllowedSignatureType, strSignatureType);
			if (!isSignatureConfigured)
			{
				m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("42020", strSignatureType));
				m_objVerificationResponseVO.setStatus(false);
				m_objVerificationResponseVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("42020", strSignatureType));
				m_objVerificationResponseVO.setErrorCode("42020");
				return;
			}

			// Stays null when the profile has no such key, which makes the time choice below fall
			// through to the current time.
			String str_useVerificationTimeSetting = null;
			if (obj_propProfileAttributes.containsKey("USE_VERIFICATION_TIME"))
			{
				str_useVerificationTimeSetting = (String) obj_propProfileAttributes.get("USE_VERIFICATION_TIME");
			}
			
			// Verification time is chosen in this order: request historical time, then signature
			// timestamp time, then signing time when the profile says SIGNING_TIME, else the
			// current time. Example: no historical time, no timestamp, setting SIGNING_TIME and a
			// signing time present, so the signing time is used.
			if (m_objVerificationRequestVO.getHistoricalTime() != null) 
			{
				// Assigned to the local as well as the response because the local later sets the
				// manager's validity time and the path validator's historical time.
				obj_dtSignatureVerificationTime = m_objVerificationRequestVO.getHistoricalTime();
				
				m_objVerificationResponseVO.setSignatureVerificationTime(obj_dtSignatureVerificationTime);
				m_objLogManager.logInfo("Using historical validation time for validation : " +  obj_dtSignatureVerificationTime);
				if(obj_signatureManager.getSigningTime() != null)
				{
					// Date.after is strict, so a historical time equal to the signing time fails
					// too. It must be later by at least one millisecond.
					if (!obj_dtSignatureVerificationTime.after(obj_signatureManager.getSigningTime()))
					{
						m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("42001"));
						m_objVerificationResponseVO.setStatus(false);
						m_objVerificationResponseVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("42001"));
						m_objVerificationResponseVO.setErrorCode("42001");
						return;
					}
					else
					{
						m_objLogManager.logInfo("Historical time after signing time in signature");
					}
				}
			}	
			else if (obj_signatureManager.getSignatureTimeStampTime() != null)
			{
				obj_dtSignatureVerificationTime = obj_signatureManager.getSignatureTimeStampTime();
				m_objVerificationResponseVO.setSignatureVerificationTime(obj_dtSignatureVerificationTime);
				m_objLogManager.logInfo("Using timestamp token time for validation : " + obj_dtSignatureVerificationTime);
			}
			else
			{
				// In both current-time branches the local stays null and only the response records
				// the time. As a result, setValidityTime is not called and the path validator
				// receives a null historical time.
				if (str_useVerificationTimeSetting != null && str_useVerificationTimeSetting.equals("SIGNING_TIME"))
				{
					if (obj_signatureManager.getSigningTime() != null)
					{
						obj_dtSignatureVerificationTime = obj_signatureManager.getSigningTime();
						m_objVerificationResponseVO.setSignatureVerificationTime(obj_dtSignatureVerificationTime);
						m_objLogManager.logInfo("Using signing time for validation : " + obj_dtSignatureVerificationTime);
					}
					else
					{
						m_objVerificationResponseVO.setSignatureVerificationTime(obj_dtSignatureVerificationCurrentTime);
						m_objLogManager.logInfo("Using current time for validation : " + obj_dtSignatureVerificationCurrentTime);
					}
				}
				else
				{
					m_objVerificationResponseVO.setSignatureVerificationTime(obj_dtSignatureVerificationCurrentTime);
					m_objLogManager.logInfo("Using current time for validation : " + obj_dtSignatureVerificationCurrentTime);
				}
			}
			// Grace period in whole minutes, read as a string and parsed as an int. A value of
			// zero or less turns the check off.
			if (obj_propProfileAttributes.containsKey("SIGNATURE_GRACE_PERIOD"))
			{
				String str_bcCheckingRequired = (String)obj_propProfileAttributes.get("SIGNATURE_GRACE_PERIOD");
				if (str_bcCheckingRequired != null)
				{
					int i_SignatureGracePeriod = Integer.parseInt(str_bcCheckingRequired);
					if(i_SignatureGracePeriod == 0 || i_SignatureGracePeriod <= 0)
					{
						
					}
					else
					{
						m_objLogManager.logInfo("Evaluating signature grace period time");
						
						// grace period is configured in minutes
						long l_gracePeriodMilliSeconds = (i_SignatureGracePeriod * 60L * 1000);
						long l_timeWithGracePeriod = 0;
						Date obj_singingTime = null;
						// A null or empty type, or any of the listed type names, skips the
						// grace-period evaluation. Every other type must produce a signing time or
						// it fails.
						if(strSignatureType != null && !strSignatureType.equals("") && !strSignatureType.equals("FILE_SIG_CADES_C") && !strSignatureType.equals("FILE_SIG_CADES_X_L") && !strSignatureType.equals("FILE_SIG_CADES_A") && !strSignatureType.equals("XML_SIG_XADES_C") && !strSignatureType.equals("XML_SIG_XADES_X") && !strSignatureType.equals("XML_SIG_XADES_X_L") && !strSignatureType.equals("XML_SIG_XADES_A") && !strSignatureType.equals("PDF_SIG_TS_RI"))
						{
							// Source order for the time the grace period counts from: signature
							// timestamp, then signing time in the signature, then the PDF signing
							// time set through setPdfSigningTime.
							if (obj_signatureManager.getSignatureTimeStampTime() != null)
							{
								obj_singingTime = obj_signatureManager.getSignatureTimeStampTime();
								m_objLogManager.logInfo("Getting time from timestamp token");
							}
							else if (obj_signatureManager.getSigningTime() != null)
							{
								obj_singingTime= obj_signatureManager.getSigningTime();
								m_objLogManager.logInfo("Getting signing time from signature");
							}
							else if(m_dtPdfSigningTime != null)
							{
								m_objLogManager.logInfo("Getting signing time from pdf");
								obj_singingTime = m_dtPdfSigningTime;
							}
							// When no source yields a time the request fails with 42033 rather
							// than skipping the check.
							if (obj_singingTime == null)
							{
								m_objLogManager.logInfo("Signing time not present in signature");
								m_objVerificationResponseVO.setStatus(false);
								m_objVerificationResponseVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("42033"));
								m_objVerificationResponseVO.setErrorCode("42033");
								return ;
							}
							else
							{
								if (obj_singingTime == null)
								{
									m_objLogManager.logInfo("Signing time : " + obj_singingTime);
									m_objLogManager.logInfo("Signature grace period not yet elapsed");
									m_objVerificationResponseVO.setStatus(false);
									m_objVerificationResponseVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("42032"));
									m_objVerificationResponseVO.setErrorCode("42032");
									return ;
								}
								// Example: a grace period of 30 gives 30 * 60 * 1000 = 1,800,000
								// ms, which is added to the signing time in epoch ms. A signature
								// made 10 minutes ago ends 20 minutes in the future, so it fails
								// below.
								l_timeWithGracePeriod = (l_gracePeriodMilliSeconds + obj_singingTime.getTime());
								m_objLogManager.logInfo("Time with grace period in milliseconds : " + l_timeWithGracePeriod);
								m_objLogManager.logInfo("System current time in milliseconds : " + System.currentTimeMillis());
								// Strict comparison: once the current time reaches the grace end
								// exactly, the check passes.
								if(l_timeWithGracePeriod > System.currentTimeMillis())
								{
									m_objLogManager.logInfo("Signature grace period not yet elapsed");
									m_objVerificationResponseVO.setStatus(false);
									m_objVerificationResponseVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("42032"));
									m_objVerificationResponseVO.setErrorCode("42032");
									return ;
								}
								else
								{
									m_objLogManager.logInfo("Signature grace period elapsed");
								}
							}
						}
						else
						{
							m_objLogManager.logInfo("No need to evaluate signature grace period");
						}
					}
				}
			}
			// Only set when a concrete time was chosen above. The current-time cases leave the
			// manager's own validity time untouched.
			if (obj_dtSignatureVerificationTime != null)
			{
				obj_signatureManager.setValidityTime(obj_dtSignatureVerificationTime);
			}
			// Collects extension requirements for the signer. Within this method only the "EE" key
			// is read back, by the check just before path building.
			Hashtable obj_htRequiredExtension = new Hashtable();
			if (obj_propProfileAttributes.containsKey("SIGNER_BC_CHECK"))
			{
				String str_bcCheckingRequired = (String)obj_propProfileAttributes.get("SIGNER_BC_CHECK");
				// Compared without regard to case, so "true" and "TRUE" both turn on the
				// end-entity check.
				if(str_bcCheckingRequired != null && str_bcCheckingRequired.equalsIgnoreCase("TRUE"))
				{
					obj_htRequiredExtension.put("EE","TRUE");
				}
			}
			Vector obj_vAllowedCertifictePolicyIds = obj_verificationProfileVO.getPoliciesForCertificate();
			if ( obj_vAllowedCertifictePolicyIds != null && obj_vAllowedCertifictePolicyIds.size() > 0)
			{
				obj_htRequiredExtension.put("CERTIFICATE_POLICIES", obj_vAllowedCertifictePolicyIds);
			}
			// Format is marked valid only here, after every gate has passed. Early returns above
			// leave formatOK unset in the response.
			ASC_ResultVO obj_formatOK = new ASC_ResultVO();
			obj_formatOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
			m_objVerificationResponseVO.setFormatOK(obj_formatOK);
			// Recorded as found in the signature, so it may be null when the signature carries no
			// signing time.
			m_objVerificationResponseVO.setSigningTime(obj_signatureManager.getSigningTime());
			iaik.x509.X509Certificate[] obj_signerCertChain = obj_signatureManager.getSignerCertificateChain();
			// The path builder and validator take no basic constraints setting, so the end entity
			// check the profile asks for is made here on the signer certificate. The certificate
			// policies reach the validator as ACCEPTABLE_CERTIFICATE_POLICY_OIDS below.
			if (obj_htRequiredExtension.containsKey("EE") && obj_signerCertChain != null && obj_signerCertChain.length > 0 && !ASC_CertValidityUtil.isEECertificate(obj_signerCertChain[0]))
			{
				// A signer certificate that fails the end-entity test ends the request before any
				// path building is attempted.
				m_objVerificationResponseVO.setStatus(false);
				m_objVerificationResponseVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("84006"));
				m_objVerificationResponseVO.setErrorCode("84006");
				return;
			}
			ASC_CertificatePathBuilderRequestVO obj_certPathBuilderReqVO = new ASC_CertificatePathBuilderRequestVO();
			// A null list leaves the builder's request without an allowed trust-anchor list.
			// Otherwise the profile's names are passed through.
			if (strAllowedTrustAnchDN != null)
			{
				m_objLogManager.logDebug("Number of allowed trusted authorities : " + strAllowedTrustAnchDN.length);
				obj_certPathBuilderReqVO.setAllowedTaDN(strAllowedTrustAnchDN);
			}
			obj_certPathBuilderReqVO.setTargetCertificateChain(obj_signerCertChain);
			obj_certPathBuilderReqVO.setTrustPurpose("CI");
			// Both this attribute and PATH_DISCOVERY_ALGORITHM are applied only when present. An
			// absent key leaves the builder request at its default.
			String strPathBuildingSetting = (String)obj_propProfileAttributes.get("PATH_BUILDING_SETTINGS");
			m_objLogManager.logDebug("Trust style : " + strPathBuildingSetting);
			if(strPathBuildingSetting != null) {
				obj_certPathBuilderReqVO.setTrustStyle(strPathBuildingSetting);
			}
			String strPathDiscoveryAlgo = (String)obj_propProfileAttributes.get("PATH_DISCOVERY_ALGORITHM");
			
			m_objLogManager.logDebug("PATH DISCOVERY ALGORITHM : " + strPathDiscoveryAlgo);
			if(strPathDiscoveryAlgo != null) {
				obj_certPathBuilderReqVO.setPathBuilderMode(strPathDiscoveryAlgo);
			}
			obj_certPathBuilderReqVO.setLdapAddresses(obj_verificationProfileVO.getLdapAddresses());
			ASC_CertificatePathBuilder obj_pathBuilder = new ASC_CertificatePathBuilder(obj_certPathBuilderReqVO);
			obj_pathBuilder.setLogManager(m_objLogManager);
			// On success the builder response supplies the trusted chain and the allowed
			// authorities. On failure the final else copies the builder's error code and untrusted
			// chain into the response.
			if (obj_pathBuilder.buildPath())
			{
				ASC_CertificatePathBuilderResponseVO obj_certPathBuilderResponseVO = obj_pathBuilder.getResponse();
				m_objVerificationResponseVO.setTrustedCaFriendlyName(obj_certPathBuilderResponseVO.getTrustedCaFriendlyName());
				iaik.x509.X509Certificate[] obj_trustedCertificateChain = obj_certPathBuilderResponseVO.getTrustedCertificateChain();
				// Kept so the path validator later checks the chain against the same authority set
				// the builder accepted.
				obj_htAllowedTA = obj_certPathBuilderResponseVO.getAllowedTrustedAuthorities();
				
				// Must come before the property checks, which run against the trusted chain the
				// manager now holds.
				obj_signatureManager.setTrustedCertificateChain(obj_trustedCertificateChain);
				// Outcomes are read back through getDetails, a table keyed by property name. Each
				// branch below inspects the keys the manager placed there and casts the values to
				// the matching result types.
				boolean b_signedPropertiesVerified = obj_signatureManager.verifySignedProperties();
				Hashtable obj_htPropertiesDetail = null;
				if (b_signedPropertiesVerified)
				{
					obj_htPropertiesDetail = obj_signatureManager.getDetails();
					// A verified signature timestamp clears the need for the final chain
					// validation.
					if (obj_htPropertiesDetail.containsKey("ADES_T"))
					{
						b_certChainValidityRequired = false;
					}
					else
					{
						b_besExist = true;
						if (obj_htPropertiesDetail.containsKey("PDF_XL"))
						{
							b_certChainValidityRequired = false;
						}
					}
				}
				else
				{
					// The failure cause is found by looking for keys in this order: PDF_XL, BES,
					// ADES_T. The first key present decides which check and error code apply.
					obj_htPropertiesDetail = obj_signatureManager.getDetails();
					if(obj_htPropertiesDetail.containsKey("PDF_XL"))
					{
						b_certChainValidityRequired = false;
						ASC_CertificatePathValidatorResponseVO obj_certPathValidityResponseVO = (ASC_CertificatePathValidatorResponseVO) obj_htPropertiesDetail.get("PDF_XL");
						// The PDF_XL entry holds a path validator response. A false status ends
						// the request with 42019 and attaches the trusted chain and details.
						if (!obj_certPathValidityResponseVO.getStatus())
						{
							m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("42019"));
							m_objVerificationResponseVO.setStatus(false);
							m_objVerificationResponseVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("42019"));
							m_objVerificationResponseVO.setErrorCode("42019");
							m_objVerificationResponseVO.setTrustedCertificateChain(obj_trustedCertificateChain);
							m_objVerificationResponseVO.setPropertiesDetails(obj_htPropertiesDetail);
							return;
						}
						else
						{
							b_certChainValidityRequired = false;
						}
					}
					else if (obj_htPropertiesDetail.containsKey("BES"))
					{
						ASC_BesVO obj_besVO = (ASC_BesVO) obj_htPropertiesDetail.get("BES");
						// The BES result must equal the DSS detail "valid" URI exactly. Any other
						// major result fails with 42003.
						if (!obj_besVO.getStatus().getResultMajor().equals("urn:oasis:names:tc:dss:1.0:detail:valid"))
						{
							m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("42003"));
							m_objVerificationResponseVO.setStatus(false);
							m_objVerificationResponseVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("42003"));
							m_objVerificationResponseVO.setErrorCode("42003");
							m_objVerificationResponseVO.setTrustedCertificateChain(obj_trustedCertificateChain);
							m_objVerificationResponseVO.setPropertiesDetails(obj_htPropertiesDetail);
							return;
						}
						b_besExist = true;
						// EPES is optional. It is checked only when present, and a non-valid
						// result fails with 42004.
						if (obj_htPropertiesDetail.containsKey("EPES"))
						{
							ASC_EpesDetail obj_EpesDetail = (ASC_EpesDetail)obj_htPropertiesDetail.get("EPES");
							if (!obj_EpesDetail.getStatus().getResultMajor().equals("urn:oasis:names:tc:dss:1.0:detail:valid"))
							{
								m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("42004"));
								m_objVerificationResponseVO.setStatus(false);
								m_objVerificationResponseVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("42004"));
								m_objVerificationResponseVO.setErrorCode("42004");
								m_objVerificationResponseVO.setTrustedCertificateChain(obj_trustedCertificateChain);
								m_objVerificationResponseVO.setPropertiesDetails(obj_htPropertiesDetail);
								return;
							}
						}
						else
						{
							m_objLogManager.logDebug("Signed property EPES does not exist ");
						}
					}
					else
					{
						// With neither PDF_XL nor BES present, an ADES_T entry means the failure
						// is reported as 42005. With no matching key at all, processing continues
						// to the unsigned checks.
						if(obj_htPropertiesDetail.containsKey("ADES_T"))
						{
							b_certChainValidityRequired = false;
							m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("42005"));
							m_objVerificationResponseVO.setStatus(false);
							m_objVerificationResponseVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("42005"));
							m_objVerificationResponseVO.setErrorCode("42005");
							m_objVerificationResponseVO.setTrustedCertificateChain(obj_trustedCertificateChain);
							m_objVerificationResponseVO.setPropertiesDetails(obj_htPropertiesDetail);
							return;
						}
						else
						{
							b_besExist = false;
						}
					}
				}
				// Runs whenever the signed step did not return. The details table is read again
				// because this call may add ADES_C, ADES_X, ADES_A or ADES_T entries.
				boolean b_unsignedPropertiesVerified = obj_signatureManager.verifyUnsignedProperties();
				if (b_unsignedPropertiesVerified)
				{
					obj_htPropertiesDetail = obj_signatureManager.getDetails();
					// A successful unsigned check that includes ADES_C clears the need for the
					// final chain validation.
					if (obj_htPropertiesDetail.containsKey("ADES_C"))
					{
						b_certChainValidityRequired = false;
					}
				}
				else
				{
					// On failure, each key that is present is checked in order: ADES_T, ADES_C,
					// ADES_X, ADES_A. The first one with a false status returns its own code. If
					// every present entry passes, processing continues to the signature check.
					obj_htPropertiesDetail = obj_signatureManager.getDetails();
					if(obj_htPropertiesDetail.containsKey("ADES_T"))
					{
						ASC_TimeStampValidityVO obj_signatureTimeStampValidity = (ASC_TimeStampValidityVO) obj_htPropertiesDetail.get("ADES_T");
						if (!obj_signatureTimeStampValidity.getStatus())
						{
							m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("42005"));
							m_objVerificationResponseVO.setStatus(false);
							m_objVerificationResponseVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("42005"));
							m_objVerificationResponseVO.setErrorCode("42005");
							m_objVerificationResponseVO.setTrustedCertificateChain(obj_trustedCertificateChain);
							m_objVerificationResponseVO.setPropertiesDetails(obj_htPropertiesDetail);
							return;
						}
					}
					if (obj_htPropertiesDetail.containsKey("ADES_C"))
					{
						ASC_CertificatePathValidatorResponseVO obj_certPathValidityResponseVO = (ASC_CertificatePathValidatorResponseVO) obj_htPropertiesDetail.get("ADES_C");
						if (!obj_certPathValidityResponseVO.getStatus())
						{
							m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("42006"));
							m_objVerificationResponseVO.setStatus(false);
							m_objVerificationResponseVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("42006"));
							m_objVerificationResponseVO.setErrorCode("42006");
							m_objVerificationResponseVO.setTrustedCertificateChain(obj_trustedCertificateChain);
							m_objVerificationResponseVO.setPropertiesDetails(obj_htPropertiesDetail);
							return;
						}
						else
						{
							// A passing ADES_C entry also clears the final chain validation.
							b_certChainValidityRequired = false;
						}
					}
					if(obj_htPropertiesDetail.containsKey("ADES_X"))
					{
						ASC_TimeStampValidityVO obj_signatureTimeStampValidity = (ASC_TimeStampValidityVO) obj_htPropertiesDetail.get("ADES_X");
						if (!obj_signatureTimeStampValidity.getStatus())
						{
							m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("42007"));
							m_objVerificationResponseVO.setStatus(false);
							m_objVerificationResponseVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("42007"));
							m_objVerificationResponseVO.setErrorCode("42007");
							m_objVerificationResponseVO.setTrustedCertificateChain(obj_trustedCertificateChain);
							m_objVerificationResponseVO.setPropertiesDetails(obj_htPropertiesDetail);
							return;
						}
					}
					if(obj_htPropertiesDetail.containsKey("ADES_A"))
					{
						// ADES_A holds a list of timestamp validity objects. The list is walked
						// from the last element to the first, and the first false status returns
						// 42008. A null list is skipped.
						ArrayList lst_archiveTimeStamp = (ArrayList) obj_htPropertiesDetail.get("ADES_A");
						if(lst_archiveTimeStamp != null)
						{
							ASC_TimeStampValidityVO obj_signatureTimeStampValidity = null;
							for(int i=(lst_archiveTimeStamp.size()-1); i>=0; i--)
							{
								obj_signatureTimeStampValidity = (ASC_TimeStampValidityVO)lst_archiveTimeStamp.get(i);
								if(obj_signatureTimeStampValidity.getStatus())
								{
									
								}
								else
								{
									m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("42008"));
									m_objVerificationResponseVO.setStatus(false);
									m_objVerificationResponseVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("42008"));
									m_objVerificationResponseVO.setErrorCode("42008");
									m_objVerificationResponseVO.setTrustedCertificateChain(obj_trustedCertificateChain);
									m_objVerificationResponseVO.setPropertiesDetails(obj_htPropertiesDetail);
									return;
								}
							}
						}
					}
				}
				// The signature value is checked only after all property checks. A mismatch
				// records an invalid signatureOK result in the else branch.
				if (obj_signatureManager.isSignatureOK())
				{
					ASC_ResultVO obj_signatureOK = new ASC_ResultVO();
					obj_signatureOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
					m_objVerificationResponseVO.setSignatureOK(obj_signatureOK);
					m_objVerificationResponseVO.setSignatureAlgorithm(obj_signatureManager.getSignatureAlgorithm());
					m_objLogManager.logInfo("Signature verified");
					// Any exception in this block, including one from reading the key length of
					// the first certificate in the trusted chain, ends the request with 42010, the
					// same code as a failed quality result.
					try
					{
						int iKeyLength = com.dalvovia.common.api.util.ASC_Util.getKeyLength(obj_trustedCertificateChain[0].getPublicKey());
						ASC_QualityManagerVO obj_qualityRequestVO = new ASC_QualityManagerVO();
						obj_qualityRequestVO.setCertQuality(m_objVerificationRequestVO.getCertQualityLevel());
						obj_qualityRequestVO.setHashAlgoQuality(m_objVerificationRequestVO.getHashAlgoQualityLevel());
						obj_qualityRequestVO.setIndependentAssuranceLevel(m_objVerificationRequestVO.getIndependenceAssuranceLevel());
						obj_qualityRequestVO.setKeyAlgoQuality(m_objVerificationRequestVO.getKeyAlgoQualityLevel());
						m_objLogManager.logDebug("Hash algorithm : " + obj_signatureManager.getDigestAlgorithm());
						m_objLogManager.logDebug("Signature algorithm : " + obj_signatureManager.getSignatureAlgorithm());
						// Algorithm names are mapped to OIDs for the quality manager, and the key
						// length is passed as a decimal string. For example, 2048 becomes "2048".
						String str_hashAlgoOID = ASC_Util.getHashAlgorithmOID(obj_signatureManager.getDigestAlgorithm());
						obj_qualityRequestVO.setHashAlgoOID(str_hashAlgoOID);
						String str_keyAlgoOID = ASC_Util.getEncryptionAlgorithmOID(obj_signatureManager.getSignatureAlgorithm());
						obj_qualityRequestVO.setKeyAlgoOID(str_keyAlgoOID);
						obj_qualityRequestVO.setKeyLength(iKeyLength+"");
						obj_qualityRequestVO.setProfileID(m_objVerificationRequestVO.getProfileId());
						obj_qualityRequestVO.setSignerCertificateChain(obj_trustedCertificateChain);
						obj_qualityRequestVO.setSignatureType(m_objVerificationRequestVO.getSignatureType());
						ASC_QualityManager obj_qualityManager = new ASC_QualityManager(obj_qualityRequestVO);
						// The computed levels are copied to the response in both outcomes, so a
						// caller sees them even when quality is rejected.
						if (obj_qualityManager.overAllQualityStatus())
						{
							m_objLogManager.logInfo("Quality level is acceptable");
							m_objVerificationResponseVO.setCertQualityLevel(obj_qualityManager.getCertQuality());
							m_objVerificationResponseVO.setHashAlgoQualityLevel(obj_qualityManager.getHashAlgoQuality());
							m_objVerificationResponseVO.setIndependenceAssuranceLevel(obj_qualityManager.getIndependentAssuranceLevel());
							m_objVerificationResponseVO.setKeyAlgoQualityLevel(obj_qualityManager.getKeyAlgoQuality());
							m_objVerificationResponseVO.setQualityOK(true);
						}
						else
						{
							m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("42010"));
							m_objVerificationResponseVO.setCertQualityLevel(obj_qualityManager.getCertQuality());
							m_objVerificationResponseVO.setHashAlgoQualityLevel(obj_qualityManager.getHashAlgoQuality());
							m_objVerificationResponseVO.setIndependenceAssuranceLevel(obj_qualityManager.getIndependentAssuranceLevel());
							m_objVerificationResponseVO.setKeyAlgoQualityLevel(obj_qualityManager.getKeyAlgoQuality());
							m_objVerificationResponseVO.setQualityOK(false);
							m_objVerificationResponseVO.setStatus(false);
							m_objVerificationResponseVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("42010"));
							m_objVerificationResponseVO.setErrorCode("42010");
							m_objVerificationResponseVO.setTrustedCertificateChain(obj_trustedCertificateChain);
							m_objVerificationResponseVO.setPropertiesDetails(obj_htPropertiesDetail);
							return;
						}
					}
					catch (Exception ex)
					{
						m_objLogManager.logException(ex.getMessage(),ex);
						m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("42010"));
						m_objVerificationResponseVO.setQualityOK(false);
						m_objVerificationResponseVO.setStatus(false);
						m_objVerificationResponseVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("42010"));
						m_objVerificationResponseVO.setErrorCode("42010");
						m_objVerificationResponseVO.setTrustedCertificateChain(obj_trustedCertificateChain);
						m_objVerificationResponseVO.setPropertiesDetails(obj_htPropertiesDetail);
						return;
					}
					// True unless a property step cleared it. When false, the else branch reports
					// success without running the path validator.
					if (b_certChainValidityRequired)
					{
						ASC_CertificatePathValidatorRequestVO obj_certPathRequestValidatorVO = new ASC_CertificatePathValidatorRequestVO();
						obj_certPathRequestValidatorVO.setTargetCertificateChain(obj_trustedCertificateChain);
						// May be null when the current time was chosen above.
						obj_certPathRequestValidatorVO.setHistoricalTime(obj_dtSignatureVerificationTime);
						obj_certPathRequestValidatorVO.setAllowedTrustedAuthorities(obj_htAllowedTA);
						// The presence of this key switches on the non-registered CA setting.
						// ASC_Util derives the value from the whole attribute table, not from this
						// string alone.
						String strNonRegisteredCaValidityPolicy = (String)obj_propProfileAttributes.get("NON_LOCAL_CA_VALIDATION_POLICY");
						if(strNonRegisteredCaValidityPolicy != null) {
							obj_certPathRequestValidatorVO.setNonRegisteredCaRevocationSetting(ASC_Util.getNonRegisteredCaRevocationSetting(obj_propProfileAttributes));
						}
						String strPathValidationAlgorithm = (String)obj_propProfileAttributes.get("PATH_VALIDATION_ALGORITHM");
						m_objLogManager.logDebug("Path validation setting mode is: " + strPathValidationAlgorithm);
						if(strPathValidationAlgorithm != null) {
							obj_certPathRequestValidatorVO.setPathValidaionMode(strPathValidationAlgorithm);
						}
						
						// The policy flags are parsed with Boolean.valueOf, so any value other
						// than "true" in any case gives false. An absent key leaves the validator
						// request unchanged.
						String str_inhibitMappingPolicy = (String)obj_propProfileAttributes.get("INHIBIT_POLICY_MAPPINGS");
						String str_requiredExplicitPolicy = (String)obj_propProfileAttributes.get("REQUIRE_EXPLICIT_POLICY");
						String str_inhibitAnyPolicy = (String)obj_propProfileAttributes.get("INHIBIT_ANYPOLICY");
						// Policy OIDs, name lists and key-usage lists are stored as collections in
						// the attribute table. Each is passed on only when non-empty.
						java.util.Vector v_certificatePolicyOids = (java.util.Vector)obj_propProfileAttributes.get("ACCEPTABLE_CERTIFICATE_POLICY_OIDS");
						List lst_permittedSubjectNames = (List) obj_propProfileAttributes.get("PERMITTED_SUBJECT_NAMES");
						List lst_excludeSubjectNames = (List) obj_propProfileAttributes.get("EXCLUDED_SUBJECT_NAMES");
						List lst_keyUsages = (List) obj_propProfileAttributes.get("SIGNER_KU_CHECK");
						List lst_extendedkeyUsages = (List) obj_propProfileAttributes.get("SIGNER_EKU_CHECK");
						if (str_inhibitMappingPolicy != null)
						{
							obj_certPathRequestValidatorVO.setInhibitPolicyMapping(Boolean.valueOf(str_inhibitMappingPolicy));
						}
						if (str_requiredExplicitPolicy != null)
						{
							obj_certPathRequestValidatorVO.setRequireExplicitPolicy(Boolean.valueOf(str_requiredExplicitPolicy));
						}
						if (str_inhibitAnyPolicy != null)
						{
							obj_certPathRequestValidatorVO.setInhibitAnyPolicy(Boolean.valueOf(str_inhibitAnyPolicy));
						}
						if ( v_certificatePolicyOids != null && v_certificatePolicyOids.size() > 0)
						{
							obj_certPathRequestValidatorVO.setAcceptableCertificatePolicies(v_certificatePolicyOids);
						}
						if ( lst_permittedSubjectNames != null && lst_permittedSubjectNames.size() > 0)
						{
							obj_certPathRequestValidatorVO.setPermittedSubjectNames(lst_permittedSubjectNames);
						}
						if ( lst_excludeSubjectNames != null && lst_excludeSubjectNames.size() > 0)
						{
							obj_certPathRequestValidatorVO.setExcludedSubjectNames(lst_excludeSubjectNames);
						}
						if ( lst_keyUsages != null && lst_keyUsages.size() > 0)
						{
							obj_certPathRequestValidatorVO.setAcceptableKeyUsages(lst_keyUsages);
						}
						if ( lst_extendedkeyUsages != null && lst_extendedkeyUsages.size() > 0)
						{
							obj_certPathRequestValidatorVO.setAcceptableExtendedKeyUsages(lst_extendedkeyUsages);
						}
						ASC_CertificatePathValidator obj_certPathValidator = new ASC_CertificatePathValidator(obj_certPathRequestValidatorVO);
						obj_certPathValidator.setLogManager(m_objLogManager);
						// getResponse is read only after validate, because the response is
						// produced by that call.
						obj_certPathValidator.validate();
						ASC_CertificatePathValidatorResponseVO obj_certPathValidatorResponseVO = obj_certPathValidator.getResponse();
						m_objLogManager.logDebug("get response from Certificate path Validator");
						// Only the first entry of the validation detail is examined, and only for
						// debug logging of constraint counts. It does not affect the result.
						if (obj_certPathValidatorResponseVO.getCertificateChainValidationDetail() != null && obj_certPathValidatorResponseVO.getCertificateChainValidationDetail().size() > 0)
						{
							ASC_CertificateValidityVO obj_validityVO = obj_certPathValidatorResponseVO.getCertificateChainValidationDetail().get(0);
							if (obj_validityVO.getPermittedSubjectNames() != null && obj_validityVO.getPermittedSubjectNames().size() > 0)
							{
								m_objLogManager.logDebug("permitted subject names : " + obj_validityVO.getPermittedSubjectNames().size());
							}
							if (obj_validityVO.getExcludedSubjectNames() != null && obj_validityVO.getExcludedSubjectNames().size() > 0)
							{
								m_objLogManager.logDebug("excluded subject names : " + obj_validityVO.getExcludedSubjectNames().size());
							}
							if (obj_validityVO.getRequiredKuExtensions() != null && obj_validityVO.getRequiredKuExtensions().size() > 0)
							{
								m_objLogManager.logDebug("key usages  : " + obj_validityVO.getRequiredKuExtensions().size());
							}
							if (obj_validityVO.getRequiredEkuExtensions() != null && obj_validityVO.getRequiredEkuExtensions().size() > 0)
							{
								m_objLogManager.logDebug("extended key usages  : " + obj_validityVO.getRequiredEkuExtensions().size());
							}
							m_objLogManager.logDebug("end response from Certificate path Validator");
						}
						// On success the request returns with the path validity response attached.
						// On failure the validator's own message and error code are copied into
						// this response.
						if (obj_certPathValidatorResponseVO.getStatus())
						{
							m_objLogManager.logInfo("Signer certificate chain status is Good");
							m_objVerificationResponseVO.setStatus(true);
							m_objVerificationResponseVO.setTrustedCertificateChain(obj_trustedCertificateChain);
							m_objVerificationResponseVO.setPropertiesDetails(obj_htPropertiesDetail);
							m_objVerificationResponseVO.setCertificatePathValidity(obj_certPathValidatorResponseVO);
							return;
						}
						m_objLogManager.logInfo(obj_certPathValidatorResponseVO.getErrorMessage());
						m_objVerificationResponseVO.setStatus(false);
						m_objVerificationResponseVO.setErrorMessage(obj_certPathValidatorResponseVO.getErrorMessage());
						m_objVerificationResponseVO.setErrorCode(obj_certPathValidatorResponseVO.getErrorCode());
						m_objVerificationResponseVO.setTrustedCertificateChain(obj_trustedCertificateChain);
						m_objVerificationResponseVO.setPropertiesDetails(obj_htPropertiesDetail);
						m_objVerificationResponseVO.setCertificatePathValidity(obj_certPathValidatorResponseVO);
					}
					else
					{
						// When a property check already covered the chain, a good signature and
						// acceptable quality are enough for status true.
						m_objVerificationResponseVO.setStatus(true);
						m_objVerificationResponseVO.setTrustedCertificateChain(obj_trustedCertificateChain);
						m_objVerificationResponseVO.setPropertiesDetails(obj_htPropertiesDetail);
					}
				}
				else
				{
					// Signature value mismatch: signatureOK is set invalid with code 42009, and
					// the trusted chain and details are kept for the caller.
					m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("42009"));
					ASC_ResultVO obj_signatureOK = new ASC_ResultVO();
					obj_signatureOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
					obj_signatureOK.setErrorMessage("Signature verification failed");
					m_objVerificationResponseVO.setSignatureOK(obj_signatureOK);
					m_objVerificationResponseVO.setSignatureAlgorithm(obj_signatureManager.getSignatureAlgorithm());
					m_objVerificationResponseVO.setStatus(false);
					m_objVerificationResponseVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("42009"));
					m_objVerificationResponseVO.setErrorCode("42009");
					m_objVerificationResponseVO.setTrustedCertificateChain(obj_trustedCertificateChain);
					m_objVerificationResponseVO.setPropertiesDetails(obj_htPropertiesDetail);
				}
			}
			else
			{
				// The builder's error code is used both as the response code and to look up the
				// formatted message.
				ASC_CertificatePathBuilderResponseVO obj_certPathBuilderResponseVO = obj_pathBuilder.getResponse();
				m_objLogManager.logInfo("Trust building failed for signer certificate ");
				m_objVerificationResponseVO.setStatus(false);
				m_objVerificationResponseVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage(obj_certPathBuilderResponseVO.getErrorCode()));
				m_objVerificationResponseVO.setErrorCode(obj_certPathBuilderResponseVO.getErrorCode());
				m_objVerificationResponseVO.setUntrustedCertificateChain(obj_certPathBuilderResponseVO.getUntrustedCertificateChain());
			}
		}
		else
		{
			// The message uses the request's declared type because no parsed type is available
			// when the format check fails.
			m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("42002", m_objVerificationRequestVO.getSignatureType()));
			m_objVerificationResponseVO.setStatus(false);
			m_objVerificationResponseVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("42002", m_objVerificationRequestVO.getSignatureType()));
			m_objVerificationResponseVO.setErrorCode("42002");
			ASC_ResultVO obj_formatOK = new ASC_ResultVO();
			obj_formatOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
			obj_formatOK.setErrorMessage("Invalid signature format for " + m_objVerificationRequestVO.getSignatureType());
			m_objVerificationResponseVO.setFormatOK(obj_formatOK);
		}
	}
	
	/**
	 * Must be called before validate. The value is used only as the last fallback for the
	 * grace-period start time.
	 */
	public void setPdfSigningTime(Date a_dtPdfSigningTime)
	{
		m_dtPdfSigningTime = a_dtPdfSigningTime;
	}
	/**
	 * Returns null before the first validate call. Otherwise it returns the response from the most
	 * recent run.
	 */
	public ASC_VerificationResponseVO getResponse()
	{
		return m_objVerificationResponseVO;
	}

	
}
