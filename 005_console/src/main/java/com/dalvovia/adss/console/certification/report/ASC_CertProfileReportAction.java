/*
 * Builds the certification profile report for a date range taken from the request, and its detail
 * and export views. preload counts logged transactions, then splits them into profiles with an
 * internal template or AA alias, external-CA identity profiles, and attribute totals. It fills a
 * Jasper main report with two subreports, keeps the result in the session and writes it as HTML.
 * detail stores per-profile rows in the session under "profileList", which exportDetail writes to
 * CSV, while exportTarget renders the report that preload stored as a PDF. A licence check plus
 * the selected profile name choose identity or attribute data in each action method.
 */
package com.dalvovia.adss.console.certification.report;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_DataExporter;
import com.dalvovia.adss.console.signing.dao.ASC_ConsoleDAO;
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
import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
 * Struts action whose request values come through the model returned by getModel. Each action
 * method returns a result name and passes data to the view and the export step through session
 * attributes.
 */
public class ASC_CertProfileReportAction extends ASC_CommonAction
{
	private static final long serialVersionUID = 486590303952450243L;

	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
	/**
	 * Message key passed to ASC_WebUtil.setActionMessage under WARNING_MESSAGE on each path that
	 * ends without report data, including empty periods and caught failures.
	 */
	private static final String NO_RECORDS_FOUND = "adss.console.certification.service.norecord";
	
	/**
	 * Model object; preload copies the validated dates into it, and detail reads the dates and
	 * selected profile name back from it.
	 */
	ASC_CertProfileReportActionForm m_objActionForm;
	/**
	 * Field rather than local, so its value lingers between calls; preload overwrites it before
	 * each read.
	 */
	String str_lastArchiveDate="";
	/**
	 * Passed as the WARN_MESSAGE report parameter; preload sets it on both branches so a previous
	 * run's text is never reused.
	 */
	String str_reportWarningMessage = "";
	
	public ASC_CertProfileReportAction()
	{
		// Created eagerly so getModel never hands out null.
		m_objActionForm = new ASC_CertProfileReportActionForm();
	}

	@Override
	public ASC_CertProfileReportActionForm getModel()
	{
		return m_objActionForm;
	}

	// The dates are placed into query text, so the whole value must match the expected format
	private static boolean isValidReportDate(String str_date)
	{
		// A null value would make parse throw, so it is rejected here as invalid.
		if (str_date == null)
			return false;
		// A new formatter per call, because SimpleDateFormat keeps mutable state and is not safe
		// to share between threads.
		SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// ParsePosition makes parse return null instead of throwing and records how far parsing
		// got.
		ParsePosition obj_position = new ParsePosition(0);
		// Requiring the index to reach the end rejects a valid timestamp followed by extra
		// characters, which plain parse(String) would accept. The formatter stays lenient, so a
		// field out of range, such as minute 61, rolls over instead of failing.
		return obj_dateFormat.parse(str_date, obj_position) != null && obj_position.getIndex() == str_date.length();
	}

	/**
	 * Always returns "preload"; whether a report was produced shows only through the warning
	 * message, the form's doEnable flag and the session attribute certification_profile_report.
	 */
	public String preload() throws Exception
	{
        // Replaced by the attribute title when attribute mode is selected below.
        String str_reportTitle =  "Certification Profile Report";
        
		m_objLogger.logDebug("Certificate Profile ........");

        // Used near the end for the operator name and for storing the filled report.
        HttpSession obj_session = request.getSession(false);
        // Raw request parameters; both must be full "yyyy-MM-dd HH:mm:ss" timestamps or the method
        // stops with a warning.
        String str_fromDate = request.getParameter("fromDate");
        String str_toDate = request.getParameter("toDate");
        
        try 
        {
            // parse(String) throws on null or unparseable text, so this first pass catches those
            // cases. It tolerates trailing text, which is why the stricter check follows.
            SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            obj_dateFormat.parse(str_fromDate);
            obj_dateFormat.parse(str_toDate);
        }
        catch (Exception ex) 
		{
        	ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
            return "preload";
        }
        
        // A second check over the full string, needed before the dates are concatenated into the
        // SQL below.
        if (!isValidReportDate(str_fromDate) || !isValidReportDate(str_toDate))
        {
        	ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
            return "preload";
        }
        
        // The dates reach the model only after both checks pass.
        m_objActionForm.setFromDate(str_fromDate);
        m_objActionForm.setToDate(str_toDate);

        // The DAO's session supplies the JDBC connection; the outer finally clears and closes it
        // on every exit.
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
        // Declared outside all try blocks so the outer finally can close whatever the last query
        // left open.
        ResultSet obj_rs = null;
        PreparedStatement obj_statement = null;
        
        try 
        {
	        // A single connection is shared by every count query below.
	        Connection obj_jdbcConnection = obj_consoleDAO.getSession ().connection();

	        // Run before any query compares RequestTime with the date text.
	        changeDBDateFormat( obj_jdbcConnection );
	        
	        Long obj_totalTrans = 0l;
	        Long obj_totalSuccess = 0l;
	        // Bound as a parameter in the count queries; switches to ATTRIBUTE below.
	        String str_certType = "IDENTITY";
	        
			// Attribute mode needs the ATTRIBUTE_CERTIFICATES sub-module licensed and a selected
			// profile name other than "certification" (case-insensitive). The same test is
			// repeated in the loop, in detail and in exportDetail, so they must stay in step.
			if(ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE","ATTRIBUTE_CERTIFICATES") && !m_objActionForm.getSelectedProfileName().toLowerCase(Locale.getDefault()).equals("certification"))
			{
	        	str_certType = "ATTRIBUTE";
	        	str_reportTitle = "Attribute Profile Report";
	        }
	        
	        StringBuilder str_totalTran = new StringBuilder();
	        // Both bounds are strict, so rows stamped exactly at fromDate or toDate are not
	        // counted.
	        str_totalTran.append( "SELECT count(*) AS totalTrans FROM CertificationTransactionLogs" );
	        str_totalTran.append( " where CertificationTransactionLogs.RequestTime >'" ).append( str_fromDate ).append( "'" );
	        str_totalTran.append( " and CertificationTransactionLogs.RequestTime <'" ).append( str_toDate ).append( "'" );
	        str_totalTran.append(" and CertificationTransactionLogs.CertificateType = ?");
	        
	        try
	        {
	            obj_statement = obj_jdbcConnection.prepareStatement( str_totalTran.toString() );
	            obj_statement.setString(1, str_certType);
	        	obj_rs = obj_statement.executeQuery();
	            // count(*) returns one row; if none came back the total stays 0 and the archive
	            // branch runs.
	            if ( obj_rs.next() )
	            {
	            	obj_totalTrans = obj_rs.getLong( "totalTrans" );
	            	m_objLogger.logDebug( "Total transactions: " + obj_totalTrans );
	            }
	        }
	        catch (SQLException ex) 
	        {
	        	m_objLogger.logException( "Exception occured: ", ex );
	        	ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
	            return "preload";
			}
	        finally
	        {
	            // Closing an already closed ResultSet or Statement has no effect under JDBC, so
	            // the outer finally may safely close these same references again.
	            try { if ( obj_rs != null ) obj_rs.close(); } catch ( SQLException ex ) { }
	            try { if ( obj_statement != null ) obj_statement.close(); } catch ( SQLException ex ) { }
	        }
	        
	        // With no transactions in the period the report is not built. The warning either names
	        // the last archive date or, when that is blank after trimming, is the plain no-records
	        // message.
	        if ( obj_totalTrans == 0 )
	        {    
				str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.CERTIFICATION_SERVICE", "TRANSACTION_LOGS", str_fromDate);		
	        	 if(str_lastArchiveDate.trim().equals(""))
	        	 {
	 				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);				
	        	 }
	        	 else
	        	 {
	 				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate);
	 			}
	        	 // Marks the form as having no report to act on.
	        	 m_objActionForm.setDoEnable("disable");
		         return "preload";
	        }
	        else
	        {
		        StringBuilder str_allRecordsQuery = new StringBuilder();
		        // Distinct profile IDs seen in the same period and certificate type; null or empty
		        // IDs are dropped below.
		        str_allRecordsQuery.append("select distinct ProfileId as profileId from CertificationTransactionLogs");
		        str_allRecordsQuery.append(" where CertificationTransactionLogs.RequestTime >'" ).append( str_fromDate ).append( "'" );
		        str_allRecordsQuery.append(" and CertificationTransactionLogs.RequestTime <'" ).append( str_toDate ).append( "'" );
		        str_allRecordsQuery.append(" and CertificationTransactionLogs.CertificateType = ?");
		        
		        List list_certProfileId = new ArrayList();
		        
		    	try
		        {
			        obj_statement = obj_jdbcConnection.prepareStatement( str_allRecordsQuery.toString() );
			        obj_statement.setString(1, str_certType);
		        	obj_rs = obj_statement.executeQuery();
			        while ( obj_rs.next() )
			    	{
		        		String str_profileId = obj_rs.getString( "profileId" );
		        		if( ! ASC_Util.isNullOrEmpty(str_profileId))
		        			list_certProfileId.add( str_profileId );
			    	}
		         }
		         catch (SQLException ex) 
		         {
		        	 m_objLogger.logException( "Exception occured: ", ex );
		        	 ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
		             return "preload";
				}
		         finally
		         {
		        	 try { if ( obj_rs != null ) obj_rs.close(); } catch ( SQLException ex ) { }
		        	 try { if ( obj_statement != null ) obj_statement.close(); } catch ( SQLException ex ) { }
		         }
		    	 m_objLogger.logDebug("Total  Profiles: " + list_certProfileId.size());
		    	// Running sum, as an int, of the period's transactions for profiles that have the
		    	// looked-up attribute; each per-profile Long is narrowed with intValue.
		    	int i_internalCa = 0;
		    	
		         if(list_certProfileId.size() > 0 )
		    	 {
			    	 for(int i=0; i < list_certProfileId.size();i++ )
			    	 {
			    		 StringBuilder str_internalCaQuery = new StringBuilder();
			    		 
			    		 // Attribute profiles count as internal when they have an AA_ALIAS
			    		 // attribute, identity profiles when they have CERTIFICATE_TEMPLATE_ID.
			    		 if(ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE","ATTRIBUTE_CERTIFICATES") && !m_objActionForm.getSelectedProfileName().toLowerCase(Locale.getDefault()).equals("certification"))
				         {
			        		 str_internalCaQuery.append("select *  from AttributeProfileAttributes");
			        		 str_internalCaQuery.append(" where AttributeProfileAttributes.AttributeId ='AA_ALIAS'" );
			        		 str_internalCaQuery.append(" and AttributeProfileAttributes.ProfileId = ?" );
				        }
				        else
						{
				        	str_internalCaQuery.append("select *  from CertificateProfileAttributes");
			        		str_internalCaQuery.append(" where CertificateProfileAttributes.AttributeId ='CERTIFICATE_TEMPLATE_ID'" );
			        		str_internalCaQuery.append(" and CertificateProfileAttributes.ProfileId = ?" );
				        }
				    	 
				    	try
				    	{
				    		obj_statement = obj_jdbcConnection.prepareStatement( str_internalCaQuery.toString() );
					        obj_statement.setString(1, list_certProfileId.get(i).toString());
				    		obj_rs = obj_statement.executeQuery();
				    		// Rows are counted only to learn whether the attribute exists; their
				    		// content is not read.
				    		int i_counter = 0;
				    		
				    	 	while ( obj_rs.next() )
					    	 {
					    		i_counter ++;
					    	 }
					 		
					    	 // Example: profile A has the attribute and 5 transactions, profile B
					    	 // lacks it and has 3, so only A adds to the sum, which becomes 5.
					    	 if( i_counter > 0 )
					    	 {
					    		 StringBuilder str_totalTranPerProfile = new StringBuilder();
					 	         str_totalTranPerProfile.append( "SELECT count(*) AS totalTransPerProfile FROM CertificationTransactionLogs" );
					 	        str_totalTranPerProfile.append( " where CertificationTransactionLogs.RequestTime >'" ).append( str_fromDate ).append( "'" );
					 	        str_totalTranPerProfile.append( " and CertificationTransactionLogs.RequestTime <'" ).append( str_toDate ).append( "'" );
					 	        str_totalTranPerProfile.append( " and CertificationTransactionLogs.ProfileId = ?" );
							    str_totalTranPerProfile.append( " and CertificationTransactionLogs.CertificateType = ?");
							    
							    // The lookup's cursor and statement are closed before the
							    // variables are reused, or they would stay open once overwritten.
							    obj_rs.close();
							    obj_statement.close();
							    obj_statement = obj_jdbcConnection.prepareStatement( str_totalTranPerProfile.toString() );
						        obj_statement.setString(1, list_certProfileId.get(i).toString());
						        obj_statement.setString(2, str_certType);
						    	
						        obj_rs = obj_statement.executeQuery();
					 	         Long obj_totalTranPerProfile = 0l;
					 	         
					 		     if ( obj_rs.next() )
					 		     {
					 		    	obj_totalTranPerProfile = obj_rs.getLong( "totalTransPerProfile" );
					 		    	m_objLogger.logDebug( "Total transactions per Profile: " + obj_totalTranPerProfile );
					 		     }
					 		     i_internalCa = i_internalCa + obj_totalTranPerProfile.intValue();
					    	 }
					    	 // Reassigned on every pass, so after the loop it holds the total sum;
					    	 // with no profiles it stays 0.
					    	 obj_totalSuccess = (long)i_internalCa;
				    	}
				    	catch (SQLException ex) 
				        {
				        	 // A failure on any single profile abandons the whole report.
				        	 m_objLogger.logException( "Exception occured: ", ex );
				        	 ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
				             return "preload";
						}
				    	 finally
				    	 {
				             try { if ( obj_rs != null ) obj_rs.close(); } catch ( SQLException ex ) { }
				             try { if ( obj_statement != null ) obj_statement.close(); } catch ( SQLException ex ) { }
				    	 }
			    	 }
		    	 }
		         
		    	// Always counts IDENTITY rows; in attribute mode the value is zeroed before it
		    	// reaches the report.
		    	long i_externalCaCount =0; 
		    	StringBuilder str_totalTranPerExternalCa = new StringBuilder();
		        // This counts identity transactions of the report period whose profile has no
		        // CERTIFICATE_TEMPLATE_ID attribute and is not set to ASYNCHRONOUS_MODE TRUE.
		        str_totalTranPerExternalCa.append( "SELECT count(*) AS totalTransPerExternalCa from CertificationTransactionLogs" )
		        .append( " where certificateType='" ).append( "IDENTITY" )
		        .append( "' AND RequestTime > ? AND RequestTime < ? AND" )
		        .append( " profileId in (Select profileId from CertificateProfileAttributes where profileId not in ( Select profileId from CertificateProfileAttributes where attributeId = 'CERTIFICATE_TEMPLATE_ID' )" )
		        .append( " AND profileId not in ( Select profileId from CertificateProfileAttributes where attributeId = 'ASYNCHRONOUS_MODE' AND attributeValue = 'TRUE'))" );
		        
				try
    	    	{
		    		obj_statement = obj_jdbcConnection.prepareStatement( str_totalTranPerExternalCa.toString() );
		    		// Timestamp.valueOf accepts the validated "yyyy-MM-dd HH:mm:ss" text, and here
		    		// both dates are bound as parameters instead of concatenated.
		    		obj_statement.setTimestamp(1, Timestamp.valueOf(str_fromDate));
		    		obj_statement.setTimestamp(2, Timestamp.valueOf(str_toDate));

				  	obj_rs = obj_statement.executeQuery();
			 	
			 		if ( obj_rs.next() )
			 		{
			 			i_externalCaCount = obj_rs.getLong( "totalTransPerExternalCa" );
			 		}
			 	}
			    catch (SQLException ex) 
			    {
			    	m_objLogger.logException( "Exception occured: ", ex );
			    	ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
			        return "preload";
	     		}
		    	finally
		    	{
		            try { if ( obj_rs != null ) obj_rs.close(); } catch ( SQLException ex ) { }
		            try { if ( obj_statement != null ) obj_statement.close(); } catch ( SQLException ex ) { }
		    	}
              
				// Report templates are read from the installation directory given by the system
				// advanced settings.
				Properties obj_prop = ASC_AdvancedSettings.get( "system" );
		        String str_appPath = obj_prop.getProperty("ADSS_INSTALLATION_DIR");
		        
		        // Main Report ...
		        FileInputStream fis_mainFile = null;
		        JasperDesign obj_design = null;
		        
		    	try 
		        {
					// When the file is missing, obj_design stays null, so no main report is
					// compiled, filled, stored in the session or exported.
					fis_mainFile = new FileInputStream( new File( str_appPath + "/console/reports/certification/Cert_profile1.jrxml" ) );
		            obj_design = JRXmlLoader.load( fis_mainFile );
		        } 
		        catch (FileNotFoundException | SecurityException ex) 
		        {
		        	m_objLogger.logException( "Exception occured: ", ex );
		        } 
		        finally 
		        {
		            if (fis_mainFile != null)
		            	fis_mainFile.close();
		        }
		        
		        // Shown as the report period heading.
		        String str_header1 = "From: " + str_fromDate + "   To: " + str_toDate;
		        // When the earliest available date differs from the requested start, the report
		        // carries a warning built from the last archive date.
		        String str_minFromDate =  ASC_CommonUtil.checkFromDate(obj_jdbcConnection, "ADSS.Module.CERTIFICATION_SERVICE", "CertificationTransactionLogs", "RequestTime", str_fromDate,"TRANSACTION_LOGS");
				if(! str_minFromDate.equals(str_fromDate))
				{
					String str_warningMessage = ASC_ErrorMessage.getCompleteCodeMessage("adss.console.general.report.warning.message");
					str_lastArchiveDate =  ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.CERTIFICATION_SERVICE", "TRANSACTION_LOGS", str_fromDate);
					// %ARGUMENT% in the message template becomes the archive date; with no archive
					// date the warning is left empty.
					str_reportWarningMessage = !str_lastArchiveDate.isEmpty() ? str_warningMessage.replaceAll("%ARGUMENT%", str_lastArchiveDate ) : "";
				}
				else
				{
					str_reportWarningMessage = "";
				}
		        Map parameters = new HashMap();
		        parameters.put("WARN_MESSAGE", str_reportWarningMessage);
		        parameters.put("ReportTitle", str_reportTitle);
		        parameters.put("ProducedAt", ASC_Util.composeDateWithoutMilliNew() );
		        parameters.put("ReportPeriod", str_header1 );
		        parameters.put("ServerFName", obj_consoleDAO.getGlobalSetting("ADSS_FRIENDLY_NAME"));
		        parameters.put("ServerOperator", ( ( String )obj_session.getAttribute("user") ) );
		        // Lets the main template locate its subreport files in the same folder.
		        parameters.put("SUBREPORT_DIR", str_appPath + "/console/reports/certification/" );
		        
		        JasperReport obj_mainJasperReport = null;
		
		        // Compiled only when the design loaded; a null report skips the fill and export
		        // steps.
		        if ( obj_design != null )
		            obj_mainJasperReport = JasperCompileManager.compileReport(obj_design);
		        
		        Long obj_totalAa = 0l;
		        // Attribute mode moves the internal sum into Total_AA and zeroes the identity
		        // figures. Example: an internal sum of 7 gives Total_AA 7, TOTAL_SUCCESS 0 and
		        // TotalExternalCaTrans 0.
		        if(str_certType.equalsIgnoreCase("attribute"))
		        {
		        	obj_totalAa = obj_totalSuccess;
		        	i_externalCaCount = 0;
		        	obj_totalSuccess = 0l;
		        }
		        
			        JasperDesign obj_subDesign1 = JRXmlLoader.load( str_appPath + "/console/reports/certification/Cert_profile2.jrxml" );
			        
			    	// Totals reach the report only as parameters; the subreports receive their
			    	// compiled form the same way.
			    	parameters.put("TotalTrans", obj_totalTrans );
			        parameters.put("TOTAL_SUCCESS", obj_totalSuccess );
			        parameters.put("TotalExternalCaTrans", i_externalCaCount );
			        parameters.put("Total_AA", obj_totalAa );
			        
			     	JasperReport obj_subJasperReport1 = JasperCompileManager.compileReport(obj_subDesign1);
			        parameters.put("sub_report_1", obj_subJasperReport1 );
			        
			        
			        // Second Sub Report...
			        
			        JasperDesign obj_subDesign2 = JRXmlLoader.load( str_appPath + "/console/reports/certification/Cert_Profile3.jrxml" );
			
			        StringBuilder str_subReport2Query = new StringBuilder();
			        // Subreport 2 lists a count per profile, with null profile IDs grouped as
			        // UNKNOWN. Jasper runs this query itself during the fill.
			        str_subReport2Query.append( "SELECT COUNT(*)AS TranCount,COALESCE(CertificationTransactionLogs.ProfileId,'UNKNOWN') AS ProfileId" );
			        str_subReport2Query.append( " FROM CertificationTransactionLogs" );
			        str_subReport2Query.append( " where CertificationTransactionLogs.RequestTime >'" ).append( str_fromDate ).append( "'" );
			        str_subReport2Query.append( " and CertificationTransactionLogs.RequestTime <'" ).append( str_toDate ).append( "'" );
			        // Unlike the earlier queries, the certificate type is concatenated here, but
			        // it can only be one of the two constants set above.
			        str_subReport2Query.append(" and CertificationTransactionLogs.CertificateType ='").append( str_certType ).append( "'" );
			        str_subReport2Query.append( " GROUP BY CertificationTransactionLogs.ProfileId" );
			        
			        JRDesignQuery obj_subJRDesignQuery2 = new JRDesignQuery();
			        obj_subJRDesignQuery2.setText( str_subReport2Query.toString());
			        // Replaces any query stored in the template with the text built above.
			        obj_subDesign2.setQuery(obj_subJRDesignQuery2);
			     	JasperReport obj_subJasperReport2 = JasperCompileManager.compileReport(obj_subDesign2);
			        parameters.put("sub_report_2", obj_subJasperReport2 );
			        
		        // The fill runs the report queries on this connection, so the date format is
		        // applied to it again first.
		        obj_jdbcConnection = obj_consoleDAO.getSession().connection();
		        changeDBDateFormat( obj_jdbcConnection );
		        
		        JasperPrint obj_mainJasperPrint = null;
		        if ( obj_mainJasperReport != null )
		            obj_mainJasperPrint = JasperFillManager.fillReport( obj_mainJasperReport, parameters, obj_jdbcConnection );
		     
		        // The old report is removed first, so a run that fails to fill leaves nothing for
		        // exportTarget to export.
		        obj_session.removeAttribute("certification_profile_report");
		
		        if (obj_mainJasperPrint != null)
		            obj_session.setAttribute("certification_profile_report", obj_mainJasperPrint);
		        
		        // The HTML copy is written under the web application's real path, into a fixed
		        // file name.
		        String str_reportPath = ServletActionContext.getServletContext().getRealPath("/") + "/certification/report/temp_reports/cert_profile_report.html";
		        
		        if ( obj_mainJasperPrint != null )
		            exportHtmlReport( obj_mainJasperPrint, str_reportPath );
		        
		        return "preload";
	        }
	    }
	    catch( RuntimeException e )
		{
			m_objLogger.logDebug("Exception occured while fetching certification profile report");
			ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
            return "preload";
		}
	    finally
	    {
	    	// Runs on every exit, including the early returns.
	    	obj_consoleDAO.clearSession();
	    	obj_consoleDAO.closeSession();
	    	
        	try { if ( obj_rs != null ) obj_rs.close(); } catch ( SQLException ex ) { }
        	try { if ( obj_statement != null ) obj_statement.close(); } catch ( SQLException ex ) { }
	    }
	}

	/**
	 * For each profile ID ever logged with the chosen certificate type, counts its transactions in
	 * the period in total, as SUCCESS and as PENDING; the failed count is what remains. Example:
	 * total 10, success 6 and pending 1 give failTrans 3. Profiles with no transactions in the
	 * period are left out of "profileList".
	 */
	public String detail() throws Exception
	{
		m_objLogger.logDebug("Detail View ........");
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();

		try
		{
		    HttpSession obj_session = request.getSession(false);
		    // The form's dates are copied into the session and read back from there.
		    obj_session.setAttribute("from_date", m_objActionForm.getFromDate());
		    obj_session.setAttribute("to_date", m_objActionForm.getToDate());
		    
		    String str_fromDate = (String)obj_session.getAttribute("from_date");
		    String str_toDate = (String)obj_session.getAttribute("to_date");

		    // Repeated here because the dates come from the model, not from the checks done in
		    // preload.
		    if (!isValidReportDate(str_fromDate) || !isValidReportDate(str_toDate))
		    {
		    	ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
		    	return "preload";
		    }

		    String str_certType = "IDENTITY";
		    // Entity name spliced into the HQL name lookup, chosen as CertificateProfile or
		    // AttributeProfile.
		    String str_tableName = "CertificateProfile";
		    
			if(ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE","ATTRIBUTE_CERTIFICATES") && !m_objActionForm.getSelectedProfileName().toLowerCase(Locale.getDefault()).equals("certification"))
			{
		    	str_certType = "ATTRIBUTE";
		    	str_tableName = "AttributeProfile";
		    }
		    
		    StringBuilder str_clientProfileReportQuery = new StringBuilder();
		    // HQL over the mapped entity, and not limited to the report period; the period filter
		    // comes in the per-profile counts.
		    str_clientProfileReportQuery.append("select distinct(trLog.profileId)"
		                     + " from CertificationTransactionLog trLog"
		            		 + " where trLog.certificateType= :certType" );

		    changeDBDateFormat( obj_consoleDAO.getSession().connection() );
		    Query query = obj_consoleDAO.getSession().createQuery( str_clientProfileReportQuery.toString() );
		    query.setTimeout( obj_consoleDAO.getQueryTimeout() );
		    query.setParameter( "certType", str_certType );
		    List obj_certTransactionLogsList = query.list();
		
		    List obj_certProfileList = new ArrayList();
		
		    // No profile IDs at all clears any earlier list and ends with the no-records warning.
		    if(null != obj_certTransactionLogsList && obj_certTransactionLogsList.size() > 0 )
		    {
		        for(int i=0; i < obj_certTransactionLogsList.size();i++ )
		        {
		            HashMap obj_data = new HashMap();
		            
		            str_clientProfileReportQuery = new StringBuilder();
		            str_clientProfileReportQuery.append("select profilePO.name from ").append( str_tableName ).append( " profilePO"
		                             + " where profilePO.id = :certProfile" );
		
		            query = obj_consoleDAO.getSession().createQuery( str_clientProfileReportQuery.toString() );
		            query.setTimeout( obj_consoleDAO.getQueryTimeout() );
		            query.setParameter( "certProfile", obj_certTransactionLogsList.get(i) );
		            List obj_certProfileNameList = query.list();
		                    
		            // Only the first name is used; an ID with no matching profile gets "No Name".
		            if(obj_certProfileNameList != null && obj_certProfileNameList.size() > 0 )
		            {
		                obj_data.put("profileName", obj_certProfileNameList.get(0));
		            }
		            else
		            {
		            	obj_data.put("profileName", "No Name");
		            }
		            
		            str_clientProfileReportQuery = new StringBuilder();
		            str_clientProfileReportQuery.append("select count(trLog.profileId)"
		                             + " from CertificationTransactionLog trLog"
		                             + " where trLog.profileId = :certProfile " );
		            str_clientProfileReportQuery.append("and trLog.requestTime >'" ).append( str_fromDate ).append( "'" );
		            str_clientProfileReportQuery.append("and trLog.requestTime <'" ).append( str_toDate ).append( "'" );
		            str_clientProfileReportQuery.append("and trLog.certificateType = :certType" );
		
		            query = obj_consoleDAO.getSession().createQuery( str_clientProfileReportQuery.toString() );
		            query.setTimeout( obj_consoleDAO.getQueryTimeout() );
		            query.setParameter("certProfile", obj_certTransactionLogsList.get(i) );
		            query.setParameter("certType", str_certType );
		
		            obj_certProfileNameList = query.list();
		            // A count query returns exactly one row, so get(0) is present; HQL count
		            // yields a Long, hence the cast below.
		            obj_data.put("totalTran", obj_certProfileNameList.get(0));
		            
					Integer totalTran = ((Long)obj_certProfileNameList.get(0)).intValue();
		            
					// Profiles with no transactions in the period are skipped, so they get no row.
					if(totalTran != 0)
		            {
			            str_clientProfileReportQuery = new StringBuilder();
			            str_clientProfileReportQuery.append(" select count(trLog.responseStatus)"
			                             + " from CertificationTransactionLog trLog"
			                             + " where trLog.profileId = :certProfile " );
			           
			            str_clientProfileReportQuery.append("and (trLog.responseStatus ='SUCCESS')" );
			            str_clientProfileReportQuery.append("and trLog.requestTime >'" ).append( str_fromDate ).append( "'" );
			            str_clientProfileReportQuery.append("and trLog.requestTime <'" ).append( str_toDate ).append( "'" );
			            str_clientProfileReportQuery.append("and trLog.certificateType = :certType " );
			
			            query = obj_consoleDAO.getSession().createQuery( str_clientProfileReportQuery.toString() );
			            query.setTimeout( obj_consoleDAO.getQueryTimeout() );
			            query.setParameter("certProfile", obj_certTransactionLogsList.get(i) );
			            query.setParameter("certType", str_certType );
		
					    obj_certProfileNameList = query.list();
					    
						Integer successTran = null;
			            obj_data.put("successTrans", obj_certProfileNameList.get(0));
			            successTran = ((Long)obj_certProfileNameList.get(0)).intValue();
		            
			            str_clientProfileReportQuery = new StringBuilder();
			            str_clientProfileReportQuery.append(" select count(trLog.responseStatus)"
			                             + " from CertificationTransactionLog trLog"
			                             + " where trLog.profileId = :certProfile " );
		            
			            str_clientProfileReportQuery.append("and (trLog.responseStatus ='PENDING')" );
			            str_clientProfileReportQuery.append("and trLog.requestTime >'" ).append( str_fromDate ).append( "'" );
			            str_clientProfileReportQuery.append("and trLog.requestTime <'" ).append( str_toDate ).append( "'" );
			            str_clientProfileReportQuery.append("and trLog.certificateType = :certType " );
			            query = obj_consoleDAO.getSession().createQuery( str_clientProfileReportQuery.toString() );
			            query.setTimeout( obj_consoleDAO.getQueryTimeout() );
			            query.setParameter("certProfile", obj_certTransactionLogsList.get(i) );
			            query.setParameter("certType", str_certType );
			
			            obj_certProfileNameList = query.list();
			            
					    Integer pending = null;
						pending = ((Long)obj_certProfileNameList.get(0)).intValue();
					    obj_data.put("pendingTrans", obj_certProfileNameList.get(0));
					    // Any status other than SUCCESS or PENDING ends up counted as failed.
					    obj_data.put("failTrans", (totalTran - successTran - pending));
		            
					    obj_certProfileList.add( obj_data );
		            }
		        }
		    }
		    else
		    {
		    	obj_session.removeAttribute("profileList");
		    	ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
		    	return "detailView";
		    }
		    
		 	// The list is replaced only when at least one profile had activity; otherwise it is
		 	// cleared and the form disabled.
		 	if(obj_certProfileList.size() > 0)
		 	{
		    	obj_session.removeAttribute("profileList");
		        obj_session.setAttribute("profileList", obj_certProfileList);
		        return "detailView";
			}
			else
			{
		    	obj_session.removeAttribute("profileList");
		    	m_objActionForm.setDoEnable("disable");
			    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
		        return "detailView";
			}
		}
		catch( RuntimeException e )
		{
			m_objLogger.logDebug("Exception occured while fetching detail certification profile report");
			ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
            return "preload";
		}
		finally
		{
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
	}

	/**
	 * Writes the "profileList" rows that detail stored to a CSV file. The file name includes the
	 * session ID, so concurrent sessions use separate files. The download is handed over through
	 * session attributes and the "exportReport" result.
	 */
	public String exportDetail() throws Exception
	{
		m_objLogger.logDebug("ASC_Certification Profile Report Action: export detail  method: is executing ...  ");
        HttpSession obj_session = request.getSession(false);
        
        // May be absent or empty when detail has not produced rows; the exporter then receives no
        // data.
        List list_certUsageData = (List) obj_session.getAttribute("profileList");
        String str_pageHeaders = "Certification Profile Name,Total Transactions,Total Successful,Total Failed";
        String str_filePath = ServletActionContext.getServletContext().getRealPath("/") + "/certification/report/temp_reports/CertificationProfileDetailReport_" + obj_session.getId() + ".csv";
        
        if(ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE","ATTRIBUTE_CERTIFICATES") && !m_objActionForm.getSelectedProfileName().toLowerCase(Locale.getDefault()).equals("certification"))
        {
    		str_pageHeaders = "Attribute Profile Name,Total Transactions,Total Successful,Total Failed";
      	}
        
        // Map keys in column order for the headers above; pendingTrans is stored by detail but not
        // exported.
        String str_mapHeaders = "profileName,totalTran,successTrans,failTrans";
        ASC_DataExporter obj_ASC_DataExporter = new ASC_DataExporter(str_filePath, null , str_pageHeaders, ASC_DataExporter.HASH_MAP, str_mapHeaders);
        obj_ASC_DataExporter.setLogger(m_objLogger);
        
        if(( list_certUsageData != null ) && ( list_certUsageData.size() > 0 ))
        {
        obj_ASC_DataExporter.addData(list_certUsageData);
    }
        // Called whether or not any rows were added.
        obj_ASC_DataExporter.notifyComplete();
        
        // The download name uses a timestamp, independent of the session-based name on disk.
        String str_fileName = "CertificationProfileDetailReport_" + ASC_Util.composeDateForFileName();
        obj_session.setAttribute("dataType","fileData");
        obj_session.setAttribute("file",str_filePath);
        obj_session.setAttribute("fileName",str_fileName+".csv");
        logAuditEventExportReportInfo("Certification Profile Detail report", (String)obj_session.getAttribute( "user" ), "ADSS.Module.CERTIFICATION_SERVICE", "ADSS.SubModule.CERTIFICATION_SERVICE.REPORTS");
       
        return "exportReport";
	}

	/**
	 * Exports the JasperPrint that preload stored as a PDF held in memory. When preload stored
	 * nothing, only a log entry is written and no file attributes are set, though "exportReport"
	 * is still returned.
	 */
	public String exportTarget() throws Exception
	{
		HttpSession obj_session = request.getSession(false);
		JasperPrint obj_targetJasperPrint = (JasperPrint) obj_session.getAttribute("certification_profile_report");
		if(obj_targetJasperPrint != null)
		{
			m_objLogger.logDebug("Exporting Service report");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The whole PDF is built in memory, and its bytes are stored in the session as
			// memoryData.
			JasperExportManager.exportReportToPdfStream( obj_targetJasperPrint,baos );
			String str_fileName = "CertificationProfileReport_" + ASC_Util.composeDateForFileName();
			obj_session.setAttribute("dataType","memoryData");
	        obj_session.setAttribute("file",baos.toByteArray());
	        obj_session.setAttribute("fileName",str_fileName+".pdf");
	        baos.close();
	        logAuditEventExportReportInfo("Certification Profile report", (String)obj_session.getAttribute( "user" ), "ADSS.Module.CERTIFICATION_SERVICE", "ADSS.SubModule.CERTIFICATION_SERVICE.REPORTS");
		}
		else
		{
			m_objLogger.logInfo("No record found to export Service report");
		}
		return "exportReport";
	}	
}
