/*
 * Holds one named setting as a String value keyed by its parameter name. A second constructor
 * fills the name alone, leaving the value and hmac null. Settings compare, hash and print by
 * parameterId only.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent ras service setting record. Its identity is parameterId alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class RasServiceSetting implements Serializable {

    /**
     * The key: two settings with equal names are equal whatever their values, and two null names
     * are equal too.
     */
    private String parameterId;
    /**
     * Stored as text without parsing or checks, so any conversion is left to the reader.
     */
    private String parameterValue;
    private String hmac;

    public RasServiceSetting() {
    }

    /**
     * Only the key is set here; parameterValue and hmac stay null until their setters run.
     */
    public RasServiceSetting(String parameterId) {
        this.parameterId = parameterId;
    }

    public String getParameterId() {
        return this.parameterId;
    }

    public void setParameterId(String parameterId) {
        this.parameterId = parameterId;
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

    public String toString() {
        return new ToStringBuilder(this)
            .append("parameterId", getParameterId())
            .toString();
    }

    /**
     * Returns false for null and for a RaServiceSetting, even one with the same name.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof RasServiceSetting) ) return false;
        RasServiceSetting castOther = (RasServiceSetting) other;
        return new EqualsBuilder()
            .append(this.getParameterId(), castOther.getParameterId())
            .isEquals();
    }

    /**
     * A null name gives 629. Otherwise the result is 629 plus the name's String hash.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getParameterId())
            .toHashCode();
    }

}
