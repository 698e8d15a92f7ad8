/*
 * Handles one verification call from start to finish. It first checks that the licence is enabled
 * and not expired and that the service is running. It then asks ASC_VerificationBO to parse the
 * SOAP envelope, authenticates the parsed request, runs verification, and builds and signs the
 * response, filling the caller's transaction log along the way. For those cases, each exit returns
 * a fault or error Document built by the BO instead of throwing. The BO is a field, so the signer
 * certificate read at the end reflects work done earlier in the same call.
 */
package com.dalvovia.adss.service.verification.dss;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.alert.ASC_AlertManager;
import com.dalvovia.adss.database.VerificationTransactionLog;
import com.dalvovia.adss.protocol.dss.VerifyRequest;
import com.dalvovia.adss.service.verification.ac.vo.ASC_VerificationAccessControlResponseVO;
import com.dalvovia.adss.service.verification.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.verification.bootstrap.ASC_ServiceManagerImpl;
import com.dalvovia.adss.service.verification.engine.vo.ASC_VerificationRequestVO;
import com.dalvovia.adss.service.verification.engine.vo.ASC_VerificationResponseVO;
import com.dalvovia.adss.service.verification.exception.ASC_OptionalInputNotSupportedException;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.utils.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.JAXBContext;

import org.w3c.dom.Document;

public class ASC_VerificationFacade {

	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
	/**
	 * One BO per facade; the servlet builds a new facade for each POST, so BO state such as the
	 * signer certificate belongs to a single request.
	 */
	ASC_VerificationBO m_objVerificationBO = new ASC_VerificationBO();
	
	/**
	 * Starts true and is cleared only when the licence or service checks reject the request; the
	 * servlet reads it after ProcessRequest to decide whether to write the transaction log to the
	 * database.
	 */
	private boolean m_bTransactionAllowed = true;
	public boolean isTransactionAllowed() {
		return m_bTransactionAllowed;
	}
	
	/**
	 * This method process the client request and place service feature request to bo layer
	 */
	
	public Document ProcessRequest(ASC_SOAPEnvelope a_objSoapEnveop, JAXBContext a_objJaxbContext,
			String a_strSslClientCert, VerificationTransactionLog a_objVerificationTransactionLog){
		
		// Three checks run in order: module enabled, module not expired, service running. Each
		// failure records its error code in the log, clears the transaction flag and returns a
		// fault with fault code "Server".
		if (!ASC_LicensingManager.isModuleEnabled("VERIFICATION_SERVICE")) {
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("42018"));
			m_bTransactionAllowed = false;
			a_objVerificationTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("42018"));

			return m_objVerificationBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("42018"));
		} 
		
		boolean b_expired = false;
		// If the expiry check itself throws, the module is treated as expired, so a licensing
		// error rejects the request instead of letting it through.
		try {
			b_expired = ASC_LicensingManager.isModuleExpired("VERIFICATION_SERVICE");
		} catch(Exception ex) {
			m_objLogger.logException("Verification module expired ", ex);
			b_expired = true;
		}
		
		if(b_expired) {
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("42016"));
			m_bTransactionAllowed = false;
			a_objVerificationTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("42016"));

			return m_objVerificationBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("42016"));
		} 
		
		ASC_ServiceManagerImpl obj_ascServiceManager = new ASC_ServiceManagerImpl();
		if (obj_ascServiceManager.isRunning() == false) {
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("42017"));

			m_bTransactionAllowed = false;
			a_objVerificationTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("42017"));

			return m_objVerificationBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("42017"));
		}
		
		// Counted only after all three checks pass, so rejected requests do not add to the
		// evaluation count.
		ASC_LicensingManager.incrementModuleEvaluationCount("VERIFICATION_SERVICE");
		
		Document obj_docVerificationResponse = null;
		// verifyRequest yields either a parsed VerifyRequest or a ready fault Document; any other
		// result, including null, skips both branches below and leaves the returned response null.
		Object obj_verifyResult = m_objVerificationBO.verifyRequest(a_objSoapEnveop, a_objJaxbContext,
				a_objVerificationTransactionLog);

		if (obj_verifyResult instanceof VerifyRequest) {
			VerifyRequest obj_verifyRequest = (VerifyRequest) obj_verifyResult;
			ASC_VerificationRequestVO obj_verificationRequestVO = null;
			
			// Set from the raw request first so the log carries an ID even if getRequestInfo
			// throws; it is overwritten below from the value object.
			a_objVerificationTransactionLog.setTransactionId(obj_verifyRequest.getRequestID());
			try {
				obj_verificationRequestVO = m_objVerificationBO.getRequestInfo(obj_verifyRequest);
				// A non-empty gateway info replaces the requestor ID, so the logged originator is
				// the gateway instead of the requester.
				if(obj_verificationRequestVO.getGatewayInfo() != null && !obj_verificationRequestVO.getGatewayInfo().equals("")) {
					obj_verificationRequestVO.setRequestorId(obj_verificationRequestVO.getGatewayInfo());
				}
				
				a_objVerificationTransactionLog.setTransactionId(obj_verificationRequestVO.getRequestId());
				a_objVerificationTransactionLog.setOriginaterId(obj_verificationRequestVO.getRequestorId());
				a_objVerificationTransactionLog.setProfileId(obj_verificationRequestVO.getProfileId());
				if(obj_verificationRequestVO.getSignatureType() != null) {
					a_objVerificationTransactionLog.setSignatureType(obj_verificationRequestVO.getSignatureType());
					// Signature type "X509" in any case is logged as request type CV, any other
					// non-null type as SV; a null type leaves both fields unset.
					if (obj_verificationRequestVO.getSignatureType().equalsIgnoreCase("X509")) {
						a_objVerificationTransactionLog.setRequestType("CV");
					} else {
						a_objVerificationTransactionLog.setRequestType("SV");
					}
				}
				
			} catch (ASC_OptionalInputNotSupportedException ex) {
				// Unsupported optional input ends the call with an error response built from the
				// request; the log's response status keeps the value the caller preset.
				m_objLogger.logException(ex.getMessage(), ex);
				obj_docVerificationResponse = m_objVerificationBO.generateErrorResponse(obj_verifyRequest, ex,
						a_objJaxbContext);
				return obj_docVerificationResponse;
			}

			ASC_VerificationAccessControlResponseVO obj_verificationAccessCtrlResponseVO = null;
			try {
				// The SSL client certificate string is null when the client presented no
				// certificate.
				obj_verificationAccessCtrlResponseVO = 
						(ASC_VerificationAccessControlResponseVO) m_objVerificationBO.authenticateRequest(obj_verificationRequestVO, a_strSslClientCert);

				a_objVerificationTransactionLog.setProfileId(obj_verificationAccessCtrlResponseVO.getVerificationProfile());

				String str_profileId = obj_verificationAccessCtrlResponseVO.getVerificationProfile();
				if(str_profileId != null) {
					// If this profile lookup throws, the catch below handles it like an
					// authentication failure.
					String str_configurationId = ASC_BootStrap.getVerificationProfile(str_profileId).getConfiturationId();
					a_objVerificationTransactionLog.setConfigurationId(str_configurationId);
				}
			} catch (Exception ex) {
				// Any exception, including a failed cast or lookup, becomes a FAILED status with
				// error 42015; a fresh VO is created when authentication never returned, so the
				// status check below has an object to read.
				m_objLogger.logException("Failed to authenticate verification request", ex);

				if(obj_verificationAccessCtrlResponseVO == null) {
					obj_verificationAccessCtrlResponseVO = new ASC_VerificationAccessControlResponseVO();
				}
				
				obj_verificationAccessCtrlResponseVO.setStatus("FAILED");
				a_objVerificationTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("42015"));
				a_objVerificationTransactionLog.setResponseStatus("FAILED");
			}

			// Only a SUCCESS status, in any case, runs verification; anything else, including the
			// FAILED set above, builds an error response from the access-control result.
			if (obj_verificationAccessCtrlResponseVO.getStatus().equalsIgnoreCase("SUCCESS")) {
				m_objLogger.logInfo("Verification request authenticated");
				
				List lst_verificationRespVO = m_objVerificationBO.processRequest(obj_verificationRequestVO,
						obj_verificationAccessCtrlResponseVO);

				obj_docVerificationResponse = m_objVerificationBO.generateResponse(obj_verificationRequestVO, lst_verificationRespVO, a_objJaxbContext);
				// The BO's per-item detail log is stored Base64-encoded as the transaction detail.
				byte[] byteArr_base64 = m_objVerificationBO.getTransactionDetailLog(lst_verificationRespVO);
				String strBase64TransacDetailLog = new String(Util.Base64Encode(byteArr_base64));
				a_objVerificationTransactionLog.setTransactionDetail(strBase64TransacDetailLog);
				
				boolean b_overAllStatus = true;
				String strErrorMessage = null;
				String strErrorCode = null;
				// The first failed item decides the overall result and supplies the logged message
				// and code; later items are not inspected. Example: statuses true, false, false
				// give overall false with the second item's error. An empty list counts as
				// success.
				for (int i = 0; i < lst_verificationRespVO.size(); i++) {
					ASC_VerificationResponseVO a_objVerificationResponseVO = (ASC_VerificationResponseVO)lst_verificationRespVO.get(i);
					if(a_objVerificationResponseVO.getStatus() == false) {
						b_overAllStatus = false;
						strErrorMessage = a_objVerificationResponseVO.getErrorMessage();
						strErrorCode = a_objVerificationResponseVO.getErrorCode();
						break;
					}
				}
				
				if(b_overAllStatus == true) {
					m_objLogger.logInfo("Verification response status : " + b_overAllStatus);
					
					a_objVerificationTransactionLog.setResponseStatus("SUCCESS");
					a_objVerificationTransactionLog.setAssertionStatus("TRUSTED");
				} else {
					m_objLogger.logInfo("Verification response status : " + b_overAllStatus);
					
					a_objVerificationTransactionLog.setResponseStatus("FAILED");
					a_objVerificationTransactionLog.setAssertionStatus("NOT TRUSTED");
					a_objVerificationTransactionLog.setMessage(strErrorMessage);
					a_objVerificationTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString(strErrorCode));
				}

				try {
					// Signing runs after the status has been logged. If it fails, an alert is
					// attempted and a DSS ResponderError fault replaces the unsigned response,
					// marking the log FAILED with error 42014 while keeping the assertion status
					// already set.
					obj_docVerificationResponse = m_objVerificationBO.generateSignedXmlResponse(obj_docVerificationResponse);
				} catch(Exception ex) {
					m_objLogger.logException("Failed to sign verification response", ex);
					
					// Alert errors are only logged so they cannot hide the signing fault.
					try {
						ASC_AlertManager.sendVerificationResponseSigningKeyNotConfiguredAlert(
								"Verification", 
								"Failed to sign verification response", 
								new Date());
					} catch (Exception x) {
						m_objLogger.logException("Failed to send alert", x);
					}
					
					a_objVerificationTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("42014"));
					a_objVerificationTransactionLog.setResponseStatus("FAILED");
					m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("42014"));
					return m_objVerificationBO.generateSoapFault("urn:oasis:names:tc:dss:1.0:resultmajor:ResponderError", ASC_ErrorMessage.getFormattedMessage("42014"));
				}
			} else {
				// The access-control error code and message are wrapped in a single failed SV item
				// so the normal response builder produces the reply.
				List<ASC_VerificationResponseVO> obj_lstVerificationResponseVO = new ArrayList<ASC_VerificationResponseVO>();
				m_objLogger.logInfo("Failed to authenticate verification request");

				m_objLogger.logInfo("Error message : " + obj_verificationAccessCtrlResponseVO.getMessage());
				m_objLogger.logInfo("Error code : " + obj_verificationAccessCtrlResponseVO.getErrorCode());

				ASC_VerificationResponseVO obj_verificationResponseVO = new ASC_VerificationResponseVO();
				obj_verificationResponseVO.setStatus(false);
				obj_verificationResponseVO.setResponseType("SV");
				obj_verificationResponseVO.setErrorCode(obj_verificationAccessCtrlResponseVO.getErrorCode());
				obj_verificationResponseVO.setErrorMessage(obj_verificationAccessCtrlResponseVO.getMessage());

				obj_lstVerificationResponseVO.add(obj_verificationResponseVO);

				obj_docVerificationResponse = m_objVerificationBO.generateResponse(obj_verificationRequestVO, obj_lstVerificationResponseVO,
						a_objJaxbContext);
				a_objVerificationTransactionLog.setResponseStatus("FAILED");
				// Without an access-control error code the log keeps any code set earlier, such as
				// the one from the authentication catch.
				if (obj_verificationAccessCtrlResponseVO.getErrorCode() != null) {
					a_objVerificationTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString(obj_verificationAccessCtrlResponseVO.getErrorCode()));
					a_objVerificationTransactionLog.setMessage(ASC_ErrorMessage.getFormattedMessage(obj_verificationAccessCtrlResponseVO.getErrorCode()));
				}
			}
		} else if (obj_verifyResult instanceof Document) {
			// A Document here is a fault the BO already built; the transaction ID is reset to N/A
			// and the log marked FAILED.
			obj_docVerificationResponse = (Document) obj_verifyResult;
			m_objLogger.logDebug("Generating SOAP fault : " + obj_docVerificationResponse.toString());
			a_objVerificationTransactionLog.setTransactionId("N/A");
			a_objVerificationTransactionLog.setResponseStatus("FAILED");
		}
		
		// Runs on every path that reaches the end. A present signer certificate is encoded into
		// the log and encoding errors are only logged; a null certificate explicitly clears the
		// field.
		if(m_objVerificationBO.getSignerCertificate() != null) {
			try {
				a_objVerificationTransactionLog.setRelyingPartySigningCert(ASC_Util.encodeCertificate(m_objVerificationBO.getSignerCertificate()));
			} catch (Exception ex) {
				m_objLogger.logException(ex.getMessage(), ex);
			}
		} else {
			a_objVerificationTransactionLog.setRelyingPartySigningCert(null);
		}
		return obj_docVerificationResponse;
	}
}
