/*
 * Stores one named service setting as an id, a value and an hmac string. Identity is the parameter
 * id alone: equals and hashCode ignore the value and hmac, so two settings with the same id but
 * different values are equal and a hash set keeps only one of them; toString likewise prints just
 * the id.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ScvpServiceSetting implements Serializable{
    
    private String parameterId;
    private String parameterValue;
    private String hmac;
    
    public ScvpServiceSetting(String parameterId, String parameterValue, String hmac) {
        this.parameterId = parameterId;
        this.parameterValue = parameterValue;
        this.hmac = hmac;
    }
    
    public ScvpServiceSetting() {
    }

    /**
     * Sets only the id; such an object already compares equal to a fully filled setting with the
     * same id.
     */
    public ScvpServiceSetting(String parameterId) {
        this.parameterId = parameterId;
    }

    public String getParameterId() {
        return parameterId;
    }

    public void setParameterId(String parameterId) {
        this.parameterId = parameterId;
    }

    public String getParameterValue() {
        return parameterValue;
    }

    public void setParameterValue(String parameterValue) {
        this.parameterValue = parameterValue;
    }

    public String getHmac() {
        return hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).
            append("parameterId", getParameterId()).
            toString();
    }

    
    @Override
    public boolean equals(Object other) {
        // A null argument fails instanceof and yields false.
        if ( !(other instanceof ScvpServiceSetting) ) return false;
        ScvpServiceSetting castOther = (ScvpServiceSetting) other;
        return new EqualsBuilder().
            append(this.getParameterId(), castOther.getParameterId()).
            isEquals();
    }

    
    @Override
    public int hashCode() {
        return new HashCodeBuilder().
            append(getParameterId()).
            toHashCode();
    }
    
}
