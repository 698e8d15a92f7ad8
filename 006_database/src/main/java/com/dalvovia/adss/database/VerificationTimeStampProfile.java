/*
 * Links a profile to a TimeStampingAuthority with a priority, as a mutable bean filled through
 * setters. The VerificationTimeStampProfilePK in comp_id already carries the authority's id, while
 * timeStampingAuthority holds the authority object itself. Neither setter updates the other, so
 * the caller keeps the two in step.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent verification time stamp profile record. Its identity is comp_id alone; the other
 * fields, hmac included, are ignored by equals and hashCode.
 */
public class VerificationTimeStampProfile implements Serializable {

    private VerificationTimeStampProfilePK comp_id;
    /**
     * An Integer, so it may be null; no code in this class compares or sorts records by it.
     */
    private Integer priority;
    private TimeStampingAuthority timeStampingAuthority;
    private String hmac;

    public VerificationTimeStampProfile() {
    }

    public VerificationTimeStampProfilePK getComp_id() {
        return this.comp_id;
    }

    public void setComp_id(VerificationTimeStampProfilePK comp_id) {
        this.comp_id = comp_id;
    }

    public Integer getPriority() {
        return this.priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public TimeStampingAuthority getTimeStampingAuthority() {
        return this.timeStampingAuthority;
    }

    public void setTimeStampingAuthority(TimeStampingAuthority timeStampingAuthority) {
        this.timeStampingAuthority = timeStampingAuthority;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    public String toString() {
        return new ToStringBuilder(this)
            .append("comp_id", getComp_id())
            .toString();
    }

    public boolean equals(Object other) {
        if ( !(other instanceof VerificationTimeStampProfile) ) return false;
        VerificationTimeStampProfile castOther = (VerificationTimeStampProfile) other;
        return new EqualsBuilder()
            .append(this.getComp_id(), castOther.getComp_id())
            .isEquals();
    }

    /**
     * Adds comp_id's hash to 629. A key of ("p", 3L), whose hash is 27420, gives 28049.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getComp_id())
            .toHashCode();
    }

}
