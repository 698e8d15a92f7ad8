/*
 * Reads and writes the console's CSP service data through the inherited generic DAO helpers, under
 * the module name passed to the base constructor. Service settings are stored as key/value rows
 * keyed by enum names and are rewritten together inside one transaction, while the client secret
 * is kept separately through HouseKeeper. Search methods turn form fields into Hibernate Criteria
 * and return them unexecuted, adding one restriction for each non-empty field. Profile and
 * registered-user writes follow a begin, change, commit pattern through the base class. Profile
 * attributes are stored as separate rows keyed by profile id and attribute name. Creating or
 * deleting a profile, and deleting a registered user, also changes a licensing evaluation count.
 */
package com.dalvovia.adss.console.csp.dao;

import com.dalvovia.adss.common.enums.csp.ASC_CspProfileEnum;
import com.dalvovia.adss.common.enums.csp.ASC_CspServiceSettingsEnum;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.csp.logs.ASC_ManageLogsActionForm;
import com.dalvovia.adss.console.csp.ru.ASC_ManageRegisteredUsersForm;
import com.dalvovia.adss.console.csp.sp.ASC_ManageCspProfileForm;
import com.dalvovia.adss.console.csp.svc.ASC_ManageServiceForm;
import com.dalvovia.adss.database.CspBlockedUser;
import com.dalvovia.adss.database.CspProfile;
import com.dalvovia.adss.database.CspProfileAttribute;
import com.dalvovia.adss.database.CspProfileAttributePK;
import com.dalvovia.adss.database.CspRegisteredUser;
import com.dalvovia.adss.database.CspServiceSetting;
import com.dalvovia.adss.database.CspTransactionLog;
import com.dalvovia.adss.database.CspTransactionLogsT;
import com.dalvovia.adss.database.CspUserCertificate;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.meta.calta.HouseKeeper;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.hibernate.Criteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * DAO class has methods to handle CSP service console data operations
 *
 */

public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO {

    /**
     * Logger bound to this class; every catch block in this DAO reports through it, then either
     * returns null or carries on.
     */
    ASC_LogManager m_objLogger;

    /**
     * The module name given to the base class is the same key that closeSession passes back when
     * closing.
     */
    public ASC_ConsoleDAO() throws Exception {
        super("ADSS.Module.CSP_SERVICE");
        m_objLogger = new ASC_LogManager(getClass());
    }

    @Override
    public void closeSession() {
        // Exceptions raised while closing are logged and swallowed, so callers never see one
        // thrown from this method.
        try {
            super.closeSession("ADSS.Module.CSP_SERVICE");
        } catch (Exception e) {
            m_objLogger.logException(e.getMessage(), e);
        }
    }

    //This method is used to get the hmac keys
    public List loadHmacKeys() {
        // This HQL selects only the id column of ServiceKey rows whose purpose is HMAC, so the
        // list holds ids rather than key entities.
        return super.getRecordsForQuery("select sk.id from ServiceKey as sk where sk.certificatePurpose = 'HMAC'");
    }

    //This method is used to get CSP service settings props
    public List getCspServiceSettings() {
        // Returns every CspServiceSetting row; each row is one parameter keyed by an
        // ASC_CspServiceSettingsEnum name, as written by updateCspServiceSettings.
        return super.getAllRecords(CspServiceSetting.class);

    }

    //This method get CSP service setting props for specific record
    public CspServiceSetting getCspServiceSetting(String a_strParameterId) {
        // Looks up one setting by its parameter id, which is the enum name used as the key when
        // the settings are saved.
        return (CspServiceSetting) super.getRecordForId(CspServiceSetting.class, a_strParameterId);
    }

    //This is used to udpate the CSP configuration settings
    public void updateCspServiceSettings(ASC_Form form, HttpServletRequest request, String a_user, Date a_date)
            throws Exception {
        m_objLogger.logDebug("Updating CSP service settings");
        // The form must be an ASC_ManageServiceForm; any other type fails this cast with
        // ClassCastException before any transaction is begun.
        ASC_ManageServiceForm obj_serviceActionForm = (ASC_ManageServiceForm) form;
        // Every setting write below shares this transaction and reaches the database at
        // commitTrans; the client secret is handled only after that commit.
        super.beginTrans();
        // Each setting is built as a fresh object whose key is its enum name, so each save targets
        // the one row for that parameter.
        CspServiceSetting obj_hmacKeyProperty = new CspServiceSetting(ASC_CspServiceSettingsEnum.HMAC_KEY_FOR_OTP.name());
        obj_hmacKeyProperty.setParameterValue(obj_serviceActionForm.getHmacKeyForOtp());
        super.saveOrUpdate(obj_hmacKeyProperty);
        CspServiceSetting obj_logCspTransactionsProperty = new CspServiceSetting(ASC_CspServiceSettingsEnum.LOG_CSP_TRANSACTIONS.name());
        // Booleans are stored as upper-case text: true becomes TRUE and false becomes FALSE.
        obj_logCspTransactionsProperty.setParameterValue(String.valueOf(obj_serviceActionForm.isLogCspTransactions()).toUpperCase());
        super.saveOrUpdate(obj_logCspTransactionsProperty);
        CspServiceSetting obj_logReadOperationProperty = new CspServiceSetting(ASC_CspServiceSettingsEnum.LOG_READ_OPERATIONS.name());
        obj_logReadOperationProperty.setParameterValue(String.valueOf(obj_serviceActionForm.isLogReadOperations()).toUpperCase());
        super.saveOrUpdate(obj_logReadOperationProperty);

        // Save proxy mode
        CspServiceSetting obj_cspProxyMode = new CspServiceSetting(ASC_CspServiceSettingsEnum.ENABLE_PROXY.name());
        // The proxy flag is stored upper-cased exactly as given, so true becomes TRUE; the form
        // value must not be null here, or toUpperCase throws.
        obj_cspProxyMode.setParameterValue(obj_serviceActionForm.getCspServiceProxy().toUpperCase());
        super.saveOrUpdate(obj_cspProxyMode);

        //Save proxy specific settings if it is enabled
        if (Boolean.valueOf(obj_serviceActionForm.getCspServiceProxy())) {
            // Addresses are saved only when the array is present and non-empty; otherwise the
            // address setting stored earlier is left unchanged in this branch.
            if (obj_serviceActionForm.getCspServiceAddresses() != null
                    && obj_serviceActionForm.getCspServiceAddresses().length > 0) {
                String[] strArr_addresses = obj_serviceActionForm.getCspServiceAddresses();
                String str_addresses = new String();
                // Joins the addresses with a comma between each pair and none after the last, so
                // [a, b, c] gives a,b,c and a single [a] gives a.
                for (int i = 0; i < strArr_addresses.length; i++) {
                    str_addresses += strArr_addresses[i];

                    if (i != strArr_addresses.length - 1) {
                        str_addresses += ",";
                    }
                }
                CspServiceSetting obj_cspServiceAddress = new CspServiceSetting(ASC_CspServiceSettingsEnum.CSP_SERVICE_ADDRESSES.name());
                obj_cspServiceAddress.setParameterValue(str_addresses);
                super.saveOrUpdate(obj_cspServiceAddress);

            }
            CspServiceSetting obj_cspProfile = new CspServiceSetting(ASC_CspServiceSettingsEnum.CSP_PROFILE.name());
            obj_cspProfile.setParameterValue(obj_serviceActionForm.getCspProfile());
            super.saveOrUpdate(obj_cspProfile);
            CspServiceSetting obj_cspClientID = new CspServiceSetting(ASC_CspServiceSettingsEnum.CSP_CLIENT_ID.name());
            obj_cspClientID.setParameterValue(obj_serviceActionForm.getOriginatorId());
            super.saveOrUpdate(obj_cspClientID);
            CspServiceSetting obj_cspTLSCert = new CspServiceSetting(ASC_CspServiceSettingsEnum.TLS_CLIENT_CERT.name());
            // With SSL on, the chosen certificate is stored; with SSL off, an empty value is
            // written so that a certificate from an earlier save does not remain.
            if (obj_serviceActionForm.isCommunicateOverSSL()) {
                obj_cspTLSCert.setParameterValue(obj_serviceActionForm.getSslCertificate());
                super.saveOrUpdate(obj_cspTLSCert);
            } else {
                obj_cspTLSCert.setParameterValue("");
                super.saveOrUpdate(obj_cspTLSCert);
            }


            //If proxy is not enabled then set these property as empty. 
        } else {
            // With the proxy disabled, the address, profile, client id and TLS certificate
            // settings are all overwritten with empty strings.
            CspServiceSetting obj_cspServiceAddress = new CspServiceSetting(ASC_CspServiceSettingsEnum.CSP_SERVICE_ADDRESSES.name());
            obj_cspServiceAddress.setParameterValue("");
            super.saveOrUpdate(obj_cspServiceAddress);
            CspServiceSetting obj_cspProfile = new CspServiceSetting(ASC_CspServiceSettingsEnum.CSP_PROFILE.name());
            obj_cspProfile.setParameterValue("");
            super.saveOrUpdate(obj_cspProfile);
            CspServiceSetting obj_cspClientID = new CspServiceSetting(ASC_CspServiceSettingsEnum.CSP_CLIENT_ID.name());
            obj_cspClientID.setParameterValue("");
            super.saveOrUpdate(obj_cspClientID);
            CspServiceSetting obj_cspTLSCert = new CspServiceSetting(ASC_CspServiceSettingsEnum.TLS_CLIENT_CERT.name());
            obj_cspTLSCert.setParameterValue("");
            super.saveOrUpdate(obj_cspTLSCert);
        }

        // Commits every setting written above in one step; the client secret below is written
        // outside this transaction.
        super.commitTrans();

        // Save the Client Secret value in secure info if its not contains the password char
        if (!obj_serviceActionForm.getClientSecret().contains("\u2022")) {

            // The secret goes into the SECURE_INFO record through HouseKeeper rather than into the
            // settings table. The preserved SECURE_INFO subject is then handed to setSecureInfo.
            HouseKeeper.setHouseRecord(ASC_CspServiceSettingsEnum.CSP_CLIENT_SECRET.name(),
                    obj_serviceActionForm.getClientSecret(), "SECURE_INFO");
            setSecureInfo(HouseKeeper.getPreservedSubject("SECURE_INFO"));
        }

    }

    //This method is used to generate the search criteria for Service Profile list
    public Criteria getServiceProfileSearchCriteria(ASC_ManageCspProfileForm a_objManageCspProfileForm) {
        // Starts a CspProfile criteria aliased sp. Each non-empty search field adds one
        // restriction, and these restrictions are combined with AND. With all fields empty, the
        // criteria matches every profile, and it is returned unexecuted for the caller to run.
        Criteria obj_criteria = getSession().createCriteria(CspProfile.class, "sp");
        if (!ASC_Util.isNullOrEmpty(a_objManageCspProfileForm.getSearchCspProfileID())) {
            // ilike with MatchMode.ANYWHERE is a case-insensitive substring match on the trimmed
            // input, so a search for ab matches an id of xABy.
            obj_criteria.add(Restrictions.ilike("sp.id", a_objManageCspProfileForm.getSearchCspProfileID().trim(),
                    MatchMode.ANYWHERE));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageCspProfileForm.getSearchCspProfileName())) {
            obj_criteria.add(Restrictions.ilike("sp.name", a_objManageCspProfileForm.getSearchCspProfileName()
                    .trim(), MatchMode.ANYWHERE));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageCspProfileForm.getSearchStatus())) {
            // Status is matched exactly after trimming, unlike the substring matches used for id
            // and name.
            obj_criteria.add(Restrictions.eq("sp.status", a_objManageCspProfileForm.getSearchStatus().trim()));
        }
        return obj_criteria;
    }


    // This method return transaction log on the bases of given id.
    public CspTransactionLog loadTransactionsLog(long a_lLogID) {

        try {

            // uniqueResult gives null when no log has this id. If more than one row matches,
            // Hibernate throws; that failure and any other are logged and turned into a null
            // return.
            return (CspTransactionLog) super.getSession().createCriteria(CspTransactionLog.class, "logs")
                    .add(Restrictions.eq("logs.id", a_lLogID)).uniqueResult();

        } catch (Exception e) {
            m_objLogger.logException(e.getMessage(), e);
            return null;
        }

    }

    //This method return transaction log/logs data based on tableName
    public Object loadTransactionsLog(long a_lLogID, String a_strTableName) {
        try {
            Criteria obj_criteria;
            // A table name ending in upper-case T selects CspTransactionLogsT, and any other name,
            // including one ending in lower-case t, selects CspTransactionLog. A null name throws
            // inside the try, so the method returns null.
            if (a_strTableName.endsWith("T")) {
                obj_criteria = getSession().createCriteria(CspTransactionLogsT.class, "logs");
                return ((CspTransactionLogsT) obj_criteria.add(Restrictions.eq("logs.id", a_lLogID)).uniqueResult());
            } else {
                obj_criteria = getSession().createCriteria(CspTransactionLog.class, "logs");
                return ((CspTransactionLog) obj_criteria.add(Restrictions.eq("logs.id", a_lLogID)).uniqueResult());
            }
        } catch (Exception e) {
            m_objLogger.logException(e.getMessage(), e);
            return null;
        }
    }
    // This method return transaction logs with the given id from the table selected by table name
    public List loadTransactionsLogs(long a_lLogID, String a_strTableName) {

        try {
            Criteria obj_criteria;
            // Chooses the table with the same endsWith rule as the single-record lookup but
            // returns the whole list for the id. An id with no rows gives an empty list, while a
            // failure gives null.
            if (a_strTableName.endsWith("T")) {
                obj_criteria = getSession().createCriteria(CspTransactionLogsT.class, "logs");
            } else {
                obj_criteria = getSession().createCriteria(CspTransactionLog.class, "logs");
            }

            return obj_criteria.add(Restrictions.eq("logs.id", a_lLogID)).list();

        } catch (Exception e) {
            m_objLogger.logException(e.getMessage(), e);
            return null;
        }

    }


    // This method return generated criteria for searching CSP transaction logs
    public Criteria getServiceTransactionLogsCriteria(ASC_ManageLogsActionForm a_objManageLogsAction,
                                                      String a_strTableName) throws Exception {
        Criteria obj_criteria;
        // The last character of the table name picks the entity, compared case-insensitively, so
        // both T and t select CspTransactionLogsT, unlike the endsWith check in the load methods.
        // An empty name makes substring(-1) throw StringIndexOutOfBoundsException, and neither
        // that nor a null name is caught here.
        if (!a_strTableName.substring(a_strTableName.length() - 1).equalsIgnoreCase("t")) {

            obj_criteria = getSession().createCriteria(CspTransactionLog.class, "logs");
        } else {

            obj_criteria = getSession().createCriteria(CspTransactionLogsT.class, "logs");
        }

        if (!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getSearchLogId())) {
            // The log id is trimmed and parsed with Long.valueOf, so a non-numeric id such as 12a
            // throws NumberFormatException out of this method.
            obj_criteria.add(Restrictions.eq("logs.id", Long.valueOf(a_objManageLogsAction.getSearchLogId().trim())));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getSearchRequestType())) {
            obj_criteria.add(Restrictions.eq("logs.requestType", a_objManageLogsAction.getSearchRequestType().trim()));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getSearchResponseStatus())) {

            obj_criteria.add(Restrictions.eq("logs.responseStatus", a_objManageLogsAction.getSearchResponseStatus()
                    .trim()));

        }
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getRequestTimeFrom())) {
            // Date bounds are inclusive: the from date uses ge and the to date uses le, each
            // converted by ASC_Util.composeDateToIsoFormat first. Either bound may be set alone to
            // give an open-ended range.
            obj_criteria.add(Restrictions.ge("logs.requestTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsAction.getRequestTimeFrom())));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getRequestTimeTo())) {
            obj_criteria.add(Restrictions.le("logs.requestTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsAction.getRequestTimeTo())));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getResponseTimeFrom())) {
            // Response-time bounds work the same way as request-time bounds and combine with them
            // by AND, so setting both ranges keeps only logs that fall inside both windows.
            obj_criteria.add(Restrictions.ge("logs.responseTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsAction.getResponseTimeFrom())));

        }
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getResponseTimeTo())) {
            obj_criteria.add(Restrictions.le("logs.responseTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsAction.getResponseTimeTo())));

        }
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getSearchRelyingPartyId())) {

            obj_criteria.add(Restrictions.eq("logs.relyingPartyId", a_objManageLogsAction.getSearchRelyingPartyId()
                    .trim()));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getSearchRelyingPartyIp())) {

            obj_criteria.add(Restrictions.eq("logs.relyingPartyIp", a_objManageLogsAction.getSearchRelyingPartyIp()
                    .trim()));

        }
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getSearchUserId())) {

            // Only the user id uses a case-insensitive substring match here; the relying party id
            // and IP above need an exact match.
            obj_criteria.add(Restrictions.ilike("logs.userId", a_objManageLogsAction.getSearchUserId().trim(), MatchMode.ANYWHERE));
        }
        return obj_criteria;
    }


    // This method generates a simple criteria for registered users search
    public Criteria getRegisteredUserSearchCriteria(ASC_ManageRegisteredUsersForm a_objManageRegisteredUsersForm)
            throws Exception {
        // Builds a CspRegisteredUser criteria aliased ru from the registered-user search fields,
        // skipping empty fields and returning the criteria unexecuted.
        Criteria obj_criteria = getSession().createCriteria(CspRegisteredUser.class, "ru");
        if (!ASC_Util.isNullOrEmpty(a_objManageRegisteredUsersForm.getSearchRelyingPartyId())) {
            // relyingParty.id, and cspProfile.id below, restrict on the id of an associated entity
            // through a dotted property path, using an exact match.
            obj_criteria.add(Restrictions.eq("ru.relyingParty.id", a_objManageRegisteredUsersForm
                    .getSearchRelyingPartyId().trim()));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageRegisteredUsersForm.getSearchUserId())) {
            // User id, user name and email are matched as case-insensitive substrings, while
            // application name, profile and status need exact trimmed values.
            obj_criteria.add(Restrictions.ilike("ru.userId", a_objManageRegisteredUsersForm.getSearchUserId().trim(), MatchMode.ANYWHERE));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageRegisteredUsersForm.getSearchApplicationName())) {
            obj_criteria.add(Restrictions.eq("ru.appName", a_objManageRegisteredUsersForm.getSearchApplicationName().trim()));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageRegisteredUsersForm.getSearchUserName())) {
            obj_criteria.add(Restrictions.ilike("ru.userName", a_objManageRegisteredUsersForm.getSearchUserName().trim(), MatchMode.ANYWHERE));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageRegisteredUsersForm.getSearchEmail())) {
            obj_criteria.add(Restrictions.ilike("ru.email", a_objManageRegisteredUsersForm.getSearchEmail().trim(), MatchMode.ANYWHERE));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageRegisteredUsersForm.getSearchProfileId())) {
            obj_criteria.add(Restrictions.eq("ru.cspProfile.id", a_objManageRegisteredUsersForm.getSearchProfileId().trim()));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageRegisteredUsersForm.getSearchStatus())) {
            obj_criteria.add(Restrictions.eq("ru.status", a_objManageRegisteredUsersForm.getSearchStatus().trim()));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageRegisteredUsersForm.getSearchCreatedAtFrom())) {
            // The creation-date range is inclusive at both ends, and either end may be given
            // alone.
            obj_criteria.add(Restrictions.ge("ru.createdAt", ASC_Util.composeDateToIsoFormat(a_objManageRegisteredUsersForm
                    .getSearchCreatedAtFrom())));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageRegisteredUsersForm.getSearchCreatedAtTo())) {
            obj_criteria.add(Restrictions.le("ru.createdAt", ASC_Util.composeDateToIsoFormat(a_objManageRegisteredUsersForm.getSearchCreatedAtTo())));
        }
        return obj_criteria;
    }

    // This method is used to Update CSP registered user
    public void updateCspRegisteredUser(ASC_Form form, HttpServletRequest request, String a_user, Date a_date)
            throws Exception {
        // The form must be an ASC_ManageRegisteredUsersForm whose user id names a stored user; if
        // the load yields null, the setters below throw NullPointerException.
        ASC_ManageRegisteredUsersForm obj_registeredUsersActionForm = (ASC_ManageRegisteredUsersForm) form;
        CspRegisteredUser obj_cspRegisteredUser = loadCspRegisteredUser(obj_registeredUsersActionForm.getUserId());

        super.beginTrans();
        obj_cspRegisteredUser.setUserName(obj_registeredUsersActionForm.getUserName());
        obj_cspRegisteredUser.setEmail(obj_registeredUsersActionForm.getEmail());
        obj_cspRegisteredUser.setLastUpdatedAt(a_date);
        // The last-updated-by value is a SystemUser built from a_user, not one read from the
        // database.
        obj_cspRegisteredUser.setLastUpdatedBy(new SystemUser(a_user));

        // A blocked user being set active or inactive is removed from the blocked users
        if (obj_cspRegisteredUser.getStatus().equalsIgnoreCase("BLOCKED")
                && (obj_registeredUsersActionForm.getStatus().equalsIgnoreCase("ACTIVE") || obj_registeredUsersActionForm
                .getStatus().equalsIgnoreCase("INACTIVE"))) {

            CspBlockedUser obj_cspBlockedUser = getCspBlockedUser(obj_cspRegisteredUser.getUserId());
            // A blocked user with no blocked-user row is tolerated: the delete is skipped and only
            // the status changes.
            if (obj_cspBlockedUser != null) {
                deleteRecord(obj_cspBlockedUser);
            }

        }
        obj_cspRegisteredUser.setStatus(obj_registeredUsersActionForm.getStatus());
        // The user update and any blocked-user delete commit together in the transaction begun
        // above.
        super.updateRecord(obj_cspRegisteredUser);
        super.commitTrans();

    }

    // This method return criteria result for CSP registered user's certificates
    public Criteria getRegisteredUserCertificatesSearchCriteria(
            ASC_ManageRegisteredUsersForm a_objManageRegisteredUsersForm) throws Exception {

        // Builds a CspUserCertificate criteria aliased uCert over the composite key fields
        // comp_id.userId and comp_id.id, plus the SAM user id and validity dates. Empty form
        // fields add no restriction.
        Criteria obj_criteria = getSession().createCriteria(CspUserCertificate.class, "uCert");

        if (!ASC_Util.isNullOrEmpty(a_objManageRegisteredUsersForm.getUserId())) {
            // The user id match is exact but ignores case, unlike the alias and SAM user id, which
            // must match case as well.
            obj_criteria.add(Restrictions.eq("uCert.comp_id.userId", a_objManageRegisteredUsersForm.getUserId()
                    .trim()).ignoreCase());
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageRegisteredUsersForm.getSearchCertAlias())) {
            obj_criteria.add(Restrictions.eq("uCert.comp_id.id", a_objManageRegisteredUsersForm.getSearchCertAlias()
                    .trim()));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageRegisteredUsersForm.getSearchSAMUserId())) {

            obj_criteria.add(Restrictions.eq("uCert.samUserId", a_objManageRegisteredUsersForm.getSearchSAMUserId()
                    .trim()));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageRegisteredUsersForm.getSearchValidFrom())) {
            // validFrom must be on or after the from date and validTo on or before the to date, so
            // with both set only certificates whose whole validity lies inside the window are
            // returned.
            obj_criteria.add(Restrictions.ge("uCert.validFrom", ASC_Util.composeDateToIsoFormat(a_objManageRegisteredUsersForm.getSearchValidFrom())));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageRegisteredUsersForm.getSearchValidTo())) {
            obj_criteria.add(Restrictions.le("uCert.validTo", ASC_Util.composeDateToIsoFormat(a_objManageRegisteredUsersForm.getSearchValidTo())));
        }
        return obj_criteria;

    }

    // This method returns all Csp Profiles
    public List<CspProfile> getAllCspProfiles() {
        // Runs at once and returns every profile, with no filter or ordering.
        return getSession().createCriteria(CspProfile.class, "csp").list();

    }

    /**
     * Runs at once and returns each distinct appName value among registered users, one entry per
     * value.
     */
    public List<String> getDistinctAppNamesFromRegisteredUsers() {
        return getSession().createCriteria(CspRegisteredUser.class, "ru")
                .setProjection(Projections.distinct(Projections.property("appName"))).list();
    }

    //This method returns the Registered user on the bases of given user id.
    public CspRegisteredUser loadCspRegisteredUser(String a_strUserID) {

        try {

            // Any failure in the lookup is logged and reported as null, so callers cannot tell a
            // missing user from an error.
            return (CspRegisteredUser) super.getRecordForId(CspRegisteredUser.class, a_strUserID);

        } catch (Exception e) {
            m_objLogger.logException(e.getMessage(), e);
            return null;
        }

    }

    // This method get the blocked CSP user on the bases of user id and return CSP blocked user.
    public CspBlockedUser getCspBlockedUser(String a_strUserId) throws Exception {
        CspBlockedUser obj_cspBlockUser = null;

        // Matches on the userId of the associated user property. If several rows exist, the first
        // element of the unordered list is returned; with none, the result is null.
        Criteria criteria = super.getSession().createCriteria(CspBlockedUser.class, "bu")
                .add(Restrictions.eq("user.userId", a_strUserId));
        List list_results = criteria.list();

        if (list_results != null && !list_results.isEmpty()) {
            obj_cspBlockUser = (CspBlockedUser) list_results.get(0);
        }

        return obj_cspBlockUser;
    }

    // This return CSP Proflie on the bases of given profile name.
    public CspProfile loadProfileByName(String a_strProfileName) {

        // The name is matched exactly, case included. uniqueResult gives null when no profile has
        // this name and throws if more than one profile shares it.
        return (CspProfile) super.getSession().createCriteria(CspProfile.class)
                .add(Restrictions.eq("name", a_strProfileName)).uniqueResult();
    }

    //This method is used to insert data in the database table for CspProfile and CspProfileAttribute
    public void insertCspProfile(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
        m_objLogger.logDebug("Inserting CSP profile");
        // Only an ASC_ManageCspProfileForm is accepted, and the new profile's id is taken directly
        // from the form.
        ASC_ManageCspProfileForm obj_cspProfileActionForm = (ASC_ManageCspProfileForm) form;
        SystemUser obj_user = getSystemUser(a_user);
        Set set_profileAtt;
        CspProfile obj_cspProfile = new CspProfile();
        set_profileAtt = new HashSet();
        obj_cspProfile.setStatus(obj_cspProfileActionForm.getStatus());
        obj_cspProfile.setId(obj_cspProfileActionForm.getCspProfileID());
        // The name is trimmed before saving, while the description, when present, is kept as
        // given.
        obj_cspProfile.setName(obj_cspProfileActionForm.getCspProfileName().trim());
        if (obj_cspProfileActionForm.getDescription() != null) {
            obj_cspProfile.setDescription(obj_cspProfileActionForm.getDescription());
        }

        //Put the signing service address attribute in database
        if (!ASC_Util.isNullOrEmpty(obj_cspProfileActionForm.getSigningServiceAddresses())) {
            String[] strArr_addresses = obj_cspProfileActionForm.getSigningServiceAddresses();

            String str_addresses = new String();
            for (int i = 0; i < strArr_addresses.length; i++) {
                str_addresses += strArr_addresses[i];

                if (i != strArr_addresses.length - 1) {
                    str_addresses += ",";
                }
            }
            set_profileAtt.add(createProfileAttribute(obj_cspProfile, ASC_CspProfileEnum.SIGNING_SERVICE_ADDRESSES
                    .name(), str_addresses));
        }
        //Put the signing profile attribute in database
        if (!ASC_Util.isNullOrEmpty(obj_cspProfileActionForm.getSigningProfile())) {
            set_profileAtt.add(createProfileAttribute(obj_cspProfile, ASC_CspProfileEnum.SIGNING_PROFILE_ID.name(),
                    obj_cspProfileActionForm.getSigningProfile()));
        }
        //Put the client id attribute in database
        if (!ASC_Util.isNullOrEmpty(obj_cspProfileActionForm.getClientId())) {
            set_profileAtt.add(createProfileAttribute(obj_cspProfile, ASC_CspProfileEnum.CLIENT_ID.name(),
                    obj_cspProfileActionForm.getClientId()));
        }
        // Put the tls client certificate attribute in database
        if (obj_cspProfileActionForm.isCommunicateOverSSL()
                && !ASC_Util.isNullOrEmpty(obj_cspProfileActionForm.getTlsCertificate())) {
            set_profileAtt.add(createProfileAttribute(obj_cspProfile, ASC_CspProfileEnum.TLS_CLIENT_CERT.name(),
                    obj_cspProfileActionForm.getTlsCertificate()));
        }
        //Put the min password length attribute in database
        if (!ASC_Util.isNullOrEmpty(obj_cspProfileActionForm.getMinPasswordLength())) {
            set_profileAtt.add(createProfileAttribute(obj_cspProfile, ASC_CspProfileEnum.MIN_PASSWORD_LENGTH.name(),
                    obj_cspProfileActionForm.getMinPasswordLength()));
        }
        //Put the both upper and  lower letters attribute in database
        if (obj_cspProfileActionForm.isRequiredUpperAndLowerCase()) {
            set_profileAtt.add(createProfileAttribute(obj_cspProfile, ASC_CspProfileEnum.UPPER_LOWER_LETTERS.name(),
                    String.valueOf(obj_cspProfileActionForm.isRequiredUpperAndLowerCase()).toUpperCase()));
        } else {
            set_profileAtt.add(createProfileAttribute(obj_cspProfile, ASC_CspProfileEnum.UPPER_LOWER_LETTERS.name(),
                    "FALSE"));
        }
        //Put the both digit and special character attribute in database
        if (obj_cspProfileActionForm.isRequiredDigitsAndSpecialChar()) {
            set_profileAtt.add(createProfileAttribute(obj_cspProfile, ASC_CspProfileEnum.DIGITS_SPECIAL_CHAR.name(),
                    String.valueOf(obj_cspProfileActionForm.isRequiredDigitsAndSpecialChar()).toUpperCase()));
        } else {
            set_profileAtt.add(createProfileAttribute(obj_cspProfile, ASC_CspProfileEnum.DIGITS_SPECIAL_CHAR.name(),
                    "FALSE"));
        }
        obj_cspProfile.setCreatedAt(a_date);
        obj_cspProfile.setCreatedBy(obj_user);
        if (set_profileAtt.size() > 0) {
            obj_cspProfile.setCspProfileAttributes(set_profileAtt);
        }
        // The profile is committed in its own transaction first, and the attributes, whose keys
        // carry the profile id, are inserted in a second one. If that second step fails, the
        // profile row stays committed without them.
        super.beginTrans();
        super.insertRecord(obj_cspProfile);
        super.commitTrans();
        super.beginTrans();
        for (Object obj : set_profileAtt) {
            insertRecord(obj);
        }
        super.commitTrans();
        // Counts the new profile toward the CSP_SERVICE PROFILES licensing evaluation;
        // deleteCspProfile decrements the same counter.
        ASC_LicensingManager.incrementSubModuleEvaluationCount("CSP_SERVICE", "PROFILES");
    }

    //This method is used to update data in the database table for CspProfile and CspProfileAttribute

    public void updateCspProfile(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
        m_objLogger.logDebug("Updating CSP profile");
        ASC_ManageCspProfileForm obj_cspProfileActionForm = (ASC_ManageCspProfileForm) form;
        SystemUser obj_user = getSystemUser(a_user);
        // Loads the stored profile by the form's id; setId below writes that same id back.
        CspProfile obj_cspProfile = loadProfile(obj_cspProfileActionForm.getCspProfileID());
        Set set_profileAtt;
        set_profileAtt = new HashSet();
        obj_cspProfile.setStatus(obj_cspProfileActionForm.getStatus());
        obj_cspProfile.setId(obj_cspProfileActionForm.getCspProfileID());
        obj_cspProfile.setName(obj_cspProfileActionForm.getCspProfileName().trim());
        if (obj_cspProfileActionForm.getDescription() != null) {
            obj_cspProfile.setDescription(obj_cspProfileActionForm.getDescription());
        }

        // Every existing attribute row is deleted and committed first, then the full set is
        // rebuilt from the form and reinserted, so any attribute the form does not supply is gone
        // after the update.
        super.beginTrans();
        for (Object obj : obj_cspProfile.getCspProfileAttributes()) {
            deleteRecord(obj);
        }

        super.commitTrans();
        //Put the signing service address attribute in database
        if (!ASC_Util.isNullOrEmpty(obj_cspProfileActionForm.getSigningServiceAddresses())) {
            String[] strArr_addresses = obj_cspProfileActionForm.getSigningServiceAddresses();

            String str_addresses = new String();
            for (int i = 0; i < strArr_addresses.length; i++) {
                str_addresses += strArr_addresses[i];

                if (i != strArr_addresses.length - 1) {
                    str_addresses += ",";
                }
            }
            set_profileAtt.add(createProfileAttribute(obj_cspProfile, ASC_CspProfileEnum.SIGNING_SERVICE_ADDRESSES
                    .name(), str_addresses));
        }
        //Put the signing profile attribute in database
        if (!ASC_Util.isNullOrEmpty(obj_cspProfileActionForm.getSigningProfile())) {
            set_profileAtt.add(createProfileAttribute(obj_cspProfile, ASC_CspProfileEnum.SIGNING_PROFILE_ID.name(),
                    obj_cspProfileActionForm.getSigningProfile()));
        }
        //Put the client id attribute in database
        if (!ASC_Util.isNullOrEmpty(obj_cspProfileActionForm.getClientId())) {
            set_profileAtt.add(createProfileAttribute(obj_cspProfile, ASC_CspProfileEnum.CLIENT_ID.name(),
                    obj_cspProfileActionForm.getClientId()));
        }
        // Put the tls client certificate attribute in database
        if (obj_cspProfileActionForm.isCommunicateOverSSL()) {
            if (!ASC_Util.isNullOrEmpty(obj_cspProfileActionForm.getTlsCertificate())) {
                set_profileAtt.add(createProfileAttribute(obj_cspProfile, ASC_CspProfileEnum.TLS_CLIENT_CERT.name(),
                        obj_cspProfileActionForm.getTlsCertificate()));
            }
        } else {
            set_profileAtt.add(createProfileAttribute(obj_cspProfile, ASC_CspProfileEnum.TLS_CLIENT_CERT.name(), null));
        }
        //Put the min password length attribute in database
        if (!ASC_Util.isNullOrEmpty(obj_cspProfileActionForm.getMinPasswordLength())) {
            set_profileAtt.add(createProfileAttribute(obj_cspProfile, ASC_CspProfileEnum.MIN_PASSWORD_LENGTH.name(),
                    obj_cspProfileActionForm.getMinPasswordLength()));
        }
        //Put the both upper and  lower letters attribute in database
        if (obj_cspProfileActionForm.isRequiredUpperAndLowerCase()) {
            set_profileAtt.add(createProfileAttribute(obj_cspProfile, ASC_CspProfileEnum.UPPER_LOWER_LETTERS.name(),
                    String.valueOf(obj_cspProfileActionForm.isRequiredUpperAndLowerCase()).toUpperCase()));
        } else {
            set_profileAtt.add(createProfileAttribute(obj_cspProfile, ASC_CspProfileEnum.UPPER_LOWER_LETTERS.name(),
                    "FALSE"));
        }
        //Put the both digit and special character attribute in database
        if (obj_cspProfileActionForm.isRequiredDigitsAndSpecialChar()) {
            set_profileAtt.add(createProfileAttribute(obj_cspProfile, ASC_CspProfileEnum.DIGITS_SPECIAL_CHAR.name(),
                    String.valueOf(obj_cspProfileActionForm.isRequiredDigitsAndSpecialChar()).toUpperCase()));
        } else {
            set_profileAtt.add(createProfileAttribute(obj_cspProfile, ASC_CspProfileEnum.DIGITS_SPECIAL_CHAR.name(),
                    "FALSE"));
        }
        // The creation stamp is filled only when the stored profile has none; an existing creator
        // and date are kept, and no last-updated stamp is set here.
        if (obj_cspProfile.getCreatedAt() == null) {
            obj_cspProfile.setCreatedAt(a_date);
            obj_cspProfile.setCreatedBy(obj_user);
        }
        if (set_profileAtt.size() > 0) {
            obj_cspProfile.setCspProfileAttributes(set_profileAtt);
        }
        // The profile update and the attribute inserts run in two further transactions after the
        // delete, so an update takes three commits in total.
        super.beginTrans();
        super.updateRecord(obj_cspProfile);
        super.commitTrans();
        super.beginTrans();
        for (Object obj : set_profileAtt) {
            insertRecord(obj);
        }
        super.commitTrans();


    }

    // This method is used to create profile attributes

    private CspProfileAttribute createProfileAttribute(CspProfile a_objCspProfile, String a_strSPAttribute,
                                                       String a_strSPAttributeValue) {
        m_objLogger.logDebug(a_strSPAttribute + " " + a_strSPAttributeValue);
        try {
            CspProfileAttribute obj_cspProfileAtt = new CspProfileAttribute();
            // The key combines the owning profile's id with the attribute name, so a profile holds
            // at most one row per attribute name, and the profile id must already be set. Failures
            // are logged and give a null return.
            CspProfileAttributePK obj_cspProfileAttPK = new CspProfileAttributePK(a_objCspProfile.getId(),
                    a_strSPAttribute);
            obj_cspProfileAtt.setComp_id(obj_cspProfileAttPK);
            obj_cspProfileAtt.setCspProfile(a_objCspProfile);
            obj_cspProfileAtt.setAttributeValue(a_strSPAttributeValue);
            return obj_cspProfileAtt;
        } catch (Exception e) {
            m_objLogger.logException(e.getMessage(), e);
            return null;
        }
    }


    // This method return CSP Profile against provide profile id.
    public CspProfile loadProfile(String a_strId) throws Exception {
        // Loads a profile by its primary key through the base class get.
        return (CspProfile) super.get(CspProfile.class, a_strId);
    }

    // This method is used to delete the Profile in database which
    // matches the value ProfileID

    public void deleteCspProfile(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
        ASC_ManageCspProfileForm obj_cspProfileActionForm = (ASC_ManageCspProfileForm) form;
        CspProfile obj_cspProfile = (CspProfile) getRecordForId(CspProfile.class, obj_cspProfileActionForm
                .getCspProfileID());
        super.beginTrans();
        // The profile's attributes are deleted before the profile itself, within the same
        // transaction.
        for (Object obj : obj_cspProfile.getCspProfileAttributes()) {
            deleteRecord(obj);
        }
        deleteRecord(obj_cspProfile);
        super.commitTrans();
        // Lowers the CSP_SERVICE PROFILES evaluation count that insertCspProfile raises.
        ASC_LicensingManager.decrementSubModuleEvaluationCount("CSP_SERVICE", "PROFILES");

    }

    //This method returns the list of CSP Profile attributes on the bases of given profile id.
    public List<CspProfileAttribute> getCspProfileAttributes(String a_strId) {
        // Queries attribute rows directly by the profile-id part of their composite key, rather
        // than through the profile's own collection.
        return super.getSession().createCriteria(CspProfileAttribute.class)
                .add(Restrictions.eq("comp_id.profileId", a_strId)).list();
    }

    // This method returns the CSPuser Certificate for a specific UserId and cert alias
    public CspUserCertificate getUserCertificate(String a_strCertAlias, String a_strUserId) {
        // Both parts of the composite key, alias and user id, must match exactly; uniqueResult
        // gives null when no certificate matches.
        return (CspUserCertificate) super
                .getSession()
                .createCriteria(CspUserCertificate.class)
                .add(Restrictions.eq("comp_id.id", a_strCertAlias))
                .add(Restrictions.eq("comp_id.userId", a_strUserId)).uniqueResult();
    }

    // This method is used to delete the registered User in database which
    // matches the User ID

    public void deleteCspRegisteredUser(ASC_Form form, HttpServletRequest request, String a_user, Date a_date)
            throws Exception {
        m_objLogger.logDebug("Delete CSP Registered User");
        ASC_ManageRegisteredUsersForm obj_manageRegisteredUsersForm = (ASC_ManageRegisteredUsersForm) form;
        CspRegisteredUser obj_cspRegisteredUser = (CspRegisteredUser) getRecordForId(CspRegisteredUser.class,
                obj_manageRegisteredUsersForm.getUserId());
        super.beginTrans();
        // The user's certificates are deleted before the user row, all within one transaction.
        for (Object obj : obj_cspRegisteredUser.getCspUserCertificates()) {
            deleteRecord(obj);
        }
        deleteRecord(obj_cspRegisteredUser);
        super.commitTrans();
        // Decrements the same CSP_SERVICE PROFILES counter that profile deletion uses.
        ASC_LicensingManager.decrementSubModuleEvaluationCount("CSP_SERVICE", "PROFILES");

    }

    //This method is used to retrieve the maximum value of ID of CSP Profiles
    public String getMaxID() {
        // This default is returned when the query gives no rows or a null first value, so with no
        // maximum found the result is 000.
        String str_id = "000";
        List obj_list = super.getMaxId(CspProfile.class, "id");
        // A non-null first element is the maximum id as a String, so a first element of 012
        // returns 012. Both branches log the chosen id before returning it.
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
