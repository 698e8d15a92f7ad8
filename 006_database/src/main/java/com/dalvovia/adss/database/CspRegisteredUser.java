/*
 * Holds one registered user as a mutable bean: name, email, status and app name, creation and
 * last-update times with the updating SystemUser, the owning RelyingParty and CspProfile, a raw
 * set of certificates, and an hmac. The setters store values and references without checks or
 * copies. Equality, hashing and the text form read only userId.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent csp registered user record. Its identity is userId alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class CspRegisteredUser implements Serializable {

    private String userId;
    private String userName;
    private String email;
    /**
     * Not touched by the other setters. Callers must set it, along with lastUpdatedBy, themselves
     * when they change the record.
     */
    private Date lastUpdatedAt;
    private String status;
    /**
     * Raw Set with no enforced element type. The same set object is stored and returned, so
     * additions through the getter change this user.
     */
    private Set cspUserCertificates;
    /**
     * Held as an object reference. It stays null until set and is not part of equality.
     */
    private RelyingParty relyingParty;
    private String appName;
    private Date createdAt;
    private SystemUser lastUpdatedBy;
    /**
     * Replacing the profile does not alter equality or the hash, since only userId counts.
     */
    private CspProfile cspProfile;
    private String hmac;

    public CspRegisteredUser() {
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

    public Set getCspUserCertificates() {
        return this.cspUserCertificates;
    }

    public void setCspUserCertificates(Set cspUserCertificates) {
        this.cspUserCertificates = cspUserCertificates;
    }

    public RelyingParty getRelyingParty() {
        return this.relyingParty;
    }

    public void setRelyingParty(RelyingParty relyingParty) {
        this.relyingParty = relyingParty;
    }

    public String getAppName() {
        return this.appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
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

    public CspProfile getCspProfile() {
        return this.cspProfile;
    }

    public void setCspProfile(CspProfile cspProfile) {
        this.cspProfile = cspProfile;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    /**
     * Prints only userId, e.g. [userId=a], so name and email stay out of logged text.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("userId", getUserId())
            .toString();
    }

    /**
     * Users with the same userId are equal even if their emails, statuses or profiles differ. Two
     * null userIds are also equal.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof CspRegisteredUser) ) return false;
        CspRegisteredUser castOther = (CspRegisteredUser) other;
        return new EqualsBuilder()
            .append(this.getUserId(), castOther.getUserId())
            .isEquals();
    }

    /**
     * userId "a" hashes to 629 + 97 = 726. A null userId gives 629. Changing userId while the user
     * is in a hash set leaves it under its old hash.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getUserId())
            .toHashCode();
    }

}
