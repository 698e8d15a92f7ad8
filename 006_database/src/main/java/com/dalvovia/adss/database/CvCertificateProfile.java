/*
 * Carries one profile row as plain bean properties, two of them raw Sets linking it to other
 * records, and bases equals, hashCode and toString on id. Two instances loaded separately with the
 * same id compare equal, and collide in hash collections, even when their name, status or sets
 * differ. Set id before the object goes into a HashSet or serves as a HashMap key, because
 * changing id afterwards moves its hash.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent cv certificate profile record. Its identity is id alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class CvCertificateProfile implements Serializable {

    private String id;
    private String name;
    private String description;
    private String status;
    /**
     * Raw Set, so the element type is not checked at compile time. The getter returns the stored
     * reference, so a caller that changes the returned set changes this record's set.
     */
    private Set cvCertProfileAttributes;
    private Set issuedCvCertificates;
    private String hmac;

    public CvCertificateProfile() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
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

    public Set getCvCertProfileAttributes() {
        return this.cvCertProfileAttributes;
    }

    public void setCvCertProfileAttributes(Set cvCertProfileAttributes) {
        this.cvCertProfileAttributes = cvCertProfileAttributes;
    }

    public Set getIssuedCvCertificates() {
        return this.issuedCvCertificates;
    }

    public void setIssuedCvCertificates(Set issuedCvCertificates) {
        this.issuedCvCertificates = issuedCvCertificates;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    /**
     * Prints only id, so building a log line never walks the two sets and never shows hmac.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    /**
     * Uses instanceof, so a subclass instance with the same id also counts as equal. A null id
     * equals only another null id.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof CvCertificateProfile) ) return false;
        CvCertificateProfile castOther = (CvCertificateProfile) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
