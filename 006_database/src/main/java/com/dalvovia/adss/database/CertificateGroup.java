package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * CertificateGroup entity.
 */

public class CertificateGroup implements Serializable
{

    // Fields    

     private String name;
     /**
      * Only name feeds equals and hashCode. Description, purpose, dates, hmac, users and the set
      * have no effect on equality.
      */
     private String description;
     private String certificatePurpose;
     private Date createdAt;
     private Date lastUpdatedAt;
     private String hmac;
     private SystemUser systemUserByLastUpdatedBy;
     private SystemUser systemUserByCreatedBy;
     private Set certificateGroupCerts;


    // Constructors

    /** default constructor */
    public CertificateGroup() {
    }

	/** minimal constructor */
    public CertificateGroup(String name, String certificatePurpose, Date createdAt, SystemUser systemUserByLastUpdatedBy, SystemUser systemUserByCreatedBy, Set certificateGroupCerts) {
        // Leaves description, lastUpdatedAt and hmac null. The set is stored by reference, so the
        // caller's later changes to it show through here.
        this.name = name;
        this.certificatePurpose = certificatePurpose;
        this.createdAt = createdAt;
        this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
        this.systemUserByCreatedBy = systemUserByCreatedBy;
        this.certificateGroupCerts = certificateGroupCerts;
    }
    
    /** full constructor */
    public CertificateGroup(String name, String description, String certificatePurpose, Date createdAt, Date lastUpdatedAt, String hmac, SystemUser systemUserByLastUpdatedBy, SystemUser systemUserByCreatedBy, Set certificateGroupCerts) {
        this.name = name;
        this.description = description;
        this.certificatePurpose = certificatePurpose;
        this.createdAt = createdAt;
        this.lastUpdatedAt = lastUpdatedAt;
        this.hmac = hmac;
        this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
        this.systemUserByCreatedBy = systemUserByCreatedBy;
        this.certificateGroupCerts = certificateGroupCerts;
    }

   
    // Property accessors

    
    public String getName() {
        return this.name;
    }
    
    public String getDescription() {
        return this.description;
    }
    
    public String getCertificatePurpose() {
        return this.certificatePurpose;
    }
    
    public String getHmac() {
        return this.hmac;
    }

    public Date getCreatedAt() {
        return this.createdAt;
    }
    
    public Date getLastUpdatedAt() {
        return this.lastUpdatedAt;
    }
    
    public SystemUser getSystemUserByLastUpdatedBy() {
        return this.systemUserByLastUpdatedBy;
    }
    
    public SystemUser getSystemUserByCreatedBy() {
        return this.systemUserByCreatedBy;
    }
    
    /**
     * Returns the stored set itself. Adding to or removing from it changes this group's
     * membership.
     */
    public Set getCertificateGroupCerts() {
        return this.certificateGroupCerts;
    }
    
    //Property setters

    
    public void setName(String name) {
        // Renaming a group that is already in a HashSet or used as a HashMap key leaves it under
        // its old hash, so lookups stop finding it.
        this.name = name;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
    
    public void setCertificatePurpose(String certificatePurpose) {
        this.certificatePurpose = certificatePurpose;
    }
    
    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    public void setSystemUserByCreatedBy(SystemUser systemUserByCreatedBy) {
        this.systemUserByCreatedBy = systemUserByCreatedBy;
    }
    
    public void setSystemUserByLastUpdatedBy(SystemUser systemUserByLastUpdatedBy) {
        this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
    }
    
    public void setLastUpdatedAt(Date lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }
    
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
    
    public void setCertificateGroupCerts(Set certificateGroupCerts) {
        this.certificateGroupCerts = certificateGroupCerts;
    }


	/**
	 * Prints only the name. Hmac, description and users never appear in this output.
	 */
	public String toString() {
        return new ToStringBuilder(this)
            .append("name", getName())
            .toString();
    }

	public boolean equals(Object other ) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if ( !(other instanceof CertificateGroup) ) return false;
        CertificateGroup castOther = (CertificateGroup) other;
        // Two groups whose names are both null compare equal.
        return new EqualsBuilder()
            .append(this.getName(), castOther.getName())
            .isEquals();
    }
    
	/**
	 * With HashCodeBuilder's 17 and 37, the name "a" gives 17*37 + 97 = 726, and a null name gives
	 * 629.
	 */
	public int hashCode() {
        return new HashCodeBuilder()
            .append(getName())
            .toHashCode();
    }

	
}
