package com.dalvovia.common.api.pdf.form;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * Swing checkbox that keeps its geometry as floats and reports it as ints scaled by the shared
 * ratio.
 */
public class ASC_CheckBox extends JCheckBox implements ASC_PhysicalWidgets
{
	public JComponent getType()
	{
		return this;
	}

	// Instance variables
	// ---------------------------------------------
	private int				        m_iXPos;
	private int				        m_iYPos;
	private int				        m_iWidth;
	private int				        m_iHieght;
	private float			        m_fXPos;
	private float			        m_fYPos;
	private float			        m_fWidth;
	private float			        m_fHieght;
	public String			        m_strThisObjectName;
	public String			        m_strOnOption;
	public String			        m_strOffOption;
	public int				        m_iChildIndex = -1;
	public int				        m_iTotalChilds;
	public boolean			        m_bDefaultState;
	private boolean			        m_bRequired;

	// Constructor. Calls jbinit() method.
	// ---------------------------------------------
	public ASC_CheckBox()
	{
		jbInit();
	}

	// method to set display properties.
	// ---------------------------------------------
	private void jbInit()
	{
		// Border, background and opacity come from shared static settings, so changing them there
		// affects every widget built afterwards.
		setBorder(ASC_SharedData.m_objBorder);
		setBackground(ASC_SharedData.m_objBGColor);
		setFont(new Font("Tahoma", 0, 11));
		// A zero margin keeps the box from being inset inside the small field area.
		setMargin(new Insets(0,0,0,0));
		this.setOpaque(ASC_SharedData.m_bOpaque);
	}

	// Overriding select property method. This effects default state checkbox
	// and its effects check changed for each individual checkbox.
	// ---------------------------------------------
	public void setSelected(boolean a_bOn)
	{
		super.setSelected(a_bOn);
		this.m_bDefaultState = a_bOn;
	}

	// Method to provide position property.
	// ---------------------------------------------
	public int getXPos()
	{
		// Scaled on every call, e.g. 100.7 at ratio 1.5 is 151.05, and the cast truncates it to
		// 151.
		m_iXPos = (int) (m_fXPos * ASC_SharedData.getRatio());
		return m_iXPos;
	}

	public void setXPos(float a_fXPos)
	{
		m_fXPos = a_fXPos;
	}

	// Method to provide position property.
	// ---------------------------------------------
	public int getYPos()
	{
		m_iYPos = (int) (m_fYPos * ASC_SharedData.getRatio());
		return m_iYPos;
	}

	public void setYPos(float a_fYPos)
	{
		m_fYPos = a_fYPos;
	}

	// Method to provide Width property.
	// ---------------------------------------------
	public int getWidth()
	{
		m_iWidth = (int) (m_fWidth * ASC_SharedData.getRatio());
		return m_iWidth;
	}

	public void setWidth(float a_fWidth)
	{
		m_fWidth = a_fWidth;
	}

	// Method to provide Hieght property.
	// ---------------------------------------------
	public int getHieght()
	{
		m_iHieght = (int) (m_fHieght * ASC_SharedData.getRatio());
		return m_iHieght;
	}

	public void setHieght(float a_fHieght)
	{
		m_fHieght = a_fHieght;
	}

	// Method to check value of the checkbox changed or not against its default
	// state.
	// ---------------------------------------------
	public boolean isValueChanged()
	{
		if (m_bDefaultState == this.isSelected())
			return false;
		return true;
	}

	// Method to get current checkbox value. this method returns only form
	// options "true" or "false", not field values like yes, no, on.
	// ---------------------------------------------
	public String getValue()
	{
		if (isSelected())
			return "true";
		return "false";
	}

	/**
	 * Only the exact text "true" selects the box; "Yes", "TRUE" or "on" all clear it, and null
	 * throws.
	 */
	public void setValue(String a_strValue)
	{
		if (a_strValue.compareTo("true")==0)
			setSelected(true);
		else
			setSelected(false);
	}
	
	public void setRequired(boolean a_bRequired)
	{
		m_bRequired = a_bRequired;
	}
	public boolean isRequired()
	{
		return m_bRequired;
	}

}
