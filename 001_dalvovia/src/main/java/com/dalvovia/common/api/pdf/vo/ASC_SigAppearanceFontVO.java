package com.dalvovia.common.api.pdf.vo;

/**
 * This class contains attribites for signature appearance font
 *
 */
public class ASC_SigAppearanceFontVO 
{
	/**
	 * Size and colour components default to 0 and the name to null. Values are stored without
	 * range checks.
	 */
	private int m_iFontSize;
	private String m_strFontName;
	private int m_iR;
	private int m_iG;
	private int m_iB;
	
	/**
	 * Get font size
	 * @return int
	 */
	public int getFontSize() 
	{
		return m_iFontSize;
	}
	
	/**
	 * Set font size
	 * @param a_iFontSize int
	 */
	public void setFontSize(int a_iFontSize) 
	{
		// Stored as an int, so fractional point sizes cannot be kept.
		m_iFontSize = a_iFontSize;
	}
	
	/**
	 * Set font name
	 * @param a_strFontName String
	 */
	public void setFontName(String a_strFontName) 
	{
		m_strFontName = a_strFontName;
	}
	
	/**
	 * Get font name
	 * @return String
	 */
	public String getFontName() 
	{
		return m_strFontName;
	}
	
	/**
	 * Set r color value of font
	 * @param a_iR int
	 */
	public void setR(int a_iR) 
	{
		m_iR = a_iR;
	}
	
	/**
	 * Set g color value of font
	 * @param a_iG int
	 */
	public void setG(int a_iG) 
	{
		m_iG = a_iG;
	}
	
	/**
	 * Set b color value of font
	 * @param a_iB int
	 */
	public void setB(int a_iB) 
	{
		m_iB = a_iB;
	}
	
	/**
	 * Get r color value of font
	 * @return int
	 */
	public int getR() 
	{
		return m_iR;
	}
	
	/**
	 * Get g color value of font
	 * @return int
	 */
	public int getG() 
	{
		return m_iG;
	}
	
	/**
	 * Get b color value of font
	 * @return int
	 */
	public int getB() 
	{
		return m_iB;
	}
}
