/*
 * A Swing text field that keeps its position and size as unscaled floats and returns them
 * multiplied by the shared ratio from ASC_SharedData. Its border, background and opacity come from
 * that shared data when the field is built. It remembers the constructor text as a default value
 * so that it can report whether the user has edited the field. It also stores a maximum length, a
 * format validation map and a required flag for callers to read back.
 */
package com.dalvovia.common.api.pdf.form;

import java.awt.Font;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class ASC_TextField extends JTextField implements ASC_PhysicalWidgets, ASC_TextInteractive {

	private int m_iXPos;
	private int m_iYPos;
	private int m_iWidth;
	private int m_iHieght;

	private float m_fXPos;
	private float m_fYPos;
	private float m_fWidth;
	private float m_fHieght;
	public String m_strThisObjectName;
	private String m_strDefaultValue;
	private int m_iMaxLength; 
	/**
	 * Raw map that is stored and returned exactly as passed to setFormatValidation.
	 */
	private HashMap m_objFormatValidation;


	private boolean m_bRequired;

	@Override
	public JComponent getType()
	{
		return this;
	}
	
	public ASC_TextField() {
		jbInit();
	}
	
	public ASC_TextField(String a_strText)
	{
		super(a_strText);
		jbInit();
		// Set after jbInit so that isValueChanged compares against the constructor text. The
		// no-argument constructor leaves this null, and isValueChanged treats null as "".
		m_strDefaultValue= a_strText;
	}
	private void jbInit()
	{
	    // The shared style objects are read only at construction, so reassigning them in
	    // ASC_SharedData later does not restyle fields that already exist.
	    this.setBorder(ASC_SharedData.m_objBorder);
	    this.setBackground(ASC_SharedData.m_objBGColor);
	    this.setFont(new Font("Tahoma", 0, 11));
		this.setOpaque(ASC_SharedData.m_bOpaque);
	}

	@Override
	public int getXPos() {
		
		// Each call recomputes the scaled value and overwrites the cached int field; for example,
		// 100f with a ratio of 1.5 gives 150, while 100.9f with a ratio of 1 truncates to 100.
		m_iXPos= (int) (m_fXPos * ASC_SharedData.getRatio());
		return m_iXPos ;
	}

	public void setXPos(float a_fXPos) {
		m_fXPos = a_fXPos;
	}

	@Override
	public int getYPos() {
		m_iYPos= (int) (m_fYPos * ASC_SharedData.getRatio());
		return m_iYPos ;
	}

	public void setYPos(float a_fYPos) {
		m_fYPos = a_fYPos;
	}

	@Override
	public int getWidth() {
		m_iWidth= (int) (m_fWidth * ASC_SharedData.getRatio());
		return m_iWidth;
	}

	public void setWidth(float a_fWidth) {
		m_fWidth= a_fWidth;

	}

	@Override
	public int getHieght() {
		m_iHieght= (int) (m_fHieght * ASC_SharedData.getRatio());
		return m_iHieght;
	}


	public void setHieght(float a_fHieght) {
		m_fHieght= a_fHieght;	
	}

	@Override
	public boolean isValueChanged() 
	{
		// A null default compares as "", so a field built with no text and still empty reports no
		// change, while any difference in the text reports a change.
		if ((this.m_strDefaultValue == null ? "" : this.m_strDefaultValue).compareTo(this.getText())== 0)
			return false;
		else
			return true;
	}

	
	@Override
	public String getValue() 
	{
		return this.getText();
	}

	@Override
	public void setValue(String value) 
	{
		this.setText(value);
	}

	/**
	 * ###########################################################################################################################
	 * Text Interactive Methods
	 * ###########################################################################################################################
	 */

	@Override
	public void setMaxLength(int length)
	{
		// The length is only stored here; nothing in this class limits what can be typed.
		m_iMaxLength = length;
	}
	
	@Override
	public int getMaxLength() 
	{
		return m_iMaxLength;
	}

	public void setFormatValidation(HashMap a_objFormatValidation)
	{
		m_objFormatValidation = a_objFormatValidation;
	}

	public HashMap getFormatValidation()	{ return m_objFormatValidation;	}
	
	/**
	 * ###########################################################################################################################
	 * End Of Text Interactive Methods
	 * ###########################################################################################################################
	 */
	
	/**
	 * ###########################################################################################################################
	 * Input Validation Methods
	 * ###########################################################################################################################
	 */

	@Override
	public void setRequired(boolean a_bRequired) {
		// The flag is only stored for callers to read back through isRequired.
		m_bRequired= a_bRequired;
	}

	@Override
	public boolean isRequired() {
		return m_bRequired;
	}
	
	/**
	 * ###########################################################################################################################
	 * End Of Input Validation Methods
	 * ###########################################################################################################################
	 */

	
}
