/*
 * Holds one advance setting of a relying party as a mutable bean. A composite RpAdvanceSettingPK
 * identifies the row, parameterValue holds its text value and relyingParty links the owning
 * object. equals, hashCode and toString delegate to the key's own versions, so two settings match
 * exactly when their keys match part by part.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent rp advance setting record. Its identity is comp_id alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class RpAdvanceSetting implements Serializable {

    /**
     * Null until set; the relyingPartyId inside the key and the linked RelyingParty are separate
     * values that nothing here keeps in step.
     */
    private RpAdvanceSettingPK comp_id;
    private String parameterValue;
    private RelyingParty relyingParty;
    private String hmac;

    public RpAdvanceSetting() {
    }

    public RpAdvanceSettingPK getComp_id() {
        return this.comp_id;
    }

    public void setComp_id(RpAdvanceSettingPK comp_id) {
        this.comp_id = comp_id;
    }

    public String getParameterValue() {
        return this.parameterValue;
    }

    public void setParameterValue(String parameterValue) {
        this.parameterValue = parameterValue;
    }

    public RelyingParty getRelyingParty() {
        return this.relyingParty;
    }

    public void setRelyingParty(RelyingParty relyingParty) {
        this.relyingParty = relyingParty;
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
        if ( !(other instanceof RpAdvanceSetting) ) return false;
        RpAdvanceSetting castOther = (RpAdvanceSetting) other;
        return new EqualsBuilder()
            .append(this.getComp_id(), castOther.getComp_id())
            .isEquals();
    }

    public int hashCode() {
        // Adds the key's hashCode to 629, so a null key hashes to 629.
        return new HashCodeBuilder()
            .append(getComp_id())
            .toHashCode();
    }

}
