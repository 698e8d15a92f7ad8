/*
 * Holds the inputs of a form that creates or edits an OCSP monitor test scenario and checks them
 * before they are used. Text and numeric settings are kept as strings, switches as booleans, and
 * trust anchor, test case and operator choices as string arrays. The constructor calls reset, so
 * every field reset touches starts at its default, and several setters substitute a default for
 * null or empty input. After the setters are filled, validate(commonAction, session) runs the
 * checks in a fixed order and stops at the first one that fails. A failure writes a session
 * message under WARNING_MESSAGE and adds an action error on the action, using the same message key
 * for both.
 */
package com.dalvovia.adss.console.ocspmonitor.ts;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.util.Arrays;
import java.util.Map;

import javax.servlet.http.HttpSession;

/**
 * reset overrides a method of ASC_CommonForm, and validateInjection and setFetchDirection are
 * called on that base form.
 */
public class ASC_ManageTestScenarioForm extends ASC_CommonForm 
{

    /**
     * Module and sub-module identifiers, kept as fixed strings.
     */
    public static final String MODULE_ID = "ADSS.Module.OCSPMONITOR_SERVICE";
    public static final String SUB_MODULE_ID = "ADSS.SubModule.OCSPMONITOR_SERVICE.TEST_SCENARIOS";
    /**
     * The key's value is listScenarioData, which differs from the constant's name, so match on the
     * value.
     */
    public static final String TEST_CASES_LIST = "listScenarioData";
    /**
     * Operation names kept as constants; the values are plain lowercase or camel-case words such
     * as list, insert and delete.
     */
    public static final String LIST = "list";
    public static final String LOAD = "load";
    public static final String PRELOAD = "preload";
    public static final String MOVE_TO_LIST = "moveToList";
    public static final String INSERT = "insert";
    public static final String UPDATE = "update";
    public static final String SEARCH = "search";
    public static final String DELETE = "delete";
    /**
     * Format names as constants; PKCS holds the text PKCS7.
     */
    public static final String PKCS = "PKCS7";
    public static final String CMS = "CMS";
    public static final String XML = "XML";
    public static final String VIEW_CERT = "view_certificate";    
    public static final String VIEW_TEST_SCENARIO = "viewTestScenario"; 
    /**
     * Key names in available/selected pairs for trust anchors, test cases and operators, matching
     * the form's array fields.
     */
    public static final String AVAILABLE_TRUST_ANCHORS_LIST = "m_sessionAvailableTAsList";
    public static final String SELECTED_TRUST_ANCHORS_LIST = "m_sessionSelectedTAsList";   
    public static final String AVAILABLE_TEST_CASES_LIST = "m_sessionAvailableTestCasesList";
    public static final String SELECTED_TEST_CASES_LIST = "m_sessionSelectedTestCasesList"; 
    public static final String AVAILABLE_OPERATORS_LIST = "m_sessionAvailableOperatorsList"; 
    public static final String SELECTED_OPERATORS_LIST = "m_sessionSelectedOperatorsList"; 
    public static final String OCSP_MONITOR_REPORT_RECIPIENTS = "OCSP_MONITOR_REPORT_RECIPIENTS";
    public static final String OCSP_SERVER_PASSWORD = "OCSP_SERVER_PASSWORD";
    
    /**
     * Numeric settings such as timeout, port and frequency are stored as strings, and validate is
     * the only place they are checked as integers.
     */
    private String testScenarioId;
    private String testScenarioName;
    private String description;
    private String ocspResponderAddress;
    private String timeout;
    private String freshnessThreshold;
    private String clockTolerance;
    /**
     * When false, validate skips the host, port and credential checks entirely.
     */
    private boolean serverAuthentication;
    private String authenticationScheme;
    private String hostName;
    private String port;
    /**
     * Read only inside the serverAuthentication branch of validate, so it has no effect while
     * server authentication is off.
     */
    private boolean useCredentials;
    private String userName;
    /**
     * Stored as given, and validate checks only that it is present, not its length.
     */
    private String  password;
    private String domainName;
    private String startTime;
    private String stopTime;
    private String frequency;
    private boolean sendScenarioSummary;
    private boolean runAtWeekend;
    private boolean includeInReport;
    /**
     * Only selectedTrustAnchors is validated; the available arrays and the *Names arrays are never
     * checked.
     */
    private String[] availableTrustAnchors;
    private String[] selectedTrustAnchors;
    /**
     * reset does not clear this array, nor the other two *Names arrays.
     */
    private String[] selectedTrustAnchorsNames;
    
    /**
     * A plain flag: reset sets it to false and validate never reads it.
     */
    private boolean trustAnyNewAuthorities;
    private String[] availableTestCases;
    private String[] selectedTestCases;
    private String[] selectedTestCasesNames;
    private String[] availableOperators;
    private String[] selectedOperators;
    private String[] selectedOperatorsNames;

    /**
     * Must be non-empty, accepted by ASC_Validation.isValidProfileStatus and pass the 20-character
     * length check.
     */
    private String status;

    /**
     * reset leaves currentPage and mode as they are, so they survive a reset.
     */
    private String currentPage;
    private String mode;

    /**
     * Also left untouched by reset.
     */
    private String selectedProfileId;
    /**
     * Search criteria are cleared by reset but validate does not check them.
     */
    private String  searchStatus;
    private String searchTestScenarioId;
    private String searchTestScenarioName;
    
    /**
     * Raw Map with no type parameters; neither reset nor validate touches it.
     */
    private Map testCasesList;
    

    public String getSearchStatus() {
		return searchStatus;
	}

	public void setSearchStatus(String searchStatus) {
		this.searchStatus = searchStatus;
	}

	public String getSearchTestScenarioId() {
		return searchTestScenarioId;
	}

	public void setSearchTestScenarioId(String searchTestScenarioId) {
		this.searchTestScenarioId = searchTestScenarioId;
	}

	public String getSearchTestScenarioName() {
		return searchTestScenarioName;
	}

	public void setSearchTestScenarioName(String searchTestScenarioName) {
		this.searchTestScenarioName = searchTestScenarioName;
	}

    
    
    /**
     * Calling reset here gives a new form the defaults: timeout 10, clock tolerance 100, freshness
     * threshold 0, frequency 5 and every boolean false.
     */
    public ASC_ManageTestScenarioForm() {
    	this.reset();
	}
    
    @Override
    public void reset() {		
    	this.setSearchStatus(null);
    	this.setSearchTestScenarioId(null);
    	this.setSearchTestScenarioName(null);
		this.setTestScenarioId(null);
		this.setTestScenarioName(null);
		this.setDescription(null);
		this.setStatus(null);
		this.setOcspResponderAddress(null);
		// Same value the setter falls back to, so passing null here would give the same result.
		this.setTimeout("10");
		// null goes through the setter, which stores 0, so the field is never null after reset.
		this.setFreshnessThreshold(null);
		this.setClockTolerance("100");
		this.setServerAuthentication(false);
		this.setAuthenticationScheme(null);
		this.setUserName(null);
		this.setPassword(null);
		this.setDomainName(null);
		this.setStartTime(null);
		this.setStopTime(null);
		// null goes through setFrequency, which stores 5.
		this.setFrequency(null);
		this.setRunAtWeekend(false);
		this.setIncludeInReport(false);
		this.setSendScenarioSummary(false);
		this.setSelectedTrustAnchors(null);
		this.setAvailableTrustAnchors(null);
		this.setTrustAnyNewAuthorities(false);
		this.setSelectedTestCases(null);
		this.setAvailableTestCases(null);
		this.setSelectedOperators(null);
		this.setAvailableOperators(null);
		this.setHostName(null);
		this.setPort(null);
		this.setUseCredentials(false);
		// Clears a setting kept by ASC_CommonForm, after the fields declared in this form.
		this.setFetchDirection("");
	}

	public boolean isUseCredentials() {
		return useCredentials;
	}

	public void setUseCredentials(boolean useCredentials) {
		this.useCredentials = useCredentials;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return this.status;
    }

    public void setTestScenarioId(String testScenarioId) {
        this.testScenarioId = testScenarioId;
    }

    public String getTestScenarioId() {
        return this.testScenarioId;
    }

    public void setTestScenarioName(String testScenarioName) {
        this.testScenarioName = testScenarioName;
    }

    public String getTestScenarioName() {
        return this.testScenarioName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }

    public void setOcspResponderAddress(String ocspResponderAddress) {
        this.ocspResponderAddress = ocspResponderAddress;
    }

    public String getOcspResponderAddress() {
        return this.ocspResponderAddress;
    }

    /**
     * null or "" becomes 10, so getTimeout never returns null once set. A blank such as " " is not
     * empty, so it is kept and later rejected or accepted by validate.
     */
    public void setTimeout(String timeout) {
    	if(null != timeout && !timeout.isEmpty())
    	{
    		 this.timeout = timeout;
    	}else {
    		
    		this.timeout ="10";
    	}
    }

    public String getTimeout() {
        return this.timeout;
    }

    /**
     * null or "" becomes 0. This keeps the field non-null, which validate relies on when it calls
     * equalsIgnoreCase on the getter's result.
     */
    public void setFreshnessThreshold(String freshnessThreshold) {
    	if(null != freshnessThreshold && !freshnessThreshold.isEmpty())
    	{
    		this.freshnessThreshold = freshnessThreshold;
    	}else {
    		this.freshnessThreshold = "0";
    	}
    }

    public String getFreshnessThreshold() {
        return this.freshnessThreshold;
    }

    /**
     * null or "" becomes 100. A value like "abc" is kept as is and is caught later in validate.
     */
    public void setClockTolerance(String clockTolerance) {
    	if(null != clockTolerance && !clockTolerance.isEmpty())
    	{
    		this.clockTolerance = clockTolerance;
    	}else {
    		this.clockTolerance = "100";
    	}
    }

    public String getClockTolerance() {
        return this.clockTolerance;
    }

    public void setServerAuthentication(boolean serverAuthentication) {
        this.serverAuthentication = serverAuthentication;
    }

    public boolean isServerAuthentication() {
        return this.serverAuthentication;
    }

    public void setAuthenticationScheme(String authenticationScheme) {
        this.authenticationScheme = authenticationScheme;
    }

    public String getAuthenticationScheme() {
        return this.authenticationScheme;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return this.password;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public String getStopTime() {
        return this.stopTime;
    }

    /**
     * null or "" becomes 5. For example, an empty frequency box stores 5, which then passes
     * validate's integer check as long as isValidInteger accepts it.
     */
    public void setFrequency(String frequency) {
    	if( null != frequency && !frequency.isEmpty())
    	{
    		this.frequency = frequency;
    	}else {
    		this.frequency = "5";
    	}
    }

    public String getFrequency() {
        return this.frequency;
    }

    public void setRunAtWeekend(boolean runAtWeekend) {
        this.runAtWeekend = runAtWeekend;
    }

    public boolean isRunAtWeekend() {
        return this.runAtWeekend;
    }

    public void setIncludeInReport(boolean includeInReport) {
        this.includeInReport = includeInReport;
    }

    public boolean isIncludeInReport() {
        return this.includeInReport;
    }

    /**
     * Stores the caller's array reference itself, so later changes to that array show in the form.
     * The other array setters behave the same way.
     */
    public void setAvailableTrustAnchors (String[] availableTrustAnchors) {
        this.availableTrustAnchors = availableTrustAnchors;
    }

    public void setSelectedTrustAnchors (String[] selectedTrustAnchors) {
        this.selectedTrustAnchors = selectedTrustAnchors;
    }

    public void setTrustAnyNewAuthorities(boolean trustAnyNewAuthorities) {
        this.trustAnyNewAuthorities = trustAnyNewAuthorities;
    }

    public String[] getAvailableTrustAnchors() {
        return this.availableTrustAnchors;
    }

    public String[] getSelectedTrustAnchors() {
        return this.selectedTrustAnchors;
    }

    public boolean isTrustAnyNewAuthorities() {
        return this.trustAnyNewAuthorities;
    }

    public void setAvailableTestCases(String[] availableTestCases) {
        this.availableTestCases = availableTestCases;
    }

    public void setSelectedTestCases(String[] selectedTestCases) {
        this.selectedTestCases = selectedTestCases;
    }

    public String[] getAvailableTestCases() {
        return this.availableTestCases;
    }

    public String[] getSelectedTestCases() {
        return this.selectedTestCases;
    }

    public void setAvailableOperators(String[] availableOperators) {
        this.availableOperators = availableOperators;
    }

    public void setSelectedOperators(String[] selectedOperators) {
        this.selectedOperators = selectedOperators;
    }

    public String[] getAvailableOperators() {
        return this.availableOperators;
    }

    public String[] getSelectedOperators() {
        return this.selectedOperators;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public String getCurrentPage() {
        return this.currentPage;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return this.mode;
    }

    public void setSelectedProfileId(String selectedProfileId) {
        this.selectedProfileId = selectedProfileId;
    }

    public String getSelectedProfileId() {
        return this.selectedProfileId;
    }

	public String[] getSelectedTrustAnchorsNames() {
		return selectedTrustAnchorsNames;
	}

	public void setSelectedTrustAnchorsNames(String[] selectedTrustAnchorsNames) {
		this.selectedTrustAnchorsNames = selectedTrustAnchorsNames;
	}

	public String[] getSelectedTestCasesNames() {
		return selectedTestCasesNames;
	}

	public void setSelectedTestCasesNames(String[] selectedTestCasesNames) {
		this.selectedTestCasesNames = selectedTestCasesNames;
	}

	public String[] getSelectedOperatorsNames() {
		return selectedOperatorsNames;
	}

	public void setSelectedOperatorsNames(String[] selectedOperatorsNames) {
		this.selectedOperatorsNames = selectedOperatorsNames;
	}
	
	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public boolean isSendScenarioSummary() {
		return sendScenarioSummary;
	}

	public void setSendScenarioSummary(boolean sendScenarioSummary) {
		this.sendScenarioSummary = sendScenarioSummary;
	}

	public Map getTestCasesList() {
		return testCasesList;
	}

	/**
	 * Stores the map reference as passed, with no copy.
	 */
	public void setTestCasesList(Map testCases) {
		this.testCasesList = testCases;
	}
	
	/**
	 * Each check returns on failure, so one call reports at most one validation message pair. The
	 * order is: injection, status, id, name, description, responder address, the three numeric
	 * settings, the server authentication block, start and stop times, frequency, then the three
	 * selection arrays.
	 */
	public void validate(ASC_CommonAction commonAction, HttpSession session) {
        try {
            // Only the scenario id is passed to the base form's injection check; any exception it
            // throws is caught at the end of this method.
            validateInjection(commonAction, new String[] {this.testScenarioId});
            
            // Status is checked before the id, so a form missing both reports only the status
            // error.
            if (ASC_Util.isNullOrEmpty(getStatus())) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.status.required");
                commonAction.addActionError(commonAction.getText("adss.console.ocspmonitor.testcase.status.required"));
                return;
            } else if (!ASC_Validation.isValidProfileStatus(getStatus())) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.status.required");
                commonAction.addActionError(commonAction.getText("adss.console.ocspmonitor.testcase.status.required"));
                return;
            } else if (ASC_FormValidations.validateLength(getStatus(), 20)) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.status.length");
                commonAction.addActionError(commonAction.getText("adss.console.ocspmonitor.testcase.status.length"));
                return;
            }                  
            // The id is required and limited to 50 by the same length check.
            if (ASC_Util.isNullOrEmpty(getTestScenarioId())) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testscenario.id.required");
                commonAction.addActionError(commonAction.getText("adss.console.ocspmonitor.testscenario.id.required"));
                return;
            } else if (ASC_FormValidations.validateLength(getTestScenarioId(), 50)) {
            	ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testscenario.id.length");
                commonAction.addActionError(commonAction.getText("adss.console.ocspmonitor.testscenario.id.length"));
                return;
            }
            
            // The name is required and also limited to 50.
            if (ASC_Util.isNullOrEmpty(getTestScenarioName())) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testscenario.name.required");
                commonAction.addActionError(commonAction.getText("adss.console.ocspmonitor.testscenario.name.required"));
                return;
            } else if (ASC_FormValidations.validateLength(getTestScenarioName(), 50)) {
            	ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testscenario.name.length");
                commonAction.addActionError(commonAction.getText("adss.console.ocspmonitor.testscenario.name.length"));
                return;
            }
            // The description is optional, and only its length (500) is checked.
            if (ASC_FormValidations.validateLength(getDescription(), 500)) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.description.length");
                commonAction.addActionError(commonAction.getText("adss.console.ocspmonitor.testcase.description.length"));
                return;
            }
            // The responder address must be present and within 500 before the URL check runs.
            if (ASC_Util.isNullOrEmpty(getOcspResponderAddress())) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testscenario.ocspresponderaddress.required");
                commonAction.addActionError(commonAction.getText("adss.console.ocspmonitor.testscenario.ocspresponderaddress.required"));
                return;
            } else if (ASC_FormValidations.validateLength(getOcspResponderAddress(), 500)) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testscenario.ocspresponderaddress.length");
                commonAction.addActionError(commonAction.getText("adss.console.ocspmonitor.testscenario.ocspresponderaddress.length"));
                return;
            }
            
            // Checked only after presence and length pass, so an empty address reports the
            // required message, not the URL one.
            if(!ASC_FormValidations.validateUrl(getOcspResponderAddress()))
            {
            	ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testscenario.ocspresponderaddress.valid.url");
                commonAction.addActionError(commonAction.getText("adss.console.ocspmonitor.testscenario.ocspresponderaddress.valid.url"));
                return;
            }
            // The literal 0 is accepted even when isValidInteger rejects it. For example, 0
            // passes, abc fails, and an empty entry was already turned into 0 by the setter.
            if(!ASC_FormValidations.isValidInteger(getFreshnessThreshold()) && !getFreshnessThreshold().equalsIgnoreCase("0"))
            {
            	ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testscenario.freshnessThreshold.valid.value");
                commonAction.addActionError(commonAction.getText("adss.console.ocspmonitor.testscenario.freshnessThreshold.valid.value"));
                return;
            }
            // Same rule as the freshness threshold; the setter's default of 100 keeps the getter
            // non-null here.
            if(!ASC_FormValidations.isValidInteger(getClockTolerance()) &&  !getClockTolerance().equalsIgnoreCase("0"))
            {
            	ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testscenario.clockTolerance.valid.value");
                commonAction.addActionError(commonAction.getText("adss.console.ocspmonitor.testscenario.clockTolerance.valid.value"));
                return;
            }
            // Same rule again; the timeout is checked after the clock tolerance, so a form with
            // both wrong reports only the clock tolerance.
            if(!ASC_FormValidations.isValidInteger(getTimeout()) && !getTimeout().equalsIgnoreCase("0"))
            {
            	ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testscenario.timeout.valid.value");
                commonAction.addActionError(commonAction.getText("adss.console.ocspmonitor.testscenario.timeout.valid.value"));
                return;
            }
            // Host and port are required only when server authentication is on; otherwise any
            // values in them are not checked.
            if(isServerAuthentication()) {
            
		            if (ASC_Util.isNullOrEmpty(getHostName())) {
		                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.host.required");
		                commonAction.addActionError(commonAction.getText("adss.console.ocspmonitor.testcase.host.required"));
		                return;
		            }
		            else if (ASC_FormValidations.validateLength(getHostName(),500)) {
		                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.host.length");
		                commonAction.addActionError(commonAction.getText("adss.console.ocspmonitor.testcase.host.length"));
		                return;
		            }
		            // A missing port and a non-integer port both report the same port.valid.value
		            // key.
		            if (ASC_Util.isNullOrEmpty(getPort())) {
		            	ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.port.valid.value");
		                commonAction.addActionError(commonAction.getText("adss.console.ocspmonitor.testcase.port.valid.value"));
		                return;
		            }else if(!ASC_FormValidations.isValidInteger(getPort()))
		            {
		            	ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.port.valid.value");
		                commonAction.addActionError(commonAction.getText("adss.console.ocspmonitor.testcase.port.valid.value"));
		                return;
		            }            
		            // Credential checks run only when useCredentials and serverAuthentication are
		            // both true.
		            if(isUseCredentials()) {
		            	   if (ASC_Util.isNullOrEmpty(getUserName())) {
		           		    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.username.required");
		                       commonAction.addActionError(commonAction.getText("adss.console.ocspmonitor.testcase.username.required"));
		                       return;
		                   }else if (ASC_FormValidations.validateLength(getUserName(), 50)) {
		                	   ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.username.length");
			                    commonAction.addActionError(commonAction.getText("adss.console.ocspmonitor.testcase.username.length"));
			                    return;
		                   }
		                   
		                   
		                   // The password is checked only for presence.
		                   if (ASC_Util.isNullOrEmpty(getPassword())) {
			           		    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.password.required");
			                      commonAction.addActionError(commonAction.getText("adss.console.ocspmonitor.testcase.password.required"));
			                      return;
			                 }
		                   
		                   // The scheme must be exactly BASIC, DIGEST or NTLM; List.contains uses
		                   // equals, so basic in lowercase is rejected as invalid. The length
		                   // check comes last and runs only after one of those three values has
		                   // matched.
		                   if (ASC_Util.isNullOrEmpty(getAuthenticationScheme())) {
			            		    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.authenticationScheme.required");
			                        commonAction.addActionError(commonAction.getText("adss.console.ocspmonitor.testcase.authenticationScheme.required"));
			                        return;
		                   }else if (!Arrays.asList("BASIC", "DIGEST","NTLM").contains( getAuthenticationScheme()) ) {
			            		    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.authenticationScheme.invalid");
			                        commonAction.addActionError(commonAction.getText("adss.console.ocspmonitor.testcase.authenticationScheme.invalid"));
			                        return;
				           }else if (ASC_FormValidations.validateLength(getAuthenticationScheme(), 20)) {
			                	   ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.authenticationScheme.length");
				                    commonAction.addActionError(commonAction.getText("adss.console.ocspmonitor.testcase.authenticationScheme.length"));
				                    return;
			               }   
		            }     
            }
           
            
            // The start time is required, limited to 20 and then checked with validateTime.
            if (ASC_Util.isNullOrEmpty(getStartTime())) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testscenario.starttime.required");
                commonAction.addActionError(commonAction.getText("adss.console.ocspmonitor.testscenario.starttime.required"));
                return;
            } else if (ASC_FormValidations.validateLength(getStartTime(), 20)) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testscenario.starttime.length");
                commonAction.addActionError(commonAction.getText("adss.console.ocspmonitor.testscenario.starttime.length"));
                return;
            }
            else if(!ASC_FormValidations.validateTime(getStartTime()))
            {
            	ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.svc.creationtime.validtime");
                commonAction.addActionError(commonAction.getText("adss.console.ocspmonitor.svc.creationtime.validtime"));
                return;
            }
            
            // Same three checks as the start time; no ordering between the two times is checked
            // here.
            if (ASC_Util.isNullOrEmpty(getStopTime())) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testscenario.stoptime.required");
                commonAction.addActionError(commonAction.getText("adss.console.ocspmonitor.testscenario.stoptime.required"));
                return;
            } else if (ASC_FormValidations.validateLength(getStopTime(), 20)) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testscenario.stoptime.length");
                commonAction.addActionError(commonAction.getText("adss.console.ocspmonitor.testscenario.stoptime.length"));
                return;
            }
            else if(!ASC_FormValidations.validateTime(getStopTime()))
            {
            	ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.svc.creationtime.validtime");
                commonAction.addActionError(commonAction.getText("adss.console.ocspmonitor.svc.creationtime.validtime"));
                return;
            }
            // Unlike the three settings above, frequency has no exception for the literal 0, so it
            // passes only if isValidInteger accepts it.
            if (!ASC_FormValidations.isValidInteger(getFrequency())) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testscenario.frequency.valid.value");
                commonAction.addActionError(commonAction.getText("adss.console.ocspmonitor.testscenario.frequency.valid.value"));
                return;
            } 
            // A null array fails as missing, but an empty array passes with nothing to loop over.
            if (getSelectedTrustAnchors() == null) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.scvp.svp.trustanchors.required");
                commonAction.addActionError(commonAction.getText("adss.console.scvp.svp.trustanchors.required"));
                return;
            } else if(getSelectedTrustAnchors() != null && getSelectedTrustAnchors().length > 0) {
                // Each selected trust anchor is limited to 50; the first entry that is too long
                // stops validation.
                for (String selectedTrustAnchors1 : getSelectedTrustAnchors()) {
                    if (ASC_FormValidations.validateLength(selectedTrustAnchors1, 50)) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testscenario.selectedTrustAnchors.length");
                        commonAction.addActionError(commonAction.getText("adss.console.ocspmonitor.testscenario.selectedTrustAnchors.length"));
                        return;
                    }
                }
            }
            // Test cases are optional: a null or empty array skips the loop, and each entry is
            // limited to 50.
            if(getSelectedTestCases() != null && getSelectedTestCases().length > 0) {
                for (String selectedTestCases1 : getSelectedTestCases()) {
                    if (ASC_FormValidations.validateLength(selectedTestCases1, 50)) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testscenario.selectedTestCases.length");
                        commonAction.addActionError(commonAction.getText("adss.console.ocspmonitor.testscenario.selectedTestCases.length"));
                        return;
                    }
                }
            }
            // Operators are optional and follow the same 50-character rule per entry.
            if(getSelectedOperators() != null && getSelectedOperators().length > 0) {
                for (String selectedOperators1 : getSelectedOperators()) {
                    if (ASC_FormValidations.validateLength(selectedOperators1, 50)) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testscenario.selectedoperators.length");
                        commonAction.addActionError(commonAction.getText("adss.console.ocspmonitor.testscenario.selectedoperators.length"));
                        return;
                    }
                }
            }else {
            	return;
            }
            
        } catch (Exception e) { 
            commonAction.addActionError(String.valueOf(e.getMessage()));
        }
    }

}
