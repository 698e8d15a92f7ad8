/*
 * Links a verification profile to one LDAP address through a composite key of profile id and
 * address, with an integer priority and an hmac string kept beside it. The key lives in a separate
 * VerificationLdapAuthAddressPK, and equals, hashCode and toString all delegate to it, so two
 * links are the same when their keys are equal, whatever their priority.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class VerificationLdapAuthAddress implements Serializable {


	private VerificationLdapAuthAddressPK comp_id;
	/**
	 * A primitive int, so it is 0 after the default or key-only constructor; nothing here orders
	 * links by it.
	 */
	private int priority;
	private String hmac;
	
	/**
	 * A back-reference to the owning profile, held apart from the profile id inside comp_id;
	 * setting one does not change the other.
	 */
	private VerificationProfile verificationProfile;
	
	public VerificationLdapAuthAddress(VerificationLdapAuthAddressPK comp_id,
			int priority, String hmac, VerificationProfile verificationProfile) {
		super();
		this.comp_id = comp_id;
		this.priority = priority;
		this.hmac = hmac;
		this.verificationProfile = verificationProfile;
	}
	
	/** default constructor */
	public VerificationLdapAuthAddress() {
	}
	
	/** minimal constructor */
	public VerificationLdapAuthAddress(VerificationLdapAuthAddressPK comp_id) {
		this.comp_id = comp_id;
	}

	public VerificationLdapAuthAddressPK getComp_id() {
		return comp_id;
	}

	public void setComp_id(VerificationLdapAuthAddressPK comp_id) {
		this.comp_id = comp_id;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getHmac() {
		return hmac;
	}

	public VerificationProfile getVerificationProfile() {
		return verificationProfile;
	}

	public void setHmac(String hmac) {
		this.hmac = hmac;
	}

	public void setVerificationProfile(VerificationProfile verificationProfile) {
		this.verificationProfile = verificationProfile;
	}
	
	public String toString() {
		return new ToStringBuilder(this)
				.append("comp_id", getComp_id())
				.toString();
	}

	public boolean equals(Object other) {
		if ( !(other instanceof VerificationLdapAuthAddress) ) return false;
		VerificationLdapAuthAddress castOther = (VerificationLdapAuthAddress) other;
		return new EqualsBuilder().append(getComp_id(), castOther.getComp_id())
				.isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder().append(getComp_id()).toHashCode();
	}

}
