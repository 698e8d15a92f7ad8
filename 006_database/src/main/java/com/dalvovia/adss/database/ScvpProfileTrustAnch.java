/*
 * Links an SCVP profile to a trusted authority used as a trust anchor, keyed by
 * ScvpProfileTrustAnchPK, which holds both ids. The hmac string and the two object references are
 * carried data only; equals, hashCode and toString look at the key alone, so the authority and
 * profile references never affect identity and may be set after the key.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ScvpProfileTrustAnch implements Serializable {
    
    private ScvpProfileTrustAnchPK comp_id;
    private String hmac;
    /**
     * Nothing in this class ties this reference to the authority id inside comp_id; callers keep
     * the two in step.
     */
    private TrustedAuthority trustedAuthority;
    private ScvpProfile scvpProfile;
    public ScvpProfileTrustAnch(ScvpProfileTrustAnchPK comp_id, String hmac, TrustedAuthority trustedAuthority, ScvpProfile scvpProfile) {
        this.comp_id = comp_id;
        this.hmac = hmac;
        this.trustedAuthority = trustedAuthority;
        this.scvpProfile = scvpProfile;
    }

    public ScvpProfileTrustAnch() {
    }

    /**
     * Creates an entry from its key alone, leaving hmac and both references null.
     */
    public ScvpProfileTrustAnch(ScvpProfileTrustAnchPK comp_id) {
        this.comp_id = comp_id;
    }

    public ScvpProfileTrustAnchPK getComp_id() {
        return comp_id;
    }

    public void setComp_id(ScvpProfileTrustAnchPK comp_id) {
        this.comp_id = comp_id;
    }

    public String getHmac() {
        return hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    public TrustedAuthority getTrustedAuthority() {
        return trustedAuthority;
    }

    public ScvpProfile getScvpProfile() {
        return scvpProfile;
    }

    public void setTrustedAuthority(TrustedAuthority trustedAuthority) {
        this.trustedAuthority = trustedAuthority;
    }

    public void setScvpProfile(ScvpProfile scvpProfile) {
        this.scvpProfile = scvpProfile;
    }
    
    
    
    @Override
    public String toString() {
        return new ToStringBuilder(this).
            append("comp_id", getComp_id()).
            toString();
    }
    
    @Override
    public boolean equals(Object other) {
        if ( !(other instanceof ScvpProfileTrustAnch) ) return false;
        ScvpProfileTrustAnch castOther = (ScvpProfileTrustAnch) other;
        return new EqualsBuilder().
            append(this.getComp_id(), castOther.getComp_id()).
            isEquals();
    }
    
    /**
     * Derived only from comp_id, which delegates to the key's own hashCode over its two ids.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().
            append(getComp_id()).
            toHashCode();
    }
}
