/*
 * Holds one relying party certificate row as a mutable bean keyed by an RpCertificatePK. It stores
 * the certificate text, its subject DN, validity dates, status and the SystemUser who created it.
 * A nested enum names purposes, while the record itself keeps the purpose as a plain String in
 * purposeName. It can be built empty or with its key, and equals, hashCode and toString all use
 * that key alone.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent rp certificate record. Its identity is comp_id alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class RpCertificate implements Serializable {

    private RpCertificatePK comp_id;
    private String certificateFriendlyName;
    private String certificate;
    private String subjectDN;
    /**
     * validFrom and validTo are stored as given; nothing here checks that validFrom precedes
     * validTo or compares them with the current time.
     */
    private Date validFrom;
    private Date validTo;
    private String status;
    private Date createdAt;
    private SystemUser systemUserCreatedBy;
    private String hmac;

    public RpCertificate() {
    }

    /** Purposes a relying party certificate is registered for; the name is stored as its purpose. */
    public enum purpose {
        /**
         * setPurpose takes any String and does not check it against this constant, so a stored
         * purpose need not match an enum name.
         */
        SSL_CLIENT_AUTH
    }

    /** Named apart from the purpose enum, which callers reach as RpCertificate.purpose. */
    private String purposeName;

    /**
     * Returns the raw String, not an enum value; turning it back needs purpose.valueOf, which
     * throws for null or for names not declared in the enum.
     */
    public String getPurpose() {
        return this.purposeName;
    }

    public void setPurpose(String purpose) {
        this.purposeName = purpose;
    }

    /**
     * Sets only the key; all other fields, purposeName included, stay null until their setters
     * run.
     */
    public RpCertificate(RpCertificatePK comp_id) {
        this.comp_id = comp_id;
    }

    public RpCertificatePK getComp_id() {
        return this.comp_id;
    }

    public void setComp_id(RpCertificatePK comp_id) {
        this.comp_id = comp_id;
    }

    public String getCertificateFriendlyName() {
        return this.certificateFriendlyName;
    }

    public void setCertificateFriendlyName(String certificateFriendlyName) {
        this.certificateFriendlyName = certificateFriendlyName;
    }

    public String getCertificate() {
        return this.certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getSubjectDN() {
        return this.subjectDN;
    }

    public void setSubjectDN(String subjectDN) {
        this.subjectDN = subjectDN;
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

    public SystemUser getSystemUserCreatedBy() {
        return this.systemUserCreatedBy;
    }

    public void setSystemUserCreatedBy(SystemUser systemUserCreatedBy) {
        this.systemUserCreatedBy = systemUserCreatedBy;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    public String toString() {
        return new ToStringBuilder(this)
            .append("comp_id", getComp_id())
            .toString();
    }

    public boolean equals(Object other) {
        // null and other types give false; records with equal keys are equal whatever their
        // certificate, status or purpose.
        if ( !(other instanceof RpCertificate) ) return false;
        RpCertificate castOther = (RpCertificate) other;
        return new EqualsBuilder()
            .append(this.getComp_id(), castOther.getComp_id())
            .isEquals();
    }

    public int hashCode() {
        return new HashCodeBuilder()
            .append(getComp_id())
            .toHashCode();
    }

}
