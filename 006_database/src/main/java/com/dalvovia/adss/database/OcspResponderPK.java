/*
 * A composite key that pairs a certification authority id with a responder address. Both strings
 * take part in equals, hashCode and toString, always in the same order. Two keys are equal exactly
 * when both strings match, with null matching null.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class OcspResponderPK  implements Serializable {
	private String certificationAuthorityId;
	private String ocspResponderAddress;
	
	public OcspResponderPK(String certificationAuthorityId, String ocspResponderAddress) {
		this.certificationAuthorityId = certificationAuthorityId;
		this.ocspResponderAddress = ocspResponderAddress;
	}

	public OcspResponderPK() {
	}

	public String getCertificationAuthorityId() {
		return this.certificationAuthorityId;
	}
	
	/**
	 * The setters make the key mutable. Altering either part after the key has been placed in a
	 * hash-based map or set breaks lookups for that entry.
	 */
	public void setCertificationAuthorityId(String certificationAuthorityId) {
		this.certificationAuthorityId = certificationAuthorityId;
	}
	
	public String getOcspResponderAddress() {
		return this.ocspResponderAddress;
	}
	
	public void setOcspResponderAddress(String ocspResponderAddress) {
		this.ocspResponderAddress = ocspResponderAddress;
	}
	
	public String toString() {
		return new ToStringBuilder(this)
			.append("certificationAuthorityId", getCertificationAuthorityId())
			.append("ocspResponderAddress", getOcspResponderAddress())
			.toString();
	}

	public boolean equals(Object other) {
		if ( !(other instanceof OcspResponderPK) ) return false;
		OcspResponderPK castOther = (OcspResponderPK) other;
		return new EqualsBuilder()
			.append(this.getCertificationAuthorityId(), castOther.getCertificationAuthorityId())
			.append(this.getOcspResponderAddress(), castOther.getOcspResponderAddress())
			.isEquals();
	}

	/**
	 * Order matters here. A key with both parts null hashes to 17*37*37 = 23273, and swapping the
	 * two strings generally changes the hash.
	 */
	public int hashCode() {
		return new HashCodeBuilder()
			.append(getCertificationAuthorityId())
			.append(getOcspResponderAddress())
			.toHashCode();
	}

}
