/*
 * Groups a CA id, a certificate status, a request date and a request total into one mutable bean
 * with an hmac string alongside. Callers set each field on its own, and nothing here keeps the
 * fields consistent with each other. Only the id takes part in equals, hashCode and toString.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent ocsp service stats record. Its identity is id alone; the other fields, hmac included,
 * are ignored by equals and hashCode.
 */
public class OcspServiceStats implements Serializable {

    private Long id;
    private String certStatus;
    private String certificationAuthorityId;
    /**
     * Held as the caller's Date object, so mutating that object later alters this record too.
     */
    private Date requestDate;
    /**
     * A boxed Long that may be null; code that adds to it must unbox it and gets a
     * NullPointerException when it is unset.
     */
    private Long totalRequests;
    private String hmac;

    public OcspServiceStats() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCertStatus() {
        return this.certStatus;
    }

    public void setCertStatus(String certStatus) {
        this.certStatus = certStatus;
    }

    public String getCertificationAuthorityId() {
        return this.certificationAuthorityId;
    }

    public void setCertificationAuthorityId(String certificationAuthorityId) {
        this.certificationAuthorityId = certificationAuthorityId;
    }

    public Date getRequestDate() {
        return this.requestDate;
    }

    public void setRequestDate(Date requestDate) {
        this.requestDate = requestDate;
    }

    public Long getTotalRequests() {
        return this.totalRequests;
    }

    public void setTotalRequests(Long totalRequests) {
        this.totalRequests = totalRequests;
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
     * Null ids on both sides count as equal.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof OcspServiceStats) ) return false;
        OcspServiceStats castOther = (OcspServiceStats) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * Equal ids give equal hashes; for example, id 10 yields 629 + 10 = 639.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
