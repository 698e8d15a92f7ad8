/*
 * Builds the OCSP Repeater service report from the OcspRepeaterTransactionLogs table with
 * JasperReports, keeps the filled report in the HTTP session, and turns it into a PDF on request.
 * preload and reload first count transactions through ASC_ConsoleDAO and stop with a warning
 * message when there are none. Otherwise they build SQL strings for the chosen period, set them as
 * the queries of report templates loaded from the installation directory, and pass the compiled
 * sub-reports as parameters to the main report. The main report is then filled on the DAO
 * session's JDBC connection. The session attribute ocspMain_report links the steps: a successful
 * build stores it, an empty or failed build removes it, and export reads it, so export yields a
 * PDF only after a successful build in the same session.
 */
package com.dalvovia.adss.console.ocsprepeater.report;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ocsprepeater.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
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
 * Uses members that this class does not declare: request, changeDBDateFormat, exportHtmlReport and
 * logAuditEventExportReportInfo come through ASC_CommonAction.
 */
public class ASC_ManageOcspRepeaterReportAction extends ASC_CommonAction 
{
	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
	/**
	 * Message key shown when a period has no transactions and no archive date is found, and also
	 * whenever building the report throws.
	 */
	private static final String NO_RECORDS_FOUND = "adss.console.ocsp.service.norecord";
	
	/**
	 * Set by ASC_CommonUtil.getLastArchiveDate during a build. An empty string means no archive
	 * date, which selects the plain no-record warning instead of the warning that carries the
	 * date.
	 */
	String str_lastArchiveDate = "";
	/**
	 * Result of ASC_CommonUtil.checkFromDate for the requested from-date; any difference from the
	 * requested value turns on the report warning.
	 */
	String str_minFromDate = "";
	/**
	 * One form per action instance, handed out by getModel. reload reads the selected CA from it,
	 * and both builders store the dates and the doEnable flag on it.
	 */
	private ASC_ManageOcspRepeaterReportForm m_objManageOCSPRepeaterForm = null;
	
	/**
	 * Creates the form eagerly so getModel never returns null.
	 */
	public ASC_ManageOcspRepeaterReportAction() 
	{
		super();
		m_objManageOCSPRepeaterForm = new ASC_ManageOcspRepeaterReportForm();
	}
	
	@Override
	public ASC_ManageOcspRepeaterReportForm getModel() 
	{
		return m_objManageOCSPRepeaterForm;
	}

    /**
     * Builds the OCSP Repeater report for all CAs over the requested
     * or the default time period.
     */
    public String preload() throws Exception 
    {
    	String default_time = null;
    	SimpleDateFormat obj_dateFormat = null;
    	List<TrustedAuthority> lst_rca = null;
    	// false means no new session is created; the console session is expected to exist, because
    	// every later step writes to it.
    	HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		Connection obj_jdbcConnection = null;
		String str_toDate = null;
		String str_fromDate = null;
		
		try 
        {
			// Used only to produce the default period bounds. Dates taken from the request are
			// used exactly as sent and are never parsed against this pattern.
			obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
	        default_time = request.getParameter("defaultTime");
	        
		    // The JDBC connection comes from the DAO's session and is prepared with
		    // changeDBDateFormat before any query compares RequestTime with the date strings. The
		    // same fetch-and-prepare pair is repeated after later DAO calls, before each further
		    // direct use of the connection.
		    obj_jdbcConnection = obj_consoleDAO.getSession().connection();
		    changeDBDateFormat(obj_jdbcConnection);
		    
		    // Only the text true, in any letter case, selects the configured default period. An
		    // absent or other value takes fromDate and toDate from the request.
		    if (default_time != null && !default_time.isEmpty() 
		    		  && default_time.equalsIgnoreCase("true"))
			{
		    	//need to get default time from properties
				Properties obj_consoleProps = ASC_AdvancedSettings.get("console");
				
				String str_defaultFromTimePeriod = 
						obj_consoleProps.getProperty("MANAGEMENT_REPORTING_DEFAULT_TIME_PERIOD");
				// Receives a copy of the computed from-date; the report itself uses str_fromDate.
				String str_preloadFromDate = "";
				Calendar calender = Calendar.getInstance();
				// The property is a number of days back from today. For example, a value of 7 on a
				// run at 15:30 gives a start of midnight seven days earlier and an end of the
				// current time. If the property is missing or not a whole number, parsing throws
				// and the catch block returns "preload" with the no-record warning.
				calender.add(Calendar.DAY_OF_MONTH, -Integer.parseInt(str_defaultFromTimePeriod));
				// Milliseconds are left unset, but the format has no field for them, so the
				// from-date string ends at second zero of midnight.
				calender.set(Calendar.HOUR_OF_DAY, 0);
				calender.set(Calendar.MINUTE, 0);
				calender.set(Calendar.SECOND, 0);

				str_fromDate = obj_dateFormat.format(new Date(calender.getTimeInMillis()));
				str_preloadFromDate = str_fromDate;
			
				// The end of the default period is the current time, to the second.
				str_toDate = obj_dateFormat.format(new Date(Calendar.getInstance().getTimeInMillis()));

			}
		    else
		    {
		    	// Both values are taken as given, with no range or format check. A from-date later
		    	// than the to-date simply matches no rows.
		    	str_fromDate = request.getParameter("fromDate");
		    	str_toDate = request.getParameter("toDate");
		    }
			
			// The chosen period is kept on the form and in the session under from_date and
			// to_date, whichever way it was derived.
			m_objManageOCSPRepeaterForm.setFromDate(str_fromDate);
			m_objManageOCSPRepeaterForm.setToDate(str_toDate);
			obj_session.setAttribute("from_date",m_objManageOCSPRepeaterForm.getFromDate());
			obj_session.setAttribute("to_date", m_objManageOCSPRepeaterForm.getToDate());
		    
			// Only CAs that have the OCSP Repeater service enabled are returned; an empty list
			// ends the build below.
			lst_rca = obj_consoleDAO.getCAsForEnableOCSPRepeaterService();
			obj_jdbcConnection = obj_consoleDAO.getSession().connection();
		    changeDBDateFormat(obj_jdbcConnection);
		   
			//no CA has the OCSP Repeater service enabled, so no report is produced
			if(lst_rca.size() <= 0 )
			{
				// Drops the CA list and any earlier report, so neither the selector nor export can
				// show stale data, and sets doEnable to disable.
				obj_session.removeAttribute("arr_reportCa");
				obj_session.removeAttribute("ocspMain_report");
				m_objManageOCSPRepeaterForm.setDoEnable("disable");
				// The last archive date for the module's transaction logs relative to the
				// from-date decides which warning is shown: without one, the plain no-record
				// message; with one, a message that carries the date as its argument.
				str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.OCSP_REPEATER", "TRANSACTION_LOGS", str_fromDate);
				if("".equals(str_lastArchiveDate))
				{
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
					return "preload";
				}
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message",str_lastArchiveDate);
				return "preload";
			}
			
			// checkFromDate receives the module, table, column and from-date and returns a
			// from-date string. The warning flag is raised whenever that string differs from the
			// requested one.
			str_minFromDate = ASC_CommonUtil.checkFromDate(obj_jdbcConnection,"ADSS.Module.OCSP_REPEATER","OcspRepeaterTransactionLogs", "RequestTime",str_fromDate,"TRANSACTION_LOGS");
			boolean b_showWarning = !str_fromDate.equals(str_minFromDate);
			if(b_showWarning)
			{
				// The flag is set through a static setter on ASC_CommonForm, not on this form
				// instance.
				ASC_CommonForm.setSHOW_WARNING(true);
			}
			else
			{
				ASC_CommonForm.setSHOW_WARNING(false);
			}
			
			m_objManageOCSPRepeaterForm.setDoEnable("enable");
			
			// Holds the getId value of each enabled CA. It is sorted in natural String order,
			// which places upper-case letters before lower-case ones, and stored in the session as
			// arr_reportCa.
			ArrayList arr_reportCa = new ArrayList();
			
			for (TrustedAuthority objTA : lst_rca) 
			{	
				String str_caFriendlyName = objTA.getId();
				arr_reportCa.add(str_caFriendlyName);
			}
			
			Collections.sort(arr_reportCa);
			
			obj_session.removeAttribute("arr_reportCa");
			obj_session.setAttribute("arr_reportCa", arr_reportCa);
			
			// Starts at zero, so an empty or null result from the DAO counts as no transactions.
			Long obj_totalTrans = 0L;
			
			// The DAO takes the to-date before the from-date. An empty status means any status,
			// and an empty last argument means all CAs. Only the first element of the result is
			// read, as a Long.
			List list_totalTransactions = obj_consoleDAO.getOCSPRepeaterReportCriteria(str_toDate, str_fromDate,"",true,"");

			obj_jdbcConnection = obj_consoleDAO.getSession().connection();
		    changeDBDateFormat(obj_jdbcConnection);
			if(! ASC_Util.isNullorEmpty(list_totalTransactions))
			{
				Iterator itr_totalTrans = list_totalTransactions.iterator();
				if(itr_totalTrans.hasNext())
					obj_totalTrans = (Long)itr_totalTrans.next();
				
				m_objLogger.logDebug("Total transactions: " + obj_totalTrans);	
			}
			
			// Also catches a first element that was null, which the cast turns into a null Long.
			if(obj_totalTrans == null || obj_totalTrans <= 0)
			{
				obj_session.removeAttribute("ocspMain_report");
				m_objManageOCSPRepeaterForm.setDoEnable("disable");
				str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.OCSP_REPEATER","TRANSACTION_LOGS",str_fromDate);
				if("".equals(str_lastArchiveDate))
				{
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
					return "preload";
				}
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message",str_lastArchiveDate);
				return "preload";
			}
			
			   
				JasperDesign obj_design = null;
				JRDesignQuery obj_JRDesignQuery = null;
				String str_header1 = "";

				// Main report query: the number of all log rows whose RequestTime lies in the
				// closed period. Each date is placed in a quoted literal after escapeSqlLiteral
				// doubles any single quote, so a value a'b becomes a''b inside the quotes.
				String str_mainReportQuery  = "SELECT COUNT(OcspRepTransactionLogs_1.Id) AS TotalDetail";
			    str_mainReportQuery += " FROM  OcspRepeaterTransactionLogs OcspRepTransactionLogs_1"; 
				str_mainReportQuery += " WHERE ";
			   
				str_mainReportQuery +=  " OcspRepTransactionLogs_1.RequestTime >= '"+escapeSqlLiteral(str_fromDate) + "'";
				str_mainReportQuery +=  " AND OcspRepTransactionLogs_1.RequestTime <= '"+escapeSqlLiteral(str_toDate) + "'";
			    
			    // Counts only rows whose ResponseStatus is successful within the same period;
			    // feeds the first sub-report.
			    String str_statReportQuery  = "SELECT count(OcspRepTransactionLogs_1.Id) AS TotalResp"; 
				str_statReportQuery += " FROM OcspRepeaterTransactionLogs OcspRepTransactionLogs_1"; 
				str_statReportQuery += " WHERE "; 
				str_statReportQuery += " OcspRepTransactionLogs_1.ResponseStatus = 'successful' ";
				str_statReportQuery += " AND OcspRepTransactionLogs_1.RequestTime >= '"+escapeSqlLiteral(str_fromDate) + "' AND OcspRepTransactionLogs_1.RequestTime <= '"+escapeSqlLiteral(str_toDate) + "'";
			    
			    // One row per distinct ResponseStatus with its count; feeds the second sub-report.
			    String str_responseStatusQuery  = "SELECT COUNT(OcspRepTransactionLogs_1.Id) AS TranCount, OcspRepTransactionLogs_1.ResponseStatus AS ResponseStatus";
			    str_responseStatusQuery += " FROM  OcspRepeaterTransactionLogs OcspRepTransactionLogs_1"; 
				str_responseStatusQuery += " WHERE ";
				
				str_responseStatusQuery +=  " OcspRepTransactionLogs_1.RequestTime >= '"+escapeSqlLiteral(str_fromDate) + "'";
				str_responseStatusQuery +=  " AND OcspRepTransactionLogs_1.RequestTime <= '"+escapeSqlLiteral(str_toDate) + "'";
			    
				str_responseStatusQuery += " GROUP BY OcspRepTransactionLogs_1.ResponseStatus";
			    
			    // COUNT on CertStatus skips nulls, and the filters below also drop empty strings,
			    // so a blank status never becomes a group of its own in the third sub-report.
			    String str_certStatusQuery  = "SELECT COUNT(OcspRepTransactionLogs_1.CertStatus) AS TranCount, OcspRepTransactionLogs_1.CertStatus AS CertStatus ";
			    str_certStatusQuery += " FROM OcspRepeaterTransactionLogs OcspRepTransactionLogs_1"; 
				str_certStatusQuery += " WHERE ";
				
				str_certStatusQuery +=  " OcspRepTransactionLogs_1.RequestTime >= '"+escapeSqlLiteral(str_fromDate) + "'";
				str_certStatusQuery +=  " AND OcspRepTransactionLogs_1.RequestTime <= '"+escapeSqlLiteral(str_toDate) + "'";
				
				str_certStatusQuery += " AND OcspRepTransactionLogs_1.CertStatus IS NOT NULL";
				str_certStatusQuery += " AND OcspRepTransactionLogs_1.CertStatus != ''";
			    str_certStatusQuery += " GROUP BY OcspRepTransactionLogs_1.CertStatus";
		        
		       //Compile report and prepare JasperPrint
		        JasperPrint obj_mainJasperPrint = null;

		        // All templates are read from the console/reports/ocsprepeater folder under
		        // ADSS_INSTALLATION_DIR. If that property is absent, the path begins with null,
		        // loading fails, and the catch block shows the no-record warning.
		        Properties obj_prop = ASC_AdvancedSettings.get("system");
				String str_appPath = obj_prop.getProperty("ADSS_INSTALLATION_DIR");
				
				
				// The main template is read through a stream that is closed in finally; the
				// sub-report templates are loaded by path instead.
				FileInputStream fis_mainFile =new FileInputStream(new File(str_appPath+ "/console/reports/ocsprepeater/ocsp_main_01.jrxml"));
				try {
					obj_design = JRXmlLoader.load(fis_mainFile);
				} finally {
					fis_mainFile.close();
				}
				// Replaces whatever query the main template holds, so the count is always computed
				// by the SQL built above.
				obj_JRDesignQuery = new JRDesignQuery();
				obj_JRDesignQuery.setText(str_mainReportQuery);
				obj_design.setQuery(obj_JRDesignQuery);
				
				// Period text shown in the report header, built from the same strings used in the
				// queries.
				str_header1 = "From: " + str_fromDate + "   To: " + str_toDate;
			   
			    Long obj_totalGood = 0L;
			    
				// Same DAO count as the total, restricted to status good. A missing result leaves
				// the value at zero.
				List list_totalGoodTrans = obj_consoleDAO.getOCSPRepeaterReportCriteria(str_toDate, str_fromDate,"good",true,"");
				
				if(! ASC_Util.isNullorEmpty(list_totalGoodTrans))
				{
					Iterator itr_totalTrans = list_totalGoodTrans.iterator();
					if(itr_totalTrans.hasNext())
						obj_totalGood = (Long)itr_totalTrans.next();
					
					m_objLogger.logDebug("Total good transactions: " + list_totalGoodTrans);	
				}
				
			   
			    Long obj_totalRevoked = 0L;
			    
				// Same count restricted to status revoked.
				List list_totalRevokedTrans = obj_consoleDAO.getOCSPRepeaterReportCriteria(str_toDate, str_fromDate,"revoked",true,"");
				
				if(! ASC_Util.isNullorEmpty(list_totalRevokedTrans))
				{
					Iterator itr_totalTrans = list_totalRevokedTrans.iterator();
					if(itr_totalTrans.hasNext())
						obj_totalRevoked = (Long)itr_totalTrans.next();
					
					m_objLogger.logDebug("Total revoked transactions: " + obj_totalRevoked);	
				}
			   
				obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			    changeDBDateFormat(obj_jdbcConnection);
			    
			    // The warning shown inside the report is filled only when the flag is raised and
			    // an archive date exists. In that case the %ARGUMENT% placeholder of the message
			    // text is replaced with the date; otherwise the text stays empty.
			    String str_reportWarningMessage = "";
			    if (b_showWarning)
				{
					String str_warningMessage = ASC_ErrorMessage.getCompleteCodeMessage("adss.console.general.report.warning.message");
					str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.OCSP_REPEATER", "TRANSACTION_LOGS", str_fromDate);
					str_reportWarningMessage = (!str_lastArchiveDate.isEmpty() ?str_warningMessage.replaceAll("%ARGUMENT%", str_lastArchiveDate):"");
				}
				else
				{
					str_reportWarningMessage = "";
				}
			    
				// JasperReports matches each entry to the report parameter of the same name, so
				// renaming a key here requires the same change in the templates.
				Map parameters = new HashMap();
			    parameters.put("WARN_MESSAGE", str_reportWarningMessage);
			    parameters.put("ReportTitle", "OCSP Repeater Service Report");
			    // Time the report was produced, without milliseconds.
			    parameters.put("ProducedAt", ASC_Util.composeDateWithoutMilliNew());
			    parameters.put("ReportPeriod", str_header1);
			    // Server name shown in the report, read from the global setting
			    // ADSS_FRIENDLY_NAME.
			    parameters.put("ServerFName", obj_consoleDAO.getGlobalSetting("ADSS_FRIENDLY_NAME"));
			    // preload always reports over every CA, so the target is fixed to All.
			    parameters.put("TargetName", "All");
			    // Operator name taken from the session attribute user.
			    parameters.put("ServerOperator", (String) obj_session.getAttribute("user"));
			    parameters.put("TotalTrans", obj_totalTrans);
			    parameters.put("TotalGood", obj_totalGood);
			    parameters.put("TotalRevoked",obj_totalRevoked);
			    // Directory path ending with a slash, for templates that join a file name to it.
			    parameters.put("SUBREPORT_DIR",str_appPath+ "/console/reports/ocsprepeater/");
			    
			    //Create sub report 1 dynamically
			    JasperDesign obj_design1 = JRXmlLoader.load(str_appPath+ "/console/reports/ocsprepeater/ocsp_satat_01.jrxml");
			    // Sets the successful-response query on the first sub-report and compiles it. The
			    // compiled report, not its file, goes into the parameters.
			    JRDesignQuery obj_statJRDesignQuery = new JRDesignQuery();
			    obj_statJRDesignQuery.setText(str_statReportQuery);
			    obj_design1.setQuery(obj_statJRDesignQuery);
			    JasperReport obj_statJasperReport = JasperCompileManager.compileReport(obj_design1);
			    
			    //put compiled report into the parameters map to used it in parent report
			    parameters.put("sub_report_1", obj_statJasperReport);
			    
			    //Create sub report 2 dynamically
			    JasperDesign obj_design2 = JRXmlLoader.load(str_appPath+ "/console/reports/ocsprepeater/ocsp_response_01.jrxml");
			    // Sets the response-status query on the second sub-report.
			    JRDesignQuery obj_respJRDesignQuery = new JRDesignQuery();
			    obj_respJRDesignQuery.setText(str_responseStatusQuery);
			    obj_design2.setQuery(obj_respJRDesignQuery);
			    JasperReport obj_respJasperReport = JasperCompileManager.compileReport(obj_design2);
			    
			    //put compiled report into the parameters map to used it in parent report
				parameters.put("sub_report_2", obj_respJasperReport);
				
				// cert status sub-report
				JasperDesign obj_design3 = JRXmlLoader.load(str_appPath+ "/console/reports/ocsprepeater/ocsp_certStatus_01.jrxml");
			    // Sets the certificate-status query on the third sub-report.
			    JRDesignQuery obj_statusJRDesignQuery = new JRDesignQuery();
			    obj_statusJRDesignQuery.setText(str_certStatusQuery);
			    obj_design3.setQuery(obj_statusJRDesignQuery);
			    JasperReport obj_statusJasperReport = JasperCompileManager.compileReport(obj_design3);
			    
			    //put compiled report into the parameters map to used it in parent report
				parameters.put("sub_report_3", obj_statusJasperReport);
				
				// cert break sub-report
				JasperDesign obj_design4 = JRXmlLoader.load(str_appPath+ "/console/reports/ocsprepeater/ocsp_cert_break.jrxml");
			    
			    // The cert break sub-report is compiled with the query its template already
			    // contains; no SQL from this class is set on it.
			    JasperReport obj_statusJasperReport4 = JasperCompileManager.compileReport(obj_design4);
			    
			    //put compiled report into the parameters map to used it in parent report
				parameters.put("sub_report_4", obj_statusJasperReport4);

			    // The connection is fetched and prepared again after the DAO and archive-date
			    // calls, directly before the fill, so the date literals compare in the expected
			    // format.
			    obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			    changeDBDateFormat(obj_jdbcConnection);
				// The main design is compiled last, after its query was replaced, and is filled
				// with the parameters that carry all four compiled sub-reports.
				JasperReport obj_mainJasperReport = JasperCompileManager.compileReport(obj_design);
			    obj_mainJasperPrint = JasperFillManager.fillReport(obj_mainJasperReport, parameters, obj_jdbcConnection);
			    // Removes this and two other report attributes before storing the new print, so
			    // export finds only the report built here.
			    obj_session.removeAttribute("ocspMain_report");
			    obj_session.removeAttribute("ocsp_target_report");
			    obj_session.removeAttribute("ocsp_usage_report");
			    obj_session.setAttribute("ocspMain_report", obj_mainJasperPrint);
			    // Writes an HTML copy to a fixed Test.html under the web root; each build
			    // overwrites the same file.
			    String str_reportPath=ServletActionContext.getServletContext().getRealPath("/")+"/ocsprepeater/report/temp_reports/Test.html";
			    exportHtmlReport(obj_mainJasperPrint,str_reportPath);
			 
		} catch (Exception e) {
			
			// Any failure while building the report is logged, drops any earlier report from the
			// session and disables its export, and shows the no-record warning.
			m_objLogger.logInfo("Failed to build OCSP Repeater report: " + e.getMessage());
			obj_session.removeAttribute("ocspMain_report");
			m_objManageOCSPRepeaterForm.setDoEnable("disable");
			ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
			return "preload";
		}finally{
			// Runs on every path, including the early returns and the catch block, so the DAO
			// session and the connection taken from it are released after each build. The
			// connection must not be used after this point.
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
			obj_jdbcConnection = null;
		}
      
		// Success, the empty cases and the failure case all return the same preload result; they
		// differ only in session state and the message shown.
		return "preload";    	
	}

    /**
     * Builds the OCSP Repeater report for the selected CA (or all CAs)
     * over the selected date time range.
     */
    public String reload() throws Exception 
    {
    	HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		// The connection is taken before the try, so it exists for the archive-date call in the
		// early-return branch.
		Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
		
		try 
        {
			// Cleared first, so a build that fails or stops early leaves the warning flag off.
			ASC_CommonForm.setSHOW_WARNING(false);
			
			// Unlike preload, there is no default period here; the dates must come with the
			// request.
			String str_fromDate = request.getParameter("fromDate");
			String str_toDate = request.getParameter("toDate");
			m_objManageOCSPRepeaterForm.setFromDate(str_fromDate);
		    m_objManageOCSPRepeaterForm.setToDate(str_toDate);
			// The selected CA value must be non-null. The text All, in any letter case, chooses
			// the unfiltered queries and DAO calls; any other value is used as a
			// CertificationAuthorityId.
			String str_relyingPartyId = m_objManageOCSPRepeaterForm.getCaFriendlyName();
			
			changeDBDateFormat(obj_jdbcConnection);
			List list_totaTransactions = null;
			
			// The last DAO argument narrows the count to the chosen CA; an empty string counts all
			// CAs.
			if(str_relyingPartyId.equalsIgnoreCase("All"))
				list_totaTransactions = obj_consoleDAO.getOCSPRepeaterReportCriteria(str_toDate, str_fromDate,"",true,"");
			else
				list_totaTransactions = obj_consoleDAO.getOCSPRepeaterReportCriteria(str_toDate, str_fromDate,"",true,str_relyingPartyId);
				
			 Long obj_totalTrans = 0L;
			 if(! ASC_Util.isNullorEmpty(list_totaTransactions))
			 {
				Iterator itr_totalTrans = list_totaTransactions.iterator();
				if(itr_totalTrans.hasNext())
					obj_totalTrans = (Long)itr_totalTrans.next();
				
				m_objLogger.logDebug("Total transactions: " + obj_totalTrans);	
			 }
			
			// Same empty handling as in preload, but it returns reload and leaves the CA list in
			// the session untouched.
			if(obj_totalTrans == null || obj_totalTrans <= 0)
			{ 
				obj_session.removeAttribute("ocspMain_report");
				m_objManageOCSPRepeaterForm.setDoEnable("disable");
				str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.OCSP_REPEATER","TRANSACTION_LOGS",str_fromDate);
				if("".equals(str_lastArchiveDate))
				{
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
					return "reload";
				}
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message",str_lastArchiveDate);
				return "reload";
			}
		  
			obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			changeDBDateFormat(obj_jdbcConnection);
			// Here the warning check runs after the empty check, so an empty period never raises
			// the flag.
			str_minFromDate = ASC_CommonUtil.checkFromDate(obj_jdbcConnection,"ADSS.Module.OCSP_REPEATER","OcspRepeaterTransactionLogs", "RequestTime",str_fromDate,"TRANSACTION_LOGS");
			boolean b_showWarning = !str_minFromDate.equals(str_fromDate);
			if(b_showWarning)
			{
				ASC_CommonForm.setSHOW_WARNING(true);
			}
			else
			{
				ASC_CommonForm.setSHOW_WARNING(false);
			}
				
			   
			JasperDesign obj_design = null;
			JRDesignQuery obj_JRDesignQuery = null;
			String str_header1 = "";
			String str_mainReportQuery = ""; 
			// Each of the four query strings has two forms. The per-CA form adds a
			// CertificationAuthorityId match before the period conditions, so the report's totals
			// and groups cover only that CA.
			if(str_relyingPartyId.equalsIgnoreCase("All"))
			{
				str_mainReportQuery  = "SELECT COUNT(OcspRepTransactionLogs_1.Id) AS TotalDetail";
				str_mainReportQuery += " FROM  OcspRepeaterTransactionLogs OcspRepTransactionLogs_1"; 
				str_mainReportQuery += " WHERE ";
			   
				str_mainReportQuery +=  " OcspRepTransactionLogs_1.RequestTime >= '"+escapeSqlLiteral(str_fromDate) + "'";
				str_mainReportQuery +=  " AND OcspRepTransactionLogs_1.RequestTime <= '"+escapeSqlLiteral(str_toDate) + "'";
			}
			else
			{
				str_mainReportQuery  = "SELECT COUNT(OcspRepTransactionLogs_1.Id) AS TotalDetail";
				str_mainReportQuery += " FROM  OcspRepeaterTransactionLogs OcspRepTransactionLogs_1"; 
				str_mainReportQuery += " WHERE ";
				// The CA value is escaped in the same way as the dates before it is placed inside
				// quotes.
				str_mainReportQuery += " OcspRepTransactionLogs_1.CertificationAuthorityId = '"+escapeSqlLiteral(str_relyingPartyId) + "'";
				str_mainReportQuery +=  " AND OcspRepTransactionLogs_1.RequestTime >= '"+escapeSqlLiteral(str_fromDate) + "'";
				str_mainReportQuery +=  " AND OcspRepTransactionLogs_1.RequestTime <= '"+escapeSqlLiteral(str_toDate) + "'";
			}
			
		    String str_statReportQuery = ""; 
			if(str_relyingPartyId.equalsIgnoreCase("All"))
			{
				str_statReportQuery  = "SELECT count(OcspRepTransactionLogs_1.Id) AS TotalResp"; 
				str_statReportQuery += " FROM OcspRepeaterTransactionLogs OcspRepTransactionLogs_1"; 
				str_statReportQuery += " WHERE "; 
				str_statReportQuery += " OcspRepTransactionLogs_1.ResponseStatus = 'successful' ";
				str_statReportQuery += " AND OcspRepTransactionLogs_1.RequestTime >= '"+escapeSqlLiteral(str_fromDate) + "' AND OcspRepTransactionLogs_1.RequestTime <= '"+escapeSqlLiteral(str_toDate) + "'";
			}
			else
			{
				str_statReportQuery  = "SELECT count(OcspRepTransactionLogs_1.Id) AS TotalResp"; 
				str_statReportQuery += " FROM OcspRepeaterTransactionLogs OcspRepTransactionLogs_1"; 
				str_statReportQuery += " WHERE "; 
				str_statReportQuery += " OcspRepTransactionLogs_1.CertificationAuthorityId = '"+escapeSqlLiteral(str_relyingPartyId) + "'";
				str_statReportQuery += " AND OcspRepTransactionLogs_1.ResponseStatus = 'successful' ";
				str_statReportQuery += " AND OcspRepTransactionLogs_1.RequestTime >= '"+escapeSqlLiteral(str_fromDate) + "' AND OcspRepTransactionLogs_1.RequestTime <= '"+escapeSqlLiteral(str_toDate) + "'";
			}
		    String str_responseStatusQuery = ""; 
			if(str_relyingPartyId.equalsIgnoreCase("All"))
			{
				str_responseStatusQuery  = "SELECT COUNT(OcspRepTransactionLogs_1.Id) AS TranCount, OcspRepTransactionLogs_1.ResponseStatus AS ResponseStatus";
				str_responseStatusQuery += " FROM  OcspRepeaterTransactionLogs OcspRepTransactionLogs_1"; 
		   
				str_responseStatusQuery += " WHERE ";
				str_responseStatusQuery +=  " OcspRepTransactionLogs_1.RequestTime >= '"+escapeSqlLiteral(str_fromDate) + "'";
				str_responseStatusQuery +=  " AND OcspRepTransactionLogs_1.RequestTime <= '"+escapeSqlLiteral(str_toDate) + "'";
			    
				str_responseStatusQuery += " GROUP BY OcspRepTransactionLogs_1.ResponseStatus";
			}
			else
			{
				str_responseStatusQuery  = "SELECT COUNT(OcspRepTransactionLogs_1.Id) AS TranCount, OcspRepTransactionLogs_1.ResponseStatus AS ResponseStatus";
				str_responseStatusQuery += " FROM  OcspRepeaterTransactionLogs OcspRepTransactionLogs_1"; 
				str_responseStatusQuery += " WHERE ";
				str_responseStatusQuery += " OcspRepTransactionLogs_1.CertificationAuthorityId = '"+escapeSqlLiteral(str_relyingPartyId) + "'";
				str_responseStatusQuery += " AND OcspRepTransactionLogs_1.RequestTime >= '"+escapeSqlLiteral(str_fromDate) + "'";
				str_responseStatusQuery += " AND OcspRepTransactionLogs_1.RequestTime <= '"+escapeSqlLiteral(str_toDate) + "'";
			    
				str_responseStatusQuery += " GROUP BY OcspRepTransactionLogs_1.ResponseStatus";
			}
		    String str_certStatusQuery = ""; 
			// As in preload, only rows with a non-null, non-empty CertStatus are grouped.
			if(str_relyingPartyId.equalsIgnoreCase("All"))
			{
			    
				str_certStatusQuery  = "SELECT COUNT(OcspRepTransactionLogs_1.CertStatus) AS TranCount, OcspRepTransactionLogs_1.CertStatus AS CertStatus";
				str_certStatusQuery += " FROM OcspRepeaterTransactionLogs OcspRepTransactionLogs_1"; 
				str_certStatusQuery += " WHERE ";
				str_certStatusQuery +=  " OcspRepTransactionLogs_1.RequestTime >= '"+escapeSqlLiteral(str_fromDate) + "'";
				str_certStatusQuery +=  " AND OcspRepTransactionLogs_1.RequestTime <= '"+escapeSqlLiteral(str_toDate) + "'";
				
				
				
				str_certStatusQuery += " AND OcspRepTransactionLogs_1.CertStatus IS NOT NULL";
				str_certStatusQuery += " AND OcspRepTransactionLogs_1.CertStatus != ''";
				
			    str_certStatusQuery += " GROUP BY OcspRepTransactionLogs_1.CertStatus";
			}
			else
			{
			    
				str_certStatusQuery  = "SELECT COUNT(OcspRepTransactionLogs_1.CertStatus) AS TranCount, OcspRepTransactionLogs_1.CertStatus AS CertStatus";
				str_certStatusQuery += " FROM OcspRepeaterTransactionLogs OcspRepTransactionLogs_1"; 
				str_certStatusQuery += " WHERE ";
				str_certStatusQuery += " OcspRepTransactionLogs_1.CertificationAuthorityId = '" + escapeSqlLiteral(str_relyingPartyId) + "'";
				str_certStatusQuery +=  " AND OcspRepTransactionLogs_1.RequestTime >= '"+escapeSqlLiteral(str_fromDate) + "'";
				str_certStatusQuery +=  " AND OcspRepTransactionLogs_1.RequestTime <= '"+escapeSqlLiteral(str_toDate) + "'";
				
				
				
				str_certStatusQuery += " AND OcspRepTransactionLogs_1.CertStatus IS NOT NULL";
				str_certStatusQuery += " AND OcspRepTransactionLogs_1.CertStatus != ''";
				
			    str_certStatusQuery += " GROUP BY OcspRepTransactionLogs_1.CertStatus";
			}
		     //Compile report and prepare JasperPrint
		    JasperPrint obj_mainJasperPrint = null;

	        
	        Properties obj_prop = ASC_AdvancedSettings.get("system");
			String str_appPath = obj_prop.getProperty("ADSS_INSTALLATION_DIR");
        
			//Creating main report.
	        FileInputStream fis_mainFile = new FileInputStream(new File(str_appPath+ "/console/reports/ocsprepeater/ocsp_main_01.jrxml"));
			try {
				obj_design = JRXmlLoader.load(fis_mainFile);
			} finally {
				fis_mainFile.close();
			}
			obj_JRDesignQuery = new JRDesignQuery();
			obj_JRDesignQuery.setText(str_mainReportQuery);
			obj_design.setQuery(obj_JRDesignQuery);
		
		    str_header1 = "From: " + str_fromDate + "   To: " + str_toDate;
			
			List list_totalGoodTransactions = null;
			Long obj_totalGood = 0L;
			// Good and revoked totals follow the same All or CA choice as the total count.
			if(str_relyingPartyId.equalsIgnoreCase("All"))
				list_totalGoodTransactions = obj_consoleDAO.getOCSPRepeaterReportCriteria(str_toDate,str_fromDate,"good",true,"");
			else
				list_totalGoodTransactions = obj_consoleDAO.getOCSPRepeaterReportCriteria(str_toDate, str_fromDate,"good",true,str_relyingPartyId);
			
			if(! ASC_Util.isNullorEmpty(list_totalGoodTransactions))
			 {
				Iterator itr_totalTrans = list_totalGoodTransactions.iterator();
				if(itr_totalTrans.hasNext())
					obj_totalGood = (Long)itr_totalTrans.next();
				
				m_objLogger.logDebug("Total transactions: " + obj_totalGood);	
			 }
			
			 Long obj_totalRevoked = 0L;
			 
			 List list_totalRevokedTransactions = null;
			 
			if(str_relyingPartyId.equalsIgnoreCase("All"))
				list_totalRevokedTransactions =  obj_consoleDAO.getOCSPRepeaterReportCriteria(str_toDate, str_fromDate,"revoked",true,"");
			else
				list_totalRevokedTransactions = obj_consoleDAO.getOCSPRepeaterReportCriteria(str_toDate, str_fromDate,"revoked",true,str_relyingPartyId);
			
			if(! ASC_Util.isNullorEmpty(list_totalRevokedTransactions))
			 {
				Iterator itr_totalTrans = list_totalRevokedTransactions.iterator();
				if(itr_totalTrans.hasNext())
					obj_totalRevoked = (Long)itr_totalTrans.next();
				
				m_objLogger.logDebug("Total transactions: " + obj_totalRevoked);	
			 }
			
			obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			changeDBDateFormat(obj_jdbcConnection);
			
			// Same rule as preload: the in-report warning needs both the raised flag and a
			// non-empty archive date.
			String str_reportWarningMessage = "";
			if (b_showWarning)
			{
				String str_warningMessage = ASC_ErrorMessage.getCompleteCodeMessage("adss.console.general.report.warning.message");
				str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.OCSP_REPEATER", "TRANSACTION_LOGS", str_fromDate);
				str_reportWarningMessage = (!str_lastArchiveDate.isEmpty() ?str_warningMessage.replaceAll("%ARGUMENT%", str_lastArchiveDate):"");
			}
			else
			{
				str_reportWarningMessage = "";
			}
			
			Map parameters = new HashMap();
		    parameters.put("WARN_MESSAGE", str_reportWarningMessage);
		    // The title differs from the one preload uses.
		    parameters.put("ReportTitle", "OCSP Repeater Report");
		    parameters.put("ProducedAt", ASC_Util.composeDateWithoutMilliNew());
		    parameters.put("ReportPeriod", str_header1);
		    parameters.put("ServerFName", obj_consoleDAO.getGlobalSetting("ADSS_FRIENDLY_NAME"));
		    
		    // Shows the selection as chosen on the form, so it reads All or the CA value.
		    parameters.put("TargetName", m_objManageOCSPRepeaterForm.getCaFriendlyName());
		    
		    parameters.put("ServerOperator", (String) obj_session.getAttribute("user"));
		    parameters.put("TotalTrans", obj_totalTrans);
		    parameters.put("TotalGood", obj_totalGood);
		    parameters.put("TotalRevoked",obj_totalRevoked);
		    parameters.put("SUBREPORT_DIR",str_appPath+ "/console/reports/ocsprepeater/");
		    
		    //Create sub report 1 dynamically
		    JasperDesign obj_design1 = JRXmlLoader.load(str_appPath+ "/console/reports/ocsprepeater/ocsp_satat_01.jrxml");
		    JRDesignQuery obj_statJRDesignQuery = new JRDesignQuery();
		    obj_statJRDesignQuery.setText(str_statReportQuery);
		    obj_design1.setQuery(obj_statJRDesignQuery);
		    JasperReport obj_statJasperReport = JasperCompileManager.compileReport(obj_design1);
		    
		    //put compiled report into the parameters map to used it in parent report
		    parameters.put("sub_report_1", obj_statJasperReport);
		    
		    //Create sub report 2 dynamically
		    JasperDesign obj_design2 = JRXmlLoader.load(str_appPath+ "/console/reports/ocsprepeater/ocsp_response_01.jrxml");
		    JRDesignQuery obj_respJRDesignQuery = new JRDesignQuery();
		    obj_respJRDesignQuery.setText(str_responseStatusQuery);
		    obj_design2.setQuery(obj_respJRDesignQuery);
		    
		    JasperReport obj_respJasperReport = JasperCompileManager.compileReport(obj_design2);
		    
		    //put compiled report into the parameters map to used it in parent report
			parameters.put("sub_report_2", obj_respJasperReport);
			
			// cert status sub-report
			JasperDesign obj_design3 = JRXmlLoader.load(str_appPath+ "/console/reports/ocsprepeater/ocsp_certStatus_01.jrxml");
		    JRDesignQuery obj_statusJRDesignQuery = new JRDesignQuery();
		    obj_statusJRDesignQuery.setText(str_certStatusQuery);
		    obj_design3.setQuery(obj_statusJRDesignQuery);
		    JasperReport obj_statusJasperReport = JasperCompileManager.compileReport(obj_design3);
		    
		    //put compiled report into the parameters map to used it in parent report
			parameters.put("sub_report_3", obj_statusJasperReport);
			
			// cert break sub-report
			JasperDesign obj_design4 = JRXmlLoader.load(str_appPath+ "/console/reports/ocsprepeater/ocsp_cert_break.jrxml");
		    
		    JasperReport obj_statusJasperReport4 = JasperCompileManager.compileReport(obj_design4);
		    
		    //put compiled report into the parameters map to used it in parent report
			parameters.put("sub_report_4", obj_statusJasperReport4);
		    
			// Compiled before the connection is fetched and prepared again for the fill.
			JasperReport obj_mainJasperReport = JasperCompileManager.compileReport(obj_design);
		    obj_jdbcConnection = obj_consoleDAO.getSession().connection();
		    changeDBDateFormat(obj_jdbcConnection);
		    obj_mainJasperPrint = JasperFillManager.fillReport(obj_mainJasperReport, parameters, obj_jdbcConnection);
		    // Replaces the session report in the same way as preload, so export always picks up
		    // the most recent successful build.
		    obj_session.removeAttribute("ocspMain_report");
		    obj_session.removeAttribute("ocsp_target_report");
		    obj_session.removeAttribute("ocsp_usage_report");
		    obj_session.setAttribute("ocspMain_report", obj_mainJasperPrint);
		    String str_reportPath=ServletActionContext.getServletContext().getRealPath("/")+"/ocsprepeater/report/temp_reports/Test.html";
		    exportHtmlReport(obj_mainJasperPrint,str_reportPath);
		    
		} catch (Exception e) {
			
			m_objLogger.logInfo("Failed to build OCSP Repeater report: " + e.getMessage());
			obj_session.removeAttribute("ocspMain_report");
			// A failure removes the report and disables export, so a later export does not return
			// a report that no longer matches the form.
			m_objManageOCSPRepeaterForm.setDoEnable("disable");
			ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
			return "reload";
		}finally{
			// Releases the DAO session on every exit, including the early reload returns.
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
			obj_jdbcConnection = null;
		}
      
		return "reload";    	
	}

    /*
     * Export report from memory.
     * */
    public String export() throws Exception 
    {
		ByteArrayOutputStream baos = null;
        HttpSession obj_session = request.getSession(false);
        
        // The report comes only from the session, as stored by the last successful preload or
        // reload; no database access happens here.
        JasperPrint obj_mainJasperPrint = (JasperPrint)obj_session.getAttribute("ocspMain_report");
        if(obj_mainJasperPrint != null)
        {
        	m_objLogger.logDebug("Exporting OCSP Repeater report");
        	
            baos = new ByteArrayOutputStream();
            
            // The whole PDF is rendered into memory before it is stored.
            JasperExportManager.exportReportToPdfStream(obj_mainJasperPrint, baos);
           
            // A timestamp from composeDateForFileName is appended to the prefix, giving each
            // download its own name.
            String str_fileName = "OCSPRepeaterReport_" + ASC_Util.composeDateForFileName();
            
            // The PDF bytes, file name and the memoryData marker go into the session under
            // dataType, file and fileName for the step reached through the exportReport result.
            obj_session.setAttribute("dataType", "memoryData");
            obj_session.setAttribute("file", baos.toByteArray());
            obj_session.setAttribute("fileName", str_fileName + ".pdf");
            
            if(baos != null)
            	baos.close();

            // The audit entry is written only when a report was actually exported, with the
            // operator taken from the session user attribute.
            logAuditEventExportReportInfo("OCSP Repeater report",(String) obj_session.getAttribute("user"),
            		"ADSS.Module.OCSP_REPEATER",
            		"ADSS.SubModule.OCSP_REPEATER.REPORTS");
                       
        }
        else
        {
        	// With no stored report, the method only logs the event, puts nothing in the session
        	// and still returns exportReport.
        	m_objLogger.logInfo("No record found to export OCSP Service report");
        }
        return "exportReport";    	
	}

    /*
     * Doubles single quotes so a value can be embedded in an SQL string literal.
     * */
    private static String escapeSqlLiteral(String str_value)
    {
    	// A null value stays null, which string concatenation then writes as the text null. Any
    	// other value has each single quote doubled, for example a'b becomes a''b.
    	return str_value == null ? null : str_value.replace("'", "''");
    }
}
