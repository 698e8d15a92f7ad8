/*
 * Links a profile to a time-stamping authority under a composite key and carries a priority and an
 * hmac string. The LtanTimeStampingProfilePK held in comp_id decides identity, since equals,
 * hashCode and toString all delegate to it. Two links with the same profile id and authority id
 * are therefore equal even if their priority or object references differ. The ltanProfile and
 * timeStampingAuthority references are stored apart from the ids inside comp_id, and nothing here
 * keeps the two in step.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class LtanTimeStampingProfile implements Serializable
{

    // fields
    private LtanTimeStampingProfilePK comp_id;
    /**
     * A plain int that reads 0 when unset; nothing in this class orders or compares links by it.
     */
    private int priority;
    private String hmac;
    private LtanProfile ltanProfile;
    private TimeStampingAuthority timeStampingAuthority;

    public LtanTimeStampingProfile() {}

    /**
     * Assigns each argument as given; it does not check that comp_id's ids match the passed
     * profile and authority.
     */
    public LtanTimeStampingProfile(LtanTimeStampingProfilePK comp_id, int priority, String hmac, LtanProfile ltanProfile, TimeStampingAuthority timeStampingAuthority) 
    {
        this.comp_id = comp_id;
        this.priority = priority;
        this.hmac = hmac;
        this.ltanProfile = ltanProfile;
        this.timeStampingAuthority = timeStampingAuthority;
    }

     public TimeStampingAuthority getTimeStampingAuthority() {
        return this.timeStampingAuthority;
    }
    
    public int getPriority() {
        return this.priority;
    }
    
    public String getHmac() {
        return this.hmac;
    }
    
    public LtanTimeStampingProfilePK getComp_id() {
        return this.comp_id;
    }
    
    public LtanProfile getLtanProfile(){
        return this.ltanProfile;
    }
    
    public void setTimeStampingAuthority(TimeStampingAuthority timeStampingAuthority){
        this.timeStampingAuthority = timeStampingAuthority;
    }
    
    public void setPriority(int priority) {
        this.priority = priority;
    }
    
    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    /**
     * Replacing the key changes equals and hashCode, so a link must not be rekeyed while it sits
     * in a hash-based collection.
     */
    public void setComp_id(LtanTimeStampingProfilePK comp_id) {
        this.comp_id = comp_id;
    }
    
    public void setLtanProfile(LtanProfile ltanProfile) {
        this.ltanProfile = ltanProfile;
    }

    public String toString() 
    {
        return new ToStringBuilder(this)
            .append("comp_id", getComp_id())
            .toString();
    }

    public boolean equals(Object other) 
    {
        if ( !(other instanceof LtanTimeStampingProfile) ) return false;
        LtanTimeStampingProfile castOther = (LtanTimeStampingProfile) other;
        // Two links whose comp_id is null compare equal, while a null comp_id never equals a set
        // one.
        return new EqualsBuilder()
            .append(this.getComp_id(), castOther.getComp_id())
            .isEquals();
    }

    /**
     * Derived from the key's own hashCode, so it follows any change made to that key object's
     * fields.
     */
    public int hashCode() 
    {
        return new HashCodeBuilder()
            .append(getComp_id())
            .toHashCode();
    }
}
