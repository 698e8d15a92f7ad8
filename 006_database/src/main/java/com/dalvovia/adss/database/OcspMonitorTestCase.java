/*
 * Mutable bean for one monitor test case. It holds its expected result, certificate references,
 * request and verification options, audit users and timestamps, and a raw Set of scenarios. Every
 * field is an object reference that stays null until set. The class does no checking, so option
 * flags, hash algorithm and certificate type stay free strings. Only id drives equality, hashing
 * and toString.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent ocsp monitor test case record. Its identity is id alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class OcspMonitorTestCase implements Serializable {

    /**
     * The sole identity field; changing it while the instance sits in a hash-based collection
     * leaves it under its old hash.
     */
    private String id;
    private String name;
    private String status;
    private String description;
    /**
     * Kept as a string and compared by nothing in this class.
     */
    private String expectedResult;
    /**
     * Object reference to a TestCaseCertificate, not an id string, so it starts null on a new
     * instance.
     */
    private TestCaseCertificate testCaseCertificate;
    private String nonce;
    private String serviceLocator;
    /**
     * Separate reference to a ServiceCertificate. The class does not tie it to requestSigningCert
     * or signOcspRequest, which are plain strings.
     */
    private ServiceCertificate serviceCertificateOcspRequestSignCert;
    /**
     * This and the flags below are unvalidated strings; their allowed values are not enforced
     * here.
     */
    private String verifyOcspResponseSig;
    private String verifyOcspResponder;
    private String requestSigningCert;
    private String hashAlgo;
    private String certificateType;
    /**
     * Stored by reference through setCreatedAt, like lastUpdatedAt.
     */
    private Date createdAt;
    private SystemUser systemUserByCreatedBy;
    private Date lastUpdatedAt;
    private SystemUser systemUserByLastUpdatedBy;
    /**
     * Raw Set with no declared element type. Its getter and setter hand over the live reference.
     */
    private Set ocspMonitorScenarios;
    /**
     * Plain string; no value check is applied.
     */
    private String signOcspRequest;
    private String hmac;

    public OcspMonitorTestCase() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExpectedResult() {
        return this.expectedResult;
    }

    public void setExpectedResult(String expectedResult) {
        this.expectedResult = expectedResult;
    }

    public TestCaseCertificate getTestCaseCertificate() {
        return this.testCaseCertificate;
    }

    public void setTestCaseCertificate(TestCaseCertificate testCaseCertificate) {
        this.testCaseCertificate = testCaseCertificate;
    }

    public String getNonce() {
        return this.nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getServiceLocator() {
        return this.serviceLocator;
    }

    public void setServiceLocator(String serviceLocator) {
        this.serviceLocator = serviceLocator;
    }

    public ServiceCertificate getServiceCertificateOcspRequestSignCert() {
        return this.serviceCertificateOcspRequestSignCert;
    }

    public void setServiceCertificateOcspRequestSignCert(ServiceCertificate serviceCertificateOcspRequestSignCert) {
        this.serviceCertificateOcspRequestSignCert = serviceCertificateOcspRequestSignCert;
    }

    public String getVerifyOcspResponseSig() {
        return this.verifyOcspResponseSig;
    }

    public void setVerifyOcspResponseSig(String verifyOcspResponseSig) {
        this.verifyOcspResponseSig = verifyOcspResponseSig;
    }

    public String getVerifyOcspResponder() {
        return this.verifyOcspResponder;
    }

    public void setVerifyOcspResponder(String verifyOcspResponder) {
        this.verifyOcspResponder = verifyOcspResponder;
    }

    public String getRequestSigningCert() {
        return this.requestSigningCert;
    }

    public void setRequestSigningCert(String requestSigningCert) {
        this.requestSigningCert = requestSigningCert;
    }

    public String getHashAlgo() {
        return this.hashAlgo;
    }

    public void setHashAlgo(String hashAlgo) {
        this.hashAlgo = hashAlgo;
    }

    public String getCertificateType() {
        return this.certificateType;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public Date getCreatedAt() {
        return this.createdAt;
    }

    /**
     * Keeps the caller's Date instance, so mutating that Date afterwards changes this record.
     */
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

    /**
     * Returns the stored Set itself; edits through it alter this test case's contents.
     */
    public Set getOcspMonitorScenarios() {
        return this.ocspMonitorScenarios;
    }

    public void setOcspMonitorScenarios(Set ocspMonitorScenarios) {
        this.ocspMonitorScenarios = ocspMonitorScenarios;
    }

    public String getSignOcspRequest() {
        return this.signOcspRequest;
    }

    public void setSignOcspRequest(String signOcspRequest) {
        this.signOcspRequest = signOcspRequest;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    /**
     * Shows only id, keeping the other fields, hmac included, out of the output.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    /**
     * False for null or a non-matching type. Two test cases with null ids compare equal, so
     * unsaved instances merge in a HashSet.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof OcspMonitorTestCase) ) return false;
        OcspMonitorTestCase castOther = (OcspMonitorTestCase) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * 17*37 plus the id hash; id "a" gives 726 and a null id gives 629.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
