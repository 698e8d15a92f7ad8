/*
 * Builds an OCSP service activity report with JasperReports for a date range, either across all
 * certification authorities or for one chosen in the form, and hands it back as HTML and, on
 * request, as PDF. preload and reload both clear the previous report, pick and validate the dates,
 * count transactions through the DAO, and then either post a warning message or compile a main
 * report and four subreports and fill them over the DAO's JDBC connection. The filled JasperPrint
 * is kept in the HTTP session under "ocspMain_report", which export later turns into PDF bytes for
 * download. The instance field holding the last archive date is written by preload and reload and
 * read by export to pick its message.
 */
package com.dalvovia.adss.console.ocsp.report;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ocsp.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Paths;
import java.sql.Connection;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpSession;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRDesignParameter;
import net.sf.jasperreports.engine.design.JRDesignQuery;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.apache.struts2.ServletActionContext;

/**
 * Model-driven action: getModel exposes the form, so request values bind onto it. Its instance
 * fields carry state between the report steps and export.
 */
public class ASC_OcspServiceReportAction extends ASC_CommonAction {

    ASC_LogManager m_objLogger = new ASC_LogManager(getClass());
    /**
     * Fixed HTML output file under the web application's root, resolved when the action is
     * created, so a servlet context must exist at that point. Each preload and reload, and export
     * when no report is found, delete it before anything new is written.
     */
    private final String str_reportPath = ServletActionContext.getServletContext().getRealPath("/") + "/ocsp/report/temp_reports/Test.html";
    /**
     * Created once per action in the constructor and returned by getModel. reload reads
     * caFriendlyName from it, and each method sets doEnable to "disable" before work and back to
     * "enable" only once transactions are found.
     */
    private ASC_OcspServiceReportForm obj_manageServiceForm = null;
    /**
     * Message key shown both for invalid dates and for an empty range with no archive date.
     */
    private static final String NO_RECORDS_FOUND = "adss.console.ocsp.service.norecord";
    /**
     * Empty means no archive date was found. The report methods overwrite it from
     * getLastArchiveDate, and export reads it to choose between the plain no-record message and
     * the archive message.
     */
    String str_lastArchiveDate = "";
    /**
     * Written only by preload's default-time branch; reload uses a local variable of the same name
     * instead.
     */
    String str_minFromDate = "";

    private static final long serialVersionUID = 486590303952458973L;

    public ASC_OcspServiceReportAction() {
        this.obj_manageServiceForm = new ASC_OcspServiceReportForm();
    }

    @Override
    public ASC_OcspServiceReportForm getModel() {
        return obj_manageServiceForm;
    }

    // Parses the whole value, so no trailing text can reach the report queries
    private static void parseWholeDate(SimpleDateFormat obj_dateFormat, String str_date) throws ParseException {
        // The two-argument parse does not throw on failure. It returns null and leaves the
        // position where parsing stopped, so the index is what reveals trailing characters.
        ParsePosition obj_position = new ParsePosition(0);
        Date obj_date = obj_dateFormat.parse(str_date, obj_position);
        // Example: for a value in the right pattern followed by " x", parsing stops before the
        // space, the index is shorter than the length, and the value is rejected. The format is
        // lenient by default, so an out-of-range field such as month 13 rolls over instead of
        // failing. Callers catch any exception here, so a missing parameter ends the same way as a
        // malformed one.
        if (obj_date == null || obj_position.getIndex() != str_date.length()) {
            throw new ParseException(str_date, obj_position.getIndex());
        }
    }

    /**
     * Builds the initial report and returns "preload" on every path, whether a report, a warning
     * or a logged failure results. Exceptions from the report work are caught, but one thrown
     * while closing the connection in the finally block leaves the method.
     */
    public String preload() throws Exception {

        // Expects an existing session; with none, the attribute calls on obj_session throw before
        // any report work starts.
        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
        SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String default_time = request.getParameter("defaultTime");
        // Clearing the stored report, CA list and HTML file first means a run that stops early
        // leaves nothing stale for export or the page to show.
        obj_session.removeAttribute("arr_reportCa");
        obj_session.removeAttribute("ocspMain_report");
        deleteFilePathIfExists(Paths.get(str_reportPath));
        obj_manageServiceForm.setDoEnable("disable");
        // The connection belongs to the DAO's session. The finally block closes it and then clears
        // and closes that session on every return path.
        Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
        try {
            // Whenever the connection is fetched again from the DAO below, this date-format setup
            // is repeated, so every date comparison runs on a prepared connection.
            changeDBDateFormat(obj_jdbcConnection);

            String str_fromDate;
            String str_toDate;
            boolean b_showWarning = false;
            // Only the value "true", in any case, selects the default period. A null, empty or
            // other value falls through to the explicit request dates.
            if (default_time != null && !default_time.isEmpty() && default_time.equalsIgnoreCase("true")) {

                Properties obj_consoleProps = ASC_AdvancedSettings.get("console");
                // The setting must be a whole number of days. A missing or non-numeric value makes
                // parseInt throw, which lands in the outer catch, so nothing is built and only a
                // log entry remains.
                String str_defaultFromTimePeriod = obj_consoleProps.getProperty("MANAGEMENT_REPORTING_DEFAULT_TIME_PERIOD");
                Calendar calender = Calendar.getInstance();
                // Example: a setting of 7 moves back seven days and then to midnight, so the range
                // runs from that midnight until now. Milliseconds are not cleared, but the format
                // drops them.
                calender.add(Calendar.DATE, -Integer.parseInt(str_defaultFromTimePeriod));
                calender.set(Calendar.HOUR_OF_DAY, 0);
                calender.set(Calendar.MINUTE, 0);
                calender.set(Calendar.SECOND, 0);
                str_fromDate = obj_dateFormat.format(new java.util.Date(calender.getTimeInMillis()));
                str_toDate = obj_dateFormat.format(new java.util.Date(Calendar.getInstance().getTimeInMillis()));
                // A result from checkFromDate that differs from the computed start date sets the
                // shared warning flag and this run's own warning value. That local value later
                // decides whether the archive note goes into the report. Only this default-time
                // branch sets them in preload; with explicit dates the local value stays false.
                str_minFromDate = ASC_CommonUtil.checkFromDate(obj_jdbcConnection, "ADSS.Module.OCSP_SERVICE", "OcspTransactionLogs", "RequestTime", str_fromDate, "TRANSACTION_LOGS");
                b_showWarning = !str_fromDate.equals(str_minFromDate);
                if (!str_fromDate.equals(str_minFromDate)) {
                    ASC_CommonForm.setSHOW_WARNING(true);
                } else {
                    ASC_CommonForm.setSHOW_WARNING(false);
                }
            } else {
                str_fromDate = request.getParameter("fromDate");
                str_toDate = request.getParameter("toDate");
                // Bad dates end the run with the no-record warning. The finally block still closes
                // the connection and the DAO session.
                try {
                    parseWholeDate(obj_dateFormat, str_fromDate);
                    parseWholeDate(obj_dateFormat, str_toDate);
                } catch (Exception ex) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
                    return "preload";
                }
            }
            obj_manageServiceForm.setFromDate(str_fromDate);
            obj_manageServiceForm.setToDate(str_toDate);

            // The chosen range is kept in the session as well as on the form.
            obj_session.setAttribute("from_date", obj_manageServiceForm.getFromDate());
            obj_session.setAttribute("to_date", obj_manageServiceForm.getToDate());
            List lst_rca = null;
            lst_rca = obj_consoleDAO.getCAsForEnableOCSPService();
            // The DAO call may have used the session, so the connection is fetched and prepared
            // again before the archive lookup.
            obj_jdbcConnection = obj_consoleDAO.getSession().connection();
            changeDBDateFormat(obj_jdbcConnection);
            // check if no rca exists then show message
            if (lst_rca.size() <= 0) {
                // check archive record here
                str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.OCSP_SERVICE", "TRANSACTION_LOGS", str_fromDate);
                if ("".equals(str_lastArchiveDate)) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
                    return "preload";
                } else {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate);
                    return "preload";
                }
            }
            // Only the ids are kept. They are sorted in natural String order, which is
            // case-sensitive, before the list is stored in the session.
            ArrayList arr_reportCa = new ArrayList();

            for (Object lst_rca1 : lst_rca) {
                TrustedAuthority objTA = (TrustedAuthority) lst_rca1;
                String str_caFriendlyName = objTA.getId();
                arr_reportCa.add(str_caFriendlyName);
            }
            Collections.sort(arr_reportCa);

            obj_session.removeAttribute("arr_reportCa");
            obj_session.setAttribute("arr_reportCa", arr_reportCa);
            List list_totalTranscriteria = null;
            Long obj_totalTrans = 0L;

            // The DAO takes the end date before the start date. Only the first element of the
            // returned list is used, and it is cast to Long as the total count.
            list_totalTranscriteria = obj_consoleDAO.getOCSPReportCriteria(str_toDate, str_fromDate, true, "", "All");
            obj_jdbcConnection = obj_consoleDAO.getSession().connection();
            changeDBDateFormat(obj_jdbcConnection);
            // A null or empty list leaves the total at 0, which leads into the no-record branch
            // below.
            if (!ASC_Util.isNullorEmpty(list_totalTranscriteria)) {
                Iterator itr_totalTrans = list_totalTranscriteria.iterator();
                if (itr_totalTrans.hasNext()) {
                    obj_totalTrans = (Long) itr_totalTrans.next();
                }
                m_objLogger.logDebug("Total transactions: " + obj_totalTrans);
            }

            // A zero or null total ends with the same archive-date choice of message as the no-CA
            // case.
            if (obj_totalTrans == null || obj_totalTrans <= 0) {
                // check archive recrods here
                str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.OCSP_SERVICE", "TRANSACTION_LOGS", str_fromDate);
                if ("".equals(str_lastArchiveDate)) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
                    return "preload";

                } else {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate);
                    return "preload";

                }
            } else {
                obj_manageServiceForm.setDoEnable("enable");
                // Counts detail rows joined to their log entry, with both ends of the range
                // inclusive. The dates are embedded as literals and were either produced by the
                // formatter or checked by parseWholeDate above.
                String str_mainReportQuery = "SELECT "
                        + "COUNT(OcspTransactionDetails_1.TransactionId) AS TotalDetail";
                str_mainReportQuery = str_mainReportQuery + " FROM "
                        + " OcspTransactionLogs OcspTransactionLogs_1,"
                        + "OcspTransactionDetails OcspTransactionDetails_1";
                str_mainReportQuery = str_mainReportQuery + " WHERE OcspTransactionLogs_1.Id = OcspTransactionDetails_1.TransactionId";
                str_mainReportQuery = str_mainReportQuery + " AND OcspTransactionLogs_1.RequestTime >= '" + str_fromDate + "'";
                str_mainReportQuery = str_mainReportQuery + " AND OcspTransactionLogs_1.RequestTime <= '" + str_toDate + "'";

                // Same join and range as the main query, limited to log entries whose
                // ResponseStatus is 'successful'.
                String str_statReportQuery = "SELECT "
                        + "count(OcspTransactionDetails_1.TransactionId) AS TotalResp";
                str_statReportQuery = str_statReportQuery + " FROM "
                        + "OcspTransactionLogs OcspTransactionLogs_1,"
                        + "OcspTransactionDetails OcspTransactionDetails_1";
                str_statReportQuery = str_statReportQuery + " WHERE OcspTransactionLogs_1.Id = OcspTransactionDetails_1.TransactionId";
                str_statReportQuery = str_statReportQuery + " AND OcspTransactionLogs_1.ResponseStatus = 'successful' ";
                str_statReportQuery = str_statReportQuery + " AND OcspTransactionLogs_1.RequestTime >= '" + str_fromDate + "' AND OcspTransactionLogs_1.RequestTime <= '" + str_toDate + "'";

                // Counts log entries per ResponseStatus from the logs table alone, so each log row
                // is counted once. reload's "All" variant joins the details table instead.
                String str_responseStatusQuery = "SELECT "
                        + "COUNT(OcspTransactionLogs_1.Id) AS TranCount, OcspTransactionLogs_1.ResponseStatus AS ResponseStatus";
                str_responseStatusQuery = str_responseStatusQuery + " FROM  "
                        + "OcspTransactionLogs OcspTransactionLogs_1";
                str_responseStatusQuery = str_responseStatusQuery + " WHERE OcspTransactionLogs_1.RequestTime >= '" + str_fromDate + "'";
                str_responseStatusQuery = str_responseStatusQuery + " AND OcspTransactionLogs_1.RequestTime <= '" + str_toDate + "'";
                str_responseStatusQuery = str_responseStatusQuery + " GROUP BY OcspTransactionLogs_1.ResponseStatus";

                // Counts detail rows per CertStatus within the range.
                String str_certStatusQuery = "SELECT "
                        + "COUNT(OcspTransactionDetails_1.certstatus) AS TranCount, "
                        + "OcspTransactionDetails_1.CertStatus AS CertStatus";
                str_certStatusQuery = str_certStatusQuery + " "
                        + "FROM "
                        + "OcspTransactionLogs OcspTransactionLogs_1,"
                        + "OcspTransactionDetails OcspTransactionDetails_1";
                str_certStatusQuery = str_certStatusQuery + " WHERE OcspTransactionLogs_1.Id = OcspTransactionDetails_1.TransactionId";
                str_certStatusQuery = str_certStatusQuery + " AND OcspTransactionLogs_1.RequestTime >= '" + str_fromDate + "'";
                str_certStatusQuery = str_certStatusQuery + " AND OcspTransactionLogs_1.RequestTime <= '" + str_toDate + "'";
                str_certStatusQuery = str_certStatusQuery + " GROUP BY OcspTransactionDetails_1.CertStatus";
                JasperPrint obj_mainJasperPrint = null;

                Properties obj_prop = ASC_AdvancedSettings.get("system");
                String str_appPath = obj_prop.getProperty("ADSS_INSTALLATION_DIR");
                JasperDesign obj_design;
                // The stream is closed by the try block once the design has been loaded.
                try (FileInputStream fis_mainFile = new FileInputStream(new File(str_appPath + "/console/reports/ocsp/ocsp_main_01.jrxml"))) {
                    obj_design = JRXmlLoader.load(fis_mainFile);
                }

                // The CertAuthority parameter is declared on the main design, but no query built
                // here refers to it and no value is put into the parameter map for it.
                JRDesignParameter caNameParameter = new JRDesignParameter();
                caNameParameter.setName("CertAuthority");
                caNameParameter.setValueClass(String.class);

                JRDesignQuery obj_JRDesignQuery = new JRDesignQuery();
                obj_JRDesignQuery.setText(str_mainReportQuery);
                obj_design.setQuery(obj_JRDesignQuery);
                obj_design.addParameter(caNameParameter);

                String str_header1 = "From: " + str_fromDate + "   To: " + str_toDate;

                // The good, revoked and unknown totals below use the same first-element rule as
                // the overall total, defaulting to 0 when the list is null or empty.
                Long obj_totalGood = 0L;
                List list_totalGoodTranscriteria = obj_consoleDAO.getOCSPReportCriteria(str_toDate, str_fromDate, false, "good", "All");
                if (!ASC_Util.isNullorEmpty(list_totalGoodTranscriteria)) {
                    Iterator itr_totalGoodTrans = list_totalGoodTranscriteria.iterator();
                    if (itr_totalGoodTrans.hasNext()) {
                        obj_totalGood = (Long) itr_totalGoodTrans.next();
                    }
                    m_objLogger.logDebug("Total Good transactions: " + obj_totalGood);
                }

                Long obj_totalRevoked = 0L;
                List list_totalRevokedTranscriteria = obj_consoleDAO.getOCSPReportCriteria(str_toDate, str_fromDate, false, "revoked", "All");
                if (!ASC_Util.isNullorEmpty(list_totalRevokedTranscriteria)) {
                    Iterator itr_totalRevokedTrans = list_totalRevokedTranscriteria.iterator();
                    if (itr_totalRevokedTrans.hasNext()) {
                        obj_totalRevoked = (Long) itr_totalRevokedTrans.next();
                    }
                    m_objLogger.logDebug("Total Revoked transactions: " + obj_totalRevoked);
                }

                Long obj_totalUnknown = 0L;
                List list_totalUnknownTranscriteria = obj_consoleDAO.getOCSPReportCriteria(str_toDate, str_fromDate, false, "unknown", "All");
                if (!ASC_Util.isNullorEmpty(list_totalUnknownTranscriteria)) {
                    Iterator itr_totalUnknownTrans = list_totalUnknownTranscriteria.iterator();
                    if (itr_totalUnknownTrans.hasNext()) {
                        obj_totalUnknown = (Long) itr_totalUnknownTrans.next();
                    }
                    m_objLogger.logDebug("Total Unknown transactions: " + obj_totalUnknown);
                }
                // The connection is fetched again after the three DAO calls, ahead of the archive
                // lookup.
                obj_jdbcConnection = obj_consoleDAO.getSession().connection();
                changeDBDateFormat(obj_jdbcConnection);
                String str_reportWarningMessage = "";
                // The archive note is added only when this run's check moved the start date. Even
                // then an empty archive date yields no note, and %ARGUMENT% in the message text is
                // replaced with the date.
                if (b_showWarning) {
                    String str_warningMessage = ASC_ErrorMessage.getCompleteCodeMessage("adss.console.general.report.warning.message");
                    str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.OCSP_SERVICE", "TRANSACTION_LOGS", str_fromDate);
                    str_reportWarningMessage = !str_lastArchiveDate.isEmpty() ? str_warningMessage.replaceAll("%ARGUMENT%", str_lastArchiveDate) : "";
                } else {
                    str_reportWarningMessage = "";
                }

                // The keys must match the parameter names declared in the JRXML files, because the
                // fill looks up values by these names.
                Map parameters = new HashMap();
                parameters.put("WARN_MESSAGE", str_reportWarningMessage);
                parameters.put("ReportTitle", "OCSP Service Report");
                parameters.put("ProducedAt", ASC_Util.composeDateWithoutMilliNew());
                parameters.put("ReportPeriod", str_header1);
                parameters.put("ServerFName", obj_consoleDAO.getGlobalSetting("ADSS_FRIENDLY_NAME"));

                parameters.put("TargetName", "All");
                parameters.put("ServerOperator", (String) obj_session.getAttribute("user"));
                parameters.put("TotalTrans", obj_totalTrans);

                parameters.put("TotalGood", obj_totalGood);
                parameters.put("TotalRevoked", obj_totalRevoked);
                parameters.put("TotalUnknown", obj_totalUnknown);
                // The trailing slash is kept so that subreport file names can be appended
                // directly.
                parameters.put("SUBREPORT_DIR", str_appPath + "/console/reports/ocsp/");

                // Each subreport design gets its query replaced and is compiled here, then passed
                // to the main report as a compiled object under a sub_report_N key.
                JasperDesign obj_design1 = JRXmlLoader.load(str_appPath + "/console/reports/ocsp/ocsp_satat_01.jrxml");

                JRDesignQuery obj_statJRDesignQuery = new JRDesignQuery();
                obj_statJRDesignQuery.setText(str_statReportQuery);
                obj_design1.setQuery(obj_statJRDesignQuery);

                JasperReport obj_statJasperReport = JasperCompileManager.compileReport(obj_design1);
                parameters.put("sub_report_1", obj_statJasperReport);

                JasperDesign obj_design2 = JRXmlLoader.load(str_appPath + "/console/reports/ocsp/ocsp_response_01.jrxml");

                JRDesignQuery obj_respJRDesignQuery = new JRDesignQuery();
                obj_respJRDesignQuery.setText(str_responseStatusQuery);
                obj_design2.setQuery(obj_respJRDesignQuery);

                JasperReport obj_respJasperReport = JasperCompileManager.compileReport(obj_design2);
                parameters.put("sub_report_2", obj_respJasperReport);

                JasperDesign obj_design3 = JRXmlLoader.load(str_appPath + "/console/reports/ocsp/ocsp_certStatus_01.jrxml");

                JRDesignQuery obj_statusJRDesignQuery = new JRDesignQuery();
                obj_statusJRDesignQuery.setText(str_certStatusQuery);
                obj_design3.setQuery(obj_statusJRDesignQuery);

                JasperReport obj_statusJasperReport = JasperCompileManager.compileReport(obj_design3);
                parameters.put("sub_report_3", obj_statusJasperReport);

                // This fourth subreport keeps the query defined in its own JRXML, because no query
                // is set on it.
                JasperDesign obj_design4 = JRXmlLoader.load(str_appPath + "/console/reports/ocsp/ocsp_cert_break.jrxml");
                JasperReport obj_statusJasperReport4 = JasperCompileManager.compileReport(obj_design4);
                parameters.put("sub_report_4", obj_statusJasperReport4);

                // generate the report
                obj_jdbcConnection = obj_consoleDAO.getSession().connection();
                changeDBDateFormat(obj_jdbcConnection);
                JasperReport obj_mainJasperReport = JasperCompileManager.compileReport(obj_design);
                obj_mainJasperPrint = JasperFillManager.fillReport(obj_mainJasperReport, parameters, obj_jdbcConnection);

                // The stored report is replaced only after a successful fill. export reads
                // "ocspMain_report" from the session.
                obj_session.removeAttribute("ocspMain_report");
                obj_session.removeAttribute("ocsp_target_report");
                obj_session.removeAttribute("ocsp_usage_report");
                obj_session.setAttribute("ocspMain_report", obj_mainJasperPrint);
                // display report
                exportHtmlReport(obj_mainJasperPrint, str_reportPath);
            }
        } catch (Exception e) {
            m_objLogger.logException("Exception occured : ", e);
            return "preload";
        } finally {
            obj_jdbcConnection.close();
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession();
        }

        return "preload";

    }

    /**
     * Rebuilds the report for the CA chosen in the form, where "All" in any case means no filter.
     * It returns "reload" only when the range has no transactions and "preload" otherwise,
     * including after success, bad dates or a caught failure.
     */
    public String reload() throws Exception {
        HttpSession obj_session = request.getSession(false);

        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
        // The shared warning flag is reset before validation, so a run that stops on bad dates
        // leaves it false.
        ASC_CommonForm.setSHOW_WARNING(false);
        boolean b_showWarning = false;
        obj_session.removeAttribute("ocspMain_report");
        deleteFilePathIfExists(Paths.get(str_reportPath));
        obj_manageServiceForm.setDoEnable("disable");
        String str_fromDate = request.getParameter("fromDate");
        String str_toDate = request.getParameter("toDate");
        try {
            SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            parseWholeDate(obj_dateFormat, str_fromDate);
            parseWholeDate(obj_dateFormat, str_toDate);

        } catch (Exception ex) {
            // The parse failure is printed and the no-record warning is posted. No connection has
            // been opened yet at this point.
            ex.printStackTrace();
            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
            return "preload";
        }
        obj_manageServiceForm.setFromDate(str_fromDate);
        obj_manageServiceForm.setToDate(str_toDate);

        // A null value makes the first equalsIgnoreCase throw inside the try below, and the catch
        // turns that into a logged failure.
        String str_relyingPartyId = obj_manageServiceForm.getCaFriendlyName();
        Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
        try {
            changeDBDateFormat(obj_jdbcConnection);
            // Unlike preload, reload checks the start date on every run, and the result sets both
            // the shared flag and the local value that later decides the archive note.
            String str_minFromDate = ASC_CommonUtil.checkFromDate(obj_jdbcConnection, "ADSS.Module.OCSP_SERVICE", "OcspTransactionLogs", "RequestTime", str_fromDate, "TRANSACTION_LOGS");
            b_showWarning = !str_minFromDate.equals(str_fromDate);
            if (!str_minFromDate.equals(str_fromDate)) {
                ASC_CommonForm.setSHOW_WARNING(true);
            } else {
                ASC_CommonForm.setSHOW_WARNING(false);
            }
            // This total is filtered by the chosen CA id, or "All", and passes false where preload
            // passes true. The end date is again passed before the start date.
            List list_totalTranscriteria = obj_consoleDAO.getOCSPReportCriteria(str_toDate, str_fromDate, false, "", str_relyingPartyId);
            Long obj_totalTrans = 0L;
            if (!ASC_Util.isNullorEmpty(list_totalTranscriteria)) {
                Iterator itr_totalTrans = list_totalTranscriteria.iterator();
                if (itr_totalTrans.hasNext()) {
                    obj_totalTrans = (Long) itr_totalTrans.next();
                }
                m_objLogger.logDebug("Total transactions: " + obj_totalTrans);
            }
            obj_jdbcConnection = obj_consoleDAO.getSession().connection();
            changeDBDateFormat(obj_jdbcConnection);
            // No transactions leads to the archive-date choice of message and returns "reload"
            // rather than "preload".
            if (obj_totalTrans == null || obj_totalTrans <= 0) {
                str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.OCSP_SERVICE", "TRANSACTION_LOGS", str_fromDate);
                if ("".equals(str_lastArchiveDate)) {
                    // generate message
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
                    return "reload";
                } else {

                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate);
                    return "reload";
                }
            } else {
                obj_manageServiceForm.setDoEnable("enable");
                String str_mainReportQuery = "";
                // For a single CA the query adds JasperReports' $X{EQUAL} clause. At fill time
                // this becomes an equality test against the CertAuthority parameter value, or IS
                // NULL when that value is null. The "All" variant has no such clause.
                if (str_relyingPartyId.equalsIgnoreCase("All")) {
                    str_mainReportQuery = "SELECT "
                            + "COUNT(OcspTransactionDetails_1.TransactionId) AS TotalDetail";
                    str_mainReportQuery = str_mainReportQuery + " FROM "
                            + " OcspTransactionLogs OcspTransactionLogs_1," + "OcspTransactionDetails OcspTransactionDetails_1";
                    str_mainReportQuery = str_mainReportQuery + " WHERE OcspTransactionLogs_1.Id = OcspTransactionDetails_1.TransactionId";
                    str_mainReportQuery = str_mainReportQuery + " AND OcspTransactionLogs_1.RequestTime >= '" + str_fromDate + "'";
                    str_mainReportQuery = str_mainReportQuery + " AND OcspTransactionLogs_1.RequestTime <= '" + str_toDate + "'";

                } else {
                    str_mainReportQuery = "SELECT "
                            + "COUNT(OcspTransactionDetails_1.TransactionId) AS TotalDetail";
                    str_mainReportQuery = str_mainReportQuery + " FROM "
                            + " OcspTransactionLogs OcspTransactionLogs_1,"
                            + "OcspTransactionDetails OcspTransactionDetails_1";
                    str_mainReportQuery = str_mainReportQuery + " WHERE OcspTransactionLogs_1.Id = OcspTransactionDetails_1.TransactionId";
                    str_mainReportQuery = str_mainReportQuery + " AND $X{EQUAL, OcspTransactionDetails_1.CertificationAuthorityId, CertAuthority} ";
                    str_mainReportQuery = str_mainReportQuery + " AND OcspTransactionLogs_1.RequestTime >= '" + str_fromDate + "'";
                    str_mainReportQuery = str_mainReportQuery + " AND OcspTransactionLogs_1.RequestTime <= '" + str_toDate + "'";
                }

                String str_statReportQuery = "";
                // The same two variants are built for the successful-response count.
                if (str_relyingPartyId.equalsIgnoreCase("All")) {

                    str_statReportQuery = "SELECT "
                            + "count(OcspTransactionDetails_1.TransactionId) AS TotalResp";
                    str_statReportQuery = str_statReportQuery + " FROM "
                            + "OcspTransactionLogs OcspTransactionLogs_1,"
                            + "OcspTransactionDetails OcspTransactionDetails_1";
                    str_statReportQuery = str_statReportQuery + " WHERE OcspTransactionLogs_1.Id = OcspTransactionDetails_1.TransactionId";
                    str_statReportQuery = str_statReportQuery + " AND OcspTransactionLogs_1.ResponseStatus = 'successful' ";
                    str_statReportQuery = str_statReportQuery + " AND OcspTransactionLogs_1.RequestTime >= '" + str_fromDate + "' AND OcspTransactionLogs_1.RequestTime <= '" + str_toDate + "'";
                } else {

                    str_statReportQuery = "SELECT "
                            + "count(OcspTransactionDetails_1.TransactionId) AS TotalResp";
                    str_statReportQuery = str_statReportQuery + " FROM "
                            + "OcspTransactionLogs OcspTransactionLogs_1,"
                            + "OcspTransactionDetails OcspTransactionDetails_1";
                    str_statReportQuery = str_statReportQuery + " WHERE OcspTransactionLogs_1.Id = OcspTransactionDetails_1.TransactionId";
                    str_statReportQuery = str_statReportQuery + " AND $X{EQUAL, OcspTransactionDetails_1.CertificationAuthorityId, CertAuthority} ";
                    str_statReportQuery = str_statReportQuery + " AND OcspTransactionLogs_1.ResponseStatus = 'successful' ";
                    str_statReportQuery = str_statReportQuery + " AND OcspTransactionLogs_1.RequestTime >= '" + str_fromDate + "' AND OcspTransactionLogs_1.RequestTime <= '" + str_toDate + "'";
                }

                String str_responseStatusQuery = "";
                // In this reload variant the response-status count joins the details table, so it
                // counts one row per detail rather than one per log entry.
                if (str_relyingPartyId.equalsIgnoreCase("All")) {

                    str_responseStatusQuery = "SELECT "
                            + "COUNT(OcspTransactionLogs_1.Id) AS TranCount, OcspTransactionLogs_1.ResponseStatus AS ResponseStatus";
                    str_responseStatusQuery = str_responseStatusQuery + " FROM  "
                            + "OcspTransactionLogs OcspTransactionLogs_1,"
                            + "OcspTransactionDetails OcspTransactionDetails_1";
                    str_responseStatusQuery = str_responseStatusQuery + " WHERE OcspTransactionLogs_1.Id = OcspTransactionDetails_1.TransactionId";
                    str_responseStatusQuery = str_responseStatusQuery + " AND OcspTransactionLogs_1.RequestTime >= '" + str_fromDate + "'";
                    str_responseStatusQuery = str_responseStatusQuery + " AND OcspTransactionLogs_1.RequestTime <= '" + str_toDate + "'";
                    str_responseStatusQuery = str_responseStatusQuery + " GROUP BY OcspTransactionLogs_1.ResponseStatus";
                } else {
                    str_responseStatusQuery = "SELECT "
                            + "COUNT(OcspTransactionLogs_1.Id) AS TranCount, OcspTransactionLogs_1.ResponseStatus AS ResponseStatus";
                    str_responseStatusQuery = str_responseStatusQuery + " FROM  "
                            + "OcspTransactionLogs OcspTransactionLogs_1,"
                            + "OcspTransactionDetails OcspTransactionDetails_1";
                    str_responseStatusQuery = str_responseStatusQuery + " WHERE OcspTransactionLogs_1.Id = OcspTransactionDetails_1.TransactionId";
                    str_responseStatusQuery = str_responseStatusQuery + " AND $X{EQUAL, OcspTransactionDetails_1.CertificationAuthorityId, CertAuthority} ";
                    str_responseStatusQuery = str_responseStatusQuery + " AND OcspTransactionLogs_1.RequestTime >= '" + str_fromDate + "'";
                    str_responseStatusQuery = str_responseStatusQuery + " AND OcspTransactionLogs_1.RequestTime <= '" + str_toDate + "'";
                    str_responseStatusQuery = str_responseStatusQuery + " GROUP BY OcspTransactionLogs_1.ResponseStatus";
                }
                String str_certStatusQuery = "";
                // The certificate-status query gets the same CA-filtered and unfiltered variants.
                if (str_relyingPartyId.equalsIgnoreCase("All")) {
                    str_certStatusQuery = "SELECT "
                            + "COUNT(OcspTransactionDetails_1.certstatus) AS TranCount, "
                            + "OcspTransactionDetails_1.CertStatus AS CertStatus";
                    str_certStatusQuery = str_certStatusQuery + " FROM "
                            + "OcspTransactionLogs OcspTransactionLogs_1,"
                            + "OcspTransactionDetails OcspTransactionDetails_1";
                    str_certStatusQuery = str_certStatusQuery + " WHERE OcspTransactionLogs_1.Id = OcspTransactionDetails_1.TransactionId";
                    str_certStatusQuery = str_certStatusQuery + " AND OcspTransactionLogs_1.RequestTime >= '" + str_fromDate + "'";
                    str_certStatusQuery = str_certStatusQuery + " AND OcspTransactionLogs_1.RequestTime <= '" + str_toDate + "'";
                    str_certStatusQuery = str_certStatusQuery + " GROUP BY OcspTransactionDetails_1.CertStatus";
                } else {
                    str_certStatusQuery = "SELECT "
                            + "COUNT(OcspTransactionDetails_1.certstatus) AS TranCount, "
                            + "OcspTransactionDetails_1.CertStatus AS CertStatus";
                    str_certStatusQuery = str_certStatusQuery + " FROM "
                            + "OcspTransactionLogs OcspTransactionLogs_1,"
                            + "OcspTransactionDetails OcspTransactionDetails_1";
                    str_certStatusQuery = str_certStatusQuery + " WHERE OcspTransactionLogs_1.Id = OcspTransactionDetails_1.TransactionId";
                    str_certStatusQuery = str_certStatusQuery + " AND $X{EQUAL, OcspTransactionDetails_1.CertificationAuthorityId, CertAuthority} ";
                    str_certStatusQuery = str_certStatusQuery + " AND OcspTransactionLogs_1.RequestTime >= '" + str_fromDate + "'";
                    str_certStatusQuery = str_certStatusQuery + " AND OcspTransactionLogs_1.RequestTime <= '" + str_toDate + "'";
                    str_certStatusQuery = str_certStatusQuery + " GROUP BY OcspTransactionDetails_1.CertStatus";
                }
                JasperPrint obj_mainJasperPrint = null;
                // Load the main JRXML design from an input stream
                Properties obj_prop = ASC_AdvancedSettings.get("system");
                String str_appPath = obj_prop.getProperty("ADSS_INSTALLATION_DIR");
                JasperDesign obj_design;
                try (FileInputStream fis_mainFile = new FileInputStream(new File(str_appPath + "/console/reports/ocsp/ocsp_main_01.jrxml"))) {
                    obj_design = JRXmlLoader.load(fis_mainFile);
                } // auto close fis_mainFile

                // One JRDesignParameter object is added to the main design and to each of the
                // three subreport designs whose queries can reference CertAuthority. The
                // description only records the CA id; the value used by $X{EQUAL} comes from the
                // parameter map.
                JRDesignParameter caNameParameter = new JRDesignParameter();
                caNameParameter.setName("CertAuthority");
                if (!str_relyingPartyId.equalsIgnoreCase("All")) {
                    caNameParameter.setDescription(str_relyingPartyId);
                }
                caNameParameter.setValueClass(String.class);
                JRDesignQuery obj_JRDesignQuery = new JRDesignQuery();
                obj_JRDesignQuery.setText(str_mainReportQuery);
                obj_design.setQuery(obj_JRDesignQuery);
                obj_design.addParameter(caNameParameter);

                String str_header1 = "From: " + str_fromDate + "   To: " + str_toDate;

                // The three status totals are filtered by the same CA id as the overall total.
                List list_totalGoodTranscriteria = obj_consoleDAO.getOCSPReportCriteria(str_toDate, str_fromDate, false, "good", str_relyingPartyId);
                Long obj_totalGood = 0L;
                if (!ASC_Util.isNullorEmpty(list_totalGoodTranscriteria)) {
                    Iterator itr_goodTrans = list_totalGoodTranscriteria.iterator();
                    if (itr_goodTrans.hasNext()) {
                        obj_totalGood = (Long) itr_goodTrans.next();
                    }
                    m_objLogger.logDebug("Total Good transactions: " + obj_totalGood);
                }

                List list_totalRevokedTranscriteria = obj_consoleDAO.getOCSPReportCriteria(str_toDate, str_fromDate, false, "revoked", str_relyingPartyId);
                Long obj_totalRevoked = 0L;
                if (!ASC_Util.isNullorEmpty(list_totalRevokedTranscriteria)) {
                    Iterator itr_revokedTrans = list_totalRevokedTranscriteria.iterator();
                    if (itr_revokedTrans.hasNext()) {
                        obj_totalRevoked = (Long) itr_revokedTrans.next();
                    }
                    m_objLogger.logDebug("Total Revoked transactions: " + obj_totalRevoked);
                }

                List list_totalUnknownTranscriteria = obj_consoleDAO.getOCSPReportCriteria(str_toDate, str_fromDate, false, "unknown", str_relyingPartyId);
                Long obj_totalUnknown = 0L;
                if (!ASC_Util.isNullorEmpty(list_totalUnknownTranscriteria)) {
                    Iterator itr_unknownTrans = list_totalUnknownTranscriteria.iterator();
                    if (itr_unknownTrans.hasNext()) {
                        obj_totalUnknown = (Long) itr_unknownTrans.next();
                    }
                    m_objLogger.logDebug("Total Unknown transactions: " + obj_totalUnknown);
                }
                obj_jdbcConnection = obj_consoleDAO.getSession().connection();
                changeDBDateFormat(obj_jdbcConnection);
                String str_reportWarningMessage = "";
                if (b_showWarning) {
                    String str_warningMessage = ASC_ErrorMessage.getCompleteCodeMessage("adss.console.general.report.warning.message");
                    str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.OCSP_SERVICE", "TRANSACTION_LOGS", str_fromDate);
                    str_reportWarningMessage = !str_lastArchiveDate.isEmpty() ? str_warningMessage.replaceAll("%ARGUMENT%", str_lastArchiveDate) : "";
                } else {
                    str_reportWarningMessage = "";
                }
                //Create a hashmap to pass any states from the web application to the Jasper report
                Map parameters = new HashMap();
                // A value is supplied only for a single CA. With "All", no query contains the $X
                // clause, so no value is needed.
                if (!str_relyingPartyId.equalsIgnoreCase("All")) {

                    parameters.put("CertAuthority", str_relyingPartyId);
                }
                parameters.put("WARN_MESSAGE", str_reportWarningMessage);
                parameters.put("ReportTitle", "OCSP Service Report");
                parameters.put("ProducedAt", ASC_Util.composeDateWithoutMilliNew());
                parameters.put("ReportPeriod", str_header1);
                parameters.put("ServerFName", obj_consoleDAO.getGlobalSetting("ADSS_FRIENDLY_NAME"));

                // The name is shown exactly as the form holds it, so an "All" selection keeps its
                // original case.
                parameters.put("TargetName", obj_manageServiceForm.getCaFriendlyName());
                parameters.put("ServerOperator", (String) obj_session.getAttribute("user"));
                parameters.put("TotalTrans", obj_totalTrans);

                // These guards cover a null first element in the DAO result, which would otherwise
                // reach the report as a null Long.
                parameters.put("TotalGood", obj_totalGood == null ? 0L : obj_totalGood);
                parameters.put("TotalRevoked", obj_totalRevoked == null ? 0L : obj_totalRevoked);
                parameters.put("TotalUnknown", obj_totalUnknown == null ? 0L : obj_totalUnknown);
                parameters.put("SUBREPORT_DIR", str_appPath + "/console/reports/ocsp/");

                JasperDesign obj_design1 = JRXmlLoader.load(str_appPath + "/console/reports/ocsp/ocsp_satat_01.jrxml");
                JRDesignQuery obj_statJRDesignQuery = new JRDesignQuery();
                obj_statJRDesignQuery.setText(str_statReportQuery);
                obj_design1.setQuery(obj_statJRDesignQuery);
                obj_design1.addParameter(caNameParameter);
                JasperReport obj_statJasperReport = JasperCompileManager.compileReport(obj_design1);
                parameters.put("sub_report_1", obj_statJasperReport);

                JasperDesign obj_design2 = JRXmlLoader.load(str_appPath + "/console/reports/ocsp/ocsp_response_01.jrxml");

                JRDesignQuery obj_respJRDesignQuery = new JRDesignQuery();
                obj_respJRDesignQuery.setText(str_responseStatusQuery);
                obj_design2.setQuery(obj_respJRDesignQuery);
                obj_design2.addParameter(caNameParameter);

                JasperReport obj_respJasperReport = JasperCompileManager.compileReport(obj_design2);
                parameters.put("sub_report_2", obj_respJasperReport);

                JasperDesign obj_design3 = JRXmlLoader.load(str_appPath + "/console/reports/ocsp/ocsp_certStatus_01.jrxml");

                JRDesignQuery obj_statusJRDesignQuery = new JRDesignQuery();
                obj_statusJRDesignQuery.setText(str_certStatusQuery);
                obj_design3.setQuery(obj_statusJRDesignQuery);
                obj_design3.addParameter(caNameParameter);

                JasperReport obj_statusJasperReport = JasperCompileManager.compileReport(obj_design3);
                parameters.put("sub_report_3", obj_statusJasperReport);

                JasperDesign obj_design4 = JRXmlLoader.load(str_appPath + "/console/reports/ocsp/ocsp_cert_break.jrxml");

                JasperReport obj_statusJasperReport4 = JasperCompileManager.compileReport(obj_design4);
                parameters.put("sub_report_4", obj_statusJasperReport4);
                // The main report is compiled after the subreports, and only then is the
                // connection fetched and prepared for the fill.
                JasperReport obj_mainJasperReport = JasperCompileManager.compileReport(obj_design);
                // generate the report
                obj_jdbcConnection = obj_consoleDAO.getSession().connection();
                changeDBDateFormat(obj_jdbcConnection);

                obj_mainJasperPrint = JasperFillManager.fillReport(obj_mainJasperReport, parameters, obj_jdbcConnection);
                // As in preload, the session report is replaced only after the fill succeeds, and
                // the HTML file is written from it.
                obj_session.removeAttribute("ocspMain_report");
                obj_session.removeAttribute("ocsp_target_report");
                obj_session.removeAttribute("ocsp_usage_report");
                obj_session.setAttribute("ocspMain_report", obj_mainJasperPrint);
                exportHtmlReport(obj_mainJasperPrint, str_reportPath);

            }
        } catch (Exception e) {
            // Failures return "preload", unlike the empty-range case, which returns "reload".
            m_objLogger.logException("Exception occured : ", e);
            return "preload";
        } finally {

            // The DAO session is cleared and closed on every path after the connection was taken,
            // including the early "reload" returns.
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession();
        }

        return "preload";
    }

    /**
     * Turns the report left in the session by preload or reload into a PDF held in memory. It
     * returns "exportReport" when a report exists and "preload" otherwise.
     */
    public String export() throws Exception {

        JasperPrint obj_mainJasperPrint;
        HttpSession obj_session = request.getSession(false);

        obj_mainJasperPrint = (JasperPrint) obj_session.getAttribute("ocspMain_report");

        if (obj_mainJasperPrint != null) {

            m_objLogger.logDebug("Exporting OCSP Service report");

            // The whole PDF is built in memory. Its bytes, the "memoryData" marker and the file
            // name are placed in the session for the download result to read.
            try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
                JasperExportManager.exportReportToPdfStream(obj_mainJasperPrint, baos);
                // The file name carries a timestamp suffix from the utility, and ".pdf" is
                // appended when it is stored.
                String str_fileName = "OCSPServiceReport_" + ASC_Util.composeDateForFileName();

                // ready binary file for download
                obj_session.setAttribute("dataType", "memoryData");
                obj_session.setAttribute("file", baos.toByteArray());
                obj_session.setAttribute("fileName", str_fileName + ".pdf");

            } // auto close baos

            // The audit event is recorded only after the PDF bytes are in the session.
            logAuditEventExportReportInfo("OCSP Service report", (String) obj_session.getAttribute("user"), "ADSS.Module.OCSP_SERVICE",
                    "ADSS.SubModule.OCSP_SERVICE.REPORTS");

            return "exportReport";
        } else {
            // No stored report means no successful fill in this session, so the state is cleared
            // the same way the report methods clear it before they start.
            m_objLogger.logInfo("No record found to export OCSP Service report");
            obj_session.removeAttribute("arr_reportCa");
            obj_session.removeAttribute("ocspMain_report");
            deleteFilePathIfExists(Paths.get(str_reportPath));
            obj_manageServiceForm.setDoEnable("disable");
            // no record found here
            if ("".equals(str_lastArchiveDate)) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
            } else {

                ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate);
            }
            return "preload";
        }
    }

}
