/*
 * Defines the OASIS DSS result-major and result-minor URNs and the service's numeric error codes,
 * and turns a numeric code into a result-major and result-minor pair. The result major comes only
 * from the code's first character. The result minor comes from a fixed table that is filled once
 * when the class loads, unless the code starts with "7". A code the table does not list gives null
 * as its minor. Some listed codes map to an empty string instead of a URN, so callers can see
 * three outcomes: a URN, "" or null.
 */
package com.dalvovia.adss.service.signing.constants;

import java.util.Properties;

public class ASC_SigningErrorCodes {
	/**
	 * Result-major URNs. getResultMajor returns only REQUESTER_ERROR or RESPONDER_ERROR, so
	 * SUCCESS is never produced by this class's methods.
	 */
	public static final String SUCCESS = "urn:oasis:names:tc:dss:1.0:resultmajor.Success";
	public static final String REQUESTER_ERROR = "urn:oasis:names:tc:dss:1.0:resultmajor.RequesterError";
	public static final String RESPONDER_ERROR = "urn:oasis:names:tc:dss:1.0:resultmajor.ResponderError";

	/**
	 * Result-minor URNs, used as the values of the lookup table and as the fixed answer for codes
	 * starting with "7".
	 */
	public static final String NOT_AUTHORIZED = "urn:oasis:names:tc:dss:1.0:resultminor.NotAuthorized";
	public static final String NOT_SUPPORTED = "urn:oasis:names:tc:dss:1.0:resultminor.NotSupported";
	public static final String VALID_MULTI_SIGNATURES = "urn:oasis:names:tc:dss:1.0:resultminor.ValidMultiSignatures";
	public static final String VALID_SIGNATURES_ON_ALL_DOCUMENTS = "urn:oasis:names:tc:dss:1.0:resultminor.ValidSignature_OnAllDocuments";
	public static final String VALID_SIGNATURES_ON_TRANSFORMED_DOCUMENTS = "urn:oasis:names:tc:dss:1.0:resultminor.ValidSignature_OnTransformedDocuments";
	public static final String VALID_SIGNATURES_NOT_ALL_DOCUMENTS = "urn:oasis:names:tc:dss:1.0:resultminor.ValidSignature_NotAllDocuments";
	public static final String INDETERMINATE_KEY = "urn:oasis:names:tc:dss:1.0:resultminor.IndeterminateKey";
	public static final String UNTRUSTED_KEY = "urn:oasis:names:tc:dss:1.0:resultminor.UntrustedKey";
	public static final String INCORRECT_SIGNATURE = "urn:oasis:names:tc:dss:1.0:resultminor.IncorrectSignature";
	public static final String INAPPROPRIATE_SIGNATURE = "urn:oasis:names:tc:dss:1.0:resultminor.InappropriateSignature";

	/**
	 * Numeric service error codes, all in the 41001–41072 range and kept as strings because they
	 * are the table's keys. Each one starts with "4", so getResultMajor classes every one of them
	 * as REQUESTER_ERROR. Any code not entered in the static block below, for example
	 * SIGNING_SERVICE_DISABLED ("41001"), makes getResultMinor return null.
	 */
	public static final String SIGNING_SERVICE_DISABLED = "41001";
	public static final String SIGNING_MODULE_EXPIRED = "41002";
	public static final String SIGNING_SERVICE_STOPPED = "41003";
	public static final String INTERNAL_ERROR = "41004";
	public static final String SIGNATURE_COMPUTATION_FAILURE = "41005";
	public static final String VISIBLE_SIGNATURE_FAILURE = "41006";
	public static final String INVISIBLE_SIGNATURE_FAILURE = "41007";
	public static final String UNABLE_TO_COMPUTE_PKCS7_SIG = "41008";
	public static final String TIME_STAMPING_INFORMATION_FAILURE = "41009";
	public static final String REVOCATION_INFORMATION_FAILURE = "41010";
	public static final String ARCHIVED_TIMESTAMP_FAILURE = "41011";
	public static final String SIGNING_PDF_DISABLED = "41012";
	public static final String EMBEDDED_TIME_STAMPING_DISABLED = "41013";
	public static final String EMBEDDED_REVOCATION_INFORMATION_DISABLED = "41014";
	public static final String SIG_G_SIGNATURES_DISABLED = "41015";
	public static final String EMBED_CERTIFICATE_REVOCATION_REFERENCES_FAILURE = "41016";
	public static final String TIMESTAMP_CERTIFICATE_REVOCATION_REFERENCES_FAILURE = "41017";
	public static final String INVALID_USER_CERTIFICATE = "41018";
	public static final String DOCUMENT_NOT_AVAILABLE = "41019";
	public static final String ORIGINATOR_INFO_NOT_AVAILABLE = "41020";
	public static final String USER_CERTIFICATE_NOT_AVAILABLE = "41021";
	public static final String REQUEST_NOT_SIGNED = "41022";
	public static final String REQUEST_NOT_SCHEMA_COMPLAINT = "41023";
	public static final String SIGNED_REQUEST_SIGNATURE_FAILURE = "41024";
	public static final String PRIVATE_KEY_NOT_AVAILABLE = "41025";
	public static final String CERTIFICATE_CHAIN_NOT_AVAILABLE = "41026";
	public static final String CERTIFICATE_EXPIRED = "41027";
	public static final String CERTIFICATE_EXTENSION_FAILURE = "41028";
	public static final String SIGNATURE_NOT_AVAILABLE = "41029";
	public static final String DOCUMENTID_NOT_AVAILABLE = "41030";
	public static final String PROFILE_NOT_COMPLIANT = "41031";
	public static final String SIGNED_DOC_CERTIFY_FAILURE = "41032";
	public static final String CERTIFY_SIG_FAILURE = "41033";
	public static final String AUTHENTICATION_FAILURE = "41034";
	public static final String SIGNING_SUB_MODULE_DISABLED = "41035";
	public static final String PROFILE_AUTHORISATION_FAILURE = "41036";
	public static final String AUTHORISATION_SIGNATURE_NOT_AVAILABLE = "41037";
	public static final String CERTIFICATE_STATUS_REVOKED_OR_INDETERMINATE = "41038";
	public static final String PROFILE_NOT_ALLOWED = "41039";
	public static final String SIGNING_CERT_ALIAS_NOT_ALLOWED = "41040";
	public static final String SIGNING_CERT_ALIAS_NOT_PROVIDED = "41041";
	public static final String UNABLE_TO_PARSE = "41042";
	public static final String HASH_COMPARISON_FAILED = "41043";
	public static final String DOC_ASSEMPLY_FAILED = "41044";
	public static final String EMPTY_SIG_CREATION_FIELD_FAILED = "41045";
	public static final String FILE_SIGNING_FAILED = "41046";
	public static final String UNABLE_TO_PARSE_PDF = "41047";
	public static final String MASHAL_OBJ_CREATION_FAILED = "41048";
	public static final String HASH_CALCULATION_FAILED = "41049";
	public static final String UNABLE_TO_COMPUTE_CMS_WITH_TS = "41050";
	public static final String PRIVATE_KEY_CANNOT_NULL = "41051";
	public static final String DOC_HASH_MISSING_IN_REQUEST = "41052";
	public static final String UNABLE_TO_COMPUTE_XML_SIG_WITH_TS = "41053";
	public static final String UNABLE_TO_COMPUTE_CMS_SIG = "41054";
	public static final String UNABLE_TO_COMPUTE_CADES_BES = "41055";
	public static final String CONTENT_NOT_MINE_TYPE = "41056";
	public static final String DETACHED_SIG_NOT_SUPPORTIVE = "41057";
	public static final String UNABLE_TO_COMPUTE_XADES_BES_SIG = "41058";
	public static final String UNABLE_TO_COMPUTE_CMS_WITH_TS_RI = "41059";
	public static final String UNABLE_TO_COMPUTE_XML_WITH_TS_RI = "41060";
	public static final String UNABLE_TO_COMPUTE_CMS_WITH_ARCHIVE_TS = "41061";
	public static final String UNABLE_TO_COMPUTE_XML_WITH_ARCHIVE_TS = "41062";
	public static final String CERTIFIED_PDF_DOC_CANNOT_USED_WITH_NOCHANGES_PERMISSION = "41063";
	public static final String SIGNING_FIELD_NOT_FOUND_IN_PROFILE = "41064";
	public static final String EMPTY_FIELD_NOT_FOUND_IN_PDF = "41065";
	public static final String SIG_G_CONFIFURATION_NOT_FOUND = "41066";
	public static final String SIG_G_SIG_COMPUTATION_FAILED = "41067";
	public static final String CERTIFICATE_NOT_FULLFILLED_EXTENSIONS = "41068";
	public static final String SIGNING_IS_DISABLED_FOR_SIG_TYPE = "41069";
	public static final String SIGNATURE_GRACE_PERIOD_NOT_ELAPSED = "41070";
	public static final String UNABLE_TO_COMPUTE_PADES_BES = "41071";
	public static final String TIMESTAMP_SIGNATURE_CERTIFICATE_REVOCATION_REFERENCES_FAILURE = "41072";

	/**
	 * Maps numeric code to minor URN. It is private and is written only in the static initializer,
	 * so after class loading it is only read, by getResultMinor.
	 */
	private static Properties props_errorCodes = new Properties();
	static {
		// Missing or invalid caller-side inputs such as the user certificate, document or
		// originator information map to NotAuthorized.
		props_errorCodes.setProperty(INVALID_USER_CERTIFICATE, NOT_AUTHORIZED);
		props_errorCodes.setProperty(DOCUMENT_NOT_AVAILABLE, NOT_AUTHORIZED);
		props_errorCodes.setProperty(ORIGINATOR_INFO_NOT_AVAILABLE, NOT_AUTHORIZED);

		props_errorCodes.setProperty(PROFILE_NOT_COMPLIANT, NOT_SUPPORTED);

		props_errorCodes.setProperty(USER_CERTIFICATE_NOT_AVAILABLE, NOT_AUTHORIZED);
		props_errorCodes.setProperty(REQUEST_NOT_SIGNED, NOT_SUPPORTED);
		props_errorCodes.setProperty(REQUEST_NOT_SCHEMA_COMPLAINT, NOT_AUTHORIZED);
		// Key problems get key-specific minors: a missing private key is IndeterminateKey and a
		// missing chain is UntrustedKey.
		props_errorCodes.setProperty(PRIVATE_KEY_NOT_AVAILABLE, INDETERMINATE_KEY);
		props_errorCodes.setProperty(CERTIFICATE_CHAIN_NOT_AVAILABLE, UNTRUSTED_KEY);
		props_errorCodes.setProperty(CERTIFICATE_EXPIRED, NOT_SUPPORTED);
		props_errorCodes.setProperty(CERTIFICATE_EXTENSION_FAILURE, NOT_SUPPORTED);
		props_errorCodes.setProperty(SIGNATURE_NOT_AVAILABLE, NOT_SUPPORTED);
		props_errorCodes.setProperty(DOCUMENTID_NOT_AVAILABLE, NOT_AUTHORIZED);

		// An empty-string value is kept in the table, so getResultMinor returns "" for
		// INTERNAL_ERROR rather than the null an unlisted code would give.
		props_errorCodes.setProperty(INTERNAL_ERROR, "");
		props_errorCodes.setProperty(SIGNATURE_COMPUTATION_FAILURE, INAPPROPRIATE_SIGNATURE);
		props_errorCodes.setProperty(VISIBLE_SIGNATURE_FAILURE, INCORRECT_SIGNATURE);

		props_errorCodes.setProperty(INVISIBLE_SIGNATURE_FAILURE, INCORRECT_SIGNATURE);
		props_errorCodes.setProperty(SIGNATURE_COMPUTATION_FAILURE, INAPPROPRIATE_SIGNATURE);

		// Time-stamp, revocation and archive time-stamp failures likewise resolve to an empty
		// minor rather than null.
		props_errorCodes.setProperty(TIME_STAMPING_INFORMATION_FAILURE, "");
		props_errorCodes.setProperty(REVOCATION_INFORMATION_FAILURE, "");
		props_errorCodes.setProperty(ARCHIVED_TIMESTAMP_FAILURE, "");

		// Both certification failures map to NotSupported.
		props_errorCodes.setProperty(SIGNED_DOC_CERTIFY_FAILURE, NOT_SUPPORTED);
		props_errorCodes.setProperty(CERTIFY_SIG_FAILURE, NOT_SUPPORTED);
	}

	/**
	 * Only the first character is looked at. For example, "41018" starts with "4" and gives
	 * REQUESTER_ERROR, while an empty string or any other leading character gives RESPONDER_ERROR.
	 * A null code throws NullPointerException from startsWith.
	 */
	public static String getResultMajor(String a_strErrorCode) {
		if (a_strErrorCode.startsWith("4")) {
			return REQUESTER_ERROR;
		}
		return RESPONDER_ERROR;
	}

	/**
	 * The "7" test runs before the table lookup, so any code with that prefix is NotAuthorized
	 * whatever the table holds. No constant in this class starts with "7", so that branch only
	 * serves other codes. Worked examples: "41027" gives NOT_SUPPORTED from the table, "41004"
	 * gives "" and "41001" gives null. A null argument throws NullPointerException.
	 */
	public static String getResultMinor(String a_strErrorCode) {
		if (a_strErrorCode.startsWith("7")) {
			return NOT_AUTHORIZED;
		}
		return props_errorCodes.getProperty(a_strErrorCode);
	}

}
