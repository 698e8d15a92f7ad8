/*
 * Gathers what is stored for one issued certificate: the certificate and chain text, PKCS#12 text,
 * subject, serial, validity dates, status and revocation fields. It also holds links to a
 * certificate profile, an external authority address, a local certificate authority, a hardware
 * crypto profile, an IssuedCertificate and the creating and updating users. Every field is set one
 * by one, with no checks between fields. Only the Long id feeds equals, hashCode and toString, so
 * two objects carrying the same id compare equal even when their other fields differ.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent issued certificate detail record. Its identity is id alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class IssuedCertificateDetail implements Serializable {

    /**
     * Boxed Long, null until assigned. An id of 100 hashes to 629 + 100 = 729.
     */
    private Long id;
    /**
     * Certificate held as a String, not a parsed object. Its encoding is whatever the writing code
     * chose.
     */
    private String certificate;
    /**
     * Chain kept as one String beside the certificate. Nothing here checks that the two belong
     * together.
     */
    private String certificateChain;
    private CertificateProfile certificateProfile;
    private Date createdAt;
    private ExternalAuthorityAddress externalAuthorityAddress;
    private HardwareCryptoProfile hardwareCryptoProfile;
    /**
     * Link to an IssuedCertificate record. Equality ignores it, so two detail objects with the
     * same id match even if they point to different certificates.
     */
    private IssuedCertificate issuedCertificate;
    private Date lastUpdatedAt;
    /**
     * localCertificateAuthority and externalAuthorityAddress are separate links, and nothing here
     * requires one, both or neither to be set.
     */
    private LocalCertificateAuthority localCertificateAuthority;
    /**
     * PKCS#12 content kept as a String. toString leaves it out, because only the id is printed.
     */
    private String pkcs12;
    private String source;
    private String subjectName;
    private SystemUser systemUserByCreatedBy;
    private SystemUser systemUserByLastUpdatedBy;
    /**
     * validFrom and validTo are stored separately, and nothing checks that validFrom comes first.
     * The getters return the stored Date objects, not copies.
     */
    private Date validFrom;
    private Date validTo;
    /**
     * Serial number kept as a String, so it is compared as text, not as a number.
     */
    private String serialNo;
    /**
     * status, revocationReason, invalidityDate and holdInstructionCode are independent fields.
     * Changing the status does not clear or set the revocation fields.
     */
    private String status;
    private String revocationReason;
    private Date invalidityDate;
    private String holdInstructionCode;
    private String compositeAlias;
    private String orderId;
    /**
     * Kept as a String and returned unchanged; its content is not examined here.
     */
    private String sct;
    /**
     * JavaBeans introspection derives the property name userID from getUserID and setUserID, so
     * anything that maps properties by name must use that spelling.
     */
    private String userID;
    /**
     * Stored and returned unchanged. Like the other non-key fields, it plays no part in equals,
     * hashCode or toString.
     */
    private String hmac;

    public IssuedCertificateDetail() {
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

    public CertificateProfile getCertificateProfile() {
        return this.certificateProfile;
    }

    public void setCertificateProfile(CertificateProfile certificateProfile) {
        this.certificateProfile = certificateProfile;
    }

    public Date getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public ExternalAuthorityAddress getExternalAuthorityAddress() {
        return this.externalAuthorityAddress;
    }

    public void setExternalAuthorityAddress(ExternalAuthorityAddress externalAuthorityAddress) {
        this.externalAuthorityAddress = externalAuthorityAddress;
    }

    public HardwareCryptoProfile getHardwareCryptoProfile() {
        return this.hardwareCryptoProfile;
    }

    public void setHardwareCryptoProfile(HardwareCryptoProfile hardwareCryptoProfile) {
        this.hardwareCryptoProfile = hardwareCryptoProfile;
    }

    public IssuedCertificate getIssuedCertificate() {
        return this.issuedCertificate;
    }

    public void setIssuedCertificate(IssuedCertificate issuedCertificate) {
        this.issuedCertificate = issuedCertificate;
    }

    public Date getLastUpdatedAt() {
        return this.lastUpdatedAt;
    }

    public void setLastUpdatedAt(Date lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }

    public LocalCertificateAuthority getLocalCertificateAuthority() {
        return this.localCertificateAuthority;
    }

    public void setLocalCertificateAuthority(LocalCertificateAuthority localCertificateAuthority) {
        this.localCertificateAuthority = localCertificateAuthority;
    }

    public String getPkcs12() {
        return this.pkcs12;
    }

    public void setPkcs12(String pkcs12) {
        this.pkcs12 = pkcs12;
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSubjectName() {
        return this.subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public SystemUser getSystemUserByCreatedBy() {
        return this.systemUserByCreatedBy;
    }

    public void setSystemUserByCreatedBy(SystemUser systemUserByCreatedBy) {
        this.systemUserByCreatedBy = systemUserByCreatedBy;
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

    public String getSerialNo() {
        return this.serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRevocationReason() {
        return this.revocationReason;
    }

    public void setRevocationReason(String revocationReason) {
        this.revocationReason = revocationReason;
    }

    public Date getInvalidityDate() {
        return this.invalidityDate;
    }

    public void setInvalidityDate(Date invalidityDate) {
        this.invalidityDate = invalidityDate;
    }

    public String getHoldInstructionCode() {
        return this.holdInstructionCode;
    }

    public void setHoldInstructionCode(String holdInstructionCode) {
        this.holdInstructionCode = holdInstructionCode;
    }

    public String getCompositeAlias() {
        return this.compositeAlias;
    }

    public void setCompositeAlias(String compositeAlias) {
        this.compositeAlias = compositeAlias;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSct() {
        return this.sct;
    }

    public void setSct(String sct) {
        this.sct = sct;
    }

    public String getUserID() {
        return this.userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    /**
     * Prints only the id, leaving the certificate, chain, pkcs12 and hmac out of the text.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    /**
     * The instanceof test returns false for null and for unrelated classes, while a subclass
     * instance with the same id compares equal.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof IssuedCertificateDetail) ) return false;
        IssuedCertificateDetail castOther = (IssuedCertificateDetail) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * The hash depends only on the id, so calling setId on an object already in a HashSet leaves
     * it in the bucket of its old hash.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
