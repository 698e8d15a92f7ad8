/*
 * Builds the OCSP Repeater target report for the console and exports it as PDF or CSV. preload and
 * reload first count the matching transactions through the DAO. When there are none they stop with
 * a session warning. Otherwise they compile a main JasperReports design and two subreports whose
 * SQL is built from the request's date range, fill it over the DAO's JDBC connection, store the
 * print in the session and write an HTML copy. reload sets the class-level show-warning flag on
 * ASC_CommonForm, and preload later reads it. detail builds per-CA good and revoked rows into the
 * session, which exportDetail writes to CSV, while exportTarget turns the stored print into PDF
 * bytes.
 */
package com.dalvovia.adss.console.ocsprepeater.report;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_DataExporter;
import com.dalvovia.adss.console.ocsprepeater.dao.ASC_ConsoleDAO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.util.ArrayList;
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
import net.sf.jasperreports.engine.design.JRDesignQuery;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.apache.struts2.ServletActionContext;

/**
 * preload, reload and detail return the same result name on success, in the empty case and after a
 * caught failure, so the outcome shows only through session attributes, queued action messages and
 * the form.
 */
public class ASC_OcspRepeaterTargetReportAction extends ASC_CommonAction {
	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
	/**
	 * Message key queued as a warning when the range has no rows and no archive date exists;
	 * exportDetail also uses it when there are no rows to write.
	 */
	private static final String NO_RECORDS_FOUND = "adss.console.ocsp.service.norecord";
	/**
	 * Last archive date for the module's transaction logs, kept on the instance and overwritten by
	 * each lookup; an empty string means none was found and selects the plain no-record message.
	 */
	String str_lastArchiveDate = "";
	/**
	 * Holds the dates, enable flag and total shown on the page; created once in the constructor
	 * and handed out by getModel, so the action methods and the caller work on the same instance.
	 */
	private ASC_OcspRepeaterTargetReportForm m_objOcspTargetReportForm = null;

	public ASC_OcspRepeaterTargetReportAction() {
		m_objOcspTargetReportForm = new ASC_OcspRepeaterTargetReportForm();
	}

	@Override
	public ASC_OcspRepeaterTargetReportForm getModel() {
		return m_objOcspTargetReportForm;
	}

	// Doubles quotes and backslashes so request values cannot break out of the SQL string literal
	private static String escapeSqlLiteral(String str_value) {
		// A null value is returned as null, so the concatenation below puts the text null between
		// the quotes. Example: O'Brien becomes O''Brien and a\b becomes a\\b.
		if (str_value == null) {
			return null;
		}
		return str_value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Renders the report using the show-warning flag left by the most recent reload instead of
	 * running its own from-date check. Steps: count rows, stop on zero, compile and fill, store
	 * the print under ocsp_target_report, then export HTML.
	 */
	public String preload() throws Exception {
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		Connection obj_jdbcConnection = null;
		try {
			String str_fromDate = request.getParameter("fromDate");
			String str_toDate = request.getParameter("toDate");

			m_objOcspTargetReportForm.setFromDate(str_fromDate);
			m_objOcspTargetReportForm.setToDate(str_toDate);

			// Only the first element of the returned list is used as the row count; a null or
			// empty list leaves it at 0, and a null first element is caught by the zero check
			// below.
			List list_totalTrans = obj_consoleDAO.getOCSPRepeaterTargetReport(str_toDate, str_fromDate);
			Long obj_totalTrans = 0L;
			if (!ASC_Util.isNullorEmpty(list_totalTrans)) {
				for (Iterator itr_totalTrans = list_totalTrans.iterator(); itr_totalTrans.hasNext();) {
					obj_totalTrans = (Long) itr_totalTrans.next();
					break;
				}
				m_objLogger.logDebug("Total transactions: " + obj_totalTrans);
			}

			// The date format is applied to the DAO session's connection before the archive lookup
			// runs on it.
			obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			changeDBDateFormat(obj_jdbcConnection);
			// On a zero or null count, earlier report prints are dropped from the session so the
			// page shows none, export is disabled, and a warning is queued instead of a report.
			if (obj_totalTrans == null || obj_totalTrans <= 0) {
				obj_session.removeAttribute("ocsp_usage_report");
				obj_session.removeAttribute("ocsp_target_report");

				m_objOcspTargetReportForm.setDoEnable("disable");

				/**
				 * If no record found then check the last archive date. If there is no last
				 * archive date then show the no-record message otherwise show the archive
				 * warning message.
				 */
				str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection,
						"ADSS.Module.OCSP_REPEATER", "TRANSACTION_LOGS",
						str_fromDate);
				// With no archive date the plain no-record key is used; otherwise the global
				// warning key receives the archive date as its argument.
				if ("".equals(str_lastArchiveDate)) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
				} else {
					ASC_WebUtil.setActionMessage(request.getSession(false),
							"WARNING_MESSAGE",
							"adss.console.global.report.warning.message", str_lastArchiveDate);
				}
				return "preload";
			}
			JasperPrint jasperPrint = null;
			// The installation directory from the system settings is the root for all three jrxml
			// designs and for the SUBREPORT_DIR parameter.
			Properties obj_prop = ASC_AdvancedSettings.get("system");
			String str_appPath = obj_prop.getProperty("ADSS_INSTALLATION_DIR");

			/**** Load Main Report Design ****/
			String str_targetReportQuery = "SELECT count(*)AS TotalDetail FROM";
			str_targetReportQuery += " OcspRepeaterTransactionLogs ";
			// Both bounds are strict, so a row whose RequestTime equals the from or to value is
			// not counted. Every query here also skips rows without a CertIssuer, which keeps the
			// main count, the subreport count and the chart totals on the same set of rows.
			str_targetReportQuery += " WHERE OcspRepeaterTransactionLogs.RequestTime > '" + escapeSqlLiteral(str_fromDate) + "'"
					+ " AND OcspRepeaterTransactionLogs.RequestTime < '" + escapeSqlLiteral(str_toDate) + "'";
			str_targetReportQuery += " AND OcspRepeaterTransactionLogs.CertIssuer IS NOT NULL";

			// The stream is closed in the finally block even when parsing fails; the subreport
			// designs below are loaded by path instead.
			InputStream input = new FileInputStream(
					new File(str_appPath + "/console/reports/ocsprepeater/ocsp_target_main.jrxml"));
			JasperDesign obj_design;
			try {
				obj_design = JRXmlLoader.load(input);
			} finally {
				input.close();
			}

			JRDesignQuery obj_targetJRDesignQuery = new JRDesignQuery();
			obj_targetJRDesignQuery.setText(str_targetReportQuery);
			// Replacing the design's query before compiling makes the compiled report run this SQL
			// on the connection given to fillReport.
			obj_design.setQuery(obj_targetJRDesignQuery);

			JasperReport report = JasperCompileManager.compileReport(obj_design);

			String str_header1 = "From: " + str_fromDate
					+ "   To: " + str_toDate;

			// Warning message start here 
			String wrn_str;
			String str_reportWarningMessage = "";
			// The flag is class-level and set by reload, so it reflects the latest reload's
			// from-date check. When it is set, the %ARGUMENT% placeholder in the general warning
			// text is replaced with the archive date; with no archive date the banner stays empty.
			if (ASC_CommonForm.isSHOW_WARNING()) {
				String general_report_warning_message = "adss.console.general.report.warning.message";
				wrn_str = ASC_ErrorMessage.getCompleteCodeMessage(general_report_warning_message);
				str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection,
						"ADSS.Module.OCSP_REPEATER", "TRANSACTION_LOGS",
						str_fromDate);
				if (!str_lastArchiveDate.isEmpty()) {
					str_reportWarningMessage = wrn_str.replaceAll("%ARGUMENT%", str_lastArchiveDate);
				} else {
					str_reportWarningMessage = "";
				}
				m_objOcspTargetReportForm.setFromDate(str_fromDate);
			} else
				str_reportWarningMessage = "";
			// Warning message end here 

			Map parameters = new HashMap();
			// The designs read these values by name; sub_report_1 and sub_report_2 are added below
			// as compiled reports rather than file names.
			parameters.put("WARN_MESSAGE", str_reportWarningMessage);
			parameters.put("ReportTitle", "OCSP Repeater Target Report");
			parameters.put("ProducedAt", ASC_Util.composeDateWithoutMilliNew());
			parameters.put("ReportPeriod", str_header1);
			parameters.put("ServerFName", obj_consoleDAO.getGlobalSetting("ADSS_FRIENDLY_NAME"));
			parameters.put("ServerOperator", (String) obj_session.getAttribute("user"));
			parameters.put("SUBREPORT_DIR", str_appPath + "/console/reports/ocsprepeater/");

			// A connection is fetched again and given the date format, and this is the connection
			// that fillReport runs the main query on.
			obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			changeDBDateFormat(obj_jdbcConnection);
			
			/**** Load SubReport Design ****/
			JasperDesign obj_design1 = JRXmlLoader
					.load(str_appPath + "/console/reports/ocsprepeater/ocsp_target_report.jrxml");
			String str_targetSubQuery1 = "SELECT count(*)AS TotalResp FROM";
			str_targetSubQuery1 += " OcspRepeaterTransactionLogs ";
			str_targetSubQuery1 += " WHERE OcspRepeaterTransactionLogs.RequestTime > '" + escapeSqlLiteral(str_fromDate) + "'"
					+ " AND OcspRepeaterTransactionLogs.RequestTime < '" + escapeSqlLiteral(str_toDate) + "'";
			str_targetSubQuery1 += " AND OcspRepeaterTransactionLogs.CertIssuer IS NOT NULL";

			JRDesignQuery obj_subJRDesignQuery1 = new JRDesignQuery();
			obj_subJRDesignQuery1.setText(str_targetSubQuery1);
			obj_design1.setQuery(obj_subJRDesignQuery1);

			JasperReport report1 = JasperCompileManager.compileReport(obj_design1);
			parameters.put("sub_report_1", report1);

			JasperDesign obj_design2 = JRXmlLoader
					.load(str_appPath + "/console/reports/ocsprepeater/ocsp_target_chart.jrxml");
			// Chart data has one row per certificate issuer with its transaction count; for
			// example, two issuers with 5 and 3 requests in range give two rows with TranCount 5
			// and 3.
			String str_targetSubQuery2 = "SELECT COUNT(OcspRepeaterTransactionLogs.Id)AS TranCount,"
					+ "OcspRepeaterTransactionLogs.CertIssuer AS AuthorityId FROM";
			str_targetSubQuery2 += " OcspRepeaterTransactionLogs OcspRepeaterTransactionLogs";
			str_targetSubQuery2 += " WHERE OcspRepeaterTransactionLogs.RequestTime > '" + escapeSqlLiteral(str_fromDate) + "'"
					+ " AND OcspRepeaterTransactionLogs.RequestTime < '" + escapeSqlLiteral(str_toDate) + "'";
			str_targetSubQuery2 += " AND OcspRepeaterTransactionLogs.CertIssuer IS NOT NULL";
			str_targetSubQuery2 += " GROUP BY OcspRepeaterTransactionLogs.CertIssuer";

			JRDesignQuery obj_subJRDesignQuery2 = new JRDesignQuery();
			obj_subJRDesignQuery2.setText(str_targetSubQuery2);
			obj_design2.setQuery(obj_subJRDesignQuery2);

			JasperReport report2 = JasperCompileManager.compileReport(obj_design2);
			parameters.put("sub_report_2", report2);

			/**** Fill Report Parameters and Data Source ****/
			jasperPrint = JasperFillManager.fillReport(report, parameters, obj_jdbcConnection);

			// The prints stored by the other OCSP reports are removed along with the previous
			// target print, so only this report's print remains under these keys for exportTarget
			// to turn into PDF.
			obj_session.removeAttribute("ocspMain_report");
			obj_session.removeAttribute("ocsp_target_report");
			obj_session.removeAttribute("ocsp_usage_report");
			obj_session.setAttribute("ocsp_target_report", jasperPrint);

			/**** Exporting File to Path to be Shown as HTML on Screen ****/
			String str_reportPath = ServletActionContext.getServletContext().getRealPath("/")
					+ "/ocsprepeater/report/temp_reports/ocspTarget.html";
			exportHtmlReport(jasperPrint, str_reportPath);

		} catch (Exception e) {
			m_objLogger.logInfo("Failed to generate OCSP Repeater target report: " + e);
			return "preload";
		} finally {
			// The DAO session is cleared and closed on every path, including the early return;
			// setting the connection variable to null only drops the local reference.
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
			obj_jdbcConnection = null;
		}

		return "preload";
	}

	/**
	 * Same report as preload, but it first resets and then recomputes the class-level show-warning
	 * flag from checkFromDate, and builds the banner from that local result.
	 */
	public String reload() throws Exception {
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
		try {

			// Reset first so that an empty range leaves the flag false for a later preload.
			ASC_CommonForm.setSHOW_WARNING(false);
			boolean b_showWarning = false;
			String str_fromDate = request.getParameter("fromDate");
			String str_toDate = request.getParameter("toDate");

			m_objOcspTargetReportForm.setFromDate(str_fromDate);
			m_objOcspTargetReportForm.setToDate(str_toDate);

			changeDBDateFormat(obj_jdbcConnection);
			List list_totalTrans = obj_consoleDAO
					.getOCSPRepeaterTargetReport(str_toDate, str_fromDate);
			Long obj_totalTrans = 0L;
			// The count query ran through the DAO session; the connection is fetched again and
			// given the date format before the archive lookup uses it.
			obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			changeDBDateFormat(obj_jdbcConnection);
			if (!ASC_Util.isNullorEmpty(list_totalTrans)) {
				for (Iterator itr_totalTrans = list_totalTrans.iterator(); itr_totalTrans.hasNext();) {
					obj_totalTrans = (Long) itr_totalTrans.next();
					break;
				}
				m_objLogger.logDebug("Total transactions: " + obj_totalTrans);
			}

			/*
			 * If no records found. Check the last archive date. If there is no last
			 * archive date then show the no-record message
			 * otherwise show warning message.
			 */
			if (obj_totalTrans == null || obj_totalTrans <= 0) {

				obj_session.removeAttribute("ocsp_usage_report");
				obj_session.removeAttribute("ocsp_target_report");

				m_objOcspTargetReportForm.setDoEnable("disable");

				str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection,
						"ADSS.Module.OCSP_REPEATER", "TRANSACTION_LOGS",
						str_fromDate);
				if ("".equals(str_lastArchiveDate)) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
				} else {
					ASC_WebUtil.setActionMessage(request.getSession(false),
							"WARNING_MESSAGE",
							"adss.console.global.report.warning.message", str_lastArchiveDate);
				}
				return "reload";
			}

			else {
				String str_minFromDate = "";
				// checkFromDate is asked about the requested from date against the RequestTime
				// column of the transaction table. Any returned value other than the requested
				// string turns the warning on and stores it on the class for preload, even when it
				// is the same moment written in a different format.
				str_minFromDate = ASC_CommonUtil.checkFromDate(obj_consoleDAO.getSession().connection(),
						"ADSS.Module.OCSP_REPEATER",
						"OcspRepeaterTransactionLogs",
						"RequestTime", str_fromDate,
						"TRANSACTION_LOGS");
				b_showWarning = !str_minFromDate.equals(str_fromDate);
				if (b_showWarning)
					ASC_CommonForm.setSHOW_WARNING(true);
				else
					ASC_CommonForm.setSHOW_WARNING(false);
			}
			JasperPrint jasperPrint = null;
			Properties obj_prop = ASC_AdvancedSettings.get("system");
			String str_appPath = obj_prop.getProperty("ADSS_INSTALLATION_DIR");

			/**** Load Main Report Design ****/
			InputStream input = new FileInputStream(
					new File(str_appPath + "/console/reports/ocsprepeater/ocsp_target_main.jrxml"));
			JasperDesign obj_design;
			try {
				obj_design = JRXmlLoader.load(input);
			} finally {
				input.close();
			}

			String str_targetReportQuery = "SELECT count(*)AS TotalDetail FROM";
			str_targetReportQuery += " OcspRepeaterTransactionLogs ";
			str_targetReportQuery += " WHERE OcspRepeaterTransactionLogs.RequestTime > '" + escapeSqlLiteral(str_fromDate) + "'"
					+ " AND OcspRepeaterTransactionLogs.RequestTime < '" + escapeSqlLiteral(str_toDate) + "'";
			str_targetReportQuery += " AND OcspRepeaterTransactionLogs.CertIssuer IS NOT NULL";

			JRDesignQuery obj_targetJRDesignQuery = new JRDesignQuery();
			obj_targetJRDesignQuery.setText(str_targetReportQuery);
			obj_design.setQuery(obj_targetJRDesignQuery);

			JasperReport report = JasperCompileManager.compileReport(obj_design);

			String str_header1 = "From: " + str_fromDate
					+ "   To: " + str_toDate;

			// Warning message start here 
			String wrn_str;
			String str_reportWarningMessage = "";
			// Uses the local result rather than reading the class flag back.
			if (b_showWarning) {
				String general_report_warning_message = "adss.console.general.report.warning.message";
				wrn_str = ASC_ErrorMessage.getCompleteCodeMessage(general_report_warning_message);
				str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection,
						"ADSS.Module.OCSP_REPEATER", "TRANSACTION_LOGS",
						str_fromDate);
				if (!str_lastArchiveDate.isEmpty()) {
					str_reportWarningMessage = wrn_str.replaceAll("%ARGUMENT%", str_lastArchiveDate);
				} else {
					str_reportWarningMessage = "";
				}
			} else
				str_reportWarningMessage = "";
			// Warning message end here 

			Map parameters = new HashMap();
			parameters.put("WARN_MESSAGE", str_reportWarningMessage);
			parameters.put("ReportTitle", "OCSP Repeater Target Report");
			parameters.put("ProducedAt", ASC_Util.composeDateWithoutMilliNew());
			parameters.put("ReportPeriod", str_header1);
			parameters.put("ServerFName", obj_consoleDAO.getGlobalSetting("ADSS_FRIENDLY_NAME"));
			parameters.put("ServerOperator", (String) obj_session.getAttribute("user"));
			parameters.put("SUBREPORT_DIR", str_appPath + "/console/reports/ocsprepeater/");

			/**** Load SubReport Design ****/
			JasperDesign obj_design1 = JRXmlLoader
					.load(str_appPath + "/console/reports/ocsprepeater/ocsp_target_report.jrxml");
			String str_targetSubQuery1 = "SELECT count(*)AS TotalResp FROM";
			str_targetSubQuery1 += " OcspRepeaterTransactionLogs ";
			str_targetSubQuery1 += " WHERE OcspRepeaterTransactionLogs.RequestTime > '" + escapeSqlLiteral(str_fromDate) + "'"
					+ " AND OcspRepeaterTransactionLogs.RequestTime < '" + escapeSqlLiteral(str_toDate) + "'";
			str_targetSubQuery1 += " AND OcspRepeaterTransactionLogs.CertIssuer IS NOT NULL";

			JRDesignQuery obj_subJRDesignQuery1 = new JRDesignQuery();
			obj_subJRDesignQuery1.setText(str_targetSubQuery1);
			obj_design1.setQuery(obj_subJRDesignQuery1);

			JasperReport report1 = JasperCompileManager.compileReport(obj_design1);
			parameters.put("sub_report_1", report1);

			JasperDesign obj_design2 = JRXmlLoader
					.load(str_appPath + "/console/reports/ocsprepeater/ocsp_target_chart.jrxml");
			String str_targetSubQuery2 = "SELECT COUNT(OcspRepeaterTransactionLogs.Id)AS TranCount,"
					+ "OcspRepeaterTransactionLogs.CertIssuer AS AuthorityId FROM";
			str_targetSubQuery2 += " OcspRepeaterTransactionLogs";
			str_targetSubQuery2 += " WHERE OcspRepeaterTransactionLogs.RequestTime > '" + escapeSqlLiteral(str_fromDate) + "'"
					+ " AND OcspRepeaterTransactionLogs.RequestTime < '" + escapeSqlLiteral(str_toDate) + "'";
			str_targetSubQuery2 += " AND OcspRepeaterTransactionLogs.CertIssuer IS NOT NULL ";
			str_targetSubQuery2 += " GROUP BY OcspRepeaterTransactionLogs.CertIssuer";

			JRDesignQuery obj_subJRDesignQuery2 = new JRDesignQuery();
			obj_subJRDesignQuery2.setText(str_targetSubQuery2);
			obj_design2.setQuery(obj_subJRDesignQuery2);

			JasperReport report2 = JasperCompileManager.compileReport(obj_design2);
			parameters.put("sub_report_2", report2);

			// The connection is fetched and given the date format once more just before filling,
			// so fillReport runs on a connection with that format applied.
			obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			changeDBDateFormat(obj_jdbcConnection);
			/**** Fill Report Parameters and Data Source ****/
			jasperPrint = JasperFillManager.fillReport(report, parameters, obj_jdbcConnection);

			obj_session.removeAttribute("ocspMain_report");
			obj_session.removeAttribute("ocsp_target_report");
			obj_session.removeAttribute("ocsp_usage_report");
			obj_session.setAttribute("ocsp_target_report", jasperPrint);

			/**** Exporting File to Path to be Shown as HTML on Screen ****/
			String str_reportPath = ServletActionContext.getServletContext().getRealPath("/")
					+ "/ocsprepeater/report/temp_reports/ocspTarget.html";
			exportHtmlReport(jasperPrint, str_reportPath);

		} catch (Exception e) {
			// As in preload, a failure is logged at info level and the normal result is returned.
			m_objLogger.logInfo("Failed to reload OCSP Repeater target report: " + e);
			return "reload";
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();

			obj_jdbcConnection = null;
		}

		return "reload";
	}

	/**
	 * Builds the tabular per-CA view. One DAO call lists the target CA names, and two more return
	 * [name, Long count] pairs for good and revoked statuses in the range. The rows are stored in
	 * the session for the page and for exportDetail.
	 */
	public String detail() throws Exception {
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		try {
			String str_fromDate = request.getParameter("fromDate");
			String str_toDate = request.getParameter("toDate");
			m_objOcspTargetReportForm.setFromDate(str_fromDate);
			m_objOcspTargetReportForm.setToDate(str_toDate);
			List list_authorityId = obj_consoleDAO.getOCSPRepeaterTargetReportCriteria(str_toDate, str_fromDate, "", true);
			List list_goodCounts = obj_consoleDAO.getOCSPRepeaterTargetReportCriteria(str_toDate, str_fromDate, "good", false);
			List list_revokedCounts = obj_consoleDAO.getOCSPRepeaterTargetReportCriteria(str_toDate, str_fromDate, "revoked", false);
			
			// The date format is applied only after the three criteria queries have run.
			changeDBDateFormat(obj_consoleDAO.getSession().connection());
			ArrayList obj_vTargetList = new ArrayList();
			ArrayList list_statusInfo = new ArrayList();
			int i_totalTrans = 0;

			if (list_authorityId != null && list_authorityId.size() > 0) {
				for (Iterator obj_targetList = list_authorityId.iterator(); obj_targetList.hasNext();) {
					String str_target = (String) obj_targetList.next(); // targetCA
					m_objLogger.logDebug("Target CA Name : " + str_target);
					obj_vTargetList.add(str_target);
				}

				// Counts are kept as strings keyed by CA name; a Long above the int range would
				// wrap when intValue converts it.
				HashMap obj_goodCounts = new HashMap();
				for (Iterator obj_goodCount = list_goodCounts.iterator(); obj_goodCount.hasNext();) {
					Object[] obj_goodStatus = (Object[]) obj_goodCount.next();
					String str_targetName = (String) obj_goodStatus[0];
					Integer obj_count = ((Long) obj_goodStatus[1]).intValue();
					String str_statusCount = "" + obj_count;
					m_objLogger.logDebug("Target CA Name : " + str_targetName + " AND Good Status: " + str_statusCount);
					obj_goodCounts.put(str_targetName, str_statusCount);
				}

				HashMap obj_revokedCounts = new HashMap();
				for (Iterator obj_revokedCount = list_revokedCounts.iterator(); obj_revokedCount.hasNext();) {
					Object[] obj_revokedStatus = (Object[]) obj_revokedCount.next();
					String str_targetName = (String) obj_revokedStatus[0];
					Integer obj_count = ((Long) obj_revokedStatus[1]).intValue();
					String str_statusCount = "" + obj_count;
					m_objLogger.logDebug("Target CA Name : " + str_targetName + " AND Revoked Status: " + str_statusCount);
					obj_revokedCounts.put(str_targetName, str_statusCount);
				}

				// Only names from the authority list become rows: counts for a name missing from
				// it are ignored, and a name missing from a count map gets 0. Example: good 7 and
				// revoked 3 give TotalSuccessful 10 and add 10 to the total. A null or empty name
				// is skipped, and a name listed twice yields two rows and is added to the total
				// twice.
				for (int i = 0; i < obj_vTargetList.size(); i++) {
					HashMap obj_hashMap = new HashMap();
					String str_targetCAs = (String) obj_vTargetList.get(i);
					if (str_targetCAs != null && !"".equals(str_targetCAs)) {
						String str_goodCount = "0";
						if (obj_goodCounts.get(str_targetCAs) != null) {
							str_goodCount = (String) obj_goodCounts.get(str_targetCAs);
						}
						String str_revokedCount = "0";
						if (obj_revokedCounts.get(str_targetCAs) != null) {
							str_revokedCount = (String) obj_revokedCounts.get(str_targetCAs);
						}
						int i_totalSuccess = Integer.parseInt(str_goodCount) + Integer.parseInt(str_revokedCount);
						String str_successCount = "" + i_totalSuccess;
						i_totalTrans += i_totalSuccess;

						// These keys are the column names exportDetail passes to ASC_DataExporter,
						// so renaming one here needs the same change there.
						obj_hashMap.put("TargetCA", str_targetCAs);
						obj_hashMap.put("TotalSuccessful", str_successCount);
						obj_hashMap.put("TotalGood", str_goodCount);
						obj_hashMap.put("TotalRevoked", str_revokedCount);
						list_statusInfo.add(obj_hashMap);

						String str_test = str_targetCAs + " = " + str_successCount + " : " + str_goodCount + " : "
								+ str_revokedCount;
						m_objLogger.logDebug("Value is as(" + i + ") : " + str_test);
					}
				}
			}
			// With no rows the total is not set on the form, so the header below shows whatever
			// total the form already holds.
			if (list_statusInfo.size() > 0) {
				m_objOcspTargetReportForm.setTotalTrans(i_totalTrans);
				m_objOcspTargetReportForm.setDoEnable("enable");
				obj_session.removeAttribute("ocsp_Target");
				obj_session.setAttribute("ocsp_Target", list_statusInfo);
			} else {
				m_objOcspTargetReportForm.setDoEnable("disable");
				obj_session.removeAttribute("ocsp_Target");
			}
			// Properties is a Hashtable, so a null From or To date throws here and the catch
			// returns detail; the header is kept in the session for exportDetail to hand to
			// ASC_DataExporter.
			Properties obj_reportHeader = new Properties();
			obj_reportHeader.put("From", m_objOcspTargetReportForm.getFromDate());
			obj_reportHeader.put("To", m_objOcspTargetReportForm.getToDate());
			obj_reportHeader.put("Total Transactions for all CAs", "" + m_objOcspTargetReportForm.getTotalTrans());
			obj_session.removeAttribute("reportHeader");
			obj_session.setAttribute("reportHeader", obj_reportHeader);

		} catch (Exception e) {
			m_objLogger.logInfo("Failed to build OCSP Repeater target detail report: " + e);
			return "detail";
		} finally {
			// Cleanup runs on success and after a caught failure alike.
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}

		return "detail";
	}

	/**
	 * Turns the print stored by preload or reload into PDF bytes held in the session; with no
	 * stored print nothing is placed in the session and the same result is still returned.
	 */
	public String exportTarget() throws Exception {
		HttpSession obj_session = request.getSession(false);

		JasperPrint obj_targetJasperPrint = (JasperPrint) obj_session.getAttribute("ocsp_target_report");
		if (obj_targetJasperPrint != null) {
			m_objLogger.logDebug("Exporting OCSP Repeater report");

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			JasperExportManager.exportReportToPdfStream(obj_targetJasperPrint, baos);

			String str_fileName = "OCSPRepeaterTargetReport_" + ASC_Util.composeDateForFileName();
			// Here file holds the PDF bytes and dataType is memoryData, while exportDetail stores
			// a path under the same key with fileData, so each pair must be set together.
			obj_session.setAttribute("dataType", "memoryData");
			obj_session.setAttribute("file", baos.toByteArray());
			obj_session.setAttribute("fileName", str_fileName + ".pdf");
			if (baos != null)
				baos.close();

			// The audit event is logged only when a print existed and was exported.
			logAuditEventExportReportInfo("OCSP Repeater Target report", (String) obj_session.getAttribute("user"),
					"ADSS.Module.OCSP_REPEATER", "ADSS.SubModule.OCSP_REPEATER.REPORTS");
		} else {
			m_objLogger.logInfo("No record found to export OCSP Target report");
		}
		return "exportReport";
	}

	/**
	 * Writes the rows and header left by detail to a CSV file and points the session's download
	 * attributes at it; without rows it disables the form, queues the no-record warning and
	 * returns detail.
	 */
	public String exportDetail() throws Exception {
		HttpSession obj_session = request.getSession(false);
		Properties obj_reportHeader = (Properties) obj_session.getAttribute("reportHeader");
		ArrayList list_statusInfo = (ArrayList) obj_session.getAttribute("ocsp_Target");

		if (list_statusInfo != null && !list_statusInfo.isEmpty()) {
			// The session id in the file name gives each session its own file, and repeated
			// exports in one session reuse it.
			String str_filePath = ServletActionContext.getServletContext().getRealPath("/")
					+ "/ocsprepeater/report/temp_reports/ocspTargetReport_" + obj_session.getId() + ".csv";

			String str_pageHeaders = "Target CA Friendly Name,Total Successful,Total Good,Total Revoked";
			// Each key picks a value from the row maps built in detail, in the same order as the
			// page headers above.
			String str_mapHeaders = "TargetCA,TotalSuccessful,TotalGood,TotalRevoked";
			ASC_DataExporter obj_ASC_DataExporter = new ASC_DataExporter(str_filePath, obj_reportHeader, str_pageHeaders, ASC_DataExporter.HASH_MAP,
					str_mapHeaders);
			obj_ASC_DataExporter.setLogger(m_objLogger);
			obj_ASC_DataExporter.addData(list_statusInfo);
			obj_ASC_DataExporter.notifyComplete();

			m_objLogger.logDebug("Going to export OCSP Target report");
			String str_fileName = "OCSPRepeaterTargetReport_" + ASC_Util.composeDateForFileName();
			obj_session.setAttribute("dataType", "fileData");
			obj_session.setAttribute("file", str_filePath);
			obj_session.setAttribute("fileName", str_fileName + ".csv");

			logAuditEventExportReportInfo("OCSP Repeater Target Detail report",
					(String) obj_session.getAttribute("user"), "ADSS.Module.OCSP_REPEATER",
					"ADSS.SubModule.OCSP_REPEATER.REPORTS");
			return "exportReport";
		} else {
			m_objOcspTargetReportForm.setDoEnable("disable");
			obj_session.removeAttribute("ocsp_cert_usage");
			ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
			return "detail";
		}
	}
}
