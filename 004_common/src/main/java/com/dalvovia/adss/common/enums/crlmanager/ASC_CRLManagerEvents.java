package com.dalvovia.adss.common.enums.crlmanager;

/**
 * Event ids of the CRL manager event log (CrlLog.eventId): the processing stages and the
 * monitor service, as the CRL manager writes them (see ASC_CrlConstants), with the label shown
 * for each.
 */
public enum ASC_CRLManagerEvents
{
	CRL_DOWNLOAD("CRL Download"),
	CRL_VERIFICATION("CRL Verification"),
	CRL_VALIDATION("CRL Validation"),
	CRL_DB_UPDATE("CRL Database Update"),
	CRL_MONITOR_SERVICE("CRL Monitor Service");

	private final String label;

	private ASC_CRLManagerEvents(String a_strLabel)
	{
		this.label = a_strLabel;
	}

	public String getLabel()
	{
		return label;
	}
}
