/*
 * A composite key made of a certification authority id and a certificate type string. Both parts
 * feed equals, hashCode and toString in the same order. Keys are equal exactly when both strings
 * are equal, with null matching null.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class OcspTemplatePK  implements Serializable {
	private String certificationAuthorityId;
	private String certificateType;
	
	/**
	 * The arguments are the authority id first, then the certificate type. Both are plain strings,
	 * so passing them in swapped order still compiles.
	 */
	public OcspTemplatePK(String certificationAuthorityId, String certificateType) {
		this.certificationAuthorityId = certificationAuthorityId;
		this.certificateType = certificateType;
	}

	public OcspTemplatePK() {
	}

	public String getCertificationAuthorityId() {
		return this.certificationAuthorityId;
	}
	
	public void setCertificationAuthorityId(String certificationAuthorityId) {
		this.certificationAuthorityId = certificationAuthorityId;
	}
	
	public String getCertificateType() {
		return this.certificateType;
	}
	
	/**
	 * Mutating a key that is already used in a hash-based map or set strands the entry under its
	 * old hash.
	 */
	public void setCertificateType(String certificateType) {
		this.certificateType = certificateType;
	}
	
	public String toString() {
		return new ToStringBuilder(this)
			.append("certificationAuthorityId", getCertificationAuthorityId())
			.append("certificateType", getCertificateType())
			.toString();
	}

	public boolean equals(Object other) {
		if ( !(other instanceof OcspTemplatePK) ) return false;
		OcspTemplatePK castOther = (OcspTemplatePK) other;
		return new EqualsBuilder()
			.append(this.getCertificationAuthorityId(), castOther.getCertificationAuthorityId())
			.append(this.getCertificateType(), castOther.getCertificateType())
			.isEquals();
	}

	/**
	 * The hash uses HashCodeBuilder's 17 and 37 in field order. Both parts null give 17*37*37 =
	 * 23273, and swapping the two strings generally changes the result.
	 */
	public int hashCode() {
		return new HashCodeBuilder()
			.append(getCertificationAuthorityId())
			.append(getCertificateType())
			.toHashCode();
	}

}
