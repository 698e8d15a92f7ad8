/*
 * Form bean for an OCSP target report, holding a date range, a doEnable flag and an int
 * transaction total, plus string constants for result names and a session key.
 */
package com.dalvovia.adss.console.ocsp.report;

import com.dalvovia.adss.console.ASC_CommonForm;

public class ASC_OcspTargetReportForm extends ASC_CommonForm {

	private static final long serialVersionUID = 486590303952458979L;

	private String fromDate;
	private String toDate;
	private String doEnable;
	/**
	 * A plain int, so an unset total reads as 0 rather than null.
	 */
	private int totalTrans;

	/**
	 * Result-name strings for the page flow, plus the session key "ocsp_Target".
	 */
	public static final String PRE_LOAD = "preload";
	public static final String RE_LOAD = "reload";
	public static final String DETAIL = "detail";
	public static final String EXPORT_REPORT = "exportReport";
	public static final String OCSP_TARGET_KEY_LIST = "ocsp_Target";

	public ASC_OcspTargetReportForm() {
		reset();
	}

	/**
	 * Called by the constructor: clears both dates, sets doEnable to "enable" and the total to 0,
	 * so a new form starts empty and enabled.
	 */
	public void reset() {
		setFromDate(null);
		setToDate(null);
		setDoEnable("enable");
		setTotalTrans(0);
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

	public void setDoEnable(String doEnable) {
		this.doEnable = doEnable;
	}

	public void setTotalTrans(int totalTrans) {
		this.totalTrans = totalTrans;
	}

	public String getFromDate() {
		return this.fromDate;
	}

	public String getToDate() {
		return this.toDate;
	}

	public String getDoEnable() {
		return this.doEnable;
	}

	public int getTotalTrans() {
		return this.totalTrans;
	}
}
