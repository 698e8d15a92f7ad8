/*
 * Describes one logged request: its type, the calling application, the relying party's id and IP,
 * the request and response times, and the response status. Every field is set separately. Only the
 * Long id is used for equality, hashing and text, so two logs that differ in every other field are
 * equal once their ids match.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent hmac transaction log record. Its identity is id alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class HmacTransactionLog implements Serializable {

    /**
     * Boxed Long, null until assigned. An id of 42 hashes to 629 + 42 = 671.
     */
    private Long id;
    private String requestType;
    private String appName;
    private String relyingPartyId;
    /**
     * IP address kept as a String, with no format check here.
     */
    private String relyingPartyIp;
    /**
     * requestTime and responseTime are separate Dates, and nothing checks that the response comes
     * after the request. The getters return the stored Date objects themselves.
     */
    private Date requestTime;
    /**
     * Status as free text; nothing here limits its values.
     */
    private String responseStatus;
    private Date responseTime;
    private String hmac;

    public HmacTransactionLog() {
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

    public String getAppName() {
        return this.appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getRelyingPartyId() {
        return this.relyingPartyId;
    }

    public void setRelyingPartyId(String relyingPartyId) {
        this.relyingPartyId = relyingPartyId;
    }

    public String getRelyingPartyIp() {
        return this.relyingPartyIp;
    }

    public void setRelyingPartyIp(String relyingPartyIp) {
        this.relyingPartyIp = relyingPartyIp;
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

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    /**
     * Prints only the id, so the request details and hmac do not appear.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    /**
     * Instances of a subclass pass the instanceof test, so equality here is not limited to the
     * exact class.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof HmacTransactionLog) ) return false;
        HmacTransactionLog castOther = (HmacTransactionLog) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
