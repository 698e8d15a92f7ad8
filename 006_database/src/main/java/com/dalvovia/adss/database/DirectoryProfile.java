/*
 * Holds a description, status, a raw Set of attributes and hmac, with equals, hashCode and
 * toString all based on id. Two instances with one id compare equal whatever their attribute sets
 * hold, so a HashSet keeps only the first one added. Set id before hashing the instance, because
 * changing it later strands the object under its old hash.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent directory profile record. Its identity is id alone; the other fields, hmac included,
 * are ignored by equals and hashCode.
 */
public class DirectoryProfile implements Serializable {

    private String id;
    private String description;
    private String status;
    /**
     * Raw Set, not type-checked at compile time. The accessors pass the same reference through, so
     * edits to the returned set change this record.
     */
    private Set directoryProfileAttributes;
    private String hmac;

    public DirectoryProfile() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Set getDirectoryProfileAttributes() {
        return this.directoryProfileAttributes;
    }

    public void setDirectoryProfileAttributes(Set directoryProfileAttributes) {
        this.directoryProfileAttributes = directoryProfileAttributes;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    /**
     * Prints only id, so the attribute set is never iterated for output.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    /**
     * instanceof accepts subclass instances with the same id, and a null id equals only another
     * null id.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof DirectoryProfile) ) return false;
        DirectoryProfile castOther = (DirectoryProfile) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * Built from id alone to stay consistent with equals.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
