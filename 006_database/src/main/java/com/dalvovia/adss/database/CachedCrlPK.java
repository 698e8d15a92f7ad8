/*
 * Pairs a certification authority id with a CRL number as one mutable, serializable value.
 * CachedCrl uses it as its comp_id, so this class's equals and hashCode decide when two cached
 * CRLs count as the same. Both parts are Strings compared textually.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Composite primary key
 *
 */
public class CachedCrlPK  implements Serializable 
{

	// Fields

    private String certificationAuthorityId;
    /**
     * Kept as a String, so "01" and "1" are different keys; no numeric normalising happens here.
     */
    private String crlNo;


    // Constructors

    /** full constructor */
    public CachedCrlPK(String certificationAuthorityId, String crlNo) {
        this.certificationAuthorityId = certificationAuthorityId;
        this.crlNo = crlNo;
    }

    /** default constructor */
    public CachedCrlPK() {
    }


    // Property accessors

    public String getCertificationAuthorityId() {
        return this.certificationAuthorityId;
    }
    
    public void setCertificationAuthorityId(String certificationAuthorityId) {
        this.certificationAuthorityId = certificationAuthorityId;
    }

    public String getCrlNo() {
        return this.crlNo;
    }
    
    public void setCrlNo(String crlNo) {
        this.crlNo = crlNo;
    }

    /**
     * ToStringBuilder's default style prints
     * ClassName@hexHash[certificationAuthorityId=...,crlNo=...], with null shown as <null>.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("certificationAuthorityId", getCertificationAuthorityId())
            .append("crlNo", getCrlNo())
            .toString();
    }

    /**
     * Null or any other type, CachedCrlsTPK included, is unequal even with the same field values.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof CachedCrlPK) ) return false;
        CachedCrlPK castOther = (CachedCrlPK) other;
        return new EqualsBuilder()
            .append(this.getCertificationAuthorityId(), castOther.getCertificationAuthorityId())
            .append(this.getCrlNo(), castOther.getCrlNo())
            .isEquals();
    }

    /**
     * Id null and crlNo "1" (hash 49): 17*37 = 629 for the null id, then 629*37+49 = 23322.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getCertificationAuthorityId())
            .append(getCrlNo())
            .toHashCode();
    }   
}
