/*
 * A composite key pairing a profile id with an attribute id; it identifies one
 * VerificationProfileAttribute and is compared and hashed on both fields.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class VerificationProfileAttributePK implements Serializable{

	private String profileId;
	private String attributeId;

	public VerificationProfileAttributePK(String profileId, String attributeId) {
		super();
		this.profileId = profileId;
		this.attributeId = attributeId;
	}

	/** default constructor */
	public VerificationProfileAttributePK() {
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

	public String toString() {
		return new ToStringBuilder(this)
				.append("profileId", getProfileId())
				.append("attributeId", getAttributeId())
				.toString();
	}

	/**
	 * Both ids must match, with null matching null, and the instanceof test makes a null argument
	 * return false.
	 */
	public boolean equals(Object other) {
		if ( !(other instanceof VerificationProfileAttributePK) ) return false;
		VerificationProfileAttributePK castOther = (VerificationProfileAttributePK) other;
		return new EqualsBuilder().append(getProfileId(),
				castOther.getProfileId()).append(getAttributeId(),
						castOther.getAttributeId()).isEquals();
	}

	/**
	 * Field order matters: hashes p and a give (17 * 37 + p) * 37 + a, so keys with the two ids
	 * swapped usually hash differently.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getProfileId())
				.append(getAttributeId()).toHashCode();
	}

}
