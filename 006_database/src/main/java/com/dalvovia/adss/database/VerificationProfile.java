/*
 * Holds one verification profile: id, name, configuration id, description, creation and update
 * dates and users, status, an auto-assign setting for trusted authorities, an hmac string, and raw
 * Sets grouping related records such as attributes, trust anchors, LDAP addresses, relying parties
 * and time-stamp profiles. Data enters through two constructors or the setters and leaves through
 * the getters with no copying, checking or defaulting. Equality, hashing and the text form use
 * only the id, so profiles whose id is still null all compare equal, and the id must stay fixed
 * while a profile sits in a HashSet or serves as a HashMap key.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Serializable, so the referenced SystemUser objects and every element of the Sets must themselves
 * be serializable for a populated profile to be written out.
 */
public class VerificationProfile implements Serializable{

	/**
	 * The only field read by equals, hashCode and toString.
	 */
	private String id;
	private String name;
	private String configurationId;
	private String description;
	private Date createdAt;
	private Date lastUpdatedAt;
	private String status;
	private String autoAssignTrustedAuthority;
	private String hmac;
	/**
	 * The creator and last-updater references are separate fields and may point to the same
	 * SystemUser.
	 */
	private SystemUser systemUserByCreatedBy;
	private SystemUser systemUserByLastUpdatedBy;
	/**
	 * These are raw Sets with no declared element type, so callers must cast what they take out,
	 * and a wrong element shows up only at that cast.
	 */
	private Set rpVerificationProfiles;
	private Set verificationProfileAttributes;
	/**
	 * A Set, not a single profile, even though its getter is named getVerificationProfile.
	 */
	private Set verificationProfile;
	private Set verificationProfileTrustAnchor;
	private Set verificationLdapAuthAddress;
	private Set relyingParties;
	
	
	/**
	 * Stores every argument as given, with the Sets kept by reference, so later changes the caller
	 * makes to them show up here. relyingParties comes before verificationLdapAuthAddress in the
	 * parameter list; both are Sets, so swapping them still compiles.
	 * verificationTimeStampProfiles is not a parameter.
	 */
	public VerificationProfile(String id, String name, String configurationId,
			String description, Date createdAt, Date lastUpdatedAt,
			String status, String autoAssignTrustedAuthority, String hmac,
			SystemUser systemUserByCreatedBy,
			SystemUser systemUserByLastUpdatedBy,
			Set rpVerificationProfiles, Set verificationProfileAttributes,
			Set verificationProfile, Set verificationProfileTrustAnchor,
			Set relyingParties, Set verificationLdapAuthAddress) {
		super();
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
		this.rpVerificationProfiles = rpVerificationProfiles;
		this.verificationProfileAttributes = verificationProfileAttributes;
		this.autoAssignTrustedAuthority = autoAssignTrustedAuthority;
		this.verificationProfile = verificationProfile;
		this.verificationProfileTrustAnchor = verificationProfileTrustAnchor;
		this.verificationLdapAuthAddress = verificationLdapAuthAddress;
		this.relyingParties = relyingParties;
	}


	/** default constructor */
	public VerificationProfile() {
	}
	
	/** minimal constructor */
	public VerificationProfile(String id, String name,
			String configurationId, Date createdAt, String status,
			String autoAssignTrustedAuthority, SystemUser systemUserByCreatedBy,
			SystemUser systemUserByLastUpdatedBy, Set rpVerificationProfiles,
			Set verificationProfileAttributes, Set verificationProfile,
			Set verificationProfileTrustAnchor, Set relyingParties, 
			Set verificationLdapAuthAddress) {
		// Leaves description, lastUpdatedAt, hmac and verificationTimeStampProfiles null; every
		// other field, including all Sets, comes from the arguments.
		super();
		this.id = id;
		this.name = name;
		this.configurationId = configurationId;
		this.createdAt = createdAt;
		this.status = status;
		this.systemUserByCreatedBy = systemUserByCreatedBy;
		this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
		this.rpVerificationProfiles = rpVerificationProfiles;
		this.verificationProfileAttributes = verificationProfileAttributes;
		this.autoAssignTrustedAuthority = autoAssignTrustedAuthority;
		this.verificationProfile = verificationProfile;
		this.verificationProfileTrustAnchor = verificationProfileTrustAnchor;
		this.verificationLdapAuthAddress = verificationLdapAuthAddress;
		this.relyingParties = relyingParties;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getConfigurationId() {
		return configurationId;
	}

	public void setConfigurationId(String configurationId) {
		this.configurationId = configurationId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}
	public Date getLastUpdatedAt() {
		return lastUpdatedAt;
	}
	public void setLastUpdatedAt(Date lastUpdatedAt) {
		this.lastUpdatedAt = lastUpdatedAt;
	}
	public String getHmac() {
		return hmac;
	}

	public void setHmac(String hmac) {
		this.hmac = hmac;
	}

	public SystemUser getSystemUserByCreatedBy() {
		return systemUserByCreatedBy;
	}

	public void setSystemUserByCreatedBy(SystemUser systemUserByCreatedBy) {
		this.systemUserByCreatedBy = systemUserByCreatedBy;
	}

	public SystemUser getSystemUserByLastUpdatedBy() {
		return systemUserByLastUpdatedBy;
	}

	public void setSystemUserByLastUpdatedBy(SystemUser systemUserByLastUpdatedBy) {
		this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
	}

	/**
	 * Returns the stored Set itself, so adding to or removing from the result changes this profile
	 * directly; the same holds for the other Set getters.
	 */
	public Set getRpVerificationProfiles() {
		return rpVerificationProfiles;
	}

	public void setRpVerificationProfiles(Set rpVerificationProfiles) {
		this.rpVerificationProfiles = rpVerificationProfiles;
	}
	
	public Set getVerificationProfileAttributes() {
		return verificationProfileAttributes;
	}

	

	public String getStatus() {
		return status;
	}

	public String getAutoAssignTrustedAuthority() {
		return autoAssignTrustedAuthority;
	}

	public Set getVerificationProfile() {
		return verificationProfile;
	}

	public Set getVerificationProfileTrustAnchor() {
		return verificationProfileTrustAnchor;
	}

	public Set getVerificationLdapAuthAddress() {
		return verificationLdapAuthAddress;
	}

	public Set getRelyingParties() {
		return relyingParties;
	}

	public void setVerificationProfileAttributes(
			Set verificationProfileAttributes) {
		this.verificationProfileAttributes = verificationProfileAttributes;
	}

	
	public void setStatus(String status) {
		this.status = status;
	}


	public void setAutoAssignTrustedAuthority(String autoAssignTrustedAuthority) {
		this.autoAssignTrustedAuthority = autoAssignTrustedAuthority;
	}

	public void setVerificationProfile(Set verificationProfile) {
		this.verificationProfile = verificationProfile;
	}

	public void setVerificationProfileTrustAnchor(
			Set verificationProfileTrustAnchor) {
		this.verificationProfileTrustAnchor = verificationProfileTrustAnchor;
	}

	public void setVerificationLdapAuthAddress(Set verificationLdapAuthAddress) {
		this.verificationLdapAuthAddress = verificationLdapAuthAddress;
	}

	public void setRelyingParties(Set relyingParties) {
		this.relyingParties = relyingParties;
	}

	/**
	 * Prints only the id, as in ...VerificationProfile@...[id=P1]; name and sets stay out of the
	 * text.
	 */
	public String toString() {
		return new ToStringBuilder(this).append("id", getId()).toString();
	}

	/**
	 * The instanceof test rejects null and other types; after that only ids are compared, so two
	 * profiles with null ids are equal.
	 */
	public boolean equals(Object other) {
		if ( !(other instanceof VerificationProfile) ) return false;
		VerificationProfile castOther = (VerificationProfile) other;
		return new EqualsBuilder().append(getId(), castOther.getId()).isEquals();
	}

	/**
	 * Hashes the id alone to match equals: 629 for a null id with the default 17 and 37, otherwise
	 * 629 plus the id's own hash.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getId()).toHashCode();
	}

    // properties added for the newer callers (console and services)
    private Set verificationTimeStampProfiles;

    /**
     * Neither constructor sets this field; it stays null until setVerificationTimeStampProfiles is
     * called.
     */
    public Set getVerificationTimeStampProfiles() {
        return this.verificationTimeStampProfiles;
    }

    public void setVerificationTimeStampProfiles(Set verificationTimeStampProfiles) {
        this.verificationTimeStampProfiles = verificationTimeStampProfiles;
    }
}
