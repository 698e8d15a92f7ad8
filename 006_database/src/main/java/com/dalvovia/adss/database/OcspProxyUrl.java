/*
 * Represents a responder URL entry with creation and update times, an hmac string, the users who
 * created and last updated it, and an optional priority. The URL itself is the identity: equals,
 * hashCode and toString read only responderUrl. Priority is set by neither constructor, so it
 * stays null until setPriority is called, and it never affects equality.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class OcspProxyUrl  implements Serializable {
	/**
	 * This field acts as the key. Changing it while the object sits in a hash-based collection
	 * leaves the entry filed under its old hash. The comparison is exact string equality, so URLs
	 * that differ only in letter case or a trailing slash count as distinct.
	 */
	private String responderUrl;
	private Date createdAt;
	private Date lastUpdatedAt;
	private String hmac;
	private SystemUser systemUserByLastUpdatedBy;
	private SystemUser systemUserByCreatedBy;
	
	public OcspProxyUrl(String responderUrl, Date createdAt, Date lastUpdatedAt, String hmac,
			SystemUser systemUserByLastUpdatedBy, SystemUser systemUserByCreatedBy) {
		this.responderUrl = responderUrl;
		this.createdAt = createdAt;
		this.lastUpdatedAt = lastUpdatedAt;
		this.hmac = hmac;
		this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
		this.systemUserByCreatedBy = systemUserByCreatedBy;
	}

	public OcspProxyUrl() {
	}

	/**
	 * This constructor leaves lastUpdatedAt, hmac and priority null.
	 */
	public OcspProxyUrl(String responderUrl, Date createdAt, SystemUser systemUserByLastUpdatedBy,
			SystemUser systemUserByCreatedBy) {
		this.responderUrl = responderUrl;
		this.createdAt = createdAt;
		this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
		this.systemUserByCreatedBy = systemUserByCreatedBy;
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
	
	public String toString() {
		return new ToStringBuilder(this)
			.append("responderUrl", getResponderUrl())
			.toString();
	}

	/**
	 * Two instances with null URLs are equal. A null argument fails the instanceof test and
	 * returns false.
	 */
	public boolean equals(Object other) {
		if ( !(other instanceof OcspProxyUrl) ) return false;
		OcspProxyUrl castOther = (OcspProxyUrl) other;
		return new EqualsBuilder()
			.append(this.getResponderUrl(), castOther.getResponderUrl())
			.isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder()
			.append(getResponderUrl())
			.toHashCode();
	}

    // properties added for the newer callers (console and services)
    private Integer priority;

    /**
     * This is a boxed Integer, so a caller that unboxes it to int gets a NullPointerException when
     * no priority was set.
     */
    public Integer getPriority() {
        return this.priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }
}
