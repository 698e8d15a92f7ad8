/*
 * Mutable bean that pairs an OcspRepeaterCaPolicyPK key with a string value and an hmac. Equality,
 * hashing and toString all depend on the key alone.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent ocsp repeater ca policy record. Its identity is comp_id alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class OcspRepeaterCaPolicy implements Serializable {

    /**
     * Identity rests on OcspRepeaterCaPolicyPK's own equals and hashCode, so replacing or mutating
     * it inside a hash-based collection strands the entry.
     */
    private OcspRepeaterCaPolicyPK comp_id;
    /**
     * Kept as a raw string; no parsing happens here.
     */
    private String parameterValue;
    private String hmac;

    public OcspRepeaterCaPolicy() {
    }

    public OcspRepeaterCaPolicyPK getComp_id() {
        return this.comp_id;
    }

    public void setComp_id(OcspRepeaterCaPolicyPK comp_id) {
        this.comp_id = comp_id;
    }

    public String getParameterValue() {
        return this.parameterValue;
    }

    public void setParameterValue(String parameterValue) {
        this.parameterValue = parameterValue;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    /**
     * Shows only the key; the value and hmac are left out.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("comp_id", getComp_id())
            .toString();
    }

    /**
     * False for null or another type. Two instances with null keys are equal.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof OcspRepeaterCaPolicy) ) return false;
        OcspRepeaterCaPolicy castOther = (OcspRepeaterCaPolicy) other;
        return new EqualsBuilder()
            .append(this.getComp_id(), castOther.getComp_id())
            .isEquals();
    }

    /**
     * 17*37 plus the key's hash; a null key gives 629.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getComp_id())
            .toHashCode();
    }

}
