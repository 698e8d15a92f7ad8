package com.dalvovia.adss.console.crlmanager.report;

import com.dalvovia.adss.console.ASC_CommonForm;

/**
 * This class is used to store values of controls which are available on CRL Service Report form and
 * is used as a model class for struts2 interceptor.
 * 
 */
public class ASC_ServiceReportForm extends ASC_CommonForm
{
	private static final long serialVersionUID = 486590303952459108L;

	private String fromDate;
	private String toDate;
	private String tsaProfileName;
	private String tsaUsageCount;
	private String doEnable;

	/**
	 * New forms start from the reset() defaults, so a blank form has no profile, a usage count of
	 * "20" and the enable flag set.
	 */
	public ASC_ServiceReportForm()
	{
		 reset();
	}
	
	/**
	 * Restores the profile, usage count and enable flag to their defaults; the from and to dates
	 * keep their current values.
	 */
	public void reset()
	{
		this.setTsaProfileName(null);
		this.setTsaUsageCount("20");
		this.setDoEnable("enable");
	}
	
	public void setFromDate(String fromDate)
	{
		this.fromDate = fromDate;
	}

	public void setToDate(String toDate)
	{
		this.toDate = toDate;
	}

	public void setTsaProfileName(String tsaProfileName)
	{
		this.tsaProfileName = tsaProfileName;
	}

	public void setTsaUsageCount(String tsaUsageCount)
	{
		this.tsaUsageCount = tsaUsageCount;
	}

	public void setDoEnable(String doEnable)
	{
		this.doEnable = doEnable;
	}
	
	public String getFromDate()
	{
		return fromDate;
	}

	public String getToDate()
	{
		return toDate;
	}

	public String getTsaProfileName()
	{
		return tsaProfileName;
	}

	public String getTsaUsageCount()
	{
		return tsaUsageCount;
	}

	public String getDoEnable()
	{
		return doEnable;
	}
}
