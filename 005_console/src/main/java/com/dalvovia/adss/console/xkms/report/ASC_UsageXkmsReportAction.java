/*
 * Backs the console's XKMS usage report: summaries of transactions per target certificate or per
 * client, drill-down pages for one certificate or one client, CSV exports, and viewers for a
 * logged request, response or certificate. Certificate figures are built in memory by parsing the
 * XML transaction detail of each logged transaction; client figures are paged by the DAO from a
 * Hibernate Criteria. A first call without fetchDirection builds the result and stores it in the
 * HTTP session under "NewPagingManager", "complete_records_list" and "ocsp_cert_usage". Later
 * calls that carry fetchDirection only move that stored pager and re-slice or re-query the page.
 * The viewers look up rows in the current page ("ocsp_cert_usage"), so a summary or detail page
 * must have been loaded first.
 */
package com.dalvovia.adss.console.xkms.report;

import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_DataExporter;
import com.dalvovia.adss.console.ASC_NewPagingManager;
import com.dalvovia.adss.console.ASC_RequestResponseViewerForm;
import com.dalvovia.adss.console.xkms.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.XkmsTransactionLog;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;

import iaik.asn1.ASN1;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.struts2.ServletActionContext;
import org.hibernate.Criteria;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Struts action whose instance fields carry results between its own helpers within one request:
 * the parse methods set m_iTotal, and the action methods then read it to decide whether anything
 * was found.
 */
public class ASC_UsageXkmsReportAction extends ASC_CommonAction
{
    ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
	
	/**
	 * Message key used for every "nothing to show" warning in this class, set as the
	 * WARNING_MESSAGE action message.
	 */
	private static final String NO_RECORDS_FOUND = "adss.console.xkms.service.norecord";
	/**
	 * Filled from ASC_CommonUtil.getLastArchiveDate; an empty string selects the plain no-records
	 * message, and any other value is passed as the argument of the archive warning message.
	 */
	String str_lastArchiveDate = "";
	
	/**
	 * Either built fresh on a first load and stored in the session under "NewPagingManager", or
	 * read back from the session when a fetchDirection is given.
	 */
	ASC_NewPagingManager m_objNewPagingManager = null;
	/**
	 * Count of transaction-detail matches from the last parseTranDetail or
	 * parseTranDetailForUsageReportDetail call; both reset it to 0 first. When the DAO returns no
	 * rows the parse methods are not called at all, so the field keeps its earlier value, which on
	 * a new instance is 0.
	 */
	private int m_iTotal = 0;
	/**
	 * Result of ASC_CommonUtil.checkFromDate; showCert compares it with the requested fromDate to
	 * decide whether the report warning is shown.
	 */
	String str_minFromDate = "";
	/**
	 * Warning text with the last archive date substituted, or empty when there is no archive date;
	 * it is mirrored into the session attribute "show_warning_message".
	 */
	String str_reportWarningMessage = "";
	
	private ASC_UsageXkmsReportForm m_objUsageXkmsReportForm = null;
	/**
	 * The single form instance is created here and returned by getModel, so every action method
	 * reads and writes the same form for this request.
	 */
	public ASC_UsageXkmsReportAction()
	{
		super();
		m_objUsageXkmsReportForm = new ASC_UsageXkmsReportForm();
	}
	
	@Override
	public ASC_UsageXkmsReportForm getModel()
	{
		return m_objUsageXkmsReportForm;
	}

	/**
	 * Loads or pages the certificate summary. With fetchDirection it only moves the stored pager;
	 * without it, it rebuilds everything through getUsageReportData and then sets or clears the
	 * archive warning. It always returns "preload", even after an error, which is logged.
	 */
	public String preload() throws Exception 
	{
		m_objLogger.logDebug("########## method preload #############");    	
        // getSession(false) never creates a session; with no session it returns null, and the
        // first attribute access throws into the outer catch.
        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
        
        try 
        {
    		// This connection belongs to this DAO's Hibernate session and is released by the
    		// finally block below, which also runs when an exception is caught.
    		Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
        	String str_fromDate = request.getParameter("fromDate");
        	String str_toDate = request.getParameter("toDate");
        	// Applied to this connection before any date-range query made through it.
        	changeDBDateFormat(obj_jdbcConnection);
        	
    		m_objUsageXkmsReportForm.setShowCert("showCert");
        	String str_fetchDirection = request.getParameter("fetchDirection");

            // A non-empty fetchDirection means the user is moving through a result built earlier;
            // an empty or absent one means a fresh report for the given dates.
            if (str_fetchDirection != null && !str_fetchDirection.equals(""))
            {
            	// If no pager was stored by a previous fresh load, this yields null and the move
            	// call below throws, which sends control to the catch that disables the page and
            	// shows a warning.
            	m_objNewPagingManager = (ASC_NewPagingManager) obj_session.getAttribute("NewPagingManager");
				try {
					// Direction values are compared ignoring case; an unknown value moves nothing,
					// so the current page is simply sliced again.
					if (str_fetchDirection.equalsIgnoreCase("next")) {
						m_objNewPagingManager.moveForward();
					}
					else if (str_fetchDirection.equalsIgnoreCase("previous")) {
						m_objNewPagingManager.moveBackward();
					}
					else if (str_fetchDirection.equalsIgnoreCase("firstRecord")) {
						m_objNewPagingManager.moveToFirst();
					}
					else if (str_fetchDirection.equalsIgnoreCase("lastRecord")) {
						  m_objNewPagingManager.moveToLast();
					}
					  
					// The full sorted list cached by getUsageReportData; only a window of it is
					// shown, taken from the pager's start record and page size.
					List list_recordsToShowPerPage = (ArrayList) obj_session.getAttribute("complete_records_list");
					obj_session.removeAttribute("ocsp_cert_usage");
					list_recordsToShowPerPage = reloadPagingRecords(
							  list_recordsToShowPerPage,
							  m_objNewPagingManager.getStartRecord(),
							  m_objNewPagingManager.getPageSize()
					);
					obj_session.setAttribute("ocsp_cert_usage", list_recordsToShowPerPage);
					// "enable" switches the page's result area on; every failure path below sets
					// "disable" instead.
					m_objUsageXkmsReportForm.setDoEnable("enable");
				} catch (Exception ex) {

					// Any failure while paging, including a missing pager or list in the session,
					// is treated as "no records" for the user.
					m_objLogger.logException(ex.getMessage(), ex);
					m_objUsageXkmsReportForm.setDoEnable("disable");
					obj_session.removeAttribute("ocsp_cert_usage");
					obj_session.removeAttribute("show_warning_message");

					// Looks up the last archive date of the XKMS transaction logs relative to the
					// requested fromDate, so the warning can say where older data went.
					str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.XKMS_SERVICE", "TRANSACTION_LOGS", str_fromDate);

					if ("".equals(str_lastArchiveDate)) {
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
					} else {
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate);
					}
				}

            }
            else
            {
        		// Fresh load: the dates go into the form, and getUsageReportData reads them again
        		// from the request and fills the session.
        		m_objUsageXkmsReportForm.setFromDate(str_fromDate);
        		m_objUsageXkmsReportForm.setToDate(str_toDate);
            	getUsageReportData(m_objUsageXkmsReportForm, request);

		// m_iTotal counts the parsed transaction details with a serial number; 0 means nothing in
		// the date range, so any stale page is removed and the warning is set.
		if (m_iTotal <= 0) {
			m_objLogger.logDebug("Fail to get total records");
			m_objUsageXkmsReportForm.setDoEnable("disable");
			obj_session.removeAttribute("ocsp_cert_usage");
			obj_session.removeAttribute("show_warning_message");

			str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.XKMS_SERVICE", "TRANSACTION_LOGS", str_fromDate);

			if ("".equals(str_lastArchiveDate)) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
			} else {
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate);
			}

		} else {
			// Static flag on ASC_CommonForm, not per request; showCert sets it by comparing the
			// requested fromDate with the one checkFromDate returns.
			if (ASC_CommonForm.isSHOW_WARNING()) {
				str_minFromDate = ASC_CommonUtil.checkFromDate(obj_jdbcConnection, "ADSS.Module.XKMS_SERVICE", "XkmsTransactionLogs", "RequestTime", str_fromDate, "TRANSACTION_LOGS");
				String str_warningMessage = ASC_ErrorMessage.getCompleteCodeMessage("adss.console.general.report.warning.message");
				str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_consoleDAO.getSession().connection(), "ADSS.Module.XKMS_SERVICE", "TRANSACTION_LOGS", str_fromDate);
				// Each %ARGUMENT% in the message template is replaced with the archive date; with
				// no archive date the message is empty and the session attribute is removed below.
				str_reportWarningMessage = !(str_lastArchiveDate.isEmpty()) ? str_warningMessage.replaceAll("%ARGUMENT%", str_lastArchiveDate) : "";

				if (str_lastArchiveDate.isEmpty()) {
					obj_session.removeAttribute("show_warning_message");
				} else {
					obj_session.setAttribute("show_warning_message", str_reportWarningMessage);
				}

			} else {
				str_reportWarningMessage = "";
				obj_session.removeAttribute("show_warning_message");
			}
		}

            }
        }
        catch(Exception e)
        {
        	m_objLogger.logException(e.getMessage(), e);
        }
        finally
        {
            // Clearing and closing in finally gives back this DAO's Hibernate session on every
            // path, including the early returns in other methods that follow the same pattern.
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession();
        }
       
        return "preload";
    }
	
	
	/**
	 * Returns the records from index a_iStartPoint up to but not including a_iStartPoint +
	 * a_iListSize, clipped to the list's size. For example, 25 records with start 20 and size 10
	 * give indices 20 to 24, five records; a start at or past the end gives an empty list. The
	 * list must not be null, and the start must be non-negative.
	 */
	private List reloadPagingRecords(List a_listReportRecordsOfCA, int a_iStartPoint, int a_iListSize) throws Exception {
		
		List list_pagingRecords = new ArrayList();
		m_objLogger.logDebug("Paging list populating ");
		
		// An empty source list skips the loop and yields an empty, never null, result.
		if (!a_listReportRecordsOfCA.isEmpty())
		{
			for (int i = a_iStartPoint; i < (a_iStartPoint + a_iListSize); i++)
			{
				// Clips the last page: indices past the end are skipped rather than read.
				if(a_listReportRecordsOfCA.size() > i)
				{
					list_pagingRecords.add(a_listReportRecordsOfCA.get(i));
				}
			}
		}
		
		return list_pagingRecords;
    }

	/**
	 * Entry point for the certificate summary. Unlike preload, it first recomputes the static
	 * warning flag from the requested fromDate, and it returns "preload" when a fresh load finds
	 * nothing.
	 */
	public String showCert() throws Exception {
		m_objLogger.logDebug("########## method showCert #############");
    	    	
    	m_objUsageXkmsReportForm.setShowCert("showCert");
    	// Reset first so that a failure before the comparison below leaves the warning off.
    	ASC_CommonForm.setSHOW_WARNING(false);
    	ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
    	
    	try
    	{
    		Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
        	String str_fromDate = request.getParameter("fromDate");
    		String str_toDate = request.getParameter("toDate");   		
			
    		m_objUsageXkmsReportForm.setFromDate(str_fromDate);
    		m_objUsageXkmsReportForm.setToDate(str_toDate);
    		changeDBDateFormat(obj_jdbcConnection);    	   		
    		obj_jdbcConnection.getMetaData().getDatabaseProductName();
    	    
    	    // Any result other than the requested fromDate itself switches the report warning on
    	    // for this and later preload calls.
    	    str_minFromDate = ASC_CommonUtil.checkFromDate(obj_jdbcConnection, "ADSS.Module.XKMS_SERVICE", "XkmsTransactionLogs", "RequestTime", str_fromDate, "TRANSACTION_LOGS");
    	   
    	    if (!str_minFromDate.equals(str_fromDate)) {
				ASC_CommonForm.setSHOW_WARNING(true);
			} else {
				ASC_CommonForm.setSHOW_WARNING(false);
			}
    	    // Fetched only after the date check; without a session the first attribute access
    	    // throws into the outer catch.
    	    HttpSession obj_session = request.getSession(false); 
        	String str_fetchDirection = request.getParameter("fetchDirection");
        	
            if (str_fetchDirection != null && !str_fetchDirection.equals(""))
            {
            	// Same paging path as in preload: move the stored pager, then slice the cached
            	// full list.
            	m_objNewPagingManager = (ASC_NewPagingManager) obj_session.getAttribute("NewPagingManager");
			try 
			{
				  if (str_fetchDirection.equalsIgnoreCase("next")) {
					  m_objNewPagingManager.moveForward();
				  }
				  else if (str_fetchDirection.equalsIgnoreCase("previous")) {
					  m_objNewPagingManager.moveBackward();
				  }
				  else if (str_fetchDirection.equalsIgnoreCase("firstRecord")) {
					  m_objNewPagingManager.moveToFirst();
				  }
				  else if (str_fetchDirection.equalsIgnoreCase("lastRecord")) { 
					  m_objNewPagingManager.moveToLast();
				  }
				  
				List list_completeRecords = (ArrayList) obj_session.getAttribute("complete_records_list");
				obj_session.removeAttribute("ocsp_cert_usage");
				
				List list_recordsToShowPerPage = reloadPagingRecords(
					list_completeRecords,
					m_objNewPagingManager.getStartRecord(),
					m_objNewPagingManager.getPageSize()
				);
				
				obj_session.setAttribute("ocsp_cert_usage", list_recordsToShowPerPage);
				m_objUsageXkmsReportForm.setDoEnable("enable");
			} 
			catch (Exception ex) 
			{
				m_objUsageXkmsReportForm.setDoEnable("disable");
				obj_session.removeAttribute("ocsp_cert_usage");
				obj_session.removeAttribute("show_warning_message");

				str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.XKMS_SERVICE", "TRANSACTION_LOGS", str_fromDate);
				
				if ("".equals(str_lastArchiveDate))
				{
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
				}
				else
				{
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate);
				}
				// Returning inside try still runs the finally block, so the DAO session is closed
				// on this path too.
				return "showCert";
			}
            }
            else
            {

		// Fresh load for the requested dates; getUsageReportData stores the pager, the full list
		// and the first page in the session.
		getUsageReportData(m_objUsageXkmsReportForm, request);

		if (m_iTotal <= 0) {

			m_objLogger.logDebug("Fail to get total records");
			m_objUsageXkmsReportForm.setDoEnable("disable");
			obj_session.removeAttribute("ocsp_cert_usage");
			obj_session.removeAttribute("show_warning_message");

			str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.XKMS_SERVICE", "TRANSACTION_LOGS", str_fromDate);

			if ("".equals(str_lastArchiveDate)) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
			} else {
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate);
			}
			// Returns "preload" rather than "showCert" when the fresh load finds nothing.
			return "preload";
		}
            }

			// Reached after a successful page move as well as after a fresh load, so the archive
			// warning is refreshed on every page change.
			if (ASC_CommonForm.isSHOW_WARNING()) {
				String str_warningMessage = ASC_ErrorMessage.getCompleteCodeMessage("adss.console.general.report.warning.message");
				str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.XKMS_SERVICE", "TRANSACTION_LOGS", str_fromDate);
				// Substitutes the archive date into the template as in preload; an empty date
				// gives an empty warning and the session attribute is removed.
				str_reportWarningMessage = !(str_lastArchiveDate.isEmpty()) ? str_warningMessage.replaceAll("%ARGUMENT%", str_lastArchiveDate) : "";

				if (str_lastArchiveDate.isEmpty()) {
					obj_session.removeAttribute("show_warning_message");
				} else {
					obj_session.setAttribute("show_warning_message", str_reportWarningMessage);
				}

			} else {
				str_reportWarningMessage = "";
				obj_session.removeAttribute("show_warning_message");
			}
			
    	}
		catch(Exception e)
		{
			m_objLogger.logException(e.getMessage(), e);
		}
    	finally
    	{
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession();
    	}
        
		return "showCert";
	}
	
	
	/**
	 * Builds the certificate summary for the request's date range: it fetches the transactions,
	 * counts them per serial number with parseTranDetail, turns the counts into rows, sorts them,
	 * builds a new pager and stores the full list and the first page in the session. It opens its
	 * own DAO, separate from the caller's.
	 */
	private void getUsageReportData(ASC_UsageXkmsReportForm objActionForm, HttpServletRequest request) throws Exception {
		
		HttpSession obj_session = request.getSession(false);		
		
		// Dates are read from the request again, not from the form the caller filled.
		String str_fromDate = request.getParameter("fromDate");
		String str_toDate = request.getParameter("toDate");
		objActionForm.setFromDate(str_fromDate);
		objActionForm.setToDate(str_toDate);		
		
		// The form's top certificate count is passed to the pager below as its second argument.
		int i_certCount = objActionForm.getTopCertCount();
		m_objLogger.logDebug("Top count : " + i_certCount);
		
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		
		try
		{
			Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			changeDBDateFormat(obj_jdbcConnection);
			HashMap<String, Object[]> ht_certUsageData = null;
			
    	   	// Each element of the returned list is later turned into a string and parsed as XML by
    	   	// parseTranDetail.
    	   	List list_totalTrans = obj_consoleDAO.getXkmsReportSuccessfulTransactions(str_toDate, str_fromDate, "", false, false);
			
			if (list_totalTrans != null) {
				if(list_totalTrans.size() > 0)
				{
					// Sets m_iTotal as a side effect; an empty or null list leaves m_iTotal
					// unchanged.
					ht_certUsageData = parseTranDetail(list_totalTrans);
					m_objLogger.logDebug("Total TransactionDetail processed: " + m_iTotal);
				}
			}
			
			// With nothing counted, the method returns without touching the session, so a pager
			// and full list from an earlier report stay stored; the callers remove
			// "ocsp_cert_usage" on this path.
			if(m_iTotal <= 0) {
				return;
			}
			
			Iterator ht_certIterator = null;
			if (ht_certUsageData != null) {
				ht_certIterator = ht_certUsageData.entrySet().iterator();
			}
			ArrayList arr_reportCa = new ArrayList();
			
			if (ht_certIterator != null) {
				while (ht_certIterator.hasNext()) {
					HashMap obj_data = new HashMap();
					Map.Entry obj_mElement = (Map.Entry) ht_certIterator.next();
					// Each row holds the serial number, the CA friendly name (null when the detail
					// had none) and the transaction count kept as a string.
					Object[] arr_userData = ht_certUsageData.get(obj_mElement.getKey().toString());
					obj_data.put("CertSerialNo", (String)arr_userData[0]);
					obj_data.put("AuthorityId", (String)arr_userData[1]);
					obj_data.put("TotalTrans", "" + (String)arr_userData[2]);
					arr_reportCa.add(obj_data);
				}
			}
			
			int i_pageSize = obj_consoleDAO.loadPageSize();
			// The pager is sized from the number of distinct serial numbers, not from m_iTotal,
			// which counts transactions.
			m_objNewPagingManager = new ASC_NewPagingManager(
					arr_reportCa.size(),
					i_certCount,
					i_pageSize
			);
			obj_session.setAttribute("NewPagingManager", m_objNewPagingManager);
			
			// Sorted after the pager is built but before the list is cached, so both the first
			// page and later page moves slice the sorted order. The HashMap iteration above has no
			// defined order, so this sort fixes the order of the rows.
			Collections.sort(arr_reportCa, new ASC_Comparator("TotalTrans"));
			
			// Replaces the cached list that later paging calls re-slice.
			obj_session.removeAttribute("complete_records_list");
			obj_session.setAttribute("complete_records_list", arr_reportCa);
			
			if (arr_reportCa.size() > 0) {
				m_objLogger.logDebug("total final array size  " + arr_reportCa.size());
				List list_recordsToShowPerPage = null;
				if(arr_reportCa != null && arr_reportCa.size() > 0)
				{
					// The first page is the window at the new pager's start record.
					list_recordsToShowPerPage = reloadPagingRecords(arr_reportCa, m_objNewPagingManager.getStartRecord(),
							m_objNewPagingManager.getPageSize());
				}	

				objActionForm.setDoEnable("enable");
				obj_session.removeAttribute("ocsp_cert_usage");
				obj_session.setAttribute("ocsp_cert_usage", list_recordsToShowPerPage);
			} else {
				objActionForm.setDoEnable("disable");
				obj_session.removeAttribute("ocsp_cert_usage");
			}		
		}
		catch (Exception e) {
			m_objLogger.logException("Exception occured : ",e);
		}
		finally
		{
			obj_consoleDAO.clearSession();
    	   	obj_consoleDAO.closeSession();
		}
	}
	
	
	/**
	 * Drill-down for one certificate serial number, taken from the form's usage ID. A fresh call
	 * fetches every transaction in the range, keeps those whose detail names that serial, and
	 * caches the rows for paging; a paging call re-slices the cached rows. Errors in the outer try
	 * are swallowed, and "certDetail" is returned in every case.
	 */
	public String certDetail() throws Exception
	{
		m_objLogger.logDebug("########## method certDetail #############");
		
		HttpSession obj_session = request.getSession(false);
		
		m_objUsageXkmsReportForm.setShowCert("showCert");
		
		String str_fromDate = request.getParameter("fromDate");
		String str_toDate = request.getParameter("toDate");
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		
		try
		{
			Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			m_objUsageXkmsReportForm.setFromDate(str_fromDate);
			m_objUsageXkmsReportForm.setToDate(str_toDate);
			String str_certId = m_objUsageXkmsReportForm.getUsageId();
			// The selected serial is copied into the form so the detail page can show it.
			m_objUsageXkmsReportForm.setCertSerail(str_certId);
			
			String str_fetchDirection = request.getParameter("fetchDirection");
            String str_targetCA = request.getParameter("targetCA");
            String str_TotalTrans = request.getParameter("totalTrans"); 
            
            changeDBDateFormat(obj_jdbcConnection);
            if (str_fetchDirection != null && !str_fetchDirection.equals(""))
            {
            	// Pager and full list come from the previous fresh certDetail call; a missing
            	// pager makes the move throw into the catch below.
            	m_objNewPagingManager = (ASC_NewPagingManager) obj_session.getAttribute("NewPagingManager");
            	try
            	{
            		if (str_fetchDirection.equalsIgnoreCase("next")) {
            			m_objNewPagingManager.moveForward();
            		}
            		else if (str_fetchDirection.equalsIgnoreCase("previous")) {
            			m_objNewPagingManager.moveBackward();
            		}
            		else if (str_fetchDirection.equalsIgnoreCase("firstRecord")) {
            			m_objNewPagingManager.moveToFirst();
            		}
            		else if (str_fetchDirection.equalsIgnoreCase("lastRecord")) {
            			m_objNewPagingManager.moveToLast();
            		}
            		
            		// A missing list makes size() throw, which lands in the catch and shows the
            		// no-records warning.
            		List list_completeRecords = (ArrayList) obj_session.getAttribute("complete_records_list");
            		m_objLogger.logDebug("paging records " + list_completeRecords.size());
					obj_session.removeAttribute("ocsp_cert_usage");
					
					List list_recordsToShow = reloadPagingRecords(
							list_completeRecords,
							m_objNewPagingManager.getStartRecord(),
							m_objNewPagingManager.getPageSize()
					);
					
					obj_session.setAttribute("ocsp_cert_usage", list_recordsToShow);
					
					if (list_recordsToShow == null) {
						throw new Exception("");
					}
            	}
            	catch(Exception ex)
            	{
            		m_objUsageXkmsReportForm.setDoEnable("disable");
        			obj_session.removeAttribute("ocsp_cert_usage");
    		    	ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
    				
            		return "certDetail";
				}
            }
            else
            {
            	// The HashMap header feeds the detail page; the Properties copy below is read back
            	// by exportCertDetail as the CSV header.
            	HashMap obj_certDetailHeader = new HashMap();
            	obj_certDetailHeader.put("certSerialNo", str_certId);
            	obj_certDetailHeader.put("targetCA", str_targetCA);
            	obj_certDetailHeader.put("fromDate", str_fromDate);
            	obj_certDetailHeader.put("toDate", str_toDate);
            	obj_certDetailHeader.put("totalTrans", str_TotalTrans);
            	obj_session.removeAttribute("certdetailHeader");
            	obj_session.setAttribute("certdetailHeader", obj_certDetailHeader);
            	
            	// Properties is a Hashtable and rejects null values, so certSerialNo, targetCA,
            	// fromDate, toDate and totalTrans must all be present, or this put throws into the
            	// swallowed outer catch.
            	Properties obj_headerData = new Properties();
    			obj_headerData.put("certSerialNo", str_certId);
    			obj_headerData.put("targetCA", str_targetCA); 
    			obj_headerData.put("fromDate", str_fromDate);
    			obj_headerData.put("toDate", str_toDate);
    			obj_headerData.put("totalTrans", str_TotalTrans);
    			obj_session.removeAttribute("exportReportHeader");
    			obj_session.setAttribute("exportReportHeader", obj_headerData);
            	// The criteria covers every transaction in the range; narrowing to one serial
            	// happens in memory, in parseTranDetailForUsageReportDetail.
            	Criteria obj_criteria = obj_consoleDAO.getXkmsUsageReportCriteria(str_toDate, str_fromDate, false, "");
            	
            	List list_totalTranDetail = obj_criteria.list();
        		ArrayList lst_UsageData = new ArrayList();
        		
        		if (list_totalTranDetail != null && !list_totalTranDetail.isEmpty()) {
                    // Each result is an Object[9] in the order ID, profile ID, configuration ID,
                    // response status, request, response, signing cert, SSL cert, client IP.
                    lst_UsageData = parseTranDetailForUsageReportDetail(list_totalTranDetail, str_certId);
        		}       
        		
                try {
                	int i_totalRecords = lst_UsageData.size();
                	// Zero matching transactions is turned into an exception so that the catch
                	// below clears the page and sets the no-records warning.
                	if (i_totalRecords <= 0) {
                		m_objLogger.logDebug("total transactions : " + m_iTotal);
                		throw new Exception("");
                	}
        		} catch (Exception e) {
        			obj_session.removeAttribute("ocsp_cert_usage");
        		    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
        			return "certDetail";
        		}
                Iterator Iter_usageData = lst_UsageData.iterator();
                ArrayList arr_reportCa = new ArrayList();
                while (Iter_usageData.hasNext()) {
                	HashMap obj_data = new HashMap();
                	Object[] arr_userData = (Object[]) Iter_usageData.next();
                	// Null columns become empty strings, so the page and viewRequestResponse can
                	// read Request and Response as strings without null checks.
                	obj_data.put("ID", arr_userData[0] == null ? "" : arr_userData[0]);
                	// The profile ID is stored under the key ValidationOID in these page rows.
                	obj_data.put("ValidationOID", arr_userData[1] == null ? "" : arr_userData[1]);
                	obj_data.put("ConfigurationId", arr_userData[2] == null ? "" : arr_userData[2]);
                	obj_data.put("ResponseStatus", arr_userData[3] == null ? "" : arr_userData[3]);
                	obj_data.put("Request", arr_userData[4] == null ? "" : arr_userData[4]);
                	obj_data.put("Response", arr_userData[5] == null ? "" : arr_userData[5]);
                	obj_data.put("SigningCert", arr_userData[6] == null ? "" : arr_userData[6]);
                	obj_data.put("SslCert", arr_userData[7] == null ? "" : arr_userData[7]);
                	obj_data.put("ClientIp", arr_userData[8] == null ? "" : arr_userData[8]);
                	arr_reportCa.add(obj_data);
                }
                int i_pageSize = obj_consoleDAO.loadPageSize();
                m_objLogger.logDebug("total records " + arr_reportCa.size());
                // Unlike the summary, the pager gets 0 as its second argument.
                m_objNewPagingManager = new ASC_NewPagingManager(arr_reportCa.size(),
                		0,
                		i_pageSize);
                obj_session.setAttribute("NewPagingManager", m_objNewPagingManager);
                // Sorted by ID before caching, so paging calls slice the same order.
                Collections.sort(arr_reportCa, new ASC_Comparator("ID"));
                
                obj_session.removeAttribute("complete_records_list");
                obj_session.setAttribute("complete_records_list", arr_reportCa);
                if (arr_reportCa.size() > 0) {
                	List list_recordsToShowPerPage = null;
    				
    				if(arr_reportCa != null && arr_reportCa.size() > 0)
    				{
    					list_recordsToShowPerPage = reloadPagingRecords(
    							arr_reportCa, 
    							m_objNewPagingManager.getStartRecord(), 
    							m_objNewPagingManager.getPageSize()
    					);
    				}
    				m_objUsageXkmsReportForm.setDoEnable("enable");
    				obj_session.removeAttribute("ocsp_cert_usage");
    				obj_session.setAttribute("ocsp_cert_usage", list_recordsToShowPerPage);
                    } else {
                    	m_objUsageXkmsReportForm.setDoEnable("disable");
                    	obj_session.removeAttribute("ocsp_cert_usage");
                    }
            }		
		}
		catch(Exception e)
		{
			
		}
		finally {
            obj_consoleDAO.clearSession();
    	   	obj_consoleDAO.closeSession();
		}
		
		return "certDetail";
	}
	
	
	/**
	 * Rebuilds the certificate summary rows just as getUsageReportData does, but writes all of
	 * them to a CSV file instead of paging them. If nothing is counted it returns "showCert" with
	 * the no-records warning; other failures are logged and rethrown after the DAO is closed.
	 */
	public String exportCert() throws Exception
	{
		m_objLogger.logDebug("########## method exportCert #############");
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		
		try
		{
			Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			changeDBDateFormat(obj_jdbcConnection);
			HttpSession obj_session = request.getSession(false);
			
			String str_fromDate = request.getParameter("fromDate");
    		String str_toDate = request.getParameter("toDate");
    		
    		m_objUsageXkmsReportForm.setFromDate(str_fromDate);
    		m_objUsageXkmsReportForm.setToDate(str_toDate);
			
    		HashMap<String, Object[]> ht_certUsageData = null;
    		
     	   	// Same fetch as getUsageReportData, so the export covers the same transactions as the
     	   	// page for the same dates.
     	   	List list_detailTrans = obj_consoleDAO.getXkmsReportSuccessfulTransactions(str_toDate, str_fromDate, "", false, false);
     	   	
     	   	if (list_detailTrans != null && !list_detailTrans.isEmpty()) {
                ht_certUsageData = parseTranDetail(list_detailTrans);
                m_objLogger.logDebug("Total TransactionDetail processed: " + m_iTotal);
            }
     	   	
     	   	try {
        		// m_iTotal set by parseTranDetail decides emptiness; an exception is thrown only
        		// to reach the shared no-records handling in the catch.
        		if (m_iTotal <= 0) {
        			throw new Exception("");
        		}
        	} catch (Exception ex) {
        		m_objUsageXkmsReportForm.setShowCert("showCert");
        		m_objUsageXkmsReportForm.setDoEnable("disable");
    			obj_session.removeAttribute("ocsp_cert_usage");
    	    	ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
    			return "showCert";
        	}
     	   	
     	   	Iterator hmIterator = null;
     	   	
     	   	if(ht_certUsageData != null) {
     	   		hmIterator = ht_certUsageData.entrySet().iterator();
     	   	}
     	   	ArrayList arr_reportCa = new ArrayList();
     	   	if ( hmIterator != null) {
     	   		
	         	while (hmIterator.hasNext()) {
	         		HashMap obj_data = new HashMap();
	         		Map.Entry obj_mElement = (Map.Entry)hmIterator.next();
	         		Object[] arr_userData = ht_certUsageData.get(obj_mElement.getKey().toString());
	         		// Rows use the same three keys as the summary page, which str_mapHeaders below
	         		// names.
	         		obj_data.put("CertSerialNo", (String)arr_userData[0]);
	     			obj_data.put("AuthorityId", (String)arr_userData[1]);
	     			obj_data.put("TotalTrans", "" + (String)arr_userData[2]);
	         		arr_reportCa.add(obj_data);
	         	}
     	   	}
     	   	
     	    // A file under the web application root named for the session. exportClient writes the same path, and
     	    // only the download name set below differs.
     	    String str_filePath = ServletActionContext.getServletContext().getRealPath("/") + "/xkms/report/temp_reports/certReport_" + obj_session.getId() + ".csv";
			
			// Column titles and map keys pair by position: "Target Cert Serial No" with
			// CertSerialNo, "Target CA" with AuthorityId, "Total Transactions" with TotalTrans.
			String str_pageHeaders = "Target Cert Serial No,Target CA,Total Transactions";
			String str_mapHeaders = "CertSerialNo,AuthorityId,TotalTrans";
			String str_warningMessage = "";
			// The archive warning stored by preload or showCert is handed to the exporter; it is
			// null when no warning is in the session.
			str_warningMessage = (String) obj_session.getAttribute("show_warning_message");
			
			ASC_DataExporter obj_ASC_DataExporter = new ASC_DataExporter(
					str_filePath, null, 
					str_pageHeaders, ASC_DataExporter.HASH_MAP, str_mapHeaders,str_warningMessage);
			obj_ASC_DataExporter.setLogger(m_objLogger);
			
			// A local pager with page size 100 that only drives the export batches; the session
			// pager is not touched.
			ASC_NewPagingManager obj_newPagingManager = new ASC_NewPagingManager(arr_reportCa.size(),
	                  0,
	                  100);
			// Sorted with the same comparator as the page, so the file has the same row order.
			Collections.sort(arr_reportCa, new ASC_Comparator("TotalTrans"));
			// Each pass writes the window at the pager's current start through
			// reloadPagingRecords, which clips the last batch; for example, a start of 200 over
			// 250 rows gives a final batch of 50.
			for (int i = 0; i < obj_newPagingManager.getTotalPages(); i++) {
				List list_recordsToShowPerPage = reloadPagingRecords(arr_reportCa, obj_newPagingManager.getStartRecord(), obj_newPagingManager.getPageSize());
				obj_ASC_DataExporter.addData(list_recordsToShowPerPage);
				obj_newPagingManager.moveForward();
			}

			// Called once, after the last batch has been added.
			obj_ASC_DataExporter.notifyComplete();
			
			m_objLogger.logDebug("Going to export XKMS Usage report");
			String str_fileName = "XKMSCertUsageReport_" + ASC_Util.composeDateForFileName();
			
			// File path and a timestamped download name are left in the session for the
			// "exportReport" result.
			obj_session.setAttribute("dataType", "fileData");
			obj_session.setAttribute("file", str_filePath);
			obj_session.setAttribute("fileName", str_fileName + ".csv");
			// The audit event is logged only after the file has been fully written, with the user
			// name taken from the "user" session attribute.
			logAuditEventExportReportInfo(
					"XKMS Usage report", 
					(String) obj_session.getAttribute( "user" ),
					"ADSS.Module.XKMS_SERVICE",
					"ADSS.SubModule.XKMS_SERVICE.REPORTS"
			);
		}
		catch(Exception e)
		{
			m_objLogger.logException(e.getMessage(), e);
			// Rethrown after logging, so the caller sees the failure; the client exports below
			// only log theirs.
			throw e;
			
		}
		finally
		{
			obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession();
		}
		return "exportReport";
	}
	
	/**
	 * Exports every transaction in the range whose detail names the form's serial number, with the
	 * header that certDetail stored in the session. When nothing matches it returns "certDetail"
	 * with the no-records warning.
	 */
	public String exportCertDetail() throws Exception
	{
		m_objLogger.logDebug("########## exportCertDetail #############");
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		
		try
		{
			Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			changeDBDateFormat(obj_jdbcConnection);
			HttpSession obj_session = request.getSession(false);
			
			String str_fromDate = request.getParameter("fromDate");
    		String str_toDate = request.getParameter("toDate");
    		
    		m_objUsageXkmsReportForm.setFromDate(str_fromDate);
    		m_objUsageXkmsReportForm.setToDate(str_toDate);
    		
    		String str_certId = m_objUsageXkmsReportForm.getUsageId();
    		m_objLogger.logDebug("Serial number : " + str_certId);
    		
    		// Same all-transactions criteria as certDetail, filtered in memory by serial number.
    		Criteria obj_criteria = obj_consoleDAO.getXkmsUsageReportCriteria(str_toDate, str_fromDate, false, "");
         	
        	List list_totalTranDetail = obj_criteria.list();
    		ArrayList lst_usageData = new ArrayList();
    		
    		if (list_totalTranDetail != null && !list_totalTranDetail.isEmpty()) {
                lst_usageData = parseTranDetailForUsageReportDetail(list_totalTranDetail, str_certId);
    		}  
    		
    		try {
    			int i_totalRecords = lst_usageData.size();
    			m_objLogger.logDebug("total mv : " + m_iTotal);
    			m_objLogger.logDebug("total size of HT : " + i_totalRecords);
            	if (i_totalRecords <= 0) {
            		throw new Exception("");
            	}
    		} catch (Exception ex) {
    			m_objUsageXkmsReportForm.setShowCert("showCert");
    			m_objUsageXkmsReportForm.setDoEnable("disable");
    		    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
    			return "certDetail";
    		}
    		
			Iterator Iter_usageData = lst_usageData.iterator();
            
            ArrayList arr_reportCa = new ArrayList();
            while (Iter_usageData.hasNext()) {
            	HashMap obj_data = new HashMap();
            	Object[] arr_userData = (Object[]) Iter_usageData.next();
            	// ID and ProfileId are copied as they are; the other columns go through string
            	// concatenation, so a null value becomes the text "null" rather than an empty
            	// string.
            	obj_data.put("ID", arr_userData[0]);
            	obj_data.put("ProfileId", arr_userData[1]);
            	obj_data.put("ConfigurationId", "" + arr_userData[2]);
            	obj_data.put("ResponseStatus", "" + arr_userData[3]);
            	obj_data.put("Request", "" + arr_userData[4]);
            	obj_data.put("Response", "" + arr_userData[5]);
            	obj_data.put("SigningCert", "" + arr_userData[6]);
            	obj_data.put("SslCert", "" + arr_userData[7]);
            	obj_data.put("ClientIp", "" + arr_userData[8]);
            	arr_reportCa.add(obj_data);
            }
            
            m_objLogger.logDebug("total records in array of maps " +  arr_reportCa.size());
            
			// Stored by a fresh certDetail call; without one in this session it is null and the
			// exporter receives no header.
			Properties obj_reportHeader = (Properties) obj_session.getAttribute("exportReportHeader");
        	
            String str_filePath = ServletActionContext.getServletContext().getRealPath("/") + "/xkms/report/temp_reports/certDetailReport_" + obj_session.getId() + ".csv";
			
			// Five titles paired by position with the five keys in str_mapHeaders; the Request,
			// Response and certificate keys in each row have no column.
			String str_pageHeaders = "ID,Profile ID,Configuration ID,XKMS Response Status,Client IP Address";
			String str_mapHeaders = "ID,ProfileId,ConfigurationId,ResponseStatus,ClientIp";
			
			ASC_DataExporter obj_ASC_DataExporter = new ASC_DataExporter(
					str_filePath, obj_reportHeader, 
					str_pageHeaders, ASC_DataExporter.HASH_MAP, str_mapHeaders);
			obj_ASC_DataExporter.setLogger(m_objLogger);
			
			// Batches of 100 as in exportCert, but the rows are not sorted and keep the order of
			// the parse.
			ASC_NewPagingManager obj_newPagingManager = new ASC_NewPagingManager(arr_reportCa.size(), 0, 100);

			for (int i = 0; i < obj_newPagingManager.getTotalPages(); i++) {
				
				List list_recordsToShowPerPage = reloadPagingRecords(arr_reportCa, obj_newPagingManager.getStartRecord(), obj_newPagingManager.getPageSize());
				obj_ASC_DataExporter.addData(list_recordsToShowPerPage);
				obj_newPagingManager.moveForward();
			}

			obj_ASC_DataExporter.notifyComplete();
			
			m_objLogger.logDebug("Going to export XKMS Usage report");
			String str_fileName = "XKMSCertUsageDetailReport_" + ASC_Util.composeDateForFileName();
			
			obj_session.setAttribute("dataType", "fileData");
			obj_session.setAttribute("file", str_filePath);
			obj_session.setAttribute("fileName", str_fileName + ".csv");
			logAuditEventExportReportInfo(
					"XKMS Cert Usage Detail report", 
					(String) obj_session.getAttribute( "user" ),
					"ADSS.Module.XKMS_SERVICE",
					"ADSS.SubModule.XKMS_SERVICE.REPORTS"
			);
		}
		catch(Exception e)
		{
			m_objLogger.logException(e.getMessage(), e);
			throw e;
			
		}
		finally
		{
			obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession();
		}
		return "exportReport";
	}
	
	
	
	/**
	 * Client summary. The DAO pages the grouped counts itself, so only the current page is loaded,
	 * with no cached full list. A fresh call counts the rows and stores a new pager; a paging call
	 * moves the stored pager. Both then load the page at the pager's position.
	 */
	public String showClient() throws Exception
	{
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		
		try
		{
			Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			m_objLogger.logDebug("########## showClient #############");

			m_objUsageXkmsReportForm.setShowCert("showClient");
			HttpSession obj_session = request.getSession(false);
			
			String str_fromDate = request.getParameter("fromDate");
    		String str_toDate = request.getParameter("toDate");
    		
    		m_objUsageXkmsReportForm.setFromDate(str_fromDate);
    		m_objUsageXkmsReportForm.setToDate(str_toDate);
    		
    		// The top client count is handed to the pager as its second argument.
    		int i_certCount = m_objUsageXkmsReportForm.getTopClientCount();
			String str_fetchDirection = request.getParameter("fetchDirection");
			String str_dbName = "";
			changeDBDateFormat(obj_jdbcConnection);
			// The product name is passed to the DAO on a fresh load and decides the in-page sort
			// below.
			str_dbName = obj_jdbcConnection.getMetaData().getDatabaseProductName();
			Criteria obj_criteria = null;
	
			if (str_fetchDirection != null && !str_fetchDirection.equals(""))
			{
				// When paging, the criteria is built with an empty database name instead of the
				// product name used on a fresh load.
				obj_criteria = obj_consoleDAO.getXkmsUsageReportCriteria(str_toDate, str_fromDate, true, "");
				m_objNewPagingManager = (ASC_NewPagingManager) obj_session.getAttribute("NewPagingManager");
				try
				{
					if (str_fetchDirection.equalsIgnoreCase("next")) {
						m_objNewPagingManager.moveForward();
					}
					else if (str_fetchDirection.equalsIgnoreCase("previous")) {
						m_objNewPagingManager.moveBackward();
					}
					else if (str_fetchDirection.equalsIgnoreCase("firstRecord")) {
						m_objNewPagingManager.moveToFirst();
					}
					else if (str_fetchDirection.equalsIgnoreCase("lastRecord")) {
						  m_objNewPagingManager.moveToLast();
					}
				}
				catch(Exception ex)
				{
					m_objUsageXkmsReportForm.setDoEnable("disable");
					obj_session.removeAttribute("ocsp_cert_usage");
			    	ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
			    	
					return "showClient";
				}
			}
			else
			{
		    	obj_criteria = obj_consoleDAO.getXkmsUsageReportCriteria(str_toDate, str_fromDate, true, str_dbName);
		        
		        int i_totalRecords = 0;
				try {
			        	// list() runs the whole query only to count the rows; the page itself is
			        	// loaded again below through loadXkmsUsageDataList.
			        	i_totalRecords = obj_criteria.list().size();
			        	m_objLogger.logDebug("total records -- " + i_totalRecords);
			        	if (i_totalRecords <= 0) {
			        		throw new Exception("");
			        	}
		        	} catch (Exception ex) {
		        		m_objUsageXkmsReportForm.setDoEnable("disable");
						obj_session.removeAttribute("ocsp_cert_usage");
				    	ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
				    	return "showClient";
		        	}

		        int i_pageSize = obj_consoleDAO.loadPageSize();
		        
				// Pager over the total number of grouped rows, with the top client count and the
				// configured page size.
				m_objNewPagingManager = new ASC_NewPagingManager(i_totalRecords,
						i_certCount,
						i_pageSize);
				
				obj_session.setAttribute("NewPagingManager", m_objNewPagingManager);
				m_objLogger.logDebug("Total Records: " + i_totalRecords);
			}
		   		   	
			// Loads just the current page; each row is an Object[] holding client IP, client ID
			// and transaction count, in that order.
			List list_certUsageData = obj_consoleDAO.loadXkmsUsageDataList(obj_criteria, m_objNewPagingManager.getStartRecord(), m_objNewPagingManager.getPageSize());
			ArrayList arr_reportCa = new ArrayList();
			
			if (list_certUsageData != null)
			{
				Iterator obj_userData = list_certUsageData.iterator();
	            while (obj_userData.hasNext()) {
	            	HashMap obj_data = new HashMap();
	            	Object[] arr_userData = (Object[]) obj_userData.next();
	            	obj_data.put("ClientIp", arr_userData[0]);
	            	String str_clientId = (String) arr_userData[1];
	            	
	            	// A null or empty client ID is shown as an empty string.
	            	if(str_clientId != null && !str_clientId.equals(""))
	            	{
	            		obj_data.put("ClientId", str_clientId);
	            	}
	            	else
	            	{
	            		obj_data.put("ClientId", "");
	            	}
	            	obj_data.put("TotalTrans", "" + arr_userData[2]);
	            	String str_userData = arr_userData[0] + " : " + arr_userData[1] + " : " + arr_userData[2];
	            	arr_reportCa.add(obj_data);
	            	arr_userData = null;
	            	m_objLogger.logDebug("User Data: " + str_userData);
	            }
			}
            
			if (arr_reportCa.size() > 0) {
				// Only for product names containing "Oracle", and only within the current page,
				// are the rows re-sorted by TotalTrans; for other databases the page keeps the
				// query order.
				if (str_dbName.contains("Oracle")) {
					if (arr_reportCa.size() > 1)
						Collections.sort(arr_reportCa, new ASC_Comparator("TotalTrans"));
				} 
				m_objUsageXkmsReportForm.setDoEnable("enable");
				obj_session.removeAttribute("ocsp_cert_usage");
				obj_session.setAttribute("ocsp_cert_usage", arr_reportCa);
			}
			else
			{
				m_objUsageXkmsReportForm.setDoEnable("disable");
				obj_session.removeAttribute("ocsp_cert_usage");
			}
			
		}
		catch(Exception ex)
		{
			m_objLogger.logException(ex.getMessage(), ex);
		}
		finally
		{
			obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession();
		}
		
		return "showClient";
	}

	/**
	 * Drill-down for one client, identified by the clientIp and clientId parameters. A fresh call
	 * stores display and export headers, counts the client's transactions and stores a new pager;
	 * a paging call moves the stored pager. Both then load the current page from the DAO as
	 * XkmsTransactionLog entities.
	 */
	public String clientDetail() throws Exception
	{
		m_objLogger.logDebug("########## clientDetail #############");
		
		HttpSession obj_session = request.getSession(false);
		
		m_objUsageXkmsReportForm.setShowCert("showClient");
		// Records the method in the form as well as the client view.
		m_objUsageXkmsReportForm.setMethodId("clientDetail");
		
		String str_clientIp = request.getParameter("clientIp");
		String str_clientId = request.getParameter("clientId");
		String str_totalTrans = request.getParameter("totalTrans"); 
		String str_fetchDirection = request.getParameter("fetchDirection");
		String str_fromDate = request.getParameter("fromDate");
		String str_toDate = request.getParameter("toDate");
		
		m_objUsageXkmsReportForm.setFromDate(str_fromDate);
		m_objUsageXkmsReportForm.setToDate(str_toDate);
		
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		
		try
		{
			Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			changeDBDateFormat(obj_jdbcConnection);
			Criteria obj_criteria = null;
			m_objLogger.logDebug("############################");
			
			if (str_fetchDirection != null && !str_fetchDirection.equals("")) {
				
				// The criteria is rebuilt from the same parameters on each page move, since no
				// list is cached for client pages.
				obj_criteria = obj_consoleDAO.getXkmsUsageReportCriteriaByClient(str_toDate, str_fromDate, str_clientIp, str_clientId);
				m_objNewPagingManager = (ASC_NewPagingManager) obj_session.getAttribute("NewPagingManager");
				
				try
				{
					if (str_fetchDirection.equalsIgnoreCase("next")) {
						m_objNewPagingManager.moveForward();
					}
					else if (str_fetchDirection.equalsIgnoreCase("previous")) {
						m_objNewPagingManager.moveBackward();
					}
					else if (str_fetchDirection.equalsIgnoreCase("firstRecord")) {
						m_objNewPagingManager.moveToFirst();
					}
					else if (str_fetchDirection.equalsIgnoreCase("lastRecord")) {
						  m_objNewPagingManager.moveToLast();
					}
				}
				catch(Exception ex)
				{
					m_objUsageXkmsReportForm.setDoEnable("disable");
					obj_session.removeAttribute("ocsp_cert_usage");
			    	ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
			    	return "clientDetail";
				}
			}
			else
			{
				HashMap obj_certDetailHeader = new HashMap();
				obj_certDetailHeader.put("clientIp", str_clientIp);
            	obj_certDetailHeader.put("clientId", str_clientId);
            	obj_certDetailHeader.put("fromDate", str_fromDate);
            	obj_certDetailHeader.put("toDate", str_toDate);
            	obj_certDetailHeader.put("totalTrans", str_totalTrans);
            	obj_session.removeAttribute("clientdetailHeader");
            	obj_session.setAttribute("clientdetailHeader", obj_certDetailHeader);
            	
            	// As in certDetail, Properties rejects null values, so clientIp, clientId,
            	// fromDate, toDate and totalTrans must all be present.
            	Properties obj_headerData = new Properties();
    			obj_headerData.put("clientIp", str_clientIp);
    			obj_headerData.put("clientId", str_clientId); 
    			obj_headerData.put("fromDate", str_fromDate);
    			obj_headerData.put("toDate", str_toDate);
    			obj_headerData.put("totalTrans", str_totalTrans);
    			obj_session.removeAttribute("exportReportHeader");
    			obj_session.setAttribute("exportReportHeader", obj_headerData);
			
				obj_criteria = obj_consoleDAO.getXkmsUsageReportCriteriaByClient(str_toDate, str_fromDate, str_clientIp, str_clientId);
				Integer obj_totalRecords = null;
				 try {
			        	// Counts the client's transactions by running the full query; zero goes to
			        	// the no-records catch.
			        	obj_totalRecords = obj_criteria.list().size();
			        	m_objLogger.logDebug("Executed " + obj_totalRecords);
			        	if(obj_totalRecords <= 0) {
			        		throw new Exception("");
			        	}
			         } 
				 catch (Exception ex) {
					 m_objUsageXkmsReportForm.setDoEnable("disable");
					 obj_session.removeAttribute("ocsp_cert_usage");
					 ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
					 return "clientDetail";
				 }
				 
				int i_pageSize = obj_consoleDAO.loadPageSize();
		        // The Integer count is unboxed here; the second argument 0 matches the certificate
		        // drill-down.
		        m_objNewPagingManager = new ASC_NewPagingManager(obj_totalRecords, 0, i_pageSize);
				obj_session.setAttribute("NewPagingManager", m_objNewPagingManager);
			}
			
			// Each element is an XkmsTransactionLog entity, unlike the Object[] rows of
			// showClient.
			List list_certUsageData = obj_consoleDAO.loadXkmsUsageDataList(obj_criteria, m_objNewPagingManager.getStartRecord(), m_objNewPagingManager.getPageSize());
			ArrayList arr_reportCa = new ArrayList();
			if (list_certUsageData != null)
			{
				// Builds rows with the same keys as certDetail's page, with nulls replaced by
				// empty strings, so viewRequestResponse and viewCertificate work on either detail
				// page.
				list_certUsageData.stream().map((list_certUsageData1) -> {
					HashMap obj_data = new HashMap();
					XkmsTransactionLog arr_object = (XkmsTransactionLog) list_certUsageData1;
					obj_data.put("ID", arr_object.getId() == null ? "" : arr_object.getId());
					obj_data.put("ValidationOID", arr_object.getProfileId() == null ? "" : arr_object.getProfileId());
					obj_data.put("ConfigurationId", arr_object.getConfigurationId() == null ? "" : arr_object.getConfigurationId());
					obj_data.put("ResponseStatus", arr_object.getResponseStatus() == null ? "" : arr_object.getResponseStatus());
					obj_data.put("Request", arr_object.getRequest() == null ? "" : arr_object.getRequest());
					obj_data.put("Response", arr_object.getResponse() == null ? "" : arr_object.getResponse());
					obj_data.put("SigningCert", arr_object.getRelyingPartySigningCert() == null ? "" : arr_object.getRelyingPartySigningCert());
					obj_data.put("SslCert", arr_object.getRelyingPartySslCert() == null ? "" : arr_object.getRelyingPartySslCert());
					obj_data.put("ClientIp", arr_object.getRelyingPartyIp() == null ? "" : arr_object.getRelyingPartyIp());
					return obj_data;
				}).forEach((obj_data) -> {
					arr_reportCa.add(obj_data);
				});
			}
			if (arr_reportCa.size() > 0) {
				m_objUsageXkmsReportForm.setDoEnable("enable");
				obj_session.removeAttribute("ocsp_cert_usage");
				obj_session.setAttribute("ocsp_cert_usage", arr_reportCa);
			}
		    else
		    {
		    	m_objUsageXkmsReportForm.setDoEnable("disable");
		    	obj_session.removeAttribute("ocsp_cert_usage");
		    }
			m_objLogger.logDebug("FROM clientDetail...");
		}
		catch(Exception ex)
		{
		m_objLogger.logException(ex.getMessage(), ex);	
		}
		finally {
	            obj_consoleDAO.clearSession();
	            obj_consoleDAO.closeSession();
		}
		
		return "clientDetail";
	}
	
	/**
	 * Writes the client summary to CSV, loading it from the DAO in batches of 100 rather than from
	 * the session. When there are no rows it returns "showCert" with the no-records warning; other
	 * failures are logged and not rethrown, and "exportReport" is returned either way.
	 */
	public String exportClient() throws Exception
	{
		m_objLogger.logDebug("########## exportClient #############");
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		
		try
		{
			Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			changeDBDateFormat(obj_jdbcConnection);
			HttpSession obj_session = request.getSession(false);
			
			String str_fromDate = request.getParameter("fromDate");
    		String str_toDate = request.getParameter("toDate");
    		
    		m_objUsageXkmsReportForm.setFromDate(str_fromDate);
    		m_objUsageXkmsReportForm.setToDate(str_toDate);
    		String str_dbName = "";
    		str_dbName = obj_jdbcConnection.getMetaData().getDatabaseProductName();
    		// Built with the product name, as on a fresh showClient load, so the export covers the
    		// same rows as the page.
    		Criteria obj_criteria = obj_consoleDAO.getXkmsUsageReportCriteria(str_toDate, str_fromDate, true, str_dbName);
    		
    		int i_totalRecords = 0;
       		try {
	        	i_totalRecords = obj_criteria.list().size();
	        	if (i_totalRecords <= 0) {
	        		throw new Exception("");
	        	}
       		} catch (Exception ex) {
       			m_objUsageXkmsReportForm.setShowCert("showCert");
        		m_objUsageXkmsReportForm.setDoEnable("disable");
	    		obj_session.removeAttribute("ocsp_cert_usage");
	    		ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
	    			return "showCert";
            }
       		
       		String str_filePath = ServletActionContext.getServletContext().getRealPath("/") + "/xkms/report/temp_reports/certReport_" + obj_session.getId() + ".csv";
			
			String str_pageHeaders = "Client IP Address,Client DName,Total Transactions";
			String str_mapHeaders = "ClientIp,ClientId,TotalTrans";

			ASC_DataExporter obj_ASC_DataExporter = new ASC_DataExporter(
					str_filePath, null, 
					str_pageHeaders, ASC_DataExporter.HASH_MAP, str_mapHeaders);
			obj_ASC_DataExporter.setLogger(m_objLogger);
			
			// Local pager over all rows with page size 100; each pass loads one batch from the DAO
			// and adds it to the exporter.
			ASC_NewPagingManager obj_newPagingManager = new ASC_NewPagingManager(i_totalRecords,
	                  0,
	                  100);
			for (int i = 0; i < obj_newPagingManager.getTotalPages(); i++) {

				List list_certUsageData = obj_consoleDAO.loadXkmsUsageDataList(obj_criteria, obj_newPagingManager.getStartRecord(), obj_newPagingManager.getPageSize());
				// A new list for each batch, so every addData call gets only that batch's rows.
				ArrayList arr_reportCa = new ArrayList();
				
				if (list_certUsageData != null)
				{
					Iterator obj_userData = list_certUsageData.iterator();
		            while (obj_userData.hasNext()) {
		            	
		            	HashMap obj_data = new HashMap();
		            	Object[] arr_userData = (Object[]) obj_userData.next();
		            	obj_data.put("ClientIp", arr_userData[0]);
		            	String str_clientId = (String) arr_userData[1];
		            	
		            	if(str_clientId != null && !str_clientId.equals(""))
		            	{
		            		obj_data.put("ClientId", str_clientId);
		            	}
		            	else
		            	{
		            		obj_data.put("ClientId", "");
		            	}
		            	obj_data.put("TotalTrans", "" + arr_userData[2]);
		            	arr_reportCa.add(obj_data);
		            	arr_userData = null;
		            }
		            
		            
					obj_ASC_DataExporter.addData(arr_reportCa);
		         	
				}
				// Moved forward even when a batch comes back null, so the loop still ends after
				// getTotalPages passes.
				obj_newPagingManager.moveForward();
			}
			
			obj_ASC_DataExporter.notifyComplete();
			
			m_objLogger.logDebug("Going to export XKMS Usage report");
			String str_fileName = "XKMSClientUsageReport_" + ASC_Util.composeDateForFileName();
			
			obj_session.setAttribute("dataType", "fileData");
			obj_session.setAttribute("file", str_filePath);
			obj_session.setAttribute("fileName", str_fileName + ".csv");
			logAuditEventExportReportInfo(
					"XKMS Usage report", 
					(String) obj_session.getAttribute( "user" ),
					"ADSS.Module.XKMS_SERVICE",
					"ADSS.SubModule.XKMS_SERVICE.REPORTS"
			);
		}
		 catch (Exception ex) { m_objLogger.logException(ex.getMessage(), ex); }
		 finally
		{
			obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession();
		}
		return "exportReport";
	}
	
	/**
	 * Exports one client's transactions to CSV in batches of 100, using the criteria built from
	 * clientIp and clientId and the header that clientDetail stored. When there are no rows it
	 * returns "clientDetail" with the no-records warning; other failures are only logged.
	 */
	public String exportClientDetail() throws Exception {
		m_objLogger.logDebug("########## exportClientDetail #############");
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		
		try
		{
			Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			changeDBDateFormat(obj_jdbcConnection);
			HttpSession obj_session = request.getSession(false);
			
			String str_fromDate = request.getParameter("fromDate");
    		String str_toDate = request.getParameter("toDate");
    		String str_clientIp = request.getParameter("clientIp");
    		String str_clientId = request.getParameter("clientId");
    		
    		// The client is identified from the request parameters, not from the stored header;
    		// the two come from the same clientDetail request only if the page passes them
    		// through.
    		Criteria obj_criteria = obj_consoleDAO.getXkmsUsageReportCriteriaByClient(str_toDate, str_fromDate, str_clientIp, str_clientId);
    		
    		int i_totalRecords = 0;
       		try {
	        	i_totalRecords = obj_criteria.list().size();
	        	if (i_totalRecords <= 0) {
	        		throw new Exception("");
	        	}
       		} catch (Exception ex) {
       			m_objUsageXkmsReportForm.setShowCert("showClient");
        		m_objUsageXkmsReportForm.setDoEnable("disable");
	    		ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
	    			return "clientDetail";
            }
       		
            // Set by a fresh clientDetail call; without one in this session it is null and the
            // file has no header.
            Properties obj_reportHeader = (Properties) obj_session.getAttribute("exportReportHeader");
        	
            String str_filePath = ServletActionContext.getServletContext().getRealPath("/") + "/xkms/report/temp_reports/certDetailReport_" + obj_session.getId() + ".csv";
            
			String str_pageHeaders = "ID,Profile ID,Configuration ID,XKMS Response Status,Client IP Address";
			String str_mapHeaders = "ID,ProfileId,ConfigurationId,ResponseStatus,ClientIp";
			
			ASC_DataExporter obj_ASC_DataExporter = new ASC_DataExporter(
					str_filePath, obj_reportHeader, 
					str_pageHeaders, ASC_DataExporter.HASH_MAP, str_mapHeaders);
			obj_ASC_DataExporter.setLogger(m_objLogger);
			
			// Pager over the counted rows with page size 100, driving one DAO query per batch.
			ASC_NewPagingManager obj_newPagingManager = new ASC_NewPagingManager(i_totalRecords, 0, 100);
			
			for (int i = 0; i < obj_newPagingManager.getTotalPages(); i++) {
				List list_certUsageData = obj_consoleDAO.loadXkmsUsageDataList(obj_criteria, obj_newPagingManager.getStartRecord(), obj_newPagingManager.getPageSize());
				ArrayList arr_reportCa = new ArrayList();
				if (list_certUsageData != null) {
					// Maps each XkmsTransactionLog of the batch to a row keyed like
					// exportCertDetail's rows, so the same column pairing applies.
					list_certUsageData.stream().map((list_certUsageData1) -> {
						HashMap obj_data = new HashMap();
						XkmsTransactionLog arr_object = (XkmsTransactionLog) list_certUsageData1;
						obj_data.put("ID", arr_object.getId() == null ? "" : arr_object.getId());
						obj_data.put("ProfileId", arr_object.getProfileId() == null ? "" : arr_object.getProfileId());
						obj_data.put("ConfigurationId", "" + arr_object.getConfigurationId() == null ? "" : arr_object.getConfigurationId());
						obj_data.put("ResponseStatus", "" + arr_object.getResponseStatus() == null ? "" : arr_object.getResponseStatus());
						obj_data.put("Request", "" + arr_object.getRequest() == null ? "" : arr_object.getRequest());
						obj_data.put("Response", "" + arr_object.getResponse() == null ? "" : arr_object.getResponse());
						obj_data.put("SigningCert", "" + arr_object.getRelyingPartySigningCert() == null ? "" : arr_object.getRelyingPartySigningCert());
						obj_data.put("SslCert", "" + arr_object.getRelyingPartySslCert() == null ? "" : arr_object.getRelyingPartySslCert());
						obj_data.put("ClientIp", "" + arr_object.getRelyingPartyIp() == null ? "" : arr_object.getRelyingPartyIp());
						return obj_data;
					}).forEach((obj_data) -> {
						arr_reportCa.add(obj_data);
					});
					obj_ASC_DataExporter.addData(arr_reportCa);
				}
				obj_newPagingManager.moveForward();
			}
			
			obj_ASC_DataExporter.notifyComplete();
			m_objLogger.logDebug("Going to export XKMS Usage report");
			String str_fileName = "XKMSClientUsageDetailReport_" + ASC_Util.composeDateForFileName();
			obj_session.setAttribute("dataType", "fileData");
			obj_session.setAttribute("file", str_filePath);
			obj_session.setAttribute("fileName", str_fileName + ".csv");
			logAuditEventExportReportInfo(
					"XKMS Client Usage Report report", 
					(String) obj_session.getAttribute( "user" ),
					"ADSS.Module.XKMS_SERVICE",
					"ADSS.SubModule.XKMS_SERVICE.REPORTS"
			);
		}
		 catch (Exception ex) { m_objLogger.logException(ex.getMessage(), ex); }
		 finally
		{
			obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession();
		}
		return "exportReport";
	}
	
	
	/**
	 * Keeps the transactions whose XML detail names the given serial number, compared ignoring
	 * case, and returns each as an Object[9] of its logged columns. A log with an empty or null
	 * detail is skipped, and a null serial never matches. m_iTotal ends as the number of matches
	 * found.
	 */
	private ArrayList parseTranDetailForUsageReportDetail(List a_lsTotalTrans, String a_strCertSerial) throws Exception {
        m_iTotal = 0;
        ArrayList lst_totalRecords = new ArrayList();
        for (Object a_lsTotalTran : a_lsTotalTrans) {
            // One array per log; if a log's detail names the serial more than once, this same
            // array is added once per match and m_iTotal counts each.
            Object[] obj_arr = new Object[9];
            XkmsTransactionLog arr_object = (XkmsTransactionLog) a_lsTotalTran;
            String str_detail = arr_object.getTransactionDetail();
            // The log's ID must be non-null, because toString is called on it.
            String str_id = arr_object.getId().toString();
            String str_profileID = arr_object.getProfileId();
            String str_configID = arr_object.getConfigurationId();
            String str_responseStatus = arr_object.getResponseStatus();
            String str_request = arr_object.getRequest();
            String str_response = arr_object.getResponse();
            String str_relyingPartySigningCert = arr_object.getRelyingPartySigningCert();
            String str_relyingPartySslCert = arr_object.getRelyingPartySslCert();
            String str_ipAddress = arr_object.getRelyingPartyIp();
            String str_serialNO = "";
            if (str_detail == null || str_detail.isEmpty()) {
               continue;
            }
            // The string is encoded with the platform default charset before the parser reads it.
            byte[] detail = str_detail.getBytes();
            // external entities and DTDs are not resolved
            DocumentBuilderFactory obj_factory = DocumentBuilderFactory.newInstance();
            obj_factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            obj_factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            obj_factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document obj_document = obj_factory.newDocumentBuilder().parse(new ByteArrayInputStream(detail));
            NodeList lst_nodeTransactionDetail = obj_document.getElementsByTagName("XkmsTransactionDetail");
            for (int i = 0; i < lst_nodeTransactionDetail.getLength(); i++) {
                Node obj_nodeTransactionDetail = lst_nodeTransactionDetail.item(i);
                // SerialNumber is searched among the children of the first child of each
                // XkmsTransactionDetail element, so that first child must be the element holding
                // it; a whitespace text node there has no children, and nothing matches.
                NodeList lst_childNodes = obj_nodeTransactionDetail.getFirstChild().getChildNodes();
                for (int j = 0; j < lst_childNodes.getLength(); j++) {
                    Node obj_childNode = lst_childNodes.item(j);
                    if (obj_childNode.getNodeName().equals("SerialNumber")) {
                        str_serialNO = obj_childNode.getTextContent();
                        if (a_strCertSerial != null && a_strCertSerial.equalsIgnoreCase(str_serialNO)) {
                            obj_arr[0] = str_id;
                            obj_arr[1] = str_profileID;
                            obj_arr[2] = str_configID;
                            obj_arr[3] = str_responseStatus;
                            obj_arr[4] = str_request;
                            obj_arr[5] = str_response;
                            obj_arr[6] = str_relyingPartySigningCert;
                            obj_arr[7] = str_relyingPartySslCert;
                            obj_arr[8] = str_ipAddress;
                            m_iTotal++;
                            lst_totalRecords.add(obj_arr);
                        } 
                    } 
                } 
            } 
        } 
        return lst_totalRecords;
    }

	
	/**
	 * Counts transactions per serial number from the XML of each element, keyed by serial. Each
	 * value is {serial, CA friendly name, count as a string}. For example, details naming serials
	 * A, B, A give A with count "2" and B with count "1", and m_iTotal becomes 3. Details without
	 * a SerialNumber are neither stored nor counted.
	 */
	private HashMap<String, Object[]> parseTranDetail(List ls_trans) throws Exception {
		
        m_iTotal = 0;
        HashMap<String,Object[]> ht_totalRecords = new HashMap();
        // Tracks the serials already stored; set.add returning false means the map already holds
        // that key.
        Set set = new HashSet();
        for (Object ls_tran : ls_trans) {
            if (ls_tran != null) {
                // Each element is parsed through its toString value; null elements are skipped.
                String str_detail = ls_tran.toString();
                if (str_detail == null || str_detail.isEmpty()) {
                    continue;
                }
                
                byte[] detail = str_detail.getBytes();
                // external entities and DTDs are not resolved
                DocumentBuilderFactory obj_factory = DocumentBuilderFactory.newInstance();
                obj_factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                obj_factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                obj_factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                Document obj_document = obj_factory.newDocumentBuilder().parse(new ByteArrayInputStream(detail));
                Object[] obj_arr = null;
                NodeList lst_nodeTransactionDetail = obj_document.getElementsByTagName("XkmsTransactionDetail");
                for (int i = 0; i < lst_nodeTransactionDetail.getLength(); i++) {
                    Node obj_nodeTransactionDetail = lst_nodeTransactionDetail.item(i);
                    // A new array for every detail element, with the count starting at "1".
                    obj_arr = new Object[3];
                    
                    String str_serialNO = "";
                    String str_targetCA = "";
                    // As in the detail parser, only the children of the first child of each
                    // XkmsTransactionDetail are searched.
                    NodeList lst_childNodes = obj_nodeTransactionDetail.getFirstChild().getChildNodes();
                    for (int j = 0; j < lst_childNodes.getLength(); j++) {
                        Node obj_childNode = lst_childNodes.item(j);
                        if (obj_childNode.getNodeName().equals("SerialNumber")) {
                            str_serialNO = obj_childNode.getTextContent();
                            obj_arr[0] = str_serialNO;
                        } 
                        // If several CaFriendlyName children appear, the last one wins in this
                        // array.
                        if (obj_childNode.getNodeName().equals("CaFriendlyName")) {
                        	str_targetCA = obj_childNode.getTextContent();
                            obj_arr[1] = str_targetCA;
                        } 
                    } 
                    
                    obj_arr[2] = "1";

                    // An empty serial is skipped, so such details add nothing to the map or to
                    // m_iTotal.
                    if(!"".equals(str_serialNO))
                    {	if (set.add(str_serialNO)){	

                    	ht_totalRecords.put(str_serialNO, obj_arr);	

			}else
				{
                        	
                            	// For a repeated serial the stored array is kept, including its
                            	// first CA name, and only its count is raised; the array built for
                            	// this detail is dropped.
                            	Object[] obj_arrTemp = ht_totalRecords.get(str_serialNO);
            		
				String str = (String)obj_arrTemp[2];
				// The count is kept as a decimal string, for example "2" becomes "3".
				int i_noOfRecord = Integer.parseInt(str);
				obj_arrTemp[2] = String.valueOf(i_noOfRecord + 1);
				ht_totalRecords.put(str_serialNO, obj_arrTemp);}
			
			// Counts every detail that has a serial, so m_iTotal is the number of transactions,
			// not of distinct serials.
			m_iTotal++;
		}
            } 
        } 
    } 
        return ht_totalRecords;
	}
    
	/**
	 * Shows the request and response of one transaction from the current page, found by the logID
	 * parameter in "ocsp_cert_usage". XML text is shown as it is; anything else is decoded and
	 * rendered as ASN.1, with the raw bytes kept in the session. Errors, such as a missing or
	 * non-numeric logID, are logged and the viewer result is still returned.
	 */
	public String viewRequestResponse() throws Exception {

		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);

		m_objLogger.logDebug("########## viewRequestResponse #############");

        try {
			// Only rows on the page currently stored in the session can be found; a row from
			// another page is not there.
			List list_clientTrasactions = (List)obj_session.getAttribute("ocsp_cert_usage");
			String str_logID = request.getParameter("logID");
			
			// Parsed to a long and then turned back into a string, so for example "007" matches a
			// row whose ID is "7".
			long l_logID = Long.parseLong(str_logID);
			m_objLogger.logDebug("transaction id : " + l_logID);
			m_objLogger.logDebug("array size " + list_clientTrasactions.size());
			
			for (Object obj : list_clientTrasactions) {
				HashMap obj_hashMap = (HashMap) obj;
				// only the requested transaction is shown
				if (!String.valueOf(l_logID).equals(String.valueOf(obj_hashMap.get("ID")))) {
					continue;
				}
				ASC_RequestResponseViewerForm obj_requestResponseViewerActionForm = new ASC_RequestResponseViewerForm();
				String str_requestData = (String) obj_hashMap.get("Request");
				String str_responseData = (String) obj_hashMap.get("Response");

				// Any request text containing "xml" is treated as XML; everything else must decode
				// and parse as ASN.1, or the exception ends the method in the catch.
				if (str_requestData.contains("xml")) {
					obj_session.setAttribute("contenttype", "text/xml");
					obj_requestResponseViewerActionForm.setRequest(str_requestData);
				} else {
					byte[] byte_asnData = ASC_Util.decode(str_requestData);
					obj_session.setAttribute("contenttype", "text/plain");
					obj_session.setAttribute("ASN_REQ_DATA", byte_asnData);
					ASN1 asn_request = new ASN1(byte_asnData);
					obj_requestResponseViewerActionForm.setRequest(asn_request.toString());
				}

				// Set after the request branch, so the response's type decides the final
				// "contenttype" attribute.
				if (str_responseData.contains("xml")) {
					obj_session.setAttribute("contenttype", "text/xml");
					obj_requestResponseViewerActionForm.setResponse(str_responseData);
				} else {
					byte[] byte_asnData = ASC_Util.decode(str_responseData);
					obj_session.setAttribute("contenttype", "text/plain");
					obj_session.setAttribute("ASN_RESP_DATA", byte_asnData);
					ASN1 asn_response = new ASN1(byte_asnData);
					obj_requestResponseViewerActionForm.setResponse(asn_response.toString());
				}

				// The previous viewer form is replaced; the loop does not stop at a match, so with
				// duplicate IDs the last matching row wins.
				if (obj_session.getAttribute("request_response_info") != null) {
					obj_session.removeAttribute("request_response_info");
				}

				obj_session.setAttribute("request_response_info", obj_requestResponseViewerActionForm);
			}
		}
        catch(Exception ex)
        {
                m_objLogger.logException(ex.getMessage(), ex);
        }
		finally
		{
			obj_DAO.clearSession();
	                obj_DAO.closeSession();
		}
		return "view_request_response";
	}
	
	/**
	 * Loads the SSL or signing certificate of one transaction from the current page into a viewer
	 * form. The parameter here is "logId", not the "logID" of viewRequestResponse. There is no
	 * catch, so a missing parameter or a non-numeric row ID throws to the framework.
	 */
	public String viewCertificate() throws Exception {
		
		m_objLogger.logDebug("########## viewCertificate #############");
		HttpSession obj_session = request.getSession(false);
        // Removed first, so a failed lookup leaves no earlier certificate in the session.
        obj_session.removeAttribute("certInfo");
        String str_viewCertificate = null;        
		ASC_CertificateViewerForm objCertActionForm = new ASC_CertificateViewerForm();

		List list_clientTrasactions = (List) obj_session.getAttribute("ocsp_cert_usage");
		String str_logID = request.getParameter("logId");
        String str_certType = request.getParameter("certType");
		long l_lodID = Long.parseLong(str_logID);
		Iterator itr_clientTrasactions = list_clientTrasactions.iterator();

        	while(itr_clientTrasactions.hasNext())
						{
			Map obj_mElement = (HashMap) itr_clientTrasactions.next();
			// Every row checked before the match must have an ID that parses as a long; an empty
			// ID throws here.
			long id = Long.parseLong(obj_mElement.get("ID").toString());

			if(id != l_lodID) {
				continue;
			}
            
            // "ssl", compared ignoring case, selects the SSL certificate; any other value selects
            // the signing certificate.
            if(str_certType.equalsIgnoreCase("ssl"))
            {
				str_viewCertificate =  obj_mElement.get("SslCert").toString();
            }
            else
            {
                str_viewCertificate =  obj_mElement.get("SigningCert").toString();
        }
				// Stops at the first matching row.
				break;
			}
		// If no row matched, str_viewCertificate is still null when it is passed here.
		objCertActionForm.loadCertificate(str_viewCertificate);
		obj_session.setAttribute("certInfo", objCertActionForm);
		return "view_certificate";
	}
}
