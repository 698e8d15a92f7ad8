/*
 * Holds one log row with the same fields as RaTransactionLog: relying party id, request type and
 * time, response status and time, and an hmac. Being a separate class, its rows never equal
 * RaTransactionLog rows. Identity, hashing and printing rest on the Long id alone.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent ra transaction logs t record. Its identity is id alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class RaTransactionLogsT implements Serializable {

    /**
     * Boxed Long, so null is allowed. EqualsBuilder treats two null ids as equal.
     */
    private Long id;
    private String relyingPartyId;
    /**
     * No ordering between requestTime and responseTime is enforced, and either may be null.
     */
    private Date requestTime;
    private String requestType;
    /**
     * Any String is accepted; no list of statuses is checked here.
     */
    private String responseStatus;
    private Date responseTime;
    private String hmac;

    public RaTransactionLogsT() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRelyingPartyId() {
        return this.relyingPartyId;
    }

    public void setRelyingPartyId(String relyingPartyId) {
        this.relyingPartyId = relyingPartyId;
    }

    /**
     * Hands out the stored Date itself rather than a copy.
     */
    public Date getRequestTime() {
        return this.requestTime;
    }

    public void setRequestTime(Date requestTime) {
        this.requestTime = requestTime;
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
     * Prints only the id, so relying party and status text never appear in this output.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    /**
     * Returns false for null, for RaTransactionLog objects and for any other type. Otherwise it
     * compares the ids with Long.equals.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof RaTransactionLogsT) ) return false;
        RaTransactionLogsT castOther = (RaTransactionLogsT) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * Id 5 gives 634 and a null id gives 629, the same numbers as RaTransactionLog for equal ids.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
