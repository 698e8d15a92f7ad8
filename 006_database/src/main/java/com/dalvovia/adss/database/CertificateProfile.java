package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * CertificateProfile entity.
 */

public class CertificateProfile implements Serializable
{

    // Fields    

     private String id;
     private String name;
     private String description;
     private Date createdAt;
     private Date lastUpdatedAt;
     private String status;
     private String renewKeyPair;
     private String hmac;
     private SystemUser systemUserByLastUpdatedBy;
     private SystemUser systemUserByCreatedBy;
     private Set rpCertificateProfiles;
     private Set certificateProfileAttributes;
     private Set relyingParties;
     private Set issuedCertificates;


    // Constructors

    /** default constructor */
    public CertificateProfile() {
    }

	/** minimal constructor */
    public CertificateProfile(String id, String name, Date createdAt, String status, String renewKeyPair, SystemUser systemUserByLastUpdatedBy, SystemUser systemUserByCreatedBy, Set rpCertificateProfiles, Set certificateProfileAttributes, Set relyingParties, Set issuedCertificates) {
        // Leaves description, lastUpdatedAt and hmac null. The four sets are stored by reference,
        // not copied.
        this.id = id;
        this.name = name;
        this.createdAt = createdAt;
        this.status = status;
        this.renewKeyPair = renewKeyPair;
        this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
        this.systemUserByCreatedBy = systemUserByCreatedBy;
        this.rpCertificateProfiles = rpCertificateProfiles;
        this.certificateProfileAttributes = certificateProfileAttributes;
        this.relyingParties = relyingParties;
        this.issuedCertificates = issuedCertificates;
    }
    
    /** full constructor */
    public CertificateProfile(String id, String name, String description, Date createdAt, Date lastUpdatedAt, String status, String renewKeyPair, String hmac, SystemUser systemUserByLastUpdatedBy, SystemUser systemUserByCreatedBy, Set rpCertificateProfiles, Set certificateProfileAttributes, Set relyingParties, Set issuedCertificates) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.createdAt = createdAt;
        this.lastUpdatedAt = lastUpdatedAt;
        this.status = status;
        this.renewKeyPair = renewKeyPair;
        this.hmac = hmac;
        this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
        this.systemUserByCreatedBy = systemUserByCreatedBy;
        this.rpCertificateProfiles = rpCertificateProfiles;
        this.certificateProfileAttributes = certificateProfileAttributes;
        this.relyingParties = relyingParties;
        this.issuedCertificates = issuedCertificates;
    }

   
    // Property accessors

    
    public String getId() {
        return this.id;
    }
    
    /**
     * id alone drives equals and hashCode. Changing it on a profile already held in a HashSet or
     * HashMap strands it under the old hash. Changing the name does not affect equality.
     */
    public void setId(String id) {
        this.id = id;
    }
    
    public String getName() {
        return this.name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public String getDescription() {
        return this.description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
    
    /**
     * Returns the stored Date. Calling setTime on it changes this profile's creation time.
     */
    public Date getCreatedAt() {
        return this.createdAt;
    }
    
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
    
    public Date getLastUpdatedAt() {
        return this.lastUpdatedAt;
    }
    
    public void setLastUpdatedAt(Date lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }
    
    public String getHmac() {
        return this.hmac;
    }
    
    public void setHmac(String hmac) {
        this.hmac = hmac;
    }
    
    public SystemUser getSystemUserByLastUpdatedBy() {
        return this.systemUserByLastUpdatedBy;
    }
    
    public void setSystemUserByLastUpdatedBy(SystemUser systemUserByLastUpdatedBy) {
        this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
    }
    
    public SystemUser getSystemUserByCreatedBy() {
        return this.systemUserByCreatedBy;
    }
    
    public void setSystemUserByCreatedBy(SystemUser systemUserByCreatedBy) {
        this.systemUserByCreatedBy = systemUserByCreatedBy;
    }
    
    /**
     * This and the other set getters return the live set, so changes made through them alter the
     * profile.
     */
    public Set getRpCertificateProfiles() {
        return this.rpCertificateProfiles;
    }
    
    public void setRpCertificateProfiles(Set rpCertificateProfiles) {
        this.rpCertificateProfiles = rpCertificateProfiles;
    }
    
    public Set getCertificateProfileAttributes() {
        return this.certificateProfileAttributes;
    }
    
    public void setCertificateProfileAttributes(Set certificateProfileAttributes) {
        this.certificateProfileAttributes = certificateProfileAttributes;
    }
    
    public Set getRelyingParties() {
        return this.relyingParties;
    }
    
    public void setRelyingParties(Set relyingParties) {
        this.relyingParties = relyingParties;
    }
    
    public Set getIssuedCertificates() {
        return this.issuedCertificates;
    }
    
    public String getStatus() {
        return this.status;
    }
    
    public String getRenewKeyPair() {
        return this.renewKeyPair;
    }

    public void setIssuedCertificates(Set issuedCertificates) {
        this.issuedCertificates = issuedCertificates;
    }
    
    public void setStatus(String status) {
        this.status = status;
    }
    
    public void setRenewKeyPair(String renewKeyPair) {
        this.renewKeyPair = renewKeyPair;
    }
    
	/**
	 * Prints only the id. Name, status and hmac stay out of this output.
	 */
	public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

	public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false.
        if ( !(other instanceof CertificateProfile) ) return false;
        CertificateProfile castOther = (CertificateProfile) other;
        // Profiles with the same id are equal even when name, status or sets differ. Two null ids
        // also compare equal.
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }
    
	public int hashCode() {
        // id "a" gives 17*37 + 97 = 726, and a null id gives 629.
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

	
}
