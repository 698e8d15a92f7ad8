package com.dalvovia.adss.console.ltan.report;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_DataExporter;
import com.dalvovia.adss.console.ASC_NewPagingManager;
import com.dalvovia.adss.console.ASC_RequestResponseViewerForm;
import com.dalvovia.adss.console.ltan.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.LtanArchivedData;
import com.dalvovia.adss.database.LtanTransactionLog;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.sql.Connection;
import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.hibernate.Query;

/**
 * 
 * ASC_UsageReportAction class generates the LTAN usage reports per client originator and per archive.
 * It generates the report on the basis of date range selected by user.
 *
 */
public class ASC_UsageReportAction  extends ASC_CommonAction 
{
	/**
	 * Logger bound to the runtime class, shared by every method and also handed to each
	 * ASC_DataExporter so export messages go to the same log.
	 */
	ASC_LogManager m_objLogger = new ASC_LogManager( this.getClass() );
	/**
	 * Paging state of the report being shown. A fresh load creates it and stores it in the session
	 * under "NewPagingManager", and a paging request reads it back from there; the export helpers
	 * replace it with their own managers of page size 100 and do not store those in the session.
	 */
	ASC_NewPagingManager m_objNewPagingManager = null;			
	
	/**
	 * Decides which view preload, showDetail and the export actions return. Page loaders set it to
	 * the number of rows on the loaded page, and export helpers set it to the count-query total.
	 * getClientUsageReportData sets it to 0 when nothing is found, while the archive loader and
	 * the detail loaders assign it only when rows exist.
	 */
	private int m_iTotal = 0;
	
	/**
	 * Message key for the plain "no records" warning, used whenever there is nothing to show and
	 * no last archive date is known.
	 */
	private static final String NO_RECORDS_FOUND = "adss.console.ltan.service.norecord";
	
	/**
	 * Result of ASC_CommonUtil.getLastArchiveDate; an empty value selects the NO_RECORDS_FOUND
	 * message, and any other value selects the archived-data warning with this date as its
	 * argument.
	 */
	String str_lastArchiveDate = "";
	
	/**
	 * Result of ASC_CommonUtil.checkFromDate; preload compares it with the requested from date to
	 * choose how the archive warning is set.
	 */
	String str_minFromDate = "";
	
	/**
	 * Warning text with %ARGUMENT% replaced by the last archive date; preload stores it in the
	 * session as "show_warning_message", and the summary exports write that session value into the
	 * CSV.
	 */
	String str_reportWarningMessage = "";
	
	/**
	 * Form returned by getModel; the actions read the report type (showClient), the dates, the top
	 * counts and the usageId from it and write doEnable back.
	 */
	private final ASC_UsageReportActionForm m_objUsageReportActionForm = new ASC_UsageReportActionForm();
	
	/**
	 * Return ASC_UsageReportActionForm
	 * @return ASC_UsageReportActionForm
	 */
	@Override
	public ASC_UsageReportActionForm getModel() 
	{
		return m_objUsageReportActionForm;
	}
	/**
	 * Loads the client or archive usage report, or moves to another page of it.
	 * 
	 * @return String forward the flow of struts from Action class to jsp file or jsp file to jsp file.
	 * @throws Exception if exception is thrown.
	 */
	public String preload() throws Exception 
	{
		m_objLogger.logDebug( "########## method preload  Ltans  #############" );
		// getSession(false) returns the existing session or null; every step below uses it without
		// a null check, so a session must already exist.
		HttpSession obj_session = request.getSession( false );
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		// This connection comes from the DAO's Hibernate session and serves changeDBDateFormat and
		// the archive-date lookups; the loaders open their own DAO and connection, so closing this
		// one does not affect them.
		Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
		try {
		// Old summary rows are dropped first, so a failure or an empty result never leaves the
		// previous report's rows in the session.
		obj_session.removeAttribute("ltan_usages");
		String str_fromDate = request.getParameter("fromDate");
		String str_toDate = request.getParameter("toDate");
		// Every method here calls changeDBDateFormat on its connection before running date-based
		// queries or lookups on it.
		changeDBDateFormat(obj_jdbcConnection);
		
		// HQL text stored by the loader of the last fresh report; it is used only on the paging
		// path below.
		String str_sessionQuery = (String) obj_session.getAttribute("ltanUsageSessionQuery");
		// Normalises the report type so that later branches see exactly "showClient" or
		// "showArchive": null and any unknown value become "showArchive", and "SHOWCLIENT" becomes
		// "showClient".
		if( m_objUsageReportActionForm.getShowClient() == null)
		{
			m_objUsageReportActionForm.setShowClient("showArchive");
		}
		else if(m_objUsageReportActionForm.getShowClient().equalsIgnoreCase("showClient") )
		{
			m_objUsageReportActionForm.setShowClient("showClient");
		}
		else
		{
			m_objUsageReportActionForm.setShowClient("showArchive");
			
		}
		
		// A non-empty fetchDirection means the user is paging through a report that is already
		// loaded; a missing or empty one starts a fresh report from the request dates.
		String str_fetchDirection = request.getParameter( "fetchDirection" );
		
		// Looked up on both paths, because both the failure path and the empty-result path use it
		// to choose their warning message.
		str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.LTAN_SERVICE", "TRANSACTION_LOGS", str_fromDate);
		
		if(str_fetchDirection != null && !str_fetchDirection.equals("") )
		{	
			// If no manager is stored in the session this is null, and the move call below throws
			// a NullPointerException, which the catch turns into the warning path.
			m_objNewPagingManager = (ASC_NewPagingManager) obj_session.getAttribute( "NewPagingManager" );
			try
			{
				// Only these four directions are recognised; any other value sets the no-records
				// warning and returns "preload", and the finally still closes the connection and
				// session.
				if ( str_fetchDirection.equalsIgnoreCase( "next" ) )
				{
					m_objNewPagingManager.moveForward();
				}
				else if ( str_fetchDirection.equalsIgnoreCase( "previous" ) )
				{
					m_objNewPagingManager.moveBackward();
				}
				else if ( str_fetchDirection.equalsIgnoreCase( "firstRecord" ) )
				{
					m_objNewPagingManager.moveToFirst();
				}
				else if ( str_fetchDirection.equalsIgnoreCase( "lastRecord" ) )
				{
					m_objNewPagingManager.moveToLast();
				}
				else
				{
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND );
					return "preload";
				}
				List list_recordsToShowPerPage = (ArrayList) obj_session.getAttribute( "ltan_usages" );
	
				// Reruns the stored query from the moved manager's start record for one page; the
				// rows are Object[] pairs of originator id and count.
				list_recordsToShowPerPage = obj_consoleDAO.loadLtanUsageData(str_sessionQuery, "" , 
								m_objNewPagingManager.getStartRecord(), m_objNewPagingManager.getPageSize() );
				
				List list_clientUsage = new ArrayList();
				// Each pair becomes a map with the keys "clientIp" and "countTran", the same keys
				// the views and exports use. On an empty page "ltan_usages" stays removed and
				// m_iTotal keeps its earlier value.
				if(  null != list_recordsToShowPerPage && list_recordsToShowPerPage.size()>0 )
				{		
					// m_iTotal becomes the number of rows on this page, not the total number of
					// originators.
					m_iTotal = list_recordsToShowPerPage.size();
					Iterator obj_totalTranListIterate = list_recordsToShowPerPage.iterator();						
					while(obj_totalTranListIterate.hasNext())
					{
						HashMap obj_data = new HashMap();
						Object[] pair = (Object[])obj_totalTranListIterate.next();
						obj_data.put("clientIp", pair[0]);
						obj_data.put("countTran", pair[1]);
						m_objLogger.logDebug( " clientIp ++++++++++++++++++++  "+pair[0]);
						m_objLogger.logDebug( " total transs ++++++++++++++++++++  "+pair[1]);
						list_clientUsage.add(obj_data);
					}		
					m_objUsageReportActionForm.setDoEnable( "enable" );
					obj_session.removeAttribute( "ltan_usages" );
					obj_session.setAttribute( "ltan_usages", list_clientUsage );
				}
				
				String str_clientOrArchiveReport = m_objUsageReportActionForm.getShowClient();
				
				// Summary pages of the client report use the "preload" view, and archive summaries
				// use "archiveUsageReport".
				if(str_clientOrArchiveReport != null && str_clientOrArchiveReport.equalsIgnoreCase("showClient"))
				{
					obj_jdbcConnection.close();
					obj_consoleDAO.clearSession();
					obj_consoleDAO.closeSession();
					return "preload";
				}
				else if(str_clientOrArchiveReport != null && str_clientOrArchiveReport.equalsIgnoreCase("showArchive"))
				{
					obj_jdbcConnection.close();
					obj_consoleDAO.clearSession();
					obj_consoleDAO.closeSession();
					return "archiveUsageReport";
				}
			}
			catch(Exception ex)
			{
					// Any exception while paging disables the controls, clears the rows and
					// warning, and reports either no records or the archived-data warning with the
					// last archive date.
					m_objUsageReportActionForm.setDoEnable( "disable" );
					obj_session.removeAttribute( "ltan_usages" );
					//clear warning if exists from the session
					obj_session.removeAttribute("show_warning_message");
					
					if ( str_lastArchiveDate == "" )
					{
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND );								
					}
					else
					{
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate );
					}
					return "preload";
			}
			finally
			{
				// Runs for every return in the paging branch, including the early return for an
				// unknown direction.
				obj_jdbcConnection.close(); 
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		else
		{
			// A fresh report clears all summary, detail and paging state before the dates from the
			// request are copied to the form.
			obj_session.removeAttribute("ltanManageReport_report");
			obj_session.removeAttribute( "ltan_usages" );
			obj_session.removeAttribute( "ltan_usages_detail_client" );		
			obj_session.removeAttribute( "NewPagingManager" );
			m_objUsageReportActionForm.setFromDate(str_fromDate);
			m_objUsageReportActionForm.setToDate(str_toDate);
			
			// If the fromDate parameter is missing, the equals calls below throw a
			// NullPointerException, which leaves the method after the outer finally has closed the
			// connection.
			str_minFromDate = ASC_CommonUtil.checkFromDate(obj_jdbcConnection, "ADSS.Module.LTAN_SERVICE", "LtanTransactionLogs",
					"RequestTime", str_fromDate, "TRANSACTION_LOGS");
			
			// Three cases: when the class-level warning flag is on and the from date equals the
			// checked date, the warning is built and stored; when the dates differ, the warning is
			// built, stored and the flag is switched off; otherwise the warning is removed. In the
			// first two cases an empty last archive date removes the attribute instead.
			if(ASC_CommonForm.isSHOW_WARNING() && str_fromDate.equals(str_minFromDate))
			{
				//get the archives existence warning message
				String str_warningMessage = ASC_ErrorMessage.getCompleteCodeMessage("adss.console.general.report.warning.message");
				
				//replace the message argument
				str_reportWarningMessage = ( !str_lastArchiveDate.isEmpty() ) ? str_warningMessage.replaceAll("%ARGUMENT%", str_lastArchiveDate) : "";
				
				// The form already holds this from date from the copy above; it is set again with
				// the same value.
				m_objUsageReportActionForm.setFromDate( str_fromDate );
				
				if (str_lastArchiveDate.isEmpty())
				{
					obj_session.removeAttribute("show_warning_message");
				}
				else
				{
					//set the warning message in the session 
					obj_session.setAttribute("show_warning_message", str_reportWarningMessage);
				}
			}
			else if (!str_fromDate.equals(str_minFromDate))
			{
				//get the archives existence warning message
				String str_warningMessage = ASC_ErrorMessage.getCompleteCodeMessage("adss.console.general.report.warning.message");
				
				//replace the message argument
				str_reportWarningMessage = ( !str_lastArchiveDate.isEmpty() ) ? str_warningMessage.replaceAll("%ARGUMENT%", str_lastArchiveDate) : "";
				
				//turn off the archives existence warning
				ASC_CommonForm.setSHOW_WARNING(false);
				
				if (str_lastArchiveDate.isEmpty())
				{
					obj_session.removeAttribute("show_warning_message");
				}
				else
				{
					//set the warning in the session.
					obj_session.setAttribute("show_warning_message", str_reportWarningMessage);
				}			
			}
			else
			{
				str_reportWarningMessage = "";
				
				//else remove the warning from session
				obj_session.removeAttribute("show_warning_message");
			}
			
			// After the normalisation above the value is one of the two known types, so the
			// default branch calling the client loader is not reached from here.
			String str_clientOrArchiveReport = m_objUsageReportActionForm.getShowClient();
			
			if(str_clientOrArchiveReport != null && str_clientOrArchiveReport.equalsIgnoreCase("showClient"))
			{
				getClientUsageReportData( m_objUsageReportActionForm, request );
			}
			else if(str_clientOrArchiveReport != null && str_clientOrArchiveReport.equalsIgnoreCase("showArchive"))
			{
				getArchiveUsageReportData( m_objUsageReportActionForm, request );	
			}
			// default report 
			else
			{
				getClientUsageReportData( m_objUsageReportActionForm, request );
			}
			
		
			// m_iTotal at 0 or below means the loader found no rows for the first page; all report
			// state is cleared, the warning flag is switched off and a message is chosen by the
			// last archive date.
			if( m_iTotal <= 0)			
			{
				m_objLogger.logDebug("Fail to get total records");
				m_objUsageReportActionForm.setDoEnable( "disable" );
				obj_session.removeAttribute( "ltan_usages" );
				obj_session.removeAttribute( "NewPagingManager" );
				
				//clear warning if exists from the session
				obj_session.removeAttribute("show_warning_message");
				ASC_CommonForm.setSHOW_WARNING(false);
				
				if ( str_lastArchiveDate == "" )
				{
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND );
				}
				else
				{
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate );
				}
				obj_jdbcConnection.close();
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
				
				return "preload";
			}
			
			// Rows were found, so the view is chosen by report type as on the paging path.
			if(str_clientOrArchiveReport != null && str_clientOrArchiveReport.equalsIgnoreCase("showClient"))
			{
				obj_jdbcConnection.close();
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
				return "preload";
			}
			else if(str_clientOrArchiveReport != null && str_clientOrArchiveReport.equalsIgnoreCase("showArchive"))
			{
				obj_jdbcConnection.close();
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
				return "archiveUsageReport";
			}
		}			
		// Reached only when the report type is neither known value, which the normalisation above
		// excludes.
		return "preload";
		} finally {
			// The branches above close the session before they return; closing it again has no effect.
			obj_jdbcConnection.close();
			obj_consoleDAO.closeSession();
		}
	}
	
	/**
	 * Loads the detail report of one client originator, or moves to another page of it.
	 * 
	 * @return String forward the flow of struts from Action class to jsp file or jsp file to jsp file.
	 * @throws Exception if exception is thrown.
	 */
	public String showDetail() throws Exception 
	{
		m_objLogger.logDebug( "########## method preload  Ltans show details  #############" );
		HttpSession obj_session = request.getSession( false );
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		// The connection is opened before the dates are checked, so the catch below must close it
		// itself before returning.
		Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
		changeDBDateFormat(obj_jdbcConnection);
		String str_fromDate = request.getParameter("fromDate");
		String str_toDate = request.getParameter("toDate");
		
		// Two checks run in turn: parse(String) throws on null or on text that does not start with
		// a date, and isReportDate then also rejects trailing text that parse ignores. Either
		// failure shows the no-records warning and returns "preload".
		SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try
		{
			obj_dateFormat.parse(str_fromDate);
			obj_dateFormat.parse(str_toDate);
			if( !isReportDate( str_fromDate ) || !isReportDate( str_toDate ) )
			{
				throw new IllegalArgumentException( "Unparseable report date" );
			}
		}
		catch(Exception ex)
		{
			obj_jdbcConnection.close();
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
			ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND );
			return "preload";			
		}
		
		// Stored by the detail loader of the last fresh detail report; it contains a :clientIP
		// parameter but no date parameters.
		String str_sessionQuery = (String) obj_session.getAttribute("detailUsageQueryClient");
		String str_fetchDirection = request.getParameter( "fetchDirection" );
		if(str_fetchDirection != null && !str_fetchDirection.equals("") )
		{	
			// Same paging scheme as in preload; a missing manager makes the move call throw, and
			// the inner catch handles it.
			m_objNewPagingManager = (ASC_NewPagingManager) obj_session.getAttribute( "NewPagingManager" );
			try
			{
				try
				{
					if ( str_fetchDirection.equalsIgnoreCase( "next" ) )
					{
						m_objNewPagingManager.moveForward();
					}
					else if ( str_fetchDirection.equalsIgnoreCase( "previous" ) )
					{
						m_objNewPagingManager.moveBackward();
					}
					else if ( str_fetchDirection.equalsIgnoreCase( "firstRecord" ) )
					{
						m_objNewPagingManager.moveToFirst();
					}
					else if ( str_fetchDirection.equalsIgnoreCase( "lastRecord" ) )
					{
						m_objNewPagingManager.moveToLast();
					}
					else
					{
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND );
						return "preload";
					}
					// The old detail rows are removed before the rerun, so a failure leaves no
					// stale rows for the certificate and XML views.
					List list_recordsToShowPerPage = (ArrayList) obj_session.getAttribute( "ltan_usages_detail_client" );
					obj_session.removeAttribute( "ltan_usages_detail_client");			
					Query obj_pageQuery = obj_consoleDAO.getSession().createQuery(str_sessionQuery);
					obj_pageQuery.setTimeout(obj_consoleDAO.getQueryTimeout());
					// Both detail queries use :clientIP, so the originator id stored in the
					// session by the detail loader binds either the client or the archive query.
					obj_pageQuery.setParameter("clientIP", (String) obj_session.getAttribute( "detailUsageClientId" ));
					list_recordsToShowPerPage = obj_consoleDAO.loadLtanUsageData(obj_pageQuery, "" , 
									m_objNewPagingManager.getStartRecord(), m_objNewPagingManager.getPageSize() );
					// The page is stored and the controls enabled even when the page comes back
					// empty.
					m_objUsageReportActionForm.setDoEnable( "enable" );
					obj_session.removeAttribute( "ltan_usages" );
					obj_session.setAttribute( "ltan_usages_detail_client", list_recordsToShowPerPage );
					obj_jdbcConnection = obj_consoleDAO.getSession().connection();
					changeDBDateFormat(obj_jdbcConnection);
					
					// showDetail does not normalise the report type; if it is neither value,
					// control leaves this block and reaches the closing calls at the end, which
					// return "showDetail".
					String str_clientOrArchiveReport = m_objUsageReportActionForm.getShowClient();
					
					if(str_clientOrArchiveReport != null && str_clientOrArchiveReport.equalsIgnoreCase("showClient"))
					{
						return "showDetail";
					}
					else if(str_clientOrArchiveReport != null && str_clientOrArchiveReport.equalsIgnoreCase("showArchive"))
					{
						return "showDetailArchive";
					}
				}
				catch(Exception ex)
				{
					m_objUsageReportActionForm.setDoEnable( "disable" );
					obj_session.removeAttribute( "ltan_usages_detail_client" );
					
					// The last archive date is looked up only on failure, to choose between the
					// two warning messages.
					str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.LTAN_SERVICE", "TRANSACTION_LOGS", str_fromDate);
					if ( str_lastArchiveDate == "" )
					{
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND );								
					}
					else
					{
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate );
					}
					return "preload";
				}
			}
			finally
			{
				obj_jdbcConnection.close(); 
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		else
		{
			// A fresh detail report clears all report state; usageId names the originator chosen
			// on the summary row, and totalTrans carries that row's count, which the detail loader
			// uses as the paging total.
			obj_session.removeAttribute("ltanManageReport_report");
			obj_session.removeAttribute( "ltan_usages" );
			obj_session.removeAttribute( "ltan_usages_detail_client" );		
			obj_session.removeAttribute( "NewPagingManager" );
			m_objUsageReportActionForm.setFromDate(str_fromDate);
			m_objUsageReportActionForm.setToDate(str_toDate);
			String str_clientIp = request.getParameter("usageId");
			String str_archiveOrTransaction = request.getParameter("totalTrans");
			
			m_objLogger.logDebug( "client ip +++++++++++++++++++++++++++++++++++  "+str_clientIp );
			m_objLogger.logDebug( "total trans +++++++++++++++++++++++++++++++++++  "+str_archiveOrTransaction );
			
			String str_clientOrArchiveReport = m_objUsageReportActionForm.getShowClient();
			
			// There is no default branch here; with an unknown report type no loader runs and
			// m_iTotal keeps its earlier value.
			if(str_clientOrArchiveReport != null && str_clientOrArchiveReport.equalsIgnoreCase("showClient"))
			{
				getDetailClientUsageReportData( m_objUsageReportActionForm, request, str_clientIp, str_archiveOrTransaction );
			}
			else if(str_clientOrArchiveReport != null && str_clientOrArchiveReport.equalsIgnoreCase("showArchive"))
			{
				getDetailArchiveUsageReportData( m_objUsageReportActionForm, request, str_clientIp, str_archiveOrTransaction );	
			}
			
			// No rows were loaded for the chosen originator, so its detail state is cleared and a
			// warning is set.
			if( m_iTotal <= 0)			
			{
				m_objLogger.logDebug("Fail to get total records");
				m_objUsageReportActionForm.setDoEnable( "disable" );
				obj_session.removeAttribute( "ltan_usages_detail_client" );
				obj_session.removeAttribute( "NewPagingManager" );
				// The loaders closed only their own DAO, so this method's connection is still open
				// for the lookup.
				str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.LTAN_SERVICE", "TRANSACTION_LOGS", str_fromDate);
				if ( str_lastArchiveDate == "" )
				{
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND );								
				}
				else
				{
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate );
				}
				obj_jdbcConnection.close();
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
				return "preload";
			}
			
			if(str_clientOrArchiveReport != null && str_clientOrArchiveReport.equalsIgnoreCase("showClient"))
			{		
				obj_jdbcConnection.close();
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();	
				return "showDetail";			
			}		
			else if(str_clientOrArchiveReport != null && str_clientOrArchiveReport.equalsIgnoreCase("showArchive"))
			{
				obj_jdbcConnection.close();
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
				return "showDetailArchive";
			}
		}				
		// Reached only when the report type is neither known value.
		obj_jdbcConnection.close();
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession();		
		
		return "showDetail";
	}
	
	/** export data in CSV file.
	 * @return String as forward string to decide the flow of jsp
	 * @throws Exception if Exception occurred. It logs the exception.
	 */
	public String exportCSV() throws Exception 
	{
		m_objLogger.logDebug( "ASC_LTANUsageReportAction: export method: is executing ...  " );
		HttpSession obj_session = request.getSession( false );
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		// Used only for the last archive date lookup when the export finds no records.
		String str_fromDate = request.getParameter( "fromDate" );
		Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
		try 
		{		
			// The export helpers open their own DAO and connection; this connection is only used
			// here and for the archive-date lookup.
			changeDBDateFormat(obj_jdbcConnection);
			
			String str_clientOrArchiveReport = m_objUsageReportActionForm.getShowClient();
			
			// If the report type is neither value, no export runs and the check below uses
			// whatever m_iTotal already holds.
			if(str_clientOrArchiveReport != null && str_clientOrArchiveReport.equalsIgnoreCase("showClient"))
			{
				exportClientCSV( m_objUsageReportActionForm, request );
			}
			else if(str_clientOrArchiveReport != null && str_clientOrArchiveReport.equalsIgnoreCase("showArchive"))
			{
				exportArchiveCSV( m_objUsageReportActionForm, request );
			}
			
			// The export helpers set m_iTotal from their count query once the file is written. If
			// a helper fails before that point, its exception is logged inside the helper and
			// m_iTotal keeps its earlier value.
			if( m_iTotal > 0)
			{			
				return "exportReport";
			}
			else
			{
				m_objLogger.logDebug("Fail to get total records");
				m_objUsageReportActionForm.setDoEnable( "disable" );
				obj_session.removeAttribute( "ltan_usages_detail_client" );
				str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.LTAN_SERVICE", "TRANSACTION_LOGS", str_fromDate);
				// An empty or missing last archive date selects the plain no-records message.
				if ( ASC_Util.isNullOrEmpty(str_lastArchiveDate) )
				{
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND );								
				}
				else
				{
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate );
				}
				
				
				return "preload";
			}
			
		} 
		catch (Exception e) 
		{
			// An exception from the lookup or the message calls is logged here, and control
			// reaches the final return after the finally.
			m_objLogger.logException("Exception Occured while exporting report :" ,e );
		}
		finally
		{
			obj_jdbcConnection.close(); 
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		
		// Reached only after a logged exception; the export view is still returned.
		return "exportReport";
		
	}

	/** export data in CSV file.
	 * @throws Exception if Exception occurred. It logs the exception.
	 */
	@SuppressWarnings({ "unchecked", "unused" })
	private void exportClientCSV( ASC_UsageReportActionForm objActionForm, HttpServletRequest request ) throws Exception
	{
		m_objLogger.logDebug( "ASC_LTANUsageReportAction: export method: is executing ...  " );
		HttpSession obj_session = request.getSession( false );
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();			
		// Kept outside the try so the finally can close it.
		Connection obj_jdbcConnection = null;
		try 
		{
			obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			changeDBDateFormat(obj_jdbcConnection);
			String str_fromDate = objActionForm.getFromDate();
			String str_toDate = objActionForm.getToDate();
			// Invalid dates end the export without touching m_iTotal or the session; the finally
			// still runs.
			if( !isReportDate( str_fromDate ) || !isReportDate( str_toDate ) )
			{
				return;
			}
			// The count query binds Timestamps through reportPeriod, while the row query embeds
			// the checked date strings as literals. Both use strict < and > bounds, so rows at
			// exactly either date are left out. count(distinct ...) ignores null ids, matching the
			// row query's is not null filter.
			String str_totalRecordsQuery = "select count(distinct ltanTran.relyingPartyId) from LtanTransactionLog ltanTran";
			String str_clientTranactionQuery = "select distinct(ltanTran.relyingPartyId) ,count(*)";		
			str_clientTranactionQuery += " from LtanTransactionLog ltanTran";
			str_clientTranactionQuery += " where ltanTran.requestTime >'" + str_fromDate + "'";
			str_clientTranactionQuery += " and ltanTran.requestTime <'" + str_toDate + "'";
			str_totalRecordsQuery += " where ltanTran.requestTime > :fromDate";
			str_totalRecordsQuery += " and ltanTran.requestTime < :toDate";
			str_clientTranactionQuery += " and ltanTran.relyingPartyId is not null";
			str_clientTranactionQuery += " group by ltanTran.relyingPartyId";
			str_clientTranactionQuery += " order by count(*) DESC";
			
			Properties obj_prop = ASC_AdvancedSettings.get( "system" );
			obj_prop.getProperty( "ADSS_INSTALLATION_DIR" );
			// The same path is later stored in the session under "file"; the download name set
			// there is a separate, date-based name.
			String str_filePath = ServletActionContext.getServletContext().getRealPath("/") + "/ltan/report/temp_reports/ltanReport_" + UUID.randomUUID() + ".csv";
			String str_pageHeaders = "Client Originator ID,Total Transactions";
			String str_mapHeaders = "clientIp,countTran";
			String str_warningMessage = "";
			//get warning message if it exists
			str_warningMessage = (String) obj_session.getAttribute("show_warning_message");
			// The keys in str_mapHeaders are the same map keys put into each row below, and they
			// are listed in the same order and number as str_pageHeaders. Every export writes its
			// own file in this folder under the web application root.
			ASC_DataExporter obj_ASC_DataExporter = new ASC_DataExporter( str_filePath, null, str_pageHeaders, ASC_DataExporter.HASH_MAP, str_mapHeaders, str_warningMessage );
			obj_ASC_DataExporter.setLogger(m_objLogger);
			// The HQL count comes back as a one-row list whose only element is a Long; if the list
			// is null, the get(0) below throws, the exception is logged, and m_iTotal is left
			// unchanged.
			List list_totalTran = obj_consoleDAO.getRecordsForQuery( str_totalRecordsQuery, reportPeriod( str_fromDate, str_toDate ) );
			if(null == list_totalTran || list_totalTran.size() < 0)
			{
				obj_session.removeAttribute( "ltan_usages" );
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND );					
			}
			Long obj_totalRecords = (Long) list_totalTran.get( 0 );
			int i_totalRecords = obj_totalRecords.intValue();
			// From here on, a failure leaves m_iTotal at 0, so exportCSV takes its no-records
			// path.
			m_iTotal = 0;
			// The third constructor argument is the page size, as in the loaders; only the local
			// manager is moved by the loop, and neither manager is stored in the session, so
			// on-screen paging is untouched.
			m_objNewPagingManager = new ASC_NewPagingManager( i_totalRecords, 0, 100 );
			ASC_NewPagingManager obj_newPagingManager = new ASC_NewPagingManager( i_totalRecords, 0, 100 );
			
			// Runs getTotalPages() times; each pass reads getPageSize() rows from getStartRecord()
			// and then moves forward, so every originator in the range is written once.
			for( int i = 0; i < obj_newPagingManager.getTotalPages(); i++ )
			{
				List<Object> list_certUsageData = obj_consoleDAO.loadLtanUsageData(str_clientTranactionQuery, "", obj_newPagingManager.getStartRecord(), obj_newPagingManager.getPageSize() );
		
				List list_clientUsage = new ArrayList();
				if(  null != list_certUsageData && list_certUsageData.size()>0 )
				{
					Iterator obj_totalTranListIterate = list_certUsageData.iterator();						
					while(obj_totalTranListIterate.hasNext())
					{
						HashMap obj_data = new HashMap();
						Object[] pair = (Object[])obj_totalTranListIterate.next();
						obj_data.put("clientIp", pair[0]);
						obj_data.put("countTran", pair[1]);
						list_clientUsage.add(obj_data);
					}
					// Empty pages are skipped; every non-empty page is appended to the same
					// exporter in the query's descending-count order.
					obj_ASC_DataExporter.addData( list_clientUsage );
				}
				obj_newPagingManager.moveForward();
			}
			// Called once after all pages; m_iTotal is set only after this call succeeds.
			obj_ASC_DataExporter.notifyComplete();
			m_iTotal = i_totalRecords;
			
			m_objLogger.logDebug( "Going to export LTAN Usage report" );
			m_objLogger.logDebug( "Exporting LTAN Service report" );
			String str_fileName = "LTANUsageReport_" + ASC_Util.composeDateForFileName();
			// sets the file to be downloaded in the session
			obj_session.setAttribute( "dataType", "fileData" );
			obj_session.setAttribute( "file", str_filePath );				
			obj_session.setAttribute( "fileName", str_fileName + ".csv" );
	
			// The audit event names the export and the user stored in the session.
			logAuditEventExportReportInfo("LTAN Usage report", (String) obj_session
					.getAttribute("user"), "ADSS.Module.LTAN_SERVICE",
					"ADSS.SubModule.LTAN_SERVICE.REPORTS");
		} 
		catch (Exception e) 
		{
			m_objLogger.logException("Exception Occured while exporting report :" ,e );
		}
		finally
		{
			obj_jdbcConnection.close(); 
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
	}
	
	/** export data in CSV file.
	 * @throws Exception if Exception occurred. It logs the exception.
	 */
	@SuppressWarnings({ "unchecked", "unused" })
	private void exportArchiveCSV( ASC_UsageReportActionForm objActionForm, HttpServletRequest request ) throws Exception
	{
		m_objLogger.logDebug( "ASC_LTANUsageReportAction: export method: is executing ...  " );
		HttpSession obj_session = request.getSession( false );
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		
		Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
		try 
		{		
			changeDBDateFormat(obj_jdbcConnection);
			String str_fromDate = objActionForm.getFromDate();
			String str_toDate = objActionForm.getToDate();
			if( !isReportDate( str_fromDate ) || !isReportDate( str_toDate ) )
			{
				return;
			}
			// generate request queries
			String str_totalRecordsQuery = "select count(distinct ltanArchivedData.originatorId) from LtanArchivedData ltanArchivedData";
			// Unlike the client export, both queries here bind the dates as named parameters, and
			// the row query has no filter for null originator ids.
			String str_clientTranactionQuery = "select distinct(ltanArchivedData.originatorId) ,count(*)";			
			str_clientTranactionQuery += " from LtanArchivedData ltanArchivedData";
			str_clientTranactionQuery += " where ltanArchivedData.archiveCreationTime > :fromDate";
			str_clientTranactionQuery += " and ltanArchivedData.archiveCreationTime < :toDate";
			str_totalRecordsQuery += " where ltanArchivedData.archiveCreationTime > :fromDate";
			str_totalRecordsQuery += " and ltanArchivedData.archiveCreationTime < :toDate";
			str_clientTranactionQuery += " group by ltanArchivedData.originatorId";
			str_clientTranactionQuery += " order by count(*) DESC";
			
			String str_filePath = ServletActionContext.getServletContext().getRealPath("/") + "/ltan/report/temp_reports/ltanReport_" + UUID.randomUUID() + ".csv";
			// The archive count still goes under the map key "countTran", so the same key order
			// applies as in the client export.
			String str_pageHeaders = "Client Originator ID,No of Archives";
			String str_mapHeaders = "clientIp,countTran";
			String str_warningMessage = "";
			//get warning message if it exists
			str_warningMessage = (String) obj_session.getAttribute("show_warning_message");
			ASC_DataExporter obj_ASC_DataExporter = new ASC_DataExporter( str_filePath, null, str_pageHeaders, ASC_DataExporter.HASH_MAP, str_mapHeaders, str_warningMessage );
			obj_ASC_DataExporter.setLogger(m_objLogger);
			// Unlike the client export, m_iTotal is not reset here, so a failure before the
			// assignment after the loop leaves its earlier value.
			List list_totalTran = obj_consoleDAO.getRecordsForQuery( str_totalRecordsQuery, reportPeriod( str_fromDate, str_toDate ) );
			if(null == list_totalTran || list_totalTran.size() < 0)
			{
				obj_session.removeAttribute( "ltan_usages" );
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND );					
			}
			Long obj_totalRecords = (Long) list_totalTran.get( 0 );
			int i_totalRecords = obj_totalRecords.intValue();
			m_objNewPagingManager = new ASC_NewPagingManager( i_totalRecords, 0, 100 );
			ASC_NewPagingManager obj_newPagingManager = new ASC_NewPagingManager( i_totalRecords, 0, 100 );
			
			for( int i = 0; i < obj_newPagingManager.getTotalPages(); i++ )
			{
				// A new Query is built for each page, and setProperties binds :fromDate and
				// :toDate by name from the map before the DAO applies the page window.
				Query obj_pageQuery = obj_consoleDAO.getSession().createQuery(str_clientTranactionQuery);
				obj_pageQuery.setProperties(reportPeriod( str_fromDate, str_toDate ));
				List<Object> list_certUsageData = (List<Object>) obj_consoleDAO.loadLtanUsageData(obj_pageQuery, "", obj_newPagingManager.getStartRecord(), obj_newPagingManager.getPageSize() );
		
				List list_clientUsage = new ArrayList();
				if(  null != list_certUsageData && list_certUsageData.size()>0 )
				{
					Iterator obj_totalTranListIterate = list_certUsageData.iterator();						
					while(obj_totalTranListIterate.hasNext())
					{
						HashMap obj_data = new HashMap();
						Object[] pair = (Object[])obj_totalTranListIterate.next();
						obj_data.put("clientIp", pair[0]);
						obj_data.put("countTran", pair[1]);
						list_clientUsage.add(obj_data);
					}
					obj_ASC_DataExporter.addData( list_clientUsage );
				}
				obj_newPagingManager.moveForward();
			}
			obj_ASC_DataExporter.notifyComplete();
			m_iTotal = i_totalRecords;
			
			m_objLogger.logDebug( "Going to export LTAN Usage report" );
			m_objLogger.logDebug( "Exporting LTAN Service report" );
			String str_fileName = "LTANUsageReport_" + ASC_Util.composeDateForFileName();
			// sets the file to be downloaded in the session
			obj_session.setAttribute( "dataType", "fileData" );
			obj_session.setAttribute( "file", str_filePath );				
			obj_session.setAttribute( "fileName", str_fileName + ".csv" );
	
			logAuditEventExportReportInfo("LTAN Usage report", (String) obj_session
					.getAttribute("user"), "ADSS.Module.LTAN_SERVICE",
					"ADSS.SubModule.LTAN_SERVICE.REPORTS");
		} 
		catch (Exception e) 
		{
			m_objLogger.logException("Exception Occured while exporting report :" ,e );
		}
		finally
		{
			obj_jdbcConnection.close(); 
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
	}
	
	/** export data in CSV file.
	 * @return String as forward string to decide the flow of jsp
	 * @throws Exception if Exception occurred. It logs the exception.
	 */
	public String exportCSVDetail() throws Exception 
	{
		// Chooses the detail export by report type and returns "exportReport" only when the helper
		// recorded a positive total.
		m_objLogger.logDebug( "ASC_LTANUsageReportAction: export method: is executing ...  " );
		HttpSession obj_session = request.getSession( false );
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		
		Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
		
		try 
		{		
			changeDBDateFormat(obj_jdbcConnection);
			
			String str_clientOrArchiveReport = m_objUsageReportActionForm.getShowClient();			
			if(str_clientOrArchiveReport != null && str_clientOrArchiveReport.equalsIgnoreCase("showClient"))
			{
				exportClientCSVDetail( m_objUsageReportActionForm, request );
			}
			else if(str_clientOrArchiveReport != null && str_clientOrArchiveReport.equalsIgnoreCase("showArchive"))
			{
				exportArchiveCSVDetail( m_objUsageReportActionForm, request );
			}
			// Unlike exportCSV, an empty detail export always shows the plain no-records message,
			// without looking up the last archive date.
			if( m_iTotal > 0)
			{			
				return "exportReport";
			}
			else
			{
				m_objLogger.logDebug("Fail to get total records");
				m_objUsageReportActionForm.setDoEnable( "disable" );
				obj_session.removeAttribute( "ltan_usages_detail_client" );				
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND );
				return "preload";
			}
			
		} 
		catch (Exception e) 
		{
			// Logged exceptions fall through to the final return of "exportReport".
			m_objLogger.logException("Exception Occured while exporting report :" ,e );
		}
		finally
		{
			obj_jdbcConnection.close(); 
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		
		return "exportReport";
		
	}

	/** export data in CSV file.
	 * @throws Exception if Exception occurred. It logs the exception.
	 */
	@SuppressWarnings({ "unused", "rawtypes" })
	private void exportClientCSVDetail( ASC_UsageReportActionForm objActionForm, HttpServletRequest request ) throws Exception
	{
		m_objLogger.logDebug( "ASC_LTANUsageReportAction: export method: is executing ...  " );
		HttpSession obj_session = request.getSession( false );
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();

		Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
		try 
		{	
			changeDBDateFormat(obj_jdbcConnection);
			// The originator id of the detail being exported, read from the form rather than from
			// the session.
			String str_clientIp = objActionForm.getUsageId();
			m_objLogger.logDebug( "client ip in client detail &&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&    "+str_clientIp );
			String str_fromDate = objActionForm.getFromDate();
			String str_toDate = objActionForm.getToDate();			
			// The same two-step date check as in showDetail; a failure sets the warning and
			// returns without changing m_iTotal.
			SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try
			{
				obj_dateFormat.parse(str_fromDate);
				obj_dateFormat.parse(str_toDate);
				if( !isReportDate( str_fromDate ) || !isReportDate( str_toDate ) )
				{
					throw new IllegalArgumentException( "Unparseable report date" );
				}
			}
			catch(Exception ex)
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND );
				return;
			}
			// The count query binds the originator and both dates, while the row query embeds the
			// checked dates as literals and binds only the originator. The export rows have no
			// order by, unlike the on-screen detail query.
			String str_totalRecordsQuery = "select count(*) from LtanTransactionLog ltanTran";
			str_totalRecordsQuery+=" where ltanTran.relyingPartyId = :clientIP";			
			String str_clientUageDetail = "from LtanTransactionLog trLog";
			str_clientUageDetail += " where trLog.requestTime >'"+str_fromDate+"'";
			str_clientUageDetail += " and trLog.requestTime <'"+str_toDate+"'";
			str_clientUageDetail += " and trLog.relyingPartyId = :clientIP ";
			str_totalRecordsQuery += " and ltanTran.requestTime > :fromDate";
			str_totalRecordsQuery += " and ltanTran.requestTime < :toDate";
			
			String str_filePath = ServletActionContext.getServletContext().getRealPath("/") + "/ltan/report/temp_reports/ltanReport_" + UUID.randomUUID() + ".csv";
			String str_pageHeaders = "ID,Profile ID,Ltan Response Status";
			// Column keys are getter names of LtanTransactionLog, one per header and in the same
			// order; the exporter works in VALUE_OBJECT mode and takes no warning message here.
			String str_mapHeaders = "getId,getProfileId,getResponseStatus";
			ASC_DataExporter obj_ASC_DataExporter = new ASC_DataExporter( str_filePath, null, str_pageHeaders, ASC_DataExporter.VALUE_OBJECT, str_mapHeaders );
			obj_ASC_DataExporter.setLogger(m_objLogger);
			
			Query query = obj_consoleDAO.getSession().createQuery(str_totalRecordsQuery);
			query.setTimeout(obj_consoleDAO.getQueryTimeout());
			query.setParameter("clientIP", str_clientIp);
			query.setProperties(reportPeriod( str_fromDate, str_toDate ));
			List list_totalTran = query.list();
			if(null == list_totalTran || list_totalTran.size() < 0)
			{
				obj_session.removeAttribute( "ltan_usages_detail_client" );
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND );					
			}
			Long obj_totalRecords = (Long) list_totalTran.get( 0 );
			int i_totalRecords = obj_totalRecords.intValue();
			// Only the field manager drives this loop, with page size 100; it replaces any earlier
			// field value but is not put into the session.
			m_objNewPagingManager = new ASC_NewPagingManager( i_totalRecords, 0, 100 );
			List<LtanTransactionLog> list_certUsageData = new ArrayList<LtanTransactionLog>();
			
			for( int k = 0; k < m_objNewPagingManager.getTotalPages(); k++ )
			{
				// Each page gets a fresh Query with the timeout and originator binding, because
				// the DAO applies the page window to the query it is given.
				query = obj_consoleDAO.getSession().createQuery(str_clientUageDetail);
				query.setTimeout(obj_consoleDAO.getQueryTimeout());
				query.setParameter("clientIP", str_clientIp);
				list_certUsageData = (List<LtanTransactionLog>) obj_consoleDAO.loadLtanUsageData( query,"", 
						m_objNewPagingManager.getStartRecord(), m_objNewPagingManager.getPageSize() );
				
				
				m_objLogger.logDebug( " List Size   "+list_certUsageData.size() );
				if(  null != list_certUsageData && list_certUsageData.size()>0 )
				{
					// Logs the first row's request time, only for debugging.
					m_objLogger.logDebug( " Date   "+list_certUsageData.get(0).getRequestTime() );
				}
				if(  null != list_certUsageData && list_certUsageData.size()>0 )
				{		
					obj_ASC_DataExporter.addData( list_certUsageData );
				}
				m_objNewPagingManager.moveForward();
			}
			obj_ASC_DataExporter.notifyComplete();
			// Set only after every page has been written and the exporter has been completed.
			m_iTotal = i_totalRecords;
			
			m_objLogger.logDebug( "Going to export LTAN Usage report" );
			m_objLogger.logDebug( "Exporting LTAN Service report" );
			String str_fileName = "LTANUsageReport_" + ASC_Util.composeDateForFileName();
			// sets the file to be downloaded in the session
			obj_session.setAttribute( "dataType", "fileData" );
			obj_session.setAttribute( "file", str_filePath );				
			obj_session.setAttribute( "fileName", str_fileName + ".csv" );
	
			logAuditEventExportReportInfo("LTAN Service report", (String) obj_session
					.getAttribute("user"), "ADSS.Module.LTAN_SERVICE",
					"ADSS.SubModule.LTAN_SERVICE.REPORTS");
		} 
		catch (Exception e) 
		{
			m_objLogger.logException("Exception Occured while exporting report :" ,e );
		}
		finally
		{
			obj_jdbcConnection.close(); 
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
	}

	/** export data in CSV file.
	 * @throws Exception if Exception occurred. It logs the exception.
	 */
	@SuppressWarnings({ "unused", "rawtypes" })
	private void exportArchiveCSVDetail( ASC_UsageReportActionForm objActionForm, HttpServletRequest request ) throws Exception
	{
		m_objLogger.logDebug( "ASC_LTANUsageReportAction: archive export method: is executing ...  " );
		HttpSession obj_session = request.getSession( false );
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();

		Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
		try 
		{	
			changeDBDateFormat(obj_jdbcConnection);
			// The archive detail export binds the originator and both dates as parameters in both
			// queries.
			String str_clientIp = objActionForm.getUsageId();
			m_objLogger.logDebug( "client ip in client detail &&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&    "+str_clientIp );
			String str_fromDate = objActionForm.getFromDate();
			String str_toDate = objActionForm.getToDate();
			if( !isReportDate( str_fromDate ) || !isReportDate( str_toDate ) )
			{
				return;
			}
			
			String str_totalRecordsQuery = "select count(*) from LtanArchivedData ltanArchivedData";
			str_totalRecordsQuery+=" where ltanArchivedData.originatorId = :clientIP";			
			String str_clientUageDetail = "from LtanArchivedData ltanArchivedData" ;
			str_clientUageDetail += " where ltanArchivedData.originatorId = :clientIP";
			str_clientUageDetail += " and ltanArchivedData.archiveCreationTime > :fromDate";
			str_clientUageDetail += " and ltanArchivedData.archiveCreationTime < :toDate";
			str_totalRecordsQuery += " and ltanArchivedData.archiveCreationTime > :fromDate";
			str_totalRecordsQuery += " and ltanArchivedData.archiveCreationTime < :toDate";
			
			String str_filePath = ServletActionContext.getServletContext().getRealPath("/") + "/ltan/report/temp_reports/ltanReport_" + UUID.randomUUID() + ".csv";
			String str_pageHeaders = "Archive ID,Archive Profile ID,Data Type,Evidence Creation Time,Evidence Renewal Time,Tsa Address,Tsa Valid From";
			// Getter names of LtanArchivedData, one per header, in header order.
			String str_mapHeaders = "getArchiveId,getArchiveProfileId,getDataType,getEvidenceCreationTime,getEvidenceRenewalTime,getTsaAddress,getTsaCertValidFrom";
			ASC_DataExporter obj_ASC_DataExporter = new ASC_DataExporter( str_filePath, null, str_pageHeaders, ASC_DataExporter.VALUE_OBJECT, str_mapHeaders );
			obj_ASC_DataExporter.setLogger(m_objLogger);
			
			Query query = obj_consoleDAO.getSession().createQuery(str_totalRecordsQuery);
			query.setTimeout(obj_consoleDAO.getQueryTimeout());
			query.setParameter("clientIP", str_clientIp);
			query.setProperties(reportPeriod( str_fromDate, str_toDate ));
			List list_totalTran = query.list();
			if(null == list_totalTran || list_totalTran.size() < 0)
			{
				obj_session.removeAttribute( "ltan_usages_detail_client" );
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND );					
			}
			Long obj_totalRecords = (Long) list_totalTran.get( 0 );
			int i_totalRecords = obj_totalRecords.intValue();
			m_objNewPagingManager = new ASC_NewPagingManager( i_totalRecords, 0, 100 );
			List<LtanArchivedData> list_certUsageData = new ArrayList<LtanArchivedData>();
			
			for( int k = 0; k < m_objNewPagingManager.getTotalPages(); k++ )
			{
				query = obj_consoleDAO.getSession().createQuery(str_clientUageDetail);
				query.setTimeout(obj_consoleDAO.getQueryTimeout());
				query.setParameter("clientIP", str_clientIp);
				// The dates are bound again on each new page query, because parameters do not
				// carry over from the previous Query object.
				query.setProperties(reportPeriod( str_fromDate, str_toDate ));
				list_certUsageData = (List<LtanArchivedData>) obj_consoleDAO.loadLtanUsageData( query,"", 
						m_objNewPagingManager.getStartRecord(), m_objNewPagingManager.getPageSize() );
				
				m_objLogger.logDebug( " List Size   "+list_certUsageData.size() );
				if(  null != list_certUsageData && list_certUsageData.size()>0 )
				{		
					obj_ASC_DataExporter.addData( list_certUsageData );
				}
				m_objNewPagingManager.moveForward();
			}
			obj_ASC_DataExporter.notifyComplete();
			m_iTotal = i_totalRecords;
			
			m_objLogger.logDebug( "Going to export LTAN Usage report" );
			m_objLogger.logDebug( "Exporting LTAN Service report" );
			String str_fileName = "LTANUsageReport_" + ASC_Util.composeDateForFileName();
			// sets the file to be downloaded in the session
			obj_session.setAttribute( "dataType", "fileData" );
			obj_session.setAttribute( "file", str_filePath );				
			obj_session.setAttribute( "fileName", str_fileName + ".csv" );
	
			logAuditEventExportReportInfo("LTAN Usage report", (String) obj_session
					.getAttribute("user"), "ADSS.Module.LTAN_SERVICE",
					"ADSS.SubModule.LTAN_SERVICE.REPORTS");
		} 
		catch (Exception e) 
		{
			m_objLogger.logException("Exception Occured while exporting report :" ,e );
		}
		finally
		{
			obj_jdbcConnection.close(); 
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
	}
	
	/**
	 * This method is responsible of getting the usage report data on the basis of date range..
	 * @param objActionForm ASC_UsageReportActionForm form for grouping  variables declaration.
	 * @param request HttpServletRequest request object to get the object through query string
	 * @exception Exception
	 */
	@SuppressWarnings({ "rawtypes" })
	private void getClientUsageReportData( ASC_UsageReportActionForm objActionForm, HttpServletRequest request ) throws Exception
	{
		HttpSession obj_session = request.getSession(false);
		String str_fromDate = objActionForm.getFromDate();
		String str_toDate = objActionForm.getToDate();
		// Invalid dates zero m_iTotal and clear the rows and paging manager, so preload takes its
		// no-records path.
		if( !isReportDate( str_fromDate ) || !isReportDate( str_toDate ) )
		{
			m_iTotal = 0;
			obj_session.removeAttribute( "ltan_usages" );
			obj_session.removeAttribute( "NewPagingManager" );
			return;
		}
		
		// Logged only; the top count used for paging is read again below.
		int i_clientCount = objActionForm.getTopClientCount();
		m_objLogger.logDebug( "Top count : "+i_clientCount );
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
	
		Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
		try {
		changeDBDateFormat(obj_jdbcConnection);		
		// The same query pair as the client CSV export; the row text is kept in the session so
		// later paging requests can rerun it.
		String str_totalRecordsQuery = "select count(distinct ltanTran.relyingPartyId) from LtanTransactionLog ltanTran";
		String str_clientTranactionQuery = "select distinct(ltanTran.relyingPartyId) ,count(*)";		
		str_clientTranactionQuery += " from LtanTransactionLog ltanTran";
		str_clientTranactionQuery += " where ltanTran.requestTime >'"+str_fromDate+"'";
		str_clientTranactionQuery += " and ltanTran.requestTime <'"+str_toDate+"'";
		str_totalRecordsQuery += " where ltanTran.requestTime > :fromDate";
		str_totalRecordsQuery += " and ltanTran.requestTime < :toDate";
		str_clientTranactionQuery += " and ltanTran.relyingPartyId is not null";
		str_clientTranactionQuery += " group by ltanTran.relyingPartyId";
		str_clientTranactionQuery += " order by count(*) DESC";
			
		List list_totalTran = obj_consoleDAO.getRecordsForQuery( str_totalRecordsQuery, reportPeriod( str_fromDate, str_toDate ) );
	
		// The count of distinct originators is the paging total; the top client count from the
		// form goes into the manager's second argument, and the DAO's page size goes into its
		// third.
		Long obj_totalRecords = (Long) list_totalTran.get( 0 );
		int i_totalRecords = obj_totalRecords.intValue();
		int i_pageSize = obj_consoleDAO.loadPageSize();
		obj_session.removeAttribute( "NewPagingManager" );
		
		int i_topCount = objActionForm.getTopClientCount();			
		m_objNewPagingManager = new ASC_NewPagingManager( i_totalRecords, i_topCount, i_pageSize );	
		// Stored before the first page is read, so paging requests in preload find this manager
		// even if the read fails later.
		obj_session.setAttribute( "NewPagingManager", m_objNewPagingManager );
		List list_totalTranList = new ArrayList();
	
		list_totalTranList = obj_consoleDAO.loadLtanUsageData(str_clientTranactionQuery, "" , 
						m_objNewPagingManager.getStartRecord(), m_objNewPagingManager.getPageSize() );
		
		List list_clientUsage = new ArrayList();
		if(  null != list_totalTranList && list_totalTranList.size()>0 )
		{
			// The query is stored only when the first page has rows; otherwise any query from an
			// earlier report stays in the session.
			obj_session.removeAttribute( "ltanUsageSessionQuery" );
			obj_session.setAttribute( "ltanUsageSessionQuery", str_clientTranactionQuery );
			
			// m_iTotal counts the rows on this first page only, not all originators in the range.
			m_iTotal = list_totalTranList.size();
			Iterator obj_totalTranListIterate = list_totalTranList.iterator();						
			while(obj_totalTranListIterate.hasNext())
			{
				HashMap obj_data = new HashMap();
				Object[] pair = (Object[])obj_totalTranListIterate.next();
				obj_data.put("clientIp", pair[0]);
				obj_data.put("countTran", pair[1]);
				m_objLogger.logDebug( " clientIp ++++++++++++++++++++  "+pair[0]);
				m_objLogger.logDebug( " total transs ++++++++++++++++++++  "+pair[1]);
				list_clientUsage.add(obj_data);
			}
			
			objActionForm.setDoEnable( "enable" );
			obj_session.removeAttribute( "ltan_usages" );
			obj_session.setAttribute( "ltan_usages", list_clientUsage );
		}
		else
		{
			// Clears the warning too, so an empty report never shows the archive warning set
			// earlier by preload.
			m_iTotal = 0;
			obj_session.removeAttribute( "ltan_usages" );
			obj_session.removeAttribute("show_warning_message");
			obj_session.removeAttribute( "NewPagingManager" );
		}
		
		} finally {
		// Closes this loader's own DAO; the caller's connection remains open.
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession();
		obj_jdbcConnection.close();
		}
	}
	
	/**
	 * This method is responsible of getting the usage report data on the basis of date range..
	 * @param objActionForm ASC_UsageReportActionForm form for grouping  variables declaration.
	 * @param request HttpServletRequest request object to get the object through query string
	 * @exception Exception
	 */
	@SuppressWarnings({ "rawtypes" })
	private void getArchiveUsageReportData( ASC_UsageReportActionForm objActionForm, HttpServletRequest request ) throws Exception
	{
		HttpSession obj_session = request.getSession(false);
		String str_fromDate = objActionForm.getFromDate();
		String str_toDate = objActionForm.getToDate();
		// Invalid dates return without touching m_iTotal or the session; preload has already
		// removed "ltan_usages" before calling.
		if( !isReportDate( str_fromDate ) || !isReportDate( str_toDate ) )
		{
			return;
		}
		
		int i_archiveCount = objActionForm.getTopArchiveCount();
		m_objLogger.logDebug( "Top count : "+i_archiveCount );
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
		try
		{
			changeDBDateFormat(obj_jdbcConnection);		
			// Per-originator archive counts; the row query embeds the checked dates as literals,
			// while the count query binds them as Timestamps.
			String str_totalRecordsQuery = "select count(distinct ltanArchivedData.originatorId) from LtanArchivedData ltanArchivedData";
			String str_clientTranactionQuery = "select distinct(ltanArchivedData.originatorId) ,count(*)";		
			str_clientTranactionQuery += " from LtanArchivedData ltanArchivedData";
			str_clientTranactionQuery += " where ltanArchivedData.archiveCreationTime >'"+str_fromDate+"'";
			str_clientTranactionQuery += " and ltanArchivedData.archiveCreationTime <'"+str_toDate+"'";
			str_totalRecordsQuery += " where ltanArchivedData.archiveCreationTime > :fromDate";
			str_totalRecordsQuery += " and ltanArchivedData.archiveCreationTime < :toDate";
			str_clientTranactionQuery += " group by ltanArchivedData.originatorId";
			str_clientTranactionQuery += " order by count(*) DESC";
			List list_totalTran = obj_consoleDAO.getRecordsForQuery( str_totalRecordsQuery, reportPeriod( str_fromDate, str_toDate ) );
		
			Long obj_totalRecords = (Long) list_totalTran.get( 0 );
			int i_totalRecords = obj_totalRecords.intValue();
			int i_pageSize = obj_consoleDAO.loadPageSize();
			obj_session.removeAttribute( "NewPagingManager" );
			
			int i_topCount = objActionForm.getTopArchiveCount();			
			// Paged by the top archive count and the DAO's page size, and stored in the session
			// for later paging in preload.
			m_objNewPagingManager = new ASC_NewPagingManager( i_totalRecords, i_topCount, i_pageSize );	
			obj_session.setAttribute( "NewPagingManager", m_objNewPagingManager );
			List list_totalTranList = new ArrayList();
		
			list_totalTranList = obj_consoleDAO.loadLtanUsageData(str_clientTranactionQuery, "" , 
							m_objNewPagingManager.getStartRecord(), m_objNewPagingManager.getPageSize() );
			
			List list_clientUsage = new ArrayList();
			// There is no else branch: with no rows, m_iTotal keeps its earlier value and the
			// query text already in the session is left as it is.
			if(  null != list_totalTranList && list_totalTranList.size()>0 )
			{
				obj_session.removeAttribute( "ltanUsageSessionQuery" );
				obj_session.setAttribute( "ltanUsageSessionQuery", str_clientTranactionQuery );
				
				m_iTotal = list_totalTranList.size();
				Iterator obj_totalTranListIterate = list_totalTranList.iterator();						
				while(obj_totalTranListIterate.hasNext())
				{
					HashMap obj_data = new HashMap();
					Object[] pair = (Object[])obj_totalTranListIterate.next();
					obj_data.put("clientIp", pair[0]);
					obj_data.put("countTran", pair[1]);
					m_objLogger.logDebug( " clientIp ++++++++++++++++++++  "+pair[0]);
					m_objLogger.logDebug( " total transs ++++++++++++++++++++  "+pair[1]);
					list_clientUsage.add(obj_data);
				}		
				objActionForm.setDoEnable( "enable" );
				obj_session.removeAttribute( "ltan_usages" );
				obj_session.setAttribute( "ltan_usages", list_clientUsage );			
			}
		}
		catch(Exception ex)
		{
			// a failure is logged and passed on to the caller
			m_objLogger.logException("Exception occurred while loading archive usage report", ex);
			throw ex;
		}
		finally
		{
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
			obj_jdbcConnection.close();			
		}
	}
	
		
	/**
	 * This method is responsible of getting the usage report data on the basis of date range..
	 * @param objActionForm ASC_UsageReportActionForm form for grouping  variables declaration.
	 * @param request HttpServletRequest request object to get the object through query string
	 */
	@SuppressWarnings({ "rawtypes" })
	private void getDetailClientUsageReportData( ASC_UsageReportActionForm objActionForm, HttpServletRequest request, String a_strClientIp, String a_strTotalTran ) throws Exception
	{
		HttpSession obj_session = request.getSession(false);
		
		// These are the request dates that showDetail validated before copying them onto the form.
		String str_fromDate = objActionForm.getFromDate();
		String str_toDate = objActionForm.getToDate();
		
		int i_clientCount = objActionForm.getTopClientCount();
		m_objLogger.logDebug( "Top count : "+i_clientCount );
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		
		Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
		changeDBDateFormat(obj_jdbcConnection);		
		// The originator is bound as :clientIP, while the dates are embedded as literals; the rows
		// are ordered by descending id.
		String str_clientUageDetail = "from LtanTransactionLog trLog";
		str_clientUageDetail += " where trLog.requestTime >'"+str_fromDate+"'";
		str_clientUageDetail += " and trLog.requestTime <'"+str_toDate+"'";
		str_clientUageDetail += " and trLog.relyingPartyId = :clientIP order by trLog.id desc";
		
		// The total comes from the count on the summary row; a missing or non-numeric value throws
		// NumberFormatException before any session attribute is changed.
		int i_totalRecords = Integer.parseInt(a_strTotalTran);
		int i_pageSize = obj_consoleDAO.loadPageSize();
		obj_session.removeAttribute( "NewPagingManager" );
		
		objActionForm.getTopClientCount();			
		// Starts at 0 with no top count, so detail paging covers every transaction of the
		// originator.
		m_objNewPagingManager = new ASC_NewPagingManager( i_totalRecords, 0, i_pageSize );	
		obj_session.setAttribute( "NewPagingManager", m_objNewPagingManager );
		List list_totalTranList = new ArrayList();
	
		Query query = obj_consoleDAO.getSession().createQuery(str_clientUageDetail);
		query.setTimeout(obj_consoleDAO.getQueryTimeout());
		query.setParameter("clientIP", a_strClientIp);
		// Kept so that showDetail can bind :clientIP again when paging.
		obj_session.setAttribute( "detailUsageClientId", a_strClientIp );
		list_totalTranList = obj_consoleDAO.loadLtanUsageData(query, "" , 
						m_objNewPagingManager.getStartRecord(), m_objNewPagingManager.getPageSize() );
			
		// m_iTotal becomes this page's row count; the query text is stored only when rows were
		// found.
		if(  null != list_totalTranList && list_totalTranList.size()>0 )
		{
			m_iTotal = list_totalTranList.size();
			obj_session.removeAttribute( "detailUsageQueryClient" );
			obj_session.setAttribute( "detailUsageQueryClient", str_clientUageDetail );
		}
		
		// The page list is stored even when it is empty, and the view and certificate actions
		// later search it.
		objActionForm.setDoEnable( "enable" );
		obj_session.removeAttribute( "ltan_usages_detail_client" );
		obj_session.setAttribute( "ltan_usages_detail_client", list_totalTranList );
		
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession();
		obj_jdbcConnection.close();
	}
	
	/**
	 * This method is responsible of getting the usage archive detail report data on the basis of date range..
	 * @param objActionForm ASC_UsageReportActionForm form for grouping  variables declaration.
	 * @param request HttpServletRequest request object to get the object through query string
	 */
	@SuppressWarnings({ "rawtypes" })
	private void getDetailArchiveUsageReportData( ASC_UsageReportActionForm objActionForm, HttpServletRequest request, String a_strClientIp, String a_strTotalTran ) throws Exception
	{
		HttpSession obj_session = request.getSession(false);
		
		String str_fromDate = objActionForm.getFromDate();
		String str_toDate = objActionForm.getToDate();
		
		int i_clientCount = objActionForm.getTopArchiveCount();
		m_objLogger.logDebug( "Top count : "+i_clientCount );
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
		changeDBDateFormat(obj_jdbcConnection);		
		// The alias trLog here refers to LtanArchivedData rows; unlike the client detail query,
		// this one has no order by.
		String str_clientUageDetail = "from LtanArchivedData trLog";
		str_clientUageDetail += " where trLog.originatorId = :clientIP";
		str_clientUageDetail += " and trLog.archiveCreationTime >'"+str_fromDate+"'";
		str_clientUageDetail += " and trLog.archiveCreationTime <'"+str_toDate+"'";
		
		int i_totalRecords = Integer.parseInt(a_strTotalTran);
		int i_pageSize = obj_consoleDAO.loadPageSize();
		obj_session.removeAttribute( "NewPagingManager" );
		
		// The returned value is not used.
		objActionForm.getTopClientCount();			
		m_objNewPagingManager = new ASC_NewPagingManager( i_totalRecords, 0, i_pageSize );	
		obj_session.setAttribute( "NewPagingManager", m_objNewPagingManager );
		List list_totalTranList = new ArrayList();
	
		Query query = obj_consoleDAO.getSession().createQuery(str_clientUageDetail);
		query.setTimeout(obj_consoleDAO.getQueryTimeout());
		query.setParameter("clientIP", a_strClientIp);
		obj_session.setAttribute( "detailUsageClientId", a_strClientIp );
		list_totalTranList = obj_consoleDAO.loadLtanUsageData(query, "" , 
						m_objNewPagingManager.getStartRecord(), m_objNewPagingManager.getPageSize() );
			
		if(  null != list_totalTranList && list_totalTranList.size()>0 )
		{
			// Same rules as the client detail loader: the row count goes into m_iTotal and the
			// query is stored only when rows exist.
			m_iTotal = list_totalTranList.size();
			obj_session.removeAttribute( "detailUsageQueryClient" );
			obj_session.setAttribute( "detailUsageQueryClient", str_clientUageDetail );
		}
		
		objActionForm.setDoEnable( "enable" );
		obj_session.removeAttribute( "ltan_usages_detail_client" );
		obj_session.setAttribute( "ltan_usages_detail_client", list_totalTranList );
		
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession();
		obj_jdbcConnection.close();
	}
	
	/**view the request and response xml of user 
	 * @return String
	 * @throws Exception if Exception occurred. It logs the exception.
	 */
	@SuppressWarnings({ "rawtypes" })
	public String viewRequestResponseXML() throws Exception
	{			
		HttpSession obj_session = request.getSession( false );
		String requestMode = null;
		
		String requestXML = null;
		String responseXML = null;
		LtanTransactionLog obj_ltanTransactionLog = null;
		ASC_RequestResponseViewerForm obj_requestResponseViewerActionForm = null;
		
		// get the client transaction list
		List list_clientTrasactions = (List) obj_session.getAttribute("ltan_usages_detail_client");		
		String str_logID = request.getParameter("logID");
		// A missing or non-numeric logID throws NumberFormatException.
		long l_logID = Long.parseLong(str_logID);		
		
		for( Object obj : list_clientTrasactions)
		{
			// Each row is cast to LtanTransactionLog, so this works only on client detail lists,
			// not on LtanArchivedData rows.
			obj_ltanTransactionLog = (LtanTransactionLog)obj;
			if(obj_ltanTransactionLog.getId().longValue() == l_logID)
			{
				// The getters are called through ASC_Util.invokeMethod, and the loop stops at the
				// first row whose id matches.
				requestXML = (String) ASC_Util.invokeMethod( obj_ltanTransactionLog,"getRequestXml", null, null );
				responseXML = (String) ASC_Util.invokeMethod( obj_ltanTransactionLog,"getResponseXml", null, null );
				requestMode = (String) ASC_Util.invokeMethod( obj_ltanTransactionLog,"getRequestMode", null, null );
				obj_requestResponseViewerActionForm = new ASC_RequestResponseViewerForm();
				obj_requestResponseViewerActionForm.setRequest(requestXML);
				obj_requestResponseViewerActionForm.setResponse(responseXML);
				break;
			}
		}
				
		try 
		{
			byte[] b_arrResDecoded = null;
			byte[] b_arrReqDecoded = null;
			
			// When no row matched, requestMode is null and this call throws; the catch logs the
			// exception and the plain view is returned.
			if(requestMode.equalsIgnoreCase("http"))
			{
				// In http mode the stored request and response are decoded by ASC_Util into bytes
				// and then turned back into Properties objects.
				b_arrReqDecoded = ASC_Util.decode(requestXML);
				b_arrResDecoded = ASC_Util.decode(responseXML);
				
				Properties obj_reqMap = (Properties) ASC_Util.byteArrayToObject(b_arrReqDecoded);
				Properties obj_resMap =(Properties) ASC_Util.byteArrayToObject(b_arrResDecoded);
				
				HashMap obj_httpReqResMap = new HashMap();			
				obj_httpReqResMap.put("httprequest", obj_reqMap);			
				obj_httpReqResMap.put("httpresponse", obj_resMap);
				
				// Both old attributes are removed only when an earlier viewer form is present.
				if(obj_session.getAttribute("request_response_info")!=null) {
					obj_session.removeAttribute("request_response_info");
					obj_session.removeAttribute("http_request_response");
				}
				obj_session.setAttribute("request_response_info", obj_requestResponseViewerActionForm);			
				obj_session.setAttribute("http_request_response", obj_httpReqResMap);						
				// The HTTP view reads both the viewer form and the map of request and response
				// properties.
				return "http_request_response";
			}
			else if(requestMode.equalsIgnoreCase("xml"))
			{
				if(obj_session.getAttribute("request_response_info")!=null) {
					obj_session.removeAttribute("request_response_info");
				}
				// In xml mode only the viewer form with the raw request and response text is
				// stored.
				obj_session.setAttribute("request_response_info", obj_requestResponseViewerActionForm);
			}					
		}
		catch (Exception ex) 
		{
			m_objLogger.logException("Exception occurred during xml view", ex);
		}	
		
		// Any other mode leaves the session unchanged and still returns this view.
		return "view_request_response";
	}
	
	/**view the certificates of user 
	 * @return String
	 * @throws Exception if Exception occurred. It logs the exception.
	 */
	@SuppressWarnings("unchecked")
	public String viewCertificate() throws Exception
	{
		
		HttpSession obj_session = request.getSession( false );
		String str_viewCertificate = null;
		// get the client transaction list
		List<LtanTransactionLog> list_clientTrasactions = (List) obj_session.getAttribute("ltan_usages_detail_client");
		// This parameter is named "logId", while viewRequestResponseXML reads "logID".
		String str_logID = request.getParameter("logId");
		String str_certType = request.getParameter("certType");
		// A missing or non-numeric id throws NumberFormatException.
		long l_lodID = Long.parseLong(str_logID);		
		
		// Searches only the detail rows currently in the session; a missing list throws.
		for( LtanTransactionLog obj_verTransLog : list_clientTrasactions)
		{
			if(obj_verTransLog.getId().longValue() == l_lodID)
			{	if(str_certType.equalsIgnoreCase("ssl"))
				{
					str_viewCertificate = obj_verTransLog.getRelyingPartySslCert();
				}
				else
					str_viewCertificate = obj_verTransLog.getRelyingPartySigningCert();
				break;
			}	
		}
		
		// When no row matches, null is passed on to the inherited viewer.
		return super.viewCertificate( str_viewCertificate );
	}
	
	/**
	 * The :fromDate and :toDate parameters of a report query, from dates that passed isReportDate.
	 */
	private static Map reportPeriod( String a_strFromDate, String a_strToDate )
	{
		// The keys match the :fromDate and :toDate names in the HQL strings, which lets
		// Query.setProperties and getRecordsForQuery bind them by name.
		Map map_period = new HashMap();
		// Timestamp.valueOf throws IllegalArgumentException for text that is not in yyyy-mm-dd
		// hh:mm:ss form, which is why callers check their dates first.
		map_period.put( "fromDate", Timestamp.valueOf( a_strFromDate ) );
		map_period.put( "toDate", Timestamp.valueOf( a_strToDate ) );
		return map_period;
	}
	
	/**
	 * Checks that a report date is given completely in the yyyy-MM-dd HH:mm:ss format.
	 * @param a_strDate the date to check
	 * @return true if the whole value is such a date
	 */
	private static boolean isReportDate( String a_strDate )
	{
		if( a_strDate == null )
		{
			return false;
		}
		// A new formatter is made on each call because SimpleDateFormat instances are not
		// thread-safe.
		ParsePosition obj_position = new ParsePosition( 0 );
		// parse with a ParsePosition returns null on failure instead of throwing, and the index
		// check makes the parse consume the whole string, so a valid date followed by extra
		// characters is rejected.
		return new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" ).parse( a_strDate, obj_position ) != null
				&& obj_position.getIndex() == a_strDate.length();
	}
	
}
