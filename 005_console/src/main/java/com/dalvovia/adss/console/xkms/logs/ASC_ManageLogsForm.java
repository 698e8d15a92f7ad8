/*
 * Holds the filter values and view state for searching and viewing transaction logs, along with
 * public string constants for method and view names, status words and the parts of a certificate
 * validation report. Before a search, validate reads the uploaded SSL and signing certificate
 * files, stores each certificate's encoding as text in a hidden field, and adds an action error
 * for unreadable or out-of-date certificates. reset clears the log filters and the search filters,
 * and on an initial search it also resets the inherited paging state. The constructor calls reset,
 * so a new form starts with those fields cleared.
 */
package com.dalvovia.adss.console.xkms.logs;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_ValidateableForm;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.x509.X509Certificate;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;

public class ASC_ManageLogsForm extends ASC_CommonForm implements ASC_ValidateableForm {
	
	/**
	 * Method and view names. reset compares getMethod against INIT_SEARCH ignoring case, while
	 * validate tests the literal "search", which has the same spelling as SEARCH.
	 */
	public static final String	LIST	= "list";
	public static final String INIT_SEARCH	= "initSearch";
	public static final String	LOGS_LIST	= "logsList";
	public static final String	MOVE_TO_LIST	= "moveToList";
	public static final String	MOVE_TO_DEATIL	= "moveToDetail";
	public static final String	MOVE_TO_NEW_DEATIL	= "moveToDetailNew";
	public static final String	VIEW_REQUEST_RESPONSE	= "view_request_response";
	public static final String	CERT_INFO	= "certInfo";
	public static final String	VIEW_CERT	= "view_certificate";
	public static final String	VIEW_TRANS_DETAIL_RESPONSE	= "showTransactionDetailResponse";
	public static final String	SEARCH	= "search";
	public static final String SHOW_CONFIG_DETAIL = "showConfigDetail";
	public static final String EXPORT = "exportReport";
	public static final String SHOW_OCSP_REQUEST_RESPONSE = "showOcspRequestResponse";
        
        /**
         * Status words are kept with their exact mixed casing (Trusted, success, unKnown, FAILED),
         * so code comparing against them must use the same spelling or ignore case.
         */
        public static final String Error_Message = "ErrorMessage";
	public static final String UNRESOLVED = "unresolved";
	public static final String TRUSTED = "Trusted";
	public static final String SUCCESS = "success";
	public static final String UNKNOWN = "unKnown";
	public static final String FAIL = "FAILED";
	
	/**
	 * Names for the sections and fields of a certificate path validation report, covering subject
	 * and validity, then extension, signature, CRL, OCSP and policy checks. As public constants
	 * they give any class one shared spelling.
	 */
	public static final String	CERTIFICATE_PATH_VALIDATION_SUMMARY	= "CertificatePathValidationSummary";
	public static final String SUBJECT_NAME = "SubjectName";
	public static final String CERTIFICATE = "Certificate";
	public static final String SERIAL_NUMBER = "SerialNumber";
	public static final String ISSUER_NAME = "IssuerName";
	public static final String VALID_FROM = "ValidFrom";
	public static final String VALID_TO = "ValidTo";
	public static final String OVERALL_STATUS = "OverallStatus";
        
        public static final String CERTIFICATE_PATH_VALIDITY_DETAIL = "CertificatePathValidityDetail";
        
        public static final String CERTIFICATE_VALIDITY = "CertificateValidity";
        public static final String RESULT = "result";
        
        public static final String CERTIFICATE_EXPIRY_CHECK = "CertificateExpiryCheck";
        public static final String CERTIFICATE_EXTENSION_CHECK = "ExtensionCheck";
        public static final String KEY_USAGE = "KeyUsage";
        public static final String KEY_USAGE_ITEM = "KeyUsageItem";
        public static final String BASIC_CONATRAINT = "BasicConstraint";
        public static final String BASIC_CONATRAINT_ITEM = "BasicConstraintItem";
        
        public static final String CERTIFICATE_SIGNATURE_CHECK = "CertificateSignatureCheck";
        public static final String SIGNATURE_ALGORITHM = "SignatureAlgorithm";
        public static final String KEY_LENGTH = "KeyLength";
        
        public static final String REVOCATION_CHECK = "RevocationCheck";
        public static final String CRL = "CRL";
        public static final String CRL_NUMBER = "CrlNumber";
        public static final String THIS_UPDATE = "ThisUpdate";
        public static final String NEXT_UPDATE = "NextUpdate";
        public static final String CRL_VALIDITY = "CrlValidity";
       
        public static final String CRL_SIGNATURE_CHECK = "CrlSignatureCheck";
        public static final String CRL_EXPIRY_CHECK = "CrlExpiryCheck";
        public static final String OCSP = "OCSP";
        public static final String RESPONDER_ID = "ResponderID";
        public static final String PRODUCED_AT = "ProducedAt";
        public static final String SINGLE_RESPONSE = "SingleResponse";
        public static final String CERTIFICATE_SERIAL_NUMBER = "CertificateSerialNumber";
        public static final String ISSUER_NAME_HASH = "IssuerNameHash";
        public static final String ISSUER_KEY_HASH = "IssuerKeyHash";
        public static final String HASH_ALGORITHM = "HashAlgorithm";
        public static final String OCSP_REQUEST = "OcspRequest";
        public static final String OCSP_RESPONSE = "OcspResponse";
        public static final String OCSP_VALIDITY = "OcspValidity";
        public static final String OCSP_RESPONSE_SIGNATURE_CHECK = "OcspResponseSignatureCheck";
        
        public static final String CONTENT_TYPE = "contenttype";
        
        public static final String CERTIFICATE_POLICIES  = "CertificatePolicies";
        public static final String POLICY_INFORMATION = "PolicyInformation";
        public static final String POLICY_ID = "PolicyId";
        public static final String VALIDATION_TIME = "ValidationTime";
        public static final String CERTIFICATE_STATUS_CHECK = "CertificateStatusCheck";

        public static final String INDETERMINATE = "INDETERMINATE";
        
        public static final String INITIALISATION = "Initialisation";
        public static final String QUALITY_CHECK = "QualityCheck";
        public static final String WRAP_UP = "WrapUp";
        public static final String BASIC_CERT_PROCESSING = "BasicCertificateProcessing";
        public static final String PERMITTED_NAMES_CHECK = "PermittedNamesCheck";
		public static final String EXCLUDED_NAMES_CHECK = "ExcludedNamesCheck";
		public static final String EXPLICIT_POLICY_GREATR_THAN_ZERO = "ExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull";
		public static final String PRAPERATION_FOR_NEXT_CERT = "PreparationForNextCertificate";
		public static final String POLICY_MAPP_EXT_PRSENT = "PolicyMappingExtensionPresent";
		public static final String ANY_POLICY_NOT_PRSENT_SUB_ISSUER_DOMAIN = "AnyPolicyNotPresentSubjectIssuerDomain";
		public static final String CA_CERT_CHECK = "CaCertificateCheck";
		public static final String MAX_PATH_LENGTH = "MaxPathLengthCheck";
		public static final String KEY_CERT_SIGN = "KeyCertSignSet";

		/* Critical and NonCritical extensions check */
		public static final String CRITICAL_AND_NONCRITICAL_EXT = "CriticalAndNonCriticalExtensionsCheck";
		public static final String EXTENSION_OID = "ExtensionOID";
		
        public static final String CRL_ISSUER_CERT_VALIDITY_DETAIL = "CrlIssuerCertificateValidityDetail";
        public static final String CRL_ISSUER_VALIDITY = "crlIssuerValidity";
        public static final String CRL_ISSUER_CERT_VALIDITY = "CrlIssuerCertificateValidity";
        public static final String KEYUSAGESCHECK = "KeyUsagesCheck";
        public static final String EXTENDEDKEYUSAGESCHECK = "ExtendedKeyUsagesCheck";
        public static final String CERTIFICATE_POLICY_CHECK = "CertificatePoliciesCheck";
        		
        public static final String OCSP_RESPONDER_CERTIFICATE_VALIDITY = "OcspResponderCertificateValidity";
        public static final String OCSP_RESP_CERT_VALIDITY_DETAIL = "OcspResponderCertificateValidityDetail";
        
        /**
         * Content type strings and keys for the ASN request and response data.
         */
        public static final String TEXT_XML = "text/xml";
        public static final String TEXT_PLAIN = "text/plain";
        public static final String ASN_RESP_DATA = "ASN_RESP_DATA";
    	public static final String ASN_REQ_DATA = "ASN_REQ_DATA";
	/**
	 * Log filter fields. The times are held as text, so this form does no date parsing and no
	 * range check between From and To.
	 */
	private String	responseStatus;
	private String ipAddress;
	private String	requestTimeFrom;
	private String	requestTimeTo;
	private String	responseTimeFrom;
	private String	responseTimeTo;
	/**
	 * Certificate uploads arrive as File objects; validate reads only the search-prefixed pair.
	 */
	private File	sslCertificate;
	private File	signingCertificate;
	private String	configurationId;
	private String	transactionId;
	private String	profileId;
	private String	logId;
	private String showMessage;
	/**
	 * Search-prefixed copies of the filters are kept apart from the plain fields so that
	 * resetSearchFields can clear them on its own.
	 */
	private String	searchLogId;
	private String	searchResponseStatus;
	private String searchIpAddress;
	private File	searchSslCertificate;
	private File	searchSigningCertificate;
	private String	searchRequestTimeFrom;
	private String	searchRequestTimeTo;
	private String	searchResponseTimeFrom;
	private String	searchResponseTimeTo;
	/**
	 * Text form of the uploaded search certificates, produced by ASC_Util.encode in validate. It
	 * is set before the validity check, so an expired certificate is still stored here.
	 */
	private String searchSigningCertHidden;
	private String searchSslCertHidden;
	
	/**
	 * reset depends on getMethod, so the inherited method value at construction decides whether
	 * paging is cleared here as well.
	 */
	public ASC_ManageLogsForm() {
		reset();
	}
	public void setResponseStatus(String responseStatus) {this.responseStatus = responseStatus;}
	public void setIpAddress(String ipAddress) {this.ipAddress = ipAddress;}
	public void setRequestTimeFrom( String requestTimeFrom ) {this.requestTimeFrom = requestTimeFrom;}
	public void setRequestTimeTo( String requestTimeTo ) {this.requestTimeTo = requestTimeTo;}
	public void setResponseTimeFrom( String responseTimeFrom ) {this.responseTimeFrom = responseTimeFrom;}
	public void setResponseTimeTo( String responseTimeTo ) {this.responseTimeTo = responseTimeTo;}
	public void setSslCertificate( File sslCertificate ) {this.sslCertificate = sslCertificate;}
	public void setSigningCertificate( File signingCertificate ) {this.signingCertificate = signingCertificate;}
	public void setTransactionId( String transactionId ) {this.transactionId = transactionId;}
	public void setProfileId( String profileId ) {this.profileId = profileId;}
	public void setConfigurationId( String configurationId ) {this.configurationId = configurationId;}
	public void setLogId( String logId ) {this.logId = logId;}
	
	public String getResponseStatus() {return responseStatus;}
	public String getIpAddress() {return ipAddress;}
	public String getRequestTimeFrom() {return requestTimeFrom;}
	public String getRequestTimeTo() {return requestTimeTo;}
	public String getResponseTimeFrom() {return responseTimeFrom;}
	public String getResponseTimeTo() {return responseTimeTo;}
	public File getSslCertificate() {return sslCertificate;}
	public File getSigningCertificate() {return signingCertificate;}
	public String getTransactionId() {return transactionId;}
	public String getProfileId() {return profileId;}
	public String getConfigurationId() {return configurationId;}
	public String getLogId() {return logId;}
	
	@Override
	public void validate(ASC_CommonAction obj_commonAction) {
		if(this.getMethod() != null && this.getMethod().equalsIgnoreCase("search")){
			byte[] bytes_fileSSLCertificate;
			X509Certificate obj_certificate;
			try{
				// A null file means nothing was uploaded, and an empty file is skipped silently;
				// neither adds an error or sets the hidden field.
				if(this.getSearchSslCertificate() != null){
					bytes_fileSSLCertificate = Files.readAllBytes(this.getSearchSslCertificate().toPath());
					if(bytes_fileSSLCertificate.length > 0){
						obj_certificate = new X509Certificate(bytes_fileSSLCertificate);
						this.setSearchSslCertHidden(ASC_Util.encode(obj_certificate.getEncoded()));
						try{
							// Any validity failure, expired or not yet valid, adds the SSL error.
							// The outer catch adds the same message for read or parse failures, so
							// the user sees one text for all of these cases.
							obj_certificate.checkValidity();
						}catch(Exception ex){
							obj_commonAction.addActionError(obj_commonAction.getText("xkms.logs.search.invalid.sslcertificate"));
						}
					}
				}
			}catch(Exception ex){
				obj_commonAction.addActionError(obj_commonAction.getText("xkms.logs.search.invalid.sslcertificate"));
			}
			
			try{
				if(this.getSearchSigningCertificate() != null){
					bytes_fileSSLCertificate = Files.readAllBytes(this.getSearchSigningCertificate().toPath());
					if(bytes_fileSSLCertificate.length > 0){
						obj_certificate = new X509Certificate(bytes_fileSSLCertificate);
						this.setSearchSigningCertHidden(ASC_Util.encode(obj_certificate.getEncoded()));
						try{
							// For the signing certificate, only expiry adds an error; a
							// certificate whose validity starts in the future is accepted without
							// any message.
							obj_certificate.checkValidity();
						}catch(CertificateExpiredException exp){
							obj_commonAction.addActionError(obj_commonAction.getText("xkms.logs.search.invalid.signingcertificate"));
						}catch(CertificateNotYetValidException ex){
						}
					}
				}
			}catch(IOException | CertificateException ex){
				// Read and parse failures give the signing error. Only IOException and
				// CertificateException are caught here, unlike the SSL block, which catches every
				// Exception.
				obj_commonAction.addActionError(obj_commonAction.getText("xkms.logs.search.invalid.signingcertificate"));
			}
		}
	}

	@Override
	public void reset() {
		// The fetch direction is cleared on every reset. The initSearch branch also sets total
		// pages and current page to 0, so paging restarts for a new search.
		this.setFetchDirection("");
		if( this.getMethod() != null && this.getMethod().equalsIgnoreCase( INIT_SEARCH ) ) {
			this.setTotalPages(0L);
			this.setCurrentPageNo(0L);
			this.setFetchDirection("");
		}
		// Only the log id, the status and the four time filters are cleared; the IP address,
		// certificate files, and transaction, profile and configuration ids keep their values.
		setLogId(null);
		setResponseStatus(null);
		setRequestTimeTo(null);
		setResponseTimeTo(null);
		setRequestTimeFrom(null);
		setResponseTimeFrom(null);
		resetSearchFields();
	}
	/**
	 * Clears the six text search filters. searchIpAddress, both search certificate files and the
	 * hidden certificate encodings are left as they were.
	 */
	public void resetSearchFields() {
		setSearchLogId(null);
		setSearchResponseStatus(null);
		setSearchRequestTimeTo(null);
		setSearchResponseTimeTo(null);
		setSearchRequestTimeFrom(null);
		setSearchResponseTimeFrom(null);
	}
	
	public String getSearchLogId() {
		return searchLogId;
	}
	public void setSearchLogId(String searchLogId) {
		this.searchLogId = searchLogId;
	}
	public String getSearchResponseStatus() {
		return searchResponseStatus;
	}
	public void setSearchResponseStatus(String searchResponseStatus) {
		this.searchResponseStatus = searchResponseStatus;
	}
	public String getSearchIpAddress() {
		return searchIpAddress;
	}
	public void setSearchIpAddress(String searchIpAddress) {
		this.searchIpAddress = searchIpAddress;
	}
	public File getSearchSslCertificate() {
		return searchSslCertificate;
	}
	public void setSearchSslCertificate(File searchSslCertificate) {
		this.searchSslCertificate = searchSslCertificate;
	}
	public File getSearchSigningCertificate() {
		return searchSigningCertificate;
	}
	public void setSearchSigningCertificate(File searchSigningCertificate) {
		this.searchSigningCertificate = searchSigningCertificate;
	}
	public String getSearchRequestTimeFrom() {
		return searchRequestTimeFrom;
	}
	public void setSearchRequestTimeFrom(String searchRequestTimeFrom) {
		this.searchRequestTimeFrom = searchRequestTimeFrom;
	}
	public String getSearchRequestTimeTo() {
		return searchRequestTimeTo;
	}
	public void setSearchRequestTimeTo(String searchRequestTimeTo) {
		this.searchRequestTimeTo = searchRequestTimeTo;
	}
	public String getSearchResponseTimeFrom() {
		return searchResponseTimeFrom;
	}
	public void setSearchResponseTimeFrom(String searchResponseTimeFrom) {
		this.searchResponseTimeFrom = searchResponseTimeFrom;
	}
	public String getSearchResponseTimeTo() {
		return searchResponseTimeTo;
	}
	public void setSearchResponseTimeTo(String searchResponseTimeTo) {
		this.searchResponseTimeTo = searchResponseTimeTo;
	}
	/**
	 * @return the showMessage
	 */
	public String getShowMessage() {
		return showMessage;
	}
	/**
	 * @param showMessage the showMessage to set
	 */
	public void setShowMessage(String showMessage) {
		this.showMessage = showMessage;
	}
	/**
	 * Null until validate has read a non-empty signing certificate; neither reset method clears
	 * it.
	 */
	public String getSearchSigningCertHidden() {
		return searchSigningCertHidden;
	}
	public void setSearchSigningCertHidden(String searchSigningCertHidden) {
		this.searchSigningCertHidden = searchSigningCertHidden;
	}
	/**
	 * Filled the same way from the SSL certificate, and likewise not cleared by either reset
	 * method.
	 */
	public String getSearchSslCertHidden() {
		return searchSslCertHidden;
	}
	public void setSearchSslCertHidden(String searchSslCertHidden) {
		this.searchSslCertHidden = searchSslCertHidden;
	}
}
