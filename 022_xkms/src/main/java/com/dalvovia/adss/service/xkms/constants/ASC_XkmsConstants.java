/*
 * Holds the string constants that the XKMS service code compares against and writes into messages.
 * The main groups are XKMS 2.0 result, key-usage, respond-with, reason and status URIs under the
 * W3C namespace; extension URIs under a second namespace; and plain tokens for trust, revocation,
 * authentication sources and path-checking settings. No method is declared, so every value is read
 * directly as a static field. Several constants in different groups hold the same string, so a
 * value alone does not tell which group it came from, and callers must rely on context.
 */
package com.dalvovia.adss.service.xkms.constants;

public class ASC_XkmsConstants
{
	/**
	 * ResultMajor URIs give the top-level outcome of an XKMS response, and the ResultMinor URIs
	 * below can refine it.
	 */
	public static String RESULT_MAJOR_SUCCESS = "http://www.w3.org/2002/03/xkms#Success";
	public static String RESULT_MAJOR_VERSION_MISMATCH = "http://www.w3.org/2002/03/xkms#VersionMismatch";
	public static String RESULT_MAJOR_SENDER = "http://www.w3.org/2002/03/xkms#Sender";
	public static String RESULT_MAJOR_RECEIVER = "http://www.w3.org/2002/03/xkms#Receiver";
	public static String RESULT_MAJOR_REPRESENT = "http://www.w3.org/2002/03/xkms#Represent";
	public static String RESULT_MAJOR_PENDING = "http://www.w3.org/2002/03/xkms#Pending";
	/**
	 * ResultMinor URIs. The first fourteen are in the W3C namespace, but the trust-violation value
	 * uses an extension namespace, so matching on the W3C prefix alone will not catch it.
	 */
	public static String RESULT_MINOR_NOMATCH = "http://www.w3.org/2002/03/xkms#NoMatch";
	public static String RESULT_MINOR_TOO_MANY_RESPONSE = "http://www.w3.org/2002/03/xkms#TooManyResponses";
	public static String RESULT_MINOR_INCOMPLETE = "http://www.w3.org/2002/03/xkms#Incomplete";
	public static String RESULT_MINOR_FAILURE = "http://www.w3.org/2002/03/xkms#Failure";
	public static String RESULT_MINOR_REFUSED = "http://www.w3.org/2002/03/xkms#Refused";
	public static String RESULT_MINOR_NOAUTHENTICATION = "http://www.w3.org/2002/03/xkms#NoAuthentication";
	public static String RESULT_MINOR_MESSAGE_NOT_SUPPORTED = "http://www.w3.org/2002/03/xkms#MessageNotSupported";
	public static String RESULT_MINOR_UNKNOWN_RESPONSE_ID = "http://www.w3.org/2002/03/xkms#UnknownResponseId";
	public static String RESULT_MINOR_REPRESENT_REQUIRED = "http://www.w3.org/2002/03/xkms#RepresentRequired";
	public static String RESULT_MINOR_NOT_SYNCHRONOUS = "http://www.w3.org/2002/03/xkms#NotSynchronous";
	public static String RESULT_MINOR_OPTION_ELEMENT_NOT_SUPPORTED = "http://www.w3.org/2002/03/xkms#OptionalElementNotSupported";
	public static String RESULT_MINOR_PROOF_OF_POSSESSION_REQUIRED = "http://www.w3.org/2002/03/xkms#ProofOfPossessionRequired";
	/**
	 * These constant names say TIME_INSTANCE while the URIs end in TimeInstant; only the string
	 * value is sent or compared.
	 */
	public static String RESULT_MINOR_TIME_INSTANCE_NOT_SUPPORTED = "http://www.w3.org/2002/03/xkms#TimeInstantNotSupported";
	public static String RESULT_MINOR_TIME_INSTANCE_OUT_OF_RANGE = "http://www.w3.org/2002/03/xkms#TimeInstantOutOfRange";
	public static String RESULT_MINOR_TRUST_VOILATION = "http://www.lsp.eu/2009/04/xkms#TrustViolation";

	/**
	 * Validation model and revocation-checking scheme URIs from an extension namespace; OCSP and
	 * CRL are the two schemes defined here.
	 */
	public static String VALIDATION_MODEL = "http://lsp.eu/2009/04/valModel#PKIX";
	public static String VALIDATION_SCHEME_OCSP = "http://lsp.eu/2009/04/valScheme#OCSP";
	public static String VALIDATION_SCHEME_CRL = "http://lsp.eu/2009/04/valScheme#CRL";

	/**
	 * KeyUsage URIs. KEYUSAGE_SIGNATURE holds the same string as REASON_SIGNATURE, so an equality
	 * test cannot tell a key usage from a validation reason.
	 */
	public static String KEYUSAGE_SIGNATURE = "http://www.w3.org/2002/03/xkms#Signature";
	public static String KEYUSAGE_ENCRYPTION = "http://www.w3.org/2002/03/xkms#Encryption";
	public static String KEYUSAGE_EXCHANGE = "http://www.w3.org/2002/03/xkms#Exchange";

	/**
	 * RespondWith URIs name what a response should carry. The first seven use the W3C namespace
	 * and the last three use an extension namespace.
	 */
	public static String RESPONDWITH_KEYNAME = "http://www.w3.org/2002/03/xkms#KeyName";
	public static String RESPONDWITH_KEYVALUE = "http://www.w3.org/2002/03/xkms#KeyValue";
	public static String RESPONDWITH_X509CERT = "http://www.w3.org/2002/03/xkms#X509Cert";
	public static String RESPONDWITH_X509CHAIN = "http://www.w3.org/2002/03/xkms#X509Chain";
	public static String RESPONDWITH_X509CRL = "http://www.w3.org/2002/03/xkms#X509CRL";
	public static String RESPONDWITH_SPKI = "http://www.w3.org/2002/03/xkms#SPKI";
	public static String RESPONDWITH_OCSP = "http://www.w3.org/2002/03/xkms#OCSP";
	public static String RESPONDWITH_EID = "http://www.lsp.eu/2009/04/xkmsExt#edIDQuality";
	public static String RESPONDWITH_VALIDATION_DETAILS = "http://www.lsp.eu/2009/04/xkmsExt#ValidationDetails";
	public static String RESPONDWITH_OCSP_NO_CACHE = "http://www.lsp.eu/2009/04/xkmsExt#OCSPNoCache";

	/**
	 * Error-reason URIs under the extension reason namespace, separate from the W3C Reason values
	 * further down.
	 */
	public static final String ERR_REASON_WRONG_CERT_FORMAT = "http://lsp.eu/2009/04/reason#WrongCertificateFormat";
	public static final String ERR_REASON_WRONG_TIME_INSTANCE = "http://lsp.eu/2009/04/reason#WrongTimeInstant";
	public static final String ERR_REASON_UNKNOWN_CA = "http://lsp.eu/2009/04/reason#UnknownCA";
	public static final String ERR_REASON_UNKNOWN = "http://lsp.eu/2009/04/reason#Unknown";
	public static final String ERR_REASON_NOT_UNDERSTOOD = "http://lsp.eu/2009/04/reason#NotUnderstood";
	public static final String ERR_REASON_OPAQUE_CLIENTDATA_TOOLONG = "http://lsp.eu/2009/04/reason#OpaqueClientDataTooLong";

	/**
	 * UseKeyWith application URIs, each an RFC URN: S/MIME, HTTPS, SMTP over TLS and the PKIX
	 * certificate profile.
	 */
	public static String USE_KEY_WITH_SMIME = "urn:ietf:rfc:2633";
	public static String USE_KEY_WITH_TLS_HTTPS = "urn:ietf:rfc:2818";
	public static String USE_KEY_WITH_TLS_SMTP = "urn:ietf:rfc:2487";
	public static String USE_KEY_WITH_PKIX = "urn:ietf:rfc:2459";

	/**
	 * Reason URIs, one for each validation aspect: signature, issuer trust, revocation and
	 * validity interval.
	 */
	public static String REASON_SIGNATURE = "http://www.w3.org/2002/03/xkms#Signature";
	public static String REASON_ISSUER_TRUST = "http://www.w3.org/2002/03/xkms#IssuerTrust";
	public static String REASON_REVOCATION_STATUS = "http://www.w3.org/2002/03/xkms#RevocationStatus";
	public static String REASON_VALIDITY_INTERVAL = "http://www.w3.org/2002/03/xkms#ValidityInterval";

	/**
	 * Status URIs for a key binding: valid, invalid or indeterminate.
	 */
	public static String STATUS_VALID = "http://www.w3.org/2002/03/xkms#Valid";
	public static String STATUS_INVALID = "http://www.w3.org/2002/03/xkms#Invalid";
	public static String STATUS_INDETERMINATE = "http://www.w3.org/2002/03/xkms#Indeterminate";
	
	/**
	 * Plain tokens, not URIs. INDETERMINATE and CERT_STATUS_INDETERMINATE hold the same text, so
	 * an indeterminate trust result and an indeterminate revocation result compare equal.
	 */
	public static final String TRUSTED = "TRUSTED";
	public static final String NOT_TRUSTED = "NOT TRUSTED";
	public static final String INDETERMINATE = "INDETERMINATE";
	
	public static final String CERT_STATUS_GOOD = "GOOD";
	public static final String CERT_STATUS_REVOKED = "REVOKED";
	public static final String CERT_STATUS_INDETERMINATE = "INDETERMINATE";

	/**
	 * UNRESOLVED is lower-case unlike the other tokens, so case-sensitive matching must use it
	 * exactly as written.
	 */
	public static final String SUCCESS = "SUCCESS";
	public static final String FAILED = "FAILED";

	public static final String UNRESOLVED = "unresolved";
	
	public static final String ACTIVE = "ACTIVE";
	public static final String INACTIVE = "INACTIVE";

	/**
	 * Identifier strings for the service and its request authentication sources, not protocol
	 * URIs.
	 */
	public static final String XKMS_SERVICE = "XKMS_SERVICE";
	public static String REQUEST_SIGNATURE = "REQUEST_SIGNATURE";
	public static final String SSL_CLIENT_CERT = "SSL_CLIENT_CERT";
	public static final String REQUEST_SIGNER_CERT = "REQUEST_SIGNER_CERT";

	/**
	 * OASIS DSS detail URNs for a verdict; the third ends in indetermined, which is the exact text
	 * to match.
	 */
	public static final String VALID = "urn:oasis:names:tc:dss:1.0:detail:valid";
	public static final String INVALID = "urn:oasis:names:tc:dss:1.0:detail:invalid";
	public static final String INDETERMINED = "urn:oasis:names:tc:dss:1.0:detail:indetermined";
	
	/**
	 * Processing-mode URIs in the W3C namespace; REPRESENT holds the same string as
	 * RESULT_MAJOR_REPRESENT.
	 */
	public static String ASYNCHRONOUS = "http://www.w3.org/2002/03/xkms#Asynchronous";
	public static String REPRESENT = "http://www.w3.org/2002/03/xkms#Represent";
	public static String COMPOUND = "http://www.w3.org/2002/03/xkms#Compound";
	
	/**
	 * Upper-case names for signer key-usage checks and certificate-path constraints such as policy
	 * mapping, explicit policy and subject name lists.
	 */
	public static final String SIGNER_KU_CHECK = "SIGNER_KU_CHECK";
	public static final String SIGNER_EKU_CHECK = "SIGNER_EKU_CHECK";
	public static final String INHIBIT_POLICY_MAPPINGS = "INHIBIT_POLICY_MAPPINGS";
	public static final String ACCEPTABLE_CERTIFICATE_POLICY_OIDS = "ACCEPTABLE_CERTIFICATE_POLICY_OIDS";
	public static final String REQUIRE_EXPLICIT_POLICY = "REQUIRE_EXPLICIT_POLICY";
	public static final String INHIBIT_ANYPOLICY = "INHIBIT_ANYPOLICY";
	public static final String PERMITTED_SUBJECT_NAMES = "PERMITTED_SUBJECT_NAMES";
	public static final String EXCLUDED_SUBJECT_NAMES = "EXCLUDED_SUBJECT_NAMES";
	public static final String NON_LOCAL_CA_PEER_SIGN_XKMS_REQUEST = "NON_LOCAL_CA_PEER_SIGN_XKMS_REQUEST";
	
	/**
	 * X.509 KeyUsage bit names spelled as in the standard and listed in bit order, from
	 * digitalSignature at bit 0 to decipherOnly at bit 8; cRLSign keeps its lower-case c.
	 */
	public static final String KEY_USAGES_DIGITAL_SIGNATURE = "digitalSignature";
	public static final String KEY_USAGES_NON_REPUDIATION = "nonRepudiation";
	public static final String KEY_USAGES_KEY_ENCIPHERMENT = "keyEncipherment";
	public static final String KEY_USAGES_DATA_ENCIPHERMENT = "dataEncipherment";
	public static final String KEY_USAGES_KEY_AGREEMENT = "keyAgreement";
	public static final String KEY_USAGES_KEY_CERT_SIGN = "keyCertSign";
	public static final String KEY_USAGES_CRL_SIGN = "cRLSign";
	public static final String KEY_USAGES_ENCIPHER_ONLY = "encipherOnly";
	public static final String KEY_USAGES_DECIPHER_ONLY = "decipherOnly";

	/**
	 * Extended key usage names; EXTENDED_KEY_USAGES_KEY_AGREEMENT equals KEY_USAGES_KEY_AGREEMENT,
	 * so both lists can match the same token.
	 */
	public static final String EXTENDED_KEY_USAGES_SERVER_AUTH = "serverAuth";
	public static final String EXTENDED_KEY_USAGES_CLIENT_AUTH = "clientAuth";
	public static final String EXTENDED_KEY_USAGES_CODE_SIGNING = "codeSigning";
	public static final String EXTENDED_KEY_USAGES_EMAIL_PROTECTION = "emailProtection";
	public static final String EXTENDED_KEY_USAGES_KEY_AGREEMENT = "keyAgreement";
	public static final String EXTENDED_KEY_USAGES_TIME_STAMPING = "timeStamping";
	public static final String EXTENDED_KEY_USAGES_OCSP_SIGNING = "OCSPSigning";

}
