/*
 * Serializable two-string key bean. Both parts start null unless the two-argument constructor sets
 * them, and setters change them in place. equals, hashCode and toString read the parts through the
 * getters, always in id-then-relyingPartyId order.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Composite key of one issued certificate row: id, relyingPartyId. Equal when every part is equal.
 */
public class IssuedCertificatePK implements Serializable {

    private String id;
    private String relyingPartyId;

    public IssuedCertificatePK() {
    }

    /**
     * Takes id first, then relyingPartyId. Both are Strings, so swapped arguments still compile
     * and build a different key.
     */
    public IssuedCertificatePK(String id, String relyingPartyId) {
        this.id = id;
        this.relyingPartyId = relyingPartyId;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRelyingPartyId() {
        return this.relyingPartyId;
    }

    public void setRelyingPartyId(String relyingPartyId) {
        this.relyingPartyId = relyingPartyId;
    }

    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .append("relyingPartyId", getRelyingPartyId())
            .toString();
    }

    public boolean equals(Object other) {
        if ( !(other instanceof IssuedCertificatePK) ) return false;
        IssuedCertificatePK castOther = (IssuedCertificatePK) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .append(this.getRelyingPartyId(), castOther.getRelyingPartyId())
            .isEquals();
    }

    public int hashCode() {
        // HashCodeBuilder starts at 17 and multiplies by 37 per part, so the result is (17*37 +
        // hash(id))*37 + hash(relyingPartyId), with null counting as 0. Two all-null keys hash to
        // 629*37 = 23273.
        return new HashCodeBuilder()
            .append(getId())
            .append(getRelyingPartyId())
            .toHashCode();
    }

}
