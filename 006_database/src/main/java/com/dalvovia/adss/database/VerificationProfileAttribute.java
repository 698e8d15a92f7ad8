/*
 * Stores one attribute value for a verification profile, identified by a composite key of profile
 * id and attribute id held in a VerificationProfileAttributePK, plus an hmac string and a
 * back-reference to the profile. equals, hashCode and toString use only the key, so two attributes
 * with the same key are equal even when their values differ.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class VerificationProfileAttribute implements Serializable{

	
	/**
	 * If the key is null, equals still works, because EqualsBuilder treats two nulls as equal; all
	 * attributes without a key are therefore equal to one another.
	 */
	private VerificationProfileAttributePK comp_id;
	private String attributeValue;
	private String hmac;
	
	/**
	 * Held apart from the profile id inside comp_id; setting one does not change the other.
	 */
	private VerificationProfile verificationProfile;
	
	 public VerificationProfileAttribute(VerificationProfileAttributePK comp_id,
			String attributeValue, String hmac,
			VerificationProfile verificationProfile) {
		super();
		this.comp_id = comp_id;
		this.attributeValue = attributeValue;
		this.hmac = hmac;
		this.verificationProfile = verificationProfile;
	}


	/** default constructor */
	public VerificationProfileAttribute() {
	}
	
	/** minimal constructor */
	public VerificationProfileAttribute(VerificationProfileAttributePK comp_id) {
		this.comp_id = comp_id;
	}


	public VerificationProfileAttributePK getComp_id() {
		return comp_id;
	}


	public void setComp_id(VerificationProfileAttributePK comp_id) {
		this.comp_id = comp_id;
	}


	public String getAttributeValue() {
		return attributeValue;
	}


	public void setAttributeValue(String attributeValue) {
		this.attributeValue = attributeValue;
	}


	public String getHmac() {
		return hmac;
	}


	public void setHmac(String hmac) {
		this.hmac = hmac;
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

	public boolean equals(Object other) {
		if ( !(other instanceof VerificationProfileAttribute) ) return false;
		VerificationProfileAttribute castOther = (VerificationProfileAttribute) other;
		return new EqualsBuilder().append(getComp_id(), castOther.getComp_id())
				.isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder().append(getComp_id()).toHashCode();
	}

	

}
