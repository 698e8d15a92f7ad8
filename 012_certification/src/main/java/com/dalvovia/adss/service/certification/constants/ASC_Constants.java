/*
 * Collects the string keys and values of the certification service: request types, transaction
 * statuses, field names for request and response data, CMC request kinds and revocation reason
 * names.
 */
package com.dalvovia.adss.service.certification.constants;

public class ASC_Constants
{
    public static final String CERTIFICATION_SERVICE = "CERTIFICATION_SERVICE";

    // Interface request types for different operations
    public static final String CREATE = "CREATE";
    public static final String RENEW = "RENEW";
    public static final String REVOKE = "REVOKE";
    public static final String RECOVER_KEY = "RECOVER_KEY";
    public static final String CHANGE_PASSWORD = "CHANGE_PASSWORD";
    public static final String DELETE = "DELETE";

    public static final String CERTIFICATION_REQUEST = "CERTIFICATION_REQUEST";
    public static final String REQUEST_SIGNATURE = "REQUEST_SIGNATURE";

    // Transaction response status
    public static final String SUCCESS = "SUCCESS";
    /**
     * The servlet writes this same text as a literal when it presets a transaction's response
     * status, so changing the value here would not change that default.
     */
    public static final String FAILED = "FAILED";

    public static final String ACTIVE = "ACTIVE";

    public static final String ALIAS = "ALIAS";
    public static final String PKCS_7 = "PKCS_7";
    public static final String PKCS_10 = "PKCS_10";
    public static final String PKCS_12 = "PKCS_12";
    public static final String CERTIFICATE = "CERTIFICATE";
    public static final String EXPIRY_DATE = "EXPIRY_DATE";
    public static final String PASSWORD = "PASSWORD";
    public static final String NEW_PASSWORD = "NEW_PASSWORD";
    public static final String REVOCATION_REASON = "REVOCATION_REASON";
    public static final String SUBJECT_DN = "SUBJECT_DN";
    public static final String KEY_SIZE = "KEY_SIZE";
    public static final String KEY_TYPE = "KEY_TYPE";
    public static final String KEY_PURPOSE = "KEY_PURPOSE";
    public static final String VALIDITY_PERIOD = "VALIDITY_PERIOD";
    public static final String CA_ALIAS = "CA_ALIAS";
    public static final String CERTIFICATE_TEMPLATE_ID = "CERTIFICATE_TEMPLATE_ID";
    /**
     * Each RESPOND_WITH_ value equals the plain field name above it; for example,
     * RESPOND_WITH_CERTIFICATE and CERTIFICATE both hold CERTIFICATE, so either constant matches
     * the same string.
     */
    public static final String RESPOND_WITH_CERTIFICATE = "CERTIFICATE";
    public static final String RESPOND_WITH_EXPIRY_DATE = "EXPIRY_DATE";
    public static final String RESPOND_WITH_PKCS_12 = "PKCS_12";
    public static final String RESPOND_WITH_PKCS_7 = "PKCS_7";
    public static final String RESPOND_WITH_PASSWORD = "PASSWORD";

    public static final String EXTERNAL = "EXTERNAL";
    public static final String INTERNAL = "INTERNAL";

    public static final String REVOKED = "REVOKED";
    
    /**
     * These hold the same strings as CRL_REASON_CERTIFICATEHOLD and CRL_REASON_REMOVEFROMCRL
     * below, so changing one of a pair without the other would make them disagree.
     */
    public static final String CERTIFICATE_HOLD = "certificateHold";
    public static final String REMOVE_FROM_CRL = "removeFromCRL";

    
    // CMC request kinds
    public static final String SIMPLE_ENROLLMENT_REQUEST = "SIMPLE_ENROLLMENT";
    /**
     * The three kinds are simple enrollment, full enrollment and full revocation.
     */
    public static final String FULL_ENROLLMENT_REQUEST = "FULL_ENROLLMENT";
    public static final String FULL_REVOKE_REQUEST = "FULL_REVOKE";


    // revocation reason names

    public static final String CRL_REASON_UNSPEDIFIED = "unspecified";
    /**
     * These reasons, together with the unspecified one above, use the camel-case names of the
     * X.509 CRLReason list, so spelling and case must stay exactly as written.
     */
    public static final String CRL_REASON_KEYCOMPROMISE = "keyCompromise";
    public static final String CRL_REASON_CACOMPROMISE = "cACompromise";
    public static final String CRL_REASON_AFFILIATIONCHANGED = "affiliationChanged";
    public static final String CRL_REASON_SUPERSEEDED = "superseded";
    public static final String CRL_REASON_CESSATIONOFOPERATION = "cessationOfOperation";
    public static final String CRL_REASON_CERTIFICATEHOLD = "certificateHold";
    public static final String CRL_REASON_REMOVEFROMCRL = "removeFromCRL";
    public static final String CRL_REASON_PRIVILEGEWITHDRAWN = "privilegeWithdrawn";
    public static final String CRL_REASON_AACOMPROMISE = "aACompromise";

}
