/*
 * Holds one verification service parameter as an identifier, a string value and an hmac string,
 * with a getter and setter for each. Identity rests only on parameterId. Equals, hashCode and
 * toString read that field alone, so the value and hmac never affect set membership or printed
 * output.
 */
package com.dalvovia.adss.database;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class VerificationServiceSetting implements java.io.Serializable {

    // Fields    

    	private String parameterId;
		private String parameterValue;
		private String hmac;

    // Constructors

    /** full constructor */
    public VerificationServiceSetting(String parameterId, String parameterValue,
    								String hmac) {
        this.parameterId = parameterId;
        this.parameterValue = parameterValue;
    	this.hmac = hmac;
    }

    /** default constructor */
    public VerificationServiceSetting() {

    }

    /** minimal constructor */
    public VerificationServiceSetting(String parameterId) {
        // Only parameterId is set here. parameterValue and hmac stay null until their setters are
        // called.
        this.parameterId = parameterId;
    }

    // Property accessors

    /**
     * @return Returns the hmac.
     */
    public String getHmac() {
        return hmac;
    }
    /**
     * @param hmac The hmac to set.
     */
    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

	public String toString() {
        return new ToStringBuilder(this)
            .append("parameterId", getParameterId())
            .toString();
    }

    public boolean equals(Object other) {
        // A null argument fails the instanceof test and returns false instead of throwing. An
        // instance of a subclass passes the test.
        if ( !(other instanceof VerificationServiceSetting) ) return false;
        VerificationServiceSetting castOther = (VerificationServiceSetting) other;
        // EqualsBuilder compares the two ids with String.equals and treats two null ids as equal.
        return new EqualsBuilder()
            .append(getParameterId(), castOther.getParameterId())
            .isEquals();
    }

    public int hashCode() {
        // HashCodeBuilder starts at 17 and multiplies by 37. An id of "a" (hash 97) gives 17*37+97
        // = 726, and a null id gives 629. If parameterId changes while the object is in a HashSet
        // or HashMap, the entry stays under its old hash and can no longer be found.
        return new HashCodeBuilder()
            .append(getParameterId())
            .toHashCode();
    }

	/**
	 * @return Returns the parameterId.
	 */
	public String getParameterId() {
		return parameterId;
	}

	/**
	 * @param parameterId The parameterId to set.
	 */
	public void setParameterId(String parameterId) {
		this.parameterId = parameterId;
	}

	/**
	 * @return Returns the parameterValue.
	 */
	public String getParameterValue() {
		return parameterValue;
	}

	/**
	 * @param parameterValue The parameterValue to set.
	 */
	public void setParameterValue(String parameterValue) {
		this.parameterValue = parameterValue;
	}
}
