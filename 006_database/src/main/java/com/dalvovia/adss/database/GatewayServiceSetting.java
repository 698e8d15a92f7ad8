/*
 * Keeps a parameter id, its value and an hmac string, comparing and hashing instances by
 * parameterId only. Unlike the other settings classes here, it does not implement Serializable, so
 * standard Java object serialization rejects it.
 */
package com.dalvovia.adss.database;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * POJO Class for GatewayServiceSetting 
 */
public class GatewayServiceSetting  {

    private String parameterId;
    private String parameterValue;
    private String hmac;
    
    
    /**
     * Stores the references as given, without checks, so any argument may be null.
     */
    public GatewayServiceSetting(String parameterId, String parameterValue, String hmac) {
        this.parameterId = parameterId;
        this.parameterValue = parameterValue;
        this.hmac = hmac;
    }
    
    public GatewayServiceSetting() {
	}


    public GatewayServiceSetting(String parameterId) {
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


    @Override
    public String toString() {
        // Only the id is printed, so parameterValue and hmac never appear in this output.
        return new ToStringBuilder(this)
            .append("parameterId", getParameterId())
            .toString();
    }

    @Override
    public boolean equals(Object other) {
        if ( !(other instanceof GatewayServiceSetting) ) return false;
        GatewayServiceSetting castOther = (GatewayServiceSetting) other;
        return new EqualsBuilder()
            .append(this.getParameterId(), castOther.getParameterId())
            .isEquals();
    }

    @Override
    public int hashCode() {
        // The hash is 17*37 plus the id's hashCode, for example 629 when the id is null. This
        // keeps instances with equal ids in the same bucket.
        return new HashCodeBuilder()
            .append(getParameterId())
            .toHashCode();
    }   

}
