/*
 * A composite key made of a profile id and an LDAP address, compared and hashed field by field so
 * it can identify one VerificationLdapAuthAddress.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class VerificationLdapAuthAddressPK implements Serializable{


	private String profileId;
	private String ldapAddress;

	public VerificationLdapAuthAddressPK(String profileId, String ldapAddress) {
		super();
		this.profileId = profileId;
		this.ldapAddress = ldapAddress;
	}

	/** default constructor */
	public VerificationLdapAuthAddressPK() {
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

	public String toString() {
		return new ToStringBuilder(this)
				.append("profileId", getProfileId())
				.append("attributeId", getLdapAddress())
				.toString();
	}

	/**
	 * Both fields must match, and null matches null, so a key with both fields null equals any
	 * other such key.
	 */
	public boolean equals(Object other) {
		if ( !(other instanceof VerificationLdapAuthAddressPK) ) return false;
		VerificationLdapAuthAddressPK castOther = (VerificationLdapAuthAddressPK) other;
		return new EqualsBuilder().append(getProfileId(),
				castOther.getProfileId()).append(getLdapAddress(),
						castOther.getLdapAddress()).isEquals();
	}

	/**
	 * Combines the fields in order: with the default 17 and 37, hashes p and a give (629 + p) * 37
	 * + a, so swapping the two values usually changes the result.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getProfileId())
				.append(getLdapAddress()).toHashCode();
	}

}
