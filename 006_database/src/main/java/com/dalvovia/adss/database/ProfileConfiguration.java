/*
 * Holds one configuration row keyed by the composite ProfileConfigurationPK. It also stores a
 * transaction state, creation and last-update times, the users who created and last updated the
 * row, and an hmac string. Constructors and setters store references and getters return them
 * unchanged. Equality, hashing and printing depend on the key alone.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ProfileConfiguration  implements Serializable {


     private ProfileConfigurationPK comp_id;
     private String transactionState;
     private Date createdAt;
     private Date lastUpdatedAt;
     private String hmac;
     private SystemUser systemUserByCreatedBy;
     private SystemUser systemUserByLastUpdatedBy;

    public ProfileConfiguration() {
    }

	
    /**
     * Minimal constructor: it sets only the key and creation time, so the state, last-update time,
     * both users and hmac stay null.
     */
    public ProfileConfiguration(ProfileConfigurationPK comp_id, Date createdAt) {
        this.comp_id = comp_id;
        this.createdAt = createdAt;
    }
    public ProfileConfiguration(ProfileConfigurationPK comp_id, String transactionState, Date createdAt, Date lastUpdatedAt, String hmac, SystemUser systemUserByCreatedBy, SystemUser systemUserByLastUpdatedBy) {
       this.comp_id = comp_id;
       this.transactionState = transactionState;
       this.createdAt = createdAt;
       this.lastUpdatedAt = lastUpdatedAt;
       this.systemUserByCreatedBy = systemUserByCreatedBy;
       this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
       this.hmac = hmac;
    }
   
    public void setHmac(String hmac) {
        this.hmac = hmac;
    }
    
    public void setComp_id(ProfileConfigurationPK comp_id) {
        this.comp_id = comp_id;
    }
    
    public void setTransactionState(String transactionState) {
        this.transactionState = transactionState;
    }
    
    public void setLastUpdatedAt(Date lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }
    
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
    
    public void setSystemUserByLastUpdatedBy(SystemUser systemUserByLastUpdatedBy) {
        this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
    }
    
    public void setSystemUserByCreatedBy(SystemUser systemUserByCreatedBy) {
        this.systemUserByCreatedBy = systemUserByCreatedBy;
    }
    public String getHmac() {
        return this.hmac;
    }
    public ProfileConfigurationPK getComp_id() {
        return this.comp_id;
    }
    
    public String getTransactionState() {
        return this.transactionState;
    }
    
    public Date getLastUpdatedAt() {
        return this.lastUpdatedAt;
    }
    
    public Date getCreatedAt() {
        return this.createdAt;
    }
    
    public SystemUser getSystemUserByLastUpdatedBy() {
        return this.systemUserByLastUpdatedBy;
    }
    
    public SystemUser getSystemUserByCreatedBy() {
        return this.systemUserByCreatedBy;
    }
    /**
     * Prints the key through its own toString, so all four key fields appear, and nothing else
     * does.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("comp_id", getComp_id())
            .toString();
    }
    /**
     * Delegates to ProfileConfigurationPK.equals, so two rows match when all four key fields
     * match. Two rows with null keys also count as equal.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof ProfileConfiguration) ) return false;
        ProfileConfiguration castOther = (ProfileConfiguration)other;
        return new EqualsBuilder().append(getComp_id(), castOther.getComp_id()).isEquals();
    }
    
    /**
     * HashCodeBuilder gives 17*37 plus the key's own hashCode, or 629 when the key is null. This
     * keeps the hash consistent with equals.
     */
    public int hashCode() {
        return new HashCodeBuilder().append(getComp_id()).toHashCode();
    }
}
