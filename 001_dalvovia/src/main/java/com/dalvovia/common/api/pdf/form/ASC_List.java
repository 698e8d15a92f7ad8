/*
 * Swing list used as a form widget. It stores position and size as unscaled floats and returns
 * them multiplied by the shared ratio from ASC_SharedData, truncated to int. It remembers the
 * value last set through setSelectedIndex or setSelectedValue, and isValueChanged compares the
 * current selection with that value. Border, background and opacity come from ASC_SharedData when
 * the list is built.
 */
package com.dalvovia.common.api.pdf.form;

import java.awt.Font;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JList;

public class ASC_List extends JList implements ASC_PhysicalWidgets {

	private int m_iXPos;
	private int m_iYPos;
	private int m_iWidth;
	private int m_iHieght;
	private float m_fXPos;
	private float m_fYPos;	
	private float m_fWidth;
	private float m_fHieght;	
	public String m_strThisObjectName;
	public Object m_objDefaultValue;
	private boolean m_bRequired;

	public JComponent getType() {
		return this;
	}
	
	public ASC_List() {
		super();		
		jbInit();
	}
	
	public ASC_List(Vector a_vItems) {
		super(a_vItems);	
		jbInit();
	}
	
	public ASC_List(Object[] a_objArrayItems) {
		super(a_objArrayItems);
		jbInit();
	}
	
	private void jbInit() {
		this.setBorder(ASC_SharedData.m_objBorder);
		this.setBackground(ASC_SharedData.m_objBGColor);
		// The font is fixed here and is not taken from ASC_SharedData.
		this.setFont(new java.awt.Font("Tahoma", 0, 11));
		this.setOpaque(ASC_SharedData.m_bOpaque);
	}
	
	public void setSelectedIndex(int a_iIndex) {
		super.setSelectedIndex(a_iIndex);
		// A selection made in code becomes the new baseline for isValueChanged.
		m_objDefaultValue = getSelectedValue();
	}
	
	public void setSelectedValue(Object a_objValue, boolean a_bScroll) {
		super.setSelectedValue(a_objValue, a_bScroll);
		m_objDefaultValue = a_objValue;
	}
	
	public int getXPos() {		
		// For example, 100.7 at ratio 1.5 gives 151.05, which is truncated to 151. The int field
		// only caches the result.
		m_iXPos = (int)(m_fXPos * ASC_SharedData.getRatio());
		return m_iXPos;
	}

	public void setXPos(float a_fXPos) {
		this.m_fXPos = a_fXPos;
	}
	
	public int getYPos() {		
		m_iYPos = (int) (m_fYPos * ASC_SharedData.getRatio());
		return m_iYPos;
	}
	
	public void setYPos(float a_fYPos) {
		this.m_fYPos = a_fYPos;
	}
	
	/**
	 * Overrides Component.getWidth, so callers get this scaled stored width instead of the size
	 * set by layout.
	 */
	public int getWidth() {
		m_iWidth = (int) (m_fWidth * ASC_SharedData.getRatio());
		return m_iWidth;
	}
	
	public void setWidth(float a_fWidth) {
		this.m_fWidth = a_fWidth;
	}
	
	public int getHieght() {
		m_iHieght = (int) (m_fHieght * ASC_SharedData.getRatio());
		return m_iHieght;
	}
	
	public void setHieght(float a_fHieght) {
		this.m_fHieght = a_fHieght;
	}
	
	public boolean isValueChanged() {
		// Until a selection setter runs, m_objDefaultValue is null, so any selection counts as a change.
		if(m_objDefaultValue == null ? getSelectedValue() == null : m_objDefaultValue.equals(getSelectedValue())) {
			return false;
		} else {
			return true;
		}		
	}
	
	public String getValue() {
		// Null when nothing is selected; items that are not Strings throw ClassCastException.
		return (String)this.getSelectedValue();
	}
	public void setValue(String value) {
		setSelectedValue(value, true);
	}
	public void setRequired(boolean a_bRequired) {
		m_bRequired = a_bRequired;
	}
	public boolean isRequired() {
		return m_bRequired;
	}
}
