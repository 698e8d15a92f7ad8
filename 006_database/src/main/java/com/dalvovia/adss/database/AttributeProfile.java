/*
 * Holds one attribute profile row: name, description, status, an extensions string and hmac, plus
 * two untyped sets, one of attribute profile attributes and one of attribute certificates. Setters
 * store the given set itself, so adding to the caller's set changes this profile's contents.
 * equals, hashCode and toString rely on id alone.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent attribute profile record. Its identity is id alone; the other fields, hmac included,
 * are ignored by equals and hashCode.
 */
public class AttributeProfile implements Serializable {

    private String id;
    /**
     * This is a raw Set, so element types are not checked at compile time and each element read
     * must be cast.
     */
    private Set attributeProfileAttributes;
    private String name;
    /**
     * This is a raw Set like the one above. It and AttributeCertificate.attributeProfile are set
     * independently of each other.
     */
    private Set attributeCertificates;
    private String description;
    private String status;
    private String extensions;
    private String hmac;

    public AttributeProfile() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Set getAttributeProfileAttributes() {
        return this.attributeProfileAttributes;
    }

    public void setAttributeProfileAttributes(Set attributeProfileAttributes) {
        this.attributeProfileAttributes = attributeProfileAttributes;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Set getAttributeCertificates() {
        return this.attributeCertificates;
    }

    public void setAttributeCertificates(Set attributeCertificates) {
        this.attributeCertificates = attributeCertificates;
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

    public String getExtensions() {
        return this.extensions;
    }

    public void setExtensions(String extensions) {
        this.extensions = extensions;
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

    /**
     * Compares ids with String.equals. Two profiles with null ids count as equal, and a HashSet
     * would keep only one of them.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof AttributeProfile) ) return false;
        AttributeProfile castOther = (AttributeProfile) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * 17 * 37 plus the id's hash code, or 629 when id is null, matching equals.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
