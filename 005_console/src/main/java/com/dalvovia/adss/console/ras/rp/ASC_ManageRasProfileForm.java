/*
 * Holds the console form state for creating, editing, listing and searching RAS profiles, and
 * validates it before an action saves it. An action fills the fields through the setters, then
 * calls validate, which reports each failed rule as both a session warning message and an action
 * error. Choosing a SAML signing certificate file reads its bytes at once, and validate later
 * parses those bytes as an X.509 certificate. The three authentication flags are packed into a
 * string such as "[BASIC:SAML]" by getAuthType and unpacked by setAuthType. reset clears the
 * profile fields only for some methods, but always clears the search fields and sort settings.
 */
package com.dalvovia.adss.console.ras.rp;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import iaik.x509.X509Certificate;

import java.io.File;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.util.StringJoiner;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;

/**
 * Form bean shared by the RAS profile actions; the static string constants are the request
 * parameter names, action names and request attribute keys those actions and views use.
 */
public class ASC_ManageRasProfileForm extends ASC_CommonForm {

    //**********************************************************************
    //*********************** Module, Sub-Module and Menus *****************
    //**********************************************************************
    public static final String MODULE_ID = "ADSS.Module.RAS_SERVICE";
    public static final String SUB_MODULE_ID = "ADSS.SubModule.RAS_SERVICE.RAS_PROFILES";
    public static final String PROFILE_TYPE = "profileType";

    //**********************************************************************
    //*********************** Menus ****************************************
    //**********************************************************************
    public static final String RAS_PROFILES_LIST = "rasProfilesList";

    //**********************************************************************
    //*********************** Actions **************************************
    //**********************************************************************
    public static final String MOVE_TO_LIST = "moveToList";
    public static final String LIST = "list";
    public static final String INSERT = "insert";
    public static final String INIT_INSERT = "initInsert";
    public static final String DELETE = "delete";
    public static final String UPDATE = "update";
    public static final String LOAD = "load";
    public static final String SEARCH = "search";
    public static final String INIT_SEARCH = "initSearch";

    //**********************************************************************
    //*********************** Request Context Objects **********************
    //**********************************************************************
    public static final String LIST_CRYPTO_PROFILE = "cryptoProfileList";
    public static final String DEFAULT_CRYPTO_PROFILE = "DEFAULT_CRYPTO_PROFILE";
    public static final String LIST_KEY_TYPE = "keyTypeList";
    public static final String LIST_KEY_SIZE = "keySizeList";
    public static final String LIST_SIGNATURE_PADDING_SCHEME = "sigPaddingSchemeList";
    public static final String LIST_HASING_ALGORITHM = "hashingAlgoList";

    public static final String SAM_PROFILE_ID = "SAM_PROFILE_ID";
    public static final String SAM_SERVICE_ADDRESSES = "SAM_SERVICE_ADDRESSES";
    public static final String ORIGINATOR_ID = "ORIGINATOR_ID";
    public static final String USE_SSL_AUTH = "USE_SSL_AUTH";
    public static final String CA_SSL_CLIENT_CERT = "CA_SSL_CLIENT_CERT";
    public static final String SAML_USER_ID_LOCATION = "SAML_USER_ID_LOCATION";
    public static final String SUBJECT_ID = "SUBJECT_ID";
    public static final String SAML_ATTRIBUTE_NAME = "SAML_ATTRIBUTE_NAME";
    public static final String BASIC_AUTH_TYPE = "BASIC";
    public static final String OAUTH2_AUTH_TYPE = "OAUTH2";
    public static final String SAML_AUTH_TYPE = "SAML";
    public static final String MOBILE_USER_AUTHENTICATION_METHOD = "MOBILE_USER_AUTHENTICATION_METHOD";
    public static final String SMS_OTP = "SMS_OTP";
    public static final String EMAIL_OTP = "EMAIL_OTP";
    public static final String CREDENTIALS_AUTHORISATION_MODE = "CREDENTIALS_AUTHORISATION_MODE";

    {
        m_strModule = MODULE_ID;
        m_strSubModule = SUB_MODULE_ID;
    }

    /**
     * Column widths used as the length limits in validate; CLIENT_ID_DB_LENGTH also bounds the
     * originator id and the SAML attribute name.
     */
    public static final Integer PROFILE_ID_DB_LENGTH = 50;
    public static final Integer PROFILE_NAME_DB_LENGTH = 100;
    public static final Integer DESCRIPTION_DB_LENGTH = 500;
    public static final Integer SAM_PROFILE_DB_LENGTH = 500;
    public static final Integer CLIENT_ID_DB_LENGTH = 500;
    private String method;
    private String serviceURL;
    private String status;
    private String rasProfileID = null;
    private String rasProfileName = null;
    private String description = null;
    /**
     * One entry per SAM service address; validate needs at least one and checks each trimmed entry
     * as a URL.
     */
    private String[] samServiceAddresses;
    private String samProfile;
    private boolean communicateOverSSL;
    private String sslCertificate;
    private String originatorId;
    private boolean basicAuthType;
    private boolean samlAuthType;
    private boolean OAuth2AuthType;
    private File samlSigningCert;
    private String samlSigningCertFileName;
    /**
     * Raw contents of the chosen SAML signing certificate file, filled by setSamlSigningCert and
     * set to null by validate when the certificate cannot be used.
     */
    private byte[] samlSigningCertBytes;
    /**
     * Expected to hold one of the ASC_UserAuthenticationEnum names, SUBJECT_ID or
     * SAML_ATTRIBUTE_NAME.
     */
    private String samlUserIdLoc;
    private String samlAttributeName;
    private String searchStatus;
    private String searchRasProfileID = null;
    private String searchRasProfileName = null;
    /**
     * Expected to hold an ASC_CredentialsAuthorisationEnum name; reset sets it to IMPLICIT.
     */
    private String credentialsAuthSettings;
    /**
     * Expected to hold an ASC_MobileAuthenticationEnum name; when it is OTP, smsOTP or emailOTP
     * must also be set.
     */
    private String mobileUserAuthMethod;
    private boolean smsOTP;
    private boolean emailOTP;

    ASC_LogManager m_logger = new ASC_LogManager(this.getClass());

    public ASC_ManageRasProfileForm() {
    }

    public String getCredentialsAuthSettings() {
        return credentialsAuthSettings;
    }

    public void setCredentialsAuthSettings(String credentialsAuthSettings) {
        this.credentialsAuthSettings = credentialsAuthSettings;
    }

    public String getMobileUserAuthMethod() {
        return mobileUserAuthMethod;
    }

    public void setMobileUserAuthMethod(String mobileAuthType) {
        this.mobileUserAuthMethod = mobileAuthType;
    }

    public boolean isSmsOTP() {
        return smsOTP;
    }

    public void setSmsOTP(boolean smsOTP) {
        this.smsOTP = smsOTP;
    }

    public boolean isEmailOTP() {
        return emailOTP;
    }

    public void setEmailOTP(boolean emailOTP) {
        this.emailOTP = emailOTP;
    }

    public boolean isCommunicateOverSSL() {
        return communicateOverSSL;
    }

    public void setCommunicateOverSSL(boolean communicateOverSSL) {
        this.communicateOverSSL = communicateOverSSL;
    }

    public String getSslCertificate() {
        return sslCertificate;
    }

    public void setSslCertificate(String sslCertificate) {
        this.sslCertificate = sslCertificate;
    }

    public String getOriginatorId() {
        return originatorId;
    }

    public void setOriginatorId(String originatorId) {
        this.originatorId = originatorId;
    }

    public String getSamProfile() {
        return samProfile;
    }

    public void setSamProfile(String samProfile) {
        this.samProfile = samProfile;
    }

    public String[] getSamServiceAddresses() {
        return samServiceAddresses;
    }

    public void setSamServiceAddresses(String[] samServiceAddresses) {
        this.samServiceAddresses = samServiceAddresses;
    }

    @Override
    public String getServiceURL() {
        return serviceURL;
    }

    @Override
    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isBasicAuthType() {
        return basicAuthType;
    }

    public void setBasicAuthType(boolean basicAuthType) {
        this.basicAuthType = basicAuthType;
    }

    public boolean isSamlAuthType() {
        return samlAuthType;
    }

    public void setSamlAuthType(boolean samlAuthType) {
        this.samlAuthType = samlAuthType;
    }

    public File getSamlSigningCert() {
        return samlSigningCert;
    }

    /**
     * Reads the whole file into samlSigningCertBytes as soon as a file is given, so the bytes are
     * ready for validate. Any read failure is rethrown unchecked. Passing null skips the read, so
     * samlSigningCertBytes keeps whatever value it already had.
     */
    public void setSamlSigningCert(File samlSigningCert) {
        if (samlSigningCert != null) {
            try {
                samlSigningCertBytes = ASC_Util.readFile(samlSigningCert);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }

        this.samlSigningCert = samlSigningCert;
    }

    public String getSamlUserIdLoc() {
        return samlUserIdLoc;
    }

    public void setSamlUserIdLoc(String samlUserIdLoc) {
        this.samlUserIdLoc = samlUserIdLoc;
    }

    public String getSamlAttributeName() {
        return samlAttributeName;
    }

    public void setSamlAttributeName(String samlAttributeName) {
        this.samlAttributeName = samlAttributeName;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public void setMethod(String method) {
        this.method = method;
    }

    public String getRasProfileID() {
        return rasProfileID;
    }

    public void setRasProfileID(String samProfileID) {
        this.rasProfileID = samProfileID;
    }

    public String getRasProfileName() {
        return rasProfileName;
    }

    public void setRasProfileName(String rasProfileName) {
        this.rasProfileName = rasProfileName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSearchStatus() {
        return searchStatus;
    }

    public void setSearchStatus(String searchStatus) {
        this.searchStatus = searchStatus;
    }

    public String getSearchRasProfileID() {
        return searchRasProfileID;
    }

    public void setSearchRasProfileID(String searchRasProfileID) {
        this.searchRasProfileID = searchRasProfileID;
    }

    public String getSamlSigningCertFileName() {
        return samlSigningCertFileName;
    }

    public void setSamlSigningCertFileName(String samlSigningCertFileName) {
        this.samlSigningCertFileName = samlSigningCertFileName;
    }

    public String getSearchRasProfileName() {
        return searchRasProfileName;
    }

    public void setSearchRasProfileName(String searchRasProfileName) {
        this.searchRasProfileName = searchRasProfileName;
    }

    public byte[] getSamlSigningCertBytes() {
        return samlSigningCertBytes;
    }

    public void setSamlSigningCertBytes(byte[] samlSigningCertBytes) {
        this.samlSigningCertBytes = samlSigningCertBytes;
    }

    public boolean isOAuth2AuthType() {
        return OAuth2AuthType;
    }

    /**
     * Writes the capitalised OAuth2AuthType field, which isOAuth2AuthType returns.
     */
    public void setOAuth2AuthType(boolean oAuth2AuthType) {
        OAuth2AuthType = oAuth2AuthType;
    }

    /**
     * Clears submitted state before new request values are bound. The profile fields are cleared
     * only when the method is list, insert, load or update (in any case), so other methods keep
     * them.
     */
    @Override
    public void reset() {
        setFetchDirection("");
        if (getMethod() != null && ("list".equalsIgnoreCase(getMethod()) || "insert".equalsIgnoreCase(getMethod())
                || "load".equalsIgnoreCase(getMethod()) || "update".equalsIgnoreCase(getMethod()))) {
            setStatus(null);
            setRasProfileID(null);
            setRasProfileName(null);
            setDescription(null);
            setSamServiceAddresses(null);
            setSamProfile(null);
            setOriginatorId(null);
            setCommunicateOverSSL(false);
            setSslCertificate(null);
            setBasicAuthType(false);
            setSamlAuthType(false);
            setOAuth2AuthType(false);
            setSamlAttributeName(null);
            setSamlSigningCert(null);
            setSamlUserIdLoc(null);
            // These two defaults are valid enum names, so a reset form passes
            // isValidSettingsForMobileApp and isValidCredentialsAuth unless the request changes
            // them.
            setMobileUserAuthMethod("OTP");
            setSmsOTP(false);
            setEmailOTP(false);
            setCredentialsAuthSettings("IMPLICIT");
        }
        // Search filters and the sort order are reset for every method. The default order is
        // newest first by the profile's creation time.
        setSortedColumn("rp.createdAt");
        setSortedOrder("desc");
        setSearchStatus(null);
        setSearchRasProfileID(null);
        setSearchRasProfileName(null);
    }

    /**
     * Checks the form and reports each failure twice: once as a WARNING_MESSAGE key on the session
     * and once as an action error. The injection check and the certificate check always run. After
     * them, only the first failing rule in the status-and-field chain is reported, so fixing one
     * error can reveal the next on the following submit.
     */
    public void validate(ASC_CommonAction a_objCommonAction, HttpSession session) throws Exception {
        new ASC_Validation();
        validateInjection(a_objCommonAction, new String[]{rasProfileID});
        // Certificate parsing runs only when SAML is enabled and a file with a non-empty path was
        // chosen. A failure here does not stop the field checks below, so one submit can report a
        // certificate error and a field error together.
        if (isSamlAuthType() && getSamlSigningCert() != null && !StringUtils.isEmpty(getSamlSigningCert().toString())) {
            try {
                X509Certificate obj_certificate = new X509Certificate(samlSigningCertBytes);
                try {
                    // CertificateExpiredException and CertificateNotYetValidException are
                    // subclasses of CertificateException, so this inner catch must handle them
                    // first to give the "expired" message instead of the "invalid" one.
                    obj_certificate.checkValidity();
                } catch (CertificateExpiredException | CertificateNotYetValidException exp) {
                    m_logger.logException("Expired Certificate Selected", exp);
                    // Drops the rejected certificate bytes so they cannot be stored with the
                    // profile.
                    samlSigningCertBytes = null;
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managegs.cert.expired");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("managegs.cert.expired"));
                }
            } catch (CertificateException ex) {
                m_logger.logException("Invalid Certificate Selected", ex);
                samlSigningCertBytes = null;
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ras.certificate.invalid");
                a_objCommonAction.addActionError(a_objCommonAction.getText("ras.certificate.invalid"));
            }
        }

        // An invalid status stops every field check after it. Only a valid status lets the
        // required and length rules run.
        if (!ASC_Validation.isValidProfileStatus(status)) {
            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ras.profile.status.validate");
            a_objCommonAction.addActionError(a_objCommonAction.getText("ras.profile.status.validate"));
        } else {
            if (ASC_Util.isNullOrEmpty(getRasProfileID())) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ras.profile.id.required");
                a_objCommonAction.addActionError(a_objCommonAction.getText("ras.profile.id.required"));
            } else if (ASC_FormValidations.validateLength(getRasProfileID(), PROFILE_ID_DB_LENGTH)) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ras.profile.id.length.validate");
                a_objCommonAction.addActionError(a_objCommonAction.getText("ras.profile.id.length.validate"));
            } else if (ASC_Util.isNullOrEmpty(getRasProfileName())) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ras.profile.name.required");
                a_objCommonAction.addActionError(a_objCommonAction.getText("ras.profile.name.required"));
            } else if (ASC_FormValidations.validateLength(getRasProfileName(), PROFILE_NAME_DB_LENGTH)) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ras.profile.name.length.validate");
                a_objCommonAction.addActionError(a_objCommonAction.getText("ras.profile.name.length.validate"));
            } else if (!ASC_Util.isNullOrEmpty(getDescription()) && ASC_FormValidations.validateLength(getDescription(), DESCRIPTION_DB_LENGTH)) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ras.profile.description.length.validate");
                a_objCommonAction.addActionError(a_objCommonAction.getText("ras.profile.description.length.validate"));
            } else if (samServiceAddresses == null || samServiceAddresses.length == 0) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ras.profile.samserviceaddress.format");
                a_objCommonAction.addActionError(a_objCommonAction.getText("ras.profile.samserviceaddress.format"));
            } else {
                // Each address is trimmed before the URL check. The first bad address ends
                // validation at once, so the rules after this loop are not checked in that submit.
                for (String samServiceAddresse : samServiceAddresses) {
                    if (!ASC_FormValidations.validateUrl(samServiceAddresse.trim())) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ras.profile.samserviceaddress.format");
                        a_objCommonAction.addActionError(a_objCommonAction.getText("ras.profile.samserviceaddress.format"));
                        return;
                    }
                }

                if (ASC_FormValidations.validateLength(getSamProfile(), SAM_PROFILE_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ras.profile.samprofile.length.validate");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("ras.profile.samprofile.length.validate"));
                } else if (ASC_Util.isNullOrEmpty(getOriginatorId()) || ASC_FormValidations.validateLength(getOriginatorId(), CLIENT_ID_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ras.profile.clientid.length.validate");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("ras.profile.clientid.length.validate"));
                } else if (getMethod().equalsIgnoreCase("insert") && samlAuthType && samlSigningCert == null) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ras.saml.cerificate.required");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("ras.saml.cerificate.required"));
                } else if (samlUserIdLoc != null && samlUserIdLoc.equals(SAML_ATTRIBUTE_NAME) && ASC_Util.isNullOrEmpty(samlAttributeName.trim())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ras.saml.attr.required");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("ras.saml.attr.required"));
                } else if (samlUserIdLoc != null && samlUserIdLoc.equals(SAML_ATTRIBUTE_NAME) && ASC_FormValidations.validateLength(samlAttributeName.trim(), CLIENT_ID_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ras.saml.attr.length");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("ras.saml.attr.length"));
                } else if (communicateOverSSL && !ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION, sslCertificate)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.common.tls.client.invalid");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.common.tls.client.invalid"));
                } else if (ASC_Util.isNullOrEmpty(getMobileUserAuthMethod())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ras.profile.mobile.auth.required");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("ras.profile.mobile.auth.required"));
                } else if (getMobileUserAuthMethod().equalsIgnoreCase("OTP") && !isSmsOTP() && !isEmailOTP()) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ras.profile.otp.type.required");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("ras.profile.otp.type.required"));
                } else if (samlAuthType && !isValidSettingsForBusinessApp()) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ras.profile.user.auth.type.invalid");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("ras.profile.user.auth.type.invalid"));
                } else if (!isValidCredentialsAuth()) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ras.profile.credentials.auth.type.invalid");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("ras.profile.credentials.auth.type.invalid"));
                } else if (!isValidSettingsForMobileApp()) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ras.profile.mobile.auth.type.invalid");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("ras.profile.mobile.auth.type.invalid"));
                }
            }
        }
    }

    /**
     * Returns true only when credentialsAuthSettings is exactly IMPLICIT or
     * OAUTH_AUTHORISATION_CODE. Enum.valueOf is case-sensitive and throws on an unknown or null
     * name, and the catch turns either exception into false.
     */
    public boolean isValidCredentialsAuth() {
        boolean validCredentialAuth = false;
        try {
            ASC_CredentialsAuthorisationEnum.valueOf(getCredentialsAuthSettings());
            validCredentialAuth = true;
        } catch (Exception e) {
            validCredentialAuth = false;
        }
        return validCredentialAuth;
    }

    /**
     * Returns true only when the mobile method is exactly OTP, QR_CODE or NO_AUTHENTICATION.
     * Because valueOf is case-sensitive, "otp" passes the equalsIgnoreCase OTP check in validate
     * but is rejected here.
     */
    public boolean isValidSettingsForMobileApp() {
        boolean valid = false;
        try {
            ASC_MobileAuthenticationEnum.valueOf(getMobileUserAuthMethod());
            valid = true;
        } catch (Exception e) {
            valid = false;
        }
        return valid;
    }

    /**
     * Returns true only when samlUserIdLoc is exactly SUBJECT_ID or SAML_ATTRIBUTE_NAME. A null or
     * any other value makes valueOf throw, which gives false.
     */
    public boolean isValidSettingsForBusinessApp() {
        boolean valid = false;
        try {
            ASC_UserAuthenticationEnum.valueOf(getSamlUserIdLoc());
            valid = true;
        } catch (Exception e) {
            valid = false;
        }
        return valid;
    }

    /**
     * Reverses getAuthType: it removes every square bracket, splits on colons and sets the flag
     * for each name it recognises. For example, "[BASIC:SAML]" becomes "BASIC:SAML", then
     * {"BASIC","SAML"}, which sets basic and SAML. This method never clears a flag, so flags that
     * are already set stay set; "[]" leaves all three flags unchanged. A null argument throws.
     */
    public void setAuthType(String joinedString) {
        String[] obj_strings = joinedString.replaceAll("[\\[\\]]", "").split(":");
        for (String obj_string : obj_strings) {
            if (obj_string.equals(BASIC_AUTH_TYPE)) {
                setBasicAuthType(true);
            }
            if (obj_string.equals(OAUTH2_AUTH_TYPE)) {
                setOAuth2AuthType(true);
            }
            if (obj_string.equals(SAML_AUTH_TYPE)) {
                setSamlAuthType(true);
            }
        }
    }

    /**
     * Packs the enabled flags in a fixed order, BASIC then OAUTH2 then SAML, joined by colons
     * inside square brackets. For example, basic and SAML give "[BASIC:SAML]", and no flags give
     * "[]". setAuthType reads this format back.
     */
    public String getAuthType() {
        StringJoiner stringJoiner = new StringJoiner(":", "[", "]");

        if (isBasicAuthType()) {
            stringJoiner.add(BASIC_AUTH_TYPE);
        }

        if (isOAuth2AuthType()) {
            stringJoiner.add(OAUTH2_AUTH_TYPE);
        }

        if (isSamlAuthType()) {
            stringJoiner.add(SAML_AUTH_TYPE);
        }

        return stringJoiner.toString();
    }

    /**
     * Allowed values for mobileUserAuthMethod, checked by isValidSettingsForMobileApp.
     */
    public enum ASC_MobileAuthenticationEnum {
        OTP,
        QR_CODE,
        NO_AUTHENTICATION
    }

    /**
     * Allowed values for credentialsAuthSettings, checked by isValidCredentialsAuth.
     */
    public enum ASC_CredentialsAuthorisationEnum {
        IMPLICIT,
        OAUTH_AUTHORISATION_CODE
    }

    /**
     * Allowed values for samlUserIdLoc, checked by isValidSettingsForBusinessApp.
     * SAML_ATTRIBUTE_NAME also makes validate require samlAttributeName.
     */
    public enum ASC_UserAuthenticationEnum {
        SUBJECT_ID,
        SAML_ATTRIBUTE_NAME;
    }
}
