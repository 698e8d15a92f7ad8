/*
 * Mutable bean for one encryption profile: name, status, description, encryption type, a linked
 * ServiceCertificate, and creation and last-update times, each paired with its own SystemUser,
 * plus hmac. The creator and the last updater are held as separate references, which may point to
 * the same user. Only the String key takes part in equals, hashCode and toString, so the linked
 * objects are never read when profiles are compared or printed.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent encryption profile record. Its identity is id alone; the other fields, hmac included,
 * are ignored by equals and hashCode.
 */
public class EncryptionProfile implements Serializable {

    /**
     * Key field. Two profiles with null ids compare equal, because EqualsBuilder treats a pair of
     * nulls as matching.
     */
    private String id;
    private String name;
    private String status;
    private String description;
    private String encryptionType;
    /**
     * The certificate is held as a direct reference. Nothing in this class checks that it is set
     * or that it agrees with encryptionType.
     */
    private ServiceCertificate serviceCertificate;
    /**
     * Timestamps are kept as the caller's Date objects. Nothing here requires lastUpdatedAt to be
     * later than createdAt.
     */
    private Date createdAt;
    private SystemUser systemUserByCreatedBy;
    private Date lastUpdatedAt;
    private SystemUser systemUserByLastUpdatedBy;
    private String hmac;

    public EncryptionProfile() {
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

    public String getEncryptionType() {
        return this.encryptionType;
    }

    public void setEncryptionType(String encryptionType) {
        this.encryptionType = encryptionType;
    }

    public ServiceCertificate getServiceCertificate() {
        return this.serviceCertificate;
    }

    public void setServiceCertificate(ServiceCertificate serviceCertificate) {
        this.serviceCertificate = serviceCertificate;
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
     * Prints only the class name, a hex identity hash and the key, such as [id=P1]. Name, status
     * and the user references never appear.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    public boolean equals(Object other) {
        // A null argument fails the instanceof test and returns false. A subclass instance passes.
        if ( !(other instanceof EncryptionProfile) ) return false;
        EncryptionProfile castOther = (EncryptionProfile) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * Starts at 17*37 = 629 and adds the key's String hash. For id "P1" that is 80*31+49 = 2529,
     * giving 3158. A null id leaves 629.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
