package com.dalvovia.adss.console.gosign.dao;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.gosign.svc.ASC_ManageServiceForm;
import com.dalvovia.adss.database.GoSignProfile;
import com.dalvovia.adss.database.GoSignServiceSetting;
import com.dalvovia.adss.database.GoSignTransactionLog;
import com.dalvovia.adss.database.GoSignTransactionLogsT;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

/**
 * The unchecked and rawtypes warnings are suppressed because the DAO works with raw List and Map
 * results.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO {

    private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ConsoleDAO.class);

    /**
     * Is a constructor method which creates instance of DAO
     *
     * @throws Exception
     */
    public ASC_ConsoleDAO() throws Exception {
        // This module name must match the one in closeSession so the same session is released.
        super("ADSS.Module.GOSIGN_SERVICE_CONSOLE");
    }

    /**
     * This method closes hibernate session
     */
    public void closeSession() {
        try {
            super.closeSession("ADSS.Module.GOSIGN_SERVICE_CONSOLE");
        } catch (Exception ex) {
            // Close failures are only logged, so callers can always call this in cleanup code.
            m_objLogManager.logException(ex.getMessage(), ex);
        }
    }

    /**
     * This method load the information of specific log.
     *
     * @param a_iLogID . Log ID
     * @return Returns the list of the logs.
     */
    public List loadTransactionsLog(long a_iLogID, boolean a_isAuditTrail, String a_strTableName) {
        try {
            HashMap obj_map = new HashMap();
            obj_map.put("id", a_iLogID);
            // The caller's name only picks the entity: a last character of "t" or "T" selects
            // GoSignTransactionLogsT, anything else GoSignTransactionLog. For example,
            // "GOSIGN_LOGS_T" reads GoSignTransactionLogsT. An empty or null name throws here and
            // the method returns null.
            a_strTableName = (!a_strTableName.substring(a_strTableName.length() - 1).equalsIgnoreCase("t")) ? "GoSignTransactionLog" : "GoSignTransactionLogsT";
            String query = "select logs.id, logs.documentId, logs.responseStatus, logs.requestTime,"
                    + "logs.responseTime, logs.profileId, logs.relyingPartyId, logs.hmac, "
                    + "logs.relyingPartySslCert, logs.errorCode, logs.isRequestDocumentExist,"
                    + "logs.isResponseDocumentExist, logs.request from " + a_strTableName + " as logs where id= :id";

            return super.getRecordsForQuery(query, obj_map);
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            // Null tells the caller the query failed, which is different from an empty result.
            return null;
        }
    }

    public List loadTransactionsLog(long a_iLogID, String a_strTableName) {
        try {
            Criteria obj_criteria;
            // Same suffix rule as the HQL overload, so both overloads read the same table for the
            // same name.
            if (!a_strTableName.substring(a_strTableName.length() - 1).equalsIgnoreCase("t"))
                obj_criteria = getSession().createCriteria(GoSignTransactionLog.class, "logs");
            else
                obj_criteria = getSession().createCriteria(GoSignTransactionLogsT.class, "logs");

            return obj_criteria.add(Restrictions.eq("logs.id", a_iLogID)).list();
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * This method loads records by passing a query string.
     *
     * @param a_query query to execute for retrieving records
     * @return Returns the list of the query resultant records.
     */
    public List loadByQuery(String a_query) {
        List lst_result;
        try {
            lst_result = super.getRecordsForQuery(a_query);
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            // Null tells the caller the query failed, which is different from an empty result.
            lst_result = null;
        }

        return lst_result;
    }

    /**
     * This method loads the GoSignProfile by ID.
     *
     * @param a_strProfileID GoSignProfile ID
     * @return Returns the GoSignProfile
     */
    public GoSignProfile loadGoSignProfileByID(String a_strProfileID) {
        List lst_profiles;
        GoSignProfile obj_profile = null;

        try {
            HashMap obj_map = new HashMap();
            obj_map.put("strProfileId", a_strProfileID);
            lst_profiles = super.getRecordsForQuery("from GoSignProfile as gp where gp.id = :strProfileId", obj_map);
            if (lst_profiles != null && lst_profiles.size() > 0) {
                // Only the first match is returned. Null means no profile was found or the query
                // failed.
                obj_profile = (GoSignProfile) lst_profiles.get(0);
            }
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            obj_profile = null;
        }

        return obj_profile;
    }

    /**
     * This method loads the GoSignProfile by name.
     *
     * @param a_strProfileName GoSignProfile name
     * @return Returns the GoSignProfile
     */
    public GoSignProfile loadGoSignProfileByName(String a_strProfileName) {
        List lst_profiles;
        GoSignProfile obj_profile = null;

        try {
            HashMap obj_map = new HashMap();
            obj_map.put("strProfileName", a_strProfileName);
            lst_profiles = super.getRecordsForQuery("from GoSignProfile as gp where gp.name = :strProfileName", obj_map);
            if (lst_profiles != null && lst_profiles.size() > 0) {
                // Null means no profile with this name was found or the query failed.
                obj_profile = (GoSignProfile) lst_profiles.get(0);
            }
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            obj_profile = null;
        }

        return obj_profile;
    }

    /**
     * Returns the list of certificates against specific purpose
     *
     * @param a_enumPurpose Purpose as defined in the ASC_PurposeEnum
     * @return Returns the list of choices, where key is the certificate alias
     */
    public Map getCertificatesByPurpose(ASC_PurposeEnum a_enumPurpose) {
        // LinkedHashMap keeps the keystore's alias order for display.
        Map list_certsByPurpose = new LinkedHashMap();
        String str_certsByPurpose[];
        try {
            str_certsByPurpose = ASC_KeyStoreManager.getCertificateAliasesByPurpose(a_enumPurpose.name());
        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
            // Null means the lookup failed. An empty map means no certificate has this purpose.
            return null;
        }

        if (str_certsByPurpose != null && str_certsByPurpose.length > 0) {
            for (int iCounter = 0; iCounter < str_certsByPurpose.length; iCounter++) {
                if (str_certsByPurpose[iCounter].startsWith("~") && str_certsByPurpose[iCounter].endsWith("~")) {
                    // The key keeps the raw alias and the label drops the outer tildes, so
                    // "~Signers~" is shown as "Signers [Group]" but submitted as "~Signers~".
                    list_certsByPurpose.put(str_certsByPurpose[iCounter], str_certsByPurpose[iCounter].substring(str_certsByPurpose[iCounter].indexOf("~") + 1, str_certsByPurpose[iCounter].lastIndexOf("~")) + " [Group]");
                } else {
                    list_certsByPurpose.put(str_certsByPurpose[iCounter], str_certsByPurpose[iCounter]);
                }
            }
        }
        return list_certsByPurpose;
    }

    /**
     * This method update GoSign Service Settings.
     *
     * @param form           GoSign Service Setting form
     * @param request        HTTP Servlet request
     * @param a_user         USer ID
     * @param a_date         date
     * @throws Exception
     */
    public void updateGoSignServiceSettings(ASC_Form form, HttpServletRequest request, String a_user, Date a_date)
            throws Exception {
        m_objLogManager.logDebug("updating gosign service settings");

        ASC_ManageServiceForm obj_serviceActionForm = (ASC_ManageServiceForm) form;
        GoSignServiceSetting obj_goSignSvcSetting[] = new GoSignServiceSetting[2];

        // Both settings are changed in one transaction, and the commit is reached only if both
        // lookups and the update succeed. Any exception goes to the caller without a commit.
        super.beginTrans();

        /* Store Document Setting */
        obj_goSignSvcSetting[0] = (GoSignServiceSetting) super.get(GoSignServiceSetting.class, "STORE_DOCUMENT_LOG");
        // The flag is stored as "TRUE" or "FALSE".
        obj_goSignSvcSetting[0].setParameterValue(String.valueOf(obj_serviceActionForm.isStoreDocument()).toUpperCase());

        /* GoSign Service Address Setting */
        obj_goSignSvcSetting[1] = (GoSignServiceSetting) super.get(GoSignServiceSetting.class, "GOSIGN_SERVICE_ADDRESS");
        obj_goSignSvcSetting[1].setParameterValue(obj_serviceActionForm.getGoSignServiceAddress());

        super.updateRecords(obj_goSignSvcSetting);

        super.commitTrans();
    }
}
