/*
 * Builds a CRL manager service report for the console and later turns it into a downloadable PDF.
 * preload first clears the user's scratch rows and resolves a date range. It then counts CRL
 * download successes and failures; if there are none, it returns early with a warning. Otherwise
 * it writes one GlobalTemp row per non-zero outcome category, keyed by the user id, and fills a
 * Jasper main report with a compiled stats subreport and a graph subreport whose query reads those
 * rows back. The filled JasperPrint is kept in the HTTP session and exported to HTML, and export
 * renders that same session object to PDF, so preload must have run earlier in the same session.
 */
package com.dalvovia.adss.console.crlmanager.report;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.crlmanager.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.GlobalTemp;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;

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
 * Struts action whose model is the report form: the profile name is read from it and the resolved
 * dates and enable flag are written back to it.
 */
public class ASC_ServiceReportAction extends ASC_CommonAction {

	ASC_LogManager m_objLogger = new ASC_LogManager(getClass());
	/**
	 * Message key shown when there are no transactions in range and no archive date is known.
	 */
	private static final String NO_RECORDS_FOUND = "adss.console.crl.service.norecord";
	/**
	 * Set by preload to the last archive date returned by getLastArchiveDate; an empty string
	 * means none was found.
	 */
	String str_lastArchiveDate = "";
	/**
	 * Earliest usable from-date for the CRL logs as text in yyyy-MM-dd HH:mm:ss form, since
	 * preload parses it with that pattern.
	 */
	String str_minFromDate = "";

	private ASC_ServiceReportForm m_objServiceReportForm = new ASC_ServiceReportForm();
	private static final long serialVersionUID = 486590303952459109L;

	@Override
	public ASC_ServiceReportForm getModel() {
		return m_objServiceReportForm;
	}

	/**
	 * Doubles each single quote so the value can sit between quotes in SQL text, e.g. ab'c becomes
	 * ab''c; null gives an empty string so the query text can still be built.
	 */
	private static String toSqlStringLiteral(String str_value) {
		if (str_value == null) {
			return "";
		}
		return str_value.replace("'", "''");
	}

	/**
	 * Resolves the range, computes the totals, fills the GlobalTemp rows and builds the report; it
	 * returns "preload" on both the empty and the full path.
	 */
	@SuppressWarnings("unchecked")
	public String preload() throws Exception {
		m_objLogger.logDebug("CRL Manager preload function ");
		// With false no new session is created; the method relies on an existing session that
		// carries the "user" attribute.
		HttpSession obj_session = request.getSession(false);

		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		// The finally block clears and closes the DAO session on every exit, including the early
		// return and any exception.
		try {
		Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
		// changeDBDateFormat is applied each time a connection is fetched from the DAO session,
		// before date-based queries run on it.
		changeDBDateFormat(obj_jdbcConnection);

		String str_userId = (String) obj_session.getAttribute("user");

		// Removes this user's earlier GlobalTemp rows so the graph subreport sees only rows
		// written by this run; without it, counts from an earlier report would show up again.
		obj_consoleDAO.deleteGlobalTemp(str_userId);

		// A null or empty profile name is treated as "All" further down.
		String str_ProfileName = m_objServiceReportForm.getTsaProfileName();
		Date dt_fromDate;
		Date dt_toDate;

		String default_time = request.getParameter("defaultTime");
		// Date range comes either from the default reporting period or from the request
		if (default_time != null && !default_time.isEmpty() && default_time.equalsIgnoreCase("true")) {
			// MANAGEMENT_REPORTING_DEFAULT_TIME_PERIOD is a number of days; Integer.parseInt
			// throws NumberFormatException if it is missing or not numeric.
			Properties obj_consoleProps = ASC_AdvancedSettings.get("console");

			String str_defaultFromTimePeriod = obj_consoleProps
					.getProperty("MANAGEMENT_REPORTING_DEFAULT_TIME_PERIOD");

			Calendar calender = Calendar.getInstance();
			// Moves back N days and sets the time to midnight, e.g. N = 7 on the 10th at 15:30
			// gives the 3rd at 00:00:00; the end of the range is the current time.
			calender.add(Calendar.DAY_OF_MONTH, -Integer.parseInt(str_defaultFromTimePeriod));
			calender.set(Calendar.HOUR_OF_DAY, 0);
			calender.set(Calendar.MINUTE, 0);
			calender.set(Calendar.SECOND, 0);

			// The round trip from Date to ISO text and back leaves the Date holding only what that
			// text form keeps.
			dt_fromDate = ASC_Util.composeDateToIsoFormat(
					ASC_Util.composeDateToIsoFormat(new Date(calender.getTimeInMillis())));
			dt_toDate = ASC_Util.composeDateToIsoFormat(
					ASC_Util.composeDateToIsoFormat(new Date(Calendar.getInstance().getTimeInMillis())));
		} else {
			// Otherwise the range comes from the fromDate and toDate request parameters, parsed
			// from ISO text.
			dt_fromDate = ASC_Util.composeDateToIsoFormat(request.getParameter("fromDate"));
			dt_toDate = ASC_Util.composeDateToIsoFormat(request.getParameter("toDate"));
		}
		obj_jdbcConnection = obj_consoleDAO.getSession().connection();
		changeDBDateFormat(obj_jdbcConnection);

		// Asks for the earliest from-date the CRL logs can serve for the requested start; the
		// result is compared with the request below.
		str_minFromDate = ASC_CommonUtil.checkFromDate(obj_jdbcConnection, "ADSS.Module.CRLMANAGER_SERVICE",
				"CrlLogs", "PerformedAt",
				ASC_Util.composeDateToIsoFormat(dt_fromDate), "CRL_LOGS");

		SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dt_minFromDate = obj_dateFormat.parse(str_minFromDate);
		// The warning flag is set on every call, true or false, so the value from an earlier
		// request is replaced; it is true when the earliest usable date differs from the requested
		// start.
		boolean bl_showWarning = !dt_fromDate.equals(dt_minFromDate);
		if (bl_showWarning) {
			ASC_CommonForm.setSHOW_WARNING(true);
		} else {
			ASC_CommonForm.setSHOW_WARNING(false);
		}

		// Writes the resolved range back to the form as ISO strings so the page shows the dates
		// that were actually used.
		m_objServiceReportForm.setFromDate(ASC_Util.composeDateToIsoFormat(dt_fromDate));
		m_objServiceReportForm.setToDate(ASC_Util.composeDateToIsoFormat(dt_toDate));

		// The CA list is replaced in the session only when it is non-empty; an empty result leaves
		// any earlier list in place.
		List<String> arr_profileNames = obj_consoleDAO.getCRLManagerCAsList();
		if (arr_profileNames.size() > 0) {
			obj_session.removeAttribute("arr_profileNames");
			obj_session.setAttribute("arr_profileNames", arr_profileNames);
		}

		if (null == str_ProfileName || str_ProfileName.equals("")) {
			str_ProfileName = "All";
		}

		Long obj_totalFail = 0L;
		Long obj_totalSucessTrans = 0L;
		List list_failTranscriteria = null;

		if (!str_ProfileName.equals("")) {
			if (str_ProfileName.equals("All")) {

				// For "All", the CA name is passed as null so the count covers every CA; a named
				// profile filters by that CA.
				list_failTranscriteria = obj_consoleDAO.getCRLMonitorReportCriteria(dt_toDate, dt_fromDate, null,
						"CRL_DOWNLOAD", new String[] { "FAILURE" }, false, false, true);

			} else {
				list_failTranscriteria = obj_consoleDAO.getCRLMonitorReportCriteria(dt_toDate, dt_fromDate,
						str_ProfileName, "CRL_DOWNLOAD", new String[] { "FAILURE" },
						false, false, true);
			}

		}
		// The count is the first element of the returned list, cast to Long; a null or empty list
		// leaves the total at 0.
		if (!ASC_Util.isNullorEmpty(list_failTranscriteria)) {
			Iterator itr_failTrans = list_failTranscriteria.iterator();
			if (itr_failTrans.hasNext()) {
				obj_totalFail = (Long) itr_failTrans.next();
			}
			m_objLogger.logDebug("Faled transactions: " + obj_totalFail);
		}

		List list_successTranscriteria = null;

		if (!str_ProfileName.equals("")) {
			if (str_ProfileName.equals("All")) {
				list_successTranscriteria = obj_consoleDAO.getCRLMonitorReportCriteria(dt_toDate, dt_fromDate, null,
						"CRL_DOWNLOAD", new String[] { "SUCCESS" }, false, false, true);

			} else {
				list_successTranscriteria = obj_consoleDAO.getCRLMonitorReportCriteria(dt_toDate, dt_fromDate,
						str_ProfileName, "CRL_DOWNLOAD", new String[] { "SUCCESS" },
						false, false, true);
			}

		}
		if (!ASC_Util.isNullorEmpty(list_successTranscriteria)) {
			Iterator itr_successTrans = list_successTranscriteria.iterator();
			if (itr_successTrans.hasNext()) {
				obj_totalSucessTrans = (Long) itr_successTrans.next();
			}

			m_objLogger.logDebug("Sucees transactions: " + obj_totalSucessTrans);
		}

		obj_jdbcConnection = obj_consoleDAO.getSession().connection();
		changeDBDateFormat(obj_jdbcConnection);

		// Total is success plus failure, e.g. 3 successes and 2 failures give 5.
		Long obj_totalTrans = obj_totalSucessTrans + obj_totalFail;

		// With no transactions the page is disabled and no report is built; the session keeps
		// whatever report an earlier run stored.
		if (obj_totalTrans.intValue() <= 0) {
			m_objServiceReportForm.setDoEnable("disable");
			str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection,
					"ADSS.Module.CRLMANAGER_SERVICE", "CRL_LOGS",
					ASC_Util.composeDateToIsoFormat(dt_fromDate));
			// An empty archive date gives the plain no-records message; otherwise the warning
			// names the last archive date.
			if (str_lastArchiveDate.equals("")) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
						NO_RECORDS_FOUND);
			} else {
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
						"adss.console.global.report.warning.message", str_lastArchiveDate);
			}
			return "preload";

		}

		/* ********************* Main report service report ************** */
		Properties obj_prop = ASC_AdvancedSettings.get("system");
		// Every jrxml path below is built from the installation directory.
		String str_appPath = obj_prop.getProperty("ADSS_INSTALLATION_DIR");

		JasperDesign obj_design;
		// try-with-resources closes the stream once the design has been loaded.
		try (FileInputStream fis_mainFile = new FileInputStream(
				new File(str_appPath + "/console/reports/crlmanager/crl_manage_report.jrxml"));) {

			obj_design = JRXmlLoader.load(fis_mainFile);
		}

		// Header text takes the form "From: <from>   To: <to>", using Date.toString for both
		// values.
		String str_header1 = "From: " + dt_fromDate;
		str_header1 = str_header1 + "   To: " + dt_toDate;

		String str_reportWarningMessage = "";

		// The warning template's %ARGUMENT% is replaced with the last archive date; if no archive
		// date exists, the report carries no warning at all.
		if (bl_showWarning) {
			str_reportWarningMessage = ASC_ErrorMessage
					.getCompleteCodeMessage("adss.console.general.report.warning.message");
			str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection,
					"ADSS.Module.CRLMANAGER_SERVICE", "CRL_LOGS",
					ASC_Util.composeDateToIsoFormat(dt_fromDate));
			if (!str_lastArchiveDate.isEmpty()) {
				str_reportWarningMessage = str_reportWarningMessage.replaceAll("%ARGUMENT%", str_lastArchiveDate);
			} else {
				str_reportWarningMessage = "";
			}
		}

		// The keys must match the parameter names declared in the jrxml files, because the fill
		// step matches them by name.
		Map parameters = new HashMap();
		parameters.put("WARN_MESSAGE", str_reportWarningMessage);
		parameters.put("ReportTitle", "CrlManager Service Report");
		parameters.put("ProducedAt", ASC_Util.composeDateWithoutMilliNew());
		parameters.put("ReportPeriod", str_header1);
		parameters.put("ServerFName", obj_consoleDAO.getGlobalSetting("ADSS_FRIENDLY_NAME"));
		parameters.put("TargetName", str_ProfileName);
		parameters.put("ServerOperator", (String) obj_session.getAttribute("user"));
		// The trailing slash lets the report join this directory with subreport file names.
		parameters.put("SUBREPORT_DIR", str_appPath + "/console/reports/crlmanager/");

		JasperReport obj_mainJasperReport = JasperCompileManager.compileReport(obj_design);

		/*
		 * ********************* sub report 1 ************************************************
		 */

		JasperDesign obj_subDesign1 = JRXmlLoader
				.load(str_appPath + "/console/reports/crlmanager/crl_manage_stats.jrxml");

		// The stats subreport reads the totals computed earlier, so a transaction counted in
		// preload's totals matches the figures shown.
		parameters.put("TotalTrans", obj_totalTrans);
		parameters.put("TOTAL_SUCCESS", obj_totalSucessTrans);

		JasperReport obj_subJasperReport1 = JasperCompileManager.compileReport(obj_subDesign1);

		// The compiled subreport is handed over as a parameter object rather than as a file path.
		parameters.put("sub_report_1", obj_subJasperReport1);
		/*
		 * ********************* sub report 2 ************************************************
		 */

		m_objLogger.logDebug("sub report 2 : Report profile Name " + str_ProfileName);

		// One counter is reused for every outcome category below; each category that has a
		// positive count becomes one GlobalTemp row.
		Integer obj_icount = 0;

		String str_desc = null;
		List list_criteriaResult = null;

		if (!str_ProfileName.equals("")) {
			if (str_ProfileName.equals("All")) {
				// The "All" branch queries seven categories with no CA filter; each row stores the
				// user id as RecordId, the description as ParameterId and the count as text in
				// ParameterValue.
				list_criteriaResult = obj_consoleDAO.getCRLMonitorReportCriteria(dt_toDate, dt_fromDate, null,
						"CRL_DOWNLOAD", new String[] { "FAILURE" }, false, false,
						true);
				if (!ASC_Util.isNullorEmpty(list_criteriaResult)) {
					Iterator itr_failTrans = list_criteriaResult.iterator();
					if (itr_failTrans.hasNext()) {
						obj_totalFail = (Long) itr_failTrans.next();
					}
				}
				// The first category re-reads the download failures; if the list is empty, the
				// failure total from earlier is kept.
				obj_icount = obj_totalFail.intValue();
				if (obj_icount > 0) {
					m_objLogger.logDebug("CRL fetch failed:" + obj_icount);
					str_desc = "CRL fetch failed (Reason: Connection with CRL resources failed, CRL format/validity is not valid)";

					// Rows are written only for counts above zero, so categories with nothing to
					// report do not appear in the graph.
					GlobalTemp obj_globalTemp = new GlobalTemp();
					obj_globalTemp.setRecordId(str_userId);
					obj_globalTemp.setParameterId(str_desc);
					obj_globalTemp.setParameterValue(obj_icount.toString());

					obj_consoleDAO.saveGlobalTemp(obj_globalTemp);
				} else {
					m_objLogger.logDebug("0 CRL fetch failed:");
				}
				// Four validation outcomes are folded into one "also expired" category and counted
				// together.
				list_criteriaResult = obj_consoleDAO.getCRLMonitorReportCriteria(dt_toDate, dt_fromDate, null,
						"CRL_VALIDATION",
						new String[] { "FAILURE_EXPIRED_THIS_UPDATE_EXPIRED",
								"FAILURE_EXPIRED_THIS_UPDATE_INVALID",
								"FAILURE_EXPIRED_NEXT_UPDATE_EXPIRED",
								"FAILURE_EXPIRED_CRLNO_EXPIRED" },
						false, false, true);
				if (!ASC_Util.isNullorEmpty(list_criteriaResult)) {
					Iterator itr_criteriaResult = list_criteriaResult.iterator();
					if (itr_criteriaResult.hasNext()) {
						obj_icount = ((Long) itr_criteriaResult.next()).intValue();
					}
				}

				if (obj_icount > 0) {
					m_objLogger.logDebug("Downloaded CRL was expired:" + obj_icount);
					str_desc = "Downloaded CRL was expired, current CRL in database is also expired (i.e. no valid CRL exists in the ADSS system for this CA)";

					GlobalTemp obj_globalTemp = new GlobalTemp();
					obj_globalTemp.setRecordId(str_userId);
					obj_globalTemp.setParameterId(str_desc);
					obj_globalTemp.setParameterValue(obj_icount.toString());

					obj_consoleDAO.saveGlobalTemp(obj_globalTemp);
				} else {
					m_objLogger.logDebug("0 Downloaded CRL was expired:");
				}

				// Three validation outcomes are counted together as the case where the database
				// CRL is still valid.
				list_criteriaResult = obj_consoleDAO.getCRLMonitorReportCriteria(dt_toDate, dt_fromDate, null,
						"CRL_VALIDATION",
						new String[] { "FAILURE_VALID_THIS_UPDATE_INVALID",
								"FAILURE_VALID_NEXT_UPDATE_EXPIRED",
								"FAILURE_VALID_CRLNO_EXPIRED" },
						false, false, true);

				if (!ASC_Util.isNullorEmpty(list_criteriaResult)) {
					Iterator itr_criteriaResult = list_criteriaResult.iterator();
					if (itr_criteriaResult.hasNext()) {
						obj_icount = ((Long) itr_criteriaResult.next()).intValue();
					}
				}

				if (obj_icount > 0) {
					m_objLogger.logDebug("Downloaded CRL was expired database is still valid " + obj_icount);
					str_desc = "Downloaded CRL was expired but current CRL in database is still valid ";
					GlobalTemp obj_globalTemp = new GlobalTemp();
					obj_globalTemp.setRecordId(str_userId);
					obj_globalTemp.setParameterId(str_desc);
					obj_globalTemp.setParameterValue(obj_icount.toString());

					obj_consoleDAO.saveGlobalTemp(obj_globalTemp);
				} else {
					m_objLogger.logDebug("0 Downloaded CRL was expired database is still valid ");
				}
				// Successful database updates are counted as new CRLs written.
				list_criteriaResult = obj_consoleDAO.getCRLMonitorReportCriteria(dt_toDate, dt_fromDate, null,
						"CRL_DB_UPDATE", new String[] { "SUCCESS" }, false, false,
						true);

				if (!ASC_Util.isNullorEmpty(list_criteriaResult)) {
					Iterator itr_criteriaResult = list_criteriaResult.iterator();
					if (itr_criteriaResult.hasNext()) {
						obj_icount = ((Long) itr_criteriaResult.next()).intValue();
					}
				}

				if (obj_icount > 0) {
					m_objLogger.logDebug("Successfully downloaded" + obj_icount);
					str_desc = "Successfully downloaded a new CRL and wrote to ADSS database  ";
					GlobalTemp obj_globalTemp = new GlobalTemp();
					obj_globalTemp.setRecordId(str_userId);
					obj_globalTemp.setParameterId(str_desc);
					obj_globalTemp.setParameterValue(obj_icount.toString());

					obj_consoleDAO.saveGlobalTemp(obj_globalTemp);
				} else {
					m_objLogger.logDebug("0 Successfully downloaded");
				}

				// Verification failures are counted as CRLs whose signature was not verified.
				list_criteriaResult = obj_consoleDAO.getCRLMonitorReportCriteria(dt_toDate, dt_fromDate, null,
						"CRL_VERIFICATION", new String[] { "FAILURE" }, false, false,
						true);

				if (!ASC_Util.isNullorEmpty(list_criteriaResult)) {
					Iterator itr_criteriaResult = list_criteriaResult.iterator();
					if (itr_criteriaResult.hasNext()) {
						obj_icount = ((Long) itr_criteriaResult.next()).intValue();
					}
				}
				if (obj_icount > 0) {
					m_objLogger.logDebug("Downloaded CRL's Signature not verified:" + obj_icount);
					str_desc = "Downloaded CRL's Signature not verified  ";
					GlobalTemp obj_globalTemp = new GlobalTemp();
					obj_globalTemp.setRecordId(str_userId);
					obj_globalTemp.setParameterId(str_desc);
					obj_globalTemp.setParameterValue(obj_icount.toString());
					obj_consoleDAO.saveGlobalTemp(obj_globalTemp);
				} else {
					m_objLogger.logDebug("0 Downloaded CRL's Signature not verified:");
				}

				// The INFO_VALID_THIS_UPDATE_SAME outcome is counted as a CRL already present in
				// the database.
				list_criteriaResult = obj_consoleDAO.getCRLMonitorReportCriteria(dt_toDate, dt_fromDate, null,
						"CRL_VALIDATION",
						new String[] { "INFO_VALID_THIS_UPDATE_SAME" }, false, false, true);

				if (!ASC_Util.isNullorEmpty(list_criteriaResult)) {
					Iterator itr_criteriaResult = list_criteriaResult.iterator();
					if (itr_criteriaResult.hasNext()) {
						obj_icount = ((Long) itr_criteriaResult.next()).intValue();
					}
				}

				if (obj_icount > 0) {
					m_objLogger.logDebug("Downloaded CRL already present in ADSS database: " + obj_icount);
					str_desc = "Downloaded CRL already present in ADSS database  ";
					GlobalTemp obj_globalTemp = new GlobalTemp();
					obj_globalTemp.setRecordId(str_userId);
					obj_globalTemp.setParameterId(str_desc);
					obj_globalTemp.setParameterValue(obj_icount.toString());

					obj_consoleDAO.saveGlobalTemp(obj_globalTemp);
				} else {
					m_objLogger.logDebug(" 0 Downloaded CRL already present in ADSS database: ");
				}

				// SEQUENTIAL_CRL_MISSING is counted only in the "All" branch; the single-CA branch
				// has no such category.
				list_criteriaResult = obj_consoleDAO.getCRLMonitorReportCriteria(dt_toDate, dt_fromDate, null,
						"CRL_VALIDATION",
						new String[] { "SEQUENTIAL_CRL_MISSING" }, false, false, true);
				if (!ASC_Util.isNullorEmpty(list_criteriaResult)) {
					Iterator itr_criteriaResult = list_criteriaResult.iterator();
					if (itr_criteriaResult.hasNext()) {
						obj_icount = ((Long) itr_criteriaResult.next()).intValue();
					}
				}

				if (obj_icount > 0) {
					m_objLogger.logDebug("Downloaded CRL is missing from a sequence: " + obj_icount);
					str_desc = "Downloaded CRL is missing from a sequence  ";
					GlobalTemp obj_globalTemp = new GlobalTemp();
					obj_globalTemp.setRecordId(str_userId);
					obj_globalTemp.setParameterId(str_desc);
					obj_globalTemp.setParameterValue(obj_icount.toString());

					obj_consoleDAO.saveGlobalTemp(obj_globalTemp);
				} else {
					m_objLogger.logDebug(" 0 Downloaded CRL is missing from a sequence: ");
				}

			} else {
				// The single-CA branch runs six of the same category queries, each filtered by the
				// profile name.
				m_objLogger.logDebug("count records regarding CA Name");
				list_criteriaResult = obj_consoleDAO.getCRLMonitorReportCriteria(dt_toDate, dt_fromDate,
						str_ProfileName, "CRL_DOWNLOAD", new String[] { "FAILURE" },
						false, false, true);
				if (!ASC_Util.isNullorEmpty(list_criteriaResult)) {
					Iterator itr_criteriaResult = list_criteriaResult.iterator();
					if (itr_criteriaResult.hasNext()) {
						obj_icount = ((Long) itr_criteriaResult.next()).intValue();
					}
				}

				if (obj_icount > 0) {

					str_desc = "CRL fetch failed (Reason: Connection with CRL resources failed, CRL format/validity is not valid)";
					GlobalTemp obj_globalTemp = new GlobalTemp();
					obj_globalTemp.setRecordId(str_userId);
					obj_globalTemp.setParameterId(str_desc);
					obj_globalTemp.setParameterValue(obj_icount.toString());

					obj_consoleDAO.saveGlobalTemp(obj_globalTemp);
				} else {
					m_objLogger.logDebug("0 CRL fetch failed:");
				}

				list_criteriaResult = obj_consoleDAO.getCRLMonitorReportCriteria(dt_toDate, dt_fromDate,
						str_ProfileName, "CRL_VALIDATION",
						new String[] { "FAILURE_EXPIRED_THIS_UPDATE_EXPIRED",
								"FAILURE_EXPIRED_THIS_UPDATE_INVALID",
								"FAILURE_EXPIRED_NEXT_UPDATE_EXPIRED",
								"FAILURE_EXPIRED_CRLNO_EXPIRED" },
						false, false, true);

				if (!ASC_Util.isNullorEmpty(list_criteriaResult)) {
					Iterator itr_criteriaResult = list_criteriaResult.iterator();
					if (itr_criteriaResult.hasNext()) {
						obj_icount = ((Long) itr_criteriaResult.next()).intValue();
					}
				}

				if (obj_icount > 0) {
					str_desc = "Downloaded CRL was expired, current CRL in database is also expired (i.e. no valid CRL exists in the ADSS system for this CA)";
					GlobalTemp obj_globalTemp = new GlobalTemp();
					obj_globalTemp.setRecordId(str_userId);
					obj_globalTemp.setParameterId(str_desc);
					obj_globalTemp.setParameterValue(obj_icount.toString());

					obj_consoleDAO.saveGlobalTemp(obj_globalTemp);
				} else {
					m_objLogger.logDebug("0 Downloaded CRL was expired:");
				}

				list_criteriaResult = obj_consoleDAO.getCRLMonitorReportCriteria(dt_toDate, dt_fromDate,
						str_ProfileName, "CRL_VALIDATION",
						new String[] { "FAILURE_VALID_THIS_UPDATE_INVALID",
								"FAILURE_VALID_NEXT_UPDATE_EXPIRED",
								"FAILURE_VALID_CRLNO_EXPIRED" },
						false, false, true);

				if (!ASC_Util.isNullorEmpty(list_criteriaResult)) {
					Iterator itr_criteriaResult = list_criteriaResult.iterator();
					if (itr_criteriaResult.hasNext()) {
						obj_icount = ((Long) itr_criteriaResult.next()).intValue();
					}
				}
				if (obj_icount > 0) {

					str_desc = "Downloaded CRL was expired but current CRL in database is still valid ";
					GlobalTemp obj_globalTemp = new GlobalTemp();
					obj_globalTemp.setRecordId(str_userId);
					obj_globalTemp.setParameterId(str_desc);
					obj_globalTemp.setParameterValue(obj_icount.toString());

					obj_consoleDAO.saveGlobalTemp(obj_globalTemp);
				} else {
					m_objLogger.logDebug("0 Downloaded CRL was expired database is still valid ");
				}
				list_criteriaResult = obj_consoleDAO.getCRLMonitorReportCriteria(dt_toDate, dt_fromDate,
						str_ProfileName, "CRL_DB_UPDATE", new String[] { "SUCCESS" },
						false, false, true);

				if (!ASC_Util.isNullorEmpty(list_criteriaResult)) {
					Iterator itr_criteriaResult = list_criteriaResult.iterator();
					if (itr_criteriaResult.hasNext()) {
						obj_icount = ((Long) itr_criteriaResult.next()).intValue();
					}
				}

				if (obj_icount > 0) {

					str_desc = "Successfully downloaded a new CRL and wrote to ADSS database  ";
					GlobalTemp obj_globalTemp = new GlobalTemp();
					obj_globalTemp.setRecordId(str_userId);
					obj_globalTemp.setParameterId(str_desc);
					obj_globalTemp.setParameterValue(obj_icount.toString());

					obj_consoleDAO.saveGlobalTemp(obj_globalTemp);
				} else {
					m_objLogger.logDebug("0 Successfully downloaded");
				}

				list_criteriaResult = obj_consoleDAO.getCRLMonitorReportCriteria(dt_toDate, dt_fromDate,
						str_ProfileName, "CRL_VERIFICATION",
						new String[] { "FAILURE" }, false, false, true);

				if (!ASC_Util.isNullorEmpty(list_criteriaResult)) {
					Iterator itr_criteriaResult = list_criteriaResult.iterator();
					if (itr_criteriaResult.hasNext()) {
						obj_icount = ((Long) itr_criteriaResult.next()).intValue();
					}
				}
				if (obj_icount > 0) {

					str_desc = "Downloaded CRL's Signature not verified  ";
					GlobalTemp obj_globalTemp = new GlobalTemp();
					obj_globalTemp.setRecordId(str_userId);
					obj_globalTemp.setParameterId(str_desc);
					obj_globalTemp.setParameterValue(obj_icount.toString());

					obj_consoleDAO.saveGlobalTemp(obj_globalTemp);
				} else {
					m_objLogger.logDebug("0 Downloaded CRL's Signature not verified:");
				}

				list_criteriaResult = obj_consoleDAO.getCRLMonitorReportCriteria(dt_toDate, dt_fromDate,
						str_ProfileName, "CRL_VALIDATION",
						new String[] { "INFO_VALID_THIS_UPDATE_SAME" }, false, false, true);

				if (!ASC_Util.isNullorEmpty(list_criteriaResult)) {
					Iterator itr_criteriaResult = list_criteriaResult.iterator();
					if (itr_criteriaResult.hasNext()) {
						obj_icount = ((Long) itr_criteriaResult.next()).intValue();
					}
				}

				if (obj_icount > 0) {

					str_desc = "Downloaded CRL already present in ADSS database  ";
					GlobalTemp obj_globalTemp = new GlobalTemp();
					obj_globalTemp.setRecordId(str_userId);
					obj_globalTemp.setParameterId(str_desc);
					obj_globalTemp.setParameterValue(obj_icount.toString());

					obj_consoleDAO.saveGlobalTemp(obj_globalTemp);
				} else {
					m_objLogger.logDebug(" 0 Downloaded CRL already present in ADSS database: ");
				}

			}
		}

		// Graph subreport; its query is replaced below before the design is compiled.
		JasperDesign obj_subDesign2 = JRXmlLoader
				.load(str_appPath + "/console/reports/crlmanager/crl_manage_graph.jrxml");

		String str_subReport2Query = null;

		// Sub report 2 reads the per-user rows stored in GlobalTemp above
		str_subReport2Query = "SELECT GlobalTemp.ParameterValue AS TranCount,GlobalTemp.ParameterId AS ParameterId";
		// Selects only this user's rows, with the user id quoted and its single quotes doubled.
		str_subReport2Query += " FROM GlobalTemp where GlobalTemp.RecordId = '" + toSqlStringLiteral(str_userId) + "'";

		JRDesignQuery obj_subJRDesignQuery2 = new JRDesignQuery();
		obj_subJRDesignQuery2.setText(str_subReport2Query);
		// setQuery must come before compileReport, because the compiled report keeps the query it
		// was compiled with.
		obj_subDesign2.setQuery(obj_subJRDesignQuery2);
		JasperReport obj_subJasperReport2 = JasperCompileManager.compileReport(obj_subDesign2);

		parameters.put("sub_report_2", obj_subJasperReport2);
		// A connection is fetched and its date format set again, then fillReport runs the report's
		// queries on it.
		obj_jdbcConnection = obj_consoleDAO.getSession().connection();
		changeDBDateFormat(obj_jdbcConnection);
		JasperPrint obj_mainJasperPrint = JasperFillManager.fillReport(obj_mainJasperReport, parameters,
				obj_jdbcConnection);

		// The filled report replaces any earlier one in the session; export reads it under this
		// key.
		obj_session.removeAttribute("crlmanager_manage_report");
		obj_session.setAttribute("crlmanager_manage_report", obj_mainJasperPrint);
		// The HTML copy is written under the web application's root, in
		// crlmanager/report/temp_reports.
		String str_reportPath = ServletActionContext.getServletContext().getRealPath("/")
				+ "/crlmanager/report/temp_reports/crl_manage_report.html";
		exportHtmlReport(obj_mainJasperPrint, str_reportPath);
		// Only the local reference is dropped; the connection belongs to the DAO session, which is
		// closed in the finally block.
		obj_jdbcConnection = null;

		return "preload";
		} finally {
			// Clearing comes before closing, on the normal return, the early return and any
			// exception.
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
	}

	/**
	 * Renders the report that preload stored in the session as a PDF, entirely in memory.
	 */
	public String export() throws Exception {
		HttpSession obj_session = request.getSession(false);
		JasperPrint obj_mainJasperPrint = (JasperPrint) obj_session.getAttribute("crlmanager_manage_report");
		if (obj_mainJasperPrint != null) {
			m_objLogger.logDebug("Exporting Service report");

			// The whole PDF is held in a byte array, so memory use grows with the size of the
			// report.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			JasperExportManager.exportReportToPdfStream(obj_mainJasperPrint, baos);

			// A time-based suffix keeps successive exports from sharing a file name.
			String str_fileName = "CrlManagerServiceReport_" + ASC_Util.composeDateForFileName();

			// Stores the PDF bytes, their file name with .pdf appended, and a memoryData marker in
			// the session for the step that serves the download.
			obj_session.setAttribute("dataType", "memoryData");
			obj_session.setAttribute("file", baos.toByteArray());
			obj_session.setAttribute("fileName", str_fileName + ".pdf");
			baos.close();

			// An audit event is logged only when a report was actually exported.
			logAuditEventExportReportInfo("CRL Manager Service report", (String) obj_session.getAttribute("user"),
					"ADSS.Module.CRLMANAGER_SERVICE", "ADSS.SubModule.CRLMANAGER_SERVICE.REPORTS");
		} else {
			// If no report is in the session, only an info line is logged and the same result name
			// is returned.
			m_objLogger.logInfo("No record found to export Service report");
		}
		return "exportReport";
	}
}
