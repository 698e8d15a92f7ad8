/*
 * Error codes held as strings and numbered 45001 to 45030 without gaps or repeats; blank lines
 * group them into request checks, certificate status, SSL client authentication, certificate
 * lists, IP rules, and database, forwarding and NTP failures.
 */
package com.dalvovia.adss.service.tsa.constants;

public class ASC_TsaErrorCodes
{

	/**
	 * Compare codes with equals since they are strings; a new code taking the next free number,
	 * 45031, keeps every value unique.
	 */
	public static final String INVALID_REQUEST = "45001";
	
	public static final String LICENSE_EXPIRED = "45002";
	public static final String EXTERNAL_CLIENT_DISALLOWED = "45003";
	public static final String REQUEST_VERIFICATION_FAILED = "45004";
	public static final String INTERNAL_ERROR = "45005";
	public static final String UNSUPPORTED_POLICY = "45006";
	public static final String MISSING_REQUIRED_FIELD = "45007";
	public static final String MISMACTH_HASH_ALGO_LENGTH = "45008";
	public static final String UNSUPPORTED_HASH_ALGO = "45009";
	public static final String POLICY_REQUIRED = "45010";
	public static final String UNSUPPORTED_EXTENSIONS = "45011";
	
	public static final String EXPIRED_CERTIFICATE = "45012";
	public static final String REVOKED_CERTIFICATE = "45013";
	public static final String INDETERMINATE_CERTIFICATE = "45014";
	
	/**
	 * Codes 45016 to 45018 mirror 45012 to 45014 but apply to the SSL client certificate.
	 */
	public static final String REQUEST_NOT_ON_SSL_CLIENT_AUTHENTICATION = "45015";
	public static final String SSL_CERTIFICATE_EXPIRED = "45016";
	public static final String SSL_CERTIFICATE_REVOKED = "45017";
	public static final String SSL_CERTIFICATE_INDETERMINENT = "45018";
	public static final String TRUST_BUILDING_FAILED = "45019";
	
	public static final String CERT_IN_EXCLUDE_LIST = "45020";
	public static final String CERT_NOT_IN_INCLUDE_LIST = "45021";
	
	public static final String REQUESTED_IP_BLOCKED = "45022";
	public static final String REQUEST_IP_REQUIRED = "45023";
	
	public static final String DATABASE_NOT_AVAILABLE = "45024";
	public static final String EXTERNAL_TSA_ADDRESS_MISSING = "45025";
	public static final String EXTERNAL_TSA_TIMED_OUT = "45026";
	public static final String REQUEST_FORWARDING_FAILED = "45027";
	public static final String NTP_FAILURE = "45028";
	public static final String NTP_REACHES_THRESHOLD = "45029";
	/**
	 * Same name as a key in ASC_TsaConstants, but this holds the code 45030, not the key text.
	 */
	public static final String TSP_REQUIRE_CERTIFICATE = "45030";

}
