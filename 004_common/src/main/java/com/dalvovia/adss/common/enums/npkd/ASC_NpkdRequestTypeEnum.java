package com.dalvovia.adss.common.enums.npkd;

/**
 * Request types of the NPKD service (one per request of the NPKD client API), stored by name in its transaction logs; getLabel() gives the display text.
 */
public enum ASC_NpkdRequestTypeEnum
{
	GET_MASTER_LIST("Get Master List"),
	GET_CRL("Get CRL");

	private final String label;

	private ASC_NpkdRequestTypeEnum(String a_strLabel)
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
