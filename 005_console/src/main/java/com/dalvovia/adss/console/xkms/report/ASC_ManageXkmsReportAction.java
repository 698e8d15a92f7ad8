/*
 * Builds the console's XKMS service report and hands it out as a PDF. preload takes a date range,
 * either a default window from the console settings or request parameters. It counts all and
 * successful transactions through ASC_ConsoleDAO and, only when some exist, compiles a main
 * JasperReports design with four sub-reports. Trust-status counts are parsed from transaction XML
 * by parseTranDetail into the counter fields and stored per user in GlobalTemp for a graph query.
 * The filled JasperPrint is kept in the HTTP session, where export later reads it and turns it
 * into PDF bytes, so preload must run first in the same session.
 */
package com.dalvovia.adss.console.xkms.report;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.xkms.dao.ASC_ConsoleDAO;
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
 * Action class for Manage XKMS Service Report
 */
public class ASC_ManageXkmsReportAction extends ASC_CommonAction {
    
    // total transactions
    private long m_lTotal = 0;
    /**
     * parseTranDetail resets and fills these counters and preload reads them right after, both for
     * the GlobalTemp rows and for the sign sub-report parameters.
     */
    private long m_lTrustedCertificate = 0;
    private long m_lNotTrustedCertificate = 0;
    private long m_lIndeterminateCertificate = 0;

    // initialize ASC_LogManager class object to trace log.
    ASC_LogManager m_objLogger = new ASC_LogManager(getClass());
    /**
     * Message key shown when there are no transactions in the range and no last archive date is
     * found.
     */
    private static final String NO_RECORDS_FOUND = "adss.console.xkms.service.norecord";
    /**
     * Filled from ASC_CommonUtil.getLastArchiveDate; an empty result picks the plain no-record
     * warning over the archive warning.
     */
    String str_lastArchiveDate = "";
    /**
     * Result of ASC_CommonUtil.checkFromDate; when it differs from the requested from date, a
     * warning flag and a report warning text are produced.
     */
    String str_minFromDate = "";

    // form object
    private ASC_ManageXkmsReportForm m_objManageXkmsReportForm = null;

    /**
     * Action Constructor
     */
    public ASC_ManageXkmsReportAction() {
        super();
        // getModel returns this same instance, so the form that preload reads and fills is the one
        // created here.
        m_objManageXkmsReportForm = new ASC_ManageXkmsReportForm();
    }

    /**
     * Method to get VO Object
     * 
     * @return ASC_ManageXkmsReportForm
     */
    @Override
    public ASC_ManageXkmsReportForm getModel() {
        return m_objManageXkmsReportForm;
    }

    /**
     * Method to report details to display/export (generate)
     * 
     * @return preload as String
     * 
     * @throws Exception
     */
    public String preload() throws Exception {
        m_objLogger.logDebug("Processing manage XKMS report preload method");

        // get a reference of current session object
        HttpSession obj_session = request.getSession(false);
        // The DAO's session is cleared and closed in the finally block on every path, including
        // the early return for an empty range.
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
        try {
            Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
            // false in case if page is internally redirect
            boolean b_reload = false;
            String str_profileName = m_objManageXkmsReportForm.getProfileName();
            if (null == str_profileName || str_profileName.equals("")) {
                str_profileName = "All";
            }
            changeDBDateFormat(obj_jdbcConnection);
            // This pattern formats the default range bounds and the ProducedAt parameter;
            // request-supplied dates are used as given.
            SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // get report parameters
            String str_fromDate;
            String str_toDate;
            // Only the exact value "true", in any case, selects the default range; any other value
            // or none makes fromDate and toDate come straight from the request.
            String default_time = request.getParameter("defaultTime");
            // if request is command and not from internal redirect
            if (default_time != null && !default_time.isEmpty() && default_time.equalsIgnoreCase("true")) {
                // set default report generation parameters
                // get the console properties from advanced settings
                Properties obj_consoleProps = ASC_AdvancedSettings.get("console");
                // gets the default reporting time period property.
                String str_defaultFromTimePeriod = obj_consoleProps
                        .getProperty("MANAGEMENT_REPORTING_DEFAULT_TIME_PERIOD");
                Calendar calender = Calendar.getInstance();
                // With a default period of 7, the from date is midnight seven days before today
                // and the to date is the current moment. A missing or non-numeric setting makes
                // parseInt throw, which the outer catch turns into a disabled report.
                calender.add(Calendar.DATE, -Integer.parseInt(str_defaultFromTimePeriod));
                calender.set(Calendar.HOUR_OF_DAY, 0);
                calender.set(Calendar.MINUTE, 0);
                calender.set(Calendar.SECOND, 0);
                str_fromDate = obj_dateFormat.format(new Date(calender.getTimeInMillis()));
                str_toDate = obj_dateFormat.format(new Date(Calendar.getInstance().getTimeInMillis()));
            } else {
                b_reload = true;
                str_fromDate = request.getParameter("fromDate");
                str_toDate = request.getParameter("toDate");
            }
            // re-populate fields on view
            m_objManageXkmsReportForm.setFromDate(str_fromDate);
            m_objManageXkmsReportForm.setToDate(str_toDate);

            // get transactions to calculate statistics of sucessful transactions
            Long obj_totalTrans = 0L;
            Long obj_totalSucessTrans = 0L;
            // The DAO takes the to date before the from date; the first list element is read as
            // the total count and cast to Long, so any other type fails in the outer catch.
            List list_totalTransactions = obj_consoleDAO.getXkmsReportCriteria(str_toDate, str_fromDate);
            // The connection is taken again from the DAO session, and its date format set again,
            // after the query and before the archive-date lookups use it.
            obj_jdbcConnection = obj_consoleDAO.getSession().connection();
            changeDBDateFormat(obj_jdbcConnection);
            if (!ASC_Util.isNullorEmpty(list_totalTransactions)) {
                Iterator itr_totalTrans = list_totalTransactions.iterator();
                if (itr_totalTrans.hasNext()) {
                    obj_totalTrans = (Long) itr_totalTrans.next();
                }
                m_objLogger.logDebug("Total transactions: " + obj_totalTrans);
            }

            // checks if the report page is internally redirected and no records are found or if records are not found
            if (obj_totalTrans == null || obj_totalTrans <= 0) {

                // remove report from session
                obj_session.removeAttribute("signing_manage_report");
                m_objManageXkmsReportForm.setDoEnable("disable");
                // No transactions: any earlier report is removed from the session so export finds
                // nothing. If no archive date is found, the no-record warning is set and the
                // method returns at once; otherwise the archive warning is set and control falls
                // through to the final return.
                str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.XKMS_SERVICE",
                        "TRANSACTION_LOGS", str_fromDate);
                if ("".equals(str_lastArchiveDate)) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
                            this.NO_RECORDS_FOUND);
                    return "preload";
                } else {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
                            "adss.console.global.report.warning.message", str_lastArchiveDate);
                }
            } else {
                // compares from date with minimum date of signing transactions
                str_minFromDate = ASC_CommonUtil.checkFromDate(obj_jdbcConnection, "ADSS.Module.XKMS_SERVICE",
                        "XkmsTransactionLogs", "RequestTime", str_fromDate, "TRANSACTION_LOGS");
                // The flag is set through a static method of ASC_CommonForm, not on this form
                // instance.
                if (!str_fromDate.equals(str_minFromDate)) {
                    ASC_CommonForm.setSHOW_WARNING(true);
                } else {
                    ASC_CommonForm.setSHOW_WARNING(false);
                }

                // get list of successful transactions to calculate statistics of sucessful transactions
                String str_responseStatus = "SUCCESS";
                // As with the total, only the first element of the returned list is read, as the
                // Long count of SUCCESS transactions.
                List list_totalSucessTrans = obj_consoleDAO.getXkmsReportSuccessfulTransactions(str_toDate, str_fromDate,
                        str_responseStatus, true, false);
                obj_jdbcConnection = obj_consoleDAO.getSession().connection();
                changeDBDateFormat(obj_jdbcConnection);
                if (!ASC_Util.isNullorEmpty(list_totalSucessTrans)) {
                    Iterator itr_totalGoodTrans = list_totalSucessTrans.iterator();
                    if (itr_totalGoodTrans.hasNext()) {
                        obj_totalSucessTrans = (Long) itr_totalGoodTrans.next();
                    }
                    m_objLogger.logDebug("Total successful transactions: " + obj_totalSucessTrans);
                }

                /******************************************************/
                // Report Creation
                /******************************************************/
                // get the system properties from advanced settings
                Properties obj_prop = ASC_AdvancedSettings.get("system");
                // gets the installation directory property.
                String str_appPath = obj_prop.getProperty("ADSS_INSTALLATION_DIR");
                // Report designs are read from the console/reports/xkms folder under the
                // ADSS_INSTALLATION_DIR setting; a missing file throws and ends in the outer
                // catch.
                FileInputStream fis_mainFile = new FileInputStream(
                        new File(str_appPath + "/console/reports/xkms/xkms_manage_report.jrxml"));
                // load the report design from jrxml
                JasperDesign obj_design = JRXmlLoader.load(fis_mainFile);
                // close the file input stream.
                fis_mainFile.close();
                String str_header1 = "From: " + str_fromDate + "   To: " + str_toDate;

                // Warning message
                String str_reportWarningMessage = "";
                // A report warning is built only when the from date was changed by checkFromDate:
                // %ARGUMENT% in the message is replaced with the last archive date, or the text
                // stays empty when no archive date exists.
                if (!str_fromDate.equals(str_minFromDate)) {
                    // retrieves the warning message from the ASC_ErrorMessage
                    String str_warningMessage = ASC_ErrorMessage
                            .getCompleteCodeMessage("adss.console.general.report.warning.message");
                    str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection,
                            "ADSS.Module.XKMS_SERVICE", "TRANSACTION_LOGS", str_fromDate);
                    str_reportWarningMessage = (!str_lastArchiveDate.isEmpty())
                            ? str_warningMessage.replaceAll("%ARGUMENT%", str_lastArchiveDate)
                            : "";
                } else {
                    str_reportWarningMessage = "";
                }

                // One parameter map serves the main report; the compiled sub-reports travel in it
                // as sub_report_1 to sub_report_4, together with SUBREPORT_DIR.
                Map parameters = new HashMap();
                parameters.put("WARN_MESSAGE", str_reportWarningMessage);
                parameters.put("ReportTitle", "XKMS Service Report");
                parameters.put("ProducedAt", obj_dateFormat.format(new Date()));
                parameters.put("ReportPeriod", str_header1);
                parameters.put("ServerFName", obj_consoleDAO.getGlobalSetting("ADSS_FRIENDLY_NAME"));
                // The same session "user" value later keys this user's GlobalTemp rows.
                parameters.put("ServerOperator", (String) obj_session.getAttribute("user"));
                parameters.put("SUBREPORT_DIR", str_appPath + "/console/reports/xkms/");
                JasperReport obj_mainJasperReport = JasperCompileManager.compileReport(obj_design);

                JasperDesign obj_subDesign1 = JRXmlLoader
                        .load(str_appPath + "/console/reports/xkms/xkms_manage_stats.jrxml");
                // puts the report statics as a parameter.
                parameters.put("TotalTrans", obj_totalTrans);// total records
                // The stats sub-report gets the two counts gathered above through the shared map.
                parameters.put("TOTAL_SUCCESS", obj_totalSucessTrans);// total successful records
                JasperReport obj_subJasperReport1 = JasperCompileManager.compileReport(obj_subDesign1);
                parameters.put("sub_report_1", obj_subJasperReport1);

                JasperDesign obj_subDesign2 = JRXmlLoader
                        .load(str_appPath + "/console/reports/xkms/xkms_manage_graph.jrxml");
                // keep only date characters in the values placed into the query
                String str_queryFromDate = str_fromDate.replaceAll("[^0-9 :./-]", "");
                // Characters other than digits, space, colon, dot, slash and hyphen are stripped
                // before the dates go into the SQL text, so a value such as "12:00'x" becomes
                // "12:00". A null to date becomes the literal 'null'.
                String str_queryToDate = str_toDate == null ? null : str_toDate.replaceAll("[^0-9 :./-]", "");
                String str_subReport2Query = null;
                // Counts rows per ResponseStatus; COALESCE labels the group whose status is NULL
                // as FAILED.
                str_subReport2Query = "SELECT COUNT(*) as TranCount, COALESCE(XkmsTransactionLogs.ResponseStatus, 'FAILED') as ResponseStatus";
                // add from part to the query
                str_subReport2Query = str_subReport2Query + " FROM XkmsTransactionLogs";
                // add where
                str_subReport2Query = str_subReport2Query + " where XkmsTransactionLogs.RequestTime > '" + str_queryFromDate
                        + "'";
                // Both bounds are strict, so rows stamped exactly at the from or to date are left
                // out of the graph.
                str_subReport2Query = str_subReport2Query + " and XkmsTransactionLogs.RequestTime < '" + str_queryToDate
                        + "'";
                str_subReport2Query = str_subReport2Query + " GROUP BY XkmsTransactionLogs.ResponseStatus";
                // add query to jrxml
                JRDesignQuery obj_subJRDesignQuery2 = new JRDesignQuery();
                obj_subJRDesignQuery2.setText(str_subReport2Query);
                // The built query replaces whatever query the graph design carried.
                obj_subDesign2.setQuery(obj_subJRDesignQuery2);
                JasperReport obj_subJasperReport2 = JasperCompileManager.compileReport(obj_subDesign2);
                parameters.put("sub_report_2", obj_subJasperReport2);

                // parse returned transaction details
                List list_totalTran = obj_consoleDAO.getXkmsReportSuccessfulTransactions(str_toDate, str_fromDate, "",
                        false, false);
                // This call, with an empty status and both flags false, yields the detail entries
                // that parseTranDetail reads as XML.
                if (!ASC_Util.isNullorEmpty(list_totalTran)) {
                    // parse the list and calculate count for each status
                    parseTranDetail(list_totalTran);
                    m_objLogger.logDebug("Total new TransactionDetail processed: " + m_lTotal);
                }

                // add information to global temp table
                String str_userId = (String) obj_session.getAttribute("user");
                // The user's earlier GlobalTemp rows are deleted first so the graph shows only
                // this run's counts. At most three rows are then added, one for each non-zero
                // status.
                obj_consoleDAO.deleteGlobalTemp(str_userId);
                GlobalTemp obj_globalTemp = new GlobalTemp();
                Long l_value = 0L;
                // The first row reuses the object made above, while the later rows each get a new
                // GlobalTemp, so every save passes a separate object.
                if (m_lTrustedCertificate > 0) {
                    obj_globalTemp.setRecordId(str_userId);
                    obj_globalTemp.setParameterId("Trusted");
                    l_value = m_lTrustedCertificate;
                    obj_globalTemp.setParameterValue(l_value.toString());
                    obj_consoleDAO.saveGlobalTemp(obj_globalTemp);
                }
                if (m_lNotTrustedCertificate > 0) {
                    obj_globalTemp = new GlobalTemp();
                    obj_globalTemp.setRecordId(str_userId);
                    obj_globalTemp.setParameterId("NotTrusted");
                    l_value = m_lNotTrustedCertificate;
                    obj_globalTemp.setParameterValue(l_value.toString());
                    obj_consoleDAO.saveGlobalTemp(obj_globalTemp);
                }
                if (m_lIndeterminateCertificate > 0) {
                    obj_globalTemp = new GlobalTemp();
                    obj_globalTemp.setRecordId(str_userId);
                    obj_globalTemp.setParameterId("Indeterminate");
                    l_value = m_lIndeterminateCertificate;
                    obj_globalTemp.setParameterValue(l_value.toString());
                    obj_consoleDAO.saveGlobalTemp(obj_globalTemp);
                }

                // The sign graph reads this user's GlobalTemp rows: the stored count becomes
                // TranCount and ParameterId the status label, with 'Trusted' used when it is null.
                String str_subReportQuery = "SELECT GlobalTemp.ParameterValue AS TranCount, COALESCE(GlobalTemp.ParameterId,'Trusted') AS ResponseStatus";
                // add from part to the query
                str_subReportQuery = str_subReportQuery + " FROM GlobalTemp";
                // add where
                str_subReportQuery = str_subReportQuery + " where GlobalTemp.RecordId = '" + str_userId + "'";

                // Reusing obj_subDesign1 does not change sub_report_1, which already holds its own
                // compiled report.
                obj_subDesign1 = JRXmlLoader.load(str_appPath + "/console/reports/xkms/xkms_manage_sign_stats.jrxml");
                // puts the report statics as a parameter.
                parameters.put("totalTrans_sig", m_lTotal);
                parameters.put("trusted_param", m_lTrustedCertificate);
                parameters.put("nottrusted_param", m_lNotTrustedCertificate);
                parameters.put("indeterminate_param", m_lIndeterminateCertificate);

                obj_subJasperReport1 = JasperCompileManager.compileReport(obj_subDesign1);
                parameters.put("sub_report_3", obj_subJasperReport1);

                obj_subDesign2 = JRXmlLoader.load(str_appPath + "/console/reports/xkms/xkms_manage_sign_graph.jrxml");
                // add query to jrxml
                obj_subJRDesignQuery2 = new JRDesignQuery();
                obj_subJRDesignQuery2.setText(str_subReportQuery);
                obj_subDesign2.setQuery(obj_subJRDesignQuery2);
                obj_subJasperReport2 = JasperCompileManager.compileReport(obj_subDesign2);
                parameters.put("sub_report_4", obj_subJasperReport2);

                m_objLogger.logDebug("Before fill Report");
                // fill compiled report design with parameters
                obj_jdbcConnection = obj_consoleDAO.getSession().connection();
                changeDBDateFormat(obj_jdbcConnection);
                JasperPrint obj_mainJasperPrint = JasperFillManager.fillReport(obj_mainJasperReport, parameters,
                        obj_jdbcConnection);

                m_objLogger.logDebug("After fill Report");
                // remove report from session
                obj_session.removeAttribute("signing_manage_report");
                // export looks up this same session key.
                obj_session.setAttribute("signing_manage_report", obj_mainJasperPrint);
                // The HTML copy goes under the web application root at a fixed file name, so each
                // run writes to the same path.
                String str_reportPath = ServletActionContext.getServletContext().getRealPath("/")
                        + "/xkms/report/temp_reports/" + "xkms_manage_report" + ".html";
                // export file to disk.
                exportHtmlReport(obj_mainJasperPrint, str_reportPath);
                m_objLogger.logDebug("After export report");

            }

        } catch (Exception ex) {
            // The report of an earlier run is dropped so that it is not exported.
            m_objLogger.logException("Failed to generate XKMS service report", ex);
            // Any failure is logged rather than thrown, and the method still returns "preload"
            // below.
            obj_session.removeAttribute("signing_manage_report");
            m_objManageXkmsReportForm.setDoEnable("disable");
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession();
        }
        return "preload";
    }

    /**
     * Method to export report
     * 
     * @return exportReport as string
     * 
     * @throws Exception
     */
    public String export() throws Exception {
        // get a reference of current session object
        HttpSession obj_session = request.getSession(false);
        // get report to export
        JasperPrint obj_mainJasperPrint = (JasperPrint) obj_session.getAttribute("signing_manage_report");
        // Without a report in the session, nothing is placed in the session and the same
        // "exportReport" result is still returned.
        if (obj_mainJasperPrint != null) {
            m_objLogger.logDebug("Exporting service report");
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The PDF is built in memory; the bytes, a "memoryData" marker and the file name are
            // stored as session attributes for the "exportReport" result to pick up.
            JasperExportManager.exportReportToPdfStream(obj_mainJasperPrint, baos);
            // The file name is "XkmsServiceReport_" plus the text from
            // ASC_Util.composeDateForFileName, with ".pdf" added below.
            String str_fileName = "XkmsServiceReport_" + ASC_Util.composeDateForFileName();
            obj_session.setAttribute("dataType", "memoryData");
            obj_session.setAttribute("file", baos.toByteArray());
            obj_session.setAttribute("fileName", str_fileName + ".pdf");
            if (baos != null) {
                baos.close();
            }
            // An audit event is logged only after a report was actually exported.
            logAuditEventExportReportInfo("XKMS Service report", (String) obj_session.getAttribute("user"),
                    "ADSS.Module.XKMS_SERVICE", "ADSS.SubModule.XKMS_SERVICE.REPORTS");
        } else {
            m_objLogger.logInfo("No record found to export service report");
        }
        return "exportReport";
    }

    /**
     * Method to parse Xkms transactions
     * 
     * @param ls_trans
     * 
     * @throws Exception
     */
    private void parseTranDetail(List ls_trans) throws Exception {
        // Counters are reset on each call so a second run does not add to the first.
        m_lTotal = 0;
        m_lTrustedCertificate = 0;
        m_lNotTrustedCertificate = 0;
        m_lIndeterminateCertificate = 0;
        for (Object ls_tran : ls_trans) {
            if (ls_tran != null) {
                // Each non-null entry's toString text is parsed as an XML document; getBytes uses
                // the platform default charset. A parse error propagates to preload's catch and
                // ends the report.
                String str_detail = ls_tran.toString();
                if (str_detail != null && !str_detail.isEmpty()) {
                    byte[] detail = str_detail.getBytes();
                    // get xml document, without doctype or entity expansion
                    DocumentBuilderFactory obj_factory = DocumentBuilderFactory.newInstance();
                    // With doctype declarations disallowed, a detail that contains a DOCTYPE fails
                    // to parse instead of being read.
                    obj_factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    obj_factory.setExpandEntityReferences(false);
                    Document obj_document = obj_factory.newDocumentBuilder()
                            .parse(new ByteArrayInputStream(detail));
                    // gets list of OverallStatus elements
                    NodeList obj_nodeSignature = obj_document.getElementsByTagName("OverallStatus");
                    // Every OverallStatus element at any depth counts. Matching is
                    // case-insensitive and whole-text, so a detail with "Trusted" and "Unknown"
                    // gives one trusted and a total of two.
                    for (int i = 0; i < obj_nodeSignature.getLength(); i++) {
                        Node obj_node = obj_nodeSignature.item(i);
                        if (obj_node != null) {
                            if (obj_node.getTextContent() != null) {
                                // 0. trusted 1. not trusted 2. indeterminate
                                String str_result = obj_node.getTextContent();
                                if (str_result.equalsIgnoreCase("trusted")) {
                                    m_lTrustedCertificate++;
                                } else if (str_result.equalsIgnoreCase("not trusted")) {
                                    m_lNotTrustedCertificate++;
                                } else if (str_result.equalsIgnoreCase("indeterminate")) {
                                    m_lIndeterminateCertificate++;
                                }
                                m_lTotal++;
                            }
                        }
                    }
                }
            }
        }
    }
}
