package com.dalvovia.adss.console.shared.logs;

import com.dalvovia.adss.console.ASC_CommonForm;

@SuppressWarnings("serial")
public class ASC_ManageEventLogsForm extends ASC_CommonForm
{
	// Result names and session keys
	public static final String				LOGS_LIST_KEY				= "logsList";
	public static final String				SESSION_DETAIL_DATA			= "data";
	public static final String				SESSION_EVENT_ID			= "eventID";
	public static final String				SESSION_MODULE_ID			= "moduleID";
	public static final String				SESSION_SUB_MODULE_ID		= "subModuleID";
	public static final String				SESSION_STATUS				= "status";
	public static final String				SESSION_OCCURRED_AT			= "occurredAt";
	
	
	public static final String				VIEW_DETAIL					= "viewDetail";

	public static final String				MODULE_ID					= "ADSS.Module.SYSTEM_LOGS";
	public static final String				SUB_MODULE_ID				= "ADSS.SubModule.SYSTEM_LOGS.EVENT_LOGS";
	public static final String				MOVE_TO_LIST				= "moveToList";
	public static final String				LIST						= "list";
	public static final String				SEARCH						= "search";
	public static final String				INIT_SEARCH						= "initSearch";
	public static final String				MODULE_LIST_KEY				= "m_sessionModules";
	public static final String				SUB_MODULE_LIST				= "m_sessionSubModules";
	public static final String				EVENT_LIST_KEY				= "m_sessionEvent";

	private String				logID;
	private String				eventId;
	private String				moduleId;
	private String				subModuleId;
	private String				messageType;
	private String				message;
	private String				occAt;
	private String				occAtTo;
	private String				occAtFrom;
	private long						idHidden;
	
	/**
	 * @return the idHidden
	 */
	public long getIdHidden() {
		return idHidden;
	}

	/**
	 * @param idHidden the idHidden to set
	 */
	public void setIdHidden(long idHidden) {
		this.idHidden = idHidden;
	}

	public ASC_ManageEventLogsForm()
	{
		reset();
	}
	
	@Override
	public void reset() 
	{
		setFetchDirection("");
		if (getMethod() != null && getMethod().equalsIgnoreCase(INIT_SEARCH))
		{			
			this.setTotalPages(0L);
			this.setCurrentPageNo(0L);
			this.setFetchDirection("");
		}
		setLogID(null);
		setMessage(null);
		setEventId(null);
		setMessageType(null);
		setModuleId(null);
		setOccAt(null);
		setSubModuleId(null);
	}

	public void setLogID(String logID)
	{
		this.logID = logID;
	}

	public String getLogID()
	{
		return logID;
	}

	/**
	 * @param eventId the eventId to set
	 */
	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	/**
	 * @param moduleId the moduleId to set
	 */
	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	/**
	 * @param subModuleId the subModuleId to set
	 */
	public void setSubModuleId(String subModuleId) {
		this.subModuleId = subModuleId;
	}

	/**
	 * @param messageType the messageType to set
	 */
	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @param occAt the occAt to set
	 */
	public void setOccAt(String occAt) {
		this.occAt = occAt;
	}

	/**
	 * @param occAtTo the occAtTo to set
	 */
	public void setOccAtTo(String occAtTo) {
		this.occAtTo = occAtTo;
	}

	/**
	 * @param occAtFrom the occAtFrom to set
	 */
	public void setOccAtFrom(String occAtFrom) {
		this.occAtFrom = occAtFrom;
	}

	/**
	 * @return the eventId
	 */
	public String getEventId() {
		return eventId;
	}

	/**
	 * @return the moduleId
	 */
	public String getModuleId() {
		return moduleId;
	}

	/**
	 * @return the subModuleId
	 */
	public String getSubModuleId() {
		return subModuleId;
	}

	/**
	 * @return the messageType
	 */
	public String getMessageType() {
		return messageType;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @return the occAt
	 */
	public String getOccAt() {
		return occAt;
	}

	/**
	 * @return the occAtTo
	 */
	public String getOccAtTo() {
		return occAtTo;
	}

	/**
	 * @return the occAtFrom
	 */
	public String getOccAtFrom() {
		return occAtFrom;
	}
	
}
