package com.dalvovia.adss.database;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Setting keyed by parameterId. The value and hmac are ignored by equals, hashCode and toString,
 * so two settings with the same id compare equal even if their values differ.
 */
public class XkmsServiceSetting implements java.io.Serializable {

    // Fields    

	private String parameterId;
	private String parameterValue;
	private String hmac;

    // Constructors

    /** full constructor */
    public XkmsServiceSetting(String parameterId, String parameterValue, String hmac) {
        this.parameterId = parameterId;
        this.parameterValue = parameterValue;
    	this.hmac = hmac;
    }

    /** default constructor */
    public XkmsServiceSetting() {
    }

    /** minimal constructor */
    public XkmsServiceSetting(String parameterId) {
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

    /**
     * Returns false for null or any other type, including a VerificationServiceSetting with the
     * same id. Two instances with null ids are equal.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof XkmsServiceSetting) ) return false;
        XkmsServiceSetting castOther = (XkmsServiceSetting) other;
        return new EqualsBuilder()
            .append(getParameterId(), castOther.getParameterId())
            .isEquals();
    }

    /**
     * Only parameterId drives the hash, and a null id gives 629. Do not change the id while the
     * setting sits in a hash-based collection.
     */
    public int hashCode() {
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
