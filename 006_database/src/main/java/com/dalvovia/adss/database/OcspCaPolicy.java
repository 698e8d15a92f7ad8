/*
 * Stores one parameter value for one certification authority. It is keyed by an OcspCaPolicyPK
 * that pairs the authority id with the parameter id, and also holds an hmac string and a
 * TrustedAuthority reference. Identity, hashing and toString come from that composite key alone.
 * The same parameter for two authorities therefore gives two distinct entries, while a second
 * value for the same pair equals the first.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class OcspCaPolicy implements Serializable {

    // fields
    private OcspCaPolicyPK comp_id;
    private String parameterValue;
    private String hmac;
    /**
     * Kept apart from the certificationAuthorityId inside comp_id; nothing here checks that the
     * two refer to the same authority.
     */
    private TrustedAuthority trustedAuthority;

    public OcspCaPolicy(OcspCaPolicyPK comp_id, String parameterValue, String hmac, TrustedAuthority trustedAuthority) 
    {
        this.comp_id = comp_id;
        this.parameterValue = parameterValue;
        this.hmac = hmac;
        this.trustedAuthority = trustedAuthority;
    }
    
    public OcspCaPolicy() {}

    /**
     * Sets only the key, leaving value, hmac and trustedAuthority null. That is enough to compare
     * against a stored entry, because equality reads comp_id alone.
     */
    public OcspCaPolicy(OcspCaPolicyPK comp_id) {
        this.comp_id = comp_id;
    }

    public OcspCaPolicyPK getComp_id() {
        return this.comp_id;
    }
    
    public void setComp_id(OcspCaPolicyPK comp_id) {
        this.comp_id = comp_id;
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
        
    public TrustedAuthority getTrustedAuthority() {
        return this.trustedAuthority;
    }
    
    public void setTrustedAuthority(TrustedAuthority TA) {
        this.trustedAuthority = TA;
    }    

    public String toString() 
    {
        return new ToStringBuilder(this)
            .append("comp_id", getComp_id())
            .toString();
    }

    /**
     * A null or foreign argument gives false; two policies whose comp_id is null compare equal.
     */
    public boolean equals(Object other) 
    {
        if ( !(other instanceof OcspCaPolicy) ) return false;
        OcspCaPolicy castOther = (OcspCaPolicy) other;
        return new EqualsBuilder()
            .append(this.getComp_id(), castOther.getComp_id())
            .isEquals();
    }

    public int hashCode() 
    {
        return new HashCodeBuilder()
            .append(getComp_id())
            .toHashCode();
    }
}
