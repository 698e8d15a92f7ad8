package com.dalvovia.adss.console.scvp.report;

import com.dalvovia.adss.console.ASC_CommonForm;

/**
 * Holds the date range and profile name used to filter the report.
 */
public class ASC_TargetReportForm extends ASC_CommonForm
{
	private String fromDate;
	private String toDate;
	private String profileName;
	private String doEnable;

	/**
	 * Calls reset so a new form starts with the same defaults as a reset one: no dates, no
	 * profile, and doEnable "enable".
	 */
	public ASC_TargetReportForm()
	{
		reset();
	}

	/**
	 * The constructor relies on this method, so the defaults are defined here only.
	 */
	@Override
	public void reset()
	{
		setFromDate(null);
		setToDate(null);
		setProfileName(null);
		setDoEnable("enable");
	}

	/**
	 * @param fromDate
	 *            the fromDate to set
	 */
	public void setFromDate(String fromDate)
	{
		this.fromDate = fromDate;
	}

	/**
	 * @param toDate
	 *            the toDate to set
	 */
	public void setToDate(String toDate)
	{
		this.toDate = toDate;
	}

	/**
	 * @param profileName
	 *            the profileName to set
	 */
	public void setProfileName(String profileName)
	{
		this.profileName = profileName;
	}

	/**
	 * @param doEnable
	 *            the doEnable to set
	 */
	public void setDoEnable(String doEnable)
	{
		this.doEnable = doEnable;
	}

	/**
	 * @return the fromDate
	 */
	public String getFromDate()
	{
		return fromDate;
	}

	/**
	 * @return the toDate
	 */
	public String getToDate()
	{
		return toDate;
	}

	/**
	 * @return the profileName
	 */
	public String getProfileName()
	{
		return profileName;
	}

	/**
	 * @return the doEnable
	 */
	public String getDoEnable()
	{
		return doEnable;
	}

}
