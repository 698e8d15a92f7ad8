/*
 * Two-string key, scenarioId plus testCaseId, that OcspMonitorScenarioTestCase uses for its
 * equality and hashing. Both parts are mutable through setters.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Composite key of one ocsp monitor scenario test case row: scenarioId, testCaseId. Equal when
 * every part is equal.
 */
public class OcspMonitorScenarioTestCasePK implements Serializable {

    private String scenarioId;
    private String testCaseId;

    public OcspMonitorScenarioTestCasePK() {
    }

    /**
     * Keeps both strings as passed; nulls are allowed.
     */
    public OcspMonitorScenarioTestCasePK(String scenarioId, String testCaseId) {
        this.scenarioId = scenarioId;
        this.testCaseId = testCaseId;
    }

    public String getScenarioId() {
        return this.scenarioId;
    }

    public void setScenarioId(String scenarioId) {
        this.scenarioId = scenarioId;
    }

    public String getTestCaseId() {
        return this.testCaseId;
    }

    public void setTestCaseId(String testCaseId) {
        this.testCaseId = testCaseId;
    }

    public String toString() {
        return new ToStringBuilder(this)
            .append("scenarioId", getScenarioId())
            .append("testCaseId", getTestCaseId())
            .toString();
    }

    /**
     * Compares scenarioId first, then testCaseId. A null part matches only a null part.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof OcspMonitorScenarioTestCasePK) ) return false;
        OcspMonitorScenarioTestCasePK castOther = (OcspMonitorScenarioTestCasePK) other;
        return new EqualsBuilder()
            .append(this.getScenarioId(), castOther.getScenarioId())
            .append(this.getTestCaseId(), castOther.getTestCaseId())
            .isEquals();
    }

    /**
     * Each part adds its hash after a multiply by 37, starting from 17. For example, scenarioId
     * "a" and a null testCaseId give (629 + 97)*37 = 26862.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getScenarioId())
            .append(getTestCaseId())
            .toHashCode();
    }

}
