/*
 * Records one logged operation as a mutable bean filled through setters. It holds before and after
 * state text, a message, the acting user, the time and two hmac-related strings. The acting user
 * is held twice, once as a SystemUser reference and once as a user id string, and the class keeps
 * no link between them. Equality, hashing and toString use only the id.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent operational log record. Its identity is id alone; the other fields, hmac included,
 * are ignored by equals and hashCode.
 */
public class OperationalLog implements Serializable {

    private Long id;
    private String operationId;
    private String moduleId;
    private String subModuleId;
    /**
     * Before and after states are opaque Strings; no comparison between them is made here.
     */
    private String beforeState;
    private String afterState;
    private String message;
    private String messageType;
    /**
     * setSystemUser leaves systemUserId unchanged, and the reverse holds too, so code that sets
     * one must also set the other if both are read.
     */
    private SystemUser systemUser;
    /**
     * Stored as the given Date object, not a copy.
     */
    private Date performedAt;
    /**
     * Kept separately from hmac and not read by any method in this class.
     */
    private String previousHmacStatus;
    private String systemUserId;
    private String hmac;

    public OperationalLog() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOperationId() {
        return this.operationId;
    }

    public void setOperationId(String operationId) {
        this.operationId = operationId;
    }

    public String getModuleId() {
        return this.moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getSubModuleId() {
        return this.subModuleId;
    }

    public void setSubModuleId(String subModuleId) {
        this.subModuleId = subModuleId;
    }

    public String getBeforeState() {
        return this.beforeState;
    }

    public void setBeforeState(String beforeState) {
        this.beforeState = beforeState;
    }

    public String getAfterState() {
        return this.afterState;
    }

    public void setAfterState(String afterState) {
        this.afterState = afterState;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageType() {
        return this.messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public SystemUser getSystemUser() {
        return this.systemUser;
    }

    public void setSystemUser(SystemUser systemUser) {
        this.systemUser = systemUser;
    }

    public Date getPerformedAt() {
        return this.performedAt;
    }

    public void setPerformedAt(Date performedAt) {
        this.performedAt = performedAt;
    }

    public String getPreviousHmacStatus() {
        return this.previousHmacStatus;
    }

    public void setPreviousHmacStatus(String previousHmacStatus) {
        this.previousHmacStatus = previousHmacStatus;
    }

    public String getSystemUserId() {
        return this.systemUserId;
    }

    public void setSystemUserId(String systemUserId) {
        this.systemUserId = systemUserId;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    /**
     * Prints only the id, so message and state text never appear in the result.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    /**
     * A new record whose id is still null equals every other record with a null id.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof OperationalLog) ) return false;
        OperationalLog castOther = (OperationalLog) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * Built from id only: id 1 hashes to 629 + 1 = 630, and a null id hashes to 629.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
