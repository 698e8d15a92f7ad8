/*
 * Builds the OCSP target report for a date range in two forms. preload and reload compile Jasper
 * templates with SQL over OcspTransactionLogs joined to OcspTransactionDetails, fill them, keep
 * the print in the HTTP session under ocsp_target_report and write an HTML copy, which
 * exportTarget later renders as PDF. detail builds per-CA good, revoked and unknown counts from
 * the DAO and stores them with a header under ocsp_Target and reportHeader for exportDetail to
 * write as CSV. Each export depends on its producing method having run earlier in the same
 * session, and passes its file on through the dataType, file and fileName attributes.
 */
package com.dalvovia.adss.console.ocsp.report;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_DataExporter;
import com.dalvovia.adss.console.ocsp.dao.ASC_ConsoleDAO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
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

public class ASC_OcspTargetReportAction extends ASC_CommonAction{
	
	/**
	 * Logger for this action; the debug lines trace the totals and the per-CA counts as they are
	 * built.
	 */
	ASC_LogManager m_objLogger = new ASC_LogManager(getClass());	
	/**
	 * Message key used as the warning whenever there is nothing to show: dates that fail
	 * validation, a period with no transactions, or nothing to export in exportDetail.
	 */
	private static final String NO_RECORDS_FOUND 	= "adss.console.ocsp.service.norecord";
	/**
	 * Last archive date found for the requested start date; preload and reload write it and read
	 * it back only within the same call to build the warning text.
	 */
	String str_lastArchiveDate						= "";
	/**
	 * Form model that the methods fill with the period, the enable flag and, in detail, the total;
	 * detail reads its dates back for the export header.
	 */
	private ASC_OcspTargetReportForm obj_targetReportForm			= null;
	private static final long serialVersionUID = 486590303952458978L;

	/**
	 * The form is created once per action instance, so getModel hands out the same object that
	 * every method below writes into.
	 */
	public ASC_OcspTargetReportAction() {
		obj_targetReportForm = new ASC_OcspTargetReportForm();
	}
	
	@Override
	public ASC_OcspTargetReportForm getModel() {
		return obj_targetReportForm;
	}
	
	//the report dates are concatenated into SQL, so characters that can end a string literal are refused
	private static boolean hasUnsafeSqlChars(String str_value)
	{
		// True if the value holds a single quote or a backslash anywhere, so a value ending in a
		// quote is refused.
		return str_value.indexOf('\'') >= 0 || str_value.indexOf('\\') >= 0;
	}
	
	/**
	 * Validates the dates, counts transactions and, if there are any, compiles and fills the
	 * Jasper report. The result is stored in the session and written as HTML. The warning banner
	 * is shown when this run's archive check finds part of the period only in the archive.
	 */
	public String preload() throws Exception
	{		 
		// getSession(false) does not create a session, so this action expects one to exist
		// already; the later attribute calls use it directly.
		HttpSession obj_session = request.getSession(false);
		String str_fromDate = request.getParameter("fromDate");
		String str_toDate	= request.getParameter("toDate");
				
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		try
		{
			SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			try {
				obj_dateFormat.parse(str_fromDate);
				obj_dateFormat.parse(str_toDate);
				// The character check is still needed after parsing, because
				// SimpleDateFormat.parse accepts a value that starts with a valid yyyy-MM-dd date
				// and ignores whatever follows it.
				if(hasUnsafeSqlChars(str_fromDate) || hasUnsafeSqlChars(str_toDate)) {
					throw new IllegalArgumentException("Invalid report date");
				}
			} catch(Exception ex) {
				// Any exception from parsing or from the character check is shown as the
				// no-records warning rather than an error, and the session report is left
				// untouched.
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);				
				return "preload";
			
			}			
			// The dates reach the form only after they have passed validation.
			obj_targetReportForm.setFromDate(str_fromDate);
			obj_targetReportForm.setToDate(str_toDate);

			List list_totalTransCriteria = null;
			Long obj_totalTrans	= Long.valueOf(0);
			//get total transactions on the given report period
			list_totalTransCriteria = obj_consoleDAO.getOCSPTargetReportCriteria(str_toDate, str_fromDate, "", "", false);
			if(ASC_Util.isNullorEmpty(list_totalTransCriteria) == false)
			{
				Iterator itr_totalTrans = list_totalTransCriteria.iterator();
				if(itr_totalTrans.hasNext())
				{
					obj_totalTrans = (Long)itr_totalTrans.next();
				}				
				m_objLogger.logDebug("Total transactions: "+obj_totalTrans);
			}
			
			// This connection belongs to the DAO's own session, so it can be used only until the
			// finally block closes that session; changeDBDateFormat is applied to it before the
			// archive lookups run.
			Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			changeDBDateFormat(obj_jdbcConnection);
																						
			// With no transactions in the live tables, any stale report is dropped from the
			// session and the export is disabled; the message then depends on the archive: no
			// archive date gives the no-records warning, otherwise the warning names the last
			// archive date.
			if(obj_totalTrans == null || obj_totalTrans <= 0)
			{   
				obj_session.removeAttribute("ocsp_usage_report");
				obj_session.removeAttribute("ocsp_target_report");
				obj_targetReportForm.setDoEnable("disable");
				str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.OCSP_SERVICE", "TRANSACTION_LOGS", str_fromDate);
				if("".equals(str_lastArchiveDate)){
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
					return "preload";
				}
				else{
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate);
					return "preload";
				}
			}			
				
			
			// Both bounds are exclusive: a row counts only if its RequestTime is strictly after
			// fromDate and strictly before toDate. The dates go in as quoted literals, which is
			// why quotes and backslashes were refused above.
			String str_targetReportQuery = "SELECT count(*)AS TotalDetail FROM";
			str_targetReportQuery += " OcspTransactionLogs INNER JOIN OcspTransactionDetails ON OcspTransactionLogs.Id = OcspTransactionDetails.TransactionId";
			str_targetReportQuery += " WHERE OcspTransactionLogs.RequestTime > '"+str_fromDate+"' AND OcspTransactionLogs.RequestTime < '"+str_toDate+"'";
	
			JasperPrint jasperPrint = null;
			JasperReport report		= null;
			
			// The installation directory from the system settings is the root for all three
			// templates and for SUBREPORT_DIR.
			Properties obj_prop = ASC_AdvancedSettings.get("system");
			String str_appPath 			= obj_prop.getProperty("ADSS_INSTALLATION_DIR");
						
			//Load main report file(.jrxml)
			try (InputStream input = new FileInputStream(new File(str_appPath + "/console/reports/ocsp/ocsp_target_main.jrxml"));) 
			{
				// The query stored in the template is replaced by the one built above before
				// compiling; try-with-resources closes the template stream afterwards.
				JasperDesign obj_design  		 = JRXmlLoader.load(input);
				JRDesignQuery obj_targetJRDesignQuery = new JRDesignQuery();
				obj_targetJRDesignQuery.setText(str_targetReportQuery);
				obj_design.setQuery(obj_targetJRDesignQuery);
				report = JasperCompileManager.compileReport(obj_design);				
			}			
	               
			
	        // Header text of the form From: A   To: B, handed to the template as ReportPeriod.
	        String str_header1 	  = "From: "+str_fromDate+"   To: "+str_toDate;
	        String str_reportWarningMessage = "";
			// If checkFromDate returns exactly the requested fromDate, b_showWarning is false and
			// WARN_MESSAGE stays empty; any other returned value turns the banner on.
			boolean b_showWarning = !ASC_CommonUtil.checkFromDate(obj_jdbcConnection, "ADSS.Module.OCSP_SERVICE", "OcspTransactionLogs", "RequestTime", str_fromDate, "TRANSACTION_LOGS").equals(str_fromDate);
			if(b_showWarning)
			{
				String str_warningMessage = ASC_ErrorMessage.getCompleteCodeMessage("adss.console.general.report.warning.message");
				str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.OCSP_SERVICE", "TRANSACTION_LOGS", str_fromDate);
				// The message's %ARGUMENT% placeholder is replaced by the archive date; when no
				// archive date is found the banner stays empty even though the check asked for it.
				str_reportWarningMessage = !str_lastArchiveDate.isEmpty() ? str_warningMessage.replaceAll("%ARGUMENT%", str_lastArchiveDate) : "";
				obj_targetReportForm.setFromDate(str_fromDate);
			}else
			{
				str_reportWarningMessage = "";				
			}
				
			// The templates look parameters up by name, so a key renamed here must be renamed in
			// the jrxml files too; the two compiled sub-reports travel in this map as objects.
			Map parameters = new HashMap();
			parameters.put("WARN_MESSAGE", str_reportWarningMessage);
	        parameters.put("ReportTitle", "OCSP Target Report");     
	        parameters.put("ProducedAt", ASC_Util.composeDateWithoutMilliNew());
	        parameters.put("ReportPeriod", str_header1);
			parameters.put("ServerFName", obj_consoleDAO.getGlobalSetting("ADSS_FRIENDLY_NAME"));
			// The operator is the session's user attribute, cast to String; it is null if that
			// attribute was never set.
			parameters.put("ServerOperator", (String)obj_session.getAttribute("user"));
			
			parameters.put("SUBREPORT_DIR", str_appPath + "/console/reports/ocsp/");
			
		//Load 1st report file(.jrxml) for target transactions
			JasperDesign obj_design1 = JRXmlLoader.load(str_appPath + "/console/reports/ocsp/ocsp_target_report.jrxml");
			// Same join and period as the main query, narrowed to detail rows whose Type is LOCAL.
			String str_targetSubQuery1 = "SELECT count(*)AS TotalResp FROM";
			str_targetSubQuery1 += " OcspTransactionLogs INNER JOIN OcspTransactionDetails ON OcspTransactionLogs.Id = OcspTransactionDetails.TransactionId";
			str_targetSubQuery1 += " WHERE OcspTransactionDetails.Type = 'LOCAL' AND OcspTransactionLogs.RequestTime > '"+str_fromDate+"' AND OcspTransactionLogs.RequestTime < '"+str_toDate+"'";
			JRDesignQuery obj_subJRDesignQuery1   = new JRDesignQuery();
			obj_subJRDesignQuery1.setText(str_targetSubQuery1);
			obj_design1.setQuery(obj_subJRDesignQuery1);
			JasperReport report1 = JasperCompileManager.compileReport(obj_design1);
			parameters.put("sub_report_1", report1);

			
		//Load 2nd sub-report file(.jrxml) for chart
			JasperDesign obj_design2 = JRXmlLoader.load(str_appPath + "/console/reports/ocsp/ocsp_target_chart.jrxml");
			// Groups by CA id; rows with a null id form a single group labelled Foreign CAs by
			// COALESCE, so three such rows come out as TranCount 3 with AuthorityId Foreign CAs.
			String str_targetSubQuery2 = "SELECT COUNT(OcspTransactionDetails.TransactionId)AS TranCount,COALESCE(OcspTransactionDetails.CertificationAuthorityId, 'Foreign CAs') AS AuthorityId FROM";
			str_targetSubQuery2 += " OcspTransactionLogs INNER JOIN OcspTransactionDetails ON OcspTransactionLogs.Id = OcspTransactionDetails.TransactionId";
			str_targetSubQuery2 += " WHERE OcspTransactionLogs.RequestTime > '"+str_fromDate+"' AND OcspTransactionLogs.RequestTime < '"+str_toDate+"'";
			str_targetSubQuery2 += " GROUP BY OcspTransactionDetails.CertificationAuthorityId";
			JRDesignQuery obj_subJRDesignQuery2   = new JRDesignQuery();
			obj_subJRDesignQuery2.setText(str_targetSubQuery2);
			obj_design2.setQuery(obj_subJRDesignQuery2);
			JasperReport report2 = JasperCompileManager.compileReport(obj_design2);
			parameters.put("sub_report_2", report2);
			
					//fill the report
			obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			changeDBDateFormat(obj_jdbcConnection);
			jasperPrint = JasperFillManager.fillReport(report, parameters, obj_jdbcConnection);
			
			//store the result in the session so that it can be used for export purpose
			obj_session.removeAttribute("ocspMain_report");
			obj_session.removeAttribute("ocsp_target_report");
			obj_session.removeAttribute("ocsp_usage_report");
			obj_session.setAttribute("ocsp_target_report", jasperPrint);			
			
			// The file name is fixed under the web root, so each run writes over the HTML left by
			// the previous one.
			String str_reportPath = ServletActionContext.getServletContext().getRealPath("/") + "/ocsp/report/temp_reports/ocspTarget.html";
			exportHtmlReport(jasperPrint, str_reportPath);
		}catch (Exception e) {
			throw e;
		}
		finally {
			// Clearing and closing the DAO session runs on every path, including the early returns
			// above, so no connection taken from it may be used after this method.
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		return "preload";
	}	
	
	/**
	 * Same report build as preload, but it also records the archive check in the static
	 * SHOW_WARNING flag of ASC_CommonForm, which is reset first and set before the
	 * zero-transaction branch so that branch sees it too. It returns reload on success and on an
	 * empty period, but preload when the dates fail validation.
	 */
	public String reload() throws Exception
	{
		HttpSession obj_session = request.getSession(false);
		// Resetting first means a run that fails validation leaves the flag false instead of
		// keeping the previous run's value.
		ASC_CommonForm.setSHOW_WARNING(false);
		String str_fromDate = request.getParameter("fromDate");
		String str_toDate	= request.getParameter("toDate");
		
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		try
		{
			SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			try {
				obj_dateFormat.parse(str_fromDate);
				obj_dateFormat.parse(str_toDate);
				if(hasUnsafeSqlChars(str_fromDate) || hasUnsafeSqlChars(str_toDate)) {
					throw new IllegalArgumentException("Invalid report date");
				}
			} catch(Exception ex) {
				
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);				
				return "preload";
			}
			
			obj_targetReportForm.setFromDate(str_fromDate);
			obj_targetReportForm.setToDate(str_toDate);
						
			
			//get total transactions on the given report period
			Long obj_totalTrans		= Long.valueOf(0);
			// Same DAO call as in preload: end date first, then start date, with the first element
			// read as the total.
			List list_totalTransCriteria = obj_consoleDAO.getOCSPTargetReportCriteria(str_toDate, str_fromDate, "", "", false);
			if(ASC_Util.isNullorEmpty(list_totalTransCriteria) == false)
			{
				Iterator itr_totalTrans = list_totalTransCriteria.iterator();
				if(itr_totalTrans.hasNext())
				{
					obj_totalTrans = (Long)itr_totalTrans.next();
				}				
				m_objLogger.logDebug("Total transactions: "+obj_totalTrans);
			}
			
			Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			changeDBDateFormat(obj_jdbcConnection);
			//check archived transactions
			String str_minFromDate = ASC_CommonUtil.checkFromDate(obj_consoleDAO.getSession().connection(), "ADSS.Module.OCSP_SERVICE", "OcspTransactionLogs", "RequestTime", str_fromDate, "TRANSACTION_LOGS");
			boolean b_showWarning = !str_minFromDate.equals(str_fromDate);
			ASC_CommonForm.setSHOW_WARNING(b_showWarning);
			
			//no record found in database		 
			if(obj_totalTrans == null || obj_totalTrans <= 0)
			{   
				obj_session.removeAttribute("ocsp_usage_report");
				obj_session.removeAttribute("ocsp_target_report");
				obj_targetReportForm.setDoEnable("disable");
				str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.OCSP_SERVICE", "TRANSACTION_LOGS", str_fromDate);
				if("".equals(str_lastArchiveDate)){ //even no record exist in archive db
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
					return "reload";
				}else{
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate);
					return "reload";
				}
			}		
				

			String str_targetReportQuery = "SELECT count(*)AS TotalDetail FROM";			
			str_targetReportQuery += " OcspTransactionLogs INNER JOIN OcspTransactionDetails ON OcspTransactionLogs.Id = OcspTransactionDetails.TransactionId";
			str_targetReportQuery += " WHERE OcspTransactionLogs.RequestTime > '"+str_fromDate+"' AND OcspTransactionLogs.RequestTime < '"+str_toDate+"'";

			JasperPrint jasperPrint = null;
			JasperReport report		= null;
			
			Properties obj_prop 		= ASC_AdvancedSettings.get("system");
			String str_appPath 			= obj_prop.getProperty("ADSS_INSTALLATION_DIR");
						
			//Load main report file(.jrxml)
			try (InputStream input = new FileInputStream(new File(str_appPath + "/console/reports/ocsp/ocsp_target_main.jrxml"));) 
			{
				JasperDesign obj_design  		 = JRXmlLoader.load(input);
				JRDesignQuery obj_targetJRDesignQuery = new JRDesignQuery();
				obj_targetJRDesignQuery.setText(str_targetReportQuery);
				obj_design.setQuery(obj_targetJRDesignQuery);
				report = JasperCompileManager.compileReport(obj_design);				
			}			
	               
			
	        String str_header1 	  = "From: "+str_fromDate+"   To: "+str_toDate;
			String str_reportWarningMessage = "";

			// Reuses the flag computed above instead of calling checkFromDate a second time.
			if(b_showWarning)
			{
				String str_warningMessage = ASC_ErrorMessage.getCompleteCodeMessage("adss.console.general.report.warning.message");
				str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.OCSP_SERVICE", "TRANSACTION_LOGS", str_fromDate);
				str_reportWarningMessage = !str_lastArchiveDate.isEmpty() ? str_warningMessage.replaceAll("%ARGUMENT%", str_lastArchiveDate) : "";
			}else
			{
				str_reportWarningMessage = "";
			}
			
			Map parameters = new HashMap();
			parameters.put("WARN_MESSAGE", str_reportWarningMessage);
	        parameters.put("ReportTitle", "OCSP Target Report");           
	        parameters.put("ProducedAt", ASC_Util.composeDateWithoutMilliNew());
	        parameters.put("ReportPeriod", str_header1);
			parameters.put("ServerFName", obj_consoleDAO.getGlobalSetting("ADSS_FRIENDLY_NAME"));
			parameters.put("ServerOperator", (String)obj_session.getAttribute("user"));
			
			parameters.put("SUBREPORT_DIR", str_appPath + "/console/reports/ocsp/");
			
			//Load 1st sub-report file(.jrxml) for target transactions
			obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			changeDBDateFormat(obj_jdbcConnection);
			JasperDesign obj_design1 = JRXmlLoader.load(str_appPath + "/console/reports/ocsp/ocsp_target_report.jrxml");						
			
			String str_targetSubQuery1 = "SELECT count(*)AS TotalResp FROM";
			str_targetSubQuery1 += " OcspTransactionLogs INNER JOIN OcspTransactionDetails ON OcspTransactionLogs.Id = OcspTransactionDetails.TransactionId";
			str_targetSubQuery1 += " WHERE OcspTransactionDetails.Type = 'LOCAL' AND OcspTransactionLogs.RequestTime > '"+str_fromDate+"' AND OcspTransactionLogs.RequestTime < '"+str_toDate+"'";
			JRDesignQuery obj_subJRDesignQuery1   = new JRDesignQuery();
			obj_subJRDesignQuery1.setText(str_targetSubQuery1);
			obj_design1.setQuery(obj_subJRDesignQuery1);
			JasperReport report1 = JasperCompileManager.compileReport(obj_design1);
			parameters.put("sub_report_1", report1);

			//Load 2nd sub-report file(.jrxml) for chart
			JasperDesign obj_design2 = JRXmlLoader.load(str_appPath + "/console/reports/ocsp/ocsp_target_chart.jrxml");
			String str_targetSubQuery2 = "SELECT COUNT(OcspTransactionDetails.TransactionId)AS TranCount,COALESCE(OcspTransactionDetails.CertificationAuthorityId, 'Foreign CAs') AS AuthorityId FROM";
			str_targetSubQuery2 += " OcspTransactionLogs INNER JOIN OcspTransactionDetails ON OcspTransactionLogs.Id = OcspTransactionDetails.TransactionId";
			str_targetSubQuery2 += " WHERE OcspTransactionLogs.RequestTime > '"+str_fromDate+"' AND OcspTransactionLogs.RequestTime < '"+str_toDate+"'";
			str_targetSubQuery2 += " GROUP BY OcspTransactionDetails.CertificationAuthorityId";
			JRDesignQuery obj_subJRDesignQuery2   = new JRDesignQuery();
			obj_subJRDesignQuery2.setText(str_targetSubQuery2);
			obj_design2.setQuery(obj_subJRDesignQuery2);
			JasperReport report2 = JasperCompileManager.compileReport(obj_design2);
			parameters.put("sub_report_2", report2);

			//fill the report
			jasperPrint = JasperFillManager.fillReport(report, parameters, obj_jdbcConnection);
			
			//store the result in the session so that it can be used for export purpose
			obj_session.removeAttribute("ocspMain_report");
			obj_session.removeAttribute("ocsp_target_report");
			obj_session.removeAttribute("ocsp_usage_report");
			obj_session.setAttribute("ocsp_target_report", jasperPrint);			
			
			String str_reportPath = ServletActionContext.getServletContext().getRealPath("/") + "/ocsp/report/temp_reports/ocspTarget.html";
			exportHtmlReport(jasperPrint, str_reportPath);
		}catch (Exception e) {
			throw e;
		}
		finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		return "reload";
	}	
	
	/**
	 * Builds the per-CA breakdown from four DAO calls: the list of CA ids, then the good, revoked
	 * and unknown counts. Each result row is a HashMap keyed TargetCA, TotalSuccessful, TotalGood,
	 * TotalRevoked and TotalUnknown with string values, the layout that exportDetail writes to
	 * CSV.
	 */
	public String detail() throws Exception
	{		 
		HttpSession obj_session = request.getSession(false);
		String str_fromDate = request.getParameter("fromDate");
		String str_toDate	= request.getParameter("toDate");
		
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		try
		{
			obj_targetReportForm.setFromDate(str_fromDate);
			obj_targetReportForm.setToDate(str_toDate);
			
			//get these values to check how many times certificate found with each status against each Target CA
			List list_authorityId  = obj_consoleDAO.getOCSPTargetReportCriteria(str_toDate, str_fromDate, "", "detail", true);
			List list_goodCounts	= obj_consoleDAO.getOCSPTargetReportCriteria(str_toDate, str_fromDate, "good", "detail", false);
			List list_revokedCounts	= obj_consoleDAO.getOCSPTargetReportCriteria(str_toDate, str_fromDate, "revoked", "detail", false);
			List list_unknownCounts	= obj_consoleDAO.getOCSPTargetReportCriteria(str_toDate, str_fromDate, "unknown", "detail", false);

						
			changeDBDateFormat(obj_consoleDAO.getSession().connection());
			ArrayList obj_vTargetList = new ArrayList();
			ArrayList list_statusInfo   	= new ArrayList();
			int i_totalTrans			= 0;
			if(list_authorityId != null && list_authorityId.size() > 0)
			{					
				for(Iterator obj_targetList = list_authorityId.iterator(); obj_targetList.hasNext();)
				{
					String str_target = (String)obj_targetList.next();	
					//Adding each Target CA to the list
					m_objLogger.logDebug("Target CA Name : "+ str_target);
					obj_vTargetList.add(str_target);
				}
				
				//Get certificate count by status
				HashMap obj_goodCounts = new HashMap();
				for(Iterator obj_goodCount = list_goodCounts.iterator(); obj_goodCount.hasNext();)
				{
					Object obj_goodStatus[] = (Object[])obj_goodCount.next();	
					String str_targetName = (String)obj_goodStatus[0];
					Integer obj_count     = ((Long)obj_goodStatus[1]).intValue();
					String str_statusCount = ""+obj_count;
					//Now that we have good status count of each Target CA. Adding each in hashmap
					m_objLogger.logDebug("Target CA Name : "+ str_targetName + " AND Good Status: "+ str_statusCount);
					obj_goodCounts.put(str_targetName, str_statusCount);
				}
				
				//Get certificate count by status
				HashMap obj_revokedCounts = new HashMap();
				for(Iterator obj_revokedCount = list_revokedCounts.iterator(); obj_revokedCount.hasNext();)
				{
					Object obj_revokedStatus[] = (Object[])obj_revokedCount.next();		
					String str_targetName = (String)obj_revokedStatus[0];
					Integer obj_count     = ((Long)obj_revokedStatus[1]).intValue();
					String str_statusCount = ""+obj_count;
					//Now that we have revoked status count of each Target CA. Adding each in hashmap
					m_objLogger.logDebug("Target CA Name : "+ str_targetName + " AND Revoked Status: "+ str_statusCount);
					obj_revokedCounts.put(str_targetName, str_statusCount);
				}
				
				//Get certificate count by status
				HashMap obj_unknownCounts = new HashMap();
				for(Iterator obj_unknownCount = list_unknownCounts.iterator(); obj_unknownCount.hasNext();)
				{
					Object obj_unknownStatus[] = (Object[])obj_unknownCount.next();		
					String str_targetName = (String)obj_unknownStatus[0];
					Integer obj_count     = ((Long)obj_unknownStatus[1]).intValue();
					String str_statusCount = ""+obj_count;
					//Now that we have unknown status count of each Target CA. Adding each in hashmap
					m_objLogger.logDebug("Target CA Name : "+ str_targetName + " AND Unknown Status: "+ str_statusCount);
					obj_unknownCounts.put(str_targetName, str_statusCount);
				}
				
				//Now adding each Target CA
				for(int i = 0; i < obj_vTargetList.size(); i++)
				{
					HashMap obj_hashMap = new HashMap();
					String str_targetCAs = (String)obj_vTargetList.get(i);
									
					String str_goodCount = "0";
					if(obj_goodCounts.get(str_targetCAs) != null)
					{
						str_goodCount = (String)obj_goodCounts.get(str_targetCAs);
					}
					String str_revokedCount = "0";
					if(obj_revokedCounts.get(str_targetCAs) != null)
					{
						str_revokedCount = (String)obj_revokedCounts.get(str_targetCAs);
					}
					String str_unknownCount = "0";
					if(obj_unknownCounts.get(str_targetCAs) != null)
					{
						str_unknownCount = (String)obj_unknownCounts.get(str_targetCAs);
					}
					
					// For example good 5, revoked 2 and no unknown entry give 5 + 2 + 0 = 7 for
					// TotalSuccessful, and 7 is added to the overall total.
					int i_totalSuccess = Integer.parseInt(str_goodCount) + 
										 Integer.parseInt(str_revokedCount) + 
										 Integer.parseInt(str_unknownCount);
					String str_successCount = ""+i_totalSuccess;
					i_totalTrans   += i_totalSuccess;
					
					//check if Target name is null, put Foreign CA
					if(str_targetCAs != null)
					{
						if(str_targetCAs.equalsIgnoreCase("null") || str_targetCAs.equals(""))
						{
							str_targetCAs = "Foreign CAs";
						}
					}
					else
					{
						str_targetCAs = "Foreign CAs";
					}
					
					//Add each into hashmap
					obj_hashMap.put("TargetCA", str_targetCAs);
					obj_hashMap.put("TotalSuccessful", str_successCount);
					obj_hashMap.put("TotalGood", str_goodCount);
					obj_hashMap.put("TotalRevoked", str_revokedCount);
					obj_hashMap.put("TotalUnknown", str_unknownCount);
					//add into arrayList
					list_statusInfo.add(obj_hashMap);	
					
					//printing the values
					String str_test = str_targetCAs+" = "+str_successCount+" : "+str_goodCount+" : "+str_revokedCount+" : "+str_unknownCount;
					m_objLogger.logDebug("Value is as("+i+") : "+str_test);
					
				}
				
				
				
			}
			
			//if values present, save the list as session attribute
			if(list_statusInfo.size() > 0){
				obj_targetReportForm.setTotalTrans(i_totalTrans);
				obj_targetReportForm.setDoEnable("enable");
				obj_session.removeAttribute("ocsp_Target");
				obj_session.setAttribute("ocsp_Target", list_statusInfo);
			}			
			else{//no records found to display
				obj_targetReportForm.setDoEnable("disable");
				obj_session.removeAttribute("ocsp_Target");
			}
			
					
			//Prepare a list for the report header
			Properties obj_reportHeader = new Properties();
			obj_reportHeader.put("From", obj_targetReportForm.getFromDate());
			obj_reportHeader.put("To", obj_targetReportForm.getToDate());
			obj_reportHeader.put("Total Transactions for all CAs", obj_targetReportForm.getTotalTrans()+"");
			
			obj_session.removeAttribute("reportHeader");
			obj_session.setAttribute("reportHeader", obj_reportHeader);
		} catch (Exception e) {
			throw e;
		}
		finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		return "detail";
	}
	
	/**
	 * Turns the JasperPrint left in the session by preload or reload into PDF bytes for the
	 * download step; with no print it only logs, yet still returns exportReport.
	 */
	public String exportTarget() throws Exception {
		
		HttpSession obj_session = request.getSession(false);
		JasperPrint obj_targetJasperPrint  = (JasperPrint)obj_session.getAttribute("ocsp_target_report");
		if(obj_targetJasperPrint != null)
		{
			m_objLogger.logDebug("Exporting OCSP Service report");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The whole PDF is rendered into memory and kept in the session as a byte array until
			// that attribute is replaced or removed.
			JasperExportManager.exportReportToPdfStream(obj_targetJasperPrint, baos);		
			String str_fileName = "OCSPTargetReport_"+ASC_Util.composeDateForFileName();
			obj_session.setAttribute("dataType", "memoryData");
			obj_session.setAttribute("file", baos.toByteArray());
			obj_session.setAttribute("fileName", str_fileName+".pdf");
			baos.close();
			//Log audit event for export report information
			logAuditEventExportReportInfo("OCSP Target Report",
					(String) obj_session.getAttribute("user"), "ADSS.Module.OCSP_SERVICE",
					"ADSS.SubModule.OCSP_SERVICE.REPORTS");
		}else{
			m_objLogger.logInfo("No record found to export OCSP Target report");
		}
		return "exportReport";
	}
	
	/**
	 * Writes the rows and header left in the session by detail to a CSV file and hands its path to
	 * the download step.
	 */
	public String exportDetail() throws Exception {
		
		HttpSession obj_session = request.getSession(false);
		Properties obj_reportHeader  = (Properties)obj_session.getAttribute("reportHeader");
		ArrayList list_statusInfo   = (ArrayList)obj_session.getAttribute("ocsp_Target");
		
		// Without rows the export is disabled and the detail page is shown again with the
		// no-records warning.
		if(list_statusInfo == null || list_statusInfo.isEmpty())
		{
			obj_targetReportForm.setDoEnable("disable");
			obj_session.removeAttribute("ocsp_cert_usage");
			ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
			return "detail";
		}
		
		// A random UUID in the name gives each export its own file, so concurrent exports do not
		// write to the same path.
		String str_filePath = ServletActionContext.getServletContext().getRealPath("/") + "/ocsp/report/temp_reports/ocspTargetReport_" + UUID.randomUUID() + ".csv";
		// Each title here stands in the same position as its map key in str_mapHeaders, so Target
		// CA Friendly Name pairs with TargetCA and Total Unknown with TotalUnknown.
		String str_pageHeaders = "Target CA Friendly Name,Total Successful,Total Good,Total Revoked,Total Unknown";
		String str_mapHeaders = "TargetCA,TotalSuccessful,TotalGood,TotalRevoked,TotalUnknown";		
		
		ASC_DataExporter obj_ASC_DataExporter = new ASC_DataExporter(str_filePath, obj_reportHeader, str_pageHeaders, ASC_DataExporter.HASH_MAP, str_mapHeaders);
		obj_ASC_DataExporter.setLogger(m_objLogger);
		obj_ASC_DataExporter.addData(list_statusInfo);
		// The session receives the file path only after notifyComplete has returned.
		obj_ASC_DataExporter.notifyComplete();

		m_objLogger.logDebug("Going to export OCSP Target report");
		String str_fileName = "OCSPTargetReport_"+ASC_Util.composeDateForFileName();
		// fileData with a path here, against memoryData with bytes in exportTarget, marks which
		// kind of value the file attribute holds.
		obj_session.setAttribute("dataType", "fileData");
		obj_session.setAttribute("file", str_filePath);
		obj_session.setAttribute("fileName", str_fileName+".csv");
		//Log audit event for export report information
		logAuditEventExportReportInfo("OCSP Target Report",
				(String) obj_session.getAttribute("user"), "ADSS.Module.OCSP_SERVICE",
				"ADSS.SubModule.OCSP_SERVICE.REPORTS");
		return "exportReport";
	}
}
