/*
 * Backs the RA transaction log pages with shared result names and session keys, the fields of one
 * displayed log record, and a separate set of search filters. reset() nulls the displayed fields
 * and clears the fetch direction, zeroing paging only for initSearch. The search filters survive
 * reset() and are cleared, to empty strings, only by resetSearchTransactionLogs.
 */
package com.dalvovia.adss.console.ra.logs;

import com.dalvovia.adss.console.ASC_CommonForm;

public class ASC_ManageLogsForm extends ASC_CommonForm
{
	
	/**
	 * Same text as the session key under which the action stores the fetched rows.
	 */
	public static final String LOGS_LIST = "logsList";
	public static final String TRANSACTION_LOG = "transactionLog";
	
	public static final String XML_DATA = "xml";
    public static final String PDF_DATA = "pdf";
    public static final String CMS_DATA = "file";
	
	/**
	 * Result names returned by the action's request/response view; the HTTP one is also the
	 * session key of its request/response map.
	 */
	public static final String VIEW_REQUEST_RESPONSE = "view_request_response";
	public static final String HTTP_REQUEST_RESPONSE = "http_request_response";
	
	/**
	 * Equals the module string the action writes into the session and the form.
	 */
	public static final String MODULE_ID = "ADSS.Module.RA_SERVICE";
	public static final String VIEW_XML = "viewXML";
	
	/**
	 * MOVE_TO_LIST, LIST, LOAD and SEARCH equal result strings the action returns; INIT_SEARCH
	 * matches the method name that reset() checks.
	 */
	public static final String MOVE_TO_LIST = "moveToList";
	public static final String LIST = "list";
	public static final String LOAD = "load";
	public static final String INIT_SEARCH = "initSearch";
	public static final String SEARCH = "search";
	
	/**
	 * Fields of the displayed record; reset() nulls all of them except message and profileId.
	 */
	private String logID;
	private String requestType;
	private String responseStatus;		
	private String requestTime;
	private String responseTime;
	private String message;
	private String profileId;
	private String relyingPartyId;
	private String certificateId;
	
	/**
	 * Time-range bounds for the displayed record, which reset() also nulls.
	 */
	private String requestTimeTo;
	private String requestTimeFrom;
	private String responseTimeTo;
	private String responseTimeFrom;
	
	/**
	 * showMessage holds the lower-cased HMAC_ENABLE setting written by the action's list().
	 * reset() nulls errorCode but leaves showMessage.
	 */
	private String showMessage;
	private String errorCode;
	
	/**
	 * Not touched by reset(), so it keeps its value across requests that use this form.
	 */
	private String transactionContentType;
	
	/**
	 * Search filters, kept apart from the displayed fields so reset() leaves them alone. The
	 * action's load() copies logID into searchLogID, and its initSearch() nulls it.
	 */
	private String searchLogID;
	private String searchRelyingPartyId;
	private String searchRequestType;
	private String searchResponseStatus;
	private String searchRequestTimeFrom;
	private String searchRequestTimeTo;
	private String searchResponseTimeFrom;
	private String searchResponseTimeTo;
	
	public String getSearchLogID() 
	{
		return searchLogID;
	}
	
	public void setSearchLogID(String a_searchLogID) 
	{
		this.searchLogID = a_searchLogID;
	}
	
	public String getSearchRelyingPartyId() 
	{
		return searchRelyingPartyId;
	}
	
	public void setSearchRelyingPartyId(String a_searchRelyingPartyId)
	{
		this.searchRelyingPartyId = a_searchRelyingPartyId;
	}
	
	public String getSearchRequestType() 
	{
		return searchRequestType;
	}
	
	public void setSearchRequestType(String a_searchRequestType) 
	{
		this.searchRequestType = a_searchRequestType;
	}
	
	public String getSearchResponseStatus()
	{
		return searchResponseStatus;
	}
	
	public void setSearchResponseStatus(String a_searchResponseStatus) 
	{
		this.searchResponseStatus = a_searchResponseStatus;
	}
	
	public String getSearchRequestTimeFrom() 
	{
		return searchRequestTimeFrom;
	}
	
	public void setSearchRequestTimeFrom(String a_searchRequestTimeFrom) 
	{
		this.searchRequestTimeFrom = a_searchRequestTimeFrom;
	}
	
	public String getSearchRequestTimeTo() 
	{
		return searchRequestTimeTo;
	}
	
	public void setSearchRequestTimeTo(String a_searchRequestTimeTo) 
	{
		this.searchRequestTimeTo = a_searchRequestTimeTo;
	}
	
	public String getSearchResponseTimeFrom() 
	{
		return searchResponseTimeFrom;
	}
	
	public void setSearchResponseTimeFrom(String a_searchResponseTimeFrom) 
	{
		this.searchResponseTimeFrom = a_searchResponseTimeFrom;
	}
	
	public String getSearchResponseTimeTo() 
	{
		return searchResponseTimeTo;
	}
	
	public void setSearchResponseTimeTo(String a_searchResponseTimeTo)
	{
		this.searchResponseTimeTo = a_searchResponseTimeTo;
	}
	
	/**
	 * Sets all eight search filters to empty strings, not null. searchLogID becomes "" here but
	 * null in the action's initSearch().
	 */
	public void resetSearchTransactionLogs() 
	{
		setSearchLogID("");
		setSearchRelyingPartyId("");
		setSearchRequestTimeFrom("");
		setSearchRequestTimeTo("");
		setSearchRequestType("");
		setSearchResponseStatus("");
		setSearchResponseTimeFrom("");
		setSearchResponseTimeTo("");
	}
	
	
	/**
	 * Clears the fetch direction on every call. Total pages and current page are zeroed only when
	 * the method is initSearch in any case, so a new search starts from page zero while other
	 * requests keep their position; a null method skips that step.
	 */
	@Override
	public void reset()
	{
		setFetchDirection("");

		if (getMethod() != null && getMethod().equalsIgnoreCase("initSearch"))
		{
			setTotalPages(0L);
			setCurrentPageNo(0L);
			setFetchDirection("");
		}
		
		// Displayed record fields, time bounds and errorCode are nulled; message, profileId,
		// showMessage, transactionContentType and the search filters keep their values.
		setLogID(null);
		setCertificateId(null);
		setRequestType(null);
		setResponseStatus(null);
		setRequestTime(null);
		setResponseTime(null);
		setRelyingPartyId(null);

		setRequestTimeTo(null);
		setResponseTimeTo(null);
		setRequestTimeFrom(null);
		setResponseTimeFrom(null);
		setErrorCode(null);
	}
	
	public void setLogID(String a_logID)
	{
		logID=a_logID;
	}
	
	public void setRequestType(String a_requestType)
	{
		requestType=a_requestType;
	}
	
	public void setResponseStatus(String a_responseStatus)
	{
		responseStatus=a_responseStatus;
	}
	
	public void setRequestTime(String a_requestTime)
	{
		requestTime=a_requestTime;
	}
	
	public void setResponseTime(String a_responseTime)
	{
		responseTime=a_responseTime;
	}
	
	public void setMessage(String a_message)
	{
		message=a_message;
	}
	
	public void setProfileId(String a_profileId)
	{
		profileId=a_profileId;
	}
	
	public void setRelyingPartyId(String a_relyingPartyId)
	{
		relyingPartyId=a_relyingPartyId;
	}
	
	public void setCertificateId(String a_certificateId)
	{
		certificateId=a_certificateId;
	}
	
	public String getLogID()
	{
		return logID;
	}
	
	public String getRequestType()
	{
		return requestType;
	}
	
	public String getResponseStatus()
	{
		return responseStatus;
	}
	
	public String getRequestTime()
	{
		return requestTime ;
	}
	
	public String getResponseTime()
	{
		return responseTime;
	}
	
	public String getMessage()
	{
		return message;
	}
	
	public String getProfileId()
	{
		return profileId;
	}
	
	public String getRelyingPartyId()
	{
		return relyingPartyId;
	}

	public String getCertificateId()
	{
		return certificateId;
	}
	
	public void setRequestTimeTo(String a_requestTimeTo)
	{
		requestTimeTo=a_requestTimeTo;
	}
	
	public void setRequestTimeFrom(String a_requestTimeFrom)
	{
		requestTimeFrom=a_requestTimeFrom;
	}
	
	public void setResponseTimeTo(String a_responseTimeTo)
	{
		responseTimeTo = a_responseTimeTo;
	}
	
	public void setResponseTimeFrom(String a_responseTimeFrom)
	{
		responseTimeFrom = a_responseTimeFrom;
	}
	
	public void setTransactionContentType(String a_transactionContentType)
	{
		transactionContentType = a_transactionContentType;
	}
	
	public void setShowMessage(String a_showMessage)
	{
		showMessage=a_showMessage;
	}

	public void setErrorCode(String a_errorCode)
	{
		errorCode=a_errorCode;
	}
	
	public String getRequestTimeTo()
	{
		return requestTimeTo ;
	}
	
	public String getRequestTimeFrom()
	{
		return requestTimeFrom;
	}
	
	public String getResponseTimeTo()
	{
		return responseTimeTo;
	}
	
	public String getResponseTimeFrom()
	{
		return responseTimeFrom;
	}
	
	public String getTransactionContentType()
	{
		return transactionContentType;
	}
	
	public String getShowMessage()
	{
		return showMessage;
	}
	
	public String getErrorCode() 
	{
		return errorCode;
	}
}
