package com.dalvovia.adss.console;

/**
 * <p>A country name (label) and its ISO country code (value), as read from the countries
 * bundle. Beans sort by country name (the label).</p>
 */
public class ASC_CountryLabelValueBean extends ASC_LabelValueBean
{
	public ASC_CountryLabelValueBean(String a_strCountryName, String a_strCountryCode)
	{
		super(a_strCountryName, a_strCountryCode);
	}
}
