/*
 * Handles one hashing request on the signing service and returns the response as a DOM document:
 * the license and service-state checks run first and each failure returns a SOAP fault at once,
 * then the request is checked and authenticated, the document is hashed, and the result or error
 * becomes the response. Along the way the method fills the caller's SigningTransactionLog with
 * request and profile IDs, status, message, error code and signer certificate. The hashing BO
 * object is kept per facade, and its signer certificate is read only after the request has gone
 * through it. The allowed flag set here tells the caller whether to store the log.
 */
package com.dalvovia.adss.service.signing.hashing.dss.facade;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.database.SigningTransactionLog;
import com.dalvovia.adss.protocol.dss.SignRequest;
import com.dalvovia.adss.service.signing.bootstrap.ASC_ServiceManagerImpl;
import com.dalvovia.adss.service.signing.hashing.ac.vo.ASC_HashingAccessControlResponseVO;
import com.dalvovia.adss.service.signing.hashing.dss.bo.ASC_HashingBO;
import com.dalvovia.adss.service.signing.hashing.engine.vo.ASC_HashingResponseVO;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;
import com.dalvovia.common.api.util.ASC_Util;

import javax.xml.bind.JAXBContext;

import org.w3c.dom.Document;

public class ASC_HashingFacade 
{
	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
	ASC_HashingBO m_objAscHashingBO = new ASC_HashingBO();
	/**
	 * Starts true and is cleared by the module-disabled, expired and not-running checks only; the
	 * PDF sub-module rejection leaves it true, so that rejection still reaches the database log.
	 */
	private boolean m_bTransactionAllowed = true;
	
	public boolean isTransactionAllowed() 
	{
		return m_bTransactionAllowed;
	}
	
	/**
	 * Checks run in a fixed order (module enabled, PDF sub-module, expiry, service running) and
	 * the first failure returns a fault with its error code in the log; only when all pass is the
	 * evaluation count raised and the request processed.
	 */
	public Document ProcessRequest(ASC_SOAPEnvelope a_objSoapEnveop, JAXBContext a_objJaxbContext, String a_strSslClientCert, SigningTransactionLog a_objSigningTransactionLog) 
	{
		//first of all, check if module is enabled from license 
		if (!ASC_LicensingManager.isModuleEnabled("SIGNING_SERVICE")) 
		{
			m_objLogger.logInfo( ASC_ErrorMessage.getFormattedMessage("41001") );
			m_bTransactionAllowed = false;
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41001"));
			return m_objAscHashingBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41001"));
		}
		
		// The request has not been parsed yet, so request and profile IDs are logged as N/A along
		// with a FAILED status.
		if(!ASC_LicensingManager.isSubModuleEnabled("SIGNING_SERVICE", "PDF"))
		{
			m_objLogger.logInfo( ASC_ErrorMessage.getFormattedMessage("41012") );
			a_objSigningTransactionLog.setResponseStatus("FAILED");
			a_objSigningTransactionLog.setRequestId("N/A");
			a_objSigningTransactionLog.setProfileId("N/A");
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41012"));
			return m_objAscHashingBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41012"));
		}
		
		//check for module expiry
		boolean b_expired = false;
		
		try
		{
			// An exception from the expiry check is treated as expired, so a failing license
			// lookup rejects the request instead of letting it through.
			b_expired = ASC_LicensingManager.isModuleExpired("SIGNING_SERVICE");
		}
		catch (Exception ex) 
		{
			m_objLogger.logException("Signing module expired ", ex);
			b_expired = true;
		}
		
		if (b_expired) 
		{
			m_objLogger.logInfo( ASC_ErrorMessage.getFormattedMessage("41002") );
			m_bTransactionAllowed = false;
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41002"));
			return m_objAscHashingBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41002"));
		}
		
		ASC_ServiceManagerImpl obj_ascServiceManager = new ASC_ServiceManagerImpl();
		
		if (! obj_ascServiceManager.isRunning()) 
		{
			m_objLogger.logInfo( ASC_ErrorMessage.getFormattedMessage("41003") );
			m_bTransactionAllowed = false;
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41003"));
			return m_objAscHashingBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41003"));
		}
	
		//increment evaluation counter if module is trial
		ASC_LicensingManager.incrementModuleEvaluationCount("SIGNING_SERVICE");
		
		// The evaluation counter above is raised before verification, so requests that then fail
		// verification or authentication are still counted. The response stays null, and is
		// returned as null, if verifyRequest gives neither a SignRequest nor a Document.
		Document obj_DocHashingResponse = null; 
		Object obj = m_objAscHashingBO.verifyRequest(a_objSoapEnveop, a_objJaxbContext, a_objSigningTransactionLog);
		
		if(obj instanceof SignRequest)
		{
			SignRequest obj_signRequest = (SignRequest) obj;
			a_objSigningTransactionLog.setRequestId(obj_signRequest.getRequestID());
			a_objSigningTransactionLog.setProfileId(obj_signRequest.getProfile());
			ASC_HashingAccessControlResponseVO obj_hashingAccessCtrlResponseVO = null;
			
			try
			{
				// The originator ID is logged only when the call and cast succeed; any exception
				// drops into the catch below.
				obj_hashingAccessCtrlResponseVO = (ASC_HashingAccessControlResponseVO) m_objAscHashingBO.authenticateRequest(obj_signRequest, a_strSslClientCert);
				a_objSigningTransactionLog.setRelyingPartyId(obj_hashingAccessCtrlResponseVO.getOriginatorId());
			} 
			catch (Exception ex) 
			{
				m_objLogger.logException("Failed to authenticate hashing request", ex);
				// The VO is still null when authenticateRequest itself threw; it is non-null only
				// if the failure came later, in reading the originator ID.
				if (obj_hashingAccessCtrlResponseVO == null)
				{
					obj_hashingAccessCtrlResponseVO = new ASC_HashingAccessControlResponseVO();
				}
				obj_hashingAccessCtrlResponseVO.setStatus("FAILED");
				a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41034"));
				a_objSigningTransactionLog.setResponseStatus("FAILED");
			}
			
			// Forcing the status to FAILED in the catch sends that case into the else branch,
			// which builds an error response from the VO's code and message.
			if (obj_hashingAccessCtrlResponseVO.getStatus().equalsIgnoreCase("SUCCESS"))
			{
				m_objLogger.logInfo( "Hashing request authenticated" );
				
				//Hash the requested document
				ASC_HashingResponseVO obj_AscHashingResponseVO = m_objAscHashingBO.hash(obj_signRequest, obj_hashingAccessCtrlResponseVO);
								
				//Generate hashing response
				obj_DocHashingResponse = m_objAscHashingBO.generateResponse(obj_AscHashingResponseVO, a_objJaxbContext);
				// Both outcomes log the engine's status; only a non-SUCCESS result also logs the
				// message and maps the engine's error code to the logged code string.
				if(obj_AscHashingResponseVO.getResponseStatus().equalsIgnoreCase("SUCCESS"))
				{
					a_objSigningTransactionLog.setResponseStatus(obj_AscHashingResponseVO.getResponseStatus());
				}	
				else
				{
					a_objSigningTransactionLog.setResponseStatus(obj_AscHashingResponseVO.getResponseStatus());
					a_objSigningTransactionLog.setMessage(obj_AscHashingResponseVO.getMessage());
					a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString(obj_AscHashingResponseVO.getErrorCode()));
				}
					
			}
			else
			{
				m_objLogger.logInfo( "Failed to authenticate hashing request. " + obj_hashingAccessCtrlResponseVO.getMessage() );
				m_objLogger.logInfo( "Error code : " + obj_hashingAccessCtrlResponseVO.getErrorCode() );
				m_objLogger.logInfo( "Error message : " + obj_hashingAccessCtrlResponseVO.getMessage() );
				
				a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41034"));
				// An engine-style response VO is built from the access-control result so that
				// generateResponse can form the same kind of error response the hashing path
				// produces.
				ASC_HashingResponseVO obj_ascHashingResponseVO = new ASC_HashingResponseVO();
				obj_ascHashingResponseVO.setResponseStatus(obj_hashingAccessCtrlResponseVO.getStatus());
				obj_ascHashingResponseVO.setErrorCode(obj_hashingAccessCtrlResponseVO.getErrorCode());
				obj_ascHashingResponseVO.setMessage(obj_hashingAccessCtrlResponseVO.getMessage());
				obj_DocHashingResponse = m_objAscHashingBO.generateResponse(obj_ascHashingResponseVO, a_objJaxbContext);
				a_objSigningTransactionLog.setResponseStatus("FAILED");
				a_objSigningTransactionLog.setMessage(obj_hashingAccessCtrlResponseVO.getMessage());
			}
		}
		else if(obj instanceof Document)
		{
			// A Document from verifyRequest is already the error response, so it is returned
			// unchanged and the log gets N/A IDs and FAILED.
			obj_DocHashingResponse = (Document) obj;
			a_objSigningTransactionLog.setRequestId("N/A");
			a_objSigningTransactionLog.setProfileId("N/A");
			a_objSigningTransactionLog.setResponseStatus("FAILED");
		}
			
		// The BO records the signer certificate while processing; a failure to encode it is only
		// logged and leaves the log's certificate field as it was.
		if (m_objAscHashingBO.getSignerCertificate() != null) 
		{
			try 
			{
				a_objSigningTransactionLog.setRelyingPartySigningCert(ASC_Util.encodeCertificate(m_objAscHashingBO.getSignerCertificate()));
			} 
			catch (Exception ex) {
				m_objLogger.logException(ex.getMessage(), ex);
			}
		}
		else
		{
			a_objSigningTransactionLog.setRelyingPartySigningCert(null);
		}
		return obj_DocHashingResponse;
	}
}
