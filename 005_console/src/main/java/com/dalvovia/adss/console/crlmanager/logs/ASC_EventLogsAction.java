/*
 * Struts action that lists, filters and shows CRL manager event logs kept in the current HTTP
 * session. list() applies sort and archiving-mode request parameters to the form and records them
 * in the session. It then calls searchViewEventLogs, which builds a Hibernate Criteria from the
 * form in getCrlLogsCriteria, pages it, fetches the records and checks their HMACs. It then
 * replaces event IDs with display labels and stores the list in the session. detail() loads one
 * log into the session, and validate() delegates to the form and picks which result an error leads
 * to.
 */
package com.dalvovia.adss.console.crlmanager.logs;

import com.dalvovia.adss.common.enums.crlmanager.ASC_CRLManagerEvents;
import com.dalvovia.adss.common.enums.crlmanager.ASC_CRLMessageType;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.crlmanager.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.CrlLog;
import com.dalvovia.adss.database.CrlLogsT;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

public class ASC_EventLogsAction extends ASC_CommonAction implements ValidationErrorAware {

	private static final long serialVersionUID = 4130458738542189651L;
	private final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_EventLogsAction.class);
	private final ASC_EventLogsActionForm m_objManageELogsForm;
	/**
	 * Result returned by actionErrorOccurred; stays "input" unless validate switches it for a
	 * failed searchViewEventLogs request.
	 */
	private String m_errorResult = "input";

	public ASC_EventLogsAction() {
		m_objManageELogsForm = new ASC_EventLogsActionForm();
		setCommonForm(m_objManageELogsForm);
	}

	@Override
	public ASC_EventLogsActionForm getModel() {
		return m_objManageELogsForm;
	}

	public String detail() throws Exception {
		// Get log id from request
		String requestID = request.getParameter("rdRequestID");
		// The rdRequestID parameter must be present; "0" means no row was chosen, and any other
		// value must parse as a long or Long.valueOf throws NumberFormatException.
		if (requestID.equals("0")) {
			return ASC_EventLogsActionForm.REDIRECT_EVENTLOGS_VIEWLIST;
		} else {
			Long _id = Long.valueOf(requestID);
			ASC_ConsoleDAO m_objActionDAO = new ASC_ConsoleDAO();
			CrlLog event_log = m_objActionDAO.getEventLog(_id);
			// Set event log in session
			HttpSession m_session = request.getSession(false);
			m_session.setAttribute(ASC_EventLogsActionForm.SESSION_EVENT_LOG_DETAIL, event_log);
			// The log is put into the session before the DAO session is cleared and closed, so the
			// stored object is used detached afterwards.
			m_objActionDAO.clearSession();
			m_objActionDAO.closeSession("ADSS.Module.CRLMANAGER_SERVICE_CONSOLE");
			return ASC_EventLogsActionForm.REDIRECT_EVENTLOGS_VIEWDETAIL;

		}
	}

	public String list() throws Exception {

		HttpSession obj_session = request.getSession(false);
		obj_session.setAttribute("Module", "ADSS.Module.CRLMANAGER_SERVICE");
		obj_session.setAttribute("LogType", "CRL_LOGS");

		/*
		 * Set sorting column and order
		 */
		if (request.getParameter("sortColumn") != null) {
			m_objManageELogsForm.setSortedColumn(request.getParameter("sortColumn"));
		}

		if (request.getParameter("sortOrder") != null) {
			m_objManageELogsForm.setSortedOrder(request.getParameter("sortOrder"));
		}

		if (request.getParameter("logMode") != null) {
			m_objManageELogsForm.setArchivingLogMode(request.getParameter("logMode"));
		}

		// Records the mode that takes effect: the logMode parameter if one was sent, otherwise
		// whatever the form already held.
		obj_session.setAttribute("LogMode", m_objManageELogsForm.getArchivingLogMode());

		m_objLogManager.logDebug("LOG MODE: " + m_objManageELogsForm.getArchivingLogMode());
		return searchViewEventLogs();
	}

	/**
	 * Every restriction added here is ANDed with the others, so each filled-in form field narrows
	 * the result further.
	 */
	private Criteria getCrlLogsCriteria(ASC_ConsoleDAO a_objConsoleDAO) throws Exception {

		// The first table name must be the simple name of a mapped class in
		// com.dalvovia.adss.database. The archiving mode picks it, and getCAFriendlyNames reads
		// the same table.
		String[] str_tables = getTableName("ADSS.Module.CRLMANAGER_SERVICE", "CRL_LOGS", m_objManageELogsForm.getArchivingLogMode());
		/* Create String for Criteria */
		String str_tableName = str_tables[0];
		// Criteria
		Criteria obj_criteria = a_objConsoleDAO.getSession().createCriteria(Class.forName("com.dalvovia.adss.database." + str_tableName), "elog");

		// With getAlerts present, only rows whose type is INFO_VALID_THIS_UPDATE_SAME or contains
		// FAILURE in any case are kept.
		if (request.getParameter("getAlerts") != null)
		{
			obj_criteria.add(Restrictions.or(Restrictions.eq("elog.messageType", "INFO_VALID_THIS_UPDATE_SAME"),
					Restrictions.ilike("elog.messageType", "FAILURE", MatchMode.ANYWHERE)));
		}

		// Unless showAll is "TRUE" in any case, including when it is null, rows are limited to
		// CRL_DB_UPDATE events or failure types.
		if (!"TRUE".equalsIgnoreCase(m_objManageELogsForm.getShowAll())) {
			obj_criteria.add(Restrictions.or(Restrictions.eq("elog.eventId", "CRL_DB_UPDATE"),
					Restrictions.ilike("elog.messageType", "FAILURE", MatchMode.ANYWHERE)));
		}

		// Add Search Filter
		if (!ASC_Util.isNullOrEmpty(m_objManageELogsForm.getLogID())) {
			// Long.valueOf throws on non-digits; the form's validate rejects such a logID only
			// when the method is searchViewEventLogs.
			obj_criteria.add(Restrictions.eq("elog.id", Long.valueOf(m_objManageELogsForm.getLogID())));
		}

		if (!ASC_Util.isNullOrEmpty(m_objManageELogsForm.getModuleId())) {
			// ilike without a MatchMode compares the whole value case-insensitively, so it matches
			// only an exact text unless the user typed % wildcards.
			obj_criteria.add(Restrictions.ilike("elog.eventData", m_objManageELogsForm.getModuleId().toLowerCase(Locale.getDefault())));
		}

		if (!ASC_Util.isNullOrEmpty(m_objManageELogsForm.getEventId())) {
			obj_criteria.add(Restrictions.eq("elog.eventId", m_objManageELogsForm.getEventId()));
		}

		if (!ASC_Util.isNullOrEmpty(m_objManageELogsForm.getPerformedFrom())) {
			// The lower bound is inclusive and the upper bound below is exclusive, so From 01 and
			// To 02 keep rows at or after 01 and before 02.
			obj_criteria.add(Restrictions.ge("elog.performedAt", getDate(m_objManageELogsForm.getPerformedFrom())));

		}

		if (!ASC_Util.isNullOrEmpty(m_objManageELogsForm.getPerformedTo())) {
			obj_criteria.add(Restrictions.lt("elog.performedAt", getDate(m_objManageELogsForm.getPerformedTo())));
		}

		// Related FAILURE message types are searched together
		if (!ASC_Util.isNullOrEmpty(m_objManageELogsForm.getMessageType())) {
			// Picking either member of a pair searches both, e.g. FAILURE_EXPIRED_CRLNO_EXPIRED
			// yields type = FAILURE_VALID_CRLNO_EXPIRED OR type = FAILURE_EXPIRED_CRLNO_EXPIRED;
			// getCrlMessageTypes lists only one member of each pair.
			switch (m_objManageELogsForm.getMessageType()) {
				case "FAILURE_VALID_CRLNO_EXPIRED":
				case "FAILURE_EXPIRED_CRLNO_EXPIRED":
					obj_criteria.add(Restrictions.or(Restrictions.eq("elog.messageType", "FAILURE_VALID_CRLNO_EXPIRED"),
							Restrictions.eq("elog.messageType", "FAILURE_EXPIRED_CRLNO_EXPIRED")));
					break;
				case "FAILURE_EXPIRED_THIS_UPDATE_INVALID":
				case "FAILURE_VALID_THIS_UPDATE_INVALID":
					obj_criteria.add(
							Restrictions.or(Restrictions.eq("elog.messageType", "FAILURE_EXPIRED_THIS_UPDATE_INVALID"),
									Restrictions.eq("elog.messageType", "FAILURE_VALID_THIS_UPDATE_INVALID")));
					break;
				default:
					obj_criteria.add(Restrictions.eq("elog.messageType", m_objManageELogsForm.getMessageType()));
					break;
			}
		}

		setArchiveSettings();

		return obj_criteria;
	}

	/**
	 * Overwrites each row's eventId in place with the label of the ASC_CRLManagerEvents constant
	 * of that name. Each element is handled on its own: an unknown name (valueOf throws) or a row
	 * that is neither CrlLog nor CrlLogsT is logged and left unchanged.
	 */
	private void makeDisplayData(List a_eventLogList) throws Exception {
		// Method for changing event ID to label at display
		Optional.ofNullable(a_eventLogList).orElse(Collections.emptyList()).forEach((Object crlObj) -> {
			try {
				// Reflective Getter Setter methods
				String str_eventId;
				try {
					crlObj = (CrlLog) crlObj;
				} catch (ClassCastException ex) {
					crlObj = (CrlLogsT) crlObj;
				}
				str_eventId = (String) ASC_Util.invokeMethod(crlObj, "getEventId", null, null);
				if (str_eventId != null) {
					ASC_Util.invokeMethod(crlObj, "setEventId", new Class[] { String.class }, new Object[] { ASC_CRLManagerEvents.valueOf(str_eventId).getLabel() });
				}
			} catch (Exception ex) {
				m_objLogManager.logException(ex.getMessage(), ex);
			}
		});
	}

	public String moveToSearchEventLogsPage() throws Exception {
		// The form's reset clears search fields according to its current method value; with no
		// method set, it clears all of them.
		m_objManageELogsForm.reset();
		return ASC_EventLogsActionForm.INIT_SEARCH_EVENT_LOGS;
	}

	public List getEventIds() throws Exception {
		// Every event constant is offered for the event filter.
		return Arrays.asList(ASC_CRLManagerEvents.values());
	}

	public List getCrlMessageTypes() throws Exception {
		ASC_ConsoleDAO m_objActionDAO = new ASC_ConsoleDAO();
		List ls_MessageTypes = new ArrayList();
		try {
			for (ASC_CRLMessageType a_objMessageType : ASC_CRLMessageType.values()) {
				// These two constants are left out because the message-type switch in
				// getCrlLogsCriteria already covers them through their partner types.
				if (!(a_objMessageType.equals(ASC_CRLMessageType.FAILURE_VALID_CRLNO_EXPIRED) || a_objMessageType.equals(ASC_CRLMessageType.FAILURE_EXPIRED_THIS_UPDATE_INVALID))) {
					ls_MessageTypes.add(a_objMessageType);
				}
			}

		} catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
		}
		m_objActionDAO.clearSession();
		m_objActionDAO.closeSession("ADSS.Module.CRLMANAGER_SERVICE_CONSOLE");
		return ls_MessageTypes;
	}

	public List getCAFriendlyNames() throws Exception {
		ASC_ConsoleDAO m_objActionDAO = new ASC_ConsoleDAO();
		List ls_caFriendlyNames = null;
		try {
			// A null result becomes an empty list. If an exception is thrown, it is only logged
			// and the method returns null.
			ls_caFriendlyNames = Optional.ofNullable(m_objActionDAO.loadCaFriendlyName(getTableName("ADSS.Module.CRLMANAGER_SERVICE", "CRL_LOGS",
					m_objManageELogsForm.getArchivingLogMode())[0])).orElse(Collections.emptyList());
		} catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
		}
		m_objActionDAO.clearSession();
		m_objActionDAO.closeSession("ADSS.Module.CRLMANAGER_SERVICE_CONSOLE");
		return ls_caFriendlyNames;
	}

	public String searchViewEventLogs() throws Exception {
		ASC_ConsoleDAO m_objActionDAO = new ASC_ConsoleDAO();
		// The finally block clears and closes the DAO session even when building, paging or
		// fetching fails.
		try {
		HttpSession obj_session = request.getSession(false);
		/* Get Events logs list */
		Criteria obj_criteria = null;
		obj_criteria = getCrlLogsCriteria(m_objActionDAO);
		// Paging state is applied to the criteria before the records are fetched from it.
		processPagingTraverse(m_objManageELogsForm, obj_criteria);
		List list_EventLogs = getRecordsList(m_objManageELogsForm, obj_criteria);
		if (!ASC_Util.isNullorEmpty(list_EventLogs)) {
			verifyHmacForGrid(list_EventLogs);
		}
		// Runs after verifyHmacForGrid, so that check sees the stored event IDs rather than the
		// labels that replace them here.
		makeDisplayData(list_EventLogs);
		obj_session.setAttribute(ASC_EventLogsActionForm.SESSION_EVENTS_LOGS_LIST, list_EventLogs);
		checkDisplaySettingsWithMaps(obj_session, "ADSS.Module.CRLMANAGER_SERVICE");
		// Clears the form's searchQuery once the result list is stored.
		m_objManageELogsForm.setSearchQuery(null);
		return ASC_EventLogsActionForm.REDIRECT_EVENTLOGS_VIEWLIST;
		} finally {
			m_objActionDAO.clearSession();
			m_objActionDAO.closeSession("ADSS.Module.CRLMANAGER_SERVICE_CONSOLE");
		}
	}

	@Override
	public String actionErrorOccurred(String s) {
		return m_errorResult;
	}

	@Override
	public void validate() {
		try {
			String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
			// The form checks only that logID is all digits, and only when its method is
			// searchViewEventLogs; e.g. "12a" adds an error.
			this.m_objManageELogsForm.validate(this, request.getSession(false));
			if (hasErrors()) {
				// Only a failed searchViewEventLogs request is sent back to the search page; other
				// methods keep the "input" result.
				switch (actionMethod) {
					case ASC_EventLogsActionForm.SEARCH_VIEW_EVENTLOGS:
						m_objManageELogsForm.setMethod(ASC_EventLogsActionForm.SEARCH_VIEW_EVENTLOGS);
						m_errorResult = ASC_EventLogsActionForm.INIT_SEARCH_EVENT_LOGS;
						break;
					default:
						break;
				}
			}
		} catch (Exception ex) {
			// Exceptions are logged and not rethrown, so any errors already added still decide the
			// outcome.
			Logger.getLogger(ASC_EventLogsAction.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
}
