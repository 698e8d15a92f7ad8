/*
 * Mutable bean that joins one OcspMonitorScenario to one OcspMonitorTestCase under an
 * OcspMonitorScenarioTestCasePK key, plus an hmac string. The key's id strings and the two object
 * references are set separately, and nothing here checks that they agree. Equality and hashing
 * depend only on the key.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent ocsp monitor scenario test case record. Its identity is comp_id alone; the other
 * fields, hmac included, are ignored by equals and hashCode.
 */
public class OcspMonitorScenarioTestCase implements Serializable {

    /**
     * Its equals and hashCode decide this object's identity. Mutating or replacing it while the
     * instance is in a HashSet strands the entry under its old hash.
     */
    private OcspMonitorScenarioTestCasePK comp_id;
    private OcspMonitorTestCase ocspMonitorTestCase;
    private OcspMonitorScenario ocspMonitorScenario;
    private String hmac;

    /**
     * The only constructor takes no key, so comp_id is null until setComp_id is called. Until then
     * any two instances compare equal.
     */
    public OcspMonitorScenarioTestCase() {
    }

    public OcspMonitorScenarioTestCasePK getComp_id() {
        return this.comp_id;
    }

    public void setComp_id(OcspMonitorScenarioTestCasePK comp_id) {
        this.comp_id = comp_id;
    }

    public OcspMonitorTestCase getOcspMonitorTestCase() {
        return this.ocspMonitorTestCase;
    }

    public void setOcspMonitorTestCase(OcspMonitorTestCase ocspMonitorTestCase) {
        this.ocspMonitorTestCase = ocspMonitorTestCase;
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
     * Delegates to the key's equals through EqualsBuilder. It is false for null or another type
     * and true when both keys are null.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof OcspMonitorScenarioTestCase) ) return false;
        OcspMonitorScenarioTestCase castOther = (OcspMonitorScenarioTestCase) other;
        return new EqualsBuilder()
            .append(this.getComp_id(), castOther.getComp_id())
            .isEquals();
    }

    /**
     * 17*37 plus the key's hash; a null key gives 629.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getComp_id())
            .toHashCode();
    }

}
