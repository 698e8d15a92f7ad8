package com.dalvovia.common.api.pdf.form;

import javax.swing.JComponent;

/**
 * A Swing widget that shows one interactive PDF form field, placed at the field's position.
 */
public interface ASC_PhysicalWidgets
{
	JComponent getType();

	int getXPos();

	void setXPos(float a_fXPos);

	int getYPos();

	void setYPos(float a_fYPos);

	int getWidth();

	void setWidth(float a_fWidth);

	int getHieght();

	void setHieght(float a_fHieght);

	boolean isValueChanged();

	String getValue();

	void setValue(String a_strValue);

	void setRequired(boolean a_bRequired);

	boolean isRequired();
}
