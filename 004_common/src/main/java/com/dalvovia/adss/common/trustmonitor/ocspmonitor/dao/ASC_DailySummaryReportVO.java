/*
 * Carries one report row as plain fields behind paired getters and setters, with no checks,
 * conversion or defaults, so each value stays null until its setter is called.
 */
package com.dalvovia.adss.common.trustmonitor.ocspmonitor.dao;

import java.util.Hashtable;

/**
 * One scenario of the OCSP monitor's daily summary report: its settings, response times, test
 * case totals, and the failed test cases (test case name to number of failures).
 */
public class ASC_DailySummaryReportVO {

	private String scenarioName;
	private String startTime;
	private String stopTime;
	private String interval;
	private String ocspResponder;
	/**
	 * The three response times and two totals are held as text, exactly as passed to their
	 * setters; anyone comparing or summing them has to parse them first.
	 */
	private String minResponseTime;
	private String maxResponseTime;
	private String avgResponseTime;
	private String totalFailed;
	private String totalPassed;
	/**
	 * Raw Hashtable, so entries are untyped; being a Hashtable, it throws NullPointerException on
	 * a null key or value.
	 */
	private Hashtable testCases;

	public String getScenarioName() {
		return scenarioName;
	}
	public void setScenarioName(String a_strScenarioName) {
		scenarioName = a_strScenarioName;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String a_strStartTime) {
		startTime = a_strStartTime;
	}
	public String getStopTime() {
		return stopTime;
	}
	public void setStopTime(String a_strStopTime) {
		stopTime = a_strStopTime;
	}
	public String getInterval() {
		return interval;
	}
	public void setInterval(String a_strInterval) {
		interval = a_strInterval;
	}
	public String getOcspResponder() {
		return ocspResponder;
	}
	public void setOcspResponder(String a_strOcspResponder) {
		ocspResponder = a_strOcspResponder;
	}
	public String getMinResponseTime() {
		return minResponseTime;
	}
	public void setMinResponseTime(String a_strMinResponseTime) {
		minResponseTime = a_strMinResponseTime;
	}
	public String getMaxResponseTime() {
		return maxResponseTime;
	}
	public void setMaxResponseTime(String a_strMaxResponseTime) {
		maxResponseTime = a_strMaxResponseTime;
	}
	public String getAvgResponseTime() {
		return avgResponseTime;
	}
	public void setAvgResponseTime(String a_strAvgResponseTime) {
		avgResponseTime = a_strAvgResponseTime;
	}
	public String getTotalFailed() {
		return totalFailed;
	}
	public void setTotalFailed(String a_strTotalFailed) {
		totalFailed = a_strTotalFailed;
	}
	public String getTotalPassed() {
		return totalPassed;
	}
	public void setTotalPassed(String a_strTotalPassed) {
		totalPassed = a_strTotalPassed;
	}
	/**
	 * Returns the stored table itself, not a copy, so a caller's changes to it show up in this
	 * object.
	 */
	public Hashtable getTestCases() {
		return testCases;
	}
	/**
	 * Keeps the reference passed in; passing null makes getTestCases return null.
	 */
	public void setTestCases(Hashtable a_htTestCases) {
		testCases = a_htTestCases;
	}
}
