/*
 * Holds the transaction log screen's state: the selected log ID, search filters such as request
 * type, relying party, user and time ranges, and the HMAC display flag. It also defines the result
 * names and session keys used by ASC_ManageLogsAction. The action exposes one instance of it as
 * its model and passes it to getRasTransactionLogsSearchCriteria, so values bound here become both
 * the query filters and the chosen log.
 */
package com.dalvovia.adss.console.ras.logs;

import com.dalvovia.adss.console.ASC_ManageLogsCommonForm;

public class ASC_ManageLogsActionForm extends ASC_ManageLogsCommonForm {

	/**
	 * Session key for the viewer's content type; it has the same text as the "contenttype" literal
	 * the action writes.
	 */
	public static final String CONTENT_TYPE = "contenttype";
	public static final String APPLICATION_JSON = "application/json";
	/**
	 * Same text as the session attribute the action writes result rows to.
	 */
	public static final String LOGS_LIST = "logsList";
	public static final String TRANSACTION_LOG = "transactionLog";
	/**
	 * Stored in the session as Module and passed to checkDisplaySettingsWithMaps and to the table
	 * lookup in list().
	 */
	public static final String MODULE_ID = "ADSS.Module.RAS_SERVICE";
	public static final String SUB_MODULE_ID = "ADSS.SubModule.RAS_SERVICE.TRANSACTION_LOGS";
	/**
	 * Result names returned by the action methods: search() ends with MOVE_TO_LIST, list() with
	 * LIST, load() with LOAD, and initSearch() with SEARCH.
	 */
	public static final String MOVE_TO_LIST = "moveToList";
	public static final String LIST = "list";
	public static final String INIT_SEARCH = "initSearch";
	public static final String SEARCH = "search";
	public static final String VIEW_REQUEST_RESPONSE = "view_request_response";
	public static final String LOAD = "load";
	public static final String HTTP_REQUEST_RESPONSE = "http_request_response";
	/**
	 * Content type for the Base64-decoded request and response view; the backend view uses
	 * APPLICATION_JSON instead.
	 */
	public static final String APPLICATION_JSON_UTF8 = "application/json;charset=utf-8";

	//variables for search
	private String logID;
	private String requestType;
	private String responseStatus;
	private String requestTime;
	private String responseTime;
	private String requestId;
	private String ip;
	private String profileId;
	private String userId;
	private String relyingPartyId;
	private String requestTimeTo;
	private String requestTimeFrom;
	private String responseTimeTo;
	private String responseTimeFrom;
	private String errorCode;
	/**
	 * Holds the lowercased HMAC_ENABLE global setting, which list() sets on each call.
	 */
	private String showMessage;
	
	@Override
	public String getShowMessage() {
		return showMessage;
	}

	@Override
	public void setShowMessage(String showMessage) {
		this.showMessage = showMessage;
	}

	// Getter Setters
	@Override
	public String getErrorCode() {
		return errorCode;
	}

	@Override
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	@Override
	public String getLogID() {
		return logID;
	}

	@Override
	public void setLogID(String logID) {
		this.logID = logID;
	}
	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getProfileId() {
		return profileId;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	@Override
	public String getRelyingPartyId() {
		return relyingPartyId;
	}

	@Override
	public void setRelyingPartyId(String relyingPartyId) {
		this.relyingPartyId = relyingPartyId;
	}

	@Override
	public String getUserId() {
		return userId;
	}

	@Override
	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String getRequestId() {
		return requestId;
	}

	@Override
	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	@Override
	public String getRequestTime() {
		return requestTime;
	}

	@Override
	public void setRequestTime(String requestTime) {
		this.requestTime = requestTime;
	}

	@Override
	public String getRequestTimeFrom() {
		return requestTimeFrom;
	}

	@Override
	public void setRequestTimeFrom(String requestTimeFrom) {
		this.requestTimeFrom = requestTimeFrom;
	}

	@Override
	public String getRequestTimeTo() {
		return requestTimeTo;
	}

	@Override
	public void setRequestTimeTo(String requestTimeTo) {
		this.requestTimeTo = requestTimeTo;
	}

	@Override
	public String getRequestType() {
		return requestType;
	}

	@Override
	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	@Override
	public String getResponseStatus() {
		return responseStatus;
	}

	@Override
	public void setResponseStatus(String responseStatus) {
		this.responseStatus = responseStatus;
	}

	@Override
	public String getResponseTime() {
		return responseTime;
	}

	@Override
	public void setResponseTime(String responseTime) {
		this.responseTime = responseTime;
	}

	@Override
	public String getResponseTimeFrom() {
		return responseTimeFrom;
	}

	@Override
	public void setResponseTimeFrom(String responseTimeFrom) {
		this.responseTimeFrom = responseTimeFrom;
	}

	@Override
	public String getResponseTimeTo() {
		return responseTimeTo;
	}

	@Override
	public void setResponseTimeTo(String responseTimeTo) {
		this.responseTimeTo = responseTimeTo;
	}
	
	@Override
	public void reset() {
		setFetchDirection("");
		setRequestType(null);
		setRelyingPartyId(null);
		setLogID(null);
		setUserId(null);
		setResponseStatus("");
		setRequestTimeFrom(null);
		setRequestTimeTo(null);
		setResponseTimeFrom(null);
		setResponseTimeTo(null);
	}
}
