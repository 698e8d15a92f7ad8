/*
 * A composite key of a verification profile id and a certification authority id, used as the
 * identity of a VerificationProfileTrustAnch; both fields take part in equals, hashCode and
 * toString.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class VerificationProfileTrustAnchPK implements Serializable {


	/**
	 * Declared before certificationAuthorityId and used first in every comparison and hash. The
	 * full constructor takes the ids in the same order, and since both are Strings, swapped
	 * arguments still compile.
	 */
	private String verificationProfileId;
	private String certificationAuthorityId;
	
	/** full constructor */
	public VerificationProfileTrustAnchPK(String verificationProfileId,
			String certificationAuthorityId) {
		super();
		this.verificationProfileId = verificationProfileId;
		this.certificationAuthorityId = certificationAuthorityId;
	}

	/** default constructor */
	public VerificationProfileTrustAnchPK() {
	}


	public String getCertificationAuthorityId() {
		return certificationAuthorityId;
	}

	public String getVerificationProfileId() {
		return verificationProfileId;
	}

	public void setCertificationAuthorityId(String certificationAuthorityId) {
		this.certificationAuthorityId = certificationAuthorityId;
	}

	public void setVerificationProfileId(String verificationProfileId) {
		this.verificationProfileId = verificationProfileId;
	}

	public String toString() {
		return new ToStringBuilder(this)
				.append("verificationProfileId", getVerificationProfileId())
				.append("certificationAuthorityId", getCertificationAuthorityId())
				.toString();
	}

	public boolean equals(Object other) {
		if ( !(other instanceof VerificationProfileTrustAnchPK) ) return false;
		VerificationProfileTrustAnchPK castOther = (VerificationProfileTrustAnchPK) other;
		return new EqualsBuilder().append(getVerificationProfileId(),
				castOther.getVerificationProfileId()).append(getCertificationAuthorityId(),
						castOther.getCertificationAuthorityId()).isEquals();
	}

	/**
	 * The profile id is mixed in first: with the default 17 and 37, hashes v and c give (629 + v)
	 * * 37 + c. Changing either field after the key is stored in a hash-based collection therefore
	 * hides it from lookup.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getVerificationProfileId())
				.append(getCertificationAuthorityId()).toHashCode();
	}


}
