/*
 * Stores a certificate revocation list as text together with descriptive fields, ICAO-related
 * flags and addresses, and import and publish timestamps, each paired with a SystemUser reference.
 * It is filled through setters after the no-argument constructor, and no setter validates, derives
 * or cross-checks anything. For instance, crlHash is not computed from crl here, and nextUpdate is
 * not checked against thisUpdate. Equality, hashing and toString read only the id, so they never
 * touch the CRL text or the user references.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent pkd crl record. Its identity is id alone; the other fields, hmac included, are
 * ignored by equals and hashCode.
 */
public class PkdCrl implements Serializable {

    private Long id;
    /**
     * A boxed Integer that may be null; code that compares CRL numbers numerically must handle the
     * unset case.
     */
    private Integer crlNo;
    private String issuerDN;
    /**
     * Both update dates keep the caller's Date objects, so mutating one later changes this record.
     */
    private Date thisUpdate;
    private Date nextUpdate;
    private String crl;
    private String crlHash;
    private String country;
    private String source;
    private String status;
    /**
     * A primitive boolean, so it is false on a fresh object and can never be null, unlike the
     * Boolean flag of PkdCscaCertificate.
     */
    private boolean icaoConformant;
    /**
     * An Integer here, while PkdCscaCertificate keeps its ICAO PKD version as a String, so copying
     * between the two needs a conversion.
     */
    private Integer icaoPkdVersion;
    private String icaoUploadAddress;
    private String icaoDownloadAddress;
    private Date importedAt;
    /**
     * Importer and publisher are separate SystemUser references that may be null or point at the
     * same user.
     */
    private SystemUser systemUserByImportedBy;
    private Date publishedAt;
    private SystemUser systemUserByPublishedBy;
    private String hmac;

    public PkdCrl() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getCrlNo() {
        return this.crlNo;
    }

    public void setCrlNo(Integer crlNo) {
        this.crlNo = crlNo;
    }

    public String getIssuerDN() {
        return this.issuerDN;
    }

    public void setIssuerDN(String issuerDN) {
        this.issuerDN = issuerDN;
    }

    public Date getThisUpdate() {
        return this.thisUpdate;
    }

    public void setThisUpdate(Date thisUpdate) {
        this.thisUpdate = thisUpdate;
    }

    public Date getNextUpdate() {
        return this.nextUpdate;
    }

    public void setNextUpdate(Date nextUpdate) {
        this.nextUpdate = nextUpdate;
    }

    public String getCrl() {
        return this.crl;
    }

    public void setCrl(String crl) {
        this.crl = crl;
    }

    public String getCrlHash() {
        return this.crlHash;
    }

    public void setCrlHash(String crlHash) {
        this.crlHash = crlHash;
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

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Uses the is prefix because the field is a primitive boolean.
     */
    public boolean isIcaoConformant() {
        return this.icaoConformant;
    }

    public void setIcaoConformant(boolean icaoConformant) {
        this.icaoConformant = icaoConformant;
    }

    public Integer getIcaoPkdVersion() {
        return this.icaoPkdVersion;
    }

    public void setIcaoPkdVersion(Integer icaoPkdVersion) {
        this.icaoPkdVersion = icaoPkdVersion;
    }

    public String getIcaoUploadAddress() {
        return this.icaoUploadAddress;
    }

    public void setIcaoUploadAddress(String icaoUploadAddress) {
        this.icaoUploadAddress = icaoUploadAddress;
    }

    public String getIcaoDownloadAddress() {
        return this.icaoDownloadAddress;
    }

    public void setIcaoDownloadAddress(String icaoDownloadAddress) {
        this.icaoDownloadAddress = icaoDownloadAddress;
    }

    public Date getImportedAt() {
        return this.importedAt;
    }

    public void setImportedAt(Date importedAt) {
        this.importedAt = importedAt;
    }

    public SystemUser getSystemUserByImportedBy() {
        return this.systemUserByImportedBy;
    }

    public void setSystemUserByImportedBy(SystemUser systemUserByImportedBy) {
        this.systemUserByImportedBy = systemUserByImportedBy;
    }

    public Date getPublishedAt() {
        return this.publishedAt;
    }

    public void setPublishedAt(Date publishedAt) {
        this.publishedAt = publishedAt;
    }

    public SystemUser getSystemUserByPublishedBy() {
        return this.systemUserByPublishedBy;
    }

    public void setSystemUserByPublishedBy(SystemUser systemUserByPublishedBy) {
        this.systemUserByPublishedBy = systemUserByPublishedBy;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    /**
     * Prints only id, which keeps the CRL text out of the output.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    /**
     * Two CRLs with the same id are equal even if their CRL text differs.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof PkdCrl) ) return false;
        PkdCrl castOther = (PkdCrl) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * The hash is 17*37 + id.hashCode(); id 7 gives 636, and a null id gives 629.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
