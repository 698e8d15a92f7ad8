/*
 * Serves the console pages that browse XKMS transaction logs. list() and search() page and sort
 * log rows through the DAO and keep them in the HTTP session. The view and export methods either
 * reload one row or reuse parsed detail already in the session, to show requests, responses,
 * certificates and configuration changes. list() puts module, log type and log mode into the
 * session before a SQL text is built from the auto-archive settings, and the table it picks in
 * m_strTableName is what the single-row loaders read later. detail() turns stored detail XML into
 * value objects whose certificate and OCSP entries get ids from m_iTempId, which later lookups
 * match against the session copy.
 */
package com.dalvovia.adss.console.xkms.logs;

import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_RequestResponseViewerForm;
import com.dalvovia.adss.console.ASC_UserDisplaySettings;
import com.dalvovia.adss.console.ocsp.logs.ASC_OcspViewer;
import com.dalvovia.adss.console.shared.am.ASC_DualControlAction;
import com.dalvovia.adss.console.shared.vo.ASC_CertificateValidityVO;
import com.dalvovia.adss.console.shared.vo.ASC_CrlValidityVO;
import com.dalvovia.adss.console.shared.vo.ASC_ExpiryCheckVO;
import com.dalvovia.adss.console.shared.vo.ASC_ExtensionCheckVO;
import com.dalvovia.adss.console.shared.vo.ASC_InitialisationVO;
import com.dalvovia.adss.console.shared.vo.ASC_OcspValidityVO;
import com.dalvovia.adss.console.shared.vo.ASC_PreparationForNextCertificateVO;
import com.dalvovia.adss.console.shared.vo.ASC_RevocationCheckVO;
import com.dalvovia.adss.console.shared.vo.ASC_SignatureCheckVO;
import com.dalvovia.adss.console.shared.vo.ASC_WrapUpVO;
import com.dalvovia.adss.console.verification.logs.ASC_OCSPViewer;
import com.dalvovia.adss.console.xkms.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.AutoArchiveLogSetting;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.ProfileConfiguration;
import com.dalvovia.adss.database.XkmsTransactionLog;
import com.dalvovia.adss.database.XkmsTransactionLogsT;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import iaik.x509.ocsp.BasicOCSPResponse;
import iaik.x509.ocsp.OCSPRequest;
import iaik.x509.ocsp.OCSPResponse;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Implements ValidationErrorAware so that a failed validation is routed to the result name chosen
 * in validate(), through actionErrorOccurred, instead of the framework's own input result.
 */
public class ASC_ManageLogsAction extends ASC_CommonAction implements ValidationErrorAware {

    private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageLogsAction.class);

    int intFetchRecSize;    
    /**
     * Query text handed to generateSQLQuery, whose tail after the second space is appended to the
     * generated select; as initialised it is the empty string, which yields a bare select of
     * columns from the table.
     */
    String str_query = "";
    String str_pagingQuery = "";
    /**
     * Log table queried by doSearch, viewRequestResponse and viewCertificate. list() fills it from
     * the first entry of the inherited getTableName lookup; otherwise it holds whatever
     * setTableName gave it and starts empty.
     */
    String m_strTableName = "";
    /**
     * Detail table read for rows whose transaction detail is the OLD_DETAIL marker and by
     * viewDetailRequestResponse; within this class only setDetailTableName assigns it.
     */
    String m_strDetailTableName = "";
    /**
     * Running id shared by certificate entries and OCSP entries during one parseXml call. It is
     * reset to 0 there and pre-incremented at each use, so the first entry parsed gets 1, and the
     * viewers look entries up by these numbers.
     */
    int m_iTempId = 0;

    private ASC_ManageLogsForm m_objTransactionLog = null;
    /**
     * Result name returned by actionErrorOccurred whenever validation leaves errors; it defaults
     * to input and validate() switches it to initSearch for the search method.
     */
    private String m_errorResult = "input";
    /**
     * Rows of the page fetched by the last doSearch, reduced to single log objects when the
     * criteria return arrays, and published to the session as logsList.
     */
    List m_listTransactionLogs;

    public ASC_ManageLogsAction() {
        // The form created here is the object getModel returns, and the same instance is handed to
        // setCommonForm, so request values bound to the model and the form used by the inherited
        // helpers are one object.
        m_objTransactionLog = new ASC_ManageLogsForm();
        setCommonForm(m_objTransactionLog);
    }

    @Override
    public ASC_ManageLogsForm getModel() {
        return m_objTransactionLog;
    }

    public String actionErrorOccurred(String currentResultName) {
        // The framework's current result name is ignored; the stored m_errorResult is returned, so
        // a search that fails validation leads to initSearch while anything else keeps input.
        return this.m_errorResult;
    }

    //list all log transaction
    public String list() throws Exception {
        // Requires an existing session, because getSession(false) does not create one and the
        // calls below use the returned object directly.
        HttpSession obj_session = this.request.getSession(false);
        obj_session.removeAttribute("LogMode");
        obj_session.setAttribute("Module", "ADSS.Module.XKMS_SERVICE");
        obj_session.setAttribute("LogType", "TRANSACTION_LOGS");
        this.m_objTransactionLog.setArchivingModule("ADSS.Module.XKMS_SERVICE");
        this.m_objTransactionLog.setArchivingLogType("TRANSACTION_LOGS");
        // A logMode request parameter overrides the mode already held by the form; without it the
        // form's current mode is kept and copied to the session below.
        if (request.getParameter("logMode") != null) {
            this.m_objTransactionLog.setArchivingLogMode(this.request.getParameter("logMode"));
        }
        m_objLogManager.logDebug("Log Mode : " + this.m_objTransactionLog.getArchivingLogMode());
        // LogMode has to be in the session before generateSQLQuery runs, because that static
        // method reads Module, LogType and LogMode back from the session rather than from the
        // form.
        obj_session.setAttribute("LogMode", this.m_objTransactionLog.getArchivingLogMode());
        // Only the first name returned by the inherited lookup is kept; it decides which table
        // doSearch and the single-row views load from.
        String str_tables[] = getTableName(this.m_objTransactionLog.getArchivingModule(), this.m_objTransactionLog.getArchivingLogType(), this.m_objTransactionLog.getArchivingLogMode());
        m_strTableName = str_tables[0];

        // Archived mode is rewritten on the form to ShowArchived with newest-first ordering by
        // logs.id. The session keeps the value Archived, which generateSQLQuery needs in order to
        // target the table with the T suffix.
        if ((this.m_objTransactionLog.getArchivingLogMode() != null) && (this.m_objTransactionLog.getArchivingLogMode().equals("Archived"))) {
            this.m_objTransactionLog.setArchivingLogMode("ShowArchived");
            this.m_objTransactionLog.setSortedOrder("desc");
            this.m_objTransactionLog.setSortedColumn("logs.id");
        }

        obj_session.removeAttribute("logsList");

        // Sort parameters are applied after the archived defaults, so an explicit sortColumn or
        // sortOrder from the request wins over desc on logs.id.
        if (request.getParameter("sortColumn") != null) {
            this.m_objTransactionLog.setSortedColumn(this.request.getParameter("sortColumn"));
        }

        if (request.getParameter("sortOrder") != null) {
            this.m_objTransactionLog.setSortedOrder(this.request.getParameter("sortOrder"));
        }

        //build the SQL query for the current log table and keep it in the session
        generateSQLQuery(this.str_query, obj_session);

        ASC_ConsoleDAO obj_DAO = null;
        try {
            obj_DAO = new ASC_ConsoleDAO();
            doSearch(obj_DAO, obj_session);
            // The HMAC_ENABLE global setting is loaded and its value lowercased into the form's
            // show-message flag; the setting must exist, since its value is dereferenced directly.
            GlobalSetting obj_gs = obj_DAO.loadGlobalSetting("HMAC_ENABLE");
            checkDisplaySettingsWithMaps(obj_session, "ADSS.Module.XKMS_SERVICE");
            // This runs after checkDisplaySettingsWithMaps, so the lowercased HMAC flag is the
            // last value the form receives for showMessage in this call.
            this.m_objTransactionLog.setShowMessage(obj_gs.getParameterValue().toLowerCase());
        } catch (Exception e) {
            throw e;
        } finally {
            // The DAO is cleared and closed whether doSearch succeeds or throws; any exception is
            // rethrown unchanged to the framework.
            if (obj_DAO != null) {
                obj_DAO.clearSession();
                obj_DAO.closeSession();
            }
        }
        return "list";
    }

    /**
     * Static, so it learns the log context only from the session attributes Module, LogType and
     * LogMode, which the caller must have set beforehand; it opens and closes its own DAO,
     * separate from the caller's.
     */
    private static void generateSQLQuery(String a_strQuery, HttpSession a_objSession) throws Exception {

        String str_query = "";
        String str_tableName = "";
        String str_columnNames = "";

        String str_module = (String) a_objSession.getAttribute("Module");
        String str_logType = (String) a_objSession.getAttribute("LogType");
        String str_logMode = (String) a_objSession.getAttribute("LogMode");

        // Old SQLQuery and ColumnNames are removed first, so when no auto-archive setting exists
        // for this module and log type neither attribute remains in the session afterwards.
        a_objSession.removeAttribute("SQLQuery");
        a_objSession.removeAttribute("ColumnNames");
        AutoArchiveLogSetting obj_autoArchivelogSetting;
        ASC_ConsoleDAO obj_consoleDAO = null;

        try {
            obj_consoleDAO = new ASC_ConsoleDAO();
            obj_autoArchivelogSetting = obj_consoleDAO.loadAutoArchiveSettings(str_module, str_logType);

            if (obj_autoArchivelogSetting != null) {

                // Table and column settings can hold several entries separated by ~; only the text
                // before the first ~ is used, so A~B gives A, and a value without ~ is used whole.
                String str_tables = obj_autoArchivelogSetting.getTableName();
                if (str_tables.contains("~")) {
                    str_tableName = str_tables.substring(0, str_tables.indexOf('~'));
                } else {
                    str_tableName = str_tables;
                }

                // Archived mode selects the archive table, whose name is the live name with T
                // appended, so a table A becomes AT.
                if ("Archived".equals(str_logMode)) {
                    str_tableName += "T";
                }

                String str_columns = obj_autoArchivelogSetting.getColumnNames();
                if (str_columns.contains("~")) {
                    str_columnNames = str_columns.substring(0, str_columns.indexOf('~'));
                } else {
                    str_columnNames = str_columns;
                }

                // Everything up to and including the second space of the given query is dropped
                // and the rest is appended directly after the table name. For the empty string
                // this class passes, both indexOf calls return -1, both substrings start at 0, and
                // the query becomes just select columns from table.
                String str_subQuery = a_strQuery.substring(a_strQuery.indexOf(" ") + 1, a_strQuery.length());
                str_subQuery = str_subQuery.substring(str_subQuery.indexOf(" ") + 1, str_subQuery.length());

                str_query = "select " + str_columnNames + " from " + str_tableName + str_subQuery;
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
     * Sets the show-message flag from the given global setting, then decides which column-list
     * attributes the list page gets, from the user's display settings stored in the session under
     * userDisplaySettings for the XKMS module and its submodule.
     */
    private void checkDisplaySettings(HttpSession obj_session, GlobalSetting a_objGlobalSetting) throws Exception {

        this.m_objTransactionLog.setShowMessage(a_objGlobalSetting.getParameterValue().toLowerCase());
        ASC_UserDisplaySettings objUserDisplaySettings = (ASC_UserDisplaySettings) obj_session.getAttribute("userDisplaySettings");
        Map<String, Map<String, String>> hm_remainingAndSelectedCols = objUserDisplaySettings.getAvailableAndSelectedColumnsMap("ADSS.Module.XKMS_SERVICE", getSubModule("ADSS.Module.XKMS_SERVICE"));

        // When any columns are selected, that map is published as list_selectedColumns and the
        // available and total lists already in the session are left untouched.
        if (hm_remainingAndSelectedCols.get("selectedCols") != null && ((HashMap) hm_remainingAndSelectedCols.get("selectedCols")).size() > 0) {
            obj_session.setAttribute("list_selectedColumns", (HashMap) hm_remainingAndSelectedCols.get("selectedCols"));
        } else if (hm_remainingAndSelectedCols.get("availableCols") != null && ((HashMap) hm_remainingAndSelectedCols.get("availableCols")).size() > 0
                && ((HashMap) hm_remainingAndSelectedCols.get("selectedCols")).isEmpty()) {
            // Available columns exist but none are selected, so all three column attributes are
            // cleared and the page falls back to its own defaults.
            obj_session.removeAttribute("list_selectedColumns");
            obj_session.removeAttribute("list_availableColumns");
            obj_session.removeAttribute("listTotalAvailableColumns");
        } else {
            // In any other case only the total list is published, taken from totalAvailableCols,
            // and the selected and available attributes are cleared.
            obj_session.removeAttribute("list_availableColumns");
            obj_session.removeAttribute("list_selectedColumns");
            obj_session.setAttribute("listTotalAvailableColumns", (HashMap) hm_remainingAndSelectedCols.get("totalAvailableCols"));
        }
    }

    public String initSearch() throws Exception {
        // The form is reset before the search page opens, so criteria from an earlier search are
        // not shown again.
        m_objTransactionLog.reset();
        return "initSearch";
    }

    public void validate() {
        ActionContext ctx = ActionContext.getContext();
        // The method request parameter names the action method being run; when it is search, the
        // form validates its own fields against this action, and every other method passes without
        // checks.
        String actionMethod = ctx.getParameters().get("method").getValue();

        if (actionMethod != null) {
            switch (actionMethod) {
                case "search":
                    m_objTransactionLog.validate(this);
                    break;

            }

        }

        // If search produced errors, m_errorResult becomes initSearch, so actionErrorOccurred
        // sends the user back to the search form with the messages instead of to the default input
        // result.
        if (this.hasErrors() && actionMethod != null) {
            switch (actionMethod) {
                case "search":
                    this.m_errorResult = "initSearch";
                    break;

            }
        }

    }

    /**
     * Runs the same query path as list() but without touching mode, sort or session context, so it
     * relies on Module, LogType and LogMode left in the session by an earlier list() and on the
     * table name this action holds.
     */
    public String search() throws Exception {

        HttpSession obj_session = this.request.getSession(false);

        //build the SQL query for the current log table and keep it in the session
        generateSQLQuery(this.str_query, obj_session);

        ASC_ConsoleDAO obj_DAO = null;
        try {
            obj_DAO = new ASC_ConsoleDAO();
            doSearch(obj_DAO, obj_session);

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
     * Reloads one log row by the logId parameter from m_strTableName and exposes its request and
     * response text to the viewer page through session attribute request_response_info.
     */
    public String viewRequestResponse() throws Exception {
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        HttpSession obj_session = this.request.getSession(false);
        String str_LogId = this.request.getParameter("logId");
        m_objLogManager.logDebug("Transaction Log ID : " + str_LogId);
        Object logs;
        try {
            List list_log = obj_DAO.loadTransactionsLog(str_LogId, m_strTableName);
            // Only the first row returned is used; an empty list throws, and like any failure here
            // it is logged and the same result is returned without a new request_response_info.
            logs = list_log.get(0);

            ASC_RequestResponseViewerForm obj_requestResponseViewerActionForm = new ASC_RequestResponseViewerForm();
            // Getters are called by name through ASC_Util.invokeMethod, so the row may be of any
            // class that has getRequest and getResponse methods returning strings.
            obj_requestResponseViewerActionForm.setRequest((String) ASC_Util.invokeMethod(logs, "getRequest", null, null));
            obj_requestResponseViewerActionForm.setResponse((String) ASC_Util.invokeMethod(logs, "getResponse", null, null));

            if (obj_session.getAttribute("request_response_info") != null) {
                obj_session.removeAttribute("request_response_info");
            }
            obj_session.setAttribute("request_response_info", obj_requestResponseViewerActionForm);
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return "view_request_response";
        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }
        return "view_request_response";
    }

    public String detail() throws Exception {
        HttpSession m_session = request.getSession(false);
        // Both detail attributes are cleared first, so after a failure below neither an old tree
        // nor an old grid from a previous row remains in the session.
        m_session.removeAttribute("m_sessionTrLogDetail");
        m_session.removeAttribute("xkmsTransactionDetail");
        List list_log;
        List list_transactionDetail;
        Object obj_persis;
        String str_xmlData;
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        String str_LogId = this.request.getParameter("rdRequestID");
        m_objLogManager.logDebug("Transaction Log ID : " + str_LogId);
        try {
            list_log = obj_DAO.loadTransactionsLog(str_LogId, m_strTableName);
            obj_persis = list_log.get(0);
            // requestId is read by reflection from the loaded row and, together with the logId,
            // placed in request attributes for the detail page header.
            String requestId = (String) ASC_Util.invokeMethod(obj_persis, "getRequestId", null, null);
            this.request.setAttribute("logId", str_LogId);
            this.request.setAttribute("requestId", requestId);
            str_xmlData = (String) ASC_Util.invokeMethod(obj_persis, "getTransactionDetail", null, null);
            // A stored detail equal to OLD_DETAIL, ignoring case, means the detail lives in
            // separate rows of m_strDetailTableName and is shown as a grid. Both branches return
            // moveToDetail; the grid attribute is set only when rows were found.
            if (str_xmlData != null && str_xmlData.equalsIgnoreCase("OLD_DETAIL")) {
                list_transactionDetail = obj_DAO.getTransactionDetail(str_LogId, this.m_strDetailTableName);
                if (list_transactionDetail != null && list_transactionDetail.size() > 0) {
                    // HMAC verification runs on the detail rows before they are placed in the
                    // session for the grid.
                    verifyHmacForGrid(list_transactionDetail);
                    m_session.removeAttribute("m_sessionTrLogDetail");
                    m_session.setAttribute("m_sessionTrLogDetail", list_transactionDetail);
                    return "moveToDetail";
                } else {
                    m_session.removeAttribute("m_sessionTrLogDetail");
                    return "moveToDetail";
                }
            } else if (str_xmlData != null && !str_xmlData.equals("")) {
                m_session.setAttribute("xkmsTransactionDetail", parseXml(str_xmlData));
            } else {
                // Null or empty detail stores null, which under the servlet API acts the same as
                // removing the attribute.
                m_session.setAttribute("xkmsTransactionDetail", null);
            }

        } catch (Exception ex) {
            // Load or parse failures are logged and still return moveToDetailNew, with
            // xkmsTransactionDetail left absent since it was removed at the start.
            m_objLogManager.logException(ex.getMessage(), ex);
            return "moveToDetailNew";
        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }
        return "moveToDetailNew";
    }

    /**
     * Builds one ASC_XkmsTransactionDetailVO for each child of the root element; inside each, only
     * the CertificatePathValidationSummary and CertificatePathValidityDetail children are read and
     * other children are skipped.
     */
    private List<ASC_XkmsTransactionDetailVO> parseXml(String a_strXmlData) throws Exception {
        List<ASC_XkmsTransactionDetailVO> obj_listXkmsTransactionDetailVO = new ArrayList<ASC_XkmsTransactionDetailVO>();
        // Passing false builds a non-validating parser, so no DTD validation is attempted on the
        // stored detail.
        SAXBuilder builder = new SAXBuilder(false);
        // do not resolve external entities or DTDs from the stored detail XML
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        // The text is read as characters, so no charset conversion happens before parsing.
        Document doc = builder.build(new StringReader(a_strXmlData));
        Element root = doc.getRootElement();
        List<Element> lstRootChildren = root.getChildren();
        // The id counter restarts at 0 for each parse, so ids handed out below start at 1 and
        // match the tree that detail() stores; parsing another row renumbers from 1.
        this.m_iTempId = 0;

        ASC_XkmsTransactionDetailVO obj_xkmsTransactionDetailVO = null;

        for (Element obj_xkmsTransactionDetail : lstRootChildren) {
            m_objLogManager.logDebug("xkms root elements children " + obj_xkmsTransactionDetail.getName());
            List<Element> listXkmsTransactionDetail = obj_xkmsTransactionDetail.getChildren();
            // A fresh VO is created for every root child, so a child holding neither known element
            // still adds an empty VO to the result list.
            obj_xkmsTransactionDetailVO = new ASC_XkmsTransactionDetailVO();

            for (Element obj_elementNode : listXkmsTransactionDetail) {
                m_objLogManager.logDebug("xkms grand child " + obj_elementNode.getName());

                // If a summary or detail element appears more than once, the later one overwrites
                // what the earlier one set.
                if (obj_elementNode.getName().equals("CertificatePathValidationSummary")) {
                    setCertificatePathValidationSummary(obj_xkmsTransactionDetailVO, obj_elementNode);
                } else if (obj_elementNode.getName().equals("CertificatePathValidityDetail")) {
                    obj_xkmsTransactionDetailVO.setCertificatePathValidatityDetail(setCertificatePathValidityDetail(obj_elementNode));
                }
            }
            obj_listXkmsTransactionDetailVO.add(obj_xkmsTransactionDetailVO);
        }
        return obj_listXkmsTransactionDetailVO;
    }

    /**
     * Copies the text of each known summary child into the field of the same name on the VO;
     * unknown names fall through the switch untouched, and a repeated name keeps its last value.
     */
    private void setCertificatePathValidationSummary(ASC_XkmsTransactionDetailVO a_objXkmsTransactionDetailVO,
            Element a_objSummaryNode) {
        List summaryChilds = a_objSummaryNode.getChildren();
        Iterator summaryChildsItr = summaryChilds.iterator();

        while (summaryChildsItr.hasNext()) {
            Element obj_elementNode = (Element) summaryChildsItr.next();

            switch (obj_elementNode.getName()) {
                case "SubjectName":
                    a_objXkmsTransactionDetailVO.setSubjectName(obj_elementNode.getText());
                    break;
                case "SerialNumber":
                    a_objXkmsTransactionDetailVO.setSerialNumber(obj_elementNode.getText());
                    break;
                case "IssuerName":
                    a_objXkmsTransactionDetailVO.setIssuerName(obj_elementNode.getText());
                    break;
                case "ValidFrom":
                    a_objXkmsTransactionDetailVO.setValidFrom(obj_elementNode.getText());
                    break;
                case "ValidTo":
                    a_objXkmsTransactionDetailVO.setValidTo(obj_elementNode.getText());
                    break;
                case "ValidationTime":
                    a_objXkmsTransactionDetailVO.setValidationTime(obj_elementNode.getText());
                    break;
                case "OverallStatus":
                    a_objXkmsTransactionDetailVO.setOverallStatus(obj_elementNode.getText());
                    break;
                case "ErrorMessage":
                    a_objXkmsTransactionDetailVO.setErrorMessage(obj_elementNode.getText());
                    break;
            }
        }
    }

    /**
     * Returns a mixed list of certificate, initialisation, wrap-up and quality-check value objects
     * in document order; readers pick out certificate entries with instanceof.
     */
    private ArrayList setCertificatePathValidityDetail(Element a_objDetailNode) {
        ArrayList list_certificatePathValidatityDetail = null;
        List detailChilds = a_objDetailNode.getChildren();
        Iterator deatilChildsItr = detailChilds.iterator();

        while (deatilChildsItr.hasNext()) {
            // The list is created on the first child of any name, so an element with no children
            // yields null while one whose children are all unrecognised yields an empty list.
            if (list_certificatePathValidatityDetail == null) {
                list_certificatePathValidatityDetail = new ArrayList();
            }

            Element obj_elementNode = (Element) deatilChildsItr.next();
            if (obj_elementNode.getName().equals("CertificateValidity")) {
                list_certificatePathValidatityDetail.add(setCertificateValidity(obj_elementNode));
            } else if (obj_elementNode.getName().equals("Initialisation")) {
                list_certificatePathValidatityDetail.add(setInitilization(obj_elementNode));
            } else if (obj_elementNode.getName().equals("WrapUp")) {
                list_certificatePathValidatityDetail.add(setWrapUp(obj_elementNode));
            } else if (obj_elementNode.getName().equals("QualityCheck")) {
                list_certificatePathValidatityDetail.add(setQualityParameters(obj_elementNode));
            }

        }

        return list_certificatePathValidatityDetail;
    }

    /**
     * Result comes from the result attribute; the CertificateQuality and IndependentAssuranceLevel
     * texts fill their fields and other children are ignored.
     */
    private ASC_QualityCheckVO setQualityParameters(Element a_objQualityCheckNode) {
        ASC_QualityCheckVO obj_qualityVO = new ASC_QualityCheckVO();
        obj_qualityVO.setResult(a_objQualityCheckNode.getAttributeValue("result"));

        List lst_qualityChildList = a_objQualityCheckNode.getChildren();
        Iterator it_qualityChilds = lst_qualityChildList.iterator();

        while (it_qualityChilds.hasNext()) {
            Element obj_elementNode = (Element) it_qualityChilds.next();
            if (obj_elementNode.getName().equals("CertificateQuality")) {
                obj_qualityVO.setCertificateQuality(obj_elementNode.getText());
            } else if (obj_elementNode.getName().equals("IndependentAssuranceLevel")) {
                obj_qualityVO.setIndependentAssuranceLevel(obj_elementNode.getText());
            }
        }
        return obj_qualityVO;
    }

    private ASC_WrapUpVO setWrapUp(Element a_objWrapUpNode) {
        ASC_WrapUpVO obj_wrapUpVO = new ASC_WrapUpVO();
        obj_wrapUpVO.setResult(a_objWrapUpNode.getAttributeValue("result"));
        List<Element> list_wrapUpChild = a_objWrapUpNode.getChildren();

        // Only the first child is read, whatever its element name, and only its result attribute
        // is kept, as the explicit-policy-or-valid-policy-tree result.
        if (list_wrapUpChild != null && list_wrapUpChild.size() > 0) {
            Element ele = list_wrapUpChild.get(0);
            obj_wrapUpVO.setResultExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull(ele.getAttributeValue("result"));
        }
        return obj_wrapUpVO;
    }

    private ASC_InitialisationVO setInitilization(Element a_objInitializationNode) {
        ASC_InitialisationVO obj_initialisationVO = new ASC_InitialisationVO();
        obj_initialisationVO.setResult(a_objInitializationNode.getAttributeValue("result"));

        List initializationChildList = a_objInitializationNode.getChildren();
        Iterator initializationChildsItr = initializationChildList.iterator();

        while (initializationChildsItr.hasNext()) {
            Element obj_elementNode = (Element) initializationChildsItr.next();
            if (obj_elementNode.getName().equals("ValidPolicyTree")) {
                obj_initialisationVO.setValidPolicyTree(obj_elementNode.getText());
            } else if (obj_elementNode.getName().equals("PermittedSubjectNames")) {
                // The two name helpers write their lists into this same VO and return it, so their
                // return value is not needed here.
                setPermittedNames(obj_elementNode, obj_initialisationVO);
            } else if (obj_elementNode.getName().equals("ExcludedSubjectNames")) {
                setExcludedSubjectNames(obj_elementNode, obj_initialisationVO);
            } else if (obj_elementNode.getName().equals("ExplicitPolicy")) {
                // ExplicitPolicy, InhibitAnyPolicy and PolicyMappings each store the text of an
                // InitialValue child. getChild returns null when that child is missing, the
                // dereference then throws, and the exception ends the whole parseXml call.
                obj_initialisationVO.setExplicitPolicy(obj_elementNode.getChild("InitialValue").getText());
            } else if (obj_elementNode.getName().equals("InhibitAnyPolicy")) {
                obj_initialisationVO.setInhibitAnyPolicy(obj_elementNode.getChild("InitialValue").getText());
            } else if (obj_elementNode.getName().equals("PolicyMappings")) {
                obj_initialisationVO.setPolicyMappings(obj_elementNode.getChild("InitialValue").getText());
            } else if (obj_elementNode.getName().equals("PathLength")) {
                obj_initialisationVO.setPathLength(obj_elementNode.getText());
            }
        }

        return obj_initialisationVO;
    }

    /**
     * Collects the text of every SubjectName child in order and sets the list on the given VO;
     * without such children an empty list is set rather than null.
     */
    private ASC_InitialisationVO setPermittedNames(Element a_objInitializationNode,
            ASC_InitialisationVO a_initialisationVO) {

        List permittedNames = new ArrayList();
        ASC_InitialisationVO obj_initialisationVO = a_initialisationVO;
        List permittedNamesNodesList = a_objInitializationNode.getChildren();
        Iterator permittedNamesItr = permittedNamesNodesList.iterator();

        while (permittedNamesItr.hasNext()) {
            Element obj_elementNode = (Element) permittedNamesItr.next();
            if (obj_elementNode.getName().equals("SubjectName")) {
                permittedNames.add(obj_elementNode.getText());
            }
        }

        obj_initialisationVO.setPermittedSubjectNames(permittedNames);
        return obj_initialisationVO;
    }

    /**
     * Same walk as setPermittedNames, storing the SubjectName texts as excluded names on the given
     * VO.
     */
    private ASC_InitialisationVO setExcludedSubjectNames(Element a_objInitializationNode,
            ASC_InitialisationVO a_initialisationVO) {

        List excludedNames = new ArrayList();
        ASC_InitialisationVO obj_initialisationVO = a_initialisationVO;
        List permittedNamesNodesList = a_objInitializationNode.getChildren();
        Iterator permittedNamesItr = permittedNamesNodesList.iterator();

        while (permittedNamesItr.hasNext()) {
            Element obj_elementNode = (Element) permittedNamesItr.next();
            if (obj_elementNode.getName().equals("SubjectName")) {
                excludedNames.add(obj_elementNode.getText());
            }

        }

        obj_initialisationVO.setExcludedSubjectNames(excludedNames);
        return obj_initialisationVO;
    }

    private ASC_CertificateValidityVO setCertificateValidity(Element a_objCertificateValidityNode) {
        ASC_CertificateValidityVO obj_certificateValidityVO = new ASC_CertificateValidityVO();
        obj_certificateValidityVO.setResult(a_objCertificateValidityNode.getAttributeValue("result"));
        // The id is taken before any children are parsed, so a certificate numbers below the OCSP
        // entries and responder certificates nested in it. For a certificate with an OCSP check
        // that has one responder certificate, the certificate gets 1, the OCSP entry 2 and the
        // responder certificate 3.
        obj_certificateValidityVO.setCertificateId(++this.m_iTempId);

        List certificateValidityChilds = a_objCertificateValidityNode.getChildren();
        Iterator certificateValidityChildsItr = certificateValidityChilds.iterator();

        while (certificateValidityChildsItr.hasNext()) {
            Element obj_elementNode = (Element) certificateValidityChildsItr.next();
            m_objLogManager.logDebug("certificate validity child : " + obj_elementNode.getName());
            if (obj_elementNode.getName().equals("SubjectName")) {
                obj_certificateValidityVO.setSubjectName(obj_elementNode.getText());
            } else if (obj_elementNode.getName().equals("Certificate")) {
                // Certificate text is trimmed here, unlike in setCertificateValidityWithOutBasic,
                // which keeps the text as read.
                obj_certificateValidityVO.setCertificate(obj_elementNode.getTextTrim());
            } else if (obj_elementNode.getName().equals("CertificateExpiryCheck")) {
                obj_certificateValidityVO.setCertificateExpiryCheck(setExpiryCheck(obj_elementNode));
            } else if (obj_elementNode.getName().equals("ExtensionCheck")) {
                obj_certificateValidityVO.setExtensionCheck(setExtensionCheck(obj_elementNode));
            } else if (obj_elementNode.getName().equals("CertificateSignatureCheck")) {
                obj_certificateValidityVO.setCertificateSignatureCheck(setSignatureCheck(obj_elementNode));
            } else if (obj_elementNode.getName().equals("RevocationCheck")) {
                obj_certificateValidityVO.setRevocationCheck(setRevocationCheck(obj_elementNode));
            } else if (obj_elementNode.getName().equals("BasicCertificateProcessing")) {
                List obj_listBasicCertProcessig = obj_elementNode.getChildren();
                Iterator basciCertProcessingItr = obj_listBasicCertProcessig.iterator();
                obj_certificateValidityVO.setBasicCertProcessingResult(obj_elementNode.getAttributeValue("result"));

                while (basciCertProcessingItr.hasNext()) {
                    Element obj_node = (Element) basciCertProcessingItr.next();

                    if (obj_node.getName().equals("CertificateExpiryCheck")) {
                        obj_certificateValidityVO.setCertificateExpiryCheck(setExpiryCheck(obj_node));
                    } else if (obj_node.getName().equals("ExtensionCheck")) {
                        obj_certificateValidityVO.setExtensionCheck(setExtensionCheck(obj_node));
                    } else if (obj_node.getName().equals("CertificateSignatureCheck")) {
                        obj_certificateValidityVO.setCertificateSignatureCheck(setSignatureCheck(obj_node));
                    } else if (obj_node.getName().equals("RevocationCheck")) {
                        obj_certificateValidityVO.setRevocationCheck(setRevocationCheck(obj_node));
                    } else if (obj_node.getName().equals("PermittedNamesCheck")) {
                        // The check helpers set their check's result on the VO as a side effect
                        // and return only the collected list, which is stored here.
                        obj_certificateValidityVO.setPermittedSubjectNames(setPermittedNamesChecks(obj_node, obj_certificateValidityVO));
                    } else if (obj_node.getName().equals("ExcludedNamesCheck")) {
                        obj_certificateValidityVO.setExcludedSubjectNames(setExcludedNamesChecks(obj_node, obj_certificateValidityVO));
                    } else if (obj_node.getName().equals("ExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull")) {
                        obj_certificateValidityVO.setExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull(obj_node.getAttributeValue("result"));
                    } else if (obj_node.getName().equals("KeyUsagesCheck")) {
                        obj_certificateValidityVO.setKeyUsage(setKeyUsage(obj_node, obj_certificateValidityVO));
                    } else if (obj_node.getName().equals("ExtendedKeyUsagesCheck")) {
                        obj_certificateValidityVO.setExtendedKeyUsage(setExtendedKeyUsage(obj_node, obj_certificateValidityVO));
                    } else if (obj_node.getName().equals("CertificatePoliciesCheck")) {
                        obj_certificateValidityVO.setCertificatePolicies(setCertificatePolicyOIDs(obj_node, obj_certificateValidityVO));
                    }
                }
            } else if (obj_elementNode.getName().equals("PreparationForNextCertificate")) {
                obj_certificateValidityVO.setPreparationForNextCertificate(setPreparationForNextCertificate(obj_elementNode));
            }
        }

        // Revocation outcome overrides the certificate's own result: INDETERMINATE stays
        // INDETERMINATE, FAILED or REVOKED becomes FAILED, and anything else keeps the attribute
        // value. So result VALID with a REVOKED revocation check ends as FAILED. A revocation
        // check present here must carry a result, as it is dereferenced.
        if (obj_certificateValidityVO.getRevocationCheck() != null && obj_certificateValidityVO.getRevocationCheck().getResult().equalsIgnoreCase("INDETERMINATE")) {
            obj_certificateValidityVO.setResult("INDETERMINATE");
        } else if (obj_certificateValidityVO.getRevocationCheck() != null && (obj_certificateValidityVO.getRevocationCheck().getResult().equalsIgnoreCase("FAILED") || obj_certificateValidityVO.getRevocationCheck().getResult().equalsIgnoreCase("REVOKED"))) {
            obj_certificateValidityVO.setResult("FAILED");
        }

        return obj_certificateValidityVO;
    }

    /**
     * Stores the check's result attribute on the VO and returns the texts of the
     * CertificatePolicyOID children in document order.
     */
    private List setCertificatePolicyOIDs(Element el_certPolicy,
            ASC_CertificateValidityVO obj_certificateValidityVO) {
        List certPolicies = new ArrayList();

        if (el_certPolicy != null) {
            obj_certificateValidityVO.setCertificatePolicyCheckResult(el_certPolicy.getAttributeValue("result"));
        }

        List certPolicyNodesList = el_certPolicy.getChildren();
        Iterator certPolicyItr = certPolicyNodesList.iterator();
        while (certPolicyItr.hasNext()) {
            Element obj_elementNode = (Element) certPolicyItr.next();
            if (obj_elementNode.getName().equals("CertificatePolicyOID")) {
                certPolicies.add(obj_elementNode.getText());
            }
        }
        return certPolicies;

    }

    private List setPermittedNamesChecks(Element el_permittedNames,
            ASC_CertificateValidityVO a_objCertificateValidityVO) {

        List permittedNames = new ArrayList();
        String str_result = el_permittedNames.getAttributeValue("result");
        a_objCertificateValidityVO.setPermittedNamesCheckResult(str_result);

        List permittedNamesNodesList = el_permittedNames.getChildren();
        Iterator permittedNamesItr = permittedNamesNodesList.iterator();
        while (permittedNamesItr.hasNext()) {
            Element obj_elementNode = (Element) permittedNamesItr.next();
            // The mere presence of a SelfSignedCertificate child sets the self-signed result to
            // success, and its content is not read; the permitted and excluded name checks both
            // write this same field.
            if (obj_elementNode.getName().equals("SelfSignedCertificate")) {
                a_objCertificateValidityVO.setSelfSignedResult("success");
            } else if (obj_elementNode.getName().equals("SubjectNames")) {
                // Every child of SubjectNames contributes its text, whatever its element name, in
                // document order.
                List<Element> listSubjectName = obj_elementNode.getChildren();
                if (listSubjectName != null && listSubjectName.size() > 0) {
                    for (Element ele : listSubjectName) {
                        permittedNames.add(ele.getText());
                    }
                }
            }
        }
        return permittedNames;
    }

    private List setExcludedNamesChecks(Element el_excludedNames,
            ASC_CertificateValidityVO a_objCertificateValidityVO) {

        List excludedNames = new ArrayList();
        String str_result = el_excludedNames.getAttributeValue("result");
        a_objCertificateValidityVO.setExcludedNamesCheckResult(str_result);

        List excludedNamesNodesList = el_excludedNames.getChildren();
        Iterator excludedNamesItr = excludedNamesNodesList.iterator();
        while (excludedNamesItr.hasNext()) {
            Element obj_elementNode = (Element) excludedNamesItr.next();
            if (obj_elementNode.getName().equals("SelfSignedCertificate")) {
                a_objCertificateValidityVO.setSelfSignedResult("success");
            } else if (obj_elementNode.getName().equals("SubjectNames")) {
                List<Element> listSubjectName = obj_elementNode.getChildren();
                if (listSubjectName != null && listSubjectName.size() > 0) {
                    for (Element ele : listSubjectName) {
                        excludedNames.add(ele.getText());
                    }
                }
            }
        }
        return excludedNames;
    }

    /**
     * Records the check's result attribute on the VO, then turns each KeyUsage child's text into
     * display form with ASC_CommonUtil.getKeyUsagePrettyFormat, keeping document order.
     */
    private List setKeyUsage(Element el_keyUsage, ASC_CertificateValidityVO obj_certificateValidityVO) {
        List keyUsage = new ArrayList();

        if (el_keyUsage != null) {
            obj_certificateValidityVO.setKeyUsageResult(el_keyUsage.getAttributeValue("result"));
        }

        List keyUsagesNodesList = el_keyUsage.getChildren();
        Iterator excludedNamesItr = keyUsagesNodesList.iterator();
        while (excludedNamesItr.hasNext()) {
            Element obj_elementNode = (Element) excludedNamesItr.next();
            if (obj_elementNode.getName().equals("KeyUsage")) {
                String str_val = ASC_CommonUtil.getKeyUsagePrettyFormat(obj_elementNode.getText());
                keyUsage.add(str_val);
            }

        }
        return keyUsage;
    }

    /**
     * Same pattern as setKeyUsage for ExtendedKeyUsage children, formatted with
     * ASC_CommonUtil.getExtendedKeyUsagePrettyFormat and with the result stored as the extended
     * key usage result.
     */
    private List setExtendedKeyUsage(Element el_eku, ASC_CertificateValidityVO obj_certificateValidityVO) {
        List extendedKeyUsage = new ArrayList();

        if (el_eku != null) {
            obj_certificateValidityVO.setExtKeyUsageResult(el_eku.getAttributeValue("result"));
        }

        List extendedKeyUsagesNodesList = el_eku.getChildren();
        Iterator extendedKeyUsageNamesItr = extendedKeyUsagesNodesList.iterator();
        while (extendedKeyUsageNamesItr.hasNext()) {
            Element obj_elementNode = (Element) extendedKeyUsageNamesItr.next();
            if (obj_elementNode.getName().equals("ExtendedKeyUsage")) {
                String str_val = ASC_CommonUtil.getExtendedKeyUsagePrettyFormat(obj_elementNode.getText());
                extendedKeyUsage.add(str_val);
            }

        }
        return extendedKeyUsage;
    }

    private ASC_PreparationForNextCertificateVO setPreparationForNextCertificate(Element a_objEelement) {
        ASC_PreparationForNextCertificateVO obj_prepForNextCertVO = new ASC_PreparationForNextCertificateVO();
        // The overall result comes from the element's own attribute; each recognised child then
        // fills its own result field, and unrecognised children are skipped.
        obj_prepForNextCertVO.setOverAllResult(a_objEelement.getAttributeValue("result"));
        List<Element> lstPrepForNextCert = a_objEelement.getChildren();
        Element ele;

        for (Element obj_element : lstPrepForNextCert) {
            m_objLogManager.logDebug("preperaton for next cert elemnet  " + obj_element.getName());

            if (obj_element.getName().equals("PolicyMappingExtensionPresent")) {
                obj_prepForNextCertVO.setPolicyMappingExtensionPresentResult(obj_element.getAttributeValue("result"));
                // The nested AnyPolicyNotPresentSubjectIssuerDomain result is optional and is left
                // unset when that child is absent.
                ele = obj_element.getChild("AnyPolicyNotPresentSubjectIssuerDomain");
                if (ele != null) {
                    obj_prepForNextCertVO.setAnyPolicyNotPresentSubjectIssuerDomainResult(ele.getAttributeValue("result"));
                }

            } else if (obj_element.getName().equals("CaCertificateCheck")) {
                obj_prepForNextCertVO.setCaCertificateCheckResult(obj_element.getAttributeValue("result"));
            } else if (obj_element.getName().equals("MaxPathLengthCheck")) {
                obj_prepForNextCertVO.setMaxPathLengthCheckResult(obj_element.getAttributeValue("result"));
            } else if (obj_element.getName().equals("KeyCertSignSet")) {
                obj_prepForNextCertVO.setKeyCertSignSetResult(obj_element.getAttributeValue("result"));
            } else if (obj_element.getName().equals("CriticalAndNonCriticalExtensionsCheck")) {
                obj_prepForNextCertVO.setCriticalAndNonCriticalExtensionsCheckResult(obj_element.getAttributeValue("result"));
                // Every child's text is taken as an extension OID regardless of the child's
                // element name.
                List<Element> lstExtensionOIDs = obj_element.getChildren();
                List<String> lstExtensionsTemp = new ArrayList<String>();
                for (Element ele1 : lstExtensionOIDs) {
                    lstExtensionsTemp.add(ele1.getText());
                }
                obj_prepForNextCertVO.setExtensionOIDs(lstExtensionsTemp);
            }
        }
        return obj_prepForNextCertVO;
    }

    /**
     * Keeps the result attribute and the ValidFrom and ValidTo texts as from and to dates; the
     * same method parses CRL expiry checks.
     */
    private ASC_ExpiryCheckVO setExpiryCheck(Element a_objCertificateExpiryCheckNode) {
        ASC_ExpiryCheckVO obj_certificateExpiryCheckVO = new ASC_ExpiryCheckVO();
        obj_certificateExpiryCheckVO.setResult(a_objCertificateExpiryCheckNode.getAttributeValue("result"));

        List certificateExpiryChilds = a_objCertificateExpiryCheckNode.getChildren();
        Iterator certificateExpiryChildsItr = certificateExpiryChilds.iterator();

        while (certificateExpiryChildsItr.hasNext()) {
            Element obj_elementNode = (Element) certificateExpiryChildsItr.next();
            if (obj_elementNode.getName().equals("ValidFrom")) {
                obj_certificateExpiryCheckVO.setFromDate(obj_elementNode.getText());
            } else if (obj_elementNode.getName().equals("ValidTo")) {
                obj_certificateExpiryCheckVO.setToDate(obj_elementNode.getText());
            }

        }
        return obj_certificateExpiryCheckVO;
    }

    private ASC_ExtensionCheckVO setExtensionCheck(Element a_objExtensionCheckNode) {
        ASC_ExtensionCheckVO obj_extensionCheckVO = new ASC_ExtensionCheckVO();
        // Each of the three sections, KeyUsage, BasicConstraint and CertificatePolicies, keeps its
        // own result attribute and its own list of item texts.
        obj_extensionCheckVO.setResult(a_objExtensionCheckNode.getAttributeValue("result"));

        List extensionCheckChilds = a_objExtensionCheckNode.getChildren();
        Iterator extensionCheckChildsItr = extensionCheckChilds.iterator();

        while (extensionCheckChildsItr.hasNext()) {
            Element obj_elementNode = (Element) extensionCheckChildsItr.next();
            if (obj_elementNode.getName().equals("KeyUsage")) {
                ArrayList list_keyUsageItems = null;
                obj_extensionCheckVO.setKeyUsageResult(obj_elementNode.getAttributeValue("result"));

                List keyUsageChilds = obj_elementNode.getChildren();
                Iterator keyUsageChildsItr = keyUsageChilds.iterator();

                while (keyUsageChildsItr.hasNext()) {
                    // The item list is created on the first child of KeyUsage, so it is set only
                    // when KeyUsage has children, and a KeyUsage holding only other elements gets
                    // an empty list. BasicConstraint below follows the same rule.
                    if (list_keyUsageItems == null) {
                        list_keyUsageItems = new ArrayList();
                    }

                    Element obj_keyUsageItemNode = (Element) keyUsageChildsItr.next();

                    if (obj_keyUsageItemNode.getName().equals("KeyUsageItem")) {
                        list_keyUsageItems.add(obj_keyUsageItemNode.getText());
                    }
                }

                if (list_keyUsageItems != null) {
                    obj_extensionCheckVO.setKeyUsageItems(list_keyUsageItems);
                }
            } else if (obj_elementNode.getName().equals("BasicConstraint")) {
                ArrayList list_basicConstraintItems = null;
                obj_extensionCheckVO.setBasicConstraintResult(obj_elementNode.getAttributeValue("result"));

                List basicConstraintChilds = obj_elementNode.getChildren();
                Iterator basicConstraintChildsItr = basicConstraintChilds.iterator();

                while (basicConstraintChildsItr.hasNext()) {
                    if (list_basicConstraintItems == null) {
                        list_basicConstraintItems = new ArrayList();
                    }

                    Element obj_basicConstrainItemNode = (Element) basicConstraintChildsItr.next();

                    if (obj_basicConstrainItemNode.getName().equals("BasicConstraintItem")) {
                        list_basicConstraintItems.add(obj_basicConstrainItemNode.getText());
                    }
                }

                if (list_basicConstraintItems != null) {
                    obj_extensionCheckVO.setBasicConstraintItems(list_basicConstraintItems);
                }
            } else if (obj_elementNode.getName().equals("CertificatePolicies")) {
                ArrayList list_certificatePoliciesItems = null;
                obj_extensionCheckVO.setCertificatePoliciestResult(obj_elementNode.getAttributeValue("result"));

                List certificatePolicyChilds = obj_elementNode.getChildren();
                Iterator certificatePolicyChildsItr = certificatePolicyChilds.iterator();

                // PolicyId texts from all PolicyInformation children are flattened into one list,
                // so which policy entry an id came from is not kept.
                while (certificatePolicyChildsItr.hasNext()) {
                    Element obj_policyInformationNode = (Element) certificatePolicyChildsItr.next();
                    if (obj_policyInformationNode.getName().equals("PolicyInformation")) {

                        List policyInformationChilds = obj_policyInformationNode.getChildren();
                        Iterator policyInformationChildsItr = policyInformationChilds.iterator();

                        while (policyInformationChildsItr.hasNext()) {
                            if (list_certificatePoliciesItems == null) {
                                list_certificatePoliciesItems = new ArrayList();
                            }
                            Element obj_policyIdNode = (Element) policyInformationChildsItr.next();
                            if (obj_policyIdNode.getName().equals("PolicyId")) {
                                list_certificatePoliciesItems.add(obj_policyIdNode.getText());
                            }
                        }
                    }
                }

                if (list_certificatePoliciesItems != null) {
                    obj_extensionCheckVO.setCertificatePoliciestItems(list_certificatePoliciesItems);
                }
            }
        }

        return obj_extensionCheckVO;
    }

    /**
     * Shared by certificate, CRL and OCSP response signature checks; it reads the result attribute
     * plus the SignatureAlgorithm and KeyLength texts and ignores other children.
     */
    private ASC_SignatureCheckVO setSignatureCheck(Element a_objCertificateSignatureCheckNode) {
        ASC_SignatureCheckVO obj_certificateSignatureCheck = new ASC_SignatureCheckVO();
        obj_certificateSignatureCheck.setResult(a_objCertificateSignatureCheckNode.getAttributeValue("result"));

        List certificateSignatureCheckChilds = a_objCertificateSignatureCheckNode.getChildren();
        Iterator certificateSignatureCheckChildsItr = certificateSignatureCheckChilds.iterator();

        while (certificateSignatureCheckChildsItr.hasNext()) {
            Element obj_elementNode = (Element) certificateSignatureCheckChildsItr.next();

            switch (obj_elementNode.getName()) {
                case "SignatureAlgorithm":
                    obj_certificateSignatureCheck.setSignatureAlgorithm(obj_elementNode.getText());
                    break;
                case "KeyLength":
                    obj_certificateSignatureCheck.setKeyLength(obj_elementNode.getText());
                    break;
            }
        }

        return obj_certificateSignatureCheck;
    }

    private ASC_RevocationCheckVO setRevocationCheck(Element a_objRevocationCheckNode) {
        ASC_RevocationCheckVO obj_revocationCheckVO = new ASC_RevocationCheckVO();
        // The result is overwritten in stages: first this attribute, then in the loop by an OCSP
        // child's result or the CertificateStatusCheck text, whichever comes later, then by a CRL
        // child's result, and last by a CertificateStatusCheck of INDETERMINATE or REVOKED.
        obj_revocationCheckVO.setResult(a_objRevocationCheckNode.getAttributeValue("result"));

        List revocationCheckChilds = a_objRevocationCheckNode.getChildren();
        Iterator revocationCheckChildsItr = revocationCheckChilds.iterator();

        while (revocationCheckChildsItr.hasNext()) {
            ASC_OcspValidityVO obj_ocspValidityVO;
            Element obj_elementNode = (Element) revocationCheckChildsItr.next();

            switch (obj_elementNode.getName()) {
                case "CRL":
                    // The revocation type is set together with the matching validity object;
                    // getCertificateFromRevocationInfo and getOcspRequestResponse choose what to
                    // search by this type.
                    obj_revocationCheckVO.setRevocationType("CRL");
                    obj_revocationCheckVO.setCrlValidity(setCrlValidity(obj_elementNode));
                    break;
                case "OCSP":
                    obj_revocationCheckVO.setRevocationType("OCSP");
                    obj_ocspValidityVO = setOcspValidity(obj_elementNode);
                    obj_revocationCheckVO.setResult(obj_ocspValidityVO.getResult());
                    obj_revocationCheckVO.setOcspValidity(obj_ocspValidityVO);
                    break;
                case "CertificateStatusCheck":
                    obj_revocationCheckVO.setCertificateStatusCheck(obj_elementNode.getTextTrim());
                    obj_revocationCheckVO.setResult(obj_elementNode.getTextTrim());
                    break;
            }
        }

        // A CRL result replaces whatever the loop left; with attribute VALID, a CRL result of
        // VALID and a status of REVOKED, the result is VALID here and becomes REVOKED in the next
        // step.
        if (obj_revocationCheckVO != null && obj_revocationCheckVO.getCrlValidity() != null) {
            obj_revocationCheckVO.setResult(obj_revocationCheckVO.getCrlValidity().getResult());
        }

        // An INDETERMINATE or REVOKED status check takes final precedence over CRL and OCSP
        // results, and its text is compared ignoring case.
        if ("INDETERMINATE".equalsIgnoreCase(obj_revocationCheckVO.getCertificateStatusCheck()) || "REVOKED".equalsIgnoreCase(obj_revocationCheckVO.getCertificateStatusCheck())) {
            obj_revocationCheckVO.setResult(obj_revocationCheckVO.getCertificateStatusCheck());
        }

        return obj_revocationCheckVO;
    }

    /**
     * Descriptive CRL fields come from children of the same name; the result comes from the
     * CrlValidity child's attribute and may then be replaced by issuer certificate results.
     */
    private ASC_CrlValidityVO setCrlValidity(Element a_objCrlValidityNode) {
        ASC_CrlValidityVO obj_crlValidityVO = new ASC_CrlValidityVO();

        List crlValidityChilds = a_objCrlValidityNode.getChildren();
        Iterator crlValidityChildsItr = crlValidityChilds.iterator();

        while (crlValidityChildsItr.hasNext()) {
            Element obj_elementNode = (Element) crlValidityChildsItr.next();
            if (obj_elementNode.getName().equals("CrlNumber")) {
                obj_crlValidityVO.setCrlNumber(obj_elementNode.getText());
            } else if (obj_elementNode.getName().equals("IssuerName")) {
                obj_crlValidityVO.setIssuerName(obj_elementNode.getText());
            } else if (obj_elementNode.getName().equals("ThisUpdate")) {
                obj_crlValidityVO.setThisUpdate(obj_elementNode.getText());
            } else if (obj_elementNode.getName().equals("NextUpdate")) {
                obj_crlValidityVO.setNextUpdate(obj_elementNode.getText());
            } else if (obj_elementNode.getName().equals("CrlValidity")) {
                obj_crlValidityVO.setResult(obj_elementNode.getAttributeValue("result"));

                List validityChilds = obj_elementNode.getChildren();
                Iterator validityChildsItr = validityChilds.iterator();

                while (validityChildsItr.hasNext()) {
                    Element obj_tempNode = (Element) validityChildsItr.next();
                    if (obj_tempNode.getName().equals("CrlSignatureCheck")) {
                        obj_crlValidityVO.setCrlSignatureCheck(setSignatureCheck(obj_tempNode));
                    } else if (obj_tempNode.getName().equals("CrlExpiryCheck")) {
                        obj_crlValidityVO.setCrlExpiryCheck(setExpiryCheck(obj_tempNode));
                    } else if (obj_tempNode.getName().equals("crlIssuerValidity")) {
                        List<ASC_CertificateValidityVO> obj_lstIsserCerficateValidity = new ArrayList<ASC_CertificateValidityVO>();
                        ASC_CertificateValidityVO obj_certificateValidityVO = setCertificateValidity(obj_tempNode);
                        obj_lstIsserCerficateValidity.add(obj_certificateValidityVO);
                        obj_crlValidityVO.setResult(obj_certificateValidityVO.getResult());
                        obj_crlValidityVO.setIssuerCertificateValidity(obj_lstIsserCerficateValidity);
                    } else if (obj_tempNode.getName().equals("CrlIssuerCertificateValidityDetail")) {
                        List lst_issuerCertificateValidity = obj_tempNode.getChildren();
                        if (lst_issuerCertificateValidity != null && lst_issuerCertificateValidity.size() > 0) {
                            List<ASC_CertificateValidityVO> obj_lstIsserCerficateValidity = new ArrayList<ASC_CertificateValidityVO>();
                            for (Object lst_issuerCertificateValidity1 : lst_issuerCertificateValidity) {
                                Element obj_certValidity = (Element) lst_issuerCertificateValidity1;
                                // Every child of the detail element is parsed as a certificate
                                // whatever its name, using the variant that expects its checks as
                                // direct children.
                                ASC_CertificateValidityVO obj_certificateValidityVO = setCertificateValidityWithOutBasic(obj_certValidity);
                                obj_lstIsserCerficateValidity.add(obj_certificateValidityVO);
                                // Each issuer certificate's result replaces the CRL result only
                                // while that result is not INDETERMINATE or FAILED, so the first
                                // such outcome sticks. Starting from VALID, results VALID, FAILED,
                                // VALID leave FAILED.
                                if (!"INDETERMINATE".equalsIgnoreCase(obj_crlValidityVO.getResult()) && !"FAILED".equalsIgnoreCase(obj_crlValidityVO.getResult())) {
                                    obj_crlValidityVO.setResult(obj_certificateValidityVO.getResult());
                                }
                            }
                            obj_crlValidityVO.setIssuerCertificateValidity(obj_lstIsserCerficateValidity);
                        }
                    }
                }
            }
        }
        return obj_crlValidityVO;
    }

    private ASC_OcspValidityVO setOcspValidity(Element a_objOcspValidityNode) {
        ASC_OcspValidityVO obj_ocspValidityVO = new ASC_OcspValidityVO();
        // The OCSP entry takes the next id before its responder certificates are parsed;
        // viewOcspRequestResponse and the export methods find it by this number.
        obj_ocspValidityVO.setOcspId(++this.m_iTempId);
        List ocspValidityChilds = a_objOcspValidityNode.getChildren();
        Iterator ocspValidityChildsItr = ocspValidityChilds.iterator();

        while (ocspValidityChildsItr.hasNext()) {
            Element obj_elementNode = (Element) ocspValidityChildsItr.next();

            if (obj_elementNode.getName().equals("ResponderID")) {
                obj_ocspValidityVO.setResponderId(obj_elementNode.getText());
            } else if (obj_elementNode.getName().equals("ProducedAt")) {
                obj_ocspValidityVO.setProducedAt(obj_elementNode.getText());
            } else if (obj_elementNode.getName().equals("SingleResponse")) {
                // Several SingleResponse children overwrite one another's fields, so the values of
                // the last one remain.
                List singleResponseChilds = obj_elementNode.getChildren();
                Iterator singleResponseChildsItr = singleResponseChilds.iterator();

                while (singleResponseChildsItr.hasNext()) {
                    Element obj_singleResponseNode = (Element) singleResponseChildsItr.next();

                    if (obj_singleResponseNode.getName().equals("CertificateSerialNumber")) {
                        obj_ocspValidityVO.setCertificateSerialNumber(obj_singleResponseNode.getText());
                    } else if (obj_singleResponseNode.getName().equals("ThisUpdate")) {
                        obj_ocspValidityVO.setThisUpdate(obj_singleResponseNode.getText());
                    } else if (obj_singleResponseNode.getName().equals("NextUpdate")) {
                        obj_ocspValidityVO.setNextUpdate(obj_singleResponseNode.getText());
                    } else if (obj_singleResponseNode.getName().equals("HashAlgorithm")) {
                        obj_ocspValidityVO.setHashAlgorithm(obj_singleResponseNode.getText());
                    } else if (obj_singleResponseNode.getName().equals("IssuerNameHash")) {
                        obj_ocspValidityVO.setIssuerNameHash(obj_singleResponseNode.getText());
                    } else if (obj_singleResponseNode.getName().equals("IssuerKeyHash")) {
                        obj_ocspValidityVO.setIssuerKeyHash(obj_singleResponseNode.getText());
                    }
                }
            } else if (obj_elementNode.getName().equals("OcspRequest")) {
                // Request and response are kept as trimmed encoded text; setOcspRequest,
                // setOcspResponse and the export methods decode them with ASC_Util.decode when
                // needed.
                obj_ocspValidityVO.setOcspRequest(obj_elementNode.getTextTrim());
            } else if (obj_elementNode.getName().equals("OcspResponse")) {
                obj_ocspValidityVO.setOcspResponse(obj_elementNode.getTextTrim());
            } else if (obj_elementNode.getName().equals("OcspValidity")) {
                obj_ocspValidityVO.setResult(obj_elementNode.getAttributeValue("result"));

                List validityChilds = obj_elementNode.getChildren();
                Iterator validityChildsItr = validityChilds.iterator();
                while (validityChildsItr.hasNext()) {
                    Element obj_tempNode = (Element) validityChildsItr.next();
                    if (obj_tempNode.getName().equals("OcspResponseSignatureCheck")) {
                        obj_ocspValidityVO.setOcspResponseSignatureCheck(setSignatureCheck(obj_tempNode));
                    } else if (obj_tempNode.getName().equals("OcspResponderCertificateValidity")) {
                        List<ASC_CertificateValidityVO> obj_lstIsserCerficateValidity = new ArrayList<ASC_CertificateValidityVO>();
                        ASC_CertificateValidityVO obj_certificateValidityVO = setCertificateValidity(obj_tempNode);
                        obj_lstIsserCerficateValidity.add(obj_certificateValidityVO);
                        obj_ocspValidityVO.setOcspResponderCertificateValidity(obj_lstIsserCerficateValidity);
                        // As with CRLs, a single responder certificate replaces the OCSP result
                        // outright, while the detail list below lets the first INDETERMINATE or
                        // FAILED outcome stick.
                        obj_ocspValidityVO.setResult(obj_certificateValidityVO.getResult());
                    } else if (obj_tempNode.getName().equals("OcspResponderCertificateValidityDetail")) {
                        List list_ocspRespCertValidityDetail = obj_tempNode.getChildren();
                        if (list_ocspRespCertValidityDetail != null && list_ocspRespCertValidityDetail.size() > 0) {
                            List<ASC_CertificateValidityVO> obj_lstIsserCerficateValidity = new ArrayList<ASC_CertificateValidityVO>();
                            for (Object list_ocspRespCertValidityDetail1 : list_ocspRespCertValidityDetail) {
                                Element obj_certValidity = (Element) list_ocspRespCertValidityDetail1;
                                ASC_CertificateValidityVO obj_certificateValidityVO = setCertificateValidityWithOutBasic(obj_certValidity);
                                obj_lstIsserCerficateValidity.add(obj_certificateValidityVO);
                                if (!"INDETERMINATE".equalsIgnoreCase(obj_ocspValidityVO.getResult()) && !"FAILED".equalsIgnoreCase(obj_ocspValidityVO.getResult())) {
                                    obj_ocspValidityVO.setResult(obj_certificateValidityVO.getResult());
                                }
                            }
                            obj_ocspValidityVO.setOcspResponderCertificateValidity(obj_lstIsserCerficateValidity);
                        }
                    }
                }
            }
        }

        return obj_ocspValidityVO;
    }

    /**
     * Collects the texts of SelfSignedCertificate and SubjectNames children into one list in
     * document order; other children are ignored.
     */
    private List setExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull(Element obj_node) {

        List explicitPolicy = new ArrayList();

        obj_node.getAttributeValue("result");
        List excludedNamesNodesList = obj_node.getChildren();
        Iterator excludedNamesItr = excludedNamesNodesList.iterator();

        while (excludedNamesItr.hasNext()) {
            Element obj_elementNode = (Element) excludedNamesItr.next();
            if (obj_elementNode.getName().equals("SelfSignedCertificate")) {
                explicitPolicy.add(obj_elementNode.getText());
            } else if (obj_elementNode.getName().equals("SubjectNames")) {
                explicitPolicy.add(obj_elementNode.getText());
            }
        }
        return explicitPolicy;
    }

    public String viewDetailRequestResponse() throws Exception {

        HttpSession obj_session = this.request.getSession(false);
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        // Reads one row of the detail table by the rdRequestID parameter, using
        // m_strDetailTableName, and stores the decoded OCSP request and response for the response
        // page.
        String str_LogId = this.request.getParameter("rdRequestID");
        String strOCSPResponse = "";
        m_objLogManager.logDebug("Detail Transaction Log ID : " + str_LogId);
        List list_transactionDetail;
        try {
            list_transactionDetail = obj_DAO.getTransactionDetailbyId(str_LogId, m_strDetailTableName);
            Object logs = list_transactionDetail.get(0);

            // Only the rendered response text is cleared up front; the request and response
            // objects keep any earlier values until they are set again below.
            obj_session.removeAttribute("m_sessionTrShowResponse");
            ASC_OCSPViewer m_objOcspView = new ASC_OCSPViewer();
            // The stored internal response string is decoded to bytes with
            // iaik.utils.Util.decodeByteArray and rendered as text by ASC_OCSPViewer; the same
            // string is decoded again below to build the OCSPResponse object.
            strOCSPResponse = m_objOcspView.ocspResponse(iaik.utils.Util.decodeByteArray((String) ASC_Util.invokeMethod(logs, "getInternalResponse", null, null)));
            obj_session.setAttribute("m_sessionTrShowResponse", strOCSPResponse);

            // Request and response are also stored as parsed iaik OCSP objects; a failure in
            // either parse is logged and the same result is returned.
            obj_session.setAttribute("m_sessionTrShowRequestObj", new OCSPRequest(iaik.utils.Util.decodeByteArray((String) ASC_Util.invokeMethod(logs, "getInternalRequest", null, null))));
            obj_session.setAttribute("m_sessionTrShowResponseObj", new OCSPResponse(iaik.utils.Util.decodeByteArray((String) ASC_Util.invokeMethod(logs, "getInternalResponse", null, null))));

        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return "showTransactionDetailResponse";
        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }
        return "showTransactionDetailResponse";
    }

    public String viewCertificate() throws Exception {
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        HttpSession obj_session = this.request.getSession(false);
        Object logs = null;
        List list_logs = null;
        String cert = null;
        try {
            String str_LogId = this.request.getParameter("logId");
            m_objLogManager.logDebug("Transaction Id is : " + str_LogId);
            list_logs = obj_DAO.loadTransactionsLog(str_LogId, m_strTableName);
            logs = list_logs.get(0);

            // certType ssl selects the relying party's SSL certificate and any other value its
            // signing certificate; a missing certType throws, and the exception is logged before
            // the result is returned.
            if (this.request.getParameter("certType").equals("ssl")) {
                cert = (String) ASC_Util.invokeMethod(logs, "getRelyingPartySslCert", null, null);
            } else {
                cert = (String) ASC_Util.invokeMethod(logs, "getRelyingPartySigningCert", null, null);
            }

            ASC_CertificateViewerForm obj_CertActionForm = new ASC_CertificateViewerForm();
            // The certificate string is loaded into a viewer form, which then replaces certInfo in
            // the session.
            obj_CertActionForm.loadCertificate(cert);
            obj_session.removeAttribute("certInfo");
            obj_session.setAttribute("certInfo", obj_CertActionForm);
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return "view_certificate";
        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }
        return "view_certificate";
    }

    private void doSearch(ASC_ConsoleDAO obj_consoleDAO, HttpSession obj_session) throws Exception {
        // Criteria are built by the DAO from the form's search fields against m_strTableName, and
        // paging taken from the form is applied before the rows are fetched.
        Criteria criteria = obj_consoleDAO.getXkmsTransactionLogs(m_objTransactionLog, m_strTableName);

        processPagingTraverse(this.m_objTransactionLog, criteria);

        // When sorting by relying-party IP or response status, logs.id in the same direction is
        // added as a second order, so rows with equal values have a fixed order across pages;
        // matches requires the whole column name to equal one of the two.
        if (!ASC_Util.isNullOrEmpty(this.m_objTransactionLog.getSortedColumn()) && this.m_objTransactionLog.getSortedColumn().matches("logs.relyingPartyIp|logs.responseStatus")) {
            criteria.addOrder("asc".equalsIgnoreCase(this.m_objTransactionLog.getSortedOrder()) ? Order.asc("logs.id") : Order.desc("logs.id"));
        }
        this.m_listTransactionLogs = getRecordsList(this.m_objTransactionLog, criteria);

        obj_session.removeAttribute("logsList");

        // When the criteria return Object[] rows instead of log objects, element 1 of each row is
        // taken as the log, so the list handed on holds one log per row.
        if (this.m_listTransactionLogs != null && this.m_listTransactionLogs.size() > 0 && !(this.m_listTransactionLogs.get(0) instanceof XkmsTransactionLog) && !(this.m_listTransactionLogs.get(0) instanceof XkmsTransactionLogsT)) {
            List list_logsObject = new ArrayList();
            this.m_listTransactionLogs.stream().map(obj_rP -> ((Object[]) obj_rP)[1]).forEach(obj_rp -> {
                list_logsObject.add(obj_rp);
            });
            this.m_listTransactionLogs = list_logsObject;
        }

        // HMAC verification runs only on a non-empty page, and only then is logsList published; an
        // empty result leaves the attribute removed.
        if (this.m_listTransactionLogs != null && this.m_listTransactionLogs.size() > 0) {
            verifyHMAC(m_listTransactionLogs, obj_session);
            obj_session.setAttribute("logsList", this.m_listTransactionLogs);
        }
    }

    public String showConfigDetail() throws Exception {
        request.getSession(false);
        String str_transId = request.getParameter("logId");

        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
        String str_preTransactionState;
        String str_postTransactionState;

        try {

            // The log is loaded through getTransactionLogData and cast to XkmsTransactionLog, so
            // this view works only with rows of that class.
            List lst_transactoinLogData = obj_consoleDAO.getTransactionLogData(str_transId);
            XkmsTransactionLog obj_transactionLogData = (XkmsTransactionLog) lst_transactoinLogData.get(0);

            str_preTransactionState = "";
            str_postTransactionState = "";

            String str_configId = obj_transactionLogData.getConfigurationId();
            String str_profileId = obj_transactionLogData.getProfileId();
            this.m_objTransactionLog.setConfigurationId(str_configId);

            m_objLogManager.logDebug("configuration id : " + str_configId);
            m_objLogManager.logDebug("profile id : " + str_profileId);

            // The pre state is the transaction state of the configuration whose id is stored in
            // the log row, for the profile of that row.
            List lst_profileConfiguraton = obj_consoleDAO.loadProfileConfiguration(str_configId, str_profileId);
            if ((lst_profileConfiguraton != null) && (lst_profileConfiguraton.size() > 0)) {
                ProfileConfiguration obj_profileConfiguration = (ProfileConfiguration) lst_profileConfiguraton.get(0);
                str_preTransactionState = obj_profileConfiguration.getTransactionState();

            } else {
                m_objLogManager.logDebug("no record found against configuration id " + str_configId);
            }

            // The post state uses the configuration id the DAO returns for the profile alone,
            // which is then loaded the same way.
            String str_postConfigId = obj_consoleDAO.getCongigIdAgainstProfileId(str_profileId);
            ProfileConfiguration obj_profileConfiguration;
            m_objLogManager.logDebug("post config id : " + str_postConfigId);
            List lst_postProfileConfiguraton = obj_consoleDAO.loadProfileConfiguration(str_postConfigId, str_profileId);
            if ((lst_postProfileConfiguraton != null) && (lst_postProfileConfiguraton.size() > 0)) {

                obj_profileConfiguration = null;
                obj_profileConfiguration = (ProfileConfiguration) lst_postProfileConfiguraton.get(0);
                str_postTransactionState = obj_profileConfiguration.getTransactionState();

            } else {
                m_objLogManager.logDebug("no record found against post configuration id " + str_postConfigId);
            }

            Properties props = ASC_Util.getResourceBundle("actionform", null);

            List lst_preState = null;
            // Each state is parsed only when non-empty; the pre text goes in the first argument
            // and the post text in the second, both with the XKMS profiles submodule and mode
            // INSERT.
            if ((str_preTransactionState != null) && !("".equals(str_preTransactionState))) {

                lst_preState = ASC_DualControlAction.parseXMLElements(str_preTransactionState, null, "ADSS.SubModule.XKMS_SERVICE.XKMS_PROFILES", props, "INSERT");
            }

            List lst_postState = null;
            if ((str_postTransactionState != null) && !("".equals(str_postTransactionState))) {

                lst_postState = ASC_DualControlAction.parseXMLElements(null, str_postTransactionState, "ADSS.SubModule.XKMS_SERVICE.XKMS_PROFILES", props, "INSERT");
            }
            request.removeAttribute("obj_formbean");
            // With a post state the page gets the comparison of pre and post lists; with only a
            // pre state it gets that list alone; with neither, obj_formbean stays removed.
            if (lst_postState != null) {
                request.setAttribute("obj_formbean", ASC_DualControlAction.compareElements(lst_preState, lst_postState));
            } else if (lst_preState != null) {
                request.setAttribute("obj_formbean", lst_preState);
            }
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return "showConfigDetail";
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession();
        }
        return "showConfigDetail";
    }

    public String viewCertificateFromDetail() throws Exception {
        HttpSession obj_session = this.request.getSession(false);
        String str_cert = null;
        try {
            // certId must be an integer; a missing or malformed value throws
            // NumberFormatException, which is logged, and the certificate result is still
            // returned.
            int i_certId = Integer.parseInt(this.request.getParameter("certId"));
            m_objLogManager.logDebug("Cert ID : " + i_certId);

            Object object = obj_session.getAttribute("xkmsTransactionDetail");
            List<ASC_XkmsTransactionDetailVO> lstScvpTransactionDetailVO = null;
            if (object != null) {
                lstScvpTransactionDetailVO = (List<ASC_XkmsTransactionDetailVO>) object;
            }

            if (lstScvpTransactionDetailVO != null && lstScvpTransactionDetailVO.size() > 0) {

                // The label l1 lets the first matching certificate end both loops. Only
                // certificate entries are searched, and through getCertificate this includes
                // certificates nested in their revocation checks.
                l1: for (ASC_XkmsTransactionDetailVO obj_scvpTransactionDetailVO : lstScvpTransactionDetailVO) {
                    ArrayList list_certificatePathValidatityDetail = obj_scvpTransactionDetailVO.getCertificatePathValidatityDetail();
                    if (list_certificatePathValidatityDetail != null && list_certificatePathValidatityDetail.size() > 0) {

                        for (Object list_certificatePathValidatityDetail1 : list_certificatePathValidatityDetail) {
                            if (list_certificatePathValidatityDetail1 instanceof ASC_CertificateValidityVO) {
                                ASC_CertificateValidityVO obj_certificateValidityVO = (ASC_CertificateValidityVO) list_certificatePathValidatityDetail1;
                                str_cert = getCertificate(obj_certificateValidityVO, i_certId);
                                if (str_cert != null) {
                                    break l1;
                                }
                            }
                        }
                    }
                }
            }

            ASC_CertificateViewerForm obj_CertActionForm = new ASC_CertificateViewerForm();
            obj_CertActionForm.loadCertificate(str_cert);
            obj_session.removeAttribute("certInfo");
            obj_session.setAttribute("certInfo", obj_CertActionForm);

        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
        }
        return "view_certificate";
    }

    /**
     * Compares this entry's id first and only otherwise descends into its revocation check;
     * recursion reaches issuer and responder certificates at any depth and returns null when none
     * has the id.
     */
    private String getCertificate(ASC_CertificateValidityVO obj_certificateValidityVO, int a_iCertId) {
        String str_cert = null;
        if (obj_certificateValidityVO.getCertificateId() == a_iCertId) {
            str_cert = obj_certificateValidityVO.getCertificate();
        } else if (obj_certificateValidityVO.getRevocationCheck() != null) {
            str_cert = getCertificateFromRevocationInfo(obj_certificateValidityVO.getRevocationCheck(), a_iCertId);
        }

        return str_cert;
    }

    private String getCertificateFromRevocationInfo(ASC_RevocationCheckVO a_objRevocationCheckVO, int a_iCertId) {
        String str_cert = null;
        if (a_objRevocationCheckVO != null && a_objRevocationCheckVO.getRevocationType() != null) {
            // The revocation type decides which list is searched, CRL issuer certificates or OCSP
            // responder certificates; setRevocationCheck sets the type only together with a
            // non-null validity object of that kind.
            if (a_objRevocationCheckVO.getRevocationType().equals("CRL")) {
                if (a_objRevocationCheckVO.getCrlValidity().getIssuerCertificateValidity() != null) {
                    List<ASC_CertificateValidityVO> obj_lstCertificateValidityVO = a_objRevocationCheckVO.getCrlValidity().getIssuerCertificateValidity();
                    if (obj_lstCertificateValidityVO.size() > 0) {
                        for (ASC_CertificateValidityVO obj_certValidityVO : obj_lstCertificateValidityVO) {
                            str_cert = getCertificate(obj_certValidityVO, a_iCertId);
                            if (str_cert != null) {
                                break;
                            }
                        }
                    }
                }

            } else if (a_objRevocationCheckVO.getRevocationType().equals("OCSP")) {
                if (a_objRevocationCheckVO.getOcspValidity().getOcspResponderCertificateValidity() != null) {
                    List<ASC_CertificateValidityVO> obj_lstCertificateValidityVO = a_objRevocationCheckVO.getOcspValidity().getOcspResponderCertificateValidity();
                    if (obj_lstCertificateValidityVO.size() > 0) {
                        for (ASC_CertificateValidityVO obj_certValidityVO : obj_lstCertificateValidityVO) {
                            str_cert = getCertificate(obj_certValidityVO, a_iCertId);
                            if (str_cert != null) {
                                break;
                            }
                        }
                    }
                }
            }
        }
        return str_cert;
    }

    /**
     * Works like setCertificateValidity, but every check is read as a direct child, there is no
     * BasicCertificateProcessing block or explicit-policy branch, and certificate text is kept
     * untrimmed. It also takes the next id before parsing children.
     */
    private ASC_CertificateValidityVO setCertificateValidityWithOutBasic(Element a_objCertificateValidityNode) {
        ASC_CertificateValidityVO obj_certificateValidityVO = new ASC_CertificateValidityVO();
        obj_certificateValidityVO.setResult(a_objCertificateValidityNode.getAttributeValue("result"));
        obj_certificateValidityVO.setCertificateId(++this.m_iTempId);

        List certificateValidityChilds = a_objCertificateValidityNode.getChildren();
        Iterator certificateValidityChildsItr = certificateValidityChilds.iterator();

        while (certificateValidityChildsItr.hasNext()) {
            Element obj_elementNode = (Element) certificateValidityChildsItr.next();
            if (obj_elementNode.getName().equals("SubjectName")) {
                obj_certificateValidityVO.setSubjectName(obj_elementNode.getText());
            } else if (obj_elementNode.getName().equals("Certificate")) {
                obj_certificateValidityVO.setCertificate(obj_elementNode.getText());
            } else if (obj_elementNode.getName().equals("CertificateExpiryCheck")) {
                obj_certificateValidityVO.setCertificateExpiryCheck(setExpiryCheck(obj_elementNode));
            } else if (obj_elementNode.getName().equals("ExtensionCheck")) {
                obj_certificateValidityVO.setExtensionCheck(setExtensionCheck(obj_elementNode));
            } else if (obj_elementNode.getName().equals("CertificateSignatureCheck")) {
                obj_certificateValidityVO.setCertificateSignatureCheck(setSignatureCheck(obj_elementNode));
            } else if (obj_elementNode.getName().equals("RevocationCheck")) {
                obj_certificateValidityVO.setRevocationCheck(setRevocationCheck(obj_elementNode));
            } else if (obj_elementNode.getName().equals("PermittedNamesCheck")) {
                obj_certificateValidityVO.setPermittedSubjectNames(setPermittedNamesChecks(obj_elementNode, obj_certificateValidityVO));
            } else if (obj_elementNode.getName().equals("ExcludedNamesCheck")) {
                obj_certificateValidityVO.setExcludedSubjectNames(setExcludedNamesChecks(obj_elementNode, obj_certificateValidityVO));
            } else if (obj_elementNode.getName().equals("KeyUsagesCheck")) {
                obj_certificateValidityVO.setKeyUsage(setKeyUsage(obj_elementNode, obj_certificateValidityVO));
            } else if (obj_elementNode.getName().equals("ExtendedKeyUsagesCheck")) {
                obj_certificateValidityVO.setExtendedKeyUsage(setExtendedKeyUsage(obj_elementNode, obj_certificateValidityVO));
            } else if (obj_elementNode.getName().equals("PreparationForNextCertificate")) {
                obj_certificateValidityVO.setPreparationForNextCertificate(setPreparationForNextCertificate(obj_elementNode));
            }
        }

        // Same revocation override as in setCertificateValidity, except that a revocation check
        // without a result leaves the certificate's own result unchanged.
        if (obj_certificateValidityVO.getRevocationCheck() != null && obj_certificateValidityVO.getRevocationCheck().getResult() != null && obj_certificateValidityVO.getRevocationCheck().getResult().equalsIgnoreCase("INDETERMINATE")) {
            obj_certificateValidityVO.setResult("INDETERMINATE");
        } else if (obj_certificateValidityVO.getRevocationCheck() != null && obj_certificateValidityVO.getRevocationCheck().getResult() != null && (obj_certificateValidityVO.getRevocationCheck().getResult().equalsIgnoreCase("FAILED") || obj_certificateValidityVO.getRevocationCheck().getResult().equalsIgnoreCase("REVOKED"))) {
            obj_certificateValidityVO.setResult("FAILED");
        }

        return obj_certificateValidityVO;
    }

    public String viewOcspRequestResponse() throws Exception {
        HttpSession obj_session = this.request.getSession(false);
        ASC_OcspValidityVO obj_OcspValidityVO = null;
        try {
            // A non-numeric ocspId throws before anything is looked up, and the exception is
            // logged; the page result is returned in every case.
            int i_ocspId = Integer.parseInt(this.request.getParameter("ocspId"));
            m_objLogManager.logDebug("Cert ID : " + i_ocspId);

            Object object = obj_session.getAttribute("xkmsTransactionDetail");
            List<ASC_XkmsTransactionDetailVO> lstXkmsTransactionDetailVO = null;
            if (object != null) {
                lstXkmsTransactionDetailVO = (List<ASC_XkmsTransactionDetailVO>) object;
            }

            if (lstXkmsTransactionDetailVO != null && lstXkmsTransactionDetailVO.size() > 0) {

                l1: for (ASC_XkmsTransactionDetailVO obj_xkmsTransactionDetailVO : lstXkmsTransactionDetailVO) {
                    ArrayList list_certificatePathValidatityDetail = obj_xkmsTransactionDetailVO.getCertificatePathValidatityDetail();
                    if (list_certificatePathValidatityDetail != null && list_certificatePathValidatityDetail.size() > 0) {

                        for (Object list_certificatePathValidatityDetail1 : list_certificatePathValidatityDetail) {
                            if (list_certificatePathValidatityDetail1 instanceof ASC_CertificateValidityVO) {
                                ASC_CertificateValidityVO obj_certificateValidityVO = (ASC_CertificateValidityVO) list_certificatePathValidatityDetail1;
                                obj_OcspValidityVO = getOcspRequestResponse(obj_certificateValidityVO, i_ocspId);
                                if (obj_OcspValidityVO != null) {
                                    break l1;
                                }
                            }
                        }
                    }
                }
            }

            // Request and response attributes are refreshed only when an entry with the id is
            // found; otherwise whatever the session already holds stays.
            if (obj_OcspValidityVO != null) {
                setOcspRequest(obj_OcspValidityVO, obj_session);
                setOcspResponse(obj_OcspValidityVO, obj_session);
            }

            // The id is echoed back as a request attribute so the page can build its export links,
            // even when no entry matched.
            this.request.setAttribute("ocspId", String.valueOf(i_ocspId));
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
        }
        return "showOcspRequestResponse";
    }

    private void setOcspRequest(ASC_OcspValidityVO a_objOcspValidityVO, HttpSession a_objSession) {
        try {
            String str_request;
            if (a_objOcspValidityVO.getOcspRequest() != null) {
                // The stored text is decoded with ASC_Util.decode, rendered for display by
                // ASC_OcspViewer, and also parsed into an iaik OCSPRequest object.
                byte[] byteArr_ocspRequest = ASC_Util.decode(a_objOcspValidityVO.getOcspRequest());
                ASC_OcspViewer obj_ocspViewer = new ASC_OcspViewer();
                str_request = obj_ocspViewer.getOcspRequest(byteArr_ocspRequest);
                a_objSession.removeAttribute("m_sessionTrShowRequest");
                a_objSession.setAttribute("m_sessionTrShowRequest", str_request);

                a_objSession.setAttribute("m_sessionTrShowRequestObj", new OCSPRequest(byteArr_ocspRequest));
            } else {
                // A missing request, and any failure in decoding or parsing, stores the
                // placeholder Request not found under both keys, so each call leaves a value under
                // both.
                a_objSession.setAttribute("m_sessionTrShowRequest", "Request not found");
                a_objSession.setAttribute("m_sessionTrShowRequestObj", "Request not found");
            }
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            a_objSession.setAttribute("m_sessionTrShowRequest", "Request not found");
            a_objSession.setAttribute("m_sessionTrShowRequestObj", "Request not found");
        }
    }

    private void setOcspResponse(ASC_OcspValidityVO a_objOcspValidityVO, HttpSession a_objSession) {
        try {
            if (a_objOcspValidityVO.getOcspResponse() != null) {
                byte[] byteArr_ocspResponse = ASC_Util.decode(a_objOcspValidityVO.getOcspResponse());

                BasicOCSPResponse obj_basicOCSPResponse;
                OCSPResponse obj_ocspPResponse;
                // On success only the response object is set; the rendered-text key is removed
                // here and not filled again by this method.
                a_objSession.removeAttribute("m_sessionTrShowResponse");

                obj_ocspPResponse = null;

                // The bytes are first read as a bare BasicOCSPResponse and wrapped in an
                // OCSPResponse; if that parse fails they are parsed as a complete OCSPResponse
                // instead.
                try {
                    obj_basicOCSPResponse = new BasicOCSPResponse(byteArr_ocspResponse);
                    obj_ocspPResponse = new OCSPResponse(obj_basicOCSPResponse);
                } catch (Exception ex) {
                    obj_ocspPResponse = new OCSPResponse(byteArr_ocspResponse);
                }

                a_objSession.setAttribute("m_sessionTrShowResponseObj", obj_ocspPResponse);
            } else {
                a_objSession.setAttribute("m_sessionTrShowResponse", "Response not found");
                a_objSession.setAttribute("m_sessionTrShowResponseObj", "Response not found");
            }
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            a_objSession.setAttribute("m_sessionTrShowResponse", "Response not found");
            a_objSession.setAttribute("m_sessionTrShowResponseObj", "Response not found");
        }
    }

    /**
     * Checks one certificate's OCSP revocation entry for the id, then recurses into that entry's
     * responder certificates; only OCSP checks and their responder certificates are followed.
     */
    private ASC_OcspValidityVO getOcspRequestResponse(ASC_CertificateValidityVO obj_certificateValidityVO,
            int a_iOcspId) {

        ASC_OcspValidityVO obj_OcspValidityVO = null;
        if (obj_certificateValidityVO != null && obj_certificateValidityVO.getRevocationCheck() != null && "OCSP".equals(obj_certificateValidityVO.getRevocationCheck().getRevocationType()) && obj_certificateValidityVO.getRevocationCheck().getOcspValidity() != null) {
            if (obj_certificateValidityVO.getRevocationCheck().getOcspValidity().getOcspId() == a_iOcspId) {
                obj_OcspValidityVO = obj_certificateValidityVO.getRevocationCheck().getOcspValidity();

            } else {
                List<ASC_CertificateValidityVO> lst_certValidityVO = obj_certificateValidityVO.getRevocationCheck().getOcspValidity().getOcspResponderCertificateValidity();
                if (lst_certValidityVO != null && lst_certValidityVO.size() > 0) {
                    for (ASC_CertificateValidityVO obj_certValidityVO : lst_certValidityVO) {
                        obj_OcspValidityVO = getOcspRequestResponse(obj_certValidityVO, a_iOcspId);
                        if (obj_OcspValidityVO != null) {
                            break;
                        }
                    }
                }
            }
        }
        return obj_OcspValidityVO;
    }

    public String exportRequest() throws Exception {
        HttpSession obj_session = this.request.getSession(false);
        ASC_OcspValidityVO obj_OcspValidityVO = null;
        try {
            int i_ocspId = Integer.parseInt(this.request.getParameter("ocspId"));
            m_objLogManager.logDebug("Cert ID : " + i_ocspId);

            Object object = obj_session.getAttribute("xkmsTransactionDetail");
            List<ASC_XkmsTransactionDetailVO> lstXkmsTransactionDetailVO = null;
            if (object != null) {
                lstXkmsTransactionDetailVO = (List<ASC_XkmsTransactionDetailVO>) object;
            }

            // The label l1 sits on the if, so break l1 leaves the whole search at the first match.
            l1: if (lstXkmsTransactionDetailVO != null && lstXkmsTransactionDetailVO.size() > 0) {

                for (ASC_XkmsTransactionDetailVO obj_xkmsTransactionDetailVO : lstXkmsTransactionDetailVO) {
                    ArrayList list_certificatePathValidatityDetail = obj_xkmsTransactionDetailVO.getCertificatePathValidatityDetail();
                    if (list_certificatePathValidatityDetail != null && list_certificatePathValidatityDetail.size() > 0) {

                        for (int i = 0; i < list_certificatePathValidatityDetail.size(); i++) {
                            if (list_certificatePathValidatityDetail.get(i) instanceof ASC_CertificateValidityVO) {
                                ASC_CertificateValidityVO obj_certificateValidityVO = (ASC_CertificateValidityVO) list_certificatePathValidatityDetail.get(i);
                                obj_OcspValidityVO = getOcspRequestResponse(obj_certificateValidityVO, i_ocspId);
                                if (obj_OcspValidityVO != null) {
                                    break l1;
                                }
                            }
                        }
                    }
                }
            }

            // When found, the decoded request bytes and a file name built from the id, so id 2
            // gives ocsp-request-2.ber, go into the session for the exportReport result.
            if (obj_OcspValidityVO.getOcspRequest() != null) {
                m_objLogManager.logDebug("ocsp request found");
                byte[] byteArr_ocspRequest = ASC_Util.decode(obj_OcspValidityVO.getOcspRequest());
                obj_session.setAttribute("file", byteArr_ocspRequest);
                obj_session.setAttribute("fileName", "ocsp-request-" + i_ocspId + ".ber");
                return "exportReport";
            } else {
                m_objLogManager.logError("ocsp request not found");
                this.request.setAttribute("ocspId", String.valueOf(i_ocspId));
            }
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
        }
        // A null result tells Struts to render no result; this is returned when the request text
        // is absent or any step fails.
        return null;
    }

    public String exportResponse() throws Exception {
        HttpSession obj_session = this.request.getSession(false);
        ASC_OcspValidityVO obj_OcspValidityVO = null;
        try {
            int i_ocspId = Integer.parseInt(this.request.getParameter("ocspId"));
            m_objLogManager.logDebug("Cert ID : " + i_ocspId);

            Object object = obj_session.getAttribute("xkmsTransactionDetail");

            List<ASC_XkmsTransactionDetailVO> lstXkmsTransactionDetailVO = null;
            if (object != null) {
                lstXkmsTransactionDetailVO = (List<ASC_XkmsTransactionDetailVO>) object;
            }

            l1: if (lstXkmsTransactionDetailVO != null && lstXkmsTransactionDetailVO.size() > 0) {
                for (ASC_XkmsTransactionDetailVO obj_xkmsTransactionDetailVO : lstXkmsTransactionDetailVO) {
                    ArrayList list_certificatePathValidatityDetail = obj_xkmsTransactionDetailVO.getCertificatePathValidatityDetail();
                    if (list_certificatePathValidatityDetail != null && list_certificatePathValidatityDetail.size() > 0) {

                        for (int i = 0; i < list_certificatePathValidatityDetail.size(); i++) {
                            if (list_certificatePathValidatityDetail.get(i) instanceof ASC_CertificateValidityVO) {
                                ASC_CertificateValidityVO obj_certificateValidityVO = (ASC_CertificateValidityVO) list_certificatePathValidatityDetail.get(i);
                                obj_OcspValidityVO = getOcspRequestResponse(obj_certificateValidityVO, i_ocspId);
                                if (obj_OcspValidityVO != null) {
                                    break l1;
                                }
                            }
                        }
                    }
                }
            }

            // Same lookup as exportRequest; the decoded response bytes are exported under a name
            // such as ocsp-response-2.ber for id 2.
            if (obj_OcspValidityVO.getOcspResponse() != null) {
                m_objLogManager.logDebug("ocsp response found");
                byte[] byteArr_ocspRequest = ASC_Util.decode(obj_OcspValidityVO.getOcspResponse());
                obj_session.setAttribute("file", byteArr_ocspRequest);
                obj_session.setAttribute("fileName", "ocsp-response-" + i_ocspId + ".ber");
                return "exportReport";
            } else {
                m_objLogManager.logError("ocsp request not found");
                this.request.setAttribute("ocspId", String.valueOf(i_ocspId));
            }
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
        }
        return null;
    }

    public String viewCertificateForOcspViewer() throws Exception {
        HttpSession obj_session = this.request.getSession(false);
        m_objLogManager.logDebug("Selected Cert Alias : " + this.request.getParameter("certAlias"));
        try {
            ArrayList list_certs = null;

            if (obj_session.getAttribute("certInfo") != null) {
                obj_session.removeAttribute("certInfo");
            }

            // type res, ignoring case, selects the certificate list of the response and any other
            // value that of the request; both lists must already be in the session.
            if (this.request.getParameter("type").equalsIgnoreCase("res")) {
                list_certs = (ArrayList) obj_session.getAttribute("list_Responsecert");
            } else {
                list_certs = (ArrayList) obj_session.getAttribute("list_Requestcert");
            }

            HashMap obj_hashMap = null;

            // Each entry is a map holding certAlias and certificate keys; the first entry whose
            // alias equals the certAlias parameter is shown, and when none matches the lookup
            // throws and the exception is logged.
            for (Object list_cert : list_certs) {
                HashMap obj_entry = (HashMap) list_cert;
                String str_certAlias = (String) obj_entry.get("certAlias");
                if (str_certAlias.equals(this.request.getParameter("certAlias"))) {
                    obj_hashMap = obj_entry;
                    break;
                }
            }

            ASC_CertificateViewerForm objCertActionForm = new ASC_CertificateViewerForm();
            objCertActionForm.loadCertificate((String) obj_hashMap.get("certificate"));
            obj_session.setAttribute("certInfo", objCertActionForm);
            return "view_certificate";
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
        }
        return "view_certificate";
    }

    //Getters and Setters
    public String getTableName() {
        return m_strTableName;
    }

    /**
     * Lets the log table be supplied from outside, for calls that do not go through list() on this
     * instance.
     */
    public void setTableName(String a_strTableName) {
        this.m_strTableName = a_strTableName;
    }

    public String getDetailTableName() {
        return m_strDetailTableName;
    }

    /**
     * Sets the detail table used by detail() and viewDetailRequestResponse; nothing else in this
     * class assigns it.
     */
    public void setDetailTableName(String m_strDetailTableName) {
        this.m_strDetailTableName = m_strDetailTableName;
    }
}
