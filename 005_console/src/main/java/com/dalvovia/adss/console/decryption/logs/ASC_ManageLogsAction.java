/*
 * Serves the console pages for decryption transaction logs: a filtered, paged list, one record,
 * its request and response XML, and a relying party certificate. All action methods share one
 * form, and the log table and entity come from its archiving log mode, so the same code reads
 * current or archived logs. list puts module, log type and mode in the session and runs search,
 * which builds a Hibernate Criteria in getLogsCriteria, pages it, checks HMACs, turns codes into
 * labels and stores the rows as the session attribute logsList. Each method that opens an
 * ASC_ConsoleDAO clears and closes its session in a finally block.
 */
package com.dalvovia.adss.console.decryption.logs;

import com.dalvovia.adss.common.enums.decryption.ASC_DecryptionEnums;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_RequestResponseViewerForm;
import com.dalvovia.adss.console.decryption.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.EncryptionTransactionLog;
import com.dalvovia.adss.database.EncryptionTransactionLogsT;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

@SuppressWarnings({ "serial" })
public class ASC_ManageLogsAction extends ASC_CommonAction {
	private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageLogsAction.class);

	// Result name returned by viewCertificate whether or not the certificate could be loaded.
	public static final String ASC_VIEWCERTIFICATE	= "view_certificate";
	
	// The one form every action method reads for log ID, archiving mode, filters, sorting and
	// paging; it is registered as the common form in the constructor and returned by getModel.
	ASC_ManageLogsActionForm m_objLogsActionForm = new ASC_ManageLogsActionForm();

	public ASC_ManageLogsAction() {
		setCommonForm(m_objLogsActionForm);
	}

	@Override
	public ASC_ManageLogsActionForm getModel() {
		return m_objLogsActionForm;
	}

	// The logMode, sortColumn and sortOrder parameters replace the form values only when present,
	// so an absent one keeps the previous mode or sort; LogMode is removed and then set again from
	// the form.
	public String list() throws Exception {
		HttpSession obj_session = request.getSession(false);
		
		obj_session.removeAttribute("LogMode");
		obj_session.setAttribute("Module", "ADSS.Module.DECRYPTION_SERVICE");
		obj_session.setAttribute("LogType", "TRANSACTION_LOGS");

		m_objLogsActionForm.setArchivingModule("ADSS.Module.DECRYPTION_SERVICE");
		m_objLogsActionForm.setArchivingLogType("TRANSACTION_LOGS");
		if (request.getParameter("logMode") != null) {
			m_objLogsActionForm.setArchivingLogMode(request.getParameter("logMode"));
		}
		obj_session.setAttribute("LogMode", m_objLogsActionForm.getArchivingLogMode());
		if(request.getParameter("sortColumn") != null) {
			m_objLogsActionForm.setSortedColumn(request.getParameter("sortColumn"));
		}
		if(request.getParameter("sortOrder") != null) {
			m_objLogsActionForm.setSortedOrder(request.getParameter("sortOrder"));
		}
		return search();
	}

	// logsList is removed before the lookup, so a failure leaves no earlier list behind;
	// exceptions reach the caller after the DAO session is closed.
	public String load() throws Exception {
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);
		
		obj_session.removeAttribute("logsList");
		try {
		
		// getTableName returns an array; only its first element, the table name, is used here and
		// in the other lookups.
		String str_logTableName = getTableName("ADSS.Module.DECRYPTION_SERVICE", "TRANSACTION_LOGS", m_objLogsActionForm.getArchivingLogMode())[0];
		List list_TransactionLogs = obj_DAO.loadTransactionsLog(Integer.valueOf(m_objLogsActionForm.getLogID()),false, str_logTableName);
		makeTransactionViewable(list_TransactionLogs);
		obj_session.setAttribute("logsList", list_TransactionLogs);
		} finally {

		obj_DAO.clearSession();
		obj_DAO.closeSession();
		}

		return "load";
	}
	
	public String viewRequestResponseXML() throws Exception {
		HttpSession obj_session = request.getSession(false);

		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		Object logs = null;
		String requestXML = null;
		String responseXML = null;
		ASC_RequestResponseViewerForm obj_requestResponseViewerActionForm = null;
		try {
			String str_logTableName = getTableName("ADSS.Module.DECRYPTION_SERVICE", "TRANSACTION_LOGS", m_objLogsActionForm.getArchivingLogMode())[0];
			List list_TransactionLogs = obj_DAO.loadTransactionsLog(Integer.valueOf(m_objLogsActionForm.getLogID()),str_logTableName);

			// Only the first record is shown; if the lookup or a getter fails, the exception is
			// logged, view_request_response is still returned and request_response_info keeps what
			// the session held before.
			logs = list_TransactionLogs.get(0);

			obj_requestResponseViewerActionForm = new ASC_RequestResponseViewerForm();

			requestXML = (String) ASC_Util.invokeMethod(logs, "getRequestXml", null, null);
			responseXML = (String) ASC_Util.invokeMethod(logs, "getResponseXml", null, null);

			obj_requestResponseViewerActionForm.setRequest(requestXML);
			obj_requestResponseViewerActionForm.setResponse(responseXML);

			if (obj_session.getAttribute("request_response_info") != null) {
				obj_session.removeAttribute("request_response_info");
			}

			obj_session.setAttribute("request_response_info", obj_requestResponseViewerActionForm);
		} catch (Exception ex) {
			m_objLogManager.logException("Exception occurred :", ex);

		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		return "view_request_response";
	}

	// Clears only the log ID filter and paging state and resets the fetch direction; it runs no
	// query and leaves the other filters in the form.
	public String initSearch() throws Exception {
		
		m_objLogsActionForm.setLogID(null);
		m_objLogsActionForm.setTotalPages(0L);
	    m_objLogsActionForm.setCurrentPageNo(0L);
	    m_objLogsActionForm.setFetchDirection("");
	    
		return "search";
	}

	public String search() throws Exception {
		ASC_ConsoleDAO obj_certDAO = new ASC_ConsoleDAO();
		try {
		HttpSession obj_session = request.getSession(false);
		List ls_decryptionLogs = null;
		Criteria obj_criteria = getLogsCriteria(obj_certDAO);
		processPagingTraverse(m_objLogsActionForm, obj_criteria);

		if (!ASC_Util.isNullOrEmpty(m_objLogsActionForm.getSortedColumn())) {
			if(!m_objLogsActionForm.getSortedColumn().matches("logs.id")) {
				obj_criteria.addOrder("asc".equalsIgnoreCase(m_objLogsActionForm.getSortedOrder()) ? Order.asc("logs.id") :Order.desc("logs.id"));
			}
		}
		ls_decryptionLogs = getRecordsList(m_objLogsActionForm, obj_criteria);
		// HMAC verification runs only on a non-empty list and before makeTransactionViewable
		// rewrites the request type and response status on those same objects.
		if(!ASC_Util.isNullorEmpty(ls_decryptionLogs))
			verifyHmacForGrid(ls_decryptionLogs);

		m_objLogsActionForm.setShowMessage(isHmacEnable().toLowerCase());
		makeTransactionViewable(ls_decryptionLogs);
		obj_session.setAttribute("logsList",ls_decryptionLogs);
		checkDisplaySettingsWithMaps(obj_session, "ADSS.Module.DECRYPTION_SERVICE");
		m_objLogsActionForm.setShowMessage(isHmacEnable().toLowerCase());
		return "moveToList";
		} finally {
			obj_certDAO.clearSession();
			obj_certDAO.closeSession();
		}
	}
	
	// Replaces the stored request type and response status codes with their display labels
	public void makeTransactionViewable(List a_lsTransactionLogs) {
		
	       // A null list is treated as empty. Each stored value is passed to the enum valueOf; an
	       // unknown or null value throws, the exception is logged and the rest of that entry is
	       // skipped, so a bad response status stays unchanged while an already converted request
	       // type stays converted.
	       Optional.ofNullable(a_lsTransactionLogs).orElse(Collections.emptyList()).forEach((obj_decryptionLog) -> {
	            try {
	            	
	                try {
	                	 obj_decryptionLog = (EncryptionTransactionLog) obj_decryptionLog;
	                } catch (ClassCastException ex) {
	                	 obj_decryptionLog = (EncryptionTransactionLogsT) obj_decryptionLog;
	                    
	                }
	                ASC_Util.invokeMethod(obj_decryptionLog, "setRequestType", new Class[] { String.class }, new Object[] {ASC_DecryptionEnums.RequestType.valueOf((String) ASC_Util.invokeMethod(obj_decryptionLog, "getRequestType", null, null)).getLabel()});
	              	ASC_Util.invokeMethod(obj_decryptionLog, "setResponseStatus", new Class[] { String.class }, new Object[] {ASC_DecryptionEnums.ResponseStatus.valueOf((String) ASC_Util.invokeMethod(obj_decryptionLog, "getResponseStatus", null, null)).getLabel()});
	            } catch (Exception ex) {
	                m_objLogManager.logException(ex.getMessage(), ex);
	            }
	        });
	  }

	private Criteria getLogsCriteria(ASC_ConsoleDAO a_objConsoleDAO) throws Exception {
		
		String str_logTableName = getTableName("ADSS.Module.DECRYPTION_SERVICE","TRANSACTION_LOGS", m_objLogsActionForm.getArchivingLogMode())[0];
		// The entity class is named after the table for the current mode, under
		// com.dalvovia.adss.database, and has the alias "logs".
		Criteria obj_criteria = a_objConsoleDAO.getSession().createCriteria(Class.forName("com.dalvovia.adss.database." + str_logTableName),"logs");
		
		// With fetch direction "showALL" no filter is added and every row of the table matches.
		if (!"showALL".equals(m_objLogsActionForm.getFetchDirection())) {
			
			if (!ASC_Util.isNullOrEmpty(m_objLogsActionForm.getLogID())) {
				try {
					// A non-numeric log ID is left out of the filter instead of failing the
					// search.
					Long l_logID = Long.valueOf(m_objLogsActionForm.getLogID());
					obj_criteria.add(Restrictions.eq("logs.id", l_logID));
				} catch (NumberFormatException e) {
				}
			}
			if (!ASC_Util.isNullOrEmpty(m_objLogsActionForm.getCertificateId())) {
				// Certificate ID and relying party ID match case-insensitively anywhere in the
				// value; request type and response status must match exactly.
				obj_criteria.add(Restrictions.ilike("logs.certificateId", m_objLogsActionForm.getCertificateId(), MatchMode.ANYWHERE));
			}
			if (!ASC_Util.isNullOrEmpty(m_objLogsActionForm.getRequestType())) {
				obj_criteria.add(Restrictions.eq("logs.requestType", m_objLogsActionForm.getRequestType()));
			}
			if (!ASC_Util.isNullOrEmpty(m_objLogsActionForm.getResponseStatus())) {
				obj_criteria.add(Restrictions.eq("logs.responseStatus", m_objLogsActionForm.getResponseStatus()));

			}
			if (!ASC_Util.isNullOrEmpty(m_objLogsActionForm.getRequestTimeFrom())) {
				// Each time range includes its From bound and excludes its To bound, e.g. From
				// 10:00 and To 11:00 keep 10:00 but not 11:00.
				obj_criteria.add(Restrictions.ge("logs.requestTime", getDate(m_objLogsActionForm.getRequestTimeFrom())));
			}
			if (!ASC_Util.isNullOrEmpty(m_objLogsActionForm.getRequestTimeTo())) {
				obj_criteria.add(Restrictions.lt("logs.requestTime", getDate(m_objLogsActionForm.getRequestTimeTo())));
			}
			
			
			if (!ASC_Util.isNullOrEmpty(m_objLogsActionForm.getResponseTimeFrom())) {
				obj_criteria.add(Restrictions.ge("logs.responseTime", getDate(m_objLogsActionForm.getResponseTimeFrom())));
			}
			if (!ASC_Util.isNullOrEmpty(m_objLogsActionForm.getResponseTimeTo())) {
				obj_criteria.add(Restrictions.lt("logs.responseTime", getDate(m_objLogsActionForm.getResponseTimeTo())));
			}
			
			if (!ASC_Util.isNullOrEmpty(m_objLogsActionForm.getRelyingPartyId())) {
				obj_criteria.add(Restrictions.ilike("logs.relyingPartyId", m_objLogsActionForm.getRelyingPartyId(), MatchMode.ANYWHERE));
			}
			
		}
		setArchiveSettings();
		return obj_criteria;
	}

	public String viewCertificate() throws Exception {
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);
		// certInfo is removed first, so after any exception, such as no record or one that is not
		// an EncryptionTransactionLog, the page gets no certInfo.
		obj_session.removeAttribute("certInfo");

		try {
			String str_logTableName = getTableName("ADSS.Module.DECRYPTION_SERVICE", "TRANSACTION_LOGS", m_objLogsActionForm.getArchivingLogMode())[0];
			// The log ID comes from the logId request parameter, not from the form.
			List list_TransactionLogs = obj_DAO.loadTransactionsLog(Integer.parseInt(request.getParameter("logId")),str_logTableName);
			EncryptionTransactionLog obj_decryptionTransactionLog = (EncryptionTransactionLog) list_TransactionLogs.get(0);
			ASC_CertificateViewerForm viewer = new ASC_CertificateViewerForm();

			String str_cert = null;
			// certType "ssl" or "signing", in any case, picks the relying party SSL or signing
			// certificate; any other value passes null to loadCertificate.
			if (request.getParameter("certType").equalsIgnoreCase("ssl")) {
				str_cert = obj_decryptionTransactionLog.getRelyingPartySslCert();
			}else if (request.getParameter("certType").equalsIgnoreCase("signing")) {
				str_cert = obj_decryptionTransactionLog.getRelyingPartySigningCert();
		}
			viewer.loadCertificate(str_cert);
			obj_session.setAttribute("certInfo", viewer);
			
	}catch (Exception ex) {
		m_objLogManager.logException("Unable to get specific Log Record", ex);
	}finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();
	}
	m_objLogManager.logDebug("LOADING DONE");
	return ASC_VIEWCERTIFICATE;
}
}
