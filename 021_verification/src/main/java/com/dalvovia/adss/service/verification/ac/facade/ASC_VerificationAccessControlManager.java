/*
 * Decides whether a verification request may proceed, in three stages: authentication of the
 * caller's certificates against the originator id, a permission check chosen by request type, and
 * choice of the verification profile. Callers construct it with the request, set the logger, call
 * process and then read getResponse. Authentication through ASC_CommonBo buffers the relying-party
 * record that is handed to the access-control BO, so the permission checks depend on that step.
 * Each stage can end early with a FAILED response carrying an error code. Passing all stages
 * yields SUCCESS with the originator id and chosen profile.
 */
package com.dalvovia.adss.service.verification.ac.facade;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.service.common.ac.common.ASC_CommonBo;
import com.dalvovia.adss.service.common.ac.exception.ASC_AccessControlException;
import com.dalvovia.adss.service.verification.ac.bo.ASC_VerificationAccessControlBO;
import com.dalvovia.adss.service.verification.ac.vo.ASC_VerificationAccessControlRequestVO;
import com.dalvovia.adss.service.verification.ac.vo.ASC_VerificationAccessControlResponseVO;
import com.dalvovia.common.api.log.ASC_LogManager;

public class ASC_VerificationAccessControlManager {

	/**
	 * Request supplied at construction; process reads the certificates, originator id, request
	 * type and profile from it.
	 */
	private ASC_VerificationAccessControlRequestVO m_objVerificationAccessControlRequestVO = null;
	/**
	 * Result of process, read through getResponse; null until process has set it.
	 */
	private ASC_VerificationAccessControlResponseVO m_objVerificationAccessControlResponseVO = null;
	private ASC_LogManager m_objLogger = null;

	public void setLogManager(ASC_LogManager a_objLogger) {
		this.m_objLogger = a_objLogger;
	}

	/**
	 * Constructs the instance of the class with request parameters vo
	 * 
	 * @param a_objVerificationAccessControlRequestVO
	 */
	public ASC_VerificationAccessControlManager(ASC_VerificationAccessControlRequestVO a_objVerificationAccessControlRequestVO) {
		m_objVerificationAccessControlRequestVO = a_objVerificationAccessControlRequestVO;
	}

	/**
	 * This method process the Verification Access Control request
	 */
	public void process() {

                // Both business objects share the caller's logger, so setLogManager must be called
                // before process.
                ASC_CommonBo obj_commonBO = new ASC_CommonBo();
                obj_commonBO.setLogManager(m_objLogger);
                
                ASC_VerificationAccessControlBO obj_verificationAccessControlBO = new ASC_VerificationAccessControlBO();
                obj_verificationAccessControlBO.setLogManager(m_objLogger);

		ASC_VerificationAccessControlResponseVO obj_verificationAccessControlResponseVO = null;
		String str_selectedProfileId = null;
		//Authentication check
		try {
                        // The last argument reads the CLIENT_CERT_CN_CHECK setting first; if that
                        // lookup throws, the generic handler below reports 42029 before any
                        // certificate is examined.
                        obj_commonBO.isAuthenticated(m_objVerificationAccessControlRequestVO.getSslClientCertificate(), m_objVerificationAccessControlRequestVO.getSigningCertificate(), m_objVerificationAccessControlRequestVO.getOriginatorId(), obj_verificationAccessControlBO.isClientSslCertCnEqualOriginatorIdCheckRequired());
			
			m_objLogger.logInfo("Authentication succeeded for : " + m_objVerificationAccessControlRequestVO.getOriginatorId());
                        // Passes on the relying party that authentication buffered, which the SV
                        // and CV permission checks below compare against.
                        obj_verificationAccessControlBO.setBufferedRelyingParty(obj_commonBO.getBufferedRelyingParty());
		} catch (ASC_AccessControlException ex) {
			m_objLogger.logInfo("Authentication failed for '" + m_objVerificationAccessControlRequestVO.getOriginatorId() + "', " + ex.getErrorMessage());
			obj_verificationAccessControlResponseVO = new ASC_VerificationAccessControlResponseVO();
			obj_verificationAccessControlResponseVO.setStatus("FAILED");
			obj_verificationAccessControlResponseVO.setErrorCode(ex.getErrorCode());
			obj_verificationAccessControlResponseVO.setMessage(ex.getErrorMessage());

			this.m_objVerificationAccessControlResponseVO = obj_verificationAccessControlResponseVO;
			return;
		} catch (Exception ex) {
			m_objLogger.logInfo("Authentication failed for '" + m_objVerificationAccessControlRequestVO.getOriginatorId() + "', " + ASC_ErrorMessage.getFormattedMessage("42029", ex.getMessage()));
			obj_verificationAccessControlResponseVO = new ASC_VerificationAccessControlResponseVO();
			obj_verificationAccessControlResponseVO.setStatus("FAILED");
			obj_verificationAccessControlResponseVO.setErrorCode("42029");
			obj_verificationAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("42029", ex.getMessage()));

			m_objVerificationAccessControlResponseVO = obj_verificationAccessControlResponseVO;
			return;
		}

		//Authorisation check
		try {
			String strRequestType = m_objVerificationAccessControlRequestVO.getVerificationRequestType();

			// SV requests need the signature-verification flag and CV requests need the
			// certificate-validation flag; a null or other request type skips both checks and goes
			// straight to profile selection.
			if (strRequestType != null && strRequestType.equalsIgnoreCase("SV")) {
				if (!obj_verificationAccessControlBO.isAccessToVerificationServiceEnable(m_objVerificationAccessControlRequestVO.getOriginatorId())) {
					m_objLogger.logInfo("Authorisation failed for '" + m_objVerificationAccessControlRequestVO.getOriginatorId() + "', " + ASC_ErrorMessage.getFormattedMessage("42018"));
					obj_verificationAccessControlResponseVO = new ASC_VerificationAccessControlResponseVO();
					obj_verificationAccessControlResponseVO.setStatus("FAILED");
					obj_verificationAccessControlResponseVO.setErrorCode("42018");
					obj_verificationAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("42018"));

					this.m_objVerificationAccessControlResponseVO = obj_verificationAccessControlResponseVO;
					return;
				}
			} else if (strRequestType != null && strRequestType.equalsIgnoreCase("CV")) {
				if (!obj_verificationAccessControlBO.isAccessToCertificateValidationServiceEnable(m_objVerificationAccessControlRequestVO.getOriginatorId())) {
					m_objLogger.logInfo("Authorisation failed for '" + m_objVerificationAccessControlRequestVO.getOriginatorId() + "', " + ASC_ErrorMessage.getFormattedMessage("42030"));
					obj_verificationAccessControlResponseVO = new ASC_VerificationAccessControlResponseVO();
					obj_verificationAccessControlResponseVO.setStatus("FAILED");
					obj_verificationAccessControlResponseVO.setErrorCode("42030");
					obj_verificationAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("42030"));

					this.m_objVerificationAccessControlResponseVO = obj_verificationAccessControlResponseVO;
					return;
				}
			}

			// A null or empty profile in the request falls back to the originator's default; a
			// named profile must be among those assigned to the originator.
			if (m_objVerificationAccessControlRequestVO.getVerificationProfile() == null || m_objVerificationAccessControlRequestVO.getVerificationProfile().equals("")) {
				str_selectedProfileId = obj_verificationAccessControlBO.getDefaultVerificationProfile(m_objVerificationAccessControlRequestVO.getOriginatorId());
				// A missing default profile fails with 42028; the message here is fixed text
				// rather than the formatted 42028 message.
				if (str_selectedProfileId == null) {
					m_objLogger.logInfo("Authorisation failed for '" + m_objVerificationAccessControlRequestVO.getOriginatorId() + "', " + ASC_ErrorMessage.getFormattedMessage("42028"));
					obj_verificationAccessControlResponseVO = new ASC_VerificationAccessControlResponseVO();
					obj_verificationAccessControlResponseVO.setStatus("FAILED");
					obj_verificationAccessControlResponseVO.setErrorCode("42028");
					obj_verificationAccessControlResponseVO.setMessage("Authentication failed, default profile either inactive or not available.");

					this.m_objVerificationAccessControlResponseVO = obj_verificationAccessControlResponseVO;
					return;
				}

			} else {
				str_selectedProfileId = m_objVerificationAccessControlRequestVO.getVerificationProfile();

				// The requested profile id is passed as given; if it is not assigned to the
				// originator, the request fails with 42028.
				if (!obj_verificationAccessControlBO.isVerificationProfileExistInAssignedprofiles(m_objVerificationAccessControlRequestVO.getOriginatorId(), str_selectedProfileId)) {
					m_objLogger.logInfo("Authorisation failed for '" + m_objVerificationAccessControlRequestVO.getOriginatorId() + "', " + ASC_ErrorMessage.getFormattedMessage("42028"));
					obj_verificationAccessControlResponseVO = new ASC_VerificationAccessControlResponseVO();
					obj_verificationAccessControlResponseVO.setStatus("FAILED");
					obj_verificationAccessControlResponseVO.setErrorCode("42028");
					obj_verificationAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("42028"));

					this.m_objVerificationAccessControlResponseVO = obj_verificationAccessControlResponseVO;
					return;
				}
			}

			// Reached only after authentication, the permission check for the request type and
			// profile selection have all passed.
			obj_verificationAccessControlResponseVO = new ASC_VerificationAccessControlResponseVO();
			obj_verificationAccessControlResponseVO.setStatus("SUCCESS");
			obj_verificationAccessControlResponseVO.setOriginatorId(m_objVerificationAccessControlRequestVO.getOriginatorId());
			obj_verificationAccessControlResponseVO.setVerificationProfile(str_selectedProfileId);
			m_objVerificationAccessControlResponseVO = obj_verificationAccessControlResponseVO;
		} catch (Exception ex) {
			m_objLogger.logException(ex.getMessage(), ex);
			obj_verificationAccessControlResponseVO = new ASC_VerificationAccessControlResponseVO();
			obj_verificationAccessControlResponseVO.setStatus("FAILED");
			obj_verificationAccessControlResponseVO.setErrorCode("42029");
			obj_verificationAccessControlResponseVO.setMessage("Authorisation failed. " + ex.getMessage());

			this.m_objVerificationAccessControlResponseVO = obj_verificationAccessControlResponseVO;
			return;
		}
	}

    /**
     * Returns the response built by process, or null if process has not been called.
     */
    public ASC_VerificationAccessControlResponseVO getResponse()
    {
        return m_objVerificationAccessControlResponseVO;
    }
}
