/*
 * Holds the profileId and attributeId that together identify one DirectoryProfileAttribute and
 * supplies the equals and hashCode that record delegates to. The no-argument constructor and
 * setters allow field-by-field filling.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Composite key of one directory profile attribute row: profileId, attributeId. Equal when every
 * part is equal.
 */
public class DirectoryProfileAttributePK implements Serializable {

    private String profileId;
    private String attributeId;

    public DirectoryProfileAttributePK() {
    }

    /**
     * Argument order is profileId then attributeId, so swapping the arguments builds a different
     * key.
     */
    public DirectoryProfileAttributePK(String profileId, String attributeId) {
        this.profileId = profileId;
        this.attributeId = attributeId;
    }

    public String getProfileId() {
        return this.profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getAttributeId() {
        return this.attributeId;
    }

    public void setAttributeId(String attributeId) {
        this.attributeId = attributeId;
    }

    public String toString() {
        return new ToStringBuilder(this)
            .append("profileId", getProfileId())
            .append("attributeId", getAttributeId())
            .toString();
    }

    /**
     * Each part is compared only with its counterpart: ("p1", "a1") equals ("p1", "a1") but not
     * ("p1", "a2") or ("a1", "p1"). Two null parts count as equal.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof DirectoryProfileAttributePK) ) return false;
        DirectoryProfileAttributePK castOther = (DirectoryProfileAttributePK) other;
        return new EqualsBuilder()
            .append(this.getProfileId(), castOther.getProfileId())
            .append(this.getAttributeId(), castOther.getAttributeId())
            .isEquals();
    }

    /**
     * Hashes the parts in the order equals compares them, so equal keys share a hash code.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getProfileId())
            .append(getAttributeId())
            .toHashCode();
    }

}
