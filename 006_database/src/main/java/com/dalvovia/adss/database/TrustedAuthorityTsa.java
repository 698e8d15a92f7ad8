/*
 * Links one TrustedAuthority to one TimeStampingAuthority with a processingOrder and an hmac. The
 * TrustedAuthorityTsaPK key, which holds the two ids, alone decides equality, hash and text form;
 * the two object references are kept separately from it.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent trusted authority tsa record. Its identity is comp_id alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class TrustedAuthorityTsa implements Serializable {

    private TrustedAuthorityTsaPK comp_id;
    /**
     * Nothing here keeps this reference in step with certificationAuthorityId in comp_id; setting
     * one does not update the other.
     */
    private TrustedAuthority trustedAuthority;
    private TimeStampingAuthority timestampingAuthority;
    /**
     * Boxed Integer, so it may be null; no range or uniqueness rule is applied here.
     */
    private Integer processingOrder;
    private String hmac;

    public TrustedAuthorityTsa() {
    }

    public TrustedAuthorityTsaPK getComp_id() {
        return this.comp_id;
    }

    public void setComp_id(TrustedAuthorityTsaPK comp_id) {
        this.comp_id = comp_id;
    }

    public TrustedAuthority getTrustedAuthority() {
        return this.trustedAuthority;
    }

    public void setTrustedAuthority(TrustedAuthority trustedAuthority) {
        this.trustedAuthority = trustedAuthority;
    }

    public TimeStampingAuthority getTimestampingAuthority() {
        return this.timestampingAuthority;
    }

    public void setTimestampingAuthority(TimeStampingAuthority timestampingAuthority) {
        this.timestampingAuthority = timestampingAuthority;
    }

    public Integer getProcessingOrder() {
        return this.processingOrder;
    }

    public void setProcessingOrder(Integer processingOrder) {
        this.processingOrder = processingOrder;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    public String toString() {
        // Nests the key's text, which prints both ids.
        return new ToStringBuilder(this)
            .append("comp_id", getComp_id())
            .toString();
    }

    public boolean equals(Object other) {
        if ( !(other instanceof TrustedAuthorityTsa) ) return false;
        TrustedAuthorityTsa castOther = (TrustedAuthorityTsa) other;
        // Delegates to the key's equals, so two links match when both certificationAuthorityId and
        // timeStampingAuthorityId match, whatever their processingOrder.
        return new EqualsBuilder()
            .append(this.getComp_id(), castOther.getComp_id())
            .isEquals();
    }

    public int hashCode() {
        // A null key hashes to 629.
        return new HashCodeBuilder()
            .append(getComp_id())
            .toHashCode();
    }

}
