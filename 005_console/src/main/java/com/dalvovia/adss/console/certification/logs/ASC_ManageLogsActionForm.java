/*
 * Holds the filter criteria and selections for a screen that searches transaction logs. Each
 * criterion is a plain String property with a getter and setter, and no setter converts or checks
 * its input. The public constants are the shared string values for the action and view names, the
 * module identifiers, the response content types and the attribute keys.
 */
package com.dalvovia.adss.console.certification.logs;

import com.dalvovia.adss.console.ASC_CommonForm;

public class ASC_ManageLogsActionForm extends ASC_CommonForm
{
	public static final String LIST 		= "list";
	public static final String LOAD 		= "load";
	public static final String INIT_SEARCH	= "initSearch";
	public static final String SEARCH 		= "search";
	
	/**
	 * Both identifiers carry the CERTIFICATION_SERVICE segment, and the sub-module string extends
	 * it with TRANSACTION_LOGS.
	 */
	public static final String MODULE_ID 		= "ADSS.Module.CERTIFICATION_SERVICE";
	public static final String SUB_MODULE_ID 	= "ADSS.SubModule.CERTIFICATION_SERVICE.TRANSACTION_LOGS";
	
	public static final String XML_DATA			= "xml";
	public static final String VIEW_XML			= "viewXML";
	public static final String VIEW_REQUEST_RESPONSE 		= "view_request_response";
	public static final String CONTENT_TYPE 		= "contenttype";
	/**
	 * TEXT_XML and TEXT_PLAIN are complete Content-Type values with a utf-8 charset, whereas the
	 * same-named constants in ASC_CertUsageReportActionForm carry no charset.
	 */
	public static final String TEXT_XML  		= "text/xml; charset=utf-8";
	public static final String TEXT_PLAIN  		= "text/plain; charset=utf-8";
	
	/**
	 * The key values match the constants of the same name in ASC_CertUsageReportActionForm, so
	 * either class's constant finds the same entry.
	 */
	public static final String ASN_REQ_DATA = "ASN_REQ_DATA";
    public static final String ASN_RESP_DATA = "ASN_RESP_DATA";
    
	public static final String LOGS_LIST			= "logsList";
	public static final String TRANSACTION_LOG		= "transactionLog";
	
	public static final String ASC_VIEWCERTIFICATE	= "view_certificate";
	
	/**
	 * These hold the same strings as INIT_SEARCH and SEARCH, so an equals check cannot tell a view
	 * name from the matching action name; being protected, they are visible only to subclasses and
	 * this package.
	 */
	protected static final String VIEW_INIT_SEARCH	= "initSearch";
	protected static final String VIEW_SEARCH 	= "search";
	
	public static final String SHOW_ALL				= "showALL";
	
	private static final long serialVersionUID = 4130458738542188541L;
	/**
	 * Every criterion stays null until its setter runs, and setters store the value unchanged,
	 * with no trimming or parsing, so readers must handle both null and empty strings.
	 */
	private String logID;
	private String requestType;
	private String responseStatus;
	/**
	 * The From/To fields form request-time and response-time ranges kept as raw text; nothing here
	 * checks their format or that From precedes To, unlike
	 * ASC_CertProfileReportActionForm.validate.
	 */
	private String requestTimeFrom;
	private String requestTimeTo;
	private String responseTimeFrom;
	private String responseTimeTo;
	private String requestId;
	private String message;
	private String profileID;
	private String relyingPartyId;
	private String errorCode;
	private String certificateType;
	
	private String certificateId;
	/**
	 * showMessage is held as a String, not a boolean, so any flag meaning lies in the text the
	 * caller stores.
	 */
	private String showMessage;
    private String certificateAlias; 
    
	
	public void setLogID(String a_logID)
	{
		this.logID = a_logID;
	}

	public void setRequestType(String a_requestType)
	{
		this.requestType = a_requestType;
	}
	
	public void setResponseStatus(String a_responseStatus)
	{
		this.responseStatus = a_responseStatus;
	}

	/**
	 * This sets only the lower bound of the request-time range; setRequestTimeTo supplies the
	 * upper bound.
	 */
	public void setRequestTimeFrom(String a_requestTime)
	{
		this.requestTimeFrom = a_requestTime;
	}

	/**
	 * This sets only the lower bound of the response-time range; setResponseTimeTo supplies the
	 * upper bound.
	 */
	public void setResponseTimeFrom(String a_responseTime)
	{
		this.responseTimeFrom = a_responseTime;
	}
	
	public void setRequestId(String a_requestId)
	{
		this.requestId = a_requestId;
	}

	public void setMessage(String message) 
	{
		this.message = message;		
	}	
	
	public void setProfileID(String a_profileId)
	{
		this.profileID = a_profileId;
	}
	
	public void setRelyingPartyId(String a_relayingPartyId) 
	{
		this.relyingPartyId = a_relayingPartyId;
	}
	
	public void setCertificateId(String a_certificateId)
	{
		this.certificateId = a_certificateId;
	}
	
	public void setRequestTimeTo(String a_requestTimeTo)
	{
		this.requestTimeTo = a_requestTimeTo;
	}

	public void setResponseTimeTo(String a_responseTimeTo)
	{
		this.responseTimeTo = a_responseTimeTo;
	}
	
	public void setErrorCode(String a_errorCode)
	{
		this.errorCode = a_errorCode;
	}
	
	public void setCertificateType(String a_strCertificateType)
	{	
		this.certificateType = a_strCertificateType;
	}
	
	public String getCertificateType() 
    {
		return certificateType;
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

	public String getRequestTimeFrom()
	{
		return requestTimeFrom;
	}

	public String getResponseTimeFrom()
	{
		return responseTimeFrom;
	}
	
	public String getRequestId()
	{
		return requestId;
	}

	public String getMessage()
	{
		return message;
	}	
	
	public String getProfileID()
	{
		return profileID;
	}

	public String getRelyingPartyId()
	{
		return relyingPartyId;
	}
	
	public String getCertificateId()
	{
		return certificateId;
	}

	public String getRequestTimeTo()
	{
		return requestTimeTo;
	}

	public String getResponseTimeTo()
	{
		return responseTimeTo;
	}

	public String getErrorCode()
	{
		return errorCode;
	}
	
	/**
	 * @return the certificateAlias
	 */
	public String getCertificateAlias()
	{
		return certificateAlias;
	}

	/**
	 * @param a_certificateAlias the certificateAlias to set
	 */
	public void setCertificateAlias(String a_certificateAlias) 
    {
		this.certificateAlias = a_certificateAlias;
	}
	
	public String getShowMessage() {
		return showMessage;
	}
	
	public void setShowMessage(String showMessage) {
		this.showMessage = showMessage;
	}
}
