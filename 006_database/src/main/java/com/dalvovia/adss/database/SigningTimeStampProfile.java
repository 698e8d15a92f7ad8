/*
 * Links a SigningProfile to a TimeStampingAuthority with an int priority and an hmac string, keyed
 * by a SigningTimeStampProfilePK that holds the profile id and the authority id. Equality and
 * hashing use only that key, so priority, hmac and the two object links take no part in them.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class SigningTimeStampProfile  implements Serializable {

    
    private SigningTimeStampProfilePK comp_id;
    /**
     * A primitive, so it is 0 after the no-arg constructor; this class applies no range or
     * ordering rule to it.
     */
    private int priority;
    private String hmac;
    private SigningProfile signingProfile;
    private TimeStampingAuthority timeStampingAuthority;

    public SigningTimeStampProfile(SigningTimeStampProfilePK comp_id, int priority, String hmac, SigningProfile signingProfile, TimeStampingAuthority timeStampingAuthority) {
        this.comp_id = comp_id;
        this.priority = priority;
        this.hmac = hmac;
        this.signingProfile = signingProfile;
        this.timeStampingAuthority = timeStampingAuthority;
    }

    public SigningTimeStampProfile() {
    }

    
    /**
     * Leaves hmac, signingProfile and timeStampingAuthority null; the key's ids and these links
     * are never checked against each other.
     */
    public SigningTimeStampProfile(SigningTimeStampProfilePK comp_id, int priority ) {
        this.comp_id = comp_id;
        this.priority = priority;
    }

    public SigningTimeStampProfilePK getComp_id() {
        return this.comp_id;
    }
    
    public void setComp_id(SigningTimeStampProfilePK comp_id) {
        this.comp_id = comp_id;
    }

    public int getPriority() {
        return this.priority;
    }
    
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getHmac() {
        return this.hmac;
    }
    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    public TimeStampingAuthority getTimeStampingAuthority() {
        return this.timeStampingAuthority;
    }
    public void setTimeStampingAuthority(TimeStampingAuthority timeStampingAuthority) {
        this.timeStampingAuthority = timeStampingAuthority;
    }

    public SigningProfile getSigningProfile() {
        return this.signingProfile;
    }
    public void setSigningProfile(SigningProfile signingProfile) {
        this.signingProfile = signingProfile;
    }


    @Override
    public String toString() {
        return new ToStringBuilder(this)
            .append("comp_id", getComp_id())
            .toString();
    }

    /**
     * Two entries with the same key but different priorities are equal, so adding both to a
     * HashSet keeps only the first.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof SigningTimeStampProfile) ) return false;
        SigningTimeStampProfile castOther = (SigningTimeStampProfile) other;
        return new EqualsBuilder()
            .append(this.getComp_id(), castOther.getComp_id())
            .isEquals();
    }

    /**
     * Hashes only comp_id so that it stays consistent with equals.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getComp_id())
            .toHashCode();
    }

}
