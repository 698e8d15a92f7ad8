/*
 * Builds the TSA service statistics report for the console. preload picks a date range (the
 * configured default period or the request's fromDate and toDate) and checks it. It fills the
 * profile lists and sums TotalRequests for the range and the chosen policy. If that sum is
 * positive, it compiles a main JasperReports design and two subreports whose queries are built
 * here, fills them over the DAO's JDBC connection, and keeps the JasperPrint in the session under
 * "tsaservicestat" with an HTML copy on disk. export reads that session entry, so it only produces
 * a PDF after preload has filled a report in the same session.
 */
package com.dalvovia.adss.console.tsa.report;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_LabelValueBean;
import com.dalvovia.adss.console.tsa.dao.ASC_ConsoleDAO;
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
import net.sf.jasperreports.engine.design.JRDesignParameter;
import net.sf.jasperreports.engine.design.JRDesignQuery;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.apache.struts2.ServletActionContext;

/**
 * ASC_TSAServiceStatReportAction class is used as an action handler for
 * console TSAServiceStatReport operations
 * 
 * 
 */
public class ASC_TSAServiceStatReportAction extends ASC_CommonAction
{
	ASC_LogManager m_objLogger		= new ASC_LogManager(this.getClass());
	private static final String NO_RECORDS_FOUND		= "adss.console.tsa.service.norecord";
	/**
	 * Returned by getModel; preload reads the chosen tsaProfileName from it and writes the dates
	 * and the doEnable flag back into it.
	 */
	ASC_TSAServiceStatReportActionForm m_objTSAServiceStatReportActionForm	= new ASC_TSAServiceStatReportActionForm();
	
	@Override
	public ASC_TSAServiceStatReportActionForm getModel() {
		return m_objTSAServiceStatReportActionForm;
	}
	/**
	 * Returns "preload" on every normal path; a failed check leaves a warning or action error
	 * instead of a report, and the finally block closes the DAO session even on these early
	 * returns.
	 */
	public String preload() throws Exception 
	{
		HttpSession obj_session									= request.getSession(false);
		ASC_ConsoleDAO obj_consoleDAO							= null;
		try
		{
			obj_consoleDAO	= new ASC_ConsoleDAO();		
			// Runs before any early return, so the profile drop-down map is set even when the
			// dates are rejected.
			loadTsaProfilesList(m_objTSAServiceStatReportActionForm, obj_consoleDAO);
			changeDBDateFormat(obj_consoleDAO.getSession().connection());
			
			String str_fromDate					= null;
			String str_toDate					= null;
			SimpleDateFormat obj_dateFormat		= new SimpleDateFormat("yyyy-MM-dd");
			//Use the configured default period.
			if (Boolean.valueOf(request.getParameter("defaultTime"))) 
			{
				// The property must hold an integer day count; Integer.parseInt throws on a
				// missing or non-numeric value, and the outer catch rethrows that.
				Properties obj_consoleProps		= ASC_AdvancedSettings.get("console");
				String str_defaultFromTimePeriod= obj_consoleProps.getProperty("MANAGEMENT_REPORTING_DEFAULT_TIME_PERIOD");
				
				Calendar calender			    = Calendar.getInstance();
				calender.add(Calendar.DATE,-Integer.parseInt(str_defaultFromTimePeriod));
				calender.set(Calendar.HOUR_OF_DAY, 0);
				calender.set(Calendar.MINUTE, 0);
				calender.set(Calendar.SECOND, 0);
				
				// Only the yyyy-MM-dd part is kept, so a period of 7 gives a from date seven
				// calendar days back and today as the to date; the zeroed time fields do not reach
				// the query.
				str_fromDate					= obj_dateFormat.format(new Date(calender.getTimeInMillis()));
				str_toDate					= obj_dateFormat.format(new Date(Calendar.getInstance().getTimeInMillis()));
			}
			//Otherwise use the requested dates.
			else
			{
				str_fromDate	= request.getParameter("fromDate");
				str_toDate		= request.getParameter("toDate");
				//parse date.
				try
				{
					// A missing parameter makes parse throw, which falls into the catch below, as
					// does text that fails the digits-and-dashes pattern.
					obj_dateFormat.parse(str_fromDate);
					obj_dateFormat.parse(str_toDate);
					//the dates are put into the SQL text, so allow digits and dashes only
					if (!str_fromDate.matches("\\d+-\\d+-\\d+") || !str_toDate.matches("\\d+-\\d+-\\d+"))
					{
						throw new IllegalArgumentException("Invalid date");
					}
				}
				//If date is not valid...
				catch(Exception ex)
				{
					// A rejected date shows the same no-records warning rather than a date error,
					// and no report is built.
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
					return "preload";
				}				
			}

			m_objTSAServiceStatReportActionForm.setFromDate(str_fromDate);
			m_objTSAServiceStatReportActionForm.setToDate(str_toDate);
			// validate gets this action so it can add action errors, which are checked right
			// after.
			m_objTSAServiceStatReportActionForm.validate(this);
			if (hasActionErrors()) 
			{
				m_objTSAServiceStatReportActionForm.setDoEnable("disable");
				return "preload";
			}				
			List lst_tsap 		= null;
			lst_tsap 			= obj_consoleDAO.getTsaProfileId();
		
			// With no TSA policies at all, the session profile list is removed and the page is
			// disabled.
			if(lst_tsap.size() <=0 )
			{
				obj_session.removeAttribute("arr_reportProfiles");
				m_objTSAServiceStatReportActionForm.setDoEnable("disable");
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
				return "preload"; 	
			}
			m_objTSAServiceStatReportActionForm.setDoEnable("enable");
			ASC_LabelValueBean lb_tsa	= null;
			ArrayList arr_tsaProfileName= new ArrayList();
			
			// Each bean uses the policy id as both label and value; Collections.sort on this raw
			// list relies on ASC_LabelValueBean being comparable.
			for(int i=0;i<lst_tsap.size();i++)
			{
				TsaPolicy objTA					= (TsaPolicy)lst_tsap.get(i);				
				String str_tsaProfileName		= objTA.getId();				
				lb_tsa = new ASC_LabelValueBean(str_tsaProfileName,str_tsaProfileName);
				arr_tsaProfileName.add(lb_tsa);					
			}
			Collections.sort(arr_tsaProfileName);
			obj_session.removeAttribute("arr_reportProfiles");			
			obj_session.setAttribute("arr_reportProfiles", arr_tsaProfileName);
			
			// A null selection or "All" in any case becomes the "%" wildcard. Any other value is
			// trimmed and looked up, and the report then filters on that policy's PolicyId, not on
			// the id the user picked.
			String str_tsaProfileName	= m_objTSAServiceStatReportActionForm.getTsaProfileName();
			String str_relyingPartyId	= str_tsaProfileName;
			if(str_relyingPartyId != null && (str_relyingPartyId == null || str_relyingPartyId.equalsIgnoreCase("All") == false)){
				str_relyingPartyId 			= str_relyingPartyId.trim();
				TsaPolicy obj_tsaPolicyID 	= obj_consoleDAO.getTsaPolicy(str_relyingPartyId);
				

				// A selected profile that no longer resolves to a policy ends with the no-records
				// warning.
				if(obj_tsaPolicyID == null){
					m_objTSAServiceStatReportActionForm.setDoEnable("disable");
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
					return "preload";
				}	
				str_relyingPartyId 			= obj_tsaPolicyID.getPolicyId();
				m_objLogger.logDebug("Policy Id is as: " + str_relyingPartyId);
			}else{
				// A bare wildcard, so LIKE matches every PolicyId.
				str_relyingPartyId 		= "%";
				// Also covers a null selection, so the report's TargetName shows "All".
				str_tsaProfileName		= "All";
			}
			Connection obj_jdbcConnection				= obj_consoleDAO.getSession().connection();			
			changeDBDateFormat(obj_jdbcConnection);
			String str_TotalCounts						= null;
			
			// Counts every request from fromDate midnight up to toDate midnight. The dates are
			// placed in the text, which the pattern check above limits to digits and dashes, while
			// the policy id is bound.
			str_TotalCounts  = "SELECT SUM(TsaServiceStats.TotalRequests) AS TotalTrans FROM  TsaServiceStats TsaServiceStats";
			str_TotalCounts += " WHERE TsaServiceStats.RequestDate >= '" + str_fromDate + " 00:00:00'";
			str_TotalCounts += " AND TsaServiceStats.RequestDate <= '" + str_toDate + " 00:00:00'";	
			str_TotalCounts += " AND TsaServiceStats.PolicyId LIKE ? ";
				
			PreparedStatement preparedStatement 		= obj_jdbcConnection.prepareStatement(str_TotalCounts);
			// The id is bound as is, so LIKE matches that PolicyId, or every PolicyId for "%".
			preparedStatement.setString(1, str_relyingPartyId);

			ResultSet obj_rs							= preparedStatement.executeQuery();
		
			Long obj_totalTrans							= null;
			// For a SUM over no rows the single row holds NULL and getLong returns 0, so an empty
			// range reaches the warning below with 0.
			if(obj_rs.next()){	
				obj_totalTrans							= new Long(obj_rs.getLong("TotalTrans"));
				m_objLogger.logDebug("Total transactions: " + obj_totalTrans);
			}
			obj_rs.close();
			preparedStatement.close();
			if (obj_totalTrans <= 0L)
			{
				m_objTSAServiceStatReportActionForm.setDoEnable("disable");
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
				return "preload";
			}
			String str_statReportQuery						= null;
			String str_tempQuery						    = null;
			
			// First subreport query: the total of requests whose status is SUCCESSFUL, over the
			// same range and policy filter as the total.
			str_statReportQuery  = "SELECT SUM(TsaServiceStats.TotalRequests) AS TotalResp FROM  TsaServiceStats TsaServiceStats";
			str_statReportQuery += " WHERE TsaServiceStats.RequestDate >= '" + str_fromDate + " 00:00:00'";
			str_statReportQuery += " AND TsaServiceStats.RequestDate <= '" + str_toDate + " 00:00:00' ";
			str_statReportQuery += " AND TsaServiceStats.RequestStatus = 'SUCCESSFUL' ";
			// ClientID is bound at fill time as a query parameter, using the same id as the
			// total query.
			str_statReportQuery += " AND TsaServiceStats.PolicyId LIKE $P{ClientID} ";
			
			// Second subreport query: one row per RequestStatus with its summed count, over the
			// same range and filter.
			str_tempQuery   = "SELECT SUM(TsaServiceStats.TotalRequests)AS TranCount,TsaServiceStats.RequestStatus FROM  TsaServiceStats TsaServiceStats";
			str_tempQuery  += " WHERE TsaServiceStats.RequestDate >= '" + str_fromDate + " 00:00:00'";
			str_tempQuery  += " AND TsaServiceStats.RequestDate <= '" + str_toDate + " 00:00:00'";
			str_tempQuery  += " AND TsaServiceStats.PolicyId LIKE $P{ClientID} ";
			str_tempQuery  += " GROUP BY TsaServiceStats.RequestStatus";
		
									
			// The logged-in user name from the session is shown as ServerOperator.
			String str_userId = (String)obj_session.getAttribute("user");
			JasperPrint obj_mainJasperPrint = null;
			
			Properties obj_prop							= ASC_AdvancedSettings.get("system");
			String str_appPath							= obj_prop.getProperty("ADSS_INSTALLATION_DIR");
	        // The main design is read from the installation directory; the stream is closed in the
	        // finally block even if loading fails.
	        FileInputStream fis_mainFile 				= new FileInputStream(new File(str_appPath+ "/console/reports/tsa/tsa_manage_report_stat.jrxml"));        	
	        JasperDesign obj_design;
	        try
	        {
	        	obj_design = JRXmlLoader.load(fis_mainFile);
	        }
	        finally
	        {
	        	fis_mainFile.close();
	        }
	        
	        String str_header1  						= "From: " + str_fromDate + "   To: " + str_toDate;	       
	        
	        // Fill parameters for the main report; the compiled subreports and the ClientID value
	        // are added to this same map further down.
	        Map parameters       						= new HashMap();
	        parameters.put("WARN_MESSAGE", 				"");
	        parameters.put("ReportTitle", 				"TSA Service Stats Report");
	        parameters.put("ProducedAt", ASC_Util.composeDateWithoutMilliNew());
	        parameters.put("ReportPeriod", 				str_header1);
	        parameters.put("ServerFName", 				obj_consoleDAO.getGlobalSetting("ADSS_FRIENDLY_NAME"));
	        parameters.put("ServerOperator", 			str_userId);
	        parameters.put("TargetName", 				str_tsaProfileName);
	        parameters.put("TotalTrans", 				obj_totalTrans);
	        parameters.put("SUBREPORT_DIR",				str_appPath + "/console/reports/tsa/");	         
	        // Fetched again with the date format reset, since this is the connection the fill
	        // below runs on.
	        obj_jdbcConnection 							= obj_consoleDAO.getSession().connection();	         
	        changeDBDateFormat(obj_jdbcConnection);
	        JasperDesign				obj_design1 	= JRXmlLoader.load(str_appPath+"/console/reports/tsa/tsa_service_stat_report.jrxml");
			// This single ClientID parameter is added to both subreport designs, so $P{ClientID}
			// in their queries is bound as a String rather than pasted into the SQL.
			JRDesignParameter clientIdParameter			= new JRDesignParameter();
			clientIdParameter.setName("ClientID");
			clientIdParameter.setValueClass(java.lang.String.class);
									
			JRDesignQuery 			obj_statJRDesignQuery= new JRDesignQuery();
			obj_statJRDesignQuery.setText(str_statReportQuery);
			obj_design1.setQuery(obj_statJRDesignQuery);
			obj_design1.addParameter(clientIdParameter);
			// Compiled after the query and parameter are attached, because compileReport works on
			// the design as it stands at that point.
			JasperReport 				obj_statJasperReport= JasperCompileManager.compileReport(obj_design1);	        
			parameters.put("sub_report_1", obj_statJasperReport);
			
							
			JasperDesign obj_design2 	     = JRXmlLoader.load(str_appPath+"/console/reports/tsa/tsa_manage_request_stat.jrxml");	          
			JRDesignQuery 			obj_respJRDesignQuery= new JRDesignQuery();
			obj_respJRDesignQuery.setText(str_tempQuery);
			obj_design2.setQuery(obj_respJRDesignQuery);
			obj_design2.addParameter(clientIdParameter);
			JasperReport 						obj_respJasperReport		= JasperCompileManager.compileReport(obj_design2);	        
			parameters.put("sub_report_2", 	obj_respJasperReport); 
			
			// The same id bound in the total query, either a PolicyId or "%", is stored under
			// ClientID.
			parameters.put("ClientID", str_relyingPartyId);
			
			JasperReport obj_mainJasperReport 			= JasperCompileManager.compileReport(obj_design);		 		
			// Filling runs the queries over the DAO's connection; the result is the print kept for
			// export.
			obj_mainJasperPrint 						= JasperFillManager.fillReport(obj_mainJasperReport, parameters,obj_jdbcConnection);
		
			// Each run replaces the previous print, so export always uses the latest filled
			// report.
			obj_session.removeAttribute("tsaservicestat");	// replace the stored report print.
			obj_session.setAttribute("tsaservicestat", obj_mainJasperPrint);
			
			// The HTML copy goes to a fixed path under the web app root, so each run overwrites
			// the last one.
			String str_reportPath 	= ServletActionContext.getServletContext().getRealPath("/") + "/tsa/report/temp_reports/tsa_manage_report.html";
			exportHtmlReport(obj_mainJasperPrint, str_reportPath);				
			
			obj_jdbcConnection = null;
		}
		
		catch(Exception e)
		{
			throw e;
		}
		finally
		{
			// Clearing and then closing the session ends the DAO's database session on every exit,
			// including the early returns and rethrown exceptions.
			if(obj_consoleDAO !=null)
			{
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return "preload";
	}

	/**
	 * Turns the session print into PDF bytes held in memory. It sets the session keys dataType,
	 * file and fileName for the download result and writes an audit event. With no stored print it
	 * only logs, and it returns "exportReport" either way.
	 */
	public String export() throws Exception 
	{
		HttpSession obj_session				= request.getSession(false);
		JasperPrint obj_mainJasperPrint 	= (JasperPrint) obj_session.getAttribute("tsaservicestat");
		if (obj_mainJasperPrint != null) 
		{
			m_objLogger.logDebug("Exporting report");
			ByteArrayOutputStream baos 		= new ByteArrayOutputStream();
			JasperExportManager.exportReportToPdfStream(obj_mainJasperPrint,baos);			
			// The name gets a timestamp suffix from composeDateForFileName, and ".pdf" is appended
			// when stored.
			String str_fileName 			= "TSAServiceStatReport_"+ ASC_Util.composeDateForFileName();
			obj_session.setAttribute("dataType", "memoryData");
			obj_session.setAttribute("file", baos.toByteArray());
			obj_session.setAttribute("fileName", str_fileName + ".pdf");
			if (baos != null) 
			{
				baos.close();
			}
			logAuditEventExportReportInfo("TSA Service Stat report", (String) obj_session.getAttribute("user"),
					"ADSS.Module.TSA_SERVICE", "ADSS.SubModule.TSA_SERVICE.REPORTS");
		}
		else
		{
			m_objLogger.logInfo("No record found, Unable to export");
		}

		return "exportReport";
	}

	/**
	 * Builds the drop-down map, which always holds "All" plus each policy id mapped to itself.
	 * HashMap keeps no order and merges duplicate ids. doEnable is "disable" only when there are
	 * no policies.
	 */
	private static void loadTsaProfilesList(ASC_TSAServiceStatReportActionForm a_objTSAServiceStatReportActionForm, ASC_ConsoleDAO obj_consoleDAO) 
	{
		List<TsaPolicy> list_objTsaPolicy									= obj_consoleDAO.getTsaProfileId();
		Map<String, String> map_tsaProfileNames							    = new HashMap<String, String>();
		map_tsaProfileNames.put("All", "All");
		if(list_objTsaPolicy.size() <=0 )
		{
			a_objTSAServiceStatReportActionForm.setTsaProfileNameList(map_tsaProfileNames);
			a_objTSAServiceStatReportActionForm.setDoEnable("disable");
		}
		else
			a_objTSAServiceStatReportActionForm.setDoEnable("enable");
		
		list_objTsaPolicy.stream().forEach(a_objTsaPolicy -> {
			map_tsaProfileNames.put(a_objTsaPolicy.getId(), a_objTsaPolicy.getId());
		});
		a_objTSAServiceStatReportActionForm.setTsaProfileNameList(map_tsaProfileNames);
	}
}
