/*
 * Holds one OCSP monitor transaction log entry for display, together with the criteria of a log
 * search, as a console form. The constructor calls reset, and reset decides what to wipe from
 * getMethod(). Any non-null method clears the displayed entry fields and every search criterion,
 * and initSearch also zeroes the paging counters first. The string constants name the module, the
 * method values and the content-type keys that callers compare against.
 */
package com.dalvovia.adss.console.ocspmonitor.logs;

import com.dalvovia.adss.console.ASC_CommonForm;

/**
 * Extends the shared console form, which supplies getMethod, setFetchDirection and the paging
 * setters used by reset.
 */
public class ASC_ManageLogsForm extends ASC_CommonForm {
     public static final String LOGS_LIST = "logsList";
     public static final String TRANSACTION_LOG = "transactionLog";
     public static final String VIEW_REQUEST_RESPONSE = "view_request_response";
     public static final String HTTP_REQUEST_RESPONSE = "http_request_response";

     public static final String ARCHIVING_PROFILES_LIST = "archivingProfilesList";

     public static final String MODULE_ID              = "ADSS.Module.OCSPMONITOR_SERVICE";
     public static final String SUB_MODULE_ID          = "ADSS.SubModule.OCSPMONITOR_SERVICE";

     public static final String SAVECOLUMNS = "saveColumns";
     public static final String VIEW_XML = "viewXML";
     public static final String MOVE_TO_LIST = "moveToList";

     public static final String LIST   = "list";
     public static final String LOAD   = "load";
     
     public static final String INIT_SEARCH  = "initSearch";
     public static final String SEARCH = "search";

     /**
      * Content-type keys. CMS data is keyed by "file" rather than by a CMS name, so a lookup by
      * content type has to use that literal value.
      */
     public static final String XML_DATA   = "xml";
          public static final String PDF_DATA   = "pdf";
          public static final String CMS_DATA   = "file";

      /**
       * Fields of the log entry being shown. reset nulls only some of them and leaves requestXML,
       * responseXML, responseTime, expectedResponse and receivedResponse in place.
       */
      private String  logID;
      private String  testScenarioName;
      private String  testCaseName;
      private String  targetCertAlias;
      private String  requestTime;
      private String  responseTime;
      private String  requestXML;
      private String  responseXML;
      private String  result;
      private String  expectedResponse;
      private String  receivedResponse;
      private String  errorCode;

      /**
       * reset never touches showMessage or transactionContentType, so both carry over between
       * calls until they are set again.
       */
      private String showMessage;
      private String requestTimeFrom;
      private String requestTimeTo;

     private String transactionContentType;

 /**
  * Search criteria are kept apart from the display fields so that resetSearchTransactionLogs can
  * clear them without touching the shown entry.
  */
 private String searchLogId;
 private String searchTestScenarioName;
 private String searchTestCaseName;
 private String searchTargetCertAlias;
 private String searchResult;
 private String searchRequestTimeFrom;
 private String searchRequestTimeTo;
 
    /**
     * Constructor
     */
    public ASC_ManageLogsForm() {
        this.reset();
    }

    @Override
    public void reset()  {
           this.setFetchDirection("");

            if ((this.getMethod() != null)) {
                if(this.getMethod().equalsIgnoreCase(ASC_ManageLogsForm.INIT_SEARCH)){
                        this.setTotalPages(0L);
                        this.setCurrentPageNo(0L);
                        this.setFetchDirection("");
                }
                
                  // These clears run for every non-null method, not only for initSearch.
                  this.setLogID(null);
                  this.setTestScenarioName(null);
                  this.setTestCaseName(null);
                  this.setTargetCertAlias(null);
                  this.setResult(null);
                  this.setRequestTime(null);
                  this.setErrorCode(null);
                  this.setRequestTimeFrom(null);
                  this.setRequestTimeTo(null);
                  
                   this.resetSearchTransactionLogs();                    
            }
    }
    
      /**
       * Package-private; clears only the search criteria. searchLogId becomes an empty string
       * while the others become null, so a check on searchLogId sees "" rather than null after a
       * reset.
       */
      void resetSearchTransactionLogs() {
          setSearchLogId("");
          setSearchTestScenarioName( null );
          setSearchTestCaseName( null );
          setSearchTargetCertAlias( null );
          setSearchResult( null );
          setSearchRequestTimeFrom(null);
          setSearchRequestTimeTo(null);
     }    

//#################  Getter Methods ###########################################################//

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getExpectedResponse() {
        return expectedResponse;
    }

    public void setExpectedResponse(String expectedResponse) {
        this.expectedResponse = expectedResponse;
    }

    public String getLogID() {
        return logID;
    }

    public void setLogID(String logID) {
        this.logID = logID;
    }

    public String getReceivedResponse() {
        return receivedResponse;
    }

    public void setReceivedResponse(String receivedResponse) {
        this.receivedResponse = receivedResponse;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public String getRequestXML() {
        return requestXML;
    }

    public void setRequestXML(String requestXML) {
        this.requestXML = requestXML;
    }

    public String getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }

    public String getResponseXML() {
        return responseXML;
    }

    public void setResponseXML(String responseXML) {
        this.responseXML = responseXML;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTargetCertAlias() {
        return targetCertAlias;
    }

    public void setTargetCertAlias(String targetCertAlias) {
        this.targetCertAlias = targetCertAlias;
    }

    public String getTestCaseName() {
        return testCaseName;
    }

    public void setTestCaseName(String testCaseName) {
        this.testCaseName = testCaseName;
    }

    public String getTestScenarioName() {
        return testScenarioName;
    }

    public void setTestScenarioName(String testScenarioName) {
        this.testScenarioName = testScenarioName;
    }

    public String getTransactionContentType() {
                return transactionContentType;
        }

        public void setTransactionContentType(String transactionContentType) {
                this.transactionContentType = transactionContentType;
        }

        public String getShowMessage() {
                return showMessage;
        }

        public void setShowMessage(String showMessage) {
                this.showMessage = showMessage;
        }
        
        public String getRequestTimeFrom() {
        return requestTimeFrom;
    }

    public void setRequestTimeFrom(String requestTimeFrom) {
        this.requestTimeFrom = requestTimeFrom;
    }

    public String getRequestTimeTo() {
        return requestTimeTo;
    }

    public void setRequestTimeTo(String requestTimeTo) {
        this.requestTimeTo = requestTimeTo;
    }
    
       public String getSearchLogId() {
        return searchLogId;
    }

    public void setSearchLogId(String searchLogId) {
        this.searchLogId = searchLogId;
    }

    public String getSearchTestScenarioName() {
        return searchTestScenarioName;
    }

    public void setSearchTestScenarioName(String searchTestScenarioName) {
        this.searchTestScenarioName = searchTestScenarioName;
    }

    public String getSearchTestCaseName() {
        return searchTestCaseName;
    }

    public void setSearchTestCaseName(String searchTestCaseName) {
        this.searchTestCaseName = searchTestCaseName;
    }

    public String getSearchTargetCertAlias() {
        return searchTargetCertAlias;
    }

    public void setSearchTargetCertAlias(String searchTargetCertAlias) {
        this.searchTargetCertAlias = searchTargetCertAlias;
    }

    public String getSearchResult() {
        return searchResult;
    }

    public void setSearchResult(String searchResult) {
        this.searchResult = searchResult;
    }
    
        /**
         * Time-range bounds are held as raw text. No parsing or ordering check happens here, so a
         * From value later than To passes through unchanged.
         */
        public String getSearchRequestTimeFrom() {
        return searchRequestTimeFrom;
    }

    public void setSearchRequestTimeFrom(String searchRequestTimeFrom) {
        this.searchRequestTimeFrom = searchRequestTimeFrom;
    }

    public String getSearchRequestTimeTo() {
        return searchRequestTimeTo;
    }

    public void setSearchRequestTimeTo(String searchRequestTimeTo) {
        this.searchRequestTimeTo = searchRequestTimeTo;
    }

}
