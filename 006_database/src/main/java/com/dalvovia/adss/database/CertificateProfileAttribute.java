package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * CertificateProfileAttribute entity.
 */

public class CertificateProfileAttribute implements Serializable
{

    // Fields    

     private CertificateProfileAttributePK comp_id;
     private String attributeValue;
     private String overrideable;
     private String hmac;
     private CertificateProfile certificateProfile;


    // Constructors

    /** default constructor */
    public CertificateProfileAttribute() {
    }

	/** minimal constructor */
    public CertificateProfileAttribute(CertificateProfileAttributePK comp_id, String attributeValue, String overrideable) {
        // Leaves hmac and certificateProfile null.
        this.comp_id = comp_id;
        this.attributeValue = attributeValue;
        this.overrideable = overrideable;
    }
    
    /** full constructor */
    public CertificateProfileAttribute(CertificateProfileAttributePK comp_id, String attributeValue, String overrideable, String hmac, CertificateProfile certificateProfile) {
        this.comp_id = comp_id;
        this.attributeValue = attributeValue;
        this.overrideable = overrideable;
        this.hmac = hmac;
        this.certificateProfile = certificateProfile;
    }

   
    // Property accessors

    
    public CertificateProfileAttributePK getComp_id() {
        return this.comp_id;
    }
    
    /**
     * comp_id is the only identity. Replacing it while this attribute is in a hashed collection
     * breaks lookup.
     */
    public void setComp_id(CertificateProfileAttributePK comp_id) {
        this.comp_id = comp_id;
    }
    
    public String getAttributeValue() {
        return this.attributeValue;
    }
    
    public void setAttributeValue(String attributeValue) {
        this.attributeValue = attributeValue;
    }
    
    public String getOverrideable() {
        return this.overrideable;
    }
    
    public void setOverrideable(String overrideable) {
        this.overrideable = overrideable;
    }
    
    public String getHmac() {
        return this.hmac;
    }
    
    public void setHmac(String hmac) {
        this.hmac = hmac;
    }
    
    public CertificateProfile getCertificateProfile() {
        return this.certificateProfile;
    }
    
    public void setCertificateProfile(CertificateProfile certificateProfile) {
        this.certificateProfile = certificateProfile;
    }
    
	/**
	 * Prints only the key, not the value, the overrideable flag or the hmac.
	 */
	public String toString() {
        return new ToStringBuilder(this)
            .append("comp_id", getComp_id())
            .toString();
    }

	public boolean equals(Object other) {
        if ( !(other instanceof CertificateProfileAttribute) ) return false;
        CertificateProfileAttribute castOther = (CertificateProfileAttribute) other;
        // attributeValue and overrideable are ignored. Two attributes with the same key but
        // different values are equal, so a Set keeps only one of them.
        return new EqualsBuilder()
            .append(this.getComp_id(), castOther.getComp_id())
            .isEquals();
    }
    
	public int hashCode() {
        // Delegates to the key's hashCode, and a null comp_id gives 629.
        return new HashCodeBuilder()
            .append(getComp_id())
            .toHashCode();
    }

	
}
