/*
 * Gathers the string keys and literal values shared across the SCVP service: check-type and policy
 * names, setting keys, status words, key-usage indexes and names, extended key usage OIDs and
 * validation error OIDs. Every member is public and static, and other classes read the members
 * directly, since the class has no methods. Most values are matched as exact strings, so the case,
 * spacing and spelling of each literal matter more than the constant's name.
 */
package com.dalvovia.adss.service.scvp.constants;

/**
 * <p>
 * Description: SCVP Constants class
 * </p>
 */
public class ASC_ScvpConstants {

	//Certificate Quality
	public static final String BUILD_CERT_PATH_ = "id-stc-build-pkc-path";
	/**
	 * Like BUILD_CERT_PATH_ above, these hold text names in the id-stc form rather than dotted
	 * OIDs, so matching against them works on the name text only.
	 */
	public static final String BUILD_VALID_CERT_PATH = "id-stc-build-valid-pkc-path";
	public static final String BUILD_VALID_CERT_PATH_AND_REVOCATION = "id-stc-build-status-checked-pkc-path";
	
	/**
	 * The default validation policy is given by its symbolic name, so a policy sent as a dotted
	 * OID will not equal this string.
	 */
	public static final String ID_SVP_DEFAULT_VAL_POLICY = "id-svp-defaultValPolicy";
	/**
	 * SUCCESS and FAILED are upper case while UNRESOLVED is lower case, and String.equals is
	 * case-sensitive, so each must be matched exactly as written.
	 */
	public static final String SUCCESS = "SUCCESS";
	public static final String FAILED = "FAILED";
	public static final String UNRESOLVED = "unresolved";
	public static final String CA = "CI";

	//DB Policy
	public static final String INHIBIT_POLICY_MAPPINGS = "INHIBIT_POLICY_MAPPINGS";
	/**
	 * Along with INHIBIT_POLICY_MAPPINGS above, each of these policy keys holds text identical to
	 * its own constant name.
	 */
	public static final String ACCEPTABLE_CERTIFICATE_POLICY_OIDS = "ACCEPTABLE_CERTIFICATE_POLICY_OIDS";
	public static final String REQUIRE_EXPLICIT_POLICY = "REQUIRE_EXPLICIT_POLICY";
	public static final String INHIBIT_ANYPOLICY = "INHIBIT_ANYPOLICY";
	public static final String PERMITTED_SUBJECT_NAMES = "PERMITTED_SUBJECT_NAMES";
	public static final String EXCLUDED_SUBJECT_NAMES = "EXCLUDED_SUBJECT_NAMES";


	//Constant Values
	public static final String NON_LOCAL_CA_PEER_SIGN_SCVP_REQUEST = "NON_LOCAL_CA_PEER_SIGN_SCVP_REQUEST";
	public static final String SIGNER_KU_CHECK = "SIGNER_KU_CHECK";
	public static final String SIGNER_EKU_CHECK = "SIGNER_EKU_CHECK";
	/**
	 * The text ends in _CERTIFICATE while the constant name ends in _CERT, so any lookup of the
	 * stored key text must use the full word.
	 */
	public static final String NON_LOCAL_CA_PEER_SIGN_SCVP_CERT = "NON_LOCAL_CA_PEER_SIGN_SCVP_CERTIFICATE";
	public static final String NON_LOCAL_CA_PEER_SCVP_SERVER_ADDRESS = "NON_LOCAL_CA_PEER_SCVP_SERVER_ADDRESS";

	public static final String NON_LOCAL_CA_ADD_OCSP_NONCE = "NON_LOCAL_CA_ADD_OCSP_NONCE";
	public static final String NON_LOCAL_CA_ADD_OCSP_SERVICE_LOCATOR = "NON_LOCAL_CA_ADD_OCSP_SERVICE_LOCATOR";
	public static final String NON_LOCAL_CA_OCSP_RESPONDER_AUTHORIZATION = "NON_LOCAL_CA_OCSP_RESPONDER_AUTHORIZATION";
	public static final String NON_LOCAL_CA_OCSP_RESPONDER_REVOCATION = "NON_LOCAL_CA_OCSP_RESPONDER_REVOCATION";
	public static final String NON_LOCAL_CA_VALIDATION_POLICY = "NON_LOCAL_CA_VALIDATION_POLICY";
	public static final String NON_LOCAL_CA_OCSP_RESPONDER = "NON_LOCAL_CA_OCSP_RESPONDER";
	/**
	 * The clock tolerance and the response timeout appear here only as key names; this class
	 * defines no number or unit for either.
	 */
	public static final String NON_LOCAL_CA_OCSP_CLOCK_TOLERANCE = "NON_LOCAL_CA_OCSP_CLOCK_TOLERANCE";
	public static final String NON_LOCAL_CA_OCSP_RESPONSE_TIMEOUT = "NON_LOCAL_CA_OCSP_RESPONSE_TIMEOUT";
	public static final String NON_LOCAL_CA_SIGN_OCSP_CERTIFICATE = "NON_LOCAL_CA_SIGN_OCSP_CERTIFICATE";
	public static final String NON_LOCAL_CA_SIGN_OCSP_REQUEST = "NON_LOCAL_CA_SIGN_OCSP_REQUEST";
	
	public static final String PATH_BUILDING_SETTINGS = "PATH_BUILDING_SETTINGS";
	public static final String PATH_DISCOVERY_ALGORITHM = "PATH_DISCOVERY_ALGORITHM";
	public static final String PATH_VALIDATION_ALGORITHM = "PATH_VALIDATION_ALGORITHM";
	
	
	/**
	 * The text is CONFIGURATION_ID, without the SERVER_ prefix of the constant name.
	 */
	public static final String SERVER_CONFIGURATION_ID="CONFIGURATION_ID";
	public static final String SIGNER_BC_CHECK="SIGNER_BC_CHECK";
	public static final String ALLOW_HISTORICAL_TIME_REQUEST="ALLOW_HISTORICAL_TIME_REQUEST";
	public static String REQUEST_SIGNATURE="REQUEST_SIGNATURE";
    
    public static final String OCSP_INITIAL_MODE = "OCSP_INITIAL_MODE";
	public static final String OCSP_FINAL_MODE = "OCSP_FINAL_MODE";
	
	public static final String SCVP_SERVICE = "SCVP_SERVICE";
	/**
	 * This is the only int member, and every other member is a String, so this value is compared
	 * numerically rather than with equals.
	 */
	public static final int    SCVP_VERSION = 1;
	
	public static final String 		TRUSTED = "TRUSTED";
	/**
	 * NOT TRUSTED is written with a space, unlike the underscores in the other status words, and
	 * INDETERMINATE holds the same text as CERT_STATUS_INDETERMINATE, so the two compare equal.
	 */
	public static final String 		NOT_TRUSTED = "NOT TRUSTED";
	public static final String 		INDETERMINATE = "INDETERMINATE";
	
	public static final String CERT_STATUS_GOOD 			= "GOOD";
	public static final String CERT_STATUS_REVOKED 			= "REVOKED";
	public static final String CERT_STATUS_INDETERMINATE 	= "INDETERMINATE";
	
	public static final String SSL_CLIENT_CERT   = "SSL_CLIENT_CERT";
	public static final String REQUEST_SIGNER_CERT   = "REQUEST_SIGNER_CERT";
		
	//Key Usages Values
	public static final String digitalSignature = "0";
	/**
	 * Like digitalSignature above, these nine strings run from 0 to 8 in the bit order that the
	 * X.509 KeyUsage extension defines, which is also the index order of the boolean array from
	 * X509Certificate.getKeyUsage(). For example, keyCertSign is 5, so it lines up with element 5
	 * of that array.
	 */
	public static final String nonRepudiation = "1";
	public static final String keyEncipherment = "2";
	public static final String dataEncipherment = "3";
	public static final String keyAgreement = "4";
	public static final String keyCertSign = "5";
	public static final String cRLSign = "6";
	public static final String encipherOnly = "7";
	public static final String decipherOnly = "8";
	
	//Extended Key Usages Values
	
	public static final String id_kp_serverAuth				= "1.3.6.1.5.5.7.3.1";
	/**
	 * Like id_kp_serverAuth above, each is a dotted object identifier string in the same form as
	 * the entries of X509Certificate.getExtendedKeyUsage(), so it can be compared with those
	 * entries by equals.
	 */
	public static final String id_kp_clientAuth				= "1.3.6.1.5.5.7.3.2";
	public static final String id_kp_codeSigning			= "1.3.6.1.5.5.7.3.3";
	public static final String id_kp_emailProtection		= "1.3.6.1.5.5.7.3.4";
	public static final String id_kp_timeStamping			= "1.3.6.1.5.5.7.3.8";
	public static final String id_kp_OCSPSigning			= "1.3.6.1.5.5.7.3.9";
	
	//Key Usages Constants
	public static final String KEY_USAGES_DIGITAL_SIGNATURE = "digitalSignature";
	/**
	 * Along with KEY_USAGES_DIGITAL_SIGNATURE above, each readable name pairs with the index
	 * constant of the same name earlier in the class; for example, KEY_USAGES_KEY_CERT_SIGN
	 * "keyCertSign" pairs with keyCertSign "5".
	 */
	public static final String KEY_USAGES_NON_REPUDIATION = "nonRepudiation";
	public static final String KEY_USAGES_KEY_ENCIPHERMENT = "keyEncipherment";
	public static final String KEY_USAGES_DATA_ENCIPHERMENT = "dataEncipherment";
	public static final String KEY_USAGES_KEY_AGREEMENT = "keyAgreement";
	public static final String KEY_USAGES_KEY_CERT_SIGN = "keyCertSign";
	public static final String KEY_USAGES_CRL_SIGN = "cRLSign";
	public static final String KEY_USAGES_ENCIPHER_ONLY = "encipherOnly";
	public static final String KEY_USAGES_DECIPHER_ONLY = "decipherOnly";
	
	//Extended Key Usages Constants
	public static final String EXTENDED_KEY_USAGES_SERVER_AUTH = "serverAuth";
	public static final String EXTENDED_KEY_USAGES_CLIENT_AUTH = "clientAuth";
	public static final String EXTENDED_KEY_USAGES_CODE_SIGNING = "codeSigning";
	public static final String EXTENDED_KEY_USAGES_EMAIL_PROTECTION = "emailProtection";
	/**
	 * This holds the same text as KEY_USAGES_KEY_AGREEMENT, so a string match alone cannot show
	 * which of the two lists a value came from.
	 */
	public static final String EXTENDED_KEY_USAGES_KEY_AGREEMENT = "keyAgreement";
	public static final String EXTENDED_KEY_USAGES_TIME_STAMPING = "timeStamping";
	public static final String EXTENDED_KEY_USAGES_OCSP_SIGNING = "OCSPSigning";
	
	//Basic Validation Algorithm Errors
	public static final String	id_bvae_expired						= "1.3.6.1.5.5.7.19.3.1";
	/**
	 * Like id_bvae_expired above, these share the arc 1.3.6.1.5.5.7.19.3, and the last arc sets
	 * the error apart: it runs 1 to 5 and then 9 to 11.
	 */
	public static final String	id_bvae_not_yet_valid				= "1.3.6.1.5.5.7.19.3.2";
	public static final String	id_bvae_wrongTrustAnchor 			= "1.3.6.1.5.5.7.19.3.3";
	public static final String	id_bvae_noValidCertPath  			= "1.3.6.1.5.5.7.19.3.4";
	public static final String	id_bvae_revoked						= "1.3.6.1.5.5.7.19.3.5";
	public static final String	id_bvae_invalidKeyPurpose			= "1.3.6.1.5.5.7.19.3.9";
	public static final String	id_bvae_invalidKeyUsage				= "1.3.6.1.5.5.7.19.3.10";
	public static final String  id_bvae_invalidCertPolicy	   		= "1.3.6.1.5.5.7.19.3.11";
	
	//Name Validation Algorithm Errors
	public static final String 	id_nvae_name_mismatch				= "1.3.6.1.5.5.7.19.2.1";

}
