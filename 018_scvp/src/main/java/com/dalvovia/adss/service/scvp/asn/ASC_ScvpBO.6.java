package com.dalvovia.adss.service.scvp.asn;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidityVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_SubjectDnVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import iaik.utils.Util;
import java.math.BigInteger;
import java.util.List;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds the BasicCertificateProcessing XML element from the validation results held in an
 * ASC_CertificateValidityVO. Each sub-check element is emitted only when its result is present in
 * the value object.
 */
public class ASC_ScvpBO
{
	private ASC_LogManager			m_objLogger = new ASC_LogManager(getClass());
	/**
	 * Holds the last overall status decided by getBasicCertificateProcessing. It is shared by all
	 * calls on this instance and is not reset at the start of each call.
	 */
	private String 					m_strCertValidationOverAllStatus = "NOT TRUSTED";
	
	/**
	 * Returns a new element owned by obj_document but not attached to it; the caller must insert
	 * it. Sub-elements follow a fixed order: expiry, signature, revocation, subject/issuer name,
	 * permitted names, excluded names, policy, KU, EKU, specified KU.
	 */
	public Element getBasicCertificateProcessing(ASC_CertificateValidityVO obj_certificateValidityVO,
			Document obj_document) throws Exception
	{
		m_objLogger.logDebug("************** BasicCertificateProcessing *******************");
		String strValidFrom = "";
		String strValidTo = "";
		String strSignatureAlgorithm = "";
		String strKeyLength = "";
		
		iaik.x509.X509Certificate obj_X509Cert = obj_certificateValidityVO.getCert();
		// With no certificate, the four strings stay empty. The ValidFrom, ValidTo,
		// SignatureAlgorithm and KeyLength elements below are then still written, with empty text.
		if(obj_X509Cert != null)
		{
			// Date.toString renders in the JVM default time zone, in the form "EEE MMM dd HH:mm:ss
			// zzz yyyy".
			strValidFrom = obj_X509Cert.getNotBefore().toString();
			m_objLogger.logDebug("Valid from : " + strValidFrom);

			strValidTo = obj_X509Cert.getNotAfter().toString();
			m_objLogger.logDebug("Valid to : " + strValidTo);
			
			strSignatureAlgorithm = obj_X509Cert.getSigAlgName();
			m_objLogger.logDebug("Signature algorithm : " + strSignatureAlgorithm);
			
			int i_keyLength = ASC_Util.getKeyLength(obj_X509Cert.getPublicKey());
			strKeyLength = Integer.toString(i_keyLength);
			m_objLogger.logDebug("Key length : " + strKeyLength);
		}
		
		// Basic Certificate Processing
		String str_BasicCertificateProcessing = "FAILED";
	
		// Comparison is case-insensitive. Any value other than "true" or "unresolved", including
		// null, yields FAILED. The output mixes upper-case SUCCESS/FAILED with a lower-case
		// "unresolved", so consumers must match that casing.
		if("true".equalsIgnoreCase(obj_certificateValidityVO.getBasicCertificateProcessingStatus())
				)
		{
			str_BasicCertificateProcessing = "SUCCESS";
		}else if("unresolved".equalsIgnoreCase(obj_certificateValidityVO.getBasicCertificateProcessingStatus()))
		{
			str_BasicCertificateProcessing = "unresolved";
		}
		
		Element ele_BasicCertificateProcessing = obj_document.createElement("BasicCertificateProcessing");
		
		ele_BasicCertificateProcessing.setAttribute("result",str_BasicCertificateProcessing);
		
		// CertificateExpiryCheck
		if (obj_certificateValidityVO.getValidityPeriodOK() != null)
		{
			m_objLogger.logDebug("getValidityPeriodOK() is = ok");
			
			String strAttrExpiryCheck = "FAILED";
			
			// The expiry check succeeds only on the OASIS DSS "valid" detail URI (any case).
			// "unresolved" passes through, and anything else is FAILED.
			if("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getValidityPeriodOK().getResultMajor()))
			{
				strAttrExpiryCheck = "SUCCESS";
			}else if("unresolved".equalsIgnoreCase(obj_certificateValidityVO.getValidityPeriodOK().getResultMajor()))
			{
				strAttrExpiryCheck = "unresolved";
			}
			
			Element ele_CertificateExpiryCheck = obj_document.createElement("CertificateExpiryCheck");
	
			ele_CertificateExpiryCheck.setAttribute("result", strAttrExpiryCheck);
			
			// Append CertificateExpiryCheck to BasicCertificateProcessing
			ele_BasicCertificateProcessing.appendChild(ele_CertificateExpiryCheck);
			
			Element ele_ValidFrom = obj_document.createElement("ValidFrom");
			ele_ValidFrom.setTextContent(strValidFrom);
			ele_CertificateExpiryCheck.appendChild(ele_ValidFrom);

			Element ele_ValidTo = obj_document.createElement("ValidTo");
			ele_ValidTo.setTextContent(strValidTo);
			ele_CertificateExpiryCheck.appendChild(ele_ValidTo);
			
		}
		else
		{
			m_objLogger.logDebug("getValidityPeriodOK() is null");
		}

		// CertificateSignatureCheck
		if(obj_certificateValidityVO.getSignatureOK() != null)
		{
			m_objLogger.logDebug("getSignatureOK() is ok");
			
			String strAttrCertSignatureCheck = "FAILED";
			
			if("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getSignatureOK().getResultMajor()))
			{
				strAttrCertSignatureCheck = "SUCCESS";
			}else if("unresolved".equalsIgnoreCase(obj_certificateValidityVO.getSignatureOK().getResultMajor()))
			{
				strAttrCertSignatureCheck = "unresolved";
			}
			
			Element ele_CertificateSignatureCheck = obj_document.createElement("CertificateSignatureCheck");
	
			ele_CertificateSignatureCheck.setAttribute("result",strAttrCertSignatureCheck );
			
			// Append CertificateSignatureCheck to BasicCertificateProcessing
			ele_BasicCertificateProcessing.appendChild(ele_CertificateSignatureCheck);
				
			Element ele_SignatureAlgorithm = obj_document.createElement("SignatureAlgorithm");
			ele_SignatureAlgorithm.setTextContent(strSignatureAlgorithm);
			ele_CertificateSignatureCheck.appendChild(ele_SignatureAlgorithm);
	
			Element ele_KeyLength = obj_document.createElement("KeyLength");
			ele_KeyLength.setTextContent(strKeyLength);
			ele_CertificateSignatureCheck.appendChild(ele_KeyLength);
		}
		else
		{
			m_objLogger.logDebug("getSignatureOK() is null");
		}

		
		// RevocationCheck
		
		m_objLogger.logDebug("Revocation source : "+obj_certificateValidityVO.getRevocationSource());
		String strAttrRevocationCheck = "FAILED";
		Element ele_RevocationCheck = obj_document.createElement("RevocationCheck");
		
		
	    
		// Status is evaluated only for certificates that are not a root or trusted CA. For those
		// CAs the status stays FAILED, and nothing is attached unless a revocation branch below
		// runs.
		if(obj_certificateValidityVO.getCertStatusOK() != null
			&& !obj_certificateValidityVO.isRootCaOrTrustedCA())
		{
			// With an unrecognised major result, the status text stays GOOD while
			// strAttrRevocationCheck stays FAILED.
			String strCertificateStatus = "GOOD";
			
			if("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor()))
			{
				strCertificateStatus = "GOOD";
				strAttrRevocationCheck = "SUCCESS";
			}
			else if("urn:oasis:names:tc:dss:1.0:detail:invalid".equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor()))
			{
				// The overall status is an instance field, so a value set here carries over into
				// later calls on the same object. It is only ever set to "NOT TRUSTED" or
				// "INDETERMINATE".
				m_strCertValidationOverAllStatus = "NOT TRUSTED";
				strCertificateStatus = "REVOKED";
				strAttrRevocationCheck = "FAILED";
			}
			else if("urn:oasis:names:tc:dss:1.0:detail:indetermined".equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor()))
			{
				m_strCertValidationOverAllStatus = "INDETERMINATE";
				strCertificateStatus = "INDETERMINATE";
				strAttrRevocationCheck = "FAILED";
			}
			else
			{
				m_objLogger.logDebug("CertificateStatusCheck : "+obj_certificateValidityVO.getCertStatusOK().getResultMajor());
			}
			
			m_objLogger.logDebug("OverAllStatus : "+m_strCertValidationOverAllStatus);
			
			Element ele_CertificateStatusCheck = obj_document.createElement("CertificateStatusCheck");
			ele_CertificateStatusCheck.setTextContent(strCertificateStatus);
			ele_RevocationCheck.appendChild(ele_CertificateStatusCheck);
			m_objLogger.logDebug("CertificateStatusCheck : "+strCertificateStatus);
			m_objLogger.logDebug("RevocationCheck : "+strAttrRevocationCheck);
			// Only an INDETERMINATE status attaches RevocationCheck here. In every other case the
			// element is attached only by the OCSP or CRL branch below, so with no revocation data
			// and a non-indeterminate status, no RevocationCheck appears in the output.
			if("INDETERMINATE".equalsIgnoreCase(strCertificateStatus))
			{
				ele_BasicCertificateProcessing.appendChild(ele_RevocationCheck);
			}
		}
		
		// This value comes from the certificate status alone. The OCSP and CRL branches recompute
		// it and set the attribute again; only when neither branch runs does this value remain.
		ele_RevocationCheck.setAttribute("result", strAttrRevocationCheck);
		
		// Only "OCSP" (any case) selects the OCSP branch. Every other source, including null,
		// falls through to the CRL branch.
		if ("OCSP".equalsIgnoreCase(obj_certificateValidityVO.getRevocationSource()))
		{
			// OCSP
			if (obj_certificateValidityVO.getOcspValidity() != null)
			{
				Element ele_OCSP = obj_document.createElement("OCSP");
	
				ele_RevocationCheck.appendChild(ele_OCSP);
		
				// ResponderID
				String strResponderID = obj_certificateValidityVO.getOcspValidity().getOcspResponderID();
				m_objLogger.logDebug("ResponderID : "+strResponderID);
				Element ele_ResponderID = obj_document.createElement("ResponderID");
				ele_ResponderID.setTextContent(strResponderID);
				ele_OCSP.appendChild(ele_ResponderID);
				
				// ProducedAt
				String strProducedAt = obj_certificateValidityVO.getOcspValidity().getOcspProducedAt().toString();
				Element ele_ProducedAt = obj_document.createElement("ProducedAt");
				m_objLogger.logDebug("ProducedAt : "+strProducedAt);
				ele_ProducedAt.setTextContent(strProducedAt);
				ele_OCSP.appendChild(ele_ProducedAt);
	
				// SingleResponse
				Element ele_SingleResponse = obj_document.createElement("SingleResponse");
				ele_OCSP.appendChild(ele_SingleResponse);
		
				// Certificate Serial Number
				String strCertificateSerialNumber = obj_certificateValidityVO.getOcspValidity().getReqCertSerialNumber();
				// The serial number element is optional; a null or empty string omits it.
				if (strCertificateSerialNumber != null && !"".equals(strCertificateSerialNumber))
				{
					// The one-argument BigInteger constructor parses the serial as decimal and is
					// written out as lowercase hex without leading zeros; for example "255"
					// becomes "ff". A non-numeric value throws NumberFormatException out of this
					// method.
					BigInteger bigInt_certSerialNumber = new BigInteger(strCertificateSerialNumber);
					
					m_objLogger.logDebug("CertificateSerialNumber : "+bigInt_certSerialNumber.toString(16));
					Element ele_CertificateSerialNumber = obj_document.createElement("CertificateSerialNumber");
					ele_CertificateSerialNumber.setTextContent(bigInt_certSerialNumber.toString(16));
					ele_SingleResponse.appendChild(ele_CertificateSerialNumber);

				}
				
				// ThisUpdate
				String strThisUpdate = obj_certificateValidityVO.getOcspValidity().getThisUpdate().toString();
				m_objLogger.logDebug("ThisUpdate : "+strThisUpdate);
				Element ele_ThisUpdate = obj_document.createElement("ThisUpdate");
				ele_ThisUpdate.setTextContent(strThisUpdate);
				ele_SingleResponse.appendChild(ele_ThisUpdate);
		
				// NextUpdate, optional in an OCSP response
				if (obj_certificateValidityVO.getOcspValidity().getNextUpdate() != null)
				{
					String strNextUpdate = obj_certificateValidityVO.getOcspValidity().getNextUpdate().toString();
					m_objLogger.logDebug("NextUpdate : "+strNextUpdate);
					Element ele_NextUpdate = obj_document.createElement("NextUpdate");
					ele_NextUpdate.setTextContent(strNextUpdate);
					ele_SingleResponse.appendChild(ele_NextUpdate);
				}
		
				// HashAlgorithm
				String strHashAlgorithm = obj_certificateValidityVO.getOcspValidity().getHashAlgorithm();
				m_objLogger.logDebug("HashAlgorithm : "+strHashAlgorithm);
				Element ele_HashAlgorithm = obj_document.createElement("HashAlgorithm");
				ele_HashAlgorithm.setTextContent(strHashAlgorithm);
				ele_SingleResponse.appendChild(ele_HashAlgorithm);
		
				// IssuerNameHash
				String strIssuerNameHash = obj_certificateValidityVO.getOcspValidity().getIssuerNameHash();
				m_objLogger.logDebug("IssuerNameHash : "+strIssuerNameHash);
				Element ele_IssuerNameHash = obj_document.createElement("IssuerNameHash");
				ele_IssuerNameHash.setTextContent(strIssuerNameHash);
				ele_SingleResponse.appendChild(ele_IssuerNameHash);
		
				// IssuerKeyHash
				String strIssuerKeyHash = obj_certificateValidityVO.getOcspValidity().getIssuerKeyHash();
				m_objLogger.logDebug("IssuerKeyHash : "+strIssuerKeyHash);
				Element ele_IssuerKeyHash = obj_document.createElement("IssuerKeyHash");
				ele_IssuerKeyHash.setTextContent(strIssuerKeyHash);
				ele_SingleResponse.appendChild(ele_IssuerKeyHash);
		
				// OCSP Request, if available
				if(obj_certificateValidityVO.getOcspValidity().getOcspRequestValue() != null) {
					// Base64 output is pure ASCII, so decoding it with the platform default
					// charset gives the same text on any JVM.
					byte[] bArrayOcspReq = Util.Base64Encode(obj_certificateValidityVO.getOcspValidity().getOcspRequestValue());
					String strBase64OcspReq = new String(bArrayOcspReq);
					m_objLogger.logDebug("OCSP request Bytes : " + bArrayOcspReq);
					String strOcspRequest = strBase64OcspReq;
					Element ele_OcspRequest = obj_document.createElement("OcspRequest");
					ele_OcspRequest.setTextContent(strOcspRequest);
					ele_OCSP.appendChild(ele_OcspRequest);
				}
		
				// OCSP response
				byte[] bArrayOcspResp = Util.Base64Encode(obj_certificateValidityVO.getOcspValidity().getOcspValue());
				m_objLogger.logDebug("OCSP response Bytes : "+bArrayOcspResp);
				String strBase64OcspResp = new String(bArrayOcspResp);
				String strOcspResponse = strBase64OcspResp;
				Element ele_OcspResponse = obj_document.createElement("OcspResponse");
				ele_OcspResponse.setTextContent(strOcspResponse);
				ele_OCSP.appendChild(ele_OcspResponse);
		
				// OcspValidity
				String strAttrOcspValidity = "FAILED";
				Element ele_OcspValidity = obj_document.createElement("OcspValidity");
				ele_OCSP.appendChild(ele_OcspValidity);
				
				// Ocsp Response signature check
				String strAttrOcspResponseSignatureCheck = "FAILED";
				if("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getOcspValidity().getSignatureOK().getResultMajor()))
				{
					strAttrOcspResponseSignatureCheck = "SUCCESS";
				}
				Element ele_OcspResponseSignatureCheck = obj_document.createElement("OcspResponseSignatureCheck");
				ele_OcspResponseSignatureCheck.setAttribute("result",strAttrOcspResponseSignatureCheck );
				Element ele_OcspResponseSignatureAlgorithm = obj_document.createElement("SignatureAlgorithm");
				ele_OcspResponseSignatureAlgorithm.setTextContent(obj_certificateValidityVO.getOcspValidity().getSignatureAlgorithm());
				ele_OcspResponseSignatureCheck.appendChild(ele_OcspResponseSignatureAlgorithm);
				ele_OcspValidity.appendChild(ele_OcspResponseSignatureCheck);
				Element ele_OcspResponderCertificateValidity = null;
				
				// A missing responder validity adds no detail element and does not by itself fail
				// OcspValidity.
				if(obj_certificateValidityVO.getOcspValidity().getOcspResponderValidity() != null)
				{
					String strRootEleName = "OcspResponderCertificateValidityDetail";
					ele_OcspResponderCertificateValidity = getIssuerCertificateValidityDetail(strRootEleName, obj_certificateValidityVO.getOcspValidity().getOcspResponderValidity(), obj_document);
					ele_OcspValidity.appendChild(ele_OcspResponderCertificateValidity);
				}
				// OcspValidity depends only on the response signature at this point. The responder
				// certificate result can still downgrade it below.
				if("SUCCESS".equalsIgnoreCase(strAttrOcspResponseSignatureCheck))
				{
					strAttrOcspValidity = "SUCCESS";
				}
				
				// RevocationCheck succeeds only when the OCSP response signature is valid and the
				// certificate status major result is valid. The responder certificate check below
				// can still downgrade it.
				if("SUCCESS".equalsIgnoreCase(strAttrOcspResponseSignatureCheck)
						&& "urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor()))
				{
					strAttrRevocationCheck = "SUCCESS";
				}
				else
				{
					strAttrRevocationCheck = "FAILED";
				}
				
				// check if OCSP responder's certificate is valid
				if(ele_OcspResponderCertificateValidity != null)
				{
					// Only the exact result "FAILED" (any case) from the responder detail
					// downgrades the outcome. Any other result, such as "unresolved", leaves
					// OcspValidity and RevocationCheck as computed above.
					if("FAILED".equalsIgnoreCase(ele_OcspResponderCertificateValidity.getAttribute("result")))
					{
						// mark OCSP validity and revocation check as failed in such case
						strAttrOcspValidity = "FAILED";
						strAttrRevocationCheck = "FAILED";
					}
				}
				ele_RevocationCheck.setAttribute("result", strAttrRevocationCheck);
				ele_OcspValidity.setAttribute("result", strAttrOcspValidity);
				// If the INDETERMINATE case already attached RevocationCheck, this append moves
				// that same node to the end rather than adding a second copy, because DOM
				// appendChild first detaches a node that is already in the tree.
				ele_BasicCertificateProcessing.appendChild(ele_RevocationCheck);
			}
		}
		else
		{
			if (obj_certificateValidityVO.getCrlValidity() != null)
			{
				m_objLogger.logDebug("Checking CrlValidityVO");
				
				Element ele_CRL = obj_document.createElement("CRL");
				ele_RevocationCheck.appendChild(ele_CRL);
		
				// CRL Number
				if( obj_certificateValidityVO.getCrlValidity().getCrlNumber() != null )
				{
					String strCrlNumber = obj_certificateValidityVO.getCrlValidity().getCrlNumber();
					m_objLogger.logDebug("CRL Number : "+strCrlNumber);
					Element ele_CrlNumber = obj_document.createElement("CrlNumber");
					ele_CrlNumber.setTextContent(strCrlNumber);
					ele_CRL.appendChild(ele_CrlNumber);
				}
				
				// IssuerName
				if( obj_certificateValidityVO.getCrlValidity().getCrlIssuer() != null )
				{
					String strIssuerName = obj_certificateValidityVO.getCrlValidity().getCrlIssuer();
					m_objLogger.logDebug("IssuerName : "+strIssuerName);
					Element ele_IssuerName = obj_document.createElement("IssuerName");
					ele_IssuerName.setTextContent(strIssuerName);
					ele_CRL.appendChild(ele_IssuerName);
				}
				
				// ThisUpdate
				if( obj_certificateValidityVO.getCrlValidity().getThisUpdate() != null )
				{
					String strThisUpdate = obj_certificateValidityVO.getCrlValidity().getThisUpdate().toString();
					m_objLogger.logDebug("ThisUpdate : "+strThisUpdate);
					Element ele_ThisUpdate = obj_document.createElement("ThisUpdate");
					ele_ThisUpdate.setTextContent(strThisUpdate);
					ele_CRL.appendChild(ele_ThisUpdate);
				}
		
				// NextUpdate
				if( obj_certificateValidityVO.getCrlValidity().getNextUpdate() != null )
				{
					String strNextUpdate = obj_certificateValidityVO.getCrlValidity().getNextUpdate().toString();
					m_objLogger.logDebug("NextUpdate : "+strNextUpdate);
					Element ele_NextUpdate = obj_document.createElement("NextUpdate");
					ele_NextUpdate.setTextContent(strNextUpdate);
					ele_CRL.appendChild(ele_NextUpdate);
				}
		
				Element ele_CrlValidity = obj_document.createElement("CrlValidity");
				String strAttrCrlValidity = "FAILED";
				ele_CRL.appendChild(ele_CrlValidity);
		
				//CrlExpiryCheck
				String strAttrCrlExpiryCheck = "FAILED";
				// When no expiry result is supplied, no CrlExpiryCheck element is written, but
				// strAttrCrlExpiryCheck stays FAILED. That makes CrlValidity and RevocationCheck
				// fail as well. The same applies to the signature check below.
				if( obj_certificateValidityVO.getCrlValidity().getCrlValidityOK() != null )
				{
					if("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getCrlValidity().getCrlValidityOK().getResultMajor()))
					{
						strAttrCrlExpiryCheck = "SUCCESS";	
					}
					Element ele_CrlExpiryCheck = obj_document.createElement("CrlExpiryCheck");
					ele_CrlExpiryCheck.setAttribute("result", strAttrCrlExpiryCheck);
					ele_CrlValidity.appendChild(ele_CrlExpiryCheck);
				}
		
				//CrlSignatureCheck
				String strAttrCrlSignatureCheck = "FAILED";
				if( obj_certificateValidityVO.getCrlValidity().getCrlSignatureOK() != null )
				{
					if("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getCrlValidity().getCrlSignatureOK().getResultMajor()))
					{
						strAttrCrlSignatureCheck = "SUCCESS";
					}
					
					Element ele_CrlSignatureCheck = obj_document.createElement("CrlSignatureCheck");
					ele_CrlSignatureCheck.setAttribute("result", strAttrCrlSignatureCheck);
		 			
					Element ele_CrlSignatureAlgorithm = obj_document.createElement("SignatureAlgorithm");
					ele_CrlSignatureAlgorithm.setTextContent(obj_certificateValidityVO.getCrlValidity().getCrlSignatureAlgorithm());
					ele_CrlSignatureCheck.appendChild(ele_CrlSignatureAlgorithm);
					m_objLogger.logDebug(" CRL Signature Algorithm : "+obj_certificateValidityVO.getCrlValidity().getCrlSignatureAlgorithm());
					ele_CrlValidity.appendChild(ele_CrlSignatureCheck);
				}
				
				//Certificate Validity Details
				String strRootEleName = "CrlIssuerCertificateValidityDetail";
				Element ele_crlIssuerValidity = null;
				
				if(obj_certificateValidityVO.getCrlValidity().getCrlIssuerValidity() != null)
				{
					m_objLogger.logDebug("checking crl issuer validity ");
					ele_crlIssuerValidity  = getIssuerCertificateValidityDetail(strRootEleName, obj_certificateValidityVO.getCrlValidity().getCrlIssuerValidity(), obj_document);
				}
				else
				{
					m_objLogger.logDebug("getCrlValidity().getCrlIssuerValidity() is null ");
				}
				// This repeats the null test above, so ele_crlIssuerValidity is appended only when
				// the issuer validity was actually evaluated.
				if(obj_certificateValidityVO.getCrlValidity().getCrlIssuerValidity() != null)
				{
					ele_CrlValidity.appendChild(ele_crlIssuerValidity);
				}
				else
				{
					m_objLogger.logDebug("crlIssuerValidity is null");
				}
				// CrlValidity needs both the signature and the expiry check to succeed. The issuer
				// certificate check can still override it below.
				if("SUCCESS".equalsIgnoreCase(strAttrCrlSignatureCheck)
						&& "SUCCESS".equalsIgnoreCase(strAttrCrlExpiryCheck))
				{
					strAttrCrlValidity = "SUCCESS";
				}
				// RevocationCheck succeeds only when the CRL signature and expiry checks both
				// succeeded and the certificate status major result is valid.
				if("SUCCESS".equalsIgnoreCase(strAttrCrlSignatureCheck)
						&& "SUCCESS".equalsIgnoreCase(strAttrCrlExpiryCheck) 
						&& "urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor()))
				{
					strAttrRevocationCheck = "SUCCESS";
				}
				else
				{
					strAttrRevocationCheck = "FAILED";
				}
				// check if CRL Issuer's certificate is valid
				if(ele_crlIssuerValidity != null)
				{
					// Only a "FAILED" result on the CRL issuer detail overrides the CRL outcome.
					// An absent issuer detail or any other result leaves CrlValidity and
					// RevocationCheck unchanged.
					if("FAILED".equalsIgnoreCase(ele_crlIssuerValidity.getAttribute("result")))
					{
						// mark CRL validity and revocation check as failed in such case
						strAttrCrlValidity = "FAILED";
						strAttrRevocationCheck = "FAILED";
					}
				}
				ele_RevocationCheck.setAttribute("result", strAttrRevocationCheck);
				ele_CrlValidity.setAttribute("result", strAttrCrlValidity);
				ele_BasicCertificateProcessing.appendChild(ele_RevocationCheck);
				
			}
			else
			{
				m_objLogger.logDebug("CrlValidityVO is null");
			}
		}

		
		// SubjectIssuerNameCheck
		if(obj_certificateValidityVO.isSubjectIssuerNameCheck() != null )
		{
			// Any non-null value other than "true" (any case) produces FAILED; there is no
			// "unresolved" outcome for this check.
			if("true".equalsIgnoreCase(obj_certificateValidityVO.isSubjectIssuerNameCheck()))
			{
				String str_attrSubjectIssuerNameCheck = "SUCCESS";
				Element ele_SubjectIssuerNameCheck = obj_document.createElement("SubjectIssuerNameCheck");
				ele_SubjectIssuerNameCheck.setAttribute("result", str_attrSubjectIssuerNameCheck);
				ele_BasicCertificateProcessing.appendChild(ele_SubjectIssuerNameCheck);
			}
			else
			{
				String str_attrSubjectIssuerNameCheck = "FAILED";
				
				Element ele_SubjectIssuerNameCheck = obj_document.createElement("SubjectIssuerNameCheck");
				ele_SubjectIssuerNameCheck.setAttribute("result", str_attrSubjectIssuerNameCheck);
				ele_BasicCertificateProcessing.appendChild(ele_SubjectIssuerNameCheck);
			}
		}

		// PermittedNamesCheck
		if( obj_certificateValidityVO.isExistInPermittedSubjectNames() != null )
		{
			String str_attrPermittedNamesCheck = "";
			
			if("true".equalsIgnoreCase(obj_certificateValidityVO.isExistInPermittedSubjectNames()))
			{
				str_attrPermittedNamesCheck = "SUCCESS";
			}
			else if("unresolved".equalsIgnoreCase(obj_certificateValidityVO.isExistInPermittedSubjectNames()))
			{
				str_attrPermittedNamesCheck = "unresolved";
			}
			else
			{
				str_attrPermittedNamesCheck = "FAILED";
			}
	
			Element ele_PermittedNamesCheck = obj_document.createElement("PermittedNamesCheck");
			
			// A self-signed certificate forces the result to SUCCESS, whatever
			// isExistInPermittedSubjectNames returned, and adds a SelfSignedCertificate marker.
			if(obj_certificateValidityVO.isSelfSigned() != null)
			{
				if("true".equalsIgnoreCase(obj_certificateValidityVO.isSelfSigned()))
				{
					str_attrPermittedNamesCheck = "SUCCESS";
					
					Element ele_SelfSignedCertificate = obj_document.createElement("SelfSignedCertificate");
					ele_PermittedNamesCheck.appendChild(ele_SelfSignedCertificate);
				}
			}
			
			//subject names
			List<ASC_SubjectDnVO> obj_lstPermittedSubjectNames = obj_certificateValidityVO.getPermittedSubjectNames();
			if( obj_lstPermittedSubjectNames != null && obj_lstPermittedSubjectNames.size() > 0 )
			{
				Element ele_SubjectNames=obj_document.createElement("SubjectNames");
				for (ASC_SubjectDnVO obj_SubjectDnVO : obj_lstPermittedSubjectNames)
				{
					Element ele_SubjectName=obj_document.createElement("SubjectName");
					ele_SubjectName.setTextContent(parseSubjectDnVO(obj_SubjectDnVO));
					ele_SubjectNames.appendChild(ele_SubjectName);
				}
				ele_PermittedNamesCheck.appendChild(ele_SubjectNames);
			}
			
			ele_PermittedNamesCheck.setAttribute("result", str_attrPermittedNamesCheck);
			ele_BasicCertificateProcessing.appendChild(ele_PermittedNamesCheck);
		}

		// ExcludedNamesCheck
		if(obj_certificateValidityVO.isExistInExcludedSubjectNames() != null )
		{
			String str_attrExcludedNamesCheck = "";

			// "true" maps to SUCCESS, "unresolved" passes through in lower case, and any other
			// value maps to FAILED.
			if("true".equalsIgnoreCase(obj_certificateValidityVO.isExistInExcludedSubjectNames()))
			{
				str_attrExcludedNamesCheck = "SUCCESS";
			}
			else if("unresolved".equalsIgnoreCase(obj_certificateValidityVO.isExistInExcludedSubjectNames()))
			{
				str_attrExcludedNamesCheck = "unresolved";
			}
			else
			{
				str_attrExcludedNamesCheck = "FAILED";
			}
	
			Element ele_ExcludedNamesCheck = obj_document.createElement("ExcludedNamesCheck");
			
			// As for permitted names, a self-signed certificate forces SUCCESS and adds a
			// SelfSignedCertificate marker.
			if(obj_certificateValidityVO.isSelfSigned() != null)
			{
				if("true".equalsIgnoreCase(obj_certificateValidityVO.isSelfSigned()))
				{
					str_attrExcludedNamesCheck = "SUCCESS";
					
					Element ele_exSelfSignedCertificate = obj_document.createElement("SelfSignedCertificate");
					ele_ExcludedNamesCheck.appendChild(ele_exSelfSignedCertificate);
				}
			}
			
			
			//subject names
			List<ASC_SubjectDnVO> obj_lstExcludedSubjectNames = obj_certificateValidityVO.getExcludedSubjectNames();
			
			if( obj_lstExcludedSubjectNames != null && obj_lstExcludedSubjectNames.size() > 0 )
			{
				Element ele_SubjectNames=obj_document.createElement("SubjectNames");
				for (ASC_SubjectDnVO obj_SubjectDnVO : obj_lstExcludedSubjectNames)
				{
					Element ele_SubjectName=obj_document.createElement("SubjectName");
					ele_SubjectName.setTextContent(parseSubjectDnVO(obj_SubjectDnVO));
					ele_SubjectNames.appendChild(ele_SubjectName);
				}
				ele_ExcludedNamesCheck.appendChild(ele_SubjectNames);
			}
			
			ele_ExcludedNamesCheck.setAttribute("result",str_attrExcludedNamesCheck );
			ele_BasicCertificateProcessing.appendChild(ele_ExcludedNamesCheck);
		}

		// ExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull
		if(obj_certificateValidityVO.isExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull() != null )
		{
			String str_attrExplicitPolicyGreaterThan = "";

			if("true".equalsIgnoreCase(obj_certificateValidityVO.isExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull()))
			{
				str_attrExplicitPolicyGreaterThan = "SUCCESS";
			}
			else
			{
				str_attrExplicitPolicyGreaterThan = "FAILED";
			}
	
			Element ele_ExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull = obj_document.createElement("ExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull");
			ele_ExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull.setAttribute("result", str_attrExplicitPolicyGreaterThan);
			ele_BasicCertificateProcessing.appendChild(ele_ExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull);
		}
		
		// KeyUsages Check
		if ( obj_certificateValidityVO.isContainRequiredKuExtensions() != null )
		{
			String strKuResult = "FAILED";
			
			if("true".equalsIgnoreCase(obj_certificateValidityVO.isContainRequiredKuExtensions()))
			{
				strKuResult = "SUCCESS";
			}
			else if("unresolved".equalsIgnoreCase(obj_certificateValidityVO.isContainRequiredKuExtensions()))
			{
				strKuResult = "unresolved";
			}
			List<String> list_ku = obj_certificateValidityVO.getRequiredKuExtensions();
			
			// The KeyUsagesCheck element is written only when the required list is non-empty.
			// Otherwise the computed result is dropped and nothing is emitted. The EKU and
			// specified-KU checks below follow the same rule.
			if(list_ku!=null && list_ku.size() >0)
			{
				Element ele_KeyUsages = obj_document.createElement("KeyUsagesCheck");
				ele_KeyUsages.setAttribute("result", strKuResult);
				for( String strVal : list_ku)
				{
					Element ele_KeyUsage=obj_document.createElement("KeyUsage");
					ele_KeyUsage.setTextContent(strVal);
					ele_KeyUsages.appendChild(ele_KeyUsage);
				}
				ele_BasicCertificateProcessing.appendChild(ele_KeyUsages);
			}
		}
		
		// Extended Key Usage Check
		if(obj_certificateValidityVO.isContainRequiredEkuExtension() != null)
		{
			String strExtKuResult = "FAILED";
			
			if("true".equalsIgnoreCase(obj_certificateValidityVO.isContainRequiredEkuExtension()))
			{
				strExtKuResult = "SUCCESS";
			}
			else if("unresolved".equalsIgnoreCase(obj_certificateValidityVO.isContainRequiredEkuExtension()))
			{
				strExtKuResult = "unresolved";
			}
			List<String> list_eku = obj_certificateValidityVO.getRequiredEkuExtensions();
			
			if(list_eku!= null && list_eku.size() >0)
			{
				Element ele_ExtededKeyUsages = obj_document.createElement("ExtendedKeyUsagesCheck");
				ele_ExtededKeyUsages.setAttribute("result", strExtKuResult);
				for( String strVal : list_eku)
				{
					Element ele_ExtendedKeyUsage=obj_document.createElement("ExtendedKeyUsage");
					ele_ExtendedKeyUsage.setTextContent(strVal);
					ele_ExtededKeyUsages.appendChild(ele_ExtendedKeyUsage);
				}
				ele_BasicCertificateProcessing.appendChild(ele_ExtededKeyUsages);
			}
			else
			{
				m_objLogger.logDebug("EKU list is empty");
			}
		}
		else
		{
			m_objLogger.logDebug("EKU not available");
		}
		// Specified Key Usage Extensions
		
		if ( obj_certificateValidityVO.isContainRequiredSpecifiedKuExtension() != null )
		{
			String strSpecKuResult = "FAILED";
			
			if("true".equalsIgnoreCase(obj_certificateValidityVO.isContainRequiredSpecifiedKuExtension()))
			{
				strSpecKuResult = "SUCCESS";
			}
			else if("unresolved".equalsIgnoreCase(obj_certificateValidityVO.isContainRequiredSpecifiedKuExtension()))
			{
				strSpecKuResult = "unresolved";
			}
			
			List<String> list_eku = obj_certificateValidityVO.getRequiredSpecifiedkuExtensions();
			if(list_eku!=null && list_eku.size()>0)
			{
				Element ele_SpecifiedKeyUsages = obj_document.createElement("SpecifiedKeyUsagesCheck");
				ele_SpecifiedKeyUsages.setAttribute("result", strSpecKuResult);
				for( String strVal : list_eku)
				{
					Element ele_SpecifiedKeyUsage=obj_document.createElement("SpecifiedKeyUsage");
					ele_SpecifiedKeyUsage.setTextContent(strVal);
					ele_SpecifiedKeyUsages.appendChild(ele_SpecifiedKeyUsage);
				}
				ele_BasicCertificateProcessing.appendChild(ele_SpecifiedKeyUsages);
			}
			else
			{
				m_objLogger.logDebug("Specified KU list is empty");
			}
		}
		else
		{
			m_objLogger.logDebug("Specified KU list is empty");
		}
		
		return ele_BasicCertificateProcessing;
	}
	
}
