/*
 * Holds one link between an authentication profile and a relying party as a bean carrying only its
 * RpAuthenticationProfilePK key and an hmac string. equals, hashCode and toString forward to the
 * key, so two records match exactly when their keys do.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent rp authentication profile record. Its identity is comp_id alone; the other fields,
 * hmac included, are ignored by equals and hashCode.
 */
public class RpAuthenticationProfile implements Serializable {

    private RpAuthenticationProfilePK comp_id;
    /**
     * Not part of equality, so two records with the same key but different hmac values compare
     * equal.
     */
    private String hmac;

    public RpAuthenticationProfile() {
    }

    public RpAuthenticationProfilePK getComp_id() {
        return this.comp_id;
    }

    public void setComp_id(RpAuthenticationProfilePK comp_id) {
        this.comp_id = comp_id;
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
        if ( !(other instanceof RpAuthenticationProfile) ) return false;
        RpAuthenticationProfile castOther = (RpAuthenticationProfile) other;
        return new EqualsBuilder()
            .append(this.getComp_id(), castOther.getComp_id())
            .isEquals();
    }

    public int hashCode() {
        // With the default seeds this is 629 plus the key's hash, or 629 when the key is null.
        return new HashCodeBuilder()
            .append(getComp_id())
            .toHashCode();
    }

}
