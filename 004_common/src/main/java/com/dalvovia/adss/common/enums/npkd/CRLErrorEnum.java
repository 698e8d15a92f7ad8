package com.dalvovia.adss.common.enums.npkd;

/**
 * Failures found while checking a CRL imported into the NPKD service; getValue() gives the text stored and shown.
 */
public enum CRLErrorEnum
{
	COUNTRY_CODE_NOT_PRESENT("Country code not present"),
	CRL_ALREADY_EXIST("CRL already exists"),
	CRL_ISSUER_NOT_TRUSTED("CRL issuer not trusted"),
	CRL_NUMBER_NOT_PRESENT("CRL number not present"),
	CRL_SIGNATURE_NOT_VERIFIED("CRL signature not verified");

	private final String value;

	private CRLErrorEnum(String a_strValue)
	{
		this.value = a_strValue;
	}

	public String getValue()
	{
		return value;
	}
}
