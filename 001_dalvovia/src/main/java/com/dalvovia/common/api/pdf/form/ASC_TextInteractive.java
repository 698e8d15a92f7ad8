/*
 * Contract for components that keep a settable maximum text length.
 */
package com.dalvovia.common.api.pdf.form;

public interface ASC_TextInteractive {
	void setMaxLength(int length);
	int getMaxLength();
	
}
