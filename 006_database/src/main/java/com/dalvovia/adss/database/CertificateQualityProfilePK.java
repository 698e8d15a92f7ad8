package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * CertificateQualityProfilePK entity.
 */

public class CertificateQualityProfilePK implements Serializable
{

    // Fields    

     private String certificationAuthorityId;
     private String policyId;


    // Constructors

    /** default constructor */
    public CertificateQualityProfilePK() {
    }

	/** full constructor */
    public CertificateQualityProfilePK(String certificationAuthorityId, String policyId) {
        // Authority id and policy id together form the key, and neither is checked for null.
        this.certificationAuthorityId = certificationAuthorityId;
        this.policyId = policyId;
    }

   
    // Property accessors

    
    public String getCertificationAuthorityId() {
        return this.certificationAuthorityId;
    }
    
    public void setCertificationAuthorityId(String certificationAuthorityId) {
        this.certificationAuthorityId = certificationAuthorityId;
    }
    
    public String getPolicyId() {
        return this.policyId;
    }
    
    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }
    
	public String toString() {
        return new ToStringBuilder(this)
            .append("certificationAuthorityId", getCertificationAuthorityId())
            .append("policyId", getPolicyId())
            .toString();
    }

	public boolean equals(Object other) {
        if ( !(other instanceof CertificateQualityProfilePK) ) return false;
        CertificateQualityProfilePK castOther = (CertificateQualityProfilePK) other;
        // Both ids must match, and a null id matches only another null.
        return new EqualsBuilder()
            .append(this.getCertificationAuthorityId(), castOther.getCertificationAuthorityId())
            .append(this.getPolicyId(), castOther.getPolicyId())
            .isEquals();
    }
    
	public int hashCode() {
        // Order is authority then policy. Swapping the two values gives a different hash, and both
        // null gives 23273.
        return new HashCodeBuilder()
            .append(getCertificationAuthorityId())
            .append(getPolicyId())
            .toHashCode();
    }

	
}
