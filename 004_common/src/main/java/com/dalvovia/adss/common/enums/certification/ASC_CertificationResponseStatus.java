package com.dalvovia.adss.common.enums.certification;

/**
 * Response statuses of the certification service as stored by name in its transaction logs;
 * getLabel() gives the display text.
 */
public enum ASC_CertificationResponseStatus
{
	SUCCESS("Success"),
	FAILED("Failed"),
	PENDING("Pending");

	private final String label;

	private ASC_CertificationResponseStatus(String a_strLabel)
	{
		this.label = a_strLabel;
	}

	public String getLabel()
	{
		return label;
	}
}
