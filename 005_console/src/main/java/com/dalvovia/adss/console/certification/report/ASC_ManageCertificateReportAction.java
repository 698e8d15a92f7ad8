/*
 * Builds a certification transaction report for the console. preload settles a date range, taken
 * either from a configured default window or from the request. It then counts all and successful
 * rows in CertificationTransactionLogs for the chosen profile and certificate type, loads and
 * compiles JasperReports templates from the installation directory, fills the main report, keeps
 * the filled print in the HTTP session and hands it to exportHtmlReport. export later reads that
 * same session print and renders it as PDF bytes into session attributes. The two methods share
 * only the session attribute "certtfication_manage_report", so export produces a file only after a
 * preload in the same session has filled a report.
 */
package com.dalvovia.adss.console.certification.report;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.certification.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.AttributeProfile;
import com.dalvovia.adss.database.CertificateProfile;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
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
import org.hibernate.query.Query;

/**
 * Struts action behind the certification service report page; each request works on its own form
 * bean and DAO, and hands results on through the HTTP session.
 */
public class ASC_ManageCertificateReportAction extends ASC_CommonAction {

	private static final long serialVersionUID = 486590303952450253L;
	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
	/**
	 * Message key shown when no report can be produced; the same key also appears as a literal in
	 * several warnings below.
	 */
	private static final String NO_RECORDS_FOUND = "adss.console.certification.service.norecord";
	// Bean
	private ASC_ManageCertificateReportActionForm m_objActionForm = new ASC_ManageCertificateReportActionForm();

	/**
	 * The form returned here is the one preload reads the profile selections from and writes the
	 * resolved date range into.
	 */
	@Override
	public ASC_ManageCertificateReportActionForm getModel() {
		return m_objActionForm;
	}

	/**
	 * Every path that returns normally returns "preload"; failures are reported through a
	 * WARNING_MESSAGE action message rather than a different result. RuntimeExceptions are caught
	 * below, while checked exceptions such as those from the Jasper calls propagate to the caller
	 * after the finally block has run.
	 */
	public String preload() throws Exception {

		m_objLogger.logDebug("Manage Certification Preload method ......");

		boolean b_reload = false;
		String str_reportTitle = "Certification Service Report";

		// Getting http session and DAO object
		HttpSession obj_session = request.getSession(false);
		// A new DAO is made per call, and its session is cleared and closed in the outer finally
		// on every path, including the early returns.
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		ResultSet obj_rs = null;
		PreparedStatement obj_statement = null;

		try {

			// changeDBDateFormat is applied each time a connection is fetched, before any query
			// compares RequestTime with the date strings built below.
			Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			changeDBDateFormat(obj_jdbcConnection);
			String str_fromDate = null;
			String str_toDate = null;
			// Both the default dates and the dates from the request must follow this pattern,
			// because they are written straight into the report's SQL text.
			SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String default_time = request.getParameter("defaultTime");
			// Only a value of "true", in any case, selects the default window; a missing or empty
			// parameter falls through to the request dates.
			if (default_time != null && !default_time.isEmpty() && default_time.equalsIgnoreCase("true")) {

				Properties obj_consoleProps = ASC_AdvancedSettings.get("console");
				String str_defaultFromTimePeriod = obj_consoleProps
						.getProperty("MANAGEMENT_REPORTING_DEFAULT_TIME_PERIOD");

				java.util.Calendar calender = java.util.Calendar.getInstance();
				// The setting is a number of days. For example, a value of 7 sets the start to
				// 00:00:00 seven days before today, and the end to the current moment. A missing
				// or non-numeric setting makes parseInt throw NumberFormatException, which the
				// outer RuntimeException handler turns into the no-record warning.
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

				// DATE IS NOT VALIADTE
				try {
					// A missing parameter makes parse throw as well. parse also accepts text that
					// only begins with a valid date, which is why the character check below is
					// still needed.
					obj_dateFormat.parse(str_fromDate);
					obj_dateFormat.parse(str_toDate);
					// the dates are written into SQL text, so only date characters are allowed
					if (!str_fromDate.matches("[0-9 :\\-]+") || !str_toDate.matches("[0-9 :\\-]+")) {
						throw new IllegalArgumentException("Invalid date");
					}
				} catch (Exception ex) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
							"adss.console.certification.service.norecord");
					return "preload";
				}
			}

			// The flag set here is static on ASC_CommonForm; the report warning text is built
			// from the local copy kept for this request. It is true whenever the returned date
			// differs from the requested start.
			String str_minFromDate = ASC_CommonUtil.checkFromDate(obj_jdbcConnection,
					"ADSS.Module.CERTIFICATION_SERVICE", "CertificationTransactionLogs", "RequestTime",
					str_fromDate, "TRANSACTION_LOGS");
			boolean b_showWarning = !str_fromDate.equals(str_minFromDate);
			if (b_showWarning) {

				ASC_CommonForm.setSHOW_WARNING(true);
			} else {
				ASC_CommonForm.setSHOW_WARNING(false);
			}

			// The dates are stored on the form before any counting, so they are still shown when a
			// later step returns with a warning.
			m_objActionForm.setFromDate(str_fromDate);
			m_objActionForm.setToDate(str_toDate);

			// Getting All Certificate Profile Names
			List arr_profileNames = obj_consoleDAO.getAllRecords(CertificateProfile.class);
			Collections.sort(arr_profileNames, (CertificateProfile first, CertificateProfile second) -> {
				return first.getId().compareTo(second.getId());
			});

			if (arr_profileNames.size() > 0) {

				obj_session.removeAttribute("arr_profileNames");
				obj_session.setAttribute("arr_profileNames", arr_profileNames);

			}

			String str_attrProfileName = "";
			// Attribute profiles are considered only when the licence enables the attribute
			// certificates sub-module; otherwise str_attrProfileName stays empty and the identity
			// branches below are used.
			if (ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE", "ATTRIBUTE_CERTIFICATES")) {
				List arr_attrProfileNames = obj_consoleDAO.getAllRecords(AttributeProfile.class);
				Collections.sort(arr_attrProfileNames, (AttributeProfile first, AttributeProfile second) -> {
					return first.getId().compareTo(second.getId());
				});

				if (arr_attrProfileNames.size() > 0) {

					obj_session.removeAttribute("arr_attrProfileNames");
					obj_session.setAttribute("arr_attrProfileNames", arr_attrProfileNames);

				}

				str_attrProfileName = m_objActionForm.getAttrProfileName();
				// An unset attribute profile is treated as "All", which means no ProfileId filter
				// is applied.
				if (null == str_attrProfileName || str_attrProfileName.equals("")) {
					str_attrProfileName = "All";
				}
			}

			StringBuilder str_TotalTranQuery = new StringBuilder();

			String str_profileName = m_objActionForm.getProfileName();
			// str_profileName is never empty after this, so the else-if test on it below always
			// passes when the attribute branch is not taken.
			if (null == str_profileName || str_profileName.equals("")) {
				str_profileName = "All";
			}

			Long obj_totalTrans = 0L;
			Long obj_totalSucessTrans = 0L;

			// Values are added in the same order as the ? placeholders appear in the query,
			// because they are bound by position further down.
			List<String> ls_queryParameters = new ArrayList<>();
			// The attribute path is taken when the sub-module is licensed and the selected profile
			// name is anything other than "certification", ignoring case. The upper-cased
			// selection is then matched against CertificateType; for example, "attribute" would
			// match ATTRIBUTE. A null selection throws here and ends in the no-record warning.
			if (ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE", "ATTRIBUTE_CERTIFICATES")
					&& !m_objActionForm.getSelectedProfileName().toLowerCase(Locale.getDefault()).equals("certification")) {

				if (str_attrProfileName.equals("All")) {
					// Total Transaction Query
					str_TotalTranQuery.append("select count(*) as TotalTrans from CertificationTransactionLogs");
					str_TotalTranQuery.append(" where CertificationTransactionLogs.RequestTime >'").append(str_fromDate)
							.append("'");
					str_TotalTranQuery.append(" and CertificationTransactionLogs.RequestTime <'").append(str_toDate)
							.append("'");
					str_TotalTranQuery.append(" and CertificationTransactionLogs.CertificateType = ? ");
					ls_queryParameters.add(m_objActionForm.getSelectedProfileName().toUpperCase(Locale.getDefault()));
				} else {

					// Total Transaction Query
					str_TotalTranQuery.append("select count(*) as TotalTrans from CertificationTransactionLogs");
					// For a single profile the ProfileId placeholder comes first, so its value is
					// added before the certificate type.
					str_TotalTranQuery.append(" where CertificationTransactionLogs.ProfileId = ? ");
					ls_queryParameters.add(str_attrProfileName);
					str_TotalTranQuery.append(" and CertificationTransactionLogs.RequestTime >'").append(str_fromDate)
							.append("'");
					str_TotalTranQuery.append(" and CertificationTransactionLogs.RequestTime <'").append(str_toDate)
							.append("'");
					str_TotalTranQuery.append(" and CertificationTransactionLogs.CertificateType = ?");
					ls_queryParameters.add(m_objActionForm.getSelectedProfileName().toUpperCase(Locale.getDefault()));
				}

				str_reportTitle = "Attribute Service Report";

			} else if (!str_profileName.equals("")) {

				if (str_profileName.equals("All")) {
					// Total Transaction Query
					str_TotalTranQuery.append("select count(*) as TotalTrans from CertificationTransactionLogs");
					str_TotalTranQuery.append(" where CertificationTransactionLogs.RequestTime >'").append(str_fromDate)
							.append("'");
					str_TotalTranQuery.append(" and CertificationTransactionLogs.RequestTime <'").append(str_toDate)
							.append("'");
					str_TotalTranQuery.append(" and CertificationTransactionLogs.CertificateType = ? ");
					// The identity path always filters on the fixed certificate type IDENTITY,
					// whichever certificate profile is chosen.
					ls_queryParameters.add("IDENTITY");
				} else {
					// Total Transaction Query
					str_TotalTranQuery.append("select count(*) as TotalTrans from CertificationTransactionLogs");
					str_TotalTranQuery.append(" where CertificationTransactionLogs.ProfileId = ? ");
					ls_queryParameters.add(str_profileName);
					str_TotalTranQuery.append(" and CertificationTransactionLogs.RequestTime >'").append(str_fromDate)
							.append("'");
					str_TotalTranQuery.append(" and CertificationTransactionLogs.RequestTime <'").append(str_toDate)
							.append("'");
					str_TotalTranQuery.append(" and CertificationTransactionLogs.CertificateType = ? ");
					ls_queryParameters.add("IDENTITY");
				}
			}

			obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			changeDBDateFormat(obj_jdbcConnection);
			try {
				obj_statement = obj_jdbcConnection.prepareStatement(str_TotalTranQuery.toString());
				// JDBC parameter indexes start at 1, hence loopIndex + 1.
				for (int loopIndex = 0; loopIndex < ls_queryParameters.size(); loopIndex++) {
					obj_statement.setString(loopIndex + 1, ls_queryParameters.get(loopIndex));
				}
				obj_rs = obj_statement.executeQuery();
				// count(*) returns a single row; if no row is read, the total keeps its starting
				// value of 0.
				if (obj_rs.next()) {

					obj_totalTrans = obj_rs.getLong("TotalTrans");
					m_objLogger.logDebug("Total transactions: " + obj_totalTrans);

				}

			} catch (SQLException ex) {
				m_objLogger.logException("Exception occured : ", ex);
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
						"adss.console.certification.service.norecord");
				return "preload";
			} finally {
				try {
					if (obj_rs != null) {
						obj_rs.close();
					}

				} catch (SQLException e) {
				}
				try {
					if (obj_statement != null) {
						obj_statement.close();
					}

				} catch (SQLException e) {
				}
			}

			// With no matching rows, no report is built. Any stored print is removed, so export
			// finds nothing, and the form is marked "disable". If an archive date exists, the
			// warning names it; otherwise the plain no-record message is shown.
			if (obj_totalTrans <= 0L) {

				obj_session.removeAttribute("certtfication_manage_report");
				m_objActionForm.setDoEnable("disable");

				// getting last archive date
				String str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection,
						"ADSS.Module.CERTIFICATION_SERVICE", "TRANSACTION_LOGS", str_fromDate);

				if (str_lastArchiveDate.trim().equals("")) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
							"adss.console.certification.service.norecord");
					return "preload";
				} else {
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
							"adss.console.global.report.warning.message", str_lastArchiveDate);
					return "preload";
				}
			}

			// Successful Transaction Query
			StringBuilder str_TotalSusscessFulTranQuery = new StringBuilder();
			// A fresh parameter list is needed because this query has its own placeholder order:
			// ProfileId if present, then ResponseStatus, then CertificateType.
			ls_queryParameters = new ArrayList<>();
			// Only rows whose ResponseStatus equals SUCCESS are counted as successful.
			String str_responseStatus = "SUCCESS";

			if (ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE", "ATTRIBUTE_CERTIFICATES")
					&& !m_objActionForm.getSelectedProfileName().toLowerCase(Locale.getDefault()).equals("certification")) {

				if (str_attrProfileName.equals("All")) {

					str_TotalSusscessFulTranQuery.append("select count(*) as successFull from CertificationTransactionLogs");
					str_TotalSusscessFulTranQuery
							.append(" where CertificationTransactionLogs.RequestTime >'").append(str_fromDate)
							.append("'");
					str_TotalSusscessFulTranQuery.append(" and CertificationTransactionLogs.RequestTime <'")
							.append(str_toDate).append("'");
					str_TotalSusscessFulTranQuery.append(" and CertificationTransactionLogs.ResponseStatus = ? ");
					str_TotalSusscessFulTranQuery.append(" and CertificationTransactionLogs.CertificateType = ? ");
					ls_queryParameters.add(str_responseStatus);
					ls_queryParameters.add(m_objActionForm.getSelectedProfileName().toUpperCase(Locale.getDefault()));
				} else {

					str_TotalSusscessFulTranQuery.append("select count(*) as successFull from CertificationTransactionLogs");
					str_TotalSusscessFulTranQuery.append(" where CertificationTransactionLogs.ProfileId = ? ");
					str_TotalSusscessFulTranQuery.append(" and CertificationTransactionLogs.RequestTime >'")
							.append(str_fromDate).append("'");
					str_TotalSusscessFulTranQuery.append(" and CertificationTransactionLogs.RequestTime <'")
							.append(str_toDate).append("'");
					str_TotalSusscessFulTranQuery.append(" and CertificationTransactionLogs.ResponseStatus = ? ");
					str_TotalSusscessFulTranQuery.append(" and CertificationTransactionLogs.CertificateType = ? ");
					// The order of these three values must match the ProfileId, ResponseStatus and
					// CertificateType placeholders above.
					ls_queryParameters.add(str_attrProfileName);
					ls_queryParameters.add(str_responseStatus);
					ls_queryParameters.add(m_objActionForm.getSelectedProfileName().toUpperCase(Locale.getDefault()));
				}

			} else if (!str_profileName.equals("")) {

				if (str_profileName.equals("All")) {

					str_TotalSusscessFulTranQuery.append("select count(*) as successFull from CertificationTransactionLogs");
					str_TotalSusscessFulTranQuery.append(" where CertificationTransactionLogs.RequestTime >'")
							.append(str_fromDate).append("'");
					str_TotalSusscessFulTranQuery.append(" and CertificationTransactionLogs.RequestTime <'")
							.append(str_toDate).append("'");
					str_TotalSusscessFulTranQuery.append(" and CertificationTransactionLogs.ResponseStatus = ? ");
					str_TotalSusscessFulTranQuery.append(" and CertificationTransactionLogs.CertificateType = ? ");
					ls_queryParameters.add(str_responseStatus);
					ls_queryParameters.add("IDENTITY");
				} else {

					str_TotalSusscessFulTranQuery.append("select count(*) as successFull from CertificationTransactionLogs");
					str_TotalSusscessFulTranQuery.append(" where CertificationTransactionLogs.ProfileId = ? ");
					str_TotalSusscessFulTranQuery.append(" and CertificationTransactionLogs.RequestTime >'")
							.append(str_fromDate).append("'");
					str_TotalSusscessFulTranQuery.append(" and CertificationTransactionLogs.RequestTime <'")
							.append(str_toDate).append("'");
					str_TotalSusscessFulTranQuery.append(" and CertificationTransactionLogs.ResponseStatus = ? ");
					str_TotalSusscessFulTranQuery.append(" and CertificationTransactionLogs.CertificateType = ? ");
					ls_queryParameters.add(str_profileName);
					ls_queryParameters.add(str_responseStatus);
					ls_queryParameters.add("IDENTITY");
				}
			}
			try {

				obj_statement = obj_jdbcConnection.prepareStatement(str_TotalSusscessFulTranQuery.toString());
				for (int loopIndex = 0; loopIndex < ls_queryParameters.size(); loopIndex++) {
					obj_statement.setString(loopIndex + 1, ls_queryParameters.get(loopIndex));
				}
				obj_rs = obj_statement.executeQuery();
				if (obj_rs.next()) {

					obj_totalSucessTrans = obj_rs.getLong("successFull");
					m_objLogger.logDebug("Total transactions: " + obj_totalTrans);

				}

			} catch (SQLException ex) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
						"adss.console.certification.service.norecord");
				return "preload";
			} finally {
				try {
					if (obj_rs != null) {
						obj_rs.close();
					}

				} catch (SQLException e) {
				}
				try {
					if (obj_statement != null) {
						obj_statement.close();
					}

				} catch (SQLException e) {
				}
			}

			// Get User install Directory Information
			Properties obj_prop = ASC_AdvancedSettings.get("system");
			String str_appPath = obj_prop.getProperty("ADSS_INSTALLATION_DIR");

			// Jasper Report Main File
			FileInputStream fis_mainFile = null;
			JasperDesign obj_design = null;
			// If the main template file cannot be opened, obj_design stays null, and the later
			// compile, fill, session store and HTML steps for the main report are all skipped.
			try {
				fis_mainFile = new FileInputStream(new File(str_appPath + "/console/reports/certification/certification_manage_report.jrxml"));
				obj_design = JRXmlLoader.load(fis_mainFile);
			} catch (FileNotFoundException | SecurityException e) {

			} finally {
				if (fis_mainFile != null) {
					fis_mainFile.close();
				}
			}

			String str_header1 = "From: " + str_fromDate + "   To: " + str_toDate;

			String str_reportWarningMessage = "";

			// The archive warning text is filled in only when the requested start was moved and an
			// archive date exists; the date replaces the %ARGUMENT% marker in the message text.
			if (b_showWarning) {
				String str_warningMessage = ASC_ErrorMessage
						.getCompleteCodeMessage("adss.console.general.report.warning.message");

				String str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection,
						"ADSS.Module.CERTIFICATION_SERVICE", "TRANSACTION_LOGS", str_fromDate);
				str_reportWarningMessage = str_lastArchiveDate.isEmpty() ? ""
						: str_warningMessage.replaceAll("%ARGUMENT%", str_lastArchiveDate);
			} else {
				str_reportWarningMessage = "";
			}

			// Main report parameters
			Map parameters = new HashMap();
			parameters.put("WARN_MESSAGE", str_reportWarningMessage);
			parameters.put("ReportTitle", str_reportTitle);
			parameters.put("ProducedAt", ASC_Util.composeDateWithoutMilliNew());
			parameters.put("ReportPeriod", str_header1);
			parameters.put("ServerFName", obj_consoleDAO.getGlobalSetting("ADSS_FRIENDLY_NAME"));

			String str_profileNameHeader = null;
			// Profile name for the report header
			if (ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE", "ATTRIBUTE_CERTIFICATES")
					&& !m_objActionForm.getSelectedProfileName().toLowerCase(Locale.getDefault()).equals("certification")) {

				String str_tsaProfileNameQuery = "select tsaPo.name from AttributeProfile tsaPo where tsaPo.id = :profileName ";
				Query query = obj_consoleDAO.getSession().createQuery(str_tsaProfileNameQuery);
				query.setTimeout(obj_consoleDAO.getQueryTimeout());
				query.setParameter("profileName", str_attrProfileName);
				List attributeProfileList = query.list();
				if (attributeProfileList != null && attributeProfileList.size() > 0) {
					str_profileNameHeader = (String) attributeProfileList.get(0);
				} else {
					str_profileNameHeader = "All";
				}

			} else {

				String str_tsaProfileNameQuery = "select tsaPo.name from CertificateProfile tsaPo where tsaPo.id = :profileName";
				Query query = obj_consoleDAO.getSession().createQuery(str_tsaProfileNameQuery);
				query.setTimeout(obj_consoleDAO.getQueryTimeout());
				query.setParameter("profileName", str_profileName);
				List certificateProfileList = query.list();
				if (certificateProfileList != null && certificateProfileList.size() > 0) {
					str_profileNameHeader = (String) certificateProfileList.get(0);
				} else {
					str_profileNameHeader = "All";
				}
			}

			parameters.put("TargetName", str_profileNameHeader);
			// The operator name is taken from the "user" session attribute.
			parameters.put("ServerOperator", (String) obj_session.getAttribute("user"));
			// The trailing slash lets the subreport directory be joined directly with a template
			// file name.
			parameters.put("SUBREPORT_DIR", str_appPath + "/console/reports/certification/");

			// Main report compilation
			JasperReport obj_mainJasperReport = null;
			if (obj_design != null) {
				obj_mainJasperReport = JasperCompileManager.compileReport(obj_design);
			}

			// Sub Jasper Report 1
			JasperDesign obj_subDesign1 = JRXmlLoader.load(str_appPath + "/console/reports/certification/certification_manage_stats.jrxml");

			// The counts are passed as Long values, the total from the first query and the
			// successes from the second.
			parameters.put("TotalTrans", obj_totalTrans);
			parameters.put("TOTAL_SUCCESS", obj_totalSucessTrans);

			// Sub Jasper Report 1 compilation
			JasperReport obj_subJasperReport1 = JasperCompileManager.compileReport(obj_subDesign1);
			parameters.put("sub_report_1", obj_subJasperReport1);

			// Sub Jasper Report 2
			JasperDesign obj_subDesign2 = JRXmlLoader.load(str_appPath + "/console/reports/certification/certification_manage_graph.jrxml");

			// This query is stored inside the graph template and run by Jasper at fill time, so it
			// cannot use JDBC parameters. Text values therefore have each single quote doubled; a
			// profile id O'Neil is written as 'O''Neil'. Grouping by ResponseStatus yields one row
			// with a count per status.
			StringBuilder str_subReport2Query = new StringBuilder();

			if (ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE", "ATTRIBUTE_CERTIFICATES")
					&& !m_objActionForm.getSelectedProfileName().toLowerCase(Locale.getDefault()).equals("certification")) {

				if (str_attrProfileName.equals("All")) {

					str_subReport2Query.append("SELECT COUNT(*)AS TranCount,CertificationTransactionLogs.ResponseStatus AS ResponseStatus");
					str_subReport2Query.append(" FROM CertificationTransactionLogs");
					str_subReport2Query.append(" where CertificationTransactionLogs.RequestTime >'").append(str_fromDate)
							.append("'");
					str_subReport2Query.append(" and CertificationTransactionLogs.RequestTime <'").append(str_toDate)
							.append("'");
					str_subReport2Query.append(" and CertificationTransactionLogs.CertificateType ='")
							.append(m_objActionForm.getSelectedProfileName().toUpperCase(Locale.getDefault()).replace("'", "''")).append("'");
					str_subReport2Query.append(" GROUP BY CertificationTransactionLogs.ResponseStatus");
				} else {

					str_subReport2Query.append("SELECT COUNT(*)AS TranCount,CertificationTransactionLogs.ResponseStatus AS ResponseStatus");
					str_subReport2Query.append(" FROM CertificationTransactionLogs");
					str_subReport2Query.append(" where CertificationTransactionLogs.RequestTime >'").append(str_fromDate)
							.append("'");
					str_subReport2Query.append(" and CertificationTransactionLogs.RequestTime <'").append(str_toDate)
							.append("'");
					str_subReport2Query.append(" and CertificationTransactionLogs.ProfileId = '")
							.append(str_attrProfileName.replace("'", "''")).append("'");
					str_subReport2Query.append(" and CertificationTransactionLogs.CertificateType ='")
							.append(m_objActionForm.getSelectedProfileName().toUpperCase(Locale.getDefault()).replace("'", "''")).append("'");
					str_subReport2Query.append(" GROUP BY CertificationTransactionLogs.ResponseStatus");

				}

			} else if (!str_profileName.equals("")) {

				if (str_profileName.equals("All")) {

					str_subReport2Query.append("SELECT COUNT(*)AS TranCount,CertificationTransactionLogs.ResponseStatus AS ResponseStatus");
					str_subReport2Query.append(" FROM CertificationTransactionLogs");
					str_subReport2Query.append(" where CertificationTransactionLogs.RequestTime >'").append(str_fromDate)
							.append("'");
					str_subReport2Query.append(" and CertificationTransactionLogs.RequestTime <'").append(str_toDate)
							.append("'");
					str_subReport2Query.append(" and CertificationTransactionLogs.CertificateType ='")
							.append("IDENTITY").append("'");
					str_subReport2Query.append(" GROUP BY CertificationTransactionLogs.ResponseStatus");
				} else {

					str_subReport2Query.append("SELECT COUNT(*)AS TranCount,CertificationTransactionLogs.ResponseStatus AS ResponseStatus");
					str_subReport2Query.append(" FROM CertificationTransactionLogs");
					str_subReport2Query.append(" where CertificationTransactionLogs.RequestTime >'").append(str_fromDate)
							.append("'");
					str_subReport2Query.append(" and CertificationTransactionLogs.RequestTime <'").append(str_toDate)
							.append("'");
					str_subReport2Query.append(" and CertificationTransactionLogs.ProfileId = '")
							.append(str_profileName.replace("'", "''")).append("'");
					str_subReport2Query.append(" and CertificationTransactionLogs.CertificateType ='")
							.append("IDENTITY").append("'");
					str_subReport2Query.append(" GROUP BY CertificationTransactionLogs.ResponseStatus");

				}

			}
			// The query must be set on the design before it is compiled, because the compiled
			// report keeps the query it had at compile time.
			JRDesignQuery obj_subJRDesignQuery2 = new JRDesignQuery();
			obj_subJRDesignQuery2.setText(str_subReport2Query.toString());
			obj_subDesign2.setQuery(obj_subJRDesignQuery2);

			// Sub Jasper Report 2 compilation
			JasperReport obj_subJasperReport2 = JasperCompileManager.compileReport(obj_subDesign2);
			parameters.put("sub_report_2", obj_subJasperReport2);

			// A fresh connection with the date format applied is handed to fillReport, which runs
			// the report queries on it.
			obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			changeDBDateFormat(obj_jdbcConnection);

			// Final Jasper Print for Main Jasper Report
			// Filling report
			JasperPrint obj_mainJasperPrint = null;
			if (obj_mainJasperReport != null) {
				obj_mainJasperPrint = JasperFillManager.fillReport(obj_mainJasperReport, parameters,
						obj_jdbcConnection);
			}

			// Objects maintenance
			obj_session.removeAttribute("certtfication_manage_report");
			if (obj_mainJasperPrint != null) {
				obj_session.setAttribute("certtfication_manage_report", obj_mainJasperPrint);
			}
			// The HTML copy is written under temp_reports inside the web application's real path
			// on disk.
			String str_reportPath = ServletActionContext.getServletContext().getRealPath("/")
					+ "/certification/report/temp_reports/cert_manage_report.html";

			// html report
			if (obj_mainJasperPrint != null) {
				exportHtmlReport(obj_mainJasperPrint, str_reportPath);
			}
		} catch (RuntimeException e) {
			m_objLogger.logException("Exception occured : ", e);
			ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
					NO_RECORDS_FOUND);
			return "preload";
		} finally {
			// Closing the result set and statement again is harmless, because closing an already
			// closed JDBC object has no effect.
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
			if (obj_rs != null) {
				obj_rs.close();
			}
			if (obj_statement != null) {
				obj_statement.close();
			}
		}
		return "preload";
	}

	// Export the Report in pdf format
	public String export() throws Exception {

		HttpSession obj_session = request.getSession(false);
		JasperPrint obj_mainJasperPrint = (JasperPrint) obj_session.getAttribute("certtfication_manage_report");
		if (obj_mainJasperPrint != null) {

			m_objLogger.logDebug("Exporting Service report");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			JasperExportManager.exportReportToPdfStream(obj_mainJasperPrint, baos);
			String str_fileName = "CertificationServiceReport_" + ASC_Util.composeDateForFileName();
			obj_session.setAttribute("dataType", "memoryData");
			obj_session.setAttribute("file", baos.toByteArray());
			obj_session.setAttribute("fileName", (str_fileName + ".pdf"));
			baos.close();

			// Audit Information
			logAuditEventExportReportInfo("Certification Service report",
					(String) obj_session.getAttribute("user"), "ADSS.Module.CERTIFICATION_SERVICE",
					"ADSS.SubModule.CERTIFICATION_SERVICE.REPORTS");

		} else {
			m_objLogger.logInfo("No record found to export Service report");
		}

		return "exportReport";
	}

}
