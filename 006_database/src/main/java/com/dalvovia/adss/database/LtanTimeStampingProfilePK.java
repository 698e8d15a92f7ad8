/*
 * Composite key made of a profile id string and a Long authority id. equals requires both parts to
 * match, with a null matching only a null. hashCode combines them in the same order, and toString
 * prints both.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class LtanTimeStampingProfilePK implements Serializable 
{
    // fields
    private String profileId;
    /**
     * Being a Long rather than long, it can be null when unset. EqualsBuilder compares the two
     * Longs with equals, so two separate Long objects holding 5 still match.
     */
    private Long timeStampingAuthorityId;
        
    /**
     * Leaves both parts null; every key left this way equals every other.
     */
    public LtanTimeStampingProfilePK() {}
    public LtanTimeStampingProfilePK(String profileId, Long timeStampingAuthorityId) 
    {
        this.profileId = profileId;
        this.timeStampingAuthorityId = timeStampingAuthorityId;
    }
    
    public Long getTimeStampingAuthorityId() {
        return this.timeStampingAuthorityId;
    }
    
    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setTimeStampingAuthorityId(Long timeStampingAuthorityId) {
        this.timeStampingAuthorityId = timeStampingAuthorityId;
    }

    public String getProfileId() {
        return this.profileId;
    }
    
    public String toString() 
    {
        return new ToStringBuilder(this)
            .append("profileId", getProfileId())
            .append("timeStampingAuthorityId", getTimeStampingAuthorityId())
            .toString();
    }

    public boolean equals(Object other)
    {
        if ( !(other instanceof LtanTimeStampingProfilePK) ) return false;
        LtanTimeStampingProfilePK castOther = (LtanTimeStampingProfilePK) other;
        return new EqualsBuilder()
            .append(this.getProfileId(), castOther.getProfileId())
            .append(this.getTimeStampingAuthorityId(), castOther.getTimeStampingAuthorityId())
            .isEquals();
    }

    /**
     * Equal to (17*37 + profile hash)*37 + authority hash with HashCodeBuilder's default
     * constants, so two null parts give 23273.
     */
    public int hashCode() 
    {
        return new HashCodeBuilder()
            .append(getProfileId())
            .append(getTimeStampingAuthorityId())
            .toHashCode();
    }
}
