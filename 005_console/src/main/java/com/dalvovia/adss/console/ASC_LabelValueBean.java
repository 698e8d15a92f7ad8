package com.dalvovia.adss.console;

import java.io.Serializable;

/**
 * <p>A label and its value, as listed in the drop-down boxes of the console screens. Beans sort by
 * label.</p>
 */
public class ASC_LabelValueBean implements Serializable, Comparable<ASC_LabelValueBean>
{
	private String m_strLabel;

	private String m_strValue;

	public ASC_LabelValueBean(String a_strLabel, String a_strValue)
	{
		this.m_strLabel = a_strLabel;
		this.m_strValue = a_strValue;
	}

	public String getLabel()
	{
		return m_strLabel;
	}

	public void setLabel(String a_strLabel)
	{
		this.m_strLabel = a_strLabel;
	}

	public String getValue()
	{
		return m_strValue;
	}

	public void setValue(String a_strValue)
	{
		this.m_strValue = a_strValue;
	}

	public int compareTo(ASC_LabelValueBean a_objOther)
	{
		return getLabel().compareTo(a_objOther.getLabel());
	}
}
