/*
 * Stores one named service parameter as a string value plus an hmac string. Identity rests on
 * parameterId alone, so two settings with the same id and different values are equal, and a
 * HashSet keeps only the first one added.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class SigningServiceSetting  implements Serializable {

    
    private String parameterId;
    private String parameterValue;
    private String hmac;

    public SigningServiceSetting(String parameterId, String parameterValue, String hmac) {
        this.parameterId = parameterId;
        this.parameterValue = parameterValue;
        this.hmac = hmac;
    }

    public SigningServiceSetting() {
    }

    
    /**
     * Leaves parameterValue and hmac null until their setters are called.
     */
    public SigningServiceSetting(String parameterId) {
        this.parameterId = parameterId;
    }

    public String getParameterId() {
        return this.parameterId;
    }
    
    /**
     * Changing the id of a setting already stored in a hashed collection changes its hashCode and
     * makes it unreachable there.
     */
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


    @Override
    public String toString() {
        return new ToStringBuilder(this)
            .append("parameterId", getParameterId())
            .toString();
    }

    /**
     * A null id on both sides counts as equal; a null or other-typed argument gives false.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof SigningServiceSetting) ) return false;
        SigningServiceSetting castOther = (SigningServiceSetting) other;
        return new EqualsBuilder()
            .append(this.getParameterId(), castOther.getParameterId())
            .isEquals();
    }

    public int hashCode() {
        return new HashCodeBuilder()
            .append(getParameterId())
            .toHashCode();
    }

}
