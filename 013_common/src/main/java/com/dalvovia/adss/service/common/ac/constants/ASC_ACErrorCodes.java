/*
 * Error codes for access-control failures, kept as strings so each can be carried as the error
 * code of ASC_AccessControlException. The four-digit codes cover general request and database
 * conditions. The 86000 series has one group for the SSL client certificate, a parallel group for
 * the request signing certificate, and a group for failures tied to neither.
 */
package com.dalvovia.adss.service.common.ac.constants;

/**
 * This class holds ADSS Access Control error codes
 */
public class ASC_ACErrorCodes {

    /**
     * General codes: database unavailable, request not made over SSL client authentication, trust
     * building failure, and a request that must be signed but is not.
     */
    public static final String AC_DATABASE_NOT_AVAILABLE                                                        = "7005";
    public static final String AC_REQUEST_NOT_ON_SSL_CLIENT_AUTHENTICATION                                      = "7024";
    public static final String AC_TRUST_BUILDING_FAILED                                                         = "7025";
    public static final String AC_REQUEST_MUST_SIGNED                                                           = "7030";

    /**
     * 86000 to 86005 describe the SSL client certificate: expiry, revocation, an undetermined
     * status, a CN that differs from the originator id, and originator registration mismatches.
     */
    public static final String AC_SSL_CERTIFICATE_EXPIRED                                                       = "86000";
    public static final String AC_SSL_CERTIFICATE_CN_NOT_EQUAL_ORIGINATORID                                     = "86001";
    public static final String AC_SSL_CERTIFICATE_REVOKED                                                       = "86002";
    public static final String AC_SSL_CERTIFICATE_INDETERMINENT                                                 = "86003";
    public static final String AC_REQUEST_ORIGINATOR_NOT_MATCH_SSL_REGISTERED_ORIGINATOR                        = "86004";
    public static final String AC_ORIGINATOR_NOT_REGISTERED_AGAINST_SSL_CERT                                    = "86005";

    /**
     * 86006 to 86010 repeat the same checks, in the same order, for the certificate that signed
     * the request.
     */
    public static final String AC_SIGNER_CERTIFICATE_EXPIRED                                                    = "86006";
    public static final String AC_SIGNER_CERTIFICATE_REVOKED                                                    = "86007";
    public static final String AC_SIGNER_CERTIFICATE_INDETERMINENT                                              = "86008";
    public static final String AC_REQUEST_ORIGINATOR_NOT_MATCH_SIGNING_REGISTERED_ORIGINATOR                    = "86009";
    public static final String AC_ORIGINATOR_NOT_REGISTERED_AGAINST_SIGNING_CERT                                = "86010";    
    
    /**
     * Failures not tied to one certificate: unknown originator, database errors, certificate
     * construction errors and internal faults.
     */
    public static final String AC_ORIGINATOR_NOT_REGISTERED                                                     = "86011";                                                             
    public static final String AC_DATABASE_EXCEPTION                                                            = "86012";                                                             
    public static final String AC_X509_CERT_CREATION_EXCEPTION                                                  = "86013";                                                             
    public static final String AC_INTERNAL_ERROR                                                                = "86014";  

}
