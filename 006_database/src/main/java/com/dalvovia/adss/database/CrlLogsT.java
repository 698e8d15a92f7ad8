/*
 * Holds one crl log event with the same fields, in the same order, as CrlLog, but as a separate
 * type. Nothing here converts between the two. Equality, hashing and the text form all go through
 * getId(), so two rows with equal ids but different messages count as the same record.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent crl logs t record. Its identity is id alone; the other fields, hmac included, are
 * ignored by equals and hashCode.
 */
public class CrlLogsT implements Serializable {

    /**
     * While null on both sides, EqualsBuilder treats the pair as equal, because two null
     * references are identical.
     */
    private Long id;
    private String eventId;
    private String moduleId;
    private String eventData;
    private String messageType;
    private String message;
    private Date performedAt;
    private String hmac;

    public CrlLogsT() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEventId() {
        return this.eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getModuleId() {
        return this.moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getEventData() {
        return this.eventData;
    }

    public void setEventData(String eventData) {
        this.eventData = eventData;
    }

    public String getMessageType() {
        return this.messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Hands back the stored Date reference, so mutating it alters this record's timestamp.
     */
    public Date getPerformedAt() {
        return this.performedAt;
    }

    public void setPerformedAt(Date performedAt) {
        this.performedAt = performedAt;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    /**
     * Output shows only the id, e.g. [id=7], so message and event data never appear in logged
     * text.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    public boolean equals(Object other) {
        // Rejects null and non-CrlLogsT objects, including CrlLog instances with the same id.
        if ( !(other instanceof CrlLogsT) ) return false;
        CrlLogsT castOther = (CrlLogsT) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * Worked example: id 7 gives 17*37 + 7 = 636, and a null id gives 629. Keep id fixed while the
     * record sits in a hash-based collection.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
