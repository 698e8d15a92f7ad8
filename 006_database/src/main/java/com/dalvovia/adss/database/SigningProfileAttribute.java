/*
 * Holds one attribute value of a signing profile, an overrideable flag stored as a string, an hmac
 * string and a link back to the owning SigningProfile, all keyed by a SigningProfileAttributePK.
 * Equality and hashing are delegated entirely to that key, so two attributes with the same profile
 * and attribute ids are equal whatever their values.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class SigningProfileAttribute  implements Serializable {

    
    private SigningProfileAttributePK comp_id;
    private String attributeValue;
    private String overrideable;
    private String hmac;
    private SigningProfile signingProfile;

    
    /**
     * Nothing here checks that comp_id's profileId matches signingProfile's id; each is stored as
     * given.
     */
    public SigningProfileAttribute(SigningProfileAttributePK comp_id, String attributeValue, String overrideable, String hmac, SigningProfile signingProfile) {
        this.comp_id = comp_id;
        this.attributeValue = attributeValue;
        this.overrideable = overrideable;
        this.hmac = hmac;
        this.signingProfile = signingProfile;
    }

    public SigningProfileAttribute() {
    }

    
    /**
     * Leaves hmac and signingProfile null.
     */
    public SigningProfileAttribute(SigningProfileAttributePK comp_id, String attributeValue, String overrideable) 
    {
        this.comp_id = comp_id;
        this.attributeValue = attributeValue;
        this.overrideable = overrideable;
    }

    public SigningProfileAttributePK getComp_id() {
        return this.comp_id;
    }
    
    public void setComp_id(SigningProfileAttributePK comp_id) {
        this.comp_id = comp_id;
    }

    public String getAttributeValue() {
        return this.attributeValue;
    }
    
    public void setAttributeValue(String attributeValue) 
    {
        this.attributeValue = attributeValue;
    }

    public String getOverrideable() {
        return this.overrideable;
    }
    
    public void setOverrideable(String overrideable) 
    {
        this.overrideable = overrideable;
    }

    public String getHmac() {
        return this.hmac;
    }
    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    public SigningProfile getSigningProfile() {
        return this.signingProfile;
    }
    public void setSigningProfile(SigningProfile signingProfile) {
        this.signingProfile = signingProfile;
    }


    @Override
    public String toString() {
        return new ToStringBuilder(this)
            .append("comp_id", getComp_id())
            .toString();
    }

    /**
     * Relies on SigningProfileAttributePK.equals. Two attributes whose comp_id is null are equal,
     * and a null argument gives false.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof SigningProfileAttribute) ) return false;
        SigningProfileAttribute castOther = (SigningProfileAttribute) other;
        return new EqualsBuilder()
            .append(this.getComp_id(), castOther.getComp_id())
            .isEquals();
    }

    /**
     * Matches equals by hashing only comp_id, which in turn hashes its two ids; a null comp_id
     * gives the fixed value 17 × 37 = 629.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getComp_id())
            .toHashCode();
    }


}
