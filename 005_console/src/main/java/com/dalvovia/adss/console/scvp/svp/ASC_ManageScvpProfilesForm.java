/*
 * Holds the fields of a multi-page console form for creating, editing and listing SCVP validation
 * profiles, together with the string constants its pages and actions compare against. Request
 * values arrive through the setters. When the method is insert, update or processPage,
 * validate(action, session) checks only the page named by currentPage (Page1 to Page5), reporting
 * each failure both as a session warning message and as an action error. validateOCSPSection holds
 * the OCSP checks shared by the AIA and configured-OCSP revocation targets. reset clears the
 * search fields, then, depending on method, mode and currentPage, returns either the whole form or
 * just the current page's fields to defaults, and finally clears currentPage unless the method is
 * load.
 */
package com.dalvovia.adss.console.scvp.svp;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpSession;

/**
 * State lives in plain instance fields, and the validation code reads it through the getters
 * rather than the fields. Values persist between calls only as far as reset leaves them in place.
 */
public class ASC_ManageScvpProfilesForm extends ASC_CommonForm {

    /**
     * Used only in the catch block of validate, to record any exception raised while the page
     * checks run.
     */
    private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageScvpProfilesForm.class);

    public static final String SCVP_SERVICE = "ADSS.Module.SCVP_SERVICE";

    public static final String TRANSACTIONS_LOG = "ADSS.SubModule.SCVP_SERVICE.SCVP_PROFILES";
    public static final String SIGNER_EKU_CHECK = "SIGNER_EKU_CHECK";
    public static final String INHIBIT_POLICY_MAPPINGS = "INHIBIT_POLICY_MAPPINGS";
    public static final String ACCEPTABLE_CERTIFICATE_POLICY_OIDS = "ACCEPTABLE_CERTIFICATE_POLICY_OIDS";
    public static final String REQUIRE_EXPLICIT_POLICY = "REQUIRE_EXPLICIT_POLICY";
    public static final String INHIBIT_ANYPOLICY = "INHIBIT_ANYPOLICY";
    public static final String PERMITTED_SUBJECT_NAMES = "PERMITTED_SUBJECT_NAMES";
    public static final String EXCLUDED_SUBJECT_NAMES = "EXCLUDED_SUBJECT_NAMES";
    public static final String NON_LOCAL_CA_PEER_SIGN_SCVP_REQUEST = "NON_LOCAL_CA_PEER_SIGN_SCVP_REQUEST";
    public static final String SIGNER_KU_CHECK = "SIGNER_KU_CHECK";
    public static final String NON_LOCAL_CA_OCSP_REQUEST_HASH_ALGORITHM = "NON_LOCAL_CA_OCSP_REQUEST_HASH_ALGORITHM";
    /**
     * When getMethod() equals initInsertDNattributes or initUpdateDNattributes, ignoring case,
     * reset clears only the search fields and the fetch direction and keeps every other field as
     * it is.
     */
    public static final String INIT_INSERT_DN_ATTRIBUTES = "initInsertDNattributes";
    public static final String INIT_INSERT_IP_ATTRIBUTES = "initInsertIPattributes";
    public static final String INIT_UPDATE_DN_ATTRIBUTES = "initUpdateDNattributes";
    public static final String INIT_UPDATE_IP_ATTRIBUTES = "initUpdateIPattributes";
    public static final String KEY_USAGE_EXT_CHECKS_IN_SESSION = "key_usage_ext_checks_in_session";
    public static final String EXT_KEY_USAGE_EXT_CHECKS_IN_SESSION = "ext_key_usage_ext_checks_in_session";

    // Used for adding/removing subject names
    public static final String PERMIT_SUBJECTDN = "addPermitSn";
    public static final String EDIT_PERMIT_SUBJECTDN = "editPermitSn";
    public static final String EXCLUDE_SUBJECTDN = "addExcludeSn";
    public static final String EDIT_EXCLUDE_SUBJECTDN = "editExcludeSn";

    // Used for key usages
    public static final String KEY_USAGES_DIGITAL_SIGNATURE = "digitalSignature";
    public static final String KEY_USAGES_NON_REPUDIATION = "nonRepudiation";
    public static final String KEY_USAGES_KEY_ENCIPHERMENT = "keyEncipherment";
    public static final String KEY_USAGES_DATA_ENCIPHERMENT = "dataEncipherment";
    public static final String KEY_USAGES_KEY_AGREEMENT = "keyAgreement";
    public static final String KEY_USAGES_KEY_CERT_SIGN = "keyCertSign";
    public static final String KEY_USAGES_CRL_SIGN = "cRLSign";
    public static final String KEY_USAGES_ENCIPHER_ONLY = "encipherOnly";
    public static final String KEY_USAGES_DECIPHER_ONLY = "decipherOnly";

    // Used for extended key usages
    public static final String EXTENDED_KEY_USAGES_SERVER_AUTH = "serverAuth";
    public static final String EXTENDED_KEY_USAGES_CLIENT_AUTH = "clientAuth";
    public static final String EXTENDED_KEY_USAGES_CODE_SIGNING = "codeSigning";
    public static final String EXTENDED_KEY_USAGES_EMAIL_PROTECTION = "emailProtection";
    /**
     * Holds the same string as KEY_USAGES_KEY_AGREEMENT, so the value "keyAgreement" on its own
     * does not show whether it came from the key usage list or the extended key usage list.
     */
    public static final String EXTENDED_KEY_USAGES_KEY_AGREEMENT = "keyAgreement";
    public static final String EXTENDED_KEY_USAGES_TIME_STAMPING = "timeStamping";
    public static final String EXTENDED_KEY_USAGES_OCSP_SIGNING = "OCSPSigning";
    public static final String EXTENDED_KEY_USAGES_SMART_CARD_LOGON = "smartCardLogon";
    public static final String EXTENDED_KEY_USAGES_ANY_PURPOSE = "anyPurpose";
    /**
     * Method and mode values. validate runs its page checks only for insert, update and
     * processPage, compared case-sensitively. reset compares list, pageOnClick, update and the
     * init DN values ignoring case, but compares load case-sensitively.
     */
    public static final String LIST = "list";
    public static final String INSERT = "insert";
    public static final String UPDATE = "update";
    public static final String SEARCH = "search";
    public static final String DELETE = "delete";
    public static final String LOAD = "load";
    public static final String MOVETOLIST = "moveToList";
    public static final String TRUE = "TRUE";
    public static final String FALSE = "FALSE";
    public static final String PROCESS_PAGE = "processPage";
    public static final String PAGE_ON_CLICK = "pageOnClick";
    public static final String AND = "AND";
    public static final String OR  = "OR";

    //used to define signature format of signature policy
    public static final String PDF_SIG = "PDF_SIG";
    public static final String PDF_SIG_TS = "PDF_SIG_TS";
    public static final String PDF_SIG_TS_RI = "PDF_SIG_TS_RI";
    public static final String FILE_SIG_CMS = "FILE_SIG_CMS";
    public static final String FILE_SIG_CADES_T = "FILE_SIG_CADES_T";
    public static final String FILE_SIG_CADES_X_L = "FILE_SIG_CADES_X_L";
    public static final String FILE_SIG_CADES_A = "FILE_SIG_CADES_A";
    public static final String FILE_SIG_CADES_X = "FILE_SIG_CADES_X";
    public static final String FILE_SIG_CADES_C = "FILE_SIG_CADES_C";
    public static final String FILE_SIG_CADES_BES = "FILE_SIG_CADES_BES";
    public static final String FILE_SIG_CADES_EPES = "FILE_SIG_CADES_EPES";
    public static final String FILE_SIG_PKCS = "FILE_SIG_PKCS";

    //used to define Validation Policy target/ use-case/
    public static final String PATH_BUILDING_SETTINGS = "PATH_BUILDING_SETTINGS";
    public static final String NON_LOCAL_CA_VALIDATION_POLICY = "NON_LOCAL_CA_VALIDATION_POLICY";
    public static final String NON_LOCAL_CA_OCSP_RESPONDER = "NON_LOCAL_CA_OCSP_RESPONDER";
    public static final String NON_LOCAL_CA_ADD_OCSP_NONCE = "NON_LOCAL_CA_ADD_OCSP_NONCE";
    public static final String NON_LOCAL_CA_ADD_OCSP_SERVICE_LOCATOR = "NON_LOCAL_CA_ADD_OCSP_SERVICE_LOCATOR";
    public static final String NON_LOCAL_CA_SIGN_OCSP_CERTIFICATE = "NON_LOCAL_CA_SIGN_OCSP_CERTIFICATE";
    public static final String NON_LOCAL_CA_OCSP_RESPONDER_REVOCATION = "NON_LOCAL_CA_OCSP_RESPONDER_REVOCATION";
    public static final String NON_LOCAL_CA_OCSP_RESPONDER_AUTHORIZATION = "NON_LOCAL_CA_OCSP_RESPONDER_AUTHORIZATION";
    public static final String NON_LOCAL_CA_OCSP_RESPONSE_TIMEOUT = "NON_LOCAL_CA_OCSP_RESPONSE_TIMEOUT";
    public static final String NON_LOCAL_CA_OCSP_CLOCK_TOLERANCE = "NON_LOCAL_CA_OCSP_CLOCK_TOLERANCE";
    public static final String CONFIGURATION_ID = "CONFIGURATION_ID";

    public static final String ALLOW_HISTORICAL_TIME_REQUEST = "ALLOW_HISTORICAL_TIME_REQUEST";
    public static final String UPTO_REGISTERED_CA = "UPTO_REGISTERED_CA";
    public static final String UPTO_ROOT_CA = "UPTO_ROOT_CA";

    public static final String TYPE_CERTIFICATE = "CERTIFICATE";
    public static final String TYPE_CAdES = "CAdES";
    public static final String TYPE_XAdES = "XAdES";

    public static final String LOCAL_NON_REG_CA = "LOCAL_NON_REG_CA";
    public static final String PEER_SERVER = "PEER_SERVER";
    public static final String TEST_URI_PATH = "test_path";
    public static final String NON_LOCAL_CA_PEER_SIGN_SCVP_CERT = "NON_LOCAL_CA_PEER_SIGN_SCVP_CERTIFICATE";
    public static final String NON_LOCAL_CA_PEER_SCVP_SERVER_ADDRESS = "NON_LOCAL_CA_PEER_SCVP_SERVER_ADDRESS";

    //used to define signature format of signature policy
    public static final String XML_SIG = "XML_SIG";
    public static final String XML_SIG_XADES_T = "XML_SIG_XADES_T";
    public static final String XML_SIG_XADES_X_L = "XML_SIG_XADES_X_L";
    public static final String XML_SIG_XADES_A = "XML_SIG_XADES_A";
    public static final String XML_SIG_XADES_X = "XML_SIG_XADES_X";
    public static final String XML_SIG_XADES_C = "XML_SIG_XADES_C";
    public static final String XML_SIG_XADES_BES = "XML_SIG_XADES_BES";
    public static final String XML_SIG_XADES_EPES = "XML_SIG_XADES_EPES";
    public static final String SMIME_SIG = "SMIME_SIG";
    public static final String SMIME_SIG_CADES_T = "SMIME_SIG_CADES_T";
    public static final String SMIME_SIG_CADES_X_L = "SMIME_SIG_CADES_X_L";

    // Used to define the purpose of certificate fields
    public static final String OCSP_REQUEST_SIGNING_CERT = "OCSP_REQUEST_SIGNING";
    public static final String SCVP_REQUEST_SIGNING_CERT = "SCVP_REQUEST_SIGNING";

    public static final String OCSP_CONFIG_TEXT = "OCSP (configured address)";
    public static final String SCVP_CONFIG_TEXT = "SCVP (for full certificate validation)";
    public static final String CDP_TEXT = "CRLs (using CDP extension)";
    public static final String AIA_TEXT = "OCSP (using AIA extension)";

    /**
     * Values expected in targetOcspAddress on Page5. AIA runs validateOCSPSection alone, and
     * OCSP_CONFIG first checks ocspResponderAddress and then runs validateOCSPSection. SCVP_CONFIG
     * triggers the peer-server checks. CDP has no branch in validate, so it adds no extra checks.
     */
    public static final String AIA = "AIA";
    public static final String CDP = "CDP";
    public static final String OCSP_CONFIG = "OCSP_CONFIG";
    /**
     * Holds the same string as PEER_SERVER, so a target entry of "PEER_SERVER" matches this
     * constant in the Page5 dispatch.
     */
    public static final String SCVP_CONFIG = "PEER_SERVER";
    //used to define signature format of signature policy
    public static final String EPES = "EPES";

    /**
     * BASIC and ADVANCED are the only values pathDisOptions accepts for both pathDiscovery and
     * pathValidation. ADVANCED is what enables the LDAP checks on Page3 and the policy and subject
     * name checks on Page4.
     */
    public static final String PATH_DISCOVERY_ALGORITHM = "PATH_DISCOVERY_ALGORITHM";
    public static final String PATH_VALIDATION_ALGORITHM = "PATH_VALIDATION_ALGORITHM";
    public static final String BASIC = "BASIC";
    public static final String ADVANCED = "ADVANCED";

    // Used to define page number
    private String currentPage;
    private String nextPage;
    private String previousPage;

    // Controller used to update/insert attributes
    private String mode;
    private String chkMode;

    // Used for if else condition
    private String method = null;

    //General
    private String verificationProfileID = null;
    private String verificationProfileName = null;
    private String description = null;
    private String selectedProfileId;
    private String[] availableTrustAnchors;
    /**
     * On Page2 this must be non-empty, and each entry is checked against a length limit of 50.
     * reset nulls it for list, and for Page2 on pageOnClick or update mode.
     */
    private String[] selectedTrustAnchors;
    private boolean trustAnyNewAuthorities;

    /**
     * Whenever pathDiscovery is non-empty on Page3, this must be one of
     * buildAndValidateRegCACertOptions, whichever discovery mode is chosen.
     */
    private String buildAndValidateRegCACert;

    //Target
    private String[] targetOcspAddress;

    // OCSP Options for Local non-registered CA's
    private String ocspResponderAddress; // OCSP Responder Address
    private boolean addNonceExt; // Add Nonce Extension
    private boolean addServiceLocatorExt; // Add Service Locator Extension
    private boolean signRequest; // Sign OCSP Request
    private boolean checkResponderRevocation;// Check Responder Certificate for Revocation
    private boolean ocspResponderAuthCA; // OCSP Responder Certificate Authorised by  specific CA only
    private String signingCertificate; // Signing Certificate
    /**
     * validateOCSPSection accepts 0 without calling further checks. reset sets the default to 10.
     */
    private int responseTimeout; // Response Timeout (in seconds)
    /**
     * As with responseTimeout, 0 is always accepted by validateOCSPSection. reset sets the default
     * to 100.
     */
    private int ocspClockTolerance; // Clock Tolerance (in seconds)
    private boolean allowHistoricalVerReq; // Enable Historical Verification requests

    private boolean keyUsageExt; // Key Usage extension
    private boolean digitalSignature;
    private String andOR;
    private boolean nonRepudiation;
    private boolean basicConstraintExt; // Basic Constraint extension
    private boolean certificatePolicyExt; // Certificate Policy extension
    private String certPolicyOID; // Certificate Policy OID

    /**
     * Required only when pathValidation is ADVANCED and certPolicyOidAllowed is set. Each entry
     * must then pass the 1000 length limit and the OID syntax check.
     */
    private String[] certPolicyOIDs; // Certificate Policy OIDs

    /**
     * Checked only on Page3 when pathDiscovery is ADVANCED and locallyConfiguredLDAP is set; each
     * address then has a 500 length limit.
     */
    private String[] ldapAddresses; // LDAP addresses

    // SSL Authentication
    private String sslClientCertificate;
    /**
     * On Page1 the status is checked first for presence, then against a length limit of 20, and
     * only then for membership in statusOptions.
     */
    private String status; //Activition
    /**
     * Must be "1" when the session has no scvpConfigId attribute, and otherwise must equal that
     * attribute's string value. On a mismatch validate overwrites it with the expected value.
     */
    private String configurationId;

    // OCSP Options for non-Local CA's
    private String valPolNonRegCA;
    private String serverAddress; //  Server Address
    /**
     * When set, and a target entry is PEER_SERVER, requestSigningCert4Peer must name a certificate
     * that passes the SCVP request-signing purpose check.
     */
    private boolean signReq4PeerServer; // Sign SCVP Request
    private String requestSigningCert4Peer; // Signing Certificate

    // Subject name attributes
    private String subjectOrganisationUnit;
    private String subjectOrganisation;
    private String subjectCountry;
    private String subjectCommonName;

    // SSL Client attributes
    private String sslClientCertInTrustManager; // Client Certificates in Trust Manager
    private boolean sslClientAccess;

    private boolean requireExplicitPolicy;

    // Request Certificate attributes
    private String requestCertInTrustManager; // Request Certificates in Trust Manager
    private boolean requestAccess;

    // Custom attributes
    private String removedItems;
    private String previousDNattributes;
    private String[] permittedSubjectNames;
    private boolean permittedSN;
    private String[] keyUsageExtChecks; // Key Usage extension
    private boolean ipAccess;
    private boolean inhibitAnyPolicy;
    private String incexcDnAtrributes; // In Exclude Item
    private String[] extendedKeyUsageExtChecks; // Extended Key Usage extension
    private String[] excludedSubjectNames;
    private boolean excludedSN;
    private String emailAddress;
    /**
     * Gates the certPolicyOIDs requirement on Page4. It is only consulted when pathValidation is
     * ADVANCED.
     */
    private boolean certPolicyOidAllowed;
    private String addEditAttributeIn;
    private String accessType;
    private boolean inhibitPolicyMapping;
    private boolean reqExplicitPolOverridable;
    private boolean permittedSNOverridable;
    private boolean kuOverridable;
    /**
     * Together with pathDiscovery ADVANCED, this makes ldapAddresses mandatory on Page3.
     */
    private boolean locallyConfiguredLDAP;
    private boolean inhibitPolMapOverridable;
    private boolean inhibitAnyPolOverridable;
    private boolean excludedSNOverridable;
    private boolean ekuOverridable;
    private boolean certPolOidAllowedOveridable;
    private boolean fromSNAttributes;

    // Path Discovery Options
    private String pathDiscovery = BASIC;
    private String pathValidation = BASIC;

    /**
     * Must be one of nonRegisteredCaHashAlgoOptions whenever validateOCSPSection runs. On a Page5
     * reset it returns to the third entry of that list.
     */
    private String nonRegisteredCaHashAlgo;

    /**
     * Exact allowed values for status; the comparison itself is done by ASC_Validation.isValid.
     */
    private final List<String> statusOptions = Arrays.asList("ACTIVE", "INACTIVE");
    /**
     * Shared by the Page3 pathDiscovery check and the Page4 pathValidation check, so both fields
     * accept the same two values.
     */
    private final List<String> pathDisOptions = Arrays.asList(BASIC, ADVANCED);

    private final List<String> buildAndValidateRegCACertOptions = Arrays.asList(UPTO_REGISTERED_CA, UPTO_ROOT_CA);

    /**
     * The three search fields are reset to empty strings on every reset call, before any
     * method-specific handling.
     */
    private String searchStatus;
    private String searchValidationPolicyOID;
    private String searchValidationPolicyName;

    public String getSearchStatus() {
        return searchStatus;
    }

    public void setSearchStatus(String searchStatus) {
        this.searchStatus = searchStatus;
    }

    public String getSearchValidationPolicyOID() {
        return searchValidationPolicyOID;
    }

    public void setSearchValidationPolicyOID(String searchValidationPolicyOID) {
        this.searchValidationPolicyOID = searchValidationPolicyOID;
    }

    public String getSearchValidationPolicyName() {
        return searchValidationPolicyName;
    }

    public void setSearchValidationPolicyName(String searchValidationPolicyName) {
        this.searchValidationPolicyName = searchValidationPolicyName;
    }

    /**
     * validateOCSPSection compares the submitted algorithm against this list after the presence
     * and length checks, so only these five identifier strings are accepted.
     */
    private final List<String> nonRegisteredCaHashAlgoOptions = Arrays.asList(
		"1.3.14.3.2.26", //"SHA-1"
		"2.16.840.1.101.3.4.2.4", // "SHA-224"
		"2.16.840.1.101.3.4.2.1", // "SHA-256"
		"2.16.840.1.101.3.4.2.2", // "SHA-384"
		"2.16.840.1.101.3.4.2.3" // "SHA-512"
    );

    public String getNonRegisteredCaHashAlgo() {
        return nonRegisteredCaHashAlgo;
    }

    public void setNonRegisteredCaHashAlgo(String nonRegisteredCaHashAlgo) {
        this.nonRegisteredCaHashAlgo = nonRegisteredCaHashAlgo;
    }

    /**
     * @param pathDiscovery
     */
    public void setPathDiscovery(String pathDiscovery) {
        this.pathDiscovery = pathDiscovery;
    }

    /**
     * @return pathDiscovery
     */
    public String getPathDiscovery() {
        return pathDiscovery;
    }

    /**
     * @param pathValidation
     */
    public void setPathValidation(String pathValidation) {
        this.pathValidation = pathValidation;
    }

    /**
     * @return pathValidation
     */
    public String getPathValidation() {
        return pathValidation;
    }

    /**
     * @param configurationId the configurationId to set
     */
    public void setConfigurationId(String configurationId) {
        this.configurationId = configurationId;
    }

    /**
     * @return the configurationId
     */
    public String getConfigurationId() {
        return configurationId;
    }

    /**
     * Overrides the base form accessor so that validate and reset read the value stored in this
     * class's own field.
     */
    @Override
    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    public String getMethod() {
        return method;
    }

    /**
     * @param verificationProfileID the verificationProfileID to set
     */
    public void setVerificationProfileID(String verificationProfileID) {
        this.verificationProfileID = verificationProfileID;
    }

    /**
     * @return the verificationProfileID
     */
    public String getVerificationProfileID() {
        return verificationProfileID;
    }

    /**
     * @param verificationProfileName the verificationProfileName to set
     */
    public void setVerificationProfileName(String verificationProfileName) {
        this.verificationProfileName = verificationProfileName;
    }

    /**
     * @return the verificationProfileName
     */
    public String getVerificationProfileName() {
        return verificationProfileName;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    public void setSelectedProfileId(String selectedProfileId) {
        this.selectedProfileId = selectedProfileId;
    }

    public String getSelectedProfileId() {
        return selectedProfileId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * This method is used to set currentPage
     *
     * @param currentPage to set
     */
    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * This method is used to set nextPage
     *
     * @param nextPage to set
     */
    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }

    /**
     * This method is used to set previousPage
     *
     * @param previousPage to set
     */
    public void setPreviousPage(String previousPage) {
        this.previousPage = previousPage;
    }

    /**
     * This method is used to set mode
     *
     * @param mode to set
     */
    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * This method is used to set chkMode
     *
     * @param chkMode to set
     */
    public void setChkMode(String chkMode) {
        this.chkMode = chkMode;
    }

    /**
     * @param availableTrustAnchors the availableTrustAnchors to set
     */
    public void setAvailableTrustAnchors(String[] availableTrustAnchors) {
        this.availableTrustAnchors = availableTrustAnchors;
    }

    /**
     * @param selectedTrustAnchors the selectedTrustAnchors to set
     */
    public void setSelectedTrustAnchors(String[] selectedTrustAnchors) {
        this.selectedTrustAnchors = selectedTrustAnchors;
    }

    /**
     * @param trustAnyNewAuthorities the trustAnyNewAuthorities to set
     */
    public void setTrustAnyNewAuthorities(boolean trustAnyNewAuthorities) {
        this.trustAnyNewAuthorities = trustAnyNewAuthorities;
    }

    public void setTargetOcspAddress(String[] targetOcspAddress) {
        this.targetOcspAddress = targetOcspAddress;
    }

    /**
     * @param ocspResponderAddress the ocspResponderAddress to set
     */
    public void setOcspResponderAddress(String ocspResponderAddress) {
        this.ocspResponderAddress = ocspResponderAddress;
    }

    /**
     * @param addNonceExt the addNonceExt to set
     */
    public void setAddNonceExt(boolean addNonceExt) {
        this.addNonceExt = addNonceExt;
    }

    /**
     * @param addServiceLocatorExt the addServiceLocatorExt to set
     */
    public void setAddServiceLocatorExt(boolean addServiceLocatorExt) {
        this.addServiceLocatorExt = addServiceLocatorExt;
    }

    /**
     * @param signRequest the signRequest to set
     */
    public void setSignRequest(boolean signRequest) {
        this.signRequest = signRequest;
    }

    /**
     * @param checkResponderRevocation the checkResponderRevocation to set
     */
    public void setCheckResponderRevocation(boolean checkResponderRevocation) {
        this.checkResponderRevocation = checkResponderRevocation;
    }

    /**
     * @param ocspResponderAuthCA the ocspResponderAuthCA to set
     */
    public void setOcspResponderAuthCA(boolean ocspResponderAuthCA) {
        this.ocspResponderAuthCA = ocspResponderAuthCA;
    }

    /**
     * @param signingCertificate the signingCertificate to set
     */
    public void setSigningCertificate(String signingCertificate) {
        this.signingCertificate = signingCertificate;
    }

    /**
     * @param responseTimeout the responseTimeout to set
     */
    public void setResponseTimeout(int responseTimeout) {
        this.responseTimeout = responseTimeout;
    }

    /**
     * @param ocspClockTolerance the ocspClockTolerance to set
     */
    public void setOcspClockTolerance(int ocspClockTolerance) {
        this.ocspClockTolerance = ocspClockTolerance;
    }

    /**
     * @param allowHistoricalVerReq the allowHistoricalVerReq to set
     */
    public void setAllowHistoricalVerReq(boolean allowHistoricalVerReq) {
        this.allowHistoricalVerReq = allowHistoricalVerReq;
    }

    /**
     * @param keyUsageExt the keyUsageExt to set
     */
    public void setKeyUsageExt(boolean keyUsageExt) {
        this.keyUsageExt = keyUsageExt;
    }

    public void setDigitalSignature(boolean digitalSignature) {
		this.digitalSignature = digitalSignature;
	}

	/**
     * @param andOR the andOR to set
     */
    public void setAndOR(String andOR) {
        this.andOR = andOR;
    }

    /**
     * @param nonRepudiation the nonRepudiation to set
     */
    public void setNonRepudiation(boolean nonRepudiation) {
        this.nonRepudiation = nonRepudiation;
    }

    /**
     * @param basicConstraintExt the basicConstraintExt to set
     */
    public void setBasicConstraintExt(boolean basicConstraintExt) {
        this.basicConstraintExt = basicConstraintExt;
    }

    /**
     * @param certificatePolicyExt the certificatePolicyExt to set
     */
    public void setCertificatePolicyExt(boolean certificatePolicyExt) {
        this.certificatePolicyExt = certificatePolicyExt;
    }

    /**
     * @param certPolicyOID the certPolicyOID to set
     */
    public void setCertPolicyOID(String certPolicyOID) {
        this.certPolicyOID = certPolicyOID;
    }

    public void setCertPolicyOIDs(String[] certPolicyOIDs) {
        this.certPolicyOIDs = certPolicyOIDs;
    }

    public void setLdapAddresses(String[] ldapAddresses) {
        this.ldapAddresses = ldapAddresses;
    }

    /**
     * @param buildAndValidateRegCACert the buildAndValidateRegCACert to set
     */
    public void setBuildAndValidateRegCACert(String buildAndValidateRegCACert) {
        this.buildAndValidateRegCACert = buildAndValidateRegCACert;
    }

    /**
     * @param valPolNonRegCA the valPolNonRegCA to set
     */
    public void setValPolNonRegCA(String valPolNonRegCA) {
        this.valPolNonRegCA = valPolNonRegCA;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    /**
     * @param requestSigningCert4Peer the requestSigningCert4Peer to set
     */
    public void setRequestSigningCert4Peer(String requestSigningCert4Peer) {
        this.requestSigningCert4Peer = requestSigningCert4Peer;
    }

    /**
     * @param signReq4PeerServer the signReq4PeerServer to set
     */
    public void setSignReq4PeerServer(boolean signReq4PeerServer) {
        this.signReq4PeerServer = signReq4PeerServer;
    }

    /**
     * @param subjectOrganisationUnit the subjectOrganisationUnit to set
     */
    public void setSubjectOrganisationUnit(String subjectOrganisationUnit) {
        this.subjectOrganisationUnit = subjectOrganisationUnit;
    }

    /**
     * @param subjectOrganisation the subjectOrganisation to set
     */
    public void setSubjectOrganisation(String subjectOrganisation) {
        this.subjectOrganisation = subjectOrganisation;
    }

    /**
     * @param subjectCountry the subjectCountry to set
     */
    public void setSubjectCountry(String subjectCountry) {
        this.subjectCountry = subjectCountry;
    }

    /**
     * @param subjectCommonName the subjectCommonName to set
     */
    public void setSubjectCommonName(String subjectCommonName) {
        this.subjectCommonName = subjectCommonName;
    }

    /**
     * @param sslClientCertInTrustManager the sslClientCertInTrustManager to set
     */
    public void setSslClientCertInTrustManager(String sslClientCertInTrustManager) {
        this.sslClientCertInTrustManager = sslClientCertInTrustManager;
    }

    /**
     * @param sslClientAccess the sslClientAccess to set
     */
    public void setSslClientAccess(boolean sslClientAccess) {
        this.sslClientAccess = sslClientAccess;
    }

    /**
     * @param requireExplicitPolicy the requireExplicitPolicy to set
     */
    public void setRequireExplicitPolicy(boolean requireExplicitPolicy) {
        this.requireExplicitPolicy = requireExplicitPolicy;
    }

    /**
     * @param requestCertInTrustManager the requestCertInTrustManager to set
     */
    public void setRequestCertInTrustManager(String requestCertInTrustManager) {
        this.requestCertInTrustManager = requestCertInTrustManager;
    }

    public void setRequestAccess(boolean requestAccess) {
        this.requestAccess = requestAccess;
    }

    public void setRemovedItems(String removedItems) {
        this.removedItems = removedItems;
    }

    public void setPermittedSubjectNames(String[] permittedSubjectNames) {
        this.permittedSubjectNames = permittedSubjectNames;
    }

    /**
     * @param permittedSN the permittedSN to set
     */
    public void setPermittedSN(boolean permittedSN) {
        this.permittedSN = permittedSN;
    }

    /**
     * @param keyUsageExtChecks the keyUsageExtChecks to set
     */
    public void setKeyUsageExtChecks(String[] keyUsageExtChecks) {
        this.keyUsageExtChecks = keyUsageExtChecks;
    }

    /**
     * @param ipAccess the ipAccess to set
     */
    public void setIpAccess(boolean ipAccess) {
        this.ipAccess = ipAccess;
    }

    /**
     * @param inhibitAnyPolicy the inhibitAnyPolicy to set
     */
    public void setInhibitAnyPolicy(boolean inhibitAnyPolicy) {
        this.inhibitAnyPolicy = inhibitAnyPolicy;
    }

    public void setIncexcDnAtrributes(String incexcDnAtrributes) {
        this.incexcDnAtrributes = incexcDnAtrributes;
    }

    /**
     * @param extendedKeyUsageExtChecks the extendedKeyUsageExtChecks to set
     */
    public void setExtendedKeyUsageExtChecks(String[] extendedKeyUsageExtChecks) {
        this.extendedKeyUsageExtChecks = extendedKeyUsageExtChecks;
    }

    /**
     * @param excludedSubjectNames the excludedSubjectNames to set
     */
    public void setExcludedSubjectNames(String[] excludedSubjectNames) {
        this.excludedSubjectNames = excludedSubjectNames;
    }

    /**
     * @param excludedSN the excludedSN to set
     */
    public void setExcludedSN(boolean excludedSN) {
        this.excludedSN = excludedSN;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setCertPolicyOidAllowed(boolean certPolicyOidAllowed) {
        this.certPolicyOidAllowed = certPolicyOidAllowed;
    }

    public void setAddEditAttributeIn(String addEditAttributeIn) {
        this.addEditAttributeIn = addEditAttributeIn;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public void setInhibitPolicyMapping(boolean inhibitPolicyMapping) {
        this.inhibitPolicyMapping = inhibitPolicyMapping;
    }

    /**
     * @param reqExplicitPolOverridable the reqExplicitPolOverridable to set
     */
    public void setReqExplicitPolOverridable(boolean reqExplicitPolOverridable) {
        this.reqExplicitPolOverridable = reqExplicitPolOverridable;
    }

    /**
     * @param permittedSNOverridable the permittedSNOverridable to set
     */
    public void setPermittedSNOverridable(boolean permittedSNOverridable) {
        this.permittedSNOverridable = permittedSNOverridable;
    }

    /**
     * @param kUOverridable the kUOverridable to set
     */
    public void setKuOverridable(boolean kUOverridable) {
        this.kuOverridable = kUOverridable;
    }

    public void setLocallyConfiguredLDAP(boolean locallyConfiguredLDAP) {
        this.locallyConfiguredLDAP = locallyConfiguredLDAP;
    }

    /**
     * @param inhibitPolMapOverridable the inhibitPolMapOverridable to set
     */
    public void setInhibitPolMapOverridable(boolean inhibitPolMapOverridable) {
        this.inhibitPolMapOverridable = inhibitPolMapOverridable;
    }

    /**
     * @param inhibitAnyPolOverridable the inhibitAnyPolOverridable to set
     */
    public void setInhibitAnyPolOverridable(boolean inhibitAnyPolOverridable) {
        this.inhibitAnyPolOverridable = inhibitAnyPolOverridable;
    }

    /**
     * @param excludedSNOverridable the excludedSNOverridable to set
     */
    public void setExcludedSNOverridable(boolean excludedSNOverridable) {
        this.excludedSNOverridable = excludedSNOverridable;
    }

    /**
     * @param eKUOverridable the eKUOverridable to set
     */
    public void setEkuOverridable(boolean eKUOverridable) {
        this.ekuOverridable = eKUOverridable;
    }

    /**
     * @param certPolOidAllowedOveridable the certPolOidAllowedOveridable to set
     */
    public void setCertPolOidAllowedOveridable(boolean certPolOidAllowedOveridable) {
        this.certPolOidAllowedOveridable = certPolOidAllowedOveridable;
    }

    public void setPreviousDNattributes(String previousDNattributes) {
        this.previousDNattributes = previousDNattributes;
    }

    /**
     * @param fromSNAttributes the fromSNAttributes to set
     */
    public void setFromSNAttributes(boolean fromSNAttributes) {
        this.fromSNAttributes = fromSNAttributes;
    }

    /**
     * This method is used to get Status
     *
     * @return Status to get
     */
    public String getStatus() {
        return status;
    }

    /**
     * This method is used to get CurrentPage
     *
     * @return currentPage to get
     */
    public String getCurrentPage() {
        return currentPage;
    }

    /**
     * This method is used to get NextPage
     *
     * @return nextPage to get
     */
    public String getNextPage() {
        return nextPage;
    }

    /**
     * This method is used to get PreviousPage
     *
     * @return previousPage to get
     */
    public String getPreviousPage() {
        return previousPage;
    }

    /**
     * This method is used to get Mode
     *
     * @return mode to get
     */
    public String getMode() {
        return mode;
    }

    /**
     * This method is used to get chkMode
     *
     * @return chkMode to get
     */
    public String getChkMode() {
        return chkMode;
    }

    /**
     * @return the availableTrustAnchors
     */
    public String[] getAvailableTrustAnchors() {
        return availableTrustAnchors;
    }

    /**
     * @return the selectedTrustAnchors
     */
    public String[] getSelectedTrustAnchors() {
        return selectedTrustAnchors;
    }

    /**
     * @return the trustAnyNewAuthorities
     */
    public boolean isTrustAnyNewAuthorities() {
        return trustAnyNewAuthorities;
    }

    public String[] getTargetOcspAddress() {
        return targetOcspAddress;
    }

    /**
     * @return the ocspResponderAddress
     */
    public String getOcspResponderAddress() {
        return ocspResponderAddress;
    }

    /**
     * @return the addNonceExt
     */
    public boolean isAddNonceExt() {
        return addNonceExt;
    }

    /**
     * @return the addServiceLocatorExt
     */
    public boolean isAddServiceLocatorExt() {
        return addServiceLocatorExt;
    }

    /**
     * @return the signRequest
     */
    public boolean isSignRequest() {
        return signRequest;
    }

    /**
     * @return the checkResponderRevocation
     */
    public boolean isCheckResponderRevocation() {
        return checkResponderRevocation;
    }

    /**
     * @return the ocspResponderAuthCA
     */
    public boolean isOcspResponderAuthCA() {
        return ocspResponderAuthCA;
    }

    /**
     * @return the signingCertificate
     */
    public String getSigningCertificate() {
        return signingCertificate;
    }

    /**
     * @return the responseTimeout
     */
    public int getResponseTimeout() {
        return responseTimeout;
    }

    /**
     * @return the ocspClockTolerance
     */
    public int getOcspClockTolerance() {
        return ocspClockTolerance;
    }

    /**
     * @return the allowHistoricalVerReq
     */
    public boolean isAllowHistoricalVerReq() {
        return allowHistoricalVerReq;
    }

    /**
     * @return the keyUsageExt
     */
    public boolean isKeyUsageExt() {
        return keyUsageExt;
    }

    public boolean isDigitalSignature() {
		return digitalSignature;
	}

	/**
     * @return the andOR
     */
    public String getAndOR() {
        return andOR;
    }

    /**
     * @return the nonRepudiation
     */
    public boolean isNonRepudiation() {
        return nonRepudiation;
    }

    /**
     * @return the basicConstraintExt
     */
    public boolean isBasicConstraintExt() {
        return basicConstraintExt;
    }

    /**
     * @return the certificatePolicyExt
     */
    public boolean isCertificatePolicyExt() {
        return certificatePolicyExt;
    }

    /**
     * @return the certPolicyOID
     */
    public String getCertPolicyOID() {
        return certPolicyOID;
    }

    public String[] getCertPolicyOIDs() {
        return certPolicyOIDs;
    }

    public String[] getLdapAddresses() {
        return ldapAddresses;
    }

    /**
     * @return the buildAndValidateRegCACert
     */
    public String getBuildAndValidateRegCACert() {
        return buildAndValidateRegCACert;
    }

    /**
     * Method getSslClientCertificate.
     *
     * @return sslClientCertificate
     */
    @Override
    public String getSslClientCertificate() {
        return sslClientCertificate;
    }

    /**
     * @return the valPolNonRegCA
     */
    public String getValPolNonRegCA() {
        return valPolNonRegCA;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    /**
     * @return the requestSigningCert4Peer
     */
    public String getRequestSigningCert4Peer() {
        return requestSigningCert4Peer;
    }

    /**
     * @return the signReq4PeerServer
     */
    public boolean isSignReq4PeerServer() {
        return signReq4PeerServer;
    }

    /**
     * @return the subjectOrganisationUnit
     */
    public String getSubjectOrganisationUnit() {
        return subjectOrganisationUnit;
    }

    /**
     * @return the subjectOrganisation
     */
    public String getSubjectOrganisation() {
        return subjectOrganisation;
    }

    /**
     * @return the subjectCountry
     */
    public String getSubjectCountry() {
        return subjectCountry;
    }

    /**
     * @return the subjectCommonName
     */
    public String getSubjectCommonName() {
        return subjectCommonName;
    }

    /**
     * @return the sslClientCertInTrustManager
     */
    public String getSslClientCertInTrustManager() {
        return sslClientCertInTrustManager;
    }

    /**
     * @return the sslClientAccess
     */
    public boolean isSslClientAccess() {
        return sslClientAccess;
    }

    /**
     * @return the requireExplicitPolicy
     */
    public boolean isRequireExplicitPolicy() {
        return requireExplicitPolicy;
    }

    /**
     * @return the requestCertInTrustManager
     */
    public String getRequestCertInTrustManager() {
        return requestCertInTrustManager;
    }

    public boolean isRequestAccess() {
        return requestAccess;
    }

    public String getRemovedItems() {
        return removedItems;
    }

    public String getPreviousDNattributes() {
        return previousDNattributes;
    }

    /**
     * @return the permittedSubjectNames
     */
    public String[] getPermittedSubjectNames() {
        return permittedSubjectNames;
    }

    /**
     * @return the permittedSN
     */
    public boolean isPermittedSN() {
        return permittedSN;
    }

    /**
     * @return the keyUsageExtChecks
     */
    public String[] getKeyUsageExtChecks() {
        return keyUsageExtChecks;
    }

    /**
     * @return the ipAccess
     */
    public boolean isIpAccess() {
        return ipAccess;
    }

    /**
     * @return the inhibitAnyPolicy
     */
    public boolean isInhibitAnyPolicy() {
        return inhibitAnyPolicy;
    }

    public String getIncexcDnAtrributes() {
        return incexcDnAtrributes;
    }

    /**
     * @return the extendedKeyUsageExtChecks
     */
    public String[] getExtendedKeyUsageExtChecks() {
        return extendedKeyUsageExtChecks;
    }

    /**
     * @return the excludedSubjectNames
     */
    public String[] getExcludedSubjectNames() {
        return excludedSubjectNames;
    }

    /**
     * @return the excludedSN
     */
    public boolean isExcludedSN() {
        return excludedSN;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public boolean isCertPolicyOidAllowed() {
        return certPolicyOidAllowed;
    }

    public String getAddEditAttributeIn() {
        return addEditAttributeIn;
    }

    public String getAccessType() {
        return accessType;
    }

    public boolean isInhibitPolicyMapping() {
        return inhibitPolicyMapping;
    }

    /**
     * @return the reqExplicitPolOverridable
     */
    public boolean isReqExplicitPolOverridable() {
        return reqExplicitPolOverridable;
    }

    /**
     * @return the permittedSNOverridable
     */
    public boolean isPermittedSNOverridable() {
        return permittedSNOverridable;
    }

    /**
     * @return the kUOverridable
     */
    public boolean isKuOverridable() {
        return kuOverridable;
    }

    /**
     * @return the locallyConfiguredLDAP
     */
    public boolean isLocallyConfiguredLDAP() {
        return locallyConfiguredLDAP;
    }

    /**
     * @return the inhibitPolMapOverridable
     */
    public boolean isInhibitPolMapOverridable() {
        return inhibitPolMapOverridable;
    }

    /**
     * @return the inhibitAnyPolOverridable
     */
    public boolean isInhibitAnyPolOverridable() {
        return inhibitAnyPolOverridable;
    }

    /**
     * @return the excludedSNOverridable
     */
    public boolean isExcludedSNOverridable() {
        return excludedSNOverridable;
    }

    /**
     * @return the eKUOverridable
     */
    public boolean isEkuOverridable() {
        return ekuOverridable;
    }

    /**
     * @return the certPolOidAllowedOveridable
     */
    public boolean isCertPolOidAllowedOveridable() {
        return certPolOidAllowedOveridable;
    }

    /**
     * @return the fromSNAttributes
     */
    public boolean isFromSNAttributes() {
        return fromSNAttributes;
    }

    public void validate(ASC_CommonAction obj_commonAction) {

    }

    /**
     * Checks only the page named by currentPage. Page1 and the start of Page2 and Page5 use
     * else-if chains that stop at the first failure, while loops break after the first bad entry.
     * Every failure calls both ASC_WebUtil.setActionMessage and addActionError with the same key.
     * Some failures return at once, skipping the remaining checks on that page.
     */
    public void validate(ASC_CommonAction a_objCommonAction, HttpSession session) {
        try {
            // protect against script injection
            validateInjection(a_objCommonAction, new String[]{verificationProfileID});

            // The comparisons use equals, so a method such as "Insert" in a different case skips
            // all page checks. isNullOrEmpty is tested first so a null method never reaches
            // equals.
            if (!ASC_Util.isNullOrEmpty(getMethod()) && (getMethod().equals(INSERT) || getMethod().equals(UPDATE)
                    || getMethod().equals(PROCESS_PAGE))) {
                // An else-if chain, so at most one Page1 error is reported per call. For example,
                // an empty profile name with a valid status and ID yields only the name-required
                // error; the description length is checked only when everything before it passes.
                if (getCurrentPage() != null && getCurrentPage().equalsIgnoreCase("Page1")) {
                    if (ASC_Util.isNullOrEmpty(this.getStatus())) {//status
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                                "adss.console.ocspmonitor.testcase.status.required");
                        a_objCommonAction.addActionError(
                                a_objCommonAction.getText("adss.console.ocspmonitor.testcase.status.required"));
                    } else if (ASC_FormValidations.validateLength(this.getStatus(), 20)) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                                "adss.console.ocspmonitor.testcase.status.length");
                        a_objCommonAction.addActionError(
                                a_objCommonAction.getText("adss.console.ocspmonitor.testcase.status.length"));
                    } else if (!(ASC_Validation.isValid(statusOptions, this.getStatus()))) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                                "adss.console.scvp.svp.status.invalid");
                        a_objCommonAction.addActionError(
                                a_objCommonAction.getText("adss.console.scvp.svp.status.invalid"));
                    } else if (ASC_Util.isNullOrEmpty(getVerificationProfileID())) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                                "adss.console.scvp.svp.verificationProfileID.required");
                        a_objCommonAction.addActionError(
                                a_objCommonAction.getText("adss.console.scvp.svp.verificationProfileID.required"));
                    } else if (!ASC_FormValidations.isValidOID(getVerificationProfileID())) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                                "adss.console.scvp.svp.profileid.invalid");
                        a_objCommonAction.addActionError(
                                a_objCommonAction.getText("adss.console.scvp.svp.profileid.invalid"));
                    } else if (ASC_FormValidations.validateLength(this.getVerificationProfileID(), 50)) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                                "adss.console.scvp.svp.verificationProfileID.length");
                        a_objCommonAction.addActionError(
                                a_objCommonAction.getText("adss.console.scvp.svp.verificationProfileID.length"));
                    } else if (ASC_Util.isNullOrEmpty(getConfigurationId())) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                                "adss.console.scvp.svp.configurationId.required");
                        a_objCommonAction.addActionError(
                                a_objCommonAction.getText("adss.console.scvp.svp.configurationId.required"));
                    } else if (ASC_FormValidations.validateLength(this.getConfigurationId(), 50)) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                                "adss.console.scvp.svp.configurationId.length");
                        a_objCommonAction.addActionError(
                                a_objCommonAction.getText("adss.console.scvp.svp.configurationId.length"));
                    } else if (!(getConfigurationId().equals("1"))
                            && session.getAttribute("scvpConfigId") == null) {
                        setConfigurationId("1");
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                                "adss.console.scvp.svp.configurationId.invalid");
                        a_objCommonAction.addActionError(
                                a_objCommonAction.getText("adss.console.scvp.svp.configurationId.invalid"));
                        return;
                    } else if (session.getAttribute("scvpConfigId") != null
                            && !(getConfigurationId().equals(session.getAttribute("scvpConfigId").toString()))) {
                        setConfigurationId(session.getAttribute("scvpConfigId").toString());
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                                "adss.console.scvp.svp.configurationId.invalid");
                        a_objCommonAction.addActionError(
                                a_objCommonAction.getText("adss.console.scvp.svp.configurationId.invalid"));
                        return;
                    } else if (ASC_Util.isNullOrEmpty(this.getVerificationProfileName())) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                                "adss.console.scvp.svp.verificationProfileName.required");
                        a_objCommonAction.addActionError(
                                a_objCommonAction.getText("adss.console.scvp.svp.verificationProfileName.required"));
                    } else if (ASC_FormValidations.validateLength(this.getVerificationProfileName(), 50)) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                                "adss.console.scvp.svp.verificationProfileName.length");
                        a_objCommonAction.addActionError(
                                a_objCommonAction.getText("adss.console.scvp.svp.verificationProfileName.length"));
                    } else if (ASC_FormValidations.validateLength(this.getDescription(), 500)) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                                "adss.console.scvp.svp.description.length");
                        a_objCommonAction.addActionError(
                                a_objCommonAction.getText("adss.console.scvp.svp.description.length"));
                    }
                }
                // Page2 requires at least one selected trust anchor. isNullOrEmpty is given the
                // array itself, so either a null or an empty array reports the required error.
                if (getCurrentPage() != null && getCurrentPage().equalsIgnoreCase("Page2")) {
                    if (ASC_Util.isNullOrEmpty(this.getSelectedTrustAnchors())) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                                "adss.console.scvp.svp.trustanchors.required");
                        a_objCommonAction.addActionError(
                                a_objCommonAction.getText("adss.console.scvp.svp.trustanchors.required"));
                    } else if (this.getSelectedTrustAnchors() != null && this.getSelectedTrustAnchors().length > 0) {
                        // Stops at the first anchor that fails the 50 length limit, so several
                        // overlong anchors still produce a single error.
                        for (String selectedTrustAnchors1 : this.getSelectedTrustAnchors()) {
                            if (ASC_FormValidations.validateLength(selectedTrustAnchors1, 50)) {
                                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                                        "adss.console.scvp.svp.selectedTrustAnchors.length");
                                a_objCommonAction.addActionError(
                                        a_objCommonAction.getText("adss.console.scvp.svp.selectedTrustAnchors.length"));
                                break;
                            }
                        }
                    }
                }
                // All Page3 checks sit inside the non-empty pathDiscovery test, so when
                // pathDiscovery is null or empty, neither the LDAP nor the
                // buildAndValidateRegCACert checks run.
                if (getCurrentPage() != null && getCurrentPage().equalsIgnoreCase("Page3")) {
                    if (!ASC_Util.isNullOrEmpty(this.getPathDiscovery())) {
                        if (!(ASC_Validation.isValid(pathDisOptions, this.getPathDiscovery()))) {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                                    "adss.console.scvp.svp.getPathDiscovery.invalid");
                            a_objCommonAction.addActionError(
                                    a_objCommonAction.getText("adss.console.scvp.svp.getPathDiscovery.invalid"));
                            // Returning here skips the LDAP and buildAndValidateRegCACert checks,
                            // since they depend on a known discovery mode.
                            return;
                        }
                        // ADVANCED is compared ignoring case, although the option-list check just
                        // above has already passed for this value.
                        if (this.getPathDiscovery().equalsIgnoreCase(ADVANCED) && this.isLocallyConfiguredLDAP()) {
                            if (ASC_Util.isNullOrEmpty(this.getLdapAddresses())) {
                                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                                        "adss.console.scvp.svp.ldapaddress.required");
                                a_objCommonAction.addActionError(
                                        a_objCommonAction.getText("adss.console.scvp.svp.ldapaddress.required"));
                                // A missing address list ends validation at once. A length failure
                                // inside the loop below only breaks the loop, so the
                                // buildAndValidateRegCACert check still runs afterwards.
                                return;
                            } else if (this.getLdapAddresses() != null && this.getLdapAddresses().length > 0) {
                                for (String ldapAddress1 : this.getLdapAddresses()) {
                                    if (ASC_FormValidations.validateLength(ldapAddress1, 500)) {
                                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                                                "adss.console.scvp.svp.ldapAddresses.length");
                                        a_objCommonAction.addActionError(
                                                a_objCommonAction.getText("adss.console.scvp.svp.ldapAddresses.length"));
                                        break;
                                    }
                                }
                            }
                        }
                        // Checked for BASIC as well as ADVANCED discovery. A value outside
                        // UPTO_REGISTERED_CA and UPTO_ROOT_CA ends validation.
                        if (!(ASC_Validation.isValid(buildAndValidateRegCACertOptions, this.getBuildAndValidateRegCACert()))) {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                                    "adss.console.scvp.svp.buildAndValidateRegCACert.invalid");
                            a_objCommonAction.addActionError(
                                    a_objCommonAction.getText("adss.console.scvp.svp.buildAndValidateRegCACert.invalid"));
                            return;
                        }
                    }
                }
                // Page4 first checks pathValidation against the same BASIC/ADVANCED list as Page3.
                // It then applies length limits to both usage lists, and adds the policy and
                // subject name checks only for ADVANCED.
                if (getCurrentPage() != null && getCurrentPage().equalsIgnoreCase("Page4")) {
                    // Reuses the path discovery invalid message key for an invalid pathValidation
                    // value, then returns, skipping every other Page4 check.
                    if (!(ASC_Validation.isValid(pathDisOptions, this.getPathValidation()))) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                                "adss.console.scvp.svp.getPathDiscovery.invalid");
                        a_objCommonAction.addActionError(
                                a_objCommonAction.getText("adss.console.scvp.svp.getPathDiscovery.invalid"));
                        return;
                    }
                    // The key usage and extended key usage lists are optional. Each is checked for
                    // a 1000 length limit whichever validation mode is chosen, and each loop
                    // reports at most one error.
                    if ((this.getKeyUsageExtChecks() != null) && (this.getKeyUsageExtChecks().length > 0)) {
                        for (String keyUsageExtCheck1 : this.getKeyUsageExtChecks()) {
                            if (ASC_FormValidations.validateLength(keyUsageExtCheck1, 1000)) {
                                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                                        "adss.console.scvp.svp.keyUsageExtChecks.length");
                                a_objCommonAction.addActionError(
                                        a_objCommonAction.getText("adss.console.scvp.svp.keyUsageExtChecks.length"));
                                break;
                            }
                        }
                    }
                    if ((this.getExtendedKeyUsageExtChecks() != null) && (this.getExtendedKeyUsageExtChecks().length > 0)) {
                        for (String extendedKeyUsageExtCheck1 : this.getExtendedKeyUsageExtChecks()) {
                            if (ASC_FormValidations.validateLength(extendedKeyUsageExtCheck1, 1000)) {
                                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                                        "adss.console.scvp.svp.extendedKeyUsageExtChecks.length");
                                a_objCommonAction.addActionError(
                                        a_objCommonAction.getText("adss.console.scvp.svp.extendedKeyUsageExtChecks.length"));
                                break;
                            }
                        }
                    }
                    // Only ADVANCED validation requires the policy OID and subject name lists.
                    // With BASIC, their flags and arrays are not examined.
                    if (!(ASC_Util.isNullOrEmpty(this.getPathValidation())) && this.getPathValidation()
                            .equalsIgnoreCase(ADVANCED)) {
                        // When OIDs are required, each one is checked first for length and then
                        // for OID syntax; the loop breaks on the first failure of either kind.
                        if (this.isCertPolicyOidAllowed()) {
                            if (ASC_Util.isNullOrEmpty(this.getCertPolicyOIDs())) {
                                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                                        "adss.console.scvp.svp.certpolicyoid.required");
                                a_objCommonAction.addActionError(
                                        a_objCommonAction.getText("adss.console.scvp.svp.certpolicyoid.required"));
                            } else if (this.getCertPolicyOIDs() != null && this.getCertPolicyOIDs().length > 0) {
                                for (String certPolicyOID1 : this.getCertPolicyOIDs()) {
                                    if (ASC_FormValidations.validateLength(certPolicyOID1, 1000)) {
                                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                                                "adss.console.scvp.svp.certPolicyOIDs.length");
                                        a_objCommonAction.addActionError(
                                                a_objCommonAction.getText("adss.console.scvp.svp.certPolicyOIDs.length"));
                                        break;
                                    } else if (!ASC_FormValidations.isValidOID(certPolicyOID1)) {
                                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                                                "adss.console.scvp.svp.profileid.required");
                                        a_objCommonAction.addActionError(
                                                a_objCommonAction.getText("adss.console.scvp.svp.profileid.required"));
                                        break;
                                    }
                                }
                            }
                        }
                        // Permitted and excluded subject names follow the same pattern: when their
                        // flag is set the list must be non-empty, and each entry must fit within
                        // 1000 characters.
                        if (this.isPermittedSN()) {
                            if (ASC_Util.isNullOrEmpty(this.getPermittedSubjectNames())) {
                                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                                        "adss.console.scvp.svp.permittedsubjectnames.required");
                                a_objCommonAction.addActionError(
                                        a_objCommonAction.getText("adss.console.scvp.svp.permittedsubjectnames.required"));
                            } else if (this.getPermittedSubjectNames() != null && this.getPermittedSubjectNames().length > 0) {
                                for (String permittedSubjectName1 : this.getPermittedSubjectNames()) {
                                    if (ASC_FormValidations.validateLength(permittedSubjectName1, 1000)) {
                                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                                                "adss.console.scvp.svp.permittedSubjectNames.length");
                                        a_objCommonAction.addActionError(
                                                a_objCommonAction.getText("adss.console.scvp.svp.permittedSubjectNames.length"));
                                        break;
                                    }
                                }
                            }
                        }
                        if (this.isExcludedSN()) {
                            if (ASC_Util.isNullOrEmpty(this.getExcludedSubjectNames())) {
                                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                                        "adss.console.scvp.svp.excludedsubjectnames.required");
                                a_objCommonAction.addActionError(
                                        a_objCommonAction.getText("adss.console.scvp.svp.excludedsubjectnames.required"));
                            } else if ((this.getExcludedSubjectNames() != null) && (this.getExcludedSubjectNames().length > 0)) {
                                for (String excludedSubjectName1 : this.getExcludedSubjectNames()) {
                                    if (ASC_FormValidations.validateLength(excludedSubjectName1, 1000)) {
                                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                                                "adss.console.scvp.svp.excludedSubjectNames.length");
                                        a_objCommonAction.addActionError(
                                                a_objCommonAction.getText("adss.console.scvp.svp.excludedSubjectNames.length"));
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // Page5 first validates the target list as a whole and then, in a second loop,
                // runs the checks for each selected target type. Both loops run even if the first
                // reported an error.
                if (getCurrentPage() != null && getCurrentPage().equalsIgnoreCase("Page5")) {
                    // A null or empty target list reports the required error, and the second loop
                    // below then finds nothing to dispatch.
                    if (ASC_Util.isNullOrEmpty(this.getTargetOcspAddress())) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                                "adss.console.scvp.svp.targetOcspAddress.required");
                        a_objCommonAction.addActionError(
                                a_objCommonAction.getText("adss.console.scvp.svp.targetOcspAddress.required"));
                    } else if ((this.getTargetOcspAddress() != null) && (this.getTargetOcspAddress().length > 0)) {
                        for (String targetOcspAddres1 : this.getTargetOcspAddress()) {
                            if (ASC_FormValidations.validateLength(targetOcspAddres1, 1000)) {
                                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                                        "adss.console.scvp.svp.targetOcspAddress.length");
                                a_objCommonAction.addActionError(
                                        a_objCommonAction.getText("adss.console.scvp.svp.targetOcspAddress.length"));
                                break;
                            }
                        }
                    }
                    // Dispatches on each entry, ignoring case. A null entry makes equalsIgnoreCase
                    // throw, which the catch block logs and which ends validation. An entry
                    // repeated in the array has its checks run once per occurrence.
                    if ((this.getTargetOcspAddress() != null) && (this.getTargetOcspAddress().length > 0)) {
                        for (String targetOcspAddresValue : this.getTargetOcspAddress()) {
                            // The peer server address must be present, must pass validateUrl, and
                            // must be within 1000 characters. The URL check precedes the length
                            // check.
                            if (targetOcspAddresValue.equalsIgnoreCase(SCVP_CONFIG)) {
                                if (ASC_Util.isNullOrEmpty(this.getServerAddress())) {
                                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                                            "adss.console.scvp.svp.serverAddress.required");
                                    a_objCommonAction.addActionError(
                                            a_objCommonAction.getText("adss.console.scvp.svp.serverAddress.required"));
                                } else if (!ASC_FormValidations.validateUrl(this.getServerAddress())) {
                                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                                            "adss.console.scvp.svp.serverAddress.valid");
                                    a_objCommonAction.addActionError(
                                            a_objCommonAction.getText("adss.console.scvp.svp.serverAddress.valid"));
                                } else if (ASC_FormValidations.validateLength(this.getServerAddress(), 1000)) {
                                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                                            "adss.console.scvp.svp.serverAddress.length");
                                    a_objCommonAction.addActionError(
                                            a_objCommonAction.getText("adss.console.scvp.svp.serverAddress.length"));
                                }
                                // The signing certificate checks run even when the server address
                                // checks above failed, because this is a separate if rather than
                                // part of that chain.
                                if (this.isSignReq4PeerServer()) {
                                    if (ASC_Util.isNullOrEmpty(this.getRequestSigningCert4Peer())) {
                                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                                                "adss.console.scvp.svp.requestSigningCert4Peer.required");
                                        a_objCommonAction.addActionError(
                                                a_objCommonAction.getText("adss.console.scvp.svp.requestSigningCert4Peer.required"));
                                    } else if (ASC_FormValidations.validateLength(this.getRequestSigningCert4Peer(), 1000)) {
                                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                                                "adss.console.scvp.svp.requestSigningCert4Peer.length");
                                        a_objCommonAction.addActionError(
                                                a_objCommonAction.getText("adss.console.scvp.svp.requestSigningCert4Peer.length"));
                                    } else if (!ASC_Validation.isValidServiceCertificate(
                                            ASC_PurposeEnum.SCVP_REQUEST_SIGNING, this.getRequestSigningCert4Peer())) {
                                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                                                "adss.console.scvp.svp.requestSigningCert4Peer.invalid");
                                        a_objCommonAction.addActionError(
                                                a_objCommonAction.getText("adss.console.scvp.svp.requestSigningCert4Peer.invalid"));
                                    }
                                }
                            } else if (targetOcspAddresValue.equalsIgnoreCase(AIA)) {
                                validateOCSPSection(a_objCommonAction, session);

                            } else if (targetOcspAddresValue.equalsIgnoreCase(OCSP_CONFIG)) {
                                if (ASC_Util.isNullOrEmpty(this.getOcspResponderAddress())) {
                                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                                            "adss.console.scvp.svp.ocspResponderAddress.required");
                                    a_objCommonAction.addActionError(
                                            a_objCommonAction.getText("adss.console.scvp.svp.ocspResponderAddress.required"));
                                } else if (!ASC_FormValidations.validateUrl(this.getOcspResponderAddress())) {
                                    // This URL failure uses a message key from the xkms console
                                    // section rather than the scvp one used by the neighbouring
                                    // checks.
                                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                                            "adss.console.xkms.svp.responderAddress.valid");
                                    a_objCommonAction.addActionError(
                                            a_objCommonAction.getText("adss.console.xkms.svp.responderAddress.valid"));
                                } else if (ASC_FormValidations.validateLength(this.getOcspResponderAddress(), 1000)) {
                                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                                            "adss.console.scvp.svp.ocspResponderAddress.length");
                                    a_objCommonAction.addActionError(
                                            a_objCommonAction.getText("adss.console.scvp.svp.ocspResponderAddress.length"));
                                }
                                validateOCSPSection(a_objCommonAction, session);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            m_objLogManager.logException(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Two independent groups of checks. The first is an else-if chain over hash algorithm, clock
     * tolerance and response timeout, which reports one error at most. The second, when
     * signRequest is set, checks the OCSP request signing certificate.
     */
    private void validateOCSPSection(ASC_CommonAction a_objCommonAction, HttpSession session) {
        if (ASC_Util.isNullOrEmpty(this.getNonRegisteredCaHashAlgo())) {
            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                    "adss.console.scvp.svp.nonRegisteredCaHashAlgo.required");
            a_objCommonAction.addActionError(
                    a_objCommonAction.getText("adss.console.scvp.svp.nonRegisteredCaHashAlgo.required"));
        } else if (ASC_FormValidations.validateLength(this.getNonRegisteredCaHashAlgo(), 1000)) {
            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                    "adss.console.scvp.svp.nonRegisteredCaHashAlgo.length");
            a_objCommonAction.addActionError(
                    a_objCommonAction.getText("adss.console.scvp.svp.nonRegisteredCaHashAlgo.length"));
        } else if (!(ASC_Validation.isValid(nonRegisteredCaHashAlgoOptions, this.getNonRegisteredCaHashAlgo()))) {
            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                    "adss.console.scvp.svp.nonRegisteredCaHashAlgo.invalid");
            a_objCommonAction.addActionError(
                    a_objCommonAction.getText("adss.console.scvp.svp.nonRegisteredCaHashAlgo.invalid"));
        } else if (!(ASC_FormValidations.isValidInteger(this.getOcspClockTolerance()))
                && this.getOcspClockTolerance() != 0) {
            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                    "adss.console.scvp.svp.ocspClockTolerance.length");
            a_objCommonAction.addActionError(
                    a_objCommonAction.getText("adss.console.scvp.svp.ocspClockTolerance.length"));
        } else if (!(ASC_FormValidations.isValidInteger(this.getResponseTimeout()))
                && this.getResponseTimeout() != 0) {
            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                    "adss.console.scvp.svp.responseTimeout.length");
            a_objCommonAction.addActionError(
                    a_objCommonAction.getText("adss.console.scvp.svp.responseTimeout.length"));
        }
        // Runs even when the chain above reported an error. The certificate must be present, fit
        // within 1000 characters, and pass isValidServiceCertificate for the OCSP_REQUEST_SIGNING
        // purpose.
        if (this.isSignRequest()) {
            if (ASC_Util.isNullOrEmpty(this.getSigningCertificate())) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                        "adss.console.scvp.svp.signingCertificate.required");
                a_objCommonAction.addActionError(
                        a_objCommonAction.getText("adss.console.scvp.svp.signingCertificate.required"));
            } else if (ASC_FormValidations.validateLength(this.getSigningCertificate(), 1000)) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                        "adss.console.scvp.svp.signingCertificate.length");
                a_objCommonAction.addActionError(
                        a_objCommonAction.getText("adss.console.scvp.svp.signingCertificate.length"));
            } else if (!ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.OCSP_REQUEST_SIGNING, this.getSigningCertificate())) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                        "adss.console.scvp.svp.signingCertificate.invalid");
                a_objCommonAction.addActionError(
                        a_objCommonAction.getText("adss.console.scvp.svp.signingCertificate.invalid"));
            }
        }
    }

    /**
     * Clears the search fields on every call. It then clears the whole form for list, or the
     * current page's booleans and arrays for pageOnClick or update mode. If the request then binds
     * parameters, an unticked box that was not submitted stays false rather than keeping its
     * earlier value. Finally it clears currentPage unless the method is load.
     */
    @Override
    public void reset() {
        setFetchDirection("");
        setSearchStatus("");
        setSearchValidationPolicyOID("");
        setSearchValidationPolicyName("");
        // A null method, or either init DN attribute method, skips everything below, so
        // currentPage and all profile fields keep their values for those requests.
        if (getMethod() != null && !getMethod().equalsIgnoreCase(INIT_INSERT_DN_ATTRIBUTES) && !getMethod().equalsIgnoreCase(INIT_UPDATE_DN_ATTRIBUTES)) {
            // Resets every profile field that the list branch names. It does not set status,
            // configurationId, pathDiscovery, pathValidation, nonRegisteredCaHashAlgo or
            // permittedSNOverridable, which keep their previous values.
            if (getMethod().equalsIgnoreCase(LIST)) {
                setVerificationProfileID(null);
                setVerificationProfileName(null);
                setDescription(null);
                setAvailableTrustAnchors(null);
                setSelectedTrustAnchors(null);
                setTrustAnyNewAuthorities(false);

                setTargetOcspAddress(null);
                setOcspResponderAddress(null);
                setAddNonceExt(false);
                setAddServiceLocatorExt(false);
                setSignRequest(false);
                setSigningCertificate(null);
                setCheckResponderRevocation(false);
                setOcspResponderAuthCA(false);
                // List defaults: a response timeout of 10 and a clock tolerance of 100, the same
                // values the Page5 branch below restores.
                setResponseTimeout(10);
                setOcspClockTolerance(100);

                setKeyUsageExt(false);
                setBasicConstraintExt(false);
                setCertPolicyOID(null);
                setAllowHistoricalVerReq(false);

                setInhibitPolicyMapping(false);
                setInhibitPolMapOverridable(false);
                setRequireExplicitPolicy(false);
                setReqExplicitPolOverridable(false);
                setInhibitAnyPolicy(false);
                setInhibitAnyPolOverridable(false);
                setCertPolicyOIDs(null);
                setLocallyConfiguredLDAP(false);
                setLdapAddresses(null);

                setCertPolicyOidAllowed(false);
                setCertPolOidAllowedOveridable(false);
                setPermittedSubjectNames(null);
                setPermittedSN(false);
                setExcludedSubjectNames(null);
                setExcludedSN(false);
                setExcludedSNOverridable(false);
                setKuOverridable(false);
                setKeyUsageExtChecks(null);
                setEkuOverridable(false);
                setExtendedKeyUsageExtChecks(null);

                setServerAddress(null);

                setSignReq4PeerServer(false);
                setRequestSigningCert4Peer(null);
                // Because currentPage is null from here on, the page-specific branch below finds
                // no page to clear during a list reset, even when mode is update.
                setCurrentPage(null);
            }
            // Runs for pageOnClick, or for any method while mode is update. Only the fields of the
            // page named by currentPage are cleared; fields of other pages keep their values.
            if (getMethod().equalsIgnoreCase(PAGE_ON_CLICK) || (getMode() != null && getMode().equalsIgnoreCase(UPDATE))) {
                // The page branches below require a non-null currentPage other than Page1. Page1
                // holds only text fields, so no Page1 values are cleared here.
                if (getCurrentPage() != null || getMethod().equalsIgnoreCase("testOcspResponder") || getMethod().equalsIgnoreCase("monitorTestingUrlThread")) {
                    if (getCurrentPage() != null && !getCurrentPage().equalsIgnoreCase("Page1")) {
                        // Page2 clears the anchor arrays and the trustAnyNewAuthorities flag so
                        // that the values submitted for this page replace them.
                        if (getCurrentPage().equalsIgnoreCase("Page2")) {
                            setTrustAnyNewAuthorities(false);
                            setAvailableTrustAnchors(null);
                            setSelectedTrustAnchors(null);
                        } else if (getCurrentPage().equalsIgnoreCase("Page3")) {
                            setLocallyConfiguredLDAP(false);
                            setLdapAddresses(null);
                        }else if (getCurrentPage().equalsIgnoreCase("Page4")) {
                            setInhibitPolicyMapping(false);
                            setInhibitPolMapOverridable(false);
                            setRequireExplicitPolicy(false);
                            setReqExplicitPolOverridable(false);
                            setInhibitAnyPolicy(false);
                            setInhibitAnyPolOverridable(false);
                            setCertPolicyOIDs(null);
                            setCertPolicyOidAllowed(false);
                            setCertPolOidAllowedOveridable(false);
                            setPermittedSubjectNames(null);
                            setPermittedSN(false);
                            setPermittedSNOverridable(false);
                            setExcludedSubjectNames(null);
                            setExcludedSN(false);
                            setExcludedSNOverridable(false);
                            setKuOverridable(false);
                            setKeyUsageExtChecks(null);
                            setEkuOverridable(false);
                            setExtendedKeyUsageExtChecks(null);
                            
                        } else if (getCurrentPage().equalsIgnoreCase("Page5")) {
                            setTargetOcspAddress(null);
                            setOcspResponderAddress(null);
                            setAddNonceExt(false);
                            // Restores the hash algorithm to the third entry of
                            // nonRegisteredCaHashAlgoOptions, which the list's own comment labels
                            // SHA-256.
                            setNonRegisteredCaHashAlgo("2.16.840.1.101.3.4.2.1");
                            setAddServiceLocatorExt(false);
                            setSignRequest(false);
                            setSigningCertificate(null);
                            setCheckResponderRevocation(false);
                            setOcspResponderAuthCA(false);
                            setResponseTimeout(10);
                            setOcspClockTolerance(100);
                            setAllowHistoricalVerReq(false);
                            setServerAddress(null);
                            setSignReq4PeerServer(false);
                            setRequestSigningCert4Peer(null);
                        }
                    }
                }
            }
            // Uses case-sensitive equals, unlike the other method comparisons in reset. Every
            // method other than exactly "load", including pageOnClick after its page fields were
            // cleared above, ends with currentPage null.
            if (!getMethod().equals(LOAD)) {
                setCurrentPage(null);
            }
        }
    }
}
