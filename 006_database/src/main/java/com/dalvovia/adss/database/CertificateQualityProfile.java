package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * CertificateQualityProfile entity.
 */

public class CertificateQualityProfile implements Serializable
{

    // Fields    

     private CertificateQualityProfilePK comp_id;
     /**
      * An int, so it cannot be null. The default constructor leaves it at 0.
      */
     private int qualityValue;
     private String hmac;
     private TrustedAuthority trustedAuthority;


    // Constructors

    /** default constructor */
    public CertificateQualityProfile() {
    }

	/** minimal constructor */
    public CertificateQualityProfile(CertificateQualityProfilePK comp_id, int qualityValue) {
        // Leaves hmac and trustedAuthority null.
        this.comp_id = comp_id;
        this.qualityValue = qualityValue;
    }
    
    /** full constructor */
    public CertificateQualityProfile(CertificateQualityProfilePK comp_id, int qualityValue, String hmac, TrustedAuthority trustedAuthority) {
        this.comp_id = comp_id;
        this.qualityValue = qualityValue;
        this.hmac = hmac;
        this.trustedAuthority = trustedAuthority;
    }

   
    // Property accessors

    
    public CertificateQualityProfilePK getComp_id() {
        return this.comp_id;
    }
    
    /**
     * comp_id is the only identity. Replacing it while this object is in a hashed collection
     * breaks lookup.
     */
    public void setComp_id(CertificateQualityProfilePK comp_id) {
        this.comp_id = comp_id;
    }
    
    public int getQualityValue() {
        return this.qualityValue;
    }
    
    public void setQualityValue(int qualityValue) {
        this.qualityValue = qualityValue;
    }
    
    public String getHmac() {
        return this.hmac;
    }
    
    public void setHmac(String hmac) {
        this.hmac = hmac;
    }
    
    public TrustedAuthority getTrustedAuthority() {
        return this.trustedAuthority;
    }
    
    public void setTrustedAuthority(TrustedAuthority trustedAuthority) {
        this.trustedAuthority = trustedAuthority;
    }
    
	public String toString() {
        return new ToStringBuilder(this)
            .append("comp_id", getComp_id())
            .toString();
    }

	public boolean equals(Object other) {
        if ( !(other instanceof CertificateQualityProfile) ) return false;
        CertificateQualityProfile castOther = (CertificateQualityProfile) other;
        // qualityValue and trustedAuthority are ignored. Same key with different quality values
        // means equal.
        return new EqualsBuilder()
            .append(this.getComp_id(), castOther.getComp_id())
            .isEquals();
    }
    
	public int hashCode() {
        // A null comp_id gives 17*37 = 629.
        return new HashCodeBuilder()
            .append(getComp_id())
            .toHashCode();
    }

	
}
