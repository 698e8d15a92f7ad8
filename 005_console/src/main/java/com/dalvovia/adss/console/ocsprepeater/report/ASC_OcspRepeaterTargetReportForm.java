package com.dalvovia.adss.console.ocsprepeater.report;

import com.dalvovia.adss.console.ASC_CommonForm;

public class ASC_OcspRepeaterTargetReportForm extends ASC_CommonForm {

	private String fromDate;
	private String toDate;
	private String doEnable;
	private int totalTrans;

	/**
	 * constructor used to initialise the report form .
	 * initialised with default values.
	 *
	 */

	public ASC_OcspRepeaterTargetReportForm() {
		reset();
	}

	/**
	 * Used to reset the form attrbutes to initial/default values.
	 */
	@Override
	public void reset() {

		setFromDate(null);
		setToDate(null);
		setDoEnable("enable");
		setTotalTrans(0);
	}

	/*============ Setters ============*/
	public void setFromDate(final String a_fromDate) {
		fromDate = a_fromDate;
	}

	public void setToDate(final String a_toDate) {
		toDate = a_toDate;
	}

	public void setDoEnable(final String a_doEnable) {
		doEnable = a_doEnable;
	}

	/**
	 * @param a_totalTrans the totalTrans to set
	 */
	public void setTotalTrans(final int a_totalTrans) {
		totalTrans = a_totalTrans;
	}

	/*================== Getters ====================*/
	public String getFromDate() {
		return fromDate;
	}

	public String getToDate() {
		return toDate;
	}

	public String getDoEnable() {
		return doEnable;
	}

	/**
	 * @return the totalTrans
	 */
	public int getTotalTrans() {
		return totalTrans;
	}
}
