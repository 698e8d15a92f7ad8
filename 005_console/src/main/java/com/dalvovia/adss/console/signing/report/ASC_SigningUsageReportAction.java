package com.dalvovia.adss.console.signing.report;

import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_DataExporter;
import com.dalvovia.adss.console.ASC_LabelValueBean;
import com.dalvovia.adss.console.ASC_NewPagingManager;
import com.dalvovia.adss.console.ASC_RequestResponseViewerForm;
import com.dalvovia.adss.console.signing.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.SigningProfile;
import com.dalvovia.adss.database.SigningTransactionLog;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpSession;

import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;

import org.apache.struts2.ServletActionContext;

public class ASC_SigningUsageReportAction extends ASC_CommonAction
{
	/**
	 * Logger tagged with the runtime class, so subclasses log under their own name.
	 */
	ASC_LogManager m_objLogger = new ASC_LogManager( this.getClass());
	
	/**
	 * Holds this request's paging manager; the copy that survives between requests lives in the
	 * session under "NewPagingManager", a key shared by the summary and the detail views.
	 */
	ASC_NewPagingManager m_objNewPagingManager = null;

	/**
	 * Last archive date from ASC_CommonUtil.getLastArchiveDate; when it comes back empty, preload
	 * falls back to a message built from the earliest live record date instead.
	 */
	String str_lastArchiveDate = "";
	
	/**
	 * From-date returned by ASC_CommonUtil.checkFromDate; preload compares it with the requested
	 * from-date to decide whether to show the archive warning.
	 */
	String str_minFromDate = ""; 
	/**
	 * Archive warning text with %ARGUMENT% replaced by the last archive date, or empty when no
	 * warning applies; it is also copied to the session as "show_warning_message".
	 */
	String str_reportWarningMessage = ""; 
	
	/*
	 * Connection used for the DB date format and archive date lookups
	 */
	private Connection obj_jdbcConnection;
	
	/*
	 * Create object of ASC_SigningUsageReportForm for using setters and getters
	 */
	 private ASC_SigningUsageReportForm m_objSigningUsageReportForm=null;
	 /**
	  * The form returned here is the model whose getters the action methods read for the profile
	  * name, the date range and the top-client count.
	  */
	 @Override
	 public ASC_SigningUsageReportForm getModel() 
	 {
		    return m_objSigningUsageReportForm;
	 }
		 
	/**
	 * Creating the form up front means getModel never returns null.
	 */
	public ASC_SigningUsageReportAction()
	{
		 m_objSigningUsageReportForm = new ASC_SigningUsageReportForm();
	}

	
	/**
	 * Builds or pages the summary table and always returns "preload". With a non-empty
	 * fetchDirection and a stored "signingUsageSessionQuery" it moves the session paging manager
	 * and reloads that query; otherwise it validates the profile, builds new queries, sizes a new
	 * paging manager and sets archive warnings. Either path then turns each row into a map with
	 * success and failure counts and stores the maps as "usageList".
	 */
	public String preload() throws Exception
	{
		m_objLogger.logDebug( this.getClass().getName() + "Report is loading...");
		m_objLogger.logDebug("Signing Usage preload ");

		// The recognised directions are "next", "previous", "firstRecord" and "lastRecord" in any
		// case; any other non-empty value leaves the page unchanged but still reloads it.
		String str_fetchDirection = request.getParameter("fetchDirection");
		String str_profileName = m_objSigningUsageReportForm.getSigningProfileName();	
		String str_fromDate = request.getParameter("fromDate");
    	String str_toDate = request.getParameter("toDate");
    	
    	// Each date is parsed and formatted again, so the stored text always has the same shape: a
    	// one-digit month or hour is padded to two digits, and because the parser is lenient by
    	// default a month of 13 rolls into month 01 of the next year.
    	SimpleDateFormat obj_sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	try 
    	{
    		// The bare parse throws for text that does not match the pattern, including null, so
    		// bad input reaches the catch before any value is replaced.
    		obj_sdf.parse( str_fromDate);
    		str_fromDate = obj_sdf.format( obj_sdf.parse( str_fromDate));
    		
    		obj_sdf.parse( str_toDate);
    		str_toDate = obj_sdf.format( obj_sdf.parse( str_toDate));
		}
    	catch(Exception ex)
    	{
    		m_objLogger.logException( "Failed to generate report.Date parse exception", ex);
    		// A bad date stops the request with an "Invalid date format" error message, before any
    		// database work.
    		ASC_WebUtil.setActionMessage( request.getSession(false), "ERROR_MESSAGE", "Invalid date format");
    		return "preload";
    	}
    	
    	// The normalized strings go back into the form so the page shows the exact bounds used in
    	// the queries.
    	m_objSigningUsageReportForm.setFromDate( str_fromDate);
    	m_objSigningUsageReportForm.setToDate( str_toDate);
    	
    	HttpSession obj_session = request.getSession(false);
    	
    	// Starts empty so the row-building step further down does nothing when no data was loaded.
    	List list_totalTranList = new ArrayList();

    	ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		// The JDBC connection comes from the DAO's session and is fetched again before the later
		// archive lookups.
		obj_jdbcConnection = obj_consoleDAO.getSession().connection();
		try
		{
			// Called on the connection before any query, as in every other DAO-using method of
			// this action.
			changeDBDateFormat( obj_jdbcConnection);

			List<ASC_LabelValueBean> arr_profileNames = new ArrayList<ASC_LabelValueBean>();
			
			// The stored summary query enables paging; removing the detail query key here forces
			// the next viewDetail call to rebuild its own query and paging manager.
			String str_sessionQuery = (String) obj_session.getAttribute( "signingUsageSessionQuery");
			obj_session.removeAttribute( "signingUsageQueryDetail");
			
			// Both values must be non-empty to page; a fetchDirection without a stored query falls
			// through to a fresh search.
			if( null != str_fetchDirection && !str_fetchDirection.equals("") &&
					null != str_sessionQuery && !str_sessionQuery.equals(""))
			{
				list_totalTranList = new ArrayList();
				// Reuses the manager that a fresh search stored in the session, so paging
				// continues from the page the user last saw.
				m_objNewPagingManager = (ASC_NewPagingManager) obj_session.getAttribute("NewPagingManager");
		    	
		    	if(str_fetchDirection.equalsIgnoreCase("next"))
		    	{
		    		m_objNewPagingManager.moveForward();
		    	}
		    	else if(str_fetchDirection.equalsIgnoreCase("previous"))
		    	{
		    		m_objNewPagingManager.moveBackward();
		    	}
		    	else if(str_fetchDirection.equalsIgnoreCase("firstRecord"))
		    	{
		    		m_objNewPagingManager.moveToFirst();
		    	}
		    	else if(str_fetchDirection.equalsIgnoreCase("lastRecord"))
		    	{
		    		m_objNewPagingManager.moveToLast();
		    	}

		    	m_objLogger.logDebug("Executing the Query :" + str_sessionQuery);
		    	// Loads only the slice of rows that starts at the manager's current start record
		    	// and spans its page size.
		    	list_totalTranList = obj_consoleDAO.loadSigningUsageData( str_sessionQuery, "", m_objNewPagingManager.getStartRecord(), m_objNewPagingManager.getPageSize());
		    	m_objLogger.logDebug("Query execution done.");
			}
			else
			{				
				m_objLogger.logDebug(" Refresh paging Manager");
				
				// An empty or missing profile means all profiles; "all" in any letter case skips
				// the existence check below because of equalsIgnoreCase.
				if( null == str_profileName || str_profileName.equals("")) 
				{
					str_profileName = "All";
				}
				else if(!str_profileName.equalsIgnoreCase("all") && obj_consoleDAO.loadSigningProfile( str_profileName) == null && obj_consoleDAO.loadSigningProfileByName( str_profileName) == null)
				{
					ASC_WebUtil.setActionMessage( request.getSession(false), "WARNING_MESSAGE", "No transactional data exists for the selected profile");
					return "preload";
				}
				
				// Profiles for the drop-down are sorted by their value with String.compareTo,
				// which is case-sensitive, so capitalised names sort before lower-case ones.
				arr_profileNames = (ArrayList) obj_consoleDAO.getSigningProfiles();
				Collections.sort( arr_profileNames, 
						( obj1, obj2) -> (obj1.getValue()).compareTo( obj2.getValue()));
				
				// The session list is replaced only when at least one profile exists, so an empty
				// result keeps whatever list was there before.
				if( null != arr_profileNames && arr_profileNames.size() > 0)
				{
					obj_session.removeAttribute( "arr_profileNames");
					obj_session.setAttribute( "arr_profileNames", arr_profileNames);
				}

				String str_clientTranactionQuery = null;
				// Rows come back as Object[] pairs of relying party ID and transaction count,
				// busiest first. Both date bounds are strict, so a transaction stamped exactly at
				// the from or to time is left out.
				if( null != str_profileName && !"".equals(str_profileName) && !"All".equals(str_profileName))
				{
					str_clientTranactionQuery = "select signTran.relyingPartyId,count(*)";
					str_clientTranactionQuery += " from SigningTransactionLog signTran";
					str_clientTranactionQuery += " where signTran.profileId = '" + str_profileName + "'";
					str_clientTranactionQuery += " and signTran.requestTime >'" + str_fromDate + "'";
					str_clientTranactionQuery += " and signTran.requestTime <'" + str_toDate + "'";
					str_clientTranactionQuery += " and signTran.relyingPartyId is not null";
					str_clientTranactionQuery += " group by signTran.relyingPartyId";
					str_clientTranactionQuery += " order by count(*) DESC";
				}
				else
				{
					str_clientTranactionQuery = "select distinct(signTran.relyingPartyId) ,count(*)";
					str_clientTranactionQuery += " from SigningTransactionLog signTran";
					str_clientTranactionQuery += " where signTran.requestTime >'" + str_fromDate + "'";
					str_clientTranactionQuery += " and signTran.requestTime <'" + str_toDate + "'";
					str_clientTranactionQuery += " and signTran.relyingPartyId is not null";
					str_clientTranactionQuery += " group by signTran.relyingPartyId";
					str_clientTranactionQuery += " order by count(*) DESC";
				}
				
				// Counts distinct relying party IDs, for one profile or for the whole table,
				// without the date bounds; this total sizes the paging manager.
				String str_totalRecordsQuery = null; 
				if( null != str_profileName && !"".equals(str_profileName) && !"All".equalsIgnoreCase( str_profileName))
				{
					str_totalRecordsQuery = "select count(distinct signTran.relyingPartyId) from SigningTransactionLog signTran";
					str_totalRecordsQuery += " where signTran.profileId ='" + m_objSigningUsageReportForm.getSigningProfileName() + "'";
				}
				else
				{
					str_totalRecordsQuery = "select count(distinct signTran.relyingPartyId) from SigningTransactionLog signTran";
				}
				
				m_objLogger.logDebug("Executing the Query :" + str_totalRecordsQuery);
				// The first element of the result is read below as a Long holding the count.
				List list_totalTran = obj_consoleDAO.loadByQuery( str_totalRecordsQuery);
				m_objLogger.logDebug("Query execution done.");
				
				// On a missing count, the session report state is cleared and the user gets a
				// warning whose text depends on whether an archive date exists for the from-date.
				if (null == list_totalTran || list_totalTran.size() < 0)
				{
					obj_session.removeAttribute( "usageList");
					obj_session.removeAttribute("NewPagingManager");
					
					// The connection is taken from the DAO session again and the date format set
					// again before the archive lookup.
					obj_jdbcConnection = obj_consoleDAO.getSession().connection();
					changeDBDateFormat( obj_jdbcConnection);
					
					str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate( obj_jdbcConnection, "ADSS.Module.SIGNING_SERVICE", "TRANSACTION_LOGS", str_fromDate);
					if( "" == str_lastArchiveDate)
					{
						// Returns the earliest requestTime as text; an empty string means there
						// are no live transactions at all, which selects the message without an
						// argument.
						String str_minRec = obj_consoleDAO.getMinRecordDateFromReportMsg( SigningTransactionLog.class, "requestTime");
						
						if( str_minRec.equals(""))
						{
							ASC_WebUtil.setActionMessage( request.getSession(false), "WARNING_MESSAGE", "adss.console.signing.service.live.nodata.noargument");
							return "preload";
						}	
						
						ASC_WebUtil.setActionMessage( request.getSession(false), "WARNING_MESSAGE", "adss.console.signing.service.live.nodata", str_minRec);
						return "preload";
					}
					else
					{
						ASC_WebUtil.setActionMessage( request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate);
						return "preload";
					}
				}
				
			    //getting first record from the List
	            Integer obj_totalRecords = (int) (long) (Long) list_totalTran.get(0);
	            // The count is unboxed from Long and narrowed to int, so a total above 2147483647
	            // would wrap to a negative number.
	            int i_totalRecords = obj_totalRecords.intValue();
		            
				// The page size comes from the DAO rather than from the request.
				int i_pageSize = obj_consoleDAO.loadPageSize();
				obj_session.removeAttribute("NewPagingManager");
				
				// The top-client count from the form is passed with the total and the page size;
				// the manager then supplies the start record and page size for every load.
				int i_topCount = m_objSigningUsageReportForm.getSigningTopClientCount();
				m_objNewPagingManager = new ASC_NewPagingManager( i_totalRecords, i_topCount, i_pageSize);
				// Stored so later requests with a fetchDirection can page from it.
				obj_session.setAttribute("NewPagingManager", m_objNewPagingManager);
				
				m_objLogger.logDebug("Executing the Query :" + str_clientTranactionQuery);
				list_totalTranList = obj_consoleDAO.loadSigningUsageData( str_clientTranactionQuery, "", m_objNewPagingManager.getStartRecord(), m_objNewPagingManager.getPageSize());
				m_objLogger.logDebug("Query execution done.");
				
				obj_jdbcConnection = obj_consoleDAO.getSession().connection();
				changeDBDateFormat( obj_jdbcConnection);
										
				// The query is saved before the emptiness check and removed again below if the
				// first page is empty.
				obj_session.removeAttribute( "signingUsageSessionQuery");
				obj_session.setAttribute( "signingUsageSessionQuery", str_clientTranactionQuery);
				
				// An empty first page clears the usage list, the stored query, the paging manager
				// and the warning, then picks a message the same way as the missing-count branch.
				if( null == list_totalTranList || list_totalTranList.size() <= 0)
				{
					obj_session.removeAttribute( "usageList");
					obj_session.removeAttribute( "signingUsageSessionQuery");
					obj_session.removeAttribute( "NewPagingManager");
					obj_session.removeAttribute("show_warning_message");
												
					str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate( obj_jdbcConnection, "ADSS.Module.SIGNING_SERVICE", "TRANSACTION_LOGS", str_fromDate);
		            if( "".equals( str_lastArchiveDate))
					{
		            	String str_minRec = obj_consoleDAO.getMinRecordDateFromReportMsg( SigningTransactionLog.class, "requestTime");
						
						if( str_minRec.equals(""))
						{
							ASC_WebUtil.setActionMessage( request.getSession(false), "WARNING_MESSAGE", "adss.console.signing.service.live.nodata.noargument");
							return "preload";
						}	
						
						ASC_WebUtil.setActionMessage( request.getSession(false), "WARNING_MESSAGE", "adss.console.signing.service.live.nodata", str_minRec);
						return "preload";
					}
		            else
					{
		            	ASC_WebUtil.setActionMessage( request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate);
						return "preload";
					}
				}
				else	
				{				
					// When the returned from-date differs from the requested one, the archive
					// warning is built; when the two match, any old warning is cleared.
					str_minFromDate = ASC_CommonUtil.checkFromDate( obj_jdbcConnection, "ADSS.Module.SIGNING_SERVICE", "SigningTransactionLogs", "RequestTime", str_fromDate, "TRANSACTION_LOGS");
					
					if(!(str_fromDate.equals( str_minFromDate)))
					{
						String str_warningMessage = ASC_ErrorMessage.getCompleteCodeMessage( "adss.console.general.report.warning.message");
						str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate( obj_jdbcConnection, "ADSS.Module.SIGNING_SERVICE", "TRANSACTION_LOGS", str_fromDate);
						// replaceAll treats "$" and "\" in the replacement text specially, so the
						// archive date string is inserted through regex replacement rules.
						str_reportWarningMessage = (!str_lastArchiveDate.isEmpty())?str_warningMessage.replaceAll( "%ARGUMENT%", str_lastArchiveDate):"";
						// The setter is static, so the flag it sets belongs to the ASC_CommonForm
						// class rather than to one form instance.
						ASC_CommonForm.setSHOW_WARNING( false);
						
						if(str_lastArchiveDate.isEmpty())
						{
							obj_session.removeAttribute("show_warning_message");
						}
						else
						{
							// exportCSV later reads this attribute and passes it to the exporter
							// as the file's warning line.
							obj_session.setAttribute("show_warning_message", str_reportWarningMessage);
						}
					}
					else
					{
						str_reportWarningMessage = "";
						obj_session.removeAttribute("show_warning_message");
					}
				}
			}
			
			// Both the paging and the fresh path end here; the map keys clientIp, countTran,
			// successFulTran and failTran match the column keys that exportCSV uses.
			List<HashMap> list_clientUsage = new ArrayList<HashMap>();
			if( null != list_totalTranList && list_totalTranList.size() > 0)
			{
				for(Iterator obj_totalTranListIterate = list_totalTranList.iterator(); obj_totalTranListIterate.hasNext();)
				{
					HashMap obj_data = new HashMap();
					Object[] pair = (Object[]) obj_totalTranListIterate.next();
					obj_data.put( "clientIp", pair[0]);
					obj_data.put( "countTran", pair[1]);
					String str_successFulTranQuery = "";
System.out.println("client ip"+pair[0].toString());
					// The success count adds the profile filter only when the profile is not "All"
					// in any case, so it matches the filter used to build the grouped count.
					if(str_profileName.equalsIgnoreCase("All"))
					{
						str_successFulTranQuery = "select count(signTran.responseStatus)";
						str_successFulTranQuery += " from SigningTransactionLog signTran";
						str_successFulTranQuery += " where signTran.requestTime >'" + str_fromDate + "'";
						str_successFulTranQuery += " and signTran.requestTime <'" + str_toDate + "'";
						str_successFulTranQuery += " and signTran.responseStatus = 'SUCCESS'";
						str_successFulTranQuery += " and signTran.relyingPartyId = '" + pair[0] + "'";
					}
					else
					{
						str_successFulTranQuery = "select count(signTran.responseStatus)";
						str_successFulTranQuery += " from SigningTransactionLog signTran";
						str_successFulTranQuery += " where signTran.requestTime >'" + str_fromDate + "'";
						str_successFulTranQuery += " and signTran.requestTime <'" + str_toDate + "'";
						str_successFulTranQuery += " and signTran.responseStatus = 'SUCCESS'";
						str_successFulTranQuery += " and signTran.profileId = '" + str_profileName + "'";
						str_successFulTranQuery += " and signTran.relyingPartyId = '" + pair[0] + "'";
					}

					m_objLogger.logDebug("Executing the Query :" + str_successFulTranQuery);
					// One extra query runs per client row, so a page of 20 clients costs 20 more
					// queries.
					List list_successFulTran = obj_consoleDAO.loadByQuery( str_successFulTranQuery);
					m_objLogger.logDebug("Query execution done.");
					
					if( null != list_successFulTran && list_successFulTran.size() > 0)
					{
						obj_data.put( "successFulTran", list_successFulTran.get(0));
					}
					
					// Failures are derived rather than queried: a countTran of 12 with a
					// successFulTran of 9 gives a failTran of 3.
					Integer total = (int) (long) (Long) obj_data.get( "countTran");
		            Integer i_sucessFul = (int) (long) (Long) obj_data.get( "successFulTran");
					Integer i_fail = total.intValue() - i_sucessFul.intValue();
					obj_data.put( "failTran", (Object) i_fail);
					
					list_clientUsage.add( obj_data);
				}
				
				// The usage list is replaced only when the page has rows.
				obj_session.removeAttribute( "usageList");
				obj_session.setAttribute("usageList", list_clientUsage);
				// doEnable is set to "enable" only when at least one row was built.
				m_objSigningUsageReportForm.setDoEnable( "enable");
			}

			m_objLogger.logDebug( this.getClass().getName() + " Report compiled. Forwarding to page");
		}
		catch (Exception e)
		{
			// Any failure inside the try becomes a "Failed to generate report" error message; the
			// method still returns "preload".
			m_objLogger.logException("Exception occured while loading signing usage report", e);
			ASC_WebUtil.setActionMessage( request.getSession(false), "ERROR_MESSAGE", "Failed to generate report");
		}
		finally
		{
			// Runs after every return inside the try as well, so each early exit still clears and
			// closes the DAO session.
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		
		return "preload";
	}
	
	/**
	 * Lists the individual transactions of one relying party for the form's date range and
	 * profile, pages them, replaces profile IDs with profile names and stores the page as
	 * "signingUsageDetailView". It returns "viewDetail" on success and "preload" when validation
	 * fails or any exception occurs.
	 */
	public String viewDetail() throws Exception
	{
		m_objLogger.logDebug("Signing Usage View Detail ");
		m_objLogger.logDebug( this.getClass().getName() + "Detail Report is loading...");
		HttpSession obj_session = request.getSession( false);
		// Removing the summary query means a later preload with a fetchDirection starts a fresh
		// search instead of paging the summary with this view's paging manager, which shares the
		// "NewPagingManager" key.
		obj_session.removeAttribute( "signingUsageSessionQuery");
	
		List<SigningTransactionLog> list_signingTransaction = new ArrayList<SigningTransactionLog>();
		
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		obj_jdbcConnection = obj_consoleDAO.getSession().connection();
		try
		{
			changeDBDateFormat( obj_jdbcConnection);
			
			String str_fromDate = m_objSigningUsageReportForm.getFromDate();
	    	String str_toDate = m_objSigningUsageReportForm.getToDate();
	    	String str_clientIp = request.getParameter("clientIP");
	    	// A null profile becomes "All"; an empty one stays empty and is treated like "All"
	    	// when the query is built.
	    	String str_policyId = null == m_objSigningUsageReportForm.getSigningProfileName() ? "All" : m_objSigningUsageReportForm.getSigningProfileName();
	    	String str_totalTran = request.getParameter("totalTran");
	    	
	    	SimpleDateFormat obj_sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    	try 
	    	{
	    		obj_sdf.parse( str_fromDate);
	    		str_fromDate = obj_sdf.format( obj_sdf.parse( str_fromDate));
	    		
	    		obj_sdf.parse( str_toDate);
	    		str_toDate = obj_sdf.format( obj_sdf.parse( str_toDate));

				// This check sits inside the date-parsing try, so a DAO exception here also ends
				// in the earliest-record warning below.
				if( !str_policyId.equalsIgnoreCase( "All") && !ASC_Util.isNullOrEmpty( str_policyId) && 
						!str_policyId.equalsIgnoreCase( "all") && obj_consoleDAO.loadSigningProfile( str_policyId) == null &&
						obj_consoleDAO.loadSigningProfileByName( str_policyId) == null)
				{
					ASC_WebUtil.setActionMessage( request.getSession(false), "WARNING_MESSAGE", "No transactional data exists for the selected profile");
					return "preload";
				}
				
				// The client ID is checked only when it is non-empty and not "All" in any case.
				if( !ASC_Util.isNullOrEmpty( str_clientIp) && !str_clientIp.equalsIgnoreCase( "All") && 
						!obj_consoleDAO.isRelyingPartyExist( str_clientIp))
				{
					ASC_WebUtil.setActionMessage( request.getSession(false), "WARNING_MESSAGE", "No transactional data exists for the selected client");
					return "preload";
				}
			}
	    	catch(Exception ex)
	    	{
	    		// Any failure here, including a null date, shows the "nodata" warning with the
	    		// earliest record date, where preload shows "Invalid date format" instead.
	    		ASC_WebUtil.setActionMessage( request.getSession(false), "WARNING_MESSAGE", "adss.console.signing.service.live.nodata", obj_consoleDAO.getMinRecordDateFromReportMsg( SigningTransactionLog.class, "requestTime"));
	    		return "preload";
	    	}
	    	
	    	m_objLogger.logDebug("Start Date ..." + str_fromDate);
			m_objLogger.logDebug("End Date ..." + str_toDate);
			m_objLogger.logDebug("Client IP ..." + str_clientIp);
			m_objLogger.logDebug("Policy Id ..." + str_policyId);
			m_objLogger.logDebug("Total Transaction ..." + str_totalTran);
			
			String str_sessionQuery = (String) obj_session.getAttribute("signingUsageQueryDetail");
			String str_fetchDirection = request.getParameter("fetchDirection");	
			
			// Detail paging keeps its own query under "signingUsageQueryDetail" but shares the
			// paging manager key with the summary view.
			if( null != str_sessionQuery && !str_sessionQuery.equals("") && 
					null != str_fetchDirection && !str_fetchDirection.equals(""))
			{
				m_objNewPagingManager = (ASC_NewPagingManager) obj_session.getAttribute("NewPagingManager");
				
				if( str_fetchDirection.equalsIgnoreCase("next") && null != str_fetchDirection) 
				{
					m_objNewPagingManager.moveForward();
				}
				else if( str_fetchDirection.equalsIgnoreCase("previous"))
				{
					m_objNewPagingManager.moveBackward();
				}
				else if( str_fetchDirection.equalsIgnoreCase( "firstRecord"))
				{
					m_objNewPagingManager.moveToFirst();
				}
				else if( str_fetchDirection.equalsIgnoreCase( "lastRecord"))
				{
					m_objNewPagingManager.moveToLast();
				}

				list_signingTransaction = obj_consoleDAO.loadSigningUsageData( str_sessionQuery, "", m_objNewPagingManager.getStartRecord(), m_objNewPagingManager.getPageSize());
			}
			else
			{
				obj_session.removeAttribute("NewPagingManager");
				
				m_objLogger.logDebug(" Refreshing Paging Manager");
				String str_clientUageDetail = null;
				// Selects whole SigningTransactionLog entities for one relying party, newest ID
				// first, with the profile filter only when a profile is given.
				if( !str_policyId.equalsIgnoreCase("All") && !str_policyId.equalsIgnoreCase("")) 
				{
					m_objLogger.logDebug(" With out ALL");
					
					str_clientUageDetail = "from SigningTransactionLog trLog";
					str_clientUageDetail += " where trLog.requestTime >'" + str_fromDate + "'";
					str_clientUageDetail += "and trLog.profileId ='" + str_policyId + "'";
					str_clientUageDetail += " and trLog.requestTime <'" + str_toDate + "'";
					str_clientUageDetail += " and trLog.relyingPartyId ='" +  str_clientIp + "' order by trLog.id desc";
				}
				else
				{
					m_objLogger.logDebug(" ALL");
					str_clientUageDetail = "from SigningTransactionLog trLog";
					str_clientUageDetail += " where trLog.requestTime >'" + str_fromDate + "'";
					str_clientUageDetail += " and trLog.requestTime <'" + str_toDate + "'";
					str_clientUageDetail += " and trLog.relyingPartyId ='" +  str_clientIp + "' order by trLog.id desc";
				}

				obj_session.removeAttribute("signingUsageQueryDetail");
				obj_session.setAttribute("signingUsageQueryDetail", str_clientUageDetail);
				// The total comes from the "totalTran" request parameter, the count shown on the
				// summary row, not from a query; non-numeric text throws NumberFormatException and
				// the outer catch returns "preload".
				Integer totalRecords = Integer.parseInt( str_totalTran);
				
				int i_pageSize = obj_consoleDAO.loadPageSize();
				int i_topCount = 0;

				i_topCount = m_objSigningUsageReportForm.getSigningTopClientCount();
				// Unlike preload, the top-count argument is 0 here; the form value read just above
				// is not passed on.
				m_objNewPagingManager = new ASC_NewPagingManager( totalRecords, 0, i_pageSize);

				obj_session.removeAttribute("NewPagingManager");
				obj_session.setAttribute("NewPagingManager", m_objNewPagingManager);

				list_signingTransaction = obj_consoleDAO.loadSigningUsageData( str_clientUageDetail, "", m_objNewPagingManager.getStartRecord(), m_objNewPagingManager.getPageSize());
				m_objLogger.logDebug(" Total Reocrds of particular Profile....  " + list_signingTransaction.size());
			}
	
			// Without a client ID, the header uses the first loaded row's relying party ID; with
			// an empty page get(0) throws and the outer catch returns "preload".
			if( null == str_clientIp || str_clientIp.equals(""))
			{
				str_clientIp = list_signingTransaction.get(0).getRelyingPartyId();
			}

			// ### getting the name of signing profile instead of profile ID 
			String str_tsaProfileNameQuery = "from SigningProfile signingProfile";
			// All profiles are loaded once and matched to each row in a nested loop, so the cost
			// is rows times profiles.
			List<SigningProfile> signingProfileList = new ArrayList<SigningProfile>(); 
			signingProfileList = obj_consoleDAO.loadByQuery( str_tsaProfileNameQuery);
					
			 if( null != list_signingTransaction && signingProfileList != null) 
			{
				for( int i = 0; i < list_signingTransaction.size(); i++)
		    	{
					String str_signingTransactionProfileId = list_signingTransaction.get( i).getProfileId();
					// A null profile ID or one that is a single space becomes "N/A"; an empty
					// string matches no profile and stays empty, and an ID with no matching
					// profile is kept as is.
					if( str_signingTransactionProfileId != null && !str_signingTransactionProfileId.equals(" ")) 
					{
						for(int j=0; j<signingProfileList.size(); j++)
						{
							String str_signingProfileId = signingProfileList.get( j).getId();
							if( str_signingTransactionProfileId.equalsIgnoreCase( str_signingProfileId))
							{
								// The comparison keeps using the original ID held in the local
								// variable, so replacing the field with a name does not stop later
								// profiles from matching; with duplicate IDs the last match wins.
								list_signingTransaction.get( i).setProfileId( signingProfileList.get(j).getName());
							}
						}
					}
					else
					{
						list_signingTransaction.get( i).setProfileId( "N/A");
					}
		    	}
			 }
			 
			 // adding all data to map in ordere to show on detail page as header
			 Map obj_clientIP = new HashMap();
			 // These values head the detail page; totalTrans is the raw request parameter text.
			 obj_clientIP.put( "clientIPAddress", str_clientIp);
			 obj_clientIP.put( "fromDate", str_fromDate);
			 obj_clientIP.put( "toDate", str_toDate);
			 obj_clientIP.put( "totalTrans", str_totalTran);

			 obj_session.removeAttribute( "signingUsageClientIP");
			 obj_session.setAttribute( "signingUsageClientIP", obj_clientIP);
			 obj_session.removeAttribute( "signingUsageDetailView");
			 // viewRequestResponseXML and viewCertificate search this list by log ID, so they only
			 // find transactions on the current detail page.
			 obj_session.setAttribute( "signingUsageDetailView", list_signingTransaction);
			 m_objSigningUsageReportForm.setDoEnable( "enable");
		}
		catch( Exception e)
		{
			m_objLogger.logException("Exception occured while loading signing usage detail report", e);
			
			// Failures are logged but no user message is set.
			return "preload";
		}
		finally
		{
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		
		return "viewDetail";

	}
	
	/**
	 * Finds the transaction whose ID matches the "logID" parameter in the stored detail list and
	 * reads its request, response and request mode through ASC_Util.invokeMethod. For "http" mode
	 * both texts are decoded with ASC_Util.decode and turned back into Properties objects with
	 * ASC_Util.byteArrayToObject, and "http_request_response" is returned; for "xml" or "dss" only
	 * the viewer form is stored. Every other path, including errors, returns
	 * "view_request_response".
	 */
	public String viewRequestResponseXML() throws Exception
	{
		HttpSession obj_session = request.getSession(false);
		String requestMode = null;
		String requestXML = null;
		String responseXML = null;
		SigningTransactionLog obj_signingTransactionLog = null;
		ASC_RequestResponseViewerForm obj_requestResponseViewerActionForm = null; 
	
		List list_clientTrasactions = (List) obj_session.getAttribute( "signingUsageDetailView");
		String str_logID = request.getParameter( "logID");;
		// The ID is parsed outside the try, so a missing or non-numeric logID throws
		// NumberFormatException out of the method.
		long l_logID = Long.parseLong( str_logID);
		for( Object obj : list_clientTrasactions)
		{
			obj_signingTransactionLog = (SigningTransactionLog) obj;
			if(obj_signingTransactionLog.getId() == l_logID)
			{
				// The getters are called by name with no arguments.
				requestXML = (String) ASC_Util.invokeMethod( obj_signingTransactionLog, "getRequestXml", null, null);
				responseXML = (String) ASC_Util.invokeMethod( obj_signingTransactionLog, "getResponseXml", null, null);
				requestMode = (String) ASC_Util.invokeMethod( obj_signingTransactionLog, "getRequestMode", null, null);
				
				// The viewer form is created only when a matching transaction is found.
				obj_requestResponseViewerActionForm = new ASC_RequestResponseViewerForm();
				obj_requestResponseViewerActionForm.setRequest( requestXML);
				obj_requestResponseViewerActionForm.setResponse( responseXML);		
				
				break;
			}
		}
	
		try
		{
			byte[] b_arrResDecoded = null;
			byte[] b_arrReqDecoded = null;
					        
	        // Mode names are compared ignoring case; a null or unknown mode leaves the session
	        // unchanged.
	        if( null!=requestMode && "http".equalsIgnoreCase( requestMode))
	        {
	        	b_arrReqDecoded = ASC_Util.decode( requestXML);
	        	b_arrResDecoded = ASC_Util.decode( responseXML);
			
	        	// If a decoded value is not a Properties object, the cast throws
	        	// ClassCastException, the catch below logs it, and the method returns
	        	// "view_request_response".
	        	Properties obj_reqMap = (Properties) ASC_Util.byteArrayToObject( b_arrReqDecoded);
	        	Properties obj_resMap = (Properties) ASC_Util.byteArrayToObject( b_arrResDecoded);
									
	        	HashMap obj_httpReqResMap = new HashMap();
	        	obj_httpReqResMap.put( "httprequest", obj_reqMap);
	        	obj_httpReqResMap.put( "httpresponse", obj_resMap);
			    
				// The http map is removed only together with an existing viewer form, then both
				// are set again.
				if(	obj_session.getAttribute( "request_response_info") != null)
				{
					obj_session.removeAttribute("request_response_info");
					obj_session.removeAttribute("http_request_response");
				}
				obj_session.setAttribute( "request_response_info", obj_requestResponseViewerActionForm);
				obj_session.setAttribute( "http_request_response", obj_httpReqResMap);
				
				return "http_request_response";
	        }
	        else if( null!=requestMode && ("xml".equalsIgnoreCase( requestMode) || "dss".equalsIgnoreCase( requestMode)))
	        {
	        	// In xml or dss mode only the viewer form is replaced; any "http_request_response"
	        	// from an earlier http view stays in the session.
	        	if( obj_session.getAttribute( "request_response_info") != null)
	        	{
	        		obj_session.removeAttribute( "request_response_info");
	        	}
					
	        	obj_session.setAttribute( "request_response_info", obj_requestResponseViewerActionForm);
	        }
		}
		catch( Exception ex)
        {
              // Errors are only logged; the user still gets the plain request and response view.
              m_objLogger.logException("Exception occurred during xml view", ex);
        }
		
		return "view_request_response";
	}
	
	/**
	 * Loads the relying party's SSL certificate when the "certType" parameter is "ssl" in any
	 * case, otherwise its signing certificate, from the stored detail list and stores the result
	 * as "certInfo". The ID parameter here is named "logId", unlike "logID" in
	 * viewRequestResponseXML.
	 */
	public String viewCertificate() throws Exception 
	{
		HttpSession obj_session = request.getSession(false);
		// The old certificate is removed first, so a failure later on leaves no stale certificate
		// in the session.
		obj_session.removeAttribute("certInfo");
		String str_viewCertificate = null ;
		ASC_CertificateViewerForm objCertActionForm = new ASC_CertificateViewerForm();
		
		List list_clientTrasactions = (List)obj_session.getAttribute("signingUsageDetailView");
		String str_logID = request.getParameter( "logId");
		String str_certType = request.getParameter("certType");
		long l_lodID = Long.parseLong( str_logID);
		
		
		Iterator itr_clientTrasactions = list_clientTrasactions.iterator();
		while( itr_clientTrasactions.hasNext())
		{
			SigningTransactionLog obj_verTransLog = (SigningTransactionLog)itr_clientTrasactions.next();
			
			if( obj_verTransLog.getId() == l_lodID)
			{
				if(str_certType.equalsIgnoreCase("ssl"))
				{
					str_viewCertificate = obj_verTransLog.getRelyingPartySslCert();
				}
				else
				{
					str_viewCertificate = obj_verTransLog.getRelyingPartySigningCert();
				}
				break;
			}

		}

		// When no transaction matches, the certificate text passed here is still null.
		objCertActionForm.loadCertificate(str_viewCertificate);
		obj_session.setAttribute("certInfo", objCertActionForm );

        return "view_certificate";
	}
	
	/**
	 * Writes the whole summary, every client over every page, to a CSV file under the web
	 * application root and returns "exportReport", or "preload" after a validation failure or any
	 * exception.
	 */
	public String exportCSV() throws Exception
	{
		m_objLogger.logDebug("ASC_SigningUsageReportAction: export method: is executing ...  ");
		
		HttpSession obj_session = request.getSession( false);
		
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		obj_jdbcConnection = obj_consoleDAO.getSession().connection();
		try
		{
			changeDBDateFormat( obj_jdbcConnection);
			
			// The profile name is not defaulted to "All" here; a null or empty value passes
			// validation and selects the unfiltered queries through their null and empty checks.
			String str_profileName = m_objSigningUsageReportForm.getSigningProfileName();
	    	String str_fromDate = m_objSigningUsageReportForm.getFromDate();
	    	String str_toDate = m_objSigningUsageReportForm.getToDate();
	    	
	    	SimpleDateFormat obj_sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    	try 
	    	{
				obj_sdf.parse( str_fromDate);
				str_fromDate = obj_sdf.format(obj_sdf.parse( str_fromDate));
				
				obj_sdf.parse( str_toDate);
				str_toDate = obj_sdf.format(obj_sdf.parse( str_toDate));
				
				if( !ASC_Util.isNullOrEmpty( str_profileName) && 
						!str_profileName.equalsIgnoreCase( "All") && 
						!str_profileName.equalsIgnoreCase( "all") && 
						obj_consoleDAO.loadSigningProfile( str_profileName) == null && 
						obj_consoleDAO.loadSigningProfileByName( str_profileName) == null)
				{
					ASC_WebUtil.setActionMessage( request.getSession(false), "WARNING_MESSAGE", "No transactional data exists for the selected profile");
					
					return "preload";
				}
			}
	    	catch( Exception ex)
	    	{
	    		ASC_WebUtil.setActionMessage( request.getSession(false), "WARNING_MESSAGE", "adss.console.signing.service.live.nodata", obj_consoleDAO.getMinRecordDateFromReportMsg( SigningTransactionLog.class, "requestTime"));
	    		
	    		return "preload";
	    	}
	    	
			String str_clientTranactionQuery = null;
			if( null != str_profileName && !"".equals(str_profileName) && !"All".equalsIgnoreCase( str_profileName))
			{
				str_clientTranactionQuery = "select signTran.relyingPartyId,count(*)";
				str_clientTranactionQuery += " from SigningTransactionLog signTran";
				str_clientTranactionQuery += " where signTran.profileId = '" + str_profileName + "'";
				str_clientTranactionQuery += " and signTran.requestTime >'" + str_fromDate + "'";
				str_clientTranactionQuery += " and signTran.requestTime <'" + str_toDate + "'";
				str_clientTranactionQuery += " and signTran.relyingPartyId is not null";
				str_clientTranactionQuery += " group by signTran.relyingPartyId";
				str_clientTranactionQuery += " order by count(*) DESC";
			}
			else
			{
				str_clientTranactionQuery = "select signTran.relyingPartyId ,count(*)";
				str_clientTranactionQuery += " from SigningTransactionLog signTran";
				str_clientTranactionQuery += " where signTran.requestTime >'" + str_fromDate + "'";
				str_clientTranactionQuery += " and signTran.requestTime <'" + str_toDate + "'";
				str_clientTranactionQuery += " and signTran.relyingPartyId is not null";
				str_clientTranactionQuery += " group by signTran.relyingPartyId";
				str_clientTranactionQuery += " order by count(*) DESC";
			}

			// The file name holds the session ID, so exports from different sessions do not
			// collide, while a second export in the same session overwrites the first.
			String str_filePath = ServletActionContext.getServletContext().getRealPath("/") + "/signing/report/temp_reports/signingReport_" + obj_session.getId() + ".csv";
			// Page headers and map keys pair up by position: "Client Originator ID" with clientIp,
			// and so on through countTran.
			String str_pageHeaders = "Client Originator ID,Total Successful Transactions,Total Failed Transactions,Total Transactions";
			String str_mapHeaders = "clientIp,successFulTran,failTran,countTran";
			String str_warningMessage = "";
			
			// The warning set by the last preload is written into the file; it is null when none
			// was stored.
			str_warningMessage = (String) obj_session.getAttribute("show_warning_message");

			// HASH_MAP mode selects the map-key form of the column list in str_mapHeaders.
			ASC_DataExporter obj_dataExporter = new ASC_DataExporter(str_filePath, null, str_pageHeaders, ASC_DataExporter.HASH_MAP, str_mapHeaders, str_warningMessage);
			
			obj_dataExporter.setLogger(m_objLogger);

			String str_totalRecordsQuery = null; 
			if( null != str_profileName && !"".equals(str_profileName) && !"All".equalsIgnoreCase( str_profileName))
			{
				str_totalRecordsQuery = "select count(distinct signTran.relyingPartyId) from SigningTransactionLog signTran";
				str_totalRecordsQuery += " where signTran.profileId ='" + str_profileName + "'";
			}
			else
			{
				str_totalRecordsQuery = "select count(distinct signTran.relyingPartyId) from SigningTransactionLog signTran";
			}
			
			List list_totalTran = obj_consoleDAO.loadByQuery( str_totalRecordsQuery);
			
			if( null == list_totalTran || list_totalTran.size() < 0)
			{
				obj_session.removeAttribute( "usageList");
				ASC_WebUtil.setActionMessage( request.getSession(false), "WARNING_MESSAGE", "adss.console.signing.service.live.nodata", obj_consoleDAO.getMinRecordDateFromReportMsg( SigningTransactionLog.class, "requestTime"));
				
				return "preload";
		    }
		    
		    //getting first record from the List
		    Integer obj_totalRecords = (int) (long) (Long) list_totalTran.get(0);
		    // Same Long-to-int narrowing as in preload, so a count above 2147483647 wraps.
		    int i_totalRecords = obj_totalRecords.intValue();
		    	
		    ASC_NewPagingManager obj_newPagingManager = null; 
		    // Exports read blocks of 100 rows regardless of the configured page size; only the
		    // local manager created on the next line drives the loop.
		    m_objNewPagingManager = new ASC_NewPagingManager( i_totalRecords, 0, 100);
		    obj_newPagingManager = new ASC_NewPagingManager( i_totalRecords, 0, 100);
		    
		    // getTotalPages is checked on every pass, and moveForward advances the start record
		    // after each block.
		    for( int i = 0; i < obj_newPagingManager.getTotalPages(); i++)
		    {
				List list_certUsageData = obj_consoleDAO.loadSigningUsageData( str_clientTranactionQuery, "", obj_newPagingManager.getStartRecord(), obj_newPagingManager.getPageSize());
	  	        List<HashMap> list_clientUsage = new ArrayList<HashMap>();
			
				if( null != list_certUsageData && list_certUsageData.size() > 0)
				{
					for( Iterator obj_totalTranListIterate = list_certUsageData.iterator(); obj_totalTranListIterate.hasNext();)
					{
						HashMap obj_data = new HashMap();
						Object[] pair = (Object[]) obj_totalTranListIterate.next();
						obj_data.put( "clientIp", pair[0]);
						obj_data.put( "countTran", pair[1]);
						String str_successFulTranQuery = "";
					
						if( null != str_profileName && !"".equals(str_profileName) && !"All".equalsIgnoreCase( str_profileName))
						{
							str_successFulTranQuery = "select count(signTran.responseStatus)";
							str_successFulTranQuery += " from SigningTransactionLog signTran";
							str_successFulTranQuery += " where signTran.requestTime >'" + str_fromDate + "'";
							str_successFulTranQuery += " and signTran.requestTime <'" + str_toDate + "'";
							str_successFulTranQuery += " and signTran.responseStatus = 'SUCCESS'";
							str_successFulTranQuery += " and signTran.profileId = '" + str_profileName + "'";
							str_successFulTranQuery += " and signTran.relyingPartyId = '" + pair[0] + "'";
						}
						else
						{
							str_successFulTranQuery = "select count(signTran.responseStatus)";
							str_successFulTranQuery += " from SigningTransactionLog signTran";
							str_successFulTranQuery += " where signTran.requestTime >'" + str_fromDate + "'";
							str_successFulTranQuery += " and signTran.requestTime <'" + str_toDate + "'";
							str_successFulTranQuery += " and signTran.responseStatus = 'SUCCESS'";
							str_successFulTranQuery += " and signTran.relyingPartyId = '" + pair[0] + "'";
						}
								
						// One success-count query per client, with the same profile condition as
						// the grouped query.
						List list_successFulTran = obj_consoleDAO.loadByQuery( str_successFulTranQuery);
			
						if( null != list_successFulTran && list_successFulTran.size() > 0)
						{
							obj_data.put( "successFulTran", list_successFulTran.get(0));
						}
		
						Integer total = (int) (long) (Long) obj_data.get( "countTran");
						Integer i_sucessFul = (int) (long) (Long) obj_data.get( "successFulTran");
						Integer i_fail = total.intValue() - i_sucessFul.intValue();
						obj_data.put( "failTran", (Object) i_fail);
		
						list_clientUsage.add( obj_data);
					}
			        		
					// Only non-empty blocks are handed to the exporter; the manager still moves
					// forward after an empty block.
					obj_dataExporter.addData( list_clientUsage);
				}
				
		        obj_newPagingManager.moveForward();
			}
		
		    // Called once, after the last block has been added.
		    obj_dataExporter.notifyComplete();
		    m_objLogger.logDebug("Going to export OCSP Usage report");         
			    
		    m_objLogger.logDebug("Exporting OCSP Service report");         
		    
		    String str_fileName = "SigningUsageReport_" + ASC_Util.composeDateForFileName();
		    // The "exportReport" result reads these three attributes; the download name is
		    // "SigningUsageReport_" plus a timestamp from composeDateForFileName, with ".csv"
		    // appended.
		    obj_session.setAttribute("dataType", "fileData");
		    obj_session.setAttribute("file", str_filePath);
		    obj_session.setAttribute("fileName", str_fileName + ".csv");
			// Records the export as an audit event under the session's "user" attribute.
			logAuditEventExportReportInfo( "Signing Usage report", (String) obj_session.getAttribute( "user"), "ADSS.Module.SIGNING_SERVICE", "ADSS.SubModule.SIGNING_SERVICE.REPORTS");
		    
		    return "exportReport";

		}
		catch( Exception e)
		{
			m_objLogger.logException("Exception occured while exporting signing usage report", e);
			
			// Failures are logged and the method returns "preload" without a user message.
			return "preload";
		}
		finally
		{
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
	}	
	
	/**
	 * Writes every transaction of one relying party for the date range, and for one profile when
	 * given, to a CSV file in blocks of 100, with profile IDs replaced by names. It validates
	 * input the same way as viewDetail and returns "exportReport", or "preload" on a validation
	 * failure or any exception.
	 */
	public String exportDetail() throws Exception
	{
		m_objLogger.logDebug("Report detail exporting ");

		HttpSession obj_session = request.getSession( false);
		
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		obj_jdbcConnection = obj_consoleDAO.getSession().connection();

		try
		{
			changeDBDateFormat( obj_jdbcConnection);
			
			String str_fromDate = m_objSigningUsageReportForm.getFromDate();
	    	String str_toDate = m_objSigningUsageReportForm.getToDate();
	    	String str_clientIp = request.getParameter("clientIP");
	    	// A null profile becomes "All"; any value other than "ALL" in some case adds a profile
	    	// filter to the query below.
	    	String str_policyId = null == m_objSigningUsageReportForm.getSigningProfileName() ? "All" : m_objSigningUsageReportForm.getSigningProfileName();
	    	String str_totalTran = request.getParameter("totalTran");
	    	
	    	SimpleDateFormat obj_sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    	try 
	    	{
				obj_sdf.parse( str_fromDate);
				str_fromDate = obj_sdf.format(obj_sdf.parse( str_fromDate));
				
				obj_sdf.parse( str_toDate);
				str_toDate = obj_sdf.format(obj_sdf.parse( str_toDate));
				
				if( !str_policyId.equalsIgnoreCase( "All") && !ASC_Util.isNullOrEmpty( str_policyId) && 
						!str_policyId.equalsIgnoreCase( "all") && obj_consoleDAO.loadSigningProfile( str_policyId) == null &&
						obj_consoleDAO.loadSigningProfileByName( str_policyId) == null)
				{
					ASC_WebUtil.setActionMessage( request.getSession(false), "WARNING_MESSAGE", "No transactional data exists for the selected profile");
					
					return "preload";
				}
				
				if( !ASC_Util.isNullOrEmpty( str_clientIp) && !str_clientIp.equalsIgnoreCase( "All") && 
						!obj_consoleDAO.isRelyingPartyExist( str_clientIp))
				{
					ASC_WebUtil.setActionMessage( request.getSession(false), "WARNING_MESSAGE", "No transactional data exists for the selected client");
					
					return "preload";
				}
			}
	    	catch(Exception ex)
	    	{
	    		ASC_WebUtil.setActionMessage( request.getSession(false), "WARNING_MESSAGE", "adss.console.signing.service.live.nodata", obj_consoleDAO.getMinRecordDateFromReportMsg( SigningTransactionLog.class, "requestTime"));
	    		
	    		return "preload";
	    	}
	    	
	    	m_objLogger.logDebug(" Starting Date: " + str_fromDate);
			m_objLogger.logDebug(" End Date: " + str_toDate);
			m_objLogger.logDebug(" Client ID: " + str_clientIp);
			m_objLogger.logDebug(" Policy ID: " + str_policyId);
			m_objLogger.logDebug(" Total Tran: " + str_totalTran);

			// The total comes from the "totalTran" request parameter; non-numeric text throws
			// NumberFormatException, which the outer catch turns into "preload".
			Integer obj_totalRecords = new Integer( str_totalTran);
			m_objNewPagingManager = new ASC_NewPagingManager( obj_totalRecords, 0, 100);

			Properties obj_reportHeader = new Properties();
			obj_reportHeader.put("ClientID", str_clientIp);
			// The file header shows the form's date strings as entered, while the query uses the
			// normalized strings.
			obj_reportHeader.put("From", m_objSigningUsageReportForm.getFromDate());
			obj_reportHeader.put("To", m_objSigningUsageReportForm.getToDate());
			
			String str_filePath = ServletActionContext.getServletContext().getRealPath("/") + "/signing/report/temp_reports/signingDetailReport_" + obj_session.getId() + ".csv";
			String str_pageHeaders = "ID,Signing Profile,Request Type,Signing Response Status,Request Time,Response Time"; 
			String str_mapHeaders = "getId,getProfileId,getRequestType,getResponseStatus,getRequestTime,getResponseTime"; 

			// VALUE_OBJECT mode takes getter names; str_mapHeaders names SigningTransactionLog
			// getters paired by position with the page headers.
			ASC_DataExporter obj_ASC_DataExporter = new ASC_DataExporter( str_filePath, obj_reportHeader, str_pageHeaders, ASC_DataExporter.VALUE_OBJECT, str_mapHeaders);
			obj_ASC_DataExporter.setLogger( m_objLogger);

			// Unlike the viewDetail query, this one has no order by clause.
			String str_clientUageDetail = "from SigningTransactionLog trLog";
			str_clientUageDetail += " where trLog.requestTime >'" + str_fromDate + "'";
			str_clientUageDetail += " and trLog.requestTime <'" + str_toDate + "'";
			str_clientUageDetail += " and trLog.relyingPartyId ='" +  str_clientIp + "'";
			if( !str_policyId.equalsIgnoreCase("ALL")) 
			{
				str_clientUageDetail += " and trLog.profileId ='" + str_policyId + "'";
			}
			
			// ### getting the name of signing profile instead of profile ID 
			String str_tsaProfileNameQuery = "from SigningProfile signingProfile";
			// Profiles are loaded once and reused for every block.
			List<SigningProfile> signingProfileList = obj_consoleDAO.loadByQuery( str_tsaProfileNameQuery);


        	for( int k=0; k < m_objNewPagingManager.getTotalPages(); k++)
        	{
        		List<SigningTransactionLog> list_certUsageData = obj_consoleDAO.loadSigningUsageData( str_clientUageDetail, "", m_objNewPagingManager.getStartRecord(), m_objNewPagingManager.getPageSize());

				m_objLogger.logDebug(" List Size:   " + list_certUsageData.size());
				m_objLogger.logDebug(" Date:   " + (list_certUsageData.isEmpty() ? "" : list_certUsageData.get(0).getRequestTime()));

				if( list_certUsageData != null && !list_certUsageData.isEmpty()) 
	        	{ 
					for( int i = 0; i < list_certUsageData.size(); i++)
			    	{
						// A null profile ID is compared as an empty string, so it matches no
						// profile and, unlike viewDetail, is not replaced with "N/A".
						String str_signingTransactionProfileId = null == list_certUsageData.get( i).getProfileId() ? "" : list_certUsageData.get( i).getProfileId();
	
						for(int j=0; j<signingProfileList.size(); j++)
						{
							String str_signingProfileId = signingProfileList.get( j).getId();
	
							if( str_signingTransactionProfileId.equalsIgnoreCase( str_signingProfileId))
							{
								list_certUsageData.get( i).setProfileId( signingProfileList.get(j).getName());
							}
						}
			    	}
					
					obj_ASC_DataExporter.addData( list_certUsageData);
	        	}
        		// The start record advances once per block, whether or not the block had rows.
        		m_objNewPagingManager.moveForward();
			}
	        	 
			obj_ASC_DataExporter.notifyComplete();
	
			String str_fileName = "SigningUsageDetailReport_" + ASC_Util.composeDateForFileName();
			obj_session.setAttribute( "dataType", "fileData");
			obj_session.setAttribute( "file", str_filePath);
			obj_session.setAttribute( "fileName", str_fileName + ".csv");
			// Records the export as an audit event under the session's "user" attribute.
			logAuditEventExportReportInfo( "Signing Usage Detail report", (String) obj_session.getAttribute( "user"), "ADSS.Module.SIGNING_SERVICE", "ADSS.SubModule.SIGNING_SERVICE.REPORTS");

			return "exportReport";
		}
		catch(Exception e)
		{
			m_objLogger.logException("Exception occured while exporting signing usage detail report", e);

			return "preload";
		}
		finally
		{
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}

	}
	
	/**
	 * Streams the JasperPrint found under the session key "ocsp_usage_report" to the response as
	 * PDF. It returns null, so Struts runs no result, and when the attribute is absent nothing is
	 * written.
	 */
	public String export() throws Exception
	{
		HttpSession obj_session = request.getSession(false);
		JasperPrint obj_usageJasperPrint = (JasperPrint)obj_session.getAttribute( "ocsp_usage_report");

		if ( obj_usageJasperPrint != null )
		{
			m_objLogger.logDebug("Before pdf stream");
			JasperExportManager.exportReportToPdfStream( obj_usageJasperPrint, response.getOutputStream());
			m_objLogger.logDebug("After pdf stream");
	    }
		
		return null;
	}

}
