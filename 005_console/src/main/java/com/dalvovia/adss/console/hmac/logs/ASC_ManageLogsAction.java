/*
 * Backs the console pages for HMAC service transaction logs: listing, searching, viewing one
 * record, its JSON request/response and its relying party certificate. list() puts the module, log
 * type and log mode in the session, resolves the table name through fetchTableName, rebuilds the
 * exported SQL text and then calls search(). search() builds a Hibernate criteria from the form,
 * pages and sorts it, marks failed HMAC checks, relabels request types and stores the rows in the
 * session as "logsList". load(), viewRequestResponse() and viewCertificate() read one record from
 * m_strTableName, which stays empty until setTableName runs, as it does in list(). Every method
 * that creates a DAO clears and closes it in a finally block.
 */
package com.dalvovia.adss.console.hmac.logs;

import com.dalvovia.adss.common.enums.hmac.ASC_HmacRequestTypeEnum;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_RequestResponseViewerForm;
import com.dalvovia.adss.console.hmac.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.AutoArchiveLogSetting;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.HmacTransactionLog;
import com.dalvovia.adss.database.HmacTransactionLogsT;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;

/**
 * Action class associated with 'manage logs' activity of ADSS Console. This
 * class carries out the processing associated with searching of hmac logs.
 * 
 */
public class ASC_ManageLogsAction extends ASC_CommonAction {
    /**
     * Created once in the constructor, registered with the parent through setCommonForm and
     * returned by getModel, so request values, paging and sorting all act on this one instance.
     */
    private ASC_ManageLogsActionForm m_objManageLogsActionForm = null;

    /**
     * Static, so all instances share it; used to record JSON formatting failures and failures
     * while viewing a request and response.
     */
    static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageLogsAction.class);

    int intFetchRecSize;

    /**
     * Filled by load(); both fields end up referring to the same list, because
     * fillTransactionLogsList changes its argument in place and returns it.
     */
    List list_transactionLogs;
    List list_filledTransactionLogs;
    /**
     * The request types offered to the page; it holds only COMPUTE_HMAC, and Arrays.asList makes
     * it fixed-size.
     */
    private List<ASC_HmacRequestTypeEnum> list_RequestTypes;
    
    /**
     * Constructor of action class
     */

    public ASC_ManageLogsAction() {
        // The form must exist before setCommonForm so that the parent and getModel see the same
        // object.
        m_objManageLogsActionForm = new ASC_ManageLogsActionForm();
        setCommonForm(m_objManageLogsActionForm);
        
        list_RequestTypes = Arrays.asList(
                ASC_HmacRequestTypeEnum.COMPUTE_HMAC
                );

    }

    @Override
    public ASC_ManageLogsActionForm getModel() {
        return m_objManageLogsActionForm;
    }

    public List getRequestTypes() {
    	return list_RequestTypes;
    }
    
    /**
     * Entry point of the log page; it must run before search() is useful, because it sets the
     * session attributes and the table name that search() and generateSQLQuery read.
     */
    public String list() throws Exception {
        ASC_ConsoleDAO obj_DAO = null;
        try {
            HttpSession obj_session = request.getSession(false);

            obj_DAO = new ASC_ConsoleDAO();

            obj_session.setAttribute("Module",
                    "ADSS.Module.HMAC_SERVICE");
            obj_session.setAttribute("LogType",
                    "TRANSACTION_LOGS");
            m_objManageLogsActionForm
                    .setArchivingModule("ADSS.Module.HMAC_SERVICE");
            m_objManageLogsActionForm
                    .setArchivingLogType("TRANSACTION_LOGS");

            // && binds tighter than ||, so the stored queries are cleared for "ShowAll" or when
            // both sort parameters arrive; getFetchDirection must not return null here.
            if (m_objManageLogsActionForm.getFetchDirection()
                    .equalsIgnoreCase("ShowAll")
                    || request.getParameter("sortedColumn") != null
                    && request.getParameter("sortedOrder") != null) {
                setPagingQuery("");
                setQuery("");
            }

            // A logMode request parameter replaces the form's mode; without one the mode already
            // on the form is kept.
            if (request.getParameter("logMode") != null) {
                m_objManageLogsActionForm.setArchivingLogMode(request
                        .getParameter("logMode"));
            }

            // Read back later by generateSQLQuery to pick the archived table and by verifyHMAC to
            // decide whether to skip the HMAC check.
            obj_session.setAttribute("LogMode",
                    m_objManageLogsActionForm.getArchivingLogMode());

            // Only the first returned name is used; it becomes the table for search(), load() and
            // the view methods.
            String str_tables[] = fetchTableName(
                    m_objManageLogsActionForm.getArchivingModule(),
                    m_objManageLogsActionForm.getArchivingLogType(),
                    m_objManageLogsActionForm.getArchivingLogMode());
            setTableName(str_tables[0]);

            // For Sorting
            if (request.getParameter("sortedColumn") != null)
                m_objManageLogsActionForm.setSortedColumn(request
                        .getParameter("sortedColumn"));
            if (request.getParameter("sortedOrder") != null)
                m_objManageLogsActionForm.setSortedOrder(request
                        .getParameter("sortedOrder"));

            // Removed up front so that an empty result leaves no rows from an earlier search on
            // the page.
            obj_session.removeAttribute("logsList");

            // Must follow the session attributes set above, since generateSQLQuery reads Module,
            // LogType and LogMode from the session.
            generateSQLQuery(getQuery(), obj_session);

            search();
        } catch (Exception e) {
            throw e;
        } finally {
            if (obj_DAO != null) {
                obj_DAO.clearSession();
                obj_DAO.closeSession();
            }
        }

        return "list";
    }

    /**
     * Loads the record whose id is on the form; a null or non-numeric logID makes Integer.parseInt
     * throw, and the finally block still closes the DAO.
     */
    public String load() throws Exception {
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        HttpSession obj_session = request.getSession(false);

        list_transactionLogs = null;
        list_filledTransactionLogs = null;

        obj_session.removeAttribute("logsList");
        obj_session.removeAttribute("logsList");
        try {
        list_transactionLogs = obj_DAO.loadTransactionsLogs(Integer
                .parseInt(m_objManageLogsActionForm.getLogID()), m_strTableName);

        // Only a non-empty result is relabelled and published, so "logsList" stays absent when
        // nothing is found.
        if (list_transactionLogs != null && list_transactionLogs.size() > 0) {
            list_filledTransactionLogs = fillTransactionLogsList(list_transactionLogs);

            obj_session
                    .setAttribute("logsList", list_filledTransactionLogs);
        }

        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }
        return "load";
    }

    /**
     * Clears the logID and every search filter so the next search starts unfiltered; it runs no
     * query itself.
     */
    public String initSearch() throws Exception {
        m_objManageLogsActionForm.setLogID(null);
        m_objManageLogsActionForm.setSearchLogId("");
        m_objManageLogsActionForm.setSearchRelyingPartyId("");
        m_objManageLogsActionForm.setSearchRelyingPartyIp("");
        m_objManageLogsActionForm.setSearchRequestType("");
        m_objManageLogsActionForm.setSearchResponseStatus("");
        m_objManageLogsActionForm.setRequestTimeFrom("");
        m_objManageLogsActionForm.setRequestTimeTo("");
        m_objManageLogsActionForm.setResponseTimeFrom("");
        m_objManageLogsActionForm.setResponseTimeTo("");
        m_objManageLogsActionForm.setSearchAppName("");
        return "search";
    }

    /**
     * Runs the filtered, paged query on m_strTableName and publishes the rows; it also sets the
     * HMAC message flag and the display settings for the HMAC module.
     */
    public String search() throws Exception {
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();

        try {
            HttpSession obj_session = request.getSession(false);

            Criteria obj_criteria = obj_DAO.getServiceTransactionLogsCriteria(
                    m_objManageLogsActionForm, m_strTableName);

            // Paging goes onto the criteria before the query runs, so getRecordsList returns only
            // the current page.
            processPagingTraverse(m_objManageLogsActionForm, obj_criteria);
            // matches() takes a regular expression, so the check is against the pattern "logs.id".
            // When it applies, the order is always on logs.id: for example sortedColumn
            // "logs.requestTime" with sortedOrder "ASC" gives Order.asc("logs.id"), and any value
            // other than "asc" gives descending.
            if (!(ASC_Util.isNullOrEmpty(m_objManageLogsActionForm
                    .getSortedColumn()))
                    && !(m_objManageLogsActionForm.getSortedColumn()
                            .matches("logs.id"))) {
                obj_criteria.addOrder(
                        ("asc"
                                .equalsIgnoreCase(m_objManageLogsActionForm
                                        .getSortedOrder())) ? Order
                                .asc("logs.id") : Order
                                .desc("logs.id"));
            }

            List<HmacTransactionLog> list_hmacTransactionLogs = getRecordsList(m_objManageLogsActionForm, obj_criteria);

            obj_session.removeAttribute("logsList");

            if (list_hmacTransactionLogs != null
                    && list_hmacTransactionLogs.size() > 0) {
                // Runs on the entity list before the request types are relabelled.
                verifyHmacForGrid(list_hmacTransactionLogs);

                list_hmacTransactionLogs = fillTransactionLogsList(list_hmacTransactionLogs);

                obj_session.setAttribute(
                        "logsList",
                        list_hmacTransactionLogs);
            }

            // getParameterValue must not be null here, because its lowercased value is passed
            // straight to setShowMessage.
            GlobalSetting obj_gs = obj_DAO.loadGlobalSetting(
                    "HMAC_ENABLE");

            m_objManageLogsActionForm.setShowMessage(obj_gs.getParameterValue()
                    .toLowerCase());
            checkDisplaySettingsWithMaps(obj_session,
                    "ADSS.Module.HMAC_SERVICE");
        } catch (Exception e) {
            throw e;
        } finally {
            if (obj_DAO != null) {
                obj_DAO.clearSession();
                obj_DAO.closeSession();
            }
        }

        return "list";
    }

    /**
     * Builds a SQL text from the auto-archive setting for the module and log type in the session
     * and stores it with its column list as "SQLQuery" and "ColumnNames". With no setting found,
     * both attributes stay removed.
     */
    private static void generateSQLQuery(String a_strQuery,
            HttpSession a_objSession) throws Exception {
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();

        String str_query = "";
        String str_tableName = "";
        String str_columnNames = "";

        String str_module = (String) a_objSession.getAttribute("Module");
        String str_logType = (String) a_objSession.getAttribute("LogType");
        String str_logMode = (String) a_objSession.getAttribute("LogMode");

        a_objSession.removeAttribute("SQLQuery");
        a_objSession.removeAttribute("ColumnNames");

        AutoArchiveLogSetting obj_autoArchivelogSetting = obj_consoleDAO
                .loadAutoArchiveSettings(str_module, str_logType);

        if (obj_autoArchivelogSetting != null) {
            String str_tables = obj_autoArchivelogSetting.getTableName();
            // Settings may hold several names separated by "~"; only the first is used, so "A~B"
            // gives "A".
            if (str_tables.contains("~")) {
                str_tableName = str_tables.substring(0,
                        str_tables.indexOf('~'));
            } else {
                str_tableName = str_tables;
            }
            // Archived logs live in the table named with a trailing "T", so "A" becomes "AT";
            // viewCertificate depends on the same suffix.
            if ("Archived".equals(str_logMode)) {

                str_tableName = str_tableName + "T";
            }

            // Column names follow the same "~" rule as the table name.
            String str_columns = obj_autoArchivelogSetting.getColumnNames();
            if (str_columns.contains("~")) {
                str_columnNames = str_columns.substring(0, str_columns
                        .indexOf('~'));
            } else {
                str_columnNames = str_columns;
            }

            // keep only the part of the query after the second "as"
            String str_subQuery = null;
            // Drops the text up to and including the first two occurrences of "as". For "select x
            // as a from y as l where c" the first cut leaves " a from y as l where c" and the
            // second leaves " l where c". An empty query adds no tail.
            if (!a_strQuery.equals("")) {
                str_subQuery = a_strQuery.substring(a_strQuery
                        .indexOf("as")
                        + 2, a_strQuery.length());
                str_subQuery = str_subQuery
                        .substring(str_subQuery.indexOf("as")
                                + 2, str_subQuery
                                .length());
            }

            // With columns "C", table "AT" and the tail above, the result is "select C from AT  l
            // where c".
            str_query = "select" + " " + str_columnNames + " "
                    + "from" + " " + str_tableName + " "
                    + (str_subQuery != null ? str_subQuery : "");
            a_objSession.setAttribute("SQLQuery", str_query);
            a_objSession.setAttribute("ColumnNames", str_columnNames);
        }

        obj_consoleDAO.clearSession();
        obj_consoleDAO.closeSession();

    }

    /**
     * Replaces each record's stored enum name with the enum's label, in place. Any element that is
     * not an HmacTransactionLog is cast to HmacTransactionLogsT, and every request type must be
     * the exact name of an ASC_HmacRequestTypeEnum constant, or valueOf throws.
     */
    public List fillTransactionLogsList(List a_listLogs) throws Exception {

        a_listLogs.stream().forEach(a_listLog -> {
            if (a_listLog instanceof HmacTransactionLog) {
                HmacTransactionLog listLog = (HmacTransactionLog)a_listLog;
                listLog.setRequestType(ASC_HmacRequestTypeEnum.valueOf(listLog.getRequestType()).getLabel());
        	} else {
        		HmacTransactionLogsT listLog = (HmacTransactionLogsT)a_listLog;
        		listLog.setRequestType(ASC_HmacRequestTypeEnum.valueOf(listLog.getRequestType()).getLabel());
            }
        });

        return a_listLogs;
    }

    /**
     * View the JSON request and response of the log record.
     * 
     * @return String
     */
    public String viewRequestResponse() throws Exception {
        // Old request and response attributes are removed first so that a failed lookup cannot
        // show an earlier record.
        HttpSession obj_session = this.request.getSession(false);
        obj_session.removeAttribute("httprequest");
        obj_session.removeAttribute("httpresponse");

        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        Object logs = null;
        String requestJSON = null;
        String responseJSON = null;

        try {
            obj_session.removeAttribute("request_response_info");

            List list_TransactionLog = obj_DAO.loadTransactionsLogs(
                    Integer.valueOf(m_objManageLogsActionForm.getLogID())
                            .intValue(), m_strTableName);
            // An empty result makes get(0) throw; the outer catch logs it and the view is still
            // returned, without "request_response_info".
            logs = list_TransactionLog.get(0);

            ASC_RequestResponseViewerForm obj_RequestResponseViewerActionForm = new ASC_RequestResponseViewerForm();
            // Reflection lets the same call work on both the live and the archived record types.
            requestJSON = (String) ASC_Util.invokeMethod(logs, "getRequest",
                    null, null);
            responseJSON = (String) ASC_Util.invokeMethod(logs, "getResponse",
                    null, null);

            // Format JSON Request and JSON Response in Pretty Print (Readable
            // Format)
            try {
                // disableHtmlEscaping keeps characters such as < and > literal in the output. If
                // the request formats but the response fails to parse, the request stays formatted
                // and the response keeps its stored form.
                if (!ASC_Util.isNullOrEmpty(requestJSON))
                    requestJSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()
                            .toJson(new JsonParser().parse(requestJSON));

                if (!ASC_Util.isNullOrEmpty(responseJSON))
                    responseJSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()
                            .toJson(new JsonParser().parse(responseJSON));
            } catch (Exception e) {
                m_objLogManager.logException("Failed to parse JSON: ", e);
            }
            // A value that does not parse is shown as stored.
            obj_RequestResponseViewerActionForm.setRequest(requestJSON);
            obj_RequestResponseViewerActionForm.setResponse(responseJSON);

            // Tells the viewer page how to render the content stored next to it.
            obj_session.setAttribute("contenttype", "application/json");
            obj_session.setAttribute("request_response_info",
                    obj_RequestResponseViewerActionForm);
        } catch (Exception ex) {
            // Errors are only logged, so the page is always returned.
            m_objLogManager.logException("Exception occurred: ", ex);
        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }

        return "view_request_response";
    }

    /**
     * Verify HMAC of retrieved log list considering the global settings
     * parameter value HMAC_ENABLE. If this parameter is enabled, then by
     * default HMAC against a record is verified and its result is shown on
     * webpage.
     * 
     * @param a_objRecordList
     *            List of records retrieved from DB
     */
    
	@Override
    public void verifyHMAC(List a_objRecordList, HttpSession a_objSession) throws Exception 
    {
		ASC_ConsoleDAO obj_DAO = null;
        try {
            boolean b_doVerify = true;
            boolean b_verified = true;
            HmacTransactionLog obj_logRecord = null;
            Object obj_completeLogRecord = null;
            obj_DAO = new ASC_ConsoleDAO();
            GlobalSetting obj_gs = obj_DAO.loadGlobalSetting("HMAC_ENABLE");
            // Boolean.parseBoolean yields true only for "true" in any case; any other value turns
            // off verification for the whole list.
            b_doVerify = Boolean.parseBoolean(obj_gs.getParameterValue());

            if (b_doVerify) {
                for (Object a_objRecord : a_objRecordList) {
                    // Each record must be an HmacTransactionLog; the full row is loaded again by
                    // its id for the HMAC check.
                    obj_logRecord = (HmacTransactionLog) a_objRecord;
                    obj_completeLogRecord = obj_DAO.loadTransactionsLog(obj_logRecord.getId());
                    
                    //verify HMAC if log is verfied or not.
                    if (((String)a_objSession.getAttribute("LogMode")).equalsIgnoreCase("Archived") 
                    		&& a_objSession.getAttribute("signedFile")!=null 
                			&& ((String)a_objSession.getAttribute("signedFile")).equalsIgnoreCase("true")
                    		&& a_objSession.getAttribute("oldArchivedFile")!=null 
                			&& ((String)a_objSession.getAttribute("oldArchivedFile")).equalsIgnoreCase("true")
                			&& a_objSession.getAttribute("signatureVerified")!=null 
                			&& ((String)a_objSession.getAttribute("signatureVerified")).equalsIgnoreCase("true")) {
                    	// In archived mode, when the session marks the file as signed, old and
                    	// signature-verified, every record counts as verified without checking its
                    	// HMAC. The LogMode attribute must not be null, since it is cast and
                    	// compared first.
                    	b_verified = true;
                    }
                    else
                    {
                        // Otherwise the HMAC stored on the fully loaded record is checked.
                        b_verified = ASC_HmacManager.isHmacValid(obj_completeLogRecord);
                        
                    }
                    // The mark goes onto the grid record, not the reloaded one. A non-empty stored
                    // HMAC that is not the device error marker shows as "TAMPERED"; an empty, null
                    // or marker value shows as "PKCS11_DEVICE_CONNECTION_ERROR". Verified records
                    // keep their HMAC value unchanged.
                    if (!b_verified) {
                    	String str_existingHMAC		= getHMAC(obj_completeLogRecord);
                    	if (str_existingHMAC!=null&&!str_existingHMAC.equalsIgnoreCase("")&&!str_existingHMAC.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR"))
                    	{
                    		ASC_Util.invokeMethod(obj_logRecord, "setHmac",new Class[]{String.class}, new Object[]{"TAMPERED"});
                    	}
                    	else
                    	{
                    		ASC_Util.invokeMethod(obj_logRecord, "setHmac",new Class[]{String.class}, new Object[]{"PKCS11_DEVICE_CONNECTION_ERROR"});
                    	}
                    }
                    obj_completeLogRecord = null;
                }
            }
        } finally {
            if (obj_DAO != null) {
                obj_DAO.clearSession();
                obj_DAO.closeSession();
            }
        }

    }
    
    /**
     * View the relying party SSL certificate of the log record.
     */
    public String viewCertificate() throws Exception {
        // The record id comes from the "logId" request parameter, not from the form; a missing or
        // non-numeric value makes Long.valueOf throw.
        HttpSession m_objSession = request.getSession(false);
        m_objSession.removeAttribute("certInfo");
        String str_logId = request.getParameter("logId");

        ASC_ConsoleDAO obj_consoleDAO = null;
        obj_consoleDAO = new ASC_ConsoleDAO();
        Object obj_transactionLog = null;
        try {

        // A table name ending in "t" or "T", such as "AT", selects the archived entity. The name
        // must not be empty, or substring(-1) throws.
        if (!m_strTableName.substring(m_strTableName.length() - 1)
                .equalsIgnoreCase("t")) {
            obj_transactionLog = (HmacTransactionLog) obj_consoleDAO
                    .getRecordForId(HmacTransactionLog.class, Long
                            .valueOf(str_logId));
        } else {
            obj_transactionLog = (HmacTransactionLogsT) obj_consoleDAO
                    .getRecordForId(HmacTransactionLogsT.class, Long
                            .valueOf(str_logId));
        }

        if (obj_transactionLog != null) {
            String certificate = (String) ASC_Util.invokeMethod(
                    obj_transactionLog, "getRelyingPartySslCert", null, null);
            // Only a non-empty certificate is parsed and published, so "certInfo" stays absent for
            // records without one.
            if (!ASC_Util.isNullOrEmpty(certificate)) {
                ASC_CertificateViewerForm objCertViewerForm = new ASC_CertificateViewerForm();
                objCertViewerForm.loadCertificate(certificate);
                m_objSession.setAttribute("certInfo", objCertViewerForm);
            }
        }

        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession();
        }

        return "view_certificate";
    }

    /**
     * @return Returns the m_strTableName.
     */
    public String getTableName() {
        return m_strTableName;
    }

    /**
     * @param a_strTableName
     *            The m_strTableName to set.
     */
    public void setTableName(String a_strTableName) {
        m_strTableName = a_strTableName;
    }

    /**
     * @return Returns the m_strQuery.
     */
    public String getQuery() {
        return m_strQuery;
    }

    /**
     * @param a_strQuery
     *            The m_strQuery to set.
     */
    public void setQuery(String a_strQuery) {
        m_strQuery = a_strQuery;
    }

    /**
     * @return Returns the m_strPagingQuery.
     */
    public String getPagingQuery() {
        return m_strPagingQuery;
    }

    /**
     * @param a_strPagingQuery
     *            The m_strPagingQuery to set.
     */
    public void setPagingQuery(String a_strPagingQuery) {
        m_strPagingQuery = a_strPagingQuery;
    }

    /**
     * Empty by default; list() sets the table name and clears both query strings when it shows all
     * rows or re-sorts, and generateSQLQuery reads m_strQuery through getQuery.
     */
    private String m_strTableName = "";
    private String m_strQuery = "";
    private String m_strPagingQuery = "";

}
