/*
 * Decides whether a client may use the certification service, in two stages run by process():
 * authentication through ASC_CommonBo, then authorization through
 * ASC_CertificationAccessControlBO. The request given to the constructor is read throughout. For
 * CMC certificate requests, its originator ID is overwritten with the one resolved from the client
 * SSL certificate. Each outcome stores one response object in a field, which the caller reads with
 * getResponse() after process() returns. Failures are reported as FAILED responses carrying an
 * error code rather than as thrown exceptions.
 */
package com.dalvovia.adss.service.certification.ac.facade;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.service.certification.ac.bo.ASC_CertificationAccessControlBO;
import com.dalvovia.adss.service.certification.ac.vo.ASC_CertificationAccessControlRequestVO;
import com.dalvovia.adss.service.certification.ac.vo.ASC_CertificationAccessControlResponseVO;
import com.dalvovia.adss.service.common.ac.common.ASC_CommonBo;
import com.dalvovia.adss.service.common.ac.exception.ASC_AccessControlException;
import com.dalvovia.common.api.log.ASC_LogManager;

public class ASC_CertificationAccessControlManager {

	/**
	 * This is the request read by process(); its originator ID may be replaced during
	 * authentication.
	 */
	private ASC_CertificationAccessControlRequestVO m_objCertificationAccessControlRequest;
	/**
	 * The response stays null until process() has run, then holds the single response built for
	 * that run, whether success or failure.
	 */
	private ASC_CertificationAccessControlResponseVO m_objCertificationAccessControlResponse;
	private ASC_LogManager m_objLogger = null;

	/**
	 * process() calls this logger without a null check on each of its paths, so it must be set
	 * before process() runs.
	 */
	public void setLogManager(ASC_LogManager a_objLogger) {
		this.m_objLogger = a_objLogger;
	}

	public ASC_CertificationAccessControlManager(ASC_CertificationAccessControlRequestVO a_objCertificationAccessControlRequest) {

		this.m_objCertificationAccessControlRequest = a_objCertificationAccessControlRequest;
	}

	/**
	 * Authorization runs only if authentication passes. Each failing step builds a FAILED response
	 * and returns at once, so one call produces at most one response. Calling process() again
	 * rebuilds the response from the request's current state.
	 */
	public void process() {
		ASC_CommonBo obj_commonBO = new ASC_CommonBo();
		obj_commonBO.setLogManager(m_objLogger);
		ASC_CertificationAccessControlBO obj_certificationAccessControlBO = null;
		ASC_CertificationAccessControlResponseVO obj_certificationAccessControlResponseVO = null;
		String str_selectedProfileId = null;

		// authentication area
		try {
			// For CMC certificate requests the originator is not taken from the request but looked
			// up from the SSL client certificate, so that certificate must be present.
			if (m_objCertificationAccessControlRequest.isCmcCertRequest()) {

				if (m_objCertificationAccessControlRequest.getSslClientCertificate() == null) {

					this.m_objLogger.logInfo("Failed to authenticate client. HTTPS request does not contain SSL certificate of client");

					obj_certificationAccessControlResponseVO = new ASC_CertificationAccessControlResponseVO();
					obj_certificationAccessControlResponseVO.setStatus("FAILED");
					obj_certificationAccessControlResponseVO.setErrorCode("43009");
					obj_certificationAccessControlResponseVO.setMessage("Failed to authenticate client. HTTPS request does not contain SSL certificate of client");
					this.m_objCertificationAccessControlResponse = obj_certificationAccessControlResponseVO;

					return;
				}

				// A null result means the certificate did not resolve to a registered client; that
				// case is reported with code 43043 and processing stops.
				String strOriginatorID = obj_commonBO.getRegisteredClientForSslLive(m_objCertificationAccessControlRequest.getSslClientCertificate());

				if (strOriginatorID == null) {

					this.m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43043"));

					obj_certificationAccessControlResponseVO = new ASC_CertificationAccessControlResponseVO();
					obj_certificationAccessControlResponseVO.setStatus("FAILED");
					obj_certificationAccessControlResponseVO.setErrorCode("43043");
					obj_certificationAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43043"));

					this.m_objCertificationAccessControlResponse = obj_certificationAccessControlResponseVO;

					return;
				}

				// The resolved ID replaces whatever originator ID the request carried, so the
				// authentication call below and every authorization query use it.
				m_objCertificationAccessControlRequest.setOriginatorId(strOriginatorID);
			}

			// Non-CMC requests reach this point with the originator ID they supplied themselves.
			// The final false argument is passed as is to ASC_CommonBo.
			boolean b_authentication = obj_commonBO.isAuthenticated(m_objCertificationAccessControlRequest.getSslClientCertificate(), m_objCertificationAccessControlRequest.getSigningCertificate(), m_objCertificationAccessControlRequest.getOriginatorId(), false);
			this.m_objLogger.logInfo("Client '" + m_objCertificationAccessControlRequest.getOriginatorId() + " authenticated : " + b_authentication);

			if (!b_authentication) {
				this.m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43009", "Client authentication failed"));

				obj_certificationAccessControlResponseVO = new ASC_CertificationAccessControlResponseVO();
				obj_certificationAccessControlResponseVO.setStatus("FAILED");
				obj_certificationAccessControlResponseVO.setErrorCode("43009");
				obj_certificationAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43009", "Client authentication failed"));
				this.m_objCertificationAccessControlResponse = obj_certificationAccessControlResponseVO;

				return;
			}
		} catch (ASC_AccessControlException ex) {
			this.m_objLogger.logException(ex.getMessage(), ex);

			this.m_objLogger.logInfo("Failed to authenticate client. An unexpected error occurred : "

			+ ex.getErrorMessage());

			obj_certificationAccessControlResponseVO = new ASC_CertificationAccessControlResponseVO();
			obj_certificationAccessControlResponseVO.setStatus("FAILED");
			obj_certificationAccessControlResponseVO.setErrorCode(ex.getErrorCode());
			obj_certificationAccessControlResponseVO.setMessage(ex.getErrorMessage());

			this.m_objCertificationAccessControlResponse = obj_certificationAccessControlResponseVO;

			return;
		} catch (Exception ex) {
			this.m_objLogger.logException("Failed to authenticate client", ex);

			this.m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43009", ex.getMessage()));

			obj_certificationAccessControlResponseVO = new ASC_CertificationAccessControlResponseVO();
			obj_certificationAccessControlResponseVO.setStatus("FAILED");
			obj_certificationAccessControlResponseVO.setErrorCode("43009");
			obj_certificationAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43009", ex.getMessage()));
			this.m_objCertificationAccessControlResponse = obj_certificationAccessControlResponseVO;

			return;
		}

		// Authorization area
		try {
			// A new BO is created per call. Each of its checks opens and closes its own DAO
			// session, so the up to two queries below run in separate sessions.
			obj_certificationAccessControlBO = new ASC_CertificationAccessControlBO();

			obj_certificationAccessControlBO.setLogManager(m_objLogger);

			// Service access is checked before any profile. If access is disabled, the request
			// fails with 43050 whatever profile it named.
			if (obj_certificationAccessControlBO.isAccessToCertificationServiceEnable(m_objCertificationAccessControlRequest.getOriginatorId())) {
				// An empty string is treated like a missing profile. For example, profile "" takes
				// the default-profile branch, while profile "P1" must appear among the
				// originator's assigned profiles.
				if (m_objCertificationAccessControlRequest.getCertificationProfile() != null && !m_objCertificationAccessControlRequest.getCertificationProfile().equals("")) {
					str_selectedProfileId = m_objCertificationAccessControlRequest.getCertificationProfile();

					// A requested profile succeeds only if it is assigned to the originator. When
					// it is not, the request fails with 43042 rather than falling back to the
					// default profile.
					if (obj_certificationAccessControlBO.isProfileExistInAssignedprofiles(m_objCertificationAccessControlRequest.getOriginatorId(), str_selectedProfileId)) {
						this.m_objLogger.logInfo("Client '" + m_objCertificationAccessControlRequest.getOriginatorId() + " request authorised");

						obj_certificationAccessControlResponseVO = new ASC_CertificationAccessControlResponseVO();
						obj_certificationAccessControlResponseVO.setStatus("SUCCESS");
						
						obj_certificationAccessControlResponseVO.setOriginatorId(m_objCertificationAccessControlRequest.getOriginatorId());
						obj_certificationAccessControlResponseVO.setCertificationProfile(str_selectedProfileId);
						this.m_objCertificationAccessControlResponse = obj_certificationAccessControlResponseVO;

						return;
					} else {
						this.m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43042"));

						obj_certificationAccessControlResponseVO = new ASC_CertificationAccessControlResponseVO();
						obj_certificationAccessControlResponseVO.setStatus("FAILED");
						obj_certificationAccessControlResponseVO.setErrorCode("43042");
						obj_certificationAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43042"));
						this.m_objCertificationAccessControlResponse = obj_certificationAccessControlResponseVO;

						return;
					}
				} else {
					this.m_objLogger.logInfo("Profile Id not provided in the request. Using default profile");
					// The originator's default profile, as returned by the lookup, becomes the
					// selected profile placed in the SUCCESS response.
					str_selectedProfileId = obj_certificationAccessControlBO.getDefaultCertificationProfile(m_objCertificationAccessControlRequest.getOriginatorId());

					this.m_objLogger.logInfo("Client '" + m_objCertificationAccessControlRequest.getOriginatorId() + " request authorised");

					obj_certificationAccessControlResponseVO = new ASC_CertificationAccessControlResponseVO();
					obj_certificationAccessControlResponseVO.setStatus("SUCCESS");
					
					obj_certificationAccessControlResponseVO.setOriginatorId(m_objCertificationAccessControlRequest.getOriginatorId());
					obj_certificationAccessControlResponseVO.setCertificationProfile(str_selectedProfileId);
					this.m_objCertificationAccessControlResponse = obj_certificationAccessControlResponseVO;

					return;
				}
			} else {
				this.m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43050"));

				obj_certificationAccessControlResponseVO = new ASC_CertificationAccessControlResponseVO();
				obj_certificationAccessControlResponseVO.setStatus("FAILED");
				obj_certificationAccessControlResponseVO.setErrorCode("43050");

				obj_certificationAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43050"));
				this.m_objCertificationAccessControlResponse = obj_certificationAccessControlResponseVO;

				return;
			}
		} catch (Exception ex) {
			this.m_objLogger.logException("Failed to authorise client request", ex);

			obj_certificationAccessControlResponseVO = new ASC_CertificationAccessControlResponseVO();
			obj_certificationAccessControlResponseVO.setStatus("FAILED");
			obj_certificationAccessControlResponseVO.setErrorCode("43009");

			this.m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43009", ex.getMessage()));
			obj_certificationAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43009", ex.getMessage()));
			this.m_objCertificationAccessControlResponse = obj_certificationAccessControlResponseVO;

			return;
		}
	}

	/**
	 * Returns the response built by the last process() call, or null if process() has not yet run.
	 */
	public ASC_CertificationAccessControlResponseVO getResponse() {
		return m_objCertificationAccessControlResponse;
	}
}
