/*
 * Guards and runs one certification request. ProcessRequest checks the CERTIFICATION_SERVICE
 * licence, its expiry and whether the service manager is running, and returns a SOAP fault at the
 * first check that fails. Otherwise it has ASC_CertificationBO verify, authenticate and process
 * the request, and builds the response document. Along the way it writes request identifiers,
 * status, error codes and the signer certificate into the caller's CertificationTransactionLog.
 * Any licence or service refusal clears m_bTransactionAllowed, which the caller reads afterwards
 * to decide whether the log is persisted.
 */
package com.dalvovia.adss.service.certification.xml;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.database.CertificationTransactionLog;
import com.dalvovia.adss.protocol.certification.xml.CertificateInfoElementType;
import com.dalvovia.adss.protocol.certification.xml.CertificateRequestType;
import com.dalvovia.adss.service.certification.ac.vo.ASC_CertificationAccessControlResponseVO;
import com.dalvovia.adss.service.certification.bootstrap.ASC_ServiceManagerImpl;
import com.dalvovia.adss.service.certification.engine.vo.ASC_CertificateResponseVO;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.List;

import javax.xml.bind.JAXBContext;

import org.w3c.dom.Document;

public class ASC_CertificationFacade 
{

	ASC_LogManager m_objLogger;
	ASC_CertificationBO m_objAscCertificationBO;
	
	/**
	 * Starts true and is only cleared by the licence and service-state refusals in ProcessRequest,
	 * so it reflects the last call on this instance.
	 */
	private boolean m_bTransactionAllowed = true;

	/**
	 * Constructor
	 */
	public ASC_CertificationFacade()
	{
		m_objLogger=new ASC_LogManager(this.getClass());
		m_objAscCertificationBO = new ASC_CertificationBO();
	}
	
	public boolean isTransactionAllowed()
	{
		return m_bTransactionAllowed;
	}

	/**
	 * Checks licensing and service state, then verifies, authenticates and
	 * processes the certification request, filling in the transaction log.
	 * 
	 * @param a_objSOAPEnvelope
	 * @param a_objJaxbContext
	 * @param a_strSslClientCert
	 * @param a_objCertificationTransactionLog
	 * @return the response document or a SOAP fault
	 */
	public org.w3c.dom.Document ProcessRequest(
	        ASC_SOAPEnvelope a_objSOAPEnvelope,
	        JAXBContext a_objJaxbContext,
	        String a_strSslClientCert,
	        CertificationTransactionLog a_objCertificationTransactionLog
	)
	{
		if (!ASC_LicensingManager.isModuleEnabled("CERTIFICATION_SERVICE")) {
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43016"));
			m_bTransactionAllowed = false;
			a_objCertificationTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("43016"));
			return m_objAscCertificationBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("43016"));
		} 
		
		// If the expiry check throws, the module is treated as expired, so a failing licence
		// lookup refuses the request instead of letting it through.
		boolean b_expired=false;
		try {
			b_expired=ASC_LicensingManager.isModuleExpired("CERTIFICATION_SERVICE");
		}
		catch(Exception ex){
			m_objLogger.logException("Failed to check license expiry", ex);
			b_expired=true;
		}
		if (b_expired) {
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43014"));
			m_bTransactionAllowed = false;
			a_objCertificationTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("43014"));
			return m_objAscCertificationBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("43014"));
		}
		ASC_ServiceManagerImpl obj_ascServiceManager = new ASC_ServiceManagerImpl();
		if(!obj_ascServiceManager.isRunning()){
			m_objLogger.logInfo("Certification service not running");
			m_bTransactionAllowed = false;
			a_objCertificationTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("43015"));
			return m_objAscCertificationBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("43015"));
		}
		// The evaluation count is only incremented once all three gates have passed, so refused
		// requests are not counted.
		ASC_LicensingManager.incrementModuleEvaluationCount("CERTIFICATION_SERVICE");

		Document obj_docCertificateResponse = null;
		
		// verifyRequest yields either the unmarshalled CertificateRequestType or a ready-made
		// fault Document. If it yields neither, the response stays null.
		Object obj = m_objAscCertificationBO.verifyRequest(
				a_objSOAPEnvelope, 
				a_objJaxbContext, 
				a_objCertificationTransactionLog
				);
		
		if(obj instanceof CertificateRequestType){
			CertificateRequestType obj_certificateRequestType=
				(CertificateRequestType)obj;
			a_objCertificationTransactionLog.setRequestId(obj_certificateRequestType.getRequestID());
			a_objCertificationTransactionLog.setProfileId(obj_certificateRequestType.getProfileID());
			a_objCertificationTransactionLog.setRequestType(obj_certificateRequestType.getRequestType().value());
			List list_reqCertInfoElements=
					obj_certificateRequestType.getCertificateInfo().getCertificateInfoElement();
			CertificateInfoElementType obj_certInfoElement=null;
			// Every ALIAS element with a non-null string value overwrites the certificate id, so
			// when several are present the last one wins. For example, aliases "a" then "b" leave
			// "b" in the log.
			for(int i=0;i<list_reqCertInfoElements.size();i++){
				obj_certInfoElement=(CertificateInfoElementType)list_reqCertInfoElements.get(i); 
		        if(obj_certInfoElement.getElementID().value().equals("ALIAS") && (obj_certInfoElement.getCertificateElement().getStringValue()!=null)){
					a_objCertificationTransactionLog.setCertificateId(obj_certInfoElement.getCertificateElement().getStringValue());
					}
		        }
			
			ASC_CertificateResponseVO obj_certificateResponseVO = 
				null;
			
			m_objLogger.logInfo("Autheticating certification request");
			ASC_CertificationAccessControlResponseVO obj_certificationAccessCtrlResponseVO=null;
			
			// If authenticateRequest throws, or returns null so that getOriginatorId throws, the
			// catch builds a FAILED response with error 43013. Execution then falls into the
			// not-authenticated branch below rather than aborting.
			try{
	            obj_certificationAccessCtrlResponseVO =(ASC_CertificationAccessControlResponseVO) 
	            	m_objAscCertificationBO.authenticateRequest(
	            		obj_certificateRequestType,
	            		a_strSslClientCert
	            		);
				a_objCertificationTransactionLog.setRelyingPartyId(obj_certificationAccessCtrlResponseVO.getOriginatorId());
			}catch(Exception ex)
			{
				m_objLogger.logException("Failed to authenticate request", ex);
				if(obj_certificationAccessCtrlResponseVO==null)
				{
					obj_certificationAccessCtrlResponseVO=new ASC_CertificationAccessControlResponseVO();
				}
				obj_certificationAccessCtrlResponseVO.setStatus("FAILED");
				obj_certificationAccessCtrlResponseVO.setErrorCode("43013");
				obj_certificationAccessCtrlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43013"));
				a_objCertificationTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("43013"));
				a_objCertificationTransactionLog.setResponseStatus("FAILED");
			}
			
			// This MANAGE_CAS licence check runs after authentication, so a refusal here still
			// leaves the relying-party id set by the authentication step in the log.
			if (!ASC_LicensingManager.isModuleEnabled("MANAGE_CAS")) {
				try {
					m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43041"));
					m_bTransactionAllowed = false;
					a_objCertificationTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("43041"));
					return m_objAscCertificationBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("43041"));
				}
				catch(Exception ex){
					m_objLogger.logException("Failed to process request", ex);
				}
			}
			
			// A status other than SUCCESS, compared case-insensitively, is handled as an
			// authentication or authorisation failure.
			if(obj_certificationAccessCtrlResponseVO.getStatus().equalsIgnoreCase("SUCCESS"))
			{
				m_objLogger.logInfo("Certification request authenticated and authorised");
				obj_certificateResponseVO = m_objAscCertificationBO.processRequest(
					obj_certificateRequestType,
					obj_certificationAccessCtrlResponseVO
					);
				obj_docCertificateResponse = m_objAscCertificationBO.generateResponse(obj_certificateResponseVO, a_objJaxbContext);
				
				// The profile id logged from the request is replaced by the certification profile
				// that access control resolved.
				a_objCertificationTransactionLog.setProfileId(obj_certificationAccessCtrlResponseVO.getCertificationProfile());

				if(obj_certificateResponseVO.getResponseStatus().equalsIgnoreCase("SUCCESS")){
					a_objCertificationTransactionLog.setResponseStatus("SUCCESS");
					m_objLogger.logInfo("Response status : "+obj_certificateResponseVO.getResponseStatus());
				}else{
					a_objCertificationTransactionLog.setResponseStatus("FAILED");
					a_objCertificationTransactionLog.setMessage(obj_certificateResponseVO.getMessage());
					// On a processing failure the engine's own error code and message are logged,
					// not 43013.
					a_objCertificationTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString(obj_certificateResponseVO.getErrorCode()));
					m_objLogger.logInfo("Response status : "+obj_certificateResponseVO.getResponseStatus());
				}
			}
			else{
				m_objLogger.logInfo("Failed to authenticate and/or authorise certificate request");
				m_objLogger.logDebug("Error code : "+obj_certificationAccessCtrlResponseVO.getErrorCode());
				m_objLogger.logDebug("Error message : "+obj_certificationAccessCtrlResponseVO.getMessage());
				// A failure response VO is built from the access-control status so that the client
				// receives a normal response document carrying the error code and message, not a
				// SOAP fault.
				ASC_CertificateResponseVO obj_ascCertificateResponseVO = new ASC_CertificateResponseVO();
				obj_ascCertificateResponseVO.setResponseStatus("FAILED");
				obj_ascCertificateResponseVO.setErrorCode(obj_certificationAccessCtrlResponseVO.getErrorCode());
				obj_ascCertificateResponseVO.setMessage(obj_certificationAccessCtrlResponseVO.getMessage());
				obj_docCertificateResponse = m_objAscCertificationBO.generateResponse(obj_ascCertificateResponseVO, a_objJaxbContext);
				
				if(m_objAscCertificationBO.getOriginatorID(obj_certificateRequestType) != null){
					a_objCertificationTransactionLog.setRelyingPartyId(m_objAscCertificationBO.getOriginatorID(obj_certificateRequestType));
				}
				// The log always records 43013 here, even when the access-control VO carries a
				// different error code in the response sent to the client.
				a_objCertificationTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("43013"));
				a_objCertificationTransactionLog.setResponseStatus("FAILED");
				a_objCertificationTransactionLog.setMessage(obj_certificationAccessCtrlResponseVO.getMessage());
			}
		}else if(obj instanceof Document){
			obj_docCertificateResponse = (Document)obj;
			m_objLogger.logDebug("Generating SOAP Fault response : "+obj_docCertificateResponse.toString());
			a_objCertificationTransactionLog.setRequestId("N/A");
			a_objCertificationTransactionLog.setProfileId("N/A");
			a_objCertificationTransactionLog.setResponseStatus("FAILED");
		}
		
		// The signer certificate is read from the BO after all branches have run, and it is logged
		// for faults and successes alike. An encoding failure is only logged, so the response is
		// still returned.
		if(m_objAscCertificationBO.getSignerCertificate() != null){
			try {
				a_objCertificationTransactionLog.setRelyingPartySigningCert(ASC_Util.encodeCertificate(m_objAscCertificationBO.getSignerCertificate()));
			} catch (Exception ex) {
				m_objLogger.logException("Failed to set client information in transaction log", ex);
			}
		}else{
            a_objCertificationTransactionLog.setRelyingPartySigningCert(null);
		}
        
		return obj_docCertificateResponse;
	}	
}
