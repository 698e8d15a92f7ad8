/*
 * Stores one CRL as text together with its version, thisUpdate and nextUpdate dates, source
 * address, type, creation time, a hash string, an hmac string and a linked TrustedAuthority. It is
 * keyed by a CachedCrlPK that pairs a certification authority id with a CRL number. Only that key
 * decides equals, hashCode and toString. Two objects for the same authority and number are
 * therefore equal even when their CRL text or dates differ.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Cached CRL with the address it came from, keyed by CRL No
 *
 */
public class CachedCrl   implements Serializable 
{

	// Fields

    private CachedCrlPK comp_id;
    private int version;
    private Date thisUpdate;
    private Date nextUpdate;
    private String crl;
    private String crlAddress;
    private String crlType;
    private Date createdAt;
    /**
     * Neither constructor sets crlHash; it stays null until setCrlHash is called.
     */
    private String crlHash;
    private String hmac;
    /**
     * Not part of identity; the shorter constructor leaves it null along with nextUpdate and hmac.
     */
    private TrustedAuthority trustedAuthority;


    // Constructors

    /** full constructor */
    public CachedCrl(CachedCrlPK comp_id, int version, Date thisUpdate, Date nextUpdate, String crl, String crlAddress, String crlType, Date createdAt, String hmac, TrustedAuthority trustedAuthority) {
        this.comp_id = comp_id;
        this.version = version;
        this.thisUpdate = thisUpdate;
        this.nextUpdate = nextUpdate;
        this.crl = crl;
        this.crlAddress = crlAddress;
        this.crlType = crlType;
        this.createdAt = createdAt;
        this.hmac = hmac;
        this.trustedAuthority = trustedAuthority;
    }

    /** default constructor */
    public CachedCrl() {
    }
    
    /**
     * Omits nextUpdate, hmac, trustedAuthority and crlHash, all of which stay null until their
     * setters run.
     */
    public CachedCrl(CachedCrlPK comp_id, int version, Date thisUpdate, String crl, String crlAddress, String crlType, Date createdAt) {
        this.comp_id = comp_id;
        this.version = version;
        this.thisUpdate = thisUpdate;
        this.crl = crl;
        this.crlAddress = crlAddress;
        this.crlType = crlType;
        this.createdAt = createdAt;
    }


    // Property accessors

    public CachedCrlPK getComp_id() {
        return this.comp_id;
    }
    
    /**
     * Replacing the key changes equals and hashCode, so an instance already in a hash-based
     * collection would be filed under its old hash.
     */
    public void setComp_id(CachedCrlPK comp_id) {
        this.comp_id = comp_id;
    }

    public int getVersion() {
        return this.version;
    }
    
    public void setVersion(int version) {
        this.version = version;
    }

    public Date getThisUpdate() {
        return this.thisUpdate;
    }
    
    public void setThisUpdate(Date thisUpdate) {
        this.thisUpdate = thisUpdate;
    }

    public Date getNextUpdate() {
        return this.nextUpdate;
    }
    
    public void setNextUpdate(Date nextUpdate) {
        this.nextUpdate = nextUpdate;
    }

    public String getCrl() {
        return this.crl;
    }
    
    public void setCrl(String crl) {
        this.crl = crl;
    }

    public String getCrlHash() {
        return this.crlHash;
    }
    
    public void setCrlHash(String crlHash) {
        this.crlHash = crlHash;
    }
    
    public String getCrlAddress() {
        return this.crlAddress;
    }
    
    public void setCrlAddress(String crlAddress) {
        this.crlAddress = crlAddress;
    }

    public String getCrlType() {
        return this.crlType;
    }
    
    public void setCrlType(String crlType) {
        this.crlType = crlType;
    }

    public Date getCreatedAt() {
        return this.createdAt;
    }
    
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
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
    
    public void setTrustedAuthority(TrustedAuthority trustedAuthority) {
        this.trustedAuthority = trustedAuthority;
    }

    public String toString() {
        return new ToStringBuilder(this)
            .append("comp_id", getComp_id())
            .toString();
    }

    /**
     * Delegates to CachedCrlPK.equals, which compares the authority id and CRL number as Strings.
     * Because of the instanceof test, a CachedCrlsT holding the same key values is never equal.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof CachedCrl) ) return false;
        CachedCrl castOther = (CachedCrl) other;
        return new EqualsBuilder()
            .append(this.getComp_id(), castOther.getComp_id())
            .isEquals();
    }

    /**
     * With a key of null id and crlNo "1", the key hashes to 23322, so this gives 629 + 23322 =
     * 23951; a null key gives 629.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getComp_id())
            .toHashCode();
    }   
}
