/*
 * Carries the inputs and display state of an OCSP usage report: a date range, showCert and
 * showClient selections, two top-N counts, usageId, methodId, a target authority and a transaction
 * total kept as text. The constructor calls reset(), which clears the text fields, disables
 * export, sets both top counts to 20 and sets methodId to PRE_LOAD. The getters and setters do no
 * validation, so any value, including null or a negative count, is stored as given.
 */
package com.dalvovia.adss.console.ocsp.report;

import com.dalvovia.adss.console.ASC_CommonForm;

public class ASC_OcspUsageReportForm extends ASC_CommonForm
{
	private static final long serialVersionUID = 486590303952458985L;
	private String fromDate;
	private String toDate;
	private String showCert;
	private String showClient;
	private String doEnable;
	/**
	 * Both top counts default to 20 in reset() and accept any int.
	 */
	private int topCertCount;
	private int topClientCount;
	private String usageId;
	private String methodId;
	private String targetCA;
	/**
	 * Kept as a String here, unlike the int total in the target statistics form; null after
	 * reset().
	 */
	private String totalTrans;

	/**
	 * Result and key names; within this class only PRE_LOAD is read, as the default methodId.
	 */
	public static final String PRE_LOAD = "preload";
	public static final String SHOW_CERT = "showCert";
	public static final String SHOW_CLIENT = "showClient";
	public static final String CERT_DETAIL = "certDetail";
	public static final String CLIENT_DETAIL = "clientDetail";
	public static final String EXPORT_REPORT = "exportReport";
	public static final String CLIENT_DETAIL_KEY_LIST = "clientdetailHeader";
	public static final String CERT_DETAIL_KEY_LIST = "certdetailHeader";

	public ASC_OcspUsageReportForm()
	{
		reset();
	}

	public void reset()
	{
		setFromDate(null);
		setToDate(null);
		setShowCert(null);
		setShowClient(null);
		// Export starts disabled here, the opposite of the target statistics form's default.
		setDoEnable("disable");
		setTopCertCount(20);
		setTopClientCount(20);
		setUsageId(null);
		setTargetCA(null);
		setTotalTrans(null);
		// methodId starts as the preload result name.
		setMethodId(PRE_LOAD);

	}

	public void setFromDate(String fromDate)
	{
		this.fromDate = fromDate;
	}

	public void setToDate(String toDate)
	{
		this.toDate = toDate;
	}

	public void setShowCert(String showCert)
	{
		this.showCert = showCert;
	}

	public void setShowClient(String showClient)
	{
		this.showClient = showClient;
	}

	public void setDoEnable(String doEnable)
	{
		this.doEnable = doEnable;
	}

	public void setTopCertCount(int topCertCount)
	{
		this.topCertCount = topCertCount;
	}

	public void setTopClientCount(int topClientCount)
	{
		this.topClientCount = topClientCount;
	}

	public void setUsageId(String usageId)
	{
		this.usageId = usageId;
	}

	public void setMethodId(String methodId)
	{
		this.methodId = methodId;
	}

	public String getFromDate()
	{
		return fromDate;
	}

	public String getToDate()
	{
		return toDate;
	}

	public String getShowCert()
	{
		return showCert;
	}

	public String getShowClient()
	{
		return showClient;
	}

	public String getDoEnable()
	{
		return doEnable;
	}

	public int getTopCertCount()
	{
		return topCertCount;
	}

	public int getTopClientCount()
	{
		return topClientCount;
	}

	public String getUsageId()
	{
		return usageId;
	}

	public String getMethodId()
	{
		return methodId;
	}

	public String getTargetCA()
	{
		return targetCA;
	}

	public void setTargetCA(String targetCA)
	{
		this.targetCA = targetCA;
	}

	public String getTotalTrans()
	{
		return totalTrans;
	}

	public void setTotalTrans(String totalTrans)
	{
		this.totalTrans = totalTrans;
	}
}
