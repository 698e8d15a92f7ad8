/*
 * Holds only fixed string values for the CRL manager: status words, results, CRL types, failure
 * and information codes for a downloaded CRL, stage and module names, key names, alert types,
 * monitor states and alert tag names. Nothing here is computed, so changing a value changes what
 * any code using it writes or compares against.
 */
package com.dalvovia.adss.common.crlmanager.constants;

public class ASC_CrlConstants {
	
	public static final String INFORMATION = "INFORMATION";
	public static final String ERROR = "ERROR";
	public static final String EXCEPTION = "EXCEPTION";
	public static final String STARTED = "STARTED";
	/**
	 * STOPPED has the same value as MONITOR_STOPPED, so a plain string comparison cannot tell
	 * these two apart.
	 */
	public static final String STOPPED = "STOPPED";
	
	public static final String SUCCESS = "SUCCESS";
	public static final String FAILURE = "FAILURE";
	
	public static final String TYPE_CRL = "CRL";
	public static final String TYPE_DELTA_CRL = "DELTA_CRL";	
	
	/**
	 * The values spell out THIS_UPDATE, NEXT_UPDATE and CRLNO in full even where the field names
	 * are shorter; any stored or compared text carries the value, not the field name.
	 */
	public static final String FAILURE_EXPIRED_TUD_EXPIRED = "FAILURE_EXPIRED_THIS_UPDATE_EXPIRED";
	public static final String FAILURE_EXPIRED_TUD_INVALID 	= "FAILURE_EXPIRED_THIS_UPDATE_INVALID";
	public static final String FAILURE_EXPIRED_NUD_EXPIRED  = "FAILURE_EXPIRED_NEXT_UPDATE_EXPIRED";
	/**
	 * The CRLNO codes end their values in _EXPIRED although their field names do not.
	 */
	public static final String FAILURE_EXPIRED_CRLNO  = "FAILURE_EXPIRED_CRLNO_EXPIRED";	
	
	public static final String FAILURE_VALID_TUD_INVALID  	= "FAILURE_VALID_THIS_UPDATE_INVALID";
	public static final String FAILURE_VALID_NUD_EXPIRED 		= "FAILURE_VALID_NEXT_UPDATE_EXPIRED";
	public static final String FAILURE_VALID_CRLNO  = "FAILURE_VALID_CRLNO_EXPIRED";
	
	/**
	 * This is the only code in this group whose value starts with INFO_ rather than FAILURE_.
	 */
	public static final String INFO_VALID_THIS_UPDATE_SAME = "INFO_VALID_THIS_UPDATE_SAME";
	public static final String FAILURE_VALID_CRL_NOT_FRESH = "FAILURE_VALID_CRL_NOT_FRESH";
	

		
	/**
	 * Every stage and module value here starts with CRL_, even where the field name lacks it.
	 */
	public static final String DOWNLOAD = "CRL_DOWNLOAD";
	public static final String VERIFICATION = "CRL_VERIFICATION";	
	public static final String VALIDATION = "CRL_VALIDATION";	
	public static final String DB_UPDATE = "CRL_DB_UPDATE";
	public static final String SERVICE = "CRL_MONITOR_SERVICE";
	public static final String MODULE = "CRL_MANAGER";
	
	
	/**
	 * Only CRL_ML_TIME has a value that differs from its field name here.
	 */
	public static final String CRL_ML_TIME = "CRL_MASTER_LIVE_TIME";
	public static final String PKIX_COMPLIANCE_MODE  = "PKIX_COMPLIANCE_MODE";
	
	//Alert Constants
	public static final String ALERT_HA = "ALERT_MASTER_SLAVE";
	/**
	 * Every alert type value starts with ALERT_.
	 */
	public static final String ALERT_CRL_FF = "ALERT_CRL_FETCH_FAILED";
	
	public static final String ALERT_CRL_SIG_F = "ALERT_CRL_SIGNATURE_FAILURE";
	public static final String ALERT_CRL_DS = "ALERT_CRL_DOWNLOAD_SUCCESSFUL";
	public static final String ALERT_INTERNAL_ERROR = "ALERT_INTERNAL_ERROR";
	
	//Downloaded CRL alerts
	public static final String ALERT_D_CRL_EXPIRED = "ALERT_DOWNLOADED_CRL_EXPIRED";
	public static final String ALERT_D_CRL_VALID = "ALERT_DOWNLOADED_CRL_VALID";
	public static final String ALERT_D_CRL_SAME = "ALERT_DOWNLOADED_CRL_SAME";
	
	public static final String ALERT_CRL_FORMAT_INVALID = "ALERT_CRL_FORMAT_INVALID";
	
	public static final String ALERT_CRL_PUB_FAILED = "ALERT_CRL_PUBLISHING_FAILED";
	
	//Monitor Constants
	
	public final static String MONITOR_WAITING_NORMAL = "WAITING_NORMAL";
	/**
	 * Monitor state values carry no MONITOR_ prefix.
	 */
	public final static String MONITOR_WAITING_FAILURE = "WAITING_FAILURE";
	public final static String MONITOR_DOWNLOADING = "DOWNLOADING";
	public final static String MONITOR_VALIDATING_UPDATING = "VALIDATING_UPDATING";
	public final static String MONITOR_RUNNING = "RUNNING";
	public final static String MONITOR_STOPPED = "STOPPED";
	
	
	//ALERT Tag Constants
	public final static String ALERT_TYPE = "ALERT_TYPE"; 
	/**
	 * Each tag value here equals its field name.
	 */
	public final static String DATE = "DATE";
	public final static String DETAIL = "DETAIL";
	public final static String CRL_SIZE = "CRL_SIZE";
	public final static String CRL_NUMBER = "CRL_NUMBER";
	public final static String CRL_ADDRESS = "CRL_ADDRESS";
	public final static String MACHINE_NAME = "MACHINE_NAME";
	public static final String CA_FRIENDLY_NAME = "CA_FRIENDLY_NAME";
	public static final String CRL_PROCESSING_TIME = "CRL_PROCESSING_TIME";
	/**
	 * UPDATING differs from the monitor state VALIDATING_UPDATING, so the two never match by
	 * equality.
	 */
	public static final String CRL_STATUS_UPDATING = "UPDATING";
}
