/*
 * Lists extended key usage purposes, each paired with the identifier string that getValue returns;
 * UNKNOWN is the only constant whose identifier is left empty.
 */
package com.dalvovia.adss.console;

/**
 * Extended Key Usage extension
 */
public enum ASC_ExtendedKeyUsageEnum
{
	CLIENT_AUTH("clientAuth"),
	SERVER_AUTH("serverAuth"),
	EMAIL_PROTECTION("emailProtection"),
	CODE_SIGNING("codeSigning"),
	OCSP_SIGNING("ocspSigning"),
	TIMESTAMP_SIGNING("timeStamping"),
	DRM_AGENT("drmAgent"),
	RIGHTS_ISSUER("rightsIssuer"),
	IP_SEC("ipsecEndSystem"),
	IP_SEC_TUNNEL("ipsecTunnel"),
	IP_SEC_USER("ipsecUser"),
	SCVP_CLIENT("scvpClient"),
	SCVP_SERVER("scvpServer"),
	SPOC_CLIENT_AUTH("spocClient"),
	SPOC_SERVER_AUTH("spocServer"),
	ACROBAT_AUTHENTIC_DOCUMENTS("acrobatAuthDoc"),
	SMART_CARD_LOGON("smartCardLogon"),
	CERTIFICATE_TRANSPARENCY("certificateTransparency"),
	CSCA_MASTER_LIST_SIGNING_KEY("cscaMasterListSigningKey"),
	KDC_AUTHENTICATION("kdcAuthentication"),
	DOCUMENT_SIGNING("documentSigning"),

	UNKNOWN("");
	
	/**
	 * Set once per constant in the constructor and never changed afterwards.
	 */
	private final String value;

	ASC_ExtendedKeyUsageEnum(String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return value;
	}
}
