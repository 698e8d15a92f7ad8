/*
 * Holds one logged transaction as a mutable bean: the request and response text, the backend
 * request and response, the relying party's address and certificates, status and error fields, and
 * the request and response times. Each field is set through its own setter after the no-argument
 * constructor, with no validation or conversion, so any field may be null. equals, hashCode and
 * toString read only id through getId(), so the other twenty-three fields never affect comparison
 * or output.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent verification transaction log record. Its identity is id alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class VerificationTransactionLog implements Serializable {

    /**
     * Null until assigned. Changing it after the record has been placed in a hash-based collection
     * leaves the record under its old hash.
     */
    private Long id;
    private String relyingPartySslCert;
    private String relyingPartySigningCert;
    private String configurationId;
    private String transactionId;
    private String originaterId;
    private String requestType;
    /**
     * The getter returns this same Date object, so a caller that changes it also changes the
     * record. responseTime behaves the same way.
     */
    private Date requestTime;
    private Date responseTime;
    private String request;
    private String message;
    private String errorCode;
    /**
     * Held as a String rather than a boolean. The setter stores any text, and this class gives no
     * meaning to particular values. isResponseDocumentExist is handled the same way.
     */
    private String isRequestDocumentExist;
    private String isResponseDocumentExist;
    private String backendRequest;
    private String backendResponse;
    private String signatureType;
    private String profileId;
    private String responseStatus;
    private String relyingPartyIp;
    private String response;
    /**
     * A free-form String stored as given; no method here reads or parses it.
     */
    private String transactionDetail;
    private String assertionStatus;
    /**
     * Stored as passed in; nothing in this class computes or checks it.
     */
    private String hmac;

    public VerificationTransactionLog() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRelyingPartySslCert() {
        return this.relyingPartySslCert;
    }

    public void setRelyingPartySslCert(String relyingPartySslCert) {
        this.relyingPartySslCert = relyingPartySslCert;
    }

    public String getRelyingPartySigningCert() {
        return this.relyingPartySigningCert;
    }

    public void setRelyingPartySigningCert(String relyingPartySigningCert) {
        this.relyingPartySigningCert = relyingPartySigningCert;
    }

    public String getConfigurationId() {
        return this.configurationId;
    }

    public void setConfigurationId(String configurationId) {
        this.configurationId = configurationId;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getOriginaterId() {
        return this.originaterId;
    }

    public void setOriginaterId(String originaterId) {
        this.originaterId = originaterId;
    }

    public String getRequestType() {
        return this.requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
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

    public String getRequest() {
        return this.request;
    }

    public void setRequest(String request) {
        this.request = request;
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

    public String getIsRequestDocumentExist() {
        return this.isRequestDocumentExist;
    }

    public void setIsRequestDocumentExist(String isRequestDocumentExist) {
        this.isRequestDocumentExist = isRequestDocumentExist;
    }

    public String getIsResponseDocumentExist() {
        return this.isResponseDocumentExist;
    }

    public void setIsResponseDocumentExist(String isResponseDocumentExist) {
        this.isResponseDocumentExist = isResponseDocumentExist;
    }

    public String getBackendRequest() {
        return this.backendRequest;
    }

    public void setBackendRequest(String backendRequest) {
        this.backendRequest = backendRequest;
    }

    public String getBackendResponse() {
        return this.backendResponse;
    }

    public void setBackendResponse(String backendResponse) {
        this.backendResponse = backendResponse;
    }

    public String getSignatureType() {
        return this.signatureType;
    }

    public void setSignatureType(String signatureType) {
        this.signatureType = signatureType;
    }

    public String getProfileId() {
        return this.profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getResponseStatus() {
        return this.responseStatus;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

    public String getRelyingPartyIp() {
        return this.relyingPartyIp;
    }

    public void setRelyingPartyIp(String relyingPartyIp) {
        this.relyingPartyIp = relyingPartyIp;
    }

    public String getResponse() {
        return this.response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getTransactionDetail() {
        return this.transactionDetail;
    }

    public void setTransactionDetail(String transactionDetail) {
        this.transactionDetail = transactionDetail;
    }

    public String getAssertionStatus() {
        return this.assertionStatus;
    }

    public void setAssertionStatus(String assertionStatus) {
        this.assertionStatus = assertionStatus;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    /**
     * Produces ClassName@hexIdentityHash[id=...]; the request, response, certificate and hmac
     * fields never reach the output.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    public boolean equals(Object other) {
        // Null and any other type fail instanceof and return false. VerificationTransactionLogsT
        // has the same fields but is a separate class, so an instance of it never equals a
        // VerificationTransactionLog, even with the same id.
        if ( !(other instanceof VerificationTransactionLog) ) return false;
        VerificationTransactionLog castOther = (VerificationTransactionLog) other;
        // Two records whose ids are both null count as equal here, because EqualsBuilder treats a
        // pair of nulls as a match.
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * Returns 17*37 plus the id's hash. An id of 42 gives 629+42 = 671, and a null id gives 629.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
