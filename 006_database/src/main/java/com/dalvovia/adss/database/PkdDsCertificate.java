/*
 * Holds one pkd ds certificate row as a plain bean: each field is read and written only through
 * its paired getter and setter, with no checks, defaults or conversions, and the no-argument
 * constructor leaves every field null. Equality, hashing and the text form all go through getId,
 * so two records can be compared by identity before their other fields are filled in.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent pkd ds certificate record. Its identity is id alone; the other fields, hmac included,
 * are ignored by equals and hashCode.
 */
public class PkdDsCertificate implements Serializable {

    /**
     * Key compared by equals and hashCode; changing it while the record sits in a HashSet or
     * serves as a HashMap key moves it to another hash bucket, so lookups for it then fail.
     */
    private String id;
    private String status;
    /**
     * The Date fields store the caller's object itself and their getters hand that object back, so
     * mutating a returned Date alters this record.
     */
    private Date createdAt;
    private SystemUser createdBy;
    private String subjectDN;
    private String issuerDN;
    private Date validFrom;
    private Date validTo;
    private String country;
    private String source;
    /**
     * The three Boolean flags use the wrapper type and so have a third state, null, until set;
     * unboxing a null one into a boolean throws NullPointerException.
     */
    private Boolean linkCertificate;
    private Boolean icaoConformant;
    private String icaoPkdVersion;
    private String publishedTo;
    private Date publishedAt;
    private SystemUser publishedBy;
    private String certificate;
    private String hmac;
    private String certHash;
    private Boolean trusted;

    public PkdDsCertificate() {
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

    public Date getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public SystemUser getCreatedBy() {
        return this.createdBy;
    }

    public void setCreatedBy(SystemUser createdBy) {
        this.createdBy = createdBy;
    }

    public String getSubjectDN() {
        return this.subjectDN;
    }

    public void setSubjectDN(String subjectDN) {
        this.subjectDN = subjectDN;
    }

    public String getIssuerDN() {
        return this.issuerDN;
    }

    public void setIssuerDN(String issuerDN) {
        this.issuerDN = issuerDN;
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

    public String getCountry() {
        return this.country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Boolean getLinkCertificate() {
        return this.linkCertificate;
    }

    public void setLinkCertificate(Boolean linkCertificate) {
        this.linkCertificate = linkCertificate;
    }

    public Boolean getIcaoConformant() {
        return this.icaoConformant;
    }

    public void setIcaoConformant(Boolean icaoConformant) {
        this.icaoConformant = icaoConformant;
    }

    public String getIcaoPkdVersion() {
        return this.icaoPkdVersion;
    }

    public void setIcaoPkdVersion(String icaoPkdVersion) {
        this.icaoPkdVersion = icaoPkdVersion;
    }

    public String getPublishedTo() {
        return this.publishedTo;
    }

    public void setPublishedTo(String publishedTo) {
        this.publishedTo = publishedTo;
    }

    public Date getPublishedAt() {
        return this.publishedAt;
    }

    public void setPublishedAt(Date publishedAt) {
        this.publishedAt = publishedAt;
    }

    public SystemUser getPublishedBy() {
        return this.publishedBy;
    }

    public void setPublishedBy(SystemUser publishedBy) {
        this.publishedBy = publishedBy;
    }

    public String getCertificate() {
        return this.certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getCertHash() {
        return this.certHash;
    }

    public void setCertHash(String certHash) {
        this.certHash = certHash;
    }

    public Boolean getTrusted() {
        return this.trusted;
    }

    public void setTrusted(Boolean trusted) {
        this.trusted = trusted;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    /**
     * Under ToStringBuilder's default style the output reads ClassName@hexIdentityHash[id=...], so
     * certificate, hmac and certHash never appear in it.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    public boolean equals(Object other) {
        // A null argument fails instanceof and yields false; an instance of a subclass passes and
        // is compared by id like any other.
        if ( !(other instanceof PkdDsCertificate) ) return false;
        PkdDsCertificate castOther = (PkdDsCertificate) other;
        // EqualsBuilder treats two null ids as equal, so two records not yet given an id compare
        // equal, while a null id against a set one compares unequal.
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    public int hashCode() {
        // HashCodeBuilder's no-argument form starts at 17 and multiplies by 37, giving 17*37 +
        // id.hashCode(); for id "a" that is 629 + 97 = 726, and a null id adds 0, giving 629.
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
