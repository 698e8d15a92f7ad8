package com.dalvovia.adss.database;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Links a profile to a TrustedAuthority, identified by comp_id (profile id plus certification
 * authority id). The hmac and both references take no part in equals, hashCode or toString.
 */
public class XkmsProfileTrustAnchor implements java.io.Serializable {

    // Fields    

     private XkmsProfileTrustAnchorPK comp_id;
     private String hmac;
     /**
      * Both references are set independently of comp_id. Nothing here checks that their ids agree
      * with the key.
      */
     private TrustedAuthority trustedAuthority;
     private XkmsProfile xkmsProfile;


    // Constructors

    /** full constructor */
    public XkmsProfileTrustAnchor(XkmsProfileTrustAnchorPK comp_id, String hmac,
    								TrustedAuthority trustedAuthority, XkmsProfile xkmsProfile) {
        this.comp_id = comp_id;
        this.hmac = hmac;
        this.trustedAuthority = trustedAuthority;
        this.xkmsProfile = xkmsProfile;
    }

    /** default constructor */
    public XkmsProfileTrustAnchor() {
    }

    /** minimal constructor */
    public XkmsProfileTrustAnchor(XkmsProfileTrustAnchorPK comp_id) {
        this.comp_id = comp_id;
    }

    // Property accessors

    /**
     * @return Returns the comp_id.
     */
    public XkmsProfileTrustAnchorPK getComp_id() {
        return comp_id;
    }
    /**
     * @param comp_id The comp_id to set.
     */
    public void setComp_id(XkmsProfileTrustAnchorPK comp_id) {
        this.comp_id = comp_id;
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
	 * @return Returns the trustedAuthority.
	 */
	public TrustedAuthority getTrustedAuthority() {
		return trustedAuthority;
	}
	
	/**
	 * @param trustedAuthority The trustedAuthority to set.
	 */
	public void setTrustedAuthority(TrustedAuthority trustedAuthority) {
		this.trustedAuthority = trustedAuthority;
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

    /**
     * Delegates to XkmsProfileTrustAnchorPK.equals. A null comp_id on both sides counts as equal.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof XkmsProfileTrustAnchor) ) return false;
        XkmsProfileTrustAnchor castOther = (XkmsProfileTrustAnchor) other;
        return new EqualsBuilder()
            .append(getComp_id(), castOther.getComp_id())
            .isEquals();
    }

    /**
     * The hash is 629 plus the key's hash. Keep comp_id fixed while the anchor is in a hash-based
     * set.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getComp_id())
            .toHashCode();
    }

}
