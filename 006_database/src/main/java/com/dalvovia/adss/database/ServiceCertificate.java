/*
 * Holds one certificate row: certificate, request and chain text, status, subject name, type,
 * purpose, name, validity and audit dates, and links to a ServiceKey, a CertificateTemplate, a
 * LocalCertificateAuthority, an ExternalAuthorityAddress and the SystemUsers who created and last
 * updated it. Each accessor reads or writes exactly one field, so no rule ties the fields together
 * here; for instance nothing checks that validFrom comes before validTo. Two raw Sets hold related
 * records whose element type is not fixed by this class. toString shows id alone.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent service certificate record. Its identity is id alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class ServiceCertificate implements Serializable {

    private String id;
    private String certificate;
    /**
     * ServiceKey keeps its own serviceCertificates Set, and setServiceKey does not add this
     * certificate to it, so a caller who wants both sides to agree must update each one.
     */
    private ServiceKey serviceKey;
    private String certificateRequest;
    private String certificateChain;
    /**
     * status is a free String; the setter accepts any value, null included, and nothing here
     * compares it against a fixed list.
     */
    private String status;
    private String subjectName;
    private String type;
    /**
     * autoRenew is kept as a String rather than a boolean, so its meaning rests on the values
     * callers agree on; no parsing happens here.
     */
    private String autoRenew;
    private CertificateTemplate certificateTemplate;
    private LocalCertificateAuthority localCertificateAuthority;
    /**
     * This field and systemUserByCreatedBy are set independently and may point to the same user or
     * to different ones.
     */
    private SystemUser systemUserByLastUpdatedBy;
    /**
     * The Date getters and setters pass the same Date object in and out, so changing a Date
     * returned by getValidFrom or getValidTo also changes this record's value.
     */
    private Date validFrom;
    private Date validTo;
    private Date lastUpdatedAt;
    private String certificatePurpose;
    private String name;
    private Date createdAt;
    private SystemUser systemUserByCreatedBy;
    private ExternalAuthorityAddress externalAuthorityAddress;
    /**
     * Both Sets are raw, so elements come back as Object and callers must cast. Each getter
     * returns the stored Set itself, so adding to or removing from it changes this record's
     * collection directly.
     */
    private Set trustedAuthoritiesByOcspCertId;
    private Set trustedAuthoritiesBySslCertId;
    private String hmac;

    public ServiceCertificate() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCertificate() {
        return this.certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public ServiceKey getServiceKey() {
        return this.serviceKey;
    }

    public void setServiceKey(ServiceKey serviceKey) {
        this.serviceKey = serviceKey;
    }

    public String getCertificateRequest() {
        return this.certificateRequest;
    }

    public void setCertificateRequest(String certificateRequest) {
        this.certificateRequest = certificateRequest;
    }

    public String getCertificateChain() {
        return this.certificateChain;
    }

    public void setCertificateChain(String certificateChain) {
        this.certificateChain = certificateChain;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSubjectName() {
        return this.subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAutoRenew() {
        return this.autoRenew;
    }

    public void setAutoRenew(String autoRenew) {
        this.autoRenew = autoRenew;
    }

    public CertificateTemplate getCertificateTemplate() {
        return this.certificateTemplate;
    }

    public void setCertificateTemplate(CertificateTemplate certificateTemplate) {
        this.certificateTemplate = certificateTemplate;
    }

    public LocalCertificateAuthority getLocalCertificateAuthority() {
        return this.localCertificateAuthority;
    }

    public void setLocalCertificateAuthority(LocalCertificateAuthority localCertificateAuthority) {
        this.localCertificateAuthority = localCertificateAuthority;
    }

    public SystemUser getSystemUserByLastUpdatedBy() {
        return this.systemUserByLastUpdatedBy;
    }

    public void setSystemUserByLastUpdatedBy(SystemUser systemUserByLastUpdatedBy) {
        this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
    }

    public Date getValidFrom() {
        return this.validFrom;
    }

    public void setValidFrom(Date validFrom) {
        this.validFrom = validFrom;
    }

    public Date getValidTo() {
        return this.validTo;
    }

    public void setValidTo(Date validTo) {
        this.validTo = validTo;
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

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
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

    public ExternalAuthorityAddress getExternalAuthorityAddress() {
        return this.externalAuthorityAddress;
    }

    public void setExternalAuthorityAddress(ExternalAuthorityAddress externalAuthorityAddress) {
        this.externalAuthorityAddress = externalAuthorityAddress;
    }

    public Set getTrustedAuthoritiesByOcspCertId() {
        return this.trustedAuthoritiesByOcspCertId;
    }

    public void setTrustedAuthoritiesByOcspCertId(Set trustedAuthoritiesByOcspCertId) {
        this.trustedAuthoritiesByOcspCertId = trustedAuthoritiesByOcspCertId;
    }

    public Set getTrustedAuthoritiesBySslCertId() {
        return this.trustedAuthoritiesBySslCertId;
    }

    public void setTrustedAuthoritiesBySslCertId(Set trustedAuthoritiesBySslCertId) {
        this.trustedAuthoritiesBySslCertId = trustedAuthoritiesBySslCertId;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    /**
     * With the default style ToStringBuilder writes the full class name, @, a hex identity hash
     * and [id=...], printing <null> for a missing id; the certificate, request and chain text
     * never appear in this output.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    public boolean equals(Object other) {
        // instanceof rejects null and every other type, so a ServiceCertificate never equals a
        // ServiceKey even when their id strings match.
        if ( !(other instanceof ServiceCertificate) ) return false;
        ServiceCertificate castOther = (ServiceCertificate) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * Worked example: for id "abc", "abc".hashCode() is 96354, so the result is 17*37 + 96354 =
     * 96983; a null id gives 629. Two certificates with equal ids always get equal hashes, which
     * keeps this in step with equals.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
