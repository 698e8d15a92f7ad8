/*
 * Builds a per-CA CRL usage report for a date range, keeps the full row list in the HTTP session,
 * and serves it one page at a time or as a CSV export. A request with no fetchDirection runs the
 * DAO count queries, merges them into one map per CA, and stores the rows and a new
 * ASC_NewPagingManager in the session. A request with a fetchDirection only moves that stored
 * manager and slices the cached rows through reloadPagingRecords, so a fresh search must come
 * first. export reads the same cached rows and the "show_warning_message" attribute that the fresh
 * search left in the session.
 */
package com.dalvovia.adss.console.crlmanager.report;

import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_DataExporter;
import com.dalvovia.adss.console.ASC_NewPagingManager;
import com.dalvovia.adss.console.crlmanager.dao.ASC_ConsoleDAO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;

public class ASC_UsageReportAction extends ASC_CommonAction
{
	/**
	 * Logger keyed to the runtime class; every step of preload and export writes debug lines
	 * through it.
	 */
	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
	/**
	 * Built from scratch on a fresh search and read back from the session attribute
	 * "NewPagingManager" on paging requests.
	 */
	ASC_NewPagingManager m_objNewPagingManager = null;
	/**
	 * Message key shown when a search matches nothing or a paging request cannot be served.
	 */
	private static final String NO_RECORDS_FOUND = "adss.console.crl.service.norecord";
	
	/**
	 * Holds the last archive date looked up during a request; an empty string means no archive
	 * date was returned.
	 */
	String str_lastArchiveDate = "";
	String str_minFromDate = "";
	/**
	 * Warning text with the archive date inserted, or empty when no warning applies.
	 */
	String str_reportWarningMessage = "";
	
	/**
	 * Form that preload fills with the requested dates and the "enable" flag; getModel hands this
	 * same instance out.
	 */
	private ASC_UsageReportForm m_objUsageReportForm = new ASC_UsageReportForm();	
	
	private static final long serialVersionUID = 486590303952459110L;
	
	public ASC_UsageReportForm getModel()
	{
		return m_objUsageReportForm;
	}
	
	/**
	 * Handles both a new search and page navigation, and returns "preload" on every path. All DAO
	 * work happens inside a try whose finally releases the DAO session, so early returns also
	 * release it.
	 */
	@SuppressWarnings( "unchecked")
	public String preload() throws Exception
	{
		m_objLogger.logDebug("ASC_UsageReportAction: Preload method: is executing ...  ");
		// Takes the existing session without creating one, because the cached rows and the paging
		// manager live there between requests.
		HttpSession obj_session = request.getSession(false);
		ArrayList list_reportRecordsOfCA = null;
		ArrayList list_crlTransactionList = null;
		m_objLogger.logDebug("ASC_UsageReportAction: Preload method: Database connection is getting...  ");
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		String str_fromDate = request.getParameter("fromDate");
		try {
		String str_toDate = request.getParameter("toDate");
		// Runs on the DAO's own connection before any report query is issued.
		changeDBDateFormat(obj_consoleDAO.getSession().connection());
		m_objLogger.logDebug("ASC_UsageReportAction: Preload method: Database connection is got  ");
		String str_fetchDirection = request.getParameter("fetchDirection");
		m_objLogger.logDebug("ASC_UsageReportAction: Preload method: Records FetchDirection is " + str_fetchDirection);
		// A missing or empty fetchDirection marks a new search. Any other value is treated as a
		// page move over rows cached by an earlier search.
		if (str_fetchDirection == null || str_fetchDirection.equals(""))
		{
			m_objLogger.logDebug("ASC_UsageReportAction: Preload method: Fetch Direction is not clicked");
			m_objUsageReportForm.setFromDate(str_fromDate);
			m_objUsageReportForm.setToDate(str_toDate);
			// Each query gets the ISO to-date first and the from-date second. This first result is
			// only used for its size, which becomes the paging total. The next query returns the
			// CA rows that form the report.
			List list_crlLogCriteria = obj_consoleDAO.getCRLMonitorReportCriteria(ASC_Util.composeDateToIsoFormat(str_toDate), 
					ASC_Util.composeDateToIsoFormat(str_fromDate), null, "CRL_MONITOR_SERVICE", null, true, false, false);
			List list_crlEventData = obj_consoleDAO.getCRLMonitorReportCriteria(ASC_Util.composeDateToIsoFormat(str_toDate), 
					ASC_Util.composeDateToIsoFormat(str_fromDate), null, "CRL_MONITOR_SERVICE", null, true, true, false);
			// The remaining queries each select one event type and a set of result codes. Their
			// rows are read as Object[] with the CA name at index 0 and a Long count at index 1.
			List list_crlDownloadSuccessfully = obj_consoleDAO.getCRLMonitorReportCriteria(ASC_Util.composeDateToIsoFormat(str_toDate), 
					ASC_Util.composeDateToIsoFormat(str_fromDate), null, "CRL_DB_UPDATE", new String[] { "SUCCESS" }, false, false, false);
			List list_crlValidationFailure = obj_consoleDAO.getCRLMonitorReportCriteria(ASC_Util.composeDateToIsoFormat(str_toDate), 
					ASC_Util.composeDateToIsoFormat(str_fromDate), null,
					"CRL_VALIDATION", new String[] { "INFO_VALID_THIS_UPDATE_SAME" }, false, false, false);
			List list_crlDownloadFailure = obj_consoleDAO.getCRLMonitorReportCriteria(ASC_Util.composeDateToIsoFormat(str_toDate), ASC_Util.composeDateToIsoFormat(str_fromDate), null,
					"CRL_DOWNLOAD", new String[] { "FAILURE" }, false, false, false);
			List list_crlVerificationFailure = obj_consoleDAO.getCRLMonitorReportCriteria(ASC_Util.composeDateToIsoFormat(str_toDate), 
					ASC_Util.composeDateToIsoFormat(str_fromDate), null,
					"CRL_VERIFICATION", new String[] { "FAILURE" }, false, false, false);
			List list_crlValidationFailureFresh = obj_consoleDAO.getCRLMonitorReportCriteria(ASC_Util.composeDateToIsoFormat(str_toDate), 
					ASC_Util.composeDateToIsoFormat(str_fromDate), null, "CRL_VALIDATION", 
					new String[] { "FAILURE_VALID_THIS_UPDATE_INVALID", "FAILURE_VALID_NEXT_UPDATE_EXPIRED", "FAILURE_VALID_CRLNO_EXPIRED" }, false, false, false);
			List list_crlValidationFailureExpired = obj_consoleDAO.getCRLMonitorReportCriteria(ASC_Util.composeDateToIsoFormat(str_toDate), 
					ASC_Util.composeDateToIsoFormat(str_fromDate), null, "CRL_VALIDATION", new String[] { "FAILURE_EXPIRED_THIS_UPDATE_EXPIRED", "FAILURE_EXPIRED_THIS_UPDATE_INVALID",
							"FAILURE_EXPIRED_NEXT_UPDATE_EXPIRED", "FAILURE_EXPIRED_CRLNO_EXPIRED" }, false, false, false);
			List list_crlSequenceMissing = obj_consoleDAO.getCRLMonitorReportCriteria(ASC_Util.composeDateToIsoFormat(str_toDate), 
					ASC_Util.composeDateToIsoFormat(str_fromDate), null, "CRL_VALIDATION", new String[] { "SEQUENTIAL_CRL_MISSING" }, false, false, false);
			int i_totalRecords = 0;
			try
			{
				m_objLogger.logDebug("ASC_UsageReportAction: Preload method: All CRL records are getting ...");
				// If this list were null, size() would throw and land in the same catch as an
				// empty result.
				i_totalRecords = list_crlLogCriteria.size();
				m_objLogger.logDebug("ASC_UsageReportAction: Preload method: All CRL records are got  " + i_totalRecords);
				if (i_totalRecords <= 0)
				{
					// Throwing here sends a zero-row result into the catch below, which handles it
					// the same way as a failed lookup.
					throw new Exception("");
				}
			}
			catch (Exception e)
			{
				m_objLogger.logDebug("ASC_UsageReportAction: Preload method: List value is Null or 0 exception occurred ... ");
				// Drops rows, page and warning left from an earlier search so that paging or
				// export cannot show stale data.
				obj_session.removeAttribute("caReportRecordsList");
				obj_session.removeAttribute("crlTransactionList");
				obj_session.removeAttribute("show_warning_message");
				str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_consoleDAO.getSession().connection(), "ADSS.Module.CRLMANAGER_SERVICE", "CRL_LOGS", str_fromDate);

				// With no archive date the plain no-record message is shown; otherwise the message
				// carries the archive date.
				if (str_lastArchiveDate.equals(""))
				{
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
				}
				else
				{
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate);
				}
				return "preload";
			}
			// The paging total comes from the first query's row count, not from the number of CA
			// rows built below. Paging starts at record 0.
			int i_pageSize = obj_consoleDAO.loadPageSize();
			m_objNewPagingManager = new ASC_NewPagingManager(i_totalRecords, 0, i_pageSize);
			obj_session.setAttribute("NewPagingManager", m_objNewPagingManager);
			try
			{
				// One HashMap per CA row from the event-data query, appended in that query's
				// order.
				list_reportRecordsOfCA = new ArrayList<HashMap>();
				m_objLogger.logDebug(" List value is   " + list_crlEventData.size());
				Iterator itr_eventData = list_crlEventData.iterator();
				while (itr_eventData.hasNext())
				{
					m_objLogger.logDebug("ASC_UsageReportAction: Preload method: Records are arranging for each clients");
					Object[] obj_arrCaNames = (Object[]) itr_eventData.next();
					String str_cAName = (String) obj_arrCaNames[0];
					// Every count key starts at "0", so a CA with no matching row in a count list
					// still gets a full set of columns.
					HashMap map_reportRecordsListOfCA = new HashMap<String, String>();
					map_reportRecordsListOfCA.put("CA_Name", str_cAName);
					m_objLogger.logDebug(" CA is  " + str_cAName);
					map_reportRecordsListOfCA.put("download_successful", "0");
					map_reportRecordsListOfCA.put("validation_failure", "0");
					map_reportRecordsListOfCA.put("verification_failure", "0");
					map_reportRecordsListOfCA.put("download_failure", "0");
					map_reportRecordsListOfCA.put("verification_failure", "0");
					map_reportRecordsListOfCA.put("validation_Failure_Expired", "0");
					map_reportRecordsListOfCA.put("validation_Failure_Fresh", "0");
					map_reportRecordsListOfCA.put("sequence_missing", "0");
					// Each count list is scanned in full for every CA, matching names without
					// regard to case. If several rows match the same CA, the last one wins.
					Iterator itr_crlDownloadSuccessfully = list_crlDownloadSuccessfully.iterator();
					while (itr_crlDownloadSuccessfully.hasNext())
					{
						m_objLogger.logDebug("ASC_UsageReportAction: Preload method: download_successful Records are arranging for each clients");
						Object[] obj_arrCaName = (Object[]) itr_crlDownloadSuccessfully.next();
						String str_caNamefromList = (String) obj_arrCaName[0];
						if (str_cAName != null && str_cAName.equalsIgnoreCase(str_caNamefromList))
						{
							// The Long count is narrowed to int and stored as its decimal string,
							// for example 42L becomes "42".
							Integer obj_caDownloadValue = ((Long) obj_arrCaName[1]).intValue();
							map_reportRecordsListOfCA.put("download_successful", obj_caDownloadValue != null ? obj_caDownloadValue.toString() : "0");
						}
					}
					Iterator itr_crlValidationFailure = list_crlValidationFailure.iterator();
					while (itr_crlValidationFailure.hasNext())
					{
						m_objLogger.logDebug("ASC_UsageReportAction: Preload method: validation_failure Records are arranging for each clients");
						Object[] obj_arrCaName = (Object[]) itr_crlValidationFailure.next();
						String str_caNamefromList = (String) obj_arrCaName[0];
						if (str_cAName != null && str_cAName.equalsIgnoreCase(str_caNamefromList))
						{
							Integer obj_caValidationFailure = ((Long) obj_arrCaName[1]).intValue();
							map_reportRecordsListOfCA.put("validation_failure", obj_caValidationFailure != null ? obj_caValidationFailure.toString() : "0");
						}
					}
					m_objLogger.logDebug("ASC_UsageReportAction: Preload method: download_failure Records are arranging for each clients");
					Iterator itr_crlDownloadFailure = list_crlDownloadFailure.iterator();
					while (itr_crlDownloadFailure.hasNext())
					{
						Object[] obj_arrCaName = (Object[]) itr_crlDownloadFailure.next();
						String str_caNamefromList = (String) obj_arrCaName[0];
						if (str_cAName != null && str_cAName.equalsIgnoreCase(str_caNamefromList))
						{
							Integer obj_caDownloadFailure = ((Long) obj_arrCaName[1]).intValue();
							map_reportRecordsListOfCA.put("download_failure", obj_caDownloadFailure != null ? obj_caDownloadFailure.toString() : "0");
						}
					}
					Iterator itr_crlVerificationFailure = list_crlVerificationFailure.iterator();
					while (itr_crlVerificationFailure.hasNext())
					{
						m_objLogger.logDebug("ASC_UsageReportAction: Preload method: verification_failure Records are arranging for each clients");
						Object[] obj_arrCaName = (Object[]) itr_crlVerificationFailure.next();
						String str_caNamefromList = (String) obj_arrCaName[0];
						if (str_cAName != null && str_cAName.equalsIgnoreCase(str_caNamefromList))
						{
							// Unlike the earlier counts, this one stays a Long; its string form is
							// the same for any value that fits in an int.
							Long obj_caVerificationFailure = (Long) obj_arrCaName[1];
							m_objLogger.logDebug(" verification failure  " + obj_caVerificationFailure);
							map_reportRecordsListOfCA.put("verification_failure", obj_caVerificationFailure != null ? obj_caVerificationFailure.toString() : "0");
						}
					}
					Iterator itr_crlValidationFailureExpired = list_crlValidationFailureExpired.iterator();
					while (itr_crlValidationFailureExpired.hasNext())
					{
						m_objLogger.logDebug("ASC_UsageReportAction: Preload method: validation_Failure_Expired Records are arranging for each clients");
						Object[] obj_arrCaName = (Object[]) itr_crlValidationFailureExpired.next();
						String str_caNamefromList = (String) obj_arrCaName[0];
						if (str_cAName != null && str_cAName.equalsIgnoreCase(str_caNamefromList))
						{
							Long obj_caValidationFailureExpired = (Long) obj_arrCaName[1];
							map_reportRecordsListOfCA.put("validation_Failure_Expired", obj_caValidationFailureExpired != null ? obj_caValidationFailureExpired.toString() : "0");
						}
					}
					Iterator itr_crlValidationFailureFresh = list_crlValidationFailureFresh.iterator();
					while (itr_crlValidationFailureFresh.hasNext())
					{
						m_objLogger.logDebug("ASC_UsageReportAction: Preload method: validation_Failure_Fresh Records are arranging for each clients");
						Object[] obj_arrCaName = (Object[]) itr_crlValidationFailureFresh.next();
						String str_caNamefromList = (String) obj_arrCaName[0];
						if (str_cAName != null && str_cAName.equalsIgnoreCase(str_caNamefromList))
						{
							Long obj_caValidationFailureFresh = (Long) obj_arrCaName[1];
							map_reportRecordsListOfCA.put("validation_Failure_Fresh", obj_caValidationFailureFresh != null ? obj_caValidationFailureFresh.toString() : "0");
						}
					}
					Iterator itr_crlSequenceMissing = list_crlSequenceMissing.iterator();
					while (itr_crlSequenceMissing.hasNext())
					{
						m_objLogger.logDebug("ASC_UsageReportAction: Preload method: sequence_missing Records are arranging for each clients");
						Object[] obj_arrCaName = (Object[]) itr_crlSequenceMissing.next();
						String str_caNamefromList = (String) obj_arrCaName[0];
						if (str_cAName != null && str_cAName.equalsIgnoreCase(str_caNamefromList))
						{
							Long obj_caCrlSequenceMissing = (Long) obj_arrCaName[1];
							map_reportRecordsListOfCA.put("sequence_missing", obj_caCrlSequenceMissing != null ? obj_caCrlSequenceMissing.toString() : "0");
						}
					}
					m_objLogger.logDebug("ASC_UsageReportAction: Preload method: Records are arranged for each clients");
					list_reportRecordsOfCA.add(map_reportRecordsListOfCA);
				}
				// The full row list is cached here for later page moves and for export.
				obj_session.setAttribute("caReportRecordsList", list_reportRecordsOfCA);
				m_objLogger.logDebug("ASC_UsageReportAction: Preload method: Records List is put into session");
				// Builds the first page. With a page size of 10 and 25 rows, this holds rows 0 to
				// 9.
				list_crlTransactionList = reloadPagingRecords(list_reportRecordsOfCA, m_objNewPagingManager.getStartRecord(), m_objNewPagingManager.getPageSize());
				// The form is flagged "enable" only after a page has been built successfully.
				m_objUsageReportForm.setDoEnable("enable");
				obj_session.setAttribute("crlTransactionList", list_crlTransactionList);
				m_objLogger.logDebug("ASC_UsageReportAction: Preload method: Sub list is put into session");
			}
			catch (Exception e)
			{
				// A failure while building rows is logged and the cached rows are dropped. The
				// method still goes on to the archive warning and returns "preload".
				m_objLogger.logException(" Total records got ", e);
				obj_session.removeAttribute("caReportRecordsList");
				obj_session.removeAttribute("crlTransactionList");
			}
			// Asks for the earliest from-date the log data supports. A different answer from the
			// requested date triggers the archive warning.
			String str_minFromDate = ASC_CommonUtil.checkFromDate(obj_consoleDAO.getSession().connection(), "ADSS.Module.CRLMANAGER_SERVICE", "CrlLogs", "PerformedAt", str_fromDate, "CRL_LOGS");

			if (!str_fromDate.equals(str_minFromDate))
			{
				String str_warningMessage = ASC_ErrorMessage.getCompleteCodeMessage("adss.console.general.report.warning.message");
				str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_consoleDAO.getSession().connection(), "ADSS.Module.CRLMANAGER_SERVICE", "CRL_LOGS", str_fromDate);
				// Puts the archive date in place of %ARGUMENT% in the warning text, or leaves the
				// text empty when there is no archive date.
				str_reportWarningMessage = !str_lastArchiveDate.isEmpty() ? str_warningMessage.replaceAll("%ARGUMENT%", str_lastArchiveDate) : "";
				// Only a non-empty warning is stored; export later copies this attribute into the
				// CSV.
				if (str_lastArchiveDate.isEmpty())
					obj_session.removeAttribute("show_warning_message");
				else
					obj_session.setAttribute("show_warning_message", str_reportWarningMessage);
			}
			else
			{
				// When the dates match, the warning from any earlier search is cleared.
				str_reportWarningMessage = "";
				obj_session.removeAttribute("show_warning_message");
			}
		}
		else
		{
			// Reuses the manager stored by the last new search. If it is absent, the call below
			// throws and the catch resets the report.
			m_objNewPagingManager = (ASC_NewPagingManager) obj_session.getAttribute("NewPagingManager");
			try
			{
				// The direction names are compared without regard to case. An unknown value shows
				// the no-record message and leaves the session unchanged.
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
				m_objLogger.logDebug("ASC_UsageReportAction: Preload method: Report records session List getting ...");
				// Rows come from the session, not from a new query, so each page reflects the data
				// as of the last search.
				list_reportRecordsOfCA = (ArrayList) obj_session.getAttribute("caReportRecordsList");
				m_objLogger.logDebug("ASC_UsageReportAction: Preload method: Report records session list got");
				m_objLogger.logDebug("ASC_UsageReportAction: Preload method: Sub transaction list removing and setting into sesion ...");
				// The old page is removed before the new slice is stored under the same name.
				obj_session.removeAttribute("crlTransactionList");
				list_crlTransactionList = reloadPagingRecords(list_reportRecordsOfCA, m_objNewPagingManager.getStartRecord(), m_objNewPagingManager.getPageSize());
				obj_session.setAttribute("crlTransactionList", list_crlTransactionList);
				m_objLogger.logDebug("ASC_UsageReportAction: Preload method: Sub transaction list successfully removed and set into sesion ...");
				// reloadPagingRecords always returns a list, so this check passes whenever the
				// attribute was just set.
				if (obj_session.getAttribute("crlTransactionList") != null)
				{
					m_objUsageReportForm.setDoEnable("enable");
				}
			}
			catch (Exception e)
			{
				m_objLogger.logException("ASC_UsageReportAction: Preload method: List value is Null exception occurred.. ", e);
				// Any paging failure clears the whole cached report, so the user has to search
				// again.
				obj_session.removeAttribute("caReportRecordsList");
				obj_session.removeAttribute("crlTransactionList");
				obj_session.removeAttribute("show_warning_message");
				str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_consoleDAO.getSession().connection(), "ADSS.Module.CRLMANAGER_SERVICE", "CRL_LOGS", str_fromDate);
				// Unlike the new-search path, this check also treats a null archive date as
				// "none".
				if (ASC_Util.isNullOrEmpty(str_lastArchiveDate))
				{
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
				}
				else
				{
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate);
				}
				return "preload";
			}
		}
		return "preload";
		} finally {
			// Clearing and closing the DAO session runs on every return and every exception from
			// the try.
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
	}
	
	/**
	 * Copies rows from index a_iStartPoint up to, but not including, a_iStartPoint + a_iPageSize,
	 * skipping indexes past the end. With 25 rows, start 20 and size 10, only rows 20 to 24 are
	 * returned. A null list gives an empty list. The start must not be negative, since get would
	 * throw.
	 */
	public ArrayList reloadPagingRecords(List a_listReportRecordsOfCA, int a_iStartPoint, int a_iPageSize) throws Exception
	{
		ArrayList list_pagingRecords = new ArrayList();
		m_objLogger.logDebug("Paging list populating .....");
		if (a_listReportRecordsOfCA != null)
		{
			for (int i = a_iStartPoint; i < (a_iStartPoint + a_iPageSize); i++)
			{
				if (i < a_listReportRecordsOfCA.size())
				{
					list_pagingRecords.add(a_listReportRecordsOfCA.get(i));
				}
			}
		}
		return list_pagingRecords;
	}

	/**
	 * Writes every cached row, not just the current page, to a CSV file and leaves its path and
	 * download name in the session for the "exportReport" result.
	 */
	@SuppressWarnings("unchecked")
	public String export() throws Exception
	{
		m_objLogger.logDebug("ASC_UsageReportAction: export method: is executing ...  ");
		HttpSession obj_session = request.getSession(false);
		m_objLogger.logDebug("ASC_UsageReportAction: export method: session value getting ... ");
		// Requires a prior successful search; when the attribute has been removed, the exporter
		// receives null.
		List list_reportRecordsOfCA = (ArrayList) obj_session.getAttribute("caReportRecordsList");
		m_objLogger.logDebug("ASC_UsageReportAction: export method: session value got ");
		// The header order must match the key order in str_keyColumns one to one, or values will
		// sit under the wrong heading.
		String str_columnTable = "CA Name,Successfully Retrieved and Save the CRL,Download CRL Same as Current CRL,Failure to Download CRL(Network issues CRL not available ),"
				+ "Failure in verifying CRL(Signature fails or Path build fails),Failure to download a fresh CRL at or after next update (Current CRL expired),Failure in case expired CRL was downloaded when" +
				" database already contained a valid fresh CRL,CRL is missing from a sequence";

		// Map keys read from each row in HASH_MAP mode; they are the same keys preload fills.
		String str_keyColumns = "CA_Name,download_successful,validation_failure,download_failure,verification_failure,validation_Failure_Expired,validation_Failure_Fresh,sequence_missing";
		ASC_DataExporter obj_dataExporter = null;

		// Each export writes its own file under the web application root; the download name
		// carries a timestamp.
		String str_filePath = ServletActionContext.getServletContext().getRealPath("/") + "/crlmanager/report/temp_reports/crlmanager_" + java.util.UUID.randomUUID().toString() + ".csv";
		String str_warningMessage = "";
		m_objLogger.logDebug("ASC_UsageReportAction: export method: Initialising the data exporter without prop");

		// Null when the last search set no warning; the exporter receives it as is.
		str_warningMessage = (String) obj_session.getAttribute("show_warning_message");
		obj_dataExporter = new ASC_DataExporter(str_filePath, null, str_columnTable, ASC_DataExporter.HASH_MAP, str_keyColumns, str_warningMessage);
		obj_dataExporter.setLogger(m_objLogger);
		obj_dataExporter.addData(list_reportRecordsOfCA);
		// Called once, after the single addData call that passes the whole row list.
		obj_dataExporter.notifyComplete();
		// The name offered for download differs from the UUID-based file on disk.
		String str_fileName = "CrlManagerUsageReport_" + ASC_Util.composeDateForFileName();
		// These three attributes describe the file to whatever serves the "exportReport" result.
		obj_session.setAttribute("dataType", "fileData");
		obj_session.setAttribute("file", str_filePath);
		obj_session.setAttribute("fileName", str_fileName + ".csv");

		// eventlog
		logAuditEventExportReportInfo("CRL Manager Usage report", (String) obj_session.getAttribute("user"), "ADSS.Module.CRLMANAGER_SERVICE", "ADSS.SubModule.CRLMANAGER_SERVICE.REPORTS");
		return "exportReport";
	}
}
