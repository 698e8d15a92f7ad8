/*
 * Holds one certificate record: request, certificate and chain text, holder and CA references,
 * read access rights, certificate type, country, status, message id and response URL, plus request
 * and relying party ids, validity dates and the creating and updating SystemUsers. Each accessor
 * reads or writes exactly one field, so nothing links status to whether certificate is filled in.
 * id and requestId are both Long values, but only id takes part in equals, hashCode and toString.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent spoc certificate record. Its identity is id alone; the other fields, hmac included,
 * are ignored by equals and hashCode.
 */
public class SpocCertificate implements Serializable {

    private Long id;
    private String relyingPartyId;
    /**
     * requestId is separate from id: two records with the same requestId but different ids are
     * unequal, while two with the same id are equal whatever their requestId.
     */
    private Long requestId;
    private String spocProfileId;
    /**
     * readAccessRights is an unchecked String; any value, null included, is stored as given.
     */
    private String readAccessRights;
    private String holderReference;
    private String caReference;
    private String certificateRequest;
    private String certificate;
    private String certificateChain;
    private String certType;
    private String country;
    private String status;
    /**
     * SpocMessage also has a messageId field, but this class holds no object link to it, so any
     * match between the two is made by comparing strings elsewhere.
     */
    private String messageId;
    private String responseUrl;
    private Date createdAt;
    private SystemUser systemUserByCreatedBy;
    private Date lastUpdatedAt;
    private SystemUser systemUserByLastUpdatedBy;
    /**
     * validFrom and validTo are never compared here; a record may have validTo before validFrom,
     * or either may be null.
     */
    private Date validFrom;
    private Date validTo;
    private String hmac;

    public SpocCertificate() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRelyingPartyId() {
        return this.relyingPartyId;
    }

    public void setRelyingPartyId(String relyingPartyId) {
        this.relyingPartyId = relyingPartyId;
    }

    public Long getRequestId() {
        return this.requestId;
    }

    public void setRequestId(Long requestId) {
        this.requestId = requestId;
    }

    public String getSpocProfileId() {
        return this.spocProfileId;
    }

    public void setSpocProfileId(String spocProfileId) {
        this.spocProfileId = spocProfileId;
    }

    public String getReadAccessRights() {
        return this.readAccessRights;
    }

    public void setReadAccessRights(String readAccessRights) {
        this.readAccessRights = readAccessRights;
    }

    public String getHolderReference() {
        return this.holderReference;
    }

    public void setHolderReference(String holderReference) {
        this.holderReference = holderReference;
    }

    public String getCaReference() {
        return this.caReference;
    }

    public void setCaReference(String caReference) {
        this.caReference = caReference;
    }

    public String getCertificateRequest() {
        return this.certificateRequest;
    }

    public void setCertificateRequest(String certificateRequest) {
        this.certificateRequest = certificateRequest;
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

    public String getCertType() {
        return this.certType;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public String getCountry() {
        return this.country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessageId() {
        return this.messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getResponseUrl() {
        return this.responseUrl;
    }

    public void setResponseUrl(String responseUrl) {
        this.responseUrl = responseUrl;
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

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    /**
     * A record with id 42 prints as the full class name, @, a hex identity hash and [id=42]; none
     * of the certificate text is included.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    public boolean equals(Object other) {
        // Rejects null and other types, so a SpocCertificate never equals a SpocMessage even when
        // both carry the same Long id.
        if ( !(other instanceof SpocCertificate) ) return false;
        SpocCertificate castOther = (SpocCertificate) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * Worked example: id 42L hashes to 629 + 42 = 671, and a null id gives 629.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
