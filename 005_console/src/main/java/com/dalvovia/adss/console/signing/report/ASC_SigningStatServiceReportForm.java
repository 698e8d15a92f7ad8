/*
 * Report form whose constructor and reset clear dates and profile name and set doEnable to
 * "enable".
 */
package com.dalvovia.adss.console.signing.report;

public class ASC_SigningStatServiceReportForm extends ASC_SigningNameReportForm
{
	public ASC_SigningStatServiceReportForm() {
		reset();
    }

    @Override
    public void reset() {
    	setFromDate(null);
        setToDate(null);
        setSigningProfileName(null);
        setDoEnable("enable");
    }
}
