/*
 * Gives the pair relyingPartyId and thumbprint value semantics, so two separately built keys
 * holding the same strings compare equal, hash alike and print alike; toString, equals and
 * hashCode all read the fields through the getters.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Composite key of one rp certificate row: relyingPartyId, thumbprint. Equal when every part is
 * equal.
 */
public class RpCertificatePK implements Serializable {

    private String relyingPartyId;
    private String thumbprint;

    public RpCertificatePK() {
    }

    /**
     * Either part may be null; EqualsBuilder treats two nulls as equal and a null against a string
     * as unequal.
     */
    public RpCertificatePK(String relyingPartyId, String thumbprint) {
        this.relyingPartyId = relyingPartyId;
        this.thumbprint = thumbprint;
    }

    public String getRelyingPartyId() {
        return this.relyingPartyId;
    }

    public void setRelyingPartyId(String relyingPartyId) {
        this.relyingPartyId = relyingPartyId;
    }

    public String getThumbprint() {
        return this.thumbprint;
    }

    public void setThumbprint(String thumbprint) {
        this.thumbprint = thumbprint;
    }

    public String toString() {
        return new ToStringBuilder(this)
            .append("relyingPartyId", getRelyingPartyId())
            .append("thumbprint", getThumbprint())
            .toString();
    }

    public boolean equals(Object other) {
        if ( !(other instanceof RpCertificatePK) ) return false;
        RpCertificatePK castOther = (RpCertificatePK) other;
        return new EqualsBuilder()
            .append(this.getRelyingPartyId(), castOther.getRelyingPartyId())
            .append(this.getThumbprint(), castOther.getThumbprint())
            .isEquals();
    }

    /**
     * HashCodeBuilder seeds 17 and, for each part, multiplies by 37 and adds the String hash (0
     * for null): relyingPartyId "a" and thumbprint "b" give (17*37+97)*37+98 = 26960.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getRelyingPartyId())
            .append(getThumbprint())
            .toHashCode();
    }

}
