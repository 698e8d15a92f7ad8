/*
 * Composite key of a relying party id and a friendly name. equals and hashCode both use the two
 * strings together, so two keys match only when both parts match, and two nulls in the same
 * position count as a match.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class RpAuxiliaryInfoPK	implements Serializable {
	private String relyingPartyId;
	private String friendlyName;

	public RpAuxiliaryInfoPK(String relyingPartyId, String friendlyName) {
		this.relyingPartyId = relyingPartyId;
		this.friendlyName = friendlyName;
	}

	public RpAuxiliaryInfoPK() {
	}

	public String getRelyingPartyId() {
		return this.relyingPartyId;
	}

	public void setRelyingPartyId(String relyingPartyId) {
		this.relyingPartyId = relyingPartyId;
	}

	public String getFriendlyName() {
		return this.friendlyName;
	}

	public void setFriendlyName(String friendlyName) {
		this.friendlyName = friendlyName;
	}

	public String toString() {
		return new ToStringBuilder(this)
			.append("relyingPartyId", getRelyingPartyId())
			.append("friendlyName", getFriendlyName())
			.toString();
	}

	public boolean equals(Object other) {
		if ( !(other instanceof RpAuxiliaryInfoPK) ) return false;
		RpAuxiliaryInfoPK castOther = (RpAuxiliaryInfoPK) other;
		return new EqualsBuilder()
			.append(this.getRelyingPartyId(), castOther.getRelyingPartyId())
			.append(this.getFriendlyName(), castOther.getFriendlyName())
			.isEquals();
	}

	/**
	 * Seeded with 17 and multiplied by 37 at each step, so ("A", "B") hashes to (17*37 + 65)*37 +
	 * 66 = 25744. Swapped to ("B", "A") it gives 25780, so the order of the parts matters.
	 */
	public int hashCode() {
		return new HashCodeBuilder()
			.append(getRelyingPartyId())
			.append(getFriendlyName())
			.toHashCode();
	}

}
