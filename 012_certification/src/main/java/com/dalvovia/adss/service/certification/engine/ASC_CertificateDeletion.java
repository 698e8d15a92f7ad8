/*
 * Deletes an issued certificate that belongs to the requesting originator and records the outcome
 * in a response object. process finds the certificate record, by alias or by the certificate
 * bytes, and passes a match to CheckAndDelete. CheckAndDelete deletes externally sourced records
 * directly. Other records are deleted only after their certificate has expired and only while
 * their local certificate authority is active. Every outcome, failures included, replaces the
 * shared response field that getCertificateResponse returns; that field stays null until process
 * has run, so process must be called first.
 */
package com.dalvovia.adss.service.certification.engine;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.database.IssuedCertificate;
import com.dalvovia.adss.service.certification.engine.bo.ASC_CertificateBO;
import com.dalvovia.adss.service.certification.engine.bo.ASC_CommonBO;
import com.dalvovia.adss.service.certification.engine.vo.ASC_CertificateRequestVO;
import com.dalvovia.adss.service.certification.engine.vo.ASC_CertificateResponseVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.x509.X509Certificate;

import java.security.cert.CertificateNotYetValidException;
import java.util.Hashtable;

public class ASC_CertificateDeletion implements ASC_Certification{
	private ASC_CertificateRequestVO m_objCertificateRequestVO;
	private ASC_CertificateResponseVO m_objCertificateResponseVO;
	private ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());	
	
	/**
	 * 
	 * This is constructor takes certificate information as parameter.
	 * 
	 * @param a_objCertificateRequestVO this parameter is type of {@link ASC_CertificateRequestVO}, and it contains certificate information.
	 */	
	public ASC_CertificateDeletion(ASC_CertificateRequestVO a_objCertificateRequestVO){
		// The request is stored without a null check, and process dereferences it in its first log
		// call, which sits outside the try block.
		m_objCertificateRequestVO = a_objCertificateRequestVO;
	}
	
		
	/**
	 * 
	 * This method deletes the certificate.
	 * 
	 */
	@Override
	public void process(){
		m_objLogger.logInfo("Deleting certificate : " + m_objCertificateRequestVO.getAlias());
		ASC_CommonBO obj_commonBO = new ASC_CommonBO();
		byte [] obj_byteArrUserCert  = null;
		String str_alias = null;
		IssuedCertificate obj_IssuedCertificate = null;
		
		try{
			// A non-empty alias takes precedence, and any certificate bytes are then ignored. An
			// empty alias counts as absent and falls through to the certificate branch.
			if (m_objCertificateRequestVO.getAlias() != null && !m_objCertificateRequestVO.getAlias().equals("")){
				// The lookup is scoped to the originator, so an alias owned by another user gives
				// null and ends with 43006.
				obj_IssuedCertificate = obj_commonBO.checkCertifiateAliasBelongToUser(m_objCertificateRequestVO.getOriginatorId(), m_objCertificateRequestVO.getAlias());
			
				if (obj_IssuedCertificate != null){
					CheckAndDelete(obj_IssuedCertificate);
				}else {
					m_objCertificateResponseVO = new ASC_CertificateResponseVO();
					m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
					m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
					m_objCertificateResponseVO.setResponseStatus("FAILED");
					m_objCertificateResponseVO.setErrorCode("43006");
					m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43006"));
					m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43006"));
					return;
				}
			}else if (m_objCertificateRequestVO.getCertificate() != null){
				obj_byteArrUserCert  = m_objCertificateRequestVO.getCertificate();
				// The raw bytes are encoded to text before the lookup, which matches the encoded
				// form that records hold and that CheckAndDelete later decodes.
				String str_x509Certificate = ASC_Util.encode(obj_byteArrUserCert);
				obj_IssuedCertificate = obj_commonBO.checkCertifiateBelongToUser(m_objCertificateRequestVO.getOriginatorId(), str_x509Certificate);
				
				if (obj_IssuedCertificate != null){
					CheckAndDelete(obj_IssuedCertificate);
				}else {
					m_objCertificateResponseVO = new ASC_CertificateResponseVO();
					m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
					m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
					m_objCertificateResponseVO.setResponseStatus("FAILED");
					m_objCertificateResponseVO.setErrorCode("43007");
					m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43007"));
					m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43007"));
					return;
				}
			}else {
				// Reached only when the request carries neither a non-empty alias nor certificate
				// bytes.
				m_objCertificateResponseVO = new ASC_CertificateResponseVO();
				m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
				m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
				m_objCertificateResponseVO.setResponseStatus("FAILED");
				m_objCertificateResponseVO.setErrorCode("43003");
				m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43003"));
				m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43003"));
				return;
			}
		}catch (Exception ex){
			// Any exception from the lookups or from CheckAndDelete ends here, including a
			// malformed stored certificate. Any response built so far is replaced, and the
			// exception text goes into the 43009 message.
			m_objLogger.logException(ASC_ErrorMessage.getFormattedMessage("43009"), ex);
			m_objCertificateResponseVO = new ASC_CertificateResponseVO();
			m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
			m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
			m_objCertificateResponseVO.setResponseStatus("FAILED");
			m_objCertificateResponseVO.setErrorCode("43009");
			m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43009", ex.getMessage()));
		}
	}
	
	private void CheckAndDelete(IssuedCertificate a_objIssuedCertificate) throws Exception{
		ASC_CommonBO obj_commonBO = new ASC_CommonBO();
		Hashtable obj_htRequestedRespondWithItem = null;
		Hashtable obj_htAllItem;
		X509Certificate obj_x509Certificate;
		
		// process only passes non-null records, so this guard never skips work on its current call
		// paths.
		if (a_objIssuedCertificate != null){
				ASC_CertificateBO obj_certificateBO = new ASC_CertificateBO();
				
				// The record id, not the request alias, is the key used for deletion and in
				// messages. In the certificate-bytes path it is the only alias known.
				String str_alias = a_objIssuedCertificate.getId();
				String str_source = a_objIssuedCertificate.getSource();
				// Source is matched case-insensitively against EXTERNAL, and a null source takes
				// the validity-checked path. External records skip the expiry and authority
				// checks, and their success response carries no items.
				if(str_source !=null && str_source.equalsIgnoreCase ("EXTERNAL")){
					if (obj_certificateBO.deleteUserCertificate(m_objCertificateRequestVO.getOriginatorId(), str_alias)) {
						m_objCertificateResponseVO = new ASC_CertificateResponseVO();
						m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
						m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
						m_objCertificateResponseVO.setResponseStatus("SUCCESS");
						m_objLogger.logInfo("Certificate deleted : " + str_alias);
					}else {
						m_objCertificateResponseVO = new ASC_CertificateResponseVO();
						m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
						m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
						m_objCertificateResponseVO.setResponseStatus("FAILED");
						m_objCertificateResponseVO.setErrorCode("43012");
						m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43012", str_alias));
						m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43012", str_alias));
					}
					return;
				} else{
					String str_userCert = a_objIssuedCertificate.getCertificate();
					// Decoding and parsing can fail on malformed data. They sit outside the inner
					// try, so such a failure leaves through the throws clause and process reports
					// 43009.
					byte [] obj_byteArrX509Cert =  ASC_Util.decode(str_userCert);
					obj_x509Certificate = new X509Certificate(obj_byteArrX509Cert);
					try{
						// only certificates that are no longer valid may be deleted
						try{
							// checkValidity compares the validity period with the current time. If
							// the notAfter date has passed, it throws CertificateExpiredException.
							// The inner handler does not catch that exception, so control jumps to
							// the outer catch, which is the only route to deletion on this path.
							obj_x509Certificate.checkValidity();
						}catch (CertificateNotYetValidException nyv){
							// not yet valid is not invalid, so it is refused like a valid one
						}
					
						// Reaching here means the certificate has not expired, so deletion is
						// refused with 43008.
						m_objCertificateResponseVO = new ASC_CertificateResponseVO();
						m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
						m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
						m_objCertificateResponseVO.setResponseStatus("FAILED");
						m_objCertificateResponseVO.setErrorCode("43008");
						m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43008"));
						m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43008"));
						return;
					}catch (Exception cce){
						// An expired certificate is deleted only while its issuing local authority
						// reports ACTIVE, compared ignoring case. Any other status refuses the
						// deletion with 43049 and names the record's source.
						String str_localCAStatus=a_objIssuedCertificate.getLocalCertificateAuthority().getStatus();
						if (!str_localCAStatus.equalsIgnoreCase("ACTIVE")) {
							m_objCertificateResponseVO = new ASC_CertificateResponseVO();
							m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
							m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
							m_objCertificateResponseVO.setResponseStatus("FAILED");
							m_objCertificateResponseVO.setErrorCode("43049");
							m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43049",a_objIssuedCertificate.getSource()));
							m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43049",a_objIssuedCertificate.getSource()));
							return;
						}
						
						// If the deletion reports false, nothing is removed and the request fails
						// with 43012, naming the record id.
						if (obj_certificateBO.deleteUserCertificate(m_objCertificateRequestVO.getOriginatorId(), str_alias)) {
							// Response items are read from the record object already in memory,
							// after the deletion, and are then filtered to the items named in the
							// request's respondWith. This is the only path that fills response
							// items.
							obj_htAllItem = obj_commonBO.getAllAvailableRespondWithItem(a_objIssuedCertificate);
						
							obj_htRequestedRespondWithItem = obj_commonBO.getRequestedRespondWithItem(obj_htAllItem, m_objCertificateRequestVO.getRespondWith());
							
							m_objCertificateResponseVO = new ASC_CertificateResponseVO();
							m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
							m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
							m_objCertificateResponseVO.setResponseStatus("SUCCESS");
							m_objCertificateResponseVO.setResponseItems(obj_htRequestedRespondWithItem);
							m_objLogger.logInfo("Certificate deleted : " + str_alias);
						}else {
							m_objCertificateResponseVO = new ASC_CertificateResponseVO();
							m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
							m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
							m_objCertificateResponseVO.setResponseStatus("FAILED");
							m_objCertificateResponseVO.setErrorCode("43012");
							m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43012", str_alias));
							m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43012", str_alias));
						}
					}
				}
			}
	}
		

	/**
	 * 
	 * This method returns the certificate response
	 * 
	 * @return it returns certificate response of type {@link ASC_CertificateResponseVO}
	 */	
	@Override
	public ASC_CertificateResponseVO getCertificateResponse() {
		// Returns null if process has not yet run; otherwise returns the response from the last
		// outcome process reached.
		return m_objCertificateResponseVO;
	}

}
