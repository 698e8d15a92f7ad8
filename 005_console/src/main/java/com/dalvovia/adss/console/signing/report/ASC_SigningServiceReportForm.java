/*
 * Form for the signing service report; its constructor clears the dates and profile name and sets
 * doEnable to enable.
 */
package com.dalvovia.adss.console.signing.report;

public class ASC_SigningServiceReportForm extends ASC_SigningNameReportForm {

	public ASC_SigningServiceReportForm() {
		reset();
	}

	@Override
	protected void reset() {
		setFromDate(null);
		setToDate(null);
		setSigningProfileName(null);
		setDoEnable("enable");

	}
}
