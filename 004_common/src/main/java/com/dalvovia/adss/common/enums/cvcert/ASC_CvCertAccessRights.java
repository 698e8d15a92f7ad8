package com.dalvovia.adss.common.enums.cvcert;

/**
 * Read access rights of a CV certificate to the data groups DG3 and DG4; getValue() gives the text shown.
 */
public enum ASC_CvCertAccessRights
{
	READ_ACCESS_NONE("None"),
	READ_ACCESS_DG3("Read access to DG3"),
	READ_ACCESS_DG4("Read access to DG4"),
	READ_ACCESS_DG3_AND_DG4("Read access to DG3 and DG4");

	private final String value;

	private ASC_CvCertAccessRights(String a_strValue)
	{
		this.value = a_strValue;
	}

	public String getValue()
	{
		return value;
	}
}
