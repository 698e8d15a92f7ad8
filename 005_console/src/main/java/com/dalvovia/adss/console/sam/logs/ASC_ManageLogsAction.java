/*
 * Serves the console's SAM service transaction log pages: listing and searching log records from
 * the live or archived table, showing one record, its decoded request and response bodies and its
 * relying-party certificate, and flagging records whose HMAC check fails. list() stores module,
 * log type and log mode in the HTTP session, resolves the table name, rebuilds an SQL text in the
 * session, then has the DAO build a Hibernate Criteria that is paged, sorted, loaded, HMAC-checked
 * and relabelled. The table name kept in this instance is reused by load, search,
 * viewRequestResponse and verifyHMAC, so it must be set first, by list() or setTableName. Every
 * method that opens an ASC_ConsoleDAO clears and closes it in a finally block.
 */
package com.dalvovia.adss.console.sam.logs;

import com.dalvovia.adss.common.enums.sam.ASC_SamRequestTypeEnums;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_Labels;
import com.dalvovia.adss.console.ASC_RequestResponseViewerForm;
import com.dalvovia.adss.console.sam.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.AutoArchiveLogSetting;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.SamTransactionLog;
import com.dalvovia.adss.database.SamTransactionLogsT;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.meta.calta.HouseKeeper;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;

public class ASC_ManageLogsAction extends ASC_CommonAction {

	private static final long serialVersionUID = 4130458738542189648L;

	/**
	 * Created once in the constructor and handed to the base class through setCommonForm, so the
	 * form the base class fills and the one getModel returns are the same object.
	 */
	private ASC_ManageLogsActionForm	m_objManageLogsActionForm	= null;
	static ASC_LogManager				m_objLogManager				= new ASC_LogManager(ASC_ManageLogsAction.class);

	int									intFetchRecSize;
	/**
	 * Holds the page most recently loaded by list or load, after relabelling, since
	 * fillTransactionLogsList changes and returns the same list.
	 */
	List								list_transactionLogs;
	List								list_filledTransactionLogs;
	/**
	 * Starts empty and is set by list() from fetchTableName; load, search, viewRequestResponse and
	 * the non-live branch of verifyHMAC pass it to the DAO as the table to read.
	 */
	private String						m_strTableName				= "";
	/**
	 * Passed to generateSQLQuery; list() resets it to empty on "ShowAll" or a new sort, which
	 * leaves the stored SQL with no trailing clause.
	 */
	private String						m_strQuery					= "";
	private String						m_strPagingQuery			= "";
	/**
	 * Every SAM request type constant in declaration order; Arrays.asList gives a fixed-size list.
	 */
	private List<ASC_SamRequestTypeEnums> list_RequestTypes;

	/**
	 * Builds the form before anything else so setCommonForm and getModel refer to one instance for
	 * the life of the action.
	 */
	public ASC_ManageLogsAction() {
		m_objManageLogsActionForm = new ASC_ManageLogsActionForm();
		setCommonForm(m_objManageLogsActionForm);
		list_RequestTypes = Arrays.asList(ASC_SamRequestTypeEnums.values());

	}

	public List getRequestTypes() {
		return this.list_RequestTypes;
	}

	@Override
	public ASC_ManageLogsActionForm getModel() {
		return m_objManageLogsActionForm;
	}

	// Get all SAM transaction Logs
	public String list() throws Exception {
		ASC_ConsoleDAO obj_DAO = null;
		try {
			HttpSession obj_session = request.getSession(false);
			obj_DAO = new ASC_ConsoleDAO();
			obj_session.setAttribute("Module", "ADSS.Module.SAM_SERVICE");
			obj_session.setAttribute("LogType", "TRANSACTION_LOGS");
			m_objManageLogsActionForm.setArchivingModule("ADSS.Module.SAM_SERVICE");
			m_objManageLogsActionForm.setArchivingLogType("TRANSACTION_LOGS");
			// A "ShowAll" request, or one carrying both sortedColumn and sortedOrder, drops any
			// earlier query and paging query, so the listing restarts from the whole table.
			if (m_objManageLogsActionForm.getFetchDirection().equalsIgnoreCase("ShowAll")
					|| (request.getParameter("sortedColumn") != null
							&& request.getParameter("sortedOrder") != null)) {
				this.setPagingQuery("");
				this.setQuery("");
			}

			// The mode from the request wins; without it the form keeps its earlier mode.
			if (request.getParameter("logMode") != null) {
				m_objManageLogsActionForm.setArchivingLogMode(request.getParameter("logMode"));
			}
			// Must be stored before generateSQLQuery and verifyHMAC run, because both read LogMode
			// from the session; verifyHMAC calls equalsIgnoreCase on it directly, so a missing
			// value there throws.
			obj_session.setAttribute("LogMode", m_objManageLogsActionForm.getArchivingLogMode());
			// Only the first table name of the returned array is used as the table for the DAO
			// queries below.
			String[] STR_Tables = fetchTableName(m_objManageLogsActionForm.getArchivingModule(),
					m_objManageLogsActionForm.getArchivingLogType(), m_objManageLogsActionForm.getArchivingLogMode());
			this.setTableName(STR_Tables[0]);
			if (request.getParameter("sortedColumn") != null) {
				m_objManageLogsActionForm.setSortedColumn(request.getParameter("sortedColumn"));
			}
			if (request.getParameter("sortedOrder") != null) {
				m_objManageLogsActionForm.setSortedOrder(request.getParameter("sortedOrder"));
			}

			// Removed before reloading so a failed or empty load leaves no stale grid from an
			// earlier call in the session.
			obj_session.removeAttribute(ASC_ManageLogsActionForm.LOGS_LIST);
			generateSQLQuery(this.getQuery(), obj_session);
			Criteria obj_criteria 	= obj_DAO.getServiceTransactionLogsCriteria(m_objManageLogsActionForm, m_strTableName);
			processPagingTraverse(m_objManageLogsActionForm, obj_criteria);

			// When a sort column other than one matching "logs.id" is chosen, an extra order on
			// logs.id is added: "asc" in any case gives ascending, anything else, null included,
			// gives descending.
			if (!ASC_Util.isNullOrEmpty(m_objManageLogsActionForm.getSortedColumn())
					&& !m_objManageLogsActionForm.getSortedColumn().matches("logs.id")) {
				obj_criteria.addOrder("asc".equalsIgnoreCase(m_objManageLogsActionForm.getSortedOrder())
						? Order.asc("logs.id")
						: Order.desc("logs.id"));
			}

			// getRecordsList returns the current page as chosen by processPagingTraverse above.
			list_transactionLogs 	= getRecordsList(m_objManageLogsActionForm, obj_criteria);
			if (list_transactionLogs != null && list_transactionLogs.size() > 0) {
				// HMAC status is set before relabelling, while each record still holds its stored
				// request type.
				verifyHmacForGrid(list_transactionLogs);
				list_transactionLogs = fillTransactionLogsList(list_transactionLogs);
				obj_session.setAttribute(ASC_ManageLogsActionForm.LOGS_LIST, list_transactionLogs);
			}
			obj_DAO.loadGlobalSetting("HMAC_ENABLE");
			checkDisplaySettingsWithMaps(obj_session, "ADSS.Module.SAM_SERVICE");
		} catch (Exception e) {
			throw e;
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}

		return "list";
	}

	/**
	 * Reloads one record by the form's log ID from the table set by list(); Integer.parseInt
	 * throws NumberFormatException for a null or non-numeric ID, which propagates after the DAO is
	 * closed.
	 */
	public String load() throws Exception {
		HttpSession obj_session = request.getSession(false);
		list_transactionLogs 		= null;
		list_filledTransactionLogs 	= null;

		obj_session.removeAttribute(ASC_ManageLogsActionForm.LOGS_LIST);
		obj_session.removeAttribute(ASC_ManageLogsActionForm.LOGS_LIST);
		ASC_ConsoleDAO obj_DAO 		= null;
		try {
			obj_DAO 				= new ASC_ConsoleDAO();
			list_transactionLogs 	= obj_DAO.loadTransactionsLog(Integer.parseInt(m_objManageLogsActionForm.getLogID()), m_strTableName);

			if (list_transactionLogs != null && list_transactionLogs.size() > 0) {
				// fillTransactionLogsList returns the same list it is given, so both fields end up
				// pointing at one relabelled list.
				list_filledTransactionLogs = fillTransactionLogsList(list_transactionLogs);
				obj_session.setAttribute(ASC_ManageLogsActionForm.LOGS_LIST, list_filledTransactionLogs);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		return "load";
	}

	/**
	 * Clearing the log ID means the search form opens with no ID carried over from an earlier
	 * view.
	 */
	public String initSearch() throws Exception {
		m_objManageLogsActionForm.setLogID(null);
		return "search";
	}

	/**
	 * Runs the same criteria, paging and logs.id ordering as list() but skips the session and SQL
	 * setup and the relabelling, so the grid gets entity lists with their stored request type and
	 * response status values.
	 */
	public String search() throws Exception {
		// Created before the try, so the finally block can close it without a null check.
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try {
			HttpSession obj_session = request.getSession(false);
			Criteria obj_criteria 	= obj_DAO.getServiceTransactionLogsCriteria(m_objManageLogsActionForm, m_strTableName);
			processPagingTraverse(m_objManageLogsActionForm, obj_criteria);

			if (!ASC_Util.isNullOrEmpty(m_objManageLogsActionForm.getSortedColumn())
					&& !m_objManageLogsActionForm.getSortedColumn().matches("logs.id")) {
				obj_criteria.addOrder("asc".equalsIgnoreCase(m_objManageLogsActionForm.getSortedOrder())
						? Order.asc("logs.id")
						: Order.desc("logs.id"));
			}

			List<SamTransactionLog> list_transactionLogs = getRecordsList(m_objManageLogsActionForm, obj_criteria);
			if (list_transactionLogs != null && list_transactionLogs.size() > 0) {
				verifyHmacForGrid(list_transactionLogs);

				obj_session.setAttribute(ASC_ManageLogsActionForm.LOGS_LIST, list_transactionLogs);
			}
			obj_DAO.loadGlobalSetting("HMAC_ENABLE");
			checkDisplaySettingsWithMaps(obj_session, "ADSS.Module.SAM_SERVICE");
		} catch (Exception e) {
			throw e;
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		return "moveToList";
	}

	/**
	 * Rebuilds the "SQLQuery" and "ColumnNames" session attributes from the auto-archive setting
	 * for the module and log type; both are removed first and stay absent when no setting is
	 * found.
	 */
	private static void generateSQLQuery(String a_strQuery, HttpSession a_objSession) throws Exception {
		ASC_ConsoleDAO obj_consoleDAO 	= null;
		try {
			obj_consoleDAO 	= new ASC_ConsoleDAO();
			String str_module 		= (String) a_objSession.getAttribute("Module");
			String str_logType 		= (String) a_objSession.getAttribute("LogType");
			String str_logMode 		= (String) a_objSession.getAttribute("LogMode");
			a_objSession.removeAttribute("SQLQuery");
			a_objSession.removeAttribute("ColumnNames");

			AutoArchiveLogSetting obj_autoArchivelogSetting = obj_consoleDAO.loadAutoArchiveSettings(str_module, str_logType);
			if (obj_autoArchivelogSetting != null) {
				String str_tables = obj_autoArchivelogSetting.getTableName();
				// Only the part before the first "~" is used; for example "A~B" gives "A", and a
				// name with no "~" is used whole.
				String str_tableName = (str_tables.contains("~")) ? str_tables.substring(0, str_tables.indexOf('~')) : str_tables;

				// Archived mode reads the table with "T" appended, so "A" becomes "AT".
				if ("Archived".equals(str_logMode)) {
					str_tableName += "T";
				}

				String str_columns 		= obj_autoArchivelogSetting.getColumnNames();
				String str_columnNames 	= (str_columns.contains("~")) ? str_columns.substring(0, str_columns.indexOf('~')) : str_columns;
				String str_subQuery = null;
				
				// Keeps the text after the second occurrence of the letters "as" (case-sensitive,
				// also inside words). For "select id as logId from L as logs where logs.id > 5"
				// the first cut leaves " logId from L as logs where logs.id > 5" and the second "
				// logs where logs.id > 5".
				if (!a_strQuery.equals("")) {
					str_subQuery = a_strQuery.substring(a_strQuery.indexOf("as") + 2, a_strQuery.length());
					str_subQuery = str_subQuery.substring(str_subQuery.indexOf("as") + 2, str_subQuery.length());
				}
				// With the example above and columns "c", the result is "select c from AT  logs
				// where logs.id > 5"; an empty query gives just "select c from AT ".
				String str_query = "select " + str_columnNames + " from " + str_tableName + " " + ((str_subQuery != null) ? str_subQuery : "");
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
	 * Changes the given list in place and returns it. Live records get both request type and
	 * response status replaced by display labels; any other element is cast to SamTransactionLogsT
	 * and only its request type is replaced.
	 */
	public List fillTransactionLogsList(List a_listLogs) throws Exception {
		a_listLogs.stream().forEach(a_listLog -> {
			if (a_listLog instanceof SamTransactionLog) {
				SamTransactionLog listLog = (SamTransactionLog) a_listLog;
				// valueOf throws IllegalArgumentException when the stored request type is not an
				// enum constant name, which stops the whole pass.
				listLog.setRequestType(ASC_SamRequestTypeEnums.valueOf(listLog.getRequestType()).getLabel());
				listLog.setResponseStatus(ASC_Labels.getLabel(listLog.getResponseStatus()));
			}
			else {
				SamTransactionLogsT listLog = (SamTransactionLogsT) a_listLog;
				listLog.setRequestType(ASC_SamRequestTypeEnums.valueOf(listLog.getRequestType()).getLabel());
			}
		});

		return a_listLogs;
	}

	/**
	 * Fills "request_response_info" with the decoded, pretty-printed request and response of the
	 * log selected by the form's log ID; any failure is logged and the view name is still
	 * returned, with the attribute left unset.
	 */
	public String viewRequestResponse() throws Exception {
		HttpSession obj_session = request.getSession(false);
		obj_session.removeAttribute("httprequest");
		obj_session.removeAttribute("httpresponse");
		
		ASC_ConsoleDAO obj_DAO 	= new ASC_ConsoleDAO();
		Object logs = null;
        String requestJSON 			= null;
        String responseJSON 		= null;
		try {
		    obj_session.removeAttribute("request_response_info");
			List list_TransactionLog = obj_DAO.loadTransactionsLog(Integer.parseInt(m_objManageLogsActionForm.getLogID()), m_strTableName);
		    // An empty result makes get(0) throw, which lands in the outer catch and leaves no
		    // viewer form in the session.
		    logs = list_TransactionLog.get(0);
		    ASC_RequestResponseViewerForm obj_requestResponseViewerActionForm = new ASC_RequestResponseViewerForm();
			requestJSON 		= (String) ASC_Util.invokeMethod(logs, "getRequest", null, null);
			responseJSON 		= (String) ASC_Util.invokeMethod(logs, "getResponse", null, null);
			
			// Decoding runs in order, so if the request is not valid Base64 neither body is
			// decoded, and if only the response fails the request stays decoded; either way the
			// text goes on as it stands.
			try {
				requestJSON 	= new String(Base64.getDecoder().decode(requestJSON), "UTF-8");
				responseJSON 	= new String(Base64.getDecoder().decode(responseJSON), "UTF-8");
			}
			catch (Exception e) {
				// do nothing
			}
			
			try {
				// getAsJsonObject throws when the request is not a JSON object; the inner catch
				// then logs it and both bodies are shown unformatted.
				JsonElement obj_jsonElement = new JsonParser().parse(requestJSON);
				JsonObject obj_jsonRequest 	= obj_jsonElement.getAsJsonObject();
				
				if (obj_jsonRequest != null) {
					// The "sad" value is decoded with ASC_Util.decode, passed through
					// HouseKeeper.recordNext, and put back as UTF-8 text before the request is
					// printed.
					if (obj_jsonRequest.get("sad") != null) {
						String str_sad 		= obj_jsonRequest.get("sad").getAsString();
						byte[] arr_decrypedSad 	= HouseKeeper.recordNext(ASC_Util.decode(str_sad));
						String str_decryptedSad = new String(arr_decrypedSad, "UTF-8");
						obj_jsonRequest.addProperty("sad", str_decryptedSad);
					}
					
					requestJSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(obj_jsonRequest);
				}
								
				// The response is only pretty-printed when non-empty and when the request was
				// parsed without error.
				if (!ASC_Util.isNullOrEmpty(responseJSON)) {
					JsonElement obj_jsonElementRes 	= new JsonParser().parse(responseJSON);
					responseJSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(obj_jsonElementRes);
				}
			}
			catch (Exception e) {
				m_objLogManager.logException("failed to parse JSON", e);
			}
			
			obj_requestResponseViewerActionForm.setRequest(requestJSON);
			obj_requestResponseViewerActionForm.setResponse(responseJSON);
			obj_session.setAttribute(ASC_ManageLogsActionForm.CONTENT_TYPE, ASC_ManageLogsActionForm.APPLICATION_JSON_UTF8);
			obj_session.setAttribute("request_response_info", obj_requestResponseViewerActionForm);
		} catch (Exception ex) {
			m_objLogManager.logException("Exception occurred :", ex);
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		return ASC_ManageLogsActionForm.VIEW_REQUEST_RESPONSE;
	}
	
	/**
	 * Runs only when the HMAC_ENABLE global setting parses as true (Boolean.parseBoolean, so
	 * "TRUE" counts and null does not). Each grid record's full row is reloaded by ID and checked;
	 * failures are marked on the grid record, not on the reloaded row. Exceptions are not caught
	 * here and propagate after the DAO is closed.
	 */
	@Override
	public void verifyHMAC(List a_objRecordList, HttpSession a_objSession) throws Exception {
		ASC_ConsoleDAO obj_DAO 		= null;
		try {
			boolean b_doVerify 				= true;
			boolean b_verified 				= true;
			Object obj_logRecord 			= null;
			Object obj_completeLogRecord 	= null;
			obj_DAO = new ASC_ConsoleDAO();
			GlobalSetting obj_gs 	= obj_DAO.loadGlobalSetting("HMAC_ENABLE");
			b_doVerify 				= Boolean.parseBoolean(obj_gs.getParameterValue());
			
			if (b_doVerify) {
				for (Object a_objRecord : a_objRecordList) {
					obj_logRecord 			= a_objRecord;
					long l_recordId 		= ((Number) ASC_Util.invokeMethod(obj_logRecord, "getId", null, null)).longValue();
					// Live records are reloaded without a table name; any other record type is
					// reloaded from the table set by list().
					obj_completeLogRecord 	= (obj_logRecord instanceof SamTransactionLog)
							? obj_DAO.loadTransactionsLog(l_recordId).get(0)
							: obj_DAO.loadTransactionsLog(l_recordId, m_strTableName).get(0);
					// Archived records are treated as valid without an HMAC check only when
					// signedFile, oldArchivedFile and signatureVerified are all "true" in the
					// session, in any case.
					if (((String) a_objSession.getAttribute("LogMode")).equalsIgnoreCase("Archived")
							&& a_objSession.getAttribute("signedFile") != null
							&& ((String) a_objSession.getAttribute("signedFile")).equalsIgnoreCase("true")
							&& a_objSession.getAttribute("oldArchivedFile") != null 
							&& ((String) a_objSession.getAttribute("oldArchivedFile")).equalsIgnoreCase("true")
							&& a_objSession.getAttribute("signatureVerified") != null
							&& ((String) a_objSession.getAttribute("signatureVerified")).equalsIgnoreCase("true")) {
						b_verified = true;
					} else {
						b_verified = ASC_HmacManager.isHmacValid(obj_completeLogRecord);
					}
					if (!b_verified) {
						String str_existingHMAC = getHMAC(obj_completeLogRecord);
						// A stored HMAC that is present and not the device-error marker means the
						// check itself failed, so the record shows "TAMPERED"; an empty, null or
						// marker HMAC shows the device-error marker instead.
						if (str_existingHMAC != null
								&& !str_existingHMAC.equalsIgnoreCase("")
								&& !str_existingHMAC.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR")) {
							ASC_Util.invokeMethod(obj_logRecord, "setHmac", new Class[]{String.class}, new Object[]{"TAMPERED"});
						} else {
							ASC_Util.invokeMethod(obj_logRecord, "setHmac", new Class[]{String.class }, new Object[]{"PKCS11_DEVICE_CONNECTION_ERROR"});
						}
					}
					obj_completeLogRecord = null;
				}
			}
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
	}

	/**
	 * Looks up the record by the "logId" request parameter in the live log table only;
	 * Long.valueOf throws for a missing or non-numeric ID.
	 */
	public String viewCertificate() throws Exception {
		HttpSession m_objSession = request.getSession(false);
		// Cleared first so that a missing record or one without a relying-party SSL certificate
		// shows no certificate from an earlier view.
		m_objSession.removeAttribute("certInfo");
		String str_logId = request.getParameter("logId");
		ASC_ConsoleDAO obj_consoleDAO 	= null;
		try {
			obj_consoleDAO 	= new ASC_ConsoleDAO();
			SamTransactionLog obj_transactionLog = (SamTransactionLog) obj_consoleDAO.getRecordForId(SamTransactionLog.class, Long.valueOf(str_logId));
			if (obj_transactionLog != null && !ASC_Util.isNullOrEmpty(obj_transactionLog.getRelyingPartySslCert())) {
				ASC_CertificateViewerForm objCertViewerForm = new ASC_CertificateViewerForm();
			    objCertViewerForm.loadCertificate(obj_transactionLog.getRelyingPartySslCert());
			    m_objSession.setAttribute("certInfo", objCertViewerForm);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (obj_consoleDAO != null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return "view_certificate";
	}

	public String getTableName() {
		return m_strTableName;
	}

	public void setTableName(String a_strTableName) {
		m_strTableName = a_strTableName;
	}

	public String getQuery() {
		return m_strQuery;
	}

	public void setQuery(String a_strQuery) {
		m_strQuery = a_strQuery;
	}

	public String getPagingQuery() {
		return m_strPagingQuery;
	}

	public void setPagingQuery(String a_strPagingQuery) {
		m_strPagingQuery = a_strPagingQuery;
	}

}
