/*
 * Holds the settings for one PDF watermark: text or an image, target pages, position and size,
 * font, RGB colour, opacity, a layering value and text rotation. Public setters store the values
 * and protected getters read them back, so only this package or subclasses can read them. No value
 * is checked; numeric settings left unset stay 0 and references stay null.
 */
package com.dalvovia.adss.client.api.signing;

public class PdfWatermarkInfo 
{
	private String m_strWatermarkText;
	
	private byte[] m_byteWatermarkImage;
	
	private int[] m_iPageNumbers;
	
	private int m_iX;
	
	private int m_iY;
	
	private int m_iWidth;
	
	private int m_iHeight;
	
	private String m_strFontName;
	
	private int m_iFontSize;
	
	private float m_fRed;
	
	private float m_fGreen;
	
	private float m_fBlue;
	
	private float m_fOpacity;
	
	private int m_iOverOrUnderContent;
	
	private int m_itextRotation;
	
	/**
	 * Creates a text watermark; the image stays null.
	 */
	public PdfWatermarkInfo(String a_strWatermarkText)
	{
		m_strWatermarkText = a_strWatermarkText;
	}
	
	/**
	 * Creates an image watermark; the text stays null and the array is stored without copying.
	 */
	public PdfWatermarkInfo(byte[] a_byteWatermarkImage)
	{
		m_byteWatermarkImage = a_byteWatermarkImage;
	}

	protected String getWatermarkText() 
	{
		return m_strWatermarkText;
	}

	protected byte[] getWatermerkImage() 
	{
		return m_byteWatermarkImage;
	}

	public void setPageNumbers(int[] a_iPageNumbers) 
	{
		// Stores the caller's array reference, so later changes to that array are seen here.
		this.m_iPageNumbers = a_iPageNumbers;
	}
	
	protected int[] getPageNumbers()
	{
		return this.m_iPageNumbers;
	}
	
	public void setX(int a_iX)
	{
		m_iX = a_iX;
	}
	
	protected int getX()
	{
		return m_iX;
	}
	
	public void setY(int a_iY)
	{
		m_iY = a_iY;
	}
	
	protected int getY()
	{
		return m_iY;
	}
	
	public void setWidth(int a_iWidth)
	{
		m_iWidth = a_iWidth;
	}
	
	protected int getWidth()
	{
		return m_iWidth;
	}
	
	public void setHeight(int a_iHeight)
	{
		m_iHeight = a_iHeight;
	}
	
	protected int getHeight()
	{
		return m_iHeight;
	}
	
	public void setFontName(String a_strFontName)
	{
		m_strFontName = a_strFontName;
	}
	
	protected String getFontName()
	{
		return m_strFontName;
	}
	
	public void setFontSize(int a_iFontSize)
	{
		this.m_iFontSize = a_iFontSize;
	}
	
	protected int getFontSize()
	{
		return m_iFontSize;
	}
	
	/**
	 * All three components are set together, and no range is checked.
	 */
	public void setColor(float a_fRed, float a_fGreen, float a_fBlue)
	{
		m_fRed = a_fRed;
		m_fGreen = a_fGreen;
		m_fBlue = a_fBlue;	
	}
	
	protected float getRed()
	{
		return m_fRed;
	}
	
	protected float getGreen()
	{
		return m_fGreen;
	}
	
	protected float getBlue()
	{
		return m_fBlue;
	}
	
	
	public void setOpacity(float a_fOpacity)
	{
		this.m_fOpacity = a_fOpacity;
	}
	
	protected float getOpacity()
	{
		return m_fOpacity;
	}
	
	public void setUnderOrOverContent(int a_iOverOrUnderContent)
	{
		m_iOverOrUnderContent = a_iOverOrUnderContent;
	}
	
	protected int getUnderOrOverContent()
	{
		return m_iOverOrUnderContent;
	}
	
	public void setTextRotation(int a_itextRotation)
	{
		m_itextRotation = a_itextRotation;
	}
	
	protected int getTextRotation()
	{
		return m_itextRotation;
	}

	
}
