/*
 * A composite key of four strings: module, submodule, profile and configuration id. They are
 * printed, compared and hashed field by field in that order. Setters make the key mutable, so a
 * key used in a hash-based set or map must keep its fields unchanged while stored there.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ProfileConfigurationPK  implements Serializable {
   
     private String moduleId;
     private String subModuleId;
     private String profileId;
     private String configurationId;

    public ProfileConfigurationPK() {
    }

    /**
     * The parameters run moduleId, subModuleId, configurationId, profileId. That differs from the
     * order used by toString, equals and hashCode. Swapping the last two arguments builds a
     * different key and raises no error.
     */
    public ProfileConfigurationPK(String moduleId, String subModuleId, String configurationId, String profileId) {
        this.moduleId = moduleId;
        this.subModuleId = subModuleId;
        this.configurationId = configurationId;
        this.profileId = profileId;
    } 

    public String getSubModuleId() {
        return this.subModuleId;
    }
    
    public String getModuleId() {
        return this.moduleId;
    }
    public String getConfigurationId() {
        return this.configurationId;
    }
    
    public String getProfileId() {
        return profileId;
    }
    
    
    public void setConfigurationId(String configurationId) {
        this.configurationId = configurationId;
    }

    public void setSubModuleId(String subModuleId) {
        this.subModuleId = subModuleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }
    
    public void setProfileId(String profileId)
    {
    	this.profileId = profileId;
    }

    
    public String toString() {
        return new ToStringBuilder(this)
            .append("moduleId", getModuleId())
            .append("subModuleId", getSubModuleId())
            .append("profileId", getProfileId())
            .append("configurationId", getConfigurationId())
            .toString();
    }
    /**
     * All four fields must match, each pair compared with String.equals. A null in the same
     * position on both sides counts as equal.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof ProfileConfigurationPK) ) return false;
        ProfileConfigurationPK castOther = (ProfileConfigurationPK) other;
        return new EqualsBuilder()
            .append(this.getModuleId(), castOther.getModuleId())
            .append(this.getSubModuleId(), castOther.getSubModuleId())
            .append(this.getProfileId(), castOther.getProfileId())
            .append(this.getConfigurationId(), castOther.getConfigurationId())
            .isEquals();
    }
    /**
     * Folds the four hashes in order, starting at 17 and multiplying by 37 before each addition.
     * The same strings placed in different fields usually hash differently, and a null field adds
     * 0.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getModuleId())
            .append(getSubModuleId())
            .append(getProfileId())
            .append(getConfigurationId())
            .toHashCode();
    }
}
