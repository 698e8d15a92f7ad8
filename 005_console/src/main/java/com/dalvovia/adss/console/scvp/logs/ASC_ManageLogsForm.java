package com.dalvovia.adss.console.scvp.logs;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.x509.X509Certificate;

import java.io.File;

/**
 * The Class ASC_ManageLogsForm.
 */
public class ASC_ManageLogsForm extends ASC_CommonForm {

	/** The Constant LIST. */
	public static final String LIST = "list";

	/** The Constant LOGS_LIST. */
	public static final String LOGS_LIST = "logsList";

	/** The Constant VIEW_REQUEST_RESPONSE. */
	public static final String VIEW_REQUEST_RESPONSE = "view_request_response";

	/** The Constant VIEW_SCVP_REQUEST_RESPONSE. */
	public static final String VIEW_SCVP_REQUEST_RESPONSE = "showScvpRequestResponse";

	/** The Constant CERT_INFO. */
	public static final String CERT_INFO = "certInfo";

	/** The Constant VIEW_CERT. */
	public static final String VIEW_CERT = "view_certificate";

	/** The Constant INIT_SEARCH. */
	public static final String INIT_SEARCH = "initSearch";

	/** The Constant MOVE_TO_LIST. */
	public static final String MOVE_TO_LIST = "moveToList";

	/** The Constant SEARCH. */
	public static final String SEARCH = "search";

	/** The Constant MOVE_TO_DEATIL. */
	public static final String MOVE_TO_DEATIL = "moveToDetail";

	/** The Constant SHOW_OCSP_REQUEST_RESPONSE. */
	public static final String SHOW_OCSP_REQUEST_RESPONSE = "showOcspRequestResponse";

	/** The Constant EXPORT. */
	public static final String EXPORT = "exportReport";

	/** The Constant SHOW_CONFIG_DETAIL. */
	public static final String SHOW_CONFIG_DETAIL = "showConfigDetail";

	/**
	 * the set of constants for display report on screen.
	 */

	/** The Constant TRUSTED. */
	public static final String TRUSTED = "Trusted";

	/** The Constant SUCCESS. */
	public static final String SUCCESS = "success";

	/** The Constant UNRESOLVED. */
	public static final String UNRESOLVED = "unresolved";

	/** The Constant UNKNOWN. */
	public static final String UNKNOWN = "unKnown";

	/** The Constant FAIL. */
	public static final String FAIL = "FAILED";

	/** The Constant CERTIFICATE_PATH_VALIDATION_SUMMARY. */
	public static final String CERTIFICATE_PATH_VALIDATION_SUMMARY = "CertificatePathValidationSummary";

	/** The Constant SUBJECT_NAME. */
	public static final String SUBJECT_NAME = "SubjectName";

	/** The Constant CERTIFICATE. */
	public static final String CERTIFICATE = "Certificate";

	/** The Constant SERIAL_NUMBER. */
	public static final String SERIAL_NUMBER = "SerialNumber";

	/** The Constant ISSUER_NAME. */
	public static final String ISSUER_NAME = "IssuerName";

	/** The Constant VALID_FROM. */
	public static final String VALID_FROM = "ValidFrom";

	/** The Constant VALID_TO. */
	public static final String VALID_TO = "ValidTo";

	/** The Constant OVERALL_STATUS. */
	public static final String OVERALL_STATUS = "OverallStatus";

	/** The Constant Error_Message. */
	public static final String Error_Message = "ErrorMessage";

	/** The Constant CERTIFICATE_PATH_VALIDITY_DETAIL. */
	public static final String CERTIFICATE_PATH_VALIDITY_DETAIL = "CertificatePathValidityDetail";

	/** The Constant CERTIFICATE_VALIDITY. */
	public static final String CERTIFICATE_VALIDITY = "CertificateValidity";

	/** The Constant RESULT. */
	public static final String RESULT = "result";

	/** The Constant CERTIFICATE_EXPIRY_CHECK. */
	public static final String CERTIFICATE_EXPIRY_CHECK = "CertificateExpiryCheck";

	/** The Constant CERTIFICATE_EXTENSION_CHECK. */
	public static final String CERTIFICATE_EXTENSION_CHECK = "ExtensionCheck";

	/** The Constant KEY_USAGE. */
	public static final String KEY_USAGE = "KeyUsage";

	/** The Constant KEY_USAGE_ITEM. */
	public static final String KEY_USAGE_ITEM = "KeyUsageItem";

	/** The Constant BASIC_CONATRAINT. */
	public static final String BASIC_CONATRAINT = "BasicConstraint";

	/** The Constant BASIC_CONATRAINT_ITEM. */
	public static final String BASIC_CONATRAINT_ITEM = "BasicConstraintItem";

	/** The Constant CERTIFICATE_SIGNATURE_CHECK. */
	public static final String CERTIFICATE_SIGNATURE_CHECK = "CertificateSignatureCheck";

	/** The Constant SIGNATURE_ALGORITHM. */
	public static final String SIGNATURE_ALGORITHM = "SignatureAlgorithm";

	/** The Constant KEY_LENGTH. */
	public static final String KEY_LENGTH = "KeyLength";

	/** The Constant REVOCATION_CHECK. */
	public static final String REVOCATION_CHECK = "RevocationCheck";

	/** The Constant CRL. */
	public static final String CRL = "CRL";

	/** The Constant CRL_NUMBER. */
	public static final String CRL_NUMBER = "CrlNumber";

	/** The Constant THIS_UPDATE. */
	public static final String THIS_UPDATE = "ThisUpdate";

	/** The Constant NEXT_UPDATE. */
	public static final String NEXT_UPDATE = "NextUpdate";

	/** The Constant CRL_VALIDITY. */
	public static final String CRL_VALIDITY = "CrlValidity";

	/** The Constant CRL_SIGNATURE_CHECK. */
	public static final String CRL_SIGNATURE_CHECK = "CrlSignatureCheck";

	/** The Constant CRL_EXPIRY_CHECK. */
	public static final String CRL_EXPIRY_CHECK = "CrlExpiryCheck";

	/** The Constant OCSP. */
	public static final String OCSP = "OCSP";

	/** The Constant RESPONDER_ID. */
	public static final String RESPONDER_ID = "ResponderID";

	/** The Constant PRODUCED_AT. */
	public static final String PRODUCED_AT = "ProducedAt";

	/** The Constant SINGLE_RESPONSE. */
	public static final String SINGLE_RESPONSE = "SingleResponse";

	/** The Constant CERTIFICATE_SERIAL_NUMBER. */
	public static final String CERTIFICATE_SERIAL_NUMBER = "CertificateSerialNumber";

	/** The Constant ISSUER_NAME_HASH. */
	public static final String ISSUER_NAME_HASH = "IssuerNameHash";

	/** The Constant ISSUER_KEY_HASH. */
	public static final String ISSUER_KEY_HASH = "IssuerKeyHash";

	/** The Constant HASH_ALGORITHM. */
	public static final String HASH_ALGORITHM = "HashAlgorithm";

	/** The Constant OCSP_REQUEST. */
	public static final String OCSP_REQUEST = "OcspRequest";

	/** The Constant OCSP_RESPONSE. */
	public static final String OCSP_RESPONSE = "OcspResponse";

	/** The Constant OCSP_VALIDITY. */
	public static final String OCSP_VALIDITY = "OcspValidity";

	/** The Constant OCSP_RESPONSE_SIGNATURE_CHECK. */
	public static final String OCSP_RESPONSE_SIGNATURE_CHECK = "OcspResponseSignatureCheck";

	/** The Constant CONTENT_TYPE. */
	public static final String CONTENT_TYPE = "contenttype";

	/** The Constant CERTIFICATE_POLICIES. */
	public static final String CERTIFICATE_POLICIES = "CertificatePolicies";

	/** The Constant POLICY_INFORMATION. */
	public static final String POLICY_INFORMATION = "PolicyInformation";

	/** The Constant POLICY_ID. */
	public static final String POLICY_ID = "PolicyId";

	/** The Constant VALIDATION_TIME. */
	public static final String VALIDATION_TIME = "ValidationTime";

	/** The Constant CERTIFICATE_STATUS_CHECK. */
	public static final String CERTIFICATE_STATUS_CHECK = "CertificateStatusCheck";

	/** The Constant INDETERMINATE. */
	public static final String INDETERMINATE = "INDETERMINATE";

	// -------------Constants for Validation Policies-----------------------
	/** The Constant INITIALISATION. */
	public static final String INITIALISATION = "Initialisation";

	/** The Constant WRAP_UP. */
	public static final String WRAP_UP = "WrapUp";

	/** The Constant BASIC_CERT_PROCESSING. */
	public static final String BASIC_CERT_PROCESSING = "BasicCertificateProcessing";

	/** The Constant PERMITTED_NAMES_CHECK. */
	public static final String PERMITTED_NAMES_CHECK = "PermittedNamesCheck";

	/** The Constant EXCLUDED_NAMES_CHECK. */
	public static final String EXCLUDED_NAMES_CHECK = "ExcludedNamesCheck";

	/** The Constant EXPLICIT_POLICY_GREATR_THAN_ZERO. */
	public static final String EXPLICIT_POLICY_GREATR_THAN_ZERO = "ExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull";

	/** The Constant PRAPERATION_FOR_NEXT_CERT. */
	public static final String PRAPERATION_FOR_NEXT_CERT = "PreparationForNextCertificate";

	/** The Constant POLICY_MAPP_EXT_PRSENT. */
	public static final String POLICY_MAPP_EXT_PRSENT = "PolicyMappingExtensionPresent";

	/** The Constant ANY_POLICY_NOT_PRSENT_SUB_ISSUER_DOMAIN. */
	public static final String ANY_POLICY_NOT_PRSENT_SUB_ISSUER_DOMAIN = "AnyPolicyNotPresentSubjectIssuerDomain";

	/** The Constant CA_CERT_CHECK. */
	public static final String CA_CERT_CHECK = "CaCertificateCheck";

	/** The Constant MAX_PATH_LENGTH. */
	public static final String MAX_PATH_LENGTH = "MaxPathLengthCheck";

	/** The Constant KEY_CERT_SIGN. */
	public static final String KEY_CERT_SIGN = "KeyCertSignSet";

	/** The Constant CRITICAL_AND_NONCRITICAL_EXT. */
	public static final String CRITICAL_AND_NONCRITICAL_EXT = "CriticalAndNonCriticalExtensionsCheck";

	/** The Constant EXTENSION_OID. */
	public static final String EXTENSION_OID = "ExtensionOID";

	/** The Constant CRL_ISSUER_CERT_VALIDITY_DETAIL. */
	public static final String CRL_ISSUER_CERT_VALIDITY_DETAIL = "CrlIssuerCertificateValidityDetail";

	/** The Constant CRL_ISSUER_VALIDITY. */
	public static final String CRL_ISSUER_VALIDITY = "crlIssuerValidity";

	/** The Constant CRL_ISSUER_CERT_VALIDITY. */
	public static final String CRL_ISSUER_CERT_VALIDITY = "CrlIssuerCertificateValidity";

	/** The Constant KEYUSAGESCHECK. */
	public static final String KEYUSAGESCHECK = "KeyUsagesCheck";

	/** The Constant EXTENDEDKEYUSAGESCHECK. */
	public static final String EXTENDEDKEYUSAGESCHECK = "ExtendedKeyUsagesCheck";

	/** The Constant SPECIFIED_KEY_USAGES_CHECK. */
	public static final String SPECIFIED_KEY_USAGES_CHECK = "SpecifiedKeyUsagesCheck";

	/** The Constant CERTIFICATE_POLICY_CHECK. */
	public static final String CERTIFICATE_POLICY_CHECK = "CertificatePoliciesCheck";

	/** The Constant OCSP_RESPONDER_CERTIFICATE_VALIDITY. */
	public static final String OCSP_RESPONDER_CERTIFICATE_VALIDITY = "OcspResponderCertificateValidity";

	/** The Constant OCSP_RESP_CERT_VALIDITY_DETAIL. */
	public static final String OCSP_RESP_CERT_VALIDITY_DETAIL = "OcspResponderCertificateValidityDetail";

	/** The Constant TEXT_XML. */
	public static final String TEXT_XML = "text/xml";

	/** The Constant TEXT_PLAIN. */
	public static final String TEXT_PLAIN = "text/plain";

	/** The Constant ASN_RESP_DATA. */
	public static final String ASN_RESP_DATA = "ASN_RESP_DATA";

	/** The Constant ASN_REQ_DATA. */
	public static final String ASN_REQ_DATA = "ASN_REQ_DATA";

	/** The Constant REQUEST_TYPE. */
	public static final String REQUEST_TYPE = "RequestType";
	// PATH BUILDING TAGS
	/** The Constant CERT_PATH_BUILD_SUMMERY. */
	public static final String CERT_PATH_BUILD_SUMMERY = "CertificatePathBuildingSummary";

	/** The Constant CERT_PATH_BUILD_DETAIL. */
	public static final String CERT_PATH_BUILD_DETAIL = "CertificatePathBuildingDetail";

	/** The Constant CERT_DETAIL. */
	public static final String CERT_DETAIL = "CertificateDetail";

	/** The Constant REVOCATION. */
	public static final String REVOCATION = "Revocation";

	/**
	 * Search filter. reset clears it together with the log id and the time bounds.
	 */
	private String responseStatus;

	/** The ip address. */
	private String ipAddress;

	/** The request time from. */
	private String requestTimeFrom;

	/** The request time to. */
	private String requestTimeTo;

	/** The response time from. */
	private String responseTimeFrom;

	/** The response time to. */
	private String responseTimeTo;

	/** The ssl certificate. */
	private File sslCertificate;

	/** The ssl certificate bytes. */
	private String sslCertificateBytes;

	/** The signing certificate. */
	private File signingCertificate;

	/** The signing certificate bytes. */
	private String signingCertificateBytes;

	/** The configuration id. */
	private String configurationId;

	/** The transaction id. */
	private String transactionId;

	/** The profile id. */
	private String profileId;

	/** The log id. */
	private String logId;

	/**
	 * Gets the response status.
	 * 
	 * @return the response status
	 */
	public String getResponseStatus() {
		return this.responseStatus;
	}

	/**
	 * Gets the ip address.
	 * 
	 * @return the ip address
	 */
	public String getIpAddress() {
		return this.ipAddress;
	}

	/**
	 * Gets the request time from.
	 * 
	 * @return the request time from
	 */
	public String getRequestTimeFrom() {
		return this.requestTimeFrom;
	}

	/**
	 * Gets the request time to.
	 * 
	 * @return the request time to
	 */
	public String getRequestTimeTo() {
		return this.requestTimeTo;
	}

	/**
	 * Gets the response time from.
	 * 
	 * @return the response time from
	 */
	public String getResponseTimeFrom() {
		return this.responseTimeFrom;
	}

	/**
	 * Gets the response time to.
	 * 
	 * @return the response time to
	 */
	public String getResponseTimeTo() {
		return this.responseTimeTo;
	}

	/**
	 * Gets the ssl certificate.
	 * 
	 * @return the ssl certificate
	 */
	public File getSslCertificate() {
		// Uploaded certificate file. validate reads and parses it only when the method is SEARCH.
		return this.sslCertificate;
	}

	/**
	 * Gets the signing certificate.
	 * 
	 * @return the signing certificate
	 */
	public File getSigningCertificate() {
		return this.signingCertificate;
	}

	/**
	 * Gets the ssl certificate bytes.
	 * 
	 * @return the ssl certificate bytes
	 */
	public String getSslCertificateBytes() {
		// Filled by validate from sslCertificate during SEARCH. If the file is absent or fails to
		// parse, the setter is not called, so any earlier value stays.
		return this.sslCertificateBytes;
	}

	/**
	 * Gets the signing certificate bytes.
	 * 
	 * @return the signing certificate bytes
	 */
	public String getSigningCertificateBytes() {
		// Filled the same way as sslCertificateBytes, but from signingCertificate.
		return this.signingCertificateBytes;
	}

	/**
	 * Gets the configuration id.
	 * 
	 * @return the configuration id
	 */
	public String getConfigurationId() {
		return this.configurationId;
	}

	/**
	 * Gets the transaction id.
	 * 
	 * @return the transaction id
	 */
	public String getTransactionId() {
		return this.transactionId;
	}

	/**
	 * Gets the profile id.
	 * 
	 * @return the profile id
	 */
	public String getProfileId() {
		return this.profileId;
	}

	/**
	 * Gets the log id.
	 * 
	 * @return the log id
	 */
	public String getLogId() {
		return this.logId;
	}

	/**
	 * Sets the response status.
	 * 
	 * @param responseStatus
	 *            the new response status
	 */
	public void setResponseStatus(String responseStatus) {
		this.responseStatus = responseStatus;
	}

	/**
	 * Sets the ip address.
	 * 
	 * @param ipAddress
	 *            the new ip address
	 */
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	/**
	 * Sets the request time from.
	 * 
	 * @param requestTimeFrom
	 *            the new request time from
	 */
	public void setRequestTimeFrom(String requestTimeFrom) {
		this.requestTimeFrom = requestTimeFrom;
	}

	/**
	 * Sets the request time to.
	 * 
	 * @param requestTimeTo
	 *            the new request time to
	 */
	public void setRequestTimeTo(String requestTimeTo) {
		this.requestTimeTo = requestTimeTo;
	}

	/**
	 * Sets the response time from.
	 * 
	 * @param responseTimeFrom
	 *            the new response time from
	 */
	public void setResponseTimeFrom(String responseTimeFrom) {
		this.responseTimeFrom = responseTimeFrom;
	}

	/**
	 * Sets the response time to.
	 * 
	 * @param responseTimeTo
	 *            the new response time to
	 */
	public void setResponseTimeTo(String responseTimeTo) {
		this.responseTimeTo = responseTimeTo;
	}

	/**
	 * Sets the ssl certificate.
	 * 
	 * @param sslCertificate
	 *            the new ssl certificate
	 */
	public void setSslCertificate(File sslCertificate) {
		this.sslCertificate = sslCertificate;
	}

	/**
	 * Sets the signing certificate.
	 * 
	 * @param signingCertificate
	 *            the new signing certificate
	 */
	public void setSigningCertificate(File signingCertificate) {
		this.signingCertificate = signingCertificate;
	}

	/**
	 * Sets the ssl certificate bytes.
	 * 
	 * @param sslCertificateBytes
	 *            the new ssl certificate bytes
	 */
	public void setSslCertificateBytes(String sslCertificateBytes) {
		this.sslCertificateBytes = sslCertificateBytes;
	}

	/**
	 * Sets the signing certificate bytes.
	 * 
	 * @param signingCertificateBytes
	 *            the new signing certificate bytes
	 */
	public void setSigningCertificateBytes(String signingCertificateBytes) {
		this.signingCertificateBytes = signingCertificateBytes;
	}

	/**
	 * Sets the configuration id.
	 * 
	 * @param configurationId
	 *            the new configuration id
	 */
	public void setConfigurationId(String configurationId) {
		this.configurationId = configurationId;
	}

	/**
	 * Sets the transaction id.
	 * 
	 * @param transactionId
	 *            the new transaction id
	 */
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	/**
	 * Sets the profile id.
	 * 
	 * @param profileId
	 *            the new profile id
	 */
	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	/**
	 * Sets the log id.
	 * 
	 * @param logId
	 *            the new log id
	 */
	public void setLogId(String logId) {
		this.logId = logId;
	}

	/**
	 * Validate.
	 * 
	 * @param obj_commonAction
	 *            the obj_common action
	 */
	public void validate(ASC_CommonAction obj_commonAction) {
		// Runs only for SEARCH, matched case-insensitively. Any other method value, including
		// null, leaves the form untouched and adds no error. Each uploaded certificate is parsed
		// as X.509 and its encoding is stored as a string in the matching bytes field.
		try {
			if (getMethod() != null && getMethod().equalsIgnoreCase(SEARCH)) {
				X509Certificate obj_cert = null;
				// A null file is skipped, and its bytes field keeps whatever value it already had.
				if (getSslCertificate() != null) {
					// Each certificate has its own try block. A bad SSL certificate therefore
					// still lets the signing certificate be processed, and both errors can be
					// reported in one pass.
					try {
						obj_cert = new X509Certificate(ASC_Util.readFile(getSslCertificate()));
						// The stored value comes from getEncoded on the parsed certificate, not
						// from the file bytes as read.
						setSslCertificateBytes(ASC_Util.encode(obj_cert.getEncoded()));
					} catch (Exception ex) {
						// The exception is dropped here, and only the message text reaches the
						// action errors.
						obj_commonAction.addActionError(obj_commonAction.getText("xkms.logs.search.invalid.sslcertificate"));
					}

				}
				if (getSigningCertificate() != null) {
					try {
						// obj_cert is overwritten before use, so nothing from the SSL certificate
						// carries over.
						obj_cert = new X509Certificate(ASC_Util.readFile(getSigningCertificate()));
						setSigningCertificateBytes(ASC_Util.encode(obj_cert.getEncoded()));
					} catch (Exception ex) {
						obj_commonAction.addActionError(obj_commonAction.getText("xkms.logs.search.invalid.signingcertificate"));
					}
				}
			}
		} catch (Exception ex) {

			// Reached only for exceptions outside the two inner try blocks, such as one thrown
			// while adding an error inside them. In that case only this generic error is added
			// instead of the specific one.
			obj_commonAction.addActionError(obj_commonAction.getText("adss.console.common.validate.error"));
		}
	}
	
	/**
	 * Clears the fetch direction on every call. The paging counters go back to zero only when the
	 * method is INIT_SEARCH, so other requests keep the current page position.
	 */
	@Override
	public void reset() {
		this.setFetchDirection("");
		
		// getMethod() may be null. Null leaves the paging counters unchanged, like any method
		// other than INIT_SEARCH.
		if (getMethod() != null && getMethod().equalsIgnoreCase(INIT_SEARCH)) {
			setTotalPages(0L);
			setCurrentPageNo(0L);
			this.setFetchDirection("");
		}
		
		// Only the log id, the response status and the four time bounds are cleared here.
		// ipAddress, configurationId, transactionId, profileId, both certificate files and their
		// encoded bytes are left as they were.
		this.setLogId(null);
		this.setResponseStatus(null);
		this.setRequestTimeTo(null);
		this.setResponseTimeTo(null);
		this.setRequestTimeFrom(null);
		this.setResponseTimeFrom(null);
	}
}
