/*
 * Identifies one attribute profile row by profile and relying party; it is created empty for
 * setters or filled at once by the two-argument constructor.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Composite key of one rp attribute profile row: profileId, relyingPartyId. Equal when every part
 * is equal.
 */
public class RpAttributeProfilePK implements Serializable {

    private String profileId;
    private String relyingPartyId;

    public RpAttributeProfilePK() {
    }

    /**
     * Parameter order is profileId then relyingPartyId, the reverse of RpAdvanceSettingPK's
     * constructor, so mixing them up silently builds a wrong key.
     */
    public RpAttributeProfilePK(String profileId, String relyingPartyId) {
        this.profileId = profileId;
        this.relyingPartyId = relyingPartyId;
    }

    public String getProfileId() {
        return this.profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getRelyingPartyId() {
        return this.relyingPartyId;
    }

    public void setRelyingPartyId(String relyingPartyId) {
        this.relyingPartyId = relyingPartyId;
    }

    public String toString() {
        return new ToStringBuilder(this)
            .append("profileId", getProfileId())
            .append("relyingPartyId", getRelyingPartyId())
            .toString();
    }

    public boolean equals(Object other) {
        // Null or a foreign type gives false; equal means both parts are equal, with null matching
        // null.
        if ( !(other instanceof RpAttributeProfilePK) ) return false;
        RpAttributeProfilePK castOther = (RpAttributeProfilePK) other;
        return new EqualsBuilder()
            .append(this.getProfileId(), castOther.getProfileId())
            .append(this.getRelyingPartyId(), castOther.getRelyingPartyId())
            .isEquals();
    }

    public int hashCode() {
        // Hash is (17*37 + profileId.hashCode())*37 + relyingPartyId.hashCode(); for ("A","B")
        // that is 694*37 + 66 = 25744.
        return new HashCodeBuilder()
            .append(getProfileId())
            .append(getRelyingPartyId())
            .toHashCode();
    }

}
