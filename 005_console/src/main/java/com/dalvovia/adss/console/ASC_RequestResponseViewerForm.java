/*
 * Holds the request and response text shown by the viewer. Its constants name the session
 * attributes that the viewer action reads when exporting.
 */
package com.dalvovia.adss.console;

public class ASC_RequestResponseViewerForm extends ASC_Form{

	/** Redirection URL for view request response page.*/
	public static final String VIEW_REQUEST_RESPONSE = "view_request_response_info";
	
	/**
	 * Session key under which the viewer form itself is stored. Both export methods read the form
	 * through this key.
	 */
	public static final String REQUEST_RESPONSE_INFO = "request_response_info";
	
	public static final String REQUEST_INFO = "request_info";
	
	public static final String RESPONSE_INFO = "response_info";
	
	/**
	 * Session keys for the raw ASN.1 request and response bytes. These are exported when the text
	 * is neither XML nor JSON.
	 */
	public static final String ASN_REQ_DATA = "ASN_REQ_DATA";
	
	public static final String ASN_RESP_DATA = "ASN_RESP_DATA";
	
	public static final String SIGNATURE = "SIGNATURE";
	
	public static final String REQ_SIG_ALGO = "REQ_SIG_ALGO";
	
	public static final String REQ_SIG_CERT= "REQ_SIG_CERT";
	
	public static final String RES_SIG_ALGO = "RES_SIG_ALGO";
	
	public static final String RES_SIG_CERT= "RES_SIG_CERT";
	
	/**
	 * Display text; the export code checks it for "xml" to choose a text export.
	 */
	private String request;
	
	private String response;
	
	/**
	 * Flag for request/response data from a remote server. It has no effect on the export methods.
	 */
	private boolean isRemoteServerRequestResponse;
	
	public String getRequest() {
		return request;
	}
	
	public String getResponse() {
		return response;
	}
	
	public void setRequest(String request) {
		this.request = request;
	}
	
	public void setResponse(String response) {
		this.response = response;
	}
	
	public boolean isRemoteServerRequestResponse() {
		return isRemoteServerRequestResponse;
	}

	public void setRemoteServerRequestResponse(boolean isRemoteServerRequestResponse) {
		this.isRemoteServerRequestResponse = isRemoteServerRequestResponse;
	}

}
