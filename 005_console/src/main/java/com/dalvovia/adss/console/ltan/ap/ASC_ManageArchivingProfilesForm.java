/*
 * Holds the fields of a console form for archiving profiles, along with search criteria, puts them
 * back to defaults, and checks them before an insert or update. A request binds values through the
 * setters, `reset` restores the profile fields to defaults, and `validate` reads the same fields
 * back through the getters. `validate` runs ordered if/else-if chains, so each chain reports only
 * its first failing rule. Every failure is written both as a WARNING_MESSAGE session message and
 * as an error on the passed action. Selected TSA ids are looked up through a DAO that `validate`
 * opens and closes itself, and signing and verification service addresses are each checked as
 * URLs.
 */
package com.dalvovia.adss.console.ltan.ap;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.adss.console.ltan.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.TimeStampingAuthority;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpSession;

/**
 * Extends the shared console form; `getMethod` and `setFetchDirection` are inherited, and
 * `validate` reports into the action passed to it rather than returning a result.
 */
public class ASC_ManageArchivingProfilesForm extends ASC_CommonForm {
    /**
     * Only used by `validate` to log exceptions it catches and does not rethrow.
     */
    private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageArchivingProfilesForm.class);
    public static final String MODULE_ID = "ADSS.Module.LTAN_SERVICE";
    public static final String SUB_MODULE_ID = "ADSS.SubModule.LTAN_SERVICE.LTAN_PROFILES";
    /**
     * Renewal-mode radio values; `validate` accepts `renewEvidenceAfterRadio` only when it equals
     * one of these exactly, then compares case-insensitively to pick which number to check.
     */
    public static final String EVIDENCE_EXPIRY = "evidencexpiry";
    public static final String EVIDENCE_AFTER = "evidenceafter";
    public static final String EVIDENCE_MANUALLY = "evidencemanually";
    /**
     * Request method names; inside this class only INSERT and UPDATE are read, by `validate`, to
     * decide whether any checks run.
     */
    public static final String LIST = "list";
    public static final String LOAD = "load";
    public static final String ALL_PROFILES = "allprofiles";
    public static final String ARCHIVING_PROFILES_LIST = "archivingProfilesList";
    public static final String PROFILE_TYPE = "profileType";
    public static final String MOVE_TO_LIST = "moveToList";
    public static final String INSERT = "insert";
    public static final String UPDATE = "update";
    public static final String SEARCH = "search";
    public static final String DELETE = "delete";
    public static final String TEST_PATH = "test_path";

    public final static String SEL_TSA_PROFILES_LIST_KEY = "list_selectedTsaProfiles";
    public final static String AVAIL_TSA_PROFILES_LIST_KEY = "list_availableTsaProfiles";

    /**
     * Required for insert and update; only its presence is checked, not its format.
     */
    private String profileId;
    /**
     * Required, and length-checked against 50 characters.
     */
    private String profileName;
    /**
     * Optional, but length-checked against 500 characters when given.
     */
    private String description;
    /**
     * Required, length-checked against 20 characters, and must pass
     * `ASC_Validation.isValidProfileStatus`.
     */
    private String status;
    /**
     * Retention period parts; `validate` keeps years within 0 to 999, months 0 to 11 and days 0 to
     * 30, and rejects all three being zero, so 0 years 0 months 5 days passes while 0/0/0 fails.
     */
    private int archiveValidityYears;
    private int archiveValidityMonths;
    private int archiveValidityDays;
    private String deleteArchiveAfterValidity;
    /**
     * Length-checked against 50 characters, but only when `signArchive` is true.
     */
    private String archiveSigningKey;

    private String renewEvidenceBeforeExpiry;
    /**
     * Chosen renewal mode; it must be one of `renewEvidenceAfterRadioOptions` and decides whether
     * `renewEvidenceBeforeTsaExpiry`, `renewEvidenceAfter` or neither is checked.
     */
    private String renewEvidenceAfterRadio;
    /**
     * Fixed-size list whose `contains` is case-sensitive, so "EvidenceAfter" is rejected even
     * though later comparisons against these values ignore case.
     */
    private final static List<String> renewEvidenceAfterRadioOptions = Arrays.asList(EVIDENCE_EXPIRY, EVIDENCE_AFTER, EVIDENCE_MANUALLY);
    private String renewEvidenceManuallyRadio;
    /**
     * Checked with `isValidInteger` only when the mode is EVIDENCE_EXPIRY.
     */
    private int renewEvidenceBeforeTsaExpiry;
    /**
     * Checked with `isValidInteger` only when the mode is EVIDENCE_AFTER.
     */
    private int renewEvidenceAfter;
    private String renewEvidenceManually;
    /**
     * Must be a key of `hashAlgorithmOptions`, matched case-sensitively, so "sha256" fails while
     * "SHA256" passes.
     */
    private String  hashAlgorithem;
    /**
     * Static and shared by every form instance; `LinkedHashMap` keeps insertion order, so options
     * come out SHA1 first and RipeMD160 last, and each key equals its value.
     */
    private final static LinkedHashMap<String,String> hashAlgorithmOptions = new LinkedHashMap<>();

    /**
     * When true, `validate` requires signing service addresses, URL-checks each one, and
     * length-checks the signing profile and signing key.
     */
    private boolean signArchive;
    /**
     * TSA ids as strings; `validate` parses each with `Long.valueOf` and looks up a
     * `TimeStampingAuthority` record, so a non-numeric id fails the same way as an unknown one.
     */
    private String[] selectedTsaProfiles;
    private String[] availableTsaProfiles;

    private boolean exportArchivedObject;
    private boolean exportEvidenceRecord;
    /**
     * Must be one of `archivePublishSettingsRadioOptions`; STORE_ARCHIVE then needs
     * `directoryPath`, and PUBLISH_URL needs `publishAddressURL`.
     */
    private String archivePublishSettings;
    private final static List<String> archivePublishSettingsRadioOptions = Arrays.asList("DONOT_STORE_ARCHIVE", "INTERNAL_DB", "STORE_ARCHIVE", "PUBLISH_URL");

    /**
     * When any of `verifyArchivedData`, `verifyDataObject` or `verifyDataBeforeArchive` is true,
     * `validate` requires and URL-checks `verificationServiceAddresses`; `verifyEvidenceRecord`
     * takes no part in that test.
     */
    private boolean verifyArchivedData;
    private boolean verifyEvidenceRecord;
    private boolean verifyDataObject;
    private String directoryPath;
    private String publishAddressURL;
    /**
     * Must be one of `archiveDeletionSettingsRadioOptions`; `reset` sets it to null, so a reset
     * form fails this rule until a value is bound.
     */
    private String archiveDeletionSettings;
    private final static List<String> archiveDeletionSettingsRadioOptions = Arrays.asList("DONOT_DELETE_ARCHIVE", "DELETE_ARCHIVE_AFTER_RETENTION_PERIOD", "DELETE_ARCHIVE");
    private boolean verifyDataBeforeArchive;
    private String signingProfile;
    /**
     * Each entry must pass `validateUrl`, and the comma-joined list is length-checked against 1000
     * characters when signing is on.
     */
    private String[] signingServiceAddresses;
    private String verificationProfile;
    /**
     * Each entry must pass `validateUrl`, and the comma-joined list is length-checked against 1000
     * characters when a verify flag is on.
     */
    private String[] verificationServiceAddresses;

    private boolean storeMetaData;
    private boolean includeUserMetaDataERS;
    private boolean includeProcessMetaDataERS;

    /**
     * Search criteria; `validate` does not read them and `reset` leaves them as they are.
     */
    private String searchStatus;
    private String searchProfileId;
    private String searchProfileName;

    static {
        hashAlgorithmOptions.put("SHA1", "SHA1");
        hashAlgorithmOptions.put("SHA224", "SHA224");
        hashAlgorithmOptions.put("SHA256", "SHA256");
        hashAlgorithmOptions.put("SHA384", "SHA384");
        hashAlgorithmOptions.put("SHA512", "SHA512");
        hashAlgorithmOptions.put("RipeMD128", "RipeMD128");
        hashAlgorithmOptions.put("RipeMD160", "RipeMD160");
    }

    public String getSearchStatus() {
        return this.searchStatus;
    }

    public void setSearchStatus(String a_strSearchStatus) {
        this.searchStatus = a_strSearchStatus;
    }

    public String getSearchProfileId() {
        return this.searchProfileId;
    }

    public void setSearchProfileId(String a_strSearchProfileId) {
        this.searchProfileId = a_strSearchProfileId;
    }

    public String getSearchProfileName() {
        return this.searchProfileName;
    }

    public void setSearchProfileName(String a_strSearchProfileName) {
        this.searchProfileName = a_strSearchProfileName;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDeleteArchiveAfterValidity(String deleteArchiveAfterValidity) {
        this.deleteArchiveAfterValidity = deleteArchiveAfterValidity;
    }

    public void setRenewEvidenceManually(String renewEvidenceManually) {
        this.renewEvidenceManually = renewEvidenceManually;
    }

    public void setRenewEvidenceBeforeTsaExpiry(int renewEvidenceBeforeTsaExpiry) {
        this.renewEvidenceBeforeTsaExpiry = renewEvidenceBeforeTsaExpiry;
    }

    public void setHashAlgorithem(String hashAlgorithem) {
        this.hashAlgorithem = hashAlgorithem;
    }

    public void setArchiveSigningKey(String archiveSigningKey) {
        this.archiveSigningKey = archiveSigningKey;
    }

    public void setRenewEvidenceAfter(int renewEvidenceAfter) {
        this.renewEvidenceAfter = renewEvidenceAfter;
    }

    public void setSignArchive(boolean signArchive) {
        this.signArchive = signArchive;
    }

    public void setStoreMetaData(boolean storeMetaData) {
        this.storeMetaData = storeMetaData;
    }

    public void setIncludeUserMetaDataERS(boolean includeUserMetaDataERS) {
        this.includeUserMetaDataERS = includeUserMetaDataERS;
    }

    public void setIncludeProcessMetaDataERS(boolean includeProcessMetaDataERS) {
        this.includeProcessMetaDataERS = includeProcessMetaDataERS;
    }

    public void setRenewEvidenceBeforeExpiry(String renewEvidenceBeforeExpiry) {
        this.renewEvidenceBeforeExpiry = renewEvidenceBeforeExpiry;
    }

    public void setRenewEvidenceAfterRadio(String renewEvidenceAfterRadio) {
        this.renewEvidenceAfterRadio = renewEvidenceAfterRadio;
    }

    public void setRenewEvidenceManuallyRadio(String renewEvidenceManuallyRadio) {
        this.renewEvidenceManuallyRadio = renewEvidenceManuallyRadio;
    }

    /**
     * Keeps the caller's array itself, not a copy, so later changes to that array show through the
     * getter.
     */
    public void setSelectedTsaProfiles(String[] selectedTsaProfiles) {
        this.selectedTsaProfiles = selectedTsaProfiles;
    }

    public void setAvailableTsaProfiles(String[] availableTsaProfiles) {
        this.availableTsaProfiles = availableTsaProfiles;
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

    public void setExportArchivedObject(boolean exportArchivedObject) {
        this.exportArchivedObject = exportArchivedObject;
    }

    public void setExportEvidenceRecord(boolean exportEvidenceRecord) {
        this.exportEvidenceRecord = exportEvidenceRecord;
    }

    public void setArchivePublishSettings(String archivePublishSettings) {
        this.archivePublishSettings = archivePublishSettings;
    }

    public void setVerifyArchivedData(boolean verifyArchivedData) {
        this.verifyArchivedData = verifyArchivedData;
    }

    public void setVerifyEvidenceRecord(boolean verifyEvidenceRecord) {
        this.verifyEvidenceRecord = verifyEvidenceRecord;
    }

    public void setVerifyDataObject(boolean verifyDataObject) {
        this.verifyDataObject = verifyDataObject;
    }

    public void setDirectoryPath(String directoryPath) {
        this.directoryPath = directoryPath;
    }

    public void setPublishAddressURL(String publishAddressURL) {
        this.publishAddressURL = publishAddressURL;
    }

    public void setArchiveDeletionSettings(String archiveDeletionSettings) {
        this.archiveDeletionSettings = archiveDeletionSettings;
    }

    public void setVerifyDataBeforeArchive(boolean verifyDataBeforeArchive) {
        this.verifyDataBeforeArchive = verifyDataBeforeArchive;
    }

    public void setSigningProfile(String signingProfile) {
        this.signingProfile = signingProfile;
    }

    public void setSigningServiceAddresses(String[] signingServiceAddresses) {
        this.signingServiceAddresses = signingServiceAddresses;
    }

    public void setVerificationProfile(String verificationProfile) {
        this.verificationProfile = verificationProfile;
    }

    public void setVerificationServiceAddresses(String[] verificationServiceAddresses) {
        this.verificationServiceAddresses = verificationServiceAddresses;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getProfileName() {
        return profileName;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public String getDeleteArchiveAfterValidity() {
        return deleteArchiveAfterValidity;
    }

    public String getRenewEvidenceManually() {
        return renewEvidenceManually;
    }

    public int getRenewEvidenceBeforeTsaExpiry() {
        return renewEvidenceBeforeTsaExpiry;
    }

    public String getHashAlgorithem() {
        return hashAlgorithem;
    }

    /**
     * Returns the shared static map itself, typed as `HashMap`; a caller that changes it changes
     * the accepted hash values for every form and for `validate`.
     */
    public HashMap<String,String> getHashAlgorithemOptions() {
        return hashAlgorithmOptions;
    }

    public String getArchiveSigningKey() {
        return archiveSigningKey;
    }

    public int getRenewEvidenceAfter() {
        return renewEvidenceAfter;
    }

    public boolean isSignArchive() {
        return signArchive;
    }

    public boolean isStoreMetaData() {
        return storeMetaData;
    }

    public boolean isIncludeUserMetaDataERS() {
        return includeUserMetaDataERS;
    }

    public boolean isIncludeProcessMetaDataERS() {
        return includeProcessMetaDataERS;
    }

    public String getRenewEvidenceBeforeExpiry() {
        return renewEvidenceBeforeExpiry;
    }

    public String getRenewEvidenceAfterRadio() {
        return renewEvidenceAfterRadio;
    }

    public String getRenewEvidenceManuallyRadio() {
        return renewEvidenceManuallyRadio;
    }

    public String[] getSelectedTsaProfiles() {
        return selectedTsaProfiles;
    }

    public String[] getAvailableTsaProfiles() {
        return availableTsaProfiles;
    }

    public int getArchiveValidityYears() {
        return archiveValidityYears;
    }

    public int getArchiveValidityMonths() {
        return archiveValidityMonths;
    }

    public int getArchiveValidityDays() {
        return archiveValidityDays;
    }

    public boolean isExportArchivedObject() {
        return exportArchivedObject;
    }

    public boolean isExportEvidenceRecord() {
        return exportEvidenceRecord;
    }

    public String getArchivePublishSettings() {
        return archivePublishSettings;
    }

    public boolean isVerifyArchivedData() {
        return verifyArchivedData;
    }

    public boolean isVerifyEvidenceRecord() {
        return verifyEvidenceRecord;
    }

    public boolean isVerifyDataObject() {
        return verifyDataObject;
    }

    public String getDirectoryPath() {
        return directoryPath;
    }

    public String getPublishAddressURL() {
        return publishAddressURL;
    }

    public String getArchiveDeletionSettings() {
        return archiveDeletionSettings;
    }

    public boolean isVerifyDataBeforeArchive() {
        return verifyDataBeforeArchive;
    }

    public String getSigningProfile() {
        return signingProfile;
    }

    public String[] getSigningServiceAddresses() {
        return signingServiceAddresses;
    }

    public String getVerificationProfile() {
        return verificationProfile;
    }

    public String[] getVerificationServiceAddresses() {
        return verificationServiceAddresses;
    }


    /**
     * Puts the profile fields back to defaults: empty strings, zero counts, false flags and null
     * arrays, with a one-year retention so the non-zero retention rule holds.
     * `deleteArchiveAfterValidity` becomes the text FALSE. The search fields,
     * `archivePublishSettings`, `renewEvidenceBeforeExpiry` and `renewEvidenceManuallyRadio` are
     * left untouched and keep any earlier values.
     */
    @Override
    public void reset() {
        setFetchDirection("");
        setArchiveSigningKey("");
        setProfileId("");

        SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = null;
        try {
            date = obj_dateFormat.parse(new java.util.Date().toString()).toString();
        } catch (Exception e) {
        }

        setDeleteArchiveAfterValidity("FALSE");
        setDescription("");
        setHashAlgorithem("");
        setRenewEvidenceAfter(0);
        setRenewEvidenceBeforeTsaExpiry(0);
        setSignArchive(false);
        setStoreMetaData(false);
        setIncludeUserMetaDataERS(false);
        setIncludeProcessMetaDataERS(false);
        setRenewEvidenceManually("");
        setStatus("");
        setProfileName("");
        setAvailableTsaProfiles(null);
        // Null here makes `validate` fail the renewal-mode rule unless the request supplies a
        // mode.
        setRenewEvidenceAfterRadio(null);
        setSelectedTsaProfiles(null);
        setArchiveValidityDays(0);
        setArchiveValidityMonths(0);
        // Default retention is 1 year, 0 months, 0 days.
        setArchiveValidityYears(1);
        setExportArchivedObject(false);
        setExportEvidenceRecord(false);
        setVerifyArchivedData(false);
        setVerifyDataObject(false);
        setVerifyEvidenceRecord(false);
        setDirectoryPath(null);
        setPublishAddressURL(null);
        setArchiveDeletionSettings(null);
        setVerifyDataBeforeArchive(false);
        setSigningProfile(null);
        setSigningServiceAddresses(null);
        setVerificationProfile(null);
        setVerificationServiceAddresses(null);
    }

    /**
     * Adds errors to the given action and session for insert and update only, returning nothing,
     * so callers learn of failure from the action's errors. It returns early on a missing TSA
     * selection, an invalid deletion setting or an invalid publish setting. Any exception is
     * logged and swallowed, keeping the errors added before it.
     */
    public void validate(ASC_CommonAction a_objCommonAction, HttpSession session) {

        try {

            // Both comparisons ignore case, so "Insert" is checked too; any other method returns
            // with no errors, and a null method throws into the outer catch.
            if (!this.getMethod().equalsIgnoreCase(INSERT) && !this.getMethod().equalsIgnoreCase(UPDATE)) {
                return;
            }

            // First chain: only the first failing rule is reported, so a form missing both status
            // and name shows just the status error.
            if (ASC_Util.isNullOrEmpty(this.getStatus())) { // Status
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ltap.ap.status.required");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ltap.ap.status.required"));
            } else if (ASC_FormValidations.validateLength( this.getStatus(), 20)) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ltap.ap.status.length");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ltap.ap.status.length"));
            } else if (!ASC_Util.isNullOrEmpty(this.getStatus()) && !ASC_Validation.isValidProfileStatus(this.getStatus())) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "certification.profile.status.invalid");
                a_objCommonAction.addActionError(a_objCommonAction.getText("certification.profile.status.invalid"));
            } else if( ASC_Util.isNullOrEmpty(profileId)) {//profile Id
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.decryption.dp.profileId.required");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.decryption.dp.profileId.required"));
            } else if (ASC_Util.isNullOrEmpty(profileName)) { // Profile Name
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ltap.ap.profileName.required");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ltap.ap.profileName.required"));
            } else if (ASC_FormValidations.validateLength( profileName, 50)) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ltap.ap.profileName.length");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ltap.ap.profileName.length"));
            } else if (ASC_FormValidations.validateLength( description, 500)) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ltap.ap.description.length");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ltap.ap.description.length"));
            } else if (this.getArchiveValidityYears() == 0 && this.getArchiveValidityMonths() == 0 && this.getArchiveValidityDays() == 0) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ltap.ap.archiveRetentionPeriod.greaterThanZero");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ltap.ap.archiveRetentionPeriod.greaterThanZero"));
            } else if(!ASC_FormValidations.isValidInteger(this.getArchiveValidityYears()) && (this.getArchiveValidityYears() != 0)) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ltap.ap.archiveRetentionPeriod.yearEqualOrGreaterThanZero");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ltap.ap.archiveRetentionPeriod.yearEqualOrGreaterThanZero"));
            }else if (this.getArchiveValidityYears() > 999) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ltap.ap.archiveRetentionPeriod.yearEqualOrLessThan999");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ltap.ap.archiveRetentionPeriod.yearEqualOrLessThan999"));
            } else if (!ASC_FormValidations.isValidInteger(this.getArchiveValidityMonths()) && (this.getArchiveValidityMonths() != 0)) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ltap.ap.archiveRetentionPeriod.monthEqualOrGreaterThanZero");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ltap.ap.archiveRetentionPeriod.monthEqualOrGreaterThanZero"));
            } else if (this.getArchiveValidityMonths() > 11) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ltap.ap.archiveRetentionPeriod.monthEqualOrLessThan11");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ltap.ap.archiveRetentionPeriod.monthEqualOrLessThan11"));
            } else if (!ASC_FormValidations.isValidInteger(this.getArchiveValidityDays()) && (this.getArchiveValidityDays() != 0)) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ltap.ap.archiveRetentionPeriod.daysEqualOrGreaterThanZero");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ltap.ap.archiveRetentionPeriod.daysEqualOrGreaterThanZero"));
            } else if (this.getArchiveValidityDays() > 30) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ltap.ap.archiveRetentionPeriod.daysEqualOrLessThan11");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ltap.ap.archiveRetentionPeriod.daysEqualOrLessThan11"));
            } else if( this.getRenewEvidenceAfterRadio() == null ||  !renewEvidenceAfterRadioOptions.contains(this.getRenewEvidenceAfterRadio()) ) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ltap.ap.renewEvidenceBeforeRadioOption.invalid");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ltap.ap.renewEvidenceBeforeRadioOption.invalid"));
            } else if( this.getRenewEvidenceAfterRadio().equalsIgnoreCase(EVIDENCE_EXPIRY) && !ASC_FormValidations.isValidInteger(this.getRenewEvidenceBeforeTsaExpiry()) ) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ltap.ap.renewEvidenceBeforeTsaCertExpiry.value");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ltap.ap.renewEvidenceBeforeTsaCertExpiry.value"));
            } else if( this.getRenewEvidenceAfterRadio().equalsIgnoreCase(EVIDENCE_AFTER) && !ASC_FormValidations.isValidInteger(this.getRenewEvidenceAfter()) ) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ltap.ap.renewEvidenceBeforeAfterSetPeriod.atleastZero");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ltap.ap.renewEvidenceBeforeAfterSetPeriod.atleastZero"));
            } else if (ASC_Util.isNullOrEmpty(this.getHashAlgorithem())) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ltap.ap.hashAlgorithem.required");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ltap.ap.hashAlgorithem.required"));
            } else if (!this.getHashAlgorithemOptions().containsKey(this.getHashAlgorithem())) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ltap.ap.hashAlgorithem.invalid");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ltap.ap.hashAlgorithem.invalid"));
            }  else if (ASC_FormValidations.validateLength( this.getHashAlgorithem(), 20)) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ltap.ap.hashAlgorithem.length");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ltap.ap.hashAlgorithem.length"));
            } else if (ASC_Util.isNullOrEmpty(this.getSelectedTsaProfiles())) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "manageac.ltan.timestampingsettings");
                a_objCommonAction.addActionError(a_objCommonAction.getText("manageac.ltan.timestampingsettings"));
                return;
            }

            // Validate Selected Tsa Profiles
            if (!ASC_Util.isNullOrEmpty(this.getSelectedTsaProfiles())) {
                // A fresh DAO is created for each validation and closed in finally, whether or not
                // a lookup fails.
                ASC_ConsoleDAO obj_DAO = null;
                try {
                    obj_DAO = new ASC_ConsoleDAO();

                    for (String a_strTimeStampingAuthorityID : getSelectedTsaProfiles()) {
                        // A null record means the id was not found; the loop stops at the first
                        // such id, so at most one TSA error is added here.
                        if (obj_DAO.getRecordForId(TimeStampingAuthority.class, Long.valueOf(a_strTimeStampingAuthorityID)) == null) {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.common.selected.tsa.invalid");
                            a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.common.selected.tsa.invalid"));
                            break;
                        }
                    }
                } catch (Exception e) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.common.selected.tsa.invalid");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.common.selected.tsa.invalid"));
                }
                finally{
                    if(obj_DAO != null){
                        obj_DAO.closeSession();
                    }
                }
            }

            // Second chain: an invalid deletion or publish setting returns at once, which also
            // skips the address URL loops below; each of the other branches reports one error and
            // lets the method continue.
            if(ASC_Util.isNullOrEmpty(this.archiveDeletionSettings) || !archiveDeletionSettingsRadioOptions.contains(this.archiveDeletionSettings)) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ltap.ap.archiveDeletionSettings.invalid");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ltap.ap.archiveDeletionSettings.invalid"));
                return;
			}else if(ASC_Util.isNullOrEmpty(this.getArchivePublishSettings()) || !archivePublishSettingsRadioOptions.contains(archivePublishSettings)){
			    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ltap.ap.archivePublishSettings.invalid");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ltap.ap.archivePublishSettings.invalid"));
                return;
            }else if(getArchivePublishSettings().equalsIgnoreCase("STORE_ARCHIVE") && ASC_Util.isNullOrEmpty(this.getDirectoryPath())){
			    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ltap.ap.directoryPath.required");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ltap.ap.directoryPath.required"));
            }else if(getArchivePublishSettings().equalsIgnoreCase("STORE_ARCHIVE") && ASC_FormValidations.validateLength( this.getDirectoryPath(), 100)){
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ltap.ap.directoryPath.length");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ltap.ap.directoryPath.length"));
            }
            else if(getArchivePublishSettings().equalsIgnoreCase("PUBLISH_URL") && ASC_Util.isNullOrEmpty(this.getPublishAddressURL())){
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ltap.ap.urlAddress.required");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ltap.ap.urlAddress.required"));
            }
            else if(getArchivePublishSettings().equalsIgnoreCase("PUBLISH_URL") && !ASC_FormValidations.validateUrl(this.getPublishAddressURL())){
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ltap.ap.urlAddress.valid");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ltap.ap.urlAddress.valid"));
            }
            else if(getArchivePublishSettings().equalsIgnoreCase("PUBLISH_URL") && ASC_FormValidations.validateLength( this.getPublishAddressURL(), 100)){
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ltap.ap.urlAddress.length");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ltap.ap.urlAddress.length"));
            }
            else if((this.isVerifyDataBeforeArchive() ||  this.isVerifyArchivedData() || this.isVerifyDataObject()) && ASC_Util.isNullOrEmpty(this.getVerificationServiceAddresses())){
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ltap.ap.verificationserviceaddress.required");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ltap.ap.verificationserviceaddress.required"));
            }
            else if( (this.isVerifyDataBeforeArchive() ||  this.isVerifyArchivedData() || this.isVerifyDataObject()) && ASC_FormValidations.validateLength( String.join(",",  getVerificationServiceAddresses()) , 1000)){
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ltap.ap.verificationserviceaddress.length");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ltap.ap.verificationserviceaddress.length"));
            }
            else if((this.isVerifyDataBeforeArchive() ||  this.isVerifyArchivedData() || this.isVerifyDataObject()) && ASC_FormValidations.validateLength( this.getVerificationProfile(), 50)){
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ltap.ap.verificationProfile.length");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ltap.ap.verificationProfile.length"));
            }
            else if(this.isSignArchive() && ASC_Util.isNullOrEmpty(this.getSigningServiceAddresses())){
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ltap.ap.signingserviceaddress.required");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ltap.ap.signingserviceaddress.required"));
            }
            else if(this.isSignArchive() && ASC_FormValidations.validateLength( String.join(",",  this.getSigningServiceAddresses()), 1000)){
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ltap.ap.signingserviceaddress.length");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ltap.ap.signingserviceaddress.length"));
            }
            else if(this.isSignArchive() && ASC_FormValidations.validateLength( this.getSigningProfile(), 50)){
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ltap.ap.signingprofile.length");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ltap.ap.signingprofile.length"));
            }
            else if(this.isSignArchive() && ASC_FormValidations.validateLength( this.getArchiveSigningKey(), 50)){
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ltap.ap.signingCertAlias.length");
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ltap.ap.signingCertAlias.length"));
            }

            // Runs after the chain whether or not it reported an error, adding one error per
            // address that fails `validateUrl`, so two bad addresses give two errors. A null array
            // makes the for-each throw, which the outer catch logs.
            if(this.isVerifyDataBeforeArchive() ||  this.isVerifyArchivedData() || this.isVerifyDataObject()){
                for (String address : this.getVerificationServiceAddresses()) {
                    if (!ASC_FormValidations.validateUrl(address)) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ltap.ap.verificationserviceaddress.valid");
                        a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ltap.ap.verificationserviceaddress.valid"));
                    }
                }
            }

            // Same per-address URL check for the signing service addresses, with the same
            // behaviour on a null array.
            if(this.isSignArchive()){
                for (String address : this.getSigningServiceAddresses()) {
                    if (!ASC_FormValidations.validateUrl(address)) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ltap.ap.signingserviceaddress.valid");
                        a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ltap.ap.signingserviceaddress.valid"));
                    }
                }
            }
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getLocalizedMessage(), ex);
        }
    }
}
