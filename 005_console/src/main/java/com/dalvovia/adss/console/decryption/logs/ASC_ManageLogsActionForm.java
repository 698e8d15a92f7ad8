/*
 * Holds the fields of one decryption-service transaction log entry together with from/to bounds
 * for searching by request and response time, plus string constants used as keys elsewhere. There
 * is no logic here: each setter stores its argument and each getter returns it, with no parsing,
 * trimming or checks. Times and ids stay as strings, so their format is whatever the caller
 * supplies. The method accessors override the base form's versions, so that property is stored in
 * this class's own field.
 */
package com.dalvovia.adss.console.decryption.logs;

import com.dalvovia.adss.console.ASC_CommonForm;

public class ASC_ManageLogsActionForm extends ASC_CommonForm
{
    /**
     * None of these constants is read inside this class. What each one means depends only on the
     * code that compares against its value.
     */
    public static final String        LOGS_LIST                    = "logsList";
    public static final String        TRANSACTION_LOG              = "transactionLog";
    public static final String        VIEW_REQUEST_RESPONSE        = "view_request_response";
    public static final String        HTTP_REQUEST_RESPONSE        = "http_request_response";
    public static final String        ARCHIVING_PROFILES_LIST      = "archivingProfilesList";
    /**
     * MODULE_ID has the same value as ASC_ManageServiceForm.MODULE_ID. SUB_MODULE_ID differs from
     * that form's sub-module, naming transaction logs instead of the service manager.
     */
    public static final String        MODULE_ID                    = "ADSS.Module.DECRYPTION_SERVICE";
    public static final String        SUB_MODULE_ID                = "ADSS.SubModule.DECRYPTION_SERVICE.TRANSACTION_LOGS";
    public static final String        VIEW_XML                     = "viewXML";
    public static final String        MOVE_TO_LIST                 = "moveToList";
    public static final String        LIST                         = "list";
    public static final String        LOAD                         = "load";
    public static final String        INIT_SEARCH                  = "initSearch";
    public static final String        SEARCH                       = "search";    
    /**
     * The three content keys are compared by value. CMS_DATA holds "file", not a string built from
     * its own name.
     */
    public static final String        XML_DATA                     = "xml";
    public static final String        PDF_DATA                     = "pdf";
    public static final String        CMS_DATA                     = "file";
    
    /**
     * Every field except isDocumentExist is a String that starts as null. Readers of these getters
     * must handle null when a value was never set.
     */
    private String                    logID;
    private String                    requestType;
    private String                    responseStatus;
    private String                    requestTime;
    private String                    responseTime;
    /**
     * Starts as false until set. The accessors are setIsDocumentExist and isIsDocumentExist, so
     * the JavaBeans property name is "isDocumentExist". Renaming either accessor changes the
     * property name that bindings use.
     */
    private boolean                   isDocumentExist;
    private String                    requestId;
    private String                    message;
    private String                    profileId;
    private String                    relyingPartyId;    
    private String                    certificateId;
    private String                    method;
    /**
     * The four bounds are kept independently. Nothing here checks that a From value comes before
     * its To value, or that either one parses as a time.
     */
    private String                    requestTimeTo;   
    private String                    requestTimeFrom;
    private String                    responseTimeTo;   
    private String                    responseTimeFrom;
    private String        	      showMessage;
    private String        	      errorCode;
    
    /**
     * Kept as a plain string. Nothing in this class ties it to the XML_DATA, PDF_DATA or CMS_DATA
     * keys.
     */
    private String        	      transactionContentType;
    
    /**
     * Empty constructor. Fields keep their defaults: null for strings and false for the flag.
     */
    public ASC_ManageLogsActionForm()
    {
    }

    public void setLogID(String logID)
    {
        this.logID = logID;
    }

    public void setRequestType(String requestType)
    {
        this.requestType = requestType;
    }

    public void setResponseStatus(String responseStatus)
    {
        this.responseStatus = responseStatus;
    }

    public void setRequestTime(String requestTime)
    {
        this.requestTime = requestTime;
    }

    public void setResponseTime(String responseTime)
    {
        this.responseTime = responseTime;
    }

    /**
     * The doubled "Is" in this setter and in isIsDocumentExist below must stay matched, or the
     * bean property loses either its read side or its write side.
     */
    public void setIsDocumentExist(boolean isDocumentExist)
    {
        this.isDocumentExist = isDocumentExist;
    }

    public void setRequestId(String requestId)
    {
        this.requestId = requestId;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setProfileId(String profileId)
    {
        this.profileId = profileId;
    }

    public void setRelyingPartyId(String relyingPartyId)
    {
        this.relyingPartyId = relyingPartyId;
    }   

    public void setCertificateId(String certificateId)
    {
        this.certificateId = certificateId;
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
        return requestTime;
    }

    public String getResponseTime()
    {
        return responseTime;
    }

    public boolean isIsDocumentExist()
    {
        return isDocumentExist;
    }

    public String getRequestId()
    {
        return requestId;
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

	/**
	 * Overrides the base form's setter so the value lands in this class's own method field. The
	 * getMethod override below reads that field, so the two must change together.
	 */
	@Override
	public void setMethod( String method ) {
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
	 * Pairs with the overridden setMethod above and returns this class's field, not any value kept
	 * by the base form.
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
}
