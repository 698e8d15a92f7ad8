/*
 * Holds one row of request figures: machine name, profile id, relying party id, request date,
 * request status and a total, plus an hmac string. Values arrive only through the setters; nothing
 * here adds to totalRequests or groups rows, so any counting happens in the callers. The id is a
 * Long rather than a String.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent signing service stats record. Its identity is id alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class SigningServiceStats implements Serializable {

    private Long id;
    private String machineName;
    private String profileId;
    private String relyingPartyId;
    /**
     * The getter returns the stored Date object itself, so changing it changes this row's
     * requestDate.
     */
    private Date requestDate;
    private String requestStatus;
    /**
     * Boxed Long: a row built with the no-argument constructor holds null here, and reading it
     * into a long throws NullPointerException until a value is set.
     */
    private Long totalRequests;
    private String hmac;

    public SigningServiceStats() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMachineName() {
        return this.machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public String getProfileId() {
        return this.profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getRelyingPartyId() {
        return this.relyingPartyId;
    }

    public void setRelyingPartyId(String relyingPartyId) {
        this.relyingPartyId = relyingPartyId;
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

    public boolean equals(Object other) {
        // Rejects null and other types; for two rows, the Long ids are compared with equals, so 5L
        // matches 5L.
        if ( !(other instanceof SigningServiceStats) ) return false;
        SigningServiceStats castOther = (SigningServiceStats) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * Long.hashCode of 5L is 5, so id 5L gives 17*37 + 5 = 634; a null id gives 629.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
