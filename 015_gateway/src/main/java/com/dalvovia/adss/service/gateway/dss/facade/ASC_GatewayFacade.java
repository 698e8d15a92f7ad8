/*
 * Screens each verify request through a licence-enabled check, a licence-expiry check and a
 * service-running check, then parses, authenticates and hands it to the gateway engine. Every
 * rejection fills the caller's transaction log with a FAILED status, a message and an error code
 * and returns a SOAP fault document instead of throwing. The three screening failures also clear
 * m_bTransactionAllowed, which isTransactionAllowed later combines with the STORE_TRANSACTION_LOGS
 * setting. So that check only reflects a request once ProcessRequest has run on this instance.
 */
package com.dalvovia.adss.service.gateway.dss.facade;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.database.GatewayTransactionLog;
import com.dalvovia.adss.protocol.dss.VerifyRequest;
import com.dalvovia.adss.service.gateway.ac.vo.ASC_GatewayAccessControlResponseVO;
import com.dalvovia.adss.service.gateway.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.gateway.bootstrap.ASC_ServiceManagerImpl;
import com.dalvovia.adss.service.gateway.constants.ASC_GatewayErrorCodes;
import com.dalvovia.adss.service.gateway.dss.bo.ASC_GatewayBO;
import com.dalvovia.adss.service.gateway.engine.ASC_GatewayEngine;
import com.dalvovia.adss.service.gateway.engine.vo.ASC_GatewayRequestVO;
import com.dalvovia.adss.service.gateway.exception.ASC_OptionalInputNotSupportedException;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;
import com.dalvovia.common.api.util.ASC_Util;

import javax.xml.bind.JAXBContext;

import org.w3c.dom.Document;

public class ASC_GatewayFacade {

	/**
	 * Starts true and is set false by a screening failure or by the setting check; nothing in this
	 * class sets it back to true, so a false value lasts for the life of this facade.
	 */
	private boolean m_bTransactionAllowed = true;
	/**
	 * The end of ProcessRequest asks this same instance for the signer certificate, so the value
	 * recorded depends on the calls made on it earlier in the request.
	 */
	ASC_GatewayBO m_objGatewayBO = new ASC_GatewayBO();
	ASC_LogManager m_objLogger = new com.dalvovia.common.api.log.ASC_LogManager(this.getClass());

	/**
	 * The setting is read only while the flag is still true, so a request that failed screening
	 * reports false whatever the setting says. Any casing of "true" in the setting keeps it true,
	 * and any other value turns it off for good.
	 */
	public boolean isTransactionAllowed() {

		if (this.m_bTransactionAllowed) {
			m_bTransactionAllowed = ASC_BootStrap.getGatewayServiceSetting("STORE_TRANSACTION_LOGS").
					equalsIgnoreCase("TRUE");
		}
		return m_bTransactionAllowed;
	}

	/**
	 * The transaction log is filled in place rather than returned. The result is either a SOAP
	 * fault or the engine's response, and it is null only when request verification returns
	 * neither type.
	 */
	public Document ProcessRequest(ASC_SOAPEnvelope a_objRequestSoapEnvelope, JAXBContext a_objJaxbContext, String a_strSslClientCert, GatewayTransactionLog a_objGatewayTransactionLog) {

		if (!ASC_LicensingManager.isModuleEnabled("VERIFICATION_GATEWAY")) {

			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage(ASC_GatewayErrorCodes.GATEWAY_SERVICE_DISABLED));
			this.m_bTransactionAllowed = false;
			a_objGatewayTransactionLog.setResponseStatus("FAILED");
			a_objGatewayTransactionLog.setMessage(ASC_ErrorMessage.getFormattedMessage(ASC_GatewayErrorCodes.GATEWAY_SERVICE_DISABLED));
			a_objGatewayTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString(ASC_GatewayErrorCodes.GATEWAY_SERVICE_DISABLED));
			return m_objGatewayBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage(ASC_GatewayErrorCodes.GATEWAY_SERVICE_DISABLED));

		}
		// An error while checking expiry is treated as expired, so a failed licence lookup rejects
		// the request rather than letting it through.
		boolean b_expired = false;
		try {
			b_expired = ASC_LicensingManager.isModuleExpired("VERIFICATION_GATEWAY");
		} catch (Exception ex) {
			m_objLogger.logException("Gateway module expired", ex);
			b_expired = true;
		}

		if (b_expired) {

			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage(ASC_GatewayErrorCodes.GATEWAY_SERVICE_LICENSE_EXPIRED));
			this.m_bTransactionAllowed = false;
			a_objGatewayTransactionLog.setResponseStatus("FAILED");
			a_objGatewayTransactionLog.setMessage(ASC_ErrorMessage.getFormattedMessage(ASC_GatewayErrorCodes.GATEWAY_SERVICE_LICENSE_EXPIRED));
			a_objGatewayTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString(ASC_GatewayErrorCodes.GATEWAY_SERVICE_LICENSE_EXPIRED));
			return m_objGatewayBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage(ASC_GatewayErrorCodes.GATEWAY_SERVICE_LICENSE_EXPIRED));

		}
		ASC_ServiceManagerImpl obj_ascServiceManager = new ASC_ServiceManagerImpl();
		if (!obj_ascServiceManager.isRunning()) {
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage(ASC_GatewayErrorCodes.GATEWAY_SERVICE_STOPPED));
			this.m_bTransactionAllowed = false;
			a_objGatewayTransactionLog.setResponseStatus("FAILED");
			a_objGatewayTransactionLog.setMessage(ASC_ErrorMessage.getFormattedMessage(ASC_GatewayErrorCodes.GATEWAY_SERVICE_STOPPED));
			a_objGatewayTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString(ASC_GatewayErrorCodes.GATEWAY_SERVICE_STOPPED));
			return m_objGatewayBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage(ASC_GatewayErrorCodes.GATEWAY_SERVICE_STOPPED));
		}

		// The evaluation count goes up only after all three screening checks pass. Requests
		// rejected later for bad input or failed authentication are still counted.
		ASC_LicensingManager.incrementModuleEvaluationCount("VERIFICATION_GATEWAY");

		Document obj_docGatewayResponse = null;

		// verifyRequest returns a VerifyRequest when the request is accepted and a fault Document
		// when it is not. Any other result skips both branches and reaches the certificate step
		// with a null response.
		Object verifyResult = m_objGatewayBO.verifyRequest(a_objRequestSoapEnvelope, a_objJaxbContext, a_objGatewayTransactionLog);

		if (verifyResult instanceof VerifyRequest) {
			VerifyRequest obj_verifyRequest = (VerifyRequest) verifyResult;
			ASC_GatewayRequestVO obj_gatewayRequestVO = null;
			// The raw request ID is recorded first, so the log still has an ID if parsing the
			// request info throws. It is then replaced by the ID from the parsed value object.
			a_objGatewayTransactionLog.setTransactionId(obj_verifyRequest.getRequestID());
			try {
				obj_gatewayRequestVO = m_objGatewayBO.getGatewayRequestInfo(obj_verifyRequest);
				a_objGatewayTransactionLog.setTransactionId(obj_gatewayRequestVO.getRequestId());
				a_objGatewayTransactionLog.setOriginatorId(obj_gatewayRequestVO.getRequestorId());
				// A null signature type leaves any value already on the log unchanged.
				if (obj_gatewayRequestVO.getSignatureType() != null) {
					a_objGatewayTransactionLog.setSignatureType(obj_gatewayRequestVO.getSignatureType());
				}
			} catch (ASC_OptionalInputNotSupportedException ex) {
				m_objLogger.logException(ex.getMessage(), ex);
				a_objGatewayTransactionLog.setResponseStatus("FAILED");
				a_objGatewayTransactionLog.setMessage(ASC_ErrorMessage.getFormattedMessage(ASC_GatewayErrorCodes.GATEWAY_REQUEST_ATTRIBUTES_NOT_SUPPORTED));
				a_objGatewayTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString(ASC_GatewayErrorCodes.GATEWAY_REQUEST_ATTRIBUTES_NOT_SUPPORTED));
				return m_objGatewayBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage(ASC_GatewayErrorCodes.GATEWAY_REQUEST_ATTRIBUTES_NOT_SUPPORTED));
			}

			ASC_GatewayAccessControlResponseVO obj_gatewayAccessCtrlResponseVO = null;
			try {
				// A thrown exception is always reported as an originator authentication failure. A
				// returned status other than SUCCESS is reported with the error code the
				// access-control response carries.
				obj_gatewayAccessCtrlResponseVO = (ASC_GatewayAccessControlResponseVO) m_objGatewayBO.authenticateRequest(obj_gatewayRequestVO, a_strSslClientCert);
				a_objGatewayTransactionLog.setOriginatorId(obj_gatewayAccessCtrlResponseVO.getOriginatorId());
			} catch (Exception ex) {
				m_objLogger.logException("Failed to authenticate gateway request", ex);
				a_objGatewayTransactionLog.setResponseStatus("FAILED");
				a_objGatewayTransactionLog.setMessage(ASC_ErrorMessage.getFormattedMessage(ASC_GatewayErrorCodes.GATEWAY_ORIGINATOR_AUTHENTICATION_FAILED));
				a_objGatewayTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString(ASC_GatewayErrorCodes.GATEWAY_ORIGINATOR_AUTHENTICATION_FAILED));
				return m_objGatewayBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage(ASC_GatewayErrorCodes.GATEWAY_ORIGINATOR_AUTHENTICATION_FAILED));

			}
			if (!obj_gatewayAccessCtrlResponseVO.getStatus().equalsIgnoreCase("SUCCESS")) {


				m_objLogger.logInfo("Failed to authenticate gateway request");
				m_objLogger.logInfo("Error message : " + obj_gatewayAccessCtrlResponseVO.getMessage());
				m_objLogger.logInfo("Error code : " + obj_gatewayAccessCtrlResponseVO.getErrorCode());
				a_objGatewayTransactionLog.setResponseStatus("FAILED");
				a_objGatewayTransactionLog.setMessage(ASC_ErrorMessage.getFormattedMessage(obj_gatewayAccessCtrlResponseVO.getErrorCode()));
				a_objGatewayTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString(obj_gatewayAccessCtrlResponseVO.getErrorCode()));
				return m_objGatewayBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage(obj_gatewayAccessCtrlResponseVO.getErrorCode()));

			}
			m_objLogger.logInfo("Gateway request authenticated");

			// The engine builds the response document and records its own outcome on the same
			// transaction log.
			ASC_GatewayEngine obj_gatewayEngine = new ASC_GatewayEngine(obj_gatewayRequestVO);
			obj_docGatewayResponse = obj_gatewayEngine.process(a_objGatewayTransactionLog);

		} else if (verifyResult instanceof org.w3c.dom.Document) { // SOAP fault returned by request verification
			obj_docGatewayResponse = (org.w3c.dom.Document) verifyResult;
			m_objLogger.logDebug("Generating SOAP fault : " + obj_docGatewayResponse.toString());
			a_objGatewayTransactionLog.setTransactionId("N/A");
			a_objGatewayTransactionLog.setResponseStatus("FAILED");
			return (org.w3c.dom.Document) verifyResult;

		}

		// A failure to encode the certificate is only logged and the response is still returned.
		// When there is no certificate, the field is cleared to null.
		if (m_objGatewayBO.getSignerCertificate() != null) {
			try {
				a_objGatewayTransactionLog.setRelyingPartySigningCert(ASC_Util.encodeCertificate(m_objGatewayBO.getSignerCertificate()));
			} catch (Exception ex) {
				m_objLogger.logException(ex.getMessage(), ex);
			}
		} else {
			a_objGatewayTransactionLog.setRelyingPartySigningCert(null);
		}

		return obj_docGatewayResponse;
	}

}
