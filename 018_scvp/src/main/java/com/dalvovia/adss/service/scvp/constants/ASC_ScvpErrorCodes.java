/*
 * Defines the error codes that the SCVP service reports, held as String constants rather than
 * ints, so callers compare them with equals. The codes run without gaps from 47001 to 47033, and
 * each number is used once. They are grouped as service availability, request and signature
 * handling and validation failures, followed by the AC_ codes for SSL client and signer
 * certificate status, trust building, include and exclude lists, IP checks and mandatory signing.
 */
package com.dalvovia.adss.service.scvp.constants;

/**
 * <p>
 * Description: SCVP Error Codes class
 * </p>
 * 
 */
public class ASC_ScvpErrorCodes {
	
	public static final String SCVP_SERVICE_DISABLED 			= "47001";
	public static final String SCVP_MODULE_EXPIRED 				= "47002";
	public static final String SCVP_SERVICE_STOPPED 			= "47003";
	
	public static final String REQUEST_NOT_SIGNED 				= "47004";
	public static final String INTERNAL_ERROR					= "47005";
	public static final String SIGNED_REQUEST_SIGNATURE_FAILURE	= "47006";
	
	public static final String AUTHENTICATION_FAILURE			= "47007";
	public static final String VERSION_ERROR					= "47008";
	public static final String UNSUPPORTED_CHECK_ITEMS			= "47009";
	public static final String UNRECOGNIZED_VAL_POLICY			= "47010";
	public static final String UNSUPPORTED_VAL_POICY_BY_VAL		= "47011";
	public static final String RESPONSE_SIGN_CERT_FAILURE		= "47012";
	public static final String RESPONDER_NAME_NOT_MATCHED		= "47013";
	public static final String REQUEST_STRUCTURE_IS_WRONG		= "47014";
	public static final String CERT_VALIDATION_PROCESS_FAILED	= "47015";
	public static final String VALIDATION_TIME_UNSUPPORTED		= "47016";
	/**
	 * The AC_ codes start here at 47017 and continue to the end of the class, so the next unused
	 * number is 47034.
	 */
	public static final String AC_INTERNAL_ERROR				= "47017";
	public static final String AC_SSL_CERTIFICATE_REVOKED  		= "47018";
	public static final String AC_SSL_CERTIFICATE_INDETERMINENT = "47019";
	public static final String AC_SSL_CERTIFICATE_EXPIRED  		= "47020";
	public static final String AC_SIGNER_CERTIFICATE_INDETERMINENT  	= "47021";
	public static final String AC_SIGNER_CERTIFICATE_REVOKED  		= "47022";
	public static final String AC_SIGNER_CERTIFICATE_EXPIRED  		= "47023";
	public static final String AC_REQUEST_NOT_ON_SSL_CLIENT_AUTHENTICATION =  "47024";
	
	/**
	 * The codes 47025 to 47027 and 47031 to 47033 form matching triples for trust building,
	 * exclude list and include list failures: the first three cover the certificate itself and the
	 * last three cover the request signer's certificate.
	 */
	public static final String AC_TRUST_BUILDING_FAILED  = "47025";
	public static final String AC_CERT_IN_EXCLUDE_LIST    = "47026";
	public static final String AC_CERT_NOT_IN_INCLUDE_LIST = "47027";
	
	public static final String AC_REQUEST_IP_REQUIRED = "47028";
	public static final String AC_REQUESTED_IP_BLOCKED = "47029";
	
	public static final String AC_REQUEST_MUST_SIGNED = "47030";
	
	public static final String AC_SIGNER_CERT_TRUST_BUILDING_FAILED = "47031";
	public static final String AC_SIGNER_CERT_IN_EXCLUDE_LIST = "47032";
	public static final String AC_SIGNER_CERT_NOT_IN_INCLUDE_LIST = "47033";
}
