/*
 * Carries the filter criteria and detail fields for viewing GoSign service logs, plus the string
 * keys that name methods and views. getMethod and setMethod are overridden to use this class's own
 * method field, and reset reads that same field. A reset during an initial search also zeroes the
 * paging counters. Every other reset keeps the page position and clears only the filter and detail
 * fields.
 */
package com.dalvovia.adss.console.gosign.logs;

import com.dalvovia.adss.console.ASC_CommonForm;

/**
 * Properties Class for Manage Log with set & get methods.
 */
@SuppressWarnings("serial")
public class ASC_ManageLogsForm extends ASC_CommonForm {
	/**
	 * Keys for methods and views. INIT_SEARCH is the only one this class checks itself, in reset.
	 */
	public static final String LOGS_LIST = "logsList";
	public static final String TRANSACTION_LOG = "transactionLog";
	public static final String XML_DATA = "xml";
	public static final String PDF_DATA = "pdf";
	public static final String CMS_DATA = "file";
	public static final String VIEW_REQUEST_RESPONSE = "view_request_response";
	public static final String HTTP_REQUEST_RESPONSE = "http_request_response";
	public static final String MODULE_ID = "ADSS.Module.GOSIGN_SERVICE";
	public final static String VIEW_XML = "viewXML";
	public static final String MOVE_TO_LIST = "moveToList";
	public static final String LIST = "list";
	public static final String LOAD = "load";
	public static final String INIT_SEARCH = "initSearch";
	public static final String SEARCH = "search";

	private String logID;
	private String requestType;
	private String responseStatus;
	private String requestTime;
	private String responseTime;
	private String documentId;
	private String message;
	private String profileId;
	private String relyingPartyId;
	private String certificateId;
	/**
	 * Backs the overridden getMethod and setMethod. The INIT_SEARCH test in reset therefore sees
	 * whatever value was last stored through this class's setter.
	 */
	private String method;
	/**
	 * The From/To pairs bound the request and response time ranges as plain strings. This class
	 * does no parsing, format check or ordering check on them.
	 */
	private String requestTimeTo;
	private String requestTimeFrom;
	private String responseTimeTo;
	private String responseTimeFrom;
	private String showMessage;
	private String errorCode;
	private String transactionContentType;
	private String userId;

	@Override
	public void reset() {
		 // Fetch direction is cleared on every reset. The call inside the branch below repeats it
		 // and changes nothing further.
		 setFetchDirection("");
		 // Only INIT_SEARCH, matched case-insensitively, sets total pages and current page to 0L.
		 // Any other reset keeps the paging state, so moving between pages does not lose the
		 // position.
		 if(getMethod() != null && getMethod().equalsIgnoreCase(INIT_SEARCH)){
			setTotalPages(0L);
			setCurrentPageNo(0L);
			setFetchDirection("");
		}
		// Clears the filter and detail fields. message, profileId, showMessage,
		// transactionContentType and method are not cleared here, so they persist across resets.
		setLogID(null);
		setDocumentId(null);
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
		setUserId(null);
	}

	/**
	 * @param logID
	 *            The logID to set.
	 */
	public void setLogID(String logID) {
		this.logID = logID;
	}

	/**
	 * @param requestType
	 *            The requestType to set.
	 */
	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	/**
	 * @param responseStatus
	 *            The responseStatus to set.
	 */
	public void setResponseStatus(String responseStatus) {
		this.responseStatus = responseStatus;
	}

	/**
	 * @param requestTime
	 *            The requestTime to set.
	 */
	public void setRequestTime(String requestTime) {
		this.requestTime = requestTime;
	}

	/**
	 * @param responseTime
	 *            The responseTime to set.
	 */
	public void setResponseTime(String responseTime) {
		this.responseTime = responseTime;
	}

	/**
	 * @param documentId
	 *            The documentId to set.
	 */
	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	/**
	 * @param message
	 *            The message to set.
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @param profileId
	 *            The profileId to set.
	 */
	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	/**
	 * @param relyingPartyId
	 *            The relyingPartyId to set.
	 */
	public void setRelyingPartyId(String relyingPartyId) {
		this.relyingPartyId = relyingPartyId;
	}

	/**
	 * @param certificateId
	 *            The certificateID to set.
	 */
	public void setCertificateId(String certificateId) {
		this.certificateId = certificateId;
	}

	/**
	 * @return Returns the logID.
	 */
	public String getLogID() {
		return logID;
	}

	/**
	 * @return Returns the requestType.
	 */
	public String getRequestType() {
		return requestType;
	}

	/**
	 * @return Returns the responseStatus.
	 */
	public String getResponseStatus() {
		return responseStatus;
	}

	/**
	 * @return Returns the requestTime.
	 */
	public String getRequestTime() {
		return requestTime;
	}

	/**
	 * @return Returns the responseTime.
	 */
	public String getResponseTime() {
		return responseTime;
	}

	/**
	 * @return Returns the documentId.
	 */
	public String getDocumentId() {
		return documentId;
	}

	/**
	 * @return Returns the message.
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @return Returns the profileId.
	 */
	public String getProfileId() {
		return profileId;
	}

	/**
	 * @return Returns the relyingPartyId.
	 */
	public String getRelyingPartyId() {
		return relyingPartyId;
	}

	/**
	 * @return Returns the certificateID.
	 */
	public String getCertificateId() {
		return certificateId;
	}

	/**
	 * Stores into this class's own field instead of delegating to the parent, so reset and
	 * getMethod stay consistent with each other.
	 */
	@Override
	public void setMethod(String method) {
		this.method = method;
	}

	public void setRequestTimeTo(String requestTimeTo) {
		this.requestTimeTo = requestTimeTo;
	}

	public void setRequestTimeFrom(String requestTimeFrom) {
		this.requestTimeFrom = requestTimeFrom;
	}

	public void setResponseTimeTo(String responseTimeTo) {
		this.responseTimeTo = responseTimeTo;
	}

	public void setResponseTimeFrom(String responseTimeFrom) {
		this.responseTimeFrom = responseTimeFrom;
	}

	public void setTransactionContentType(String transactionContentType) {
		this.transactionContentType = transactionContentType;
	}

	public void setShowMessage(String showMessage) {
		this.showMessage = showMessage;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * Returns this class's own field, which is null until setMethod has been called on this
	 * instance; reset checks for null before comparing.
	 */
	@Override
	public String getMethod() {
		return method;
	}

	public String getRequestTimeTo() {
		return requestTimeTo;
	}

	public String getRequestTimeFrom() {
		return requestTimeFrom;
	}

	public String getResponseTimeTo() {
		return responseTimeTo;
	}

	public String getResponseTimeFrom() {
		return responseTimeFrom;
	}

	public String getTransactionContentType() {
		return transactionContentType;
	}

	public String getShowMessage() {
		return showMessage;
	}

	public String getErrorCode() {
		return errorCode;
	}

	/**
	 * userId is a filter field that reset clears along with the other criteria.
	 */
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
