/*
 * Swing text area that stands in for a text form field. Position and size are kept as floats and
 * turned into pixel ints by multiplying by ASC_SharedData's ratio on every getter call. Border,
 * colour and opacity come from ASC_SharedData in jbInit. The text present at construction is kept
 * so isValueChanged can report edits.
 */
package com.dalvovia.common.api.pdf.form;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JTextArea;

public class ASC_TextArea
	extends JTextArea implements ASC_PhysicalWidgets,ASC_TextInteractive {
   private int m_iXPos;
   private int m_iYPos;

   private int m_iWidth;
   private int m_iHieght;

   private float m_fXPos;
   private float m_fYPos;
    
   private float m_fWidth;
   private float m_fHieght;
   
   /**
    * Public, unlike every other field of the class.
    */
   public String m_strThisObjectName;
   private String m_strDefaultValue;
   private boolean m_bRequired;
   private int m_iMaxLength;
  
  public ASC_TextArea()
  {
    jbInit();
    // Taken after jbInit, so isValueChanged compares against the text the area started with.
    m_strDefaultValue = getText();
  }
  
  public JComponent getType(){
      return (this);
  }
  public ASC_TextArea(String a_strText){
      super(a_strText);
      jbInit();
      m_strDefaultValue = a_strText;
  }
  private void jbInit()  {

      setBorder(ASC_SharedData.m_objBorder);
      setBackground(ASC_SharedData.m_objBGColor);
      setFont(new Font("Tahoma", 0, 11));
      setOpaque(ASC_SharedData.m_bOpaque);
      setLineWrap(true);
      setWrapStyleWord(true);
  }
  /**
   * Recomputed on each call, so a change to the shared ratio shows at once. The cast truncates:
   * 100.7 × 1.5 = 151.05 becomes 151.
   */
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
   * Overrides JComponent.getWidth, so any caller, Swing included, gets the scaled stored width
   * rather than the component's laid-out width.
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
  /**
   * Any difference, even in whitespace, counts as a change. Setting the text back to the starting
   * value makes this false again.
   */
  public boolean isValueChanged(){
    if(m_strDefaultValue.compareTo(this.getText()) == 0)
      return false;
    return true;
  }
/**
 * Only the value 1 makes the area read-only. Any other value leaves editability as it is and does
 * not turn editing back on.
 */
public void setTextAreaAccordingFF(int a_ff_value){
    if(a_ff_value == 1){
        setEditable(false);
    }
}
  
public String getValue() {
        return getText();
    }

public void setValue(String value) {
        setText(value);
    }
    
  /**
   * Only stored and returned; nothing in this class limits how much text can be entered.
   */
  public void setMaxLength(int length){
      this.m_iMaxLength = length;
  }
  
  public int getMaxLength(){
      return this.m_iMaxLength;
  }
  public void setRequired(boolean a_bRequired){
      this.m_bRequired = a_bRequired; 
  }
  
  public boolean isRequired(){
      return this.m_bRequired;
  }
}
