/*
 * Builds the signing profile usage reports for a console date range and passes the results to the
 * download actions through the HTTP session. preload validates the range and counts transactions
 * per profile type family with JDBC. It then compiles three JasperReports templates, fills them,
 * keeps the filled print under the session key SingingProfile and writes an HTML copy. detail
 * gathers total, successful and failed counts per profile into a list kept under profileList.
 * exportTarget turns the stored print into an in-memory PDF and exportDetail writes the stored
 * list to a CSV file, so each export only has data after its builder has run in the same session.
 */
package com.dalvovia.adss.console.signing.report;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_DataExporter;
import com.dalvovia.adss.console.signing.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.SigningTransactionLog;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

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
 * Action whose public methods return result names (preload, detailView, exportReport); the form
 * object it exposes carries the normalised dates and the disable flag back to the page.
 */
public class ASC_SigningProfileReportAction extends ASC_CommonAction {

    ASC_LogManager    m_objLogger                   = new ASC_LogManager(this.getClass());
    /**
     * Last archive date looked up by preload and kept on the instance; when it is empty, no report
     * warning text is built.
     */
    String            str_lastArchiveDate           = "";
    /**
     * Warning text passed to the report as WARN_MESSAGE; each preload run that reaches the
     * start-date check assigns it again, empty when no warning applies.
     */
    String            str_reportWarningMessage      = "";
    /**
     * Assigned only in the constructor, so every value preload or detail sets on it is what
     * getModel hands to the view.
     */
    private ASC_SigningProfileReportForm m_objSigningProfileReportForm   = null;

    public ASC_SigningProfileReportAction () {
        m_objSigningProfileReportForm = new ASC_SigningProfileReportForm ();
    }

    /**
     * Returns the single form built in the constructor; the field is never replaced afterwards.
     */
    public ASC_SigningProfileReportForm getModel () {
        return m_objSigningProfileReportForm;
    } // end getModel method

    /**
     * Returns preload whenever it returns normally; success or failure is signalled only through
     * session messages, the SingingProfile attribute and the form's doEnable flag.
     */
    public String preload () throws Exception {

        this.m_objLogger.logDebug (this.getClass ().getName () + "Report is loading...");
        this.m_objLogger.logDebug ("Signing Profile");
        // getSession(false) returns null instead of creating a session, which is why the catch
        // block tests obj_session before using it.
        HttpSession obj_session = request.getSession (false);

        String str_fromDate = request.getParameter ("fromDate");
        String str_toDate = request.getParameter ("toDate");

        // validate and normalise the date format
        SimpleDateFormat obj_sdf = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        // Each date is parsed and then re-formatted, so the value later joined into SQL is exactly
        // the pattern's output. A time written 9:3:7 comes back as 09:03:07, and text after the
        // seconds is dropped because parse reads only the leading part. Default lenient parsing
        // rolls an out-of-range field over, so month 13 becomes the first month of the following
        // year.
        try {

            obj_sdf.parse (str_fromDate);

            str_fromDate = obj_sdf.format (obj_sdf.parse (str_fromDate));

            obj_sdf.parse (str_toDate);

            str_toDate = obj_sdf.format (obj_sdf.parse (str_toDate));

        } catch (Exception ex) {
            // A missing request parameter makes parse throw a NullPointerException, which also
            // lands here and is reported as an invalid date format.
            this.m_objLogger.logException ("Failed to generate report.Date parse exception", ex);
            ASC_WebUtil.setActionMessage (this.request.getSession (false), "ERROR_MESSAGE",
                    "Invalid date format");
            return "preload";
        }

        // The DAO's session supplies the JDBC connection for every query below; once the try block
        // is entered, the finally block clears and closes it whatever the outcome.
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO ();

        // The form gets the normalised dates before any query runs, so the page shows them even
        // when a no-data warning or an error follows.
        m_objSigningProfileReportForm.setFromDate (str_fromDate);
        m_objSigningProfileReportForm.setToDate (str_toDate);

        Connection obj_jdbcConnection = obj_consoleDAO.getSession ().connection ();

        try {

            // Called on the connection before any statement compares RequestTime with the date
            // strings.
            this.changeDBDateFormat (obj_jdbcConnection);

            // Zero starting values stand in when a count query yields no row; obj_totalTrans then
            // stays 0 and the method takes the no-data branch.
            Long obj_totalTrans = new Long (0);
            Long obj_pdf = new Long (0);
            Long obj_pkcs = new Long (0);
            Long obj_xml = new Long (0);
            Long obj_sMime = new Long (0);
            Long obj_hash = new Long (0);

            // Both bounds are strict, so a transaction logged exactly at fromDate or toDate is not
            // counted; every query in this method uses the same comparison.
            String str_totalTran = "SELECT count(*) AS totalTrans FROM SigningTransactionLogs";
            str_totalTran = str_totalTran + " where SigningTransactionLogs.RequestTime >'"
                    + str_fromDate + "'";
            str_totalTran = str_totalTran + " and SigningTransactionLogs.RequestTime <'"
                    + str_toDate + "'";

            this.m_objLogger.logDebug ("Executing the Query :" + str_totalTran);

            ResultSet obj_rs = obj_jdbcConnection.createStatement ().executeQuery (str_totalTran);

            if (null != obj_rs) {

                if (obj_rs.next ()) {

                    obj_totalTrans = new Long (obj_rs.getLong ("totalTrans"));
                    this.m_objLogger.logDebug ("Total transactions: " + obj_totalTrans.longValue ());
                }
            }
            this.m_objLogger.logDebug ("Query execution done.");

            // When the range holds no transactions, no report is built. The warning names the last
            // archive date for fromDate; without one it names the earliest stored request time,
            // and if that lookup returns empty it uses the message without an argument.
            if (obj_totalTrans.equals ("0") || obj_totalTrans.longValue () == 0) {

                this.str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate (obj_jdbcConnection,
                        "ADSS.Module.SIGNING_SERVICE", "TRANSACTION_LOGS", str_fromDate);

                if ("".equals (this.str_lastArchiveDate)) {
                    String str_minRec = obj_consoleDAO
                            .getMinRecordDateFromReportMsg (SigningTransactionLog.class,
                                    "requestTime");

                    if (str_minRec.equals ("")) {
                        ASC_WebUtil.setActionMessage (request.getSession (false), "WARNING_MESSAGE",
                                "adss.console.signing.service.live.nodata.noargument");
                    } else {
                        ASC_WebUtil.setActionMessage (request.getSession (false), "WARNING_MESSAGE",
                                "adss.console.signing.service.live.nodata", str_minRec);
                    }
                } else {
                    ASC_WebUtil.setActionMessage (this.request.getSession (false),
                            "WARNING_MESSAGE", "adss.console.global.report.warning.message",
                            this.str_lastArchiveDate);
                }

                // The early return still passes through the finally block, so the DAO session is
                // closed on this path too.
                m_objSigningProfileReportForm.setDoEnable ("disable");

                return "preload";
            }

            // The same pattern repeats for each profile family. It lists the SigningProfiles ids
            // whose Type starts with a given prefix and counts the in-range transactions of each
            // id with a prepared statement. The counts are added into an int, and the sum is
            // stored as that family's Long parameter.
            String str_pdfProfileId = "";
            String str_PKCSProfileId = "";
            String str_XMLProfileId = "";
            String str_SMIMEProfileId = "";

            List list_signingProfiles = new ArrayList ();

            String str_profileIdQuery = "select singPr.Id as pdfProfileId from SigningProfiles singPr";
            str_profileIdQuery += " where singPr.Type like 'PDF_SIG%'";
            m_objLogger.logDebug ("Executing the Query :" + str_profileIdQuery);
            obj_rs = obj_jdbcConnection.createStatement ().executeQuery (str_profileIdQuery);

            if (null != obj_rs) {
                while (obj_rs.next ()) {

                    str_pdfProfileId = obj_rs.getString ("pdfProfileId");
                    list_signingProfiles.add (str_pdfProfileId);
                }
            }
            m_objLogger.logDebug ("Query execution done.");
            m_objLogger.logDebug ("PDF Profile Id Size: " + list_signingProfiles.size ());

            // For two PDF_SIG profiles with 3 and 5 in-range transactions, i_pdfTotalTransaction
            // ends at 8 and pdf_param becomes 8; with no such profiles the loop does not run and
            // the parameter is 0.
            int i_pdfTotalTransaction = 0;
            for (int i = 0; i < list_signingProfiles.size (); i++) {
                String str_profileId = list_signingProfiles.get (i).toString ();

                String str_TotalPDFQuery = null;
                str_TotalPDFQuery = "select count(*) as totalPDF from SigningTransactionLogs";
                str_TotalPDFQuery = str_TotalPDFQuery
                        + " where SigningTransactionLogs.RequestTime >'" + str_fromDate + "'";
                str_TotalPDFQuery = str_TotalPDFQuery + " and SigningTransactionLogs.RequestTime <'"
                        + str_toDate + "'";
                str_TotalPDFQuery = str_TotalPDFQuery
                        + " and SigningTransactionLogs.ProfileId = ? ";
                // Only the profile id is bound as a parameter; the date bounds are already in the
                // SQL text. Each statement is closed at the end of its iteration, after its single
                // count row has been read.
                PreparedStatement preparedStatement = obj_jdbcConnection
                        .prepareStatement (str_TotalPDFQuery);
                preparedStatement.setString (1, str_profileId);

                obj_rs = preparedStatement.executeQuery ();
                if (null != obj_rs) {

                    if (obj_rs.next ()) {

                        obj_pdf = new Long (obj_rs.getLong ("totalPDF"));
                        m_objLogger.logDebug ("Profile Id : " + str_profileId);
                        m_objLogger.logDebug ("Total transactions per profile : " + obj_pdf
                                .longValue ());
                    }
                }

                preparedStatement.close ();

                i_pdfTotalTransaction += obj_pdf.intValue ();
            }
            obj_pdf = new Long (i_pdfTotalTransaction);
            m_objLogger.logDebug ("Total PDF Transactions : " + i_pdfTotalTransaction);

            // A fresh list is needed here; otherwise the PDF ids would also be counted into the
            // XML total.
            list_signingProfiles = new ArrayList ();
            str_profileIdQuery = "select singPr.Id as pdfProfileId from SigningProfiles singPr";
            str_profileIdQuery += " where singPr.Type like 'XML_SIG%'";
            obj_rs = obj_jdbcConnection.createStatement ().executeQuery (str_profileIdQuery);

            if (null != obj_rs) {
                while (obj_rs.next ()) {

                    str_pdfProfileId = obj_rs.getString ("pdfProfileId");
                    list_signingProfiles.add (str_pdfProfileId);
                }
            }
            m_objLogger.logDebug ("XML Profile Id Size: " + list_signingProfiles.size ());
            int i_xmlTotalTransaction = 0;
            for (int i = 0; i < list_signingProfiles.size (); i++) {
                String str_profileId = list_signingProfiles.get (i).toString ();

                String str_TotalXMLQuery = null;
                str_TotalXMLQuery = "select count(*) as totalXML from SigningTransactionLogs";
                str_TotalXMLQuery = str_TotalXMLQuery
                        + " where SigningTransactionLogs.RequestTime >'" + str_fromDate + "'";
                str_TotalXMLQuery = str_TotalXMLQuery + " and SigningTransactionLogs.RequestTime <'"
                        + str_toDate + "'";
                str_TotalXMLQuery = str_TotalXMLQuery
                        + " and SigningTransactionLogs.ProfileId = ? ";
                PreparedStatement preparedStatement = obj_jdbcConnection
                        .prepareStatement (str_TotalXMLQuery);
                preparedStatement.setString (1, str_profileId);
                obj_rs = preparedStatement.executeQuery ();
                if (null != obj_rs) {

                    if (obj_rs.next ()) {
                        obj_xml = new Long (obj_rs.getLong ("totalXML"));
                        m_objLogger.logDebug ("Total transactions: " + obj_xml.longValue ());
                    }
                }
                preparedStatement.close ();
                i_xmlTotalTransaction += obj_xml.intValue ();
            }
            obj_xml = new Long (i_xmlTotalTransaction);
            m_objLogger.logDebug ("Total XML  Transactions : " + i_xmlTotalTransaction);

            // Profiles whose Type starts with FILE_SIG are summed into the pkcs counter and reach
            // the report as pkcs_param.
            list_signingProfiles = new ArrayList ();
            str_profileIdQuery = "select singPr.Id as pdfProfileId from SigningProfiles singPr";
            str_profileIdQuery += " where singPr.Type like 'FILE_SIG%'";
            obj_rs = obj_jdbcConnection.createStatement ().executeQuery (str_profileIdQuery);
            if (null != obj_rs) {
                while (obj_rs.next ()) {

                    str_pdfProfileId = obj_rs.getString ("pdfProfileId");
                    list_signingProfiles.add (str_pdfProfileId);
                }
            }
            m_objLogger.logDebug ("File Profile Id Size: " + list_signingProfiles.size ());
            int i_pkcsTotalTransaction = 0;
            for (int i = 0; i < list_signingProfiles.size (); i++) {
                String str_profileId = list_signingProfiles.get (i).toString ();

                String str_TotalPKCSQuery = null;
                str_TotalPKCSQuery = "select count(*) as totalPKCS from SigningTransactionLogs";
                str_TotalPKCSQuery = str_TotalPKCSQuery
                        + " where SigningTransactionLogs.RequestTime >'" + str_fromDate + "'";
                str_TotalPKCSQuery = str_TotalPKCSQuery + " and SigningTransactionLogs.RequestTime <'"
                        + str_toDate + "'";
                str_TotalPKCSQuery = str_TotalPKCSQuery
                        + " and SigningTransactionLogs.ProfileId = ? ";
                PreparedStatement preparedStatement = obj_jdbcConnection
                        .prepareStatement (str_TotalPKCSQuery);
                preparedStatement.setString (1, str_profileId);

                obj_rs = preparedStatement.executeQuery ();
                if (null != obj_rs) {

                    if (obj_rs.next ()) {
                        obj_pkcs = new Long (obj_rs.getLong ("totalPKCS"));
                        m_objLogger.logDebug ("Total transactions: " + obj_pkcs.longValue ());
                    }
                }

                preparedStatement.close ();

                i_pkcsTotalTransaction += obj_pkcs.intValue ();
            }
            obj_pkcs = new Long (i_pkcsTotalTransaction);
            m_objLogger.logDebug ("Total PKCS #7 Transactions : " + i_pkcsTotalTransaction);

            list_signingProfiles = new ArrayList ();
            str_profileIdQuery = "select singPr.Id as pdfProfileId from SigningProfiles singPr";
            str_profileIdQuery += " where singPr.Type like 'SMIME%'";
            obj_rs = obj_jdbcConnection.createStatement ().executeQuery (str_profileIdQuery);
            if (null != obj_rs) {
                while (obj_rs.next ()) {

                    str_pdfProfileId = obj_rs.getString ("pdfProfileId");
                    list_signingProfiles.add (str_pdfProfileId);
                }
            }
            m_objLogger.logDebug ("SMIME Profile Id Size: " + list_signingProfiles.size ());
            int i_smimeTotalTransaction = 0;
            for (int i = 0; i < list_signingProfiles.size (); i++) {
                String str_profileId = list_signingProfiles.get (i).toString ();

                String str_TotalSMIMEQuery = null;
                str_TotalSMIMEQuery = "select count(*) as totalSMIME from SigningTransactionLogs";
                str_TotalSMIMEQuery = str_TotalSMIMEQuery
                        + " where SigningTransactionLogs.RequestTime >'" + str_fromDate + "'";
                str_TotalSMIMEQuery = str_TotalSMIMEQuery + " and SigningTransactionLogs.RequestTime <'"
                        + str_toDate + "'";
                str_TotalSMIMEQuery = str_TotalSMIMEQuery
                        + " and SigningTransactionLogs.ProfileId = ? ";
                PreparedStatement preparedStatement = obj_jdbcConnection
                        .prepareStatement (str_TotalSMIMEQuery);
                preparedStatement.setString (1, str_profileId);

                obj_rs = preparedStatement.executeQuery ();
                if (null != obj_rs) {

                    if (obj_rs.next ()) {
                        obj_sMime = new Long (obj_rs.getLong ("totalSMIME"));
                    }
                }
                preparedStatement.close ();
                i_smimeTotalTransaction += obj_sMime.intValue ();
            }
            obj_sMime = new Long (i_smimeTotalTransaction);
            m_objLogger.logDebug ("Total S/MIME Transactions : " + i_smimeTotalTransaction);

            // HASH-prefixed profiles feed hash_param. A profile whose Type matches none of the
            // five prefixes is counted in totalTrans but in no family parameter, so the family
            // values can add up to less than the total.
            list_signingProfiles = new ArrayList ();
            str_profileIdQuery = "select singPr.Id as pdfProfileId from SigningProfiles singPr";
            str_profileIdQuery += " where singPr.Type like 'HASH%'";
            obj_rs = obj_jdbcConnection.createStatement ().executeQuery (str_profileIdQuery);
            if (null != obj_rs) {
                while (obj_rs.next ()) {

                    str_pdfProfileId = obj_rs.getString ("pdfProfileId");
                    list_signingProfiles.add (str_pdfProfileId);
                }
            }
            m_objLogger.logDebug ("Hash Profile Id Size: " + list_signingProfiles.size ());
            int i_hashTotalTransaction = 0;
            for (int i = 0; i < list_signingProfiles.size (); i++) {
                String str_profileId = list_signingProfiles.get (i).toString ();

                String str_TotalHashQuery = null;
                str_TotalHashQuery = "select count(*) as totalHash from SigningTransactionLogs";
                str_TotalHashQuery = str_TotalHashQuery
                        + " where SigningTransactionLogs.RequestTime >'" + str_fromDate + "'";
                str_TotalHashQuery = str_TotalHashQuery + " and SigningTransactionLogs.RequestTime <'"
                        + str_toDate + "'";
                str_TotalHashQuery = str_TotalHashQuery
                        + " and SigningTransactionLogs.ProfileId = ? ";
                PreparedStatement preparedStatement = obj_jdbcConnection
                        .prepareStatement (str_TotalHashQuery);
                preparedStatement.setString (1, str_profileId);

                obj_rs = preparedStatement.executeQuery ();
                if (null != obj_rs) {
                    if (obj_rs.next ()) {
                        obj_hash = new Long (obj_rs.getLong ("totalHash"));
                    }
                }

                preparedStatement.close ();

                i_hashTotalTransaction += obj_hash.intValue ();
            }
            obj_hash = new Long (i_hashTotalTransaction);
            m_objLogger.logDebug ("Total HASH Transactions : " + i_hashTotalTransaction);

            // Inner join of transactions with profiles, grouped by profile name. Only profiles
            // with at least one in-range transaction appear, and profiles sharing a name are
            // merged into one row. This text becomes the query of the third template.
            String str_subReportQuery = "select pl.Name as ProfileName,count(tr.ProfileId) as total";
            str_subReportQuery = str_subReportQuery
                    + " from SigningTransactionLogs tr,SigningProfiles pl";
            str_subReportQuery = str_subReportQuery + " where pl.Id = tr.ProfileId";
            str_subReportQuery = str_subReportQuery + " and tr.RequestTime >'" + str_fromDate
                    + "'";
            str_subReportQuery = str_subReportQuery + " and tr.RequestTime <'" + str_toDate + "'";
            str_subReportQuery = str_subReportQuery + " group by pl.Name";

            // Templates are read from the installation directory in the system settings. If the
            // property is absent, string concatenation yields a path beginning with null, the load
            // fails, and the generic error message is shown.
            final Properties obj_prop = ASC_AdvancedSettings.get ("system");
            String str_appPath = obj_prop.getProperty ("ADSS_INSTALLATION_DIR");

            this.m_objLogger.logDebug ("Compling jasper report.");

            // The main template is loaded from a stream that is closed right after loading; the
            // two subreport designs are loaded by path instead.
            FileInputStream fis_mainFile = new FileInputStream (new File (str_appPath
                    + "/console/reports/signing/Signing_Profile1.jrxml"));
            JasperDesign obj_design = JRXmlLoader.load (fis_mainFile);

            fis_mainFile.close ();

            String str_minFromDate = "", str_warningMessage = "";
            // Period header built from the normalised strings, in the form From: <fromDate>   To:
            // <toDate>.
            final String str_header1 = "From: " + str_fromDate + "" + "   To: " + str_toDate;

            // When the date returned by checkFromDate differs from the requested fromDate, the
            // report carries a warning built from the last archive date; equal dates give an empty
            // warning.
            str_minFromDate = ASC_CommonUtil.checkFromDate (obj_jdbcConnection,
                    "ADSS.Module.SIGNING_SERVICE", "SigningTransactionLogs", "RequestTime",
                    str_fromDate, "TRANSACTION_LOGS");
            // Check if final starting date is same as user selected date.
            if (!(str_minFromDate.equals (str_fromDate))) {

                // The %ARGUMENT% placeholder in the message is replaced with the last archive
                // date; if no archive date is found, the warning stays empty even though the dates
                // differed.
                str_warningMessage = ASC_ErrorMessage
                        .getCompleteCodeMessage ("adss.console.general.report.warning.message");
                this.str_lastArchiveDate = ASC_CommonUtil
                        .getLastArchiveDate (obj_jdbcConnection, "ADSS.Module.SIGNING_SERVICE",
                                "TRANSACTION_LOGS", str_fromDate);

                this.str_reportWarningMessage = (!this.str_lastArchiveDate
                        .isEmpty ()) ? str_warningMessage
                                .replaceAll ("%ARGUMENT%", this.str_lastArchiveDate) : "";
            } else {
                this.str_reportWarningMessage = "";
            }
            // Templates look parameters up by name, so renaming a key here leaves the matching
            // template parameter null. The family counts go in as Long values and the two compiled
            // subreports as JasperReport objects.
            Map parameters = new HashMap ();
            parameters.put ("WARN_MESSAGE", this.str_reportWarningMessage);

            parameters.put ("ReportTitle", "Signing Profile Report");
            parameters.put ("ProducedAt", ASC_Util.composeDateWithoutMilliNew ());
            parameters.put ("ReportPeriod", str_header1);
            parameters.put ("ServerFName", obj_consoleDAO.getGlobalSetting ("ADSS_FRIENDLY_NAME"));
            parameters.put ("ServerOperator", (String) obj_session.getAttribute ("user"));
            parameters.put ("SUBREPORT_DIR", str_appPath + "/console/reports/signing/");
            // The connection is taken from the DAO session again and gets the same date-format
            // call before it is used to fill the report.
            obj_jdbcConnection = obj_consoleDAO.getSession ().connection ();
            this.changeDBDateFormat (obj_jdbcConnection);
            JasperReport obj_mainJasperReport = JasperCompileManager.compileReport (obj_design);
            JasperDesign obj_subDesign1 = JRXmlLoader.load (str_appPath
                    + "/console/reports/signing/Signing_Profile2.jrxml");
            parameters.put ("totalTrans", obj_totalTrans);
            parameters.put ("pdf_param", obj_pdf);
            parameters.put ("xml_param", obj_xml);
            parameters.put ("pkcs_param", obj_pkcs);
            parameters.put ("sMime_param", obj_sMime);
            parameters.put ("hash_param", obj_hash);
            JasperReport obj_subJasperReport1 = JasperCompileManager.compileReport (obj_subDesign1);
            parameters.put ("sub_report_1", obj_subJasperReport1);
            JasperDesign obj_subDesign2 = JRXmlLoader.load (str_appPath
                    + "/console/reports/signing/Signing_Profile3.jrxml");
            // The subreport query is set on the design before compiling, because the compiled
            // report carries the query fixed at compile time.
            JRDesignQuery obj_subJRDesignQuery2 = new JRDesignQuery ();
            obj_subJRDesignQuery2.setText (str_subReportQuery);
            obj_subDesign2.setQuery (obj_subJRDesignQuery2);
            JasperReport obj_subJasperReport2 = JasperCompileManager.compileReport (obj_subDesign2);
            parameters.put ("sub_report_2", obj_subJasperReport2);
            // Filling runs the templates' queries on the JDBC connection; the compiled subreports
            // reach the main template through the sub_report_1 and sub_report_2 parameters.
            JasperPrint obj_mainJasperPrint = JasperFillManager.fillReport (obj_mainJasperReport,
                    parameters, obj_jdbcConnection);
            // The previous print is replaced in the session; exportTarget later reads it from this
            // key to build the PDF.
            obj_session.removeAttribute ("SingingProfile");
            obj_session.setAttribute ("SingingProfile", obj_mainJasperPrint);
            // The HTML copy always uses the same file name under the web application's
            // temp_reports folder, so each run overwrites the last one.
            String str_reportPath = ServletActionContext.getServletContext ().getRealPath ("/")
                    + "/signing/report/temp_reports/" + "signing_profile_report" + ".html";
            exportHtmlReport (obj_mainJasperPrint, str_reportPath);

            m_objLogger.logDebug (this.getClass ().getName () + " Report compiled. Forwarding to page");
        } catch (Exception e) {
            // On failure the stored print is removed, so exportTarget finds nothing rather than
            // exporting an earlier report for a different range.
            this.m_objLogger.logException ("Exception occured while fetching signing profile usage report", e);
            if (null != obj_session) {
                obj_session.removeAttribute ("SingingProfile");
                ASC_WebUtil.setActionMessage (obj_session, "ERROR_MESSAGE",
                        "Failed to generate report");
            }
        } finally {
            // Runs on every path once the try block is entered, including the early no-data
            // return.
            obj_consoleDAO.clearSession ();
            obj_consoleDAO.closeSession ();
        }
        return "preload";
    } // end preload method

    /**
     * Returns detailView normally and preload when a date cannot be parsed; the per-profile rows
     * are left in the session under profileList for exportDetail.
     */
    public String detail () throws Exception {
        this.m_objLogger.logDebug ("Signing Detail");
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO ();
        // The raw connection is used only for the date-format call. All queries here go through
        // the DAO's loadByQuery and use names such as SigningTransactionLog and profileId rather
        // than the table names preload uses.
        Connection obj_connection = obj_consoleDAO.getSession ().connection ();
        String str_fromDate = request.getParameter ("fromDate");
        String str_toDate = request.getParameter ("toDate");
        try {

            // validate and normalise the date format
            SimpleDateFormat obj_sdf = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
            // Same parsing and reformatting as in preload; returning from this inner catch still
            // runs the outer finally, so the DAO session is closed.
            try {

                obj_sdf.parse (str_fromDate);

                str_fromDate = obj_sdf.format (obj_sdf.parse (str_fromDate));

                obj_sdf.parse (str_toDate);

                str_toDate = obj_sdf.format (obj_sdf.parse (str_toDate));

            } catch (Exception ex) {
                this.m_objLogger.logException ("Failed to generate report.Date parse exception", ex);
                ASC_WebUtil.setActionMessage (this.request.getSession (false), "ERROR_MESSAGE",
                        "Invalid date format");
                return "preload";
            }

            m_objSigningProfileReportForm.setFromDate (str_fromDate);
            m_objSigningProfileReportForm.setToDate (str_toDate);
            // Distinct profile ids are taken from the whole log without a date filter, so the loop
            // also visits profiles with no transactions in the range, which get zero counts.
            String str_clientProfileReportQuery = "select distinct(trLog.profileId) from SigningTransactionLog trLog";
            List obj_tsaTransactionLogsList = new ArrayList ();
            this.changeDBDateFormat (obj_connection);
            obj_tsaTransactionLogsList = obj_consoleDAO.loadByQuery (str_clientProfileReportQuery);
            List<Map> obj_tsaProfileList = new ArrayList ();
            int i_flageNoRecord = 0;
            // With no logged profiles at all the method returns at once, leaving any earlier
            // profileList in the session untouched and setting no warning.
            if (null == obj_tsaTransactionLogsList || obj_tsaTransactionLogsList.size () <= 0) {
                return "detailView";
            } else {
                this.m_objLogger.logDebug ("Distinct Profile ID : " + obj_tsaTransactionLogsList
                        .size ());
                for (int i = 0; i < obj_tsaTransactionLogsList.size (); i++) {
                    Map obj_data = new HashMap ();
                    List obj_tsaProfileNameList = new ArrayList ();
                    // An id with no matching profile row is listed under the name No Name instead
                    // of being skipped.
                    str_clientProfileReportQuery = "select tsaPo.name from SigningProfile tsaPo where tsaPo.id ='"
                            + obj_tsaTransactionLogsList.get (i) + "'";
                    obj_tsaProfileNameList = obj_consoleDAO.loadByQuery (str_clientProfileReportQuery);
                    String profileName = null;
                    if (null != obj_tsaProfileNameList && obj_tsaProfileNameList.size () > 0) {
                        obj_data.put ("profileName", obj_tsaProfileNameList.get (0));
                    } else {
                        obj_data.put ("profileName", "No Name");
                    }
                    obj_tsaProfileNameList = new ArrayList ();
                    // A count query yields one row, so get(0) is the Long count; it is stored as
                    // totalTran and kept as an int for the failure calculation.
                    str_clientProfileReportQuery = " select count(trLog.profileId) "
                            + "from SigningTransactionLog trLog where trLog.profileId ='"
                            + obj_tsaTransactionLogsList.get (i) + "'";
                    str_clientProfileReportQuery = str_clientProfileReportQuery
                            + "and trLog.requestTime >'" + str_fromDate + "'";
                    str_clientProfileReportQuery = str_clientProfileReportQuery
                            + "and trLog.requestTime <'" + str_toDate + "'";
                    obj_tsaProfileNameList = obj_consoleDAO.loadByQuery (str_clientProfileReportQuery);
                    obj_data.put ("totalTran", obj_tsaProfileNameList.get (0));
                    Integer totalTran = ((Long) (obj_tsaProfileNameList.get (0))).intValue ();
                    obj_tsaProfileNameList = new ArrayList ();
                    // Only responses whose status is exactly SUCCESS count as successful.
                    str_clientProfileReportQuery = " select count(trLog.responseStatus) from "
                            + "SigningTransactionLog trLog where trLog.profileId ='"
                            + obj_tsaTransactionLogsList.get (i) + "'";
                    str_clientProfileReportQuery = str_clientProfileReportQuery
                            + "and (trLog.responseStatus ='SUCCESS')";
                    str_clientProfileReportQuery = str_clientProfileReportQuery
                            + "and trLog.requestTime >'" + str_fromDate + "'";
                    str_clientProfileReportQuery = str_clientProfileReportQuery
                            + "and trLog.requestTime <'" + str_toDate + "'";
                    obj_tsaProfileNameList = obj_consoleDAO.loadByQuery (str_clientProfileReportQuery);
                    Integer successTran = null;
                    obj_data.put ("successTrans", obj_tsaProfileNameList.get (0));
                    successTran = ((Long) (obj_tsaProfileNameList.get (0))).intValue ();
                    // Every other in-range transaction counts as failed: 10 total and 7 successful
                    // give failTrans 3, whatever the other statuses are.
                    obj_data.put ("failTrans", totalTran.intValue () - successTran.intValue ());
                    obj_tsaProfileList.add (obj_data);
                }
                // The list is published only if at least one profile has a non-zero total.
                // Otherwise the old list is removed and the form is disabled, with a warning
                // naming the earliest stored request time.
                Iterator itr_tsaProfileList = obj_tsaProfileList.iterator ();
                while (itr_tsaProfileList.hasNext ()) {
                    Map obj_signingProfile = new HashMap ();
                    obj_signingProfile = (Map) itr_tsaProfileList.next ();
                    Integer obj_trans = ((Long) obj_signingProfile.get ("totalTran")).intValue ();

                    if (obj_trans.intValue () > 0) {
                        i_flageNoRecord = 1;
                    }
                    this.m_objLogger.logDebug ("Transaction Exist " + obj_trans);
                }
                HttpSession obj_session = request.getSession (false);
                if (i_flageNoRecord != 0) {
                    obj_session.removeAttribute ("profileList");
                    obj_session.setAttribute ("profileList", obj_tsaProfileList);
                } else {
                    obj_session.removeAttribute ("profileList");
                    ASC_WebUtil.setActionMessage (request.getSession (false), "WARNING_MESSAGE",
                            "adss.console.signing.service.live.nodata",
                            obj_consoleDAO.getMinRecordDateFromReportMsg (SigningTransactionLog.class,
                                    "requestTime"));
                    m_objSigningProfileReportForm.setDoEnable ("disable");
                }
            }
        } catch (Exception e) {
            // Errors clear profileList so exportDetail cannot export rows from an earlier run.
            this.m_objLogger.logException ("Exception occured : ", e);
            HttpSession obj_errSession = request.getSession (false);
            if (null != obj_errSession) {
                obj_errSession.removeAttribute ("profileList");
                ASC_WebUtil.setActionMessage (obj_errSession, "ERROR_MESSAGE",
                        "Failed to generate report");
            }
        } finally {
            obj_consoleDAO.clearSession ();
            obj_consoleDAO.closeSession ();
        }
        return "detailView";
    } // end detail method

    /**
     * Writes the session's profileList to a CSV file and leaves its path and download name in the
     * session for the exportReport result; it needs an existing session and reads whatever detail
     * last stored.
     */
    public String exportDetail () throws Exception {

        m_objLogger.logDebug ("ASC_SigningProfile Report Action: export detail  method: is executing ...  ");
        HttpSession obj_session = this.request.getSession (false);

        List<HashMap> list_certUsageData = new ArrayList ();
        list_certUsageData = (ArrayList) obj_session.getAttribute ("profileList");
        // A random UUID in the stored file name keeps concurrent exports apart on disk, while the
        // user sees the time-stamped name set below.
        String str_filePath = ServletActionContext.getServletContext ().getRealPath ("/") + "/signing/report/temp_reports/"
                + "signingProfileDetailReport_" + UUID.randomUUID () + ".csv";

        // The four column labels and the four map keys are listed in the same order; keep both
        // strings aligned when adding or removing a column.
        String str_pageHeaders = "Signing Profile Name,Total Transactions,Total Successful,Total Failed";
        String str_mapHeaders = "profileName,totalTran,successTrans,failTrans";

        // Export data
        ASC_DataExporter obj_dataExporter = new ASC_DataExporter (str_filePath, null, str_pageHeaders,
                ASC_DataExporter.HASH_MAP, str_mapHeaders);

        obj_dataExporter.setLogger (this.m_objLogger);

        // With no list in the session, no rows are added, but the exporter is still completed and
        // the download attributes are still set.
        if (list_certUsageData != null && list_certUsageData.size () > 0) {
            obj_dataExporter.addData (list_certUsageData);
        }

        obj_dataExporter.notifyComplete ();

        String str_fileName = "SigningProfileDetailReport_" + ASC_Util.composeDateForFileName ();

        // fileData marks file as a path on disk, unlike memoryData in exportTarget, where file
        // holds the PDF bytes themselves.
        obj_session.setAttribute ("dataType", "fileData");
        obj_session.setAttribute ("file", str_filePath);
        obj_session.setAttribute ("fileName", str_fileName + ".csv");

        logAuditEventExportReportInfo ("Signing Profile Detail report", (String) obj_session
                .getAttribute ("user"), "ADSS.Module.SIGNING_SERVICE",
                "ADSS.SubModule.SIGNING_SERVICE.REPORTS");
        return "exportReport";
    }

    /**
     * Converts the JasperPrint left by preload into PDF bytes held in the session; with no stored
     * print it only logs and still returns exportReport, leaving the download attributes as they
     * were.
     */
    public String exportTarget () throws Exception {

        HttpSession obj_session = this.request.getSession (false);

        JasperPrint obj_targetJasperPrint = (JasperPrint) obj_session
                .getAttribute ("SingingProfile");

        if (null != obj_targetJasperPrint) {

            this.m_objLogger.logDebug ("Exporting Service report");

            // The whole PDF is built in memory. toByteArray copies the data before the stream is
            // closed, and closing a ByteArrayOutputStream does not affect that copy.
            ByteArrayOutputStream baos = new ByteArrayOutputStream ();
            JasperExportManager.exportReportToPdfStream (obj_targetJasperPrint, baos);

            String str_fileName = "SigningProfileReport_" + ASC_Util
                    .composeDateForFileName ();

            obj_session.setAttribute ("dataType", "memoryData");
            obj_session.setAttribute ("file", baos.toByteArray ());
            obj_session.setAttribute ("fileName", str_fileName + ".pdf");

            if (null != baos) {
                baos.close ();
            }

            logAuditEventExportReportInfo ("Signing Profile report", (String) obj_session
                    .getAttribute ("user"), "ADSS.Module.SIGNING_SERVICE",
                    "ADSS.SubModule.SIGNING_SERVICE.REPORTS");
        } else {
            this.m_objLogger.logInfo ("No record found to export Service report");
        }

        return "exportReport";
    } // end exportTarget method
} // end ASC_SigningProfileReportAction class
