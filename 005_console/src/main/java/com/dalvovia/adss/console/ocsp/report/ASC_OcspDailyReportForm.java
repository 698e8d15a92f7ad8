package com.dalvovia.adss.console.ocsp.report;

import com.dalvovia.adss.console.ASC_CommonForm;

/**
 * The Class ASC_OcspDailyReportForm.
 */
@SuppressWarnings("serial")
public class ASC_OcspDailyReportForm extends ASC_CommonForm {

	/** The from date. */
	private String fromDate;
	
	/** The to date. */
	private String toDate;
	
	/** The selected report. */
	private String selectedReport;
	
	/** The do enable. */
	private String doEnable;

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 486590303952458966L;

	/** The Constant PRE_LOAD. */
	public final static String PRE_LOAD = "preload";

	/** The Constant EXPORT_REPORT. */
	public final static String EXPORT_REPORT = "exportReport";

	/**
	 * Instantiates a new ASC ocsp daily report form.
	 */
	public ASC_OcspDailyReportForm() {
		// Every new form starts from the reset() defaults.
		reset();
	}

	/**
	 * Gets the from date.
	 *
	 * @return the from date
	 */
	public String getFromDate() {
		return fromDate;
	}

	/**
	 * Sets the from date.
	 *
	 * @param fromDate the new from date
	 */
	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	/**
	 * Gets the selected report.
	 *
	 * @return the selected report
	 */
	public String getSelectedReport() {
		return selectedReport;
	}

	/**
	 * Sets the selected report.
	 *
	 * @param selectedReport the new selected report
	 */
	public void setSelectedReport(String selectedReport) {
		this.selectedReport = selectedReport;
	}

	/**
	 * Gets the do enable.
	 *
	 * @return the do enable
	 */
	public String getDoEnable() {
		return doEnable;
	}

	/**
	 * Sets the do enable.
	 *
	 * @param doEnable the new do enable
	 */
	public void setDoEnable(String doEnable) {
		this.doEnable = doEnable;
	}

	/**
	 * Gets the to date.
	 *
	 * @return the to date
	 */
	public String getToDate() {
		return toDate;
	}

	/**
	 * Sets the to date.
	 *
	 * @param toDate the new to date
	 */
	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

	@Override
	public void reset() {
		setFromDate(null);
		// The daily report action's preload() splits the to date, so it must be set before that
		// call.
		setToDate(null);
		// Any value other than "per15minutes" gives the hourly report.
		setSelectedReport("perHour");
		// doEnable holds one of "hourlyReport", "minutesReport" or "disable", as set by the daily
		// report action.
		setDoEnable("hourlyReport");
	}
}
