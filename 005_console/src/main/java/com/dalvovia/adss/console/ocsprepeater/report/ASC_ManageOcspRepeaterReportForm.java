/*
 * Holds the filter inputs of an OCSP repeater report request as plain strings: a from date, a to
 * date, a CA friendly name and an enable flag. The constructor calls reset, so a new form starts
 * with the three text filters null and doEnable set to "enable", and reset can be called again to
 * return to that state.
 */
package com.dalvovia.adss.console.ocsprepeater.report;

import com.dalvovia.adss.console.ASC_CommonForm;

public class ASC_ManageOcspRepeaterReportForm extends ASC_CommonForm {

	private String fromDate;
	private String toDate;
	private String caFriendlyName;
	private String doEnable;

	/**
	 * constructor used to initialise the report form .
	 * initialised with default values.
	 *
	 */

	public ASC_ManageOcspRepeaterReportForm() {
		reset();
	}

	/**
	 * Used to reset the form attrbutes to initial/default values.
	 */
	@Override
	public void reset() {

		setFromDate(null);
		setToDate(null);
		setCaFriendlyName(null);
		setDoEnable("enable");
	}

	/*============ Setters ============*/

	public void setFromDate(String value) {
		fromDate = value;
	}

	public void setToDate(String value) {
		toDate = value;
	}

	public void setCaFriendlyName(String value) {
		caFriendlyName = value;
	}

	public void setDoEnable(String value) {
		doEnable = value;
	}

	/*============ Getters ============*/

	public String getFromDate() {
		return fromDate;
	}

	public String getToDate() {
		return toDate;
	}

	public String getCaFriendlyName() {
		return caFriendlyName;
	}

	public String getDoEnable() {
		return doEnable;
	}
}
