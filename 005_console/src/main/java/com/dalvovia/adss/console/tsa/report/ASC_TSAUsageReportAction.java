/*
 * Serves the console's TSA usage report. preload counts transactions per client IP for a date
 * range and an optional policy. viewDetail lists the transactions of one client IP, and
 * viewCertificate shows the SSL certificate of one row on that page. exportCSV and exportDetailCSV
 * replay the queries that preload and viewDetail stored in the HTTP session, page by page, into
 * CSV files, while export streams a JasperPrint kept in the session as PDF. Paging requests and
 * exports depend on an earlier non-paging call that left the query text, paging manager and header
 * data in the session. Each database-using method opens its own ASC_ConsoleDAO and clears and
 * closes its session in finally, early returns included.
 */
package com.dalvovia.adss.console.tsa.report;

import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_DataExporter;
import com.dalvovia.adss.console.ASC_NewPagingManager;
import com.dalvovia.adss.console.tsa.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.TsaPolicy;
import com.dalvovia.adss.database.TsaTransactionLog;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpSession;

import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;

import org.apache.commons.validator.routines.InetAddressValidator;
import org.apache.struts2.ServletActionContext;

public class ASC_TSAUsageReportAction extends ASC_CommonAction {

	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
	/**
	 * Instance copy of the paging state. preload and viewDetail either read it from the session
	 * key "NewPagingManager" or replace it there, so between requests the session copy is the one
	 * that counts.
	 */
	ASC_NewPagingManager obj_NewPagingManager = null;
	private static final String NO_RECORDS_FOUND = "adss.console.tsa.service.norecord";
	/**
	 * Written by preload and exportCSV. An empty archive date means none was found, which selects
	 * the plain no-records message over the archive-date warning.
	 */
	String str_lastArchiveDate = "", str_minFromDate = "", str_reportWarningMessage = "";
	ASC_TSAUsageReportActionForm m_objTSAUsageReportActionForm = new ASC_TSAUsageReportActionForm();

	/**
	 * Every action method reads and writes this one form instance, so values set here, such as the
	 * dates, are what validate and the DAO criteria see.
	 */
	public ASC_TSAUsageReportActionForm getModel() {
		return m_objTSAUsageReportActionForm;
	}

	public String preload() throws Exception {

		m_objLogger.logDebug("TSA Usage preload Method......");
		// getSession(false) never creates a session and the result is dereferenced below, so a
		// session must already exist.
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_consoleDAO = null;

		try {
			obj_consoleDAO = new ASC_ConsoleDAO();

			// Filled before validation so the profile dropdown is populated even when an early
			// return redisplays the page with errors.
			loadTsaProfilesList(m_objTSAUsageReportActionForm, obj_consoleDAO);

			// Applied to the DAO's connection before any query compares requestTime with the raw
			// date strings from the request.
			changeDBDateFormat(obj_consoleDAO.getSession().connection());

			List obj_tsaTransactionLogsList = new ArrayList();

			String str_fromDate = request.getParameter("fromDate");
			String str_toDate = request.getParameter("toDate");

			// Dates are copied into the form before validate so that validation checks the values
			// of this request.
			m_objTSAUsageReportActionForm.setFromDate(str_fromDate);
			m_objTSAUsageReportActionForm.setToDate(str_toDate);

			// validate reports problems as action errors on this action. Any error disables the
			// page and stops before a query runs.
			m_objTSAUsageReportActionForm.validate(this);
			if (hasActionErrors()) {
				m_objTSAUsageReportActionForm.setDoEnable("disable");
				return "preload";
			}

			String str_profileId = m_objTSAUsageReportActionForm.getTsaProfileName();

			// An empty value or "All" skips the lookup. Any other value must name an existing
			// TsaPolicy, or the request ends with an error.
			if (!ASC_Util.isNullOrEmpty(str_profileId) && !"All".equalsIgnoreCase(str_profileId)) {
				TsaPolicy obj_tsaPolicy = obj_consoleDAO.getTsaPolicy(str_profileId);

				if (obj_tsaPolicy == null) {
					addActionError("Invalid input Policy ID");
					return "preload";
				}
				// The dropdown values are policy ids (getId), but log rows are filtered on
				// policyId, so the selection is swapped for the policy's policyId.
				str_profileId = obj_tsaPolicy.getPolicyId();
			}

			String str_sessionQuery = (String) obj_session.getAttribute("sessionQuery");
			String str_fetchDirection = request.getParameter("fetchDirection");

			// The paging branch runs only when a stored query and a non-empty fetchDirection are
			// both present. It replays that stored query, so the dates and profile of this request
			// do not change the rows, only the dataParameterMap stored at the end.
			if ((str_sessionQuery != null && !str_sessionQuery.equals(""))
					&& (null != str_fetchDirection && !str_fetchDirection.equals(""))) {

				m_objLogger.logDebug("TSA usage report paging manager processing......");

				obj_tsaTransactionLogsList = new ArrayList();

				// Taken from the session as left by the last non-paging preload or viewDetail
				// call. Both use this key, so it belongs to whichever view was refreshed last.
				obj_NewPagingManager = (ASC_NewPagingManager) obj_session.getAttribute("NewPagingManager");

				// traversal
				if (str_fetchDirection.equalsIgnoreCase("next"))
					obj_NewPagingManager.moveForward();
				else if (str_fetchDirection.equalsIgnoreCase("previous"))
					obj_NewPagingManager.moveBackward();
				else if (str_fetchDirection.equalsIgnoreCase("firstRecord"))
					obj_NewPagingManager.moveToFirst();
				else if (str_fetchDirection.equalsIgnoreCase("lastRecord"))
					obj_NewPagingManager.moveToLast();
				else {
					// An unknown direction leaves the page untouched and shows the no-records
					// warning instead of an error.
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
							NO_RECORDS_FOUND);
					return "preload";
				}
				// Fetches only the current page, starting at the manager's start record with its
				// page size.
				obj_tsaTransactionLogsList = obj_consoleDAO.loadTsaUsageData(str_sessionQuery, "",
						obj_NewPagingManager.getStartRecord(), obj_NewPagingManager.getPageSize());
			} else {

				m_objLogger.logDebug("Refreshing  paging manager ......");

				// A missing selection means all profiles. An empty string is not converted here
				// and is used as the policyId filter.
				if (null == str_profileId) {
					str_profileId = "All";
				}
				m_objLogger.logDebug("Starting Date    " + str_fromDate);
				m_objLogger.logDebug("End Date    " + str_toDate);
				m_objLogger.logDebug("Profile Id    " + str_profileId);

				String str_clientUageReportQuery = null;

				// Groups logs by relyingPartyIp inside the open interval between the two dates and
				// sorts by count descending. Each result row is an Object[] of {ip, count}, which
				// the map-building loop below depends on.
				if (str_profileId.equalsIgnoreCase("All")) {

					str_clientUageReportQuery = "select distinct(trLog.relyingPartyIp),count(trLog.relyingPartyIp) from TsaTransactionLog trLog";
					str_clientUageReportQuery = str_clientUageReportQuery + " where trLog.requestTime >'"
							+ str_fromDate + "'";
					str_clientUageReportQuery = str_clientUageReportQuery + " and trLog.requestTime <'" + str_toDate
							+ "'";
					str_clientUageReportQuery = str_clientUageReportQuery + " group by trLog.relyingPartyIp";
					str_clientUageReportQuery = str_clientUageReportQuery
							+ " order by count(trLog.relyingPartyIp) DESC";

					m_objLogger.logDebug(" Query of TsaTransactionLog of all Profile Id   "
							+ str_clientUageReportQuery);

				} else {

					str_clientUageReportQuery = "select distinct(trLog.relyingPartyIp),count(trLog.relyingPartyIp) from TsaTransactionLog trLog";
					str_clientUageReportQuery = str_clientUageReportQuery + " where trLog.requestTime >'"
							+ str_fromDate + "'";
					str_clientUageReportQuery = str_clientUageReportQuery + " and trLog.requestTime <'" + str_toDate
							+ "'";
					str_clientUageReportQuery = str_clientUageReportQuery + " and trLog.policyId ='" + str_profileId
							+ "'";
					str_clientUageReportQuery = str_clientUageReportQuery + " group by trLog.relyingPartyIp";
					str_clientUageReportQuery = str_clientUageReportQuery
							+ " order by count(trLog.relyingPartyIp) DESC";

					m_objLogger.logDebug(" query of TsaTransactionLog of specific  Profile Id   "
							+ str_clientUageReportQuery);
				}

				String str_clientUageCountQuery = null;

				// Counts distinct IPs with the same filters, so the total equals the number of
				// grouped rows the report query yields, which is what the paging manager needs.
				if (str_profileId.equalsIgnoreCase("All")) {

					str_clientUageCountQuery = "select count(distinct trLog.relyingPartyIp) from TsaTransactionLog trLog";
					str_clientUageCountQuery = str_clientUageCountQuery + " where trLog.requestTime >'"
							+ str_fromDate + "'";
					str_clientUageCountQuery = str_clientUageCountQuery + " and trLog.requestTime <'" + str_toDate
							+ "'";
				} else {
					str_clientUageCountQuery = "select count(distinct trLog.relyingPartyIp) from TsaTransactionLog trLog";
					str_clientUageCountQuery = str_clientUageCountQuery + " where trLog.requestTime >'"
							+ str_fromDate + "'";
					str_clientUageCountQuery = str_clientUageCountQuery + " and trLog.requestTime <'" + str_toDate
							+ "'";
					str_clientUageCountQuery = str_clientUageCountQuery + " and trLog.policyId ='" + str_profileId
							+ "'";

				}

				Integer totalRecords = obj_consoleDAO.getTotalRecords(str_clientUageCountQuery);

				if (null != str_clientUageCountQuery) {
					m_objLogger.logDebug(" List of total records for paging " + totalRecords.toString());
				}
				// Page size comes from the database, and the starting counter comes from the
				// form's getTsaUsageCount.
				int i_pageSize = obj_consoleDAO.loadPageSize();
				int i_counter = m_objTSAUsageReportActionForm.getTsaUsageCount();

				// The old manager is dropped and a new one built with the fresh total, so paging
				// from here on follows the new query.
				obj_session.removeAttribute("NewPagingManager");
				obj_NewPagingManager = new ASC_NewPagingManager(totalRecords.intValue(), i_counter, i_pageSize);

				obj_session.setAttribute("NewPagingManager", obj_NewPagingManager);

				obj_tsaTransactionLogsList = obj_consoleDAO.loadTsaUsageData(str_clientUageReportQuery, "",
						obj_NewPagingManager.getStartRecord(), obj_NewPagingManager.getPageSize());

				// No rows: every report key is cleared so that a later paging request or export
				// cannot reuse a stale query, list or warning.
				if (null == obj_tsaTransactionLogsList || obj_tsaTransactionLogsList.size() <= 0) {
					obj_session.removeAttribute("usageList");
					obj_session.removeAttribute("sessionQuery");
					obj_session.removeAttribute("NewPagingManager");
					obj_session.removeAttribute("show_warning_message");
					// The last archive date for the module decides between the plain no-records
					// message and the archive warning that cites that date.
					str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_consoleDAO.getSession().connection(),
							"ADSS.Module.TSA_SERVICE", "TRANSACTION_LOGS", str_fromDate);
					if (str_lastArchiveDate == "") {
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
								NO_RECORDS_FOUND);
					} else {
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
								"adss.console.global.report.warning.message", str_lastArchiveDate);
					}
					return "preload";
				}
				// The query is stored only when it returned rows. Paging requests and exportCSV
				// later replay this exact text.
				if ((null != obj_tsaTransactionLogsList) && (obj_tsaTransactionLogsList.size() > 0)) {
					m_objLogger.logDebug("Trasanction Logs List Size " + obj_tsaTransactionLogsList.size());
					obj_session.removeAttribute("sessionQuery");
					obj_session.setAttribute("sessionQuery", str_clientUageReportQuery);
				}
				// checkFromDate returns a from-date different from the one requested when part of
				// the range falls outside the live log table. That difference triggers the archive
				// warning.
				str_minFromDate = ASC_CommonUtil.checkFromDate(obj_consoleDAO.getSession().connection(),
						"ADSS.Module.TSA_SERVICE", "TsaTransactionLogs", "RequestTime", str_fromDate,
						"TRANSACTION_LOGS");
				if (!str_fromDate.equals(str_minFromDate)) {
					String str_warningMessage = ASC_ErrorMessage
							.getCompleteCodeMessage("adss.console.general.report.warning.message");
					str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_consoleDAO.getSession().connection(),
							"ADSS.Module.TSA_SERVICE", "TRANSACTION_LOGS", str_fromDate);
					// The %ARGUMENT% placeholder is filled with the archive date. The result is
					// kept in "show_warning_message", which exportCSV writes into the CSV.
					str_reportWarningMessage = ((!str_lastArchiveDate.isEmpty())
							? str_warningMessage.replaceAll("%ARGUMENT%", str_lastArchiveDate)
							: "");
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

			// Both branches end here. Each {ip, count} row becomes a map keyed clientIp and
			// countTran, the same keys exportCSV lists as its map headers.
			List obj_tsaTransactionLogListForDisplay = new ArrayList();
			Iterator obj_tsaTransactionLogsListIterator = obj_tsaTransactionLogsList.iterator();
			if (null != obj_tsaTransactionLogsList && obj_tsaTransactionLogsList.size() > 0) {
				while (obj_tsaTransactionLogsListIterator.hasNext()) {
					Map obj_data = new HashMap();
					Object[] pair = (Object[]) obj_tsaTransactionLogsListIterator.next();
					obj_data.put("clientIp", pair[0]);
					obj_data.put("countTran", pair[1]);

					obj_tsaTransactionLogListForDisplay.add(obj_data);
				}
			}
			// The display list is replaced even when it is empty, so the page never shows rows
			// from an earlier query.
			obj_session.removeAttribute("usageList");
			obj_session.setAttribute("usageList", obj_tsaTransactionLogListForDisplay);

			// Dates of the current request are kept for the page, including during paging, where
			// they may differ from the stored query's dates.
			Map obj_dateParameter = new HashMap();
			obj_dateParameter.put("fromDate", str_fromDate);
			obj_dateParameter.put("toDate", str_toDate);

			obj_session.removeAttribute("dataParameterMap");
			obj_session.setAttribute("dataParameterMap", obj_dateParameter);

		} // end of try
		catch (Exception e) {
			throw e;
		} // end of catch
		finally {
			// Runs on every exit, the early returns included, so the DAO session never outlives
			// the request.
			if (obj_consoleDAO != null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}

		return "preload";
	}

	public String viewDetail() throws Exception {
		m_objLogger.logDebug("TSA Usage detail Method......");

		HttpSession obj_sessionDetail = request.getSession(false);
		ASC_ConsoleDAO obj_consoleDAO = null;

		try {
			obj_consoleDAO = new ASC_ConsoleDAO();

			loadTsaProfilesList(m_objTSAUsageReportActionForm, obj_consoleDAO);

			changeDBDateFormat(obj_consoleDAO.getSession().connection());

			List<TsaTransactionLog> list_tsaTransaction = new ArrayList();
			String str_fromDate = request.getParameter("fromDate");
			String str_toDate = request.getParameter("toDate");
			// clientIP selects the summary row. totalTran carries that row's count and becomes the
			// paging total, since no count query runs here.
			String str_clientIp = request.getParameter("clientIP");
			String str_totalTran = request.getParameter("totalTran");
			// Stays 0 when the IP is empty or "All", because parsing happens only for a specific
			// IP. The paging manager is then built with a zero total.
			Integer totalRecords = 0;

			m_objTSAUsageReportActionForm.validate(this);
			if (hasActionErrors()) {
				m_objTSAUsageReportActionForm.setDoEnable("disable");
				return "preload";
			}
			String str_profileId = m_objTSAUsageReportActionForm.getTsaProfileName();

			if (!ASC_Util.isNullOrEmpty(str_profileId) && !"All".equalsIgnoreCase(str_profileId)) {
				TsaPolicy obj_tsaPolicy = obj_consoleDAO.getTsaPolicy(str_profileId);

				if (obj_tsaPolicy == null) {
					addActionError("Invalid input Policy ID");
					return "preload";
				}

				str_profileId = obj_tsaPolicy.getPolicyId();
			}

			// InetAddressValidator accepts IPv4 and IPv6 literals. A missing or non-numeric
			// totalTran makes parseInt throw, which is turned into an action error.
			if (!ASC_Util.isNullOrEmpty(str_clientIp) && !"All".equalsIgnoreCase(str_clientIp)) {
				InetAddressValidator obj_addr = InetAddressValidator.getInstance();
				if (obj_addr.isValid(str_clientIp) == false) {
					addActionError("Invalid Client ID");
					return "preload";
				}

				try {
					totalRecords = Integer.parseInt(str_totalTran);
				} catch (Exception ex) {
					addActionError("Invalid transaction count");
					return "preload";
				}
			}

			m_objTSAUsageReportActionForm.setFromDate(str_fromDate);
			m_objTSAUsageReportActionForm.setToDate(str_toDate);
			m_objTSAUsageReportActionForm.setClientIpAddress(str_clientIp);

			m_objLogger.logDebug("Starting Date    " + str_fromDate);
			m_objLogger.logDebug("End Date    " + str_toDate);
			m_objLogger.logDebug("Profile Id    " + str_profileId);
			m_objLogger.logDebug("Client IP    " + str_clientIp);
			m_objLogger.logDebug("Total Transaction  " + str_totalTran);

			String str_sessionQuery = (String) obj_sessionDetail.getAttribute("sessionQueryDetail");
			String str_fetchDirection = request.getParameter("fetchDirection");

			// Pages are replayed from "sessionQueryDetail", but the manager uses the same
			// "NewPagingManager" key as preload. Opening a detail view therefore replaces the
			// summary's paging state, and the reverse.
			if ((str_sessionQuery != null && !str_sessionQuery.equals(""))
					&& (null != str_fetchDirection && !str_fetchDirection.equals(""))) {
				m_objLogger.logDebug("TSA usage detail report paging manager processing......");

				m_objLogger.logDebug("TSA usage report paging manager processing......");
				list_tsaTransaction = new ArrayList();
				obj_NewPagingManager = (ASC_NewPagingManager) obj_sessionDetail.getAttribute("NewPagingManager");

				if (str_fetchDirection.equalsIgnoreCase("next"))
					obj_NewPagingManager.moveForward();
				else if (str_fetchDirection.equalsIgnoreCase("previous"))
					obj_NewPagingManager.moveBackward();
				else if (str_fetchDirection.equalsIgnoreCase("firstRecord"))
					obj_NewPagingManager.moveToFirst();
				else if (str_fetchDirection.equalsIgnoreCase("lastRecord"))
					obj_NewPagingManager.moveToLast();
				else {
					// Unlike preload, an unknown direction here is reported as an action error.
					addActionError("Invalid fetch direction");
					return "preload";
				}

				list_tsaTransaction = obj_consoleDAO.loadTsaUsageData(str_sessionQuery, "",
						obj_NewPagingManager.getStartRecord(), obj_NewPagingManager.getPageSize());

			} else {
				m_objLogger.logDebug("TSA usage detail report Refreshing manager processing......");

				// This HQL is not used for the first page, which comes from
				// loadTsaUsageDataCriteria. It is only stored for later paging and
				// exportDetailCSV, so a filter change must be made both here and in the criteria.
				String str_clientUageDetail = null;

				if (null == str_profileId) {
					str_profileId = "All";
				}
				if (str_profileId.equalsIgnoreCase("All") || str_profileId.equalsIgnoreCase("")) {
					m_objLogger.logDebug("Detail Transaction of All profile of particular IP  " + str_totalTran);

					str_clientUageDetail = " from TsaTransactionLog trLog";
					str_clientUageDetail = str_clientUageDetail + " where trLog.requestTime >'" + str_fromDate + "'";
					str_clientUageDetail = str_clientUageDetail + " and trLog.requestTime <'" + str_toDate + "'";
					str_clientUageDetail = str_clientUageDetail + " and trLog.relyingPartyIp ='" + str_clientIp + "'";
					str_clientUageDetail = str_clientUageDetail + " order by trLog.requestTime DESC";

				} else {
					m_objLogger.logDebug("Detail Transaction of specific profile of particular IP  " + str_totalTran);

					str_clientUageDetail = "from TsaTransactionLog trLog";
					str_clientUageDetail = str_clientUageDetail + " where trLog.requestTime >'" + str_fromDate + "'";
					str_clientUageDetail = str_clientUageDetail + " and trLog.requestTime <'" + str_toDate + "'";
					str_clientUageDetail = str_clientUageDetail + " and trLog.policyId ='" + str_profileId + "'";
					str_clientUageDetail = str_clientUageDetail + " and trLog.relyingPartyIp ='" + str_clientIp + "'";
					str_clientUageDetail = str_clientUageDetail + " order by trLog.requestTime DESC";
				}

				int i_pageSize = obj_consoleDAO.loadPageSize();
				obj_sessionDetail.removeAttribute("NewPagingManager");
				// The manager starts at counter 0 with totalTran as its total and the database
				// page size.
				obj_NewPagingManager = new ASC_NewPagingManager(totalRecords.intValue(), 0, i_pageSize);
				obj_sessionDetail.setAttribute("NewPagingManager", obj_NewPagingManager);

				// The start pointer and fetch size travel through the form into the criteria query
				// and getRecordsList.
				m_objTSAUsageReportActionForm.setStartRecordPointer(obj_NewPagingManager.getStartRecord());
				m_objTSAUsageReportActionForm.setIntFetchRecSize(obj_NewPagingManager.getPageSize());

				list_tsaTransaction = this.<TsaTransactionLog>getRecordsList(m_objTSAUsageReportActionForm,
						obj_consoleDAO.loadTsaUsageDataCriteria(m_objTSAUsageReportActionForm, str_profileId));

				m_objLogger.logDebug("TSA Transaction Logs Records Size" + list_tsaTransaction.size());

				obj_sessionDetail.removeAttribute("sessionQueryDetail");
				obj_sessionDetail.setAttribute("sessionQueryDetail", str_clientUageDetail);

			}

			// With no IP in the request, the header shows the IP of the first returned row, if
			// there is one.
			if (null == str_clientIp || (str_clientIp.equals(""))) {
				if (0 < list_tsaTransaction.size()) {
					str_clientIp = list_tsaTransaction.get(0).getRelyingPartyIp();
				}
			}

			// Every TsaPolicy is loaded so that each row's policyId can be swapped for the id of
			// the policy whose policyId matches. The page then shows profile ids, the same values
			// as the dropdown. Rows with no match keep their policyId.
			String str_tsaProfileNameQuery = "from TsaPolicy tsaPolocy";
			List<TsaPolicy> tsaPolicyList = new ArrayList();

			tsaPolicyList = obj_consoleDAO.loadByQuery(str_tsaProfileNameQuery);
			for (int i = 0; i < list_tsaTransaction.size(); i++) {

				for (int j = 0; j < tsaPolicyList.size(); j++) {
					String str_tsaTransactionPolicyId = list_tsaTransaction.get(i).getPolicyId();
					String str_tsaPolicyId = tsaPolicyList.get(j).getPolicyId();

					m_objLogger.logDebug("str_tsaTransactionPolicyId " + str_tsaTransactionPolicyId);
					m_objLogger.logDebug("str_tsaPolicyId " + str_tsaPolicyId);

					if (null != str_tsaTransactionPolicyId && str_tsaTransactionPolicyId.equals(str_tsaPolicyId)) {
						if (null != str_tsaTransactionPolicyId) {
							m_objLogger.logDebug("Replace Profile Name with policy Id ");
							list_tsaTransaction.get(i).setPolicyId(tsaPolicyList.get(j).getId());
						}
					}
				}

			}

			// Header data for the detail page. exportDetailCSV reads it back from
			// "tsaUsageClientIP", so the keys must stay as they are.
			Map obj_clientIP = new HashMap();
			obj_clientIP.put("clientIPAddress", str_clientIp);
			obj_clientIP.put("countTran", str_totalTran);
			obj_clientIP.put("fromDate", str_fromDate);
			obj_clientIP.put("toDate", str_toDate);

			obj_sessionDetail.removeAttribute("tsaUsageClientIP");
			obj_sessionDetail.setAttribute("tsaUsageClientIP", obj_clientIP);

			obj_sessionDetail.removeAttribute("tsaUsageDetailView");
			// Holds only the current page of entities. viewCertificate searches this list, so only
			// log ids on the page last shown can be resolved.
			obj_sessionDetail.setAttribute("tsaUsageDetailView", list_tsaTransaction);
		} // end of try
		catch (Exception e) {
			throw e;
		} // end of catch
		finally {
			if (obj_consoleDAO != null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return "viewDetail";
	}

	/**
	 * Resolves a logId from the last detail page shown to that log's relying-party SSL
	 * certificate, then hands it to the inherited viewCertificate. A missing or non-numeric logId
	 * makes parseLong throw. An id not on the page leaves the certificate null.
	 */
	@SuppressWarnings("null")
	public String viewCertificate() throws Exception {
		String str_viewCertificate = null;
		List list_clientTrasactions = (List) request.getSession(false).getAttribute("tsaUsageDetailView");
		String str_logID = request.getParameter("logId");
		request.getParameter("certType");

		long l_lodID = Long.parseLong(str_logID);

		for (Iterator itr_clientTrasactions = list_clientTrasactions.iterator(); itr_clientTrasactions.hasNext();) {

			TsaTransactionLog obj_tsaTransLog = (TsaTransactionLog) itr_clientTrasactions.next();
			if (obj_tsaTransLog.getId().longValue() == l_lodID) {
				m_objLogger.logDebug("log id  " + l_lodID);
				str_viewCertificate = obj_tsaTransLog.getRelyingPartySslCert();
				break;
			}
		}

		return super.viewCertificate(str_viewCertificate);
	}

	public String exportCSV() throws Exception {
		this.m_objLogger.logDebug(
				"ASC_SigningProfile Report Action: export detail  method: is executing ...  ");
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_consoleDAO = null;

		try {
			obj_consoleDAO = new ASC_ConsoleDAO();

			changeDBDateFormat(obj_consoleDAO.getSession().connection());
			String str_fromDate = request.getParameter("fromDate");

			m_objTSAUsageReportActionForm.setFromDate(str_fromDate);
			m_objTSAUsageReportActionForm.setFromDate(str_fromDate);

			// The profile is only checked for existence. The rows exported come from the stored
			// sessionQuery, so the filters applied are those in effect when preload built it.
			m_objTSAUsageReportActionForm.validate(this);
			if (hasActionErrors()) {
				m_objTSAUsageReportActionForm.setDoEnable("disable");
				return "preload";
			}
			String str_profileId = m_objTSAUsageReportActionForm.getTsaProfileName();
			if (!ASC_Util.isNullOrEmpty(str_profileId) && !"All".equalsIgnoreCase(str_profileId)) {
				TsaPolicy obj_tsaPolicy = obj_consoleDAO.getTsaPolicy(str_profileId);

				if (obj_tsaPolicy == null) {
					addActionError("Invalid input Policy ID");
					return "preload";
				}
			}

			// The file lives under the web application's real path and is named by session id, so
			// sessions write to separate files.
			String str_filePath = ServletActionContext.getServletContext().getRealPath("/")
					+ "/tsa/report/temp_reports/tsaUsageReport_" + obj_session.getId() + ".csv";

			// Column titles pair by position with the map keys, which must match the keys used
			// when building the row maps below.
			String str_pageHeaders = "Client IP Address,Total Transaction";
			String str_mapHeaders = "clientIp,countTran";

			String str_warningMessage = "";
			// Null when preload found no archive gap. Otherwise it is the filled warning text
			// passed to the exporter.
			str_warningMessage = (String) obj_session.getAttribute("show_warning_message");

			ASC_DataExporter obj_ASC_DataExporter = new ASC_DataExporter(str_filePath, null, str_pageHeaders, ASC_DataExporter.HASH_MAP,
					str_mapHeaders, str_warningMessage);
			obj_ASC_DataExporter.setLogger(this.m_objLogger);

			String str_totalRecordsQuery = null;
			// This count has no date or policy filter, so it can exceed the rows sessionQuery
			// yields. Pages past the end come back empty and are skipped by the size check.
			str_totalRecordsQuery = "select count(distinct trLog.relyingPartyIp) from TsaTransactionLog trLog";

			List list_totalTran = obj_consoleDAO.loadByQuery(str_totalRecordsQuery);

			if (null == list_totalTran || list_totalTran.size() < 0) {
				obj_session.removeAttribute("usageList");
				str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_consoleDAO.getSession().connection(),
						"ADSS.Module.TSA_SERVICE", "TRANSACTION_LOGS", str_fromDate);
				if (str_lastArchiveDate == "") {
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
							NO_RECORDS_FOUND);
				} else {
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
							"adss.console.global.report.warning.message", str_lastArchiveDate);
				}
				return "preload";
			}
			// The HQL count arrives as a Long and is narrowed to int for the paging manager.
			Integer obj_totalRecords = ((Long) list_totalTran.get(0)).intValue();
			int i_totalRecords = obj_totalRecords.intValue();
			// Exports read in fixed batches of 100 rows, independent of the on-screen page size,
			// starting from record 0.
			ASC_NewPagingManager obj_NewPagingManager1 = new ASC_NewPagingManager(i_totalRecords, 0, 100);

			String str_sessionQuery = (String) obj_session.getAttribute("sessionQuery");
			// Each pass reads the page at the current start record and then advances, so every
			// page is requested once in order.
			for (int i = 0; i < obj_NewPagingManager1.getTotalPages(); i++) {

				// rows of the current page only, so no page is written twice
				List obj_tsaTransactionLogListForDisplay = new ArrayList();
				List list_certUsageData = obj_consoleDAO.loadTsaUsageData(str_sessionQuery, "",
						obj_NewPagingManager1.getStartRecord(), obj_NewPagingManager1.getPageSize());
				Iterator obj_tsaTransactionLogsListIterator = list_certUsageData.iterator();

				if (null != list_certUsageData && list_certUsageData.size() > 0) {
					while (obj_tsaTransactionLogsListIterator.hasNext()) {
						Map obj_data = new HashMap();
						Object[] pair = (Object[]) obj_tsaTransactionLogsListIterator.next();
						obj_data.put("clientIp", pair[0]);
						obj_data.put("countTran", pair[1]);

						obj_tsaTransactionLogListForDisplay.add(obj_data);
					}

					obj_ASC_DataExporter.addData(obj_tsaTransactionLogListForDisplay);
				}
				obj_NewPagingManager1.moveForward();
			}
			// Called once after all pages so the exporter can finish the file.
			obj_ASC_DataExporter.notifyComplete();

			String str_fileName = "TSAUsageReport_" + ASC_Util.composeDateForFileName();
			// The server file is keyed by session id, while the download name carries a timestamp.
			// Both are left in the session for the exportReport result.
			obj_session.setAttribute("dataType", "fileData");
			obj_session.setAttribute("file", str_filePath);
			obj_session.setAttribute("fileName", str_fileName + ".csv");

			logAuditEventExportReportInfo("TSA Usage report", (String) obj_session.getAttribute("user"),
					"ADSS.Module.TSA_SERVICE", "ADSS.SubModule.TSA_SERVICE.REPORTS");
		} // end of try
		catch (Exception e) {
			throw e;
		} // end of catch
		finally {
			if (obj_consoleDAO != null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return "exportReport";
	}

	public String exportDetailCSV() throws Exception {
		this.m_objLogger.logDebug(
				"ASC_TSAUsage Report Action: export detail  method: is executing ...  ");
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_consoleDAO = null;

		try {
			obj_consoleDAO = new ASC_ConsoleDAO();

			changeDBDateFormat(obj_consoleDAO.getSession().connection());

			Map obj_headerData = new HashMap();
			// Requires an earlier viewDetail in this session. The stored map must hold non-null
			// clientIPAddress and countTran, or toString throws.
			obj_headerData = (Map) obj_session.getAttribute("tsaUsageClientIP");
			m_objLogger.logDebug("Client IP  " + obj_headerData.get("clientIPAddress").toString());
			m_objLogger.logDebug("Total Trans  " + obj_headerData.get("countTran").toString());

			Properties obj_reportHeader = new Properties();
			obj_reportHeader.put("ClientIP", obj_headerData.get("clientIPAddress").toString());
			// The From and To header values come from the form, not from the dates stored in the
			// session map.
			obj_reportHeader.put("From", m_objTSAUsageReportActionForm.getFromDate());
			obj_reportHeader.put("To", m_objTSAUsageReportActionForm.getToDate());

			String str_filePath = ServletActionContext.getServletContext().getRealPath("/")
					+ "/tsa/report/temp_reports/tsaUsageDetailReport_" + obj_session.getId() + ".csv";

			String str_pageHeaders = "ID,TSA Profile,Request Type,Request Time,Response Time";
			// In VALUE_OBJECT mode these are getter names called on each TsaTransactionLog.
			// getPolicyId returns the profile id once the swap below has run.
			String str_mapHeaders = "getId,getPolicyId,getResponseStatus,getRequestTime,getResponseTime";
			ASC_DataExporter obj_ASC_DataExporter = new ASC_DataExporter(str_filePath, obj_reportHeader,
					str_pageHeaders, ASC_DataExporter.VALUE_OBJECT, str_mapHeaders);
			obj_ASC_DataExporter.setLogger(this.m_objLogger);

			String str_totalTran = request.getParameter("totalTran");
			// totalTran must be numeric, or the Integer constructor throws. It fixes how many
			// 100-row pages are read.
			Integer obj_totalRecords = new Integer(str_totalTran);
			int i_totalRecords = obj_totalRecords.intValue();
			ASC_NewPagingManager obj_NewPagingManager1 = new ASC_NewPagingManager(i_totalRecords, 0, 100);

			String str_sessionQuery = (String) obj_session.getAttribute("sessionQueryDetail");
			String str_tsaProfileNameQuery = "from TsaPolicy tsaPolocy";
			List<TsaPolicy> tsaPolicyList = new ArrayList();

			tsaPolicyList = obj_consoleDAO.loadByQuery(str_tsaProfileNameQuery);
			List<TsaTransactionLog> list_certUsageData = new ArrayList();
			// Pages are replayed from the stored detail query. Each page gets the same
			// policyId-to-id swap as viewDetail before it is written.
			for (int k = 0; k < obj_NewPagingManager1.getTotalPages(); k++) {
				list_certUsageData = obj_consoleDAO.loadTsaUsageData(str_sessionQuery, "",
						obj_NewPagingManager1.getStartRecord(), obj_NewPagingManager1.getPageSize());
				m_objLogger.logDebug(" List Size   " + list_certUsageData.size());
				if (null != list_certUsageData && list_certUsageData.size() > 0) {
					for (int i = 0; i < list_certUsageData.size(); i++) {

						for (int j = 0; j < tsaPolicyList.size(); j++) {
							String str_tsaTransactionPolicyId = list_certUsageData.get(i).getPolicyId();
							String str_tsaPolicyId = tsaPolicyList.get(j).getPolicyId();

							m_objLogger.logDebug("str_tsaTransactionPolicyId " + str_tsaTransactionPolicyId);
							m_objLogger.logDebug("str_tsaPolicyId " + str_tsaPolicyId);

							if (null != str_tsaTransactionPolicyId
									&& str_tsaTransactionPolicyId.equals(str_tsaPolicyId)) {
								if (null != str_tsaTransactionPolicyId) {
									m_objLogger.logDebug("Replace Profile Name with policy Id ");
									list_certUsageData.get(i).setPolicyId(tsaPolicyList.get(j).getId());
								}
							}
						}

					}
					obj_ASC_DataExporter.addData(list_certUsageData);
				}
				obj_NewPagingManager1.moveForward();
			}

			obj_ASC_DataExporter.notifyComplete();

			String str_fileName = "TSAUsageDetailReport_" + ASC_Util.composeDateForFileName();
			obj_session.setAttribute("dataType", "fileData");
			obj_session.setAttribute("file", str_filePath);
			obj_session.setAttribute("fileName", str_fileName + ".csv");

			logAuditEventExportReportInfo("TSA Usage Detail report", (String) obj_session.getAttribute("user"),
					"ADSS.Module.TSA_SERVICE", "ADSS.SubModule.TSA_SERVICE.REPORTS");
		} // end of try
		catch (Exception e) {
			throw e;
		} // end of catch
		finally {
			if (obj_consoleDAO != null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return "exportReport";
	}

	/**
	 * Streams the JasperPrint found under "usage_report" as PDF directly into the response and
	 * audits the export. Returning null means no result is rendered. Without a report in the
	 * session, nothing is written and no audit event is logged.
	 */
	public String export() throws Exception {
		HttpSession obj_session = request.getSession(false);
		JasperPrint obj_mainJasperPrint;

		obj_mainJasperPrint = (JasperPrint) obj_session.getAttribute("usage_report");

		if (obj_mainJasperPrint != null) {
			JasperExportManager.exportReportToPdfStream(obj_mainJasperPrint, response.getOutputStream());
			logAuditEventExportReportInfo("TSA Profile report", (String) obj_session.getAttribute("user"),
					"ADSS.Module.TSA_SERVICE", "ADSS.SubModule.TSA_SERVICE.REPORTS");
		}
		return null;
	}

	/**
	 * Builds the profile dropdown, with "All" plus one entry per policy whose key and value are
	 * both the policy's id. Duplicate ids collapse into one entry. The HashMap keeps no order, so
	 * "All" is not guaranteed to come first.
	 */
	private static void loadTsaProfilesList(ASC_TSAUsageReportActionForm m_objTsaUsageReportActionForm,
			ASC_ConsoleDAO obj_consoleDAO) {
		List<TsaPolicy> list_objTsaPolicy = obj_consoleDAO.getTsaProfileId();
		Map<String, String> map_tsaProfileNames = new HashMap();

		map_tsaProfileNames.put("All", "All");

		if (list_objTsaPolicy.size() <= 0) {
			m_objTsaUsageReportActionForm.setTsaProfileNameList(map_tsaProfileNames);
			return;
		}
		list_objTsaPolicy.stream().forEach(a_objTsaPolicy -> {
			map_tsaProfileNames.put(a_objTsaPolicy.getId(), a_objTsaPolicy.getId());
		});
		m_objTsaUsageReportActionForm.setTsaProfileNameList(map_tsaProfileNames);
	}

}
