/*
 * Builds a signing service statistics report from the SigningServiceStats table and later hands it
 * out as a PDF. preload takes the profile and date range from the form model and request, sums
 * total and successful request counts with plain JDBC queries and, only when the total is
 * positive, compiles three JasperReports templates from the installation directory. It injects a
 * per-status query into the second subreport before compiling it. The filled JasperPrint is kept
 * in the HTTP session under "signing_stats_service_report" and also written out as HTML, and
 * export reads that same attribute, so it only has data after a successful preload in the same
 * session. The failure paths in preload clear that attribute, call setDoEnable("disable"), set a
 * warning message and return "preload".
 */
package com.dalvovia.adss.console.signing.report;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_LabelValueBean;
import com.dalvovia.adss.console.signing.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.SigningProfile;
import com.dalvovia.adss.database.SigningServiceStats;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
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

public class ASC_SigningStatServiceReportAction extends ASC_CommonAction
{
	/**
	 * Logger tagged with the runtime class; every debug and exception message of both actions goes
	 * through it.
	 */
	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

    // model used in all input forms of action
    private ASC_SigningStatServiceReportForm m_objSigningStatServiceReportForm = null;

    // Constructor to create model instance.
    public ASC_SigningStatServiceReportAction()
    {
    	// The form is created once per action instance and getModel hands out this same object, so
    	// the profile and dates preload reads are whatever was set on it through getModel.
    	m_objSigningStatServiceReportForm = new ASC_SigningStatServiceReportForm();
    }

    @Override
    public ASC_SigningStatServiceReportForm getModel() {
        return m_objSigningStatServiceReportForm;
    }
    
    /**
     * Returns "preload" on every path, including success and all failures, so callers tell the
     * outcome apart only by the session attribute, the form's doEnable value and any warning
     * message.
     */
    public String preload() throws Exception {
    	
    	m_objLogger.logDebug(this.getClass().getName() + "Report is loading...");
    	
    	boolean b_reload = false;
        // getSession(false) creates no session, so this method expects the session to exist
        // already and uses it without checking.
        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
        Connection obj_jdbcConnection = null;
        
    	try {
			
			List<ASC_LabelValueBean> arr_profileNames = new ArrayList<ASC_LabelValueBean>();
			// The list from the DAO replaces the empty list created just above; it later feeds the
			// sorted profile dropdown.
			arr_profileNames = (ArrayList<ASC_LabelValueBean>) obj_consoleDAO.getSigningProfiles();
			
			obj_jdbcConnection = obj_consoleDAO.getSession().connection();
            // Run on the DAO session's connection before any of the date-string queries below are
            // issued.
            changeDBDateFormat(obj_jdbcConnection);
            
            String str_profileName = m_objSigningStatServiceReportForm.getSigningProfileName();
            
            // A null or empty profile becomes "All"; "all" in any letter case skips the lookup;
            // any other value must match a profile either by id or by name.
            if (null != str_profileName && ! str_profileName.equals("")) {
            	if (! str_profileName.equalsIgnoreCase("all")) {
            		if(obj_consoleDAO.loadSigningProfile(str_profileName) != null 
							|| obj_consoleDAO.loadSigningProfileByName(str_profileName) != null) {
			        } else {
		            	// Profile not found by id or name: the old report is dropped and the page
		            	// is shown disabled with a warning.
		            	obj_session.removeAttribute("signing_stats_service_report");
		                
		                m_objSigningStatServiceReportForm.setDoEnable("disable");
		                ASC_WebUtil.setActionMessage(request.getSession(false),"WARNING_MESSAGE", 
		            		"No statical data exists for the selected profile");
		                
		            	return "preload";
			        }
            	}
            } else {
            	str_profileName = "All";
            }
            
            SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			
			String str_fromDate;
			String str_toDate;
			String default_time = request.getParameter("defaultTime");
			
			// defaultTime=true uses a rolling window ending today, of N days taken from the
			// console setting MANAGEMENT_REPORTING_DEFAULT_TIME_PERIOD; for N = 7 fromDate is
			// seven calendar days before today. A missing or non-numeric setting makes parseInt
			// throw, which the outer catch turns into "Failed to generate report".
			if (default_time != null &&
					! default_time.isEmpty() &&
					default_time.equalsIgnoreCase("true")) {
				
				Properties obj_consoleProps = ASC_AdvancedSettings.get("console");
				String str_defaultFromTimePeriod = obj_consoleProps.getProperty("MANAGEMENT_REPORTING_DEFAULT_TIME_PERIOD");
						
				Calendar calender = Calendar.getInstance();
				
				calender.add(Calendar.DAY_OF_MONTH, -Integer.parseInt(str_defaultFromTimePeriod));
				calender.set(Calendar.HOUR_OF_DAY, 0);
				calender.set(Calendar.MINUTE, 0);
				calender.set(Calendar.SECOND, 0);
				
				str_fromDate = obj_dateFormat.format(new Date(calender.getTimeInMillis()));
				str_toDate = obj_dateFormat.format(new Date(Calendar.getInstance().getTimeInMillis()));
			} else {
				b_reload = true;
				str_fromDate = request.getParameter("fromDate");
				str_toDate = request.getParameter("toDate");
				
				SimpleDateFormat obj_sdf=new SimpleDateFormat("yyyy-MM-dd");
				
				// Parsing and re-formatting normalises the input, so a single-digit month or day
				// comes out zero-padded and trailing text after a valid date is dropped. A null
				// parameter makes parse throw, which lands in this catch. The normalised strings
				// are what get spliced into the queries.
				try {
					obj_sdf.parse(str_fromDate);
					str_fromDate = obj_sdf.format(obj_sdf.parse(str_fromDate));
					obj_sdf.parse(str_toDate);
					str_toDate = obj_sdf.format(obj_sdf.parse(str_toDate));
				} catch (Exception ex) {
					m_objLogger.logException("Failed to generate report.Date parse exception", ex);
					obj_session.removeAttribute("signing_stats_service_report");
					m_objSigningStatServiceReportForm.setDoEnable("disable");

					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
							"Invalid date format");

					return "preload";
				}
			}

			// Written back so the page shows the effective range, including the computed default
			// window.
			m_objSigningStatServiceReportForm.setFromDate(str_fromDate);
			m_objSigningStatServiceReportForm.setToDate(str_toDate);
            
	/*****************************Statistical Code ******************************************/

			/*
			 * Sorting the profile Name for Showing at Dropdown menu
			 */
			Collections.sort(arr_profileNames, (o1, o2) -> o1.getValue().compareTo(o2.getValue()));

			// The session list is only replaced when non-empty, so an empty result leaves any
			// earlier dropdown list in place.
			if (null != arr_profileNames && arr_profileNames.size() > 0) {
				obj_session.removeAttribute("arr_profileNames");
				obj_session.setAttribute("arr_profileNames", arr_profileNames);
			}

			// Main Query String
			String str_TotalTranQuery = null;

			// Both counters start at zero so a query returning no row leaves them at 0.
			Long obj_totalTrans = new Long(0);
			Long obj_totalSucessTrans = new Long(0);
			
			
			// An explicit profile adds a ProfileId filter equal to the form value; "All" queries
			// every profile.
			if (null != str_profileName && !"".equals(str_profileName)
					&& !"All".equalsIgnoreCase(str_profileName)) {
				
				str_TotalTranQuery = "select SUM(signingStats.totalRequests) as TotalTrans from SigningServiceStats signingStats";
				str_TotalTranQuery = str_TotalTranQuery + " where signingStats.ProfileId = '" + str_profileName + "'";
				// Bounds are the text values "<fromDate> 00:00:00" and "<toDate> 23:59:00", both
				// inclusive.
				str_TotalTranQuery = str_TotalTranQuery + " and signingStats.requestDate >= '" + str_fromDate + " 00:00:00'";
				str_TotalTranQuery = str_TotalTranQuery + " and signingStats.requestDate <= '" + str_toDate + " 23:59:00'";

			} else {

				str_TotalTranQuery = "select SUM(signingStats.totalRequests) as TotalTrans from SigningServiceStats signingStats";
				str_TotalTranQuery = str_TotalTranQuery + " where signingStats.requestDate >= '" + str_fromDate + " 00:00:00'";
				str_TotalTranQuery = str_TotalTranQuery + " and signingStats.requestDate <= '" + str_toDate + " 23:59:00'";
			
			}

			m_objLogger.logDebug("Executing the Query :" + str_TotalTranQuery);
			
			obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			Statement obj_stmt = obj_jdbcConnection.createStatement();
			ResultSet obj_rs = obj_stmt.executeQuery(str_TotalTranQuery);

			if (null != obj_rs) {
				// Processing the result set & filling to the data models
				while (obj_rs.next()) {
					
					// SUM over no matching rows yields SQL NULL, and getLong returns 0 for NULL,
					// so an empty range gives a total of 0. The break means only the first row is
					// ever read.
					obj_totalTrans = new Long(obj_rs.getLong("TotalTrans"));
					m_objLogger.logDebug("Total transactions: " + obj_totalTrans.longValue());
					break;
				}
			}
			obj_stmt.close();
			
			m_objLogger.logDebug("Query execution done.");

			// A zero total stops here, before any template is loaded; the message key is filled
			// with the earliest requestDate the DAO reports for SigningServiceStats, as a hint
			// about which range holds data.
			if (obj_totalTrans <= 0) {
				obj_session.removeAttribute("signing_stats_service_report");
				
				m_objSigningStatServiceReportForm.setDoEnable("disable");
				ASC_WebUtil
						.setActionMessage(
								request.getSession(false),
								"WARNING_MESSAGE",
								"adss.console.signing.service.stats.nodata",
								obj_consoleDAO
										.getMinRecordDateFromReportMsg(
												SigningServiceStats.class,
												"requestDate"));
				return "preload";
			}
	
	// *************************Get All Successful count for the selected criteria***************************************************
	
			String str_TotalSusscessFulTranQuery = null;
			// Same filters as the total query plus requestStatus = 'SUCCESS'.
			String str_requestStatus = "SUCCESS";

			if (null != str_profileName && !"".equals(str_profileName)
					&& !"All".equalsIgnoreCase(str_profileName)) {

				str_TotalSusscessFulTranQuery = "select SUM(signingStats.totalRequests) as successfull from SigningServiceStats signingStats";
				str_TotalSusscessFulTranQuery = str_TotalSusscessFulTranQuery
						+ " where signingStats.ProfileId = '" + str_profileName + "'";
				str_TotalSusscessFulTranQuery = str_TotalSusscessFulTranQuery
						+ " and signingStats.requestDate >= '" + str_fromDate + " 00:00:00'";
				str_TotalSusscessFulTranQuery = str_TotalSusscessFulTranQuery
						+ " and signingStats.requestDate <= '" + str_toDate + " 23:59:00'";
				str_TotalSusscessFulTranQuery = str_TotalSusscessFulTranQuery
						+ " and signingStats.requestStatus = '" + str_requestStatus + "'";

			} else {

				str_TotalSusscessFulTranQuery = "select SUM(signingStats.totalRequests) as successfull from SigningServiceStats signingStats";
				str_TotalSusscessFulTranQuery = str_TotalSusscessFulTranQuery
						+ " where signingStats.requestDate >= '" + str_fromDate	+ " 00:00:00'";
				str_TotalSusscessFulTranQuery = str_TotalSusscessFulTranQuery
						+ " and signingStats.requestDate <= '" + str_toDate + " 23:59:00'";
				str_TotalSusscessFulTranQuery = str_TotalSusscessFulTranQuery
						+ " and signingStats.requestStatus = '" + str_requestStatus + "'";

			}

			m_objLogger.logDebug("Executing the Query :" + str_TotalSusscessFulTranQuery);

			obj_rs = null;
			obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			obj_rs = obj_jdbcConnection.createStatement().executeQuery(str_TotalSusscessFulTranQuery);
			
			// An aggregate without GROUP BY returns one row, so a single next() is enough; a NULL
			// sum again reads as 0.
			if (obj_rs.next()) {
				obj_totalSucessTrans = new Long(obj_rs.getLong("successfull"));
				m_objLogger.logDebug("Total transactions: " + obj_totalTrans.longValue());
			}
			
			m_objLogger.logDebug("Query execution done.");

/*********************************** Making the Report ******************************************************/
			Properties obj_prop = ASC_AdvancedSettings.get("system");
			
			// Root directory for all three jrxml templates and for SUBREPORT_DIR.
			String str_appPath = obj_prop.getProperty("ADSS_INSTALLATION_DIR");
			
			m_objLogger.logDebug("Compling signing_manage_report jasper report.");
			
			// The main template is read from a stream that is closed in the finally block even
			// when loading fails.
			FileInputStream fis_mainFile = new FileInputStream(new File(str_appPath
					+ "/console/reports/signing/signing_manage_report.jrxml"));
			JasperDesign obj_design;
			try {
				obj_design = JRXmlLoader.load(fis_mainFile);
			} finally {
				fis_mainFile.close();
			}

			// Header Part of the report starting here
			String str_header1 = "From: " + str_fromDate + " 00:00:00  To: " + str_toDate + " 23:59:00";

			// parameters for the Signing_manage_report Jrxml file
			Map parameters = new HashMap();

			parameters.put("WARN_MESSAGE", "");
			parameters.put("ReportTitle", "Signing Service Statistical Report");
			parameters.put("ProducedAt", ASC_Util.composeDateWithoutMilliNew());
			parameters.put("ReportPeriod", str_header1);
			// Friendly server name for the header, read from the global settings through the DAO.
			parameters.put("ServerFName", obj_consoleDAO.getGlobalSetting("ADSS_FRIENDLY_NAME"));
			
			// Getting the signing profile name for the report header
			String str_tsaProfileNameQuery = "from SigningProfile signingProfile where signingProfile.id='"
					+ str_profileName + "'";

			// The header name is looked up by profile id; when the list comes back empty, as it
			// does for "All", the header shows "All".
			List<SigningProfile> signingProfileList = new ArrayList();

			// Loading the signing profile from the database, using HQL.
			signingProfileList = obj_consoleDAO.loadByQuery(str_tsaProfileNameQuery);
			String str_profileNameHeader = null;

			if (signingProfileList != null && signingProfileList.size() > 0) {
				str_profileNameHeader = signingProfileList.get(0).getName();

			} else {
				str_profileNameHeader = "All";
			}
			
			obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			// Applied again to the connection that the report fill will use below.
			changeDBDateFormat(obj_jdbcConnection);
			parameters.put("TargetName", str_profileNameHeader);
			parameters.put("ServerOperator", (String) obj_session.getAttribute("user"));
			// Ends with a slash so template paths can be appended directly to it.
			parameters.put("SUBREPORT_DIR", str_appPath
					+ "/console/reports/signing/");
			
			// The main design is compiled here; the subreports are compiled separately and passed
			// in as parameters, not loaded by the main template from disk.
			JasperReport obj_mainJasperReport = JasperCompileManager.compileReport(obj_design);

			// Sub-Report 1 starting here
			JasperDesign obj_subDesign1 = JRXmlLoader.load(str_appPath
					+ "/console/reports/signing/singing_manage_stats.jrxml");

			// The two sums are passed as Long values under these names for the totals subreport.
			parameters.put("TotalTrans", obj_totalTrans);
			parameters.put("TOTAL_SUCCESS", obj_totalSucessTrans);

			JasperReport obj_subJasperReport1 = JasperCompileManager
					.compileReport(obj_subDesign1);
			// Handed over as a compiled JasperReport object under the parameter name sub_report_1.
			parameters.put("sub_report_1", obj_subJasperReport1);

			// Sub-Report 2 starting here
			JasperDesign obj_subDesign2 = JRXmlLoader
					.load(str_appPath
							+ "/console/reports/signing/signing_stats_service.jrxml");

			String str_subReport2Query = null;

			if (null != str_profileName && !"".equals(str_profileName)
					&& !"All".equalsIgnoreCase(str_profileName)) {
				
				// One row per RequestStatus with its summed count, e.g. SUCCESS 40 and FAILED 2
				// when both statuses occur in the range.
				str_subReport2Query = "SELECT SUM(SigningServiceStats.totalRequests) AS TranCount,SigningServiceStats.RequestStatus AS RequestStatus";
				str_subReport2Query = str_subReport2Query + " FROM SigningServiceStats";
				str_subReport2Query = str_subReport2Query
						+ " where SigningServiceStats.requestDate >= '"
						+ str_fromDate + " 00:00:00'";
				str_subReport2Query = str_subReport2Query
						+ " and SigningServiceStats.requestDate <= '" + str_toDate + " 23:59:00'";
				str_subReport2Query = str_subReport2Query
						+ " and SigningServiceStats.ProfileId = '"
						+ str_profileName + "'";
				str_subReport2Query = str_subReport2Query
						+ " GROUP BY SigningServiceStats.RequestStatus";

			} else {

				str_subReport2Query = "SELECT SUM(SigningServiceStats.totalRequests) AS TranCount,SigningServiceStats.RequestStatus AS RequestStatus";
				str_subReport2Query = str_subReport2Query + " FROM SigningServiceStats";
				str_subReport2Query = str_subReport2Query
						+ " where SigningServiceStats.requestDate >= '"
						+ str_fromDate + " 00:00:00'";
				str_subReport2Query = str_subReport2Query
						+ " and SigningServiceStats.requestDate <= '" + str_toDate + " 23:59:00'";
				str_subReport2Query = str_subReport2Query
						+ " GROUP BY SigningServiceStats.RequestStatus";

			}

			m_objLogger.logDebug("Jasper Sub Report Query: " + str_subReport2Query);

			// For Sub-Report 2
			JRDesignQuery obj_subJRDesignQuery2 = new JRDesignQuery();
			// The built query replaces the template's own query, and it must be set before
			// compileReport so the compiled subreport carries it.
			obj_subJRDesignQuery2.setText(str_subReport2Query);
			obj_subDesign2.setQuery(obj_subJRDesignQuery2);

			JasperReport obj_subJasperReport2 = JasperCompileManager
					.compileReport(obj_subDesign2);

			parameters.put("sub_report_2", obj_subJasperReport2);

			obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			
			// The main report is filled with the parameter map and the DAO's JDBC connection.
			JasperPrint obj_mainJasperPrint = JasperFillManager
					.fillReport(obj_mainJasperReport, parameters,
							obj_jdbcConnection);

			// The filled report replaces any earlier one in the session; export reads it from
			// there.
			obj_session.removeAttribute("signing_stats_service_report");
			obj_session.setAttribute("signing_stats_service_report",
					obj_mainJasperPrint);

			// An HTML copy is written under the web application's real path, in
			// signing/report/temp_reports.
			String str_reportPath = ServletActionContext.getServletContext()
					.getRealPath("/")
					+ "/signing/report/temp_reports/signing_stats_service_report.html";

			exportHtmlReport(obj_mainJasperPrint, str_reportPath);
			m_objLogger.logDebug(this.getClass().getName()
					+ " Report compiled. Forwarding to page");
					
		} catch (Exception e) {
			// Any exception, including SQL, template and file errors, gives the same disabled page
			// and generic warning.
			m_objLogger.logException("Exception occured while fetching detail statitics report", e);
			obj_session.removeAttribute("signing_stats_service_report");
			m_objSigningStatServiceReportForm.setDoEnable("disable");
			ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
					"Failed to generate report");
			
			return "preload";
		} finally {
			// Runs on every return from the try, including the early "preload" returns, so the DAO
			// session is cleared and closed each time.
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
    	
    	// Reached only on success, because every failure path has already returned.
    	response.setHeader("Cache-Control",
                "no-cache, no-store, must-revalidate");

        return "preload";
    }
    
    /**
     * Turns the report kept by preload into PDF bytes and leaves them in the session for the
     * "exportReport" result to send.
     */
    public String export() throws Exception
    {	
    	HttpSession obj_session = request.getSession(false);
    	
    	// Null when preload has not succeeded in this session or its last run failed and removed
    	// the attribute.
    	JasperPrint obj_mainJasperPrint = (JasperPrint) obj_session.getAttribute("signing_stats_service_report");
		
    	if (obj_mainJasperPrint != null) {
	    	m_objLogger.logDebug("Exporting Stats Service report");
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			
			// The whole PDF is built in memory; nothing is written to disk.
			JasperExportManager.exportReportToPdfStream(obj_mainJasperPrint, baos);
			
			// The file name gets a timestamp from ASC_Util, so successive exports differ.
			String str_fileName = "SigningStatsServiceReport_"
	                + ASC_Util.composeDateForFileName()+ ".pdf";

			// dataType "memoryData" marks that the bytes themselves are in the "file" attribute,
			// next to the "fileName" value.
			obj_session.setAttribute("dataType", "memoryData");
			obj_session.setAttribute("file", baos.toByteArray());
			obj_session.setAttribute("fileName", str_fileName);
			
			if (baos != null) {
				baos.close();
	        }
			
	        // The audit event is logged only when a report was actually exported.
	        logAuditEventExportReportInfo("Signing Stats Service report", (String) obj_session.getAttribute("user"),
					"ADSS.Module.SIGNING_SERVICE", "ADSS.SubModule.SIGNING_SERVICE.REPORTS");
    	} else {
    		m_objLogger.logDebug("No record found to export Service report");
    	}
    	
    	// The same result name is returned whether or not a report existed; in the no-report case
    	// the file attributes are left as they were.
    	return "exportReport";
    }
}
