/*
 * Composite key that joins an XKMS profile id to a certification authority id. Equals, hashCode
 * and toString are all built from both parts. Equality needs both strings to match, and the hash
 * combines them profile id first, so any two equal keys share a hash.
 */
package com.dalvovia.adss.database;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class XkmsProfileTrustAnchorPK implements java.io.Serializable {

	private String xkmsProfileId;
	private String certificationAuthorityId;
	
	/** full constructor */
	public XkmsProfileTrustAnchorPK(String xkmsProfileId, String certificationAuthorityId){
        // Arguments are stored without checks, so null parts are allowed.
        this.xkmsProfileId = xkmsProfileId;
        this.certificationAuthorityId = certificationAuthorityId;
    }
	
	/** default constructor */
	public XkmsProfileTrustAnchorPK(){}

	/**
	 * @return Returns the certificationAuthorityId.
	 */
	public String getCertificationAuthorityId() {
		return certificationAuthorityId;
	}

	/**
	 * @return Returns the xkmsProfileId.
	 */
	public String getXkmsProfileId() {
		return xkmsProfileId;
	}

	/**
	 * @param certificationAuthorityId The certificationAuthorityId to set.
	 */
	public void setCertificationAuthorityId(String certificationAuthorityId) {
		this.certificationAuthorityId = certificationAuthorityId;
	}

	/**
	 * @param xkmsProfileId The xkmsProfileId to set.
	 */
	public void setXkmsProfileId(String xkmsProfileId) {
		this.xkmsProfileId = xkmsProfileId;
	}

	public String toString() {
		// Prints both ids, profile id first, in the same order that equals and hashCode use.
		return new ToStringBuilder(this).append("xkmsProfileId",
				getXkmsProfileId()).append("certificationAuthorityId",
				getCertificationAuthorityId()).toString();
	}


    public boolean equals(Object other) {
        if ( !(other instanceof XkmsProfileTrustAnchorPK) ) return false;
        XkmsProfileTrustAnchorPK castOther = (XkmsProfileTrustAnchorPK) other;
        // A null or foreign argument has already returned false at the instanceof check. Here both
        // ids are compared by String.equals, with null matching null.
        return new EqualsBuilder()
            .append(this.getXkmsProfileId(), castOther.getXkmsProfileId())
            .append(this.getCertificationAuthorityId(), castOther.getCertificationAuthorityId())
            .isEquals();
    }

    public int hashCode() {
        // For example, profile "a" and authority "b" give (17*37+97)*37+98 = 26960, and two nulls
        // give 629*37 = 23273. Setters can change either part, so a key already held in a HashMap
        // or HashSet must not be mutated.
        return new HashCodeBuilder()
            .append(getXkmsProfileId())
            .append(getCertificationAuthorityId())
            .toHashCode();
    }

}
