package com.dalvovia.adss.console.scvp.report;

import com.dalvovia.adss.console.ASC_CommonForm;

public class ASC_UsageReportForm extends ASC_CommonForm
{
	private String fromDate;
	private String toDate;
	private String showCert;
	private String showClient;
	private String doEnable;
	/**
	 * Both top counts get their default of 20 from reset. No range check is made, so zero or
	 * negative values are stored as given.
	 */
	private int topCertCount;
	private int topClientCount;
	private String usageId;
	private String methodId;
	/**
	 * Not touched by reset, so any value set here survives a reset.
	 */
	private String certSerail;

	/**
	 * Calls reset so a new form starts with the same defaults as a reset one.
	 */
	public ASC_UsageReportForm()
	{
		reset();
	}

	/**
	 * @return the certSerail
	 */
	public String getCertSerail()
	{
		return certSerail;
	}

	/**
	 * @param certSerail
	 *            the certSerail to set
	 */
	public void setCertSerail(String certSerail)
	{
		this.certSerail = certSerail;
	}

	/**
	 * Restores the defaults: no dates, usage id or show flags, both top counts 20, and methodId
	 * "preload". doEnable becomes "disable", unlike the other report forms, which use "enable".
	 * certSerail keeps its current value.
	 */
	@Override
	public void reset()
	{
		setFromDate(null);
		setToDate(null);
		setShowCert(null);
		setShowClient(null);
		setDoEnable("disable");
		setTopCertCount(20);
		setTopClientCount(20);
		setUsageId(null);
		setMethodId("preload");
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
	 * @param showCert
	 *            the showCert to set
	 */
	public void setShowCert(String showCert)
	{
		this.showCert = showCert;
	}

	/**
	 * @param showClient
	 *            the showClient to set
	 */
	public void setShowClient(String showClient)
	{
		this.showClient = showClient;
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
	 * @param topCertCount
	 *            the topCertCount to set
	 */
	public void setTopCertCount(int topCertCount)
	{
		this.topCertCount = topCertCount;
	}

	/**
	 * @param topClientCount
	 *            the topClientCount to set
	 */
	public void setTopClientCount(int topClientCount)
	{
		this.topClientCount = topClientCount;
	}

	/**
	 * @param usageId
	 *            the usageId to set
	 */
	public void setUsageId(String usageId)
	{
		this.usageId = usageId;
	}

	/**
	 * @param methodId
	 *            the methodId to set
	 */
	public void setMethodId(String methodId)
	{
		this.methodId = methodId;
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
	 * @return the showCert
	 */
	public String getShowCert()
	{
		return showCert;
	}

	/**
	 * @return the showClient
	 */
	public String getShowClient()
	{
		return showClient;
	}

	/**
	 * @return the doEnable
	 */
	public String getDoEnable()
	{
		return doEnable;
	}

	/**
	 * @return the topCertCount
	 */
	public int getTopCertCount()
	{
		return topCertCount;
	}

	/**
	 * @return the topClientCount
	 */
	public int getTopClientCount()
	{
		return topClientCount;
	}

	/**
	 * @return the usageId
	 */
	public String getUsageId()
	{
		return usageId;
	}

	/**
	 * @return the methodId
	 */
	public String getMethodId()
	{
		return methodId;
	}

}
