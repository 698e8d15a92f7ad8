/*
 * Holds one logged transaction as a serializable bean: the relying party's address, id and two
 * certificates, the request and response times, the raw request and response text, the status,
 * error code and an HMAC string. Each field is read and written only through a plain getter and
 * setter pair with no checks, so any value, null included, is accepted. toString, equals and
 * hashCode all look only at id.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent xkms transaction logs t record. Its identity is id alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class XkmsTransactionLogsT implements Serializable {

    /**
     * Sole input to equals and hashCode, so changing it while the object sits in a HashSet or is a
     * HashMap key leaves it stored under its old hash and no longer found.
     */
    private Long id;
    private String relyingPartyIp;
    private String relyingPartySigningCert;
    private String relyingPartySslCert;
    /**
     * The getters hand out this same mutable Date, so a caller that changes the returned object
     * also changes this record; responseTime works the same way.
     */
    private Date requestTime;
    private String responseStatus;
    private Date responseTime;
    private String profileId;
    private String configurationId;
    /**
     * Request and response are kept whole as text, so their size is limited only by the mapped
     * column.
     */
    private String request;
    private String response;
    private String transactionDetail;
    private String errorCode;
    private String requestId;
    private String relyingPartyId;
    /**
     * Stored exactly as given: nothing here computes or checks it.
     */
    private String hmac;

    /**
     * Leaves every field null. The mapping test builds entities through this no-argument
     * constructor by reflection.
     */
    public XkmsTransactionLogsT() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getProfileId() {
        return this.profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getConfigurationId() {
        return this.configurationId;
    }

    public void setConfigurationId(String configurationId) {
        this.configurationId = configurationId;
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

    public String getTransactionDetail() {
        return this.transactionDetail;
    }

    public void setTransactionDetail(String transactionDetail) {
        this.transactionDetail = transactionDetail;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRelyingPartyId() {
        return this.relyingPartyId;
    }

    public void setRelyingPartyId(String relyingPartyId) {
        this.relyingPartyId = relyingPartyId;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    /**
     * Prints only the class name, identity hash and id, for example
     * "...XkmsTransactionLogsT@1b2c3d[id=5]", so request and response bodies and the HMAC never
     * reach a log through toString.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    /**
     * instanceof turns away null and unrelated types but accepts subclasses. Records with the same
     * id are equal even when every other field differs, and two records whose ids are both null
     * are equal, because EqualsBuilder treats two nulls as a match.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof XkmsTransactionLogsT) ) return false;
        XkmsTransactionLogsT castOther = (XkmsTransactionLogsT) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * HashCodeBuilder starts at 17 and multiplies by 37, so id 5 gives 17*37+5 = 634, and a null
     * id gives 17*37 = 629, the same for every unsaved record.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
