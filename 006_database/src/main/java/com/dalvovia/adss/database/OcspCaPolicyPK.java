/*
 * Composite key of a certification authority id and a parameter id, both strings. equals requires
 * both parts to match, hashCode combines both in a fixed order, and toString prints both.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class OcspCaPolicyPK implements Serializable 
{
    // fields
    private String certificationAuthorityId;
    private String parameterId;
    
    /**
     * Argument order matters: ("A", "B") and ("B", "A") build unequal keys, because the authority
     * part is always compared with the other authority part.
     */
    public OcspCaPolicyPK(String certificationAuthorityId, String parameterId) 
    {
        this.certificationAuthorityId = certificationAuthorityId;
        this.parameterId = parameterId;
    }
    
    /**
     * Leaves both ids null, and all such keys equal one another.
     */
    public OcspCaPolicyPK() {}

    public String getCertificationAuthorityId() {
        return this.certificationAuthorityId;
    }

    public void setCertificationAuthorityId(String certificationAuthorityId) {
        this.certificationAuthorityId = certificationAuthorityId;
    }

    public String getParameterId() {
        return this.parameterId;
    }
    
    public void setParameterId(String parameterId) {
        this.parameterId = parameterId;
    }
    
    public String toString() 
    {
        return new ToStringBuilder(this)
            .append("certificationAuthorityId", getCertificationAuthorityId())
            .append("parameterId", getParameterId())
            .toString();
    }

    public boolean equals(Object other) 
    {
        if ( !(other instanceof OcspCaPolicyPK) ) return false;
        OcspCaPolicyPK castOther = (OcspCaPolicyPK) other;
        return new EqualsBuilder()
            .append(this.getCertificationAuthorityId(), castOther.getCertificationAuthorityId())
            .append(this.getParameterId(), castOther.getParameterId())
            .isEquals();
    }

    /**
     * Computes (17*37 + authority hash)*37 + parameter hash with HashCodeBuilder's defaults, so
     * swapping the two values generally changes the result.
     */
    public int hashCode() 
    {
        return new HashCodeBuilder()
            .append(getCertificationAuthorityId())
            .append(getParameterId())
            .toHashCode();
    }
}
