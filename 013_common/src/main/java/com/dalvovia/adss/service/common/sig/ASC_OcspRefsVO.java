package com.dalvovia.adss.service.common.sig;

import java.util.Date;

public class ASC_OcspRefsVO {

	private String m_strURI;
	private String m_strResponderID;
	private Date m_dtProducedAt;
	private byte[] m_byteArrDigestValue;
	private String m_strDigestAlgorithm;

	public ASC_OcspRefsVO()
	{
		
	}
	/**
	 * Sets the DigestValue.
	 * @param digestValue The DigestValue to set.
	 */
	public void setDigestValue(byte[] digestValue)
	{
		m_byteArrDigestValue = digestValue;
	}
	  
	  /**
	 * Sets the DigestAlgorithm.
	 * @param digestAlgorithm The DigestAlgorithm to set.
	 */
	public void setDigestAlgorithm(String digestAlgorithm)
	{
		m_strDigestAlgorithm = digestAlgorithm;
	}
	  
	  /**
	   * Returns the Digest Algorithm.
	   * @return  The Digest Algorithm
	   **/
	  public String getDigestAlgorithm()
	  {
		return m_strDigestAlgorithm;
	  }
	  
	   /**
	   * Returns the Digest Value.
	   * @return  The Digest Value
	   **/
	  public byte[] getDigestValue()
	  {
		return m_byteArrDigestValue;
	  }

	  /**
	   * Returns the OCSP URI.
	   * @return  The OCSP URI
	   **/
	  public String getURI()
	  {
		return m_strURI;
	  }
	 /**
	   * Returns the OCSP Responder ID.
	   * @return  The Responder ID
	   **/
	  public String getResponderID()
	  {
		return m_strResponderID;
	  }

	 /**
	   * Sets the OCSP Response Time.
	   * @param a_dtProducedAt  The Response Time
	   **/
	  public void setProducedAt(Date a_dtProducedAt)
	  {
		m_dtProducedAt=a_dtProducedAt;
	  }

	 /**
	   * Sets the OCSP URI.
	   * @param m_strURI  The OCSP URI
	   **/
	  public void setURI(String m_strURI)
	  {
		this.m_strURI=m_strURI;
	  }

	  /**
	  * Sets the OCSP Responder ID.
	  * @param a_strResponderID  The Responder ID
	  **/
	  public void setResponderID(String a_strResponderID)
	  {
		m_strResponderID=a_strResponderID;
	  }

	 /**
	   * Returns the OCSP Response Time.
	   * @return  The Response Time
	   **/
	  public Date getProducedAt()
	  {
		return m_dtProducedAt;
	  }
}
