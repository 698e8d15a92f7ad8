/*
 * Marks where an NPKD entry came from; getValue() returns stored text equal to each constant's
 * name, for example "ICAO_PKD".
 */
package com.dalvovia.adss.common.enums.npkd;

/**
 * Where an NPKD entry came from.
 */
public enum SourceEnum
{
	MANUAL("MANUAL"),
	ICAO_PKD("ICAO_PKD"),
	MASTER_LIST("MASTER_LIST");

	private final String value;

	private SourceEnum(String a_strValue)
	{
		this.value = a_strValue;
	}

	public String getValue()
	{
		return value;
	}
}
