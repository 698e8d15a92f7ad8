/*
 * Carries one trusted authority row: certificate text, holder and ca references, country, validity
 * dates, and a linked certificate with its own holder and ca references. It also has a type and
 * audit fields pointing at SystemUser objects. type is kept as a plain String, so converting to
 * and from the nested Type goes through name() and valueOf(). Identity, hash and toString use id
 * alone.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent cv trusted authorities record. Its identity is id alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class CvTrustedAuthorities implements Serializable {

    private String id;
    private String certificate;
    private String holderReference;
    private String status;
    private String country;
    private String description;
    private String caReference;
    /**
     * validFrom and validTo are separate mutable Dates, with no check that validFrom precedes
     * validTo.
     */
    private Date validFrom;
    private Date validTo;
    private String readAccessRights;
    /**
     * linkedCertificate, linkedCertholderRef and linkedCertCaRef are independent strings. Nothing
     * here keeps the two references in step with the linked certificate.
     */
    private String linkedCertificate;
    private String linkedCertholderRef;
    private String linkedCertCaRef;
    /**
     * Plain String, not Type. Type.DOMESTIC.name() gives "DOMESTIC", and Type.valueOf(getType())
     * converts back, but it throws IllegalArgumentException for any other text and
     * NullPointerException for null.
     */
    private String type;
    private Date createdAt;
    private Date lastUpdatedAt;
    private SystemUser systemUserByCreatedBy;
    private SystemUser systemUserByLastUpdatedBy;
    private String hmac;

    public CvTrustedAuthorities() {
    }

    /** Type values stored in the type column. */
    public enum Type {
        /**
         * ordinal() gives 0 for DOMESTIC and 1 for FOREIGN. Inserting a constant before FOREIGN
         * shifts its ordinal, while name() stays the same.
         */
        DOMESTIC, FOREIGN
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCertificate() {
        return this.certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getHolderReference() {
        return this.holderReference;
    }

    public void setHolderReference(String holderReference) {
        this.holderReference = holderReference;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCountry() {
        return this.country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCaReference() {
        return this.caReference;
    }

    public void setCaReference(String caReference) {
        this.caReference = caReference;
    }

    public Date getValidFrom() {
        return this.validFrom;
    }

    public void setValidFrom(Date validFrom) {
        this.validFrom = validFrom;
    }

    public Date getValidTo() {
        return this.validTo;
    }

    public void setValidTo(Date validTo) {
        this.validTo = validTo;
    }

    public String getReadAccessRights() {
        return this.readAccessRights;
    }

    public void setReadAccessRights(String readAccessRights) {
        this.readAccessRights = readAccessRights;
    }

    public String getLinkedCertificate() {
        return this.linkedCertificate;
    }

    public void setLinkedCertificate(String linkedCertificate) {
        this.linkedCertificate = linkedCertificate;
    }

    public String getLinkedCertholderRef() {
        return this.linkedCertholderRef;
    }

    public void setLinkedCertholderRef(String linkedCertholderRef) {
        this.linkedCertholderRef = linkedCertholderRef;
    }

    public String getLinkedCertCaRef() {
        return this.linkedCertCaRef;
    }

    public void setLinkedCertCaRef(String linkedCertCaRef) {
        this.linkedCertCaRef = linkedCertCaRef;
    }

    /**
     * Returns the raw string. Compare it with Type.FOREIGN.name() rather than with the constant
     * itself, since a String never equals an enum value.
     */
    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Date getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getLastUpdatedAt() {
        return this.lastUpdatedAt;
    }

    public void setLastUpdatedAt(Date lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }

    public SystemUser getSystemUserByCreatedBy() {
        return this.systemUserByCreatedBy;
    }

    public void setSystemUserByCreatedBy(SystemUser systemUserByCreatedBy) {
        this.systemUserByCreatedBy = systemUserByCreatedBy;
    }

    public SystemUser getSystemUserByLastUpdatedBy() {
        return this.systemUserByLastUpdatedBy;
    }

    public void setSystemUserByLastUpdatedBy(SystemUser systemUserByLastUpdatedBy) {
        this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    /**
     * Prints id only, leaving certificate text and SystemUser references out.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    /**
     * Compares id only. A subclass instance with the same id matches through instanceof, and two
     * null ids are equal.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof CvTrustedAuthorities) ) return false;
        CvTrustedAuthorities castOther = (CvTrustedAuthorities) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * Uses id alone, consistent with equals, so changing id while the object sits in a hash
     * collection strands it under the old hash.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
