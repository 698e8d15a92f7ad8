package com.dalvovia.adss.console.shared.vo;

/**
 * Holds the outcome of an expiry check: its result and the validity period checked, kept as
 * strings exactly as supplied.
 */
public class ASC_ExpiryCheckVO {
	private String result;
	private String fromDate;
	private String toDate;

	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}

	public String getFromDate() {
		return fromDate;
	}
	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public String getToDate() {
		return toDate;
	}
	public void setToDate(String toDate) {
		this.toDate = toDate;
	}
}
