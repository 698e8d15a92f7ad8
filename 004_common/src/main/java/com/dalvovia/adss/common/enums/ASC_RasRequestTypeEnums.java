package com.dalvovia.adss.common.enums;

/**
 * Request types of the RAS service as stored in its transaction logs (matched by name ignoring case); getLabel() gives the display text. No caller in this tree names a constant, so none is defined here.
 */
public enum ASC_RasRequestTypeEnums
{
	;

	private final String label;

	private ASC_RasRequestTypeEnums(String a_strLabel)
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
