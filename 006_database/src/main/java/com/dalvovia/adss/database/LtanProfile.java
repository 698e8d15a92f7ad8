/*
 * Holds one profile's settings as plain fields: a validity period in years, months and days, two
 * evidence-renewal counts, a hash algorithm name, string-valued switches for export, verification,
 * publishing and deletion, audit timestamps with the creating and last-updating SystemUser, and a
 * raw Set of time-stamping profiles. Either constructor fills a subset in one call, and setters
 * adjust single fields afterwards. Nothing is validated, derived or kept consistent between
 * fields. Identity rests on id alone, because equals, hashCode and toString read only that field,
 * so two instances with one id are equal whatever else differs.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class LtanProfile implements Serializable {

    // fields
    private String id;
    private String name;
    private String description;
    private String status;
    /**
     * The validity period is three independent counts; nothing here combines or normalizes them,
     * so 0 years, 14 months and 40 days is stored exactly as given.
     */
    private int archiveValidityYears;
    private int archiveValidityMonths;
    private int archiveValidityDays;
    /**
     * Switch-like settings are Strings rather than booleans, so their allowed values are whatever
     * callers write; this class neither checks nor converts them.
     */
    private String deleteArchiveAfterValidity;
    private String archiveSigningKey;
    private String verifyDataBeforeArchive;
    /**
     * Both renewal settings are plain ints and read as 0 whenever neither the full constructor nor
     * their setter assigned them.
     */
    private int renewEvidenceBeforeTsaExpiry;
    private int renewEvidenceAfter;
    private String renewEvidenceManually;
    private String hashAlgorithem;
    private String exportDataObject;
    private String exportEvidenceRecord;
    private String verifyArchivedData;
    private String verifyEvidenceRecord;
    private String verifyDataObject;
    private String archivePublishSettings;
    private String archiveDeletionSettings;
    /**
     * Both Date fields hold the reference passed in, so changing that Date object later also
     * changes what this profile returns.
     */
    private Date createdAt;
    private Date lastUpdatedAt;
    private SystemUser systemUserByLastUpdatedBy;
    private SystemUser systemUserByCreatedBy;
    /**
     * A raw Set with no element type, so the compiler does not check what is added to it.
     */
    private Set ltanTimeStampingProfiles;
    /**
     * Stored and returned unchanged; no method here computes or checks it, and it takes no part in
     * equality.
     */
    private String hmac;

    public LtanProfile() {}

    /**
     * Copies every stored argument to its field. The parameter order differs from the field order,
     * with archiveSigningKey right after deleteArchiveAfterValidity and verifyDataBeforeArchive
     * after archiveDeletionSettings. Many adjacent parameters are Strings, so a positional mistake
     * swaps values silently rather than failing to compile. The fields declared after hashCode are
     * not set here.
     */
    public LtanProfile(String id, String name, String description, String status, 
            int archiveValidityYears, int archiveValidityMonths, int archiveValidityDays, 
            String deleteArchiveAfterValidity, String archiveSigningKey, int renewEvidenceBeforeTsaExpiry, 
            int renewEvidenceAfter, String renewEvidenceManually, String hashAlgorithem, 
            String ersType, String exportDataObject, String exportEvidenceRecord, 
            String verifyArchivedData, String verifyEvidenceRecord, String verifyDataObject, 
            String archivePublishSettings,String archiveDeletionSettings, String verifyDataBeforeArchive,
            Date createdAt, Date lastUpdatedAt, SystemUser systemUserByLastUpdatedBy,
            SystemUser systemUserByCreatedBy, Set ltanTimeStampingProfiles, String hmac) 
    {
        this.id = id;
        this.name = name;
        this.description = description;
        this.status = status;
        this.archiveValidityYears = archiveValidityYears;
        this.archiveValidityMonths = archiveValidityMonths;
        this.archiveValidityDays = archiveValidityDays;
        this.deleteArchiveAfterValidity = deleteArchiveAfterValidity;
        this.archiveSigningKey = archiveSigningKey;
        this.verifyDataBeforeArchive = verifyDataBeforeArchive;
        this.renewEvidenceBeforeTsaExpiry = renewEvidenceBeforeTsaExpiry;
        this.renewEvidenceAfter = renewEvidenceAfter;
        this.renewEvidenceManually = renewEvidenceManually;
        this.hashAlgorithem = hashAlgorithem;
        this.exportDataObject = exportDataObject;
        this.exportEvidenceRecord = exportEvidenceRecord;
        this.verifyArchivedData = verifyArchivedData;
        this.verifyEvidenceRecord = verifyEvidenceRecord;
        this.verifyDataObject = verifyDataObject;
        this.archivePublishSettings = archivePublishSettings;
        this.archiveDeletionSettings = archiveDeletionSettings;
        this.createdAt = createdAt;        
        this.lastUpdatedAt = lastUpdatedAt;
        this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
        this.systemUserByCreatedBy = systemUserByCreatedBy;
        this.ltanTimeStampingProfiles = ltanTimeStampingProfiles;
        this.hmac = hmac;
    }

    /**
     * Sets creation data but no update data. It leaves description, archiveSigningKey,
     * lastUpdatedAt, systemUserByLastUpdatedBy and hmac null, and both renewal ints at 0. Those
     * must come from setters afterwards. As in the full constructor, verifyDataBeforeArchive sits
     * late in the parameter list, after archiveDeletionSettings.
     */
    public LtanProfile(String id, String name, String status, 
            int archiveValidityYears, int archiveValidityMonths, int archiveValidityDays,            
            String deleteArchiveAfterValidity, String renewEvidenceManually, String hashAlgorithem, 
            String ersType, String exportDataObject, String exportEvidenceRecord, 
            String verifyArchivedData, String verifyEvidenceRecord, String verifyDataObject, 
            String archivePublishSettings, String archiveDeletionSettings, String verifyDataBeforeArchive,
            Date createdAt, SystemUser systemUserByCreatedBy, 
            Set ltanTimeStampingProfiles) 
    {
        this.id = id;
        this.name = name;
        this.status = status;
        this.archiveValidityYears = archiveValidityYears;
        this.archiveValidityMonths = archiveValidityMonths;
        this.archiveValidityDays = archiveValidityDays;
        this.verifyDataBeforeArchive = verifyDataBeforeArchive;
        this.deleteArchiveAfterValidity = deleteArchiveAfterValidity;
        this.renewEvidenceManually = renewEvidenceManually;
        this.hashAlgorithem = hashAlgorithem;
        this.exportDataObject = exportDataObject;
        this.exportEvidenceRecord = exportEvidenceRecord;
        this.verifyArchivedData = verifyArchivedData;
        this.verifyEvidenceRecord = verifyEvidenceRecord;
        this.verifyDataObject = verifyDataObject;
        this.archivePublishSettings = archivePublishSettings;
        this.archiveDeletionSettings = archiveDeletionSettings;
        this.createdAt = createdAt;
        this.systemUserByCreatedBy = systemUserByCreatedBy;
        this.ltanTimeStampingProfiles = ltanTimeStampingProfiles;
    }

    /**
     * Assigned only by the full constructor or its setter; a profile built with the shorter
     * constructor returns null here until setArchiveSigningKey runs.
     */
    public String getArchiveSigningKey() {
        return this.archiveSigningKey;
    }

    public void setArchiveSigningKey(String archiveSigningKey) {
        this.archiveSigningKey = archiveSigningKey;
    }

    /**
     * The setters from here on are bare assignments with no null check or validation. None of them
     * updates lastUpdatedAt or systemUserByLastUpdatedBy, so callers record changes themselves.
     */
    public void setSystemUserByLastUpdatedBy(SystemUser systemUserByLastUpdatedBy) {
        this.systemUserByLastUpdatedBy = systemUserByLastUpdatedBy;
    }

    public void setSystemUserByCreatedBy(SystemUser systemUserByCreatedBy) {
        this.systemUserByCreatedBy = systemUserByCreatedBy;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRenewEvidenceManually(String renewEvidenceManually) {
        this.renewEvidenceManually = renewEvidenceManually;
    }

    /**
     * Takes any int, including negatives; the range is not checked here.
     */
    public void setRenewEvidenceBeforeTsaExpiry(int renewEvidenceBeforeTsaExpiry) {
        this.renewEvidenceBeforeTsaExpiry = renewEvidenceBeforeTsaExpiry;
    }

    public void setRenewEvidenceAfter(int renewEvidenceAfter) {
        this.renewEvidenceAfter = renewEvidenceAfter;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLastUpdatedAt(Date lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }

    /**
     * Changing id changes equals and hashCode, so a profile must not be given a new id while it is
     * held in a hash-based set or map.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setHashAlgorithem(String hashAlgorithem) {
        this.hashAlgorithem = hashAlgorithem;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDeleteArchiveAfterValidity(String deleteArchiveAfterValidity) {
        this.deleteArchiveAfterValidity = deleteArchiveAfterValidity;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setArchiveValidityYears(int archiveValidityYears) {
        this.archiveValidityYears = archiveValidityYears;
    }

    public void setArchiveValidityMonths(int archiveValidityMonths) {
        this.archiveValidityMonths = archiveValidityMonths;
    }

    public void setArchiveValidityDays(int archiveValidityDays) {
        this.archiveValidityDays = archiveValidityDays;
    }

    /**
     * Replaces the collection reference outright; the previous set is neither copied into the new
     * one nor cleared.
     */
    public void setLtanTimeStampingProfiles(Set ltanTimeStampingProfiles) {
        this.ltanTimeStampingProfiles = ltanTimeStampingProfiles;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    public void setExportEvidenceRecord(String exportEvidenceRecord) {
        this.exportEvidenceRecord = exportEvidenceRecord;
    }

    public void setVerifyArchivedData(String verifyArchivedData) {
        this.verifyArchivedData = verifyArchivedData;
    }

    public void setVerifyEvidenceRecord(String verifyEvidenceRecord) {
        this.verifyEvidenceRecord = verifyEvidenceRecord;
    }

    public void setVerifyDataObject(String verifyDataObject) {
        this.verifyDataObject = verifyDataObject;
    }

    public void setArchivePublishSettings(String archivePublishSettings) {
        this.archivePublishSettings = archivePublishSettings;
    }

    public void setArchiveDeletionSettings(String archiveDeletionSettings) {
        this.archiveDeletionSettings = archiveDeletionSettings;
    }

    public void setExportDataObject(String exportDataObject) {
        this.exportDataObject = exportDataObject;
    }

    public void setVerifyDataBeforeArchive(String verifyDataBeforeArchive) {
        this.verifyDataBeforeArchive = verifyDataBeforeArchive;
    }

    /**
     * Returns the stored reference itself, so a caller that adds to or removes from the returned
     * set changes this profile's collection.
     */
    public Set getLtanTimeStampingProfiles() {
        return this.ltanTimeStampingProfiles;
    }

    /**
     * The three validity getters return their parts separately; a caller that needs one total
     * period must combine years, months and days itself.
     */
    public int getArchiveValidityYears() {
        return this.archiveValidityYears;
    }

    public int getArchiveValidityMonths() {
        return this.archiveValidityMonths;
    }

    public int getArchiveValidityDays() {
        return this.archiveValidityDays;
    }

    public Date getCreatedAt() {
        return this.createdAt;
    }

    public String getDeleteArchiveAfterValidity() {
        return this.deleteArchiveAfterValidity;
    }

    public String getDescription() {
        return this.description;
    }

    public String getHashAlgorithem() {
        return this.hashAlgorithem;
    }

    public String getId() {
        return this.id;
    }

    public Date getLastUpdatedAt() {
        return this.lastUpdatedAt;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns 0 when the value was never assigned, which cannot be told apart from an explicit 0.
     */
    public int getRenewEvidenceAfter() {
        return this.renewEvidenceAfter;
    }

    public int getRenewEvidenceBeforeTsaExpiry() {
        return this.renewEvidenceBeforeTsaExpiry;
    }

    public String getRenewEvidenceManually() {
        return this.renewEvidenceManually;
    }

    public String getStatus() {
        return this.status;
    }

    /**
     * Returns the stored SystemUser reference, which is null if neither a constructor nor the
     * setter assigned it.
     */
    public SystemUser getSystemUserByCreatedBy() {
        return this.systemUserByCreatedBy;
    }

    /**
     * Stays null for a profile built with the shorter constructor until
     * setSystemUserByLastUpdatedBy runs.
     */
    public SystemUser getSystemUserByLastUpdatedBy() {
        return this.systemUserByLastUpdatedBy;
    }

    public String getHmac() {
        return this.hmac;
    }

    public String getExportEvidenceRecord() {
        return exportEvidenceRecord;
    }

    public String getVerifyArchivedData() {
        return verifyArchivedData;
    }

    public String getVerifyEvidenceRecord() {
        return verifyEvidenceRecord;
    }

    public String getVerifyDataObject() {
        return verifyDataObject;
    }

    public String getArchivePublishSettings() {
        return archivePublishSettings;
    }
        
    public String getArchiveDeletionSettings() {
        return archiveDeletionSettings;
    }

    public String getExportDataObject() {
        return exportDataObject;
    }

    public String getVerifyDataBeforeArchive() {
        return verifyDataBeforeArchive;
    }
        
    /**
     * Only the id appears; a profile with id "P1" renders as
     * com.dalvovia.adss.database.LtanProfile@<identity hash>[id=P1].
     */
    public String toString() {
        return new ToStringBuilder(this)
                .append("id", getId())
                .toString();
    }

    /**
     * A null argument or any other type fails the instanceof test and gives false. Two profiles
     * whose ids are both null compare equal.
     */
    public boolean equals(Object other) {
        if (!(other instanceof LtanProfile)) {
            return false;
        }
        LtanProfile castOther = (LtanProfile) other;
        return new EqualsBuilder()
                .append(this.getId(), castOther.getId())
                .isEquals();
    }

    /**
     * Built from id alone to match equals; with HashCodeBuilder's defaults of 17 and 37, a null id
     * gives 17*37 = 629.
     */
    public int hashCode() {
        return new HashCodeBuilder()
                .append(getId())
                .toHashCode();
    }

    // properties added for the newer callers (console and services)
    private String signArchive;
    /**
     * Like signArchive above, these fields are assigned by neither constructor and stay null until
     * their setters run. They are also left out of equals, hashCode and toString.
     */
    private String userMetaData;
    private String includeUserMetaDataERS;
    private String includeProcessMetaDataERS;
    private String signingProfile;
    /**
     * Each address setting is kept as one String; nothing here splits or parses it, so any format
     * holding several addresses is for callers to interpret.
     */
    private String signingServiceAddresses;
    private String verificationProfile;
    private String verificationServiceAddresses;

    public String getSignArchive() {
        return this.signArchive;
    }

    public void setSignArchive(String signArchive) {
        this.signArchive = signArchive;
    }

    public String getUserMetaData() {
        return this.userMetaData;
    }

    public void setUserMetaData(String userMetaData) {
        this.userMetaData = userMetaData;
    }

    public String getIncludeUserMetaDataERS() {
        return this.includeUserMetaDataERS;
    }

    public void setIncludeUserMetaDataERS(String includeUserMetaDataERS) {
        this.includeUserMetaDataERS = includeUserMetaDataERS;
    }

    public String getIncludeProcessMetaDataERS() {
        return this.includeProcessMetaDataERS;
    }

    public void setIncludeProcessMetaDataERS(String includeProcessMetaDataERS) {
        this.includeProcessMetaDataERS = includeProcessMetaDataERS;
    }

    public String getSigningProfile() {
        return this.signingProfile;
    }

    public void setSigningProfile(String signingProfile) {
        this.signingProfile = signingProfile;
    }

    public String getSigningServiceAddresses() {
        return this.signingServiceAddresses;
    }

    public void setSigningServiceAddresses(String signingServiceAddresses) {
        this.signingServiceAddresses = signingServiceAddresses;
    }

    public String getVerificationProfile() {
        return this.verificationProfile;
    }

    public void setVerificationProfile(String verificationProfile) {
        this.verificationProfile = verificationProfile;
    }

    /**
     * Returned exactly as stored, with no parsing; null until setVerificationServiceAddresses
     * runs.
     */
    public String getVerificationServiceAddresses() {
        return this.verificationServiceAddresses;
    }

    public void setVerificationServiceAddresses(String verificationServiceAddresses) {
        this.verificationServiceAddresses = verificationServiceAddresses;
    }
}
