/*
 * Composite key pairing a certification authority id with a CRL address. Both fields take part in
 * equals, hashCode and toString. Keys therefore match only when both strings match, and two nulls
 * in the same position count as a match.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * POJO Class for CrlProviderPK 
 */
public class CrlProviderPK implements  Serializable {

    private String certificationAuthiorityId;
    private String crlAddress;
    /**
     * Performs no validation, so either part may be null. A key with both parts null equals any
     * other such key.
     */
    public CrlProviderPK(String certificationAuthiorityId, String crlAddress) {
        this.certificationAuthiorityId = certificationAuthiorityId;
        this.crlAddress = crlAddress;
    }
    
    public CrlProviderPK() {
	}

	public String getCertificationAuthiorityId() {
        return this.certificationAuthiorityId;
    }
    
    public void setCertificationAuthiorityId(String certificationAuthiorityId) {
        this.certificationAuthiorityId = certificationAuthiorityId;
    }
    public String getCrlAddress() {
        return this.crlAddress;
    }
    
    public void setCrlAddress(String crlAddress) {
        this.crlAddress = crlAddress;
    }


    @Override
    public String toString() {
        return new ToStringBuilder(this)
            .append("certificationAuthiorityId", getCertificationAuthiorityId())
            .append("crlAddress", getCrlAddress())
            .toString();
    }

    @Override
    public boolean equals(Object other) {
        if ( !(other instanceof CrlProviderPK) ) return false;
        CrlProviderPK castOther = (CrlProviderPK) other;
        return new EqualsBuilder()
            .append(this.getCertificationAuthiorityId(), castOther.getCertificationAuthiorityId())
            .append(this.getCrlAddress(), castOther.getCrlAddress())
            .isEquals();
    }

    @Override
    public int hashCode() {
        // Folds the fields in order as (17*37 + id hash)*37 + address hash. With both parts null
        // that is 629*37 = 23273. Swapping the append order would change every hash but not
        // equality.
        return new HashCodeBuilder()
            .append(getCertificationAuthiorityId())
            .append(getCrlAddress())
            .toHashCode();
    } 

}
