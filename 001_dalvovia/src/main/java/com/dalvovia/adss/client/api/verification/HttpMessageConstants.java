/*
 * Holds the string keys for HTTP-mode verification requests and responses. The request keys have
 * the same values as the literal header names CertificateValidationRequest.toHTTP writes into its
 * JSON parameter part. Each constant is a compile-time String constant, so its value is inlined
 * into the classes that use it, and changing a value means recompiling those classes.
 */
package com.dalvovia.adss.client.api.verification;

public class HttpMessageConstants
{
    public static final String  REQUEST_ID                          = "REQUEST_ID" ;

    public static final String  ORIGINATOR_ID                       = "ORIGINATOR_ID" ;

    public static final String  VERIFICATION_PROFILE                = "VERIFICATION_PROFILE" ;

    public static final String  USE_VERIFICATION_TIME               = "USE_VERIFICATION_TIME" ;

    public static final String  RETURN_VERIFICATION_TIME_INFO       = "RETURN_VERIFICATION_TIME_INFO" ;

    public static final String  RETURN_SIGNING_TIME_INFO            = "RETURN_SIGNING_TIME_INFO" ;

    public static final String  RETURN_SIGNER_IDENTITY              = "RETURN_SIGNER_IDENTITY" ;

    public static final String  RETURN_UPDATED_SIGNATURE            = "RETURN_UPDATED_SIGNATURE" ;

    public static final String  RETURN_TIMESTAMPED_SIGNATURE        = "RETURN_TIMESTAMPED_SIGNATURE" ;

    public static final String  RETURN_VALID_FROM                   = "RETURN_VALID_FROM" ;

    public static final String  RETURN_VALID_TO                     = "RETURN_VALID_TO" ;

    public static final String  RETURN_SERIAL_NUMBER                = "RETURN_SERIAL_NUMBER" ;

    public static final String  RETURN_CRL_NUMBER                   = "RETURN_CRL_NUMBER" ;

    public static final String  RETURN_ISSUER_NAME                  = "RETURN_ISSUER_NAME" ;

    public static final String  RETURN_SIGNATURE_TYPE               = "RETURN_SIGNATURE_TYPE" ;

    public static final String  RETURN_TSA_TIME                     = "RETURN_TIMESTAMP_TIME" ;

    public static final String  RETURN_TSA_HASH_ALGORITHM           = "RETURN_TSA_HASH_ALGORITHM" ;

    public static final String  RETURN_TSA_NAME                     = "RETURN_TSA_NAME" ;

    /**
     * This matches the part parameter name toHTTP sets on each multipart part.
     */
    public static final String  CONTENT_TYPE                        = "Content-Type" ;
    
    public static final String  OVERALL_ASSERTION_STATUS            = "OVERALL_ASSERTION_STATUS" ;
    
    public static final String  FAILURE_REASON                      = "FAILURE_REASON" ;
    
    /**
     * toHTTP sets this key when the LEI_INFO respond-with item is present.
     */
    public static final String  RETURN_LEI_INFO                     = "RETURN_LEI_INFO" ;
}
