/*
 * Holds the transaction-log search filters, along with the session keys and result names the
 * action uses, on top of its base form's shared paging and sort fields. The constructor calls
 * reset(), so a new form starts with zero record pointers and page number and with all filters
 * empty.
 */
package com.dalvovia.adss.console.npkd.logs;

import com.dalvovia.adss.console.ASC_ManageLogsCommonForm;

public class ASC_ManageLogsActionForm extends ASC_ManageLogsCommonForm {

    public static final String CONTENT_TYPE = "contenttype";
    public static final String APPLICATION_JSON = "application/json";
    public static final String APPLICATION_XML = "application/xml";
    /**
     * Session key under which the action stores the current page of rows.
     */
    public static final String LOGS_LIST = "logsList";

    /**
     * Result name returned by viewRequestResponse().
     */
    public static final String VIEW_REQUEST_RESPONSE = "view_request_response";


    private String searchLogId;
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
     * A null sort column and order mean search() adds no ordering of its own. The search filters
     * become empty strings, not null.
     */
    @Override
    public void reset() {
        this.setFetchDirection("");
        this.setSortedColumn(null);
        this.setSortedOrder(null);
        this.setStartRecordPointer(0L);
        this.setEndRecordPointer(0L);
        this.setCurrentPageNo(0L);
        this.setUserId(null);
        this.resetSearchTransactionLogs();
    }

    /**
     * Package-private, so classes in this package can clear just the filters without touching
     * paging or sort state.
     */
    void resetSearchTransactionLogs() {
        this.setSearchLogId("");
        this.setSearchRelyingPartyIp("");
        this.setSearchRequestType("");
        this.setSearchResponseStatus("");
    }
}
