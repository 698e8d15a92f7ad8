/*
 * Mutable bean for one gateway transaction. It records the request and response with their times,
 * an optional verification exchange with its own request, response and times, the outcome as
 * status, message, error code and assertion status, identifiers for the transaction and
 * originator, the signature type, and the relying party's IP and certificates, plus an hmac. Every
 * setter stores its argument as given. No field is derived from another, and no time is checked
 * against its partner. Comparison, hashing and printing use the numeric key alone, so two logs of
 * the same transaction id stay distinct if their keys differ.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent gateway transaction log record. Its identity is id alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class GatewayTransactionLog implements Serializable {

    /**
     * Key field. Two logs whose ids are both null compare equal, because EqualsBuilder treats a
     * pair of nulls as matching.
     */
    private Long id;
    /**
     * The verification exchange's request and request time, response and response time, are four
     * independent fields. One half can be set without the other.
     */
    private Date verificationRequestTime;
    private String verificationRequest;
    /**
     * Status, message, error code and assertion status are free-form Strings. No allowed values or
     * consistency between them is enforced here.
     */
    private String responseStatus;
    private String message;
    private String errorCode;
    private Date verificationResponseTime;
    private String assertionStatus;
    /**
     * transactionId is a separate String from the numeric key and plays no part in equals or
     * hashCode.
     */
    private String transactionId;
    private String originatorId;
    /**
     * Stored as a plain String. No set of allowed signature types is checked in this class.
     */
    private String signatureType;
    private String relyingPartySigningCert;
    /**
     * Holds the caller's Date reference. Nothing here requires responseTime to fall after
     * requestTime.
     */
    private Date requestTime;
    /**
     * The IP address is held as text. It is not parsed, so any String, including null, is
     * accepted.
     */
    private String relyingPartyIp;
    /**
     * Both relying-party certificates are opaque Strings. Neither is decoded or checked for
     * format.
     */
    private String relyingPartySslCert;
    /**
     * Request and response bodies are held as whole Strings. This class places no length limit on
     * them.
     */
    private String request;
    private String response;
    private String verificationResponse;
    private Date responseTime;
    private String hmac;

    public GatewayTransactionLog() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getVerificationRequestTime() {
        return this.verificationRequestTime;
    }

    public void setVerificationRequestTime(Date verificationRequestTime) {
        this.verificationRequestTime = verificationRequestTime;
    }

    public String getVerificationRequest() {
        return this.verificationRequest;
    }

    public void setVerificationRequest(String verificationRequest) {
        this.verificationRequest = verificationRequest;
    }

    public String getResponseStatus() {
        return this.responseStatus;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public Date getVerificationResponseTime() {
        return this.verificationResponseTime;
    }

    public void setVerificationResponseTime(Date verificationResponseTime) {
        this.verificationResponseTime = verificationResponseTime;
    }

    public String getAssertionStatus() {
        return this.assertionStatus;
    }

    public void setAssertionStatus(String assertionStatus) {
        this.assertionStatus = assertionStatus;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getOriginatorId() {
        return this.originatorId;
    }

    public void setOriginatorId(String originatorId) {
        this.originatorId = originatorId;
    }

    public String getSignatureType() {
        return this.signatureType;
    }

    public void setSignatureType(String signatureType) {
        this.signatureType = signatureType;
    }

    public String getRelyingPartySigningCert() {
        return this.relyingPartySigningCert;
    }

    public void setRelyingPartySigningCert(String relyingPartySigningCert) {
        this.relyingPartySigningCert = relyingPartySigningCert;
    }

    public Date getRequestTime() {
        return this.requestTime;
    }

    public void setRequestTime(Date requestTime) {
        this.requestTime = requestTime;
    }

    public String getRelyingPartyIp() {
        return this.relyingPartyIp;
    }

    public void setRelyingPartyIp(String relyingPartyIp) {
        this.relyingPartyIp = relyingPartyIp;
    }

    public String getRelyingPartySslCert() {
        return this.relyingPartySslCert;
    }

    public void setRelyingPartySslCert(String relyingPartySslCert) {
        this.relyingPartySslCert = relyingPartySslCert;
    }

    public String getRequest() {
        return this.request;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public String getResponse() {
        return this.response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getVerificationResponse() {
        return this.verificationResponse;
    }

    public void setVerificationResponse(String verificationResponse) {
        this.verificationResponse = verificationResponse;
    }

    public Date getResponseTime() {
        return this.responseTime;
    }

    public void setResponseTime(Date responseTime) {
        this.responseTime = responseTime;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    /**
     * Only the class name, identity hash and id are printed, so large request and response bodies
     * never appear in toString output.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    public boolean equals(Object other) {
        // A null argument fails instanceof and returns false. A subclass instance passes.
        if ( !(other instanceof GatewayTransactionLog) ) return false;
        GatewayTransactionLog castOther = (GatewayTransactionLog) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * 17*37 = 629 plus the id's hash, so id 100 gives 729. Changing id while the log is stored in
     * a hash-based set or map leaves it under its old hash.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
