package com.dalvovia.adss.console.crlmanager.logs;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.common.api.util.ASC_WebUtil;

import javax.servlet.http.HttpSession;

public class ASC_EventLogsActionForm extends ASC_CommonForm {

	private static final long serialVersionUID = 486590303952459107L;

	/* Action Methods */
	public static final String REDIRECT_EVENTLOGS_SEACRCH = "search";
	public static final String REDIRECT_EVENTLOGS_VIEWDETAIL = "detail";
	public static final String REDIRECT_EVENTLOGS_VIEWLIST = "list";

	/* Session Setting */
	public static final String SESSION_EVENTS_LOGS_LIST = "session_EventLogs";
	/**
	 * Same string as SESSION_EVENTS_LOGS_LIST, so a detail view and the list share one session
	 * slot.
	 */
	public static final String SESSION_EVENT_LOG_DETAIL = "session_EventLogs";

	/* Radio & Checkbox */
	public static final String LISTING_SHOW_ALL = "ShowAll";

	/* Action Params */
	public static final String INIT_SEARCH_EVENT_LOGS = "moveToSearchEventLogsPage";
	public static final String SEARCH_VIEW_EVENTLOGS = "searchViewEventLogs";

	/* Form Fields */
	private String logID;
	private String m_rdLogs;
	private String rdRequestID;
	private String moduleId;
	private String eventId;
	private String performedFrom;
	private String performedTo;
	private String messageType;
	private String searchQuery;
	private String showAll;

	/**
	 * @return the logID
	 */
	public String getLogID() {
		return logID;
	}

	/**
	 * @param logID the logID to set
	 */
	public void setLogID(String logID) {
		this.logID = logID;
	}

	/**
	 * @param rdLogs the m_rdLogs to set
	 */
	public void setM_rdLogs(String rdLogs) {
		this.m_rdLogs = rdLogs;
	}

	/**
	 * @param rdRequestID the rdRequestID to set
	 */
	public void setRdRequestID(String rdRequestID) {
		this.rdRequestID = rdRequestID;
	}

	/**
	 * @param moduleId the moduleId to set
	 */
	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	/**
	 * @param eventId the eventId to set
	 */
	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	/**
	 * @param performedFrom the performedFrom to set
	 */
	public void setPerformedFrom(String performedFrom) {
		this.performedFrom = performedFrom;
	}

	/**
	 * @param performedTo the performedTo to set
	 */
	public void setPerformedTo(String performedTo) {
		this.performedTo = performedTo;
	}

	/**
	 * @param messageType the messageType to set
	 */
	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	/**
	 * @param searchQuery the searchQuery to set
	 */
	public void setSearchQuery(String searchQuery) {
		this.searchQuery = searchQuery;
	}

	/**
	 * @return the m_rdLogs
	 */
	public String getM_rdLogs() {
		return m_rdLogs;
	}

	/**
	 * @return the rdRequestID
	 */
	public String getRdRequestID() {
		return rdRequestID;
	}

	/**
	 * @return the moduleId
	 */
	public String getModuleId() {
		return moduleId;
	}

	/**
	 * @return the eventId
	 */
	public String getEventId() {
		return eventId;
	}

	/**
	 * @return the performedFrom
	 */
	public String getPerformedFrom() {
		return performedFrom;
	}

	/**
	 * @return the performedTo
	 */
	public String getPerformedTo() {
		return performedTo;
	}

	/**
	 * @return the messageType
	 */
	public String getMessageType() {
		return messageType;
	}

	/**
	 * @return the searchQuery
	 */
	public String getSearchQuery() {
		return searchQuery;
	}

	/**
	 * @return the showAll
	 */
	public String getShowAll() {
		return showAll;
	}

	/**
	 * @param showAll the showAll to set
	 */
	public void setShowAll(String showAll) {
		this.showAll = showAll;
	}

	@Override
	public void reset() {
		setFetchDirection("");
		if (getMethod() != null) {
			if (getMethod().equals(SEARCH_VIEW_EVENTLOGS)) {
				setModuleId("");
				setEventId("");
				setMessageType("");
				setPerformedFrom("");
				setPerformedTo("");
			}
			if (getMethod().equals("list")) {
				setFetchDirection("");
				// With showAll "FALSE", the listing applies the CRL_DB_UPDATE/FAILURE filter.
				setShowAll("FALSE");
			}
		} else {
			setModuleId("");
			setPerformedFrom("");
			setPerformedTo("");
			setEventId("");
			setMessageType("");
		}
		setLogID(null);
	}

	/**
	 * Checks only searchViewEventLogs requests. An error is added both as a session warning and an
	 * action error, so hasErrors() in the action becomes true.
	 */
	public void validate(ASC_CommonAction obj_commonAction, HttpSession session) throws Exception {
		if (getMethod().equals(SEARCH_VIEW_EVENTLOGS)) {
			// At least one ASCII digit and nothing else, so the log ID reaching Long.valueOf is
			// numeric.
			if (getLogID() == null || !getLogID().matches("[0-9]+")) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.crlm.crrlogs.logId");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.crlm.crrlogs.logId"));
			}
		}
	}
}
