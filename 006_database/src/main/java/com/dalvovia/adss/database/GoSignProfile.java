/*
 * Gathers one profile's settings: name, type, status, operation type, document input and output
 * sources, callback URL, five address strings, a set of attributes and audit data, all as private
 * fields with plain getters and setters. Each address field is a single String, so any list of
 * addresses inside it is encoded by whoever writes it; nothing here splits or checks it. Only the
 * String id takes part in toString, equals and hashCode, so records are matched by id in sets and
 * maps while every other field changes freely.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent go sign profile record. Its identity is id alone; the other fields, hmac included,
 * are ignored by equals and hashCode.
 */
public class GoSignProfile implements Serializable {

    private String id;
    private String name;
    private String type;
    private String status;
    private String description;
    private String operationType;
    private String docInputSource;
    private String docOutputSource;
    private String callbackURL;
    /**
     * signingServiceAddresses, verificationServiceAddresses, msspServiceAddresses,
     * certificationServiceAddresses and tsaServiceAddresses are separate fields with no link
     * between them in this class. Setting one leaves the others untouched.
     */
    private String signingServiceAddresses;
    private String verificationServiceAddresses;
    private String msspServiceAddresses;
    private String certificationServiceAddresses;
    private String tsaServiceAddresses;
    /**
     * This is a raw Set, so the compiler does not check what it holds, and code reading it must
     * cast each element to the type it expects. The setter keeps the caller's Set object, so later
     * changes to that Set show up here.
     */
    private Set goSignProfileAttributes;
    /**
     * The audit fields are two Date values and two SystemUser references. None of them is read by
     * equals, hashCode or toString.
     */
    private Date lastUpdatedAt;
    private SystemUser systemUserByLastUpdatedBy;
    private Date createdAt;
    private SystemUser systemUserByCreatedBy;
    private String hmac;

    public GoSignProfile() {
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

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getOperationType() {
        return this.operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public String getDocInputSource() {
        return this.docInputSource;
    }

    public void setDocInputSource(String docInputSource) {
        this.docInputSource = docInputSource;
    }

    public String getDocOutputSource() {
        return this.docOutputSource;
    }

    public void setDocOutputSource(String docOutputSource) {
        this.docOutputSource = docOutputSource;
    }

    public String getCallbackURL() {
        return this.callbackURL;
    }

    public void setCallbackURL(String callbackURL) {
        this.callbackURL = callbackURL;
    }

    public String getSigningServiceAddresses() {
        return this.signingServiceAddresses;
    }

    public void setSigningServiceAddresses(String signingServiceAddresses) {
        this.signingServiceAddresses = signingServiceAddresses;
    }

    public String getVerificationServiceAddresses() {
        return this.verificationServiceAddresses;
    }

    public void setVerificationServiceAddresses(String verificationServiceAddresses) {
        this.verificationServiceAddresses = verificationServiceAddresses;
    }

    public String getMsspServiceAddresses() {
        return this.msspServiceAddresses;
    }

    public void setMsspServiceAddresses(String msspServiceAddresses) {
        this.msspServiceAddresses = msspServiceAddresses;
    }

    public String getCertificationServiceAddresses() {
        return this.certificationServiceAddresses;
    }

    public void setCertificationServiceAddresses(String certificationServiceAddresses) {
        this.certificationServiceAddresses = certificationServiceAddresses;
    }

    public String getTsaServiceAddresses() {
        return this.tsaServiceAddresses;
    }

    public void setTsaServiceAddresses(String tsaServiceAddresses) {
        this.tsaServiceAddresses = tsaServiceAddresses;
    }

    public Set getGoSignProfileAttributes() {
        return this.goSignProfileAttributes;
    }

    public void setGoSignProfileAttributes(Set goSignProfileAttributes) {
        this.goSignProfileAttributes = goSignProfileAttributes;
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

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    /**
     * The output carries only the id, ending for example in [id=P1], so the address strings and
     * the attribute set stay out of any log that prints it.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    /**
     * instanceof rejects null and any non-GoSignProfile, so equals(null) is false. EqualsBuilder
     * then compares the ids with equals and counts two null ids as equal, so two profiles whose
     * ids are not yet set are equal.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof GoSignProfile) ) return false;
        GoSignProfile castOther = (GoSignProfile) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * Computes 17 * 37 + id.hashCode(), or 629 for a null id. Changing id after adding the profile
     * to a HashSet leaves it under its old hash, so set the id first.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
