/*
 * Holds one transaction log row as a mutable bean. It is built with the no-argument constructor,
 * then its setters fill each field and its getters hand back the same values. Each setter stores
 * the reference it is given, so Date values are shared with the caller rather than copied. The id
 * drives equals, hashCode and toString together, which keeps the three consistent for set and map
 * use.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent ras transaction logs t record. Its identity is id alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class RasTransactionLogsT implements Serializable {

    /**
     * Wrapper Long, so null before assignment; changing it after the object sits in a HashSet or
     * as a HashMap key leaves it in the wrong bucket.
     */
    private Long id;
    private String requestType;
    private String responseStatus;
    /**
     * Stored as given: mutating the passed Date later also changes this record's requestTime, and
     * the same holds for responseTime.
     */
    private Date requestTime;
    private Date responseTime;
    private String relyingPartyId;
    private String errorCode;
    private String request;
    private String userId;
    private String relyingPartySslCert;
    private String hmac;

    public RasTransactionLogsT() {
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

    public String getRelyingPartyId() {
        return this.relyingPartyId;
    }

    public void setRelyingPartyId(String relyingPartyId) {
        this.relyingPartyId = relyingPartyId;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getRequest() {
        return this.request;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    public String toString() {
        // Shows only the id, e.g. the class name, identity hash and [id=42], so no other field
        // appears in the text.
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    public boolean equals(Object other) {
        // A null argument fails instanceof and returns false; two records whose id is null compare
        // equal.
        if ( !(other instanceof RasTransactionLogsT) ) return false;
        RasTransactionLogsT castOther = (RasTransactionLogsT) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    public int hashCode() {
        // With the default seeds 17 and 37 this is 17*37 + id.hashCode(), so a null id gives 629.
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
