/*
 * Represents a device linked to a RegisteredUser, holding its name, status, certificate text,
 * secureElement and touchId strings, creation and last-update times, and the SystemUser who last
 * updated it. Unlike the profile records, it keeps no creating user, only lastUpdatedBy.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent authorized device record. Its identity is deviceId alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class AuthorizedDevice implements Serializable {

    /**
     * Key for equals, hashCode and toString; set it before adding the device to a HashSet or
     * HashMap and leave it unchanged while the device is there.
     */
    private String deviceId;
    private String status;
    private Date lastUpdatedAt;
    /**
     * Reference to the owning user; identity ignores it, so the same deviceId under two different
     * users still compares equal.
     */
    private RegisteredUser registeredUser;
    private String name;
    /**
     * secureElement and touchId are free-form strings stored as given; no set of allowed values is
     * enforced here.
     */
    private String secureElement;
    private String touchId;
    private String certificate;
    private SystemUser lastUpdatedBy;
    private Date createdAt;
    private String hmac;

    public AuthorizedDevice() {
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Date getLastUpdatedAt() {
        return this.lastUpdatedAt;
    }

    public void setLastUpdatedAt(Date lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }

    public RegisteredUser getRegisteredUser() {
        return this.registeredUser;
    }

    public void setRegisteredUser(RegisteredUser registeredUser) {
        this.registeredUser = registeredUser;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSecureElement() {
        return this.secureElement;
    }

    public void setSecureElement(String secureElement) {
        this.secureElement = secureElement;
    }

    public String getTouchId() {
        return this.touchId;
    }

    public void setTouchId(String touchId) {
        this.touchId = touchId;
    }

    public String getCertificate() {
        return this.certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public SystemUser getLastUpdatedBy() {
        return this.lastUpdatedBy;
    }

    public void setLastUpdatedBy(SystemUser lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    public Date getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    public String toString() {
        return new ToStringBuilder(this)
            .append("deviceId", getDeviceId())
            .toString();
    }

    /**
     * deviceId is compared case-sensitively, so ids differing only in letter case count as
     * different devices.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof AuthorizedDevice) ) return false;
        AuthorizedDevice castOther = (AuthorizedDevice) other;
        return new EqualsBuilder()
            .append(this.getDeviceId(), castOther.getDeviceId())
            .isEquals();
    }

    /**
     * A null deviceId gives 17 * 37 = 629; otherwise 629 + deviceId.hashCode().
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getDeviceId())
            .toHashCode();
    }

}
