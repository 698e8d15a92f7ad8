/*
 * Holds the LTAN report's date range and display state, and checks the dates by adding action
 * errors to the calling action rather than throwing.
 */
package com.dalvovia.adss.console.ltan.report;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.util.ASC_Util;

public class ASC_ManageReportActionForm extends ASC_CommonForm {
	private String fromDate;

	private String toDate;

	private String caFriendlyName;
	/**
	 * Set to "enable" by reset and to "disable" by preload when there is nothing to export.
	 */
	private String doEnable;

	/**
	 * Null or empty dates are skipped, so only non-empty strings failing
	 * isValidAdssDisplayDateTimeString add an error; two bad dates add two identical errors.
	 */
	public void validate(ASC_CommonAction a_objCommonAction) {
		if (!ASC_Util.isNullOrEmpty(this.fromDate)) {
			if (!ASC_Validation.isValidAdssDisplayDateTimeString(this.fromDate)) {
				a_objCommonAction.addActionError("Invalid input date");
			}
		}

		if (!ASC_Util.isNullOrEmpty(this.toDate)) {
			if (!ASC_Validation.isValidAdssDisplayDateTimeString(this.toDate)) {
				a_objCommonAction.addActionError("Invalid input date");
			}
		}
	}

	/**
	 * Clears the dates and friendly name to null and re-enables export.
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
