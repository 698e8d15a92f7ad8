/*
 * A Swing radio button that stands in for a PDF radio widget on screen, styled from
 * ASC_SharedData. Position and size are set as floats in PDF units and read back as ints scaled by
 * the shared draw ratio, so ASC_SharedData.setRatio must be called before anything reads them. The
 * state at the last setSelected call is kept as a baseline for change detection, and the value
 * travels as the string "true" or "false".
 */
package com.dalvovia.common.api.pdf.form;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.border.Border;

public class ASC_RadioButton
	extends JRadioButton implements ASC_PhysicalWidgets {
   private int m_iXPos;
   private int m_iYPos;

   private int m_iWidth;
   private int m_iHieght;

   private float m_fXPos;
   private float m_fYPos;
    
   private float m_fWidth;
   private float m_fHieght;

   public String m_strThisObjectName;
   public String m_strOnOption;
   public String m_strOffOption;
   /**
    * Defaults to -1 until a caller assigns it.
    */
   public int m_iChildIndex = -1;
   public int m_iTotalChilds;

   public boolean m_bDefaultState;
   private boolean m_bRequired;
   private Border border1;
  
  public JComponent getType(){
      return (this);
  }
  public ASC_RadioButton()
  {
    jbInit();
  }
  private void jbInit()  {
      setBorder(ASC_SharedData.m_objBorder);
      setBackground(ASC_SharedData.m_objBGColor);
      setFont(new Font("Tahoma", 0, 11));
      setMargin(new Insets(0, 0, 0, 0));
      setOpaque(ASC_SharedData.m_bOpaque);
  }
  /**
   * Every call, including those from setValue, also moves the baseline, so isValueChanged reports
   * a difference only when the state later changes without passing through this method.
   */
  public void setSelected(boolean a_bOn){
        super.setSelected(a_bOn);
          m_bDefaultState = a_bOn;
  }
  public int getXPos(){
      m_iXPos = (int)(m_fXPos * ASC_SharedData.getRatio()); 
      return m_iXPos;
  }
  public void setXPos(float a_fXPos){
          m_fXPos = a_fXPos;
  }
  public int getYPos(){
      m_iYPos = (int)(m_fYPos * ASC_SharedData.getRatio());
      return m_iYPos;
  } 
  public void setYPos(float a_fYPos){
          m_fYPos = a_fYPos;
  }
  /**
   * Overrides Component.getWidth, so every caller, Swing layout and painting included, gets the
   * scaled stored width. A width of 100 at ratio 1.5 gives 150, and fractions are truncated, so
   * 10.9 at ratio 1 gives 10.
   */
  public int getWidth(){
      m_iWidth = (int)(m_fWidth * ASC_SharedData.getRatio());
      return m_iWidth;
  }
  public void setWidth(float a_fWidth){
          m_fWidth = a_fWidth;
  }
  public int getHieght(){
      m_iHieght = (int)(m_fHieght * ASC_SharedData.getRatio());
      return m_iHieght;
  }
  public void setHieght(float a_fHieght){
          m_fHieght = a_fHieght;
  } 
  public boolean isValueChanged(){
    if(m_bDefaultState == isSelected())
      return false;
    return true;
  }

  public String getValue() {
        if(isSelected())
             return Boolean.toString(true);
        else
            return Boolean.toString(false);
    }
  /**
   * Only the exact string "true" selects; "TRUE" or "Yes" deselect, and a null value throws
   * NullPointerException from compareTo.
   */
  public void setValue(String value) {
            
        if( value.compareTo(Boolean.toString(true)) == 0)
            setSelected(true);
        else
            setSelected(false);
    }
    
    
  public void setRequired(boolean a_bRequired) {
    this.m_bRequired = a_bRequired;
  }

  public boolean isRequired() {
    return m_bRequired;
  }

}
