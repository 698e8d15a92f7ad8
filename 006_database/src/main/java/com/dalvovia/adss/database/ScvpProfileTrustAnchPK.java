/*
 * Composite key pairing an SCVP profile id with a certification authority id, used as comp_id by
 * ScvpProfileTrustAnch. Both strings feed equals and hashCode in the same order, profile id first,
 * so the two methods stay consistent and equal keys hash alike.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ScvpProfileTrustAnchPK implements Serializable {
    
    private String scvpProfileId;
    private String certificationAuthorityId;

    /**
     * Argument order is profile id then authority id; swapping them builds a different key, since
     * equals compares field by field.
     */
    public ScvpProfileTrustAnchPK(String scvpProfileId, String certificationAuthorityId) {
        this.scvpProfileId = scvpProfileId;
        this.certificationAuthorityId = certificationAuthorityId;
    }

    public ScvpProfileTrustAnchPK() {
    }

    public String getCertificationAuthorityId() {
        return certificationAuthorityId;
    }

    public String getScvpProfileId() {
        return scvpProfileId;
    }

    public void setCertificationAuthorityId(String certificationAuthorityId) {
        this.certificationAuthorityId = certificationAuthorityId;
    }

    public void setScvpProfileId(String scvpProfileId) {
        this.scvpProfileId = scvpProfileId;
    }

    
    
    @Override
    public String toString() {
        return new ToStringBuilder(this).
            append("scvpProfileId", getScvpProfileId()).
            append("certificationAuthorityId", getCertificationAuthorityId()).
            toString();
    }
    
    @Override
    public boolean equals(Object other) {
        // Returns false for null or a non-key object instead of throwing; a null field is equal
        // only to a null field.
        if ( !(other instanceof ScvpProfileTrustAnchPK) ) return false;
        ScvpProfileTrustAnchPK castOther = (ScvpProfileTrustAnchPK) other;
        return new EqualsBuilder().
            append(this.getScvpProfileId(), castOther.getScvpProfileId()).
            append(this.getCertificationAuthorityId(), castOther.getCertificationAuthorityId()).
            isEquals();
    }
    
    @Override
    public int hashCode() {
        return new HashCodeBuilder().
            append(getScvpProfileId()).
            append(getCertificationAuthorityId()).
            toHashCode();
    }
}
