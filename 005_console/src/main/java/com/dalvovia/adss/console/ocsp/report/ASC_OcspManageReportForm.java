package com.dalvovia.adss.console.ocsp.report;

import com.dalvovia.adss.console.ASC_CommonForm;

/**
 * The Class ASC_OcspManageReportForm.
 */
@SuppressWarnings("serial")
public class ASC_OcspManageReportForm extends ASC_CommonForm {
	
	/** The selected report. */
	private String selectedReport;
	
	/** The archived date. */
	private String archivedDate;

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 486590303952458969L;

	/** The Constant PRE_LOAD. */
	public final static String PRE_LOAD = "preload";

	/** The Constant REPORTS_ON_LIVE_DATA. */
	public final static String REPORTS_ON_LIVE_DATA = "reportsOnLiveData";

	/** The Constant REPORTS_ON_ARCHIVED_DATA. */
	public final static String REPORTS_ON_ARCHIVED_DATA = "reportsOnArchivedData";

	/**
	 * Instantiates a new ASC ocsp manage report form.
	 */
	public ASC_OcspManageReportForm() {
		// Every new form starts from the reset() defaults.
		reset();
	}

	@Override
	public void reset() {
		// The default equals the live-data result name that ASC_OcspManageReportAction returns.
		setSelectedReport(REPORTS_ON_LIVE_DATA);
		// This stays null unless the action's preload sets it for the archived-and-deleted case.
		setArchivedDate(null);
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
	 * Gets the archived date.
	 *
	 * @return the archived date
	 */
	public String getArchivedDate() {
		return archivedDate;
	}

	/**
	 * Sets the archived date.
	 *
	 * @param archivedDate the new archived date
	 */
	public void setArchivedDate(String archivedDate) {
		this.archivedDate = archivedDate;
	}
}
