/*
 * Captures one certification request and its response: the profile id, request and certificate
 * types, request and certificate ids, the relying party's id, IP and SSL and signing certificates,
 * request and response times, status, error code, message and both XML bodies as strings. Each
 * field is an independent mutable property filled by callers, and only the Long id takes part in
 * equals, hashCode and toString.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent certification transaction log record. Its identity is id alone; the other fields,
 * hmac included, are ignored by equals and hashCode.
 */
public class CertificationTransactionLog implements Serializable {

    /**
     * Boxed Long; entries not yet given an id all compare equal, so putting several fresh entries
     * into a HashSet keeps just one.
     */
    private Long id;
    /**
     * Plain String copy of a profile id rather than a reference to a profile object, so no link is
     * checked here.
     */
    private String profileId;
    private String responseStatus;
    private String requestType;
    private String certificateType;
    private String relyingPartySslCert;
    private String relyingPartySigningCert;
    private String errorCode;
    /**
     * requestId takes no part in equality; two entries sharing a requestId but with different ids
     * are distinct.
     */
    private String requestId;
    private String certificateId;
    private String relyingPartyId;
    private String message;
    /**
     * requestTime and responseTime are separate Dates; nothing here orders them or derives a
     * duration.
     */
    private Date requestTime;
    private Date responseTime;
    private String relyingPartyIp;
    /**
     * Whole request and response XML are kept as Strings, so each entry is as large as the
     * messages it records.
     */
    private String requestXml;
    private String responseXml;
    private String hmac;

    public CertificationTransactionLog() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getRequestType() {
        return this.requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getCertificateType() {
        return this.certificateType;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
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

    public String getCertificateId() {
        return this.certificateId;
    }

    public void setCertificateId(String certificateId) {
        this.certificateId = certificateId;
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

    public String getRelyingPartyIp() {
        return this.relyingPartyIp;
    }

    public void setRelyingPartyIp(String relyingPartyIp) {
        this.relyingPartyIp = relyingPartyIp;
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

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    /**
     * Prints just the id, so XML bodies and relying-party data stay out of any text built from
     * this object.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    /**
     * The instanceof check is on this class, so a CertificationTransactionLogsT with the same id
     * and contents is never equal to it.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof CertificationTransactionLog) ) return false;
        CertificationTransactionLog castOther = (CertificationTransactionLog) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * Long.hashCode of 42L is 42, so id 42L hashes to 629 + 42 = 671.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
