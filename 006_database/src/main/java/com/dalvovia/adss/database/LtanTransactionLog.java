/*
 * Holds one ltan transaction log record as a mutable bean with a no-argument constructor and a
 * getter and setter for each field, none of which check or convert values. Request and response
 * details are kept as Strings, and the two timestamps are Dates. Only id is read by toString,
 * equals and hashCode.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent ltan transaction log record. Its identity is id alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class LtanTransactionLog implements Serializable {

    /**
     * This is a boxed Long, so it stays null until it is set. While it is null, any two records of
     * this class compare equal and hashCode returns HashCodeBuilder's empty-id value of 17*37 =
     * 629.
     */
    private Long id;
    private String message;
    private String relyingPartySslCert;
    private String relyingPartySigningCert;
    private Date requestTime;
    private String errorCode;
    private String responseStatus;
    private String requestType;
    private String relyingPartyId;
    private String profileId;
    private String transactionId;
    private String relyingPartyIp;
    private String requestMode;
    /**
     * The XML is stored as a raw String, and this class never parses, trims or limits it. The same
     * holds for responseXml.
     */
    private String requestXml;
    /**
     * This is a String rather than a Boolean, so any text, including null, is accepted and this
     * class gives it no meaning.
     */
    private String isDocumentExist;
    private Date responseTime;
    private String responseXml;
    private String hmac;

    public LtanTransactionLog() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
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

    public Date getRequestTime() {
        return this.requestTime;
    }

    /**
     * The caller's Date object is kept itself, so changing that object later also changes this
     * record's requestTime. setResponseTime keeps its Date the same way.
     */
    public void setRequestTime(Date requestTime) {
        this.requestTime = requestTime;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getResponseStatus() {
        return this.responseStatus;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

    public String getRequestType() {
        return this.requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getRelyingPartyId() {
        return this.relyingPartyId;
    }

    public void setRelyingPartyId(String relyingPartyId) {
        this.relyingPartyId = relyingPartyId;
    }

    public String getProfileId() {
        return this.profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getRelyingPartyIp() {
        return this.relyingPartyIp;
    }

    public void setRelyingPartyIp(String relyingPartyIp) {
        this.relyingPartyIp = relyingPartyIp;
    }

    public String getRequestMode() {
        return this.requestMode;
    }

    public void setRequestMode(String requestMode) {
        this.requestMode = requestMode;
    }

    public String getRequestXml() {
        return this.requestXml;
    }

    public void setRequestXml(String requestXml) {
        this.requestXml = requestXml;
    }

    public String getIsDocumentExist() {
        return this.isDocumentExist;
    }

    public void setIsDocumentExist(String isDocumentExist) {
        this.isDocumentExist = isDocumentExist;
    }

    public Date getResponseTime() {
        return this.responseTime;
    }

    public void setResponseTime(Date responseTime) {
        this.responseTime = responseTime;
    }

    public String getResponseXml() {
        return this.responseXml;
    }

    public void setResponseXml(String responseXml) {
        this.responseXml = responseXml;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    /**
     * ToStringBuilder's default style prints only the class name, identity hash and id. Message,
     * certificate and XML fields therefore never appear in log output built from this method.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    /**
     * A null argument fails the instanceof test and gives false. EqualsBuilder treats ids that are
     * the same object or both null as equal, returns false when only one is null, and otherwise
     * calls Long.equals.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof LtanTransactionLog) ) return false;
        LtanTransactionLog castOther = (LtanTransactionLog) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * The hash starts from HashCodeBuilder's default 17 with multiplier 37 and adds the id's own
     * hash, so id 5 gives 17*37+5 = 634. Changing id while the object sits in a hash-based
     * collection leaves it filed under the old value, and lookups then miss it.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
