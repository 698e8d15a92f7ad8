/*
 * Keys a SigningTimeStampProfile by the pair of a string profile id and a Long authority id. Both
 * parts feed equals, hashCode and toString.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class SigningTimeStampProfilePK  implements Serializable {

    
    private String profileId;
    /**
     * A boxed Long, so it can be null, and equality compares it with Long.equals by value rather
     * than by reference.
     */
    private Long timeStampingAuthorityId;

    public SigningTimeStampProfilePK(String profileId, Long timeStampingAuthorityId) {
        this.profileId = profileId;
        this.timeStampingAuthorityId = timeStampingAuthorityId;
    }

    public SigningTimeStampProfilePK() {
    }

    public String getProfileId() {
        return this.profileId;
    }
    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public Long getTimeStampingAuthorityId() {
        return this.timeStampingAuthorityId;
    }
    public void setTimeStampingAuthorityId(Long timeStampingAuthorityId) {
        this.timeStampingAuthorityId = timeStampingAuthorityId;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
            .append("profileId", getProfileId())
            .append("timeStampingAuthorityId",
            getTimeStampingAuthorityId())
            .toString();
    }
    /**
     * Equal only when profileId and timeStampingAuthorityId both match, with nulls matching nulls;
     * a null argument gives false.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof SigningTimeStampProfilePK) ) return false;
        SigningTimeStampProfilePK castOther = (SigningTimeStampProfilePK) other;
        return new EqualsBuilder()
            .append(this.getProfileId(), castOther.getProfileId())
            .append(this.getTimeStampingAuthorityId(), castOther.getTimeStampingAuthorityId())
            .isEquals();
    }

    /**
     * Folds in profileId, then the authority id, with the builder's 17 and 37. A null profileId
     * and id 5 give (17 × 37 + 0) × 37 + 5 = 23278, since Long.hashCode of 5 is 5.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getProfileId())
            .append(getTimeStampingAuthorityId())
            .toHashCode();
    }

}
