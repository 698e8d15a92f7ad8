/*
 * Models one attribute of an SCVP profile as a record keyed by a composite ScvpProfileAttributePK,
 * carrying its value, an hmac string, an overridable flag string and a link back to its
 * ScvpProfile. Identity rests only on the key: equals, hashCode and toString all read comp_id
 * alone, so two attributes with the same key but different values compare equal.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ScvpProfileAttribute implements Serializable {
    /**
     * Composite key, and the only field that takes part in equality and hashing.
     */
    private ScvpProfileAttributePK comp_id;
    private String attributeValue;
    private String hmac;
    private String overridable;
    private ScvpProfile scvpProfile;
    public ScvpProfileAttribute(ScvpProfileAttributePK comp_id, String attributeValue, String hmac, ScvpProfile scvpProfile) {
        this.comp_id = comp_id;
        this.attributeValue = attributeValue;
        this.hmac = hmac;
        this.scvpProfile = scvpProfile;
        this.overridable = overridable;
        
        
    }
    
    public ScvpProfileAttribute() {
    }

    /**
     * Builds an entry with only the key and overridable set; value, hmac and profile stay null
     * until their setters run.
     */
    public ScvpProfileAttribute(ScvpProfileAttributePK comp_id, String overridable) {
        this.comp_id = comp_id;
        this.overridable = overridable;
    }

    public ScvpProfileAttributePK getComp_id() {
        return comp_id;
    }

    public void setComp_id(ScvpProfileAttributePK comp_id) {
        this.comp_id = comp_id;
    }

   
    public String getAttributeValue() {
        return attributeValue;
    }

    public void setAttributeValue(String attributeValue) {
        this.attributeValue = attributeValue;
    }

    public String getHmac() {
        return hmac;
    }

    public ScvpProfile getScvpProfile() {
        return scvpProfile;
    }

    public String getOverridable() {
        return overridable;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    public void setScvpProfile(ScvpProfile scvpProfile) {
        this.scvpProfile = scvpProfile;
    }

    public void setOverridable(String overridable) {
        this.overridable = overridable;
    }
    
    
    
    
    @Override
    public String toString() {
        return new ToStringBuilder(this).
            append("comp_id", getComp_id()).
            toString();
    }


    @Override
    public boolean equals(Object other) {
        // Null or another type returns false; two objects whose comp_id are both null compare
        // equal, since EqualsBuilder counts two null fields as a match.
        if ( !(other instanceof ScvpProfileAttribute) ) return false;
        ScvpProfileAttribute castOther = (ScvpProfileAttribute) other;
        return new EqualsBuilder().
            append(this.getComp_id(), castOther.getComp_id()).
            isEquals();
    }


    @Override
    public int hashCode() {
        return new HashCodeBuilder().
            append(getComp_id()).
            toHashCode();
    }
}
