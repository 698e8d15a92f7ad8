/*
 * Holds one logged request and response exchange as a mutable bean, filled field by field through
 * setters after the no-argument constructor. No setter validates or converts its argument, so any
 * field, id included, may be null. toString, equals and hashCode all read the record only through
 * getId(), so they stay consistent with one another.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent tsa transaction logs t record. Its identity is id alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class TsaTransactionLogsT implements Serializable {

    /**
     * Null until assigned. Because it alone drives hashCode, changing it while the record sits in
     * a HashSet or is a HashMap key leaves the record filed under its old hash.
     */
    private Long id;
    private String externalTsaAddress;
    private String messageImprint;
    private String nonce;
    private String policyId;
    private String relyingPartyIp;
    private String relyingPartySslCert;
    /**
     * java.util.Date is mutable and getRequestTime hands back this same reference, so changing the
     * returned Date changes the stored time as well; responseTime behaves the same way.
     */
    private Date requestTime;
    private String responseStatus;
    private Date responseTime;
    private String serialNumber;
    private String request;
    private String response;
    private String errorCode;
    private String relyingPartyId;
    private String message;
    private String tsaCertificate;
    /**
     * Stored exactly as passed in; nothing in this class computes or checks it.
     */
    private String hmac;

    public TsaTransactionLogsT() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getExternalTsaAddress() {
        return this.externalTsaAddress;
    }

    public void setExternalTsaAddress(String externalTsaAddress) {
        this.externalTsaAddress = externalTsaAddress;
    }

    public String getMessageImprint() {
        return this.messageImprint;
    }

    public void setMessageImprint(String messageImprint) {
        this.messageImprint = messageImprint;
    }

    public String getNonce() {
        return this.nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getPolicyId() {
        return this.policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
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

    public Date getRequestTime() {
        return this.requestTime;
    }

    public void setRequestTime(Date requestTime) {
        this.requestTime = requestTime;
    }

    public String getResponseStatus() {
        return this.responseStatus;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

    public Date getResponseTime() {
        return this.responseTime;
    }

    public void setResponseTime(Date responseTime) {
        this.responseTime = responseTime;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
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

    public String getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getRelyingPartyId() {
        return this.relyingPartyId;
    }

    public void setRelyingPartyId(String relyingPartyId) {
        this.relyingPartyId = relyingPartyId;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTsaCertificate() {
        return this.tsaCertificate;
    }

    public void setTsaCertificate(String tsaCertificate) {
        this.tsaCertificate = tsaCertificate;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    /**
     * Produces the default ToStringBuilder form: the class name, '@', a hex identity hash, then
     * the id in brackets, for example [id=5]; none of the other fields, request, response and hmac
     * among them, appear in the text.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    public boolean equals(Object other) {
        // A null argument or any object that is not a TsaTransactionLogsT fails instanceof and
        // returns false, so the cast below cannot throw; an instance of a subclass passes and is
        // compared by id.
        if ( !(other instanceof TsaTransactionLogsT) ) return false;
        TsaTransactionLogsT castOther = (TsaTransactionLogsT) other;
        // EqualsBuilder counts two null ids as equal, so two records that both lack an id compare
        // equal.
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * HashCodeBuilder starts at 17 and multiplies by 37 before adding the id's hash. An id of 5
     * gives 17*37+5 = 634, and a null id adds 0, giving 629.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
