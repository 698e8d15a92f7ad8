/*
 * Form for the profile statistics report; construction sets both dates to null and doEnable to
 * enable.
 */
package com.dalvovia.adss.console.signing.report;

public class ASC_SigningStatProfileReportForm extends ASC_SigningReportForm {

	public ASC_SigningStatProfileReportForm() {
		reset();
	}

	@Override
	protected void reset() {
		setFromDate(null);
		setToDate(null);
		setDoEnable("enable");

	}
}
