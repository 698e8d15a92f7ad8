/*
 * Decides whether an XKMS request may proceed and under which profile, storing the verdict as a
 * response object that getResponse returns after process has run. process first fills in a missing
 * originator id from the SSL client certificate, or else from the signing certificate, via
 * ASC_CommonBo. It then authenticates the originator, passes the authenticated relying party to
 * ASC_XkmsAccessControlBO, and checks service access and the requested or default profile. A
 * request left with a null originator id falls back to the configured unauthenticated-client
 * profile. Each return path stores a response with status SUCCESS or FAILED, plus an error code on
 * failure.
 */
package com.dalvovia.adss.service.xkms.ac.facade;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.service.common.ac.common.ASC_CommonBo;
import com.dalvovia.adss.service.common.ac.exception.ASC_AccessControlException;
import com.dalvovia.adss.service.xkms.ac.bo.ASC_XkmsAccessControlBO;
import com.dalvovia.adss.service.xkms.ac.vo.ASC_XkmsAccessControlRequestVO;
import com.dalvovia.adss.service.xkms.ac.vo.ASC_XkmsAccessControlResponseVO;
import com.dalvovia.adss.service.xkms.bootstrap.ASC_XkmsBootStrap;
import com.dalvovia.common.api.log.ASC_LogManager;

public class ASC_XkmsAccessControlManager {

    private ASC_XkmsAccessControlRequestVO m_objXkmsAccessControlRequestVO = null;
    /**
     * Written by process on every return path; stays null until process has run.
     */
    private ASC_XkmsAccessControlResponseVO m_objXkmsAccessControlResponseVO = null;
    private ASC_LogManager m_objLogger = null;

    public void setLogManager(ASC_LogManager a_objLogger) {
        this.m_objLogger = a_objLogger;
    }

    /**
     * The request is kept by reference, and process writes a resolved originator id back into it.
     */
    public ASC_XkmsAccessControlManager(ASC_XkmsAccessControlRequestVO a_objOcspAccessControlRequest) {
        this.m_objXkmsAccessControlRequestVO = a_objOcspAccessControlRequest;
    }

    public void process() {

        // Both business objects share the logger, which must be set before process runs because
        // every branch logs through it.
        ASC_CommonBo obj_commonBO = new ASC_CommonBo();
        obj_commonBO.setLogManager(m_objLogger);
        ASC_XkmsAccessControlBO obj_xkmsAccessControlBO = new ASC_XkmsAccessControlBO();
        obj_xkmsAccessControlBO.setLogManager(m_objLogger);
        ASC_XkmsAccessControlResponseVO obj_xkmsAccessControlResponseVO = null;

        // A null or empty id triggers certificate lookup; the SSL certificate takes precedence, so
        // the signing certificate is consulted only when no SSL certificate is present.
        if (m_objXkmsAccessControlRequestVO.getOriginatorId() == null || m_objXkmsAccessControlRequestVO.getOriginatorId().equals("")) {
            // Find originator id using SSL client certificate for live
            // deployment service model
            if (m_objXkmsAccessControlRequestVO.getSslClientCertificate() != null) {
                String strOriginatorID = null;
                try {
                    // A lookup failure is signalled by ASC_AccessControlException, whose error
                    // code is copied into the response, while a plain null result is handled
                    // separately below with code 46027.
                    strOriginatorID = obj_commonBO.getRegisteredClientForSslLive(m_objXkmsAccessControlRequestVO.getSslClientCertificate());
                } catch (ASC_AccessControlException ex) {
                    m_objLogger.logException("Authentication failed. Originator Id not found against SSL client certificate", ex);

                    obj_xkmsAccessControlResponseVO = new ASC_XkmsAccessControlResponseVO();
                    obj_xkmsAccessControlResponseVO.setStatus("FAILED");
                    obj_xkmsAccessControlResponseVO.setErrorCode(ex.getErrorCode());
                    obj_xkmsAccessControlResponseVO.setMessage("Authentication failed. Originator Id not found against SSL client certificate");
                    this.m_objXkmsAccessControlResponseVO = obj_xkmsAccessControlResponseVO;
                    return;
                }
                if (strOriginatorID == null) {
                    m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("46027"));

                    obj_xkmsAccessControlResponseVO = new ASC_XkmsAccessControlResponseVO();
                    obj_xkmsAccessControlResponseVO.setStatus("FAILED");
                    obj_xkmsAccessControlResponseVO.setErrorCode("46027");
                    obj_xkmsAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("46027"));
                    this.m_objXkmsAccessControlResponseVO = obj_xkmsAccessControlResponseVO;
                    return;
                } else {
                    // Writing the id back into the request makes the authentication and
                    // authorisation steps below use the id derived from the certificate.
                    m_objXkmsAccessControlRequestVO.setOriginatorId(strOriginatorID);
                }
            } // Find originator id using request signing certificate for live
            // deployment service model
            else if (m_objXkmsAccessControlRequestVO.getSigningCertificate() != null)
            {
                String strOriginatorID = null;
                try {
                    // Same pattern as the SSL branch, but with code 46028 for a null result.
                    strOriginatorID = obj_commonBO.getRegisteredClientForSigningCertLive(m_objXkmsAccessControlRequestVO.getSigningCertificate());
                } catch (ASC_AccessControlException ex) {
                    m_objLogger.logException("Authentication failed. Originator Id not found against request signing certificate", ex);

                    obj_xkmsAccessControlResponseVO = new ASC_XkmsAccessControlResponseVO();
                    obj_xkmsAccessControlResponseVO.setStatus("FAILED");
                    obj_xkmsAccessControlResponseVO.setErrorCode(ex.getErrorCode());
                    obj_xkmsAccessControlResponseVO.setMessage("Authentication failed. Originator Id not found against request signing certificate");
                    this.m_objXkmsAccessControlResponseVO = obj_xkmsAccessControlResponseVO;
                    return;
                }
                if (strOriginatorID == null) {
                    m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("46028"));

                    obj_xkmsAccessControlResponseVO = new ASC_XkmsAccessControlResponseVO();
                    obj_xkmsAccessControlResponseVO.setStatus("FAILED");
                    obj_xkmsAccessControlResponseVO.setErrorCode("46028");
                    obj_xkmsAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("46028"));
                    this.m_objXkmsAccessControlResponseVO = obj_xkmsAccessControlResponseVO;
                    return;
                } else {
                    m_objXkmsAccessControlRequestVO.setOriginatorId(strOriginatorID);
                }
            }
        }

        // The id is null here only when none was supplied and neither certificate is present; an
        // empty id with no certificates is not null, so it goes through authentication rather than
        // the unauthenticated branch.
        if (m_objXkmsAccessControlRequestVO.getOriginatorId() != null) {
            try {
                // Failure is reported by throwing, so reaching the next line means the originator
                // passed; both certificates are passed even when one is null, and the last
                // argument is false.
                obj_commonBO.isAuthenticated(m_objXkmsAccessControlRequestVO.getSslClientCertificate(), m_objXkmsAccessControlRequestVO.getSigningCertificate(), m_objXkmsAccessControlRequestVO.getOriginatorId(),
                        false);
                m_objLogger.logDebug("Authentication succeeded for : " + m_objXkmsAccessControlRequestVO.getOriginatorId());
                // Handing over the relying party buffered during authentication must happen before
                // the access checks, because the XKMS business object reads only that buffered
                // record.
                obj_xkmsAccessControlBO.setBufferedRelyingParty(obj_commonBO.getBufferedRelyingParty());
            } catch (ASC_AccessControlException ex) {
                m_objLogger.logInfo("Authentication failed for '" + m_objXkmsAccessControlRequestVO.getOriginatorId() + "', " + ASC_ErrorMessage.getFormattedMessage(ex.getErrorCode()));

                obj_xkmsAccessControlResponseVO = new ASC_XkmsAccessControlResponseVO();
                obj_xkmsAccessControlResponseVO.setStatus("FAILED");
                obj_xkmsAccessControlResponseVO.setErrorCode(ex.getErrorCode());
                // The response message is built from the exception's own error code, so the caller
                // sees the specific authentication reason.
                obj_xkmsAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage(ex.getErrorCode(), ex));
                this.m_objXkmsAccessControlResponseVO = obj_xkmsAccessControlResponseVO;
                return;
            } catch (Exception ex) {
                m_objLogger.logException(ASC_ErrorMessage.getFormattedMessage("46010"), ex);

                obj_xkmsAccessControlResponseVO = new ASC_XkmsAccessControlResponseVO();
                obj_xkmsAccessControlResponseVO.setStatus("FAILED");
                obj_xkmsAccessControlResponseVO.setErrorCode("46010");
                obj_xkmsAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("46010", ex));
                this.m_objXkmsAccessControlResponseVO = obj_xkmsAccessControlResponseVO;
                return;

            }
            try {
                // Access is granted only when the buffered party matches this originator and has
                // XKMS enabled; otherwise the else branch answers with 46025.
                if (obj_xkmsAccessControlBO.isAccessToXkmsServiceEnable(m_objXkmsAccessControlRequestVO.getOriginatorId())) {
                    String str_selectedProfileId = null;
                    // Resolve profile ID
                    if (m_objXkmsAccessControlRequestVO.getXkmsProfile() != null && !m_objXkmsAccessControlRequestVO.getXkmsProfile().equals("")) {
                        str_selectedProfileId = m_objXkmsAccessControlRequestVO.getXkmsProfile();
                        // Check if XKMS PROFILE exist in assigned profile or
                        // not
                        if (!obj_xkmsAccessControlBO.isXkmsProfileExistInAssignedprofiles(m_objXkmsAccessControlRequestVO.getOriginatorId(), str_selectedProfileId)) {
                            m_objLogger.logInfo("Authorisation failed for '" + m_objXkmsAccessControlRequestVO.getOriginatorId() + "', " + ASC_ErrorMessage.getFormattedMessage("46026"));

                            obj_xkmsAccessControlResponseVO = new ASC_XkmsAccessControlResponseVO();
                            obj_xkmsAccessControlResponseVO.setStatus("FAILED");
                            obj_xkmsAccessControlResponseVO.setErrorCode("46026");
                            obj_xkmsAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("46026"));
                            this.m_objXkmsAccessControlResponseVO = obj_xkmsAccessControlResponseVO;
                            return;
                        }
                        if (!obj_xkmsAccessControlBO.isXkmsProfileActive(str_selectedProfileId)) {
                            m_objLogger.logInfo("Authorisation failed for '" + m_objXkmsAccessControlRequestVO.getOriginatorId() + "', " + ASC_ErrorMessage.getFormattedMessage("46032"));

                            obj_xkmsAccessControlResponseVO = new ASC_XkmsAccessControlResponseVO();
                            obj_xkmsAccessControlResponseVO.setStatus("FAILED");
                            obj_xkmsAccessControlResponseVO.setErrorCode("46032");
                            obj_xkmsAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("46032"));
                            this.m_objXkmsAccessControlResponseVO = obj_xkmsAccessControlResponseVO;
                            return;
                        }
                    } else {
                        // get default profile ID
                        str_selectedProfileId = obj_xkmsAccessControlBO.getDefaultXkmsProfile(m_objXkmsAccessControlRequestVO.getOriginatorId());
                        if (str_selectedProfileId == null) {
                            m_objLogger.logInfo("Authorisation failed for '" + m_objXkmsAccessControlRequestVO.getOriginatorId() + "', " + ASC_ErrorMessage.getFormattedMessage("46026"));

                            obj_xkmsAccessControlResponseVO = new ASC_XkmsAccessControlResponseVO();
                            obj_xkmsAccessControlResponseVO.setStatus("FAILED");
                            obj_xkmsAccessControlResponseVO.setErrorCode("46026");
                            obj_xkmsAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("46026"));
                            this.m_objXkmsAccessControlResponseVO = obj_xkmsAccessControlResponseVO;
                            return;
                        }
                    }
                    m_objLogger.logDebug("Authorisation succeeded for : " + m_objXkmsAccessControlRequestVO.getOriginatorId());

                    // On success, the response carries the resolved originator id and the chosen
                    // profile, for example the requested profile or the originator's default.
                    obj_xkmsAccessControlResponseVO = new ASC_XkmsAccessControlResponseVO();
                    obj_xkmsAccessControlResponseVO.setStatus("SUCCESS");
                    obj_xkmsAccessControlResponseVO.setOriginatorId(m_objXkmsAccessControlRequestVO.getOriginatorId());
                    obj_xkmsAccessControlResponseVO.setXkmsProfile(str_selectedProfileId);
                    this.m_objXkmsAccessControlResponseVO = obj_xkmsAccessControlResponseVO;
                    return;
                } else {
                    m_objLogger.logInfo("Authorisation failed for '" + m_objXkmsAccessControlRequestVO.getOriginatorId() + "', " + ASC_ErrorMessage.getFormattedMessage("46025"));

                    obj_xkmsAccessControlResponseVO = new ASC_XkmsAccessControlResponseVO();
                    obj_xkmsAccessControlResponseVO.setStatus("FAILED");
                    obj_xkmsAccessControlResponseVO.setErrorCode("46025");
                    obj_xkmsAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("46025"));
                    this.m_objXkmsAccessControlResponseVO = obj_xkmsAccessControlResponseVO;
                    return;
                }
            } catch (Exception ex) {
                m_objLogger.logException(ASC_ErrorMessage.getFormattedMessage("46010"), ex);

                obj_xkmsAccessControlResponseVO = new ASC_XkmsAccessControlResponseVO();
                obj_xkmsAccessControlResponseVO.setStatus("FAILED");
                obj_xkmsAccessControlResponseVO.setErrorCode("46010");
                obj_xkmsAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("46010", ex));
                this.m_objXkmsAccessControlResponseVO = obj_xkmsAccessControlResponseVO;
                return;
            }
        } else {
            // Handling for unauthenticated client
            String str_unauthenticatedClientProfile = ASC_XkmsBootStrap.getXkmsServiceSetting("UNAUTHENTICATED_CLIENT_PROFILE");
            if (str_unauthenticatedClientProfile != null) {
                m_objLogger.logInfo("Unauthenticated client profile : " + str_unauthenticatedClientProfile);

                obj_xkmsAccessControlResponseVO = new ASC_XkmsAccessControlResponseVO();
                obj_xkmsAccessControlResponseVO.setStatus("SUCCESS");
                obj_xkmsAccessControlResponseVO.setXkmsProfile(str_unauthenticatedClientProfile);
                this.m_objXkmsAccessControlResponseVO = obj_xkmsAccessControlResponseVO;
                return;
            } else {
                // Without a configured profile, an unauthenticated request is refused with code
                // 46031.
                obj_xkmsAccessControlResponseVO = new ASC_XkmsAccessControlResponseVO();
                obj_xkmsAccessControlResponseVO.setStatus("FAILED");
                obj_xkmsAccessControlResponseVO.setErrorCode("46031");
                obj_xkmsAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("46031"));

                m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("46031"));

                this.m_objXkmsAccessControlResponseVO = obj_xkmsAccessControlResponseVO;
                return;
            }
        }
    }

    /**
     * Returns null if process has not been called yet.
     */
    public ASC_XkmsAccessControlResponseVO getResponse() {
        return m_objXkmsAccessControlResponseVO;
    }
}
