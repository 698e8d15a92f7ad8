/*
 * Holds one test case certificate row: subject name, serial number, issuer DN, the certificate,
 * its issuer and chain all as strings, a creation time, the creating SystemUser and an hmac. It
 * has no update fields; equals, hashCode and toString look only at the String id.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent test case certificate record. Its identity is id alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class TestCaseCertificate implements Serializable {

    /**
     * String key, compared with String.equals, so ids differing only in case are different
     * records.
     */
    private String id;
    private String subjectName;
    private String serialNo;
    private String issuerDn;
    private Date createdAt;
    private SystemUser systemUserByCreatedBy;
    /**
     * certificate, certificateIssuer and certificateChain are separate strings; nothing here
     * checks that they agree with subjectName, serialNo or issuerDn.
     */
    private String certificate;
    private String certificateIssuer;
    private String certificateChain;
    private String hmac;

    public TestCaseCertificate() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubjectName() {
        return this.subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSerialNo() {
        return this.serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getIssuerDn() {
        return this.issuerDn;
    }

    public void setIssuerDn(String issuerDn) {
        this.issuerDn = issuerDn;
    }

    /**
     * Returns the stored Date object, so editing it in place changes the recorded creation time.
     */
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

    public String getCertificate() {
        return this.certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getCertificateIssuer() {
        return this.certificateIssuer;
    }

    public void setCertificateIssuer(String certificateIssuer) {
        this.certificateIssuer = certificateIssuer;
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

    public String toString() {
        // Only id is printed; certificate content stays out of the text.
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    public boolean equals(Object other) {
        // Null and foreign types yield false; two certificates with equal ids match even if their
        // certificate strings differ.
        if ( !(other instanceof TestCaseCertificate) ) return false;
        TestCaseCertificate castOther = (TestCaseCertificate) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    public int hashCode() {
        // An id of "a" hashes to 629 + 97 = 726; a null id to 629.
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
