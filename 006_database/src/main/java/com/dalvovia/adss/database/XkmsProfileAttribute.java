/*
 * Stores one attribute value for an XkmsProfile, keyed by an XkmsProfileAttributePK made of a
 * profile id and an attribute id. It also carries an hmac string and a reference back to the
 * profile object. Equals, hashCode and toString use only the key. attributeValue, hmac and
 * xkmsProfile can change without affecting equality or placement in a hash set.
 */
package com.dalvovia.adss.database;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class XkmsProfileAttribute implements java.io.Serializable {

    // Fields    

     private XkmsProfileAttributePK comp_id;
     private String attributeValue;
     private String hmac;
     /**
      * The profile object and the profile id inside comp_id are set separately, and nothing in
      * this class keeps them in agreement.
      */
     private XkmsProfile xkmsProfile;


    // Constructors

    /** full constructor */
    public XkmsProfileAttribute(XkmsProfileAttributePK comp_id, String attributeValue, 
    							String hmac, XkmsProfile xkmsProfile) {
        this.comp_id = comp_id;
        this.attributeValue = attributeValue;
        this.hmac = hmac;
        this.xkmsProfile = xkmsProfile;
    }

    /** default constructor */
    public XkmsProfileAttribute() {
    }

    /** minimal constructor */
    public XkmsProfileAttribute(XkmsProfileAttributePK comp_id) {
        // attributeValue, hmac and xkmsProfile remain null.
        this.comp_id = comp_id;
    }

    // Property accessors

    public XkmsProfileAttributePK getComp_id() {
        return this.comp_id;
    }

    public void setComp_id(XkmsProfileAttributePK comp_id) {
        this.comp_id = comp_id;
    }
	
	/**
	 * @return Returns the attributeValue.
	 */
	public String getAttributeValue() {
		return attributeValue;
	}
	/**
	 * @param attributeValue The attributeValue to set.
	 */
	public void setAttributeValue(String attributeValue) {
		this.attributeValue = attributeValue;
	}
	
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
	
	/**
	 * @return Returns the xkmsProfile.
	 */
	public XkmsProfile getXkmsProfile() {
		return xkmsProfile;
	}
	/**
	 * @param xkmsProfile The xkmsProfile to set.
	 */
	public void setXkmsProfile(XkmsProfile xkmsProfile) {
		this.xkmsProfile = xkmsProfile;
	}
	public String toString() {
        return new ToStringBuilder(this)
            .append("comp_id", getComp_id())
            .toString();
    }

    public boolean equals(Object other) {
        // Returns false for null or an object of another type, so the cast below cannot throw
        // ClassCastException.
        if ( !(other instanceof XkmsProfileAttribute) ) return false;
        XkmsProfileAttribute castOther = (XkmsProfileAttribute) other;
        // Delegates to XkmsProfileAttributePK.equals, so two attributes are equal when both their
        // profile id and attribute id match. Two null keys also count as equal.
        return new EqualsBuilder()
            .append(getComp_id(), castOther.getComp_id())
            .isEquals();
    }

    public int hashCode() {
        // The result is 17*37 plus the key's hash, which itself mixes both key strings. A null key
        // yields 629.
        return new HashCodeBuilder()
            .append(getComp_id())
            .toHashCode();
    }

}
