/*
 * Holds one authentication profile row: name, description, status, authentication type, creation
 * time, the SystemUser linked as creator, a raw set of attribute rows and an hmac. Accessors store
 * and return references, so the creator, the set and the Date are shared with the caller. equals,
 * hashCode and toString each use id alone.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent authentication profile record. Its identity is id alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class AuthenticationProfile implements Serializable {

    private String id;
    private String status;
    private String name;
    private String description;
    /**
     * A free string; no list of allowed authentication types is checked here.
     */
    private String authenticationType;
    private Date createdAt;
    /**
     * Holds a whole SystemUser object rather than a user id. The setter accepts null and any user
     * without checks.
     */
    private SystemUser systemUserByCreatedBy;
    /**
     * This is a raw Set, so the compiler does not check element types. The set itself, not a copy,
     * is stored and returned.
     */
    private Set authenticationProfileAttributes;
    private String hmac;

    public AuthenticationProfile() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getAuthenticationType() {
        return this.authenticationType;
    }

    public void setAuthenticationType(String authenticationType) {
        this.authenticationType = authenticationType;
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

    public Set getAuthenticationProfileAttributes() {
        return this.authenticationProfileAttributes;
    }

    public void setAuthenticationProfileAttributes(Set authenticationProfileAttributes) {
        this.authenticationProfileAttributes = authenticationProfileAttributes;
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
     * Matches another AuthenticationProfile whose id is equal under String.equals, whatever its
     * name or status. A null id matches only another null id.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof AuthenticationProfile) ) return false;
        AuthenticationProfile castOther = (AuthenticationProfile) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * Gives 17 * 37 plus the id's hash, or 629 when id is null, so equal ids always hash alike.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
