/*
 * Form bean for the console screen that configures a local CA and browses its CRLs: it holds
 * operation names, length limits and every posted field, and checks them before an action uses
 * them. The constructor sets the module IDs and then calls reset, so every field starts from a
 * known default. For the "insert" and "update" methods, validate runs a fixed series of checks and
 * stops at the first failure, after storing a warning key in the session and adding the resolved
 * text as an action error. Unless a check has already returned, it then screens the friendly name
 * for injection and loads the chosen CA certificate to confirm it is within its validity period.
 * reset clears most fields but keeps the selected CA during CRL import steps.
 */
package com.dalvovia.adss.console.shared.mca.lca;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import iaik.x509.X509Certificate;

import java.io.File;
import java.util.Arrays;

import javax.servlet.http.HttpSession;

/**
 * Inherits from ASC_CommonForm the method name (getMethod), the paging setters, the module fields
 * and validateInjection, all of which are used below.
 */
public class ASC_ManageLocalCaForm extends ASC_CommonForm
{
    /**
     * Used only in the catch block at the end of validate, where any exception from the injection
     * or certificate check is logged.
     */
    private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageLocalCaForm.class);
	
	private static final long serialVersionUID = 486590303952450240L;
	
	// Operations
	public static final String	LIST						= "list";
	/**
	 * Operation names the actions dispatch on. Within this class, validate compares getMethod()
	 * only to the literals "insert" and "update" and to UPDATE_ALERT, and reset compares it to
	 * three import-related literals.
	 */
	public static final String	INIT_INSERT					= "initInsert";
	public static final String	INIT_UPDATE					= "initUpdate";
	public static final String	MOVE_TO_LIST	= "moveToList";
	public static final String	VIEW_CERTIFICATE				= "view_certificate";
	public static final String	VIEW_ISSUED_CERT_LIST			= "viewIssuedCertList";
	public static final String	VIEW_ATTRIBUTE_CERT_LIST		= "viewAttributeCertList";
	public static final String	PRE_IMPORT_CRL					= "preImportCRL";
	/**
	 * validate does not test these uppercase values; its insert/update branch matches the
	 * lowercase literals "insert" and "update".
	 */
	public static final String	INSERT						    = "INSERT";
	public static final String	UPDATE						    = "UPDATE";
	public static final String	DELETE						    = "DELETE";
	public static final String	DELETE_CRL						= "DELETE_CRL";
	/**
	 * The form holds the publish mode as the boolean crlPublishMode, not as one of these strings;
	 * validate asks for a publish period only when that boolean is true.
	 */
	public static final String AUTOMATIC = "AUTOMATIC";
	public static final String MANUAL = "MANUAL";
	/**
	 * Names for certificate kinds. Purpose checks in validate go through ASC_PurposeEnum values,
	 * not these strings.
	 */
	public static final String  CERTIFICATE_CRL_SIGNING			= "CERTIFICATE_CRL_SIGNING";
	public static final String  CSCA_CERTIFICATE				= "CSCA";
	public static final String  DOCUMENT_SIGNER_CERTIFICATE		= "DS";
	public static final String  MASTER_LIST_SIGNER_CERTIFICATE	= "MASTER_LIST_SIGNING";
	public static final String CA_CERT_LIST            = "ca_cert_list";
	public static final String PRE_CERT_CA_LIST            = "pre_cert_ca_list";
	// Messages
	public static final int		LDAP_CONNECTION_SUCCESS		= 24;
	public static final int		LDAP_CONNECTION_FAILURE		= 25;
	public static final int		FILE_PATH_CORRECT			= 26;
	public static final int		FILE_PATH_INCORRECT			= 27;

	//select certificate value
	public static final String		NO_CONSTRAINT					= "NO_CONSTRAINT";
	/**
	 * With NO_CONSTRAINT, these three values are the only ones validate accepts for
	 * certExpiryBeyondCaValidity. Any other value, null included, fails the insert/update check,
	 * and reset sets NO_CONSTRAINT so a fresh form passes it.
	 */
	public static final String		RETURN_ERROR					= "RETURN_ERROR";
	public static final String		USE_CA_VALIDITY					= "USE_CA_VALIDITY";
	public static final String REDIRECT_INIT_UPDATE = "initUpdateRedirect";
	
	/**
	 * The constructor copies these into the inherited m_strModule and m_strSubModule fields.
	 */
	public static final String      MODULE_ID          = "ADSS.Module.MANAGE_CAS";
	public static final String      SUBMODULE_ID       = "ADSS.SubModule.MANAGE_CAS.CONFIGURE_LOCAL_CA";
	//CRL
	public static final String VIEW_CRL = "viewCRL";
	public static final String MOVE_TO_VIEW_CRLS_LIST = "moveToCRLsList";
	public static final String SEARCH_CRL_CONTENTS = "searchCRLContents";
	public static final String MOVE_TO_SEARCH_CRL = "moveToSearchCrlPage";
	public static final String MOVE_TO_VIEW_SEARCH_CRL_CONTENTS = "moveToViewSearchCRLContents";
	public static final String MOVE_TO_VIEW_CRL_CONTENTS = "moveToViewCRLContents";
	public static final String MOVE_TO_VIEW_CRL_CONTENT = "moveToViewCRLContent";
	public static final String EXPORT_CRL = "exportCRL";
	public static final String MOVE_TO_SEARCH_CRL_CONTENTS = "moveToSearchCRLContents";
	public static final String MOVE_TO_SEARCH_CRL_PAGE = "moveToSearchCrlPage";
	public static final String MOVE_TO_CRL_CONTENTS = "movetoCRLContentsFromSearchCRLContents";
	public static final String MOVE_TO_CRL_CONTENT = "movetoCRLContentsFromSearchCRLContent";
	public static final String VIEW_CRL_CONTENTSINFO = "viewCRLContentInfo";
	
	public static final String CERT_SAFE_ACCOUNT_NAME = "CERT_SAFE_ACCOUNT_NAME";
	public static final String CERT_SAFE_URL = "CERT_SAFE_URL";
	public static final String CERT_SAFE_SSL_CERT_ALIAS = "CERT_SAFE_SSL_CERT_ALIAS";
	public static final String ENABLE_CRL_PUBLISHING_FAILURE = "ENABLE_CRL_PUBLISHING_FAILURE";
	public static final String MANAGE_CAS_TARGET_SYSTEM_USERS = "MANAGE_CAS_TARGET_SYSTEM_USERS";
	/**
	 * validate has a separate branch for UPDATE_ALERT that checks only the length of
	 * targetSystemUsersAssign.
	 */
	public static final String PRE_LOAD_ALERT = "preloadAlert";
	public static final String UPDATE_ALERT = "updateAlert";
	/**
	 * Alert settings: the flag and the two user arrays are cleared by reset, and only the assigned
	 * array is checked by validate.
	 */
	private boolean enableCrlPublishingFailureAlerts;
	private String[] targetSystemUsers;
	private String[] targetSystemUsersAssign;
	
	public static final String ALL_CRL_CONTENTS = "crlContents";
	public static final String TOTAL_RECORDS = "m_sessionTotalTableRows";
	public static final String SELECTED_CRL_LIST = "m_sessionViewCRLConents";
	public static final String BACK = "back";
	public static final String MOVE_TO_VIEW_CRL = "moveToViewCRL";
	/**
	 * Static and non-final, so a single value is shared by every instance of this form in the
	 * class loader rather than held per request.
	 */
	public static boolean m_bView_CRL = false;
	public static boolean m_bViewed_CRL = false;
	public static final String OCSP_AIA_LIST_KEY    = "ocspAIA";
	public static final String CA_CERT_AIA_LIST_KEY = "caCertAIA";
	//Fields
	private String	m_rdCRL;
	/**
	 * The CRL filter bounds come in two parallel sets, plain and search-prefixed. This class only
	 * stores and returns them: validate checks none of them and reset clears none of them.
	 */
	private String	crlNumberFrom;
	private String	crlNumberTo;
	private String	nextUpdateFrom;
	private String	nextUpdateTo;
	private String	thisUpdateFrom;
	private String	thisUpdateTo;
	private String	searchCrlNumberFrom;
	private String	searchCrlNumberTo;
	private String  searchNextUpdateFrom;
	private String  searchNextUpdateTo;
	private String  searchThisUpdateFrom;
	private String  searchThisUpdateTo;
	private String	searchIn;
	private String	searchViewCrlQuery;
	private String	searchCRL;
	
	/**
	 * Revocation filter fields follow the same pattern: a plain set here and a search-prefixed set
	 * below, with no validation or reset in this class.
	 */
	private String	revokedAtFrom;
	private String	revokedAtTo;
	private String	invalidityFrom;
	private String	invalidityTo;
	private String	revocReason;
	private String	crlContentSerialNo;
	
	private String  searchRevokedAtFrom;
	private String  searchRevokedAtTo;
	private String  searchInvalidityFrom;
	private String  searchInvalidityTo;
	private String  searchRevocReason;
	private String  searchCrlContentSerialNo;
	
	public String getSearchRevokedAtFrom() {
		return searchRevokedAtFrom;
	}

	public void setSearchRevokedAtFrom(String searchRevokedAtFrom) {
		this.searchRevokedAtFrom = searchRevokedAtFrom;
	}

	public String getSearchRevokedAtTo() {
		return searchRevokedAtTo;
	}

	public void setSearchRevokedAtTo(String searchRevokedAtTo) {
		this.searchRevokedAtTo = searchRevokedAtTo;
	}

	public String getSearchInvalidityFrom() {
		return searchInvalidityFrom;
	}

	public void setSearchInvalidityFrom(String searchInvalidityFrom) {
		this.searchInvalidityFrom = searchInvalidityFrom;
	}

	public String getSearchInvalidityTo() {
		return searchInvalidityTo;
	}

	public void setSearchInvalidityTo(String searchInvalidityTo) {
		this.searchInvalidityTo = searchInvalidityTo;
	}

	public String getSearchRevocReason() {
		return searchRevocReason;
	}

	public void setSearchRevocReason(String searchRevocReason) {
		this.searchRevocReason = searchRevocReason;
	}

	public String getSearchCrlContentSerialNo() {
		return searchCrlContentSerialNo;
	}

	public void setSearchCrlContentSerialNo(String searchCrlContentSerialNo) {
		this.searchCrlContentSerialNo = searchCrlContentSerialNo;
	}
	
	//Common Fields
	private String		status;
	private boolean		defaultCa;
	private String		caFriendlyName;
	private String		description;
	/**
	 * Service-certificate identifier for the CA. validate treats null, empty or "None" (in any
	 * case) as no selection, passes the value to isValidServiceCertificate with the CRL-signing
	 * purpose, and loads it through the DAO to check its dates.
	 */
	private String	caCertificate;
	private String selectedCaCertificate;
	private String		crlPublishingPath;
	/**
	 * Checked as an ADSS display date-time string only when keepExpiredCertOnCrl is true;
	 * otherwise validate ignores it.
	 */
	private String      expiredCertOnCrl;
	private boolean     keepExpiredCertOnCrl;
	private boolean		crlPublishMode;					// AUTOMATIC/MANUAL
	/**
	 * Kept as text. validate requires it on every insert/update and rejects it unless
	 * isValidInteger accepts the string.
	 */
	private String		crlPublishInterval;
	/**
	 * Required and checked as an integer only when crlPublishMode is true.
	 */
	private String		crlPublishPeriod;
	private boolean		crlPublishCertRevocation;			// REVOCATION_ON_CHANGE/ ON_INTERVAL

	/**
	 * Both addresses are optional. When present, validate checks them against a 200 length limit
	 * and then as URLs, and skips both checks when empty.
	 */
	private String		cdpAddress;
	private String		aiaAddress;
	private String		selectedCA;
	/**
	 * Must exactly match one of seven names listed in validate. The match is case-sensitive, so
	 * "sha256" is rejected, and the null value set by reset also fails.
	 */
	private String		hashAlgorithm;
	// LDAP configuration fields
	private String		ldapServerHost;
	/**
	 * Kept as a string. validate requires it and checks it as an integer only when CRL LDAP
	 * publishing or certificate publishing is on.
	 */
	private String		ldapServerPort;
	private String		ldapUserName;
	/**
	 * Required by validate under the same LDAP condition as the host, port and user name.
	 */
	private String		ldapUserPassword;
	private String		ldapDistinguishedName;
	private String		crlPublishLocationLdap;
	private String		caIssuersLdap;
	private boolean		publishCrl;
	// Other configurations
	private String		certExpiryBeyondCaValidity;		// NO_CONSTRAINT /RETURN_ERROR/ / USE_CA_VALIDITY
	private boolean		ldapPublishCrl;					// True/False
	private boolean		publishCertificate;				// True/False

	/**
	 * Turns on the certificate transparency checks in validate, but only when certSafeReport is
	 * false, because those checks sit in an else-if after the cert safe branch.
	 */
	private boolean enableCertTrans;
	
	/**
	 * When true, validate also requires preCertCA, treating "none" in any case as unset.
	 */
	private boolean useOtherCA;
	private String preCertCA;
	
	/**
	 * The single address and key file are used alongside the arrays: validate reads the single
	 * address only when logServerAddresses is empty, to decide which required-field message to
	 * show.
	 */
	private String logServerAddress;
	private File logServerPK;
	/**
	 * 0 means not entered: validate reports it as required, and any other value outside 1 to 99
	 * fails the range check.
	 */
	private int sctThreshold;
	private String[] logServerAddresses;
	private String[] logServerPKs;
	// CRL
	private File crlFile;

	//GlobalSign
	private String certSafeAccountName;
	/**
	 * These three values are required only when certSafeReport is true. The URL is also length and
	 * format checked, and the SSL certificate alias must be a valid client-authentication service
	 * certificate.
	 */
	private String certSafeUrl;
	private String certSafeSslCertificate;
	private boolean certSafeReport;

	public String[] getLogServerPKs() {
		return logServerPKs;
	}

	public void setLogServerPKs(String[] logServerPKs) {
		this.logServerPKs = logServerPKs;
	}

	public String[] getLogServerAddresses() {
		return logServerAddresses;
	}

	public void setLogServerAddresses(String[] logServerAddresses) {
		this.logServerAddresses = logServerAddresses;
	}
	
	public boolean isEnableCertTrans() {
		return enableCertTrans;
	}

	public void setEnableCertTrans(boolean enableCertTrans) {
		this.enableCertTrans = enableCertTrans;
	}

	public String getLogServerAddress() {
		return logServerAddress;
	}

	public void setLogServerAddress(String logServerAddress) {
		this.logServerAddress = logServerAddress;
	}

	public File getLogServerPK() {
		return logServerPK;
	}

	public void setLogServerPK(File logServerPK) {
		this.logServerPK = logServerPK;
	}

	public String getPreCertCA() {
		return preCertCA;
	}

	public void setPreCertCA(String preCertCA) {
		this.preCertCA = preCertCA;
	}

	public int getSctThreshold() {
		return sctThreshold;
	}

	public void setSctThreshold(int sctThreshold) {
		this.sctThreshold = sctThreshold;
	}

	public boolean isUseOtherCA() {
		return useOtherCA;
	}

	public void setUseOtherCA(boolean useOtherCA) {
		this.useOtherCA = useOtherCA;
	}

	public boolean isLdapPublishCrl() {
		return this.ldapPublishCrl;
	}

	public void setLdapPublishCrl(boolean publishCrlOnLdap) {
		this.ldapPublishCrl = publishCrlOnLdap;
	}

	public boolean isPublishCertificate() {
		return this.publishCertificate;
	}

	public void setPublishCertificate(boolean publishIssuedCert) {
		this.publishCertificate = publishIssuedCert;
	}

	public String getCertExpiryBeyondCaValidity() {
		return this.certExpiryBeyondCaValidity;
	}

	public void setCertExpiryBeyondCaValidity(String certExpiryBeyondCaValidity) {
		this.certExpiryBeyondCaValidity = certExpiryBeyondCaValidity;
	}

	// Getters
	public String getStatus() {
		return this.status;
	}

	public boolean isDefaultCa() {
		return this.defaultCa;
	}

	public String getCaFriendlyName() {
		return this.caFriendlyName;
	}

	public String getDescription() {
		return this.description;
	}

	public String getCaCertificate() {
		return this.caCertificate;
	}

	public String getCrlPublishingPath() {
		return this.crlPublishingPath;
	}

	public String getExpiredCertOnCrl() {
		return this.expiredCertOnCrl;
	}

	public boolean isKeepExpiredCertOnCrl(){
		return keepExpiredCertOnCrl;
	}

	public boolean isCrlPublishMode() {
		return this.crlPublishMode;
	}

	public String getCrlPublishInterval() {
		return this.crlPublishInterval;
	}

	public boolean isCrlPublishCertRevocation() {
		return this.crlPublishCertRevocation;
	}

	public String getCdpAddress() {
		return cdpAddress;
	}

	public String getAiaAddress() {
		return aiaAddress;
	}

	public String getSelectedCA() {
		return this.selectedCA;
	}

	public String getHashAlgorithm() {
		return this.hashAlgorithm;
	}

	public String getLdapServerHost() {
		return this.ldapServerHost;
	}

	public String getLdapServerPort() {
		return this.ldapServerPort;
	}

	public String getLdapUserName() {
		return this.ldapUserName;
	}

	public String getLdapUserPassword() {
		return this.ldapUserPassword;
	}

	public String getLdapDistinguishedName() {
		return this.ldapDistinguishedName;
	}

	public String getCrlPublishLocationLdap() {
		return this.crlPublishLocationLdap;
	}

	public String getCaIssuersLdap() {
		return this.caIssuersLdap;
	}

	// Setters
	public void setStatus(String status) {
		this.status = status;
	}

	public void setDefaultCa(boolean defaultCa) {
		this.defaultCa = defaultCa;
	}

	public void setCaFriendlyName(String caFriendlyName) {
		this.caFriendlyName = caFriendlyName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCaCertificate(String caCertificate) {
		this.caCertificate = caCertificate;
	}

	public void setCrlPublishingPath(String crlPublishingPath) {
		this.crlPublishingPath = crlPublishingPath;
	}

	public void setExpiredCertOnCrl(String expiredCertOnCrl) {
		this.expiredCertOnCrl = expiredCertOnCrl;
	}

	public void setKeepExpiredCertOnCrl(boolean keepExpriredCertOnCrl){
		this.keepExpiredCertOnCrl = keepExpriredCertOnCrl;
	}

	public void setCrlPublishMode(boolean crlPublishMode) {
		this.crlPublishMode = crlPublishMode;
	}

	public void setCrlPublishInterval(String crlPublishInterval) {
		this.crlPublishInterval = crlPublishInterval;
	}

	public void setCrlPublishCertRevocation(boolean crlPublishCertRevocation) {
		this.crlPublishCertRevocation = crlPublishCertRevocation;
	}

	public void setCdpAddress(String cdpAddress) {
		this.cdpAddress = cdpAddress;
	}

	public void setAiaAddress(String aiaAddress) {
		this.aiaAddress = aiaAddress;
	}

	public void setSelectedCA(String selectedCA) {
		this.selectedCA = selectedCA;
	}

	public void setHashAlgorithm(String hashAlgorithm) {
		this.hashAlgorithm = hashAlgorithm;
	}

	public void setLdapServerHost(String ldapServerHost) {
		this.ldapServerHost = ldapServerHost;
	}

	public void setLdapServerPort(String ldapServerPort) {
		this.ldapServerPort = ldapServerPort;
	}

	public void setLdapUserName(String ldapUserName) {
		this.ldapUserName = ldapUserName;
	}

	public void setLdapUserPassword(String ldapUserPassword) {
		this.ldapUserPassword = ldapUserPassword;
	}

	public void setLdapDistinguishedName(String ldapDistinguishedName) {
		this.ldapDistinguishedName = ldapDistinguishedName;
	}

	public void setCrlPublishLocationLdap(String crlPublishLocationLdap) {
		this.crlPublishLocationLdap = crlPublishLocationLdap;
	}

	public void setCaIssuersLdap(String caIssuersLdap) {
		this.caIssuersLdap = caIssuersLdap;
	}

	public boolean isPublishCrl() {
		return this.publishCrl;
	}

	public void setPublishCrl(boolean publishCrl) {
		this.publishCrl = publishCrl;
	}

	public String getCrlPublishPeriod() {
		return this.crlPublishPeriod;
	}

	public void setCrlPublishPeriod(String crlPublishPeriod) {
		this.crlPublishPeriod = crlPublishPeriod;
	}
	public String getM_rdCRL()
	{
		return m_rdCRL;
	}

	public void setM_rdCRL(String m_rdCRL)
	{
		this.m_rdCRL = m_rdCRL;
	}

	public void setCrlNumberFrom(String crlNumberFrom)
	{
		this.crlNumberFrom = crlNumberFrom;
	}

	public void setCrlNumberTo(String crlNumberTo)
	{
		this.crlNumberTo = crlNumberTo;
	}

	public void setNextUpdateFrom(String nextUpdateFrom)
	{
		this.nextUpdateFrom = nextUpdateFrom;
	}

	public void setNextUpdateTo(String nextUpdateTo)
	{
		this.nextUpdateTo = nextUpdateTo;
	}

	public void setThisUpdateFrom(String thisUpdateFrom)
	{
		this.thisUpdateFrom = thisUpdateFrom;
	}

	public void setThisUpdateTo(String thisUpdateTo)
	{
		this.thisUpdateTo = thisUpdateTo;
	}

	public void setSearchIn(String searchIn)
	{
		this.searchIn = searchIn;
	}

	public void setSearchViewCrlQuery(String searchViewCrlQuery)
	{
		this.searchViewCrlQuery = searchViewCrlQuery;
	}

	public void setSearchCRL(String searchCRL)
	{
		this.searchCRL = searchCRL;
	}

	public String getCrlNumberFrom()
	{
		return crlNumberFrom;
	}

	public String getCrlNumberTo()
	{
		return crlNumberTo;
	}

	public String getNextUpdateFrom()
	{
		return nextUpdateFrom;
	}

	public String getNextUpdateTo()
	{
		return nextUpdateTo;
	}

	public String getThisUpdateFrom()
	{
		return thisUpdateFrom;
	}

	public String getThisUpdateTo()
	{
		return thisUpdateTo;
	}

	public String getSearchIn()
	{
		return searchIn;
	}

	public String getSearchCrlNumberFrom()
	{
		return searchCrlNumberFrom;
	}

	public void setSearchCrlNumberFrom(String searchCrlNumberFrom)
	{
		this.searchCrlNumberFrom = searchCrlNumberFrom;
	}

	public String getSearchCrlNumberTo()
	{
		return searchCrlNumberTo;
	}

	public void setSearchCrlNumberTo(String searchCrlNumberTo)
	{
		this.searchCrlNumberTo = searchCrlNumberTo;
	}

	public String getSearchNextUpdateFrom()
	{
		return searchNextUpdateFrom;
	}

	public void setSearchNextUpdateFrom(String searchNextUpdateFrom)
	{
		this.searchNextUpdateFrom = searchNextUpdateFrom;
	}

	public String getSearchNextUpdateTo()
	{
		return searchNextUpdateTo;
	}

	public void setSearchNextUpdateTo(String searchNextUpdateTo)
	{
		this.searchNextUpdateTo = searchNextUpdateTo;
	}

	public String getSearchThisUpdateFrom()
	{
		return searchThisUpdateFrom;
	}

	public void setSearchThisUpdateFrom(String searchThisUpdateFrom)
	{
		this.searchThisUpdateFrom = searchThisUpdateFrom;
	}

	public String getSearchThisUpdateTo()
	{
		return searchThisUpdateTo;
	}

	public void setSearchThisUpdateTo(String searchThisUpdateTo)
	{
		this.searchThisUpdateTo = searchThisUpdateTo;
	}

	public String getSearchViewCrlQuery()
	{
		return searchViewCrlQuery;
	}

	public String getSearchCRL()
	{
		return searchCRL;
	}

	public void setRevokedAtFrom(String revokedAtFrom)
	{
		this.revokedAtFrom = revokedAtFrom;
	}

	public void setRevokedAtTo(String revokedAtTo)
	{
		this.revokedAtTo = revokedAtTo;
	}

	public void setInvalidityFrom(String invalidityFrom)
	{
		this.invalidityFrom = invalidityFrom;
	}

	public void setInvalidityTo(String invalidityTo)
	{
		this.invalidityTo = invalidityTo;
	}

	public void setRevocReason(String revocReason)
	{
		this.revocReason = revocReason;
	}

	public void setCrlContentSerialNo(String crlContentSerialNo)
	{
		this.crlContentSerialNo = crlContentSerialNo;
	}
	
	public String getRevokedAtFrom()
	{
		return revokedAtFrom;
	}

	public String getRevokedAtTo()
	{
		return revokedAtTo;
	}

	public String getInvalidityFrom()
	{
		return invalidityFrom;
	}

	public String getInvalidityTo()
	{
		return invalidityTo;
	}

	public String getRevocReason()
	{
		return revocReason;
	}

	public String getCrlContentSerialNo()
	{
		return crlContentSerialNo;
	}

	public String[] getTargetSystemUsersAssign() {
		return targetSystemUsersAssign;
	}

	public void setTargetSystemUsersAssign(String[] targetSystemUsersAssign) {
		this.targetSystemUsersAssign = targetSystemUsersAssign;
	}

	public String[] getTargetSystemUsers() {
		return targetSystemUsers;
	}

	public void setTargetSystemUsers(String[] targetSystemUsers) {
		this.targetSystemUsers = targetSystemUsers;
	}

	public boolean isEnableCrlPublishingFailureAlerts() {
		return enableCrlPublishingFailureAlerts;
	}

	public void setEnableCrlPublishingFailureAlerts(boolean enableCrlPublishingFailureAlerts) {
		this.enableCrlPublishingFailureAlerts = enableCrlPublishingFailureAlerts;
	}

	public File getCrlFile() {
		return crlFile;
	}

	public void setCrlFile(File crlFile) {
		this.crlFile = crlFile;
	}
	
	public String getCertSafeAccountName() {
		return certSafeAccountName;
	}

	public void setCertSafeAccountName(String certSafeAccountName) {
		this.certSafeAccountName = certSafeAccountName;
	}

	public String getCertSafeUrl() {
		return certSafeUrl;
	}

	public void setCertSafeUrl(String certSafeUrl) {
		this.certSafeUrl = certSafeUrl;
	}

	public String getCertSafeSslCertificate() {
		return certSafeSslCertificate;
	}

	public void setCertSafeSslCertificate(String certSafeSslCertificate) {
		this.certSafeSslCertificate = certSafeSslCertificate;
	}

	public boolean isCertSafeReport() {
		return certSafeReport;
	}

	public void setCertSafeReport(boolean certSafeReport) {
		this.certSafeReport = certSafeReport;
	}
	
	// Add constraints for length
	public static final Integer	STATUS_DB_LENGTH					    	= 20;
	/**
	 * Length limits. validate passes most of them to ASC_FormValidations.validateLength along with
	 * the field they guard, and treats a true result as the value being over the limit.
	 */
	public static final Integer	FRIENDLY_NAME_DB_LENGTH    			 		= 50;
	public static final Integer	DESCRIPTION_DB_LENGTH					 	= 500;
	public static final Integer	CDP_ADDRESS_DB_LENGTH					 	= 200;
	public static final Integer	CA_CERTIFICATE_DB_LENGTH			     	= 50;
	public static final Integer CDP_ADDRESS_LDAP_DB_LENGTH		  	= 200;
	public static final Integer AIA_ADDRESS_OCSP_DB_LENGTH	    = 200;
	public static final Integer AIA_ADDRESS_CAISSUER_DB_LENGTH	= 200;
	
	public static final Integer	OTHER_NAME_DB_LENGTH				    		= 200;	
	public static final Integer	OTHER_NAME_VALUE				    		= 200;
	
	/**
	 * Limits for the certificate safe account name and URL, both checked only when certSafeReport
	 * is true.
	 */
	public static final Integer CERT_SAFE_ACC_NAME = 500;
	public static final Integer CERTIFICATE_SAFE_URL = 500;
	
	public static final Integer CERT_SAFE_SSL_CERT_ALIAS_DB_LENGTH = 500;
	public static final Integer	HASH_ALGO_DB_LENGTH					 		= 20;
	public static final Integer CRL_PUBLISH_LOCATIONLOCAL_DB_LENGTH = 200;
	public static final Integer LDAP_SERVER_HOST_DB_LENGTH  = 200;
	public static final Integer LDAP_SERVER_PORT_DB_LENGTH  = 200;
	public static final Integer LDAP_SERVER_UN_DB_LENGTH    = 200;	
	public static final Integer TARGET_SYSTEM_USER_DB_LENGTH			     	= 500;
	
	/**
	 * The module IDs are set before reset runs. At this point getMethod() may not have a value
	 * yet, and reset handles a null method without touching selectedCA.
	 */
	public ASC_ManageLocalCaForm() {
		super();
		this.m_strModule = MODULE_ID;
		this.m_strSubModule = SUBMODULE_ID;
		this.reset();
	}

	/**
	 * Reports only the first problem it finds, and only as messages: it returns nothing and throws
	 * nothing. Every failing check stores a warning key in the session through setActionMessage,
	 * adds the resolved text through addActionError, and returns, so the checks after it are
	 * skipped. The order therefore sets which message a user sees when several fields are wrong.
	 * The method-independent injection and certificate-date step at the end runs only when no
	 * earlier check has returned.
	 */
	public void validate(ASC_CommonAction obj_commonAction, HttpSession session) 
	{
		// Allow-lists for List.contains, which matches with equals. A value must therefore match
		// exactly, including case, and null is never contained.
		String[] rdo_array = { NO_CONSTRAINT,USE_CA_VALIDITY,RETURN_ERROR};
		String[] hash_algo ={ "SHA1","SHA224","SHA256","SHA384","SHA512","RipeMD128","RipeMD160"};
		// The full field checks apply only to the lowercase method names "insert" and "update";
		// UPDATE_ALERT gets its own check, and any other method goes straight to the final try
		// block.
		if (getMethod().equals("insert") || getMethod().equals("update")) 
		{
			// Status is checked twice: presence and length here, and membership through
			// isValidProfileStatus near the end of the CRL block.
			if (ASC_Util.isNullOrEmpty(this.getStatus())) {
				ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.localca.status.required");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.status.required"));
				return;
			}
			// validations check 
			if(!ASC_Util.isNullOrEmpty(this.getStatus())&&ASC_FormValidations.validateLength(this.getStatus(), STATUS_DB_LENGTH)) {
				ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.localca.status");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.status"));
				return;
			}
			// The friendly name is required and limited to 50 characters, and it is the only value
			// passed to validateInjection in the final step.
			if (ASC_Util.isNullOrEmpty(this.getCaFriendlyName())) {
				ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.localca.friendlyname");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.friendlyname"));
				return;
			}
			//db constraints
			if(ASC_FormValidations.validateLength(this.getCaFriendlyName(), FRIENDLY_NAME_DB_LENGTH)){
				ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.localca.friendlyname.length");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.friendlyname.length"));
				return;

			}
			// Description is optional, but its length is still passed to validateLength even when
			// it is null or empty.
			if(ASC_FormValidations.validateLength(this.getDescription(), DESCRIPTION_DB_LENGTH)){
				ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.localca.description.length");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.description.length"));
				return;

			}
			// "None" in any case counts the same as an empty selection, so a form left on its
			// default choice fails here.
			if(ASC_Util.isNullOrEmpty(this.getCaCertificate()) || this.getCaCertificate().equalsIgnoreCase("None")){
				ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.localca.certificate");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.certificate"));
				return;

			}
			if(!(ASC_Util.isNullOrEmpty(this.getCaCertificate()))&&(ASC_FormValidations.validateLength(this.getCaCertificate(), CA_CERTIFICATE_DB_LENGTH))){
				ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.localca.certificate.length");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.certificate.length"));
				return;

			}

			// Length is checked before URL format, so an over-long CDP address gets the length
			// message even if it is also malformed.
			if(!ASC_Util.isNullOrEmpty(this.getCdpAddress())
					&& ASC_FormValidations.validateLength(this.getCdpAddress(), CDP_ADDRESS_DB_LENGTH))
			{
				ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.local.aa.cdpAddress.length");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.local.aa.cdpAddress.length"));
				return;
			}
			if((!ASC_Util.isNullOrEmpty(this.getCdpAddress())&&(!ASC_FormValidations.validateUrl(this.getCdpAddress())))){
				ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.local.aa.cdpAddress.valid");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.local.aa.cdpAddress.valid"));
				return;			
			}
			
			// The AIA address is limited by the OCSP-named length constant and then checked as a
			// URL.
			if(!ASC_Util.isNullOrEmpty(this.getAiaAddress()) && ASC_FormValidations.validateLength(this.getAiaAddress(), AIA_ADDRESS_OCSP_DB_LENGTH)){
				ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.local.aa.aiaAddress.ocsp.length");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.local.aa.aiaAddress.ocsp.length"));
				return;
			}			
			if(!ASC_Util.isNullOrEmpty(this.getAiaAddress())&&(!ASC_FormValidations.validateUrl(this.getAiaAddress()))){
				ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.local.aa.aiaAddress.valid");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.local.aa.aiaAddress.valid"));
				return;			
			}	
			
			// The LDAP CRL location gets a length check only, with no URL format check, unlike the
			// CA issuers LDAP value that follows.
			if(!ASC_Util.isNullOrEmpty(this.getCrlPublishLocationLdap()) && ASC_FormValidations.validateLength(this.getCrlPublishLocationLdap(), CDP_ADDRESS_LDAP_DB_LENGTH))
			{
				ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.local.aa.cdpAddress.ldap.length");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.local.aa.cdpAddress.ldap.length"));
				return;
			}			
			if(!ASC_Util.isNullOrEmpty(this.getCaIssuersLdap())
					&& ASC_FormValidations.validateLength(this.getCaIssuersLdap(), AIA_ADDRESS_CAISSUER_DB_LENGTH)
							) 
			{
				ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.local.aa.aiaAddress.caissuer.length");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.local.aa.aiaAddress.caissuer.length"));
				return;
			}
			if(!ASC_Util.isNullOrEmpty(this.getCaIssuersLdap())&&(!ASC_FormValidations.validateUrl(this.getCaIssuersLdap()))){
				ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.local.aa.caIssuersLdap.valid");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.local.aa.caIssuersLdap.valid"));
				return;			
			}
			
			//Certificate Safe
			if(isCertSafeReport())
			{
				// Certificate safe checks. Because the transparency branch is an else-if, setting
				// certSafeReport means enableCertTrans is not checked at all for this request.
				if (ASC_Util.isNullOrEmpty(this.getCertSafeAccountName())) 
				{
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.localca.globalSign.certSafeAccountName.required");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.globalSign.certSafeAccountName.required"));
					return;
				}
				else if(!ASC_Util.isNullOrEmpty(this.getCertSafeAccountName())&& ASC_FormValidations.validateLength(this.getCertSafeAccountName(), CERT_SAFE_ACC_NAME)) {
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.localca.globalSign.certSafeAccountName.length");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.globalSign.certSafeAccountName.length"));
					return;
				}
				// The URL goes through three steps in order: required, at most 500 characters,
				// then validateUrl.
				if (ASC_Util.isNullOrEmpty(this.getCertSafeUrl())) 
				{
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.localca.globalSign.certSafeUrl.required");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.globalSign.certSafeUrl.required"));
					return;
				}
				else if(!ASC_Util.isNullOrEmpty(this.getCertSafeUrl())&& ASC_FormValidations.validateLength(this.getCertSafeUrl(), CERTIFICATE_SAFE_URL)) 
				{
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.localca.globalSign.certSafeUrl.length");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.globalSign.certSafeUrl.length"));
					return;
				}
				else if(!ASC_Util.isNullOrEmpty(this.getCertSafeUrl())&&(!ASC_FormValidations.validateUrl(this.getCertSafeUrl()))){
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.localca.globalSign.certSafeUrl.format");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.globalSign.certSafeUrl.format"));
					return;			
				}
				// The alias goes through the required and length checks, then must pass
				// isValidServiceCertificate for the SSL client-authentication purpose; that lookup
				// is reached only when the first two pass.
				if (ASC_Util.isNullOrEmpty(this.getCertSafeSslCertificate())) 
				{
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.localca.globalSign.certSafeSslCertificate.required");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.globalSign.certSafeSslCertificate.required"));
					return;
				}
				else if(!ASC_Util.isNullOrEmpty(this.getCertSafeSslCertificate())&& ASC_FormValidations.validateLength(this.getCertSafeSslCertificate(), CERT_SAFE_SSL_CERT_ALIAS_DB_LENGTH)) 
				{
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.localca.globalSign.certSafeSslCertificate.length");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.globalSign.certSafeSslCertificate.length"));
					return;
				}
				else if(!ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION, this.getCertSafeSslCertificate()))
				{
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.common.tls.client.invalid");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.common.tls.client.invalid"));
					return;
				}
			}
			else if (isEnableCertTrans()) 
			{
				// These checks choose a message from both address inputs. With no array entries
				// and no single address, the user sees "address required". With no array entries
				// and a single address but no key file, the user sees "key required". With no
				// array entries in any other case, the user sees "address and key required". With
				// array entries present, each one is checked in the loop below.
				if (ASC_Util.isNullOrEmpty(this.getLogServerAddresses()) && ASC_Util.isNullOrEmpty(this.getLogServerAddress())) {
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.localca.logServerAddress.required");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.logServerAddress.required"));
					return;
				}
				else if (ASC_Util.isNullOrEmpty(this.getLogServerAddresses())&&(!ASC_Util.isNullOrEmpty(this.getLogServerAddress())) && this.getLogServerPK() == null) {
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.localca.logServerPK.required");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.logServerPK.required"));
					return;
				}
				else if (ASC_Util.isNullOrEmpty(this.getLogServerAddresses()) ) {
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.localca.logServerAddressAndKey.required");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.logServerAddressAndKey.required"));
					return;
				}
				else 
				{
					// Each listed address is checked for length and then format, and the first bad
					// entry ends validation.
					for(String logServerAddr : this.getLogServerAddresses() )
					{
						// The 500 limit is a literal here, not one of the class constants.
						if(ASC_FormValidations.validateLength(logServerAddr, 500))
						{
							ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.localca.logServerAddress.length");
							obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.logServerAddress.length"));
							return;
						}
						if (!ASC_Util.isNullOrEmpty(logServerAddr) && 
								(!ASC_FormValidations.validateUrl(
										((!logServerAddr.contains("https://"))&&(!logServerAddr.contains("http://")))?("https://"+logServerAddr):logServerAddr))) 
						{
							ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.localca.logServerAddress.format");
							obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.logServerAddress.format"));
							return;
						}
					}
				}
				// The zero test runs first, so 0 gives the required message. Values such as -5 or
				// 100 fall through to the 1 to 99 range message.
				if (this.getSctThreshold() == 0) {
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.localca.sctThreshold.required");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.sctThreshold.required"));
					return;
				}
				else if(this.getSctThreshold()<1 || this.getSctThreshold()>99) {
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.localca.sctThreshold.numeric");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.sctThreshold.numeric"));
					return;
				}
				if (this.isUseOtherCA()) 
				{
					// Only checked when useOtherCA is set. preCertCA must then be a non-empty
					// value other than "none" in any case.
					if (ASC_Util.isNullOrEmpty(this.getPreCertCA()) || this.getPreCertCA().equalsIgnoreCase("none")) {
						ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.localca.preCertCA.required");
						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.preCertCA.required"));
						return;
					}
				}
				
			}
			{
				// This block has no condition. It runs on every insert/update after the
				// certificate safe or transparency branch, and its braces only group the
				// statements.
				if (ASC_Util.isNullOrEmpty(this.getCrlPublishInterval())) {
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.localca.crlgeneration.interval");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.crlgeneration.interval"));
					return;
				}
				// The string check runs first, so Integer.parseInt on the next check is reached
				// only for text that isValidInteger accepted. The parsed number is then passed to
				// the int overload of the same validator.
				if(!ASC_FormValidations.isValidInteger(this.getCrlPublishInterval())){
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.localca.crlgeneration.interval.numeric.required");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.crlgeneration.interval.numeric.required"));
					return;
				}
				
				if(!ASC_FormValidations.isValidInteger(Integer.parseInt(this.getCrlPublishInterval()))){
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.localca.crlgeneration.interval.numeric.required");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.crlgeneration.interval.numeric.required"));
					return;
				}
				
				// Checked against the three allowed values in rdo_array. The reset default
				// NO_CONSTRAINT passes.
				if(!Arrays.asList(rdo_array).contains(getCertExpiryBeyondCaValidity())){
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.localca.certificate.validity.settings.error");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.certificate.validity.settings.error"));
					return;
				}
				// hashAlgorithm must be one of the seven names in hash_algo, so on insert or
				// update the null left by reset is rejected here.
				if(!Arrays.asList(hash_algo).contains(getHashAlgorithm())){
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.localca.hashalgo.valid.error");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.hashalgo.valid.error"));
					return;
				}

				if (!ASC_Validation.isValidProfileStatus(this.getStatus())) {
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.localca.valid.status.required");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.valid.status.required"));
					return;
				}
				
				// When expired certificates are kept on the CRL, the date format is checked. The
				// CRL-signing purpose check on the CA certificate runs in every case.
				if (this.isKeepExpiredCertOnCrl()) {
					if (!ASC_Validation.isValidAdssDisplayDateTimeString(this.getExpiredCertOnCrl())) {
						ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.localca.valid.expiry.date.required");
						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.valid.expiry.date.required"));
						return;
					}
				}
				// getCaCertificate is non-empty and not "None" at this point, because the earlier
				// required check would have returned otherwise.
				if (!ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.CERTIFICATE_CRL_SIGNING, this.getCaCertificate()))
				{
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.localca.valid.ca.certificate.required");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.valid.ca.certificate.required"));
					return;
				}
				
			}
			// In automatic mode only the publish period is checked, first as present and then as
			// an integer. In manual mode the hash algorithm and local publishing path are
			// length-checked instead.
			if (isCrlPublishMode()) { // Auto generate CRLs
				if (ASC_Util.isNullOrEmpty(this.getCrlPublishPeriod())) { 
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.localca.crlgeneration.publish.period");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.crlgeneration.publish.period"));
					return;
				}
				if(!ASC_FormValidations.isValidInteger(this.getCrlPublishPeriod())){
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.localca.publish.period.numeric.required");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.publish.period.numeric.required"));
					return;
				} 
			} else {				
				//db constraints
				if(ASC_FormValidations.validateLength(this.getHashAlgorithm(), HASH_ALGO_DB_LENGTH)){
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.localca.hash.algorithm.length");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.hash.algorithm.length"));
					return;
				}
				// The local publishing path is only length-checked, and only when crlPublishMode
				// is false.
				if(ASC_FormValidations.validateLength(this.getCrlPublishingPath(),CRL_PUBLISH_LOCATIONLOCAL_DB_LENGTH)) {
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.localca.crlPublishingPath.length");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.crlPublishingPath.length"));
					return;
				}
				
			}
			
			// LDAP connection details are required when either CRL publishing to LDAP or
			// certificate publishing is on. Each value is checked for presence before length, and
			// the port is also checked as an integer.
			if (isLdapPublishCrl() || isPublishCertificate()) {
				if (ASC_Util.isNullOrEmpty(this.getLdapServerHost())) {
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.localca.ldapServerHost.required");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.ldapServerHost.required"));
					return;
				}
				if(ASC_FormValidations.validateLength(this.getLdapServerHost(), LDAP_SERVER_HOST_DB_LENGTH)) {
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.localca.ldapServerHost.length");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.ldapServerHost.length"));
					return;
				}
				if (ASC_Util.isNullOrEmpty(this.getLdapServerPort())) {
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.localca.ldapServerPort.required");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.ldapServerPort.required"));
					return;
				}
				if(ASC_FormValidations.validateLength(this.getLdapServerPort(), LDAP_SERVER_PORT_DB_LENGTH)){
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.localca.ldapServerPort.length");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.ldapServerPort.length"));
					return;
				}
				if(!ASC_FormValidations.isValidInteger(this.getLdapServerPort())){
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.localca.ldapServerPort.valid");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.ldapServerPort.valid"));
					return;
				}
				
				if (ASC_Util.isNullOrEmpty(this.getLdapUserName())) {
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.localca.ldapServerUsername.required");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.ldapServerUsername.required"));
					return;
				}
				if(ASC_FormValidations.validateLength(this.getLdapUserName(), LDAP_SERVER_UN_DB_LENGTH)){
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.localca.ldapServerUsername.length");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.ldapServerUsername.length"));
					return;
				}
				if (ASC_Util.isNullOrEmpty(this.getLdapUserPassword()))  {
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.localca.ldapServerPassword.required");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.ldapServerPassword.required"));
					return;
				}

			}
		}else if(getMethod().equals(UPDATE_ALERT))
		{
			// The length is measured on Arrays.toString of the array, brackets and separators
			// included. For example, {"a","b"} becomes "[a, b]", which is 6 characters, and a null
			// array becomes "null". The result must stay within 500.
			if (ASC_FormValidations.validateLength(Arrays.toString(this.getTargetSystemUsersAssign()), TARGET_SYSTEM_USER_DB_LENGTH)) {
				ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.mca.alerts.length");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.alerts.length"));
				return;
			}
		}
		
		// Runs for every method once no earlier check has returned, including methods other than
		// insert, update and UPDATE_ALERT. The friendly name is screened first, and any exception
		// from this point to the end of the inner block goes to the catch below.
		try
		{
			validateInjection(obj_commonAction, new String[]{getCaFriendlyName()});
			// The DAO opened here is always cleared and closed in the finally block under the same
			// module name, even when loading or parsing the certificate throws.
			ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
			try
			{
			// A null or empty alias skips the lookup, and an alias with no stored service
			// certificate skips the date check. Neither case produces an error.
			if(this.getCaCertificate()!=null && !this.getCaCertificate().equalsIgnoreCase(""))
			{
				ServiceCertificate obj_serviceCertificate = obj_consoleDAO.loadServiceCertificate(getCaCertificate());
				if(obj_serviceCertificate != null)
				{
					X509Certificate obj_x509Certificate = new X509Certificate(
							ASC_Util.decode(obj_serviceCertificate.getCertificate()));
					// The stored value is decoded and parsed as an X.509 certificate.
					// checkValidity throws when the current time is before the certificate's start
					// date or after its end date, and that exception reaches the catch block.
					obj_x509Certificate.checkValidity();
				}
			}
			}
			finally
			{
			// Reached whether or not the check above threw. The session is cleared before it is closed.
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
			}
		}
		catch(Exception e)
		{
			// The test compares exact classes, so only a plain IllegalArgumentException skips the
			// field error. Subclasses such as NumberFormatException, certificate date exceptions
			// and parse errors all put the expired-certificate text on the caCertificate field.
			// Every exception is logged.
			if(IllegalArgumentException.class !=e.getClass())
			{
				obj_commonAction.addFieldError("caCertificate", obj_commonAction.getText("managegs.cert.expired"));
			}
			m_objLogManager.logException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Restores defaults between requests: paging is zeroed, strings become null, flags become
	 * false, and the validity setting becomes NO_CONSTRAINT. The CRL search fields,
	 * logServerAddress, logServerPKs and selectedCaCertificate are not touched here and keep their
	 * values.
	 */
	@Override
	public void reset() {
		// Paging state is inherited from ASC_CommonForm and is reset along with the form fields.
		this.setTotalPages(0);
		this.setCurrentPageNo(0);
		this.setFetchDirection("");
		this.setStatus(null);
		this.setDefaultCa(false);
		this.setCaFriendlyName(null);
		this.setDescription(null);
		this.setCaCertificate(null);
		this.setCrlPublishingPath(null);
		this.setCrlPublishMode(false);
		this.setCrlPublishInterval(null);
		this.setCrlPublishCertRevocation(false);
		this.setCdpAddress(null);
		this.setAiaAddress(null);
		// The selected CA is kept while importing a CRL
		if(getMethod() != null && !getMethod().equals("initImportCRL") && !getMethod().equals("backToViewCRL") && !getMethod().equals("importCRL")) {
			this.setSelectedCA(null);
		}
		this.setHashAlgorithm(null);
		this.setLdapServerHost(null);
		this.setLdapServerPort(null);
		this.setLdapUserName(null);
		this.setLdapUserPassword(null);
		this.setLdapDistinguishedName(null);
		this.setCrlPublishLocationLdap(null);
		this.setCaIssuersLdap(null);
		this.setPublishCrl(false);
		this.setCrlPublishPeriod(null);
		// Setting NO_CONSTRAINT instead of null lets a freshly reset form pass validate's check on
		// the allowed validity settings.
		this.setCertExpiryBeyondCaValidity(NO_CONSTRAINT);
		this.setLdapPublishCrl(false);
		this.setKeepExpiredCertOnCrl(false);
		this.setExpiredCertOnCrl(null);
		this.setPublishCertificate(false);
		this.setEnableCertTrans(false);
		this.setUseOtherCA(false);
		this.setPreCertCA(null);
		this.setLogServerPK(null);
		// 0 is the value validate reports as "threshold required" when certificate transparency is
		// enabled.
		this.setSctThreshold(0);
		// Only the array of log server addresses is cleared. The single logServerAddress and the
		// logServerPKs array keep their values.
		this.setLogServerAddresses(null);
		
		this.setEnableCrlPublishingFailureAlerts(false);
		this.setTargetSystemUsers(null);
		this.setTargetSystemUsersAssign(null);
		
		this.setCrlFile(null);
		
		// The certificate safe flag and its three values are cleared together, so the cert safe
		// checks in validate are off until the flag is posted again.
		this.setCertSafeReport(false);
		this.setCertSafeAccountName(null);
		this.setCertSafeUrl(null);
		this.setCertSafeSslCertificate(null);
	}

    /**
     * Kept apart from caCertificate: validate neither checks it nor uses it to load a certificate,
     * and reset does not clear it.
     */
    public String getSelectedCaCertificate()
    {
        return selectedCaCertificate;
    }

    public void setSelectedCaCertificate(String selectedCaCertificate)
    {
        this.selectedCaCertificate = selectedCaCertificate;
    }
}
