/*
 * Holds three string settings (a date format, a block percentage and a data position percentage)
 * as text, with no parsing or validation; ASC_PdfSignatureSettingsVO carries one instance of it.
 */
package com.dalvovia.adss.service.signing.vo;

public class ASC_EngineeringDrawingSignatureVO
{
	private String m_strDateFormat;
	private String m_strBlockPercentage;
	private String m_strDataPositionPercentage;

	public ASC_EngineeringDrawingSignatureVO()
	{
	
	}
	
	public void setDateFormat(String a_strDateFormat)
	{
		m_strDateFormat = a_strDateFormat;
	}
	
	public void setBlockPercentage(String a_strBlockPercentage)
	{
		m_strBlockPercentage = a_strBlockPercentage;
	}
	
	public void setDataPositionPercentage(String a_strDataPositionPercentage)
	{
		m_strDataPositionPercentage = a_strDataPositionPercentage;
	}
	
	public String getDateFormat()
	{
		return m_strDateFormat;
	}
	
	public String getBlockPercentage()
	{
		return m_strBlockPercentage;
	}
	
	public String getDataPositionPercentage()
	{
		return m_strDataPositionPercentage;
	}
	
}
