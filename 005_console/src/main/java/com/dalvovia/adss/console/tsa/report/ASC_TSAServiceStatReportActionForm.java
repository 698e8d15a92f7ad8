/*
 * Holds the page state for the TSA service stats report: the date strings, the selected profile,
 * the profile map and the enable flag that the action sets. validate leaves empty or null dates
 * alone and adds one action error for each non-empty date that fails the date-only display check.
 * reset nulls the dates and the profile and sets the flag back to "enable", but leaves the profile
 * map as it is.
 */
package com.dalvovia.adss.console.tsa.report;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.Map;

/**
 * ASC_TSAServiceStatReportActionForm
 * 
 * 
 */
public class ASC_TSAServiceStatReportActionForm extends ASC_CommonForm
{
	public static final String	ACTION_RESULT_PRELOAD_PAGE 		= "preload";
	
	private String				fromDate;
	private String				toDate;
	private String				tsaProfileName;
	/**
	 * Holds "enable" or "disable" as set by the action; starts as "enable".
	 */
	private String				doEnable						= "enable";
	/**
	 * When filled by the action's loader, holds profile ids mapped to themselves plus an All
	 * entry.
	 */
	private Map<String, String> m_mapTsaProfileNames;
		
	public Map<String, String> getTsaProfileNameList() 
	{
		return m_mapTsaProfileNames;
	}
	public void setTsaProfileNameList(Map<String, String> a_mapTsaProfileNames) 
	{
		this.m_mapTsaProfileNames = a_mapTsaProfileNames;
	}

	public void validate(ASC_CommonAction a_objCommonAction) 
	{
		// Both checks add the same "Invalid input date" text, so two bad dates give two identical
		// errors.
		new ASC_Validation();
		//validate from date.
		if (ASC_Util.isNullOrEmpty(this.fromDate) == false) 
		{
			if (ASC_Validation.isValidAdssDisplayDateString(this.fromDate) == false) 
			{
				a_objCommonAction.addActionError("Invalid input date");
			}
		}
		//validate to date.
		if (ASC_Util.isNullOrEmpty(this.toDate) == false) 
		{
			if (ASC_Validation.isValidAdssDisplayDateString(this.toDate) == false) 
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
	public String getDoEnable() {
		return doEnable;
	}
}
