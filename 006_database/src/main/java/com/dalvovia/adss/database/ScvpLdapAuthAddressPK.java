/*
 * Holds a two-part key, a profile id and an LDAP address, as a value object whose equals and
 * hashCode both come from the two strings through the commons-lang builders. A no-argument
 * constructor and setters allow filling it in after creation.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ScvpLdapAuthAddressPK implements Serializable {
    
    private String profileId;
    private String ldapAddress;
    
    public ScvpLdapAuthAddressPK(String profileId, String ldapAddress) {
        this.profileId = profileId;
        this.ldapAddress = ldapAddress;
    }
    
    public ScvpLdapAuthAddressPK() {
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getLdapAddress() {
        return ldapAddress;
    }

    public void setLdapAddress(String ldapAddress) {
        this.ldapAddress = ldapAddress;
    }

    
    @Override
    public String toString() {
        return new ToStringBuilder(this).
            append("profileId", getProfileId()).
            append("attributeId", getLdapAddress()).
            toString();
    }

    
    @Override
    public boolean equals(Object other) {
        // Null or another type returns false before the cast, so the cast never throws.
        if ( !(other instanceof ScvpLdapAuthAddressPK) ) return false;
        ScvpLdapAuthAddressPK castOther = (ScvpLdapAuthAddressPK) other;
        return new EqualsBuilder().
            append(this.getProfileId(), castOther.getProfileId()).
            append(this.getLdapAddress(), castOther.getLdapAddress()).
            isEquals();
    }

    
    @Override
    public int hashCode() {
        // Uses the same two fields as equals, in the same order, so equal keys hash alike;
        // changing a field after the key is stored in a hash map hides the entry from lookup.
        return new HashCodeBuilder().
            append(getProfileId()).
            append(getLdapAddress()).
            toHashCode();
    }
}
