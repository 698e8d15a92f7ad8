/*
 * Mutable bean for one key-pair row tied to a ServiceKey: public and private keys as strings,
 * algorithm, length, creation time and creator, plus an hmac. Its accessors only read and write
 * fields, without validation or copying.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent service keys kak record. Its identity is id alone; the other fields, hmac included,
 * are ignored by equals and hashCode.
 */
public class ServiceKeysKAK implements Serializable {

    /**
     * Null until assigned. Equality and hash depend on this field alone, so both change when it is
     * set.
     */
    private Long id;
    private ServiceKey serviceKey;
    private String publicKey;
    private String privateKey;
    private String algorithm;
    private Integer keyLength;
    private Date createdAt;
    private SystemUser createdBy;
    private String hmac;

    public ServiceKeysKAK() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ServiceKey getServiceKey() {
        return this.serviceKey;
    }

    public void setServiceKey(ServiceKey serviceKey) {
        this.serviceKey = serviceKey;
    }

    public String getPublicKey() {
        return this.publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getPrivateKey() {
        return this.privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getAlgorithm() {
        return this.algorithm;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public Integer getKeyLength() {
        return this.keyLength;
    }

    public void setKeyLength(Integer keyLength) {
        this.keyLength = keyLength;
    }

    public Date getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public SystemUser getCreatedBy() {
        return this.createdBy;
    }

    public void setCreatedBy(SystemUser createdBy) {
        this.createdBy = createdBy;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    /**
     * Prints the id only, so the key strings and hmac never appear in the output.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    /**
     * A null argument fails the instanceof check and gives false. Two records whose ids are both
     * null compare equal, because EqualsBuilder treats two nulls as equal.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof ServiceKeysKAK) ) return false;
        ServiceKeysKAK castOther = (ServiceKeysKAK) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * Every record with a null id shares one hash. A record added to a hash set before its id is
     * set will no longer be found after the id is assigned.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
