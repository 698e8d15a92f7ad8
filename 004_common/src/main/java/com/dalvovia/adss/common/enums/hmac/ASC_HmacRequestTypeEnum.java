package com.dalvovia.adss.common.enums.hmac;

/**
 * Request types of the HMAC service as stored in its transaction logs (by name); getLabel() gives the display text.
 */
public enum ASC_HmacRequestTypeEnum
{
	COMPUTE_HMAC("Compute HMAC");

	private final String label;

	private ASC_HmacRequestTypeEnum(String a_strLabel)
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
