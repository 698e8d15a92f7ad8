package com.dalvovia.adss.common.enums.spoc;

/**
 * Types of SPOC clients, with the label shown for each.
 */
public enum ASC_SpocClientTypeEnum
{
	DOCUMENT_VERIFIER("Document Verifier"),
	INSPECTION_SYSTEM("Inspection System"),
	SPOC("SPOC");

	private final String label;

	private ASC_SpocClientTypeEnum(String a_strLabel)
	{
		this.label = a_strLabel;
	}

	public String getLabel()
	{
		return label;
	}
}
