/*
 * Holds the filter values for the TSA profile report and checks the two date strings. Each
 * non-empty date that fails the display date-time format check adds its own "Invalid input date"
 * error to the action.
 */
package com.dalvovia.adss.console.tsa.report;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.util.ASC_Util;

/***
 * Holds various values for TSA Profile Report.
 */
public class ASC_TSAProfileReportActionForm extends ASC_CommonForm {
	public static final String ACTION_RESULT_PRELOAD_PAGE = "preload";
	public static final String ACTION_RESULT_RELOAD_PAGE = "reload";
	public static final String ACTION_RESULT_VIEW_DETAIL_PAGE = "viewDetail";

	private String fromDate;
	private String toDate;
	private String tsaProfileName;
	/**
	 * Kept as a string and reset to "20" below; the field initializer and reset must be kept in
	 * sync.
	 */
	private String tsaUsageCount = "20";
	private String doEnable = "enable";

	/**
	 * A null or empty date is skipped, so leaving both dates blank adds no error. Two bad dates
	 * add the same message twice.
	 */
	public void validate(ASC_CommonAction a_objCommonAction) {
		new ASC_Validation();

		if (!ASC_Util.isNullOrEmpty(fromDate)) {
			String from_date = fromDate;
			if (!ASC_Validation.isValidAdssDisplayDateTimeString(from_date)) {
				a_objCommonAction.addActionError("Invalid input date");
			}
		}

		if (!ASC_Util.isNullOrEmpty(toDate)) {
			String to_date = toDate;
			if (!ASC_Validation.isValidAdssDisplayDateTimeString(to_date)) {
				a_objCommonAction.addActionError("Invalid input date");
			}
		}
	}
	
	@Override
	public void reset(){
		this.setFromDate(null);
		this.setToDate(null);
		this.setTsaProfileName(null);
		this.setTsaUsageCount("20");
		this.setDoEnable("enable");
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

	public void setTsaProfileName(String tsaProfileName) {
		this.tsaProfileName = tsaProfileName;
	}

	public void setTsaUsageCount(String tsaUsageCount) {
		this.tsaUsageCount = tsaUsageCount;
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

	public String getTsaProfileName() {
		return tsaProfileName;
	}

	public String getTsaUsageCount() {
		return tsaUsageCount;
	}

	public String getDoEnable() {
		return doEnable;
	}
}
