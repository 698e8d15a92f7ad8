/*
 * Handles a revoke request for one issued certificate. process() finds the target by alias or by
 * the submitted certificate bytes, limited to records the originator owns, and hands it to
 * revokedCert(). revokedCert() runs a fixed series of eligibility checks and then asks
 * ASC_CertificateBO to revoke the certificate. After a successful revoke it either regenerates and
 * publishes the issuing CA's CRL or updates cached CRL detail, depending on that CA's setting.
 * Every outcome, success or failure, is stored as a new ASC_CertificateResponseVO, which callers
 * read through getCertificateResponse() after process() returns.
 */
package com.dalvovia.adss.service.certification.engine;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.cert.ASC_CrlGenerator;
import com.dalvovia.adss.database.IssuedCertificate;
import com.dalvovia.adss.service.certification.engine.bo.ASC_CertificateBO;
import com.dalvovia.adss.service.certification.engine.bo.ASC_CommonBO;
import com.dalvovia.adss.service.certification.engine.vo.ASC_CertificateRequestVO;
import com.dalvovia.adss.service.certification.engine.vo.ASC_CertificateResponseVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.x509.X509Certificate;

import java.util.Date;
import java.util.Hashtable;

public class ASC_CertificateRevocation implements ASC_Certification 
{
	/**
	 * Request supplied at construction. Both process() and revokedCert() read it for the
	 * originator, lookup keys, reason codes and the request and profile ids echoed in every
	 * response.
	 */
	private ASC_CertificateRequestVO m_objCertificateRequestVO;
	/**
	 * Stays null until process() runs. Each outcome replaces it with a new object rather than
	 * editing the previous one.
	 */
	private ASC_CertificateResponseVO m_objCertificateResponseVO;
	private ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
	
	public ASC_CertificateRevocation(ASC_CertificateRequestVO a_objCertificateRequestVO)
	{
		m_objCertificateRequestVO = a_objCertificateRequestVO;
	}
	
	@Override
	public void process() 
	{
		// A null from either ownership lookup below means the originator does not own the target.
		// That gives 43006 for an alias and 43007 for a certificate, and sending neither gives
		// 43003.
		m_objLogger.logInfo("Revoking certificate : "+m_objCertificateRequestVO.getAlias());
		
		ASC_CommonBO obj_commonBO = new ASC_CommonBO();
		byte[] obj_byteArrUserCert = null;
		
		IssuedCertificate obj_IssuedCertificate = null;
		
		try{
			
			// If alias is passed in request then check if logged in user is owner of this alias 
			if(m_objCertificateRequestVO.getAlias() != null && !"".equals(m_objCertificateRequestVO.getAlias())){
				obj_IssuedCertificate = obj_commonBO.checkCertifiateAliasBelongToUser(m_objCertificateRequestVO.getOriginatorId(),m_objCertificateRequestVO.getAlias());
				
				// If alias is of logged in user then revoke its certificate
				if(obj_IssuedCertificate != null){
					revokedCert(obj_IssuedCertificate);
				}else{
					
					// Logged in user is not the owner of given alias
					m_objCertificateResponseVO = new ASC_CertificateResponseVO();
					m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
					m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
					m_objCertificateResponseVO.setResponseStatus("FAILED");			
					m_objCertificateResponseVO.setErrorCode("43006");
					m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43006"));
					m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43006"));
				}
			}else if(m_objCertificateRequestVO.getCertificate() != null ){
				// If alias was not passed in request
				
				obj_byteArrUserCert = m_objCertificateRequestVO.getCertificate();
				
				// The raw bytes are converted with ASC_Util.encode before the lookup, so ownership
				// is matched on that string form. revokedCert() later applies ASC_Util.decode to
				// the stored string.
				String str_x509Certificate = ASC_Util.encode(obj_byteArrUserCert);
				obj_IssuedCertificate = obj_commonBO.checkCertifiateBelongToUser(m_objCertificateRequestVO.getOriginatorId(),str_x509Certificate);
				
				// If certificate is of logged in user then revoke it
				if(obj_IssuedCertificate != null){
					revokedCert(obj_IssuedCertificate);
				}else{
					
					// Logged in user is not the owner of given certificate
					m_objCertificateResponseVO = new ASC_CertificateResponseVO();
					m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
					m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
					m_objCertificateResponseVO.setResponseStatus("FAILED");			
					m_objCertificateResponseVO.setErrorCode("43007");
					m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43007"));
					m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43007"));
				}
			}else{
				// Neither alias nor certificate was passed in request
				m_objCertificateResponseVO = new ASC_CertificateResponseVO();
				m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
				m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
				m_objCertificateResponseVO.setResponseStatus("FAILED");			
				m_objCertificateResponseVO.setErrorCode("43003");
				m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43003"));
				m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43003"));
			}
		}catch(Exception ex){
			// Only failures from the lookups and the encoding reach this catch, and the 43009
			// message carries their exception text. revokedCert() catches its own exceptions.
			m_objLogger.logException(ASC_ErrorMessage.getFormattedMessage("43009"), ex);
			m_objCertificateResponseVO = new ASC_CertificateResponseVO();
			m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
			m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
			m_objCertificateResponseVO.setResponseStatus("FAILED");			
			m_objCertificateResponseVO.setErrorCode("43009");
			m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43009",ex.getMessage()));
		}
	}
	
	/**
	 * The checks run in a fixed order, and the first one that fails writes its FAILED response and
	 * returns. A certificate failing several checks therefore reports only the earliest code.
	 * Example: an expired certificate whose source is EXTERNAL gets 43022, not 43039.
	 */
	private void  revokedCert(IssuedCertificate a_objIssuedCertificate){
		ASC_CommonBO obj_commonBO = new ASC_CommonBO();
		ASC_CertificateBO obj_certificateBO = new ASC_CertificateBO();
		try{
			String str_certAlias = a_objIssuedCertificate.getId();
			
			String strIssuerSubjectDNInRequest = m_objCertificateRequestVO.getIssuerSubjectDN();
			
			// Compare given issuer Subject DN with issuer of target certificate
			if(strIssuerSubjectDNInRequest != null && !strIssuerSubjectDNInRequest.equals("")){
				String strTargetCert = a_objIssuedCertificate.getCertificate();
				
				// The stored certificate is a string, so it is decoded and parsed to read its
				// issuer DN. A parse failure ends in the 43009 response at the bottom of this
				// method.
				byte[] obj_byteArrX509Cert = ASC_Util.decode(strTargetCert);
				X509Certificate obj_targetCertificate = new X509Certificate(obj_byteArrX509Cert);
				
				String strIssuerSubjectDN = obj_targetCertificate.getIssuerDN().toString();
				// The comparison goes through ASC_Util.checkSubjectDnAreEqual rather than plain
				// string equality.
				boolean b_issuerSubjectDnEqual = ASC_Util.checkSubjectDnAreEqual(strIssuerSubjectDN, strIssuerSubjectDNInRequest);
				
				// If Issuer Subject of target certificate is not equal to Subject DN given in request. Then response with error 
				if(!b_issuerSubjectDnEqual){
					m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43038"));
					m_objCertificateResponseVO = new ASC_CertificateResponseVO();
					m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
					m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
					m_objCertificateResponseVO.setResponseStatus("FAILED");			
					m_objCertificateResponseVO.setErrorCode("43038");
					m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43038"));
					return;
				}
			}

			// A source equal to EXTERNAL in any case is refused with 43022. A null source passes
			// this check.
			if(a_objIssuedCertificate.getSource() != null && a_objIssuedCertificate.getSource().equalsIgnoreCase("EXTERNAL")){
				m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43022"));
				m_objCertificateResponseVO = new ASC_CertificateResponseVO();
				m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
				m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
				m_objCertificateResponseVO.setResponseStatus("FAILED");			
				m_objCertificateResponseVO.setErrorCode("43022");
				m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43022"));
				return;
			}
			
			// To check if certificate is already revoked
			if(a_objIssuedCertificate.getStatus().equalsIgnoreCase("REVOKED") && (a_objIssuedCertificate.getRevocationReason() == null || !a_objIssuedCertificate.getRevocationReason().equalsIgnoreCase("certificateHold"))){
				m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43023"));
				m_objCertificateResponseVO = new ASC_CertificateResponseVO();
				m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
				m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
				m_objCertificateResponseVO.setResponseStatus("FAILED");			
				m_objCertificateResponseVO.setErrorCode("43023");
				m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43023"));
				return;
			}else if(a_objIssuedCertificate.getStatus().equalsIgnoreCase("REVOKED") && a_objIssuedCertificate.getRevocationReason() != null && a_objIssuedCertificate.getRevocationReason().equalsIgnoreCase("certificateHold") &&
					   m_objCertificateRequestVO.getRevocationReason() != null && m_objCertificateRequestVO.getRevocationReason().equalsIgnoreCase("certificateHold")){
				
				// Certificate is already on hold and again user is re-requesting on hold operation
				m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43031"));
				m_objCertificateResponseVO = new ASC_CertificateResponseVO();
				m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
				m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
				m_objCertificateResponseVO.setResponseStatus("FAILED");			
				m_objCertificateResponseVO.setErrorCode("43031");
				m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43031"));
				return;
			}else if(a_objIssuedCertificate.getStatus().equalsIgnoreCase("ACTIVE") && a_objIssuedCertificate.getRevocationReason()==null && 
				 	 (m_objCertificateRequestVO.getRevocationReason() != null && m_objCertificateRequestVO.getRevocationReason().equalsIgnoreCase("removeFromCRL"))){
				// An ACTIVE certificate with no stored reason cannot take removeFromCRL. An ACTIVE
				// certificate with any other requested reason falls through to the expiry check.
				m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43032"));
				m_objCertificateResponseVO = new ASC_CertificateResponseVO();
				m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
				m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
				m_objCertificateResponseVO.setResponseStatus("FAILED");			
				m_objCertificateResponseVO.setErrorCode("43032");
				m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43032"));
				return;
			}else if(a_objIssuedCertificate.getValidTo().before(new Date())){
				m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43039"));
				m_objCertificateResponseVO = new ASC_CertificateResponseVO();
				m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
				m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
				m_objCertificateResponseVO.setResponseStatus("FAILED");			
				m_objCertificateResponseVO.setErrorCode("43039");
				m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43039"));
				return;
			}else if(!a_objIssuedCertificate.getLocalCertificateAuthority().getStatus().equalsIgnoreCase("ACTIVE")){
				m_objCertificateResponseVO = new ASC_CertificateResponseVO();
				m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
				m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
				m_objCertificateResponseVO.setResponseStatus("FAILED");			
				m_objCertificateResponseVO.setErrorCode("43049");
				
				m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43049",a_objIssuedCertificate.getSource()));
				m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43049",a_objIssuedCertificate.getSource()));
				return;
			}
			
			// Check if given reason code is valid or not
			if(!obj_certificateBO.checkReasonCodeIsValid(m_objCertificateRequestVO.getRevocationReason(),m_objCertificateRequestVO.getHoldInstructionCode())){
				m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43033"));
				m_objCertificateResponseVO = new ASC_CertificateResponseVO();
				m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
				m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
				m_objCertificateResponseVO.setResponseStatus("FAILED");
				m_objCertificateResponseVO.setErrorCode("43033");
				m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43033"));
				return;
			}
			
			// Revocation is keyed by the issued record's id, whichever lookup path found the
			// record.
			boolean b_cert_revoked = obj_certificateBO.revokeUserCertificate(m_objCertificateRequestVO,str_certAlias);
			
			// On successfull revoke operation. Send Success Response
			if(b_cert_revoked){
				m_objLogger.logInfo("Certificate revoked : "+str_certAlias);
				// All available items are gathered from the record. getRequestedRespondWithItem
				// then selects from them using the request's respond-with value.
				Hashtable obj_htAllItem = obj_commonBO.getAllAvailableRespondWithItem(a_objIssuedCertificate);
				Hashtable obj_htRequestedRespondWithItem = obj_commonBO.getRequestedRespondWithItem(obj_htAllItem,m_objCertificateRequestVO.getRespondWith());
				
				m_objCertificateResponseVO = new ASC_CertificateResponseVO();
				m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
				m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
				m_objCertificateResponseVO.setResponseStatus("SUCCESS");
				m_objCertificateResponseVO.setResponseItems(obj_htRequestedRespondWithItem);
				
				// CRL work has its own catch, so a CRL failure is only logged. The SUCCESS
				// response set above is kept because the revocation has already been done.
				try{
					// The CA's flag chooses between regenerating the CRL now ("TRUE", any case)
					// and only updating cached CRL detail. A null flag throws into the inner
					// catch, which still leaves SUCCESS.
					if(a_objIssuedCertificate.getLocalCertificateAuthority().getCrlPublishCertRevocation().equalsIgnoreCase("TRUE")){
						ASC_CrlGenerator obj_crlGenerator = new ASC_CrlGenerator(a_objIssuedCertificate.getLocalCertificateAuthority().getId(),m_objLogger);
						
						m_objLogger.logInfo("Generating CRL");
						obj_crlGenerator.setGenerationMode("MANAUAL");
						obj_crlGenerator.generateCRL(true);
						
						// A failed publish is only logged; the response stays SUCCESS.
						if(obj_crlGenerator.isCrlPublished()){
							m_objLogger.logInfo("CRL generated and published");
						}else{
							m_objLogger.logInfo("Failed to publish CRL");
						}
					}else{
						// Update CRL detail table with up-to-date revocation information of locally issued certificate
						m_objLogger.logInfo("Updating CRL detail table with up-to-date revocation information of locally issued certificate");
						obj_certificateBO.performRevocationOperationOnCachedCrlDetail(m_objCertificateRequestVO, a_objIssuedCertificate);			
					}
				}catch(Exception ex){
					m_objLogger.logException("Failed to generate/pubish CRL", ex);
				}
				
			}else{
				// Failed to revoke certificate
				m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43018"));
				m_objCertificateResponseVO = new ASC_CertificateResponseVO();
				m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
				m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
				m_objCertificateResponseVO.setResponseStatus("FAILED");			
				m_objCertificateResponseVO.setErrorCode("43018");
				m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43018"));
			}
		}catch(Exception ex){
			// Exceptions from the checks, parsing or revoke call land here. Exceptions from CRL
			// work are caught above and never reach this catch.
			m_objLogger.logException(ASC_ErrorMessage.getFormattedMessage("43009"), ex);
			m_objCertificateResponseVO = new ASC_CertificateResponseVO();
			m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
			m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
			m_objCertificateResponseVO.setResponseStatus("FAILED");			
			m_objCertificateResponseVO.setErrorCode("43009");
			m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43009",ex.getMessage()));
		}
	}
	
	@Override
	public ASC_CertificateResponseVO getCertificateResponse() {
		return m_objCertificateResponseVO;
	}

}
