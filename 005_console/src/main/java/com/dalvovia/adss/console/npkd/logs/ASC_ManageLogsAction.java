/*
 * Serves the console pages for NPKD service transaction logs: a paged and sorted list, one loaded
 * log, blank search fields, and a log's request/response or relying-party certificate. list stores
 * the module, log type and log mode in the HTTP session, picks the live or archived table into
 * this action, builds a display SQL string into the session and then runs search. search, load,
 * viewRequestResponse and viewCertificate all read the table name held by this instance, so they
 * depend on list having set it first. Results go to the session under LOGS_LIST with request-type
 * names swapped for labels, and grid rows are marked when HMAC checks fail.
 */
package com.dalvovia.adss.console.npkd.logs;

import com.dalvovia.adss.common.enums.npkd.ASC_NpkdRequestTypeEnum;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_RequestResponseViewerForm;
import com.dalvovia.adss.console.npkd.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.AutoArchiveLogSetting;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.NpkdTransactionLog;
import com.dalvovia.adss.database.NpkdTransactionLogsT;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;

public class ASC_ManageLogsAction extends ASC_CommonAction {
    private ASC_ManageLogsActionForm m_objManageLogsActionForm = null;

    static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageLogsAction.class);

    int intFetchRecSize;
    List list_transactionLogs;
    List list_filledTransactionLogs;
    /**
     * Mutable copy of every request-type constant in declaration order; initSearch removes the
     * first one from this same list.
     */
    private List<ASC_NpkdRequestTypeEnum> list_RequestTypes;
    /**
     * Empty until list resolves the live or archived table; the other actions query whatever value
     * it last held.
     */
    private String m_strTableName = "";
    /**
     * Earlier query text handed to generateSQLQuery; list clears it and the paging query on
     * ShowAll or on a full sort request.
     */
    private String m_strQuery = "";
    private String m_strPagingQuery = "";
    public ASC_ManageLogsAction() {
        // The form is registered as the common form, so getModel and the inherited paging helpers
        // work on one object.
        m_objManageLogsActionForm = new ASC_ManageLogsActionForm();
        setCommonForm(m_objManageLogsActionForm);
        list_RequestTypes = new LinkedList<>(Arrays.asList(ASC_NpkdRequestTypeEnum.values()));
    }

    @Override
    public ASC_ManageLogsActionForm getModel() {
        return m_objManageLogsActionForm;
    }

    /**
     * Returns the live list, so a removal made by initSearch shows in every later call.
     */
    public List getRequestTypes() {
        return list_RequestTypes;
    }
    public String list() throws Exception {
        ASC_ConsoleDAO obj_DAO = null;
        try {
            // false stops a new session from being created, so a session must already exist for
            // the calls below.
            HttpSession obj_session = request.getSession(false);
            obj_DAO = new ASC_ConsoleDAO();
            obj_session.setAttribute("Module", "ADSS.Module.NPKD_SERVICE");
            obj_session.setAttribute("LogType", "TRANSACTION_LOGS");

            m_objManageLogsActionForm.setArchivingModule("ADSS.Module.NPKD_SERVICE");
            m_objManageLogsActionForm.setArchivingLogType("TRANSACTION_LOGS");
            // ShowAll, or a request carrying both sortedColumn and sortedOrder, discards the
            // stored query texts, so generateSQLQuery then builds the plain select with nothing
            // appended.
            if (m_objManageLogsActionForm.getFetchDirection().equalsIgnoreCase("ShowAll")
                    || (request.getParameter("sortedColumn") != null && request.getParameter("sortedOrder") != null)) {
                setPagingQuery("");
                setQuery("");
            }
            // Without a logMode parameter the form keeps its earlier mode; the session copy is
            // what generateSQLQuery and verifyHMAC read.
            if(request.getParameter("logMode")!=null){
                m_objManageLogsActionForm.setArchivingLogMode(request.getParameter("logMode"));
            }
            obj_session.setAttribute("LogMode", m_objManageLogsActionForm.getArchivingLogMode());
            // Only the first element of the inherited lookup is used as the table for this module,
            // log type and mode.
            String[] str_tables = fetchTableName(m_objManageLogsActionForm.getArchivingModule(),
                    m_objManageLogsActionForm.getArchivingLogType(), m_objManageLogsActionForm.getArchivingLogMode());
            setTableName(str_tables[0]);
            if (request.getParameter("sortedColumn") != null) {
                m_objManageLogsActionForm.setSortedColumn(request.getParameter("sortedColumn"));
            }
            if (request.getParameter("sortedOrder") != null) {
                m_objManageLogsActionForm.setSortedOrder(request.getParameter("sortedOrder"));
            }
            // Old results are dropped before searching so a failed or empty search leaves no stale
            // page behind.
            obj_session.removeAttribute(ASC_ManageLogsActionForm.LOGS_LIST);
            generateSQLQuery(this.getQuery(), obj_session);
            search();
        } catch (Exception e) {
            throw e;
        } finally {
            // The finally block clears and closes the DAO session whether or not the steps above
            // throw.
            if (obj_DAO != null) {
                obj_DAO.clearSession();
                obj_DAO.closeSession();
            }
        }
        return "list";
    }

    public String load() throws Exception {

        try (ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO()) {
            HttpSession obj_session = request.getSession(false);
            list_transactionLogs = null;
            list_filledTransactionLogs = null;
            obj_session.removeAttribute(ASC_ManageLogsActionForm.LOGS_LIST);
            obj_session.removeAttribute(ASC_ManageLogsActionForm.LOGS_LIST);
            // getLogID must hold a decimal integer, or Integer.parseInt throws
            // NumberFormatException; the log is read from whichever table list last selected.
            list_transactionLogs = obj_DAO.loadTransactionsLogs(Integer.parseInt(m_objManageLogsActionForm.getLogID()),
                    m_strTableName);
            // A null or empty result leaves LOGS_LIST absent rather than storing an empty list.
            if (list_transactionLogs != null && list_transactionLogs.size() > 0) {
                list_filledTransactionLogs = this.fillTransactionLogsList(list_transactionLogs);
                obj_session.setAttribute(ASC_ManageLogsActionForm.LOGS_LIST, list_filledTransactionLogs);
            }
        }
        return "load";
    }

    public String initSearch() throws Exception {
        //reset values
        m_objManageLogsActionForm.setLogID(null);
        m_objManageLogsActionForm.setSearchLogId("");
        m_objManageLogsActionForm.setSearchRelyingPartyIp("");
        m_objManageLogsActionForm.setSearchRequestType("");
        m_objManageLogsActionForm.setSearchResponseStatus("");
        m_objManageLogsActionForm.setRequestTimeFrom("");
        m_objManageLogsActionForm.setRequestTimeTo("");
        m_objManageLogsActionForm.setResponseTimeFrom("");
        m_objManageLogsActionForm.setResponseTimeTo("");
        // This drops the first enum constant from the list given by getRequestTypes. A repeated
        // call finds it gone and removes nothing more.
        list_RequestTypes.remove(ASC_NpkdRequestTypeEnum.values()[0]);
        return "search";
    }
    public String search() throws Exception {
        try {
            try (ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO()) {
                HttpSession obj_session = request.getSession(false);
                // Get search criteria
                Criteria obj_criteria = obj_DAO.getServiceTransactionLogsCriteria(m_objManageLogsActionForm, m_strTableName);
                processPagingTraverse(m_objManageLogsActionForm, obj_criteria);
                // matches treats its argument as a regex, so the dot matches any character. For a
                // sort column such as requestTime with sortedOrder "ASC", Order.asc on logs.id is
                // added; any order other than asc, ignoring case, gives descending. With logs.id
                // or no column, no order is added here.
                if (!ASC_Util.isNullOrEmpty(m_objManageLogsActionForm.getSortedColumn()) && !m_objManageLogsActionForm.getSortedColumn().matches("logs.id")) {
                    obj_criteria.addOrder("asc".equalsIgnoreCase(m_objManageLogsActionForm.getSortedOrder()) ? Order.asc("logs.id") : Order.desc("logs.id"));
                }
                List<NpkdTransactionLog> list_npkdTransactionLogs = getRecordsList(m_objManageLogsActionForm, obj_criteria);

                obj_session.removeAttribute(ASC_ManageLogsActionForm.LOGS_LIST);
                // HMAC checks run only on the fetched page and before labelling, while request
                // types still hold constant names.
                if (list_npkdTransactionLogs != null && list_npkdTransactionLogs.size() > 0) {
                    //Verify HMAC for logs on Grid only
                    verifyHmacForGrid(list_npkdTransactionLogs);
                    list_npkdTransactionLogs = fillTransactionLogsList(list_npkdTransactionLogs);
                    obj_session.setAttribute(ASC_ManageLogsActionForm.LOGS_LIST, list_npkdTransactionLogs);
                }
                // The HMAC_ENABLE value is lowercased, so "TRUE" becomes "true", before being
                // stored as the form's show-message value.
                GlobalSetting obj_gs = obj_DAO.loadGlobalSetting("HMAC_ENABLE");
                m_objManageLogsActionForm.setShowMessage(obj_gs.getParameterValue().toLowerCase());
                //check Display Settings With Maps
                checkDisplaySettingsWithMaps(obj_session, "ADSS.Module.NPKD_SERVICE");
            }
        } catch (Exception e) {
            throw e;
        }
        return "list";
    }

    /**
     * Builds a readable select statement for the current log view from the archive settings and
     * stores it, with its column list, in the session.
     */
    private static void generateSQLQuery(String a_strQuery, HttpSession a_objSession) throws Exception {
        try (ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO()) {
            String str_query = "";
            String str_tableName = "";
            String str_columnNames = "";
            String str_module = (String) a_objSession.getAttribute("Module");
            String str_logType = (String) a_objSession.getAttribute("LogType");
            String str_logMode = (String) a_objSession.getAttribute("LogMode");
            // Both attributes are removed first, so when no archive setting exists for the module
            // and log type the session holds neither.
            a_objSession.removeAttribute("SQLQuery");
            a_objSession.removeAttribute("ColumnNames");
            AutoArchiveLogSetting obj_autoArchivelogSetting = obj_consoleDAO.loadAutoArchiveSettings(str_module, str_logType);
            if (obj_autoArchivelogSetting != null) {
                String str_tables = obj_autoArchivelogSetting.getTableName();
                // 126 is the character code of '~'; only the segment before the first tilde is
                // used. For "NPKD_LOGS~OTHER" the table is "NPKD_LOGS", and in Archived mode
                // "NPKD_LOGST".
                if (str_tables.contains("~")) {
                    str_tableName = str_tables.substring(0, str_tables.indexOf(126));
                } else {
                    str_tableName = str_tables;
                }
                if ("Archived".equals(str_logMode)) {
                    str_tableName = str_tableName + "T";
                }
                String str_columns = obj_autoArchivelogSetting.getColumnNames();
                if (str_columns.contains("~")) {
                    str_columnNames = str_columns.substring(0, str_columns.indexOf(126));
                } else {
                    str_columnNames = str_columns;
                }
                String str_subQuery = null;
                // The stored query is cut after its first two occurrences of "as". For "select a
                // as x from t as l where l.id=5" the first cut leaves " x from t as l where
                // l.id=5" and the second " l where l.id=5", which is appended after the table
                // name. A missing "as" gives indexOf -1, so that cut drops only one character.
                if (!a_strQuery.equals("")) {
                    str_subQuery = a_strQuery.substring(a_strQuery.indexOf("as") + 2, a_strQuery.length());
                    str_subQuery = str_subQuery.substring(str_subQuery.indexOf("as") + 2, str_subQuery.length());
                }
                str_query = "select " + str_columnNames + " from " + str_tableName + " "
                        + (str_subQuery != null ? str_subQuery : "");
                a_objSession.setAttribute("SQLQuery", str_query);
                a_objSession.setAttribute("ColumnNames", str_columnNames);
            }
        }
    }

    /**
     * Replaces each row's request-type constant name with its label in place and returns the same
     * list. Rows that aren't NpkdTransactionLog are cast to NpkdTransactionLogsT, and a name with
     * no matching constant makes valueOf throw IllegalArgumentException.
     */
    public List fillTransactionLogsList(List a_listLogs) throws Exception {
        a_listLogs.stream().forEach(a_listLog -> {
            if (a_listLog instanceof NpkdTransactionLog) {
                NpkdTransactionLog listLog = (NpkdTransactionLog) a_listLog;
                listLog.setRequestType(ASC_NpkdRequestTypeEnum.valueOf(listLog.getRequestType()).getLabel());
            } else {
                NpkdTransactionLogsT listLog = (NpkdTransactionLogsT) a_listLog;
                listLog.setRequestType(ASC_NpkdRequestTypeEnum.valueOf(listLog.getRequestType()).getLabel());
            }
        });
        return a_listLogs;
    }

    /**
     * Loads the selected log from the current table and puts its request and response text, read
     * by reflection so either entity class works, into a viewer form marked as XML content.
     */
    public String viewRequestResponse() throws Exception {
        HttpSession obj_session = request.getSession(false);
        obj_session.removeAttribute("httprequest");
        obj_session.removeAttribute("httpresponse");

        try (ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO()) {
            try {
                obj_session.removeAttribute("request_response_info");

                List list_TransactionLog = obj_DAO.loadTransactionsLogs(Integer.valueOf(m_objManageLogsActionForm.getLogID()), m_strTableName);
                Object logs = list_TransactionLog.get(0);

                ASC_RequestResponseViewerForm obj_requestResponseViewerActionForm = new ASC_RequestResponseViewerForm();
                String str_request = (String) ASC_Util.invokeMethod(logs, "getRequest", null, null);
                String str_response = (String) ASC_Util.invokeMethod(logs, "getResponse", null, null);
                obj_requestResponseViewerActionForm.setRequest(str_request);
                obj_requestResponseViewerActionForm.setResponse(str_response);
                obj_session.setAttribute(ASC_ManageLogsActionForm.CONTENT_TYPE, ASC_ManageLogsActionForm.APPLICATION_XML);
                obj_session.setAttribute("request_response_info", obj_requestResponseViewerActionForm);
            } catch (Exception ex) {
                m_objLogManager.logException("Exception occurred: ", ex);
            }
        }

        return ASC_ManageLogsActionForm.VIEW_REQUEST_RESPONSE;
    }

    /**
     * Runs only when HMAC_ENABLE parses as true, which Boolean.parseBoolean gives only for "true"
     * in any letter case; otherwise the list is left unmarked.
     */
    @Override
    public void verifyHMAC(List a_objRecordList, HttpSession a_objSession) throws Exception {
        boolean b_doVerify = true;
        boolean b_verified = true;
        Object obj_completeLogRecord;

        try (ASC_ConsoleDAO obj_npkdConsoleDAO = new ASC_ConsoleDAO()) {
            GlobalSetting obj_gs = obj_npkdConsoleDAO.loadGlobalSetting("HMAC_ENABLE");
            //Check if HMAC verification setting is enabled.
            b_doVerify = Boolean.parseBoolean(obj_gs.getParameterValue());
            if (b_doVerify) {
                for (Object a_objRecord : a_objRecordList) {
                    NpkdTransactionLog obj_logRecord;
                    obj_logRecord = (NpkdTransactionLog) a_objRecord;
                    // Each grid row is re-read in full by its ID because the HMAC is checked
                    // against the complete record, while the mark is set on the grid row.
                    obj_completeLogRecord = obj_npkdConsoleDAO.loadTransactionsLog(obj_logRecord.getId());
                    // An archived view whose session flags signedFile, oldArchivedFile and
                    // signatureVerified all equal "true" is accepted as verified without a
                    // per-record HMAC check.
                    if (((String) a_objSession.getAttribute("LogMode")).equalsIgnoreCase("Archived")
                            && a_objSession.getAttribute("signedFile") != null
                            && ((String) a_objSession.getAttribute("signedFile")).equalsIgnoreCase("true")
                            && a_objSession.getAttribute("oldArchivedFile") != null
                            && ((String) a_objSession.getAttribute("oldArchivedFile")).equalsIgnoreCase("true")
                            && a_objSession.getAttribute("signatureVerified") != null
                            && ((String) a_objSession.getAttribute("signatureVerified")).equalsIgnoreCase("true")) {
                        b_verified = true;
                    } else {
                        b_verified = ASC_HmacManager.isHmacValid(obj_completeLogRecord);
                    }
                    if (!b_verified) {
                        String str_existingHMAC = getHMAC(obj_completeLogRecord);
                        // A failed check with a real stored HMAC marks the row TAMPERED; a
                        // missing, empty or device-error HMAC marks it
                        // PKCS11_DEVICE_CONNECTION_ERROR instead.
                        if (str_existingHMAC != null && !str_existingHMAC.equalsIgnoreCase("")
                                && !str_existingHMAC.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR")) {
                            ASC_Util.invokeMethod(obj_logRecord, "setHmac", new Class[]{String.class},
                                    new Object[]{"TAMPERED"});
                        } else {
                            ASC_Util.invokeMethod(obj_logRecord, "setHmac", new Class[]{String.class},
                                    new Object[]{"PKCS11_DEVICE_CONNECTION_ERROR"});
                        }
                    }
                    obj_completeLogRecord = null;
                }
            }
        }
    }

    /**
     * logId comes from the request parameter rather than the form and must parse as a long.
     */
    public String viewCertificate() throws Exception {
        HttpSession m_objSession = request.getSession(false);
        m_objSession.removeAttribute("certInfo");
        String str_logId = request.getParameter("logId");
        try (ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO()) {
            Object obj_transactionLog = null;
            // A table name ending in t or T, as the Archived suffix gives, selects the archived
            // entity NpkdTransactionLogsT; any other name selects NpkdTransactionLog.
            if (!m_strTableName.substring(m_strTableName.length() - 1).equalsIgnoreCase("t")) {
                obj_transactionLog = (NpkdTransactionLog) obj_consoleDAO.getRecordForId(NpkdTransactionLog.class, Long.valueOf(str_logId));
            } else {
                obj_transactionLog = (NpkdTransactionLogsT) obj_consoleDAO.getRecordForId(NpkdTransactionLogsT.class, Long.valueOf(str_logId));
            }
            if (obj_transactionLog!=null) {
                String certificate = (String) ASC_Util.invokeMethod(obj_transactionLog, "getRelyingPartySslCert", null, null);
                // The viewer form is stored only for a non-empty certificate; otherwise certInfo
                // stays removed.
                if (!ASC_Util.isNullOrEmpty(certificate)) {
                    ASC_CertificateViewerForm objCertViewerForm = new ASC_CertificateViewerForm();
                    objCertViewerForm.loadCertificate(certificate);
                    m_objSession.setAttribute("certInfo", objCertViewerForm);
                }
            }
        }
        return "view_certificate";
    }

    public String getTableName() {
        return m_strTableName;
    }

    public void setTableName(String a_strTableName) {
        m_strTableName=a_strTableName;
    }

    public String getQuery() {
        return m_strQuery;
    }

    public void setQuery(String a_strQuery) {
        m_strQuery = a_strQuery;
    }

    public String getPagingQuery() {
        return m_strPagingQuery;
    }

    public void setPagingQuery(String a_strPagingQuery) {
        m_strPagingQuery = a_strPagingQuery;
    }
}
