/*
 * Links a composite key, made of an authority id and a responder address, to a processing order,
 * an hmac string and a TrustedAuthority object. Equality and hashing delegate entirely to the
 * OcspResponderPK key. Two responders therefore match whenever both key strings match, whatever
 * their order or authority.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class OcspResponder  implements Serializable {
	private OcspResponderPK comp_id;
	/**
	 * This is a primitive int, so the no-arg and two-argument constructors leave it at 0 rather
	 * than null.
	 */
	private int processingOrder;
	private String hmac;
    private TrustedAuthority trustedAuthority;
	
	public OcspResponder(OcspResponderPK comp_id, int processingOrder, String hmac,
			TrustedAuthority trustedAuthority) {
		this.comp_id = comp_id;
		this.processingOrder = processingOrder;
		this.hmac = hmac;
		this.trustedAuthority = trustedAuthority;
	}

	public OcspResponder() {
	}

	public OcspResponder(OcspResponderPK comp_id, int processingOrder) {
		this.comp_id = comp_id;
		this.processingOrder = processingOrder;
	}

	public OcspResponderPK getComp_id() {
		return this.comp_id;
	}
	
	public void setComp_id(OcspResponderPK comp_id) {
		this.comp_id = comp_id;
	}
	
	public int getProcessingOrder() {
		return this.processingOrder;
	}
	
	public void setProcessingOrder(int processingOrder) {
		this.processingOrder = processingOrder;
	}
	
	public String getHmac() {
		return this.hmac;
	}
	
	public void setHmac(String hmac) {
		this.hmac = hmac;
	}
	
	public TrustedAuthority getTrustedAuthority() {
		return this.trustedAuthority;
	}
	
	public void setTrustedAuthority(TrustedAuthority trustedAuthority) {
		this.trustedAuthority = trustedAuthority;
	}
	
	public String toString() {
		return new ToStringBuilder(this)
			.append("comp_id", getComp_id())
			.toString();
	}

	/**
	 * EqualsBuilder calls OcspResponderPK.equals on the two keys. A null comp_id equals only
	 * another null comp_id.
	 */
	public boolean equals(Object other) {
		if ( !(other instanceof OcspResponder) ) return false;
		OcspResponder castOther = (OcspResponder) other;
		return new EqualsBuilder()
			.append(this.getComp_id(), castOther.getComp_id())
			.isEquals();
	}

	/**
	 * This appends the key's own hashCode, which mixes both key strings, so it agrees with equals.
	 */
	public int hashCode() {
		return new HashCodeBuilder()
			.append(getComp_id())
			.toHashCode();
	}

}
