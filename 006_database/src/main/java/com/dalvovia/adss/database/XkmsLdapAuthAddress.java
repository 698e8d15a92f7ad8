/*
 * Links an XkmsProfile to an LDAP address through a two-part XkmsLdapAuthAddressPK key, and adds
 * an integer priority and an hmac string. Equality, hashing and toString all delegate to that key
 * object. Two instances with the same profile id and address are therefore equal whatever their
 * priority, hmac or profile reference.
 */
package com.dalvovia.adss.database;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class XkmsLdapAuthAddress implements java.io.Serializable {

    // Fields    

     private XkmsLdapAuthAddressPK comp_id;
     private int priority;
     private String hmac;
     /**
      * Direct reference to the owning profile. Because XkmsProfile is Serializable, serializing
      * this object also writes that profile.
      */
     private XkmsProfile xkmsProfile;


    // Constructors

    /** full constructor */
    public XkmsLdapAuthAddress(XkmsLdapAuthAddressPK comp_id, int priority, String hmac, 
    							XkmsProfile xkmsProfile) {
        this.comp_id = comp_id;
        this.priority = priority;
        this.hmac = hmac;
        this.xkmsProfile = xkmsProfile;
    }

    /** default constructor */
    public XkmsLdapAuthAddress() {
    }

    /** minimal constructor */
    public XkmsLdapAuthAddress(XkmsLdapAuthAddressPK comp_id) {
        // priority stays at 0, and hmac and xkmsProfile stay null.
        this.comp_id = comp_id;
    }

    // Property accessors

    public XkmsLdapAuthAddressPK getComp_id() {
        return comp_id;
    }

    public void setComp_id(XkmsLdapAuthAddressPK comp_id) {
        this.comp_id = comp_id;
    }
	
	/**
	 * @return Returns the priority.
	 */
	public int getPriority() {
		return priority;
	}
	/**
	 * @param priority The priority to set.
	 */
	public void setPriority(int priority) {
		this.priority = priority;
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
        // A null argument fails instanceof and returns false rather than reaching the cast.
        if ( !(other instanceof XkmsLdapAuthAddress) ) return false;
        XkmsLdapAuthAddress castOther = (XkmsLdapAuthAddress) other;
        // Calls XkmsLdapAuthAddressPK.equals on the two keys. Two null keys count as equal, so two
        // instances built with the default constructor are equal.
        return new EqualsBuilder()
            .append(getComp_id(), castOther.getComp_id())
            .isEquals();
    }

    public int hashCode() {
        // Folds in the key's own hash: 17*37 plus the key hash, or 629 when comp_id is null.
        // Replacing comp_id after the object is placed in a hash collection leaves the entry
        // unreachable.
        return new HashCodeBuilder()
            .append(getComp_id())
            .toHashCode();
    }
}
