/*
 * Composite key that pairs a profile id with an LDAP address string. Equals and hashCode combine
 * both parts in the same order, so two keys match only when both strings match. toString prints
 * both parts.
 */
package com.dalvovia.adss.database;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class XkmsLdapAuthAddressPK implements java.io.Serializable {
    
    private String profileId;
    private String ldapAddress;
    /** full constructor */
    public XkmsLdapAuthAddressPK(String profileId, String ldapAddress) {
        // No checks are made and either argument may be null. A null part compares equal only to
        // another null part.
        this.profileId = profileId;
        this.ldapAddress = ldapAddress;
    }

    /** default constructor */
    public XkmsLdapAuthAddressPK() {
    }

	/**
	 * @return Returns the profileId.
	 */
	public String getProfileId() {
		return profileId;
	}
	/**
	 * @param profileId The profileId to set.
	 */
	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}
	
	/**
	 * @return Returns the ldapAddress.
	 */
	public String getLdapAddress() {
		return ldapAddress;
	}
	/**
	 * @param ldapAddress The ldapAddress to set.
	 */
	public void setLdapAddress(String ldapAddress) {
		this.ldapAddress = ldapAddress;
	}
	
	public String toString() {
        return new ToStringBuilder(this)
            .append("profileId", getProfileId())
            .append("attributeId", getLdapAddress())
            .toString();
    }

    public boolean equals(Object other) {
        if ( !(other instanceof XkmsLdapAuthAddressPK) ) return false;
        XkmsLdapAuthAddressPK castOther = (XkmsLdapAuthAddressPK) other;
        // Both fields must match, and each is compared by String.equals, profile id first.
        return new EqualsBuilder()
            .append(this.getProfileId(), castOther.getProfileId())
            .append(this.getLdapAddress(), castOther.getLdapAddress())
            .isEquals();
    }

    public int hashCode() {
        // Fields are folded in with profileId first. For example, ("a","b") gives (17*37+97)*37+98
        // = 26960. Changing either field while the key is held in a HashMap or HashSet breaks
        // lookup.
        return new HashCodeBuilder()
            .append(getProfileId())
            .append(getLdapAddress())
            .toHashCode();
    }

}
