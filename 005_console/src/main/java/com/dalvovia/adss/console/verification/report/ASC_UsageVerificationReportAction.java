package com.dalvovia.adss.console.verification.report;

import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_DataExporter;
import com.dalvovia.adss.console.ASC_NewPagingManager;
import com.dalvovia.adss.console.ASC_RequestResponseViewerForm;
import com.dalvovia.adss.console.verification.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.VerificationTransactionLog;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

import org.apache.struts2.ServletActionContext;
import org.hibernate.Criteria;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Struts action whose methods return result names. Reports and paging positions live in HTTP
 * session attributes, so a later request can pick them up; the fields hold only values used within
 * one call.
 */
public class ASC_UsageVerificationReportAction extends ASC_CommonAction{
	/**
	 * Per-client signature counters shared by showCert and parseTranDetail. parseTranDetail fills
	 * them from the decoded details, showCert adds the old-detail counts on top and then copies
	 * them into the client's map, so they are only meaningful between those steps for one client.
	 */
	private int m_iTotal = 0;
	private int m_iValidSignature = 0;
	private int m_iInvalidSignature = 0;
	private int m_iIndeterminateSignature = 0; 
	/**
	 * Reassigned on every paging or building request, either read back from the NewPagingManager
	 * session attribute or built new, so it carries no page position between requests by itself.
	 */
	ASC_NewPagingManager m_objNewPagingManager = null;
	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
	/**
	 * Message key used for every no-data, bad-date and bad-direction warning in this action.
	 */
	private static final String NO_RECORDS_FOUND = "adss.console.verification.service.norecord";
	/**
	 * Filled by preload from ASC_CommonUtil and used as the argument of the archive warning; these
	 * strings are written and read within the same preload call.
	 */
	String str_lastArchiveDate = "";
	String str_minFromDate = "";
	String str_reportWarningMessage= "";
	/**
	 * Single form created with the action; the methods read the dates and top counts from it and
	 * set the doEnable, showCert and clientIP values on it.
	 */
	private ASC_UsageVerificationReportForm m_objUsageVerificationReportForm = null;

	public ASC_UsageVerificationReportAction() {
		
		m_objUsageVerificationReportForm = new ASC_UsageVerificationReportForm();
	}
	
	/**
	 * Returns the form created in the constructor, never a new instance, so values set on it by an
	 * action method stay on the object handed out here.
	 */
	@Override
	public ASC_UsageVerificationReportForm getModel() {

		return m_objUsageVerificationReportForm;
	}
	
	/**
	 * Builds the per-client transaction summary for the fromDate and toDate request parameters or,
	 * with fetchDirection set, shows another page of the summary already in the session. Every
	 * path returns preload; failures become a warning message rather than an exception.
	 */
	public String preload() throws Exception {
		
		m_objLogger.logDebug("Preload method: is executing");
		
		//Session
		HttpSession obj_session = request.getSession(false);
		
		//Object of ASC_ConsoleDAO
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		
		try
		{
			// Applied to the DAO's JDBC connection before any query in this request binds the date
			// strings.
			changeDBDateFormat(obj_consoleDAO.getSession().connection());
			
			String str_fromDate = request.getParameter("fromDate");
			String str_toDate = request.getParameter("toDate");
			
			// Both dates must parse with this pattern, but the parsed values are discarded.
			// SimpleDateFormat is lenient by default and parse only needs a leading match, so
			// trailing text passes; a missing parameter makes parse throw and lands in the catch.
			SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try
			{
			obj_dateFormat.parse(str_fromDate);
			obj_dateFormat.parse(str_toDate);
			}catch(Exception ex)
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
				return "preload";
			}
			// flag to refresh tab by exclude certificate information
			m_objUsageVerificationReportForm.setShowCert("preload");
			//String of fetch Direction parameter
			String str_fetchDirection = request.getParameter("fetchDirection");
			
			//Sub list
			List list_crlTransactionList = null;

			m_objLogger.logDebug("Preload method: Records FetchDirection is: " + str_fetchDirection);
			// Any non-empty fetchDirection means a paging request: nothing is queried, the stored
			// manager is moved, and the page is cut again from the stored summary list.
			if (str_fetchDirection != null && !str_fetchDirection.equals("")) 
			{
				list_crlTransactionList = new ArrayList(); 
				// Must have been stored by an earlier building request; if it is absent, the move
				// below throws and the catch shows the warning.
				m_objNewPagingManager = (ASC_NewPagingManager) obj_session.getAttribute("NewPagingManager");
				
				try
				{
					if (str_fetchDirection.equalsIgnoreCase("next")) 
					{
						m_objNewPagingManager.moveForward();
					}
					else if (str_fetchDirection.equalsIgnoreCase("previous")) 
					{
						m_objNewPagingManager.moveBackward();
					}
					else if (str_fetchDirection.equalsIgnoreCase("firstRecord")) 
					{
						m_objNewPagingManager.moveToFirst();
					}
					else if (str_fetchDirection.equalsIgnoreCase("lastRecord")) 
					{
						m_objNewPagingManager.moveToLast();
					}
					else
					{
						// An unknown direction returns before the stored page attribute is
						// touched.
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
						return "preload";
					}
					
					// The full sorted summary stored by the last building call; if it is null,
					// reloadPagingRecords throws on it, which also ends in the catch.
					List list_reportRecordsOfCA = (ArrayList)obj_session.getAttribute("client_verification_report");
					obj_session.removeAttribute("client_trans_sublist");
					//Populating sub list from main list
					list_crlTransactionList = reloadPagingRecords(list_reportRecordsOfCA, m_objNewPagingManager.getStartRecord(), m_objNewPagingManager.getPageSize());
					obj_session.setAttribute("client_trans_sublist", list_crlTransactionList);
					if(list_reportRecordsOfCA == null)
					{
						throw new Exception ("");
					}
					
				}catch (Exception e) 
				{
					// Paging failed, so all summary attributes are dropped. An empty last-archive
					// date gives the plain no-records message; any other value is passed as the
					// argument of the archive warning.
					obj_session.removeAttribute("client_verification_report");
					obj_session.removeAttribute("client_trans_sublist");
					obj_session.removeAttribute("show_warning_message");
					
					str_lastArchiveDate=ASC_CommonUtil.getLastArchiveDate(obj_consoleDAO.getSession().connection(), "ADSS.Module.VERIFICATION_SERVICE", "TRANSACTION_LOGS", str_fromDate); 
					if("".equals(str_lastArchiveDate))
					{
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
					}
					else
					{
					ASC_WebUtil.setActionMessage(request.getSession(false),	"WARNING_MESSAGE",
									"adss.console.global.report.warning.message",
									str_lastArchiveDate);
					}
					return "preload";
				}
			}
			else
			{
				// In a building request the dates come from the request parameters and are copied
				// onto the form, which the detail methods and the detail exports read their dates
				// from.
				m_objLogger.logDebug("Preload method: Fetch Direction is not clicked");
			
				//set time
				m_objUsageVerificationReportForm.setFromDate(str_fromDate);
				m_objUsageVerificationReportForm.setToDate(str_toDate);
				
			// get no of top client counts
				int i_topClient = 0;
				
				// A top-client count of 0 on the form counts as unset and becomes 20; the value
				// goes to the paging manager as its second constructor argument.
				if (m_objUsageVerificationReportForm.getTopClientCount()!= 0)
					i_topClient = m_objUsageVerificationReportForm.getTopClientCount();
				else
					i_topClient = 20;
				// HQL over the whole VerificationProfile entity, stored under all_profiles; it
				// plays no part in the counts.
				String str_allProfilesQuery= "from VerificationProfile";
				// Rows of this criteria are read below as Object arrays with the client originator
				// ID in the first slot; it is listed twice, once for the row count and once for
				// the rows.
				Criteria obj_criteria = obj_consoleDAO.getVerificationUsageReportCriteria(str_toDate,str_fromDate);
				obj_session.removeAttribute("all_profiles");
				List list_totalProfiles = obj_consoleDAO.getReportRecords(str_allProfilesQuery);
				obj_session.setAttribute("all_profiles", list_totalProfiles);
			
			//Total records in Criteria
				int i_totalRecords = 0;

			// counting the total no of record returned by the query
				try
				{
					// An empty result is turned into an exception so that it shares the catch with
					// query failures.
					i_totalRecords = obj_criteria.list().size();
					if(i_totalRecords <= 0)
					{
						throw new Exception("");
					}
				} catch (Exception e) 
				{
					// Same cleanup and archive-date warning as the paging failure above, here for
					// an empty or failing range query.
					obj_session.removeAttribute("client_verification_report");
					obj_session.removeAttribute("client_trans_sublist");
					obj_session.removeAttribute("show_warning_message");
					
					str_lastArchiveDate=ASC_CommonUtil.getLastArchiveDate(obj_consoleDAO.getSession().connection(), "ADSS.Module.VERIFICATION_SERVICE", "TRANSACTION_LOGS", str_fromDate); 
					if("".equals(str_lastArchiveDate))
					{
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
					}
					else
					{
					ASC_WebUtil.setActionMessage(request.getSession(false),	"WARNING_MESSAGE",
									"adss.console.global.report.warning.message",
									str_lastArchiveDate);
					}
					return "preload";
				}
			//records per page
				int i_pageSize = obj_consoleDAO.loadPageSize();
			//updating newPageManger

				m_objNewPagingManager = new ASC_NewPagingManager(i_totalRecords, i_topClient, i_pageSize);
				// This manager, built from the criteria row count, the top-client count and the
				// page size, is the one later paging requests read back from the session.
				obj_session.setAttribute("NewPagingManager", m_objNewPagingManager);
				// Second run of the same criteria, this time to walk the rows.
				List list_certUsageData = obj_criteria.list();
			//list for report for number of client
				List list_mainRecordsList = new ArrayList();
			// Iterator for one by one record of list
				if (list_certUsageData != null) 
				{
					Iterator itr_totalRecords = list_certUsageData.iterator();
				
				while (itr_totalRecords.hasNext()) 
					{
						m_objLogger.logDebug(" Preload method: Records are arranging for each clients");
						// A null first slot leaves the client ID as an empty string, so such rows
						// are still counted and reported under that empty ID.
						Object[] arr_data = (Object[]) itr_totalRecords.next();
						String str_clientID ="";
				//Getting the ID
						if (arr_data[0] !=null)
							str_clientID = (String) arr_data[0];
						// The counts start as the string 0 and are replaced by Integer values when
						// a count query returns a row; sortData reads trans_total through
						// toString, so it parses either form.
						HashMap map_clientOriginatorID = new HashMap();
						map_clientOriginatorID.put("client_id", str_clientID);
						map_clientOriginatorID.put("trans_successful", "0");
						map_clientOriginatorID.put("trans_failure", "0");
						map_clientOriginatorID.put("trans_total", "0");
						
				//Count of successful transactions for the client
						List list_successfulTrans = obj_consoleDAO.getVerificationUsageReportByClient(str_toDate, str_fromDate, str_clientID, "SUCCESS", "count", false);
						Integer i_success = 0;
						if (list_successfulTrans != null && list_successfulTrans.size() > 0) 
						{
							Iterator itr_success = list_successfulTrans.iterator();
							
							if (itr_success.hasNext()) 
							{
								
								Object obj = itr_success.next();
								// Only the first element of the count result is read: a Long is
								// narrowed with intValue, and anything else is cast to Integer.
								if( obj !=null && obj.getClass().getName().equalsIgnoreCase(Long.class.getName())) 
								{
									i_success = ((Long) obj).intValue();
								}
								else
								{
									i_success = (Integer) obj;
								}
						
								map_clientOriginatorID.put("trans_successful", i_success);
							}
						}
				//Count of failed transactions for the client
						List list_failureTrans = obj_consoleDAO.getVerificationUsageReportByClient(str_toDate, str_fromDate, str_clientID, "FAILED", "count", false);
						Integer i_failure = 0;
						
						if (list_failureTrans != null && list_failureTrans.size() > 0) 
						{
							Iterator itr_failure = list_failureTrans.iterator();
							
							if (itr_failure.hasNext()) 
							{
						
								Object obj = itr_failure.next();
								
						
								// Same narrowing for the FAILED count, which the second DAO call
								// gets with the same range and client.
								if( obj !=null && obj.getClass().getName().equalsIgnoreCase(Long.class.getName())) 
								{
									i_failure = ((Long) obj).intValue();
								}
								else
								{
									i_failure = (Integer) obj;
								}	
						
								map_clientOriginatorID.put("trans_failure", i_failure);
							}
						}			
				// Number of records found from both
						
				int iTotalTransaction = i_success + i_failure;
					// Clients whose successful plus failed count is 0 are left out. For example, 3
					// successes and 0 failures give a total of 3 and the map is kept, while 0 and
					// 0 drop it.
					if (iTotalTransaction > 0) 
					{
						map_clientOriginatorID.put("trans_total", iTotalTransaction);
				//Adding def data into main list
						list_mainRecordsList.add(map_clientOriginatorID);
					}
						
					}//iterator while close
				}
				
				//setting list mainRecordlist into session
				obj_session.setAttribute("client_verification_report", sortData(list_mainRecordsList));
				// sortData reorders list_mainRecordsList in place and returns that same list, so
				// the stored summary and the page cut below from list_mainRecordsList share one
				// order, largest total first; an empty list is still stored.
				m_objUsageVerificationReportForm.setDoEnable("enable");
				m_objLogger.logDebug("Preload method: List is sucessfully set into session");
				
				//setting list sublist into session
				list_crlTransactionList = reloadPagingRecords(list_mainRecordsList, m_objNewPagingManager.getStartRecord(), m_objNewPagingManager.getPageSize());
				obj_session.setAttribute("client_trans_sublist", list_crlTransactionList);
				
				m_objLogger.logDebug("Preload method: Sub List is sucessfully set into session");
				
				//checking if from date is valid or not
				str_minFromDate=ASC_CommonUtil.checkFromDate(obj_consoleDAO.getSession().connection(), "ADSS.Module.VERIFICATION_SERVICE", "VerificationTransactionLogs", "RequestTime", str_fromDate, "TRANSACTION_LOGS");
				// When checkFromDate returns something other than the requested from date, the
				// general warning has its %ARGUMENT% placeholder replaced by the last archive date
				// and is stored as show_warning_message, which export also writes into the CSV; an
				// empty archive date removes the attribute instead.
				if((!(str_fromDate.equals(str_minFromDate)))){
									
				String str_warningMessage = ASC_ErrorMessage.getCompleteCodeMessage("adss.console.general.report.warning.message");
				str_lastArchiveDate=ASC_CommonUtil.getLastArchiveDate(obj_consoleDAO.getSession().connection(), "ADSS.Module.VERIFICATION_SERVICE", "TRANSACTION_LOGS", str_fromDate); 
				str_reportWarningMessage= (str_lastArchiveDate.isEmpty())?"":str_warningMessage.replaceAll("%ARGUMENT%", str_lastArchiveDate);
				if(str_lastArchiveDate.isEmpty()){
					obj_session.removeAttribute("show_warning_message");
				}else{
					obj_session.setAttribute("show_warning_message",str_reportWarningMessage);
					}
				}else{
				str_reportWarningMessage = "";
				obj_session.removeAttribute("show_warning_message");
				}
				
				}//else close of fetch direction null
			
			return "preload";
		}
		catch (Exception e)
		{
			// Any other exception clears the summary and the page and shows the plain warning,
			// still returning preload.
			m_objLogger.logDebug("Preload method: report could not be built: " + e);
			obj_session.removeAttribute("client_verification_report");
			obj_session.removeAttribute("client_trans_sublist");
			ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
			return "preload";
		}
		finally
		{
			// Runs on every return path, including the early returns inside the inner catches, so
			// the DAO session opened for this request is cleared and closed.
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
	}//preload close

	/**
	 * Lists every transaction of one client for the form's date range, or pages through that list
	 * when fetchDirection is set. The client comes from the clientIP parameter and the record
	 * count from the totalTrans parameter. The result is viewDetail, except for a bad direction or
	 * date, which returns preload.
	 */
	public String viewDetail() throws Exception 
	{	
		m_objLogger.logDebug("ViewDetail method: is executing");
		HttpSession obj_session = request.getSession(false);
		// flag to refresh tab by exclude certificate information
		m_objUsageVerificationReportForm.setShowCert("preload");
		
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		
		try
		{
			changeDBDateFormat(obj_consoleDAO.getSession().connection());
			
			String str_fetchDirection = request.getParameter("fetchDirection");
			String str_clientID = request.getParameter("clientIP");
			String str_totalTrans = request.getParameter("totalTrans");
			 
					// The client is kept in the session so exportDetail and exportSignDetail can
					// label their files. A request without clientIP (the paging links) leaves the
					// previous client in place, and the page shows it.
					if(str_clientID != null)
					{
						obj_session.removeAttribute("clientIP");
						obj_session.setAttribute("clientIP", str_clientID);
					}
					else
						m_objUsageVerificationReportForm.setClientIP((String) obj_session.getAttribute("clientIP"));
			List list_certTransactionList = null;
			
			m_objLogger.logDebug("Viewdetail method: Records FetchDirection is: " + str_fetchDirection);
			if (str_fetchDirection != null && !str_fetchDirection.equals("")) 
			{
				list_certTransactionList = new ArrayList(); 
				// Paging reads the manager and the full list stored by the last building
				// viewDetail or signDetail call; both methods share client_all_transactions, so
				// paging continues whichever list was stored last.
				m_objNewPagingManager = (ASC_NewPagingManager) obj_session.getAttribute("NewPagingManager");
					
				try
				{
					if (str_fetchDirection.equalsIgnoreCase("next")) 
					{
						m_objNewPagingManager.moveForward();
					}
					else if (str_fetchDirection.equalsIgnoreCase("previous")) 
					{
						m_objNewPagingManager.moveBackward();
					}
					else if (str_fetchDirection.equalsIgnoreCase("firstRecord")) 
					{
						m_objNewPagingManager.moveToFirst();
					}
					else if (str_fetchDirection.equalsIgnoreCase("lastRecord")) 
					{
						m_objNewPagingManager.moveToLast();
					}
					else
					{
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
						return "preload";
					}
					
					List list_reportRecordsOfCA = (ArrayList)obj_session.getAttribute("client_all_transactions");
					obj_session.removeAttribute("client_trans_sublist");
					//Populating sub list from main list
					list_certTransactionList = reloadPagingRecords(list_reportRecordsOfCA, m_objNewPagingManager.getStartRecord(), m_objNewPagingManager.getPageSize());
					obj_session.setAttribute("client_trans_sublist", list_certTransactionList);
				} catch (Exception e) 
				{
					// A missing manager or list ends here. Unlike preload, the warning is shown on
					// the detail page, and the stored client is forgotten as well.
					obj_session.removeAttribute("client_all_transactions");
					obj_session.removeAttribute("client_trans_sublist");
					obj_session.removeAttribute("clientIP");
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
					return "viewDetail";
				}
			}
			else
			{
				m_objLogger.logDebug(" viewDetail method: Fetch Direction is not clicked");
			
				// Both form dates must be set to be used; if only one is set, both are replaced by
				// the default window below.
				String str_toDate = null;
				String str_fromDate = null;
			//set time
				if ( m_objUsageVerificationReportForm.getFromDate() != null && m_objUsageVerificationReportForm.getToDate() != null) 
				{
					str_toDate = m_objUsageVerificationReportForm.getToDate();
					str_fromDate = m_objUsageVerificationReportForm.getFromDate();
					
					SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					try
					{
					obj_dateFormat.parse(str_fromDate);
					obj_dateFormat.parse(str_toDate);
					}catch(Exception ex)
					{
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
						return "preload";
					}
				} 
				else 
				{
					SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Long long_toDate = Calendar.getInstance().getTimeInMillis();
					// The default window is the 24 hours ending now: 24 * 60 * 60 * 1000 =
					// 86,400,000 ms, computed in int without overflow and then subtracted from the
					// long timestamp.
					Long long_fromDate = long_toDate - 24 * 60 * 60 * 1000;
					str_toDate = obj_dateFormat.format(new Date(long_toDate));
					str_fromDate = obj_dateFormat.format(new Date(long_fromDate));

					m_objUsageVerificationReportForm.setFromDate(str_fromDate);
					m_objUsageVerificationReportForm.setToDate(str_toDate);
				}
				
				//records per page
					int i_pageSize = obj_consoleDAO.loadPageSize();
				
				
					
					
					// The page count comes from the totalTrans request parameter, not from the
					// query result. A missing or non-numeric value throws NumberFormatException
					// here, outside the inner try, so the outer catch returns viewDetail with no
					// message.
					int i_totalRecords = Integer.parseInt(str_totalTrans);
					try
					{
						
						
						// A total of 0 clears the client's stored list, the page and clientIP, and
						// shows the warning.
						if(i_totalRecords == 0) 					
						{ 					
							throw new Exception(""); 					
						}
						
					} catch (Exception e) 					
					{ 					
						obj_session.removeAttribute("client_all_transactions");
						obj_session.removeAttribute("client_trans_sublist");
						obj_session.removeAttribute("clientIP");
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
						return "viewDetail";
					
					}
									
					//updating newPageManger

					m_objNewPagingManager = new ASC_NewPagingManager(i_totalRecords, 0, i_pageSize);
					// The manager gets 0 as its second argument here, where preload passes its
					// top-client count.
					obj_session.setAttribute("NewPagingManager", m_objNewPagingManager);
					
					// Empty status and mode strings are passed, where the summary uses SUCCESS or
					// FAILED with count. The page cut from this list is what
					// viewRequestResponseXML and viewCertificate cast to
					// VerificationTransactionLog.
					List list_successfulTrans = obj_consoleDAO.getVerificationUsageReportByClient(str_toDate, str_fromDate, str_clientID, "", "", false);
								
					
					// Only a non-empty result replaces client_all_transactions and the page;
					// otherwise those session attributes are left as they were.
					if (list_successfulTrans != null && !list_successfulTrans.isEmpty()) 
					{
						obj_session.setAttribute("client_all_transactions", list_successfulTrans);
						m_objUsageVerificationReportForm.setDoEnable("enable");
						m_objLogger.logDebug( " viewDetail method: Sub List is populating from main list .. ");
						list_certTransactionList = reloadPagingRecords(list_successfulTrans, m_objNewPagingManager.getStartRecord(), m_objNewPagingManager.getPageSize());
						obj_session.setAttribute("client_trans_sublist", list_certTransactionList);
						m_objLogger.logDebug(" viewDetail method: Sub List is populated and put into session");
					
					}
				 
				
			}
			
			return "viewDetail";
		}
		
		catch (Exception e)
		{
			// Any exception, a bad totalTrans included, returns viewDetail with no message; the
			// finally block still closes the DAO session.
			return "viewDetail";
		}
		
		finally
		{
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
	}
	
	/**
	 * Copies the slice from the start index up to, but not including, start plus size, and skips
	 * indices past the end. With 45 records, start 40 and size 20, it returns indices 40 to 44,
	 * five entries. An empty list or a start beyond the end gives an empty list, and the source
	 * list is not changed. A null list throws NullPointerException at isEmpty, which the callers'
	 * catches turn into the warning.
	 */
	private List reloadPagingRecords(List a_listReportRecordsOfCA, int a_iStartPoint, int a_iListSize) throws Exception
	{
		List list_pagingRecords = new ArrayList();
		
		m_objLogger.logDebug("Paging list populating ");
		
		if(!a_listReportRecordsOfCA.isEmpty())	
		{
			for (int i = a_iStartPoint ; i < a_iStartPoint + a_iListSize; i++)
			{	
				if (a_listReportRecordsOfCA.size() > i)
				{
					list_pagingRecords.add(a_listReportRecordsOfCA.get(i));
				}
			}
		}
		return list_pagingRecords;
	}
		
	/**
	 * Writes the summary held in client_verification_report to a per-session CSV and points the
	 * download attributes at it; headings and map keys are paired by position, so both strings
	 * must keep the same order and count.
	 */
	public String export() throws Exception {
		
		m_objLogger.logDebug("Export method: is executing");
				
		HttpSession obj_session = request.getSession(false);
				
		List list_reportRecordsOfCA= (ArrayList) obj_session.getAttribute("client_verification_report");
		
		
		//setting up headings of the columns
		String str_columnTable = "Client Originator ID,Total Successful Transactions,Total Failed Transactions,Total Transactions";
		String str_keyColumns = "client_id,trans_successful,trans_failure,trans_total";
		String str_warningMessage = "";
		str_warningMessage = (String) obj_session.getAttribute("show_warning_message");
		
		ASC_DataExporter obj_dataExporter = null;
		// The file path under the web root is named for the session, so each export replaces
		// that session's previous file. When the report list is absent, nothing is written, yet the download
		// attributes still point at this path.
		String str_filePath = ServletActionContext.getServletContext().getRealPath("/") + "/verification/report/temp_reports/verification_" + obj_session.getId() + ".csv";
		
		// HASH_MAP mode with the key names preload writes into each client map; the stored archive
		// warning is passed through as is, null when none was set.
		obj_dataExporter = new ASC_DataExporter(str_filePath, null, str_columnTable, ASC_DataExporter.HASH_MAP, str_keyColumns, str_warningMessage);
		obj_dataExporter.setLogger(m_objLogger);
		if(list_reportRecordsOfCA != null){
			obj_dataExporter.addData(list_reportRecordsOfCA);
			obj_dataExporter.notifyComplete();
		}
		m_objLogger.logDebug("Going to export Usage report");
		
		String str_fileName ="VerificationUsageReport_" + ASC_Util.composeDateForFileName();
	
		// The same three attributes are set by every export method, so each export replaces the
		// download target of the one before.
		obj_session.setAttribute("dataType", "fileData");
		obj_session.setAttribute("file", str_filePath);
		obj_session.setAttribute("fileName", str_fileName + ".csv");
		
		// The audit entry names the session's user attribute as the actor.
		logAuditEventExportReportInfo("Verification Usage report", (String) obj_session.getAttribute("user"), "ADSS.Module.VERIFICATION_SERVICE", "ADSS.SubModule.VERIFICATION_SERVICE.REPORTS");
		return "exportReport";
	}
	
	/**
	 * Exports the signature tally with the keys showCert writes. Maps built by preload have no
	 * trusted_signature, not_trusted_signature or indeterminate_signature keys, and both reports
	 * are stored under client_verification_report, so the file reflects whichever report was built
	 * last.
	 */
	public String exportSign() throws Exception {
		
		m_objLogger.logDebug("Export sign method: is executing");
						
		HttpSession obj_session = request.getSession(false);
				
		List list_reportRecordsOfCA= (ArrayList) obj_session.getAttribute("client_verification_report");
				
		//setting up headings of the columns
		String str_columnTable = "Client Originator ID,Total Signature Verified,Total Valid Signatures,Total Invalid Signatures,Total Indeterminate Signatures";
		String str_keyColumns = "client_id,trans_total,trusted_signature,not_trusted_signature,indeterminate_signature";
		String str_warningMessage = "";
		str_warningMessage = (String) obj_session.getAttribute("show_warning_message");
		
		ASC_DataExporter obj_dataExporter = null;
		String str_filePath = ServletActionContext.getServletContext().getRealPath("/") + "/verification/report/temp_reports/verification_sign_" + obj_session.getId() + ".csv";
				
		obj_dataExporter = new ASC_DataExporter(str_filePath, null, str_columnTable, ASC_DataExporter.HASH_MAP, str_keyColumns, str_warningMessage);
		obj_dataExporter.setLogger(m_objLogger);
		obj_dataExporter.addData(list_reportRecordsOfCA);
		obj_dataExporter.notifyComplete();
		m_objLogger.logDebug("Going to export Usage report");
				
		String str_fileName ="VerificationSignUsageReport_" + ASC_Util.composeDateForFileName();
			
		obj_session.setAttribute("dataType", "fileData");
		obj_session.setAttribute("file", str_filePath);
		obj_session.setAttribute("fileName", str_fileName + ".csv");
		
		logAuditEventExportReportInfo("Verification Sign Usage report", (String) obj_session.getAttribute("user"), "ADSS.Module.VERIFICATION_SERVICE", "ADSS.SubModule.VERIFICATION_SERVICE.REPORTS");
		return "exportReport";
	}
	
	/**
	 * Writes the selected client's full transaction list from client_all_transactions. In
	 * VALUE_OBJECT mode the key columns are getter names, paired with the headings by position.
	 */
	public String exportDetail() throws Exception {
		
		m_objLogger.logDebug("Export detail method: is executing");
				
		HttpSession obj_session = request.getSession(false);
		
		Properties obj_properties = null;
		
		List list_reportRecordsOfCA= (ArrayList) obj_session.getAttribute("client_all_transactions");
		
		//setting up headings of the columns
		String str_columnTable = "ID,Request Type,Signature Type,Signing Response Status,Request Time,Response Time";
		String str_keyColumns = "getId,getRequestType,getSignatureType,getResponseStatus,getRequestTime,getResponseTime";
		String str_clientID = (String) obj_session.getAttribute("clientIP");
		
		// The Client Id, From and To header properties are added only when a client is stored in
		// the session; the From and To values are read from the form.
		if ( str_clientID != null ) 
		{
			obj_properties = new Properties();
			obj_properties.put("Client Id", str_clientID);
			obj_properties.put("From", m_objUsageVerificationReportForm.getFromDate());
			obj_properties.put("To", m_objUsageVerificationReportForm.getToDate());
		}
		
		ASC_DataExporter obj_dataExporter = null;
		String str_filePath = ServletActionContext.getServletContext().getRealPath("/") + "/verification/report/temp_reports/verification_transdetail_" + obj_session.getId() + ".csv";
				
		if ( obj_properties != null ) 
		{
			obj_dataExporter = new ASC_DataExporter(str_filePath, obj_properties, str_columnTable, ASC_DataExporter.VALUE_OBJECT, str_keyColumns);
			obj_dataExporter.setLogger(m_objLogger);
		} 
		else 
		{
			obj_dataExporter = new ASC_DataExporter(str_filePath, null, str_columnTable, ASC_DataExporter.VALUE_OBJECT, str_keyColumns);
			obj_dataExporter.setLogger(m_objLogger);
		}
		
		if(list_reportRecordsOfCA != null){
			obj_dataExporter.addData(list_reportRecordsOfCA);
			obj_dataExporter.notifyComplete();
		}
		m_objLogger.logDebug("Going to export Usage report");
		
		String str_fileName ="VerificationUsageDetailReport_" + ASC_Util.composeDateForFileName();
			
		obj_session.setAttribute("dataType", "fileData");
		obj_session.setAttribute("file", str_filePath);
		obj_session.setAttribute("fileName", str_fileName + ".csv");
		
		logAuditEventExportReportInfo("Verification Sign Usage Detail report", (String) obj_session.getAttribute("user"), "ADSS.Module.VERIFICATION_SERVICE", "ADSS.SubModule.VERIFICATION_SERVICE.REPORTS");
		return "exportReport";
	}
	
	/**
	 * Same columns and header as exportDetail, written to its own per-session file name and
	 * offered under its own download name.
	 */
	public String exportSignDetail() throws Exception {
		
		m_objLogger.logDebug("Export sign detail method: is executing");
					
		HttpSession obj_session = request.getSession(false);
		
		Properties obj_properties = null;
		
		List list_reportRecordsOfCA= (ArrayList) obj_session.getAttribute("client_all_transactions");
		
		//setting up headings of the columns
		String str_columnTable = "ID,Request Type,Signature Type,Signing Response Status,Request Time,Response Time";
		String str_keyColumns = "getId,getRequestType,getSignatureType,getResponseStatus,getRequestTime,getResponseTime";
		String str_clientID = (String) obj_session.getAttribute("clientIP");
		
		if ( str_clientID != null ) 
		{
			obj_properties = new Properties();
			obj_properties.put("Client Id", str_clientID);
			obj_properties.put("From", m_objUsageVerificationReportForm.getFromDate());
			obj_properties.put("To", m_objUsageVerificationReportForm.getToDate());
		}
		
		ASC_DataExporter obj_dataExporter = null;
		String str_filePath = ServletActionContext.getServletContext().getRealPath("/") + "/verification/report/temp_reports/verification_signdetail_" + obj_session.getId() + ".csv";
				
		if ( obj_properties != null ) 
		{
			obj_dataExporter = new ASC_DataExporter(str_filePath, obj_properties, str_columnTable, ASC_DataExporter.VALUE_OBJECT, str_keyColumns);
			obj_dataExporter.setLogger(m_objLogger);
		} 
		else 
		{
			obj_dataExporter = new ASC_DataExporter(str_filePath, null, str_columnTable, ASC_DataExporter.VALUE_OBJECT, str_keyColumns);
			obj_dataExporter.setLogger(m_objLogger);
		}
		
		obj_dataExporter.addData(list_reportRecordsOfCA);
		obj_dataExporter.notifyComplete();
		m_objLogger.logDebug("Going to export Usage report");
				
		String str_fileName ="VerificationSignUsageDetailReport_" + ASC_Util.composeDateForFileName();
			
		obj_session.setAttribute("dataType", "fileData");
		obj_session.setAttribute("file", str_filePath);
		obj_session.setAttribute("fileName", str_fileName + ".csv");
		
		return "exportReport";
	}
	
	/**
	 * Builds the per-client signature tally for the form's date range, or pages through the stored
	 * one. Each client's count adds two sources: SignatureValidity results parsed from SUCCESS
	 * transaction details, and, when any log carries the OLD_DETAIL marker, verdict rows in
	 * VerificationTransactionDetails counted with SQL. It returns showCert on success or on an
	 * unexpected exception, and preload with a warning when there is nothing to show.
	 */
	public String showCert() throws Exception 
	{
		m_objLogger.logDebug("ShowCert method: is executing");
		// flag to refresh tab by including certificate information
		m_objUsageVerificationReportForm.setShowCert("showCert");

		HttpSession obj_session = request.getSession(false);
		
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		
		try
		{
			changeDBDateFormat(obj_consoleDAO.getSession().connection());
			
			request.setAttribute("pageShow","");
			//String of fetch Direction parameter
			String str_fetchDirection = request.getParameter("fetchDirection");
			
			List list_crlTransactionList = null;
			
			//st the sub array list using ArrayList by populating values from main list
			if (str_fetchDirection != null && !str_fetchDirection.equals("")) 
			{
				list_crlTransactionList = new ArrayList(); 
				m_objNewPagingManager = (ASC_NewPagingManager) obj_session.getAttribute("NewPagingManager");
				
				try
				{
					if (str_fetchDirection.equalsIgnoreCase("next")) 
					{
						m_objNewPagingManager.moveForward();
					}
					else if (str_fetchDirection.equalsIgnoreCase("previous")) 
					{
						m_objNewPagingManager.moveBackward();
					}
					else if (str_fetchDirection.equalsIgnoreCase("firstRecord")) 
					{
						m_objNewPagingManager.moveToFirst();
					}
					else if (str_fetchDirection.equalsIgnoreCase("lastRecord")) 
					{
						m_objNewPagingManager.moveToLast();
					}
					else
					{
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
						return "preload";
					}
					
					// Shares client_verification_report with preload, so paging here shows
					// whichever summary was built last.
					List list_reportRecordsOfCA = (ArrayList)obj_session.getAttribute("client_verification_report");
					obj_session.removeAttribute("client_trans_sublist");
		
					//Populating sub list from main list
					list_crlTransactionList = reloadPagingRecords(list_reportRecordsOfCA, m_objNewPagingManager.getStartRecord(), m_objNewPagingManager.getPageSize());
					obj_session.setAttribute("client_trans_sublist", list_crlTransactionList);
					if(list_reportRecordsOfCA == null)
					{
						throw new Exception ("");
					}
		
				}
				catch(Exception e) 
				{
					obj_session.removeAttribute("client_verification_report");
					obj_session.removeAttribute("client_trans_sublist");
		
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
					return "preload";
				}
			}
			else
			{
				m_objLogger.logDebug("ShowCert method: Fetch Direction is not clicked");
			
				String str_toDate = null;
				String str_fromDate = null;
				//set time
				if( m_objUsageVerificationReportForm.getFromDate() != null && 
					m_objUsageVerificationReportForm.getToDate() != null) {
						
					str_toDate = m_objUsageVerificationReportForm.getToDate();
					str_fromDate = m_objUsageVerificationReportForm.getFromDate();
					SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					try
					{
					obj_dateFormat.parse(str_fromDate);
					obj_dateFormat.parse(str_toDate);
					}catch(Exception ex)
					{
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
						return "preload";
					}
					
				} else {
					
					SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Long long_toDate = Calendar.getInstance().getTimeInMillis();
					Long long_fromDate = long_toDate - 24 * 60 * 60 * 1000;
					
					str_toDate = obj_dateFormat.format(new Date(long_toDate));
					str_fromDate = obj_dateFormat.format(new Date(long_fromDate));
					
					m_objUsageVerificationReportForm.setFromDate(str_fromDate);
					m_objUsageVerificationReportForm.setToDate(str_toDate);
				}
					
				// get no of top client counts
				int i_topClient = 0;
				
				// Uses the form's top certificate count rather than the top client count, with the
				// same default of 20.
				if (m_objUsageVerificationReportForm.getTopCertCount()!= 0)
					i_topClient = m_objUsageVerificationReportForm.getTopCertCount();
				else
					i_topClient = 20;
		
				Criteria obj_criteria = obj_consoleDAO.getVerificationUsageReportCriteria(str_toDate,str_fromDate);
				
				//Total records in Criteria
				int i_totalRecords = 0;
		
				// counting the total no of record returned by the query
				try
				{
					// An empty or failing range query gives the plain warning here, with no
					// archive-date lookup as preload does.
					i_totalRecords = obj_criteria.list().size();
					if(i_totalRecords <= 0)
					{
						throw new Exception("");
					}
					
				}catch (Exception e) 
				{
					obj_session.removeAttribute("client_verification_report");
					obj_session.removeAttribute("client_trans_sublist");
		
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
					return "preload";
				}
				
				//records per page
				int i_pageSize = obj_consoleDAO.loadPageSize();
					
				//updating newPageManger
				m_objNewPagingManager = new ASC_NewPagingManager(i_totalRecords, i_topClient, i_pageSize);
				// Stored under the same NewPagingManager attribute as every other building method,
				// so it replaces any earlier manager.
				obj_session.setAttribute("NewPagingManager", m_objNewPagingManager);
					
				List list_usageData = obj_criteria.list();
									
				//list for report for number of client
				List list_mainRecordsList = new ArrayList();
					
				// Iterator for one by one record of list
				if (list_usageData != null) 
				{
		
					Iterator itr_totalRecords = list_usageData.iterator();
			
					while (itr_totalRecords.hasNext()) 
					{
						m_objLogger.logDebug("ShowCert method: Records are arranging for each clients");
						Object[] arr_obj = (Object[]) itr_totalRecords.next();
						String str_clientID = (String) arr_obj[0];
						
						HashMap map_clientOriginatorID = new HashMap();
						map_clientOriginatorID.put("client_id", str_clientID);
				
						// counters are per client
						m_iTotal = 0;
						m_iValidSignature = 0;
						m_iInvalidSignature = 0;
						m_iIndeterminateSignature = 0;
						List lst_detailRecords=null;
						try
						{
							// Each element returned here must be a String, since parseTranDetail
							// casts to it. With no rows, parseTranDetail is skipped and the zeros
							// set just above stand for this client.
							lst_detailRecords = obj_consoleDAO.getVerificationUsageReportByClient(str_toDate, str_fromDate, str_clientID, "SUCCESS", "tdetail", true);
						
							if (lst_detailRecords != null && lst_detailRecords.size() > 0) 
							{
								parseTranDetail(lst_detailRecords);
							}
						}
						catch(Exception e) 
						{
							// A detail that fails to decode or parse, or a SignatureValidity
							// element without a result attribute, aborts the whole report rather
							// than just this client.
							obj_session.removeAttribute("client_verification_report");
							obj_session.removeAttribute("client_trans_sublist");
							ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
							return "preload";
						}
						
						// The Hibernate session's JDBC connection is used directly for the SQL
						// below; the date format call is repeated on it before dates are bound as
						// strings.
						Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
						changeDBDateFormat(obj_jdbcConnection);
						boolean b_detailExists = false;
						ResultSet obj_rs = null;
						Statement obj_stmt = null;
						try
						{
						 obj_stmt = obj_jdbcConnection.createStatement();
						 // Checks the whole table, not this client or date range, for any log
						 // carrying the OLD_DETAIL marker. LIKE without wildcards matches the
						 // whole value. The check is repeated for every client, and any failure
						 // counts as no marker.
						 obj_rs = obj_stmt.executeQuery("select count(*) as tranCount from VerificationTransactionLogs where TransactionDetail like 'OLD_DETAIL'");
						if(obj_rs.next())
							{
								int i_count = obj_rs.getInt("tranCount");
							if(i_count > 0)
								b_detailExists = true;
							}
							obj_rs.close();
							obj_rs = null;
					
						}catch(Exception ex)
						{
							m_objLogger.logDebug("No old verification detail");
							b_detailExists = false;
						}
						finally
						{
							if(obj_stmt != null)
							{
								try { obj_stmt.close(); } catch(Exception ex_close) { }
							}
						}
			
						// The old-detail counts are only queried when the marker exists; the
						// status is fixed at SUCCESS, the same status the detail query above uses.
						int l_oldDetail = 0;
						String str_responseStatus = "SUCCESS";
						if(b_detailExists)
						{
							// Counts this client's detail rows whose message is one of the three
							// verdict texts, for logs strictly between the two dates, with both
							// bounds excluded.
							String str_totalDetailTran = "select count(tdetail.Id) as oldDetail";
							str_totalDetailTran += " from VerificationTransactionLogs tlogs,VerificationTransactionDetails tdetail";
							str_totalDetailTran += " where tlogs.Id = tdetail.TransactionLogId";
							str_totalDetailTran += " and tlogs.OriginaterId = ?";
							str_totalDetailTran += " and (tdetail.Message like 'Signature is trusted'";
							str_totalDetailTran += " or tdetail.Message like 'Signature is not trusted'";
							str_totalDetailTran += " or tdetail.Message like 'Signature is indeterminate')";
							str_totalDetailTran += " and tlogs.RequestTime > ?";
							str_totalDetailTran += " and tlogs.RequestTime < ?";
							str_totalDetailTran += " and tlogs.ResponseStatus = ? ";
	
										
							PreparedStatement preparedStatement = obj_jdbcConnection.prepareStatement(str_totalDetailTran);
							preparedStatement.setString(1, str_clientID);
							preparedStatement.setString(2, str_fromDate);
							preparedStatement.setString(3, str_toDate);
							preparedStatement.setString(4, str_responseStatus);
							obj_rs = preparedStatement.executeQuery();
							if(obj_rs.next())
							{
								l_oldDetail = obj_rs.getInt("oldDetail");
								obj_rs.close();
								m_objLogger.logDebug("Total old successful transactions: " + l_oldDetail);
							}
							preparedStatement.close();
						}
						
						// The indeterminate count is not queried: it is what remains of the old
						// rows after the trusted and not-trusted ones. For example, 10 rows with 6
						// trusted and 3 not trusted give 10 - 6 - 3 = 1. The old counts are added
						// on top of the parsed ones.
						if(l_oldDetail > 0)
						{
							int i_totalDetailTrans    = l_oldDetail;
							int i_totalValid          = 0;
							int i_totalInValid        = 0;
							int i_totalInter          = 0;
							String str_TotalPDFQuery  = "select count(tdetail.Id) as successFull";
							str_TotalPDFQuery          += " from VerificationTransactionLogs tlogs,VerificationTransactionDetails tdetail";
							str_TotalPDFQuery          += " where tlogs.Id = tdetail.TransactionLogId";
							str_TotalPDFQuery        += " and tlogs.OriginaterId = ? ";
							str_TotalPDFQuery        += " and tdetail.Message like 'Signature is trusted'";
							str_TotalPDFQuery        += " and tlogs.RequestTime > ?";
							str_TotalPDFQuery        += " and tlogs.RequestTime < ?";
							str_TotalPDFQuery        += " and tlogs.ResponseStatus = ? ";
							PreparedStatement preparedStatement = obj_jdbcConnection.prepareStatement(str_TotalPDFQuery);
							preparedStatement.setString(1, str_clientID);
							preparedStatement.setString(2, str_fromDate);
							preparedStatement.setString(3, str_toDate);
							preparedStatement.setString(4, str_responseStatus);
							obj_rs = preparedStatement.executeQuery();
						
							if(null != obj_rs && obj_rs.next())
							{
								i_totalValid = obj_rs.getInt("successFull");
								obj_rs.close();
								m_objLogger.logDebug("Total old valid signatures: " + i_totalValid);
							}
							preparedStatement.close();
							
							String str_TotalXMLQuery = "select count(tdetail.Id) as invalidSign";
							str_TotalXMLQuery += " from VerificationTransactionLogs tlogs,VerificationTransactionDetails tdetail";
							str_TotalXMLQuery += " where tlogs.Id = tdetail.TransactionLogId";
							str_TotalXMLQuery += " and tlogs.OriginaterId = ? ";
							str_TotalXMLQuery += " and tdetail.Message like 'Signature is not trusted'";
							str_TotalXMLQuery += " and tlogs.RequestTime > ?";
							str_TotalXMLQuery += " and tlogs.RequestTime < ?";
							str_TotalXMLQuery += " and tlogs.ResponseStatus = ?";
							preparedStatement = obj_jdbcConnection.prepareStatement(str_TotalXMLQuery);
							preparedStatement.setString(1, str_clientID);
							preparedStatement.setString(2, str_fromDate);
							preparedStatement.setString(3, str_toDate);
							preparedStatement.setString(4, str_responseStatus);
							obj_rs = preparedStatement.executeQuery();
						
							if(null != obj_rs && obj_rs.next())
							{
								i_totalInValid = obj_rs.getInt("invalidSign");
								obj_rs.close();
								m_objLogger.logDebug("Total old invalid signatures: " + i_totalInValid);
							}
							preparedStatement.close();
							i_totalInter = i_totalDetailTrans - i_totalValid - i_totalInValid;
							m_objLogger.logDebug("Total old indeterminate signatures: " + i_totalInter);
							m_iTotal += i_totalDetailTrans;
							m_iValidSignature += i_totalValid;
							m_iInvalidSignature += i_totalInValid;
							m_iIndeterminateSignature += i_totalInter;
						}
			
							
						// Only clients with at least one counted signature are kept. m_iTotal also
						// counts SignatureValidity elements with any other result, so it can
						// exceed the sum of the three columns.
						if (m_iTotal > 0) 
						{
							map_clientOriginatorID.put("trans_total", m_iTotal);
							map_clientOriginatorID.put("not_trusted_signature", m_iInvalidSignature);
							map_clientOriginatorID.put("trusted_signature", m_iValidSignature);
							map_clientOriginatorID.put("indeterminate_signature", m_iIndeterminateSignature);
							list_mainRecordsList.add(map_clientOriginatorID);
						}
					}
				}
				
				// Unlike preload, an empty tally is reported as no records instead of being
				// stored.
				if (list_mainRecordsList.isEmpty())
				{
					obj_session.removeAttribute("client_verification_report");
					obj_session.removeAttribute("client_trans_sublist");
		
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
					return "preload";
				}
				
				// Sorted in place as in preload, so the page cut below from list_mainRecordsList
				// follows the stored order.
				obj_session.setAttribute("client_verification_report", sortData(list_mainRecordsList));
				m_objUsageVerificationReportForm.setDoEnable("enable");
				m_objLogger.logDebug(" showDetail method: List is sucessfully set into session");
		
				list_crlTransactionList = reloadPagingRecords(list_mainRecordsList, m_objNewPagingManager.getStartRecord(), m_objNewPagingManager.getPageSize());
		
				// An empty page leaves no client_trans_sublist attribute at all.
				if (list_crlTransactionList.size() > 0) 
				{
					obj_session.removeAttribute("client_trans_sublist");
					obj_session.setAttribute("client_trans_sublist", list_crlTransactionList);
				} 
				else 
				{
					obj_session.removeAttribute("client_trans_sublist");
				}
			}
						
			return "showCert";
		}
		catch (Exception e)
		{
			return "showCert";
		}
		finally
		{
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();	
		}
	}
	
	/**
	 * Lists one client's SUCCESS transactions for the form's date range, or pages through the
	 * stored list; the page count comes from the size of the returned list. It returns signDetail,
	 * except for a bad direction or date, which returns preload.
	 */
	public String signDetail() throws Exception 
	{
		m_objLogger.logDebug("DignDetail method: is executing");
		
		HttpSession obj_session = request.getSession(false);
		// flag to refresh tab by including certificate information
		m_objUsageVerificationReportForm.setShowCert("showCert");
		
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		
		try
		{
			changeDBDateFormat(obj_consoleDAO.getSession().connection());
			
			//String of fetch Direction parameter
			String str_fetchDirection = request.getParameter("fetchDirection");
			String str_clientID = request.getParameter("clientIP");
			String str_totalTrans = request.getParameter("totalTrans");
			// As in viewDetail, a request without clientIP keeps the client stored in the session
			// and shows it on the form.
			if(str_clientID != null)
			{
				obj_session.removeAttribute("clientIP");
				obj_session.setAttribute("clientIP", str_clientID);
			}
			else
				m_objUsageVerificationReportForm.setClientIP((String) obj_session.getAttribute("clientIP"));
			List list_certTransactionList = null;
			
			m_objLogger.logDebug("SignDetail method: Records FetchDirection is: " + str_fetchDirection);
			
			if (str_fetchDirection != null && !str_fetchDirection.equals("")) 
			{
				list_certTransactionList = new ArrayList(); 
				// Reads the manager and client_all_transactions written by the last building
				// viewDetail or signDetail call.
				m_objNewPagingManager = (ASC_NewPagingManager) obj_session.getAttribute("NewPagingManager");
					
				try
				{
					if (str_fetchDirection.equalsIgnoreCase("next")) 
					{
						m_objNewPagingManager.moveForward();
					}
					else if (str_fetchDirection.equalsIgnoreCase("previous")) 
					{
						m_objNewPagingManager.moveBackward();
					}
					else if (str_fetchDirection.equalsIgnoreCase("firstRecord")) 
					{
						m_objNewPagingManager.moveToFirst();
					}
					else if (str_fetchDirection.equalsIgnoreCase("lastRecord")) 
					{
						m_objNewPagingManager.moveToLast();
					}
					else
					{
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
						return "preload";
					}
					
					List list_reportRecordsOfCA = (ArrayList)obj_session.getAttribute("client_all_transactions");
					obj_session.removeAttribute("client_trans_sublist");
					//Populating sub list from main list
					list_certTransactionList = reloadPagingRecords(list_reportRecordsOfCA, m_objNewPagingManager.getStartRecord(), m_objNewPagingManager.getPageSize());
					obj_session.setAttribute("client_trans_sublist", list_certTransactionList);
				} 
				catch (Exception e) 
				{
					// A missing manager or list clears the client's list, page and clientIP and
					// shows the warning on this page.
					obj_session.removeAttribute("client_all_transactions");
					obj_session.removeAttribute("client_trans_sublist");
					obj_session.removeAttribute("clientIP");
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
					return "signDetail";
				}
			}
			else
			{
				m_objLogger.logDebug("SignDetail method: Fetch Direction is not clicked");
			
				String str_toDate = null;
				String str_fromDate = null;
				//set time
				if( m_objUsageVerificationReportForm.getFromDate() != null && 
					m_objUsageVerificationReportForm.getToDate() != null) {
							 
					str_toDate = m_objUsageVerificationReportForm.getToDate();
					str_fromDate = m_objUsageVerificationReportForm.getFromDate();
					
					SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					try
					{
					obj_dateFormat.parse(str_fromDate);
					obj_dateFormat.parse(str_toDate);
					}catch(Exception ex)
					{
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
						return "preload";
					}
					
				} else {
					
					SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Long long_toDate = Calendar.getInstance().getTimeInMillis();
					Long long_fromDate = long_toDate - 24 * 60 * 60 * 1000;
					
					str_toDate = obj_dateFormat.format(new Date(long_toDate));
					str_fromDate = obj_dateFormat.format(new Date(long_fromDate));
					
					m_objUsageVerificationReportForm.setFromDate(str_fromDate);
					m_objUsageVerificationReportForm.setToDate(str_toDate);
				}
				
				//get the list of transaction details
				List list_successfulTrans = obj_consoleDAO.getVerificationUsageReportByClient(str_toDate, str_fromDate, str_clientID, "SUCCESS", "", false);
									
				//records per page
				int i_pageSize = obj_consoleDAO.loadPageSize();
				
				// The query above asks for SUCCESS with an empty mode string, where showCert
				// passes tdetail for the same status.
				int i_totalRecords = 0;
				// A null or empty result leaves the count at 0 and the manager is still built with
				// it. A null list then makes reloadPagingRecords throw, and the outer catch
				// returns signDetail.
				if(list_successfulTrans != null && !list_successfulTrans.isEmpty()){
					
					i_totalRecords = list_successfulTrans.size();
					
					try
					{
						if(i_totalRecords == 0) 			
						{ 			
							throw new Exception(""); 			
						}
						
					} catch (Exception e) 			
					{ 		
						obj_session.removeAttribute("client_all_transactions");
						obj_session.removeAttribute("client_trans_sublist");
						obj_session.removeAttribute("clientIP");
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
						return "signDetail";
					
					}
							
				}
				//updating newPageManger
				m_objNewPagingManager = new ASC_NewPagingManager(i_totalRecords, 0, i_pageSize);
				obj_session.setAttribute("NewPagingManager", m_objNewPagingManager);
					
				// The new list replaces the previous client's list, which paging in both detail
				// methods and the detail exports read.
				obj_session.removeAttribute("client_all_transactions");
				obj_session.setAttribute("client_all_transactions", list_successfulTrans );
				m_objUsageVerificationReportForm.setDoEnable("enable");
				obj_session.removeAttribute("client_trans_sublist");

				list_certTransactionList = reloadPagingRecords(list_successfulTrans, m_objNewPagingManager.getStartRecord(), m_objNewPagingManager.getPageSize());
				obj_session.setAttribute("client_trans_sublist", list_certTransactionList);
			}
		}
		catch (Exception e)
		{
			return "signDetail";
		}
		finally
		{
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		
		return "signDetail";
	}

	/**
	 * Finds the log named by the logID parameter on the current page (client_trans_sublist), not
	 * in the full list, so the entry must be on the page being shown; each page item is cast to
	 * VerificationTransactionLog. The request and response strings are decoded to bytes and turned
	 * back into objects, stored under httprequest and httpresponse for the http_request_response
	 * result. If that fails, only the viewer form with the raw strings is stored and
	 * view_request_response is returned.
	 */
	public String viewRequestResponseXML() throws Exception 
	{
		HttpSession obj_session = request.getSession(false);
		String requestXML = null;
		String responseXML = null;
		VerificationTransactionLog obj_verificationTransactionLog = null;
		ASC_RequestResponseViewerForm obj_requestResponseViewerActionForm = null;
		
		List list_clientTrasactions = (List)obj_session.getAttribute("client_trans_sublist");
		String str_logID = request.getParameter("logID");
		// A missing or non-numeric logID throws NumberFormatException out of the method before any
		// session attribute is changed.
		long l_logID = Long.parseLong(str_logID);
		
		Iterator itr_clientTrasactions = list_clientTrasactions.iterator( );
		
    	while ( itr_clientTrasactions.hasNext( ) ) 
    	{	
    		obj_verificationTransactionLog = (VerificationTransactionLog) itr_clientTrasactions.next( );
    		
    		// The first matching ID wins; with no match, both strings and the viewer form stay
    		// null.
    		if ( obj_verificationTransactionLog.getId( ) == l_logID )
    		{
    			//Retrieving request and response from the log entry
    			requestXML = (String) ASC_Util.invokeMethod(obj_verificationTransactionLog, "getRequest", null, null);
    			responseXML = (String) ASC_Util.invokeMethod(obj_verificationTransactionLog, "getResponse", null, null);
    			
        		//Wrapper class for request and response 
    			obj_requestResponseViewerActionForm = new ASC_RequestResponseViewerForm();
    			obj_requestResponseViewerActionForm.setRequest(requestXML);
    			obj_requestResponseViewerActionForm.setResponse(responseXML);
    			
    			break;
    		}
    	}
    	
    	byte[] b_arrResDecoded = null;
   		byte[] b_arrReqDecoded = null;

 		try
		{
			b_arrReqDecoded = ASC_Util.decode(requestXML);
   			b_arrResDecoded = ASC_Util.decode(responseXML);

   			Object obj_reqMap = ASC_Util.byteArrayToObject(b_arrReqDecoded);
   			Object obj_resMap = ASC_Util.byteArrayToObject(b_arrResDecoded);
   			HashMap obj_httpReqResMap = new HashMap();
			obj_httpReqResMap.put("httprequest", obj_reqMap);
    		obj_httpReqResMap.put("httpresponse", obj_resMap);
    		
    		// Both previous attributes are removed before the new pair is stored.
    		if ( obj_session.getAttribute("request_response_info") != null) 
			{
				obj_session.removeAttribute("request_response_info");
				obj_session.removeAttribute("http_request_response");
			}

    		obj_session.setAttribute("request_response_info", obj_requestResponseViewerActionForm);
    		obj_session.setAttribute("http_request_response", obj_httpReqResMap);
			
			return "http_request_response";
		} 
		catch(Exception e) 
		{
			// On failure only the form is replaced, and it is null when no log matched.
			if ( obj_session.getAttribute("request_response_info") != null) 
			{
				obj_session.removeAttribute("request_response_info");
			}
			
			obj_session.setAttribute("request_response_info", obj_requestResponseViewerActionForm);
			
			return "view_request_response";
		}		
	}
	
	/**
	 * Loads one certificate of a log on the current page into a viewer form stored as certInfo.
	 */
	public String viewCertificate() throws Exception 
	{		
		HttpSession obj_session = request.getSession(false);
		// Removed before anything can fail, so a bad logId or a failed load leaves no earlier
		// certificate in the session.
		obj_session.removeAttribute("certInfo");
		
		String str_viewCertificate = null;
		ASC_CertificateViewerForm objCertActionForm = new ASC_CertificateViewerForm();
		List list_clientTrasactions = (List)obj_session.getAttribute("client_trans_sublist");
		
		String str_logID = request.getParameter("logId");
		String str_certType = request.getParameter("certType");
		
		long l_lodID = Long.parseLong(str_logID);
		
		Iterator itr_clientTrasactions = list_clientTrasactions.iterator( );
		
    	while ( itr_clientTrasactions.hasNext( ) ) 
    	{	
    		VerificationTransactionLog obj_verTransLog = (VerificationTransactionLog) itr_clientTrasactions.next( );
    		
    		if ( obj_verTransLog.getId( ) == l_lodID )
    		{
    			// A certType of ssl, in any case, picks the relying party SSL certificate; any
    			// other value picks the signing certificate.
    			if (str_certType.equalsIgnoreCase("ssl"))
    				str_viewCertificate = obj_verTransLog.getRelyingPartySslCert();
    			else
    				str_viewCertificate = obj_verTransLog.getRelyingPartySigningCert();
    			
    			break;
    		}
    	}
    	
    	// With no matching log the certificate string is null and is passed to loadCertificate as
    	// is.
    	objCertActionForm.loadCertificate(str_viewCertificate);
    	obj_session.setAttribute("certInfo", objCertActionForm);
    	
		return "view_certificate";		
	}
	
	// Sorting in descending order
	private List sortData(List a_objList) 
	{
		// Works in place and returns the same list: for each i, the entry at i is swapped with any
		// entry at j (j stops before the last index) that has a smaller total. Trace with totals
		// [1, 3, 2]: at i=1, j=0 swaps to [3, 1, 2]; at i=2, j=1 swaps to [3, 2, 1].
		for (int i = 0; i < a_objList.size(); i++) 
		{
			for (int j = 0; j < a_objList.size() - 1; j++) 
			{
				Map map_compareWith = (Map)a_objList.get(i);
				Map map_compareTo = (Map)a_objList.get(j);
				
				// Each entry must be a Map whose trans_total prints as an integer, or parseInt
				// throws.
				int i_compareWith = Integer.parseInt(map_compareWith.get("trans_total").toString());
				int i_compareTo = Integer.parseInt(map_compareTo.get("trans_total").toString());
									
				if( i_compareWith > i_compareTo ) 					
				{				
					Map obj_mapTemp = (Map) a_objList.get(i);				
					a_objList.set( i, a_objList.get(j));				
					a_objList.set(j, obj_mapTemp );				
				} 				
			} 			
		}
		
		return a_objList;
	}
	
    /**
     * Resets the four counters and refills them from the given detail strings. Each entry that is
     * not empty and not the OLD_DETAIL marker is decoded with ASC_Util.decode and parsed as XML,
     * and every SignatureValidity element is counted by its trimmed result attribute,
     * case-insensitively. Example: results TRUSTED, " not trusted " and UNKNOWN give valid 1,
     * invalid 1, indeterminate 0 and total 3, since m_iTotal counts every element.
     */
    private void parseTranDetail(List obj_rs) throws Exception
    {
    	m_iTotal = 0;
    	m_iValidSignature = 0;
    	m_iInvalidSignature = 0;
    	m_iIndeterminateSignature = 0;
    		
    	Iterator obj_it = obj_rs.iterator();
    	
    	while(obj_it.hasNext())
    	{
    		String str_detail = (String)obj_it.next();
    		
    		//handling the records added from old transactions table
    		if(str_detail == null || str_detail.isEmpty() || (str_detail.equalsIgnoreCase("OLD_DETAIL"))) continue;
    		byte[] detail = ASC_Util.decode(str_detail);
    		
    		DocumentBuilderFactory obj_factory = DocumentBuilderFactory.newInstance();
    		// external entities are not resolved
    		obj_factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    		obj_factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    		obj_factory.setExpandEntityReferences(false);
    		DocumentBuilder obj_builder = obj_factory.newDocumentBuilder();
    		
    		Document obj_document = obj_builder.parse(new ByteArrayInputStream(detail));
    		NodeList obj_nodeSignature = obj_document.getElementsByTagName("SignatureValidity");
    		
     		for(int i =0;i < obj_nodeSignature.getLength();i++)
     		{
    			Node obj_node = obj_nodeSignature.item(i);
    			// An element with no result attribute makes getNamedItem return null and throws
    			// NullPointerException out of this method, which showCert's catch turns into the
    			// warning.
    			String str_result = obj_node.getAttributes().getNamedItem("result").getNodeValue();
    			str_result = str_result.trim();
    			
    			m_objLogger.logDebug("SignatureValidity Result: " + str_result);
    			
    			// Results other than the three known values still reach the total below without
    			// raising any of the three counters.
    			if(str_result.equalsIgnoreCase("TRUSTED")) {
    				m_iValidSignature++;
    			}
    			else if(str_result.equalsIgnoreCase("NOT TRUSTED")) {
    				m_iInvalidSignature++;
    			}
    			else if(str_result.equalsIgnoreCase("INDETERMINATE")) {
    				m_iIndeterminateSignature++;
    			}
    			
    			m_iTotal++;
    		}
    	}
    	
    }
}
