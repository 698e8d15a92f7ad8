/*
 * Holds the settings and state of one locally run certificate authority. That covers its service
 * certificate links, CRL number, dates and publishing options, OCSP and LDAP details, SCT and hash
 * settings, audit users and times, and the set of certificates it issued. Values pass straight in
 * and out through constructors and accessors, with no checks or conversions. Most flags and
 * numbers, such as isDefault, crlNo, crlPublishInterval and ldapServerPort, are kept as strings,
 * so parsing and validation fall to callers. equals, hashCode and toString read only id.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Serializing an instance also writes the linked certificates, users and sets it holds. Every
 * object reachable from these fields must therefore be serializable as well.
 */
public class LocalCertificateAuthority implements Serializable
{
	/**
	 * Sole identity key for equals and hashCode. Set it before adding the object to a hash-based
	 * collection, since the hash follows its value.
	 */
	private String id;
	/**
	 * Kept as a String rather than a boolean. This class fixes no allowed values, so compare
	 * against whatever the callers write.
	 */
	private String isDefault;
	private String description;
	private String status;
	/**
	 * Stored as text. Moving to the next CRL number means parsing and re-formatting it outside
	 * this class.
	 */
	private String crlNo;
	/**
	 * Stored independently of crlNextUpdate. Nothing here keeps the next-update date after this
	 * one.
	 */
	private Date crlThisUpdate;
	private Date crlNextUpdate;
	private String crlPublishLocationLocal;
	private String crlPublishInterval;
	private String crlPublishMode;
	private String crlPublishCertRevocation;
	private String crlPublishLocationHttp;
	private String caOcspAddress;
	private Date createdAt;
	private Date lastUpdatedAt;
	private SystemUser systemUserByLastUpdatedBy;
	private SystemUser systemUserByCreatedBy;
	private ServiceCertificate serviceCertificate;
	/**
	 * Raw Set of whatever the caller supplies, null until set. IssuedCertificate holds its own
	 * authority link, and neither setter updates the other side.
	 */
	private Set issuedCertificates;
	/**
	 * Stored and returned as given. No method here computes or checks it, and toString leaves it
	 * out.
	 */
	private String hmac;
	
	/**
	 * The parameter order differs from the field order: serviceCertificate is second, and
	 * createdAt with its creator come before lastUpdatedAt. Long runs of String parameters sit
	 * side by side, so swapped arguments still compile. Every field declared from crlPublishPeriod
	 * onward stays null.
	 */
	public LocalCertificateAuthority(String id, ServiceCertificate serviceCertificate, String isDefault, String description, String status, String crlNo, Date crlThisUpdate, Date crlNextUpdate, String crlPublishLocationLocal, String crlPublishInterval, String crlPublishMode, String crlPublishCertRevocation, String crlPublishLocationHttp, String caOcspAddress, Date createdAt, SystemUser systemUserByCreatedBy, Date lastUpdatedAt, SystemUser systemUserByLastUpdatedBy, Set issuedCertificates, String hmac) 
	{
		this.id = id;
		this.serviceCertificate = serviceCertificate;
		this.isDefault = isDefault;
		this.description = description;
		this.status = status;
		this.crlNo = crlNo;
		this.crlThisUpdate = crlThisUpdate;
		this.crlNextUpdate = crlNextUpdate;
		this.crlPublishLocationLocal = crlPublishLocationLocal;
		this.crlPublishInterval = crlPublishInterval;
		this.crlPublishMode = crlPublishMode;
		this.crlPublishCertRevocation = crlPublishCertRevocation;
		this.crlPublishLocationHttp = crlPublishLocationHttp;
		this.caOcspAddress = caOcspAddress;
		this.createdAt = createdAt;
		this.systemUserByCreatedBy = systemUserByCreatedBy;
		this.lastUpdatedAt = lastUpdatedAt;
		this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
		this.issuedCertificates = issuedCertificates;
		this.hmac = hmac;
	}

	/**
	 * Leaves every field null for setter-based filling.
	 */
	public LocalCertificateAuthority() {
	}

	/**
	 * Sets only id, serviceCertificate, isDefault, status, crlNo, createdAt and the creator. The
	 * description, CRL dates, all publishing and OCSP options, the last-update pair and hmac stay
	 * null. issuedCertificates is also null, not an empty set.
	 */
	public LocalCertificateAuthority(String id, ServiceCertificate serviceCertificate, String isDefault, String status, String crlNo, Date createdAt, SystemUser systemUserByCreatedBy)
	{
		this.id = id;
		this.serviceCertificate = serviceCertificate;
		this.isDefault = isDefault;
		this.status = status;
		this.crlNo = crlNo;
		this.createdAt = createdAt;
		this.systemUserByCreatedBy = systemUserByCreatedBy;
	}

	public String getId() {
		return this.id;
	}

	public ServiceCertificate getServiceCertificate() {
		return this.serviceCertificate;
	}

	public String getIsDefault() {
		return this.isDefault;
	}

	public String getDescription() {
		return this.description;
	}

	public String getStatus() {
		return this.status;
	}

	public String getCrlNo() {
		return this.crlNo;
	}

	public Date getCrlThisUpdate() {
		return this.crlThisUpdate;
	}

	public Date getCrlNextUpdate() {
		return this.crlNextUpdate;
	}

	public String getCrlPublishLocationLocal() {
		return this.crlPublishLocationLocal;
	}

	public String getCrlPublishInterval() {
		return this.crlPublishInterval;
	}

	public String getCrlPublishMode() {
		return this.crlPublishMode;
	}

	public String getCrlPublishCertRevocation() {
		return this.crlPublishCertRevocation;
	}

	public String getCrlPublishLocationHttp() {
		return this.crlPublishLocationHttp;
	}

	public String getCaOcspAddress() {
		return this.caOcspAddress;
	}

	public Date getCreatedAt() {
		return this.createdAt;
	}

	public SystemUser getSystemUserByCreatedBy() {
		return this.systemUserByCreatedBy;
	}

	public Date getLastUpdatedAt() {
		return this.lastUpdatedAt;
	}

	public SystemUser getSystemUserByLastUpdatedBy() {
		return this.systemUserByLastUpdatedBy;
	}

	/**
	 * Returns the stored reference itself, so adding to it changes this authority's set. It is
	 * null until set.
	 */
	public Set getIssuedCertificates() {
		return this.issuedCertificates;
	}

	public String getHmac() {
		return this.hmac;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setServiceCertificate(ServiceCertificate serviceCertificate) {
		this.serviceCertificate = serviceCertificate;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCrlNo(String crlNo) {
		this.crlNo = crlNo;
	}

	public void setCrlThisUpdate(Date crlThisUpdate) {
		this.crlThisUpdate = crlThisUpdate;
	}

	public void setCrlNextUpdate(Date crlNextUpdate) {
		this.crlNextUpdate = crlNextUpdate;
	}

	public void setCrlPublishLocationLocal(String crlPublishLocationLocal) {
		this.crlPublishLocationLocal = crlPublishLocationLocal;
	}

	public void setCrlPublishInterval(String crlPublishInterval) {
		this.crlPublishInterval = crlPublishInterval;
	}

	public void setCrlPublishMode(String crlPublishMode) {
		this.crlPublishMode = crlPublishMode;
	}

	public void setCrlPublishCertRevocation(String crlPublishCertRevocation) {
		this.crlPublishCertRevocation = crlPublishCertRevocation;
	}

	public void setCrlPublishLocationHttp(String crlPublishLocationHttp) {
		this.crlPublishLocationHttp = crlPublishLocationHttp;
	}

	public void setCaOcspAddress(String caOcspAddress) {
		this.caOcspAddress = caOcspAddress;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	public void setSystemUserByCreatedBy(SystemUser systemUserByCreatedBy) {
		this.systemUserByCreatedBy = systemUserByCreatedBy;
	}

	public void setLastUpdatedAt(Date lastUpdatedAt) {
		this.lastUpdatedAt = lastUpdatedAt;
	}

	public void setSystemUserByLastUpdatedBy(SystemUser systemUserByLastUpdatedBy) {
		this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
	}

	public void setIssuedCertificates(Set issuedCertificates) {
		this.issuedCertificates = issuedCertificates;
	}

	public void setHmac(String hmac) {
		this.hmac = hmac;
	}

	@Override
	public String toString() {
		// Output shows only the class name, identity hash and id. LDAP user names and publishing
		// details are left out.
		return new ToStringBuilder(this)
			.append("id", getId())
			.toString();
	}

	@Override
	public boolean equals(Object other) {
		// instanceof is false for null, so equals(null) returns false. Two authorities whose ids
		// are both null compare equal through EqualsBuilder.
		if ( !(other instanceof LocalCertificateAuthority) ) return false;
		LocalCertificateAuthority castOther = (LocalCertificateAuthority) other;
		return new EqualsBuilder()
			.append(this.getId(), castOther.getId())
			.isEquals();
	}

	@Override
	public int hashCode() {
		// A null id hashes to 17 × 37 = 629. For example, two unsaved authorities both give 629
		// and also test equal, which keeps equals and hashCode in step.
		return new HashCodeBuilder()
			.append(getId())
			.toHashCode();
	}

    // properties added for the newer callers (console and services)
    private String crlPublishPeriod;
    /**
     * The LDAP settings from here to crlPublishLocationLdap are plain strings, the port included.
     * Callers must turn the port into a number themselves.
     */
    private String ldapPublishCrl;
    private String publishCertificate;
    private String caIssuersLdap;
    private String ldapServerHost;
    private String ldapServerPort;
    private String ldapUserName;
    private String ldapDistinguishedName;
    private String crlPublishLocationLdap;
    /**
     * Stored as a name string. No check here that it names a real algorithm.
     */
    private String hashAlgorithm;
    /**
     * Text flag with no fixed values in this class. It is null unless its setter is called, since
     * no constructor sets it.
     */
    private String certExpiryBeyondCaValidity;
    private String addSct;
    /**
     * Boxed and null until set. Unboxing it into an int while it is null throws
     * NullPointerException, so test for null first.
     */
    private Integer sctThreshold;
    /**
     * A second ServiceCertificate link, kept apart from serviceCertificate. Setting one never
     * changes the other.
     */
    private ServiceCertificate preCertCa;
    private CvServiceCertificate cvServiceCertificate;
    /**
     * Both sets are raw and null until their setters run. They are stored by reference, so callers
     * share them with this object.
     */
    private Set localAuthoritiesSettings;
    private Set logServers;

    public String getCrlPublishPeriod() {
        return this.crlPublishPeriod;
    }

    public void setCrlPublishPeriod(String crlPublishPeriod) {
        this.crlPublishPeriod = crlPublishPeriod;
    }

    public String getLdapPublishCrl() {
        return this.ldapPublishCrl;
    }

    public void setLdapPublishCrl(String ldapPublishCrl) {
        this.ldapPublishCrl = ldapPublishCrl;
    }

    public String getPublishCertificate() {
        return this.publishCertificate;
    }

    public void setPublishCertificate(String publishCertificate) {
        this.publishCertificate = publishCertificate;
    }

    public String getCaIssuersLdap() {
        return this.caIssuersLdap;
    }

    public void setCaIssuersLdap(String caIssuersLdap) {
        this.caIssuersLdap = caIssuersLdap;
    }

    public String getLdapServerHost() {
        return this.ldapServerHost;
    }

    public void setLdapServerHost(String ldapServerHost) {
        this.ldapServerHost = ldapServerHost;
    }

    public String getLdapServerPort() {
        return this.ldapServerPort;
    }

    public void setLdapServerPort(String ldapServerPort) {
        this.ldapServerPort = ldapServerPort;
    }

    public String getLdapUserName() {
        return this.ldapUserName;
    }

    public void setLdapUserName(String ldapUserName) {
        this.ldapUserName = ldapUserName;
    }

    public String getLdapDistinguishedName() {
        return this.ldapDistinguishedName;
    }

    public void setLdapDistinguishedName(String ldapDistinguishedName) {
        this.ldapDistinguishedName = ldapDistinguishedName;
    }

    public String getCrlPublishLocationLdap() {
        return this.crlPublishLocationLdap;
    }

    public void setCrlPublishLocationLdap(String crlPublishLocationLdap) {
        this.crlPublishLocationLdap = crlPublishLocationLdap;
    }

    public String getHashAlgorithm() {
        return this.hashAlgorithm;
    }

    public void setHashAlgorithm(String hashAlgorithm) {
        this.hashAlgorithm = hashAlgorithm;
    }

    public String getCertExpiryBeyondCaValidity() {
        return this.certExpiryBeyondCaValidity;
    }

    public void setCertExpiryBeyondCaValidity(String certExpiryBeyondCaValidity) {
        this.certExpiryBeyondCaValidity = certExpiryBeyondCaValidity;
    }

    public String getAddSct() {
        return this.addSct;
    }

    public void setAddSct(String addSct) {
        this.addSct = addSct;
    }

    public Integer getSctThreshold() {
        return this.sctThreshold;
    }

    public void setSctThreshold(Integer sctThreshold) {
        this.sctThreshold = sctThreshold;
    }

    public ServiceCertificate getPreCertCa() {
        return this.preCertCa;
    }

    public void setPreCertCa(ServiceCertificate preCertCa) {
        this.preCertCa = preCertCa;
    }

    public CvServiceCertificate getCvServiceCertificate() {
        return this.cvServiceCertificate;
    }

    public void setCvServiceCertificate(CvServiceCertificate cvServiceCertificate) {
        this.cvServiceCertificate = cvServiceCertificate;
    }

    public Set getLocalAuthoritiesSettings() {
        return this.localAuthoritiesSettings;
    }

    public void setLocalAuthoritiesSettings(Set localAuthoritiesSettings) {
        this.localAuthoritiesSettings = localAuthoritiesSettings;
    }

    public Set getLogServers() {
        return this.logServers;
    }

    public void setLogServers(Set logServers) {
        this.logServers = logServers;
    }
}
