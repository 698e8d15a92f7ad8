package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * CertificateProfileAttributePK entity.
 */

public class CertificateProfileAttributePK implements Serializable
{

    // Fields    

     private String profileId;
     private String attributeId;


    // Constructors

    /** default constructor */
    public CertificateProfileAttributePK() {
    }

	/** full constructor */
    public CertificateProfileAttributePK(String profileId, String attributeId) {
        // profileId and attributeId together form the key, and neither is checked for null.
        this.profileId = profileId;
        this.attributeId = attributeId;
    }

   
    // Property accessors

    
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

	public boolean equals(Object other) {
        if ( !(other instanceof CertificateProfileAttributePK) ) return false;
        CertificateProfileAttributePK castOther = (CertificateProfileAttributePK) other;
        // Both parts must match, and a null part matches only another null.
        return new EqualsBuilder()
            .append(this.getProfileId(), castOther.getProfileId())
            .append(this.getAttributeId(), castOther.getAttributeId())
            .isEquals();
    }
    
	public int hashCode() {
        // Order is profileId then attributeId. ("a","b") gives (629 + 97)*37 + 98 = 26960, and
        // swapping them gives a different value.
        return new HashCodeBuilder()
            .append(getProfileId())
            .append(getAttributeId())
            .toHashCode();
    }

	
}
