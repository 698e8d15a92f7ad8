/*
 * Holds the CSP transaction-log screen's search filters and the string constants that the action
 * uses for session attributes, view results and content types. The constructor calls reset(), so
 * each new form starts with no sort or user filter, zeroed paging pointers and empty-string search
 * fields.
 */
package com.dalvovia.adss.console.csp.logs;

import com.dalvovia.adss.console.ASC_ManageLogsCommonForm;

public class ASC_ManageLogsActionForm extends ASC_ManageLogsCommonForm {
	/**
	 * Session attribute key under which the action stores the viewer's content type.
	 */
	public static final String CONTENT_TYPE = "contenttype";
	public static final String APPLICATION_JSON = "application/json";
	public static final String LOGS_LIST = "logsList";
	/**
	 * Result name returned by both request/response viewer actions, in success and failure alike.
	 */
	public static final String VIEW_REQUEST_RESPONSE = "view_request_response";
	public static final String ASN_REQ_DATA = "ASN_REQ_DATA";
	public static final String ASN_RESP_DATA = "ASN_RESP_DATA";
	public static final String APPLICATION_JSON_UTF8 = "application/json;charset=utf-8";

	private String searchLogId;
	private String searchUserId;
	private String searchRelyingPartyId;
	private String searchRelyingPartyIp;
	private String searchRequestType;
	private String searchResponseStatus;

	public ASC_ManageLogsActionForm() {
		super();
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
	 * Uses empty strings, whereas initSearch in the action sets the same fields to null.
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
