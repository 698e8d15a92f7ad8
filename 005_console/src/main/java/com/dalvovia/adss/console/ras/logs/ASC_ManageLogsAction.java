/*
 * Backs the console pages for transaction logs: it lists and searches logs, loads one log, shows
 * its stored request and response bodies, and shows a relying party's certificate. Each action
 * opens its own ASC_ConsoleDAO and clears and closes it in a finally block. The action shares one
 * form with the superclass's paging and display helpers. The table name that list() resolves is
 * kept in m_strTableName and reused by the other actions. Results reach the pages through session
 * attributes such as logsList, request_response_info and certInfo.
 */
package com.dalvovia.adss.console.ras.logs;

import com.dalvovia.adss.common.enums.ASC_RasRequestTypeEnums;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_RequestResponseViewerForm;
import com.dalvovia.adss.console.ras.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.AutoArchiveLogSetting;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.RasTransactionLog;
import com.dalvovia.adss.database.RasTransactionLogsT;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;

public class ASC_ManageLogsAction extends ASC_CommonAction {

	private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageLogsAction.class);
	public static final String ASC_VIEWCERTIFICATE = "view_certificate";
	int intFetchRecSize;
	String m_strQuery = "";
	String m_strPagingQuery = "";
	/**
	 * Resolved in list() from the archive settings for this module, log type and log mode. load,
	 * search and the view actions pass it to the DAO, so they depend on it having been set on this
	 * instance first.
	 */
	String m_strTableName;
	String m_strSignRequest;
	/**
	 * Holds the raw DAO rows from load and viewRequestResponse; list_NewTransactionLogs holds
	 * load's rows converted to RasTransactionLog.
	 */
	List list_TransactionLogs;
	List list_NewTransactionLogs;
	String requestID;
	private final ASC_ManageLogsActionForm m_objManageLogsForm = new ASC_ManageLogsActionForm();
	/**
	 * Every ASC_RasRequestTypeEnums constant; stored request type codes are matched against each
	 * constant's toString, ignoring case, to find its display label.
	 */
	private final List<ASC_RasRequestTypeEnums> list_RequestTypes;

	public ASC_ManageLogsAction() {
		setCommonForm(m_objManageLogsForm); // links this action's form with the common methods of the super class
		this.list_RequestTypes = Arrays.asList(ASC_RasRequestTypeEnums.values());
	}

	public List getRequestTypes() {
		return list_RequestTypes;
	}

	@Override
	public ASC_ManageLogsActionForm getModel() {
		return m_objManageLogsForm;
	}

	/**
	 * Returns LIST after it stores the resolved module, type and mode, builds search criteria for
	 * the resolved table, and pages them. It then fetches the current page, checks HMACs, swaps
	 * request type codes for labels and stores the rows as logsList.
	 */
	public String list() throws Exception {
		ASC_ConsoleDAO obj_DAO = null;
		try {
			// getSession(false) returns null when no session exists, and the setAttribute calls
			// below would then throw NullPointerException, so a session must already exist; the
			// same holds for every action here.
			HttpSession obj_session = request.getSession(false);
			obj_DAO = new ASC_ConsoleDAO();
			// The form's log mode changes only when the logMode parameter is present; otherwise
			// the mode from the form's earlier state is kept.
			if (request.getParameter("logMode") != null) {
				m_objManageLogsForm.setArchivingLogMode(request.getParameter("logMode"));
			}
			// passing parameters to session, because condition search is taking values from session for creating sql query string
			obj_session.removeAttribute("LogMode");
			// Stored in the session because the condition search reads log mode, module and log
			// type from there, not from the form.
			obj_session.setAttribute("LogMode", m_objManageLogsForm.getArchivingLogMode());
			obj_session.setAttribute("Module", ASC_ManageLogsActionForm.MODULE_ID);
			obj_session.setAttribute("LogType", "TRANSACTION_LOGS");
			m_objManageLogsForm.setArchivingModule(ASC_ManageLogsActionForm.MODULE_ID);
			m_objManageLogsForm.setArchivingLogType("TRANSACTION_LOGS");
			// Getting table name
			String[] str_tables = getTableName(m_objManageLogsForm.getArchivingModule(), m_objManageLogsForm.getArchivingLogType(), m_objManageLogsForm.getArchivingLogMode());
			// Only the first table name returned by the inherited getTableName overload is used.
			m_strTableName = str_tables[0];
			setTableName(m_strTableName);
			if (request.getParameter("sortColumn") != null) {
				m_objManageLogsForm.setSortedColumn(request.getParameter("sortColumn"));
			}
			if (request.getParameter("sortOrder") != null) {
				m_objManageLogsForm.setSortedOrder(request.getParameter("sortOrder"));
			}
			// Removed before fetching, so an empty page leaves no earlier list in the session.
			obj_session.removeAttribute("logsList");
			Criteria obj_criteria = obj_DAO.getRasTransactionLogsSearchCriteria(m_objManageLogsForm, m_strTableName);
			setArchiveSettings();
			processPagingTraverse(m_objManageLogsForm, obj_criteria);
			List list_tempTransactionLogs = getRecordsList(m_objManageLogsForm, obj_criteria);
			// Both steps need at least one row, because getRequestTypeText inspects the first
			// element.
			if (list_tempTransactionLogs != null && list_tempTransactionLogs.size() > 0) {
				verifyHMAC(list_tempTransactionLogs, obj_session);
				list_tempTransactionLogs = getRequestTypeText(list_tempTransactionLogs);
				obj_session.setAttribute("logsList", list_tempTransactionLogs);
			}
			
			GlobalSetting obj_gs = obj_DAO.loadGlobalSetting("HMAC_ENABLE");
			// The HMAC_ENABLE value must not be null, or toLowerCase throws; the lowercased value
			// is passed to the page through the form.
			m_objManageLogsForm.setShowMessage(obj_gs.getParameterValue().toLowerCase());
			
			checkDisplaySettingsWithMaps(obj_session, ASC_ManageLogsActionForm.MODULE_ID);
			
		} catch (Exception e) {
			throw e;
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		return ASC_ManageLogsActionForm.LIST;
	}

	/**
	 * Picks the entity type from the runtime class name of the first element: a name containing
	 * RasTransactionLogsT selects that type, anything else RasTransactionLog. Each entry's request
	 * type is overwritten in place with its label, e.g. a stored code equal to a constant's name
	 * in any case becomes that constant's getLabel(). An empty list fails at get(0), and a code
	 * matching no constant fails at the inner get(0) with IndexOutOfBoundsException.
	 */
	public List getRequestTypeText(List a_listTransactionLogs) {
		if (a_listTransactionLogs.get(0).getClass().toString().contains("RasTransactionLogsT")) {
			List<RasTransactionLogsT> lst_logs = (List<RasTransactionLogsT>)a_listTransactionLogs;
			
			return lst_logs.stream().map(x -> {
				ASC_RasRequestTypeEnums tex = list_RequestTypes.stream()
						.filter(temp -> temp.toString().equalsIgnoreCase(x.getRequestType()))
						.collect(Collectors.toList()).get(0);
				x.setRequestType(tex.getLabel());
				return x;
			}).collect(Collectors.toList());
		}
		List<RasTransactionLog> lst_logs = (List<RasTransactionLog>)a_listTransactionLogs;
		
		return lst_logs.stream().map(x -> {
			ASC_RasRequestTypeEnums tex = list_RequestTypes.stream()
					.filter(temp -> temp.toString().equalsIgnoreCase(x.getRequestType()))
					.collect(Collectors.toList()).get(0);
			x.setRequestType(tex.getLabel());
			return x;
		}).collect(Collectors.toList());
	}

	/**
	 * Loads the log whose id is in the form from the resolved table, converts the projected rows
	 * with fillTransactionLogsList, and stores them as logsList. A non-numeric logID throws
	 * NumberFormatException, which is rethrown.
	 */
	public String load() throws Exception {
		ASC_ConsoleDAO obj_DAO = null;
		try {
			obj_DAO = new ASC_ConsoleDAO();
			HttpSession obj_session = request.getSession(false);
			// Cleared first so rows from an earlier load cannot be shown when this lookup returns
			// nothing.
			list_TransactionLogs = null;
			list_NewTransactionLogs = null;
			obj_session.removeAttribute("logsList");

			// Query formation
			list_TransactionLogs = obj_DAO.loadTransactionsLog(Integer.valueOf(m_objManageLogsForm.getLogID()).intValue(), false, m_strTableName);
			if (list_TransactionLogs != null && list_TransactionLogs.size() > 0) {
				list_NewTransactionLogs = fillTransactionLogsList(list_TransactionLogs);
				obj_session.setAttribute("logsList", list_NewTransactionLogs);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		m_objLogManager.logDebug("LOADING DONE");
		return ASC_ManageLogsActionForm.LOAD;
	}

	public String initSearch() throws Exception {
		// Clears the form so the search page opens with no criteria left from an earlier search.
		m_objManageLogsForm.reset();
		return ASC_ManageLogsActionForm.SEARCH;
	}

	public String search() throws Exception {
		ASC_ConsoleDAO obj_DAO = null;
		try {
			obj_DAO = new ASC_ConsoleDAO();
			HttpSession obj_session = request.getSession(false);
			// Query formation
			Criteria obj_criteria = obj_DAO.getRasTransactionLogsSearchCriteria(m_objManageLogsForm, m_strTableName);
			processPagingTraverse(m_objManageLogsForm, obj_criteria);
			// When a sort column other than logs.id is chosen, logs.id is added as a further
			// ordering: ascending only when sortOrder equals asc in any case, descending
			// otherwise. For example, sortColumn requestTime with sortOrder ASC adds
			// Order.asc("logs.id"). matches is a regex, so its dot matches any character.
			if (!ASC_Util.isNullOrEmpty(m_objManageLogsForm.getSortedColumn()) && !m_objManageLogsForm.getSortedColumn().matches("logs.id")) {
				obj_criteria.addOrder(("asc".equalsIgnoreCase(m_objManageLogsForm.getSortedOrder()) ? Order.asc("logs.id") : Order.desc("logs.id")));
			}
			// Unlike list(), rows keep their stored request type codes and are checked with
			// verifyHmacForGrid.
			List<RasTransactionLog> list_transactionLogs = getRecordsList(m_objManageLogsForm, obj_criteria);
			if (list_transactionLogs != null && list_transactionLogs.size() > 0) {
				verifyHmacForGrid(list_transactionLogs);
				// logsList is not removed beforehand, so an empty result leaves whatever list the
				// session held before.
				obj_session.setAttribute("logsList", list_transactionLogs);
			}
			checkDisplaySettingsWithMaps(obj_session, ASC_ManageLogsActionForm.MODULE_ID);
		} catch (Exception e) {
			throw e;
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		m_objLogManager.logDebug("SEARCH DONE");
		return ASC_ManageLogsActionForm.MOVE_TO_LIST;
	}

	/**
	 * Reads the request and response through reflection, so the call works for either entity
	 * class, then shows them Base64-decoded as UTF-8 text.
	 */
	public String viewRequestResponse() throws Exception {
		HttpSession obj_session = request.getSession(false);
		obj_session.removeAttribute("httprequest");
		obj_session.removeAttribute("httpresponse");
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		Object logs=null;
		list_TransactionLogs = null;
		m_strSignRequest = null;
		String requestJSON = null;
		String responseJSON = null;
		try {
			list_TransactionLogs = obj_DAO.loadTransactionsLog(Integer.valueOf(m_objManageLogsForm.getLogID()).intValue(), m_strTableName);
			// A missing row throws here. Like any failure in this block, it is logged and the same
			// view is returned, and request_response_info keeps its previous value.
			logs = list_TransactionLogs.get(0);
			ASC_RequestResponseViewerForm obj_requestResponseViewerActionForm = new ASC_RequestResponseViewerForm();
			requestJSON = (String)ASC_Util.invokeMethod(logs, "getRequest", null, null);
			responseJSON = (String)ASC_Util.invokeMethod(logs, "getResponse", null, null);
			try{
				// Both decodes share one catch. If the request decodes and the response does not,
				// the request is shown decoded and the response as stored. If the request fails,
				// including when it is null, both stay as stored.
				requestJSON = new String(Base64.getDecoder().decode(requestJSON), "UTF-8");
				responseJSON = new String(Base64.getDecoder().decode(responseJSON), "UTF-8");
			} catch (Exception e) {
				// values that cannot be decoded are shown as stored
			}
			obj_requestResponseViewerActionForm.setRequest(requestJSON);
			obj_requestResponseViewerActionForm.setResponse(responseJSON);
			if (obj_session.getAttribute("request_response_info") != null)
				obj_session.removeAttribute("request_response_info");
			// The viewer is told the content is UTF-8 JSON; the backend view below uses
			// APPLICATION_JSON instead.
			obj_session.setAttribute("contenttype", ASC_ManageLogsActionForm.APPLICATION_JSON_UTF8);
			obj_session.removeAttribute("request_response_info");
			obj_session.setAttribute("request_response_info", obj_requestResponseViewerActionForm);
		} catch (Exception ex) {
			m_objLogManager.logException("Exception occurred :", ex);
			return ASC_ManageLogsActionForm.VIEW_REQUEST_RESPONSE;
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}

		return ASC_ManageLogsActionForm.VIEW_REQUEST_RESPONSE;
	}

	/**
	 * Shows the backend request and response of one log, pretty-printed as JSON. If the DAO
	 * returns a null first row, an empty viewer form is still stored.
	 */
	public String viewBackendRequestResponse() throws Exception {
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		obj_session.removeAttribute("httprequest");
		obj_session.removeAttribute("httpresponse");
		Object logs=null;
		
		try {
			List list_newData = obj_DAO.loadTransactionsLog(Integer.parseInt(m_objManageLogsForm.getLogID()), m_strTableName);
			logs = list_newData.get(0);
			ASC_RequestResponseViewerForm obj_requestResponseViewerActionForm = new ASC_RequestResponseViewerForm();

			if (logs != null) {
				String str_requestData = (String)ASC_Util.invokeMethod(logs, "getBackendRequest", null, null);
				String str_responseData = (String)ASC_Util.invokeMethod(logs, "getBackendResponse", null, null);

				//beautify json data
				try {
					if (!ASC_Util.isNullOrEmpty(str_requestData)) {
						str_requestData = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(new JsonParser().parse(str_requestData));
					}
					if (!ASC_Util.isNullOrEmpty(str_responseData)) {
						str_responseData = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(new JsonParser().parse(str_responseData));
					}
				} catch (Exception exception) {
					m_objLogManager.logException("Failed to parse JSON: ", exception);
				}
				obj_requestResponseViewerActionForm.setRequest(str_requestData);
				obj_requestResponseViewerActionForm.setResponse(str_responseData);
			}
			if(obj_session.getAttribute("request_response_info") != null)
				obj_session.removeAttribute("request_response_info");
			obj_session.setAttribute("contenttype",  ASC_ManageLogsActionForm.APPLICATION_JSON);
			obj_session.setAttribute("request_response_info", obj_requestResponseViewerActionForm);
		} catch (Exception ex) {
			m_objLogManager.logException("Exception occurred : ", ex);
			return ASC_ManageLogsActionForm.VIEW_REQUEST_RESPONSE;
		}
		finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		return ASC_ManageLogsActionForm.VIEW_REQUEST_RESPONSE;
	}

	/**
	 * Reads the log id and certificate kind from request parameters rather than the form. A
	 * missing or non-numeric logId or a missing certType throws, and the error is logged and
	 * caught below, and no certInfo is stored.
	 */
	public String viewCertificate() throws Exception {
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);
		// Removed first so that after a failure the page finds no certificate from an earlier
		// request.
		obj_session.removeAttribute("certInfo");
		m_objLogManager.logDebug("Transaction Log ID : " + request.getParameter("logId"));
		try {
			String certificate = "";
			Object tr_log = null;
			tr_log = obj_consoleDAO.getTransactionLog(Long.valueOf(request.getParameter("logId")), m_strTableName);
			ASC_CertificateViewerForm objCertActionForm = new ASC_CertificateViewerForm();
			// Only the exact value ssl selects the SSL certificate; any other value selects the
			// signing certificate.
			if(request.getParameter("certType").equals("ssl")) {
				certificate = (String)ASC_Util.invokeMethod(tr_log, "getRelyingPartySslCert", null, null);
			} else {
				certificate = (String)ASC_Util.invokeMethod(tr_log, "getRelyingPartySigningCert", null, null);
			}
			objCertActionForm.loadCertificate(certificate);
			obj_session.setAttribute("certInfo", objCertActionForm);
		} catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
			return ASC_VIEWCERTIFICATE;
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		return ASC_VIEWCERTIFICATE;
	}

	/**
	 * Rebuilds a select statement from a_strQuery and the session's Module, LogType and LogMode,
	 * and stores it with its column list as SQLQuery and ColumnNames. Without an archive setting,
	 * both attributes stay removed.
	 */
	private static void generateSQLQuery(String a_strQuery, HttpSession a_objSession) throws Exception {
		ASC_ConsoleDAO obj_consoleDAO = null;
		try {
			obj_consoleDAO = new ASC_ConsoleDAO();
			String str_query = "";
			String str_tableName = "";
			String str_columnNames = "";
			String str_module = (String) a_objSession.getAttribute("Module");
			String str_logType = (String) a_objSession.getAttribute("LogType");
			String str_logMode = (String) a_objSession.getAttribute("LogMode");
			a_objSession.removeAttribute("SQLQuery");
			a_objSession.removeAttribute("ColumnNames");
			AutoArchiveLogSetting obj_autoArchivelogSetting = obj_consoleDAO.loadAutoArchiveSettings(str_module, str_logType);

			if (obj_autoArchivelogSetting != null) {			
				String str_tables = obj_autoArchivelogSetting.getTableName();
				// Table and column settings may hold several values separated by ~, and only the
				// part before the first ~ is used; archived mode adds T to the table name.
				if (str_tables.contains("~")) {
					str_tableName = str_tables.substring(0, str_tables.indexOf('~'));
				} else {
					str_tableName = str_tables;
				}
				if ("Archived".equals(str_logMode)) {
					str_tableName += "T";
				}
				String str_columns = obj_autoArchivelogSetting.getColumnNames();
				if (str_columns.contains("~")) {
					str_columnNames = str_columns.substring(0, str_columns.indexOf('~'));
				} else {
					str_columnNames = str_columns;
				}
				// where clause part
				String str_subQuery = a_strQuery.substring(a_strQuery.indexOf(" ") + 1, a_strQuery.length());
				str_subQuery = str_subQuery.substring(str_subQuery.indexOf(" ") + 1, str_subQuery.length());
				str_query = "select " + str_columnNames + " from " + str_tableName + str_subQuery;
				a_objSession.setAttribute("SQLQuery", str_query);
				a_objSession.setAttribute("ColumnNames", str_columnNames);
			}

		} catch (Exception e) {
			throw e;
		} finally {
			if (obj_consoleDAO != null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
	}

	/**
	 * Turns projected rows into RasTransactionLog objects. Each row is an Object[] with fixed
	 * positions: 0 is a Long id, 1 is the request type code, 2 is the status and must not be null,
	 * 3 and 4 are Dates, and 5 to 10 may be null.
	 */
	public List fillTransactionLogsList(List a_listLogs) throws Exception {
		RasTransactionLog transLog;
		// Collects the converted logs in a new Vector, in row order.
		List listNewLogs = new Vector();
		for (int i = 0; i < a_listLogs.size(); i++) {
			Object[] arr_transLogs = (Object[]) a_listLogs.get(i);
			transLog = new RasTransactionLog();
			transLog.setId(((Long) arr_transLogs[0]));
			ASC_RasRequestTypeEnums obj_reqType = list_RequestTypes.stream()
			.filter(temp -> temp.toString().equalsIgnoreCase(arr_transLogs[1].toString()))
			.collect(Collectors.toList()).get(0);
			transLog.setRequestType(obj_reqType.getLabel());
			
			transLog.setResponseStatus(arr_transLogs[2].toString());
			transLog.setRequestTime(((Date) arr_transLogs[3]));
			transLog.setResponseTime(((Date) arr_transLogs[4]));
			// Positions 5 to 10 are null-checked because toString would throw on a null column.
			if (arr_transLogs[5] != null)
				transLog.setRelyingPartyId(arr_transLogs[5].toString());
			else
				transLog.setRelyingPartyId(null);
			if (arr_transLogs[6] != null)
				transLog.setHmac(arr_transLogs[6].toString());
			else
				transLog.setHmac(null);
			if (arr_transLogs[7] != null)
				transLog.setErrorCode(arr_transLogs[7].toString());
			else
				transLog.setErrorCode(null);
			if (arr_transLogs[8] != null)
				transLog.setRequest(arr_transLogs[8].toString());
			else
				transLog.setRequest(null);
			if (arr_transLogs[9] != null)
				transLog.setUserId(arr_transLogs[9].toString());
			else
				transLog.setUserId(null);
			if (arr_transLogs[10] != null)
				transLog.setRelyingPartySslCert(arr_transLogs[10].toString());
			else
				transLog.setRelyingPartySslCert(null);
			listNewLogs.add(transLog);
		}
		return listNewLogs;
	}

	public String getTableName() {
		return m_strTableName;
	}

	/**
	 * list() calls this with the resolved table, so getTableName returns the table of the last
	 * listing.
	 */
	public void setTableName(String m_strTableName) {
		this.m_strTableName = m_strTableName;
	}

	public String getQuery() {
		return m_strQuery;
	}

	public void setQuery(String a_strQuery) {
		this.m_strQuery = a_strQuery;
	}

	public String getPagingQuery() {
		return m_strPagingQuery;
	}

	public void setPagingQuery(String a_strPagingQuery) {
		this.m_strPagingQuery = a_strPagingQuery;
	}

}
