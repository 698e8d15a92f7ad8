/*
 * Holds the certification service's error codes as string constants, one per failure kind, so
 * other code can report a failure by name.
 */
package com.dalvovia.adss.service.certification.constants;

/**
 * The fifty values run from 43001 to 43050 in steps of one, with no gaps or repeats, so a new code
 * would take 43051 to keep every value unique.
 */
public class ASC_CertificationErrorCodes {

	/**
	 * The codes are strings, so code that checks a value built at run time must compare it with
	 * equals, not ==.
	 */
	public static final String CERTIFICATE_PROFILE_ID_NOT_FOUND	= "43001";
	public static final String CERTIFICATE_ALIAS_MISSING	= "43002";
	public static final String CERTIFICATE_REQUIRED_VALUES_NOT_SET	= "43003";
	public static final String CERTIFICATE_OLD_PASSWORD_INVALID	= "43004";
	public static final String PKCS10_SIGNATURE_VERIFICATION_FAILED	= "43005";
	public static final String CERTIFICATE_ALIAS_NOT_BELONG_RELYING_PARTY	= "43006";
	public static final String CERTIFICATE_NOT_BELONG_RELYING_PARTY	= "43007";
	public static final String CERTIFICATE_CAN_NOT_DELETE_NOT_EXPIRED	= "43008";
	public static final String CERTIFICATE_INTERNAL_ERROR	= "43009";
	public static final String CERTIFICATE_REQUEST_NOT_PROCESSED	= "43010";
	public static final String CERTIFICATE_ALIAS_ALREADY_EXIST	= "43011";
	public static final String CERTIFICATE_CANNOT_DELETED	= "43012";
	public static final String CERTIFICATE_ORIGINATOR_AUTHENTICATION_FAILED	= "43013";
	public static final String CERTIFICATE_SERVICE_LICENSE_EXPIRED	= "43014";
	public static final String CERTIFICATE_SERVICE_STOPPED	= "43015";
	public static final String CERTIFICATE_SERVICE_DISABLED	= "43016";
	public static final String CERTIFICATE_SUBJECT_DN_INVALID	= "43017";
	public static final String CERTIFICATE_CANNOT_REVOKED	= "43018";
	public static final String REQUEST_MUST_SIGNED	= "43019";
	public static final String SIGNED_REQUEST_SIGNATURE_FAILURE	= "43020";
	public static final String REQUEST_NOT_SCHEMA_COMPLAINT	= "43021";
	public static final String CERTIFICATE_CAN_NOT_REVOKED_ISSUED_FROM_EXTERNAL_CA	= "43022";
	public static final String CERTIFICATE_ALREADY_REVOKED	= "43023";
	public static final String CERTIFICATE_PASSWORD_CAN_NOT_CHANGED	= "43024";
	public static final String CERTIFICATE_ISSUED_EXTERNAL_CA_CAN_NOT_RENEW	= "43025";
	public static final String CERTIFICATE_REVOKED_CAN_NOT_RENEW	= "43026";
	public static final String CERTIFICATE_PKCS10_AND_PROFILE_ATTRIBUTE_NOT_COMPETIBLE	= "43027";
	public static final String CERTIFICATE_WEB_SERVICE_DISABLED	= "43028";
	public static final String CERTIFICATE_OLD_KEYPAIR_NOT_EXIST	= "43029";
	public static final String CERTIFICATE_DB_INSERTION_UPDATION_FAILED	= "43030";
	public static final String CERTIFICATE_ALREADY_SUSPENDED	= "43031";
	public static final String CERTIFICATE_ALREADY_GOOD	= "43032";
	public static final String CERTIFICATE_INVALID_REASON_AND_HOLD_INSTRUCTION_CODE	= "43033";
	public static final String CERTIFICATE_PFX_NOT_AVAILABLE_IN_DB	= "43034";
	public static final String CERTIFICATE_PASSWORD_NOT_AVAILABLE	= "43035";
	/**
	 * Three codes cover invalid CMC input: this general one, plus the enrollment and revocation
	 * codes at 43045 and 43046.
	 */
	public static final String CERTIFICATE_INVALID_CMC_REQUEST	= "43036";
	public static final String CERTIFICATE_SERIAL_NUMBER_GENERATION_FAILED	= "43037";
	public static final String CERTIFICATE_ISSUER_SUBJECT_DN_NOT_MATCHED	= "43038";
	public static final String CERTIFICATE_EXPIRED_CAN_NOT_BE_REVOKED	= "43039";
	public static final String CERTIFICATE_INVALID_PKCS10	= "43040";
	public static final String CERTIFICATE_MANAGE_CA_NOT_CONFIGURED	= "43041";
	public static final String PROFILE_NOT_ALLOWED	= "43042";
	public static final String ORIGINATOR_NOT_REGISTERED_AGAINST_SSL_CERT	= "43043";
	public static final String CERTIFICATE_ALIAS_OR_CERT_NOT_SET	= "43044";
	public static final String CERTIFICATE_INVALID_CMC_ENROLLMENT_REQUEST	= "43045";
	public static final String CERTIFICATE_INVALID_CMC_REVOKE_REQUEST	= "43046";
	public static final String CERTIFICATE_FAILED_TO_VERIFY_PKCS10	= "43047";
	public static final String CERTIFICATE_PKCS10_NOT_AVAILABLE	= "43048";
	public static final String CERTIFICATE_LOCAL_CA_INACTIVE	= "43049";
	/**
	 * This is the highest value in use. SERVICE_NOT_ALLOWED and PROFILE_NOT_ALLOWED lack the
	 * CERTIFICATE_ prefix that most names carry, so searching by prefix alone misses them.
	 */
	public static final String SERVICE_NOT_ALLOWED	= "43050";
}
