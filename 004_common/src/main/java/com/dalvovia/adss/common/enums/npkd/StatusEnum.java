package com.dalvovia.adss.common.enums.npkd;

/**
 * Status of a certificate or CRL held by the NPKD service.
 */
public enum StatusEnum
{
	VALID("VALID"),
	INVALID("INVALID");

	private final String value;

	private StatusEnum(String a_strValue)
	{
		this.value = a_strValue;
	}

	public String getValue()
	{
		return value;
	}
}
