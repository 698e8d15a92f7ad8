/*
 * Records a rating for one hash algorithm, named both by text name and by OID, together with the
 * user who created it and when. Only the Long id takes part in equals, hashCode and toString.
 * Unsaved records whose id is still null therefore all compare equal to one another.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent hash quality rating record. Its identity is id alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class HashQualityRating implements Serializable {

    /**
     * Boxed, so it stays null until assigned. An id of 5 hashes to 17*37 + 5 = 634.
     */
    private Long id;
    private String algorithmName;
    private String algorithmOid;
    /**
     * Integer rather than int, so an unset rating reads as null, and unboxing it into an int
     * throws NullPointerException.
     */
    private Integer qualityRating;
    /**
     * Link to the creating user record. It is not compared, so two ratings with the same id match
     * even if their creators differ.
     */
    private SystemUser systemUserByCreatedBy;
    /**
     * Stored as given. The getter returns the same mutable Date object, so a caller who changes
     * that Date changes this record.
     */
    private Date createdAt;
    private String hmac;

    public HashQualityRating() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAlgorithmName() {
        return this.algorithmName;
    }

    public void setAlgorithmName(String algorithmName) {
        this.algorithmName = algorithmName;
    }

    public String getAlgorithmOid() {
        return this.algorithmOid;
    }

    public void setAlgorithmOid(String algorithmOid) {
        this.algorithmOid = algorithmOid;
    }

    public Integer getQualityRating() {
        return this.qualityRating;
    }

    public void setQualityRating(Integer qualityRating) {
        this.qualityRating = qualityRating;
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
     * The instanceof test returns false for null, and lets an instance of a subclass equal a plain
     * HashQualityRating when the ids match.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof HashQualityRating) ) return false;
        HashQualityRating castOther = (HashQualityRating) other;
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
