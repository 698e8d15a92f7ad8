/*
 * Stores one service parameter as an id string and a value string, plus an hmac string. Identity
 * is the parameter id alone, because equals, hashCode and toString ignore the value and the hmac.
 * Two settings with the same id but different values are therefore equal.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class OcspServiceSetting  implements Serializable {
	private String parameterId;
	private String parameterValue;
	private String hmac;
	
	public OcspServiceSetting(String parameterId, String parameterValue, String hmac) {
		this.parameterId = parameterId;
		this.parameterValue = parameterValue;
		this.hmac = hmac;
	}

	public OcspServiceSetting() {
	}

	/**
	 * This sets only the id and leaves value and hmac null. That is enough to build an instance
	 * for comparison, since equality uses only the id.
	 */
	public OcspServiceSetting(String parameterId) {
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
	
	/**
	 * The value is omitted, so toString never prints parameter contents.
	 */
	public String toString() {
		return new ToStringBuilder(this)
			.append("parameterId", getParameterId())
			.toString();
	}

	public boolean equals(Object other) {
		if ( !(other instanceof OcspServiceSetting) ) return false;
		OcspServiceSetting castOther = (OcspServiceSetting) other;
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
