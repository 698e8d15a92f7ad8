/*
 * Console-side data access for the OCSP repeater module. It reads and writes the service-wide
 * settings and the access-control XML. It turns repeating on or off for a trusted authority along
 * with that CA's policy rows, and it builds Hibernate Criteria for transaction-log searches,
 * detail views and reports. Every query and write goes through helpers inherited from
 * ASC_GenericConsoleDAO, bound to the module key given in the constructor, and each write is
 * wrapped in beginTrans/commitTrans. Report and search builders add each filter only when its
 * input is non-empty, and some return the Criteria unexecuted so it can be paged through
 * loadOcspRepeaterUsageDataList.
 */
package com.dalvovia.adss.console.ocsprepeater.dao;

import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.ocsprepeater.ac.ASC_ManageOcspRepeaterACForm;
import com.dalvovia.adss.console.ocsprepeater.logs.ASC_OcspRepeaterLogsForm;
import com.dalvovia.adss.console.ocsprepeater.rca.ASC_ManageOcspRepeaterRcaActionForm;
import com.dalvovia.adss.console.ocsprepeater.svc.ASC_ManageOcspRepeaterActionForm;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.OcspRepeaterCaPolicy;
import com.dalvovia.adss.database.OcspRepeaterCaPolicyPK;
import com.dalvovia.adss.database.OcspRepeaterServiceSetting;
import com.dalvovia.adss.database.OcspRepeaterTransactionLog;
import com.dalvovia.adss.database.OcspRepeaterTransactionLogsT;
import com.dalvovia.adss.database.ServiceAccessControl;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.hibernate.Criteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projection;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Every query below runs through the superclass, which is registered under the console module key
 * that the constructor passes up.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO {

    /**
     * Used both for debug tracing and to record exceptions that several methods below swallow
     * instead of rethrowing.
     */
    ASC_LogManager m_objLogger;

    /**
     * Instantiates a new OCSP repeater console dao.
     *
     * @throws Exception the exception
     */
    public ASC_ConsoleDAO() throws Exception {
        // This key must stay identical to the one closeSession passes, so that the session being
        // closed is the one these queries used.
        super("ADSS.Module.OCSP_REPEATER_CONSOLE");
        m_objLogger = new ASC_LogManager(this.getClass());
    }

    /**
     * Close session.
     */
    @Override
    public void closeSession() {
        try {
            // A failure while closing is logged and not rethrown, so callers can close in cleanup
            // code without handling exceptions.
            super.closeSession("ADSS.Module.OCSP_REPEATER_CONSOLE");
        } catch (Exception ex) {
            m_objLogger.logException("", ex);
        }
    }

    /**
     * This method is used to load OcspRepeater service setting.
     *
     * @param str_parameterId the str_parameter id
     * @return object of OcspRepeaterServiceSetting
     * @throws Exception the exception
     */
    public OcspRepeaterServiceSetting loadOcspRepeaterSetting(String str_parameterId) throws Exception {
        // The HQL is built from the mapped class's simple name, and the parameter id is bound by
        // name rather than concatenated into the string.
        String str_query = "from " + com.dalvovia.adss.database.OcspRepeaterServiceSetting.class.getSimpleName() + " as ocsprepeater where ocsprepeater.parameterId = :paramId";
        HashMap obj_param = new HashMap();
        obj_param.put("paramId", str_parameterId);
        // Only the first match is returned, and an empty result makes get(0) throw
        // IndexOutOfBoundsException, so the parameter id must exist.
        return (OcspRepeaterServiceSetting) super.getRecordsForQuery(str_query, obj_param).get(0);
    }

    /**
     * This method is used to update the OCSP repeater access control setting.
     *
     * @param form    the form
     * @param request the request
     * @param a_user  the a_user
     * @param a_date  the a_date
     * @throws Exception the exception
     */
    public void updateOCSPAccessCntrol(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
        ASC_ManageOcspRepeaterACForm obj_manageOcspRepeaterACActionForm = (ASC_ManageOcspRepeaterACForm) form;
        // The acting user and the current access-control row are both read before the transaction
        // opens; only the update itself runs inside it.
        SystemUser obj_user = getSystemUser(a_user);
        // The row is keyed by the service module key, not by the console key used for this DAO's
        // session.
        ServiceAccessControl obj_serviceAccessControl = loadOcspAccessControlSetting("ADSS.Module.OCSP_REPEATER");
        // The form's XML replaces the stored preferences wholesale after trimming; a null XML
        // throws NullPointerException before anything is written.
        obj_serviceAccessControl.setPreferences(obj_manageOcspRepeaterACActionForm.getXml().trim());
        obj_serviceAccessControl.setLastUpdatedAt(a_date);
        obj_serviceAccessControl.setSystemUser(obj_user);
        super.beginTrans();
        super.updateRecord(obj_serviceAccessControl);
        super.commitTrans();
    }

    /**
     * This method is used to load OcspRepeater service access control setting.
     *
     * @param str_parameterId the str_parameterId
     * @return object of ServiceAccessControl
     * @throws Exception the exception
     */
    public ServiceAccessControl loadOcspAccessControlSetting(String str_parameterId) throws Exception {
        // The id matched here is the module key string, such as the one passed in
        // updateOCSPAccessCntrol.
        String str_query = "from " + ServiceAccessControl.class.getSimpleName() + " as ocspac where ocspac.id = :parameterId";
        HashMap obj_param = new HashMap();
        obj_param.put("parameterId", str_parameterId);
        return (ServiceAccessControl) super.getRecordsForQuery(str_query, obj_param).get(0);
    }

    /**
     * This method is used to load OCSP repeater service setting.
     *
     * @return list of OcspRepeaterServiceSetting
     * @throws Exception the exception
     */
    public List loadOcspRepeaterSetting() throws Exception {
        // Returns every stored setting row, one per parameter id.
        return super.getAllRecords(OcspRepeaterServiceSetting.class);
    }

    /**
     * This method is used to update service setting.
     *
     * @param form    the form
     * @param request the request
     * @param a_user  the a_user
     * @param a_date  the a_date
     * @throws Exception the exception
     */
    public void updateOcspRepeaterSettings(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
        ASC_ManageOcspRepeaterActionForm obj_serviceActionForm = (ASC_ManageOcspRepeaterActionForm) form;
        m_objLogger.logDebug("Updating ocsp repeater settings");
        // Eight fixed parameter ids are rebuilt from the form and written as a complete set.
        OcspRepeaterServiceSetting[] obj_goSignSvcSetting = new OcspRepeaterServiceSetting[8];
        // String.valueOf turns a null handling value into "null", which toUpperCase makes "NULL",
        // so that text is what gets stored.
        obj_goSignSvcSetting[0] = new OcspRepeaterServiceSetting("OCSP_REQUEST_HANDLING", String.valueOf(obj_serviceActionForm.getOcspRequestHandling()).toUpperCase(), null);
        // Booleans are stored as the strings "TRUE" or "FALSE", the same convention as the
        // enableOcspRepeater flag queried below.
        obj_goSignSvcSetting[1] = new OcspRepeaterServiceSetting("VERIFY_REQUEST_SIGNER", (obj_serviceActionForm.isVerifyOcspRequestSigner() ? "TRUE" : "FALSE"), null);
        obj_goSignSvcSetting[2] = new OcspRepeaterServiceSetting("LOG_OCSP_TRANSACTIONS", (obj_serviceActionForm.isLogOcspTransactions() ? "TRUE" : "FALSE"), null);
        obj_goSignSvcSetting[3] = new OcspRepeaterServiceSetting("UPDATED_BY", a_user, null);
        // The timestamp is formatted for the database behind the session's JDBC connection rather
        // than with Date.toString.
        obj_goSignSvcSetting[4] = new OcspRepeaterServiceSetting("UPDATED_AT", ASC_Util.composeDateForDatabase(a_date, super.getSession().connection()), null);
        obj_goSignSvcSetting[5] = new OcspRepeaterServiceSetting("ENABLE_OCSP_RELAY", (obj_serviceActionForm.isEnableOcspRelay() ? "TRUE" : "FALSE"), null);
        obj_goSignSvcSetting[6] = new OcspRepeaterServiceSetting("ENABLE_OCSP_RELAY_LOCATOR", (obj_serviceActionForm.isEnableOcspRelayLocator() ? "TRUE" : "FALSE"), null);
        // A null address is stored as the text "null" because String.valueOf is applied without
        // any null check.
        obj_goSignSvcSetting[7] = new OcspRepeaterServiceSetting("OCSP_RELAY_RESPONDER_ADDRESS", String.valueOf(obj_serviceActionForm.getOcspRelayResponderAddress()), null);
        super.beginTrans();
        // Existing rows are deleted and the new ones inserted inside one transaction, so the eight
        // parameters are replaced rather than merged.
        super.deleteRecords(obj_goSignSvcSetting);
        super.insertRecords(obj_goSignSvcSetting);
        super.commitTrans();
    }

    /**
     * This method is used to build the criteria for Trusted Authorities with OCSP repeater enabled.
     *
     * @return object of Criteria
     */
    public Criteria getOcspRepeaterEnabledTrustedAuthorityCriteria(ASC_ManageOcspRepeaterRcaActionForm a_objManageOcspRepeaterRcaActionForm) {
        Criteria obj_criteria;
        // Only authorities whose flag holds the exact string "TRUE" are selected; the Criteria is
        // returned unexecuted so the caller can page or sort it.
        obj_criteria = getSession().createCriteria(TrustedAuthority.class, "ta");
        obj_criteria.add(Restrictions.eq("ta.enableOcspRepeater", "TRUE"));
        return obj_criteria;
    }

    /**
     * This method is used to get the active Trusted Authorities not yet enabled for OCSP Repeater.
     *
     * @return list of TrustedAuthority
     * @throws Exception
     */
    public List<TrustedAuthority> getCAsForOcspRepeater() throws Exception {
        Criteria obj_criteria = getSession().createCriteria(TrustedAuthority.class, "ta");
        // MatchMode.ANYWHERE wraps the value in percent signs again, giving "%%CI%%", which
        // matches the same rows as "%CI%": any trust type containing CI.
        obj_criteria.add(Restrictions.like("ta.trustType", "%CI%", MatchMode.ANYWHERE));
        // Together with the status check, this lists active candidates that are not yet
        // repeater-enabled, the complement of the enabled criteria above.
        obj_criteria.add(Restrictions.eq("ta.enableOcspRepeater", "FALSE"));
        obj_criteria.add(Restrictions.eq("ta.status", "ACTIVE"));
        // Sorting by id keeps the candidate list in a stable order between calls.
        obj_criteria.addOrder(Order.asc("ta.id"));
        return obj_criteria.list();
    }

    /**
     * This method is used to load service certificate.
     *
     * @param a_strAlias the a_str alias
     * @return object of the ServiceCertificate
     */
    @Override
    public ServiceCertificate loadServiceCertificate(String a_strAlias) {
        try {
            // Any exception is logged and turned into a null return, so callers must test for null
            // instead of catching.
            return (ServiceCertificate) super.get(ServiceCertificate.class, a_strAlias);
        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
        }
        return null;
    }

    public List loadTransactionsLog(long a_iLogID, String a_strTableName) {
        try {
            // The test is case-sensitive: a name ending in "T" selects
            // OcspRepeaterTransactionLogsT, and any other name selects OcspRepeaterTransactionLog.
            // A null name throws NullPointerException inside the try, which is logged and yields
            // null.
            if (a_strTableName.endsWith("T")) {
                Criteria obj_criteria = getSession().createCriteria(OcspRepeaterTransactionLogsT.class, "logs");
                return obj_criteria
                        .add(Restrictions.eq("logs.id", a_iLogID))
                        .list();
            }
            Criteria obj_criteria = getSession().createCriteria(OcspRepeaterTransactionLog.class, "logs");
            return obj_criteria
                    .add(Restrictions.eq("logs.id", a_iLogID))
                    .list();
        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
        }
        return null;
    }

    public Object getTransactionLog(Long a_ltrId, String a_strTableName) throws Exception {
        // The table name must be a simple class name in com.dalvovia.adss.database, otherwise
        // Class.forName throws ClassNotFoundException.
        Class obj_class = Class.forName("com.dalvovia.adss.database." + a_strTableName);
        m_objLogger.logDebug("Class Name : " + obj_class.toString());
        // The id is passed straight through as the primary key of the resolved class, and the
        // untyped result must be cast by the caller.
        return super.getRecordForId(obj_class, a_ltrId);
    }

    public List getTransactionDetail(long id, String a_strTableName) {
        String str_query;
        HashMap obj_param = new HashMap();
        // The primitive id is autoboxed to Long for parameter binding.
        obj_param.put("id", id);
        // Unlike loadTransactionsLog, this compares the whole name: only
        // "OcspRepeaterTransactionLog" selects the main class, every other non-null name selects
        // the T class, and a null name throws NullPointerException.
        if (a_strTableName.equals("OcspRepeaterTransactionLog")) {
            str_query = "from " + com.dalvovia.adss.database.OcspRepeaterTransactionLog.class.getSimpleName() + " as transdetail where transdetail.id = :id order by id";
        } else {
            str_query = "from " + com.dalvovia.adss.database.OcspRepeaterTransactionLogsT.class.getSimpleName() + " as transdetail where transdetail.id = :id order by id";
        }
        return super.getRecordsForQuery(str_query, obj_param);
    }

    /**
     * Returns the CA id recorded on the main log entry whose id and certificate serial both match.
     * It returns null when nothing matches or when any exception occurs, since the catch discards
     * the error.
     */
    public String getFriendlyNameById(long id, String a_strSerialno) {
        String str_name = null;
        OcspRepeaterTransactionLog obj_detail;
        HashMap obj_params = new HashMap();
        obj_params.put("strSerialno", a_strSerialno);
        obj_params.put("id", id);
        try {
            // Only OcspRepeaterTransactionLog is searched here; entries of the T class are never
            // consulted.
            String str_query = "from " + com.dalvovia.adss.database.OcspRepeaterTransactionLog.class.getSimpleName() + " as transdetail where transdetail.certSerial = :strSerialno and transdetail.id = :id order by id";
            obj_detail = (OcspRepeaterTransactionLog) super.getRecordForQuery(str_query, obj_params);
            if (obj_detail != null) {
                str_name = obj_detail.getCertificationAuthorityId();
            }
        } catch (Exception ex) {
            str_name = null;
        }
        return str_name;
    }

    public Object getTransactionLogDetailById(Long a_ltrId, String a_strDetailTableName) throws Exception {
        // As in getTransactionLog, the detail table name has to match a class in
        // com.dalvovia.adss.database exactly.
        Class obj_class = Class.forName("com.dalvovia.adss.database." + a_strDetailTableName);
        m_objLogger.logDebug("Class Name : " + obj_class.toString());
        return super.getRecordForId(obj_class, a_ltrId);
    }

    public List getOcspCaFriendlyName() {
        // The trust-type filter is a literal in the HQL with no status or enable check, so
        // inactive and non-enabled CIs are included.
        String strQuery = "from " + com.dalvovia.adss.database.TrustedAuthority.class.getSimpleName() + " as ta where ta.trustType like '%CI%' ";
        return super.getRecordsForQuery(strQuery);
    }

    public void insertOcspRcaActionForm(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
        m_objLogger.logDebug("Going to insert ocsp repeater rca");
        ASC_ManageOcspRepeaterRcaActionForm obj_form = (ASC_ManageOcspRepeaterRcaActionForm) form;
        // The friendly name from the form is both the TrustedAuthority primary key and the CA half
        // of every policy key built below.
        TrustedAuthority obj_trustedAuthority = (TrustedAuthority) super.getRecordForId(TrustedAuthority.class, obj_form.getCaFriendlyName());
        obj_trustedAuthority.setEnableOcspRepeater("TRUE");
        // Nine policy rows are created, one per parameter id. UPDATED_BY and UPDATED_AT are
        // inserted with null values so that updateOcspRcaActionForm, which only updates, finds
        // existing rows for those keys.
        OcspRepeaterCaPolicy[] objOcspRepeaterCaPolicy = new OcspRepeaterCaPolicy[9];
        objOcspRepeaterCaPolicy[0] = new OcspRepeaterCaPolicy();
        objOcspRepeaterCaPolicy[0].setParameterValue(obj_form.getPoolingPeriod());
        objOcspRepeaterCaPolicy[0].setComp_id(new OcspRepeaterCaPolicyPK(obj_form.getCaFriendlyName(), "POLLING_PERIOD"));
        objOcspRepeaterCaPolicy[1] = new OcspRepeaterCaPolicy();
        objOcspRepeaterCaPolicy[1].setParameterValue(obj_form.getSslClientCertificate());
        objOcspRepeaterCaPolicy[1].setComp_id(new OcspRepeaterCaPolicyPK(obj_form.getCaFriendlyName(), "SSL_CLIENT_CERT"));
        objOcspRepeaterCaPolicy[2] = new OcspRepeaterCaPolicy();
        objOcspRepeaterCaPolicy[2].setParameterValue(obj_form.getDocspServiceURL());
        objOcspRepeaterCaPolicy[2].setComp_id(new OcspRepeaterCaPolicyPK(obj_form.getCaFriendlyName(), "OCSP_SERVICE_URL"));
        objOcspRepeaterCaPolicy[3] = new OcspRepeaterCaPolicy();
        objOcspRepeaterCaPolicy[3].setParameterValue(a_user);
        objOcspRepeaterCaPolicy[3].setComp_id(new OcspRepeaterCaPolicyPK(obj_form.getCaFriendlyName(), "CREATED_BY"));
        objOcspRepeaterCaPolicy[4] = new OcspRepeaterCaPolicy();
        // The creation time comes from the server clock in Date.toString form, not from a_date and
        // not from database formatting.
        objOcspRepeaterCaPolicy[4].setParameterValue(new Date().toString());
        objOcspRepeaterCaPolicy[4].setComp_id(new OcspRepeaterCaPolicyPK(obj_form.getCaFriendlyName(), "CREATED_AT"));
        objOcspRepeaterCaPolicy[5] = new OcspRepeaterCaPolicy();
        objOcspRepeaterCaPolicy[5].setParameterValue(null);
        objOcspRepeaterCaPolicy[5].setComp_id(new OcspRepeaterCaPolicyPK(obj_form.getCaFriendlyName(), "UPDATED_BY"));
        objOcspRepeaterCaPolicy[6] = new OcspRepeaterCaPolicy();
        objOcspRepeaterCaPolicy[6].setParameterValue(null);
        objOcspRepeaterCaPolicy[6].setComp_id(new OcspRepeaterCaPolicyPK(obj_form.getCaFriendlyName(), "UPDATED_AT"));
        objOcspRepeaterCaPolicy[7] = new OcspRepeaterCaPolicy();
        // The boolean becomes "true" or "false" and is then upper-cased, so true is stored as
        // "TRUE".
        objOcspRepeaterCaPolicy[7].setParameterValue(String.valueOf(obj_form.isEnableOcspRelay()).toUpperCase());
        objOcspRepeaterCaPolicy[7].setComp_id(new OcspRepeaterCaPolicyPK(obj_form.getCaFriendlyName(), "ENABLE_OCSP_RELAY"));
        objOcspRepeaterCaPolicy[8] = new OcspRepeaterCaPolicy();
        objOcspRepeaterCaPolicy[8].setParameterValue(obj_form.getOcspRelayResponderAddress());
        objOcspRepeaterCaPolicy[8].setComp_id(new OcspRepeaterCaPolicyPK(obj_form.getCaFriendlyName(), "OCSP_RELAY_RESPONDER_ADDRESS"));

        // The enable flag is committed in its own transaction before the policies are inserted. A
        // failure in the second transaction leaves the authority flagged as enabled with no policy
        // rows.
        super.beginTrans();
        super.updateRecord(obj_trustedAuthority);
        super.commitTrans();

        super.beginTrans();
        super.insertRecords(objOcspRepeaterCaPolicy);
        super.commitTrans();
        // The licensing evaluation count is raised only after both commits succeed; an exception
        // earlier skips it.
        ASC_LicensingManager.incrementSubModuleEvaluationCount("OCSP_REPEATER", "TRUSTED_AUTHORITIES");
        m_objLogger.logDebug("End insert ocsp repeater rca");
    }

    public void updateOcspRcaActionForm(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
        m_objLogger.logDebug("Going to update ocsp repeater rca");
        ASC_ManageOcspRepeaterRcaActionForm obj_form = (ASC_ManageOcspRepeaterRcaActionForm) form;
        // Seven rows are updated. CREATED_BY and CREATED_AT are left out, so the creation values
        // written at insert time stay unchanged.
        OcspRepeaterCaPolicy[] objOcspRepeaterCaPolicy = new OcspRepeaterCaPolicy[7];
        objOcspRepeaterCaPolicy[0] = new OcspRepeaterCaPolicy();
        objOcspRepeaterCaPolicy[0].setParameterValue(obj_form.getPoolingPeriod());
        objOcspRepeaterCaPolicy[0].setComp_id(new OcspRepeaterCaPolicyPK(obj_form.getCaFriendlyName(), "POLLING_PERIOD"));
        objOcspRepeaterCaPolicy[1] = new OcspRepeaterCaPolicy();
        objOcspRepeaterCaPolicy[1].setParameterValue(obj_form.getSslClientCertificate());
        objOcspRepeaterCaPolicy[1].setComp_id(new OcspRepeaterCaPolicyPK(obj_form.getCaFriendlyName(), "SSL_CLIENT_CERT"));
        objOcspRepeaterCaPolicy[2] = new OcspRepeaterCaPolicy();
        objOcspRepeaterCaPolicy[2].setParameterValue(obj_form.getDocspServiceURL());
        objOcspRepeaterCaPolicy[2].setComp_id(new OcspRepeaterCaPolicyPK(obj_form.getCaFriendlyName(), "OCSP_SERVICE_URL"));
        objOcspRepeaterCaPolicy[3] = new OcspRepeaterCaPolicy();
        objOcspRepeaterCaPolicy[3].setParameterValue(a_user);
        objOcspRepeaterCaPolicy[3].setComp_id(new OcspRepeaterCaPolicyPK(obj_form.getCaFriendlyName(), "UPDATED_BY"));
        objOcspRepeaterCaPolicy[4] = new OcspRepeaterCaPolicy();
        // As on insert, the timestamp is Date.toString of the current time, and a_date is not
        // used.
        objOcspRepeaterCaPolicy[4].setParameterValue(new Date().toString());
        objOcspRepeaterCaPolicy[4].setComp_id(new OcspRepeaterCaPolicyPK(obj_form.getCaFriendlyName(), "UPDATED_AT"));
        objOcspRepeaterCaPolicy[5] = new OcspRepeaterCaPolicy();
        objOcspRepeaterCaPolicy[5].setParameterValue(String.valueOf(obj_form.isEnableOcspRelay()).toUpperCase());
        objOcspRepeaterCaPolicy[5].setComp_id(new OcspRepeaterCaPolicyPK(obj_form.getCaFriendlyName(), "ENABLE_OCSP_RELAY"));
        objOcspRepeaterCaPolicy[6] = new OcspRepeaterCaPolicy();
        objOcspRepeaterCaPolicy[6].setParameterValue(obj_form.getOcspRelayResponderAddress());
        objOcspRepeaterCaPolicy[6].setComp_id(new OcspRepeaterCaPolicyPK(obj_form.getCaFriendlyName(), "OCSP_RELAY_RESPONDER_ADDRESS"));

        super.beginTrans();
        // All seven rows are updated in one transaction, and each key must already exist from
        // insertOcspRcaActionForm.
        super.updateRecords(objOcspRepeaterCaPolicy);
        super.commitTrans();

        m_objLogger.logDebug("End update ocsp repeater rca");
    }

    public List<OcspRepeaterCaPolicy> getOcspRepeaterCaPolicies(String a_strId) throws Exception {
        // comp_id is the composite key; its certificationAuthorityId part selects every policy row
        // belonging to one CA.
        String str_query = "from " + com.dalvovia.adss.database.OcspRepeaterCaPolicy.class.getSimpleName() + " as ocspca where ocspca.comp_id.certificationAuthorityId = :strId";
        HashMap obj_param = new HashMap();
        obj_param.put("strId", a_strId);
        // The cast is unchecked; the query only returns OcspRepeaterCaPolicy rows, so the elements
        // have that type.
        return (List<OcspRepeaterCaPolicy>) super.getRecordsForQuery(str_query, obj_param);
    }

    public String getOcspRepeaterCaPolicy(String a_strCAId, String a_strParam) throws Exception {
        String str_paramValue = null;
        // Both halves of the composite key are bound, so at most one row can match.
        String str_query = "from " + com.dalvovia.adss.database.OcspRepeaterCaPolicy.class.getSimpleName() + " as ocspca where ocspca.comp_id.certificationAuthorityId = :strCAId and ocspca.comp_id.parameterId = :strParam";
        HashMap obj_param = new HashMap();
        obj_param.put("strCAId", a_strCAId);
        obj_param.put("strParam", a_strParam);
        List list_rcaPolicies = super.getRecordsForQuery(str_query, obj_param);
        if (null != list_rcaPolicies && !list_rcaPolicies.isEmpty()) {
            // Returns the stored value or null when the CA has no row for that parameter; a row
            // holding a null value also yields null.
            str_paramValue = ((OcspRepeaterCaPolicy) list_rcaPolicies.get(0)).getParameterValue();
        }
        return str_paramValue;
    }

    public void deleteOcspRcaActionForm(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
        ASC_ManageOcspRepeaterRcaActionForm obj_form = (ASC_ManageOcspRepeaterRcaActionForm) form;
        // The authority and its policy rows are loaded before the transaction, and all changes are
        // applied together inside it.
        TrustedAuthority objTA = (TrustedAuthority) super.getRecordForId(TrustedAuthority.class, obj_form.getCaFriendlyName());
        objTA.setEnableOcspRepeater("FALSE");
        List lst_OcspRepeaterCaPolicy = getOcspRepeaterCaPolicies(obj_form.getCaFriendlyName());

        super.beginTrans();
        // Each policy row is deleted individually; with no rows, only the flag is reset to
        // "FALSE".
        for (Object obj_ocspRepeaterCaPolicy : lst_OcspRepeaterCaPolicy) {
            super.deleteRecord((OcspRepeaterCaPolicy) obj_ocspRepeaterCaPolicy);
        }
        super.updateRecord(objTA);
        super.commitTrans();
        // The licensing count is decremented only after the commit, mirroring the increment on
        // insert.
        ASC_LicensingManager.decrementSubModuleEvaluationCount("OCSP_REPEATER", "TRUSTED_AUTHORITIES");
    }

    /**
     * Note the parameter order: the end date comes before the start date.
     */
    public List getOCSPRepeaterReportCriteria(String a_strToDate, String a_strFromDate, String a_strCertStatus,
                                              boolean a_projCount, String a_certAuthorityId) throws Exception {

        Criteria obj_criteria;
        obj_criteria = getSession().createCriteria(OcspRepeaterTransactionLog.class, "tlog");
        if (a_projCount) {
            // With a_projCount true, the list holds a single row count; otherwise it holds one
            // transactionDetail value per matching log.
            obj_criteria.setProjection(Projections.rowCount());
        } else {
            obj_criteria.setProjection(Projections.property("tlog.transactionDetail"));
        }
        if (!ASC_Util.isNullOrEmpty(a_strFromDate)) {
            // Both date bounds are converted to ISO form and are inclusive, so an entry stamped
            // exactly at either bound is counted.
            obj_criteria.add(Restrictions.ge("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strFromDate)));
        }

        if (!ASC_Util.isNullOrEmpty(a_strToDate)) {
            obj_criteria.add(Restrictions.le("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strToDate)));
        }
        if (!ASC_Util.isNullOrEmpty(a_strCertStatus)) {
            // Status and CA id are trimmed, so " GOOD " filters as "GOOD".
            obj_criteria.add(Restrictions.eq("tlog.certStatus", a_strCertStatus.trim()));
        }

        if (!ASC_Util.isNullOrEmpty(a_certAuthorityId)) {
            obj_criteria.add(Restrictions.eq("tlog.certificationAuthorityId", a_certAuthorityId.trim()));
        }

        return obj_criteria.list();
    }

    public List getOCSPRepeaterTargetReport(String a_strToDate, String a_strFromDate) throws Exception {
        Criteria obj_criteria;
        obj_criteria = getSession().createCriteria(OcspRepeaterTransactionLog.class, "tlog");
        obj_criteria.setProjection(Projections.rowCount());
        if (!ASC_Util.isNullOrEmpty(a_strFromDate)) {
            obj_criteria.add(Restrictions.ge("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strFromDate)));
        }
        if (!ASC_Util.isNullOrEmpty(a_strToDate)) {
            obj_criteria.add(Restrictions.le("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strToDate)));
        }
        // Only entries with a recorded certificate issuer are counted, in addition to the optional
        // date range.
        obj_criteria.add(Restrictions.isNotNull("tlog.certIssuer"));
        return obj_criteria.list();
    }

    public List getOCSPRepeaterTargetReportCriteria(String a_strToDate, String a_strFromDate, String a_strCertStatus,
                                                    boolean a_isDistinct) throws Exception {
        Criteria criteria = getSession().createCriteria(OcspRepeaterTransactionLog.class, "tlog");
        // With a_isDistinct, each row is one distinct CA id. Otherwise each row holds the CA id,
        // its count, and the CA id again from the grouping.
        criteria.setProjection(getOCSPRepeaterTargetReportProjection(a_isDistinct));
        if (!ASC_Util.isNullOrEmpty(a_strCertStatus)) {
            criteria.add(Restrictions.eq("tlog.certStatus", a_strCertStatus));
        }
        if (!ASC_Util.isNullOrEmpty(a_strFromDate)) {
            criteria.add(Restrictions.ge("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strFromDate)));
        }
        if (!ASC_Util.isNullOrEmpty(a_strToDate)) {
            criteria.add(Restrictions.le("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strToDate)));
        }
        return criteria.list();
    }

    public Projection getOCSPRepeaterTargetReportProjection(boolean a_isDistinct) {
        if (a_isDistinct) {
            return Projections.projectionList()
                    .add(Projections.distinct(Projections.property("tlog.certificationAuthorityId")));
        } else {
            // groupProperty also contributes a column, so five logs for CA "X" yield the row ["X",
            // 5, "X"].
            return Projections.projectionList()
                    .add(Projections.property("tlog.certificationAuthorityId"))
                    .add(Projections.count("tlog.id").as("numberOfIds"))
                    .add(Projections.groupProperty("tlog.certificationAuthorityId"));
        }
    }

    /**
     * Returns the Criteria unexecuted so the caller can page it; the projection and filters depend
     * on the action name.
     */
    public Criteria getOCSPRepeaterUsageReportCriteria(String a_strToDate, String a_strFromDate, String a_strResponseStatus,
                                                       String a_strDbName, String a_strSerialNo, String a_strTargetCA,
                                                       String a_strClientIp, String a_strClientId,
                                                       String a_strActionName) throws Exception {
        Criteria obj_criteria = getSession().createCriteria(OcspRepeaterTransactionLog.class, "tlog");
        // The projection is applied first. A null action name throws NullPointerException here, in
        // the switch of getOCSPRepeaterUsageReportProjection.
        obj_criteria.setProjection(getOCSPRepeaterUsageReportProjection(a_strActionName));
        if (!ASC_Util.isNullOrEmpty(a_strFromDate)) {
            obj_criteria.add(Restrictions.ge("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strFromDate)));
        }
        if (!ASC_Util.isNullOrEmpty(a_strToDate)) {
            obj_criteria.add(Restrictions.le("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strToDate)));
        }
        // The countIds alias exists only in the showClient and default projections. Ordering by it
        // is skipped when the database name is empty or contains "Oracle", and for the certDetail
        // and clientDetail actions.
        if (!ASC_Util.isNullOrEmpty(a_strDbName) && !a_strDbName.contains("Oracle")
                && !a_strActionName.equals("certDetail") && !a_strActionName.equals("clientDetail")) {
            // Descending count puts the most-requested groups first.
            obj_criteria.addOrder(Order.desc("countIds"));
        }
        if (!ASC_Util.isNullOrEmpty(a_strResponseStatus)) {
            obj_criteria.add(Restrictions.eq("tlog.responseStatus", a_strResponseStatus));
        }
        if (!ASC_Util.isNullOrEmpty(a_strSerialNo)) {
            // The serial filter is an exact match after trimming, and it applies to every action.
            obj_criteria.add(Restrictions.eq("tlog.certSerial", a_strSerialNo.trim()));
        }
        if (a_strActionName.equals("certDetail")) {
            // For certDetail, a blank target CA does not mean "any CA": it restricts the result to
            // entries whose CA id is null.
            if (!ASC_Util.isNullOrEmpty(a_strTargetCA)) {
                obj_criteria.add(Restrictions.eq("tlog.certificationAuthorityId", a_strTargetCA.trim()));
            } else {
                obj_criteria.add(Restrictions.isNull("tlog.certificationAuthorityId"));
            }
        } else if (a_strActionName.equals("clientDetail")) {
            // For clientDetail, the IP filter is optional, but a blank client id restricts the
            // result to entries with a null relying-party id rather than to all clients.
            if (!ASC_Util.isNullOrEmpty(a_strClientIp)) {
                obj_criteria.add(Restrictions.eq("tlog.relyingPartyIp", a_strClientIp.trim()));
            }
            if (!ASC_Util.isNullOrEmpty(a_strClientId)) {
                obj_criteria.add(Restrictions.eq("tlog.relyingPartyId", a_strClientId.trim()));
            } else {
                obj_criteria.add(Restrictions.isNull("tlog.relyingPartyId"));
            }
        }
        return obj_criteria;
    }

    /**
     * Each case fixes the column order of the result rows, which callers read by position. Any
     * name other than the three listed, including an empty string, takes the default
     * per-certificate summary.
     */
    public Projection getOCSPRepeaterUsageReportProjection(String a_strActionName) {
        switch (a_strActionName) {
            case "certDetail":
                return Projections.projectionList()
                        .add(Projections.property("tlog.id"))
                        .add(Projections.property("tlog.relyingPartyIp"))
                        .add(Projections.property("tlog.relyingPartyId"))
                        .add(Projections.property("tlog.certificationAuthorityId"))
                        .add(Projections.property("tlog.responseStatus"))
                        .add(Projections.property("tlog.requestTime"))
                        .add(Projections.property("tlog.responseTime"))
                        .add(Projections.property("tlog.certStatus"));
            case "clientDetail":
                return Projections.projectionList()
                        .add(Projections.property("tlog.id"))
                        .add(Projections.property("tlog.certSerial"))
                        .add(Projections.property("tlog.certificationAuthorityId"))
                        .add(Projections.property("tlog.certStatus"))
                        .add(Projections.property("tlog.responseStatus"))
                        .add(Projections.property("tlog.requestTime"))
                        .add(Projections.property("tlog.responseTime"));
            // Groups by client IP and client id, so each row is one client with its request count
            // in countIds.
            case "showClient":
                return Projections.projectionList()
                        .add(Projections.property("tlog.relyingPartyIp"))
                        .add(Projections.property("tlog.relyingPartyId"))
                        .add(Projections.count("tlog.id").as("countIds"))
                        .add(Projections.groupProperty("tlog.relyingPartyIp"))
                        .add(Projections.groupProperty("tlog.relyingPartyId"));
            // Groups by certificate serial and CA id, giving one row per certificate with its
            // request count.
            default:
                return Projections.projectionList()
                        .add(Projections.property("tlog.certSerial"))
                        .add(Projections.property("tlog.certificationAuthorityId"))
                        .add(Projections.count("tlog.id").as("countIds"))
                        .add(Projections.groupProperty("tlog.certSerial"))
                        .add(Projections.groupProperty("tlog.certificationAuthorityId"));
        }
    }

    public List getCAsForEnableOCSPRepeaterService() throws Exception {
        // Only CIs with repeating enabled are returned; unlike getCAsForOcspRepeater, status is
        // not checked.
        String strQuery = "from " + TrustedAuthority.class.getSimpleName() + " as ta where ta.trustType like '%CI%' and ta.enableOcspRepeater = 'TRUE'";
        return super.getRecordsForQuery(strQuery);
    }

    public List loadOcspRepeaterUsageDataList(Criteria criteria, int startPointer, int fetchSize) {
        // Criteria returned by getOCSPRepeaterUsageReportCriteria or
        // getServiceTransactionLogsCriteria can be paged here, starting at startPointer and
        // fetching up to fetchSize rows.
        return super.getPagingRecordsForCriteria(criteria, startPointer, fetchSize);
    }

    /**
     * This method is used to load page size.
     *
     * @return integer pageSize
     */
    public int loadPageSize() {
        String str_pageSize;
        GlobalSetting obj_globalSetting;
        // The page size comes from the NO_OF_RECORDS global setting.
        obj_globalSetting = (GlobalSetting) super.get(GlobalSetting.class, "NO_OF_RECORDS");
        str_pageSize = obj_globalSetting.getParameterValue();
        // The value is trimmed before parsing, so " 25 " gives 25; a non-numeric value throws
        // NumberFormatException.
        return Integer.parseInt(str_pageSize.trim());
    }

    /**
     * <p>
     * This method is used to generate criteria query for searched OCSP repeater
     * transaction logs.
     * </p>
     *
     * @param obj_transactionLog the ASC_OcspRepeaterLogsForm.
     * @param tableName          the name of the table on which query is executed.
     * @return the Criteria object containing generated criteria query.
     * @throws Exception the exception
     */
    public Criteria getServiceTransactionLogsCriteria(ASC_OcspRepeaterLogsForm obj_transactionLog, String tableName) throws Exception {
        Criteria obj_criteria;
        // The last character is compared case-insensitively, so names ending in "T" or "t" select
        // OcspRepeaterTransactionLogsT. An empty name makes substring(-1) throw
        // StringIndexOutOfBoundsException.
        if (!tableName.substring(tableName.length() - 1).equalsIgnoreCase("t")) {
            obj_criteria = getSession().createCriteria(OcspRepeaterTransactionLog.class, "tlog");
        } else {
            obj_criteria = getSession().createCriteria(OcspRepeaterTransactionLogsT.class, "tlog");
        }
        if (!ASC_Util.isNullOrEmpty(obj_transactionLog.getSearchLogId())) {
            // A log id such as "12a" fails to parse. The error is logged and the id filter is
            // skipped, so the search runs without it rather than failing.
            try {
                obj_criteria.add(Restrictions.eq("tlog.id", Long.valueOf(obj_transactionLog.getSearchLogId().trim())));
            } catch (Exception e) {
                m_objLogger.logError(e.toString());
            }
        }
        if (!ASC_Util.isNullOrEmpty(obj_transactionLog.getSearchClientIp())) {
            // IP search is a substring match: "10.0" finds any address containing it.
            obj_criteria.add(Restrictions.like("tlog.relyingPartyIp", obj_transactionLog.getSearchClientIp().trim(), MatchMode.ANYWHERE));
        }
        if (!ASC_Util.isNullOrEmpty(obj_transactionLog.getSearchCaFriendlyName())) {
            // Both CA fields filter the same property and the restrictions are ANDed, so giving
            // "A" and "B" matches no rows, while giving the same value twice is harmless.
            obj_criteria.add(Restrictions.eq("tlog.certificationAuthorityId", obj_transactionLog.getSearchCaFriendlyName().trim()));
        }
        if (!ASC_Util.isNullOrEmpty(obj_transactionLog.getSearchTargetCaFriendlyName())) {
            obj_criteria.add(Restrictions.eq("tlog.certificationAuthorityId", obj_transactionLog.getSearchTargetCaFriendlyName().trim()));
        }
        if (!ASC_Util.isNullOrEmpty(obj_transactionLog.getSearchOcspResponseStatus())) {
            obj_criteria.add(Restrictions.eq("tlog.responseStatus", obj_transactionLog.getSearchOcspResponseStatus().trim()));
        }
        if (!ASC_Util.isNullOrEmpty(obj_transactionLog.getSearchRevocationStatus())) {
            obj_criteria.add(Restrictions.eq("tlog.certStatus", obj_transactionLog.getSearchRevocationStatus().trim()));
        }
        if (!ASC_Util.isNullOrEmpty(obj_transactionLog.getStringSearchSslCertificate())) {
            // The SSL certificate text is matched anywhere within the stored value.
            obj_criteria.add(Restrictions.like("tlog.relyingPartySslCert", obj_transactionLog.getStringSearchSslCertificate().trim(), MatchMode.ANYWHERE));
        }
        if (!ASC_Util.isNullOrEmpty(obj_transactionLog.getSearchCertSerialNO())) {
            // No MatchMode is given, so the serial is used as the pattern as typed: without
            // wildcards it is an exact match, while any % or _ the user enters acts as a wildcard.
            obj_criteria.add(Restrictions.like("tlog.certSerial", obj_transactionLog.getSearchCertSerialNO().trim()));
        }
        if (!ASC_Util.isNullOrEmpty(obj_transactionLog.getSearchFromDate())) {
            // Both date bounds are inclusive and converted to ISO form, as in the report criteria.
            obj_criteria.add(Restrictions.ge("tlog.requestTime", ASC_Util.composeDateToIsoFormat(obj_transactionLog.getSearchFromDate())));
        }
        if (!ASC_Util.isNullOrEmpty(obj_transactionLog.getSearchToDate())) {
            obj_criteria.add(Restrictions.le("tlog.requestTime", ASC_Util.composeDateToIsoFormat(obj_transactionLog.getSearchToDate())));
        }
        return obj_criteria;
    }

}
