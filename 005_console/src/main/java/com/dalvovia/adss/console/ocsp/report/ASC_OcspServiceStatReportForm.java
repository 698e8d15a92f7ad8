/*
 * Form bean for the OCSP service statistics report: it carries the requested date range, the
 * chosen CA and a doEnable flag, which the action sets to "enable" or "disable" as the report can
 * or cannot be used.
 */
package com.dalvovia.adss.console.ocsp.report;

import com.dalvovia.adss.console.ASC_CommonForm;

public class ASC_OcspServiceStatReportForm extends ASC_CommonForm {

	private static final long serialVersionUID = 486590303952458977L;

	private String fromDate;
	private String toDate;
	private String caFriendlyName;
	private String doEnable;

	/**
	 * Constants equal to the action's result names and to the session key under which the action
	 * stores the sorted CA id list.
	 */
	public static final String PRE_LOAD = "preload";
	public static final String EXPORT_REPORT = "exportReport";
	public static final String REPORT_CA_LIST_KEY = "arr_reportCa";

	public ASC_OcspServiceStatReportForm() {
		reset();
	}

	/**
	 * Sets both dates and the CA to null and re-enables the form; the constructor calls it, so a
	 * new form starts enabled.
	 */
	public void reset() {
		setFromDate(null);
		setToDate(null);
		setCaFriendlyName(null);
		setDoEnable("enable");
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

	public void setCaFriendlyName(String caFriendlyName) {
		this.caFriendlyName = caFriendlyName;
	}

	public void setDoEnable(String doEnable) {
		this.doEnable = doEnable;
	}

	public String getFromDate() {
		return this.fromDate;
	}

	public String getToDate() {
		return this.toDate;
	}

	public String getCaFriendlyName() {
		return this.caFriendlyName;
	}

	public String getDoEnable() {
		return this.doEnable;
	}
}
