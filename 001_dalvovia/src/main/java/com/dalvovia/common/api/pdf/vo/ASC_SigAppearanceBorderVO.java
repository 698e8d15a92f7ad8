package com.dalvovia.common.api.pdf.vo;

/**
 * This class contains attribites for signature appearance border
 *
 */
public class ASC_SigAppearanceBorderVO 
{
	
	/**
	 * All coordinates and colour components default to 0 and are stored without range checks. The
	 * R, G and B setters accept any int, so keeping them in range is left to the caller.
	 */
	private float m_fX;
	private float m_fY;
	private float m_fHeight;
	private float m_fWidth;
	private int   m_iR; 
	private int   m_iG;
	private int   m_iB;

	/**
	 * Get X position of signature border
	 * @return float
	 */
	public float getX() 
	{
		return m_fX;
	}
	
	/**
	 * Get Y position of signature border
	 * @return float
	 */
	public float getY() 
	{
		return m_fY;
	}
	
	/**
	 * Get Height of signature border
	 * @return float
	 */
	public float getHeight()
	{
		return m_fHeight;
	}
	
	/**
	 * Get Width of signature border
	 * @return float
	 */
	public float getWidth() 
	{
		return m_fWidth;
	}
	
	/**
	 * Get R of signature border
	 * @return int
	 */
	public int getR() 
	{
		return m_iR;
	}
	
	/**
	 * Get G of signature border
	 * @return int
	 */
	public int getG() 
	{
		return m_iG;
	}
	
	/**
	 * Get B of signature border
	 * @return int
	 */
	public int getB() 
	{
		return m_iB;
	}
	
	/**
	 * Set X position of signature border
	 * @param a_fX float
	 */
	public void setX(float a_fX)
	{
		m_fX = a_fX;
	}
	
	/**
	 * Set Y position of signature border
	 * @param a_fY float
	 */
	public void setY(float a_fY) 
	{
		m_fY = a_fY;
	}
	
	/**
	 * Set Height of signature border
	 * @param a_fHeight float
	 */
	public void setHeight(float a_fHeight) 
	{
		m_fHeight = a_fHeight;
	}
	
	/**
	 * Set Width of signature border
	 * @param a_fWidth float
	 */
	public void setWidth(float a_fWidth) 
	{
		m_fWidth =  a_fWidth;
	}
	
	/**
	 * Set R of signature border
	 * @param a_iR int
	 */
	public void setR(int a_iR) 
	{
		m_iR = a_iR;
	}
	
	/**
	 * Set G of signature border
	 * @param a_iG int
	 */
	public void setG(int a_iG) 
	{
		m_iG = a_iG;
	}
	
	/**
	 * Set B of signature border
	 * @param a_iB int
	 */
	public void setB(int a_iB) 
	{
		m_iB = a_iB;
	}
}
