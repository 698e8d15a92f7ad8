package com.dalvovia.adss.common.enums.spoc;

/**
 * Operations of the SPOC service (one per foreign SPOC request of the client API: CA certificates, certificate request, send certificate, general message), stored by name in SPOC requests and transaction logs; getLabel() gives the display text.
 */
public enum ASC_SpocRequestTypeEnum
{
	GET_CA_CERTIFICATES("Get CA Certificates"),
	REQUEST_CERTIFICATE("Request Certificate"),
	SEND_CERTIFICATE("Send Certificate"),
	GENERAL_MESSAGE("General Message");

	private final String label;

	private ASC_SpocRequestTypeEnum(String a_strLabel)
	{
		this.label = a_strLabel;
	}

	/**
	 * @return the text shown for this request type in the transaction log screens
	 */
	public String getLabel()
	{
		return label;
	}
}
