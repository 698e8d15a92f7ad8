/*
 * Pairs a profile id with an attribute id as the key of a SigningProfileAttribute. equals and
 * hashCode use both parts, so neither may change while the key sits in a hashed collection.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class SigningProfileAttributePK  implements Serializable {

    
    private String profileId;
    private String attributeId;

    public SigningProfileAttributePK(String profileId, String attributeId) {
        this.profileId = profileId;
        this.attributeId = attributeId;
    }

    public SigningProfileAttributePK() {
    }

    public String getProfileId() {
        return this.profileId;
    }
    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getAttributeId() {
        return this.attributeId;
    }
    public void setAttributeId(String attributeId) {
        this.attributeId = attributeId;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
            .append("profileId", getProfileId())
            .append("attributeId",
            getAttributeId())
            .toString();
    }
    /**
     * Equal only when both ids match: for example, (P1, A1) equals (P1, A1) but not (P1, A2). A
     * null part matches only a null part.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof SigningProfileAttributePK) ) return false;
        SigningProfileAttributePK castOther = (SigningProfileAttributePK) other;
        return new EqualsBuilder()
            .append(this.getProfileId(), castOther.getProfileId())
            .append(this.getAttributeId(), castOther.getAttributeId())
            .isEquals();
    }

    /**
     * Folds both ids in with the builder's 17 and 37; a null profileId and a null attributeId give
     * (17 × 37) × 37 = 23273.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getProfileId())
            .append(getAttributeId())
            .toHashCode();
    }

}
