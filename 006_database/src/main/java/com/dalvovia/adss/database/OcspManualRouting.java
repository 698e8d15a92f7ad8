/*
 * Holds one manual routing record. The record pairs a subject name, issuer name, name hash and key
 * hash with a responder URL and a certificate string, and also keeps creation and update times, an
 * hmac string and the users who created and last updated it. Identity rests only on id, because
 * equals, hashCode and toString all read getId(). None of the other eleven fields ever affects
 * comparison or hashing. Both constructors and every setter store values directly, without
 * validating or copying them.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class OcspManualRouting  implements Serializable {
	/**
	 * This is the only identity field. While it is null, any two instances compare equal, because
	 * EqualsBuilder treats two nulls as equal.
	 */
	private Long id;
	private String subjectName;
	private String issuerName;
	private String nameHash;
	private String keyHash;
	private String certificate;
	private String responderUrl;
	/**
	 * Dates are stored by reference, so if a caller later mutates the Date it passed in, this
	 * record changes too.
	 */
	private Date createdAt;
	private Date lastUpdatedAt;
	private String hmac;
	private SystemUser systemUserByLastUpdatedBy;
	private SystemUser systemUserByCreatedBy;

	public OcspManualRouting(Long id, String subjectName, String issuerName, String nameHash, String keyHash,
			String certificate, String responderUrl, Date createdAt, Date lastUpdatedAt, String hmac,
			SystemUser systemUserByLastUpdatedBy, SystemUser systemUserByCreatedBy) {
		this.id = id;
		this.subjectName = subjectName;
		this.issuerName = issuerName;
		this.nameHash = nameHash;
		this.keyHash = keyHash;
		this.certificate = certificate;
		this.responderUrl = responderUrl;
		this.createdAt = createdAt;
		this.lastUpdatedAt = lastUpdatedAt;
		this.hmac = hmac;
		this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
		this.systemUserByCreatedBy = systemUserByCreatedBy;
	}

	public OcspManualRouting() {
	}

	/**
	 * This constructor differs from the full one only in leaving lastUpdatedAt and hmac null.
	 */
	public OcspManualRouting(Long id, String subjectName, String issuerName, String nameHash, String keyHash,
			String certificate, String responderUrl, Date createdAt, SystemUser systemUserByLastUpdatedBy,
			SystemUser systemUserByCreatedBy) {
		this.id = id;
		this.subjectName = subjectName;
		this.issuerName = issuerName;
		this.nameHash = nameHash;
		this.keyHash = keyHash;
		this.certificate = certificate;
		this.responderUrl = responderUrl;
		this.createdAt = createdAt;
		this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
		this.systemUserByCreatedBy = systemUserByCreatedBy;
	}
	
	public Long getId() {
		return this.id;
	}
	
	/**
	 * Changing id changes hashCode. An instance already held in a HashSet, or used as a HashMap
	 * key, must be removed before this call and re-added after it, or lookups will miss it.
	 */
	public void setId(Long id) {
		this.id = id;
	}
	
	public String getSubjectName() {
		return this.subjectName;
	}
	
	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
	
	public String getIssuerName() {
		return this.issuerName;
	}
	
	public void setIssuerName(String issuerName) {
		this.issuerName = issuerName;
	}
	
	public String getNameHash() {
		return this.nameHash;
	}
	
	public void setNameHash(String nameHash) {
		this.nameHash = nameHash;
	}
	
	public String getKeyHash() {
		return this.keyHash;
	}
	
	public void setKeyHash(String keyHash) {
		this.keyHash = keyHash;
	}
	
	public String getCertificate() {
		return this.certificate;
	}
	
	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}
	
	public String getResponderUrl() {
		return this.responderUrl;
	}
	
	public void setResponderUrl(String responderUrl) {
		this.responderUrl = responderUrl;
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
	
	public SystemUser getSystemUserByCreatedBy() {
		return this.systemUserByCreatedBy;
	}
	
	public void setSystemUserByCreatedBy(SystemUser systemUserByCreatedBy) {
		this.systemUserByCreatedBy = systemUserByCreatedBy;
	}

	/**
	 * Only the id is printed, so two records with different subjects or URLs but the same id look
	 * identical in logs.
	 */
	public String toString() {
		return new ToStringBuilder(this)
			.append("id", getId())
			.toString();
	}

	/**
	 * The instanceof test returns false for null and accepts subclasses. After that, only the ids
	 * are compared, and the comparison is null-safe.
	 */
	public boolean equals(Object other) {
		if ( !(other instanceof OcspManualRouting) ) return false;
		OcspManualRouting castOther = (OcspManualRouting) other;
		return new EqualsBuilder()
			.append(this.getId(), castOther.getId())
			.isEquals();
	}

	/**
	 * HashCodeBuilder starts at 17 and multiplies by 37 before adding each value. So id 5L hashes
	 * to 17*37+5 = 634, and a null id gives 629. Because only id is used, this stays consistent
	 * with equals.
	 */
	public int hashCode() {
		return new HashCodeBuilder()
			.append(getId())
			.toHashCode();
	}



}
