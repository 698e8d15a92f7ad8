/*
 * Holds one scvp profile: configuration id, status, name, description, an auto-assign flag kept as
 * a string, creation and update stamps with the SystemUser behind each, an hmac, and three raw
 * Sets for ldap auth addresses, attributes and trust anchors. Setters store and getters return
 * references unchanged, so collections, dates and users are shared with callers. Only id reaches
 * equals, hashCode and toString, which keeps those calls from touching the sets or user objects.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent scvp profile record. Its identity is id alone; the other fields, hmac included, are
 * ignored by equals and hashCode.
 */
public class ScvpProfile implements Serializable {

    /**
     * Null until assigned; two profiles with no id equal each other and hash to 629.
     */
    private String id;
    private String configurationId;
    private String status;
    private String name;
    private String description;
    /**
     * Plain String; nothing here limits its values or parses it.
     */
    private String autoAssignTrustedAuthority;
    private Date createdAt;
    /**
     * Set separately from createdAt; nothing here requires both or neither.
     */
    private SystemUser systemUserByCreatedBy;
    private Date lastUpdatedAt;
    private SystemUser systemUserByLastUpdatedBy;
    /**
     * Raw Set with no element type declared, so nothing here checks what is added; the getter
     * returns this very set, not a copy.
     */
    private Set scvpLdapAuthAddress;
    private Set scvpProfileAttributes;
    private Set scvpProfileTrustAnchor;
    private String hmac;

    public ScvpProfile() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConfigurationId() {
        return this.configurationId;
    }

    public void setConfigurationId(String configurationId) {
        this.configurationId = configurationId;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getAutoAssignTrustedAuthority() {
        return this.autoAssignTrustedAuthority;
    }

    public void setAutoAssignTrustedAuthority(String autoAssignTrustedAuthority) {
        this.autoAssignTrustedAuthority = autoAssignTrustedAuthority;
    }

    public Date getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public SystemUser getSystemUserByCreatedBy() {
        return this.systemUserByCreatedBy;
    }

    public void setSystemUserByCreatedBy(SystemUser systemUserByCreatedBy) {
        this.systemUserByCreatedBy = systemUserByCreatedBy;
    }

    public Date getLastUpdatedAt() {
        return this.lastUpdatedAt;
    }

    public void setLastUpdatedAt(Date lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }

    public SystemUser getSystemUserByLastUpdatedBy() {
        return this.systemUserByLastUpdatedBy;
    }

    public void setSystemUserByLastUpdatedBy(SystemUser systemUserByLastUpdatedBy) {
        this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
    }

    /**
     * Mutating the returned set, for instance by clearing it, empties this profile's address set
     * directly, because no copy is made.
     */
    public Set getScvpLdapAuthAddress() {
        return this.scvpLdapAuthAddress;
    }

    public void setScvpLdapAuthAddress(Set scvpLdapAuthAddress) {
        this.scvpLdapAuthAddress = scvpLdapAuthAddress;
    }

    public Set getScvpProfileAttributes() {
        return this.scvpProfileAttributes;
    }

    public void setScvpProfileAttributes(Set scvpProfileAttributes) {
        this.scvpProfileAttributes = scvpProfileAttributes;
    }

    public Set getScvpProfileTrustAnchor() {
        return this.scvpProfileTrustAnchor;
    }

    public void setScvpProfileTrustAnchor(Set scvpProfileTrustAnchor) {
        this.scvpProfileTrustAnchor = scvpProfileTrustAnchor;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    /**
     * Matches on id only, so two instances with the same id but different names or sets still
     * compare equal.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof ScvpProfile) ) return false;
        ScvpProfile castOther = (ScvpProfile) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * An id of "p" hashes to 629 + 112 = 741.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
