/*
 * Stores one attribute value for an hmac profile under a composite key object, with a link back to
 * the profile object and an hmac string. Equality, hashing and printing go through the key object
 * only, so the key alone decides whether two records stand for the same row.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent hmac profile attribute record. Its identity is comp_id alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class HmacProfileAttribute implements Serializable {

    private HmacProfileAttributePK comp_id;
    /**
     * Linked profile object, held apart from comp_id. Nothing here checks that this profile's id
     * matches the profileId inside the key.
     */
    private HmacProfile hmacProfile;
    private String attributeValue;
    private String hmac;

    public HmacProfileAttribute() {
    }

    public HmacProfileAttributePK getComp_id() {
        return this.comp_id;
    }

    public void setComp_id(HmacProfileAttributePK comp_id) {
        this.comp_id = comp_id;
    }

    public HmacProfile getHmacProfile() {
        return this.hmacProfile;
    }

    public void setHmacProfile(HmacProfile hmacProfile) {
        this.hmacProfile = hmacProfile;
    }

    public String getAttributeValue() {
        return this.attributeValue;
    }

    public void setAttributeValue(String attributeValue) {
        this.attributeValue = attributeValue;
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

    /**
     * Defers to HmacProfileAttributePK.equals. A null comp_id on both sides counts as equal; a
     * null on one side only counts as unequal.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof HmacProfileAttribute) ) return false;
        HmacProfileAttribute castOther = (HmacProfileAttribute) other;
        return new EqualsBuilder()
            .append(this.getComp_id(), castOther.getComp_id())
            .isEquals();
    }

    /**
     * Returns 17*37 plus the key's own hash, and the key's hash in turn mixes both of its ids.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getComp_id())
            .toHashCode();
    }

}
