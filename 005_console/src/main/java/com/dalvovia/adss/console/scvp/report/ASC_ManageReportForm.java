package com.dalvovia.adss.console.scvp.report;

import com.dalvovia.adss.console.ASC_CommonForm;

/**
 * Holds the date range and CA friendly name used to filter the report.
 */
public class ASC_ManageReportForm extends ASC_CommonForm
{
	private String fromDate;
	private String toDate;
	private String caFriendlyName;
	private String doEnable;



	/**
	 * Clears the dates and CA name to null and sets doEnable back to "enable". No constructor here
	 * calls reset, so a new form keeps doEnable null until reset runs.
	 */
	@Override
	public void reset()
	{
		setFromDate(null);
		setToDate(null);
		setCaFriendlyName(null);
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
	 * @param caFriendlyName
	 *            the caFriendlyName to set
	 */
	public void setCaFriendlyName(String caFriendlyName)
	{
		this.caFriendlyName = caFriendlyName;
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
	 * @return the caFriendlyName
	 */
	public String getCaFriendlyName()
	{
		return caFriendlyName;
	}

	/**
	 * @return the doEnable
	 */
	public String getDoEnable()
	{
		return doEnable;
	}

	

}
