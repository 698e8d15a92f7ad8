/*
 * Holds one registered spoc row as a mutable bean keyed by a String id. It carries a country code
 * and URL as plain text, links to a CvTrustedAuthorities entry and to the SystemUser records for
 * creation and last update, and keeps the created and updated times. Setters store references
 * unchanged, so the linked objects and Dates are shared with whoever passed them. equals, hashCode
 * and toString all depend on the id read through getId.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent registered spoc record. Its identity is id alone; the other fields, hmac included,
 * are ignored by equals and hashCode.
 */
public class RegisteredSpoc implements Serializable {

    private String id;
    private String countryCode;
    /**
     * Kept as a plain String; nothing in this class parses or checks its form.
     */
    private String spocUrl;
    /**
     * Reference to another persistent object; it takes no part in equals or hashCode, so swapping
     * it keeps the record equal to its old self.
     */
    private CvTrustedAuthorities foreignCvca;
    private String status;
    private Date createdAt;
    private SystemUser systemUserByCreatedBy;
    private Date lastUpdatedAt;
    private SystemUser systemUserByLastUpdatedBy;
    private String caReference;
    private String hmac;

    public RegisteredSpoc() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getSpocUrl() {
        return this.spocUrl;
    }

    public void setSpocUrl(String spocUrl) {
        this.spocUrl = spocUrl;
    }

    public CvTrustedAuthorities getForeignCvca() {
        return this.foreignCvca;
    }

    public void setForeignCvca(CvTrustedAuthorities foreignCvca) {
        this.foreignCvca = foreignCvca;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getCaReference() {
        return this.caReference;
    }

    public void setCaReference(String caReference) {
        this.caReference = caReference;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    public String toString() {
        // Only id is printed, e.g. [id=ABC] after the class name and identity hash, so linked
        // objects are not traversed.
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    public boolean equals(Object other) {
        // instanceof rejects null and other types; a subclass instance with the same id is
        // accepted.
        if ( !(other instanceof RegisteredSpoc) ) return false;
        RegisteredSpoc castOther = (RegisteredSpoc) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    public int hashCode() {
        // For id "A" the result is 17*37 + "A".hashCode() = 629 + 65 = 694.
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
