/*
 * Gates each CMC certification request and then hands it to ASC_CmcCertificationBO. The gates run
 * in order: module licence enabled, licence not expired, service running, then authentication. The
 * licence check for managing CAs comes only after authentication. Each refusal returns an encoded
 * CMC error response and writes an error code to the caller's transaction log. If a request passes
 * every gate, the BO runs the engine, and the engine's status and error are copied into the log.
 */
package com.dalvovia.adss.service.certification.cmc;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.database.CertificationTransactionLog;
import com.dalvovia.adss.service.certification.ac.vo.ASC_CertificationAccessControlResponseVO;
import com.dalvovia.adss.service.certification.bootstrap.ASC_ServiceManagerImpl;
import com.dalvovia.adss.service.certification.engine.vo.ASC_CertificateResponseVO;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;

public class ASC_CmcCertificationFacade {
	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
	ASC_CmcCertificationBO m_objCmcCertificationBO = new ASC_CmcCertificationBO();
	/**
	 * Starts true and is set false on every licence or service refusal. Nothing here sets it back
	 * to true, so one refusal stays in effect for this facade instance.
	 */
	private boolean m_bTransactionAllowed = true;

	public ASC_CmcCertificationFacade() {
	}

	public boolean isTransactionAllowed() {
		return m_bTransactionAllowed;
	}

	public byte[] ProcessRequest(byte[] a_objByteArrDerCmcRequest, String a_strCertificationProfile, String a_strSslClientCert,
			CertificationTransactionLog a_objCertificationTransactionLog) {
		// first check the CERTIFICATION_SERVICE module
		if (!ASC_LicensingManager.isModuleEnabled("CERTIFICATION_SERVICE")) {
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43016"));
			m_bTransactionAllowed = false;
			a_objCertificationTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("43016"));

			return m_objCmcCertificationBO.generateErrorResponse(2, ASC_ErrorMessage.getFormattedMessage("43016"));
		}

		boolean b_expired = false;

		try
		{
			// A failure to read the expiry state counts as expired, so the request is refused with
			// 43014.
			b_expired = ASC_LicensingManager.isModuleExpired("CERTIFICATION_SERVICE");
		}
		catch (Exception ex) {
			m_objLogger.logException("Failed to check license expiry", ex);
			b_expired = true;
		}

		if (b_expired)
		{
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43014"));
			m_bTransactionAllowed = false;
			a_objCertificationTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("43014"));
			return m_objCmcCertificationBO.generateErrorResponse(2, ASC_ErrorMessage.getFormattedMessage("43014"));
		}

		// check the ASC_ServiceManagerImpl, if paused or stopped do not accept the
		// request
		ASC_ServiceManagerImpl obj_ascServiceManager = new ASC_ServiceManagerImpl();
		// Only requests that pass the licence and service checks reach the evaluation-count
		// increment. That increment happens before authentication, so a request that then fails
		// authentication is still counted.
		if (!obj_ascServiceManager.isRunning())
		{
			m_objLogger.logInfo("Certification service not running");
			m_bTransactionAllowed = false;
			a_objCertificationTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("43015"));
			return m_objCmcCertificationBO.generateErrorResponse(2, ASC_ErrorMessage.getFormattedMessage("43015"));
		}

		// increment module evaluation count
		ASC_LicensingManager.incrementModuleEvaluationCount("CERTIFICATION_SERVICE");
		m_objLogger.logInfo("Authenticating certification request");

		ASC_CertificationAccessControlResponseVO obj_certificationAccessCtrlResponseVO = null;
		boolean b_authenticationFailed = false;
		try
		{
			// authenticateRequest returns Object, so the cast assumes the access-control manager's
			// response is this VO type.
			obj_certificationAccessCtrlResponseVO = (ASC_CertificationAccessControlResponseVO) m_objCmcCertificationBO.authenticateRequest(
					a_strCertificationProfile,
					a_strSslClientCert);

			a_objCertificationTransactionLog.setRelyingPartyId(obj_certificationAccessCtrlResponseVO.getOriginatorId());
		}
		catch (Exception ex) {
			m_objLogger.logException("Failed to authenticate request", ex);
			// A FAILED status is set so the status checks below never dereference null. The 43013
			// code set here is kept and its message is returned to the client.
			b_authenticationFailed = true;
			if (obj_certificationAccessCtrlResponseVO == null)
				obj_certificationAccessCtrlResponseVO = new ASC_CertificationAccessControlResponseVO();

			obj_certificationAccessCtrlResponseVO.setStatus("FAILED");
			a_objCertificationTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("43013"));
			a_objCertificationTransactionLog.setResponseStatus("FAILED");
		}

		// This check runs after authentication and returns before the authentication result is
		// used. If the module is disabled, 43041 replaces any 43013 code already logged.
		if (!ASC_LicensingManager.isModuleEnabled("MANAGE_CAS"))
		{
			try
			{
				m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43041"));
				m_bTransactionAllowed = false;
				a_objCertificationTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("43041"));
				return m_objCmcCertificationBO.generateErrorResponse(2, ASC_ErrorMessage.getFormattedMessage("43041"));
			}
			catch (Exception ex) {
				m_objLogger.logException("Failed to process request", ex);
			}
		}

		byte[] obj_byteArrCmcResponse = null;
		// A thrown authentication error takes precedence over the FAILED status set in the catch
		// block, so the client receives the 43013 message, not the VO's own error fields.
		if (b_authenticationFailed)
		{
			obj_byteArrCmcResponse = m_objCmcCertificationBO.generateErrorResponse(2, ASC_ErrorMessage.getFormattedMessage("43013"));
		}
		else if (obj_certificationAccessCtrlResponseVO.getStatus().equalsIgnoreCase("SUCCESS"))
		{
			m_objLogger.logInfo("Certification request authenticated and authorised");
			ASC_CertificateResponseVO obj_certificateResponseVO = null;
			// The engine runs first and the CMC response is encoded from its result. The
			// transaction log's status is then set from that same result.
			obj_certificateResponseVO = m_objCmcCertificationBO.processRequest(a_objByteArrDerCmcRequest,
					obj_certificationAccessCtrlResponseVO, a_objCertificationTransactionLog);

			obj_byteArrCmcResponse = m_objCmcCertificationBO.generateResponse(obj_certificateResponseVO, a_objByteArrDerCmcRequest);

			if (obj_certificateResponseVO.getResponseStatus().equalsIgnoreCase("SUCCESS")) {
				a_objCertificationTransactionLog.setResponseStatus("SUCCESS");
				m_objLogger.logInfo("CMC response status : " + obj_certificateResponseVO.getResponseStatus());
			}
			else
			{
				a_objCertificationTransactionLog.setResponseStatus("FAILED");
				a_objCertificationTransactionLog.setMessage(obj_certificateResponseVO.getMessage());
				a_objCertificationTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString(obj_certificateResponseVO.getErrorCode()));
				m_objLogger.logInfo("CMC response status : " + obj_certificateResponseVO.getResponseStatus());
			}
		}
		else
		{
			m_objLogger.logInfo("Failed to authenticate and/or authorise certificate request");
			m_objLogger.logDebug("Error code : " + obj_certificationAccessCtrlResponseVO.getErrorCode());
			m_objLogger.logDebug("Error message : " + obj_certificationAccessCtrlResponseVO.getMessage());
			// The client sees the code and message joined by a comma, for example code X with
			// message Y gives "X, Y".
			String strErrorMsg = obj_certificationAccessCtrlResponseVO.getErrorCode() + ", "
					+ obj_certificationAccessCtrlResponseVO.getMessage();

			obj_byteArrCmcResponse = m_objCmcCertificationBO.generateErrorResponse(2, strErrorMsg);

			// The relying party is only overwritten when the access-control result names an
			// originator; otherwise the earlier value is kept.
			if (obj_certificationAccessCtrlResponseVO.getOriginatorId() != null)
				a_objCertificationTransactionLog.setRelyingPartyId(obj_certificationAccessCtrlResponseVO.getOriginatorId());

			a_objCertificationTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString(obj_certificationAccessCtrlResponseVO.getErrorCode()));
			a_objCertificationTransactionLog.setResponseStatus("FAILED");
			a_objCertificationTransactionLog.setMessage(obj_certificationAccessCtrlResponseVO.getMessage());
		}

		return obj_byteArrCmcResponse;
	}
}
