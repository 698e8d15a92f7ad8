/*
 * Builds a paged report of OCSP repeater transactions over a date range: totals per target
 * certificate or per client, drill-down lists for one certificate or one client, and CSV exports
 * of each. Display methods build a Hibernate Criteria through ASC_ConsoleDAO and count its rows.
 * On a first load they store an ASC_NewPagingManager in the session under NewPagingManager; on
 * later requests carrying fetchDirection they move that manager instead. They then publish one
 * page as maps under ocsp_cert_usage. Export methods page through every row with their own
 * manager, feed ASC_DataExporter, and leave the file path and name in the session for the
 * exportReport result.
 */
package com.dalvovia.adss.console.ocsprepeater.report;

import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_DataExporter;
import com.dalvovia.adss.console.ASC_NewPagingManager;
import com.dalvovia.adss.console.ocsprepeater.dao.ASC_ConsoleDAO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.hibernate.Criteria;

public class ASC_OcspRepeaterUsageReportAction extends ASC_CommonAction 
{
	/**
	 * One logger per action instance. It records each converted row at debug level and is handed
	 * to every ASC_DataExporter, so export messages go to the same log.
	 */
	ASC_LogManager 						m_objLogger 				= new ASC_LogManager(this.getClass());
	/**
	 * Paging state for the current request. It is null until a method either reads it from the
	 * session attribute NewPagingManager or creates a new one on a first load. Every display
	 * method dereferences it afterwards to get the start record and page size.
	 */
	ASC_NewPagingManager 				m_objNewPagingManager  		= null;

	/**
	 * Archive warning text built by preload and showCert: the general warning message with
	 * %ARGUMENT% replaced by the last archive date, or "" when no archive date exists. The same
	 * text is stored in the session as show_warning_message.
	 */
	String 								str_reportWarningMessage 	= "";
	/**
	 * Message key used for the warning whenever a query yields nothing and no archive date is
	 * available, and in every outer catch block.
	 */
	private static final String NO_RECORDS_FOUND = "adss.console.ocsp.service.norecord";

	/**
	 * Result of ASC_CommonUtil.getLastArchiveDate for the requested from date. An empty string
	 * selects the plain no-records message; any other value selects the archive message, which
	 * carries this date as its argument.
	 */
	String									str_lastArchiveDate				= "";
	/**
	 * Date returned by ASC_CommonUtil.checkFromDate. A value different from the requested fromDate
	 * is what triggers the archive warning.
	 */
	String									str_minFromDate                 = "";								

	
	/**
	 * The single form object for this action. Methods read inputs from it (usage id, top counts
	 * and, in exportClient, the dates) and write view flags into it: showCert selects the
	 * certificate or client view, and doEnable switches export controls on or off.
	 */
	private ASC_OcspRepeaterUsageReportForm m_objUsageReportForm = null;
	
	/**
	 * Creating the form here means getModel never returns null, even before any action method has
	 * run.
	 */
	public ASC_OcspRepeaterUsageReportAction ()
	{
		m_objUsageReportForm = new ASC_OcspRepeaterUsageReportForm();
	}
	
	/**
	 * Returns the form created in the constructor. Every action method reads from and writes to
	 * this same instance.
	 */
	@Override
	public ASC_OcspRepeaterUsageReportForm  getModel()
	{
		return m_objUsageReportForm;
	}
	
	/**
	 * First load and paging of the per-certificate totals. It counts all matching rows, builds a
	 * paging manager with a fixed 20 as its second argument and sets the archive warning. It then
	 * publishes one page of serial number, authority and count maps. Every outcome returns the
	 * preload result.
	 */
	public String preload() throws Exception
	{
		// getSession(false) only returns an existing session; this method never creates one.
		HttpSession 				obj_session 			= request.getSession(false);
		ASC_ConsoleDAO 				obj_consoleDAO			= new ASC_ConsoleDAO();
		try{
			// Runs on the DAO's connection before the criteria is built and listed, so the date
			// strings passed below are evaluated under the format set here.
			changeDBDateFormat(obj_consoleDAO.getSession().connection());//changing DB date format
		 	// Clears a query attribute that the detail views also write, so it does not survive
		 	// into the summary view.
		 	obj_session.removeAttribute("ocspUsageQuery");
			m_objUsageReportForm.setShowCert("showCert");
			//request parameters
			String				str_fetchDirection    		= request.getParameter("fetchDirection");
		    String              str_fromDate                = request.getParameter("fromDate");
		    String              str_toDate                  = request.getParameter("toDate");
		    // The product name reported by JDBC metadata. It is passed into the criteria and
		    // checked later for "Oracle" to decide whether the page is sorted in memory.
		    String              str_dbName                  = obj_consoleDAO.getSession().connection().getMetaData().getDatabaseProductName();
		    
		    // The arguments are toDate first, then fromDate, the status value "successful", the
		    // database name and five empty strings. The empty final mode argument selects the
		    // certificate summary, whereas the other views pass "showClient", "certDetail" or
		    // "clientDetail".
		    Criteria obj_criteria =	obj_consoleDAO.getOCSPRepeaterUsageReportCriteria(str_toDate 
		    		 , str_fromDate, "successful",str_dbName,"","","","","");
				//create paging manager
			if (str_fetchDirection != null && !str_fetchDirection.equals(""))
			{
				// The manager stored by the last first-load request in this session. Paging only
				// makes sense against the same criteria that was counted then.
				m_objNewPagingManager = (ASC_NewPagingManager) obj_session.getAttribute("NewPagingManager");
					
				// A direction other than the four names matched below leaves the manager where it
				// is. Any exception thrown while moving ends the request with export disabled and
				// a warning.
				try{
					if ( str_fetchDirection.equalsIgnoreCase("next") )
					{
						m_objNewPagingManager.moveForward();
					}else
					if ( str_fetchDirection.equalsIgnoreCase("previous") )
					{
						m_objNewPagingManager.moveBackward();
					}
					else
					if ( str_fetchDirection.equalsIgnoreCase("firstRecord") )
					{
						m_objNewPagingManager.moveToFirst();
					}
					else
					if ( str_fetchDirection.equalsIgnoreCase("lastRecord") )
					{
						m_objNewPagingManager.moveToLast();
					}
				}catch (Exception ex){
					// Disabling export and removing ocsp_cert_usage stops the view from showing
					// rows left by an earlier request.
					m_objUsageReportForm.setDoEnable("disable");
					
					obj_session.removeAttribute("ocsp_cert_usage");
					
					// The warning depends on the archive lookup. For example, an empty date gives
					// the no-records message, while a non-empty date gives the global archive
					// message with that date as its argument.
					str_lastArchiveDate             = ASC_CommonUtil.getLastArchiveDate(obj_consoleDAO.getSession().connection(), "ADSS.Module.OCSP_REPEATER", "TRANSACTION_LOGS", str_fromDate);
					if ("".equals(str_lastArchiveDate))
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
					else
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate);
					return "preload";
				}
			}else   //for first time
			{
				// The dates are echoed into the form only on a first load, so the page shows the
				// range that was counted.
				m_objUsageReportForm.setFromDate(str_fromDate);
				m_objUsageReportForm.setToDate(str_toDate);
				int i_totalRecords	= 0;
				
				//fetching total records to create 
				try
				{
					// The count is taken by listing the whole criteria result and reading its
					// size. All matching rows are therefore fetched once before any page is
					// loaded.
					i_totalRecords = obj_criteria.list().size();
					// Throwing on zero rows sends an empty result down the same catch path as a
					// query failure, so both show the same warning and return early.
					if(i_totalRecords <=0){
						throw new Exception("");
					}
				}catch (Exception ex)
				{
					m_objLogger.logDebug("Fail to get total records");
					m_objUsageReportForm.setDoEnable("disable");
					
					obj_session.removeAttribute("ocsp_cert_usage");
						
					str_lastArchiveDate             = ASC_CommonUtil.getLastArchiveDate(obj_consoleDAO.getSession().connection(), "ADSS.Module.OCSP_REPEATER", "TRANSACTION_LOGS", str_fromDate);
					if ("".equals(str_lastArchiveDate))
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
					else
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate);
					return "preload";
				}
				
				// The page size comes from the DAO. The second constructor argument is a fixed 20
				// here, whereas showCert passes the form's top certificate count and the detail
				// views pass 0.
				int i_pageSize		= obj_consoleDAO.loadPageSize();
				m_objNewPagingManager = new ASC_NewPagingManager(i_totalRecords, 20, i_pageSize);
					
				// Stored so that later requests carrying fetchDirection continue from this manager
				// instead of recounting.
				obj_session.setAttribute("NewPagingManager", m_objNewPagingManager);
				m_objLogger.logDebug("Total Records: " + i_totalRecords);
				
				//check from date
				str_minFromDate            = ASC_CommonUtil.checkFromDate(obj_consoleDAO.getSession().connection(), "ADSS.Module.OCSP_REPEATER", "OcspRepeaterTransactionLogs", "RequestTime", str_fromDate,
						                                                                                                                                   "TRANSACTION_LOGS");
				// The archive warning is raised when checkFromDate gives back a date different
				// from the requested one.
				if(!str_minFromDate.equals(str_fromDate))
			       { 
			            // When no archive date is found, show_warning_message is removed rather
			            // than filled with a message that has nothing substituted for %ARGUMENT%.
			            String str_warningMessage            = ASC_ErrorMessage.getCompleteCodeMessage("adss.console.general.report.warning.message");
			            str_lastArchiveDate             = ASC_CommonUtil.getLastArchiveDate(obj_consoleDAO.getSession().connection(), "ADSS.Module.OCSP_REPEATER", "TRANSACTION_LOGS", str_fromDate);
		            	// For a non-empty archive date D, each %ARGUMENT% in the message text
		            	// becomes D. For an empty date the field becomes "".
		            	str_reportWarningMessage        = str_lastArchiveDate.isEmpty()? "" : str_warningMessage.replaceAll("%ARGUMENT%", str_lastArchiveDate);
		            	 
			            if(str_lastArchiveDate.isEmpty())
			            {
			                obj_session.removeAttribute("show_warning_message");  
			            }
			            else
			            {
			                // exportCert and exportClient later read this attribute and pass it to
			                // the exporter along with the data.
			                obj_session.setAttribute("show_warning_message", str_reportWarningMessage);
			            }
			       }
			    else
			       {
			             // Resetting both the field and the attribute keeps a warning from an
			             // earlier range out of this report and its exports.
			             str_reportWarningMessage = "";
			             obj_session.removeAttribute("show_warning_message");
			       }
				}
			//call dao method to get data
			List						list_certUsageData 			= obj_consoleDAO.loadOcspRepeaterUsageDataList(obj_criteria, m_objNewPagingManager.getStartRecord(),m_objNewPagingManager.getPageSize());
	
	        // Each row from loadOcspRepeaterUsageDataList is an Object[] with index 0 the
	        // certificate serial number, 1 the authority and 2 the transaction total. Each row
	        // becomes a map keyed by the names the view reads.
	        ArrayList<HashMap>			arr_reportCa 				= new ArrayList<HashMap>();
			// save data in array list
			if(list_certUsageData != null)
			{
				Iterator				obj_userData				= list_certUsageData.iterator();
				while( obj_userData.hasNext() )
				{
					HashMap		obj_data 				=  new HashMap();
					Object[]			arr_userData 			= (Object[]) obj_userData.next();
												
					obj_data.put("CertSerialNo", 			arr_userData[0]);
					obj_data.put("AuthorityId", 			arr_userData[1]);
					// The total is stored as a String because the in-memory sort below compares
					// the TotalTrans entry.
					obj_data.put("TotalTrans", 	""+    arr_userData[2]);
					
					// This joined text is used only for the debug log line below.
					String						str_userData		= arr_userData[0] +" : "+ arr_userData[1] +" : "+ arr_userData[2];
					arr_reportCa.add(obj_data);
					m_objLogger.logDebug("User Data: " + str_userData);
						
				}
			}
			
			// Export is enabled only when the page has at least one row; an empty page disables it
			// and removes any older list.
			if(arr_reportCa.size() > 0)
			{
				
				// Only when the product name contains "Oracle" is the page sorted in memory by
				// TotalTrans, and only when it holds two or more rows. Other databases keep the
				// order the DAO returned.
				if (str_dbName.contains("Oracle") && arr_reportCa.size() > 1)
				  {
					//sort array list by total transaction 
					Collections.sort(arr_reportCa, new ASC_Comparator("TotalTrans"));
				  }
			
				m_objUsageReportForm.setDoEnable("enable");
				
				// Removing before setting replaces the list from any earlier request with this
				// page.
				obj_session.removeAttribute("ocsp_cert_usage");
				obj_session.setAttribute("ocsp_cert_usage", arr_reportCa);
			}else{
				m_objUsageReportForm.setDoEnable("disable");
				obj_session.removeAttribute("ocsp_cert_usage");
			}
		}catch (Exception ex)
		{
			// Any other failure, including a missing stored paging manager after the direction
			// branch, ends in the same state: export disabled, no list and the no-records warning.
			ex.printStackTrace();
			m_objUsageReportForm.setDoEnable("disable");
			obj_session.removeAttribute("ocsp_cert_usage");
			ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
		}finally{
			// Runs on every path, including the early returns inside the inner catch blocks, so
			// the DAO session is cleared and closed once per request.
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		
		return "preload";
	}
	
	/**
	 * Same flow as preload, with three differences. The paging manager's second argument comes
	 * from the form's top certificate count. The archive check runs inside the counting try. On a
	 * first load a class-level SHOW_WARNING flag on ASC_CommonForm is set as well. All paths
	 * return the showCert result.
	 */
	public String showCert() throws Exception
	{
		// Set before the try so that even a failed request renders the certificate view.
		m_objUsageReportForm.setShowCert("showCert");
		HttpSession 				obj_session 				= request.getSession(false);
		ASC_ConsoleDAO 				obj_consoleDAO				= new ASC_ConsoleDAO();


	try{
	    	//request parameter
	    	String            str_fromDate              = request.getParameter("fromDate");
            String            str_toDate                = request.getParameter("toDate");
            m_objUsageReportForm.setFromDate(str_fromDate);
            m_objUsageReportForm.setToDate(str_toDate);
            
			// The top count read from the form is used only as the second argument of the new
			// paging manager on a first load.
			int i_certCount = m_objUsageReportForm.getTopCertCount();
			m_objLogger.logDebug("Top count : "+ i_certCount);
			
			String				str_fetchDirection    = request.getParameter("fetchDirection");
			// The date format is changed on the connection before the criteria below is built and
			// listed.
			changeDBDateFormat(obj_consoleDAO.getSession().connection());
			
			String                str_dbName = obj_consoleDAO.getSession().connection().getMetaData().getDatabaseProductName();
			Criteria obj_criteria =	obj_consoleDAO.getOCSPRepeaterUsageReportCriteria(str_toDate 
			    		 , str_fromDate, "successful",str_dbName,"","","","","");
			// As in preload, a non-empty fetchDirection reuses the stored manager instead of
			// recounting.
			if (str_fetchDirection != null && !str_fetchDirection.equals(""))
			{
				// This is the manager stored by whichever display method last made a first load in
				// this session.
				m_objNewPagingManager = (ASC_NewPagingManager) obj_session.getAttribute("NewPagingManager");
					
				// A direction that none of the branches below match leaves the current page as it
				// is.
				try{
					if ( str_fetchDirection.equalsIgnoreCase("next") )
					{
						m_objNewPagingManager.moveForward();
					}else
					if ( str_fetchDirection.equalsIgnoreCase("previous") )
					{
						m_objNewPagingManager.moveBackward();
					}
					else
					if ( str_fetchDirection.equalsIgnoreCase("firstRecord") )
					{
						m_objNewPagingManager.moveToFirst();
					}
					else
					if ( str_fetchDirection.equalsIgnoreCase("lastRecord") )
					{
						m_objNewPagingManager.moveToLast();
					}
				}catch (Exception ex){
					m_objUsageReportForm.setDoEnable("disable");
					
					obj_session.removeAttribute("ocsp_cert_usage");
					// This path also drops show_warning_message, so a later export reads no
					// warning from a range that failed here.
					obj_session.removeAttribute("show_warning_message");
					
					
					// An empty archive date gives the no-records message; otherwise the global
					// message carries the date.
					str_lastArchiveDate             = ASC_CommonUtil.getLastArchiveDate(obj_consoleDAO.getSession().connection(), "ADSS.Module.OCSP_REPEATER", "TRANSACTION_LOGS", str_fromDate);
					if ("".equals(str_lastArchiveDate))
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
					else
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate);
					return "showCert";
				}
			}else   //for first time
			{
				// First load: count, check the archive date, then create and store a new paging
				// manager.
				int i_totalRecords	= 0;
				
				//fetching total records to create 
				try
				{
					// Counting lists every matching row; zero rows are thrown into the catch below
					// as if the query had failed.
					i_totalRecords = obj_criteria.list().size();
					if(i_totalRecords <=0){
						throw new Exception("");
					}
					
				// Because this call sits inside the counting try, an exception from it also takes
				// the no-records path and returns early.
				str_minFromDate            = ASC_CommonUtil.checkFromDate(obj_consoleDAO.getSession().connection(), "ADSS.Module.OCSP_REPEATER","OcspRepeaterTransactionLogs", "RequestTime", str_fromDate, "TRANSACTION_LOGS");
					
				// setSHOW_WARNING is called on the ASC_CommonForm class rather than on this
				// action's form, so the flag is not tied to this request's form instance.
				if(!str_minFromDate.equals(str_fromDate))                                                                                               ////check for data archive message
			       {
			              ASC_CommonForm.setSHOW_WARNING(true);
			       }
			    else
			       {
			              ASC_CommonForm.setSHOW_WARNING(false);
			       }
				
				// Builds and stores the archive warning text exactly as preload does, replacing
				// %ARGUMENT% with the last archive date.
				if(!str_minFromDate.equals(str_fromDate))
			    { 
			            String str_warningMessage            = ASC_ErrorMessage.getCompleteCodeMessage("adss.console.general.report.warning.message");
			            str_lastArchiveDate             = ASC_CommonUtil.getLastArchiveDate(obj_consoleDAO.getSession().connection(), "ADSS.Module.OCSP_REPEATER", "TRANSACTION_LOGS", str_fromDate);
		            	str_reportWarningMessage        = str_lastArchiveDate.isEmpty()? "" : str_warningMessage.replaceAll("%ARGUMENT%", str_lastArchiveDate);
		            	 
			            if(str_lastArchiveDate.isEmpty())
			            {
			                obj_session.removeAttribute("show_warning_message");  
			            }
			            else
			            {
			                obj_session.setAttribute("show_warning_message", str_reportWarningMessage);
			            }
			    }
			    else
			    {
			           str_reportWarningMessage = "";
			           obj_session.removeAttribute("show_warning_message");
			    }
					
				}catch (Exception ex)
				{
					m_objLogger.logDebug("Fail to get total records");
					m_objUsageReportForm.setDoEnable("disable");
					
					obj_session.removeAttribute("ocsp_cert_usage");
					// As in the paging failure above, the session warning is removed so exports do
					// not pick up a stale message.
					obj_session.removeAttribute("show_warning_message");

					
					str_lastArchiveDate             = ASC_CommonUtil.getLastArchiveDate(obj_consoleDAO.getSession().connection(), "ADSS.Module.OCSP_REPEATER", "TRANSACTION_LOGS", str_fromDate);
					if ("".equals(str_lastArchiveDate))
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
					else
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate);
					return "showCert";
				}
				
				int i_pageSize		= obj_consoleDAO.loadPageSize();
				// Unlike preload's fixed 20, the second argument here is the top count taken from
				// the form.
				m_objNewPagingManager = new ASC_NewPagingManager(i_totalRecords, i_certCount, i_pageSize);
					
				// Stored so the next request carrying fetchDirection pages through this result.
				obj_session.setAttribute("NewPagingManager", m_objNewPagingManager);
				m_objLogger.logDebug("Total Records: " + i_totalRecords);
			}
			//call dao method to get data
			List						list_certUsageData 			= obj_consoleDAO.loadOcspRepeaterUsageDataList(obj_criteria, m_objNewPagingManager.getStartRecord(),m_objNewPagingManager.getPageSize());
	
	        // Rows are converted exactly as in preload: index 0 serial number, 1 authority, 2
	        // total as text.
	        ArrayList<HashMap>			arr_reportCa 				= new ArrayList<HashMap>();
			// save data in array list
			if(list_certUsageData != null)
			{
				Iterator				obj_userData				= list_certUsageData.iterator();
				while( obj_userData.hasNext() )
				{
					HashMap		obj_data 				=  new HashMap();
					Object[]			arr_userData 			= (Object[]) obj_userData.next();
					
					
					obj_data.put("CertSerialNo", 		arr_userData[0]);
					obj_data.put("AuthorityId", 			arr_userData[1]);
					// The total is kept as a String; it is the key the in-memory sort below
					// compares.
					obj_data.put("TotalTrans",    arr_userData[2] + "");
					
					String							str_userData		= arr_userData[0] +" : "+ arr_userData[1] +" : "+ arr_userData[2];
					arr_reportCa.add(obj_data);
					m_objLogger.logDebug("User Data: " + str_userData);
						
				}
			}
			
			if(arr_reportCa.size() > 0)
			{
				
				// The in-memory sort by TotalTrans applies only to Oracle and only to pages with
				// two or more rows.
				if (str_dbName.contains("Oracle") && arr_reportCa.size() > 1)
				  {
					//sort array list by total transaction 
					Collections.sort(arr_reportCa, new ASC_Comparator("TotalTrans"));
				  }
			
				// A non-empty page enables export and replaces the session list; an empty page
				// disables export and removes it.
				m_objUsageReportForm.setDoEnable("enable");
				
				obj_session.removeAttribute("ocsp_cert_usage");
				obj_session.setAttribute("ocsp_cert_usage", arr_reportCa);
			}else{
				m_objUsageReportForm.setDoEnable("disable");
				obj_session.removeAttribute("ocsp_cert_usage");
			}
		}catch (Exception ex)
		{
			// Any uncaught failure leaves the certificate view with export disabled and the
			// no-records warning.
			ex.printStackTrace();
			m_objUsageReportForm.setDoEnable("disable");
			obj_session.removeAttribute("ocsp_cert_usage");
			ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
		}finally{
			// Runs for every path out of the try, including the early returns in the inner catch
			// blocks.
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		return "showCert";
	}
	
/**
 * Per-client totals over the date range, using the "showClient" criteria mode and the form's top
 * client count. It follows the same first-load and paging flow as showCert but does no archive
 * from-date check and neither sets nor clears show_warning_message. exportClient therefore reads
 * whatever value preload or showCert last left there.
 */
public String                     showClient() throws Exception
    {
     // Set before any query so even failures render the client view.
     m_objUsageReportForm.setShowCert("showClient");
     HttpSession                  obj_session                 = request.getSession(false);

     // The dates are read before the try; they are used both for the criteria and for the archive
     // lookup in the failure paths.
     String                        str_fromDate             = request.getParameter("fromDate");
     String                        str_toDate               = request.getParameter("toDate");

        
     
     
     ASC_ConsoleDAO               obj_consoleDAO              = new ASC_ConsoleDAO();
        
     try{
    	 m_objUsageReportForm.setFromDate(str_fromDate);
         m_objUsageReportForm.setToDate(str_toDate);
         
         // The top client count becomes the second argument of the paging manager created on a
         // first load.
         int i_certCount = m_objUsageReportForm.getTopClientCount();
         
         String                    str_fetchDirection    = request.getParameter("fetchDirection");
         //changing DB date format
         changeDBDateFormat(obj_consoleDAO.getSession().connection());
         String                str_dbName = obj_consoleDAO.getSession().connection().getMetaData().getDatabaseProductName();
         String                str_userReport              = null;
         
         // Here the mode argument is "showClient"; the certificate and client filter positions
         // stay empty.
         Criteria obj_criteria =    obj_consoleDAO.getOCSPRepeaterUsageReportCriteria(str_toDate
        		 , str_fromDate, "successful",str_dbName,"","","","","showClient");
               
            // A non-empty fetchDirection pages through the result counted on an earlier request.
            if (str_fetchDirection != null  && !str_fetchDirection.equals(""))
            {
                    // This is the manager stored by the last first-load request in this session,
                    // whichever view made it.
                    m_objNewPagingManager = (ASC_NewPagingManager) obj_session.getAttribute("NewPagingManager");
                            
                    // A direction outside the four names below leaves the current page unchanged.
                    try{
                            if ( str_fetchDirection.equalsIgnoreCase("next") )
                            {
                                    m_objNewPagingManager.moveForward();
                            }else
                            if ( str_fetchDirection.equalsIgnoreCase("previous") )
                            {
                                    m_objNewPagingManager.moveBackward();
                            }
                            else
                            if ( str_fetchDirection.equalsIgnoreCase("firstRecord") )
                            {
                                    m_objNewPagingManager.moveToFirst();
                            }
                            else
                            if ( str_fetchDirection.equalsIgnoreCase("lastRecord") )
                            {
                                    m_objNewPagingManager.moveToLast();
                            }
                    }catch (Exception ex){
                            // A failure to move disables export and clears the list before the
                            // warning is chosen.
                            m_objUsageReportForm.setDoEnable("disable");
                            
                            obj_session.removeAttribute("ocsp_cert_usage");
                            
                            
                            // An empty archive date gives the no-records message; otherwise the
                            // global message carries the date.
                            str_lastArchiveDate             = ASC_CommonUtil.getLastArchiveDate(obj_consoleDAO.getSession().connection(), "ADSS.Module.OCSP_REPEATER", "TRANSACTION_LOGS", str_fromDate);
                            if ("".equals(str_lastArchiveDate))
                                ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
                            else
                                ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate);
                            return "showClient";
                    }
            }else   //for first time
            {
                    // First load: count all rows, then create and store a new paging manager.
                    int i_totalRecords        = 0;
                    
                    //fetching total records to create 
                    try
                    {
                            // The count lists every matching row; zero rows are routed into the
                            // catch through the thrown exception.
                            i_totalRecords = obj_criteria.list().size();
                            if(i_totalRecords <=0){
                                    throw new Exception("");
                            }
                    }catch (Exception ex)
                    {
                            m_objUsageReportForm.setDoEnable("disable");
                            
                            obj_session.removeAttribute("ocsp_cert_usage");
                            
                            str_lastArchiveDate             = ASC_CommonUtil.getLastArchiveDate(obj_consoleDAO.getSession().connection(), "ADSS.Module.OCSP_REPEATER", "TRANSACTION_LOGS", str_fromDate);
                            if ("".equals(str_lastArchiveDate))
                                ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
                            else
                                ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate);
                            return "showClient";
                    }
                    
                    int i_pageSize          = obj_consoleDAO.loadPageSize();
                    // The second argument is the form's top client count; the page size comes from
                    // the DAO.
                    m_objNewPagingManager = new ASC_NewPagingManager(i_totalRecords, i_certCount, i_pageSize);
                            
                    obj_session.setAttribute("NewPagingManager", m_objNewPagingManager);
                    m_objLogger.logDebug("Total Records: " + i_totalRecords);
            }
            
            
            
         //call dao method to get data
         List                 list_certUsageData              = obj_consoleDAO.loadOcspRepeaterUsageDataList(obj_criteria, m_objNewPagingManager.getStartRecord(),m_objNewPagingManager.getPageSize());
           
         // For client rows, index 0 is the client IP, 1 the client id and 2 the transaction total.
         ArrayList<HashMap>                      arr_reportCa                         = new ArrayList<HashMap>();
            
         // save data in array list
            
         if(list_certUsageData != null){      
            Iterator                              obj_userData                              = list_certUsageData.iterator();
            while( obj_userData.hasNext() )
            {
                       HashMap           obj_data                               =  new HashMap();
                       Object[]                  arr_userData                         = (Object[]) obj_userData.next();
                       obj_data.put("ClientIp",                       arr_userData[0]);
                       
                    // The second column must be a String or null. Any other type throws
                    // ClassCastException, which the outer catch turns into the no-records warning.
                    String str_clientId = (String)arr_userData[1]  ;                      
                    // Both null and an empty id are stored as "", so the view always receives a
                    // String for ClientId.
                    if(str_clientId == null || str_clientId.equals("") )
                       {
                         obj_data.put("ClientId", "");
                       }else{
                               obj_data.put("ClientId", str_clientId);     
                        }
                       
                       // The total is turned into text because the in-memory sort below compares
                       // this key.
                       obj_data.put("TotalTrans",  arr_userData[2] + "");
                   String                           str_userData               = arr_userData[0] +" : "+ arr_userData[1] +" : "+ arr_userData[2];
                       arr_reportCa.add(obj_data);
                   arr_userData = null;
                       m_objLogger.logDebug("User Data: " + str_userData);
                                
            }
          }
            
        if(arr_reportCa.size() > 0)
        {
        	
        	// As in the certificate views, only an Oracle result with two or more rows is sorted
        	// in memory.
        	if (str_dbName.contains("Oracle") && arr_reportCa.size() > 1)
            {
        	//sort array list by total transaction 
        	Collections.sort(arr_reportCa, new ASC_Comparator("TotalTrans"));
            }
        
        	// The list is published only when the page has rows; otherwise export is disabled and
        	// the list removed.
        	m_objUsageReportForm.setDoEnable("enable");
        	
        	obj_session.removeAttribute("ocsp_cert_usage");
        	obj_session.setAttribute("ocsp_cert_usage", arr_reportCa);
      
        }else{
                    m_objUsageReportForm.setDoEnable("disable");
                    obj_session.removeAttribute("ocsp_cert_usage");
                }
         m_objLogger.logDebug("Client report query: " + str_userReport);
        }catch (Exception ex)
        {
            // Any uncaught failure ends in the client view with export disabled and the no-records
            // warning.
            ex.printStackTrace();
            m_objUsageReportForm.setDoEnable("disable");
            obj_session.removeAttribute("ocsp_cert_usage");
            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
        }finally{
                // Runs on every path, including the early returns above.
                obj_consoleDAO.clearSession();
    obj_consoleDAO.closeSession();
        }

        return "showClient";
  }

	/**
	 * Drill-down for one certificate. The serial number comes from the form's usage id, and the
	 * target CA and total come from request parameters. On a first load it stores a header map for
	 * the view and a Properties copy for exportCertDetail before counting and paging. Each detail
	 * row becomes a map whose null columns are stored as "".
	 */
	public String                 certDetail() throws Exception
	{
        HttpSession                             obj_session                          = request.getSession(false);
        // Set before the try so every outcome renders the certificate view.
        m_objUsageReportForm.setShowCert("showCert");
        String                                   str_fromDate              = request.getParameter("fromDate");
        String                                   str_toDate                   = request.getParameter("toDate");
            
        
        ASC_ConsoleDAO                  obj_consoleDAO                 = new ASC_ConsoleDAO();
        
        try{
        	m_objUsageReportForm.setFromDate(str_fromDate);
            m_objUsageReportForm.setToDate(str_toDate);
         
        	// Unlike the other inputs, the certificate id is taken from the form rather than from
        	// a request parameter.
        	String                            str_certId                           = m_objUsageReportForm.getUsageId();
            String                                   str_fetchDirection       = request.getParameter("fetchDirection");
            String                                   str_targetCA             = request.getParameter("targetCA");
            String                                   str_TotalTrans           = request.getParameter("totalTrans");
            
            changeDBDateFormat(obj_consoleDAO.getSession().connection());//changing DB date format
            // Clears a query attribute before the detail query runs.
            obj_session.removeAttribute("ocspMainUsageQuery");
            
            String                          str_userReport                  = null;
            // The database name position is "" here. The certificate id and target CA fill the two
            // filter positions, and the mode is "certDetail".
            Criteria obj_criteria =  obj_consoleDAO.getOCSPRepeaterUsageReportCriteria(str_toDate
            		 , str_fromDate, "successful","",str_certId,str_targetCA,"","","certDetail");
               
            // A non-empty fetchDirection pages through the detail result counted on the first
            // load.
            if (str_fetchDirection != null && !str_fetchDirection.equals(""))
            {
                // Reuses the manager stored by the last first-load request in this session.
                m_objNewPagingManager = (ASC_NewPagingManager) obj_session.getAttribute("NewPagingManager");
                        
                // A direction outside the four names below leaves the current page unchanged.
                try{
                        if ( str_fetchDirection.equalsIgnoreCase("next") )
                        {
                                m_objNewPagingManager.moveForward();
                        }else
                        if ( str_fetchDirection.equalsIgnoreCase("previous") )
                        {
                                m_objNewPagingManager.moveBackward();
                        }
                        else
                        if ( str_fetchDirection.equalsIgnoreCase("firstRecord") )
                        {
                                m_objNewPagingManager.moveToFirst();
                        }
                        else
                        if ( str_fetchDirection.equalsIgnoreCase("lastRecord") )
                        {
                                m_objNewPagingManager.moveToLast();
                        }
                }catch (Exception ex){
                        m_objUsageReportForm.setDoEnable("disable");
                        
                        obj_session.removeAttribute("ocsp_cert_usage");
                        
                        // An empty archive date gives the no-records message; otherwise the global
                        // message carries the date.
                        str_lastArchiveDate             = ASC_CommonUtil.getLastArchiveDate(obj_consoleDAO.getSession().connection(), "ADSS.Module.OCSP_REPEATER", "TRANSACTION_LOGS", str_fromDate);
                        if ("".equals(str_lastArchiveDate))
                            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
                        else
                            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate);
                        return "certDetail";
                }
            }else   //for first time
            {
                // The header map is only for the detail view. HashMap accepts null, so a missing
                // parameter just shows as empty.
                HashMap		obj_certDetailHeader =new HashMap();
                obj_certDetailHeader.put("certSerialNo", str_certId);
                obj_certDetailHeader.put("targetCA", str_targetCA);
                obj_certDetailHeader.put("fromDate", str_fromDate);
                obj_certDetailHeader.put("toDate", str_toDate);
                obj_certDetailHeader.put("totalTrans", str_TotalTrans);
                
                obj_session.removeAttribute("certdetailHeader");
                obj_session.setAttribute("certdetailHeader", obj_certDetailHeader);
                
                // Properties is a Hashtable, which rejects null values. If any of these five
                // values is missing, put throws NullPointerException and the outer catch shows the
                // no-records warning.
                Properties                obj_headerData        = new Properties();

                obj_headerData.put("certSerialNo", 		str_certId);
                obj_headerData.put("targetCA", 			str_targetCA);
                obj_headerData.put("fromDate", 			str_fromDate);
                obj_headerData.put("toDate", 			str_toDate);
                obj_headerData.put("totalTrans", 		str_TotalTrans);
                obj_session.removeAttribute("exportReportHeader");
                // exportCertDetail reads this attribute as its report header. It holds whatever
                // the last first-loading detail view stored, certDetail or clientDetail.
                obj_session.setAttribute("exportReportHeader", obj_headerData);
                        
                // The boxed count is unboxed for the comparison below and when passed to the
                // paging manager.
                Integer             obj_totalRecords 			= null;
                //fetching total records to create 
                try
                {
                    // The count lists every matching row; zero rows are thrown into the catch so
                    // both cases share one warning path.
                    obj_totalRecords = obj_criteria.list().size();
                    if(obj_totalRecords <=0){
                            throw new Exception("");
                    }
                }catch (Exception ex)
                {
                    m_objUsageReportForm.setDoEnable("disable");
                    
                    obj_session.removeAttribute("ocsp_cert_usage");
                    
                    str_lastArchiveDate             = ASC_CommonUtil.getLastArchiveDate(obj_consoleDAO.getSession().connection(), "ADSS.Module.OCSP_REPEATER", "TRANSACTION_LOGS", str_fromDate);
                    if ("".equals(str_lastArchiveDate))
                        ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
                    else
                        ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate);
                    return "certDetail";
                }
                        
                obj_session.removeAttribute("exportReportQuery");
                // str_userReport is still null here, and HttpSession.setAttribute with a null
                // value acts like removeAttribute.
                obj_session.setAttribute("exportReportQuery", str_userReport);
                int i_pageSize                          = obj_consoleDAO.loadPageSize();                        
                // Detail views pass 0 as the second argument, whereas the summaries pass a top
                // count; the page size comes from the DAO.
                m_objNewPagingManager = new ASC_NewPagingManager(obj_totalRecords, 0, i_pageSize);
                        
                // Stored so later requests carrying fetchDirection page through this detail
                // result.
                obj_session.setAttribute("NewPagingManager", m_objNewPagingManager);
                m_objLogger.logDebug("Total Records: " + obj_totalRecords);
                obj_session.removeAttribute("ocspUsageQuery");
                obj_session.setAttribute("ocspUsageQuery", str_userReport);
            }
            
            //call dao method to get data
            List                      list_certUsageData               = obj_consoleDAO.loadOcspRepeaterUsageDataList(obj_criteria, m_objNewPagingManager.getStartRecord(),m_objNewPagingManager.getPageSize());

            // Detail rows hold eight columns: 0 ID, 1 client IP, 2 client id, 3 authority, 4
            // response status, 5 request time, 6 response time and 7 certificate status.
            ArrayList<HashMap>                      arr_reportCa         = new ArrayList<HashMap>();
            // save data in array list
            if(list_certUsageData != null)
            {
                    Iterator                        obj_userData          = list_certUsageData.iterator();
                    while( obj_userData.hasNext() )
                    {
                            HashMap             obj_data                =  new HashMap();
                            Object[]                  arr_userData         = (Object[]) obj_userData.next();
                      
                      // Every null column is stored as "" so the view never receives null for any
                      // key.
                      obj_data.put("ID",                     arr_userData[0] == null ? "" :arr_userData[0]);
                           obj_data.put("ClientIp",                     arr_userData[1] == null ? "" :arr_userData[1]);
                           obj_data.put("ClientId",                arr_userData[2] == null ? "" : arr_userData[2]);
                           obj_data.put("AuthorityId",               arr_userData[3] == null ? "" :arr_userData[3]);
                           obj_data.put("ResponseStatus",                    arr_userData[4] == null ? "" :arr_userData[4]);
                           // The two time columns are turned into text with toString, so their
                           // shape follows the type the DAO returns.
                           obj_data.put("RequestTime",             arr_userData[5] == null ? "" :arr_userData[5].toString());
                           obj_data.put("ResponseTime",             arr_userData[6] == null ? "" :arr_userData[6].toString());
                           obj_data.put("CertStatus",             arr_userData[7] == null ? "" :arr_userData[7]);
                       
                           arr_reportCa.add(obj_data);
                    }
            }
            
           // With rows, export is enabled and the list replaced; without rows, export is disabled
           // and the list removed.
           if(arr_reportCa.size() > 0)
           {
               m_objUsageReportForm.setDoEnable("enable");
               obj_session.removeAttribute("ocsp_cert_usage");
               obj_session.setAttribute("ocsp_cert_usage", arr_reportCa);
           }else
           {
               m_objUsageReportForm.setDoEnable("disable");
               obj_session.removeAttribute("ocsp_cert_usage");
           }
           m_objLogger.logDebug("FROM certDetail...");
        }catch (Exception ex)
        {
            // Any uncaught failure, including a null Properties value above, ends here with export
            // disabled and the no-records warning.
            ex.printStackTrace();
            m_objUsageReportForm.setDoEnable("disable");
            obj_session.removeAttribute("ocsp_cert_usage");
            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);

        }finally{
            // Runs on every path, including the early returns in the inner catch blocks.
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession();
        }
        
        return "certDetail";
    }
    
	/**
	 * Drill-down for one client identified by the clientIp and clientId request parameters, using
	 * the "clientDetail" mode. It follows certDetail's structure, but its failure paths never look
	 * up an archive date and always show the no-records message. Its rows carry the certificate
	 * serial number and authority instead of client columns.
	 */
	public String                 clientDetail() throws Exception
	{
        HttpSession              obj_session                         = request.getSession(false);

        // The result name for the early returns; it matches the result returned at the end.
        String                    str_noRecordForward                = "clientDetail"; 
        
        ASC_ConsoleDAO           obj_consoleDAO                = new ASC_ConsoleDAO();
        
        try{
               // Both flags are set inside the try; the method id marks this view for the form.
               m_objUsageReportForm.setShowCert("showClient");
               m_objUsageReportForm.setMethodId("clientDetail");
               String                                str_clientIp            = request.getParameter("clientIp");
               String                                str_clientId             = request.getParameter("clientId");
               String                                str_totalTrans           = request.getParameter("totalTrans");
               String                                str_fetchDirection       = request.getParameter("fetchDirection");
               // The dates come from request parameters and are echoed into the form for display.
               String                                str_fromDate             = request.getParameter("fromDate");
               String                                str_toDate               = request.getParameter("toDate");
               
               m_objUsageReportForm.setFromDate(str_fromDate);
               m_objUsageReportForm.setToDate(str_toDate);
               
               changeDBDateFormat(obj_consoleDAO.getSession().connection());//changing DB date format
               // Clears a query attribute before the detail query runs.
               obj_session.removeAttribute("ocspMainUsageQuery");
               
               String                          str_userReport                  = null;
               
               // The client IP and client id fill the last two filter positions; the database name
               // and certificate filters stay "".
               Criteria obj_criteria =  obj_consoleDAO.getOCSPRepeaterUsageReportCriteria(str_toDate
            		   , str_fromDate, "successful","","","",str_clientIp,str_clientId,"clientDetail");
               
               // A non-empty fetchDirection reuses the stored paging manager instead of
               // recounting.
               if (str_fetchDirection != null && !str_fetchDirection.equals(""))
               {
                     // This is the manager stored by the last first-load request in this session.
                     m_objNewPagingManager = (ASC_NewPagingManager) obj_session.getAttribute("NewPagingManager");

                     // A direction outside the four names below leaves the current page unchanged.
                     try{
                             if ( str_fetchDirection.equalsIgnoreCase("next") )
                             {
                                     m_objNewPagingManager.moveForward();
                             }else
                             if ( str_fetchDirection.equalsIgnoreCase("previous") )
                             {
                                     m_objNewPagingManager.moveBackward();
                             }
                             else
                             if ( str_fetchDirection.equalsIgnoreCase("firstRecord") )
                             {
                                     m_objNewPagingManager.moveToFirst();
                             }
                             else
                             if ( str_fetchDirection.equalsIgnoreCase("lastRecord") )
                             {
                                     m_objNewPagingManager.moveToLast();
                             }
                     }catch (Exception ex){
                             m_objUsageReportForm.setDoEnable("disable");
                             
                             obj_session.removeAttribute("ocsp_cert_usage");
                             
                             // Unlike the other views, this method skips the archive lookup and
                             // always uses the no-records message.
                             ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
                             return str_noRecordForward;
                     }
             }else   //for first time
             {
                     // The header map for the client detail view is stored under its own attribute
                     // name, clientdetailHeader.
                     HashMap                obj_certDetailHeader =new HashMap();
                     obj_certDetailHeader.put("clientIp", str_clientIp);
                     obj_certDetailHeader.put("clientId", str_clientId);
                     obj_certDetailHeader.put("fromDate", str_fromDate);
                     obj_certDetailHeader.put("toDate", str_toDate);
                     obj_certDetailHeader.put("totalTrans", str_totalTrans);
                     
                     obj_session.removeAttribute("clientdetailHeader");
                     obj_session.setAttribute("clientdetailHeader", obj_certDetailHeader);
                     
                     // As in certDetail, Properties rejects null, so every one of these five
                     // parameters must be present or the outer catch takes over.
                     Properties                obj_headerData        = new Properties();        

                     obj_headerData.put("clientIp", 		str_clientIp);
                     obj_headerData.put("clientId", 		str_clientId);
                     obj_headerData.put("fromDate", 		str_fromDate);
                     obj_headerData.put("toDate", 			str_toDate);
                     obj_headerData.put("totalTrans", 		str_totalTrans);
                     obj_session.removeAttribute("exportReportHeader");
                     // exportClientDetail reads this attribute as its report header.
                     obj_session.setAttribute("exportReportHeader", obj_headerData);
             
                     Integer             obj_totalRecords              = null;
             
                     //fetching total records to create 
                     try
                     {
                             // The count lists all matching rows; zero rows are thrown to the
                             // catch below.
                             obj_totalRecords = obj_criteria.list().size();
                             if(obj_totalRecords <=0){
                                     throw new Exception("");
                             }
                     }catch (Exception ex)
                     {
                             m_objUsageReportForm.setDoEnable("disable");
                             
                             obj_session.removeAttribute("ocsp_cert_usage");
                             
                             ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
                             return str_noRecordForward;
                     }
             
                     int i_pageSize                          = obj_consoleDAO.loadPageSize();                        
                     // The second argument is 0, as in certDetail; the page size comes from the
                     // DAO.
                     m_objNewPagingManager = new ASC_NewPagingManager(obj_totalRecords, 0, i_pageSize);
                             
                     obj_session.setAttribute("NewPagingManager", m_objNewPagingManager);
                     obj_session.removeAttribute("ocspUsageQuery");
             // str_userReport is null here, so this call removes the attribute just as the line
             // before it does.
             obj_session.setAttribute("ocspUsageQuery", str_userReport);
             }
             
             //call dao method to get data
             List                   list_certUsageData                    = obj_consoleDAO.loadOcspRepeaterUsageDataList(obj_criteria, m_objNewPagingManager.getStartRecord(),
            		     m_objNewPagingManager.getPageSize());

             // Client detail rows hold seven columns: 0 ID, 1 serial number, 2 authority, 3
             // certificate status, 4 response status, 5 request time and 6 response time. This
             // order differs from certDetail's.
             ArrayList<HashMap>                      arr_reportCa            = new ArrayList<HashMap>();
               // save data in array list
             if(list_certUsageData != null)
             {
                     Iterator            obj_userData           = list_certUsageData.iterator();
                     while( obj_userData.hasNext() )
                     {
                             HashMap             obj_data        =  new HashMap();
                             Object[]            arr_userData     = (Object[]) obj_userData.next();
                       
                       // Null columns become "", and the two times are turned into text with
                       // toString.
                       obj_data.put("ID",            arr_userData[0] == null ? "" :arr_userData[0]);
                             obj_data.put("CertSerialNo",     arr_userData[1] == null ? "" :arr_userData[1]);
                             obj_data.put("AuthorityId",         arr_userData[2] == null ? "" :arr_userData[2]);
                             obj_data.put("CertStatus",        arr_userData[3] == null ? "" :arr_userData[3]);
                             obj_data.put("ResponseStatus",        arr_userData[4] == null ? "" :arr_userData[4]);
                             obj_data.put("RequestTime",        arr_userData[5] == null ? "" :arr_userData[5].toString());
                             obj_data.put("ResponseTime",        arr_userData[6] == null ? "" :arr_userData[6].toString());
             
                             arr_reportCa.add(obj_data);
                     }
             }
             
            // The list is published and export enabled only when the page has rows.
            if(arr_reportCa.size() > 0)
            {
                m_objUsageReportForm.setDoEnable("enable");
                obj_session.removeAttribute("ocsp_cert_usage");
                obj_session.setAttribute("ocsp_cert_usage", arr_reportCa);
            }else
            {
                m_objUsageReportForm.setDoEnable("disable");
                obj_session.removeAttribute("ocsp_cert_usage");
            }

            m_objLogger.logDebug("FROM clientDetail...");
     
     	}catch (Exception ex)
    	{
            // Any uncaught failure ends here with export disabled and the no-records warning.
            ex.printStackTrace();
            m_objUsageReportForm.setDoEnable("disable");
            obj_session.removeAttribute("ocsp_cert_usage");
            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
    	}finally{
            // Runs on every path, including the early returns.
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession();
    	}
        
        return "clientDetail";
    }


	
	/**
	 * Writes the whole certificate summary for the date range to a CSV file. It uses the same
	 * criteria as preload and showCert but pages through every row, 100 per page, with a paging
	 * manager that is never stored in the session. On success the file location and download name
	 * go into the session and the exportReport result is returned. On an empty result or a failure
	 * it returns the showCert result.
	 */
	public String exportCert() throws Exception
	{
		
		// The DAO is created outside the try so the finally block can always clear and close it.
		ASC_ConsoleDAO 				obj_consoleDAO 		= new ASC_ConsoleDAO();
		try{
			//changing DB date format
			changeDBDateFormat(obj_consoleDAO.getSession().connection());
			
			// The session is fetched after the date format change; it supplies the file name and
			// the warning below.
			HttpSession 				obj_session 	= request.getSession(false);
			String						str_fromDate 	= request.getParameter("fromDate");
			String						str_toDate		= request.getParameter("toDate");
			
			// The dates from the request are echoed into the form so a failure can redisplay them.
			m_objUsageReportForm.setFromDate(str_fromDate);
	        m_objUsageReportForm.setToDate(str_toDate);
	        
	        String                str_dbName            = obj_consoleDAO.getSession().connection().getMetaData().getDatabaseProductName();
	        // These are the same arguments preload and showCert use, so the file covers the same
	        // rows the screen listed.
	        Criteria obj_criteria =	obj_consoleDAO.getOCSPRepeaterUsageReportCriteria(str_toDate 
	        		 , str_fromDate, "successful",str_dbName,"","","","","");
			int                 i_totalRecords                    = 0;
			//fetching total records to create 
            try
            {
                // Counting lists every matching row; an empty result is thrown into the catch
                // below.
                i_totalRecords = obj_criteria.list().size();
                if(i_totalRecords <=0){
                        throw new Exception("");
                }
            }catch (Exception ex)
            {
                    // An empty or failed count returns to the certificate view with export
                    // disabled instead of producing an empty file.
                    m_objUsageReportForm.setShowCert("showCert");
                    m_objUsageReportForm.setDoEnable("disable");
                    obj_session.removeAttribute("ocsp_cert_usage");
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
                    return "showCert";                              
            }
			
			// The file goes under the web application's real path with a name tied to the HTTP
			// session.
			String str_filePath = ServletActionContext.getServletContext().getRealPath("/") + "/ocsprepeater/report/temp_reports/certReport_" + obj_session.getId() + ".csv";
				
			// The display headings and the map keys are parallel lists of three entries in the
			// same order.
			String  str_pageHeaders         	= "Target Cert Serial No,Target CA,Total Transactions";
			String  str_mapHeaders = "CertSerialNo,AuthorityId,TotalTrans";
			
			String                   str_warningMessage         = "";
		    // This is the archive warning stored by preload or showCert. It is null when neither
		    // stored one, and the cast accepts null.
		    str_warningMessage =(String)  obj_session.getAttribute("show_warning_message");
			
			// The summary export passes no report header, passes the warning as the last argument,
			// and declares its rows as hash maps.
			ASC_DataExporter 			obj_ASC_DataExporter 		= new ASC_DataExporter(str_filePath, null, str_pageHeaders,ASC_DataExporter.HASH_MAP, str_mapHeaders,str_warningMessage);
			obj_ASC_DataExporter.setLogger(m_objLogger);
			
			// A local manager with 100 as its third argument. Because it is never put in the
			// session, exporting does not move the on-screen page.
			ASC_NewPagingManager         			obj_newPagingManager   = new ASC_NewPagingManager(i_totalRecords,0, 100);
			
			 // Each pass loads the current page and then moves forward, so the number of passes
			 // equals the number of pages the manager reports.
			 for(int i = 0; i < obj_newPagingManager.getTotalPages() ; i++ ) {      
				 
				// The same criteria object serves the count and every page load.
				List						list_certUsageData 						= obj_consoleDAO.loadOcspRepeaterUsageDataList(obj_criteria, obj_newPagingManager.getStartRecord(),obj_newPagingManager.getPageSize());
				
				// save data in array list
			     ArrayList<HashMap>						arr_reportCa 							= new ArrayList<HashMap>();
			     if(list_certUsageData != null)
			     {
			        Iterator								obj_userData							= list_certUsageData.iterator();
			        while( obj_userData.hasNext() )
			        {
			            HashMap							obj_data 								=  new HashMap();
			            Object[]							arr_userData 							= (Object[]) obj_userData.next();
			                        
			            obj_data.put("CertSerialNo", 						arr_userData[0]);
			            obj_data.put("AuthorityId", 						arr_userData[1]);
			            // As on screen, the total is stored as text under TotalTrans.
			            obj_data.put("TotalTrans", 	""+    				arr_userData[2]);
			                        
			            String								str_userData		= arr_userData[0] +" : "+ arr_userData[1] +" : "+ arr_userData[2];
			            arr_reportCa.add(obj_data);
			            // Every exported row is also logged at debug level.
			            m_objLogger.logDebug("User Data: " + str_userData);
			                    
			        }
			        // Each non-null page goes to the exporter as one block before the manager
			        // moves on.
			        obj_ASC_DataExporter.addData(arr_reportCa);                  //add next 100 records
			     }
			        //paging manager move forward
						
					  obj_newPagingManager.moveForward();
				   
			 }
				// Called once after the last page; no data is added after this.
				obj_ASC_DataExporter.notifyComplete();  
		    	 
		    	 // Logged only after the exporter has been notified that all pages are done.
		    	 m_objLogger.logDebug("Going to export OCSP Repeater Usage report");

					// The download name carries a date suffix from
					// ASC_Util.composeDateForFileName.
					String str_fileName = "OCSPRepeaterCertUsageReport_" + ASC_Util.composeDateForFileName();
					// These attributes tell the "exportReport" result what to send. The download
					// name gets a date suffix, while the file on disk keeps its session-tied name.
					obj_session.setAttribute("dataType", "fileData");
					obj_session.setAttribute("file", str_filePath);
					obj_session.setAttribute("fileName", str_fileName + ".csv");
					
					//calling the logAuditEventExportReportInfo method for logging audit event
					logAuditEventExportReportInfo("OCSP Repeater Cert Usage report", (String) obj_session.getAttribute("user"), "ADSS.Module.OCSP_REPEATER","ADSS.SubModule.OCSP_REPEATER.REPORTS");
		}catch (Exception ex)
		{
		// Any failure while writing the file returns to the certificate view with export disabled.
		ex.printStackTrace();
		m_objUsageReportForm.setShowCert("showCert");
		m_objUsageReportForm.setDoEnable("disable");
		ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
		return "showCert";
		}finally{
			// The DAO session is released whether the export succeeded, found nothing or failed.
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		// Reached only when every page was added and the file details were stored in the session.
		return "exportReport";
		
	}
	
	/**
	 * Exports every detail row for one certificate. The criteria is built the same way as in
	 * certDetail, and the report header certDetail stored in the session is passed to the
	 * exporter. Rows are written 100 per page with a local paging manager. On success it returns
	 * the exportReport result; on an empty result or a failure it returns the certDetail result.
	 */
	public String                 exportCertDetail() throws Exception
	{
        ASC_ConsoleDAO             obj_consoleDAO                         = new ASC_ConsoleDAO();
         
         try{
                 // The date format is changed on the connection before the criteria is built and
                 // listed.
                 changeDBDateFormat(obj_consoleDAO.getSession().connection());                       //changing DB date format
                 HttpSession            obj_session                       = request.getSession(false);
                 
                 String                   str_fromDate                    = request.getParameter("fromDate");
                 String                   str_toDate                      = request.getParameter("toDate");
                 // As in certDetail, the certificate id comes from the form while the dates and
                 // target CA come from the request.
                 String                   str_certId                      = m_objUsageReportForm.getUsageId();
                 String                   str_targetCA                    = request.getParameter("targetCA");
                 
                 m_objUsageReportForm.setFromDate(str_fromDate);
                 m_objUsageReportForm.setToDate(str_toDate);
                 
                 // These are the same filters and mode certDetail uses, so the file matches the
                 // drill-down the user saw.
                 Criteria obj_criteria =  obj_consoleDAO.getOCSPRepeaterUsageReportCriteria(str_toDate
                		 , str_fromDate, "successful","",str_certId,str_targetCA,"","","certDetail");
                 
                 int                         i_totalRecords                    = 0;
                 //fetching total records to create 
         try
         {
                 // The count lists all rows; zero is thrown to the catch so no empty file is
                 // written.
                 i_totalRecords = obj_criteria.list().size();
                 if(i_totalRecords <=0){
                         throw new Exception("");
                 }
         }catch (Exception ex)
         {
                 // An empty or failed count returns to the certificate detail view with export
                 // disabled.
                 m_objUsageReportForm.setShowCert("showCert");
                 m_objUsageReportForm.setDoEnable("disable");
                 ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
                 return "certDetail";                           
         }
                 
         // This is the Properties header from the most recent first-loading detail view in this
         // session; it is passed unchanged to the exporter.
         Properties                    obj_reportHeader                   = (Properties) obj_session.getAttribute("exportReportHeader");
                 
         // A session-tied file name under the web application's real path, with a prefix distinct
         // from the other exports.
         String                   str_filePath          = ServletActionContext.getServletContext().getRealPath("/") + "/ocsprepeater/report/temp_reports/certDetailReport_" + obj_session.getId() + ".csv";
            
         // Eight headings and eight keys in matching order. CertStatus is sixth here, though it is
         // the eighth column in each row.
         String                   str_pageHeaders       = "ID,Client IP Address,Client DName,Client CA FName,Response Status,Cert Status,Request Time,Response Time";
         String                   str_mapHeaders          = "ID,ClientIp,ClientId,AuthorityId,ResponseStatus,CertStatus,RequestTime,ResponseTime";
             
         // The detail export uses the five-argument constructor, which takes a report header but
         // no warning message.
         ASC_DataExporter               obj_ASC_DataExporter         = new ASC_DataExporter(str_filePath, obj_reportHeader, str_pageHeaders,ASC_DataExporter.HASH_MAP, str_mapHeaders);
         obj_ASC_DataExporter.setLogger(m_objLogger);
         
         // A local manager with 100 as its third argument, separate from the one stored for
         // on-screen paging.
         ASC_NewPagingManager                    obj_newPagingManager   = new ASC_NewPagingManager(i_totalRecords,0, 100);
             
         // Each pass loads the current page, adds it to the file and moves forward.
         for(int i = 0; i < obj_newPagingManager.getTotalPages() ; i++ ) {      
                 
            List                               list_certUsageData                = obj_consoleDAO.loadOcspRepeaterUsageDataList(obj_criteria, obj_newPagingManager.getStartRecord(),
            		                                                                                                                                 obj_newPagingManager.getPageSize());

            // save data in array list
            ArrayList<HashMap>                    arr_reportCa                  = new ArrayList<HashMap>();
            if(list_certUsageData != null)
            {
                Iterator                     obj_userData                                         = list_certUsageData.iterator();
                while( obj_userData.hasNext() )
                {
                    HashMap                  obj_data                                         =  new HashMap();
                    Object[]                       arr_userData                                    = (Object[]) obj_userData.next();
                    // Each column is turned into text by concatenation before it is added, so
                    // every value given to the exporter is a String.
                    obj_data.put("ID",                     "" + arr_userData[0]);
                    obj_data.put("ClientIp",                     "" + arr_userData[1]);
                    obj_data.put("ClientId",                "" + arr_userData[2]);
                    obj_data.put("AuthorityId",                    "" + arr_userData[3]);
                    obj_data.put("ResponseStatus",                    "" + arr_userData[4]);
                    obj_data.put("RequestTime",                "" + arr_userData[5]);
                    obj_data.put("ResponseTime",                "" + arr_userData[6]);
                    obj_data.put("CertStatus",                "" + arr_userData[7]);
   
                    arr_reportCa.add(obj_data);
                }
                // Each page is added as one block.
                obj_ASC_DataExporter.addData(arr_reportCa);           //add next 100 records
            }
            //paging manager move forward
         
            obj_newPagingManager.moveForward();
          
        }
         // Called once after the loop, after every page has been added.
         obj_ASC_DataExporter.notifyComplete(); 
            
         m_objLogger.logDebug("Going to export OCSP Repeater Usage report");
            
         // The download name gets a date suffix; the file on disk keeps its session-tied name.
         String                      str_fileName= "OCSPRepeaterCertUsageDetailReport_" + ASC_Util.composeDateForFileName();
         obj_session.setAttribute("dataType", "fileData");
         obj_session.setAttribute("file", str_filePath);
         obj_session.setAttribute("fileName", str_fileName + ".csv");
            
         //calling the logAuditEventExportReportInfo method for logging audit event
         logAuditEventExportReportInfo("OCSP Repeater Cert Usage Detail report", (String) obj_session.getAttribute("user"), "ADSS.Module.OCSP_REPEATER","ADSS.SubModule.OCSP_REPEATER.REPORTS");
 
         }catch (Exception ex)
         {
                 // Any failure returns to the certificate detail view with export disabled.
                 ex.printStackTrace();
                 m_objUsageReportForm.setShowCert("showCert");
                 m_objUsageReportForm.setDoEnable("disable");
                 ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
                 return "certDetail";
         }finally{
                 // Runs on success, on an empty result and on failure alike.
                 obj_consoleDAO.clearSession();
             obj_consoleDAO.closeSession();
         }

         // Returned only after the file and its session attributes are in place.
         return "exportReport";
    }
	
	/**
	 * Exports the per-client totals for the whole date range, using the "showClient" criteria
	 * mode. The dates come from the form, not from request parameters. Rows are written 100 per
	 * page with a local paging manager, along with the session warning. On an empty result or a
	 * failure it returns the showClient result.
	 */
	public String                 exportClient() throws Exception
	{
        ASC_ConsoleDAO             obj_consoleDAO                         = new ASC_ConsoleDAO();
         
         try{
                 // The date format is set on the connection before the criteria is built.
                 changeDBDateFormat(obj_consoleDAO.getSession().connection());                                  //changing DB date format
                 HttpSession            obj_session                       = request.getSession(false);
                 
                 // Unlike the other exports, the dates are read from the form as already
                 // populated, not from the request.
                 String                   str_fromDate                    = m_objUsageReportForm.getFromDate();
                 String                   str_toDate                      = m_objUsageReportForm.getToDate();
                 
                 // The database name is passed into the criteria, as it is for showClient.
                 String                str_dbName            = obj_consoleDAO.getSession().connection().getMetaData().getDatabaseProductName();
                 Criteria obj_criteria =	obj_consoleDAO.getOCSPRepeaterUsageReportCriteria(str_toDate 
                            		 , str_fromDate, "successful",str_dbName,"","","","","showClient");
                 int                         i_totalRecords                    = 0;
                 //fetching total records to create 
         try
         {
                 // The count lists all rows; zero rows are thrown to the catch below.
                 i_totalRecords = obj_criteria.list().size();
                 if(i_totalRecords <=0)
                 {
                         throw new Exception("");
                 }
             }
         catch (Exception ex)
             {
                 // An empty or failed count returns to the client view with export disabled and
                 // the list removed.
                 m_objUsageReportForm.setShowCert("showClient");
                 m_objUsageReportForm.setDoEnable("disable");
                 obj_session.removeAttribute("ocsp_cert_usage");
                 ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
                 return "showClient";                              
             }
                 
             // A session-tied file under the web application's real path, with a prefix distinct
             // from the other exports.
             String str_filePath = ServletActionContext.getServletContext().getRealPath("/") + "/ocsprepeater/report/temp_reports/clientReport_" + obj_session.getId() + ".csv";
                
             // Three headings and three keys in matching order.
             String  str_pageHeaders            = "Client IP Address,Client DName,Total Transactions";
             String  str_mapHeaders = "ClientIp,ClientId,TotalTrans";
             
             String                   str_warningMessage         = "";
             // The warning left by preload or showCert, since showClient never sets it. It may be
             // null.
             str_warningMessage =(String)  obj_session.getAttribute("show_warning_message");
                 
             // Like exportCert, this uses the six-argument constructor with no report header and
             // the warning as the last argument.
             ASC_DataExporter                    obj_ASC_DataExporter          = new ASC_DataExporter(str_filePath, null, str_pageHeaders,ASC_DataExporter.HASH_MAP, str_mapHeaders,str_warningMessage);
             obj_ASC_DataExporter.setLogger(m_objLogger);
                    
             // A local manager with 100 as its third argument; the stored on-screen manager is
             // left alone.
             ASC_NewPagingManager                    obj_newPagingManager  = new ASC_NewPagingManager(i_totalRecords,0, 100);
                 
             // One pass per page reported by the manager, moving forward after each load.
             for(int i = 0; i < obj_newPagingManager.getTotalPages() ; i++ ) {      
                  List                     list_certUsageData                = obj_consoleDAO.loadOcspRepeaterUsageDataList(obj_criteria, obj_newPagingManager.getStartRecord(),
                		                                                                                                                                   obj_newPagingManager.getPageSize());
                                
                  // save data in array list
                  ArrayList<HashMap>            arr_reportCa                  = new ArrayList<HashMap>();
                  if(list_certUsageData != null)
                  {
                    Iterator                    obj_userData                    = list_certUsageData.iterator();
                    while( obj_userData.hasNext() )
                    {
                        HashMap              obj_data                                            =  new HashMap();
                        Object[]                   arr_userData                                       = (Object[]) obj_userData.next();
                        
                    obj_data.put("ClientIp",                arr_userData[0]);
                    
                    // The second column must be a String or null; any other type is caught by the
                    // outer catch.
                    String str_clientId = (String)arr_userData[1];                      
                    // Null and empty ids are both written as "".
                    if(str_clientId == null || str_clientId.equals("") )
                       {
                         obj_data.put("ClientId", "");
                       }
                    else
                       {
                               obj_data.put("ClientId", str_clientId);     
                        }
                    
                    obj_data.put("TotalTrans",  arr_userData[2] + "");
                        
                        arr_reportCa.add(obj_data);
                        arr_userData = null;
                    }
                    // Each non-null page goes to the exporter as one block.
                    obj_ASC_DataExporter.addData(arr_reportCa);               //add next 100 records
                  }
                  //paging manager move forward
                 
                  obj_newPagingManager.moveForward();
                  
               }
                 // Called once after the last page has been added.
                 obj_ASC_DataExporter.notifyComplete();   
                 
                 m_objLogger.logDebug("Going to export OCSP Repeater Usage report");
                    
                 // The download name gets a date suffix; the file on disk keeps its session-tied
                 // name.
                 String                     str_fileName= "OCSPRepeaterClientUsageReport_" + ASC_Util.composeDateForFileName();
                 obj_session.setAttribute("dataType", "fileData");
                 obj_session.setAttribute("file", str_filePath);
                 obj_session.setAttribute("fileName", str_fileName + ".csv");
 
         }catch (Exception ex)
         {
                 // Any failure while writing returns to the client view with export disabled.
                 ex.printStackTrace();
                 m_objUsageReportForm.setShowCert("showClient");
                 m_objUsageReportForm.setDoEnable("disable");
                 ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
                 return "showClient";

         }finally{
                 // The DAO session is released on every path.
                 obj_consoleDAO.clearSession();
             obj_consoleDAO.closeSession();
         }
        
         // Returned only after the file and its session attributes are stored.
         return "exportReport";
  }
	
	/**
	 * Exports every detail row for one client. It uses the same request parameters and
	 * "clientDetail" mode as clientDetail, and passes the report header stored in the session to
	 * the exporter. Rows are written 100 per page with a local paging manager. On an empty result
	 * or a failure it returns the clientDetail result.
	 */
	public String exportClientDetail() throws Exception
	{
        ASC_ConsoleDAO             obj_consoleDAO                         = new ASC_ConsoleDAO();
         
         try{
                 // The date format is set on the connection before the criteria is built and
                 // listed.
                 changeDBDateFormat(obj_consoleDAO.getSession().connection());                                                 //changing DB date format
                 HttpSession            obj_session            = request.getSession(false);
                 
                 String                   str_clientIp                    = request.getParameter("clientIp");
                 String                   str_clientId                    = request.getParameter("clientId");
                 
                 String                   str_fromDate                    = request.getParameter("fromDate");
                 String                   str_toDate                      = request.getParameter("toDate");
                 // The client IP and id fill the last two filter positions, matching the
                 // drill-down the user saw.
                 Criteria obj_criteria =	obj_consoleDAO.getOCSPRepeaterUsageReportCriteria(str_toDate 
              		 , str_fromDate, "successful","","","",str_clientIp,str_clientId,"clientDetail");
         int                         i_totalRecords                    = 0;
         //fetching total records to create 
         try
         {
                 // The count lists all rows; an empty result is thrown to the catch so no file is
                 // written.
                 i_totalRecords = obj_criteria.list().size();
                 if(i_totalRecords <=0){
                         throw new Exception("");
                 }
         }catch (Exception ex)
         {
                 // An empty or failed count returns to the client detail view with export
                 // disabled.
                 m_objUsageReportForm.setShowCert("showClient");
                 m_objUsageReportForm.setDoEnable("disable");
                 ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
                 return "clientDetail";                          
         }
                 
         
         // This is the header stored by the most recent first-loading detail view in this session.
         Properties                    obj_reportHeader                   = (Properties) obj_session.getAttribute("exportReportHeader");
                 
         // The file name is tied to the HTTP session and differs from the one exportCertDetail uses.
         String                   str_filePath          = ServletActionContext.getServletContext().getRealPath("/") + "/ocsprepeater/report/temp_reports/clientDetailReport_" + obj_session.getId() + ".csv";
         
         // Seven headings and seven keys in matching order. CertStatus comes fifth here, though it
         // is the fourth column in each row.
         String                   str_pageHeaders       = "ID,Target Cert Serial Number,Target CA Friendly Name,Response Status,Cert Status,Request Time,Response Time";
         String                   str_mapHeaders          = "ID,CertSerialNo,AuthorityId,ResponseStatus,CertStatus,RequestTime,ResponseTime";
             
         // The five-argument constructor takes the report header and no warning message.
         ASC_DataExporter                      obj_ASC_DataExporter = new ASC_DataExporter(str_filePath, obj_reportHeader, str_pageHeaders,ASC_DataExporter.HASH_MAP, str_mapHeaders);
         obj_ASC_DataExporter.setLogger(m_objLogger);
         
         // A local manager with 100 as its third argument, separate from the session's paging
         // manager.
         ASC_NewPagingManager                    obj_newPagingManager   = new ASC_NewPagingManager(i_totalRecords,0, 100);
             
         // Each pass loads a page, adds it and moves forward.
         for(int i = 0; i < obj_newPagingManager.getTotalPages() ; i++ ) {      
                 
             List                               list_certUsageData                       
              = obj_consoleDAO.loadOcspRepeaterUsageDataList(obj_criteria, obj_newPagingManager.getStartRecord(), obj_newPagingManager.getPageSize());
                             
             // save data in array list
             ArrayList<HashMap>                    arr_reportCa                                    = new ArrayList<HashMap>();
             if(list_certUsageData != null)
             {
                     Iterator               obj_userData                                                              = list_certUsageData.iterator();
                     while( obj_userData.hasNext() )
                     {
                             HashMap            obj_data                       =  new HashMap();
                             Object[]                 arr_userData                    = (Object[]) obj_userData.next();
                       
                       // The column order follows clientDetail: 3 is the certificate status and 4
                       // the response status. Every value is turned into text by concatenation.
                       obj_data.put("ID",                         "" + arr_userData[0]);
                       obj_data.put("CertSerialNo",                     "" + arr_userData[1]);
                       obj_data.put("AuthorityId",                    "" + arr_userData[2]);
                       obj_data.put("CertStatus",                    "" + arr_userData[3]);
                       obj_data.put("ResponseStatus",                    "" + arr_userData[4]);
                       obj_data.put("RequestTime",                "" + arr_userData[5]);
                       obj_data.put("ResponseTime",                "" + arr_userData[6]);
                           
                       
                           
                           arr_reportCa.add(obj_data);
                     }
                     // Each page is added as one block.
                     obj_ASC_DataExporter.addData(arr_reportCa);                       //add next 100 records
             }
             //paging manager move forward
            
             obj_newPagingManager.moveForward();
           
         }
         // Called once, after all pages have been added.
         obj_ASC_DataExporter.notifyComplete();  
            
         m_objLogger.logDebug("Going to export OCSP Repeater Usage report");
                 
         // The download name gets a date suffix; the file keeps its session-tied name on disk.
         String                     str_fileName= "OCSPRepeaterClientUsageDetailReport_" + ASC_Util.composeDateForFileName();
         obj_session.setAttribute("dataType", "fileData");
         obj_session.setAttribute("file", str_filePath);
         obj_session.setAttribute("fileName", str_fileName + ".csv");
 
         }catch (Exception ex)
         {
                 // Any failure returns to the client detail view with export disabled and the
                 // no-records warning.
                 ex.printStackTrace();
                 m_objUsageReportForm.setShowCert("showClient");
                 m_objUsageReportForm.setDoEnable("disable");
                 ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
                 return "clientDetail";
         }finally{
                 // Runs on success, on an empty result and on failure.
                 obj_consoleDAO.clearSession();
             obj_consoleDAO.closeSession();
         }

         // Returned only after the file and its session attributes are in place.
         return "exportReport";
  }                  
	
	
}
