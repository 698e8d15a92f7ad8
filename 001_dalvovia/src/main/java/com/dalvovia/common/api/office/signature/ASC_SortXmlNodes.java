package com.dalvovia.common.api.office.signature;

/**
 * One Relationship of a relationships part, sorted by its Id as the OPC relationship transform
 * orders them.
 */
public class ASC_SortXmlNodes implements Comparable<ASC_SortXmlNodes>
{
	private String m_strId;
	private String m_strTarget;
	private String m_strType;

	public String getId()
	{
		return m_strId;
	}

	public void setId(String a_strId)
	{
		m_strId = a_strId;
	}

	public String getTarget()
	{
		return m_strTarget;
	}

	public void setTarget(String a_strTarget)
	{
		m_strTarget = a_strTarget;
	}

	public String getType()
	{
		return m_strType;
	}

	public void setType(String a_strType)
	{
		m_strType = a_strType;
	}

	public int compareTo(ASC_SortXmlNodes a_objOther)
	{
		return m_strId.compareTo(a_objOther.m_strId);
	}
}
