/*
 * Mutable bean for one external authority address: the address string, its type, a policy id, a
 * Set of related settings, and creation and last-update times, each paired with a SystemUser, plus
 * an hmac. Setters keep references as given, including the Set. Only the String key is read by
 * equals, hashCode and toString, so the Set and the user objects are never touched during
 * comparison.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent external authority address record. Its identity is id alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class ExternalAuthorityAddress implements Serializable {

    /**
     * Key field. Two addresses whose ids are both null compare equal.
     */
    private String id;
    /**
     * Kept as an unvalidated String. No format is parsed or checked here.
     */
    private String address;
    private String type;
    private String policyId;
    /**
     * A raw Set, so its element type is not declared here. Both the getter and the setter share
     * the same Set instance with the caller, and additions made through either are visible to
     * both.
     */
    private Set externalAuthAddSettings;
    /**
     * Both timestamps hold the caller's Date references. Nothing here orders lastUpdatedAt after
     * createdAt.
     */
    private Date createdAt;
    /**
     * Creator and last updater are independent references. Either may be null, and both may point
     * to the same user.
     */
    private SystemUser systemUserByCreatedBy;
    private Date lastUpdatedAt;
    private SystemUser systemUserByLastUpdatedBy;
    private String hmac;

    public ExternalAuthorityAddress() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPolicyId() {
        return this.policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public Set getExternalAuthAddSettings() {
        return this.externalAuthAddSettings;
    }

    public void setExternalAuthAddSettings(Set externalAuthAddSettings) {
        this.externalAuthAddSettings = externalAuthAddSettings;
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

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    /**
     * Prints only the class name, identity hash and id. The address, policy and settings Set never
     * appear.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    public boolean equals(Object other) {
        // A null argument or an object of another type returns false.
        if ( !(other instanceof ExternalAuthorityAddress) ) return false;
        ExternalAuthorityAddress castOther = (ExternalAuthorityAddress) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * 629 plus the key's String hash. For id "x" (120) that gives 749.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
