package com.dalvovia.adss.common.enums.sam;

/**
 * Request types of the SAM service as stored in its transaction logs (by name); getLabel() gives the display text. No caller in this tree names a constant, so none is defined here.
 */
public enum ASC_SamRequestTypeEnums
{
	;

	private final String label;

	private ASC_SamRequestTypeEnums(String a_strLabel)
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
