/*
 * Two-part identifier of a profile-to-authority link, a String profileId and a Long
 * timeStampingAuthorityId, used as VerificationTimeStampProfile's comp_id. equals and hashCode
 * combine both parts in the same order, so equal keys always share a hash.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Composite key of one verification time stamp profile row: profileId, timeStampingAuthorityId.
 * Equal when every part is equal.
 */
public class VerificationTimeStampProfilePK implements Serializable {

    private String profileId;
    /**
     * EqualsBuilder compares this Long with equals rather than by reference, so two distinct Long
     * objects both holding 3 match.
     */
    private Long timeStampingAuthorityId;

    public VerificationTimeStampProfilePK() {
    }

    public VerificationTimeStampProfilePK(String profileId, Long timeStampingAuthorityId) {
        this.profileId = profileId;
        this.timeStampingAuthorityId = timeStampingAuthorityId;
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

    public String toString() {
        return new ToStringBuilder(this)
            .append("profileId", getProfileId())
            .append("timeStampingAuthorityId", getTimeStampingAuthorityId())
            .toString();
    }

    public boolean equals(Object other) {
        if ( !(other instanceof VerificationTimeStampProfilePK) ) return false;
        VerificationTimeStampProfilePK castOther = (VerificationTimeStampProfilePK) other;
        return new EqualsBuilder()
            .append(this.getProfileId(), castOther.getProfileId())
            .append(this.getTimeStampingAuthorityId(), castOther.getTimeStampingAuthorityId())
            .isEquals();
    }

    /**
     * Computes (17*37 + hash(profileId))*37 + hash(timeStampingAuthorityId). "p" (112) and 3L (3)
     * give (629+112)*37+3 = 27420. A null part adds 0 at its step.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getProfileId())
            .append(getTimeStampingAuthorityId())
            .toHashCode();
    }

}
