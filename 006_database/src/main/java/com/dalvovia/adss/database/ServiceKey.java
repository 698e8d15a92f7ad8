/*
 * Holds one key row: private and public key text and handles, algorithm, key length, key type,
 * purpose, status, description, a wrapping key alias, two flags kept as strings, a
 * HardwareCryptoProfile link and the creating and last-updating SystemUsers. It also keeps three
 * raw Sets: serviceCertificates, cvServiceCertificates and serviceKeysKAKs. ServiceCertificate and
 * ServiceKeysKAK each hold a serviceKey field that points back here, yet none of the setters on
 * either side updates the other side. toString shows id alone.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent service key record. Its identity is id alone; the other fields, hmac included, are
 * ignored by equals and hashCode.
 */
public class ServiceKey implements Serializable {

    private String id;
    /**
     * privateKey and privateKeyHandle are separate fields; both may be set, or either may be left
     * null, since nothing in this class requires one or the other.
     */
    private String privateKey;
    private String publicKey;
    private String algorithm;
    private Date createdAt;
    /**
     * keyLength is a boxed Integer and may be null; unboxing a null value into an int throws
     * NullPointerException.
     */
    private Integer keyLength;
    private Date lastUpdatedAt;
    private String certificatePurpose;
    private HardwareCryptoProfile hardwareCryptoProfile;
    /**
     * certified and exportable are Strings, not booleans; their setters accept any value, null
     * included, and no comparison logic lives in this class.
     */
    private String certified;
    private String status;
    private String exportable;
    private SystemUser systemUserByCreatedBy;
    /**
     * Adding a ServiceCertificate to this Set does not set that certificate's serviceKey field;
     * setServiceKey on the certificate is a separate step.
     */
    private Set serviceCertificates;
    private String wrappingKeyAlias;
    private String keyType;
    private Set cvServiceCertificates;
    /**
     * Like the other two Sets this one is raw: elements come back as Object, and the getter hands
     * out the stored Set itself rather than a copy.
     */
    private Set serviceKeysKAKs;
    private String description;
    private String privateKeyHandle;
    private String publicKeyHandle;
    private SystemUser systemUserByLastUpdatedBy;
    private String hmac;

    public ServiceKey() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrivateKey() {
        return this.privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getPublicKey() {
        return this.publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getAlgorithm() {
        return this.algorithm;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public Date getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Integer getKeyLength() {
        return this.keyLength;
    }

    public void setKeyLength(Integer keyLength) {
        this.keyLength = keyLength;
    }

    public Date getLastUpdatedAt() {
        return this.lastUpdatedAt;
    }

    public void setLastUpdatedAt(Date lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }

    public String getCertificatePurpose() {
        return this.certificatePurpose;
    }

    public void setCertificatePurpose(String certificatePurpose) {
        this.certificatePurpose = certificatePurpose;
    }

    public HardwareCryptoProfile getHardwareCryptoProfile() {
        return this.hardwareCryptoProfile;
    }

    public void setHardwareCryptoProfile(HardwareCryptoProfile hardwareCryptoProfile) {
        this.hardwareCryptoProfile = hardwareCryptoProfile;
    }

    public String getCertified() {
        return this.certified;
    }

    public void setCertified(String certified) {
        this.certified = certified;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getExportable() {
        return this.exportable;
    }

    public void setExportable(String exportable) {
        this.exportable = exportable;
    }

    public SystemUser getSystemUserByCreatedBy() {
        return this.systemUserByCreatedBy;
    }

    public void setSystemUserByCreatedBy(SystemUser systemUserByCreatedBy) {
        this.systemUserByCreatedBy = systemUserByCreatedBy;
    }

    public Set getServiceCertificates() {
        return this.serviceCertificates;
    }

    public void setServiceCertificates(Set serviceCertificates) {
        this.serviceCertificates = serviceCertificates;
    }

    public String getWrappingKeyAlias() {
        return this.wrappingKeyAlias;
    }

    public void setWrappingKeyAlias(String wrappingKeyAlias) {
        this.wrappingKeyAlias = wrappingKeyAlias;
    }

    public String getKeyType() {
        return this.keyType;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public Set getCvServiceCertificates() {
        return this.cvServiceCertificates;
    }

    public void setCvServiceCertificates(Set cvServiceCertificates) {
        this.cvServiceCertificates = cvServiceCertificates;
    }

    public Set getServiceKeysKAKs() {
        return this.serviceKeysKAKs;
    }

    public void setServiceKeysKAKs(Set serviceKeysKAKs) {
        this.serviceKeysKAKs = serviceKeysKAKs;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrivateKeyHandle() {
        return this.privateKeyHandle;
    }

    public void setPrivateKeyHandle(String privateKeyHandle) {
        this.privateKeyHandle = privateKeyHandle;
    }

    public String getPublicKeyHandle() {
        return this.publicKeyHandle;
    }

    public void setPublicKeyHandle(String publicKeyHandle) {
        this.publicKeyHandle = publicKeyHandle;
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
     * Only id is printed, so privateKey, publicKey and both handles never reach toString output.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    public boolean equals(Object other) {
        // EqualsBuilder compares ids with equals, so two keys whose ids are both null count as
        // equal, and two separate objects carrying the same id count as one entry in a HashSet.
        if ( !(other instanceof ServiceKey) ) return false;
        ServiceKey castOther = (ServiceKey) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * Worked example: 'k' is 107 and '1' is 49, so "k1".hashCode() is 107*31 + 49 = 3366 and the
     * result is 629 + 3366 = 3995.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
