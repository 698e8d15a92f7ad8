/*
 * Holds a CADName string and a message as a mutable pair; setters store values as given, with no
 * checks.
 */
package com.dalvovia.adss.service.crlmanager.vo;

public class ASC_CrlDownloadDetailVO {

	/**
	 * Stays null until setCADName is called, so getCADName can return null.
	 */
	private String m_strCADName;
	private String m_message;

	public void setCADName(String a_CADName) {
		this.m_strCADName = a_CADName;
	}

	public void setMessage(String a_message) {
		this.m_message = a_message;
	}

	public String getCADName() {
		return this.m_strCADName;
	}

	public String getMessage() {
		return this.m_message;
	}
}
