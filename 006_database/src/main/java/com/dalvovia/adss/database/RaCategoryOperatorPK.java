/*
 * Pairs a category id with an operator id to form the key of one ra category operator row; equals,
 * hashCode and toString each read both parts.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Composite key of one ra category operator row: categoryId, operatorId. Equal when every part is
 * equal.
 */
public class RaCategoryOperatorPK implements Serializable {

    private String categoryId;
    private String operatorId;

    /**
     * Leaves both ids null; the two-argument constructor sets them in category, operator order.
     */
    public RaCategoryOperatorPK() {
    }

    public RaCategoryOperatorPK(String categoryId, String operatorId) {
        this.categoryId = categoryId;
        this.operatorId = operatorId;
    }

    public String getCategoryId() {
        return this.categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getOperatorId() {
        return this.operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String toString() {
        return new ToStringBuilder(this)
            .append("categoryId", getCategoryId())
            .append("operatorId", getOperatorId())
            .toString();
    }

    public boolean equals(Object other) {
        // Two keys whose parts are both null compare equal, since EqualsBuilder treats a null pair
        // as a match.
        if ( !(other instanceof RaCategoryOperatorPK) ) return false;
        RaCategoryOperatorPK castOther = (RaCategoryOperatorPK) other;
        return new EqualsBuilder()
            .append(this.getCategoryId(), castOther.getCategoryId())
            .append(this.getOperatorId(), castOther.getOperatorId())
            .isEquals();
    }

    /**
     * Order matters: with categoryId "a" and operatorId "b" the hash is (629 + 97) * 37 + 98 =
     * 26960, whereas swapping the two values gives (629 + 98) * 37 + 97 = 26996.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getCategoryId())
            .append(getOperatorId())
            .toHashCode();
    }

}
