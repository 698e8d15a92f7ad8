/*
 * Holds one local attribute authority row as a mutable bean of twenty-nine private fields: a
 * String id, status, isDefault, CRL publishing settings for local, HTTP and LDAP locations, LDAP
 * server connection values, a linked service certificate, a raw Set of attribute certificates,
 * audit stamps with the creating and last updating system users, and an hmac string. Every field
 * is reached only through its own getter and setter, with no validation or conversion. toString
 * prints only id.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent local attribute authority record. Its identity is id alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class LocalAttributeAuthority implements Serializable {

    /**
     * String id, so case and surrounding spaces matter: EqualsBuilder compares with String.equals,
     * so "aa1" and "AA1" are two different authorities. A null id equals another null id.
     */
    private String id;
    private String status;
    /**
     * isDefault is a String here, not a Boolean as in LocalCVCA. No method in this class
     * interprets its value.
     */
    private String isDefault;
    /**
     * ldapPublishCrl, publishCertificate and the crlPublish fields below are all kept as Strings.
     * Any numeric or flag meaning is left to the code that reads them.
     */
    private String ldapPublishCrl;
    private String publishCertificate;
    private String description;
    /**
     * Plain reference to a ServiceCertificate. Replacing it through the setter does not change
     * equals or hashCode.
     */
    private ServiceCertificate serviceCertificate;
    private String crlPublishMode;
    private String crlPublishInterval;
    private String crlPublishPeriod;
    private String crlPublishCertRevocation;
    private String crlPublishLocationLocal;
    private String crlPublishLocationHttp;
    private String ldapServerHost;
    /**
     * The port is a String, so a non-numeric value is accepted when set. Callers that need a
     * number must convert it and handle bad text themselves.
     */
    private String ldapServerPort;
    private String ldapUserName;
    private String ldapDistinguishedName;
    private String crlPublishLocationLdap;
    private String caIssuersLdap;
    private String hashAlgorithm;
    private String caOcspAddress;
    private String certExpiryBeyondAaValidity;
    /**
     * Raw Set, so the compiler checks no element type. The getter returns the stored set itself,
     * so adding to or removing from it changes this object's collection.
     */
    private Set attributeCertificates;
    private String crlNo;
    /**
     * lastUpdatedAt and systemUserByLastUpdatedBy are separate fields set by separate setters.
     * Nothing here updates the timestamp when other fields change.
     */
    private Date lastUpdatedAt;
    private SystemUser systemUserByLastUpdatedBy;
    private Date createdAt;
    private SystemUser systemUserByCreatedBy;
    /**
     * Stored as a String. The other setters do not recompute or clear it, so it keeps its last
     * value until setHmac is called.
     */
    private String hmac;

    public LocalAttributeAuthority() {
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

    public String getIsDefault() {
        return this.isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getLdapPublishCrl() {
        return this.ldapPublishCrl;
    }

    public void setLdapPublishCrl(String ldapPublishCrl) {
        this.ldapPublishCrl = ldapPublishCrl;
    }

    public String getPublishCertificate() {
        return this.publishCertificate;
    }

    public void setPublishCertificate(String publishCertificate) {
        this.publishCertificate = publishCertificate;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ServiceCertificate getServiceCertificate() {
        return this.serviceCertificate;
    }

    public void setServiceCertificate(ServiceCertificate serviceCertificate) {
        this.serviceCertificate = serviceCertificate;
    }

    public String getCrlPublishMode() {
        return this.crlPublishMode;
    }

    public void setCrlPublishMode(String crlPublishMode) {
        this.crlPublishMode = crlPublishMode;
    }

    public String getCrlPublishInterval() {
        return this.crlPublishInterval;
    }

    public void setCrlPublishInterval(String crlPublishInterval) {
        this.crlPublishInterval = crlPublishInterval;
    }

    public String getCrlPublishPeriod() {
        return this.crlPublishPeriod;
    }

    public void setCrlPublishPeriod(String crlPublishPeriod) {
        this.crlPublishPeriod = crlPublishPeriod;
    }

    public String getCrlPublishCertRevocation() {
        return this.crlPublishCertRevocation;
    }

    public void setCrlPublishCertRevocation(String crlPublishCertRevocation) {
        this.crlPublishCertRevocation = crlPublishCertRevocation;
    }

    public String getCrlPublishLocationLocal() {
        return this.crlPublishLocationLocal;
    }

    public void setCrlPublishLocationLocal(String crlPublishLocationLocal) {
        this.crlPublishLocationLocal = crlPublishLocationLocal;
    }

    public String getCrlPublishLocationHttp() {
        return this.crlPublishLocationHttp;
    }

    public void setCrlPublishLocationHttp(String crlPublishLocationHttp) {
        this.crlPublishLocationHttp = crlPublishLocationHttp;
    }

    public String getLdapServerHost() {
        return this.ldapServerHost;
    }

    public void setLdapServerHost(String ldapServerHost) {
        this.ldapServerHost = ldapServerHost;
    }

    public String getLdapServerPort() {
        return this.ldapServerPort;
    }

    public void setLdapServerPort(String ldapServerPort) {
        this.ldapServerPort = ldapServerPort;
    }

    public String getLdapUserName() {
        return this.ldapUserName;
    }

    public void setLdapUserName(String ldapUserName) {
        this.ldapUserName = ldapUserName;
    }

    public String getLdapDistinguishedName() {
        return this.ldapDistinguishedName;
    }

    public void setLdapDistinguishedName(String ldapDistinguishedName) {
        this.ldapDistinguishedName = ldapDistinguishedName;
    }

    public String getCrlPublishLocationLdap() {
        return this.crlPublishLocationLdap;
    }

    public void setCrlPublishLocationLdap(String crlPublishLocationLdap) {
        this.crlPublishLocationLdap = crlPublishLocationLdap;
    }

    public String getCaIssuersLdap() {
        return this.caIssuersLdap;
    }

    public void setCaIssuersLdap(String caIssuersLdap) {
        this.caIssuersLdap = caIssuersLdap;
    }

    public String getHashAlgorithm() {
        return this.hashAlgorithm;
    }

    public void setHashAlgorithm(String hashAlgorithm) {
        this.hashAlgorithm = hashAlgorithm;
    }

    public String getCaOcspAddress() {
        return this.caOcspAddress;
    }

    public void setCaOcspAddress(String caOcspAddress) {
        this.caOcspAddress = caOcspAddress;
    }

    public String getCertExpiryBeyondAaValidity() {
        return this.certExpiryBeyondAaValidity;
    }

    public void setCertExpiryBeyondAaValidity(String certExpiryBeyondAaValidity) {
        this.certExpiryBeyondAaValidity = certExpiryBeyondAaValidity;
    }

    public Set getAttributeCertificates() {
        return this.attributeCertificates;
    }

    public void setAttributeCertificates(Set attributeCertificates) {
        this.attributeCertificates = attributeCertificates;
    }

    public String getCrlNo() {
        return this.crlNo;
    }

    public void setCrlNo(String crlNo) {
        this.crlNo = crlNo;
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

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    public String toString() {
        // Prints only id, so the LDAP user name, distinguished name and all other settings stay
        // out of the returned text.
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    public boolean equals(Object other) {
        // A null argument fails instanceof and returns false. An instance of a subclass passes and
        // is compared by id alone.
        if ( !(other instanceof LocalAttributeAuthority) ) return false;
        LocalAttributeAuthority castOther = (LocalAttributeAuthority) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    public int hashCode() {
        // Result is 17*37 + id.hashCode(), or 629 for a null id. Because it depends on id,
        // changing id while the object sits in a HashSet leaves it stored under its old hash.
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
