/*
 * Holds the state of a console form used to browse verification transaction logs: search criteria,
 * the selected log, and a large set of string keys that name report sections and result values.
 * reset() clears a different group of fields depending on the method name the base form returns.
 * Paging setters and getMethod() come from ASC_CommonForm. All the other members are plain
 * accessors that store and return values as given, with no checks.
 */
package com.dalvovia.adss.console.verification.logs;

import com.dalvovia.adss.console.ASC_CommonForm;

public class ASC_TransactionLogsForm extends ASC_CommonForm 
{
	
	public final static String VIEW_REQUEST_RESPONSE						=	"view_request_response";
	public final static String VIEW_CERT									=	"view_certificate";
	
	/**
	 * These constants are plain string keys, so anything matched against them must use the exact
	 * value, case included; for example UNKNOWN is "unKnown" while INDETERMINATE is all upper
	 * case.
	 */
	public final static String SUCCESS 										=	"success";
	public final static String UNKNOWN 										=	"unKnown";
	public final static String UNRESOLVED									=	"unresolved";
	public final static String Error_Message								=	"ErrorMessage";
	public final static String FAIL									=	"fail";
	
	/**
	 * These name the two revocation sources; the CRL_ and OCSP_ groups further down hold the keys
	 * for each source's details.
	 */
	public final static String CRL											=	"CRL";
	public final static String OCSP											=	"OCSP";
	
	/**
	 * From here on the keys name sections and fields of a verification report, laid out from the
	 * whole-signature summary down to single-certificate checks.
	 */
	public final static String SIGNATURES_VALIDITY_SUMMARY					=	"SignaturesValiditySummary";
	public final static String SIGNATURE_TYPE								=	"SignatureType";
	public final static String OVERALL_ASCERTION_STATUS						=	"OverallAssertionStatus";
	
	public final static String SIGNATURES_VALIDITY_DETAIL					=	"SignaturesValidityDetail";
	public final static String SIGNATURE_VALIDITY							=	"SignatureValidity";
	public final static String RESULT										=	"result";
	
	public final static String SUBJECT_NAME									=	"SubjectName";
	public final static String ISSUER_NAME									=	"IssuerName";
	public final static String CA_FRIENDLY_NAME								=	"CaFriendlyName";
	public final static String SIGNATURE_FORMAT_CHECK						=	"SignatureFormatCheck";
	
	public final static String SIGNATURE_VERIFICATION_TIME					=	"SignatureVerificationTime";
	
	public final static String QUALITY_CHECK								=	"QualityCheck";
	public final static String CERTIFICATE_QUALITY							=	"CertificateQuality";
	public final static String INDEPENDENT_ASSURANCE_LEVEL					=	"IndependentAssuranceLevel";
	public final static String HASH_QUALITY									=	"HashQuality";
	public final static String PUBLIC_KEY_QUALITY							=	"PublicKeyQuality";
	
	public final static String SIGNATURE_TIMESTAMP							=	"SignatureTimestamp";
	public final static String FORMAT_CHECK									=	"FormatCheck";
	public final static String TRUST_BUILDING_CHECK							=	"TrustBuildingCheck";
	public final static String EXPIRY_CHECK									=	"ExpiryCheck";
	public final static String VALID_FROM									=	"ValidFrom";
	public final static String VALID_TO										=	"ValidTo";
	public final static String EXTENSION_CHECK								=	"ExtensionCheck";
	public final static String EXTENDED_KEY_USAGE							= 	"ExtendedKeyUsage";
	public final static String EXTENDED_KEY_USAGE_ITEM						= 	"ExtendeKeyUsageItem";
	public final static String SIGNATURE_CHECK								=	"SignatureCheck";
	public final static String MESSAGE_IMPRINT_CHECK						=	"MessageImprintCheck";
	public final static String HASH_ALGORITHM								=	"HashAlgorithm";
	public final static String HASH											=	"Hash";
	public final static String NONCE_CHECK									=	"NonceCheck";
	
	public final static String SIGNATURE_AND_REFRENCE_TIMESTAMP				=	"SignatureAndReferenceTimestamp";
	public final static String REFRENCE_TIMESTAMP							=	"ReferenceTimestamp";
	
	public final static String ARCHIVE_SIGNATURE_CHECK						=	"ArchiveSignatureCheck";
	public final static String ARCHIVE_TIMESTAMP							=	"ArchiveTimestamp";
	
	public final static String CERTIFICATE_PATH_VALIDITY_DETAIL				= 	"CertificatePathValidityDetail";
	public final static String CERTIFICATE_VALIDITY							=	"CertificateValidity";
	public final static String CERTIFICATE_EXPIRY_CHECK						=	"CertificateExpiryCheck";
	/**
	 * This has the same value as EXTENSION_CHECK, so a lookup by string cannot tell a certificate
	 * extension check from any other extension check.
	 */
	public final static String CERTIFICATE_EXTENSION_CHECK					=	"ExtensionCheck";
	public final static String CERTIFICATE_SIGNATURE_CHECK					=	"CertificateSignatureCheck";
	public final static String REVOCATION_CHECK								=	"RevocationCheck";
	
	
	public final static String CERTIFICATE									=	"Certificate";
	
	public final static String SIGNATURE_ALGORITHM							=	"SignatureAlgorithm";
	public final static String KEY_LENGTH									=	"KeyLength";
	
	
	public final static String CRL_NUMBER									=	"CrlNumber";
	public final static String THIS_UPDATE									=	"ThisUpdate";
	public final static String NEXT_UPDATE									=	"NextUpdate";
	public final static String CRL_VALIDITY									=	"CrlValidity";
	public final static String CRL_SIGNATURE_CHECK							=	"CrlSignatureCheck";
	public final static String CRL_EXPIRY_CHECK								=	"CrlExpiryCheck";
	
	/**
	 * Unlike its neighbours, this value starts lower case, and a match must use it exactly as
	 * written.
	 */
	public final static String CRL_ISSUER_VALIDITY							=	"crlIssuerValidity";
	public final static String CRL_ISSUER_CERT_VALIDITY_DETAIL				=	"CrlIssuerCertificateValidityDetail";
	
	
	public final static String RESPONDER_ID									=	"ResponderID";
	public final static String PRODUCED_AT									=	"ProducedAt";
	public final static String SINGLE_RESPONSE								=	"SingleResponse";
	public final static String CERTIFICATE_SERIAL_NUMBER					=	"CertificateSerialNumber";
	public final static String ISSUER_NAME_HASH								=	"IssuerNameHash";
	public final static String ISSUER_KEY_HASH								=	"IssuerKeyHash";
	
	public final static String OCSP_REQUEST									=	"OcspRequest";
	public final static String OCSP_RESPONSE								=	"OcspResponse";
	public final static String OCSP_VALIDITY								=	"OcspValidity";
	public final static String OCSP_RESPONSE_SIGNATURE_CHECK				=	"OcspResponseSignatureCheck";
	public final static String OCSP_RESPONDER_CERTIFICATE_VALIDITY			=	"OcspResponderCertificateValidity";
	public final static String OCSP_RESP_CERT_VALIDITY_DETAIL				=	"OcspResponderCertificateValidityDetail";
	
	
	public final static String KEY_USAGE									=	"KeyUsage";
	public final static String KEY_USAGE_ITEM								=	"KeyUsageItem";
	public final static String BASIC_CONATRAINT								= 	"BasicConstraint";
	public final static String BASIC_CONATRAINT_ITEM						= 	"BasicConstraintItem";
	public final static String EMBEDDED_REVOCATION_CHECK					=	"EmbeddedRevocationCheck";
	
	
	/**
	 * The value "TrustBuildCheck" differs from TRUST_BUILDING_CHECK ("TrustBuildingCheck"), so the
	 * two are separate keys and cannot be swapped for each other.
	 */
	public final static String TRUST_BUILD                              	= 	"TrustBuildCheck" ;
	public final static String CERTIFICATE_STATUS_CHECK						=	"CertificateStatusCheck";
	
	public final static String INDETERMINATE								=	"INDETERMINATE";
	
	public final static String VALIDATION_TIME								=	"ValidationTime";
	public final static String CERTIFICATE_POLICIES							=	"CertificatePolicies";
	public final static String POLICY_INFORMATION							=	"PolicyInformation";
	public final static String POLICY_ID									=	"PolicyId";
	/**
	 * This key and the ones named SHOW_OCSP_REQUEST_RESPONSE and EXPORT are camelCase, like the
	 * two view keys at the top, unlike the report keys around them.
	 */
	public final static String SHOW_CONFIG_DETAIL							=	"showConfigDetail";
	
	public final static String INITIALIZATION								=	"Initialisation";
	public final static String WRAPUP										=	"WrapUp";
	public final static String BASIC_CERTIFICATE_PROCESSING					=	"BasicCertificateProcessing";
	public final static String PREPARATION_FOR_NEXT_CERTIFICATE				=	"PreparationForNextCertificate";
	
	public final static String SHOW_OCSP_REQUEST_RESPONSE					=	"showOcspRequestResponse";
	public final static String EXPORT										=	"exportReport";
	
	
	public final static String PERMITTED_NAMES_CHECKS						=	"PermittedNamesCheck";
	public final static String EXCLUDED_NAMES_CHECKS						=	"ExcludedNamesCheck";
	public final static String KEY_USAGES_CHECK								=	"KeyUsagesCheck";
	public final static String EXTENDED_KEY_USAGES_CHECK					=	"ExtendedKeyUsagesCheck";
	public final static String EXPLICIT_POLICY_GREATR_THAN_ZERO				=	"ExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull";
	/**
	 * This has the same value as PREPARATION_FOR_NEXT_CERTIFICATE, so either constant matches the
	 * same key.
	 */
	public final static String PRAPERATION_FOR_NEXT_CERT					=	"PreparationForNextCertificate";
	public final static String POLICY_MAPP_EXT_PRSENT						=	"PolicyMappingExtensionPresent";
	public final static String ANY_POLICY_NOT_PRSENT_SUB_ISSUER_DOMAIN		=	"AnyPolicyNotPresentSubjectIssuerDomain";
	public final static String CA_CERT_CHECK								=	"CaCertificateCheck";
	
	public final static String MAX_PATH_LENGTH								=	"MaxPathLengthCheck";
	public final static String KEY_CERT_SIGN								=	"KeyCertSignSet";
	
	public final static String CRITICAL_AND_NONCRITICAL_EXT					=	"CriticalAndNonCriticalExtensionsCheck";
	public final static String EXTENSION_OID								=	"ExtensionOID";
	
	public final static String TIMESTAMP									=	"TimeStamp";
	public final static String CONTENT_TIMESTAMP							=	"ContentTimestamp";

	
	
	
	
	
	
	

	/**
	 * The selected log id; reset() clears it only when the method is searchViewTransactionLogs.
	 */
	private String logId;
	/**
	 * Cleared on every reset(), whatever the method, including when no method is set.
	 */
	private String m_rdLogs;
	private String rdRequestID;
	
	/**
	 * reset() never touches transactionType, configurationId, profileId or transactionContentType,
	 * so they keep their values after it.
	 */
	private String transactionType;
	private String transactionId;
	/**
	 * The time bounds are held as raw strings; nothing here parses them or checks that From comes
	 * before To.
	 */
	private String requestTimeFrom;
	private String requestTimeTo;
	private String responseTimeFrom;
	private String responseTimeTo;
	private String responseStatus;
	private String originatorId;
	private String requestType;
	private String messageType;
	private String searchQuery;
	/**
	 * These default to false and 0, and reset() leaves both unchanged.
	 */
	private boolean backButton;
	private int signatureFound;
	private String showMessage;
	private String errorCode;
	private String configurationId;
	private String profileId;
	private String transactionContentType;

	
	/**
	 * Clears paging or search fields depending on the
	 * requested method, and always clears the selected logs.
	 */
	public void reset()
	{
		// The fetch direction is cleared first, before the method check, so it is emptied even
		// when getMethod() returns null.
		setFetchDirection("");
		// With no method, none of the branches run, and only the fetch direction and the selected
		// logs are cleared.
		if (getMethod()!=null)
		{
			// Going to the search page zeros every paging counter but keeps the search criteria,
			// so earlier search values survive; equals() is case-sensitive, so only this exact
			// spelling matches.
			if (getMethod().equals("moveToSearchTransactionLogsPage"))
			{
				setCurrentPageNo(0);
				setTotalPages(0);
				setIntFetchRecSize(0);
				setEndRecordPointer(0) ;
				setStartRecordPointer(0) ;
				setFetchDirection("");
				
			}
			
			// This is the reverse case: a search clears the eleven criteria fields but leaves the
			// paging counters alone. For example, after moveToSearchTransactionLogsPage
			// currentPageNo is 0 and transactionId is unchanged; after searchViewTransactionLogs
			// transactionId is "" and currentPageNo is unchanged. transactionType is not among the
			// cleared fields.
			if (getMethod().equals("searchViewTransactionLogs"))
			{
				setLogId("");
				setTransactionId("");
				setMessageType("");
				setRequestTimeFrom("");
				setRequestTimeTo("");
				setRequestType("");
				setResponseTimeFrom("");
				setResponseTimeTo("");
				setOriginatorId("");
				setErrorCode("");
				setResponseStatus("");
			}
			
			// A list request keeps both the paging counters and the search criteria.
			if(getMethod().equals("list"))
			{
				setFetchDirection("");
			}
		}
			// This runs on every call, outside the method check.
			setM_rdLogs("");
	}
	
	
	
	/**
	 * Setters store values as given, with no trimming or null check; reset() passes empty strings
	 * rather than null.
	 */
	public void setLogId(String logId){this.logId=logId;}
	public void setM_rdLogs(String m_rdLogs){this.m_rdLogs=m_rdLogs;}
	public void setRdRequestID(String rdRequestID){this.rdRequestID=rdRequestID;}
	
	public void setTransactionType(String transactionType){this.transactionType=transactionType;}
	public void setTransactionId(String transactionId){this.transactionId=transactionId;}
	public void setRequestTimeFrom(String requestTimeFrom){this.requestTimeFrom=requestTimeFrom;}
	public void setRequestTimeTo(String requestTimeTo){this.requestTimeTo=requestTimeTo;}
	public void setResponseTimeFrom(String responseTimeFrom){this.responseTimeFrom=responseTimeFrom;}
	public void setResponseTimeTo(String responseTimeTo){this.responseTimeTo=responseTimeTo;}
	public void setOriginatorId(String originatorId){this.originatorId=originatorId;}
	public void setRequestType(String requestType){this.requestType=requestType;}
	public void setMessageType(String messageType){this.messageType=messageType;}
	
	public void setSearchQuery(String searchQuery){this.searchQuery=searchQuery;}
	public void setBackButton(boolean backButton){this.backButton=backButton;}
	public void setSignatureFound(int signatureFound){this.signatureFound=signatureFound;}
	public void setShowMessage(String showMessage){this.showMessage=showMessage;}
	public void setErrorCode(String errorCode) {this.errorCode = errorCode;}
	public void setConfigurationId(String configurationId){this.configurationId = configurationId;}
	public void setProfileId(String profileId) { this.profileId = profileId;}
	/**
	 * A field that was never set returns null, while one cleared by reset() returns the empty
	 * string.
	 */
	public String getLogId(){return logId;}
	public String getM_rdLogs(){return m_rdLogs;}
	public String getRdRequestID(){return rdRequestID;}
	
	public String getTransactionType()	{return transactionType;}
	public String getTransactionId()	{return transactionId;}
	public String getRequestTimeFrom()	{return requestTimeFrom;}
	public String getRequestTimeTo()	{return requestTimeTo ;}
	public String getResponseTimeFrom()	{return responseTimeFrom ;}
	public String getResponseTimeTo()	{return responseTimeTo ;}
	public String getOriginatorId() 	{return originatorId;}
	public String getRequestType() 		{return requestType;}
	public String getMessageType() 		{return messageType;}
	
	public String getSearchQuery() {return searchQuery;}
	public boolean isBackButton() {return backButton;}
	public int getSignatureFound(){return signatureFound;}
	public String getShowMessage() {return showMessage;}
	public String getErrorCode() {return errorCode;}
	public String getConfigurationId() {return configurationId;}
	public String getProfileId() {	return profileId;}
	/**
	 * responseStatus sits apart from the other criteria, but a search reset clears it along with
	 * them.
	 */
	public String getResponseStatus() { return responseStatus; }
	public void setResponseStatus(String responseStatus) { this.responseStatus = responseStatus; }
	
	/**
	 * reset() never clears this field.
	 */
	public void setTransactionContentType(String transactionContentType) { this.transactionContentType = transactionContentType; }
	public String getTransactionContentType() { return transactionContentType; }
	
	
	
	
}
