/*
 * Shared string constants: status values SUCCESS and FAILED, then setting names for NTP checks,
 * hash algorithms and certificates, each equal to its own name.
 */
package com.dalvovia.adss.service.tsa.constants;

public class ASC_TsaConstants
{
	public static final String SUCCESS = "SUCCESS";
	public static final String FAILED = "FAILED";

	public static final String ENABLE_NTP ="ENABLE_NTP";
	public static final String NTP_RESPONSE_TIMEOUT ="NTP_RESPONSE_TIMEOUT";
	public static final String NTP_TIME_THRESHOLD ="NTP_TIME_THRESHOLD";
	public static final String NTP_TIME_CHECK_INTERVAL ="NTP_TIME_CHECK_INTERVAL";
	public static final String ALERT_NTP_TIME_LIMIT_EXCEEDED ="ALERT_NTP_TIME_LIMIT_EXCEEDED";
	
	public static final String SUPPORTED_HASH_ALGORITHM = "SUPPORTED_HASH_ALGORITHM";
	/**
	 * Not the same as the ASC_TsaErrorCodes constant of this name, which holds a numeric code.
	 */
	public static final String TSP_REQUIRE_CERTIFICATE = "TSP_REQUIRE_CERTIFICATE" ;
}
