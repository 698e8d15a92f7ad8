/*
 * Composite key of profile id and attribute id, used by ScvpProfileAttribute as its comp_id.
 * Equality and hash code both come from the two strings in the same order, so a key rebuilt from
 * the same ids finds the stored entry.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ScvpProfileAttributePK implements Serializable {
  
    private String profileId;
    private String attributeId;

    /**
     * Either argument may be null; equals then matches only keys whose same field is also null.
     */
    public ScvpProfileAttributePK(String profileId,String attributeId){
        this.profileId = profileId;
        this.attributeId = attributeId;
    }
    
    public ScvpProfileAttributePK() {
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getAttributeId() {
        return attributeId;
    }

    public void setAttributeId(String attributeId) {
        this.attributeId = attributeId;
    }
    
    @Override
    public String toString() {
        return new ToStringBuilder(this).
            append("profileId", getProfileId()).
            append("attributeId", getAttributeId()).
            toString();
    }

    
    @Override
    public boolean equals(Object other) {
        if ( !(other instanceof ScvpProfileAttributePK) ) return false;
        ScvpProfileAttributePK castOther = (ScvpProfileAttributePK) other;
        return new EqualsBuilder().
            append(this.getProfileId(), castOther.getProfileId()).
            append(this.getAttributeId(), castOther.getAttributeId()).
            isEquals();
    }

    
    @Override
    public int hashCode() {
        // A change to either field after the key is stored in a hash-based collection changes this
        // value and hides the entry from lookup.
        return new HashCodeBuilder().
            append(getProfileId()).
            append(getAttributeId()).
            toHashCode();
    }
}
