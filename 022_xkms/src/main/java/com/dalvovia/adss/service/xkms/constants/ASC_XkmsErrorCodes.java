/*
 * Error codes for the XKMS service are kept as strings, so they must be compared with equals
 * rather than ==. The values run from 46001 to 46035, one per constant with no gaps or repeats.
 * They all share the 46 prefix and the same five-digit length, so string order matches numeric
 * order.
 */
package com.dalvovia.adss.service.xkms.constants;

public class ASC_XkmsErrorCodes
{
	/**
	 * The first three codes cover an unavailable service: disabled, module expired, or stopped.
	 */
	public static final String XKMS_SERVICE_DISABLED = "46001";
	public static final String XKMS_MODULE_EXPIRED = "46002";
	public static final String XKMS_SERVICE_STOPPED = "46003";
	public static final String REQUEST_NOT_SIGNED = "46004";
	public static final String REQUEST_NOT_SCHEMA_COMPLAINT = "46005";
	public static final String SIGNED_REQUEST_SIGNATURE_FAILURE = "46006";
	public static final String AUTHENTICATION_FAILURE = "46007";
	public static final String RESPONSE_SIGNING_FAILURE = "46008";
	public static final String CERTIFICATE_CHAIN_INVALID = "46009";
	public static final String INTERNAL_ERROR = "46010";
	/**
	 * The SSL client certificate and the request signer certificate each have their own codes for
	 * revoked, indeterminate and expired, so a caller can tell which credential failed.
	 */
	public static final String SSL_CERTIFICATE_REVOKED = "46011";
	public static final String SSL_CERTIFICATE_INDETERMINENT = "46012";
	public static final String SSL_CERTIFICATE_EXPIRED = "46013";
	public static final String SIGNER_CERTIFICATE_INDETERMINENT = "46014";
	public static final String SIGNER_CERTIFICATE_REVOKED = "46015";
	public static final String SIGNER_CERTIFICATE_EXPIRED = "46016";
	public static final String REQUEST_NOT_ON_SSL_CLIENT_AUTHENTICATION = "46017";
	public static final String SSL_CERT_TRUST_BUILDING_FAILED = "46018";
	public static final String CERT_IN_EXCLUDE_LIST = "46019";
	public static final String CERT_NOT_IN_INCLUDE_LIST = "46020";
	public static final String REQUEST_IP_REQUIRED = "46021";
	public static final String REQUESTED_IP_BLOCKED = "46022";
	public static final String REQUEST_MUST_SIGNED = "46023";
	public static final String SIGNER_CERT_TRUST_BUILDING_FAILED = "46024";
	public static final String XKMS_SERVICE_NOT_CONFIGURED = "46025";
	public static final String PROFILE_NOT_ALLOWED = "46026";
	/**
	 * Originator registration has separate codes for the SSL certificate and for the request
	 * signing certificate.
	 */
	public static final String ORIGINATOR_NOT_REGISTERED_AGAINST_SSL_CERT = "46027";
	public static final String ORIGINATOR_NOT_REGISTERED_AGAINST_REQ_SIGNING_CERT = "46028";
	public static final String REQUIRED_INPUT_ELEMENT_MISSING_OR_INVALID = "46029";
	public static final String CERTIFICATE_QUALITY_LEVEL_NOT_ACCEPTABLE = "46030";
	public static final String AUTHENTICATION_INFO_NOT_PRESENT_IN_REQUEST_OR_PROFILE = "46031";
	public static final String PROFILE_NOT_ACTIVE = "46032";
	public static final String HISTORICAL_VALIDATION_NOT_CONFIGURED = "46033";
	/**
	 * These two share names with ERR_REASON constants in ASC_XkmsConstants but hold numeric codes,
	 * not URIs.
	 */
	public static final String WRONG_CERTIFICATE_FORMAT = "46034";
	public static final String WRONG_TIME_INSTANCE = "46035";
}
