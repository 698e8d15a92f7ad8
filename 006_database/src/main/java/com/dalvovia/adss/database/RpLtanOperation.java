/*
 * Entity-style record keyed by an RpLtanOperationPK that carries an hmac string and a RelyingParty
 * reference. Its identity for equals, hashCode and toString is the key alone, so the other fields
 * can change without affecting lookups in sets or maps.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class RpLtanOperation implements Serializable
{
    private RpLtanOperationPK comp_id;
    private String hmac;
    
   

	public RpLtanOperation(RpLtanOperationPK comp_id, String hmac, RelyingParty relyingParty, LtanProfile ltanProfile)
    {
        this.comp_id = comp_id;
        this.hmac = hmac;
        this.relyingParty =relyingParty;
    }

    
    public RpLtanOperation()
    {
    }

    
    private RelyingParty relyingParty;

    /**
     * Sets only the key, leaving hmac and relyingParty null.
     */
    public RpLtanOperation(RpLtanOperationPK comp_id) {
		this.comp_id = comp_id;
	}

    
    public RpLtanOperationPK getComp_id() {
		return comp_id;
	}


	public void setComp_id(RpLtanOperationPK comp_id) {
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

	
    public String toString()
    {
        return new ToStringBuilder(this).append("comp_id", getComp_id()).toString();
    }

    /**
     * Delegates to RpLtanOperationPK.equals on the two keys, so instances with different hmac
     * values are still equal; two null keys also compare equal.
     */
    public boolean equals(Object other)
    {
        if ( !(other instanceof RpLtanOperation) ) return false;
        RpLtanOperation castOther = (RpLtanOperation)other;
        return new EqualsBuilder().append(this.getComp_id(), castOther.getComp_id()).isEquals();
    }

    /**
     * A null key gives the fixed 17*37 = 629; otherwise the result is 629 plus the key's own hash.
     */
    public int hashCode()
    {
        return new HashCodeBuilder().append(getComp_id()).toHashCode();
    }
}
