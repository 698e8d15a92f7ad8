/*
 * Holds one registered user row as a mutable bean whose identity is the String userId, not a
 * surrogate id. It stores contact details and status as text, links to a SamProfile, a
 * RelyingParty and the SystemUser who last updated it, and keeps the created and updated times.
 * Every setter stores the given reference, so linked objects and Dates stay shared with the
 * caller. equals, hashCode and toString read userId through getUserId and nothing else.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent registered user record. Its identity is userId alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class RegisteredUser implements Serializable {

    /**
     * Key of the record; setting a new value changes equality and the hash, so it must not change
     * while the object is held in a hash-based collection.
     */
    private String userId;
    private String userName;
    private String email;
    private String mobile;
    private Date lastUpdatedAt;
    private String status;
    private SamProfile samProfile;
    /**
     * Linked object; equals and hashCode ignore it, so two users with the same userId are equal
     * even under different relying parties.
     */
    private RelyingParty relyingParty;
    private String applicationName;
    private Date createdAt;
    /**
     * Only the last updater is linked; there is no created-by field beside createdAt.
     */
    private SystemUser lastUpdatedBy;
    private String hmac;

    public RegisteredUser() {
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Date getLastUpdatedAt() {
        return this.lastUpdatedAt;
    }

    public void setLastUpdatedAt(Date lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public SamProfile getSamProfile() {
        return this.samProfile;
    }

    public void setSamProfile(SamProfile samProfile) {
        this.samProfile = samProfile;
    }

    public RelyingParty getRelyingParty() {
        return this.relyingParty;
    }

    public void setRelyingParty(RelyingParty relyingParty) {
        this.relyingParty = relyingParty;
    }

    public String getApplicationName() {
        return this.applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public Date getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public SystemUser getLastUpdatedBy() {
        return this.lastUpdatedBy;
    }

    public void setLastUpdatedBy(SystemUser lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    public String toString() {
        return new ToStringBuilder(this)
            .append("userId", getUserId())
            .toString();
    }

    public boolean equals(Object other) {
        // A null argument fails instanceof and yields false; two users with a null userId compare
        // equal.
        if ( !(other instanceof RegisteredUser) ) return false;
        RegisteredUser castOther = (RegisteredUser) other;
        return new EqualsBuilder()
            .append(this.getUserId(), castOther.getUserId())
            .isEquals();
    }

    public int hashCode() {
        return new HashCodeBuilder()
            .append(getUserId())
            .toHashCode();
    }

}
