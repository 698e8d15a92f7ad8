/*
 * Key value pairing a String certification authority id with a Long time-stamping authority id; it
 * is built empty for bean-style filling or with both parts, and is compared, hashed and printed on
 * both parts in that order.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Composite key of one trusted authority tsa row: certificationAuthorityId,
 * timeStampingAuthorityId. Equal when every part is equal.
 */
public class TrustedAuthorityTsaPK implements Serializable {

    private String certificationAuthorityId;
    /**
     * Boxed Long; EqualsBuilder compares it with Long.equals, so 5L matches another 5L held by a
     * separate object.
     */
    private Long timeStampingAuthorityId;

    public TrustedAuthorityTsaPK() {
    }

    /**
     * Stores both parts as passed; nulls are accepted.
     */
    public TrustedAuthorityTsaPK(String certificationAuthorityId, Long timeStampingAuthorityId) {
        this.certificationAuthorityId = certificationAuthorityId;
        this.timeStampingAuthorityId = timeStampingAuthorityId;
    }

    public String getCertificationAuthorityId() {
        return this.certificationAuthorityId;
    }

    public void setCertificationAuthorityId(String certificationAuthorityId) {
        this.certificationAuthorityId = certificationAuthorityId;
    }

    public Long getTimeStampingAuthorityId() {
        return this.timeStampingAuthorityId;
    }

    public void setTimeStampingAuthorityId(Long timeStampingAuthorityId) {
        this.timeStampingAuthorityId = timeStampingAuthorityId;
    }

    public String toString() {
        return new ToStringBuilder(this)
            .append("certificationAuthorityId", getCertificationAuthorityId())
            .append("timeStampingAuthorityId", getTimeStampingAuthorityId())
            .toString();
    }

    public boolean equals(Object other) {
        if ( !(other instanceof TrustedAuthorityTsaPK) ) return false;
        TrustedAuthorityTsaPK castOther = (TrustedAuthorityTsaPK) other;
        // certificationAuthorityId is compared first; once a part differs, EqualsBuilder skips the
        // later comparison.
        return new EqualsBuilder()
            .append(this.getCertificationAuthorityId(), castOther.getCertificationAuthorityId())
            .append(this.getTimeStampingAuthorityId(), castOther.getTimeStampingAuthorityId())
            .isEquals();
    }

    public int hashCode() {
        // Hash is (629 + hash(certificationAuthorityId)) * 37 + hash(timeStampingAuthorityId); for
        // ids "a" and 5 that is 726 * 37 + 5 = 26867.
        return new HashCodeBuilder()
            .append(getCertificationAuthorityId())
            .append(getTimeStampingAuthorityId())
            .toHashCode();
    }

}
