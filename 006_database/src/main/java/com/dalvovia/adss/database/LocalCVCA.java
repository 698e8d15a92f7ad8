/*
 * Holds one local CVCA row as a mutable bean: a String id, a Boolean isDefault, status and
 * description strings, a linked CvServiceCertificate, a raw Set of issued cv certificates,
 * creation and last-update stamps with their system users, and an hmac string. Every field is
 * reached only through its own getter and setter, with no checks. toString prints only id.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent local cvca record. Its identity is id alone; the other fields, hmac included, are
 * ignored by equals and hashCode.
 */
public class LocalCVCA implements Serializable {

    private String id;
    /**
     * Boolean wrapper, so it can be true, false or null. Unboxing a null value into a boolean
     * throws NullPointerException.
     */
    private Boolean isDefault;
    private String status;
    /**
     * Reference to a CvServiceCertificate object. Replacing it does not change this record's
     * equals or hashCode.
     */
    private CvServiceCertificate cvServiceCertificate;
    private String publishCertFilepath;
    private String description;
    private String certExpiryBeyondCaValidity;
    /**
     * Raw Set returned by reference from the getter, so callers that add or remove elements change
     * this object's set directly. No element type is enforced.
     */
    private Set issuedCvCertificates;
    private SystemUser systemUserByCreatedBy;
    /**
     * createdAt and lastUpdatedAt are mutable Dates handed out by reference. Neither is set
     * automatically when a setter runs.
     */
    private Date createdAt;
    private SystemUser systemUserByLastUpdatedBy;
    private Date lastUpdatedAt;
    /**
     * Stored as a String and kept as last set. No other setter here clears or recomputes it.
     */
    private String hmac;

    public LocalCVCA() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Boolean getIsDefault() {
        return this.isDefault;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public CvServiceCertificate getCvServiceCertificate() {
        return this.cvServiceCertificate;
    }

    public void setCvServiceCertificate(CvServiceCertificate cvServiceCertificate) {
        this.cvServiceCertificate = cvServiceCertificate;
    }

    public String getPublishCertFilepath() {
        return this.publishCertFilepath;
    }

    public void setPublishCertFilepath(String publishCertFilepath) {
        this.publishCertFilepath = publishCertFilepath;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCertExpiryBeyondCaValidity() {
        return this.certExpiryBeyondCaValidity;
    }

    public void setCertExpiryBeyondCaValidity(String certExpiryBeyondCaValidity) {
        this.certExpiryBeyondCaValidity = certExpiryBeyondCaValidity;
    }

    public Set getIssuedCvCertificates() {
        return this.issuedCvCertificates;
    }

    public void setIssuedCvCertificates(Set issuedCvCertificates) {
        this.issuedCvCertificates = issuedCvCertificates;
    }

    public SystemUser getSystemUserByCreatedBy() {
        return this.systemUserByCreatedBy;
    }

    public void setSystemUserByCreatedBy(SystemUser systemUserByCreatedBy) {
        this.systemUserByCreatedBy = systemUserByCreatedBy;
    }

    public Date getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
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
        // Null and unrelated objects return false here. Subclasses of LocalCVCA pass and are
        // compared by id.
        if ( !(other instanceof LocalCVCA) ) return false;
        LocalCVCA castOther = (LocalCVCA) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    public int hashCode() {
        // Returns 17*37 + id.hashCode(), or 629 when id is null. Set id before adding the object
        // to a hash-based set, since a later change moves its hash.
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
