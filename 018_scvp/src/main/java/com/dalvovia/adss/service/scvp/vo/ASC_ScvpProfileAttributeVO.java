/*
 * Holds one SCVP profile attribute, made of an ID, a value and an overridable marker, all stored
 * as plain strings.
 */
package com.dalvovia.adss.service.scvp.vo;

public class ASC_ScvpProfileAttributeVO {
	private String m_strAttributeID;
	private String m_strAttributeValue;
	/**
	 * This is stored as a String rather than a boolean, so callers compare its text.
	 */
	private String m_strOverridable;

	public String getAttributeID() {
		return m_strAttributeID;
	}

	public String getAttributeValue() {
		return m_strAttributeValue;
	}

	public String getOverridable() {
		return m_strOverridable;
	}

	public void setAttributeID(String a_strAttributeID) {
		this.m_strAttributeID = a_strAttributeID;
	}

	public void setAttributeValue(String a_strAttributeValue) {
		this.m_strAttributeValue = a_strAttributeValue;
	}

	public void setOverridable(String a_strOverridable) {
		this.m_strOverridable = a_strOverridable;
	}
}
