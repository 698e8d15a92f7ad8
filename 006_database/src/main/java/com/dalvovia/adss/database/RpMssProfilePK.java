/*
 * Turns relyingPartyId and profileId into one value-compared key: toString, equals and hashCode
 * all read both parts through the getters, so keys built separately from the same two strings
 * match.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Composite key of one rp mss profile row: relyingPartyId, profileId. Equal when every part is
 * equal.
 */
public class RpMssProfilePK implements Serializable {

    private String relyingPartyId;
    private String profileId;

    public RpMssProfilePK() {
    }

    public RpMssProfilePK(String relyingPartyId, String profileId) {
        this.relyingPartyId = relyingPartyId;
        this.profileId = profileId;
    }

    public String getRelyingPartyId() {
        return this.relyingPartyId;
    }

    /**
     * Both setters change fields that feed hashCode; altering one after the key is stored in a
     * HashMap or HashSet leaves it filed under the old hash, where lookups no longer find it.
     */
    public void setRelyingPartyId(String relyingPartyId) {
        this.relyingPartyId = relyingPartyId;
    }

    public String getProfileId() {
        return this.profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String toString() {
        return new ToStringBuilder(this)
            .append("relyingPartyId", getRelyingPartyId())
            .append("profileId", getProfileId())
            .toString();
    }

    public boolean equals(Object other) {
        if ( !(other instanceof RpMssProfilePK) ) return false;
        RpMssProfilePK castOther = (RpMssProfilePK) other;
        return new EqualsBuilder()
            .append(this.getRelyingPartyId(), castOther.getRelyingPartyId())
            .append(this.getProfileId(), castOther.getProfileId())
            .isEquals();
    }

    /**
     * Computed as (17*37 + hash(relyingPartyId))*37 + hash(profileId), with a null part adding 0,
     * so two null parts give 23273.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getRelyingPartyId())
            .append(getProfileId())
            .toHashCode();
    }

}
