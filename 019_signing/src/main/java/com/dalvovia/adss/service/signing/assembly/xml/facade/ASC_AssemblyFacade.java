/*
 * Handles one assembly request from start to finish: it gates the request on licensing and service
 * state, hands verification, authorization, assembly and response building to one ASC_AssemblyBO,
 * and fills in the SigningTransactionLog along the way. The gates run in a fixed order: module
 * enabled, PDF sub-module enabled, module not expired, service running. The evaluation count is
 * incremented only after all of them pass. The type returned by verifyRequest then picks the path:
 * a bound request goes through authentication and, on success, assembly, while a fault Document is
 * returned unchanged. The BO carries the signer certificate from verification through
 * authentication to the final logging step.
 */
package com.dalvovia.adss.service.signing.assembly.xml.facade;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.database.SigningTransactionLog;
import com.dalvovia.adss.protocol.signing.xml.AssemblyRequestType;
import com.dalvovia.adss.service.signing.assembly.ac.vo.ASC_AssemblyAccessControlResponseVO;
import com.dalvovia.adss.service.signing.assembly.engine.vo.ASC_AssemblyResponseVO;
import com.dalvovia.adss.service.signing.assembly.xml.bo.ASC_AssemblyBO;
import com.dalvovia.adss.service.signing.bootstrap.ASC_ServiceManagerImpl;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;
import com.dalvovia.common.api.util.ASC_Util;

import javax.xml.bind.JAXBContext;

import org.w3c.dom.Document;

public class ASC_AssemblyFacade {
	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

	/**
	 * One BO per facade; the m_signerCert it sets during verifyRequest is read again at the end of
	 * ProcessRequest to log the relying party certificate.
	 */
	ASC_AssemblyBO m_objAscAssemblyBO = new ASC_AssemblyBO();

	/**
	 * Starts true and is set to false by the disabled-module, expired-module and
	 * service-not-running checks; the PDF sub-module check leaves it unchanged.
	 */
	private boolean m_bTransactionAllowed = true;

	public boolean isTransactionAllowed() {
		return m_bTransactionAllowed;
	}

	/**
	 * This methods processes client application's assembly request and returns the assembly response
	 * 
	 * @param a_objSoapEnveop
	 * @param a_objJaxbContext
	 * @return
	 */
	public Document ProcessRequest(ASC_SOAPEnvelope a_objSoapEnveop, JAXBContext a_objJaxbContext, String a_strSslClientCert, SigningTransactionLog a_objSigningTransactionLog) {
		// check signing module status
		if (ASC_LicensingManager.isModuleEnabled("SIGNING_SERVICE") == false) {
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41001"));
			m_bTransactionAllowed = false;
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41001"));
			return m_objAscAssemblyBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41001"));
		}
		// check PDF sub-module status
		if (ASC_LicensingManager.isSubModuleEnabled("SIGNING_SERVICE", "PDF") == false) {
			// This refusal also marks the transaction log FAILED with "N/A" request and profile
			// IDs, which the other gate refusals do not do.
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41012"));
			a_objSigningTransactionLog.setResponseStatus("FAILED");
			a_objSigningTransactionLog.setRequestId("N/A");
			a_objSigningTransactionLog.setProfileId("N/A");
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41012"));
			return m_objAscAssemblyBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41012"));
		}
		// check signing module expiry
		boolean b_expired = false;
		try {
			// A licensing error while checking expiry counts as expired, so the request is refused
			// with 41002.
			b_expired = ASC_LicensingManager.isModuleExpired("SIGNING_SERVICE");
		} catch (Exception ex) {
			m_objLogger.logException("Signing module expired ", ex);
			b_expired = true;
		}
		if (b_expired) {
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41002"));
			m_bTransactionAllowed = false;
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41002"));
			return m_objAscAssemblyBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41002"));
		}
		// check that the service is running
		ASC_ServiceManagerImpl obj_ascServiceManager = new ASC_ServiceManagerImpl();
		if (obj_ascServiceManager.isRunning() == false) {
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41003"));
			m_bTransactionAllowed = false;
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41003"));
			return m_objAscAssemblyBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41003"));
		}
		// increment signing module evaluation count
		ASC_LicensingManager.incrementModuleEvaluationCount("SIGNING_SERVICE");
		Document obj_docAssemblyResponse = null;
		// The result is either the bound request or a fault Document. A null result, which
		// generateSoapFault can produce, matches neither branch below, and the method then returns
		// null.
		Object obj = m_objAscAssemblyBO.verifyRequest(a_objSoapEnveop, a_objJaxbContext, a_objSigningTransactionLog);

		if (obj instanceof AssemblyRequestType) {
			AssemblyRequestType obj_AssemblyRequestType = (AssemblyRequestType) obj;
			a_objSigningTransactionLog.setRequestId(obj_AssemblyRequestType.getRequestID());
			a_objSigningTransactionLog.setProfileId(obj_AssemblyRequestType.getProfileID());
			// authenticates assembly request
			ASC_AssemblyAccessControlResponseVO obj_assemblyAccessCtrlResponseVO = null;
			try {
				// Must follow verifyRequest, because authenticateRequest reads the signer
				// certificate stored by that call.
				obj_assemblyAccessCtrlResponseVO = (ASC_AssemblyAccessControlResponseVO) m_objAscAssemblyBO.authenticateRequest(obj_AssemblyRequestType, a_strSslClientCert);
				a_objSigningTransactionLog.setRelyingPartyId(obj_assemblyAccessCtrlResponseVO.getOriginatorId());
			} 
			catch (Exception ex) {
				m_objLogger.logException("Failed to authenticate assembly request", ex);
				// After an exception the response object is still null, so a new one marked FAILED
				// is created; it then takes the failure branch below, which logs error 41034.
				if (obj_assemblyAccessCtrlResponseVO == null) {
					obj_assemblyAccessCtrlResponseVO = new ASC_AssemblyAccessControlResponseVO();
				}
				obj_assemblyAccessCtrlResponseVO.setStatus("FAILED");
				a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41034"));
				a_objSigningTransactionLog.setResponseStatus("FAILED");
				if (obj_AssemblyRequestType.getOriginatorInfo() != null) {
					String str_originatorId = obj_AssemblyRequestType.getOriginatorInfo().getOriginatorID();
					a_objSigningTransactionLog.setRelyingPartyId(str_originatorId);
				} else {
					a_objSigningTransactionLog.setRelyingPartyId(null);
				}
			}
			// Only a SUCCESS status, in any letter case, reaches the assembly engine.
			if (obj_assemblyAccessCtrlResponseVO.getStatus().equalsIgnoreCase("SUCCESS")) {
				m_objLogger.logInfo("Assembly request authenticated");
				ASC_AssemblyResponseVO obj_ascAssemblyResponseVO = m_objAscAssemblyBO.Assemble(obj_AssemblyRequestType);
				obj_docAssemblyResponse = m_objAscAssemblyBO.generateResponse(obj_ascAssemblyResponseVO, a_objJaxbContext);
				// An engine failure has its error code mapped through getErrorCodeString and is
				// logged with the engine's status and message; the returned document carries the
				// FAILED status set by generateResponse.
				if (obj_ascAssemblyResponseVO.getResponseStatus().equalsIgnoreCase("SUCCESS")) {
					a_objSigningTransactionLog.setResponseStatus(obj_ascAssemblyResponseVO.getResponseStatus());
				} else {
					a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString(obj_ascAssemblyResponseVO.getErrorCode()));
					a_objSigningTransactionLog.setResponseStatus(obj_ascAssemblyResponseVO.getResponseStatus());
					a_objSigningTransactionLog.setMessage(obj_ascAssemblyResponseVO.getMessage());
				}
			} else {
				m_objLogger.logInfo("Failed to authenticate assembly request. " + obj_assemblyAccessCtrlResponseVO.getMessage());
				m_objLogger.logDebug("Error code : " + obj_assemblyAccessCtrlResponseVO.getErrorCode());
				m_objLogger.logDebug("Error message : " + obj_assemblyAccessCtrlResponseVO.getMessage());
				// An access-control failure is reported as a normal assembly response, not as a
				// SOAP fault. Its non-SUCCESS status, error code and message are copied into a
				// response value object, which generateResponse turns into FAILED.
				ASC_AssemblyResponseVO obj_ascAssemblyResponseVO = new ASC_AssemblyResponseVO();
				obj_ascAssemblyResponseVO.setResponseStatus(obj_assemblyAccessCtrlResponseVO.getStatus());
				obj_ascAssemblyResponseVO.setErrorCode(obj_assemblyAccessCtrlResponseVO.getErrorCode());
				obj_ascAssemblyResponseVO.setMessage(obj_assemblyAccessCtrlResponseVO.getMessage());
				obj_docAssemblyResponse = m_objAscAssemblyBO.generateResponse(obj_ascAssemblyResponseVO, a_objJaxbContext);
				a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41034"));
				a_objSigningTransactionLog.setResponseStatus("FAILED");
				a_objSigningTransactionLog.setMessage(obj_assemblyAccessCtrlResponseVO.getMessage());
			}
		} else if (obj instanceof Document) {
			// The verification fault is returned as is; the log gets "N/A" IDs because no request
			// fields could be read.
			obj_docAssemblyResponse = (Document) obj;
			a_objSigningTransactionLog.setRequestId("N/A");
			a_objSigningTransactionLog.setProfileId("N/A");
			a_objSigningTransactionLog.setResponseStatus("FAILED");
		}

		// saving relying party certificate
		if (m_objAscAssemblyBO.getSignerCertificate() != null) {
			try {
				a_objSigningTransactionLog.setRelyingPartySigningCert(ASC_Util.encodeCertificate(m_objAscAssemblyBO.getSignerCertificate()));
			} catch (Exception ex) {
				m_objLogger.logException(ex.getMessage(), ex);
			}
		} else {
			a_objSigningTransactionLog.setRelyingPartySigningCert(null);
		}

		return obj_docAssemblyResponse;
	}
}
