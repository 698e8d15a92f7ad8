/*
 * Holds string-keyed filter criteria, a display template and a missing-value text, each read and
 * replaced through plain accessors.
 */
package com.dalvovia.adss.gosign.desktop.vo;

import java.util.Hashtable;

public class CertificateFilter
{
	/**
	 * Starts empty; Hashtable rejects null keys and values.
	 */
	private Hashtable<String,Object>filterCriteria=new Hashtable<String,Object>(); 
	private String displayTemplate;
	private String displayMissingValue="N/A";

	/**
	 * Returns the live table, so caller edits change this filter.
	 */
	public Hashtable<String,Object>getFilterCriteria()
	{
		return filterCriteria;
	}
	
	public void setFilterCriteria(Hashtable<String,Object>filterCriteria)
	{
		this.filterCriteria=filterCriteria;
	}
	
	public String getDisplayTemplate()
	{
		return displayTemplate;
	}
	
	public void setDisplayTemplate(String displayTemplate)
	{
		this.displayTemplate=displayTemplate;
	}
	
	public String getDisplayMissingValue()
	{
		return displayMissingValue;
	}
	
	public void setDisplayMissingValue(String displayMissingValue)
	{
		this.displayMissingValue=displayMissingValue;
	}
}
