/*
 * Holds the values an operator enters while creating or editing a trusted authority in the trust
 * manager console pages, and checks them before an action acts on them. validate chooses its
 * checks from the method name (insert, update, processPage, pageOnClick) together with currentPage
 * or pageName, reports each problem both as a session warning message and as an action error, and
 * usually returns at the first problem it finds; any exception thrown inside ends in one generic
 * validation error. While checking, it turns the int enable* switches into the matching boolean
 * purpose and policy flags and writes the certificate-issuance choice into the request session.
 * The general-step checks read the session attribute ChkMode, and the policy checks read
 * targetPrimaryMethod and targetSecondaryMethod from the session. reset, resetAll and
 * resetCheckBoxes put fields back to defaults, with reset clearing the full form only when the
 * method is preload or list.
 */
package com.dalvovia.adss.console.shared.tm;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import iaik.x509.X509Certificate;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.servlet.http.HttpSession;

/**
 * Form which holds the Trust Manager data entered on the console pages.
 *
 */
public class ASC_ManageTMForm extends ASC_CommonForm {

	// Trust Manager module
	public static final String MODULE_ID = "ADSS.Module.TRUST_MANAGER";
	/**
	 * Page names compared, ignoring case, with currentPage in validate and reset: general and
	 * advanced_settings lead to validatePage1 and the shared id and status checks,
	 * validation_policy to the policy checks, and crl_settings to the CRL polling and publishing
	 * checks.
	 */
	public static final String PAGE_GENERAL = "general";
	public static final String PAGE_VALIDATION_POLICY = "validation_policy";
	public static final String PAGE_CONF_CRL_SETTINGS = "crl_settings";
	public static final String PAGE_ADVANCED_SETTINGS = "advanced_settings";
	public static final String PAGE_1 = "Page1";

	public static final String PAGE_2 = "Page2";
	public static final String PAGE_3 = "Page3";

	public static final int CRLNUM = 0;
	public static final int CACHED_CRLS_COUNT = 0;
	public static final String CRL_STATUS_INACTIVE = "INACTIVE";
	public static final String CRL_TYPE = "CRL";
	public static final String CRL_TYPE_DIRECT = "DIRECT";
	public static final int POLLING_PERIOD = 1;
	public static final int TIMEOUT = 5;
	public static final String INSTANT_REVOCATION = "FALSE";
	public static final boolean USE_UPDATE_PENDING_CRL = false;
	public static final String POLLING_CRL_NEXT_UPDATE = "FALSE";
	public static final String CURRENT = "CURRENT";
	public static final String UPDATEPENDING = "UPDATEPENDING";
	public static final String EXPIRED = "EXPIRED";
	public static final String DEFAULT_DATE = "01/01/1900";
	public static final String DEFAULT_TABLE_NAME = "DEFAULT_TABLE";
	public static final String CI = "CI";
	public static final String TSU = "TSU";
	public static final String OCSP = "OCSP";
	public static final String CRL = "CRL";
	public static final String TSA = "TSA";
	public static final String ML = "ML";
	/**
	 * Compared ignoring case in validate: as a secondary method it stands for no secondary source,
	 * and as an OCSP signing certificate or CRL issuer choice it counts the same as nothing
	 * chosen.
	 */
	public static final String NONE = "NONE";
	public static final String OCSP_CONFIG_TEXT = "Configured OCSP Addresses";
	/**
	 * An address-list entry with this value under an OCSP secondary method makes validate require
	 * at least one configured responder URL in ocspResponderAddress.
	 */
	public static final String OCSP_CONFIG = "OCSP_CONFIG";
	/**
	 * With OCSP_CONFIG these make up the four address entries validate accepts; when pageName is
	 * validationpolicy, CRL_CACHE and CDP are only accepted for the CRL method and OCSP_CONFIG and
	 * AIA only for OCSP.
	 */
	public static final String AIA = "AIA";
	public static final String CDP = "CDP";
	public static final String CRL_CACHE = "CRL_CACHE";
	public static final String CRL_CACHE_TEXT = "Local CRL Cache";
	public static final String CDP_OID = "2.5.29.31";
	public static final String CRL_CONFIG_TEXT = "Configured CRL Addresses";
	public static final String CRL_CONFIG = "CRL_CONFIG";
	/**
	 * FALSE is compared ignoring case with the PKIX_COMPLIANCE_MODE system property; only that
	 * value, with certificate issuance off, turns on the expiry check for uploaded certificates.
	 */
	public static final String TRUE = "TRUE";
	public static final String FALSE = "FALSE";
	public static final String TARGET_CERT = "TARGET";
	public static final String OCSP_REQUEST_SIGNING = "OCSP_REQUEST_SIGNING";
	public static final String SSL_CLIENT_AUTHENTICATION = "SSL_CLIENT_AUTHENTICATION";
	/**
	 * The two accepted values of rdNextUpdate on the CRL settings page; only CONFIGUREABLETIME
	 * also requires pollingPeriod to be a whole number.
	 */
	public static final String UPDATETIME = "UPDATETIME";
	public static final String CONFIGUREABLETIME = "CONFIGUREABLETIME";
	/**
	 * Set to "FALSE" by resetAll, resetCheckBoxes and the preload or list branch of reset;
	 * validate never reads it.
	 */
	private String skip;

	/**
	 * Session attribute key that validate sets to "TRUE" or "FALSE" each time it maps
	 * enableCertificateIssuance; the spelling must stay as it is for anything reading the
	 * attribute by this name.
	 */
	public static final String CERTIFCIATE_ISSUANCE = "CERTIFCIATE_ISSUANCE";
	/**
	 * validate compares getCurrentPage() with this value on insert and with the same literal text
	 * on update, so the create and edit step carries "currentPage" itself as its page name.
	 */
	public static final String CURRENT_PAGE = "currentPage";
	/**
	 * Default of processPageName, and the method value that, together with the general page,
	 * triggers the ChkMode-dependent checks in validate.
	 */
	public static final String PROCESS_PAGE = "processPage";
	/**
	 * Method value that, together with the validation_policy page, runs the first set of policy
	 * checks in validate.
	 */
	public static final String PAGE_ON_CLICK = "pageOnClick";
	public static final String DEFAULT = "DEFAULT";
	public static final String INDEPENDENT_ASSURANCE = "INDEPENDENT_ASSURANCE";

	public boolean getCheckCertificateIssued() {
		return checkCertificateIssued;
	}

	public void setCheckCertificateIssued(boolean checkCertificateIssued) {
		this.checkCertificateIssued = checkCertificateIssued;
	}

	public File getTargetCertificateFile() {
		return targetCertificateFile;
	}

	public void setTargetCertificateFile(File targetCertificateFile) {
		this.targetCertificateFile = targetCertificateFile;
	}

	public String getTargetCertificateFileName() {
		return targetCertificateFileName;
	}

	public void setTargetCertificateFileName(String targetCertificateFileName) {
		this.targetCertificateFileName = targetCertificateFileName;
	}

	/**
	 * Method values compared ignoring case: insert and update pick the record checks in validate,
	 * while preload and list make reset clear the whole form.
	 */
	public static final String INSERT = "insert";
	public static final String UPDATE = "update";
	public static final String DELETE = "delete";
	public static final String LOAD = "load";
	public static final String LIST = "list";
	public static final String PRELOAD = "preload";

	public static final String VIEWCERTIFICATE = "view_certificate";
	public static final String TEST_ARCHIVE = "test_archive";
	public static final String TEST_CRL_PUBISHING_ADDRESS = "testCrlPublishPath";
	public static final String RT_DB_TYPE = "RT_DB_TYPE";
	public static final String RT_DB_AUTH_TYPE = "RT_DB_AUTH_TYPE";
	public static final String RT_DB_MACHINE_ADDRESS = "RT_DB_MACHINE_ADDRESS";
	public static final String RT_DB_PORT = "RT_DB_PORT";
	public static final String RT_DB_NAME = "RT_DB_NAME";
	public static final String RT_DB_USER_NAME = "RT_DB_USER_NAME";
	public static final String USE_RT_DB = "USE_RT_DB";
	public static final String VIEW_MODE_HIERARCHICAL = "HIERARCHICAL";
	public static final String VIEW_MODE_LIST = "LIST";
	/**
	 * Key read from the "system" advanced settings; if the property is missing, the
	 * equalsIgnoreCase call on its value throws and validate ends with the generic error.
	 */
	public static final String PKIX_COMPLIANCE_MODE = "PKIX_COMPLIANCE_MODE";
	public static final String SERVICE_MANAGER_PORT = "SERVICE_MANAGER_PORT";

	public static final String CRLMANAGER = "CRLMANAGER";
	/**
	 * The two accepted values of realTimeRevocationType: the white list with an EXISTING table
	 * needs that table to exist, and the black list needs realTimeDatabasePopulated to be
	 * directly, utility or empty.
	 */
	public static final String WHITE_LIST_CHECK = "WHITE_LIST_CHECK";
	public static final String BLACK_LIST_CHECK = "BLACK_LIST_CHECK";

	public static final String RT_DATABASE_SETTINGS = "RT_DATABASE_SETTINGS";
	public static final String JDBC_URL = "JDBC_URL";
	public static final String JDBC_DRIVER = "JDBC_DRIVER";
	public static final String JDBC_USERNAME = "JDBC_USERNAME";
	public static final String TYPICAL = "TYPICAL";
	public static final String ADVANCE = "ADVANCE";

	/**
	 * The two accepted values of createTable; any other non-empty value is refused on the policy
	 * checks.
	 */
	public static final String AUTO = "AUTO";
	public static final String EXISTING = "EXISTING";
	public static final String CERT_STATUS = "CertStatus";

	/**
	 * Tags the form with the trust manager module id in the parent's module field.
	 */
	public ASC_ManageTMForm() {
		super.m_strModule = MODULE_ID;
	}

	/**
	 * Length limits passed to validateLength: 50 for the id and the LDAP user id and password, 100
	 * for the CRL file name, 500 for subject name, CRL filter, publishing address and file path.
	 */
	public static final Integer FIELD_DB_LENGTH = 50;
	public static final Integer NAME_DB_LENGTH = 100;
	public static final Integer DB_LENGTH = 500;
	/**
	 * Allowed status values, shared by every instance; Arrays.asList gives a fixed-size list, so
	 * adding to it throws.
	 */
	public static final List<String> list_taStatus = Arrays.asList("REVOKED", "ACTIVE", "INACTIVE");

	/**
	 * When it equals "validationpolicy", ignoring case, validate runs the second set of policy
	 * checks, which also restores the methods from the session on error.
	 */
	private String pageName;
	/**
	 * Cleared on every reset so a previous state does not carry into the next request.
	 */
	private String prevStateXml;
	public static final String m_strOperationIdInsert = "INSERT";
	public static final String m_strOperationIdUpdate = "UPDATE";
	public static final String m_strOperationIdDelete = "DELETE";
	public static final String m_strModuleId = "ADSS.Module.TRUST_MANAGER";
	public int m_totalRecords = 0;

	public String getPrevStateXml() {
		return prevStateXml;
	}

	public void setPrevStateXml(String prevStateXml) {
		this.prevStateXml = prevStateXml;
	}

	/**
	 * The method name drives validate and reset; null skips all method-specific record checks in
	 * validate, though the page checks still run.
	 */
	@Override
	public String getMethod() {
		return this.method;
	}

	@Override
	public void setMethod(String method) {
		this.method = method;
	}

	/**
	 * Read with equalsIgnoreCase in several places in validate, so a null page ends in the generic
	 * error once any of those comparisons is reached.
	 */
	public String getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public String getNextPage() {
		return nextPage;
	}

	public void setNextPage(String nextPage) {
		this.nextPage = nextPage;
	}

	public String getM_rdCA() {
		return m_rdCA;
	}

	public void setM_rdCA(String rdCA) {
		m_rdCA = rdCA;
	}

	public String getPageTitle() {
		return pageTitle;
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}
	
	/**
	 * The trusted authority key: validate looks it up trimmed to detect duplicates, but checks
	 * length and special characters on the untrimmed text.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
	
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}
	
	public String getLastUpdatedAt() {
		return lastUpdatedAt;
	}

	public void setLastUpdatedAt(String lastUpdatedAt) {
		this.lastUpdatedAt = lastUpdatedAt;
	}

	public File getCertificateFile() {
		return certificateFile;
	}

	public void setCertificateFile(File certificateFile) {
		this.certificateFile = certificateFile;
	}

	/**
	 * Raw certificate bytes that validate parses into an X509Certificate; null skips the
	 * duplicate, expiry and replacement checks.
	 */
	public byte[] getCertificateBytes() {
		return certificateBytes;
	}

	public void setCertificateBytes(byte[] certificateBytes) {
		this.certificateBytes = certificateBytes;
	}

	public String getCertificateFileName() {
		return certificateFileName;
	}

	public void setCertificateFileName(String certificateFileName) {
		this.certificateFileName = certificateFileName;
	}

	public byte[] getNotValidCertificate() {
		return notValidCertificate;
	}

	public void setNotValidCertificate(byte[] notValidCertificateFile) {
		this.notValidCertificate = notValidCertificateFile;
	}

	/**
	 * Each entry reads "OID [rating]"; validate splits on a single space and checks both parts on
	 * the general and advanced pages.
	 */
	public String[] getPolicyId() {
		return policyId;
	}

	public void setPolicyId(String[] policyId) {
		this.policyId = policyId;
	}

	public String[] getQualityRatingId() {
		return qualityRatingId;
	}

	public void setQualityRatingId(String[] qualityRatingId) {
		this.qualityRatingId = qualityRatingId;
	}

	public int getQualityRating() {
		return qualityRating;
	}

	public void setQualityRating(int qualityRating) {
		this.qualityRating = qualityRating;
	}

	/**
	 * Must be one of the strings "0" to "6" on the advanced settings page.
	 */
	public String getDefaultCertQuality() {
		return defaultCertQuality;
	}

	public void setDefaultCertQuality(String defaultCertQuality) {
		this.defaultCertQuality = defaultCertQuality;
	}

	public String[] getOcspResponderAddress() {
		return ocspResponderAddress;
	}

	public void setOcspResponderAddress(String[] ocspResponderAddress) {
		this.ocspResponderAddress = ocspResponderAddress != null && ocspResponderAddress.length == 0 ? null : ocspResponderAddress;
	}

	public String getUrlAddress() {
		return urlAddress;
	}

	public void setUrlAddress(String urlAddress) {
		this.urlAddress = urlAddress;
	}

	public String getOcspTemplateId() {
		return ocspTemplateId;
	}

	public void setOcspTemplateId(String ocspTemplateId) {
		this.ocspTemplateId = ocspTemplateId;
	}

	public String[] getCrlResources() {
		return crlResources;
	}

	public void setCrlResources(String[] crlResources) {
		this.crlResources = crlResources != null && crlResources.length == 0 ? null : crlResources;
	}

	public String getNextFetch() {
		return nextFetch;
	}

	public void setNextFetch(String nextFetch) {
		this.nextFetch = nextFetch;
	}

	public String getLastFetch() {
		return lastFetch;
	}

	public void setLastFetch(String lastFetch) {
		this.lastFetch = lastFetch;
	}

	public String getCrlThisUpdate() {
		return crlThisUpdate;
	}

	public void setCrlThisUpdate(String crlThisUpdate) {
		this.crlThisUpdate = crlThisUpdate;
	}

	public String getNextUpdate() {
		return nextUpdate;
	}

	public void setNextUpdate(String nextUpdate) {
		this.nextUpdate = nextUpdate;
	}

	/**
	 * Kept as text; validate only requires a whole number when rdNextUpdate is CONFIGUREABLETIME.
	 */
	public String getPollingPeriod() {
		return pollingPeriod;
	}

	public void setPollingPeriod(String pollingPeriod) {
		this.pollingPeriod = pollingPeriod;
	}

	public String getPollingPeriodAfterFailure() {
		return pollingPeriodAfterFailure;
	}

	public void setPollingPeriodAfterFailure(String pollingPeriodAfterFailure) {
		this.pollingPeriodAfterFailure = pollingPeriodAfterFailure;
	}

	/**
	 * Start-polling choice; validate checks it ignoring case first and, when polling is enabled,
	 * again with exact case.
	 */
	public String getRdNextUpdate() {
		return rdNextUpdate;
	}

	public void setRdNextUpdate(String rdNextUpdate) {
		this.rdNextUpdate = rdNextUpdate;
	}

	public String getCurrentCRLNum() {
		return currentCRLNum;
	}

	public void setCurrentCRLNum(String currentCRLNum) {
		this.currentCRLNum = currentCRLNum;
	}

	public String getLastCRLFetchStatus() {
		return lastCRLFetchStatus;
	}

	public void setLastCRLFetchStatus(String crlFetchStatus) {
		this.lastCRLFetchStatus = crlFetchStatus;
	}

	public String getCurrentCRLStatus() {
		return currentCRLStatus;
	}

	public void setCurrentCRLStatus(String currentCRLStatus) {
		this.currentCRLStatus = currentCRLStatus;
	}

	public boolean isUpdatePendingCRL() {
		return updatePendingCRL;
	}

	public void setUpdatePendingCRL(boolean updatePendingCRL) {
		this.updatePendingCRL = updatePendingCRL;
	}

	/**
	 * Must be exactly "DIRECT" or "CRL" in one branch of the CRL checks; later, compared ignoring
	 * case, it decides whether the re-key issuer or the indirect issuer is required.
	 */
	public String getIssueCRL() {
		return issueCRL;
	}

	public void setIssueCRL(String issueCRL) {
		this.issueCRL = issueCRL;
	}

	/**
	 * Required when issueCRL is CRL; NONE counts as empty, and the value must name an existing
	 * trusted authority.
	 */
	public String getIndirectCRLIssuer() {
		return indirectCRLIssuer;
	}

	public void setIndirectCRLIssuer(String indirectCRLIssuer) {
		this.indirectCRLIssuer = indirectCRLIssuer;
	}

	/**
	 * Required only for DIRECT issuing with re-key enabled; NONE counts as empty, it must name an
	 * existing trusted authority and pass the 200 limit.
	 */
	public String getReKeyCACRLIssuer() {
		return this.reKeyCACRLIssuer;
	}

	public void setReKeyCACRLIssuer(String _reKeyCACRLIssuer) {
		this.reKeyCACRLIssuer = _reKeyCACRLIssuer;
	}

	/**
	 * reset recomputes it from chkPolling, then clears it again when the current page is
	 * crl_settings.
	 */
	public boolean isPollingEnabled() {
		return pollingEnabled;
	}

	public void setPollingEnabled(boolean pollingEnabled) {
		this.pollingEnabled = pollingEnabled;
	}

	public String getRdRequestID() {
		return rdRequestID;
	}

	public void setRdRequestID(String rdRequestID) {
		this.rdRequestID = rdRequestID;
	}
	
	private String pageTitle;
	private String id;
	private String subjectName;
	private String searchSubjectName;
	private String status;
	private String createdAt;
	private String lastUpdatedAt;
	/**
	 * Only checked for null, and only on the insert path, where a missing file stops validation.
	 */
	private File certificateFile;
	private byte[] certificateBytes;
	private String certificateFileName;
	private String[] policyId;
	private String[] qualityRatingId;
	private int qualityRating;
	private String defaultCertQuality;
	/**
	 * Accepted values are 0 to 7 on the advanced settings page; reset sets it to 0 when that page
	 * is current.
	 */
	private int independentLevel;

	private String[] ocspResponderAddress;
	private String urlAddress;
	private String ocspTemplateId;
	private String[] crlResources;
	private String nextFetch;
	private String lastFetch;
	private String crlThisUpdate;
	private String nextUpdate;

	private String pollingPeriod;
	private String pollingPeriodAfterFailure;
	private String rdNextUpdate;
	private String currentCRLNum;
	private String lastCRLFetchStatus;
	private String currentCRLStatus;
	private boolean updatePendingCRL;
	private String issueCRL;
	private String indirectCRLIssuer;
	private boolean pollingEnabled = false;
	/**
	 * Starts true and every reset puts it back to true.
	 */
	private boolean validCert = true;

	/**
	 * Set to true when validate rejects an expired certificate; none of the reset methods clear
	 * it, so once set it stays true for this form object.
	 */
	private boolean ischeckExpire = false;
	private byte[] notValidCertificate;

	/**
	 * Both start true, and no reset method touches them.
	 */
	private boolean chkOCSPRes = true;
	private boolean chkOCSPCert = true;

	public boolean isValidCert() {
		return validCert;
	}

	public String getPreviousPage() {
		return previousPage;
	}

	public String getCert() {
		return cert;
	}

	public boolean isChkOCSPRes() {
		return chkOCSPRes;
	}

	public boolean isChkOCSPCert() {
		return chkOCSPCert;
	}

	public void setValidCert(boolean validCert) {
		this.validCert = validCert;
	}

	public void setPreviousPage(String previousPage) {
		this.previousPage = previousPage;
	}

	public void setCert(String cert) {
		this.cert = cert;
	}

	public void setChkOCSPRes(boolean checkOCSPRes) {
		this.chkOCSPRes = checkOCSPRes;
	}

	public void setChkOCSPCert(boolean checkOCSPCert) {
		this.chkOCSPCert = checkOCSPCert;
	}

	/**
	 * Starts as PROCESS_PAGE and is only changed through its setter.
	 */
	private String processPageName = ASC_ManageTMForm.PROCESS_PAGE;

	public void setProcessPageName(String _processPageName) {
		processPageName = _processPageName;
	}

	public void setIscheckExpire(boolean ischeckExpire) {
		this.ischeckExpire = ischeckExpire;
	}

	public String getProcessPageName() {
		return processPageName;
	}

	public boolean isIscheckExpire() {
		return ischeckExpire;
	}

	/**
	 * 1 means the polling box is ticked: validate then requires CRL resources, and reset copies it
	 * into pollingEnabled.
	 */
	public int getChkPolling() {
		return chkPolling;
	}

	public String getMode() {
		return mode;
	}

	/**
	 * Starts at 2 and is reset to 2; the CRL settings checks refuse 0.
	 */
	public int getTimeout() {
		return timeout;
	}

	public boolean isCertificateIssuance() {
		return certificateIssuance;
	}

	public boolean isOcspResponder() {
		return ocspResponder;
	}

	public boolean isCrlIssuer() {
		return crlIssuer;
	}

	public String getTargetPriMethod() {
		return targetPriMethod;
	}

	public String[] getTargetPriAddr() {
		return targetPriAddr;
	}

	public String getTargetSecMethod() {
		return targetSecMethod;
	}

	public String[] getTargetSecAddr() {
		return targetSecAddr;
	}

	public boolean isCheckResRevocation() {
		return checkResRevocation;
	}

	public boolean isTsa() {
		return tsa;
	}

	public String getPageName() {
		return this.pageName;
	}

	public boolean isTargetNonce() {
		return targetNonce;
	}

	public boolean isTargetServiceLocator() {
		return targetServiceLocator;
	}

	public boolean isTargetSignOCSPRequest() {
		return this.targetSignOCSPRequest;
	}

	public boolean isTargetAuthorityCheck() {
		return targetAuthorityCheck;
	}

	public int getTargetResponseTimeout() {
		return targetResponseTimeout;
	}

	/**
	 * Int twin of a purpose flag; validate treats 1 as on and any other value as off when setting
	 * the boolean.
	 */
	public int getEnableCertificateIssuance() {
		return enableCertificateIssuance;
	}

	public int getEnableOcspResponder() {
		return enableOcspResponder;
	}

	public int getEnableCrlIssuer() {
		return enableCrlIssuer;
	}

	public int getEnableTsa() {
		return enableTsa;
	}

	public int getTargetThreshold() {
		return targetThreshold;
	}

	public String getOcspRequestSigningCertificate() {
		return ocspRequestSigningCertificate;
	}

	public int getEnableTargetNonce() {
		return enableTargetNonce;
	}

	public int getEnableTargetServiceLocator() {
		return enableTargetServiceLocator;
	}

	public int getEnableTargetAuthorityCheck() {
		return enableTargetAuthorityCheck;
	}

	public int getEnableResponderRevocation() {
		return enableResponderRevocation;
	}

	public String getEnableInsert() {
		return enableInsert;
	}

	public boolean isTrustSystemUser() {
		return trustSystemUser;
	}

	public boolean isVerifyMLSignerCert() {
		return verifyMLSignerCert;
	}

	public int getEnableTrustSystemUser() {
		return enableTrustSystemUser;
	}

	public String getTaFriendlyName() {
		return taFriendlyName;
	}

	public String getTaStatus() {
		return taStatus;
	}

	public String getTaPurpose() {
		return taPurpose;
	}

	public void setChkPolling(int chkPolling) {
		this.chkPolling = chkPolling;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setCertificateIssuance(boolean certificateIssuance) {
		this.certificateIssuance = certificateIssuance;
	}

	public void setOcspResponder(boolean ocspResponder) {
		this.ocspResponder = ocspResponder;
	}

	public void setCrlIssuer(boolean crlIssuer) {
		this.crlIssuer = crlIssuer;
	}

	public void setTargetPriMethod(String targetPriMethod) {
		this.targetPriMethod = targetPriMethod;
	}

	// An emptied address list (every entry cleared on the page) is kept as null, as validate and the saves read
	// it; so are the secondary, OCSP responder and CRL address lists.
	public void setTargetPriAddr(String[] targetPriAddr) {
		this.targetPriAddr = targetPriAddr != null && targetPriAddr.length == 0 ? null : targetPriAddr;
	}

	public void setTargetSecMethod(String targetSecMethod) {
		this.targetSecMethod = targetSecMethod;
	}

	public void setTargetSecAddr(String[] targetSecAddr) {
		this.targetSecAddr = targetSecAddr != null && targetSecAddr.length == 0 ? null : targetSecAddr;
	}

	public void setCheckResRevocation(boolean checkResRevocation) {
		this.checkResRevocation = checkResRevocation;
	}

	/**
	 * Second setter for targetNonce; setServiceLocator, setAuthorityCheck and setResponseTimeout
	 * below likewise write the same fields as their setTarget* twins.
	 */
	public void setNonce(boolean targetNonce) {
		this.targetNonce = targetNonce;
	}

	/**
	 * Must be one of the five OID strings listed in validate; reset sets one of them as default
	 * when the policy page is current.
	 */
	public String getHashAlgo() {
		return this.hashAlgo;
	}

	public void setHashAlgo(String hashAlgo) {
		this.hashAlgo = hashAlgo;
	}

	public void setServiceLocator(boolean targetServiceLocator) {
		this.targetServiceLocator = targetServiceLocator;
	}

	public void setAuthorityCheck(boolean targetAuthorityCheck) {
		this.targetAuthorityCheck = targetAuthorityCheck;
	}

	public void setResponseTimeout(int targetResponseTimeout) {
		this.targetResponseTimeout = targetResponseTimeout;
	}

	public void setTsa(boolean tsa) {
		this.tsa = tsa;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public void setTargetNonce(boolean targetNonce) {
		this.targetNonce = targetNonce;
	}

	public void setTargetServiceLocator(boolean targetServiceLocator) {
		this.targetServiceLocator = targetServiceLocator;
	}

	public void setTargetSignOCSPRequest(boolean targetSignOCSPRequest) {
		this.targetSignOCSPRequest = targetSignOCSPRequest;
	}

	public void setTargetAuthorityCheck(boolean targetAuthorityCheck) {
		this.targetAuthorityCheck = targetAuthorityCheck;
	}

	public void setTargetResponseTimeout(int targetResponseTimeout) {
		this.targetResponseTimeout = targetResponseTimeout;
	}

	public void setEnableCertificateIssuance(int enableCertificateIssuance) {
		this.enableCertificateIssuance = enableCertificateIssuance;
	}

	public void setEnableOcspResponder(int enableOcspResponder) {
		this.enableOcspResponder = enableOcspResponder;
	}

	public void setEnableCrlIssuer(int enableCrlIssuer) {
		this.enableCrlIssuer = enableCrlIssuer;
	}

	public void setEnableTsa(int enableTsa) {
		this.enableTsa = enableTsa;
	}

	public void setTargetThreshold(int targetThreshold) {
		this.targetThreshold = targetThreshold;
	}

	public void setOcspRequestSigningCertificate(String ocspRequestSigningCertificate) {
		this.ocspRequestSigningCertificate = ocspRequestSigningCertificate;
	}

	public void setEnableTargetNonce(int enableTargetNonce) {
		this.enableTargetNonce = enableTargetNonce;
	}

	public void setEnableTargetServiceLocator(int enableTargetServiceLocator) {
		this.enableTargetServiceLocator = enableTargetServiceLocator;
	}

	public void setEnableTargetAuthorityCheck(int enableTargetAuthorityCheck) {
		this.enableTargetAuthorityCheck = enableTargetAuthorityCheck;
	}

	public void setEnableResponderRevocation(int enableResponderRevocation) {
		this.enableResponderRevocation = enableResponderRevocation;
	}

	public void setEnableInsert(String enableInsert) {
		this.enableInsert = enableInsert;
	}

	public void setTrustSystemUser(boolean trustSystemUser) {
		this.trustSystemUser = trustSystemUser;
	}

	public void setVerifyMLSignerCert(boolean verifyMLSignerCert) {
		this.verifyMLSignerCert = verifyMLSignerCert;
	}

	public void setEnableTrustSystemUser(int enableTrustSystemUser) {
		this.enableTrustSystemUser = enableTrustSystemUser;
	}

	public void setTaFriendlyName(String taFriendlyName) {
		this.taFriendlyName = taFriendlyName;
	}

	public void setTaStatus(String taStatus) {
		this.taStatus = taStatus;
	}

	public void setTaPurpose(String taPurpose) {
		this.taPurpose = taPurpose;
	}

	/**
	 * Turns on the archive checks in validate, but only when keepOldCRLsInDatabase is also set.
	 */
	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	public void setRecordLife(String recordLife) {
		this.recordLife = recordLife;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setSkip(String skip) {
		this.skip = skip;
	}

	public boolean getEnable() {
		return enable;
	}

	public String getFrequency() {
		return frequency;
	}

	public String getRecordLife() {
		return recordLife;
	}

	public String getTime() {
		return time;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getSkip() {
		return skip;
	}

	/**
	 * validate reads the ChkMode session attribute, not this field, to tell loading from creating.
	 */
	public void setChkMode(String chkMode) {
		this.chkMode = chkMode;
	}

	public void setEnableArchiving(int enableArchiving) {
		this.enableArchiving = enableArchiving;
	}

	public String getChkMode() {
		return chkMode;
	}

	public int getEnableArchiving() {
		return enableArchiving;
	}

	/**
	 * When true, the update and load paths skip the replacement-certificate checks even if new
	 * bytes were uploaded.
	 */
	public boolean isTrustedCertificate() {
		return trustedCertificate;
	}

	public void setTrustedCertificate(boolean trustedCertificate) {
		this.trustedCertificate = trustedCertificate;
	}

	/**
	 * The stored certificate that an upload is compared with; it must be set whenever new bytes
	 * arrive on update or load without trustedCertificate, or parsing it throws and validate ends
	 * with the generic error.
	 */
	public byte[] getPrevCaCertificate() {
		return prevCaCertificate;
	}

	public String getDeleteArchiveRecords() {
		return deleteArchiveRecords;
	}

	public boolean isCheckIssuerRevocation() {
		return checkIssuerRevocation;
	}

	public boolean isCacheCrl() {
		return cacheCrl;
	}

	public boolean isEnableCrlFreshnessPolicy() {
		return enableCrlFreshnessPolicy;
	}

	public String getFreshCrlPublishingPeriod() {
		return freshCrlPublishingPeriod;
	}

	public boolean isEnableCrlPublishing() {
		return enableCrlPublishing;
	}

	public boolean isEnableReKeyCA() {
		return enableReKeyCA;
	}

	public String getCrlPublishingAddress() {
		return crlPublishingAddress;
	}

	public String getCrlFileName() {
		return crlFileName;
	}

	public boolean isEnableCrlHistory() {
		return enableCrlHistory;
	}

	public String getInputFolderPath() {
		return inputFolderPath;
	}

	public String getProcessedFolderPath() {
		return processedFolderPath;
	}

	public String getErrorFolderPath() {
		return errorFolderPath;
	}

	public String getTempFolderPath() {
		return tempFolderPath;
	}

	public int getIdleSleepTime() {
		return idleSleepTime;
	}

	public int getBatchSize() {
		return batchSize;
	}

	public String getFileExtensionFilter() {
		return fileExtensionFilter;
	}

	public String getFileNameFilter() {
		return fileNameFilter;
	}

	public int getRevocReqProcessGracePeriod() {
		return revocReqProcessGracePeriod;
	}

	/**
	 * The real-time checks run only when both this and useRealTimeFlag are true.
	 */
	public boolean isUseRealTimeRevocationDB() {
		return useRealTimeRevocationDB;
	}

	public boolean isUseRealTimeFlag() {
		return useRealTimeFlag;
	}

	public boolean isLocalAuthority() {
		return localAuthority;
	}

	public String getCrlType() {
		return crlType;
	}

	/**
	 * Must be exactly FIRST, ALL, SEGMENTED or PARTITION on the CRL page; PARTITION also needs
	 * crlFilterQry in one branch, and null ends in the generic error.
	 */
	public String getDownloadAll() {
		return downloadAll;
	}

	/**
	 * With the black-list type it must be directly or utility, ignoring case, or empty.
	 */
	public String getRealTimeDatabasePopulated() {
		return realTimeDatabasePopulated;
	}

	public boolean isUseDeltaCrl() {
		return useDeltaCrl;
	}

	public int getIndependentLevel() {
		return independentLevel;
	}

	public String getViewMode() {
		return viewMode;
	}

	public void setPrevCaCertificate(byte[] prevCaCertificate) {
		this.prevCaCertificate = prevCaCertificate;
	}

	public void setDeleteArchiveRecords(String deleteArchiveRecords) {
		this.deleteArchiveRecords = deleteArchiveRecords;
	}

	public void setCheckIssuerRevocation(boolean checkIssuerRevocation) {
		this.checkIssuerRevocation = checkIssuerRevocation;
	}

	public void setCacheCrl(boolean cacheCrl) {
		this.cacheCrl = cacheCrl;
	}

	public void setEnableCrlFreshnessPolicy(boolean enableCrlFreshnessPolicy) {
		this.enableCrlFreshnessPolicy = enableCrlFreshnessPolicy;
	}

	public void setFreshCrlPublishingPeriod(String freshCrlPublishingPeriod) {
		this.freshCrlPublishingPeriod = freshCrlPublishingPeriod;
	}

	public void setEnableCrlPublishing(boolean enableCrlPublishing) {
		this.enableCrlPublishing = enableCrlPublishing;
	}

	public void setEnableReKeyCA(boolean enableReKeyCA) {
		this.enableReKeyCA = enableReKeyCA;
	}

	public void setCrlPublishingAddress(String crlPublishingAddress) {
		this.crlPublishingAddress = crlPublishingAddress;
	}

	public void setCrlFileName(String crlFileName) {
		this.crlFileName = crlFileName;
	}

	public void setEnableCrlHistory(boolean enableCrlHistory) {
		this.enableCrlHistory = enableCrlHistory;
	}

	public void setInputFolderPath(String inputFolderPath) {
		this.inputFolderPath = inputFolderPath;
	}

	public void setProcessedFolderPath(String processedFolderPath) {
		this.processedFolderPath = processedFolderPath;
	}

	public void setErrorFolderPath(String errorFolderPath) {
		this.errorFolderPath = errorFolderPath;
	}

	public void setTempFolderPath(String tempFolderPath) {
		this.tempFolderPath = tempFolderPath;
	}

	public void setIdleSleepTime(int idleSleepTime) {
		this.idleSleepTime = idleSleepTime;
	}

	public void setBatchSize(int batchSize) {
		this.batchSize = batchSize;
	}

	public void setFileExtensionFilter(String fileExtensionFilter) {
		this.fileExtensionFilter = fileExtensionFilter;
	}

	public void setFileNameFilter(String fileNameFilter) {
		this.fileNameFilter = fileNameFilter;
	}

	public void setRevocReqProcessGracePeriod(int revocReqProcessGracePeriod) {
		this.revocReqProcessGracePeriod = revocReqProcessGracePeriod;
	}

	public void setUseRealTimeRevocationDB(boolean useRealTimeRevocationDB) {
		this.useRealTimeRevocationDB = useRealTimeRevocationDB;
	}

	public void setUseRealTimeFlag(boolean useRealTimeFlag) {
		this.useRealTimeFlag = useRealTimeFlag;
	}

	public void setLocalAuthority(boolean localAuthority) {
		this.localAuthority = localAuthority;
	}

	public void setCrlType(String crlType) {
		this.crlType = crlType;
	}

	public void setDownloadAll(String downloadAll) {
		this.downloadAll = downloadAll;
	}

	public void setRealTimeDatabasePopulated(String realTimeDatabasePopulated) {
		this.realTimeDatabasePopulated = realTimeDatabasePopulated;
	}

	public void setUseDeltaCrl(boolean useDeltaCrl) {
		this.useDeltaCrl = useDeltaCrl;
	}

	public void setIndependentLevel(int independentLevel) {
		this.independentLevel = independentLevel;
	}

	public void setViewMode(String viewMode) {
		this.viewMode = viewMode;
	}

	private String method;
	private String currentPage;
	private String lastPage;
	private String nextPage;
	private String previousPage;

	private String rdRequestID; //polling task request id against each CA
	private String m_rdCA;
	private String enableInsert;
	private String cert;

	private int chkPolling;

	private String mode;
	/**
	 * Same default of 2 that the resets apply.
	 */
	private int timeout = 2;

	private String downloadAll;
	private String crlFilterQry;
	/**
	 * Only length-checked against 50 and cleared by the resets.
	 */
	private String ldapUserId;
	private String ldapPassword;
	private String realTimeDatabasePopulated;

	/**
	 * Each purpose keeps a boolean and an int twin; validate overwrites the boolean from the int,
	 * so the int is what the page must send, while verifyMLSignerCert has no int twin.
	 */
	private boolean certificateIssuance;
	private int enableCertificateIssuance;
	private boolean ocspResponder;
	private int enableOcspResponder;
	private boolean crlIssuer;
	private int enableCrlIssuer;
	private boolean tsa;
	private int enableTsa;
	private boolean trustSystemUser;
	private int enableTrustSystemUser;
	private boolean verifyMLSignerCert;

	// Filter options selected by the user
	private String taFriendlyName;
	/**
	 * Search filter fields that reset always clears, unlike the taFriendlyName, taStatus and
	 * taPurpose values which reset also clears.
	 */
	private String searchTaFriendlyName;
	private String taStatus;
	private String searchTaStatus;
	private String taPurpose;
	private String searchTaPurpose;

	// Roots
	private final List<String> m_lsRootTAIds = new ArrayList<String>();

	// target Configurations
	private String targetPriMethod;
	private String[] targetPriAddr;
	/**
	 * Choices shown beside the selected address lists; validate checks only the selected lists.
	 */
	private String[] targetPriAddrAvailable;
	private String crlOptions;
	private String ocspOptions;

	private String [] selectedTsasNames;
	private String [] selectedTsas;
	private String [] availableTsas;
	private String targetSecMethod;
	private String[] targetSecAddr;
	private String[] targetSecAddrAvailable;
	private boolean localCrlCache;
	private boolean checkResRevocation;
	private int enableResponderRevocation;
	private boolean targetNonce;
	private int enableTargetNonce;
	private boolean targetServiceLocator;
	private int enableTargetServiceLocator;
	private boolean targetSignOCSPRequest;
	private String hashAlgo;
	private boolean targetAuthorityCheck;
	private int enableTargetAuthorityCheck;
	/**
	 * validate refuses negative values; the resets put 10 back.
	 */
	private int targetResponseTimeout;
	/**
	 * Checked with isValidInteger on the policy page; the resets put 100 back.
	 */
	private int targetThreshold;
	private String ocspRequestSigningCertificate;
	private boolean enable;
	private int enableArchiving;
	/**
	 * Archive defaults that validate checks only when archiving and keepOldCRLsInDatabase are both
	 * on.
	 */
	private String frequency = "30";
	private String recordLife = "30";
	private String time = "11:59 pm";
	private String filePath = "//LogArchives/Crls";
	private String chkMode;
	private boolean trustedCertificate;
	private byte[] prevCaCertificate;

	private String deleteArchiveRecords;
	private boolean checkIssuerRevocation;

	private boolean cacheCrl;
	private boolean enableCrlFreshnessPolicy;
	private String freshCrlPublishingPeriod;
	private boolean enableCrlPublishing;
	private boolean enableReKeyCA;
	private String crlPublishingAddress;
	private String crlFileName;
	private boolean enableCrlHistory;
	private String inputFolderPath;
	private String processedFolderPath;
	private String errorFolderPath;
	private String tempFolderPath;
	private int idleSleepTime;
	private int batchSize;
	private String fileExtensionFilter;
	private String fileNameFilter;
	private boolean useDeltaCrl;
	private String crlType;
	private int revocReqProcessGracePeriod;

	private boolean useRealTimeRevocationDB;
	private boolean useRealTimeFlag;

	private File targetCertificateFile;
	private String targetCertificateFileName;
	private String viewMode;

	private String reKeyCACRLIssuer;
	private boolean localAuthority;
	private boolean checkCertificateIssued;

	public boolean isLocalCrlCache() {
		return localCrlCache;
	}

	public void setLocalCrlCache(boolean localCrlCache) {
		this.localCrlCache = localCrlCache;
	}

	public String getCreateTable() {
		return createTable;
	}

	public void setCreateTable(String createTable) {
		this.createTable = createTable;
	}
	
	public String getRealTimeRevocationType() {
		return realTimeRevocationType;
	}

	public void setRealTimeRevocationType(String realTimeRevocationType) {
		this.realTimeRevocationType = realTimeRevocationType;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	
	public String getAutoTableName() {
		return autoTableName;
	}

	public void setAutoTableName(String autoTableName) {
		this.autoTableName = autoTableName;
	}

	private boolean useCurrentCrlForHV;

	/**
	 * Package-private; on the CRL page it chooses between the archive checks and the polling
	 * checks, which sit in the same else-if chain.
	 */
	boolean keepOldCRLsInDatabase;
	private String realTimeRevocationType;
	/**
	 * AUTO or EXISTING; with the white-list type, EXISTING makes validate check that tableName
	 * exists.
	 */
	private String createTable;
	private String tableName;
	private String autoTableName;

	/**
	 * Runs the record checks only when method is set, then the policy, CRL and general page checks
	 * in that order; a page check can run after a record check passed, and each problem adds both
	 * a session warning and an action error before returning.
	 */
	public void validate(ASC_CommonAction obj_commonAction, HttpSession session) throws Exception {

		// The inherited injection check sees only the id; the other fields are checked by the
		// rules below.
		validateInjection(obj_commonAction, new String[] {id});

		ASC_Validation m_objValidation = new ASC_Validation();
		
		// Session attributes are read and written on this request session, while warning messages
		// go to the session passed in.
		HttpSession obj_session = obj_commonAction.getRequestSession();
		
		// Exact strings the hash algorithm must match; no other form of an algorithm name is
		// accepted.
		String[] hashAlogoPossibleValues = { "1.3.14.3.2.26", "2.16.840.1.101.3.4.2.4","2.16.840.1.101.3.4.2.1","2.16.840.1.101.3.4.2.2","2.16.840.1.101.3.4.2.3"};
				
		// The four accepted address entries, and the method-specific halves used when pageName is
		// validationpolicy.
		String[] primaryAvailableMethodPossibleValues = { "CRL_CACHE", "CDP", "OCSP_CONFIG", "AIA" };
		String[] primaryMethodCRL = { "CRL_CACHE", "CDP" };
		String[] primaryMethodOCSP = { "OCSP_CONFIG", "AIA" };

		Properties obj_systemProperties = null;

		try {

			if (getMethod() != null) {
				// Loaded only when a method is set, which holds for every expiry check below since
				// they all sit inside this block.
				obj_systemProperties = ASC_AdvancedSettings.get("system");
				if (getMethod().equalsIgnoreCase(INSERT) || getMethod().equalsIgnoreCase(UPDATE)) {
					{
						ServiceCertificate obj_serviceCertificate = null;
						// A signed OCSP request needs a signing certificate that is present, not
						// NONE, currently valid and registered for OCSP request signing.
						if (isTargetSignOCSPRequest()) {
							if (getOcspRequestSigningCertificate() == null) {

								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","manageca.requestsigncert.required");
								
								obj_commonAction.addActionError(obj_commonAction.getText("manageca.requestsigncert.required"));

								return;
							}
							if (ASC_Util.isNullOrEmpty(getOcspRequestSigningCertificate()) || getOcspRequestSigningCertificate().equalsIgnoreCase(NONE)) {
								
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","manageca.requestsigncert.required");

								obj_commonAction.addActionError(obj_commonAction.getText("manageca.requestsigncert.required"));

								return;
							}

							// Loads the chosen service certificate; a null record skips the
							// validity check but still has to pass isValidServiceCertificate
							// below.
							ASC_ConsoleDAO m_objActionDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
							obj_serviceCertificate = m_objActionDAO.loadServiceCertificate(getOcspRequestSigningCertificate());

							try {
								if (obj_serviceCertificate != null) {
									// Decodes the stored certificate text into bytes;
									// checkValidity throws when today is outside its validity
									// period, and any exception here, parsing included, gives the
									// expired message.
									X509Certificate obj_x509Certificate = new X509Certificate(ASC_Util.decode(obj_serviceCertificate.getCertificate()));
									obj_x509Certificate.checkValidity();

								}
							} catch (Exception ex) {
								
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","managegs.ocsp.req.cert.expired");

								obj_commonAction.addActionError(obj_commonAction.getText("managegs.ocsp.req.cert.expired"));

								m_objActionDAO.clearSession();
								m_objActionDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");

								return;

							}

							if (!ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.OCSP_REQUEST_SIGNING, getOcspRequestSigningCertificate())) {
								
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","managevp.ocspsigningcert.value.valid");

								obj_commonAction.addActionError(obj_commonAction.getText("managevp.ocspsigningcert.value.valid"));

								m_objActionDAO.clearSession();
								m_objActionDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");

								return;

							}
							// Success path closes the DAO session, as the failure branches above
							// already do.
							m_objActionDAO.clearSession();
							m_objActionDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
						}

					}
			
				// Insert on the create step: duplicate id and certificate, expiry, purpose
				// mapping, then id, subject, status, file and purpose checks.
				if (getMethod().equalsIgnoreCase("insert") && getCurrentPage().equalsIgnoreCase(ASC_ManageTMForm.CURRENT_PAGE)) {

					// A null id makes trim() throw, so it ends in the generic error rather than
					// the id-required message further down; an empty id skips the lookup and fails
					// there instead.
					if (!ASC_Validation.isNullOrEmpty(getId().trim())) {
						ASC_ConsoleDAO objconsole = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");

						TrustedAuthority dao_ca = null;
						dao_ca = (TrustedAuthority) objconsole.get(TrustedAuthority.class, getId().trim());
						objconsole.clearSession();
						objconsole.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
						// Any existing row with the same trimmed id is a duplicate.
						if (dao_ca != null) {
							
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","manage.insert.duplicate");

							obj_commonAction.addActionError(obj_commonAction.getText("manage.insert.duplicate"));

							dao_ca = null;
							return;
						}
						objconsole.clearSession();
						objconsole.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
					}

					// Re-encodes the parsed upload with ASC_Util.encode and looks for a stored
					// authority whose certificate text matches it.
					if(getCertificateBytes()!= null){
						ASC_ConsoleDAO objconsole = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
						try {

							X509Certificate obj_duplicateCert = new X509Certificate(getCertificateBytes());
							List lst_duplicateCert = objconsole.getRecordsForQuery("from TrustedAuthority as ca where ca.certificate like ('"
									+ ASC_Util.encode(obj_duplicateCert.getEncoded()) + "')");
							// An empty or null result throws inside the try, and the catch lets
							// validation continue, so only a found row stops here.
							if (lst_duplicateCert.get(0) != null) {
								
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","manageca.duplicate.certificate");

								obj_commonAction.addActionError(obj_commonAction.getText("manageca.duplicate.certificate"));

								return;
							}

						} catch (Exception e) {
							// a failed duplicate lookup does not block the validation
						} finally {
							objconsole.clearSession();
							objconsole.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
						}

						// Validating certificate against expiration if Pkix mode is false and enable certificate issuance is false

						if (getEnableCertificateIssuance() == 0 && obj_systemProperties.getProperty(PKIX_COMPLIANCE_MODE).equalsIgnoreCase(FALSE)) {
							// Runs only when the issuance box is off and PKIX mode is FALSE; a
							// rejected certificate also sets ischeckExpire.
							try {
								X509Certificate obj_cert = new X509Certificate(getCertificateBytes());
								obj_cert.checkValidity();

							} catch (Exception ex) {
								setIscheckExpire(true);
								
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","managecacerticate.expire.error");

								obj_commonAction.addActionError(obj_commonAction.getText("managecacerticate.expire.error"));

								return;
							}

						}
					}
					// Maps the int switches to purpose flags before the purpose check below, which
					// reads the booleans.
					if (getEnableCertificateIssuance() == 1) {
						obj_session.setAttribute(CERTIFCIATE_ISSUANCE, "TRUE");
						setCertificateIssuance(true);

					} else {
						setCertificateIssuance(false);
						obj_session.setAttribute(CERTIFCIATE_ISSUANCE, "FALSE");
					}
					if (getEnableOcspResponder() == 1) {
						setOcspResponder(true);
					} else {
						setOcspResponder(false);
					}
					if (getEnableTsa() == 1) {
						setTsa(true);

					} else {
						setTsa(false);
					}
					if (getEnableCrlIssuer() == 1) {
						setCrlIssuer(true);
					} else {
						setCrlIssuer(false);
					}

					if (getEnableTrustSystemUser() == 1) {
						setTrustSystemUser(true);
					} else {
						setTrustSystemUser(false);
					}

					// Example: id "" passes the lookup above untouched and stops here.
					if (ASC_Util.isNullOrEmpty(getId())) {
						
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.id.required");

						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.id.required"));

						return;
					}

					// validateLength returning true for the 50 limit counts as too long.
					if (ASC_Util.isNullOrEmpty(getId()) || ASC_FormValidations.validateLength(getId(), ASC_ManageTMForm.FIELD_DB_LENGTH)) {
						
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.id.length");

						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.id.length"));

						return;
					}

					if (!ASC_Util.isNullOrEmpty(getId()) && ASC_FormValidations.specialCharCheck(getId())) {
						
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.id.format");

						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.id.format"));

						return;

					}

					// When the first branch fires it records the error without returning, which
					// also skips the later branches of this chain (status, certificate file,
					// purpose) and moves on to the real-time checks.
					if (ASC_FormValidations.validateLength(getSubjectName(), ASC_ManageTMForm.DB_LENGTH)) {
						
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.subjectName.length");

						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.subjectName.length"));

					} else if (ASC_FormValidations.validateLength(getSubjectName(), ASC_ManageTMForm.DB_LENGTH)) {
						
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.subjectName.length");

						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.subjectName.length"));

						return;

					}
					else if (ASC_Util.isNullOrEmpty(getStatus())) {
						
						// Status must be present, within 20 characters and accepted by isValid
						// against list_taStatus.
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.status.required");

						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.status.required"));

						return;
					}
					else if (ASC_FormValidations.validateLength(getStatus(), 20)) {
						
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.status.length.validate");

						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.status.length.validate"));

						return;
					} 
					else if (!ASC_Validation.isValid(list_taStatus, getStatus())) {
						
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","managevp.status.valid");

						obj_commonAction.addActionError(obj_commonAction.getText("managevp.status.valid"));

						return;
					} 
					else if (getCertificateFile() == null) {

						// On insert a certificate file must have been uploaded.
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.tacertificate.required");

						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.tacertificate.required"));

						return;
					}
				
					else if (!ASC_Util.isNullOrEmpty(getSubjectName()) && ASC_FormValidations.validateLength(getSubjectName(), 500)) {
						
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.subjectName.length");

						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.subjectName.length"));

						return;
					}else if (ASC_FormValidations.validateLength(getSubjectName(), ASC_ManageTMForm.DB_LENGTH)) {

						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.subjectName.length");

						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.subjectName.length"));

						return;

					}
					else if (!isCertificateIssuance() && !isOcspResponder() && !isCrlIssuer() && !isTsa() && !isTrustSystemUser() && !isVerifyMLSignerCert()) {

						// At least one of the six purposes must be on after the mapping above;
						// verifyMLSignerCert counts as one.
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.purpose.select");

						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.purpose.select"));
						return;
					}
				}

					// Real-time checks for insert and update, only when both real-time switches
					// are on.
					if(isUseRealTimeFlag() && isUseRealTimeRevocationDB()){
						// An empty type passes this branch; a null type then reaches
						// equalsIgnoreCase in the next branch and ends in the generic error.
						if(!ASC_Util.isNullOrEmpty(getRealTimeRevocationType()) && !getRealTimeRevocationType().equalsIgnoreCase(WHITE_LIST_CHECK) && !getRealTimeRevocationType().equalsIgnoreCase(BLACK_LIST_CHECK)){

							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","managevp.realtimeradio.value.valid");

							obj_commonAction.addActionError(obj_commonAction.getText("managevp.realtimeradio.value.valid"));

							return;
						}

						else if (getRealTimeRevocationType().equalsIgnoreCase(WHITE_LIST_CHECK)
								&& getCreateTable().equalsIgnoreCase(EXISTING)) {

								// A failed table lookup is swallowed and passes; a missing table
								// also points currentPage at the validation policy page.
								ASC_ConsoleDAO objconsole = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");

								try {
									if (!objconsole.isTableExist(getTableName())) {
										
										ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","managevp.TableName.exist");
										obj_commonAction.addActionError(obj_commonAction.getText("managevp.TableName.exist"));
										setCurrentPage(PAGE_VALIDATION_POLICY);
										return;
									}

								} catch (Exception e) {
									// a failed table lookup does not block the validation
								}
								finally {
									objconsole.clearSession();
									objconsole.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
								}

								if(!ASC_Util.isNullOrEmpty(getCreateTable()) && !getCreateTable().equalsIgnoreCase(EXISTING) && !getCreateTable().equalsIgnoreCase(AUTO)){

									ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","managevp.certstatusradio.value.valid");

									obj_commonAction.addActionError(obj_commonAction.getText("managevp.certstatusradio.value.valid"));

									return;
								}						

							}
						else if(!ASC_Util.isNullOrEmpty(getRealTimeRevocationType()) && getRealTimeRevocationType().equalsIgnoreCase(BLACK_LIST_CHECK)){
							// Empty passes; any other value must be directly or utility, ignoring
							// case.
							if(!ASC_Util.isNullOrEmpty(getRealTimeDatabasePopulated()) &&!getRealTimeDatabasePopulated().equalsIgnoreCase("directly") && !getRealTimeDatabasePopulated().equalsIgnoreCase("utility")){

								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","managevp.revocationdatabase.value.valid");

								obj_commonAction.addActionError(obj_commonAction.getText("managevp.revocationdatabase.value.valid"));

								return;
							}

					}

				}
										
			} 	
			// The general step posted as processPage; ChkMode tells a new record from a loaded
			// one, and a missing attribute throws into the generic error.
			if ( (getMethod().equalsIgnoreCase("processPage") && getCurrentPage().equalsIgnoreCase("general")))
							
					{
						if (!obj_session.getAttribute("ChkMode").toString().equalsIgnoreCase("load")) {

							if (ASC_Util.isNullOrEmpty(getStatus())) {
								
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.status.required");

								obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.status.required"));

								return;
							}
							else if (ASC_FormValidations.validateLength(getStatus(), 20)) {
								
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.status.length.validate");

								obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.status.length.validate"));

								return;
							} 
							else if (!ASC_Validation.isValid(list_taStatus, getStatus())) {
								
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","managevp.status.valid");

								obj_commonAction.addActionError(obj_commonAction.getText("managevp.status.valid"));

								return;
							} 				
							// A special character records an error without returning, so the
							// duplicate and certificate checks still run.
							if (ASC_Validation.hasSpecialcharacters(getId().trim())) {
								
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","manageca.spc.entered");

								obj_commonAction.addActionError(obj_commonAction.getText("manageca.spc.entered"));}
														
							// Same duplicate-id lookup as on insert, closing the DAO session on
							// both exits.
							if(!ASC_Validation.isNullOrEmpty(getId().trim())){
								ASC_ConsoleDAO objconsole = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");

								TrustedAuthority dao_ca = null;
								dao_ca = (TrustedAuthority) objconsole.get(TrustedAuthority.class, getId().trim());
								
								if (dao_ca != null) {
									
									ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","manage.insert.duplicate");

									obj_commonAction.addActionError(obj_commonAction.getText("manage.insert.duplicate"));

									dao_ca = null;
									objconsole.clearSession();
									objconsole.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
									return;
								}
								objconsole.clearSession();
								objconsole.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
							}

							// Same duplicate and expiry checks as on insert.
							if(getCertificateBytes() != null){
								ASC_ConsoleDAO objconsole = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
								try {

									X509Certificate obj_duplicateCert = new X509Certificate(getCertificateBytes());
									List lst_duplicateCert = objconsole.getRecordsForQuery("from TrustedAuthority as ca where ca.certificate like ('"
											+ ASC_Util.encode(obj_duplicateCert.getEncoded()) + "')");
									if (lst_duplicateCert.get(0) != null) {
										
										ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","manageca.duplicate.certificate");

										obj_commonAction.addActionError(obj_commonAction.getText("manageca.duplicate.certificate"));

										return;
									}

								} catch (Exception e) {
									// a failed duplicate lookup does not block the validation
								} finally {
									objconsole.clearSession();
									objconsole.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
								}

								if (getEnableCertificateIssuance() == 0 && obj_systemProperties.getProperty(PKIX_COMPLIANCE_MODE).equalsIgnoreCase(FALSE)) {
									try {
										X509Certificate obj_cert = new X509Certificate(getCertificateBytes());
										obj_cert.checkValidity();

									} catch (Exception ex) {
										setIscheckExpire(true);
										
										ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","managecacerticate.expire.error");

										obj_commonAction.addActionError(obj_commonAction.getText("managecacerticate.expire.error"));

										return;
									}

								}
							}
							// Maps the purpose switches; unlike insert, no purpose-required check
							// follows on this path.
							if (getEnableCertificateIssuance() == 1) {
								setCertificateIssuance(true);
								obj_session.setAttribute(CERTIFCIATE_ISSUANCE, "TRUE");

							} else {
								setCertificateIssuance(false);
								obj_session.setAttribute(CERTIFCIATE_ISSUANCE, "FALSE");

							}
							if (getEnableOcspResponder() == 1) {
								setOcspResponder(true);
							} else {
								setOcspResponder(false);
							}
							if (getEnableTsa() == 1) {
								setTsa(true);

							} else {
								setTsa(false);
							}
							if (getEnableCrlIssuer() == 1) {
								setCrlIssuer(true);
							} else {
								setCrlIssuer(false);
							}

							if (getEnableTrustSystemUser() == 1) {
								setTrustSystemUser(true);
							} else {
								setTrustSystemUser(false);
							}
						
						}
					}

			// Update on the edit step: a new certificate must replace the old one compatibly, then
			// the purpose mapping and the id, subject and status checks run.
			if (getMethod().equalsIgnoreCase("update") && getCurrentPage().equalsIgnoreCase("currentPage")) {
				if(getCertificateBytes() != null && !isTrustedCertificate()){

					ASC_ConsoleDAO objconsole = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
					X509Certificate obj_cert = null;
					// Parsed outside any inner try, so missing or unreadable stored bytes end in
					// the generic error.
					X509Certificate obj_prevCert = new X509Certificate(getPrevCaCertificate());
					
					try {
						// An upload that does not parse is reported with the expired-certificate
						// message.
						obj_cert = new X509Certificate(getCertificateBytes());
					} catch (Exception ex) {
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managecacerticate.expire.error");
						obj_commonAction.addActionError(obj_commonAction.getText("managecacerticate.expire.error"));
						objconsole.clearSession();
						objconsole.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
						return;
					}
					try {	
						// Same duplicate lookup as on insert; an empty result throws and is
						// swallowed.
						List lst_duplicateCert = objconsole.getRecordsForQuery("from TrustedAuthority as ca where ca.certificate like ('"
								+ ASC_Util.encode(obj_cert.getEncoded()) + "')");
						if (lst_duplicateCert.get(0) != null) {
														
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","manageca.duplicate.certificate");

							obj_commonAction.addActionError(obj_commonAction.getText("manageca.duplicate.certificate"));

							return;
						}

					} catch (Exception e) {
						// a failed duplicate lookup does not block the validation
					} finally {
						objconsole.clearSession();
						objconsole.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
					}

					// The already parsed upload is checked for expiry under the same issuance and
					// PKIX conditions as on insert.
					if (getEnableCertificateIssuance() == 0 && obj_systemProperties.getProperty(PKIX_COMPLIANCE_MODE).equalsIgnoreCase(FALSE)) {
						try {
							obj_cert.checkValidity();

						} catch (Exception ex) {
							setIscheckExpire(true);
							
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","managecacerticate.expire.error");

							obj_commonAction.addActionError(obj_commonAction.getText("managecacerticate.expire.error"));

							return;
						}

					}
					
					
					// Refused only when both key and subject DN differ: a renewal with the same DN
					// and a new key passes, as does the old key under a new DN.
					if(!(obj_cert.getPublicKey().equals(obj_prevCert.getPublicKey())) && !(obj_cert.getSubjectDN().equals(obj_prevCert.getSubjectDN()))){
						
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","manageca.invalid.certificate");

						obj_commonAction.addActionError(obj_commonAction.getText("manageca.invalid.certificate"));
						
						return;
					}
				}
				// Mapping runs even when no certificate was uploaded.
				if (getEnableCertificateIssuance() == 1) {
					setCertificateIssuance(true);
					obj_session.setAttribute(CERTIFCIATE_ISSUANCE, "TRUE");
					
				} else {
					setCertificateIssuance(false);
					obj_session.setAttribute(CERTIFCIATE_ISSUANCE, "FALSE");
				}
				if (getEnableOcspResponder() == 1) {
					setOcspResponder(true);
				} else {
					setOcspResponder(false);
				}
				if (getEnableTsa() == 1) {
					setTsa(true);

				} else {
					setTsa(false);
				}
				if (getEnableCrlIssuer() == 1) {
					setCrlIssuer(true);
				} else {
					setCrlIssuer(false);
				}

				if (getEnableTrustSystemUser() == 1) {
					setTrustSystemUser(true);
				} else {
					setTrustSystemUser(false);
				}

				// Same id rules as on insert: required, length 50, no special characters.
				if (ASC_Util.isNullOrEmpty(getId())) {
					
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.id.required");

					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.id.required"));

					return;
				}

				if (ASC_Util.isNullOrEmpty(getId()) || ASC_FormValidations.validateLength(getId(), ASC_ManageTMForm.FIELD_DB_LENGTH)) {
					
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.id.length");

					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.id.length"));

					return;
				}

				if (!ASC_Util.isNullOrEmpty(getId()) && ASC_FormValidations.specialCharCheck(getId())) {
					
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.id.format");

					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.id.format"));

					return;

				}
				// As on insert, a too-long subject records the error without returning and skips
				// the status checks of this chain.
				if (ASC_FormValidations.validateLength(getSubjectName(), ASC_ManageTMForm.DB_LENGTH)) {
					
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.subjectName.length");

					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.subjectName.length"));

				} else if (ASC_FormValidations.validateLength(getSubjectName(), ASC_ManageTMForm.DB_LENGTH)) {
					
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.subjectName.length");

					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.subjectName.length"));

					return;

				}
				else if (ASC_Util.isNullOrEmpty(getStatus())) {
					
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.status.required");

					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.status.required"));

					return;
				}
				else if (ASC_FormValidations.validateLength(getStatus(), 20)) {
					
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.status.length.validate");

					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.status.length.validate"));

					return;
				} 
				else if (!ASC_Validation.isValid(list_taStatus, getStatus())) {
					
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","managevp.status.valid");

					obj_commonAction.addActionError(obj_commonAction.getText("managevp.status.valid"));

					return;
				} 		

				else if (!ASC_Util.isNullOrEmpty(getSubjectName()) && ASC_FormValidations.validateLength(getSubjectName(), 500)) {
					
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.subjectName.length");

					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.subjectName.length"));

					return;
				}else if (ASC_FormValidations.validateLength(getSubjectName(), ASC_ManageTMForm.DB_LENGTH)) {
					
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.subjectName.length");

					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.subjectName.length"));

					return;

				}

			}

			// A loaded record on the general step gets the same replacement checks as update.
			if (getMethod().equalsIgnoreCase("processPage") && getCurrentPage().equalsIgnoreCase("general")){

				if(obj_session.getAttribute("ChkMode").toString().equalsIgnoreCase("load")){
					if(getCertificateBytes() != null && !isTrustedCertificate()){
						ASC_ConsoleDAO objconsole = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
						X509Certificate obj_cert = null;
						// Missing stored bytes throw here and end in the generic error.
						X509Certificate obj_prevCert = new X509Certificate(getPrevCaCertificate());
						try {
							obj_cert =	new X509Certificate(getCertificateBytes());
						} catch (Exception ex) {
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managecacerticate.expire.error");
							obj_commonAction.addActionError(obj_commonAction.getText("managecacerticate.expire.error"));
							return;
						}
						
						try {	
							List lst_duplicateCert = objconsole.getRecordsForQuery("from TrustedAuthority as ca where ca.certificate like ('"
									+ ASC_Util.encode(obj_cert.getEncoded()) + "')");
							if (lst_duplicateCert.get(0) != null) {
								
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","manageca.duplicate.certificate");

								obj_commonAction.addActionError(obj_commonAction.getText("manageca.duplicate.certificate"));

								return;
							}

						} catch (Exception e) {
							// a failed duplicate lookup does not block the validation
						} finally {
							objconsole.clearSession();
							objconsole.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
						}
						// Expiry check under the same issuance and PKIX conditions as the other
						// paths.
						if (getEnableCertificateIssuance() == 0 && obj_systemProperties.getProperty(PKIX_COMPLIANCE_MODE).equalsIgnoreCase(FALSE)) {
							try {
								obj_cert.checkValidity();

							} catch (Exception ex) {
								setIscheckExpire(true);
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managecacerticate.expire.error");
								obj_commonAction.addActionError(obj_commonAction.getText("managecacerticate.expire.error"));
								return;
							}

						}

						// Same rule as update: refused only when key and subject DN both changed.
						if(!(obj_cert.getPublicKey().equals(obj_prevCert.getPublicKey())) && !(obj_cert.getSubjectDN().equals(obj_prevCert.getSubjectDN()))){
							
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","manageca.invalid.certificate");

							obj_commonAction.addActionError(obj_commonAction.getText("manageca.invalid.certificate"));
						
							return;
						}
					}

				}
			}

			}
			
			//Validation Policy Page
			if(getCurrentPage().equalsIgnoreCase(PAGE_VALIDATION_POLICY) && getMethod().equals(PAGE_ON_CLICK)){

				// Runs for pageOnClick on the validation policy page: primary must be OCSP or CRL,
				// secondary OCSP, CRL or NONE, and the two must differ.
				if (ASC_Util.isNullOrEmpty(getTargetPriMethod())) {
					
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.targetPriMethod.required2");

					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.targetPriMethod.required2"));

					return;
				}
				else if ((!ASC_Util.isNullOrEmpty(getTargetPriMethod()) && !getTargetPriMethod().equalsIgnoreCase(OCSP) && !getTargetPriMethod().equalsIgnoreCase(CRL))) {
					
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","managevp.primarymethodmsg.value.valid");

					obj_commonAction.addActionError(obj_commonAction.getText("managevp.primarymethodmsg.value.valid"));

					return;
				} 
				else if (ASC_FormValidations.validateLength(getTargetPriMethod(),10)){
					
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.targetPriMethod.length.validate");

					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.targetPriMethod.length.validate"));
					
					return;
				}
				
				//Secondary method validation
				if (ASC_Util.isNullOrEmpty(getTargetSecMethod())) {						
					
					// Secondary method is required, within 10 characters and limited to OCSP, CRL
					// or NONE.
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.targetSecMethod.required2");

					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.targetSecMethod.required2"));

					return ;
				}

				else if (ASC_FormValidations.validateLength(getTargetSecMethod(),10)){
					
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.targetSecMethod.length.validate");

					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.targetSecMethod.length.validate"));
					
					return;
				}
				
				else if ((!ASC_Util.isNullOrEmpty(getTargetSecMethod()) && !getTargetSecMethod().equalsIgnoreCase(OCSP) && !getTargetSecMethod().equalsIgnoreCase(NONE) && !getTargetSecMethod().equalsIgnoreCase(CRL))) {
										
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","managevp.secondarymethodmsg.value.valid");

					obj_commonAction.addActionError(obj_commonAction.getText("managevp.secondarymethodmsg.value.valid"));

					return;
				} 
				else if (getTargetPriMethod().equalsIgnoreCase(getTargetSecMethod())) {
					
					// Example: primary OCSP with secondary ocsp is refused, since the comparison
					// ignores case.
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","managevp.TargetMethod.required");

					obj_commonAction.addActionError(obj_commonAction.getText("managevp.TargetMethod.required"));

					return;
				} 
				else {
					// Always true here; with an OCSP primary the address list must be non-null
					// with a non-empty first entry.
					if (!getTargetPriMethod().equalsIgnoreCase(getTargetSecMethod())) {
						
						if (getTargetPriMethod().equalsIgnoreCase(OCSP)) {
							
							String[] str_targetpriAddr = getTargetPriAddr();
							if (str_targetpriAddr == null) {
								
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","managevp.TargetPriAddress.required");

								obj_commonAction.addActionError(obj_commonAction.getText("managevp.TargetPriAddress.required"));

								return;
							}
							// Only the first entry is tested for emptiness; later empty entries
							// fail the whitelist check instead.
							if (str_targetpriAddr[0].equals("")) {
								
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","managevp.TargetPriAddress.required");

								obj_commonAction.addActionError(obj_commonAction.getText("managevp.TargetPriAddress.required"));

								return;
							}
							
						
								// Each entry must be one of the four address values; the first bad
								// one adds an error and ends the loop without returning, so the
								// mappings below still run.
								if (getTargetPriAddr() != null && getTargetPriAddr().length > 0) {
									for (String targetPriAddrValue : getTargetPriAddr()) {
										if (!Arrays.asList(primaryAvailableMethodPossibleValues).contains(targetPriAddrValue)) {
											
											ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","managevp.primarydropdown.value.valid");

											obj_commonAction.addActionError(obj_commonAction.getText("managevp.primarydropdown.value.valid"));

											break;
										}
									}
								}
							
							
						}
						// Same address checks for an OCSP secondary method.
						if (getTargetSecMethod().equalsIgnoreCase(OCSP)) {
							String[] str_targetsecAddr = getTargetSecAddr();
							if (str_targetsecAddr == null) {
								
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","managevp.TargetSecAddress.required");

								obj_commonAction.addActionError(obj_commonAction.getText("managevp.TargetSecAddress.required"));

								return;
							}
							if (str_targetsecAddr[0].equals("")) {
								
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","managevp.TargetSecAddress.required");

								obj_commonAction.addActionError(obj_commonAction.getText("managevp.TargetSecAddress.required"));

								return;
							}
							
						
								if (getTargetSecAddr() != null && getTargetSecAddr().length > 0) {
									for (String targetSecAddrValue : getTargetSecAddr()) {
										if (!Arrays.asList(primaryAvailableMethodPossibleValues).contains(targetSecAddrValue)) {
											
											ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","managevp.primarydropdown.value.valid");

											obj_commonAction.addActionError(obj_commonAction.getText("managevp.primarydropdown.value.valid"));

											break;
										}
									}
								}
							
							
						}

					}
					// Maps the policy switches to booleans, 1 meaning on.
					if (getEnableResponderRevocation() == 1) {
						setCheckResRevocation(true);
					} else {
						setCheckResRevocation(false);
					}
					if (getEnableTargetNonce() == 1) {
						setTargetNonce(true);
					} else {
						setTargetNonce(false);
					}
					if (getEnableTargetServiceLocator() == 1) {
						setTargetServiceLocator(true);
					} else {
						setTargetServiceLocator(false);
					}

					if (getEnableTargetAuthorityCheck() == 1) {
						setTargetAuthorityCheck(true);
					} else {
						setTargetAuthorityCheck(false);
					}
					// With both real-time switches on, a null type throws here and ends in the
					// generic error; the existing-table lookup swallows its own failures.
					if (isUseRealTimeFlag() && isUseRealTimeRevocationDB() && getRealTimeRevocationType().equalsIgnoreCase(WHITE_LIST_CHECK)
							&& getCreateTable().equalsIgnoreCase(EXISTING)) {

							ASC_ConsoleDAO objconsole = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");

							try {
								if (!objconsole.isTableExist(getTableName())) {
									
									ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","managevp.TableName.exist");
									obj_commonAction.addActionError(obj_commonAction.getText("managevp.TableName.exist"));									return;
								}

							} catch (Exception e) {
								// a failed table lookup does not block the validation
							}
							finally {
								objconsole.clearSession();
								objconsole.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
							}

							if(!ASC_Util.isNullOrEmpty(getRealTimeRevocationType()) && !getRealTimeRevocationType().equalsIgnoreCase(WHITE_LIST_CHECK) && !getRealTimeRevocationType().equalsIgnoreCase(BLACK_LIST_CHECK)){

								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","managevp.realtimeradio.value.valid");

								obj_commonAction.addActionError(obj_commonAction.getText("managevp.realtimeradio.value.valid"));

								return;
							}

						}
				
				}

				
			}
			// Runs independently of the pageOnClick checks, so both sets can run for one request.
			if (getPageName() != null && getPageName().equalsIgnoreCase("validationpolicy")) {
				if (ASC_Util.isNullOrEmpty(getTargetPriMethod())) {
					
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.targetPriMethod.required2");

					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.targetPriMethod.required2"));

					// Puts back the primary method saved in the session so the page keeps its
					// earlier choice after the error.
					if (obj_session.getAttribute("targetPrimaryMethod") != null) {
						setTargetPriMethod(obj_session.getAttribute("targetPrimaryMethod").toString());
					}
					return;
				}
				else if ((!ASC_Util.isNullOrEmpty(getTargetPriMethod()) && !getTargetPriMethod().equalsIgnoreCase(OCSP) && !getTargetPriMethod().equalsIgnoreCase(CRL))) {
					
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","managevp.primarymethodmsg.value.valid");

					obj_commonAction.addActionError(obj_commonAction.getText("managevp.primarymethodmsg.value.valid"));

					if (obj_session.getAttribute("targetPrimaryMethod") != null) {
						setTargetPriMethod(obj_session.getAttribute("targetPrimaryMethod").toString());
					}
					return;
				} 
				if (ASC_Util.isNullOrEmpty(getTargetSecMethod())) {
					
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.targetSecMethod.required2");

					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.targetSecMethod.required2"));

					if (obj_session.getAttribute("targetSecondaryMethod") != null) {
						setTargetSecMethod(obj_session.getAttribute("targetSecondaryMethod").toString());
					}
					return;
				}
				else if ((!ASC_Util.isNullOrEmpty(getTargetSecMethod()) && !getTargetSecMethod().equalsIgnoreCase(OCSP) && !getTargetSecMethod().equalsIgnoreCase(CRL) && !getTargetSecMethod().equalsIgnoreCase(NONE))) {
					
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","managevp.secondarymethodmsg.value.valid");

					obj_commonAction.addActionError(obj_commonAction.getText("managevp.secondarymethodmsg.value.valid"));

					if (obj_session.getAttribute("targetSecondaryMethod") != null) {
						setTargetSecMethod(obj_session.getAttribute("targetSecondaryMethod").toString());
					}
					return;
				} 
				else if (getTargetPriMethod().equalsIgnoreCase(getTargetSecMethod())) {
					
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","managevp.TargetMethod.required");

					obj_commonAction.addActionError(obj_commonAction.getText("managevp.TargetMethod.required"));

					return;
				}
				else {
					// Mapped here and mapped again after the address checks, so the final value is
					// the same either way.
					if (getEnableResponderRevocation() == 1) {
						setCheckResRevocation(true);
					} else {
						setCheckResRevocation(false);
					}
					if (!getTargetPriMethod().equalsIgnoreCase(getTargetSecMethod())) {
						if (getTargetPriMethod().equalsIgnoreCase(OCSP)) {
							String[] str_targetpriAddr = getTargetPriAddr();
							// An OCSP primary needs an address list with a non-empty first entry.
							if (getTargetPriAddr() == null) {
								
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","managevp.TargetPriAddress.required");

								obj_commonAction.addActionError(obj_commonAction.getText("managevp.TargetPriAddress.required"));

								return;
							}
							if (str_targetpriAddr[0].equals("")) {
								
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","managevp.TargetPriAddress.required");

								obj_commonAction.addActionError(obj_commonAction.getText("managevp.TargetPriAddress.required"));

								return;
							}
						}
					 // Example: primary CRL with entries CDP and AIA fails on AIA, which belongs
					 // to OCSP; the loop breaks without returning, so the createTable and
					 // secondary checks still run.
					 if (getTargetPriAddr() != null) {
						if (getTargetPriAddr() != null && getTargetPriAddr().length > 0) {
							for (String targetPriAddrValue : getTargetPriAddr()) {
								if (getTargetPriMethod().equals("OCSP") && !(Arrays.asList(primaryMethodOCSP).contains(targetPriAddrValue))
										|| getTargetPriMethod().equals("CRL")
										&& !(Arrays.asList(primaryMethodCRL).contains(targetPriAddrValue))) {
									
									ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","managevp.primary.selected.method.invalid");

									obj_commonAction.addActionError(obj_commonAction.getText("managevp.primary.selected.method.invalid"));

									break;
								}
							}
						}
					  }
						// Empty passes; any other value must be EXISTING or AUTO, ignoring case.
						if (!ASC_Util.isNullOrEmpty(getCreateTable()) && !getCreateTable().equalsIgnoreCase(EXISTING) && !getCreateTable().equalsIgnoreCase(AUTO)) {
							
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","managevp.certstatusradio.value.valid");

							obj_commonAction.addActionError(obj_commonAction.getText("managevp.certstatusradio.value.valid"));

							return;
						}

					 // Same method-group rule for the secondary list; NONE has no group, so any
					 // entry passes with it.
					 if (getTargetSecAddr() != null) {
						if (getTargetSecAddr() != null && getTargetSecAddr().length > 0) {
							for (String targetSecAddrValue : getTargetSecAddr()) {
								if (getTargetSecMethod().equals("OCSP") && !(Arrays.asList(primaryMethodOCSP).contains(targetSecAddrValue))
										|| getTargetSecMethod().equals("CRL")
										&& !(Arrays.asList(primaryMethodCRL).contains(targetSecAddrValue))) {
									
									ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","managevp.secondary.selected.method.invalid");

									obj_commonAction.addActionError(obj_commonAction.getText("managevp.secondary.selected.method.invalid"));

									break;
								}
							}

							
						}
					 }
					 
					 
						// An OCSP secondary needs a non-empty first address, and an OCSP_CONFIG
						// entry needs valid responder URLs.
						if (getTargetSecMethod().equalsIgnoreCase("OCSP")) {
							String[] str_targetsecAddr = getTargetSecAddr();
							if (getTargetSecAddr() == null) {
								
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","managevp.TargetSecAddress.required");

								obj_commonAction.addActionError(obj_commonAction.getText("managevp.TargetSecAddress.required"));

								return;
							}
							if (str_targetsecAddr[0].equalsIgnoreCase("")) {
								
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","managevp.TargetSecAddress.required");

								obj_commonAction.addActionError(obj_commonAction.getText("managevp.TargetSecAddress.required"));

								return;
							}
							else {
								for (String str_targetsecAddr1 : str_targetsecAddr) {
									if (str_targetsecAddr1.equals(OCSP_CONFIG)) {
										// Each responder URL must pass validateUrl and the 500
										// limit, and the set catches repeats: with two identical
										// entries the second add returns false.
										if (this.ocspResponderAddress != null && this.ocspResponderAddress.length != 0) {
											Set<String> set = new HashSet<String>();
											for (String str_responderAddress : ocspResponderAddress) {
												if (!ASC_FormValidations.validateUrl(str_responderAddress)) {
													
													ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.ocspAddress.format");

													obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.ocspAddress.format"));

													return;
												} else if (ASC_FormValidations.validateLength(str_responderAddress,500)){
													
													ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.ocspAddress.length");

													obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.ocspAddress.length"));

													return;
												}
												 else if (!set.add(str_responderAddress)) {
													
													ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.ocspAddress.present");

													obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.ocspAddress.present"));

													return;
												}

											}
										}

										else {
											
											ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.OCSP.responder.required");

											obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.OCSP.responder.required"));

											return;
										}

									}
								}

							}
						}
					}
					// Same populated-value rule as on insert and update.
					if(!ASC_Util.isNullOrEmpty(getRealTimeRevocationType()) && getRealTimeRevocationType().equalsIgnoreCase(BLACK_LIST_CHECK)){
						if(!ASC_Util.isNullOrEmpty(getRealTimeDatabasePopulated()) &&!getRealTimeDatabasePopulated().equalsIgnoreCase("directly") && !getRealTimeDatabasePopulated().equalsIgnoreCase("utility")){

							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","managevp.revocationdatabase.value.valid");

							obj_commonAction.addActionError(obj_commonAction.getText("managevp.revocationdatabase.value.valid"));

							return;
						}
					}
					// Maps the four policy switches again after the address checks.
					if (getEnableResponderRevocation() == 1) {
						setCheckResRevocation(true);
					} else {
						setCheckResRevocation(false);
					}
					if (getEnableTargetNonce() == 1) {
						setTargetNonce(true);
					} else {
						setTargetNonce(false);
					}
					if (getEnableTargetServiceLocator() == 1) {
						setTargetServiceLocator(true);
					} else {
						setTargetServiceLocator(false);
					}
					if (getEnableTargetAuthorityCheck() == 1) {
						setTargetAuthorityCheck(true);
					} else {
						setTargetAuthorityCheck(false);
					}
					// Real-time checks repeat here; a null type with both switches on throws into
					// the generic error.
					if (isUseRealTimeFlag() && isUseRealTimeRevocationDB()) {
						if(!ASC_Util.isNullOrEmpty(getRealTimeRevocationType()) && !getRealTimeRevocationType().equalsIgnoreCase(WHITE_LIST_CHECK) && !getRealTimeRevocationType().equalsIgnoreCase(BLACK_LIST_CHECK)){
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","managevp.realtimeradio.value.valid");
							obj_commonAction.addActionError(obj_commonAction.getText("managevp.realtimeradio.value.valid"));
							return;
						}
						else if (getRealTimeRevocationType().equalsIgnoreCase(WHITE_LIST_CHECK)
								&& getCreateTable().equalsIgnoreCase(EXISTING)) {

							ASC_ConsoleDAO objconsole = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");

							try {
								if (!objconsole.isTableExist(getTableName())) {
									
									ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","managevp.TableName.exist");
									obj_commonAction.addActionError(obj_commonAction.getText("managevp.TableName.exist"));
									return;
								}

							} catch (Exception e) {
								// a failed table lookup does not block the validation
							}
							finally {
								objconsole.clearSession();
								objconsole.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
							}
						}	
					}
					// Hash algorithm is required, within 100 characters and one of the listed
					// OIDs.
					if (ASC_Util.isNullOrEmpty(getHashAlgo())) {
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.hashAlgo.required");
						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.hashAlgo.required"));
						return;
					}
					else if (ASC_FormValidations.validateLength(getHashAlgo(), 100)){
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.hashAlgo.length.validate");
						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.hashAlgo.length.validate"));
						return;
					}
					else if(!Arrays.asList(hashAlogoPossibleValues).contains(getHashAlgo())){
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","managesvc.hashalgo.valid");
						obj_commonAction.addActionError(obj_commonAction.getText("managesvc.hashalgo.valid"));
						return;
					}
					// isValidInteger receives an int here, and a negative timeout is refused next.
					if(!ASC_FormValidations.isValidInteger(getTargetThreshold())){
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.targetThreshold.required.numeric");
						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.targetThreshold.required.numeric"));
						return;
					}
					else if(getTargetResponseTimeout() < 0 || getTargetResponseTimeout() > Integer.MAX_VALUE){
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.targetResponseTimeout.required.numeric");
						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.targetResponseTimeout.required.numeric"));
						return;
					}
				}
			}

			// CRL settings page checks; these run whatever the method is.
			if (getCurrentPage().equalsIgnoreCase(PAGE_CONF_CRL_SETTINGS)) {
				// With polling ticked at least one CRL resource is required; the setter already
				// turns an empty array into null.
				if (getChkPolling() == 1)	 {
					//validate URLs
					if(getCrlResources() == null || getCrlResources().length == 0){
						
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","managecrlresources.crlresources.required");

						obj_commonAction.addActionError(obj_commonAction.getText("managecrlresources.crlresources.required"));

						return;
					}else{
						for (String crl : getCrlResources()) {
							// Only entries starting with lower-case "http" are URL-checked; any
							// other form, upper-case HTTP included, is accepted as it is.
							if(crl.startsWith("http") && !ASC_FormValidations.validateUrl(crl)){
								
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","managecrlresources.crlresources.invalid");

								obj_commonAction.addActionError(obj_commonAction.getText("managecrlresources.crlresources.invalid"));

								return;
							}
						}
					}

				}
				// Exact-case match; reset sets this to null on the CRL page, so the request must
				// set it again or equals throws into the generic error.
				if(!(getDownloadAll().equals("FIRST")) && !(getDownloadAll().equals("ALL")) && !(getDownloadAll().equals("SEGMENTED")) && !(getDownloadAll().equals("PARTITION")))
				{
					
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.crlDownload.policy.invalid");

					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.crlDownload.policy.invalid"));

					return;
				}

				//validate crl Filter
				if (ASC_FormValidations.validateLength(getCrlFilterQry(), ASC_ManageTMForm.DB_LENGTH)) {
					
					// Filter, LDAP user id and password are only length-checked here.
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.crlFilter.length");

					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.crlFilter.length"));

					return;
				}

				//validate ldap user Id
				 if (ASC_FormValidations.validateLength(getLdapUserId(), ASC_ManageTMForm.FIELD_DB_LENGTH))	 {
					
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.ldapuserid.length");

					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.ldapuserid.length"));

					return;
				}

				//validate user password length
				if (ASC_FormValidations.validateLength(getLdapPassword(), ASC_ManageTMForm.FIELD_DB_LENGTH))	 {
					
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.ldapuserpass.length");

					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.ldapuserpass.length"));

					return;
				}
				// The start-polling choice must be CONFIGUREABLETIME or UPDATETIME, ignoring case;
				// null throws into the generic error. The next steps check, in order: polling
				// period is an integer (only with CONFIGUREABLETIME), fresh publishing period is
				// an integer (only with the freshness policy), failure period is present,
				// timeout is not 0, failure period is an integer.
				if(!getRdNextUpdate().equalsIgnoreCase(ASC_ManageTMForm.CONFIGUREABLETIME) && !getRdNextUpdate().equalsIgnoreCase(ASC_ManageTMForm.UPDATETIME))	 {
					
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.startpolling.invalid");

					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.startpolling.invalid"));

					return;
				}
				else if(getRdNextUpdate().equalsIgnoreCase(ASC_ManageTMForm.CONFIGUREABLETIME) && !ASC_FormValidations.isValidInteger(getPollingPeriod())){
					
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.pollingPeriod.format");

					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.pollingPeriod.format"));

					return;

				}
				else if (isEnableCrlFreshnessPolicy() && !ASC_FormValidations.isValidInteger(getFreshCrlPublishingPeriod())) {
					
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.freshCrlPublishingPeriod.format");

					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.freshCrlPublishingPeriod.format"));

					return;
				}
				else if (ASC_Util.isNullOrEmpty(getPollingPeriodAfterFailure())) {
				
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.pollingPeriodAfterFailure.required");

					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.pollingPeriodAfterFailure.required"));

					return;

				} else if (getTimeout() == 0) {
					
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.timeout.format");

					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.timeout.format"));

					return;

				} 
				else if (!ASC_FormValidations.isValidInteger(getPollingPeriodAfterFailure())) {
					
					// This branch records the error without returning, so the issuer checks after
					// the chain still run.
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.pollingPeriodAfterFailure.format");

					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.pollingPeriodAfterFailure.format"));

				} else {
					// Reached when the polling fields passed; issueCRL must then be exactly DIRECT
					// or CRL, and publishing needs a file name and address.
					if (!ASC_FormValidations.isValidInteger(getTimeout())) {
						
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.timeout.format");

						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.timeout.format"));

						return;
					}
					//validate CA issuer fields
					if(!getIssueCRL().equals("DIRECT")&&!getIssueCRL().equals(CRL))
					{
						
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.caissuer.invalid");

						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.caissuer.invalid"));

						return;
					}
					else if(isEnableCrlPublishing()){
						// File name within 100 and publishing address within 500 characters.
						if (ASC_Util.isNullOrEmpty(getCrlFileName())){
							
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.crlFileName.required");

							obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.crlFileName.required"));

							return;
						}
						else if (ASC_Util.isNullOrEmpty(getCrlPublishingAddress())){
							
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.crlPublishingAddress.required");

							obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.crlPublishingAddress.required"));

							return;
						}

						if (ASC_FormValidations.validateLength(getCrlFileName(), ASC_ManageTMForm.NAME_DB_LENGTH)) {
							
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.crlFileName.length");

							obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.crlFileName.length"));

							return;
						}
						if (ASC_FormValidations.validateLength(getCrlPublishingAddress(),ASC_ManageTMForm.DB_LENGTH)) {
							
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.FilePath.length");

							obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.FilePath.length"));

							return;
						}
					}
					else{
						// Without publishing, a file path is required; then either the archive
						// checks or the polling checks run, depending on keepOldCRLsInDatabase.
						if (ASC_Util.isNullOrEmpty(getFilePath())){

							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.common.arc.filePath.required");

							obj_commonAction.addActionError(obj_commonAction.getText("adss.console.common.arc.filePath.required"));

							return;
						}

						if (ASC_FormValidations.validateLength(getFilePath(),ASC_ManageTMForm.DB_LENGTH)) {
							
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.FilePath.length");

							obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.FilePath.length"));

							return;
						}
						else if (!ASC_FormValidations.isValidInteger(getTimeout())){
							
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.timeout.format");

							obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.timeout.format"));

							return;
						}
						else if (isKeepOldCRLsInDatabase()){

							// Archive checks run only when keepOldCRLsInDatabase and archiving are
							// both on.
							if(getEnable()){

								// Archive frequency and record life must be integers, and the time
								// must pass validateTwelveHourTime. The defaults "30", "30" and
								// "11:59 pm" come from the field initializers and the reset methods.
								if(!ASC_FormValidations.isValidInteger(getFrequency()))
								{
									
									ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.archiveFrequency.format");

									obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.archiveFrequency.format"));

									return;
								}
								else if (ASC_Util.isNullOrEmpty(getFrequency())) {
									
									ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.shared.tm.frequency.invalid");

									obj_commonAction.addActionError(obj_commonAction.getText("adss.console.shared.tm.frequency.invalid"));

									return;
								} 
								else if (ASC_Util.isNullOrEmpty(getFrequency())) {
									
									ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.shared.tm.frequency.invalid");

									obj_commonAction.addActionError(obj_commonAction.getText("adss.console.shared.tm.frequency.invalid"));

									return;
								} 
								else if (ASC_Util.isNullOrEmpty(getRecordLife())) {
									
									ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.archiverecordlife.format");

									obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.archiverecordlife.format"));

									return;
								}
								else if (!ASC_FormValidations.isValidInteger(getRecordLife())) {
									
									ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.archiverecordlife.format");

									obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.archiverecordlife.format"));

									return;
								}
								else if (ASC_Util.isNullOrEmpty(getTime())) {
									
									ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.common.arc.time.required");

									obj_commonAction.addActionError(obj_commonAction.getText("adss.console.common.arc.time.required"));

									return;
								}
								else if (!ASC_FormValidations.validateTwelveHourTime(getTime())) {
									
									ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.common.time.invalid");

									obj_commonAction.addActionError(obj_commonAction.getText("adss.console.common.time.invalid"));

									return;
								}

							}
						}
						else if(isPollingEnabled()){
							// Polling enabled and keepOldCRLsInDatabase off: next fetch must be a
							// valid display date-time, then the polling fields are checked again.
							if (ASC_Util.isNullOrEmpty(getNextFetch())) {
								
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.common.next.fetch.time.required");

								obj_commonAction.addActionError(obj_commonAction.getText("adss.console.common.next.fetch.time.required"));

								return;
							}
							else if(!ASC_Validation.isValidAdssDisplayDateTimeString(getNextFetch())){
								
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.common.next.fetch.time.invalid");

								obj_commonAction.addActionError(obj_commonAction.getText("adss.console.common.next.fetch.time.invalid"));

								return;
							}
							else if(!getRdNextUpdate().equals(ASC_ManageTMForm.CONFIGUREABLETIME) && !getRdNextUpdate().equals(ASC_ManageTMForm.UPDATETIME))	 {
								
								// Exact case here, so "updatetime", which passed the earlier
								// case-insensitive check, is refused in this branch.
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.common.start.polling.invalid");

								obj_commonAction.addActionError(obj_commonAction.getText("adss.console.common.start.polling.invalid"));

								return;
							}
							else if(getRdNextUpdate().equalsIgnoreCase(ASC_ManageTMForm.CONFIGUREABLETIME) && !ASC_FormValidations.isValidInteger(getPollingPeriod())){
								
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.common.polling.time.required");

								obj_commonAction.addActionError(obj_commonAction.getText("adss.console.common.polling.time.required"));

								return;

							}
							else if (ASC_Util.isNullOrEmpty(getPollingPeriodAfterFailure())) {
								
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.pollingPeriodAfterFailure.required");

								obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.pollingPeriodAfterFailure.required"));

								return;

							} else if (getTimeout() == 0) {
								
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.timeout.format");

								obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.timeout.format"));

								return;

							} 
							else if (!ASC_FormValidations.isValidInteger(getPollingPeriodAfterFailure())) {
								
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.pollingPeriodAfterFailure.format");

								obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.pollingPeriodAfterFailure.format"));

								return;

							} else if (!ASC_FormValidations.isValidInteger(getTimeout())) {
								
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.timeout.format");

								obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.timeout.format"));

								return;
							}
							else if(isEnableCrlFreshnessPolicy() && ASC_Util.isNullOrEmpty(getFreshCrlPublishingPeriod()))
							{
								
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.freshCrlPublishingPeriod.required");

								obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.freshCrlPublishingPeriod.required"));

								return;
							}
						}
						else if (getDownloadAll().equalsIgnoreCase("PARTITION") && ASC_Util.isNullOrEmpty(getCrlFilterQry())){
							
							// PARTITION download needs an LDAP filter, and only in this last
							// branch of the chain.
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.crl.crlldapfilter.required");

							obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.crl.crlldapfilter.required"));

							return;
						}
					}
				}
				// Compared ignoring case: DIRECT with re-key needs a re-key issuer, and CRL needs
				// an indirect issuer; any other value needs neither.
				if(getIssueCRL().equalsIgnoreCase("DIRECT")){
					if(isEnableReKeyCA()){
						if(ASC_Util.isNullOrEmpty(getReKeyCACRLIssuer()) || getReKeyCACRLIssuer().equalsIgnoreCase("NONE")){
							
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.reKeyCACRLIssuer.required");

							obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.reKeyCACRLIssuer.required"));

							return;
						}
						else if(!ASC_Validation.isTrustedAuthorityExists(getReKeyCACRLIssuer())){
							
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.reKeyCACRLIssuer.invalid");

							obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.reKeyCACRLIssuer.invalid"));

							return;
						}
						else if (ASC_FormValidations.validateLength(getReKeyCACRLIssuer(), 200)){
							
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm..reKeyCACRLIssuer.length.validate");

							obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm..reKeyCACRLIssuer.length.validate"));

							return;
						}
					}
				}
				else if(getIssueCRL().equalsIgnoreCase(CRL)){
					// The indirect issuer must be set, not NONE, and an existing trusted
					// authority.
					if (ASC_Util.isNullOrEmpty(getIndirectCRLIssuer())|| getIndirectCRLIssuer().equalsIgnoreCase(NONE)) {
						
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.indirectCRLIssuer.required");

						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.indirectCRLIssuer.required"));

						return;
					} else if (!ASC_Validation.isTrustedAuthorityExists(getIndirectCRLIssuer())) {
						
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.indirectCRLIssuer.valid");

						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.indirectCRLIssuer.valid"));

						return;
					}
				}
				
			}
			
			// General and advanced pages: validatePage1 runs first, then status, id, subject and
			// the advanced-only fields.
			if(getCurrentPage().equalsIgnoreCase(ASC_ManageTMForm.PAGE_GENERAL) || getCurrentPage().equalsIgnoreCase(ASC_ManageTMForm.PAGE_ADVANCED_SETTINGS)){

				// Its purpose warning does not stop validation, so the checks below still run.
				validatePage1(obj_commonAction, session);

				if (ASC_Util.isNullOrEmpty(getStatus())) {
					
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.status.required");

					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.status.required"));

					return;
				}
				else if (ASC_FormValidations.validateLength(getStatus(), 20)) {
					
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.status.length.validate");

					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.status.length.validate"));

					return;
				} 
				else if (!ASC_Validation.isValid(list_taStatus, getStatus())) {
					
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","managevp.status.valid");

					obj_commonAction.addActionError(obj_commonAction.getText("managevp.status.valid"));

					return;
				} 					
				// Same id rules as on insert, now as one else-if chain.
				if (ASC_Util.isNullOrEmpty(getId())) {
					
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.id.required");

					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.id.required"));

					return;
				
				}
				else if (!ASC_Util.isNullOrEmpty(getId()) && ASC_FormValidations.validateLength(getId(), ASC_ManageTMForm.FIELD_DB_LENGTH)) {
					
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.id.length");

					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.id.length"));

					return;
				}
				else if (!ASC_Util.isNullOrEmpty(getId()) && ASC_FormValidations.specialCharCheck(getId())) {
					
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.id.format");

					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.id.format"));

					return;
				
				}

				else if (ASC_FormValidations.validateLength(getSubjectName(), ASC_ManageTMForm.DB_LENGTH)) {
					
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.subjectName.length");

					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.subjectName.length"));
					return;

				}
				else if( getCurrentPage().equalsIgnoreCase(ASC_ManageTMForm.PAGE_ADVANCED_SETTINGS) && ASC_Util.isNullOrEmpty(getDefaultCertQuality())) {
					
					// Default certificate quality is required on the advanced page and must be
					// exactly one of "0" to "6"; " 3" or "7" fails.
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.defaultCertQuality.required");

					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.defaultCertQuality.required"));

					return;
				}
				else if(getCurrentPage().equalsIgnoreCase(ASC_ManageTMForm.PAGE_ADVANCED_SETTINGS) && (!getDefaultCertQuality().equals("0") && !getDefaultCertQuality().equals("1") && !getDefaultCertQuality().equals("2") && !getDefaultCertQuality().equals("3")  && !getDefaultCertQuality().equals("4") && !getDefaultCertQuality().equals("5") && !getDefaultCertQuality().equals("6"))) {
					
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.defaultCertQuality.invalid");

					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.defaultCertQuality.invalid"));

					return;
				}
				else if (!ASC_FormValidations.isValidInteger(getIndependentLevel())&& getIndependentLevel() != 0 )
				{
					
					// Independent level passes for 0 to 7; any other value is refused.
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.independentLevel.required");

					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.independentLevel.required"));

					return;
				}
				else if (getIndependentLevel() != 0 && (getIndependentLevel() != 1) && (getIndependentLevel() != 2 )&& (getIndependentLevel() != 3)&& (getIndependentLevel() != 4 )&& (getIndependentLevel() != 5)&& (getIndependentLevel() != 6) && (getIndependentLevel() != 7)) 
				{
					
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.independentLevel.required");

					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.independentLevel.required"));

					return;
				}
				
				else if (!ASC_Util.isNullOrEmpty(getPolicyId())) {
					// Only non-empty policy entries are checked; an empty array skips this branch.
					for (String policy : getPolicyId()) {
						if (!ASC_Util.isNullOrEmpty(policy)) {

							// Example: "1.2.3 [4]" gives arr[0] "1.2.3" and arr[1] "[4]";
							// substring(1, 2) is "4", inside 0 to 6, so it passes.
							String[] arr = policy.split(" ");
							if (ASC_Util.isNullOrEmpty(arr[0])) {
								
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.certPolicyOID.required");

								obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.certPolicyOID.required"));

								return;

							} 
							else if (!ASC_FormValidations.isValidOID(arr[0])) {
								
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.certPolicyOID.valid");

								obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.certPolicyOID.valid"));

								return;
							}
							else if (ASC_FormValidations.validateLength(arr[0], 50)) {
								
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.certPolicyOID.length.validate");

								obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.certPolicyOID.length.validate"));

								return;
							}
							
							else if (arr.length < 2 || ASC_Util.isNullOrEmpty(arr[1])||arr[1].equalsIgnoreCase("[]")) {
								
								// Example: "1.2.3" alone has one part, and "1.2.3  [4]" with two
								// spaces gives an empty arr[1]; both need a rating.
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.qualityRating.required");

								obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.qualityRating.required"));

								return;
							} 
							else if(!ASC_FormValidations.isValidInteger(arr[1].substring(1, arr[1].length()-1)) || ((ASC_FormValidations.isValidInteger(arr[1].substring(1, arr[1].length()-1))) && (Integer.parseInt(arr[1].substring(1, arr[1].length()-1)) < 0 || Integer.parseInt(arr[1].substring(1, arr[1].length()-1)) > 6))) {
								
								// The rating is the text between the first and last characters and
								// must be a whole number from 0 to 6; "[9]" fails.
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.tm.qualityRating.integer.required");

								obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tm.qualityRating.integer.required"));

								return;
							}
						}
					}
				}			
				
			}
			
		} catch (Exception ex) {
			
			// Any exception above, including null pointers from missing fields or session
			// attributes, ends here with one generic message.
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.common.validate.error");

			obj_commonAction.addActionError(obj_commonAction.getText("adss.console.common.validate.error"));

			return;
		}

	}
		
		/**
		 * On the general page during update, warns when no purpose switch is on but does not stop,
		 * then maps the five int switches to their booleans.
		 */
		private void validatePage1(ASC_CommonAction obj_commonAction, HttpSession session) {
		HttpSession obj_session = obj_commonAction.getRequestSession();

		if(getCurrentPage().equalsIgnoreCase(ASC_ManageTMForm.PAGE_GENERAL)){
			if(getMethod().equalsIgnoreCase("update")){
				// Five switches are checked; verifyMLSignerCert has no int twin and is not part of
				// this test.
				if (getEnableCertificateIssuance() == 0 && getEnableOcspResponder() == 0 && getEnableTsa() == 0 && getEnableCrlIssuer() == 0 && getEnableTrustSystemUser() == 0)	{
					
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","managecacertificate.select.purpose");

					obj_commonAction.addActionError(obj_commonAction.getText("managecacertificate.select.purpose"));

				}
						
				if (getEnableCertificateIssuance() == 1) {
					setCertificateIssuance(true);
					obj_session.setAttribute(CERTIFCIATE_ISSUANCE, "TRUE");

				} else {
					setCertificateIssuance(false);
					obj_session.setAttribute(CERTIFCIATE_ISSUANCE, "FALSE");

				}
				if (getEnableOcspResponder() == 1) {
					setOcspResponder(true);
				} else {
					setOcspResponder(false);
				}
				if (getEnableTsa() == 1) {
					setTsa(true);
				} else {
					setTsa(false);
				}
				if (getEnableCrlIssuer() == 1) {
					setCrlIssuer(true);
				} else {
					setCrlIssuer(false);
				}

				if (getEnableTrustSystemUser() == 1) {
					setTrustSystemUser(true);
				} else {
					setTrustSystemUser(false);
				}
			}
		}
	}

	/**
	 * Restores defaults across all pages; the CRL and OCSP option strings are cleared here as
	 * well.
	 */
	public void resetAll() {

		// PageName-General
		setSubjectName(null);
		setId(null);
		setSubjectName(null);
		setPolicyId(null);
		
		// PageName-Advance Settings
		setOcspResponderAddress(null);
		setCrlResources(null);
		// A failure period of "0" passes the CRL page's required and integer checks.
		setPollingPeriodAfterFailure("0");
		setTimeout(2);
		setPollingPeriod("30");
		setNextFetch("");
		setRdRequestID("");
		setLastCRLFetchStatus("");
		setLastFetch("");
		setLastUpdatedAt(null);
		setNextUpdate("");
		setCrlThisUpdate("");
		setCurrentCRLNum("");
		setCurrentCRLStatus("");
		setPollingEnabled(false);
		setChkPolling(0);
		setRdNextUpdate("");
		setIssueCRL("");
		setIndirectCRLIssuer(null);
		setReKeyCACRLIssuer(null);
		
		// PageName--CA Chain
		setValidCert(true);
		setRdRequestID(null);
		setCertificateFile(null);
		setCertificateBytes(null);
		setAuthorityCheck(false);
		// PageName--CA Purpose
		setCertificateIssuance(false);
		setDeleteArchiveRecords("false");
		setOcspResponder(false);
		setTsa(false);
		
		// PageName--Certification validation page
		setTargetAuthorityCheck(false);
		setTargetNonce(false);
		setTargetPriAddr(null);
		setSelectedTsas(null);
		setTargetPriMethod(null);
		// Same defaults as resetCheckBoxes and reset: response timeout 10 and threshold 100.
		setTargetResponseTimeout(10);
		setTargetServiceLocator(false);
		setCheckCertificateIssued(false);
		setUseCurrentCrlForHV(false);
		setRealTimeDatabasePopulated(null);
		setTargetSignOCSPRequest(false);
		setCrlOptions(null);
		setOcspOptions(null);
		setTargetThreshold(100);
		setCheckResRevocation(false);
		//page parameters
		setEnableCertificateIssuance(0);
		setEnableCrlIssuer(0);
		setEnableOcspResponder(0);
		setEnableTsa(0);
		setEnableTargetNonce(0);
		setEnableTargetAuthorityCheck(0);
		setEnableTargetServiceLocator(0);
		setPageName(null);
		setOcspRequestSigningCertificate(null);
		setEnableTrustSystemUser(0);
		setTrustSystemUser(false);
		setVerifyMLSignerCert(false);
		// Archiving Configurations
		setEnable(false);
		setFrequency("30");
		setRecordLife("30");
		setTime("11:59 pm");
		setFilePath("//LogArchives/Crls");
		setSkip("FALSE");
		//OCSP cert from PageName mode 
		setTrustedCertificate(false);
		
		setCheckIssuerRevocation(false);
	
		// CRL Settings
		setCacheCrl(false);
		setEnableCrlPublishing(false);
		setEnableCrlFreshnessPolicy(false);
		setEnableReKeyCA(false);
		setUpdatePendingCRL(false);
		setCrlPublishingAddress(null);
		setFreshCrlPublishingPeriod(null);
		setCrlFileName(null);
		setEnableCrlHistory(false);
		setFileExtensionFilter(null);
		setFileNameFilter(null);
		setErrorFolderPath(null);
		setTempFolderPath(null);
		setInputFolderPath(null);
		setDownloadAll(null);
		setCrlFilterQry(null);
		setLdapUserId(null);
		setLdapPassword(null);
		setUseDeltaCrl(false);
		
		//advanced settings
		setBatchSize(0);
		setIdleSleepTime(0);
		setRevocReqProcessGracePeriod(0);
		setProcessedFolderPath(null);
		setUseRealTimeRevocationDB(false);
		setUseRealTimeFlag(false);
		setRevocReqProcessGracePeriod(0);
		// With currentPage null, validate ends in the generic error once it compares the page.
		setCurrentPage(null);
		setLastPage(null);		
		setStatus(null);
		setLocalCrlCache(false);
		setRealTimeRevocationType(null);
		setCreateTable(null);
		setTableName(null);
		setAutoTableName(null);
	}

	/**
	 * Resets the id, page and check-box style values, leaving text fields and address lists as
	 * they are.
	 */
	private void resetCheckBoxes() {
		// advanced settings
		setId(null);		
		setPollingEnabled(false);
		setChkPolling(0);
		setValidCert(true);
		setAuthorityCheck(false);
		// Cer Purpose Checkboxes
		setCertificateIssuance(false);
		setDeleteArchiveRecords("false");
		setOcspResponder(false);
		setTsa(false);
		
		// PageName--Certification validation page

		setTargetAuthorityCheck(false);
		setTargetNonce(false);
		setTargetResponseTimeout(10);
		setTargetServiceLocator(false);
		setCheckCertificateIssued(false);
		setUseCurrentCrlForHV(false);
		setTargetSignOCSPRequest(false);
		setTargetThreshold(100);
		setCheckResRevocation(false);

		// CRL Settings
		// all labels set to false
		setEnableCertificateIssuance(0);
		setEnableCrlIssuer(0);
		setEnableOcspResponder(0);
		setEnableTsa(0);
		setEnableTargetNonce(0);
		setEnableTargetAuthorityCheck(0);
		setEnableTargetServiceLocator(0);
		// Trust System User and ML Certificate Status
		setEnableTrustSystemUser(0);
		setTrustSystemUser(false);
		setVerifyMLSignerCert(false);
		// Archiving Configurations
		setEnable(false);
		setSkip("FALSE");
		//OCSP cert from PageName mode 
		setTrustedCertificate(false);
		// CRL Settings
		setCheckIssuerRevocation(false);
		setCacheCrl(false);
		setEnableCrlPublishing(false);
		setEnableReKeyCA(false);
		setEnableCrlFreshnessPolicy(false);
		setUseDeltaCrl(false);
		setUpdatePendingCRL(false);
		setUseRealTimeRevocationDB(false);
		setUseRealTimeFlag(false);
		setEnableCrlHistory(false);
		setCurrentPage(null);
		setLocalCrlCache(false);
	}
	

	public String getSearchSubjectName() {
		return searchSubjectName;
	}

	public void setSearchSubjectName(String searchSubjectName) {
		this.searchSubjectName=searchSubjectName;
	}

	public String getSearchTaFriendlyName() {
		return searchTaFriendlyName;
	}

	public void setSearchTaFriendlyName(String searchTaFriendlyName) {
		this.searchTaFriendlyName = searchTaFriendlyName;
	}

	public String getSearchTaStatus() {
		return searchTaStatus;
	}

	public void setSearchTaStatus(String searchTaStatus) {
		this.searchTaStatus = searchTaStatus;
	}

	public String getSearchTaPurpose() {
		return searchTaPurpose;
	}

	public void setSearchTaPurpose(String searchTaPurpose) {
		this.searchTaPurpose = searchTaPurpose;
	}

	/**
	 * Returns the live list, so callers that add to it change this form's state, and reset clears
	 * it in place.
	 */
	public List<String> getRootTAIds() {
		return m_lsRootTAIds;
	}

	@Override
	public void reset() {
		// The parent reset runs before the form-specific clearing below.
		super.reset();
		setSearchSubjectName(null);
		setSearchTaFriendlyName(null);
		setSearchTaPurpose(null);
		setSearchTaStatus(null);
		// Clears only when the list has entries.
		if (!ASC_Util.isNullorEmpty(getRootTAIds())) {
			getRootTAIds().clear();
		}
		
		// Copies the polling check box into pollingEnabled before any page-specific clearing.
		if (getChkPolling()==1)	{
			setPollingEnabled(true);
		} else {
			setPollingEnabled(false);
		}	
		setPrevStateXml(null);
		// Fetch direction is reset to an empty string rather than null.
		setFetchDirection("");
		
		setTaFriendlyName(null);
		setTaPurpose(null);
		setTaStatus(null);	
		setM_rdCA(null);
		// clear all form values when the list is preloaded or listed
		if((getMethod() != null) && (getMethod().equalsIgnoreCase(PRELOAD) || getMethod().equalsIgnoreCase(LIST)))
		{
			// PageName-General
			setSubjectName(null);
			// Same clearing as resetAll, except that the CRL and OCSP option strings keep their
			// values.
			setId(null);
			setSubjectName(null);
			setPolicyId(null);
			
			// PageName-Advance Settings
			setOcspResponderAddress(null);
			setCrlResources(null);
			setPollingPeriodAfterFailure("0");
			setTimeout(2);
			setPollingPeriod("30");
			setNextFetch("");
			setRdRequestID("");
			setLastCRLFetchStatus("");
			setLastFetch("");
			setLastUpdatedAt(null);
			setNextUpdate("");
			setCrlThisUpdate("");
			setCurrentCRLNum("");
			setCurrentCRLStatus("");
			setPollingEnabled(false);
			setChkPolling(0);
			setRdNextUpdate("");
			setIssueCRL("");
			setIndirectCRLIssuer(null);
			setReKeyCACRLIssuer(null);
			
			// PageName--CA Chain
			setValidCert(true);
			setRdRequestID(null);
			setCertificateFile(null);
			setCertificateBytes(null);
			setAuthorityCheck(false);
			// PageName--CA Purpose
			setCertificateIssuance(false);
			setDeleteArchiveRecords("false");
			setOcspResponder(false);
			setTsa(false);
			
			// PageName--Certification validation page
			setTargetAuthorityCheck(false);
			setTargetNonce(false);
			setTargetPriAddr(null);
			setSelectedTsas(null);
			setTargetPriMethod(null);
			setTargetResponseTimeout(10);
			setTargetServiceLocator(false);
			setCheckCertificateIssued(false);
			setUseCurrentCrlForHV(false);
			setRealTimeDatabasePopulated(null);
			setTargetSignOCSPRequest(false);
			setTargetThreshold(100);
			setCheckResRevocation(false);
			//page parameters
			setEnableCertificateIssuance(0);
			setEnableCrlIssuer(0);
			setEnableOcspResponder(0);
			setEnableTsa(0);
			setEnableTargetNonce(0);
			setEnableTargetAuthorityCheck(0);
			setEnableTargetServiceLocator(0);
			setPageName(null);
			setOcspRequestSigningCertificate(null);
			setEnableTrustSystemUser(0);
			setTrustSystemUser(false);
			setVerifyMLSignerCert(false);
			// Archiving Configurations
			setEnable(false);
			setFrequency("30");
			setRecordLife("30");
			setTime("11:59 pm");
			setFilePath("//LogArchives/Crls");
			setSkip("FALSE");
			//OCSP cert from PageName mode 
			setTrustedCertificate(false);
			
			setCheckIssuerRevocation(false);
		
			// CRL Settings
			setCacheCrl(false);
			setEnableCrlPublishing(false);
			setEnableCrlFreshnessPolicy(false);
			setEnableReKeyCA(false);
			setUpdatePendingCRL(false);
			setCrlPublishingAddress(null);
			setFreshCrlPublishingPeriod(null);
			setCrlFileName(null);
			setEnableCrlHistory(false);
			setFileExtensionFilter(null);
			setFileNameFilter(null);
			setErrorFolderPath(null);
			setTempFolderPath(null);
			setInputFolderPath(null);
			setDownloadAll(null);
			setCrlFilterQry(null);
			setLdapUserId(null);
			setLdapPassword(null);
			setUseDeltaCrl(false);
			
			//advanced settings
			setBatchSize(0);
			setIdleSleepTime(0);
			setRevocReqProcessGracePeriod(0);
			setProcessedFolderPath(null);
			setUseRealTimeRevocationDB(false);
			setUseRealTimeFlag(false);
			setRevocReqProcessGracePeriod(0);
			setCurrentPage(null);
			setLastPage(null);		
			setStatus(null);
			setLocalCrlCache(false);
			setRealTimeRevocationType(null);
			setCreateTable(null);	
			setTableName(null);
			setAutoTableName(null);
		}
		
		// Sets the boolean options of the current page to false, so any that the request does not
		// set again afterwards stay false.
		if (getCurrentPage() != null){
			if(getCurrentPage().equalsIgnoreCase(ASC_ManageTMForm.PAGE_GENERAL)){
				setOcspResponder(false);
				setCrlIssuer(false);
				setTsa(false);
				setTrustSystemUser(false);
				setTrustedCertificate(false);
				setVerifyMLSignerCert(false);				
			}else if(getCurrentPage().equalsIgnoreCase(ASC_ManageTMForm.PAGE_VALIDATION_POLICY)){
				setCheckCertificateIssued(false);
				setUseRealTimeRevocationDB(false);
				// One of the hash values validate accepts, used as the page default.
				setHashAlgo("2.16.840.1.101.3.4.2.1");
				setUseCurrentCrlForHV(false);
				setCheckResRevocation(false);
				setTargetNonce(false);
				setTargetSignOCSPRequest(false);
				setTargetServiceLocator(false);
				setTargetAuthorityCheck(false);
				setUseRealTimeFlag(false);
				setRealTimeDatabasePopulated(null);
				}
			else if(getCurrentPage().equalsIgnoreCase(ASC_ManageTMForm.PAGE_CONF_CRL_SETTINGS)){
				// Clears the CRL page switches, downloadAll and the re-key issuer; the advanced
				// page only has independentLevel reset to 0.
				setPollingEnabled(false);
				setEnableCrlFreshnessPolicy(false);
				setEnableReKeyCA(false);
				setUpdatePendingCRL(false);
				setUseDeltaCrl(false);
				setCheckIssuerRevocation(false);
				setCacheCrl(false);
				setKeepOldCRLsInDatabase(false);
				setEnableCrlPublishing(false);
				setEnableCrlHistory(false);
				setEnable(false);
				setDeleteArchiveRecords("false");
				setDownloadAll(null);
				setReKeyCACRLIssuer(null);
			}
			else if(getCurrentPage().equalsIgnoreCase(ASC_ManageTMForm.PAGE_ADVANCED_SETTINGS)){setIndependentLevel(0);}
		}		
	}
	
	
	/**
	 * Length-checked against 500 and required only with PARTITION download in one branch.
	 */
	public String getCrlFilterQry() {
		return this.crlFilterQry;
	}

	public void setCrlFilterQry(String filter) {
		this.crlFilterQry = filter;
	}
	
	public String getLdapUserId() {
		return this.ldapUserId;
	}

	public void setLdapUserId(String userId) {
		this.ldapUserId = userId;
	}
	
	public String getLdapPassword() {
		return this.ldapPassword;
	}

	public void setLdapPassword(String password) {
		this.ldapPassword = password;
	}
	
	public String[] getSelectedTsas() {
		return selectedTsas;
	}

	public void setSelectedTsas(String[] tsaList) {
		this.selectedTsas= tsaList;
	}
	
	public String[] getAvailableTsas() {
		return availableTsas;
	}

	public void setAvailableTsas(String[] tsaList) {
		this.availableTsas= tsaList;
	}
	
	public String [] getSelectedTsasNames(){
		return this.selectedTsasNames;
	}
	
	public void setSelectedTsasNames(String [] selectedTsasNames){
		this.selectedTsasNames = selectedTsasNames;
	}
	
	/**
	 * Package-private field; reset clears it when the CRL page is current.
	 */
	public boolean isKeepOldCRLsInDatabase() {
		return keepOldCRLsInDatabase;	
	}
	
	public void setKeepOldCRLsInDatabase(boolean keepCRLs){
		this.keepOldCRLsInDatabase = keepCRLs;	
	}
	
	public boolean isUseCurrentCrlForHV() {
		return useCurrentCrlForHV;
	}

	public void setUseCurrentCrlForHV(boolean useCurrentCrlForHV){
		this.useCurrentCrlForHV = useCurrentCrlForHV;
	}
	
	/**
	 * Available address choices stored as they arrive; validate does not check them.
	 */
	public String [] getTargetPriAddrAvailable(){
		return targetPriAddrAvailable;
	}
	
	public void setTargetPriAddrAvailable(String [] targetPriAddrAvailable){
		this.targetPriAddrAvailable = targetPriAddrAvailable;
	}
	public String [] getTargetSecAddrAvailable(){
		return targetSecAddrAvailable;
	}
	
	public void setTargetSecAddrAvailable(String [] targetSecAddrAvailable){
		this.targetSecAddrAvailable = targetSecAddrAvailable;
	}
	
	public String getCrlOptions(){
		return crlOptions;
	}
	
	public void setCrlOptions(String crlOptions){
		this.crlOptions = crlOptions;
	}
	
	public String getOcspOptions(){
		return ocspOptions;
	}
	
	public void setOcspOptions(String ocspOptions){
		this.ocspOptions = ocspOptions;
	}

	/**
	 * Cleared by resetAll and by the preload or list branch of reset.
	 */
	public String getLastPage() {
		return this.lastPage;
	}

	public void setLastPage(String lPage) {
		this.lastPage = lPage;
	}
	
}
