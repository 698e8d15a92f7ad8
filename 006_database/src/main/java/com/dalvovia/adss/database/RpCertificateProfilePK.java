/*
 * Composite key that pairs a relying party id with a profile id. equals and hashCode both use the
 * two strings in that order, so the key can sit in a hashed collection as long as neither part
 * changes while it is stored.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class RpCertificateProfilePK	implements Serializable {
	private String relyingPartyId;
	private String profileId;

	public RpCertificateProfilePK(String relyingPartyId, String profileId) {
		this.relyingPartyId = relyingPartyId;
		this.profileId = profileId;
	}

	public RpCertificateProfilePK() {
	}

	public String getRelyingPartyId() {
		return this.relyingPartyId;
	}

	public void setRelyingPartyId(String relyingPartyId) {
		this.relyingPartyId = relyingPartyId;
	}

	public String getProfileId() {
		return this.profileId;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	public String toString() {
		return new ToStringBuilder(this)
			.append("relyingPartyId", getRelyingPartyId())
			.append("profileId", getProfileId())
			.toString();
	}

	public boolean equals(Object other) {
		if ( !(other instanceof RpCertificateProfilePK) ) return false;
		RpCertificateProfilePK castOther = (RpCertificateProfilePK) other;
		return new EqualsBuilder()
			.append(this.getRelyingPartyId(), castOther.getRelyingPartyId())
			.append(this.getProfileId(), castOther.getProfileId())
			.isEquals();
	}

	/**
	 * With ids "A" and "B" the result is (629 + 65)*37 + 66 = 25744. A null part adds nothing at
	 * its step, so ("A", null) gives 694*37 = 25678.
	 */
	public int hashCode() {
		return new HashCodeBuilder()
			.append(getRelyingPartyId())
			.append(getProfileId())
			.toHashCode();
	}

}
