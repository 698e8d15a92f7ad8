/*
 * Mutable bean that links one OcspMonitorScenario to one TrustedAuthority under a two-part
 * OcspMonScenTrustAnchorPK key, with an hmac string alongside. The key holds plain id strings and
 * the other two fields hold object references. Nothing in the class keeps the two in step, so
 * whoever builds an instance sets both.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent ocsp mon scen trust anchor record. Its identity is comp_id alone; the other fields,
 * hmac included, are ignored by equals and hashCode.
 */
public class OcspMonScenTrustAnchor implements Serializable {

    /**
     * Equality and hashing go through this object's own equals and hashCode. Replacing it, or
     * changing its fields, while the instance is in a HashSet or used as a HashMap key leaves the
     * entry under its old hash.
     */
    private OcspMonScenTrustAnchorPK comp_id;
    private TrustedAuthority trustedAuthority;
    private OcspMonitorScenario ocspMonitorScenario;
    private String hmac;

    public OcspMonScenTrustAnchor() {
    }

    /**
     * Stores the given key reference as is; null is accepted.
     */
    public OcspMonScenTrustAnchor(OcspMonScenTrustAnchorPK comp_id) {
        this.comp_id = comp_id;
    }

    public OcspMonScenTrustAnchorPK getComp_id() {
        return this.comp_id;
    }

    public void setComp_id(OcspMonScenTrustAnchorPK comp_id) {
        this.comp_id = comp_id;
    }

    public TrustedAuthority getTrustedAuthority() {
        return this.trustedAuthority;
    }

    public void setTrustedAuthority(TrustedAuthority trustedAuthority) {
        this.trustedAuthority = trustedAuthority;
    }

    public OcspMonitorScenario getOcspMonitorScenario() {
        return this.ocspMonitorScenario;
    }

    public void setOcspMonitorScenario(OcspMonitorScenario ocspMonitorScenario) {
        this.ocspMonitorScenario = ocspMonitorScenario;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    public String toString() {
        return new ToStringBuilder(this)
            .append("comp_id", getComp_id())
            .toString();
    }

    /**
     * Returns false for null or any other type. Two instances whose keys are both null compare
     * equal, because EqualsBuilder treats a pair of nulls as equal.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof OcspMonScenTrustAnchor) ) return false;
        OcspMonScenTrustAnchor castOther = (OcspMonScenTrustAnchor) other;
        return new EqualsBuilder()
            .append(this.getComp_id(), castOther.getComp_id())
            .isEquals();
    }

    /**
     * HashCodeBuilder starts at 17 and multiplies by 37 before adding the key's hash, so a null
     * key gives 17*37 = 629.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getComp_id())
            .toHashCode();
    }

}
