/*
 * Builds the SCVP service report for a date range and serves it as a PDF download. preload and
 * reload follow the same path. They count the transactions in the range and stop with a warning if
 * there are none. Otherwise they decode each transaction detail to count its overall certificate
 * statuses, copy those statuses into GlobalTemp rows keyed by the user, then compile four
 * JasperReports subreports and fill the main template with them. The filled report is kept in the
 * HTTP session under ocspMain_report, where export later picks it up and turns it into PDF bytes
 * held in session attributes. The status counters and the archive-date fields are instance state,
 * written by one method and read by the code that runs after it.
 */
package com.dalvovia.adss.console.scvp.report;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.scvp.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.GlobalTemp;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilderFactory;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRDesignQuery;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.apache.struts2.ServletActionContext;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class to handle the SCVP service report
 */
public class ASC_ManageReportAction extends ASC_CommonAction {

    /**
     * Logger named after the runtime class; used here only for debug and info traces of counts and
     * steps.
     */
    ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
    /**
     * Per-run tallies filled by parseTranDetail and passed to the report as TotalCertsValidated,
     * TotalGood, TotalRevoked and TotalUnknown. m_lTotal counts every OverallStatus element with
     * text, including ones that match none of the three named statuses, so it can exceed the sum
     * of the other three.
     */
    private long m_lTotal = 0;
    private long m_lTrustedCertificate = 0;
    private long m_lNotTrustedCertificate = 0;
    private long m_lIndeterminateCertificate = 0;
    /**
     * Message key shown when the range holds no transactions and no archive date is found for the
     * requested from date.
     */
    private static final String NO_RECORDS_FOUND = "adss.console.scvp.service.norecord";
    /**
     * Last archive date text returned by ASC_CommonUtil.getLastArchiveDate; an empty string is
     * taken to mean no archive date, which selects the plain no-record message instead of the
     * archive warning.
     */
    String str_lastArchiveDate = "";
    /**
     * Earliest usable from date returned by checkFromDate; when it differs from the requested from
     * date, the warning flag is raised and the report can carry the archive warning.
     */
    String str_minFromDate = "";

    /**
     * Single form per action instance, created in the constructor and returned by getModel, so the
     * dates and the enable flag set by preload and reload land on that same object.
     */
    private ASC_ManageReportForm m_objManageScvpReportForm = null;

    public ASC_ManageReportAction() {
        m_objManageScvpReportForm = new ASC_ManageReportForm();
    }

    @Override
    public ASC_ManageReportForm getModel() {

        return m_objManageScvpReportForm;
    }

    /**
     * Builds the report for the default period or for the dates posted in the request, and answers
     * with the preload result in every case: report built, empty range, or exception.
     */
    public String preload() throws Exception {

        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
        Connection obj_jdbcConnection = null;
        try {
            // Connection taken from the DAO's session. After DAO calls it is fetched again and
            // changeDBDateFormat is applied again, and the last one fetched is the one handed to
            // JasperReports for filling.
            obj_jdbcConnection = obj_consoleDAO.getSession().connection();
            HttpSession obj_session = request.getSession(false);
            SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String str_fromDate = "";
            String str_toDate = "";

            // Only the text true, in any letter case, selects the default period; any other value
            // or a missing parameter falls back to the fromDate and toDate parameters.
            String default_time = request.getParameter("defaultTime");

            changeDBDateFormat(obj_jdbcConnection);

            if (default_time != null && !default_time.isEmpty() && default_time.equalsIgnoreCase("true")) {

                // Default reporting time period in days
                Properties obj_consoleProps = ASC_AdvancedSettings.get("console");
                // Number of days back, read from the console settings; a missing or non-numeric
                // value makes Integer.parseInt throw, which lands in the catch block below.
                String str_defaultFromTimePeriod = obj_consoleProps.getProperty("MANAGEMENT_REPORTING_DEFAULT_TIME_PERIOD");

                Calendar calender = Calendar.getInstance();
                // Example: with a period of 7, a run on day D at 15:20 gives a from date of D
                // minus 7 at 00:00:00 and a to date of D at 15:20. Milliseconds are not cleared,
                // but the format has no field for them.
                calender.add(Calendar.DATE, -Integer.parseInt(str_defaultFromTimePeriod));
                calender.set(java.util.Calendar.HOUR_OF_DAY, 0);
                calender.set(java.util.Calendar.MINUTE, 0);
                calender.set(java.util.Calendar.SECOND, 0);
                str_fromDate = obj_dateFormat.format(new Date(calender.getTimeInMillis()));
                str_toDate = obj_dateFormat.format(new Date(Calendar.getInstance().getTimeInMillis()));

            } else {
                str_fromDate = request.getParameter("fromDate");
                str_toDate = request.getParameter("toDate");
            }

            m_objManageScvpReportForm.setFromDate(str_fromDate);
            m_objManageScvpReportForm.setToDate(str_toDate);
            // User name from the session. It is both the report operator and the RecordId that
            // scopes this user's GlobalTemp rows.
            String str_userId = (String) obj_session.getAttribute("user");

            List list_totalTransactions = null;
            Long obj_totalTrans = Long.valueOf(0);
            Iterator itr_totalTrans = null;

            // Called with the count flag true and no status filter, the first element of the
            // returned list is read as the total transaction count for the range. The to date is
            // passed before the from date.
            list_totalTransactions = obj_consoleDAO.getScvpReportCriteria(str_toDate, str_fromDate, "", true);

            obj_jdbcConnection = obj_consoleDAO.getSession().connection();
            changeDBDateFormat(obj_jdbcConnection);

            // A null or empty list leaves the total at zero, which takes the no-records branch
            // below.
            if (!ASC_Util.isNullorEmpty(list_totalTransactions)) {
                itr_totalTrans = list_totalTransactions.iterator();
                if (itr_totalTrans.hasNext()) {
                    // The first element must be a Long; any other type makes the cast throw, and
                    // the run ends in the catch block.
                    obj_totalTrans = (Long) itr_totalTrans.next();
                }
                m_objLogger.logDebug("Total transactions: " + obj_totalTrans);
            }

            // A null first element or a zero count ends the run here. Any stored report is dropped
            // so export finds nothing, the form is disabled, and the warning either names the last
            // archive date or says no records, depending on whether getLastArchiveDate returns an
            // empty string.
            if (obj_totalTrans == null || obj_totalTrans <= 0) {
                obj_session.removeAttribute("ocspMain_report");
                m_objManageScvpReportForm.setDoEnable("disable");

                str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.SCVP_SERVICE", "TRANSACTION_LOGS", str_fromDate);
                if ("".equals(str_lastArchiveDate)) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
                    return "preload";
                } else {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate);
                    return "preload";
                }
            }

            // When checkFromDate returns a date that differs from the requested one, the flag is
            // set. The same comparison decides again below whether WARN_MESSAGE carries the last
            // archive date.
            str_minFromDate = ASC_CommonUtil.checkFromDate(obj_jdbcConnection, "ADSS.Module.SCVP_SERVICE", "ScvpTransactionLogs", "RequestTime", str_fromDate, "TRANSACTION_LOGS");
            if (!str_fromDate.equals(str_minFromDate)) {
                // The flag is set through a static method on ASC_CommonForm, not on this action's
                // form instance.
                ASC_CommonForm.setSHOW_WARNING(true);
            } else {
                ASC_CommonForm.setSHOW_WARNING(false);
            }

            // Filled by parseTranDetail with keys that are a running index as text ("0", "1", ...)
            // and values that are the status text, so each certificate status found gets its own
            // entry.
            HashMap<String, String> ht_certStatuses = new HashMap<String, String>();
            List list_totalTranDetail = null;

            // With the count flag false, the same criteria return the transaction detail values,
            // which parseTranDetail decodes and parses one by one.
            list_totalTranDetail = obj_consoleDAO.getScvpReportCriteria(str_toDate, str_fromDate, "", false);
            // When the list is empty, parseTranDetail is not called, so the four counters are not
            // reset here. They keep whatever values the instance already holds, which is zero for
            // a new instance.
            if (!ASC_Util.isNullorEmpty(list_totalTranDetail)) {
                parseTranDetail(list_totalTranDetail, ht_certStatuses);
                m_objLogger.logDebug("Total new TransactionDetail processed: " + m_lTotal);
            }

            // This user's earlier rows are removed first, so that the certificate-status
            // subreport, which selects GlobalTemp by RecordId, counts only the rows saved below.
            obj_consoleDAO.deleteGlobalTemp(str_userId);
            Iterator obj_hmIterator = null;
            obj_hmIterator = ht_certStatuses.entrySet().iterator();

            if (obj_hmIterator != null) {
                // Save each parsed certificate status to GlobalTemp
                while (obj_hmIterator.hasNext()) {
                    Map<String, String> htCertStatus = new HashMap<String, String>();
                    Map.Entry obj_mElement = (Map.Entry) obj_hmIterator.next();
                    GlobalTemp obj_globalTemp = new GlobalTemp();
                    obj_globalTemp.setRecordId(str_userId);
                    // The lookup returns the entry's own value. Each row stores the status text as
                    // ParameterId and the index as ParameterValue, so grouping by ParameterId
                    // gives one count per distinct status text. Example: Trusted, Trusted,
                    // Indeterminate give rows 0, 1 and 2, and the subreport shows Trusted 2 and
                    // Indeterminate 1.
                    String str_certStatus = ht_certStatuses.get(obj_mElement.getKey().toString());
                    obj_globalTemp.setParameterId(str_certStatus);
                    obj_globalTemp.setParameterValue(obj_mElement.getKey().toString());
                    obj_consoleDAO.saveGlobalTemp(obj_globalTemp);
                }
            }

            // Building report queries
            String str_responseStatus = "SUCCESS";
            Long l_totalSuccessTrans = Long.valueOf(0);
            itr_totalTrans = null;
            List list_totalSucessTrans = null;

            // Same count query restricted to the SUCCESS response status; its first element
            // becomes TotalSuccessTrans, or it stays zero if the list is empty.
            list_totalSucessTrans = obj_consoleDAO.getScvpReportCriteria(str_toDate, str_fromDate, str_responseStatus, true);
            if (!ASC_Util.isNullorEmpty(list_totalSucessTrans)) {
                itr_totalTrans = list_totalSucessTrans.iterator();
                if (itr_totalTrans.hasNext()) {
                    l_totalSuccessTrans = (Long) itr_totalTrans.next();
                }
                m_objLogger.logDebug("Total success transactions: " + l_totalSuccessTrans);
            }

            // Report query for statistics
            String str_statReportQuery = "SELECT count(*) AS TotalResp";
            str_statReportQuery += " FROM ScvpTransactionLogs ScvpTransactionLogs_1";
            str_statReportQuery += " WHERE ScvpTransactionLogs_1.ResponseStatus = 'SUCCESS' ";
            // Dates go into the SQL text as quoted literals with single quotes doubled by
            // escapeSqlLiteral. Both bounds are inclusive, so a request logged at exactly the to
            // date is counted.
            str_statReportQuery += " AND ScvpTransactionLogs_1.RequestTime >= '" + escapeSqlLiteral(str_fromDate) + "' AND ScvpTransactionLogs_1.RequestTime <= '" + escapeSqlLiteral(str_toDate) + "'";

            // Report query for response status
            String str_responseStatusQuery = "SELECT COUNT(ScvpTransactionLogs_1.Id) AS TranCount, ScvpTransactionLogs_1.ResponseStatus AS ResponseStatus";
            str_responseStatusQuery += " FROM  ScvpTransactionLogs ScvpTransactionLogs_1";
            str_responseStatusQuery += " WHERE ScvpTransactionLogs_1.RequestTime >= '" + escapeSqlLiteral(str_fromDate) + "'";
            str_responseStatusQuery += " AND ScvpTransactionLogs_1.RequestTime <= '" + escapeSqlLiteral(str_toDate) + "'";
            // Yields one row per distinct ResponseStatus with its transaction count in the range.
            str_responseStatusQuery += " GROUP BY ScvpTransactionLogs_1.ResponseStatus";

            // Report query for certificate status
            String str_certStatusQuery = "";
            str_certStatusQuery = "SELECT COUNT(GlobalTemp.ParameterId) AS TranCount, GlobalTemp.ParameterId AS CertStatus";
            // This query has no date filter; the date range reaches it only through the rows saved
            // for this user above.
            str_certStatusQuery += " FROM  GlobalTemp where GlobalTemp.RecordId = '" + escapeSqlLiteral(str_userId) + "'";
            str_certStatusQuery += " GROUP BY GlobalTemp.ParameterId";

            JasperDesign obj_design = null;
            FileInputStream fis_mainFile = null;
            JRDesignQuery obj_JRDesignQuery = null;
            Properties obj_prop = ASC_AdvancedSettings.get("system");
            // Base directory for every report template; the main template and the four subreport
            // templates are all read from its console/reports/scvp folder.
            String str_appPath = obj_prop.getProperty("ADSS_INSTALLATION_DIR");

            //**************design the main report*****************
            fis_mainFile = new FileInputStream(new File(str_appPath + "/console/reports/scvp/scvp_main_01.jrxml"));
            // The stream is closed in finally, so a template that fails to load does not leave the
            // file open; the exception still reaches the outer catch.
            try {
                obj_design = JRXmlLoader.load(fis_mainFile);
            } finally {
                fis_mainFile.close();
            }

            String str_header1 = "From: " + str_fromDate + "   To: " + str_toDate;
            JasperPrint obj_mainJasperPrint = null;

            // Fetched again after the GlobalTemp saves, and changeDBDateFormat is reapplied before
            // getLastArchiveDate uses this connection.
            obj_jdbcConnection = obj_consoleDAO.getSession().connection();
            changeDBDateFormat(obj_jdbcConnection);
            String str_reportWarningMessage = "";
            if (!str_fromDate.equals(str_minFromDate)) {
                String str_warningMessage = ASC_ErrorMessage.getCompleteCodeMessage("adss.console.general.report.warning.message");
                str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.SCVP_SERVICE", "TRANSACTION_LOGS", str_fromDate);
                if (!str_lastArchiveDate.isEmpty()) {
                    // replaceAll treats %ARGUMENT% as a regular expression and the archive date as
                    // a replacement string, so every occurrence of the placeholder in the message
                    // is filled with the date.
                    str_reportWarningMessage = str_warningMessage.replaceAll("%ARGUMENT%", str_lastArchiveDate);
                } else {
                    str_reportWarningMessage = "";
                }

            } else {
                str_reportWarningMessage = "";
            }

            // Parameter names must match those declared in the main template. The counters come
            // from parseTranDetail and the totals from the count queries above.
            Map<String, Object> parameters = new HashMap<>();
            parameters.put("WARN_MESSAGE", str_reportWarningMessage);
            parameters.put("ReportTitle", "SCVP Service Report");
            parameters.put("ProducedAt", obj_dateFormat.format(new Date()));
            parameters.put("ReportPeriod", str_header1);
            parameters.put("ServerFName", obj_consoleDAO.getGlobalSetting("ADSS_FRIENDLY_NAME"));
            // preload always reports on all targets; reload takes the target name from the form
            // instead.
            parameters.put("TargetName", "All");
            parameters.put("ServerOperator", (String) obj_session.getAttribute("user"));
            parameters.put("TotalTrans", obj_totalTrans);
            parameters.put("TotalCertsValidated", m_lTotal);
            parameters.put("TotalSuccessTrans", l_totalSuccessTrans);

            obj_jdbcConnection = obj_consoleDAO.getSession().connection();
            changeDBDateFormat(obj_jdbcConnection);

            m_objLogger.logDebug("total good " + m_lTrustedCertificate);
            m_objLogger.logDebug("total revoked " + m_lNotTrustedCertificate);
            m_objLogger.logDebug("total indeterminate " + m_lIndeterminateCertificate);

            parameters.put("TotalGood", m_lTrustedCertificate);
            parameters.put("TotalRevoked", m_lNotTrustedCertificate);
            parameters.put("TotalUnknown", m_lIndeterminateCertificate);
            // REPORT_CONNECTION is the JasperReports built-in parameter for the fill connection,
            // so expressions in the templates can reach the same connection.
            parameters.put("REPORT_CONNECTION", obj_jdbcConnection);
            // Folder path with a trailing slash, pointing at the directory that holds the
            // subreport templates.
            parameters.put("SUBREPORT_DIR", str_appPath + "/console/reports/scvp/");

            //*********Design the subreport for showing SCVP statistics*******
            JasperDesign obj_design1 = JRXmlLoader.load(str_appPath + "/console/reports/scvp/scvp_satat_01.jrxml");

            // Add query to JRDesign
            obj_JRDesignQuery = new JRDesignQuery();
            obj_JRDesignQuery.setText(str_statReportQuery);
            // The query in the loaded template is replaced by the one built above before
            // compiling. The compiled report is then passed to the main report as a parameter, not
            // as a file.
            obj_design1.setQuery(obj_JRDesignQuery);

            JasperReport obj_statJasperReport = JasperCompileManager.compileReport(obj_design1);
            parameters.put("sub_report_1", obj_statJasperReport);

            //*********Design the subreport for showing SCVP response status*******
            JasperDesign obj_design2 = JRXmlLoader.load(str_appPath + "/console/reports/scvp/scvp_response_01.jrxml");

            // Add query to JRDesign
            obj_JRDesignQuery = new JRDesignQuery();
            obj_JRDesignQuery.setText(str_responseStatusQuery);
            obj_design2.setQuery(obj_JRDesignQuery);

            JasperReport obj_respJasperReport = JasperCompileManager.compileReport(obj_design2);
            parameters.put("sub_report_2", obj_respJasperReport);
            
            //*********Design the subreport for showing certificate status*******
            JasperDesign obj_design3 = JRXmlLoader.load(str_appPath + "/console/reports/scvp/scvp_certStatus_01.jrxml");

            // Add query to JRDesign
            obj_JRDesignQuery = new JRDesignQuery();
            obj_JRDesignQuery.setText(str_certStatusQuery);
            obj_design3.setQuery(obj_JRDesignQuery);

            JasperReport obj_statusJasperReport = JasperCompileManager.compileReport(obj_design3);
            parameters.put("sub_report_3", obj_statusJasperReport);

            //*********Design the subreport for showing Overall Report with break percentages in numbers*******
            JasperDesign obj_design4 = JRXmlLoader.load(str_appPath + "/console/reports/scvp/scvp_cert_break.jrxml");
            // The fourth subreport is compiled with whatever query its own template holds; none is
            // set here.
            JasperReport obj_statusJasperReport4 = JasperCompileManager.compileReport(obj_design4);
            parameters.put("sub_report_4", obj_statusJasperReport4);

            //compile the main report design
            JasperReport obj_mainJasperReport = JasperCompileManager.compileReport(obj_design);

            //fill the main report
            obj_mainJasperPrint = JasperFillManager.fillReport(obj_mainJasperReport, parameters, obj_jdbcConnection);

            // remove existing reports if found and store the newly created report
            obj_session.removeAttribute("ocspMain_report");
            obj_session.removeAttribute("ocsp_target_report");
            obj_session.removeAttribute("ocsp_usage_report");

            // export reads this JasperPrint. It stays in the session until a later run replaces or
            // removes it.
            obj_session.setAttribute("ocspMain_report", obj_mainJasperPrint);
            
            // An HTML copy is written under the web application's real root path to a fixed file
            // name, so each run overwrites the previous copy.
            String str_reportPath = ServletActionContext.getServletContext().getRealPath("/") + "/scvp/report/temp_reports/Test.html";
            exportHtmlReport(obj_mainJasperPrint, str_reportPath);

            obj_jdbcConnection = null;

        } catch (Exception ex) {
            // Any failure returns the same view. An earlier report stored in the session is
            // removed so that it cannot be exported as the report for this period.
            ex.printStackTrace();
            HttpSession obj_errSession = request.getSession(false);
            if (obj_errSession != null) {
                obj_errSession.removeAttribute("ocspMain_report");
            }
            m_objManageScvpReportForm.setDoEnable("disable");
            return "preload";
        } finally {
            // Runs on every exit, including the early returns for an empty range and the error
            // path, so the DAO session is always cleared and closed.
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession();
        }

        return "preload";
    }

    /**
     * Rebuilds the report for the fromDate and toDate parameters only, with no default-period
     * option, and answers with reload in every case. It differs from preload in resetting the
     * warning flag first and in taking the target name from the form's CA friendly name.
     */
    public String reload() throws Exception {

        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
        Connection obj_jdbcConnection = null;
        try {
            obj_jdbcConnection = obj_consoleDAO.getSession().connection();
            HttpSession obj_session = request.getSession(false);

            // Reset the warning flag
            ASC_CommonForm.setSHOW_WARNING(false);

            String str_fromDate = request.getParameter("fromDate");
            String str_toDate = request.getParameter("toDate");
            m_objManageScvpReportForm.setFromDate(str_fromDate);
            m_objManageScvpReportForm.setToDate(str_toDate);

            String str_userId = (String) obj_session.getAttribute("user");

            // The date format is applied before the first count query, as in preload.
            changeDBDateFormat(obj_jdbcConnection);

            List list_totalTransactions = null;
            Long obj_totalTrans = Long.valueOf(0);
            Iterator itr_totalTrans = null;

            list_totalTransactions = obj_consoleDAO.getScvpReportCriteria(str_toDate, str_fromDate, "", true);

            obj_jdbcConnection = obj_consoleDAO.getSession().connection();
            changeDBDateFormat(obj_jdbcConnection);

            if (!ASC_Util.isNullorEmpty(list_totalTransactions)) {
                itr_totalTrans = list_totalTransactions.iterator();
                if (itr_totalTrans.hasNext()) {
                    obj_totalTrans = (Long) itr_totalTrans.next();
                }
                m_objLogger.logDebug("Total transactions: " + obj_totalTrans);
            }

            // Same empty-range exit as preload, returning the reload result. The stored report is
            // dropped so that a later export cannot deliver a report for a different range.
            if (obj_totalTrans == null || obj_totalTrans <= 0) {
                obj_session.removeAttribute("ocspMain_report");
                m_objManageScvpReportForm.setDoEnable("disable");
                str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.SCVP_SERVICE", "TRANSACTION_LOGS", str_fromDate);
                if ("".equals(str_lastArchiveDate)) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
                    return "reload";
                } else {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate);
                    return "reload";
                }
            }

            str_minFromDate = ASC_CommonUtil.checkFromDate(obj_jdbcConnection, "ADSS.Module.SCVP_SERVICE", "ScvpTransactionLogs", "RequestTime", str_fromDate, "TRANSACTION_LOGS");
            // Same comparison as preload with the operands swapped. The flag set here and the
            // later WARN_MESSAGE both depend on it.
            if (!str_minFromDate.equals(str_fromDate)) {
                ASC_CommonForm.setSHOW_WARNING(true);
            } else {
                ASC_CommonForm.setSHOW_WARNING(false);
            }

            HashMap<String, String> ht_certStatuses = new HashMap<String, String>();
            List list_totalTranDetail = null;

            list_totalTranDetail = obj_consoleDAO.getScvpReportCriteria(str_toDate, str_fromDate, "", false);
            if (!ASC_Util.isNullorEmpty(list_totalTranDetail)) {
                parseTranDetail(list_totalTranDetail, ht_certStatuses);
                m_objLogger.logDebug("Total TransactionDetail processed: " + m_lTotal);
            }

            // As in preload, this user's old rows go first so the grouped counts reflect only this
            // run.
            obj_consoleDAO.deleteGlobalTemp(str_userId);
            Iterator obj_hmIterator = null;
            obj_hmIterator = ht_certStatuses.entrySet().iterator();

            if (obj_hmIterator != null) {
                // Save each parsed certificate status to GlobalTemp
                while (obj_hmIterator.hasNext()) {
                    Map.Entry obj_mElement = (Map.Entry) obj_hmIterator.next();
                    GlobalTemp obj_globalTemp = new GlobalTemp();
                    obj_globalTemp.setRecordId(str_userId);
                    String str_certStatus = ht_certStatuses.get(obj_mElement.getKey().toString());
                    obj_globalTemp.setParameterId(str_certStatus);
                    obj_globalTemp.setParameterValue(obj_mElement.getKey().toString());
                    obj_consoleDAO.saveGlobalTemp(obj_globalTemp);
                }
            }

            // Building report queries
            String str_responseStatus = "SUCCESS";
            Long l_totalSuccessTrans = Long.valueOf(0);
            itr_totalTrans = null;
            List list_totalSucessTrans = null;

            list_totalSucessTrans = obj_consoleDAO.getScvpReportCriteria(str_toDate, str_fromDate, str_responseStatus, true);
            if (!ASC_Util.isNullorEmpty(list_totalSucessTrans)) {
                itr_totalTrans = list_totalSucessTrans.iterator();
                if (itr_totalTrans.hasNext()) {
                    l_totalSuccessTrans = (Long) itr_totalTrans.next();
                }
                m_objLogger.logDebug("Total success transactions: " + l_totalSuccessTrans);
            }

            // Report query for statistics
            String str_statReportQuery = "";
            str_statReportQuery = "SELECT count(*) AS TotalResp";
            str_statReportQuery += " FROM ScvpTransactionLogs ScvpTransactionLogs_1";
            str_statReportQuery += " WHERE ScvpTransactionLogs_1.ResponseStatus = 'SUCCESS' ";
            str_statReportQuery += " AND ScvpTransactionLogs_1.RequestTime >= '" + escapeSqlLiteral(str_fromDate) + "' AND ScvpTransactionLogs_1.RequestTime <= '" + escapeSqlLiteral(str_toDate) + "'";

            // Report query for response status
            String str_responseStatusQuery = "";
            str_responseStatusQuery = "SELECT COUNT(ScvpTransactionLogs_1.Id) AS TranCount, ScvpTransactionLogs_1.ResponseStatus AS ResponseStatus";
            str_responseStatusQuery += " FROM  ScvpTransactionLogs ScvpTransactionLogs_1";
            str_responseStatusQuery += " WHERE ScvpTransactionLogs_1.RequestTime >= '" + escapeSqlLiteral(str_fromDate) + "'";
            str_responseStatusQuery += " AND ScvpTransactionLogs_1.RequestTime <= '" + escapeSqlLiteral(str_toDate) + "'";
            str_responseStatusQuery += " GROUP BY ScvpTransactionLogs_1.ResponseStatus";

            // Report query for certificate status
            String str_certStatusQuery = "";
            str_certStatusQuery = "SELECT COUNT(GlobalTemp.ParameterId) AS TranCount, GlobalTemp.ParameterId AS CertStatus";
            str_certStatusQuery += " FROM  GlobalTemp where GlobalTemp.RecordId = '" + escapeSqlLiteral(str_userId) + "'";
            str_certStatusQuery += " GROUP BY GlobalTemp.ParameterId";

            JasperPrint obj_mainJasperPrint = null;
            JasperDesign obj_design = null;
            FileInputStream fis_mainFile = null;
            Properties obj_prop = ASC_AdvancedSettings.get("system");
            String str_appPath = obj_prop.getProperty("ADSS_INSTALLATION_DIR");

            //**************design the main report*****************
            fis_mainFile = new FileInputStream(new File(str_appPath + "/console/reports/scvp/scvp_main_01.jrxml"));
            try {
                obj_design = JRXmlLoader.load(fis_mainFile);
            } finally {
                fis_mainFile.close();
            }

            String str_header1 = "From: " + str_fromDate + "   To: " + str_toDate;
            String str_reportWarningMessage = "";

            obj_jdbcConnection = obj_consoleDAO.getSession().connection();
            changeDBDateFormat(obj_jdbcConnection);

            if (!str_minFromDate.equals(str_fromDate)) {
                String str_warningMessage = ASC_ErrorMessage.getCompleteCodeMessage("adss.console.general.report.warning.message");
                str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.SCVP_SERVICE", "TRANSACTION_LOGS", str_fromDate);
                // When no archive date is found, the warning stays the empty string it was given
                // when declared.
                if (!str_lastArchiveDate.isEmpty()) {
                    str_reportWarningMessage = str_warningMessage.replaceAll("%ARGUMENT%", str_lastArchiveDate);
                }
            } else {
                str_reportWarningMessage = "";
            }

            Map<String, Object> parameters = new HashMap<>();
            parameters.put("WARN_MESSAGE", str_reportWarningMessage);
            parameters.put("ReportTitle", "SCVP Service Report");
            SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            parameters.put("ProducedAt", obj_dateFormat.format(new Date()));
            parameters.put("ReportPeriod", str_header1);
            parameters.put("ServerFName", obj_consoleDAO.getGlobalSetting("ADSS_FRIENDLY_NAME"));
            // Unlike preload, which reports on All, the target name is taken from the form's CA
            // friendly name.
            parameters.put("TargetName", m_objManageScvpReportForm.getCaFriendlyName());
            parameters.put("ServerOperator", (String) obj_session.getAttribute("user"));
            parameters.put("TotalTrans", obj_totalTrans);
            parameters.put("TotalCertsValidated", m_lTotal);
            parameters.put("TotalSuccessTrans", l_totalSuccessTrans);
            parameters.put("TotalGood", m_lTrustedCertificate);
            parameters.put("TotalRevoked", m_lNotTrustedCertificate);
            parameters.put("TotalUnknown", m_lIndeterminateCertificate);
            parameters.put("SUBREPORT_DIR", str_appPath + "/console/reports/scvp/");
            // The connection is fetched and re-prepared after getGlobalSetting, and this instance
            // is the one used for filling.
            obj_jdbcConnection = obj_consoleDAO.getSession().connection();
            changeDBDateFormat(obj_jdbcConnection);

            parameters.put("REPORT_CONNECTION", obj_jdbcConnection);

            //*********Design the subreport for showing SCVP statistics*******
            JasperDesign obj_design1 = JRXmlLoader.load(str_appPath + "/console/reports/scvp/scvp_satat_01.jrxml");

            // Add query to JRDesign
            JRDesignQuery obj_JRDesignQuery = new JRDesignQuery();
            obj_JRDesignQuery.setText(str_statReportQuery);
            obj_design1.setQuery(obj_JRDesignQuery);

            JasperReport obj_statJasperReport = JasperCompileManager.compileReport(obj_design1);
            parameters.put("sub_report_1", obj_statJasperReport);

            //*********Design the subreport for showing SCVP response status*******
            JasperDesign obj_design2 = JRXmlLoader.load(str_appPath + "/console/reports/scvp/scvp_response_01.jrxml");

            // Add query to JRDesign
            JRDesignQuery obj_respJRDesignQuery = new JRDesignQuery();
            obj_respJRDesignQuery.setText(str_responseStatusQuery);
            obj_design2.setQuery(obj_respJRDesignQuery);

            JasperReport obj_respJasperReport = JasperCompileManager.compileReport(obj_design2);
            parameters.put("sub_report_2", obj_respJasperReport);
            
            //*********Design the subreport for showing certificate status*******
            JasperDesign obj_design3 = JRXmlLoader.load(str_appPath + "/console/reports/scvp/scvp_certStatus_01.jrxml");

            // Add query to JRDesign
            JRDesignQuery obj_statusJRDesignQuery = new JRDesignQuery();
            obj_statusJRDesignQuery.setText(str_certStatusQuery);
            obj_design3.setQuery(obj_statusJRDesignQuery);

            JasperReport obj_statusJasperReport = JasperCompileManager.compileReport(obj_design3);
            parameters.put("sub_report_3", obj_statusJasperReport);

            //*********Design the subreport for showing Overall Report with break percentages in numbers*******
            JasperDesign obj_design4 = JRXmlLoader.load(str_appPath + "/console/reports/scvp/scvp_cert_break.jrxml");

            JasperReport obj_statusJasperReport4 = JasperCompileManager.compileReport(obj_design4);
            parameters.put("sub_report_4", obj_statusJasperReport4);

            // These debug traces around compile and fill show in the log which step an exception
            // came from.
            m_objLogger.logDebug("before compile");

            JasperReport obj_mainJasperReport = JasperCompileManager.compileReport(obj_design);
            m_objLogger.logDebug("compiled");
            obj_mainJasperPrint = JasperFillManager.fillReport(obj_mainJasperReport, parameters, obj_jdbcConnection);
            m_objLogger.logDebug("filled");
            // remove existing reports if found and store the newly created report
            obj_session.removeAttribute("ocspMain_report");
            obj_session.removeAttribute("ocsp_target_report");
            obj_session.removeAttribute("ocsp_usage_report");

            obj_session.setAttribute("ocspMain_report", obj_mainJasperPrint);

            String str_reportPath = ServletActionContext.getServletContext().getRealPath("/") + "/scvp/report/temp_reports/Test.html";
            exportHtmlReport(obj_mainJasperPrint, str_reportPath);

            obj_jdbcConnection = null;

        } catch (Exception ex) {
            // Errors are handled as in preload: the stored report is removed and the form
            // disabled, then reload is returned.
            ex.printStackTrace();
            HttpSession obj_errSession = request.getSession(false);
            if (obj_errSession != null) {
                obj_errSession.removeAttribute("ocspMain_report");
            }
            m_objManageScvpReportForm.setDoEnable("disable");
            return "reload";
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession();
        }

        return "reload";
    }

    /**
     * Turns the report stored by the last successful preload or reload into PDF bytes held in the
     * session; it does not query the database.
     */
    public String export() throws Exception {
        HttpSession obj_session = request.getSession(false);
        JasperPrint obj_mainJasperPrint = (JasperPrint) obj_session.getAttribute("ocspMain_report");
        // With no stored report, nothing is written to the session and only an info message is
        // logged; the exportReport result is returned either way.
        if (obj_mainJasperPrint != null) {
            m_objLogger.logDebug("Exporting SCVP Service report");
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            JasperExportManager.exportReportToPdfStream(obj_mainJasperPrint, baos);
            // The file name is SCVPServiceReport_ followed by the text from
            // composeDateForFileName, with .pdf added below.
            String str_fileName = "SCVPServiceReport_" + ASC_Util.composeDateForFileName();

            // The three attributes describe an in-memory download: dataType marks the bytes in
            // file as the content, and fileName names it.
            obj_session.setAttribute("dataType", "memoryData");
            obj_session.setAttribute("file", baos.toByteArray());
            obj_session.setAttribute("fileName", str_fileName + ".pdf");

            if (baos != null) {
                baos.close();
            }

            // An audit event is written only when a report was exported, naming the user and the
            // SCVP report module and submodule.
            logAuditEventExportReportInfo("SCVP Service report", (String) obj_session.getAttribute("user"), "ADSS.Module.SCVP_SERVICE", "ADSS.SubModule.SCVP_SERVICE.REPORTS");
        } else {
            m_objLogger.logInfo("No record found to export SCVP Service report");
        }

        return "exportReport";
    }

    /**
     * Escapes single quotes so the value can be placed in an SQL string literal.
     */
    private static String escapeSqlLiteral(String a_strValue) {
        // Doubles each single quote, e.g. a'b becomes a''b. null stays null, which string
        // concatenation then writes as the text null.
        return a_strValue == null ? null : a_strValue.replace("'", "''");
    }

    /**
     * Parses the transaction details and counts the overall certificate statuses.
     *
     * @param ls_trans list of encoded transaction details
     * @param a_htCertStatuses map to save each certificate status by its index
     */
    private void parseTranDetail(List ls_trans, HashMap<String, String> a_htCertStatuses) throws Exception {
        // All four counters restart at zero, so each call reflects only the list passed in.
        m_lTotal = 0;
        m_lTrustedCertificate = 0;
        m_lNotTrustedCertificate = 0;
        m_lIndeterminateCertificate = 0;
        byte[] detail;
        Iterator itr_Trans = null;
        Object ls_tran = null;

        // Each list element is turned into text with toString; null and empty elements are skipped
        // without touching the counters.
        for (itr_Trans = ls_trans.iterator(); itr_Trans.hasNext();) {
            ls_tran = itr_Trans.next();
            String str_detail = null;
            if (ls_tran != null) {
                str_detail = ls_tran.toString();

                if (str_detail != null && !str_detail.isEmpty()) {
                    // The text is decoded to bytes and parsed as XML with DOCTYPE declarations
                    // disallowed. A detail that contains one makes parse throw, and the exception
                    // leaves this method and reaches the caller's catch block.
                    detail = ASC_Util.decode(str_detail);
                    DocumentBuilderFactory obj_factory = DocumentBuilderFactory.newInstance();
                    obj_factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    Document obj_document = obj_factory.newDocumentBuilder().parse(new ByteArrayInputStream(detail));
                    // Every OverallStatus element anywhere in the document is counted, so one
                    // detail with several such elements adds several statuses.
                    NodeList obj_nodeSignature = obj_document.getElementsByTagName("OverallStatus");
                    Node obj_node = null;
                    String str_result = "";
                    for (int iCounter = 0; iCounter < obj_nodeSignature.getLength(); iCounter++) {
                        obj_node = obj_nodeSignature.item(iCounter);
                        if (obj_node != null && obj_node.getTextContent() != null) {
                            str_result = obj_node.getTextContent();

                            // count each status
                            if (str_result.equalsIgnoreCase("trusted")) {
                                m_lTrustedCertificate++;
                            } else if (str_result.equalsIgnoreCase("not trusted")) {
                                m_lNotTrustedCertificate++;
                            } else if (str_result.equalsIgnoreCase("indeterminate")) {
                                m_lIndeterminateCertificate++;
                            }

                            // Empty text is not stored, yet m_lTotal still advances, so that index
                            // is skipped. Example: Trusted, empty and Indeterminate give map
                            // entries 0 and 2, m_lTotal 3, one trusted and one indeterminate.
                            if ((str_result != null) && !str_result.isEmpty()) {
                                a_htCertStatuses.put(Long.toString(m_lTotal), str_result);
                            }
                            m_lTotal++;// Total no of records to display in the SCVP report
                        }
                    }
                }
            }
        }
    }
}
