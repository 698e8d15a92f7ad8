package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * CertificateGroupCertPK entity.
 */

public class CertificateGroupCertPK implements Serializable
{

    // Fields    

     private String certificateGroupName;
     private String certificateAlias;


    // Constructors

    /** default constructor */
    public CertificateGroupCertPK() {
    }

	/** full constructor */
    public CertificateGroupCertPK(String certificateGroupName, String certificateAlias) {
        // Both parts together form the key. Neither constructor nor setter checks for null.
        this.certificateGroupName = certificateGroupName;
        this.certificateAlias = certificateAlias;
    }

   
    // Property accessors

    
    public String getCertificateGroupName() {
        return this.certificateGroupName;
    }
    
    public String getCertificateAlias() {
        return this.certificateAlias;
    }
    
    //Property setters

    
    public void setCertificateGroupName(String certificateGroupName) {
        this.certificateGroupName = certificateGroupName;
    }
    
    public void setCertificateAlias(String certificateAlias) {
        this.certificateAlias = certificateAlias;
    }
    
	public String toString() {
        return new ToStringBuilder(this)
            .append("certificateGroupName", getCertificateGroupName())
            .append("certificateAlias", getCertificateAlias())
            .toString();
    }

	public boolean equals(Object other) {
        if ( !(other instanceof CertificateGroupCertPK) ) return false;
        CertificateGroupCertPK castOther = (CertificateGroupCertPK) other;
        // Both parts must match, and a null part matches only another null.
        return new EqualsBuilder()
            .append(this.getCertificateGroupName(), castOther.getCertificateGroupName())
            .append(this.getCertificateAlias(), castOther.getCertificateAlias())
            .isEquals();
    }
    
	public int hashCode() {
        // Append order matters: (17*37 + hash(group))*37 + hash(alias). Swapping the two values
        // changes the hash, and both null gives 23273.
        return new HashCodeBuilder()
            .append(getCertificateGroupName())
            .append(getCertificateAlias())
            .toHashCode();
    }

	
}
