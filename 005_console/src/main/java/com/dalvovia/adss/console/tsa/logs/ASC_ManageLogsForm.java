package com.dalvovia.adss.console.tsa.logs;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.x509.X509Certificate;

import java.io.File;

import org.apache.commons.lang.StringUtils;

/**
 * This class is the Form bean holds the fields provided on Logs
 * Console.
 * 
 * Following fields exist on Manager Logs page.
 * <ol>
 * <li>logID - Holds the ID of Request to be viewed in detail.
 * <li>response - Holds BASE64 Encoded TSA response.
 * <li>responseStatus - Holds the response status.
 * <li>request - Holds BASE64 Encoded TSA Request.
 * <li>requestTime - Holds Request time.
 * <li>responseTime - Holds Response time.
 * <li>message - Holds message.
 * <li>policyId - Holds id of the TimeStamping policy.
 * <li>nonce - Holds nonce provided in Request.
 * <li>serialNumber - Holds Serial Number.
 * <li>messageImprint - Holds messageImprint of Hash Algorithm Identifier and Hashed Message.
 * <li>relyingPartyCert - Holds BASE64 Encoded RelyingParty Certificate.
 * <li>relyingPartyId - Holds Relying Party ID.
 * <li>tsaCert - Holds TSA certificate.
 * <li>requestTimeTo - Holds end of the request time range.
 * <li>requestTimeFrom - Holds start of the request time range.
 * <li>responseTimeTo - Holds end of the response time range.
 * <li>responseTimeFrom - Holds start of the response time range.
 * <li>extTsa - Holds the external TSA value.
 * <li>colNames - Holds names of columns of Log table.
 * <li>exportQuery - Holds query.
 * <li>fileName - Holds file name.
 * <li>filePath - Holds path of file.
 * <li>dataType - Holds type of data.
 * <li>errorCode - Holds error code if any.
 * </ol>
 * 
 * @see ASC_CommonForm
 * 
 */

public class ASC_ManageLogsForm extends ASC_CommonForm {
	private static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageLogsForm.class);
	public static final String LOGS_LIST = "logsList";
	public static final String TRANSACTION_LOG = "transactionLog";
	public static final String CERT_INFO = "certInfo";
	public static final String EXPORT_QUERY = "export_query";
	public static final String COL_NAMES = "col_names";
	public static final String MODULE_ID = "ADSS.Module.TSA_SERVICE";
	public static final String MODULE_NAME = "TSA";
	public static final String LOG_TYPE = "TRANSACTION_LOGS";
	/**
	 * FILE_NAME, FILE_PATH and DATA_TYPE are session attribute keys for an export. When DATA_TYPE
	 * holds MEMORY_DATA, the FILE_PATH attribute holds the byte content itself, not a path.
	 */
	public static final String FILE_NAME = "fileName";
	public static final String FILE_PATH = "file";
	public static final String DATA_TYPE = "dataType";
	public static final String MEMORY_DATA = "memoryData";
	public static final String FILE_DATA = "fileData";
	public static final String EXPORT_LOG = "exportLog";
	public static final String MOVE_TO_LIST = "moveToList";
	public static final String LIST = "list";
	public static final String LOAD = "load";
	public static final String INIT_SEARCH = "initSearch";
	public static final String SEARCH = "search";
	/**
	 * Result name the viewer action returns for the request/response page. Its export methods
	 * return the separate result "export".
	 */
	public static final String VIEW_TSA_REQUEST_RESPONSE = "viewTSA";
	public static final String VIEW_TSA_CERT = "viewTSACert";
	public static final String VIEW_RP_CERT = "viewRPCert";
	public static final String VIEW_CERT = "view_certificate";
	
	private String logID;
	private String responseStatus;
	private String request;
	private String response;
	private String requestTime;
	private String responseTime;
	private String message;
	private String policyId;
	private String nonce;
	private String serialNumber;
	private String messageImprint;
	private String relyingPartyId;
	private String relyingPartyCert;
	private String tsaCert;
	/**
	 * The time range bounds are kept as strings. Their format and their order against each other
	 * are not checked in this form.
	 */
	private String requestTimeTo;
	private String requestTimeFrom;
	private String responseTimeTo;
	private String responseTimeFrom;
	private String extTsa;
	/**
	 * colNames, exportQuery, fileName, filePath and dataType are not touched by reset, so they
	 * keep their values between requests.
	 */
	private String colNames;
	private String exportQuery;
	private String fileName;
	private String filePath;
	private String dataType;
	private String errorCode;
	
	/**
	 * Encoded form of the uploaded search certificate, filled by validate. It stays null until it
	 * is set.
	 */
	private String m_strSslCertificate;
	
	private String showMessage;
	
	
	/**
	 * reset runs here before any request values are bound to this form.
	 */
	public ASC_ManageLogsForm(){
		// Reset the values of properties
		reset();
	}
	
	/**
	 * Runs only when the method equals SEARCH, compared case-sensitively. When an uploaded
	 * certificate file with a non-empty path is present, it is parsed and its re-encoded form is
	 * stored as the string certificate for the search. A missing file or empty path leaves that
	 * field untouched.
	 */
	public void validate(ASC_CommonAction obj_commonAction) {
		if (this.getMethod() != null && !this.getMethod().equals("")) {
			if (this.getMethod().equals(SEARCH)) {
				// The check is on the file's path string, not its contents, so an empty file that
				// has a path still reaches the parser.
				if(this.getSearchSslCertificate() != null && !StringUtils.isEmpty(getSearchSslCertificate().toString())) {
					try{
						// get searched certificate
						X509Certificate obj_certificate = new X509Certificate(ASC_Util.readFile(this
								.getSearchSslCertificate()));

						// Stores the encoding of the parsed certificate rather than the raw
						// uploaded bytes, so the value comes from what the parser accepted.
						setStringSslCertificate(ASC_Util.encode(obj_certificate.getEncoded()));
					}catch (Exception ex) {
						obj_commonAction.addActionError(obj_commonAction.getText("managerp.certificate.invalid"));
						m_objLogManager.logException("Invalid Certificate file", ex);
					}
				}
			}
		}
	}

	/**
	 * Resets the values of the fields every time a request comes
	 */
	@Override
	public void reset() {
		this.setFetchDirection("");

		// Paging is cleared only when the method is INIT_SEARCH, compared case-insensitively.
		// Other requests keep the current page number and total pages.
		if(this.getMethod() != null && this.getMethod().equalsIgnoreCase(INIT_SEARCH)){
			this.setTotalPages(0L);
			this.setCurrentPageNo(0L);
			this.setFetchDirection("");
		}
    	// These detail fields are nulled on every reset. The search criteria, export fields,
    	// showMessage and the string certificate are left as they are.
    	this.setLogID(null);
		this.setPolicyId(null);
		this.setNonce(null);
		this.setSerialNumber(null);
		this.setMessageImprint(null);
		this.setResponseStatus(null);
		this.setRequestTime(null);
		this.setResponseTime(null);
		this.setRelyingPartyId(null);
		this.setRequestTimeTo(null);
		this.setResponseTimeTo(null);
		this.setRequestTimeFrom(null);
		this.setResponseTimeFrom(null);
		this.setExtTsa(null);
		this.setMessage(null);
		this.setRelyingPartyCert(null);
		this.setRequest(null);
		this.setResponse(null);
		this.setTsaCert(null);
        this.setErrorCode(null);
	}
	/**
	 * @return the showMessage
	 */
	public String getShowMessage() {
		return showMessage;
	}

	/**
	 * @param showMessage the showMessage to set
	 */
	public void setShowMessage(String showMessage) {
		this.showMessage = showMessage;
	}

	/**
	 * Setter for logID
	 * 
	 * @param logID
	 *            Holds the ID of Request to be viewed in detail.
	 */
	public void setLogID(String logID) {
		this.logID = logID;
	}
	
	/**
	 * Setter for policyId
	 * 
	 * @param policyId
	 *            Holds id of the TimeStamping policy.
	 */
	public void setPolicyId(String policyId) {
		this.policyId = policyId;
	}
	
	/**
	 * Setter for responseStatus
	 * 
	 * @param responseStatus
	 *            Holds the response status.
	 */
	public void setResponseStatus(String responseStatus) {
		this.responseStatus = responseStatus;
	}
	
	/**
	 * Setter for relyingPartyCert
	 * 
	 * @param relyingPartyCert
	 *            Holds BASE64 Encoded RelyingParty Certificate.
	 */
	public void setRelyingPartyCert(String relyingPartyCert) {
		this.relyingPartyCert = relyingPartyCert;
	}
	
	/**
	 * Setter for requestTime
	 * 
	 * @param requestTime
	 *            Holds Request time.
	 */
	public void setRequestTime(String requestTime) {
		this.requestTime = requestTime;
	}

	/**
	 * Setter for responseTime
	 * 
	 * @param responseTime
	 *            Holds Response time.
	 */
	public void setResponseTime(String responseTime) {
		this.responseTime = responseTime;
	}

	/**
	 * Setter for tsaCert
	 * 
	 * @param tsaCert
	 *            Holds TSA certificate.
	 */
	public void setTsaCert(String tsaCert) {
		this.tsaCert = tsaCert;
	}
	
	/**
	 * Setter for message
	 * 
	 * @param message
	 *            Holds message.
	 */
	public void setMessage(String message) {
		this.message = message;
	}
	
	/**
	 * Setter for relyingPartyId
	 * 
	 * @param relyingPartyId
	 *            Holds Relying Party id.
	 */
	public void setRelyingPartyId(String relyingPartyId) {
		this.relyingPartyId = relyingPartyId;
	}

	/**
	 * Setter for request
	 * 
	 * @param request
	 *            Holds BASE64 Encoded TSA Request.
	 */
	public void setRequest(String request) {
		this.request = request;
	}
	
	/**
	 * Getter for logID
	 * 
	 * @return logID Returns ID of Request to be viewed in detail
	 */
	public String getLogID() {
		return this.logID;
	}
	
	/**
	 * Getter for policyId
	 * 
	 * @return policyId Returns id of the TimeStamping policy.
	 */
	public String getPolicyId() {
		return policyId;
	}
	
	/**
	 * Getter for nonce
	 * 
	 * @return nonce provides nonce provided in Request
	 */
	public String getNonce() {
		return nonce;
	}
	
	/**
	 * Setter for nonce
	 * 
	 * @param nonce
	 *            Holds nonce provided in Request.
	 */
	public void setNonce(String nonce) {
		this.nonce = nonce;
	}
	
	/**
	 * Getter for serialNumber
	 * 
	 * @return serialNumber Returns serial number
	 */
	public String getSerialNumber() {
		return serialNumber;
	}

	/**
	 * Setter for serialNumber
	 * 
	 * @param serialNumber
	 *            Holds serial number
	 */
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	
	/**
	 * Getter for messageImprint
	 * 
	 * @return messageImprint provides messageImprint of Hash Algorithm Identifier and Hashed Message.
	 */
	public String getMessageImprint() {
		return messageImprint;
	}

	/**
	 * Setter for messageImprint
	 * 
	 * @param messageImprint
	 *            Holds messageImprint of Hash Algorithm Identifier and Hashed Message.
	 */
	public void setMessageImprint(String messageImprint) {
		this.messageImprint = messageImprint;
	}
	
	/**
	 * Getter for responseStatus
	 * 
	 * @return responseStatus provides the response status.
	 */
	public String getResponseStatus() {
		return responseStatus;
	}
	
	/**
	 * Getter for relyingPartyCert
	 * 
	 * @return relyingPartyCert provides BASE64 Encoded RelyingParty Certificate.
	 */
	public String getRelyingPartyCert() {
		return relyingPartyCert;
	}

	/**
	 * Getter for requestTime
	 * 
	 * @return requestTime provides Request time.
	 */
	public String getRequestTime() {
		return requestTime;
	}

	/**
	 * Getter for responseTime
	 * 
	 * @return responseTime provides Response time.
	 */
	public String getResponseTime() {
		return responseTime;
	}

	/**
	 * Getter for tsaCert
	 * 
	 * @return tsaCert provides TSA certificate.
	 */
	public String getTsaCert() {
		return tsaCert;
	}
	
	/**
	 * Getter for message
	 * 
	 * @return message Returns message.
	 */
	public String getMessage() {
		return message;
	}
	
	/**
	 * Getter for relyingPartyId
	 * 
	 * @return relyingPartyId Returns Relying Party id.
	 */
	public String getRelyingPartyId() {
		return relyingPartyId;
	}

	/**
	 * Getter for request
	 * 
	 * @return request Returns BASE64 Encoded TSA Request.
	 */
	public String getRequest() {
		return request;
	}
	
	/**
	 * Setter for requestTimeTo
	 * 
	 * @param requestTimeTo
	 *            Holds end of the request time range.
	 */
	public void setRequestTimeTo(String requestTimeTo) {
		this.requestTimeTo = requestTimeTo;
	}
	
	/**
	 * Setter for requestTimeFrom
	 * 
	 * @param requestTimeFrom
	 *            Holds start of the request time range.
	 */
	public void setRequestTimeFrom(String requestTimeFrom) {
		this.requestTimeFrom = requestTimeFrom;
	}
	
	/**
	 * Setter for responseTimeTo
	 * 
	 * @param responseTimeTo
	 *            Holds end of the response time range.
	 */
	public void setResponseTimeTo(String responseTimeTo) {
		this.responseTimeTo = responseTimeTo;
	}
	
	/**
	 * Setter for responseTimeFrom
	 * 
	 * @param responseTimeFrom
	 *            Holds start of the response time range.
	 */
	public void setResponseTimeFrom(String responseTimeFrom) {
		this.responseTimeFrom = responseTimeFrom;
	}
	
	/**
	 * Setter for response
	 * 
	 * @param response
	 *            Holds BASE64 Encoded TSA Response.
	 */
	public void setResponse(String response) {
		this.response = response;
	}
	
	/**
	 * Setter for extTsa
	 * 
	 * @param extTsa
	 *            Holds the external TSA value.
	 */
	public void setExtTsa(String extTsa) {
		this.extTsa = extTsa;
	}
	
	/**
	 * Setter for colNames
	 * 
	 * @param colNames
	 *            Holds column names.
	 */
	public void setColNames(String colNames) {
		this.colNames = colNames;
	}
	
	/**
	 * Setter for exportQuery
	 * 
	 * @param exportQuery
	 *            Holds query used for export.
	 */
	public void setExportQuery(String exportQuery) {
		this.exportQuery = exportQuery;
	}
	
	/**
	 * Setter for fileName
	 * 
	 * @param fileName
	 *            Holds name of the file.
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Setter for filePath
	 * 
	 * @param filePath
	 *            Holds path of the file.
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	/**
	 * Setter for dataType
	 * 
	 * @param dataType
	 *            Holds type of data.
	 */
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	
	/**
	 * Setter for errorCode
	 * 
	 * @param errorCode
	 *            Holds error code if any.
	 */
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	
	/**
	 * Getter for requestTimeTo
	 * 
	 * @return requestTimeTo Returns end of the request time range.
	 */
	public String getRequestTimeTo() {
		return requestTimeTo;
	}

	/**
	 * Getter for requestTimeFrom
	 * 
	 * @return requestTimeFrom Returns start of the request time range.
	 */
	public String getRequestTimeFrom() {
		return requestTimeFrom;
	}

	/**
	 * Getter for responseTimeTo
	 * 
	 * @return responseTimeTo Returns end of the response time range.
	 */
	public String getResponseTimeTo() {
		return responseTimeTo;
	}

	/**
	 * Getter for responseTimeFrom
	 * 
	 * @return responseTimeFrom Returns start of the response time range.
	 */
	public String getResponseTimeFrom() {
		return responseTimeFrom;
	}
	
	/**
	 * Getter for response
	 * 
	 * @return response Returns BASE64 Encoded TSA Response.
	 */
	public String getResponse() {
		return response;
	}

	/**
	 * Getter for extTsa
	 * 
	 * @return extTsa Returns the external TSA value.
	 */
	public String getExtTsa() {
		return extTsa;
	}
	
	/**
	 * Getter for colNames
	 * 
	 * @return colNames Returns columns names of Log table.
	 */
	public String getColNames() {
		return colNames;
	}
	
	/**
	 * Getter for exportQuery
	 * 
	 * @return exportQuery Returns query used for export.
	 */
	public String getExportQuery() {
		return exportQuery;
	}
	
	/**
	 * Getter for fileName
	 * 
	 * @return fileName Returns name of the file.
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * Getter for filePath
	 * 
	 * @return filePath Returns path of the file.
	 */
	public String getFilePath() {
		return filePath;
	}
	
	/**
	 * Getter for dataType
	 * 
	 * @return dataType Returns type of data.
	 */
	public String getDataType() {
		return dataType;
	}
	
	/**
	 * Getter for errorCode
	 * 
	 * @return errorCode Returns error code if any.
	 */
	public String getErrorCode() {
		return errorCode;
	}

	/**
	 * Search criteria entered by the user. Unlike the detail fields they survive reset, and
	 * resetSearchTransactionLogs clears them.
	 */
	private String searchLogID;
	private String searchPolicyId;
	private String searchExtTsa;
	private String searchRelyingPartyId;
	private String searchResponseStatus;
	private String searchNonce;
	private String searchSerialNumber;
	private String searchMessageImprint;
	/**
	 * Uploaded certificate file for a search. validate turns it into the string certificate.
	 */
	private File searchSslCertificate;
	private String searchRequestTimeTo;
	private String searchRequestTimeFrom;
	private String searchResponseTimeTo;
	private String searchResponseTimeFrom;
	
	/**
	 * @return the searchLogID
	 */
	public String getSearchLogID() {
		return searchLogID;
	}

	/**
	 * @param searchLogID the searchLogID to set
	 */
	public void setSearchLogID(String searchLogID) {
		this.searchLogID = searchLogID;
	}
	
	/**
	 * @return the searchPolicyId
	 */
	public String getSearchPolicyId() {
		return searchPolicyId;
	}

	/**
	 * @param searchPolicyId the searchPolicyId to set
	 */
	public void setSearchPolicyId(String searchPolicyId) {
		this.searchPolicyId = searchPolicyId;
	}
	
	/**
	 * @return the searchExtTsa
	 */
	public String getSearchExtTsa() {
		return searchExtTsa;
	}

	/**
	 * @param searchExtTsa the searchExtTsa to set
	 */
	public void setSearchExtTsa(String searchExtTsa) {
		this.searchExtTsa = searchExtTsa;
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
	 * @return the searchNonce
	 */
	public String getSearchNonce() {
		return searchNonce;
	}

	/**
	 * @param searchNonce the searchNonce to set
	 */
	public void setSearchNonce(String searchNonce) {
		this.searchNonce = searchNonce;
	}
	
	/**
	 * @return the searchMessageImprint
	 */
	public String getSearchMessageImprint() {
		return searchMessageImprint;
	}

	/**
	 * @param searchMessageImprint the searchMessageImprint to set
	 */
	public void setSearchMessageImprint(String searchMessageImprint) {
		this.searchMessageImprint = searchMessageImprint;
	}
	
	/**
	 * @return the searchSslCertificate
	 */
	public File getSearchSslCertificate() {
		return searchSslCertificate;
	}

	/**
	 * @param searchSslCertificate the searchSslCertificate to set
	 * */
	public void setSearchSslCertificate(File searchSslCertificate) {
		this.searchSslCertificate = searchSslCertificate;
	}

	/**
	 * @return the searchSerialNumber
	 */
	public String getSearchSerialNumber() {
		return searchSerialNumber;
	}

	/**
	 * @param searchSerialNumber the searchSerialNumber to set
	 * */
	public void setSearchSerialNumber(String searchSerialNumber) {
		this.searchSerialNumber = searchSerialNumber;
	}
	
	/**
	 * Returns the encoded search certificate, or null if none has been set.
	 */
	public String getStringSslCertificate() {
		return this.m_strSslCertificate;
	}

	public void setStringSslCertificate(String sslCertificate) {
		this.m_strSslCertificate = sslCertificate;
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
	 * Blanks every search criterion. Text fields become empty strings rather than null, and the
	 * uploaded certificate file becomes null. The string certificate produced by validate is not
	 * cleared here, and neither are the detail fields that reset handles.
	 */
	public void resetSearchTransactionLogs()
	{
		this.setSearchExtTsa("");
		this.setSearchLogID("");
		this.setSearchMessageImprint("");
		this.setSearchNonce("");
		this.setSearchPolicyId("");
		this.setSearchRelyingPartyId("");
		this.setSearchResponseStatus("");
		this.setSearchSslCertificate(null);
		this.setSearchSerialNumber("");
		this.setSearchRequestTimeFrom("");
		this.setSearchRequestTimeTo("");
		this.setSearchResponseTimeFrom("");
		this.setSearchResponseTimeTo("");		
	}
}
