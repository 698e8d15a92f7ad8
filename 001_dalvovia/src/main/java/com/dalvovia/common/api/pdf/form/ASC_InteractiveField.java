package com.dalvovia.common.api.pdf.form;

/**
 * An interactive form field of a PDF document.
 */
public interface ASC_InteractiveField
{
	String getFieldName();

	ASC_InteractiveFieldImpl getFieldType();

	String getSelectedValue();
}
