/*
 * Builds a signing-service transaction report for one signing profile or for all profiles over a
 * date range, and lets the user download it as a PDF. preload resolves the profile and the period,
 * then counts all and successful transactions with direct SQL on a JDBC connection taken from the
 * DAO's session. It then compiles the main JRXML template and two subreport templates from the
 * installation directory and fills the main report, passing the counts and headers as parameters.
 * The filled report is kept in the HTTP session under signing_manage_report and written out as
 * HTML. export reads that attribute, so preload must have succeeded earlier in the same session.
 */
package com.dalvovia.adss.console.signing.report;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_LabelValueBean;
import com.dalvovia.adss.console.signing.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.SigningProfile;
import com.dalvovia.adss.database.SigningTransactionLog;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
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
 * Struts action whose request data arrives through the form returned by getModel; the two string
 * fields carry values between the steps of one preload call.
 */
public class ASC_SigningServiceReportAction extends ASC_CommonAction {

	/**
	 * Form returned by getModel; preload reads the selected profile from it and writes the
	 * resolved from and to dates back into it.
	 */
	private ASC_SigningServiceReportForm m_objSingingServiceReportForm = null;
	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
	/**
	 * Last archive date found for the requested start, set inside preload and used in its warning
	 * messages.
	 */
	String str_lastArchiveDate = "";
	/**
	 * Start date returned by checkFromDate; when it differs from the requested start, warnings are
	 * shown on the page and in the report.
	 */
	String str_minFromDate = "";

	public ASC_SigningServiceReportAction() {
		m_objSingingServiceReportForm = new ASC_SigningServiceReportForm();
	}

	@Override
	public ASC_SigningServiceReportForm getModel() {
		return m_objSingingServiceReportForm;
	}

	/**
	 * Always returns preload, whether the report was built or an action message was set instead.
	 */
	@SuppressWarnings("unchecked")
	public String preload() throws Exception {

		m_objLogger.logDebug("Manage Signing Preload method ......");

		m_objLogger.logDebug(this.getClass().getName() + "Report is loading..");

		boolean b_reload = false;
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		Connection obj_jdbcConnection = null;
		try {

			List<ASC_LabelValueBean> arr_profileNames = new ArrayList<ASC_LabelValueBean>();
			arr_profileNames = (ArrayList<ASC_LabelValueBean>) obj_consoleDAO.getSigningProfiles();
			obj_jdbcConnection = obj_consoleDAO.getSession().connection();

			changeDBDateFormat(obj_jdbcConnection);

			String str_profileName = m_objSingingServiceReportForm.getSigningProfileName();

			// A blank selection means every profile. Any value other than All, in any case, must
			// match a stored profile through loadSigningProfile and then through
			// loadSigningProfileByName, or the request stops with a warning.
			if (null == str_profileName || str_profileName.equals("")) {
				str_profileName = "All";
			} else {
				if (!str_profileName.equalsIgnoreCase("all")) {
					if (null == obj_consoleDAO.loadSigningProfile(str_profileName)) {
						if (null == obj_consoleDAO.loadSigningProfileByName(str_profileName)) {
							ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
									"No transactional data exists for the selected profile");
							return "preload";
						}
					}
				}
			}

			// Profile name with quotes escaped for use inside SQL/HQL string literals
			String str_escapedProfileName = str_profileName.replace("'", "''");

			SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			String str_fromDate;
			String str_toDate;
			String default_time = request.getParameter("defaultTime");

			// With defaultTime=true, the period runs from midnight N days back up to now, where N
			// is MANAGEMENT_REPORTING_DEFAULT_TIME_PERIOD; for an N of 7, the from date is
			// 00:00:00 seven days before today. A missing or non-numeric setting makes parseInt
			// throw, which ends in the generic failure message.
			if (default_time != null && !default_time.isEmpty() && default_time.equalsIgnoreCase("true")) {
				Properties obj_consoleProps = ASC_AdvancedSettings.get("console");
				String str_defaultFromTimePeriod = obj_consoleProps
						.getProperty("MANAGEMENT_REPORTING_DEFAULT_TIME_PERIOD");
				Calendar calender = Calendar.getInstance();

				calender.add(calender.DATE, -Integer.parseInt(str_defaultFromTimePeriod));
				calender.set(calender.HOUR_OF_DAY, 00);
				calender.set(calender.MINUTE, 00);
				calender.set(calender.SECOND, 00);

				str_fromDate = obj_dateFormat.format(new Date(calender.getTimeInMillis()));
				str_toDate = obj_dateFormat.format(new Date(Calendar.getInstance().getTimeInMillis()));
			} else {
				b_reload = true;
				str_fromDate = request.getParameter("fromDate");
				str_toDate = request.getParameter("toDate");
				SimpleDateFormat obj_sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

				// Parsing and reformatting puts both dates in yyyy-MM-dd HH:mm:ss with two-digit
				// fields, so an hour of 5 becomes 05. A missing parameter or unparseable text
				// lands in this catch and stops with Invalid date format.
				try {
					obj_sdf.parse(str_fromDate);
					str_fromDate = obj_sdf.format(obj_sdf.parse(str_fromDate));
					obj_sdf.parse(str_toDate);
					str_toDate = obj_sdf.format(obj_sdf.parse(str_toDate));

				} catch (Exception ex) {
					m_objLogger.logException("Failed to generate report.Date parse exception", ex);
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
							"Invalid date format");
					return "preload";
				}
			}

			obj_jdbcConnection = obj_consoleDAO.getSession().connection();

			// The returned start is compared with the requested one. When they differ, the warning
			// flag is turned on through ASC_CommonForm itself rather than through this form, and
			// the report later carries an archive warning.
			str_minFromDate = ASC_CommonUtil.checkFromDate(obj_jdbcConnection, "ADSS.Module.SIGNING_SERVICE", 
					"SigningTransactionLogs", "RequestTime", str_fromDate, "TRANSACTION_LOGS");

			if (!(str_fromDate.equals(str_minFromDate))) {
				ASC_CommonForm.setSHOW_WARNING(true);

			} else {
				ASC_CommonForm.setSHOW_WARNING(false);
			}

			m_objSingingServiceReportForm.setFromDate(str_fromDate);
			m_objSingingServiceReportForm.setToDate(str_toDate);

			// Profiles are ordered by their value with String.compareTo, so the order is
			// case-sensitive; the session copy is replaced only when the list has entries.
			Collections.sort(arr_profileNames,
					(ASC_LabelValueBean lb1, ASC_LabelValueBean lb2) -> ((lb1.getValue().compareTo(lb2.getValue()))));

			if (null != arr_profileNames && !arr_profileNames.isEmpty()) {
				obj_session.removeAttribute("arr_profileNames");
				obj_session.setAttribute("arr_profileNames", arr_profileNames);
			}

			String str_TotalTranQuery = null;
			Long obj_totalTrans = new Long(0);
			Long obj_totalSucessTrans = new Long(0);

			if (null == str_profileName || str_profileName.equals("")) {

			} else {
				// Each count uses strict bounds on RequestTime, so a log written exactly at the
				// from or to time is not counted. A specific profile adds a ProfileId match, so
				// the selected value is compared as a profile id.
				if (null == str_profileName || "".equals(str_profileName)
						|| "All".equalsIgnoreCase(str_profileName)) {
					str_TotalTranQuery = "select count(*) as TotalTrans from SigningTransactionLogs";
					str_TotalTranQuery += " where SigningTransactionLogs.RequestTime >'" + str_fromDate + "'";
					str_TotalTranQuery += " and SigningTransactionLogs.RequestTime <'" + str_toDate + "'";
				} else {
					str_TotalTranQuery = "select count(*) as TotalTrans from SigningTransactionLogs";
					str_TotalTranQuery += " where SigningTransactionLogs.ProfileId = '" + str_escapedProfileName + "'";
					str_TotalTranQuery += " and SigningTransactionLogs.RequestTime >'" + str_fromDate + "'";
					str_TotalTranQuery += " and SigningTransactionLogs.RequestTime <'" + str_toDate + "'";
				}
			}
			m_objLogger.logDebug("Executing the Query :" + str_TotalTranQuery);

			// Only the first row's TotalTrans is read; closing the statement also closes its
			// result set.
			ResultSet obj_rs = obj_jdbcConnection.createStatement().executeQuery(str_TotalTranQuery);

			if (null != obj_rs && obj_rs.next()) {
				obj_totalTrans = new Long(obj_rs.getLong("TotalTrans"));
				m_objLogger.logDebug("Total transactions: " + obj_totalTrans);
			}
			obj_rs.getStatement().close();
			m_objLogger.logDebug("Query execution done.");

			// With no transactions, the old report is dropped and the form is disabled, and then
			// one of three warnings is chosen. It is the last archive date when one exists,
			// otherwise the earliest record date, or a no-data message when even that is empty.
			// Each path returns before any template is loaded.
			if (obj_totalTrans <= 0) {

				obj_session.removeAttribute("signing_manage_report");

				m_objSingingServiceReportForm.setDoEnable("disable");

				str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection,
						"ADSS.Module.SIGNING_SERVICE", "TRANSACTION_LOGS", str_fromDate);

				if ("".equals(str_lastArchiveDate)) {

					String str_minRec = obj_consoleDAO.getMinRecordDateFromReportMsg(SigningTransactionLog.class,
							"requestTime");

					if (str_minRec.equals("")) {
						ASC_WebUtil.setActionMessage(request.getSession(false),
								"WARNING_MESSAGE",
								"adss.console.signing.service.live.nodata.noargument");
						return "preload";
					}

					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
							"adss.console.signing.service.live.nodata", str_minRec);
					return "preload";

				} else {
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
							"adss.console.global.report.warning.message", str_lastArchiveDate);
					return "preload";
				}
			}

			String str_TotalSusscessFulTranQuery = null;
			// Successful transactions use the same filter as the total, plus a ResponseStatus
			// equal to SUCCESS.
			String str_responseStatus = "SUCCESS";
			if (null == str_profileName || str_profileName.equals("")) {

			} else {
				if (null == str_profileName || "".equals(str_profileName)
						|| "All".equalsIgnoreCase(str_profileName)) {
					str_TotalSusscessFulTranQuery = "select count(*) as successfull from SigningTransactionLogs";
					str_TotalSusscessFulTranQuery += " where SigningTransactionLogs.RequestTime >'" + str_fromDate
							+ "'";
					str_TotalSusscessFulTranQuery += " and SigningTransactionLogs.RequestTime <'" + str_toDate + "'";
					str_TotalSusscessFulTranQuery += " and SigningTransactionLogs.ResponseStatus = '"
							+ str_responseStatus + "'";
				} else {
					str_TotalSusscessFulTranQuery = "select count(*) as successfull from SigningTransactionLogs";
					str_TotalSusscessFulTranQuery += " where SigningTransactionLogs.ProfileId = '" + str_escapedProfileName
							+ "'";
					str_TotalSusscessFulTranQuery += " and SigningTransactionLogs.RequestTime >'" + str_fromDate + "'";
					str_TotalSusscessFulTranQuery += " and SigningTransactionLogs.RequestTime <'" + str_toDate + "'";
					str_TotalSusscessFulTranQuery += " and SigningTransactionLogs.ResponseStatus = '"
							+ str_responseStatus + "'";
				}
			}
			m_objLogger.logDebug("Executing the Query :" + str_TotalSusscessFulTranQuery);

			obj_rs = null;

			obj_rs = obj_jdbcConnection.createStatement().executeQuery(str_TotalSusscessFulTranQuery);

			if (obj_rs.next()) {
				obj_totalSucessTrans = new Long(obj_rs.getLong("successfull"));
				m_objLogger.logDebug("Total successful transactions: " + obj_totalSucessTrans);
			}
			obj_rs.getStatement().close();
			m_objLogger.logDebug("Query execution done.");

			// Load the system properties.
			Properties obj_prop = ASC_AdvancedSettings.get("system");
			String str_appPath = obj_prop.getProperty("ADSS_INSTALLATION_DIR");
			m_objLogger.logDebug("Compling jasper report.");

			// Templates are read from ADSS_INSTALLATION_DIR, not from the web application; the
			// main template stream is closed even if loading fails.
			FileInputStream fis_mainFile = new FileInputStream(
					new File(str_appPath + "/console/reports/signing/signing_manage_report.jrxml"));

			JasperDesign obj_design;
			try {
				obj_design = JRXmlLoader.load(fis_mainFile);
			} finally {
				fis_mainFile.close();
			}

			String str_header1 = "From: " + str_fromDate + "   To: " + str_toDate;
			String str_reportWarningMessage = "";

			// When the start was moved, the report warning is the general message with %ARGUMENT%
			// replaced by the last archive date; with no archive date, the report shows no
			// warning.
			if (!(str_fromDate.equals(str_minFromDate))) {
				String str_warningMessage = ASC_ErrorMessage
						.getCompleteCodeMessage("adss.console.general.report.warning.message");
				str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection,
						"ADSS.Module.SIGNING_SERVICE", "TRANSACTION_LOGS", str_fromDate);

				str_reportWarningMessage = (!str_lastArchiveDate.isEmpty())
						? str_warningMessage.replaceAll("%ARGUMENT%", str_lastArchiveDate) : "";
			} else {
				str_reportWarningMessage = "";
			}

			// These parameters reach the main report during filling; the compiled subreports and
			// SUBREPORT_DIR travel the same way.
			Map parameters = new HashMap();
			parameters.put("WARN_MESSAGE", str_reportWarningMessage);
			parameters.put("ReportTitle", "Signing Service Report");
			parameters.put("ProducedAt", ASC_Util.composeDateWithoutMilliNew());
			parameters.put("ReportPeriod", str_header1);
			parameters.put("ServerFName", obj_consoleDAO.getGlobalSetting("ADSS_FRIENDLY_NAME"));

			String str_tsaProfileNameQuery = null;
			List<SigningProfile> signingProfileList = new ArrayList<SigningProfile>();
			// The selected value is looked up as a profile id to get a display name for the
			// header. When no profile has that id, as with All, the header reads All.
			str_tsaProfileNameQuery = "from SigningProfile signingProfile where signingProfile.id='"
					+ str_escapedProfileName + "'";
			signingProfileList = obj_consoleDAO.loadByQuery(str_tsaProfileNameQuery);
			String str_profileNameHeader = null;
			if (signingProfileList != null && signingProfileList.size() > 0) {
				str_profileNameHeader = signingProfileList.get(0).getName();
			} else {
				str_profileNameHeader = "All";
			}

			// The fill runs on a connection taken again from the DAO session, with
			// changeDBDateFormat applied to it once more.
			obj_jdbcConnection = obj_consoleDAO.getSession().connection();

			changeDBDateFormat(obj_jdbcConnection);
			parameters.put("TargetName", str_profileNameHeader);
			parameters.put("ServerOperator", (String) obj_session.getAttribute("user"));
			parameters.put("SUBREPORT_DIR", str_appPath + "/console/reports/signing/");

			JasperReport obj_mainJasperReport = JasperCompileManager.compileReport(obj_design);
			// stats sub report
			JasperDesign obj_subDesign1 = null;

			// No query is set on the stats subreport here; the two totals are passed to the report
			// as parameters instead.
			obj_subDesign1 = JRXmlLoader
					.load(str_appPath + "/console/reports/signing/singing_manage_stats.jrxml");

			parameters.put("TotalTrans", obj_totalTrans);
			parameters.put("TOTAL_SUCCESS", obj_totalSucessTrans);

			JasperReport obj_subJasperReport1 = JasperCompileManager.compileReport(obj_subDesign1);
			parameters.put("sub_report_1", obj_subJasperReport1);

			// Graph Report (sub_report_2)

			JasperDesign obj_subDesign2 = null;

			obj_subDesign2 = JRXmlLoader.load(str_appPath + "/console/reports/signing/signing_manage_graph.jrxml");

			String str_subReport2Query = null;

			// The graph query yields one row per ResponseStatus with its count; for example, 10
			// logs with 8 SUCCESS and 2 of another status give two rows, counting 8 and 2.
			if (null == str_profileName || str_profileName.equals("")) {

			} else {

				if (null == str_profileName || "".equals(str_profileName)
						|| "All".equalsIgnoreCase(str_profileName)) {
					str_subReport2Query = "SELECT COUNT(*)AS TranCount,SigningTransactionLogs.ResponseStatus AS ResponseStatus";
					str_subReport2Query += " FROM SigningTransactionLogs";

					str_subReport2Query += " where SigningTransactionLogs.RequestTime >'" + str_fromDate + "'";
					str_subReport2Query += " and SigningTransactionLogs.RequestTime <'" + str_toDate + "'";

					str_subReport2Query += " GROUP BY SigningTransactionLogs.ResponseStatus";
				} else {
					str_subReport2Query = "SELECT COUNT(*)AS TranCount,SigningTransactionLogs.ResponseStatus AS ResponseStatus";
					str_subReport2Query += " FROM SigningTransactionLogs";
					str_subReport2Query += " where SigningTransactionLogs.RequestTime >'" + str_fromDate + "'";

					str_subReport2Query += " and SigningTransactionLogs.RequestTime <'" + str_toDate + "'";

					str_subReport2Query += " and SigningTransactionLogs.ProfileId = '" + str_escapedProfileName + "'";
					str_subReport2Query += " GROUP BY SigningTransactionLogs.ResponseStatus";

				}

			}
			// The query must be put on the design before compileReport, since the compiled report
			// keeps the query text it was compiled with.
			JRDesignQuery obj_subJRDesignQuery2 = new JRDesignQuery();
			obj_subJRDesignQuery2.setText(str_subReport2Query);
			obj_subDesign2.setQuery(obj_subJRDesignQuery2);

			JasperReport obj_subJasperReport2 = JasperCompileManager.compileReport(obj_subDesign2);

			parameters.put("sub_report_2", obj_subJasperReport2);

			// Fill Main
			JasperPrint obj_mainJasperPrint = JasperFillManager.fillReport(obj_mainJasperReport, parameters,
					obj_jdbcConnection);

			// The filled report stays in the session for export, and an HTML copy is written under
			// the web application's signing/report/temp_reports directory.
			obj_session.removeAttribute("signing_manage_report");
			obj_session.setAttribute("signing_manage_report", obj_mainJasperPrint);

			String str_reportPath = ServletActionContext.getServletContext().getRealPath("/")
					+ "/signing/report/temp_reports/signing_manage_report.html";
			exportHtmlReport(obj_mainJasperPrint, str_reportPath);

			m_objLogger.logDebug(this.getClass().getName() + " Report compiled. Forwarding to page");
		} catch (Exception e) {
			m_objLogger.logException("Exception occured : ", e);
			obj_session.removeAttribute("signing_manage_report");
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "Failed to generate report");
			return "preload";
		} finally {
			// The DAO session is cleared and closed on every exit from the try, including the
			// early returns.
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}

		// Reached only when the report was built; the early returns do not set this header.
		response.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");

		return "preload";
	}

	/**
	 * Turns the report built by preload into PDF bytes. With no report in the session, nothing is
	 * stored or audited, yet the same exportReport result is returned.
	 */
	public String export() throws Exception {

		HttpSession obj_session = request.getSession(false);
		JasperPrint obj_mainJasperPrint = (JasperPrint) obj_session.getAttribute("signing_manage_report");
		if (obj_mainJasperPrint != null) {
			m_objLogger.logDebug("Exporting Service report");

			// The whole PDF is held in memory and then copied into the session under file, with
			// dataType marking it as in-memory data and a timestamped file name.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			JasperExportManager.exportReportToPdfStream(obj_mainJasperPrint, baos);

			String str_fileName = "SigningServiceReport_" + ASC_Util.composeDateForFileName() + ".pdf";

			obj_session.setAttribute("dataType", "memoryData");
			obj_session.setAttribute("file", baos.toByteArray());
			obj_session.setAttribute("fileName", str_fileName);

			if (baos != null) {
				baos.close();
			}

			// The audit entry is written only after the PDF has been stored in the session.
			logAuditEventExportReportInfo("Signing Service report", (String) obj_session.getAttribute("user"),
					"ADSS.Module.SIGNING_SERVICE", "ADSS.SubModule.SIGNING_SERVICE.REPORTS");
		} else {
			m_objLogger.logInfo("No record found to export Service report");
		}

		return "exportReport";
	}
}
