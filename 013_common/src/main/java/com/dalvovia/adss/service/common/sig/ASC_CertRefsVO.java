package com.dalvovia.adss.service.common.sig;

public class ASC_CertRefsVO  {

  private String m_strIssuerName = null;
  private String m_strIssuerSerialNumber = null;
  private String m_strDigestAlgorithm = null;
  private String m_strDigestValue;
  
  public ASC_CertRefsVO()
  {
    
  }
  
  /**
   * Returns the IssuerName.
   * @return The IssuerName.
   */
  public String getIssuerName()
  {
    return m_strIssuerName;
  }

  /**
   * Sets the IssuerName.
   * @param a_strIssuerName The IssuerName to set.
   */
  public void setIssuerName(String a_strIssuerName)
  {
    m_strIssuerName = a_strIssuerName;
  }

  /**
   * Returns the IssuerSerialNumber.
   * @return The IssuerSerialNumber.
   */
  public String getIssuerSerialNumber()
  {
    return m_strIssuerSerialNumber;
  }

  /**
   * Sets the IssuerSerialNumber.
   * @param a_strIssuerSerialNumber The IssuerSerialNumber to set.
   */
  public void setIssuerSerialNumber(String a_strIssuerSerialNumber)
  {
    m_strIssuerSerialNumber = a_strIssuerSerialNumber;
  }

  /**
   * Returns the DigestAlgorithm.
   * @return The DigestAlgorithm.
   */
  public String getDigestAlgorithm()
  {
    return m_strDigestAlgorithm;
  }

  /**
   * Sets the DigestAlgorithm.
   * @param a_strDigestAlgorithm The DigestAlgorithm to set.
   */
  public void setDigestAlgorithm(String a_strDigestAlgorithm)
  {
    m_strDigestAlgorithm = a_strDigestAlgorithm;
  }
  
  /**
   * Sets the DigestValue.
   * @param digestValue The DigestValue to set.
   */
  public void setDigestValue(String digestValue)
  {
    m_strDigestValue = digestValue;
  }
  /**
   * Returns the DigestValue.
   * @return The DigestValue.
   */
  public String getDigestValue()
  {
    return m_strDigestValue;
  }
  
}
