/*
 * Drives the console pages for browsing system event logs. list() tags the session with the module
 * and log type, may set preset alert queries from request parameters, and then calls doSearch().
 * doSearch() builds Hibernate criteria from the form bean, applies paging, verifies HMACs and
 * swaps ids for labels before putting the rows in the session. initSearch and getModules fill
 * session lookup maps for the search page, viewDetail loads one row from the table chosen by the
 * archiving mode, and exportLog leaves a SQL select and its column list in the session for the
 * base export. Each method opens its own ASC_ConsoleDAO for the SYSTEM_LOGS_CONSOLE module and
 * clears and closes it when done.
 */
package com.dalvovia.adss.console.shared.logs;

import com.dalvovia.adss.common.ASC_EventLogger;
import com.dalvovia.adss.common.ASC_ModuleList;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.AutoArchiveLogSetting;
import com.dalvovia.adss.database.EventLog;
import com.dalvovia.adss.database.EventLogsT;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;

public class ASC_ManageEventLogsAction extends ASC_CommonAction
{
	/**
	 * Static, so one logger is shared by every instance of this action.
	 */
	private final static ASC_LogManager					m_objLogManager							= new ASC_LogManager(ASC_ManageEventLogsAction.class);
	int intFetchRecSize;
	/**
	 * HQL text set by list() for the two alert views; the matching count query is in
	 * m_strPagingQuery. Both are cleared on ShowAll or when a sort is requested, and both are
	 * exposed through getStrQuery and getStrPagingQuery.
	 */
	String m_strQuery = "";
	String m_strPagingQuery = "";
	/**
	 * Set by viewDetail from the first entry returned by getTableName for the current archiving
	 * mode.
	 */
	String m_strTableName = "";

	/**
	 * The single form bean for this action. The constructor also assigns it to the inherited
	 * m_commonForm, so base-class paging and export read the same object that getModel exposes.
	 */
	private ASC_ManageEventLogsForm							m_objManageEvertLogsForm								= null;
	
	public ASC_ManageEventLogsAction()
	{
		m_objManageEvertLogsForm = new ASC_ManageEventLogsForm();
		m_commonForm = m_objManageEvertLogsForm;
	}
	
	// FormBean Getter Method
	@Override
    public ASC_ManageEventLogsForm getModel()
	{
		return m_objManageEvertLogsForm;
	}

    //=================================================================================================================
    /**
	 * This method loads all search results and set Form bean values.
	 */
    public String list() throws Exception 
    {
    	// This DAO serves only the alert date lookup below. It is closed in the finally block
    	// before doSearch opens its own.
    	ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO("ADSS.Module.SYSTEM_LOGS_CONSOLE");
		String str_alerts;
		try
		{
			// With false, no session is created, so a null is returned when none exists and the
			// setAttribute call then fails.
			HttpSession obj_session = request.getSession(false);
			// generateSQLQuery reads Module and LogType back from the session to find the
			// auto-archive settings.
			obj_session.setAttribute("Module", "ADSS.Module.SYSTEM_LOGS");
			obj_session.setAttribute("LogType", "EVENT_LOGS");
			// Showing all rows, or sorting (both sortColumn and sortOrder present), drops any
			// preset alert query that an earlier call left in the fields.
			if(m_objManageEvertLogsForm.getFetchDirection().equalsIgnoreCase("ShowAll") || (request.getParameter("sortColumn") != null && request.getParameter("sortOrder")!=null))
			{
				m_strPagingQuery = "";
				m_strQuery = "";
			}
				
			if(request.getParameter("logMode")!=null)
				m_objManageEvertLogsForm.setArchivingLogMode(request.getParameter("logMode"));
					
			m_objLogManager.logDebug("LOG MODE : "+m_objManageEvertLogsForm.getArchivingLogMode());
			// getAlerts=true selects HMAC verification events that occurred at or after the time
			// stored in the HMAC_VERIFICATION_PERFORMED_AT global setting, which is parsed with
			// the MM/dd/yyyy HH:mm:ss pattern.
			if((str_alerts=request.getParameter("getAlerts"))!=null && str_alerts.equalsIgnoreCase("true"))
			{
				SimpleDateFormat obj_dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
				GlobalSetting obj_globalSetting = (GlobalSetting)obj_DAO.getRecordForId(GlobalSetting.class, "HMAC_VERIFICATION_PERFORMED_AT");
				// When the stored value is null or empty, the queries keep whatever they already
				// held.
				if(obj_globalSetting.getParameterValue() != null && !obj_globalSetting.getParameterValue().equalsIgnoreCase(""))
				{
					// Both queries share one where clause; the second counts the same rows for
					// paging. The date is formatted through the DAO's JDBC connection by
					// composeDateForDatabase.
					m_strQuery = "from EventLog as logs where '"+ASC_Util.composeDateForDatabase(obj_dateFormat.parse(obj_globalSetting.getParameterValue()), obj_DAO.getSession().connection())+"' <=logs.occurredAt  and logs.eventId ='AUTO_HMAC_VERIFICATION' ";
					m_strPagingQuery = "select count(*) from EventLog as logs where '"+ASC_Util.composeDateForDatabase(obj_dateFormat.parse(obj_globalSetting.getParameterValue()), obj_DAO.getSession().connection())+"' <=logs.occurredAt  and logs.eventId ='AUTO_HMAC_VERIFICATION'";
				}
			}
			else if((str_alerts=request.getParameter("getAlerts"))!=null && str_alerts.equalsIgnoreCase("false"))
			{
				m_strQuery = "from EventLog as logs where logs.eventId ='ARCHIVING_FAILED' and logs.messageType='ERROR' ";
				m_strPagingQuery = "select count(*) from EventLog as logs where logs.eventId ='ARCHIVING_FAILED' and logs.messageType='ERROR'";
			}
			
			// The sort settings are copied after the reset above, so they reach the form bean that
			// doSearch reads.
			if(request.getParameter("sortColumn")!=null)
				m_objManageEvertLogsForm.setSortedColumn(request.getParameter("sortColumn"));
			if(request.getParameter("sortOrder")!=null)
				m_objManageEvertLogsForm.setSortedOrder(request.getParameter("sortOrder"));
		}
		catch (Exception e) 
		{
			throw e;
		}
		finally
		{
			
			// The DAO is cleaned up even when the try block throws. doSearch runs only when it did
			// not throw.
			obj_DAO.clearSession();
			obj_DAO.closeSession("ADSS.Module.SYSTEM_LOGS_CONSOLE");
		}
		doSearch();
		return ASC_ManageEventLogsForm.LIST;
    }
    
    //=================================================================================================================
    /**
	 * This method initializes search conditions.
	 * 
	 */
    public String initSearch()
    	throws Exception
	{
    	// Clears the id left by a previous detail view so it does not carry into a new search.
    	m_objManageEvertLogsForm.setLogID(null);
    	HttpSession m_session = request.getSession(false);
		
		// Maps each event id to its display label. replaceIdsWithLabels uses the same map with the
		// id as fallback.
		Map<String,String> lst_evEvents     =  ASC_EventLogger.getEventIDs();

		// removing old attributes from session
		m_session.removeAttribute(ASC_ManageEventLogsForm.LOGS_LIST_KEY);
		m_session.removeAttribute(ASC_ManageEventLogsForm.MODULE_LIST_KEY);
		m_session.removeAttribute(ASC_ManageEventLogsForm.EVENT_LIST_KEY);
		m_session.removeAttribute(ASC_ManageEventLogsForm.SESSION_DETAIL_DATA);
		m_session.removeAttribute(ASC_ManageEventLogsForm.SESSION_EVENT_ID);
		m_session.removeAttribute(ASC_ManageEventLogsForm.SESSION_MODULE_ID);
		m_session.removeAttribute(ASC_ManageEventLogsForm.SESSION_STATUS);
		m_session.removeAttribute(ASC_ManageEventLogsForm.SESSION_OCCURRED_AT);
		// The event map is stored again after the removals. The module list stays empty until
		// getModules fills it for a chosen event.
		m_session.setAttribute(ASC_ManageEventLogsForm.EVENT_LIST_KEY, lst_evEvents);
    	
		return ASC_ManageEventLogsForm.SEARCH;
	}
    
    //=================================================================================================================
    /**
	 * This method returns available modules that write logs for this event.
	 * 
	 */
    public String getModules()
    	throws Exception
	{
		HttpSession m_session = request.getSession(false);
		
		// Only the modules that log the event currently selected in the form. The raw list is
		// assumed to hold String ids.
		List lst_evLogModules     =  ASC_EventLogger.getModules(m_objManageEvertLogsForm.getEventId());
		Map<String, String> ht_modules = ASC_ModuleList.getModuleLabelsMap();
		Map<String, String> map_modules = new HashMap<String, String>();
		Iterator it = lst_evLogModules.iterator();
        while(it.hasNext()) {
        	String str_module = (String) it.next();
        	// A module missing from the label map is stored with a null label. Repeated ids
        	// collapse into one entry.
        	map_modules.put(str_module, ht_modules.get(str_module));
        	
        }

		// removing old attributes from session
		m_session.removeAttribute(ASC_ManageEventLogsForm.MODULE_LIST_KEY);
		m_session.setAttribute(ASC_ManageEventLogsForm.MODULE_LIST_KEY, map_modules);
    	
		return ASC_ManageEventLogsForm.SEARCH;
	}
    
    //==================================================================================================================
    public String search() throws Exception
    {
    	// Only moves to the list result; list() and doSearch do the filtering from the form bean.
    	return ASC_ManageEventLogsForm.MOVE_TO_LIST;
    }
    
    //=================================================================================================================
	/**
	 * This method creates the query to get the records from database based on the search criteria.
	 * 
	 */
	private String makeSearchLogsQuery(String query, String logID, String eventID,String moduleID,String subModID,String messageType, String occAtFrom, String ccAtTo){
		// Appends a "field='value' and " fragment to the given prefix for each supplied criterion,
		// then cuts at one character before the last "and" to drop the trailing " and ". Example:
		// prefix "from EventLog as logs where " with eventID X gives "...where logs.eventId='X'
		// and ", which becomes "...where logs.eventId='X'". subModID is accepted but not used.
		try{
			ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO("ADSS.Module.SYSTEM_LOGS_CONSOLE");
	    	// The connection is used only so composeDateForDatabase can format dates for this
	    	// database.
	    	Connection obj_connection = obj_DAO.getSession().connection();
	    	if(logID != null && !logID.isEmpty())
				query = query+"logs.id='"+logID+"' and ";
	    	if(eventID != null && eventID != "")
				query = query+"logs.eventId='"+eventID+"' and ";
	    	if(moduleID != null && moduleID != "")
				query = query+"logs.moduleId='"+moduleID+"' and ";
	    	if(messageType != null && messageType != "")
				query = query+"logs.messageType='"+messageType+"' and ";
	    	 if(occAtFrom  != null && occAtFrom  != ""){
				// Inclusive lower bound; the form's date text is turned into a Date by the
				// inherited getDate.
				query = query+"logs.occurredAt>='"+ASC_Util.composeDateForDatabase(getDate(occAtFrom  ), obj_connection)+"' and ";
				}
		   	if(ccAtTo  != null && ccAtTo  != ""){
				query = query+"logs.occurredAt<='"+ASC_Util.composeDateForDatabase(getDate(ccAtTo  ), obj_connection)+"' and ";
				}
	    	// If no fragment was added and the prefix contains no "and", lastIndexOf gives -1,
	    	// substring throws, and the catch below returns null.
	    	query = query.substring(0, query.lastIndexOf("and") - 1);
			obj_DAO.clearSession();
			obj_DAO.closeSession("ADSS.Module.SYSTEM_LOGS_CONSOLE");
			return query;
	    }catch(Exception ex){
	    	m_objLogManager.logException(ex.getMessage(), ex);
	    	// Any failure is logged and yields null rather than an exception.
	    	return null;
 		}
	}
	
	/**
	 * Rewrites an HQL "from X as logs where ..." string into plain SQL on the physical log table
	 * and stores it, with its column list, in the session.
	 */
	private void generateSQLQuery(String a_strQuery, HttpSession a_objSession) throws Exception
	{
	    ASC_ConsoleDAO obj_consoleDAO               = new ASC_ConsoleDAO("ADSS.Module.SYSTEM_LOGS_CONSOLE");
	    
		String str_query                            = "";
		String str_tableName                        = "";
		String str_columnNames                      = "";
	
		
		String str_module                           = (String)a_objSession.getAttribute("Module");
		String str_logType                          = (String)a_objSession.getAttribute("LogType");
		String str_logMode                          = (String)a_objSession.getAttribute("LogMode");

		// Removed first, so a stale query never survives when no archive setting is found.
		a_objSession.removeAttribute("SQLQuery");
		a_objSession.removeAttribute("ColumnNames");
		
		AutoArchiveLogSetting obj_autoArchivelogSetting = obj_consoleDAO.loadAutoArchiveSettings(str_module, str_logType);
				
		if(obj_autoArchivelogSetting != null)
		{
			String str_tables  = obj_autoArchivelogSetting.getTableName();
			// The table and column settings may hold several "~"-separated entries, and only the
			// first is used: "A~B" yields "A".
			if(str_tables.contains("~"))
				str_tableName = str_tables.substring(0, str_tables.indexOf('~'));
			else
				str_tableName = str_tables;
			
			// The Archived log mode reads the table whose name is the live name plus "T".
			if("Archived".equals(str_logMode))
				str_tableName = str_tableName + "T";
			
			String str_columns = obj_autoArchivelogSetting.getColumnNames();
			if(str_columns.contains("~"))
				str_columnNames = str_columns.substring(0, str_columns.indexOf('~'));
			else
				str_columnNames = str_columns;
			
    		// Two passes drop the first two space-separated words. "from EventLog as logs where x"
    		// becomes "EventLog as logs where x" and then "as logs where x", which gives "select
    		// cols from TABLE as logs where x".
    		String str_subQuery     = a_strQuery.substring(a_strQuery.indexOf(" ")+1, a_strQuery.length());
    		str_subQuery            = str_subQuery.substring(str_subQuery.indexOf(" ")+1, str_subQuery.length());
    		str_query 				= "select " + str_columnNames + " from " + str_tableName + " "+str_subQuery;
    		
    		a_objSession.setAttribute("SQLQuery", str_query);
			a_objSession.setAttribute("ColumnNames", str_columnNames);
			
		}
		
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession("ADSS.Module.SYSTEM_LOGS_CONSOLE");
	}
	
	//=================================================================================================================

		public String viewDetail() throws Exception
		{
			ASC_ConsoleDAO obj_consoleDAO               = new ASC_ConsoleDAO("ADSS.Module.SYSTEM_LOGS_CONSOLE");
			List list_eventLogs                         =  null;
			HttpSession obj_session                     =  request.getSession(false);
			// The actionform bundle maps module and sub-module ids to display labels.
			Properties actionFormProps                  = ASC_Util.getResourceBundle("actionform", null);
			Object logs                           =  null;
				String data                       =  null;
				String eventID                    =  null;
				String moduleID                   =  null;
				// Shown when the row has no sub-module or its id has no label in the bundle.
				String subModID			          =  " N/A ";
				Date occAt                        =  null;
				String status                     =  null;

				// idHidden carries the id of the row picked on the list page; the load below reads
				// it back through getLogID.
				m_objManageEvertLogsForm.setLogID(String.valueOf(m_objManageEvertLogsForm.getIdHidden()));

				// Clears the previous detail values and the search lookup lists before filling new
				// details.
				obj_session.removeAttribute(ASC_ManageEventLogsForm.SESSION_DETAIL_DATA);
				obj_session.removeAttribute(ASC_ManageEventLogsForm.MODULE_LIST_KEY);
				obj_session.removeAttribute(ASC_ManageEventLogsForm.SUB_MODULE_LIST);
				obj_session.removeAttribute(ASC_ManageEventLogsForm.EVENT_LIST_KEY);
				obj_session.removeAttribute(ASC_ManageEventLogsForm.SESSION_DETAIL_DATA);
				obj_session.removeAttribute(ASC_ManageEventLogsForm.SESSION_EVENT_ID);
				obj_session.removeAttribute(ASC_ManageEventLogsForm.SESSION_MODULE_ID);
				obj_session.removeAttribute(ASC_ManageEventLogsForm.SESSION_STATUS);
				obj_session.removeAttribute(ASC_ManageEventLogsForm.SESSION_OCCURRED_AT);


				// Resolve the log table for the selected log mode
		        String[] str_tables	= getTableName("ADSS.Module.SYSTEM_LOGS","EVENT_LOGS",m_objManageEvertLogsForm.getArchivingLogMode());
		        // Only the first table name is used for the lookup.
		        m_strTableName		=  str_tables[0];
		        
				try {
				// A non-numeric id throws NumberFormatException, and an empty result makes get(0)
				// throw; the finally block still closes the DAO.
				list_eventLogs         = obj_consoleDAO.loadEventsLog(Integer.valueOf(m_objManageEvertLogsForm.getLogID()), m_strTableName);
				logs                = list_eventLogs.get(0);
				if(logs != null){
					// Fields are read reflectively by getter name, so any row class that has these
					// getters can be shown.
					moduleID = (String)ASC_Util.invokeMethod(logs, "getModuleId", null, null);
				    String subModID1 = (String)ASC_Util.invokeMethod(logs, "getSubModuleId", null, null);
				    eventID = (String)ASC_Util.invokeMethod(logs, "getEventId", null, null);
					// The id is replaced by its bundle label; an id without a label becomes null
					// and is shown as N/A below.
					moduleID = actionFormProps.getProperty(moduleID);
					if(subModID1 != null && !subModID1.equals(""))
						{subModID = actionFormProps.getProperty(subModID1); if(subModID == null) subModID=" N/A ";}
					occAt = (Date)ASC_Util.invokeMethod(logs, "getOccurredAt", null, null);
					status = (String)ASC_Util.invokeMethod(logs, "getMessageType", null, null);
					data = (String)ASC_Util.invokeMethod(logs, "getMessage", null, null);
				
					obj_session.setAttribute(ASC_ManageEventLogsForm.SESSION_EVENT_ID, eventID);
					if(moduleID != null)
						obj_session.setAttribute(ASC_ManageEventLogsForm.SESSION_MODULE_ID, moduleID);
					else
						obj_session.setAttribute(ASC_ManageEventLogsForm.SESSION_MODULE_ID ,"N/A");
					obj_session.setAttribute(ASC_ManageEventLogsForm.SESSION_SUB_MODULE_ID, subModID);
					obj_session.setAttribute(ASC_ManageEventLogsForm.SESSION_OCCURRED_AT, occAt);
					obj_session.setAttribute(ASC_ManageEventLogsForm.SESSION_STATUS, status);
					obj_session.setAttribute(ASC_ManageEventLogsForm.SESSION_DETAIL_DATA, data);
				}

				//Clearing variables------
				list_eventLogs             = null;
				logs              = null;
				actionFormProps         = null;

				} finally {
				// Runs on success and on failure, so the DAO session is always released.
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession("ADSS.Module.SYSTEM_LOGS_CONSOLE");
				}

			return ASC_ManageEventLogsForm.VIEW_DETAIL;
		}
				
	/**
	 * Builds a fresh fixed map of module ids to labels on every call.
	 */
	private Map<String, String> getModulesLabel(){
		Map<String, String> ht_modules = new HashMap<String, String>();
		ht_modules.put("ADSS.Module.MANAGE_CAS", "Manage CA");
		ht_modules.put("ADSS.Module.CERTIFICATION_SERVICE", "Certification Service");
		ht_modules.put("ADSS.Module.CRLMANAGER_SERVICE", "CRLManager Service");
		ht_modules.put("ADSS.Module.GLOBAL_SETTINGS", "Global Settings");
		ht_modules.put("ADSS.Module.OCSP_SERVICE", "OCSP Service");
		ht_modules.put("ADSS.Module.SIGNING_SERVICE", "Signing Service");
		ht_modules.put("ADSS.Module.SYSTEM_LOGS", "System Logs");
		ht_modules.put("ADSS.Module.TSA_SERVICE", "TSA Service");
		ht_modules.put("ADSS.Module.VERIFICATION_SERVICE", "Verification Service");
		ht_modules.put("ADSS.Module.KEY_MANAGER", "KeyManager");
		return ht_modules;
		}														
	
		//Select Query to Load Log Entries inbetween range.
		public String getStrQuery() {
			return m_strQuery;
		}
		public void setStrQuery(String a_strQuery) {
			this.m_strQuery = a_strQuery;
		}
		public String getStrPagingQuery() {
			return m_strPagingQuery;
		}
		public void setStrPagingQuery(String a_strPagingQuery) {
			this.m_strPagingQuery = a_strPagingQuery;
		}
		public String getStrTableName() {
			return m_strTableName;
		}
		public void setStrTableName(String a_strTableName) {
			this.m_strTableName = a_strTableName;
		}
		
		
		/**
		 * The order of steps matters: the criteria come from the form, paging is applied before
		 * rows are fetched, and the rows are checked and labelled before they are stored.
		 */
		private void doSearch() throws Exception
		{
			m_objLogManager.logDebug("Attempting to search OperationalLog");
			HttpSession m_session = request.getSession(false);
			ASC_ConsoleDAO obj_consoleDAO = null;
			try {
				obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.SYSTEM_LOGS_CONSOLE");
				Criteria obj_criteria = obj_consoleDAO.getEventLogSearchCriteria(m_objManageEvertLogsForm);
				// The inherited paging logic adjusts the form and criteria to the requested page.
				processPagingTraverse(m_objManageEvertLogsForm, obj_criteria);
				List<EventLog> list_records = (List<EventLog>) getRecordsList(m_objManageEvertLogsForm, obj_criteria);
				// The old list is removed first, so an empty result leaves no rows in the session.
				m_session.removeAttribute(ASC_ManageEventLogsForm.LOGS_LIST_KEY);
				if (list_records != null && list_records.size() > 0) {
					// HMAC checking runs before replaceIdsWithLabels, which overwrites the module,
					// sub-module and event id fields on these same objects with labels.
					verifyHmacForGrid(list_records);
					replaceIdsWithLabels(list_records, m_objManageEvertLogsForm);
					m_session.setAttribute(ASC_ManageEventLogsForm.LOGS_LIST_KEY, (List) list_records);
				}
			} catch (Exception e) {
				throw e;
			} finally {
				// The DAO stays null if its constructor threw, so there is nothing to close.
				if (obj_consoleDAO != null) {
					obj_consoleDAO.clearSession();
					obj_consoleDAO.closeSession("ADSS.Module.SYSTEM_LOGS_CONSOLE");
				}
			}
		}
		/**
		 * Gets module label against module id and also gets sub module label against sub module id and puts it on list.
		 *
		 * @param m_listOpLogs the list of operational logs
		 * @param a_objOperationalLogsForm the a object operational logs form
		 * @throws Exception the exception
		 */
		private void replaceIdsWithLabels(final List m_listOpLogs,
				ASC_ManageEventLogsForm a_objOperationalLogsForm) throws Exception {
			// In ShowArchived mode the rows are cast to EventLogsT, otherwise to EventLog; a row
			// of the other type would throw ClassCastException. In both branches the sub-module is
			// replaced only when non-empty, the event id falls back to itself when no label
			// exists, and the module id becomes null when the bundle lacks it.
			Properties prop_actionform = ASC_Util.getResourceBundle("actionform", null);
			if ("ShowArchived".equalsIgnoreCase(a_objOperationalLogsForm.getArchivingLogMode())) {
				m_listOpLogs.stream().forEach(a_operationalLog -> {
					EventLogsT obj_operationalLog = (EventLogsT) a_operationalLog;
					String str_moduleId = obj_operationalLog.getModuleId();
					String str_subModuleId = obj_operationalLog.getSubModuleId();
					if (StringUtils.isNotEmpty(str_subModuleId)) {
						obj_operationalLog.setSubModuleId(prop_actionform.getProperty(str_subModuleId));
					}
					obj_operationalLog.setEventId(
							ASC_EventLogger.getEventIDs().getOrDefault(obj_operationalLog.getEventId(), obj_operationalLog.getEventId())
							);
					obj_operationalLog.setModuleId(prop_actionform.getProperty(str_moduleId));
				});
			} else {
				m_listOpLogs.stream().forEach(a_operationalLog -> {
					EventLog obj_operationalLog = (EventLog) a_operationalLog;
					String str_moduleId = obj_operationalLog.getModuleId();
					String str_subModuleId = obj_operationalLog.getSubModuleId();
					if (StringUtils.isNotEmpty(str_subModuleId)) {
						obj_operationalLog.setSubModuleId(prop_actionform.getProperty(str_subModuleId));
					}
					obj_operationalLog.setEventId(
							ASC_EventLogger.getEventIDs().getOrDefault(obj_operationalLog.getEventId(), obj_operationalLog.getEventId())
							);
					obj_operationalLog.setModuleId(prop_actionform.getProperty(str_moduleId));
				});
			}
		}
		
		@Override
		public String exportLog() throws Exception {
			
			m_objLogManager.logDebug("Exporting Logs in ASC_OperationalLogsAction");
			
			HttpSession obj_session = request.getSession(false);
			// Stale values from an earlier export are removed before new ones are set.
			obj_session.removeAttribute("SQLQuery");
			obj_session.removeAttribute("ColumnNames");
			
			ASC_ConsoleDAO obj_commonDAO = null;
			try 
			{
				obj_commonDAO = new ASC_ConsoleDAO("ADSS.Module.SYSTEM_LOGS_CONSOLE");
				// The column list is resolved for the SYSTEM_LOGS event-log setting and stored for
				// the export step.
				String str_columnNames 	= getColumnNamesForExport("ADSS.Module.SYSTEM_LOGS", "EVENT_LOGS", obj_commonDAO);
				obj_session.setAttribute("ColumnNames", str_columnNames);
				
				Criteria obj_criteria = obj_commonDAO.getEventLogSearchCriteria(m_objManageEvertLogsForm);
				// The SQL is derived from the same search criteria that doSearch uses, so the
				// export matches the current search filters.
				String str_query = "select " + str_columnNames +" "+ getCriteriaSqlForExport(obj_criteria, obj_commonDAO);  
				m_objLogManager.logInfo("SQLQuery: "+str_query);
				obj_session.setAttribute("SQLQuery", str_query);
			} 
			catch (Exception e) 
			{
				throw e;
			}
			finally
			{
				if (obj_commonDAO != null) 
				{
					obj_commonDAO.clearSession();
					obj_commonDAO.closeSession("ADSS.Module.SYSTEM_LOGS_CONSOLE");
				}
			}
			// Runs after the finally block, so the DAO is already closed when the base export uses
			// the session values.
			return super.exportLog();
		}
}
