package com.dalvovia.adss.console.ltan.logs;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;

/**
 * Action Form used as Form Bean associated with Manage Logs Screen
 */
@SuppressWarnings("serial")
public class ASC_ManageLogsForm extends ASC_CommonForm {

	/** String constant */
	public static final String LOGS_LIST = "logsList";
	/** String constant */
	public static final String TRANSACTION_LOG = "transactionLog";
	/** String constant */
	public static final String VIEW_REQUEST_RESPONSE = "view_request_response";
	/** String constant */
	public static final String HTTP_REQUEST_RESPONSE = "http_request_response";
	/** String constant */
	public static final String ARCHIVING_PROFILES_LIST = "archivingProfilesList";
	/** String constant */
	public static final String MODULE_ID = "ADSS.Module.LTAN_SERVICE";
	/** String constant */
	public static final String SUB_MODULE_ID = "ADSS.SubModule.LTAN_SERVICE.TRANSACTION_LOGS";
	/** String constant */
	public static final String SAVECOLUMNS = "saveColumns";
	/** String constant */
	public static final String VIEW_XML = "viewXML";
	/** String constant */
	public static final String MOVE_TO_LIST = "moveToList";
	/** String constant forwarding to the list view */
	public static final String LIST = "list";
	/** String constant */
	public static final String LOAD = "load";
	/** String constant */
	public static final String INIT_SEARCH = "initSearch";
	/** String constant */
	public static final String SEARCH = "search";
	/** String constant */
	public static final String XML_DATA = "xml";
	/** String constant */
	public static final String PDF_DATA = "pdf";
	/** String constant */
	public static final String CMS_DATA = "file";

	/** String holding Transaction log ID */
	private String logID;

	/** String holding Transaction request type */
	private String requestType;

	/** String holding responseStatus */
	private String responseStatus;

	/** String holding Request Time */
	private String requestTime;

	/** String holding response Time */
	private String responseTime;

	/** Flag holding status of uploaded document */
	private boolean isDocumentExist;

	/** String holding RequestID */
	private String requestId;

	/** String holding transaction message if exist */
	private String message;

	/** String holding Profile ID */
	private String profileId;

	/** String holding Relying Part ID */
	private String relyingPartyId;

	/** String holding Certificate */
	private String certificateId;

	/** String holding Request time Range to */
	private String requestTimeTo;

	/** String holding Request time Range from */
	private String requestTimeFrom;

	/** String holding Response time Range to */
	private String responseTimeTo;

	/** String holding Response time Range from */
	private String responseTimeFrom;

	/** String holding transaction content type */
	private String transactionContentType;

	/** String holding HMAC enable Value */
	private String showMessage;

	/** String holding error code */
	private String errorCode;

	/**
	 * The search* fields are kept apart from the displayed log fields, and reset leaves them
	 * alone, so search criteria persist while the display fields are cleared.
	 */
	private String searchLogID;

	private String searchResponseStatus;

	private String searchRequestType;

	private String searchRelyingPartyId;

	private String searchRequestTimeTo;

	private String searchRequestTimeFrom;

	private String searchResponseTimeTo;

	private String searchResponseTimeFrom;

	public String getSearchLogID() {
		return searchLogID;
	}

	/**
	 * load copies the selected logID here before running its search.
	 */
	public void setSearchLogID(String searchLogID) {
		this.searchLogID = searchLogID;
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
	 * @return the searchRequestTimeTo
	 */
	public String getSearchRequestTimeTo() {
		return searchRequestTimeTo;
	}

	/**
	 * @param searchRequestTimeTo the searchRequestTimeTo to set
	 */
	public void setSearchRequestTimeTo(String searchRequestTimeTo) {
		this.searchRequestTimeTo = searchRequestTimeTo;
	}

	/**
	 * @return the searchRequestTimeFrom
	 */
	public String getSearchRequestTimeFrom() {
		return searchRequestTimeFrom;
	}

	/**
	 * @param searchRequestTimeFrom the searchRequestTimeFrom to set
	 */
	public void setSearchRequestTimeFrom(String searchRequestTimeFrom) {
		this.searchRequestTimeFrom = searchRequestTimeFrom;
	}

	/**
	 * @return the searchResponseTimeTo
	 */
	public String getSearchResponseTimeTo() {
		return searchResponseTimeTo;
	}

	/**
	 * @param searchResponseTimeTo the searchResponseTimeTo to set
	 */
	public void setSearchResponseTimeTo(String searchResponseTimeTo) {
		this.searchResponseTimeTo = searchResponseTimeTo;
	}

	/**
	 * @return the searchResponseTimeFrom
	 */
	public String getSearchResponseTimeFrom() {
		return searchResponseTimeFrom;
	}

	/**
	 * @param searchResponseTimeFrom the searchResponseTimeFrom to set
	 */
	public void setSearchResponseTimeFrom(String searchResponseTimeFrom) {
		this.searchResponseTimeFrom = searchResponseTimeFrom;
	}

	/**
	 * default constructor
	 */
	public ASC_ManageLogsForm() {
		// The constructor runs reset so a new form starts with its log fields and fetch direction
		// cleared.
		reset();
	}

	public void validate(ASC_CommonAction obj_commonAction) {

	}

	/**
	 * The fetch direction is always cleared. Paging goes back to zero only when the current method
	 * is initSearch, compared case-insensitively; a null method skips that branch.
	 */
	@Override
	public void reset() {

		setFetchDirection("");

		// The second setFetchDirection inside this branch repeats the one above and changes
		// nothing.
		if (getMethod() != null && getMethod().equalsIgnoreCase(ASC_ManageLogsForm.INIT_SEARCH)) {
			setTotalPages(0);
			setCurrentPageNo(0);
			setFetchDirection("");
		}

		// Only these display fields are cleared. The search* fields, requestId, message,
		// profileId, certificateId, transactionContentType, showMessage and isDocumentExist keep
		// their values through a reset.
		setLogID(null);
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

	// --------------------------------------------------------setter-----------------------------------------------------
	public void setLogID(String logID) {
		// initSearch and reset both set this to null. The view, certificate and request/response
		// actions parse it as a number, so null or non-numeric text fails there.
		this.logID = logID;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public void setResponseStatus(String responseStatus) {
		this.responseStatus = responseStatus;
	}

	public void setRequestTime(String requestTime) {
		this.requestTime = requestTime;
	}

	public void setResponseTime(String responseTime) {
		this.responseTime = responseTime;
	}

	public void setIsDocumentExist(boolean isDocumentExist) {
		this.isDocumentExist = isDocumentExist;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	public void setRelyingPartyId(String relyingPartyId) {
		this.relyingPartyId = relyingPartyId;
	}

	public void setCertificateId(String certificateId) {
		this.certificateId = certificateId;
	}

	public String getLogID() {
		return logID;
	}

	public String getRequestType() {
		return requestType;
	}

	public String getResponseStatus() {
		return responseStatus;
	}

	public String getRequestTime() {
		return requestTime;
	}

	public String getResponseTime() {
		return responseTime;
	}

	/**
	 * This getter pairs with setIsDocumentExist to form a bean property named isDocumentExist.
	 * Renaming either one breaks that pairing.
	 */
	public boolean isIsDocumentExist() {
		return isDocumentExist;
	}

	public String getRequestId() {
		return requestId;
	}

	public String getMessage() {
		return message;
	}

	public String getProfileId() {
		return profileId;
	}

	public String getRelyingPartyId() {
		return relyingPartyId;
	}

	public String getCertificateId() {
		return certificateId;
	}

	/**
	 * @param requestTimeTo the requestTimeTo to set
	 */
	public void setRequestTimeTo(String requestTimeTo) {
		this.requestTimeTo = requestTimeTo;
	}

	/**
	 * @param requestTimeFrom the requestTimeFrom to set
	 */
	public void setRequestTimeFrom(String requestTimeFrom) {
		this.requestTimeFrom = requestTimeFrom;
	}

	/**
	 * @param responseTimeTo the responseTimeTo to set
	 */
	public void setResponseTimeTo(String responseTimeTo) {
		this.responseTimeTo = responseTimeTo;
	}

	/**
	 * @param responseTimeFrom the responseTimeFrom to set
	 */
	public void setResponseTimeFrom(String responseTimeFrom) {
		this.responseTimeFrom = responseTimeFrom;
	}

	/**
	 * This stays untouched by reset, so it keeps its value until set again.
	 */
	public void setTransactionContentType(String transactionContentType) {
		this.transactionContentType = transactionContentType;

	}

	/**
	 * @param showMessage the showMessage to set
	 */
	public void setShowMessage(String showMessage) {
		// The action stores the lowercased HMAC_ENABLE setting value here.
		this.showMessage = showMessage;
	}

	/**
	 * @param errorCode the errorCode to set
	 */
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * @return the requestTimeTo
	 */
	public String getRequestTimeTo() {
		return requestTimeTo;
	}

	/**
	 * @return the requestTimeFrom
	 */
	public String getRequestTimeFrom() {
		return requestTimeFrom;
	}

	/**
	 * @return the responseTimeTo
	 */
	public String getResponseTimeTo() {
		return responseTimeTo;
	}

	/**
	 * @return the responseTimeFrom
	 */
	public String getResponseTimeFrom() {
		return responseTimeFrom;
	}

	/**
	 * @return the transactionContentType
	 */
	public String getTransactionContentType() {
		return transactionContentType;
	}

	/**
	 * @return the showMessage
	 */
	public String getShowMessage() {
		return showMessage;
	}

	/**
	 * @return the errorCode
	 */
	public String getErrorCode() {
		return errorCode;
	}
}
