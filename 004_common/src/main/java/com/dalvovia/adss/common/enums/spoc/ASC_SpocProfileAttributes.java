package com.dalvovia.adss.common.enums.spoc;

/**
 * Attributes of a SPOC profile, stored by name; the request types carry the label shown for them.
 */
public enum ASC_SpocProfileAttributes
{
	AUTO("AUTO"),
	MANUAL("MANUAL"),
	CA_ALIAS("CA_ALIAS"),
	REQUEST_CA_CERTIFICATES("Request CA Certificates"),
	REQUEST_DOMESTIC_CERTIFICATE("Request Domestic Certificate"),
	REQUEST_FOREIGN_CERTIFICATE("Request Foreign Certificate");

	private final String label;

	private ASC_SpocProfileAttributes(String a_strLabel)
	{
		this.label = a_strLabel;
	}

	public String getLabel()
	{
		return label;
	}
}
