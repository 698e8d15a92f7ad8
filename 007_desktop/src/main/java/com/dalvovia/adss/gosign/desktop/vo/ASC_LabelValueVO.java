package com.dalvovia.adss.gosign.desktop.vo;

/**
 * Value holder for one label and value pair, such as a certificate's display alias (label) and
 * its keystore alias (value).
 */
public class ASC_LabelValueVO {
	private String label;
	private String value;

	public ASC_LabelValueVO(String label, String value) {
		this.label = label;
		this.value = value;
	}
	public String getLabel() {
		return label;
	}
	public String getValue() {
		return value;
	}
}
