/*
 * Holds one master list record: signer and issuer details, list data as a String, status fields,
 * audit timestamps and two SystemUser references for creator and last updater. Type, source and
 * status are plain Strings, and the nested enums list named values without being applied by any
 * setter. Only the String id is read by toString, equals and hashCode, so neither the user
 * references nor hmac affect identity.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent master list record. Its identity is id alone; the other fields, hmac included, are
 * ignored by equals and hashCode.
 */
public class MasterList implements Serializable {

    /**
     * A String id is compared with String.equals, so case and spacing matter: "A" and "a" are
     * different records. A null id makes all unsaved instances equal.
     */
    private String id;
    private String issuerDN;
    private String listData;
    private String signerCountry;
    private String signerDN;
    private String source;
    private String status;
    private String type;
    private String validationStatus;
    private Date signingTime;
    /**
     * This holds a SystemUser object rather than its key. Like systemUserByCreatedBy, it is
     * outside equals and hashCode, so reassigning it never changes identity.
     */
    private SystemUser systemUserByLastUpdatedBy;
    /**
     * This is a boxed Integer, so null is possible and is distinct from zero. Nothing here keeps
     * it in step with any stored certificates.
     */
    private Integer cscaCertificates;
    /**
     * This is a Boolean, so it can be true, false or null. Callers unboxing it directly get a
     * NullPointerException when it is null.
     */
    private Boolean isDefault;
    private Date lastUpdatedAt;
    private SystemUser systemUserByCreatedBy;
    private Date createdAt;
    private String hmac;

    public MasterList() {
    }

    /** Type values stored in the type column. */
    public enum Type {
        /**
         * setType accepts any String and never consults this enum. Storing one of these values
         * needs an explicit conversion, for example Type.DOMESTIC.name(), which yields "DOMESTIC".
         */
        DOMESTIC, FOREIGN
    }

    /** Source values stored in the source column. */
    public enum Source {
        /**
         * MANUAL is the only constant. setSource still takes any String.
         */
        MANUAL
    }

    /** Status values stored in the status column. */
    public enum Status {
        /**
         * Only DRAFT and SIGNED are listed here, but setStatus accepts any text and enforces no
         * order between them.
         */
        DRAFT, SIGNED
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIssuerDN() {
        return this.issuerDN;
    }

    public void setIssuerDN(String issuerDN) {
        this.issuerDN = issuerDN;
    }

    public String getListData() {
        return this.listData;
    }

    public void setListData(String listData) {
        this.listData = listData;
    }

    public String getSignerCountry() {
        return this.signerCountry;
    }

    public void setSignerCountry(String signerCountry) {
        this.signerCountry = signerCountry;
    }

    public String getSignerDN() {
        return this.signerDN;
    }

    public void setSignerDN(String signerDN) {
        this.signerDN = signerDN;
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

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValidationStatus() {
        return this.validationStatus;
    }

    public void setValidationStatus(String validationStatus) {
        this.validationStatus = validationStatus;
    }

    public Date getSigningTime() {
        return this.signingTime;
    }

    /**
     * The given Date is kept by reference, as are lastUpdatedAt and createdAt, so mutating the
     * caller's Date alters this record.
     */
    public void setSigningTime(Date signingTime) {
        this.signingTime = signingTime;
    }

    public SystemUser getSystemUserByLastUpdatedBy() {
        return this.systemUserByLastUpdatedBy;
    }

    public void setSystemUserByLastUpdatedBy(SystemUser systemUserByLastUpdatedBy) {
        this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
    }

    public Integer getCscaCertificates() {
        return this.cscaCertificates;
    }

    public void setCscaCertificates(Integer cscaCertificates) {
        this.cscaCertificates = cscaCertificates;
    }

    public Boolean getIsDefault() {
        return this.isDefault;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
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

    public Date getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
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
     * A null or non-MasterList argument gives false. Otherwise EqualsBuilder compares the two ids
     * by String.equals, treating two null ids as equal.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof MasterList) ) return false;
        MasterList castOther = (MasterList) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * The hash is 17*37 plus the id's String hash, so id "A", whose hash is 65, gives 629+65 =
     * 694. Changing id after insertion into a hash set strands the entry.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
