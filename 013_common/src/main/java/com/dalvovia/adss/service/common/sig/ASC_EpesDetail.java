package com.dalvovia.adss.service.common.sig;

import com.dalvovia.adss.common.certvalidity.vo.ASC_ResultVO;

import iaik.asn1.OCTET_STRING;

/**
 * This information object encapsulates the imformation of EPES.
 * EPES comprises of following attributes:
 * <p>
 * Signature policy id
 * <p>
 * Signature policy hash value
 * <p>
 * Signature policy URI
 * <p>
 * Signature policy user notice
 */
public class ASC_EpesDetail
{
  
  private String m_strSigPolicyID = null;
  private String m_strHashingAlgoID = null;
  private byte[] m_byteArrSigPolicyHash = null;
  private OCTET_STRING m_objOctStrSigPolicyHash = null;
  private String m_strSpURI = null;
  private String m_strSpUserNotice = null; 
  private ASC_ResultVO m_Status = null;
  
  /**
   * Returns the SigPolicyID.
   * @return  The SigPolicyID.
   */
  public String getSigPolicyID()
  { 
    return m_strSigPolicyID;
  } 
  
  /**
   * Sets the SigPolicyID.
   * @param str_sigPolicyID  The SigPolicyID to set.
   */
  public void setSigPolicyID(String str_sigPolicyID)
  { 
    m_strSigPolicyID = str_sigPolicyID;
  } 
  
  /**
   * Returns the HashingAlgoID.
   * @return  The HashingAlgoID.
   */
  public String getHashingAlgoID()
  { 
    return m_strHashingAlgoID;
  } 
  
  /**
   * Sets the HashingAlgoID.
   * @param str_hashingAlgoID  The HashingAlgoID of Signature Policy to set.
   */
  public void setHashingAlgoID(String str_hashingAlgoID)
  { 
    m_strHashingAlgoID = str_hashingAlgoID;
  } 
  
  /**
   * Returns the byte[] of Hash of Signature Policy.
   * @return  The byte[] of Hash of Signature Policy.
   */
  public byte[] getSigPolicyHash()
  { 
    return m_byteArrSigPolicyHash;
  } 
  
  /**
   * Sets the byte[] of Signature Policy Hash.
   * @param byte_arrSigPolicyHash  The byte[] of Signature Policy Hash to set.
   */
  public void setSigPolicyHash(byte[] byte_arrSigPolicyHash)
  { 
    m_byteArrSigPolicyHash = byte_arrSigPolicyHash;
  } 
  
  /**
   * Returns the OCTET_STRING of Hash of Signature Policy Hash.
   * @return  The OCTET_STRING of Hash of Signature Policy Hash.
   */
  public OCTET_STRING getSigPolicyHashOctetString()
  { 
    return m_objOctStrSigPolicyHash;
  } 
  
  /**
   * Sets the OCTET_STRING of Signature Policy Hash.
   * @param obj_octStrSigPolicyHash  The OCTET_STRING of Signature Policy Hash to set.
   */
  public void setSigPolicyHashOctetString(OCTET_STRING obj_octStrSigPolicyHash)
  { 
    m_objOctStrSigPolicyHash = obj_octStrSigPolicyHash;
  } 
  
  /**
   * Returns the Signature Policy URI.
   * @return  The SpURI.
   */
  public String getSpURI()
  { 
    return m_strSpURI;
  } 
  
  /**
   * Sets the Signature Policy URI.
   * @param str_spURI  The Signature Policy URI to set.
   */
  public void setSpURI(String str_spURI)
  { 
    m_strSpURI = str_spURI;
  } 
  
  /**
   * Returns theSpUserNotice.
   * @return  The SpUserNotice.
   */
  public String getSpUserNotice()
  { 
    return m_strSpUserNotice;
  } 
  
  /**
   * Sets the Signature Policy User Notice.
   * @param str_spUserNotice  The Signature Policy User Notice to set.
   */
  public void setSpUserNotice(String str_spUserNotice)
  { 
    m_strSpUserNotice = str_spUserNotice;
  } 

  /**
   * Sets the status of EPES Details.
   * @param  a_Status the status
   */
  public void setStatus(ASC_ResultVO  a_Status) 
  {
    m_Status = a_Status;
  }
  
  /**
  * Returns the status of EPES Details
  * @return the status
  */
  public ASC_ResultVO getStatus() 
  {
    return m_Status;
  }
}
