/*
 * Mutable bean for one TSA statistics row: a policy, a TSA type, a request date and status, and a
 * running request total. Its accessors only read and write fields, without validation.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent TSA service stats record. Its identity is id alone; the other fields are ignored by
 * equals and hashCode.
 */
public class TsaServiceStats implements Serializable {

    private Long id;
    private String policyId;
    private String tsaType;
    private Date requestDate;
    private String requestStatus;
    /**
     * A Long that may be null when not loaded; callers unboxing it must check for null first.
     */
    private Long totalRequests;

    public TsaServiceStats() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPolicyId() {
        return this.policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public String getTsaType() {
        return this.tsaType;
    }

    public void setTsaType(String tsaType) {
        this.tsaType = tsaType;
    }

    public Date getRequestDate() {
        return this.requestDate;
    }

    public void setRequestDate(Date requestDate) {
        this.requestDate = requestDate;
    }

    public String getRequestStatus() {
        return this.requestStatus;
    }

    public void setRequestStatus(String requestStatus) {
        this.requestStatus = requestStatus;
    }

    public Long getTotalRequests() {
        return this.totalRequests;
    }

    public void setTotalRequests(Long totalRequests) {
        this.totalRequests = totalRequests;
    }

    /**
     * Prints the id only, leaving the counts and status out of the output.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    /**
     * Records with null ids compare equal to each other, and a null argument gives false.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof TsaServiceStats) ) return false;
        TsaServiceStats castOther = (TsaServiceStats) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * The hash comes from the id alone, so it changes when a record's id is first assigned.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
