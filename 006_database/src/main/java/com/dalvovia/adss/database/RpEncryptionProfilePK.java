/*
 * Value-type composite key pairing a relying party id with a profile id; equality, hashing and the
 * text form all read both fields through the getters.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class RpEncryptionProfilePK implements Serializable
{
	/** identifier field */
    private String relyingPartyId;

    /** identifier field */
    private String profileId;
    
    /** full constructor */
    public RpEncryptionProfilePK(String relyingPartyId, String profileId)
    {
        this.relyingPartyId = relyingPartyId;
        this.profileId = profileId;
    }
    /** default constructor */
    public RpEncryptionProfilePK()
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

	/**
	 * Yields the ToStringBuilder default form: the class name and identity hash, then both ids by
	 * name inside brackets.
	 */
	public String toString()
    {
        return new ToStringBuilder(this).append("relyingPartyId", getRelyingPartyId()).append("profileId", getProfileId()).toString();
    }

    /**
     * A null argument or any object that is not an RpEncryptionProfilePK gives false; otherwise
     * both ids must match, and two nulls count as equal.
     */
    public boolean equals(Object other)
    {
        if ( !(other instanceof RpEncryptionProfilePK) ) return false;
        RpEncryptionProfilePK castOther = (RpEncryptionProfilePK)other;
        return new EqualsBuilder().append(this.getRelyingPartyId(), castOther.getRelyingPartyId()).append(this.getProfileId(), castOther.getProfileId()).isEquals();
    }

    /**
     * Uses the same fields as equals in a fixed order, so ids "a","b" hash to (17*37+97)*37+98 =
     * 26960, but "b","a" hash to 26996.
     */
    public int hashCode()
    {
        return new HashCodeBuilder().append(getRelyingPartyId()).append(getProfileId()).toHashCode();
    }
}
