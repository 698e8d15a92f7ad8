/*
 * Builds TSA request-statistics reports for a chosen date range and stages them in the HTTP
 * session for download. preload checks the from/to strings and runs a JDBC total. It then compiles
 * three JasperReports designs, each given SQL built here, fills the main report with the other two
 * as subreport parameters, and stores the print under "profile_stat_report" while also writing an
 * HTML copy. export later turns that stored print into a PDF. detail builds per-policy total,
 * successful and failed counts as a list of maps under "profileList", which exportDetail writes
 * out as a CSV file. Both export methods pass their output to the "exportReport" result through
 * the session attributes dataType, file and fileName.
 */
package com.dalvovia.adss.console.tsa.report;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_DataExporter;
import com.dalvovia.adss.console.tsa.dao.ASC_ConsoleDAO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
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

/**
 * Struts action whose request handling, action messages and helpers such as changeDBDateFormat and
 * exportHtmlReport come from ASC_CommonAction.
 */
public class ASC_TSAProfileStatReportAction extends ASC_CommonAction {
    ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
    /**
     * Message key shown as a warning when input dates fail to parse or a query finds nothing to
     * report.
     */
    private final static String NO_RECORDS_FOUND = "adss.console.tsa.service.norecord";

    /**
     * Single form instance returned by getModel; detail and exportDetail read their dates from it,
     * and preload and detail write the checked dates back into it.
     */
    ASC_TSAProfileStatReportActionForm m_objTSAProfileStatReportActionForm = new ASC_TSAProfileStatReportActionForm();

    @Override
    public ASC_TSAProfileStatReportActionForm getModel() {
        return m_objTSAProfileStatReportActionForm;
    }

    /**
     * SimpleDateFormat.parse with a ParsePosition returns null instead of throwing and stops at
     * the first character it cannot use, so the index check rejects input with trailing text after
     * the seconds. A null string makes parse throw, which callers catch like any other bad date.
     * The format is lenient by default, so out-of-range fields roll over rather than fail.
     */
    private static Date parseWholeDate(SimpleDateFormat a_objFormat, String a_strDate) throws ParseException {
        ParsePosition obj_pos = new ParsePosition(0);
        Date obj_date = a_objFormat.parse(a_strDate, obj_pos);
        if (obj_date == null || obj_pos.getIndex() != a_strDate.length()) {
            throw new ParseException("Unparseable date: " + a_strDate, obj_pos.getIndex());
        }
        return obj_date;
    }

    /**
     * Takes the period from the raw request parameters rather than the form, and returns the
     * preload page on every path that does not throw.
     */
    public String preload() throws Exception {
        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO obj_consoleDAO = null;
        try {
            obj_consoleDAO = new ASC_ConsoleDAO();
            Connection obj_connection = obj_consoleDAO.getSession().connection();
            changeDBDateFormat(obj_connection);

            String str_fromDate = request.getParameter("fromDate");
            String str_toDate = request.getParameter("toDate");
            SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                // A missing or malformed parameter lands in the catch, which warns and returns
                // before the form is touched, so validate never sees unparsable dates.
                parseWholeDate(obj_dateFormat, str_fromDate);
                parseWholeDate(obj_dateFormat, str_toDate);

            } catch (Exception ex) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
                return ASC_TSAProfileStatReportActionForm.ACTION_RESULT_PRELOAD_PAGE;
            }

            // Dates go into the form first because validate(this) checks the form and records any
            // errors on this action.
            m_objTSAProfileStatReportActionForm.setFromDate(str_fromDate);
            m_objTSAProfileStatReportActionForm.setToDate(str_toDate);

            m_objTSAProfileStatReportActionForm.validate(this);
            if (hasActionErrors()) {
                // Turns the page's export control off whenever no report was produced.
                m_objTSAProfileStatReportActionForm.setDoEnable("disable");
                return ASC_TSAProfileStatReportActionForm.ACTION_RESULT_PRELOAD_PAGE;
            }

            // The queries below compare RequestDate with the day of each date at 00:00:00 as
            // string literals, so changeDBDateFormat runs on the connection before it is used.
            str_fromDate = str_fromDate.substring(0, 10);
            // Keeps the first ten characters, the yyyy-MM-dd part; a full "yyyy-MM-dd HH:mm:ss"
            // value of 19 characters becomes just its date, which the queries then pair with a
            // fixed 00:00:00.
            str_toDate = str_toDate.substring(0, 10);
            obj_connection = obj_consoleDAO.getSession().connection();
            changeDBDateFormat(obj_connection);

            // Grand total of requests in the range. The same text is reused as the main report's
            // query at 131, so this check and the report's data agree.
            String str_TotalCounts = "SELECT SUM(TsaServiceStats.TotalRequests) AS TotalRequestsCount";
            str_TotalCounts += " FROM TsaServiceStats TsaServiceStats";
            str_TotalCounts += " WHERE TsaServiceStats.RequestDate >= '" + str_fromDate + " 00:00:00'";
            str_TotalCounts += " AND TsaServiceStats.RequestDate <= '" + str_toDate + " 00:00:00'";
            ResultSet obj_rs = obj_connection.createStatement().executeQuery(str_TotalCounts);
            Long obj_totalTrans = null;
            // SUM over no rows gives SQL NULL, which getLong reads as 0, so an empty range reaches
            // the check below as 0 rather than null.
            if (obj_rs.next()) {
                obj_totalTrans = Long.valueOf((obj_rs.getLong("TotalRequestsCount")));
                m_objLogger.logDebug("Total transactions: " + obj_totalTrans);
            }
            // Closing the statement also closes its result set; the connection stays open for the
            // report fill.
            obj_rs.getStatement().close();
            // A total of 0 or less means nothing to show: the print and HTML file from any earlier
            // run are left as they were.
            if (obj_totalTrans <= 0) {
                m_objTSAProfileStatReportActionForm.setDoEnable("disable");
                ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
                return ASC_TSAProfileStatReportActionForm.ACTION_RESULT_PRELOAD_PAGE;
            }

            // Every report path below is built from the installation directory held in the
            // "system" advanced settings.
            Properties obj_prop = ASC_AdvancedSettings.get("system");
            String str_appPath = obj_prop.getProperty("ADSS_INSTALLATION_DIR");

            JasperDesign obj_design = JRXmlLoader.load(str_appPath + "/console/reports/tsa/TSA_StatProfile1.jrxml");

            String str_header1 = "From: " + str_fromDate + "   To: " + str_toDate;
            // Parameters for the main report fill; the two compiled subreports are added under
            // sub_report_1 and sub_report_2 once they exist.
            Map<String, Object> obj_paramsMap = new HashMap<String, Object>();
            obj_paramsMap.put("WARN_MESSAGE", "");
            obj_paramsMap.put("ReportTitle", "TSA Profile Report");
            obj_paramsMap.put("ProducedAt", ASC_Util.composeDateWithoutMilliNew());
            obj_paramsMap.put("ReportPeriod", str_header1);
            obj_paramsMap.put("ServerFName", obj_consoleDAO.getGlobalSetting("ADSS_FRIENDLY_NAME"));
            obj_paramsMap.put("ServerOperator", (String) obj_session.getAttribute("user"));
            // Directory holding the three report designs, passed in so the designs can find files
            // beside them.
            obj_paramsMap.put("SUBREPORT_DIR", str_appPath + "/console/reports/tsa/");

            obj_connection = obj_consoleDAO.getSession().connection();
            changeDBDateFormat(obj_connection);

            // Swaps the design's own query for the grand-total SQL before compiling, so the main
            // report's single row is that sum.
            JRDesignQuery obj_totalJRDesignQuery = new JRDesignQuery();
            obj_totalJRDesignQuery.setText(str_TotalCounts);
            obj_design.setQuery(obj_totalJRDesignQuery);
            JasperReport obj_mainJasperReport = JasperCompileManager.compileReport(obj_design);

            // Same sum and range as the main query, narrowed to rows whose TsaType is LOCAL.
            String str_subReport1 = "SELECT SUM(TsaServiceStats.TotalRequests) AS TotalRequests";
            str_subReport1 += " FROM TsaServiceStats TsaServiceStats";
            str_subReport1 += " WHERE TsaServiceStats.RequestDate >= '" + str_fromDate + " 00:00:00'";
            str_subReport1 += " AND TsaServiceStats.RequestDate <= '" + str_toDate + " 00:00:00'";
            str_subReport1 += " AND TsaServiceStats.TsaType='LOCAL'";

            JasperDesign obj_subDesign1 = JRXmlLoader.load(str_appPath + "/console/reports/tsa/TSA_StatProfile2.jrxml");
            JRDesignQuery obj_subJRDesignQuery1 = new JRDesignQuery();
            obj_subJRDesignQuery1.setText(str_subReport1);
            obj_subDesign1.setQuery(obj_subJRDesignQuery1);
            JasperReport obj_subJasperReport1 = JasperCompileManager.compileReport(obj_subDesign1);

            // Joins statistics to policies on PolicyId and groups by the policy Id, giving one row
            // per policy with its summed requests in the range.
            String str_subReport2 = "SELECT pl.Id as ProfileName,SUM(st.TotalRequests) as total";
            str_subReport2 += " FROM TsaServiceStats st,TsaPolicies pl";
            str_subReport2 += " WHERE pl.PolicyId = st.PolicyId AND st.RequestDate >= '" + str_fromDate
                    + " 00:00:00'";
            str_subReport2 += " AND st.RequestDate <= '" + str_toDate + " 00:00:00'";
            str_subReport2 += " GROUP BY pl.Id";
            JasperDesign obj_subDesign2 = JRXmlLoader.load(str_appPath + "/console/reports/tsa/TSA_Profile3.jrxml");
            JRDesignQuery obj_subJRDesignQuery2 = new JRDesignQuery();
            obj_subJRDesignQuery2.setText(str_subReport2);
            obj_subDesign2.setQuery(obj_subJRDesignQuery2);
            JasperReport obj_subJasperReport2 = JasperCompileManager.compileReport(obj_subDesign2);

            // The subreports go in as already-compiled JasperReport objects, so the fill does not
            // load or compile them again.
            obj_paramsMap.put("sub_report_1", (Object) obj_subJasperReport1);
            obj_paramsMap.put("sub_report_2", (Object) obj_subJasperReport2);
            // The main query runs on this connection, which had changeDBDateFormat applied at 128.
            JasperPrint obj_mainJasperPrint = JasperFillManager.fillReport(obj_mainJasperReport, obj_paramsMap,
                    obj_connection);
            // Replaces any print from an earlier run in this session; export reads it from here to
            // build the PDF.
            obj_session.removeAttribute("profile_stat_report");
            obj_session.setAttribute("profile_stat_report", obj_mainJasperPrint);
            // HTML copy goes under the web application's real root path at a fixed file name
            // inside tsa/report/temp_reports.
            String str_reportPath = ServletActionContext.getServletContext()
                    .getRealPath("/") + "/tsa/report/temp_reports/tsa_profile_report.html";
            exportHtmlReport(obj_mainJasperPrint, str_reportPath);
            obj_connection = null;
        } catch (Exception e) {
            throw e;

        } finally {
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }
        return ASC_TSAProfileStatReportActionForm.ACTION_RESULT_PRELOAD_PAGE;

    }

    /**
     * Builds the per-policy breakdown for the dates held in the form, defaulting to the last day
     * when either date is missing.
     */
    public String detail() throws Exception {
        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO obj_consoleDAO = null;

        try {
            obj_consoleDAO = new ASC_ConsoleDAO();
            Connection obj_connection = obj_consoleDAO.getSession().connection();
            String str_toDate = null;
            String str_fromDate = null;
            if (null == m_objTSAProfileStatReportActionForm.getFromDate() ||
                    null == m_objTSAProfileStatReportActionForm.getToDate()) {
                // default period: the last 24 hours
                Long long_toDate = Calendar.getInstance().getTimeInMillis();
                // 24 * 60 * 60 * 1000 = 86,400,000 ms, so the default period ends now and starts
                // exactly one day earlier.
                Long long_fromDate = long_toDate - (24 * 60 * 60 * 1000);
                str_toDate = ASC_Util.composeDateForDatabase(new Date(long_toDate), obj_connection);
                str_fromDate = ASC_Util.composeDateForDatabase(new Date(long_fromDate), obj_connection);
            }

            // Runs when either form date is set and then takes both from the form; if only one is
            // set, the other becomes null, fails parseWholeDate and ends in the warning return.
            if (null != m_objTSAProfileStatReportActionForm.getFromDate() ||
                    null != m_objTSAProfileStatReportActionForm.getToDate()) {

                str_fromDate = m_objTSAProfileStatReportActionForm.getFromDate();
                str_toDate = m_objTSAProfileStatReportActionForm.getToDate();
                SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    parseWholeDate(obj_dateFormat, str_fromDate);
                    parseWholeDate(obj_dateFormat, str_toDate);

                } catch (Exception ex) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
                            NO_RECORDS_FOUND);
                    return ASC_TSAProfileStatReportActionForm.ACTION_RESULT_PRELOAD_PAGE;
                }
            }
            // Writes the chosen dates, defaults included, back into the form so validate and
            // exportDetail's From/To header see them.
            m_objTSAProfileStatReportActionForm.setFromDate(str_fromDate);
            m_objTSAProfileStatReportActionForm.setToDate(str_toDate);

            m_objTSAProfileStatReportActionForm.validate(this);
            if (hasActionErrors()) {
                m_objTSAProfileStatReportActionForm.setDoEnable("disable");
                return ASC_TSAProfileStatReportActionForm.ACTION_RESULT_PRELOAD_PAGE;
            }
            // The sums below compare with the day of each date at 00:00:00, as preload's do.
            str_fromDate = str_fromDate.substring(0, 10);
            str_toDate = str_toDate.substring(0, 10);

            // Collects every distinct policyId ever recorded, with no date filter; the range is
            // applied only in the per-policy sums below.
            String str_clientProfileReportQuery = "select distinct(tsaStats.policyId) from TsaServiceStats tsaStats where tsaStats.policyId IS NOT NULL";
            List obj_tsaServiceStatsPolicyList = new ArrayList();
            changeDBDateFormat(obj_consoleDAO.getSession().connection());
            obj_tsaServiceStatsPolicyList = obj_consoleDAO.loadByQuery(str_clientProfileReportQuery);
            m_objLogger.logDebug("Distinct profile Id List Size   " + obj_tsaServiceStatsPolicyList.size());

            // No policies at all: the stale list is dropped and the preload page is shown with a
            // warning.
            if (null == obj_tsaServiceStatsPolicyList || obj_tsaServiceStatsPolicyList.size() <= 0) {
                obj_session.removeAttribute("profileList");
                ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
                return ASC_TSAProfileStatReportActionForm.ACTION_RESULT_PRELOAD_PAGE;
            }
            List obj_tsaProfileList = new ArrayList();
            if (null != obj_tsaServiceStatsPolicyList && obj_tsaServiceStatsPolicyList.size() > 0) {

                for (int i = 0; i < obj_tsaServiceStatsPolicyList.size(); i++) {
                    HashMap obj_data = new HashMap();
                    List obj_tsaProfileNameList = new ArrayList();
                    // Looks up the policy's Id to display; when no TsaPolicy row matches, the raw
                    // policyId is shown instead.
                    str_clientProfileReportQuery = " select tsaPo.id from TsaPolicy tsaPo where tsaPo.policyId ='" +
                            obj_tsaServiceStatsPolicyList.get(i) + "'";
                    obj_tsaProfileNameList = obj_consoleDAO.loadByQuery(str_clientProfileReportQuery);

                    String str_profileName = null;
                    if (null != obj_tsaProfileNameList && obj_tsaProfileNameList.size() > 0) {
                        str_profileName = (String) obj_tsaProfileNameList.get(0);
                    } else {
                        str_profileName = (String) obj_tsaServiceStatsPolicyList.get(i);
                    }
                    m_objLogger.logDebug("Profile Name  " + str_profileName);

                    obj_data.put("profileName", str_profileName);

                    obj_tsaProfileNameList = new ArrayList();
                    // Total requests for this policy within the range; the single result element
                    // is null when no rows match.
                    str_clientProfileReportQuery = " select SUM(tsaStats.totalRequests) from TsaServiceStats tsaStats where tsaStats.policyId ='"
                            +
                            obj_tsaServiceStatsPolicyList.get(i) + "'";
                    str_clientProfileReportQuery += " and tsaStats.requestDate >='" + str_fromDate + " 00:00:00'";
                    str_clientProfileReportQuery += " and tsaStats.requestDate <='" + str_toDate + " 00:00:00'";
                    obj_tsaProfileNameList = obj_consoleDAO.loadByQuery(str_clientProfileReportQuery);
                    // A null sum, meaning no rows in the range, counts as 0.
                    Integer totalTran = null == obj_tsaProfileNameList.get(0) ? 0 : ((Long) obj_tsaProfileNameList.get(0)).intValue();
                    obj_data.put("totalTran", totalTran);
                    m_objLogger.logDebug(" Profile Name   " + str_profileName + "  total transactions  " +
                            totalTran);

                    // Policies with no requests in the range are left out of the list entirely.
                    if (totalTran != 0) {
                        obj_tsaProfileNameList = new ArrayList();
                        str_clientProfileReportQuery = "select SUM(tsaStats.totalRequests) from TsaServiceStats tsaStats where tsaStats.policyId ='"
                                +
                                obj_tsaServiceStatsPolicyList.get(i) + "'";
                        // Only rows whose requestStatus is SUCCESSFUL count here; every other
                        // status ends up in the failed figure.
                        str_clientProfileReportQuery += " and tsaStats.requestStatus ='SUCCESSFUL'";
                        str_clientProfileReportQuery += " and tsaStats.requestDate >='" + str_fromDate + " 00:00:00'";
                        str_clientProfileReportQuery += " and tsaStats.requestDate <='" + str_toDate + " 00:00:00'";
                        obj_tsaProfileNameList = obj_consoleDAO
                                .loadByQuery(str_clientProfileReportQuery);
                        Integer successTran = null;
                        if (null != obj_tsaProfileNameList && obj_tsaProfileNameList.size() > 0
                                && obj_tsaProfileNameList.get(0) != null) {
                            successTran = ((Long) obj_tsaProfileNameList.get(0)).intValue();
                        } else {
                            successTran = new Integer(0);
                        }
                        m_objLogger.logDebug(" ProfileName    " + str_profileName +
                                "  total success Full transactions  " + successTran);
                        obj_data.put("successTrans", successTran);
                        m_objLogger.logDebug(" ProfileId   " + str_profileName + "  total Fail transactions  " +
                                successTran);
                        // Failed is derived as total minus successful; for example, a total of 10
                        // with 7 successful stores failTrans 3.
                        obj_data.put("failTrans", (totalTran - successTran));
                        obj_tsaProfileList.add(obj_data);

                    }

                }
                // At least one policy had requests, so the list replaces the old one and the
                // detail view shows it.
                if (obj_tsaProfileList.size() != 0) {
                    obj_session.removeAttribute("profileList");
                    obj_session.setAttribute("profileList", obj_tsaProfileList);
                    return "detailView";
                }

            }
            // Every policy had a zero total: the list is removed and a warning is shown on the
            // detail view.
            obj_session.removeAttribute("profileList");
            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
            return "detailView";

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
     * Relies on preload having stored "profile_stat_report" earlier in the session; otherwise it
     * only logs and sets no file attributes.
     */
    public String export() throws Exception {
        HttpSession obj_session = request.getSession(false);
        JasperPrint obj_mainJasperPrint = (JasperPrint) obj_session.getAttribute("profile_stat_report");
        if (obj_mainJasperPrint != null) {
            m_objLogger.logDebug("Exporting report");
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // The whole PDF is rendered into memory, and its bytes go into the session rather than
            // onto disk.
            JasperExportManager.exportReportToPdfStream(obj_mainJasperPrint, baos);
            String str_fileName = "TSAProfileStatsReport_" + ASC_Util.composeDateForFileName();

            // memoryData marks "file" as holding the report's bytes; exportDetail sets fileData
            // with a path instead.
            obj_session.setAttribute("dataType", "memoryData");
            obj_session.setAttribute("file", baos.toByteArray());
            obj_session.setAttribute("fileName", str_fileName + ".pdf");

            if (baos != null) {
                baos.close();
            }

            // Records an audit event for the export under the TSA service reports module.
            logAuditEventExportReportInfo("TSA Profile Stats report", (String) obj_session.getAttribute("user"),
                    "ADSS.Module.TSA_SERVICE", "ADSS.SubModule.TSA_SERVICE.REPORTS");
        } else {
            m_objLogger.logInfo("No record found, Unable to export");
        }
        return "exportReport";
    }

    /**
     * Writes the list that detail stored into a CSV file, with the form's From and To dates as its
     * header.
     */
    public String exportDetail() throws Exception {
        HttpSession obj_session = request.getSession(false);
        Properties obj_reportHeader = new Properties();

        obj_reportHeader.put("From", m_objTSAProfileStatReportActionForm.getFromDate());
        obj_reportHeader.put("To", m_objTSAProfileStatReportActionForm.getToDate());

        ArrayList list_statusInfo = (ArrayList) obj_session.getAttribute("profileList");

        // No list in the session, or an empty one, means detail found nothing to export, so the
        // detail view is shown with a warning.
        if (list_statusInfo == null || list_statusInfo.size() == 0) {
            m_objTSAProfileStatReportActionForm.setDoEnable("disable");
            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
            return "detailView";
        }

        // The session id in the file name gives each session its own CSV file.
        String str_filePath = ServletActionContext.getServletContext()
                .getRealPath("/") + "/tsa/report/temp_reports/tsaProfileDetailReport_" + obj_session.getId() + ".csv";
        String str_pageHeaders = "TSA Profile Name,Total Transactions,Total Successful,Total Failed";
        // Map keys match those detail puts into each row and pair by position with the column
        // titles above.
        String str_mapHeaders = "profileName,totalTran,successTrans,failTrans";

        // HASH_MAP mode reads each list element as a map, pulling values by the keys in
        // str_mapHeaders.
        ASC_DataExporter obj_ASC_DataExporter = new ASC_DataExporter(str_filePath, obj_reportHeader, str_pageHeaders,
                ASC_DataExporter.HASH_MAP, str_mapHeaders);
        obj_ASC_DataExporter.setLogger(m_objLogger);
        obj_ASC_DataExporter.addData(list_statusInfo);
        // Called once all rows have been added, before the file path is handed to the session.
        obj_ASC_DataExporter.notifyComplete();
        m_objLogger.logDebug("Going to export TSA Profile Report Target report");
        String str_fileName = "TSAProfileStatsDetailReport_" + ASC_Util.composeDateForFileName();

        // fileData tells the download step that "file" holds a path on disk, not bytes.
        obj_session.setAttribute("dataType", "fileData");
        obj_session.setAttribute("file", str_filePath);
        obj_session.setAttribute("fileName", str_fileName + ".csv");

        logAuditEventExportReportInfo("TSA Profile Stats Detail report", (String) obj_session.getAttribute("user"),
                "ADSS.Module.TSA_SERVICE", "ADSS.SubModule.TSA_SERVICE.REPORTS");

        return "exportReport";
    }

}
