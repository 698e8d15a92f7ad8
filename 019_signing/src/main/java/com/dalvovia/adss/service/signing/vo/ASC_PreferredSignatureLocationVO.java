/*
 * Describes one signature position: a name, height, width, X and Y coordinates, signing page and
 * appearance id. All values are Strings stored exactly as given, and this class does no numeric
 * parsing or range checks.
 */
package com.dalvovia.adss.service.signing.vo;

public class ASC_PreferredSignatureLocationVO
{
	private String m_strSignatureName;
	private String m_strHeight;
	private String m_strWidth;
	private String m_strX;
	private String m_strY;
	/**
	 * The page is kept as text, with no check that it names a page that exists in the document.
	 */
	private String m_strSigningPage;
	/**
	 * Unlike the other fields it lacks the m_str prefix, but it is an ordinary String that is set
	 * and read the same way.
	 */
	private String m_signatureAppearanceId;
	
    public String getSignatureAppearanceId() {
      return m_signatureAppearanceId;
    }
    public void setSignatureAppearanceId(String signatureAppearanceId) {
      m_signatureAppearanceId = signatureAppearanceId;
    }

	public String getSignatureName() 
	{
		return m_strSignatureName;
	}

	public void setSignatureName(String a_strSignatureName) 
	{
		m_strSignatureName = a_strSignatureName;
	}

	public void setHeight(String a_strHeight) {
		m_strHeight = a_strHeight;
	}

	public String getHeight() {
		return m_strHeight;
	}

	public void setWidth(String a_strWidth) {
		m_strWidth = a_strWidth;
	}

	public String getWidth() {
		return m_strWidth;
	}

	public void setX(String a_strX) {
		m_strX = a_strX;
	}

	public String getX() {
		return m_strX;
	}

	public void setY(String a_strY) {
		m_strY = a_strY;
	}

	public String getY() {
		return m_strY;
	}

	public void setSigningPage(String a_strSigningPage) {
		m_strSigningPage = a_strSigningPage;
	}

	public String getSigningPage() {
		return m_strSigningPage;
	}
	
}
