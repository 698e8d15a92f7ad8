/*
 * Links one RaCategory to one SystemUser operator as a join row, keyed by a RaCategoryOperatorPK
 * that holds the two ids. The category and operator object references sit beside that key, and
 * equality and hashing follow the key alone.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent ra category operator record. Its identity is comp_id alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class RaCategoryOperator implements Serializable {

    /**
     * Nothing here derives this key from category or operator, so callers must set it to match
     * those references; setting category alone leaves comp_id unchanged.
     */
    private RaCategoryOperatorPK comp_id;
    private RaCategory category;
    private SystemUser operator;
    private String hmac;

    public RaCategoryOperator() {
    }

    public RaCategoryOperatorPK getComp_id() {
        return this.comp_id;
    }

    public void setComp_id(RaCategoryOperatorPK comp_id) {
        this.comp_id = comp_id;
    }

    public RaCategory getCategory() {
        return this.category;
    }

    public void setCategory(RaCategory category) {
        this.category = category;
    }

    public SystemUser getOperator() {
        return this.operator;
    }

    public void setOperator(SystemUser operator) {
        this.operator = operator;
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

    public boolean equals(Object other) {
        if ( !(other instanceof RaCategoryOperator) ) return false;
        RaCategoryOperator castOther = (RaCategoryOperator) other;
        return new EqualsBuilder()
            .append(this.getComp_id(), castOther.getComp_id())
            .isEquals();
    }

    /**
     * Delegates to RaCategoryOperatorPK.hashCode through HashCodeBuilder, so a null comp_id gives
     * 629 and a set one gives 629 plus the key's own hash.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getComp_id())
            .toHashCode();
    }

}
