/*
 * Two-string key that OcspMonScenTrustAnchor holds and relies on for its own equality and hashing.
 * Both parts have public setters, so a key can change after it has been hashed.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Composite key of one ocsp mon scen trust anchor row: scenarioId, certificationAuthorityId. Equal
 * when every part is equal.
 */
public class OcspMonScenTrustAnchorPK implements Serializable {

    private String scenarioId;
    private String certificationAuthorityId;

    public OcspMonScenTrustAnchorPK() {
    }

    /**
     * Stores both ids as given; either one may be null.
     */
    public OcspMonScenTrustAnchorPK(String scenarioId, String certificationAuthorityId) {
        this.scenarioId = scenarioId;
        this.certificationAuthorityId = certificationAuthorityId;
    }

    public String getScenarioId() {
        return this.scenarioId;
    }

    public void setScenarioId(String scenarioId) {
        this.scenarioId = scenarioId;
    }

    public String getCertificationAuthorityId() {
        return this.certificationAuthorityId;
    }

    public void setCertificationAuthorityId(String certificationAuthorityId) {
        this.certificationAuthorityId = certificationAuthorityId;
    }

    public String toString() {
        return new ToStringBuilder(this)
            .append("scenarioId", getScenarioId())
            .append("certificationAuthorityId", getCertificationAuthorityId())
            .toString();
    }

    /**
     * Compares scenarioId first, then certificationAuthorityId, each with String.equals. A null
     * part equals only a null part in the same position.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof OcspMonScenTrustAnchorPK) ) return false;
        OcspMonScenTrustAnchorPK castOther = (OcspMonScenTrustAnchorPK) other;
        return new EqualsBuilder()
            .append(this.getScenarioId(), castOther.getScenarioId())
            .append(this.getCertificationAuthorityId(), castOther.getCertificationAuthorityId())
            .isEquals();
    }

    /**
     * Folds each part in as total*37 plus that part's hash, starting from 17. With both parts null
     * the result is 17*37*37 = 23273.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getScenarioId())
            .append(getCertificationAuthorityId())
            .toHashCode();
    }

}
