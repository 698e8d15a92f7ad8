/*
 * Holds one attribute value of a profile, keyed by AttributeProfileAttributePK, with an
 * overrideable flag kept as a string and an hmac. Accessors store references unchanged. equals and
 * hashCode delegate to the key's own methods, and toString prints just the key.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent attribute profile attribute record. Its identity is comp_id alone; the other fields,
 * hmac included, are ignored by equals and hashCode.
 */
public class AttributeProfileAttribute implements Serializable {

    private AttributeProfileAttributePK comp_id;
    private String attributeValue;
    /**
     * Kept as a String, not a boolean, and never parsed or checked here.
     */
    private String overrideable;
    private String hmac;

    public AttributeProfileAttribute() {
    }

    public AttributeProfileAttributePK getComp_id() {
        return this.comp_id;
    }

    public void setComp_id(AttributeProfileAttributePK comp_id) {
        this.comp_id = comp_id;
    }

    public String getAttributeValue() {
        return this.attributeValue;
    }

    public void setAttributeValue(String attributeValue) {
        this.attributeValue = attributeValue;
    }

    public String getOverrideable() {
        return this.overrideable;
    }

    public void setOverrideable(String overrideable) {
        this.overrideable = overrideable;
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
     * Equality passes to AttributeProfileAttributePK.equals, so two rows match when profileId and
     * attributeId both match. Two rows with a null comp_id also match.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof AttributeProfileAttribute) ) return false;
        AttributeProfileAttribute castOther = (AttributeProfileAttribute) other;
        return new EqualsBuilder()
            .append(this.getComp_id(), castOther.getComp_id())
            .isEquals();
    }

    /**
     * Uses the key's hash, which itself mixes both id parts.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getComp_id())
            .toHashCode();
    }

}
