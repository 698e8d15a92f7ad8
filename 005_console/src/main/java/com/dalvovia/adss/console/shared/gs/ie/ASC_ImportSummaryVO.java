/*
 * Pairs one module and sub-module with its import counts. The counts are kept in a raw Hashtable,
 * which rejects null keys and null values.
 */
package com.dalvovia.adss.console.shared.gs.ie;

import java.util.Hashtable;

/**
 * Counts of a configuration import for one module and sub-module (insertCount, updateCount, skipCount, LimitReached).
 */
public class ASC_ImportSummaryVO
{
	private String moduleName;
	private String subModuleName;
	private Hashtable htCounts;

	public String getModuleName()
	{
		return moduleName;
	}

	public void setModuleName(String a_moduleName)
	{
		this.moduleName = a_moduleName;
	}

	public String getSubModuleName()
	{
		return subModuleName;
	}

	public void setSubModuleName(String a_subModuleName)
	{
		this.subModuleName = a_subModuleName;
	}

	public Hashtable getHtCounts()
	{
		return htCounts;
	}

	public void setHtCounts(Hashtable a_htCounts)
	{
		this.htCounts = a_htCounts;
	}

}
