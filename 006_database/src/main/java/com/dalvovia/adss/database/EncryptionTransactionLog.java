/*
 * Mutable bean pairing a numeric key with two relying-party certificate strings and an hmac, each
 * held as given. Only the key takes part in comparison, hashing and printing.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent encryption transaction log record. Its identity is id alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class EncryptionTransactionLog implements Serializable {

    /**
     * Two records whose ids are both null compare equal. Id 7 hashes to 17*37+7 = 636.
     */
    private Long id;
    private String relyingPartySslCert;
    private String relyingPartySigningCert;
    private String hmac;

    public EncryptionTransactionLog() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Kept as an opaque String. This class does not parse or validate it as a certificate.
     */
    public String getRelyingPartySslCert() {
        return this.relyingPartySslCert;
    }

    public void setRelyingPartySslCert(String relyingPartySslCert) {
        this.relyingPartySslCert = relyingPartySslCert;
    }

    public String getRelyingPartySigningCert() {
        return this.relyingPartySigningCert;
    }

    public void setRelyingPartySigningCert(String relyingPartySigningCert) {
        this.relyingPartySigningCert = relyingPartySigningCert;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    /**
     * Returns false for null or for a non-matching type. Otherwise the result depends on the ids
     * alone, so differing certificate values never separate two records.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof EncryptionTransactionLog) ) return false;
        EncryptionTransactionLog castOther = (EncryptionTransactionLog) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * The hash follows id only, so an id must not change while the record is stored in a
     * hash-based collection.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
