package com.dalvovia.common.api.pdf.vo;

/**
 * This class contains information about the empty signature field.
 */
public class ASC_EmptySignatureFieldVO
{
	/**
	 * Each deprecated accessor shares its field with the newer one: setX/setX1, setY/setY1,
	 * setWidth/setX2, setHeight/setY2. The width and height fields therefore hold the X2 and Y2
	 * corner coordinates, not sizes.
	 */
	private String m_strName;

	/**
	 * Defaults to 0 until set; no range check is made.
	 */
	private int m_iPageNo;

	private float m_fX, m_fY, m_fWidth, m_fHeight;

	/**
	 * Stored exactly as given; this class puts no limits on it.
	 */
	private int m_iLocation;

	/**
	 * Sets the signature field name.
	 * @param a_strName String
	 */
	public void setName(String a_strName)
	{
		m_strName = a_strName;
	}

	/**
	 * Gets the signature field name.
	 * @return String
	 */
	public String getName()
	{
		return m_strName;
	}

	/**
	 * Set the page number of signature field.
	 * @param a_iPageNo int
	 */
	public void setPageNo(int a_iPageNo)
	{
		m_iPageNo = a_iPageNo;
	}

	/**
	 * Gets the page number of signature field.
	 * @return int
	 */
	public int getPageNo()
	{
		return m_iPageNo;
	}

	/**
	 * Sets the position of signature field X1.
	 * @param a_fX float
	 * @deprecated
	 */
	@Deprecated
	public void setX(float a_fX)
	{
		m_fX = a_fX;
	}

	/**
	 * Sets the position of signature field X1.
	 * @param a_fX float
	 */
	public void setX1(float a_fX)
	{
		m_fX = a_fX;
	}

	/**
	 * Gets the position of signature field X1.
	 * @return float
	 * @deprecated
	 */
	@Deprecated
	public float getX()
	{
		return m_fX;
	}

	/**
	 * Gets the position of signature field X1.
	 * @return float
	 */
	public float getX1()
	{
		return m_fX;
	}

	/**
	 * Sets the position of signature field Y1.
	 * @param a_fY float
	 * @deprecated
	 */
	@Deprecated
	public void setY(float a_fY)
	{
		m_fY = a_fY;
	}

	/**
	 * Sets the position of signature field Y1.
	 * @param a_fY float
	 */
	public void setY1(float a_fY)
	{
		m_fY = a_fY;
	}

	/**
	 * Gets the position of signature field Y1.
	 * @return float
	 * @deprecated
	 */
	@Deprecated
	public float getY()
	{
		return m_fY;
	}

	/**
	 * Gets the position of signature field Y1.
	 * @return float
	 */
	public float getY1()
	{
		return m_fY;
	}

	/**
	 * Sets the position of signature field X2.
	 * @param a_fWidth float 
	 * @deprecated
	 */
	@Deprecated
	public void setWidth(float a_fWidth)
	{
		m_fWidth = a_fWidth;
	}

	/**
	 * Sets the position of signature field X2.
	 * @param a_fX2 float
	 */
	public void setX2(float a_fX2)
	{
		m_fWidth = a_fX2;
	}

	/**
	 * Gets the position of signature field X2.
	 * @return float
	 * @deprecated
	 */
	@Deprecated
	public float getWidth()
	{
		return m_fWidth;
	}

	/**
	 * Gets the position of signature field X2.
	 * @return float
	 */
	public float getX2()
	{
		return m_fWidth;
	}

	/**
	 * Sets the position of signature field Y2.
	 * @param a_fHeight float
	 * @deprecated
	 */
	@Deprecated
	public void setHeight(float a_fHeight)
	{
		m_fHeight = a_fHeight;
	}

	/**
	 * Sets the position of signature field Y2.
	 * @param a_fY2 float
	 */
	public void setY2(float a_fY2)
	{
		m_fHeight = a_fY2;
	}

	/**
	 * Gets the position of signature field Y2.
	 * @return float
	 * @deprecated
	 */
	@Deprecated
	public float getHeight()
	{
		return m_fHeight;
	}

	/**
	 * Gets the position of signature field Y2.
	 * @return float
	 */
	public float getY2()
	{
		return m_fHeight;
	}

	/**
	 * Set the signature field location orientation
	 * @param a_iLocation int
	 */
	public void setLocation(int a_iLocation)
	{
		m_iLocation = a_iLocation;
	}

	/**
	 * Gets the signature field location orientation
	 * @return int
	 */
	public int getLocation()
	{
		return m_iLocation;
	}

	/**
	 * Get the page number, x1, y1, x2, y2 positions as float array.
	 * @return float[]
	 */
	public float[] getPosition()
	{
		// The order is fixed: page number (as a float), X1, Y1, X2, Y2. A new array is built on
		// each call, so changes to it do not reach this object.
		float[] f_position = new float[5];
		f_position[0] = m_iPageNo;
		f_position[1] = m_fX;
		f_position[2] = m_fY;
		f_position[3] = m_fWidth;
		f_position[4] = m_fHeight;
		return f_position;
	}

}
