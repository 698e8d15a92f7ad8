/*
 * Holds one TSA service setting as a name-value pair with an hmac string, keyed by parameterId.
 * The constructors and setters store values as given, and equals, hashCode and toString read only
 * parameterId. Two settings with the same parameterId but different values therefore count as the
 * same entry in a Set.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class TsaServiceSetting  implements Serializable {
	
	private String parameterId;
    private String parameterValue;
    private String hmac;

   public TsaServiceSetting(String parameterId, String parameterValue, String hmac) {
      this.parameterId = parameterId;
      this.parameterValue = parameterValue;
      this.hmac = hmac;
   }
   
   public TsaServiceSetting() {
	   
   }
   /**
    * Builds a key-only instance whose value and hmac stay null. It still equals any setting with
    * the same parameterId, so it can stand in for one as a lookup key in sets and maps.
    */
   public TsaServiceSetting(String parameterId) {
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

   public boolean equals(Object other) {
       if ( (this == other ) ) return true;
		if ( (other == null ) ) return false;
		if ( !(other instanceof TsaServiceSetting) ) return false;
		TsaServiceSetting castOther = (TsaServiceSetting) other; 
        
		return new EqualsBuilder()
            .append(this.getParameterId(), castOther.getParameterId())
            .isEquals();
   }

   /**
    * Built from parameterId alone to match equals. Changing parameterId through the setter while
    * the object is in a hash-based collection leaves it under its old hash.
    */
   public int hashCode() {
       return new HashCodeBuilder()
           .append(getParameterId())
           .toHashCode();
   }
}
