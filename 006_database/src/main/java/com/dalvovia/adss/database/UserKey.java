/*
 * Holds one row keyed by a UserKeyPK, with references to a HardwareCryptoProfile and to the
 * SystemUser recorded in lastUpdatedBy, as a mutable bean filled through setters. No setter
 * validates its argument, and any field may be null. Equality and hash code both go through
 * getComp_id(), so they follow UserKeyPK's own equals and hashCode.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent user key record. Its identity is comp_id alone; the other fields, hmac included, are
 * ignored by equals and hashCode.
 */
public class UserKey implements Serializable {

    /**
     * Compared through UserKeyPK.equals, so two UserKey objects are equal when both userId and id
     * match. A null comp_id equals only another null comp_id.
     */
    private UserKeyPK comp_id;
    private HardwareCryptoProfile hardwareCryptoProfile;
    private String algorithm;
    /**
     * A raw Set, so its element type is not checked at compile time. The getter and setter pass
     * the same Set reference in and out, so changes made through a held reference show up in this
     * record.
     */
    private Set authorizedRequests;
    private String status;
    private Date lastUpdatedAt;
    /**
     * An Integer rather than an int, so it stays null until a length is set.
     */
    private Integer keyLength;
    private String certificate;
    private SystemUser lastUpdatedBy;
    private Date createdAt;
    private String hmac;

    public UserKey() {
    }

    public UserKeyPK getComp_id() {
        return this.comp_id;
    }

    public void setComp_id(UserKeyPK comp_id) {
        this.comp_id = comp_id;
    }

    public HardwareCryptoProfile getHardwareCryptoProfile() {
        return this.hardwareCryptoProfile;
    }

    public void setHardwareCryptoProfile(HardwareCryptoProfile hardwareCryptoProfile) {
        this.hardwareCryptoProfile = hardwareCryptoProfile;
    }

    public String getAlgorithm() {
        return this.algorithm;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public Set getAuthorizedRequests() {
        return this.authorizedRequests;
    }

    public void setAuthorizedRequests(Set authorizedRequests) {
        this.authorizedRequests = authorizedRequests;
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

    public Integer getKeyLength() {
        return this.keyLength;
    }

    public void setKeyLength(Integer keyLength) {
        this.keyLength = keyLength;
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

    /**
     * Prints only comp_id, whose own toString nests userId and id inside the [comp_id=...] part.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("comp_id", getComp_id())
            .toString();
    }

    public boolean equals(Object other) {
        if ( !(other instanceof UserKey) ) return false;
        UserKey castOther = (UserKey) other;
        return new EqualsBuilder()
            .append(this.getComp_id(), castOther.getComp_id())
            .isEquals();
    }

    /**
     * Adds comp_id's hash to 17*37 = 629. A UserKeyPK("a", "b"), whose hash is 26960, gives 27589,
     * and a null comp_id gives 629.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getComp_id())
            .toHashCode();
    }

}
