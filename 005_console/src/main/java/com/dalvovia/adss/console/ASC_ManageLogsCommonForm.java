package com.dalvovia.adss.console;

/**
 * This Class is used as a common form for all Log Module sub menus.
 *
 */
public class ASC_ManageLogsCommonForm extends ASC_CommonForm{
	
	/** Transaction Log */
	public static final String TRANSACTION_LOG = "transactionLog";
	
	/** XML Data */
	public static final String XML_DATA = "xml";
	
	/** PDF Data */
	public static final String PDF_DATA = "pdf";
	
	/** CMS Data */
	public static final String CMS_DATA = "file";
	
	/**
	 * Redirection URL for viewing requests and responses.
	 */
	public static final String VIEW_REQUEST_RESPONSE = "view_request_response";
	
	/**
	 * Redirection URL for viewing HTTP requests and responses.
	 */
	public static final String HTTP_REQUEST_RESPONSE = "http_request_response";
	
	/** ID for signing module */
	public static String MODULE_ID = "ADSS.Module.SIGNING_SERVICE";
	
	/** while viewing XML data*/
	public static final String VIEW_XML = "viewXML";
	
	/** Move to list case */
	public static final String MOVE_TO_LIST = "moveToList";
	
	/** List case */
    public static final String LIST = "list";
    
    /** Load List */
   	public static final String LOAD = "load";
   	
   	/** Init search case */
   	public static final String INIT_SEARCH = "initSearch";
   	
   	/** Search case */
   	public static final String SEARCH = "search";
	
	/**
	 * Every filter and display field is stored exactly as set. Null means it was never set, and an
	 * empty value stays empty.
	 */
	protected String logID;
	
	protected String requestType;
    
    protected String responseStatus;
    
    protected String requestTime;
    
    protected String responseTime;
    
    protected String requestId;
    
    protected String userId;
    
    protected String message;
    
    protected String relyingPartyId;
    
    protected String relyingPartyIp;
    
    protected String certificateId;
	
    /**
     * The To/From pairs bound the search ranges on request and response time. They are plain
     * strings, so no date format is checked here.
     */
    protected String requestTimeTo;
    
    protected String requestTimeFrom;
    
    protected String responseTimeTo;
    
    protected String responseTimeFrom;
    
    /**
     * showMessage and errorCode are likewise unchecked strings.
     */
    protected String showMessage;
    
    protected String errorCode;
    
    /**
	 * Transaction log type either XML data or simple string data.
	 */
	private String transactionContentType;
	
	/**
	 * Resets the fetch direction so that the first page is requested
	 * after the page is refreshed.
	 */
	@Override
	protected void reset(){
		// ASC_PagingManager treats an empty direction with start pointer 0 as a first-page
		// request. With any other start pointer, an empty direction leaves the range as given.
		setFetchDirection("");
	}

	/**
	 * Sets the log id.
	 * @param a_strLogID
	 *     new log id
	 */
	public void setLogID(String a_strLogID) {
		this.logID = a_strLogID;
	}
	
	/**
	 * The setters from here on store the value as given, with no trimming or validation.
	 */
	public void setRequestType(String a_strRequestType) {
		this.requestType = a_strRequestType;
	}

	public void setResponseStatus(String a_strResponseStatus) {
		this.responseStatus = a_strResponseStatus;
	}

	public void setRequestTime(String a_strRequestTime) {
		this.requestTime = a_strRequestTime;
	}
	
	public void setResponseTime(String a_strResponseTime) {
		this.responseTime = a_strResponseTime;
	}

	public void setRequestId(String a_strRequestId) {
		this.requestId = a_strRequestId;
	}
	
	public void setUserId(String a_strUserId) {
		this.userId = a_strUserId;
	}
	
	public void setMessage(String a_strMessage) {
		this.message = a_strMessage;
	}
	
	public void setRelyingPartyId(String relyingPartyId) {
		this.relyingPartyId = relyingPartyId;
	}

	public void setRelyingPartyIp(String relyingPartyIp) {
		this.relyingPartyIp = relyingPartyIp;
	}

	public void setCertificateId(String certificateId) {
		this.certificateId = certificateId;
	}
	
	public String getLogID() {
		return this.logID;
	}
	
	public String getRequestType() {
		return this.requestType;
	}

	public String getResponseStatus() {
		return this.responseStatus;
	}

	public String getRequestTime() {
		return this.requestTime;
	}
	
	public String getResponseTime() {
		return this.responseTime;
	}

	public String getRequestId() {
		return this.requestId;
	}

	public String getUserId() {
		return this.userId;
	}
	
	public String getMessage() {
		return this.message;
	}
	
	public String getRelyingPartyId() {
		return this.relyingPartyId;
	}

	public String getRelyingPartyIp() {
		return this.relyingPartyIp;
	}

	public String getCertificateId() {
		return this.certificateId;
	}
	
	/**
	 * Sets the request time to.
	 *
	 * @param requestTimeTo the new request time to
	 */
	public void setRequestTimeTo(String requestTimeTo) {
		this.requestTimeTo = requestTimeTo;
	}
	
	/**
	 * Sets the request time from.
	 *
	 * @param requestTimeFrom the new request time from
	 */
	public void setRequestTimeFrom(String requestTimeFrom) {
		this.requestTimeFrom = requestTimeFrom;
	}
	
	/**
	 * Sets the response time to.
	 *
	 * @param responseTimeTo the new response time to
	 */
	public void setResponseTimeTo(String responseTimeTo) {
		this.responseTimeTo = responseTimeTo;
	}
	
	/**
	 * Sets the response time from.
	 *
	 * @param responseTimeFrom the new response time from
	 */
	public void setResponseTimeFrom(String responseTimeFrom) {
		this.responseTimeFrom = responseTimeFrom;
	}
	
	/**
	 * Sets the show message.
	 *
	 * @param showMessage the new show message
	 */
	public void setShowMessage(String showMessage) {
		this.showMessage = showMessage;
	}
	
	/**
	 * Sets the error code.
	 *
	 * @param errorCode the new error code
	 */
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * Sets the transaction content type.
	 * 
	 * @param transactionContentType
	 *            the new transaction content type
	 */
	public void setTransactionContentType(String transactionContentType) {
		// This field is private, unlike the protected fields above, so subclasses reach it only
		// through these accessors.
		this.transactionContentType = transactionContentType;
	}
	
	/**
	 * Gets the Request time to.
	 *
	 * @return the Request time to
	 */
	public String getRequestTimeTo() {
		return this.requestTimeTo;
	}

	/**
	 * Gets the Request time from.
	 *
	 * @return the Request time from
	 */
	public String getRequestTimeFrom() {
		return this.requestTimeFrom;
	}
	
	/**
	 * Gets the Response time to.
	 *
	 * @return the Response time to
	 */
	public String getResponseTimeTo() {
		return this.responseTimeTo;
	}
	
	/**
	 * Gets the Response time from.
	 *
	 * @return the Response time from
	 */
	public String getResponseTimeFrom() {
		return this.responseTimeFrom;
	}
	
	/**
	 * Gets the Show Message.
	 *
	 * @return the Show Message
	 */
	public String getShowMessage() {
		return this.showMessage;
	}
	
	/**
	 * Gets the Error Code.
	 *
	 * @return the Error Code
	 */
	public String getErrorCode() {
		return this.errorCode;
	}

	/**
	 * Gets the transaction content type.
	 * 
	 * @return the transaction content type
	 */
	public String getTransactionContentType() {
		return this.transactionContentType;
	}
	
}
