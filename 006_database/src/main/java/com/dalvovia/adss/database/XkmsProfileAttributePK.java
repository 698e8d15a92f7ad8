/*
 * Composite key made of a profile id and an attribute id. Equality, hashing and toString are
 * value-based over both parts, always in that fixed order.
 */
package com.dalvovia.adss.database;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class XkmsProfileAttributePK implements java.io.Serializable {

    // Fields    

     private String profileId;
     private String attributeId;


    // Constructors

    /** full constructor */
    public XkmsProfileAttributePK(String profileId, String attributeId) {
        // Values are stored without validation. Nulls are accepted and later compare equal only to
        // null.
        this.profileId = profileId;
        this.attributeId = attributeId;
    }

    /** default constructor */
    public XkmsProfileAttributePK() {
    }

    // Property accessors

    public String getProfileId() {
        return this.profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }
	
	/**
	 * @return Returns the attributeId.
	 */
	public String getAttributeId() {
		return attributeId;
	}
	/**
	 * @param attributeId The attributeId to set.
	 */
	public void setAttributeId(String attributeId) {
		this.attributeId = attributeId;
	}
	
	public String toString() {
        return new ToStringBuilder(this)
            .append("profileId", getProfileId())
            .append("attributeId", getAttributeId())
            .toString();
    }

    public boolean equals(Object other) {
        if ( !(other instanceof XkmsProfileAttributePK) ) return false;
        XkmsProfileAttributePK castOther = (XkmsProfileAttributePK) other;
        // Both ids are compared with String.equals, profile id first.
        return new EqualsBuilder()
            .append(this.getProfileId(), castOther.getProfileId())
            .append(this.getAttributeId(), castOther.getAttributeId())
            .isEquals();
    }

    /**
     * The order of the fields matters to the hash. For example, ("a","b") hashes to
     * (17*37+97)*37+98 = 26960, while ("b","a") gives (629+98)*37+97 = 26996. Mutating either id
     * while the key sits in a hash collection strands the entry.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getProfileId())
            .append(getAttributeId())
            .toHashCode();
    }

}
