package com.dalvovia.adss.service.common.sig;

/**
 * This class comprises of CRL reference information.
 * All required attributes has been implemented(setter/getter method)
 * so that you can use this bean class anywhere.
 * CRL reference information is consisting of following attributes:
 * <p>
 * Name of issuer
 * <p>
 * CRL number
 * <p>
 * Issue time of CRL
 * <p>
 * Digest value of CRL
 * <p>
 * Digest algorithm
 */
public class ASC_CrlRefsVO  {

    /**
  * Issuer issuer of CRL.
  */
  private String m_strIssuerName;
  
  /**
  * CRL number.
  */
  private String m_strCrlNumber;
  
  /**
  * CRL issue time.
  */
  private String m_strIssueTime;
  
  /**
  * CRL digest value.
  */
  private byte[] m_byteArrDigestValue;
  
  /**
  * CRL digest algorithm.
  */
  private String m_strDigestAlgorithm;
  
  /** 
  * Constructor of this class.
  */
  public ASC_CrlRefsVO()
  {
  
  }
  
  /**
  * This method returns the IssuerName.
  * @return  The IssuerName.
  */
  public String getIssuerName()
  {
    return m_strIssuerName;
  }

  /**
  * This method sets the Issuer.
  * @param Issuer  The Issuer name to set.
  */
  public void setIssuerName(String Issuer)
  {
    m_strIssuerName = Issuer;
  }
  
  /**
  * This method returns the CRLNumber.
  * @return  the CRLNumber.
  */
  public String getCrlNumber()
  {
    return m_strCrlNumber;
  }
  
  /**
  * This method sets the CRLNumber.
  * @param a_crlNumber  The CRLNumber to set.
  */
  public void setCrlNumber(String a_crlNumber)
  {
    m_strCrlNumber = a_crlNumber;
  }
  /**
  * This method sets the IssueTime.
  * @param a_IssueTime  IssueTime.
  */
  public void setIssueTime(String a_IssueTime)
  {
    m_strIssueTime = a_IssueTime;
  }
  
  /**
  * Sets the DigestValue.
  * @param a_DigestValue  The DigestValue to set.
  */
  public void setDigestValue(byte[] a_DigestValue)
  {
    m_byteArrDigestValue = a_DigestValue;
  }

  /**
  * Sets the DigestAlgorithm.
  * @param a_DigestAlgorithmID  The DigestAlgorithm to set.
  */
  
  public void setDigestAlgorithm(String a_DigestAlgorithmID)
  {
    m_strDigestAlgorithm = a_DigestAlgorithmID;
  }

  /**
  * This method returns the DigestAlgorithm.
  * @return  The DigestAlgorithm.
  */
  public String getDigestAlgorithm()
  { 
  
    return m_strDigestAlgorithm;
  }
  
  /**
  * This method returns the DigestValue.
  * @return  The DigestValue.
  */
  public byte[] getDigestValue()
  {
    return m_byteArrDigestValue;
  } 
  
  /**
  * Returns the IssueTime of CRL.
  * @return  the IssueTime.
  */
  public String getIssueTime()
  {
    return m_strIssueTime;
  }
  

}
