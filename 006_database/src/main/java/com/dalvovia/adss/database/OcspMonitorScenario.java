/*
 * Mutable bean for one monitoring scenario. It holds schedule, responder, timing and
 * authentication settings, report options, audit users and timestamps, and two raw Sets of related
 * records. Every field is a reference with no default, so any of them can be null until set. The
 * class does no checking or conversion: times and flags stay as strings exactly as they were set.
 * Equality, hashing and toString read only id.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent ocsp monitor scenario record. Its identity is id alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class OcspMonitorScenario implements Serializable {

    /**
     * Sole input to equals and hashCode, so changing it while the instance is in a hash-based
     * collection leaves the entry under its old hash.
     */
    private String id;
    private String name;
    /**
     * Kept as a String; the class neither parses it nor checks it against stopTime.
     */
    private String startTime;
    private String stopTime;
    /**
     * Boxed Integer, so an unset value is null rather than 0; callers that unbox it must handle
     * that case.
     */
    private Integer frequency;
    /**
     * Raw Set with no declared element type. Its getter and setter pass the same reference
     * through, so changes to the returned Set change this scenario's contents.
     */
    private Set ocspMonitorTestCases;
    private String description;
    private String status;
    private String state;
    private String responderUrl;
    /**
     * Boxed like frequency; an unset value is null, not 0.
     */
    private Integer responseTimeOut;
    private Integer threshold;
    private Integer clockTolerance;
    private String authScheme;
    private String authHost;
    /**
     * Boxed Integer; null when unset.
     */
    private Integer authPort;
    private String userName;
    private String domainName;
    /**
     * This and the three flags below are free strings. The class does not restrict their values.
     */
    private String sendScenarioSummary;
    private String runOnWeekends;
    private String endDaySummary;
    private String autoAssignTrustedAuthority;
    private String reportRecipients;
    /**
     * Reference to the creating SystemUser, kept apart from the lastUpdatedBy reference. Both
     * start null.
     */
    private SystemUser systemUserByCreatedBy;
    /**
     * Stored by reference through its setter, so later changes to the passed Date object show up
     * here.
     */
    private Date createdAt;
    private SystemUser systemUserByLastUpdatedBy;
    private Date lastUpdatedAt;
    /**
     * Raw Set, returned and replaced by reference like ocspMonitorTestCases. The class does not
     * relate its contents to the OcspMonScenTrustAnchor key strings.
     */
    private Set ocspMonitorScenarioTrustAnchor;
    private String hmac;

    public OcspMonitorScenario() {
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

    public String getStartTime() {
        return this.startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStopTime() {
        return this.stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public Integer getFrequency() {
        return this.frequency;
    }

    public void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }

    /**
     * Returns the stored reference itself, not a copy; null until a Set is assigned.
     */
    public Set getOcspMonitorTestCases() {
        return this.ocspMonitorTestCases;
    }

    public void setOcspMonitorTestCases(Set ocspMonitorTestCases) {
        this.ocspMonitorTestCases = ocspMonitorTestCases;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getState() {
        return this.state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getResponderUrl() {
        return this.responderUrl;
    }

    public void setResponderUrl(String responderUrl) {
        this.responderUrl = responderUrl;
    }

    public Integer getResponseTimeOut() {
        return this.responseTimeOut;
    }

    public void setResponseTimeOut(Integer responseTimeOut) {
        this.responseTimeOut = responseTimeOut;
    }

    public Integer getThreshold() {
        return this.threshold;
    }

    public void setThreshold(Integer threshold) {
        this.threshold = threshold;
    }

    public Integer getClockTolerance() {
        return this.clockTolerance;
    }

    public void setClockTolerance(Integer clockTolerance) {
        this.clockTolerance = clockTolerance;
    }

    public String getAuthScheme() {
        return this.authScheme;
    }

    public void setAuthScheme(String authScheme) {
        this.authScheme = authScheme;
    }

    public String getAuthHost() {
        return this.authHost;
    }

    public void setAuthHost(String authHost) {
        this.authHost = authHost;
    }

    public Integer getAuthPort() {
        return this.authPort;
    }

    public void setAuthPort(Integer authPort) {
        this.authPort = authPort;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDomainName() {
        return this.domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getSendScenarioSummary() {
        return this.sendScenarioSummary;
    }

    public void setSendScenarioSummary(String sendScenarioSummary) {
        this.sendScenarioSummary = sendScenarioSummary;
    }

    public String getRunOnWeekends() {
        return this.runOnWeekends;
    }

    public void setRunOnWeekends(String runOnWeekends) {
        this.runOnWeekends = runOnWeekends;
    }

    public String getEndDaySummary() {
        return this.endDaySummary;
    }

    public void setEndDaySummary(String endDaySummary) {
        this.endDaySummary = endDaySummary;
    }

    public String getAutoAssignTrustedAuthority() {
        return this.autoAssignTrustedAuthority;
    }

    public void setAutoAssignTrustedAuthority(String autoAssignTrustedAuthority) {
        this.autoAssignTrustedAuthority = autoAssignTrustedAuthority;
    }

    public String getReportRecipients() {
        return this.reportRecipients;
    }

    public void setReportRecipients(String reportRecipients) {
        this.reportRecipients = reportRecipients;
    }

    public SystemUser getSystemUserByCreatedBy() {
        return this.systemUserByCreatedBy;
    }

    public void setSystemUserByCreatedBy(SystemUser systemUserByCreatedBy) {
        this.systemUserByCreatedBy = systemUserByCreatedBy;
    }

    public Date getCreatedAt() {
        return this.createdAt;
    }

    /**
     * Keeps the caller's Date object rather than a copy of it.
     */
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public SystemUser getSystemUserByLastUpdatedBy() {
        return this.systemUserByLastUpdatedBy;
    }

    public void setSystemUserByLastUpdatedBy(SystemUser systemUserByLastUpdatedBy) {
        this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
    }

    public Date getLastUpdatedAt() {
        return this.lastUpdatedAt;
    }

    public void setLastUpdatedAt(Date lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }

    /**
     * Returns the live Set, so adding or removing entries here changes this scenario's contents.
     */
    public Set getOcspMonitorScenarioTrustAnchor() {
        return this.ocspMonitorScenarioTrustAnchor;
    }

    public void setOcspMonitorScenarioTrustAnchor(Set ocspMonitorScenarioTrustAnchor) {
        this.ocspMonitorScenarioTrustAnchor = ocspMonitorScenarioTrustAnchor;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    /**
     * Prints only id, so the other fields, hmac included, never appear in this output.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    /**
     * Returns false for null or any other type. Two scenarios with null ids compare equal, so
     * unsaved instances collapse into one entry in a HashSet.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof OcspMonitorScenario) ) return false;
        OcspMonitorScenario castOther = (OcspMonitorScenario) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * 17*37 plus the hash of id: an id of "a" gives 629 + 97 = 726, and a null id gives 629.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
