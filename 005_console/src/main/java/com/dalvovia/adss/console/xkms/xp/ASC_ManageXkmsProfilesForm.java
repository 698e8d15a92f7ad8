/*
 * Holds every input of a five-page console wizard for creating and editing XKMS validation
 * profiles, and checks and clears those inputs between requests. The action calls validate with
 * itself and the HTTP session. The method value decides whether any check runs, and the
 * currentPage value picks which page's fields are checked. A failed check stores a warning key in
 * the session and adds that key's translated text as an action error, and most checks stop at the
 * first failure. reset empties the search filters on every call, restores full defaults for the
 * list method, and clears the checkbox and multi-select fields of the page being submitted;
 * Page5's OCSP settings are checked in validateOCSPSection.
 */
package com.dalvovia.adss.console.xkms.xp;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.util.Arrays;

import javax.servlet.http.HttpSession;

/**
 * <p>Action form for SVP.</p>
 */
public class ASC_ManageXkmsProfilesForm extends ASC_CommonForm{
	
	/**
	 * Module and sub-module keys that the constructor copies into the inherited m_strModule and
	 * m_strSubModule fields.
	 */
	public static final String XKMS_SERVICE = "ADSS.Module.XKMS_SERVICE";
	public static final String TRANSACTIONS_LOG = "ADSS.SubModule.XKMS_SERVICE.XKMS_PROFILES";
	
	/**
	 * Values of the method field. validate only runs its page checks for INSERT, UPDATE and
	 * PROCESS_PAGE, compared case-sensitively. reset treats LIST case-insensitively and LOAD
	 * case-sensitively.
	 */
	public static final String LIST = 				"list";
	public static final String INSERT = 			"insert";
	public static final String UPDATE = 			"update";
	public static final String SEARCH = 			"search";
	public static final String DELETE = 			"delete";
	public static final String LOAD	= 				"load";
	public static final String MOVETOLIST = 		"moveToList";
	public static final String TRUE = 				"TRUE";
	public static final String FALSE = 				"FALSE";
	public static final String PROCESS_PAGE  = 		"processPage";
	/**
	 * A pageOnClick method, like an update mode, makes reset clear the checkbox-backed fields of
	 * the page named in currentPage.
	 */
	public static final String PAGE_ON_CLICK = 		"pageOnClick";
	public static final String AND = 				"AND";
	public static final String OR = 				"OR";
	
	public static final String PATH_BUILDING_SETTINGS = "PATH_BUILDING_SETTINGS";
	public static final String NON_LOCAL_CA_VALIDATION_POLICY = "NON_LOCAL_CA_VALIDATION_POLICY";
	public static final String NON_LOCAL_CA_OCSP_RESPONDER = "NON_LOCAL_CA_OCSP_RESPONDER";
	public static final String NON_LOCAL_CA_ADD_OCSP_NONCE = "NON_LOCAL_CA_ADD_OCSP_NONCE";
	public static final String NON_LOCAL_CA_ADD_OCSP_SERVICE_LOCATOR = "NON_LOCAL_CA_ADD_OCSP_SERVICE_LOCATOR";
	public static final String NON_LOCAL_CA_SIGN_OCSP_REQUEST = "NON_LOCAL_CA_SIGN_OCSP_REQUEST";
	public static final String NON_LOCAL_CA_SIGN_OCSP_CERTIFICATE = "NON_LOCAL_CA_SIGN_OCSP_CERTIFICATE";
	public static final String NON_LOCAL_CA_OCSP_RESPONDER_REVOCATION = "NON_LOCAL_CA_OCSP_RESPONDER_REVOCATION";
	public static final String NON_LOCAL_CA_OCSP_RESPONDER_AUTHORIZATION = "NON_LOCAL_CA_OCSP_RESPONDER_AUTHORIZATION";
	public static final String NON_LOCAL_CA_OCSP_RESPONSE_TIMEOUT = "NON_LOCAL_CA_OCSP_RESPONSE_TIMEOUT";
	public static final String NON_LOCAL_CA_OCSP_CLOCK_TOLERANCE = "NON_LOCAL_CA_OCSP_CLOCK_TOLERANCE";
	
	public static final String SIGNER_KU_CHECK = "SIGNER_KU_CHECK";
	public static final String SIGNER_EKU_CHECK = "SIGNER_EKU_CHECK";
	public static final String SIGNER_BC_CHECK = "SIGNER_BC_CHECK";
	public static final String MIN_CERTIFICATE_QUALITY_LEVEL = "MIN_CERTIFICATE_QUALITY_LEVEL";
	public static final String MIN_INDEPENDENT_ASSURANCE_LEVEL = "MIN_INDEPENDENT_ASSURANCE_LEVEL";
	public static final String OVERRIDE_QUALITY_PARAMETERS = "OVERRIDE_QUALITY_PARAMETERS";
	public static final String ALLOW_HISTORICAL_TIME_REQUEST = "ALLOW_HISTORICAL_TIME_REQUEST";
	public static final String CURRENT_TIME = "CURRENT_TIME";
	public static final String SIGNING_TIME = "SIGNING_TIME";
	/**
	 * The two values accepted for buildAndValidateRegCACert on Page3 when path discovery is not
	 * ADVANCED, matched exactly through the literal list in validate; reset with LIST defaults the
	 * field to UPTO_ROOT_CA.
	 */
	public static final String UPTO_REGISTERED_CA = "UPTO_REGISTERED_CA";
	public static final String UPTO_ROOT_CA = "UPTO_ROOT_CA";
	public static final String INHIBIT_POLICY_MAPPINGS = "INHIBIT_POLICY_MAPPINGS";
	public static final String REQUIRE_EXPLICIT_POLICY = "REQUIRE_EXPLICIT_POLICY";
	public static final String INHIBIT_ANYPOLICY = "INHIBIT_ANYPOLICY";
	public static final String ACCEPTABLE_CERTIFICATE_POLICY_OIDS = "ACCEPTABLE_CERTIFICATE_POLICY_OIDS";
	public static final String PERMITTED_SUBJECT_NAMES = "PERMITTED_SUBJECT_NAMES";
	public static final String EXCLUDED_SUBJECT_NAMES = "EXCLUDED_SUBJECT_NAMES";
	public static final String NON_LOCAL_CA_PEER_XKMS_PROVIDER_ADDRESS = "NON_LOCAL_CA_PEER_XKMS_PROVIDER_ADDRESS";
	public static final String NON_LOCAL_CA_PEER_SIGN_XKMS_CERTIFICATE = "NON_LOCAL_CA_PEER_SIGN_XKMS_CERTIFICATE";
	public static final String NON_LOCAL_CA_OCSP_REQUEST_HASH_ALGORITHM = "NON_LOCAL_CA_OCSP_REQUEST_HASH_ALGORITHM";
	
	/**
	 * For the two DN-attribute init methods reset only empties the search filters and fetch
	 * direction. All profile values already held in the form are left untouched.
	 */
	public static final String INIT_INSERT_DN_ATTRIBUTES = "initInsertDNattributes";
	public static final String INIT_INSERT_IP_ATTRIBUTES = "initInsertIPattributes";
	public static final String INIT_UPDATE_DN_ATTRIBUTES = "initUpdateDNattributes";
	public static final String INIT_UPDATE_IP_ATTRIBUTES = "initUpdateIPattributes";
	public static final String PERMIT_SUBJECTDN = "addPermitSn";
	public static final String EDIT_PERMIT_SUBJECTDN = "editPermitSn";
	public static final String EXCLUDE_SUBJECTDN = "addExcludeSn";
	public static final String EDIT_EXCLUDE_SUBJECTDN = "editExcludeSn";
	
	public static final String KEY_USAGES_DIGITAL_SIGNATURE="digitalSignature";
	public static final String KEY_USAGES_NON_REPUDIATION="nonRepudiation";
	public static final String KEY_USAGES_KEY_ENCIPHERMENT="keyEncipherment";
	public static final String KEY_USAGES_DATA_ENCIPHERMENT="dataEncipherment";
	public static final String KEY_USAGES_KEY_AGREEMENT="keyAgreement";
	public static final String KEY_USAGES_KEY_CERT_SIGN="keyCertSign";
	public static final String KEY_USAGES_CRL_SIGN="cRLSign";
	public static final String KEY_USAGES_ENCIPHER_ONLY="encipherOnly";
	public static final String KEY_USAGES_DECIPHER_ONLY="decipherOnly";
	
	public static final String EXTENDED_KEY_USAGES_SERVER_AUTH="serverAuth";
	public static final String EXTENDED_KEY_USAGES_CLIENT_AUTH="clientAuth";
	public static final String EXTENDED_KEY_USAGES_CODE_SIGNING="codeSigning";
	public static final String EXTENDED_KEY_USAGES_EMAIL_PROTECTION="emailProtection";
	public static final String EXTENDED_KEY_USAGES_TIME_STAMPING="timeStamping";
	public static final String EXTENDED_KEY_USAGES_OCSP_SIGNING="OCSPSigning";
	public static final String EXTENDED_KEY_USAGES_SMART_CARD_LOGON="smartCardLogon";
	public static final String EXTENDED_KEY_USAGES_ANY_PURPOSE="anyPurpose";
	
	public static final String OCSP_REQUEST_SIGNING_CERT = "OCSP_REQUEST_SIGNING";
	public static final String XKMS_REQUEST_SIGNING_CERT = "XKMS_REQUEST_SIGNING";
	
	public static final String OCSP_CONFIG_TEXT = "OCSP (configured address)";
	public static final String XKMS_CONFIG_TEXT = "XKMS (for full certificate validation)";
	public static final String CDP_TEXT = "CRLs (using CDP extension)";
	public static final String AIA_TEXT = "OCSP (using AIA extension)";
	/**
	 * Entries that targetOcspAddress may hold, compared ignoring case on Page5. XKMS_CONFIG
	 * carries the value PEER_SERVER, not its own name. A CDP entry triggers no extra check.
	 */
	public static final String AIA = "AIA";
	public static final String CDP = "CDP";
	public static final String OCSP_CONFIG = "OCSP_CONFIG";
	public static final String XKMS_CONFIG = "PEER_SERVER";
	
	public static final String TEST_URI_PATH = "test_path";
	public static final String PATH_DISCOVERY_ALGORITHM = "PATH_DISCOVERY_ALGORITHM";
	public static final String PATH_VALIDATION_ALGORITHM = "PATH_VALIDATION_ALGORITHM";
	/**
	 * Values for pathDiscovery and pathValidation, both of which start as BASIC. ADVANCED switches
	 * on the LDAP checks of Page3 and the policy and subject-name checks of Page4.
	 */
	public static final String BASIC = "BASIC";
	public static final String ADVANCED = "ADVANCED";
	/**
	 * Wizard page being submitted, matched ignoring case against Page1 to Page5. Null or any other
	 * value makes validate check nothing beyond the injection check, and reset clears it for every
	 * method except LOAD.
	 */
	private String currentPage;
	private String nextPage;
	private String previousPage;
	/**
	 * An update mode makes reset clear the submitted page's checkbox fields, exactly as a
	 * pageOnClick method does.
	 */
	private String  mode;
	private String  chkMode;
	
	/**
	 * Tags the form with the XKMS service module key and the profile sub-module key through fields
	 * inherited from ASC_CommonForm.
	 */
	public ASC_ManageXkmsProfilesForm() {
		m_strModule = XKMS_SERVICE;
		m_strSubModule = TRANSACTIONS_LOG;
	}
	
	/**
	 * Selects what the request does; validate and reset both branch on it, and a null value makes
	 * both skip their method-dependent work.
	 */
	private String						method				= null;
	/**
	 * Required on Page1 and rejected when validateLength reports it over 50. It is also passed to
	 * validateInjection on every validate call, whatever the method.
	 */
	private String						xkmsProfileId		= null;
	/**
	 * Must match the session attribute xKmsConfigId, or equal "1" when that attribute is absent;
	 * validate overwrites a mismatching value before reporting it.
	 */
	private String						xkmsConfigurationID = null;
	private String						xkmsProfileName		= null;
	private String						description			= null;
	private String 						selectedProfileId;
	/**
	 * Page2 requires at least one selected trust anchor, and each selected entry must be within
	 * the 50 limit.
	 */
	private String[] 					availableTrustAnchors; 
	private String[] 					selectedTrustAnchors;
	private boolean						trustAnyNewAuthorities;
	/**
	 * Holds UPTO_REGISTERED_CA or UPTO_ROOT_CA; it is only checked on Page3 when path discovery is
	 * not ADVANCED.
	 */
	private String						buildAndValidateRegCACert;
	/**
	 * Policy flags that start false, are reset to false by LIST, and are cleared again on each
	 * Page4 submit in update mode or on a page click.
	 */
	private boolean						inhibitPolicyMapping = false;
	private boolean						requireExplicitPolicy = false;
	private boolean						inhibitAnyPolicy = false;
	/**
	 * Checkbox flags that, under ADVANCED path validation, make a non-empty permitted or excluded
	 * subject name list required on Page4.
	 */
	private boolean						permittedSN;
	private boolean						excludedSN;
	private String[]					excludedSubjectNames;
	private String[]					permittedSubjectNames;
	/**
	 * Key usage and extended key usage selections; each entry is length-checked at 500 on Page4,
	 * but the extended list only when the key usage list is null or empty.
	 */
	private String[]					keyUsageExtChecks;
	private String[]					extendedKeyUsageExtChecks;
	private String						addEditAttributeIn;
	private String 						accessType;
	private boolean						sslClientAccess;
	private String 						sslClientCertInTrustManager;
	private boolean						requestAccess;
	private String 						requestCertInTrustManager;
	private boolean						ipAccess;
	private String						previousDNattributes;
	private String						removedItems;
	private String 						subjectCommonName;
	private String 						subjectOrganisationUnit;
	private String 						subjectOrganisation;
	private String 						subjectCountry;
	private String 						emailAddress;
	
	private boolean						digitalSignature;
	private String 						andOR;
	private boolean						nonRepudiation;
	/**
	 * Cleared on Page5 submits by reset, though no Page5 check reads it.
	 */
	private boolean						basicConstraintExt;
	private boolean						certificatePolicyExt;
	private String 						certPolicyOID;
	private String[] 					certPolicyOIDs;
	private String						sslClientCertificate;
	private boolean						certPolicyOidAllowed;
	private String						incexcDnAtrributes;
	/**
	 * Required on Page1, rejected when validateLength reports it over 20, and then passed to
	 * ASC_Validation.isValidProfileStatus.
	 */
	private String						status;
	/**
	 * LIST reset sets this to LOCAL_NON_REG_CA; validate does not check it.
	 */
	private String						valPolNonRegCA;
	private String 						serverAddress;
	
	/**
	 * When ticked with a PEER_SERVER target, a request signing certificate for the peer becomes
	 * required on Page5.
	 */
	private boolean						signReq4PeerServer;
	private String						serviceURL;
	private String 						requestSigningCert4Peer;
	/**
	 * Revocation sources chosen on Page5. Each entry decides which extra address and OCSP checks
	 * apply.
	 */
	private String[] 					targetOcspAddress;
	/**
	 * Needed only for an OCSP_CONFIG target, where it must be present, pass validateUrl and stay
	 * within 500.
	 */
	private String 						ocspResponderAddress;
	/**
	 * OCSP request options that reset clears on Page5 submits; signRequest also makes
	 * validateOCSPSection require a signing certificate.
	 */
	private boolean						addNonceExt;
	private boolean						addServiceLocatorExt;
	private boolean						signRequest;
	
	private String						signingCertificate;
	/**
	 * Responder checks cleared on Page5 submits and reset to false by LIST.
	 */
	private boolean						checkResponderRevocation;
	private boolean						ocspResponderAuthCA;
	/**
	 * Kept as int, so an unset value reads 0. validateOCSPSection skips the timeout check for 0
	 * and skips the tolerance check for any value not above 0. LIST reset gives 10 and 100.
	 */
	private int							responseTimeout;
	private int							ocspClockTolerance;
	private boolean						allowHistoricalVerReq;
	/**
	 * Levels reset to 0 by LIST.
	 */
	private int 						minimumCertQualityLevel;
	private int							minimumIndependentAssurance;
	/**
	 * Under ADVANCED path discovery, ticking this makes at least one LDAP address required on
	 * Page3.
	 */
	private boolean						locallyConfiguredLDAP;
	/**
	 * Both start as BASIC, so a form that never receives these values still passes the Page3 and
	 * Page4 radio checks.
	 */
	private String						pathDiscovery = BASIC;
	private String						pathValidation = BASIC;
	private String[] 					ldapAddresses;
	/**
	 * Must be one of the five OID strings listed in validateOCSPSection. Page5 reset puts back the
	 * third of them.
	 */
	private String						nonRegisteredCaHashAlgo;
	/**
	 * Search filters that reset empties to "" on every call, whatever the method.
	 */
	private String						searchStatus;
	private String                     	searchXkmsProfileId;
	private String						searchXkmsProfileName;
	
	/**
	 * @return the searchStatus
	 */
	public String getSearchStatus() {
		return searchStatus;
	}

	/**
	 * @param searchStatus the searchStatus to set
	 */
	public void setSearchStatus(String searchStatus) {
		this.searchStatus = searchStatus;
	}

	/**
	 * @return the searchXkmsProfileId
	 */
	public String getSearchXkmsProfileId() {
		return searchXkmsProfileId;
	}

	/**
	 * @param searchXkmsProfileId the searchXkmsProfileId to set
	 */
	public void setSearchXkmsProfileId(String searchXkmsProfileId) {
		this.searchXkmsProfileId = searchXkmsProfileId;
	}

	/**
	 * @return the searchXkmsProfileName
	 */
	public String getSearchXkmsProfileName() {
		return searchXkmsProfileName;
	}

	/**
	 * @param searchXkmsProfileName the searchXkmsProfileName to set
	 */
	public void setSearchXkmsProfileName(String searchXkmsProfileName) {
		this.searchXkmsProfileName = searchXkmsProfileName;
	}

	/**
	 * @return the nonRegisteredCaHashAlgo
	 */
	public String getNonRegisteredCaHashAlgo() {
		return nonRegisteredCaHashAlgo;
	}

	/**
	 * @param nonRegisteredCaHashAlgo the nonRegisteredCaHashAlgo to set
	 */
	public void setNonRegisteredCaHashAlgo(String nonRegisteredCaHashAlgo) {
		this.nonRegisteredCaHashAlgo = nonRegisteredCaHashAlgo;
	}	

	/**
	 * @param pathDiscovery
	 */
	public void setPathDiscovery(String pathDiscovery) {
		// Stored unchecked. validate compares it to ADVANCED ignoring case but matches the
		// BASIC/ADVANCED list exactly, so "advanced" passes through the LDAP branch while "basic"
		// is rejected as an invalid radio value.
		this.pathDiscovery = pathDiscovery;
	}

	/**
	 * @return pathDiscovery  value
	 */
	public String getPathDiscovery() {
		return this.pathDiscovery;
	}

	/**
	 * @param pathValidation
	 */
	public void setPathValidation(String pathValidation) {
		// Stored unchecked and compared on Page4 the same way as pathDiscovery: ADVANCED ignoring
		// case, anything else against the exact BASIC/ADVANCED list.
		this.pathValidation = pathValidation;
	}

	/**
	 * @return pathValidation value
	 */
	public String getPathValidation() {
		return this.pathValidation;
	}

	/**
	 * @param ldapAddresses the ldapAddresses to set
	 */
	public void setLdapAddresses(String[] ldapAddresses) {
		// Only read on Page3 when path discovery is ADVANCED and locally configured LDAP is
		// ticked; LIST reset and Page3 reset set it to null.
		this.ldapAddresses = ldapAddresses;
	}

	/**
	 * @param locallyConfiguredLDAP the locallyConfiguredLDAP to set
	 */
	public void setLocallyConfiguredLDAP(boolean locallyConfiguredLDAP) {
		this.locallyConfiguredLDAP = locallyConfiguredLDAP;
	}
	
	/**
	 * @return the ldapAddresses
	 */
	public String[] getLdapAddresses() {
		return ldapAddresses;
	}

	/**
	 * @return the locallyConfiguredLDAP
	 */
	public boolean  isLocallyConfiguredLDAP() {
		return this.locallyConfiguredLDAP;
	}
	
	/**
	 * @return the permittedSubjectNames
	 */
	public String[] getPermittedSubjectNames() {
		return permittedSubjectNames;
	}

	/**
	 * @param permittedSubjectNames the permittedSubjectNames to set
	 */
	public void setPermittedSubjectNames(String[] permittedSubjectNames) {
		this.permittedSubjectNames = permittedSubjectNames;
	}

	/**
	 * @param inhibitPolicyMapping the inhibitPolicyMapping to set
	 */
	public void setInhibitPolicyMapping(boolean inhibitPolicyMapping) {
		this.inhibitPolicyMapping = inhibitPolicyMapping;
	}

	/**
	 * @return the inhibitPolicyMapping
	 */
	public boolean getInhibitPolicyMapping() {
		return this.inhibitPolicyMapping;
	}

	/**
	 * @param requireExplicitPolicy the requireExplicitPolicy to set
	 */
	public void setRequireExplicitPolicy(boolean requireExplicitPolicy) {
		this.requireExplicitPolicy = requireExplicitPolicy;
	}

	/**
	 * @return the requireExplicitPolicy
	 */
	public boolean getRequireExplicitPolicy() {
		return this.requireExplicitPolicy;
	}

	/**
	 * @param inhibitAnyPolicy the inhibitAnyPolicy to set
	 */
	public void setInhibitAnyPolicy(boolean inhibitAnyPolicy) {
		this.inhibitAnyPolicy = inhibitAnyPolicy;
	}

	/**
	 * @return the inhibitAnyPolicy
	 */
	public boolean getInhibitAnyPolicy() {
		return this.inhibitAnyPolicy;
	}

	/* (non-Javadoc)
	 * @see com.dalvovia.adss.console.ASC_CommonForm#setMethod(java.lang.String)
	 */
	@Override
	public void setMethod(String method) {
		// validate and reset read this through getMethod, so the value must be set before either
		// runs to have any effect.
		this.method = method;
	}

	/* (non-Javadoc)
	 * @see com.dalvovia.adss.console.ASC_CommonForm#getMethod()
	 */
	@Override
	public String getMethod() {
		return this.method;
	}	
	
	/**
	 * @param xkmsProfileId the xkmsProfileId to set
	 */
	public void setXkmsProfileId(String xkmsProfileId) {
		this.xkmsProfileId = xkmsProfileId;
	}

	/**
	 * @return the xkmsProfileId
	 */
	public String getXkmsProfileId() {
		return this.xkmsProfileId;
	}

	/**
	 * @param xkmsConfigurationID the xkmsConfigurationID to set
	 */
	public void setXkmsConfigurationID(String xkmsConfigurationID) {
		this.xkmsConfigurationID = xkmsConfigurationID;
	}

	/**
	 * @return the xkmsConfigurationID
	 */
	public String getXkmsConfigurationID() {
		return this.xkmsConfigurationID;
	}

	/**
	 * @param xkmsProfileName the xkmsProfileName to set
	 */
	public void setXkmsProfileName(String xkmsProfileName) {
		this.xkmsProfileName = xkmsProfileName;
	}

	/**
	 * @return the xkmsProfileName
	 */
	public String getXkmsProfileName() {
		return this.xkmsProfileName;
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
		return this.description;
	}

	/**
	 * @param selectedProfileId the selectedProfileId to set
	 */
	public void setSelectedProfileId(String selectedProfileId) {
		this.selectedProfileId = selectedProfileId;
	}

	/**
	 * @return the selectedProfileId
	 */
	public String getSelectedProfileId() {
		return this.selectedProfileId;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	
	/**
	 * @param currentPage the currentPage to set
	 */
	public void setCurrentPage(String currentPage) {
		// reset sets this to null for every method except LOAD, after it has used the old value to
		// pick which page's fields to clear.
		this.currentPage = currentPage;
	}

	/**
	 * @param nextPage the nextPage to set
	 */
	public void setNextPage(String nextPage) {
		this.nextPage = nextPage;
	}

	/**
	 * @param previousPage the previousPage to set
	 */
	public void setPreviousPage(String previousPage) {
		this.previousPage = previousPage;
	}
	
	/**
	 * @param mode the mode to set
	 */
	public void setMode(String mode) {
		// Only an update value, matched ignoring case, changes reset's behaviour.
		this.mode = mode;
	}

	/**
	 * @param chkMode the chkMode to set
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

	public void setTrustAnyNewAuthorities(boolean trustAnyNewAuthorities){
		this.trustAnyNewAuthorities = trustAnyNewAuthorities;
	}

	/**
	 * @param digitalSignature the digitalSignature to set
	 */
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

	/**
	 * @param certPolicyOIDs the certPolicyOIDs to set
	 */
	public void setCertPolicyOIDs(String[] certPolicyOIDs) {
		this.certPolicyOIDs = certPolicyOIDs;
	}

	/**
	 * @param buildAndValidateRegCACert the buildAndValidateRegCACert to set
	 */
	public void setBuildAndValidateRegCACert(String buildAndValidateRegCACert) {
		this.buildAndValidateRegCACert = buildAndValidateRegCACert;
	}

	/**
	 * @param permittedSN the permittedSN to set
	 */
	public void setPermittedSN(boolean permittedSN) {
		this.permittedSN = permittedSN;
	}

	/**
	 * @param sslClientCertificate the sslClientCertificate to set
	 */
	@Override
	public void setSslClientCertificate(String sslClientCertificate) {
		this.sslClientCertificate = sslClientCertificate;
	}

	/**
	 * @param excludedSN the excludedSN to set
	 */
	public void setExcludedSN(boolean excludedSN) {
		this.excludedSN = excludedSN;
	}

	/**
	 * @param excludedSubjectNames the excludedSubjectNames to set
	 */
	public void setExcludedSubjectNames(String[] excludedSubjectNames) {
		this.excludedSubjectNames = excludedSubjectNames;
	}

	/**
	 * @param keyUsageExtChecks the keyUsageExtChecks to set
	 */
	public void setKeyUsageExtChecks(String[] keyUsageExtChecks) {
		this.keyUsageExtChecks = keyUsageExtChecks;
	}

	/**
	 * @param extendedKeyUsageExtChecks the extendedKeyUsageExtChecks to set
	 */
	public void setExtendedKeyUsageExtChecks(String[] extendedKeyUsageExtChecks) {
		this.extendedKeyUsageExtChecks = extendedKeyUsageExtChecks;
	}

	/**
	 * @param certPolicyOidAllowed the certPolicyOidAllowed to set
	 */
	public void setCertPolicyOidAllowed(boolean certPolicyOidAllowed) {
		this.certPolicyOidAllowed = certPolicyOidAllowed;
	}

	/**
	 * @param addEditAttributeIn the addEditAttributeIn to set
	 */
	public void setAddEditAttributeIn(String addEditAttributeIn) {
		this.addEditAttributeIn = addEditAttributeIn;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @return the currentPage
	 */
	public String getCurrentPage() {
		return currentPage;
	}

	/**
	 * @return the nextPage
	 */
	public String getNextPage() {
		return nextPage;
	}

	/**
	 * @return the previousPage
	 */
	public String getPreviousPage() {
		return previousPage;
	}
	
	/**
	 * @return the mode
	 */
	public String getMode() {
		return mode;
	}

	/**
	 * @return the chkMode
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

	/**
	 * @return the digitalSignature
	 */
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

	/**
	 * @return the certPolicyOIDs
	 */
	public String[] getCertPolicyOIDs() {
		return certPolicyOIDs;
	}

	/**
	 * @return the buildAndValidateRegCACert
	 */
	public String getBuildAndValidateRegCACert() {
		return buildAndValidateRegCACert;
	}

	/**
	 * @return the permittedSN
	 */
	public boolean isPermittedSN() {
		return permittedSN;
	}

	/**
	 * @return the sslClientCertificate
	 */
	@Override
	public String getSslClientCertificate() {
		return sslClientCertificate;
	}

	/**
	 * @return the excludedSN
	 */
	public boolean isExcludedSN() {
		return excludedSN;
	}

	/**
	 * @return the excludedSubjectNames
	 */
	public String[] getExcludedSubjectNames() {
		return excludedSubjectNames;
	}

	/**
	 * @return the keyUsageExtChecks
	 */
	public String[] getKeyUsageExtChecks() {
		return keyUsageExtChecks;
	}

	/**
	 * @return the extendedKeyUsageExtChecks
	 */
	public String[] getExtendedKeyUsageExtChecks() {
		return extendedKeyUsageExtChecks;
	}

	/**
	 * @return the certPolicyOidAllowed
	 */
	public boolean isCertPolicyOidAllowed() {
		return certPolicyOidAllowed;
	}
	
	/**
	 * @return the addEditAttributeIn
	 */
	public String getAddEditAttributeIn() {
		return addEditAttributeIn;
	}
	
	/**
	 * @param incexcDnAtrributes the incexcDnAtrributes to set
	 */
	public void setIncexcDnAtrributes(String incexcDnAtrributes) {
		this.incexcDnAtrributes = incexcDnAtrributes;
	}

	/**
	 * @param accessType the accessType to set
	 */
	public void setAccessType(String accessType) {
		this.accessType = accessType;
	}

	/**
	 * @param sslClientAccess the sslClientAccess to set
	 */
	public void setSslClientAccess(boolean sslClientAccess) {
		this.sslClientAccess = sslClientAccess;
	}

	/**
	 * @param sslClientCertInTrustManager the sslClientCertInTrustManager to set
	 */
	public void setSslClientCertInTrustManager(String sslClientCertInTrustManager) {
		this.sslClientCertInTrustManager = sslClientCertInTrustManager;
	}

	/**
	 * @param requestAccess the requestAccess to set
	 */
	public void setRequestAccess(boolean requestAccess) {
		this.requestAccess = requestAccess;
	}

	/**
	 * @param requestCertInTrustManager the requestCertInTrustManager to set
	 */
	public void setRequestCertInTrustManager(String requestCertInTrustManager) {
		this.requestCertInTrustManager = requestCertInTrustManager;
	}

	/**
	 * @param ipAccess the ipAccess to set
	 */
	public void setIpAccess(boolean ipAccess) {
		this.ipAccess = ipAccess;
	}

	/**
	 * @param previousDNattributes the previousDNattributes to set
	 */
	public void setPreviousDNattributes(String previousDNattributes) {
		this.previousDNattributes = previousDNattributes;
	}

	/**
	 * @param removedItems the removedItems to set
	 */
	public void setRemovedItems(String removedItems) {
		this.removedItems = removedItems;
	}

	/**
	 * @param subjectCommonName the subjectCommonName to set
	 */
	public void setSubjectCommonName(String subjectCommonName) {
		this.subjectCommonName = subjectCommonName;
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
	 * @param emailAddress the emailAddress to set
	 */
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
	
	/**
	 * @param valPolNonRegCA the valPolNonRegCA to set
	 */
	public void setValPolNonRegCA(String valPolNonRegCA) {
		this.valPolNonRegCA = valPolNonRegCA;
	}
	
	/**
	 * @param serverAddress the serverAddress to set
	 */
	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}
	
	/**
	 * @param signReq4PeerServer the signReq4PeerServer to set
	 */
	public void setSignReq4PeerServer(boolean signReq4PeerServer) {
		this.signReq4PeerServer = signReq4PeerServer;
	}
	
	/**
	 * @param serviceURL the serviceURL to set
	 */
	@Override
	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}
	
	/**
	 * @param requestSigningCert4Peer the requestSigningCert4Peer to set
	 */
	public void setRequestSigningCert4Peer(String requestSigningCert4Peer) {
		this.requestSigningCert4Peer = requestSigningCert4Peer;
	}
	
	/**
	 * @param targetOcspAddress the targetOcspAddress to set
	 */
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
	 * @param signingCertificate the signingCertificate to set
	 */
	public void setSigningCertificate(String signingCertificate) {
		this.signingCertificate = signingCertificate;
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
	 * @param responseTimeout the responseTimeout to set
	 */
	public void setResponseTimeout(int responseTimeout) {
		// An int parameter, so a non-numeric form value cannot reach validateOCSPSection; only the
		// integer itself is passed to isValidInteger.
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
	 * @param minimumCertQualityLevel the minimumCertQualityLevel to set
	 */
	public void setMinimumCertQualityLevel(int minimumCertQualityLevel) {
		this.minimumCertQualityLevel = minimumCertQualityLevel;
	}

	/**
	 * @param minimumIndependentAssurance the minimumIndependentAssurance to set
	 */
	public void setMinimumIndependentAssurance(int minimumIndependentAssurance) {
		this.minimumIndependentAssurance = minimumIndependentAssurance;
	}
	
	/**
	 * @return the incexcDnAtrributes
	 */
	public String getIncexcDnAtrributes() {
		return incexcDnAtrributes;
	}

	/**
	 * @return the accessType
	 */
	public String getAccessType() {
		return accessType;
	}

	/**
	 * @return the sslClientAccess
	 */
	public boolean isSslClientAccess() {
		return sslClientAccess;
	}

	/**
	 * @return the sslClientCertInTrustManager
	 */
	public String getSslClientCertInTrustManager() {
		return sslClientCertInTrustManager;
	}

	/**
	 * @return the requestAccess
	 */
	public boolean isRequestAccess() {
		return requestAccess;
	}

	/**
	 * @return the requestCertInTrustManager
	 */
	public String getRequestCertInTrustManager() {
		return requestCertInTrustManager;
	}

	/**
	 * @return the ipAccess
	 */
	public boolean isIpAccess() {
		return ipAccess;
	}

	/**
	 * @return the previousDNattributes
	 */
	public String getPreviousDNattributes() {
		return previousDNattributes;
	}

	/**
	 * @return the removedItems
	 */
	public String getRemovedItems() {
		return removedItems;
	}

	/**
	 * @return the subjectCommonName
	 */
	public String getSubjectCommonName() {
		return subjectCommonName;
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
	 * @return the emailAddress
	 */
	public String getEmailAddress() {
		return emailAddress;
	}	
	
	/**
	 * @return the valPolNonRegCA
	 */
	public String getValPolNonRegCA() {
		return valPolNonRegCA;
	}

	/**
	 * @return the serverAddress
	 */
	public String getServerAddress() {
		return serverAddress;
	}

	/**
	 * @return the signReq4PeerServer
	 */
	public boolean isSignReq4PeerServer() {
		return signReq4PeerServer;
	}
	
	/**
	 * @return the serviceURL
	 */
	@Override
	public String getServiceURL() {
		return serviceURL;
	}

	/**
	 * @return the requestSigningCert4Peer
	 */
	public String  getRequestSigningCert4Peer() {
		return requestSigningCert4Peer;
	}

	/**
	 * @return the targetOcspAddress
	 */
	public String[] getTargetOcspAddress() {
		return targetOcspAddress;
	}

	/**
	 * @return the ocspResponderAddress
	 */
	public String  getOcspResponderAddress() {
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
	public boolean  isAddServiceLocatorExt() {
		return addServiceLocatorExt;
	}

	/**
	 * @return the signRequest
	 */
	public boolean isSignRequest() {
		return signRequest;
	}

	/**
	 * @return the signingCertificate
	 */
	public String  getSigningCertificate() {
		return signingCertificate;
	}
	
	/**
	 * @return the checkResponderRevocation
	 */
	public boolean  isCheckResponderRevocation() {
		return checkResponderRevocation;
	}

	/**
	 * @return the ocspResponderAuthCA
	 */
	public boolean  isOcspResponderAuthCA() {
		return ocspResponderAuthCA;
	}

	/**
	 * @return the responseTimeout
	 */
	public int getResponseTimeout() {
		// Returns 0 until set, which makes validateOCSPSection skip the timeout check.
		return responseTimeout;
	}

	/**
	 * @return the ocspClockTolerance
	 */
	public int getOcspClockTolerance() {
		// Returns 0 until set; any value not above 0 skips the tolerance check.
		return ocspClockTolerance;
	}

	/**
	 * @return the allowHistoricalVerReq
	 */
	public boolean  isAllowHistoricalVerReq() {
		return allowHistoricalVerReq;
	}

	/**
	 * @return the minimumCertQualityLevel
	 */
	public int getMinimumCertQualityLevel() {
		return minimumCertQualityLevel;
	}

	/**
	 * @return the minimumIndependentAssurance
	 */
	public int getMinimumIndependentAssurance() {
		return minimumIndependentAssurance;
	}

	/**
	 * Checks the fields of the page named by currentPage. Most failures return at once, so usually
	 * one error is reported per submit. Any exception is caught and logged rather than propagated,
	 * so the action sees only the errors added before it.
	 */
	public void validate(ASC_CommonAction a_objCommonAction, HttpSession session){
		try {
			// Runs before the method filter, so the profile id goes through the inherited
			// injection check even for list or load requests.
			validateInjection(a_objCommonAction, new String[] { this.xkmsProfileId });
			//Radio buttons
			String[] rdo_arr = {"BASIC", "ADVANCED"};
			// Accepted radio values. List.contains is used, which is case-sensitive and never
			// matches a null field.
			String[] rdo_arr_buildvalidate = {"UPTO_REGISTERED_CA", "UPTO_ROOT_CA"};
			String[] rdo_arr_pathValidatione = {"BASIC", "ADVANCED"};
			
			int[] arr_min_certquality = {0, 1, 2, 3, 4, 5, 6};
			int[] arr_minimumIndependentAssurance = {0, 1, 2, 3, 4, 5, 6, 7};
			
			// A null or empty method, or any method other than INSERT, UPDATE or PROCESS_PAGE,
			// returns here without checking any page.
			if(ASC_Util.isNullOrEmpty(this.getMethod()) || !(this.getMethod().equals(INSERT) || this.getMethod().equals(UPDATE) || this.getMethod().equals(PROCESS_PAGE))) {
				return;
			}
			// Page1 holds the general profile details. Each failed check sets the session warning,
			// adds the translated text as an action error and returns.
			if(this.getCurrentPage() != null && this.getCurrentPage().equalsIgnoreCase("Page1")){
				if (ASC_Util.isNullOrEmpty(this.getStatus())) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.status.required");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocspmonitor.testcase.status.required"));
					return;
				}
				// A true result from validateLength is treated as too long. The limits on this
				// page are 20 for status, 50 for id, configuration id and name, and 500 for
				// description.
				if (ASC_FormValidations.validateLength(this.getStatus(), 20)) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.status.length");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocspmonitor.testcase.status.length"));
					return;
				}
				if (ASC_Util.isNullOrEmpty(this.getXkmsProfileId())) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.xkms.svp.xkmsProfileId.required");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.xkms.svp.xkmsProfileId.required"));
					return;
				}
				if (ASC_FormValidations.validateLength(this.getXkmsProfileId(), 50)) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.xkms.svp.xkmsProfileId.length");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.xkms.svp.xkmsProfileId.length"));
					return;
				}
				if (ASC_Util.isNullOrEmpty(this.getXkmsConfigurationID())) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.scvp.svp.configurationId.required");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svp.configurationId.required"));
					return;
				}
				if (ASC_FormValidations.validateLength(this.getXkmsConfigurationID(), 50)) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.scvp.svp.configurationId.length");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svp.configurationId.length"));
					return;
				}
					
					
				// With no xKmsConfigId session attribute only "1" is accepted. Any other value is
				// replaced by "1" before the error is raised, so "3" with no attribute is shown
				// again as "1".
				if(!this.getXkmsConfigurationID().equals("1")) {
					if(session.getAttribute("xKmsConfigId")==null) {
						setXkmsConfigurationID("1");
						ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.scvp.svp.configurationId.invalid");
						a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svp.configurationId.invalid"));
						return;
					}
				}
				// With the attribute present the form value must equal its string form. For
				// example, a form value of "1" against an attribute of 2 is rewritten to "2" and
				// rejected, so the page redisplays with the session's id.
				if( session.getAttribute("xKmsConfigId")!=null && !this.getXkmsConfigurationID().equals(session.getAttribute("xKmsConfigId").toString() )){
					setXkmsConfigurationID(session.getAttribute("xKmsConfigId").toString());
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.scvp.svp.configurationId.invalid");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svp.configurationId.invalid"));
						return;
				}
				if (ASC_Util.isNullOrEmpty(this.getXkmsProfileName())) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.xkms.svp.xkmsProfileName.required");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.xkms.svp.xkmsProfileName.required"));
					return;
				}
				if (ASC_FormValidations.validateLength(this.getXkmsProfileName(), 50)) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.xkms.svp.xkmsProfileName.length");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.xkms.svp.xkmsProfileName.length"));
					return;
				}
				// Description is not required here; only its length is checked.
				if (ASC_FormValidations.validateLength(this.getDescription(), 500)) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.scvp.svp.description.length");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svp.description.length"));
					return;
				}
				// Status gets its format check last, after its required and length checks passed
				// at the start of the page.
				if (!ASC_Validation.isValidProfileStatus(this.getStatus())) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managehmac.svc.status.invalid");
					a_objCommonAction.addActionError(a_objCommonAction.getText("managehmac.svc.status.invalid"));
					return;
				}
			}
			// Page2 needs at least one selected trust anchor, each within 50. The loop breaks
			// instead of returning, but no later page block matches Page2, so the method ends
			// after that one error.
			if(this.getCurrentPage() != null && this.getCurrentPage().equalsIgnoreCase("Page2")){
				if (ASC_Util.isNullOrEmpty(this.getSelectedTrustAnchors())) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.scvp.svp.trustanchors.required");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svp.trustanchors.required"));
					return;
				} else if(this.getSelectedTrustAnchors() != null && this.getSelectedTrustAnchors().length > 0){
					for(String selectedTrustAnchors : this.getSelectedTrustAnchors()){
						if (ASC_FormValidations.validateLength(selectedTrustAnchors, 50)) {
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.scvp.svp.selectedTrustAnchors.length");
							a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svp.selectedTrustAnchors.length"));
							break;
						}
					}
				}
			}
			// Page3 with path discovery ADVANCED and locally configured LDAP ticked needs at least
			// one LDAP address, each within 500. ADVANCED without the LDAP box needs nothing more.
			if (this.getCurrentPage() != null && this.getCurrentPage().equalsIgnoreCase("Page3")) {
				if (!ASC_Util.isNullOrEmpty(getPathDiscovery()) && getPathDiscovery().equalsIgnoreCase(ADVANCED)) {
					if (isLocallyConfiguredLDAP()) {
						if (ASC_Util.isNullOrEmpty(this.getLdapAddresses())) {
							ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE", "adss.console.scvp.svp.ldapaddress.required");
							a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svp.ldapaddress.required"));
							return;
						} else if ((this.getLdapAddresses() != null && this.getLdapAddresses().length > 0)) {
							for (String ldapAddress : this.getLdapAddresses()) {
								if (ASC_FormValidations.validateLength(ldapAddress,500)) {
									ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.scvp.svp.ldapAddresses.length");
									a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svp.ldapAddresses.length"));
									break;
								}
							}
						}
					}
					
				} else {
					
					// Any other discovery value, including null, must be exactly BASIC or
					// ADVANCED. Then buildAndValidateRegCACert must be one of the two UPTO values;
					// both failures use the same radio message key.
					if (!(Arrays.asList(rdo_arr).contains(this.getPathDiscovery()))) {
						ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.xkms.svp.invalid.radio.value");
						a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.xkms.svp.invalid.radio.value"));
						return;
					}
					if (!(Arrays.asList(rdo_arr_buildvalidate).contains(this.getBuildAndValidateRegCACert()))) {
						ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE", "adss.console.xkms.svp.invalid.radio.value");
						a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.xkms.svp.invalid.radio.value"));
						return;
					}	
				}
			}
			
			// Page4 first length-checks the key usage entries at 500, and the extended key usage
			// entries only when the key usage list is null or empty. The loops break instead of
			// returning, so the path validation checks below still run and can add further errors.
			if (this.getCurrentPage() != null && this.getCurrentPage().equalsIgnoreCase("Page4")) {
					if (this.getKeyUsageExtChecks() != null && this.getKeyUsageExtChecks().length > 0) {
						for (String keyUsageExtCheck: this.getKeyUsageExtChecks()) {
							if (ASC_FormValidations.validateLength(keyUsageExtCheck,500)) {
								ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.xkms.svp.keyUsageExtChecks.length");
								a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.xkms.svp.keyUsageExtChecks.length"));
								break;
							}
						}
					} else {
						if (this.getExtendedKeyUsageExtChecks() != null && this.getExtendedKeyUsageExtChecks().length > 0) {
							for (String extendedKeyUsageExtCheck: this.getExtendedKeyUsageExtChecks()) {
								if (ASC_FormValidations.validateLength(extendedKeyUsageExtCheck,500)) {
									ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.xkms.svp.extendedKeyUsageExtChecks.length");
									a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.xkms.svp.extendedKeyUsageExtChecks.length"));
									break;
								}
							}
						}
					}
					// With path validation ADVANCED, each ticked option needs a non-empty list:
					// policy OIDs, permitted names or excluded names. A missing OID or
					// permitted-name list adds an error without returning, so both can be reported
					// together. A missing excluded-name list returns. Any other value, including
					// null, must be in the BASIC/ADVANCED list or the radio error is raised.
					if (!ASC_Util.isNullOrEmpty(getPathValidation()) && getPathValidation().equalsIgnoreCase(ADVANCED)) {
						if (isCertPolicyOidAllowed()) {
							if (ASC_Util.isNullOrEmpty(this.getCertPolicyOIDs())) 
							{
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.scvp.svp.certpolicyoid.required");
								a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svp.certpolicyoid.required"));
							} 
							else if ((this.getCertPolicyOIDs() != null && this.getCertPolicyOIDs().length > 0)) 
							{
								// Each OID is checked for length first and then with isValidOID.
								// The first bad entry adds one error and ends the loop, so later
								// entries are not examined.
								for (String certPolicyOID : this.getCertPolicyOIDs()) {
									if (ASC_FormValidations.validateLength(certPolicyOID, 500)) {
										ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.xkms.svp.certPolicyOIDs.length");
										a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.xkms.svp.certPolicyOIDs.length"));
										break;
									}
									if (!ASC_FormValidations.isValidOID(certPolicyOID)) {
										ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE", "adss.console.scvp.svp.profileid.required");
										a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svp.profileid.required"));
										break;
									}
								}
							}
						}
						if (isPermittedSN()) {
							if (ASC_Util.isNullOrEmpty(this.getPermittedSubjectNames())) {
								ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.scvp.svp.permittedsubjectnames.required");
								a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svp.permittedsubjectnames.required"));
							} else if ((this.getPermittedSubjectNames() != null && this.getPermittedSubjectNames().length > 0)) {
								for (String permittedSubjectName : this.getPermittedSubjectNames()) {
									if (ASC_FormValidations.validateLength(permittedSubjectName,500)) {
										ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.xkms.svp.permittedSubjectNames.length");
										a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.xkms.svp.permittedSubjectNames.length"));
										break;
									}
								}
							}
						}
						if (this.isExcludedSN()) {
							if (ASC_Util.isNullOrEmpty(this.getExcludedSubjectNames())) {
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.scvp.svp.excludedsubjectnames.required");
								a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svp.excludedsubjectnames.required"));
								return;
							} else if ((this.getExcludedSubjectNames() != null && this.getExcludedSubjectNames().length > 0)) {
								for (String excludedSubjectName : this.getExcludedSubjectNames()) {
									if (ASC_FormValidations.validateLength(excludedSubjectName,500)) {
										ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.xkms.svp.excludedSubjectNames.length");
										a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.xkms.svp.excludedSubjectNames.length"));
										break;
									}
								}
							}
						}
					} 
					else if (!(Arrays.asList(rdo_arr_pathValidatione).contains(this.getPathValidation()))) {
						ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.xkms.svp.invalid.radio.value");
						a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.xkms.svp.invalid.radio.value"));
						return;
					}	
			}
			// Page5 needs at least one revocation source, and each entry must be within 500 before
			// the per-entry checks below.
			if (this.getCurrentPage() != null && this.getCurrentPage().equalsIgnoreCase("Page5")) {
				if (ASC_Util.isNullOrEmpty(this.getTargetOcspAddress())) {
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.scvp.svp.targetOcspAddress.required");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svp.targetOcspAddress.required"));
					return;
				} else if ((this.getTargetOcspAddress() != null && this.getTargetOcspAddress().length > 0)) {
					for (String targetOcspAddres : this.getTargetOcspAddress()) {
						if (ASC_FormValidations.validateLength(targetOcspAddres,500)) {
							ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.xkms.svp.targetOcspAddress.length");
							a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.xkms.svp.targetOcspAddress.length"));
							break;
						}
					}
				}
				// Each selected source is matched ignoring case. PEER_SERVER needs a server
				// address that is present, passes validateUrl and is within 500. AIA goes straight
				// to validateOCSPSection, and OCSP_CONFIG first needs a valid responder URL. CDP
				// and unknown entries add nothing.
				if ((this.getTargetOcspAddress() != null && this.getTargetOcspAddress().length > 0)) {
					for (String targetOcspAddresValue : this.getTargetOcspAddress()) {
						if (targetOcspAddresValue.equalsIgnoreCase(XKMS_CONFIG)) {
							if (ASC_Util.isNullOrEmpty(this.getServerAddress())) {
								ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.xkms.svp.serverAddress.required");
								a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.xkms.svp.serverAddress.required"));
								return;
							} else if (!ASC_FormValidations.validateUrl(this.getServerAddress())) {
								ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.xkms.svp.serverAddress.valid");
								a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.xkms.svp.serverAddress.valid"));
								return;
							} else if (ASC_FormValidations.validateLength(this.getServerAddress(),500)) {
								ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.xkms.svp.serverAddress.length");
								a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.xkms.svp.serverAddress.length"));
								return;
							} 
							// The peer signing certificate is only checked for presence and the
							// 500 limit, with no service-certificate purpose check.
							if(isSignReq4PeerServer()) {
								if (ASC_Util.isNullOrEmpty(this.getRequestSigningCert4Peer())) {
									ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.scvp.svp.requestSigningCert4Peer.required");
									a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svp.requestSigningCert4Peer.required"));
									return;
								} else if (ASC_FormValidations.validateLength(this.getRequestSigningCert4Peer(), 500)) {
									ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.xkms.svp.requestSigningCert4Peer.length");
									a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.xkms.svp.requestSigningCert4Peer.length"));
									return;
								}
							}
						} else if (targetOcspAddresValue.equalsIgnoreCase(AIA)) {
							// validateOCSPSection reports its own errors but cannot stop this
							// loop. With both AIA and OCSP_CONFIG selected it runs once for each,
							// so the same error can be added twice.
							validateOCSPSection(a_objCommonAction, session);
						} else if (targetOcspAddresValue.equalsIgnoreCase(OCSP_CONFIG)) {
							if (ASC_Util.isNullOrEmpty(this.getOcspResponderAddress())) {
								ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.scvp.svp.ocspResponderAddress.required");
								a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svp.ocspResponderAddress.required"));
								return;
							} else if (!ASC_FormValidations.validateUrl(this.getOcspResponderAddress())) {
								ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.xkms.svp.responderAddress.valid");
								a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.xkms.svp.responderAddress.valid"));
								return;
							} else if (ASC_FormValidations.validateLength(this.getOcspResponderAddress(),500)) {
								ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.xkms.svp.ocspResponderAddress.length");
								a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.xkms.svp.ocspResponderAddress.length"));
								return;
							}
							
							// Reached only once the responder address is present, a valid URL and
							// within 500 characters.
							validateOCSPSection(a_objCommonAction, session);
						} 
					}
				} else {
					
					if (!(Arrays.asList(arr_min_certquality).contains(this.getMinimumCertQualityLevel()))) {
						ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.xkms.svp.invalid.cert.quality.level");
						a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.xkms.svp.invalid.cert.quality.level"));
						return;
					}
					if (!(Arrays.asList(arr_minimumIndependentAssurance).contains(this.getMinimumCertQualityLevel()))) {
						ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE", "adss.console.xkms.svp.invalid.cert.independent.level");
						a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.xkms.svp.invalid.cert.independent.level"));
						return;
					}
				}
			}		
		} catch (Exception e) {
			// Logged through the inherited log manager and not rethrown. Errors already added to
			// the action remain.
			m_objLogManager.logException(e.getLocalizedMessage(), e);
		}
	}
	
	/**
	 * Checks the OCSP request settings shared by the AIA and OCSP_CONFIG sources. The first chain
	 * stops at its first failure: hash algorithm present, within 500, clock tolerance and timeout
	 * accepted by isValidInteger, then hash algorithm in the fixed list. Only when all of these
	 * pass are the signing settings checked.
	 */
	private void validateOCSPSection(ASC_CommonAction a_objCommonAction, HttpSession session) {
		// The five OID strings accepted for nonRegisteredCaHashAlgo, matched exactly. The Page5
		// default set by reset is the third entry.
		String[] arr_hash_algo = {"1.3.14.3.2.26", "2.16.840.1.101.3.4.2.4", "2.16.840.1.101.3.4.2.1", "2.16.840.1.101.3.4.2.2","2.16.840.1.101.3.4.2.3"};
		if (ASC_Util.isNullOrEmpty(this.getNonRegisteredCaHashAlgo())) {
			ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.scvp.svp.nonRegisteredCaHashAlgo.required");
			a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svp.nonRegisteredCaHashAlgo.required"));
			return;
		} else if (ASC_FormValidations.validateLength(this.getNonRegisteredCaHashAlgo(), 500)) {
			ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.xkms.svp.nonRegisteredCaHashAlgo.length");
			a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.xkms.svp.nonRegisteredCaHashAlgo.length"));
			return;
		} else if (this.getOcspClockTolerance() > 0  && !ASC_FormValidations.isValidInteger(Integer.valueOf(this.getOcspClockTolerance()))) {
			ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE", "adss.console.scvp.svp.ocspClockTolerance.length");
			a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svp.ocspClockTolerance.length"));
			return;
		} else if (!ASC_FormValidations.isValidInteger(Integer.valueOf(this.getResponseTimeout())) && (this.getResponseTimeout() != 0)) {
			ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.scvp.svp.responseTimeout.length");
			a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svp.responseTimeout.length"));
			return;
		} else if (!(Arrays.asList(arr_hash_algo).contains(this.getNonRegisteredCaHashAlgo()))) {
			ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.scvp.svp.nonRegisteredCaHashAlgo.invalid");
			a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svp.nonRegisteredCaHashAlgo.invalid"));
			return;
		}	
			
		// With sign request ticked a signing certificate is required, must be within 500, and must
		// pass isValidServiceCertificate for the OCSP request signing purpose.
		if (this.isSignRequest()) {
			if (ASC_Util.isNullOrEmpty(this.getSigningCertificate())) {
				ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.scvp.svp.signingCertificate.required");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svp.signingCertificate.required"));
				return;
			} else if (ASC_FormValidations.validateLength(this.getSigningCertificate(),500)) {
				ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.xkms.svp.signingCertificate.length");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.xkms.svp.signingCertificate.length"));
				return;
			} else if (!"".equals(this.getSigningCertificate()) && !ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.OCSP_REQUEST_SIGNING, this.getSigningCertificate())) {
				ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.xkms.svp.signingCertificate.invalid");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.xkms.svp.signingCertificate.invalid"));
				return;
			}
		}
	}
	
	/**
	 * Clears form state according to the method and mode currently held. The search filters and
	 * fetch direction are emptied on every call, before any method check.
	 */
	@Override
	public void reset() {
		this.setFetchDirection("");
		this.setSearchStatus("");
		this.setSearchXkmsProfileId("");
		this.setSearchXkmsProfileName("");
		// A null method, or either DN-attribute init method, skips everything below, so profile
		// values already in the form are kept for those requests.
		if(this.getMethod() != null && (!this.getMethod().equalsIgnoreCase(INIT_INSERT_DN_ATTRIBUTES)) && (!this.getMethod().equalsIgnoreCase(INIT_UPDATE_DN_ATTRIBUTES))){	
			// LIST restores a blank profile. Ids, names, lists and flags become null or false,
			// with fixed values of UPTO_ROOT_CA, LOCAL_NON_REG_CA, a response timeout of 10, a
			// clock tolerance of 100 and quality levels of 0. pathDiscovery, pathValidation and
			// nonRegisteredCaHashAlgo are left as they were.
			if(this.getMethod().equalsIgnoreCase(LIST)){
				this.setXkmsProfileId(null);
				this.setXkmsConfigurationID(null);
				this.setXkmsProfileName(null);
				this.setDescription(null);
				this.setAvailableTrustAnchors(null);
				this.setSelectedTrustAnchors(null);
				this.setTrustAnyNewAuthorities(false);
				this.setBuildAndValidateRegCACert(UPTO_ROOT_CA);
				this.setLocallyConfiguredLDAP(false);
				this.setLdapAddresses(null);
				this.setInhibitPolicyMapping(false);
				this.setRequireExplicitPolicy(false);
				this.setInhibitAnyPolicy(false);
				this.setCertPolicyOidAllowed(false);
				this.setCertPolicyOID(null);
				this.setCertPolicyOIDs(null);
				this.setSubjectCommonName(null);
				this.setSubjectCountry(null);
				this.setSubjectOrganisation(null);
				this.setSubjectOrganisationUnit(null);
				this.setEmailAddress(null);
				this.setPermittedSN(false);
				this.setPermittedSubjectNames(null);
				this.setExcludedSN(false);
				this.setExcludedSubjectNames(null);
				this.setKeyUsageExtChecks(null);
				this.setExtendedKeyUsageExtChecks(null);
				this.setValPolNonRegCA("LOCAL_NON_REG_CA");
				this.setServerAddress(null);
				this.setSignReq4PeerServer(false);
				this.setRequestSigningCert4Peer(null);
				this.setTargetOcspAddress(null);
				this.setOcspResponderAddress(null);
				this.setAddNonceExt(false);
				this.setAddServiceLocatorExt(false);
				this.setSignRequest(false);
				this.setSigningCertificate(null);
				this.setCheckResponderRevocation(false);
				this.setOcspResponderAuthCA(false);
				this.setResponseTimeout(10);
				this.setOcspClockTolerance(100);
				this.setBasicConstraintExt(false);
				this.setMinimumCertQualityLevel(0);
				this.setMinimumIndependentAssurance(0);
				this.setAllowHistoricalVerReq(false);
				this.setCurrentPage(null);
			} 
			// On a page click or in update mode, the checkbox and multi-select fields of the
			// submitted page are cleared. Browsers send nothing for an unchecked box or an empty
			// multi-select, so without this step an unticked option would keep its earlier value
			// once the request values are bound.
			if((this.getMethod().equalsIgnoreCase(PAGE_ON_CLICK)) || (this.getMode() != null && this.getMode().equalsIgnoreCase(UPDATE))){
				// The method-name alternatives do not change the outcome: the whole condition
				// holds exactly when currentPage is non-null and not Page1.
				if(((this.getCurrentPage() != null) || (this.getMethod().equalsIgnoreCase("testOcspResponder")) || (this.getMethod().equalsIgnoreCase("monitorTestingUrlThread")) || (this.getMethod().equalsIgnoreCase("viewCertificate")) || 
						(this.getMethod().equalsIgnoreCase("viewGroup"))) && (this.getCurrentPage() != null) && (!this.getCurrentPage().equalsIgnoreCase(("Page1")))){
					 if(this.getCurrentPage().equalsIgnoreCase("Page2")){
						this.setTrustAnyNewAuthorities(false);
					} else if(this.getCurrentPage().equalsIgnoreCase("Page3")){
						this.setLocallyConfiguredLDAP(false);
						this.setLdapAddresses(null);
					} else if(this.getCurrentPage().equalsIgnoreCase("Page4")){
						this.setInhibitPolicyMapping(false);
						this.setRequireExplicitPolicy(false);
						this.setInhibitAnyPolicy(false);
						this.setCertPolicyOidAllowed(false);
						this.setCertPolicyOIDs(null);
						this.setPermittedSN(false);
						this.setPermittedSubjectNames(null);
						this.setExcludedSN(false);
						this.setExcludedSubjectNames(null);
						this.setKeyUsageExtChecks(null);
						this.setExtendedKeyUsageExtChecks(null);
					} else if(this.getCurrentPage().equalsIgnoreCase("Page5")){
						this.setSignReq4PeerServer(false);
						this.setRequestSigningCert4Peer(null);
						this.setAddNonceExt(false);
						// Page5 also restores the hash algorithm to the third OID accepted by
						// validateOCSPSection, so the field holds an accepted value even if the
						// submitted page sends none.
						this.setNonRegisteredCaHashAlgo("2.16.840.1.101.3.4.2.1");
						this.setAddServiceLocatorExt(false);
						this.setSignRequest(false);
						this.setCheckResponderRevocation(false);
						this.setOcspResponderAuthCA(false);
						this.setBasicConstraintExt(false);
						this.setAllowHistoricalVerReq(false);
					}
				}
			}
			// Every method except LOAD, compared case-sensitively, ends with currentPage cleared.
			// This runs after the page-specific clearing above, which needs the old value, and the
			// next validate checks no page unless the request sends one again.
			if(!this.getMethod().equals(LOAD)){
				this.setCurrentPage(null);
			}
		}
	}
}
