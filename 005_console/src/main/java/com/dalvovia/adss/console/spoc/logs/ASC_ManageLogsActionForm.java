/*
 * Holds the SPOC transaction log search filters on top of the shared log form's paging and sort
 * state, together with the session attribute keys and content types used when displaying request
 * and response data.
 */
package com.dalvovia.adss.console.spoc.logs;

import com.dalvovia.adss.console.ASC_ManageLogsCommonForm;

public class ASC_ManageLogsActionForm extends ASC_ManageLogsCommonForm
{
	/**
	 * TEXT_PLAIN and TEXT_XML are the two values the action writes under "contenttype", and
	 * ASN_REQ_DATA and ASN_RESP_DATA are the session keys for raw ASN.1 bytes.
	 */
	public static final String CONTENT_TYPE = "contenttype";
	public static final String APPLICATION_JSON = "application/json";
	public static final String APPLICATION_XML = "application/xml";
	public static final String LOGS_LIST ="logsList";
	public static final String TEXT_PLAIN = "text/plain; charset=utf-8";
	public static final String TEXT_XML = "text/xml; charset=utf-8";
	public static final String ASN_REQ_DATA = "ASN_REQ_DATA";
	public static final String ASN_RESP_DATA = "ASN_RESP_DATA";
	private String searchLogId;// spoc logs fields
	private String searchRelyingPartyIp;
	private String searchRequestType;
	private String searchResponseStatus;
	private String searchCallerId;

	private String searchMessageId;

	/**
	 * reset runs at construction, so a new form starts with an empty fetch direction and empty
	 * search strings rather than nulls; the action's list() calls equalsIgnoreCase on the fetch
	 * direction directly.
	 */
	public ASC_ManageLogsActionForm() {
		this.reset();
	}

	public String getSearchLogId() {
		return searchLogId;
	}

	public void setSearchLogId(String searchLogId) {
		this.searchLogId = searchLogId;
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
	
	void resetSearchTransactionLogs() {
		setSearchLogId("");
		setSearchRelyingPartyIp("");
		setSearchRequestType("");
		setSearchResponseStatus("");
		setSearchCallerId("");
		setSearchMessageId("");
		
	}

	public String getSearchCallerId() {
		return searchCallerId;
	}

	public void setSearchCallerId(String searchCallerId) {
		this.searchCallerId = searchCallerId;
	}

	public String getSearchMessageId() {
		return searchMessageId;
	}

	public void setSearchMessageId(String searchMessageId) {
		this.searchMessageId = searchMessageId;
	}
}
