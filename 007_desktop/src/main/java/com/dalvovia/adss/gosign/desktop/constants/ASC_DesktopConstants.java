/*
 * Holds the desktop side's fixed strings: request type names, response status words, digest
 * algorithm names, upper-case boolean words and a few fixed texts. Each is a static final String
 * literal, so it is a compile-time constant copied into every class that uses it, and changing a
 * value means rebuilding those classes.
 */
package com.dalvovia.adss.gosign.desktop.constants;

public class ASC_DesktopConstants {

	/**Types of request 
	 */
	public static final String TYPE_RESET = "RESET";
	public static final String TYPE_STATUS = "STATUS";
	public static final String TYPE_KEY_GEN = "KEY_GEN";
	public static final String TYPE_SHOW_CERTIFICATES = "SHOW_CERTIFICATES";
	public static final String TYPE_GET_CERTIFICATE ="GET_CERTIFICATE";
	public static final String TYPE_GET_CERTIFICATE_CHAIN ="GET_CERTIFICATE_CHAIN";
	public static final String TYPE_SIGN = "SIGN";
	public static final String TYPE_HAND_SIGNATURE_IMAGE ="HAND_SIGNATURE_IMAGE";
	public static final String TYPE_CHECK_UUID ="CHECK_UUID";
	/**
	 * Unlike its neighbours, this name has no TYPE_ prefix, but its value has the same form: the
	 * bare upper-case word.
	 */
	public static final String SHUT_DOWN ="SHUT_DOWN";

	//For multiple child instance type constants
	public static final String TYPE_INSERT_UPDATE_CHILD_ENTRY ="TYPE_INSERT_UPDATE_CHILD_ENTRY";
	public static final String TYPE_GET_CHILD_INSTANCE_PORT ="TYPE_GET_CHILD_INSTANCE_PORT";
	public static final String TYPE_DELETE_CHILD_INSTANCE_ENTRY ="TYPE_DELETE_CHILD_INSTANCE_ENTRY";
	public static final String TYPE_GET_CHILD_INSTANCE_COUNT_USERNAME ="TYPE_GET_CHILD_INSTANCE_COUNT_USERNAME";
	
	
	//type constant for CRL download
	public static final String TYPE_DOWNLOAD_CRL = "DOWNLOAD_CRL";
	/**
	 * Named with REQUEST_TYPE_ rather than TYPE_, yet the values drop that prefix just as the
	 * TYPE_ values do.
	 */
	public static final String REQUEST_TYPE_TOKEN_INFO = "TOKEN_INFO";
	public static final String REQUEST_TYPE_RESET_SO_PIN= "RESET_SO_PIN";
	public static final String REQUEST_TYPE_RESET_USER_PIN= "RESET_USER_PIN";
	/**Response status constants 
	 */
	public static final String RESPONSE_STATUS_GOOD 	= "GOOD";
	public static final String RESPONSE_STATUS_SUCCESS 	= "SUCCESS";
	public static final String RESPONSE_STATUS_FAILED 	= "FAILED";

	/**constants for digest algorithm.*/
	public static final String SHA224 = "SHA224";
	public static final String SHA256 = "SHA256";
	public static final String SHA384 = "SHA384";
	public static final String SHA512 = "SHA512";
	public static final String GOST3411 = "GOST3411";
	public static final String RIPEMD128 = "RipeMD128";
	public static final String RIPEMD160 = "RipeMD160";

	/**
	 * These are upper-case words, not Java boolean literals, so they must be compared or parsed as
	 * strings.
	 */
	public static final String TRUE 	= "TRUE";
	public static final String FALSE 	= "FALSE";


	public static final String GOSIGN_DESKTOP_BUILD_NO ="GOSIGN_DESKTOP_BUILD_NO";
	public static final String NOT_SUPPORTED_YET = "Not supported yet.";
	
	/**
	 * The value omits the _ERROR suffix that the constant name carries.
	 */
	public static final String CKR_DEVICE_MEMORY_ERROR = "CKR_DEVICE_MEMORY";

}
