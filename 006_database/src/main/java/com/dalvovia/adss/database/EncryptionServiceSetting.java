/*
 * Stores one named parameter with its value and an hmac string. Only parameterId counts for
 * equality, hashing and the string form. An instance built with just an id therefore equals, and
 * hashes like, a full instance carrying that id, whatever its value or hmac.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * POJO Class for EncryptionServiceSetting 
 */
public class EncryptionServiceSetting implements Serializable {
   
	/**
	 * The record's key; the other two fields never influence equals or hashCode.
	 */
	private String parameterId;
    private String parameterValue;
    private String hmac;
    public EncryptionServiceSetting(String parameterId, String parameterValue, String hmac) {
        this.parameterId = parameterId;
        this.parameterValue = parameterValue;
        this.hmac = hmac;
    }
   
    /**
     * All fields start null. Until setParameterId is called, this instance equals any other
     * instance whose id is null.
     */
    public  EncryptionServiceSetting() {
	}

	public EncryptionServiceSetting(String parameterId) {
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
        return new ToStringBuilder(this)
            .append("parameterId", getParameterId())
            .toString();
    }

    @Override
    public boolean equals(Object other) {
        // instanceof also rejects null, so equals(null) returns false rather than throwing. A
        // subclass instance with the same id still counts as equal.
        if ( !(other instanceof EncryptionServiceSetting) ) return false;
        EncryptionServiceSetting castOther = (EncryptionServiceSetting) other;
        return new EqualsBuilder()
            .append(this.getParameterId(), castOther.getParameterId())
            .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getParameterId())
            .toHashCode();
    }   

}
