/*
 * Holds the console's XKMS service settings as bean properties and checks them before they are
 * saved. validate loads the chosen response signing certificate through an ASC_ConsoleDAO and
 * rejects it if it is outside its validity dates. It then runs the field checks in a fixed order
 * and stops at the first failure. Each failure is reported twice: as a WARNING_MESSAGE in the HTTP
 * session and as an action error on the ASC_CommonAction passed in. reset clears only some of the
 * fields, so any property it does not touch keeps its value between requests.
 */
package com.dalvovia.adss.console.xkms.svc;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.adss.console.xkms.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import iaik.x509.X509Certificate;

import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.util.Arrays;

import javax.servlet.http.HttpSession;

/**
 * Form bean whose setters receive the submitted settings, read back through the getters and
 * checked by validate.
 */
public class ASC_ManageServiceForm extends ASC_CommonForm {

    /**
     * Operation identifiers carried as plain strings; the form only stores and returns them,
     * through the method property.
     */
    public static final String m_strOperationIdUpdate = "UPDATE";
    public final static String PRELOAD = "preload";
    public static final String START_WEB_SERVICE = "startWebService";
    public static final String STOP_WEB_SERVICE = "stopWebService";
    public static final String RESTART_WEB_SERVICE = "restartWebService";

    /**
     * Names for certificate lists and certificate details kept alongside this form; nothing in
     * this class reads them.
     */
    public static final String XKMS_CERT_LIST = "xKMSCertList";
    public static final String OCSP_CERT_LIST = "ocspRequestSignCertList";
    public final static String CERT_INFO = "certInfo";

    /**
     * Setting names in which each value equals its constant name, except
     * OCSP_REQUEST_SIGNING_CERT, whose value is OCSP_REQUEST_SIGNING.
     */
    public final static String RESPONSE_SIGNING_CERT = "RESPONSE_SIGNING_CERT";
    public final static String REQUEST_SIGNATURE = "REQUEST_SIGNATURE";
    public final static String ALERT_TARGET_SYSTEM_USERS = "ALERT_TARGET_SYSTEM_USERS";
    public final static String ALERT_INTERNAL_ERROR = "ALERT_INTERNAL_ERROR";
    public final static String ALERT_ARCHIVING_PERFORMED = "ALERT_ARCHIVING_PERFORMED";
    public final static String ALERT_ARCHIVING_ERROR = "ALERT_ARCHIVING_ERROR";
    public final static String BUILD_FULL_CERTIFICATE_PATH = "BUILD_FULL_CERTIFICATE_PATH";
    public final static String BUILD_PATH_USING_REQUEST_CERTS = "BUILD_PATH_USING_REQUEST_CERTS";
    public final static String BUILD_PATH_USING_TA_CERTS = "BUILD_PATH_USING_TA_CERTS";
    public final static String NON_LOCAL_CA_USE_AIA = "NON_LOCAL_CA_USE_AIA";
    public final static String NON_LOCAL_CA_OCSP_RESPONDER = "NON_LOCAL_CA_OCSP_RESPONDER";
    public final static String NON_LOCAL_CA_ADD_OCSP_NONCE = "NON_LOCAL_CA_ADD_OCSP_NONCE";
    public final static String NON_LOCAL_CA_ADD_OCSP_SERVICE_LOCATOR = "NON_LOCAL_CA_ADD_OCSP_SERVICE_LOCATOR";
    public final static String NON_LOCAL_CA_SIGN_OCSP_REQUEST = "NON_LOCAL_CA_SIGN_OCSP_REQUEST";
    public final static String NON_LOCAL_CA_SIGN_OCSP_CERTIFICATE = "NON_LOCAL_CA_SIGN_OCSP_CERTIFICATE";
    public final static String NON_LOCAL_CA_OCSP_RESPONDER_REVOCATION = "NON_LOCAL_CA_OCSP_RESPONDER_REVOCATION";
    public final static String NON_LOCAL_CA_OCSP_RESPONDER_AUTHORIZATION = "NON_LOCAL_CA_OCSP_RESPONDER_AUTHORIZATION";
    public final static String NON_LOCAL_CA_OCSP_RESPONSE_TIMEOUT = "NON_LOCAL_CA_OCSP_RESPONSE_TIMEOUT";
    public final static String NON_LOCAL_CA_OCSP_CLOCK_TOLERANCE = "NON_LOCAL_CA_OCSP_CLOCK_TOLERANCE";
    public final static String OCSP_REQUEST_SIGNING_CERT = "OCSP_REQUEST_SIGNING";
    public static final String UPDATED_AT = "UPDATED_AT";
    public static final String UPDATED_BY = "UPDATED_BY";
    public static final String UNAUTHENTICATED_CLIENT_PROFILE = "UNAUTHENTICATED_CLIENT_PROFILE";
    public static final String RESPONSE_SIGNING_HASH_ALGORITHM = "RESPONSE_SIGNING_HASH_ALGORITHM";

    private String xkmsServiceAddress;
    private String xkmsServiceManagerStatus;
    private String method;
    private boolean buildCertificatePath;
    private boolean buildPathUsingTaCert;
    private boolean buildPathUsingSigCert;
    private boolean checkSignerRevocation;
    private String ocspResponderAddress;
    private boolean nonceExt;
    private boolean serviceLocatorExt;
    private boolean signRequest;
    private String signingCert;
    private boolean responderRevocation;
    private boolean responderRevocationAuthByCa;
    /**
     * Timeout and tolerance arrive as text and are not checked or converted in validate.
     */
    private String responseTimeout;
    private String responseTolerance;
    private boolean signedXKMS;
    private String responseSigningCertificate;
    private String unAuthenticatedClientProfile;
    private String hashAlgorithm;

    public void setXkmsServiceAddress(String xkmsServiceAddress) {
        this.xkmsServiceAddress = xkmsServiceAddress;
    }

    public String getXkmsServiceAddress() {
        return xkmsServiceAddress;
    }

    public void setXkmsServiceManagerStatus(String xkmsServiceManagerStatus) {
        this.xkmsServiceManagerStatus = xkmsServiceManagerStatus;
    }

    public String getXkmsServiceManagerStatus() {
        return xkmsServiceManagerStatus;
    }

    /**
     * Overrides the base form's accessor so that the operation id is held in this class's own
     * method field.
     */
    @Override
    public void setMethod(String operationId) {
        this.method = operationId;
    }

    public void setBuildCertificatePath(boolean buildCertificatePath) {
        this.buildCertificatePath = buildCertificatePath;
    }

    public void setBuildPathUsingTaCert(boolean buildPathUsingTaCert) {
        this.buildPathUsingTaCert = buildPathUsingTaCert;
    }

    public void setBuildPathUsingSigCert(boolean buildPathUsingSigCert) {
        this.buildPathUsingSigCert = buildPathUsingSigCert;
    }

    public void setCheckSignerRevocation(boolean checkSignerRevocation) {
        this.checkSignerRevocation = checkSignerRevocation;
    }

    public void setOcspResponderAddress(String ocspResponderAddress) {
        this.ocspResponderAddress = ocspResponderAddress;
    }

    public void setNonceExt(boolean nonceExt) {
        this.nonceExt = nonceExt;
    }

    public void setServiceLocatorExt(boolean serviceLocatorExt) {
        this.serviceLocatorExt = serviceLocatorExt;
    }

    public void setSignRequest(boolean signRequest) {
        this.signRequest = signRequest;
    }

    public void setSigningCert(String signingCert) {
        this.signingCert = signingCert;
    }

    public void setResponderRevocation(boolean responderRevocation) {
        this.responderRevocation = responderRevocation;
    }

    public void setResponderRevocationAuthByCa(boolean responderRevocationAuthByCa) {
        this.responderRevocationAuthByCa = responderRevocationAuthByCa;
    }

    public void setResponseTimeout(String responseTimeout) {
        this.responseTimeout = responseTimeout;
    }

    public void setResponseTolerance(String responseTolerance) {
        this.responseTolerance = responseTolerance;
    }

    public void setSignedXKMS(boolean signedXKMS) {
        this.signedXKMS = signedXKMS;
    }

    public void setResponseSigningCertificate(String responseSigningCertificate) {
        this.responseSigningCertificate = responseSigningCertificate;
    }

    public void setUnAuthenticatedClientProfile(String unAuthenticatedClientProfile) {
        this.unAuthenticatedClientProfile = unAuthenticatedClientProfile;
    }

    public void setHashAlgorithm(String hashAlgorithm) {
        this.hashAlgorithm = hashAlgorithm;
    }

    @Override
    public String getMethod() {
        return method;
    }

    public boolean isBuildCertificatePath() {
        return buildCertificatePath;
    }

    public boolean isBuildPathUsingTaCert() {
        return buildPathUsingTaCert;
    }

    public boolean isBuildPathUsingSigCert() {
        return buildPathUsingSigCert;
    }

    public boolean isCheckSignerRevocation() {
        return checkSignerRevocation;
    }

    public String getOcspResponderAddress() {
        return ocspResponderAddress;
    }

    public boolean isNonceExt() {
        return nonceExt;
    }

    public boolean isServiceLocatorExt() {
        return serviceLocatorExt;
    }

    public boolean isSignRequest() {
        return signRequest;
    }

    public String getSigningCert() {
        return signingCert;
    }

    public boolean isResponderRevocation() {
        return responderRevocation;
    }

    public boolean isResponderRevocationAuthByCa() {
        return responderRevocationAuthByCa;
    }

    public String getResponseTimeout() {
        return responseTimeout;
    }

    public String getResponseTolerance() {
        return responseTolerance;
    }

    public boolean isSignedXKMS() {
        return signedXKMS;
    }

    public String getResponseSigningCertificate() {
        return responseSigningCertificate;
    }

    public String getUnAuthenticatedClientProfile() {
        return unAuthenticatedClientProfile;
    }

    public String getHashAlgorithm() {
        return hashAlgorithm;
    }

    /**
     * Returns nothing; a failure shows up only as the added action error and session message, so
     * callers must check the action's errors afterwards. The allowed hash names in algo_arr are
     * matched exactly and case-sensitively, so "SHA256" passes and "sha256" fails.
     */
    public void validate(ASC_CommonAction a_objCommonAction, HttpSession session) {
        //Validations for Manage  Defaults settings for XKMS Service
        String[] algo_arr = {"SHA1", "SHA256", "SHA384", "SHA512", "RipeMD160"};
        X509Certificate obj_x509Certificate = null;
        ServiceCertificate obj_serviceCertificate = null;
        ASC_ConsoleDAO objDAO = null;
        try {
            objDAO = new ASC_ConsoleDAO();
            // The certificate is loaded and date-checked before the required and length checks
            // run. As a result, an expired certificate is reported ahead of any other problem. If
            // no certificate with that name is found, the date check is skipped and
            // isValidServiceCertificate below decides instead.
            if (getResponseSigningCertificate() != null && !(getResponseSigningCertificate().equalsIgnoreCase(""))) {
                obj_serviceCertificate = objDAO.loadServiceCertificate(getResponseSigningCertificate());
                if (obj_serviceCertificate != null) {
                    obj_x509Certificate = new X509Certificate(ASC_Util.decode(obj_serviceCertificate.getCertificate())); //The X509Certificate is a class from IAIK library used to parse certificate content.
                    // On failure, control jumps straight to the matching catch block, so none of
                    // the field checks below run.
                    obj_x509Certificate.checkValidity(); // this function will throw Expired Certificate Exception
                }
            }
            // The checks run in this order: signing certificate present, its length, hash
            // algorithm present, its length, profile length, certificate purpose, hash name
            // allowed, and profile exists. Only the first failing check is reported.
            if (ASC_Util.isNullOrEmpty(getResponseSigningCertificate())) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.scvp.svc.responsesigningcert.required");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svc.responsesigningcert.required"));
                return;
            } else if (ASC_FormValidations.validateLength(getResponseSigningCertificate(), 200)) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.scvp.svc.responsesigningcert.length");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svc.responsesigningcert.length"));
                return;
            } else if (ASC_Util.isNullOrEmpty(getHashAlgorithm())) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.scvp.svc.hashAlgo.required");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svc.hashAlgo.required"));
                return;
            } else if (ASC_FormValidations.validateLength(getHashAlgorithm(), 200)) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.scvp.svc.hashAlgo.length");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svc.hashAlgo.length"));
                return;
            } else if (ASC_FormValidations.validateLength(getUnAuthenticatedClientProfile(), 200)) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.xkms.svc.unAuthenticatedClientProfile.length");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.xkms.svc.unAuthenticatedClientProfile.length"));
                return;
            } else if (!ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.XKMS_RESPONSE_SIGNING, getResponseSigningCertificate())) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.xkms.svc.invalid.signing.cert");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.xkms.svc.invalid.signing.cert"));
                return;
            } else if (!Arrays.asList(algo_arr).contains(getHashAlgorithm())) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.xkms.svc.invalid.hashalgo");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.xkms.svc.invalid.hashalgo"));
                return;
            } else if (!"".equals(getUnAuthenticatedClientProfile())) {
                if (!ASC_Validation.isXkmsProfileExists(getUnAuthenticatedClientProfile())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.xkms.svc.invalid.xkms.profile");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.xkms.svc.invalid.xkms.profile"));
                    return;
                }
            }
        } catch (CertificateExpiredException ex) {
            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managegs.cert.expired");
            a_objCommonAction.addActionError(a_objCommonAction.getText("managegs.cert.expired"));
            return;
        } catch (CertificateNotYetValidException ex) {
            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managegs.cert.expired");
            a_objCommonAction.addActionError(a_objCommonAction.getText("managegs.cert.expired"));
            return;
        } catch (Exception ex) {
            m_objLogManager.logException("Failed to validate the XKMS service settings", ex);
            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.xkms.svc.invalid.signing.cert");
            a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.xkms.svc.invalid.signing.cert"));
            return;
        } finally {
            if (objDAO != null) {
                objDAO.clearSession();
                objDAO.closeSession();
            }
        }
    }

    /**
     * Clears only the signing certificates, client profile, service address, status and the signed
     * flag. The hash algorithm, method, OCSP settings, path-building flags, timeout and tolerance
     * keep their earlier values.
     */
    @Override
    public void reset() {
        setSigningCert(null);
        setResponseSigningCertificate(null);
        setUnAuthenticatedClientProfile(null);
        setXkmsServiceAddress(null);
        setXkmsServiceManagerStatus(null);
        setSignedXKMS(false);
    }
}
