/*
 * Screens an empty-signature-field request through licence, expiry and service-running checks,
 * then has the BO verify the SOAP envelope, authenticate the caller and empty the field, returning
 * the response document. Each gate failure returns a "Server" SOAP fault instead. Every outcome is
 * also written into the caller's SigningTransactionLog. The m_bTransactionAllowed flag starts true
 * and is cleared on some gate failures; the caller reads it after ProcessRequest to decide whether
 * the log is persisted. One BO instance carries state across the whole call, including the signer
 * certificate read at the end.
 */
package com.dalvovia.adss.service.signing.emptysigfield.dss.facade;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.database.SigningTransactionLog;
import com.dalvovia.adss.protocol.dss.SignRequest;
import com.dalvovia.adss.service.signing.bootstrap.ASC_ServiceManagerImpl;
import com.dalvovia.adss.service.signing.emptysigfield.ac.vo.ASC_EmptySigAccessControlResponseVO;
import com.dalvovia.adss.service.signing.emptysigfield.dss.bo.ASC_EmptySigFieldBO;
import com.dalvovia.adss.service.signing.emptysigfield.engine.vo.ASC_EmptySigFieldResponseVO;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;
import com.dalvovia.common.api.util.ASC_Util;

import javax.xml.bind.JAXBContext;

import org.w3c.dom.Document;

/**
 * 
 * This class is responsible to empty a/all signature field of the input PDF
 * document.
 */
public class ASC_EmptySigFieldFacade {
	
	ASC_LogManager m_objLogger = new ASC_LogManager(getClass());
	/**
	 * The same BO serves every step of ProcessRequest, so the signer certificate queried at the
	 * end comes from this object after verifyRequest and the later calls.
	 */
	ASC_EmptySigFieldBO m_objAscEmptySigFieldBO = new ASC_EmptySigFieldBO();
	/**
	 * Starts true and is set false only on the module-unlicensed, expired and service-stopped
	 * paths; the servlet skips database logging when it is false.
	 */
	private boolean m_bTransactionAllowed				= true;
	
	/**
	 * Meaningful only after ProcessRequest has run on this instance.
	 */
	public boolean isTransactionAllowed() {
		return m_bTransactionAllowed;
	}
	
	/**
	 * This function is entry point for empty signature field service.
	 * 
	 * @param a_objSoapEnveop
	 * @param a_objJaxbContext
	 * @param a_strSslClientCert
	 * @param a_objSigningTransactionLog
	 * @return the response document
	 */
	public Document ProcessRequest(ASC_SOAPEnvelope a_objSoapEnveop,
			JAXBContext a_objJaxbContext, String a_strSslClientCert, SigningTransactionLog a_objSigningTransactionLog) {
		// Gates run in a fixed order: module licence, PDF sub-module licence, expiry, service
		// running; the first failure returns a fault and nothing later runs.
		if (!ASC_LicensingManager.isModuleEnabled("SIGNING_SERVICE")) {
			this.m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41001"));
			m_bTransactionAllowed = false;
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41001"));
			return m_objAscEmptySigFieldBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41001"));
		}
		
		// This branch fills the request id, profile id and FAILED status itself and leaves
		// m_bTransactionAllowed true, so the transaction is still logged by the servlet.
		if (!ASC_LicensingManager.isSubModuleEnabled("SIGNING_SERVICE", "PDF")) {
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41012"));
			a_objSigningTransactionLog.setResponseStatus("FAILED");
			a_objSigningTransactionLog.setRequestId("N/A");
			a_objSigningTransactionLog.setProfileId("N/A");
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41012"));
			return m_objAscEmptySigFieldBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41012"));
		}
		
		boolean b_expired = false;
		// A failure to read the expiry state is treated as expired, so the request gets the 41002
		// fault instead of proceeding.
		try {
			b_expired = ASC_LicensingManager.isModuleExpired("SIGNING_SERVICE");
		} catch (Exception ex) {
			this.m_objLogger.logException("Signing module expired ", ex);
			b_expired = true;
		}
		if (b_expired) {
			this.m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41002"));
			m_bTransactionAllowed = false;
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41002"));
			return m_objAscEmptySigFieldBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41002"));
		}
		
		ASC_ServiceManagerImpl obj_ascServiceManager = new ASC_ServiceManagerImpl();
		if (!obj_ascServiceManager.isRunning()) {
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41003"));
			m_bTransactionAllowed = false;
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41003"));
			return m_objAscEmptySigFieldBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41003"));
		}

		// Counted only after all four gates pass and before the request is parsed, so requests
		// that later fail verification or authentication are counted too.
		ASC_LicensingManager.incrementModuleEvaluationCount("SIGNING_SERVICE");
		
		Document obj_docEmptySigFieldResponse = null;		
		// Returns either a parsed SignRequest or a ready error Document; any other value leaves
		// the response null, and null is returned.
		Object obj = m_objAscEmptySigFieldBO.verifyRequest(a_objSoapEnveop, a_objJaxbContext, a_objSigningTransactionLog);
		if (obj instanceof SignRequest) {
			SignRequest obj_signRequest = (SignRequest) obj;
			
			a_objSigningTransactionLog.setRequestId(obj_signRequest.getRequestID());
			a_objSigningTransactionLog.setProfileId(obj_signRequest.getProfile());

			ASC_EmptySigAccessControlResponseVO obj_emptySigAccessCtrlResponseVO = null;
			try {
				// The cast assumes authenticateRequest returns an
				// ASC_EmptySigAccessControlResponseVO; a failed cast lands in the catch like any
				// other failure.
				obj_emptySigAccessCtrlResponseVO = (ASC_EmptySigAccessControlResponseVO) m_objAscEmptySigFieldBO.authenticateRequest(obj_signRequest, a_strSslClientCert);
				a_objSigningTransactionLog.setRelyingPartyId(obj_emptySigAccessCtrlResponseVO.getOriginatorId());
			} catch (Exception ex) {
				m_objLogger.logException("Failed to authenticate empty signature field request", ex);
				// The VO is null when authenticateRequest or the cast threw; it is non-null when
				// only setRelyingPartyId failed, and its status is then overwritten with FAILED.
				if (obj_emptySigAccessCtrlResponseVO == null) {
					obj_emptySigAccessCtrlResponseVO = new ASC_EmptySigAccessControlResponseVO();
				}
				obj_emptySigAccessCtrlResponseVO.setStatus("FAILED");
				a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41034"));
				a_objSigningTransactionLog.setResponseStatus("FAILED");
			}
			
			// Status comparison ignores case, so "success" also passes.
			if (obj_emptySigAccessCtrlResponseVO.getStatus().equalsIgnoreCase("SUCCESS")) {
				m_objLogger.logInfo("Empty signature field request authenticated");
				
				// Empty signature field
				ASC_EmptySigFieldResponseVO obj_ascEmptySigFieldResponseVO = m_objAscEmptySigFieldBO.emptySigField(obj_signRequest, obj_emptySigAccessCtrlResponseVO);
				// A response document is built whether emptying succeeded or not; only the log
				// entries differ below.
				obj_docEmptySigFieldResponse = m_objAscEmptySigFieldBO.generateResponse(obj_ascEmptySigFieldResponseVO, a_objJaxbContext);
				
				if (obj_ascEmptySigFieldResponseVO.getStatus().equalsIgnoreCase("SUCCESS")) {
					a_objSigningTransactionLog.setResponseStatus(obj_ascEmptySigFieldResponseVO.getStatus());
				} else {
					a_objSigningTransactionLog.setResponseStatus(obj_ascEmptySigFieldResponseVO.getStatus());
					a_objSigningTransactionLog.setMessage(obj_ascEmptySigFieldResponseVO.getMessage());
					a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString(obj_ascEmptySigFieldResponseVO.getErrorCode()));
				}
				
				// The certificate alias is logged for both success and failure of the emptying
				// step.
				a_objSigningTransactionLog.setCertificateId(obj_emptySigAccessCtrlResponseVO.getCertificateAlias());
			} else {
				m_objLogger.logInfo("Failed to authenticate empty signature field request. " + obj_emptySigAccessCtrlResponseVO.getMessage());
				m_objLogger.logDebug("Error code : " + obj_emptySigAccessCtrlResponseVO.getErrorCode());
				m_objLogger.logDebug("Error message : " + obj_emptySigAccessCtrlResponseVO.getMessage());

				// Copies the access-control status, code and message into a normal response, so
				// the client gets a regular reply instead of a SOAP fault.
				ASC_EmptySigFieldResponseVO obj_ascEmptySigFieldResponseVO = new ASC_EmptySigFieldResponseVO();
				obj_ascEmptySigFieldResponseVO.setStatus(obj_emptySigAccessCtrlResponseVO.getStatus());
				obj_ascEmptySigFieldResponseVO.setErrorCode(obj_emptySigAccessCtrlResponseVO.getErrorCode());
				obj_ascEmptySigFieldResponseVO.setMessage(obj_emptySigAccessCtrlResponseVO.getMessage());
				obj_docEmptySigFieldResponse = m_objAscEmptySigFieldBO.generateResponse(obj_ascEmptySigFieldResponseVO, a_objJaxbContext);
				// The log always records 41034 here, whatever error code the access-control VO
				// carries.
				a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41034"));
				a_objSigningTransactionLog.setResponseStatus("FAILED");
				a_objSigningTransactionLog.setMessage(obj_emptySigAccessCtrlResponseVO.getMessage());
			}
		} else if (obj instanceof Document) {
			// The verification error document is returned to the client unchanged.
			obj_docEmptySigFieldResponse = (Document) obj;
			a_objSigningTransactionLog.setRequestId("N/A");
			a_objSigningTransactionLog.setProfileId("N/A");
			a_objSigningTransactionLog.setResponseStatus("FAILED");
		}
		
		// Records the signer certificate the BO holds, if any; an encoding failure is only logged
		// and does not change the response.
		if (m_objAscEmptySigFieldBO.getSignerCertificate() != null) {
			try {
				a_objSigningTransactionLog.setRelyingPartySigningCert(ASC_Util.encodeCertificate(m_objAscEmptySigFieldBO.getSignerCertificate()));
			} catch (Exception ex) {
				m_objLogger.logException(ex.getMessage(), ex);
			}
		} else {
			a_objSigningTransactionLog.setRelyingPartySigningCert(null);
		}
		
		return obj_docEmptySigFieldResponse;
	}

}
