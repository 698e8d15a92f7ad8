/*
 * Holds one revoked-certificate entry: serial number, revocation date and integer reason, hold
 * instruction code, invalidity date, an instantRevocation string with its own time, and a
 * last-update time. The numeric Long id is the key, so two entries for the same serialNo with
 * different ids stay distinct in a set.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent cached crl detail record. Its identity is id alone; the other fields, hmac included,
 * are ignored by equals and hashCode.
 */
public class CachedCrlDetail implements Serializable {

    /**
     * Boxed Long key that is null until assigned; all entries with a null id compare equal and
     * hash to 629.
     */
    private Long id;
    /**
     * Serial number kept as a String; it plays no part in equals or hashCode.
     */
    private String serialNo;
    private Date revocationDate;
    /**
     * Boxed Integer, so an absent reason is null rather than a number, and unboxing it to int then
     * throws NullPointerException.
     */
    private Integer revocationReason;
    private String holdInstructionCode;
    private Date invalidityDate;
    private String instantRevocation;
    /**
     * Its bean property name follows the accessor names exactly as spelled, so a rename must
     * change the field, getter and setter together.
     */
    private Date instantRevocatonTime;
    private Date lastUpdatedAt;
    private String hmac;

    public CachedCrlDetail() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSerialNo() {
        return this.serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public Date getRevocationDate() {
        return this.revocationDate;
    }

    public void setRevocationDate(Date revocationDate) {
        this.revocationDate = revocationDate;
    }

    public Integer getRevocationReason() {
        return this.revocationReason;
    }

    public void setRevocationReason(Integer revocationReason) {
        this.revocationReason = revocationReason;
    }

    public String getHoldInstructionCode() {
        return this.holdInstructionCode;
    }

    public void setHoldInstructionCode(String holdInstructionCode) {
        this.holdInstructionCode = holdInstructionCode;
    }

    public Date getInvalidityDate() {
        return this.invalidityDate;
    }

    public void setInvalidityDate(Date invalidityDate) {
        this.invalidityDate = invalidityDate;
    }

    public String getInstantRevocation() {
        return this.instantRevocation;
    }

    public void setInstantRevocation(String instantRevocation) {
        this.instantRevocation = instantRevocation;
    }

    public Date getInstantRevocatonTime() {
        return this.instantRevocatonTime;
    }

    public void setInstantRevocatonTime(Date instantRevocatonTime) {
        this.instantRevocatonTime = instantRevocatonTime;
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
        if ( !(other instanceof CachedCrlDetail) ) return false;
        CachedCrlDetail castOther = (CachedCrlDetail) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * Long.hashCode folds the high and low 32 bits together, so id 1L hashes to 629 + 1 = 630.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
