package com.dalvovia.common.api.pdf.form;

import java.awt.Font;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Swing combo box whose items can differ from the indicator strings it reports back, matched by
 * index.
 */
public class ASC_ComboBox extends JComboBox implements ASC_PhysicalWidgets
{

	public JComponent getType()
	{
		return this;
	}

	private int			m_iXPos;
	private int			m_iYPos;
	private int			m_iWidth;
	private int			m_iHieght;
	private float		m_fXPos;
	private float		m_fYPos;
	private float		m_fWidth;
	private float		m_fHieght;
	public String		m_strThisObjectName;
	/**
	 * The indicators run parallel to the items by index. When empty, the selected item's text is
	 * returned instead.
	 */
	private Vector		m_vSelectionIndicators	= new Vector();
	public Object		m_objDefaultValue;
	private boolean     m_bRequired;

	// Constructor. Calls jbinit() method.
	// ---------------------------------------------
	public ASC_ComboBox()
	{
		jbInit();
	}

	// Constructor with list items as Vector and a Vector object to
	// differentiate types of selected items. This constructor should be used
	// when aim is to use list items but not equal to selection indicators.
	// These selection indicators would be passed back to indicate scripts.
	// ---------------------------------------------
	public ASC_ComboBox(Vector a_vItems, Vector a_vSelectionIndicators)
	{
		super(a_vItems);
		// The vector passed in replaces the default empty one and must be non-null for
		// getSelectionIndicator.
		m_vSelectionIndicators = a_vSelectionIndicators;
		// The model selects the first item itself, bypassing setSelectedItem, so it is the default.
		m_objDefaultValue = getSelectedItem();
		jbInit();
	}

	// Constructor with list items as Object and a Vector object to
	// differentiate types of selected items. This constructor should be used
	// when aim is to use list items but not equal to selection indicators.
	// These selection indicators would be passed back to indicate scripts.
	// ---------------------------------------------
	public ASC_ComboBox(Object[] a_objArrayItems, Vector a_vSelectionIndicators)
	{
		super(a_objArrayItems);
		m_vSelectionIndicators = a_vSelectionIndicators;
		m_objDefaultValue = getSelectedItem();
		jbInit();
	}

	// method to set properties after call.
	// ---------------------------------------------
	private void jbInit()
	{
		setBorder(ASC_SharedData.m_objBorder);
		setBackground(ASC_SharedData.m_objBGColor);
		setFont(new Font("Tahoma", 0, 11));
		this.setOpaque(ASC_SharedData.m_bOpaque);
	}

	// Overriding method setSelectedIndex to set default selected index when
	// first made true
	// ---------------------------------------------
	public void setSelectedIndex(int a_iIndex)
	{
		// JComboBox.setSelectedIndex goes through setSelectedItem, so the override below usually
		// records the default first. Either way, only the first selection becomes the default.
		super.setSelectedIndex(a_iIndex);
		if (m_objDefaultValue == null)
			m_objDefaultValue = this.getSelectedItem();
	}

	// Overriding method setSelectedItem to set first selected item in case when
	// selection is not made intentionally.
	// ---------------------------------------------
	public void setSelectedItem(Object a_objValue)
	{
		// The default is recorded even when the value is not among the items. A null first value
		// leaves it unset until the next call.
		super.setSelectedItem(a_objValue);
		if (m_objDefaultValue == null)
			m_objDefaultValue = a_objValue;
	}

	// Method to get String selection indicator instead of item selected.
	// ---------------------------------------------
	public String getSelectionIndicator()
	{
		System.out.println("Selected index is: " + this.getSelectedIndex());
		System.out.println("Selection indicator are: ");
		for (int i = 0; i < m_vSelectionIndicators.size(); i++)
			System.out.println("\t" + m_vSelectionIndicators.elementAt(i).toString());
		if(this.m_vSelectionIndicators.size()==0)
			return this.getSelectedItem().toString();
		// Throws when nothing is selected (index -1) or when there are fewer indicators than
		// items.
		return m_vSelectionIndicators.elementAt(this.getSelectedIndex()).toString();
	}

	// Method to provide position property.
	// ---------------------------------------------
	public int getXPos()
	{
		// Same truncating scale as the other widgets, e.g. 10.9 at ratio 1 gives 10.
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

	// Method to check value of the combobox changed or not against its default
	// state.
	// ---------------------------------------------
	public boolean isValueChanged()
	{
		// Needs items given to the constructor or an earlier setSelectedIndex, setSelectedItem or
		// setValue call; otherwise the default is null.
		if (this.m_objDefaultValue.equals(this.getSelectedItem()))
			return false;
		return true;
	}

	// Method to get current combobox value. This method returns only selected
	// item.
	// ---------------------------------------------
	public String getValue()
	{
		// Items must be Strings or this cast throws. With no selection the result is null.
		return (String) this.getSelectedItem();
	}

	public void setValue(String a_strValue)
	{
		// Because this goes through setSelectedItem, the first setValue call also fixes the
		// default.
		this.setSelectedItem(a_strValue);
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
