/*
 * Composite key pairing a relying party id with a profile id; both strings drive equals, hashCode
 * and toString.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class RpLtanProfilePK implements Serializable
{
	private String relyingPartyId;
    private String profileId;
	/** full constructor */
    public RpLtanProfilePK(String relyingPartyId, String profileId)
    {
        this.relyingPartyId = relyingPartyId;
        this.profileId = profileId;
    }
    /** default constructor */
    public RpLtanProfilePK()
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
		this.profileId = profileId;
	}
	
	public String toString()
    {
        return new ToStringBuilder(this).append("relyingPartyId", getRelyingPartyId()).append("profileId", getProfileId()).toString();
    }

    /**
     * Gives false for null or a different class; otherwise both ids are compared, and nulls are
     * equal to each other.
     */
    public boolean equals(Object other)
    {
        if ( !(other instanceof RpLtanProfilePK) ) return false;
        RpLtanProfilePK castOther = (RpLtanProfilePK)other;
        return new EqualsBuilder().append(this.getRelyingPartyId(), castOther.getRelyingPartyId()).append(this.getProfileId(), castOther.getProfileId()).isEquals();
    }

    /**
     * Folds relyingPartyId and then profileId into a start value of 17 with multiplier 37, the
     * same fields that equals uses. Changing either id while the key sits in a hash-based
     * collection leaves it in the wrong bucket, so it can no longer be found.
     */
    public int hashCode()
    {
        return new HashCodeBuilder().append(getRelyingPartyId()).append(getProfileId()).toHashCode();
    }

}
