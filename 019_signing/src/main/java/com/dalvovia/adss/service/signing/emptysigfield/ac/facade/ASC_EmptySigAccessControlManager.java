/*
 * Decides whether an originator may use the empty-signature-field service, and which empty-sig
 * profile, signing profile and certificate alias apply. process first authenticates through
 * ASC_CommonBo, then runs the access, profile-assignment and certificate checks through
 * ASC_SigningAccessControlBO. It stores exactly one response value object: either FAILED with an
 * error code and message, or SUCCESS with the selected ids. getResponse returns that object
 * afterwards. setLogManager must be called before process, because the logger starts null and
 * process uses it on every path.
 */
package com.dalvovia.adss.service.signing.emptysigfield.ac.facade;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.service.common.ac.common.ASC_CommonBo;
import com.dalvovia.adss.service.common.ac.exception.ASC_AccessControlException;
import com.dalvovia.adss.service.signing.common.ac.ASC_SigningAccessControlBO;
import com.dalvovia.adss.service.signing.emptysigfield.ac.vo.ASC_EmptySigAccessControlRequestVO;
import com.dalvovia.adss.service.signing.emptysigfield.ac.vo.ASC_EmptySigAccessControlResponseVO;
import com.dalvovia.common.api.log.ASC_LogManager;

public class ASC_EmptySigAccessControlManager {

    /**
     * Must be set through setLogManager before process runs; it is never created here.
     */
    private ASC_LogManager m_objLogger = null;
    private ASC_EmptySigAccessControlRequestVO m_objEmptySigAccessControlRequestVO = null;
    /**
     * Holds the single outcome of process; every return path in process writes it just before
     * returning.
     */
    private ASC_EmptySigAccessControlResponseVO m_objEmptySigAccessControlResponseVO = null;

    public void setLogManager(ASC_LogManager a_objLogger) {
        m_objLogger = a_objLogger;
    }

    public ASC_EmptySigAccessControlManager(ASC_EmptySigAccessControlRequestVO a_objEmptySigAccessControlRequestVO) {
        m_objEmptySigAccessControlRequestVO = a_objEmptySigAccessControlRequestVO;
    }

    public void process() {
        ASC_SigningAccessControlBO obj_signingAccessControlBO = new ASC_SigningAccessControlBO();
        obj_signingAccessControlBO.setLogManager(m_objLogger);

        ASC_CommonBo obj_commonBO = new ASC_CommonBo();
        obj_commonBO.setLogManager(m_objLogger);

        ASC_EmptySigAccessControlResponseVO obj_emptySigAccessControlResponseVO = null;
        String str_selectedProfileId = null;
        String str_selectedSigningProfileId = null;
        String str_selectedCertAlias = null;

        try {
            // Any ASC_AccessControlException keeps its own code and message in the response, while
            // any other exception is reported as 41004 with the exception text.
            obj_commonBO.isAuthenticated(m_objEmptySigAccessControlRequestVO.getSslClientCertificate()
                    , m_objEmptySigAccessControlRequestVO.getSigningCertificate(), m_objEmptySigAccessControlRequestVO.getOriginatorId(), false);
            m_objLogger.logInfo("Authentication succeeded for : " + m_objEmptySigAccessControlRequestVO.getOriginatorId());
        } catch (ASC_AccessControlException ex) {
            m_objLogger.logInfo("Authentication failed for '" + m_objEmptySigAccessControlRequestVO.getOriginatorId() + "'. " + ex.getErrorMessage());

            obj_emptySigAccessControlResponseVO = new ASC_EmptySigAccessControlResponseVO();
            obj_emptySigAccessControlResponseVO.setStatus("FAILED");
            obj_emptySigAccessControlResponseVO.setErrorCode(ex.getErrorCode());
            obj_emptySigAccessControlResponseVO.setMessage(ex.getErrorMessage());

            m_objEmptySigAccessControlResponseVO = obj_emptySigAccessControlResponseVO;
            return;
        } catch (Exception ex) {
            m_objLogger.logInfo("Authentication failed for '" + m_objEmptySigAccessControlRequestVO.getOriginatorId() + "'. "
                    + ASC_ErrorMessage.getFormattedMessage("41004", ex.getMessage()));

            obj_emptySigAccessControlResponseVO = new ASC_EmptySigAccessControlResponseVO();
            obj_emptySigAccessControlResponseVO.setStatus("FAILED");
            obj_emptySigAccessControlResponseVO.setErrorCode("41004");
            obj_emptySigAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41004", ex.getMessage()));

            m_objEmptySigAccessControlResponseVO = obj_emptySigAccessControlResponseVO;
            return;
        }

        // Everything after authentication is inside this try, so an unexpected exception during
        // authorisation also ends as a FAILED response with code 41004.
        try {
            if (obj_signingAccessControlBO.isAccessToSigningServiceEnable(m_objEmptySigAccessControlRequestVO.getOriginatorId())) {

                // An explicitly requested empty-sig profile must pass the assignment check for
                // this originator, or the request fails with 41039.
                if (m_objEmptySigAccessControlRequestVO.getEmptySigProfile() != null && !m_objEmptySigAccessControlRequestVO.getEmptySigProfile().equals("")) {
                    str_selectedProfileId = m_objEmptySigAccessControlRequestVO.getEmptySigProfile();
                    if (!obj_signingAccessControlBO.isProfileExistInAssignedprofiles(m_objEmptySigAccessControlRequestVO.getOriginatorId(), str_selectedProfileId)) {
                        m_objLogger.logInfo("Authorisation failed for '" + m_objEmptySigAccessControlRequestVO.getOriginatorId() + "'. " + ASC_ErrorMessage.getFormattedMessage("41039"));

                        obj_emptySigAccessControlResponseVO = new ASC_EmptySigAccessControlResponseVO();
                        obj_emptySigAccessControlResponseVO.setStatus("FAILED");
                        obj_emptySigAccessControlResponseVO.setErrorCode("41039");
                        m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41039"));
                        obj_emptySigAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41039"));

                        m_objEmptySigAccessControlResponseVO = obj_emptySigAccessControlResponseVO;
                        return;
                    }
                } else {
                    //1. get default profile id against originator id
                    str_selectedProfileId = obj_signingAccessControlBO.getDefaultSigningProfile(m_objEmptySigAccessControlRequestVO.getOriginatorId());
                    if (str_selectedProfileId == null) {
                        m_objLogger.logInfo("Authorisation failed for '" + m_objEmptySigAccessControlRequestVO.getOriginatorId() + "'. " + ASC_ErrorMessage.getFormattedMessage("41039"));

                        obj_emptySigAccessControlResponseVO = new ASC_EmptySigAccessControlResponseVO();
                        obj_emptySigAccessControlResponseVO.setStatus("FAILED");
                        obj_emptySigAccessControlResponseVO.setErrorCode("41039");
                        m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41039"));
                        obj_emptySigAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41039"));

                        m_objEmptySigAccessControlResponseVO = obj_emptySigAccessControlResponseVO;
                        return;
                    }
                }

                // The signing profile is optional. Example: with no empty-sig profile, signing
                // profile P1 and no alias, the default empty-sig profile is chosen, P1 must be
                // assigned, the alias comes from P1's default certificate, and then that alias
                // goes through the originator's certificate-access check.
                if (m_objEmptySigAccessControlRequestVO.getSigningProfile() != null && !m_objEmptySigAccessControlRequestVO.getSigningProfile().equals("")) {
                    //1.1. check if the profile against originator id request is assigned or not (authorisation)
                    str_selectedSigningProfileId = m_objEmptySigAccessControlRequestVO.getSigningProfile();
                    if (!obj_signingAccessControlBO.isProfileExistInAssignedprofiles(m_objEmptySigAccessControlRequestVO.getOriginatorId(), str_selectedSigningProfileId)) {
                        //if not assigned, authorisation failed; set failure response and return
                        m_objLogger.logInfo("Authorisation failed for '" + m_objEmptySigAccessControlRequestVO.getOriginatorId() + "'. " + ASC_ErrorMessage.getFormattedMessage("41039"));

                        obj_emptySigAccessControlResponseVO = new ASC_EmptySigAccessControlResponseVO();
                        obj_emptySigAccessControlResponseVO.setStatus("FAILED");
                        obj_emptySigAccessControlResponseVO.setErrorCode("41039");
                        m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41039"));
                        obj_emptySigAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41039"));

                        m_objEmptySigAccessControlResponseVO = obj_emptySigAccessControlResponseVO;
                        return;
                    }

                    // A requested alias is taken as given; it is not checked against the signing
                    // profile, only against the originator in step 3.
                    if (m_objEmptySigAccessControlRequestVO.getCertificateAlias() != null && !m_objEmptySigAccessControlRequestVO.getCertificateAlias().equals("")) {
                        str_selectedCertAlias = m_objEmptySigAccessControlRequestVO.getCertificateAlias();
                    } else {
                        //2. select certificate id against selected profile id
                        str_selectedCertAlias = obj_signingAccessControlBO.getDefaultCertificateAlias(str_selectedSigningProfileId);

                        if (str_selectedCertAlias == null || str_selectedCertAlias.equals("")) {
                            m_objLogger.logInfo("Authorisation failed for '" + m_objEmptySigAccessControlRequestVO.getOriginatorId() + "'. " + ASC_ErrorMessage.getFormattedMessage("41041"));

                            obj_emptySigAccessControlResponseVO = new ASC_EmptySigAccessControlResponseVO();
                            obj_emptySigAccessControlResponseVO.setStatus("FAILED");
                            obj_emptySigAccessControlResponseVO.setErrorCode("41041");
                            m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41041"));
                            obj_emptySigAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41041"));

                            m_objEmptySigAccessControlResponseVO = obj_emptySigAccessControlResponseVO;
                            return;
                        }
                    }

                    //3. check if the selected certificate alias is allowed to use to given request originator id
                    if (obj_signingAccessControlBO.getOriginatorSigningCertAccess(m_objEmptySigAccessControlRequestVO.getOriginatorId()).equalsIgnoreCase("ALL")) {
                        //sign using selected certificate

                        obj_emptySigAccessControlResponseVO = new ASC_EmptySigAccessControlResponseVO();
                        obj_emptySigAccessControlResponseVO.setStatus("SUCCESS");
                        obj_emptySigAccessControlResponseVO.setOriginatorId(m_objEmptySigAccessControlRequestVO.getOriginatorId());
                        obj_emptySigAccessControlResponseVO.setEmptySigProfile(str_selectedProfileId);
                        obj_emptySigAccessControlResponseVO.setSigningProfile(str_selectedSigningProfileId);
                        obj_emptySigAccessControlResponseVO.setCertificateAlias(str_selectedCertAlias);

                        m_objEmptySigAccessControlResponseVO = obj_emptySigAccessControlResponseVO;
                        return;
                    } else {
                        // Without ALL access, the alias must be assigned to the originator,
                        // otherwise the request fails with 41040.
                        boolean bln_isCertificateAliasExist = obj_signingAccessControlBO.isCertificateAliasExistInAssignedAliases(m_objEmptySigAccessControlRequestVO.getOriginatorId(), str_selectedCertAlias);
                        if (bln_isCertificateAliasExist) {
                            //sign using selected certificate

                            obj_emptySigAccessControlResponseVO = new ASC_EmptySigAccessControlResponseVO();
                            obj_emptySigAccessControlResponseVO.setStatus("SUCCESS");
                            obj_emptySigAccessControlResponseVO.setOriginatorId(m_objEmptySigAccessControlRequestVO.getOriginatorId());
                            obj_emptySigAccessControlResponseVO.setEmptySigProfile(str_selectedProfileId);
                            obj_emptySigAccessControlResponseVO.setSigningProfile(str_selectedSigningProfileId);
                            obj_emptySigAccessControlResponseVO.setCertificateAlias(str_selectedCertAlias);

                            m_objEmptySigAccessControlResponseVO = obj_emptySigAccessControlResponseVO;
                            return;
                        } else {
                            m_objLogger.logInfo("Authorisation failed for '" + m_objEmptySigAccessControlRequestVO.getOriginatorId() + "'. " + ASC_ErrorMessage.getFormattedMessage("41040"));

                            obj_emptySigAccessControlResponseVO = new ASC_EmptySigAccessControlResponseVO();
                            obj_emptySigAccessControlResponseVO.setStatus("FAILED");
                            obj_emptySigAccessControlResponseVO.setErrorCode("41040");
                            m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41040"));
                            obj_emptySigAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41040"));

                            m_objEmptySigAccessControlResponseVO = obj_emptySigAccessControlResponseVO;
                            return;
                        }
                    }
                } else {
                    // Without a signing profile the result is SUCCESS carrying only the originator
                    // and empty-sig profile; no certificate checks run and the signing profile and
                    // alias are left unset in the response.
                    m_objLogger.logDebug("Signing profile not provided in request");

                    obj_emptySigAccessControlResponseVO = new ASC_EmptySigAccessControlResponseVO();
                    obj_emptySigAccessControlResponseVO.setStatus("SUCCESS");
                    obj_emptySigAccessControlResponseVO.setOriginatorId(m_objEmptySigAccessControlRequestVO.getOriginatorId());
                    obj_emptySigAccessControlResponseVO.setEmptySigProfile(str_selectedProfileId);

                    m_objEmptySigAccessControlResponseVO = obj_emptySigAccessControlResponseVO;
                    return;
                }
            } else {
                // A disabled service gives code 41001, and the message carries the originator id.
                m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41001", "Authorisation failed for :" + m_objEmptySigAccessControlRequestVO.getOriginatorId()));

                obj_emptySigAccessControlResponseVO = new ASC_EmptySigAccessControlResponseVO();
                obj_emptySigAccessControlResponseVO.setStatus("FAILED");
                obj_emptySigAccessControlResponseVO.setErrorCode("41001");
                obj_emptySigAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41001", "Authorisation failed for :" + m_objEmptySigAccessControlRequestVO.getOriginatorId()));

                m_objEmptySigAccessControlResponseVO = obj_emptySigAccessControlResponseVO;
                return;
            }
        } catch (Exception ex) {
            m_objLogger.logException(ASC_ErrorMessage.getFormattedMessage("41004", ex.getMessage()), ex);

            obj_emptySigAccessControlResponseVO = new ASC_EmptySigAccessControlResponseVO();
            obj_emptySigAccessControlResponseVO.setStatus("FAILED");
            obj_emptySigAccessControlResponseVO.setErrorCode("41004");
            obj_emptySigAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41004", ex.getMessage()));

            m_objEmptySigAccessControlResponseVO = obj_emptySigAccessControlResponseVO;
            return;
        }
    }

    /**
     * Returns null until process has run; after process it always holds either a SUCCESS or a
     * FAILED response.
     */
    public ASC_EmptySigAccessControlResponseVO getResponse() {
        return m_objEmptySigAccessControlResponseVO;
    }
}
