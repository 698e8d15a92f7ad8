/*
 * Holds one tsa ntp server row: an address string, creation and last-update times, the SystemUser
 * who created it and the one who last updated it, and an hmac. Equality, hash and text form depend
 * only on the Long id.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent tsa ntp server record. Its identity is id alone; the other fields, hmac included, are
 * ignored by equals and hashCode.
 */
public class TsaNtpServer implements Serializable {

    private Long id;
    /**
     * Free text; no host or port format is checked here.
     */
    private String address;
    private Date createdAt;
    private Date lastUpdatedAt;
    /**
     * The creating and last-updating users are separate references and may point at the same
     * SystemUser.
     */
    private SystemUser tsaNtpServersByCreatedBy;
    private SystemUser tsaNtpServersByLastUpdatedBy;
    private String hmac;

    public TsaNtpServer() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Date getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Returns the held Date object itself, so changes through it alter this record.
     */
    public Date getLastUpdatedAt() {
        return this.lastUpdatedAt;
    }

    public void setLastUpdatedAt(Date lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }

    public SystemUser getTsaNtpServersByCreatedBy() {
        return this.tsaNtpServersByCreatedBy;
    }

    public void setTsaNtpServersByCreatedBy(SystemUser tsaNtpServersByCreatedBy) {
        this.tsaNtpServersByCreatedBy = tsaNtpServersByCreatedBy;
    }

    public SystemUser getTsaNtpServersByLastUpdatedBy() {
        return this.tsaNtpServersByLastUpdatedBy;
    }

    public void setTsaNtpServersByLastUpdatedBy(SystemUser tsaNtpServersByLastUpdatedBy) {
        this.tsaNtpServersByLastUpdatedBy = tsaNtpServersByLastUpdatedBy;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    public String toString() {
        // Prints the id only, not the address.
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    public boolean equals(Object other) {
        // Returns false for null or other types; two servers with the same id but different
        // addresses are equal.
        if ( !(other instanceof TsaNtpServer) ) return false;
        TsaNtpServer castOther = (TsaNtpServer) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    public int hashCode() {
        // Id 1 gives 629 + 1 = 630; a server whose id is null gives 629.
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
