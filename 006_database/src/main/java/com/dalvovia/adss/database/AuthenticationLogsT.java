/*
 * Carries the same fields as AuthenticationLog under a Long id: request and response times,
 * status, request and relying party ids, relying party IP and SSL certificate, certificate id,
 * error code, message, mobile number and hmac. It is a separate type, with no shared parent or
 * conversion between the two. Accessors store and return values unchanged, sharing Date objects
 * with callers. Identity, hash and text form rest on id alone.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent authentication logs t record. Its identity is id alone; the other fields, hmac included,
 * are ignored by equals and hashCode.
 */
public class AuthenticationLogsT implements Serializable {

    /**
     * Null until assigned, and all records with a null id compare equal and hash alike.
     */
    private Long id;
    /**
     * Date fields store the caller's Date object, so later changes to it show up here.
     */
    private Date requestTime;
    private Date responseTime;
    /**
     * Kept as free text; no values are validated here.
     */
    private String responseStatus;
    private String requestId;
    private String relyingPartyId;
    private String certificateId;
    private String relyingPartyIp;
    /**
     * Stored as a plain String, with no parsing of the certificate.
     */
    private String relyingPartySslCert;
    private String errorCode;
    private String message;
    private String mobileNumber;
    private String hmac;

    public AuthenticationLogsT() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getResponseStatus() {
        return this.responseStatus;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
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

    public String getCertificateId() {
        return this.certificateId;
    }

    public void setCertificateId(String certificateId) {
        this.certificateId = certificateId;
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

    public String getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMobileNumber() {
        return this.mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    /**
     * Prints only the id, leaving the mobile number and message out of the text.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    /**
     * Because of the instanceof check, an AuthenticationLog with the same id is never equal to
     * this record, even with identical fields.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof AuthenticationLogsT) ) return false;
        AuthenticationLogsT castOther = (AuthenticationLogsT) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * For id 12 the result is 629 + 12 = 641; a null id gives 629.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
