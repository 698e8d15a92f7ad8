/*
 * Composite key of a relying party id and a profile id; both strings decide equality, the hash and
 * the text form.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class RpSigningProfilePK implements Serializable
{
	private String relyingPartyId;
    private String profileId;
	/** full constructor */
    public RpSigningProfilePK(String relyingPartyId, String profileId)
    {
        this.relyingPartyId = relyingPartyId;
        this.profileId = profileId;
    }
    /** default constructor */
    public RpSigningProfilePK()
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
     * Returns false for null or any other class; both ids must match, and two nulls match each
     * other.
     */
    public boolean equals(Object other)
    {
        if ( !(other instanceof RpSigningProfilePK) ) return false;
        RpSigningProfilePK castOther = (RpSigningProfilePK)other;
        return new EqualsBuilder().append(this.getRelyingPartyId(), castOther.getRelyingPartyId()).append(this.getProfileId(), castOther.getProfileId()).isEquals();
    }

    /**
     * Matches equals field for field, so equal keys hash alike; both ids null gives 17*37*37 =
     * 23273. Changing an id while the key is in a hash set leaves it stranded there.
     */
    public int hashCode()
    {
        return new HashCodeBuilder().append(getRelyingPartyId()).append(getProfileId()).toHashCode();
    }

}
