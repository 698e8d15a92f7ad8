package com.dalvovia.adss.service.gateway.constants;

/**
 * Each value is the key the facade passes to ASC_ErrorMessage, which supplies both the fault
 * message and the error-code string stored in the transaction log. The values run from 50001 to
 * 50015, and 50004 is not used.
 */
public class ASC_GatewayErrorCodes {
	
	/* The license of the gateway service has expired. */
    public static final String GATEWAY_SERVICE_LICENSE_EXPIRED = "50001";
	
	/* The entire service is Stopped */
	public static final String GATEWAY_SERVICE_STOPPED = "50002";
	
	/* The Verification module of the service is Disabled. */
	public static final String GATEWAY_SERVICE_DISABLED = "50003";
	
	/* Indicates that unknown internal error has occurred */
	public static final String INTERNAL_ERROR = "50005";
		
	/* The request originator authentication has failed. The reason could be that the request 
	originator could not be found or a provided password was incorrect. */
	public static final String GATEWAY_ORIGINATOR_AUTHENTICATION_FAILED = "50006";
	
	/* A different reason, not covered by other errors  or the request signature verification failed as 
	indicated by the optional verification report. */
	public static final String SIGNED_REQUEST_SIGNATURE_FAILURE = "50007";
	
	/* Request must be signed.  Unsigned request has been received. */
	public static final String REQUEST_MUST_SIGNED = "50008";
	
	/* The request is not schema compliant, or mandatory input missing from SignatureObjects/SignatureObject/Other/Document/Base64Data*/
	public static final String REQUEST_NOT_SCHEMA_COMPLAINT = "50009";
	
	/* Only supported document type is PDF. */
	public static final String GATEWAY_INVALID_PDF_DOCUMENT = "50010";

	public static final String GATEWAY_SIGNATURE_NOT_FOUND = "50011";
	
	/* The error when signature is received in request which is in invalid format, invalid signature should be provided */
	public static final String GATEWAY_SIGNATURE_PARSING_ERROR = "50012";
	
	/* Error when any of the attributes requested in optional input is not supported by the service */
	public static final String GATEWAY_REQUEST_ATTRIBUTES_NOT_SUPPORTED = "50013";
	
	/** Error code for Gateway Verify response failure */
	public static final String VERIFICATION_RESPONSE_FAILURE = "50014";

	public static final String GATEWAY_DOCUMENT_INVALID = "50015";

}
