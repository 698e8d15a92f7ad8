/*
 * Serializable holder for one signing profile attribute: its id, its value, an overridable flag
 * kept as a String, and an optional image as raw bytes.
 */
package com.dalvovia.adss.service.signing.vo;

import java.io.Serializable;

public class ASC_SigningProfileAttributeVO implements Serializable
{
	private String m_strAttributeID;
	private String m_strAttributeValue;
	private String m_strOverridable;
	/**
	 * setImage and getImage store and return the same array without copying, so changing its
	 * contents changes this object's image.
	 */
	private byte[] m_byteArrImage;

	public String getAttributeID()
	{
		return m_strAttributeID;
	}

	public String getAttributeValue()
	{
		return m_strAttributeValue;
	}

	public String getOverridable()
	{
		return m_strOverridable;
	}

	public void setAttributeID(String a_strAttributeID)
	{
		m_strAttributeID = a_strAttributeID;
	}

	public void setAttributeValue(String a_strAttributeValue)
	{
		m_strAttributeValue = a_strAttributeValue;
	}

	public void setOverridable(String a_strOverridable)
	{
		m_strOverridable = a_strOverridable;
	}

	public void setImage(byte[] a_byteArrImage)
	{
		m_byteArrImage = a_byteArrImage;
	}
	
	public byte[] getImage()
	{
		return m_byteArrImage;
	}	
	
}
