/*
 * Holds the form state for the OCSP target statistics action: the chosen date range, an export
 * enable flag and the transaction total. The constructor resets it to no dates, enabled and 0.
 */
package com.dalvovia.adss.console.ocsp.report;

import com.dalvovia.adss.console.ASC_CommonForm;

public class ASC_OcspTargetStatReportForm extends ASC_CommonForm
{
	private String fromDate;
	private String toDate;
	private String doEnable;
	/**
	 * Sum over all authorities computed in detail(); being an int, it narrows like the per-status
	 * counts.
	 */
	private int totalTrans;

	private static final long serialVersionUID = 486590303952458981L;

	/**
	 * Result names returned by the action methods; OCSP_TARGET_KEY_LIST equals the literal session
	 * key the action uses for the detail rows.
	 */
	public static final String PRE_LOAD = "preload";
	public static final String EXPORT_REPORT = "exportReport";
	public static final String DETAIL = "detail";
	public static final String OCSP_TARGET_KEY_LIST = "ocsp_Target";

	public ASC_OcspTargetStatReportForm()
	{
		reset();
	}

	public void reset()
	{
		setFromDate(null);
		setToDate(null);
		// Export starts enabled; the action sets "disable" when a query finds nothing.
		setDoEnable("enable");
		setTotalTrans(0);
	}

	public void setFromDate(String fromDate)
	{
		this.fromDate = fromDate;
	}

	public void setToDate(String toDate)
	{
		this.toDate = toDate;
	}

	public void setDoEnable(String doEnable)
	{
		this.doEnable = doEnable;
	}

	public void setTotalTrans(int totalTrans)
	{
		this.totalTrans = totalTrans;
	}

	public String getFromDate()
	{
		return fromDate;
	}

	public String getToDate()
	{
		return toDate;
	}

	public String getDoEnable()
	{
		return doEnable;
	}

	public int getTotalTrans()
	{
		return totalTrans;
	}
}
