/*
 * Carries one service certificate row: request, certificate and chain text, validity dates, status
 * and type. It also holds references to an ExternalAuthorityAddress, LocalCVCA, ServiceKey,
 * CvCertificateTemplate and SystemUser. Each property is set and read independently, and the class
 * has no logic tying status to the certificate fields or checking validFrom against validTo.
 * Identity, hash and toString rest on id alone, so none of the linked objects take part in
 * comparison.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent cv service certificate record. Its identity is id alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class CvServiceCertificate implements Serializable {

    private String id;
    /**
     * Primitive boolean, unlike the boxed isCountryCode. It starts as false and can never hold
     * null.
     */
    private boolean autoRekey;
    private String status;
    private String certificateRequest;
    private String holderReference;
    /**
     * certificate and certificateChain are separate strings with no check here that the chain
     * belongs to the certificate.
     */
    private String certificate;
    private String certificateChain;
    /**
     * validTo and validFrom are mutable Dates passed by reference through their accessors, and
     * nothing checks that validFrom comes first.
     */
    private Date validTo;
    /**
     * The linked objects are held by reference, so changes made through a getter's result are seen
     * by every holder of that object.
     */
    private ExternalAuthorityAddress externalAuthorityAddress;
    private LocalCVCA localCertificateAuthority;
    private ServiceKey serviceKey;
    private String caReference;
    private String sequenceNumberAlgo;
    /**
     * Boxed Boolean, so it has three states: TRUE, FALSE or null. Using a null value directly in a
     * condition throws NullPointerException on unboxing.
     */
    private Boolean isCountryCode;
    private CvCertificateTemplate cvCertificateTemplate;
    private String type;
    private Date validFrom;
    private Date createdAt;
    private SystemUser systemUserByCreatedBy;
    private String readAccessRights;
    private String source;
    /**
     * Spelled messageId with a lower-case d. CvCertificateRequest spells its field messageID, so
     * the property names differ between the two classes.
     */
    private String messageId;
    private String hmac;

    public CvServiceCertificate() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The is- prefix is valid for a primitive boolean property. The boxed isCountryCode uses
     * getIsCountryCode instead.
     */
    public boolean isAutoRekey() {
        return this.autoRekey;
    }

    public void setAutoRekey(boolean autoRekey) {
        this.autoRekey = autoRekey;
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

    public String getHolderReference() {
        return this.holderReference;
    }

    public void setHolderReference(String holderReference) {
        this.holderReference = holderReference;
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

    public Date getValidTo() {
        return this.validTo;
    }

    public void setValidTo(Date validTo) {
        this.validTo = validTo;
    }

    public ExternalAuthorityAddress getExternalAuthorityAddress() {
        return this.externalAuthorityAddress;
    }

    public void setExternalAuthorityAddress(ExternalAuthorityAddress externalAuthorityAddress) {
        this.externalAuthorityAddress = externalAuthorityAddress;
    }

    public LocalCVCA getLocalCertificateAuthority() {
        return this.localCertificateAuthority;
    }

    public void setLocalCertificateAuthority(LocalCVCA localCertificateAuthority) {
        this.localCertificateAuthority = localCertificateAuthority;
    }

    public ServiceKey getServiceKey() {
        return this.serviceKey;
    }

    public void setServiceKey(ServiceKey serviceKey) {
        this.serviceKey = serviceKey;
    }

    public String getCaReference() {
        return this.caReference;
    }

    public void setCaReference(String caReference) {
        this.caReference = caReference;
    }

    public String getSequenceNumberAlgo() {
        return this.sequenceNumberAlgo;
    }

    public void setSequenceNumberAlgo(String sequenceNumberAlgo) {
        this.sequenceNumberAlgo = sequenceNumberAlgo;
    }

    /**
     * The field is named isCountryCode, so the bean property is isCountryCode and its getter is
     * getIsCountryCode. Renaming the field changes the name callers see.
     */
    public Boolean getIsCountryCode() {
        return this.isCountryCode;
    }

    public void setIsCountryCode(Boolean isCountryCode) {
        this.isCountryCode = isCountryCode;
    }

    public CvCertificateTemplate getCvCertificateTemplate() {
        return this.cvCertificateTemplate;
    }

    public void setCvCertificateTemplate(CvCertificateTemplate cvCertificateTemplate) {
        this.cvCertificateTemplate = cvCertificateTemplate;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Date getValidFrom() {
        return this.validFrom;
    }

    public void setValidFrom(Date validFrom) {
        this.validFrom = validFrom;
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

    public String getReadAccessRights() {
        return this.readAccessRights;
    }

    public void setReadAccessRights(String readAccessRights) {
        this.readAccessRights = readAccessRights;
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getMessageId() {
        return this.messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    /**
     * Prints id only, so toString never follows the linked objects or prints the certificate text.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    /**
     * instanceof lets a subclass instance with the same id compare equal, and two null ids are
     * equal.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof CvServiceCertificate) ) return false;
        CvServiceCertificate castOther = (CvServiceCertificate) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * Hashes id alone, matching equals. Set id before adding the object to a hash collection.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
