/*
 * Describes a CRL source for a trusted authority. It holds a key (authority id plus address, via
 * CrlProviderPK), a processing order, a CRL type and an hmac string, and further down a filter
 * query and LDAP credentials. Identity is delegated wholly to the key object. Two providers are
 * equal exactly when their CrlProviderPK instances are equal, whatever their order, type or
 * credentials.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * POJO Class for CrlProvider
 */
public class CrlProvider implements Serializable {

    /**
     * The composite key, on which equals and hashCode depend alone. Mutating its fields while the
     * provider sits in a hash set breaks lookup.
     */
    private CrlProviderPK comp_id;

    private int processingOrder;
    private String crlType;
    private String hmac;
    private TrustedAuthority trustedAuthority;
    
    public CrlProvider(CrlProviderPK comp_id, int processingOrder, String crlType, String hmac, TrustedAuthority trustedAuthority) {
       this.comp_id = comp_id;
       this.processingOrder = processingOrder;
       this.hmac = hmac;
       this.trustedAuthority = trustedAuthority;
       this.crlType = crlType;
    }
   
    public CrlProvider() {
	}

	/**
	 * The argument order differs from the five-argument constructor: crlType comes before
	 * processingOrder here. hmac and trustedAuthority stay null.
	 */
	public CrlProvider(CrlProviderPK comp_id, String crlType, int processingOrder) {
		this.comp_id = comp_id;
		this.processingOrder = processingOrder;
		this.crlType = crlType;
	}

	public CrlProviderPK getComp_id() {
        return this.comp_id;
    }
    
    public void setComp_id(CrlProviderPK comp_id) {
        this.comp_id = comp_id;
    }
    public int getProcessingOrder() {
        return this.processingOrder;
    }
    
    public void setProcessingOrder(int processingOrder) {
        this.processingOrder = processingOrder;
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
    
    public String getCrlType() {
		return this.crlType;
	}

    public void setTrustedAuthority(TrustedAuthority trustedAuthority) {
        this.trustedAuthority = trustedAuthority;
    }
    
    public void setCrlType(String crlType) {
		this.crlType = crlType;
	}
   

    @Override
    public String toString() {
        // Prints only comp_id, which in turn prints both key parts. processingOrder, credentials
        // and hmac are left out.
        return new ToStringBuilder(this)
            .append("comp_id", getComp_id())
            .toString();
    }

    @Override
    public boolean equals(Object other) {
        if ( !(other instanceof CrlProvider) ) return false;
        CrlProvider castOther = (CrlProvider) other;
        return new EqualsBuilder()
            .append(this.getComp_id(), castOther.getComp_id())
            .isEquals();
    }

    @Override
    public int hashCode() {
        // Appending comp_id uses its own hashCode, so the result is 17*37 plus the CrlProviderPK
        // hash, or 629 when comp_id is null. Two providers with null keys are therefore equal and
        // share a hash.
        return new HashCodeBuilder()
            .append(getComp_id())
            .toHashCode();
    }

    // properties added for the newer callers (console and services)
    private String crlFilterQry;
    private String ldapUserId;
    private String ldapPassword;

    public String getCrlFilterQry() {
        return this.crlFilterQry;
    }

    public void setCrlFilterQry(String crlFilterQry) {
        this.crlFilterQry = crlFilterQry;
    }

    public String getLdapUserId() {
        return this.ldapUserId;
    }

    public void setLdapUserId(String ldapUserId) {
        this.ldapUserId = ldapUserId;
    }

    public String getLdapPassword() {
        return this.ldapPassword;
    }

    public void setLdapPassword(String ldapPassword) {
        this.ldapPassword = ldapPassword;
    }
}
