/*
 * Builds an LTAN transaction-log management report for a date range, keeps the filled report in
 * the HTTP session, and later turns it into a PDF download. preload takes the range either from a
 * configured default period or from the request, then counts transactions in it. When there are
 * any, it loads three JRXML designs (main, stats sub-report, graph sub-report) and sets SQL
 * queries on the two sub-reports. It compiles them and passes the compiled sub-reports and the
 * totals as parameters when filling the main report. The result is stored under the session key
 * "ltanManageReport_report", which export reads. preload therefore has to run earlier in the same
 * session, or export only logs a message.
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
import java.util.Calendar;
import java.util.Date;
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

/**
 * Struts action for the LTAN service report page; the form returned by getModel carries the dates,
 * validation and the enable flag the page reads.
 */
public class ASC_ManageReportAction extends ASC_CommonAction {

	/**
	 * Instance of LogManager
	 */
	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

	private static final String NO_RECORDS_FOUND = "adss.console.ltan.service.norecord";
	/**
	 * Filled by getLastArchiveDate during preload and shown in the warnings; it stays empty if no
	 * lookup runs.
	 */
	String str_lastArchiveDate = "";
	/**
	 * Earliest usable from date reported by checkFromDate; if it differs from the requested from
	 * date, the archive warning is turned on.
	 */
	String str_minFromDate = "";

	// ManageReportActionForm instance
	private final ASC_ManageReportActionForm m_objManageReportActionForm = new ASC_ManageReportActionForm();
	
	public ASC_ManageReportActionForm getModel() {
		return this.m_objManageReportActionForm;
	}

	/**
	 * Every path that reaches a return gives the "preload" result; success differs only in the
	 * report left in the session and the exported HTML file.
	 */
	public String preload() throws Exception {

		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		// With no existing session this is null, so the first removeAttribute throws and the outer
		// catch returns "preload".
		HttpSession obj_session = this.request.getSession(false);

		// This connection is used for the counts and archive lookups, and is closed in finally.
		Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();

		try {
			// remove session object
			obj_session.removeAttribute("ltanManageReport_report");
			obj_session.removeAttribute("ltan_usages");
			obj_session.removeAttribute("ltan_usages_detail_client");
			obj_session.removeAttribute("NewPagingManager");

			SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String str_fromDate;
			String str_toDate;
			String default_time = this.request.getParameter("defaultTime");

			changeDBDateFormat(obj_jdbcConnection);

			// Only the value "true", in any letter case, selects the configured default period.
			if (default_time != null && !default_time.isEmpty() && default_time.equalsIgnoreCase("true")) {
				Properties obj_consoleProps = ASC_AdvancedSettings.get("console");
				String str_defaultFromTimePeriod = obj_consoleProps
						.getProperty("MANAGEMENT_REPORTING_DEFAULT_TIME_PERIOD");
				Calendar calender = Calendar.getInstance();
				// The property is parsed as a day count; with 7, the from date is midnight seven
				// days ago and the to date is now. A missing or non-numeric property throws, and
				// the outer catch handles it.
				calender.add(Calendar.DAY_OF_MONTH, -Integer.parseInt(str_defaultFromTimePeriod));
				calender.set(Calendar.HOUR_OF_DAY, 0);
				calender.set(Calendar.MINUTE, 0);
				calender.set(Calendar.SECOND, 0);
				str_fromDate = obj_dateFormat.format(new Date(calender.getTimeInMillis()));
				str_toDate = obj_dateFormat.format(new Date(Calendar.getInstance().getTimeInMillis()));
			} else {
				str_fromDate = this.request.getParameter("fromDate");
				str_toDate = this.request.getParameter("toDate");

				try {
					// A null or unparsable parameter throws here, so the user sees the no-records
					// warning rather than a format error.
					obj_dateFormat.parse(str_fromDate);
					obj_dateFormat.parse(str_toDate);
					// the dates are embedded in SQL text, so only date characters are accepted
					if (!str_fromDate.matches("[0-9 :-]+") || !str_toDate.matches("[0-9 :-]+")) {
						throw new IllegalArgumentException("Invalid input date");
					}
				} catch (Exception ex) {
					ASC_WebUtil.setActionMessage(this.request.getSession(false), "WARNING_MESSAGE",
							this.NO_RECORDS_FOUND);
					return "preload";
				}
			}

			str_minFromDate = ASC_CommonUtil.checkFromDate(obj_jdbcConnection, "ADSS.Module.LTAN_SERVICE",
					"LtanTransactionLogs", "RequestTime", str_fromDate,
					"TRANSACTION_LOGS");

			// SHOW_WARNING goes through a static setter on ASC_CommonForm. The local copy below
			// decides further down whether the report carries the archive warning.
			boolean b_showWarning = !str_fromDate.equals(str_minFromDate);
			if (b_showWarning) {
				ASC_CommonForm.setSHOW_WARNING(true);

			} else {
				ASC_CommonForm.setSHOW_WARNING(false);

			}
			// Set Form data
			this.m_objManageReportActionForm.setFromDate(str_fromDate);
			this.m_objManageReportActionForm.setToDate(str_toDate);

			// validate reports problems through this action, which is why hasActionErrors is
			// checked immediately after.
			this.m_objManageReportActionForm.validate(this);

			if (this.hasActionErrors()) {
				this.m_objManageReportActionForm.setDoEnable("disable");
				return "preload";
			}

			// go to database and retrive Total count.
			String str_TotalCounts = "SELECT COUNT(*) AS TotalTrans ";

			str_TotalCounts += " FROM  LtanTransactionLogs LtanTransactionLogs_1";
			str_TotalCounts += " WHERE LtanTransactionLogs_1.RequestTime > '" + str_fromDate + "'";
			str_TotalCounts += " AND LtanTransactionLogs_1.RequestTime < '" + str_toDate + "'";

			ResultSet obj_rs = obj_jdbcConnection.createStatement().executeQuery(str_TotalCounts);
			Long obj_totalTrans = 0L;
			if (obj_rs.next()) {
				obj_totalTrans = obj_rs.getLong("TotalTrans");
				m_objLogger.logDebug("Total transactions: " + obj_totalTrans);
			}
			// With no rows, a known archive date produces a warning naming it; otherwise the plain
			// no-records message is shown.
			if (obj_totalTrans <= 0) {
				obj_session.removeAttribute("ltanManageReport_report");
				obj_session.removeAttribute("NewPagingManager");
				this.m_objManageReportActionForm.setDoEnable("disable");
				str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.LTAN_SERVICE",
						"TRANSACTION_LOGS", str_fromDate);

				if (ASC_Util.isNullOrEmpty(str_lastArchiveDate)) {
					ASC_WebUtil.setActionMessage(this.request.getSession(false), "WARNING_MESSAGE",
							NO_RECORDS_FOUND);
					return "preload";
				}
				ASC_WebUtil.setActionMessage(this.request.getSession(false), "WARNING_MESSAGE",
						"adss.console.global.report.warning.message", str_lastArchiveDate);

				return "preload";
			}
			// Only rows whose ResponseStatus is exactly 'SUCCESS' are counted, over the same
			// exclusive range.
			String str_totalSuccssTrans = "SELECT count(*)AS TotalSuccessTrans ";
			str_totalSuccssTrans += "FROM LtanTransactionLogs stl WHERE stl.ResponseStatus = 'SUCCESS'";
			str_totalSuccssTrans += " AND stl.RequestTime > '" + str_fromDate + "'";
			str_totalSuccssTrans += " AND stl.RequestTime < '" + str_toDate + "'";
			ResultSet obj_rsTotalSuccess = obj_jdbcConnection.createStatement().executeQuery(str_totalSuccssTrans);
			Long l_totalSuccessTrans = 0L;
			if (obj_rsTotalSuccess.next()) {
				l_totalSuccessTrans = obj_rsTotalSuccess.getLong("TotalSuccessTrans");
				m_objLogger.logDebug("Total success transactions: " + l_totalSuccessTrans);
			}
			Properties obj_prop = ASC_AdvancedSettings.get("system");
			String str_appPath = obj_prop.getProperty("ADSS_INSTALLATION_DIR");
			
			// The design path is built from the installation directory, and the stream is closed
			// in finally even when loading fails.
			FileInputStream fis_mainFile = new FileInputStream(
					new File(str_appPath + "/console/reports/ltan/ltan_manage_report.jrxml"));
			
			JasperDesign obj_design;
			try {
				obj_design = JRXmlLoader.load(fis_mainFile);
			} finally {
				fis_mainFile.close();
			}
			
			String str_header1 = "From: " + str_fromDate + "   To: " + str_toDate;
			String str_reportWarningMessage;//for warning message
			
			// Set warning message and last archive date.
			if (b_showWarning) {
				String str_warningMessage;
				str_warningMessage = ASC_ErrorMessage.getCompleteCodeMessage("adss.console.general.report.warning.message");
				str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection,
						"ADSS.Module.LTAN_SERVICE", "TRANSACTION_LOGS", str_fromDate);

				// The archive date replaces %ARGUMENT% in the message; if no archive date is
				// found, the report carries no warning at all.
				str_reportWarningMessage = (!str_lastArchiveDate.isEmpty()
						? str_warningMessage.replaceAll("%ARGUMENT%", str_lastArchiveDate)
						: "");
			} else {
				str_reportWarningMessage = "";
			}
			

			// These keys have to match the parameter names declared in the main JRXML, or the
			// report will not see the values.
			Map<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("WARN_MESSAGE", str_reportWarningMessage);
			parameters.put("ReportTitle", "LTANS Service Report");
			parameters.put("ProducedAt", ASC_Util.composeDateWithoutMilliNew());
			parameters.put("ReportPeriod", str_header1);
			parameters.put("ServerFName", obj_consoleDAO.getGlobalSetting("ADSS_FRIENDLY_NAME"));
			
			// Sub report to display stats result-set report on main report
			// First sub report
			obj_jdbcConnection = obj_consoleDAO.getSession().connection();

			changeDBDateFormat(obj_jdbcConnection);
			
			JasperDesign obj_design1 = JRXmlLoader
					.load(str_appPath + "/console/reports/ltan/ltan_manage_stats.jrxml");

			// The stats sub-report runs this query itself when filled; it repeats the success
			// count over the same range.
			String query_state = "SELECT count(*) AS TotalResp";
			query_state += " FROM LtanTransactionLogs TotalResp WHERE TotalResp.ResponseStatus = 'SUCCESS'";
			query_state += " AND TotalResp.RequestTime > '" + str_fromDate + "'";
			query_state += " AND TotalResp.RequestTime < '" + str_toDate + "'";
			

			JRDesignQuery obj_statJRDesignQuery = new JRDesignQuery();
			obj_statJRDesignQuery.setText(query_state);

			obj_design1.setQuery(obj_statJRDesignQuery);

			JasperReport obj_statJasperReport = JasperCompileManager.compileReport(obj_design1);
			// The totals are passed as values so the sub-reports can use them without running the
			// counts again.
			parameters.put("TotalTrans", obj_totalTrans);// Can use this parameter in
															// following sub-report(s).
			parameters.put("TotalSuccessTrans", l_totalSuccessTrans);

			parameters.put("sub_report_1", obj_statJasperReport);
			// Graph on main report
			JasperDesign obj_design2 = JRXmlLoader
					.load(str_appPath + "/console/reports/ltan/ltan_manage_graph.jrxml");

			// The graph query returns one row per distinct ResponseStatus, each with its row count
			// in the range.
			String query_graph = "SELECT COUNT(*)AS TranCount,LtanTransactionLogs.ResponseStatus AS ResponseStatus";
			query_graph += " FROM LtanTransactionLogs LtanTransactionLogs";
			query_graph += " WHERE LtanTransactionLogs.RequestTime > '" + str_fromDate + "'";
			query_graph += " AND LtanTransactionLogs.RequestTime < '" + str_toDate + "'";
			query_graph += " GROUP BY LtanTransactionLogs.ResponseStatus";
			

			JRDesignQuery obj_respJRDesignQuery = new JRDesignQuery();
			obj_respJRDesignQuery.setText(query_graph);

			obj_design2.setQuery(obj_respJRDesignQuery);

			JasperReport obj_respJasperReport = JasperCompileManager.compileReport(obj_design2);
			parameters.put("sub_report_2", obj_respJasperReport);

			this.m_objLogger.logDebug("before compile");
			// The main design is compiled after both sub-reports, since their compiled forms are
			// already in the parameters the fill needs.
			JasperReport obj_mainJasperReport = JasperCompileManager.compileReport(obj_design);
			this.m_objLogger.logDebug("compiled");

			JasperPrint obj_mainJasperPrint = JasperFillManager.fillReport(obj_mainJasperReport, parameters,
					obj_jdbcConnection);
			this.m_objLogger.logDebug("filled");

			// Store in session
			obj_session.removeAttribute("ltanManageReport_report");
			obj_session.setAttribute("ltanManageReport_report", obj_mainJasperPrint);
			
			// An HTML copy is written under the web application's real path for the page to show.
			String str_reportPath = ServletActionContext.getServletContext().getRealPath("/") + "/ltan/report/temp_reports/ManageReport.html";
			exportHtmlReport(obj_mainJasperPrint, str_reportPath);
		} catch (Exception ex) {
			// Any failure in the steps above leaves no new report in the session and returns to
			// the page.
			ex.printStackTrace();

			return "preload";
		} finally {
			// The DAO session is cleared and closed, then the connection variable is closed,
			// whichever path was taken.
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
			obj_jdbcConnection.close();
		}

		return "preload";
	}

	/**
	 * PDF bytes are written to memory and placed in the session as dataType, file and fileName for
	 * the exportReport result; the audit event is logged only when a report exists.
	 */
	public String export() throws Exception {
		HttpSession obj_session = this.request.getSession(false);
		JasperPrint obj_mainJasperPrint = (JasperPrint) obj_session.getAttribute("ltanManageReport_report");
		if (obj_mainJasperPrint != null) {
			m_objLogger.logDebug("Exporting Ltan Service report");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			JasperExportManager.exportReportToPdfStream(obj_mainJasperPrint, baos);
			// The download name is "LTANServiceReport_" plus the composed date text, and ".pdf" is
			// appended when stored.
			String str_fileName = "LTANServiceReport_" + ASC_Util.composeDateForFileName();
			obj_session.setAttribute("dataType", "memoryData");
			obj_session.setAttribute("file", baos.toByteArray());
			obj_session.setAttribute("fileName", str_fileName + ".pdf");
			if (baos != null) {
				baos.close();
			}
			logAuditEventExportReportInfo("LTAN Service report",
					(String) obj_session.getAttribute("user"), "ADSS.Module.LTAN_SERVICE",
					"ADSS.SubModule.LTAN_SERVICE.REPORTS");
		} else {
			m_objLogger.logInfo("No record found to export OCSP Service report");
		}
		return "exportReport";
	}
}
