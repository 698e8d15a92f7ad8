package com.dalvovia.adss.service.ocsp.constants;

/**
 * Contains different constants/properties used in OCSP service
 *
 */
public class ASC_OcspConstants {

    public static final String SUCCESS = "SUCCESS";
    public static final String FAILED = "FAILED";
    //OCSP access control response mode
    public static final String OCSP_INITIAL_MODE = "OCSP_INITIAL_MODE";
    /**
     * The initial mode literal is repeated as the default in ASC_OcspAccessControlRequestVO, so
     * both must stay equal.
     */
    public static final String OCSP_FINAL_MODE = "OCSP_FINAL_MODE";
    //OCSP access control assessment
    public static final String SSL_CLIENT_CERT = "SSL_CLIENT_CERT";
    public static final String REQUEST_SIGNER_CERT = "REQUEST_SIGNER_CERT";
}
