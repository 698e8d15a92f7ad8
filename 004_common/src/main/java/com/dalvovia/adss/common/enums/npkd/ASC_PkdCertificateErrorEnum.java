package com.dalvovia.adss.common.enums.npkd;

/**
 * Non-conformities found while checking a CSCA or DS certificate; getValue() gives the text stored and shown.
 */
public enum ASC_PkdCertificateErrorEnum
{
	CERTIFICATE_ISSUER_PRESENT("Certificate issuer present"),
	CERTIFICATE_ISSUER_NOT_TRUSTED("Certificate issuer not trusted"),
	CERTIFICATE_ISSUER_NOT_DECODED("Certificate issuer not decoded"),
	DUPLICATE_CERTIFICATE("Duplicate certificate");

	private final String value;

	private ASC_PkdCertificateErrorEnum(String a_strValue)
	{
		this.value = a_strValue;
	}

	public String getValue()
	{
		return value;
	}
}
