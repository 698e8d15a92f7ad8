/*
 * Holds one time-stamping policy record as a serializable bean. It covers proxying to an external
 * time-stamp authority, accuracy counts, nonce and ordering flags, the hash algorithm, the time
 * source and SSL client authentication, plus links to a service certificate and the creating user.
 * Every value is stored exactly as given, and none is checked, defaulted or derived. Identity is
 * the id alone, which equals, hashCode and toString all read, and the two fields declared after
 * those methods are set only through their setters.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class TsaPolicy implements Serializable {

    private String id;
    private String policyId;
    /**
     * Flag and address columns are unchecked strings that may be null. The timeout and accuracy
     * counts are boxed Integers, so unboxing a null one into an int throws NullPointerException.
     */
    private String proxyToExternal;
    private String externalTsaAddress;
    private Integer timeOut;
    private String addAccuracy;
    /**
     * Accuracy is kept as three separate counts, each stored as given with no carrying between
     * them. A value of 1500 in accuracyMillis, for example, stays 1500 and is not turned into 1
     * second plus 500.
     */
    private Integer accuracySecs;
    private Integer accuracyMillis;
    private Integer accuracyMicros;
    private String nonce;
    private String ordering;
    private String addTimeFraction;
    private String hashAlgo;
    private String timeSource;
    /**
     * Each instance holds its own isDefault value, and nothing in this class stops several
     * policies from holding the same one.
     */
    private String isDefault;
    private Date createdAt;
    private String status;
    private String enableSslClientAuth;
    private String sslClientAuthCert;
    /**
     * Opaque string that setters on other fields neither refresh nor check.
     */
    private String hmac;
    private ServiceCertificate serviceCertificate;
    private SystemUser systemUserByCreatedBy;

    /**
     * Assigns all twenty-two fields declared above the identity methods, in declaration order.
     * Runs of String parameters sit side by side, so a swapped pair still compiles.
     * requireCertificate and euCompliance stay null.
     */
    public TsaPolicy(String id, String policyId, String proxyToExternal, String externalTsaAddress, Integer timeOut, String addAccuracy, Integer accuracySecs, Integer accuracyMillis, Integer accuracyMicros, String nonce, String ordering, String addTimeFraction, String hashAlgo, String timeSource, String isDefault, java.util.Date createdAt, String status,
    		String enableSslClientAuth, String sslClientAuthCert, String hmac, ServiceCertificate serviceCertificate, SystemUser systemUserByCreatedBy) {
       this.id = id;
       this.policyId = policyId;
       this.proxyToExternal = proxyToExternal;
       this.externalTsaAddress = externalTsaAddress;
       this.timeOut = timeOut;
       this.addAccuracy = addAccuracy;
       this.accuracySecs = accuracySecs;
       this.accuracyMillis = accuracyMillis;
       this.accuracyMicros = accuracyMicros;
       this.nonce = nonce;
       this.ordering = ordering;
       this.addTimeFraction = addTimeFraction;
       this.hashAlgo = hashAlgo;
       this.timeSource = timeSource;
       this.isDefault = isDefault;
       this.createdAt = createdAt;
       this.status = status;
       this.enableSslClientAuth = enableSslClientAuth;
       this.sslClientAuthCert = sslClientAuthCert;
       this.hmac = hmac;
       this.serviceCertificate = serviceCertificate;
       this.systemUserByCreatedBy = systemUserByCreatedBy;
    }
    
    /**
     * Leaves every field null for callers that fill the object through setters. Such an instance
     * equals any other TsaPolicy whose id is also null.
     */
    public TsaPolicy() {
    }
    
    /**
     * Fills only the six fields named by its parameters. Every other field, including policyId,
     * hashAlgo, createdAt, the creating user and the accuracy counts, ends up null.
     */
    public TsaPolicy(String id, String proxyToExternal, String isDefault, String status, String enableSslClientAuth, ServiceCertificate serviceCertificate) {
        this.id = id;
        this.proxyToExternal = proxyToExternal;
        this.isDefault = isDefault;
        this.status = status;
        this.enableSslClientAuth = enableSslClientAuth;
        this.serviceCertificate = serviceCertificate;
        this.createdAt = createdAt;
        this.systemUserByCreatedBy = systemUserByCreatedBy;
    }
   
    public String getId() {
        return this.id;
    }
    
    public void setId(String id) {
        this.id = id;
    }
    public String getPolicyId() {
        return this.policyId;
    }
    
    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }
    public String getProxyToExternal() {
        return this.proxyToExternal;
    }
    
    public void setProxyToExternal(String proxyToExternal) {
        this.proxyToExternal = proxyToExternal;
    }
    public String getExternalTsaAddress() {
        return this.externalTsaAddress;
    }
    
    public void setExternalTsaAddress(String externalTsaAddress) {
        this.externalTsaAddress = externalTsaAddress;
    }
    public Integer getTimeOut() {
        return this.timeOut;
    }
    
    public void setTimeOut(Integer timeOut) {
        this.timeOut = timeOut;
    }
    public String getAddAccuracy() {
        return this.addAccuracy;
    }
    
    public void setAddAccuracy(String addAccuracy) {
        this.addAccuracy = addAccuracy;
    }
    public Integer getAccuracySecs() {
        return this.accuracySecs;
    }
    
    public void setAccuracySecs(Integer accuracySecs) {
        this.accuracySecs = accuracySecs;
    }
    public Integer getAccuracyMillis() {
        return this.accuracyMillis;
    }
    
    public void setAccuracyMillis(Integer accuracyMillis) {
        this.accuracyMillis = accuracyMillis;
    }
    public Integer getAccuracyMicros() {
        return this.accuracyMicros;
    }
    
    public void setAccuracyMicros(Integer accuracyMicros) {
        this.accuracyMicros = accuracyMicros;
    }
    public String getNonce() {
        return this.nonce;
    }
    
    public void setNonce(String nonce) {
        this.nonce = nonce;
    }
    public String getOrdering() {
        return this.ordering;
    }
    
    public void setOrdering(String ordering) {
        this.ordering = ordering;
    }
    public String getAddTimeFraction() {
        return this.addTimeFraction;
    }
    
    public void setAddTimeFraction(String addTimeFraction) {
        this.addTimeFraction = addTimeFraction;
    }
    public String getHashAlgo() {
        return this.hashAlgo;
    }
    
    public void setHashAlgo(String hashAlgo) {
        this.hashAlgo = hashAlgo;
    }
    public String getTimeSource() {
        return this.timeSource;
    }
    
    public void setTimeSource(String timeSource) {
        this.timeSource = timeSource;
    }
    public String getIsDefault() {
        return this.isDefault;
    }
    
    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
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
    /**
     * Returns the linked ServiceCertificate reference itself, so changes made through it are seen
     * by every holder of the same object.
     */
    public ServiceCertificate getServiceCertificate() {
        return this.serviceCertificate;
    }
    
    public void setServiceCertificate(ServiceCertificate serviceCertificate) {
        this.serviceCertificate = serviceCertificate;
    }
    
	public SystemUser getSystemUserByCreatedBy() {
		return systemUserByCreatedBy;
	}

	public String getStatus() {
		return status;
	}

	public String getEnableSslClientAuth() {
		return enableSslClientAuth;
	}

	public String getSslClientAuthCert() {
		return sslClientAuthCert;
	}

	public void setSystemUserByCreatedBy(SystemUser systemUserByCreatedBy) {
		this.systemUserByCreatedBy = systemUserByCreatedBy;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setEnableSslClientAuth(String enableSslClientAuth) {
		this.enableSslClientAuth = enableSslClientAuth;
	}

	public void setSslClientAuthCert(String sslClientAuthCert) {
		this.sslClientAuthCert = sslClientAuthCert;
	}

    /**
     * Prints only the id, so logging a policy never shows addresses, certificates or the hmac.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    /**
     * Equal when other is the same reference, or a TsaPolicy or subclass with a matching id. Null
     * or another type gives false, and two null ids count as equal under EqualsBuilder.
     */
    public boolean equals(Object other) {
        if ( (this == other ) ) return true;
		if ( (other == null ) ) return false;
		if ( !(other instanceof TsaPolicy) ) return false;
		TsaPolicy castOther = (TsaPolicy) other; 
        
		return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    /**
     * Hashes the id alone to stay consistent with equals. Calling setId on an instance held in a
     * hash-based collection leaves it under its old hash.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

    // properties added for the newer callers (console and services)
    private String requireCertificate;
    /**
     * Neither constructor takes these two fields, so they stay null until their setters run, and
     * they take no part in equality or toString.
     */
    private String euCompliance;

    public String getRequireCertificate() {
        return this.requireCertificate;
    }

    public void setRequireCertificate(String requireCertificate) {
        this.requireCertificate = requireCertificate;
    }

    public String getEuCompliance() {
        return this.euCompliance;
    }

    public void setEuCompliance(String euCompliance) {
        this.euCompliance = euCompliance;
    }
}
