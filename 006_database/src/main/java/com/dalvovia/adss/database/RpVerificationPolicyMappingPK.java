/*
 * Composite key pairing a relying party id with a policyOid string; both values drive equals,
 * hashCode and toString.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class RpVerificationPolicyMappingPK implements Serializable
{
	private String relyingPartyId;
    private String policyOid;
	/** full constructor */
    public RpVerificationPolicyMappingPK(String relyingPartyId, String policyOid)
    {
        this.relyingPartyId = relyingPartyId;
        this.policyOid = policyOid;
    }
    /** default constructor */
    public RpVerificationPolicyMappingPK()
    {
    }
	public String getRelyingPartyId() {
		return relyingPartyId;
	}
	public void setRelyingPartyId(String relyingPartyId) {
		this.relyingPartyId = relyingPartyId;
	}
	public String getPolicyOid() {
		return policyOid;
	}
	public void setPolicyOid(String policyOid) {
		this.policyOid = policyOid;
	}
	
	/**
	 * Prints both fields by name, for example [relyingPartyId=a,policyOid=b], after the class name
	 * and identity hash.
	 */
	public String toString()
    {
        return new ToStringBuilder(this).append("relyingPartyId", getRelyingPartyId()).append("policyOid", getPolicyOid()).toString();
    }

    /**
     * Null or an object that is not an RpVerificationPolicyMappingPK gives false; otherwise
     * relyingPartyId and policyOid must each match, and null equals only null.
     */
    public boolean equals(Object other)
    {
        if ( !(other instanceof RpVerificationPolicyMappingPK) ) return false;
        RpVerificationPolicyMappingPK castOther = (RpVerificationPolicyMappingPK)other;
        return new EqualsBuilder().append(this.getRelyingPartyId(), castOther.getRelyingPartyId()).append(this.getPolicyOid(), castOther.getPolicyOid()).isEquals();
    }

    /**
     * Folds relyingPartyId and then policyOid into 17 with multiplier 37. The hash depends on
     * field order: ids "a","b" give 26960, while "b","a" give 26996.
     */
    public int hashCode()
    {
        return new HashCodeBuilder().append(getRelyingPartyId()).append(getPolicyOid()).toHashCode();
    }
	
	
}
