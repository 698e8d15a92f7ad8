/*
 * Gathers the OCSP service's error codes as public static final String constants, each a
 * five-digit numeric string, so callers can refer to a code by name rather than by its digits. The
 * class holds no state and no methods, and the values run without gaps from 44001 to 44036, one
 * per constant.
 */
package com.dalvovia.adss.service.ocsp.constants;

/**
 * Class for keeping different error codes related to OCSP service in one place
 *
 */
public class ASC_OcspErrorCodes {

    /**
     * Codes are Strings, not ints, so they must be compared with equals(). A new code should take
     * the next unused value after 44036 so that no two constants share a value.
     */
    public static final String INVALID_REQUEST = "44001";
    public static final String INVALID_REQUEST_URI = "44002";
    public static final String LICENSE_EXPIRED = "44003";
    public static final String EXTERNAL_CLIENT_NOT_ALLOWED = "44004";
    public static final String REQUEST_CERT_LIMIT_EXCEEDED = "44005";
    public static final String REQUEST_NONCE_MISSING = "44006";
    public static final String REQUEST_NOT_SIGNED = "44007";
    public static final String REQUEST_SIGNATURE_NOT_VERIFIED = "44008";
    public static final String REQUEST_EXT_UNSUPPORTED = "44009";
    public static final String REQUEST_KEY_USES_MISSING = "44010";
    public static final String REQUESTER_TRUST_BUILDING_FAILED = "44011";
    public static final String REQUESTER_CERT_STATUS_REVOKED = "44012";
    public static final String REQUESTER_CERT_STATUS_INDETERMINATE = "44013";
    public static final String INTERNAL_ERROR = "44014";
    /**
     * 44015 to 44019 are named for the SSL client certificate, while 44024 to 44028 carry the
     * matching names for the request signer certificate, so the two sets line up check for check.
     */
    public static final String REQUEST_NOT_ON_SSL = "44015";
    public static final String SSL_CERTIFICATE_EXPIRED = "44016";
    public static final String SSL_CERTIFICATE_REVOKED = "44017";
    public static final String SSL_CERTIFICATE_INDETERMINATE = "44018";
    public static final String SSL_CERTIFICATE_TRUST_BUILDING_FAILED = "44019";
    public static final String CERT_IN_EXCLUDE_LIST = "44020";
    public static final String CERT_NOT_IN_INCLUDE_LIST = "44021";
    public static final String REQUESTED_IP_BLOCKED = "44022";
    public static final String REQUEST_IP_REQUIRED = "44023";
    public static final String REQUEST_MUST_SIGNED = "44024";
    public static final String SIGNER_CERTIFICATE_EXPIRED = "44025";
    public static final String SIGNER_CERTIFICATE_REVOKED = "44026";
    public static final String SIGNER_CERTIFICATE_INDETERMINATE = "44027";
    public static final String SIGNING_CERTIFICATE_TRUST_BUILDING_FAILED = "44028";
    public static final String DATABASE_NOT_AVAILABLE = "44029";
    /**
     * 44030 to 44033 are named for the responder's own certificate and key, as opposed to the
     * requester-side codes above.
     */
    public static final String RESPONDER_CERTIFICATE_EXPIRED = "44030";
    public static final String RESPONDER_CERTIFICATE_REVOKED = "44031";
    public static final String RESPONDER_CERTIFICATE_INDETERMINATE = "44032";
    public static final String RESPONDER_KEY_CERT_NOT_FOUND = "44033";
    public static final String RESPONSE_SIGNING_HASH_ALGO_NOT_SUPPORTED = "44034";
    public static final String REQUEST_SIGNING_CERT_EXPIRED = "44035";
    public static final String RESPONDER_REVOCATION_IMPOSSIBLE = "44036";
}
