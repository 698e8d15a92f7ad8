package com.dalvovia.common.api.pdf.vo;

/**
 * This class contains attribites that are required for signature appearance
 *
 */
public class ASC_SigAppearanceFieldVO implements Comparable
{
	/**
	 * Only y takes part in ordering. The font and border objects are held by reference as given,
	 * so later changes to them show through. Show-label and show-border default to false.
	 */
	private String m_strName;
	private boolean m_bShowLabel;
	private String m_strLabelName;
	private boolean m_bShowBorder;

	private float m_fHeight;
	private float m_fWidth;
	private float m_fX;
	private float m_fY;
	private String m_strValue;

	private String m_strImageName;
	
	private ASC_SigAppearanceFontVO m_objSigAppearanceFont;
	private ASC_SigAppearanceBorderVO m_objSigAppearanceBorder;
	/**
	 * True once the field has been created on the appearance being edited in the console.
	 */
	private boolean m_bCreated;
	
	/**
	 * Get name of signature field
	 * @return String
	 */
	public String getName() 
	{
		return m_strName;
	}
	
	/**
	 * Set name of signature field
	 * @param a_strName String
	 */
	public void setName(String a_strName) 
	{
		m_strName = a_strName;
	}
	
	/**
	 * Set show label state of signature field i.e. true/false
	 * @param a_bShowLabel
	 */
	public void setShowLabel(boolean a_bShowLabel) 
	{
		m_bShowLabel = a_bShowLabel;
	}
	
	/**
	 * Check whether to show label of signature field or not
	 * @return boolean
	 */
	public boolean isShowLabel() 
	{
		return m_bShowLabel;
	}
	
	/**
	 * Set label name of signature field
	 * @param a_strLabelName
	 */
	public void setLabelName(String a_strLabelName) 
	{
		m_strLabelName = a_strLabelName;
	}
	
	/**
	 * Get label name of signature field
	 * @return String
	 */
	public String getLabelName() 
	{
		return m_strLabelName;
	}
	
	/**
	 * Set show border state of signature field i.e. true/false
	 * @param a_bShowBorder boolean
	 */
	public void setShowBorder(boolean a_bShowBorder) 
	{
		m_bShowBorder = a_bShowBorder;
	}
	
	/**
	 * Check whether to show border or not for signature field
	 * @return boolean
	 */
	public boolean isShowBorder() 
	{
		return m_bShowBorder;
	}
	
	/**
	 * Set height of signature field
	 * @param a_fHeight float
	 */
	public void setHeight(float a_fHeight) 
	{
		m_fHeight = a_fHeight;
	}
	
	/**
	 * Get height of signature field
	 * @return float
	 */
	public float getHeight() 
	{
		return m_fHeight;
	}
	
	/**
	 * Set width of signature field
	 * @param a_fWidth float
	 */
	public void setWidth(float a_fWidth) 
	{
		m_fWidth = a_fWidth;
	}
	
	/**
	 * Get width of signature field
	 * @return float
	 */
	public float getWidth() 
	{
		return m_fWidth;
	}
	
	/**
	 * Set x position of signature field
	 * @param a_fX float
	 */
	public void setX(float a_fX) 
	{
		m_fX = a_fX;
	}
	
	/**
	 * Get x position of signature field
	 * @return float
	 */
	public float getX() 
	{
		return m_fX;
	}
	
	/**
	 * Set y position of signature field
	 * @param a_fY float
	 */
	public void setY(float a_fY) 
	{
		m_fY = a_fY;
	}
	
	/**
	 * Get y position of signature field
	 * @return float
	 */
	public float getY() 
	{
		return m_fY;
	}
	
	/**
	 * Set value of signature field e.g. reason, location etc.
	 * @param m_strValue String
	 */
	public void setValue(String m_strValue)
	{
		// The parameter shadows the field, so the this. prefix is required for the assignment.
		this.m_strValue = m_strValue;
	}
	
	/**
	 * Get value of signature field e.g. reason, location etc.
	 * @return String
	 */
	public String getValue()
	{
		return m_strValue;
	}

	/**
	 * Set font details that are to be used for text in signature field
	 * @param a_objSigAppearanceFont ASC_SigAppearanceFontVO 
	 */
	public void setSigAppearanceFont(ASC_SigAppearanceFontVO a_objSigAppearanceFont) 
	{
		m_objSigAppearanceFont = a_objSigAppearanceFont;
	}
	
	/**
	 * Get font details that are used for text in signature field
	 * @return ASC_SigAppearanceFontVO
	 */
	public ASC_SigAppearanceFontVO getSigAppearanceFont() 
	{
		return m_objSigAppearanceFont;
	}
	
	/**
	 * Set border details that are used for signature field
	 * @param a_objSigAppearanceBorder ASC_SigAppearanceBorderVO
	 */
	public void setSigAppearanceBorder(ASC_SigAppearanceBorderVO a_objSigAppearanceBorder) 
	{
		m_objSigAppearanceBorder = a_objSigAppearanceBorder;
	}
	
	/**
	 * Get border details that are used for signature field
	 * @return ASC_SigAppearanceBorderVO
	 */
	public ASC_SigAppearanceBorderVO getSigAppearanceBorder() 
	{
		return m_objSigAppearanceBorder;
	}
	
	/**
	 * Set the name of image that will be used to draw signature
	 * @param a_strImageName String
	 */
	public void setImageName(String a_strImageName)
	{
		m_strImageName = a_strImageName;
	}
	
	/**
	 * Get the name of image that will be used to draw signature
	 * @return String
	 */
	public String getImageName()
	{
		return m_strImageName;
	}
	
	/**
     * Compares this object with the specified object for order using 
     * the y coordinate.  Returns a negative integer, zero, or a positive integer 
     * as this object is less than, equal to, or greater than the specified object.
     * @param a_objSigAppField Object
     * @return int
     * @throws java.lang.ClassCastException if the specified object's class is 
     * 	not <tt>ASC_SigAppearanceFieldVO</tt>.
     */
	@Override
	public int compareTo(Object a_objSigAppField) 
	{
		// This check is needed because the raw Comparable accepts any Object. A null argument also
		// fails it, so null throws ClassCastException rather than NullPointerException.
		if (!(a_objSigAppField instanceof ASC_SigAppearanceFieldVO))
		{
		   throw new ClassCastException("Signature Appearance Field object expected");
		}
		
		float f_y = this.getY();
		float f_anotherY = ((ASC_SigAppearanceFieldVO)a_objSigAppField).getY();
		
		// Sorts ascending by y: a field at y 50 comes before one at y 120. Fields with the same y
		// compare as 0, so a TreeSet or TreeMap keeps only one of them. Their relative order
		// survives only a stable sort such as Collections.sort.
		if (f_y == f_anotherY)
		{
			return 0;
		}
		else
		{
			if (f_anotherY > f_y)
			{
				return -1;
			}
			else
			{
				return 1;
			}
		}
	}

	/**
	 * Same as getName(), under the name the console uses.
	 * @return String
	 */
	public String getFiledName()
	{
		return m_strName;
	}

	/**
	 * Same as setName(), under the name the console uses.
	 * @param a_strName String
	 */
	public void setFiledName(String a_strName)
	{
		m_strName = a_strName;
	}

	/**
	 * Same as getSigAppearanceBorder(), under the name the console uses.
	 * @return ASC_SigAppearanceBorderVO
	 */
	public ASC_SigAppearanceBorderVO getFieldBorderSettings()
	{
		return m_objSigAppearanceBorder;
	}

	/**
	 * Same as getSigAppearanceFont(), under the name the console uses.
	 * @return ASC_SigAppearanceFontVO
	 */
	public ASC_SigAppearanceFontVO getFieldFontSettings()
	{
		return m_objSigAppearanceFont;
	}

	/**
	 * Same as setSigAppearanceFont(), under the name the console uses.
	 * @param a_objSigAppearanceFont ASC_SigAppearanceFontVO
	 */
	public void setFieldFontSettings(ASC_SigAppearanceFontVO a_objSigAppearanceFont)
	{
		m_objSigAppearanceFont = a_objSigAppearanceFont;
	}

	/**
	 * Same as setSigAppearanceBorder(), under the name the console uses.
	 * @param a_objSigAppearanceBorder ASC_SigAppearanceBorderVO
	 */
	public void setFieldBorderSettings(ASC_SigAppearanceBorderVO a_objSigAppearanceBorder)
	{
		m_objSigAppearanceBorder = a_objSigAppearanceBorder;
	}

	public void setCreated(boolean a_bCreated)
	{
		m_bCreated = a_bCreated;
	}

	public boolean isCreated()
	{
		return m_bCreated;
	}
}
