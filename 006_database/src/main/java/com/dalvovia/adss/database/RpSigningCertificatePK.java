/*
 * Composite key pairing a relying party id with a certificate id; it is compared, hashed and
 * printed by both strings.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class RpSigningCertificatePK  implements Serializable
{

	/** identifier field */
	private String relyingPartyId;

	/** identifier field */
	private String certificateId;

	/** full constructor */
	public RpSigningCertificatePK(String relyingPartyId, String certificateId)
	{
		this.relyingPartyId = relyingPartyId;
		this.certificateId = certificateId;
	}

	/** default constructor */
	public RpSigningCertificatePK()
	{
	}

	public String getRelyingPartyId() {
		return relyingPartyId;
	}

	public void setRelyingPartyId(String relyingPartyId) {
		this.relyingPartyId = relyingPartyId;
	}

	public String getCertificateId() {
		return certificateId;
	}

	public void setCertificateId(String certificateId) {
		this.certificateId = certificateId;
	}

	/**
	 * The output lists relyingPartyId and certificateId by name after the class name and identity
	 * hash.
	 */
	public String toString()
	{
		return new ToStringBuilder(this).append("relyingPartyId", getRelyingPartyId()).append("certificateId", getCertificateId()).toString();
	}

	/**
	 * Null or an object that is not an RpSigningCertificatePK returns false; otherwise
	 * relyingPartyId and then certificateId must match, and null matches only null.
	 */
	public boolean equals(Object other)
	{
		if ( !(other instanceof RpSigningCertificatePK) ) return false;
		RpSigningCertificatePK castOther = (RpSigningCertificatePK)other;
		return new EqualsBuilder().append(this.getRelyingPartyId(), castOther.getRelyingPartyId()).append(this.getCertificateId(), castOther.getCertificateId()).isEquals();
	}

	/**
	 * Uses the same fields as equals in a fixed order: ids "a","b" hash to (629+97)*37+98 = 26960,
	 * while "b","a" hash to 26996.
	 */
	public int hashCode()
	{
		return new HashCodeBuilder().append(getRelyingPartyId()).append(getCertificateId()).toHashCode();
	}
}
