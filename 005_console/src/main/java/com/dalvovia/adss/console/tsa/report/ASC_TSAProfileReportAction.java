/*
 * Struts action behind the TSA profile report pages, using one shared form object as its input.
 * preload and reload take a date range and an optional profile and count the TsaTransactionLogs
 * rows in that range. When rows exist, they load three JRXML templates, replace each template's
 * query with SQL built here, fill the main report over the DAO session's JDBC connection, keep the
 * JasperPrint in the HTTP session under "profile_report" and write an HTML copy. detail builds a
 * per-policy list of total, successful and failed counts with DAO queries and stores it under
 * "profileList". export and exportDetail only read those session attributes back, so they need an
 * earlier preload/reload or detail call in the same session.
 */
package com.dalvovia.adss.console.tsa.report;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_DataExporter;
import com.dalvovia.adss.console.tsa.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.TsaPolicy;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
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
 * The Class ASC_TSAProfileReportAction.
 */
public class ASC_TSAProfileReportAction extends ASC_CommonAction
{

	/** The m obj logger. */
	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
	/**
	 * Message key used for the warning whenever the dates fail the format check or no matching
	 * rows are found.
	 */
	private static final String NO_RECORDS_FOUND = "adss.console.tsa.service.norecord";
	/**
	 * Set from ASC_CommonUtil.getLastArchiveDate by each method just before it chooses a warning,
	 * so a value left over from an earlier call is not read.
	 */
	String str_lastArchiveDate = "";
	/**
	 * Warning text handed to the main report as WARN_MESSAGE; only preload writes this field,
	 * because reload declares a local variable of the same name that hides it.
	 */
	String str_reportWarningMessage = "";
	/** The m obj tsa profile report action form. */
	ASC_TSAProfileReportActionForm m_objTSAProfileReportActionForm = new ASC_TSAProfileReportActionForm();

	/**
	 * Returns the one form instance that every action method in this class reads its dates and
	 * profile name from, and that preload writes the request's dates into.
	 */
	@Override
	public ASC_TSAProfileReportActionForm getModel()
	{
		return this.m_objTSAProfileReportActionForm;
	}

	/**
	 * Accepts a value only when the whole string parses with the pattern: a 19-character value in
	 * that layout leaves the parse position at 19, equal to its length, but the same text with one
	 * trailing character has length 20 and is rejected. The formatter keeps its default lenient
	 * mode, so out-of-range fields such as a 13th month roll over and still pass.
	 */
	private boolean isValidReportDate(String str_date)
	{
		if (str_date == null)
		{
			return false;
		}
		SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		ParsePosition obj_position = new ParsePosition(0);
		// parse(String, ParsePosition) returns null instead of throwing when nothing parses, and
		// the index check rejects input that parses only as a prefix.
		return (obj_dateFormat.parse(str_date, obj_position) != null) && (obj_position.getIndex() == str_date.length());
	}

	/**
	 * Preload.
	 *
	 * @return the string
	 * @throws Exception
	 *             the exception
	 */
	public String preload() throws Exception
	{
		m_objLogger.logDebug("TSA Profile preload Method......");
		// Uses the existing session without creating one; the operator name is read from it and
		// the finished report is stored in it.
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_consoleDAO = null;

		try
		{
			obj_consoleDAO = new ASC_ConsoleDAO();
			String str_fromDate = null, str_toDate = null;
			// In preload the dates come straight from the request parameters and are copied into
			// the form only after they pass the format check.
			str_fromDate = request.getParameter("fromDate");
			str_toDate = request.getParameter("toDate");

			// An invalid or missing date is reported with the no-records warning rather than a
			// validation error, and the method returns before any database work.
			if (!this.isValidReportDate(str_fromDate) || !this.isValidReportDate(str_toDate))
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
				return "preload";
			}

			m_objTSAProfileReportActionForm.setFromDate(str_fromDate);
			m_objTSAProfileReportActionForm.setToDate(str_toDate);
			// validate records its problems as action errors on this action; any error flags the
			// form "disable" and ends the request.
			m_objTSAProfileReportActionForm.validate(this);
			if (this.hasActionErrors())
			{
				m_objTSAProfileReportActionForm.setDoEnable("disable");
				return "preload";
			}

			String str_profileId = m_objTSAProfileReportActionForm.getTsaProfileName();
			// A blank profile or "All" in any letter case skips the lookup; any other value must
			// match a TsaPolicy, or the request ends with an action error.
			if (!ASC_Util.isNullOrEmpty(str_profileId) && !"All".equalsIgnoreCase(str_profileId))
			{
				TsaPolicy obj_tsaPolicy = obj_consoleDAO.getTsaPolicy(str_profileId);
				if (obj_tsaPolicy == null)
				{
					this.addActionError("Invalid input Policy ID");
					return "preload";
				}
			}

			// The raw JDBC connection behind the DAO's session runs the count and, later, the
			// report fill; changeDBDateFormat is applied to it before any query that compares
			// RequestTime with the date text.
			Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			this.changeDBDateFormat(obj_jdbcConnection);

			String str_TotalCounts;
			// Both bounds are strict, so rows stamped exactly at the from or to time are left out;
			// the same string later becomes the main report's own query.
			str_TotalCounts = "SELECT count(TsaTransactionLogs.Id) AS TsaTransactionLogs_Id";
			str_TotalCounts = str_TotalCounts + " FROM TsaTransactionLogs TsaTransactionLogs";
			str_TotalCounts = str_TotalCounts + " WHERE TsaTransactionLogs.RequestTime > '" + str_fromDate + "'";
			str_TotalCounts = str_TotalCounts + " AND TsaTransactionLogs.RequestTime < '" + str_toDate + "'";

			Statement obj_stmt = null;
			ResultSet obj_rs = null;
			obj_stmt = obj_jdbcConnection.createStatement();
			obj_rs = obj_stmt.executeQuery(str_TotalCounts);

			Long obj_totalTrans = null;
			// A count query returns a single row, which holds the number of log rows in the range.
			if (obj_rs.next())
			{
				obj_totalTrans = new Long((obj_rs.getLong("TsaTransactionLogs_Id")));
				m_objLogger.logDebug("Total transactions: " + obj_totalTrans);
			}
			obj_rs.close();
			obj_stmt.close();
			// With no rows in the range no report is built; the warning names the last archive
			// date when getLastArchiveDate yields one, otherwise it is the plain no-records
			// message.
			if (obj_totalTrans <= 0)
			{
				m_objTSAProfileReportActionForm.setDoEnable("disable");
				str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.TSA_SERVICE", "TRANSACTION_LOGS", str_fromDate);
				if (str_lastArchiveDate == "")
				{
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
				}
				else
				{
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate);
				}
				return "preload";
			}

			// Report templates are located under the installation directory read from the "system"
			// advanced settings.
			Properties obj_prop = ASC_AdvancedSettings.get("system");
			String str_appPath = obj_prop.getProperty("ADSS_INSTALLATION_DIR");

			JasperDesign obj_design = JRXmlLoader.load(str_appPath + "/console/reports/tsa/TSA_Profile1.jrxml");

			String str_header1 = "From: " + str_fromDate + "   To: " + str_toDate;

			// When checkFromDate returns a different start than the one requested, the warning
			// text gets %ARGUMENT% replaced by the last archive date; an empty archive date gives
			// an empty warning.
			String str_minFromDate = ASC_CommonUtil.checkFromDate(obj_jdbcConnection, "ADSS.Module.TSA_SERVICE", "TsaTransactionLogs", "RequestTime", str_fromDate, "TRANSACTION_LOGS");
			if (!str_fromDate.equals(str_minFromDate))
			{
				String str_warningMessage = ASC_ErrorMessage.getCompleteCodeMessage("adss.console.general.report.warning.message");
				str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.TSA_SERVICE", "TRANSACTION_LOGS", str_fromDate);
				str_reportWarningMessage = (!str_lastArchiveDate.isEmpty()) ? str_warningMessage.replaceAll("%ARGUMENT%", str_lastArchiveDate) : "";
			}
			else
			{
				str_reportWarningMessage = "";
			}

			// JasperReports matches these map keys to parameters declared by name in the
			// templates, so renaming a key means changing the JRXML as well.
			Map parameters = new HashMap();

			parameters.put("WARN_MESSAGE", str_reportWarningMessage);
			parameters.put("ReportTitle", "TSA Profile Report");
			parameters.put("ProducedAt", ASC_Util.composeDateWithoutMilliNew());
			parameters.put("ReportPeriod", str_header1);
			parameters.put("ServerFName", obj_consoleDAO.getGlobalSetting("ADSS_FRIENDLY_NAME"));
			parameters.put("ServerOperator", (String) obj_session.getAttribute("user"));

			// The connection is fetched again and the date format applied again before the fill,
			// which runs the report queries on it.
			obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			this.changeDBDateFormat(obj_jdbcConnection);

			parameters.put("SUBREPORT_DIR", str_appPath + "/console/reports/tsa/");
			JasperReport obj_mainJasperReport = null;

			// Setting a new JRDesignQuery replaces the query stored in the template, so the main
			// report always counts over the requested range.
			JRDesignQuery obj_totalJRDesignQuery = new JRDesignQuery();
			obj_totalJRDesignQuery.setText(str_TotalCounts);
			obj_design.setQuery(obj_totalJRDesignQuery);

			obj_mainJasperReport = JasperCompileManager.compileReport(obj_design);

			// count on a column skips nulls, so this counts only the rows in the range that have
			// an ExternalTsaAddress value.
			String str_subReport1 = "SELECT count(TsaTransactionLogs.ExternalTsaAddress) AS TsaExternalAddress";
			str_subReport1 = str_subReport1 + " FROM TsaTransactionLogs TsaTransactionLogs";
			str_subReport1 = str_subReport1 + " WHERE TsaTransactionLogs.RequestTime > '" + str_fromDate + "'";
			str_subReport1 = str_subReport1 + " AND TsaTransactionLogs.RequestTime < '" + str_toDate + "'";

			JasperDesign obj_subDesign1 = JRXmlLoader.load(str_appPath + "/console/reports/tsa/TSA_Profile2.jrxml");
			JRDesignQuery obj_subJRDesignQuery1 = new JRDesignQuery();
			obj_subJRDesignQuery1.setText(str_subReport1);
			obj_subDesign1.setQuery(obj_subJRDesignQuery1);

			JasperReport obj_subJasperReport1 = JasperCompileManager.compileReport(obj_subDesign1);

			// An inner join on PolicyId that yields one row per policy Id with its count in the
			// range; log rows without a matching policy are not counted.
			String str_subReport2 = "SELECT pl.Id as ProfileName,count(tr.PolicyId) as total";
			str_subReport2 = str_subReport2 + " FROM TsaTransactionLogs tr,TsaPolicies pl";
			str_subReport2 = str_subReport2 + " WHERE pl.PolicyId = tr.PolicyId AND tr.RequestTime > '" + str_fromDate + "'";
			str_subReport2 = str_subReport2 + " AND tr.RequestTime < '" + str_toDate + "'";
			str_subReport2 = str_subReport2 + " GROUP BY pl.Id";

			JasperDesign obj_subDesign2 = JRXmlLoader.load(str_appPath + "/console/reports/tsa/TSA_Profile3.jrxml");
			JRDesignQuery obj_subJRDesignQuery2 = new JRDesignQuery();
			obj_subJRDesignQuery2.setText(str_subReport2);
			obj_subDesign2.setQuery(obj_subJRDesignQuery2);

			JasperReport obj_subJasperReport2 = JasperCompileManager.compileReport(obj_subDesign2);

			// Both compiled subreports are passed as parameters under these names for the main
			// template to use.
			parameters.put("sub_report_1", obj_subJasperReport1);
			parameters.put("sub_report_2", obj_subJasperReport2);
			JasperPrint obj_mainJasperPrint = JasperFillManager.fillReport(obj_mainJasperReport, parameters, obj_jdbcConnection);

			// Drops the other report prints kept in the session before storing this one, so only
			// the newest print stays under "profile_report".
			obj_session.removeAttribute("ocspMain_report");
			obj_session.removeAttribute("ocsp_target_report");
			obj_session.removeAttribute("ocsp_usage_report");
			obj_session.removeAttribute("tsamain");
			obj_session.removeAttribute("profile_report");
			obj_session.setAttribute("profile_report", obj_mainJasperPrint);

			// The HTML copy goes to one fixed file name under the web application root, so each
			// run overwrites the previous one.
			String str_reportPath = ServletActionContext.getServletContext().getRealPath("/") + "/tsa/report/temp_reports/tsa_profile_report.html";
			this.exportHtmlReport(obj_mainJasperPrint, str_reportPath);
			obj_jdbcConnection = null;
		}
		catch (Exception e)
		{
			// Rethrows unchanged; the catch adds no handling, and the finally block still runs.
			throw e;
		}
		finally
		{
			// Runs on every exit, including the early returns, so the DAO session is cleared and
			// closed after each request.
			if (obj_consoleDAO != null)
			{
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return "preload";
	}

	/**
	 * reload.
	 *
	 * @return the string
	 * @throws Exception
	 *             the exception
	 */
	public String reload() throws Exception
	{
		m_objLogger.logDebug("TSA Profile reload Method......");
		HttpSession obj_session = request.getSession(false);
		// The warning flag is a static setting on ASC_CommonForm, reset here and set again once
		// checkFromDate has run.
		ASC_CommonForm.setSHOW_WARNING(false);
		ASC_ConsoleDAO obj_consoleDAO = null;

		try
		{
			obj_consoleDAO = new ASC_ConsoleDAO();
			// The date format is applied to the session connection before validation and the
			// policy lookup run.
			this.changeDBDateFormat(obj_consoleDAO.getSession().connection());
			String str_toDate = null;
			String str_fromDate = null;

			// Unlike preload, reload takes the dates already bound to the form and runs form
			// validation before the date format check.
			str_fromDate = m_objTSAProfileReportActionForm.getFromDate();
			str_toDate = m_objTSAProfileReportActionForm.getToDate();

			m_objTSAProfileReportActionForm.validate(this);

			if (this.hasActionErrors())
			{
				m_objTSAProfileReportActionForm.setDoEnable("disable");
				return "preload";
			}

			if (!this.isValidReportDate(str_fromDate) || !this.isValidReportDate(str_toDate))
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
				return "preload";
			}

			String str_profileId = m_objTSAProfileReportActionForm.getTsaProfileName();
			if (!ASC_Util.isNullOrEmpty(str_profileId) && !"All".equalsIgnoreCase(str_profileId))
			{
				TsaPolicy obj_tsaPolicy = obj_consoleDAO.getTsaPolicy(str_profileId);
				if (obj_tsaPolicy == null)
				{
					this.addActionError("Invalid input Policy ID");
					return "preload";
				}
			}
			Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			this.changeDBDateFormat(obj_jdbcConnection);

			// The returned start date decides both the SHOW_WARNING flag below and whether the
			// report warning text is built.
			String str_minFromDate = ASC_CommonUtil.checkFromDate(obj_consoleDAO.getSession().connection(), "ADSS.Module.TSA_SERVICE", "TsaTransactionLogs", "RequestTime", str_fromDate, "TRANSACTION_LOGS");
			// The same comparison decides whether the warning text is built further down.
			if (!str_minFromDate.equals(str_fromDate))
			{
				ASC_CommonForm.setSHOW_WARNING(true);
			}
			else
			{
				ASC_CommonForm.setSHOW_WARNING(false);
			}

			String str_TotalCounts;
			str_TotalCounts = "SELECT count(TsaTransactionLogs.Id) AS TsaTransactionLogs_Id";
			str_TotalCounts = str_TotalCounts + " FROM TsaTransactionLogs TsaTransactionLogs";
			str_TotalCounts = str_TotalCounts + " WHERE TsaTransactionLogs.RequestTime > '" + str_fromDate + "'";
			str_TotalCounts = str_TotalCounts + " AND TsaTransactionLogs.RequestTime < '" + str_toDate + "'";

			Statement obj_stmt = null;
			ResultSet obj_rs = null;
			obj_stmt = obj_jdbcConnection.createStatement();
			obj_rs = obj_stmt.executeQuery(str_TotalCounts);
			Long obj_totalTrans = null;

			if (obj_rs.next())
			{
				obj_totalTrans = new Long((obj_rs.getLong("TsaTransactionLogs_Id")));
				m_objLogger.logDebug("Total transactions: " + obj_totalTrans);
			}
			obj_rs.close();
			obj_stmt.close();

			// Same no-data handling as preload: the form is flagged "disable" and the warning
			// depends on the last archive date.
			if (obj_totalTrans <= 0)
			{
				m_objTSAProfileReportActionForm.setDoEnable("disable");
				str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.TSA_SERVICE", "TRANSACTION_LOGS", str_fromDate);
				if (str_lastArchiveDate == "")
				{
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
				}
				else
				{
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate);
				}
				return "preload";
			}

			Properties obj_prop = ASC_AdvancedSettings.get("system");
			String str_appPath = obj_prop.getProperty("ADSS_INSTALLATION_DIR");

			JasperDesign obj_design = JRXmlLoader.load(str_appPath + "/console/reports/tsa/TSA_Profile1.jrxml");

			String str_header1 = "From: " + str_fromDate + "   To: " + str_toDate;

			// Local variable that hides the field of the same name, so reload leaves the field
			// untouched.
			String str_reportWarningMessage = "";
			if (!str_minFromDate.equals(str_fromDate))
			{
				String str_warningMessage = ASC_ErrorMessage.getCompleteCodeMessage("adss.console.general.report.warning.message");
				str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.TSA_SERVICE", "TRANSACTION_LOGS", str_fromDate);
				str_reportWarningMessage = (!str_lastArchiveDate.isEmpty()) ? str_warningMessage.replaceAll("%ARGUMENT%", str_lastArchiveDate) : "";
			}
			else
			{
				str_reportWarningMessage = "";
			}

			Map parameters = new HashMap();

			parameters.put("WARN_MESSAGE", str_reportWarningMessage);
			parameters.put("ReportTitle", "TSA Profile Report");
			parameters.put("ProducedAt", ASC_Util.composeDateWithoutMilliNew());
			parameters.put("ReportPeriod", str_header1);
			parameters.put("ServerFName", obj_consoleDAO.getGlobalSetting("ADSS_FRIENDLY_NAME"));
			parameters.put("ServerOperator", (String) obj_session.getAttribute("user"));
			parameters.put("SUBREPORT_DIR", str_appPath + "/console/reports/tsa/");
			// As in preload, the connection is fetched again and the date format applied again
			// before the report is filled.
			obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			this.changeDBDateFormat(obj_jdbcConnection);

			JasperReport obj_mainJasperReport = null;

			JRDesignQuery obj_totalJRDesignQuery = new JRDesignQuery();
			obj_totalJRDesignQuery.setText(str_TotalCounts);
			obj_design.setQuery(obj_totalJRDesignQuery);
			obj_mainJasperReport = JasperCompileManager.compileReport(obj_design);

			String str_subReport1 = "SELECT count(TsaTransactionLogs.ExternalTsaAddress) AS TsaExternalAddress";
			str_subReport1 = str_subReport1 + " FROM TsaTransactionLogs TsaTransactionLogs";
			str_subReport1 = str_subReport1 + " WHERE TsaTransactionLogs.RequestTime > '" + str_fromDate + "'";
			str_subReport1 = str_subReport1 + " AND TsaTransactionLogs.RequestTime < '" + str_toDate + "'";

			JasperDesign obj_subDesign1 = JRXmlLoader.load(str_appPath + "/console/reports/tsa/TSA_Profile2.jrxml");
			JRDesignQuery obj_subJRDesignQuery1 = new JRDesignQuery();
			obj_subJRDesignQuery1.setText(str_subReport1);
			obj_subDesign1.setQuery(obj_subJRDesignQuery1);

			JasperReport obj_subJasperReport1 = JasperCompileManager.compileReport(obj_subDesign1);

			String str_subReport2 = "SELECT pl.Id as ProfileName,count(tr.PolicyId) as total";
			str_subReport2 = str_subReport2 + " FROM TsaTransactionLogs tr,TsaPolicies pl";
			str_subReport2 = str_subReport2 + " WHERE pl.PolicyId = tr.PolicyId AND tr.RequestTime > '" + str_fromDate + "'";
			str_subReport2 = str_subReport2 + " AND tr.RequestTime < '" + str_toDate + "'";
			str_subReport2 = str_subReport2 + " GROUP BY pl.Id";

			JasperDesign obj_subDesign2 = JRXmlLoader.load(str_appPath + "/console/reports/tsa/TSA_Profile3.jrxml");

			JRDesignQuery obj_subJRDesignQuery2 = new JRDesignQuery();
			obj_subJRDesignQuery2.setText(str_subReport2);
			obj_subDesign2.setQuery(obj_subJRDesignQuery2);

			JasperReport obj_subJasperReport2 = JasperCompileManager.compileReport(obj_subDesign2);

			parameters.put("sub_report_1", obj_subJasperReport1);
			parameters.put("sub_report_2", obj_subJasperReport2);

			// Fills the main report; its query and the two subreport queries all use the same
			// strict date bounds.
			JasperPrint obj_mainJasperPrint = JasperFillManager.fillReport(obj_mainJasperReport, parameters, obj_jdbcConnection);

			obj_session.removeAttribute("ocspMain_report");
			obj_session.removeAttribute("ocsp_target_report");
			obj_session.removeAttribute("ocsp_usage_report");
			obj_session.removeAttribute("tsamain");
			obj_session.removeAttribute("profile_report");
			obj_session.setAttribute("profile_report", obj_mainJasperPrint);

			String str_reportPath = ServletActionContext.getServletContext().getRealPath("/") + "/tsa/report/temp_reports/tsa_profile_report.html";
			this.exportHtmlReport(obj_mainJasperPrint, str_reportPath);
			obj_jdbcConnection = null;
		}
		catch (Exception e)
		{
			throw e;
		}
		finally
		{
			if (obj_consoleDAO != null)
			{
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		// A successful run returns "reload", while every early exit returns "preload".
		return "reload";
	}

	/**
	 * detail .
	 *
	 * @return the string
	 * @throws Exception
	 *             the exception
	 */
	public String detail() throws Exception
	{

		m_objLogger.logDebug("TSA Profile Detail  Method......");
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_consoleDAO = null;
		try
		{
			obj_consoleDAO = new ASC_ConsoleDAO();
			// This connection is used to format the default dates and to look up the archive date
			// for the warnings.
			Connection obj_connection = obj_consoleDAO.getSession().connection();
			String str_toDate = null, str_fromDate = null;
			m_objTSAProfileReportActionForm.validate(this);

			if (this.hasActionErrors())
			{
				m_objTSAProfileReportActionForm.setDoEnable("disable");
				return "preload";
			}

			String str_profileId = m_objTSAProfileReportActionForm.getTsaProfileName();
			if (!ASC_Util.isNullOrEmpty(str_profileId) && !"All".equalsIgnoreCase(str_profileId))
			{
				TsaPolicy obj_tsaPolicy = obj_consoleDAO.getTsaPolicy(str_profileId);
				if (obj_tsaPolicy == null)
				{
					this.addActionError("Invalid input Policy ID");
					return "preload";
				}
			}

			// If either form date is missing, a default range covering the last 24 hours is
			// computed: 24 × 60 × 60 × 1000 = 86,400,000 ms before now.
			if ((null == m_objTSAProfileReportActionForm.getFromDate()) || (null == m_objTSAProfileReportActionForm.getToDate()))
			{
				Long long_toDate = Calendar.getInstance().getTimeInMillis();
				// convert day into milli seconds
				Long long_fromDate = long_toDate - (24 * 60 * 60 * 1000);
				str_toDate = ASC_Util.composeDateForDatabase(new Date(long_toDate), obj_connection);
				str_fromDate = ASC_Util.composeDateForDatabase(new Date(long_fromDate), obj_connection);
			}
			// Runs whenever at least one form date is set and overwrites the defaults. For
			// example, with a to date but no from date, the defaults are computed, then replaced
			// by the form values, and the null from date fails the check, so only a form with both
			// dates, or with neither, gets past this point.
			if ((null != m_objTSAProfileReportActionForm.getFromDate()) || (null != m_objTSAProfileReportActionForm.getToDate()))
			{
				str_fromDate = m_objTSAProfileReportActionForm.getFromDate();
				str_toDate = m_objTSAProfileReportActionForm.getToDate();
				if (!this.isValidReportDate(str_fromDate) || !this.isValidReportDate(str_toDate))
				{
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
					return "preload";
				}
			}

			// Lists every distinct policy id found in the transaction log, with no date limit; the
			// range is applied later, in each policy's count query.
			String str_clientProfileReportQuery = "select distinct(trLog.policyId) from TsaTransactionLog trLog";
			List obj_tsaTransactionLogsList = new ArrayList();

			this.changeDBDateFormat(obj_consoleDAO.getSession().connection());
			obj_tsaTransactionLogsList = obj_consoleDAO.loadByQuery(str_clientProfileReportQuery);

			m_objLogger.logDebug("Distinct profile Id List Size   " + obj_tsaTransactionLogsList.size());

			// An empty policy list ends the request with the same archive-based warning as the
			// other methods and clears any earlier list.
			if ((null == obj_tsaTransactionLogsList) || (obj_tsaTransactionLogsList.size() <= 0))
			{
				obj_session.removeAttribute("profileList");
				str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_connection, "ADSS.Module.TSA_SERVICE", "TRANSACTION_LOGS", str_fromDate);
				if (str_lastArchiveDate == "")
				{
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
				}
				else
				{
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate);
				}
				return "preload";
			}

			List obj_tsaProfileList = new ArrayList();

			if ((null != obj_tsaTransactionLogsList) && (obj_tsaTransactionLogsList.size() > 0))
			{
				// For each policy id, the TsaPolicy id is used as the display name when one
				// exists; otherwise the raw policy id from the log is shown.
				for (int i = 0; i < obj_tsaTransactionLogsList.size(); i++)
				{
					HashMap obj_data = new HashMap();
					List obj_tsaProfileNameList = new ArrayList();

					str_clientProfileReportQuery = " select tsaPo.id from TsaPolicy tsaPo where tsaPo.policyId ='" + obj_tsaTransactionLogsList.get(i) + "'";
					obj_tsaProfileNameList = obj_consoleDAO.loadByQuery(str_clientProfileReportQuery);

					String str_profileName = null;

					if ((null != obj_tsaProfileNameList) && (obj_tsaProfileNameList.size() > 0))
					{
						str_profileName = (String) obj_tsaProfileNameList.get(0);
					}
					else
					{
						str_profileName = (String) obj_tsaTransactionLogsList.get(i);
					}

					m_objLogger.logDebug("Profile Name  " + str_profileName);
					obj_data.put("profileName", str_profileName);

					obj_tsaProfileNameList = new ArrayList();
					// Counts the rows for this policy strictly between the two dates; the single
					// Long result is narrowed to an int.
					str_clientProfileReportQuery = " select count(trLog.policyId) from TsaTransactionLog trLog where trLog.policyId ='" + obj_tsaTransactionLogsList.get(i) + "'";
					str_clientProfileReportQuery = str_clientProfileReportQuery + " and trLog.requestTime >'" + str_fromDate + "'";
					str_clientProfileReportQuery = str_clientProfileReportQuery + " and trLog.requestTime <'" + str_toDate + "'";
					obj_tsaProfileNameList = obj_consoleDAO.loadByQuery(str_clientProfileReportQuery);

					Integer totalTran = (int) (((Long) obj_tsaProfileNameList.get(0)).longValue());
					obj_data.put("totalTran", totalTran);

					m_objLogger.logDebug(" Profile Name   " + str_profileName + "  total transactions  " + totalTran);

					// Policies with no transactions in the range are left out, so the stored list
					// holds only policies active in that period.
					if (totalTran != 0)
					{
						obj_tsaProfileNameList = new ArrayList();

						// A response status of '0' or '1' counts as success and every other row
						// counts as failed: 10 transactions with 7 successes store failTrans 3.
						str_clientProfileReportQuery = "select count(trLog.responseStatus) from TsaTransactionLog trLog where trLog.policyId ='" + obj_tsaTransactionLogsList.get(i) + "'";
						str_clientProfileReportQuery = str_clientProfileReportQuery + " and (trLog.responseStatus ='0' or trLog.responseStatus ='1')";
						str_clientProfileReportQuery = str_clientProfileReportQuery + " and trLog.requestTime >'" + str_fromDate + "'";
						str_clientProfileReportQuery = str_clientProfileReportQuery + " and trLog.requestTime <'" + str_toDate + "'";
						obj_tsaProfileNameList = obj_consoleDAO.loadByQuery(str_clientProfileReportQuery);
						Integer successTran = null;

						if ((null != obj_tsaProfileNameList) && (obj_tsaProfileNameList.size() > 0))
						{
							successTran = (int) (((Long) obj_tsaProfileNameList.get(0)).longValue());
						}
						else
						{
							successTran = new Integer(0);
						}

						m_objLogger.logDebug(" ProfileName    " + str_profileName + "  total success Full transactions  " + successTran);
						obj_data.put("successTrans", successTran);
						m_objLogger.logDebug(" ProfileId   " + str_profileName + "  total Fail transactions  " + (totalTran - successTran));
						obj_data.put("failTrans", totalTran - successTran);

						obj_tsaProfileList.add(obj_data);
					}
				}
				// A non-empty list replaces any earlier "profileList" for exportDetail to read and
				// shows the detail view.
				if (obj_tsaProfileList.size() != 0)
				{
					obj_session.removeAttribute("profileList");
					obj_session.setAttribute("profileList", obj_tsaProfileList);
					return "viewDetail";
				}
			}
			// Reached when every policy had zero transactions in the range: the same warnings are
			// set, but the method still returns "viewDetail".
			obj_session.removeAttribute("profileList");
			str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_connection, "ADSS.Module.TSA_SERVICE", "TRANSACTION_LOGS", str_fromDate);
			if (str_lastArchiveDate == "")
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
			}
			else
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate);
			}
		}
		catch (Exception e)
		{
			throw e;
		}
		finally
		{
			if (obj_consoleDAO != null)
			{
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return "viewDetail";
	}

	/**
	 * Export.
	 *
	 * @return the string
	 * @throws Exception
	 *             the exception
	 */
	public String export() throws Exception
	{
		HttpSession obj_session = request.getSession(false);
		// Reads the print left by preload or reload; without one, nothing is exported, but
		// "exportReport" is still returned.
		JasperPrint obj_mainJasperPrint = (JasperPrint) obj_session.getAttribute("profile_report");
		if (obj_mainJasperPrint != null)
		{
			m_objLogger.logDebug("Exporting report");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			// The PDF is rendered fully into memory before it is put in the session.
			JasperExportManager.exportReportToPdfStream(obj_mainJasperPrint, baos);
			String str_fileName = "TSAProfileReport_" + ASC_Util.composeDateForFileName();
			// "memoryData" marks "file" as holding the PDF bytes; exportDetail sets the same three
			// attributes with "fileData" and a file path instead.
			obj_session.setAttribute("dataType", "memoryData");
			obj_session.setAttribute("file", baos.toByteArray());
			obj_session.setAttribute("fileName", str_fileName + ".pdf");
			if (baos != null)
			{
				baos.close();
			}
			// The audit event is written only when a report was actually exported.
			this.logAuditEventExportReportInfo("TSA Profile report", (String) obj_session.getAttribute("user"),
					"ADSS.Module.TSA_SERVICE", "ADSS.SubModule.TSA_SERVICE.REPORTS");
		}
		else
		{
			m_objLogger.logInfo("No record found, Unable to export");
		}
		return "exportReport";
	}

	/**
	 * Export detail.
	 *
	 * @return the string
	 * @throws Exception
	 *             the exception
	 */
	public String exportDetail() throws Exception
	{
		HttpSession obj_session = request.getSession(false);
		Properties obj_reportHeader = new Properties();
		// The CSV header records the form's current dates.
		obj_reportHeader.put("From", m_objTSAProfileReportActionForm.getFromDate());
		obj_reportHeader.put("To", m_objTSAProfileReportActionForm.getToDate());

		// Reads the list that detail stored; a missing or empty list shows the no-records warning
		// and exports nothing.
		ArrayList list_statusInfo = (ArrayList) obj_session.getAttribute("profileList");
		if ((list_statusInfo == null) || (list_statusInfo.size() == 0))
		{
			m_objTSAProfileReportActionForm.setDoEnable("disable");
			obj_session.removeAttribute("ocsp_cert_usage");
			ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
			return "viewDetail";
		}

		// The session id in the file name gives each session its own CSV file.
		String str_filePath = ServletActionContext.getServletContext().getRealPath("/") + "/tsa/report/temp_reports/tsaProfileDetailReport_" + obj_session.getId() + ".csv";

		String str_pageHeaders = "TSA Profile Name,Total Transactions,Total Successful,Total Failed";
		// Each map header must be a key that detail put into every row map, and it must sit in the
		// same position as its page header, so changing one list means changing the other.
		String str_mapHeaders = "profileName,totalTran,successTrans,failTrans";

		ASC_DataExporter obj_ASC_DataExporter = new ASC_DataExporter(str_filePath, obj_reportHeader, str_pageHeaders, ASC_DataExporter.HASH_MAP, str_mapHeaders);
		obj_ASC_DataExporter.setLogger(m_objLogger);
		obj_ASC_DataExporter.addData(list_statusInfo);
		// Called once all rows have been added, after which the file at str_filePath is handed to
		// the session for download.
		obj_ASC_DataExporter.notifyComplete();

		m_objLogger.logDebug("Going to export TSA Profile Report Target report");
		String str_fileName = "TSAProfileDetailReport_" + ASC_Util.composeDateForFileName();
		obj_session.setAttribute("dataType", "fileData");
		obj_session.setAttribute("file", str_filePath);
		// The date suffix from composeDateForFileName names the file the user receives, which is
		// separate from the session-based file on disk.
		obj_session.setAttribute("fileName", str_fileName + ".csv");
		this.logAuditEventExportReportInfo("TSA Profile Detail report", (String) obj_session.getAttribute("user"),
				"ADSS.Module.TSA_SERVICE", "ADSS.SubModule.TSA_SERVICE.REPORTS");

		return "exportReport";
	}
}
