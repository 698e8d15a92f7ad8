/*
 * Serves the console pages for GoSign transaction logs: the log grid and its search, one log row,
 * the row's stored HTTP request and response, its relying party SSL certificate, and its input and
 * output documents. list records the module, log type and log mode in the HTTP session and
 * resolves the log table from them. search reads that log mode back, and the single-row actions
 * read from the table name held in m_strTableName. Every method that reads the database opens its
 * own ASC_ConsoleDAO and clears and closes it in a finally block. Results reach the pages through
 * session attributes such as logsList, http_request_response, certInfo, xml, contenttype and the
 * file export attributes, and the action methods return the result name that picks the next view.
 */
package com.dalvovia.adss.console.gosign.logs;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_DataExporter;
import com.dalvovia.adss.console.gosign.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.AutoArchiveLogSetting;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.GoSignTransactionLog;
import com.dalvovia.adss.database.RasTransactionLog;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.pdf.ASC_PdfHandler;
import com.dalvovia.common.api.util.ASC_Util;

import java.io.ByteArrayInputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;
import java.util.Vector;

import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;

/**
 * Action whose one form instance carries paging, sorting, search filters and the selected log ID
 * between the request and the DAO criteria. Instance fields keep the last loaded rows and the
 * resolved table name for the methods below.
 */
public class ASC_ManageLogsAction extends ASC_CommonAction {

    static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageLogsAction.class);

    private static Hashtable m_htSignautreTypes = null;

    public static final String ASC_VIEWCERTIFICATE = "view_certificate";

    int intFetchRecSize;

    /**
     * Passed to generateSQLQuery by list. An empty value makes that method build only the
     * select-from part, with no trailing clause.
     */
    String str_query = "";
    String str_pagingQuery = "";

    String m_strSignRequest;
    String m_strSignResponse;

    /**
     * Rows most recently loaded by an action method; each method that fills it first sets it to
     * null.
     */
    List list_TransactionLogs;
    /**
     * Holds the GoSignTransactionLog objects that fillTransactionLogsList builds from the raw
     * column arrays read by load.
     */
    List list_NewTransactionLogs;

    /**
     * Log table read by load, viewRequestResponse, verifyHMAC, viewCertificate and the document
     * views. list and search assign it from getTableName, and setTableName lets it be set from
     * outside.
     */
    String m_strTableName = "";

    /**
     * The constructor registers this instance with the base class and getModel returns it, so
     * request values bound to the model and the values the DAO criteria read are the same object.
     */
    private final ASC_ManageLogsForm m_objManageLogsForm = new ASC_ManageLogsForm();

    public ASC_ManageLogsAction() {
        setCommonForm(m_objManageLogsForm);
    }

    @Override
    public ASC_ManageLogsForm getModel() {
        return m_objManageLogsForm;
    }

    public String getTableName() {
        return m_strTableName;
    }

    public void setTableName(String m_strTableName) {
        this.m_strTableName = m_strTableName;
    }

    // /////////////////////////////////////////////////////////////////////
    // ///////// MANAGE LOGS
    // /////////////////////////////////////////////////////////////////////
    public String list() throws Exception {
        // Builds the main log grid. getSession(false) never creates a session, so this assumes the
        // user already has one; the Module, LogType and LogMode stored here are what
        // generateSQLQuery, search and verifyHMAC read back later.
        HttpSession obj_session = request.getSession(false);

        obj_session.setAttribute("Module", "ADSS.Module.GOSIGN_SERVICE");
        obj_session.setAttribute("LogType", "TRANSACTION_LOGS");
        m_objManageLogsForm.setArchivingModule("ADSS.Module.GOSIGN_SERVICE");
        m_objManageLogsForm.setArchivingLogType("TRANSACTION_LOGS");

        // A logMode request parameter overrides the form value. When it is absent the form keeps
        // its current mode, which is still copied into the session so that later reads see the
        // same mode.
        if (request.getParameter("logMode") != null) {
            m_objManageLogsForm.setArchivingLogMode(request.getParameter("logMode"));
        }
        obj_session.setAttribute("LogMode", m_objManageLogsForm.getArchivingLogMode());
        m_objLogManager.logDebug("LOG MODE : " + m_objManageLogsForm.getArchivingLogMode());

        // Get the table name for the current log mode
        String str_tables[] = getTableName(m_objManageLogsForm.getArchivingModule(), m_objManageLogsForm.getArchivingLogType(), m_objManageLogsForm.getArchivingLogMode());
        // getTableName returns an array; only its first entry is used as the grid table.
        m_strTableName = str_tables[0];

        // Sort column and order are overwritten only when present, so a request without them keeps
        // whatever the form already holds.
        if (request.getParameter("sortColumn") != null) {
            m_objManageLogsForm.setSortedColumn(request.getParameter("sortColumn"));
        }
        if (request.getParameter("sortOrder") != null) {
            m_objManageLogsForm.setSortedOrder(request.getParameter("sortOrder"));
        }

        // Must run after LogMode is put in the session above, because generateSQLQuery picks the
        // Archived table variant from that attribute. It stores SQLQuery and ColumnNames in the
        // session.
        generateSQLQuery(str_query, obj_session);

        // Earlier results are cleared first, so an empty result leaves no old grid rows or
        // document bytes in the session.
        list_TransactionLogs = null;
        list_NewTransactionLogs = null;
        obj_session.removeAttribute("logsList");
        obj_session.removeAttribute("xml");

        ASC_ConsoleDAO obj_DAO = null;
        try {
            obj_DAO = new ASC_ConsoleDAO();
            // The criteria come from the form filters and the resolved table. Paging from
            // processPagingTraverse has to be applied before getRecordsList runs the query.
            Criteria obj_criteria = obj_DAO.getGoSignTransactionLogsSearchCriteria(m_objManageLogsForm, m_strTableName);
            processPagingTraverse(m_objManageLogsForm, obj_criteria);

            // Load Existing Logs if any

            list_TransactionLogs = getRecordsList(m_objManageLogsForm, obj_criteria);

            // Put Logs in Session

            if (list_TransactionLogs != null && list_TransactionLogs.size() > 0) {
                // Rows are HMAC-checked before being put in the session. The signedFile,
                // signatureVerified and oldArchivedFile flags that verifyHMAC consults are then
                // removed.
                verifyHmacForGrid(list_TransactionLogs);

                obj_session.setAttribute("logsList", list_TransactionLogs);
                obj_session.removeAttribute("signedFile");
                obj_session.removeAttribute("signatureVerified");
                obj_session.removeAttribute("oldArchivedFile");
            }

            // HMAC_ENABLE is copied in lower case into the form's show-message value, so a stored
            // TRUE reaches the page as true.
            GlobalSetting obj_gs = obj_DAO.loadGlobalSetting("HMAC_ENABLE");
            m_objManageLogsForm.setShowMessage(obj_gs.getParameterValue().toLowerCase());

            checkDisplaySettingsWithMaps(obj_session, "ADSS.Module.GOSIGN_SERVICE");

        } catch (Exception e) {
            throw e;
        } finally {
            // clearSession and then closeSession run whether loading succeeded or threw.
            if (obj_DAO != null) {
                obj_DAO.clearSession();

                obj_DAO.closeSession();
            }
        }

        m_objLogManager.logDebug("LOADING DONE");

        return "list";
    }

    public String load() throws Exception {
        // Reads the row for the form's log ID from m_strTableName through the three-argument
        // loadTransactionsLog, whose rows fillTransactionLogsList expects as Object arrays. A
        // non-numeric log ID makes Integer.valueOf throw, and the exception reaches the caller
        // after the DAO is closed.
        HttpSession obj_session = request.getSession(false);

        list_TransactionLogs = null;
        list_NewTransactionLogs = null;
        obj_session.removeAttribute("logsList");

        ASC_ConsoleDAO obj_DAO = null;
        try {
            obj_DAO = new ASC_ConsoleDAO();

            // Load Existing Logs if any

            list_TransactionLogs = obj_DAO.loadTransactionsLog(
                    Integer.valueOf(m_objManageLogsForm.getLogID()).intValue(), false,
                    m_strTableName);

            // Put Logs in Session
            if (list_TransactionLogs != null && list_TransactionLogs.size() > 0) {
                // The raw rows are converted to GoSignTransactionLog objects before they go into
                // the session.
                list_NewTransactionLogs = fillTransactionLogsList(list_TransactionLogs);
                obj_session.setAttribute("logsList", list_NewTransactionLogs);
            }

        } catch (Exception e) {
            throw e;
        } finally {
            if (obj_DAO != null) {
                obj_DAO.clearSession();

                obj_DAO.closeSession();
            }
        }

        m_objLogManager.logDebug("LOADING DONE");

        return "load";
    }

    public String initSearch() throws Exception {
        // Clears the form through its reset method before the search page is shown; no database
        // access happens here.
        m_objManageLogsForm.reset();

        return "search";
    }

    public String search() throws Exception {

        ASC_ConsoleDAO obj_DAO = null;
        try {
            obj_DAO = new ASC_ConsoleDAO();
            HttpSession obj_session = request.getSession(false);

            try {
                // The search form does not carry the table: it follows the log mode the list put in the session
                String str_tables[] = getTableName("ADSS.Module.GOSIGN_SERVICE", "TRANSACTION_LOGS", (String) obj_session.getAttribute("LogMode"));
                m_strTableName = str_tables[0];
                Criteria obj_criteria = obj_DAO.getGoSignTransactionLogsSearchCriteria(m_objManageLogsForm, m_strTableName);
                processPagingTraverse(m_objManageLogsForm, obj_criteria);
                // When a sort column is set and does not match the pattern logs.id, an order on
                // logs.id is added in the requested direction. Any value other than asc, ignoring
                // case, sorts descending, and String.matches treats the dot as any character.
                if (!ASC_Util.isNullOrEmpty(m_objManageLogsForm.getSortedColumn())) {
                    if (!m_objManageLogsForm.getSortedColumn().matches("logs.id")) {
                        obj_criteria.addOrder(("asc".equalsIgnoreCase(m_objManageLogsForm.getSortedOrder())
                                ? Order.asc("logs.id") : Order.desc("logs.id")));
                    }
                }
                // Unlike list, an empty result here leaves any existing logsList in the session
                // untouched.
                List<RasTransactionLog> list_transactionLogs = getRecordsList(m_objManageLogsForm, obj_criteria);
                if (list_transactionLogs != null && list_transactionLogs.size() > 0) {
                    verifyHmacForGrid(list_transactionLogs);
                    obj_session.setAttribute("logsList", list_transactionLogs);
                }

            } catch (Exception e) {
                throw e;
            }

            checkDisplaySettingsWithMaps(obj_session, "ADSS.Module.GOSIGN_SERVICE");
        } catch (Exception e) {
            throw e;
        } finally {
            if (obj_DAO != null) {
                obj_DAO.clearSession();
                obj_DAO.closeSession();
            }
        }
        m_objLogManager.logDebug("SEARCH DONE");

        return "moveToList";
    }

    public String viewRequestResponse() throws Exception {
        // Shows the stored HTTP request and response of one log row. Both are read by reflection
        // through getRequest and getResponse, so any row class with those methods works. Each one
        // is decoded with ASC_Util.decode and deserialized to a Hashtable.
        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        Object logs = null;
        list_TransactionLogs = null;
        m_strSignRequest = null;
        String str_request = null;
        String str_response = null;

        try {
            list_TransactionLogs = obj_DAO.loadTransactionsLog(
                    Integer.valueOf(m_objManageLogsForm.getLogID()).intValue(),
                    m_strTableName);

            // Only the first row is used. An empty list throws here; the outer handler logs it and
            // the same result name is still returned.
            logs = list_TransactionLogs.get(0);

            str_request = (String) ASC_Util.invokeMethod(logs, "getRequest",
                    null, null);
            str_response = (String) ASC_Util.invokeMethod(logs, "getResponse",
                    null, null);

            byte[] b_arrResDecoded = null;
            byte[] b_arrReqDecoded = null;
            try {
                // Null or empty text is skipped, so a row with only a request gives a map holding
                // only httprequest.
                if (str_request != null && str_request.length() > 0) {
                    b_arrReqDecoded = ASC_Util.decode(str_request);
                }
                if (str_response != null && str_response.length() > 0) {
                    b_arrResDecoded = ASC_Util.decode(str_response);
                }

                // request
                Hashtable obj_htReq = null;
                if (b_arrReqDecoded != null) {
                    // The deserialized object is cast to Hashtable. Any other stored type throws
                    // ClassCastException, which the inner catch logs as a non-HTTP request mode.
                    obj_htReq = (Hashtable) ASC_Util.byteArrayToObject(b_arrReqDecoded);
                }

                // response
                Hashtable obj_htRes = null;
                if (b_arrResDecoded != null) {
                    obj_htRes = (Hashtable) ASC_Util.byteArrayToObject(b_arrResDecoded);
                }

                HashMap obj_httpReqResMap = new HashMap();
                if (obj_htReq != null) {
                    obj_httpReqResMap.put("httprequest", obj_htReq);
                }
                if (obj_htRes != null) {
                    obj_httpReqResMap.put("httpresponse", obj_htRes);
                }

                // The old map is replaced only after both parts decoded. If decoding fails, the
                // previous http_request_response attribute stays in the session.
                if (obj_session.getAttribute("http_request_response") != null) {
                    obj_session.removeAttribute("http_request_response");
                }

                obj_session.setAttribute("http_request_response", obj_httpReqResMap);

                return "http_request_response";
            } catch (Exception ex) {
                m_objLogManager.logException("request mode is not http", ex);
            }

        } catch (Exception ex) {
            m_objLogManager.logException("Exception occurred :", ex);
        } finally {
            obj_DAO.clearSession();

            obj_DAO.closeSession();
        }

        // Reached when loading or decoding failed; the page then shows whatever
        // http_request_response the session already holds.
        return "http_request_response";
    }

    /**
     * Builds a display SQL string for the current log table and stores it, with its column list,
     * in the session. Table and column names come from the auto-archive setting for the session's
     * module and log type.
     */
    private static void generateSQLQuery(String a_strQuery,
            HttpSession a_objSession) throws Exception {
        ASC_ConsoleDAO obj_consoleDAO = null;
        try {
            obj_consoleDAO = new ASC_ConsoleDAO();

            String str_query = "";
            String str_tableName = "";
            String str_columnNames = "";

            // LogMode is compared with Archived only. Any other mode, including an absent one,
            // uses the base table.
            String str_module = (String) a_objSession.getAttribute("Module");
            String str_logType = (String) a_objSession.getAttribute("LogType");
            String str_logMode = (String) a_objSession.getAttribute("LogMode");

            // The old values are removed first, so when no auto-archive setting exists neither
            // attribute remains set.
            a_objSession.removeAttribute("SQLQuery");
            a_objSession.removeAttribute("ColumnNames");

            AutoArchiveLogSetting obj_autoArchivelogSetting = obj_consoleDAO
                    .loadAutoArchiveSettings(str_module, str_logType);
            if (obj_autoArchivelogSetting != null) {
                String str_tables = obj_autoArchivelogSetting.getTableName();
                // Table names are stored as a ~-separated list and only the first entry is used;
                // Archived mode appends T. For example, a setting of LOGS~LOGS_OLD in Archived
                // mode gives the table LOGST.
                if (str_tables.contains("~")) {
                    str_tableName = str_tables.substring(0, str_tables
                            .indexOf('~'));
                } else {
                    str_tableName = str_tables;
                }
                if ("Archived".equals(str_logMode)) {
                    str_tableName += "T";
                }
                String str_columns = obj_autoArchivelogSetting
                        .getColumnNames();
                // Column names use the same ~ separation, and only the part before the first ~ is
                // selected.
                if (str_columns.contains("~")) {
                    str_columnNames = str_columns.substring(0, str_columns
                            .indexOf('~'));
                } else {
                    str_columnNames = str_columns;
                }

                String str_subQuery = null;
                // The caller's query is cut after the first occurrence of the letters as, which
                // can sit inside a word, and cut once more if a standalone word as remains. For
                // select a as b where c=1, as is found at index 9, leaving " b where c=1". If
                // there is no as at all, indexOf gives -1 and only the first character is dropped.
                if (!a_strQuery.equals("")) {
                    str_subQuery = a_strQuery.substring(a_strQuery
                            .indexOf("as") + 2, a_strQuery.length());
                    if (str_subQuery.matches(".*\\bas\\b.*")) {
                        str_subQuery = str_subQuery.substring(str_subQuery
                                .indexOf("as") + 2, str_subQuery.length());
                    }
                }
                // With an empty caller query the result is select, the columns, from, the table
                // and a trailing space.
                str_query = "select " + str_columnNames + " from "
                        + str_tableName + " "
                        + (str_subQuery != null ? str_subQuery : "");

                a_objSession.setAttribute("SQLQuery", str_query);
                a_objSession.setAttribute("ColumnNames", str_columnNames);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();

                obj_consoleDAO.closeSession();
            }
        }
    }

    /**
     * Maps each raw row from load into a GoSignTransactionLog by position: 0 id (must be a Long),
     * 1 document ID, 2 response status, 3 and 4 request and response times (must be Date), 5
     * profile, 6 relying party, 7 HMAC, 8 relying party SSL certificate, 9 error code, 10 and 11
     * document flags, 12 request, 13 request type, 14 to 16 user ID, user name and document name.
     * Each row must be an Object array of at least 17 entries.
     */
    public List fillTransactionLogsList(List a_listLogs) throws Exception {
        // A Vector keeps insertion order, so the output follows the order of the query rows.
        List listNewLogs = new Vector();

        for (int i = 0; i < a_listLogs.size(); i++) {
            Object[] arr_transLogs = (Object[]) a_listLogs.get(i);
            GoSignTransactionLog transLog = new GoSignTransactionLog();

            transLog.setId((Long) arr_transLogs[0]);
            if (arr_transLogs[1] != null) {
                transLog.setDocumentId(arr_transLogs[1].toString());
            } else {
                transLog.setDocumentId(null);
            }
            if (arr_transLogs[2] != null) {
                transLog.setResponseStatus(arr_transLogs[2].toString());
            } else {
                transLog.setResponseStatus(null);
            }
            if (arr_transLogs[3] != null) {
                transLog.setRequestTime((Date) (arr_transLogs[3]));
            } else {
                transLog.setRequestTime(null);
            }
            if (arr_transLogs[4] != null) {
                transLog.setResponseTime((Date) (arr_transLogs[4]));
            } else {
                transLog.setResponseTime(null);
            }
            if (arr_transLogs[5] != null) {
                transLog.setProfileId(arr_transLogs[5].toString());
            } else {
                transLog.setProfileId(null);
            }
            if (arr_transLogs[6] != null) {
                transLog.setRelyingPartyId(arr_transLogs[6].toString());
            } else {
                transLog.setRelyingPartyId(null);
            }
            if (arr_transLogs[7] != null) {
                transLog.setHmac(arr_transLogs[7].toString());
            } else {
                transLog.setHmac(null);
            }
            if (arr_transLogs[8] != null) {
                transLog.setRelyingPartySslCert(arr_transLogs[8].toString());
            } else {
                transLog.setRelyingPartySslCert(null);
            }
            if (arr_transLogs[9] != null) {
                transLog.setErrorCode(arr_transLogs[9].toString());
            } else {
                transLog.setErrorCode(null);
            }
            if (arr_transLogs[10] != null) {
                // The two document flags take the string form of the column value and default to
                // FALSE when null. Every other field stays null when its column is null.
                transLog.setIsRequestDocumentExist(String.valueOf(arr_transLogs[10]));
            } else {
                transLog.setIsRequestDocumentExist("FALSE");
            }
            if (arr_transLogs[11] != null) {
                transLog.setIsResponseDocumentExist(String.valueOf(arr_transLogs[11]));
            } else {
                transLog.setIsResponseDocumentExist("FALSE");
            }
            if (arr_transLogs[12] != null) {
                transLog.setRequest(arr_transLogs[12].toString());
            } else {
                transLog.setRequest(null);
            }
            if (arr_transLogs[13] != null) {
                transLog.setRequestType(arr_transLogs[13].toString());
            } else {
                transLog.setRequestType(null);
            }
            if (arr_transLogs[14] != null) {
                transLog.setUserId(arr_transLogs[14].toString());
            } else {
                transLog.setUserId(null);
            }
            if (arr_transLogs[15] != null) {
                transLog.setUserName(arr_transLogs[15].toString());
            } else {
                transLog.setUserName(null);
            }
            if (arr_transLogs[16] != null) {
                transLog.setDocumentName(arr_transLogs[16].toString());
            } else {
                transLog.setDocumentName(null);
            }
            listNewLogs.add(transLog);
        }

        return listNewLogs;
    }

    @Override
    public void verifyHMAC(List a_objRecordList, HttpSession a_objSession) throws Exception {
        boolean b_doVerify = true;
        boolean b_verified = true;
        int i = 0;
        GoSignTransactionLog obj_logRecord = null;
        Object obj_completeLogRecord = null;
        ASC_ConsoleDAO obj_DAO = null;

        try {
            obj_DAO = new ASC_ConsoleDAO();

            // Find if HMAC verification is necessary
            GlobalSetting obj_gs = obj_DAO.loadGlobalSetting("HMAC_ENABLE");
            // Boolean.parseBoolean gives true only for the text true in any letter case. Any other
            // value, including yes or 1, turns verification off and leaves the list unchanged.
            b_doVerify = Boolean.parseBoolean(obj_gs.getParameterValue());

            // Verify HMAC
            if (b_doVerify) {

                // Verify
                String str_hmac;
                // Each entry costs one database read, so the work grows with the number of rows on
                // the page.
                for (i = 0; i < a_objRecordList.size(); i++) {
                    obj_logRecord = (GoSignTransactionLog) a_objRecordList.get(i);

                    obj_completeLogRecord = obj_DAO.loadTransactionsLog(
                            obj_logRecord.getId().longValue(), m_strTableName).get(0);

                    // The session must hold LogMode, as list sets it, or this comparison throws.
                    // In Archived mode with signedFile, oldArchivedFile and signatureVerified all
                    // true, a row counts as verified without an HMAC check. Every other
                    // combination calls isHmacValid on the reloaded row.
                    if (((String) a_objSession.getAttribute("LogMode")).equalsIgnoreCase("Archived") && a_objSession.getAttribute("signedFile") != null
                            && ((String) a_objSession.getAttribute("signedFile")).equalsIgnoreCase("true")) {

                        if (a_objSession.getAttribute("oldArchivedFile") != null && ((String) a_objSession.getAttribute("oldArchivedFile")).equalsIgnoreCase("true")) {
                            if (a_objSession.getAttribute("signatureVerified") != null && ((String) a_objSession.getAttribute("signatureVerified")).equalsIgnoreCase("true")) {
                                b_verified = true;
                            } else {
                                b_verified = ASC_HmacManager.isHmacValid(obj_completeLogRecord);
                            }
                        } else {
                            b_verified = ASC_HmacManager.isHmacValid(obj_completeLogRecord);
                        }
                    } else {
                        b_verified = ASC_HmacManager.isHmacValid(obj_completeLogRecord);
                    }

                    if (!b_verified) {

                        // The value getHMAC gives for the reloaded row picks the mark: null, empty
                        // or PKCS11_DEVICE_CONNECTION_ERROR gives PKCS11_DEVICE_CONNECTION_ERROR,
                        // and any other value gives TAMPERED. setHmac is called by reflection on
                        // the list entry, not on the reloaded row.
                        str_hmac = getHMAC(obj_completeLogRecord);

                        if (str_hmac == null || str_hmac.equalsIgnoreCase("")
                                || str_hmac.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR")) {
                            ASC_Util.invokeMethod(obj_logRecord, "setHmac", new Class[]{String.class}, new Object[]{"PKCS11_DEVICE_CONNECTION_ERROR"});
                        } else {
                            ASC_Util.invokeMethod(obj_logRecord, "setHmac", new Class[]{String.class}, new Object[]{"TAMPERED"});
                        }

                    }

                    // Nullify
                    obj_completeLogRecord = null;
                }
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (obj_DAO != null) {
                obj_DAO.clearSession();

                obj_DAO.closeSession();
            }
        }
    }

    public String viewCertificate() throws Exception {
        // Puts the relying party SSL certificate of one log row into the session as certInfo. The
        // logId and certType parameters must both be present: a missing logId fails Long.valueOf
        // and a missing certType fails the equals call. Either error is logged and rethrown.
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        HttpSession obj_session = request.getSession(false);

        // Remove old Cert information
        obj_session.removeAttribute("certInfo");

        m_objLogManager.logDebug("Transaction Log ID : " + request.getParameter("logId"));

        try {
            List obj_list = obj_DAO.loadTransactionsLog(
                    Long.valueOf(request.getParameter("logId")).longValue(),
                    m_strTableName);
            // The row is cast to GoSignTransactionLog, so the table must map to that class.
            GoSignTransactionLog obj_signingTransactionLog = (GoSignTransactionLog) obj_list
                    .get(0);

            ASC_CertificateViewerForm objCertActionForm = new ASC_CertificateViewerForm();
            String certificate = "";
            // Only certType ssl selects a certificate; any other value passes an empty string to
            // loadCertificate.
            if (request.getParameter("certType").equals("ssl")) {
                certificate = obj_signingTransactionLog.getRelyingPartySslCert();
            }

            objCertActionForm.loadCertificate(certificate);

            obj_session.setAttribute("certInfo", objCertActionForm);
        } catch (Exception ex) {
            m_objLogManager.logException("Unable to get specific Log Record",
                    ex);
            throw ex;
        } finally {
            obj_DAO.clearSession();

            obj_DAO.closeSession();
        }

        return ASC_VIEWCERTIFICATE;
    }

    public String viewInputDocument() throws Exception {
        // Shows or exports the input document of one log row. logID is parsed before the try, so a
        // missing or non-numeric value throws straight to the caller. checkContentType classifies
        // the decoded document. A PDF goes into the session as bytes under xml and the viewXML
        // result is shown. XML and any other content are written to a new file in the
        // installation's temp folder, and the exportReport result is returned.
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        String str_LogID = request.getParameter("logID");
        Long id = new Long(str_LogID);
        HttpSession obj_session = request.getSession(false);
        Object logs = null;
        list_TransactionLogs = null;
        String transactionContentType = null;
        String inputDocument = null;

        // Remove old content type information
        obj_session.removeAttribute("contenttype");

        try {
            list_TransactionLogs = obj_DAO.loadTransactionsLog(id.longValue(), m_strTableName);
            logs = list_TransactionLogs.get(0);
            // A row without an input document skips classification, so contenttype is set to null
            // and viewXML is returned.
            if (logs != null) {
                inputDocument = (String) ASC_Util.invokeMethod(logs, "getInputDocument", null, null);
                if (inputDocument != null && !inputDocument.equals("")) {
                    transactionContentType = checkContentType(ASC_Util.decode(inputDocument));

                    // PDF bytes go into the xml attribute, which list clears, and contenttype is
                    // set to pdf below.
                    if (transactionContentType.equalsIgnoreCase("pdf")) {
                        obj_session.setAttribute("xml", ASC_Util.decode(inputDocument));
                    } else if (transactionContentType.equalsIgnoreCase("xml")) {

                        // The random UUID prefix gives each request its own temp file. The
                        // session's fileName carries the fixed download name InputDocument.xml,
                        // and file carries the real path.
                        String str_appPath = ASC_AdvancedSettings.get("system").getProperty("ADSS_INSTALLATION_DIR");
                        String str_filePath = str_appPath + "/temp/" + UUID.randomUUID().toString() + "_InputDocument.xml";

                        try {
                            ASC_DataExporter obj_dataExporter = new ASC_DataExporter(str_filePath);
                            if (inputDocument != null && !inputDocument.equals("")) {
                                obj_session.setAttribute("fileName", "InputDocument.xml");
                                obj_session.setAttribute("dataType", "fileData");
                                obj_session.setAttribute("file", str_filePath);

                                obj_dataExporter.addData(ASC_Util.decode(inputDocument));
                                obj_dataExporter.notifyComplete();

                            } else {
                                obj_session.setAttribute("fileName", "InputDocument.xml");
                                obj_session.setAttribute("dataType", "fileData");
                                obj_session.setAttribute("file", str_filePath);

                                obj_dataExporter.addData("Requested data not found ".getBytes());
                                obj_dataExporter.notifyComplete();
                            }

                            // The DAO session is closed before returning, and the finally block
                            // still runs clearSession and closeSession on the way out.
                            obj_DAO.closeSession();
                            return "exportReport";

                        } catch (Exception ex) {
                            // An export failure is only logged. Control falls through to set
                            // contenttype to xml and return viewXML without any document bytes.
                            m_objLogManager.logException("Exception occurred :", ex);
                        }
                    } else {
                        // Content that is neither PDF nor XML is exported under the name
                        // InputDocument.p7c.
                        String str_appPath = ASC_AdvancedSettings.get("system").getProperty("ADSS_INSTALLATION_DIR");
                        String str_filePath = str_appPath + "/temp/" + UUID.randomUUID().toString() + "_InputDocument.p7c";

                        try {
                            ASC_DataExporter obj_dataExporter = new ASC_DataExporter(str_filePath);
                            if (inputDocument != null && !inputDocument.equals("")) {
                                obj_session.setAttribute("fileName", "InputDocument.p7c");
                                obj_session.setAttribute("dataType", "fileData");
                                obj_session.setAttribute("file", str_filePath);

                                obj_dataExporter.addData(ASC_Util.decode(inputDocument));
                                obj_dataExporter.notifyComplete();
                            } else {
                                obj_session.setAttribute("fileName", "InputDocument.p7c");
                                obj_session.setAttribute("dataType", "fileData");
                                obj_session.setAttribute("file", str_filePath);

                                obj_dataExporter.addData("Requested data not found ".getBytes());
                                obj_dataExporter.notifyComplete();
                            }

                            obj_DAO.closeSession();
                            return "exportReport";

                        } catch (Exception ex) {
                            m_objLogManager.logException("Exception occurred :", ex);
                        }
                    }
                }

                obj_session.setAttribute("contenttype", transactionContentType);

            }
        } catch (Exception ex) {
            // Load and decode errors, including an empty row list, are logged rather than thrown,
            // and the viewXML result is still returned.
            m_objLogManager.logException("Exception occurred :", ex);
        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }

        return "viewXML";
    }

    /**
     * Classifies bytes by trying parsers in turn: a PDF parse through ASC_PdfHandler, then a
     * namespace-aware DOM parse. It returns pdf or xml for the first parse that succeeds, or file
     * when neither does. Any Exception from the PDF step, whatever its cause, moves on to the XML
     * test.
     */
    public String checkContentType(byte[] a_content) {

        String str_type = "";
        try {

            ASC_PdfHandler obj_pdf = new ASC_PdfHandler(a_content);
            obj_pdf.process();
            str_type = "pdf";
            m_objLogManager.logDebug("PDF document");

        } catch (Exception ex) {
            m_objLogManager.logDebug("Not a PDF document");

            try {
                ByteArrayInputStream obj_bais = new ByteArrayInputStream(
                        a_content);
                DocumentBuilderFactory obj_dbf = DocumentBuilderFactory.newInstance();
                obj_dbf.setNamespaceAware(true);
                // Do not resolve external entities or DTDs of the logged document
                obj_dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                obj_dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                obj_dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                obj_dbf.setExpandEntityReferences(false);
                DocumentBuilder obj_docBuilder = obj_dbf
                        .newDocumentBuilder();

                // Parsing the whole document is the test; the resulting DOM is discarded.
                obj_docBuilder.parse(obj_bais);
                str_type = "xml";
                m_objLogManager.logInfo("XML document");

            } catch (Exception ex2) {
                m_objLogManager.logInfo("Not a XML document");
                // Content that neither parser accepts ends as file, which both document views
                // export with a p7c name.
                str_type = "file";
            }
        }

        return str_type;
    }

    public String viewOutputDocument() throws Exception {
        // Same flow as viewInputDocument for the row's output document, read through
        // getOutputDocument, with OutputDocument.xml and OutputDocument.p7c as the export names.
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        String str_LogID = request.getParameter("logID");
        Long id = new Long(str_LogID);
        HttpSession obj_session = request.getSession(false);
        Object logs = null;
        list_TransactionLogs = null;
        String transactionContentType = null;
        String outputDocument = null;

        // Remove old content type information
        obj_session.removeAttribute("contenttype");

        try {
            list_TransactionLogs = obj_DAO.loadTransactionsLog(id.longValue(), m_strTableName);
            logs = list_TransactionLogs.get(0);
            if (logs != null) {
                outputDocument = (String) ASC_Util.invokeMethod(logs, "getOutputDocument", null, null);

                if (outputDocument != null && !outputDocument.equals("")) {
                    // The document text is decoded twice: once for classification, and again for
                    // the session attribute or the exported file.
                    transactionContentType = checkContentType(ASC_Util.decode(outputDocument));
                    if (transactionContentType.equalsIgnoreCase("pdf")) {
                        obj_session.setAttribute("xml", ASC_Util.decode(outputDocument));
                    } else if (transactionContentType.equalsIgnoreCase("xml")) {

                        // Same temp-file export as the input view, under a fresh UUID-prefixed
                        // name in the installation's temp folder.
                        String str_appPath = ASC_AdvancedSettings.get("system").getProperty("ADSS_INSTALLATION_DIR");
                        String str_filePath = str_appPath + "/temp/" + UUID.randomUUID().toString() + "_OutputDocument.xml";

                        try {
                            ASC_DataExporter obj_dataExporter = new ASC_DataExporter(str_filePath);
                            if (outputDocument != null && !outputDocument.equals("")) {
                                obj_session.setAttribute("fileName", "OutputDocument.xml");
                                obj_session.setAttribute("file", str_filePath);
                                obj_session.setAttribute("dataType", "fileData");

                                obj_dataExporter.addData(ASC_Util.decode(outputDocument));
                                obj_dataExporter.notifyComplete();

                            } else {
                                obj_session.setAttribute("fileName", "OutputDocument.xml");
                                obj_session.setAttribute("file", str_filePath);
                                obj_session.setAttribute("dataType", "fileData");

                                obj_dataExporter.addData("Requested data not found ".getBytes());
                                obj_dataExporter.notifyComplete();
                            }

                            obj_DAO.closeSession();
                            return "exportReport";

                        } catch (Exception ex) {
                            // As in viewInputDocument, an export failure is logged and the page
                            // falls back to viewXML with contenttype xml.
                            m_objLogManager.logException("Exception occurred :", ex);
                        }

                    } else {
                        String str_appPath = ASC_AdvancedSettings.get("system").getProperty("ADSS_INSTALLATION_DIR");
                        String str_filePath = str_appPath + "/temp/" + UUID.randomUUID().toString() + "_OutputDocument.p7c";

                        try {
                            ASC_DataExporter obj_dataExporter = new ASC_DataExporter(str_filePath);
                            if (outputDocument != null && !outputDocument.equals("")) {
                                obj_session.setAttribute("fileName", "OutputDocument.p7c");
                                obj_session.setAttribute("file", str_filePath);
                                obj_session.setAttribute("dataType", "fileData");

                                obj_dataExporter.addData(ASC_Util.decode(outputDocument));
                                obj_dataExporter.notifyComplete();

                            } else {
                                obj_session.setAttribute("fileName", "OutputDocument.p7c");
                                obj_session.setAttribute("file", str_filePath);
                                obj_session.setAttribute("dataType", "fileData");

                                obj_dataExporter.addData("Requested data not found ".getBytes());
                                obj_dataExporter.notifyComplete();
                            }

                            obj_DAO.closeSession();
                            return "exportReport";

                        } catch (Exception ex) {
                            m_objLogManager.logException("Exception occurred :", ex);
                        }
                    }
                }

                // Set to pdf for PDF output, or to null when the row had no output document.
                obj_session.setAttribute("contenttype", transactionContentType);

            }
        } catch (Exception ex) {
            // Errors here, including an empty row list from get(0), are logged, and the viewXML
            // result is still returned.
            m_objLogManager.logException("Exception occurred :", ex);
        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }

        return "viewXML";
    }

}
