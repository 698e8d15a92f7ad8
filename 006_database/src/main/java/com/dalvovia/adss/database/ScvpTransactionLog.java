/*
 * Records one SCVP transaction: the raw request and response strings with their times, the relying
 * party's IP, id and certificates, status and error code, profile and configuration ids, a detail
 * text and an hmac string. The id alone defines identity; equals, hashCode and toString use
 * nothing else, so two logs that both have a null id compare equal and share one hash code. Two
 * constructors cover a full record and a short summary form, and every field also has a setter for
 * filling it after creation.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ScvpTransactionLog implements Serializable {
    /**
     * Boxed Long, so it can be null before one is assigned; while null, every other log with a
     * null id is equal to this one.
     */
    private Long id;
    private String responseStatus;
    /**
     * The Date objects are stored as passed, so a caller that later mutates the Date also changes
     * this record.
     */
    private Date requestTime;
    private Date responseTime;
    private String request;
    private String response;
    private String relyingPartyIp;
    private String relyingPartySigningCert;
    private String relyingPartySslCert;
    private String errorCode;
    private String hmac;
    private String transactionDetail;
    private String configurationId;
    private String profileId;
    private String relyingPartyId;
    
    /**
     * Fills all fifteen fields from the arguments, taken in the order id, status, request, request
     * time, response, response time, then the relying-party data, error code, hmac, detail,
     * configuration, profile and relying-party id.
     */
    public ScvpTransactionLog(Long id, String responseStatus, String request, Date requestTime, String response, Date responseTime, String relyingPartyIp, String relyingPartySigningCert, String relyingPartySslCert, String errorCode, String hmac, String transactionDetail,String configurationId, String profileId, String relyingPartyId,String type) {
        this.id = id;
        this.responseStatus = responseStatus;
        this.request = request;
        this.requestTime = requestTime;
        this.response = response;
        this.responseTime = responseTime;
        this.relyingPartyIp = relyingPartyIp;
        this.relyingPartySigningCert = relyingPartySigningCert;
        this.relyingPartySslCert = relyingPartySslCert;
        this.errorCode = errorCode;
        this.hmac = hmac;
        this.transactionDetail = transactionDetail;
        this.configurationId = configurationId;
        this.profileId = profileId;
        this.relyingPartyId = relyingPartyId;
    }
    
    /**
     * Summary form: sets id, status, both times, detail and relying-party id; request and response
     * bodies, certificates, IP, error code, hmac, configuration and profile ids stay null.
     */
    public ScvpTransactionLog(Long id, String responseStatus, Date requestTime, Date responseTime, String transactionDetail,String relyingPartyId,String type) {
        this.id = id;
        this.responseStatus = responseStatus;
        this.requestTime = requestTime;
        this.responseTime = responseTime;
        this.transactionDetail = transactionDetail;
        this.relyingPartyId = relyingPartyId;
    }
    
    public ScvpTransactionLog() {
    }
    
    public String getRelyingPartyId() {
        return relyingPartyId;
    }

    public void setRelyingPartyId(String relyingPartyId) {
        this.relyingPartyId = relyingPartyId;
    }
    
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public Date getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(Date requestTime) {
        this.requestTime = requestTime;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public Date getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(Date responseTime) {
        this.responseTime = responseTime;
    }

    public String getRelyingPartyIp() {
        return relyingPartyIp;
    }

    public void setRelyingPartyIp(String relyingPartyIp) {
        this.relyingPartyIp = relyingPartyIp;
    }

    public String getRelyingPartySigningCert() {
        return relyingPartySigningCert;
    }

    public void setRelyingPartySigningCert(String relyingPartySigningCert) {
        this.relyingPartySigningCert = relyingPartySigningCert;
    }

    public String getRelyingPartySslCert() {
        return relyingPartySslCert;
    }

    public void setRelyingPartySslCert(String relyingPartySslCert) {
        this.relyingPartySslCert = relyingPartySslCert;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getHmac() {
        return hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    public String getTransactionDetail() {
        return transactionDetail;
    }

    public String getConfigurationId() {
        return configurationId;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setTransactionDetail(String transactionDetail) {
        this.transactionDetail = transactionDetail;
    }

    public void setConfigurationId(String configurationId) {
        this.configurationId = configurationId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }
    
    
    /**
     * Prints only the id, so request and response bodies and certificates do not appear in the
     * string.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this).
            append("id", getId()).
            toString();
    }


    @Override
    public boolean equals(Object other) {
        if ( !(other instanceof ScvpTransactionLog) ) return false;
        ScvpTransactionLog castOther = (ScvpTransactionLog) other;
        // Compares ids through EqualsBuilder, which counts two nulls as equal and a null against a
        // value as unequal; a null or non-log argument has already returned false.
        return new EqualsBuilder().
        append(this.getId(), castOther.getId()).
        isEquals();
    }


    @Override
    public int hashCode() {
        // Built from the id alone so it agrees with equals; an id assigned after the object was
        // put in a hash set moves it to a different bucket.
        return new HashCodeBuilder().
            append(getId()).
            toHashCode();
    }
}
