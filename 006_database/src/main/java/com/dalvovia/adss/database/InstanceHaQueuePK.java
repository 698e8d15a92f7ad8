/*
 * Pairs an instance type string with an Integer priority to key one queue entry. Both parts are
 * compared, hashed and printed in that order through the commons-lang builders, and both have
 * setters, so a stored key must keep its values.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Composite key of one instance ha queue row: instanceType, priority. Equal when every part is
 * equal.
 */
public class InstanceHaQueuePK implements Serializable {

    private String instanceType;
    /**
     * Boxed Integer, so a key may hold no priority at all. EqualsBuilder compares it with
     * Integer.equals, not by reference.
     */
    private Integer priority;

    public InstanceHaQueuePK() {
    }

    /**
     * Neither argument is checked, so both may be null.
     */
    public InstanceHaQueuePK(String instanceType, Integer priority) {
        this.instanceType = instanceType;
        this.priority = priority;
    }

    public String getInstanceType() {
        return this.instanceType;
    }

    public void setInstanceType(String instanceType) {
        this.instanceType = instanceType;
    }

    public Integer getPriority() {
        return this.priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public String toString() {
        return new ToStringBuilder(this)
            .append("instanceType", getInstanceType())
            .append("priority", getPriority())
            .toString();
    }

    public boolean equals(Object other) {
        if ( !(other instanceof InstanceHaQueuePK) ) return false;
        InstanceHaQueuePK castOther = (InstanceHaQueuePK) other;
        return new EqualsBuilder()
            .append(this.getInstanceType(), castOther.getInstanceType())
            .append(this.getPriority(), castOther.getPriority())
            .isEquals();
    }

    /**
     * Folds the type first, then the priority. With a null type and priority 2: 17*37 = 629, times
     * 37 is 23273, plus 2 gives 23275.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getInstanceType())
            .append(getPriority())
            .toHashCode();
    }

}
