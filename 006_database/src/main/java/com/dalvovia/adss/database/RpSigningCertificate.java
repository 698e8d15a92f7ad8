/*
 * Entity-style record keyed by an RpSigningCertificatePK that carries an hmac string plus
 * ServiceCertificate and RelyingParty references. Only the key takes part in equals, hashCode and
 * toString. Two objects with the same key but different certificates or hmac values are therefore
 * treated as the same entry.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class RpSigningCertificate implements Serializable
{

	/** identifier field */
	private RpSigningCertificatePK comp_id;

	private String hmac;
		
	private ServiceCertificate serviceCertificate;
	private RelyingParty relyingParty;
	
	
	  /** full constructor */
    public RpSigningCertificate(RpSigningCertificatePK comp_id, String hmac, ServiceCertificate serviceCertificate, RelyingParty relyingParty)
    {
        this.comp_id = comp_id;
        this.hmac = hmac;
        this.serviceCertificate = serviceCertificate;
        this.relyingParty = relyingParty;
        
    }

    /** default constructor */
    public RpSigningCertificate()
    {
    }
    
    /** minimal constructor */
    public RpSigningCertificate(RpSigningCertificatePK comp_id)
    {
        // Only the key is set here; hmac, serviceCertificate and relyingParty stay null until
        // their setters run.
        this.comp_id = comp_id;
    }

	

	public RpSigningCertificatePK getComp_id() {
		return comp_id;
	}

	public void setComp_id(RpSigningCertificatePK comp_id) {
		this.comp_id = comp_id;
	}

	public String getHmac() {
		return hmac;
	}

	public void setHmac(String hmac) {
		this.hmac = hmac;
	}

	public ServiceCertificate getServiceCertificate() {
		return serviceCertificate;
	}

	public void setServiceCertificate(ServiceCertificate serviceCertificate) {
		this.serviceCertificate = serviceCertificate;
	}

	public RelyingParty getRelyingParty() {
		return relyingParty;
	}

	public void setRelyingParty(RelyingParty relyingParty) {
		this.relyingParty = relyingParty;
	}

	public String toString()
	{
		// The key's own toString supplies relyingPartyId and certificateId inside this object's
		// bracketed output.
		return new ToStringBuilder(this).append("comp_id", getComp_id()).toString();
	}

	/**
	 * Any argument that is not an RpSigningCertificate, including null, gives false; two null keys
	 * compare equal.
	 */
	public boolean equals(Object other)
	{
		if ( !(other instanceof RpSigningCertificate) ) return false;
		RpSigningCertificate castOther = (RpSigningCertificate)other;
		return new EqualsBuilder().append(this.getComp_id(), castOther.getComp_id()).isEquals();
	}

	/**
	 * Equality and the hash both rest on comp_id, so equal objects share a hash; a null key gives
	 * 629.
	 */
	public int hashCode()
	{
		return new HashCodeBuilder().append(getComp_id()).toHashCode();
	}

	
}
