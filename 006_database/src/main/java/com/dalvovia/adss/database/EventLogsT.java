/*
 * Mutable bean for one event entry: module and sub-module, event id, message type, occurrence
 * time, message text and an hmac. Each setter stores its argument unchanged. Equality, hashing and
 * printing use only the numeric key, so entries that differ only in content can sit together in a
 * set only if their ids differ.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent event logs t record. Its identity is id alone; the other fields, hmac included, are
 * ignored by equals and hashCode.
 */
public class EventLogsT implements Serializable {

    /**
     * Key field. Two entries whose ids are both null compare equal.
     */
    private Long id;
    private String moduleId;
    private String subModuleId;
    private String eventId;
    private String messageType;
    /**
     * Stored by reference, so later changes to the passed Date show through here.
     */
    private Date occurredAt;
    /**
     * A plain String with no length or null checks in this class.
     */
    private String message;
    private String hmac;

    public EventLogsT() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getEventId() {
        return this.eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getMessageType() {
        return this.messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public Date getOccurredAt() {
        return this.occurredAt;
    }

    public void setOccurredAt(Date occurredAt) {
        this.occurredAt = occurredAt;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    public boolean equals(Object other) {
        // A null argument or an object of another type yields false before any cast is made.
        if ( !(other instanceof EventLogsT) ) return false;
        EventLogsT castOther = (EventLogsT) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * Starts at 629 and adds the id's hash, so id 20 gives 649. A record must not be re-keyed
     * while stored in a hash-based collection.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
