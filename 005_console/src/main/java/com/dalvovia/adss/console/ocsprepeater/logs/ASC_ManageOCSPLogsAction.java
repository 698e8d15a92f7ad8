/*
 * Backs the console's OCSP repeater log viewer. list() works out the master and detail table names
 * from module, log type and log mode, then runs a paged, sorted search through doSearch and puts
 * the rows in the session. The view methods look up one row by the rdRequestID parameter, decode
 * its stored request or response, render it as text with ASC_OcspViewer, and store both the text
 * and the parsed object as session attributes for the views. The export methods put the raw bytes
 * and a file name in the session instead. Each method opens its own ASC_ConsoleDAO and clears and
 * closes it in its finally block.
 */
package com.dalvovia.adss.console.ocsprepeater.logs;

import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_LabelValueBean;
import com.dalvovia.adss.console.ocsprepeater.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.OcspRepeaterTransactionLog;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import iaik.x509.ocsp.BasicOCSPResponse;
import iaik.x509.ocsp.CertID;
import iaik.x509.ocsp.OCSPRequest;
import iaik.x509.ocsp.OCSPResponse;
import iaik.x509.ocsp.SingleResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.Order;

/**
 * Struts/XWork action whose table-name fields are exposed as the tableName and detailTableName
 * properties; every method that reads a log depends on those values naming the right tables.
 */
public class ASC_ManageOCSPLogsAction extends ASC_CommonAction implements ValidationErrorAware {

	public static final String ASC_TRANSACTIONLOGS_SEACRCH = "search";
	public static final String ASC_TRANSACTIONLOGS_VIEWDETAIL = "detail";
	public static final String ASC_TRANSACTIONLOGS_VIEWREQUEST = "showOcspRequestResponse";
	public static final String ASC_TRANSACTIONLOGS_VIEWLIST = "list";
	public static final String ASC_TRANSACTIONLOGS_MOVE_TO_LIST = "moveToList";
	public static final String ASC_VIEWCERTIFICATE = "view_certificate";
	public static final String ASC_EXPORT = "exportLogs";

	ASC_LogManager m_logger = new ASC_LogManager(this.getClass());
	/**
	 * Set by each viewer and export method from the rdRequestID parameter; showRequest also echoes
	 * it back as a request attribute.
	 */
	String requestID;

	private String m_strTableName = "";
	/**
	 * Result name handed back through actionErrorOccurred; it stays empty unless validate() found
	 * errors for the "search" method.
	 */
	String m_errorResult = "";
	/**
	 * Child table holding per-transaction detail rows; list() falls back to the master table name
	 * when none is configured.
	 */
	String m_strDetailTableName = "";

	/**
	 * One form instance serves as both the ModelDriven model and the base class's common form, so
	 * search criteria, paging, sort and archiving settings are all read from and written to this
	 * object.
	 */
	private ASC_OcspRepeaterLogsForm obj_transactionLog = new ASC_OcspRepeaterLogsForm();

	public ASC_ManageOCSPLogsAction() {
		// Registers the same form object with the base action, so inherited helpers such as
		// processPagingTraverse and getRecordsList see the fields bound from the request.
		setCommonForm(obj_transactionLog);
	}

	@Override
	public ASC_CommonForm getModel() {
		return obj_transactionLog;
	}

	/**
	 * Called by XWork's validation handling when errors exist; it returns the result chosen in
	 * validate(), for example "moveToSearchTransactionLogsPage" after a failed search.
	 */
	public String actionErrorOccurred(String errorMessage) {
		return m_errorResult;
	}

	public void validate() {
		// The dispatch parameter "method" decides which checks run; only "search" has form
		// validation, and every other method passes through with no errors added here.
		String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();

		switch (actionMethod) {
			case "search":
				obj_transactionLog.validate(this);
				break;
		}

		// Errors can come from the form's own validate(this) call; for a search they send the user
		// back to the search page instead of running the query.
		if (this.hasErrors()) {
			switch (actionMethod) {
				case "search":
					m_errorResult = "moveToSearchTransactionLogsPage";
					break;
			}
		}
	}

	public String getTableName() {
		return this.m_strTableName;
	}

	public void setTableName(String TableName) {
		this.m_strTableName = TableName;
	}

	public String getDetailTableName() {
		return this.m_strDetailTableName;
	}

	public void setDetailTableName(String DetailTableName) {
		this.m_strDetailTableName = DetailTableName;
	}

	/**
	 * Does no work of its own: validate() has already checked the criteria, and the "moveToList"
	 * result takes the flow on to the listing.
	 */
	public String search() throws Exception {
		return ASC_TRANSACTIONLOGS_MOVE_TO_LIST;
	}

	/**
	 * Loads the master row for rdRequestID, then its detail rows, and stores them under
	 * m_sessionTrLogDetail. Any failure is logged and the same "detail" result is still returned,
	 * so the page renders with whatever the session then holds.
	 */
	public String detail() throws Exception {

		List list_transactionDetail = null;
		ASC_ConsoleDAO obj_consoleDAO = null;

		try {
			request.setAttribute("enable_sub_menu", "Log Viewer");
			requestID = request.getParameter("rdRequestID");

			// A missing or non-numeric id throws NumberFormatException here, which the catch below
			// turns into the normal detail result.
			Long id = new Long(requestID);

			obj_consoleDAO = new ASC_ConsoleDAO();

			Object tr_log = obj_consoleDAO.getTransactionLog(id, this.m_strTableName);

			// Detail rows are only fetched when the master row exists; otherwise the list stays
			// null and the else branch clears the attribute.
			if (tr_log != null) {
				list_transactionDetail = obj_consoleDAO.getTransactionDetail(id, this.m_strTableName);
				m_logger.logDebug("Number of transaction detail Records are : " + list_transactionDetail.size());
			}
			HttpSession m_session = request.getSession(false);
			if (list_transactionDetail != null && list_transactionDetail.size() > 0) {

				// Rows pass through verifyHmacForGrid before they are stored, so the grid shows
				// the result of the integrity check.
				verifyHmacForGrid(list_transactionDetail);
				m_session.removeAttribute("m_sessionTrLogDetail");
				m_session.setAttribute("m_sessionTrLogDetail", list_transactionDetail);
			} else {
				// Clearing here stops the details of a previously viewed log from showing for a
				// log that has none.
				m_session.removeAttribute("m_sessionTrLogDetail");
			}

		} catch (Exception e) {
			m_logger.logException(e.getMessage(), e);
			return ASC_TRANSACTIONLOGS_VIEWDETAIL;
		} finally {
			if (obj_consoleDAO != null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return ASC_TRANSACTIONLOGS_VIEWDETAIL;
	}

	/**
	 * Fills the request half of the request/response page, then calls showResponse() for the
	 * response half. When decoding or parsing fails, both request attributes hold the text
	 * "Request not found" instead of a rendered string and an OCSPRequest object.
	 */
	public String showRequest() throws Exception {

		ASC_OcspViewer obj_ocspViewer = null;
		request.setAttribute("enable_sub_menu", "Log Viewer");
		requestID = request.getParameter("rdRequestID");

		Long id = new Long(requestID);

		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		try {
			Object tr_log = obj_consoleDAO.getTransactionLog(id, this.m_strTableName);

			HttpSession m_session = request.getSession(false);
			// The stored request is read through ASC_Util.invokeMethod on "getRequest", so any row
			// type that has that getter can be used.
			String str_request = (String) ASC_Util.invokeMethod(tr_log, "getRequest", null, null);
			if (str_request != null) {
				try {
					byte[] byteArr_ocspRequest = ASC_Util.decode(str_request);
					obj_ocspViewer = new ASC_OcspViewer();
					str_request = obj_ocspViewer.getOcspRequest(byteArr_ocspRequest);
					m_session.removeAttribute("m_sessionTrShowRequest");
					// Clears the certificate lists left from an earlier view along with the old
					// rendered request.
					m_session.removeAttribute("list_Requestcert");
					m_session.removeAttribute("list_cert");
					m_session.setAttribute("m_sessionTrShowRequest", str_request);
					m_session.setAttribute("m_sessionTrShowRequestObj", new OCSPRequest(byteArr_ocspRequest));
				} catch (Exception ex) {
					m_logger.logException(ex.getMessage(), ex);
					m_session.setAttribute("m_sessionTrShowRequest", "Request not found");
					m_session.setAttribute("m_sessionTrShowRequestObj", "Request not found");
				}
			} else {

				m_session.setAttribute("m_sessionTrShowRequest", "Request not found");
				m_session.setAttribute("m_sessionTrShowRequestObj", "Request not found");
			}
			// Exposes the id as a request attribute for the rendered page.
			request.setAttribute("rdRequestID", requestID);

		} catch (Exception e) {
			throw e;
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}

		// Runs after the first DAO is closed; showResponse opens its own DAO and reads the same id
		// from the same table again.
		showResponse();
		return ASC_TRANSACTIONLOGS_VIEWREQUEST;
	}

	/**
	 * Returns "exportLogs" with the decoded request bytes in the session under "file" and
	 * "fileName". It returns null when the row has no stored request, and in that case the
	 * framework renders no result.
	 */
	public String exportRequest() throws Exception {
		requestID = request.getParameter("rdRequestID");
		Long id = new Long(requestID);
		HttpSession m_session = request.getSession(false);
		m_logger.logDebug("Exporting ocsp request for ocsp logId : " + requestID);
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		try {
			// When no master table name was supplied, the detail table name is used, or "" if that
			// is empty too; the field itself is overwritten.
			if (ASC_Util.isNullOrEmpty(this.m_strTableName)) {
				m_strTableName = (ASC_Util.isNullOrEmpty(this.m_strDetailTableName)) ? "" : this.m_strDetailTableName;
			}

			Object tr_log = obj_consoleDAO.getTransactionLog(id, this.m_strTableName);

			String str_request = (String) ASC_Util.invokeMethod(tr_log, "getRequest", null, null);
			if (str_request != null) {
				m_logger.logDebug("ocsp request found");
				byte[] byteArr_ocspRequest = ASC_Util.decode(str_request);
				m_session.setAttribute("file", byteArr_ocspRequest);
				// For id 42 the file name is "ocsp-request-42.ber".
				m_session.setAttribute("fileName", "ocsp-request-" + requestID + ".ber");
				return ASC_EXPORT;
			} else {
				m_logger.logError("ocsp request not found");
			}
		} catch (Exception e) {
			throw e;
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}

		return null;

	}

	/**
	 * Renders the stored response and parses it as an OCSPResponse whose inner response must be a
	 * BasicOCSPResponse; any other type fails the cast and falls into the "Response not found"
	 * branch. It also builds m_sessionTrShowResponseCaName, which maps each responded certificate
	 * serial to a CA name.
	 */
	public void showResponse() throws Exception {

		ASC_OcspViewer obj_ocspViewer = null;

		request.setAttribute("enable_sub_menu", "Log Viewer");
		requestID = request.getParameter("rdRequestID");

		Long id = new Long(requestID);

		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		try {
			Object tr_log = obj_consoleDAO.getTransactionLog(id, this.m_strTableName);

			HttpSession m_session = request.getSession(false);
			String str_response = (String) ASC_Util.invokeMethod(tr_log, "getResponse", null, null);
			if (str_response != null) {
				try {
					byte[] byteArr_ocspResponse = ASC_Util.decode(str_response);
					obj_ocspViewer = new ASC_OcspViewer();
					str_response = obj_ocspViewer.getOcspResponse(byteArr_ocspResponse);
					m_session.removeAttribute("m_sessionTrShowResponse");
					m_session.setAttribute("m_sessionTrShowResponse", str_response);
					OCSPResponse obj_OCSPResponse = new OCSPResponse(byteArr_ocspResponse);
					m_session.setAttribute("m_sessionTrShowResponseObj", obj_OCSPResponse);
					BasicOCSPResponse obj_basicResponse = (BasicOCSPResponse) obj_OCSPResponse.getResponse();
					// When getResponse() gives null, the CA-name attribute is left as it was.
					if (obj_basicResponse != null) {
						SingleResponse[] obj_arrSingleResponse = obj_basicResponse.getSingleResponses();
						Hashtable obj_tempCaNames = new Hashtable();
						Hashtable obj_caNames = new Hashtable();
						if (obj_arrSingleResponse != null) {
							String str_validCaName = null;
							String str_caName = null;
							for (SingleResponse obj_signleResponse : obj_arrSingleResponse) {
								CertID certID = (CertID) obj_signleResponse.getReqCert().getReqCert();
								// Serials are keyed in lowercase hex, so serial 255 becomes "ff".
								String str_serialno = certID.getSerialNumber().toString(16);
								// The friendly name is looked up by log id and serial; a null
								// result keeps the placeholder only in the temporary table.
								str_caName = obj_consoleDAO.getFriendlyNameById(id, str_serialno);
								if (str_caName != null) {
									str_validCaName = str_caName;
								} else {
									str_caName = "Unregistred CA";
								}
								obj_tempCaNames.put(str_serialno, str_caName);
							}

							// This second pass replaces every serial's name with the last non-null
							// name found, or "" when none was found. For example, serials a1 →
							// "CA-X" and b2 → null both end up as "CA-X", so the placeholder never
							// reaches the session map.
							Iterator obj_iterator = obj_tempCaNames.entrySet().iterator();
							while (obj_iterator.hasNext()) {
								Map.Entry obj_pair = (Map.Entry) obj_iterator.next();
								if (str_validCaName != null) {
									obj_caNames.put(obj_pair.getKey(), str_validCaName);
								} else {
									obj_caNames.put(obj_pair.getKey(), "");
								}
								// Removing through the iterator empties the temporary table as it
								// is copied; it is not read again after this loop.
								obj_iterator.remove();
							}
						}
						m_session.removeAttribute("m_sessionTrShowResponseCaName");
						m_session.setAttribute("m_sessionTrShowResponseCaName", obj_caNames);
					}
				} catch (Exception ex) {
					m_logger.logException(ex.getMessage(), ex);
					m_session.setAttribute("m_sessionTrShowResponse", "Response not found");
					m_session.setAttribute("m_sessionTrShowResponseObj", "Response not found");
					// On failure the CA-name map is dropped, so names from a previously viewed
					// response are not shown.
					m_session.removeAttribute("m_sessionTrShowResponseCaName");
				}
			} else {

				m_session.setAttribute("m_sessionTrShowResponse", "Response not found");
				m_session.setAttribute("m_sessionTrShowResponseObj", "Response not found");
				m_session.removeAttribute("m_sessionTrShowResponseCaName");
			}
		} catch (Exception e) {
			throw e;
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
	}

	/**
	 * Like exportRequest, but it reads "getResponse" and has no fallback to the detail table name.
	 * For id 7 the file name is "ocsp-response-7.ber"; if decoding fails it stores a message and
	 * returns null.
	 */
	public String exportResponse() throws Exception {
		requestID = request.getParameter("rdRequestID");
		Long id = new Long(requestID);
		m_logger.logDebug("Exporting ocsp response for LogId : " + requestID);
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		try {
			Object tr_log = obj_consoleDAO.getTransactionLog(id, this.m_strTableName);

			HttpSession m_session = request.getSession(false);
			String str_response = (String) ASC_Util.invokeMethod(tr_log, "getResponse", null, null);
			if (str_response != null) {
				m_logger.logDebug("Ocsp response found");
				try {
					byte[] byteArr_ocspRequest = ASC_Util.decode(str_response);
					m_session.setAttribute("file", byteArr_ocspRequest);
					m_session.setAttribute("fileName", "ocsp-response-" + requestID + ".ber");
					return ASC_EXPORT;
				} catch (Exception ex) {
					m_logger.logException(ex.getMessage(), ex);
					m_session.setAttribute("m_sessionTrShowResponse", "Response not found");
					return null;
				}
			} else {
				m_logger.logError("Response not found");
			}
		} catch (Exception e) {
			throw e;
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		return null;

	}

	/**
	 * Detail-table version of showResponse: it fetches one detail row by id from
	 * m_strDetailTableName. Decoding and parsing are not wrapped here, so their exceptions are
	 * rethrown after the DAO is closed, and no CA-name map is built.
	 */
	public void showTransactionDetailResponse() throws Exception {
		ASC_OcspViewer obj_ocspViewer = null;
		String strOCSPResponse = null;
		request.setAttribute("enable_sub_menu", "Log Viewer");
		requestID = request.getParameter("rdRequestID");

		Long id = new Long(requestID);

		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		try {

			Object obj_OcspTransactionDetail = obj_consoleDAO.getTransactionLogDetailById(id, this.m_strDetailTableName);
			// A missing detail row leaves the response null, which takes the "Response not found"
			// branch.
			if (obj_OcspTransactionDetail != null) {
				strOCSPResponse = (String) ASC_Util.invokeMethod(obj_OcspTransactionDetail, "getResponse", null, null);
			}
			HttpSession m_session = request.getSession(false);
			if (strOCSPResponse != null) {
				byte[] byteArr_ocspResponse = ASC_Util.decode(strOCSPResponse);
				obj_ocspViewer = new ASC_OcspViewer();
				strOCSPResponse = obj_ocspViewer.getOcspResponse(byteArr_ocspResponse);
				m_session.removeAttribute("m_sessionTrShowResponse");
				m_session.setAttribute("m_sessionTrShowResponse", strOCSPResponse);
				m_session.setAttribute("m_sessionTrShowResponseObj", new OCSPResponse(byteArr_ocspResponse));
			} else {
				m_session.setAttribute("m_sessionTrShowResponse", "Response not found");
				m_session.setAttribute("m_sessionTrShowResponseObj", "Response not found");
			}

		} catch (Exception e) {
			throw e;
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
	}

	/**
	 * Detail-table version of showRequest, using m_strDetailTableName. It then calls
	 * showTransactionDetailResponse so the same combined page gets both halves.
	 */
	public String showTransactionDetailRequest() throws Exception {

		ASC_OcspViewer obj_ocspViewer = null;
		String strOCSPRequest = null;

		request.setAttribute("enable_sub_menu", "Log Viewer");
		requestID = request.getParameter("rdRequestID");
		Long id = new Long(requestID);
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		try {

			// Unlike showRequest, this does not clear the certificate-list attributes.
			Object obj_OcspTransactionDetail = obj_consoleDAO.getTransactionLogDetailById(id, this.m_strDetailTableName);
			if (obj_OcspTransactionDetail != null) {
				strOCSPRequest = (String) ASC_Util.invokeMethod(obj_OcspTransactionDetail, "getRequest", null, null);
			}
			HttpSession m_session = request.getSession(false);
			if (strOCSPRequest != null) {
				byte[] byteArr_ocspRequest = ASC_Util.decode(strOCSPRequest);
				obj_ocspViewer = new ASC_OcspViewer();
				strOCSPRequest = obj_ocspViewer.getOcspRequest(byteArr_ocspRequest);
				m_session.removeAttribute("m_sessionTrShowRequest");
				m_session.setAttribute("m_sessionTrShowRequest", strOCSPRequest);
				m_session.setAttribute("m_sessionTrShowRequestObj", new OCSPRequest(byteArr_ocspRequest));
			} else {
				m_session.setAttribute("m_sessionTrShowRequest", "Request not found");
				m_session.setAttribute("m_sessionTrShowRequestObj", "Request not found");
			}

		} catch (Exception e) {
			throw e;
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}

		showTransactionDetailResponse();
		return ASC_TRANSACTIONLOGS_VIEWREQUEST;
	}

	/**
	 * Sets the module and log type for the OCSP repeater transaction log, resolves the tables,
	 * applies any sort parameters and runs the search. Any failure, Hibernate or otherwise,
	 * records error message 04017 and still returns the list view.
	 */
	public String list() throws Exception {

		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);
		obj_session.setAttribute("Module", "ADSS.Module.OCSP_REPEATER");
		obj_session.setAttribute("LogType", "TRANSACTION_LOGS");
		obj_transactionLog.setArchivingModule("ADSS.Module.OCSP_REPEATER");
		obj_transactionLog.setArchivingLogType("TRANSACTION_LOGS");
		try {
			// Log mode from the request, if given
			if (request.getParameter("logMode") != null) {
				obj_transactionLog.setArchivingLogMode(request.getParameter("logMode"));
			}
			// Without a logMode parameter, the mode already held by the form is kept and mirrored
			// into the session.
			obj_session.setAttribute("LogMode", obj_transactionLog.getArchivingLogMode());

			// The inherited lookup returns the master table at index 0 and the detail table at
			// index 1 for this module, type and mode.
			String[] str_tables = getTableName(obj_transactionLog.getArchivingModule(),
					obj_transactionLog.getArchivingLogType(), obj_transactionLog.getArchivingLogMode());

			m_strTableName = str_tables[0];
			m_strDetailTableName = str_tables[1];

			// Single-table modes give no detail table, so detail lookups fall back to the master
			// table.
			if (m_strDetailTableName == null || "".equals(m_strDetailTableName)) {
				m_strDetailTableName = m_strTableName;
			}
			m_logger.logDebug("Master Table : " + m_strTableName + " Child Table : " + m_strDetailTableName);
			// Sort parameters are optional; when absent, the sort column and order already held by
			// the form are kept.
			if (request.getParameter("sortColumn") != null) {
				obj_transactionLog.setSortedColumn(request.getParameter("sortColumn"));
			}

			if (request.getParameter("sortOrder") != null) {
				obj_transactionLog.setSortedOrder(request.getParameter("sortOrder"));
			}

			// doSearch reads getTableName(), so it must run after m_strTableName has been set
			// above.
			doSearch(obj_session, obj_consoleDAO);
			GlobalSetting obj_gs = obj_consoleDAO.loadGlobalSetting("HMAC_ENABLE");
			// The HMAC_ENABLE global setting is lowercased into the form's show-message flag; its
			// value is dereferenced directly.
			obj_transactionLog.setShowMessage(obj_gs.getParameterValue().toLowerCase());
			
			checkDisplaySettingsWithMaps(obj_session, "ADSS.Module.OCSP_REPEATER");

		} catch (HibernateException ex) {
			// The DAO session is closed once, in the finally block.
			ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "04017");
			m_logger.logException(ex.getMessage(), ex);
			return ASC_TRANSACTIONLOGS_VIEWLIST;
		} catch (Exception ex) {
			ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "04017");
			m_logger.logException(ex.getMessage(), ex);
			return ASC_TRANSACTIONLOGS_VIEWLIST;
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		return ASC_TRANSACTIONLOGS_VIEWLIST;

	}

	/**
	 * Resets paging and every search field to its default, with the target defaulting to
	 * "serialNo", and builds the friendlyNames drop-down. The returned name matches the validation
	 * failure result, so both paths reach the same page.
	 */
	public String moveToSearchTransactionLogsPage() throws Exception {
		HttpSession session = request.getSession(false);
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		try {
			obj_transactionLog.setCurrentPageNo(0L);
			obj_transactionLog.setTotalPages(0L);
			obj_transactionLog.setSearchTargetCertificate("serialNo");
			obj_transactionLog.setSearchTargetCaFriendlyName("");
			obj_transactionLog.setSearchCaFriendlyName("");
			obj_transactionLog.setSearchCertSerialNO("");
			obj_transactionLog.setSearchLogId("");
			obj_transactionLog.setSearchClientIp("");
			obj_transactionLog.setSearchToDate("");
			obj_transactionLog.setSearchFromDate("");
			obj_transactionLog.setSearchOcspResponseStatus("");
			obj_transactionLog.setSearchRevocationStatus("");
			obj_transactionLog.setStringSearchSslCertificate("");
			List list_friendlyNames = null;
			List list_ocspFriendlyName = obj_consoleDAO.getOcspCaFriendlyName();
			// Removed first so that no stale list remains when no authorities come back.
			session.removeAttribute("friendlyNames");
			if (list_ocspFriendlyName != null && list_ocspFriendlyName.size() > 0) {
				list_friendlyNames = new ArrayList();
				Iterator it_authorites = list_ocspFriendlyName.iterator();
				while (it_authorites.hasNext()) {
					TrustedAuthority obj_trustAuthority = (TrustedAuthority) it_authorites.next();
					String str_name = obj_trustAuthority.getId();
					// The authority id is used as both the label and the value of each option.
					list_friendlyNames.add(new ASC_LabelValueBean(str_name, str_name));
				}
				m_logger.logDebug("Records in List : " + list_friendlyNames.size());
				session.setAttribute("friendlyNames", list_friendlyNames);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		return "moveToSearchTransactionLogsPage";
	}

	/**
	 * Shows a relying-party certificate from the master row given by logId. A certType of "ssl"
	 * selects the SSL certificate and any other value selects the signing certificate. Errors are
	 * logged and the same result is returned, with certInfo cleared beforehand.
	 */
	public String viewCertificate() throws Exception {

		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);
		obj_session.removeAttribute("certInfo");
		m_logger.logDebug("Transaction Log ID : " + request.getParameter("logId"));

		try {
			String certificate = "";

			Object tr_log = obj_consoleDAO.getTransactionLog(Long.valueOf(request.getParameter("logId")), this.m_strTableName);

			ASC_CertificateViewerForm objCertActionForm = new ASC_CertificateViewerForm();

			if (request.getParameter("certType").equals("ssl")) {

				certificate = (String) ASC_Util.invokeMethod(tr_log, "getRelyingPartySslCert", null, null);
			} else {
				certificate = (String) ASC_Util.invokeMethod(tr_log, "getRelyingPartySigningCert", null, null);

			}
			objCertActionForm.loadCertificate(certificate);
			obj_session.setAttribute("certInfo", objCertActionForm);
		} catch (Exception ex) {
			m_logger.logException(ex.getMessage(), ex);
			return ASC_VIEWCERTIFICATE;
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		return ASC_VIEWCERTIFICATE;

	}

	/**
	 * Finds a certificate by the certAlias parameter in a session list that the OCSP viewer pages
	 * fill. A type of "res" selects list_Responsecert and anything else selects list_Requestcert.
	 * Each entry is a map with "certAlias" and "certificate" keys.
	 */
	public String viewCertificateForResponseViewer() throws Exception {
		HttpSession obj_session = request.getSession(false);
		m_logger.logDebug("Selected Cert Alias : " + request.getParameter("certAlias"));
		try {
			ArrayList<HashMap> list_certs = null;
			String str_certAlias = "";
			if (obj_session.getAttribute("certInfo") != null) {
				obj_session.removeAttribute("certInfo");
			}
			if (request.getParameter("type").equalsIgnoreCase("res")) {
				list_certs = (ArrayList<HashMap>) obj_session.getAttribute("list_Responsecert");
			} else {
				list_certs = (ArrayList<HashMap>) obj_session.getAttribute("list_Requestcert");
			}
			HashMap obj_hashMap = null;
			// If no alias matches, or the list is empty, the map stays null and the lookup ends in
			// the catch below, with no certInfo set.
			for (int i = 0; i < list_certs.size(); i++) {
				HashMap obj_entry = list_certs.get(i);
				str_certAlias = (String) obj_entry.get("certAlias");
				if (str_certAlias.equals(request.getParameter("certAlias"))) {
					obj_hashMap = obj_entry;
					break;
				}
			}
			if (obj_hashMap == null)
				throw new Exception("Certificate not found for alias : "
						+ request.getParameter("certAlias"));
			ASC_CertificateViewerForm objCertActionForm = new ASC_CertificateViewerForm();
			// The matched entry's "certificate" value is loaded into a new viewer form, which the
			// certificate page reads from certInfo.
			objCertActionForm.loadCertificate((String) obj_hashMap.get("certificate"));
			obj_session.setAttribute("certInfo", objCertActionForm);
			return ASC_VIEWCERTIFICATE;
		} catch (Exception ex) {
			m_logger.logException(ex.getMessage(), ex);
		}
		return ASC_VIEWCERTIFICATE;
	}

	/**
	 * Builds criteria from the form's search fields against the master table, applies paging
	 * through the inherited helper, and stores the page of rows under m_sessionTransactionLogs.
	 */
	private void doSearch(HttpSession m_session, ASC_ConsoleDAO obj_consoleDAO) throws Exception {
		try {
			Criteria obj_criteria = obj_consoleDAO.getServiceTransactionLogsCriteria(obj_transactionLog, getTableName());
			processPagingTraverse(obj_transactionLog, obj_criteria);
			if (!ASC_Util.isNullOrEmpty(obj_transactionLog.getSortedColumn())) {
				// matches() tests the whole string as a regular expression. When the user sorts on
				// any column other than the id, a secondary order on tlog.id is added in the same
				// direction: "asc" gives ascending and any other value gives descending.
				if (!obj_transactionLog.getSortedColumn().matches("tlog.id") && !obj_transactionLog.getSortedColumn().matches("id")) {
					obj_criteria.addOrder("asc".equalsIgnoreCase(obj_transactionLog.getSortedOrder())
							? Order.asc("tlog.id") : Order.desc("tlog.id"));
				}
			}

			List<OcspRepeaterTransactionLog> list_records = getRecordsList(obj_transactionLog, obj_criteria);
			// Removed before the conditional set, so an empty result clears the rows of the
			// previous search.
			m_session.removeAttribute("m_sessionTransactionLogs");

			if (list_records != null && list_records.size() > 0) {
				verifyHmacForGrid(list_records);
				m_session.setAttribute("m_sessionTransactionLogs", list_records);
			}
			// Runs after the rows are stored, so the archive settings are refreshed even when the
			// search finds nothing.
			setArchiveSettings();
		} catch (Exception e) {
			throw e;
		}
	}

}
