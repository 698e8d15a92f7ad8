/*
 * Holds the settings of one signing-client profile while it is edited across several console
 * pages, and checks them before they are used. The string constants give module IDs, action method
 * names, signature-type identifiers and setting keys, and the final option lists define the values
 * validate() accepts. reset() reads method, mode and currentPage, so what it clears depends on
 * values already held in the form when it runs. It either restores defaults for a list or load
 * call, or clears only the flags of the page being submitted. validate() runs a sequence of
 * checks. Each failure is written to the session as a WARNING_MESSAGE action message and added as
 * an action error on the calling action, and several failures stop the remaining checks.
 */
package com.dalvovia.adss.console.gosign.gp;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

/**
 * Form bean extending ASC_CommonForm. The constructor fills the inherited m_strModule and
 * m_strSubModule fields, and every other value lives in the private fields below, reached through
 * plain getters and setters.
 */
public class ASC_ManageGoSignProfileActionForm extends ASC_CommonForm
{
	/**
	 * Copied into the inherited module fields by the constructor, so every instance reports this
	 * module and sub-module pair.
	 */
	public static final String MODULE_ID        					= "ADSS.Module.GOSIGN_SERVICE";
	public static final String SUB_MODULE_ID    					= "ADSS.SubModule.GOSIGN_SERVICE.GOSIGN_PROFILES";
	
	/**
	 * CLIENT_TYPE is a setting key. The two values below appear in clientTypeOptions, and reset()
	 * falls back to the desktop value.
	 */
	public static final String CLIENT_TYPE                 			= "CLIENT_TYPE";
	public static final String CLIENT_TYPE_GOSIGN_APPLET   			= "GOSIGN_APPLET";
	public static final String CLIENT_TYPE_GOSIGN_DESKTOP  			= "GOSIGN_DESKTOP";
	
	/**
	 * MSSP is the initial value of msspServiceProvider. validate() raises a warning on Page6 for
	 * MOBILE processing unless the provider equals CONSENTID instead.
	 */
	public static final String MOBILE_SERVICE_PROVIDER 				= "MOBILE_SERVICE_PROVIDER";
	public static final String MOBILE_SERVICE_PROVIDER_MSSP 	    		= "MSSP";
	public static final String MOBILE_SERVICE_PROVIDER_CONSENTID 	= "CONSENTID";

	public static final String PDF_ARCHIVE_FORMAT 						= "PDF_ARCHIVE_FORMAT";

	public static final String SIGNATURE_TABLET_DEVICE_NAME        	= "SIGNATURE_TABLET_DEVICE_NAME";
	
	public static final String CHAIN_SIGNING_GOSIGN_PROFILE        	= "CHAIN_SIGNING_GOSIGN_PROFILE";
	
	public static final String SIGNER_CHECK_REVOCATION             	= "SIGNER_CHECK_REVOCATION";
	
	public static final String USE_SIGNATURE_FIELD_NAME_AS_PREFIX 	= "USE_SIGNATURE_FIELD_NAME_AS_PREFIX";
	public static final String HASHING_SIGNING_TIME                	= "HASHING_SIGNING_TIME";
	public static final String SHOW_NATIVE_PKCS11_DIALOG           	= "SHOW_NATIVE_PKCS11_DIALOG";

	public static final String FILTER_SAN                           	= "FILTER_SAN";
	public static final String SAN_OTHER_NAME_CONTAINS              	= "SAN_OTHER_NAME_CONTAINS";
	public static final String FILTER_SAN_RFC822_NAME               	= "FILTER_SAN_RFC822_NAME";
	
	public static final String PROFILE_TYPE                 		= "profileType";
	public static final String GOSIGN_PROFILES_LIST         			= "goSignProfilesList";
	public static final String MOVE_TO_LIST 	            				= "moveToList";
	
	/**
	 * Values compared against method and mode. reset() matches LIST and LOAD case-insensitively,
	 * while validate() compares UPDATE with a case-sensitive equals.
	 */
	public static final String LIST                         			= "list";
	public static final String INSERT								= "insert";
	/**
	 * Used as a mode value: when mode is update or duplicate, reset() clears the current page's
	 * checkboxes just as it does for pageOnClick.
	 */
	public static final String DUPLICATE                            	= "duplicate";
	public static final String INSERT_SPA							= "insertSPA";
	public static final String INIT_INSERT_SPA						= "initInsertSPA";
	public static final String INIT_INSERT	                             = "initInsert";
	public static final String DELETE                               	= "delete";
	public static final String UPDATE                               	= "update";	
	public static final String LOAD                                 	= "load";
	public static final String SEARCH								= "search";
	public static final String INIT_SEARCH                          	= "initSearch";

	public static final String LOAD_XML_PREFERENCES                 	= "loadXMLPreferences";
	public static final String SAVE_XML_PREFERENCES                 	= "saveXMLPreferences";
	
	/**
	 * SHA256 is the hash algorithm reset() restores and is one of the entries in
	 * hashAlgorithmOptions, so a freshly reset form passes the hashAlgorithm check.
	 */
	public static final String SHA1                                 	= "SHA1";
	public static final String SHA224                               	= "SHA224";
	public static final String SHA256                                   	= "SHA256";
	public static final String SHA384                                   	= "SHA384";
	public static final String SHA512                                   	= "SHA512";
	
	/**
	 * The module IDs are set here, so they are in place before any inherited logic that reads them
	 * can run on a new instance.
	 */
	public ASC_ManageGoSignProfileActionForm()
	{
		m_strModule = MODULE_ID;
		m_strSubModule = SUB_MODULE_ID;
	}
	
	/**
	 * The enum names are compared as strings against operationType. operationTypeOptions is built
	 * from toString(), which for these constants returns the same text as name().
	 */
	public static enum OperationType
 	{
		CERTIFICATION,
		SIGNING,
		CSR
	}
	
	/**
	 * Being static and not final, this flag is a single value shared by every instance of the
	 * form, not per-profile state.
	 */
	public static boolean m_bprofileLoaded    						    		= false;
	public static final String HASH_PDF_SIG              				= "HASH_PDF_SIG";
	public static final String HASH_PDF_SIG_TS           				= "HASH_PDF_SIG_TS";
	public static final String HASH_PDF_SIG_TS_RI        				= "HASH_PDF_SIG_TS_RI";
	public static final String HASH_PKCS1_SIG            				= "HASH_PKCS1_SIG";
	/**
	 * PDF_SIG is the profile type reset() restores on a list or load call.
	 */
	public static final String PDF_SIG                   				= "PDF_SIG";
	public static final String PDF_SIG_TS                				= "PDF_SIG_TS";
	public static final String PDF_SIG_TS_RI             				= "PDF_SIG_TS_RI";
	/**
	 * When a non-certification UPDATE selects this profile type, validate() requires at least one
	 * selected TSA profile.
	 */
	public static final String PDF_SIG_PADES_BES         				= "PDF_SIG_PADES_BES";
	public static final String PDF_SIG_PADES_T           				= "PDF_SIG_PADES_T";
	public static final String PDF_SIG_PADES_LTV         				= "PDF_SIG_PADES_LTV";
	public static final String PDF_SIG_PADES_LTV_A       				= "PDF_SIG_PADES_LTV_A";
	public static final String HASH_PDF_SIG_PADES_BES   					= "HASH_PDF_SIG_PADES_BES";
	public static final String HASH_PDF_SIG_PADES_T   					= "HASH_PDF_SIG_PADES_T";
	public static final String PDF_CERTIFY_SIG           				= "PDF_CERTIFY_SIG";
	public static final String PDF_CERTIFY_SIG_TS        				= "PDF_CERTIFY_SIG_TS";
	public static final String PDF_CERTIFY_SIG_TS_RI     				= "PDF_CERTIFY_SIG_TS_RI";
	public static final String FILE_SIG                  				= "FILE_SIG";
	public static final String FILE_SIG_CADES_T          				= "FILE_SIG_CADES_T";
	public static final String FILE_SIG_CADES_C          				= "FILE_SIG_CADES_C";
	public static final String FILE_SIG_CADES_X          				= "FILE_SIG_CADES_X";
	public static final String FILE_SIG_CADES_X_TYPE1    				= "FILE_SIG_CADES_X_TYPE1";
	public static final String FILE_SIG_CADES_X_TYPE2    				= "FILE_SIG_CADES_X_TYPE2";
	public static final String FILE_SIG_CADES_X_L        				= "FILE_SIG_CADES_X_L";
	public static final String FILE_SIG_CADES_X_L_TYPE1  				= "FILE_SIG_CADES_X_L_TYPE1";
	public static final String FILE_SIG_CADES_X_L_TYPE2  				= "FILE_SIG_CADES_X_L_TYPE2";

	public static final String XML_SIG                   				= "XML_SIG";
	public static final String XML_SIG_XADES_T           				= "XML_SIG_XADES_T";
	public static final String XML_SIG_XADES_C           				= "XML_SIG_XADES_C";
	public static final String XML_SIG_XADES_X           				= "XML_SIG_XADES_X";
	public static final String XML_SIG_XADES_X_TYPE1     				= "XML_SIG_XADES_X_TYPE1";
	public static final String XML_SIG_XADES_X_TYPE2     				= "XML_SIG_XADES_X_TYPE2";
	public static final String XML_SIG_XADES_X_L         				= "XML_SIG_XADES_X_L";
	public static final String XML_SIG_XADES_X_L_TYPE1   				= "XML_SIG_XADES_X_L_TYPE1";
	public static final String XML_SIG_XADES_X_L_TYPE2   				= "XML_SIG_XADES_X_L_TYPE2";
	public static final String FILE_SIG_PKCS7             				= "FILE_SIG_PKCS7";
	public static final String FILE_SIG_CADES             				= "FILE_SIG_CADES";
	public static final String XML_SIG_XADES              				= "XML_SIG_XADES";
	public static final String SMIME             						= "SMIME";
	public static final String XML_SIG_XADES_A           				= "XML_SIG_XADES_A";
	public static final String XML_SIG_XADES_A_TYPE1     				= "XML_SIG_XADES_A_TYPE1";
	public static final String XML_SIG_XADES_A_TYPE2     				= "XML_SIG_XADES_A_TYPE2";
	public static final String FILE_SIG_CADES_A          				= "FILE_SIG_CADES_A";
	public static final String FILE_SIG_CADES_A_TYPE1    				= "FILE_SIG_CADES_A_TYPE1";
	public static final String FILE_SIG_CADES_A_TYPE2    				= "FILE_SIG_CADES_A_TYPE2";
	public static final String TYPE1                     				= "TYPE1";
	public static final String TYPE2                     			    	= "TYPE2";
	public static final String OFFICE_SIG_XADES             	     	= "OFFICE_SIG_XADES";
	public static final String OFFICE_SIG_XADES_T           	         = "OFFICE_SIG_XADES_T";
	public static final String OFFICE_SIG_XADES_C           	         = "OFFICE_SIG_XADES_C";
	public static final String OFFICE_SIG_XADES_X_TYPE1     	     	= "OFFICE_SIG_XADES_X_TYPE1";
	public static final String OFFICE_SIG_XADES_X_L_TYPE1   	 		= "OFFICE_SIG_XADES_X_L_TYPE1";
    public static final String USE_SCRIBBLED_HAND_SIGNATURE_IMAGE    = "USE_SCRIBBLED_HAND_SIGNATURE_IMAGE";
	
	public static final String DOCUMENT_SIGNATURE_RELATIONSHIP       = "DOCUMENT_SIGNATURE_RELATIONSHIP";
	
	public static final String ERROR_ON_REVOCATION_INFO_UNAVAILABLE  = "ERROR_ON_REVOCATION_INFO_UNAVAILABLE";
	
	public static final String CERTIFIED_SIGNATURE_RESTRICTION       = "CERTIFIED_SIGNATURE_RESTRICTION";
	public static final String NO_CHANGES_ALLOWED                    = "NO_CHANGES_ALLOWED";
	public static final String FORM_FILLING_AND_ANNOTATIONS          = "FORM_FILLING_AND_ANNOTATIONS";
	public static final String FORM_FILLING                   		     = "FORM_FILLING";
	
	/**
	 * Of these four, only DETACHED, ENVELOPING and ENVELOPED are in sigDocRelationshipOptions.
	 * ENVELOPED also enables the XML signing-in-parts check, and DETACHED is the reset default.
	 */
	public static final String ATTACHED                              = "ATTACHED";
	public static final String DETACHED                              = "DETACHED";
	public static final String ENVELOPING                            = "ENVELOPING";
	public static final String ENVELOPED                             = "ENVELOPED";

	public static final String SIGNING_AREA                          = "SIGNING_AREA";
	public static final String SIGNING_LOCATION                      = "SIGNING_LOCATION";
	public static final String CONTACT_INFO                          = "CONTACT_INFO";
	public static final String VISIBILITY                            = "VISIBILITY";  
	public static final String SIGNING_REASON                        = "SIGNING_REASON";
	public static final String SIGNING_PAGE                          = "SIGNING_PAGE";
	public static final String SIGNING_FIELD                         = "SIGNING_FIELD";
	public static final String COMPANY_LOGO                          = "COMPANY_LOGO";
	public static final String HAND_SIGNATURE                        = "HAND_SIGNATURE";
	public static final String SIGNATURE_APPEARANCE_ID               = "SIGNATURE_APPEARANCE_ID";
	public static final String UNKNOWN                               = "UNKNOWN";

	public static final String TARGET_URL                            = "TARGET_URL";
	public static final String MODE                                  = "MODE";
	public static final String INPUT_XML                             = "INPUT_XML";
	public static final String CREATE_EMPTY_SIG_MODE                 = "CREATE_EMPTY_SIG_MODE";
	
	public static final String SIG_APPEARANCES                       = "SIG_APPEARANCES";

	public static final String ENCODING           				= "UTF-8";
	public static final String AND                             			= "AND";
	public static final String OR                              			= "OR";
	public static final String DS_AND_NR                       			= "DS-AND-NR";
	public static final String DS_OR_NR                        			= "DS-OR-NR";
	
	public static final String PRE_LOAD_SC						= "preload_sc";
	public static final String VIEW_CERT                                = "view_certificate";
	public static final String CERT_INFO                                = "certInfo";
	
	public static final String DOCUMENT_LEVEL_PERMISSION             = "DOCUMENT_LEVEL_PERMISSION";
	public static final String PDF_FORM_FILLING                      = "PDF_FORM_FILLING";

	public static final String HAND_SIGNATURE_TEXT                   = "HAND_SIGNATURE_TEXT";
	public static final String HAND_SIGNATURE_UPLOAD                 = "HAND_SIGNATURE_UPLOAD";
	public static final String HAND_SIGNATURE_DRAW                   = "HAND_SIGNATURE_DRAW";
	
	public static final String DECLINE_OPERATION                     = "DECLINE_OPERATION";
	public static final String DECLINE_REASON                        = "DECLINE_REASON";
	
	public static final String ALLOW_PRINTING                        = "PRINTING";
	public static final String ALLOW_DEGRADED_PRINTING               = "DEGRADED_PRINTING";
	public static final String ALLOW_MODIFY_CONTENTS                 = "MODIFY_CONTENTS";
	public static final String ALLOW_ASSEMBLY                        = "ASSEMBLY";
	public static final String ALLOW_COPY                            = "COPY";
	public static final String ALLOW_SCREENREADERS                   = "SCREENREADERS";
	public static final String ALLOW_MODIFY_ANNOTATIONS              = "MODIFY_ANNOTATIONS";
	public static final String ALLOW_FILL_IN                         = "FILL_IN";
	public static final String ALLOW_READ_ONLY                       = "READ_ONLY";
	
	// XML signing in parts
	public static final String SIGN_XML_DOCUMENT_IN_PARTS            = "SIGN_XML_DOCUMENT_IN_PARTS";
	/**
	 * Setting keys for signing only part of an XML document. The matching form fields are
	 * signXmlElementInXmlDoc, xmlSigningElementName and signingXmlXpathExpression.
	 */
	public static final String XML_SIGNING_ELEMENT_NAME              = "SIGNING_ELEMENT_NAME";
	public static final String SIGNING_XML_XPATH_EXPRESSION          = "SIGNING_XML_XPATH_EXPRESSION";
	public static final String SIGNING_PART_UNAVAILABLE_ERROR        = "SIGNING_PART_UNAVAILABLE_ERROR";
	
	/**
	 * Session attribute name. validate() reads it as a Map from certificate key to String and
	 * checks that the submitted SSL client certificate is one of the keys.
	 */
	public static final String LIST_SSL_CLIENT_CERTIFICATE           = "list_sslClientCertificate";
	public static final String s_mapSignatureTypesCategorized             = "s_mapSignatureTypesCategorized";
	
	/**
	 * Maximum lengths passed to the length checks at the end of validate(). The profile name
	 * allows 100 characters, and every other limit here is 500.
	 */
	public static final Integer PROFILE_NAME_DB_LENGTH                     = 100;
	public static final Integer DESCRIPTION_DB_LENGTH                      = 500;
	public static final Integer TARGET_SIGNATURE_FIELD                     = 500;
	public static final Integer DEFAULT_SIGNING_REASON                     = 500;
	public static final Integer DEFAULT_SIGNING_LOCATION                   = 500;
	public static final Integer DEFAULT_SIGNING_CONTACT_INFO               = 500;
	public static final Integer EXPLICIT_POLICY_OID                        = 500;
	public static final Integer EXPLICIT_POLICY_SP_URI                     = 500;
	public static final Integer EXPLICIT_POLICY_USER_NOTICE                = 500;
	public static final Integer ON_CLOSE_URL                              = 500;
	public static final Integer SUBJECT_DN_VALUES                          = 500;
	public static final Integer ALIAS_DISPLAY_TEMPLATE                     = 500;
	public static final Integer ALIAS_DISPLAY_VALUE_MISSING                = 500;
	public static final Integer VERIFICATION_PROFILE     	                = 500;
	public static final Integer GOSIGN_SERVICE_ADDRESS_DB_LENGTH           = 500;
	
	/**
	 * Drives both reset() and validate(). When it is null, reset() clears nothing, and validate()
	 * skips its profile ID and UPDATE checks.
	 */
	private String method                                                  = null;
    private String currentPage;
    private String nextPage;
    private String previousPage;
    private String mode;
    private String chkMode;
    private String sslServerCert;
    private String sigProfileType;
	/**
	 * Passed, together with goSignProfileID, to validateInjection at the start of validate().
	 */
	private String goSignProfileIDHidden                                   = null;
	private String goSignProfileHiddenValue                                = null;
	private String status;
	private String goSignProfileID                                         = null;
	private String goSignProfileName                                       = null;
	
	// status search page
    private String searchStatus;
	// id search page
    private String searchGoSignProfileID;
	//name search page
    private String searchGoSignProfileName;
    
	//type search page
    private String searchType;
	  
	private String description                                             = null;
    private String methodTrack;
    private String operationType;
    /**
     * The only two values validate() accepts for useSignatureFieldType. The choice decides whether
     * appearanceName or defaultAppName and preferredSigLocation are checked.
     */
    private final List<String> useSignatureFieldTypeOptions                = Arrays.asList("BLANK_SIG_FIELD", "USE_PDF_EDITOR"); 
    /**
     * Accepted operationType values: CERTIFICATION, SIGNING and CSR.
     */
    private final List<String> operationTypeOptions                        = Arrays.asList(OperationType.CERTIFICATION.toString(), 
    		OperationType.SIGNING.toString(), OperationType.CSR.toString());
    private String type;
    /**
     * Accepted type values when operationType is SIGNING. HASH_PDF and PKCS1 are exempt from the
     * empty input and output source checks, and PKCS1 is also exempt from the profile-type check.
     */
    private final List<String> typeOptions                                 = Arrays.asList("PDF", "HASH_PDF", "MS_OFFICE", "CMS", "XML", "PKCS1");
    private String docInputSource;
    /**
     * Accepted docInputSource and docOutputSource values. They are checked only for SIGNING
     * operations.
     */
    private final List<String> docInputSourceOptions                       = Arrays.asList("SERVER", "CLIENT");
    private String docOutputSource;
    private final List<String> docOutputSourceOptions                      = Arrays.asList("SERVER", "CLIENT");
    private String callbackURL;
    /**
     * Starts as null, but reset() sets it to PDF_SIG on a list or load call.
     */
    private String goSignProfileType                                       = null;
	
    /**
     * Built from the keys of ASC_ManageGoSignProfileAction.getSignatureTypes() each time a form is
     * constructed. Copying the keys into a new ArrayList means later changes to that map's key set
     * are not reflected in this list.
     */
    private final List<String> goSignProfileTypeOptions 		     	       = new ArrayList<String>(ASC_ManageGoSignProfileAction.getSignatureTypes().keySet());  
    private String sigDocRelationship;
	/**
	 * Accepted sigDocRelationship values. ATTACHED is not in this list, so validate() reports it
	 * for SIGNING types other than MS_OFFICE and PKCS1.
	 */
	private final List<String> sigDocRelationshipOptions 		     	   = Arrays.asList(DETACHED, ENVELOPING, ENVELOPED);
	/**
	 * validate() reads this alongside sigDocRelationship for the ENVELOPED XML-in-parts check, but
	 * only sigDocRelationship is checked against the options list.
	 */
	private String sigDocRelationshipHidden;

    private String signatureProcessing;
    /**
     * Allowed ways a signature is produced. The nested check lets validate() test the raw request
     * string without converting it first.
     */
    public enum SignatureProcessing {
    	SERVER, CLIENT, MOBILE;
    	/**
    	 * Returns false instead of throwing. valueOf raises an exception for a null or unknown
    	 * name, and the catch turns it into false. The match is case-sensitive: "CLIENT" gives
    	 * true, while "client" gives false.
    	 */
    	public static boolean isValidSignatureProcessing(String a_strInputOption){
    		boolean b_result = true;
    		try{
    			valueOf(a_strInputOption);
    			//signatureProcessing is valid
    		} catch (Exception a_eException) {
    			b_result = false;
    			//signatureProcessing is invalid
    		}
    		return b_result;
    	}
    }
	/**
	 * The same three names as the enum, listed in declaration order for display.
	 */
	private final List<String> signatureProcessingOptions                  = Arrays.asList(SignatureProcessing.SERVER.name(), 
			SignatureProcessing.CLIENT.name(), SignatureProcessing.MOBILE.name());
	private String hashAlgorithm;
	
	/**
	 * Accepted values for both hashAlgorithm and hashAlgorithmHidden.
	 */
	private final List<String> hashAlgorithmOptions           	           = Arrays.asList("SHA1", "SHA256", "SHA384", "SHA512",
			"RipeMD128", "RipeMD160");
	/**
	 * Accepted certifyOptions values, checked only when applyCertifyChanges is true.
	 */
	private final List<String> applyCertifyChangesOptions           	   = Arrays.asList("1", "2", "3");
	/**
	 * Checked against hashAlgorithmOptions on its own, separately from hashAlgorithm. reset() sets
	 * it to null on a list or load call.
	 */
	private String hashAlgorithmHidden;
    private boolean encryptAfterSign;
    private String encryptedElementName;
    private boolean applyCertifyChanges;
    private String certifyOptions;
    private boolean signatureVisibility;
    private String appearanceName;
    private String appearanceImage;
    private boolean embedFont;
    private boolean handSignatureSetting;
    private String keySizeHidden;
    private String targetSigFieldName;
    private String keySize;
    /**
     * validate() picks the RSA list when keyAlgorithm equals "RSA" ignoring case, and this list
     * otherwise, including when keyAlgorithm is null. For example, RSA with "2048" passes, while
     * ECDSA with "2048" fails because only 192 to 521 are listed.
     */
    private final List<String> keySizeEcdsaOptions 		           = Arrays.asList("192", "224", "256", "384", "521");
    private final List<String> keySizeRsaOptions 		               = Arrays.asList("1024", "2048", "3072", "4096");
    private String keyAlgorithm;
    /**
     * Accepted keyAlgorithm values. The key-size check depends on which one is chosen.
     */
    private final List<String> keyAlgorithmOptions                         = Arrays.asList("RSA", "ECDSA");
    private String passwordStrength;
    private boolean useTabletDevice;
    private String tabletDeviceName;
    /**
     * validate() accepts tabletDeviceName only from this list, whatever the operation type.
     */
    private final List<String> tabletDeviceNameOptions                     = Arrays.asList("Wacom", "Wacom STU-500", "Signotec Sigma"); 
	/**
	 * Accepted dnValues, checked only when dnBasedFiltering is true. A failure stops validation.
	 */
	private final List<String> dnValuesOptions 						 	   = Arrays.asList("SUBJECTDN", "ISSUERDN");
	/**
	 * Accepted pdfArchiveFormat values, checked only when allowDocConversion is true and the
	 * method is neither pageonclick nor processpage.
	 */
	private final List<String> allowDocConversionOptions           	       = Arrays.asList("1a", "1b", "2a", "2b", "3b");

	private String defaultSigningReason;
    private String defaultSigningLocation;
    private String defaultSignerContactInfo;
    /**
     * Starts as BLANK_SIG_FIELD, which reset() also restores, so the required
     * useSignatureFieldType check passes unless a request changes it.
     */
    private String useSignatureFieldType                                   = "BLANK_SIG_FIELD";
    private String preferredSigLocation;
	private String defaultAppName;
    private String sigKeyType;
    /**
     * Accepted sigKeyType values for CLIENT processing. The check is skipped when clientType is
     * BELGIAN_EID_CARD, and reset() restores MSCAPI.
     */
    private final List<String> sigKeyTypeOptions          	 	           = Arrays.asList("MSCAPI", "PKCS11", "ROAMING_KEY", "EMIRATES_EID_CARD", "FIDO_DEVICE", "NSSKSP");
    private String[] pkcs11Settings;
    private String browserName;
    private String[] keyUsageExtChecks;
    /**
     * Key usage names accepted in keyUsageExtChecks. validate() stops at the first unknown entry
     * and reports it once.
     */
    private final List<String> keyUsageExtChecksOptions                    = Arrays.asList("nonRepudiation", "keyEncipherment", "dataEncipherment",
    		"keyAgreement", "keyCertSign", "cRLSign", "encipherOnly", "decipherOnly", "digitalSignature"); 
    private String[] extendedKeyUsageExtChecks;
    /**
     * Accepted extendedKeyUsageExtChecks entries. Any other entry triggers a single warning.
     */
    private final List<String> extendedKeyUsageExtChecksOptions = Arrays.asList("clientAuth", "emailProtection", "smartCardLogon");
    private String[] policyOids;
    private String[] signatureAlgorithms;
    /**
     * Accepted signatureAlgorithms entries. Any other entry triggers a single warning.
     */
    private final List<String> signatureAlgorithmsOptions = Arrays.asList("SHA1WithRSA", "SHA256WithRSA", "SHA384WithRSA", "SHA512WithRSA");
  
    private boolean containsKU;
    private boolean containsEKU;
    private boolean containsSA;
    private boolean containsPOID;
    private boolean containsSSCD;
    private boolean showExpireCertificate;
    private boolean dnBasedFiltering;
    private String dnValues;
    private String subjectDNValues;
    private String[] issuerDNValues;
    private String aliasDisplayTemplate;
    private String aliasDisplayValueMissing;
    private boolean enableDocViewer;
    private boolean declineOperation;
    private boolean declineReason;
    private boolean handSignature;
    private boolean handSignatureDraw;
    private boolean handSignatureText;
    private boolean handSignatureUpload;
    private boolean docDownload;
    private boolean docPrinting;
    private boolean docSigning;
    private boolean sigVerification;
    private boolean viewSigInfo;
    private boolean fieldCreationDeletion;
    private boolean allowFormFilling;
    private String onCloseURL;
    private boolean showSignAllFields;
	private boolean showSigningReason;
	private boolean showSigningLocation;
	private boolean showSigningContactInfo;
	private boolean requireSigningReason;
	private boolean requireSigningLocation;
	private boolean requireSigningContactInfo;
    private boolean autoAssignFieldName;
    private boolean toolbarOptions;
    private boolean signingOptions;
    private String[] signingServiceAddresses;
    private String signingProfile;
    private boolean twoFactorAuth;
    private boolean remoteAuthoriseSigning;
    private String[] verificationServiceAddresses;
    private String verificationProfile;
    private String[] certificationServiceAddresses;
    private String certificationProfile;
    /**
     * Starts as CERTIFICATE_AUTHORITY, and reset() restores that value. It is checked against the
     * two options only for CERTIFICATION operations.
     */
    private String serviceForCertGeneration = "CERTIFICATE_AUTHORITY";
    private final List<String> serviceForCertGenerationOptions = Arrays.asList("CERTIFICATE_AUTHORITY", "REGISTRATION_AUTHORITY");
    
    private String[] selectedTsaProfiles;
    private String[] availableTsaProfiles;
	private String[] msspServiceAddresses;
	private String msspProfile;
	/**
	 * Starts as MSSP, and reset() never changes it. The Page6 MOBILE check in validate() calls
	 * equals on it, so it must not be null when that branch runs.
	 */
	private String msspServiceProvider = MOBILE_SERVICE_PROVIDER_MSSP;
	private boolean useSystemXmlImplementation;
	private boolean enableChainSigning;
	private String chainSigningGoSignProfile;
	private boolean useHTML5;
	private boolean signerCertRevCheck;
	private boolean allowDocConversion;
	private String dictionarySpace;
	private boolean enablePrefixSigField;
	private boolean hashingSigningTime;
    private String serviceURL;  
    private String gosignServiceAddress;
	private boolean enableExplicitPolicy;
	private String explicitPolicyOid;
	private boolean enablePolicySpUri;
	private String explicitPolicySpUri;
	private boolean enableExplicitPolicyUserNotice;
	private String explicitPolicyUserNotice;
	private String pdfArchiveFormat;
	private String clientType;
	/**
	 * Accepted clientType values when signatureProcessing is CLIENT. Choosing BELGIAN_EID_CARD
	 * also waives the sigKeyType check.
	 */
	private final List<String> clientTypeOptions 		           = Arrays.asList(CLIENT_TYPE_GOSIGN_DESKTOP, CLIENT_TYPE_GOSIGN_APPLET, "BELGIAN_EID_CARD");

	// XML signing in parts
	private boolean signXmlDocumentInParts;
	/**
	 * Must name a SignXmlElementInXmlDoc constant when an XML SIGNING profile with an ENVELOPED
	 * relationship signs in parts. A null value fails that check.
	 */
	private String signXmlElementInXmlDoc;
	private String xmlSigningElementName;
	private String signingXmlXpathExpression;
	private boolean signingPartUnavailableError;
	
	// Native PKCS-11 authentication
	private boolean useNativeAuthentication;
	
	//SAN attributes
	private boolean sanBasedFiltering;
	private boolean otherNameBasedFiltering;
	private boolean rfc822NameBasedFiltering;
	private String[] otherNameTypeIdOids;
		
    /**
     * The two ways to choose the XML part to sign: by element name or by an XPath expression.
     */
    public enum SignXmlElementInXmlDoc {
    	ELEMENT_NAME,
    	XML_XPATH;
    	
    	/**
    	 * Works like isValidSignatureProcessing. valueOf throws on null or unknown text, and the
    	 * exception becomes false. The match is exact, so "XML_XPATH" passes while "xml_xpath"
    	 * fails.
    	 */
    	public static boolean isValid(String a_strInputOption) {
    		boolean b_result = true;
    		try {
    			valueOf(a_strInputOption);
    			//option is valid
    		} catch (Exception a_eException) {
    			b_result = false;
    			//option is invalid
    		}
    		return b_result;
    	}
    }            

	public String getSearchStatus() {
		return searchStatus;
	}

	public void setSearchStatus(String searchStatus) {
		this.searchStatus = searchStatus;
	}

	public String getSearchGoSignProfileID() {
		return searchGoSignProfileID;
	}

	public void setSearchGoSignProfileID(String searchGoSignProfileID) {
		this.searchGoSignProfileID = searchGoSignProfileID;
	}

	public String getSearchGoSignProfileName() {
		return searchGoSignProfileName;
	}

	public void setSearchGoSignProfileName(String searchGoSignProfileName) {
		this.searchGoSignProfileName = searchGoSignProfileName;
	}

	public String getSearchType() {
		return searchType;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

	public boolean isSignXmlDocumentInParts() {
		return signXmlDocumentInParts;
	}

	public void setSignXmlDocumentInParts(boolean signXmlDocumentInParts) {
		this.signXmlDocumentInParts = signXmlDocumentInParts;
	}

	public String getSignXmlElementInXmlDoc() {
		return signXmlElementInXmlDoc;
	}

	public void setSignXmlElementInXmlDoc(String signXmlElementInXmlDoc) {
		this.signXmlElementInXmlDoc = signXmlElementInXmlDoc;
	}

	public String getXmlSigningElementName() {
		return xmlSigningElementName;
	}

	public void setXmlSigningElementName(String xmlSigningElementName) {
		this.xmlSigningElementName = xmlSigningElementName;
	}

	public String getSigningXmlXpathExpression() {
		return signingXmlXpathExpression;
	}

	public void setSigningXmlXpathExpression(String signingXmlXpathExpression) {
		this.signingXmlXpathExpression = signingXmlXpathExpression;
	}

	public boolean isSigningPartUnavailableError() {
		return signingPartUnavailableError;
	}

	public void setSigningPartUnavailableError(boolean signingPartUnavailableError) {
		this.signingPartUnavailableError = signingPartUnavailableError;
	}

	/**
	 * validate() checks this value against clientTypeOptions only when signatureProcessing is
	 * CLIENT, compared ignoring case.
	 */
	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public String getMsspServiceProvider() {
		return msspServiceProvider;
	}

	/**
	 * Setting null here would make the Page6 MOBILE check in validate() throw a
	 * NullPointerException, because it calls equals on this value.
	 */
	public void setMsspServiceProvider(String msspServiceProvider) {
		this.msspServiceProvider = msspServiceProvider;
	}

	/**
	 * Required, and checked against allowDocConversionOptions, when allowDocConversion is set and
	 * the method is not a page-navigation call.
	 */
	public String getPdfArchiveFormat() {
		return pdfArchiveFormat;
	}

	public void setPdfArchiveFormat(String pdfArchiveFormat) {
		this.pdfArchiveFormat = pdfArchiveFormat;
	}

	public String getMsspProfile() {
		return msspProfile;
	}

	public void setMsspProfile(String msspProfile) {
		this.msspProfile = msspProfile;
	}

	public String[] getMsspServiceAddresses() {
		return msspServiceAddresses;
	}

	public void setMsspServiceAddresses(String[] msspServiceAddresses) {
		this.msspServiceAddresses = msspServiceAddresses;
	}

	/**
	 * Cleared only by the Page3 branch of reset(). The list or load reset does not touch it, so it
	 * keeps its earlier value there.
	 */
	public boolean isSigningOptions() {
		return signingOptions;
	}

	public void setSigningOptions(boolean signingOptions) {
		this.signingOptions = signingOptions;
	}

	public boolean isToolbarOptions() {
		return toolbarOptions;
	}

	public void setToolbarOptions(boolean toolbarOptions) {
		this.toolbarOptions = toolbarOptions;
	}

	public String getGosignServiceAddress() {
		return gosignServiceAddress;
	}

	public void setGosignServiceAddress(String gosignServiceAddress) {
		this.gosignServiceAddress = gosignServiceAddress;
	}

	public boolean isHandSignature() {
		return handSignature;
	}

	public void setHandSignature(boolean handSignature) {
		this.handSignature = handSignature;
	}

	public boolean isHandSignatureDraw() {
		return handSignatureDraw;
	}

	public void setHandSignatureDraw(boolean handSignatureDraw) {
		this.handSignatureDraw = handSignatureDraw;
	}

	public boolean isHandSignatureText() {
		return handSignatureText;
	}

	public void setHandSignatureText(boolean handSignatureText) {
		this.handSignatureText = handSignatureText;
	}

	public boolean isHandSignatureUpload() {
		return handSignatureUpload;
	}

	public void setHandSignatureUpload(boolean handSignatureUpload) {
		this.handSignatureUpload = handSignatureUpload;
	}

	public boolean isDeclineReason() {
		return declineReason;
	}

	public void setDeclineReason(boolean declineReason) {
		this.declineReason = declineReason;
	}

	public boolean isDeclineOperation() {
		return declineOperation;
	}

	public void setDeclineOperation(boolean declineOperation) {
		this.declineOperation = declineOperation;
	}

	/**
     * @param serviceURL The serviceURL to set.
     */
    @Override
    public void setServiceURL(String serviceURL)
    {
        this.serviceURL = serviceURL;
    }

    /**
     * @return Returns the serviceURL.
     */
    @Override
    public String getServiceURL()
    {
        return serviceURL;
    }

	/**
	 * The value set here selects the reset() branch and gates the profile ID and UPDATE checks in
	 * validate().
	 */
	@Override
	public void setMethod(String method)
	{
		this.method = method;
	}
	
	@Override
	public String getMethod()
	{
		return method;
	}

	/**
	 * Must be non-empty whenever method is set. Otherwise validate() records profile-ID-required
	 * and returns before any other check.
	 */
	public String getGoSignProfileID() {
		return goSignProfileID;
	}

	public void setGoSignProfileID(String goSignProfileID) {
		this.goSignProfileID = goSignProfileID;
	}

	public String getGoSignProfileName() {
		return goSignProfileName;
	}

	public void setGoSignProfileName(String goSignProfileName) {
		this.goSignProfileName = goSignProfileName;
	}

	public String getGoSignProfileType() {
		return goSignProfileType;
	}

	public void setGoSignProfileType(String goSignProfileType) {
		this.goSignProfileType = goSignProfileType;
	}

	/**
	 * validate() requires this to be BLANK_SIG_FIELD or USE_PDF_EDITOR. Any other value ends
	 * validation immediately.
	 */
	public String getUseSignatureFieldType() {
		return useSignatureFieldType;
	}

	public void setUseSignatureFieldType(String useSignatureFieldType) {
		this.useSignatureFieldType = useSignatureFieldType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getStatus()
    {
        return status;
    }
    
    /**
     * Inside this setter, the parameter named OperationType hides the nested enum of the same
     * name. The assignment stores the raw string without conversion.
     */
    public void setOperationType(String OperationType)
    {
        this.operationType = OperationType;
    }

    public String getOperationType()
    {
        return operationType;
    }
    
    /**
     * For SIGNING operations, validate() requires this to be in typeOptions. Passing that check
     * also guarantees the field is non-null for the later equals calls on it.
     */
    public void setType(String Type)
    {
        this.type = Type;
    }

    public String getType()
    {
        return type;
    }
    
    public void setDocOutputSource(String docOutputSource)
    {
        this.docOutputSource = docOutputSource;
    }

    public String getDocOutputSource()
    {
        return docOutputSource;
    }

    public void setCallbackURL(String callbackURL)
    {
        this.callbackURL = callbackURL;
    }

    public String getCallbackURL()
    {
        return callbackURL;
    }
    /**
     * Checked against sigDocRelationshipOptions for SIGNING types other than MS_OFFICE and PKCS1.
     * A failure stops validation.
     */
    public void setSigDocRelationship(String sigDocRelationship)
    {
        this.sigDocRelationship = sigDocRelationship;
    }

    public String getSigDocRelationship()
    {
        return sigDocRelationship;
    }

    public void setHashAlgorithm(String hashAlgorithm)
    {
        this.hashAlgorithm = hashAlgorithm;
    }

    public String getHashAlgorithm()
    {
        return hashAlgorithm;
    }
    
    public void setSigDocRelationshipHidden(String sigDocRelationshipHidden)
    {
    	this.sigDocRelationshipHidden = sigDocRelationshipHidden;
    }
    
    public String getSigDocRelationshipHidden()
    {
        return this.sigDocRelationshipHidden;
    }
    public void setHashAlgorithmHidden(String hashAlgorithmHidden)
    {
    	this.hashAlgorithmHidden = hashAlgorithmHidden;
    }
    
    public String getHashAlgorithmHidden()
    {
        return this.hashAlgorithmHidden;
    }
    
    /**
     * Meaningful only when applyCertifyChanges is true. validate() then requires it to be one of
     * "1", "2" or "3".
     */
    public void setCertifyOptions(String certifyOptions)
    {
        this.certifyOptions = certifyOptions;
    }

    public String getCertifyOptions()
    {
        return certifyOptions;
    }
    
    public void setApplyCertifyChanges(boolean applyCertifyChanges)
    {
        this.applyCertifyChanges = applyCertifyChanges;
    }

    public boolean isApplyCertifyChanges()
    {
        return applyCertifyChanges;
    }
    
    public void setSignatureVisibility(boolean signatureVisibility)
    {
        this.signatureVisibility = signatureVisibility;
    }

    public boolean isSignatureVisibility()
    {
        return signatureVisibility;
    }
    
    public void setAppearanceName(String appearanceName)
    {
        this.appearanceName = appearanceName;
    }

    public String getAppearanceName()
    {
        return appearanceName;
    }
    
    public String getPreferredSigLocation() {
		return preferredSigLocation;
	}

	public void setPreferredSigLocation(String preferredSigLocation) {
		this.preferredSigLocation = preferredSigLocation;
	}

	public void setAppearanceImage(String appearanceImage)
    {
        this.appearanceImage = appearanceImage;
    }
    
    public String getDefaultAppName() {
		return defaultAppName;
	}

	public void setDefaultAppName(String defaultAppName) {
		this.defaultAppName = defaultAppName;
	}

	public String getAppearanceImage()
    {
        return appearanceImage;
    }

    public void setEmbedFont(boolean embedFont)
    {
        this.embedFont = embedFont;
    }

    public boolean isEmbedFont()
    {
        return embedFont;
    }
    
    public void setHandSignatureSetting(boolean handSignatureSetting)
    {
        this.handSignatureSetting = handSignatureSetting;
    }

    public boolean isHandSignatureSetting()
    {
        return handSignatureSetting;
    }
    
    /**
     * validate() checks keySize against the size lists, not this field.
     */
    public void setKeySizeHidden(String keySizeHidden)
    {
        this.keySizeHidden = keySizeHidden;
    }

    public String getKeySizeHidden()
    {
        return this.keySizeHidden;
    }
    
    public void setDictionarySpace(String dictionarySpace)
    {
        this.dictionarySpace = dictionarySpace;
    }

    public String getDictionarySpace()
    {
        return dictionarySpace;
    }
    
    public void setTargetSigFieldName(String targetSigFieldName)
    {
        this.targetSigFieldName = targetSigFieldName;
    }

    public String getTargetSigFieldName()
    {
        return targetSigFieldName;
    }
    
    public void setCertificationProfile(String certificationProfile)
    {
        this.certificationProfile = certificationProfile;
    }

    public String getCertificationProfile()
    {
        return certificationProfile;
    }

    public void setServiceForCertGeneration(String serviceForCertGeneration)
    {
        this.serviceForCertGeneration = serviceForCertGeneration;
    }

    public String getServiceForCertGeneration()
    {
        return serviceForCertGeneration;
    }
    
    public void setPasswordStrength(String passwordStrength)
    {
        this.passwordStrength = passwordStrength;
    }

    public String getPasswordStrength()
    {
        return passwordStrength;
    }
    
    public void setVerificationProfile(String verificationProfile)
    {
        this.verificationProfile = verificationProfile;
    }

    public String getVerificationProfile()
    {
        return verificationProfile;
    }

    public void setKeySize(String keySize)
    {
        this.keySize = keySize;
    }

    public String getKeySize()
    {
        return keySize;
    }
    
    public void setKeyAlgorithm(String keyAlgorithm)
    {
        this.keyAlgorithm = keyAlgorithm;
    }

    public String getKeyAlgorithm()
    {
        return keyAlgorithm;
    }
    
    /**
     * Stored without checking. validate() later tests it with isValidSignatureProcessing for
     * SIGNING of PDF, HASH_PDF and MS_OFFICE types.
     */
    public void setSignatureProcessing(String signatureProcessing)
    {
        this.signatureProcessing = signatureProcessing;
    }

    public String getSignatureProcessing()
    {
        return signatureProcessing;
    }
    
    public void setSigningProfile(String signingProfile)
    {
        this.signingProfile = signingProfile;
    }

    public String getSigningProfile()
    {
        return signingProfile;
    }

	public boolean isTwoFactorAuth() {
		return twoFactorAuth;
	}

	public void setTwoFactorAuth(boolean twoFactorAuth) {
		this.twoFactorAuth = twoFactorAuth;
	}

	public boolean isRemoteAuthoriseSigning() {
		return remoteAuthoriseSigning;
	}

	public void setRemoteAuthoriseSigning(boolean remoteAuthoriseSigning) {
		this.remoteAuthoriseSigning = remoteAuthoriseSigning;
	}

    public void setDocInputSource(String docInputSource)
    {
        this.docInputSource = docInputSource;
    }

    public String getDocInputSource()
    {
        return docInputSource;
    }

	/**
	 * Passed to validateInjection together with goSignProfileID at the start of validate().
	 */
	public String getGoSignProfileIDHidden() {
		return goSignProfileIDHidden;
	}

	public void setGoSignProfileIDHidden(String goSignProfileIDHidden) {
		this.goSignProfileIDHidden = goSignProfileIDHidden;
	}

	public String getGoSignProfileHiddenValue() {
		return goSignProfileHiddenValue;
	}

	public void setGoSignProfileHiddenValue(String goSignProfileHiddenValue) {
		this.goSignProfileHiddenValue = goSignProfileHiddenValue;
	}
	
    /**
	 * @param methodTrack The method track to set.
	 */
	public void setMethodTrack(String methodTrack)
	{
		this.methodTrack = methodTrack;
	}

	/**
	 * @return Returns the method track.
	 */
	public String getMethodTrack()
	{
		return methodTrack;
	}
	
	
	public void setChkMode(String chkMode)
	{
	    this.chkMode = chkMode;
	}
	
	public String getChkMode()
	{
	    return this.chkMode;
	}

    /**
     * @param currentPage The currentPage to set.
     */
    public void setCurrentPage(String currentPage)
    {
        this.currentPage = currentPage;
    }

    /**
     * @param nextPage The nextPage to set.
     */
    public void setNextPage(String nextPage)
    {
        this.nextPage = nextPage;
    }

    /**
     * @param previousPage The previousPage to set.
     */
    public void setPreviousPage(String previousPage)
    {
        this.previousPage = previousPage;
    }
    
    /**
     * @param mode The mode to set.
     */
    public void setMode(String mode)
    {
        this.mode = mode;
    }

    /**
     * @return Returns the currentPage.
     */
    public String getCurrentPage()
    {
        return currentPage;
    }

    /**
     * @return Returns the nextPage.
     */
    public String getNextPage()
    {
        return nextPage;
    }

    /**
     * @return Returns the previousPage.
     */
    public String getPreviousPage()
    {
        return previousPage;
    }
    
    /**
     * @return Returns the mode.
     */
    public String getMode()
    {
        return mode;
    }

    public String getSigProfileType() {
		return sigProfileType;
	}

	public void setSigProfileType(String sigProfileType) {
		this.sigProfileType = sigProfileType;
	}

	public String getSslServerCert() {
		return sslServerCert;
	}

	public void setSslServerCert(String sslServerCert) {
		this.sslServerCert = sslServerCert;
	}
	
    public void setKeyUsageExtChecks(String[] keyUsageExtChecks)
    {
        this.keyUsageExtChecks = keyUsageExtChecks;
    }
    
    public void setExtendedKeyUsageExtChecks(String[] extendedKeyUsageExtChecks)
    {
        this.extendedKeyUsageExtChecks = extendedKeyUsageExtChecks;
    }

    /**
     * @return Returns the keyUsages.
     */
    public String[] getKeyUsageExtChecks()
    {
        return this.keyUsageExtChecks;
    }
    
    /**
     * @return Returns the extended keyUsages.
     */
    public String[] getExtendedKeyUsageExtChecks()
    {
        return this.extendedKeyUsageExtChecks;
    }

    /**
     * @param pkcs11Settings The pkcs11Settings to set.
     */
    public void setPkcs11Settings(String[] pkcs11Settings)
    {
        this.pkcs11Settings = pkcs11Settings;
    }

    /**
     * @return Returns the pkcs11Settings.
     */
    public String[] getPkcs11Settings()
    {
        return this.pkcs11Settings;
    }

    /**
     * @param policyOids The policyOids to set.
     */
    public void setPolicyOids(String[] policyOids)
    {
        this.policyOids = policyOids;
    }

    /**
     * @return Returns the policyOids.
     */
    public String[] getPolicyOids()
    {
        return this.policyOids;
    }

    /**
     * @param signatureAlgorithms The signatureAlgorithms to set.
     */
    public void setSignatureAlgorithms(String[] signatureAlgorithms)
    {
        this.signatureAlgorithms = signatureAlgorithms;
    }

    /**
     * @return Returns the signatureAlgorithms.
     */
    public String[] getSignatureAlgorithms()
    {
        return this.signatureAlgorithms;
    }
    
    /**
     * @param containsSSCD The containsSSCD to set.
     */
    public void setContainsSSCD(boolean containsSSCD)
    {
        this.containsSSCD = containsSSCD;
    }

    /**
     * @return Returns the containsSSCD.
     */
    public boolean isContainsSSCD()
    {
        return this.containsSSCD;
    }
    
     /**
     * @param containsKU The containsKU to set.
     */
    public void setContainsKU(boolean containsKU)
    {
        this.containsKU = containsKU;
    }

    /**
     * @return Returns the containsKU.
     */
    public boolean isContainsKU()
    {
        return this.containsKU;
    }
   
    /**
     * @param containsEKU The containsEKU to set.
     */
    public void setContainsEKU(boolean containsEKU)
    {
        this.containsEKU = containsEKU;
    }

    /**
     * @return Returns the containsEKU.
     */
    public boolean isContainsEKU()
    {
        return this.containsEKU;
    }
    
    /**
     * @param containsSA The containsSA to set.
     */
    public void setContainsSA(boolean containsSA)
    {
        this.containsSA = containsSA;
    }

    /**
     * @return Returns the containsSA.
     */
    public boolean isContainsSA()
    {
        return this.containsSA;
    }
    
    /**
     * @param containsPOID The containsPOID to set.
     */
    public void setContainsPOID(boolean containsPOID)
    {
        this.containsPOID = containsPOID;
    }

    /**
     * @return Returns the containsPOID.
     */
    public boolean isContainsPOID()
    {
        return this.containsPOID;
    }
    
    /**
     * @param showExpireCertificate The showExpireCertificate to set.
     */
    public void setShowExpireCertificate(boolean showExpireCertificate)
    {
        this.showExpireCertificate = showExpireCertificate;
    }

    /**
     * @return Returns the showExpireCertificate.
     */
    public boolean isShowExpireCertificate()
    {
        return this.showExpireCertificate;
    }
   
    /**
     * When true, validate() requires dnValues to be SUBJECTDN or ISSUERDN. The Page5 reset sets
     * this flag false but leaves dnValues in place.
     */
    public void setDnBasedFiltering(boolean dnBasedFiltering)
    {
        this.dnBasedFiltering = dnBasedFiltering;
    }

    /**
     * @return Returns the dnBasedFiltering.
     */
    public boolean isDnBasedFiltering()
    {
        return this.dnBasedFiltering;
    }
    
    public String getDnValues() 
    {
		return dnValues;
	}

	public void setDnValues(String dnValues) 
	{
		this.dnValues = dnValues;
	}

   public String getSubjectDNValues()
    {
        return subjectDNValues;
    }
    
    public void setSubjectDNValues(String subjectDNValues)
    {
        this.subjectDNValues = subjectDNValues;
    }
    
    public String[] getIssuerDNValues()
    {
        return issuerDNValues;
    }

    public void setIssuerDNValues(String[] issuerDNValues)
    {
        this.issuerDNValues = issuerDNValues;
    }
    
    public String getAliasDisplayTemplate()
    {
        return aliasDisplayTemplate;
    }
    
    public void setAliasDisplayTemplate(String aliasDisplayTemplate)
    {
        this.aliasDisplayTemplate = aliasDisplayTemplate;
    }
    
    public String getAliasDisplayValueMissing()
    {
        return aliasDisplayValueMissing;
    }
    
    public void setAliasDisplayValueMissing(String aliasDisplayValueMissing)
    {
        this.aliasDisplayValueMissing = aliasDisplayValueMissing;
    }
    
    public void setEnableDocViewer(boolean enableDocViewer)
    {
        this.enableDocViewer = enableDocViewer;
    }

    public boolean isEnableDocViewer()
    {
        return enableDocViewer;
    }
    
    public void setDocDownload(boolean docDownload)
    {
        this.docDownload = docDownload;
    }

    public boolean isDocDownload()
    {
        return docDownload;
    }
    
    public void setDocPrinting(boolean docPrinting)
    {
        this.docPrinting = docPrinting;
    }

    public boolean isDocPrinting()
    {
        return docPrinting;
    }
    
    public void setDocSigning(boolean docSigning)
    {
        this.docSigning = docSigning;
    }

    public boolean isDocSigning()
    {
        return docSigning;
    }
    
    public void setSigVerification(boolean sigVerification)
    {
        this.sigVerification = sigVerification;
    }

    public boolean isSigVerification()
    {
        return sigVerification;
    }
    
    public void setViewSigInfo(boolean viewSigInfo)
    {
        this.viewSigInfo = viewSigInfo;
    }

    public boolean isViewSigInfo()
    {
        return viewSigInfo;
    }
    
    public void setFieldCreationDeletion(boolean fieldCreationDeletion)
    {
        this.fieldCreationDeletion = fieldCreationDeletion;
    }

    public boolean isFieldCreationDeletion()
    {
        return fieldCreationDeletion;
    }
    
    public boolean isAllowFormFilling()
    {
        return allowFormFilling;
    }

    public void setAllowFormFilling(boolean allowFormFilling)
    {
        this.allowFormFilling = allowFormFilling;
    }
    
    /**
     * @return Returns the onCloseURL.
     */
    public String getOnCloseURL()
    {
        return onCloseURL;
    }

    /**
     * @param onCloseURL The onCloseURL to set.
     */
    public void setOnCloseURL(String onCloseURL)
    {
        this.onCloseURL = onCloseURL;
    }

	public boolean isUseSystemXmlImplementation() {
		return useSystemXmlImplementation;
	}

	public void setUseSystemXmlImplementation(boolean useSystemXmlImplementation) {
		this.useSystemXmlImplementation = useSystemXmlImplementation;
	}

	public boolean isEnableChainSigning() {
		return enableChainSigning;
	}

	public void setEnableChainSigning(boolean enableChainSigning) {
		this.enableChainSigning = enableChainSigning;
	}

	public String getChainSigningGoSignProfile() {
		return chainSigningGoSignProfile;
	}

	public void setChainSigningGoSignProfile(String chainSigningGoSignProfile) {
		this.chainSigningGoSignProfile = chainSigningGoSignProfile;
	}

	public boolean isUseHTML5() {
		return useHTML5;
	}

	public void setUseHTML5(boolean useHTML5) {
		this.useHTML5 = useHTML5;
	}

	public boolean isSignerCertRevCheck() {
		return signerCertRevCheck;
	}

	public void setSignerCertRevCheck(boolean signerCertRevCheck) {
		this.signerCertRevCheck = signerCertRevCheck;
	}
	public boolean isEnablePrefixSigField() {
		return enablePrefixSigField;
	}

	public void setEnablePrefixSigField(boolean enablePrefixSigField) {
		this.enablePrefixSigField = enablePrefixSigField;
	}
	
	/**
	 * When true, validate() requires a pdfArchiveFormat from allowDocConversionOptions, unless the
	 * call is a page-navigation method.
	 */
	public boolean isAllowDocConversion() {
		return allowDocConversion;
	}

	public void setAllowDocConversion(boolean allowDocConversion) {
		this.allowDocConversion = allowDocConversion;
	}

	/**
	 * Required and checked against sigKeyTypeOptions for CLIENT processing, except when clientType
	 * is BELGIAN_EID_CARD.
	 */
	public String getSigKeyType() {
		return sigKeyType;
	}

	public void setSigKeyType(String sigKeyType) {
		this.sigKeyType = sigKeyType;
	}

	public String getBrowserName() {
		return browserName;
	}

	public void setBrowserName(String browserName) {
		this.browserName = browserName;
	}

	public void setSigningServiceAddresses(String[] signingServiceAddresses)
    {
        this.signingServiceAddresses = signingServiceAddresses;
    }

    public String[] getSigningServiceAddresses()
    {
        return signingServiceAddresses;
    }
    
    public String[] getVerificationServiceAddresses()
    {
        return verificationServiceAddresses;
    }

    public void setVerificationServiceAddresses(String[] verificationServiceAddresses)
    {
        this.verificationServiceAddresses = verificationServiceAddresses;
    }
    
    public String[] getCertificationServiceAddresses()
    {
        return certificationServiceAddresses;
    }

    public void setCertificationServiceAddresses(String[] certificationServiceAddresses)
    {
        this.certificationServiceAddresses = certificationServiceAddresses;
    }
    
    /**
     * @param selectedTsaProfiles The selectedTsaProfiles to set.
     */
    public void setSelectedTsaProfiles(String[] selectedTsaProfiles)
    {
        this.selectedTsaProfiles = selectedTsaProfiles;
    }

    /**
     * @param availableTsaProfiles The availableTsaProfiles to set.
     */
    public void setAvailableTsaProfiles(String[] availableTsaProfiles)
    {
        this.availableTsaProfiles = availableTsaProfiles;
    }

    /**
     * @return Returns the selectedTsaProfiles.
     */
    public String[] getSelectedTsaProfiles()
    {
        return selectedTsaProfiles;
    }
    
    /**
     * @return Returns the availableTsaProfiles.
     */
    public String[] getAvailableTsaProfiles()
    {
        return availableTsaProfiles;
    }

	public boolean isUseTabletDevice() {
		return useTabletDevice;
	}

	public void setUseTabletDevice(boolean useTabletDevice) {
		this.useTabletDevice = useTabletDevice;
	}

	public String getTabletDeviceName() {
		return tabletDeviceName;
	}

	/**
	 * The parameter is spelled tableDeviceName but is stored in tabletDeviceName.
	 */
	public void setTabletDeviceName(String tableDeviceName) {
		this.tabletDeviceName = tableDeviceName;
	}
	public boolean isRequireSigningContactInfo()
    {
        return requireSigningContactInfo;
    }

    public void setRequireSigningContactInfo(boolean requireSigningContactInfo)
    {
        this.requireSigningContactInfo = requireSigningContactInfo;
    }

    public boolean isRequireSigningLocation()
    {
        return requireSigningLocation;
    }

    public void setRequireSigningLocation(boolean requireSigningLocation)
    {
        this.requireSigningLocation = requireSigningLocation;
    }

    public boolean isRequireSigningReason()
    {
        return requireSigningReason;
    }

    public void setRequireSigningReason(boolean requireSigningReason)
    {
        this.requireSigningReason = requireSigningReason;
    }
    
	public boolean isShowSignAllFields() {
		return showSignAllFields;
	}

	public void setShowSignAllFields(boolean showSignAllFields) {
		this.showSignAllFields = showSignAllFields;
	}

	public boolean isShowSigningReason() {
		return showSigningReason;
	}

	public void setShowSigningReason(boolean showSigningReason) {
		this.showSigningReason = showSigningReason;
	}

	public boolean isShowSigningLocation() {
		return showSigningLocation;
	}

	public void setShowSigningLocation(boolean showSigningLocation) {
		this.showSigningLocation = showSigningLocation;
	}

	public boolean isShowSigningContactInfo() {
		return showSigningContactInfo;
	}

	public void setShowSigningContactInfo(boolean showSigningContactInfo) {
		this.showSigningContactInfo = showSigningContactInfo;
	}
	public String getDefaultSignerContactInfo() {
		return defaultSignerContactInfo;
	}

	public void setDefaultSignerContactInfo(String defaultSignerContactInfo) {
		this.defaultSignerContactInfo = defaultSignerContactInfo;
	}

    public String getDefaultSigningLocation() {
		return defaultSigningLocation;
	}

	public void setDefaultSigningLocation(String defaultSigningLocation) {
		this.defaultSigningLocation = defaultSigningLocation;
	}
	
	public String getDefaultSigningReason() {
		return defaultSigningReason;
	}

	public void setDefaultSigningReason(String defaultSigningReason) {
		this.defaultSigningReason = defaultSigningReason;
	}

	public boolean isAutoAssignFieldName() {
		return autoAssignFieldName;
	}

	public void setAutoAssignFieldName(boolean autoAssignFieldName) {
		this.autoAssignFieldName = autoAssignFieldName;
	}
	public boolean isHashingSigningTime() {
		return hashingSigningTime;
	}

	public void setHashingSigningTime(boolean hashingSigningTime) {
		this.hashingSigningTime = hashingSigningTime;
	}
	public boolean isEncryptAfterSign() {
		return encryptAfterSign;
	}

	public void setEncryptAfterSign(boolean encryptAfterSign) {
		this.encryptAfterSign = encryptAfterSign;
	}
    public String getEncryptedElementName() {
		return encryptedElementName;
	}

	public void setEncryptedElementName(String encryptedElementName) {
		this.encryptedElementName = encryptedElementName;
	}
    public boolean isEnableExplicitPolicy() {
		return enableExplicitPolicy;
	}

	public void setEnableExplicitPolicy(boolean enableExplicitPolicy) {
		this.enableExplicitPolicy = enableExplicitPolicy;
	}

	public boolean isEnableExplicitPolicyUserNotice() {
		return enableExplicitPolicyUserNotice;
	}

	public void setEnableExplicitPolicyUserNotice(boolean enableExplicitPolicyUserNotice) {
		this.enableExplicitPolicyUserNotice = enableExplicitPolicyUserNotice;
	}

	public boolean isEnablePolicySpUri() {
		return enablePolicySpUri;
	}

	public void setEnablePolicySpUri(boolean enablePolicySpUri) {
		this.enablePolicySpUri = enablePolicySpUri;
	}

	public String getExplicitPolicyOid() {
		return explicitPolicyOid;
	}

	public void setExplicitPolicyOid(String explicitPolicyOid) {
		this.explicitPolicyOid = explicitPolicyOid;
	}

    public String getExplicitPolicyUserNotice() {
		return explicitPolicyUserNotice;
	}

	public void setExplicitPolicyUserNotice(String explicitPolicyUserNotice) {
		this.explicitPolicyUserNotice = explicitPolicyUserNotice;
	}

	public String getExplicitPolicySpUri() {
		return explicitPolicySpUri;
	}

	public void setExplicitPolicySpUri(String explicitPolicySpUri) {
		this.explicitPolicySpUri = explicitPolicySpUri;
	}
	
	public boolean isUseNativeAuthentication() {
		return useNativeAuthentication;
	}

	public void setUseNativeAuthentication(boolean useNativeAuthentication) {
		this.useNativeAuthentication = useNativeAuthentication;
	}
	
	public boolean isSanBasedFiltering() {
		return sanBasedFiltering;
	}

	public void setSanBasedFiltering(boolean sanBasedFiltering) {
		this.sanBasedFiltering = sanBasedFiltering;
	}

	public String[] getOtherNameTypeIdOids() {
		return otherNameTypeIdOids;
	}

	public void setOtherNameTypeIdOids(String[] otherNameTypeIdOids) {
		this.otherNameTypeIdOids = otherNameTypeIdOids;
	}

	public boolean isOtherNameBasedFiltering() {
		return otherNameBasedFiltering;
	}

	public void setOtherNameBasedFiltering(boolean otherNameBasedFiltering) {
		this.otherNameBasedFiltering = otherNameBasedFiltering;
	}

	public boolean isRfc822NameBasedFiltering() {
		return rfc822NameBasedFiltering;
	}

	public void setRfc822NameBasedFiltering(boolean rfc822NameBasedFiltering) {
		this.rfc822NameBasedFiltering = rfc822NameBasedFiltering;
	}
	
    /**
     * Clears only the four search criteria and the inherited alert type, leaving the profile's
     * settings untouched.
     */
    public void resetSearch()
    {
        setSearchGoSignProfileID(null);
        setSearchGoSignProfileName(null);
        setSearchStatus(null);
        setSearchType(null);
        setAlertType(null);
    }
    	
    /**
     * Two independent blocks, which can both apply in one call. The first restores defaults for
     * list or load. The second clears the checkbox fields of currentPage for pageOnClick, or when
     * mode is update or duplicate. If the form is then filled from the request, a checkbox absent
     * from the submission stays false instead of keeping its old value.
     */
    @Override
    public void reset()
    {
    	// With no method, the form is left exactly as it is.
    	if(this.getMethod()!= null)
		{			
	    	// Only list and load calls restore the full set of defaults. Profile ID, mode, search
	    	// fields, msspProfile, msspServiceProvider, toolbarOptions and signingOptions are not
	    	// cleared here.
	    	if(this.getMethod().equalsIgnoreCase(LIST) || this.getMethod().equalsIgnoreCase(LOAD))
	    	{
				setStatus(null);
				setGoSignProfileName(null);
				setDescription(null);
				setOperationType(null);
				setType(null);
				setDocInputSource(null);
				setDocOutputSource(null);
				setCallbackURL(null);				
				// Defaults are not all null: the profile type becomes PDF_SIG, processing SERVER
				// and the client the desktop type, so a new profile starts from values that pass
				// validate()'s option checks.
				setGoSignProfileType(PDF_SIG);
				setSignatureProcessing(SignatureProcessing.SERVER.name());
				setClientType(CLIENT_TYPE_GOSIGN_DESKTOP);
	  			setSigningProfile(null);
	  			setTwoFactorAuth(false);
	  			setRemoteAuthoriseSigning(false);
				setApplyCertifyChanges(false);
				setCertifyOptions(null);
				setSignatureVisibility(false);
				setAppearanceName(null);
				setAppearanceImage(null);
				setEmbedFont(false);
				setHandSignatureSetting(false);
	  			setExplicitPolicySpUri(this.explicitPolicySpUri);
	  			setDictionarySpace(null);
				setTargetSigFieldName(null);
				setVerificationProfile(null);
				// DETACHED and SHA256 are members of their option lists, so a reset form passes
				// the relationship and hash-algorithm checks.
				setSigDocRelationship(DETACHED);
				setHashAlgorithm(SHA256);
				setSigDocRelationshipHidden(null);
				setHashAlgorithmHidden(null);
				setSignXmlDocumentInParts(false);
				setSignXmlElementInXmlDoc(null);
				setXmlSigningElementName(null);
				setSigningXmlXpathExpression(null);
				setSigningPartUnavailableError(false);
				setEncryptAfterSign(false);
				setEncryptedElementName(null);
				setKeySize(null);
				setKeySizeHidden(null);
				setKeyAlgorithm(null);
				setCertificationProfile(null);
				// These restore the same literals the fields start with, keeping a reset form
				// equal to a newly constructed one for these two values.
				setServiceForCertGeneration("CERTIFICATE_AUTHORITY");
				setPasswordStrength(null);
				setUseTabletDevice(false);
				setTabletDeviceName(null);
				setSigKeyType("MSCAPI");
				setPkcs11Settings(null);
				setBrowserName(null);
				setDefaultSigningReason(null);
	  			setDefaultSigningLocation(null);
				setDefaultSignerContactInfo(null);
				setUseSignatureFieldType("BLANK_SIG_FIELD");
				setPreferredSigLocation(null);
				setDefaultAppName(null);
				setKeyUsageExtChecks(null);
				setExtendedKeyUsageExtChecks(null);
				setPolicyOids(null);
				setSignatureAlgorithms(null);
				setContainsSSCD(false);
				setContainsKU(false);
				setContainsEKU(false);
				setContainsSA(false);
				setContainsPOID(false);
				setShowExpireCertificate(false);
				setDnBasedFiltering(false);
				setDnValues(null);
				setSubjectDNValues(null);
				setIssuerDNValues(null);
				setAliasDisplayTemplate(null);
				setAliasDisplayValueMissing(null);
				setEnableDocViewer(false);
				setHandSignature(false);
				setHandSignatureDraw(false);
				setHandSignatureText(false);
				setHandSignatureUpload(false);
				setDeclineOperation(false);
				setDeclineReason(false);
				setDocDownload(false);
				setDocPrinting(false);
				setDocSigning(false);
				setSigVerification(false);
				setViewSigInfo(false);
				setFieldCreationDeletion(false);
				setAllowFormFilling(false);
				setOnCloseURL(null);
				setShowSignAllFields(false);
				setShowSigningReason(false);
				setShowSigningLocation(false);
				setShowSigningContactInfo(false);
				setRequireSigningContactInfo(false);
				setRequireSigningLocation(false);
	    		setRequireSigningReason(false);
				setAutoAssignFieldName(false);	    		
	    		setSigningServiceAddresses(null);
				setVerificationServiceAddresses(null);
				setMsspServiceAddresses(null);
				setCertificationServiceAddresses(null);
				setSelectedTsaProfiles(null);
				setAvailableTsaProfiles(null);
				setUseSystemXmlImplementation(false);
				setEnableChainSigning(false);
				setChainSigningGoSignProfile(null);
				setUseHTML5(false);
				setSignerCertRevCheck(false);
				setEnablePrefixSigField(false);
				setAllowDocConversion(false);
				setGosignServiceAddress(null);
				setHashingSigningTime(false);
				setEnableExplicitPolicy(false);
				setExplicitPolicyOid(null);
				setEnableExplicitPolicyUserNotice(false);
				setExplicitPolicyUserNotice(null);
				setEnablePolicySpUri(false);
				setExplicitPolicySpUri(null);
				// Because currentPage is cleared here, before the page block below runs, a list or
				// load call never also clears a single page's fields in the same reset.
				setCurrentPage(null);
				setPdfArchiveFormat(null);
				setUseNativeAuthentication(false);
				setSanBasedFiltering(false);
				setOtherNameBasedFiltering(false);
				setOtherNameTypeIdOids(null);
				setRfc822NameBasedFiltering(false);
	    	}
	    	
	    	// Not an else: this block runs whether or not the defaults were restored. The method
	    	// comparison ignores case, and a null mode is guarded before its two comparisons.
	    	if(this.getMethod().equalsIgnoreCase("pageOnClick") || 
	    	   (this.getMode()!= null && (this.getMode().equalsIgnoreCase(UPDATE) ||
	    		this.getMode().equalsIgnoreCase(DUPLICATE))))
 	    	{
	    		// Only Page2 to Page7 have entries, compared ignoring case. Any other page name,
	    		// or a null page, clears nothing.
	    		if(this.getCurrentPage()!= null)
				{
	    			// reset page 2 checks
		    		if(this.getCurrentPage().equalsIgnoreCase("Page2"))
		    		{
		    			setApplyCertifyChanges(false);
		    			setSignatureVisibility(false);
		    			setEmbedFont(false);
		  				setHandSignatureSetting(false);
		  				setUseTabletDevice(false);
		    			setEnablePrefixSigField(false);
		    			setEncryptAfterSign(false);
		    			// Along with the flags, the text that goes with each option is cleared, so
		    			// a value from an option unticked on this page does not linger.
		    			setEncryptedElementName(null);
		    			setEnableExplicitPolicy(false);
		    			setExplicitPolicyOid(null);
		    			setEnableExplicitPolicyUserNotice(false);
		    			setExplicitPolicyUserNotice(null);
		    			setEnablePolicySpUri(false);
		    			setExplicitPolicySpUri(null);
		    			setSignXmlDocumentInParts(false);
		    			setSignXmlElementInXmlDoc(null);
		    			setXmlSigningElementName(null);
		    			setSigningXmlXpathExpression(null);
		    			setSigningPartUnavailableError(false);
	
		    		}
		    		// reset page 3 checks
					else if(this.getCurrentPage().equalsIgnoreCase("Page3"))
	    			{
					    // Page3 covers viewer, toolbar, hand signature, decline and signing-detail
					    // options. onCloseURL is the only non-boolean value cleared.
					    setEnableDocViewer(false);
					    setToolbarOptions(false);
					    setFieldCreationDeletion(false);
					    setAutoAssignFieldName(false);
	    				setDocSigning(false);
						setDocDownload(false);
						setDocPrinting(false);
						setDeclineOperation(false);
						setDeclineReason(false);
						setSigningOptions(false);
						setAllowFormFilling(false);
			    		setHandSignature(false);
			    		setHandSignatureDraw(false);
			    		setHandSignatureText(false);
			    		setHandSignatureUpload(false);
			    		setShowSignAllFields(false);
			    		setShowSigningReason(false);
			    		setShowSigningLocation(false);
			    		setShowSigningContactInfo(false);
				    	setRequireSigningContactInfo(false);
				    	setRequireSigningLocation(false);
	    				setRequireSigningReason(false);
				   		setSigVerification(false);
					   	setViewSigInfo(false);
					 	setOnCloseURL(null);
	    			}	
	    			// reset page 4 checks
					else if(this.getCurrentPage().equalsIgnoreCase("Page4"))
	    			{
						// Page4 clears only the PKCS#11 settings array and the native
						// authentication flag.
						setPkcs11Settings(null);
						setUseNativeAuthentication(false);
	    			}
	    			// reset page 5 checks
					else if(this.getCurrentPage().equalsIgnoreCase("Page5"))
	    			{
						// Page5 clears certificate filter selections and flags. dnValues,
						// subjectDNValues, issuerDNValues and otherNameTypeIdOids keep their
						// values.
						setKeyUsageExtChecks(null);
						setExtendedKeyUsageExtChecks(null);
						setPolicyOids(null);
						setSignatureAlgorithms(null);
						setContainsSSCD(false);
						setContainsKU(false);
						setContainsEKU(false);
						setContainsSA(false);
						setContainsPOID(false);
						setShowExpireCertificate(false);
						setDnBasedFiltering(false);
						setSanBasedFiltering(false);
						setOtherNameBasedFiltering(false);
						setRfc822NameBasedFiltering(false);
	
	    			}
	    			// reset page 6 checks
					else if(this.getCurrentPage().equalsIgnoreCase("Page6"))
	    			{
						// Page6 clears every service address array, both TSA profile arrays and
						// the two authorisation flags. The profile names and msspServiceProvider
						// are kept.
						setSigningServiceAddresses(null);
						setVerificationServiceAddresses(null);
						setMsspServiceAddresses(null);
						setCertificationServiceAddresses(null);
						setSelectedTsaProfiles(null);
						setAvailableTsaProfiles(null);
						setTwoFactorAuth(false);
						setRemoteAuthoriseSigning(false);
	    			}
	    			//reset page 7 checkbox
					else if(this.getCurrentPage().equalsIgnoreCase("Page7"))
	    			{
						// Page7 clears the remaining flags and pdfArchiveFormat, so that format is
						// required again whenever allowDocConversion is re-ticked.
						setUseSystemXmlImplementation(false);
						setEnableChainSigning(false);
						setUseHTML5(false);
						setSignerCertRevCheck(false);
						setAllowDocConversion(false);
						setHashingSigningTime(false);
						setPdfArchiveFormat(null);
	    			}
				}
 	    	}
		}
   }

	/**
     * Validates the form input and records warnings for invalid values.
     */
	@SuppressWarnings("unchecked")
    public void validate(ASC_CommonAction obj_commonAction, HttpSession session) throws Exception
    {
    	//Validation
        validateInjection(obj_commonAction, new String[] {goSignProfileID, goSignProfileIDHidden});
        // After the injection check on the two profile ID fields, these checks run only when a
        // method is set. A missing profile ID ends validation at once, with a single message.
        if (!ASC_Util.isNullOrEmpty(getMethod()))
        {
	        if (ASC_Util.isNullOrEmpty(getGoSignProfileID()))
			{
		        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "certification.profile.id.required");
		        obj_commonAction.addActionError(obj_commonAction.getText("certification.profile.id.required"));
				return;
			}
	        else if(getMethod().equals(UPDATE))
	        {
				// These update checks apply to SIGNING and CSR operations only. None of them
				// returns, so every failure here is reported and the remaining checks still run.
				if(getOperationType() != null && !getOperationType().equalsIgnoreCase(ASC_ManageGoSignProfileActionForm.OperationType.CERTIFICATION.name()))
				{
					// check tsa profile selection if profile type PDF_SIG_PADES_LTV selected
					if(getGoSignProfileType()!= null && getGoSignProfileType().equals(PDF_SIG_PADES_LTV) && (getSelectedTsaProfiles() == null || getSelectedTsaProfiles().length < 1))
					{
				        // An empty array is treated the same as a missing one, because both the
				        // null and length-below-one cases lead here.
				        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.gosign.gp.usecase.validation.tsaprofiles.required");
				        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gosign.gp.usecase.validation.tsaprofiles.required"));
					}
					
					// Server-side processing needs signing service addresses, except for CSR
					// operations. Each address is tested in turn and no loop breaks, so two bad
					// URLs give two warnings.
					if(getSignatureProcessing()!= null && getSignatureProcessing().equals(SignatureProcessing.SERVER.name()) && !getOperationType().equals(OperationType.CSR.name()))
					{
						if(getSigningServiceAddresses() == null || getSigningServiceAddresses().length < 1)
						{
					        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.gosign.gp.usecase.validation.signingserviceaddress.required");
					        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gosign.gp.usecase.validation.signingserviceaddress.required"));
						}
						else
						{
							for (String a_strURL : getSigningServiceAddresses())
							{
								if(!ASC_FormValidations.validateUrl(a_strURL))
								{
							        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.gosign.gp.signingserviceaddress.format");
							        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gosign.gp.signingserviceaddress.format"));
								}
							}
						}
					}
					
					// MOBILE processing needs at least one MSSP address, and every entry must pass
					// validateUrl.
					if(getSignatureProcessing() != null && getSignatureProcessing().equals(SignatureProcessing.MOBILE.name()))
					{
						if(getMsspServiceAddresses() == null || getMsspServiceAddresses().length < 1)
						{
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.gosign.gp.usecase.validation.msspserviceaddress.required");
							obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gosign.gp.usecase.validation.msspserviceaddress.required"));
						}
						else
						{
							for (String a_strURL : getMsspServiceAddresses())
							{
								if(!ASC_FormValidations.validateUrl(a_strURL))
								{
							        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.gosign.gp.msspserviceaddress.required.valid");
							        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gosign.gp.msspserviceaddress.required.valid"));
								}
							}
						}
					}
				}
	        }
        }
	        
		// These array checks run for every request, whether or not a method is set. Each loop
		// stops at the first bad entry, so an array with three invalid URLs produces one warning.
		if (!ASC_Util.isNullOrEmpty(getSelectedTsaProfiles()))
		{
			for (String a_strURL : selectedTsaProfiles)
			{
				if(!ASC_FormValidations.validateUrl(a_strURL))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.selectedTsaProfiles.invalid");
					obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.selectedTsaProfiles.invalid"));
					break;
				}
			}
		}
        
		if (!ASC_Util.isNullOrEmpty(getCertificationServiceAddresses()))
		{
			for (String a_strURL : certificationServiceAddresses)
			{
				if(!ASC_FormValidations.validateUrl(a_strURL))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.gosign.gp.certificationserviceaddress.format");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gosign.gp.certificationserviceaddress.format"));
					break;
				}
			}
		}
		
		if (!ASC_Util.isNullOrEmpty(getVerificationServiceAddresses()))
		{
			for (String a_strURL : verificationServiceAddresses)
			{
				if(!ASC_FormValidations.validateUrl(a_strURL))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.gosign.gp.verificationserviceaddress.valid");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gosign.gp.verificationserviceaddress.valid"));
					break;
				}
			}
		}

		// Each key usage entry must appear in keyUsageExtChecksOptions. The extended key usage and
		// signature algorithm loops below follow the same rule, stopping at the first bad entry.
		if (!ASC_Util.isNullOrEmpty(keyUsageExtChecks))
		{
			for (String a_strKeyUsage : keyUsageExtChecks)
			{
				if (!ASC_Validation.isValid(keyUsageExtChecksOptions, a_strKeyUsage))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.keyUsageExtChecks.invalid");
					obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.keyUsageExtChecks.invalid"));
					break;
				}
			}
		}
		
		if (!ASC_Util.isNullOrEmpty(extendedKeyUsageExtChecks))
		{
			for (String a_strKeyUsage : extendedKeyUsageExtChecks)
			{
				if (!ASC_Validation.isValid(extendedKeyUsageExtChecksOptions, a_strKeyUsage))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.extendedKeyUsageExtChecks.invalid");
					obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.extendedKeyUsageExtChecks.invalid"));
					break;
				}
			}
		}
		
		if (!ASC_Util.isNullOrEmpty(signatureAlgorithms))
		{
			for (String a_strSigAlgo : signatureAlgorithms)
			{
				if (!ASC_Validation.isValid(signatureAlgorithmsOptions, a_strSigAlgo))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.signatureAlgorithms.invalid");
					obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.signatureAlgorithms.invalid"));
					break;
				}
			}
		}
		
		// The policy SP URI is optional, but a non-empty value must pass validateUrl. Its length
		// is checked separately near the end.
		if (!ASC_Util.isNullOrEmpty(getExplicitPolicySpUri()) && !ASC_FormValidations.validateUrl(getExplicitPolicySpUri()))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.policyspuri.format");
			obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.policyspuri.format"));
		}
		
		// A missing or unknown operation type is reported but does not stop validation. Later
		// checks that compare against SIGNING or CERTIFICATION then simply do not apply.
		if(ASC_Util.isNullOrEmpty(getOperationType()) 
				|| !ASC_Validation.isValid(operationTypeOptions, getOperationType()))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.operationType.invalid");
			obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.operationType.invalid"));
		}
		
		// Everything after this point depends on a valid signature-field type, so a bad value
		// returns immediately and skips all remaining checks.
		if(ASC_Util.isNullOrEmpty(getUseSignatureFieldType())
				|| !ASC_Validation.isValid(useSignatureFieldTypeOptions, getUseSignatureFieldType()))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.useSignatureFieldType.invalid");
			obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.useSignatureFieldType.invalid"));
			return;
		}
		else
		{
			// For a blank signature field, only the appearance name is checked, and only when it
			// is set. A failure stops validation.
			if(!ASC_Util.isNullOrEmpty(getUseSignatureFieldType()) && getUseSignatureFieldType().equals("BLANK_SIG_FIELD"))
			{
				if(getAppearanceName() != null && !ASC_Validation.isValidSignature(getAppearanceName()))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.appearanceName.invalid");
					obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.appearanceName.invalid"));
					return;
				}
			}
			else if(!ASC_Util.isNullOrEmpty(getUseSignatureFieldType()) && getUseSignatureFieldType().equals("USE_PDF_EDITOR"))
			{
				// For the PDF editor mode, the application name is optional, but the preferred
				// signature location is required and must pass isValidSignatureLocation.
				if(getDefaultAppName() != null && !ASC_Validation.isValidSignature(getDefaultAppName()))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.defaultAppName.invalid");
					obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.defaultAppName.invalid"));
					return;
				}
				if(ASC_Util.isNullOrEmpty(getPreferredSigLocation()) || !ASC_Validation.isValidSignatureLocation(getPreferredSigLocation()))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.defaultSigningLocation.invalid");
					obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.defaultSigningLocation.invalid"));
					return;
				}
			}
			
			// PKCS1 signing has no profile type to check. Every other SIGNING type must use one of
			// the signature-type keys collected when the form was constructed.
			if (OperationType.SIGNING.name().equals(operationType) && !"PKCS1".equals(this.type))
			{
				if (!ASC_Validation.isValid(goSignProfileTypeOptions, getGoSignProfileType()) 
						|| ASC_Util.isNullOrEmpty(getGoSignProfileType()))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.goSignProfileType.invalid");
					obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.goSignProfileType.invalid"));
				}
			}

			// A SIGNING request with a missing or unknown type stops here. Non-SIGNING operations
			// always continue into the else branch.
			if (OperationType.SIGNING.name().equals(operationType) &&
				(ASC_Util.isNullOrEmpty(getType())
				|| !ASC_Validation.isValid(typeOptions, getType())))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.type.invalid");
				obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.type.invalid"));
				return;
			}
			else
			{

				// The processing mode is checked only for PDF, HASH_PDF and MS_OFFICE signing, and
				// only when it is set. The match is exact, so "server" fails while "SERVER"
				// passes.
				if ( OperationType.SIGNING.name().equals(operationType) && !"XML".equals(this.type) && !"CMS".equals(this.type) && !"PKCS1".equals(this.type)
					&& this.signatureProcessing != null && !SignatureProcessing.isValidSignatureProcessing(this.signatureProcessing) )
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.signatureProcessing.invalid");
					obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.signatureProcessing.invalid"));
					return;
				}
				
				// ENVELOPED may arrive in either the visible or the hidden relationship field,
				// compared ignoring case. Only then, and only when signing in parts, must the part
				// selector name an enum constant.
				if (OperationType.SIGNING.name().equals(operationType) && "XML".equals(this.type)
						&& (ENVELOPED.equalsIgnoreCase(this.sigDocRelationship)
				        || ENVELOPED.equalsIgnoreCase(this.sigDocRelationshipHidden)) 
						 && signXmlDocumentInParts)
				{
					if (!SignXmlElementInXmlDoc.isValid(signXmlElementInXmlDoc))
				    {
				        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.signXmlElementInXmlDoc.invalid");
				        obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.signXmlElementInXmlDoc.invalid"));
				        return;
				    }
				}
				
				// MS_OFFICE and PKCS1 are exempt. Every other SIGNING type needs a relationship
				// from the three-value list, and a failure stops validation.
				if (OperationType.SIGNING.name().equals(operationType) && !"MS_OFFICE".equals(this.type) && !"PKCS1".equals(this.type)
						&& (ASC_Util.isNullOrEmpty(this.sigDocRelationship)
						|| !ASC_Validation.isValid(sigDocRelationshipOptions, this.sigDocRelationship)))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.sigDocRelationship.invalid");
					obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.sigDocRelationship.invalid"));
					return;
				}
				
				// Applies to every operation type. A true result from validateLength counts as too
				// long, and the limit here is the literal 100, not one of the constants above.
				if (ASC_Validation.validateLength(this.signingProfile,100)) 
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.signingProfile.length.validate");
					obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.signingProfile.length.validate"));
					return;
				}
				
				// Options are required only when certify changes are applied. Otherwise
				// certifyOptions is not checked at all.
				if (isApplyCertifyChanges())
				{
					if (ASC_Util.isNullOrEmpty(this.certifyOptions)
					    || !ASC_Validation.isValid(applyCertifyChangesOptions, this.certifyOptions))
					{
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.certifyoptions.invalid");
						obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.certifyoptions.invalid"));
						return;
					}
				}
				
				// Any non-empty onCloseURL must pass validateUrl, and a failure here stops
				// validation before the length checks further down.
				if(!ASC_Util.isNullOrEmpty(onCloseURL)
				   && !ASC_FormValidations.validateUrl(onCloseURL))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.onCloseURL.invalid");
					obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.onCloseURL.invalid"));
					return;
				}
				
				// Reaching this branch with SIGNING means the type check above passed, so type is
				// non-null and these equals calls cannot meet null. HASH_PDF and PKCS1 may leave
				// the output source empty.
				if ( OperationType.SIGNING.name().equals(operationType) && !this.type.equals("HASH_PDF") 
						&& !this.type.equals("PKCS1") && (ASC_Util.isNullOrEmpty(getDocOutputSource())))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.docOutputSource.invalid");
					obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.docOutputSource.invalid"));
				}
				
				// Unlike the emptiness check above, this list check has no exemption for HASH_PDF
				// or PKCS1. Both checks report under the same message key.
				if ( OperationType.SIGNING.name().equals(operationType)
					    && !ASC_Validation.isValid(docOutputSourceOptions, this.docOutputSource))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.docOutputSource.invalid");
					obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.docOutputSource.invalid"));
				}
				
				// Input source follows the same pair of rules as output source: non-empty except
				// for HASH_PDF and PKCS1, then checked against the SERVER and CLIENT list for
				// every SIGNING type.
				if (  OperationType.SIGNING.name().equals(operationType) && !this.type.equals("HASH_PDF")
						&& !this.type.equals("PKCS1") && (ASC_Util.isNullOrEmpty(getDocInputSource())))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.docInputSource.invalid");
					obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.docInputSource.invalid"));
				}
				
				if ( OperationType.SIGNING.name().equals(operationType)
				    && !ASC_Validation.isValid(docInputSourceOptions,this.docInputSource))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.docInputSource.invalid");
					obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.docInputSource.invalid"));
				}
				
				// Status and tablet device are checked for every operation type. Neither failure
				// stops validation.
				if(!ASC_Validation.isValidProfileStatus(this.status))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.status.invalid");
					obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.status.invalid"));
				}
				if(!ASC_Validation.isValid(tabletDeviceNameOptions, this.tabletDeviceName))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.tabletDeviceName.invalid");
					obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.tabletDeviceName.invalid"));
				}

				// Only when DN filtering is on must dnValues be SUBJECTDN or ISSUERDN. A failure
				// stops validation.
				if (this.isDnBasedFiltering()) 
				{
					if(!ASC_Validation.isValid(dnValuesOptions, this.dnValues)) 
					{
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.dnvalues.invalid");
						obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.dnvalues.invalid"));
						return;
					}
				}
				
				// The archive-format requirement is skipped for page-navigation calls (pageonclick
				// or processpage, ignoring case), so it is enforced only when the profile is
				// submitted by another method.
				if (!"pageonclick".equalsIgnoreCase(this.getMethod()) && 
						!"processpage".equalsIgnoreCase(this.getMethod()))
				{
					if(isAllowDocConversion())
					{
						if(ASC_Util.isNullOrEmpty(getPdfArchiveFormat())) {
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.pdfArchiveFormat.required");
							obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.pdfArchiveFormat.required"));
							return;
						} else if (!ASC_Validation.isValid(allowDocConversionOptions, pdfArchiveFormat))
						{
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.pdfArchiveFormat.invalid");
							obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.pdfArchiveFormat.invalid"));
							return;
						}
					}
				}
				
				// Both the visible and the hidden hash algorithm are checked against the same
				// list. An empty visible value is reported even though the hidden one is checked
				// separately.
				if(ASC_Util.isNullOrEmpty(hashAlgorithm)
					|| !ASC_Validation.isValid(hashAlgorithmOptions, this.hashAlgorithm))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.hashAlgorithm.invalid");
					obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.hashAlgorithm.invalid"));
				}
				
				if(!ASC_Validation.isValid(hashAlgorithmOptions, this.hashAlgorithmHidden))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.hashAlgorithm.invalid");
					obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.hashAlgorithm.invalid"));
				}
				
				// CLIENT is compared ignoring case here, so "client" triggers these checks even
				// though isValidSignatureProcessing would reject that spelling.
				if (SignatureProcessing.CLIENT.name().equalsIgnoreCase(this.signatureProcessing)
					&& (ASC_Util.isNullOrEmpty(this.clientType)
					|| !ASC_Validation.isValid(clientTypeOptions, clientType)))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.clientType.invalid");
					obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.clientType.invalid"));
				}
				
				// Precedence groups the two sigKeyType tests together. For example, clientType
				// BELGIAN_EID_CARD with an empty sigKeyType raises no warning, while the desktop
				// client with an empty sigKeyType does.
				if (SignatureProcessing.CLIENT.name().equalsIgnoreCase(this.signatureProcessing)
					&& ((ASC_Util.isNullOrEmpty(this.sigKeyType)
					|| !ASC_Validation.isValid(sigKeyTypeOptions, sigKeyType))
					&& !"BELGIAN_EID_CARD".equals(this.clientType)))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.sigKeyType.invalid");
					obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.sigKeyType.invalid"));
				}
				
				// Runs only on an exact "Page6" match, case-sensitive, for mobile processing. Any
				// provider other than CONSENTID is reported, including the MSSP default.
				if (SignatureProcessing.MOBILE.name().equalsIgnoreCase(this.signatureProcessing) && "Page6".equals(getCurrentPage()))
				{
					if(!this.msspServiceProvider.equals(MOBILE_SERVICE_PROVIDER_CONSENTID))
					{
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.mobile.signing.service.invalid");
						obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.mobile.signing.service.invalid"));
					}
					// For mobile signing, a chosen SSL client certificate must be a key of the
					// certificate map held in the session.
					if(OperationType.SIGNING.toString().equalsIgnoreCase(getOperationType()))
					{
						// The session holds this map without generic types, so the unchecked cast
						// here is what the method's @SuppressWarnings covers.
						Map<String, String> lst_sslClientCerts = (Map<String, String>) session.getAttribute(LIST_SSL_CLIENT_CERTIFICATE);
						// The membership test is skipped when the map is missing or empty, or when
						// no certificate was chosen. Only a chosen certificate absent from a
						// non-empty map is reported.
						if(lst_sslClientCerts != null && lst_sslClientCerts.size() > 0 && this.getSslClientCertificate() != null)
						{
							if(!lst_sslClientCerts.containsKey(this.getSslClientCertificate()))
							{
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesvc.tlscert.valid");
								obj_commonAction.addActionError(obj_commonAction.getText("managesvc.tlscert.valid"));
							}
						}
					}
				}

				// These two checks apply to every operation type. The key size is compared with
				// the RSA or the ECDSA list depending on keyAlgorithm, as shown on the size-list
				// fields.
				if(!ASC_Validation.isValid(keyAlgorithmOptions, this.keyAlgorithm))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.keyAlgorithm.invalid");
					obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.keyAlgorithm.invalid"));
				}
				if(!ASC_Validation.isValid(("RSA".equalsIgnoreCase(this.keyAlgorithm) ? (keySizeRsaOptions) : (keySizeEcdsaOptions)), this.keySize))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.keySize.invalid");
					obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.keySize.invalid"));
				}
				
				// Only certification profiles must name a certificate service from the two
				// options.
				if(OperationType.CERTIFICATION.name().equals(operationType)
						&& (ASC_Util.isNullOrEmpty(this.serviceForCertGeneration)
						|| !ASC_Validation.isValid(serviceForCertGenerationOptions, this.serviceForCertGeneration)))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.serviceForCertGeneration.invalid");
					obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.serviceForCertGeneration.invalid"));
				}
				
	            // The valid appearance names are the keys of the sigAppNames map in the session.
	            // When that attribute is absent, the list stays empty and appearanceName is
	            // compared against nothing.
	            List<String> l_availableOptions = new ArrayList<String>();
	            
	            if(session.getAttribute("sigAppNames") != null) {
					Map<String,String> map_sigAppNames = (Map<String, String>) session.getAttribute("sigAppNames");
					l_availableOptions.addAll(map_sigAppNames.keySet());
				}
	            if (!ASC_Validation.isValid(l_availableOptions, this.appearanceName))
	            {
	    			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.appearanceName.invalid");
	    			obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.appearanceName.invalid"));
	            }
			}
						
            // Reached only when no earlier return fired. A non-empty name within 100 characters
            // unlocks the else-if chain below, which reports only its first failure; for example,
            // if both description and target field exceed 500, only the description message is
            // recorded.
            if (!ASC_Util.isNullOrEmpty(getGoSignProfileName()) && 
            		!ASC_FormValidations.validateLength(getGoSignProfileName(), PROFILE_NAME_DB_LENGTH))
			{
				// By the convention in this chain, a true validateLength result means the value is
				// over its limit.
				if (ASC_FormValidations.validateLength(getDescription(), DESCRIPTION_DB_LENGTH))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.description.length.validate");
					obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.description.length.validate"));
				}
				else if (ASC_FormValidations.validateLength(getTargetSigFieldName(), TARGET_SIGNATURE_FIELD))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.sigfield.length.validate");
					obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.sigfield.length.validate"));
				}
				else if (ASC_FormValidations.validateLength(getDefaultSigningReason(), DEFAULT_SIGNING_REASON))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.defsigning.length.validate");
					obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.defsigning.length.validate"));
				}
				else if (ASC_FormValidations.validateLength(getDefaultSigningLocation(), DEFAULT_SIGNING_LOCATION))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.defsigningloc.length.validate");
					obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.defsigningloc.length.validate"));
				}
				else if (ASC_FormValidations.validateLength(getDefaultSignerContactInfo(), DEFAULT_SIGNING_CONTACT_INFO))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.defsigningconinfo.length.validate");
					obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.defsigningconinfo.length.validate"));
				}
				// validate policy details when explicit policy is enabled
				else if (isEnableExplicitPolicy() && ASC_Util.isNullOrEmpty(getExplicitPolicyOid()))
				{
					// With explicit policy on, a missing OID is reported and its format check is
					// skipped, because only one branch of this chain can match.
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.explicitoid.required");
					obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.explicitoid.required"));
				}
				else if (isEnableExplicitPolicy() && !ASC_FormValidations.isValidOID(getExplicitPolicyOid()))
				{
					// A present OID must also pass isValidOID. Its length is checked next, but
					// only if the format passed.
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.explicitoid.format");
					obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.explicitoid.format"));
				}
				else if (ASC_FormValidations.validateLength(getExplicitPolicyOid(), EXPLICIT_POLICY_OID))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.explicitoid.length.validate");
					obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.explicitoid.length.validate"));
				}
				else if (ASC_FormValidations.validateLength(getExplicitPolicySpUri(), EXPLICIT_POLICY_SP_URI))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.policyspuri.length.validate");
					obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.policyspuri.length.validate"));
				}
				else if (ASC_FormValidations.validateLength(getExplicitPolicyUserNotice(), EXPLICIT_POLICY_USER_NOTICE))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.policyusernotice.length.validate");
					obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.policyusernotice.length.validate"));
				}
				else if (ASC_FormValidations.validateLength(this.onCloseURL, ON_CLOSE_URL))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.finishurl.length.validate");
					obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.finishurl.length.validate"));
				}
				else if (!ASC_Util.isNullOrEmpty(this.onCloseURL) && !this.onCloseURL.equalsIgnoreCase("null") 
						&& !ASC_FormValidations.validateUrl(onCloseURL)) {
					// The literal text "null" is excused from the URL check, on top of empty
					// values.
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mr.valid.url");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mr.valid.url"));
				}
				else if (ASC_FormValidations.validateLength(this.subjectDNValues, SUBJECT_DN_VALUES))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.subjectdn.length.validate");
					obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.subjectdn.length.validate"));
				}
				else if (ASC_FormValidations.validateLength(this.aliasDisplayTemplate, ALIAS_DISPLAY_TEMPLATE))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.aliasdisplay.length.validate");
					obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.aliasdisplay.length.validate"));
				}
				else if (ASC_FormValidations.validateLength(this.aliasDisplayValueMissing, ALIAS_DISPLAY_VALUE_MISSING))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.aliasdisplaymissing.length.validate");
					obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.aliasdisplaymissing.length.validate"));
				}
				else if (ASC_FormValidations.validateLength(this.verificationProfile, VERIFICATION_PROFILE))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.verificationprofile.length.validate");
					obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.verificationprofile.length.validate"));
				}
				else if (ASC_FormValidations.validateLength(getGosignServiceAddress(), GOSIGN_SERVICE_ADDRESS_DB_LENGTH))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.gosignserviceaddress.length.validate");
					obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.gosignserviceaddress.length.validate"));
				}
				else if (!ASC_Util.isNullOrEmpty(this.getGosignServiceAddress())
						&& !ASC_FormValidations.validateUrl(this.getGosignServiceAddress())) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mr.valid.url");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mr.valid.url"));
				}
			}
			else
			{
				// An empty or missing profile name also ends up here and is reported as a name
				// length problem, and then none of the other length checks run.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "gosign.gp.name.length.validate");
				obj_commonAction.addActionError(obj_commonAction.getText("gosign.gp.name.length.validate"));
			}
			// A second pass over the selected TSA profiles, reported under a different message
			// key, reached only when the earlier returns did not fire. It also stops at the first
			// invalid entry.
			if (!ASC_Util.isNullOrEmpty(selectedTsaProfiles))
			{
				for (String a_strURL : selectedTsaProfiles)
				{
					if(!ASC_FormValidations.validateUrl(a_strURL))
					{
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.common.selected.tsa.invalid");
						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.common.selected.tsa.invalid"));
						break;
					}
				}
			}
		}
    }
}
