/*
 * Holds one registered cvca row as a mutable bean whose String id is its identity. Besides plain
 * text and dates, it links to other persistent objects: a ServiceCertificate, a
 * CvTrustedAuthorities entry and the SystemUser records that created and last updated it. Setters
 * store references as given, so those linked objects and the Date values are shared with the
 * caller, not copied. equals, hashCode and toString all read the id through getId.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent registered cvca record. Its identity is id alone; the other fields, hmac included,
 * are ignored by equals and hashCode.
 */
public class RegisteredCvca implements Serializable {

    /**
     * Null until set; two instances with null ids compare equal, and changing the id while the
     * object is a hash key strands it.
     */
    private String id;
    /**
     * Linked object, not an id; equals and hashCode never look into it, so two records with
     * different certificates but one id are equal.
     */
    private ServiceCertificate tlsClientCert;
    private String cvcaName;
    private CvTrustedAuthorities domesticCvca;
    private String status;
    private String serviceAddresses;
    private Date createdAt;
    /**
     * Creator and last updater are two separate SystemUser references paired with createdAt and
     * lastUpdatedAt; nothing here keeps the timestamps and the users in step.
     */
    private SystemUser systemUserByCreatedBy;
    private Date lastUpdatedAt;
    private SystemUser systemUserByLastUpdatedBy;
    private String caReference;
    private String hmac;

    public RegisteredCvca() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ServiceCertificate getTlsClientCert() {
        return this.tlsClientCert;
    }

    public void setTlsClientCert(ServiceCertificate tlsClientCert) {
        this.tlsClientCert = tlsClientCert;
    }

    public String getCvcaName() {
        return this.cvcaName;
    }

    public void setCvcaName(String cvcaName) {
        this.cvcaName = cvcaName;
    }

    public CvTrustedAuthorities getDomesticCvca() {
        return this.domesticCvca;
    }

    public void setDomesticCvca(CvTrustedAuthorities domesticCvca) {
        this.domesticCvca = domesticCvca;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getServiceAddresses() {
        return this.serviceAddresses;
    }

    public void setServiceAddresses(String serviceAddresses) {
        this.serviceAddresses = serviceAddresses;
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

    public String getCaReference() {
        return this.caReference;
    }

    public void setCaReference(String caReference) {
        this.caReference = caReference;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    public String toString() {
        // Output names only the id, so the linked certificate, authority and users are not walked
        // or printed.
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    public boolean equals(Object other) {
        if ( !(other instanceof RegisteredCvca) ) return false;
        RegisteredCvca castOther = (RegisteredCvca) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    public int hashCode() {
        // Default HashCodeBuilder seeds give 17*37 + id.hashCode(); for a null id that is 629.
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
