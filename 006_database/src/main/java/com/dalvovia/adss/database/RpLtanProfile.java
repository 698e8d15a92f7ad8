/*
 * Entity-style record keyed by an RpLtanProfilePK that also holds an hmac string plus RelyingParty
 * and LtanProfile references. Equality, hashing and the text form depend only on the key. The
 * references and hmac can therefore be set or replaced without changing how the object behaves in
 * sets or maps.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class RpLtanProfile implements Serializable
{
    private RpLtanProfilePK comp_id;
    private String hmac;
    private RelyingParty relyingParty;
    private LtanProfile ltanProfile;
    
   

	public RpLtanProfile(RpLtanProfilePK comp_id, String hmac, RelyingParty relyingParty, LtanProfile ltanProfile) {
		super();
		this.comp_id = comp_id;
		this.hmac = hmac;
		this.relyingParty = relyingParty;
		this.ltanProfile = ltanProfile;
	}

	public RpLtanProfile()
    {
    }

	/**
	 * Key-only form; hmac, relyingParty and ltanProfile start null.
	 */
	public RpLtanProfile(RpLtanProfilePK comp_id) {
		super();
		this.comp_id = comp_id;
	}

	public RpLtanProfilePK getComp_id() {
		return comp_id;
	}

	public void setComp_id(RpLtanProfilePK comp_id) {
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

	public LtanProfile getLtanProfile() {
		return ltanProfile;
	}

	public void setLtanProfile(LtanProfile ltanProfile) {
		this.ltanProfile = ltanProfile;
	}

	public String toString()
    {
        return new ToStringBuilder(this).append("comp_id", getComp_id()).toString();
    }

    /**
     * The hmac and both references are ignored; only the keys are compared, through
     * RpLtanProfilePK.equals.
     */
    public boolean equals(Object other)
    {
        if ( !(other instanceof RpLtanProfile) ) return false;
        RpLtanProfile castOther = (RpLtanProfile)other;
        return new EqualsBuilder().append(this.getComp_id(), castOther.getComp_id()).isEquals();
    }

    /**
     * A null key yields 629 (17*37); otherwise the result is 629 plus the key's hash, which keeps
     * it in step with equals.
     */
    public int hashCode()
    {
        return new HashCodeBuilder().append(getComp_id()).toHashCode();
    }

}
