/*
 * Holds one ocsp identrus polling log record: a certificate serial number and status, the issuing
 * authority id, responder URL, raw request and response text, timestamps and hmac. It is a mutable
 * bean with unchecked setters. Only the Long id is read by toString, equals and hashCode, so two
 * polls of the same certificate are distinct records unless their ids match.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent ocsp identrus polling log record. Its identity is id alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class OcspIdentrusPollingLog implements Serializable {

    /**
     * This is a nullable Long. Before it is set, all instances of this class compare equal and
     * hash to 629.
     */
    private Long id;
    private String type;
    /**
     * The serial number is kept as a String, so its formatting, such as hex case or leading zeros,
     * is preserved exactly and is not normalised here.
     */
    private String certSerialNo;
    private String certStatus;
    private String certificationAuthorityId;
    private Date requestTime;
    private Date responseTime;
    /**
     * The URL is stored as plain text and is neither parsed nor validated.
     */
    private String responderUrl;
    /**
     * The raw request and response are Strings, with no length limit or encoding imposed by this
     * class.
     */
    private String request;
    private String response;
    private String hmac;

    public OcspIdentrusPollingLog() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCertSerialNo() {
        return this.certSerialNo;
    }

    public void setCertSerialNo(String certSerialNo) {
        this.certSerialNo = certSerialNo;
    }

    public String getCertStatus() {
        return this.certStatus;
    }

    public void setCertStatus(String certStatus) {
        this.certStatus = certStatus;
    }

    public String getCertificationAuthorityId() {
        return this.certificationAuthorityId;
    }

    public void setCertificationAuthorityId(String certificationAuthorityId) {
        this.certificationAuthorityId = certificationAuthorityId;
    }

    public Date getRequestTime() {
        return this.requestTime;
    }

    public void setRequestTime(Date requestTime) {
        // The Date reference is kept as given, and responseTime is kept the same way. Changing the
        // caller's Date later changes this record.
        this.requestTime = requestTime;
    }

    public Date getResponseTime() {
        return this.responseTime;
    }

    public void setResponseTime(Date responseTime) {
        this.responseTime = responseTime;
    }

    public String getResponderUrl() {
        return this.responderUrl;
    }

    public void setResponderUrl(String responderUrl) {
        this.responderUrl = responderUrl;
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

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    /**
     * Prints only the id, so request and response bodies never reach this output.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    /**
     * Null or a non-OcspIdentrusPollingLog gives false. Otherwise ids are compared via
     * EqualsBuilder, with two null ids counting as equal.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof OcspIdentrusPollingLog) ) return false;
        OcspIdentrusPollingLog castOther = (OcspIdentrusPollingLog) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * The hash is 17*37 plus the id's hash, so id 7 gives 636. The id should stay fixed while the
     * record is held in a hash-based collection.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
