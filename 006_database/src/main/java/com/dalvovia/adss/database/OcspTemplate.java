/*
 * Holds settings for one pairing of authority and certificate type. These include a nonce, a
 * service locator, request-signing and authority-check flags, a response timeout, a threshold, a
 * status, an hmac string, a TrustedAuthority reference and a hash algorithm name. The flags and
 * status are free strings, so nothing here limits them to particular values. The OcspTemplatePK
 * key alone decides equals, hashCode and toString. Any setting field can therefore change without
 * moving the object within a hash-based collection. hashAlgo is set by neither constructor and
 * stays null until setHashAlgo is called.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class OcspTemplate  implements Serializable {
	private OcspTemplatePK comp_id;
	private String nonce;
	private String serviceLocator;
	private String signOcspRequest;
	private String performAuthorityCheck;
	/**
	 * These are primitives, so the no-arg constructor leaves them at 0. An unset value reads as 0
	 * and cannot be told apart from an explicit 0.
	 */
	private int responseTimeOut;
	private int threshold;
	private String status;
	private String hmac;
	private TrustedAuthority trustedAuthority;

	public OcspTemplate(OcspTemplatePK comp_id, String nonce, String serviceLocator, String signOcspRequest,
			String performAuthorityCheck, int responseTimeOut, int threshold, String status, String hmac,
			TrustedAuthority trustedAuthority) {
		this.comp_id = comp_id;
		this.nonce = nonce;
		this.serviceLocator = serviceLocator;
		this.signOcspRequest = signOcspRequest;
		this.performAuthorityCheck = performAuthorityCheck;
		this.responseTimeOut = responseTimeOut;
		this.threshold = threshold;
		this.status = status;
		this.hmac = hmac;
		this.trustedAuthority = trustedAuthority;
	}

	public OcspTemplate() {
	}

	/**
	 * This constructor fills every setting except hmac, trustedAuthority and hashAlgo, which stay
	 * null.
	 */
	public OcspTemplate(OcspTemplatePK comp_id, String nonce, String serviceLocator, String signOcspRequest,
			String performAuthorityCheck, int responseTimeOut, int threshold, String status) {
		this.comp_id = comp_id;
		this.nonce = nonce;
		this.serviceLocator = serviceLocator;
		this.signOcspRequest = signOcspRequest;
		this.performAuthorityCheck = performAuthorityCheck;
		this.responseTimeOut = responseTimeOut;
		this.threshold = threshold;
		this.status = status;
	}

	public OcspTemplatePK getComp_id() {
		return this.comp_id;
	}

	public void setComp_id(OcspTemplatePK comp_id) {
		this.comp_id = comp_id;
	}

	public String getNonce() {
		return this.nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getServiceLocator() {
		return this.serviceLocator;
	}

	public void setServiceLocator(String serviceLocator) {
		this.serviceLocator = serviceLocator;
	}

	public String getSignOcspRequest() {
		return this.signOcspRequest;
	}

	public void setSignOcspRequest(String signOcspRequest) {
		this.signOcspRequest = signOcspRequest;
	}

	public String getPerformAuthorityCheck() {
		return this.performAuthorityCheck;
	}

	public void setPerformAuthorityCheck(String performAuthorityCheck) {
		this.performAuthorityCheck = performAuthorityCheck;
	}

	public int getResponseTimeOut() {
		return this.responseTimeOut;
	}

	public void setResponseTimeOut(int responseTimeOut) {
		this.responseTimeOut = responseTimeOut;
	}

	public int getThreshold() {
		return this.threshold;
	}

	public void setThreshold(int threshold) {
		this.threshold = threshold;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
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
		return new ToStringBuilder(this).append("comp_id", getComp_id()).toString();
	}

	/**
	 * Keys are compared through OcspTemplatePK.equals, so both the authority id and the
	 * certificate type must match. A null argument returns false.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof OcspTemplate))
			return false;
		OcspTemplate castOther = (OcspTemplate) other;
		return new EqualsBuilder().append(this.getComp_id(), castOther.getComp_id()).isEquals();
	}

	/**
	 * Only the key is hashed, which matches equals and means that changes to the setting fields
	 * leave the hash unchanged.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getComp_id()).toHashCode();
	}

    // properties added for the newer callers (console and services)
    private String hashAlgo;

    /**
     * Returns null unless setHashAlgo was called. The value plays no part in equality.
     */
    public String getHashAlgo() {
        return this.hashAlgo;
    }

    public void setHashAlgo(String hashAlgo) {
        this.hashAlgo = hashAlgo;
    }
}
