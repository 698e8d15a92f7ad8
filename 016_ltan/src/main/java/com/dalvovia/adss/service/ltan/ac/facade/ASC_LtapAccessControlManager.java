/*
 * Decides whether an LTANS request may proceed, first authenticating its originator and then
 * authorizing it against that originator's service flag, profile and operation. process() creates
 * an ASC_LtapAccessControlBO, passes it the logger and runs every check through it in a fixed
 * order: authentication, service enabled, profile selection, then operation. The first failing
 * step stores a FAILED response holding an error code and message, and the method returns at once.
 * If every step passes, it stores a SUCCESS response. Callers must call setLogManager before
 * process() and read the outcome afterwards through getResponse().
 */
package com.dalvovia.adss.service.ltan.ac.facade;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.service.common.ac.exception.ASC_AccessControlException;
import com.dalvovia.adss.service.ltan.ac.bo.ASC_LtapAccessControlBO;
import com.dalvovia.adss.service.ltan.ac.vo.ASC_LtapAccessControlRequestVO;
import com.dalvovia.adss.service.ltan.ac.vo.ASC_LtapAccessControlResponseVO;
import com.dalvovia.adss.service.ltan.constants.ASC_LtapConstants;
import com.dalvovia.common.api.log.ASC_LogManager;

public class ASC_LtapAccessControlManager {

	/**
	 * Must be set through setLogManager before process() runs, because process() and the BO it
	 * creates log through it from their first statement.
	 */
	private ASC_LogManager m_objLogger = null;
	private ASC_LtapAccessControlRequestVO m_objLtapAccessControlRequestVO;
	/**
	 * Stays null until process() runs; every exit path of process() assigns it exactly once.
	 */
	private ASC_LtapAccessControlResponseVO m_objLtapAccessControlResponseVO;

	public void setLogManager(ASC_LogManager a_objLogger) {
		m_objLogger = a_objLogger;
	}

	public ASC_LtapAccessControlManager(ASC_LtapAccessControlRequestVO a_objHashingAccessControlRequestVO) {
		this.m_objLtapAccessControlRequestVO = a_objHashingAccessControlRequestVO;
	}

	/**
	 * Builds the response step by step rather than throwing: each rejection becomes a FAILED
	 * response with a numeric error code string, and only a full pass yields SUCCESS.
	 */
	public void process() {

		String str_errorMessage = "";
		m_objLogger.logDebug("Processing LTANS access control");
		// A fresh BO is made per call and given the same logger, since its check methods log
		// through that logger before doing any work.
		ASC_LtapAccessControlBO obj_ltapAccessControlBO = new ASC_LtapAccessControlBO();
		obj_ltapAccessControlBO.setLogManager(m_objLogger);
		ASC_LtapAccessControlResponseVO obj_ltapAccessControlResponseVO = null;
		String str_selectedProfileId = null;
		String str_selectedLtapOperation = null;

		// authentication handling
		try {
			// The returned flag is only written to the log; the flow continues to authorization
			// whatever it holds, and only an exception from this call stops processing here.
			boolean b_authentication = obj_ltapAccessControlBO.isAuthenticated(
					this.m_objLtapAccessControlRequestVO.getSslClientCertificate(),
					m_objLtapAccessControlRequestVO.getSigningCertificate(),
					m_objLtapAccessControlRequestVO.getOriginatorId(), false);

			m_objLogger.logDebug(
					"'" + m_objLtapAccessControlRequestVO.getOriginatorId() + "' authentication successful : " + b_authentication);

		} catch (ASC_AccessControlException ex) {
			// Access-control exceptions carry their own code and message, which are copied into
			// the response as they are. Any other exception is mapped to the fixed code 48034
			// below.
			m_objLogger.logInfo(ex.getErrorMessage());
			obj_ltapAccessControlResponseVO = new ASC_LtapAccessControlResponseVO();
			obj_ltapAccessControlResponseVO.setStatus(ASC_LtapConstants.FAILED);
			obj_ltapAccessControlResponseVO.setErrorCode(ex.getErrorCode());
			obj_ltapAccessControlResponseVO.setMessage(ex.getErrorMessage());
			m_objLtapAccessControlResponseVO = obj_ltapAccessControlResponseVO;
			return;
		} catch (Exception ex) {
			m_objLogger.logException(ASC_ErrorMessage.getFormattedMessage("48034"), ex);

			obj_ltapAccessControlResponseVO = new ASC_LtapAccessControlResponseVO();
			obj_ltapAccessControlResponseVO.setStatus(ASC_LtapConstants.FAILED);
			obj_ltapAccessControlResponseVO.setErrorCode("48034");
			str_errorMessage = ASC_ErrorMessage.getFormattedMessage("48034", ex);
			obj_ltapAccessControlResponseVO.setMessage(str_errorMessage);
			m_objLtapAccessControlResponseVO = obj_ltapAccessControlResponseVO;
			return;
		}

		// authorization handling
		try {
			// True only when the BO's buffered relying party is present, its id equals the
			// originator id ignoring case, and its allow-archiving value is "true" ignoring case.
			// Otherwise the request fails with 48037.
			if (obj_ltapAccessControlBO.isAccessToLtapServiceEnable(m_objLtapAccessControlRequestVO.getOriginatorId())) {

				// check if profile id requested and is exists
				if (m_objLtapAccessControlRequestVO.getLtapProfile() != null
						&& !m_objLtapAccessControlRequestVO.getLtapProfile().equals("")
						&& !m_objLtapAccessControlRequestVO.getLtapProfile().equalsIgnoreCase("default")) {

					// An explicit profile is used unless the request leaves it null, sends it
					// empty, or sends "default" in any letter case. For example, "Default" takes
					// the default branch, while "P1" must appear among the originator's assigned
					// profiles or the request fails with 48032.
					str_selectedProfileId = m_objLtapAccessControlRequestVO.getLtapProfile();

					if (!obj_ltapAccessControlBO.isProfileExistInAssignedprofiles(
							m_objLtapAccessControlRequestVO.getOriginatorId(), str_selectedProfileId)) {
						m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("48032"));
						obj_ltapAccessControlResponseVO = new ASC_LtapAccessControlResponseVO();
						obj_ltapAccessControlResponseVO.setStatus(ASC_LtapConstants.FAILED);
						obj_ltapAccessControlResponseVO.setErrorCode("48032");
						str_errorMessage = ASC_ErrorMessage.getFormattedMessage("48032");
						obj_ltapAccessControlResponseVO.setMessage(str_errorMessage);
						m_objLtapAccessControlResponseVO = obj_ltapAccessControlResponseVO;
						return;
					}

				} else { // check for default profile
					// Returns the buffered relying party's LTAN profile id only when the DAO
					// reports that profile active. It returns null when there is no such profile
					// or it is inactive, which leads to a 48033 failure.
					str_selectedProfileId = obj_ltapAccessControlBO
							.getDefaultLtapProfile(m_objLtapAccessControlRequestVO.getOriginatorId());

					if (str_selectedProfileId == null) {
						m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("48033"));
						obj_ltapAccessControlResponseVO = new ASC_LtapAccessControlResponseVO();
						obj_ltapAccessControlResponseVO.setStatus(ASC_LtapConstants.FAILED);
						obj_ltapAccessControlResponseVO.setErrorCode("48033");
						str_errorMessage = ASC_ErrorMessage.getFormattedMessage("48033");
						obj_ltapAccessControlResponseVO.setMessage(str_errorMessage);
						m_objLtapAccessControlResponseVO = obj_ltapAccessControlResponseVO;
						return;
					}
				}

				// LTANS operation check
				if (m_objLtapAccessControlRequestVO.getLtapOperation() != null
						&& !m_objLtapAccessControlRequestVO.getLtapOperation().equals("")) {
					// An operation is mandatory: a null or empty value fails with 48035. A
					// supplied operation must be among the originator's assigned operations,
					// otherwise the request fails with 48036 and the operation name is included in
					// the message.
					str_selectedLtapOperation = m_objLtapAccessControlRequestVO.getLtapOperation();

					if (!obj_ltapAccessControlBO.isLtapOperationExistInAssignedOperations(
							m_objLtapAccessControlRequestVO.getOriginatorId(), str_selectedLtapOperation)) {
						m_objLogger.logInfo(
								ASC_ErrorMessage.getFormattedMessage("48036", str_selectedLtapOperation));
						obj_ltapAccessControlResponseVO = new ASC_LtapAccessControlResponseVO();
						obj_ltapAccessControlResponseVO.setStatus(ASC_LtapConstants.FAILED);
						obj_ltapAccessControlResponseVO.setErrorCode("48036");
						str_errorMessage = ASC_ErrorMessage.getFormattedMessage("48036",
								str_selectedLtapOperation);
						obj_ltapAccessControlResponseVO.setMessage(str_errorMessage);
						m_objLtapAccessControlResponseVO = obj_ltapAccessControlResponseVO;
						return;
					}

				} else { // if operation not specified
					m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("48035"));
					obj_ltapAccessControlResponseVO = new ASC_LtapAccessControlResponseVO();
					obj_ltapAccessControlResponseVO.setStatus(ASC_LtapConstants.FAILED);
					obj_ltapAccessControlResponseVO.setErrorCode("48035");
					str_errorMessage = ASC_ErrorMessage.getFormattedMessage("48035");
					obj_ltapAccessControlResponseVO.setMessage(str_errorMessage);
					m_objLtapAccessControlResponseVO = obj_ltapAccessControlResponseVO;
					return;
				}

				// successfully authenticate and authorised
				m_objLogger.logInfo("LTANS request authenticated and authorised");

				// The profile id stored here is either the requested id or the active default id,
				// whichever branch above selected it.
				obj_ltapAccessControlResponseVO = new ASC_LtapAccessControlResponseVO();
				obj_ltapAccessControlResponseVO.setStatus(ASC_LtapConstants.SUCCESS);
				obj_ltapAccessControlResponseVO
						.setOriginatorId(m_objLtapAccessControlRequestVO.getOriginatorId());
				obj_ltapAccessControlResponseVO.setLtanProfile(str_selectedProfileId);
				obj_ltapAccessControlResponseVO.setLtanOperation(str_selectedLtapOperation);
				m_objLtapAccessControlResponseVO = obj_ltapAccessControlResponseVO;
				return;

			} else { // if LTANS service not enable
				m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("48037"));
				obj_ltapAccessControlResponseVO = new ASC_LtapAccessControlResponseVO();
				obj_ltapAccessControlResponseVO.setStatus(ASC_LtapConstants.FAILED);
				obj_ltapAccessControlResponseVO.setErrorCode("48037");
				str_errorMessage = ASC_ErrorMessage.getFormattedMessage("48037");
				obj_ltapAccessControlResponseVO.setMessage(str_errorMessage);
				m_objLtapAccessControlResponseVO = obj_ltapAccessControlResponseVO;
				return;
			}

		} catch (Exception ex) {
			// Catches failures from any authorization step, including the DAO lookups inside the
			// BO. They get the same 48034 code as unexpected authentication errors, with the
			// exception passed into the formatted message.
			m_objLogger.logException(ASC_ErrorMessage.getFormattedMessage("48034"), ex);

			obj_ltapAccessControlResponseVO = new ASC_LtapAccessControlResponseVO();
			obj_ltapAccessControlResponseVO.setStatus(ASC_LtapConstants.FAILED);
			obj_ltapAccessControlResponseVO.setErrorCode("48034");
			str_errorMessage = ASC_ErrorMessage.getFormattedMessage("48034", ex);
			obj_ltapAccessControlResponseVO.setMessage(str_errorMessage);
			m_objLtapAccessControlResponseVO = obj_ltapAccessControlResponseVO;
			return;
		}
	}

	/**
	 * Returns null if process() has not run yet. Calling process() again replaces the previously
	 * stored response.
	 */
	public ASC_LtapAccessControlResponseVO getResponse() {
		return m_objLtapAccessControlResponseVO;
	}
}
