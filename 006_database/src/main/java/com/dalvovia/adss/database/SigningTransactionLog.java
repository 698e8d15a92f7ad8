/*
 * Holds one signing transaction as a flat record of plain fields: request and response times,
 * status, the request and response XML, relying-party details, input and output documents, an
 * error code and an hmac string. Values enter through one of three constructors or the setters and
 * leave through the matching getters, with no checks or conversions in between. Identity rests on
 * id alone: equals, hashCode and toString read only getId(), so every other field can change
 * freely while id must stay fixed once the object is in a hash-based collection.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * @description : SigningTransactionLog is POJO class of SigningTransactionLog
 *              hibernate entity
 */
public class SigningTransactionLog implements Serializable {

	/** identifier field */
	private Long id;

	private String requestType;

	private String responseStatus;

	/**
	 * Stored as a mutable Date reference; the getter and setter pass the same object without
	 * copying, so a caller that changes a returned Date changes this record too.
	 */
	private Date requestTime;

	private Date responseTime;

	private String requestXml;

	private String responseXml;

	/**
	 * Kept as a String rather than a boolean, and nothing in this class limits its values, so the
	 * encoding is up to the callers that set and read it.
	 */
	private String isDocumentExist;

	private String requestId;

	private String message;

	private String profileId;

	private String relyingPartyId;

	private String certificateId;

	private String transactionContentType;

	private String relyingPartyIp;

	private String relyingPartySigningCert;

	private String relyingPartySslCert;

	private String inputDocument;

	private String outputDocument;

	private String requestMode;

	private String errorCode;

	/**
	 * Only stored here; nothing in this class computes or checks it, so changing any other field
	 * leaves this value as it was until a caller sets it again.
	 */
	private String hmac;

	/** full constructor */
	public SigningTransactionLog(Long id, String requestType, String responseStatus, Date requestTime, Date responseTime, String requestXml, String responseXml, String isDocumentExist, String requestId, String message, String profileId, String relyingPartyId, String certificateId, String transactionContentType, String relyingPartyIp, String relyingPartySigningCert, String relyingPartySslCert, String inputDocument, String outputDocument, String requestMode, String errorCode, String hmac)

	{
		// Copies all twenty-two parameters into the fields of the same name; most are Strings, so
		// swapping two arguments at a call site still compiles and quietly stores values in the
		// wrong fields. backendRequest is not among them and stays null until its setter runs.
		this.id = id;
		this.requestType = requestType;
		this.responseStatus = responseStatus;
		this.requestTime = requestTime;
		this.responseTime = responseTime;
		this.requestXml = requestXml;
		this.responseXml = responseXml;
		this.isDocumentExist = isDocumentExist;
		this.requestId = requestId;
		this.message = message;
		this.profileId = profileId;
		this.relyingPartyId = relyingPartyId;
		this.certificateId = certificateId;
		this.transactionContentType = transactionContentType;
		this.relyingPartyIp = relyingPartyIp;
		this.relyingPartySigningCert = relyingPartySigningCert;
		this.relyingPartySslCert = relyingPartySslCert;
		this.inputDocument = inputDocument;
		this.outputDocument = outputDocument;
		this.requestMode = requestMode;
		this.errorCode = errorCode;
		this.hmac = hmac;
	}

	/** default constructor */
	public SigningTransactionLog() {
	}

	/**
	 * Fills only eight fields; the XML bodies, identifiers, message, relying-party data,
	 * documents, error code, hmac and backendRequest all stay null.
	 */
	public SigningTransactionLog(Long id, String requestType, String responseStatus, Date requestTime, Date responseTime, String isDocumentExist, String transactionContentType, String requestMode) {
		this.id = id;
		this.requestType = requestType;
		this.responseStatus = responseStatus;
		this.requestTime = requestTime;
		this.responseTime = responseTime;
		this.isDocumentExist = isDocumentExist;
		this.transactionContentType = transactionContentType;
		this.requestMode = requestMode;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getRequestType() {
		return this.requestType;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public String getResponseStatus() {
		return this.responseStatus;
	}

	public void setResponseStatus(String responseStatus) {
		this.responseStatus = responseStatus;
	}

	public Date getRequestTime() {
		return this.requestTime;
	}

	public void setRequestTime(Date requestTime) {
		this.requestTime = requestTime;
	}

	public Date getResponseTime() {
		return this.responseTime;
	}

	public void setResponseTime(Date responseTime) {
		this.responseTime = responseTime;
	}

	public String getRequestXml() {
		return this.requestXml;
	}

	public void setRequestXml(String requestXml) {
		this.requestXml = requestXml;
	}

	public String getResponseXml() {
		return this.responseXml;
	}

	public void setResponseXml(String responseXml) {
		this.responseXml = responseXml;
	}

	public String getIsDocumentExist() {
		return this.isDocumentExist;
	}

	public void setIsDocumentExist(String isDocumentExist) {
		this.isDocumentExist = isDocumentExist;
	}

	public String getRequestId() {
		return this.requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public String getMessage() {
		return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getProfileId() {
		return this.profileId;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	public String getRelyingPartyId() {
		return this.relyingPartyId;
	}

	public void setRelyingPartyId(String relyingPartyId) {
		this.relyingPartyId = relyingPartyId;
	}

	public String getCertificateId() {
		return this.certificateId;
	}

	public void setCertificateId(String certificateId) {
		this.certificateId = certificateId;
	}

	public String getTransactionContentType() {
		return this.transactionContentType;
	}

	public void setTransactionContentType(String transactionContentType) {
		this.transactionContentType = transactionContentType;
	}

	public String getRelyingPartyIp() {
		return this.relyingPartyIp;
	}

	public void setRelyingPartyIp(String relyingPartyIp) {
		this.relyingPartyIp = relyingPartyIp;
	}

	public String getRelyingPartySigningCert() {
		return this.relyingPartySigningCert;
	}

	public void setRelyingPartySigningCert(String relyingPartySigningCert) {
		this.relyingPartySigningCert = relyingPartySigningCert;
	}

	public String getRelyingPartySslCert() {
		return this.relyingPartySslCert;
	}

	public void setRelyingPartySslCert(String relyingPartySslCert) {
		this.relyingPartySslCert = relyingPartySslCert;
	}

	public String getHmac() {
		return this.hmac;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getInputDocument() {
		return this.inputDocument;
	}

	public String getOutputDocument() {
		return this.outputDocument;
	}

	public String getRequestMode() {
		return this.requestMode;
	}

	public void setHmac(String hmac) {
		this.hmac = hmac;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setInputDocument(String inputDocument) {
		this.inputDocument = inputDocument;
	}

	public void setOutputDocument(String outputDocument) {
		this.outputDocument = outputDocument;
	}

	public void setRequestMode(String requestMode) {
		this.requestMode = requestMode;
	}

	@Override
	public String toString() {
		// Prints only the id, so logging a record never writes out the XML or document strings.
		return new ToStringBuilder(this).append("id", getId()).toString();
	}

	/**
	 * @description : This method is to compare the instance given
	 * @param other
	 * @return true or false
	 */
	@Override
	public boolean equals(Object other) {
		// A null argument or an object of an unrelated class fails the instanceof test and yields
		// false, while a subclass instance passes it.
		if (!(other instanceof SigningTransactionLog))
			return false;
		SigningTransactionLog castOther = (SigningTransactionLog) other;
		// Two records are equal when their ids are equal, and also when both ids are null, because
		// EqualsBuilder treats two null references as equal; two records that have not yet been
		// given an id therefore compare equal.
		return new EqualsBuilder().append(this.getId(), castOther.getId()).isEquals();
	}

	/**
	 * @description : This method is to return hashCode of instance
	 * @return int
	 */
	@Override
	public int hashCode() {
		// Built from id alone so that it agrees with equals; changing id while the object is in a
		// HashSet or used as a HashMap key leaves it in the wrong bucket.
		return new HashCodeBuilder().append(getId()).toHashCode();
	}

    // properties added for the newer callers (console and services)
    private String backendRequest;

    /**
     * Set by neither constructor that takes arguments and ignored by equals, hashCode and
     * toString, so it is plain state that callers fill in and read back.
     */
    public String getBackendRequest() {
        return this.backendRequest;
    }

    public void setBackendRequest(String backendRequest) {
        this.backendRequest = backendRequest;
    }
}
