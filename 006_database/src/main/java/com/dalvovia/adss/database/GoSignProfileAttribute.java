/*
 * Joins one attribute value to its profile: the composite key object comp_id, a reference to a
 * GoSignProfile, the value and hmac sit in private fields with getters and setters. toString,
 * equals and hashCode delegate to comp_id, so they depend on GoSignProfileAttributePK's own
 * toString, equals and hashCode.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent go sign profile attribute record. Its identity is comp_id alone; the other fields,
 * hmac included, are ignored by equals and hashCode.
 */
public class GoSignProfileAttribute implements Serializable {

    private GoSignProfileAttributePK comp_id;
    /**
     * The profile reference and comp_id's profileId are separate fields, and nothing here keeps
     * them in step, so a caller changing one must change the other.
     */
    private GoSignProfile goSigningProfile;
    private String attributeValue;
    private String hmac;

    public GoSignProfileAttribute() {
    }

    public GoSignProfileAttributePK getComp_id() {
        return this.comp_id;
    }

    public void setComp_id(GoSignProfileAttributePK comp_id) {
        this.comp_id = comp_id;
    }

    public GoSignProfile getGoSigningProfile() {
        return this.goSigningProfile;
    }

    public void setGoSigningProfile(GoSignProfile goSigningProfile) {
        this.goSigningProfile = goSigningProfile;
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

    public boolean equals(Object other) {
        if ( !(other instanceof GoSignProfileAttribute) ) return false;
        GoSignProfileAttribute castOther = (GoSignProfileAttribute) other;
        return new EqualsBuilder()
            .append(this.getComp_id(), castOther.getComp_id())
            .isEquals();
    }

    /**
     * With comp_id null the result is 629; otherwise it is 629 plus comp_id.hashCode(). Replacing
     * or mutating comp_id changes the hash.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getComp_id())
            .toHashCode();
    }

}
