/*
 * Holds the filter and display settings for a signing client statistics report, adding period,
 * client, instance, time zone and chart style fields to the inherited report fields. The
 * constructor runs reset, so a new form and a reset form start with the same defaults: no date
 * range, top 20 clients, daily periods, local time in the server's default zone, and a bar chart.
 * getPeriodTypeList supplies the choices whose values are stored in periodType.
 */
package com.dalvovia.adss.console.signing.report;

import com.dalvovia.adss.console.ASC_LabelValueBean;

import java.util.ArrayList;
import java.util.List;

public class ASC_SigningClientStatReportForm extends ASC_SigningNameUsageReportForm {
	
	/**
	 * Values meant for showTimeAs; reset picks LOCAL.
	 */
	public static String LOCAL = "LOCAL";
	public static String UTC = "UTC";
	/**
	 * Values meant for chartType; reset picks BAR.
	 */
	public static String BAR = "bar";
	public static String LINE = "line";
	
	/**
	 * periodType stores the name of one of these constants as a plain string, such as "Days", not
	 * the enum itself.
	 */
	public static enum PeriodType {
		Hours,
		Days,
		Month,
		Year,
	}
	
	private String periodType;
	private String clientId;
	private String profileId;
	private String instanceId;
	private String localTimeZone;
	private String showTimeAs;
	private String period;
	private String reportProducedAt;
	private String chartType;

	public ASC_SigningClientStatReportForm() {
		this.reset();
	}

	/**
	 * Sets the inherited filter fields through their setters, then this class's own fields.
	 */
	@Override
	public void reset() {
		
		this.setFromDate(null);
		this.setToDate(null);
		
		this.setDoEnable("disable");
		
		this.setSigningTopClientCount(20);
		this.setSigningProfileName(null);
		
		// Stores "Days", which matches the value of the Days entry in getPeriodTypeList.
		this.setPeriodType(PeriodType.Days.name());
		this.setClientId(null);
		this.setInstanceId(null);
		
		// The page sends the browser's zone; until it does, times show in the server's zone.
		this.setLocalTimeZone(java.util.TimeZone.getDefault().getID());
		this.setShowTimeAs(LOCAL);
		
		this.setPeriod(null);
		this.setReportProducedAt(null);
		this.setChartType(BAR);	
	}
	
    public String getReportProducedAt() {
		return reportProducedAt;
	}

	public void setReportProducedAt(String reportProducedAt) {
		this.reportProducedAt = reportProducedAt;
	}

	public String getPeriodType() {
		return periodType;
	}

	public void setPeriodType(String periodType) {
		this.periodType = periodType;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}
	
	public String getProfileId() {
		return profileId;
	}
	
	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}
	
	public String getClientId() {
		return clientId;
	}
	
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	
	public String getInstanceId() {
		return instanceId;
	}
	
	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public String getLocalTimeZone() {
		return localTimeZone;
	}

	public void setLocalTimeZone(String localTimeZone) {
		this.localTimeZone = localTimeZone;
	}

	public String getShowTimeAs() {
		return showTimeAs;
	}

	public void setShowTimeAs(String showTimeAs) {
		this.showTimeAs = showTimeAs;
	}
	
	public String getChartType() {
		return chartType;
	}

	public void setChartType(String chartType) {
		this.chartType = chartType;
	}

	/**
	 * Builds a new list on each call, in the order Hours, Days, Months, Years. Only the Month
	 * entry has a label that differs from its value: the label is "Months" but the value is
	 * "Month".
	 */
	public static List<ASC_LabelValueBean> getPeriodTypeList() {
		List<ASC_LabelValueBean> tempList = new ArrayList<ASC_LabelValueBean>();
		tempList.add(new ASC_LabelValueBean("Hours", PeriodType.Hours.name()));
		tempList.add(new ASC_LabelValueBean("Days", PeriodType.Days.name()));
		tempList.add(new ASC_LabelValueBean("Months", PeriodType.Month.name()));
		tempList.add(new ASC_LabelValueBean("Years", PeriodType.Year.name()));
		return tempList;
	}

}
