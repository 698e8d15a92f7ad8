package com.dalvovia.adss.service.signing.hashing.http.facade;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.database.SigningTransactionLog;
import com.dalvovia.adss.service.signing.bootstrap.ASC_ServiceManagerImpl;
import com.dalvovia.adss.service.signing.hashing.ac.vo.ASC_HashingAccessControlResponseVO;
import com.dalvovia.adss.service.signing.hashing.engine.vo.ASC_HashingResponseVO;
import com.dalvovia.adss.service.signing.hashing.http.bo.ASC_HashingBO;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.Hashtable;
import java.util.Properties;

/**
 * This class is facade class to over HTTP/HTTPS hashing request. It communicates with
 * hashing BO classes to process the request
 * 
 */

public class ASC_HashingFacade 
{
	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
	/**
	 * Starts true and is set false only when the module is disabled, expired or the service
	 * manager is not running. The servlet then skips saving the transaction log. The flag is
	 * instance state, so each request needs its own facade.
	 */
	private boolean m_bTransactionAllowed = true;
	public ASC_HashingFacade()
	{
		
	}
	
	public boolean isTransactionAllowed() {
		return m_bTransactionAllowed;
	}

	/**
	 * This method processes hashing request. It checks licensing and service state,
	 * verifies and authenticates the request and hashes the document
	 * @param a_htRequestAttribute
	 * 			Contains hashing request attributes
	 * @param a_byteArrDoc
	 * 			Contains document which is to be hashed
	 * @param a_strSslClientCert
	 * 			Contains Client SSL certificate
	 * @param a_objSigningTransactionLog
	 * 			Transaction Log used for logging transaction
	 * @return
	 * 			Hashing response or error response
	 */
	public ASC_HashingResponseVO processRequest(Hashtable a_htRequestAttribute, byte[] a_byteArrDoc
			, String a_strSslClientCert, SigningTransactionLog a_objSigningTransactionLog) 
	{
		ASC_HashingBO obj_AscHashingBO = new ASC_HashingBO();
		//check for module enable
		if (!ASC_LicensingManager.isModuleEnabled("SIGNING_SERVICE")) 
		{
			//add log entry for module disable
			m_objLogger.logDebug(ASC_ErrorMessage.getFormattedMessage("41001"));
			m_bTransactionAllowed = false;
			Properties obj_prop = new Properties();
			// generateErrResponse takes a map of error code to formatted message.
			obj_prop.setProperty("41001", ASC_ErrorMessage.getFormattedMessage("41001"));
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41001"));
			return obj_AscHashingBO.generateErrResponse(obj_prop,a_htRequestAttribute);
		}
		//check for submodule enable
		if (!ASC_LicensingManager.isSubModuleEnabled("SIGNING_SERVICE", "PDF")) 
		{
			//add log entry for submodule disable
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41012"));
			// Unlike the other licence refusals, this one leaves m_bTransactionAllowed true, so
			// the refused request is still saved to the transaction log.
			Properties obj_prop = new Properties();
			obj_prop.setProperty("41012", ASC_ErrorMessage.getFormattedMessage("41012"));
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41012"));
			return obj_AscHashingBO.generateErrResponse(obj_prop,a_htRequestAttribute);
		}
		//check for module expired
		boolean b_expired = false;
		try
		{
			b_expired = ASC_LicensingManager.isModuleExpired("SIGNING_SERVICE");
			
		}
		catch(Exception ex)
		{
			m_objLogger.logException("Signing module expired ", ex);
			// If the expiry check itself throws, the module is treated as expired and the request
			// is refused.
			b_expired = true;
		}
		if (b_expired) 
		{
			//add log entry for module expired
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41002"));
			m_bTransactionAllowed = false;
			Properties obj_prop = new Properties();
			obj_prop.setProperty("41002", ASC_ErrorMessage.getFormattedMessage("41002"));
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41002"));
			return obj_AscHashingBO.generateErrResponse(obj_prop,a_htRequestAttribute);
		}
		ASC_ServiceManagerImpl obj_signingServiceManager = new ASC_ServiceManagerImpl();
		// check if service manager is running
		if (!obj_signingServiceManager.isRunning()) 
		{
			m_objLogger.logDebug(ASC_ErrorMessage.getFormattedMessage("41003"));
			m_bTransactionAllowed = false;
			Properties obj_prop = new Properties();
			obj_prop.setProperty("41003", ASC_ErrorMessage.getFormattedMessage("41003"));
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41003"));
			return obj_AscHashingBO.generateErrResponse(obj_prop,a_htRequestAttribute);
		} 
		else 
		{
			//increment evaluation count
			ASC_LicensingManager.incrementModuleEvaluationCount("SIGNING_SERVICE");
			Properties obj_propMissingField = obj_AscHashingBO.verifyRequest(a_htRequestAttribute, a_byteArrDoc, a_objSigningTransactionLog);
			ASC_HashingResponseVO obj_AscHashResponseVO = null;
			
			// Any entry in the returned properties stops processing, and those entries become the
			// error response.
			if(obj_propMissingField.size() > 0 )
			{
				return obj_AscHashingBO.generateErrResponse(obj_propMissingField, a_htRequestAttribute); 
			}
			else
			{
				//authenticate the client application request
				ASC_HashingAccessControlResponseVO obj_hashingAccessCtrlResponseVO = null;
				try {
					obj_hashingAccessCtrlResponseVO = (ASC_HashingAccessControlResponseVO)obj_AscHashingBO.authenticateRequest(a_htRequestAttribute,a_strSslClientCert);
				} catch (Exception ex) {
					m_objLogger.logException("Failed to authenticate hashing request", ex);
					a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41034"));
					Properties obj_prop = new Properties();
					obj_prop.setProperty("41034", ASC_ErrorMessage.getFormattedMessage("41034"));
					return obj_AscHashingBO.generateErrResponse(obj_prop, a_htRequestAttribute);
				}

				// Only a status of SUCCESS, in any case, reaches hashing. Any other status becomes
				// an error response.
				if(obj_hashingAccessCtrlResponseVO.getStatus().equalsIgnoreCase("SUCCESS")) 
				{
					m_objLogger.logInfo("Hashing request authenticated");
					obj_AscHashResponseVO = obj_AscHashingBO.hash(a_htRequestAttribute, a_byteArrDoc, obj_hashingAccessCtrlResponseVO);
				} 
				else
				{
					m_objLogger.logInfo("Failed to authenticate empty signature field request. " + obj_hashingAccessCtrlResponseVO.getMessage());
					m_objLogger.logDebug("Error code: " + obj_hashingAccessCtrlResponseVO.getErrorCode());
					m_objLogger.logDebug("Error message: " + obj_hashingAccessCtrlResponseVO.getMessage());
					a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41034"));
					// failed
					Properties props_errorCodes = new Properties();
					// The access-control error code is the key and its message the value, the same
					// code-to-message shape the licence errors above use.
					props_errorCodes.setProperty(obj_hashingAccessCtrlResponseVO.getErrorCode(),obj_hashingAccessCtrlResponseVO.getMessage());
					obj_AscHashResponseVO = obj_AscHashingBO.generateErrResponse(props_errorCodes, a_htRequestAttribute);
				}
				return (obj_AscHashResponseVO);
			}
		}
	}
}
