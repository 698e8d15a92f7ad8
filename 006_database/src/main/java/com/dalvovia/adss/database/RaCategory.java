/*
 * Holds one ra category row: a name, description and status, audit stamps for creation and last
 * update, and a Set of operators. Values pass through the accessors untouched, and equality,
 * hashing and the text form depend only on getId.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent ra category record. Its identity is id alone; the other fields, hmac included, are
 * ignored by equals and hashCode.
 */
public class RaCategory implements Serializable {

    private String id;
    private Date createdAt;
    private SystemUser systemUserByCreatedBy;
    private Date lastUpdatedAt;
    private SystemUser systemUserByLastUpdatedBy;
    /**
     * Raw Set with no declared element type, so any object can be added and callers must cast on
     * reading; nothing here fills it, so it stays null until setOperators is called.
     */
    private Set operators;
    private String name;
    private String description;
    private String status;
    private String hmac;

    public RaCategory() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public SystemUser getSystemUserByCreatedBy() {
        return this.systemUserByCreatedBy;
    }

    public void setSystemUserByCreatedBy(SystemUser systemUserByCreatedBy) {
        this.systemUserByCreatedBy = systemUserByCreatedBy;
    }

    public Date getLastUpdatedAt() {
        return this.lastUpdatedAt;
    }

    public void setLastUpdatedAt(Date lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }

    public SystemUser getSystemUserByLastUpdatedBy() {
        return this.systemUserByLastUpdatedBy;
    }

    public void setSystemUserByLastUpdatedBy(SystemUser systemUserByLastUpdatedBy) {
        this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
    }

    /**
     * Returns the held Set itself, so adding or removing through it changes this category's
     * operators directly.
     */
    public Set getOperators() {
        return this.operators;
    }

    /**
     * Keeps the caller's Set reference rather than copying it, so later changes the caller makes
     * to that Set show up here.
     */
    public void setOperators(Set operators) {
        this.operators = operators;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

    /**
     * Because operators is not compared, two categories with the same id are equal even when their
     * operator sets differ.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof RaCategory) ) return false;
        RaCategory castOther = (RaCategory) other;
        return new EqualsBuilder()
            .append(this.getId(), castOther.getId())
            .isEquals();
    }

    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
