package com.dalvovia.adss.service.xkms.validate.xml.bo;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidityVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_SubjectDnVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import iaik.utils.Util;
import iaik.x509.X509Certificate;
import java.math.BigInteger;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ASC_XkmsValidateBO 
{
	private ASC_LogManager 		m_objLogManager = new ASC_LogManager(getClass());
	/**
	 * This is an instance field that is never reset at the start of a call, so a value written by
	 * one call carries over to later calls on the same object.
	 */
	private String m_strCertValidationOverAllStatus = "NOT TRUSTED";
	
	/**
	 * Builds a detached BasicCertificateProcessing element owned by obj_document; the caller must
	 * attach it. Children are appended in a fixed order (expiry, signature, revocation,
	 * subject/issuer name, permitted, excluded, policy, key usage, extended key usage), so moving
	 * a block reorders the XML output.
	 */
	public Element getBasicCertificateProcessing(ASC_CertificateValidityVO obj_certificateValidityVO, Document obj_document) throws Exception
	{
		
		m_objLogManager.logDebug("BasicCertificateProcessing");
		String strValidFrom="";
		String strValidTo="";
		String strSignatureAlgorithm="";
		String strKeyLength="";
		
		// With no certificate the four strings stay empty, and the ValidFrom, ValidTo,
		// SignatureAlgorithm and KeyLength elements are still emitted, just with no text.
		X509Certificate obj_X509Cert= obj_certificateValidityVO.getCert();
		if(obj_X509Cert!=null)
		{
		strValidFrom= obj_X509Cert.getNotBefore().toString();
		m_objLogManager.logDebug("valid from : "+strValidFrom);
		strValidTo= obj_X509Cert.getNotAfter().toString();
		m_objLogManager.logDebug("valid to : "+strValidTo);
		
		strSignatureAlgorithm=obj_X509Cert.getSigAlgName();
		m_objLogManager.logDebug("signature algorithm : "+strSignatureAlgorithm);
		
		int i_keyLength=ASC_Util.getKeyLength(obj_X509Cert.getPublicKey());
		strKeyLength=Integer.toString(i_keyLength);
		m_objLogManager.logDebug("Key length : "+strKeyLength);
		}
		// A status of "true" maps to SUCCESS and "unresolved" to unresolved. Any other value,
		// including null, maps to FAILED, because equalsIgnoreCase is called on the constant.
		String str_BasicCertificateProcessing = "FAILED";
		
		if("true".equalsIgnoreCase(obj_certificateValidityVO.getBasicCertificateProcessingStatus()))
		{
			str_BasicCertificateProcessing = "SUCCESS";
		}
		else if("unresolved".equalsIgnoreCase(obj_certificateValidityVO.getBasicCertificateProcessingStatus()))
		{
			str_BasicCertificateProcessing = "unresolved";
		}
		
		Element ele_BasicCertificateProcessing=obj_document.createElement("BasicCertificateProcessing");
		ele_BasicCertificateProcessing.setAttribute("result", str_BasicCertificateProcessing);
		
		if(obj_certificateValidityVO.getValidityPeriodOK()!=null)
		{
			m_objLogManager.logDebug("getValidityPeriodOK() is ok");
			String strAttrExpiryCheck="FAILED";
			// Result majors are compared to the URN case-insensitively. Anything that is neither
			// the valid URN nor "unresolved" is reported as FAILED.
			if("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getValidityPeriodOK().getResultMajor()))
			{
				strAttrExpiryCheck="SUCCESS";
			}
			else if("unresolved".equalsIgnoreCase(obj_certificateValidityVO.getValidityPeriodOK().getResultMajor()))
			{
				strAttrExpiryCheck="unresolved";
			}
			
			Element ele_CertificateExpiryCheck=obj_document.createElement("CertificateExpiryCheck");
			ele_CertificateExpiryCheck.setAttribute("result", strAttrExpiryCheck);
			ele_BasicCertificateProcessing.appendChild(ele_CertificateExpiryCheck);
			
			Element ele_ValidFrom=obj_document.createElement("ValidFrom");
			ele_ValidFrom.setTextContent(strValidFrom);
			ele_CertificateExpiryCheck.appendChild(ele_ValidFrom);

			Element ele_ValidTo=obj_document.createElement("ValidTo");
			ele_ValidTo.setTextContent(strValidTo);
			ele_CertificateExpiryCheck.appendChild(ele_ValidTo);
			
			
		}
		else
		{
			m_objLogManager.logDebug("getValidityPeriodOK() is null");
		}
		
		if(obj_certificateValidityVO.getSignatureOK()!=null)
		{
			m_objLogManager.logDebug("getSignatureOK() is ok");
			String strAttrCertSignatureCheck="FAILED";
			if("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getSignatureOK().getResultMajor()))
			{
				strAttrCertSignatureCheck="SUCCESS";
			}
			else if("unresolved".equalsIgnoreCase(obj_certificateValidityVO.getSignatureOK().getResultMajor()))
			{
				strAttrCertSignatureCheck="unresolved";
			}
			Element ele_CertificateSignatureCheck=obj_document.createElement("CertificateSignatureCheck");
			ele_CertificateSignatureCheck.setAttribute("result", strAttrCertSignatureCheck);
			ele_BasicCertificateProcessing.appendChild(ele_CertificateSignatureCheck);
			
			Element ele_SignatureAlgorithm=obj_document.createElement("SignatureAlgorithm");
			ele_SignatureAlgorithm.setTextContent(strSignatureAlgorithm);
			ele_CertificateSignatureCheck.appendChild(ele_SignatureAlgorithm);
			
			Element ele_KeyLength=obj_document.createElement("KeyLength");
			ele_KeyLength.setTextContent(strKeyLength);
			ele_CertificateSignatureCheck.appendChild(ele_KeyLength);
			
		}
		else
		{
			m_objLogManager.logDebug("getSignatureOK() is null");
		}
		
		m_objLogManager.logDebug("Revocation source : "+obj_certificateValidityVO.getRevocationSource());
		String strAttrRevocationCheck="FAILED";
		// The element is created up front because the INDETERMINATE step and the OCSP or CRL
		// branch may all attach it. The "FAILED" default stands when the certificate status is
		// null or belongs to a root or trusted CA.
		Element ele_RevocationCheck=obj_document.createElement("RevocationCheck");

		if(obj_certificateValidityVO.getCertStatusOK()!=null )
		{
			// A root or trusted CA gets no CertificateStatusCheck child, and its revocation result
			// is left to the OCSP or CRL branch below.
			if(!obj_certificateValidityVO.isRootCaOrTrustedCA())
			{
				 // An unrecognised result major keeps the status GOOD but leaves the revocation
				 // result FAILED. The final else only logs it.
				 String strCertificateStatus="GOOD";
				 if("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor()))
				 {
					 strCertificateStatus="GOOD";
					 strAttrRevocationCheck="SUCCESS";
				 }
				 else if("urn:oasis:names:tc:dss:1.0:detail:invalid".equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor()))
				 {
					 m_strCertValidationOverAllStatus="NOT TRUSTED";
					 strCertificateStatus="REVOKED";
					 strAttrRevocationCheck="FAILED";
				 }
				 else if("urn:oasis:names:tc:dss:1.0:detail:indetermined".equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor()))
				 {
					 m_strCertValidationOverAllStatus="INDETERMINATE";
					 strCertificateStatus="INDETERMINATE";
					 strAttrRevocationCheck="FAILED";
				 }
				 else
				 {
					 m_objLogManager.logDebug("CertificateStatusCheck : "+obj_certificateValidityVO.getCertStatusOK().getResultMajor());
				 }
				 
				 m_objLogManager.logDebug("OverAllStatus : "+ m_strCertValidationOverAllStatus);
				
				 Element ele_CertificateStatusCheck=obj_document.createElement("CertificateStatusCheck");
				 ele_CertificateStatusCheck.setTextContent(strCertificateStatus);
				 ele_RevocationCheck.appendChild(ele_CertificateStatusCheck);
				 
				 m_objLogManager.logDebug("CertificateStatusCheck : "+strCertificateStatus);
				 m_objLogManager.logDebug("RevocationCheck : "+strAttrRevocationCheck);
				 // Only an INDETERMINATE status attaches RevocationCheck here, so it appears even
				 // when no OCSP or CRL detail follows. If a later branch appends it again, DOM
				 // moves the same node to the end instead of duplicating it.
				 if("INDETERMINATE".equalsIgnoreCase(strCertificateStatus))
				 {
					 ele_BasicCertificateProcessing.appendChild(ele_RevocationCheck);
				 }
			}
		}
		
		// The default result is set now so a RevocationCheck attached at the INDETERMINATE step
		// carries it. The OCSP and CRL branches overwrite it with their own verdict.
		ele_RevocationCheck.setAttribute("result", strAttrRevocationCheck);
		

		// The CRL branch is the else of this test. When the source is OCSP but no OCSP validity is
		// present, neither branch runs, and RevocationCheck appears only if it was attached as
		// INDETERMINATE.
		if("OCSP".equalsIgnoreCase(obj_certificateValidityVO.getRevocationSource()))
		{
			if(obj_certificateValidityVO.getOcspValidity()!=null)
			{
					Element ele_OCSP=obj_document.createElement("OCSP");
					ele_RevocationCheck.appendChild(ele_OCSP);
				
					String strResponderID=obj_certificateValidityVO.getOcspValidity().getOcspResponderID();
					m_objLogManager.logDebug("ResponderID : "+strResponderID);
					Element ele_ResponderID=obj_document.createElement("ResponderID");
					ele_ResponderID.setTextContent(strResponderID);
					ele_OCSP.appendChild(ele_ResponderID);
					
					
					
					// Produced-at, this-update, next-update and the response signature result are
					// read without null checks, so the OCSP validity must supply all of them.
					String strProducedAt=obj_certificateValidityVO.getOcspValidity().getOcspProducedAt().toString();
					Element ele_ProducedAt=obj_document.createElement("ProducedAt");
					m_objLogManager.logDebug("ProducedAt : "+strProducedAt);
					ele_ProducedAt.setTextContent(strProducedAt);
					ele_OCSP.appendChild(ele_ProducedAt);
					
					Element ele_SingleResponse=obj_document.createElement("SingleResponse");
					ele_OCSP.appendChild(ele_SingleResponse);
					
					String strCertificateSerialNumber = obj_certificateValidityVO.getOcspValidity().getReqCertSerialNumber();
					
					// A null or empty serial number omits the CertificateSerialNumber element. Any
					// other value must be a decimal integer, or BigInteger throws
					// NumberFormatException.
					if(strCertificateSerialNumber!=null &&  !"".equals(strCertificateSerialNumber))
					{
						// The decimal serial is written in lower-case hex without leading zeros,
						// e.g. "255" becomes "ff" and "4096" becomes "1000".
						BigInteger bigInt_certSerialNumber = new BigInteger(strCertificateSerialNumber);
						m_objLogManager.logDebug("CertificateSerialNumber : "+bigInt_certSerialNumber.toString(16));
						
						Element ele_CertificateSerialNumber=obj_document.createElement("CertificateSerialNumber");
						ele_CertificateSerialNumber.setTextContent(bigInt_certSerialNumber.toString(16));
						ele_SingleResponse.appendChild(ele_CertificateSerialNumber);
						
					}
					
					
					String strThisUpdate=obj_certificateValidityVO.getOcspValidity().getThisUpdate().toString();
					m_objLogManager.logDebug("ThisUpdate : "+strThisUpdate);
					Element ele_ThisUpdate=obj_document.createElement("ThisUpdate");
					ele_ThisUpdate.setTextContent(strThisUpdate);
					ele_SingleResponse.appendChild(ele_ThisUpdate);
					

					
					String strNextUpdate=obj_certificateValidityVO.getOcspValidity().getNextUpdate().toString();
					m_objLogManager.logDebug("NextUpdate : "+strNextUpdate);
					Element ele_NextUpdate=obj_document.createElement("NextUpdate");
					ele_NextUpdate.setTextContent(strNextUpdate);
					ele_SingleResponse.appendChild(ele_NextUpdate);
					

					
					String strHashAlgorithm=obj_certificateValidityVO.getOcspValidity().getHashAlgorithm();
					m_objLogManager.logDebug("HashAlgorithm : "+strHashAlgorithm);
					Element ele_HashAlgorithm=obj_document.createElement("HashAlgorithm");
					ele_HashAlgorithm.setTextContent(strHashAlgorithm);
					ele_SingleResponse.appendChild(ele_HashAlgorithm);
					

					
					String strIssuerNameHash=obj_certificateValidityVO.getOcspValidity().getIssuerNameHash();
					m_objLogManager.logDebug("IssuerNameHash : "+strIssuerNameHash);
					Element ele_IssuerNameHash=obj_document.createElement("IssuerNameHash");
					ele_IssuerNameHash.setTextContent(strIssuerNameHash);
					ele_SingleResponse.appendChild(ele_IssuerNameHash);
					

					
					String strIssuerKeyHash=obj_certificateValidityVO.getOcspValidity().getIssuerKeyHash();
					m_objLogManager.logDebug("IssuerKeyHash : "+strIssuerKeyHash);
					Element ele_IssuerKeyHash=obj_document.createElement("IssuerKeyHash");
					ele_IssuerKeyHash.setTextContent(strIssuerKeyHash);
					ele_SingleResponse.appendChild(ele_IssuerKeyHash);
					
					
					
					// The OcspRequest element is optional, but the response value below is always
					// encoded and emitted.
					if(obj_certificateValidityVO.getOcspValidity().getOcspRequestValue() !=null)
					{
						byte[] bArrayOcspReq=Util.Base64Encode(obj_certificateValidityVO.getOcspValidity().getOcspRequestValue());
						String strBase64OcspReq = new String(bArrayOcspReq);
						
						m_objLogManager.logDebug("OCSP request bytes : "+bArrayOcspReq);
						String strOcspRequest=strBase64OcspReq;
						Element ele_OcspRequest=obj_document.createElement("OcspRequest");
						ele_OcspRequest.setTextContent(strOcspRequest);
						ele_OCSP.appendChild(ele_OcspRequest);
						
					}
					byte[] bArrayOcspResp=Util.Base64Encode(obj_certificateValidityVO.getOcspValidity().getOcspValue());
					m_objLogManager.logDebug("Ocsp response bytes : "+ bArrayOcspResp);
					
					String strBase64OcspResp = new String(bArrayOcspResp);
					
					String strOcspResponse=strBase64OcspResp;
					Element ele_OcspResponse=obj_document.createElement("OcspResponse");
					ele_OcspResponse.setTextContent(strOcspResponse);
					ele_OCSP.appendChild(ele_OcspResponse);
					
					
					String strAttrOcspValidity="FAILED";
					
					Element ele_OcspValidity=obj_document.createElement("OcspValidity");
					ele_OCSP.appendChild(ele_OcspValidity);
					
					String strAttrOcspResponseSignatureCheck="FAILED";
					if("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getOcspValidity().getSignatureOK().getResultMajor()))
					{
						strAttrOcspResponseSignatureCheck="SUCCESS";
					}
					
					Element ele_OcspResponseSignatureCheck=obj_document.createElement("OcspResponseSignatureCheck");
					ele_OcspResponseSignatureCheck.setAttribute("result", strAttrOcspResponseSignatureCheck);
					
					Element ele_OcspResponseSignatureAlgorithm=obj_document.createElement("SignatureAlgorithm");
					ele_OcspResponseSignatureAlgorithm.setTextContent(obj_certificateValidityVO.getOcspValidity().getSignatureAlgorithm());
					ele_OcspResponseSignatureCheck.appendChild(ele_OcspResponseSignatureAlgorithm);
					
					ele_OcspValidity.appendChild(ele_OcspResponseSignatureCheck);
					Element ele_OcspResponderCertificateValidity=null;
					if(obj_certificateValidityVO.getOcspValidity().getOcspResponderValidity()!=null)
					{
						String strRootEleName="OcspResponderCertificateValidityDetail";
						ele_OcspResponderCertificateValidity=getIssuerCertificateValidityDetail(strRootEleName, obj_certificateValidityVO.getOcspValidity().getOcspResponderValidity(), obj_document);
						ele_OcspValidity.appendChild(ele_OcspResponderCertificateValidity);
					}
					
					// OCSP validity depends only on the response signature check. The responder
					// certificate result is applied afterwards and can only downgrade it.
					if("SUCCESS".equalsIgnoreCase(strAttrOcspResponseSignatureCheck) )
					{
						strAttrOcspValidity="SUCCESS";
					}
					
					// getCertStatusOK() is read here without a null check, so it must be non-null
					// whenever OCSP validity is present. Revocation succeeds only when both the
					// response signature and the certificate status are valid.
					if("SUCCESS".equalsIgnoreCase(strAttrOcspResponseSignatureCheck) && "urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor()))
					{
						strAttrRevocationCheck="SUCCESS";
					
					}
					else
					{
						strAttrRevocationCheck="FAILED";
					}
					
					//a failed responder certificate fails the whole OCSP check
					if(ele_OcspResponderCertificateValidity!=null && "FAILED".equalsIgnoreCase(ele_OcspResponderCertificateValidity.getAttribute("result")))
					{
						strAttrOcspValidity="FAILED";
						strAttrRevocationCheck="FAILED";
					}
					
					ele_RevocationCheck.setAttribute("result", strAttrRevocationCheck);
					ele_OcspValidity.setAttribute("result", strAttrOcspValidity);
					
					// This append places RevocationCheck after the other children already present,
					// moving it if the INDETERMINATE step attached it earlier.
					ele_BasicCertificateProcessing.appendChild(ele_RevocationCheck);
					
				
			}
		}
		else if(obj_certificateValidityVO.getCrlValidity()!=null )
		{

				m_objLogManager.logDebug("Checking CrlValidityVO");
				
				Element ele_CRL=obj_document.createElement("CRL");
				ele_RevocationCheck.appendChild(ele_CRL);
				
				// Each CRL detail is emitted only when present, so any of these elements may be
				// missing from the output.
				if(obj_certificateValidityVO.getCrlValidity().getCrlNumber() !=null )
				{
					String strCrlNumber=obj_certificateValidityVO.getCrlValidity().getCrlNumber();
					m_objLogManager.logDebug("CRL Number : "+strCrlNumber);
					
					Element ele_CrlNumber=obj_document.createElement("CrlNumber");
					ele_CrlNumber.setTextContent(strCrlNumber );
					ele_CRL.appendChild(ele_CrlNumber);
					
				}
				
				if(obj_certificateValidityVO.getCrlValidity().getCrlIssuer() !=null )
				{
					String strIssuerName=obj_certificateValidityVO.getCrlValidity().getCrlIssuer();
					m_objLogManager.logDebug("IssuerName : "+strIssuerName);
					
					Element ele_IssuerName=obj_document.createElement("IssuerName");
					ele_IssuerName.setTextContent(strIssuerName );
					ele_CRL.appendChild(ele_IssuerName);
					
				}
				
				if( obj_certificateValidityVO.getCrlValidity().getThisUpdate()!=null )
				{
					String strThisUpdate=obj_certificateValidityVO.getCrlValidity().getThisUpdate().toString();
					m_objLogManager.logDebug("ThisUpdate : "+strThisUpdate);
					
					Element ele_ThisUpdate=obj_document.createElement("ThisUpdate");
					ele_ThisUpdate.setTextContent(strThisUpdate );
					ele_CRL.appendChild(ele_ThisUpdate);
					
					
				}
				
				if(obj_certificateValidityVO.getCrlValidity().getNextUpdate() !=null )
				{
					String strNextUpdate=obj_certificateValidityVO.getCrlValidity().getNextUpdate().toString();
					m_objLogManager.logDebug("NextUpdate : "+strNextUpdate);
					
					Element ele_NextUpdate=obj_document.createElement("NextUpdate");
					ele_NextUpdate.setTextContent(strNextUpdate );
					ele_CRL.appendChild(ele_NextUpdate);
					
					
				}
					
				
				Element ele_CrlValidity=obj_document.createElement("CrlValidity");
				String strAttrCrlValidity="FAILED";
				// Both sub-results start as FAILED. A missing expiry or signature result therefore
				// leaves CrlValidity FAILED even though its check element is not emitted.
				String strAttrCrlExpiryCheck="FAILED";
				if(obj_certificateValidityVO.getCrlValidity().getCrlValidityOK() !=null )
				{
					if("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getCrlValidity().getCrlValidityOK().getResultMajor()))
					{
						strAttrCrlExpiryCheck="SUCCESS";
					}
					
					Element ele_CrlExpiryCheck=obj_document.createElement("CrlExpiryCheck");
					ele_CrlExpiryCheck.setAttribute("result", strAttrCrlExpiryCheck);
					ele_CrlValidity.appendChild(ele_CrlExpiryCheck);
					
					
				}
			
				String strAttrCrlSignatureCheck="FAILED";
				
				if(obj_certificateValidityVO.getCrlValidity().getCrlSignatureOK()!=null )
				{
					if("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getCrlValidity().getCrlSignatureOK().getResultMajor()))
					{
						strAttrCrlSignatureCheck="SUCCESS";
					}
					Element ele_CrlSignatureCheck=obj_document.createElement("CrlSignatureCheck");
					ele_CrlSignatureCheck.setAttribute("result", strAttrCrlSignatureCheck);
					
					Element ele_CrlSignatureAlgorithm=obj_document.createElement("SignatureAlgorithm");
					ele_CrlSignatureAlgorithm.setTextContent(obj_certificateValidityVO.getCrlValidity().getCrlSignatureAlgorithm());
					ele_CrlSignatureCheck.appendChild(ele_CrlSignatureAlgorithm);
					m_objLogManager.logDebug(" CRL Signature Algorithm : "+obj_certificateValidityVO.getCrlValidity().getCrlSignatureAlgorithm());

					ele_CrlValidity.appendChild(ele_CrlSignatureCheck);
				}
				
				
				
				String strRootEleName="CrlIssuerCertificateValidityDetail";
				Element ele_crlIssuerValidity=null;
				if(obj_certificateValidityVO.getCrlValidity().getCrlIssuerValidity()!=null )
				{	
					m_objLogManager.logDebug("checking crl issuer validity");
					ele_crlIssuerValidity=getIssuerCertificateValidityDetail(strRootEleName, obj_certificateValidityVO.getCrlValidity().getCrlIssuerValidity(), obj_document);
				}
				else
				{
					m_objLogManager.logDebug("getCrlValidity().getCrlIssuerValidity() is null ");
				}
				
				// This repeats the test at the branch above. ele_crlIssuerValidity is non-null
				// exactly when this holds.
				if(obj_certificateValidityVO.getCrlValidity().getCrlIssuerValidity()!=null )
				{
					ele_CrlValidity.appendChild(ele_crlIssuerValidity);
				}
				else
				{
					m_objLogManager.logDebug("crlIssuerValidity is null");
				}
				
				
				
				// CRL validity needs both the signature and the expiry check. Revocation also
				// needs a valid certificate status, which is read without a null check, as in the
				// OCSP branch.
				if("SUCCESS".equalsIgnoreCase(strAttrCrlSignatureCheck) && "SUCCESS".equalsIgnoreCase(strAttrCrlExpiryCheck))
				{
					strAttrCrlValidity="SUCCESS";
				} 

				
				if("SUCCESS".equalsIgnoreCase(strAttrCrlSignatureCheck) && "SUCCESS".equalsIgnoreCase(strAttrCrlExpiryCheck) && "urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor()))
				{
					strAttrRevocationCheck="SUCCESS";
				}
				else
				{
					strAttrRevocationCheck="FAILED";
				}
				
				// Only an explicit FAILED on the issuer detail downgrades both results. An absent
				// or other result leaves them unchanged.
				if(ele_crlIssuerValidity!=null  && "FAILED".equalsIgnoreCase(ele_crlIssuerValidity.getAttribute("result")))
				{
					strAttrCrlValidity="FAILED";
					strAttrRevocationCheck="FAILED";
				}
				
				ele_RevocationCheck.setAttribute("result", strAttrRevocationCheck);
				ele_CrlValidity.setAttribute("result", strAttrCrlValidity);
				
				ele_CRL.appendChild(ele_CrlValidity);
				// As in the OCSP branch, this moves RevocationCheck to the end if it was already
				// attached as INDETERMINATE.
				ele_BasicCertificateProcessing.appendChild(ele_RevocationCheck);
		}
		else
		{
			m_objLogManager.logDebug("CrlValidityVO is null");
			
		}
		
		if(obj_certificateValidityVO.isSubjectIssuerNameCheck() !=null)
		{

			// Any value other than "true" is reported as FAILED. There is no unresolved state for
			// this check.
			if("true".equalsIgnoreCase(obj_certificateValidityVO.isSubjectIssuerNameCheck()))
			{
			
					String str_attrSubjectIssuerNameCheck="SUCCESS";
					Element ele_SubjectIssuerNameCheck=obj_document.createElement("SubjectIssuerNameCheck");
					ele_SubjectIssuerNameCheck.setAttribute("result", str_attrSubjectIssuerNameCheck);
					ele_BasicCertificateProcessing.appendChild(ele_SubjectIssuerNameCheck);
				
			}
			else
			{
				String str_attrSubjectIssuerNameCheck="FAILED";
				Element ele_SubjectIssuerNameCheck=obj_document.createElement("SubjectIssuerNameCheck");
				ele_SubjectIssuerNameCheck.setAttribute("result", str_attrSubjectIssuerNameCheck);
				ele_BasicCertificateProcessing.appendChild(ele_SubjectIssuerNameCheck);

			}
		
		}
		
		
		if(obj_certificateValidityVO.isExistInPermittedSubjectNames()!=null)
		{
			String str_attrPermittedNamesCheck = "";
			if("true".equalsIgnoreCase(obj_certificateValidityVO.isExistInPermittedSubjectNames()))
			{
				str_attrPermittedNamesCheck="SUCCESS";
			}
			else if("unresolved".equalsIgnoreCase(obj_certificateValidityVO.isExistInPermittedSubjectNames()))
			{
				str_attrPermittedNamesCheck="unresolved";
			}
			else
			{
				str_attrPermittedNamesCheck="FAILED";
			}			
			Element ele_PermittedNamesCheck=obj_document.createElement("PermittedNamesCheck");
			
			// A self-signed certificate forces SUCCESS whatever the membership result was, and it
			// is marked with a SelfSignedCertificate child.
			if(obj_certificateValidityVO.isSelfSigned()!=null && "true".equalsIgnoreCase(obj_certificateValidityVO.isSelfSigned()) )
			{
				str_attrPermittedNamesCheck="SUCCESS";
				Element ele_SelfSignedCertificate=obj_document.createElement("SelfSignedCertificate");
				ele_PermittedNamesCheck.appendChild(ele_SelfSignedCertificate);
			}
			
			// The SubjectNames list is emitted only when non-empty. The result attribute is
			// written either way.
			List<ASC_SubjectDnVO> obj_lstPermittedSubjectNames = obj_certificateValidityVO.getPermittedSubjectNames();
			if(obj_lstPermittedSubjectNames!=null && obj_lstPermittedSubjectNames.size()>0)
			{
				Element ele_SubjectNames=obj_document.createElement("SubjectNames");
				for(ASC_SubjectDnVO obj_SubjectDnVO:obj_lstPermittedSubjectNames)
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
		
		if(obj_certificateValidityVO.isExistInExcludedSubjectNames()!=null)
		{
			String str_attrExcludedNamesCheck = "";
			// This check is inverted: "false", meaning the name is not in the excluded set, is the
			// success case.
			if("false".equalsIgnoreCase(obj_certificateValidityVO.isExistInExcludedSubjectNames()))
			{
				str_attrExcludedNamesCheck="SUCCESS";
			}	
			else if("unresolved".equalsIgnoreCase(obj_certificateValidityVO.isExistInExcludedSubjectNames()))
			{
				str_attrExcludedNamesCheck="unresolved";
			}
			else
			{
				str_attrExcludedNamesCheck="FAILED";
			}	
		
			Element ele_ExcludedNamesCheck=obj_document.createElement("ExcludedNamesCheck");
			// As for permitted names, a self-signed certificate overrides the result to SUCCESS.
			if(obj_certificateValidityVO.isSelfSigned()!=null && "true".equalsIgnoreCase(obj_certificateValidityVO.isSelfSigned()) )
			{
				str_attrExcludedNamesCheck="SUCCESS";
				Element ele_exSelfSignedCertificate=obj_document.createElement("SelfSignedCertificate");
				ele_ExcludedNamesCheck.appendChild(ele_exSelfSignedCertificate);
			}
			List<ASC_SubjectDnVO> obj_lstExcludedSubjectNames = obj_certificateValidityVO.getExcludedSubjectNames();
			if(obj_lstExcludedSubjectNames!=null && obj_lstExcludedSubjectNames.size()>0)
			{
				Element ele_SubjectNames=obj_document.createElement("SubjectNames");
				for(ASC_SubjectDnVO obj_SubjectDnVO:obj_lstExcludedSubjectNames)
				{
					Element ele_SubjectName=obj_document.createElement("SubjectName");
					ele_SubjectName.setTextContent(parseSubjectDnVO(obj_SubjectDnVO));
					ele_SubjectNames.appendChild(ele_SubjectName);
				}
				
				ele_ExcludedNamesCheck.appendChild(ele_SubjectNames);
			}
			ele_ExcludedNamesCheck.setAttribute("result", str_attrExcludedNamesCheck);
			ele_BasicCertificateProcessing.appendChild(ele_ExcludedNamesCheck);
			
		}
					
		if(obj_certificateValidityVO.isExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull()!=null)
		{
			String str_attrExplicitPolicyGreaterThan = "";
			// Only "true" succeeds. Unlike the other checks, "unresolved" is reported as FAILED
			// here.
			if("true".equalsIgnoreCase(obj_certificateValidityVO.isExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull()))
				{
				str_attrExplicitPolicyGreaterThan="SUCCESS";
				}
			else
			{
				str_attrExplicitPolicyGreaterThan="FAILED";
			}	
			Element ele_ExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull=obj_document.createElement("ExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull");
			ele_ExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull.setAttribute("result", str_attrExplicitPolicyGreaterThan);
			ele_BasicCertificateProcessing.appendChild(ele_ExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull);
			
		}
		
		if(obj_certificateValidityVO.isContainRequiredKuExtensions()!=null)
		{
			String strKuResult="FAILED";
			if("true".equalsIgnoreCase(obj_certificateValidityVO.isContainRequiredKuExtensions()))
			{
				strKuResult="SUCCESS";
			}
			else if("unresolved".equalsIgnoreCase(obj_certificateValidityVO.isContainRequiredKuExtensions()))
			{
				strKuResult="unresolved";
			}
		
			
			List<String> list_ku=obj_certificateValidityVO.getRequiredKuExtensions();
			// With a null or empty required list, no KeyUsagesCheck element is emitted and the
			// computed result is dropped.
			if(list_ku!=null && list_ku.size()>0)
			{
				
				Element ele_KeyUsages=obj_document.createElement("KeyUsagesCheck");
				ele_KeyUsages.setAttribute("result", strKuResult);
				for(String strVal: list_ku)
				{
					Element ele_KeyUsage=obj_document.createElement("KeyUsage");
					ele_KeyUsage.setTextContent(strVal);
					ele_KeyUsages.appendChild(ele_KeyUsage);
				}
				ele_BasicCertificateProcessing.appendChild(ele_KeyUsages);
			}
		}
		
		if(obj_certificateValidityVO.isContainRequiredEkuExtension()!=null)
		{
			String strExtKuResult="FAILED";
			if("true".equalsIgnoreCase(obj_certificateValidityVO.isContainRequiredEkuExtension()))
			{
				strExtKuResult="SUCCESS";
			}
			else if("unresolved".equalsIgnoreCase(obj_certificateValidityVO.isContainRequiredEkuExtension()))
			{
				strExtKuResult="unresolved";
			}
			
			List<String> list_eku=obj_certificateValidityVO.getRequiredEkuExtensions();
			// As with key usages, the result is emitted only when at least one required extended
			// key usage is listed.
			if(list_eku!=null && list_eku.size()>0)
			{
				Element ele_ExtededKeyUsages=obj_document.createElement("ExtendedKeyUsagesCheck");
				ele_ExtededKeyUsages.setAttribute("result", strExtKuResult);
				for(String strVal: list_eku)
				{
					Element ele_ExtendedKeyUsage=obj_document.createElement("ExtendedKeyUsage");
					ele_ExtendedKeyUsage.setTextContent(strVal);
					ele_ExtededKeyUsages.appendChild(ele_ExtendedKeyUsage);
				}
				ele_BasicCertificateProcessing.appendChild(ele_ExtededKeyUsages);
			}
			else
			{
				m_objLogManager.logDebug("Empty extended key usages list");
			}
			
		}
		else
		{
			m_objLogManager.logDebug("Extended key usage not available");
		}
		return ele_BasicCertificateProcessing;
	}

}
