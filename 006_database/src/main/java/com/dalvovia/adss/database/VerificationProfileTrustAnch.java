/*
 * Links a verification profile to a TrustedAuthority, keyed by a VerificationProfileTrustAnchPK
 * that holds both ids, with an hmac string alongside. The key object alone drives equals, hashCode
 * and toString. The TrustedAuthority and VerificationProfile references are plain fields for
 * reaching the linked objects.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class VerificationProfileTrustAnch implements Serializable {


	private VerificationProfileTrustAnchPK comp_id;
	private String hmac;
	
	/**
	 * Both references are independent of the ids inside comp_id. The key-only constructor leaves
	 * them and hmac null, and changing a reference does not update the key.
	 */
	private TrustedAuthority trustedAuthority;
	private VerificationProfile verificationProfile;
	
	public VerificationProfileTrustAnch(VerificationProfileTrustAnchPK comp_id,
			String hmac, TrustedAuthority trustedAuthority,
			VerificationProfile verificationProfile) {
		super();
		this.comp_id = comp_id;
		this.hmac = hmac;
		this.trustedAuthority = trustedAuthority;
		this.verificationProfile = verificationProfile;
	}

	/** default constructor */
	public VerificationProfileTrustAnch() {
	}
	
	/** minimal constructor */
	public VerificationProfileTrustAnch(VerificationProfileTrustAnchPK comp_id) {
		this.comp_id = comp_id;
	}

	public VerificationProfileTrustAnchPK getComp_id() {
		return comp_id;
	}

	public void setComp_id(VerificationProfileTrustAnchPK comp_id) {
		this.comp_id = comp_id;
	}

	public String getHmac() {
		return hmac;
	}

	public void setHmac(String hmac) {
		this.hmac = hmac;
	}

	public TrustedAuthority getTrustedAuthority() {
		return trustedAuthority;
	}

	public void setTrustedAuthority(TrustedAuthority trustedAuthority) {
		this.trustedAuthority = trustedAuthority;
	}

	public VerificationProfile getVerificationProfile() {
		return verificationProfile;
	}

	public void setVerificationProfile(VerificationProfile verificationProfile) {
		this.verificationProfile = verificationProfile;
	}
	
	public String toString() {
		return new ToStringBuilder(this)
				.append("comp_id", getComp_id())
				.toString();
	}

	/**
	 * Compares keys only, so two links with the same profile id and authority id are equal
	 * regardless of the objects their references point to.
	 */
	public boolean equals(Object other) {
		if ( !(other instanceof VerificationProfileTrustAnch) ) return false;
		VerificationProfileTrustAnch castOther = (VerificationProfileTrustAnch) other;
		return new EqualsBuilder().append(getComp_id(), castOther.getComp_id())
				.isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder().append(getComp_id()).toHashCode();
	}

}
