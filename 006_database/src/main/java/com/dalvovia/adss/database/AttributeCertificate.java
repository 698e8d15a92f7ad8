/*
 * Holds one attribute certificate row: the certificate text, its status and revocation details,
 * validity dates, serial number, audit identity and hmac, plus object links to its
 * AttributeProfile, LocalAttributeAuthority and RelyingParty. Every accessor just stores or
 * returns the reference, so linked objects and Date values are shared with the caller rather than
 * copied. Only id takes part in equals, hashCode and toString, so two instances with one id
 * compare equal whatever their other fields hold.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent attribute certificate record. Its identity is id alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class AttributeCertificate implements Serializable {

    private String id;
    private String status;
    private String certificate;
    private String revocationReason;
    /**
     * Date fields hold the caller's own Date object, so changing it later through that reference
     * also changes this record.
     */
    private Date invalidityDate;
    private String holdInstructionCode;
    /**
     * Held as a whole AttributeProfile object rather than an id string. AttributeProfile keeps its
     * own set of certificates, and nothing here keeps the two sides in step.
     */
    private AttributeProfile attributeProfile;
    private Date createdAt;
    private Date lastUpdatedAt;
    /**
     * Typed as a LocalAttributeAuthority object; the getter returns that object, not a string.
     */
    private LocalAttributeAuthority localAaName;
    private RelyingParty relyingParty;
    private String serialNo;
    private Date validFrom;
    private Date validTo;
    private String auditIdentity;
    private String hmac;

    public AttributeCertificate() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCertificate() {
        return this.certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getRevocationReason() {
        return this.revocationReason;
    }

    public void setRevocationReason(String revocationReason) {
        this.revocationReason = revocationReason;
    }

    public Date getInvalidityDate() {
        return this.invalidityDate;
    }

    public void setInvalidityDate(Date invalidityDate) {
        this.invalidityDate = invalidityDate;
    }

    public String getHoldInstructionCode() {
        return this.holdInstructionCode;
    }

    public void setHoldInstructionCode(String holdInstructionCode) {
        this.holdInstructionCode = holdInstructionCode;
    }

    public AttributeProfile getAttributeProfile() {
        return this.attributeProfile;
    }

    public void setAttributeProfile(AttributeProfile attributeProfile) {
        this.attributeProfile = attributeProfile;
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

    public LocalAttributeAuthority getLocalAaName() {
        return this.localAaName;
    }

    public void setLocalAaName(LocalAttributeAuthority localAaName) {
        this.localAaName = localAaName;
    }

    public RelyingParty getRelyingParty() {
        return this.relyingParty;
    }

    public void setRelyingParty(RelyingParty relyingParty) {
        this.relyingParty = relyingParty;
    }

    public String getSerialNo() {
        return this.serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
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

    public String getAuditIdentity() {
        return this.auditIdentity;
    }

    public void setAuditIdentity(String auditIdentity) {
        this.auditIdentity = auditIdentity;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    /**
     * Shows only id, so the certificate text and hmac stay out of this output.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    /**
     * A null argument fails instanceof and returns false. Ids are compared with String.equals, and
     * two records whose id is still null are equal.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof AttributeCertificate) ) return false;
        AttributeCertificate castOther = (AttributeCertificate) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * Gives 17 * 37 plus the id's hash, or 629 for a null id; for id "a" that is 629 + 97 = 726.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
