/*
 * Holds one queue entry as a mutable bean: a machine name, a status string, a numeric priority, a
 * service address and an hmac. Nothing here orders entries by priority or checks status values.
 * Equality and hashing read only the id.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent crl manager service queue record. Its identity is id alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class CrlManagerServiceQueue implements Serializable {

    private Long id;
    private String machineName;
    private String status;
    /**
     * Boxed, so it may be null. Unboxing a null priority into an int throws NullPointerException.
     */
    private Integer priority;
    private String serviceAddress;
    private String hmac;

    public CrlManagerServiceQueue() {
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

    /**
     * Returns whatever string was stored. The set of allowed status values is not enforced here.
     */
    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getPriority() {
        return this.priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public String getServiceAddress() {
        return this.serviceAddress;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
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
        // Only other CrlManagerServiceQueue objects can match. null gives false.
        if ( !(other instanceof CrlManagerServiceQueue) ) return false;
        CrlManagerServiceQueue castOther = (CrlManagerServiceQueue) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * A null id hashes to 629. Id 3 hashes to 629 + 3 = 632.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
