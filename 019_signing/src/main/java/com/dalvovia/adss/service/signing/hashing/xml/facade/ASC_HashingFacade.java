/*
 * Runs one hashing request through licence and service checks, then verification, authentication
 * and hashing. It returns the DOM response to send and fills the caller's SigningTransactionLog as
 * it goes. A failed licence, expiry or service check returns a SOAP fault built by ASC_HashingBO
 * and clears the transaction flag, which the caller reads afterwards to decide whether to store
 * the log. Once the gates pass, ASC_HashingBO verifies the envelope, authenticates the request
 * against the SSL client certificate, hashes and builds the response. Authentication failures
 * still yield a normal response document carrying the error. The BO's signer certificate is
 * recorded in the log last.
 */
package com.dalvovia.adss.service.signing.hashing.xml.facade;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.database.SigningTransactionLog;
import com.dalvovia.adss.protocol.signing.xml.HashRequestType;
import com.dalvovia.adss.service.signing.bootstrap.ASC_ServiceManagerImpl;
import com.dalvovia.adss.service.signing.hashing.ac.vo.ASC_HashingAccessControlResponseVO;
import com.dalvovia.adss.service.signing.hashing.engine.vo.ASC_HashingResponseVO;
import com.dalvovia.adss.service.signing.hashing.xml.bo.ASC_HashingBO;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;
import com.dalvovia.common.api.util.ASC_Util;

import javax.xml.bind.JAXBContext;

import org.w3c.dom.Document;

public class ASC_HashingFacade
{
	ASC_LogManager m_objLogger 		= new ASC_LogManager(getClass());
	ASC_HashingBO  m_objAscHashingBO 	= new ASC_HashingBO();
	/**
	 * Starts true and is set false only by the licence-disabled, expiry and service-not-running
	 * checks. The caller reads it through isTransactionAllowed after ProcessRequest returns. The
	 * servlet creates a new facade per request, so the flag does not carry over between requests.
	 */
	private boolean m_bTransactionAllowed = true;

	public boolean isTransactionAllowed()
	{
		return m_bTransactionAllowed;
	}

	/**
	 * The evaluation count is incremented only after every gate has passed, so rejected requests
	 * are not counted. Returns a fault document, a hash response document, or the document
	 * produced by verification, and null when verification yields neither type.
	 */
	public Document ProcessRequest(ASC_SOAPEnvelope a_objSoapEnveop, JAXBContext a_objJaxbContext, String a_strSslClientCert, SigningTransactionLog a_objSigningTransactionLog)
	{
		// check if module is enabled
		if (!ASC_LicensingManager.isModuleEnabled("SIGNING_SERVICE"))
		{
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41001"));
			m_bTransactionAllowed = false;
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41001"));
			
			return m_objAscHashingBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41001"));
		}
			
		//Check if Signing Service for PDF is enabled
		if (!ASC_LicensingManager.isSubModuleEnabled("SIGNING_SERVICE","PDF")) {
			// Unlike the other gates, this one leaves the transaction flag true. The servlet
			// therefore still stores the log, with status FAILED and N/A request and profile ids.
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41012"));
			a_objSigningTransactionLog.setResponseStatus("FAILED");
			a_objSigningTransactionLog.setRequestId("N/A");
			a_objSigningTransactionLog.setProfileId("N/A");
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41012"));
			return m_objAscHashingBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41012"));
		}


		boolean b_expired = false;
		// check if module is expired or not
		try
		{
			b_expired = ASC_LicensingManager.isModuleExpired("SIGNING_SERVICE");
		}
		catch (Exception ex)
		{
			// A failed expiry lookup counts as expired, so the request is rejected rather than
			// served.
			m_objLogger.logException("Signing module expired ", ex);
			b_expired = true;
		}

		if (b_expired)
		{
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41002"));
			m_bTransactionAllowed = false;
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41002"));
			
			return m_objAscHashingBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41002"));
		}

		// check if signing service is running or not.
		ASC_ServiceManagerImpl obj_ascServiceManager = new ASC_ServiceManagerImpl();

		if (!obj_ascServiceManager.isRunning())
		{
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41003"));
			m_bTransactionAllowed = false;
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41003"));
			
			return m_objAscHashingBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41003"));
		}

		ASC_LicensingManager.incrementModuleEvaluationCount("SIGNING_SERVICE");

		//STEP 1
		//Request is verified
		Document obj_DocHashingResponse = null;
		Object verifiedRequest = m_objAscHashingBO.verifyRequest(a_objSoapEnveop, a_objJaxbContext, a_objSigningTransactionLog);

		ASC_HashingAccessControlResponseVO obj_hashingAccessCtrlResponseVO;

		// verifyRequest yields either the parsed request or a ready-made response Document, which
		// is handled in the last branch.
		if (verifiedRequest instanceof HashRequestType) {
			HashRequestType obj_hashRequestType = (HashRequestType) verifiedRequest;
			a_objSigningTransactionLog.setRequestId(obj_hashRequestType.getRequestID());
			a_objSigningTransactionLog.setProfileId(obj_hashRequestType.getProfileID());

			//STEP 2
			//Authentication of request is performed
			String str_originatorId;
			obj_hashingAccessCtrlResponseVO = null;

			// If this block throws, including when authenticateRequest returns null and
			// getOriginatorId fails, a fresh VO marked FAILED is used. The status check below then
			// always has a non-null object. The relying party id then comes from the request's
			// originator info when present.
			try {
				obj_hashingAccessCtrlResponseVO = (ASC_HashingAccessControlResponseVO) m_objAscHashingBO.authenticateRequest(obj_hashRequestType, a_strSslClientCert);
				a_objSigningTransactionLog.setRelyingPartyId(obj_hashingAccessCtrlResponseVO.getOriginatorId());
			} catch (Exception ex) {
				m_objLogger.logException("Failed to authenticate hashing request",ex);
				if (obj_hashingAccessCtrlResponseVO == null) {
					obj_hashingAccessCtrlResponseVO = new ASC_HashingAccessControlResponseVO();
				}
				obj_hashingAccessCtrlResponseVO.setStatus("FAILED");
				a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41034"));
				a_objSigningTransactionLog.setResponseStatus("FAILED");

				if(obj_hashRequestType.getOriginatorInfo() != null) {
					str_originatorId = obj_hashRequestType.getOriginatorInfo().getOriginatorID();
					//set the relying party id in log
					a_objSigningTransactionLog.setRelyingPartyId(str_originatorId);
				} else {
					//log relying party id as null
					a_objSigningTransactionLog.setRelyingPartyId(null);
				}
			}

			// A FAILED status from either source takes the else branch. That branch still builds a
			// normal response document carrying the access-control error code and message, not a
			// SOAP fault.
			if (obj_hashingAccessCtrlResponseVO.getStatus().equalsIgnoreCase("SUCCESS")) {

				//STEP 3
				ASC_HashingResponseVO obj_AscHashingResponseVO = m_objAscHashingBO.hash(obj_hashRequestType, obj_hashingAccessCtrlResponseVO);

				//STEP 5
				obj_DocHashingResponse = m_objAscHashingBO.generateResponse(obj_AscHashingResponseVO, a_objJaxbContext);

				// The log's status mirrors the hash result. On failure, the log's error code is
				// looked up from the code that the hashing step returned.
				if (obj_AscHashingResponseVO.getResponseStatus().equalsIgnoreCase("SUCCESS")) {
					a_objSigningTransactionLog.setResponseStatus(obj_AscHashingResponseVO.getResponseStatus());
					m_objLogger.logInfo("Hashing request authenticated");
				} else {
					a_objSigningTransactionLog.setResponseStatus(obj_AscHashingResponseVO.getResponseStatus());
					a_objSigningTransactionLog.setMessage(obj_AscHashingResponseVO.getMessage());
					a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString(obj_AscHashingResponseVO.getErrorCode()));
				}
			} else {
				m_objLogger.logInfo("Failed to authenticate hashing request. " + obj_hashingAccessCtrlResponseVO.getMessage());
				m_objLogger.logInfo("Error code : " + obj_hashingAccessCtrlResponseVO.getErrorCode());
				m_objLogger.logInfo("Error message : " + obj_hashingAccessCtrlResponseVO.getMessage());

				ASC_HashingResponseVO obj_ascHashingResponseVO = new ASC_HashingResponseVO();
				obj_ascHashingResponseVO.setResponseStatus(obj_hashingAccessCtrlResponseVO.getStatus());
				obj_ascHashingResponseVO.setErrorCode(obj_hashingAccessCtrlResponseVO.getErrorCode());
				obj_ascHashingResponseVO.setMessage(obj_hashingAccessCtrlResponseVO.getMessage());

				obj_DocHashingResponse = m_objAscHashingBO.generateResponse(obj_ascHashingResponseVO, a_objJaxbContext);

				a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41034"));
				a_objSigningTransactionLog.setResponseStatus("FAILED");
				a_objSigningTransactionLog.setMessage(obj_hashingAccessCtrlResponseVO.getMessage());
			}
		} else if (verifiedRequest instanceof Document){
			// The document from verification is returned unchanged as the response, and the ids
			// are logged as N/A.
			obj_DocHashingResponse = (Document) verifiedRequest;
			a_objSigningTransactionLog.setRequestId("N/A");
			a_objSigningTransactionLog.setProfileId("N/A");
			a_objSigningTransactionLog.setResponseStatus("FAILED");
		}
		
		// setting signing certificate
		if(m_objAscHashingBO.getSignerCertificate() != null)
		{
			try
			{
				a_objSigningTransactionLog.setRelyingPartySigningCert(ASC_Util.encodeCertificate(m_objAscHashingBO.getSignerCertificate()));
			}
			catch (Exception ex)
			{
				m_objLogger.logException(ex.getMessage(), ex);
			}		
		}		
		// set null if no certificate is used for signing SOAP response
		else
		{
			a_objSigningTransactionLog.setRelyingPartySigningCert(null);
		}

		return obj_DocHashingResponse;
	}
}
