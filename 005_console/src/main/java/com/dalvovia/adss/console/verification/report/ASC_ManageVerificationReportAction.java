/*
 * Builds a management report of verification-service transactions for a date range and serves it
 * as a PDF download. preload picks the range from request parameters and reads transaction counts
 * through ASC_ConsoleDAO. It then compiles the main JasperReports template and four subreports,
 * fills them over a JDBC connection, keeps the filled print in the HTTP session and writes an HTML
 * copy to disk. Signature counts come from two sources: XML transaction details parsed by
 * parseTranDetail, and older rows in the details table counted with SQL. Both sources add into the
 * same counter fields. export only works after a successful preload, because it reads the print
 * that preload stored under "signing_manage_report".
 */
package com.dalvovia.adss.console.verification.report;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.verification.dao.ASC_ConsoleDAO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRDesignQuery;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.apache.struts2.ServletActionContext;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Struts action whose model is the report form; the four counter fields are filled during preload
 * and turned into report parameters for the signature pie chart.
 */
public class ASC_ManageVerificationReportAction extends ASC_CommonAction
{
	/**
	 * Number of signatures counted across both sources; it includes results that are neither
	 * trusted, not trusted nor indeterminate, so it can exceed the sum of the three counters
	 * below.
	 */
	private long m_lTotal  = 0;
	private long m_lValidSignature = 0;
	private long m_lInvalidSignature = 0;
	/**
	 * For parsed XML details this counts only results equal to "indeterminate", but for old-format
	 * rows it is a remainder, so the two parts are derived differently.
	 */
	private long m_lIndeterminateSignature = 0;
	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
	/**
	 * Message key shown both when no transactions fall in the range and when the supplied dates
	 * cannot be parsed.
	 */
	private static final String NO_RECORDS_FOUND = "adss.console.verification.service.norecord";
	/**
	 * Filled from getLastArchiveDate; an empty value is treated as "no archive date" and selects
	 * the plain no-record message instead of the archive warning.
	 */
	String str_lastArchiveDate = "";
	/**
	 * Earliest usable from-date returned by checkFromDate; when it differs from the requested
	 * from-date, the page and the report both show a warning.
	 */
	String str_minFromDate = "";
	private ASC_ManageVerificationReportForm m_objManageVerificationReportForm = null;
	public ASC_ManageVerificationReportAction()
    {
        //set form instance
		super();
		// The form is created once per action instance, and getModel returns this same object, so
		// the dates set during preload are the ones the page reads back.
		this.m_objManageVerificationReportForm = new ASC_ManageVerificationReportForm();

    }	
	
	 //get form instance
	public ASC_ManageVerificationReportForm getModel() 
	{
		return m_objManageVerificationReportForm;
	}
	
	/**
	 * Chooses the date range, counts transactions and, if any exist, builds and fills the report;
	 * every path, including errors and early returns, ends on the "preload" result.
	 */
	public String preload() throws Exception
    {
		m_objLogger.logDebug("Manage Verification report preload method");
		// Uses the existing session without creating one; its "user" attribute becomes the report
		// operator and it holds the filled report for export.
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_consoleDAO=new ASC_ConsoleDAO();
		Statement obj_stmt = null;
		try
		{
			// changeDBDateFormat is applied to this connection before any query compares
			// RequestTime with the yyyy-MM-dd HH:mm:ss strings built below.
			Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
	        boolean b_reload = false;
	        String str_profileName = m_objManageVerificationReportForm.getProfileName();
			
	        changeDBDateFormat(obj_jdbcConnection);
		 	if (null == str_profileName || str_profileName.equals(""))
		 	{
		 		str_profileName = "All";
		 	}	
		 	// The same pattern builds the default range and normalises user dates, so every date
		 	// pasted into the SQL below has this exact shape.
		 	SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 	String str_fromDate;
		 	String str_toDate;
		 	String default_time = request.getParameter("defaultTime");
		 	
			// Only defaultTime=true (any case) selects the configured default range; any other
			// value or a missing parameter reads fromDate and toDate from the request.
			if(default_time != null && !default_time.isEmpty() && default_time.equalsIgnoreCase("true"))
			{
				Properties obj_consoleProps = ASC_AdvancedSettings.get("console");
			 	String str_defaultFromTimePeriod = obj_consoleProps.getProperty("MANAGEMENT_REPORTING_DEFAULT_TIME_PERIOD");
			 	
			 	Calendar calender = Calendar.getInstance();
			 	// The configured period is a number of days: with 7, the range starts at midnight
			 	// seven days before today and ends at the current moment; a missing or non-numeric
			 	// value throws and falls into the outer catch.
			 	calender.add(Calendar.DAY_OF_MONTH, -(Integer.parseInt(str_defaultFromTimePeriod)));
			 	calender.set(Calendar.HOUR_OF_DAY, 0);
			 	calender.set(Calendar.MINUTE, 0);
			 	calender.set(Calendar.SECOND, 0);
			 		
			 	str_fromDate = obj_dateFormat.format(new Date(calender.getTimeInMillis()));
			 	str_toDate = obj_dateFormat.format(new Date(Calendar.getInstance().getTimeInMillis()));				
			}
			else
			{
				b_reload = true;
				str_fromDate = request.getParameter("fromDate");
				str_toDate = request.getParameter("toDate");
				
				// A date that fails to parse, including a missing parameter, shows the no-record
				// warning and returns before any query; the finally block still closes the DAO
				// session.
				try
				{
					// Re-format the parsed dates so only well-formed dates reach the SQL queries
					str_fromDate = obj_dateFormat.format(obj_dateFormat.parse(str_fromDate));
					str_toDate = obj_dateFormat.format(obj_dateFormat.parse(str_toDate));
				}
				catch (Exception ex)
				{				
					ASC_WebUtil.setActionMessage(request.getSession(false),"WARNING_MESSAGE",NO_RECORDS_FOUND);
					return "preload";														
				}
			}
			
			// The dates actually used are stored on the form so the page shows the effective
			// range.
			m_objManageVerificationReportForm.setFromDate(str_fromDate);
			m_objManageVerificationReportForm.setToDate(str_toDate);
			
			Long obj_totalTrans = 0L;

			// The DAO takes toDate before fromDate; only the first list element is read, as a Long
			// count, and an empty list leaves the total at 0.
			List list_totalTranscriteria = obj_consoleDAO.getVerificationReportCriteria(str_toDate, str_fromDate);
			if(!ASC_Util.isNullorEmpty(list_totalTranscriteria))
			{
				Iterator itr_totalTrans = list_totalTranscriteria.iterator();
				if(itr_totalTrans.hasNext())
				{
					obj_totalTrans = (Long) itr_totalTrans.next();
				}
				m_objLogger.logDebug("Total transactions: "+obj_totalTrans);
			}
			
			// With no transactions, any earlier report is removed from the session so export finds
			// nothing, and export is disabled on the page.
			if(obj_totalTrans==null || obj_totalTrans <= 0)
			{
				obj_session.removeAttribute("signing_manage_report");
				m_objManageVerificationReportForm.setDoEnable("disable");
				str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_consoleDAO.getSession().connection(), "ADSS.Module.VERIFICATION_SERVICE", "TRANSACTION_LOGS",str_fromDate);
				// An empty archive date gives the plain no-record warning; otherwise the warning
				// names the last archive date.
				if("".equals(str_lastArchiveDate)) {
					ASC_WebUtil.setActionMessage(request.getSession(false),"WARNING_MESSAGE",NO_RECORDS_FOUND);
				} else {
					ASC_WebUtil.setActionMessage(request.getSession(false),"WARNING_MESSAGE","adss.console.global.report.warning.message",str_lastArchiveDate);
				}
				
			}
			else
			{
				Long obj_totalSucessTrans = 0L;
				String str_TRANSACTION_STATUS_SUCCESS = "SUCCESS";
				// With flags true,false the first element is read as a Long count; the later call
				// with false,true is instead read as detail strings for parseTranDetail.
				List list_totalGoodTranscriteria = obj_consoleDAO.getVerificationReportSuccessfulTransactions(str_toDate, str_fromDate,
						str_TRANSACTION_STATUS_SUCCESS, true, false);
				if(!ASC_Util.isNullorEmpty(list_totalGoodTranscriteria))
				{
					Iterator itr_totalGoodTrans = list_totalGoodTranscriteria.iterator();
					if(itr_totalGoodTrans.hasNext()){
						obj_totalSucessTrans = (Long) itr_totalGoodTrans.next();
					}
					
					m_objLogger.logDebug("Total successful transactions: "+obj_totalSucessTrans);
				}
								
				Properties obj_prop = ASC_AdvancedSettings.get("system");				
				String str_appPath = obj_prop.getProperty("ADSS_INSTALLATION_DIR");
				// Templates live under the installation directory; the stream is closed in the
				// finally block even if loading the template fails.
				FileInputStream fis_mainFile = new FileInputStream(new File(str_appPath + "/console/reports/verification/verification_manage_report.jrxml"));				
				JasperDesign obj_design;
				try
				{
					obj_design = JRXmlLoader.load(fis_mainFile);
				}
				finally
				{
					fis_mainFile.close();
				}
                String str_header1 = "From: " + str_fromDate + "   To: " + str_toDate;
				
				// The warning flag is set through a static setter on ASC_CommonForm, whenever the
				// earliest available date differs from the requested from-date.
				str_minFromDate = ASC_CommonUtil.checkFromDate(obj_consoleDAO.getSession().connection(), "ADSS.Module.VERIFICATION_SERVICE", "VerificationTransactionLogs", "RequestTime", str_fromDate, "TRANSACTION_LOGS");
				if(!str_fromDate.equals(str_minFromDate)) {
					ASC_CommonForm.setSHOW_WARNING(true);
				} else {
					ASC_CommonForm.setSHOW_WARNING(false);
				}

				String str_reportWarningMessage = "";
				if(!str_fromDate.equals(str_minFromDate)) {
					String str_warningMessage = ASC_ErrorMessage.getCompleteCodeMessage("adss.console.general.report.warning.message");
					str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_consoleDAO.getSession().connection(), "ADSS.Module.VERIFICATION_SERVICE", "TRANSACTION_LOGS",str_fromDate);
					// The %ARGUMENT% placeholder is replaced by the last archive date; when no
					// archive date exists the report gets an empty warning text.
					str_reportWarningMessage = !str_lastArchiveDate.isEmpty()?str_warningMessage.replaceAll("%ARGUMENT%", str_lastArchiveDate):"";
				} else {
					str_reportWarningMessage = "";
				}
				//Report Parameters
				Map parameters = new HashMap();
				// These keys must match the parameter names declared in the jrxml templates, which
				// read them when the main report is filled.
				parameters.put("WARN_MESSAGE", str_reportWarningMessage);
				parameters.put("ReportTitle", "Verification Service Report");
				parameters.put("ProducedAt", ASC_Util.composeDateWithoutMilliNew());
				parameters.put("ReportPeriod", str_header1);
				parameters.put("ServerFName", obj_consoleDAO. getGlobalSetting("ADSS_FRIENDLY_NAME"));
				parameters.put("ServerOperator", (String)obj_session.getAttribute("user"));				

				// The trailing slash matters because templates usually append a file name directly
				// to SUBREPORT_DIR.
				parameters.put("SUBREPORT_DIR", str_appPath + "/console/reports/verification/");
				
				// The compiled subreports are passed in as parameters sub_report_1 to
				// sub_report_4, so the main report uses these compiled objects rather than loading
				// them itself.
				JasperReport obj_mainJasperReport = JasperCompileManager.compileReport(obj_design);
			
				//Sub Report 1 Starts
				JasperDesign obj_subDesign1 = JRXmlLoader.load(str_appPath + "/console/reports/verification/verification_manage_stats.jrxml");				
				parameters.put("TotalTrans", obj_totalTrans);// pie chart total transactions
				parameters.put("TOTAL_SUCCESS", obj_totalSucessTrans);// pie chart success transactions
				JasperReport obj_subJasperReport1 = JasperCompileManager.compileReport(obj_subDesign1);	
				parameters.put("sub_report_1", obj_subJasperReport1);
				//Sub Report 1 Ends
				
			    //Sub Report 2 Starts
                JasperDesign obj_subDesign2 = JRXmlLoader.load(str_appPath + "/console/reports/verification/verification_manage_graph.jrxml");
                // This query replaces the one in the graph template: rows are grouped by
                // AssertionStatus with nulls shown as UNKNOWN, and the strict comparisons leave
                // out rows stamped exactly at either end of the range.
                String str_subReport2Query = null;
				    str_subReport2Query = "SELECT COUNT(*) as TranCount, ";
				 	str_subReport2Query += "COALESCE(VerificationTransactionLogs.AssertionStatus, 'UNKNOWN') as AssertionStatus";
				 	str_subReport2Query += " FROM VerificationTransactionLogs";
				 	str_subReport2Query += " where VerificationTransactionLogs.RequestTime > '" + str_fromDate+"'";
				 	str_subReport2Query += " and VerificationTransactionLogs.RequestTime < '" + str_toDate+"'";					
				 	str_subReport2Query += " GROUP BY VerificationTransactionLogs.AssertionStatus";
				 
				 JRDesignQuery obj_subJRDesignQuery2 = new JRDesignQuery();
				 obj_subJRDesignQuery2.setText(str_subReport2Query);
				 obj_subDesign2.setQuery(obj_subJRDesignQuery2);				
				 JasperReport obj_subJasperReport2 = JasperCompileManager.compileReport(obj_subDesign2);	
				 parameters.put("sub_report_2", obj_subJasperReport2);
				 
				 // parseTranDetail resets all four counters and then counts signatures from these
				 // detail strings.
				 List list_totalGoodNewTranscriteria = obj_consoleDAO.getVerificationReportSuccessfulTransactions(str_toDate, str_fromDate,
							str_TRANSACTION_STATUS_SUCCESS, false, true);
				 // If the list is empty, parseTranDetail is not called and the counters keep the
				 // values they already held.
				 if(!ASC_Util.isNullorEmpty(list_totalGoodNewTranscriteria))
					{
						Iterator itr_totalGoodNewTrans = list_totalGoodNewTranscriteria.iterator();
						parseTranDetail(itr_totalGoodNewTrans);
						m_objLogger.logDebug("Total new TransactionDetail processed: "+this.m_lTotal);
					}
				
				 
				 //Verify if there are OLD verification details
				 obj_jdbcConnection = obj_consoleDAO.getSession().connection();
				 changeDBDateFormat(obj_jdbcConnection);
				 ResultSet obj_rs = null;
				 boolean b_detailExists = false;
				 try
				 {
					 obj_stmt = obj_jdbcConnection.createStatement();
					 // This check scans the whole table, not just the chosen range, for rows
					 // marked OLD_DETAIL; LIKE without wildcards only matches that exact text, and
					 // any failure counts as "no old details".
					 obj_rs = obj_stmt.executeQuery("select count(*) as tranCount from VerificationTransactionLogs where TransactionDetail like 'OLD_DETAIL'");
					 if(obj_rs.next())
					 {
						 int i_count = obj_rs.getInt("tranCount");
						 if(i_count >0)
							 b_detailExists = true; 
					 }
					 obj_rs.close();
					 obj_rs = null;
				 }
				 catch(Exception ex)
				 {
					 m_objLogger.logDebug("No old verification detail");
					 b_detailExists = false;
				 }
				 
				 long l_oldDetail = 0;
				 if(b_detailExists)
				 {
					 // Counts old-format detail rows whose message is one of the three validity
					 // messages, limited to the range and to successful responses.
					 String str_totalDetailTran = "select count(tdetail.Id) as oldDetail";
					 str_totalDetailTran += " from VerificationTransactionLogs tlogs,VerificationTransactionDetails tdetail";
					 str_totalDetailTran += " where tlogs.Id = tdetail.TransactionLogId";
					 str_totalDetailTran += " and (tdetail.Message like 'Signature is trusted'";
					 str_totalDetailTran += " or tdetail.Message like 'Signature is not trusted'";
					 str_totalDetailTran += " or tdetail.Message like 'Signature is indeterminate')";
					 
					 str_totalDetailTran += " and tlogs.RequestTime > '" + str_fromDate+"'";
					 str_totalDetailTran += " and tlogs.RequestTime < '" + str_toDate+"'";
					 str_totalDetailTran += " and tlogs.ResponseStatus = '"+str_TRANSACTION_STATUS_SUCCESS+"'";
					 
					 // This reuses obj_stmt; under JDBC, running a new query on a statement closes
					 // its previous ResultSet.
					 obj_rs = obj_stmt.executeQuery(str_totalDetailTran);
					  
					 if(obj_rs.next())
					 {
						 l_oldDetail = obj_rs.getLong("oldDetail");
						 obj_rs.close();
						 m_objLogger.logDebug("Total old successful transactions: "+l_oldDetail);
					 }
				 }
				 
				 // The old-format breakdown runs only when at least one matching old detail exists
				 // in the range.
				 if(l_oldDetail > 0)
				 {
					long l_totalDetailTrans = l_oldDetail;
					long l_totalValid = 0;
					long l_totalInValid = 0;
					long l_totalInter = 0;				
					
					 String str_TotalPDFQuery = "select count(tdetail.Id) as successFull";
					 str_TotalPDFQuery += " from VerificationTransactionLogs tlogs,VerificationTransactionDetails tdetail";
					 str_TotalPDFQuery += " where tlogs.Id = tdetail.TransactionLogId";
					 str_TotalPDFQuery += " and tdetail.Message like 'Signature is trusted'";
					 str_TotalPDFQuery += " and tlogs.RequestTime > '" + str_fromDate+"'";
					 str_TotalPDFQuery += " and tlogs.RequestTime < '" + str_toDate+"'";
					 str_TotalPDFQuery += " and tlogs.ResponseStatus = '"+str_TRANSACTION_STATUS_SUCCESS+"'";
					
					 obj_rs = obj_stmt.executeQuery(str_TotalPDFQuery);
					  
					 if(null != obj_rs && obj_rs.next())
					 {
						 l_totalValid = obj_rs.getLong("successFull");
						 obj_rs.close();					 					 
						 m_objLogger.logDebug("Total old valid signatures: "+l_totalValid);
					 }
					 
					 String str_TotalXMLQuery = "select count(tdetail.Id) as invalidSign";
					 str_TotalXMLQuery += " from VerificationTransactionLogs tlogs,VerificationTransactionDetails tdetail";
					 str_TotalXMLQuery += " where tlogs.Id = tdetail.TransactionLogId";
					 str_TotalXMLQuery += " and tdetail.Message like 'Signature is not trusted'";
					 str_TotalXMLQuery += " and tlogs.RequestTime > '" + str_fromDate+"'";
					 str_TotalXMLQuery += " and tlogs.RequestTime < '" + str_toDate+"'";
					 str_TotalXMLQuery += " and tlogs.ResponseStatus = '"+str_TRANSACTION_STATUS_SUCCESS+"'";
					
					 obj_rs = obj_stmt.executeQuery(str_TotalXMLQuery);
					 
					 if(null != obj_rs && obj_rs.next())
					 {
						 l_totalInValid = obj_rs.getLong("invalidSign");
						 obj_rs.close(); 
						 m_objLogger.logDebug("Total old invalid signatures: "+l_totalInValid);
					 }
					
					 // Indeterminate is what remains: 10 old details with 6 trusted and 3 not
					 // trusted leaves 1 indeterminate.
					 l_totalInter = l_totalDetailTrans - l_totalValid - l_totalInValid;
					 m_objLogger.logDebug("Total old indeterminate signatures: "+l_totalInter);
					
					 // The old-format counts are added to those from parseTranDetail, so the
					 // signature chart covers both formats.
					 this.m_lTotal += l_totalDetailTrans;			 
					 this.m_lValidSignature += l_totalValid;
					 this.m_lInvalidSignature += l_totalInValid;
					 this.m_lIndeterminateSignature += l_totalInter;
				 }
				 
						// Query for subreport 4: transaction counts per SignatureType over the
						// same open interval, with null types shown as UNKNOWN.
						String str_subReportQuery = "SELECT COUNT(*) AS TranCount,";
					 str_subReportQuery += " COALESCE(VerificationTransactionLogs.SignatureType,'UNKNOWN') AS SignatureType";
					 str_subReportQuery += " FROM VerificationTransactionLogs";
					 str_subReportQuery += " where VerificationTransactionLogs.RequestTime > '" + str_fromDate+"'";
					 str_subReportQuery += " and VerificationTransactionLogs.RequestTime < '" + str_toDate+"'";
					 str_subReportQuery += " GROUP BY VerificationTransactionLogs.SignatureType";
				
				
				
				//Sub Report 3 Starts

                JasperDesign obj_subDesign = JRXmlLoader.load(str_appPath + "/console/reports/verification/verification_manage_sign_stats.jrxml");	
                // The pie chart parameter names are fixed by the template, so the signature
                // counters are passed under those names regardless of what they mean here.
                parameters.put("totalTrans_sig", m_lTotal); //pie chart total signatures
				parameters.put("pdf_param", m_lValidSignature); //pie chart valid signatures
				parameters.put("pkcs_param", m_lInvalidSignature); //pie chart invalid signatures
				parameters.put("xml_param", m_lIndeterminateSignature); //pie chart indeterminate signatures
				JasperReport obj_subJasperReport = JasperCompileManager.compileReport(obj_subDesign);	
				parameters.put("sub_report_3", obj_subJasperReport);
				//Sub Report 3 Ends
				
			    //Sub Report 4 Starts

				obj_subDesign2 = JRXmlLoader.load(str_appPath + "/console/reports/verification/verification_manage_sign_graph.jrxml");

				// The subreport 2 variables are reused; sub_report_2 already holds its own
				// compiled object, so reassigning them does not change it.
				obj_subJRDesignQuery2 = new JRDesignQuery();
                obj_subJRDesignQuery2.setText(str_subReportQuery);
                obj_subDesign2.setQuery(obj_subJRDesignQuery2);
                obj_subJasperReport2 = JasperCompileManager.compileReport(obj_subDesign2);
				parameters.put("sub_report_4", obj_subJasperReport2);
				//Sub Report 4 Ends
				
				m_objLogger.logDebug("Before fill Report");
				// The fill runs the main template's queries and the two injected subreport queries
				// over this connection, which the finally block later releases through the DAO
				// session.
				JasperPrint obj_mainJasperPrint = JasperFillManager.fillReport(obj_mainJasperReport, parameters, obj_jdbcConnection);
				m_objLogger.logDebug("After fill Report");
				
				
                // The previous print is replaced by the new one, and export reads this attribute.
                obj_session.removeAttribute("signing_manage_report");
				obj_session.setAttribute("signing_manage_report",	obj_mainJasperPrint);				
				
				// The HTML copy goes under the web application's real path, at a fixed file name
				// that each run overwrites.
				String str_reportPath = ServletActionContext.getServletContext().getRealPath("/")+"/verification/report/temp_reports/verification_manage_report.html";				
				exportHtmlReport(obj_mainJasperPrint, str_reportPath);
				m_objLogger.logDebug("After export report ");		
			}
		}
		catch(Exception e)
		{
			// Report generation failures fall back to the preload page
			m_objLogger.logException("Failed to generate verification service report", e);
		}
		finally
		{
    		// Statement close failures are only logged; the DAO session is cleared and closed on
    		// every exit from preload.
    		if(null != obj_stmt)
    		{
    			try
    			{
    				obj_stmt.close();
    			}
    			catch(Exception ex)
    			{
    				m_objLogger.logDebug("Statement close failed: " + ex);
    			}
    		}
    		obj_consoleDAO.clearSession();
    		obj_consoleDAO.closeSession();
    	}
		return "preload";
    }
	
	 //Export the search results in PDF format
    public String export() throws Exception
    {
    	// Reads the print stored by preload; if it is absent, only a log line is written, and the
    	// exportReport result is still returned.
    	HttpSession obj_session = request.getSession(false);	
		JasperPrint obj_mainJasperPrint = (JasperPrint)obj_session.getAttribute("signing_manage_report");
		
		if(null != obj_mainJasperPrint)
		{
			m_objLogger.logDebug("Exporting Service report");
		   	ByteArrayOutputStream baos = new ByteArrayOutputStream();
		    // The whole PDF is built in memory, and the dataType, file and fileName session
		    // attributes carry it to the download result.
		    JasperExportManager.exportReportToPdfStream(obj_mainJasperPrint, baos);			    
		    // The file name gets a timestamp suffix from composeDateForFileName, so repeated
		    // exports get different names.
		    String str_fileName = "VerificationServiceReport_"+ASC_Util.composeDateForFileName();
		    obj_session.setAttribute("dataType", "memoryData");
		    obj_session.setAttribute("file",	baos.toByteArray());
		    obj_session.setAttribute("fileName",	str_fileName+".pdf");
		    
		    if(null != baos)
		    	baos.close();	
		    
		    // The audit event is logged only when a report was actually exported.
		    logAuditEventExportReportInfo("Verification Service report", (String)obj_session.getAttribute("user"), "ADSS.Module.VERIFICATION_SERVICE", "ADSS.SubModule.VERIFICATION_SERVICE.REPORTS");
	    }
	    else
	    {
	    	m_objLogger.logInfo("No record found to export Service report");
	    }
		return "exportReport";
    }
	
	/**
	 * Resets the four counters, then decodes each detail with ASC_Util.decode, parses it as XML
	 * and counts every SignatureValidity element by its result attribute. For example, results
	 * trusted, not trusted and expired give total 3, valid 1, invalid 1, indeterminate 0.
	 * Exceptions, such as a missing result attribute, go up to preload's catch.
	 */
	private void parseTranDetail(Iterator obj_rs)throws Exception
    {
    	m_lTotal = 0;
    	m_lValidSignature = 0;
    	m_lInvalidSignature = 0;
    	m_lIndeterminateSignature = 0;    	
    	
		while(obj_rs.hasNext())
		{
			// Empty strings and OLD_DETAIL markers are skipped, because OLD_DETAIL rows are
			// counted separately with SQL in preload.
			String str_detail = obj_rs.next().toString();
			if(str_detail != null && !str_detail.isEmpty() && 
					!str_detail.equalsIgnoreCase("OLD_DETAIL"))
			{
				byte[] detail = ASC_Util.decode(str_detail);
			    // A new factory is created and configured for each detail string.
			    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			    // Do not resolve external entities or DTDs from stored transaction details
			    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			    DocumentBuilder builder = factory.newDocumentBuilder();
			    Document obj_document = builder.parse(new ByteArrayInputStream(detail));
			    NodeList obj_nodeSignature = obj_document.getElementsByTagName("SignatureValidity");
			    for(int i = 0; i < obj_nodeSignature.getLength(); i++)
			    {
			       Node obj_node = obj_nodeSignature.item(i);
		           // Results are compared ignoring case, so "Trusted" and "TRUSTED" both count as
		           // valid.
		           String str_result = obj_node.getAttributes().getNamedItem("result").getNodeValue();	           
		           if(str_result.equalsIgnoreCase("trusted"))
		           {
		        	   this.m_lValidSignature+=1;
		           }
		           else if(str_result.equalsIgnoreCase("not trusted"))
		           {
		        	   this.m_lInvalidSignature+=1;  
		           }
		           else if(str_result.equalsIgnoreCase("indeterminate"))
		           {
		        	   this.m_lIndeterminateSignature+=1;
		           }		           				        										        		
		           // The total goes up for every element, whatever its result, including results
		           // that match none of the three cases.
		           this.m_lTotal+=1;		        
		        }
			}
		}         
    }		
}
