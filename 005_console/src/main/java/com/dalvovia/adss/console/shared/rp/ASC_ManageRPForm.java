/*
 * Holds the console form state for creating, editing and searching relying parties, along with
 * their per-service settings, and checks a submission before the action uses it. Callers fill the
 * fields through the setters. validate(...) then dispatches on the inherited getMethod() name.
 * Insert and update check the identity fields and any uploaded certificate. Each service-settings
 * method checks that the chosen profile IDs exist in the database through ASC_ConsoleDAO, and that
 * the chosen default is among them. A failure is reported both as a WARNING_MESSAGE in the
 * HttpSession and as an action error, and usually returns at once. reset() puts the fields back to
 * blank values.
 */
package com.dalvovia.adss.console.shared.rp;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpSession;

/**
 * Form bean for the relying-party pages. It relies on ASC_CommonForm for the m_strModule field,
 * getMethod(), validateInjection and a base reset(). It adds the bound fields, shared key
 * constants and the validation rules.
 */
public class ASC_ManageRPForm extends ASC_CommonForm {

    /**
     * Fixed serial version, so the serialized form of the class does not change when it is
     * recompiled.
     */
    private static final long serialVersionUID = 4130458738542189663L;
    /**
     * Module identifier that the constructor stores in the inherited m_strModule. It has the same
     * value as m_strModuleId further down.
     */
    public static final String MODULE_ID = "ADSS.Module.RELYING_PARTIES";

    public static final int MAX_ALLOWED_OBJECTS = 0; //MAXLENGTH
    public static final int MAX_ALLOWED_REQUEST_SIZE = 0; //MAXLENGTH

    /**
     * Runs the superclass constructor first, then tags the instance with the relying-party module
     * ID. Any superclass setup therefore sees m_strModule still unset.
     */
    public ASC_ManageRPForm() {
        super();
        m_strModule = MODULE_ID;
    }
    /**
     * One logger shared by all instances. validate writes certificate read, parse and validity
     * failures through it. The RAS branch logs through java.util.logging instead.
     */
    private static final ASC_LogManager m_logger = new ASC_LogManager(ASC_ManageRPForm.class);
    //Form Fields
    private String prevStateXml;
    /**
     * Operation identifiers, one for insert, update and delete and one per service settings page.
     * validate branches on getMethod() names such as "updateSigningServiceRpSettings", not on
     * these values.
     */
    public static final String m_strOperationIdInsert = "INSERT";
    public static final String m_strOperationIdUpdate = "UPDATE";
    public static final String m_strOperationIdUpdateRpSigningProfiles = "UPDATE_RPSIGNING_PROFILES";
    public static final String m_strOperationIdUpdateRpCertificationProfiles = "UPDATE_RPCERTIFICATION_PROFILES";
    public static final String m_strOperationIdUpdateRpVerificationProfiles = "UPDATE_RPVERIFICATION_PROFILES";
    public static final String m_strOperationIdUpdateRpXkmsProfiles = "UPDATE_RPXKMS_PROFILES";
    public static final String m_strOperationIdUpdateRpArchivingProfiles = "UPDATE_RPARCHIVING_PROFILES";
    public static final String m_strOperationIdUpdateRpDcryptionProfiles = "UPDATE_RPDECRYPTION_PROFILES";
    public static final String m_strOperationIdUpdateRpMssProfiles = "UPDATE_RPMSS_PROFILES";
    public static final String m_strOperationIdUpdateRpGoSignProfiles = "UPDATE_RPGOSIGN_PROFILES";
    public static final String m_strOperationIdUpdateRpRaProfiles = "UPDATE_RPRA_PROFILES";
    public static final String m_strOperationIdUpdateRpAdvanceSettings = "UPDATE_RPADVANCE_SETTINGS";
    public static final String m_strOperationIdUpdateRpRasSettings = "UPDATE_RPRAS_SETTINGS";
    public static final String m_strOperationIdUpdateRpCspSettings = "UPDATE_RPCSP_SETTINGS";
    public static final String m_strOperationIdUpdateRpHmacSettings = "UPDATE_RPHMAC_SETTINGS";
    public static final String m_strOperationIdUpdateRpNPKDSettings = "UPDATE_RPNPKD_SETTINGS";
    public static final String m_strOperationIdUpdateRpSPOCSettings = "UPDATE_RPSPOC_SETTINGS";
    public static final String m_strOperationIdDelete = "DELETE";

    /**
     * FALSE is compared, case-sensitively through equals, with the RAS ENABLE_GATEWAY_MODE
     * parameter value in validate. TRUE and NONE are the matching string spellings for other
     * values.
     */
    public static final String TRUE = "TRUE";
    public static final String FALSE = "FALSE";
    public static final String NONE = "NONE";
    /**
     * Names paired per service. The LOAD_* values are camel-case names and the UPDATE_* values
     * follow an rp_<service>_updated pattern. They are public so other classes can share the exact
     * spelling.
     */
    public static final String LOAD_SIGNING_SERVICE = "loadSigningServiceRpSettings";
    public static final String LOAD_DECRYPTION_SERVICE = "loadDecryptionServiceRpSettings";
    public static final String UPDATE_SIGNING_SERVICE = "rp_signingService_updated";

    public static final String LOAD_CERTIFICATION_SERVICE = "loadCertificationServiceRpSettings";
    public static final String UPDATE_CERTIFICATION_SERVICE = "rp_certificationService_updated";

    public static final String LOAD_VERIFICATION_SERVICE = "loadVerificationServiceRpSettings";
    public static final String UPDATE_VERIFICATION_SERVICE = "rp_verification_updated";

    public static final String LOAD_GATEWAY_SERVICE = "loadGatewayServiceRpSettings";
    public static final String LOAD_XKMS_SERVICE = "loadXkmsServiceRpSettings";
    public static final String LOAD_MSS_SERVICE = "loadMssServiceRpSettings";
    public static final String LOAD_GOSIGN_SERVICE = "loadGoSignServiceRpSettings";
    public static final String LOAD_RA_SERVICE = "loadRaServiceRpSettings";
    public static final String LOAD_CSP_SERVICE = "loadCspServiceRpSettings";
    public static final String UPDATE_XKMS_SERVICE = "rp_xkms_updated";
    public static final String UPDATE_GATEWAY_SERVICE = "rp_gateway_updated";
    public static final String UPDATE_ARCHIVING_SERVICE = "rp_archiving_updated";
    public static final String UPDATE_DECRYPTION_SERVICE = "rp_decryption_updated";
    public static final String UPDATE_MSS_SERVICE = "rp_mss_updated";
    public static final String UPDATE_GOSIGN_SERVICE = "rp_gosign_updated";
    public static final String UPDATE_RA_SERVICE = "rp_ra_updated";
    public static final String VIEW_PROFILE_USAGE_MAP = "viewProfileUsageMap";
    public static final String VIEW_CERT_USAGE_MAP = "viewCertUsageMap";
    public static final String LOAD_ADVANCE_SETTINGS = "loadAdvanceSettings";
    public static final String UPDATE_ADVANCE_SETTINGS = "rp_advancesettings_updated";
    public static final String LOAD_RAS_SERVICE = "loadRasServiceRpSettings";
    public static final String UPDATE_RAS_SERVICE = "rp_ras_updated";

    /**
     * ALL and SELECTED are the only values of useSigningKey that validate accepts when the signing
     * service is enabled. OR, AND, DS_AND_NR and DS_OR_NR are further fixed spellings exposed for
     * other classes.
     */
    public static final String ALL = "ALL";
    public static final String OR = "OR";
    public static final String AND = "AND";
    public static final String DS_AND_NR = "DS-AND-NR";
    public static final String DS_OR_NR = "DS-OR-NR";
    public static final String SELECTED = "SELECTED";

    /**
     * Parameter names for profile identifiers, one per service. Note the spelling "cvCertProId" in
     * CV_CERT_PROF_ID when matching it elsewhere.
     */
    public static final String SIG_PROF_ID = "sigProfId";
    public static final String CERT_PROF_ID = "certProfId";
    public static final String ATTR_PROF_ID = "attrProfId";
    public static final String AUTH_PROF_ID = "authProfId";

    public static final String CV_CERT_PROF_ID = "cvCertProId";
    public static final String VERI_PROF_ID = "veriProfId";
    public static final String XKMS_PROF_ID = "xkmsProfId";
    public static final String MSS_PROF_ID = "mssProfId";
    public static final String GOSIGN_PROF_ID = "goSignProfId";
    public static final String RA_PROF_ID = "raProfId";
    public static final String RAS_PROF_ID = "rasProfId";
    public static final String CSP_PROF_ID = "cspProfId";
    public static final String HMAC_PROF_ID = "hmacProfId";
    public static final String SPOC_PROF_ID = "spocProfId";

    /**
     * Parameter names for a certificate ID, a requested relying-party ID and the search action.
     */
    public static final String CERT_ID = "certId";
    public static final String REQUESTED_RP_ID = "requestedRpId";
    public static final String SEARCH_RP = "search_rps";

    public static final String CERTIFICATE = "CERTIFICATE";
    public static final String SIGNATURE = "SIGNATURE";
    /**
     * SHA-256 is a standard Java MessageDigest algorithm name, so this value can be passed
     * directly to MessageDigest.getInstance.
     */
    public static final String CERT_FINGERPRINT_ALGORITHM = "SHA-256";
    public static final String LOAD_HMAC_SERVICE = "loadHmacServiceRpSettings";
    public static final String LOAD_NPKD_SERVICE = "loadNpkdServiceRpSettings";
    public static final String LOAD_SPOC_SERVICE = "loadSpocServiceRpSettings";

    public static final String UPDATE_HMAC_SERVICE = "rp_hmac_updated";
    public static final String UPDATE_NPKD_SERVICE = "rp_npkd_updated";
    public static final String UPDATE_SPOC_SERVICE = "rp_spoc_updated";

    /**
     * Same string as MODULE_ID, under a second name.
     */
    public static final String m_strModuleId = "ADSS.Module.RELYING_PARTIES";
    /**
     * SAM constants follow the same pattern as the other services: an operation ID, a load name,
     * an update name and a profile ID parameter.
     */
    public static final String m_strOperationIdUpdateRpSamSettings = "UPDATE_RPSAM_SETTINGS";

    public static final String LOAD_SAM_SERVICE = "loadSamServiceRpSettings";

    public static final String UPDATE_SAM_SERVICE = "rp_sam_updated";

    public static final String SAM_PROF_ID = "samProfId";

    /**
     * Keys for lists of relying parties and SSL client certificates. The keys after it come in
     * available/selected pairs per service, holding the choices offered and the choices made.
     */
    public static final String RELYING_PARTY_LIST_KEY = "rp_list";
    public static final String RELYING_PARTY_CERT_LIST_KEY = "ssl_client_auth_certs";
    public static final String AVAIL_SIGNING_PROFILES_LIST_KEY = "list_availableSigningProfiles";
    public static final String SEL_SIGNING_PROFILES_LIST_KEY = "list_selSigningProfiles";
    public static final String AVAIL_DOC_SIGNING_CERT_LIST_KEY = "list_availableDocumentSigningCerts";
    public static final String SEL_DOC_SIGNING_CERT_LIST_KEY = "list_SelectedDocumentSigningCerts";
    public static final String AVAIL_VERIF_PROFILES_LIST_KEY = "list_availableVerificationProfiles";
    public static final String SEL_VERIF_PROFILES_LIST_KEY = "list_selVerificationProfiles";
    public static final String AVAIL_CERT_PROFILES_LIST_KEY = "list_availableCertificationProfiles";
    public static final String SEL_CERT_PROFILES_LIST_KEY = "list_selCertificationProfiles";
    public static final String AVAIL_ATTR_PROFILES_LIST_KEY = "list_availableAttributeProfiles";
    public static final String SEL_ATTR_PROFILES_LIST_KEY = "list_selAttributeProfiles";
    public static final String AVAIL_XKMS_PROFILES_LIST_KEY = "list_availableXkmsProfiles";
    public static final String SEL_XKMS_PROFILES_LIST_KEY = "list_selXkmsProfiles";
    public static final String AVAIL_ARCH_PROFILES_LIST_KEY = "list_availableArchivingProfiles";
    public static final String SEL_ARCH_PROFILES_LIST_KEY = "list_selArchivingProfiles";
    public static final String AVAIL_ARCH_OPS_LIST_KEY = "list_availableArchivingOperations";
    public static final String SEL_ARCH_OPS_LIST_KEY = "list_selArchivingOperations";
    public static final String AVAIL_DECRYPT_PROFILES_LIST_KEY = "list_availableDecryptionProfiles";
    public static final String SEL_DECRYPT_PROFILES_LIST_KEY = "list_selDecryptionProfiles";
    public static final String AVAIL_DOC_DECRYPT_CERTS_LIST_KEY = "list_availableDocumentDecryptionCerts";
    public static final String SEL_DOC_DECRYPT_CERTS_LIST_KEY = "list_SelectedDocumentDecryptionCerts";
    public static final String AVAIL_GOSIGN_PROFILES_LIST_KEY = "list_availableGoSignProfiles";
    public static final String SEL_GOSIGN_PROFILES_LIST_KEY = "list_selGoSignProfiles";
    public static final String AVAIL_RA_PROFILES_LIST_KEY = "list_availableRaProfiles";
    public static final String SEL_RA_PROFILES_LIST_KEY = "list_selRaProfiles";
    public static final String AVAIL_RAS_PROFILES_LIST_KEY = "list_availableRasProfiles";
    public static final String SEL_RAS_PROFILES_LIST_KEY = "list_selRasProfiles";
    public static final String AVAIL_SAM_PROFILES_LIST_KEY = "list_availableSamProfiles";
    public static final String SEL_SAM_PROFILES_LIST_KEY = "list_selSamProfiles";
    public static final String SEL_CSP_PROFILES_LIST_KEY = "list_selCspProfiles";
    public static final String AVAIL_CSP_PROFILES_LIST_KEY = "list_availableCspProfiles";
    public static final String SEL_HMAC_PROFILES_LIST_KEY = "list_selHmacProfiles";
    public static final String AVAIL_HMAC_PROFILES_LIST_KEY = "list_availableHmacProfiles";
    /**
     * Key for the list of key-encrypting keys, the kind of key that defaultKek is checked against
     * in the advanced settings.
     */
    public static final String KEK_LIST_KEY = "list_keyEncryptionKey";

    public static final String UPDATE_CSP_SERVICE = "rp_csp_updated";

    public static final String SEL_AUTH_PROFILES_LIST_KEY = "list_selAuthProfiles";
    public static final String AVAIL_AUTH_PROFILES_LIST_KEY = "list_availableAuthProfiles";
    public static final String SEL_SPOC_PROFILES_LIST_KEY = "list_selSpocProfiles";
    public static final String AVAIL_SPOC_PROFILES_LIST_KEY = "list_availableSpocProfiles";

    /**
     * Section names for the service settings areas, written in upper snake case.
     */
    public static final String SIGNING_SERVICE_SETTINGS = "SIGNING_SERVICE_SETTINGS";
    public static final String VERIFICATION_SERVICE_SETTINGS = "VERIFICATION_SERVICE_SETTINGS";
    public static final String CERTIFICATION_SERVICE_SETTINGS = "CERTIFICATION_SERVICE_SETTINGS";
    public static final String GOSIGN_SERVICE_SETTINGS = "GOSIGN_SERVICE_SETTINGS";
    public static final String RA_SERVICE_SETTINGS = "RA_SERVICE_SETTINGS";
    public static final String RAS_SERVICE_SETTINGS = "RAS_SERVICE_SETTINGS";
    public static final String SAM_SERVICE_SETTINGS = "SAM_SERVICE_SETTINGS";
    public static final String ADVANCED_SETTINGS = "ADVANCED_SETTINGS";

    /**
     * Relying-party ID. It is the one field passed to validateInjection. On insert and update it
     * is required, limited to ID_DB_LENGTH characters and must not be MANUAL or KEY_MANAGER.
     */
    private String id;
    /**
     * Required on insert and update, limited to STATUS_DB_LENGTH characters, and must be accepted
     * by ASC_Validation.isValidProfileStatus.
     */
    private String status;
    private String rdoSelectedRP;
    private String requestType;
    /**
     * Both counters are set back to 0 by reset(). validate places no rule on them.
     */
    private int maxAllowedRequestSize;
    private int maxAllowedObjects;
    /**
     * Uploaded SSL client certificate file. validate reads and parses it, and reset() drops the
     * reference.
     */
    private File sslCertificate;
    private String sslCertificateFileName;
    private String sslCertificatesString;
    /**
     * Starts false, and reset() does not clear it, so once set it stays set for the life of the
     * form unless a caller sets it back.
     */
    private boolean m_bRestartRequired = false;
    /**
     * Two separate arrays of SSL certificate strings with their own accessors. Neither is read by
     * validate or cleared by reset.
     */
    private String[] sslCertificates;
    private String[] SSLCertificatesList;
    /**
     * Uploaded request-signing certificate file. When present, validate checks it before any SSL
     * certificate.
     */
    private File signingCertificate;
    private String signingCertificateFileName;
    /**
     * Raw signing certificate bytes held for callers. validate reads the File, not this array.
     */
    private byte[] signingCertificateBytes;
    private String x509SslCertificate;
    private String x509SigningCertificate;
    /**
     * The signing certificate end date is a Date, while the SSL one is held as a String. reset()
     * nulls both.
     */
    private Date signingCertValidto;
    private String sslCertValidto;
    /**
     * Removal requests are carried as strings, and reset() sets both to the empty string.
     */
    private String removeSSLClientAuthCert;
    private String removeRequestSigningCert;
    /**
     * Required on insert and update, with at most NAME_DB_LENGTH characters.
     */
    private String friendlyName;
    /**
     * The contact and identity fields from here to emailAddress are optional. When non-empty, each
     * must fit its *_DB_LENGTH limit. The phone number must also pass validateMobileNumber and the
     * email validateEmail.
     */
    private String address;
    private String phoneNumber;
    private String employeeNumber;
    private String socialSecurityNumber;
    private String nationalID;
    private String additionalInfo1;
    private String additionalInfo2;
    private String emailAddress;
    private boolean enableSigningService;
    /**
     * When true, the advanced settings require defaultKek to name an existing key-encrypting
     * service key.
     */
    private boolean enableDEKEncryption;
    private boolean enableRasService;
    /**
     * Set to the empty string by reset(). validate places no rule on it.
     */
    private String rasDefaultCryptoProfile;
    /**
     * ID of the key-encrypting key. The advanced-settings branch compares it with
     * ServiceKey.getId() using equals, so it must match exactly.
     */
    private String defaultKek;
    /**
     * Selected signing profile IDs. They must be non-empty when signing is enabled, and each must
     * be the first column of a row from getAllSigningProfiles().
     */
    private String[] selectedSigningProfiles;
    private String defaultSigningProfile;
    private String defaultVerificationProfile;
    private String defaultXkmsProfile;
    private String defaultGoSignProfile;
    private String defaultRaProfile;
    /**
     * Held as a single String, unlike the String[] available lists of most other services.
     */
    private String availableSigningProfiles;
    /**
     * Key usage mode for signing. When signing is enabled, validate accepts exactly ALL or
     * SELECTED.
     */
    private String useSigningKey;
    private String availableSigningKeys;
    private String[] selectedSigningKeys;
    private boolean enableCertificationService;
    private String[] selectedCertificationProfiles;
    private String defaultCertificationProfile;
    private String availableCertificationProfiles;
    private String[] selectedAttributeProfiles;
    private String defaultAttributeProfile;
    /**
     * CV profile default. reset() sets it to the empty string; validate has no rule for it.
     */
    private String defaultCvProfile;
    private String availableAttributeProfiles;
    private boolean enableVerificationService;
    private boolean enableXkmsService;
    private boolean enableGoSignService;
    private boolean enableRaService;
    private boolean enableCertValidationService;
    private boolean enableArchivingService;
    /**
     * One selection shared by the verification and certificate validation switches. Either switch
     * being on makes it required.
     */
    private String[] selectedVerificationProfiles;
    private String availableVerificationProfiles;
    private String[] selectedXkmsProfiles;
    private String[] availableXkmsProfiles;
    private String[] selectedGoSignProfiles;
    private String[] availableGoSignProfiles;
    private String[] selectedRaProfiles;
    private String[] availableRaProfiles;
    private boolean enableSamService;
    private String[] availableSamProfiles;
    private String[] selectedSamProfiles;
    private String defaultSamProfile;
    private boolean enableCspService;
    private String[] availableCspProfiles;
    private String[] selectedCspProfiles;
    private String defaultCspProfile;

    /**
     * RAS profile lists and default. Unlike the other services, reset() leaves the default as
     * null, which the RAS checks treat differently from an empty string.
     */
    private String[] availableRasProfiles;
    private String[] selectedRasProfiles;
    private String defaultRasProfile;

    private String defaultArchivingProfile;
    private String[] selectedArchivingProfiles;
    private String[] availableArchivingProfiles;
    private String[] availableArchivingOperations;
    private String[] selectedArchivingOperations;
    /**
     * Cleared to false by reset(). validate places no rule on it.
     */
    private boolean autoAssignNewTrustedAuth;
    private boolean enableDecryptionService;
    private String[] availableDecryptionProfiles;
    private String[] selectedDecryptionProfiles;
    private String defaultDecryptionProfile;
    private String useDecryptionKey;
    private String[] availableDecryptionKeys;
    private String[] selectedDecryptionKeys;
    private boolean enableGatewayService;
    private boolean enableMssService;
    private String defaultMssProfile;
    /**
     * Client secret held as text, with a getter and setter. reset() does not assign it, so it
     * survives a reset.
     */
    private String clientSecret;
    /**
     * Checked only on the advanced settings page: at most REDIRECT_URL_DB_LENGTH characters, and
     * URL-validated when non-empty. reset() does not assign it.
     */
    private String redirectURI;
    private String[] availableMssProfiles;
    private String[] selectedMssProfiles;
    /**
     * Search filters, cleared to empty strings by reset().
     */
    private String searchStatus;
    private String searchClientID;
    private String searchFriendlyName;
    private boolean enableHmacService;
    private boolean enableNpkdService;
    private boolean enableSpocService;
    private String[] availableSpocProfiles;
    private String[] selectedSpocProfiles;
    private String defaultSpocProfile;
    private String[] availableHmacProfiles;
    private String[] selectedHmacProfiles;
    private String defaultHmacProfile;
    /**
     * Gateway mode held on the form. The RAS checks in validate read ENABLE_GATEWAY_MODE from the
     * RAS DAO, not from this field.
     */
    private String rasGatewayMode;
    /**
     * Authentication profiles are validated as part of the CSP page, and only when the CSP service
     * is enabled and at least one is selected.
     */
    private String[] availableAuthenticationProfiles;
    private String[] selectedAuthenticationProfiles;
    private String defaultAuthenticationProfile;
    
    /**
     * Free-form client type with a plain getter and setter. It is neither validated nor reset
     * here.
     */
    private String clientType;

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }
    /**
     * Column limits passed to ASC_FormValidations.validateLength. A true result is treated as a
     * length violation, so for example a status longer than the 20 allowed here fails.
     */
    public static final Integer STATUS_DB_LENGTH = 20;
    public static final Integer NAME_DB_LENGTH = 50;
    public static final Integer ID_DB_LENGTH = 50;
    public static final Integer PHONE_DB_LENGTH = 50;
    public static final Integer ADDRESS_DB_LENGTH = 1000;
    public static final Integer EMAIL_DB_LENGTH = 100;
    public static final Integer EMPLOYEE_NO_DB_LENGTH = 50;
    public static final Integer SOCIAL_SECURITY_NO_DB_LENGTH = 50;
    public static final Integer NIN_DB_LENGTH_DB_LENGTH = 50;
    public static final Integer ADDITIONAL_INFO1_DB_LENGTH = 100;
    public static final Integer ADDITIONAL_INFO2_DB_LENGTH = 100;
    public static final Integer REDIRECT_URL_DB_LENGTH = 200;

    /**
     * Friendly names of certificates, kept as an array alongside the certificate lists.
     */
    private String[] certificateFriendlyName;

    public String getRedirectURI() {
        return redirectURI;
    }

    public void setRedirectURI(String redirectURI) {
        this.redirectURI = redirectURI;
    }

    public String getSearchStatus() {
        return searchStatus;
    }

    public void setSearchStatus(String searchStatus) {
        this.searchStatus = searchStatus;
    }

    public String getSearchClientID() {
        return searchClientID;
    }

    public void setSearchClientID(String searchClientID) {
        this.searchClientID = searchClientID;
    }

    public String getSearchFriendlyName() {
        return searchFriendlyName;
    }

    public void setSearchFriendlyName(String searchFriendlyName) {
        this.searchFriendlyName = searchFriendlyName;
    }

    /**
     * Reports the restart flag. Only setRestartRequired changes it.
     */
    public boolean isRestartRequired() {

        return m_bRestartRequired;
    }

    public void setRestartRequired(boolean a_bRestartRequired) {
        this.m_bRestartRequired = a_bRestartRequired;
    }

    public String getSslCertificatesString() {
        return sslCertificatesString;
    }

    public void setSslCertificatesString(String sslCertificatesString) {
        this.sslCertificatesString = sslCertificatesString;
    }

    public String getSslCertificateFileName() {
        return sslCertificateFileName;
    }

    public void setSslCertificateFileName(String sslCertificateFileName) {
        this.sslCertificateFileName = sslCertificateFileName;
    }

    public String getSigningCertificateFileName() {
        return signingCertificateFileName;
    }

    public void setSigningCertificateFileName(String signingCertificateFileName) {
        this.signingCertificateFileName = signingCertificateFileName;
    }

    public String[] getSslCertificates() {
        return sslCertificates;
    }

    public void setSslCertificates(String[] sslCertificates) {
        this.sslCertificates = sslCertificates;
    }

    public String[] getCertificateFriendlyName() {
        return certificateFriendlyName;
    }

    public void setCertificateFriendlyName(String[] certificateFriendlyName) {
        this.certificateFriendlyName = certificateFriendlyName;
    }

    public String[] getAvailableRasProfiles() {
        return availableRasProfiles;
    }

    public void setAvailableRasProfiles(String[] availableRasProfiles) {
        this.availableRasProfiles = availableRasProfiles;
    }

    public String[] getSelectedRasProfiles() {
        return selectedRasProfiles;
    }

    public void setSelectedRasProfiles(String[] selectedRasProfiles) {
        this.selectedRasProfiles = selectedRasProfiles;
    }

    public String getDefaultRasProfile() {
        return defaultRasProfile;
    }

    public void setDefaultRasProfile(String defaultRasProfile) {
        this.defaultRasProfile = defaultRasProfile;
    }

    public boolean isEnableSamService() {
        return enableSamService;
    }

    public void setEnableSamService(boolean enableSamService) {
        this.enableSamService = enableSamService;
    }

    public String[] getAvailableSamProfiles() {
        return availableSamProfiles;
    }

    public void setAvailableSamProfiles(String[] availableSamProfiles) {
        this.availableSamProfiles = availableSamProfiles;
    }

    public String[] getSelectedSamProfiles() {
        return selectedSamProfiles;
    }

    public void setSelectedSamProfiles(String[] selectedSamProfiles) {
        this.selectedSamProfiles = selectedSamProfiles;
    }

    public String getDefaultSamProfile() {
        return defaultSamProfile;
    }

    public void setDefaultSamProfile(String defaultSamProfile) {
        this.defaultSamProfile = defaultSamProfile;
    }

    public boolean isEnableGatewayService() {
        return enableGatewayService;
    }

    public void setEnableGatewayService(boolean enableGatewayService) {
        this.enableGatewayService = enableGatewayService;
    }

    public void setMaxAllowedRequestSize(int maxAllowedRequestSize) {
        this.maxAllowedRequestSize = maxAllowedRequestSize;
    }

    public void setMaxAllowedObjects(int maxAllowedObjects) {
        this.maxAllowedObjects = maxAllowedObjects;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSigningCertValidto(Date signingCertValidto) {
        this.signingCertValidto = signingCertValidto;
    }

    public void setSslCertValidto(String sslCertValidto) {
        this.sslCertValidto = sslCertValidto;
    }

    public void setRdoSelectedRP(String rdoSelectedRP) {
        this.rdoSelectedRP = rdoSelectedRP;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public void setSslCertificate(File sslCertificate) {
        this.sslCertificate = sslCertificate;
    }

    public void setSigningCertificate(File signingCertificate) {
        this.signingCertificate = signingCertificate;
    }

    public byte[] getSigningCertificateBytes() {
        return signingCertificateBytes;
    }

    public void setSigningCertificateBytes(byte[] signingCertificateBytes) {
        this.signingCertificateBytes = signingCertificateBytes;
    }

    public void setX509SslCertificate(String x509SslCertificate) {
        this.x509SslCertificate = x509SslCertificate;
    }

    public void setX509SigningCertificate(String x509SigningCertificate) {
        this.x509SigningCertificate = x509SigningCertificate;
    }

    public void setPrevStateXml(String prevStateXml) {
        this.prevStateXml = prevStateXml;
    }

    public void setRemoveSSLClientAuthCert(String removeSSLClientAuthCert) {
        this.removeSSLClientAuthCert = removeSSLClientAuthCert;
    }

    public void setRemoveRequestSigningCert(String removeRequestSigningCert) {
        this.removeRequestSigningCert = removeRequestSigningCert;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setEmployeeNumber(String employeeNumber) {
        this.employeeNumber = employeeNumber;
    }

    public void setSocialSecurityNumber(String socialSecurityNumber) {
        this.socialSecurityNumber = socialSecurityNumber;
    }

    public void setNationalID(String nationalID) {
        this.nationalID = nationalID;
    }

    public void setAdditionalInfo1(String additionalInfo1) {
        this.additionalInfo1 = additionalInfo1;
    }

    public void setAdditionalInfo2(String additionalInfo2) {
        this.additionalInfo2 = additionalInfo2;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setEnableSigningService(boolean enableSigningService) {
        this.enableSigningService = enableSigningService;
    }

    public void setEnableDEKEncryption(boolean enableDEKEncryption) {
        this.enableDEKEncryption = enableDEKEncryption;
    }

    public void setSelectedSigningProfiles(String[] selectedSigningProfiles) {
        this.selectedSigningProfiles = selectedSigningProfiles;
    }

    public void setDefaultSigningProfile(String defaultSigningProfile) {
        this.defaultSigningProfile = defaultSigningProfile;
    }

    public void setDefaultKek(String defaultKek) {
        this.defaultKek = defaultKek;
    }

    public void setAvailableSigningProfiles(String availableSigningProfiles) {
        this.availableSigningProfiles = availableSigningProfiles;
    }

    public void setUseSigningKey(String useSigningKey) {
        this.useSigningKey = useSigningKey;
    }

    public void setAvailableSigningKeys(String availableSigningKeys) {
        this.availableSigningKeys = availableSigningKeys;
    }

    public void setSelectedSigningKeys(String[] selectedSigningKeys) {
        this.selectedSigningKeys = selectedSigningKeys;
    }

    public void setEnableCertificationService(boolean enableCertificationService) {
        this.enableCertificationService = enableCertificationService;
    }

    public void setSelectedCertificationProfiles(String[] selectedCertificationProfiles) {
        this.selectedCertificationProfiles = selectedCertificationProfiles;
    }

    public void setDefaultCertificationProfile(String defaultCertificationProfile) {
        this.defaultCertificationProfile = defaultCertificationProfile;
    }

    public void setAvailableCertificationProfiles(String availableCertificationProfiles) {
        this.availableCertificationProfiles = availableCertificationProfiles;
    }

    public void setEnableVerificationService(boolean enableVerificationService) {
        this.enableVerificationService = enableVerificationService;
    }

    public void setEnableCertValidationService(boolean enableCertValidationService) {
        this.enableCertValidationService = enableCertValidationService;
    }

    public void setSelectedVerificationProfiles(String[] selectedVerificationProfiles) {
        this.selectedVerificationProfiles = selectedVerificationProfiles;
    }

    public void setAvailableVerificationProfiles(String availableVerificationProfiles) {
        this.availableVerificationProfiles = availableVerificationProfiles;
    }

    public void setAutoAssignNewTrustedAuth(boolean autoAssignNewTrustedAuth) {
        this.autoAssignNewTrustedAuth = autoAssignNewTrustedAuth;
    }

    public void setDefaultArchivingProfile(String defaultArchivingProfile) {
        this.defaultArchivingProfile = defaultArchivingProfile;
    }

    public void setSelectedArchivingProfiles(String[] selectedArchivingProfiles) {
        this.selectedArchivingProfiles = selectedArchivingProfiles;
    }

    public void setAvailableArchivingProfiles(String[] availableArchivingProfiles) {
        this.availableArchivingProfiles = availableArchivingProfiles;
    }

    public void setAvailableArchivingOperations(String[] availableArchivingOperations) {
        this.availableArchivingOperations = availableArchivingOperations;
    }

    public void setSelectedArchivingOperations(String[] selectedArchivingOperations) {
        this.selectedArchivingOperations = selectedArchivingOperations;
    }

    public void setEnableArchivingService(boolean enableArchivingService) {
        this.enableArchivingService = enableArchivingService;
    }

    public void setEnableDecryptionService(boolean enableDecryptionService) {
        this.enableDecryptionService = enableDecryptionService;
    }

    public void setAvailableDecryptionProfiles(String[] availableDecryptionProfiles) {
        this.availableDecryptionProfiles = availableDecryptionProfiles;
    }

    public void setSelectedDecryptionProfiles(String[] selectedDecryptionProfiles) {
        this.selectedDecryptionProfiles = selectedDecryptionProfiles;
    }

    public void setDefaultDecryptionProfile(String defaultDecryptionProfile) {
        this.defaultDecryptionProfile = defaultDecryptionProfile;
    }

    public void setUseDecryptionKey(String useDecryptionKey) {
        this.useDecryptionKey = useDecryptionKey;
    }

    public void setAvailableDecryptionKeys(String[] availableDecryptionKeys) {
        this.availableDecryptionKeys = availableDecryptionKeys;
    }

    public void setSelectedDecryptionKeys(String[] selectedDecryptionKeys) {
        this.selectedDecryptionKeys = selectedDecryptionKeys;
    }

    public void setDefaultVerificationProfile(String defaultVerificationProfile) {
        this.defaultVerificationProfile = defaultVerificationProfile;
    }

    public void setDefaultXkmsProfile(String defaultXkmsProfile) {
        this.defaultXkmsProfile = defaultXkmsProfile;
    }

    public void setEnableXkmsService(boolean enableXkmsService) {
        this.enableXkmsService = enableXkmsService;
    }

    public void setSelectedXkmsProfiles(String[] selectedXkmsProfiles) {
        this.selectedXkmsProfiles = selectedXkmsProfiles;
    }

    public void setAvailableXkmsProfiles(String[] availableXkmsProfiles) {
        this.availableXkmsProfiles = availableXkmsProfiles;
    }

    public void setDefaultGoSignProfile(String defaultGoSignProfile) {
        this.defaultGoSignProfile = defaultGoSignProfile;
    }

    public void setEnableGoSignService(boolean enableGoSignService) {
        this.enableGoSignService = enableGoSignService;
    }

    public void setSelectedGoSignProfiles(String[] selectedGoSignProfiles) {
        this.selectedGoSignProfiles = selectedGoSignProfiles;
    }

    public void setAvailableGoSignProfiles(String[] availableGoSignProfiles) {
        this.availableGoSignProfiles = availableGoSignProfiles;
    }

    public void setDefaultRaProfile(String defaultRaProfile) {
        this.defaultRaProfile = defaultRaProfile;
    }

    public void setEnableRaService(boolean enableRaService) {
        this.enableRaService = enableRaService;
    }

    public void setSelectedRaProfiles(String[] selectedRaProfiles) {
        this.selectedRaProfiles = selectedRaProfiles;
    }

    public void setAvailableRaProfiles(String[] availableRaProfiles) {
        this.availableRaProfiles = availableRaProfiles;
    }

    public String getAvailableAttributeProfiles() {
        return availableAttributeProfiles;
    }

    public void setAvailableAttributeProfiles(String availableAttributeProfiles) {
        this.availableAttributeProfiles = availableAttributeProfiles;
    }

    public String getDefaultAttributeProfile() {
        return defaultAttributeProfile;
    }

    public void setDefaultAttributeProfile(String defaultAttributeProfile) {
        this.defaultAttributeProfile = defaultAttributeProfile;
    }

    public String[] getSelectedAttributeProfiles() {
        return selectedAttributeProfiles;
    }

    public void setSelectedAttributeProfiles(String[] selectedAttributeProfiles) {
        this.selectedAttributeProfiles = selectedAttributeProfiles;
    }

    public int getMaxAllowedRequestSize() {
        return maxAllowedRequestSize;
    }

    public int getMaxAllowedObjects() {
        return maxAllowedObjects;
    }

    public String getStatus() {
        return status;
    }

    public Date getSigningCertValidto() {
        return signingCertValidto;
    }

    public String getSslCertValidto() {
        return sslCertValidto;
    }

    public String getRdoSelectedRP() {
        return rdoSelectedRP;
    }

    public String getId() {
        return id;
    }

    public String getRequestType() {
        return requestType;
    }

    public File getSslCertificate() {
        return sslCertificate;
    }

    public File getSigningCertificate() {
        return signingCertificate;
    }

    public String getX509SslCertificate() {
        return x509SslCertificate;
    }

    public String getX509SigningCertificate() {
        return x509SigningCertificate;
    }

    public String getPrevStateXml() {
        return prevStateXml;
    }

    public String getRemoveSSLClientAuthCert() {
        return removeSSLClientAuthCert;
    }

    public String getRemoveRequestSigningCert() {
        return removeRequestSigningCert;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getAddress() {
        return address;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getEmployeeNumber() {
        return employeeNumber;
    }

    public String getSocialSecurityNumber() {
        return socialSecurityNumber;
    }

    public String getNationalID() {
        return nationalID;
    }

    public String getAdditionalInfo1() {
        return additionalInfo1;
    }

    public String getAdditionalInfo2() {
        return additionalInfo2;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public boolean isEnableSigningService() {
        return enableSigningService;
    }

    public boolean isEnableDEKEncryption() {
        return enableDEKEncryption;
    }

    public String getDefaultKek() {
        return defaultKek;
    }

    public String[] getSelectedSigningProfiles() {
        return selectedSigningProfiles;
    }

    public String getDefaultSigningProfile() {
        return defaultSigningProfile;
    }

    public String getAvailableSigningProfiles() {
        return availableSigningProfiles;
    }

    public String getUseSigningKey() {
        return useSigningKey;
    }

    public String getAvailableSigningKeys() {
        return availableSigningKeys;
    }

    public String[] getSelectedSigningKeys() {
        return selectedSigningKeys;
    }

    public boolean isEnableCertificationService() {
        return enableCertificationService;
    }

    public String[] getSelectedCertificationProfiles() {
        return selectedCertificationProfiles;
    }

    public String getDefaultCertificationProfile() {
        return defaultCertificationProfile;
    }

    public String getAvailableCertificationProfiles() {
        return availableCertificationProfiles;
    }

    public boolean isEnableVerificationService() {
        return enableVerificationService;
    }

    public boolean isEnableCertValidationService() {
        return enableCertValidationService;
    }

    public String[] getSelectedVerificationProfiles() {
        return selectedVerificationProfiles;
    }

    public String getAvailableVerificationProfiles() {
        return availableVerificationProfiles;
    }

    public boolean isAutoAssignNewTrustedAuth() {
        return autoAssignNewTrustedAuth;
    }

    public String getDefaultArchivingProfile() {
        return defaultArchivingProfile;
    }

    public String[] getSelectedArchivingProfiles() {
        return selectedArchivingProfiles;
    }

    public String[] getAvailableArchivingProfiles() {
        return availableArchivingProfiles;
    }

    public String[] getAvailableArchivingOperations() {
        return availableArchivingOperations;
    }

    public String[] getSelectedArchivingOperations() {
        return selectedArchivingOperations;
    }

    public boolean isEnableArchivingService() {
        return enableArchivingService;
    }

    public boolean isEnableDecryptionService() {
        return enableDecryptionService;
    }

    public String[] getAvailableDecryptionProfiles() {
        return availableDecryptionProfiles;
    }

    public String[] getSelectedDecryptionProfiles() {
        return selectedDecryptionProfiles;
    }

    public String getDefaultDecryptionProfile() {
        return defaultDecryptionProfile;
    }

    public String getUseDecryptionKey() {
        return useDecryptionKey;
    }

    public String[] getAvailableDecryptionKeys() {
        return availableDecryptionKeys;
    }

    public String[] getSelectedDecryptionKeys() {
        return selectedDecryptionKeys;
    }

    public String getDefaultVerificationProfile() {
        return defaultVerificationProfile;
    }

    public String getDefaultXkmsProfile() {
        return defaultXkmsProfile;
    }

    public boolean isEnableXkmsService() {
        return enableXkmsService;
    }

    public String[] getSelectedXkmsProfiles() {
        return selectedXkmsProfiles;
    }

    public String[] getAvailableXkmsProfiles() {
        return availableXkmsProfiles;
    }

    public String getDefaultGoSignProfile() {
        return defaultGoSignProfile;
    }

    public boolean isEnableGoSignService() {
        return enableGoSignService;
    }

    public String[] getSelectedGoSignProfiles() {
        return selectedGoSignProfiles;
    }

    public String[] getAvailableGoSignProfiles() {
        return availableGoSignProfiles;
    }

    public String getDefaultRaProfile() {
        return defaultRaProfile;
    }

    public boolean isEnableRaService() {
        return enableRaService;
    }

    public String[] getSelectedRaProfiles() {
        return selectedRaProfiles;
    }

    public String[] getAvailableRaProfiles() {
        return availableRaProfiles;
    }

    public String[] getAvailableMssProfiles() {
        return availableMssProfiles;
    }

    public void setAvailableMssProfiles(String[] availableMssProfiles) {
        this.availableMssProfiles = availableMssProfiles;
    }

    public String getDefaultMssProfile() {
        return defaultMssProfile;
    }

    public void setDefaultMssProfile(String defaultMssProfile) {
        this.defaultMssProfile = defaultMssProfile;
    }

    public boolean isEnableMssService() {
        return enableMssService;
    }

    public void setEnableMssService(boolean enableMssService) {
        this.enableMssService = enableMssService;
    }

    public String[] getSelectedMssProfiles() {
        return selectedMssProfiles;
    }

    public void setSelectedMssProfiles(String[] selectedMssProfiles) {
        this.selectedMssProfiles = selectedMssProfiles;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    /**
     * Stores the client secret exactly as given. The parameter name differs from the field, but
     * the assignment targets the field.
     */
    public void setClientSecret(String clientSecert) {
        this.clientSecret = clientSecert;
    }

    public String getRasDefaultCryptoProfile() {
        return rasDefaultCryptoProfile;
    }

    /**
     * Stores the RAS default crypto profile under a parameter named differently from the field.
     * The value is assigned unchanged.
     */
    public void setRasDefaultCryptoProfile(String arsDefaultCryptoProfile) {
        this.rasDefaultCryptoProfile = arsDefaultCryptoProfile;
    }

    public boolean isEnableRasService() {
        return enableRasService;
    }

    public void setEnableRasService(boolean enableRasService) {
        this.enableRasService = enableRasService;
    }

    public boolean isEnableCspService() {
        return enableCspService;
    }

    public void setEnableCspService(boolean enableCspService) {
        this.enableCspService = enableCspService;
    }

    public String[] getAvailableCspProfiles() {
        return availableCspProfiles;
    }

    public void setAvailableCspProfiles(String[] availableCspProfiles) {
        this.availableCspProfiles = availableCspProfiles;
    }

    public String[] getSelectedCspProfiles() {
        return selectedCspProfiles;
    }

    public void setSelectedCspProfiles(String[] selectedCspProfiles) {
        this.selectedCspProfiles = selectedCspProfiles;
    }

    public String getDefaultCspProfile() {
        return defaultCspProfile;
    }

    public void setDefaultCspProfile(String defaultCspProfile) {
        this.defaultCspProfile = defaultCspProfile;
    }

    /**
     * Accessor pair for the upper-case SSLCertificatesList field, which is separate from
     * sslCertificates.
     */
    public String[] getSSLCertificatesList() {
        return SSLCertificatesList;
    }

    public void setSSLCertificatesList(String[] SSLCertificatesList) {
        this.SSLCertificatesList = SSLCertificatesList;
    }

    public boolean isEnableHmacService() {
        return enableHmacService;
    }

    public void setEnableHmacService(boolean enableHmacService) {
        this.enableHmacService = enableHmacService;
    }

    public boolean isEnableNpkdService() {
        return enableNpkdService;
    }

    public void setEnableNpkdService(boolean enableNpkdService) {
        this.enableNpkdService = enableNpkdService;
    }

    public String[] getAvailableHmacProfiles() {
        return availableHmacProfiles;
    }

    public void setAvailableHmacProfiles(String[] availableHmacProfiles) {
        this.availableHmacProfiles = availableHmacProfiles;
    }

    public String[] getSelectedHmacProfiles() {
        return selectedHmacProfiles;
    }

    public void setSelectedHmacProfiles(String[] selectedHmacProfiles) {
        this.selectedHmacProfiles = selectedHmacProfiles;
    }

    public String getDefaultHmacProfile() {
        return defaultHmacProfile;
    }

    public void setDefaultHmacProfile(String defaultHmacProfile) {
        this.defaultHmacProfile = defaultHmacProfile;
    }

    public String getRasGatewayMode() {
        return rasGatewayMode;
    }

    public void setRasGatewayMode(String rasGatewayMode) {
        this.rasGatewayMode = rasGatewayMode;
    }

    public String[] getAvailableAuthenticationProfiles() {
        return availableAuthenticationProfiles;
    }

    public void setAvailableAuthenticationProfiles(String[] availableAuthenticationProfiles) {
        this.availableAuthenticationProfiles = availableAuthenticationProfiles;
    }

    public String[] getSelectedAuthenticationProfiles() {
        return selectedAuthenticationProfiles;
    }

    public void setSelectedAuthenticationProfiles(String[] selectedAuthenticationProfiles) {
        this.selectedAuthenticationProfiles = selectedAuthenticationProfiles;
    }

    public String getDefaultAuthenticationProfile() {
        return defaultAuthenticationProfile;
    }

    public void setDefaultAuthenticationProfile(String defaultAuthenticationProfile) {
        this.defaultAuthenticationProfile = defaultAuthenticationProfile;
    }

    /**
     * Page names for navigation between the relying-party screens. reset() does not clear them.
     */
    private String previousPage;
    private String currentPage;

    public String getPreviousPage() {
        return previousPage;
    }

    public void setPreviousPage(String previousPage) {
        this.previousPage = previousPage;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Applies the rules for the current getMethod() name and records any problem on
     * obj_commonAction rather than throwing. Database and certificate errors are turned into
     * action errors. The caller tells success from failure by whether action errors were added.
     * The sections run in source order, and each method name matches at most one section, plus the
     * identity checks for insert and update. A section usually stops at its first failing rule.
     */
    public void validate(ASC_CommonAction obj_commonAction, HttpSession session) throws Exception {
        // Runs before the dispatch, for every method name, including the service settings pages.
        // Only the id field is passed for screening.
        validateInjection(obj_commonAction, (new String[]{this.id}));
        // Identity checks run only for the lower-case method names update and insert. Each other
        // method name skips straight to the service sections.
        if ((getMethod().equals("update") || getMethod().equals("insert"))) {
            // Status must be present as judged by ASC_Util.isNullOrEmpty. This rule comes first,
            // so a form missing both status and ID reports only the status.
            if ((ASC_Util.isNullOrEmpty(this.status))) {
                // Each failure writes the same message key twice. It goes into the session as a
                // WARNING_MESSAGE through ASC_WebUtil.setActionMessage, and onto the action's
                // error list as text resolved through getText.
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.general.status.required");
                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.general.status.required"));
                return;
            } else if ((ASC_FormValidations.validateLength(this.status, STATUS_DB_LENGTH))) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.general.status.length");
                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.general.status.length"));
                return;
            } else if (!ASC_Validation.isValidProfileStatus(getStatus())) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managetsa.status.invalid");
                obj_commonAction.addActionError(obj_commonAction.getText("managetsa.status.invalid"));
            } else if ((ASC_Util.isNullOrEmpty(getId()))) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.general.id.required");
                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.general.id.required"));
                return;
            } else if ((ASC_Util.isNullOrEmpty(getFriendlyName()))) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.general.friendlyName.required");
                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.general.friendlyName.required"));
                return;
            } else if ((ASC_FormValidations.validateLength(getFriendlyName(), NAME_DB_LENGTH))) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.general.friendlyName.length");
                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.general.friendlyName.length"));
                return;
            } else if ((ASC_FormValidations.validateLength(getId(), ID_DB_LENGTH))) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.general.id.required");
                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.general.id.required"));
                return;
            } else if (!ASC_Util.isNullOrEmpty(getPhoneNumber()) && !ASC_FormValidations.validateMobileNumber(getPhoneNumber())) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.general.phone.valid");
                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.general.phone.valid"));
                return;
            }
            // Second chain for the optional fields, reached when the first chain did not return.
            // Each rule skips an empty value before applying its limit or format check, so leaving
            // a field blank never fails here.
            if ((!ASC_Util.isNullOrEmpty(getPhoneNumber()) && ASC_FormValidations.validateLength(getPhoneNumber(), PHONE_DB_LENGTH))) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.general.phoneNumber.length");
                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.general.phoneNumber.length"));
                return;
            } else if ((!ASC_Util.isNullOrEmpty(getAddress()) && ASC_FormValidations.validateLength(getAddress(), ADDRESS_DB_LENGTH))) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.general.address.length");
                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.general.address.length"));
                return;
            } else if (!ASC_Util.isNullOrEmpty(getEmailAddress()) && ASC_FormValidations.validateLength(getEmailAddress(), EMAIL_DB_LENGTH)) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.general.emailAddress.length");
                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.general.emailAddress.length"));
                return;
            } else if ((!ASC_Util.isNullOrEmpty(getEmailAddress()) && !ASC_FormValidations.validateEmail(getEmailAddress()))) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.general.emailAddress.valid");
                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.general.emailAddress.valid"));
                return;
            } else if ((!ASC_Util.isNullOrEmpty(getEmployeeNumber()) && ASC_FormValidations.validateLength(getEmployeeNumber(), EMPLOYEE_NO_DB_LENGTH))) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.general.employeeNumber.length");
                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.general.employeeNumber.length"));
                return;
            } else if ((!ASC_Util.isNullOrEmpty(getSocialSecurityNumber()) && ASC_FormValidations.validateLength(getSocialSecurityNumber(), SOCIAL_SECURITY_NO_DB_LENGTH))) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.general.socialSecurityNumber.length");
                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.general.socialSecurityNumber.length"));
                return;
            } else if ((!ASC_Util.isNullOrEmpty(getNationalID()) && ASC_FormValidations.validateLength(getNationalID(), NIN_DB_LENGTH_DB_LENGTH))) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.general.nationalID.length");
                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.general.nationalID.length"));
                return;
            } else if ((!ASC_Util.isNullOrEmpty(getAdditionalInfo1()) && ASC_FormValidations.validateLength(getAdditionalInfo1(), ADDITIONAL_INFO1_DB_LENGTH))) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.general.additionalInfo1.length");
                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.general.additionalInfo1.length"));
                return;
            } else if ((!ASC_Util.isNullOrEmpty(getAdditionalInfo2()) && ASC_FormValidations.validateLength(getAdditionalInfo2(), ADDITIONAL_INFO2_DB_LENGTH))) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.general.additionalInfo2.length");
                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.general.additionalInfo2.length"));
                return;
            } else if (getId() != null && (getId().equalsIgnoreCase("MANUAL") || getId().equalsIgnoreCase("KEY_MANAGER"))) {
                obj_commonAction.addActionError(obj_commonAction.getText("managerp.originatorId.reservedWord"));
            } else if (getSigningCertificate() != null) {
                try {
                    // Reads the whole upload into memory. An unreadable path throws IOException,
                    // which the outer catch reports as an invalid certificate.
                    byte[] bytes_fileSigningCertificate = Files.readAllBytes(getSigningCertificate().toPath());
                    // A zero-length file is skipped with no error, so an empty upload passes this
                    // check.
                    if (bytes_fileSigningCertificate.length > 0) {
                        // The IAIK X509Certificate constructor parses the bytes. Malformed content
                        // throws CertificateException, which the outer catch turns into
                        // managerp.certificate.invalid.
                        iaik.x509.X509Certificate obj_certificate = new iaik.x509.X509Certificate(bytes_fileSigningCertificate);
                        try {
                            // checkValidity() tests the validity period against the current time.
                            // For the signing certificate, an expired certificate and one whose
                            // start date lies ahead both give the expired message.
                            obj_certificate.checkValidity();
                        } catch (CertificateExpiredException | CertificateNotYetValidException exp) {
                            m_logger.logException("Expired Certificate Selected", exp);
                            obj_commonAction.addActionError(obj_commonAction.getText("managerp.certificate.expired"));
                        }
                    }
                } catch (IOException | CertificateException ex) {
                    // Certificate problems are logged and added as action errors only. No session
                    // WARNING_MESSAGE is set for them, unlike the field rules.
                    m_logger.logException("Invalid Certificate Selected", ex);
                    obj_commonAction.addActionError(obj_commonAction.getText("managerp.certificate.invalid"));
                }
            } else if (getSslCertificate() != null) {
                try {
                    // Same read, parse and validity steps as for the signing certificate, followed
                    // by an extended key usage check.
                    byte[] bytes_fileSSLCertificate = Files.readAllBytes(getSslCertificate().toPath());
                    if (bytes_fileSSLCertificate.length > 0) {
                        iaik.x509.X509Certificate obj_certificate = new iaik.x509.X509Certificate(bytes_fileSSLCertificate);
                        try {
                            // For the SSL client certificate, only an expired period is an error.
                            // A not-yet-valid certificate is logged at info level and accepted.
                            obj_certificate.checkValidity();
                        } catch (CertificateExpiredException exp) {
                            m_logger.logException("Expired Certificate Selected", exp);
                            obj_commonAction.addActionError(obj_commonAction.getText("managerp.certificate.expired"));
                        } catch (CertificateNotYetValidException exp) { // Supporting certificate with future Valid from date.
                            m_logger.logInfo("The certificate has a future valid from date");
                        }                       
                        // getExtendedKeyUsage returns the extended key usage OIDs as strings, or
                        // null when the certificate has no such extension. A certificate without
                        // the extension therefore leaves b_hasClientAuth false.
                        List<String> ls_eku = obj_certificate.getExtendedKeyUsage();
                        boolean b_hasClientAuth = false;
                        if (ls_eku != null) {
                            for (String a_strEKU : ls_eku) {
                                // Each OID string is wrapped in an IAIK ObjectID and compared with
                                // the clientAuth constant. The loop does not break on a match, so
                                // a duplicate entry logs the message again.
                                if(iaik.x509.extensions.ExtendedKeyUsage.clientAuth.equals(new iaik.asn1.ObjectID(a_strEKU))) {
                                    b_hasClientAuth = true;
                                    m_logger.logInfo("clientAuth EKU found");
                                }
                            }                              
                        } 
                        // A certificate without the clientAuth usage is rejected even when parsing
                        // and dates are fine. For example, one listing only serverAuth fails here.
                        if (!b_hasClientAuth) {
                            obj_commonAction.addActionError(obj_commonAction.getText("managerp.certificate.invalid.clientAuth"));
                        }
                    }
                } catch (IOException | CertificateException ex) {
                    m_logger.logException("Invalid Certificate Selected", ex);
                    obj_commonAction.addActionError(obj_commonAction.getText("managerp.certificate.invalid"));
                }
            }
        }
        // A console DAO is created on every call, whatever the method. Only the service branches
        // below query it, and each of those loads a full profile list.
        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
        // Signing page. When the service is enabled, at least one profile must be selected, every
        // selected ID must exist, the default must be one of them or empty, and the key mode must
        // be ALL or SELECTED.
        if (getMethod().equals("updateSigningServiceRpSettings")) {
            // enableSigningService
            if (isEnableSigningService()) {
                // A null array means no selection was bound, and an empty one means none was
                // chosen. Both give the required message. When the service is disabled, none of
                // these checks run.
                if (getSelectedSigningProfiles() == null || getSelectedSigningProfiles().length == 0) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.signing.selectedSigningProfiles.required");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.signing.selectedSigningProfiles.required"));
                    return;
                } else if (getSelectedSigningProfiles().length != 0) {
                    // Loads every signing profile once per call. The first column of each row is
                    // read through String.valueOf, so a non-string ID column is compared by its
                    // text form.
                    List<Object[]> obj = objDAO.getAllSigningProfiles();
                    // Example: the DAO returns rows with IDs sp1 and sp2, and the selection is
                    // {sp2, sp9}. sp2 matches, but sp9 matches no row, so the method returns with
                    // selectedProfList.invalid before the default is looked at.
                    for (String sel : getSelectedSigningProfiles()) {

                        boolean validSelectedProfile = false;
                        for (Object[] arr_temp : obj) {
                            String str_profId = String.valueOf(arr_temp[0]);
                            if (sel.equals(str_profId)) {
                                validSelectedProfile = true;
                                break;
                            }
                        }
                        if (!validSelectedProfile) {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.signing.selectedProfList.invalid");
                            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.signing.selectedProfList.invalid"));
                            return;
                        }
                    }
                    // The default must equal one of the selected IDs. With selection {sp1, sp2}, a
                    // default of sp1 passes and sp3 fails.
                    boolean validDefaultProfile = false;
                    for (String sel : getSelectedSigningProfiles()) {
                        if (getDefaultSigningProfile().equals(sel)) {
                            validDefaultProfile = true;
                        }
                    }
                    // An empty default passes even when it matches no selection, so the page can
                    // be saved with profiles but no default. reset() leaves the default as "" for
                    // this reason.
                    if (!validDefaultProfile && !getDefaultSigningProfile().equalsIgnoreCase("")) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.signing.defaultProf.invalid");
                        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.signing.defaultProf.invalid"));
                        return;
                    }
                }
            }
            // Checked only after the profile rules passed, and only with the signing service
            // enabled.
            if (isEnableSigningService()) {
                // The list lookup uses equals, so the test is case-sensitive: "all" fails, as does
                // the null that reset() leaves in useSigningKey.
                if (!Arrays.asList(new String[]{ALL, SELECTED}).contains(getUseSigningKey())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.signing.radio.invalid");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.signing.radio.invalid"));
                    return;
                }
            }
        }
        // Verification page, covering both the verification and the certificate validation
        // switches over one shared profile selection.
        if (getMethod().equals("updateVerificationServiceRpSettings")) {
            // Each switch separately requires a non-empty selection, with the same message key. So
            // enabling only certificate validation still needs at least one verification profile.
            if (isEnableVerificationService()) {
                if (getSelectedVerificationProfiles() == null || getSelectedVerificationProfiles().length == 0) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.verification.selectedVerificationProfiles.required");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.verification.selectedVerificationProfiles.required"));
                    return;
                }
            }
            if (isEnableCertValidationService()) {
                if (getSelectedVerificationProfiles() == null || getSelectedVerificationProfiles().length == 0) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.verification.selectedVerificationProfiles.required");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.verification.selectedVerificationProfiles.required"));
                    return;
                }
            }
            // enableVerificationService
            if (isEnableCertValidationService() || isEnableVerificationService()) {
                // Any enabled switch has already forced a non-null, non-empty selection by this
                // point, so reading the length here cannot meet a null array. With both switches
                // off, this block is skipped.
                if (getSelectedVerificationProfiles().length != 0) {
                    // Selected IDs are matched against the first column of
                    // getAllVerificationProfiles(). The default follows the same "one of the
                    // selected, or empty" rule as signing.
                    List<Object[]> obj = objDAO.getAllVerificationProfiles();
                    for (String sel : getSelectedVerificationProfiles()) {

                        boolean validSelectedProfile = false;
                        for (Object[] arr_temp : obj) {
                            String str_profId = String.valueOf(arr_temp[0]);
                            if (sel.equals(str_profId)) {
                                validSelectedProfile = true;
                                break;
                            }
                        }
                        if (!validSelectedProfile) {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.verification.selectedProfList.invalid");
                            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.verification.selectedProfList.invalid"));
                            return;
                        }
                    }
                    boolean validDefaultProfile = false;
                    for (String sel : getSelectedVerificationProfiles()) {
                        if (getDefaultVerificationProfile().equals(sel)) {
                            validDefaultProfile = true;
                        }
                    }
                    if (!validDefaultProfile && !getDefaultVerificationProfile().equalsIgnoreCase("")) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.verification.defaultProf.invalid");
                        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.verification.defaultProf.invalid"));
                        return;
                    }
                }

            }
        }
        // Certification page. Certification profiles are required when the service is enabled,
        // while attribute profiles are optional and checked only when chosen.
        if (getMethod().equals("updateCertificationServiceRpSettings")) {
            // enableCertificationService
            if (isEnableCertificationService()) {
                // An enabled service with no certification profiles stops here, before attribute
                // profiles are considered.
                if (getSelectedCertificationProfiles() == null || getSelectedCertificationProfiles().length == 0) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.certification.selectedCertificationProfiles.required");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.certification.selectedCertificationProfiles.required"));
                    return;
                } else if (getSelectedCertificationProfiles().length != 0) {
                    // Selected certification IDs must each match the first column of a row from
                    // getAllCertificationProfiles(). Otherwise the page returns with
                    // selectedProfList.invalid.
                    List<Object[]> obj = objDAO.getAllCertificationProfiles();
                    for (String sel : getSelectedCertificationProfiles()) {

                        boolean validSelectedProfile = false;
                        for (Object[] arr_temp : obj) {
                            String str_profId = String.valueOf(arr_temp[0]);
                            if (sel.equals(str_profId)) {
                                validSelectedProfile = true;
                                break;
                            }
                        }
                        if (!validSelectedProfile) {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.certification.selectedProfList.invalid");
                            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.certification.selectedProfList.invalid"));
                            return;
                        }
                    }
                    boolean validDefaultProfile = false;
                    for (String sel : getSelectedCertificationProfiles()) {
                        if (getDefaultCertificationProfile().equals(sel)) {
                            validDefaultProfile = true;
                        }
                    }
                    // As with signing, an empty certification default is allowed. A non-empty one
                    // must be among the selected IDs.
                    if (!validDefaultProfile && !getDefaultCertificationProfile().equalsIgnoreCase("")) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.certification.defaultProf.invalid");
                        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.certification.defaultProf.invalid"));
                        return;
                    }
                }
                // Attribute checks run only after the certification checks passed, and only when
                // at least one attribute profile is selected. A null or empty attribute selection
                // is accepted.
                if (isEnableCertificationService() && getSelectedAttributeProfiles() != null && getSelectedAttributeProfiles().length != 0) {
                    List<Object[]> obj = objDAO.getAllAttributeProfiles();
                    for (String sel : getSelectedAttributeProfiles()) {

                        boolean validSelectedProfile = false;
                        for (Object[] arr_temp : obj) {
                            String str_profId = String.valueOf(arr_temp[0]);
                            if (sel.equals(str_profId)) {
                                validSelectedProfile = true;
                                break;
                            }
                        }
                        if (!validSelectedProfile) {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.certification.selectedAttrProfList.invalid");
                            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.certification.selectedAttrProfList.invalid"));
                            return;
                        }
                    }
                    boolean validDefaultProfile = false;
                    for (String sel : getSelectedAttributeProfiles()) {
                        // The attribute default must be one of the selected attribute profiles, or
                        // empty. For example, {a1, a2} with default a2 passes.
                        if (getDefaultAttributeProfile().equals(sel)) {
                            validDefaultProfile = true;
                        }
                    }
                    if (!validDefaultProfile && !getDefaultAttributeProfile().equalsIgnoreCase("")) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.certification.defaultAttrProf.invalid");
                        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.certification.defaultAttrProf.invalid"));
                        return;
                    }
                }
            }
        }
        // XKMS page, with the same four steps as signing minus the key mode: required selection,
        // existence in getAllXkmsProfiles(), and a default among the selected or empty.
        if (getMethod().equals("updateXkmsServiceRpSettings")) {
            // enableXkmsService
            if (isEnableXkmsService()) {
                if (getSelectedXkmsProfiles() == null || getSelectedXkmsProfiles().length == 0) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.xkms.selectedXkmsProfiles.required");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.xkms.selectedXkmsProfiles.required"));
                    return;
                } else if (getSelectedXkmsProfiles().length != 0) {
                    // Each selected XKMS ID is searched in the full list. The inner loop breaks on
                    // the first match, and the outer loop returns on the first ID with no match.
                    List<Object[]> obj = objDAO.getAllXkmsProfiles();
                    for (String sel : getSelectedXkmsProfiles()) {

                        boolean validSelectedProfile = false;
                        for (Object[] arr_temp : obj) {
                            String str_profId = String.valueOf(arr_temp[0]);
                            if (sel.equals(str_profId)) {
                                validSelectedProfile = true;
                                break;
                            }
                        }
                        if (!validSelectedProfile) {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.xkms.selectedProfList.invalid");
                            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.xkms.selectedProfList.invalid"));
                            return;
                        }
                    }
                    boolean validDefaultProfile = false;
                    for (String sel : getSelectedXkmsProfiles()) {
                        if (getDefaultXkmsProfile().equals(sel)) {
                            validDefaultProfile = true;
                        }
                    }
                    if (!validDefaultProfile && !getDefaultXkmsProfile().equalsIgnoreCase("")) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.xkms.defaultProf.invalid");
                        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.xkms.defaultProf.invalid"));
                        return;
                    }
                }
            }
        }
        // GoSign page, validated against getAllGoSignProfiles() with the same required, exists and
        // default rules.
        if (getMethod().equals("updateGoSignServiceRpSettings")) {
            // enableGoSignService
            if (isEnableGoSignService()) {
                if (getSelectedGoSignProfiles() == null || getSelectedGoSignProfiles().length == 0) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.gosign.selectedGoSignProfiles.required");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.gosign.selectedGoSignProfiles.required"));
                    return;
                } else if (getSelectedGoSignProfiles().length != 0) {
                    // Example: with rows g1 and g2 and a selection of {g1}, the existence check
                    // passes. A default of g2 then fails because it was not selected.
                    List<Object[]> obj = objDAO.getAllGoSignProfiles();
                    for (String sel : getSelectedGoSignProfiles()) {

                        boolean validSelectedProfile = false;
                        for (Object[] arr_temp : obj) {
                            String str_profId = String.valueOf(arr_temp[0]);
                            if (sel.equals(str_profId)) {
                                validSelectedProfile = true;
                                break;
                            }
                        }
                        if (!validSelectedProfile) {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.gosign.selectedProfList.invalid");
                            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.gosign.selectedProfList.invalid"));
                            return;
                        }
                    }
                    boolean validDefaultProfile = false;
                    for (String sel : getSelectedGoSignProfiles()) {
                        if (getDefaultGoSignProfile().equals(sel)) {
                            validDefaultProfile = true;
                        }
                    }
                    if (!validDefaultProfile && !getDefaultGoSignProfile().equalsIgnoreCase("")) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.gosign.defaultProf.invalid");
                        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.gosign.defaultProf.invalid"));
                        return;
                    }
                }
            }
        }
        // RA page, validated against getAllRaProfiles() with the same required, exists and default
        // rules.
        if (getMethod().equals("updateRaServiceRpSettings")) {
            // enableRaService
            if (isEnableRaService()) {
                if (getSelectedRaProfiles() == null || getSelectedRaProfiles().length == 0) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.ra.selectedRaProfiles.required");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.ra.selectedRaProfiles.required"));
                    return;
                } else if (getSelectedRaProfiles().length != 0) {
                    // The RA list is read only when the service is enabled and the selection is
                    // non-empty.
                    List<Object[]> obj = objDAO.getAllRaProfiles();
                    for (String sel : getSelectedRaProfiles()) {

                        boolean validSelectedProfile = false;
                        for (Object[] arr_temp : obj) {
                            String str_profId = String.valueOf(arr_temp[0]);
                            if (sel.equals(str_profId)) {
                                validSelectedProfile = true;
                                break;
                            }
                        }
                        if (!validSelectedProfile) {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.ra.selectedProfList.invalid");
                            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.ra.selectedProfList.invalid"));
                            return;
                        }
                    }
                    boolean validDefaultProfile = false;
                    for (String sel : getSelectedRaProfiles()) {
                        if (getDefaultRaProfile().equals(sel)) {
                            validDefaultProfile = true;
                        }
                    }
                    if (!validDefaultProfile && !getDefaultRaProfile().equalsIgnoreCase("")) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.ra.defaultProf.invalid");
                        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.ra.defaultProf.invalid"));
                        return;
                    }
                }
            }
        }
        // RAS page. Errors thrown anywhere inside the try, including from either DAO, end in the
        // common validate.error message instead of escaping validate.
        if (getMethod().equals("updateRasServiceRpSettings")) {
            // enableRas/gateway Service
            try {
                // The RAS DAO is a different class from the imported ASC_ConsoleDAO of the
                // shared.dao package, which is why it is written with its full package name. It
                // supplies the ENABLE_GATEWAY_MODE service setting.
                com.dalvovia.adss.console.ras.dao.ASC_ConsoleDAO obj = new com.dalvovia.adss.console.ras.dao.ASC_ConsoleDAO();
                if (ASC_Util.isNullOrEmpty(getDefaultRasProfile())) {

                }
                // RAS profile rules run only when ENABLE_GATEWAY_MODE is missing or its value
                // equals FALSE exactly. With the value TRUE, or any other text, this page adds no
                // errors. The setting is fetched twice, once for the null test and once for its
                // value.
                if (obj.getRasServiceSetting("ENABLE_GATEWAY_MODE") == null
                        || obj.getRasServiceSetting("ENABLE_GATEWAY_MODE").getParameterValue().equals(FALSE)) {
                    // When either profile array was posted, at least one RAS profile must be
                    // selected. For example, available {r1, r2} with a null selection gives
                    // selectedRasProfiles.required.
                    if (isEnableRasService() && (getSelectedRasProfiles() != null || getAvailableRasProfiles() != null)) {
                        if (getSelectedRasProfiles() == null || getSelectedRasProfiles().length == 0) {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.ras.selectedRasProfiles.required");
                            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.ras.selectedRasProfiles.required"));
                            return;
                        }
                    } else if (isEnableRasService() && getDefaultRasProfile() == null) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.ras.defaultRasProfiles.required");
                        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.ras.defaultRasProfiles.required"));
                        return;
                    }
                    // The existence check uses the relying-party console DAO created above, not
                    // the RAS DAO, and runs only for a non-empty selection.
                    if (isEnableRasService() && getSelectedRasProfiles() != null && getSelectedRasProfiles().length != 0) {
                        List<Object[]> obj2 = objDAO.getAllRasProfiles();
                        for (String sel : getSelectedRasProfiles()) {
                            boolean validSelectedProfile = false;
                            for (Object[] arr_temp : obj2) {
                                String str_profId = String.valueOf(arr_temp[0]);
                                if (sel.equals(str_profId)) {
                                    validSelectedProfile = true;
                                    break;
                                }
                            }
                            if (!validSelectedProfile) {
                                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.ras.selectedProfList.invalid");
                                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.ras.selectedProfList.invalid"));
                                return;
                            }
                        }
                        boolean validDefaultProfile = false;
                        for (String sel : getSelectedRasProfiles()) {
                            // Written as sel.equals(default), so a null default does not throw; it
                            // simply matches nothing.
                            if (sel.equals(getDefaultRasProfile())) {
                                validDefaultProfile = true;
                            }
                        }
                        // Unlike the other services, an empty or null default is not exempt. The
                        // selection {r1} with default "" fails with defaultProf.invalid.
                        if (!validDefaultProfile) {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.ras.defaultProf.invalid");
                            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.ras.defaultProf.invalid"));
                            return;
                        }
                    }
                }
            } catch (Exception ex) {
                // Any exception thrown while checking RAS settings, including database access
                // through the RAS DAO, is logged at SEVERE through java.util.logging rather than
                // m_logger. An action error is then added, so the request does not carry on as if
                // the RAS checks had passed.
                Logger.getLogger(ASC_ManageRPForm.class.getName()).log(Level.SEVERE, null, ex);
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.common.validate.error");
                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.common.validate.error"));
            }

        }

        // SAM page, validated against getAllSamProfiles() with the same required, exists and
        // default rules as signing.
        if (getMethod().equals("updateRpSamServiceSettings")) {
            // enableSamService
            if (isEnableSamService()) {
                // Like the other service checks, this one tests the selected array for null before
                // reading its length. A submission with no SAM profile field at all is reported as
                // "required" here, rather than throwing.
                if (getSelectedSamProfiles() == null || getSelectedSamProfiles().length == 0) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.sam.selectedSamProfiles.required");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.sam.selectedSamProfiles.required"));
                    return;
                } else if (getSelectedSamProfiles().length != 0) {
                    // The SAM list is loaded only after a non-empty selection is confirmed. Each
                    // selected ID must equal a row's first column as text.
                    List<Object[]> obj2 = objDAO.getAllSamProfiles();
                    for (String sel : getSelectedSamProfiles()) {
                        boolean validSelectedProfile = false;
                        for (Object[] arr_temp : obj2) {
                            String str_profId = String.valueOf(arr_temp[0]);
                            if (sel.equals(str_profId)) {
                                validSelectedProfile = true;
                                break;
                            }
                        }
                        if (!validSelectedProfile) {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.sam.selectedProfList.invalid");
                            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.sam.selectedProfList.invalid"));
                            return;
                        }
                    }
                    boolean validDefaultProfile = false;
                    for (String sel : getSelectedSamProfiles()) {
                        // The SAM default must be among the selected IDs or be empty. For example,
                        // {s1} with default s1 passes, and with default s2 it fails.
                        if (getDefaultSamProfile().equals(sel)) {
                            validDefaultProfile = true;
                        }
                    }
                    if (!validDefaultProfile && !getDefaultSamProfile().equalsIgnoreCase("")) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.sam.defaultProf.invalid");
                        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.sam.defaultProf.invalid"));
                        return;
                    }
                }
            }
        }
        // CSP page. The CSP profile rules come first, and authentication profile rules follow in a
        // second block under the same switch.
        if (getMethod().equals("updateRpCspServiceSettings")) {
            if (isEnableCspService()) {
                if (getSelectedCspProfiles() == null || getSelectedCspProfiles().length == 0) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.csp.selectedCspProfiles.required");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.csp.selectedCspProfiles.required"));
                    return;
                } else if (getSelectedCspProfiles().length != 0) {
                    // Selected CSP IDs must each appear as the first column of a row from
                    // getAllCspProfiles().
                    List<Object[]> obj2 = objDAO.getAllCspProfiles();
                    for (String sel : getSelectedCspProfiles()) {
                        boolean validSelectedProfile = false;
                        for (Object[] arr_temp : obj2) {
                            String str_profId = String.valueOf(arr_temp[0]);
                            if (sel.equals(str_profId)) {
                                validSelectedProfile = true;
                                break;
                            }
                        }
                        if (!validSelectedProfile) {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.csp.selectedProfList.invalid");
                            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.csp.selectedProfList.invalid"));
                            return;
                        }
                    }
                    boolean validDefaultProfile = false;
                    for (String sel : getSelectedCspProfiles()) {
                        if (getDefaultCspProfile().equals(sel)) {
                            validDefaultProfile = true;
                        }
                    }
                    if (!validDefaultProfile && !getDefaultCspProfile().equalsIgnoreCase("")) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.csp.defaultProf.invalid");
                        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.csp.defaultProf.invalid"));
                        return;
                    }
                }
            }
            // Authentication profiles are checked only when CSP is enabled, the CSP checks passed,
            // and at least one authentication profile is selected. An empty authentication
            // selection is accepted.
            if (isEnableCspService()) {
                if (getSelectedAuthenticationProfiles() != null && getSelectedAuthenticationProfiles().length != 0) {
                    // Authentication IDs are matched against getAllAuthenticationProfiles(). The
                    // authentication default must be among them or be empty.
                    List<Object[]> obj2 = objDAO.getAllAuthenticationProfiles();
                    for (String sel : getSelectedAuthenticationProfiles()) {
                        boolean validSelectedProfile = false;
                        for (Object[] arr_temp : obj2) {
                            String str_profId = String.valueOf(arr_temp[0]);
                            if (sel.equals(str_profId)) {
                                validSelectedProfile = true;
                                break;
                            }
                        }
                        if (!validSelectedProfile) {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.csp.selectedAuthProfList.invalid");
                            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.csp.selectedAuthProfList.invalid"));
                            return;
                        }
                    }
                    boolean validDefaultProfile = false;
                    for (String sel : getSelectedAuthenticationProfiles()) {
                        if (getDefaultAuthenticationProfile().equals(sel)) {
                            validDefaultProfile = true;
                        }
                    }
                    if (!validDefaultProfile && !getDefaultAuthenticationProfile().equalsIgnoreCase("")) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.csp.defaultAuthProf.invalid");
                        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.csp.defaultAuthProf.invalid"));
                        return;
                    }
                }
            }
        }

        // HMAC page, validated against getAllHmacProfiles() with the same required, exists and
        // default rules.
        if (getMethod().equals("updateHmacServiceRpSettings")) {
            if (isEnableHmacService()) {
                if (getSelectedHmacProfiles() == null || getSelectedHmacProfiles().length == 0) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.hmac.selectedCspProfiles.required");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.hmac.selectedCspProfiles.required"));
                    return;
                } else if (getSelectedHmacProfiles().length != 0) {
                    // The HMAC list is read only for a non-empty selection with the service
                    // enabled.
                    List<Object[]> obj2 = objDAO.getAllHmacProfiles();
                    for (String sel : getSelectedHmacProfiles()) {
                        boolean validSelectedProfile = false;
                        for (Object[] arr_temp : obj2) {
                            String str_profId = String.valueOf(arr_temp[0]);
                            if (sel.equals(str_profId)) {
                                validSelectedProfile = true;
                                break;
                            }
                        }
                        if (!validSelectedProfile) {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.hmac.selectedProfList.invalid");
                            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.hmac.selectedProfList.invalid"));
                            return;
                        }
                    }
                    boolean validDefaultProfile = false;
                    for (String sel : getSelectedHmacProfiles()) {
                        if (getDefaultHmacProfile().equals(sel)) {
                            validDefaultProfile = true;
                        }
                    }
                    if (!validDefaultProfile && !getDefaultHmacProfile().equalsIgnoreCase("")) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.hmac.defaultProf.invalid");
                        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.hmac.defaultProf.invalid"));
                        return;
                    }
                }
            }
        }

        else if (getMethod().equals("updateRpAdvanceSettings")) {
            //enableDEKEncryption
            List<ServiceKey> list_temp = objDAO.getServiceEncryptionKeys(ASC_PurposeEnum.KEY_ENCRYPTING_KEY);
            // The key-encrypting key lookup runs before the DEK switch is tested, so the database
            // is queried even when DEK encryption is off. Only service keys of purpose
            // KEY_ENCRYPTING_KEY are listed, and the loop stops at the first ID equal to
            // defaultKek.
            boolean validDefaultProfile = false;
            for (ServiceKey obj_serviceKey : list_temp) {
                if (getDefaultKek().equals(obj_serviceKey.getId())) {
                    validDefaultProfile = true;
                    break;
                }
            }
            // With DEK encryption on, an empty defaultKek gives selectedKek.required and an
            // unknown one gives kek.invalid. With it off, defaultKek is not judged.
            if (isEnableDEKEncryption()) {
                if (getDefaultKek().equals("")) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.advanced.selectedKek.required");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.advanced.selectedKek.required"));
                    return;
                } else if (!validDefaultProfile) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.advanced.kek.invalid");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.advanced.kek.invalid"));
                    return;
                }
            }
            // The redirect URI length rule applies whether or not DEK encryption is on. The limit
            // is REDIRECT_URL_DB_LENGTH, 200.
            if ((ASC_FormValidations.validateLength(getRedirectURI(), REDIRECT_URL_DB_LENGTH))) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.advanced.redirectURI.length");
                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.advanced.redirectURI.length"));
                return;
            } else if (!ASC_Util.isNullOrEmpty(getRedirectURI()) && !ASC_FormValidations.validateUrl(getRedirectURI())) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.cm.rp.advanced.redirectURI.valid");
                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.cm.rp.advanced.redirectURI.valid"));
                return;
            }
        }

    }

    /**
     * Returns the form to a blank state, running the superclass reset first. Defaults become empty
     * strings, selections and file references become null, and service switches become false.
     * Fields that are not assigned here keep their values, for example clientSecret, redirectURI,
     * clientType, the page names, the SPOC and NPKD settings, and the restart flag.
     */
    @Override
    public void reset() {
        // The base reset runs before the fields below, so these assignments are the last word on
        // any field both might touch.
        super.reset();
        // Search filters become empty strings, so a list page built from this form starts with no
        // filtering.
        this.searchClientID = "";
        this.searchFriendlyName = "";
        this.searchStatus = "";
        this.id = "";
        this.status = "";
        this.rdoSelectedRP = "";
        // Both counters go back to 0 here.
        this.maxAllowedRequestSize = 0;
        this.maxAllowedObjects = 0;
        this.friendlyName = "";
        this.address = "";
        this.phoneNumber = "";
        this.employeeNumber = "";
        this.socialSecurityNumber = "";
        this.nationalID = "";
        this.additionalInfo1 = "";
        this.additionalInfo2 = "";
        this.emailAddress = "";
        // Uploaded certificates are dropped by nulling the File references. The stored file names,
        // signingCertificateBytes and the SSL certificate arrays are not assigned.
        this.setSslCertificate(null);
        this.setSigningCertificate(null);
        this.setRemoveRequestSigningCert("");
        // Parsed certificate text and end dates are nulled, not emptied.
        this.x509SslCertificate = null;
        this.x509SigningCertificate = null;
        this.signingCertValidto = null;
        this.sslCertValidto = null;
        this.setRasDefaultCryptoProfile("");
        // The RAS default is null rather than "". The RAS checks treat a null default as missing
        // when no profile arrays are posted.
        this.setAvailableRasProfiles(null);
        this.setDefaultRasProfile(null);
        this.setSelectedRasProfiles(null);
        this.setEnableSigningService(false);
        this.setSelectedSigningProfiles(null);
        // Defaults are set to the empty string rather than null. validate calls equals and
        // equalsIgnoreCase on them, and treats "" as no default chosen.
        this.setDefaultSigningProfile("");
        this.setSelectedSigningKeys(null);
        // A null key mode makes the ALL/SELECTED check fail if signing is later enabled without a
        // mode being chosen.
        this.setUseSigningKey(null);
        this.setRemoveSSLClientAuthCert("");
        this.setEnableVerificationService(false);
        this.setEnableCertValidationService(false);
        this.setSelectedVerificationProfiles(null);
        this.setDefaultVerificationProfile("");
        this.setEnableCertificationService(false);
        this.setSelectedCertificationProfiles(null);
        this.setDefaultCertificationProfile("");
        this.setSelectedAttributeProfiles(null);
        this.setDefaultAttributeProfile("");
        // Clears the CV profile default to the empty string.
        this.setDefaultCvProfile("");
        this.setEnableXkmsService(false);
        this.setSelectedXkmsProfiles(null);
        this.setDefaultXkmsProfile("");
        this.setEnableGoSignService(false);
        this.setSelectedGoSignProfiles(null);
        this.setDefaultGoSignProfile("");
        this.setEnableRaService(false);
        this.setSelectedRaProfiles(null);
        this.setDefaultRaProfile("");
        this.setEnableGatewayService(false);
        this.setEnableMssService(false);
        this.setSelectedMssProfiles(null);
        this.setDefaultMssProfile("");
        this.setEnableDEKEncryption(false);
        // The KEK default is a named key ID rather than empty. With DEK encryption turned on and
        // no other choice, validate looks this ID up among the key-encrypting service keys.
        this.setDefaultKek("default_key_encrypting_key");
        this.setAutoAssignNewTrustedAuth(false);
        this.setDefaultArchivingProfile("");
        this.setEnableArchivingService(false);
        // For archiving and decryption, both the available and the selected lists are nulled. For
        // most other services only the selected list is.
        this.setSelectedArchivingOperations(null);
        this.setAvailableArchivingOperations(null);
        this.setSelectedArchivingProfiles(null);
        this.setAvailableArchivingProfiles(null);
        this.setDefaultDecryptionProfile("");
        this.setEnableDecryptionService(false);
        this.setSelectedDecryptionKeys(null);
        this.setAvailableDecryptionKeys(null);
        this.setSelectedDecryptionProfiles(null);
        this.setAvailableDecryptionProfiles(null);
        // The decryption key mode is nulled the same way as the signing key mode.
        this.setUseDecryptionKey(null);
        this.setEnableRasService(false);
        this.setEnableSamService(false);
        this.setSelectedSamProfiles(null);
        this.setDefaultSamProfile("");
        this.setEnableCspService(false);
        this.setSelectedCspProfiles(null);
        this.setDefaultCspProfile("");
        // Only the authentication default is cleared here. The selected and available
        // authentication arrays keep their values.
        this.setDefaultAuthenticationProfile("");
        this.setSelectedAttributeProfiles(null);
        // HMAC is the last service cleared. The HMAC available list is not assigned.
        this.setEnableHmacService(false);
        this.setSelectedHmacProfiles(null);
        this.setDefaultHmacProfile("");
    }

    /**
     * Accessors for the CV profile default, which reset() sets to "".
     */
    public String getDefaultCvProfile() {
        return defaultCvProfile;
    }

    public void setDefaultCvProfile(String defaultCvProfile) {
        this.defaultCvProfile = defaultCvProfile;
    }

    /**
     * The SPOC switch, lists and default have accessors only. validate has no SPOC branch, and
     * reset() does not clear them.
     */
    public boolean isEnableSpocService() {
        return enableSpocService;
    }

    public void setEnableSpocService(boolean enableSpocService) {
        this.enableSpocService = enableSpocService;
    }

    public String[] getAvailableSpocProfiles() {
        return availableSpocProfiles;
    }

    public void setAvailableSpocProfiles(String[] availableSpocProfiles) {
        this.availableSpocProfiles = availableSpocProfiles;
    }

    public String[] getSelectedSpocProfiles() {
        return selectedSpocProfiles;
    }

    public void setSelectedSpocProfiles(String[] selectedSpocProfiles) {
        this.selectedSpocProfiles = selectedSpocProfiles;
    }

    public String getDefaultSpocProfile() {
        return defaultSpocProfile;
    }

    public void setDefaultSpocProfile(String defaultSpocProfile) {
        this.defaultSpocProfile = defaultSpocProfile;
    }

}
