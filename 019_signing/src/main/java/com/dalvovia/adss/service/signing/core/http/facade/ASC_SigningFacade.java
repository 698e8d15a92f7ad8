/*
 * Runs one signing request through a fixed chain of gates and hands it to ASC_SigningBO to sign
 * once every gate passes. processRequest checks, in order, that the signing module is licensed,
 * not expired and running. It then counts the evaluation, verifies the request fields,
 * authenticates the caller and checks the licences the signing profile's type needs. Each
 * rejection returns an error response built by the same ASC_SigningBO, and most also write an
 * error code to the caller's SigningTransactionLog. m_bTransactionAllowed is the only state kept
 * on the instance between calls.
 */
package com.dalvovia.adss.service.signing.core.http.facade;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.database.SigningTransactionLog;
import com.dalvovia.adss.service.signing.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.signing.bootstrap.ASC_ServiceManagerImpl;
import com.dalvovia.adss.service.signing.core.ac.vo.ASC_SigningAccessControlResponseVO;
import com.dalvovia.adss.service.signing.core.engine.vo.ASC_SigningResponseVO;
import com.dalvovia.adss.service.signing.core.http.bo.ASC_SigningBO;
import com.dalvovia.adss.service.signing.vo.ASC_SigningProfileVO;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.Hashtable;
import java.util.Properties;

public class ASC_SigningFacade {
	/**
	 * Logger bound to the runtime class, so subclasses log under their own name.
	 */
	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
	
	/**
	 * Starts true and is only ever set to false here: when the module is disabled, expired or not
	 * running, or when SigG signatures are unlicensed. Nothing in this class sets it back, so
	 * after one such rejection it stays false for the life of this instance, even if later
	 * requests succeed.
	 */
	private boolean m_bTransactionAllowed = true;
	
	/**
	 * Reports whether any earlier call on this instance hit one of the rejections that clear the
	 * flag.
	 */
	public boolean isTransactionAllowed(){
		return m_bTransactionAllowed;
	}
	
	/**
	 * Returns a signing response or an error response and never returns early with null; the
	 * transaction log is filled in as a side effect and must be non-null, since every error path
	 * writes to it.
	 */
	public ASC_SigningResponseVO  processRequest(Hashtable a_htRequestAttribute, byte[] a_byteArrDoc, String a_strSslClientCert, SigningTransactionLog a_objSigningTransactionLog) {
		ASC_SigningBO obj_ascSigningBO = new ASC_SigningBO();
		/***
		 * Check the Signing module is enabled
		 */
		if(!ASC_LicensingManager.isModuleEnabled("SIGNING_SERVICE")){
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41001"));
			m_bTransactionAllowed = false;
			Properties obj_prop = new Properties();
			obj_prop.setProperty("41001", ASC_ErrorMessage.getFormattedMessage("41001"));
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41001"));
			return obj_ascSigningBO.generateErrResponse(obj_prop, a_htRequestAttribute);
		}
		
		/***
		 * Check the Signing module is expired or not.
		 */
		boolean b_expired = false;
		// Any failure of the expiry lookup counts as expired, so an unreadable licence denies the
		// request rather than letting it through.
		try {
			b_expired = ASC_LicensingManager.isModuleExpired("SIGNING_SERVICE");
		} catch (Exception ex) {
			m_objLogger.logException("Signing module expired ", ex);
			b_expired = true;
		}
		if(b_expired){
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41002"));
			m_bTransactionAllowed = false;
			Properties obj_prop = new Properties();
			obj_prop.setProperty("41002", ASC_ErrorMessage.getFormattedMessage("41002"));
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41002"));
			return obj_ascSigningBO.generateErrResponse(obj_prop, a_htRequestAttribute);
		}
		
		// A fresh manager is created per request, so isRunning reflects state held outside this
		// object.
		ASC_ServiceManagerImpl obj_signingServiceManager =  new ASC_ServiceManagerImpl();
		if(!obj_signingServiceManager.isRunning()){
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41003"));
			m_bTransactionAllowed = false;
			Properties obj_prop = new Properties();
			obj_prop.setProperty("41003", ASC_ErrorMessage.getFormattedMessage("41003"));
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41003"));
			return obj_ascSigningBO.generateErrResponse(obj_prop, a_htRequestAttribute);
		}
		
		// Counted only after the three module gates pass but before the request is verified, so
		// malformed requests still add to the evaluation count.
		ASC_LicensingManager.incrementModuleEvaluationCount("SIGNING_SERVICE");
		
		/***
		 * Verify the request
		 */
		Properties obj_propMissingField = obj_ascSigningBO.verifyRequest(a_htRequestAttribute, a_byteArrDoc, a_objSigningTransactionLog);
		ASC_SigningResponseVO obj_ascSigningResponseVO = null;
		
		//Return an error response if the request failed verification
		if(obj_propMissingField.size() > 0) {
			// The verification errors are returned unchanged; the facade sets no error code here,
			// since verifyRequest already received the transaction log.
			return obj_ascSigningBO.generateErrResponse(obj_propMissingField, a_htRequestAttribute);
			
		}
		
		/***
		 * Authenticate Request
		 */
		ASC_SigningAccessControlResponseVO obj_signingAccessCtrlResponseVO = null;
		try {
			// Authentication uses the request attributes plus the TLS client certificate string;
			// any exception becomes error 41034 with content type N/A.
			obj_signingAccessCtrlResponseVO = (ASC_SigningAccessControlResponseVO) obj_ascSigningBO.authenticateRequest(a_htRequestAttribute, a_strSslClientCert);
		} catch(Exception ex) {
			m_objLogger.logException("Failed to authenticate signing request", ex);
			a_objSigningTransactionLog.setTransactionContentType("N/A");
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41034"));
			Properties obj_prop = new Properties();
			obj_prop.setProperty("41034", ASC_ErrorMessage.getFormattedMessage("41034"));
			return obj_ascSigningBO.generateErrResponse(obj_prop, a_htRequestAttribute);
		}
		
		m_objLogger.logDebug("Authentication status : " + obj_signingAccessCtrlResponseVO.getStatus());
		
		//Verify user(signer) authentication
		if(obj_signingAccessCtrlResponseVO.getStatus().equalsIgnoreCase("SUCCESS")) {
			m_objLogger.logInfo("Signing request authenticated");
			
			// The profile name comes from the access-control result, not directly from the
			// request, so the authorised profile decides which licences apply.
			String strSigningProfile = obj_signingAccessCtrlResponseVO.getSigningProfile();
			ASC_SigningProfileVO obj_SigningProfileVO = ASC_BootStrap.getProfile(strSigningProfile);

			// SigG signatures require the SIG_G_SIGNATURES sub-module to be licensed
			if(obj_SigningProfileVO.getCreateSigGSignatures().equalsIgnoreCase("true") && !ASC_LicensingManager.isSubModuleEnabled("SIGNING_SERVICE", "SIG_G_SIGNATURES")) {
				// Unlike the document-type and long-term checks below, this rejection also clears
				// m_bTransactionAllowed.
				m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41015"));
				m_bTransactionAllowed = false;
				Properties obj_prop = new Properties();
				obj_prop.setProperty("41015", ASC_ErrorMessage.getFormattedMessage("41015"));
				a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41015"));
				return obj_ascSigningBO.generateErrResponse(obj_prop, a_htRequestAttribute);
			}
			
			// Fetch signing profile's type and verify with licensing manager.
			String strDocType = obj_SigningProfileVO.getType().contains("_") ? obj_SigningProfileVO.getType().substring(0, obj_SigningProfileVO.getType().indexOf("_")) : obj_SigningProfileVO.getType();
			// strDocType is the profile type up to the first underscore, e.g. PDF_SIG_TS gives PDF
			// and FILE_SIG_CADES_T gives FILE, which is then renamed PKCS7 for the licence lookup;
			// a type with no underscore is used whole.
			if(strDocType.equalsIgnoreCase("FILE")) {
				strDocType = "PKCS7";
			}

			// The same prefix is worked out again for the transaction log, where FILE is logged as
			// OTHER rather than PKCS7; e.g. XML_SIG_XADES_A logs XML.
			String strDocumentType = "";
			if (obj_SigningProfileVO.getType().contains("_")) {
				strDocumentType = obj_SigningProfileVO.getType().substring(0,obj_SigningProfileVO.getType().indexOf("_"));
			} else {
				strDocumentType = obj_SigningProfileVO.getType();
			}
			
			if(strDocumentType.equalsIgnoreCase("FILE")) {
				strDocumentType = "PKCS7";
				a_objSigningTransactionLog.setTransactionContentType("OTHER");
			} else {
				a_objSigningTransactionLog.setTransactionContentType(strDocumentType);
			}

			
			// Each document family needs its own sub-module licence under SIGNING_SERVICE, keyed
			// by the prefix worked out above.
			if(!ASC_LicensingManager.isSubModuleEnabled("SIGNING_SERVICE", strDocType)){
				m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41069", strDocType));

				Properties obj_prop = new Properties();
				// The message text includes the rejected document type, e.g. PKCS7 for a FILE
				// profile.
				obj_prop.setProperty("41001", ASC_ErrorMessage.getFormattedMessage("41069", strDocType));
				a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41069"));
				return obj_ascSigningBO.generateErrResponse(obj_prop, a_htRequestAttribute);
			}
			
			// Time-stamped profile types need the LONGTERM_SIGNATURES sub-module and are rejected
			// with 41013.
			if((obj_SigningProfileVO.getType().equalsIgnoreCase("PDF_SIG_TS") 
					|| obj_SigningProfileVO.getType().equalsIgnoreCase("PDF_CERTIFY_SIG_TS")
					|| obj_SigningProfileVO.getType().equalsIgnoreCase("XML_SIG_XADES_T")
					|| obj_SigningProfileVO.getType().equalsIgnoreCase("FILE_SIG_CADES_T")) && !ASC_LicensingManager.isSubModuleEnabled("SIGNING_SERVICE", "LONGTERM_SIGNATURES")) {
				
				m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41013"));
				Properties obj_prop = new Properties();
				obj_prop.setProperty("41013", ASC_ErrorMessage.getFormattedMessage("41013"));
				a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41013"));
				return obj_ascSigningBO.generateErrResponse(obj_prop, a_htRequestAttribute);
			}
			
			// Profile types carrying revocation or archive data need the same LONGTERM_SIGNATURES
			// licence but report 41014, so callers can tell the two levels apart.
			if((obj_SigningProfileVO.getType().equalsIgnoreCase("PDF_SIG_TS_RI") 
					|| obj_SigningProfileVO.getType().equalsIgnoreCase("PDF_CERTIFY_SIG_TS_RI")
					|| obj_SigningProfileVO.getType().equalsIgnoreCase("XML_SIG_XADES_X_L")
					|| obj_SigningProfileVO.getType().equalsIgnoreCase("FILE_SIG_CADES_X_L")
					|| obj_SigningProfileVO.getType().equalsIgnoreCase("XML_SIG_XADES_A")
					|| obj_SigningProfileVO.getType().equalsIgnoreCase("FILE_SIG_CADES_A")) && !ASC_LicensingManager.isSubModuleEnabled("SIGNING_SERVICE", "LONGTERM_SIGNATURES")) {
			
				m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41014"));
				Properties obj_prop = new Properties();
				obj_prop.setProperty("41014", ASC_ErrorMessage.getFormattedMessage("41014"));
				a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41014"));
				return obj_ascSigningBO.generateErrResponse(obj_prop, a_htRequestAttribute);
			}
			
			/***
			 *  Perform signing
			 */
			obj_ascSigningResponseVO = obj_ascSigningBO.sign(a_htRequestAttribute, a_byteArrDoc, obj_signingAccessCtrlResponseVO);
			
			//Set transaction content type value into signing transaction log
			if(obj_ascSigningResponseVO.getDocType() != null && !obj_ascSigningResponseVO.getDocType().equals("")) {
				// A non-empty document type reported by the signing engine replaces the content
				// type logged from the profile prefix.
				a_objSigningTransactionLog.setTransactionContentType(obj_ascSigningResponseVO.getDocType());
			}
			
		} else {
			// Authentication ran but did not report SUCCESS (compared case-insensitively).
			m_objLogger.logInfo("Signing request not authenticated");
			m_objLogger.logDebug("Error code : " + obj_signingAccessCtrlResponseVO.getErrorCode());
			m_objLogger.logDebug("Error message : " + obj_signingAccessCtrlResponseVO.getMessage());
			
			// The log always records 41034 here, while the response sent back carries the
			// access-control layer's own code and message.
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41034"));
			a_objSigningTransactionLog.setTransactionContentType("N/A");
			
			Properties props_errorCodes = new Properties();
			props_errorCodes.setProperty(obj_signingAccessCtrlResponseVO.getErrorCode(), obj_signingAccessCtrlResponseVO.getMessage());
			obj_ascSigningResponseVO = obj_ascSigningBO.generateErrResponse(props_errorCodes, a_htRequestAttribute);
		}
		// Holds either the signed result or the authentication-failure response; every other
		// outcome has already returned.
		return obj_ascSigningResponseVO;
	}
}
