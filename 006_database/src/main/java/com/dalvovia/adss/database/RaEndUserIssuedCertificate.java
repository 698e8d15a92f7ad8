/*
 * Holds one issued-certificate row as a mutable bean. The no-argument constructor leaves every
 * field null, each setter stores its argument as given, and each getter returns that same
 * reference. Besides its own text and date fields, the record links to a RaCertificateRequest, a
 * RaProfile and two SystemUser objects. toString, equals and hashCode read only getId, so neither
 * those links nor the certificate text play any part in comparing or printing a record.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent ra end user issued certificate record. Its identity is id alone; the other fields,
 * hmac included, are ignored by equals and hashCode.
 */
public class RaEndUserIssuedCertificate implements Serializable {

    /**
     * Boxed Long, so a record not yet given a key carries null. EqualsBuilder treats two nulls as
     * equal, so any two records that both have a null id compare equal.
     */
    private Long id;
    /**
     * Despite the Id suffix, this field holds the whole RaCertificateRequest object, not a key
     * value.
     */
    private RaCertificateRequest raCertificateRequestId;
    private Date approvedDate;
    private String certAlias;
    /**
     * certificate, request, pkcs12 and certificateChain are all plain Strings. This class neither
     * parses nor checks them, so any text, whether empty or null, is stored and returned
     * unchanged.
     */
    private String certificate;
    /**
     * Free text: no set of allowed values is enforced here, so a misspelt status is stored without
     * complaint.
     */
    private String status;
    private String request;
    private Date createdAt;
    private Date lastUpdatedAt;
    private SystemUser systemUserByCreatedBy;
    private SystemUser systemUserByLastUpdatedBy;
    private String serialNo;
    private String subjectName;
    private String keyStoreType;
    private RaProfile raProfileId;
    private String reasonCode;
    private String holdInstructionCode;
    private String certificationProfile;
    private Date invalidityDate;
    private String pkcs12;
    private String certificateChain;
    /**
     * toString leaves it out as well, since only id is printed.
     */
    private String hmac;

    public RaEndUserIssuedCertificate() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public RaCertificateRequest getRaCertificateRequestId() {
        return this.raCertificateRequestId;
    }

    public void setRaCertificateRequestId(RaCertificateRequest raCertificateRequestId) {
        this.raCertificateRequestId = raCertificateRequestId;
    }

    /**
     * Date is mutable and the same instance is handed out, so changing the returned Date also
     * changes this record's value.
     */
    public Date getApprovedDate() {
        return this.approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        this.approvedDate = approvedDate;
    }

    public String getCertAlias() {
        return this.certAlias;
    }

    public void setCertAlias(String certAlias) {
        this.certAlias = certAlias;
    }

    public String getCertificate() {
        return this.certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRequest() {
        return this.request;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public Date getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getLastUpdatedAt() {
        return this.lastUpdatedAt;
    }

    public void setLastUpdatedAt(Date lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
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

    public String getSerialNo() {
        return this.serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getSubjectName() {
        return this.subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getKeyStoreType() {
        return this.keyStoreType;
    }

    public void setKeyStoreType(String keyStoreType) {
        this.keyStoreType = keyStoreType;
    }

    public RaProfile getRaProfileId() {
        return this.raProfileId;
    }

    public void setRaProfileId(RaProfile raProfileId) {
        this.raProfileId = raProfileId;
    }

    public String getReasonCode() {
        return this.reasonCode;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    public String getHoldInstructionCode() {
        return this.holdInstructionCode;
    }

    public void setHoldInstructionCode(String holdInstructionCode) {
        this.holdInstructionCode = holdInstructionCode;
    }

    public String getCertificationProfile() {
        return this.certificationProfile;
    }

    public void setCertificationProfile(String certificationProfile) {
        this.certificationProfile = certificationProfile;
    }

    public Date getInvalidityDate() {
        return this.invalidityDate;
    }

    public void setInvalidityDate(Date invalidityDate) {
        this.invalidityDate = invalidityDate;
    }

    public String getPkcs12() {
        return this.pkcs12;
    }

    public void setPkcs12(String pkcs12) {
        this.pkcs12 = pkcs12;
    }

    public String getCertificateChain() {
        return this.certificateChain;
    }

    public void setCertificateChain(String certificateChain) {
        this.certificateChain = certificateChain;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    /**
     * With the default ToStringBuilder style the output is the class name, an identity hash and
     * [id=...]. A null id prints as <null>. No certificate, key store or hmac text ever reaches
     * this output.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    /**
     * The instanceof test makes a null argument return false without throwing. EqualsBuilder then
     * compares the ids with Long.equals, so two distinct Long objects both holding 5 match, and
     * two null ids match as well.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof RaEndUserIssuedCertificate) ) return false;
        RaEndUserIssuedCertificate castOther = (RaEndUserIssuedCertificate) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * HashCodeBuilder starts at 17 and multiplies by 37 before adding the id's hash. Id 5 gives
     * 17*37+5 = 634, and a null id gives 629. Because the value follows the id, a record placed in
     * a HashSet before setId runs stays filed under its old hash.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
