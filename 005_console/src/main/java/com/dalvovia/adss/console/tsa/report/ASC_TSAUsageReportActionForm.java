/*
 * Form model for the TSA usage report. It holds the date range, profile name, client IP address, a
 * usage count that defaults to 20, and the enable flag. validate reports bad dates to the calling
 * action, and reset restores the defaults.
 */
package com.dalvovia.adss.console.tsa.report;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.Map;

/**
 * ASC_TSAUsageReportActionForm
 * 
 * 
 */
public class ASC_TSAUsageReportActionForm extends ASC_CommonForm
{
	/**
	 * Result names an action can return to choose the page to show.
	 */
	public static final String	ACTION_RESULT_PRELOAD_PAGE 		= "preload";
	public static final String	ACTION_RESULT_RELOAD_PAGE 		= "reload";
	public static final String	ACTION_RESULT_VIEW_DETAIL_PAGE 	= "viewDetail";
	
	private String									fromDate;
	private String									toDate;
	private String									tsaProfileName;
	private String									clientIpAddress;
	private int										tsaUsageCount 					= 20;
	private String									doEnable						= "enable";
	/**
	 * Profile drop-down entries, keyed by profile id.
	 */
	private Map<String, String> 					m_mapTsaProfileNames;
		
	public Map<String, String> getTsaProfileNameList() 
	{
		return m_mapTsaProfileNames;
	}
	public void setTsaProfileNameList(Map<String, String> a_mapTsaProfileNames) 
	{
		this.m_mapTsaProfileNames = a_mapTsaProfileNames;
	}
	public String getClientIpAddress() 
	{
		return clientIpAddress;
	}
	
	public void setClientIpAddress(String clientIpAddress) {
		this.clientIpAddress = clientIpAddress;
	}
	
	/**
	 * Null or empty dates are skipped. Each date that fails the ADSS display format adds the same
	 * "Invalid input date" error, so two bad dates add two errors.
	 */
	public void validate(ASC_CommonAction a_objCommonAction) 
	{
		new ASC_Validation();
		//validate from date.
		if (ASC_Util.isNullOrEmpty(this.fromDate) == false) 
		{
			if (ASC_Validation.isValidAdssDisplayDateTimeString(this.fromDate) == false) 
			{
				a_objCommonAction.addActionError("Invalid input date");
			}
		}
		//validate to date.
		if (ASC_Util.isNullOrEmpty(this.toDate) == false) 
		{
			if (ASC_Validation.isValidAdssDisplayDateTimeString(this.toDate) == false) 
			{
				a_objCommonAction.addActionError("Invalid input date");
			}
		}
	}
	
	@Override
	public void reset() 
	{
		this.setFromDate(null);
		this.setToDate(null);
		this.setTsaProfileName(null);
		this.setClientIpAddress(null);
		this.setTsaUsageCount(20);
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
	public void setTsaUsageCount(int tsaUsageCount) 
	{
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
	public int getTsaUsageCount() {
		return tsaUsageCount;
	}
	public String getDoEnable() {
		return doEnable;
	}
	
}
