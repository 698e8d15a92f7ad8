/*
 * Entity-style record keyed by an RpSigningProfilePK, also holding an hmac string and RelyingParty
 * and SigningProfile references. Identity is the key alone: equals, hashCode and toString ignore
 * the other three fields. A SigningProfile or RelyingParty can be swapped without disturbing
 * hash-based collections.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class RpSigningProfile implements Serializable
{
    private RpSigningProfilePK comp_id;
    private String hmac;
    private RelyingParty relyingParty;
    private SigningProfile signingProfile;
    
  

    public RpSigningProfile(RpSigningProfilePK comp_id, String hmac, RelyingParty relyingParty, SigningProfile signingProfile) {
		super();
		this.comp_id = comp_id;
		this.hmac = hmac;
		this.relyingParty = relyingParty;
		this.signingProfile = signingProfile;
	}
	

	public RpSigningProfile()
    {
    }
    	
    /**
     * Key-only form; the other three fields stay null.
     */
    public RpSigningProfile(RpSigningProfilePK comp_id) {
		this.comp_id = comp_id;
	}

    


	public RpSigningProfilePK getComp_id() {
		return comp_id;
	}


	public void setComp_id(RpSigningProfilePK comp_id) {
		this.comp_id = comp_id;
	}


	public String getHmac() {
		return hmac;
	}


	public void setHmac(String hmac) {
		this.hmac = hmac;
	}


	public RelyingParty getRelyingParty() {
		return relyingParty;
	}


	public void setRelyingParty(RelyingParty relyingParty) {
		this.relyingParty = relyingParty;
	}


	public SigningProfile getSigningProfile() {
		return signingProfile;
	}


	public void setSigningProfile(SigningProfile signingProfile) {
		this.signingProfile = signingProfile;
	}


	public String toString()
    {
        return new ToStringBuilder(this).append("comp_id", getComp_id()).toString();
    }

    /**
     * Compares keys through RpSigningProfilePK.equals; null or another type yields false, and two
     * null keys count as equal.
     */
    public boolean equals(Object other)
    {
        if ( !(other instanceof RpSigningProfile) ) return false;
        RpSigningProfile castOther = (RpSigningProfile)other;
        return new EqualsBuilder().append(this.getComp_id(), castOther.getComp_id()).isEquals();
    }

    /**
     * With key ids "a","b" the result is 629 + 26960 = 27589; a null key gives 629.
     */
    public int hashCode()
    {
        return new HashCodeBuilder().append(getComp_id()).toHashCode();
    }

	
}
