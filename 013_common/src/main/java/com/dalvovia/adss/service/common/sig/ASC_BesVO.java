package com.dalvovia.adss.service.common.sig;

import com.dalvovia.adss.common.certvalidity.vo.ASC_ResultVO;

/**
 * This information object encapsulates the BES information.
 * The BES information consists of signing certificate information.
 */
public class ASC_BesVO {

  /**
   * Holds the issuer name of signing certificate.
   */
  private String m_strIssuerName = null;
  
  /**
   * Holds the issuer serial number of signing certificate.
   */
  private String m_strIssuerSerialNumber = null;
  
  /**
   * Holds the digest algorithm of signing certificate.
   */
  private String m_strDigestAlgorithm = null;
  
  /**
   * Holds the digest value of signing certificate.
   */
  private byte[] m_byteArrDigestValue;

  /**
   * Status of BES processing.
   */
  private ASC_ResultVO m_Status = null;
  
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
   * @param a_byteArrDigestValue The DigestValue to set.
   */
  public void setDigestValue(byte[] a_byteArrDigestValue)
  {
    m_byteArrDigestValue = a_byteArrDigestValue;
  }

  /**
   * Returns the DigestValue.
   * @return The DigestValue.
   */
  public byte[] getDigestValue()
  {
    return m_byteArrDigestValue;
  }

  /**
   * Sets the status.
   * @param a_Status the status
   */
  public void setStatus(ASC_ResultVO a_Status) 
  {
    m_Status = a_Status;
  }
  
  /**
   * Returns the status.
   * @return the status
   */
  public ASC_ResultVO getStatus() 
  {
    return m_Status;
  }

}
