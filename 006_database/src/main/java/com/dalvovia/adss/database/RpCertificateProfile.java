/*
 * Links one relying party to one certificate profile as a stored row: a composite key holds both
 * ids, an hmac string travels with it, and two references point at the linked objects. Identity
 * and toString read only the key, so two links with equal keys are equal whatever their hmac or
 * references. Nothing here checks that the key's relyingPartyId matches relyingParty's id, so
 * callers must keep the two aligned.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class RpCertificateProfile	implements Serializable {
	private RpCertificateProfilePK comp_id;
	private String hmac;
	private CertificateProfile certificateProfile;
	private RelyingParty relyingParty;

	public RpCertificateProfile(
			RpCertificateProfilePK comp_id, 
			String hmac,
			CertificateProfile certificateProfile,
			RelyingParty relyingParty) {
		this.comp_id = comp_id;
		this.hmac = hmac;
		this.certificateProfile = certificateProfile;
		this.relyingParty = relyingParty;
	}

	public RpCertificateProfile() {
	}

	/**
	 * Sets only the key; hmac and both references stay null until their setters run.
	 */
	public RpCertificateProfile(RpCertificateProfilePK comp_id) {
		this.comp_id = comp_id;
	}

	public RpCertificateProfilePK getComp_id() {
		return this.comp_id;
	}

	public void setComp_id(RpCertificateProfilePK comp_id) {
		this.comp_id = comp_id;
	}

	public String getHmac() {
		return this.hmac;
	}
	
	public void setHmac(String hmac) {
		this.hmac = hmac;
	}
	
	public CertificateProfile getCertificateProfile() {
		return this.certificateProfile;
	}
	
	public void setCertificateProfile(CertificateProfile certificateProfile) {
		this.certificateProfile = certificateProfile;
	}
	
	public RelyingParty getRelyingParty() {
		return this.relyingParty;
	}
	
	public void setRelyingParty(RelyingParty relyingParty) {
		this.relyingParty = relyingParty;
	}
	
	public String toString() {
		return new ToStringBuilder(this)
			.append("comp_id", getComp_id())
			.toString();
	}

	public boolean equals(Object other) {
		if ( !(other instanceof RpCertificateProfile) ) return false;
		RpCertificateProfile castOther = (RpCertificateProfile) other;
		return new EqualsBuilder()
			.append(this.getComp_id(), castOther.getComp_id())
			.isEquals();
	}

	/**
	 * Gives 17*37 = 629 plus the key's own hashCode, or 629 when the key is null. Equal keys yield
	 * equal hashes because the key class hashes both of its strings.
	 */
	public int hashCode() {
		return new HashCodeBuilder()
			.append(getComp_id())
			.toHashCode();
	}

}
