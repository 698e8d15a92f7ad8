package com.dalvovia.adss.console.gosign.dao;

import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.gosign.gp.ASC_ManageGoSignProfileActionForm;
import com.dalvovia.adss.console.gosign.lm.ASC_ManageGoSignLanguageForm;
import com.dalvovia.adss.console.gosign.logs.ASC_ManageLogsForm;
import com.dalvovia.adss.database.GoSignLanguage;
import com.dalvovia.adss.database.GoSignProfile;
import com.dalvovia.adss.database.GoSignProfileAttribute;
import com.dalvovia.adss.database.GoSignServiceSetting;
import com.dalvovia.adss.database.GoSignTransactionLog;
import com.dalvovia.adss.database.GoSignTransactionLogsT;
import com.dalvovia.adss.database.PreferredSigLocationSetting;
import com.dalvovia.adss.database.SignatureAppearanceSetting;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.database.TimeStampingAuthority;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.pdf.ASC_PdfSignatureAppearance;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO {

    private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ConsoleDAO.class);

    /**
     * Returns null, not an empty array, for null or empty input. An element that is not a
     * GoSignProfileAttribute throws ClassCastException.
     */
    private GoSignProfileAttribute[] convertGPAIntoArray(Object[] a_objSPA) {
        GoSignProfileAttribute[] obj_spa = null;
        if (a_objSPA != null && a_objSPA.length > 0) {
            obj_spa = new GoSignProfileAttribute[a_objSPA.length];
            for (int i = 0; i < obj_spa.length; i++) {
                obj_spa[i] = (GoSignProfileAttribute) a_objSPA[i];
            }
        }
        return obj_spa;
    }

    /**
     * Returns null on a HibernateException, so callers must tell that apart from an empty result
     * list.
     */
    public List loadGoSignProfileAttributes(String a_strProfileID) {
        try {
            HashMap obj_map = new HashMap();
            obj_map.put("strProfileId", a_strProfileID);
            String str_query = "from GoSignProfileAttribute as gpa where ProfileId=:strProfileId";
            return super.getRecordsForQuery(str_query, obj_map);
        } catch (HibernateException ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return null;
        }
    }

    public List loadGoSignServiceSettings() {
        try {
            return super.getAllRecords(GoSignServiceSetting.class);
        } catch (HibernateException ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * There is no catch here, so HibernateException reaches the caller, unlike the sibling
     * loaders.
     */
    public List<TimeStampingAuthority> getTimeStampAuthorities() {
        return super.getAllRecords(TimeStampingAuthority.class);
    }

    public List<GoSignProfile> getGoSignProfiles(String a_strType) {
        HashMap obj_map = new HashMap();
        // CERTIFICATION profiles are always excluded. A null or empty type returns every other
        // profile.
        String query = "from GoSignProfile gp where gp.operationType != 'CERTIFICATION' ";
        if (a_strType != null && !a_strType.equals("")) {
            // The type is wrapped for a substring LIKE, so "PDF" becomes "%PDF%".
            obj_map.put("strType", '%' + a_strType + '%');
            query = query + " and gp.type like :strType";
            return super.getRecordsForQuery(query, obj_map);
        } else {
            return super.getRecordsForQuery(query);
        }
    }

    /**
     * Returns null both on a query error and when there are no rows. The key and value are both
     * the ID, and LinkedHashMap keeps the query order.
     */
    public Map loadSignatureApperance() {
        List list_rec = null;
        Map list_sigAppearance = null;
        try {
            list_rec = super.getAllRecords(SignatureAppearanceSetting.class);
        } catch (HibernateException ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return null;
        }
        if (list_rec != null && list_rec.size() > 0) {
            list_sigAppearance = new LinkedHashMap();
            for (int i = 0; i < list_rec.size(); i++) {
                SignatureAppearanceSetting obj_signatureAppearanceSetting = (SignatureAppearanceSetting) list_rec
                        .get(i);
                list_sigAppearance.put(obj_signatureAppearanceSetting.getId(), obj_signatureAppearanceSetting.getId());
            }
        }
        return list_sigAppearance;
    }

    /**
     * Each value is "TRUE" or "FALSE" depending on whether the appearance defines a HAND_SIGNATURE
     * field. If any single record fails to decode or parse, the whole map is dropped and null is
     * returned.
     */
    public Map loadSignatureApperanceHandsignature() {
        List list_rec = null;
        Map list_sigAppearance = null;
        try {
            list_rec = super.getAllRecords(SignatureAppearanceSetting.class);
        } catch (HibernateException ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return null;

        }
        try {

            if (list_rec != null && list_rec.size() > 0) {
                list_sigAppearance = new LinkedHashMap();
                for (int i = 0; i < list_rec.size(); i++) {
                    SignatureAppearanceSetting obj_signatureAppearanceSetting = (SignatureAppearanceSetting) list_rec
                            .get(i);
                    // The appearance XML is stored in encoded form and must be decoded to bytes
                    // before ASC_PdfSignatureAppearance can parse it.
                    byte[] obj_byteSigAppXml = ASC_Util.decode(obj_signatureAppearanceSetting.getAppearanceXml());
                    ASC_PdfSignatureAppearance obj_pdfSignatureAppearance = new ASC_PdfSignatureAppearance(
                            obj_byteSigAppXml);

                    String lable = obj_pdfSignatureAppearance.getSignatureAppearanceSetting().getSigAppearanceFields()
                            .get("HAND_SIGNATURE") != null ? "TRUE" : "FALSE";
                    list_sigAppearance.put(obj_signatureAppearanceSetting.getId(), lable);
                }
            }
            return list_sigAppearance;
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * Unlike the map loaders, this returns an empty Hashtable when there are no rows and null only
     * on a query error. Hashtable rejects null keys and values, so a record with a null ID throws.
     */
    public Hashtable loadSignatureApperanceList() {
        List list_rec = null;
        SignatureAppearanceSetting obj_signatureAppearanceSetting = null;
        Hashtable obj_htSigAppearance = new Hashtable();
        try {
            list_rec = super.getAllRecords(SignatureAppearanceSetting.class);
        } catch (HibernateException ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return null;
        }
        if (list_rec != null && list_rec.size() > 0) {
            for (int i = 0; i < list_rec.size(); i++) {
                obj_signatureAppearanceSetting = (SignatureAppearanceSetting) list_rec.get(i);
                obj_htSigAppearance.put(obj_signatureAppearanceSetting.getId(), obj_signatureAppearanceSetting);
            }
        }

        return obj_htSigAppearance;
    }

    public void insertGoSignLanguage(ASC_Form form, HttpServletRequest request, String a_user, Date a_date)
            throws Exception {
        ASC_ManageGoSignLanguageForm obj_form = (ASC_ManageGoSignLanguageForm) form;
        SystemUser obj_user = getSystemUser(a_user);
        GoSignLanguage obj_goSignLanguage = new GoSignLanguage();
        obj_goSignLanguage.setLanguageId(obj_form.getLanguageId());
        obj_goSignLanguage.setLanguageName(obj_form.getLanguageName());
        obj_goSignLanguage.setShortName(obj_form.getShortName());
        obj_goSignLanguage.setDescription(obj_form.getDescription());
        obj_goSignLanguage.setStatus(obj_form.getStatus());
        obj_goSignLanguage.setLanguageFile(obj_form.getLanguageFile());
        obj_goSignLanguage.setCreatedAt(a_date);
        obj_goSignLanguage.setSystemUserByCreatedBy(obj_user);
        obj_goSignLanguage.setLocalizationInstance(null);

        // The record is fully built before the transaction starts. An exception from insertRecord
        // propagates before commitTrans.
        super.beginTrans();
        super.insertRecord(obj_goSignLanguage);
        super.commitTrans();
    }

    public void updateGoSignLanguage(ASC_Form form, HttpServletRequest request, String a_user, Date a_date)
            throws Exception {
        ASC_ManageGoSignLanguageForm obj_form = (ASC_ManageGoSignLanguageForm) form;

        SystemUser obj_user = getSystemUser(a_user);
        // The language must already exist. It is loaded before the transaction opens, and a null
        // record would fail at the first setter.
        GoSignLanguage obj_goSignLanguage = (GoSignLanguage) super.getRecordForId(GoSignLanguage.class,
                obj_form.getLanguageId());
        obj_goSignLanguage.setLanguageName(obj_form.getLanguageName());
        obj_goSignLanguage.setShortName(obj_form.getShortName());
        obj_goSignLanguage.setDescription(obj_form.getDescription());
        obj_goSignLanguage.setStatus(obj_form.getStatus());
        // An empty file field keeps the stored language file and its localization instance. Only a
        // new file replaces both.
        if (!ASC_Util.isNullOrEmpty(obj_form.getLanguageFile())) {
            obj_goSignLanguage.setLanguageFile(obj_form.getLanguageFile());
            obj_goSignLanguage.setLocalizationInstance(null);
        }
        obj_goSignLanguage.setSystemUserByLastUpdatedBy(obj_user);
        obj_goSignLanguage.setLastUpdatedAt(a_date);

        super.beginTrans();
        super.updateRecord(obj_goSignLanguage);
        super.commitTrans();
    }

    public void deleteGoSignLanguage(ASC_Form form, HttpServletRequest request, String a_user, Date a_date)
            throws Exception {
        ASC_ManageGoSignLanguageForm obj_form = (ASC_ManageGoSignLanguageForm) form;
        GoSignLanguage obj_goSignLanguage = (GoSignLanguage) super.getRecordForId(GoSignLanguage.class,
                obj_form.getLanguageId());

        // The record is loaded outside the transaction, and only the delete runs between begin and
        // commit.
        super.beginTrans();
        super.deleteRecord(obj_goSignLanguage);
        super.commitTrans();
    }

    /**
     * Returns the first match when several share the name. Returns null for no match or any
     * failure, including a null name, which Properties rejects.
     */
    public GoSignLanguage loadGoSignLanguageByName(String a_strLanguageName) {
        List lst_languages = null;
        GoSignLanguage obj_gsLanguage = null;
        try {
            String str_query = "from GoSignLanguage as lm where lm.languageName =:Name ";
            Properties props = new Properties();
            props.setProperty("Name", a_strLanguageName);
            lst_languages = super.getRecordsForQuery(str_query, props);
            if (lst_languages != null && lst_languages.size() > 0) {
                obj_gsLanguage = (GoSignLanguage) lst_languages.get(0);
            }
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            obj_gsLanguage = null;
        }
        return obj_gsLanguage;
    }

    /**
     * Same contract as the name lookup: first match only, and null on no match or any exception.
     */
    public GoSignLanguage loadGoSignLanguageByShortName(String a_strShortName) {
        List lst_languages = null;
        GoSignLanguage obj_gsLanguage = null;
        try {
            String str_query = "from GoSignLanguage as lm where lm.shortName =:ShortName ";
            Properties props = new Properties();
            props.setProperty("ShortName", a_strShortName);
            lst_languages = super.getRecordsForQuery(str_query, props);
            if (lst_languages != null && lst_languages.size() > 0) {
                obj_gsLanguage = (GoSignLanguage) lst_languages.get(0);
            }
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            obj_gsLanguage = null;
        }
        return obj_gsLanguage;
    }

    /**
     * A null form yields unfiltered criteria over all profiles. ID and name are case-insensitive
     * substring matches on trimmed input, while status and type must match exactly.
     */
    public Criteria getGoSignProfileSearchCriteria(ASC_ManageGoSignProfileActionForm a_objManageGoSignProfileActionForm)
            throws Exception {
        Criteria obj_criteria = getSession().createCriteria(GoSignProfile.class, "gp");
        if (a_objManageGoSignProfileActionForm != null) {
            if (!ASC_Util.isNullOrEmpty(a_objManageGoSignProfileActionForm.getSearchGoSignProfileID())) {
                obj_criteria.add(
                        Restrictions.ilike("gp.id", a_objManageGoSignProfileActionForm.getSearchGoSignProfileID().trim(),
                                MatchMode.ANYWHERE));
            }
            if (!ASC_Util.isNullOrEmpty(a_objManageGoSignProfileActionForm.getSearchGoSignProfileName())) {
                obj_criteria.add(Restrictions.ilike("gp.name",
                        a_objManageGoSignProfileActionForm.getSearchGoSignProfileName().trim(), MatchMode.ANYWHERE));
            }
            if (!ASC_Util.isNullOrEmpty(a_objManageGoSignProfileActionForm.getSearchStatus())) {
                obj_criteria.add(Restrictions.eq("gp.status", a_objManageGoSignProfileActionForm.getSearchStatus().trim()));
            }
            if (!ASC_Util.isNullOrEmpty(a_objManageGoSignProfileActionForm.getSearchType())) {
                obj_criteria.add(Restrictions.eq("gp.type", a_objManageGoSignProfileActionForm.getSearchType().trim()));
            }
            // Boolean.valueOf(String) is true only for "true" in any case, so a null or any other
            // alert type skips the unassigned filter.
            if (Boolean.valueOf(a_objManageGoSignProfileActionForm.getAlertType())) {
                String str_unassignedProfileIDs = getTotalUnAssignedGoSignProfilesIDs();
                // Alert mode keeps only unassigned profiles. The ID string is stripped of single
                // quotes and split on commas, so "'P1','P2'" becomes {"P1","P2"}. When no IDs come
                // back, the array stays empty and the IN restriction is still added.
                String[] arrStr_unassignedProfileIDs = new String[0];
                if (!ASC_Util.isNullOrEmpty(str_unassignedProfileIDs)) {
                    arrStr_unassignedProfileIDs = str_unassignedProfileIDs.replaceAll("'", "")
                            .split(",");
                }
                obj_criteria.add(Restrictions.in("gp.id", arrStr_unassignedProfileIDs));
            }
        }
        return obj_criteria;
    }

    /**
     * The form is dereferenced directly, so it must not be null.
     */
    public Criteria getGoSignLanguagesCriteria(ASC_ManageGoSignLanguageForm obj_GoSignLanguageForm) {
        Criteria obj_criteria = getSession().createCriteria(GoSignLanguage.class, "lm");
        if (!ASC_Util.isNullOrEmpty(obj_GoSignLanguageForm.getSearchLanguageId())) {
            obj_criteria.add(
                    Restrictions.ilike("lm.languageId", obj_GoSignLanguageForm.getSearchLanguageId().trim(),
                            MatchMode.ANYWHERE));
        }
        if (!ASC_Util.isNullOrEmpty(obj_GoSignLanguageForm.getSearchShortName())) {
            obj_criteria.add(Restrictions.ilike("lm.shortName", obj_GoSignLanguageForm.getSearchShortName().trim(),
                    MatchMode.ANYWHERE));
        }
        if (!ASC_Util.isNullOrEmpty(obj_GoSignLanguageForm.getSearchLanguageName())) {
            obj_criteria.add(Restrictions.ilike("lm.languageName", obj_GoSignLanguageForm.getSearchLanguageName().trim(),
                    MatchMode.ANYWHERE));
        }
        if (!ASC_Util.isNullOrEmpty(obj_GoSignLanguageForm.getSearchStatus())) {
            obj_criteria.add(Restrictions.eq("lm.status", obj_GoSignLanguageForm.getSearchStatus().trim()));
        }
        return obj_criteria;
    }

    public Criteria getGoSignTransactionLogsSearchCriteria(ASC_ManageLogsForm a_objManageLogsActionForm,
            String a_strTableName) throws Exception {
        Criteria obj_criteria = null;
        // A table name ending in "t" selects the GoSignTransactionLogsT entity
        if (!a_strTableName.substring((a_strTableName.length() - 1)).equalsIgnoreCase("t")) {
            obj_criteria = getSession().createCriteria(GoSignTransactionLog.class, "logs");
        } else {
            obj_criteria = getSession().createCriteria(GoSignTransactionLogsT.class, "logs");
        }

        if (!ASC_Util.isNullOrEmpty(a_objManageLogsActionForm.getLogID())) {
            // The log ID must parse as a long. A NumberFormatException propagates to the caller
            // instead of being treated as no filter.
            obj_criteria.add(Restrictions.eq("logs.id", Long.valueOf(a_objManageLogsActionForm.getLogID().trim())));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsActionForm.getDocumentId())) {
            obj_criteria.add(Restrictions.eq("logs.id", Long.valueOf(a_objManageLogsActionForm.getLogID().trim())));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsActionForm.getRequestType())) {
            obj_criteria.add(Restrictions.eq("logs.requestType", a_objManageLogsActionForm.getRequestType().trim()));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsActionForm.getResponseStatus())) {
            obj_criteria
                    .add(Restrictions.eq("logs.responseStatus", a_objManageLogsActionForm.getResponseStatus().trim()));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsActionForm.getUserId())) {
            obj_criteria.add(
                    Restrictions.ilike("logs.userId", a_objManageLogsActionForm.getUserId().trim(),
                            MatchMode.ANYWHERE));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsActionForm.getRelyingPartyId())) {
            obj_criteria.add(
                    Restrictions.ilike("logs.relyingPartyId", a_objManageLogsActionForm.getRelyingPartyId().trim(),
                            MatchMode.ANYWHERE));
        }

        // Both time bounds are inclusive (ge and le). The text is converted by
        // composeDateToIsoFormat before comparison.
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsActionForm.getRequestTimeFrom())) {
            obj_criteria.add(Restrictions.ge("logs.requestTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsActionForm.getRequestTimeFrom().trim())));
        }

        if (!ASC_Util.isNullOrEmpty(a_objManageLogsActionForm.getRequestTimeTo())) {
            obj_criteria.add(Restrictions.le("logs.requestTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsActionForm.getRequestTimeTo().trim())));
        }

        if (!ASC_Util.isNullOrEmpty(a_objManageLogsActionForm.getResponseTimeFrom())) {
            obj_criteria.add(Restrictions.ge("logs.responseTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsActionForm.getResponseTimeFrom().trim())));
        }

        if (!ASC_Util.isNullOrEmpty(a_objManageLogsActionForm.getResponseTimeTo())) {
            obj_criteria.add(Restrictions.le("logs.responseTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsActionForm.getResponseTimeTo().trim())));
        }
        return obj_criteria;

    }

    public Criteria getSigningAppearanceSearchCriteria(String str_preferenceId) {

        Criteria obj_criteria = getSession().createCriteria(PreferredSigLocationSetting.class, "psl");
        if (!ASC_Util.isNullOrEmpty(str_preferenceId)) {
            // The preference ID is matched untrimmed as a case-insensitive substring.
            obj_criteria.add(Restrictions.ilike("psl.id", str_preferenceId, MatchMode.ANYWHERE));
        }
        return obj_criteria;
    }

    /**
     * The ID column is a string, so the maximum is lexical: "9" ranks above "10". "000" is
     * returned when the table is empty or the maximum is null.
     */
    public String getMaxID() {
        String str_id = "000";
        List obj_list = super.getMaxId(GoSignLanguage.class, "id");

        if (obj_list.size() > 0) {
            if (null != obj_list.get(0)) {
                str_id = (String) obj_list.get(0);
            }
            m_objLogger.logDebug("Profile ID : " + str_id);
            return str_id;
        } else {
            m_objLogger.logDebug("Profile ID : " + str_id);
            return str_id;
        }

    }

}
