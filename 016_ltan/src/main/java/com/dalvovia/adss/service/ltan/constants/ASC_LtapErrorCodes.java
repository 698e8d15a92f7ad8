/*
 * Defines the error codes that the long-term archiving service reports, each a decimal number held
 * as a String. The codes fall into blocks: request and profile errors from 48001 to 48031, two
 * codes from the 42000 range, operation errors from 48032 to 48046, and data and ERS verification
 * errors from 48047 to 48052. Every field is public static final with a literal value, so each is
 * a compile-time constant that Java inlines into the classes that use it, and changing a value
 * means recompiling those classes.
 */
package com.dalvovia.adss.service.ltan.constants;

public class ASC_LtapErrorCodes {
	
	// LTAN Errors
	public final static String LTAP_SERVICE_DISABLED				= "48001";
	/**
	 * These codes are strings, so a match depends on the exact text "48002" and not on a numeric
	 * value.
	 */
	public final static String LTAP_WEB_SERVICE_DISABLED			= "48002";
	public final static String LTAP_MODULE_EXPIRED					= "48003";
	public final static String LTAP_SERVICE_STOPPED 				= "48004";
	public final static String REQUEST_NOT_SIGNED  					= "48005";
	public final static String REQUEST_NOT_SCHEMA_COMPLAINT			= "48006";
	public final static String INTERNAL_ERROR 						= "48007";
	public final static String SIGNED_REQUEST_SIGNATURE_FAILURE		= "48008";
	public final static String AUTHENTICATION_FAILURE				= "48009";
	public final static String MESSAGE_NOT_SUPPORTED				= "48010";
	public final static String PROFILE_ID_MISSING 					= "48011";
	public final static String TIMESTAMP_FAILURE 					= "48012";
	public final static String ERS_FAILURE 							= "48013";
	public final static String DATA_SIGNING_FAILURE 				= "48014";
	public final static String DB_ERROR 							= "48015";
	public final static String ARCHIVE_DATA_MISSING_IN_REQUEST		= "48016";
	public final static String ARC_DATA_NOT_AVAILABLE_TO_EXP		= "48017";
	public final static String SERVICE_NOT_SUPPORTED				= "48018";
	public final static String PROFILE_LOAD_FAILURE					= "48019";
	public final static String ARCHIVE_SIGNING_CERTIFICATE_EXPIRED	= "48020";
	public final static String ARCHIVE_SIGNING_CERTIFICATE_REVOKED_OR_INDETERNINATE	= "48021";
	public final static String FAIL_TO_PUBLISH_DATA_TO_URI 			= "48022";
	public final static String FAIL_TO_WRITE_DATA_TO_FILE_SYSTEM 	= "48023";
	public final static String PROFILE_DOESNT_ALLOW_REQUESTED_OPERATION	= "48024";
	public final static String REQUESTED_OPERATION_SETTING_DISABLED_IN_PROFILE	= "48025";
	public final static String DATA_VERIFICATION_FAILED  			= "48026";
	public final static String VERIFICATION_FAILED_UNABLE_TO_FIND_ARCHIVE_DATA  			= "48027";
	public final static String ALLOW_VERIFICATION_OPERATIONS_IN_PROFILE  					= "48028";
	public final static String XADES_X_L_SIG_CREATION_FAILED 				= "48029";
	public final static String META_DATA_MISSING_IN_REQUEST  				= "48030";
	public final static String PROFILE_DOES_NOT_EXIST_OR_INACTIVE  			= "48031";
	/**
	 * These two codes lie outside the 480xx block and appear in descending order, 42027 before
	 * 42025. No other field in this class uses either value.
	 */
	public final static String VERIFICATION_SIGNATURE_NOT_FOUND_OR_INVALID_SIGNATURE_TYPE = "42027";
	public final static String VERIFICATION_SIGNATURE_NOT_FOUND_IN_PDF 		= "42025";
	
	/**
	 * AC LTAN Operations error codes starts from here
	 */
	public final static String AC_PROFILE_NOT_ALLOWED						= "48032";
	/**
	 * The numbering continues directly after 48031. No two fields in this class hold the same
	 * value, so each code maps back to one field.
	 */
	public final static String AC_DEFAULT_PROFILE_NOT_ALLOWED_OR_INACTIVE	= "48033";
	public final static String AC_INTERNAL_ERROR 							= "48034";
	public final static String AC_LTAP_OPERATION_NOT_PROVIDED				= "48035";
	public final static String AC_LTAP_OPERATION_NOT_ALLOWED				= "48036";
	public final static String AC_ARCHIVING_SERVICE_DISABLED				= "48037";
	public final static String ARCHIVE_DATA_READ_FAILURE 					= "48038";
	public final static String ERROR_WHILE_SAVING_DATA_AND_METADATA			= "48039";
	public final static String ARCHIVED_DATA_IS_NOT_AVAILABLE				= "48040";
	public final static String UNABLE_TO_EXP_ARCHIVED_DATA					= "48041";
	public final static String ARCHIVED_DATA_NOT_AVAILABLE_TO_DELETE 		= "48042";
	public final static String ARCHIVED_DATA_DELETION_FAILED				= "48043";
	public final static String INVALID_DELETE_SETTINGS						= "48044";
	public final static String ARCHIVE_DATA_NOT_AVAILABLE_TO_VERIFY			= "48045";
	public final static String ARCHIVE_DATA_NOT_AVAILABLE_4_STATUS			= "48046";
	
	// Archive data verificaiton errors
	public final static String DATA_VERIFICATION_FAILED_ARC_NOT_SIGNED		= "48047";
	/**
	 * Each of the codes from 48047 to 48049 names a different step at which archive data
	 * verification can fail: no signature on the archive, a hash that cannot be calculated, and a
	 * hash comparison that fails.
	 */
	public final static String DATA_VERIFICATION_FAILED_UNABLE_2_CALC_HASH	= "48048";
	public final static String DATA_VERIFICATION_FAILED_HASH_COMP_FAILED	= "48049";
	
	/**
	 * The ERS codes 48050 and 48051 are kept separate from the archive data verification codes
	 * above. This separates ERS verification failures from data verification failures.
	 */
	public final static String ERS_VERIFICATION_FAILED_UNABLE_2_CALC_HASH	= "48050";
	public final static String ERS_VERIFICATION_FAILED						= "48051";
	
	/**
	 * 48052 closes the sequence that runs without a gap from 48001.
	 */
	public final static String ARC_DATA_OBJECT_VERIFICATION_FAILED			= "48052";
}
