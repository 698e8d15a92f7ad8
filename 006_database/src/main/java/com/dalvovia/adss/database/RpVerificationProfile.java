/*
 * Entity-style record keyed by an RpVerificationProfilePK, holding an hmac string and
 * VerificationProfile and RelyingParty references. Its identity is the key alone, which equals,
 * hashCode and toString all read through getComp_id. The references and hmac may therefore change
 * freely while the object sits in a set or map.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class RpVerificationProfile implements Serializable
{
	private RpVerificationProfilePK comp_id;
	    private String hmac;
	    private VerificationProfile verificationProfile;
	    private RelyingParty relyingParty;
	    
	    /**
	     * Takes verificationProfile before relyingParty, the reverse of RpSigningProfile's
	     * constructor; because the two types differ, swapped arguments do not compile.
	     */
	    public RpVerificationProfile(RpVerificationProfilePK comp_id, String hmac, VerificationProfile verificationProfile, RelyingParty relyingParty )
	    {
	        this.comp_id = comp_id;
	        this.hmac = hmac;
	        this.verificationProfile=verificationProfile;
	    	this.relyingParty = relyingParty;
	    	
	    }
	    public RpVerificationProfile()
	    {
	    }
	    	    
	    /**
	     * Key-only form; hmac and both references start null.
	     */
	    public RpVerificationProfile(RpVerificationProfilePK comp_id) {
			this.comp_id = comp_id;
		}

	    
	    
		public RpVerificationProfilePK getComp_id() {
			return comp_id;
		}
		public void setComp_id(RpVerificationProfilePK comp_id) {
			this.comp_id = comp_id;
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
		public RelyingParty getRelyingParty() {
			return relyingParty;
		}
		public void setRelyingParty(RelyingParty relyingParty) {
			this.relyingParty = relyingParty;
		}
	
	    public String toString()
	    {
	        return new ToStringBuilder(this).append("comp_id", getComp_id()).toString();
	    }

	    /**
	     * Gives false for null or a different type; otherwise RpVerificationProfilePK.equals
	     * decides, and two null keys are equal.
	     */
	    public boolean equals(Object other)
	    {
	        if ( !(other instanceof RpVerificationProfile) ) return false;
	        RpVerificationProfile castOther = (RpVerificationProfile)other;
	        return new EqualsBuilder().append(this.getComp_id(), castOther.getComp_id()).isEquals();
	    }

	    /**
	     * Gives 629 for a null key, or otherwise 629 plus the key's hash, which keeps it in step
	     * with equals.
	     */
	    public int hashCode()
	    {
	        return new HashCodeBuilder().append(getComp_id()).toHashCode();
	    }
	}
