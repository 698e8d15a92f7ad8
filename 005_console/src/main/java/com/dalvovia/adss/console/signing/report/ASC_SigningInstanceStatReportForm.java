package com.dalvovia.adss.console.signing.report;

/**
 * Form for the per-instance statistics report. The constructor calls reset(), so a new form always
 * starts from the defaults below.
 */
public class ASC_SigningInstanceStatReportForm extends ASC_SigningNameUsageReportForm {
	public static String LOCAL = "LOCAL";
	public static String UTC = "UTC";
	
	private String period;
	private String instanceId;
	private String localTimeZone;
	private String showTimeAs;
	private String reportProducedAt;
	private String currentTime;
	/**
	 * The period field stores one of these names as a plain string, not the enum itself.
	 */
	public enum PeriodType{LAST_7_DAYS, LAST_24_HOURS, LAST_12_HOURS};
	// Constructor
	public ASC_SigningInstanceStatReportForm() {
		reset();
	}
	
	/**
	 * This function resets all the controls of this form with default values.
	 * This function is implemented in order to implement abstract function of parent.
	 */
	public void reset() {
		// Period is saved with name(), so any code reading it must compare against PeriodType
		// names.
		setPeriod(PeriodType.LAST_7_DAYS.name());
		setInstanceId("All");
		// The page sends the browser's zone; until it does, times show in the server's zone.
		setLocalTimeZone(java.util.TimeZone.getDefault().getID());
		// showTimeAs is expected to be LOCAL or UTC.
		setShowTimeAs(LOCAL);
		setReportProducedAt(null);
		setFromDate(null);
		setToDate(null);
		setDoEnable("disable");
		// Defaults to 20 top clients.
		setSigningTopClientCount(20);
		setSigningProfileName(null);
	}
	
	// setters and getters
	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public String getLocalTimeZone() {
		return localTimeZone;
	}

	public void setLocalTimeZone(String localTimeZone) {
		this.localTimeZone = localTimeZone;
	}

	public String getShowTimeAs() {
		return showTimeAs;
	}

	public void setShowTimeAs(String showTimeAs) {
		this.showTimeAs = showTimeAs;
	}
	
	public String getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}

	public String getReportProducedAt() {
		return reportProducedAt;
	}

	public void setReportProducedAt(String reportProducedAt) {
		this.reportProducedAt = reportProducedAt;
	}
}
