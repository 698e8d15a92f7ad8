/*
 * Carries one request row as independent bean properties, from relyingPartyId and
 * certificateRequest through status, requestTime and responseURL. Nothing in the class checks or
 * links their values. Only id feeds equals, hashCode and toString, so a record keeps the same
 * identity and hash while its status or other fields change. Set id before placing an instance in
 * a HashSet or using it as a HashMap key, because changing it afterwards moves its hash.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent cv certificate request record. Its identity is id alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class CvCertificateRequest implements Serializable {

    private String id;
    private String relyingPartyId;
    private String certificateRequest;
    private String holderReference;
    private String caReference;
    private String source;
    private String status;
    /**
     * Mutable Date passed through both accessors as the same object, so changing the returned Date
     * changes this record's field.
     */
    private Date requestTime;
    /**
     * Spelled messageID here, with accessors getMessageID and setMessageID. CvServiceCertificate
     * uses messageId with a lower-case d, so the property names differ between the two classes.
     */
    private String messageID;
    private String responseURL;
    private String requestType;
    private String hmac;

    public CvCertificateRequest() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRelyingPartyId() {
        return this.relyingPartyId;
    }

    public void setRelyingPartyId(String relyingPartyId) {
        this.relyingPartyId = relyingPartyId;
    }

    public String getCertificateRequest() {
        return this.certificateRequest;
    }

    public void setCertificateRequest(String certificateRequest) {
        this.certificateRequest = certificateRequest;
    }

    public String getHolderReference() {
        return this.holderReference;
    }

    public void setHolderReference(String holderReference) {
        this.holderReference = holderReference;
    }

    public String getCaReference() {
        return this.caReference;
    }

    public void setCaReference(String caReference) {
        this.caReference = caReference;
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Date getRequestTime() {
        return this.requestTime;
    }

    public void setRequestTime(Date requestTime) {
        this.requestTime = requestTime;
    }

    public String getMessageID() {
        return this.messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public String getResponseURL() {
        return this.responseURL;
    }

    public void setResponseURL(String responseURL) {
        this.responseURL = responseURL;
    }

    public String getRequestType() {
        return this.requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    /**
     * Prints only id, so certificateRequest and hmac never appear in output built from toString.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    /**
     * instanceof lets a subclass instance with the same id compare equal. Two records with null
     * ids equal each other.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof CvCertificateRequest) ) return false;
        CvCertificateRequest castOther = (CvCertificateRequest) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * Built from id alone to match equals. Every record with a null id gets the same hash code.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
