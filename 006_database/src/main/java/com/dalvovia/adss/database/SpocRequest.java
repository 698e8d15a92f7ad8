/*
 * Holds one spoc request row as a mutable bean: message and client identifiers, operation and
 * request type, request content fields, status, a response URL, request, creation and update
 * times, the creating and updating SystemUser and an hmac string. Only the Long id takes part in
 * equals, hashCode and toString, so every other field can change without moving the object inside
 * a hash set.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent spoc request record. Its identity is id alone; the other fields, hmac included, are
 * ignored by equals and hashCode.
 */
public class SpocRequest implements Serializable {

    /**
     * Boxed Long rather than long, so it stays null until assigned; all such unassigned requests
     * compare equal to each other.
     */
    private Long id;
    private SystemUser systemUserByLastUpdatedBy;
    private Date lastUpdatedAt;
    private String messageId;
    private String operation;
    private String clientId;
    private String cvRequest;
    private String foreignCar;
    /**
     * Held as a plain string, not a SpocProfile reference, so nothing in this class ties it to a
     * profile row.
     */
    private String spocProfile;
    private String status;
    private String responseUrl;
    private String requestType;
    private Date createdAt;
    private SystemUser systemUserByCreatedBy;
    /**
     * Kept apart from createdAt; the class sets neither from the other.
     */
    private Date requestTime;
    private String hmac;

    public SpocRequest() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public SystemUser getSystemUserByLastUpdatedBy() {
        return this.systemUserByLastUpdatedBy;
    }

    public void setSystemUserByLastUpdatedBy(SystemUser systemUserByLastUpdatedBy) {
        this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
    }

    public Date getLastUpdatedAt() {
        return this.lastUpdatedAt;
    }

    public void setLastUpdatedAt(Date lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }

    public String getMessageId() {
        return this.messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getOperation() {
        return this.operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getClientId() {
        return this.clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getCvRequest() {
        return this.cvRequest;
    }

    public void setCvRequest(String cvRequest) {
        this.cvRequest = cvRequest;
    }

    public String getForeignCar() {
        return this.foreignCar;
    }

    public void setForeignCar(String foreignCar) {
        this.foreignCar = foreignCar;
    }

    public String getSpocProfile() {
        return this.spocProfile;
    }

    public void setSpocProfile(String spocProfile) {
        this.spocProfile = spocProfile;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getResponseUrl() {
        return this.responseUrl;
    }

    public void setResponseUrl(String responseUrl) {
        this.responseUrl = responseUrl;
    }

    public String getRequestType() {
        return this.requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public Date getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public SystemUser getSystemUserByCreatedBy() {
        return this.systemUserByCreatedBy;
    }

    public void setSystemUserByCreatedBy(SystemUser systemUserByCreatedBy) {
        this.systemUserByCreatedBy = systemUserByCreatedBy;
    }

    /**
     * Returns the stored Date itself, not a copy, so a caller that mutates it alters this record.
     */
    public Date getRequestTime() {
        return this.requestTime;
    }

    public void setRequestTime(Date requestTime) {
        this.requestTime = requestTime;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    public String toString() {
        // Only the id appears, so request content and hmac stay out of this text.
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    public boolean equals(Object other) {
        // Returns false for null or any non-SpocRequest; a subclass instance with the same id is
        // equal.
        if ( !(other instanceof SpocRequest) ) return false;
        SpocRequest castOther = (SpocRequest) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    public int hashCode() {
        // A null id hashes to 629 (17 times 37); otherwise the result is 629 plus Long.hashCode of
        // the id, e.g. id 5 gives 634.
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
