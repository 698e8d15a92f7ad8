/*
 * Carries one issued cv certificate row as a mutable bean of nineteen private fields, each read
 * and written only through its own getter and setter. The profile, the local CVCA and the creating
 * system user are held as object references. toString prints only id, so the certificate text, the
 * request, hmac and the other fields do not appear in its output.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent issued cv certificate record. Its identity is id alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class IssuedCvCertificate implements Serializable {

    /**
     * Long wrapper, so it is null until assigned. While null, this record equals any other
     * instance whose id is also null, because EqualsBuilder treats two nulls as equal.
     */
    private Long id;
    private String certificate;
    private String certificateChain;
    private String status;
    private String certificateRequest;
    private String relyingPartyId;
    /**
     * Held as a reference to the profile object. equals and hashCode do not look into it, so
     * changing the profile leaves this record's identity unchanged.
     */
    private CvCertificateProfile cvCertificateProfile;
    /**
     * Date is mutable and the getter returns this stored reference, so a caller that changes the
     * returned Date changes this record's validFrom. The same holds for validTo and createdAt.
     */
    private Date validFrom;
    private Date validTo;
    private String source;
    /**
     * Plain reference to a LocalCVCA. setLocalCVCA stores it without any check and accepts null.
     */
    private LocalCVCA localCVCA;
    private String requestType;
    private String caReference;
    private String holderReference;
    private String readAccessRights;
    private Date createdAt;
    private SystemUser systemUserByCreatedBy;
    private String cvCertificateRequestId;
    /**
     * Stored as a String that no method here computes or checks. Changing it leaves equals,
     * hashCode and toString unaffected.
     */
    private String hmac;

    public IssuedCvCertificate() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCertificate() {
        return this.certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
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

    public String getCertificateRequest() {
        return this.certificateRequest;
    }

    public void setCertificateRequest(String certificateRequest) {
        this.certificateRequest = certificateRequest;
    }

    public String getRelyingPartyId() {
        return this.relyingPartyId;
    }

    public void setRelyingPartyId(String relyingPartyId) {
        this.relyingPartyId = relyingPartyId;
    }

    public CvCertificateProfile getCvCertificateProfile() {
        return this.cvCertificateProfile;
    }

    public void setCvCertificateProfile(CvCertificateProfile cvCertificateProfile) {
        this.cvCertificateProfile = cvCertificateProfile;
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

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public LocalCVCA getLocalCVCA() {
        return this.localCVCA;
    }

    public void setLocalCVCA(LocalCVCA localCVCA) {
        this.localCVCA = localCVCA;
    }

    public String getRequestType() {
        return this.requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getCaReference() {
        return this.caReference;
    }

    public void setCaReference(String caReference) {
        this.caReference = caReference;
    }

    public String getHolderReference() {
        return this.holderReference;
    }

    public void setHolderReference(String holderReference) {
        this.holderReference = holderReference;
    }

    public String getReadAccessRights() {
        return this.readAccessRights;
    }

    public void setReadAccessRights(String readAccessRights) {
        this.readAccessRights = readAccessRights;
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

    public String getCvCertificateRequestId() {
        return this.cvCertificateRequestId;
    }

    public void setCvCertificateRequestId(String cvCertificateRequestId) {
        this.cvCertificateRequestId = cvCertificateRequestId;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    /**
     * Only id goes into the output. For example, a record with id 42 prints its class name and
     * identity hash followed by [id=42].
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false without reaching the cast.
        // Subclasses pass this test and are compared by id too.
        if ( !(other instanceof IssuedCvCertificate) ) return false;
        IssuedCvCertificate castOther = (IssuedCvCertificate) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    public int hashCode() {
        // Gives 17*37 + id.hashCode(), or 629 when id is null. For example, a Long id of 5 hashes
        // to 634.
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
