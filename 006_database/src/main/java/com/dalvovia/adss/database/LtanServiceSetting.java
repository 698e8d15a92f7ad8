/*
 * Holds one named service setting as an id and value string pair, plus an hmac string. equals and
 * hashCode use parameterId alone, so a hash-based set keeps at most one entry per id whatever its
 * value. toString shows only the id.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class LtanServiceSetting implements Serializable {

    // fields
    private String parameterId;
    private String parameterValue;
    private String hmac;

    /**
     * Stores all three strings as given; the hmac is neither computed nor checked here.
     */
    public LtanServiceSetting(String parameterId,String parameterValue, String hmac) 
    {
        this.parameterId = parameterId;
        this.parameterValue = parameterValue;
        this.hmac = hmac;
    }
    
    public LtanServiceSetting() {}

    /**
     * Builds a setting with only its id, leaving value and hmac null. That is enough to compare
     * against or look up a stored setting, because equality ignores those two fields.
     */
    public LtanServiceSetting(String parameterId) {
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

    public String toString() 
    {
        return new ToStringBuilder(this)
            .append("parameterId", getParameterId())
            .toString();
    }

    public boolean equals(Object other) 
    {
        if ( !(other instanceof LtanServiceSetting) ) return false;
        LtanServiceSetting castOther = (LtanServiceSetting) other;
        return new EqualsBuilder()
            .append(this.getParameterId(), castOther.getParameterId())
            .isEquals();
    }

    /**
     * Depends only on parameterId, matching equals; changing the id of a setting already held in a
     * HashSet leaves it in the wrong bucket.
     */
    public int hashCode() 
    {
        return new HashCodeBuilder()
            .append(getParameterId())
            .toHashCode();
    }
}
