/*
 * Holds one ra device row: its name, status, contact details, network address, chosen encryption
 * algorithm, a profile reference, a password, a distinguished name and audit stamps. All state
 * passes through plain accessors without conversion, and only getId drives equals, hashCode and
 * toString.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent ra device record. Its identity is id alone; the other fields, hmac included, are
 * ignored by equals and hashCode.
 */
public class RaDevice implements Serializable {

    /**
     * The key used by equals and hashCode; raDeviceId further down is a separate field and plays
     * no part in equality.
     */
    private String id;
    private String name;
    private String status;
    private String description;
    private String adminName;
    private String email;
    /**
     * Kept as a free-form String; nothing here checks it against a list of algorithms.
     */
    private String encryptionAlgorithm;
    /**
     * Stored as text with no format check on set.
     */
    private String ipAddress;
    /**
     * Holds the RaProfile object itself rather than a key value, and is not compared by equals.
     */
    private RaProfile profileId;
    private Date createdAt;
    private SystemUser systemUserByCreatedBy;
    /**
     * Held as a plain String and returned as stored by getDevicePwd; toString leaves it out, as it
     * does every field but id.
     */
    private String devicePwd;
    private Date lastUpdatedAt;
    private SystemUser systemUserByLastUpdatedBy;
    private String deviceDn;
    /**
     * Second identifier kept alongside id; the two are not linked, so setting one never updates
     * the other.
     */
    private String raDeviceId;
    private String hmac;

    public RaDevice() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAdminName() {
        return this.adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEncryptionAlgorithm() {
        return this.encryptionAlgorithm;
    }

    public void setEncryptionAlgorithm(String encryptionAlgorithm) {
        this.encryptionAlgorithm = encryptionAlgorithm;
    }

    public String getIpAddress() {
        return this.ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public RaProfile getProfileId() {
        return this.profileId;
    }

    public void setProfileId(RaProfile profileId) {
        this.profileId = profileId;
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

    public String getDevicePwd() {
        return this.devicePwd;
    }

    public void setDevicePwd(String devicePwd) {
        this.devicePwd = devicePwd;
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

    public String getDeviceDn() {
        return this.deviceDn;
    }

    public void setDeviceDn(String deviceDn) {
        this.deviceDn = deviceDn;
    }

    public String getRaDeviceId() {
        return this.raDeviceId;
    }

    public void setRaDeviceId(String raDeviceId) {
        this.raDeviceId = raDeviceId;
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
     * Two devices with equal ids are equal even if name, password or profile differ, so a HashSet
     * keeps only the first of them.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof RaDevice) ) return false;
        RaDevice castOther = (RaDevice) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    public int hashCode() {
        // Result is 17*37 + id.hashCode(); for id "ab" that is 629 + 3105 = 3734.
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
