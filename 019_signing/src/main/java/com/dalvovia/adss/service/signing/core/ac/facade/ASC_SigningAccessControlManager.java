/*
 * Decides whether an originator may sign and with which profile and certificate alias. It
 * authenticates the originator, checks that signing is enabled for it, and picks the profile from
 * the request or the originator's default, checking a requested one against the assigned profiles.
 * It then picks the alias from the request or the profile's default and checks it against the
 * originator's alias access. Every outcome is stored as one response object that getResponse hands
 * back. Callers construct with the request, call setLogManager, then process, then getResponse;
 * the failure paths log through the logger directly, so it must be set before process runs.
 */
package com.dalvovia.adss.service.signing.core.ac.facade;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.service.common.ac.common.ASC_CommonBo;
import com.dalvovia.adss.service.common.ac.exception.ASC_AccessControlException;
import com.dalvovia.adss.service.signing.common.ac.ASC_SigningAccessControlBO;
import com.dalvovia.adss.service.signing.constants.ASC_SigningErrorCodes;
import com.dalvovia.adss.service.signing.core.ac.vo.ASC_SigningAccessControlRequestVO;
import com.dalvovia.adss.service.signing.core.ac.vo.ASC_SigningAccessControlResponseVO;
import com.dalvovia.common.api.log.ASC_LogManager;

public class ASC_SigningAccessControlManager {
	/**
	 * Null until setLogManager is called; process hands the same logger to both business objects
	 * it creates.
	 */
	private ASC_LogManager m_objLogger = null;
	/**
	 * The request being checked, fixed by the constructor and only read afterwards.
	 */
	private ASC_SigningAccessControlRequestVO m_objSigningAccessControlRequestVO;
	/**
	 * Null until process finishes a path. Each call to process replaces it with a newly built
	 * response.
	 */
	private ASC_SigningAccessControlResponseVO m_objSigningAccessControlResponseVO;

	public void setLogManager(ASC_LogManager a_objLogger) {
		m_objLogger = a_objLogger;
	}

	/**
	 * Only stores the request; nothing in it is checked until process runs.
	 */
	public ASC_SigningAccessControlManager(
			ASC_SigningAccessControlRequestVO a_objHashingAccessControlRequestVO) {
		m_objSigningAccessControlRequestVO = a_objHashingAccessControlRequestVO;
	}

	/**
	 * Every exit builds a new response with status "FAILED" plus an error code and message, or
	 * "SUCCESS" plus originator, profile and alias. Exceptions thrown inside either try block are
	 * turned into FAILED responses instead of being rethrown.
	 */
	public void process() {
		ASC_SigningAccessControlBO obj_signingAccessControlBO = new ASC_SigningAccessControlBO();
		obj_signingAccessControlBO.setLogManager(m_objLogger);
		
		ASC_CommonBo obj_commonBO = new ASC_CommonBo();
		obj_commonBO.setLogManager(m_objLogger);
		
		ASC_SigningAccessControlResponseVO obj_signingAccessControlResponseVO = null;
		String str_selectedProfileId 	= null;
		String str_selectedCertAlias 	= null;
		// Authentication has its own try block so that an ASC_AccessControlException keeps the
		// error code and message it carries, instead of being folded into INTERNAL_ERROR.
		try {
			// Authenticate Originator
			obj_commonBO.isAuthenticated(m_objSigningAccessControlRequestVO.getSslClientCertificate(), m_objSigningAccessControlRequestVO.getSigningCertificate(),
					m_objSigningAccessControlRequestVO.getOriginatorId(),false);
		} catch (ASC_AccessControlException ex) {
			// The access-control exception's own code and message are copied into the response
			// unchanged.
			m_objLogger.logInfo("Authentication failed for '"
					+ m_objSigningAccessControlRequestVO.getOriginatorId()
					+ "'. " + ex.getMessage());

			obj_signingAccessControlResponseVO = new ASC_SigningAccessControlResponseVO();
			obj_signingAccessControlResponseVO
					.setStatus("FAILED");
			obj_signingAccessControlResponseVO.setErrorCode(ex.getErrorCode());
			obj_signingAccessControlResponseVO.setMessage(ex.getErrorMessage());
			m_objSigningAccessControlResponseVO = obj_signingAccessControlResponseVO;
			return;
		} catch (Exception ex) {
			// Any other failure during authentication becomes INTERNAL_ERROR, with the exception
			// message formatted into the text.
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage(
					ASC_SigningErrorCodes.INTERNAL_ERROR,
					ex.getMessage()));

			obj_signingAccessControlResponseVO = new ASC_SigningAccessControlResponseVO();
			obj_signingAccessControlResponseVO
					.setStatus("FAILED");
			obj_signingAccessControlResponseVO
					.setErrorCode(ASC_SigningErrorCodes.INTERNAL_ERROR);
			obj_signingAccessControlResponseVO
					.setMessage(ASC_ErrorMessage.getFormattedMessage(
							ASC_SigningErrorCodes.INTERNAL_ERROR,
							ex.getMessage()));
			m_objSigningAccessControlResponseVO = obj_signingAccessControlResponseVO;
			return;
		}
		// From here every unexpected exception, including one from the business-object lookups,
		// ends in the INTERNAL_ERROR response built in the catch at the end.
		try {
			// Authorise originator
			if (!obj_signingAccessControlBO
					.isAccessToSigningServiceEnable(m_objSigningAccessControlRequestVO
							.getOriginatorId())) {
				// Unlike the profile and alias failures, this message is prefixed with the
				// originator id in both the log and the response.
				m_objLogger.logInfo("Authorisation failed for '"
						+ m_objSigningAccessControlRequestVO.getOriginatorId()
						+ "'. "
						+ ASC_ErrorMessage
								.getFormattedMessage(ASC_SigningErrorCodes.SIGNING_SERVICE_DISABLED));

				obj_signingAccessControlResponseVO = new ASC_SigningAccessControlResponseVO();
				obj_signingAccessControlResponseVO
						.setStatus("FAILED");
				obj_signingAccessControlResponseVO
						.setErrorCode(ASC_SigningErrorCodes.SIGNING_SERVICE_DISABLED);
				obj_signingAccessControlResponseVO
						.setMessage("Authorisation failed for '"
								+ m_objSigningAccessControlRequestVO
										.getOriginatorId()
								+ "'. "
								+ ASC_ErrorMessage
										.getFormattedMessage(ASC_SigningErrorCodes.SIGNING_SERVICE_DISABLED));
				m_objSigningAccessControlResponseVO = obj_signingAccessControlResponseVO;
				return;
			}
			// Validate Profile and Certificate Alias

			// Check whether signing profile provided
			if (m_objSigningAccessControlRequestVO.getSigningProfile() == null
					|| m_objSigningAccessControlRequestVO.getSigningProfile()
							.equals("")) {
				// If empty take the originator's default profile
				str_selectedProfileId = obj_signingAccessControlBO.getDefaultSigningProfile(m_objSigningAccessControlRequestVO.getOriginatorId());
				// Only null is rejected here; an empty default profile id is passed on. A default
				// profile is not checked against the assigned profiles; only a profile named in
				// the request is.
				if(str_selectedProfileId == null ){
					m_objLogger.logInfo("Authorisation failed for '" + m_objSigningAccessControlRequestVO.getOriginatorId() + "'. " + ASC_ErrorMessage
						.getFormattedMessage(ASC_SigningErrorCodes.PROFILE_NOT_ALLOWED));

				obj_signingAccessControlResponseVO = new ASC_SigningAccessControlResponseVO();
				obj_signingAccessControlResponseVO.setStatus("FAILED");
				obj_signingAccessControlResponseVO.setErrorCode(ASC_SigningErrorCodes.PROFILE_NOT_ALLOWED);
				obj_signingAccessControlResponseVO.setMessage(ASC_ErrorMessage
								.getFormattedMessage(ASC_SigningErrorCodes.PROFILE_NOT_ALLOWED));
					m_objSigningAccessControlResponseVO = obj_signingAccessControlResponseVO;
					return;
				}
			}else{
				// If not then take provided profile
				str_selectedProfileId = m_objSigningAccessControlRequestVO.getSigningProfile();
				// Check whether provided signing profile is allowed
				if (!obj_signingAccessControlBO.isProfileExistInAssignedprofiles(
						m_objSigningAccessControlRequestVO.getOriginatorId(),
						str_selectedProfileId)) {
					// A requested profile that is not among the originator's assigned profiles
					// gets the same PROFILE_NOT_ALLOWED code as a missing default.
					m_objLogger.logInfo("Authorisation failed for '"
							+ m_objSigningAccessControlRequestVO
									.getOriginatorId()
							+ "'. "
							+ ASC_ErrorMessage
									.getFormattedMessage(ASC_SigningErrorCodes.PROFILE_NOT_ALLOWED));

					obj_signingAccessControlResponseVO = new ASC_SigningAccessControlResponseVO();
					obj_signingAccessControlResponseVO
							.setStatus("FAILED");
					obj_signingAccessControlResponseVO
							.setErrorCode(ASC_SigningErrorCodes.PROFILE_NOT_ALLOWED);
					obj_signingAccessControlResponseVO
							.setMessage(ASC_ErrorMessage
									.getFormattedMessage(ASC_SigningErrorCodes.PROFILE_NOT_ALLOWED));
					m_objSigningAccessControlResponseVO = obj_signingAccessControlResponseVO;
					return;
				}
			}

			// Check whether Certificate Alias provided
			if (m_objSigningAccessControlRequestVO.getCertificateAlias() == null
					|| m_objSigningAccessControlRequestVO.getCertificateAlias().equals("")) {
				// If empty take the profile's default alias
				str_selectedCertAlias = obj_signingAccessControlBO.getDefaultCertificateAlias(str_selectedProfileId);
				// When neither the request nor the profile supplies an alias, the result is
				// SUCCESS at once with that null or empty alias, and the originator's alias access
				// is never checked.
				if(str_selectedCertAlias == null || str_selectedCertAlias.equals("") ){
					obj_signingAccessControlResponseVO = new ASC_SigningAccessControlResponseVO();
					obj_signingAccessControlResponseVO.setStatus("SUCCESS");
					obj_signingAccessControlResponseVO.setOriginatorId(m_objSigningAccessControlRequestVO.getOriginatorId());
					obj_signingAccessControlResponseVO.setSigningProfile(str_selectedProfileId);
					obj_signingAccessControlResponseVO.setCertificateAlias(str_selectedCertAlias);
					m_objSigningAccessControlResponseVO = obj_signingAccessControlResponseVO;
					return;
				}
				
			}else{
				// If not then take provided alias
				 str_selectedCertAlias = m_objSigningAccessControlRequestVO.getCertificateAlias();
			}
			// Check whether the originator may use all certificate aliases
			String str_originatorCertAliasAccessType = obj_signingAccessControlBO.getOriginatorSigningCertAccess(m_objSigningAccessControlRequestVO.getOriginatorId());
			// Access type "ALL", in any letter case, accepts any alias, including one named in the
			// request. If the lookup returns null, equalsIgnoreCase throws and the outer catch
			// reports INTERNAL_ERROR.
			if(str_originatorCertAliasAccessType.equalsIgnoreCase("ALL")){
				
				obj_signingAccessControlResponseVO = new ASC_SigningAccessControlResponseVO();
				obj_signingAccessControlResponseVO.setStatus("SUCCESS");
				obj_signingAccessControlResponseVO.setOriginatorId(m_objSigningAccessControlRequestVO.getOriginatorId());
				obj_signingAccessControlResponseVO.setSigningProfile(str_selectedProfileId);
				obj_signingAccessControlResponseVO.setCertificateAlias(str_selectedCertAlias);
				m_objSigningAccessControlResponseVO = obj_signingAccessControlResponseVO;
				return;
				
			}else{
				// Otherwise the selected alias must be one of the originator's assigned aliases
				if(obj_signingAccessControlBO
						.isCertificateAliasExistInAssignedAliases(
								m_objSigningAccessControlRequestVO
										.getOriginatorId(),
								str_selectedCertAlias)){
					
					// A restricted originator passes only when the selected alias, whether
					// requested or the profile default, is among its assigned aliases.
					obj_signingAccessControlResponseVO = new ASC_SigningAccessControlResponseVO();
					obj_signingAccessControlResponseVO
							.setStatus("SUCCESS");
					obj_signingAccessControlResponseVO
							.setOriginatorId(m_objSigningAccessControlRequestVO
									.getOriginatorId());
					obj_signingAccessControlResponseVO
							.setSigningProfile(str_selectedProfileId);
					obj_signingAccessControlResponseVO
							.setCertificateAlias(str_selectedCertAlias);
					m_objSigningAccessControlResponseVO = obj_signingAccessControlResponseVO;
					return;
					
				}else{
					// The alias check failed, so the response gets SIGNING_CERT_ALIAS_NOT_ALLOWED
					// with the plain formatted message, without the originator prefix used in the
					// log.
					m_objLogger
					.logInfo("Authorisation failed for '"
							+ m_objSigningAccessControlRequestVO
									.getOriginatorId()
							+ "'. "
							+ ASC_ErrorMessage
									.getFormattedMessage(ASC_SigningErrorCodes.SIGNING_CERT_ALIAS_NOT_ALLOWED));

			obj_signingAccessControlResponseVO = new ASC_SigningAccessControlResponseVO();
			obj_signingAccessControlResponseVO
					.setStatus("FAILED");
			obj_signingAccessControlResponseVO
					.setErrorCode(ASC_SigningErrorCodes.SIGNING_CERT_ALIAS_NOT_ALLOWED);
			obj_signingAccessControlResponseVO
					.setMessage(ASC_ErrorMessage
							.getFormattedMessage(ASC_SigningErrorCodes.SIGNING_CERT_ALIAS_NOT_ALLOWED));
				m_objSigningAccessControlResponseVO = obj_signingAccessControlResponseVO;
				return;					
				}				
			}
		} catch (Exception ex) {
			// Unlike the authentication catch, this path logs the full exception through
			// logException, and also puts the exception message into the response text.
			m_objLogger.logException(ASC_ErrorMessage
					.getFormattedMessage(ASC_SigningErrorCodes.INTERNAL_ERROR), ex);

			obj_signingAccessControlResponseVO = new ASC_SigningAccessControlResponseVO();
			obj_signingAccessControlResponseVO
					.setStatus("FAILED");
			obj_signingAccessControlResponseVO
					.setErrorCode(ASC_SigningErrorCodes.INTERNAL_ERROR);
			obj_signingAccessControlResponseVO
					.setMessage(ASC_ErrorMessage.getFormattedMessage(
							ASC_SigningErrorCodes.INTERNAL_ERROR,
							ex.getMessage()));
			m_objSigningAccessControlResponseVO = obj_signingAccessControlResponseVO;
			return;
		}
	}

	/**
	 * Returns null if process has not been called yet; otherwise it returns the response from the
	 * most recent run.
	 */
	public ASC_SigningAccessControlResponseVO getResponse() {
		return m_objSigningAccessControlResponseVO;
	}

}
