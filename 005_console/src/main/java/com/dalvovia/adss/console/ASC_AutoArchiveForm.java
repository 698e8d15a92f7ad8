/*
 * Holds one module's automatic archiving settings as a form bean: whether archiving is enabled,
 * how often and at what time it runs, how long records live, where archives go and which log types
 * are covered. Alongside these fields it defines string constants for each module's short name,
 * module ID and archiving submodule ID, and display names for some services. The private settings
 * are read and written only through plain getters and setters, with no validation or derived
 * state. The constructor runs the superclass constructor and then the empty reset.
 */
package com.dalvovia.adss.console;

import com.dalvovia.common.api.log.ASC_LogManager;

/**
 * 
 * Form class holding the Auto Archive settings
 */
public class ASC_AutoArchiveForm extends ASC_CommonForm
{
	/**
	 * Short module names. Most match the middle part of their module ID; for example, SIGNING
	 * appears in ADSS.Module.SIGNING_SERVICE.
	 */
	public static final String VERIFICATION_MODULE = "VERIFICATION";
	public static final String CERTIFICATION_MODULE = "CERTIFICATION";
	public static final String SIGNING_MODULE = "SIGNING";
	public static final String OCSP_MODULE = "OCSP";
	/**
	 * This name has no underscore, but OCSP_REPEATER_MODULE_ID uses OCSP_REPEATER, so the ID
	 * cannot be built by simply joining this name with a prefix and suffix.
	 */
	public static final String  OCSPREPEATER_MODULE ="OCSPREPEATER" ;
	public static final String TSA_MODULE = "TSA";
	public static final String CRLMANAGER_MODULE = "CRLMANAGER";
	public static final String XKMS_MODULE = "XKMS";
	public static final String LTAN_MODULE = "LTAN";
	
	/**
	 * The second group of short names follows the same pattern as the first, and each has matching
	 * _MODULE_ID and _SUBMODULE_ID constants below.
	 */
	public static final String  DECRYPTION_MODULE = "DECRYPTION";
	public static final String  SCVP_MODULE = "SCVP";
	public static final String GATEWAY_MODULE = "GATEWAY";
	public static final String  OCSPMONITOR_MODULE = "OCSPMONITOR";
	public static final String GOSIGN_MODULE = "GOSIGN";	
	public static final String RA_MODULE = "RA";
	public static final String MSS_MODULE = "MSS";
	public static final String RAS_MODULE = "RAS";
	public static final String SAM_MODULE = "SAM";
	public static final String CSP_MODULE = "CSP";
	public static final String HMAC_MODULE = "HMAC";
	public static final String NPKD_MODULE = "NPKD";
	public static final String SPOC_MODULE = "SPOC";

	/**
	 * These are log category names, not modules. SYSTEM_LOGS_MODULE holds SYSTEM_LOGS, without the
	 * _MODULE suffix that its constant name carries.
	 */
	public static final String CRL_LOGS="CRL_LOGS";
	public static final String SYSTEM_LOGS_MODULE="SYSTEM_LOGS";
	public static final String TRANSACTION_LOGS="TRANSACTION_LOGS";
	public static final String IDENTRUS_POLLING_LOGS="IDENTRUS_POLLING_LOGS";
    public static final String OPERATIONAL_LOGS = "OPERATIONAL_LOGS";
    public static final String EVENT_LOGS = "EVENT_LOGS";
    public static final String MOBILE_TRANSACTION_LOGS = "MOBILE_TRANSACTION_LOGS";
    public static final String AUTHENTICATION_TRANSACTION_LOGS = "AUTHENTICATION_TRANSACTION_LOGS";
	
	/**
	 * Module IDs follow ADSS.Module.<NAME>_SERVICE, where NAME is the short module name. This one
	 * uses CRLMANAGER even though the constant is called CRL.
	 */
	public static final String CRL_MODULE_ID =				    "ADSS.Module.CRLMANAGER_SERVICE";
	public static final String CERTIFICATION_MODULE_ID =		"ADSS.Module.CERTIFICATION_SERVICE";
	public static final String SIGNING_MODULE_ID =     			"ADSS.Module.SIGNING_SERVICE";
	public static final String VERIFICATION_MODULE_ID =	 		"ADSS.Module.VERIFICATION_SERVICE";
	public static final String OCSP_MODULE_ID = 			    "ADSS.Module.OCSP_SERVICE";  
	/**
	 * Unlike the other module IDs, this one ends in OCSP_REPEATER with no _SERVICE suffix.
	 */
	public static final String OCSP_REPEATER_MODULE_ID =		"ADSS.Module.OCSP_REPEATER";		
    public static final String TSA_MODULE_ID = 				    "ADSS.Module.TSA_SERVICE";
    public static final String GATEWAY_MODULE_ID = 			    "ADSS.Module.GATEWAY_SERVICE";
    public static final String XKMS_MODULE_ID = 			    "ADSS.Module.XKMS_SERVICE";
    public static final String LTAN_MODULE_ID = 			    "ADSS.Module.LTAN_SERVICE";
    public static final String DECRYPTION_MODULE_ID = 		    "ADSS.Module.DECRYPTION_SERVICE";
    public static final String SCVP_MODULE_ID = 			    "ADSS.Module.SCVP_SERVICE";
    public static final String OCSPMONITOR_MODULE_ID = 		    "ADSS.Module.OCSPMONITOR_SERVICE";
    public static final String GOSIGN_MODULE_ID = 		        "ADSS.Module.GOSIGN_SERVICE";
    
    public static final String RA_MODULE_ID = 		            "ADSS.Module.RA_SERVICE";
    public static final String MSS_MODULE_ID = 		            "ADSS.Module.MSS_SERVICE";
    public static final String RAS_MODULE_ID = 		            "ADSS.Module.RAS_SERVICE";
    public static final String SAM_MODULE_ID = 		            "ADSS.Module.SAM_SERVICE";
    public static final String CSP_MODULE_ID = 		            "ADSS.Module.CSP_SERVICE";
    public static final String HMAC_MODULE_ID = 		            "ADSS.Module.HMAC_SERVICE";
    public static final String NPKD_MODULE_ID = 		            "ADSS.Module.NPKD_SERVICE";
    public static final String SPOC_MODULE_ID = 		            "ADSS.Module.SPOC_SERVICE";
    
    /**
     * Each archiving submodule ID is its module ID with Module replaced by SubModule and
     * .ARCHIVING appended. For example, ADSS.Module.SIGNING_SERVICE becomes
     * ADSS.SubModule.SIGNING_SERVICE.ARCHIVING.
     */
    public static final String CRL_SUBMODULE_ID =				"ADSS.SubModule.CRLMANAGER_SERVICE.ARCHIVING";
    public static final String CERTIFICATION_SUBMODULE_ID =		"ADSS.SubModule.CERTIFICATION_SERVICE.ARCHIVING";
    public static final String SIGNING_SUBMODULE_ID =			"ADSS.SubModule.SIGNING_SERVICE.ARCHIVING";
    public static final String VERIFICATION_SUBMODULE_ID =		"ADSS.SubModule.VERIFICATION_SERVICE.ARCHIVING";
    public static final String OCSP_SUBMODULE_ID =				"ADSS.SubModule.OCSP_SERVICE.ARCHIVING";
    public static final String OCSP_REPEATER_SUBMODULE_ID =		"ADSS.SubModule.OCSP_REPEATER.ARCHIVING";
    public static final String TSA_SUBMODULE_ID =				"ADSS.SubModule.TSA_SERVICE.ARCHIVING";

    public static final String GATEWAY_SUBMODULE_ID =           "ADSS.SubModule.GATEWAY_SERVICE.ARCHIVING";
    public static final String XKMS_SUBMODULE_ID =				"ADSS.SubModule.XKMS_SERVICE.ARCHIVING";
    public static final String LTAN_SUBMODULE_ID =				"ADSS.SubModule.LTAN_SERVICE.ARCHIVING";
    public static final String DECRYPTION_SUBMODULE_ID =		"ADSS.SubModule.DECRYPTION_SERVICE.ARCHIVING";
    public static final String SCVP_SUBMODULE_ID =				"ADSS.SubModule.SCVP_SERVICE.ARCHIVING";
    public static final String OCSPMONITOR_SUBMODULE_ID =		"ADSS.SubModule.OCSPMONITOR_SERVICE.ARCHIVING";
	public static final String GOSIGN_SUBMODULE_ID =		    "ADSS.SubModule.GOSIGN_SERVICE.ARCHIVING";
	
	public static final String RA_SUBMODULE_ID =		    "ADSS.SubModule.RA_SERVICE.ARCHIVING";
	public static final String MSS_SUBMODULE_ID =		    "ADSS.SubModule.MSS_SERVICE.ARCHIVING";
	public static final String RAS_SUBMODULE_ID =		    "ADSS.SubModule.RAS_SERVICE.ARCHIVING";
	public static final String SAM_SUBMODULE_ID =		    "ADSS.SubModule.SAM_SERVICE.ARCHIVING";
	public static final String CSP_SUBMODULE_ID =		    "ADSS.SubModule.CSP_SERVICE.ARCHIVING";
	public static final String HMAC_SUBMODULE_ID =		    "ADSS.SubModule.HMAC_SERVICE.ARCHIVING";
	public static final String NPKD_SUBMODULE_ID =		    "ADSS.SubModule.NPKD_SERVICE.ARCHIVING";
	public static final String SPOC_SUBMODULE_ID =		    "ADSS.SubModule.SPOC_SERVICE.ARCHIVING";
    
	/**
	 * This holds the same string as RAS_SUBMODULE_ID, so a value equal to one constant is equal to
	 * both.
	 */
	public static final String ADSS_SubModule_RAS_SERVICE_ARCHIVING = "ADSS.SubModule.RAS_SERVICE.ARCHIVING";
	
    /**
     * Readable service names are defined for seven modules only; the other modules have no entry
     * here.
     */
    public static final String CRL_SERVICE = "CRL Manager Service";
    public static final String CERT_SERVICE = "Certification Service";
    public static final String VERI_SERVICE = "Verification Service";
    public static final String SIGN_SERVICE = "Signing Service";
    public static final String TSA_SERVICE = "TSA Service";
    public static final String OCSP_SERVICE = "OCSP Service";
    public static final String MSS_SERVICE = "MSS Service";
    
    public static final String UPDATE_OPERATION = "UPDATE";
    public static final String ACCESS_DENIED = "accessDenied";
    
	/**
	 * Because reset does nothing here, every field keeps its Java default until a setter runs:
	 * null strings and array, and zero ints.
	 */
	public ASC_AutoArchiveForm()
	{
		super();
		reset();
	}
	
	/**
	 * Instance initializers run right after super() returns, so the logger already exists when the
	 * constructor body calls reset. It is built from getClass(), so it is tagged with the runtime
	 * class, which may be a subclass.
	 */
	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
	
    /**
     * The enabled flag is kept as a String, not a boolean, and this form does not check which
     * values it holds.
     */
    private String enable;    
    /**
     * frequency and recordLife are ints that start at zero and are stored without any range check.
     */
    private int frequency;
    /**
     * The run time is kept as text; this form does not parse or validate it.
     */
    private String time;
    private int recordLife;
    private String filePath;
    private String moduleName;  
    /**
     * Array of selected log types; it is null until set.
     */
    private String[] logType;
    private String moduleId;    	
    private String subModuleId;
    private String serviceName;
    /**
     * Kept as a String like enable, so callers compare text rather than test a boolean.
     */
    private String deleteArchiveRecords;
    private String forwardIdentifier;
    private String ascInfo;
    private String enableIdentrustPollingLogs;
    /**
	 * @return the enableIdentrustPollingLogs
	 */
	public String getEnableIdentrustPollingLogs() {
		return enableIdentrustPollingLogs;
	}

	/**
	 * @param enableIdentrustPollingLogs the enableIdentrustPollingLogs to set
	 */
	public void setEnableIdentrustPollingLogs(String enableIdentrustPollingLogs) {
		this.enableIdentrustPollingLogs = enableIdentrustPollingLogs;
	}

	/**
	 * @return the enable
	 */
	public String getEnable()
	{
		// Returns null until setEnable has been called, since reset assigns nothing.
		return enable;
	}

	/**
	 * @param enable the enable to set
	 */
	public void setEnable(String enable)
	{
		this.enable = enable;
	}
	
	/**
	 * @return the frequency
	 */
	public int getFrequency()
	{
		return frequency;
	}

	/**
	 * @param frequency the frequency to set
	 */
	public void setFrequency(int frequency)
	{
		// Stores the value as given, so a frequency of zero or below is not rejected.
		this.frequency = frequency;
	}

	/**
	 * @return the time
	 */
	public String getTime()
	{
		return time;
	}

	/**
	 * @param time the time to set
	 */
	public void setTime(String time)
	{
		this.time = time;
	}

	/**
	 * @return the recordLife
	 */
	public int getRecordLife()
	{
		return recordLife;
	}

	/**
	 * @param recordLife the recordLife to set
	 */
	public void setRecordLife(int recordLife)
	{
		// There is no lower bound, so a record life of 0 or below is kept unchanged.
		this.recordLife = recordLife;
	}

	/**
	 * @return the filePath
	 */
	public String getFilePath()
	{
		return filePath;
	}

	/**
	 * @param filePath the filePath to set
	 */
	public void setFilePath(String filePath)
	{
		// The path is stored as given; this form does not check whether it exists or is writable.
		this.filePath = filePath;
	}
	
	/**
	 * @return the moduleName
	 */
	public String getModuleName() {
		return moduleName;
	}
	
	
	/**
	 * @return the logType
	 */
	public String[] getLogType() {
		// Returns the stored array itself, so a caller that changes its elements changes this
		// form's state.
		return logType;
	}
	
	/**
	 * @return the moduleId
	 */
	public String getModuleId() {
		return moduleId;
	}
	
	/**
	 * @return the subModuleId
	 */
	public String getSubModuleId() {
		return subModuleId;
	}
	
	
	/**
	 * @return the serviceName
	 */
	public String getServiceName() {
		return serviceName;
	}
	
	/** 
	 * @return the deleteArchiveRecords
	 */
	public String getDeleteArchiveRecords()
	{
		// Null until set, because reset leaves it untouched.
		return deleteArchiveRecords;
	}
	
	/**
	 * @param moduleName the moduleName to set
	 */
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
	
	/**
	 * @param logType the logType to set
	 */
	public void setLogType(String[] logType) {
		// Keeps the caller's array reference without copying it, so later edits to that array show
		// through getLogType.
		this.logType = logType;
	}
	
	/**
	 * @param moduleId the moduleId to set
	 */
	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}
	
	/**
	 * @param subModuleId the subModuleId to set
	 */
	public void setSubModuleId(String subModuleId) {
		this.subModuleId = subModuleId;
	}
	
	
	/**
	 * @param serviceName the serviceName to set
	 */
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	
	/**
	 * @param deleteArchiveRecords the deleteArchiveRecords to be set
	 */
	public void setDeleteArchiveRecords(String deleteArchiveRecords)
	{
		this.deleteArchiveRecords = deleteArchiveRecords;
	}
	
	/**
	 * @return the forwardIdentifier
	 */
	public String getForwardIdentifier() {
		return forwardIdentifier;
	}

	/**
	 * @return the ascInfo
	 */
	public String getAscInfo() {
		return ascInfo;
	}

	/**
	 * @param ascInfo the ascInfo to set
	 */
	public void setAscInfo(String ascInfo) {
		this.ascInfo = ascInfo;
	}

	/**
	 * @param forwardIdentifier the forwardIdentifier to set
	 */
	public void setForwardIdentifier(String forwardIdentifier) {
		this.forwardIdentifier = forwardIdentifier;
	}

	/**
	 * Intentionally empty; no fields are reset.
	 */
	@Override
	public void reset()
	{
	}
}
