/*
 * Holds the values an administrator enters when configuring an external certificate authority, and
 * checks them before an insert or update. Setters receive the submitted values, reset puts them
 * back to defaults, and validate walks the fields for the chosen CA type through one chain of
 * checks that stops at the first failure. Each failure stores a warning key under WARNING_MESSAGE
 * in the HTTP session and adds the matching text as an action error on the ASC_CommonAction it is
 * given. For the DigiCert_CA type, validate also calls ASC_DigiCertCA.getProfiles to confirm the
 * API key and the chosen profile. Every insert or update that gets through its branch ends with an
 * injection check on the CA alias.
 */
package com.dalvovia.adss.console.shared.mca.eca;

import com.dalvovia.adss.common.cert.ca.ASC_DigiCertCA;
import com.dalvovia.adss.common.cert.ca.digicert.profiles.ASC_GetAllProfilesResponse;
import com.dalvovia.adss.common.cert.ca.digicert.profiles.vo.ASC_Profile;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.adss.ras.client.api.util.ASC_Util;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;
import com.dalvovia.common.meta.calta.HouseKeeper;

import java.util.Arrays;
import java.util.Map;

import javax.servlet.http.HttpSession;

/**
 * Form bean for the external CA pages. The module fields, getMethod, setFetchDirection and
 * validateInjection come from ASC_CommonForm. This class adds the CA-specific fields and one
 * validate method holding the rules for every supported CA type.
 */
public class ASC_ConfigureExternalCAForm extends ASC_CommonForm {

    /**
     * Shared by every instance. In this class it is used only to log exceptions thrown by the
     * injection check at the end of validate.
     */
    private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ConfigureExternalCAForm.class);
    /**
     * Public string keys for other code to use; nothing in this class reads these eight constants.
     */
    public static final String SSL_CLIENT_CERTIFICATES = "sslClientCertificates";
    public static final String CA_TRUSTED_AUTHORITIES = "caTrustedAuthorities";
    public static final String REQUEST_SIGNING_CERTIFICATES = "requestSigningCertificates";
    public static final String DIGICERT_PKI_PROFILES = "digiCertProfiles";
    public static final String DIGICERT_PKI_PROFILES_OBJECTS = "digiCertProfilesObjects";
    public static final String VIEW_REQUEST_RESPONSE = "view_request_response";
    public static final String CFG_LOGIN_PROFILE = "CFG_LOGIN_PROFILE";
    public static final String CFG_LOGIN_INI = "CFG_LOGIN_INI";
    /**
     * The CA type identifiers. validate builds its allow-list arr_ca from them and tests
     * membership with exact case. setCaType upper-cases a value only when it matches ADSS_CA,
     * EPKI_CA, HVCI_CA or EJBCA ignoring case; those four values are already upper case, so the
     * result equals the constant.
     */
    public static final String ADSS_CA = "ADSSCA";
    public static final String Microsoft_CA = "MicrosoftCA";
    public static final String SYMANTECMPKI_CA = "SymantecMPKICA";
    public static final String EPKI_CA = "EPKICA";
    public static final String HVCI_CA = "HVCICA";
    public static final String EJBCA = "EJBCA";
    public static final String QuoVadis_CA = "QuoVadisCA";
    public static final String ENTRUST_CA = "EntrustCA";
    public static final String Offline_CA = "OfflineCA";
    public static final String SPOC = "SPOC";
    /**
     * Another public key string; this class does not read it, unlike DigiCert_CA below, which
     * validate includes in arr_ca.
     */
    public static final String CA_TYPES = "caTypes";
    public static final String DigiCert_CA = "DigiCertCA";

    /**
     * Set to null by reset. Every CA type's branch in validate requires it, with at most
     * CA_ALIAS_DB_LENGTH. It also forms part of the HouseKeeper record key for stored secrets and
     * is the only value passed to validateInjection.
     */
    private String caAlias = null;
    private String caAddress = null;
    /**
     * Picks which branch of validate runs. setCaType may normalise its case, which decides whether
     * the exact-case allow-list check passes.
     */
    private String caType = null;
    /**
     * Reused with different meanings and limits per CA type. It is optional for ADSS_CA, capped at
     * CERTIFICATION_PROFILE_DB_LENGTH. It is required for Microsoft_CA
     * (MICROSOFT_CER_TEMP_DB_LENGTH), for SYMANTECMPKI_CA and EPKI_CA (POLICY_ID_DB_LENGTH) and
     * for EJBCA (CERTIFICATION_PROFILE_DB_LENGTH).
     */
    private String policyId = null;
    /**
     * Separate from caAlias. reset and validate never touch it, so it keeps whatever was last set.
     */
    private String alias = null;
    private String userName = null;
    /**
     * Required for Microsoft_CA and EPKI_CA and optional for EJBCA. A non-empty value is limited
     * to 30 characters unless it equals the string derived from the stored HouseKeeper record for
     * the alias.
     */
    private String password = null;
    private String productCode = null;
    private String endEntityProfile = null;
    private String caName = null;
    /**
     * reset leaves this null rather than empty. For ADSS_CA it is optional and checked only when
     * non-null and non-empty. It is required for SYMANTECMPKI_CA, HVCI_CA and EJBCA, and for SPOC
     * only when TLS authentication is switched on.
     */
    private String sslCertificate = null;
    /**
     * Before any type branch runs, validate passes this to ASC_Validation.isTrustedAuthorityExists
     * for every type except SPOC. The branches then also require it to be non-empty and at most
     * CA_CERTIFICATE_DB_LENGTH.
     */
    private String trustedCACertificate = null;
    /**
     * Kept as text and parsed only inside validate. It is required for ADSS_CA, EPKI_CA, HVCI_CA
     * and EJBCA, and it must pass both integer checks there.
     */
    private String validityPeriod = null;
    /**
     * The accepted unit depends on the type. ADSS_CA takes null or "Months" in any case. EPKI_CA
     * needs "Years". HVCI_CA needs "Years" or "Months". EJBCA needs an exact-case match in its
     * arr_units list.
     */
    private String validityPeriodUnit;
    /**
     * Required only for QuoVadis_CA. It is checked against DOCUMENT_SIGNING purpose as the last
     * step of that branch. reset sets it to null.
     */
    private String requestSigningCertificate;
    private String adminEmail;
    private String templateID;
    private String accountName;
    private String organization;
    /**
     * Used only by the ADSS_CA branch, where it is required and capped by the literal 50 rather
     * than a named constant.
     */
    private String originatorID;
    private String portNumber;
    /**
     * Used by the ENTRUST_CA branch in place of caAddress. It is required, limited by
     * ENTRUST_PROXY_DB_LENGTH, then checked as a URL. reset sets it to null.
     */
    private String entrustProxyAddress;
    private String certificateType;
    private String certificatePurpose;
    private String userType;
    /**
     * Used by the ENTRUST_CA branch. It must be non-empty, within OPERATION_TYPE_DB_LENGTH, and an
     * exact-case member of arr_op in validate.
     */
    private String operationType;
    /**
     * Used by the ENTRUST_CA branch. It must be non-empty and within DISTINGUISH_NAME_DB_LENGTH;
     * validate checks it before the operation-type allow-list.
     */
    private String operationSearchBase;
    private String apiVersion;
    /**
     * Used by the HVCI_CA branch, which requires it and limits it to CLIENT_KEY_DB_LENGTH.
     */
    private String clientKey;
    /**
     * Required for HVCI_CA. After the main chain, a value differing from the string derived from
     * the stored HouseKeeper record may be at most 50 characters.
     */
    private String clientSecret;
    /**
     * Primitive flag, false after reset. For the SPOC type, true turns on the required SSL
     * certificate checks.
     */
    private boolean useTlsAuthenticationForSPOC;
    /**
     * Used by the SPOC branch, which requires it, checks it with
     * ASC_FormValidations.isValidISOCountry, and caps it at the literal 500.
     */
    private String spocCountry;
    /**
     * Required for DigiCert_CA. validate first tries to turn it back into a raw key through
     * HouseKeeper.recordNext and falls back to the value as given.
     */
    private String apiKey = null;
    /**
     * Required for DigiCert_CA and capped at CA_CERTIFICATE_DB_LENGTH. It must equal the id of one
     * profile returned by ASC_DigiCertCA.getProfiles.
     */
    private String digicertProfile = null;
    /**
     * Neither reset nor validate touches it, so it keeps its value until set again.
     */
    private String digicertProfileName = null;
    /**
     * Never initialised or cleared here; it stays null until setMapdigicertProfile is called.
     */
    private Map<String, String> map_digicertProfile;

    /**
     * Public module identifiers. The constructor writes different literal module strings into the
     * inherited fields instead of these.
     */
    public static final String MODULE_ID = "ADSS.Module.CERTIFICATION_SERVICE";
    public static final String SUB_MODULE_ID = "ADSS.SubModule.CERTIFICATION_SERVICE.EXTERNAL_CAS";

    /**
     * Upper-case method names for other code. validate does not use them; it compares getMethod
     * with lower-case literals using case-sensitive equals.
     */
    public static final String INSERT = "INSERT";
    public static final String UPDATE = "UPDATE";
    public static final String DELETE = "DELETE";
    public static final String VIEW_ISSUED_CERT_LIST = "viewIssuedCertList";

    /**
     * Upper bounds passed to ASC_FormValidations.validateLength in validate; a true result from
     * that call is treated as over the limit. Some bounds are shared across fields, for example
     * CA_CERTIFICATE_DB_LENGTH also limits the DigiCert profile id.
     */
    public static final Integer CA_ALIAS_DB_LENGTH = 50;
    public static final Integer CA_ADDRESS_DB_LENGTH = 200;
    public static final Integer SSL_CERT_DB_LENGTH = 500;
    public static final Integer CA_TYPE_DB_LENGTH = 50;
    public static final Integer CERTIFICATION_PROFILE_DB_LENGTH = 50;
    public static final Integer END_ENTITY_DB_LENGTH = 500;
    public static final Integer CLIENT_ID_DB_LENGTH = 500;
    public static final Integer VALIDITY_PERIOD_DB_LENGTH = 500;
    public static final Integer VALIDITY_PERIOD_UNIT_DB_LENGTH = 500;
    public static final Integer MICROSOFT_CER_TEMP_DB_LENGTH = 50;
    public static final Integer USER_NAME_DB_LENGTH = 500;
    public static final Integer POLICY_ID_DB_LENGTH = 50;
    public static final Integer PRODUCT_CODE_DB_LENGTH = 500;
    public static final Integer CLIENT_KEY_DB_LENGTH = 500;
    public static final Integer CA_NAME_DB_LENGTH = 500;
    public static final Integer TEMPLATE_ID_DB_LENGTH = 500;
    public static final Integer ADMIN_EMAIL_DB_LENGTH = 500;
    public static final Integer ACCOUNT_NAME_DB_LENGTH = 500;
    public static final Integer ORGANIZATION_DB_LENGTH = 500;
    public static final Integer ENTRUST_PROXY_DB_LENGTH = 200;
    public static final Integer CERTIFICATE_PURPOSE_DB_LENGTH = 500;
    public static final Integer CERTIFICATE_TYPE_DB_LENGTH = 500;
    public static final Integer USER_TYPE_DB_LENGTH = 500;
    public static final Integer OPERATION_TYPE_DB_LENGTH = 500;
    public static final Integer DISTINGUISH_NAME_DB_LENGTH = 500;
    public static final Integer CA_CERTIFICATE_DB_LENGTH = 500;

    /**
     * Writes the module and submodule into the fields inherited from ASC_CommonForm, then calls
     * reset so a new form starts from the same defaults as a reset one.
     */
    public ASC_ConfigureExternalCAForm() {
        m_strModule = "ADSS.Module.MANAGE_CAS";
        m_strSubModule = "ADSS.SubModule.MANAGE_CAS.EXTERNAL_CAS";
        reset();
    }

    /**
     * Read only by the ADSS_CA branch of validate.
     */
    public String getOriginatorID() {
        return originatorID;
    }

    public void setOriginatorID(String originatorID) {
        this.originatorID = originatorID;
    }

    public String getRequestSigningCertificate() {
        return requestSigningCertificate;
    }

    public void setRequestSigningCertificate(String requestSigningCertificate) {
        this.requestSigningCertificate = requestSigningCertificate;
    }

    public String getAdminEmail() {
        return adminEmail;
    }

    public void setAdminEmail(String adminEmail) {
        this.adminEmail = adminEmail;
    }

    public String getTemplateID() {
        return templateID;
    }

    public void setTemplateID(String templateID) {
        this.templateID = templateID;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    /**
     * Stores the alias exactly as given. Any case or whitespace handling depends on the callers or
     * on the ASC_FormValidations checks.
     */
    public void setCaAlias(String caAlias) {
        this.caAlias = caAlias;
    }

    public String getCaName() {
        return caName;
    }

    public void setCaName(String caName) {
        this.caName = caName;
    }

    /**
     * Must hold a URL for most CA types. The ENTRUST_CA branch never reads it, and the SPOC branch
     * applies its own messages to it.
     */
    public void setCaAddress(String caAddress) {
        this.caAddress = caAddress;
    }

    /**
     * Normalises the case of four type names so they pass the exact-case allow-list in validate.
     * For example, "ejbca" is stored as "EJBCA" and accepted. "microsoftca" is stored unchanged
     * and later fails, because arr_ca holds "MicrosoftCA". Null and empty values are stored as
     * given. The emptiness test here uses the imported ASC_Util from the ras client package, not
     * the fully qualified one used in validate.
     */
    public void setCaType(String caType) {
        if (!ASC_Util.isNulOrEmpty(caType)) {
            if (caType.equalsIgnoreCase(ASC_ConfigureExternalCAForm.EPKI_CA) || caType.equalsIgnoreCase(ASC_ConfigureExternalCAForm.HVCI_CA) || caType.equalsIgnoreCase(ASC_ConfigureExternalCAForm.EJBCA) || caType.equalsIgnoreCase(ASC_ConfigureExternalCAForm.ADSS_CA)) {
                this.caType = caType.toUpperCase();
            } else {
                this.caType = caType;
            }
        } else {
            this.caType = caType;
        }
    }

    /**
     * The parameter name differs from the field, but the value goes straight into policyId.
     */
    public void setPolicyId(String certificateTemplate) {
        this.policyId = certificateTemplate;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public boolean isUseTlsAuthenticationForSPOC() {
        return useTlsAuthenticationForSPOC;
    }

    /**
     * Only the SPOC branch of validate reads this flag.
     */
    public void setUseTlsAuthenticationForSPOC(boolean useTlsAuthenticationForSPOC) {
        this.useTlsAuthenticationForSPOC = useTlsAuthenticationForSPOC;
    }

    public String getSpocCountry() {
        return spocCountry;
    }

    public void setSpocCountry(String spocCountry) {
        this.spocCountry = spocCountry;
    }

    public String getCaAlias() {
        return this.caAlias;
    }

    public String getCaAddress() {
        return this.caAddress;
    }

    /**
     * Returns the possibly upper-cased value from setCaType. Every branch test in validate goes
     * through this getter.
     */
    public String getCaType() {
        return this.caType;
    }

    public String getPolicyId() {
        return this.policyId;
    }

    public String getAlias() {
        return this.alias;
    }

    public String getEndEntityProfile() {
        return endEntityProfile;
    }

    public void setEndEntityProfile(String endEntityProfile) {
        this.endEntityProfile = endEntityProfile;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Stores the submitted value as is. validate compares it as text against a value derived from
     * the stored record, so any transformation of the password before it reaches this setter
     * changes that comparison.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getSslCertificate() {
        return sslCertificate;
    }

    public void setSslCertificate(String sslCertificate) {
        this.sslCertificate = sslCertificate;
    }

    public String getTrustedCACertificate() {
        return trustedCACertificate;
    }

    public void setTrustedCACertificate(String trustedCACertificate) {
        this.trustedCACertificate = trustedCACertificate;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getValidityPeriod() {
        return validityPeriod;
    }

    /**
     * Text is kept so validate can report a missing, non-numeric or over-length value under its
     * own message key.
     */
    public void setValidityPeriod(String validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    public String getValidityPeriodUnit() {
        return validityPeriodUnit;
    }

    public void setValidityPeriodUnit(String validityPeriodUnit) {
        this.validityPeriodUnit = validityPeriodUnit;
    }

    public String getPortNumber() {
        return portNumber;
    }

    public void setPortNumber(String portNumber) {
        this.portNumber = portNumber;
    }

    public String getEntrustProxyAddress() {
        return entrustProxyAddress;
    }

    public void setEntrustProxyAddress(String entrustProxyAddress) {
        this.entrustProxyAddress = entrustProxyAddress;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getClientKey() {
        return clientKey;
    }

    /**
     * Read only by the HVCI_CA branch, which requires it.
     */
    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    /**
     * validate compares this against a string derived from the stored record for the alias, which
     * decides whether the 50-character limit applies.
     */
    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public String getCertificatePurpose() {
        return certificatePurpose;
    }

    public void setCertificatePurpose(String certificatePurpose) {
        this.certificatePurpose = certificatePurpose;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getOperationType() {
        return operationType;
    }

    /**
     * Only the exact-case strings listed in arr_op within validate are accepted for ENTRUST_CA.
     */
    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public String getOperationSearchBase() {
        return operationSearchBase;
    }

    public void setOperationSearchBase(String operationSearchBase) {
        this.operationSearchBase = operationSearchBase;
    }

    /**
     * Restores defaults for the fields. Some fields become null and others become empty, and
     * validate depends on that: for example, the ADSS_CA SSL check tests for null before calling
     * equalsIgnoreCase. digicertProfileName and the profile map are left as they are.
     */
    @Override
    public void reset() {
        setCaAlias(null);
        setCaAddress("");
        setCaType("");
        setPolicyId("");
        // Inherited from ASC_CommonForm; it is cleared here along with the CA fields.
        setFetchDirection("");
        setUserName("");
        setPassword("");
        setProductCode("");
        setSslCertificate(null);
        setEndEntityProfile("");
        setTrustedCACertificate("");
        setRequestSigningCertificate(null);
        setAdminEmail("");
        setTemplateID("");
        setAccountName("");
        setOrganization("");
        setOriginatorID("");
        setEntrustProxyAddress(null);
        setClientKey("");
        setClientSecret("");
        setCertificatePurpose(null);
        setCertificateType(null);
        setUserType(null);
        setOperationType(null);
        setOperationSearchBase(null);
        setSpocCountry("");
        // Clears the SPOC TLS flag, so SPOC validation skips the certificate checks unless the
        // flag is set again afterwards.
        setUseTlsAuthenticationForSPOC(false);
        setApiKey(null);
        setDigicertProfile(null);
        // Guards against a null method before comparing, ignoring case. Only the "list" method
        // also clears the validity period, its unit and caName; other methods keep their earlier
        // values.
        if ((getMethod() != null) && (getMethod().equalsIgnoreCase("list"))) {
            setValidityPeriod(null);
            setValidityPeriodUnit(null);
            setCaName(null);
        }
    }

    /**
     * @return the apiKey
     */
    public String getApiKey() {
        return apiKey;
    }

    /**
     * @param apiKey the apiKey to set
     */
    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    /**
     * @return the digicertProfile
     */
    public String getDigicertProfile() {
        return digicertProfile;
    }

    /**
     * @param digicertProfile the digicertProfile to set
     */
    public void setDigicertProfile(String digicertProfile) {
        this.digicertProfile = digicertProfile;
    }

    /**
     * @return the digicertProfile name
     */
    public String getDigicertProfileName() {
        return digicertProfileName;
    }

    /**
     * @param digicertProfileName the digicertProfile name to set
     */
    public void setDigicertProfileName(String digicertProfileName) {
        this.digicertProfileName = digicertProfileName;
    }

    /**
     * @return the map_digicertProfile
     */
    public Map<String, String> getMapdigicertProfile() {
        // Returns the stored map itself, so changes made by a caller are seen through this form.
        return map_digicertProfile;
    }

    /**
     * @param map_digicertProfile the map_digicertProfile to set
     */
    public void setMapdigicertProfile(Map<String, String> map_digicertProfile) {
        this.map_digicertProfile = map_digicertProfile;
    }

    /**
     * Runs only for the exact method names "update" and "insert", and returns after the first
     * failed rule. Each failure writes the same message key to the session as WARNING_MESSAGE and
     * adds its text via getText as an action error. It checks the CA type first, then runs the
     * trusted-authority lookup for types other than SPOC, then one branch per type. Finally it
     * runs the injection check on the alias, unless a check has already returned.
     */
    public void validate(ASC_CommonAction obj_commonAction, HttpSession session) {

        // Allowed values for the operation type
        String[] arr_op = new String[]{"DO_OP_SUCCEED_IF_NOT_NEEDED", "DO_OP_SUCCEED_IF_NOT_NEEDED",
            "DO_OP_FAIL_IF_NOT_NEEDED", "DO_OP_FAIL_IF_NOT_NEEDED", "NO_OP", "NO_OP", "NO_OP_FAIL_IF_NEEDED",
            "NO_OP_FAIL_IF_NEEDED"};

        // The allow-list for caType, built from the type constants and compared with exact case.
        String[] arr_ca = new String[]{ASC_ConfigureExternalCAForm.SPOC, ASC_ConfigureExternalCAForm.ADSS_CA, ASC_ConfigureExternalCAForm.Microsoft_CA, ASC_ConfigureExternalCAForm.SYMANTECMPKI_CA,
            ASC_ConfigureExternalCAForm.EPKI_CA, ASC_ConfigureExternalCAForm.HVCI_CA, ASC_ConfigureExternalCAForm.EJBCA, ASC_ConfigureExternalCAForm.QuoVadis_CA, ASC_ConfigureExternalCAForm.ENTRUST_CA, ASC_ConfigureExternalCAForm.Offline_CA, ASC_ConfigureExternalCAForm.DigiCert_CA};

        // Case-sensitive comparison. Any other method, including "Update", skips all checks and
        // leaves the action without errors. This call is not guarded against a null method.
        if (getMethod().equals("update") || getMethod().equals("insert")) {
            // From here on, the fully qualified common ASC_Util is used for empty checks, not the
            // ras client one imported for setCaType.
            if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaType())) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.type");
                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.type"));
                return;
            } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaType()) && ASC_FormValidations.validateLength(getCaType(), CA_TYPE_DB_LENGTH)) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.type.length");
                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.type.length"));
                return;
            } else if (!(Arrays.asList(arr_ca).contains(getCaType()))) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.type.valid");
                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.type.valid"));
                return;
            } else if (!(ASC_Validation.isTrustedAuthorityExists(getTrustedCACertificate())) && (!getCaType().equalsIgnoreCase(SPOC))) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.trust.manager.invalid");
                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.trust.manager.invalid"));
                return;
            } else if (getCaType().equalsIgnoreCase(ASC_ConfigureExternalCAForm.ADSS_CA)) {
                if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAlias())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.alias");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.alias"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAlias()) && ASC_FormValidations.validateLength(getCaAlias(), CA_ALIAS_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.alias.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.alias.length"));
                    return;
                } else if (ASC_FormValidations.validateLength(getCaType(), CA_TYPE_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.type.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.type.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getTrustedCACertificate())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.trustedcacertificate");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.trustedcacertificate"));
                    return;
                } else if (ASC_FormValidations.validateLength(getTrustedCACertificate(), CA_CERTIFICATE_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.trustedcacertificate.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.trustedcacertificate.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAddress())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.address");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.address"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAddress()) && !ASC_FormValidations.validateUrl(getCaAddress())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.address.valid");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.address.valid"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAddress()) && ASC_FormValidations.validateLength(getCaAddress(), CA_ADDRESS_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.address.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.address.length"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getPolicyId()) && ASC_FormValidations.validateLength(getPolicyId(), CERTIFICATION_PROFILE_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.certificationprofile.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.certificationprofile.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getOriginatorID())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.originatorid");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.originatorid"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getOriginatorID()) && ASC_FormValidations.validateLength(getOriginatorID(), 50)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.originatorid.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.originatorid.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getValidityPeriod())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.validityPeriod");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.validityPeriod"));
                    return;
                } else if (!ASC_FormValidations.isValidInteger(getValidityPeriod())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.validityPeriod.numeric");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.validityPeriod.numeric"));
                    return;
                } else if (!ASC_FormValidations.isValidInteger(Integer.valueOf(Integer.parseInt(getValidityPeriod())))) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.validityPeriod.numeric");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.validityPeriod.numeric"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getValidityPeriod()) && ASC_FormValidations.validateLength(getValidityPeriod(), VALIDITY_PERIOD_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.validityPeriod.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.validityPeriod.length"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getValidityPeriodUnit()) && ASC_FormValidations.validateLength(getValidityPeriodUnit(), VALIDITY_PERIOD_UNIT_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.validityPeriod.unit.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.validityPeriod.unit.length"));
                    return;
                } else if (getValidityPeriodUnit() != null && !(getValidityPeriodUnit().equalsIgnoreCase("Months"))) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.validityPeriod.unit.invalid");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.validityPeriod.unit.invalid"));
                    return;
                } else if (getSslCertificate() != null && !getSslCertificate().equalsIgnoreCase("")) {
                    if (!ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION, getSslCertificate())) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.common.tls.client.invalid");
                        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.common.tls.client.invalid"));
                        return;
                    }
                }
            } else if (getCaType().equalsIgnoreCase(ASC_ConfigureExternalCAForm.Microsoft_CA)) {
                if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAlias())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.alias");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.alias"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAlias()) && ASC_FormValidations.validateLength(getCaAlias(), CA_ALIAS_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.alias.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.alias.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getTrustedCACertificate())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.trustedcacertificate");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.trustedcacertificate"));
                    return;
                } else if (ASC_FormValidations.validateLength(getTrustedCACertificate(), CA_CERTIFICATE_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.trustedcacertificate.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.trustedcacertificate.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAddress())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.address");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.address"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAddress()) && !ASC_FormValidations.validateUrl(getCaAddress())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.address.valid");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.address.valid"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAddress()) && ASC_FormValidations.validateLength(getCaAddress(), CA_ADDRESS_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.address.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.address.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getPolicyId())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.certificationprofile");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.certificationprofile"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getPolicyId()) && ASC_FormValidations.validateLength(getPolicyId(), MICROSOFT_CER_TEMP_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.certificationprofile.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.certificationprofile.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getUserName())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.username");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.username"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getUserName()) && ASC_FormValidations.validateLength(getUserName(), USER_NAME_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.username1.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.username1.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getPassword())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.password");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.password"));
                    return;
                } else if (getPassword() != null && !(getPassword().isEmpty())) {
                    // Looks up the stored record whose key is the prefix plus the alias. For
                    // example, alias "ca1" reads "EXTERNAL_CA_PASSWORD_ca1" from "SECURE_INFO".
                    String str_caPassword = HouseKeeper.getHouseRecord("EXTERNAL_CA_PASSWORD_" + getCaAlias(), "SECURE_INFO");
                    // The length rule applies when nothing is stored for the alias, or when the
                    // submitted password differs from the stored record passed through
                    // HouseKeeper.record and then encodeToString. An exact match skips the limit.
                    if ((com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(str_caPassword)) || (!(getPassword().equals(com.dalvovia.common.api.util.ASC_Util.encodeToString(HouseKeeper.record(str_caPassword.getBytes())))))) {
                        // A new password of 30 characters passes; 31 characters is rejected.
                        if (getPassword().length() > 30) {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.password.length");
                            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.password.length"));
                            return;
                        }
                    }
                }
            } else if (getCaType().equalsIgnoreCase(ASC_ConfigureExternalCAForm.SYMANTECMPKI_CA)) {
                if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAlias())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.alias");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.alias"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAlias()) && ASC_FormValidations.validateLength(getCaAlias(), CA_ALIAS_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.alias.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.alias.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getTrustedCACertificate())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.trustedcacertificate");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.trustedcacertificate"));
                    return;
                } else if (ASC_FormValidations.validateLength(getTrustedCACertificate(), CA_CERTIFICATE_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.trustedcacertificate.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.trustedcacertificate.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAddress())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.address");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.address"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAddress()) && !ASC_FormValidations.validateUrl(getCaAddress())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.address.valid");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.address.valid"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAddress()) && ASC_FormValidations.validateLength(getCaAddress(), CA_ADDRESS_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.address.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.address.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getSslCertificate())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.sslCertificate");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.sslCertificate"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getSslCertificate()) && ASC_FormValidations.validateLength(getSslCertificate(), SSL_CERT_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.sslCertificate.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.sslCertificate.length"));
                    return;
                } else if (!ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION, getSslCertificate())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.common.sslcertificate.invalid.selection");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.common.sslcertificate.invalid.selection"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getPolicyId())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.policyId");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.policyId"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getPolicyId()) && ASC_FormValidations.validateLength(getPolicyId(), POLICY_ID_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.policyId.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.policyId.length"));
                    return;
                } else if (!getSslCertificate().equalsIgnoreCase("")) {

                    if (!ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION, getSslCertificate())) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.common.tls.client.invalid");
                        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.common.tls.client.invalid"));
                        return;
                    }
                }
            } else if (getCaType().equalsIgnoreCase(ASC_ConfigureExternalCAForm.EPKI_CA)) {
                if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAlias())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.alias");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.alias"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAlias()) && ASC_FormValidations.validateLength(getCaAlias(), CA_ALIAS_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.alias.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.alias.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getTrustedCACertificate())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.trustedcacertificate");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.trustedcacertificate"));
                    return;
                } else if (ASC_FormValidations.validateLength(getTrustedCACertificate(), CA_CERTIFICATE_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.trustedcacertificate.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.trustedcacertificate.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAddress())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.address");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.address"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAddress()) && !ASC_FormValidations.validateUrl(getCaAddress())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.address.valid");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.address.valid"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAddress()) && ASC_FormValidations.validateLength(getCaAddress(), CA_ADDRESS_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.address.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.address.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getPolicyId())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.profileid");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.profileid"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getPolicyId()) && ASC_FormValidations.validateLength(getPolicyId(), POLICY_ID_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.profileid.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.profileid.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getProductCode())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.productcode");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.productcode"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getProductCode()) && ASC_FormValidations.validateLength(getProductCode(), PRODUCT_CODE_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.productcode1.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.productcode1.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getUserName())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.username");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.username"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getUserName()) && ASC_FormValidations.validateLength(getUserName(), USER_NAME_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.username.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.username.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getPassword())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.password");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.password"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getValidityPeriod())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.validityPeriod");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.validityPeriod"));
                    return;
                } else if (!ASC_FormValidations.isValidInteger(getValidityPeriod())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.validityPeriod.numeric");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.validityPeriod.numeric"));
                    return;
                } else if (!ASC_FormValidations.isValidInteger(Integer.valueOf(Integer.parseInt(getValidityPeriod())))) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.validityPeriod.numeric");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.validityPeriod.numeric"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getValidityPeriod()) && ASC_FormValidations.validateLength(getValidityPeriod(), VALIDITY_PERIOD_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.validityPeriod.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.validityPeriod.length"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getValidityPeriodUnit()) && ASC_FormValidations.validateLength(getValidityPeriodUnit(), VALIDITY_PERIOD_UNIT_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.validityPeriod.unit.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.validityPeriod.unit.length"));
                    return;
                } else if (getValidityPeriodUnit() == null || !(getValidityPeriodUnit().equalsIgnoreCase("Years"))) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.validityPeriod.unit.invalid");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.validityPeriod.unit.invalid"));
                    return;
                } else if (getPassword() != null && !(getPassword().isEmpty())) {
                    // Same stored-record comparison as for Microsoft_CA. A password matching the
                    // derived value escapes the 30-character limit, and a different one of 31
                    // characters or more is rejected.
                    String str_caPassword = HouseKeeper.getHouseRecord("EXTERNAL_CA_PASSWORD_" + getCaAlias(), "SECURE_INFO");
                    if ((com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(str_caPassword)) || (!(getPassword().equals(com.dalvovia.common.api.util.ASC_Util.encodeToString(HouseKeeper.record(str_caPassword.getBytes())))))) {
                        if (getPassword().length() > 30) {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.password.length");
                            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.password.length"));
                            return;
                        }
                    }
                }
            } else if (getCaType().equalsIgnoreCase(ASC_ConfigureExternalCAForm.HVCI_CA)) {
                if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAlias())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.alias");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.alias"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAlias()) && ASC_FormValidations.validateLength(getCaAlias(), CA_ALIAS_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.alias.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.alias.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getTrustedCACertificate())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.trustedcacertificate");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.trustedcacertificate"));
                    return;
                } else if (ASC_FormValidations.validateLength(getTrustedCACertificate(), CA_CERTIFICATE_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.trustedcacertificate.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.trustedcacertificate.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAddress())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.address");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.address"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAddress()) && !ASC_FormValidations.validateUrl(getCaAddress())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.address.valid");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.address.valid"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAddress()) && ASC_FormValidations.validateLength(getCaAddress(), CA_ADDRESS_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.address.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.address.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getSslCertificate())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.sslCertificate");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.sslCertificate"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getSslCertificate()) && ASC_FormValidations.validateLength(getSslCertificate(), SSL_CERT_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.sslCertificate.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.sslCertificate.length"));
                    return;
                } else if (!ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION, getSslCertificate())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.common.sslcertificate.invalid.selection");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.common.sslcertificate.invalid.selection"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getClientKey())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.clientKey");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.clientKey"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getClientKey()) && ASC_FormValidations.validateLength(getClientKey(), CLIENT_KEY_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.clientKey1.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.clientKey1.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getClientSecret())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.clientSecret");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.clientSecret"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getValidityPeriod())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.validityPeriod");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.validityPeriod"));
                    return;
                } else if (!ASC_FormValidations.isValidInteger(getValidityPeriod())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.validityPeriod.numeric");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.validityPeriod.numeric"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getValidityPeriod()) && ASC_FormValidations.validateLength(getValidityPeriod(), VALIDITY_PERIOD_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.validityPeriod.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.validityPeriod.length"));
                    return;
                } else if (!ASC_FormValidations.isValidInteger(Integer.valueOf(Integer.parseInt(getValidityPeriod())))) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.validityPeriod.numeric");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.validityPeriod.numeric"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getValidityPeriodUnit()) && ASC_FormValidations.validateLength(getValidityPeriodUnit(), VALIDITY_PERIOD_UNIT_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.validityPeriod.unit.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.validityPeriod.unit.length"));
                    return;
                } else if (getValidityPeriodUnit() == null || (!(getValidityPeriodUnit().equalsIgnoreCase("Years")) && !(getValidityPeriodUnit().equalsIgnoreCase("Months")))) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.validityPeriod.unit.invalid");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.validityPeriod.unit.invalid"));
                    return;
                } else if (!getSslCertificate().equalsIgnoreCase("")) {
                    if (!ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION, getSslCertificate())) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.common.tls.client.invalid");
                        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.common.tls.client.invalid"));
                        return;
                    }
                }
                // Runs after the else-if chain, and is reached only when nothing in the chain
                // returned, because every failing step returns.
                if (getClientSecret() != null && !(getClientSecret().isEmpty())) {
                    // Uses the same "EXTERNAL_CA_PASSWORD_" prefix and alias key as the password
                    // checks, and compares it against the client secret.
                    String str_caPassword = HouseKeeper.getHouseRecord("EXTERNAL_CA_PASSWORD_" + getCaAlias(), "SECURE_INFO");
                    if ((com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(str_caPassword)) || (!(getClientSecret().equals(com.dalvovia.common.api.util.ASC_Util.encodeToString(HouseKeeper.record(str_caPassword.getBytes())))))) {
                        // A changed secret of 50 characters passes and one of 51 is rejected. This
                        // is a different limit from the 30 used for passwords.
                        if (getClientSecret().length() > 50) {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.hvica.clientSecret.length");
                            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.hvica.clientSecret.length"));
                            return;
                        }
                    }
                }
            } else if (getCaType().equalsIgnoreCase(ASC_ConfigureExternalCAForm.EJBCA)) {
                // Exact-case unit names, so "Days" is accepted and "days" is rejected.
                String[] arr_units = new String[]{"Mins", "Hours", "Days", "Months", "Years"};
                if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAlias())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.alias");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.alias"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAlias()) && ASC_FormValidations.validateLength(getCaAlias(), CA_ALIAS_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.alias.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.alias.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaName())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.caname");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.caname"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaName()) && ASC_FormValidations.validateLength(getCaName(), CA_NAME_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.caname1.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.caname1.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getTrustedCACertificate())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.trustedcacertificate");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.trustedcacertificate"));
                    return;
                } else if (ASC_FormValidations.validateLength(getTrustedCACertificate(), CA_CERTIFICATE_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.trustedcacertificate.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.trustedcacertificate.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAddress())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.address");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.address"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAddress()) && !ASC_FormValidations.validateUrl(getCaAddress())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.address.valid");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.address.valid"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAddress()) && ASC_FormValidations.validateLength(getCaAddress(), CA_ADDRESS_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.address.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.address.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getSslCertificate())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.sslCertificate");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.sslCertificate"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getSslCertificate()) && ASC_FormValidations.validateLength(getSslCertificate(), SSL_CERT_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.sslCertificate.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.sslCertificate.length"));
                    return;
                } else if (!ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION, getSslCertificate())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.common.sslcertificate.invalid.selection");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.common.sslcertificate.invalid.selection"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getPolicyId())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.certificationprofile");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.certificationprofile"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getPolicyId()) && ASC_FormValidations.validateLength(getPolicyId(), CERTIFICATION_PROFILE_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.certificationprofile.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.certificationprofile.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getEndEntityProfile())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.endentityprofile");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.endentityprofile"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getEndEntityProfile()) && ASC_FormValidations.validateLength(getEndEntityProfile(), END_ENTITY_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.endentityprofile1.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.endentityprofile1.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getUserName())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.username");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.username"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getUserName()) && ASC_FormValidations.validateLength(getUserName(), USER_NAME_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.username.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.username.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getValidityPeriod())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.validityPeriod");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.validityPeriod"));
                    return;
                } else if (!ASC_FormValidations.isValidInteger(getValidityPeriod())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.validityPeriod.numeric");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.validityPeriod.numeric"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getValidityPeriod()) && ASC_FormValidations.validateLength(getValidityPeriod(), VALIDITY_PERIOD_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.validityPeriod.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.validityPeriod.length"));
                    return;
                } else if (!ASC_FormValidations.isValidInteger(Integer.valueOf(Integer.parseInt(getValidityPeriod())))) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.validityPeriod.numeric");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.validityPeriod.numeric"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getValidityPeriodUnit()) && ASC_FormValidations.validateLength(getValidityPeriodUnit(), VALIDITY_PERIOD_UNIT_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.validityPeriod.unit.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.validityPeriod.unit.length"));
                    return;
                } else if (!(Arrays.asList(arr_units).contains(getValidityPeriodUnit()))) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.validityPeriod.unit.invalid");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.validityPeriod.unit.invalid"));
                    return;
                } else if (!getSslCertificate().equalsIgnoreCase("")) {
                    if (!ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION, getSslCertificate())) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.common.tls.client.invalid");
                        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.common.tls.client.invalid"));
                        return;
                    }
                }
                // The password is optional for EJBCA: an empty value skips this block entirely. A
                // non-empty value goes through the same stored-record comparison and 30-character
                // limit.
                if (getPassword() != null && !(getPassword().isEmpty())) {
                    String str_caPassword = HouseKeeper.getHouseRecord("EXTERNAL_CA_PASSWORD_" + getCaAlias(), "SECURE_INFO");
                    if ((com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(str_caPassword)) || (!(getPassword().equals(com.dalvovia.common.api.util.ASC_Util.encodeToString(HouseKeeper.record(str_caPassword.getBytes())))))) {
                        if (getPassword().length() > 30) {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.password.length");
                            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.password.length"));
                            return;
                        }
                    }
                }
            } else if (getCaType().equalsIgnoreCase(ASC_ConfigureExternalCAForm.QuoVadis_CA)) {
                if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAlias())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.alias");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.alias"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAlias()) && ASC_FormValidations.validateLength(getCaAlias(), CA_ALIAS_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.alias.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.alias.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getTrustedCACertificate())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.trustedcacertificate");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.trustedcacertificate"));
                    return;
                } else if (ASC_FormValidations.validateLength(getTrustedCACertificate(), CA_CERTIFICATE_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.trustedcacertificate.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.trustedcacertificate.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAddress())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.address");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.address"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAddress()) && !ASC_FormValidations.validateUrl(getCaAddress())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.address.valid");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.address.valid"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAddress()) && ASC_FormValidations.validateLength(getCaAddress(), CA_ADDRESS_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.address.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.address.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getRequestSigningCertificate())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.requestsigningcert");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.requestsigningcert"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getAdminEmail())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.adminemail");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.adminemail"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getAdminEmail()) && !ASC_FormValidations.validateEmail(getAdminEmail())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.adminemail.valid");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.adminemail.valid"));
                    return;
                } else if (ASC_FormValidations.validateLength(getAdminEmail(), ADMIN_EMAIL_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.adminemail1.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.adminemail1.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getTemplateID())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.templateid");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.templateid"));
                    return;
                } else if (ASC_FormValidations.validateLength(getTemplateID(), TEMPLATE_ID_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.templateid1.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.templateid1.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getAccountName())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.accountname");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.accountname"));
                    return;
                } else if (ASC_FormValidations.validateLength(getAccountName(), ACCOUNT_NAME_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.accountname1.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.accountname1.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getOrganization())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.organization");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.organization"));
                    return;
                } else if (ASC_FormValidations.validateLength(getOrganization(), ORGANIZATION_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.organization1.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.organization1.length"));
                    return;
                } else if (!ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.DOCUMENT_SIGNING, getRequestSigningCertificate())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.requestsigningcert.invalid");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.requestsigningcert.invalid"));
                    return;
                }
            } else if (getCaType().equalsIgnoreCase(ASC_ConfigureExternalCAForm.ENTRUST_CA)) {
                if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAlias())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.alias");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.alias"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAlias()) && ASC_FormValidations.validateLength(getCaAlias(), CA_ALIAS_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.alias.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.alias.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getTrustedCACertificate())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.trustedcacertificate");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.trustedcacertificate"));
                    return;
                } else if (ASC_FormValidations.validateLength(getTrustedCACertificate(), CA_CERTIFICATE_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.trustedcacertificate.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.trustedcacertificate.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getEntrustProxyAddress())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.proxyAddress");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.proxyAddress"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getEntrustProxyAddress()) && ASC_FormValidations.validateLength(getEntrustProxyAddress(), ENTRUST_PROXY_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.proxyAddress1.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.proxyAddress1.length"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getEntrustProxyAddress()) && !ASC_FormValidations.validateUrl(getEntrustProxyAddress())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.proxyAddress.format");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.proxyAddress.format"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCertificatePurpose())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.certificate.purpose");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.certificate.purpose"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCertificatePurpose()) && ASC_FormValidations.validateLength(getCertificatePurpose(), CERTIFICATE_PURPOSE_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.certificate.purpose1.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.certificate.purpose1.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCertificateType())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.certificate.type");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.certificate.type"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCertificateType()) && ASC_FormValidations.validateLength(getCertificateType(), CERTIFICATE_TYPE_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.certificate1.type.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.certificate1.type.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getUserType())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.user.type");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.user.type"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getUserType()) && ASC_FormValidations.validateLength(getUserType(), USER_TYPE_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.user1.type.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.user1.type.length"));
                    return;
                }
                // A separate if chain. It runs only when the chain above raised no error, because
                // every failure there returns.
                if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getOperationType())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.operationtype");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.operationtype"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getOperationType()) && ASC_FormValidations.validateLength(getOperationType(), OPERATION_TYPE_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.operationtype.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.operationtype.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getOperationSearchBase())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.operationSearchBase");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.operationSearchBase"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getOperationSearchBase()) && ASC_FormValidations.validateLength(getOperationSearchBase(), DISTINGUISH_NAME_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.operationSearchBase.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.operationSearchBase.length"));
                    return;
                } else if (!(Arrays.asList(arr_op).contains(getOperationType()))) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.operationtype.invalid");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.operationtype.invalid"));
                    return;
                }
            } else if (getCaType().equalsIgnoreCase(ASC_ConfigureExternalCAForm.Offline_CA)) {
                if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAlias())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.alias");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.alias"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAlias()) && ASC_FormValidations.validateLength(getCaAlias(), CA_ALIAS_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.alias.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.alias.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getTrustedCACertificate())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.trustedcacertificate");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.trustedcacertificate"));
                    return;
                } else if (ASC_FormValidations.validateLength(getTrustedCACertificate(), CA_CERTIFICATE_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.trustedcacertificate.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.trustedcacertificate.length"));
                    return;
                }
            } else if (!getCaType().equalsIgnoreCase(ASC_ConfigureExternalCAForm.SPOC)) {
                // DigiCert_CA branch: it requires the alias, trusted CA, a URL address, an API key
                // and a profile id, then checks both against the remote service.
                if (getCaType().equalsIgnoreCase(ASC_ConfigureExternalCAForm.DigiCert_CA)) {
                    if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAlias())) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.alias");
                        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.alias"));
                        return;
                    } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAlias()) && ASC_FormValidations.validateLength(getCaAlias(), CA_ALIAS_DB_LENGTH)) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.alias.length");
                        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.alias.length"));
                        return;
                    } else if (ASC_FormValidations.validateLength(getCaType(), CA_TYPE_DB_LENGTH)) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.type.length");
                        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.type.length"));
                        return;
                    } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getTrustedCACertificate())) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.trustedcacertificate");
                        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.trustedcacertificate"));
                        return;
                    } else if (ASC_FormValidations.validateLength(getTrustedCACertificate(), CA_CERTIFICATE_DB_LENGTH)) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.trustedcacertificate.length");
                        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.trustedcacertificate.length"));
                        return;
                    } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAddress())) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.address");
                        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.address"));
                        return;
                    } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAddress()) && !ASC_FormValidations.validateUrl(getCaAddress())) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.address.valid");
                        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.address.valid"));
                        return;
                    } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAddress()) && ASC_FormValidations.validateLength(getCaAddress(), CA_ADDRESS_DB_LENGTH)) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.address.length");
                        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.address.length"));
                        return;
                    } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getApiKey())) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.apiKey.required");
                        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.apiKey.required"));
                        return;
                    } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getDigicertProfile())) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.digicertProfile.required");
                        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.digicertProfile.required"));
                        return;
                    } else if (ASC_FormValidations.validateLength(getDigicertProfile(), CA_CERTIFICATE_DB_LENGTH)) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.digicertProfile.length");
                        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.digicertProfile.length"));
                        return;
                    } else {
                        // A local variable shadowing the field; it holds the key actually sent,
                        // and the form field is left unchanged.
                        String apiKey = getApiKey();

                        // The stored key may be protected; fall back to the raw value if it cannot be decoded
                        try {
                            // The stored value is decoded from text to bytes and passed to
                            // HouseKeeper.recordNext. Any exception on that path leaves the value
                            // as typed.
                            apiKey = new String(HouseKeeper.recordNext(com.dalvovia.common.api.util.ASC_Util.decodeStringToBytes(getApiKey())));

                        } catch (Exception ex) {
                            apiKey = getApiKey();
                        }
                        try {

                            // Queries the profiles with the resolved key and the CA address,
                            // passing null as the third argument; the result is cast to
                            // ASC_GetAllProfilesResponse.
                            ASC_GetAllProfilesResponse obj_response = (ASC_GetAllProfilesResponse) ASC_DigiCertCA.getProfiles(apiKey, getCaAddress(), null);
                            // Any status other than 200 is reported as an invalid API key. For
                            // example, 401 and 500 both give apiKey.invalid.
                            if (obj_response.getHttpStatus() != 200) {
                                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.apiKey.invalid");
                                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.apiKey.invalid"));
                                return;
                            }

                            ASC_Profile[] profiles = obj_response.getProfiles();

                            boolean found_flag = false;
                            // A null or empty profile array leaves found_flag false, so the chosen
                            // profile is reported as invalid.
                            if (profiles != null && profiles.length != 0) {
                                // Compares the chosen id to each profile id with case-sensitive
                                // equals. The loop does not stop at a match, but the flag stays
                                // true once set.
                                for (ASC_Profile profile : profiles) {
                                    if (getDigicertProfile().equals(profile.getId())) {
                                        found_flag = true;
                                    }
                                }
                            }
                            if (!found_flag) {
                                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.digicertProfile.invalid");
                                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.digicertProfile.invalid"));
                                return;
                            }
                        } catch (Exception ex) {
                            ASC_WebUtil.setActionMessage(session, "ERROR_MESSAGE", String.valueOf(30042));
                            obj_commonAction.addActionError((obj_commonAction.getText(String.valueOf(30042))));
                        }
                    }

                } else {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.type.valid");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.type.valid"));
                    return;
                }
            } else {
                if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAlias())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.alias");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.alias"));
                    return;
                } else if (!com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAlias()) && ASC_FormValidations.validateLength(getCaAlias(), CA_ALIAS_DB_LENGTH)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.alias.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.alias.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getSpocCountry())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.spoccountry");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.spoccountry"));
                    return;
                } else if (!ASC_FormValidations.isValidISOCountry(getSpocCountry())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.spoccountry.invalid");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.spoccountry.invalid"));
                    return;
                } else if (ASC_FormValidations.validateLength(getSpocCountry(), 500)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.alias.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.alias.length"));
                    return;
                } else if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getCaAddress())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.spocurl");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.spocurl"));
                    return;
                } else if (!ASC_FormValidations.validateUrl(getCaAddress())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.spocurl.format");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.spocurl.format"));
                    return;
                } else if (ASC_FormValidations.validateLength(getCaAddress(), 200)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.spocurl.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.spocurl.length"));
                    return;
                } else if (isUseTlsAuthenticationForSPOC()) {
                    if (com.dalvovia.common.api.util.ASC_Util.isNullOrEmpty(getSslCertificate())) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.sslCertificate");
                        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.sslCertificate"));
                        return;
                    } else if (ASC_FormValidations.validateLength(getSslCertificate(), 500)) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.sslCertificate.length");
                        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.sslCertificate.length"));
                        return;
                    } else if (!ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION, getSslCertificate())) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.common.sslcertificate.invalid.selection");
                        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.common.sslcertificate.invalid.selection"));
                        return;
                    }
                }
            }
            //Calling this method to handle SQL or Script injection attacks.
            try {
                // Only the CA alias is passed to the injection check. The other submitted fields
                // are limited here only by the length and format rules above.
                validateInjection(obj_commonAction, new String[]{getCaAlias()});
            } catch (Exception e) {
                // The exception is logged but not rethrown, and no action error is added, so
                // validate returns normally after a failed injection check call.
                m_objLogManager.logException(e.getLocalizedMessage(), e);
            }
        }
    }
}
