/*
 * Carries a language entry's name, short name, description, status, language file, localization
 * instance and audit data, each in a private field reached only through its getter and setter. The
 * String languageId is the single key: toString, equals and hashCode all read it through
 * getLanguageId(), so two objects with the same languageId compare equal whatever else they hold.
 * Setters store the given references as they are, with no checks, trimming or copies.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent go sign language record. Its identity is languageId alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class GoSignLanguage implements Serializable {

    private String languageId;
    private String languageName;
    private String shortName;
    private String description;
    private String status;
    private String languageFile;
    /**
     * createdAt and lastUpdatedAt are mutable Date objects shared with the caller. The getter
     * returns the stored reference, so changing the returned Date changes this record too.
     */
    private Date createdAt;
    /**
     * The creator and the last updater are held as SystemUser objects rather than ids, and neither
     * plays any part in equals or hashCode.
     */
    private SystemUser systemUserByCreatedBy;
    private String localizationInstance;
    private SystemUser systemUserByLastUpdatedBy;
    private Date lastUpdatedAt;
    private String hmac;

    public GoSignLanguage() {
    }

    public String getLanguageId() {
        return this.languageId;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public String getLanguageName() {
        return this.languageName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public String getShortName() {
        return this.shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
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

    public String getLanguageFile() {
        return this.languageFile;
    }

    public void setLanguageFile(String languageFile) {
        this.languageFile = languageFile;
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

    public String getLocalizationInstance() {
        return this.localizationInstance;
    }

    public void setLocalizationInstance(String localizationInstance) {
        this.localizationInstance = localizationInstance;
    }

    public SystemUser getSystemUserByLastUpdatedBy() {
        return this.systemUserByLastUpdatedBy;
    }

    public void setSystemUserByLastUpdatedBy(SystemUser systemUserByLastUpdatedBy) {
        this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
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

    /**
     * Prints the class name, the identity hash and only languageId. For a languageId of L1 the
     * text ends with [languageId=L1]; the other fields never appear.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("languageId", getLanguageId())
            .toString();
    }

    public boolean equals(Object other) {
        if ( !(other instanceof GoSignLanguage) ) return false;
        GoSignLanguage castOther = (GoSignLanguage) other;
        return new EqualsBuilder()
            .append(this.getLanguageId(), castOther.getLanguageId())
            .isEquals();
    }

    /**
     * HashCodeBuilder starts at 17 and multiplies by 37 before adding the part's hash. The result
     * is 629 plus languageId.hashCode(), or 629 when languageId is null. It stays consistent with
     * equals because both use only languageId.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getLanguageId())
            .toHashCode();
    }

}
