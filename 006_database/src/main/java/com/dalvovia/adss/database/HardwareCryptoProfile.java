/*
 * Stores the connection and key settings named by its fields: slot and module, enableFipsMode,
 * cryptoSource, key storage type, keyVaultURL and authenticationURL, client id and secret, HSM
 * partition and user, wrapping key alias, two-factor and OTP settings, pool size, monitoring
 * interval, status, audit data and a typed set of attributes. Flags such as enableFipsMode,
 * importCertToDevice, deriveDynamicKek and twoFactorAuth are Strings, so their values are whatever
 * callers store. Only the String id is read by toString, equals and hashCode, so every other field
 * can change without affecting how the profile is found in a set or map.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent hardware crypto profile record. Its identity is id alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class HardwareCryptoProfile implements Serializable {

    private String id;
    /**
     * slot is a Long wrapper, so it is null when unset, and code that unboxes it to a long must
     * check for null first.
     */
    private Long slot;
    private String module;
    private String enableFipsMode;
    private String cryptoSource;
    /**
     * Unlike GoSignProfile's raw Set, this Set is typed to HardwareCryptoProfileAttribute, so the
     * compiler checks its elements. The setter keeps the caller's Set object rather than a copy.
     */
    private Set<HardwareCryptoProfileAttribute> hardwareCryptoProfileAttributes;
    private String status;
    private String importCertToDevice;
    private String wrappingKeyAlias;
    private String deriveDynamicKek;
    private String twoFactorAuth;
    /**
     * otpValidity is a String, while hardwareConnectionPoolSize and monitoringInterval are Integer
     * wrappers. No range or unit is checked here, and either Integer may be null.
     */
    private String otpValidity;
    private Integer hardwareConnectionPoolSize;
    private Integer monitoringInterval;
    /**
     * keyStorageType, keyVaultURL, authenticationURL and clientId are stored as given, with no
     * format checks, and none of them enters toString, equals or hashCode.
     */
    private String keyStorageType;
    private String keyVaultURL;
    private String authenticationURL;
    private String clientId;
    /**
     * clientSecret is kept as a plain String field. Because toString prints only the id, this
     * value does not appear in that output.
     */
    private String clientSecret;
    /**
     * hsmPartition and hsmUser are independent of slot and module, and nothing here checks that
     * the four values fit together.
     */
    private String hsmPartition;
    private String hsmUser;
    private Date createdAt;
    private SystemUser systemUserByCreatedBy;
    private Date lastUpdatedAt;
    private SystemUser systemUserByLastUpdatedBy;
    private String hmac;

    public HardwareCryptoProfile() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getSlot() {
        return this.slot;
    }

    public void setSlot(Long slot) {
        this.slot = slot;
    }

    public String getModule() {
        return this.module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getEnableFipsMode() {
        return this.enableFipsMode;
    }

    public void setEnableFipsMode(String enableFipsMode) {
        this.enableFipsMode = enableFipsMode;
    }

    public String getCryptoSource() {
        return this.cryptoSource;
    }

    public void setCryptoSource(String cryptoSource) {
        this.cryptoSource = cryptoSource;
    }

    public Set<HardwareCryptoProfileAttribute> getHardwareCryptoProfileAttributes() {
        return this.hardwareCryptoProfileAttributes;
    }

    public void setHardwareCryptoProfileAttributes(Set<HardwareCryptoProfileAttribute> hardwareCryptoProfileAttributes) {
        this.hardwareCryptoProfileAttributes = hardwareCryptoProfileAttributes;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImportCertToDevice() {
        return this.importCertToDevice;
    }

    public void setImportCertToDevice(String importCertToDevice) {
        this.importCertToDevice = importCertToDevice;
    }

    public String getWrappingKeyAlias() {
        return this.wrappingKeyAlias;
    }

    public void setWrappingKeyAlias(String wrappingKeyAlias) {
        this.wrappingKeyAlias = wrappingKeyAlias;
    }

    public String getDeriveDynamicKek() {
        return this.deriveDynamicKek;
    }

    public void setDeriveDynamicKek(String deriveDynamicKek) {
        this.deriveDynamicKek = deriveDynamicKek;
    }

    public String getTwoFactorAuth() {
        return this.twoFactorAuth;
    }

    public void setTwoFactorAuth(String twoFactorAuth) {
        this.twoFactorAuth = twoFactorAuth;
    }

    public String getOtpValidity() {
        return this.otpValidity;
    }

    public void setOtpValidity(String otpValidity) {
        this.otpValidity = otpValidity;
    }

    public Integer getHardwareConnectionPoolSize() {
        return this.hardwareConnectionPoolSize;
    }

    public void setHardwareConnectionPoolSize(Integer hardwareConnectionPoolSize) {
        this.hardwareConnectionPoolSize = hardwareConnectionPoolSize;
    }

    public Integer getMonitoringInterval() {
        return this.monitoringInterval;
    }

    public void setMonitoringInterval(Integer monitoringInterval) {
        this.monitoringInterval = monitoringInterval;
    }

    public String getKeyStorageType() {
        return this.keyStorageType;
    }

    public void setKeyStorageType(String keyStorageType) {
        this.keyStorageType = keyStorageType;
    }

    public String getKeyVaultURL() {
        return this.keyVaultURL;
    }

    public void setKeyVaultURL(String keyVaultURL) {
        this.keyVaultURL = keyVaultURL;
    }

    public String getAuthenticationURL() {
        return this.authenticationURL;
    }

    public void setAuthenticationURL(String authenticationURL) {
        this.authenticationURL = authenticationURL;
    }

    public String getClientId() {
        return this.clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return this.clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getHsmPartition() {
        return this.hsmPartition;
    }

    public void setHsmPartition(String hsmPartition) {
        this.hsmPartition = hsmPartition;
    }

    public String getHsmUser() {
        return this.hsmUser;
    }

    public void setHsmUser(String hsmUser) {
        this.hsmUser = hsmUser;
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
     * The output is the class name, the identity hash and [id=...], so none of the connection
     * settings appear.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    /**
     * instanceof rejects null and other types, and equality then rests on the id through
     * EqualsBuilder. Two profiles with equal ids but different slots or modules are therefore
     * equal.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof HardwareCryptoProfile) ) return false;
        HardwareCryptoProfile castOther = (HardwareCryptoProfile) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * The result is 629 + id.hashCode(), or 629 for a null id. Reassigning the id after the
     * profile is in a HashSet or used as a map key leaves it under its old hash.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
