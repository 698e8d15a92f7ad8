/*
 * Holds the fixed strings and XML qualified names shared by the verification service. These cover
 * short internal codes for signature formats, levels and variants, the upgraded-signature labels,
 * the names of items a caller may ask to have returned, and identifiers from the OASIS DSS core
 * schema, its verification report profile and its VA profile. The class has only static final
 * fields and no methods, so every value is fixed when the class loads. Values are used by their
 * exact text, so changing one changes what every user of that constant writes or matches.
 */
package com.dalvovia.adss.service.verification.constants;

import javax.xml.namespace.QName;

public class ASC_VerificationConstants 
{
	public static final String SV= "SV";
	public static final String CV= "CV";
	/**
	 * FAILED and SUCCESS are upper-case words, but UNRESOLVED holds lower-case text, so a
	 * case-sensitive equals against "UNRESOLVED" will not match it.
	 */
	public static final String FAILED = "FAILED";
	public static final String SUCCESS = "SUCCESS";
	public static final String UNRESOLVED = "unresolved";
	public static final String TRUSTED = "TRUSTED";
	/**
	 * The value has a space where the field name has an underscore, so text matching must use the
	 * value "NOT TRUSTED", not the field name.
	 */
	public static final String NOT_TRUSTED = "NOT TRUSTED";
	/**
	 * These plain-word statuses differ from the URN-valued CERT_STATUS_* fields at the end, so a
	 * status in one form never equals its counterpart in the other.
	 */
	public static final String GOOD = "GOOD";
	public static final String REVOKED = "REVOKED";
	public static final String INDETERMINATE = "INDETERMINATE";
	public static final String SIGNER_KU_CHECK = "SIGNER_KU_CHECK";
	public static final String SIGNER_BC_CHECK = "SIGNER_BC_CHECK";
	/**
	 * Each value in this block repeats its field name exactly, so the same text serves both as a
	 * key and as stored data.
	 */
	public static final String BES              =                "BES";
	public static final String EPES             =               "EPES";
	public static final String ADES_T           =             "ADES_T";
	public static final String ADES_T_RI           =             "ADES_T_RI";
	public static final String ADES_C           =             "ADES_C";
	public static final String ADES_X           =             "ADES_X";
	public static final String TYPE1           =              "TYPE1";
	public static final String TYPE2           =              "TYPE2";

	/**
	 * ADES_XL is written without a separator between X and L, unlike FILE_SIG_CADES_X_L and the
	 * hyphenated X-L labels further down, so the three forms never compare equal.
	 */
	public static final String ADES_XL          =            "ADES_XL";
	public static final String ADES_A           =             "ADES_A";
	public static final String ADES_CRL_REFS    =       "ADES_CRL_REFS";
	public static final String ADES_OCSP_REFS   =      "ADES_OCSP_REFS";
	public static final String ADES_CERT_REFS   =      "ADES_CERT_REFS";
	public static final String PDF_XL           =              "PDF_XL";
	/**
	 * From here the field names end in _SIGNATURE but the values are short labels, such as "PDF"
	 * for PDF_SIGNATURE and "PAdES" for PADES_SIGNATURE. Because equals is case-sensitive, the
	 * mixed-case spellings like "XAdES" and "CAdES" are part of the value.
	 */
	public static final String REQUEST_SIGNATURE           =              "REQUEST_SIGNATURE";
	public static final String PDF_SIGNATURE           =              "PDF";
	public static final String PADES_SIGNATURE           =              "PAdES";
	public static final String CMS_SIGNATURE           =              "CMS";
	public static final String PKCS7_SIGNATURE           =              "PKCS7";
	public static final String XADES_SIGNATURE           =              "XAdES";
	public static final String CADES_SIGNATURE           =              "CAdES";
	public static final String XML_SIGNATURE           =              "XML";
	public static final String SMIME_SIGNATURE           =              "SMIME";
	public static final String X509_SIGNATURE           =              "X509";
	/**
	 * These values drop the _SIGNATURE suffix of their field names, so CMS_TYPE_A_SIGNATURE holds
	 * "CMS_TYPE_A".
	 */
	public static final String CMS_TYPE_A_SIGNATURE=              "CMS_TYPE_A";
	public static final String CMS_TYPE_C_SIGNATURE=              "CMS_TYPE_C";
	public static final String CMS_TYPE_D_SIGNATURE=              "CMS_TYPE_D";
	public static final String XML_TYPE_E_SIGNATURE=              "XML_TYPE_E";
	public static final String CMS_TYPE_G_SIGNATURE=              "CMS_TYPE_G";

	/**
	 * Each value here equals its field name: the PDF_SIG prefix alone, or joined to a level such
	 * as TS, TS_RI or PADES_T.
	 */
	public static final String PDF_SIG						="PDF_SIG";
	public static final String PDF_SIG_TS 					="PDF_SIG_TS";
	public static final String PDF_SIG_TS_RI				="PDF_SIG_TS_RI";
	public static final String PDF_SIG_PADES_BES            ="PDF_SIG_PADES_BES";
	public static final String PDF_SIG_PADES_EPES           ="PDF_SIG_PADES_EPES";
	public static final String PDF_SIG_PADES_T              ="PDF_SIG_PADES_T";
	public static final String PDF_SIG_PADES_LTV      		="PDF_SIG_PADES_LTV";

	/**
	 * The FILE_SIG prefix alone with CMS, CADES or PKCS names a format with no level. The
	 * CADES_BES through CADES_A entries add a level suffix, for example FILE_SIG_CADES_X_L.
	 */
	public static final String FILE_SIG_CMS    				=   		"FILE_SIG_CMS";
	public static final String FILE_SIG_CADES_BES           =           "FILE_SIG_CADES_BES";
	public static final String FILE_SIG_CADES_EPES          =           "FILE_SIG_CADES_EPES";
	public static final String FILE_SIG_CADES_T             =           "FILE_SIG_CADES_T";
	public static final String FILE_SIG_CADES_C             =           "FILE_SIG_CADES_C";
	public static final String FILE_SIG_CADES_X             =           "FILE_SIG_CADES_X";
	public static final String FILE_SIG_CADES_X_L           =           "FILE_SIG_CADES_X_L";
	public static final String FILE_SIG_CADES_A             =           "FILE_SIG_CADES_A";
	public static final String FILE_SIG_CADES    			=   		"FILE_SIG_CADES";
	public static final String FILE_SIG_PKCS    			=   		"FILE_SIG_PKCS";
	/**
	 * XML_SIG heads the XML codes below, which follow the same pattern: a bare XML_SIG_XADES, plus
	 * one entry per level from BES to A.
	 */
	public static final String XML_SIG                      =           "XML_SIG";

	public static final String XML_SIG_XADES_BES            =           "XML_SIG_XADES_BES";
	public static final String XML_SIG_XADES_EPES           =           "XML_SIG_XADES_EPES";
	public static final String XML_SIG_XADES_T              =           "XML_SIG_XADES_T";
	public static final String XML_SIG_XADES_C              =           "XML_SIG_XADES_C";
	public static final String XML_SIG_XADES_X              =           "XML_SIG_XADES_X";
	public static final String XML_SIG_XADES_X_L            =           "XML_SIG_XADES_X_L";
	public static final String XML_SIG_XADES_A              =           "XML_SIG_XADES_A";
	public static final String XML_SIG_XADES      			=   		"XML_SIG_XADES";

	/**
	 * SMIME has a single code with no level variants.
	 */
	public static final String SMIME_SIG       			    =   		"SMIME_SIG";


	/**
	 * The value drops the _SIGNATURE suffix and holds "TIME_STAMP".
	 */
	public static final String TIME_STAMP_SIGNATURE	        =           "TIME_STAMP";

	/**
	 * Hyphenated labels in mixed case, such as "XAdES-X-L". None of them equals an underscore code
	 * above, so converting between the two forms needs an explicit mapping.
	 */
	public static final String UPDATED_SIGNATURE_XADES_T        = "XAdES-T";
	public static final String UPDATED_SIGNATURE_XADES_C        = "XAdES-C";
	public static final String UPDATED_SIGNATURE_XADES_X        = "XAdES-X";
	public static final String UPDATED_SIGNATURE_XADES_XL       = "XAdES-X-L";
	public static final String UPDATED_SIGNATURE_XADES_A        = "XAdES-A";

	/**
	 * These CAdES labels follow the XAdES pattern above letter for letter, with the prefix "CAdES"
	 * instead.
	 */
	public static final String UPDATED_SIGNATURE_CADES_T        = "CAdES-T";
	public static final String UPDATED_SIGNATURE_CADES_C        = "CAdES-C";
	public static final String UPDATED_SIGNATURE_CADES_X        = "CAdES-X";
	public static final String UPDATED_SIGNATURE_CADES_XL       = "CAdES-X-L";
	public static final String UPDATED_SIGNATURE_CADES_A        = "CAdES-A";

	/**
	 * Names of the items a caller may ask to have returned. These first six values keep the
	 * RETURN_ prefix of their field names.
	 */
	public static final String RETURN_VERIFICATION_TIME_INFO    ="RETURN_VERIFICATION_TIME_INFO";
	public static final String RETURN_SIGNING_TIME_INFO         ="RETURN_SIGNING_TIME_INFO";
	public static final String RETURN_SIGNER_IDENTITY           ="RETURN_SIGNER_IDENTITY";
	public static final String RETURN_UPDATED_SIGNATURE         ="RETURN_UPDATED_SIGNATURE";
	public static final String RETURN_TIME_STAMPED_SIGNATURE    ="RETURN_TIME_STAMPED_SIGNATURE";
	public static final String RETURN_VERIFICATION_REPORT    	="RETURN_VERIFICATION_REPORT";
	/**
	 * From here the values drop the RETURN_ prefix, so RETURN_KEY_VALUE holds "KEY_VALUE" and
	 * RETURN_SKI holds "SKI". A lookup by text must use these shorter values.
	 */
	public static final String RETURN_KEY_VALUE                 ="KEY_VALUE";
	public static final String RETURN_HASH_ALGORITHM            ="HASH_ALGORITHM";
	/**
	 * Both this value and RETURN_X509_CRL's value spell X_509 with an underscore, even though the
	 * CRL field's name has none.
	 */
	public static final String RETURN_X_509_CERTIFICATE_CHAIN   ="X_509_CERTIFICATE_CHAIN";
	public static final String RETURN_X509_CRL                  ="X_509_CRL";
	public static final String RETURN_SKI                       ="SKI";
	public static final String RETURN_OCSP                      ="OCSP";
	public static final String RETURN_TIMESTAMP                 ="TIMESTAMP";
	public static final String RETURN_SIGN_HASH                 ="SIGN_HASH";
	public static final String RETURN_CONTENT_HASH              ="CONTENT_HASH";
	public static final String RETURN_CONTENT              		="CONTENT";
	public static final String RETURN_SIGNATURE_QUALITY_LEVEL   ="SIGNATURE_QUALITY_LEVEL";
	public static final String RETURN_CERTIFICATE_QUALITY_LEVEL ="CERTIFICATE_QUALITY_LEVEL";
	public static final String RETURN_KEY_USAGE = "KEY_USAGE";
	public static final String RETURN_EXTENDED_KEY_USAGE = "EXTENDED_KEY_USAGE";
	public static final String RETURN_BASIC_CONSTRAINTS = "BASIC_CONSTRAINTS";
	public static final String RETURN_VALID_FROM = "VALID_FROM";
	/**
	 * The field name is in mixed case, but its value is "VALID_TO", matching the upper-case style
	 * of RETURN_VALID_FROM.
	 */
	public static final String RETURN_ValidTo = "VALID_TO";
	public static final String RETURN_CERTIFICATE_SERIAL_NUMBER = "CERTIFICATE_SERIAL_NUMBER";
	public static final String RETURN_ISSUER_NAME = "ISSUER_NAME";
	public static final String RETURN_SUBJECT = "SUBJECT";
	public static final String RETURN_CRL_URL = "CRL_URL";
	public static final String RETURN_CRL_NUMBER = "CRL_NUMBER";
	/**
	 * Unlike its neighbours, the field name and value both carry no qualifier, so the value is
	 * simply "LONG_TERM".
	 */
	public static final String RETURN_LONG_TERM="LONG_TERM";

	/**
	 * Every QName from here to _VerificationTimeInfo_QNAME uses the DSS 1.0 core schema namespace,
	 * with the element's local name as the second part. QName equality needs both parts to match
	 * exactly.
	 */
	public static final QName _ReturnVerificationTimeInfo_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "ReturnVerificationTimeInfo");
	public static final QName _ReturnSigningTimeInfo_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "ReturnSigningTimeInfo");
	public static final QName _UseVerificationTime_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "UseVerificationTime");
	public static final QName _Schemas_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "Schemas");
	public static final QName _AdditionalProfile_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "AdditionalProfile");
	public static final QName _ReturnProcessingDetails_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "ReturnProcessingDetails");
	public static final QName _SigningTimeInfo_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "SigningTimeInfo");
	public static final QName _Schema_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "Schema");
	public static final QName _ReturnSignerIdentity_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "ReturnSignerIdentity");
	public static final QName _Language_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "Language");
	public static final QName _ReturnTimestampedSignature_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "ReturnTimestampedSignature");
	public static final QName _ServicePolicy_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "ServicePolicy");
	public static final QName _SignerIdentity_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "SignerIdentity");
	public static final QName _UpdatedSignature_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "UpdatedSignature");
	public static final QName _TimestampedSignature_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "TimestampedSignature");
	public static final QName _VerificationTimeInfo_QNAME = new QName("urn:oasis:names:tc:dss:1.0:core:schema", "VerificationTimeInfo");
	/**
	 * These two use the VA profile namespace, whose text ends in '#'. Because QName compares the
	 * namespace string exactly, the '#' must be present for a match.
	 */
	public static final QName _QualityLevelRequirements_QNAME = new QName("urn:oasis:names:tc:dss:1.0:profiles:VA:schema#", "QualityLevelRequirements");
	public static final QName _GatewayRequesterIdentity_QNAME = new QName("urn:oasis:names:tc:dss:1.0:profiles:VA:schema#", "GatewayRequesterIdentity");
	
	/***************************************************************************************************
     * Verification constants
     ***************************************************************************************************/
	public static final String PEPPOL_PROFILE_ID = "urn:oasis:names:tc:dss:1.0:profiles:extended-validation";
	/**
	 * Detail URNs in the DSS 1.0 detail namespace. Their field names are short, so their full text
	 * is easy to miss when reading the callers.
	 */
	public static final String VALID = "urn:oasis:names:tc:dss:1.0:detail:valid";
	public static final String INVALID = "urn:oasis:names:tc:dss:1.0:detail:invalid";
	public static final String INDETERMINED = "urn:oasis:names:tc:dss:1.0:detail:indetermined";
	/***************************************************************************************************
	 * Verification report type constants
	 **************************************************************************************************/
	public static final String VERIFICATION_REPORT_NO_DETAILS = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:reportdetail:noDetails";
	/**
	 * With VERIFICATION_REPORT_NO_DETAILS, this gives three report detail levels from the DSS-X
	 * verification report profile. The level names here are noDetails, noPathDetails and
	 * allDetails.
	 */
	public static final String VERIFICATION_REPORT_NO_PATH_DETAILS = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:reportdetail:noPathDetails";
	public static final String VERIFICATION_REPORT_ALL_DETAILS = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:reportdetail:allDetails";
	
	/***************************************************************************************************
     * OASIS defined result major constants
     ***************************************************************************************************/
	public static final String RESULT_MAJOR_SUCCESS = "urn:oasis:names:tc:dss:1.0:resultmajor:Success";
    /**
     * With RESULT_MAJOR_SUCCESS, these form the four ResultMajor URNs defined here, all under the
     * DSS 1.0 resultmajor prefix.
     */
    public static final String RESULT_MAJOR_REQUESTER_ERROR = "urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError";
    public static final String RESULT_MAJOR_RESPONDER_ERROR= "urn:oasis:names:tc:dss:1.0:resultmajor:ResponderError";
    public static final String RESULT_MAJOR_INSUFFICIENT_INFORMATION = "urn:oasis:names:tc:dss:1.0:resultmajor:InsufficientInformation";
    
    /***************************************************************************************************
     * OASIS defined result minor constants
     ***************************************************************************************************/
    public static final String RESULT_MINOR_VALID_SIGNATURE = "urn:oasis:names:tc:dss:1.0:resultminor:valid:signature:OnAllDocuments";
    /**
     * ResultMinor URNs under the DSS 1.0 resultminor prefix. The text after that prefix is copied
     * as written, including its mixed case and colon-separated parts.
     */
    public static final String RESULT_MINOR_NOT_SUPPORTED = "urn:oasis:names:tc:dss:1.0:resultminor:NotSupported";
    public static final String RESULT_MINOR_INAPPROPRIATE_SIGNATURE = "urn:oasis:names:tc:dss:1.0:resultminor:Inappropriate:signature";
    public static final String RESULT_MINOR_INVALID_INCORRECT_SIGNATURE = "urn:oasis:names:tc:dss:1.0:resultminor:invalid:IncorrectSignature";
    public static final String RESULT_MINOR_VALID_SIGNATURE_INVALID_SIGNATURE_TIMESTAMP = "urn:oasis:names:tc:dss:1.0:resultminor:valid:signature:InvalidSignatureTimestamp";
    public static final String RESULT_MINOR_GENERAL_ERROR= "urn:oasis:names:tc:dss:1.0:resultminor:GeneralError";
    /**
     * The CRL and OCSP values are matched as written, so their exact spelling is part of the
     * constant.
     */
    public static final String RESULT_MINOR_CRL_NOT_AVAILABLE= "urn:oasis:names:tc:dss:1.0:resultminor:CrlNotAvailiable";
    public static final String RESULT_MINOR_OCSP_NOT_AVAILABLE= "urn:oasis:names:tc:dss:1.0:resultminor:OcspNotAvailiable";
    public static final String RESULT_MINOR_CERTIFICATE_CHAIN_NOT_COMPLETE = "urn:oasis:names:tc:dss:1.0:resultminor:CertificateChainNotComplete";
    public static final String RESULT_MINOR_VALID_MULTI_SIGNATURES = "urn:oasis:names:tc:dss:1.0:resultminor:ValidMultiSignatures";
    /**
     * Unlike the rest of this block, this value is not under the OASIS resultminor prefix. It is a
     * URI whose fragment names the result.
     */
    public static final String RESULT_MINOR_SIGNATURE_UPGRADATION_FAILED = "http://www.vendor.example/adss/xkms#SignatureUpgradationFailed";
    
    /***************************************************************************************************
    * TrustAnchor constants
    ***************************************************************************************************/
    public static final String TRUST_ANCHORE_STORAGE = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:trustanchor:certDataBase";
    /**
     * Certificate status URNs from the DSS-X verification report profile: good, revoked and
     * unknown. There is no URN counterpart of the plain INDETERMINATE word above.
     */
    public static final String CERT_STATUS_GOOD = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:certstatus:good";
    public static final String CERT_STATUS_REVOKED = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:certstatus:revoked";
    public static final String CERT_STATUS_UNKNOWN = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:certstatus:unknown";
    
	
}
