/*
 * Holds the console's error identifiers as public static final String constants, grouped in blocks
 * by name prefix. The class extends ASC_ErrorCodes, so constants inherited from there can also be
 * reached through this class's name. Most values are five-digit numeric strings, and each block
 * shares its first two digits, for example 01 for SIGNING_ names and 02 for VERIFICATION_ names. A
 * few values are dotted message keys instead. No code runs here: callers read the fields, and
 * because each is a compile-time constant, its value is copied into a calling class when that
 * class is compiled, so changing a value needs those callers rebuilt.
 */
package com.dalvovia.adss.console;

import com.dalvovia.adss.common.ASC_ErrorCodes;

/**
 * No constructor is declared, so Java supplies a public no-argument one, and an instance holds no
 * state because every field declared here is static. An inherited static field can be read as
 * ASC_ConsoleErrorCodes.NAME. A field added here with the same name as one in ASC_ErrorCodes would
 * hide the base value for code that names this class, while code that names the base class would
 * still see the original value.
 */
public class ASC_ConsoleErrorCodes extends ASC_ErrorCodes {


	/**
	 * Opens the 21 block, which ends at CV_CERTIFICATE_SELECT_ISSUER_CERTIFICATE. Apart from one
	 * dotted key, each value in it begins with 21. Values are Strings, so comparisons should use
	 * equals. == only happens to work when both sides are compile-time constants, which Java
	 * interns. A code read from a request or a file would fail an == test even when its text
	 * matches.
	 */
	public static final String DUPLICATE_KEYS = "21001";
	/**
	 * DUPLICATE_CERTS holds 21029 but sits next to DUPLICATE_KEYS rather than in numeric order.
	 * Anyone scanning only the lines after PKCS10_NOT_GENERATED (21028) would think 21029 is free.
	 * Search the whole class for a value before giving it to a new constant.
	 */
	public static final String DUPLICATE_CERTS = "21029";
	public static final String ALERT_UPDATE_ERROR = "21002";
	public static final String CERTIFICATE_GROUP_ALREADY_EXIST = "21003";
	/**
	 * These three carry no service prefix. Per-service profile failures have their own codes:
	 * SIGNING_PROFILES_INSERT_FAILURE is 01016 and TSA_PROFILES_INSERT_FAILURE is 05015. So the
	 * identifier reported for an insert failure depends only on which constant the caller names,
	 * not on the operation.
	 */
	public static final String RECORD_INSERT_FAILURE = "21004";
	public static final String RECORD_UPDATE_FAILURE = "21005";
	public static final String RECORD_DELETE_FAILURE = "21006";
	/**
	 * PROFILE_LICENSE_EXPIRE (21007), LICENSE_EXPIRE (21013) and per-service values such as
	 * SIGNING_PROFILES_LICENSE_EXPIRE (01014) are all distinct strings. A check for one of them
	 * does not match the others, so code that handles license expiry in general must list each
	 * value it cares about.
	 */
	public static final String PROFILE_LICENSE_EXPIRE = "21007";
	public static final String CRYPTO_PROFILE_ALREADY_EXIST = "21008";
	public static final String HARDWARE_KEY_IMPORT_FAILURE = "21009";
	public static final String HARDWARE_FETCH_SLOT_FAILURE = "21010";
	public static final String HARDWARE_MODULE_CONNECTION_FAILURE = "21011";
	public static final String DEFAULT_CRYPTO_PROFILE_CONFIGURE_FAILURE = "21012";
	public static final String LICENSE_EXPIRE = "21013";
	/**
	 * NOT_ALLOW_DELETE_HMAC_KEY is 21014, while the other NOT_ALLOW_DELETE_ constants sit at 21046
	 * to 21048. Code that recognizes this family by a numeric range such as 21046 to 21048 would
	 * miss this one.
	 */
	public static final String NOT_ALLOW_DELETE_HMAC_KEY = "21014";
	public static final String CERTIFICATE_GENERATION_FAILURE = "21015";
	public static final String IMPORT_KEY_ERROR = "21016";
	public static final String KEY_PURPOSE_NOT_MATCHED = "21017";
	public static final String CERTIFICATE_PURPOSE_NOT_MATCHED = "21018";
	public static final String CERTIFICATE_CHAIN_TRUST_ERROR = "21019";
	/**
	 * INVALID_FILE_ERROR (21020), INVALID_CERTIFICATE_FILE (11014), CERTIFICATE_FILE_INVALID
	 * (22013) and CVCA_INVALID_FILE (30041) have similar names but different values. A maintainer
	 * must choose by the exact identifier, because swapping one for another changes the code a
	 * caller receives.
	 */
	public static final String INVALID_FILE_ERROR = "21020";
	public static final String CERTIFICATE_NOT_IMPORTED = "21021";
	public static final String CERTIFICATE_NOT_MATCHED = "21022";
	public static final String CERTIFICATE_REQUEST_PENDING = "21023";
	public static final String CERTIFICATE_NOT_EXIST = "21024";
	public static final String REQUEST_PERFORMING_ERROR = "21025";
	public static final String CERTIFICATE_ALREADY_USED = "21026";
	public static final String CERTIFICATE_NOT_GENERATED = "21027";
	public static final String PKCS10_NOT_GENERATED = "21028";
	
	/**
	 * 21030 directly follows 21028 in the file because 21029 is declared near the top as
	 * DUPLICATE_CERTS. The 21 sequence in this class is therefore not read top to bottom.
	 */
	public static final String HARDWARE_CRYPTO_PROFILE_DELETE_FAILURE = "21030";
	public static final String KEY_DELETE_FAILURE = "21031";
	/**
	 * Callers must name CERTFICATES_DELETE_FAILURE exactly as written. It holds 21032, a different
	 * value from CERTIFICATE_DELETE_FAILURE (38025) in the 38 block, even though the two names
	 * read alike.
	 */
	public static final String CERTFICATES_DELETE_FAILURE = "21032";
	/**
	 * Holds a dotted key instead of a five-digit code, and 21033 is not used in this class between
	 * 21032 and 21034. Code that turns codes into numbers would fail here: Integer.parseInt throws
	 * NumberFormatException on this value. String equality and map lookups work for both forms.
	 */
	public static final String SSL_SERVER_AUTH_KEY_NOT_ALLOWED = "adss.console.km.km.sslServerAuthKey.notAllowed";
	/**
	 * These three HARDWARE_MODULE_ codes (21034 to 21036) share a prefix with
	 * HARDWARE_MODULE_CONNECTION_FAILURE (21011) above, but their values are not adjacent to it.
	 * Grouping by value range alone would split the hardware module codes into two sets.
	 */
	public static final String HARDWARE_MODULE_KEK_TEST_FAILURE = "21034";
	public static final String HARDWARE_MODULE_NO_KEKS_FOUND = "21035";
	public static final String HARDWARE_MODULE_KEKS_FETCH_FAILURE = "21036";

	public static final String HARDWARE_CRYPTO_PROFILE_INACTIVE = "21037";

	/**
	 * The four _DOES_NOT_COMPLY_WITH_CA codes use consecutive values, 21038 to 21041, one for each
	 * item named: name constraints, basic constraints, EKU and certificate policies. Nothing in
	 * the class enforces this adjacency, so inserting a new value between them would break any
	 * range test a caller builds on it.
	 */
	public static final String NAME_CONSTRAINTS_DOES_NOT_COMPLY_WITH_CA = "21038";
	public static final String BASIC_CONSTRAINTS_DOES_NOT_COMPLY_WITH_CA = "21039";
	public static final String EKU_DOES_NOT_COMPLY_WITH_CA = "21040";
	public static final String CERTIFICATE_POLICIES_DOES_NOT_COMPLY_WITH_CA = "21041";
	
	/**
	 * The two USED_IN_ codes, 21042 and 21043, join HARDWARE_CRYPTO_PROFILE_DELETE_FAILURE (21030)
	 * and NOT_ALLOW_DELETE_DEFAULT_HARDWARE_CRYPTO_PROFILE (21048). Together the delete-related
	 * hardware crypto profile identifiers span four separated values.
	 */
	public static final String HARDWARE_CRYPTO_PROFILE_USED_IN_SERVICEKEYS = "21042";
	public static final String HARDWARE_CRYPTO_PROFILE_USED_IN_ISSUED_CERTIFICATES = "21043";
	public static final String KEY_UPDATE_FAILURE = "21044";	
	public static final String TWO_FACTOR_SMS_SETTING_NOT_ENABLE = "21045";

	/**
	 * KEK, DEK and the default hardware crypto profile each get their own delete-refusal code,
	 * 21046 to 21048, so a caller can report which kind of item was protected.
	 */
	public static final String NOT_ALLOW_DELETE_KEK = "21046";
	public static final String NOT_ALLOW_DELETE_DEK = "21047";
	public static final String NOT_ALLOW_DELETE_DEFAULT_HARDWARE_CRYPTO_PROFILE = "21048";

	/**
	 * The 21 sequence jumps from 21048 to 21057, and 21049 to 21056 are not used in this class. A
	 * new code placed there must still not equal a value inherited from ASC_ErrorCodes. A name
	 * clash would only hide a field, but a value clash would make two different identifiers
	 * compare equal with no warning from the compiler.
	 */
	public static final String CV_CERTIFICATE_NOT_REKEY = "21057";
	public static final String CV_CERTIFICATE_ALGO_CHANGE_ERROR = "21058";
	public static final String CV_CERTIFICATE_IMPORT_FAILURE = "21059";	
	public static final String CV_CERTIFICATE_MAX_SIZE_FILE_FAILURE = "21060";	
	public static final String DV_CERTIFICATE_FAILURE_SPOC = "21061";	
	public static final String CV_DUPLICATE = "21062";	
	public static final String CERTIFICATE_PKUP_PASSED = "21063";	
	public static final String CERTIFICATE_REKEY_INVALID = "21064";	
	public static final String LINK_CERTIFICATE_NOT_GENERATED = "21065";	
	public static final String INVALID_CV_CERTIFICATE_FILE = "21066";	
	public static final String REKEY_CERTIFICATE_COUNTRY_MISMATCH = "21067";
	public static final String NOT_ALLOW_OPERATION = "21068";
	public static final String CA_NOT_SELECTED = "21069";
	public static final String LINK_CERTIFICATE_CANNOT_REKEYED = "21070";
	public static final String LINK_CERTIFICATE_AUTO_REKEYED_IS_NOT_AVAILABLE = "21071";
	public static final String KEY_IS_ALREADY_CERTIFIED = "21072";
	/**
	 * Six codes, 21073 to 21078, pair each digest size (224, 384, 512) with a plain variant and an
	 * _ECDSA variant. Choosing one needs both the digest size and whether the key is ECDSA. For
	 * example, 384 with ECDSA gives 21077 and 384 without it gives 21074.
	 */
	public static final String CV_CERTIFICATE_HASH_ALGO_224_NOT_SUPPORTED = "21073";
	public static final String CV_CERTIFICATE_HASH_ALGO_384_NOT_SUPPORTED = "21074";
	public static final String CV_CERTIFICATE_HASH_ALGO_512_NOT_SUPPORTED = "21075";
	public static final String CV_CERTIFICATE_HASH_ALGO_224_NOT_SUPPORTED_ECDSA = "21076";
	public static final String CV_CERTIFICATE_HASH_ALGO_384_NOT_SUPPORTED_ECDSA = "21077";
	public static final String CV_CERTIFICATE_HASH_ALGO_512_NOT_SUPPORTED_ECDSA = "21078";
	/**
	 * CV_CERTIFICATE_ALGO_NOT_MATCHED (21079) is separate from CV_CERTIFICATE_ALGO_CHANGE_ERROR
	 * (21058). The two algorithm-related CV codes are far apart in value despite their similar
	 * names.
	 */
	public static final String CV_CERTIFICATE_ALGO_NOT_MATCHED = "21079";
	public static final String CV_CERTIFICATE_INVALID_IMPORT = "21080";
	/**
	 * Last value of the 21 block. CV_ names appear in several blocks: 21057 to 21081 here, 24038
	 * to 24042 for templates, and 03078 onward for profiles and requests. A CV_ prefix therefore
	 * does not fix the numeric range.
	 */
	public static final String CV_CERTIFICATE_SELECT_ISSUER_CERTIFICATE = "21081";


	/**
	 * Opens the 24 block. It runs 24001 to 24033 here and then 24038 to 24042. Codes 24034 to
	 * 24037 are declared much further down under the authentication profile heading, so the
	 * block's full set is split across the file.
	 */
	public static final String APPROVAL_AUTHORITIES_GREATER_AUTHORISERS = "24001";
	public static final String ATLEAST_ONE_CERT_ASSIGNED = "24002";
	public static final String AUTHORISATION_PROFILE_INSERT_FAILURE = "24003";
	public static final String AUTHORISATION_PROFILE_UPDATE_FAILURE = "24004";
	public static final String AUTHORISATION_PROFILE_DELETE_FAILURE = "24005";
	public static final String AUTHORISATION_PROFILE_TRUSTED_CERT_CONFIGURE = "24006";
	public static final String AUTHORISATION_PROFILE_INVALID_CERTIFICATE = "24007";
	public static final String AUTHORISATION_PROFILE_CERTIFICATE_EXPIRE = "24008";
	public static final String AUTHORISATION_PROFILE_CERTIFICATE_YET_VALID = "24009";
	/**
	 * The four CERTIFICATE_TEMPLATE_ codes (24010 to 24013) have CV_CERTIFICATE_TEMPLATE_
	 * counterparts at 24038 to 24041. The CV set adds _DELETE_FAILURE_IS_BEING_USED (24042), which
	 * has no plain template equivalent, so the two sets are not one-to-one.
	 */
	public static final String CERTIFICATE_TEMPLATE_DELETE_FAILURE = "24010";
	public static final String CERTIFICATE_TEMPLATE_DUPLICATE = "24011";
	public static final String CERTIFICATE_TEMPLATE_INSERT_FAILURE = "24012";
	public static final String CERTIFICATE_TEMPLATE_UPDATE_FAILURE = "24013";
	public static final String SYSTEM_INTEGRITY_UPDATE_ERROR = "24014";
	public static final String SYSTEM_CERT_UPDATE_FAILURE = "24015";
	public static final String SECURITY_OFFICER_INACTIVE = "24016";
	public static final String SMS_TESTING_FAILURE = "24017";
	public static final String EMAIL_TESTING_FAILURE = "24018";
	public static final String SNMP_TESTING_FAILURE = "24019";
	public static final String FILE_IMPORT_PROBLEM = "24020";
	/**
	 * TIMESTAMP_ insert, update and delete take 24021, 24022 and 24023. The delete case also has
	 * three more specific variants at 24031 to 24033, so a caller can report either the general
	 * delete code or the one matching what still refers to the timestamp entry.
	 */
	public static final String TIMESTAMP_INSERT_FAILURE = "24021";
	public static final String TIMESTAMP_UPDATE_FAILURE = "24022";
	public static final String TIMESTAMP_DELETE_FAILURE = "24023";
	public static final String CONSOLE_INSTANCE_REMOVE_FAILURE = "24024";
	public static final String IMPORT_ARCHIVE_GENERAL_ERROR = "24025";
	/**
	 * This dotted key sits where 24026 would fall, between 24025 and 24027, and no 24026 value is
	 * declared in this class. Like the other dotted values, it will not parse as a number.
	 */
	public static final String NO_RECORD_AFTER_AUTO_ARCHIVING = "adss.console.global.report.warning.message";
	/**
	 * The ADVANCED_SETTING_ codes run update (24027), insert (24028), delete (24029), duplicate
	 * (24030). The TIMESTAMP_ codes above run insert, update, delete. Because the order differs,
	 * no fixed offset per operation can be assumed when deriving one family's code from another's.
	 */
	public static final String ADVANCED_SETTING_UPDATE_FAILURE = "24027";
	public static final String ADVANCED_SETTING_INSERT_FAILURE = "24028";
	public static final String ADVANCED_SETTING_DELETE_FAILURE = "24029";
	public static final String ADVANCED_SETTING_PROPERTY_DUPLICATE = "24030";
	
	/**
	 * Each of these three variants names a kind of reference that blocks deleting a timestamp
	 * entry: signing, LTAN or verification. Their values are consecutive after the general delete
	 * code's group.
	 */
	public static final String TIMESTAMP_DELETE_FAILURE_SIGNING_REF = "24031";
	public static final String TIMESTAMP_DELETE_FAILURE_LTAN_REF = "24032";
	public static final String TIMESTAMP_DELETE_FAILURE_VERIFICATION_REF = "24033";
	
	
	/**
	 * The CV template codes start at 24038, right after the authentication profile codes 24034 to
	 * 24037 that are declared near the end of the class. Together they fill the 24 sequence
	 * without overlap.
	 */
	public static final String CV_CERTIFICATE_TEMPLATE_DELETE_FAILURE = "24038";
	public static final String CV_CERTIFICATE_TEMPLATE_DUPLICATE = "24039";
	public static final String CV_CERTIFICATE_TEMPLATE_INSERT_FAILURE = "24040";
	public static final String CV_CERTIFICATE_TEMPLATE_UPDATE_FAILURE = "24041";
	public static final String CV_CERTIFICATE_TEMPLATE_DELETE_FAILURE_IS_BEING_USED = "24042";


	/**
	 * Opens the 27 block. Its fourteen values run 27001 to 27014 with no gaps, so the next free
	 * value in this block is 27015.
	 */
	public static final String SYSTEM_ARCHIVING_LOGS_UPDATE_FAILURE = "27001";
	public static final String SYSTEM_ARCHIVING_LOGS_FILE_PATH_INVALID = "27002";
	public static final String SYSTEM_ARCHIVING_LOGS_FAILURE = "27003";
	/**
	 * The SIGNIG_CERTIFICATE_ names are spelled this way and must be referenced exactly. _EXPIRE
	 * (27004) and _HAS_EXPIRED (27012) are separate values, so a handler matching one will not
	 * catch the other.
	 */
	public static final String SYSTEM_ARCHIVING_LOGS_SIGNIG_CERTIFICATE_EXPIRE = "27004";
	public static final String LOGS_EXCEPTION_ERROR = "27005";
	public static final String LOGS_VIEW_ERROR = "27006";
	public static final String SYSTEM_LOGS_INTEGRITY_ERROR = "27007";
	public static final String SYSTEM_ARCHIVING_LOGS_FILE_SIZE_ERROR = "27008";
	public static final String SYSTEM_ARCHIVING_LOGS_FILE_COUNT_ERROR = "27009";
	public static final String SYSTEM_ARCHIVING_LOGS_FILE_ZIP_ERROR = "27010";
	public static final String SYSTEM_ARCHIVING_LOGS_FILE_FORMAT_INVALID = "27011";
	public static final String SYSTEM_ARCHIVING_LOGS_SIGNIG_CERTIFICATE_HAS_EXPIRED = "27012";
	public static final String SYSTEM_ARCHIVING_LOGS_SIGNIG_CERTIFICATE_NOT_YET_VALID = "27013";
	public static final String SYSTEM_ARCHIVING_LOGS_SIGNIG_CERTIFICATE_REVOKED = "27014";
	

	/**
	 * These three are dotted keys with no numeric form. The third key is the second key with
	 * ".noargument" appended, so the two differ only in that suffix and are separate lookups.
	 */
	public static final String SIGNING_NO_DATA_STATS_REPORT = "adss.console.signing.service.stats.nodata";
	public static final String SIGNING_NO_DATA_LIVE_REPORT = "adss.console.signing.service.live.nodata";
	public static final String SIGNING_NO_DATA_LIVE_REPORT_NOARGUMENT = "adss.console.signing.service.live.nodata.noargument";
	

	/**
	 * Opens the 01 block. Keeping values as Strings preserves the leading zero: "01001" stays five
	 * characters, whereas Integer.parseInt("01001") gives 1001. Comparing or storing these codes
	 * as numbers would lose the prefix that separates this block from others. 01002 to 01004 and
	 * 01006 are not used in this class.
	 */
	public static final String SIGNING_ARCHIVING_LOGS_UPDATE_FAILURE = "01001";
	public static final String SIGNING_ARCHIVING_LOGS_FILE_IMPORT_FAILURE = "01005";
	public static final String SIGNING_ARCHIVING_LOGS_FILE_COMPARISON_FAILURE = "01007";
	public static final String SIGNING_ARCHIVING_LOGS_DELETE_RECORDS_FAILURE = "01008";
	public static final String SIGNING_ALERTS_UPDATE_FAILURE = "01009";
	public static final String SIGNING_SERVICE_START_FAILURE = "01010";
	public static final String SIGNING_SERVICE_STOP_FAILURE = "01011";
	public static final String SIGNING_SERVICE_RESTART_FAILURE = "01012";
	public static final String SIGNING_SERVICE_SETTINGS_UPDATE_FAILURE = "01013";
	/**
	 * SIGNING_PROFILES_AUTHORISATION_CERTIFICATE_EXPIRE is 01015. The update variant of the same
	 * condition, SIGNING_PROFILES_UPDATE_AUTHORISATION_CERTIFICATE_EXPIRE, is 01032, so insert and
	 * update report different codes for the same certificate state.
	 */
	public static final String SIGNING_PROFILES_LICENSE_EXPIRE = "01014";
	public static final String SIGNING_PROFILES_AUTHORISATION_CERTIFICATE_EXPIRE = "01015";
	public static final String SIGNING_PROFILES_INSERT_FAILURE = "01016";
	public static final String SIGNING_PROFILES_UPDATE_FAILURE = "01017";
	public static final String SIGNING_PROFILES_DELETE_FAILURE = "01018";
	public static final String SIGNING_PROFILES_CERTIFIED_SIG_SETTINGS_MULTIPLE_PRECISE_LOCATION_NOT_ALLOWED = "01019";
	public static final String SIGNING_REPORTS_NO_RECORDS = "01020";
	/**
	 * Signature appearance codes occupy 01021 to 01024, plus 01037 for an update whose id is not
	 * found. That last one is separated from its family by the profile and location codes in
	 * between.
	 */
	public static final String SIGNING_DUPLICATE_SIGNATURE_APPEARENCE = "01021";
	public static final String SIGNING_SIGNATURE_APPEARENCE_INSERT_FAILURE = "01022";
	public static final String SIGNING_SIGNATURE_APPEARENCE_UPDATE_FAILURE = "01023";
	public static final String SIGNING_SIGNATURE_APPEARENCE_DELETE_FAILURE = "01024";
	public static final String SIGNING_PROFILES_NO_SIGNATURE = "01025";
	/**
	 * The _LOCAL start, stop and restart codes (01026 to 01028) form a second triple beside the
	 * plain ones (01010 to 01012). Most service blocks in this class repeat that pairing of a
	 * plain triple and a _LOCAL triple, each with its own values.
	 */
	public static final String SIGNING_SERVICE_START_FAILURE_LOCAL = "01026";
	public static final String SIGNING_SERVICE_STOP_FAILURE_LOCAL = "01027";
	public static final String SIGNING_SERVICE_RESTART_FAILURE_LOCAL = "01028";
	public static final String SIGNING_PROFILE_NAME_ALREADY_EXISTS = "01029";
	public static final String SIGNING_NON_CSV_ARCHIVING_LOGS_FILE_FAILURE = "01030";
	public static final String SIGNING_ARCHIVING_LOGS_FILE_PATH_INVALID = "01031";
	public static final String SIGNING_PROFILES_UPDATE_AUTHORISATION_CERTIFICATE_EXPIRE = "01032";
	/**
	 * The four PREFERRED_SIGNATURE_LOCATION_ codes here are 01033 to 01036. The 13 block has the
	 * same four names at 13035 to 13038. Their final digits differ by two, so one block's code
	 * cannot be found by swapping the prefix of the other's.
	 */
	public static final String SIGNING_PREFERRED_SIGNATURE_LOCATION_INSERT_FAILURE = "01033";
	public static final String SIGNING_PREFERRED_SIGNATURE_LOCATION_UPDATE_FAILURE = "01034";
	public static final String SIGNING_PREFERRED_SIGNATURE_LOCATION_DELETE_FAILURE = "01035";
	public static final String SIGNING_PREFERRED_SIGNATURE_LOCATION_ALREADY_CONFIGURED = "01036";
	public static final String SIGNING_SIGNATURE_APPEARENCE_UPDATE_ID_NOT_FOUND = "01037";


	
	/**
	 * Opens the 02 block. Suffixes do not line up across services. The archiving log file import
	 * failure is 01005 for SIGNING_, 02006 here, 03006 for CERTIFICATION_ and 04005 for OCSP_.
	 * Look each code up by name instead of building it from a prefix and a shared suffix.
	 */
	public static final String VERIFICATION_ARCHIVING_LOGS_UPDATE_FAILURE = "02001";
	public static final String VERIFICATION_NO_RECORD_REPORT = "02005";
	public static final String VERIFICATION_ARCHIVING_LOGS_FILE_IMPORT_FAILURE = "02006";
	public static final String VERIFICATION_ARCHIVING_LOGS_FILE_COMPARISON_FAILURE = "02008";
	public static final String VERIFICATION_ARCHIVING_LOGS_DELETE_RECORDS_FAILURE = "02009";
	public static final String VERIFICATION_ALERTS_UPDATE_FAILURE = "02010";
	public static final String VERIFICATION_SERVICE_START_FAILURE = "02011";
	public static final String VERIFICATION_SERVICE_STOP_FAILURE = "02012";
	public static final String VERIFICATION_SERVICE_RESTART_FAILURE = "02013";
	public static final String VERIFICATION_SERVICE_SETTINGS_UPDATE_FAILURE = "02014";
	/**
	 * This is the only 02 code about a missing timestamp authority setting. Its value, 02015,
	 * falls between the general settings update failure (02014) and the profile codes.
	 */
	public static final String VERIFICATION_SERVICE_SETTINGS_TIMESTAMP_AUTHORITY_NOT_CONFIGURED = "02015";
	public static final String VERIFICATION_PROFILES_LICENSE_EXPIRE = "02016";
	public static final String VERIFICATION_PROFILES_INSERT_FAILURE = "02017";
	public static final String VERIFICATION_PROFILES_UPDATE_FAILURE = "02018";
	public static final String VERIFICATION_PROFILES_DELETE_FAILURE = "02019";
	public static final String VERIFICATION_REPORTS_NO_RECORDS = "02020";
	public static final String VERIFICATION_HASH_QUALITY_INSERT_FAILURE = "02021";
	public static final String VERIFICATION_HASH_QUALITY_DELETE_FAILURE = "02022";
	public static final String VERIFICATION_KEY_QUALITY_INSERT_FAILURE = "02023";
	public static final String VERIFICATION_KEY_QUALITY_DELETE_FAILURE = "02024";
	public static final String VERIFICATION_VIEW_TRANSACTION_LOGS_FAILURE = "02025";
	public static final String VERIFICATION_SERVICE_START_FAILURE_LOCAL = "02026";
	public static final String VERIFICATION_SERVICE_STOP_FAILURE_LOCAL = "02027";
	public static final String VERIFICATION_SERVICE_RESTART_FAILURE_LOCAL = "02028";
	public static final String VERIFICATION_PROFILE_NAME_ALREADY_EXISTS = "02029";
	public static final String VERIFICATION_NON_CSV_ARCHIVING_LOGS_FILE_FAILURE = "02030";
	public static final String VERIFICATION_ARCHIVING_LOGS_FILE_PATH_INVALID = "02031";
	/**
	 * VERIFICATION_SERVICE_ADDRESS_NOT_FOUND is 02032 and OCSP_SERVICE_ADDRESS_NOT_FOUND is 04034.
	 * The same condition name carries a different code in each service block.
	 */
	public static final String VERIFICATION_SERVICE_ADDRESS_NOT_FOUND = "02032";
	public static final String VERIFICATION_CLIENT_ID_NOT_FOUND = "02033";

	
	
	/**
	 * Opens the 03 block, the largest here, running to 03127. 03002 to 03004, 03007 and 03115 are
	 * not used in this class. Besides CERTIFICATION_ names it holds PKCS10_, CV_ and other
	 * unprefixed constants, so the name prefix alone does not tell which block a code is in.
	 */
	public static final String CERTIFICATION_ARCHIVING_LOGS_UPDATE_FAILURE = "03001";
	public static final String CERTIFICATION_NO_RECORD_REPORT = "03005";
	public static final String CERTIFICATION_ARCHIVING_LOGS_FILE_IMPORT_FAILURE = "03006";
	public static final String CERTIFICATION_ARCHIVING_LOGS_FILE_COMPARISON_FAILURE = "03008";
	public static final String CERTIFICATION_ARCHIVING_LOGS_DELETE_RECORDS_FAILURE = "03009";
	public static final String CERTIFICATION_EXTERNAL_CA_ALREADY_EXIST = "03010";
	public static final String CERTIFICATION_EXTERNAL_CA_REGISTER_FAILURE = "03011";
	public static final String CERTIFICATION_EXTERNAL_CA_UPDATE_FAILURE = "03012";
	public static final String CERTIFICATION_EXTERNAL_CA_DELETE_REFRENCE_EXIST = "03013";
	public static final String CERTIFICATION_EXTERNAL_CA_DELETE_FAILURE = "03014";
	public static final String CERTIFICATION_EXTERNAL_CA_ADDRESS_NOT_PROVIDED = "03015";
	public static final String CERTIFICATION_EXTERNAL_CA_TEST_FAILURE = "03016";
	public static final String CERTIFICATION_LOCAL_CA_CERT_INVALID = "03017";
	public static final String CERTIFICATION_LOCAL_CA_NOT_CONFIGURED = "03018";
	public static final String CERTIFICATION_LOCAL_CA_INSERT_FAILURE = "03019";
	public static final String CERTIFICATION_LOCAL_CA_CONFIGURE_FIRST = "03020";
	public static final String CERTIFICATION_LOCAL_CA_UPDATE_CRL_SETTINGS_FAILURE = "03021";
	public static final String CERTIFICATION_LOCAL_CA_PUBLISH_CRL_FAILURE = "03022";
	public static final String CERTIFICATION_ISSUED_CERT_DELETE_FAILURE = "03023";
	/**
	 * Issued certificate revoke and activate codes run 03024 to 03028. Separate codes cover an
	 * external CA (03024) and an already revoked or activated state (03025, 03027), so a caller
	 * can tell a refused request from a failed one.
	 */
	public static final String CERTIFICATION_ISSUED_CERT_REVOKE_EXTERNAL_CA = "03024";
	public static final String CERTIFICATION_ISSUED_CERT_ALREADY_REVOKE = "03025";
	public static final String CERTIFICATION_ISSUED_CERT_REVOKE_FAILURE = "03026";
	public static final String CERTIFICATION_ISSUED_CERT_ALREADY_ACTIVATED = "03027";
	public static final String CERTIFICATION_ISSUED_CERT_ACTIVATE_FAILURE = "03028";
	public static final String CERTIFICATION_ALERTS_UPDATE_FAILURE = "03029";
	public static final String CERTIFICATION_PROFILES_LICENSE_EXPIRE = "03030";
	public static final String CERTIFICATION_PROFILES_CA_NOT_CONFIGURED = "03031";
	public static final String CERTIFICATION_PROFILES_DELETE_FAILURE = "03032";
	public static final String CERTIFICATION_PROFILES_INSERT_FAILURE = "03033";
	public static final String CERTIFICATION_PROFILES_UPDATE_FAILURE = "03034";
	public static final String CERTIFICATION_SERVICE_SETTINGS_UPDATE_FAILURE = "03035";
	public static final String CERTIFICATION_SERVICE_START_FAILURE = "03036";
	public static final String CERTIFICATION_SERVICE_STOP_FAILURE = "03037";
	public static final String CERTIFICATION_SERVICE_RESTART_FAILURE = "03038";
	public static final String CERTIFICATION_MANUAL_CERTIFICATE_FAILURE = "03039";
	public static final String CERTIFICATION_MANUAL_CERTIFICATE_FILE_EXT = "03040";
	public static final String CERTIFICATION_SERVICE_START_FAILURE_LOCAL = "03041";
	public static final String CERTIFICATION_SERVICE_STOP_FAILURE_LOCAL = "03042";
	public static final String CERTIFICATION_SERVICE_RESTART_FAILURE_LOCAL = "03043";
	public static final String CERTIFICATION_PROFILE_NAME_ALREADY_EXIST = "03044";
	/**
	 * The two issued delete codes are VALID (03045) then NOTYETVALID (03046). The attribute pair
	 * further down is reversed: ATTRIBUTE_NOTYETVALID is 03055 and ATTRIBUTE_VALID is 03056.
	 * Deriving one pair's value from the other's by a fixed offset would swap them.
	 */
	public static final String CERTIFICATION_ISSUED_VALID_CERT_DELETE_FAILURE = "03045";
	public static final String CERTIFICATION_ISSUED_NOTYETVALID_CERT_DELETE_FAILURE = "03046";
	public static final String CERTIFICATION_NON_CSV_ARCHIVING_LOGS_FILE_FAILURE = "03047";
	public static final String CERTIFICATION_PROFILES_ISSUED_CERTIFICATES_DELETE_FAILURE = "03048";
	public static final String CERTIFICATION_ARCHIVING_LOGS_FILE_PATH_INVALID = "03049";
	public static final String CERTIFICATION_DIRECTORY_LICENSE_EXPIRE = "03050";
	public static final String CERTIFICATION_DIRECTORY_PROFILE_INSERT_FAILURE = "03051";
	public static final String CERTIFICATION_DIRECTORY_PROFILE_DELETE_FAILURE = "03052";
	public static final String CERTIFICATION_DIRECTORY_PROFILE_UPDATE_FAILURE = "03053";
	public static final String CERTIFICATION_DIRECTORY_PROFILE_DUPICATE = "03054";
	public static final String CERTIFICATION_ATTRIBUTE_NOTYETVALID_CERT_DELETE_FAILURE = "03055";
	public static final String CERTIFICATION_ATTRIBUTE_VALID_CERT_DELETE_FAILURE = "03056";
	public static final String CERTIFICATION_ATTRIBUTE_CERT_DELETE_FAILURE = "03057";
	public static final String CERTIFICATION_ATTRIBUTE_CERT_ALREADY_REVOKE = "03058";
	public static final String CERTIFICATION_ATTRIBUTE_CERT_REVOKE_FAILURE = "03059";
	public static final String CERTIFICATION_ATTRIBUTE_PROFILE_LICENSE_EXPIRE = "03060";
	public static final String CERTIFICATION_ATTRIBUTE_PROFILE_INSERT_FAILURE = "03061";
	public static final String CERTIFICATION_ATTRIBUTE_PROFILE_DELETE_FAILURE = "03062";
	public static final String CERTIFICATION_ATTRIBUTE_PROFILE_UPDATE_FAILURE = "03063";
	public static final String CERTIFICATION_ATTRIBUTE_PROFILE_NAME_ALREADY_EXIST = "03064";
	public static final String CERTIFICATION_ATTRIBUTE_PROFILE_DELETE_FAILURE_CLIENT_REF = "03065";
	public static final String CERTIFICATION_ISSUED_CERT_UPDATE_FAILURE = "03066";
	/**
	 * CERTIFICATION_ISSUED_CERT_UPDATE_FAILURE, ...FAILURE2 and ...FAILURE3 hold 03066, 03067 and
	 * 03068. The names differ only by a trailing digit, so each call site must pick the intended
	 * variant by its exact identifier.
	 */
	public static final String CERTIFICATION_ISSUED_CERT_UPDATE_FAILURE2 = "03067";
	public static final String CERTIFICATION_ISSUED_CERT_UPDATE_FAILURE3 = "03068";
	public static final String CERTIFICATION_MANUAL_INVALID_DN_SERIAL_NUMBER = "03069";
	public static final String CERTIFICATION_MANUAL_INVALID_DN_ORGANIZATION_IDENTIFIER = "03070";
	public static final String CERTIFICATION_MANUAL_CERTIFICATE_ISSURE_NOT_TRUSTED = "03071";
	/**
	 * PKCS10_SIGNATURE_VERIFICATION_FAILED (03072) belongs to the 03 block. PKCS10_NOT_GENERATED
	 * (21028) sits in the 21 block, so the two PKCS10_ codes are in different ranges.
	 */
	public static final String PKCS10_SIGNATURE_VERIFICATION_FAILED = "03072";
	public static final String ENTRUST_SAMPLE_PROPERTIES_INVALID_FILE = "03073";
	public static final String ENTRUST_LOGIN_PROFILE_INVALID_FILE = "03074";
	public static final String ENTRUST_LOGIN_INI_INVALID_FILE = "03075";
	public static final String ENTRUST_COMMON_NAME_MISSING = "03076";
	public static final String ENTRUST_SUR_NAME_MISSING = "03077";
	/**
	 * CV_ profile, issued certificate and pending request codes begin here at 03078 and continue
	 * with gaps to 03126. Other CV_ codes live in the 21 and 24 blocks.
	 */
	public static final String CV_PROFILES_CA_NOT_CONFIGURED = "03078";
	public static final String CV_PROFILES_LICENSE_EXPIRE = "03079";
	public static final String CV_PROFILES_ASSIGNED_TO_CLIENT_DELETE_FAILURE = "03080";
	public static final String CV_PROFILES_INSERT_FAILURE = "03081";
	public static final String CV_PROFILES_UPDATE_FAILURE = "03082";
	public static final String CV_PROFILES_ISSUED_CERTIFICATES_DELETE_FAILURE = "03083";
	public static final String CV_PROFILES_DELETE_FAILURE = "03084";
	public static final String CV_ISSUED_CERT_DELETE_FAILURE = "03085";
	public static final String CV_ISSUED_CERT_ACTIVATE_FAILURE = "03086";
	public static final String CV_ISSUED_CERT_SUSPEND_FAILURE = "03087";
	public static final String CV_PENDING_REQUEST_LOAD_FAILURE = "03088";
	public static final String CV_CERTIFICATE_LOAD_FAILURE = "03089";
	public static final String CV_PENDING_REQUEST_DELETE_FAILURE = "03090";
	public static final String CV_PENDING_REQUEST_APPROVAL_FAILURE = "03091";
	public static final String CV_CERTIFICATE_REQUEST_FILE_INVALID = "03092";
	public static final String CV_PENDING_REQUEST_RESNED_FAILURE = "03093";
	public static final String CV_CERTIFICATE_MANUAL_CERTIFICATE_FAILED = "03094";
	public static final String CV_PROFILES_CA_NOT_CONFIGURED_UPDATE = "03095";
	public static final String CV_CERTIFICATE_MANUAL_CERTIFICATE_FAILED_INVALID_REQUEST = "03096";
	public static final String CV_CERTIFICATE_MANUAL_CERTIFICATE_FAILED_INNER_SIGN = "03097";
	public static final String CV_CERTIFICATE_MANUAL_CERTIFICATE_FAILED_OUTER_SIGN = "03098";
	public static final String CV_CERTIFICATE_MANUAL_CERTIFICATE_FAILED_CVCA_INACTIVE = "03099";
	public static final String CV_CERTIFICATE_MANUAL_CERTIFICATE_FAILED_CVCA_EXPIRED = "03100";
	public static final String CV_CERTIFICATE_MANUAL_CERTIFICATE_FAILED_RIGHTS_NOT_SAME = "03101";
	public static final String CV_CERTIFICATE_MANUAL_CERTIFICATE_FAILED_MISMATCH_PUBLICKEY = "03102";
	public static final String CV_CERTIFICATE_MANUAL_CERTIFICATE_FAILED_VERIFY_OLDCERT_PUBLICKEY = "03103";
	public static final String CV_CERTIFICATE_MANUAL_CERTIFICATE_FAILED_VERIFY_OLDCERT_EXPIRED = "03104";
	public static final String CV_CERTIFICATE_MANUAL_CERTIFICATE_FAILED_CA_NOT_AVAILABE = "03105";
	public static final String CV_CERTIFICATE_MANUAL_CERTIFICATE_FAILED_CVCA_PROFILE_INACTIVE = "03106";
	public static final String CV_CERTIFICATE_MANUAL_CERTIFICATE_FAILED_DVCA_PROFILE_INACTIVE = "03107";
	public static final String CV_CERTIFICATE_MANUAL_CERTIFICATE_FAILED_CV_PROFILE_NOT_FOUND = "03108";
	public static final String CV_CERTIFICATE_MANUAL_CERTIFICATE_FAILED_CV_TEMPLATE_NOT_FOUND = "03109";
	public static final String CV_CERTIFICATE_MANUAL_CERTIFICATE_FAILED_ASYNC_NOT_POSSIBLE = "03110";
	public static final String CV_CERTIFICATE_MANUAL_CERTIFICATE_FAILED_MISSING_STATUS_INFO = "03111";
	public static final String CV_CERTIFICATE_MANUAL_CERTIFICATE_FAILED_MISSING_CERT_SEQUENCE = "03112";
	public static final String CV_CERTIFICATE_MANUAL_CERTIFICATE_FAILED_MISSING_CERT_DB = "03113";
	public static final String CV_CERTIFICATE_MANUAL_CERTIFICATE_FAILED_INAVLID_CV_CERT = "03114";
	/**
	 * CV_PENDING_REQUEST_DECLINE_FAILURE takes 03116. 03115 is not used in this class, so the CV_
	 * run skips one value between 03114 and 03116.
	 */
	public static final String CV_PENDING_REQUEST_DECLINE_FAILURE = "03116";
	public static final String CV_CERTIFICATE_MANUAL_CERTIFICATE_FAILED_INAVLID_CA_REFERENCE = "03117";
	public static final String CV_LOCAL_CVCA_NOT_AVAILABLE = "03118";
	public static final String CV_DEFAULT_LOCAL_CVCA_NOT_AVAILABLE = "03119";
	public static final String CERTIFICATION_EXTERNAL_CA_SPOC_ISSUED_CERT_NOT_AVAILABLE = "03120";
	public static final String CV_CERTIFICATE_MANUAL_CERTIFICATE_OLD_CVCA_SUSPENDED = "03121";
	public static final String CV_CERTIFICATE_MANUAL_CERTIFICATE_OLD_ISSUED_CERT_SUSPENDED = "03122";
	public static final String CV_CERTIFICATE_MANUAL_CERTIFICATE_INVALID_OUTER_CA_REFERENCE = "03123";
	public static final String CV_CERTIFICATE_MANUAL_CERTIFICATE_OUTER_SIGNATURE_INVALID = "03124";
	public static final String CV_CERTIFICATE_MANUAL_CERTIFICATE_INNER_SIGNATURE_INVALID = "03125";
	public static final String CV_CERTIFICATE_MANUAL_CERTIFICATE_KEY_IS_ALREDY_CERTIFIED_WITH_SAME_IDENTITY = "03126";
	/**
	 * Last value of the 03 block. The next new CERTIFICATION_ code would be checked against 03128
	 * and upward.
	 */
	public static final String CERTIFICATION_ISSUED_NOT_REINSTATE_REVOKED = "03127";

	/**
	 * Opens the 04 block, 04001 to 04034. 04002 to 04004 and 04006 are not used in this class.
	 */
	public static final String OCSP_ARCHIVING_LOGS_UPDATE_FAILURE = "04001";
	public static final String OCSP_ARCHIVING_LOGS_FILE_IMPORT_FAILURE = "04005";
	public static final String OCSP_ARCHIVING_LOGS_FILE_COMPARISON_FAILURE = "04007";
	public static final String OCSP_ARCHIVING_LOGS_DELETE_RECORDS_FAILURE = "04008";
	public static final String OCSP_REQUEST_HANDLING_UPDATE_FAILURE = "04009";
	public static final String OCSP_DEFAULT_POLICY_UPDATE_FAILURE = "04010";
	public static final String OCSP_RESPONDER_URL_UPDATE_FAILURE = "04011";
	public static final String OCSP_ALERTS_UPDATE_FAILURE = "04012";
	public static final String OCSP_SERVICE_SETTINGS_UPDATE_FAILURE = "04013";
	public static final String OCSP_SERVICE_START_FAILURE = "04014";
	public static final String OCSP_SERVICE_STOP_FAILURE = "04015";
	public static final String OCSP_SERVICE_RESTART_FAILURE = "04016";
	public static final String OCSP_VIEW_LOGS_ERROR = "04017";
	public static final String OCSP_MANUAL_ROUTING_UPDATE_FAILURE = "04018";
	public static final String OCSP_MANUAL_ROUTING_INVALID_CERTIFICATE = "04019";
	public static final String OCSP_REGISTER_CA_NO_CA_CONFIGURE = "04020";
	public static final String OCSP_REGISTER_CA_NO_RESPONSE_SIGNING_CERT_CONFIGURE = "04021";
	public static final String OCSP_REGISTER_CA_CONFIGURE_FAILURE = "04022";
	public static final String OCSP_REGISTER_CA_DELETE_FAILURE = "04023";
	public static final String OCSP_REGISTER_CA_UPDATE_FAILURE = "04024";
	public static final String OCSP_REPORT_NO_RECORD = "04025";
	public static final String OCSP_ACCESS_CONTROL_UPDATE_FAILURE = "04026";
	/**
	 * OCSP_CA_LIMIT_REACHED (04027) and OCSP_REPEATER_CA_LIMIT_REACHED (32005) are distinct
	 * values, so a limit check for one service does not match the other.
	 */
	public static final String OCSP_CA_LIMIT_REACHED = "04027";
	public static final String OCSP_SERVICE_START_FAILURE_LOCAL = "04028";
	public static final String OCSP_SERVICE_STOP_FAILURE_LOCAL = "04029";
	public static final String OCSP_SERVICE_RESTART_FAILURE_LOCAL = "04030";
	public static final String OCSP_NON_CSV_ARCHIVING_LOGS_FILE_FAILURE = "04031";
	public static final String OCSP_ARCHIVING_LOGS_FILE_PATH_INVALID = "04032";
	/**
	 * OCSP_REPEATER_ACCESS_CONTROL_UPDATE_FAILURE lives in the 04 block at 04033, not in the 32
	 * block where the other OCSP_REPEATER_ codes are. The name prefix does not decide the range.
	 */
	public static final String OCSP_REPEATER_ACCESS_CONTROL_UPDATE_FAILURE = "04033";
	public static final String OCSP_SERVICE_ADDRESS_NOT_FOUND = "04034";


	
	
	/**
	 * Opens the 05 block, 05001 to 05025. Its layout of archiving, alerts, service, profile and
	 * _LOCAL codes matches other service blocks, but the final digits are not the same.
	 */
	public static final String TSA_ARCHIVING_LOGS_UPDATE_FAILURE = "05001";
	public static final String TSA_ARCHIVING_LOGS_FILE_IMPORT_FAILURE = "05005";
	public static final String TSA_ARCHIVING_LOGS_FILE_COMPARISON_FAILURE = "05007";
	public static final String TSA_ARCHIVING_LOGS_DELETE_RECORDS_FAILURE = "05008";
	public static final String TSA_ALERTS_UPDATE_FAILURE = "05009";
	public static final String TSA_SERVICE_START_FAILURE = "05010";
	public static final String TSA_SERVICE_STOP_FAILURE = "05011";
	public static final String TSA_SERVICE_RESTART_FAILURE = "05012";
	public static final String TSA_SERVICE_SETTINGS_UPDATE_FAILURE = "05013";
	public static final String TSA_PROFILES_LICENSE_EXPIRE = "05014";
	public static final String TSA_PROFILES_INSERT_FAILURE = "05015";
	public static final String TSA_PROFILES_UPDATE_FAILURE = "05016";
	public static final String TSA_PROFILES_DELETE_FAILURE = "05017";
	public static final String TSA_REPORT_NO_RECORD = "05018";
	public static final String TSA_ACCESS_CONTROL_UPDATE_FAILURE = "05019";
	/**
	 * TSA_NTP_SERVERS_UPDATE_FAILURE (05020) has no counterpart in the other service blocks of
	 * this class.
	 */
	public static final String TSA_NTP_SERVERS_UPDATE_FAILURE = "05020";
	public static final String TSA_SERVICE_START_FAILURE_LOCAL = "05021";
	public static final String TSA_SERVICE_STOP_FAILURE_LOCAL = "05022";
	public static final String TSA_SERVICE_RESTART_FAILURE_LOCAL = "05023";
	public static final String TSA_NON_CSV_ARCHIVING_LOGS_FILE_FAILURE = "05024";
	public static final String TSA_ARCHIVING_LOGS_FILE_PATH_INVALID = "05025";
	
	
	
	/**
	 * Opens the 06 block, 06001 to 06026. 06002 to 06004 and 06006 are not used in this class.
	 */
	public static final String XKMS_ARCHIVING_LOGS_UPDATE_FAILURE = "06001";
	public static final String XKMS_ARCHIVING_LOGS_FILE_IMPORT_FAILURE = "06005";
	public static final String XKMS_ARCHIVING_LOGS_FILE_COMPARISON_FAILURE = "06007";
	public static final String XKMS_ARCHIVING_LOGS_DELETE_RECORDS_FAILURE = "06008";
	public static final String XKMS_ALERTS_UPDATE_FAILURE = "06009";
	public static final String XKMS_SERVICE_START_FAILURE = "06010";
	public static final String XKMS_SERVICE_STOP_FAILURE = "06011";
	public static final String XKMS_SERVICE_RESTART_FAILURE = "06012";
	public static final String XKMS_SERVICE_SETTINGS_UPDATE_FAILURE = "06013";
	public static final String XKMS_ACCESS_CONTROL_UPDATE_FAILURE = "06014";
	public static final String XKMS_PROFILES_LICENSE_EXPIRE = "06015";
	public static final String XKMS_PROFILES_INSERT_FAILURE = "06016";
	public static final String XKMS_PROFILES_UPDATE_FAILURE = "06017";
	public static final String XKMS_PROFILES_DELETE_FAILURE = "06018";
	public static final String XKMS_NO_RECORD_REPORT = "06019";
	public static final String XKMS_SERVICE_START_FAILURE_LOCAL = "06020";
	public static final String XKMS_SERVICE_STOP_FAILURE_LOCAL = "06021";
	public static final String XKMS_SERVICE_RESTART_FAILURE_LOCAL = "06022";
	public static final String XKMS_PROFILE_NAME_ALREADY_EXISTS = "06023";
	public static final String XKMS_NON_CSV_ARCHIVING_LOGS_FILE_FAILURE = "06024";
	public static final String XKMS_ARCHIVING_LOGS_FILE_PATH_INVALID = "06025";
	/**
	 * XKMS_PROFILE_CONFIGURATION_ID_INVALID (06026) and SCVP_PROFILE_CONFIGURATION_ID_INVALID
	 * (07029) share a name shape but not a suffix.
	 */
	public static final String XKMS_PROFILE_CONFIGURATION_ID_INVALID = "06026";

	
	
	
	/**
	 * Opens the 07 block. SCVP_PROFILES_INVALID_URL is 07019 and SCVP_PROFILES_LICENSE_EXPIRE is
	 * 07022, so 07020 and 07021 are not used in this class.
	 */
	public static final String SCVP_ARCHIVING_LOGS_UPDATE_FAILURE = "07001";
	public static final String SCVP_ARCHIVING_LOGS_FILE_IMPORT_FAILURE = "07005";
	public static final String SCVP_ARCHIVING_LOGS_FILE_COMPARISON_FAILURE = "07007";
	public static final String SCVP_ARCHIVING_LOGS_DELETE_RECORDS_FAILURE = "07008";
	public static final String SCVP_ALERTS_UPDATE_FAILURE = "07009";
	public static final String SCVP_ACCESS_CONTROL_UPDATE_FAILURE = "07010";
	public static final String SCVP_PROFILES_UNIQUE_VALIDATION_PLOICY = "07011";
	public static final String SCVP_PROFILES_INSERT_FAILURE = "07012";
	public static final String SCVP_PROFILES_UPDATE_FAILURE = "07013";
	public static final String SCVP_PROFILES_DELETE_FAILURE = "07014";
	public static final String SCVP_SERVICE_START_FAILURE = "07015";
	public static final String SCVP_SERVICE_STOP_FAILURE = "07016";
	public static final String SCVP_SERVICE_RESTART_FAILURE = "07017";
	public static final String SCVP_SERVICE_SETTINGS_UPDATE_FAILURE = "07018";
	public static final String SCVP_PROFILES_INVALID_URL = "07019";
	public static final String SCVP_PROFILES_LICENSE_EXPIRE = "07022";
	public static final String SCVP_SERVICE_START_FAILURE_LOCAL = "07023";
	public static final String SCVP_SERVICE_STOP_FAILURE_LOCAL = "07024";
	public static final String SCVP_SERVICE_RESTART_FAILURE_LOCAL = "07025";
	public static final String SCVP_PROFILE_NAME_ALREADY_EXISTS = "07026";
	public static final String SCVP_NON_CSV_ARCHIVING_LOGS_FILE_FAILURE = "07027";
	public static final String SCVP_ARCHIVING_LOGS_FILE_PATH_INVALID = "07028";
	public static final String SCVP_PROFILE_CONFIGURATION_ID_INVALID = "07029";

	
	
	/**
	 * Opens the 08 block, 08001 to 08028. It adds profile path, URL, manual renew and
	 * no-data-to-renew codes that other service blocks lack.
	 */
	public static final String LTANS_ARCHIVING_LOGS_UPDATE_FAILURE = "08001";
	public static final String LTANS_ARCHIVING_LOGS_FILE_IMPORT_FAILURE = "08005";
	public static final String LTANS_ARCHIVING_LOGS_FILE_COMPARISON_FAILURE = "08007";
	public static final String LTANS_ARCHIVING_LOGS_DELETE_RECORDS_FAILURE = "08008";
	public static final String LTANS_ALERTS_UPDATE_FAILURE = "08009";
	public static final String LTANS_PROFILES_LICENSE_EXPIRE = "08010";
	public static final String LTANS_PROFILES_INSERT_FAILURE = "08011";
	public static final String LTANS_PROFILES_UPDATE_FAILURE = "08012";
	public static final String LTANS_PROFILES_INVALID_ARCHIVE_FILE_PATH = "08013";
	public static final String LTANS_PROFILES_INVALID_ARCHIVE_URL = "08014";
	public static final String LTANS_PROFILES_MANUAL_RENEW_FAILURE = "08015";
	public static final String LTANS_PROFILES_DELETE_FAILURE = "08016";
	public static final String LTANS_SERVICE_START_FAILURE = "08017";
	public static final String LTANS_SERVICE_STOP_FAILURE = "08018";
	public static final String LTANS_SERVICE_RESTART_FAILURE = "08019";
	public static final String LTANS_SERVICE_SETTINGS_UPDATE_FAILURE = "08020";
	public static final String LTANS_SERVICE_START_FAILURE_LOCAL = "08021";
	public static final String LTANS_SERVICE_STOP_FAILURE_LOCAL = "08022";
	public static final String LTANS_SERVICE_RESTART_FAILURE_LOCAL = "08023";
	public static final String LTANS_PROFILE_NAME_ALREADY_EXIST = "08024";
	public static final String LTANS_NON_CSV_ARCHIVING_LOGS_FILE_FAILURE = "08025";
	public static final String LTANS_ARCHIVING_LOGS_FILE_PATH_INVALID = "08026";
	public static final String LTANS_NO_DATA_TO_RENEW = "08027";
	public static final String LTANS_PROFILE_UPDATE_ID_DOES_NOT_EXISTS = "08028";


	
	
	/**
	 * Opens the 09 block, 09001 to 09023, laid out like the other service blocks with archiving
	 * codes first.
	 */
	public static final String DECRYPTION_ARCHIVING_LOGS_UPDATE_FAILURE = "09001";
	public static final String DECRYPTION_ARCHIVING_LOGS_FILE_IMPORT_FAILURE = "09005";
	public static final String DECRYPTION_ARCHIVING_LOGS_FILE_COMPARISON_FAILURE = "09007";
	public static final String DECRYPTION_ARCHIVING_LOGS_DELETE_RECORDS_FAILURE = "09008";
	public static final String DECRYPTION_ALERTS_UPDATE_FAILURE = "09009";
	public static final String DECRYPTION_PROFILES_INSERT_FAILURE = "09010";
	public static final String DECRYPTION_PROFILES_UPDATE_FAILURE = "09011";
	public static final String DECRYPTION_PROFILES_DELETE_FAILURE = "09012";
	public static final String DECRYPTION_SERVICE_START_FAILURE = "09013";
	public static final String DECRYPTION_SERVICE_STOP_FAILURE = "09014";
	public static final String DECRYPTION_SERVICE_RESTART_FAILURE = "09015";
	public static final String DECRYPTION_SERVICE_SETTINGS_UPDATE_FAILURE = "09016";
	public static final String DECRYPTION_PROFILES_LICENSE_EXPIRE = "09017";
	public static final String DECRYPTION_SERVICE_START_FAILURE_LOCAL = "09018";
	public static final String DECRYPTION_SERVICE_STOP_FAILURE_LOCAL = "09019";
	public static final String DECRYPTION_SERVICE_RESTART_FAILURE_LOCAL = "09020";
	public static final String DECRYPTION_PROFILE_NAME_ALREADY_EXIST = "09021";
	public static final String DECRYPTION_NON_CSV_ARCHIVING_LOGS_FILE_FAILURE = "09022";
	public static final String DECRYPTION_ARCHIVING_LOGS_FILE_PATH_INVALID = "09023";


	
	
	
	/**
	 * Opens the 23 block, 23001 to 23043. It has three start, stop and restart triples: POOLING
	 * (23009 to 23011), SERVICE (23015 to 23017) and SERVICE _LOCAL (23027 to 23029). A caller
	 * must choose among nine values, not three.
	 */
	public static final String CRL_MONITOR_ARCHIVING_LOGS_UPDATE_FAILURE = "23001";
	public static final String CRL_MONITOR_ARCHIVING_LOGS_FILE_IMPORT_FAILURE = "23005";
	public static final String CRL_MONITOR_ARCHIVING_LOGS_FILE_COMPARISON_FAILURE = "23007";
	public static final String CRL_MONITOR_ARCHIVING_LOGS_DELETE_RECORDS_FAILURE = "23008";
	public static final String CRL_MONITOR_START_POOLING_FAILURE = "23009";
	public static final String CRL_MONITOR_STOP_POOLING_FAILURE = "23010";
	public static final String CRL_MONITOR_RESTART_POOLING_FAILURE = "23011";
	public static final String CRL_MONITOR_VIEW_LOGS_ERROR = "23012";
	public static final String CRL_MONITOR_ALERTS_UPDATE_FAILURE = "23013";
	public static final String CRL_MONITOR_SERVICE_SETTINGS_UPDATE_FAILURE = "23014";
	public static final String CRL_MONITOR_SERVICE_START_FAILURE = "23015";
	public static final String CRL_MONITOR_SERVICE_STOP_FAILURE = "23016";
	public static final String CRL_MONITOR_SERVICE_RESTART_FAILURE = "23017";
	public static final String CRL_MONITOR_CRL_NOT_EXIST = "23018";
	public static final String CRL_MONITOR_VIEW_CRL_ERROR = "23019";
	public static final String CRL_MONITOR_IMPORT_CRL_FAILURE = "23020";
	public static final String CRL_MONITOR_IMPORT_CRL_FILE_SIZE_LIMIT_EXCEED = "23021";
	public static final String CRL_MONITOR_HIGH_AVAILABILITY_CONF_UPDATE_FAILURE = "23022";
	public static final String CRL_MONITOR_HIGH_AVAILABILITY_CONF_REMOVE_MACHINE_FAILURE = "23023";
	public static final String CRL_MONITOR_REALTIME_REVOCATION_UPDATE_FAILURE = "23024";
	public static final String CRL_MONITOR_REALTIME_REVOCATION_CONNECTION_DB_FAILURE = "23025";
	public static final String CRL_MONITOR_REPORT_NO_RECORD = "23026";
	public static final String CRL_MONITOR_SERVICE_START_FAILURE_LOCAL = "23027";
	public static final String CRL_MONITOR_SERVICE_STOP_FAILURE_LOCAL = "23028";
	public static final String CRL_MONITOR_SERVICE_RESTART_FAILURE_LOCAL = "23029";
	public static final String CRL_MONITOR_IMPORT_ARCHIVE_CRL_FAILURE = "23030";
	public static final String CRL_MONITOR_IMPORT_SEGMENTED_CRL_FAILURE = "23031";
	public static final String CRL_MONITOR_INSTANT_ACTIVATION_FAILURE = "23032";
	public static final String CRL_MONITOR_CERTIFICATE_NOT_ISSUED_BY_THIS_CA = "23033";
	public static final String CRL_MONITOR_DELETE_CRLS_FAILURE = "23034";
	public static final String CRL_MONITOR_IMPORT_PARTITIONED_CRL_FAILURE = "23035";
	public static final String CRL_MONITOR_REALTIME_REVOCATION_CERT_ALREADY_REVOKED = "23036";
	public static final String CRL_MONITOR_SERVICE_MANAGER_UPDATE_FAILURE = "23037";
	public static final String CRL_MONITOR_NON_CSV_ARCHIVING_LOGS_FILE_FAILURE = "23038";
	public static final String CRL_MONITOR_CERTIFICATE_NOT_VALID_CERT_FILE = "23039";
	public static final String CRL_MONITOR_ARCHIVING_LOGS_FILE_PATH_INVALID = "23040";
	/**
	 * CRL_IMPORT_LATEST (23041) is the one constant in the 23 block without the CRL_MONITOR_
	 * prefix. Searches by prefix would miss it.
	 */
	public static final String CRL_IMPORT_LATEST = "23041";
	public static final String CRL_MONITOR_REMOVE_FROM_CRL_CERT_NOT_EXIST = "23042";
	public static final String CRL_MONITOR_REMOVE_FROM_CRL_CERT_REASON_INVALID = "23043";
	

	
	
	/**
	 * The 29 block has two codes. Blocks in this file are not ordered by prefix: 23 is followed by
	 * 29, 26, 25, 28 and 22.
	 */
	public static final String APPROVAL_MANAGER_AUTHORITY = "29001";
	public static final String APPROVAL_MANAGER_OPERATION_FAILURE = "29002";
	
	
	
	/**
	 * Opens the 26 block, five consecutive codes from 26001 to 26005.
	 */
	public static final String MANAGERP_INSERT_FAILURE = "26001";
	public static final String MANAGERP_UPDATE_FAILURE = "26002";
	public static final String MANAGERP_DELETE_FAILURE = "26003";
	public static final String MANAGERP_LICENSE_EXPIRE = "26004";
	public static final String MANAGERP_CLIENT_ALREADY_EXIST = "26005";
	
	
	
	/**
	 * Opens the 25 block, 25001 to 25022 with no gaps. Names here carry no single shared prefix,
	 * so they are found by value range rather than by name.
	 */
	public static final String ROLE_DELETE_FAILURE = "25001";
	public static final String ROLE_ALREADY_EXIST = "25002";
	public static final String ROLE_CREATE_FAILURE = "25003";
	public static final String ROLE_UPDATE_FAILURE = "25004";
	public static final String SYSTEM_USER_LICENSE_EXPIRE = "25005";
	public static final String CERTIFICATE_OR_USER_EXPIRE = "25006";
	public static final String SYSTEM_USER_ALREADY_EXIST = "25007";
	public static final String USER_CREATION_FAILURE = "25008";
	public static final String USER_ROLE_CHANGE_FAILURE = "25009";
	public static final String OPERATOR_UPDATE_FAILURE = "25010";
	public static final String LOGIN_USER_DELETE_FAILURE = "25011";
	public static final String SO_USER_DELETE_FAILURE = "25012";
	public static final String SYSTEM_USER_DELETE_FAILURE = "25013";
	public static final String USER_STATUS_CHANGE_FAILURE = "25014";
	public static final String NO_ROLE_WITH_APPROVAL_MANAGER_RIGHTS_EXIST = "25015";
	public static final String NO_SYSTEM_USER_WITH_SECURITY_OFFICER_RIGHTS_EXIST = "25016";
	public static final String ISSUER_CERTIFICATE_NOT_TRUSTED = "25017";
	public static final String ISSUER_CERTIFICATE_EXPIRE = "25018";
	public static final String SYSTEM_USER_MARK_DELETED = "25019";
	public static final String ISSUER_CERTIFICATE_NOT_TRUSTED_VERIFY_SSL_BIT_OFF = "25020";
	public static final String MODULE_ACCESS_CONTROL_DISABLED_ERROR = "25021";
	public static final String LOGIN_USER_RESET_CERTIFICATE_FAILURE = "25022";
	
	
	/**
	 * Opens the 28 block, 28001 to 28008. SERVER_ALREADY_EXIST (28004) and LOCALHOST_ALREADY_EXIST
	 * (28005) are separate codes for the general and the local-host case.
	 */
	public static final String UNABLE_RELOAD_ALL_SERVER_CONFIGURATION = "28001";
	public static final String UNABLE_PERFORM_OPERATON = "28002";
	public static final String UNABLE_TO_RELOAD = "28003";
	public static final String SERVER_ALREADY_EXIST = "28004";
	public static final String LOCALHOST_ALREADY_EXIST = "28005";
	public static final String UNABLE_TO_ADD_SERVER = "28006";
	public static final String UNABLE_TO_DELETE_SERVER = "28007";
	public static final String SERVER_DELETE_FAILURE = "28008";


	
	
	/**
	 * Opens the 22 block, 22001 to 22013 with no gaps.
	 */
	public static final String IMPORTED_CERTIFICATE_UNTRUSTED = "22001";
	public static final String TRUST_MANAGER_INSERTION_FAILURE = "22002";
	public static final String TRUST_MANAGER_LICENSE_EXPIRE = "22003";
	public static final String TRUST_MANAGER_UPDATE_FAILURE = "22004";
	public static final String TRUST_MANAGER_DELETE_FAILURE = "22005";
	public static final String TRUST_MANAGER_INVALID_PATH = "22006";
	public static final String UNABLE_TO_PERFORM_ARCHIVE = "22007";
	public static final String UNABLE_TO_PERFORM_ARCHIVE_CERT_EXPIRE = "22008";
	public static final String CERTIFICATE_NOT_VALID = "22009";
	public static final String CERTIFICATE_NOT_ISSUED_BY_CA = "22010";
	public static final String CERTIFICATE_NOT_VERIFIED = "22011";
	public static final String CDP_NOT_AVAILABLE = "22012";
	public static final String CERTIFICATE_FILE_INVALID = "22013";




	
	/**
	 * Opens the 30 block. 30001 to 30042 run without gaps across the CA, AA and CVCA subgroups, so
	 * the next free value is 30043.
	 */
	public static final String MANAGE_CAS_INSERT_FAILURE = "30001";
	public static final String MANAGE_CAS_DUPLICATE_CA_ENTRY = "30002";
	public static final String MANAGE_CAS_UPDATE_FAILURE = "30003";
	public static final String MANAGE_CAS_DELETE_FAILURE = "30004";
	/**
	 * Default-entry delete refusals use three separate values: MANAGE_CAS_DELETE_DEFAULT_CA
	 * (30005), _AA (30013) and _CVCA (30029).
	 */
	public static final String MANAGE_CAS_DELETE_DEFAULT_CA = "30005";
	public static final String MANAGE_CAS_CRL_PUBLISH_FAILURE = "30006";
	public static final String MANAGE_CAS_CANNOT_DELETE_CA_WITH_CERTIFICATES = "30007"; 
	public static final String MANAGE_CAS_LICENSE_EXPIRE = "30008";
	public static final String MANAGE_CAS_CANNOT_DELETE_CA_CONFIGURED_IN_CERTIFICATION_PROFILE = "30009";
	public static final String MANAGE_CAS_LICENSE_LIMIT_REACHED = "30010";
	public static final String MANAGE_CAS_INVALID_CRL_PUBLISHING_PATH = "30011";
	public static final String MANAGE_CAS_DUPLICATE_AA_ENTRY = "30012";
	public static final String MANAGE_CAS_DELETE_DEFAULT_AA = "30013";
	public static final String MANAGE_CAS_CANNOT_DELETE_AA_WITH_CERTIFICATES = "30014";  
	public static final String MANAGE_CAS_CANNOT_DELETE_AA_CONFIGURED_IN_ATTRIBUTE_PROFILE = "30015";
	public static final String MANAGE_CAS_INVALID_PFX_FILE = "30016";
	public static final String MANAGE_CAS_INVALID_PKCS7_FILE = "30017";
	public static final String MANAGE_CAS_DUPLICATE_ALIAS = "30018";
	public static final String MANAGE_CAS_IMPORT_PFX_ERROR = "30019";
	
	public static final String MANAGE_CAS_INVALID_CERT_ERROR = "30020";
	public static final String MANAGE_CAS_ALERT_SETTINGS_ERROR = "30021";
	public static final String MANAGE_CAS_CERT_IMPORT_ERROR = "30022";
	public static final String MANAGE_CAS_CERT_IMPORT_ZIPFILE_ERROR = "30023";
	public static final String MANAGE_CAS_CERT_IMPORT_EXCELFILE_ERROR = "30024";
	
	public static final String MANAGE_CAS_INSERT_CVCA_FAILURE = "30025";
	public static final String MANAGE_CAS_DUPLICATE_CVCA_ENTRY = "30026";
	public static final String MANAGE_CAS_UPDATE_CVCA_FAILURE = "30027";
	public static final String MANAGE_CAS_DELETE_CVCA_FAILURE = "30028";
	public static final String MANAGE_CAS_DELETE_DEFAULT_CVCA = "30029";
	public static final String MANAGE_CAS_CANNOT_DELETE_CVCA_WITH_CERTIFICATES = "30030";
	public static final String MANAGE_CAS_CANNOT_DELETE_CA_CONFIGURED_IN_CV_CERTIFICATION_PROFILE = "30031";
	public static final String MANAGE_CAS_FOREIGN_CVCA_DATA_INVALID = "30032"; 
	public static final String MANAGE_CAS_INVALID_CVCA_CERTIFICATE_FILE = "30033"; 
	public static final String MANAGE_CAS_DUPLICATE_CVCA_CERTIFICATE_ERROR = "30034";
	public static final String MANAGE_CAS_FOREIGN_CVCA_FAILED_TO_INSERT = "30035";
	public static final String MANAGE_CAS_FOREIGN_CVCA_FAILED_TO_DELETE = "30036";
	public static final String MANAGE_CAS_FOREIGN_CVCA_FAILED_TO_UPDATE = "30037";
	public static final String MANAGE_CAS_CVCA_EXISTS_WITH_SAME_NAME = "30038";
	/**
	 * FOREIGN_CVCA_DELETE_FAILURE (30039) is a different value from
	 * MANAGE_CAS_FOREIGN_CVCA_FAILED_TO_DELETE (30036), so the two foreign CVCA delete failures
	 * must not be interchanged.
	 */
	public static final String FOREIGN_CVCA_DELETE_FAILURE = "30039";
	public static final String DOMESTIC_CVCA_DELETE_FAILURE = "30040";
	public static final String CVCA_INVALID_FILE = "30041";
	public static final String MANAGE_CAS_DIGICERT_GET_PROFILE_ERROR = "30042";
	

	
	
	/**
	 * Opens the 10 block. The SERVCE identifiers must be referenced with that spelling. 10005 to
	 * 10009, 10012, 10013 and 10016 are not used in this class.
	 */
	public static final String GATEWAY_SERVCE_START_FAILURE = "10001";
	public static final String GATEWAY_SERVCE_STOP_FAILURE = "10002";
	public static final String GATEWAY_SERVICE_RESTART_FAILURE = "10003";
	public static final String GATEWAY_SERVICE_SETTINGS_UPDATE_FAILURE = "10004";
	public static final String GATEWAY_ARCHIVING_LOGS_UPDATE_FAILURE = "10010";
	public static final String GATEWAY_ARCHIVING_LOGS_INVALID_FILE_PATH = "10011";
	public static final String GATEWAY_ALERTS_UPDATE_FAILURE = "10014";
	public static final String GATEWAY_ARCHIVING_LOGS_FILE_IMPORT_FAILURE = "10015";
	public static final String GATEWAY_ARCHIVING_LOGS_DELETE_RECORDS_FAILURE = "10017";
	public static final String GATEWAY_SERVCE_START_FAILURE_LOCAL = "10018";
	public static final String GATEWAY_SERVCE_STOP_FAILURE_LOCAL = "10019";
	public static final String GATEWAY_SERVICE_RESTART_FAILURE_LOCAL = "10020";
	public static final String GATEWAY_NON_CSV_ARCHIVING_LOGS_FILE_FAILURE = "10021";


	
	
	/**
	 * Opens the 11 block. Here the _LOCAL triple takes the lowest values (11001 to 11003) and the
	 * plain triple follows (11004 to 11006), the reverse of the 01 block where the plain codes are
	 * lower.
	 */
	public static final String MSS_SERVICE_START_FAILURE_LOCAL = "11001";
	public static final String MSS_SERVICE_STOP_FAILURE_LOCAL = "11002";
	public static final String MSS_SERVICE_RESTART_FAILURE_LOCAL = "11003";
	public static final String MSS_SERVICE_START_FAILURE = "11004";
	public static final String MSS_SERVICE_STOP_FAILURE = "11005";
	public static final String MSS_SERVICE_RESTART_FAILURE = "11006";
	public static final String MSS_PROFILE_NAME_ALREADY_EXIST = "11007"; 
	public static final String MSS_PROFILES_INSERT_FAILURE = "11008"; 
	public static final String MSS_PROFILES_UPDATE_FAILURE = "11009";
	public static final String MSS_PROFILES_DELETE_FAILURE = "11010";
	public static final String MSS_ARCHIVING_LOGS_FILE_IMPORT_FAILURE = "11011";
	public static final String MSS_ARCHIVING_LOGS_DELETE_RECORDS_FAILURE = "11013";
	/**
	 * INVALID_CERTIFICATE_FILE, CERTIFICATE_EXPIRED_FILE (11028), CERTIFICATE_NOT_YET_VALID
	 * (11029) and USER_IDENTIFICATION_FAILED (11034) lack the MSS_ prefix but hold 11 values.
	 */
	public static final String INVALID_CERTIFICATE_FILE = "11014";
	public static final String MSS_USERS_INSERT_FAILURE = "11015";
	public static final String MSS_USERS_UPDATE_FAILURE = "11016";
	public static final String MSS_USERS_DELETE_FAILURE = "11017";
	public static final String MSS_USER_ID_ALREADY_EXIST = "11018";
	public static final String MSS_USER_CERT_TRUST_NOT_BUILD = "11019";
	public static final String MSS_USER_CERT_NOT_AVAILABLE = "11020";
	public static final String MSS_ARCHIVING_LOGS_UPDATE_FAILURE = "11021";
	public static final String MSS_ALERTS_UPDATE_FAILURE = "11025";
	public static final String MSS_USER_EMAIL_IDENTIFICATION_FAILED = "11026";
	public static final String MSS_SERVICE_SETTINGS_UPDATE_FAILURE = "11027";
	public static final String CERTIFICATE_EXPIRED_FILE = "11028";
	public static final String CERTIFICATE_NOT_YET_VALID = "11029";
	public static final String MSS_USER_ID_NOT_EXIST = "11030";
	public static final String MSS_NON_CSV_ARCHIVING_LOGS_FILE_FAILURE = "11031";
	public static final String MSS_COMMON_NAME_IDENTIFICATION_FAILED = "11032";
	public static final String MSS_SERIAL_NO_IDENTIFICATION_FAILED = "11033";
	public static final String USER_IDENTIFICATION_FAILED = "11034";
	public static final String MSS_ARCHIVING_LOGS_FILE_PATH_INVALID = "11035";
	public static final String MSS_USER_CERT_ALREADY_EXIST = "11036";
	public static final String MSS_PROFILES_LICENSE_EXPIRED = "11037";
	public static final String MSS_REGISTER_USERS_LICENSE_EXPIRED = "11038";


	
	
	/**
	 * Opens the 12 block, 12001 to 12031. OCSP_MONITOR_SCENARIO_DELETE_FAILURE holds 12005 yet is
	 * declared between 12018 and 12019, so reading the block top to bottom does not show where
	 * 12005 went.
	 */
	public static final String OCSP_MONITOR_TEST_CASE_INSERT_FAILURE = "12001";
	public static final String OCSP_MONITOR_TEST_CASE_UPDATE_FAILURE = "12002";
	public static final String OCSP_MONITOR_TEST_CASE_DELETE_FAILURE = "12003";
	public static final String OCSP_MONITOR_TEST_CASE_NAME_ALREADY_EXIST = "12004";
	public static final String OCSP_MONITOR_ARCHIVING_LOGS_UPDATE_FAILURE = "12006";
	public static final String OCSP_MONITOR_ARCHIVING_LOGS_FILE_IMPORT_FAILURE = "12010";
	public static final String OCSP_MONITOR_ARCHIVING_LOGS_FILE_COMPARISON_FAILURE = "12012";
	public static final String OCSP_MONITOR_ARCHIVING_LOGS_DELETE_RECORDS_FAILURE = "12013";
	public static final String OCSP_MONITOR_ALERTS_UPDATE_FAILURE = "12014";
	public static final String OCSP_MONITOR_SCENARIO_LICENSE_EXPIRE = "12015";
	public static final String OCSP_MONITOR_SCENARIO_NAME_ALREADY_EXIST = "12016";
	public static final String OCSP_MONITOR_SCENARIO_INSERT_FAILURE = "12017";
	public static final String OCSP_MONITOR_SCENARIO_UPDATE_FAILURE = "12018";
	public static final String OCSP_MONITOR_SCENARIO_DELETE_FAILURE = "12005";
	public static final String OCSP_MONITOR_SERVICE_MANAGER_UPDATE_FAILURE = "12019";
	public static final String OCSP_MONITOR_SERVICE_MANAGER_START_FAILURE = "12020";
	public static final String OCSP_MONITOR_SERVICE_MANAGER_STOP_FAILURE = "12021";
	public static final String OCSP_MONITOR_SERVICE_MANAGER_RESTART_FAILURE = "12022";
	public static final String OCSP_MONITOR_TEST_CASE_TARGET_CERT_EXPIRED = "12023";
	public static final String OCSP_MONITOR_TEST_CASE_ISSUER_CERT_EXPIRED = "12024";
	public static final String OCSP_MONITOR_TEST_CASE_INVALID_ISSUER_CERT = "12025";
	public static final String OCSP_MONITOR_TEST_CASE_INVALID_CERT_CHAIN = "12026";
	public static final String OCSP_MONITOR_TEST_CASE_LICENSE_EXPIRED = "12027";
	public static final String OCSP_MONITOR_DAILY_SUMMARY_REPORT_TIME_INVALID = "12028";
	public static final String OCSP_MONITOR_SCENARIO_STOP_TIME_INVALID = "12029";
	public static final String OCSP_MONITOR_NON_CSV_ARCHIVING_LOGS_FILE_FAILURE = "12030";
	public static final String OCSP_MONITOR_ARCHIVING_LOGS_FILE_PATH_INVALID = "12031";
	
	
	/**
	 * Opens the 13 block, 13001 to 13038. 13002 to 13004 and 13008 are not used in this class.
	 */
	public static final String GOSIGN_ARCHIVING_LOGS_UPDATE_FAILURE = "13001";
	public static final String GOSIGN_ARCHIVING_LOGS_FILE_IMPORT_FAILURE = "13005";
	public static final String GOSIGN_ARCHIVING_LOGS_FILE_FORMAT_INVALID = "13006";
	public static final String GOSIGN_ARCHIVING_LOGS_FILE_COMPARISON_FAILURE = "13007";
	public static final String GOSIGN_ALERTS_UPDATE_FAILURE = "13009";
	public static final String GOSIGN_SERVICE_START_FAILURE = "13010";
	public static final String GOSIGN_SERVICE_STOP_FAILURE = "13011";
	public static final String GOSIGN_SERVICE_RESTART_FAILURE = "13012";
	public static final String GOSIGN_PROFILES_LICENSE_EXPIRE = "13013";
	public static final String GOSIGN_PROFILES_INSERT_FAILURE = "13014";
	public static final String GOSIGN_PROFILES_UPDATE_FAILURE = "13015";
	public static final String GOSIGN_PROFILES_DELETE_FAILURE = "13016";
	public static final String GOSIGN_SERVICE_START_FAILURE_LOCAL = "13017";
	public static final String GOSIGN_SERVICE_STOP_FAILURE_LOCAL = "13018";
	public static final String GOSIGN_SERVICE_RESTART_FAILURE_LOCAL = "13019";
	public static final String GOSIGN_PROFILE_NAME_ALREADY_EXISTS = "13020";
	public static final String GOSIGN_SERVICE_SETTINGS_UPDATE_FAILURE = "13021";
	public static final String GOSIGN_SERVICE_PROFILE_IRRELEVANT = "13022";
	public static final String GOSIGN_SERVICE_LANGUAGE_INSERT_FAILURE = "13023";
	public static final String GOSIGN_SERVICE_LANGUAGE_UPDATE_FAILURE = "13024";
	public static final String GOSIGN_SERVICE_LANGUAGE_DELETE_FAILURE = "13025";
	public static final String GOSIGN_SERVICE_LANGUAGE_NAME_NOT_MATCHED_WITH_FILE = "13026";
	public static final String GOSIGN_SERVICE_LANGUAGE_FILE_EXPORT_FAILURE = "13027";
	public static final String GOSIGN_SERVICE_LANGUAGE_NAME_ALREADY_EXISTS = "13028";
	public static final String GOSIGN_SERVICE_LANGUAGE_SHORTNAME_ALREADY_EXISTS = "13029";
	/**
	 * The language codes 13023 to 13030 cover insert, update, delete, file name mismatch, export
	 * and duplicate name or short name. They also include a separate refusal for deleting the
	 * default language.
	 */
	public static final String GOSIGN_SERVICE_LANGUAGE_DEFAULT_CANNOT_DELETED = "13030";
	public static final String GOSIGN_SERVICE_CERTIFICATION_ADDRESS_NOT_PROVIDED = "13031";
	public static final String GOSIGN_SERVICE_ARCHIVING_LOGS_FILE_IMPORT_FAILURE = "13032";
	public static final String GOSIGN_SERVICE_NON_CSV_ARCHIVING_LOGS_FILE_FAILURE = "13033";
	public static final String GOSIGN_SERVICE_ARCHIVING_LOGS_FILE_PATH_INVALID = "13034";
	public static final String GOSIGN_PREFERRED_SIGNATURE_LOCATION_INSERT_FAILURE = "13035";
	public static final String GOSIGN_PREFERRED_SIGNATURE_LOCATION_UPDATE_FAILURE = "13036";
	public static final String GOSIGN_PREFERRED_SIGNATURE_LOCATION_DELETE_FAILURE = "13037";
	public static final String GOSIGN_PREFERRED_SIGNATURE_LOCATION_ALREADY_CONFIGURED = "13038";



	
	/**
	 * Opens the 14 block, 14001 to 14050. Device certificate, category and end-user codes are
	 * interleaved by value rather than grouped by subject.
	 */
	public static final String RA_ARCHIVING_LOGS_UPDATE_FAILURE = "14001";
	public static final String RA_ARCHIVING_LOGS_FILE_IMPORT_FAILURE = "14005";
	public static final String RA_ARCHIVING_LOGS_FILE_FORMAT_INVALID = "14006";
	public static final String RA_ARCHIVING_LOGS_FILE_COMPARISON_FAILURE = "14007";
	public static final String RA_ALERTS_UPDATE_FAILURE = "14009";
	public static final String RA_SERVICE_START_FAILURE = "14010";
	public static final String RA_SERVICE_STOP_FAILURE = "14011";
	public static final String RA_SERVICE_RESTART_FAILURE = "14012";
	public static final String RA_PROFILES_LICENSE_EXPIRE = "14013";
	public static final String RA_PROFILES_INSERT_FAILURE = "14014";
	public static final String RA_PROFILES_UPDATE_FAILURE = "14015";
	public static final String RA_PROFILES_DELETE_FAILURE = "14016";
	public static final String RA_SERVICE_START_FAILURE_LOCAL = "14017";
	public static final String RA_SERVICE_STOP_FAILURE_LOCAL = "14018";
	public static final String RA_SERVICE_RESTART_FAILURE_LOCAL = "14019";
	public static final String RA_PROFILE_NAME_ALREADY_EXISTS = "14020";
	public static final String RA_SERVICE_SETTINGS_UPDATE_FAILURE = "14021";
	public static final String RA_SERVICE_DEVICE_CERTIFICATES_LICENSE_EXPIRE = "14022";
	public static final String RA_SERVICE_DEVICE_CERTIFICATES_NAME_ALREADY_EXISTS = "14023";
	public static final String RA_SERVICE_DEVICE_CERTIFICATES_INSERT_FAILURE = "14024";
	public static final String RA_SERVICE_DEVICE_CERTIFICATES_UPDATE_FAILURE = "14025";
	public static final String RA_SERVICE_DEVICE_CERTIFICATES_DELETE_FAILURE = "14026";
	public static final String RA_SERVICE_CATEGORY_NAME_ALREADY_EXISTS = "14027";
	public static final String RA_SERVICE_CATEGORY_INSERT_FAILURE = "14028";
	public static final String RA_SERVICE_CATEGORY_UPDATE_FAILURE = "14029";
	public static final String RA_SERVICE_CATEGORY_DELETE_FAILURE = "14030";
	public static final String RA_SERVICE_DEVICE_CERTIFICATE_REQUEST_REVIEW_FAILURE = "14031";
	public static final String RA_SERVICE_DEVICE_IMPORT_FILE_FAILURE = "14032";
	public static final String RA_SERVICE_DEVICE_IMPORT_FILE_EMPTY = "14033";
	public static final String RA_SERVICE_DEVICE_CERTIFICATES_ISSUED_CERTIFICATES_NOT_EXPIRED = "14034";
	public static final String RA_SERVICE_DEVICE_CERTIFICATES_ISSUED_CERTIFICATES_DELETE_FAILURE = "14035";
	public static final String RA_SERVICE_DEVICE_CERTIFICATES_ISSUED_CERTIFICATES_DOWNLOAD_FAILURE = "14036";
	public static final String RA_SERVICE_DEVICE_CERTIFICATES_ISSUED_CERTIFICATES_VIEW_FAILURE = "14037";
	public static final String RA_SERVICE_DEVICE_CERTIFICATES_MANUALLY_CERTIFY_FAILURE = "14038";
	public static final String RA_SERVICE_DEVICE_CERTIFICATES_REVOKE_FAILURE = "14039";
	public static final String RA_SERVICE_DEVICE_CERTIFICATES_ACTIVATE_FAILURE = "14040";
	public static final String RA_SERVICE_ENDUSER_CERTIFICATE_GENERATION_FAILURE = "14041";
	public static final String RA_SERVICE_ENDUSER_REQUEST_DECLINED_FAILURE = "14042";
	public static final String RA_SERVICE_ENDUSER_CERTIFICATE_DELETION_FAILURE = "14043";
	public static final String RA_SERVICE_ENDUSER_CERTIFICATE_REVOCATION_FAILURE = "14044";
	public static final String RA_SERVICE_ENDUSER_CERTIFICATE_ACTIVATION_FAILURE = "14045";
	public static final String RA_SERVICE_DEVICE_CERTIFICATES_DEVICEDN_ALREADY_EXISTS = "14046";
	public static final String RA_SERVICE_ENDUSER_SUBJECT_DN_INVALID = "14047";
	public static final String RA_SERVICE_ARCHIVING_LOGS_FILE_PATH_INVALID = "14048";
	/**
	 * RA_PROFILE_DELETE_BEING_REFERENCED_IN_ISSUED_CERTIFICATES_FAILURE (14049) and the SAM_ code
	 * of the same shape (34026) are distinct values.
	 */
	public static final String RA_PROFILE_DELETE_BEING_REFERENCED_IN_ISSUED_CERTIFICATES_FAILURE = "14049";
	public static final String RA_SERVICE_ENDUSER_CERTIFICATE_ASYNC_CERTIFICATION_MODE = "14050";
	

	
	
	/**
	 * Opens the 31 block: five consecutive codes, 31001 to 31005.
	 */
	public static final String LOG_ARCHIVE_INVALID_FORMAT = "31001";
	public static final String LOG_ARCHIVE_INVALID_SINGER_INFO = "31002";
	public static final String LOG_ARCHIVE_INVALID_SINGER_CERTIFICATE = "31003";
	public static final String LOG_ARCHIVE_SIGNATURE_VERIFICATION_FAILED = "31004";
	public static final String LOG_ARCHIVE_SIGN_VERIFICATION_PROCESS_FAILED = "31005";


	
	
	/**
	 * Opens the 32 block, declared out of numeric order. It runs 32001 to 32004, then 32015 to
	 * 32017, then 32005, then 32011 to 32014, then 32006 and 32007. 32008 to 32010 are not used in
	 * this class.
	 */
	public static final String OCSP_REPEATER_SETTINGS_UPDATE_FAILURE = "32001";
	public static final String OCSP_REPEATER_START_FAILURE = "32002";
	public static final String OCSP_REPEATER_STOP_FAILURE = "32003";
	public static final String OCSP_REPEATER_RESTART_FAILURE = "32004";
	
	public static final String OCSP_REPEATER_SERVICE_START_FAILURE_LOCAL = "32015";
	public static final String OCSP_REPEATER_SERVICE_STOP_FAILURE_LOCAL = "32016";
	public static final String OCSP_REPEATER_SERVICE_RESTART_FAILURE_LOCAL = "32017";
	
	
	public static final String OCSP_REPEATER_CA_LIMIT_REACHED = "32005";
	public static final String OCSP_REPEATER_REGISTER_CA_CONFIGURE_FAILURE = "32011";
	public static final String OCSP_REPEATER_REGISTER_CA_DELETE_FAILURE = "32012";
	public static final String OCSP_REPEATER_REGISTER_CA_UPDATE_FAILURE = "32013";
	public static final String OCSP_REPEATER_REGISTER_CA_NO_CA_CONFIGURE = "32014";
	public static final String OCSP_REPEATER_ALERTS_UPDATE_FAILURE = "32006";
	public static final String OCSP_REPEATER_ARCHIVING_LOGS_UPDATE_FAILURE = "32007";

	
	
	
	/**
	 * Opens the 33 block, 33001 to 33025. 33014 to 33016 are not used in this class.
	 */
	public static final String RAS_SERVICE_START_FAILURE_LOCAL = "33001";
	public static final String RAS_SERVICE_STOP_FAILURE_LOCAL = "33002";
	public static final String RAS_SERVICE_RESTART_FAILURE_LOCAL = "33003";
	public static final String RAS_USERS_DELETE_FAILURE = "33004";
	public static final String RAS_USER_DELETION_REFERENCE_AUTHORISED_DEVICES_FAILURE = "33005";
	public static final String RAS_USER_DELETION_REFERENCE_USER_KEYS_FAILURE = "33006";
	public static final String RAS_DEVICE_DELETE_FAILURE = "33007";
	public static final String RAS_SERVICE_SETTINGS_UPDATE_FAILURE = "33008";
	public static final String RAS_SERVICE_START_FAILURE = "33009";
	public static final String RAS_SERVICE_STOP_FAILURE = "33010";
	public static final String RAS_SERVICE_RESTART_FAILURE = "33011";
	public static final String RAS_ALERTS_UPDATE_FAILURE = "33012";
	public static final String RAS_ARCHIVING_LOGS_UPDATE_FAILURE = "33013";
	public static final String RAS_USERS_UPDATE_FAILURE = "33017";
	public static final String RAS_USERS_DEVICE_UPDATE_FAILURE = "33018";
	public static final String RAS_USERKEY_DELETE_FAILURE = "33019";
	public static final String RAS_USERS_KEY_UPDATE_FAILURE = "33020";
	public static final String RAS_PROFILES_LICENSE_EXPIRE = "33021";
	public static final String RAS_PROFILES_INSERT_FAILURE = "33022";
	public static final String RAS_PROFILES_UPDATE_FAILURE = "33023";
	public static final String RAS_PROFILES_DELETE_FAILURE = "33024";
	public static final String RAS_PROFILE_NAME_ALREADY_EXISTS = "33025";

	
	
	
	/**
	 * The 34 block mirrors the 33 block suffix for suffix. RAS_USERS_DELETE_FAILURE is 33004 and
	 * SAM_USERS_DELETE_FAILURE is 34004, and the only extra code is 34026. These two blocks are an
	 * exception to the mismatched suffixes across other services.
	 */
	public static final String SAM_SERVICE_START_FAILURE_LOCAL = "34001";
	public static final String SAM_SERVICE_STOP_FAILURE_LOCAL = "34002";
	public static final String SAM_SERVICE_RESTART_FAILURE_LOCAL = "34003";
	public static final String SAM_USERS_DELETE_FAILURE = "34004";
	public static final String SAM_USER_DELETION_REFERENCE_AUTHORISED_DEVICES_FAILURE = "34005";
	public static final String SAM_USER_DELETION_REFERENCE_USER_KEYS_FAILURE = "34006";
	public static final String SAM_DEVICE_DELETE_FAILURE = "34007";
	public static final String SAM_SERVICE_SETTINGS_UPDATE_FAILURE = "34008";
	public static final String SAM_SERVICE_START_FAILURE = "34009";
	public static final String SAM_SERVICE_STOP_FAILURE = "34010";
	public static final String SAM_SERVICE_RESTART_FAILURE = "34011";
	public static final String SAM_ALERTS_UPDATE_FAILURE = "34012";
	public static final String SAM_ARCHIVING_LOGS_UPDATE_FAILURE = "34013";
	public static final String SAM_USERS_UPDATE_FAILURE = "34017";
	public static final String SAM_USERS_DEVICE_UPDATE_FAILURE = "34018";
	public static final String SAM_USERKEY_DELETE_FAILURE = "34019";
	public static final String SAM_USERS_KEY_UPDATE_FAILURE = "34020";
	public static final String SAM_PROFILES_LICENSE_EXPIRE = "34021";
	public static final String SAM_PROFILES_INSERT_FAILURE = "34022";
	public static final String SAM_PROFILES_UPDATE_FAILURE = "34023";
	public static final String SAM_PROFILES_DELETE_FAILURE = "34024";
	public static final String SAM_PROFILE_NAME_ALREADY_EXISTS = "34025";
	public static final String SAM_PROFILE_DELETE_BEING_REFERENCED_IN_ISSUED_CERTIFICATES_FAILURE = "34026";

	
	/**
	 * Opens the 35 block. 35002 to 35004 are not used in this class, and the _LOCAL and plain
	 * service codes alternate: start _LOCAL is 35006 and start is 35007.
	 */
	public static final String CSP_ARCHIVING_LOGS_UPDATE_FAILURE = "35001";
	public static final String CSP_SERVICE_SETTINGS_UPDATE_FAILURE = "35005";
	public static final String CSP_SERVICE_START_FAILURE_LOCAL = "35006";
	public static final String CSP_SERVICE_START_FAILURE = "35007";
	public static final String CSP_SERVICE_STOP_FAILURE_LOCAL = "35008";
	public static final String CSP_SERVICE_STOP_FAILURE = "35009";
	public static final String CSP_SERVICE_RESTART_FAILURE_LOCAL = "35010";
	public static final String CSP_SERVICE_RESTART_FAILURE = "35011";
	public static final String CSP_ALERTS_UPDATE_FAILURE = "35012";
	public static final String CSP_PROFILES_LICENSE_EXPIRE = "35013";
	public static final String CSP_PROFILE_NAME_ALREADY_EXISTS = "35014";
	public static final String CSP_PROFILES_INSERT_FAILURE = "35015";
	public static final String CSP_PROFILES_UPDATE_FAILURE = "35016";
	public static final String CSP_PROFILES_DELETE_FAILURE = "35017";
	
	// HMAC Service Error Codes
	public static final String HMAC_SERVICE_SETTINGS_UPDATE_FAILURE = "36011";
	/**
	 * The HMAC_ service codes alternate _LOCAL and plain in the same way (36012 and 36013 for
	 * start). They are declared before the lower 36001 to 36005 profile codes.
	 */
	public static final String HMAC_SERVICE_START_FAILURE_LOCAL = "36012";
	public static final String HMAC_SERVICE_START_FAILURE = "36013";
	public static final String HMAC_SERVICE_STOP_FAILURE_LOCAL = "36014";
	public static final String HMAC_SERVICE_STOP_FAILURE = "36015";
	public static final String HMAC_SERVICE_RESTART_FAILURE_LOCAL = "36016";
	public static final String HMAC_SERVICE_RESTART_FAILURE = "36017";
	
	/**
	 * 36018 is the highest HMAC_ value in this class. It sits after the start, stop and restart
	 * codes, although the profile codes below are lower.
	 */
	public static final String HMAC_ARCHIVING_LOGS_INVALID_FILE_PATH = "36018";
	public static final String HMAC_PROFILES_LICENSE_EXPIRE = "36001";
	public static final String HMAC_PROFILE_NAME_ALREADY_EXISTS = "36002";
	public static final String HMAC_PROFILES_INSERT_FAILURE = "36003";
	public static final String HMAC_PROFILES_UPDATE_FAILURE = "36004";
	public static final String HMAC_PROFILES_DELETE_FAILURE = "36005";
	public static final String HMAC_ARCHIVING_LOGS_UPDATE_FAILURE = "35001";
	/**
	 * HMAC_ALERTS_UPDATE_FAILURE takes 36008, so 36006, 36007 and 36009 to 36010 are not used in
	 * this class.
	 */
	public static final String HMAC_ALERTS_UPDATE_FAILURE = "36008";
	
	
	// Authentication Profile Error Codes
	public static final String AUTHENTICATION_PROFILE_INSERT_FAILURE = "24034";
	/**
	 * These four codes, 24034 to 24037, belong to the 24 block but are declared here. They fill
	 * the space between TIMESTAMP_DELETE_FAILURE_VERIFICATION_REF (24033) and
	 * CV_CERTIFICATE_TEMPLATE_DELETE_FAILURE (24038).
	 */
	public static final String AUTHENTICATION_PROFILE_UPDATE_FAILURE = "24035";
	public static final String AUTHENTICATION_PROFILE_DELETE_FAILURE = "24036";
	public static final String AUTHENTICATION_PROFILE_NAME_ALREADY_EXIST = "24037";
	
	
	//PKD Service
	public static final String NPKD_SERVICE_SETTINGS_UPDATE_FAILURE = "37001";
	/**
	 * The 37 block runs 37001 to 37027 with no gaps, so the next free value is 37028.
	 */
	public static final String NPKD_SERVICE_START_FAILURE_LOCAL = "37002";
	public static final String NPKD_SERVICE_START_FAILURE = "37003";
	public static final String NPKD_SERVICE_STOP_FAILURE_LOCAL = "37004";
	public static final String NPKD_SERVICE_STOP_FAILURE = "37005";
	public static final String NPKD_SERVICE_RESTART_FAILURE_LOCAL = "37006";
	public static final String NPKD_SERVICE_RESTART_FAILURE = "37007";
	public static final String NPKD_ARCHIVING_LOGS_INVALID_FILE_PATH = "37008";
	public static final String NPKD_ARCHIVING_LOGS_UPDATE_FAILURE = "37009";
	public static final String NPKD_ALERTS_UPDATE_FAILURE = "37010";
	public static final String NPKD_PKD_UPLOAD_UPDATE_FAILURE = "37011";
	public static final String NPKD_PKD_DOWNLOAD_UPDATE_FAILURE = "37012";
	public static final String NPKD_SERVICE_IMPORT_CERTS_FAILURE = "37013";
	public static final String NPKD_SERVICE_DELETE_CERTS_FAILURE = "37014";
	public static final String NPKD_SERVICE_CERTS_TM_ADD_FAILURE = "37015";
	public static final String NPKD_SERVICE_DELETE_DS_CERTS_FAILURE = "37016";
	public static final String NPKD_SERVICE_IMPORT_DS_CERTS_FAILURE = "37017";
	public static final String NPKD_SERVICE_MANAGE_CRL_DELETE_FAILURE = "37018";
	public static final String NPKD_SERVICE_MANAGE_CRL_IMPORT_FAILURE = "37019";
	public static final String NPKD_SERVICE_MANAGE_CRL_IMPORT_FILE_EMPTY = "37020";
	public static final String NPKD_SERVICE_FAILED_TO_PROCESS_FILE = "37021";
	public static final String NPKD_SERVICE_MASTER_LIST_DUPLICATE_ID = "37022";
	public static final String NPKD_SERVICE_PUBLISH_TO_ICAO_DS = "37023";
	public static final String NPKD_SERVICE_MASTER_LIST_PUBLISH_DRAFT = "37024";
	public static final String NPKD_SERVICE_MASTER_LIST_SIGNING_SETTING_NOT_CONFIGURED = "37025";
	public static final String NPKD_SERVICE_MASTER_LIST_DEFAULT_DRAFT = "37026";
	/**
	 * NPKD_SERVICE_IMPORT_CERTS_FAILURE_DUPLICATE (37027) is separate from the general import
	 * failure (37013), letting a caller report duplicates apart from other import failures.
	 */
	public static final String NPKD_SERVICE_IMPORT_CERTS_FAILURE_DUPLICATE = "37027";
	
	//SPOC Service
	public static final String SPOC_SERVICE_SETTINGS_UPDATE_FAILURE = "38001";
	/**
	 * Opens the 38 block. 38001 to 38030 are consecutive, then the values resume at 38044. 38031
	 * to 38043 are not used in this class.
	 */
	public static final String SPOC_SERVICE_START_FAILURE_LOCAL = "38002";
	public static final String SPOC_SERVICE_START_FAILURE = "38003";
	public static final String SPOC_SERVICE_STOP_FAILURE_LOCAL = "38004";
	public static final String SPOC_SERVICE_STOP_FAILURE = "38005";
	public static final String SPOC_SERVICE_RESTART_FAILURE_LOCAL = "38006";
	public static final String SPOC_SERVICE_RESTART_FAILURE = "38007";
	public static final String SPOC_ARCHIVING_LOGS_INVALID_FILE_PATH = "38008";
	public static final String SPOC_ARCHIVING_LOGS_UPDATE_FAILURE = "38009";
	public static final String SPOC_ALERTS_UPDATE_FAILURE = "38010";
	public static final String SPOC_SERVICE_LICENSE_EXPIRE = "38011";
	public static final String SPOC_PROFILES_DELETE_FAILURE = "38012";
	public static final String SPOC_PROFILES_INSERT_FAILURE = "38013";
	public static final String SPOC_PROFILE_NAME_ALREADY_EXIST = "38014";
	public static final String SPOC_PROFILES_UPDATE_FAILURE = "38015";
	/**
	 * From here to 38030, several names drop the SPOC_ prefix (REGISTERED_, CVCA_, MESSAGE_,
	 * CERTIFICATE_, MANAGE_REQUESTS_) but still hold 38 values.
	 */
	public static final String REGISTERED_SPOC_DELETE_FAILURE = "38016";
	public static final String REGISTERED_SPOC_UPDATE_FAILURE = "38017";
	public static final String REGISTER_SPOC_INSERT_FAILURE = "38018";
	public static final String SPOC_NAME_ALREADY_EXIST = "38019";
	public static final String REGISTERED_CVCA_DELETE_FAILURE = "38020";
	public static final String REGISTERED_CVCA_UPDATE_FAILURE = "38021";
	public static final String CVCA_NAME_ALREADY_EXIST = "38022";
	public static final String INVALID_CVCA_CERTIFICATE = "38023";
	public static final String MESSAGE_SEND_FAILURE = "38024";
	public static final String CERTIFICATE_DELETE_FAILURE = "38025";
	public static final String SPOC_PENDING_REQUEST_APPROVAL_FAILURE = "38026";
	public static final String CERTIFICATE_FETCH_FAILURE = "38027";
	public static final String CERTIFICATE_ACKNOWLEDGE_RECIVED = "38028";
	public static final String MANAGE_REQUESTS_PROCESS_FAILURE = "38029";
	public static final String MANAGE_REQUESTS_CERTIFICATE_NOT_MATCHED = "38030";
	/**
	 * SPOC_PENDING_REQUEST_RESNED_FAILURE (38044) shares its name shape with
	 * CV_PENDING_REQUEST_RESNED_FAILURE (03093). The two are different values and must be
	 * referenced with this exact spelling.
	 */
	public static final String SPOC_PENDING_REQUEST_RESNED_FAILURE = "38044";
	public static final String CVCA_REGISTERED_IN_SPOC_PROFILE = "38045";
	/**
	 * The three LICENSE_LIMIT_REACHED codes here (38046 to 38048) are separate from
	 * MANAGE_CAS_LICENSE_LIMIT_REACHED (30010), OCSP_CA_LIMIT_REACHED (04027) and
	 * OCSP_REPEATER_CA_LIMIT_REACHED (32005). Limit handling has to name each one it covers.
	 */
	public static final String REGISTERED_CVCA_LICENSE_LIMIT_REACHED = "38046";
	public static final String SPOC_PROFILES_LICENSE_LIMIT_REACHED = "38047";
	public static final String REGISTERED_SPOCS_LICENSE_LIMIT_REACHED = "38048";
}
