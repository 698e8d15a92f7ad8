/*
 * Builds the LTAN transaction report for a date range taken from the request, and later turns the
 * stored result into a PDF download. preload normalizes the two dates and counts log rows in the
 * range, first in total and then per request type, each with its own JDBC query. With no rows it
 * only sets a warning. Otherwise it loads the main template and two subreport templates, swaps in
 * date-bounded queries, fills the main report with the counts as parameters, stores the
 * JasperPrint in the HTTP session under "ltan_profile_report" and writes an HTML copy. export
 * renders whatever JasperPrint that attribute holds into memory and hands it to the "exportReport"
 * result through session attributes.
 */
package com.dalvovia.adss.console.ltan.report;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.scvp.dao.ASC_ConsoleDAO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpSession;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRDesignQuery;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.apache.struts2.ServletActionContext;

@SuppressWarnings({"deprecation", "SqlDialectInspection", "SqlNoDataSourceInspection"})
public class ASC_TargetReportAction extends ASC_CommonAction {

    ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
    // Message key shown when a date cannot be parsed, or when the range holds no rows and no
    // archive date is found.
    private static final String NO_RECORDS_FOUND = "adss.console.ltan.service.norecord";
    // Set by preload from getLastArchiveDate on the no-record path and on the warning path; it is
    // an instance field, so it keeps the last value written during this action's life.
    String str_lastArchiveDate = "";
    // Text passed to the report as WARN_MESSAGE; preload leaves it empty when fromDate equals the
    // earliest available date or when no archive date is found.
    String str_reportWarningMessage = "";

    // Every path through the try returns "preload", including failures, which are logged rather
    // than rethrown. The view tells outcomes apart by the action message, the form's doEnable
    // value and the session attribute "ltan_profile_report".
    public String preload() throws Exception {
        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
        // Connection taken from the DAO's session; the finally block closes it after the DAO
        // session is cleared and closed.
        Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
        try {
            // Earlier results under these three keys are dropped first. The report itself is
            // cleared only on the no-record path and replaced on success.
            obj_session.removeAttribute("ltanManageReport_report");
            obj_session.removeAttribute("ltan_usages");
            obj_session.removeAttribute("ltan_usages_detail_client");

            String str_fromDate = request.getParameter("fromDate");
            String str_toDate = request.getParameter("toDate");

            // SimpleDateFormat is lenient by default, so parse then format also normalizes
            // out-of-range fields, for example a month of 13 rolls into January of the next year.
            SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                // re-format the parsed dates so only well-formed values reach the queries
                str_fromDate = obj_dateFormat.format(obj_dateFormat.parse(str_fromDate));
                str_toDate = obj_dateFormat.format(obj_dateFormat.parse(str_toDate));
            } catch (Exception ex) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
                return "preload";
            }

            // The form keeps the normalized strings, so the page shows the exact bounds the
            // queries used.
            objActionForm.setFromDate(str_fromDate);
            objActionForm.setToDate(str_toDate);

            // Applied on this connection before any query compares RequestTime with the date
            // strings.
            changeDBDateFormat(obj_jdbcConnection);

            // Get Target Transaction Count
            String str_TotalCounts = "SELECT COUNT(LtanTransactionLogs_1.Id) AS TotalTrans FROM  LtanTransactionLogs LtanTransactionLogs_1";
            // Both bounds are strict, so rows stamped exactly at fromDate or toDate are left out.
            // Every query in this method uses the same bounds, which keeps the per-type counts
            // comparable with this total.
            str_TotalCounts += " WHERE LtanTransactionLogs_1.RequestTime > '" + str_fromDate + "'";
            str_TotalCounts += " AND LtanTransactionLogs_1.RequestTime < '" + str_toDate + "'";
            // Each query gets its own Statement, which is closed through the result set once the
            // single count row is read.
            ResultSet obj_rs = obj_jdbcConnection.createStatement().executeQuery(str_TotalCounts);

            Long obj_totalTrans = 0L;
            if (obj_rs.next()) {
                obj_totalTrans = obj_rs.getLong("TotalTrans");
                m_objLogger.logDebug("Total transactions: " + obj_totalTrans);
            }
            obj_rs.getStatement().close();

            // Zero rows, or no row at all, disables export on the form. If an archive date exists
            // for the module's logs, the warning names it, pointing the user to data that may have
            // been archived.
            if (obj_totalTrans <= 0L) {
                obj_session.removeAttribute("ltan_profile_report");
                objActionForm.setDoEnable("disable");
                str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.LTAN_SERVICE",
                        "TRANSACTION_LOGS", str_fromDate);
                if (ASC_Util.isNullOrEmpty(str_lastArchiveDate)) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
                    return "preload";
                }
                ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
                        "adss.console.global.report.warning.message", str_lastArchiveDate);
                return "preload";
            }

            // check archive transactions
            String str_totalArchiveTrans = "SELECT count(*)AS TotalArchive FROM LtanTransactionLogs stl WHERE stl.RequestType = 'ARCHIVE'";
            str_totalArchiveTrans += " AND stl.RequestTime > '" + str_fromDate + "'";
            str_totalArchiveTrans += " AND stl.RequestTime < '" + str_toDate + "'";
            ResultSet obj_rsTotalArchive = obj_jdbcConnection.createStatement().executeQuery(str_totalArchiveTrans);

            Long l_totalArchiveTrans = 0L;
            if (obj_rsTotalArchive.next()) {
                l_totalArchiveTrans = obj_rsTotalArchive.getLong("TotalArchive");
                m_objLogger.logDebug("Total archive transactions: " + l_totalArchiveTrans);
            }
            obj_rsTotalArchive.getStatement().close();

            // check export transactions
            String str_totalExportTrans = "SELECT count(*)AS TotalExport FROM LtanTransactionLogs stl WHERE stl.RequestType = 'EXPORT'";
            str_totalExportTrans += " AND stl.RequestTime > '" + str_fromDate + "'";
            str_totalExportTrans += " AND stl.RequestTime < '" + str_toDate + "'";
            ResultSet obj_rsTotalExport = obj_jdbcConnection.createStatement().executeQuery(str_totalExportTrans);

            Long l_totalExportTrans = 0L;
            if (obj_rsTotalExport.next()) {
                l_totalExportTrans = obj_rsTotalExport.getLong("TotalExport");
                m_objLogger.logDebug("Total export transactions: " + l_totalExportTrans);
            }
            obj_rsTotalExport.getStatement().close();

            // check delete transactions
            String str_totalDeleteTrans = "SELECT count(*)AS TotalDelete FROM LtanTransactionLogs stl WHERE stl.RequestType = 'DELETE'";
            str_totalDeleteTrans += " AND stl.RequestTime > '" + str_fromDate + "'";
            str_totalDeleteTrans += " AND stl.RequestTime < '" + str_toDate + "'";
            ResultSet obj_rsTotalDelete = obj_jdbcConnection.createStatement().executeQuery(str_totalDeleteTrans);

            Long l_totalDeleteTrans = 0L;
            if (obj_rsTotalDelete.next()) {
                l_totalDeleteTrans = obj_rsTotalDelete.getLong("TotalDelete");
                m_objLogger.logDebug("Total delete transactions: " + l_totalDeleteTrans);
            }
            obj_rsTotalDelete.getStatement().close();

            // check verify transactions
            String str_totalVerifyTrans = "SELECT count(*)AS TotalVerify FROM LtanTransactionLogs stl WHERE stl.RequestType = 'VERIFY'";
            str_totalVerifyTrans += " AND stl.RequestTime > '" + str_fromDate + "'";
            str_totalVerifyTrans += " AND stl.RequestTime < '" + str_toDate + "'";
            ResultSet obj_rsTotalVerify = obj_jdbcConnection.createStatement().executeQuery(str_totalVerifyTrans);

            Long l_totalVerifyTrans = 0L;
            if (obj_rsTotalVerify.next()) {
                l_totalVerifyTrans = obj_rsTotalVerify.getLong("TotalVerify");
                m_objLogger.logDebug("Total verify transactions: " + l_totalVerifyTrans);
            }
            obj_rsTotalVerify.getStatement().close();

            // check status transactions
            String str_totalStatusTrans = "SELECT count(*)AS TotalStatus FROM LtanTransactionLogs stl WHERE stl.RequestType = 'STATUS'";
            str_totalStatusTrans += " AND stl.RequestTime > '" + str_fromDate + "'";
            str_totalStatusTrans += " AND stl.RequestTime < '" + str_toDate + "'";
            ResultSet obj_rsTotalStatus = obj_jdbcConnection.createStatement().executeQuery(str_totalStatusTrans);

            Long l_totalStatusTrans = 0L;
            if (obj_rsTotalStatus.next()) {
                l_totalStatusTrans = obj_rsTotalStatus.getLong("TotalStatus");
                m_objLogger.logDebug("Total Status transactions: " + l_totalStatusTrans);
            }
            obj_rsTotalStatus.getStatement().close();

            // check ListIds transactions
            String str_totalListIdsTrans = "SELECT count(*)AS TotalListIds FROM LtanTransactionLogs stl WHERE stl.RequestType = 'LISTIDS'";
            str_totalListIdsTrans += " AND stl.RequestTime > '" + str_fromDate + "'";
            str_totalListIdsTrans += " AND stl.RequestTime < '" + str_toDate + "'";
            ResultSet obj_rsTotalListIds = obj_jdbcConnection.createStatement().executeQuery(str_totalListIdsTrans);

            Long l_totalListIdsTrans = 0L;
            if (obj_rsTotalListIds.next()) {
                l_totalListIdsTrans = obj_rsTotalListIds.getLong("TotalListIds");
                m_objLogger.logDebug("Total ListIds transactions: " + l_totalListIdsTrans);
            }
            obj_rsTotalListIds.getStatement().close();

            // check renew transactions
            String str_totalRenewTrans = "SELECT count(*)AS TotalRenew FROM LtanTransactionLogs stl WHERE stl.RequestType = 'RENEW'";
            str_totalRenewTrans += " AND stl.RequestTime > '" + str_fromDate + "'";
            str_totalRenewTrans += " AND stl.RequestTime < '" + str_toDate + "'";
            ResultSet obj_rsTotalRenew = obj_jdbcConnection.createStatement().executeQuery(str_totalRenewTrans);

            Long l_totalRenewTrans = 0L;
            if (obj_rsTotalRenew.next()) {
                l_totalRenewTrans = obj_rsTotalRenew.getLong("TotalRenew");
                m_objLogger.logDebug("Total Renew transactions: " + l_totalRenewTrans);
            }
            obj_rsTotalRenew.getStatement().close();

            // Start report stats
            Properties obj_prop = ASC_AdvancedSettings.get("system");

            String str_appPath = obj_prop.getProperty("ADSS_INSTALLATION_DIR");
            FileInputStream fis_mainFile = new FileInputStream(new File(str_appPath + "/console/reports/ltan/ltan_profile_report.jrxml"));

            JasperDesign obj_design;
            // The stream is closed in finally whether or not the template parses; a missing file
            // has already thrown from the constructor into the outer catch.
            try {
                obj_design = JRXmlLoader.load(fis_mainFile);
            } finally {
                fis_mainFile.close();
            }

            // Report parameters
            String str_header1 = ("From: " + str_fromDate + "   To: " + str_toDate);

            String str_minFromDate = ASC_CommonUtil.checkFromDate(obj_jdbcConnection, "ADSS.Module.LTAN_SERVICE",
                    "LtanTransactionLogs", "RequestTime",
                    str_fromDate, "TRANSACTION_LOGS");

            // SHOW_WARNING is a static flag on ASC_CommonForm. It is set from this run's
            // comparison alone, so it is cleared when fromDate is the earliest available date.
            // The warning below follows the same comparison, not the shared flag.
            if (str_minFromDate.equals(str_fromDate)) {
                ASC_CommonForm.setSHOW_WARNING(false);
            } else {
                ASC_CommonForm.setSHOW_WARNING(true);
            }

            // Worked case: the earliest available date differs from fromDate but
            // getLastArchiveDate returns an empty string, so WARN_MESSAGE stays empty and the
            // report shows no warning, even though SHOW_WARNING is true.
            if (!str_minFromDate.equals(str_fromDate)) {
                String str_warningMessage = ASC_ErrorMessage.getCompleteCodeMessage("adss.console.general.report.warning.message");
                str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.LTAN_SERVICE",
                        "TRANSACTION_LOGS", str_fromDate);
                str_reportWarningMessage = (!str_lastArchiveDate.isEmpty() ? str_warningMessage.replaceAll("%ARGUMENT%", str_lastArchiveDate) : "");
            } else {
                str_reportWarningMessage = "";
            }

            // The keys must match parameter names declared in ltan_profile_report.jrxml; a key the
            // template does not declare is not shown.
            Map parameters = new HashMap();
            parameters.put("WARN_MESSAGE", str_reportWarningMessage);
            parameters.put("ReportTitle", "LTANS Service Report");
            parameters.put("ProducedAt", ASC_Util.composeDateWithoutMilliNew());
            parameters.put("ReportPeriod", (str_header1));

            parameters.put("ServerFName", obj_consoleDAO.getGlobalSetting("ADSS_FRIENDLY_NAME"));

            // The fill below runs on this connection, so the DAO date format is applied to it
            // again before use.
            obj_jdbcConnection = obj_consoleDAO.getSession().connection();
            changeDBDateFormat(obj_jdbcConnection);

            // Usages
            JasperDesign obj_design1 = JRXmlLoader.load(str_appPath + "/console/reports/ltan/ltan_profile_stats.jrxml");

            // The stats subreport's query is replaced by a count of SUCCESS rows over the same
            // strict bounds; its template is compiled here and handed to the main report as
            // sub_report_1.
            String query_state = "SELECT count(*) AS TotalResp FROM LtanTransactionLogs TotalResp";
            query_state += " WHERE TotalResp.ResponseStatus = 'SUCCESS'";
            query_state += " AND TotalResp.RequestTime > '" + str_fromDate + "'";
            query_state += " AND TotalResp.RequestTime < '" + str_toDate + "'";

            JRDesignQuery obj_statJRDesignQuery = new JRDesignQuery();
            obj_statJRDesignQuery.setText((query_state));
            obj_design1.setQuery(obj_statJRDesignQuery);

            JasperReport obj_statJasperReport = JasperCompileManager.compileReport(obj_design1);

            // The counts gathered above travel as Long parameters, so the main report does not
            // query them again.
            parameters.put("TotalTrans", obj_totalTrans);
            parameters.put("TotalArchive", l_totalArchiveTrans);
            parameters.put("TotalExport", l_totalExportTrans);
            parameters.put("TotalDelete", l_totalDeleteTrans);
            parameters.put("TotalVerify", l_totalVerifyTrans);
            parameters.put("TotalStatus", l_totalStatusTrans);
            parameters.put("TotalListIds", l_totalListIdsTrans);
            parameters.put("TotalRenew", l_totalRenewTrans);

            parameters.put("sub_report_1", obj_statJasperReport);

            // Graph
            JasperDesign obj_design2 = JRXmlLoader.load(str_appPath + "/console/reports/ltan/ltan_profile_graph.jrxml");

            // Jasper binds fields by column label, so the aliases TranCount and ResponseStatus,
            // the latter holding the ProfileId, are the names the graph template has to declare.
            String query_graph = "SELECT COUNT(*)AS TranCount,LtanTransactionLogs.ProfileId AS ResponseStatus FROM LtanTransactionLogs LtanTransactionLogs";
            query_graph += " WHERE LtanTransactionLogs.RequestTime > '" + str_fromDate + "'";
            query_graph += " AND LtanTransactionLogs.RequestTime < '" + str_toDate + "'";
            query_graph += " GROUP BY LtanTransactionLogs.ProfileId";

            JRDesignQuery obj_respJRDesignQuery = new JRDesignQuery();
            obj_respJRDesignQuery.setText(query_graph);
            obj_design2.setQuery(obj_respJRDesignQuery);

            JasperReport obj_respJasperReport = JasperCompileManager.compileReport(obj_design2);

            parameters.put("sub_report_2", obj_respJasperReport);
            m_objLogger.logDebug("before compile");

            // The main design is compiled only after both subreports, so all of its parameters,
            // including the compiled subreports, are in the map before fillReport runs.
            JasperReport obj_mainJasperReport = JasperCompileManager.compileReport(obj_design);
            m_objLogger.logDebug("compiled");

            JasperPrint obj_mainJasperPrint = JasperFillManager.fillReport(obj_mainJasperReport, parameters, obj_jdbcConnection);
            m_objLogger.logDebug("filled");

            obj_session.removeAttribute("ltan_profile_report");
            // export depends on this attribute; it is set only when every step above succeeded.
            obj_session.setAttribute("ltan_profile_report", obj_mainJasperPrint);

            // The HTML copy goes to a fixed path under the web application root, so each
            // successful run overwrites the previous file.
            String str_reportPath = ServletActionContext.getServletContext().getRealPath("/") + "/ltan/report/temp_reports/TargetReport.html";
            exportHtmlReport(obj_mainJasperPrint, str_reportPath);
        } catch (Exception ex) {
            // This path sets no action message, so after a failure the page shows no warning text,
            // and the previous report stays in the session unless the no-record branch had already
            // removed it.
            m_objLogger.logException("", ex);
            return "preload";
        } finally {
            // The finally block also runs on the early returns, so the DAO session and connection
            // are released on every exit from the try.
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession();
            obj_jdbcConnection.close();
        }

        return "preload";
    }

    // Converts the session's JasperPrint to PDF bytes and leaves them in the session as "file",
    // with "dataType" set to "memoryData" and a "fileName". It returns "exportReport" whether or
    // not a report was found, and logs the audit event only when one was exported.
    public String export() throws Exception {
        HttpSession obj_session = request.getSession(false);

        JasperPrint obj_mainJasperPrint = (JasperPrint) obj_session.getAttribute("ltan_profile_report");
        if (obj_mainJasperPrint != null) {
            m_objLogger.logDebug("Exporting Ltan Service report");

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            JasperExportManager.exportReportToPdfStream(obj_mainJasperPrint, baos);

            // The timestamp suffix from composeDateForFileName gives each download its own name,
            // and ".pdf" is appended when stored.
            String str_fileName = "LtanProfileReport_" + ASC_Util.composeDateForFileName();
            obj_session.setAttribute("dataType", "memoryData");
            obj_session.setAttribute("file", baos.toByteArray());
            obj_session.setAttribute("fileName", str_fileName + ".pdf");

            // clean up
            if (baos != null) {
                  baos.close();
            }

            // The audit entry records the session's "user" attribute under the LTAN service module
            // and its reports submodule.
            logAuditEventExportReportInfo("LTAN Profile report", (String) obj_session.getAttribute("user"),
                    "ADSS.Module.LTAN_SERVICE", "ADSS.SubModule.LTAN_SERVICE.REPORTS");
        } else {
            // nothing to export found
            m_objLogger.logInfo("No record found to export Ltan Service report");
        }

        return "exportReport";
    }

    // Created with the action and returned by getModel, so the values preload writes into it
    // (dates and doEnable) are what the view reads.
    private final ASC_TargetReportActionForm objActionForm = new ASC_TargetReportActionForm();

    @Override
    public ASC_TargetReportActionForm getModel() {
        return objActionForm;
    }
}
