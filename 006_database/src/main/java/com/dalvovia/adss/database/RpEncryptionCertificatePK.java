/*
 * Composite key of a relying party id and a certificate id, compared and hashed on both strings in
 * declaration order. A key built with the no-argument constructor holds two nulls and equals any
 * other key built the same way.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class RpEncryptionCertificatePK	implements Serializable {
	private String relyingPartyId;
	private String certificateId;

	public RpEncryptionCertificatePK(String relyingPartyId, String certificateId) {
		this.relyingPartyId = relyingPartyId;
		this.certificateId = certificateId;
	}

	public RpEncryptionCertificatePK() {
	}

	public String getRelyingPartyId() {
		return this.relyingPartyId;
	}

	public void setRelyingPartyId(String relyingPartyId) {
		this.relyingPartyId = relyingPartyId;
	}

	public String getCertificateId() {
		return this.certificateId;
	}

	public void setCertificateId(String certificateId) {
		this.certificateId = certificateId;
	}

	public String toString() {
		return new ToStringBuilder(this)
			.append("relyingPartyId", getRelyingPartyId())
			.append("certificateId", getCertificateId())
			.toString();
	}

	public boolean equals(Object other) {
		if ( !(other instanceof RpEncryptionCertificatePK) ) return false;
		RpEncryptionCertificatePK castOther = (RpEncryptionCertificatePK) other;
		return new EqualsBuilder()
			.append(this.getRelyingPartyId(), castOther.getRelyingPartyId())
			.append(this.getCertificateId(), castOther.getCertificateId())
			.isEquals();
	}

	/**
	 * Seeded with 17 and multiplied by 37 at each step, so ids "A" and "B" give (629 + 65)*37 + 66
	 * = 25744. Swapped, they give 25780, so the two parts are not interchangeable.
	 */
	public int hashCode() {
		return new HashCodeBuilder()
			.append(getRelyingPartyId())
			.append(getCertificateId())
			.toHashCode();
	}

}
