/*
 * Runs one assembly request through a fixed chain of gates: module license, PDF sub-module
 * license, module expiry, service running, request format and authentication. Only when all of
 * them pass does ASC_AssemblyBO assemble the document. Each failing gate stores an error code on
 * the caller's SigningTransactionLog and returns an error response built by the same BO. The
 * license, expiry and service gates also clear a per-instance flag, which the caller reads after
 * processRequest to decide whether the transaction is persisted.
 */
package com.dalvovia.adss.service.signing.assembly.http.facade;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.database.SigningTransactionLog;
import com.dalvovia.adss.service.signing.assembly.ac.vo.ASC_AssemblyAccessControlResponseVO;
import com.dalvovia.adss.service.signing.assembly.engine.vo.ASC_AssemblyResponseVO;
import com.dalvovia.adss.service.signing.assembly.http.bo.ASC_AssemblyBO;
import com.dalvovia.adss.service.signing.bootstrap.ASC_ServiceManagerImpl;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.Hashtable;
import java.util.Properties;

public class ASC_AssemblyFacade
{
	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
	/**
	 * Starts true and is cleared only by the module-license, expiry and service-not-running
	 * failures, so it is meaningful only after processRequest has returned on this instance.
	 */
	private boolean m_bTransactionAllowed = true;
	
	public boolean isTransactionAllowed()
	{
		return this.m_bTransactionAllowed;
	}
	
	/**
	 * Returns at the first failing gate, so at most one error code is recorded per call; assemble
	 * runs only after the access control status is SUCCESS.
	 */
	public ASC_AssemblyResponseVO processRequest(Hashtable a_htRequestAttribute, byte[] a_byteArrSig, String a_strSslClientCert, SigningTransactionLog a_objSigningTransactionLog)
	{
		ASC_AssemblyBO obj_ascAssemblyBO = new ASC_AssemblyBO();
		
		//check if ADSS-Signing is licensed or in evaluation period
		if (!ASC_LicensingManager.isModuleEnabled("SIGNING_SERVICE"))
		{
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41001"));
			
			m_bTransactionAllowed = false;
			
			// Error responses take a Properties that maps an error code to its formatted message;
			// the same code goes to the transaction log through getErrorCodeString.
			Properties obj_prop = new Properties();
			obj_prop.setProperty("41001", ASC_ErrorMessage.getFormattedMessage("41001"));
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41001"));
			return obj_ascAssemblyBO.generateErrResponse(obj_prop, a_htRequestAttribute);
		}
		
		if (!ASC_LicensingManager.isSubModuleEnabled("SIGNING_SERVICE", "PDF"))
		{
			// This failure returns an error but leaves m_bTransactionAllowed true, so the caller
			// still persists this transaction.
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41012"));
			
			Properties obj_prop = new Properties();
			obj_prop.setProperty("41012", ASC_ErrorMessage.getFormattedMessage("41012"));
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41012"));
			return obj_ascAssemblyBO.generateErrResponse(obj_prop, a_htRequestAttribute);
		}
		
		boolean bl_expired = false;
		try
		{
			bl_expired = ASC_LicensingManager.isModuleExpired("SIGNING_SERVICE");
		}
		catch (Exception ex)
		{
			// Any exception while checking expiry is handled as expiry, so the request is refused
			// with 41002 instead of going on.
			m_objLogger.logException("Signing module expired ", ex);
			bl_expired = true;
		}
			
		if (bl_expired)
		{
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41002"));
			
			m_bTransactionAllowed = false;
			
			Properties obj_prop = new Properties();
			obj_prop.setProperty("41002", ASC_ErrorMessage.getFormattedMessage("41002"));
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41002"));
			return obj_ascAssemblyBO.generateErrResponse(obj_prop, a_htRequestAttribute);
		}
		
		ASC_ServiceManagerImpl obj_signingServiceManager = new ASC_ServiceManagerImpl();
		if (!obj_signingServiceManager.isRunning())
		{
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41003"));

			m_bTransactionAllowed = false;
			
			Properties obj_prop = new Properties();
			obj_prop.setProperty("41003", ASC_ErrorMessage.getFormattedMessage("41003"));
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41003"));
			return obj_ascAssemblyBO.generateErrResponse(obj_prop, a_htRequestAttribute);
		}
		
		// The evaluation count goes up only after the four gates pass and before format
		// verification, so requests later rejected for missing fields or failed authentication are
		// still counted.
		ASC_LicensingManager.incrementModuleEvaluationCount("SIGNING_SERVICE");
		m_objLogger.logInfo("Checking assembly request format");
		// An empty result means the request is well formed; each entry maps an error code to its
		// message and becomes the error response as is.
		Properties obj_propMissingField = obj_ascAssemblyBO.verifyRequest(a_htRequestAttribute, a_byteArrSig, a_objSigningTransactionLog);
		
		ASC_AssemblyResponseVO obj_ascAssemblyResponseVO = null;
		if (obj_propMissingField.size() > 0)
		{
			return obj_ascAssemblyBO.generateErrResponse(obj_propMissingField, a_htRequestAttribute);
		}
		
		ASC_AssemblyAccessControlResponseVO obj_assemblyAccessCtrlResponseVO = null;
		try
		{
			obj_assemblyAccessCtrlResponseVO = (ASC_AssemblyAccessControlResponseVO )obj_ascAssemblyBO.authenticateRequest(a_htRequestAttribute, a_strSslClientCert);
		}
		catch (Exception ex)
		{
			// When authentication throws, there is no access control response to read, so the
			// generic 41034 code and message are used for both the log and the reply.
			m_objLogger.logException("Failed to authenticate assembly request", ex);
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41034"));
			
			// no access control response is available, answer with an authentication error
			Properties obj_prop = new Properties();
			obj_prop.setProperty("41034", ASC_ErrorMessage.getFormattedMessage("41034"));
			return obj_ascAssemblyBO.generateErrResponse(obj_prop, a_htRequestAttribute);
		}
		
		// The status is compared case-insensitively; any other value leads to an error response
		// keyed by the access control's own code and message, while the log still receives 41034.
		if (obj_assemblyAccessCtrlResponseVO.getStatus().equalsIgnoreCase("SUCCESS"))
		{
			m_objLogger.logInfo("Assembly request authenticated");
			obj_ascAssemblyResponseVO = obj_ascAssemblyBO.assemble(a_htRequestAttribute, a_byteArrSig);
		}
		else
		{
			m_objLogger.logInfo("Failed to authenticate assembly request");
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41034"));
			
			m_objLogger.logDebug("Error code : " +  obj_assemblyAccessCtrlResponseVO.getErrorCode());
			m_objLogger.logDebug("Error message : " +  obj_assemblyAccessCtrlResponseVO.getMessage());
			
			Properties props_errorCodes = new Properties();
			props_errorCodes.setProperty(obj_assemblyAccessCtrlResponseVO.getErrorCode(), obj_assemblyAccessCtrlResponseVO.getMessage());
			
			obj_ascAssemblyResponseVO = obj_ascAssemblyBO.generateErrResponse(props_errorCodes, a_htRequestAttribute);
		}
			
		return obj_ascAssemblyResponseVO;
	}
}
