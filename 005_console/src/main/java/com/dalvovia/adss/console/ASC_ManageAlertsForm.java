/*
 * Holds the alert settings that one console form edits, along with the string constants used to
 * name alerts, service modules and their alert sub-modules. Most alert choices are stored as the
 * strings "true" or "false". Three of them are primitive booleans, and two are string arrays of
 * system users. The constructor calls reset(). When the inherited getMethod() returns non-null,
 * reset() sets every alert flag to false and clears the day count and the assigned-user array.
 * After that, callers fill in the fields through the setters and read them back through the
 * getters.
 */
package com.dalvovia.adss.console;

public class ASC_ManageAlertsForm extends ASC_CommonForm {
	/**
	 * Names of the fields that record when, and by whom, the alert settings were last changed.
	 */
	public static final String UPDATED_AT = "UPDATED_AT";
	public static final String UPDATED_BY = "UPDATED_BY";
	/**
	 * The alert keys are compared by their string values. Several values differ from the constant
	 * names, so callers must match on the value.
	 */
	public static final String ALERT_INTERNAL_ERROR = "ALERT_INTERNAL_ERROR";
	public static final String ALERT_ARCHIVING_PERFORMED = "ALERT_ARCHIVING_PERFORMED";
	public static final String ALERT_ARCHIVING_ERROR = "ALERT_ARCHIVING_ERROR";
	public static final String ALERT_TARGET_SYSTEM_USERS = "ALERT_TARGET_SYSTEM_USERS";
	/**
	 * The value reads RESPONSE_SIGNING_ERROR, while the constant name reads SIGN_FAILED_RESPONSE.
	 */
	public static final String ALERT_SIGN_FAILED_RESPONSE = "ALERT_RESPONSE_SIGNING_ERROR";;
	/**
	 * Shares its value with ALERT_CERTIFICATE_GENERATION_ERROR below, so both constants name the
	 * same alert key.
	 */
	public static final String ALERT_CERT_GENERATION_ERROR = "ALERT_CERTIFICATE_GENERATION_FAILED";
	public static final String ALERT_DIR_COMMUNICATION_FAILURE = "ALERT_DIR_COMMUNICATION_FAILURE";
	public static final String ALERT_CRL_FETCH_ERROR = "ALERT_CRL_FETCH_FAILED";
	/**
	 * The value, not the constant's spelling, is what equals() compares against.
	 */
	public static final String ALERT_CRL_DOWNLLOAD_SUCCESS = "ALERT_CRL_DOWNLOAD_SUCCESSFUL";
	public static final String ALERT_CRL_DOWNLLOAD_EXPIRED = "ALERT_DOWNLOADED_CRL_EXPIRED";
	public static final String ALERT_DOWNLOADED_CRL_VALID = "ALERT_DOWNLOADED_CRL_VALID";
	public static final String ALERT_DOWNLOADED_CRL_SAME = "ALERT_DOWNLOADED_CRL_SAME";
	public static final String ALERT_CRL_SIGNATURE_FAILURE = "ALERT_CRL_SIGNATURE_FAILURE";
	public static final String ALERT_MASTER_SLAVE = "ALERT_MASTER_SLAVE";
	public static final String ALERT_INACCESSIBLE_EXTERNAL_TSA = "ALERT_INACCESSIBLE_EXTERNAL_TSA";
	public static final String ALERT_NTP_TIME_LIMIT_EXCEEDED = "ALERT_NTP_TIME_LIMIT_EXCEEDED";
	public static final String ALERT_UNAVAILABLE_OCSP_SERVICE_ERROR = "ALERT_UNAVAILABLE_OCSP_SERVICE_ERROR";
	public static final String ALERT_OCSP_REQUEST_COMPOSE_ERROR = "ALERT_OCSP_REQUEST_COMPOSE_ERROR";
	public static final String ALERT_OCSP_TEST_CASE_FAILURE = "ALERT_OCSP_TEST_CASE_FAILURE";
	public static final String ALERT_OCSP_RESPONSE_VERIFY_ERROR = "ALERT_OCSP_RESPONSE_VERIFY_ERROR";
	public static final String ALERT_NON_ISSUED_CERT_ERROR = "ALERT_NON_ISSUED_CERT_ERROR";
	public static final String ALERT_SIGN_HASH_ERROR = "ALERT_SIGN_HASH_ERROR";
	public static final String ALERT_AUTH_DATA_VERIFICATION_ERROR = "ALERT_AUTH_DATA_VERIFICATION_ERROR";
	public static final String ALERT_SMS_OTP_ERROR ="ALERT_SMS_OTP_ERROR";
	public static final String ALERT_KEY_PAIR_GENERATION_ERROR = "ALERT_KEY_PAIR_GENERATION_ERROR";
	public static final String ALERT_MASTERLIST_VALIDATION_FAILED	= "ALERT_MASTERLIST_VALIDATION_FAILED";
	public static final String ALERT_ICAO_FETCH_FAILED = "ALERT_ICAO_FETCH_FAILED" ;
	public static final String ALERT_ARCHIVING_SIGN_ERROR = "ALERT_ARCHIVING_SIGN_ERROR";
	/**
	 * Same string as ALERT_CERT_GENERATION_ERROR, so a map keyed on either constant gets one
	 * entry, not two.
	 */
	public static final String ALERT_CERTIFICATE_GENERATION_ERROR ="ALERT_CERTIFICATE_GENERATION_FAILED";
	public static final String ALERT_CVCA_COMMUNICATION_FAILURE = "ALERT_CVCA_COMMUNICATION_FAILURE";
	public static final String ALERT_SPOC_COMMUNICATION_FAILURE = "ALERT_SPOC_COMMUNICATION_FAILURE";
	public static final String ALERT_DVCA_COMMUNICATION_FAILURE = "ALERT_DVCA_COMMUNICATION_FAILURE";

	// ADSS components
	public static final String VERIFICATION_MODULE = "VERIFICATION";
	/**
	 * Short module names. ALERT_VERIFICATION_ERROR sits in this group but is an alert key like
	 * those above.
	 */
	public static final String CERTIFICATION_MODULE = "CERTIFICATION";
	public static final String SIGNING_MODULE = "SIGNING";
	public static final String OCSP_MODULE = "OCSP";
	public static final String OCSPREPEATER_MODULE = "OCSPREPEATER";
	public static final String TSA_MODULE = "TSA";
	public static final String GATEWAY_MODULE = "GATEWAY";
	/**
	 * An alert key, though it is declared among the module names.
	 */
	public static final String ALERT_VERIFICATION_ERROR = "ALERT_VERIFICATION_ERROR";
	public static final String CRLMANAGER_MODULE = "CRLMANAGER";
	public static final String XKMS_MODULE = "XKMS";
	public static final String LTAN_MODULE = "LTAN";
	public static final String DECRYPTION_MODULE = "DECRYPTION";
	/**
	 * This is the only mixed-case value among the module names. An exact String.equals against
	 * "ENCRYPTION" or "DECRYPTION" will not match it.
	 */
	public static final String DECRYPTION_EN_MODULE = "Encryption";
	public static final String SCVP_MODULE = "SCVP";
	public static final String OCSPMONITOR_MODULE = "OCSPMONITOR";
	public static final String GOSIGN_MODULE = "GOSIGN";
	public static final String RA_MODULE = "RA";
	public static final String MSS_MODULE = "MSS";
	public static final String RAS_MODULE ="RAS";
	public static final String SAM_MODULE = "SAM";
 	public static final String CSP_MODULE = "CSP";
	public static final String HMAC_MODULE = "HMAC";
	public static final String NPKD_MODULE = "NPKD";
	public static final String SPOC_MODULE = "SPOC";

	/**
	 * Module IDs follow "ADSS.Module." plus the service name. For example, CRLMANAGER_MODULE pairs
	 * with CRL_MODULE_ID, "ADSS.Module.CRLMANAGER_SERVICE".
	 */
	public static final String CRL_MODULE_ID = "ADSS.Module.CRLMANAGER_SERVICE";
	public static final String CERTIFICATION_MODULE_ID = "ADSS.Module.CERTIFICATION_SERVICE";
	public static final String SIGNING_MODULE_ID = "ADSS.Module.SIGNING_SERVICE";
	public static final String VERIFICATION_MODULE_ID = "ADSS.Module.VERIFICATION_SERVICE";
	public static final String OCSP_MODULE_ID = "ADSS.Module.OCSP_SERVICE";
	/**
	 * Ends in OCSP_REPEATER rather than the _SERVICE suffix the other IDs use. Code that builds
	 * IDs by appending "_SERVICE" would not produce this value.
	 */
	public static final String OCSPREPEATER_MODULE_ID = "ADSS.Module.OCSP_REPEATER";
	public static final String TSA_MODULE_ID = "ADSS.Module.TSA_SERVICE";
	public static final String XKMS_MODULE_ID = "ADSS.Module.XKMS_SERVICE";
	public static final String LTAN_MODULE_ID = "ADSS.Module.LTAN_SERVICE";
	public static final String DECRYPTION_MODULE_ID = "ADSS.Module.DECRYPTION_SERVICE";
	public static final String SCVP_MODULE_ID = "ADSS.Module.SCVP_SERVICE";
	public static final String GATEWAY_MODULE_ID = "ADSS.Module.GATEWAY_SERVICE";
	public static final String OCSPMONITOR_MODULE_ID = "ADSS.Module.OCSPMONITOR_SERVICE";
	public static final String GOSIGN_MODULE_ID = "ADSS.Module.GOSIGN_SERVICE";
	public static final String RA_MODULE_ID = "ADSS.Module.RA_SERVICE";
	public static final String MSS_MODULE_ID = "ADSS.Module.MSS_SERVICE";
	public static final String RAS_MODULE_ID = "ADSS.Module.RAS_SERVICE";
	public static final String SAM_MODULE_ID = "ADSS.Module.SAM_SERVICE";
	public static final String CSP_MODULE_ID = "ADSS.Module.CSP_SERVICE";
	public static final String HMAC_MODULE_ID = "ADSS.Module.HMAC_SERVICE";
	public static final String NPKD_MODULE_ID = "ADSS.Module.NPKD_SERVICE";
	public static final String SPOC_MODULE_ID = "ADSS.Module.SPOC_SERVICE";

	/**
	 * Each sub-module ID takes the matching module ID, replaces "Module" with "SubModule" and
	 * appends ".ALERTS". For example, "ADSS.Module.CRLMANAGER_SERVICE" becomes
	 * "ADSS.SubModule.CRLMANAGER_SERVICE.ALERTS".
	 */
	public static final String CRL_SUBMODULE_ID = "ADSS.SubModule.CRLMANAGER_SERVICE.ALERTS";
	public static final String CERTIFICATION_SUBMODULE_ID = "ADSS.SubModule.CERTIFICATION_SERVICE.ALERTS";
	public static final String SIGNING_SUBMODULE_ID = "ADSS.SubModule.SIGNING_SERVICE.ALERTS";
	public static final String VERIFICATION_SUBMODULE_ID = "ADSS.SubModule.VERIFICATION_SERVICE.ALERTS";
	public static final String OCSP_SUBMODULE_ID = "ADSS.SubModule.OCSP_SERVICE.ALERTS";
	public static final String OCSPREPEATER_SUBMODULE_ID = "ADSS.SubModule.OCSP_REPEATER.ALERTS";
	public static final String TSA_SUBMODULE_ID = "ADSS.SubModule.TSA_SERVICE.ALERTS";
	public static final String XKMS_SUBMODULE_ID = "ADSS.SubModule.XKMS_SERVICE.ALERTS";
	public static final String LTAN_SUBMODULE_ID = "ADSS.SubModule.LTAN_SERVICE.ALERTS";
	public static final String DECRYPTION_SUBMODULE_ID = "ADSS.SubModule.DECRYPTION_SERVICE.ALERTS";
	public static final String SCVP_SUBMODULE_ID = "ADSS.SubModule.SCVP_SERVICE.ALERTS";
	public static final String GATEWAY_SUBMODULE_ID = "ADSS.SubModule.GATEWAY_SERVICE.ALERTS";
	public static final String OCSPMONITOR_SUBMODULE_ID = "ADSS.SubModule.OCSPMONITOR_SERVICE.ALERTS";
	public static final String GOSIGN_SUBMODULE_ID = "ADSS.SubModule.GOSIGN_SERVICE.ALERTS";
	public static final String RA_SUBMODULE_ID = "ADSS.SubModule.RA_SERVICE.ALERTS";
	public static final String MSS_SUBMODULE_ID = "ADSS.SubModule.MSS_SERVICE.ALERTS";
	public static final String RAS_SUBMODULE_ID = "ADSS.SubModule.RAS_SERVICE.ALERTS";
	public static final String SAM_SUBMODULE_ID = "ADSS.SubModule.SAM_SERVICE.ALERTS";
	public static final String CSP_SUBMODULE_ID = "ADSS.SubModule.CSP_SERVICE.ALERTS";
	public static final String HMAC_SUBMODULE_ID = "ADSS.SubModule.HMAC_SERVICE.ALERTS";
	public static final String NPKD_SUBMODULE_ID = "ADSS.SubModule.NPKD_SERVICE.ALERTS";
	public static final String SPOC_SUBMODULE_ID = "ADSS.SubModule.SPOC_SERVICE.ALERTS";
	/**
	 * Operation name for an update of the alert settings.
	 */
	public static final String UPDATE_OPERATION = "UPDATE";
	/**
	 * Alert flags are stored as these exact strings. A check such as
	 * TRUE.equals(getInternalError()) is case-sensitive, so "True" would read as not set.
	 */
	public static final String FALSE = "false";
	public static final String TRUE = "true";
	/**
	 * Key strings for the list of system users and the list of available system users.
	 */
	public final static String SYSTEM_USERS_LIST_KEY = "su_session_list";
	public final static String SYSTEM_USERS_AVAIL_LIST_KEY = "suavailable_session_list";
	/**
	 * Each of these string fields holds a flag value, "true" or "false", and reset() sets each to
	 * FALSE.
	 */
	private String seqCrlMissing, internalError, archivingPerformed;
	private String masterSlaveAlert;
	private String archivingSignError, docSignError;
	/**
	 * The system users selected as alert targets. reset() leaves this array untouched, so it keeps
	 * its value across a reset.
	 */
	private String[] targetSystemUsers;
	private String crlFetchError, crlDownloadSuccess, crlDownloadExpired;
	private String responseSignError;
	private String certGenerationFailed;
	/**
	 * The second user array. Unlike targetSystemUsers, reset() sets it to null.
	 */
	private String[] targetSystemUsersAssign;
	/**
	 * The annotation applies to all six fields declared in the next statement.
	 */
	@SuppressWarnings("unused")
	private String moduleName, moduleId, subModuleId,serviceName,externalTsa,tsaNtpAlert;
	private String crlDownloadValid,crlSignatureFail, crlDownloadSame;
	private String verificationError;
	/**
	 * Primitive booleans start as false and are reset with the literal false, not the FALSE
	 * string.
	 */
	private boolean crlFormatInvalid, crlPublishingFailed, instantRevMissing;
	/**
	 * certExpiryDays holds a number of days as text rather than a flag, so reset() sets it to null
	 * instead of "false". The other fields here are string flags.
	 */
	private String commWithCAFailed,certExpiryAlert,certExpiryDays,sendToOperator, certRenewedSuccessfully, certRenewalFailed, pendingCertApproved;
	private String endUserCertReq, deviceNotificationFailed, nonIssuedCertificateError;
	private String ocspRequestComposeError, ocspResponderUnavailable,unexpectedOcspTestCaseResult, ocspResponseVerifyError, dirCommFailure;
	private String signHashError, authDataVerificationError,smsOtpError,keyPairGenerationError ;
	/**
	 * ascInfo is not touched by reset(), so it survives a reset. The other six are string flags
	 * that reset() sets to FALSE.
	 */
	private String ascInfo, createCertError, cvcaCommunicationError, foreignSpocCommError, dvcaCommunicationError,  icaoFetchFailed, mlValidationFailed;
	
    /**
     * The fields have no initializers, so before reset() runs every string and array is null and
     * every boolean is false.
     */
    public ASC_ManageAlertsForm()
    {
       // reset() only assigns defaults when getMethod() returns non-null. Otherwise the object
       // leaves construction with null string flags.
       reset(); 
    }

    /**
     * The accessors below store and return values unchanged with no checks. Any string, including
     * null or "yes", is accepted, and only the exact strings "true" and "false" match the TRUE and
     * FALSE constants.
     */
    public String getSignHashError() {
		return signHashError;
	}

	public void setSignHashError(String signHashError) {
		this.signHashError = signHashError;
	}

	public String getAuthDataVerificationError() {
		return authDataVerificationError;
	}

	public void setAuthDataVerificationError(String authDataVerificationError) {
		this.authDataVerificationError = authDataVerificationError;
	}

	public String getSmsOtpError() {
		return smsOtpError;
	}

	public void setSmsOtpError(String smsOtpError) {
		this.smsOtpError = smsOtpError;
	}

	public String getKeyPairGenerationError() {
		return keyPairGenerationError;
	}

	public void setKeyPairGenerationError(String keyPairGenerationError) {
		this.keyPairGenerationError = keyPairGenerationError;
	}

	public String getDirCommFailure()
	{
		return dirCommFailure;
	}
	
	public void setDirCommFailure(String dirCommFailure)
	{
		this.dirCommFailure = dirCommFailure;
	}
	

	public String getSeqCrlMissing() {
		return seqCrlMissing;
	}

	public void setSeqCrlMissing(String seqCrlMissing) {
		this.seqCrlMissing = seqCrlMissing;
	}

	public String getDeviceNotificationFailed() {
		return deviceNotificationFailed;
	}

	public void setDeviceNotificationFailed(String deviceNotificationFailed) {
		this.deviceNotificationFailed = deviceNotificationFailed;
	}

	public String getCommWithCAFailed() {
		return commWithCAFailed;
	}

	public void setCommWithCAFailed(String commWithCAFailed) {
		this.commWithCAFailed = commWithCAFailed;
	}

	public String getCertExpiryAlert() {
		return certExpiryAlert;
	}

	public void setCertExpiryAlert(String certExpiryAlert) {
		this.certExpiryAlert = certExpiryAlert;
	}

	/**
	 * Returns the day count as entered. It is null right after a reset, so callers parsing it as a
	 * number must handle null.
	 */
	public String getCertExpiryDays() {
		return certExpiryDays;
	}

	/**
	 * Stores the raw text without checking that it is numeric or positive.
	 */
	public void setCertExpiryDays(String certExpiryDays) {
		this.certExpiryDays = certExpiryDays;
	}

	public String getSendToOperator() {
		return sendToOperator;
	}

	public void setSendToOperator(String sendToOperator) {
		this.sendToOperator = sendToOperator;
	}

	public String getCertRenewedSuccessfully() {
		return certRenewedSuccessfully;
	}

	public void setCertRenewedSuccessfully(String certRenewedSuccessfully) {
		this.certRenewedSuccessfully = certRenewedSuccessfully;
	}

	public String getCertRenewalFailed() {
		return certRenewalFailed;
	}

	public void setCertRenewalFailed(String certRenewalFailed) {
		this.certRenewalFailed = certRenewalFailed;
	}

	public String getPendingCertApproved() {
		return pendingCertApproved;
	}

	public void setPendingCertApproved(String pendingCertApproved) {
		this.pendingCertApproved = pendingCertApproved;
	}

	public String getEndUserCertReq() {
		return endUserCertReq;
	}

	public void setEndUserCertReq(String endUserCertReq) {
		this.endUserCertReq = endUserCertReq;
	}

	/**
	 * Boolean accessor: the is-prefix getter and its setter use the primitive field, so no null
	 * state exists.
	 */
	public boolean isInstantRevMissing() {
		return instantRevMissing;
	}

	public void setInstantRevMissing(boolean instantRevMissing) {
		this.instantRevMissing = instantRevMissing;
	}

	public String getVerificationError() {
		return verificationError;
	}

	public void setVerificationError(String verificationError) {
		this.verificationError = verificationError;
	}

	public String getInternalError()
	{
		return internalError;
	}
	
    public String getArchivingPerformed()
    {
        return archivingPerformed;
    }
    
    public String getArchivingSignError()
    {
        return archivingSignError;
    }
    

	/**
	 * Returns the stored array itself, not a copy. Changes the caller makes to its elements show
	 * up in this form.
	 */
	public String[] getTargetSystemUsers() {
		return targetSystemUsers;
	}
	
    public String getCrlFetchError()
    {
        return crlFetchError;
    }
    
    public String getCrlDownloadSuccess()
    {
        return crlDownloadSuccess;
    }
    
    public String getCrlDownloadExpired()
    {
        return crlDownloadExpired;
    }

    public String getResponseSignError()
    {
        return responseSignError;
    }
    
    public String getCertGenerationFailed()
    {
        return certGenerationFailed;
    }
    
	/**
	 * Same sharing as getTargetSystemUsers: the caller receives the live array, which can be null
	 * after reset().
	 */
	public String[] getTargetSystemUsersAssign() {
		return targetSystemUsersAssign;
	}

	public void setInternalError(String internalError)
	{
		this.internalError = internalError;
	}
	
    public void setArchivingPerformed(String archivingPerformed)
    {
        this.archivingPerformed = archivingPerformed;
    }
    
    public void setArchivingSignError(String archivingSignError)
    {
        this.archivingSignError = archivingSignError;
    }
    
	/**
	 * Keeps the caller's array reference, so later changes to that array by the caller also change
	 * this form's value.
	 */
	public void setTargetSystemUsers(String[] targetSystemUsers) {
		this.targetSystemUsers = targetSystemUsers;
	}
	
    public void setCrlFetchError(String crlFetchError)
    {
        this.crlFetchError = crlFetchError;
    }
  
    public void setCrlDownloadSuccess(String crlDownloadSuccess)
    {
        this.crlDownloadSuccess = crlDownloadSuccess;
    }
    
    public void setCrlDownloadExpired(String crlDownloadExpired)
    {
        this.crlDownloadExpired = crlDownloadExpired;
    }
  
    public void setResponseSignError(String responseSignError)
    {
        this.responseSignError = responseSignError;
    }
    
    public void setCertGenerationFailed(String certGenerationFailed)
    {
    	this.certGenerationFailed = certGenerationFailed;
    }
    
	/**
	 * Accepts null, which is also the value reset() assigns.
	 */
	public void setTargetSystemUsersAssign(String[] targetSystemUsersAssign) {
		this.targetSystemUsersAssign = targetSystemUsersAssign;
	}

	/**
	 * The module identity fields (name, ID, sub-module ID, service name) are never changed by
	 * reset(). Whatever a caller sets here persists until set again.
	 */
	public String getModuleName() {
		return moduleName;
	}

	public String getModuleId() {
		return moduleId;
	}

	public String getSubModuleId() {
		return subModuleId;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getExternalTsa() {
		return externalTsa;
	}

	public String getTsaNtpAlert() {
		return tsaNtpAlert;
	}

	public String getCrlDownloadValid() {
		return crlDownloadValid;
	}

	public String getCrlSignatureFail() {
		return crlSignatureFail;
	}

	public String getCrlDownloadSame() {
		return crlDownloadSame;
	}

	public String getMasterSlaveAlert() {
		return masterSlaveAlert;
	}

	/**
	 * Reads the primitive flag; false both by default and after reset().
	 */
	public boolean isCrlFormatInvalid() {
		return crlFormatInvalid;
	}

	public boolean isCrlPublishingFailed() {
		return crlPublishingFailed;
	}

	/**
	 * The value is stored as given. The file does not check it against the *_MODULE constants.
	 */
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public void setSubModuleId(String subModuleId) {
		this.subModuleId = subModuleId;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setExternalTsa(String externalTsa) {
		this.externalTsa = externalTsa;
	}

	public void setTsaNtpAlert(String tsaNtpAlert) {
		this.tsaNtpAlert = tsaNtpAlert;
	}

	public void setCrlDownloadValid(String crlDownloadValid) {
		this.crlDownloadValid = crlDownloadValid;
	}

	public void setCrlSignatureFail(String crlSignatureFail) {
		this.crlSignatureFail = crlSignatureFail;
	}

	public void setCrlDownloadSame(String crlDownloadSame) {
		this.crlDownloadSame = crlDownloadSame;
	}

	public void setMasterSlaveAlert(String masterSlaveAlert) {
		this.masterSlaveAlert = masterSlaveAlert;
	}

	/**
	 * Setting true here is the only way the flag changes after a reset.
	 */
	public void setCrlFormatInvalid(boolean crlFormatInvalid) {
		this.crlFormatInvalid = crlFormatInvalid;
	}

	public void setCrlPublishingFailed(boolean crlPublishingFailed) {
		this.crlPublishingFailed = crlPublishingFailed;
	}

	public String getNonIssuedCertificateError() {
		return nonIssuedCertificateError;
	}

	public void setNonIssuedCertificateError(String nonIssuedCertificateError) {
		this.nonIssuedCertificateError = nonIssuedCertificateError;
	}

	public String getDocSignError() {
		return docSignError;
	}

	public void setDocSignError(String docSignError) {
		this.docSignError = docSignError;
	}
	
	//***************start of OCSPMONITOR Alerts *****************************************
	
	public String getOcspRequestComposeError() {
		// These four OCSP monitor flags are reset to FALSE together in reset().
		return ocspRequestComposeError;
	}

	public void setOcspRequestComposeError(String ocspRequestComposeError) {
		this.ocspRequestComposeError = ocspRequestComposeError;
	}

	public String getOcspResponderUnavailable() {
		return ocspResponderUnavailable;
	}

	public void setOcspResponderUnavailable(String ocspResponderUnavailable) {
		this.ocspResponderUnavailable = ocspResponderUnavailable;
	}

	public String getUnexpectedOcspTestCaseResult() {
		return unexpectedOcspTestCaseResult;
	}

	public void setUnexpectedOcspTestCaseResult(String unexpectedOcspTestCaseResult) {
		this.unexpectedOcspTestCaseResult = unexpectedOcspTestCaseResult;
	}

	public String getOcspResponseVerifyError() {
		return ocspResponseVerifyError;
	}

	public void setOcspResponseVerifyError(String ocspResponseVerifyError) {
		this.ocspResponseVerifyError = ocspResponseVerifyError;
	}
	//***************end of OCSPMONITOR Alerts *****************************************


	public String getAscInfo() {
		return ascInfo;
	}

	/**
	 * ascInfo is not reset, so a value set on an earlier use of the form stays until overwritten.
	 */
	public void setAscInfo(String ascInfo) {
		this.ascInfo = ascInfo;
	}
	
	public String getIcaoFetchFailed() {
		return icaoFetchFailed;
	}

	public void setIcaoFetchFailed(String icaoFetchFailed) {
		this.icaoFetchFailed = icaoFetchFailed;
	}
	
	public String getMlValidationFailed() {
		return mlValidationFailed;
	}

	public void setMlValidationFailed(String mlValidationFailed) {
		this.mlValidationFailed = mlValidationFailed;
	}

	/**
	 * Overrides the base class hook. It restores defaults for every alert flag so that any flag a
	 * caller does not set afterwards reads as "false".
	 */
	@Override
	public void reset()
	{
		// Nothing is reset when getMethod() returns null. In that case all fields keep their
		// current values, and during construction that means nulls and falses.
		if (getMethod() != null) {
			// String flags are assigned the FALSE constant. A new alert field needs a line here,
			// or it will keep its previous value across resets.
			setSignHashError(FALSE);
			setAuthDataVerificationError(FALSE);
			setSmsOtpError(FALSE);
			setKeyPairGenerationError(FALSE);
			setArchivingPerformed(FALSE);
			setArchivingSignError(FALSE);
			setInternalError(FALSE);
			setDeviceNotificationFailed(FALSE);
			setResponseSignError(FALSE);
			setCertGenerationFailed(FALSE);
			setDirCommFailure(FALSE);
			setCrlDownloadExpired(FALSE);
			setCrlDownloadValid(FALSE);
			setCrlDownloadSuccess(FALSE);
			setCrlFetchError(FALSE);
			setExternalTsa(FALSE);
			setVerificationError(FALSE);
			setTsaNtpAlert(FALSE);
			setCrlDownloadSame(FALSE);
			setCrlSignatureFail(FALSE);
			setMasterSlaveAlert(FALSE);
			setCommWithCAFailed(FALSE);
			setCertExpiryAlert(FALSE);
			// The day count is cleared to null rather than FALSE because it holds a number, not a
			// flag.
			setCertExpiryDays(null);
			setSendToOperator(FALSE);
			setCertRenewedSuccessfully(FALSE);
			setCertRenewalFailed(FALSE);
			setPendingCertApproved(FALSE);			
			setEndUserCertReq(FALSE);		
			// Only the assigned-user array is cleared. targetSystemUsers, the module identity
			// fields and ascInfo are not in this list.
			setTargetSystemUsersAssign(null); 
			// The three primitive flags take the boolean literal false.
			setCrlFormatInvalid(false); 
			setCrlPublishingFailed(false); 
			setInstantRevMissing(false); 
			setNonIssuedCertificateError(FALSE);
			setSeqCrlMissing(FALSE);
			setDocSignError(FALSE);
			setOcspRequestComposeError(FALSE);
			setOcspResponderUnavailable(FALSE);
			setOcspResponseVerifyError(FALSE);
			setUnexpectedOcspTestCaseResult(FALSE);
			// The sub-certificate, CVCA, foreign SPOC, DVCA, master list and ICAO flags use
			// setters declared further down the class. Java allows a method to be called before
			// its declaration appears in the file.
			setCreateCertError(FALSE);
			setCvcaCommunicationError(FALSE);
			setForeignSpocCommError(FALSE);
			setDvcaCommunicationError(FALSE);
			setMlValidationFailed(FALSE);
			setIcaoFetchFailed(FALSE);
		}
	}


	/**
	 * Returns the flag set by setCreateCertError, FALSE after a reset.
	 */
	public String getCreateCertError() {
		return createCertError;
	}


	public void setCreateCertError(String createCertError) {
		this.createCertError = createCertError;
	}


	/**
	 * Returns the CVCA communication flag, FALSE after a reset.
	 */
	public String getCvcaCommunicationError() {
		return cvcaCommunicationError;
	}


	public void setCvcaCommunicationError(String cvcaCommunicationError) {
		this.cvcaCommunicationError = cvcaCommunicationError;
	}


	/**
	 * Returns the foreign SPOC flag, FALSE after a reset.
	 */
	public String getForeignSpocCommError() {
		return foreignSpocCommError;
	}


	public void setForeignSpocCommError(String foreignSpocCommError) {
		this.foreignSpocCommError = foreignSpocCommError;
	}


	public String getDvcaCommunicationError() {
		return dvcaCommunicationError;
	}


	/**
	 * Stores the DVCA flag unchanged. Like the other string flags, only "true" matches the TRUE
	 * constant.
	 */
	public void setDvcaCommunicationError(String dvcaCommunicationError) {
		this.dvcaCommunicationError = dvcaCommunicationError;
	}
   
	
}
