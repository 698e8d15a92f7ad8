/*
 * Holds the input and display state for the usage report action. The filter and paging-style
 * fields get their defaults from reset. The scenario, test case and transaction fields are filled
 * by the action's preload from the last warning log. Accessors store and return values as given,
 * with no checks.
 */
package com.dalvovia.adss.console.ocspmonitor.report;

import com.dalvovia.adss.console.ASC_CommonForm;

public class ASC_UsageReportForm extends ASC_CommonForm {

    public static final String VIEW_REQUEST_RESPONSE = "view_request_response";
    public static final String HTTP_REQUEST_RESPONSE = "http_request_response";
    private String	fromDate;
    private String	toDate;
    private String	showArchive;
    private String	showClient;
    private String	doEnable;
    /**
     * Both top counts are plain ints. They are never null and default to 20 after reset.
     */
    private int		topArchiveCount;
    private int		topClientCount;
    private String	usageId;
    private String	methodId;
    private String	certSerail;
    /**
     * The fields from scenarioName to createdAt are written by ASC_UsageReportAction.preload.
     * createdAt is also set to the yyyy-MM-dd summary date by the daily summary path.
     */
    private String 	scenarioName;
    private String 	startTime;
    private String 	stopTime;
    private String 	interval;
    private String 	ocspResponder;
    private String 	transactionId;
    private String 	testCaseName;
    private String 	receivedResponse;
    private String 	expectedResponse;
    private String 	result;
    private String 	createdAt;

   

    /**
     * certSerail is not touched by reset, so its value survives a reset call.
     */
    public String getCertSerail() {
        return certSerail;
    }

    public void setCertSerail(String certSerail) {
        this.certSerail = certSerail;
    }

    // CONSTRUCTOR
    public ASC_UsageReportForm() {
        // Running reset here means a new form starts with doEnable set to "disable", methodId set
        // to "preload", both counts at 20, and the date, show and usage fields null.
        reset();
    }

    /**
     * Resets only the filter, count, usage and method fields. The scenario and transaction fields
     * keep their current values.
     */
    public void reset() {
        setFromDate(null);
        setToDate(null);
        setShowArchive(null);
        setShowClient(null);
        setDoEnable("disable");
        // Integer.valueOf(20) is auto-unboxed to the int parameter, so this stores 20.
        setTopArchiveCount(Integer.valueOf(20));
        setTopClientCount(Integer.valueOf(20));
        setUsageId(null);
        setMethodId("preload");
    }

    public void setFromDate(String a_strFromDate) {
        this.fromDate = a_strFromDate;
    }

    public void setToDate(String a_strToDate) {
        this.toDate = a_strToDate;
    }

    public void setShowArchive(String a_strShowArchive) {
        this.showArchive = a_strShowArchive;
    }

    public void setShowClient(String a_strShowClient) {
        this.showClient = a_strShowClient;
    }

    public void setDoEnable(String a_strDoEnable) {
        this.doEnable = a_strDoEnable;
    }

    /**
     * The value is stored in topArchiveCount, whatever the parameter name suggests.
     */
    public void setTopArchiveCount(int a_iTopCertCount) {
        this.topArchiveCount = a_iTopCertCount;
    }

    public void setTopClientCount(int a_iTopClientCount) {
        this.topClientCount = a_iTopClientCount;
    }

    public void setUsageId(String a_strUsageId) {
        this.usageId = a_strUsageId;
    }

    public void setMethodId(String a_strMethodId) {
        this.methodId = a_strMethodId;
    }

    public String getFromDate() {
        return this.fromDate;
    }

    public String getToDate() {
        return this.toDate;
    }

    public String getShowArchive() {
        return this.showArchive;
    }

    public String getShowClient() {
        return this.showClient;
    }

    public String getDoEnable() {
        return this.doEnable;
    }

    public int getTopArchiveCount() {
        return this.topArchiveCount;
    }

    public int getTopClientCount() {
        return this.topClientCount;
    }

    public String getUsageId() {
        return this.usageId;
    }

    public String getMethodId() {
        return this.methodId;
    }

	public String getScenarioName() {
		return scenarioName;
	}

	public void setScenarioName(String scenarioName) {
		this.scenarioName = scenarioName;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getStopTime() {
		return stopTime;
	}

	public void setStopTime(String stopTime) {
		this.stopTime = stopTime;
	}

	public String getInterval() {
		return interval;
	}

	/**
	 * preload stores the scenario frequency here as a bare number string, such as "15", with no
	 * unit suffix.
	 */
	public void setInterval(String interval) {
		this.interval = interval;
	}

	public String getOcspResponder() {
		return ocspResponder;
	}

	public void setOcspResponder(String ocspResponder) {
		this.ocspResponder = ocspResponder;
	}

	public String getTransactionId() {
		return transactionId;
	}

	/**
	 * preload stores the log id here, converted to text by string concatenation.
	 */
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getTestCaseName() {
		return testCaseName;
	}

	public void setTestCaseName(String testCaseName) {
		this.testCaseName = testCaseName;
	}

	public String getReceivedResponse() {
		return receivedResponse;
	}

	public void setReceivedResponse(String receivedResponse) {
		this.receivedResponse = receivedResponse;
	}

	public String getExpectedResponse() {
		return expectedResponse;
	}

	public void setExpectedResponse(String expectedResponse) {
		this.expectedResponse = expectedResponse;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	/**
	 * Holds either the ISO-formatted request time from preload or the yyyy-MM-dd summary date,
	 * depending on which action method last ran.
	 */
	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}
	
	
}
