/*
 * Decides whether a caller may use the hashing service and which signing profile it gets, and
 * stores the outcome as a response object. The caller builds the manager with a request, sets the
 * log manager, calls process, then reads getResponse. process first authenticates the originator
 * with the SSL client certificate, signing certificate and originator id. It then checks that the
 * originator has signing service access. Finally it takes the requested profile if it is among the
 * originator's assigned profiles, or the originator's default profile when none was asked for, and
 * ends every path with a SUCCESS or FAILED response.
 */
package com.dalvovia.adss.service.signing.hashing.ac.facade;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.service.common.ac.common.ASC_CommonBo;
import com.dalvovia.adss.service.common.ac.exception.ASC_AccessControlException;
import com.dalvovia.adss.service.signing.common.ac.ASC_SigningAccessControlBO;
import com.dalvovia.adss.service.signing.hashing.ac.vo.ASC_HashingAccessControlRequestVO;
import com.dalvovia.adss.service.signing.hashing.ac.vo.ASC_HashingAccessControlResponseVO;
import com.dalvovia.common.api.log.ASC_LogManager;

public class ASC_HashingAccessControlManager {
    // field for ac request vo
    private ASC_HashingAccessControlRequestVO m_objHashingAccessControlRequestVO;
    /**
     * Result of the last process call; it stays null until process runs, and each branch of
     * process replaces it before returning.
     */
    private ASC_HashingAccessControlResponseVO m_objHashingAccessControlResponseVO;

    // create fields for log manager
    private ASC_LogManager m_objLogger = null;

    // set setter method for log manager
    public void setLogManager(ASC_LogManager a_objLogger) {
        this.m_objLogger = a_objLogger;
    }

    /**
     * Keeps the request as given; its getters are read again at each step of process, so changes
     * made to the request before process runs are seen.
     */
    public ASC_HashingAccessControlManager(ASC_HashingAccessControlRequestVO a_objHashingAccessControlRequestVO) {
        this.m_objHashingAccessControlRequestVO = a_objHashingAccessControlRequestVO;
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure: authentication, then
     * service access, then profile selection. Each later step relies on the earlier ones having
     * passed. It returns nothing; the result is read through getResponse.
     */
    public void process() {
        // New business objects are created on each call and share the manager's logger, so no
        // state carries over between process calls through them.
        ASC_SigningAccessControlBO obj_signingAccessControlBO = new ASC_SigningAccessControlBO();
        obj_signingAccessControlBO.setLogManager(m_objLogger);

        ASC_CommonBo obj_commonBO = new ASC_CommonBo();
        obj_commonBO.setLogManager(m_objLogger);

        ASC_HashingAccessControlResponseVO obj_hashingAccessControlResponseVO = null;
        String str_selectedProfileId = null;
        String str_selectedCertAlias = null;

        try {
            // Authentication counts as passed when this call returns without throwing. An
            // ASC_AccessControlException brings its own error code and message into the response.
            obj_commonBO.isAuthenticated(
                    this.m_objHashingAccessControlRequestVO.getSslClientCertificate(),
                    this.m_objHashingAccessControlRequestVO.getSigningCertificate(),
                    this.m_objHashingAccessControlRequestVO.getOriginatorId(),
                    false);

            m_objLogger.logInfo("Authentication succeeded for : " +
                    this.m_objHashingAccessControlRequestVO.getOriginatorId());
        } catch (ASC_AccessControlException ex) {
            this.m_objLogger.logInfo("Authentication failed for '" +
                    this.m_objHashingAccessControlRequestVO.getOriginatorId() + "'. " + ex.getErrorMessage());
            obj_hashingAccessControlResponseVO = new ASC_HashingAccessControlResponseVO();

            obj_hashingAccessControlResponseVO.setStatus("FAILED");
            obj_hashingAccessControlResponseVO.setErrorCode(ex.getErrorCode());
            obj_hashingAccessControlResponseVO.setMessage(ex.getErrorMessage());

            this.m_objHashingAccessControlResponseVO = obj_hashingAccessControlResponseVO;
            return;
        } catch (Exception ex) {
            this.m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41004",
                    ex.getMessage()));
            obj_hashingAccessControlResponseVO = new ASC_HashingAccessControlResponseVO();

            obj_hashingAccessControlResponseVO.setStatus("FAILED");
            obj_hashingAccessControlResponseVO.setErrorCode("41004");
            obj_hashingAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41004",
                    ex.getMessage()));

            this.m_objHashingAccessControlResponseVO = obj_hashingAccessControlResponseVO;
            return;
        }

        try {
            boolean bln_canAccessSigningService;
            // Service access is checked per originator id before any profile lookup; when it is
            // false the request fails with 41001 whatever profile was asked for.
            bln_canAccessSigningService = obj_signingAccessControlBO.isAccessToSigningServiceEnable(
                    this.m_objHashingAccessControlRequestVO.getOriginatorId());

            if (bln_canAccessSigningService) {
                // A null or empty requested profile both mean no profile was asked for and fall
                // through to the default. For example, a request with profile "" from an
                // originator whose default is "P1" ends as SUCCESS with profile "P1".
                if (this.m_objHashingAccessControlRequestVO.getSigningProfile() != null &&
                        !this.m_objHashingAccessControlRequestVO.getSigningProfile().equals("")) {

                    str_selectedProfileId = this.m_objHashingAccessControlRequestVO.getSigningProfile();

                    // A named profile is accepted only if it is one of the originator's assigned
                    // profiles; otherwise the response fails with 41039 and does not fall back to
                    // the default.
                    boolean bln_isProfileExist =
                            obj_signingAccessControlBO.isProfileExistInAssignedprofiles(this.m_objHashingAccessControlRequestVO.getOriginatorId(),
                                    str_selectedProfileId);

                    if (bln_isProfileExist) {
                        obj_hashingAccessControlResponseVO = new ASC_HashingAccessControlResponseVO();

                        obj_hashingAccessControlResponseVO.setStatus("SUCCESS");
                        // On success the response carries the originator id and the chosen
                        // profile, and its error code and message stay null.
                        obj_hashingAccessControlResponseVO.setOriginatorId(this.m_objHashingAccessControlRequestVO.getOriginatorId());
                        obj_hashingAccessControlResponseVO.setSigningProfile(str_selectedProfileId);

                        this.m_objHashingAccessControlResponseVO = obj_hashingAccessControlResponseVO;
                        return;
                    } else {
                        this.m_objLogger.logInfo("Authorisation failed for '" +
                                this.m_objHashingAccessControlRequestVO.getOriginatorId() +
                                "'. " + ASC_ErrorMessage.getFormattedMessage("41039"));
                        obj_hashingAccessControlResponseVO = new ASC_HashingAccessControlResponseVO();

                        obj_hashingAccessControlResponseVO.setStatus("FAILED");
                        obj_hashingAccessControlResponseVO.setErrorCode("41039");
                        m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41039"));
                        obj_hashingAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41039"));

                        this.m_objHashingAccessControlResponseVO = obj_hashingAccessControlResponseVO;
                        return;
                    }
                } else {
                    // A null default means the originator has no profile to use, and it fails with
                    // the same 41039 code as an unassigned requested profile.
                    str_selectedProfileId = obj_signingAccessControlBO.getDefaultSigningProfile(
                            this.m_objHashingAccessControlRequestVO.getOriginatorId());

                    if (str_selectedProfileId == null) {
                        this.m_objLogger.logInfo("Authorisation failed for '" +
                                this.m_objHashingAccessControlRequestVO.getOriginatorId() +
                                "'. " + ASC_ErrorMessage.getFormattedMessage("41039"));
                        obj_hashingAccessControlResponseVO = new ASC_HashingAccessControlResponseVO();

                        obj_hashingAccessControlResponseVO.setStatus("FAILED");
                        obj_hashingAccessControlResponseVO.setErrorCode("41039");
                        m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41039"));
                        obj_hashingAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41039"));

                        this.m_objHashingAccessControlResponseVO = obj_hashingAccessControlResponseVO;
                        return;
                    } else {
                        obj_hashingAccessControlResponseVO = new ASC_HashingAccessControlResponseVO();

                        obj_hashingAccessControlResponseVO.setStatus("SUCCESS");
                        obj_hashingAccessControlResponseVO.setOriginatorId(this.m_objHashingAccessControlRequestVO.getOriginatorId());
                        obj_hashingAccessControlResponseVO.setSigningProfile(str_selectedProfileId);

                        this.m_objHashingAccessControlResponseVO = obj_hashingAccessControlResponseVO;
                        return;
                    }
                }
            } else {
                m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41001",
                        "Authorisation failed for :" +
                                this.m_objHashingAccessControlRequestVO.getOriginatorId()));
                obj_hashingAccessControlResponseVO = new ASC_HashingAccessControlResponseVO();

                obj_hashingAccessControlResponseVO.setStatus("FAILED");
                obj_hashingAccessControlResponseVO.setErrorCode("41001");
                obj_hashingAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41001",
                        "Authorisation failed for :" +
                                this.m_objHashingAccessControlRequestVO.getOriginatorId()));

                this.m_objHashingAccessControlResponseVO = obj_hashingAccessControlResponseVO;
                return;
            }
        } catch (Exception ex) {
            this.m_objLogger.logException(ex.getMessage(), ex);
            obj_hashingAccessControlResponseVO = new ASC_HashingAccessControlResponseVO();

            obj_hashingAccessControlResponseVO.setStatus("FAILED");
            obj_hashingAccessControlResponseVO.setErrorCode("41004");
            obj_hashingAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41004",
                    ex.getMessage()));

            this.m_objHashingAccessControlResponseVO = obj_hashingAccessControlResponseVO;
            return;
        }
    }

    /**
     * Returns null if process has not run yet; the signing profile is filled only when the status
     * is SUCCESS.
     */
    public ASC_HashingAccessControlResponseVO getResponse() {
        return this.m_objHashingAccessControlResponseVO;
    }
}
