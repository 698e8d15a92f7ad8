package com.dalvovia.adss.console.hmac.logs;

import com.dalvovia.adss.console.ASC_ManageLogsCommonForm;

/**
 * Form backing the HMAC transaction log search. Every search filter starts as an empty string,
 * never null, because the constructor calls reset().
 */
public class ASC_ManageLogsActionForm extends ASC_ManageLogsCommonForm {

    public static final String CONTENT_TYPE = "contenttype";
    public static final String APPLICATION_JSON = "application/json";
	public final static String LOGS_LIST = "logsList";
	public final static String VIEW_REQUEST_RESPONSE = "view_request_response";
	
	
	private String searchLogId;
	private String searchRelyingPartyId;
	private String searchRelyingPartyIp;
	private String searchRequestType;
	private String searchResponseStatus;
	private String searchAppName;

        public ASC_ManageLogsActionForm()
        {
            // Runs reset() so a new form begins on the first page with no sort order and no
            // filters.
            reset();
        }


	/**
	 * @return the searchLogId
	 */
	public String getSearchLogId() {
		return searchLogId;
	}

	/**
	 * @param searchLogId the searchLogId to set
	 */
	public void setSearchLogId(String searchLogId) {
		this.searchLogId = searchLogId;
	}
	
	/**
	 * @return the searchRelyingPartyId
	 */
	public String getSearchRelyingPartyId() {
		return searchRelyingPartyId;
	}

	/**
	 * @param searchRelyingPartyId the searchRelyingPartyId to set
	 */
	public void setSearchRelyingPartyId(String searchRelyingPartyId) {
		this.searchRelyingPartyId = searchRelyingPartyId;
	}
	
	/**
	 * @return the searchRelyingPartyIp
	 */
	public String getSearchRelyingPartyIp() {
		return searchRelyingPartyIp;
	}

	/**
	 * @param searchRelyingPartyIp the searchRelyingPartyIp to set
	 */
	public void setSearchRelyingPartyIp(String searchRelyingPartyIp) {
		this.searchRelyingPartyIp = searchRelyingPartyIp;
	}

	/**
	 * @return the searchRequestType
	 */
	public String getSearchRequestType() {
		return searchRequestType;
	}

	/**
	 * @param searchRequestType the searchRequestType to set
	 */
	public void setSearchRequestType(String searchRequestType) {
		this.searchRequestType = searchRequestType;
	}
	
	/**
	 * @return the searchResponseStatus
	 */
	public String getSearchResponseStatus() {
		return searchResponseStatus;
	}

	/**
	 * @param searchResponseStatus the searchResponseStatus to set
	 */
	public void setSearchResponseStatus(String searchResponseStatus) {
		this.searchResponseStatus = searchResponseStatus;
	}

	
	/**
	 * @return the searchAppName
	 */
	public String getSearchAppName() {
		return searchAppName;
	}

	/**
	 * @param searchAppName the searchAppName to set
	 */
	public void setSearchAppName(String searchAppName) {
		this.searchAppName = searchAppName;
	}
	
	@Override
	public void reset() 
	{
            // Paging and sort state goes back to blank or zero and the user id to null. The search
            // filters are cleared last.
            setFetchDirection("");
            setSortedColumn( null );
            setSortedOrder( null );
            setStartRecordPointer( 0L );
            setEndRecordPointer( 0L );
            setCurrentPageNo( 0L );
            setUserId( null );
            resetSearchTransactionLogs();
	}
	
	/**
	 * Package-private. It sets each filter to "" rather than null, so a cleared filter is an empty
	 * string.
	 */
	void resetSearchTransactionLogs()
	{
		// for Transaction Logs
		this.setSearchLogId("");
		this.setSearchRelyingPartyId("");
		this.setSearchRelyingPartyIp("");
		this.setSearchRequestType("");
		this.setSearchResponseStatus("");
		this.setSearchAppName("");
	}

}
