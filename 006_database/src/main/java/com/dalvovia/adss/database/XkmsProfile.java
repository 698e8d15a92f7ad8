package com.dalvovia.adss.database;

import java.util.Date;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Profile identified by id alone. Equals, hashCode and toString ignore every other field,
 * including the four association sets.
 */
public class XkmsProfile implements java.io.Serializable {

    // Fields    

     private String id;
     private String name;
     private String configurationId;
     private String description;
     /**
      * Both dates are stored and returned as the same mutable objects, not copies.
      */
     private Date createdAt;
     private Date lastUpdatedAt;
     private String status;
     private String autoAssignTrustedAuthority;
     private String hmac;
     private SystemUser systemUserByCreatedBy;
     private SystemUser systemUserByLastUpdatedBy;
     /**
      * Raw Sets with no element type. They are stored and returned by reference, so a caller that
      * modifies a returned set modifies the profile's own set.
      */
     private Set xkmsProfileAttributes;
     private Set xkmsProfileTrustAnchor;
     private Set xkmsLdapAuthAddress;
     private Set relyingParties;

    // Constructors

    /** full constructor */
    public XkmsProfile(String id, String name, String configurationId, String description, 
    				Date createdAt, Date lastUpdatedAt, String status, String autoAssignTrustedAuthority, 
    				String hmac, SystemUser systemUserByCreatedBy, 
    				SystemUser systemUserByLastUpdatedBy, Set xkmsProfileAttributes, 
    				Set xkmsProfileTrustAnchor, Set relyingParties, Set xkmsLdapAuthAddress) {
        // Parameter order differs from field order: relyingParties comes before
        // xkmsLdapAuthAddress, and autoAssignTrustedAuthority follows status. Both sets are plain
        // Set, so passing them swapped still compiles.
        this.id = id;
        this.name = name;
        this.configurationId = configurationId;
        this.description = description;
        this.createdAt = createdAt;
        this.lastUpdatedAt = lastUpdatedAt;
        this.status = status;
        this.hmac = hmac;
        this.systemUserByCreatedBy = systemUserByCreatedBy;
        this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
        this.xkmsProfileAttributes = xkmsProfileAttributes;
        this.autoAssignTrustedAuthority = autoAssignTrustedAuthority;
        this.xkmsProfileTrustAnchor = xkmsProfileTrustAnchor;
        this.xkmsLdapAuthAddress = xkmsLdapAuthAddress;
        this.relyingParties = relyingParties;
    }

    /** default constructor */
    public XkmsProfile() {
    }
    
    /** minimal constructor */
    public XkmsProfile(String id, String name, String configurationId,
    				Date createdAt, String status, String autoAssignTrustedAuthority, 
    				SystemUser systemUserByCreatedBy, SystemUser systemUserByLastUpdatedBy, 
    				Set xkmsProfileAttributes, Set xkmsProfileTrustAnchor, Set relyingParties, 
    				Set xkmsLdapAuthAddress) {
        // Leaves description, lastUpdatedAt and hmac null. As in the full constructor,
        // relyingParties precedes xkmsLdapAuthAddress in the parameter list.
        this.id = id;
        this.name = name;
        this.configurationId = configurationId;
        this.createdAt = createdAt;
        this.status = status;
        this.systemUserByCreatedBy = systemUserByCreatedBy;
        this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
        this.xkmsProfileAttributes = xkmsProfileAttributes;
        this.autoAssignTrustedAuthority = autoAssignTrustedAuthority;
        this.xkmsProfileTrustAnchor = xkmsProfileTrustAnchor;
        this.xkmsLdapAuthAddress = xkmsLdapAuthAddress;
        this.relyingParties = relyingParties;
    }

    // Property accessors

    /**
     * @return Returns the id.
     */
    public String getId() {
        return id;
    }
    /**
     * @param id The id to set.
     */
    public void setId(String id) {
        this.id = id;
    }

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * @return Returns the configurationId.
	 */
	public String getConfigurationId() {
		return configurationId;
	}
	/**
	 * @param a_strConfigurationId The configurationId to set.
	 */
	public void setConfigurationId(String a_strConfigurationId) {
		configurationId = a_strConfigurationId;
	}
	
	/**
	 * @return Returns the description.
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description The description to set.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return Returns the createdAt.
	 */
	public Date getCreatedAt() {
		return createdAt;
	}
	/**
	 * @param createdAt The createdAt to set.
	 */
	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	/**
	 * @return Returns the lastUpdatedAt.
	 */
	public Date getLastUpdatedAt() {
		return lastUpdatedAt;
	}
	/**
	 * @param lastUpdatedAt The lastUpdatedAt to set.
	 */
	public void setLastUpdatedAt(Date lastUpdatedAt) {
		this.lastUpdatedAt = lastUpdatedAt;
	}

	/**
	 * @return Returns the hmac.
	 */
	public String getHmac() {
		return hmac;
	}
	/**
	 * @param hmac The hmac to set.
	 */
	public void setHmac(String hmac) {
		this.hmac = hmac;
	}

	/**
	 * @return Returns the systemUserByCreatedBy.
	 */
	public SystemUser getSystemUserByCreatedBy() {
		return systemUserByCreatedBy;
	}
	/**
	 * @param systemUserByCreatedBy The systemUserByCreatedBy to set.
	 */
	public void setSystemUserByCreatedBy(SystemUser systemUserByCreatedBy) {
		this.systemUserByCreatedBy = systemUserByCreatedBy;
	}

	/**
	 * @return Returns the systemUserByLastUpdatedBy.
	 */
	public SystemUser getSystemUserByLastUpdatedBy() {
		return systemUserByLastUpdatedBy;
	}
	/**
	 * @param systemUserByLastUpdatedBy The systemUserByLastUpdatedBy to set.
	 */
	public void setSystemUserByLastUpdatedBy(SystemUser systemUserByLastUpdatedBy) {
		this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
	}
	/**
	 * @return Returns the xkmsProfileAttributes.
	 */
	public Set getXkmsProfileAttributes() {
		return xkmsProfileAttributes;
	}
	/**
	 * @return Returns the status.
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @return Returns the autoAssignTrustedAuthority.
	 */
	public String getAutoAssignTrustedAuthority() {
		return autoAssignTrustedAuthority;
	}
	
	/**
	 * @return Returns the xkmsProfileTrustAnchor.
	 */
	public Set getXkmsProfileTrustAnchor() {
		return xkmsProfileTrustAnchor;
	}
	
	/**
	 * @return Returns the xkmsLdapAuthAddress.
	 */
	public Set getXkmsLdapAuthAddress() {
		return xkmsLdapAuthAddress;
	}
	
	/**
	 * @return Returns the relyingParties.
	 */
	public Set getRelyingParties() {
		return relyingParties;
	}
	/**
	 * @param xkmsProfileAttributes The xkmsProfileAttributes to set.
	 */
	public void setXkmsProfileAttributes(Set xkmsProfileAttributes) {
		this.xkmsProfileAttributes = xkmsProfileAttributes;
	}
	/**
	 * @param status The status to set.
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	
	/**
	 * @param autoAssignTrustedAuthority The autoAssignTrustedAuthority to set.
	 */
	public void setAutoAssignTrustedAuthority(
			String autoAssignTrustedAuthority) {
		this.autoAssignTrustedAuthority = autoAssignTrustedAuthority;
	}
	
	/**
	 * @param xkmsProfileTrustAnchor The xkmsProfileTrustAnchor to set.
	 */
	public void setXkmsProfileTrustAnchor(Set xkmsProfileTrustAnchor) {
		this.xkmsProfileTrustAnchor = xkmsProfileTrustAnchor;
	}
	
	/**
	 * @param xkmsLdapAuthAddress The xkmsLdapAuthAddress to set.
	 */
	public void setXkmsLdapAuthAddress(Set xkmsLdapAuthAddress) {
		this.xkmsLdapAuthAddress = xkmsLdapAuthAddress;
	}
	
	/**
	 * @param relyingParties The relyingParties to set.
	 */
	public void setRelyingParties(Set relyingParties) {
		this.relyingParties = relyingParties;
	}
	/**
	 * Prints only the id, so name, status and hmac never appear in the output.
	 */
	public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    /**
     * Returns false for null or any other type. Two profiles created without an id compare equal,
     * so they collapse into one entry in a set.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof XkmsProfile) ) return false;
        XkmsProfile castOther = (XkmsProfile) other;
        return new EqualsBuilder()
            .append(getId(), castOther.getId())
            .isEquals();
    }

    /**
     * A null id hashes to 629 (17 * 37). Setting the id after the profile is placed in a hash set
     * strands it under its old hash.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }
}
