/*
 * Holds the settings of one time-stamping authority entry: an address, a policy id, nonce and
 * certificate flags held as Strings, an int response timeout and processing order, audit dates and
 * users, a status, an hmac string, an SSL client certificate and two sets of related records.
 * Values arrive through one of three constructors or the setters and are returned exactly as
 * stored, with no validation, copying or defaults beyond Java's own, which are null for references
 * and 0 for the two ints. equals, hashCode and toString use id only, so two entries with different
 * settings but the same id count as one.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * @description : TimeStampingAuthority is POJO class of TimeStampingAuthority
 *              hibernate entity
 */
public class TimeStampingAuthority implements Serializable {

	/** identifier field */
	private Long id;

	private String address;

	private String policyId;

	/**
	 * A String flag rather than a boolean; its accessors are getSetNonce and setSetNonce, so
	 * JavaBeans-based tools see the property under the name setNonce.
	 */
	private String setNonce;

	private String requireCertificate;

	/**
	 * A plain int with no unit stated here; it is 0 for an instance built with the default
	 * constructor, and nothing checks that it is positive.
	 */
	private int responseTimeOut;

	/**
	 * Nothing in this class enforces a range or uniqueness for this value; it is 0 unless a
	 * constructor or the setter supplies one.
	 */
	private int processingOrder;

	private Date createdAt;

	private Date lastUpdatedAt;

	private String status;

	private String checkTsaCertRevocation;

	private String hmac;

	/**
	 * Filled from the constructors' sslClientCert parameter or through its own setter; the two
	 * names differ, so search for both when tracing where it comes from.
	 */
	private ServiceCertificate serviceCertificateSSLClientCert;

	private SystemUser systemUserByLastUpdatedBy;

	private SystemUser systemUserByCreatedBy;

	/**
	 * A raw Set, so the compiler accepts any element type; the getter returns this same instance,
	 * so changes a caller makes to it appear in the entity.
	 */
	private Set signingTimeStampAuthorities;

	private Set ltanTimeStampAuthorities;

	/** full constructor */
	public TimeStampingAuthority(Long id, String address, String policyId, String setNonce, String requireCertificate, int responseTimeOut, int processingOrder, Set signingTimeStampAuthorities, Set ltanTimeStampAuthorities, Date createdAt, Date lastUpdatedAt, String status, String checkTsaCertRevocation, String hmac, SystemUser systemUserByLastUpdatedBy, SystemUser systemUserByCreatedBy, ServiceCertificate sslClientCert) {
		// Assigns all seventeen parameters; the two Sets and both Dates are stored by reference,
		// not copied, and hashAlgorithm, userId and authScheme are not set here.
		this.id = id;
		this.address = address;
		this.policyId = policyId;
		this.setNonce = setNonce;
		this.requireCertificate = requireCertificate;
		this.responseTimeOut = responseTimeOut;
		this.processingOrder = processingOrder;
		this.signingTimeStampAuthorities = signingTimeStampAuthorities;
		this.ltanTimeStampAuthorities = ltanTimeStampAuthorities;
		this.createdAt = createdAt;
		this.lastUpdatedAt = lastUpdatedAt;
		this.status = status;
		this.checkTsaCertRevocation = checkTsaCertRevocation;
		this.hmac = hmac;
		this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
		this.systemUserByCreatedBy = systemUserByCreatedBy;
		this.serviceCertificateSSLClientCert = sslClientCert;
	}

	/** default constructor */
	public TimeStampingAuthority() {
	}

	public TimeStampingAuthority(Long id, String address, String setNonce, String requireCertificate, int responseTimeOut, int processingOrder, Set signingTimeStampAuthorities, Set ltanTimeStampAuthorities, Date createdAt, String status, String checkTsaCertRevocation, SystemUser systemUserByLastUpdatedBy, SystemUser systemUserByCreatedBy, ServiceCertificate sslClientCert) {
		// Takes the same values as the full constructor minus policyId, lastUpdatedAt and hmac,
		// which stay null, but the order differs after createdAt: status comes directly next.
		// Positional calls must therefore be matched to this signature rather than the full one.
		this.id = id;
		this.address = address;
		this.setNonce = setNonce;
		this.requireCertificate = requireCertificate;
		this.responseTimeOut = responseTimeOut;
		this.processingOrder = processingOrder;
		this.signingTimeStampAuthorities = signingTimeStampAuthorities;
		this.ltanTimeStampAuthorities = ltanTimeStampAuthorities;
		this.createdAt = createdAt;
		this.status = status;
		this.checkTsaCertRevocation = checkTsaCertRevocation;
		this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
		this.systemUserByCreatedBy = systemUserByCreatedBy;
		this.serviceCertificateSSLClientCert = sslClientCert;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getAddress() {
		return this.address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPolicyId() {
		return this.policyId;
	}

	public void setPolicyId(String policyId) {
		this.policyId = policyId;
	}

	public String getSetNonce() {
		return this.setNonce;
	}

	public void setSetNonce(String setNonce) {
		this.setNonce = setNonce;
	}

	public String getRequireCertificate() {
		return this.requireCertificate;
	}

	public void setRequireCertificate(String requireCertificate) {
		this.requireCertificate = requireCertificate;
	}

	public int getResponseTimeOut() {
		return this.responseTimeOut;
	}

	public void setResponseTimeOut(int responseTimeOut) {
		this.responseTimeOut = responseTimeOut;
	}

	public int getProcessingOrder() {
		return this.processingOrder;
	}

	public void setProcessingOrder(int processingOrder) {
		this.processingOrder = processingOrder;
	}

	public Date getCreatedAt() {
		return this.createdAt;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	public Date getLastUpdatedAt() {
		return this.lastUpdatedAt;
	}

	public void setLastUpdatedAt(Date lastUpdatedAt) {
		this.lastUpdatedAt = lastUpdatedAt;
	}

	public String getHmac() {
		return this.hmac;
	}

	public void setHmac(String hmac) {
		this.hmac = hmac;
	}

	public SystemUser getSystemUserByLastUpdatedBy() {
		return this.systemUserByLastUpdatedBy;
	}

	public void setSystemUserByLastUpdatedBy(SystemUser systemUserByLastUpdatedBy) {
		this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
	}

	public ServiceCertificate getServiceCertificateSSLClientCert() {
		return this.serviceCertificateSSLClientCert;
	}

	public void setServiceCertificateSSLClientCert(ServiceCertificate serviceCertificateSSLClientCert) {
		this.serviceCertificateSSLClientCert = serviceCertificateSSLClientCert;
	}

	public SystemUser getSystemUserByCreatedBy() {
		return this.systemUserByCreatedBy;
	}

	public void setSystemUserByCreatedBy(SystemUser systemUserByCreatedBy) {
		this.systemUserByCreatedBy = systemUserByCreatedBy;
	}

	public Set getSigningTimeStampAuthorities() {
		return this.signingTimeStampAuthorities;
	}

	public String getStatus() {
		return this.status;
	}

	public String getCheckTsaCertRevocation() {
		return this.checkTsaCertRevocation;
	}

	public Set getLtanTimeStampAuthorities() {
		return this.ltanTimeStampAuthorities;
	}

	public void setSigningTimeStampAuthorities(Set signingTimeStampAuthorities) {
		this.signingTimeStampAuthorities = signingTimeStampAuthorities;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCheckTsaCertRevocation(String checkTsaCertRevocation) {
		this.checkTsaCertRevocation = checkTsaCertRevocation;
	}

	public void setLtanTimeStampAuthorities(Set ltanTimeStampAuthorities) {
		this.ltanTimeStampAuthorities = ltanTimeStampAuthorities;
	}

	@Override
	public String toString() {
		// Shows only the id, so the address, flags and related sets are left out of log output.
		return new ToStringBuilder(this).append("id", getId()).toString();
	}

	/**
	 * @description : This method is to compare the instance given
	 * @param other
	 * @return true or false
	 */
	@Override
	public boolean equals(Object other) {
		// A null argument or an object of another class fails the instanceof test and returns
		// false, while subclasses pass it.
		if (!(other instanceof TimeStampingAuthority))
			return false;
		TimeStampingAuthority castOther = (TimeStampingAuthority) other;
		// Compares ids only, through the getters; because EqualsBuilder treats two nulls as equal,
		// two entries that both lack an id are equal.
		return new EqualsBuilder().append(this.getId(), castOther.getId()).isEquals();
	}

	/**
	 * @description : This method is to return hashCode of instance
	 * @return int
	 */
	@Override
	public int hashCode() {
		// Derived from id alone to stay consistent with equals, so id must not change while the
		// entry is a member of a HashSet or a HashMap key.
		return new HashCodeBuilder().append(getId()).toHashCode();
	}

    // properties added for the newer callers (console and services)
    private String hashAlgorithm;
    /**
     * Like hashAlgorithm, these fields are set by no constructor and are ignored by equals,
     * hashCode and toString, so they stay null until their setters are called.
     */
    private String userId;
    private String authScheme;

    public String getHashAlgorithm() {
        return this.hashAlgorithm;
    }

    public void setHashAlgorithm(String hashAlgorithm) {
        this.hashAlgorithm = hashAlgorithm;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAuthScheme() {
        return this.authScheme;
    }

    public void setAuthScheme(String authScheme) {
        this.authScheme = authScheme;
    }
}
