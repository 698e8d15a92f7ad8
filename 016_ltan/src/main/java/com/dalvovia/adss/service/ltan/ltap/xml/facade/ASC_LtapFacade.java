/*
 * Runs one LTAP XML request through licence and service-state gates, then hands it to ASC_LtapBO
 * for verification, authentication and archiving, and returns the DOM document to send back. Each
 * outcome, success or rejection, is written into the LtanTransactionLog the caller passes in, so
 * the caller can persist it after processRequest returns. The three gate rejections also clear a
 * flag that the caller reads through isTransactionAllowed to decide whether that log is stored.
 * One ASC_LtapBO instance held by the facade performs every request-level step, and every
 * rejection built here ends in its generateFaultResponse with a rejection status.
 */
package com.dalvovia.adss.service.ltan.ltap.xml.facade;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.database.LtanTransactionLog;
import com.dalvovia.adss.protocol.ltan.LTAPRequest;
import com.dalvovia.adss.service.ltan.ac.vo.ASC_LtapAccessControlResponseVO;
import com.dalvovia.adss.service.ltan.bootstrap.ASC_ServiceManagerImpl;
import com.dalvovia.adss.service.ltan.constants.ASC_LtapConstants;
import com.dalvovia.adss.service.ltan.ltap.vo.ASC_LtapRequestVO;
import com.dalvovia.adss.service.ltan.ltap.vo.ASC_LtapResponseVO;
import com.dalvovia.adss.service.ltan.ltap.xml.bo.ASC_LtapBO;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;

import javax.xml.bind.JAXBContext;

import org.w3c.dom.Document;

public class ASC_LtapFacade {
	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
	/**
	 * Shared by every step of processRequest: verification, attribute extraction, authentication,
	 * archiving and both response builders.
	 */
	ASC_LtapBO obj_ltapBO = new ASC_LtapBO();
	/**
	 * Starts true and is only ever set to false, by the licence-disabled, licence-expired and
	 * service-not-running rejections; it is never reset, so once a gate rejects a request the flag
	 * stays false for any later call on the same facade.
	 */
	private boolean m_bTransactionAllowed = true;

	/**
	 * Read by the caller after processRequest to decide whether the transaction log should be
	 * stored; false means a gate rejected the request before any LTAP processing began.
	 */
	public boolean isTransactionAllowed() {
		return m_bTransactionAllowed;
	}

	/**
	 * Returns either the LTAP response or a fault document; the log argument is updated in place
	 * on every path, so it must not be null.
	 */
	public org.w3c.dom.Document processRequest(ASC_SOAPEnvelope a_objSoapEnveop, JAXBContext a_objJaxbContext,
			String a_strSslClientCert, LtanTransactionLog a_objArchivingTransactionLog) {

		String str_errorMesg = "";

		// checking license of LTANS service.
		if (!ASC_LicensingManager.isModuleEnabled("LTAN_SERVICE")) {
			m_objLogger.logInfo("LTANS service disabled in license");

			m_bTransactionAllowed = false;

			// Each gate rejection writes the same three log fields: failed status, request type
			// N/A because the request has not been parsed yet, and that gate's own error code.
			a_objArchivingTransactionLog.setResponseStatus(ASC_LtapConstants.FAILED);
			a_objArchivingTransactionLog.setRequestType("N/A");
			a_objArchivingTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("48001"));

			str_errorMesg = ASC_ErrorMessage.getFormattedMessage("48001");
			m_objLogger.logInfo(str_errorMesg);

			return obj_ltapBO.generateFaultResponse(ASC_LtapConstants.STATUS_REJECTION, str_errorMesg, a_objJaxbContext);
		}

		// checking license expiry for LTANS service.
		boolean b_expired = false;
		try {
			b_expired = ASC_LicensingManager.isModuleExpired("LTAN_SERVICE");
		} catch (Exception ex) {
			m_objLogger.logException("Failed to check license expiry", ex);

			b_expired = true;
		}

		if (b_expired) // request is rejected also when the expiry check itself failed
		{
			m_objLogger.logInfo("LTANS service license has expired");

			m_bTransactionAllowed = false;

			a_objArchivingTransactionLog.setResponseStatus(ASC_LtapConstants.FAILED);
			a_objArchivingTransactionLog.setRequestType("N/A");
			a_objArchivingTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("48003"));

			str_errorMesg = ASC_ErrorMessage.getFormattedMessage("48003");
			return obj_ltapBO.generateFaultResponse(ASC_LtapConstants.STATUS_REJECTION, str_errorMesg, a_objJaxbContext);

		}

		// Third gate, checked only after both licence checks pass: the request is rejected unless
		// the service manager reports the service as running.
		ASC_ServiceManagerImpl obj_ascServiceManager = new ASC_ServiceManagerImpl();
		if (!obj_ascServiceManager.isRunning()) {
			m_objLogger.logInfo("LTANS service not running");

			m_bTransactionAllowed = false;

			a_objArchivingTransactionLog.setResponseStatus(ASC_LtapConstants.FAILED);
			a_objArchivingTransactionLog.setRequestType("N/A");
			a_objArchivingTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("48004"));

			str_errorMesg = ASC_ErrorMessage.getFormattedMessage("48004");
			return obj_ltapBO.generateFaultResponse(ASC_LtapConstants.STATUS_REJECTION, str_errorMesg, a_objJaxbContext);
		}

		// Counted only after all three gates pass but before the request is verified, so requests
		// that later fail verification or authentication are still counted.
		ASC_LicensingManager.incrementModuleEvaluationCount("LTAN_SERVICE");

		Document obj_docLtapResponse = null;

		// verifyRequest returns either a parsed LTAPRequest or a ready-made fault Document, and
		// the two instanceof branches below handle each case.
		Object obj = obj_ltapBO.verifyRequest(a_objSoapEnveop, a_objJaxbContext, a_objArchivingTransactionLog);
		if (obj instanceof LTAPRequest) {
			LTAPRequest obj_ltapRequest = (LTAPRequest) obj;

			ASC_LtapRequestVO obj_ltapRequestVO = null;
			try {
				// The extracted attributes fill the log's type, relying party, profile and
				// transaction id; any exception here, such as a null service type making
				// toUpperCase fail, ends the request with a rejection fault.
				obj_ltapRequestVO = obj_ltapBO.getRequestAttributes(obj_ltapRequest);

				a_objArchivingTransactionLog.setRequestType(obj_ltapRequestVO.getServiceType().toUpperCase());
				a_objArchivingTransactionLog.setRelyingPartyId(obj_ltapRequestVO.getOriginatorID());
				a_objArchivingTransactionLog.setProfileId(obj_ltapRequestVO.getProfile());
				a_objArchivingTransactionLog.setTransactionId(obj_ltapRequestVO.getTransactionIdentifier());
			} catch (Exception ex) {
				m_objLogger.logException(ASC_ErrorMessage.getFormattedMessage("48010"), ex);

				a_objArchivingTransactionLog.setRequestType("N/A");
				a_objArchivingTransactionLog.setResponseStatus(ASC_LtapConstants.FAILED);
				a_objArchivingTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("48010"));

				str_errorMesg = ASC_ErrorMessage.getFormattedMessage("48010", ex);
				return obj_ltapBO.generateFaultResponse(ASC_LtapConstants.STATUS_REJECTION, str_errorMesg,
						a_objJaxbContext);
			}

			m_objLogger.logInfo("Authenticating LTANS request");

			ASC_LtapAccessControlResponseVO obj_ltapAccessControlResponseVO = null;

			try {
				// The relying party's signing certificate is taken from the transaction log, which
				// was handed to verifyRequest above; when the log holds none, null is passed to
				// authenticateRequest.
				String str_requestSigningCert = null;

				if (a_objArchivingTransactionLog.getRelyingPartySigningCert() != null) {
					str_requestSigningCert = a_objArchivingTransactionLog.getRelyingPartySigningCert();
				}

				obj_ltapAccessControlResponseVO = obj_ltapBO.authenticateRequest(obj_ltapRequestVO, a_strSslClientCert,
						str_requestSigningCert);
			} catch (Exception ex) {
				m_objLogger.logException(ASC_ErrorMessage.getErrorCodeString("48009"), ex);

				// An exception leaves the VO null, so a fresh one marked FAILED is built; that
				// sends the flow into the authentication-failure branch below, which then builds
				// the fault response.
				if (obj_ltapAccessControlResponseVO == null) {
					obj_ltapAccessControlResponseVO = new ASC_LtapAccessControlResponseVO();
				}
				obj_ltapAccessControlResponseVO.setStatus(ASC_LtapConstants.FAILED);

				a_objArchivingTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("48009"));
				a_objArchivingTransactionLog.setResponseStatus(ASC_LtapConstants.FAILED);
			}

			// Status is compared case-insensitively with SUCCESS; any other value, including the
			// FAILED set in the catch above, produces a rejection fault.
			if (obj_ltapAccessControlResponseVO.getStatus().equalsIgnoreCase(ASC_LtapConstants.SUCCESS)) {
				m_objLogger.logInfo("LTANS request authenticated");
				ASC_LtapResponseVO obj_ltapResponseVO = obj_ltapBO.archive(obj_ltapRequestVO,
						obj_ltapAccessControlResponseVO);

				// The normal response document is generated whatever status archive returns; only
				// the log tells a granted result from any other.
				obj_docLtapResponse = obj_ltapBO.generateResponse(obj_ltapResponseVO, a_objJaxbContext);

				a_objArchivingTransactionLog.setProfileId(obj_ltapRequestVO.getProfile());

				// For example, a status other than STATUS_GRANTED still goes back to the client as
				// a regular response, but the log records FAILED together with the response's
				// error information and error code.
				if (obj_ltapResponseVO.getStatus().equalsIgnoreCase(ASC_LtapConstants.STATUS_GRANTED)) {
					a_objArchivingTransactionLog.setResponseStatus(ASC_LtapConstants.SUCCESS);
				} else {
					a_objArchivingTransactionLog.setResponseStatus(ASC_LtapConstants.FAILED);
					a_objArchivingTransactionLog.setMessage(obj_ltapResponseVO.getErrorInformation());
					a_objArchivingTransactionLog
							.setErrorCode(ASC_ErrorMessage.getErrorCodeString(obj_ltapResponseVO.getErrorCode()));
				}
			} else {
				m_objLogger.logDebug("Request authentication has been failed");
				m_objLogger.logDebug("Error code : " + obj_ltapAccessControlResponseVO.getErrorCode());
				m_objLogger.logDebug("Error message : " + obj_ltapAccessControlResponseVO.getMessage());

				String str_errorCode = "";
				// Message and code from access control are used when non-empty; otherwise each
				// falls back to the generic values for 48009, so this branch never logs an empty
				// code.
				if (obj_ltapAccessControlResponseVO.getMessage() != null
						&& !"".equals(obj_ltapAccessControlResponseVO.getMessage())) {
					str_errorMesg = obj_ltapAccessControlResponseVO.getMessage();
				} else {
					str_errorMesg = ASC_ErrorMessage.getFormattedMessage("48009");
				}

				if (obj_ltapAccessControlResponseVO.getErrorCode() != null
						&& !"".equals(obj_ltapAccessControlResponseVO.getErrorCode())) {
					str_errorCode = ASC_ErrorMessage.getErrorCodeString(obj_ltapAccessControlResponseVO.getErrorCode());
				} else {
					str_errorCode = ASC_ErrorMessage.getErrorCodeString("48009");
				}

				obj_docLtapResponse = obj_ltapBO.generateFaultResponse(ASC_LtapConstants.STATUS_REJECTION,
						str_errorMesg, a_objJaxbContext);

				a_objArchivingTransactionLog.setErrorCode(str_errorCode);
				a_objArchivingTransactionLog.setResponseStatus(ASC_LtapConstants.FAILED);
				a_objArchivingTransactionLog.setMessage(str_errorMesg);
			}
		} else if (obj instanceof Document) {
			// A Document here is the fault built during verification and is returned unchanged,
			// while the log's profile, type and relying party are set to N/A.
			obj_docLtapResponse = (Document) obj;

			m_objLogger.logDebug("Generating SOAP Fault response : " + obj_docLtapResponse.toString());

			a_objArchivingTransactionLog.setProfileId("N/A");
			a_objArchivingTransactionLog.setRequestType("N/A");
			a_objArchivingTransactionLog.setRelyingPartyId("N/A");
			a_objArchivingTransactionLog.setResponseStatus(ASC_LtapConstants.FAILED);
		}

		return obj_docLtapResponse;
	}

}
