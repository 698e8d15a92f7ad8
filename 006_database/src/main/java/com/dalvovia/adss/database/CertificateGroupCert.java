package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * CertificateGroupCert entity.
 */

public class CertificateGroupCert implements Serializable
{

    // Fields    

     private CertificateGroupCertPK comp_id;
     private String hmac;
     private CertificateGroup certificateGroup;
     private ServiceCertificate serviceCertificate;


    // Constructors

    /** default constructor */
    public CertificateGroupCert() {
    }

	/** minimal constructor */
    public CertificateGroupCert(CertificateGroupCertPK comp_id) {
        // Leaves hmac, the group and the certificate null.
        this.comp_id = comp_id;
    }
    
    /** full constructor */
    public CertificateGroupCert(CertificateGroupCertPK comp_id, String hmac, CertificateGroup certificateGroup, ServiceCertificate serviceCertificate) {
        this.comp_id = comp_id;
        this.hmac = hmac;
        this.certificateGroup = certificateGroup;
        this.serviceCertificate = serviceCertificate;
    }

   
    // Property accessors

    
    public CertificateGroup getCertificateGroup() {
        return this.certificateGroup;
    }
    
    public ServiceCertificate getServiceCertificate() {
        return this.serviceCertificate;
    }
    
    public String getHmac() {
        return this.hmac;
    }

    public CertificateGroupCertPK getComp_id() {
        return this.comp_id;
    }
    
    //Property setters

    
    public void setCertificateGroup(CertificateGroup certificateGroup) {
        this.certificateGroup = certificateGroup;
    }
    
    public void setServiceCertificate(ServiceCertificate serviceCertificate) {
        this.serviceCertificate = serviceCertificate;
    }
    
    /**
     * comp_id is the whole identity. Replacing it while this entry sits in a hashed collection
     * breaks lookup.
     */
    public void setComp_id(CertificateGroupCertPK comp_id) {
        this.comp_id = comp_id;
    }
    
    public void setHmac(String hmac) {
        this.hmac = hmac;
    }
    
	/**
	 * The key is rendered by CertificateGroupCertPK's own toString.
	 */
	public String toString() {
        return new ToStringBuilder(this)
            .append("comp_id", getComp_id())
            .toString();
    }

	public boolean equals(Object other) {
        if ( !(other instanceof CertificateGroupCert) ) return false;
        CertificateGroupCert castOther = (CertificateGroupCert) other;
        // Equality defers to CertificateGroupCertPK.equals. Two entries with null comp_id are
        // equal whatever group or certificate they hold.
        return new EqualsBuilder()
            .append(this.getComp_id(), castOther.getComp_id())
            .isEquals();
    }
    
	public int hashCode() {
        // A null comp_id hashes to 17*37 = 629.
        return new HashCodeBuilder()
            .append(getComp_id())
            .toHashCode();
    }

	
}
