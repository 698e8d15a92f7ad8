/*
 * Composite key pairing a relying party id with a profile id; both strings feed equals, hashCode
 * and toString.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class RpVerificationProfilePK implements Serializable
{
	private String relyingPartyId;
    private String profileId;
	/** full constructor */
    public RpVerificationProfilePK(String relyingPartyId, String profileId)
    {
        this.relyingPartyId = relyingPartyId;
        this.profileId= profileId;
    }
    /** default constructor */
    public RpVerificationProfilePK()
    {
    }
	public String getRelyingPartyId() {
		return relyingPartyId;
	}
	public void setRelyingPartyId(String relyingPartyId) {
		this.relyingPartyId = relyingPartyId;
	}
	public String getProfileId() {
		return profileId;
	}
	public void setProfileId(String profileId) {
		this.profileId =  profileId;
	}
	
	/**
	 * The ToStringBuilder text names both fields; it is what RpVerificationProfile's toString
	 * shows for its key.
	 */
	public String toString()
    {
        return new ToStringBuilder(this).append("relyingPartyId", getRelyingPartyId()).append("profileId", getProfileId()).toString();
    }

    /**
     * Null or another class gives false; both ids must match, and null matches only null.
     */
    public boolean equals(Object other)
    {
        if ( !(other instanceof RpVerificationProfilePK) ) return false;
        RpVerificationProfilePK castOther = (RpVerificationProfilePK)other;
        return new EqualsBuilder().append(this.getRelyingPartyId(), castOther.getRelyingPartyId()).append(this.getProfileId(), castOther.getProfileId()).isEquals();
    }

    /**
     * Uses the same fields as equals, so equal keys hash alike; "a","b" hashes to 26960 and
     * "b","a" to 26996, so field order counts.
     */
    public int hashCode()
    {
        return new HashCodeBuilder().append(getRelyingPartyId()).append(getProfileId()).toHashCode();
    }
	
}
