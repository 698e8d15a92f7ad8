/*
 * Holds one queue entry (machine name, service address and status) under a key made of an instance
 * type and a priority. Equality, hashing and printing use that key only, so two entries with the
 * same type and priority are the same entry whatever their machine or address.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent instance ha queue record. Its identity is comp_id alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class InstanceHaQueue implements Serializable {

    /**
     * Key object. Its Integer priority is compared by value, so keys built from separate Integer
     * objects holding the same number still match.
     */
    private InstanceHaQueuePK comp_id;
    private String machineName;
    private String serviceAddress;
    /**
     * Free-text status. It is not part of equality, so updating it leaves the entry at the same
     * place in a hashed collection.
     */
    private String status;
    private String hmac;

    public InstanceHaQueue() {
    }

    public InstanceHaQueuePK getComp_id() {
        return this.comp_id;
    }

    public void setComp_id(InstanceHaQueuePK comp_id) {
        this.comp_id = comp_id;
    }

    public String getMachineName() {
        return this.machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public String getServiceAddress() {
        return this.serviceAddress;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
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
     * Defers to InstanceHaQueuePK.equals. Null keys on both sides compare equal; a null on one
     * side only does not.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof InstanceHaQueue) ) return false;
        InstanceHaQueue castOther = (InstanceHaQueue) other;
        return new EqualsBuilder()
            .append(this.getComp_id(), castOther.getComp_id())
            .isEquals();
    }

    public int hashCode() {
        return new HashCodeBuilder()
            .append(getComp_id())
            .toHashCode();
    }

}
