/*
 * Carries the SAM log page's inherited paging and sorting state plus six search filters, and
 * defines the string constants the action uses as session keys, a content type and a result name.
 * The constructor calls reset(), so a new form starts with empty filters, zero record pointers and
 * no sort.
 */
package com.dalvovia.adss.console.sam.logs;

import com.dalvovia.adss.console.ASC_ManageLogsCommonForm;

public class ASC_ManageLogsActionForm extends ASC_ManageLogsCommonForm {

	private static final long serialVersionUID = 4130458738542189647L;
	
	/**
	 * Session key under which the action stores the content type for the request/response view.
	 */
	public static final String CONTENT_TYPE = "contenttype";
	public static final String APPLICATION_JSON = "application/json";
	public static final String APPLICATION_JSON_UTF8 = "application/json;charset=utf-8";
	/**
	 * Session key for the current page of log records.
	 */
	public static final String LOGS_LIST = "logsList";
	public static final String VIEW_REQUEST_RESPONSE = "view_request_response";

	/**
	 * Each search filter is an empty string after reset(), never null.
	 */
	private String searchLogId;
	private String searchUserId;
	private String searchRelyingPartyId;
	private String searchRelyingPartyIp;
	private String searchRequestType;
	private String searchResponseStatus;

	public ASC_ManageLogsActionForm() {
		reset();
	}

	public String getSearchLogId() {
		return searchLogId;
	}

	public void setSearchLogId(String searchLogId) {
		this.searchLogId = searchLogId;
	}

	public String getSearchUserId() {
		return searchUserId;
	}

	public void setSearchUserId(String searchUserId) {
		this.searchUserId = searchUserId;
	}

	public String getSearchRelyingPartyId() {
		return searchRelyingPartyId;
	}

	public void setSearchRelyingPartyId(String searchRelyingPartyId) {
		this.searchRelyingPartyId = searchRelyingPartyId;
	}

	public String getSearchRelyingPartyIp() {
		return searchRelyingPartyIp;
	}

	public void setSearchRelyingPartyIp(String searchRelyingPartyIp) {
		this.searchRelyingPartyIp = searchRelyingPartyIp;
	}

	public String getSearchRequestType() {
		return searchRequestType;
	}

	public void setSearchRequestType(String searchRequestType) {
		this.searchRequestType = searchRequestType;
	}

	public String getSearchResponseStatus() {
		return searchResponseStatus;
	}

	public void setSearchResponseStatus(String searchResponseStatus) {
		this.searchResponseStatus = searchResponseStatus;
	}

	/**
	 * fetchDirection becomes an empty string rather than null, so the action can call
	 * equalsIgnoreCase on it directly.
	 */
	@Override
	public void reset() {
		setFetchDirection("");
		setSortedColumn(null);
		setSortedOrder(null);
		setStartRecordPointer(0L);
		setEndRecordPointer(0L);
		setCurrentPageNo(0L);
		setUserId(null);
		resetSearchTransactionLogs();
	}

	/**
	 * Sets all six search filters to an empty string.
	 */
	void resetSearchTransactionLogs() {
		setSearchLogId("");
		setSearchUserId("");
		setSearchRelyingPartyId("");
		setSearchRelyingPartyIp("");
		setSearchRequestType("");
		setSearchResponseStatus("");
	}
}
