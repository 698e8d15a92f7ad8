/*
 * Entity-style record keyed by a ScvpLdapAuthAddressPK, with an int priority, an hmac string and a
 * ScvpProfile reference. Equality, hashing and the text form depend on the key only. Two addresses
 * with the same key but different priorities are therefore equal.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ScvpLdapAuthAddress implements Serializable
{
    private ScvpLdapAuthAddressPK comp_id;
    /**
     * As a primitive int it defaults to 0, not null, when the no-argument or key-only constructor
     * is used.
     */
    private int priority;
    private String hmac;
    private ScvpProfile scvpProfile;
    
  

    public ScvpLdapAuthAddress(ScvpLdapAuthAddressPK comp_id, int priority, String hmac, ScvpProfile scvpProfile) {
		super();
		this.comp_id = comp_id;
		this.priority = priority;
		this.hmac = hmac;
		this.scvpProfile = scvpProfile;
	}
	

	public ScvpLdapAuthAddress()
    {
    }

	/**
	 * Key-only form; priority is 0, and hmac and scvpProfile are null.
	 */
	public ScvpLdapAuthAddress(ScvpLdapAuthAddressPK comp_id) {
		this.comp_id = comp_id;
	}

	public ScvpLdapAuthAddressPK getComp_id() 
	{
		return comp_id;
	}

	public void setComp_id(ScvpLdapAuthAddressPK comp_id) {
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
	
	public ScvpProfile getScvpProfile() {
		return scvpProfile;
	}

	public void setHmac(String hmac) {
		this.hmac = hmac;
	}

	public void setScvpProfile(ScvpProfile scvpProfile) {
		this.scvpProfile = scvpProfile;
	}

	public String toString()
    {
        return new ToStringBuilder(this).append("comp_id", getComp_id()).toString();
    }

    /**
     * Priority, hmac and scvpProfile are ignored; null or an object that is not a
     * ScvpLdapAuthAddress gives false.
     */
    public boolean equals(Object other)
    {
        if ( !(other instanceof ScvpLdapAuthAddress) ) return false;
        ScvpLdapAuthAddress castOther = (ScvpLdapAuthAddress)other;
        return new EqualsBuilder().append(this.getComp_id(), castOther.getComp_id()).isEquals();
    }

    /**
     * Stays in step with equals by hashing comp_id alone: 629 when it is null, otherwise 629 plus
     * its hash.
     */
    public int hashCode()
    {
        return new HashCodeBuilder().append(getComp_id()).toHashCode();
    }
    
}
