package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * CertificationServiceSetting entity.
 */

public class CertificationServiceSetting implements Serializable
{

    // Fields    

     private String parameterId;
     private String parameterValue;
     private String hmac;


    // Constructors

    /** default constructor */
    public CertificationServiceSetting() {
    }

	/** minimal constructor */
    public CertificationServiceSetting(String parameterId) {
        // Leaves parameterValue and hmac null.
        this.parameterId = parameterId;
    }
    
    /** full constructor */
    public CertificationServiceSetting(String parameterId, String parameterValue, String hmac) {
        this.parameterId = parameterId;
        this.parameterValue = parameterValue;
        this.hmac = hmac;
    }

   
    // Property accessors

    
    public String getParameterId() {
        return this.parameterId;
    }
    
    public void setParameterId(String parameterId) {
        // parameterId is the only identity. Changing it while this setting is in a hashed
        // collection breaks lookup.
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
    
	/**
	 * Prints only the id, so the parameter value and hmac stay out of this output.
	 */
	public String toString() {
        return new ToStringBuilder(this)
            .append("parameterId", getParameterId())
            .toString();
    }

	public boolean equals(Object other) {
        if ( !(other instanceof CertificationServiceSetting) ) return false;
        CertificationServiceSetting castOther = (CertificationServiceSetting) other;
        // Settings with the same id but different values are equal. Two null ids also compare
        // equal.
        return new EqualsBuilder()
            .append(this.getParameterId(), castOther.getParameterId())
            .isEquals();
    }
    
	public int hashCode() {
        // id "a" gives 17*37 + 97 = 726, and a null id gives 629.
        return new HashCodeBuilder()
            .append(getParameterId())
            .toHashCode();
    }

	
}
