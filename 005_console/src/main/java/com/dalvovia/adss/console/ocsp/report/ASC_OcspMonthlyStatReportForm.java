package com.dalvovia.adss.console.ocsp.report;

import com.dalvovia.adss.console.ASC_CommonForm;

/**
 * Model for the OCSP monthly statistics report page: the period as from/to dates and as the
 * selected month and year, and whether the report can be exported.
 */
public class ASC_OcspMonthlyStatReportForm extends ASC_CommonForm {

	private static final long serialVersionUID = 1L;

	private String fromDate;
	private String toDate;
	private String selectedMonth;
	private String selectedYear;
	private String doEnable;

	public ASC_OcspMonthlyStatReportForm() {
		reset();
	}

	/**
	 * Clears the period and re-enables export.
	 */
	public void reset() {
		setFromDate(null);
		setToDate(null);
		setSelectedMonth(null);
		setSelectedYear(null);
		setDoEnable("enable");
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

	public void setSelectedMonth(String selectedMonth) {
		this.selectedMonth = selectedMonth;
	}

	public void setSelectedYear(String selectedYear) {
		this.selectedYear = selectedYear;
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

	public String getSelectedMonth() {
		return selectedMonth;
	}

	public String getSelectedYear() {
		return selectedYear;
	}

	public String getDoEnable() {
		return doEnable;
	}
}
