/*
 * Holds the string keys of NTP settings, where each threshold has a matching enable key, plus
 * digit-string error codes for NTP failure and for exceeded alert or service thresholds.
 */
package com.dalvovia.adss.common.ntp;

public class ASC_NtpConstants 
{
	// not grouped keys
	public static final String ENABLE_NTP = "ENABLE_NTP";
	
	public static final String NTP_TIME_CHECK_INTERVAL = "NTP_TIME_CHECK_INTERVAL";
	
	public static final String NTP_RESPONSE_TIMEOUT = "NTP_RESPONSE_TIMEOUT";
	
	public static final String ENABLE_NTP_ALERT_THRESHOLD = "ENABLE_NTP_ALERT_THRESHOLD";
	
	public static final String NTP_ALERT_THRESHOLD = "NTP_ALERT_THRESHOLD";

	public static final String NTP_SERVICE_THRESHOLD = "NTP_SERVICE_THRESHOLD";

	public static final String ENABLE_NTP_SERVICE_THRESHOLD = "ENABLE_NTP_SERVICE_THRESHOLD";
	
	public static final String ALERT_NTP_TIME_LIMIT_EXCEEDED = "ALERT_NTP_TIME_LIMIT_EXCEEDED";
	
	// NTP specific error codes
	public static final String NTP_FAILURE = "68001";

	/**
	 * Error codes are strings of digits, so compare them with equals rather than as integers.
	 */
	public static final String NTP_ALERT_THRESHOLD_EXCEEDED = "68002";

	public static final String NTP_SERVICE_THRESHOLD_EXCEEDED = "68003";
}
