/*
 * Builds the console's TSA service report. preload covers a default or typed period across every
 * profile, and reload narrows the same period to the chosen profile or to all of them. Both
 * methods check the dates and count the transactions in the window. They return early with a
 * warning message when nothing can be shown; otherwise they rewrite the user's GlobalTemp rows
 * with per-status counts. Three JRXML templates from the install directory are compiled: two
 * subreports get their SQL set here and are handed to the main report, which is filled on the DAO
 * session's JDBC connection. The result is kept in the HTTP session under "tsamain" and written as
 * HTML, and export turns that stored print into a PDF download.
 */
package com.dalvovia.adss.console.tsa.report;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.tsa.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.GlobalTemp;
import com.dalvovia.adss.database.TsaPolicy;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.ParseException;
import java.text.ParsePosition;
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
import org.hibernate.Query;

@SuppressWarnings("rawtypes")
public class ASC_TSAServiceReportAction extends ASC_CommonAction {
	
	/**
	 * Logger keyed to the runtime class, so a subclass logs under its own name.
	 */
	ASC_LogManager m_objLogger = new ASC_LogManager(getClass());
		
	/**
	 * Returns the one form instance this action writes dates, profile lists and the enable flag
	 * into; the report methods read the selected profile back from it.
	 */
	@Override
	public ASC_TSAServiceReportActionForm getModel() {
		return m_objTSAServiceReportActionForm;
	}
	
	/**
	 * Created per action instance, so its values last only as long as the action object.
	 */
	ASC_TSAServiceReportActionForm m_objTSAServiceReportActionForm = new ASC_TSAServiceReportActionForm();
	/**
	 * Message key used whenever no report can be produced and no last-archive date is known.
	 */
	private static final String NO_RECORDS_FOUND = "adss.console.tsa.service.norecord";
	/**
	 * Filled by each getLastArchiveDate call; an empty result picks the generic no-records message
	 * instead of the archive-date message.
	 */
	String str_lastArchiveDate = "";
	/**
	 * Earliest usable from-date returned by checkFromDate; when it differs from the requested
	 * from-date, the report carries an archive warning.
	 */
	String str_minFromDate = "";

	/**
	 * Entry view: uses a default period if "defaultTime" is true, else the posted dates, and
	 * always reports over all profiles. Every path returns "preload", including the early exits
	 * that only set a warning.
	 */
	@SuppressWarnings({"unchecked"})
	public String preload() throws Exception
	{
		HttpSession obj_session = request.getSession(false);
		String str_appPath;
		String str_fromDate, str_toDate;
		// Stays null until the count query returns a row.
		Long obj_totalTrans = null;
		Map parameters;
		ASC_ConsoleDAO obj_consoleDAO = null;
		
		try
		{
			obj_consoleDAO = new ASC_ConsoleDAO();
			Connection obj_connection = obj_consoleDAO.getSession().connection();
			// changeDBDateFormat is applied each time a connection is taken from the DAO session,
			// before that connection runs date-comparing SQL.
			changeDBDateFormat(obj_consoleDAO.getSession().connection());
			
			//Dates
			SimpleDateFormat obj_DateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String str_reportWarningMessage;
			boolean b_showWarning;
			
			// Boolean.valueOf gives false for a missing parameter, so the typed-date branch is the
			// default.
			if (Boolean.valueOf(request.getParameter("defaultTime"))) 
			{
				Properties obj_consoleProps = ASC_AdvancedSettings.get("console");
				String str_defaultFromTimePeriod = obj_consoleProps.getProperty("MANAGEMENT_REPORTING_DEFAULT_TIME_PERIOD");
				Calendar calender = Calendar.getInstance();
				// With a setting of 7, the start is seven days before today at 00:00:00 and the
				// end is the current moment. A missing or non-numeric setting makes parseInt
				// throw, and the exception leaves the method.
				calender.add(Calendar.DATE, -Integer.parseInt(str_defaultFromTimePeriod));
				calender.set(Calendar.HOUR_OF_DAY, 0);
				calender.set(Calendar.MINUTE, 0);
				calender.set(Calendar.SECOND, 0);
				str_fromDate = obj_DateFormat.format(new Date(calender.getTimeInMillis()));
				str_toDate = obj_DateFormat.format(new Date(Calendar.getInstance().getTimeInMillis()));
				// Need to check loggin date is not more than archived log date.
				// If log date is older than archived date, display the warning message on report
				str_minFromDate = ASC_CommonUtil.checkFromDate(obj_connection,"ADSS.Module.TSA_SERVICE","TsaTransactionLogs", "RequestTime", str_fromDate,"TRANSACTION_LOGS");
				// Kept locally because the static flag below is shared through ASC_CommonForm,
				// while this value decides the report's WARN_MESSAGE.
				b_showWarning = !str_fromDate.equals(str_minFromDate);
				// The warning flag goes through a static setter on ASC_CommonForm. A local copy is
				// read later to decide whether the report carries WARN_MESSAGE.
				if(!str_fromDate.equals(str_minFromDate))
				{
					ASC_CommonForm.setSHOW_WARNING(true);
				}
				else
				{
					ASC_CommonForm.setSHOW_WARNING(false);
				}
			}
			else
			{
				// Typed dates must fit "yyyy-MM-dd HH:mm:ss" exactly; the static warning flag is
				// not touched on this path.
				str_fromDate = request.getParameter("fromDate");
				str_toDate = request.getParameter("toDate");

				try{
					checkFullDate(obj_DateFormat, str_fromDate);
					checkFullDate(obj_DateFormat, str_toDate);
				}
				catch(Exception ex)
				{
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
					return "preload";
				}
				str_minFromDate = ASC_CommonUtil.checkFromDate(obj_connection,"ADSS.Module.TSA_SERVICE","TsaTransactionLogs", "RequestTime", str_fromDate,"TRANSACTION_LOGS");
				b_showWarning = !str_fromDate.equals(str_minFromDate);
			}

			// The dates go onto the form before validate, which reads them from there.
			m_objTSAServiceReportActionForm.setFromDate(str_fromDate);
			m_objTSAServiceReportActionForm.setToDate(str_toDate);
			
			// Errors are recorded on this action, so hasActionErrors sees what validate found.
			m_objTSAServiceReportActionForm.validate(this);
			if (this.hasActionErrors()) 
			{
				m_objTSAServiceReportActionForm.setDoEnable("disable");
				return "preload";			
			}
			
			//profiles list
			List<TsaPolicy> list_objTsaPolicy = obj_consoleDAO.getTsaProfileId();
			//TSA Profile list empty
			if(list_objTsaPolicy.size() <= 0) 
			{
				m_objTSAServiceReportActionForm.setDoEnable("disable");
				str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_consoleDAO.getSession().connection() , "ADSS.Module.TSA_SERVICE", "TRANSACTION_LOGS" , str_fromDate);
				if("".equals(str_lastArchiveDate))
				{
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
				}
				else
				{
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate) ;
				}
				return "preload";
			}
			else
			{
				m_objTSAServiceReportActionForm.setDoEnable("enable");
			}
			
			// Queries the profiles a second time to fill the selection list, with "All" always
			// present.
			loadTsaProfilesList(m_objTSAServiceReportActionForm, obj_consoleDAO);

			Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			changeDBDateFormat(obj_jdbcConnection);
			
			String str_TotalCounts;
			// Both bounds are strict, so a row whose RequestTime equals fromDate or toDate exactly
			// is not counted.
			str_TotalCounts = "SELECT COUNT(TsaTransactionLogs.Id) AS TotalTrans FROM  TsaTransactionLogs TsaTransactionLogs";
			str_TotalCounts += " WHERE TsaTransactionLogs.RequestTime > '" + str_fromDate + "'";
			str_TotalCounts += " AND TsaTransactionLogs.RequestTime < '" + str_toDate+ "'";

			// Create a statement
			Statement obj_statement = obj_jdbcConnection.createStatement(); 
			// Execute a query to get the results
			ResultSet obj_rs = obj_statement.executeQuery(str_TotalCounts);
			
			// COUNT returns a single row, so only the first row is read.
			if (obj_rs.next()) 
			{
				obj_totalTrans = obj_rs.getLong("TotalTrans");
				m_objLogger.logDebug("Total transactions: "+obj_totalTrans);
			}
			obj_rs.close();
			obj_statement.close();
			
			// A zero count disables the report and shows the same archive-aware message as the
			// empty-profile case.
			if(obj_totalTrans <= 0)
			{
				m_objTSAServiceReportActionForm.setDoEnable("disable");
				str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection , "ADSS.Module.TSA_SERVICE", "TRANSACTION_LOGS" , str_fromDate);
				if("".equals(str_lastArchiveDate))
				{
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
				}
				else
				{
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate);
				}
				return "preload";	
				
			}

			String str_statReportQuery;
			
			// Counts only responses with status '0' or '200'. The query is not run here; it
			// becomes the stats subreport's query text.
			str_statReportQuery = "SELECT COUNT(TsaTransactionLogs.Id) AS TotalResp FROM  TsaTransactionLogs TsaTransactionLogs";
			str_statReportQuery += " WHERE TsaTransactionLogs.RequestTime > '" + str_fromDate + "'";
			str_statReportQuery += " AND TsaTransactionLogs.RequestTime < '" + str_toDate+ "' AND (TsaTransactionLogs.ResponseStatus = '0' OR TsaTransactionLogs.ResponseStatus = '200')";
			
			String str_tempQuery;
			
			//Get all TSA Profiles			
			str_tempQuery = "SELECT count(*),TsaTransactionLogs.responseStatus FROM  TsaTransactionLog TsaTransactionLogs";					
			
			str_tempQuery += " WHERE TsaTransactionLogs.requestTime > '" + str_fromDate + "'";
			str_tempQuery +=  " AND TsaTransactionLogs.requestTime < '" + str_toDate + "'";
			str_tempQuery +=  " GROUP BY TsaTransactionLogs.responseStatus";
			
			// The logged-in user's id keys this user's GlobalTemp rows.
			String str_userId = (String) obj_session.getAttribute("user") ;
			// This user's earlier GlobalTemp rows are deleted before new ones are written, so the
			// response subreport sees only this run's counts.
			List list_globalTemp = obj_consoleDAO.loadGlobalTemp("from GlobalTemp gt where gt.recordId = '" + str_userId + "'");
			m_objLogger.logDebug("Total GlobalTemp: " + list_globalTemp.size());
			obj_consoleDAO.delGlobalTemp(list_globalTemp);
			m_objLogger.logDebug("GlobalTemp: deleted " + list_globalTemp.size());
			
			List list_TsaData = obj_consoleDAO.loadByQuery(str_tempQuery);
			
			if((list_TsaData != null) && (list_TsaData.size() > 0)) 
			{
				Iterator obj_tsaData = list_TsaData.iterator();
				// All saves share one transaction, committed after the loop; with no grouped rows
				// nothing is written and the response subreport finds no rows.
				obj_consoleDAO.beginTrans();
				while(obj_tsaData.hasNext())
				{
					Object[] obj_data = (Object[]) obj_tsaData.next();
					Integer obj_tsaCount = ((Long) obj_data[0]).intValue();
					String obj_tsaStatus = (String) obj_data[1];

					// Turns known status codes into labels; any other code is stored as its raw
					// text, so "404" stays "404".
					if(obj_tsaStatus.equalsIgnoreCase("0"))
					{
							obj_tsaStatus = "granted";
					}
					else if(obj_tsaStatus.equalsIgnoreCase("1"))
					{
							obj_tsaStatus = "grantedWithMods";
					}
					else if(obj_tsaStatus.equalsIgnoreCase("2"))
					{
							obj_tsaStatus = "rejection";
					}
					else if(obj_tsaStatus.equalsIgnoreCase("3"))
					{
							obj_tsaStatus = "waiting";
					}
					else if(obj_tsaStatus.equalsIgnoreCase("4"))
					{
							obj_tsaStatus = "revocationWarning";
					}
					else if(obj_tsaStatus.equalsIgnoreCase("5"))
					{
							obj_tsaStatus = "revocationNotification";
					}
					else if(obj_tsaStatus.equalsIgnoreCase("200"))
					{
							obj_tsaStatus = "OK";
					}
					else if(obj_tsaStatus.equalsIgnoreCase("400"))
					{
							obj_tsaStatus = "Bad Request";
					}
					else if(obj_tsaStatus.equalsIgnoreCase("403"))
					{
							obj_tsaStatus = "Forbidden";
					}
					else if(obj_tsaStatus.equalsIgnoreCase("500"))
					{
							obj_tsaStatus = "Internal Error";
					}
					
					// One row per status: RecordId is the user, ParameterId the label,
					// ParameterValue the count as text. Twelve rows with status "0" give
					// ("granted", "12").
					GlobalTemp obj_globalTemp = new GlobalTemp();
					obj_globalTemp.setRecordId(str_userId);
					obj_globalTemp.setParameterId(obj_tsaStatus);
					obj_globalTemp.setParameterValue("" + obj_tsaCount);
					obj_consoleDAO.saveGlobalTemp(obj_globalTemp);
				}
				obj_consoleDAO.commitTrans();
			}

			String str_responseQuery;

			// Reads the rows written above back as TranCount and ResponseStatus columns for the
			// response subreport.
			str_responseQuery = "SELECT GlobalTemp.ParameterValue AS TranCount,GlobalTemp.ParameterId AS ResponseStatus FROM  GlobalTemp GlobalTemp";
			str_responseQuery += " WHERE GlobalTemp.RecordId = '" + str_userId + "'";
			
			Properties obj_prop = ASC_AdvancedSettings.get("system");
			str_appPath = obj_prop.getProperty("ADSS_INSTALLATION_DIR");
			
			JasperDesign obj_design;
			// Main template loaded from the install directory; try-with-resources closes the
			// stream once the design is parsed.
			try (FileInputStream fis_mainFile = new FileInputStream(new File(str_appPath + "/console/reports/tsa/tsa_manage_report.jrxml"))) {
				obj_design = JRXmlLoader.load(fis_mainFile);
			}
			
			// --------- Main Request Report generation section --------
			String 	str_header1 = "From: " + str_fromDate + "   To: " + str_toDate;

			JasperReport obj_mainJasperReport, obj_statJasperReport, obj_respJasperReport;
			JasperPrint  obj_mainJasperPrint;

			obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			changeDBDateFormat(obj_jdbcConnection);
			// The warning text is built only when the from-date was moved; "%ARGUMENT%" is
			// replaced with the last archive date, and an empty archive date leaves no warning.
			if (b_showWarning) {
				String str_warningMessage = ASC_ErrorMessage.getCompleteCodeMessage("adss.console.general.report.warning.message");
				str_lastArchiveDate =ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection , "ADSS.Module.TSA_SERVICE", "TRANSACTION_LOGS" , str_fromDate);
				str_reportWarningMessage = (!str_lastArchiveDate.isEmpty()) ? str_warningMessage.replaceAll("%ARGUMENT%", str_lastArchiveDate) : "";
			}
			else {
				str_reportWarningMessage = "";
			}
			// JasperFillManager reads these map keys as the report's parameter names.
			parameters = new HashMap(); 
			parameters.put("WARN_MESSAGE", str_reportWarningMessage);
			parameters.put("ReportTitle",		"TSA Service Report");
			parameters.put("ProducedAt",		ASC_Util.composeDateWithoutMilliNew());
			parameters.put("ReportPeriod",	str_header1);
			parameters.put("ServerFName",	obj_consoleDAO.getGlobalSetting("ADSS_FRIENDLY_NAME"));
			
			parameters.put("ServerOperator", 	str_userId);
			
			// preload always reports on every profile, hence the fixed "All".
			parameters.put("TargetName",     	"All");			
			parameters.put("TotalTrans", 		obj_totalTrans);
			
			// Directory the templates use to find subreport files.
			parameters.put("SUBREPORT_DIR", str_appPath+"/console/reports/tsa/");
			
			// The stats template's own query is replaced by str_statReportQuery, compiled, and
			// passed in as the sub_report_1 parameter.
			JasperDesign obj_design1 = JRXmlLoader.load(str_appPath + "/console/reports/tsa/tsa_manage_stats.jrxml");
			JRDesignQuery obj_statJRDesignQuery = new JRDesignQuery();
			obj_statJRDesignQuery.setText(str_statReportQuery);
			obj_design1.setQuery(obj_statJRDesignQuery);
			obj_statJasperReport = JasperCompileManager.compileReport(obj_design1);
			parameters.put("sub_report_1", obj_statJasperReport);

			// Same for the response template, whose query reads this user's GlobalTemp rows.
			JasperDesign obj_design2 = JRXmlLoader.load(str_appPath + "/console/reports/tsa/tsa_manage_response.jrxml");
			JRDesignQuery obj_respJRDesignQuery = new JRDesignQuery();
			obj_respJRDesignQuery.setText(str_responseQuery);
			obj_design2.setQuery(obj_respJRDesignQuery);
			//Compile sub-report
			obj_respJasperReport = JasperCompileManager.compileReport(obj_design2);
			parameters.put("sub_report_2", obj_respJasperReport);

			obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			changeDBDateFormat(obj_jdbcConnection);
			// The main report is compiled last and filled on a freshly fetched connection, so its
			// own query and the subreports run against the same session.
			obj_mainJasperReport = JasperCompileManager.compileReport(obj_design);										
			obj_mainJasperPrint = JasperFillManager.fillReport(obj_mainJasperReport, parameters,obj_jdbcConnection);

			//Cleanup unused sessions
			obj_session.removeAttribute("ocspMain_report");
			obj_session.removeAttribute("ocsp_target_report");
			obj_session.removeAttribute("ocsp_usage_report");
			
			obj_session.removeAttribute("tsamain");
			obj_session.removeAttribute("profile_report");
			
			//Create session for download
			obj_session.setAttribute("tsamain", obj_mainJasperPrint);

			// The same HTML path under the web app root is written on every run, replacing the
			// earlier file.
			String str_reportPath = ServletActionContext.getServletContext().getRealPath("/") + "/tsa/report/temp_reports/tsa_manage_report.html";
			exportHtmlReport(obj_mainJasperPrint, str_reportPath);
			
			obj_jdbcConnection = null;
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			// Runs on every exit, including the early returns above.
			if (obj_consoleDAO != null)
			{
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}

		return "preload";
	}
	
	/**
	 * Same pipeline as preload, but over the posted dates and filtered by the profile chosen on
	 * the form. Early exits after the dates are accepted return "reload".
	 */
	@SuppressWarnings("unchecked")
	public String reload() throws Exception {
		HttpSession obj_session = request.getSession(false);
		String str_appPath;
		String str_fromDate, str_toDate;
		Long obj_totalTrans = null;
		Map parameters;
		ASC_ConsoleDAO obj_consoleDAO = null;

		try {
			obj_consoleDAO = new ASC_ConsoleDAO();
			// Clears the shared warning flag first, so an earlier run's value does not carry over
			// to an early return.
			ASC_CommonForm.setSHOW_WARNING(false);
			// The selection list is filled before any check, so it is on the form even when the
			// method returns early.
			loadTsaProfilesList(m_objTSAServiceReportActionForm, obj_consoleDAO);

			Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			changeDBDateFormat(obj_jdbcConnection); 	
			
			str_fromDate = request.getParameter("fromDate");
			str_toDate = request.getParameter("toDate");
	        SimpleDateFormat obj_DateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
	        try{
				checkFullDate(obj_DateFormat, str_fromDate);
				checkFullDate(obj_DateFormat, str_toDate);
			}
			catch(Exception ex)
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
				return "preload";
			}
			m_objTSAServiceReportActionForm.setFromDate(str_fromDate);
			m_objTSAServiceReportActionForm.setToDate(str_toDate); 
			
			m_objTSAServiceReportActionForm.validate(this);			
			if (hasActionErrors()) 
			{
				m_objTSAServiceReportActionForm.setDoEnable("disable");
				return "preload";			
			}
			
			String str_reportWarningMessage;
			
			// Need to check loggin date is not more than archived log date.
			// If log date is older than archived date, display the warning message on report
			str_minFromDate = ASC_CommonUtil.checkFromDate(obj_jdbcConnection,"ADSS.Module.TSA_SERVICE","TsaTransactionLogs", "RequestTime", str_fromDate,"TRANSACTION_LOGS");
			if(!str_minFromDate.equals(str_fromDate))
			{
				ASC_CommonForm.setSHOW_WARNING(true);
			}
			else
			{
				ASC_CommonForm.setSHOW_WARNING(false);
			}
			// init report params
			String str_relyingPartyId = m_objTSAServiceReportActionForm.getTsaProfileName();

			if (str_relyingPartyId.equalsIgnoreCase("All")) {
				str_relyingPartyId = "%";								
			}
			else 
			{
				str_relyingPartyId = str_relyingPartyId.trim();				

				// The name is trimmed before lookup; an unknown profile disables the report and
				// returns "reload" with the archive-aware message.
				TsaPolicy obj_tsaPolicy = obj_consoleDAO.getTsaPolicy(str_relyingPartyId);	
				
				//Selected TSA profile not found
				if(obj_tsaPolicy == null)
				{
					m_objTSAServiceReportActionForm.setDoEnable("disable");
					str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_consoleDAO.getSession().connection() , "ADSS.Module.TSA_SERVICE", "TRANSACTION_LOGS" , str_fromDate);
					if("".equals(str_lastArchiveDate))
					{
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
					}
					else
					{
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate) ;
					}
					return "reload";
				}
				else
				{
					// From here on the filter value is the policy's PolicyId, not the name shown
					// on the form.
					str_relyingPartyId = obj_tsaPolicy.getPolicyId();
					m_objLogger.logDebug("Policy Id is as: " + str_relyingPartyId);
				}
			}

			String str_TotalCounts;

			// All TSA profiles
			if (str_relyingPartyId.equals("%")) {
				str_TotalCounts = "SELECT COUNT(TsaTransactionLogs.Id) AS TotalTrans FROM  TsaTransactionLogs TsaTransactionLogs";
				str_TotalCounts += " WHERE TsaTransactionLogs.RequestTime > '" + str_fromDate + "'";
				str_TotalCounts += " AND TsaTransactionLogs.RequestTime < '" + str_toDate+ "'";						
			}
			// case - Client id  and date
			else {
				str_TotalCounts = "SELECT COUNT(TsaTransactionLogs.Id) AS TotalTrans FROM  TsaTransactionLogs TsaTransactionLogs";
				// The policy id is bound through the "?" placeholder; the dates are part of the
				// SQL text.
				str_TotalCounts += " WHERE TsaTransactionLogs.PolicyId = ? AND TsaTransactionLogs.RequestTime > '" + str_fromDate + "'";
				str_TotalCounts += " AND TsaTransactionLogs.RequestTime < '" + str_toDate+ "'";					
			}

			obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			changeDBDateFormat(obj_jdbcConnection);
			// Create a statement
			PreparedStatement preparedStatement  = obj_jdbcConnection.prepareStatement(str_TotalCounts); 

			// case - Client id  and date
			if (!str_relyingPartyId.equals("%")) {
				// Only the filtered form of the query has a placeholder, so the parameter is set
				// only then.
				preparedStatement.setString(1,str_relyingPartyId);		
			}
			// Execute a query to get the results
			ResultSet obj_rs = preparedStatement.executeQuery();

			if (obj_rs.next()) 
			{
				obj_totalTrans = obj_rs.getLong("TotalTrans");
				m_objLogger.logDebug("Total transactions: "+obj_totalTrans);
			}
			obj_rs.close();
			preparedStatement.close();

			// A zero count, for the profile or for all, stops with "reload" and the archive-aware
			// message.
			if(obj_totalTrans <= 0)
			{
				m_objTSAServiceReportActionForm.setDoEnable("disable");
				str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection , "ADSS.Module.TSA_SERVICE", "TRANSACTION_LOGS" , str_fromDate);
				if("".equals(str_lastArchiveDate))
				{
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
				}
				else
				{
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate);
				}
				return "reload";
				
				
			}

			String str_statReportQuery;

			// All TSA profiles
			if (str_relyingPartyId.equals("%")) {
				str_statReportQuery = "SELECT COUNT(TsaTransactionLogs.Id) AS TotalResp FROM  TsaTransactionLogs TsaTransactionLogs";
				str_statReportQuery += " WHERE TsaTransactionLogs.RequestTime > '" + str_fromDate + "'";
				str_statReportQuery += " AND TsaTransactionLogs.RequestTime < '" + str_toDate+ "' AND (TsaTransactionLogs.ResponseStatus = '0' OR TsaTransactionLogs.ResponseStatus = '200')";
			}					
			// case - Client id  and date
			else {
				str_statReportQuery = "SELECT COUNT(TsaTransactionLogs.Id) AS TotalResp FROM  TsaTransactionLogs TsaTransactionLogs";
				// In the stats query the policy id is part of the SQL text, because the subreport
				// takes a finished query string.
				str_statReportQuery += " WHERE TsaTransactionLogs.PolicyId = '" + str_relyingPartyId + "'";
				str_statReportQuery += " AND TsaTransactionLogs.RequestTime > '" + str_fromDate + "'";
				str_statReportQuery += " AND TsaTransactionLogs.RequestTime < '" + str_toDate+ "' AND (TsaTransactionLogs.ResponseStatus = '0' OR TsaTransactionLogs.ResponseStatus = '200')";
			}

			String str_tempQuery;

			// All TSA profiles
			if (str_relyingPartyId.equals("%")) {
				//Get all TSA Profiles			
				str_tempQuery = "SELECT count(*),TsaTransactionLogs.responseStatus FROM  TsaTransactionLog TsaTransactionLogs";					
				
				str_tempQuery += " WHERE TsaTransactionLogs.requestTime > '" + str_fromDate + "'";
				str_tempQuery +=  " AND TsaTransactionLogs.requestTime < '" + str_toDate + "'";
				str_tempQuery +=  " GROUP BY TsaTransactionLogs.responseStatus";
			}					
			// case - Client id  and date
			else {
				//Get the Selected TSA Profile			
				str_tempQuery = "SELECT count(*),TsaTransactionLogs.responseStatus FROM  TsaTransactionLog TsaTransactionLogs";					
				
				// HQL named parameter :clientID, bound after the query is created.
				str_tempQuery += " WHERE TsaTransactionLogs.policyId = :clientID AND TsaTransactionLogs.requestTime > '" + str_fromDate + "'";
				str_tempQuery +=  " AND TsaTransactionLogs.requestTime < '" + str_toDate + "'";
				str_tempQuery +=  " GROUP BY TsaTransactionLogs.responseStatus";
			}

			String str_userId = (String) obj_session.getAttribute("user") ;
			List list_globalTemp = obj_consoleDAO.loadGlobalTemp("from GlobalTemp gt where gt.recordId = '" + str_userId + "'");
			m_objLogger.logDebug("Total GlobalTemp: " + list_globalTemp.size());
			obj_consoleDAO.delGlobalTemp(list_globalTemp);
			m_objLogger.logDebug("GlobalTemp: deleted " + list_globalTemp.size());

			Query query = obj_consoleDAO.createQuery(str_tempQuery);
			// Uses the DAO's query timeout, so a slow grouped count is ended by the timeout
			// setting.
			query.setTimeout(obj_consoleDAO.getQueryTimeout());
			if (!str_relyingPartyId.equals("%")) {
				query.setParameter("clientID", str_relyingPartyId);	
			}

			List list_TsaData = query.list();
			if((list_TsaData != null) && (list_TsaData.size() > 0)) 
			{
				Iterator obj_tsaData = list_TsaData.iterator();
				obj_consoleDAO.beginTrans();
				while(obj_tsaData.hasNext())
				{
					Object[] obj_data = (Object[]) obj_tsaData.next();
					Integer obj_tsaCount = ((Long) obj_data[0]).intValue();
					String obj_tsaStatus = (String) obj_data[1];

					// Same code-to-label mapping as preload; unlisted codes keep their raw text.
					if(obj_tsaStatus.equalsIgnoreCase("0"))
					{
							obj_tsaStatus = "granted";
					}
					else if(obj_tsaStatus.equalsIgnoreCase("1"))
					{
							obj_tsaStatus = "grantedWithMods";
					}
					else if(obj_tsaStatus.equalsIgnoreCase("2"))
					{
							obj_tsaStatus = "rejection";
					}
					else if(obj_tsaStatus.equalsIgnoreCase("3"))
					{
							obj_tsaStatus = "waiting";
					}
					else if(obj_tsaStatus.equalsIgnoreCase("4"))
					{
							obj_tsaStatus = "revocationWarning";
					}
					else if(obj_tsaStatus.equalsIgnoreCase("5"))
					{
							obj_tsaStatus = "revocationNotification";
					}
					else if(obj_tsaStatus.equalsIgnoreCase("200"))
					{
							obj_tsaStatus = "OK";
					}
					else if(obj_tsaStatus.equalsIgnoreCase("400"))
					{
							obj_tsaStatus = "Bad Request";
					}
					else if(obj_tsaStatus.equalsIgnoreCase("403"))
					{
							obj_tsaStatus = "Forbidden";
					}
					else if(obj_tsaStatus.equalsIgnoreCase("500"))
					{
							obj_tsaStatus = "Internal Error";
					}

					GlobalTemp obj_globalTemp = new GlobalTemp();
					obj_globalTemp.setRecordId(str_userId);
					obj_globalTemp.setParameterId(obj_tsaStatus);
					obj_globalTemp.setParameterValue("" + obj_tsaCount);
					obj_consoleDAO.saveGlobalTemp(obj_globalTemp);
				}
				obj_consoleDAO.commitTrans();
			}

			String str_responseQuery;

			str_responseQuery = "SELECT GlobalTemp.ParameterValue AS TranCount,GlobalTemp.ParameterId AS ResponseStatus FROM  GlobalTemp GlobalTemp";
			str_responseQuery += " WHERE GlobalTemp.RecordId = '" + str_userId + "'";

			Properties obj_prop = ASC_AdvancedSettings.get("system");
			str_appPath = obj_prop.getProperty("ADSS_INSTALLATION_DIR");
			
			JasperDesign obj_design;
			try (FileInputStream fis_mainFile = new FileInputStream(new File(str_appPath + "/console/reports/tsa/tsa_manage_report.jrxml"))) {
				obj_design = JRXmlLoader.load(fis_mainFile);
			}
			
			// --------- Main Request Report generation section --------
			JasperReport obj_mainJasperReport, obj_statJasperReport, obj_respJasperReport;
			JasperPrint  obj_mainJasperPrint;

			obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			changeDBDateFormat(obj_jdbcConnection);

			String 	str_header1 = "From: " + str_fromDate + "   To: " + str_toDate;

			// Compares the dates directly, because reload keeps no local warning flag.
			if (!str_minFromDate.equals(str_fromDate)) {
				String str_warningMessage = ASC_ErrorMessage.getCompleteCodeMessage("adss.console.general.report.warning.message");
				str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.TSA_SERVICE", "TRANSACTION_LOGS" , str_fromDate);			
				str_reportWarningMessage = (!str_lastArchiveDate.isEmpty()) ? str_warningMessage.replaceAll("%ARGUMENT%", str_lastArchiveDate) : "";
			}
			else {
				str_reportWarningMessage = "";
			}
			parameters = new HashMap(); 
			parameters.put("WARN_MESSAGE", str_reportWarningMessage);
			parameters.put("ReportTitle",		"TSA Service Report");
			parameters.put("ProducedAt",		ASC_Util.composeDateWithoutMilliNew());
			parameters.put("ReportPeriod",	str_header1);
			parameters.put("ServerFName",	obj_consoleDAO.getGlobalSetting("ADSS_FRIENDLY_NAME"));

			// TargetName shows the profile name as picked on the form, while ClientID below holds
			// the resolved policy id.
			parameters.put("TargetName", 		m_objTSAServiceReportActionForm.getTsaProfileName());
			parameters.put("ServerOperator",     (String) obj_session.getAttribute("user"));
			parameters.put("TotalTrans", obj_totalTrans);

			parameters.put("SUBREPORT_DIR", str_appPath+"/console/reports/tsa/");

			JasperDesign obj_design1 = JRXmlLoader.load(str_appPath + "/console/reports/tsa/tsa_manage_stats.jrxml");
			JRDesignQuery obj_statJRDesignQuery = new JRDesignQuery();
			obj_statJRDesignQuery.setText(str_statReportQuery);
			obj_design1.setQuery(obj_statJRDesignQuery);
			obj_statJasperReport = JasperCompileManager.compileReport(obj_design1);
			parameters.put("sub_report_1", obj_statJasperReport);

			JasperDesign obj_design2 = JRXmlLoader.load(str_appPath + "/console/reports/tsa/tsa_manage_response.jrxml");
			JRDesignQuery obj_respJRDesignQuery = new JRDesignQuery();
			obj_respJRDesignQuery.setText(str_responseQuery);
			obj_design2.setQuery(obj_respJRDesignQuery);
			//Compile sub-report
			obj_respJasperReport = JasperCompileManager.compileReport(obj_design2);
			parameters.put("sub_report_2", obj_respJasperReport);

			// ClientID is added only for a single profile; for "All" the key is absent from the
			// map.
			if (!str_relyingPartyId.equals("%")) {
				parameters.put("ClientID", str_relyingPartyId);
			}

			obj_mainJasperReport = JasperCompileManager.compileReport(obj_design);
			obj_mainJasperPrint = JasperFillManager.fillReport(obj_mainJasperReport, parameters, obj_consoleDAO.getSession().connection());

			//Cleanup unused sessions
			obj_session.removeAttribute("tsamain");
			obj_session.removeAttribute("profile_report");
			
			//Create session for download
			obj_session.setAttribute("tsamain", obj_mainJasperPrint);			

			String str_reportPath = ServletActionContext.getServletContext().getRealPath("/") + "/tsa/report/temp_reports/tsa_manage_report.html";
			exportHtmlReport(obj_mainJasperPrint, str_reportPath);
			obj_jdbcConnection = null;
		} 
		catch (Exception ex) {
			throw ex;
		} 
		finally {
			if (obj_consoleDAO != null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}

		return "reload";
	}

	/**
	 * Turns the print stored by preload or reload into PDF bytes held in the session. It returns
	 * "exportReport" whether or not a print exists.
	 */
	@SuppressWarnings("deprecation")
	public String export() throws Exception
	{
		HttpSession obj_session = request.getSession(false);
		JasperPrint obj_mainJasperPrint;
		// Set only when a report was filled; the early returns leave any earlier print in place,
		// and that print would be exported.
		obj_mainJasperPrint = (JasperPrint) obj_session.getAttribute("tsamain");

		if (obj_mainJasperPrint!= null)
		{
			m_objLogger.logDebug("Exporting report");
			// The whole PDF is built in memory, then placed in the session under "dataType",
			// "file" and "fileName".
			try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
			JasperExportManager.exportReportToPdfStream(obj_mainJasperPrint, baos);
	
			// Name is "TSAServiceReport_" plus a timestamp from composeDateForFileName, with
			// ".pdf" added below.
			String str_fileName = "TSAServiceReport_" + ASC_Util.composeDateForFileName();
	
	    	obj_session.setAttribute("dataType", "memoryData");
			obj_session.setAttribute("file", baos.toByteArray());
			obj_session.setAttribute("fileName", str_fileName + ".pdf");
			}
			// The audit event is logged only when a print existed and its export finished.
			logAuditEventExportReportInfo("TSA Service report",(String) obj_session.getAttribute("user"),"ADSS.Module.TSA_SERVICE", "ADSS.SubModule.TSA_SERVICE.REPORTS");
		}
		else 
		{
			m_objLogger.logInfo("No record found, Unable to export");
		}
		
		return "exportReport";
	}

	// Rejects dates with trailing text, since the dates are concatenated into SQL
	private static void checkFullDate(SimpleDateFormat a_objDateFormat, String a_strDate) throws ParseException
	{
		// Parsing starts at index 0, and the stop index must reach the end of the text. A valid
		// date followed by any extra characters stops early and throws, with the stop index as the
		// error offset. SimpleDateFormat is lenient by default, so out-of-range fields such as
		// month 13 roll over; only the text's shape is checked.
		ParsePosition obj_position = new ParsePosition(0);
		if (a_objDateFormat.parse(a_strDate, obj_position) == null || obj_position.getIndex() != a_strDate.length())
		{
			throw new ParseException(a_strDate, obj_position.getIndex());
		}
	}

	/**
	 * Fills the form's profile list and enable flag from the stored TSA policies. "All" is always
	 * the first entry added, and the flag is "enable" only when at least one policy exists.
	 */
	@SuppressWarnings("deprecation")
	private static void loadTsaProfilesList(ASC_TSAServiceReportActionForm a_objTSAServiceReportActionForm, ASC_ConsoleDAO obj_consoleDAO) 
	{
		List<TsaPolicy> list_objTsaPolicy = obj_consoleDAO.getTsaProfileId();
		Map<String, String> map_tsaProfileNames = new HashMap<String, String>();
		map_tsaProfileNames.put("All", "All");
		
		//TSA Profile list empty
		if(list_objTsaPolicy.size() <= 0) 
		{
			a_objTSAServiceReportActionForm.setTsaProfileNameList(map_tsaProfileNames);	
			a_objTSAServiceReportActionForm.setDoEnable("disable");
		}
		else
		{
			a_objTSAServiceReportActionForm.setDoEnable("enable");
		}
		
		// Each policy id is both key and value; HashMap keeps no order, and a duplicate id, or one
		// equal to "All", overwrites the earlier entry.
		list_objTsaPolicy.stream().forEach(a_objTsaPolicy->map_tsaProfileNames.put(a_objTsaPolicy.getId(),a_objTsaPolicy.getId()));													
		
		a_objTSAServiceReportActionForm.setTsaProfileNameList(map_tsaProfileNames);				
	}

}
