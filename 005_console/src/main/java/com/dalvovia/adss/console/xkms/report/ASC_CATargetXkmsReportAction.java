/*
 * Builds the console's XKMS CA target reports from transaction detail XML strings fetched through
 * ASC_ConsoleDAO. preload counts CaValidationPolicy values to split LOCAL from other transactions.
 * It stores per-CA counts as GlobalTemp rows keyed by the user for a graph subreport, fills a
 * Jasper report, keeps it in the session and writes an HTML copy. detail builds per-CA counters of
 * trusted, not trusted and indeterminate results from successful and failed transactions and
 * stores them as rows in the session. export and exportDetailAsCSV only read those session
 * attributes back, so each needs preload or detail to have run earlier in the same session.
 */
package com.dalvovia.adss.console.xkms.report;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_DataExporter;
import com.dalvovia.adss.console.xkms.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.GlobalTemp;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.StringReader;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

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
import org.xml.sax.InputSource;

/**
 * Action whose methods return the result names preload, detailView or exportReport; every method
 * obtains the HTTP session with getSession(false) and works through its attributes.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ASC_CATargetXkmsReportAction extends ASC_CommonAction {

    ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
    // A message key, not the message text; it is handed to ASC_WebUtil.setActionMessage whenever a
    // date range yields no usable data.
    private static final String NO_RECORDS_FOUND = "adss.console.xkms.service.norecord";
    // Set by the archive lookups in preload and detail; an empty value selects the plain
    // no-records warning instead of the warning that names an archive date.
    String str_lastArchiveDate = "";
    // Passed to the main report as WARN_MESSAGE; it stays empty unless SHOW_WARNING is set or
    // checkFromDate returns a start date other than the requested one.
    String str_reportWarningMessage = "";
    // The one form instance returned by getModel; the action methods write the chosen dates and
    // the doEnable flag onto it.
    private ASC_CATargetXkmsReportForm m_objCaTargetXkmsReportForm = null;

    // The form is created here so getModel has an instance to return before any action method
    // runs.
    public ASC_CATargetXkmsReportAction() {
        m_objCaTargetXkmsReportForm = new ASC_CATargetXkmsReportForm();
    }

    @Override
    public ASC_CATargetXkmsReportForm getModel() {
        return m_objCaTargetXkmsReportForm;
    }

    // Builds the summary report for the fromDate and toDate request parameters in three phases:
    // count policies across all transactions, stop with a warning if none were counted, otherwise
    // fill the Jasper report and keep it for export. Errors inside the main block are logged, not
    // thrown, and the method returns preload on every path.
    public String preload() throws Exception {
        m_objLogger.logDebug("CA Target XKMS Preload method ......");
        HttpSession obj_session = request.getSession(false);
        String str_fromDate = request.getParameter("fromDate");
        String str_toDate = request.getParameter("toDate");
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
        try {
            // changeDBDateFormat is applied to each connection taken from the DAO session before
            // that connection is used for date-bounded work.
            Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
            m_objCaTargetXkmsReportForm.setFromDate(str_fromDate);
            m_objCaTargetXkmsReportForm.setToDate(str_toDate);
            changeDBDateFormat(obj_jdbcConnection);
            // The status argument is empty here, whereas detail passes SUCCESS and FAILED; the end
            // date comes before the start date in this argument list. Each element is later cast
            // to String, so the list must hold XML text.
            List list_detailTrans = obj_consoleDAO.getXkmsReportSuccessfulTransactions(str_toDate, str_fromDate, "", false, false);
            // A connection is taken again after the query and the date format reapplied; this one
            // serves the archive and start-date lookups below.
            obj_jdbcConnection = obj_consoleDAO.getSession().connection();
            changeDBDateFormat(obj_jdbcConnection);
            int i_local = 0;
            int i_foreign = 0;
            String str_caValidationPolicy = null;
            // Counts per CaValidationPolicy text; only non-empty policies get an entry, so an
            // empty map means no usable policy was found at all.
            HashMap ht_data = new HashMap();

            if (list_detailTrans != null && list_detailTrans.size() > 0) {
                for (Iterator obj_it = list_detailTrans.iterator(); obj_it.hasNext();) {
                    // Null means the string was empty or held no XkmsTransactionDetail element;
                    // either way this transaction adds nothing.
                    ArrayList lst_caValidationPolicy = this.parseTranDetail((String) obj_it.next());
                    if (lst_caValidationPolicy != null && lst_caValidationPolicy.size() > 0) {
                        for (String lst_caValidationPolicy1 : (ArrayList<String>) lst_caValidationPolicy) {
                            str_caValidationPolicy = lst_caValidationPolicy1;
                            // Example: policies LOCAL, X, LOCAL give ht_data {LOCAL=2, X=1},
                            // i_local 2 and i_foreign 1.
                            if (ht_data.size() > 0 && (str_caValidationPolicy != null && !str_caValidationPolicy.isEmpty()) && ht_data.containsKey(str_caValidationPolicy)) {
                                Integer obj_value = (Integer) ht_data.get(str_caValidationPolicy);
                                obj_value++;
                                ht_data.put(str_caValidationPolicy, obj_value);
                            } else if (str_caValidationPolicy != null && !str_caValidationPolicy.isEmpty()) {
                                ht_data.put(str_caValidationPolicy, 1);
                            }

                            // Any policy other than the exact text LOCAL counts as foreign here,
                            // an empty one included, even though an empty policy gets no ht_data
                            // entry.
                            if (str_caValidationPolicy.equals("LOCAL")) {
                                i_local++;
                            } else {
                                i_foreign++;
                            }
                        }
                    }
                }
            }//if end
            // With no counted policy there is nothing to chart: the previous report is removed
            // from the session and doEnable is set to disable, so export finds nothing stale.
            if (ht_data.size() <= 0) {
                obj_session.removeAttribute("xkms_target_report");
                m_objCaTargetXkmsReportForm.setDoEnable("disable");

                // An empty result selects the plain no-records warning; otherwise the warning
                // names the last archive date.
                str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.XKMS_SERVICE", "TRANSACTION_LOGS", str_fromDate);
                if ("".equals(str_lastArchiveDate)) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
                    return "preload";
                } else {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate);
                    return "preload";
                }
            } else {
                // SHOW_WARNING is a static flag on ASC_CommonForm, so its value is shared by all
                // requests; when set, the warning simply names the requested start date.
                if (ASC_CommonForm.isSHOW_WARNING()) {
                    String str_warningMessage = ASC_ErrorMessage.getCompleteCodeMessage("adss.console.general.report.warning.message");
                    str_reportWarningMessage = str_warningMessage.replaceAll("%ARGUMENT%", str_fromDate);
                    m_objCaTargetXkmsReportForm.setFromDate(str_fromDate);

                } else {
                    // Otherwise checkFromDate gives the effective start date; only when it differs
                    // from the requested one is a warning built, naming the last archive date, and
                    // it stays empty when there is no such date.
                    String str_minFromDate = ASC_CommonUtil.checkFromDate(obj_jdbcConnection, "ADSS.Module.XKMS_SERVICE", "XkmsTransactionLogs", "RequestTime", str_fromDate, "TRANSACTION_LOGS");
                    if (!str_minFromDate.equals(str_fromDate)) {
                        String str_warningMessage = ASC_ErrorMessage.getCompleteCodeMessage("adss.console.general.report.warning.message");
                        str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.XKMS_SERVICE", "TRANSACTION_LOGS", str_fromDate);
                        str_reportWarningMessage = !str_lastArchiveDate.isEmpty() ? str_warningMessage.replaceAll("%ARGUMENT%", str_lastArchiveDate) : "";
                    } else {
                        str_reportWarningMessage = "";
                    }
                }

                // Report templates are read from the install directory named by
                // ADSS_INSTALLATION_DIR in the system settings.
                Properties obj_prop = ASC_AdvancedSettings.get("system");
                String str_appPath = obj_prop.getProperty("ADSS_INSTALLATION_DIR");
                FileInputStream fis_mainFile = new FileInputStream(new File(str_appPath + "/console/reports/xkms/xkms_CATarget_report.jrxml"));
                JasperDesign obj_design;
                // The stream is closed in finally, so a template that fails to parse does not
                // leave the file open.
                try {
                    obj_design = JRXmlLoader.load(fis_mainFile);
                } finally {
                    fis_mainFile.close();
                }

                /********
                 * setting global temp table
                 */
                String str_userId = (String) obj_session.getAttribute("user");
                // Rows saved under this user id by an earlier run are deleted first, so the graph
                // subreport, which selects by RecordId, sees only this run's counts.
                obj_consoleDAO.deleteGlobalTemp(str_userId);

                // Both dates are shown as received in the request, without reformatting.
                String str_header1 = "From: " + str_fromDate + "   To: " + str_toDate;
                Map parameters = new HashMap();
                parameters.put("WARN_MESSAGE", str_reportWarningMessage);
                parameters.put("ReportTitle", "XKMS Target Report");
                parameters.put("ProducedAt", ASC_Util.composeDateWithoutMilliNew());
                parameters.put("ReportPeriod", str_header1);
                parameters.put("ServerFName", obj_consoleDAO.getGlobalSetting("ADSS_FRIENDLY_NAME"));
                parameters.put("ServerOperator", str_userId);
                parameters.put("SUBREPORT_DIR", str_appPath + "/console/reports/xkms/");
                // Both counts are widened to long before adding, matching the long values given
                // for TotalLocal and TotalForeign.
                parameters.put("TotalRequests", (long) i_local + (long) i_foreign);

                // now we need to calculate foreign and local %age
                Long l_localReqPercent = 0L;
                Long l_foreignReqPercent = 0L;
                // Guards the division against zero. Each share is rounded on its own, so the two
                // need not add up to 100: i_local 1 and i_foreign 7 give 12.5 and 87.5, which
                // round to 13 and 88.
                if ((i_local + i_foreign) != 0) {
                    l_localReqPercent = Math.round(((double) i_local / (i_local + i_foreign)) * 100);
                    l_foreignReqPercent = Math.round(((double) i_foreign / (i_local + i_foreign)) * 100);
                }
                parameters.put("LocalReqPercent", "(" + String.valueOf(l_localReqPercent) + " %)");
                parameters.put("ForeignReqPercent", "(" + String.valueOf(l_foreignReqPercent) + " %)");

                // Per-CA counts for LOCAL transactions, keyed by CaFriendlyName, then extended
                // with one Foreign CAs total; each entry becomes one GlobalTemp row.
                HashMap ht_dataLocalCAs = new HashMap();

                // The same transaction XML is parsed a second time, now to collect CA friendly
                // names instead of policies.
                this.parseTranDetail(list_detailTrans, ht_dataLocalCAs);
                /*
                 * non-LOCAL validation policies are reported under a single "Foreign CAs" entry
                 */

                for (Iterator hmIterator = ht_data.entrySet().iterator(); hmIterator.hasNext();) {
                    Map.Entry obj_mElement = (Map.Entry) hmIterator.next();
                    str_caValidationPolicy = obj_mElement.getKey().toString();
                    // Example: ht_data {LOCAL=5, A=2, B=3} adds Foreign CAs=5; LOCAL is skipped
                    // because its transactions were already counted by CA name above.
                    if (!str_caValidationPolicy.equals("LOCAL")) {
                        Integer obj_foreignCount = (Integer) ht_dataLocalCAs.get("Foreign CAs");
                        ht_dataLocalCAs.put("Foreign CAs", (obj_foreignCount == null ? 0 : obj_foreignCount.intValue())
                                + ((Integer) ht_data.get(str_caValidationPolicy)).intValue());
                    }
                }
                // One GlobalTemp row per entry, with RecordId as the user, ParameterId as the CA
                // name or Foreign CAs, and ParameterValue as the count in text form. These rows
                // must be saved before the fill below, because the graph subreport reads them.
                for (Iterator ht_LocalIterator = ht_dataLocalCAs.entrySet().iterator(); ht_LocalIterator.hasNext();) {
                    Map.Entry obj_mElement = (Map.Entry) ht_LocalIterator.next();
                    String str_caName = obj_mElement.getKey().toString();
                    GlobalTemp obj_globalTemp = new GlobalTemp();
                    obj_globalTemp.setRecordId(str_userId);
                    obj_globalTemp.setParameterId(str_caName);
                    Integer i_value = (Integer) ht_dataLocalCAs.get(str_caName);
                    obj_globalTemp.setParameterValue(i_value.toString());
                    obj_consoleDAO.saveGlobalTemp(obj_globalTemp);
                }

                String str_subReport2Query = null;
                parameters.put("TotalLocal", (long) i_local);
                parameters.put("TotalForeign", (long) i_foreign);
                // The main template is compiled from the design loaded earlier; the graph template
                // is loaded by path, and its query is replaced before it is compiled.
                JasperReport obj_mainJasperReport = JasperCompileManager.compileReport(obj_design);
                JasperDesign obj_subDesign2 = JRXmlLoader.load(str_appPath + "/console/reports/xkms/xkms_CATarget_graph.jrxml");
                m_objLogger.logDebug("Sub report2");
                str_subReport2Query = "SELECT GlobalTemp.ParameterValue AS TranCount,GlobalTemp.ParameterId AS ParameterId";
                // Single quotes in the user id are doubled so the id stays inside the SQL string
                // literal; a null id becomes the text null inside the quotes.
                str_subReport2Query += " FROM GlobalTemp where GlobalTemp.RecordId = '" + (str_userId == null ? null : str_userId.replace("'", "''")) + "'";
                JRDesignQuery obj_subJRDesignQuery2 = new JRDesignQuery();
                obj_subJRDesignQuery2.setText(str_subReport2Query);
                obj_subDesign2.setQuery(obj_subJRDesignQuery2);
                JasperReport obj_subJasperReport2 = JasperCompileManager.compileReport(obj_subDesign2);
                parameters.put("sub_report_1", obj_subJasperReport2);


                // A fresh connection, with the date format applied, is given to fillReport, and
                // the report's queries run on it.
                obj_jdbcConnection = obj_consoleDAO.getSession().connection();
                changeDBDateFormat(obj_jdbcConnection);
                JasperPrint obj_mainJasperPrint = JasperFillManager.fillReport(obj_mainJasperReport, parameters, obj_jdbcConnection);

                // The filled report replaces any earlier one in the session; export reads it back
                // from xkms_target_report to produce the PDF.
                obj_session.removeAttribute("xkms_target_report");
                obj_session.setAttribute("xkms_target_report", obj_mainJasperPrint);
                // An HTML rendering is written through exportHtmlReport under the web
                // application's temp_reports directory, using the same file name on every run.
                String str_reportPath = ServletActionContext.getServletContext().getRealPath("/") + "/xkms/report/temp_reports/xkms_CATarget_report.html";
                exportHtmlReport(obj_mainJasperPrint, str_reportPath);
            }

        } catch (Exception ex) {
            // Exceptions are logged and any earlier report is dropped, so the caller gets
            // "preload" with nothing stale to export. The finally block closes the DAO session on
            // every path, early returns included.
            m_objLogger.logException("Failed to generate XKMS CA target report", ex);
            obj_session.removeAttribute("xkms_target_report");
            m_objCaTargetXkmsReportForm.setDoEnable("disable");
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession();
        }
        // This is reached only on the report path or after a logged exception. The two early
        // returns for empty data leave SHOW_WARNING unchanged.
        ASC_CommonForm.setSHOW_WARNING(false);
        return "preload";
    }

    // Adds to ht_caData one count per LOCAL transaction detail, keyed by CaFriendlyName; details
    // with any other policy are not counted. Null or empty strings are skipped. The first child of
    // each detail element is taken as the container whose children hold CaValidationPolicy and
    // CaFriendlyName.
    private void parseTranDetail(List obj_XkmsTransactionsDetail, HashMap ht_caData) throws Exception {
        NodeList obj_XkmsTransactionDetail;

        for (Iterator obj_it = obj_XkmsTransactionsDetail.iterator(); obj_it.hasNext();) {
            String str_detail = (String) obj_it.next();
            if (str_detail != null && !str_detail.isEmpty()) {
                DocumentBuilderFactory obj_factory = DocumentBuilderFactory.newInstance();
                // With this feature set, parse throws on any DOCTYPE declaration, so a detail
                // string carrying one ends the current call with an exception.
                obj_factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                Document obj_document = obj_factory.newDocumentBuilder().parse(new InputSource(new StringReader(str_detail)));
                obj_XkmsTransactionDetail = obj_document.getElementsByTagName("XkmsTransactionDetail");
                for (int i = 0; i < obj_XkmsTransactionDetail.getLength(); i++) {
                    Node obj_node = obj_XkmsTransactionDetail.item(i);
                    String str_caFriendlyName = null;
                    // The children of the first child are searched, not those of the detail
                    // element itself; if a whitespace text node comes first, this list is empty
                    // and the detail adds nothing.
                    NodeList lst_childNodes = obj_node.getFirstChild().getChildNodes();
                    for (int j = 0; j < lst_childNodes.getLength(); j++) {
                        Node obj_childNode = lst_childNodes.item(j);
                        if (obj_childNode.getNodeName().equals("CaValidationPolicy")) {

                            if (obj_childNode.getTextContent().equals("LOCAL")) {
                                // Once a LOCAL policy is found, all siblings are scanned again
                                // from the start, because CaFriendlyName may come before or after
                                // the policy element.
                                for (int k = 0; k < lst_childNodes.getLength(); k++) {
                                    obj_childNode = lst_childNodes.item(k);
                                    if (obj_childNode.getNodeName().equals("CaFriendlyName")) {
                                        str_caFriendlyName = obj_childNode.getTextContent();

                                        // Example: two LOCAL details naming CA-A and one naming
                                        // CA-B give {CA-A=2, CA-B=1}; an empty name is not
                                        // counted.
                                        if (ht_caData.size() > 0 && (str_caFriendlyName != null && !str_caFriendlyName.isEmpty()) && ht_caData.containsKey(str_caFriendlyName)) {
                                            Integer obj_value = (Integer) ht_caData.get(str_caFriendlyName);
                                            obj_value++;
                                            ht_caData.put(str_caFriendlyName, obj_value);
                                        } else if (str_caFriendlyName != null && !str_caFriendlyName.isEmpty()) {
                                            ht_caData.put(str_caFriendlyName, 1);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }//for node length end
            }//if string is not null  end
        }//main for loop
    }

    // Returns the CaValidationPolicy texts of every XkmsTransactionDetail in one XML string, in
    // document order. Returns null for null or empty input or when no such element exists, and an
    // empty list when elements exist but none has a policy child.
    private ArrayList parseTranDetail(String a_strXkmsTransactionsDetail) throws Exception {
        NodeList obj_XkmsTransactionDetail;
        ArrayList lst_caValidationPolicy = null;
        if (a_strXkmsTransactionsDetail != null && !a_strXkmsTransactionsDetail.isEmpty()) {
            DocumentBuilderFactory obj_factory = DocumentBuilderFactory.newInstance();
            obj_factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document obj_document = obj_factory.newDocumentBuilder().parse(new InputSource(new StringReader(a_strXkmsTransactionsDetail)));
            obj_XkmsTransactionDetail = obj_document.getElementsByTagName("XkmsTransactionDetail");
            if (obj_XkmsTransactionDetail != null && obj_XkmsTransactionDetail.getLength() > 0) {
                lst_caValidationPolicy = new ArrayList();
                for (int i = 0; i < obj_XkmsTransactionDetail.getLength(); i++) {
                    Node obj_node = obj_XkmsTransactionDetail.item(i);
                    NodeList lst_childNodes = obj_node.getFirstChild().getChildNodes();
                    for (int j = 0; j < lst_childNodes.getLength(); j++) {
                        Node obj_childNode = lst_childNodes.item(j);
                        if (obj_childNode.getNodeName().equals("CaValidationPolicy")) {
                            lst_caValidationPolicy.add(obj_childNode.getTextContent());

                        }
                    }
                }//for node length end
            }

        }

        return lst_caValidationPolicy;
    }

    // Builds per-CA rows for the detail view. Successful and failed transactions are fetched and
    // parsed separately, each CA's counters are totalled, and the failed counters are merged into
    // the success rows. The rows go to the session under profileList for exportDetailAsCSV.
    // Returns preload with a warning when no successful CA data is found, otherwise detailView;
    // exceptions propagate after the DAO session is closed.
    public String detail() throws Exception {
        m_objLogger.logDebug("Processing CA target XKMS detail method");
        HttpSession obj_session = request.getSession(false);
        String str_fromDate = request.getParameter("fromDate");
        String str_toDate = request.getParameter("toDate");
        m_objCaTargetXkmsReportForm.setFromDate(str_fromDate);
        m_objCaTargetXkmsReportForm.setToDate(str_toDate);

        // Only a missing or empty fromDate triggers the default. Both dates are then replaced with
        // the 24 hours up to now (3600 * 24 * 1000 = 86,400,000 ms), formatted as yyyy-MM-dd
        // HH:mm:ss, so any toDate sent in the request is discarded.
        if ((null == str_fromDate) || (str_fromDate.equals(""))) {
            SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Long long_toDate = Calendar.getInstance().getTimeInMillis();
            Long long_fromDate = long_toDate - (3600 * 24 * 1000);
            str_toDate = obj_dateFormat.format(new Date(long_toDate));
            str_fromDate = obj_dateFormat.format(new Date(long_fromDate));
            m_objCaTargetXkmsReportForm.setFromDate(str_fromDate);
            m_objCaTargetXkmsReportForm.setToDate(str_toDate);
        }

        ASC_ConsoleDAO obj_consoleDAO = null;
        try {
            obj_consoleDAO = new ASC_ConsoleDAO();
            Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
            changeDBDateFormat(obj_jdbcConnection);

            List list_data = obj_consoleDAO.getXkmsReportSuccessfulTransactions(str_toDate, str_fromDate, "SUCCESS", false, false);
            HashMap ht_dataSuccess = null;
            if (list_data != null && list_data.size() > 0) {
                // parseCaDetail maps each CA name to a counter map with the keys caName, total,
                // success, fail, trusted, nottrusted and indeterminate.
                ht_dataSuccess = this.parseCaDetail(list_data);
            }


            Iterator ht_dataIterator = null;
            if (ht_dataSuccess != null && ht_dataSuccess.size() > 0) {
                m_objLogger.logDebug("Total success detail size: " + ht_dataSuccess.size());
                ht_dataIterator = ht_dataSuccess.entrySet().iterator();
            }
            if (ht_dataIterator != null) {
                while (ht_dataIterator.hasNext()) {
                    Map.Entry obj_mElement = (Map.Entry) ht_dataIterator.next();
                    String str_caName = obj_mElement.getKey().toString();
                    Map obj_caTarget = (Map) ht_dataSuccess.get(str_caName);
                    // parseCaDetail starts total at zero, so after the three result counts are
                    // added it equals their sum, and success is set to the same value. Example:
                    // trusted 3, nottrusted 1, indeterminate 0 give total 4 and success 4.
                    Integer i_total = (Integer) obj_caTarget.get("total");
                    Integer I_value = (Integer) obj_caTarget.get("trusted");
                    if (I_value != null) {
                        i_total = i_total + I_value;
                    }
                    I_value = (Integer) obj_caTarget.get("nottrusted");
                    if (I_value != null) {
                        i_total = i_total + I_value;
                    }
                    I_value = (Integer) obj_caTarget.get("indeterminate");
                    if (I_value != null) {
                        i_total = i_total + I_value;
                    }
                    obj_caTarget.put("total", i_total);
                    obj_caTarget.put("success", i_total);
                    // The map was changed in place, so this put stores the same object the entry
                    // already held.
                    ht_dataSuccess.put(str_caName, obj_caTarget);
                }
            }
            // The same query with FAILED status; these counters are summed into total and fail
            // instead of success.
            list_data = obj_consoleDAO.getXkmsReportSuccessfulTransactions(str_toDate, str_fromDate, "FAILED", false, false);
            HashMap ht_datafailed = null;
            if (list_data != null && list_data.size() > 0) {
                ht_datafailed = this.parseCaDetail(list_data);
                m_objLogger.logDebug("Total failed detail size: " + list_data.size());
            }
            ht_dataIterator = null;
            if (ht_datafailed != null && ht_datafailed.size() > 0) {
                ht_dataIterator = ht_datafailed.entrySet().iterator();
            }
            if (ht_dataIterator != null) {
                while (ht_dataIterator.hasNext()) {
                    Map.Entry obj_mElement = (Map.Entry) ht_dataIterator.next();
                    String str_caName = obj_mElement.getKey().toString();
                    Map obj_caTarget = (Map) ht_datafailed.get(str_caName);
                    Integer i_total = (Integer) obj_caTarget.get("total");
                    Integer I_value = (Integer) obj_caTarget.get("trusted");
                    if (I_value != null) {
                        i_total = i_total + I_value;
                    }
                    I_value = (Integer) obj_caTarget.get("nottrusted");
                    if (I_value != null) {
                        i_total = i_total + I_value;
                    }
                    I_value = (Integer) obj_caTarget.get("indeterminate");
                    if (I_value != null) {
                        i_total = i_total + I_value;
                    }
                    obj_caTarget.put("total", i_total);
                    obj_caTarget.put("fail", i_total);
                    ht_datafailed.put(str_caName, obj_caTarget);
                }
            }
            // Rows are produced only for CAs present in the success map; a CA found only among
            // failed transactions gets no row.
            Iterator ht_dataSuccessIterator = null;
            if (ht_dataSuccess != null && ht_dataSuccess.size() > 0) {
                ht_dataSuccessIterator = ht_dataSuccess.entrySet().iterator();
            }
            List list_caTarget = new ArrayList();
            if (ht_dataSuccessIterator != null) {
                while (ht_dataSuccessIterator.hasNext()) {
                    Map.Entry obj_mElement = (Map.Entry) ht_dataSuccessIterator.next();
                    String str_caName = obj_mElement.getKey().toString();
                    Map obj_caSuccess = null;
                    Map obj_caFailed = null;
                    if (ht_dataSuccess != null) {
                        obj_caSuccess = (Map) ht_dataSuccess.get(str_caName);
                    }
                    // A missing side is replaced by an empty map, so each counter below defaults
                    // to zero.
                    if (obj_caSuccess == null) {
                        obj_caSuccess = new HashMap();
                    }
                    if (ht_datafailed != null) {
                        obj_caFailed = (Map) ht_datafailed.get(str_caName);
                    }
                    if (obj_caFailed == null) {
                        obj_caFailed = new HashMap();
                    }
                    Integer i_totalFinal = null;
                    Integer i_totalFailed = null;
                    // Each of the six counters is summed across both maps. Example: success row
                    // total 4, success 4, fail 0, trusted 3 plus failed row total 2, success 0,
                    // fail 2, trusted 1 merge into total 6, success 4, fail 2, trusted 4.
                    if (obj_caSuccess.containsKey("total")) {
                        i_totalFinal = (Integer) obj_caSuccess.get("total");
                    } else {
                        i_totalFinal = 0;
                    }
                    if (obj_caFailed.containsKey("total")) {
                        i_totalFailed = (Integer) obj_caFailed.get("total");
                    } else {
                        i_totalFailed = 0;
                    }
                    i_totalFinal = i_totalFinal + i_totalFailed;

                    obj_caSuccess.put("total", i_totalFinal);

                    if (obj_caSuccess.containsKey("success")) {
                        i_totalFinal = (Integer) obj_caSuccess.get("success");
                    } else {
                        i_totalFinal = 0;
                    }
                    if (obj_caFailed.containsKey("success")) {
                        i_totalFailed = (Integer) obj_caFailed.get("success");
                    } else {
                        i_totalFailed = 0;
                    }
                    i_totalFinal = i_totalFinal + i_totalFailed;
                    obj_caSuccess.put("success", i_totalFinal);

                    if (obj_caSuccess.containsKey("fail")) {
                        i_totalFinal = (Integer) obj_caSuccess.get("fail");
                    } else {
                        i_totalFinal = 0;
                    }

                    if (obj_caFailed.containsKey("fail")) {
                        i_totalFailed = (Integer) obj_caFailed.get("fail");
                    } else {
                        i_totalFailed = 0;
                    }
                    i_totalFinal = i_totalFinal + i_totalFailed;
                    obj_caSuccess.put("fail", i_totalFinal);

                    if (obj_caSuccess.containsKey("trusted")) {
                        i_totalFinal = (Integer) obj_caSuccess.get("trusted");
                    } else {
                        i_totalFinal = 0;
                    }

                    if (obj_caFailed.containsKey("trusted")) {
                        i_totalFailed = (Integer) obj_caFailed.get("trusted");
                    } else {
                        i_totalFailed = 0;
                    }
                    i_totalFinal = i_totalFinal + i_totalFailed;
                    obj_caSuccess.put("trusted", i_totalFinal);

                    if (obj_caSuccess.containsKey("nottrusted")) {
                        i_totalFinal = (Integer) obj_caSuccess.get("nottrusted");
                    } else {
                        i_totalFinal = 0;
                    }
                    if (obj_caFailed.containsKey("nottrusted")) {
                        i_totalFailed = (Integer) obj_caFailed.get("nottrusted");
                    } else {
                        i_totalFailed = 0;
                    }

                    i_totalFinal = i_totalFinal + i_totalFailed;
                    obj_caSuccess.put("nottrusted", i_totalFinal);


                    if (obj_caSuccess.containsKey("indeterminate")) {
                        i_totalFinal = (Integer) obj_caSuccess.get("indeterminate");
                    } else {
                        i_totalFinal = 0;
                    }

                    if (obj_caFailed.containsKey("indeterminate")) {
                        i_totalFailed = (Integer) obj_caFailed.get("indeterminate");
                    } else {
                        i_totalFailed = 0;
                    }

                    i_totalFinal = i_totalFinal + i_totalFailed;
                    obj_caSuccess.put("indeterminate", i_totalFinal);
                    ht_dataSuccess.put(str_caName, obj_caSuccess);
                    // The merged map, which still holds caName, becomes one CSV row; its keys are
                    // the column keys used by exportDetailAsCSV.
                    list_caTarget.add(obj_caSuccess);
                }
            }
            // Without success data this path is taken even if failed transactions exist. The
            // summary report is removed from the session, doEnable is disabled and the warning is
            // chosen as in preload. profileList is left as it was.
            if (ht_dataSuccess == null || ht_dataSuccess.size() <= 0) {
                obj_session.removeAttribute("xkms_target_report");
                m_objCaTargetXkmsReportForm.setDoEnable("disable");
                str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_consoleDAO.getSession().connection(), "ADSS.Module.XKMS_SERVICE", "TRANSACTION_LOGS", str_fromDate);
                if ("".equals(str_lastArchiveDate)) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
                } else {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate);
                }
                return "preload";
            }

            // exportDetailAsCSV reads this attribute back, so it holds the rows of the most recent
            // detail run that found data.
            obj_session.removeAttribute("profileList");
            obj_session.setAttribute("profileList", list_caTarget);

        } catch (Exception e) {
            throw e;
        } finally {
            // The DAO is null only when its constructor threw, and the check stops the finally
            // block from hiding that exception behind a NullPointerException.
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }
        return "detailView";
    }

    // Renders the report that preload stored in the session as a PDF in memory and places the
    // bytes, the marker memoryData and a time-stamped .pdf name under file, dataType and fileName.
    // With no stored report it only logs, and it still returns exportReport.
    public String export() throws Exception {
        HttpSession obj_session = request.getSession(false);
        JasperPrint obj_mainJasperPrint = (JasperPrint) obj_session.getAttribute("xkms_target_report");
        if (obj_mainJasperPrint != null) {
            m_objLogger.logDebug("Exporting service report");
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            JasperExportManager.exportReportToPdfStream(obj_mainJasperPrint, baos);

            String str_fileName = "XkmsTargetReport_" + ASC_Util.composeDateForFileName();
            obj_session.setAttribute("dataType", "memoryData");
            obj_session.setAttribute("file", baos.toByteArray());
            obj_session.setAttribute("fileName", str_fileName + ".pdf");

            if (baos != null) {
                baos.close();
            }
            // The audit event is logged only when a PDF was produced.
            logAuditEventExportReportInfo("XKMS Target report", (String) obj_session.getAttribute("user"), "ADSS.Module.XKMS_SERVICE", "ADSS.SubModule.XKMS_SERVICE.REPORTS");
        } else {
            m_objLogger.logInfo("No record found to export service report");
        }
        return "exportReport";
    }

    // Writes the rows that detail stored under profileList to a CSV file whose name includes the
    // session id, so each session writes its own file. Column labels are matched to map keys by
    // position, so Total Successful reads success and Total NotTrusted reads nottrusted. With no
    // rows it disables doEnable, clears profileList, warns and returns detailView.
    public String exportDetailAsCSV() throws Exception {

        HttpSession obj_session = request.getSession(false);
        ArrayList list_statusInfo = (ArrayList) obj_session.getAttribute("profileList");
        if ((list_statusInfo != null) && (!list_statusInfo.isEmpty())) {
            String str_filePath = ServletActionContext.getServletContext().getRealPath("/") + "/xkms/report/temp_reports/xkmsTargetReport_" + obj_session.getId() + ".csv";
            String str_pageHeaders = "Target CA Friendly Name,Total Transactions,Total Successful,Total Failed,Total Trusted,Total NotTrusted,Total Indeterminate";
            String str_mapHeaders = "caName,total,success,fail,trusted,nottrusted,indeterminate";
            ASC_DataExporter obj_ASC_DataExporter = new ASC_DataExporter(str_filePath, null, str_pageHeaders, ASC_DataExporter.HASH_MAP, str_mapHeaders);
            obj_ASC_DataExporter.setLogger(m_objLogger);
            obj_ASC_DataExporter.addData(list_statusInfo);
            obj_ASC_DataExporter.notifyComplete();
            m_objLogger.logDebug("Going to export OCSP target report");
            String str_fileName = "CATargetXkmsReport_" + ASC_Util.composeDateForFileName();
            // Here file holds a path on disk marked fileData, unlike the byte array that export
            // stores with memoryData.
            obj_session.setAttribute("dataType", "fileData");
            obj_session.setAttribute("file", str_filePath);
            obj_session.setAttribute("fileName", (str_fileName + ".csv"));
            logAuditEventExportReportInfo("XKMS CA Target report", (String) obj_session.getAttribute("user"), "ADSS.Module.XKMS_SERVICE", "ADSS.SubModule.XKMS_SERVICE.REPORTS");
            return "exportReport";
        } else {
            m_objCaTargetXkmsReportForm.setDoEnable("disable");
            obj_session.removeAttribute("profileList");
            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
            return "detailView";
        }

    }

    // Builds a map from CA name to counters from XML details. For each XkmsTransactionDetail the
    // CaFriendlyName child is read, the last one winning if repeated, and details without a name
    // are skipped. A CA seen for the first time gets all six counters at zero before its result is
    // counted.
    private HashMap parseCaDetail(List obj_XkmsTransactionsDetail) throws Exception {
        NodeList obj_XkmsTransactionDetail;
        XPathFactory factory = XPathFactory.newInstance();
        factory.newXPath();
        Iterator obj_it = obj_XkmsTransactionsDetail.iterator();
        HashMap ht_caData = new HashMap();
        while (obj_it.hasNext()) {
            String str_detail = (String) obj_it.next();
            if (str_detail != null && !str_detail.isEmpty()) {
                DocumentBuilderFactory obj_factory = DocumentBuilderFactory.newInstance();
                obj_factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                Document obj_document = obj_factory.newDocumentBuilder().parse(new InputSource(new StringReader(str_detail)));
                obj_XkmsTransactionDetail = obj_document.getElementsByTagName("XkmsTransactionDetail");
                for (int i = 0; i < obj_XkmsTransactionDetail.getLength(); i++) {
                    Node obj_node = obj_XkmsTransactionDetail.item(i);
                    String str_caName = null;
                    NodeList lst_childNodes = obj_node.getFirstChild().getChildNodes();
                    for (int j = 0; j < lst_childNodes.getLength(); j++) {
                        Node obj_childNode = lst_childNodes.item(j);
                        if (obj_childNode.getNodeName().equals("CaFriendlyName")) {
                            str_caName = obj_childNode.getTextContent();
                        }
                    }
                    /*
                     * create an empty counter entry the first time a CA is seen
                     */
                    if (ht_caData.size() > 0) {
                        // Both branches create the same zeroed entry; when the map is empty the
                        // containsKey test is simply not needed.
                        if ((str_caName != null && !str_caName.isEmpty()) && !ht_caData.containsKey(str_caName)) {
                            Map obj_caTarget = new HashMap();
                            obj_caTarget.put("caName", str_caName);
                            obj_caTarget.put("total", 0);
                            obj_caTarget.put("success", 0);
                            obj_caTarget.put("fail", 0);
                            obj_caTarget.put("trusted", 0);
                            obj_caTarget.put("nottrusted", 0);
                            obj_caTarget.put("indeterminate", 0);
                            ht_caData.put(str_caName, obj_caTarget);
                        }
                    } else if (str_caName != null && !str_caName.isEmpty()) {
                        Map obj_caTarget = new HashMap();
                        obj_caTarget.put("caName", str_caName);
                        obj_caTarget.put("total", 0);
                        obj_caTarget.put("success", 0);
                        obj_caTarget.put("fail", 0);
                        obj_caTarget.put("trusted", 0);
                        obj_caTarget.put("nottrusted", 0);
                        obj_caTarget.put("indeterminate", 0);
                        ht_caData.put(str_caName, obj_caTarget);
                    }
                    if (str_caName != null && !str_caName.isEmpty()) {

                        // The result is the text of the container's last child node, so the result
                        // element must come last; a trailing whitespace text node would yield
                        // whitespace and match none of the cases.
                        String str_result = obj_node.getFirstChild().getLastChild().getTextContent();
                        Map mp_data = (Map) ht_caData.get(str_caName);
                        // Only trusted, not trusted and indeterminate are counted, in any letter
                        // case; any other result leaves the counters unchanged, but the CA keeps
                        // its row. Example: results Trusted, NOT TRUSTED and unknown for one CA
                        // give trusted 1, nottrusted 1, indeterminate 0.
                        if (str_result.equalsIgnoreCase("trusted")) {
                            Integer i_value = (Integer) mp_data.get("trusted");
                            if (i_value != null) {
                                i_value++;
                                mp_data.put("trusted", i_value);
                            } else {
                                Integer i_value1 = 1;
                                mp_data.put("trusted", i_value1);
                            }
                        } else if (str_result.equalsIgnoreCase("not trusted")) {
                            Integer i_value = (Integer) mp_data.get("nottrusted");
                            if (i_value != null) {
                                i_value++;
                                mp_data.put("nottrusted", i_value);
                            } else {
                                Integer i_value1 = 1;
                                mp_data.put("nottrusted", i_value1);
                            }
                        } else if (str_result.equalsIgnoreCase("indeterminate")) {
                            Integer i_value = (Integer) mp_data.get("indeterminate");
                            if (i_value != null) {
                                i_value++;
                                mp_data.put("indeterminate", i_value);
                            } else {
                                Integer i_value1 = 1;
                                mp_data.put("indeterminate", i_value1);
                            }
                        }
                    }
                }//for node length end
            }//if string is not null  end
        }//main loop
        return ht_caData;
    }
}
