/*
 * Holds one message row: country, message id, foreign message id, subject, body, message type,
 * sent time, creation and update times with their SystemUsers, and an hmac string. The class only
 * stores values; it neither sends messages nor fills in sentAt, so a null sentAt only means that
 * no caller has set it. toString shows the Long id alone.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent spoc message record. Its identity is id alone; the other fields, hmac included, are
 * ignored by equals and hashCode.
 */
public class SpocMessage implements Serializable {

    private Long id;
    private String country;
    /**
     * messageId and foreignMessageId are independent Strings; neither takes part in equals, so two
     * rows with the same messageId but different ids are distinct.
     */
    private String messageId;
    /**
     * The body is kept as one String with no length limit or format check here; null is accepted.
     */
    private String msgBody;
    private String foreignMessageId;
    private String subject;
    /**
     * sentAt, createdAt and lastUpdatedAt are returned as the same Date objects that were set, so
     * modifying a returned Date changes the record.
     */
    private Date sentAt;
    private Date createdAt;
    private SystemUser systemUserByCreatedBy;
    private Date lastUpdatedAt;
    private SystemUser systemUserByLastUpdatedBy;
    /**
     * messageType is a free String; nothing in this class restricts it to a fixed set of values.
     */
    private String messageType;
    private String hmac;

    public SpocMessage() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCountry() {
        return this.country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getMessageId() {
        return this.messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMsgBody() {
        return this.msgBody;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    public String getForeignMessageId() {
        return this.foreignMessageId;
    }

    public void setForeignMessageId(String foreignMessageId) {
        this.foreignMessageId = foreignMessageId;
    }

    public String getSubject() {
        return this.subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public Date getSentAt() {
        return this.sentAt;
    }

    public void setSentAt(Date sentAt) {
        this.sentAt = sentAt;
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

    public Date getLastUpdatedAt() {
        return this.lastUpdatedAt;
    }

    public void setLastUpdatedAt(Date lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }

    public SystemUser getSystemUserByLastUpdatedBy() {
        return this.systemUserByLastUpdatedBy;
    }

    public void setSystemUserByLastUpdatedBy(SystemUser systemUserByLastUpdatedBy) {
        this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
    }

    public String getMessageType() {
        return this.messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    /**
     * Prints only id, so the subject and body stay out of toString output.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    public boolean equals(Object other) {
        // Returns false for null or a non-SpocMessage; two unsaved messages whose ids are both
        // null compare equal.
        if ( !(other instanceof SpocMessage) ) return false;
        SpocMessage castOther = (SpocMessage) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * A new builder is made on every call, so no state is kept between calls; id 7L gives 629 + 7
     * = 636.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
