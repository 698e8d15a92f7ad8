/*
 * Decides whether an empty-signature-field request may run, then validates, authenticates and
 * processes it. processRequest runs four gates in a fixed order: signing module enabled, PDF
 * sub-module enabled, module not expired, signing service running. Each failing gate logs, stores
 * an error code on the transaction log and returns an error response built by the BO. Once all
 * gates pass, the request is counted against the licence, its fields are verified, the caller is
 * authenticated, and only a SUCCESS status reaches emptySigField.
 */
package com.dalvovia.adss.service.signing.emptysigfield.http.facade;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.database.SigningTransactionLog;
import com.dalvovia.adss.service.signing.bootstrap.ASC_ServiceManagerImpl;
import com.dalvovia.adss.service.signing.emptysigfield.ac.vo.ASC_EmptySigAccessControlResponseVO;
import com.dalvovia.adss.service.signing.emptysigfield.engine.vo.ASC_EmptySigFieldResponseVO;
import com.dalvovia.adss.service.signing.emptysigfield.http.bo.ASC_EmptySigFieldBO;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.Hashtable;
import java.util.Properties;

public class ASC_EmptySigFieldFacade
{
	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

	/**
	 * Starts true and is cleared only by the module-disabled, expiry and service-down gates.
	 * Nothing sets it back, so once false it stays false for this facade instance.
	 */
	private boolean m_bTransactionAllowed = true;

	public boolean isTransactionAllowed()
	{
		return m_bTransactionAllowed;
	}

	public ASC_EmptySigFieldResponseVO processRequest(Hashtable a_htRequestAttribute, byte[] a_byteArrDoc,
			String a_strSslClientCert, SigningTransactionLog a_objSigningTransactionLog)
	{
		ASC_EmptySigFieldBO obj_ascEmptySigFieldBO = new ASC_EmptySigFieldBO();

		if (ASC_LicensingManager.isModuleEnabled("SIGNING_SERVICE") == false)
		{
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41001"));
			m_bTransactionAllowed = false;

			// The error response is keyed by the message code, and the same code goes to the
			// transaction log in its error-code form. The later gates follow the same pattern.
			Properties obj_prop = new Properties();
			obj_prop.setProperty("41001", ASC_ErrorMessage.getFormattedMessage("41001"));
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41001"));
			return obj_ascEmptySigFieldBO.generateErrResponse(obj_prop, a_htRequestAttribute);
		}

		// Unlike the other gates, this failure leaves m_bTransactionAllowed unchanged.
		if (ASC_LicensingManager.isSubModuleEnabled("SIGNING_SERVICE", "PDF") == false)
		{
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41012"));

			Properties obj_prop = new Properties();
			obj_prop.setProperty("41012", ASC_ErrorMessage.getFormattedMessage("41012"));
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41012"));
			return obj_ascEmptySigFieldBO.generateErrResponse(obj_prop, a_htRequestAttribute);
		}

		boolean b_expired = false;
		try
		{
			b_expired = ASC_LicensingManager.isModuleExpired("SIGNING_SERVICE");
		}
		catch (Exception ex)
		{
			m_objLogger.logException("Signing module expired ", ex);
			// A failure while checking expiry counts as expired, so a licensing error blocks the
			// request rather than letting it through.
			b_expired = true;
		}

		// check for license expiry
		if (b_expired)
		{
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41002"));
			m_bTransactionAllowed = false;

			Properties obj_prop = new Properties();
			obj_prop.setProperty("41002", ASC_ErrorMessage.getFormattedMessage("41002"));
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41002"));
			return obj_ascEmptySigFieldBO.generateErrResponse(obj_prop, a_htRequestAttribute);
		}

		ASC_ServiceManagerImpl obj_signingServiceManager = new ASC_ServiceManagerImpl();
		if (obj_signingServiceManager.isRunning() == false)
		{
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41003"));
			m_bTransactionAllowed = false;
			Properties obj_prop = new Properties();
			obj_prop.setProperty("41003", ASC_ErrorMessage.getFormattedMessage("41003"));
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41003"));
			return obj_ascEmptySigFieldBO.generateErrResponse(obj_prop, a_htRequestAttribute);
		}

		// The count is taken only after all four gates pass but before verification, so requests
		// that later fail field checks or authentication are still counted.
		ASC_LicensingManager.incrementModuleEvaluationCount("SIGNING_SERVICE");

		Properties obj_propMissingField = obj_ascEmptySigFieldBO.verifyRequest(a_htRequestAttribute, a_byteArrDoc,
				a_objSigningTransactionLog);

		ASC_EmptySigFieldResponseVO obj_ascEmptySigFieldResponseVO = null;
		// A non-empty result means verifyRequest found problems, and its entries become the error
		// response as they are. The facade sets no log code here; verifyRequest receives the log
		// itself.
		if (obj_propMissingField.size() > 0)
			return obj_ascEmptySigFieldBO.generateErrResponse(obj_propMissingField, a_htRequestAttribute);

		ASC_EmptySigAccessControlResponseVO obj_emptySigAccessCtrlResponseVO = null;
		try
		{
			// If authentication throws, or returns an object of another type so that the cast
			// fails, the catch below reports it as error 41034.
			obj_emptySigAccessCtrlResponseVO = (ASC_EmptySigAccessControlResponseVO) obj_ascEmptySigFieldBO.authenticateRequest(
					a_htRequestAttribute, a_strSslClientCert);
		}
		catch (Exception ex)
		{
			m_objLogger.logException("Failed to authenticate empty signature field request", ex);
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41034"));

			Properties obj_prop = new Properties();
			obj_prop.setProperty("41034", ASC_ErrorMessage.getFormattedMessage("41034"));
			return obj_ascEmptySigFieldBO.generateErrResponse(obj_prop, a_htRequestAttribute);
		}

		// The status is compared ignoring case, so "success" also passes.
		if (obj_emptySigAccessCtrlResponseVO.getStatus().equalsIgnoreCase("SUCCESS") == true)
		{
			m_objLogger.logInfo("Empty signature field request authenticated");

			obj_ascEmptySigFieldResponseVO = obj_ascEmptySigFieldBO.emptySigField(
					a_htRequestAttribute, a_byteArrDoc, obj_emptySigAccessCtrlResponseVO);
		}
		else
		{
			m_objLogger.logInfo("Failed to authenticate empty signature field request");
			m_objLogger.logDebug("Error code : " + obj_emptySigAccessCtrlResponseVO.getErrorCode());
			m_objLogger.logDebug("Error message : " + obj_emptySigAccessCtrlResponseVO.getMessage());
			// The transaction log gets the generic 41034 code, while the response carries the
			// access-control layer's own code and message.
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41034"));

			Properties props_errorCodes = new Properties();
			props_errorCodes.setProperty(obj_emptySigAccessCtrlResponseVO.getErrorCode(), obj_emptySigAccessCtrlResponseVO.getMessage());

			obj_ascEmptySigFieldResponseVO = obj_ascEmptySigFieldBO.generateErrResponse(props_errorCodes, a_htRequestAttribute);
		}

		return obj_ascEmptySigFieldResponseVO;
	}
}
