/*
 * Links a relying party to one service certificate as a stored row, keyed by a composite of the
 * relying party id and the certificate id, and carries an hmac string plus references to both
 * linked objects. Equality, hashing and toString all go through the key alone, so changing hmac,
 * serviceCertificate or relyingParty never changes the object's identity.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class RpEncryptionCertificate	implements Serializable {
	private RpEncryptionCertificatePK comp_id;
	private String hmac;
	private ServiceCertificate serviceCertificate;
	private RelyingParty relyingParty;

	public RpEncryptionCertificate(
			RpEncryptionCertificatePK comp_id,
			String hmac,
			ServiceCertificate serviceCertificate,
			RelyingParty relyingParty) {
		this.comp_id = comp_id;
		this.hmac = hmac;
		this.serviceCertificate = serviceCertificate;
		this.relyingParty = relyingParty;
	}

	public RpEncryptionCertificate() {
	}

	/**
	 * Key-only constructor; the other three fields stay null until set, and an object whose key is
	 * null equals any other object whose key is null.
	 */
	public RpEncryptionCertificate(RpEncryptionCertificatePK comp_id) {
		this.comp_id = comp_id;
	}

	public RpEncryptionCertificatePK getComp_id() {
		return this.comp_id;
	}

	public void setComp_id(RpEncryptionCertificatePK comp_id) {
		this.comp_id = comp_id;
	}
	
	public String getHmac() {
		return this.hmac;
	}
	
	public void setHmac(String hmac) {
		this.hmac = hmac;
	}
	
	public ServiceCertificate getServiceCertificate() {
		return this.serviceCertificate;
	}
	
	public void setServiceCertificate(ServiceCertificate serviceCertificate) {
		this.serviceCertificate = serviceCertificate;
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

	/**
	 * The instanceof test turns null and other types into false before the cast, so the cast
	 * cannot fail.
	 */
	public boolean equals(Object other) {
		if ( !(other instanceof RpEncryptionCertificate) ) return false;
		RpEncryptionCertificate castOther = (RpEncryptionCertificate) other;
		return new EqualsBuilder()
			.append(this.getComp_id(), castOther.getComp_id())
			.isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder()
			.append(getComp_id())
			.toHashCode();
	}

}
