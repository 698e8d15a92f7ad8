/*
 * Holds the values posted from the console's global settings pages and checks them before they are
 * used. Those pages cover system certificates, alert settings (email, SMS and SNMP) and
 * miscellaneous settings (friendly name, page size, session timeout, proxy and revocation checks).
 * The caller stores an action name in the method field and then calls validate, which runs only
 * the branch for that name. Each branch checks fields in a fixed order and stops at the first
 * failure, recording the message key in the session and a localized action error on the action;
 * the certificate expiry and view checks add field errors instead and carry on. The constructor
 * calls reset, so a new form starts with log signing off, proxy scheme BASIC and SMS integration
 * type HTTP.
 */
package com.dalvovia.adss.console.shared.gs;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import iaik.x509.X509Certificate;

import java.util.Arrays;

import javax.servlet.http.HttpSession;

/**
 * Overrides reset from ASC_CommonForm. validate takes the action and the HTTP session as arguments
 * rather than reading them from the base form, and reports every outcome through them.
 */
public class ASC_ManageGlobalSettingsForm extends ASC_CommonForm
{

	/**
	 * Module and sub-module identifiers for the global settings area and for the approval manager;
	 * validate reads none of them.
	 */
	public static final String	MODULE_ID						= "ADSS.Module.GLOBAL_SETTINGS";
	public static final String	SUB_MODULE_ID_SC				= "ADSS.SubModule.GLOBAL_SETTINGS.SYSTEM_CERTIFICATES";
	public static final String	SUB_MODULE_ID_DD				= "ADSS.SubModule.GLOBAL_SETTINGS.DEFAULT_DNAME";
	public static final String	SUB_MODULE_ID_AS				= "ADSS.SubModule.GLOBAL_SETTINGS.ALERT_SETTINGS";
	public static final String	SUB_MODULE_ID_MISC				= "ADSS.SubModule.GLOBAL_SETTINGS.MISC";
	public static final String	ADSS_Module_APPROVAL_MANAGER	= "ADSS.Module.APPROVAL_MANAGER";

	/**
	 * Value a certificate selector carries when nothing is chosen; validate treats it, compared
	 * ignoring case, like an empty certificate name.
	 */
	public static final String	NONE							= "NONE";
	/**
	 * Setting key strings named after the options the form carries; validate reads none of them.
	 */
	public static final String	FROM_EMAIL_ADDRESS				= "FROM_EMAIL_ADDRESS";
	public static final String	SSL_SIGNING_CERT				= "SSL_SIGNING_CERT";
	public static final String	LOG_SIGNING_CERT				= "LOG_SIGNING_CERT";

	public static final String	SMTP_MAIL_SERVER_ADDRESS		= "SMTP_MAIL_SERVER_ADDRESS";
	public static final String	SMTP_MAIL_SERVER_PORT			= "SMTP_MAIL_SERVER_PORT";
	
	public static final String	ENABLE_EMAIL					= "ENABLE_EMAIL";
	
	public static final String	ADSS_FRIENDLY_NAME				= "ADSS_FRIENDLY_NAME";
	public static final String	NO_OF_RECORDS					= "NO_OF_RECORDS";
	public static final String	ENABLE_DUAL_CONTROL				="ENABLE_DUAL_CONTROL";
	/**
	 * Compared ignoring case with signLogArchives, so "true", "TRUE" and "True" all switch on the
	 * log-signing checks in validate.
	 */
	public static final String	TRUE							= "TRUE";
	public static final String	FALSE							= "FALSE";
	/**
	 * Names that match the ASC_PurposeEnum constants validate passes to isValidServiceCertificate,
	 * although validate uses the enum values and not these strings.
	 */
	public static final String	SSL_SERVER_AUTHENTICATION		= "SSL_SERVER_AUTHENTICATION";
	public static final String	LOG_SIGNING						= "LOG_SIGNING";

	/**
	 * Attribute names in camel case, unlike the setting keys above; not read within this class.
	 */
	public static final String	SSL_SIGNING_CERT_LIST			= "sslSigningCertsList";
	public static final String	LOG_SIGNING_CERT_LIST			= "logSigningCertsList";
	public static final String	CERT_INFO						= "certInfo";

	/**
	 * Key strings for the SMS alert settings; validate reads the matching form fields such as
	 * smsGateway and smsServerAddress, not these keys.
	 */
	public static final String	ENABLE_SMS						= "ENABLE_SMS";

	public static final String	SMS_GATEWAY						= "SMS_GATEWAY";
	public static final String	SMS_SERVER_ADDRESS				= "SMS_SERVER_ADDRESS";
	public static final String	SMS_AUTH_USER					= "SMS_AUTH_USER";
	public static final String	SMS_AUTH_PASSWORD				= "SMS_AUTH_PASSWORD";
	public static final String	SMS_AUTH_TYPE					= "SMS_AUTH_TYPE";
	public static final String	SMS_AUTH_ACCESS_TOKEN			= "SMS_AUTH_ACCESS_TOKEN";
	public static final String	SMS_VENDOR_ID					= "SMS_VENDOR_ID";
	public static final String	SMS_ACCOUNT_SID					= "SMS_ACCOUNT_SID";
	public static final String	SMS_SENDER_NUMBER				= "SMS_SENDER_NUMBER";
	/**
	 * Key strings for session, SMTP authentication and email retry settings; the form fields they
	 * parallel are consoleSessionTimeout, smtpAuthUser, smtpAuthUse, smtpSslAuth,
	 * emailSleepInterval and emailFailureRetries.
	 */
	public static final String	CONSOLE_SESSION_TIMEOUT			= "CONSOLE_SESSION_TIMEOUT";
	public static final String	SMTP_AUTH_USER					= "SMTP_AUTH_USER";
	public static final String	SMTP_AUTH_USE					= "SMTP_AUTH_USE";
	public static final String	SMTP_AUTH_SSL					= "SMTP_AUTH_SSL";
	public static final String	EMAIL_SLEEP_INTERVAL			= "EMAIL_SLEEP_INTERVAL";
	public static final String	EMAIL_FAILURE_RETRIES			= "EMAIL_FAILURE_RETRIES";

	/**
	 * Key strings for the proxy settings; validate works on the proxyUse, proxyHost, proxyPort,
	 * proxyUser, proxyPassword, proxyAuthScheme, authDomain, useProxyAuth and proxyAuthType fields
	 * instead.
	 */
	public static final String	PROXY_USE						= "PROXY_USE";
	public static final String	PROXY_HOST						= "PROXY_HOST";
	public static final String	PROXY_PORT						= "PROXY_PORT";
	public static final String	PROXY_USER						= "PROXY_USER";
	public static final String	PROXY_PASSWORD					= "PROXY_PASSWORD";
	public static final String	PROXY_AUTH_SCHEME				= "PROXY_AUTH_SCHEME";//DIGEST, BASIC, NTLM

	public static final String	PROXY_AUTH_DOMAIN				= "PROXY_AUTH_DOMAIN";

	public static final String	PROXY_USE_AUTH					= "PROXY_USE_AUTH";

	public static final String	PROXY_AUTH_TYPE					= "PROXY_AUTH_TYPE";

	/**
	 * Key strings for log signing and for the audit stamps of an update; not read within this
	 * class.
	 */
	public static final String	ENABLE_LOG_SIGNING				= "ENABLE_LOG_SIGNING";
	public static final String	LOG_SIGNING_HASH_ALGORITHM		= "LOG_SIGNING_HASH_ALGORITHM";
	public static final String	UPDATED_AT						= "UPDATED_AT";

	public static final String	UPDATED_BY						= "UPDATED_BY";

	/**
	 * Key strings for the revocation switches, one master switch and four sub-switches, in
	 * parallel with the five revocation flags on the form.
	 */
	public static final String	CHECK_REVOCATION				= "CHECK_REVOCATION";

	public static final String	CHECK_OPERATOR_REVOCATION		= "CHECK_OPERATOR_REVOCATION";

	public static final String	CHECK_CLIENT_REVOCATION			= "CHECK_CLIENT_REVOCATION";
	
	public static final String	CHECK_SSL_SERVER_REVOCATION			= "CHECK_SSL_SERVER_REVOCATION";

	public static final String	CHECK_INFRASTRUCTURE_CERTS_REVOCATION			= "CHECK_INFRASTRUCTURE_CERTS_REVOCATION";

	/**
	 * Key strings for the SNMP alert settings; validate checks the matching fields enableSnmp,
	 * snmpVersion, agentIpAddress, agentPort, variableOid, communityString, snmpTimeOut and
	 * snmpFailureRetries.
	 */
	public static final String	ENABLE_SNMP						= "ENABLE_SNMP";
	public static final String	SNMP_VERSION					= "SNMP_VERSION";
	public static final String	SNMP_AGENT_IP_ADDRESS			= "SNMP_AGENT_IP_ADDRESS";
	public static final String	SNMP_AGENT_PORT					= "SNMP_AGENT_PORT";
	public static final String	SNMP_VARIABLE_OID				= "SNMP_VARIABLE_OID";
	public static final String	SNMP_COMMUNITY_STRING			= "SNMP_COMMUNITY_STRING";

	public static final String	SNMP_FAILURE_RETRIES			= "SNMP_FAILURE_RETRIES";
	public static final String	SNMP_TIME_OUT					= "SNMP_TIME_OUT";

	/**
	 * Action names. validate picks its branch by comparing method, ignoring case, with UPDATE_SC,
	 * VIEW_SSL_CERT, VIEW_LOG_CERT, UPDATE_AS and UPDATE_MISC. Every other name here, such as
	 * LOAD, DELETE or PRE_LOAD_SC, has no branch, so validate records no errors for it.
	 */
	public static final String	TEST_HSM						= "testHSM";
	public static final String	LIST							= "list";
	public static final String	MOVE_TO_PRE_LOAD_MISC			= "moveToPreloadMISC";
	public static final String	PRE_LOAD_SC						= "preloadSC";
	public static final String	VIEW_CERT						= "view_certificate";
	public static final String	VIEW_SSL_CERT					= "viewSSLCert";
	public static final String	VIEW_LOG_CERT					= "viewLogCert";
	public static final String	PRE_LOAD_DD						= "preloadDD";
	public static final String	PRE_LOAD_MISC					= "preloadMISC";
	public static final String	PRE_LOAD_AS						= "preloadAS";
	public static final String	MOVE_TO_PRE_LOAD_AS				= "moveToPreloadAS";
	public static final String	DELETE							= "delete";
	public static final String	UPDATE_SC						= "updateSC";
	public static final String	UPDATE_MISC						= "updateMISC";
	public static final String	UPDATE_AS						= "updateAS";
	public static final String	LOAD							= "load";
	public static final String	GLOBAL_SETTINGS_HOST			= "globalSettingsHost";

	/**
	 * Action name that selects the validate branch; when null or empty, validate returns without
	 * checking anything.
	 */
	private String				method;

	/**
	 * Name of the service certificate chosen for TLS server authentication. validate passes it to
	 * isValidServiceCertificate and to the DAO lookup by name; NONE or empty counts as not chosen.
	 */
	private String				sslServerCert;
	/**
	 * Log-signing switch kept as text rather than a boolean. validate compares it with TRUE and
	 * FALSE ignoring case, and reset sets it to "false".
	 */
	private String				signLogArchives;
	/**
	 * Service certificate name for log signing; validate replaces it with an empty string when
	 * signing is off.
	 */
	private String				logSigningCert;
	/**
	 * Hash algorithm name for log signing. It must equal one of the seven names listed in
	 * validate, case included, and is forced to SHA256 when signing is off.
	 */
	private String				logSigningHashAlgo;

	// For Distinguished Name
	private String				commonName;
	private String				orgUnit;
	private String				organisation;
	private String				locality;
	private String				state;
	private String				country;

	/**
	 * Required under UPDATE_MISC and held to the 500 limit of validateLength.
	 */
	private String				friendlyName;
	/**
	 * Page size kept as text; UPDATE_MISC requires it and checks it with isValidInteger.
	 */
	private String				noOfRecords;

	/**
	 * Gates the email block of UPDATE_AS. When false, none of the email address, port, interval,
	 * retry or SMTP authentication fields is checked.
	 */
	private boolean				enableEmail;
	/**
	 * Only read and written through its accessors; neither reset nor validate touches it.
	 */
	private boolean				enableEmailTemp;
	/**
	 * SMTP host, required when email is on and checked with validateDomain after the length check.
	 */
	private String				emailServerAddress;
	/**
	 * SMTP port kept as text; the literal "0" gets past both integer checks in validate.
	 */
	private String				emailPort;
	private String				emailAddress;

	/**
	 * Console session timeout kept as text; UPDATE_MISC requires it and checks it with
	 * isValidInteger only.
	 */
	private String				consoleSessionTimeout;
	private String				smtpAuthUser;
	/**
	 * When true under SMTP server authentication, smtpAuthUser and smtpAuthPassword become
	 * required.
	 */
	private boolean				smtpAuthUse;
	private String				smtpAuthPassword;
	/**
	 * Email sleep interval and retry count, kept as text and parsed as ints during UPDATE_AS
	 * validation.
	 */
	private String				emailSleepInterval;
	private String				emailFailureRetries;
	/**
	 * Switches the proxy checks of UPDATE_MISC on; with it off, host, port and credentials are not
	 * read.
	 */
	private boolean				proxyUse;
	private String				proxyHost;
	private String				proxyPort;
	/**
	 * Proxy credential switch; when true, user, password and scheme are required, and NTLM also
	 * needs authDomain.
	 */
	private boolean				useProxyAuth;
	private String				proxyUser;
	private String				proxyPassword;

	/**
	 * Must be exactly BASIC, DIGEST or NTLM when proxy credentials are used; reset defaults it to
	 * BASIC.
	 */
	private String				proxyAuthScheme;

	/**
	 * Domain for the NTLM scheme; required only when proxyAuthScheme equals NTLM ignoring case.
	 */
	private String				authDomain;
	/**
	 * Master revocation switch. When true, UPDATE_MISC requires at least one of the operator,
	 * client, TLS and ADSS certificate flags.
	 */
	private boolean				checkRevocation;
	private boolean				checkRevocationClient;
	private boolean				checkRevocationOperator;

	/**
	 * Gates the SMS block of UPDATE_AS.
	 */
	private boolean				enableSMS;
	/**
	 * Clickatell interface style, HTTP or REST ignoring case; reset sets HTTP. It picks between
	 * the HTTP credential checks and the REST token check.
	 */
	private String				integrationType;
	/**
	 * Must be exactly Clickatell, Twilio or Other; the later per-gateway tests compare it ignoring
	 * case.
	 */
	private String				smsGateway;
	/**
	 * SMS endpoint, required as a URL for every gateway, including Other.
	 */
	private String				smsServerAddress;
	private String				smsUserID;
	private String				smsAccountSID;
	private String				smsSenderNumber;
	private String				smsPassword;
	private String				smsAccessToken;
	private String				smsVendorID;
	/**
	 * Settings for the Other gateway. validate checks the HTTP method, content type,
	 * authorization, credentials and the number and content parameter names, but never reads
	 * genericSmsServerAddress; for Other it checks smsServerAddress.
	 */
	private String				genericSmsServerAddress;
	private String				genericSmsHttpMethod;
	private String				genericSmsAuthorization;
	private String				genericSmsUserId;
	private String				genericSmsUserPassword;
	private String				genericSmsPasswordToken;
	private String				genericSmsParamNum;
	private String				genericSmsParamContent;
	private String			genericSmsContentType;
	/**
	 * Key and value arrays for extra headers and parameters of the Other gateway. validate checks
	 * each parameter key and value, does not read the header arrays, and does not compare the
	 * lengths of the key and value arrays.
	 */
	private String[]			genericHeaderKeys;
	private String[]			genericHeaderValues;
	private String[]			genericParamKeys;
	private String[]			genericParamValues;

	/**
	 * Must be exactly PROXY_AUTH or SERVER_AUTH when a proxy is used; empty is rejected by a
	 * separate check.
	 */
	private String				proxyAuthType;
	/**
	 * Read and written only through its accessors; validate does not use it.
	 */
	private String				commonEmail;
	
	/**
	 * Revocation sub-switches for TLS and ADSS certificates; together with the client and operator
	 * flags, at least one must be on when checkRevocation is true.
	 */
	private boolean				checkRevocationForSslCerts;
	private boolean				checkRevocationForAdssCerts;

	/**
	 * Gates the SNMP block of UPDATE_AS, which runs after the email and SMS blocks.
	 */
	private boolean				enableSnmp;
	/**
	 * SNMP version as text, one of "1", "2" or "3".
	 */
	private String				snmpVersion;
	private String				agentIpAddress;
	private String				agentPort;
	private String				variableOid;
	private String				communityString;

	/**
	 * SNMP retry count and timeout kept as text; both are parsed as ints during validation.
	 */
	private String				snmpFailureRetries;
	private String				snmpTimeOut;

	/**
	 * Set to null by reset; validate does not read it.
	 */
	private String				originalCryptoSource;

	/**
	 * Not read by validate and left unchanged by reset.
	 */
	private String				loggedInUser;

	/**
	 * With smtpServerAuth true, validate requires at least one of smtpSslAuth and smtpAuthUse.
	 */
	private boolean				smtpSslAuth;
	private boolean				smtpServerAuth;

	/**
	 * Checked against the three content types in validate by exact string equality, so the charset
	 * suffix of the JSON entry must match too.
	 */
	public String getGenericSmsContentType() {
		return genericSmsContentType;
	}

	public void setGenericSmsContentType(String genericSmsContentType) {
		this.genericSmsContentType = genericSmsContentType;
	}

	/**
	 * Returns the array the form holds, not a copy.
	 */
	public String[] getGenericHeaderKeys() {
		return genericHeaderKeys;
	}

	public void setGenericHeaderKeys(String[] genericHeaderKeys) {
		this.genericHeaderKeys = genericHeaderKeys;
	}

	public String[] getGenericHeaderValues() {
		return genericHeaderValues;
	}

	public void setGenericHeaderValues(String[] genericHeaderValues) {
		this.genericHeaderValues = genericHeaderValues;
	}

	/**
	 * Each entry must be non-empty and at most 50 characters by validateLength, a tighter limit
	 * than the 500 used for the values.
	 */
	public String[] getGenericParamKeys() {
		return genericParamKeys;
	}

	public void setGenericParamKeys(String[] genericParamKeys) {
		this.genericParamKeys = genericParamKeys;
	}

	/**
	 * Each entry must be non-empty and within the 500 limit; there is no pairing check against the
	 * key array.
	 */
	public String[] getGenericParamValues() {
		return genericParamValues;
	}

	public void setGenericParamValues(String[] genericParamValues) {
		this.genericParamValues = genericParamValues;
	}

	/**
	 * Not read by validate.
	 */
	public String getGenericSmsServerAddress() {
		return genericSmsServerAddress;
	}

	public void setGenericSmsServerAddress(String genericSmsServerAddress) {
		this.genericSmsServerAddress = genericSmsServerAddress;
	}

	/**
	 * Must be exactly POST or GET; "post" fails the list check.
	 */
	public String getGenericSmsHttpMethod() {
		return genericSmsHttpMethod;
	}

	public void setGenericSmsHttpMethod(String genericSmsHttpMethod) {
		this.genericSmsHttpMethod = genericSmsHttpMethod;
	}

	/**
	 * NO_AUTH, BASIC or BEARER_TOKEN, exact case for the list check; it decides which credentials
	 * validate requires next.
	 */
	public String getGenericSmsAuthorization() {
		return genericSmsAuthorization;
	}

	public void setGenericSmsAuthorization(String genericSmsAuthorization) {
		this.genericSmsAuthorization = genericSmsAuthorization;
	}

	/**
	 * Required with BASIC authorization and held to the 500 limit.
	 */
	public String getGenericSmsUserId() {
		return genericSmsUserId;
	}

	public void setGenericSmsUserId(String genericSmsUserId) {
		this.genericSmsUserId = genericSmsUserId;
	}

	/**
	 * Required with BASIC authorization; no length check is applied.
	 */
	public String getGenericSmsUserPassword() {
		return genericSmsUserPassword;
	}

	public void setGenericSmsUserPassword(String genericSmsUserPassword) {
		this.genericSmsUserPassword = genericSmsUserPassword;
	}

	/**
	 * Required with BEARER_TOKEN authorization; it shares the password-required message key.
	 */
	public String getGenericSmsPasswordToken() {
		return genericSmsPasswordToken;
	}

	public void setGenericSmsPasswordToken(String genericSmsPasswordToken) {
		this.genericSmsPasswordToken = genericSmsPasswordToken;
	}

	/**
	 * Required for the Other gateway and held to the 500 limit.
	 */
	public String getGenericSmsParamNum() {
		return genericSmsParamNum;
	}

	public void setGenericSmsParamNum(String genericSmsParamNum) {
		this.genericSmsParamNum = genericSmsParamNum;
	}

	/**
	 * Required for the Other gateway and held to the 500 limit.
	 */
	public String getGenericSmsParamContent() {
		return genericSmsParamContent;
	}

	public void setGenericSmsParamContent(String genericSmsParamContent) {
		this.genericSmsParamContent = genericSmsParamContent;
	}

	/**
	 * Starts from reset so the defaults hold even for fields the page never posts;
	 * signLogArchives, for one, is "false" rather than null when validate first compares it.
	 */
	public ASC_ManageGlobalSettingsForm()
	{
		reset();
	}

	/**
	 * Runs the checks for the branch named by method. Within a branch the first failing check
	 * stores its message key as a WARNING_MESSAGE in the session, adds the localized text as an
	 * action error and returns, so later fields go unchecked until that one passes. The expiry and
	 * view checks add field errors instead and keep going. Nothing is returned; callers read the
	 * errors on obj_commonAction. With log signing off, UPDATE_SC also rewrites the hash algorithm
	 * and clears the log-signing certificate on this form.
	 */
	public void validate(ASC_CommonAction obj_commonAction, HttpSession objSession)
	{
		ASC_Validation obj_validate = new ASC_Validation();
		obj_commonAction.getRequestSession();

		obj_validate.isNumericField("");
		// Allowed values for the choice fields. Arrays.asList(...).contains uses equals, so each
		// value must match exactly, case included: "SHA256" passes, "sha256" fails.
		String[] hashAlogoPossibleValues = {"SHA1","SHA224","SHA256","SHA384","SHA512","RipeMD128","RipeMD160"};
		String[] smsGatewayPossibleValues = {"Clickatell","Twilio","Other"};
		String[] httpMethodPossibleValues = {"POST","GET"};
		String[] contentTypePossibleValues = {"application/json;charset=utf-8","application/x-www-form-urlencoded","multipart/form-data"};
		String[] authorisationPossibleValues = {"NO_AUTH","BASIC","BEARER_TOKEN"};
		String[] snmpVersionPossibleValues = {"1","2","3"};

		// A null or empty method skips every check, leaving no errors.
		if (this.getMethod() != null && !this.getMethod().equals(""))
		{
			// System certificate settings. The TLS certificate is always required; the log-signing
			// certificate and hash algorithm are required only when signLogArchives is true.
			if (this.getMethod().equalsIgnoreCase(UPDATE_SC))
			{
				// NONE is compared ignoring case, so "none" is also treated as no certificate
				// chosen.
				if (ASC_Validation.isNullOrEmpty(getSslServerCert()) || getSslServerCert().equalsIgnoreCase(NONE))
				{
					ASC_WebUtil.setActionMessage(objSession,
							"WARNING_MESSAGE",
							"adss.console.gs.sc.sslServerCert.required");
					obj_commonAction.addActionError(obj_commonAction
							.getText("adss.console.gs.sc.sslServerCert.required"));
					return;
				}

				// A true result from validateLength counts as too long for the 500 limit; the same
				// reading holds for every validateLength call below.
				if (ASC_FormValidations.validateLength(getSslServerCert(), 500))
				{
					ASC_WebUtil.setActionMessage(objSession,
							"WARNING_MESSAGE",
							"adss.console.gs.sc.sslServerCert.length.validate");
					obj_commonAction.addActionError(obj_commonAction
							.getText("adss.console.gs.sc.sslServerCert.length.validate"));
					return;
				}
				// Asks whether the named certificate is valid for the TLS server authentication
				// purpose; a false result stops validation before any expiry check.
				if (!ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.SSL_SERVER_AUTHENTICATION,
						this.getSslServerCert()))
				{
					ASC_WebUtil.setActionMessage(objSession,
							"WARNING_MESSAGE",
							"managegs.validtlscercheck.valid");
					obj_commonAction.addActionError(obj_commonAction.getText("managegs.validtlscercheck.valid"));
					return;
				}

				// Only the exact text "true", in any case, turns on the log-signing checks; any
				// other value takes the else branch.
				if (this.getSignLogArchives().equalsIgnoreCase(TRUE))
				{
					if (ASC_Validation.isNullOrEmpty(this.getLogSigningCert())
							|| (this.getLogSigningCert().equalsIgnoreCase(NONE)))
					{
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.sc.logSigningCert.required");
						obj_commonAction.addActionError(obj_commonAction
								.getText("adss.console.gs.sc.logSigningCert.required"));
						return;
					}
					if (ASC_FormValidations.validateLength(getLogSigningCert(), 500))
					{
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.sc.logSigningCert.length.validate");
						obj_commonAction.addActionError(obj_commonAction
								.getText("adss.console.gs.sc.logSigningCert.length.validate"));
						return;
					}
					// Algorithm presence comes after the certificate checks, so a missing
					// certificate is reported first.
					if (ASC_Util.isNullOrEmpty(getLogSigningHashAlgo())){
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.sc.logSigningHashAlgo.required");
						obj_commonAction.addActionError(obj_commonAction
								.getText("adss.console.gs.sc.logSigningHashAlgo.required"));
						return;
					}
					
					if (ASC_FormValidations.validateLength(getLogSigningHashAlgo(), 500))
					{
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.sc.logSigningHashAlgo.length.validate");
						obj_commonAction.addActionError(obj_commonAction
								.getText("adss.console.gs.sc.logSigningHashAlgo.length.validate"));
						return;
					}
					
					// Membership check after the length check; an algorithm such as "MD5" passes
					// the length check and fails here.
					if (!Arrays.asList(hashAlogoPossibleValues).contains(getLogSigningHashAlgo())){
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"managesvc.hashalgo.valid");
						obj_commonAction.addActionError(obj_commonAction
								.getText("managesvc.hashalgo.valid"));
						return;
					}
					

					// Purpose check for the log-signing certificate, done last so the simpler
					// field errors are reported first.
					if (!ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.LOG_SIGNING,
							this.getLogSigningCert()))
					{
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"managegs.logsigncert.valid");
						obj_commonAction.addActionError(obj_commonAction.getText("managegs.logsigncert.valid"));
						return;
					}
				}
				else
				{
					// With signing off, the algorithm becomes SHA256 and the certificate "", so no
					// stale choice is kept and the log-signing expiry check below is skipped.
					this.setLogSigningHashAlgo("SHA256");
					this.setLogSigningCert("");
				}

				// This chain adds field errors only when both certificate names are NONE or blank
				// with signing on; otherwise it goes on to the TLS expiry check.
				if ((this.getSignLogArchives().equalsIgnoreCase(FALSE))
						&& ((this.getSslServerCert().equalsIgnoreCase(NONE)) || (this.getSslServerCert().trim()
								.equalsIgnoreCase(""))))
				{
					// Does nothing for this combination: signing is off and there is no TLS
					// certificate name to load.
					;
				}
				else if ((this.getSslServerCert().equalsIgnoreCase(NONE)) && (this.getSignLogArchives().equalsIgnoreCase(TRUE))
						&& (this.getLogSigningCert().equalsIgnoreCase(NONE)))
				{
					obj_commonAction.addFieldError("sslServerCert",
							obj_commonAction.getText("managegs.sslcert.required"));
					obj_commonAction
							.addFieldError("logSigningCert", obj_commonAction.getText("managegs.logcert.required"));
				}
				else if ((this.getSslServerCert().trim().equalsIgnoreCase(""))
						&& (this.getSignLogArchives().equalsIgnoreCase(TRUE))
						&& (this.getLogSigningCert().trim().equalsIgnoreCase("")))
				{
					obj_commonAction.addFieldError("sslServerCert",
							obj_commonAction.getText("managegs.sslcert.required"));
					obj_commonAction
							.addFieldError("logSigningCert", obj_commonAction.getText("managegs.logcert.required"));
				}
				else
				{
					// Loads the TLS certificate only when its name is non-blank, so the DAO is
					// created only when there is something to check.
					if (getSslServerCert() != null && !getSslServerCert().trim().equalsIgnoreCase(""))
					{
						ASC_ConsoleDAO obj_DAO = null;
						try
						{
							// Each expiry check creates its own DAO under the
							// GLOBAL_SETTINGS_CONSOLE module name, and its finally block closes it
							// under the same name.
							obj_DAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
							// load service cert using nick
							ServiceCertificate obj_serviceCertificate = obj_DAO
									.loadServiceCertificate(getSslServerCert());

							if (obj_serviceCertificate != null)
							{ // check if certificate exists,otherwise for invalid service
								// certificate,it will proceed further thats why object is null here

								// get cert object
								X509Certificate obj_x509Certificate = new X509Certificate(ASC_Util
										.decode(obj_serviceCertificate.getCertificate()));

								// check validity
								obj_x509Certificate.checkValidity();
							}
						}
						catch (Exception ex)
						{
							// Any exception lands here: checkValidity reporting a date outside the
							// validity period, decode or parse failure, or a DAO failure. Each is
							// reported as the expired message on sslServerCert, and validation
							// goes on.
							obj_commonAction.addFieldError("sslServerCert",
									obj_commonAction.getText("managegs.cert.expired"));
						}
						finally
						{
							// Runs on success and failure alike; it clears and then closes the DAO
							// session under the module name used to create the DAO.
							if (obj_DAO != null)
							{
								obj_DAO.clearSession();
								obj_DAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
							}
						}
					}
				}

				// Runs whatever the chain above decided. With signing off the name was set to ""
				// earlier, so this check is skipped then.
				if (getLogSigningCert() != null && !getLogSigningCert().trim().equalsIgnoreCase(""))
				{
					ASC_ConsoleDAO obj_DAO = null;
					try
					{
						// Separate DAO instance from the TLS check, with its own create and close
						// pair.
						obj_DAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
						// load service cert using nick
						ServiceCertificate obj_serviceCertificate = obj_DAO.loadServiceCertificate(getLogSigningCert());

						if (obj_serviceCertificate != null)
						{ // check if certificate exists,otherwise for invalid service certificate,it will
							// proceed further thats why object is null here
							X509Certificate obj_x509Certificate = new X509Certificate(ASC_Util
									.decode(obj_serviceCertificate.getCertificate()));

							// check validity
							obj_x509Certificate.checkValidity();
						}
					}
					catch (Exception ex)
					{
						// Any failure while loading, decoding or checking the log-signing
						// certificate is reported as its expiry message, without stopping
						// validation.
						obj_commonAction.addFieldError("logSigningCert",
								obj_commonAction.getText("managegs.logs.cert.expired"));
					}
					finally
					{
						// Clears and closes this check's DAO session, as for the TLS check.
						if (obj_DAO != null)
						{
							obj_DAO.clearSession();
							obj_DAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
						}
					}
				}

			}

			// Viewing needs a chosen certificate: null or NONE adds a field error. An empty string
			// passes this test.
			if (this.getMethod().equalsIgnoreCase(VIEW_SSL_CERT) && ((this.getSslServerCert() == null)
							|| (this.getSslServerCert().equalsIgnoreCase(NONE))))
			{
				obj_commonAction.addFieldError("sslServerCert",
						obj_commonAction.getText("managegs.sslcert.required"));
			}
			
			// Same rule as for the TLS certificate, applied to the log-signing selection.
			if (this.getMethod().equalsIgnoreCase(VIEW_LOG_CERT) && ((this.getLogSigningCert() == null)
							|| (this.getLogSigningCert().equalsIgnoreCase(NONE))))
			{
				obj_commonAction.addFieldError("logSigningCert",
						obj_commonAction.getText("managegs.logcert.required"));
			}

			// Alert settings. The email, SMS and SNMP blocks each run only when their switch is
			// on, in that order, and the first failure in any block ends validation.
			if (this.getMethod().equalsIgnoreCase(UPDATE_AS))
			{
				// The email block checks address, port, sender address, sleep interval and
				// retries, and then SMTP authentication.
				if (this.getEnableEmail())
				{
					if (ASC_Util.isNullOrEmpty(this.getEmailServerAddress()))
					{
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.as.emailServerAddress.required");
						obj_commonAction.addActionError(obj_commonAction
								.getText("adss.console.gs.as.emailServerAddress.required"));
						return;
					}
					if (ASC_FormValidations.validateLength(getEmailServerAddress(), 500))
					{
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.notificationsetting.emailserveraddress.length.validate");
						obj_commonAction
								.addActionError(obj_commonAction
										.getText("adss.console.gs.notificationsetting.emailserveraddress.length.validate"));
						return;
					}
					// validateDomain runs after the length check, so an over-long host gets the
					// length message first.
					if (!ASC_FormValidations.validateDomain(this.getEmailServerAddress()))
					{
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.as.emailServerAddress.required.valid");
						obj_commonAction.addActionError(obj_commonAction
								.getText("adss.console.gs.as.emailServerAddress.required.valid"));
						return;
					}

					if (ASC_Util.isNullOrEmpty(this.getEmailPort()))
					{
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.as.emailPort.required");
						obj_commonAction.addActionError(obj_commonAction
								.getText("adss.console.gs.as.emailPort.required"));
						return;
					}
					// A value passes if isValidInteger accepts it or it is exactly "0". For
					// example "25" must satisfy isValidInteger, while "0" always gets through.
					if (!ASC_FormValidations.isValidInteger(this.getEmailPort())
							&& !this.getEmailPort().equalsIgnoreCase("0"))
					{
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.notificationsetting.port.length.validate2");
						obj_commonAction.addActionError(obj_commonAction
								.getText("adss.console.gs.notificationsetting.port.length.validate2"));
						return;
					}
					// Second pass: parses the text and applies the int overload of isValidInteger,
					// with the same "0" exemption; "0" still parses and then passes on the
					// exemption.
					if (!ASC_FormValidations.isValidInteger(Integer.parseInt(this.getEmailPort()))
							&& !this.getEmailPort().equalsIgnoreCase("0"))
					{
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.notificationsetting.port.length.validate2");
						obj_commonAction.addActionError(obj_commonAction
								.getText("adss.console.gs.notificationsetting.port.length.validate2"));
						return;
					}
					if (ASC_Util.isNullOrEmpty(this.getEmailAddress()))
					{
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.as.emailAddress.required");
						obj_commonAction.addActionError(obj_commonAction
								.getText("adss.console.gs.as.emailAddress.required"));
						return;
					}
					// Format comes before length here, unlike the server address, where length is
					// checked first.
					if (!ASC_FormValidations.validateEmail(this.getEmailAddress()))
					{
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.as.emailAddress.required.valid");
						obj_commonAction.addActionError(obj_commonAction
								.getText("adss.console.gs.as.emailAddress.required.valid"));
						return;
					}
					if (ASC_FormValidations.validateLength(getEmailAddress(), 500))
					{
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.notificationsetting.emailaddress.length.validate");
						obj_commonAction
								.addActionError(obj_commonAction
										.getText("adss.console.gs.notificationsetting.emailaddress.length.validate"));
						return;
					}
					// The sleep interval is required, then checked as text, then parsed and
					// checked as an int together with the length limit.
					if (ASC_Util.isNullOrEmpty(this.getEmailSleepInterval()))
					{
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.as.emailSleepInterval.required");
						obj_commonAction.addActionError(obj_commonAction
								.getText("adss.console.gs.as.emailSleepInterval.required"));
						return;
					}
					// Unlike port and retries, there is no "0" exemption, so "0" passes only if
					// isValidInteger accepts it.
					if (!ASC_FormValidations.isValidInteger(this.getEmailSleepInterval()))
					{
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.notificationsetting.emailsleepinterval.length.validate2");
						obj_commonAction
								.addActionError(obj_commonAction
										.getText("adss.console.gs.notificationsetting.emailsleepinterval.length.validate2"));
						return;
					}
					// Either a rejected int value or an over-long text fails; both share the same
					// message key.
					if (!ASC_FormValidations.isValidInteger(Integer.parseInt(this.getEmailSleepInterval()))
							|| ASC_FormValidations.validateLength(this.getEmailSleepInterval(), 500))
					{
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.notificationsetting.emailsleepinterval.length.validate2");
						obj_commonAction
								.addActionError(obj_commonAction
										.getText("adss.console.gs.notificationsetting.emailsleepinterval.length.validate2"));
						return;
					}
					// The retry count follows the port pattern: required, then the text and int
					// checks, each letting "0" through.
					if (ASC_Util.isNullOrEmpty(this.getEmailFailureRetries()))
					{
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.as.emailFailureRetries.required");
						obj_commonAction.addActionError(obj_commonAction
								.getText("adss.console.gs.as.emailFailureRetries.required"));
						return;
					}

					if (!ASC_FormValidations.isValidInteger(this.getEmailFailureRetries())
							&& !this.getEmailFailureRetries().equalsIgnoreCase("0"))
					{
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.as.emailFailureRetries.required.length.validate");
						obj_commonAction.addActionError(obj_commonAction
								.getText("adss.console.gs.as.emailFailureRetries.required.length.validate"));
						return;
					}
					if (!ASC_FormValidations.isValidInteger(Integer.parseInt(this.getEmailFailureRetries()))
							&& !this.getEmailFailureRetries().equalsIgnoreCase("0"))
					{
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.as.emailFailureRetries.required.length.validate");
						obj_commonAction.addActionError(obj_commonAction
								.getText("adss.console.gs.as.emailFailureRetries.required.length.validate"));
						return;
					}

					// SMTP server authentication needs at least one method. With smtpServerAuth
					// true and both SSL and credentials off, validation fails; with smtpSslAuth
					// alone it passes without any credential check.
					if(isSmtpServerAuth()) {
						if(!isSmtpSslAuth() && !this.getSmtpAuthUse()) {
							ASC_WebUtil.setActionMessage(objSession,
									"WARNING_MESSAGE",
									"adss.console.gs.as.smtpServerAuth.required");
							obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.as.smtpServerAuth.required"));
							return;
						} else {
							// Credentials are checked only when smtpAuthUse is on, whether or not
							// SSL is also chosen.
							if(this.getSmtpAuthUse()) {
								if(ASC_Util.isNullOrEmpty(this.getSmtpAuthUser())) {
									ASC_WebUtil.setActionMessage(objSession,
											"WARNING_MESSAGE",
											"adss.console.gs.as.smtpAuthUser.required");
									obj_commonAction.addActionError(obj_commonAction
											.getText("adss.console.gs.as.smtpAuthUser.required"));
									return;
								}
								if (ASC_FormValidations.validateLength(getSmtpAuthUser(), 500))
								{
									ASC_WebUtil.setActionMessage(objSession,
											"WARNING_MESSAGE",
											"adss.console.gs.notificationsetting.username.length.validate");
									obj_commonAction
											.addActionError(obj_commonAction
													.getText("adss.console.gs.notificationsetting.username.length.validate"));
									return;
								}
								// The password is only checked for presence, unlike the user name,
								// which also has a length limit.
								if (ASC_Util.isNullOrEmpty(this.getSmtpAuthPassword()))
								{
									ASC_WebUtil.setActionMessage(objSession,
											"WARNING_MESSAGE",
											"adss.console.gs.as.smtpAuthPassword.required");
									obj_commonAction.addActionError(obj_commonAction
											.getText("adss.console.gs.as.smtpAuthPassword.required"));
									return;
								}
							}
						}
					}
				}
				// The SMS block checks the gateway choice and server address, then credentials
				// that depend on the gateway and the integration type.
				if (this.isEnableSMS())
				{	
					
					if(ASC_Util.isNullOrEmpty(this.getSmsGateway()))
					{	
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.as.smsGateway.required");
						obj_commonAction.addActionError(obj_commonAction
								.getText("adss.console.gs.as.smsGateway.required"));
						return;
					}
					// The non-empty test repeats the check above, which has already returned on an
					// empty gateway.
					if(!ASC_Util.isNullOrEmpty(this.getSmsGateway()) && ASC_FormValidations.validateLength(this.getSmsGateway(), 500))
					{
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.as.smsGateway.length.validate");
						obj_commonAction.addActionError(obj_commonAction
								.getText("adss.console.gs.as.smsGateway.length.validate"));
						return;
					}
					// Gateway must be exactly "Clickatell", "Twilio" or "Other"; "twilio" fails
					// here even though later tests ignore case.
					if(!Arrays.asList(smsGatewayPossibleValues).contains(this.getSmsGateway())){
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"managegs.smsgatewaychck.valid");
						obj_commonAction.addActionError(obj_commonAction
								.getText("managegs.smsgatewaychck.valid"));
						return;
					}
					
					// The same smsServerAddress field is required for every gateway; its message
					// key mentions Twilio but applies to all.
					if (ASC_Util.isNullOrEmpty(this.getSmsServerAddress()))
					{
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.as.smsServerAddressTwilio.required");
						obj_commonAction.addActionError(obj_commonAction
								.getText("adss.console.gs.as.smsServerAddressTwilio.required"));
						return;
					}
					// The URL format is checked before the 500 limit.
					if (!ASC_FormValidations.validateUrl(this.getSmsServerAddress()))
					{
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.notificationsetting.smsserveraddress.validate");
						obj_commonAction
								.addActionError(obj_commonAction
										.getText("adss.console.gs.notificationsetting.smsserveraddress.validate"));
						return;
					}
					if (ASC_FormValidations.validateLength(getSmsServerAddress(), 500))
					{
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.notificationsetting.smsserveraddresstwilio.length.validate");
						obj_commonAction
								.addActionError(obj_commonAction
										.getText("adss.console.gs.notificationsetting.smsserveraddresstwilio.length.validate"));
						return;
					}
					// validations on clickatell HTTP and REST APIs
					if (!ASC_Util.isNullOrEmpty(this.getIntegrationType())
							&& !this.getIntegrationType().equalsIgnoreCase("REST")
							&& !this.getIntegrationType().equalsIgnoreCase("HTTP"))
					{
						// An empty integration type passes this test; any other value must be REST
						// or HTTP, ignoring case.
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"managegs.clickatellradio.valid");
						obj_commonAction.addActionError(obj_commonAction
								.getText("managegs.clickatellradio.valid"));
						return;
					}

					// Clickatell over HTTP needs user id, password and vendor id, each within the
					// 500 limit. reset sets the integration type to HTTP, so this is the path
					// taken unless REST was posted.
					if (this.getSmsGateway().equalsIgnoreCase("Clickatell")
							&& ((this.getIntegrationType().equalsIgnoreCase("HTTP"))))
					{

						if (ASC_Util.isNullOrEmpty(this.getSmsUserID()))
						{
							ASC_WebUtil.setActionMessage(objSession,
									"WARNING_MESSAGE",
									"adss.console.gs.as.smsUserID.required");
							obj_commonAction.addActionError(obj_commonAction
									.getText("adss.console.gs.as.smsUserID.required"));
							return;
						}
						if (ASC_FormValidations.validateLength(getSmsUserID(), 500))
						{
							ASC_WebUtil.setActionMessage(objSession,
									"WARNING_MESSAGE",
									"adss.console.gs.notificationsetting.smsuserid.length.validate");
							obj_commonAction.addActionError(obj_commonAction
									.getText("adss.console.gs.notificationsetting.smsuserid.length.validate"));
							return;
						}
						if (ASC_Util.isNullOrEmpty(this.getSmsPassword()))
						{
							ASC_WebUtil.setActionMessage(objSession,
									"WARNING_MESSAGE",
									"adss.console.gs.as.smsPassword.required");
							obj_commonAction.addActionError(obj_commonAction
									.getText("adss.console.gs.as.smsPassword.required"));
							return;
						}
						if (ASC_FormValidations.validateLength(getSmsPassword(), 500))
						{
							ASC_WebUtil.setActionMessage(objSession,
									"WARNING_MESSAGE",
									"adss.console.gs.notificationsetting.smspassword.length.validate");
							obj_commonAction.addActionError(obj_commonAction
									.getText("adss.console.gs.notificationsetting.smspassword.length.validate"));
							return;
						}
						if (ASC_Util.isNullOrEmpty(this.getSmsVendorID()))
						{
							ASC_WebUtil.setActionMessage(objSession,
									"WARNING_MESSAGE",
									"adss.console.gs.as.smsVendorID.required");
							obj_commonAction.addActionError(obj_commonAction
									.getText("adss.console.gs.as.smsVendorID.required"));
							return;
						}
						if (ASC_FormValidations.validateLength(getSmsVendorID(), 500))
						{
							ASC_WebUtil.setActionMessage(objSession,
									"WARNING_MESSAGE",
									"adss.console.gs.notificationsetting.smsvendorID.length.validate");
							obj_commonAction.addActionError(obj_commonAction
									.getText("adss.console.gs.notificationsetting.smsvendorID.length.validate"));
							return;
						}
					}

					// Clickatell over REST and Twilio both need the access token; Clickatell over
					// HTTP skips this block.
					if ((this.getSmsGateway().equalsIgnoreCase("Clickatell")
							&& this.getIntegrationType().equalsIgnoreCase("REST"))
							|| this.getSmsGateway().equalsIgnoreCase("Twilio"))
					{
						if (ASC_Util.isNullOrEmpty(this.getSmsAccessToken()))
						{
							ASC_WebUtil.setActionMessage(objSession,
									"WARNING_MESSAGE",
									"adss.console.gs.as.smsAccessTokenTwilio.required");
							obj_commonAction.addActionError(obj_commonAction
									.getText("adss.console.gs.as.smsAccessTokenTwilio.required"));
							return;
						}
						if (ASC_FormValidations.validateLength(getSmsAccessToken(), 500))
						{
							ASC_WebUtil.setActionMessage(objSession,
									"WARNING_MESSAGE",
									"adss.console.gs.notificationsetting.smsaccesstokentwilio.length.validate");
							obj_commonAction
									.addActionError(obj_commonAction
											.getText("adss.console.gs.notificationsetting.smsaccesstokentwilio.length.validate"));
							return;
						}
					}

					// Twilio also needs the account SID and sender number, each within the 500
					// limit.
					if (this.getSmsGateway().equalsIgnoreCase("Twilio"))
					{
						if (ASC_Util.isNullOrEmpty(this.getSmsAccountSID()))
						{
							ASC_WebUtil.setActionMessage(objSession,
									"WARNING_MESSAGE",
									"adss.console.gs.as.smsAccountSID.required");
							obj_commonAction.addActionError(obj_commonAction
									.getText("adss.console.gs.as.smsAccountSID.required"));
							return;
						}
						if (ASC_FormValidations.validateLength(getSmsAccountSID(), 500))
						{
							ASC_WebUtil.setActionMessage(objSession,
									"WARNING_MESSAGE",
									"adss.console.gs.notificationsetting.smsaccountsid.length.validate");
							obj_commonAction
									.addActionError(obj_commonAction
											.getText("adss.console.gs.notificationsetting.smsaccountsid.length.validate"));
							return;
						}
						if (ASC_Util.isNullOrEmpty(this.getSmsSenderNumber()))
						{
							ASC_WebUtil.setActionMessage(objSession,
									"WARNING_MESSAGE",
									"adss.console.gs.as.smsSenderNumber.required");
							obj_commonAction.addActionError(obj_commonAction
									.getText("adss.console.gs.as.smsSenderNumber.required"));
							return;
						}
						if (ASC_FormValidations.validateLength(getSmsSenderNumber(), 500))
						{
							ASC_WebUtil.setActionMessage(objSession,
									"WARNING_MESSAGE",
									"adss.console.gs.notificationsetting.smssendernumber.length.validate");
							obj_commonAction
									.addActionError(obj_commonAction
											.getText("adss.console.gs.notificationsetting.smssendernumber.length.validate"));
							return;
						}
					}
					// Reached only with "Other", since the list check requires that exact
					// spelling; the test itself ignores case.
					if(this.getSmsGateway().equalsIgnoreCase("other"))
					{
						if (ASC_Util.isNullOrEmpty(this.getGenericSmsHttpMethod()))
						{
							ASC_WebUtil.setActionMessage(objSession,
									"WARNING_MESSAGE",
									"adss.console.gs.notificationsetting.othersms.genericSmsHttpMethod.required");
							obj_commonAction.addActionError(obj_commonAction
									.getText("adss.console.gs.notificationsetting.othersms.genericSmsHttpMethod.required"));
							return;
						}
						// The non-empty test repeats the required check above, which has already
						// returned on an empty method.
						if (!ASC_Util.isNullOrEmpty(this.getGenericSmsHttpMethod())  && ASC_FormValidations.validateLength(getGenericSmsHttpMethod(), 500))
						{
							ASC_WebUtil.setActionMessage(objSession,
									"WARNING_MESSAGE",
									"adss.console.gs.notificationsetting.othersms.genericSmsHttpMethod.length.validate");
							obj_commonAction.addActionError(obj_commonAction
									.getText("adss.console.gs.notificationsetting.othersms.genericSmsHttpMethod.length.validate"));
							return;
						}
						// Only POST or GET, exact case.
						if(!Arrays.asList(httpMethodPossibleValues).contains(this.getGenericSmsHttpMethod()))
						{
							ASC_WebUtil.setActionMessage(objSession,
									"WARNING_MESSAGE",
									"managegs.generichttp.valid");
							obj_commonAction.addActionError(obj_commonAction
									.getText("managegs.generichttp.valid"));
							return;
						}
						if (ASC_Util.isNullOrEmpty(this.getGenericSmsContentType()))
						{
							ASC_WebUtil.setActionMessage(objSession,
									"WARNING_MESSAGE",
									"adss.console.gs.notificationsetting.othersms.genericSmsContentType.required");
							obj_commonAction.addActionError(obj_commonAction
									.getText("adss.console.gs.notificationsetting.othersms.genericSmsContentType.required"));
							return;
						}
						if (!ASC_Util.isNullOrEmpty(this.getGenericSmsContentType())  && ASC_FormValidations.validateLength(getGenericSmsContentType(), 500))
						{
							ASC_WebUtil.setActionMessage(objSession,
									"WARNING_MESSAGE",
									"adss.console.gs.notificationsetting.othersms.genericSmsContentType.length.validate");
							obj_commonAction.addActionError(obj_commonAction
									.getText("adss.console.gs.notificationsetting.othersms.genericSmsContentType.length.validate"));
							return;
						}

						// The content type must equal one of the three listed strings exactly.
						if(!Arrays.asList(contentTypePossibleValues).contains(this.getGenericSmsContentType()))
						{
							ASC_WebUtil.setActionMessage(objSession,
									"WARNING_MESSAGE",
									"managegs.contenttype.valid");
							obj_commonAction.addActionError(obj_commonAction
									.getText("managegs.contenttype.valid"));
							return;
						}
						if (ASC_Util.isNullOrEmpty(this.getGenericSmsAuthorization()))
						{
							ASC_WebUtil.setActionMessage(objSession,
									"WARNING_MESSAGE",
									"adss.console.gs.notificationsetting.othersms.genericSmsAuthorization.required");
							obj_commonAction.addActionError(obj_commonAction
									.getText("adss.console.gs.notificationsetting.othersms.genericSmsAuthorization.required"));
							return;
						}
						if (!ASC_Util.isNullOrEmpty(this.getGenericSmsAuthorization())  && ASC_FormValidations.validateLength(getGenericSmsAuthorization(), 500))
						{
							ASC_WebUtil.setActionMessage(objSession,
									"WARNING_MESSAGE",
									"adss.console.gs.notificationsetting.othersms.genericSmsAuthorization.length.validate");
							obj_commonAction.addActionError(obj_commonAction
									.getText("adss.console.gs.notificationsetting.othersms.genericSmsAuthorization.length.validate"));
							return;
						}
						// The authorization value must be one of the three listed names exactly;
						// BASIC and BEARER_TOKEN then add their own credential checks.
						if(!Arrays.asList(authorisationPossibleValues).contains(this.getGenericSmsAuthorization()))
						{
							ASC_WebUtil.setActionMessage(objSession,
									"WARNING_MESSAGE",
									"managegs.authorisation.valid");
							obj_commonAction.addActionError(obj_commonAction
									.getText("managegs.authorisation.valid"));
							return;
						}
						// BASIC needs the generic user id and password; it reuses the message keys
						// of the Clickatell user and password checks.
						if(this.getGenericSmsAuthorization().equalsIgnoreCase("BASIC"))
						{
							if (ASC_Util.isNullOrEmpty(this.getGenericSmsUserId()))
							{
								ASC_WebUtil.setActionMessage(objSession,
										"WARNING_MESSAGE",
										"adss.console.gs.as.smsUserID.required");
								obj_commonAction.addActionError(obj_commonAction
										.getText("adss.console.gs.as.smsUserID.required"));
								return;
							}
							if (ASC_FormValidations.validateLength(getGenericSmsUserId(), 500))
							{
								ASC_WebUtil.setActionMessage(objSession,
										"WARNING_MESSAGE",
										"adss.console.gs.as.smsUserID.length.validate");
								obj_commonAction.addActionError(obj_commonAction
										.getText("adss.console.gs.as.smsUserID.length.validate"));
								return;
							}
							if (ASC_Util.isNullOrEmpty(this.getGenericSmsUserPassword()))
							{
								ASC_WebUtil.setActionMessage(objSession,
										"WARNING_MESSAGE",
										"adss.console.gs.as.smsPassword.required");
								obj_commonAction.addActionError(obj_commonAction
										.getText("adss.console.gs.as.smsPassword.required"));
								return;
							}
						}
						// BEARER_TOKEN needs only the token; NO_AUTH skips both credential blocks.
						if(this.getGenericSmsAuthorization().equalsIgnoreCase("BEARER_TOKEN")) {
							if (ASC_Util.isNullOrEmpty(this.getGenericSmsPasswordToken()))
							{
								ASC_WebUtil.setActionMessage(objSession,
										"WARNING_MESSAGE",
										"adss.console.gs.as.smsPassword.required");
								obj_commonAction.addActionError(obj_commonAction
										.getText("adss.console.gs.as.smsPassword.required"));
								return;
							}
						}

						// The names of the request parameters carrying the phone number and the
						// message content are both required and held to the 500 limit.
						if (ASC_Util.isNullOrEmpty(this.getGenericSmsParamNum()))
						{
							ASC_WebUtil.setActionMessage(objSession,
									"WARNING_MESSAGE",
									"adss.console.gs.notificationsetting.othersms.paramnumber.mandatory.validate");
							obj_commonAction.addActionError(obj_commonAction
									.getText("adss.console.gs.notificationsetting.othersms.paramnumber.mandatory.validate"));
							return;
						}
						if (ASC_FormValidations.validateLength(getGenericSmsParamNum(), 500))
						{
							ASC_WebUtil.setActionMessage(objSession,
									"WARNING_MESSAGE",
									"adss.console.gs.notificationsetting.othersms.paramnumber.validate");
							obj_commonAction
									.addActionError(obj_commonAction
											.getText("adss.console.gs.notificationsetting.othersms.paramnumber.validate"));
							return;
						}
						if (ASC_Util.isNullOrEmpty(this.getGenericSmsParamContent()))
						{
							ASC_WebUtil.setActionMessage(objSession,
									"WARNING_MESSAGE",
									"adss.console.gs.notificationsetting.othersms.paramcontent.mandatory.validate");
							obj_commonAction.addActionError(obj_commonAction
									.getText("adss.console.gs.notificationsetting.othersms.paramcontent.mandatory.validate"));
							return;
						}
						if (ASC_FormValidations.validateLength(getGenericSmsParamContent(), 500))
						{
							ASC_WebUtil.setActionMessage(objSession,
									"WARNING_MESSAGE","adss.console.gs.notificationsetting.othersms.paramcontent.validate");
							obj_commonAction.addActionError(obj_commonAction
									.getText("adss.console.gs.notificationsetting.othersms.paramcontent.validate"));
							return;
						}
						// The key loop runs only when the array is present and non-empty; each key
						// must be non-empty and within 50 characters. For example {"to","msg"}
						// passes, while {"to",""} fails on its second entry.
						if(!ASC_Util.isNullOrEmpty(this.getGenericParamKeys()) && this.getGenericParamKeys().length > 0)
						{
							for(String key:this.getGenericParamKeys())
							{

								if (ASC_Util.isNullOrEmpty(key))
								{
									ASC_WebUtil.setActionMessage(objSession,
											"WARNING_MESSAGE",
											"adss.console.gs.notificationsetting.othersms.genericParamKeys.required");
									obj_commonAction.addActionError(obj_commonAction
											.getText("adss.console.gs.notificationsetting.othersms.genericParamKeys.required"));
									return;
								}
								if (ASC_FormValidations.validateLength(key, 50))
								{
									ASC_WebUtil.setActionMessage(objSession,
											"WARNING_MESSAGE",
											"adss.console.gs.notificationsetting.othersms.genericParamKeys.length.validate");
									obj_commonAction.addActionError(obj_commonAction
											.getText("adss.console.gs.notificationsetting.othersms.genericParamKeys.length.validate"));
									return;
								}

							}
						}
						// Values go through the same loop with a 500 limit and reuse the key
						// message keys.
						if(!ASC_Util.isNullOrEmpty(this.getGenericParamValues()) && this.getGenericParamValues().length >0)
						{
							for(String key: this.getGenericParamValues())
							{
								if (ASC_Util.isNullOrEmpty(key))
								{
									ASC_WebUtil.setActionMessage(objSession,
											"WARNING_MESSAGE",
											"adss.console.gs.notificationsetting.othersms.genericParamKeys.required");
									obj_commonAction.addActionError(obj_commonAction
											.getText("adss.console.gs.notificationsetting.othersms.genericParamKeys.required"));
									return;
								}
								if (ASC_FormValidations.validateLength(key, 500))
								{
									ASC_WebUtil.setActionMessage(objSession,
											"WARNING_MESSAGE",
											"adss.console.gs.notificationsetting.othersms.genericParamKeys.length.validate");
									obj_commonAction.addActionError(obj_commonAction
											.getText("adss.console.gs.notificationsetting.othersms.genericParamKeys.length.validate"));
									return;
								}
							}
						}

					}

				}

				// The SNMP block checks version, agent address and port, variable OID, community
				// string, timeout and retries, in that order.
				if(this.isEnableSnmp()){
					if(ASC_Util.isNullOrEmpty(this.getSnmpVersion())){
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.as.SnmpVersion.required");
						obj_commonAction.addActionError(obj_commonAction
								.getText("adss.console.gs.as.SnmpVersion.required"));
						return;
					}
					if(!ASC_Util.isNullOrEmpty(this.getSnmpVersion()) && ASC_FormValidations.validateLength(getSnmpVersion(), 500))
					{
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.as.SnmpVersion.length.validate");
						obj_commonAction.addActionError(obj_commonAction
								.getText("adss.console.gs.as.SnmpVersion.length.validate"));
						return;
					}
					// Version must be exactly "1", "2" or "3", as text.
					if(!Arrays.asList(snmpVersionPossibleValues).contains(this.getSnmpVersion())){
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"managegs.snmpversion.valid");
						obj_commonAction.addActionError(obj_commonAction
								.getText("managegs.snmpversion.valid"));
						return;
					}
					if(ASC_Util.isNullOrEmpty(this.getAgentIpAddress())){
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.as.agentIpAddress.required");
						obj_commonAction.addActionError(obj_commonAction
								.getText("adss.console.gs.as.agentIpAddress.required"));
						return;
					}
										
				    // The agent address must pass validateIPv4 or validateIPv6; this runs before
				    // the length check.
				    if (!ASC_FormValidations.validateIPv4(this.getAgentIpAddress()) && !ASC_FormValidations.validateIPv6(this.getAgentIpAddress()))
					{
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.ocsp.ac.ipAddress.invalid");
						obj_commonAction
								.addActionError(obj_commonAction.getText("adss.console.ocsp.ac.ipAddress.invalid"));
						return;
					}
				    if(ASC_FormValidations.validateLength(getAgentIpAddress(), 500)){
				    	ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.as.agentIpAddress.length.validate");
						obj_commonAction.addActionError(obj_commonAction
								.getText("adss.console.gs.as.agentIpAddress.length.validate"));
						return;
				    }
				    
				    if(ASC_Util.isNullOrEmpty(this.getAgentPort())){
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.as.agentPort.required");
						obj_commonAction.addActionError(obj_commonAction
								.getText("adss.console.gs.as.agentPort.required"));
						return;
					}
					// The agent port follows the email port pattern: text check, then int check,
					// each letting "0" through.
					if (!ASC_FormValidations.isValidInteger(this.getAgentPort())
							&& !this.getAgentPort().equalsIgnoreCase("0"))
					{
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.notificationsetting.agentport.length.validate2");
						obj_commonAction.addActionError(obj_commonAction
								.getText("adss.console.gs.notificationsetting.agentport.length.validate2"));
						return;
					}
					if (!ASC_FormValidations.isValidInteger(Integer.parseInt(this.getAgentPort()))
							&& !this.getAgentPort().equalsIgnoreCase("0"))
					{
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.notificationsetting.agentport.length.validate2");
						obj_commonAction.addActionError(obj_commonAction
								.getText("adss.console.gs.notificationsetting.agentport.length.validate2"));
						return;
					}
					  if(ASC_Util.isNullOrEmpty(this.getVariableOid())){
							ASC_WebUtil.setActionMessage(objSession,
									"WARNING_MESSAGE",
									"adss.console.gs.as.variableOid.required");
							obj_commonAction.addActionError(obj_commonAction
									.getText("adss.console.gs.as.variableOid.required"));
							return;
						}

					  // The OID format is checked with isValidOID before its length.
					  if(!ASC_FormValidations.isValidOID(this.getVariableOid())){
						  	ASC_WebUtil.setActionMessage(objSession,
									"WARNING_MESSAGE",
									"adss.console.gs.as.variableOid.required.valid");
							obj_commonAction.addActionError(obj_commonAction
									.getText("adss.console.gs.as.variableOid.required.valid"));
							return;
					  }
					
						  if(ASC_FormValidations.validateLength(getVariableOid(), 500)){
								ASC_WebUtil.setActionMessage(objSession,
										"WARNING_MESSAGE",
										"adss.console.gs.as.variableOid.length.validate");
								obj_commonAction.addActionError(obj_commonAction
										.getText("adss.console.gs.as.variableOid.length.validate"));
								return;
						    }	
					
				  
				    if(ASC_Util.isNullOrEmpty(this.getCommunityString())){
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.as.communityString.required");
						obj_commonAction.addActionError(obj_commonAction
								.getText("adss.console.gs.as.communityString.required"));
						return;
					}
				    if(ASC_FormValidations.validateLength(getCommunityString(), 500)){
				    	ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.notificationsetting.communitystring.length.validate");
						obj_commonAction.addActionError(obj_commonAction
								.getText("adss.console.gs.notificationsetting.communitystring.length.validate"));
						return;
				    }
				 
					// The timeout is required, then checked as text, then parsed and checked as an
					// int together with the length limit; there is no "0" exemption.
					if(ASC_Util.isNullOrEmpty(this.getSnmpTimeOut())){
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.as.snmpTimeOut.required");
						obj_commonAction.addActionError(obj_commonAction
								.getText("adss.console.gs.as.snmpTimeOut.required"));
						return;
					}
			        if(!ASC_FormValidations.isValidInteger(this.getSnmpTimeOut())){
			        	ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.as.snmpTimeOut.length.validate");
						obj_commonAction.addActionError(obj_commonAction
								.getText("adss.console.gs.as.snmpTimeOut.length.validate"));
						return;
			        }
			        if(!ASC_FormValidations.isValidInteger(Integer.parseInt(this.getSnmpTimeOut()))||ASC_FormValidations.validateLength(getSnmpTimeOut(), 500)){
			        	ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.as.snmpTimeOut.length.validate");
						obj_commonAction.addActionError(obj_commonAction
								.getText("adss.console.gs.as.snmpTimeOut.length.validate"));
						return;
			        }
					
					// Retries follow the port pattern, with "0" accepted by both integer checks.
					if(ASC_Util.isNullOrEmpty(this.getSnmpFailureRetries())){
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.as.snmpFailureRetries.required");
						obj_commonAction.addActionError(obj_commonAction
								.getText("adss.console.gs.as.snmpFailureRetries.required"));
						return;
					}

					if (!ASC_FormValidations.isValidInteger(this.getSnmpFailureRetries())
							&& !this.getSnmpFailureRetries().equalsIgnoreCase("0"))
					{
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.as.snmpFailureRetries.length.validate2");
						obj_commonAction.addActionError(obj_commonAction
								.getText("adss.console.gs.as.snmpFailureRetries.length.validate2"));
						return;
					}
					if (!ASC_FormValidations.isValidInteger(Integer.parseInt(this.getSnmpFailureRetries()))
							&& !this.getSnmpFailureRetries().equalsIgnoreCase("0"))
					{
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.as.snmpFailureRetries.length.validate2");
						obj_commonAction.addActionError(obj_commonAction
								.getText("adss.console.gs.as.snmpFailureRetries.length.validate2"));
						return;
					}
					  
			
					
				}

			
		
			}
	
			// Miscellaneous settings: friendly name, page size and session timeout are always
			// required; proxy and revocation rules apply only when their switches are on.
			if (this.getMethod().equalsIgnoreCase(UPDATE_MISC))
			{

				if (ASC_Util.isNullOrEmpty(this.getFriendlyName()))
				{
					ASC_WebUtil.setActionMessage(objSession,
							"WARNING_MESSAGE",
							"adss.console.gs.misc.friendlyName.required");
					obj_commonAction.addActionError(obj_commonAction
							.getText("adss.console.gs.misc.friendlyName.required"));
					return;
				}
				if (ASC_FormValidations.validateLength(getFriendlyName(), 500))
				{
					ASC_WebUtil.setActionMessage(objSession,
							"WARNING_MESSAGE",
							"adss.console.gs.misc.friendlyName.length");
					obj_commonAction.addActionError(obj_commonAction
							.getText("adss.console.gs.misc.friendlyName.length"));
					return;
				}

				
				
				if (ASC_Util.isNullOrEmpty(this.getNoOfRecords()))
				{
					ASC_WebUtil.setActionMessage(objSession,
							"WARNING_MESSAGE",
							"adss.console.gs.misc.noOfRecords.required");
					obj_commonAction.addActionError(obj_commonAction
							.getText("adss.console.gs.misc.noOfRecords.required"));
					return;
				}
				// Only isValidInteger is applied to the page size; there is no parse or length
				// step as in the alert fields.
				if (!ASC_FormValidations.isValidInteger(this.getNoOfRecords()))
				{
					ASC_WebUtil.setActionMessage(objSession,
							"WARNING_MESSAGE",
							"adss.console.gs.misc.noOfRecords.required.length.validate");
					obj_commonAction.addActionError(obj_commonAction
							.getText("adss.console.gs.misc.noOfRecords.required.length.validate"));
					return;
				}

				if (ASC_Util.isNullOrEmpty(this.getConsoleSessionTimeout()))
				{
					ASC_WebUtil.setActionMessage(objSession,
							"WARNING_MESSAGE",
							"adss.console.gs.misc.consoleSessionTimeout.required");
					obj_commonAction.addActionError(obj_commonAction
							.getText("adss.console.gs.misc.consoleSessionTimeout.required"));
					return;
				}
				// Session timeout gets the same single isValidInteger check as the page size.
				if (!ASC_FormValidations.isValidInteger(this.getConsoleSessionTimeout()))
				{
					ASC_WebUtil.setActionMessage(objSession,
							"WARNING_MESSAGE",
							"adss.console.gs.misc.consoleSessionTimeout.length.validate");
					obj_commonAction.addActionError(obj_commonAction
							.getText("adss.console.gs.misc.consoleSessionTimeout.length.validate"));
					return;
				}

				// With a proxy in use, the auth type, host and port are required before any
				// credential check.
				if (this.getProxyUse())
				{
					// A non-empty type outside PROXY_AUTH and SERVER_AUTH is rejected before the
					// empty check; together the two checks require one of those exact values.
					if(!ASC_Util.isNullOrEmpty(this.getProxyAuthType())
							&& !(this.getProxyAuthType().equals("PROXY_AUTH")|| this.getProxyAuthType().equals("SERVER_AUTH"))){
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.misc.proxyAuthType.valid");
						obj_commonAction.addActionError(obj_commonAction
								.getText("adss.console.gs.misc.proxyAuthType.valid"));
						return;
					}
					
				    if(ASC_Util.isNullOrEmpty(this.getProxyAuthType()))
				    {
				    	ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.misc.proxyAuthType.required");
						obj_commonAction.addActionError(obj_commonAction
								.getText("adss.console.gs.misc.proxyAuthType.required"));
						return;
				    }
				    
				    if(ASC_FormValidations.validateLength(this.getProxyAuthType(), 500)){
				    	ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.misc.proxyAuthType.length.validate");
						obj_commonAction.addActionError(obj_commonAction
								.getText("adss.console.gs.misc.proxyAuthType.length.validate"));
						return;
				    }
				    if (ASC_Util.isNullOrEmpty(this.getProxyHost()))
					{
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.misc.proxyHost.required");
						obj_commonAction.addActionError(obj_commonAction
								.getText("adss.console.gs.misc.proxyHost.required"));
						return;
					}

					// The host length is checked before its address format.
					if (ASC_FormValidations.validateLength(getProxyHost(), 500))
					{
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.misc.host.length.validate");
						obj_commonAction.addActionError(obj_commonAction
								.getText("adss.console.gs.misc.host.length.validate"));
						return;
					}
					
					
				    // The host must pass validateIPv4 or validateIPv6.
				    if (!ASC_FormValidations.validateIPv4(this.getProxyHost()) && !ASC_FormValidations.validateIPv6(this.getProxyHost()))
					{
						ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.misc.proxyHost.required.validate");
						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.misc.proxyHost.required.validate"));
						return;
					}
					
					if (ASC_Util.isNullOrEmpty(this.getProxyPort()))
					{
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.misc.proxyPort.required");
						obj_commonAction.addActionError(obj_commonAction
								.getText("adss.console.gs.misc.proxyPort.required"));
						return;
					}
					// The port follows the "0"-exempt text check only, without the second int
					// check used for the alert ports.
					if (!ASC_FormValidations.isValidInteger(this.getProxyPort())
							&& !this.getProxyPort().equalsIgnoreCase("0"))
					{
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.misc.proxyPort.length.validate");
						obj_commonAction.addActionError(obj_commonAction
								.getText("adss.console.gs.misc.proxyPort.length.validate"));
						return;
					}
					
					// Credentials are required only when proxy authentication is on.
					if (this.getUseProxyAuth())
					{
						if (ASC_Util.isNullOrEmpty(this.getProxyUser()))
						{
							ASC_WebUtil.setActionMessage(objSession,
									"WARNING_MESSAGE",
									"adss.console.gs.misc.proxyUser.required");
							obj_commonAction.addActionError(obj_commonAction
									.getText("adss.console.gs.misc.proxyUser.required"));
							return;
						}
						if (ASC_FormValidations.validateLength(getProxyUser(), 500))
						{
							ASC_WebUtil.setActionMessage(objSession,
									"WARNING_MESSAGE",
									"adss.console.gs.misc.username.length.validate");
							obj_commonAction.addActionError(obj_commonAction
									.getText("adss.console.gs.misc.username.length.validate"));
							return;
						}
						if (ASC_Util.isNullOrEmpty(this.getProxyPassword()))
						{
							ASC_WebUtil.setActionMessage(objSession,
									"WARNING_MESSAGE",
									"adss.console.gs.misc.proxyPassword.required");
							obj_commonAction.addActionError(obj_commonAction
									.getText("adss.console.gs.misc.proxyPassword.required"));
							return;
						}
						// An empty scheme gets its own message key before the membership test.
						if(ASC_Util.isNullOrEmpty(this.getProxyAuthScheme())){
							
							ASC_WebUtil.setActionMessage(objSession,
									"WARNING_MESSAGE",
									"adss.console.gs.misc.proxyAuthScheme.required2");
							obj_commonAction.addActionError(obj_commonAction
									.getText("adss.console.gs.misc.proxyAuthScheme.required2"));
							return;
							
						}
						
						// Exact, case-sensitive match against the three schemes named on the
						// PROXY_AUTH_SCHEME key.
						if(!(this.getProxyAuthScheme().equals("BASIC")|| this.getProxyAuthScheme().equals("DIGEST")||this.getProxyAuthScheme().equals("NTLM"))){
							ASC_WebUtil.setActionMessage(objSession,
									"WARNING_MESSAGE",
									"adss.console.gs.misc.proxyAuthScheme.invalid");
							obj_commonAction.addActionError(obj_commonAction
									.getText("adss.console.gs.misc.proxyAuthScheme.invalid"));
							return;
						}
						
					    if(ASC_FormValidations.validateLength(this.getProxyAuthScheme(), 500)){
							ASC_WebUtil.setActionMessage(objSession,
									"WARNING_MESSAGE",
									"adss.console.gs.misc.proxyAuthScheme.length.validate");
							obj_commonAction.addActionError(obj_commonAction
									.getText("adss.console.gs.misc.proxyAuthScheme.length.validate"));
							return;
					    }
					    
					    // NTLM additionally needs a domain; the domain messages reuse the scheme
					    // message keys.
					    if(this.getProxyAuthScheme().equalsIgnoreCase("NTLM")){
					    	if (ASC_Util.isNullOrEmpty(this.getAuthDomain()))
							{
								ASC_WebUtil.setActionMessage(objSession,
										"WARNING_MESSAGE",
										"adss.console.gs.misc.proxyAuthScheme.required");
								obj_commonAction.addActionError(obj_commonAction
										.getText("adss.console.gs.misc.proxyAuthScheme.required"));
								return;
							}
					    	if (ASC_FormValidations.validateLength(getAuthDomain(), 500))
							{
								ASC_WebUtil.setActionMessage(objSession,
										"WARNING_MESSAGE",
										"adss.console.gs.misc.proxyAuthScheme.length.validate");
								obj_commonAction.addActionError(obj_commonAction
										.getText("adss.console.gs.misc.proxyAuthScheme.length.validate"));
							}
					    }
					    
					
					}
				}
				// Revocation checking needs at least one target: for example checkRevocation true
				// with all four sub-flags false fails, while any one sub-flag on passes.
				if (this.getCheckRevocation())
				{
					if (!this.getCheckRevocationOperator() && !this.getCheckRevocationClient() && !this.getCheckRevocationForSslCerts() && !this.getCheckRevocationForAdssCerts())
					{
						ASC_WebUtil.setActionMessage(objSession,
								"WARNING_MESSAGE",
								"adss.console.gs.misc.checkRevocation.required");
						obj_commonAction.addActionError(obj_commonAction
								.getText("adss.console.gs.misc.checkRevocation.required"));
						return;
					}
				}
			}
		}
	}

	/**
	 * Restores defaults for the switches and for the certificate, distinguished name, page and
	 * proxy fields. Fields not listed, such as the email server details, SMS credentials, SNMP
	 * values, generic SMS arrays, enableEmailTemp and loggedInUser, keep their values.
	 */
	@Override
	public void reset()
	{

		this.setSslServerCert(null);
		// Text "false" rather than null, so the comparisons in validate always have a value to
		// work on after a reset.
		this.setSignLogArchives("false");
		this.setLogSigningCert(null);
		this.setLogSigningHashAlgo(null);
		this.setCommonName(null);
		this.setCountry(null);
		this.setLocality(null);
		this.setOrganisation(null);
		this.setOrgUnit(null);
		this.setState(null);

		this.setFriendlyName(null);
		this.setNoOfRecords(null);
		this.setEnableEmail(false);

		this.setOriginalCryptoSource(null);
		this.setSmtpAuthUse(false);
		this.setProxyAuthType(null);
		this.setProxyUse(false);
		// BASIC default, so the scheme check passes when proxy authentication is switched on
		// without a scheme being posted.
		this.setProxyAuthScheme("BASIC");
		this.setAuthDomain(null);
		this.setUseProxyAuth(false);
		this.setCheckRevocation(false);
		this.setCheckRevocationClient(false);
		this.setCheckRevocationOperator(false);
		this.setEnableSMS(false);
		// HTTP default, so a Clickatell gateway with no posted type takes the HTTP credential
		// checks.
		this.setIntegrationType("HTTP");
		this.setCheckRevocationForAdssCerts(false);
		this.setCheckRevocationForSslCerts(false);
		this.setEnableSnmp(false);
		this.setSmtpSslAuth(false);
		this.setSmtpServerAuth(false);

	}

	public void setSslServerCert(String sslServerCert)
	{
		this.sslServerCert = sslServerCert;
	}

	/**
	 * Takes the switch as text; validate recognises only "true" and "false", in any case.
	 */
	public void setSignLogArchives(String flag)
	{
		this.signLogArchives = flag;
	}

	/**
	 * validate itself calls this with "" when log signing is off.
	 */
	public void setLogSigningCert(String logSigningCert)
	{
		this.logSigningCert = logSigningCert;
	}

	public void setCommonName(String commonName)
	{
		this.commonName = commonName;
	}

	public void setOrgUnit(String orgUnit)
	{
		this.orgUnit = orgUnit;
	}

	public void setOrganisation(String organisation)
	{
		this.organisation = organisation;
	}

	public void setLocality(String locality)
	{
		this.locality = locality;
	}

	public void setState(String state)
	{
		this.state = state;
	}

	public void setCountry(String country)
	{
		this.country = country;
	}

	public void setFriendlyName(String friendlyName)
	{
		this.friendlyName = friendlyName;
	}

	public void setNoOfRecords(String noOfRecords)
	{
		this.noOfRecords = noOfRecords;
	}

	public void setEnableEmail(boolean enableEmail)
	{
		this.enableEmail = enableEmail;
	}

	public void setEmailServerAddress(String emailServerAddress)
	{
		this.emailServerAddress = emailServerAddress;
	}

	public void setEmailPort(String emailPort)
	{
		this.emailPort = emailPort;
	}

	public void setEmailAddress(String emailAddress)
	{
		this.emailAddress = emailAddress;
	}

	public void setOriginalCryptoSource(String originalCryptoSource)
	{
		this.originalCryptoSource = originalCryptoSource;
	}

	public void setConsoleSessionTimeout(String consoleSessionTimeout)
	{
		this.consoleSessionTimeout = consoleSessionTimeout;
	}

	public void setSmtpAuthUser(String smtpAuthUser)
	{
		this.smtpAuthUser = smtpAuthUser;
	}

	public void setSmtpAuthPassword(String smtpAuthPassword)
	{
		this.smtpAuthPassword = smtpAuthPassword;
	}

	public void setEmailSleepInterval(String emailSleepInterval)
	{
		this.emailSleepInterval = emailSleepInterval;
	}

	public void setEmailFailureRetries(String emailFailureRetries)
	{
		this.emailFailureRetries = emailFailureRetries;
	}

	public void setSmtpAuthUse(boolean smtpAuthUse)
	{
		this.smtpAuthUse = smtpAuthUse;
	}

	public void setProxyUse(boolean proxyUse)
	{
		this.proxyUse = proxyUse;
	}

	public void setProxyHost(String proxyHost)
	{
		this.proxyHost = proxyHost;
	}

	public void setProxyPort(String proxyPort)
	{
		this.proxyPort = proxyPort;
	}

	public void setProxyUser(String proxyUser)
	{
		this.proxyUser = proxyUser;
	}

	public void setProxyPassword(String proxyPassword)
	{
		this.proxyPassword = proxyPassword;
	}

	public void setProxyAuthScheme(String proxyAuthScheme)
	{
		this.proxyAuthScheme = proxyAuthScheme;
	}
	
	public void setAuthDomain(String authDomain )
	{
		this.authDomain = authDomain;
	}

	public void setUseProxyAuth(boolean useProxyAuth)
	{
		this.useProxyAuth = useProxyAuth;
	}

	public void setCheckRevocation(boolean checkRevocation)
	{
		this.checkRevocation = checkRevocation;
	}

	public void setCheckRevocationClient(boolean checkRevocationClient)
	{
		this.checkRevocationClient = checkRevocationClient;
	}

	public void setCheckRevocationOperator(boolean checkRevocationOperator)
	{
		this.checkRevocationOperator = checkRevocationOperator;
	}
	public void setCheckRevocationForSslCerts(boolean checkRevocationForSslCerts)
	{
		this.checkRevocationForSslCerts = checkRevocationForSslCerts;
	}
	public void setCheckRevocationForAdssCerts(boolean checkRevocationForAdssCerts)
	{
		this.checkRevocationForAdssCerts = checkRevocationForAdssCerts;
	}
	public void setEnableSMS(boolean enableSMS)
	{
		this.enableSMS = enableSMS;
	}

	public void setSmsServerAddress(String smsServerAddress)
	{
		this.smsServerAddress = smsServerAddress;
	}

	public void setSmsUserID(String smsUserID)
	{
		this.smsUserID = smsUserID;
	}

	public void setSmsAccountSID(String smsAccountSID)
	{
		this.smsAccountSID = smsAccountSID;
	}

	public void setSmsSenderNumber(String smsSenderNumber)
	{
		this.smsSenderNumber = smsSenderNumber;
	}

	public void setSmsPassword(String smsPassword)
	{
		this.smsPassword = smsPassword;
	}

	public void setSmsVendorID(String smsVendorID)
	{
		this.smsVendorID = smsVendorID;
	}

	public void setProxyAuthType(String proxyAuthType)
	{
		this.proxyAuthType=proxyAuthType;
	}

	public void setCommonEmail(String commonEmail)
	{
		this.commonEmail=commonEmail;
	}

	/**
	 * validate itself calls this with SHA256 when log signing is off, overwriting any posted
	 * value.
	 */
	public void setLogSigningHashAlgo(String logSigningHashAlgo) {
		this.logSigningHashAlgo = logSigningHashAlgo;
	}

	public void setEnableSnmp(boolean enableSnmp) {
		this.enableSnmp = enableSnmp;
	}

	public void setSnmpVersion(String snmpVersion) {
		this.snmpVersion = snmpVersion;
	}

	public void setAgentIpAddress(String agentIpAddress) {
		this.agentIpAddress = agentIpAddress;
	}

	public void setAgentPort(String agentPort) {
		this.agentPort = agentPort;
	}

	public void setVariableOid(String variableOid) {
		this.variableOid = variableOid;
	}

	public void setCommunityString(String communityString) {
		this.communityString = communityString;
	}

	public void setSnmpFailureRetries(String snmpFailureRetries) {
		this.snmpFailureRetries = snmpFailureRetries;
	}

	public void setSnmpTimeOut(String snmpTimeOut) {
		this.snmpTimeOut = snmpTimeOut;
	}

	public String getSslServerCert()
	{
		return this.sslServerCert;
	}

	public String getSignLogArchives()
	{
		return this.signLogArchives;
	}

	public String getLogSigningCert()
	{
		return this.logSigningCert;
	}

	public String getCommonName()
	{
		return this.commonName;
	}

	public String getOrgUnit()
	{
		return this.orgUnit;
	}

	public String getOrganisation()
	{
		return this.organisation;
	}

	public String getLocality()
	{
		return this.locality;
	}

	public String getState()
	{
		return this.state;
	}

	public String getCountry()
	{
		return this.country;
	}

	public String getFriendlyName()
	{
		return this.friendlyName;
	}

	public String getNoOfRecords()
	{
		return this.noOfRecords;
	}

	/**
	 * Named with get rather than is; validate uses it to gate the email block.
	 */
	public boolean getEnableEmail()
	{
		return this.enableEmail;
	}

	public String getEmailServerAddress()
	{
		return this.emailServerAddress;
	}

	public String getEmailPort()
	{
		return this.emailPort;
	}

	public String getEmailAddress()
	{
		return this.emailAddress;
	}

	public String getOriginalCryptoSource()
	{
		return this.originalCryptoSource;
	}

	public String getConsoleSessionTimeout()
	{
		return this.consoleSessionTimeout;
	}

	public String getSmtpAuthUser()
	{
		return this.smtpAuthUser;
	}

	public String getSmtpAuthPassword()
	{
		return this.smtpAuthPassword;
	}

	public String getEmailSleepInterval()
	{
		return this.emailSleepInterval;
	}

	public String getEmailFailureRetries()
	{
		return this.emailFailureRetries;
	}

	/**
	 * Named with get rather than is; validate reads it to decide whether SMTP credentials are
	 * required.
	 */
	public boolean getSmtpAuthUse()
	{
		return this.smtpAuthUse;
	}

	/**
	 * Gates the proxy checks in UPDATE_MISC.
	 */
	public boolean getProxyUse()
	{
		return this.proxyUse;
	}

	public String getProxyHost()
	{
		return this.proxyHost;
	}

	public String getProxyPort()
	{
		return this.proxyPort;
	}

	public String getProxyUser()
	{
		return this.proxyUser;
	}

	public String getProxyPassword()
	{
		return this.proxyPassword;
	}

	/**
	 * Compared exactly with BASIC, DIGEST and NTLM, and ignoring case with NTLM for the domain
	 * rule.
	 */
	public String getProxyAuthScheme()
	{
		return this.proxyAuthScheme;
	}
	public String getAuthDomain()
	{
		return this.authDomain;
	}
	
	/**
	 * Gates the proxy credential checks.
	 */
	public boolean getUseProxyAuth()
	{
		return this.useProxyAuth;
	}

	/**
	 * Gates the check that at least one revocation target is chosen.
	 */
	public boolean getCheckRevocation()
	{
		return this.checkRevocation;
	}

	public boolean getCheckRevocationClient()
	{
		return this.checkRevocationClient;
	}

	public boolean getCheckRevocationOperator()
	{
		return this.checkRevocationOperator;
	}
	public boolean getCheckRevocationForSslCerts()
	{
		return this.checkRevocationForSslCerts;
	}
	public boolean getCheckRevocationForAdssCerts()
	{
		return this.checkRevocationForAdssCerts;
	}
	
	/**
	 * Gates the SMS block of UPDATE_AS.
	 */
	public boolean isEnableSMS()
	{
		return this.enableSMS;
	}

	/**
	 * HTTP or REST, ignoring case; empty passes the type check in validate.
	 */
	public String getIntegrationType()
	{
		return integrationType;
	}

	public void setIntegrationType(String integrationType)
	{
		this.integrationType = integrationType;
	}

	/**
	 * validate checks the exact list first and then branches on this value ignoring case.
	 */
	public String getSmsGateway()
	{
		return smsGateway;
	}

	public void setSmsGateway(String smsGateway)
	{
		this.smsGateway = smsGateway;
	}

	public String getSmsServerAddress()
	{
		return this.smsServerAddress;
	}

	public String getSmsUserID()
	{
		return this.smsUserID;
	}

	public String getSmsAccountSID()
	{
		return this.smsAccountSID;
	}

	public String getSmsSenderNumber()
	{
		return this.smsSenderNumber;
	}

	public String getSmsPassword()
	{
		return this.smsPassword;
	}

	public String getSmsAccessToken()
	{
		return smsAccessToken;
	}

	public void setSmsAccessToken(String smsAccessToken)
	{
		this.smsAccessToken = smsAccessToken;
	}

	public String getSmsVendorID()
	{
		return this.smsVendorID;
	}

	/**
	 * Must be exactly PROXY_AUTH or SERVER_AUTH when a proxy is used.
	 */
	public String getProxyAuthType()
	{
		return this.proxyAuthType;
	}

	public String getCommonEmail()
	{
		return this.commonEmail;
	}

	/**
	 * Returns the value that validate may have overwritten with SHA256.
	 */
	public String getLogSigningHashAlgo () {return this.logSigningHashAlgo;	}

	/**
	 * Gates the SNMP block, which runs after the email and SMS blocks.
	 */
	public boolean isEnableSnmp() {
		return enableSnmp;
	}

	public String getSnmpVersion() {
		return snmpVersion;
	}

	public String getAgentIpAddress() {
		return agentIpAddress;
	}

	public String getAgentPort() {
		return agentPort;
	}

	public String getVariableOid() {
		return variableOid;
	}

	public String getCommunityString() {
		return communityString;
	}

	public String getSnmpFailureRetries() {
		return snmpFailureRetries;
	}

	public String getSnmpTimeOut() {
		return snmpTimeOut;
	}

	/**
	 * Not read by validate and not cleared by reset.
	 */
	public String getLoggedInUser() {
		return loggedInUser;
	}

	public void setLoggedInUser(String loggedInUser) {
		this.loggedInUser = loggedInUser;
	}

	/**
	 * Either this or smtpAuthUse must be true when smtpServerAuth is on.
	 */
	public boolean isSmtpSslAuth() {
		return smtpSslAuth;
	}

	public void setSmtpSslAuth(boolean smtpSslAuth) {
		this.smtpSslAuth = smtpSslAuth;
	}

	/**
	 * Turns on the rule that at least one SMTP authentication method is chosen.
	 */
	public boolean isSmtpServerAuth() {
		return smtpServerAuth;
	}

	public void setSmtpServerAuth(boolean smtpServerAuth) {
		this.smtpServerAuth = smtpServerAuth;
	}

	/**
	 * Kept apart from enableEmail; neither reset nor validate touches it.
	 */
	public boolean isEnableEmailTemp() {
		return enableEmailTemp;
	}

	public void setEnableEmailTemp(boolean enableEmailTemp) {
		this.enableEmailTemp = enableEmailTemp;
	}
}
