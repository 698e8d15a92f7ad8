/*
 * Lists the key usages of an X.509 certificate, each paired with the text name getValue returns,
 * such as "cRLSign" for CRL_SIGN.
 */
package com.dalvovia.adss.console;

/**
 * Key Usage extension
 */
public enum ASC_KeyUsageEnum
{
	DIGITAL_SIGNATURE("digitalSignature"),
	NON_REPUDIATION("nonRepudiation"),
	KEY_ENCIPHERMENT("keyEncipherment"),
	DATA_ENCIPHERMENT("dataEncipherment"),
	KEY_AGREEMENT("keyAgreement"),
	KEY_CERT_SIGN("keyCertSign"),
	CRL_SIGN("cRLSign"),
	ENCIPHER_ONLY("encipherOnly"),
	DECIPHER_ONLY("decipherOnly"),

	UNKNOWN("");

	private final String value;

	ASC_KeyUsageEnum(String value)
	{
		this.value = value;
	}

	/**
	 * Returns the name exactly as given to the constant, so comparisons must keep its case.
	 */
	public String getValue()
	{
		return value;
	}
}
