/*
 * Data access for the archiving service console. It turns archiving-profile form input into
 * LtanProfile rows with priority-ordered time stamping authority links, changes two service
 * settings, and reads profiles, authorities, certificates, transaction logs and archived data for
 * display and search. Writes follow one pattern: build or load the entities, then call beginTrans,
 * insert, update or delete through the superclass, and commitTrans. The licence evaluation count
 * for profiles rises after an insert commits and falls after a delete commits. Reads either run
 * HQL through the superclass or return Hibernate Criteria built from search forms, which the
 * caller runs or pages. Several methods choose between LtanTransactionLog and LtanTransactionLogsT
 * by whether the given table name ends in T.
 */
package com.dalvovia.adss.console.ltan.dao;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.ltan.ad.ASC_ArchivedDataForm;
import com.dalvovia.adss.console.ltan.ap.ASC_ManageArchivingProfilesForm;
import com.dalvovia.adss.console.ltan.logs.ASC_ManageLogsForm;
import com.dalvovia.adss.console.ltan.svc.ASC_ManageServiceForm;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.LtanArchivedData;
import com.dalvovia.adss.database.LtanArchivedDataAttribute;
import com.dalvovia.adss.database.LtanProfile;
import com.dalvovia.adss.database.LtanServiceSetting;
import com.dalvovia.adss.database.LtanTimeStampingProfile;
import com.dalvovia.adss.database.LtanTimeStampingProfilePK;
import com.dalvovia.adss.database.LtanTransactionLog;
import com.dalvovia.adss.database.LtanTransactionLogsT;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;

public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO {

    /**
     * Reading methods that catch an exception log it here and then return null instead of
     * rethrowing, so their callers must check for null.
     */
    ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

    /**
     * The module name given to the superclass is the same string closeSession passes back, so the
     * two must change together.
     */
    public ASC_ConsoleDAO() throws Exception {
        super("ADSS.Module.LTAN_SERVICE_CONSOLE");
    }

    /**
     * Builds a map from display label to key store alias for the given purpose. The map is a
     * HashMap, so iteration order does not follow the key store's order, and two aliases that
     * produce the same label leave only the later one.
     */
    public Map<String, String> getLtanCertificates(String a_strPurpose) {

        Map<String, String> map_ltanCertificates = new HashMap<String, String>();
        String[] str_ltanCerts = null;
        try {
            // If the key store lookup throws, the method logs the error and returns null rather
            // than an empty map.
            str_ltanCerts = ASC_KeyStoreManager.getCertificateAliasesByPurpose(a_strPurpose);
        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
            return null;
        }
        // A null or empty alias array falls through and returns an empty map.
        if (str_ltanCerts != null && str_ltanCerts.length > 0) {

            for (int i = 0; i < str_ltanCerts.length; i++) {

                // An alias wrapped in tildes is a group: the label is the text between the first
                // and last tilde plus " [Group]". For example "~signers~" gives the key "signers
                // [Group]" with the value "~signers~", while "signer1" maps to itself.
                if (str_ltanCerts[i].startsWith("~") && str_ltanCerts[i].endsWith("~"))
                    map_ltanCertificates.put(str_ltanCerts[i].substring(
                            str_ltanCerts[i].indexOf("~") +
                                    1, str_ltanCerts[i].lastIndexOf("~")) + " [Group]", str_ltanCerts[i]);
                else {
                    map_ltanCertificates.put(str_ltanCerts[i], str_ltanCerts[i]);
                }

            }

        }

        return map_ltanCertificates;
    }


    /**
     * Each row of the result is an Object[] holding the authority's id and address, in whatever
     * order the database returns them.
     */
    public List getTimeStampAuthorities() {
        String query = "select ta.id,ta.address from TimeStampingAuthority ta";
        return super.getRecordsForQuery(query);
    }

    /**
     * Creates a new profile from the form, then inserts it and one link per selected time stamping
     * authority inside a single transaction. The id comes from the form, so it must be unique; the
     * name is trimmed before storage.
     */
    public void insertArchivingProfiles(ASC_Form form, HttpServletRequest request, String a_user, Date a_date)
            throws Exception {

        m_objLogger.logDebug("Inserting archiving profile");

        LtanProfile obj_archiveProfile = new LtanProfile();

        SystemUser obj_user = getSystemUser(a_user);
        ASC_ManageArchivingProfilesForm obj_actionForm = (ASC_ManageArchivingProfilesForm) form;

        obj_archiveProfile.setId(obj_actionForm.getProfileId());
        obj_archiveProfile.setName(obj_actionForm.getProfileName().trim());
        obj_archiveProfile.setStatus(obj_actionForm.getStatus());
        obj_archiveProfile.setDescription(obj_actionForm.getDescription());
        obj_archiveProfile.setDeleteArchiveAfterValidity(obj_actionForm.getDeleteArchiveAfterValidity().toUpperCase());
        obj_archiveProfile.setArchiveValidityYears(obj_actionForm.getArchiveValidityYears());
        obj_archiveProfile.setArchiveValidityMonths(obj_actionForm.getArchiveValidityMonths());
        obj_archiveProfile.setArchiveValidityDays(obj_actionForm.getArchiveValidityDays());
        // Boolean form flags are stored as the strings "TRUE" or "FALSE", the upper-cased result
        // of String.valueOf on the flag.
        obj_archiveProfile.setSignArchive(String.valueOf(obj_actionForm.isSignArchive()).toUpperCase());
        // An empty signing key is stored as "N/A" rather than left empty. The form must supply a
        // non-null key, since equalsIgnoreCase is called on it.
        if (!obj_actionForm.getArchiveSigningKey().equalsIgnoreCase(""))
            obj_archiveProfile.setArchiveSigningKey(obj_actionForm.getArchiveSigningKey());
        else
            obj_archiveProfile.setArchiveSigningKey("N/A");
        // Exactly one renewal mode is kept. The two unused numeric settings are set to -1 and the
        // manual flag to "FALSE" or "TRUE". For example "evidenceafter" with 30 stores
        // renewEvidenceAfter 30, renewEvidenceBeforeTsaExpiry -1 and renewEvidenceManually
        // "FALSE". A radio value matching none of the three modes leaves all three fields unset on
        // the new profile.
        if (obj_actionForm.getRenewEvidenceAfterRadio().equalsIgnoreCase("evidencexpiry")) {
            obj_archiveProfile.setRenewEvidenceBeforeTsaExpiry(obj_actionForm.getRenewEvidenceBeforeTsaExpiry());
            obj_archiveProfile.setRenewEvidenceAfter(-1);
            obj_archiveProfile.setRenewEvidenceManually("FALSE");
        } else if (obj_actionForm.getRenewEvidenceAfterRadio().equalsIgnoreCase("evidenceafter")) {
            obj_archiveProfile.setRenewEvidenceAfter(obj_actionForm.getRenewEvidenceAfter());
            obj_archiveProfile.setRenewEvidenceBeforeTsaExpiry(-1);
            obj_archiveProfile.setRenewEvidenceManually("FALSE");
        } else if (obj_actionForm.getRenewEvidenceAfterRadio().equalsIgnoreCase("evidencemanually")) {
            obj_archiveProfile.setRenewEvidenceAfter(-1);
            obj_archiveProfile.setRenewEvidenceBeforeTsaExpiry(-1);
            obj_archiveProfile.setRenewEvidenceManually("TRUE");
        }
        obj_archiveProfile.setHashAlgorithem(obj_actionForm.getHashAlgorithem());
        obj_archiveProfile.setExportDataObject(String.valueOf(obj_actionForm.isExportArchivedObject()).toUpperCase());
        obj_archiveProfile.setExportEvidenceRecord(String.valueOf(obj_actionForm.isExportEvidenceRecord()).toUpperCase());
        obj_archiveProfile.setVerifyArchivedData(String.valueOf(obj_actionForm.isVerifyArchivedData()).toUpperCase());
        obj_archiveProfile.setVerifyDataObject(String.valueOf(obj_actionForm.isVerifyDataObject()).toUpperCase());
        obj_archiveProfile.setVerifyEvidenceRecord(String.valueOf(obj_actionForm.isVerifyEvidenceRecord()).toUpperCase());
        // The stored publish setting is the directory path for STORE_ARCHIVE, the URL for
        // PUBLISH_URL, and the keyword itself otherwise. So the one column holds a path, a URL or
        // a keyword, which the hash-change check in updateArchivingProfiles relies on.
        if (obj_actionForm.getArchivePublishSettings().equalsIgnoreCase("STORE_ARCHIVE"))
            obj_archiveProfile.setArchivePublishSettings(obj_actionForm.getDirectoryPath());
        else if (obj_actionForm.getArchivePublishSettings().equalsIgnoreCase("PUBLISH_URL"))
            obj_archiveProfile.setArchivePublishSettings(obj_actionForm.getPublishAddressURL());
        else
            obj_archiveProfile.setArchivePublishSettings(obj_actionForm.getArchivePublishSettings());
        obj_archiveProfile.setUserMetaData(String.valueOf(obj_actionForm.isStoreMetaData()).toUpperCase());
        obj_archiveProfile.setIncludeUserMetaDataERS(String.valueOf(obj_actionForm.isIncludeUserMetaDataERS()).toUpperCase());
        obj_archiveProfile.setIncludeProcessMetaDataERS(String.valueOf(obj_actionForm.isIncludeProcessMetaDataERS()).toUpperCase());
        obj_archiveProfile.setVerifyDataBeforeArchive(String.valueOf(obj_actionForm.isVerifyDataBeforeArchive()).toUpperCase());
        obj_archiveProfile.setArchiveDeletionSettings(obj_actionForm.getArchiveDeletionSettings());
        // The signing profile and addresses are kept only while signing is on; otherwise both are
        // cleared to null.
        if (obj_actionForm.isSignArchive()) {
            obj_archiveProfile.setSigningProfile(obj_actionForm.getSigningProfile());
            // new signing service addresses
            String[] str_arrSigningServiceAddresses = obj_actionForm.getSigningServiceAddresses();
            // The address array is joined with commas, so {"a","b"} becomes "a,b". A null or empty
            // array yields an empty string, not null.
            String str_signingServiceAddresses = "";
            if (str_arrSigningServiceAddresses != null && str_arrSigningServiceAddresses.length > 0) {
                for (int i = 0; i < str_arrSigningServiceAddresses.length; i++) {
                    // A comma is added only when the text built so far is non-empty. Empty entries
                    // at the start are therefore dropped without a separator: {"", "b"} yields
                    // "b".
                    if (!str_signingServiceAddresses.equals(""))
                        str_signingServiceAddresses = str_signingServiceAddresses + ",";
                    str_signingServiceAddresses = str_signingServiceAddresses + str_arrSigningServiceAddresses[i];
                }
            }
            obj_archiveProfile.setSigningServiceAddresses(str_signingServiceAddresses);

        } else {
            obj_archiveProfile.setSigningProfile(null);
            obj_archiveProfile.setSigningServiceAddresses(null);
        }
        // Any one of the three verify flags keeps the verification profile and addresses.
        // verifyEvidenceRecord alone does not, and then both are set to null.
        if (obj_actionForm.isVerifyArchivedData() || obj_actionForm.isVerifyDataObject() || obj_actionForm.isVerifyDataBeforeArchive()) {
            obj_archiveProfile.setVerificationProfile(obj_actionForm.getVerificationProfile());
            // new verification service addresses
            String[] str_arrVerificationServiceAddresses = obj_actionForm.getVerificationServiceAddresses();
            String str_verificationServiceAddresses = "";
            if (str_arrVerificationServiceAddresses != null && str_arrVerificationServiceAddresses.length > 0) {
                for (int i = 0; i < str_arrVerificationServiceAddresses.length; i++) {
                    if (!str_verificationServiceAddresses.equals(""))
                        str_verificationServiceAddresses = str_verificationServiceAddresses + ",";
                    str_verificationServiceAddresses = str_verificationServiceAddresses + str_arrVerificationServiceAddresses[i];
                }
            }
            obj_archiveProfile.setVerificationServiceAddresses(str_verificationServiceAddresses);
        } else {
            obj_archiveProfile.setVerificationProfile(null);
            obj_archiveProfile.setVerificationServiceAddresses(null);

        }
        // On insert the creation and last-update fields get the same date and user.
        obj_archiveProfile.setCreatedAt(a_date);
        obj_archiveProfile.setSystemUserByCreatedBy(obj_user);
        obj_archiveProfile.setLastUpdatedAt(a_date);
        obj_archiveProfile.setSystemUserByLastUpdatedBy(obj_user);

        super.beginTrans();

        // The profile is inserted before its links, which refer to it through setLtanProfile and
        // carry its id in their composite key.
        super.insertRecord(obj_archiveProfile);
        // getSelectedTsaProfiles must be non-null. Each entry is parsed with Long.parseLong, so a
        // non-numeric id throws NumberFormatException after the transaction has begun and before
        // commit is reached.
        LtanTimeStampingProfile[] arr_archivingTimeStampProfile = new LtanTimeStampingProfile
                [obj_actionForm.getSelectedTsaProfiles().length];
        LtanTimeStampingProfilePK obj_archivingTimeStampProfilePK = null;

        for (int i = 0; i < obj_actionForm.getSelectedTsaProfiles().length; i++) {
            arr_archivingTimeStampProfile[i] = new LtanTimeStampingProfile();
            arr_archivingTimeStampProfile[i].setLtanProfile(obj_archiveProfile);
            obj_archivingTimeStampProfilePK =
                    new LtanTimeStampingProfilePK(obj_actionForm.getProfileId(),
                            Long.parseLong(obj_actionForm.getSelectedTsaProfiles()[i]));

            arr_archivingTimeStampProfile[i].setComp_id(obj_archivingTimeStampProfilePK);
            // Priority follows selection order: the first selected authority gets 1, the second 2.
            // getAllSelectedTimeStampAuthorities sorts by this value to rebuild the order.
            arr_archivingTimeStampProfile[i].setPriority(i + 1);

            super.insertRecord(arr_archivingTimeStampProfile[i]);

        }

        super.commitTrans();
        // The evaluation count is raised only after the commit succeeds. deleteArchivingProfiles
        // lowers it again.
        ASC_LicensingManager.incrementSubModuleEvaluationCount("LTAN_SERVICE", "PROFILES");

    }

    /**
     * Updates an existing profile loaded by the form's id. Its id, creation fields and stored
     * publish setting are left as they were, and its authority links are replaced wholesale.
     */
    public void updateArchivingProfiles(ASC_Form form, HttpServletRequest request, String a_user, Date a_date)
            throws Exception {

        m_objLogger.logDebug("Updating Record Start  ");

        LtanProfile obj_archiveProfile = null;

        SystemUser obj_user = getSystemUser(a_user);
        ASC_ManageArchivingProfilesForm obj_actionForm = (ASC_ManageArchivingProfilesForm) form;

        // loadArchivingProfile returns null on error or for an unknown id, and the next line
        // dereferences the result, so the profile must exist.
        obj_archiveProfile = loadArchivingProfile(obj_actionForm.getProfileId());
        obj_archiveProfile.setName(obj_actionForm.getProfileName().trim());
        obj_archiveProfile.setStatus(obj_actionForm.getStatus());
        obj_archiveProfile.setDescription(obj_actionForm.getDescription());
        obj_archiveProfile.setArchiveValidityYears(obj_actionForm.getArchiveValidityYears());
        obj_archiveProfile.setArchiveValidityMonths(obj_actionForm.getArchiveValidityMonths());
        obj_archiveProfile.setArchiveValidityDays(obj_actionForm.getArchiveValidityDays());
        obj_archiveProfile.setSignArchive(String.valueOf(obj_actionForm.isSignArchive()).toUpperCase());
        if (!obj_actionForm.getArchiveSigningKey().equalsIgnoreCase(""))
            obj_archiveProfile.setArchiveSigningKey(obj_actionForm.getArchiveSigningKey());
        else
            obj_archiveProfile.setArchiveSigningKey("N/A");
        obj_archiveProfile.setDeleteArchiveAfterValidity(obj_actionForm.getDeleteArchiveAfterValidity().toUpperCase());

        if (obj_actionForm.getRenewEvidenceAfterRadio().equalsIgnoreCase("evidencexpiry")) {
            obj_archiveProfile.setRenewEvidenceBeforeTsaExpiry(obj_actionForm.getRenewEvidenceBeforeTsaExpiry());
            obj_archiveProfile.setRenewEvidenceAfter(-1);
            obj_archiveProfile.setRenewEvidenceManually("FALSE");
        } else if (obj_actionForm.getRenewEvidenceAfterRadio().equalsIgnoreCase("evidenceafter")) {

            obj_archiveProfile.setRenewEvidenceAfter(obj_actionForm.getRenewEvidenceAfter());
            obj_archiveProfile.setRenewEvidenceBeforeTsaExpiry(-1);
            obj_archiveProfile.setRenewEvidenceManually("FALSE");
        } else if (obj_actionForm.getRenewEvidenceAfterRadio().equalsIgnoreCase("evidencemanually")) {

            obj_archiveProfile.setRenewEvidenceAfter(-1);
            obj_archiveProfile.setRenewEvidenceBeforeTsaExpiry(-1);
            obj_archiveProfile.setRenewEvidenceManually("TRUE");
        }
        // The previous algorithm is read before it is overwritten so that a change can be detected
        // after the links are rebuilt.
        String str_oldHashAlgo = obj_archiveProfile.getHashAlgorithem();
        obj_archiveProfile.setHashAlgorithem(obj_actionForm.getHashAlgorithem());
        obj_archiveProfile.setExportDataObject(String.valueOf(obj_actionForm.isExportArchivedObject()).toUpperCase());
        obj_archiveProfile.setExportEvidenceRecord(String.valueOf(obj_actionForm.isExportEvidenceRecord()).toUpperCase());
        obj_archiveProfile.setVerifyArchivedData(String.valueOf(obj_actionForm.isVerifyArchivedData()).toUpperCase());
        obj_archiveProfile.setVerifyDataObject(String.valueOf(obj_actionForm.isVerifyDataObject()).toUpperCase());
        obj_archiveProfile.setVerifyEvidenceRecord(String.valueOf(obj_actionForm.isVerifyEvidenceRecord()).toUpperCase());
        obj_archiveProfile.setIncludeUserMetaDataERS(String.valueOf(obj_actionForm.isIncludeUserMetaDataERS()).toUpperCase());
        obj_archiveProfile.setIncludeProcessMetaDataERS(String.valueOf(obj_actionForm.isIncludeProcessMetaDataERS()).toUpperCase());
        obj_archiveProfile.setVerifyDataBeforeArchive(String.valueOf(obj_actionForm.isVerifyDataBeforeArchive()).toUpperCase());
        obj_archiveProfile.setArchiveDeletionSettings(obj_actionForm.getArchiveDeletionSettings());
        if (obj_actionForm.isSignArchive()) {
            obj_archiveProfile.setSigningProfile(obj_actionForm.getSigningProfile());
            //new signing service addresses
            String[] str_arrSigningServiceAddresses = obj_actionForm.getSigningServiceAddresses();
            String str_signingServiceAddresses = "";
            if (str_arrSigningServiceAddresses != null && str_arrSigningServiceAddresses.length > 0) {
                for (int i = 0; i < str_arrSigningServiceAddresses.length; i++) {
                    if (!str_signingServiceAddresses.equals(""))
                        str_signingServiceAddresses = str_signingServiceAddresses + ",";
                    str_signingServiceAddresses = str_signingServiceAddresses + str_arrSigningServiceAddresses[i];
                }
            }
            obj_archiveProfile.setSigningServiceAddresses(str_signingServiceAddresses);
        } else {
            obj_archiveProfile.setSigningProfile(null);
            obj_archiveProfile.setSigningServiceAddresses(null);

        }
        if (obj_actionForm.isVerifyArchivedData() || obj_actionForm.isVerifyDataObject() || obj_actionForm.isVerifyDataBeforeArchive()) {
            obj_archiveProfile.setVerificationProfile(obj_actionForm.getVerificationProfile());
            //new verification service addresses
            String[] str_arrVerificationServiceAddresses = obj_actionForm.getVerificationServiceAddresses();
            String str_verificationServiceAddresses = "";
            if (str_arrVerificationServiceAddresses != null && str_arrVerificationServiceAddresses.length > 0) {
                for (int i = 0; i < str_arrVerificationServiceAddresses.length; i++) {
                    if (!str_verificationServiceAddresses.equals(""))
                        str_verificationServiceAddresses = str_verificationServiceAddresses + ",";
                    str_verificationServiceAddresses = str_verificationServiceAddresses + str_arrVerificationServiceAddresses[i];
                }
            }
            obj_archiveProfile.setVerificationServiceAddresses(str_verificationServiceAddresses);
        } else {
            obj_archiveProfile.setVerificationProfile(null);
            obj_archiveProfile.setVerificationServiceAddresses(null);

        }
        obj_archiveProfile.setLastUpdatedAt(a_date);
        obj_archiveProfile.setSystemUserByLastUpdatedBy(obj_user);

        super.beginTrans();

        super.updateRecord(obj_archiveProfile);
        // Every existing link is deleted and the current selection reinserted, so priorities are
        // renumbered from 1 even when only the order changed.
        super.deleteRecords(obj_archiveProfile.getLtanTimeStampingProfiles().toArray());

        LtanTimeStampingProfile[] arr_archivingTimeStampProfile = new LtanTimeStampingProfile
                [obj_actionForm.getSelectedTsaProfiles().length];
        LtanTimeStampingProfilePK obj_archivingTimeStampProfilePK = null;

        for (int i = 0; i < obj_actionForm.getSelectedTsaProfiles().length; i++) {
            arr_archivingTimeStampProfile[i] = new LtanTimeStampingProfile();
            arr_archivingTimeStampProfile[i].setLtanProfile(obj_archiveProfile);
            obj_archivingTimeStampProfilePK =
                    new LtanTimeStampingProfilePK(obj_actionForm.getProfileId(),
                            Long.parseLong(obj_actionForm.getSelectedTsaProfiles()[i]));

            arr_archivingTimeStampProfile[i].setComp_id(obj_archivingTimeStampProfilePK);
            arr_archivingTimeStampProfile[i].setPriority(i + 1);

            super.insertRecord(arr_archivingTimeStampProfile[i]);

        }
        //hash algorithm has been changed: disable auto renewal of the profile's archived records
        if (str_oldHashAlgo != null && !str_oldHashAlgo.equalsIgnoreCase(obj_actionForm.getHashAlgorithem()) &&
                (obj_archiveProfile.getArchivePublishSettings().equalsIgnoreCase("DONOT_STORE_ARCHIVE")
                        || obj_archiveProfile.getArchivePublishSettings().contains("http"))) {
            // This runs before commitTrans, so the archived-record changes are committed together
            // with the profile update.
            disableArchivedRecordsForAutoRenewal(obj_archiveProfile.getId());
        }
        super.commitTrans();
    }

    /**
     * Sets autoRenewArchive to "FALSE" on every archived record whose archiveProfileId matches,
     * updating each record one by one. It opens no transaction of its own and depends on the
     * caller's. When no records match, nothing changes.
     */
    private void disableArchivedRecordsForAutoRenewal(String a_strProfileId) throws Exception {
        HashMap obj_param = new HashMap();
        obj_param.put("strProfileId", a_strProfileId);

        String str_query = "from LtanArchivedData where archiveProfileId = :strProfileId ";
        List list_archiveRecords = super.getRecordsForQuery(str_query, obj_param);
        if (list_archiveRecords != null && list_archiveRecords.size() > 0) {
            Iterator it = list_archiveRecords.iterator();
            while (it.hasNext()) {
                LtanArchivedData obj_archivedData = (LtanArchivedData) it.next();
                obj_archivedData.setAutoRenewArchive("FALSE");
                super.updateRecord(obj_archivedData);
            }
        }
    }

    /**
     * Writes the two service flags from the form as "TRUE" or "FALSE" and saves both in one
     * transaction. The code dereferences each lookup result, so the STORE_DOCUMENT_LOG and
     * REQUEST_SIGNATURE rows must both exist.
     */
    public void updateServiceManager(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {


        ASC_ManageServiceForm obj_manageServiceActionForm = (ASC_ManageServiceForm) form;
        LtanServiceSetting[] obj_ltanServiceSetting = new LtanServiceSetting[2];
        super.beginTrans();

        obj_ltanServiceSetting[0] =
                (LtanServiceSetting) super.get(LtanServiceSetting.class, "STORE_DOCUMENT_LOG");
        obj_ltanServiceSetting[0]
                .setParameterValue(String.valueOf(obj_manageServiceActionForm.isStoreDocument()).toUpperCase());


        obj_ltanServiceSetting[1] =
                (LtanServiceSetting) super.get(LtanServiceSetting.class, "REQUEST_SIGNATURE");
        obj_ltanServiceSetting[1].setParameterValue(String.valueOf(obj_manageServiceActionForm.isSignRequest()).toUpperCase());

        super.updateRecords(obj_ltanServiceSetting);
        super.commitTrans();

    }


    /**
     * Returns every service setting row. Only HibernateException is caught and turned into null;
     * other exceptions reach the caller.
     */
    public List loadArchivingServiceSettings() {
        try {
            return super.getAllRecords(LtanServiceSetting.class);
        } catch (HibernateException ex) {
            m_objLogger.logException(ex.getMessage(), ex);
            return null;
        }
    }


    /**
     * Loads the profile, then deletes its authority links before the profile row in one
     * transaction, and lowers the evaluation count after commit. It does not itself call
     * isProfileUsedinClientManager.
     */
    public void deleteArchivingProfiles(ASC_Form form, HttpServletRequest request, String a_user, Date a_date)
            throws Exception {

        ASC_ManageArchivingProfilesForm obj_actionForm = (ASC_ManageArchivingProfilesForm) form;
        LtanProfile obj_archivingProfile = loadArchivingProfile(obj_actionForm.getProfileId());
        super.beginTrans();
        super.deleteRecords(obj_archivingProfile.getLtanTimeStampingProfiles().toArray());
        super.deleteRecordById(LtanProfile.class, obj_actionForm.getProfileId());
        super.commitTrans();
        ASC_LicensingManager.decrementSubModuleEvaluationCount("LTAN_SERVICE", "PROFILES");

    }

    /**
     * Returns the ids of the authorities linked to the profile. The query has no ordering, unlike
     * getAllSelectedTimeStampAuthorities. Returns null on error.
     */
    public List loadLtanTSA(String a_strProfileID) {

        try {
            HashMap obj_param = new HashMap();
            obj_param.put("strProfileID", a_strProfileID);
            String strQuery = "select tsa.comp_id.timeStampingAuthorityId from LtanTimeStampingProfile as tsa where tsa.comp_id.profileId = :strProfileID ";
            return super.getRecordsForQuery(strQuery, obj_param);

        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
            return null;
        }
    }


    /**
     * Loads the LTAN transaction log records with the given id
     *
     * @param a_iLogID       Transaction Id against which log to be fetched
     * @param a_strTableName LtanTransactionLog or LtanTransactionLogsT table
     * @return object of List
     */


    public List loadTransactionsLog(long a_iLogID, String a_strTableName) {
        try {
            // The suffix test here is case-sensitive, while getServiceTransactionLogsCriteria and
            // getLTANTransactionLog compare the last character ignoring case. A name ending in a
            // lower-case t therefore picks LtanTransactionLogsT there but LtanTransactionLog here.
            if (a_strTableName.endsWith("T")) {
                Criteria obj_criteria = getSession().createCriteria(LtanTransactionLogsT.class, "logs");
                // Returns the rows whose id equals the given id, as a list, or null after logging
                // if the query fails.
                return obj_criteria.add(Restrictions.eq("logs.id", a_iLogID)).list();
            } else {
                Criteria obj_criteria = getSession().createCriteria(LtanTransactionLog.class, "logs");
                return obj_criteria.add(Restrictions.eq("logs.id", a_iLogID)).list();
            }
        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
            return null;
        }
    }


    /**
     * get all selected time stamp authorities against profile id
     *
     * @param a_profileId time stamp profile id
     * @return list of all selected time stamp authorities
     */
    public List getAllSelectedTimeStampAuthorities(String a_profileId) {

        HashMap hashMap = new HashMap();
        hashMap.put("profileId", a_profileId);

        // An inner join between authorities and this profile's links, sorted by ascending
        // priority, so each Object[] row of id and address comes back in the order the user
        // selected.
        String query = " select ta.id,ta.address from TimeStampingAuthority as ta " +
                ", LtanTimeStampingProfile as atp  where atp.comp_id.profileId = :profileId " +
                "and ta.id = atp.comp_id.timeStampingAuthorityId order by atp.priority";

        return super.getRecordsForQuery(query, hashMap);
    }


    /**
     * get all available time stamp authorities
     *
     * @param a_profileId time stamp profile id
     * @return list of available time stamp authorities
     */
    public List getAvailableTimeStampAuthorities(String a_profileId) {

        HashMap hashMap = new HashMap();
        hashMap.put("profileId", a_profileId);

        // Returns the authorities not linked to the profile. For a profile with no links, or an
        // unknown id, the subquery is empty and every authority is returned.
        String query = " select ta.id,ta.address from TimeStampingAuthority as ta " +
                " where ta.id NOT IN ( select stp.comp_id.timeStampingAuthorityId from LtanTimeStampingProfile as stp " +
                "where stp.comp_id.profileId = :profileId )";
        return super.getRecordsForQuery(query, hashMap);
    }


    /**
     * Looks up a profile by primary key. Any exception is logged and turned into null, which
     * updateArchivingProfiles and deleteArchivingProfiles do not check for.
     */
    public LtanProfile loadArchivingProfile(String a_strAPID) {

        try {
            return (LtanProfile) super.get(LtanProfile.class, a_strAPID);

        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
            return null;
        }
    }


    /**
     * Exact, case-sensitive match on the stored name. Names are trimmed on insert and update, so
     * an untrimmed argument can miss. When several rows match, the first returned is used; none or
     * an error yields null.
     */
    public LtanProfile loadArchivingProfileByName(String a_strProfileName) {
        LtanProfile obj_profile = null;
        HashMap obj_param = new HashMap();
        obj_param.put("strProfileName", a_strProfileName);

        try {
            List lst_profiles = super.getRecordsForQuery("from LtanProfile as ap where ap.name = :strProfileName ", obj_param);
            if (lst_profiles != null && lst_profiles.size() > 0)
                obj_profile = (LtanProfile) lst_profiles.get(0);

        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
            obj_profile = null;
        }
        return obj_profile;
    }

    @Override
    public SystemUser getSystemUser(String a_strSysUserId) {
        SystemUser objSysUser = null;
        // The user found here is recorded as creator and last updater on profile inserts and
        // updates.
        objSysUser = (SystemUser) super.getRecordForId(SystemUser.class, a_strSysUserId);
        return objSysUser;
    }

    /**
     * Runs the caller's HQL exactly as given, without parameters, and returns null after logging
     * if it fails.
     */
    public List loadByQuery(String a_query) {

        try {

            return super.getRecordsForQuery(a_query);

        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
            return null;
        }
    }


    public java.util.Date getDate(String a_strDate) throws Exception {
        // Parses text in the form year-month-day hour:minute:second in the default time zone. The
        // formatter is lenient by default, and parse throws ParseException when the start of the
        // text does not match.
        SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return obj_dateFormat.parse(a_strDate);
    }

    @Override
    public void closeSession() {
        try {
            // Any exception while closing is logged with an empty message and not rethrown.
            super.closeSession("ADSS.Module.LTAN_SERVICE_CONSOLE");
        } catch (Exception ex) {
            m_objLogger.logException("", ex);
        }
    }

    public int loadPageSize() {
        // Reads the NO_OF_RECORDS global setting as the page size. The value is trimmed before
        // parsing, so padded digits work, but non-numeric text throws NumberFormatException and a
        // missing row fails on the dereference.
        GlobalSetting obj_globalSetting = (GlobalSetting) super.get(GlobalSetting.class,
                "NO_OF_RECORDS");

        String str_pageSize = obj_globalSetting.getParameterValue();

        return Integer.parseInt(str_pageSize.trim());
    }

    public List loadLtanUsageData(String strQry, String a_strTableName, int startPointer, int fetchSize) {
        // An empty query falls back to every row of the named entity, newest id first:
        // "LtanTransactionLog" becomes "from LtanTransactionLog as tlog order by tlog.id desc".
        // The query must be non-null.
        if (strQry.equals(""))
            strQry = "from " + a_strTableName + " as tlog order by tlog.id desc";

        return super.getPagingRecordsForQuery(strQry, startPointer, fetchSize);
    }

    public List loadLtanUsageData(Query strQry, String a_strTableName, int startPointer, int fetchSize) {

        // Hands the prepared Query straight to the superclass pager with the same start and fetch
        // size.
        return super.getPagingRecordsForQuery(strQry, startPointer, fetchSize);
    }

    @Override
    public ServiceCertificate loadServiceCertificate(String a_strAlias) {
        try {
            // Looks up a service certificate by alias, returning null after logging on failure.
            return (ServiceCertificate) super.get(ServiceCertificate.class, a_strAlias);
        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
            return null;
        }
    }

    public boolean isProfileUsedinClientManager(String a_strProfileID) {

        HashMap obj_param = new HashMap();
        obj_param.put("strProfileID", a_strProfileID);
        // True when at least one RpLtanProfile row refers to this profile id; a null or empty
        // result list gives false.
        List list = super.getRecordsForQuery("from RpLtanProfile as rp where rp.comp_id.profileId = :strProfileID ", obj_param);

        if (list != null && !list.isEmpty())
            return true;

        return false;
    }

    /**
     * Create criteria query for Service Transaction Logs
     *
     * @param a_objManageLogsForm LTAN transaction log form
     * @param a_strTableName      LtanTransactionLog or LtanTransactionLogsT table
     * @return Criteria object containing query conditions
     * @throws Exception
     */

    public Criteria getServiceTransactionLogsCriteria(ASC_ManageLogsForm a_objManageLogsForm, String a_strTableName)
            throws Exception {

        Criteria obj_criteria;
        // The table name must be non-empty, since substring(length - 1) on an empty name throws.
        // Any name whose last character is t or T selects LtanTransactionLogsT.
        if (!a_strTableName.substring(a_strTableName.length() - 1).equalsIgnoreCase("t"))
            obj_criteria = getSession().createCriteria(LtanTransactionLog.class, "logs");
        else
            obj_criteria = getSession().createCriteria(LtanTransactionLogsT.class, "logs");

        // Each non-empty search field adds one restriction, and Criteria joins them with AND, so
        // an empty form matches every log row.
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getSearchLogID())) {
            try {
                // The log id is trimmed and parsed as a Long. Non-numeric input throws
                // NumberFormatException, which is caught, so no id filter is added and the other
                // filters still apply.
                obj_criteria.add(Restrictions.eq("logs.id", Long.valueOf(a_objManageLogsForm.getSearchLogID().trim())));
            } catch (NumberFormatException e) {
            }
        }

        if (!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getSearchResponseStatus()))
            obj_criteria.add(Restrictions.eq("logs.responseStatus", a_objManageLogsForm.getSearchResponseStatus().trim()));

        if (!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getSearchRequestType()))
            obj_criteria.add(Restrictions.eq("logs.requestType", a_objManageLogsForm.getSearchRequestType().trim()));

        // The relying party id is matched anywhere in the value but case-sensitively, because like
        // is used here rather than ilike.
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getSearchRelyingPartyId()))
            obj_criteria.add(Restrictions.like("logs.relyingPartyId", a_objManageLogsForm.getSearchRelyingPartyId().trim(), MatchMode.ANYWHERE));

        // The time bounds are inclusive and independent, so giving only a from value leaves the
        // range open at the top. Each bound is converted by composeDateToIsoFormat before
        // comparison.
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getSearchRequestTimeFrom()))
            obj_criteria.add(Restrictions.ge("logs.requestTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsForm.getSearchRequestTimeFrom())));

        if (!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getSearchRequestTimeTo()))
            obj_criteria.add(Restrictions.le("logs.requestTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsForm.getSearchRequestTimeTo())));

        if (!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getSearchResponseTimeFrom()))
            obj_criteria.add(Restrictions.ge("logs.responseTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsForm.getSearchResponseTimeFrom())));

        if (!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getSearchResponseTimeTo()))
            obj_criteria.add(Restrictions.le("logs.responseTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsForm.getSearchResponseTimeTo())));

        return obj_criteria;
    }

    /**
     * Get LTAN Transaction log record
     *
     * @param m_strTableName LtanTransactionLog or LtanTransactionLogsT table
     * @param logId          Log record ID
     * @return Object
     */

    public Object getLTANTransactionLog(String m_strTableName, Long logId) {
        Object obj_transactionLog = null;
        // Uses the same case-insensitive last-character rule as getServiceTransactionLogsCriteria,
        // so one table name picks the same entity in both methods.
        if (!m_strTableName.substring(m_strTableName.length() - 1).equalsIgnoreCase("t"))
            obj_transactionLog = (LtanTransactionLog) getRecordForId(LtanTransactionLog.class, logId);
        else
            obj_transactionLog = (LtanTransactionLogsT) getRecordForId(LtanTransactionLogsT.class, logId);
        return obj_transactionLog;
    }

    /**
     * Create criteria query
     *
     * @param obj_archiveProfileForm archive profile form
     * @return Criteria object containing query conditions
     */
    public Criteria getLtanProfileSearchCriteria(ASC_ManageArchivingProfilesForm obj_archiveProfileForm) {
        // Id and name are matched case-insensitively anywhere in the value, while status must
        // match exactly. With no search fields the criteria match every profile.
        Criteria obj_criteria = getSession().createCriteria(LtanProfile.class, "ap");

        if (!ASC_Util.isNullOrEmpty(obj_archiveProfileForm.getSearchProfileId()))
            obj_criteria.add(Restrictions.ilike("ap.id", obj_archiveProfileForm.getSearchProfileId().trim(), MatchMode.ANYWHERE));

        if (!ASC_Util.isNullOrEmpty(obj_archiveProfileForm.getSearchProfileName()))
            obj_criteria.add(Restrictions.ilike("ap.name", obj_archiveProfileForm.getSearchProfileName().trim(), MatchMode.ANYWHERE));
        if (!ASC_Util.isNullOrEmpty(obj_archiveProfileForm.getSearchStatus()))
            obj_criteria.add(Restrictions.eq("ap.status", obj_archiveProfileForm.getSearchStatus()));

        return obj_criteria;
    }


    /**
     * Create criteria query
     *
     * @param objArchiveProfileForm archive data form
     * @return Criteria object containing query conditions
     */


    public Criteria getLtanArchiveDataSearchCriteria(ASC_ArchivedDataForm objArchiveProfileForm) {
        // Text fields use case-insensitive contains matching, while status and the auto-renew flag
        // must match exactly. All filters are joined with AND.
        Criteria obj_criteria = getSession().createCriteria(LtanArchivedData.class, "logs");

        if (!ASC_Util.isNullOrEmpty(objArchiveProfileForm.getSearchArchiveId()))
            obj_criteria.add(Restrictions.ilike("logs.archiveId", objArchiveProfileForm.getSearchArchiveId().trim(), MatchMode.ANYWHERE));

        if (!ASC_Util.isNullOrEmpty(objArchiveProfileForm.getSearchArchiveProfileId()))
            obj_criteria.add(Restrictions.ilike("logs.archiveProfileId", objArchiveProfileForm.getSearchArchiveProfileId().trim(),
                    MatchMode.ANYWHERE));

        if (!ASC_Util.isNullOrEmpty(objArchiveProfileForm.getSearchClientId()))
            obj_criteria.add(Restrictions.ilike("logs.originatorId", objArchiveProfileForm.getSearchClientId().trim(), MatchMode.ANYWHERE));

        if (!ASC_Util.isNullOrEmpty(objArchiveProfileForm.getSearchStatus()))
            obj_criteria.add(Restrictions.eq("logs.status", objArchiveProfileForm.getSearchStatus()));

        if (!ASC_Util.isNullOrEmpty(objArchiveProfileForm.getSearchAutoRenewArchive()))
            obj_criteria.add(Restrictions.eq("logs.autoRenewArchive", objArchiveProfileForm.getSearchAutoRenewArchive()));

        if (!ASC_Util.isNullOrEmpty(objArchiveProfileForm.getSearchMetaItemName())) {
            // Keeps archives that have at least one attribute whose id contains the given text,
            // found through a subquery on archive id.
            DetachedCriteria obj_attCriteriaKA = DetachedCriteria.forClass(LtanArchivedDataAttribute.class, "lad")
                    .setProjection(Projections.property("lad.comp_id.archiveId"))
                    .add(Restrictions.ilike("lad.comp_id.attributeId", objArchiveProfileForm.getSearchMetaItemName().trim(), MatchMode.ANYWHERE));
            obj_criteria.add(Subqueries.propertyIn("logs.archiveId", obj_attCriteriaKA));
        }

        if (!ASC_Util.isNullOrEmpty(objArchiveProfileForm.getSearchMetaItemValue())) {
            // Built as a separate subquery from the name filter, so when both are set the name and
            // the value may match different attributes of the same archive.
            DetachedCriteria obj_attCriteriaKA = DetachedCriteria.forClass(LtanArchivedDataAttribute.class, "lad")
                    .setProjection(Projections.property("lad.comp_id.archiveId"))
                    .add(Restrictions.ilike("lad.attributeValue", objArchiveProfileForm.getSearchMetaItemValue().trim(), MatchMode.ANYWHERE));
            obj_criteria.add(Subqueries.propertyIn("logs.archiveId", obj_attCriteriaKA));
        }
        return obj_criteria;
    }
}
