/*
 * Holds the verification service's error codes as public static final String constants, one per
 * failure case. They run from 42001 to 42035 with no gaps or repeats, so each code maps back to
 * exactly one constant; the class is pure data and needs no instance or call order.
 */
package com.dalvovia.adss.service.verification.constants;

/**
 * 
 * The <code>ASC_VerificationErrorCodes</code> class provides set of static
 * constants holding error codes required in verification service
 */
public class ASC_VerificationErrorCodes {

	/**
	 * The values are Strings, not numbers, so compare them with equals rather than numerically.
	 * Every code here shares the 42 prefix, and the lowest value, 42001, is this constant.
	 */
	public static final String VERIFICATION_INVALID_HISTORICAL_TIME_FOR_SIGNATURE = "42001";

	/**
	 * 42002 to 42027 run unbroken and cover signature format, level-specific checks, request
	 * handling and service state, in that order.
	 */
	public static final String VERIFICATION_INVALID_SIGNATURE_FORMAT = "42002";
	public static final String VERIFICATION_BES_SIGNATURE_VERIFICATION_FAILED = "42003";
	public static final String VERIFICATION_EPES_SIGNATURE_VERIFICATION_FAILED = "42004";
	public static final String VERIFICATION_SIGNATURE_TIMESTAMP_TOKEN_FAILED = "42005";
	public static final String VERIFICATION_COMPLETE_REVOCATION_REFERENCE_FAILED = "42006";
	public static final String VERIFICATION_REFS_ONLY_TIMESTAMP_FAILED = "42007";
	public static final String VERIFICATION_ARCHIVE_TIMESTAMP_FAILED = "42008";
	public static final String VERIFICATION_SIGNATURE_VERIFICATION_FAILED = "42009";
	public static final String VERIFICATION_QUALITY_LEVEL_NOT_ACCEPTABLE = "42010";
	/**
	 * The request-related codes 42011 to 42013 sit inside the verification block rather than in a
	 * range of their own.
	 */
	public static final String REQUEST_MUST_SIGNED = "42011";
	public static final String SIGNED_REQUEST_SIGNATURE_FAILURE = "42012";
	public static final String REQUEST_NOT_SCHEMA_COMPLAINT = "42013";
	public static final String VERIFICATION_RESPONSE_SIGNING_FAILED = "42014";
	public static final String VERIFICATION_ORIGINATOR_AUTHENTICATION_FAILED = "42015";
	public static final String VERIFICATION_SERVICE_LICENSE_EXPIRED = "42016";
	public static final String VERIFICATION_SERVICE_STOPPED = "42017";
	public static final String VERIFICATION_SERVICE_DISABLED = "42018";
	public static final String VERIFICATION_EMBEDED_REVOCATION_INFORMATION_FAILED = "42019";
	public static final String VERIFICATION_SIGNATURE_TYPE_NOT_CONFIGURED = "42020";
	public static final String VERIFICATION_SIGNATURE_TYPE_NOT_ENABLED = "42021";
	public static final String VERIFICATION_HISTORICAL_VALIDATION_NOT_ENABLED = "42022";
	public static final String VERIFICATION_INVALID_SIGNATURE_TYPE = "42023";
	public static final String VERIFICATION_INVALID_PDF_DOCUMENT = "42024";
	public static final String VERIFICATION_SIGNATURE_NOT_FOUND = "42025";
	public static final String VERIFICATION_HISTORICAL_VALIDATION_NOT_CONFIGURED = "42026";
	public static final String VERIFICATION_SIGNATURE_NOT_FOUND_OR_INVALID_SIGNATURE_TYPE = "42027";

	/**
	 * After the blank line the sequence carries on at 42028 without skipping, and the same holds
	 * at 42030 and 42032.
	 */
	public static final String PROFILE_NOT_ALLOWED = "42028";
	public static final String INTERNAL_ERROR = "42029";

	public static final String CERTIFICATE_VALIDATION_SERVICE_DISABLED = "42030";
	public static final String UNABLE_TO_CREATE_CMS = "42031";

	public static final String GRACE_PERIOD_NOT_ELAPSED = "42032";
	public static final String SIGNING_TIME_NOT_PRESENT = "42033";
	public static final String SIGNATURE_UPGRADATION_FAILED = "42034";
	
	/**
	 * This is the highest code at 42035, so the next unused value is 42036.
	 */
	public static final String VERIFICATION_INVALID_GATEWAY_REQUESTOR_INDENTITY = "42035";
}
