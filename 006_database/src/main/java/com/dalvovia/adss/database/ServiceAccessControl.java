/*
 * Holds one access control row: a preferences string, the time of its last change, a linked
 * SystemUser and an hmac string, each read and written through a plain accessor with no checks.
 * Nothing here computes or verifies the hmac; the class only keeps whatever a caller sets.
 * toString shows id alone.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent service access control record. Its identity is id alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class ServiceAccessControl implements Serializable {

    private String id;
    private String preferences;
    private Date lastUpdatedAt;
    /**
     * The setter keeps the caller's object and the getter returns that same object, so both sides
     * share one SystemUser instance.
     */
    private SystemUser systemUser;
    private String hmac;

    public ServiceAccessControl() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPreferences() {
        return this.preferences;
    }

    public void setPreferences(String preferences) {
        this.preferences = preferences;
    }

    public Date getLastUpdatedAt() {
        return this.lastUpdatedAt;
    }

    public void setLastUpdatedAt(Date lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }

    public SystemUser getSystemUser() {
        return this.systemUser;
    }

    public void setSystemUser(SystemUser systemUser) {
        this.systemUser = systemUser;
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
        // instanceof is false for null, so equals(null) returns false rather than throwing; a
        // subclass instance with the same id also counts as equal.
        if ( !(other instanceof ServiceAccessControl) ) return false;
        ServiceAccessControl castOther = (ServiceAccessControl) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * HashCodeBuilder starts at 17 and multiplies by 37 before adding the id's hash, so a null id
     * gives 629. Set id before putting the record in a HashSet, because changing it afterwards
     * leaves the entry filed under its old hash.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
