/*
 * Holds one ra certificate request row: the requesting device and profile, a PKCS #10 request as a
 * String, subject names, contact details, a status with its reason, and last-update stamps. Its
 * key is a Long rather than a String, and equality, hashing and the text form use only that key;
 * every other field passes through its accessors unchanged.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent ra certificate request record. Its identity is id alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class RaCertificateRequest implements Serializable {

    /**
     * Compared with Long.equals inside EqualsBuilder, so two separate Long objects holding 5
     * match; the hash for 5 is 629 + 5 = 634, since Long.hashCode of a small positive value is the
     * value itself.
     */
    private Long id;
    /**
     * Device and profile are held as whole objects, not ids; setting them here does not touch
     * those objects, and their own fields take no part in this record's equality.
     */
    private RaDevice device;
    private RaProfile profile;
    private String certificateAlias;
    /**
     * Request time and last update time are independent Date references stored as given; nothing
     * orders them or fills them in automatically.
     */
    private Date requestTime;
    private String source;
    private String status;
    private String reason;
    private Date lastUpdatedAt;
    private SystemUser systemUserByLastUpdatedBy;
    private String subjectAlternativeName;
    private String subjectName;
    /**
     * Kept as the caller supplied it; no parsing or checking of the request happens in this class.
     */
    private String pkcs10;
    private String adminName;
    private String email;
    private String relyingPartyId;
    private String hmac;

    public RaCertificateRequest() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public RaDevice getDevice() {
        return this.device;
    }

    public void setDevice(RaDevice device) {
        this.device = device;
    }

    public RaProfile getProfile() {
        return this.profile;
    }

    public void setProfile(RaProfile profile) {
        this.profile = profile;
    }

    public String getCertificateAlias() {
        return this.certificateAlias;
    }

    public void setCertificateAlias(String certificateAlias) {
        this.certificateAlias = certificateAlias;
    }

    public Date getRequestTime() {
        return this.requestTime;
    }

    public void setRequestTime(Date requestTime) {
        this.requestTime = requestTime;
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReason() {
        return this.reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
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

    public String getSubjectAlternativeName() {
        return this.subjectAlternativeName;
    }

    public void setSubjectAlternativeName(String subjectAlternativeName) {
        this.subjectAlternativeName = subjectAlternativeName;
    }

    public String getSubjectName() {
        return this.subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getPkcs10() {
        return this.pkcs10;
    }

    public void setPkcs10(String pkcs10) {
        this.pkcs10 = pkcs10;
    }

    public String getAdminName() {
        return this.adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRelyingPartyId() {
        return this.relyingPartyId;
    }

    public void setRelyingPartyId(String relyingPartyId) {
        this.relyingPartyId = relyingPartyId;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    /**
     * Reports only id, so pkcs10, email and the other fields stay out of the text it returns.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    public boolean equals(Object other) {
        // Returns false for null or any argument that is not a RaCertificateRequest before the
        // cast, so the cast on the next line cannot fail.
        if ( !(other instanceof RaCertificateRequest) ) return false;
        RaCertificateRequest castOther = (RaCertificateRequest) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
