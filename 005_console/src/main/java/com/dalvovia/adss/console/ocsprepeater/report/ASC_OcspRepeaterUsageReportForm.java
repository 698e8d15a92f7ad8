/*
 * Carries the inputs of an OCSP repeater usage report as bean properties: a date range, show flags
 * for certificates and clients, two top-N limits, a method name, and identifiers for a target CA,
 * a client and a transaction total. The constructor runs reset, so each new form starts from the
 * defaults set there. Every property is a plain get/set pair with no checks. Dates and counts are
 * held as text, except the two top limits, which are ints.
 */
package com.dalvovia.adss.console.ocsprepeater.report;

import com.dalvovia.adss.console.ASC_CommonForm;

public class ASC_OcspRepeaterUsageReportForm extends ASC_CommonForm {

	private String fromDate;
	private String toDate;
	private String showCert;
	private String showClient;
	private String doEnable;
	private int topCertCount;
	private int topClientCount;
	private String usageId;
	private String methodId;
	private String targetCA;
	private String totalTrans;
	private String clientIp;
	private String clientId;

	public ASC_OcspRepeaterUsageReportForm() {
		reset();
	}

	/**
	 * Used to reset the form attrbutes to initial/default values.
	 */
	@Override
	public void reset() {

		setFromDate(null);
		setToDate(null);
		setShowCert(null);
		setShowClient(null);
		// doEnable starts as "disable" rather than null, so a reader of the flag always gets a
		// value after reset.
		setDoEnable("disable");
		// Both top-N limits default to 20 and are not bounded here, so a zero or negative value
		// set later is stored as given.
		setTopCertCount(20);
		setTopClientCount(20);
		setUsageId(null);
		// reset does not touch targetCA, totalTrans, clientIp or clientId, so after a later reset
		// they keep whatever was last set, and only a fresh form has them null.
		setMethodId("preload");
	}

	/*============ Setters ============*/
	public void setFromDate(final String value) {
		fromDate = value;
	}

	public void setToDate(final String value) {
		toDate = value;
	}

	public void setShowCert(final String value) {
		showCert = value;
	}

	public void setShowClient(final String value) {
		showClient = value;
	}

	public void setDoEnable(final String value) {
		doEnable = value;
	}

	public void setTopCertCount(final int value) {
		topCertCount = value;
	}

	public void setTopClientCount(final int value) {
		topClientCount = value;
	}

	public void setUsageId(final String value) {
		usageId = value;
	}

	public void setMethodId(final String value) {
		methodId = value;
	}

	public String getFromDate() {
		return fromDate;
	}

	public String getToDate() {
		return toDate;
	}

	public String getShowCert() {
		return showCert;
	}

	public String getShowClient() {
		return showClient;
	}

	public String getDoEnable() {
		return doEnable;
	}

	public int getTopCertCount() {
		return topCertCount;
	}

	public int getTopClientCount() {
		return topClientCount;
	}

	public String getUsageId() {
		return usageId;
	}

	public String getMethodId() {
		return methodId;
	}

	/**
	 * @return the targetCA
	 */
	public String getTargetCA() {
		return targetCA;
	}

	/**
	 * @param a_targetCA the targetCA to set
	 */
	public void setTargetCA(final String a_targetCA) {
		targetCA = a_targetCA;
	}

	/**
	 * @return the totalTrans
	 */
	public String getTotalTrans() {
		return totalTrans;
	}

	/**
	 * @param a_totalTrans the totalTrans to set
	 */
	public void setTotalTrans(final String a_totalTrans) {
		totalTrans = a_totalTrans;
	}

	/**
	 * @return the clientIp
	 */
	public String getClientIp() {
		return clientIp;
	}

	/**
	 * @param a_clientIp the clientIp to set
	 */
	public void setClientIp(final String a_clientIp) {
		clientIp = a_clientIp;
	}

	/**
	 * @return the clientId
	 */
	public String getClientId() {
		return clientId;
	}

	/**
	 * @param a_clientId the clientId to set
	 */
	public void setClientId(final String a_clientId) {
		clientId = a_clientId;
	}
}
