/*
 * Serves as the composite key object for an advance setting row; it is either built empty and then
 * filled by setters, or built through the two-argument constructor.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Composite key of one rp advance setting row: relyingPartyId, parameterId. Equal when every part
 * is equal.
 */
public class RpAdvanceSettingPK implements Serializable {

    private String relyingPartyId;
    private String parameterId;

    public RpAdvanceSettingPK() {
    }

    /**
     * Argument order is relyingPartyId then parameterId; swapping them builds a different key.
     */
    public RpAdvanceSettingPK(String relyingPartyId, String parameterId) {
        this.relyingPartyId = relyingPartyId;
        this.parameterId = parameterId;
    }

    public String getRelyingPartyId() {
        return this.relyingPartyId;
    }

    public void setRelyingPartyId(String relyingPartyId) {
        this.relyingPartyId = relyingPartyId;
    }

    public String getParameterId() {
        return this.parameterId;
    }

    public void setParameterId(String parameterId) {
        this.parameterId = parameterId;
    }

    public String toString() {
        return new ToStringBuilder(this)
            .append("relyingPartyId", getRelyingPartyId())
            .append("parameterId", getParameterId())
            .toString();
    }

    public boolean equals(Object other) {
        if ( !(other instanceof RpAdvanceSettingPK) ) return false;
        RpAdvanceSettingPK castOther = (RpAdvanceSettingPK) other;
        // Both parts are compared; a null part equals only a null part.
        return new EqualsBuilder()
            .append(this.getRelyingPartyId(), castOther.getRelyingPartyId())
            .append(this.getParameterId(), castOther.getParameterId())
            .isEquals();
    }

    public int hashCode() {
        // Order matters: the result is (17*37 + relyingPartyId.hashCode())*37 +
        // parameterId.hashCode(), so ("A","B") gives 694*37 + 66 = 25744 while ("B","A") gives
        // 695*37 + 65 = 25780.
        return new HashCodeBuilder()
            .append(getRelyingPartyId())
            .append(getParameterId())
            .toHashCode();
    }

}
