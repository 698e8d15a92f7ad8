/*
 * Holds the result of an access-control check. It repeats the originator, certificates, operation
 * and profile of the request, and adds a status, an error code and a message. All values are plain
 * strings stored as given, with no validation or defaults, so unset fields read back as null.
 */
package com.dalvovia.adss.service.ltan.ac.vo;

public class ASC_LtapAccessControlResponseVO {
  
  private String m_strOriginatorId;
  private String m_strSigningCertificate;
  private String m_strSslClientCertificate;
  private String m_strLtapOperation;
  private String m_strLtapProfile;
  /**
   * Status, error code and message are set independently; nothing here ties an error code or
   * message to a particular status value.
   */
  private String m_strStatus;

  private String m_strErrorCode;
  private String m_strMessage;
  
  public String getOriginatorId() {
    return m_strOriginatorId;
  }
  public void setOriginatorId(String a_strOriginatorId) {
    m_strOriginatorId = a_strOriginatorId;
  }
  
  public String getSigningCertificate() {
    return m_strSigningCertificate;
  }
  public void setSigningCertificate(String a_strSigningCertificate) {
    m_strSigningCertificate = a_strSigningCertificate;
  }
  
  public String getSslClientCertificate() {
    return m_strSslClientCertificate;
  }
  public void setSslClientCertificate(String a_strSslClientCertificate) {
    m_strSslClientCertificate = a_strSslClientCertificate;
  }
  
  /**
   * These accessors use Ltan in their names while the request class uses Ltap, so copying between
   * the two classes needs the differently named methods.
   */
  public String getLtanOperation() {
    return m_strLtapOperation;
  }
  public void setLtanOperation(String a_strLtanOperation) {
    m_strLtapOperation = a_strLtanOperation;
  }
  
  public String getLtanProfile() {
    return m_strLtapProfile;
  }
  public void setLtanProfile(String a_strLtanProfile) {
    m_strLtapProfile = a_strLtanProfile;
  }
  
  public String getStatus() {
    return m_strStatus;
  }
  public void setStatus(String a_strStatus) {
    m_strStatus = a_strStatus;
  }
  public String getErrorCode() {
    return m_strErrorCode;
  }
  public void setErrorCode(String a_strErrorCode) {
    m_strErrorCode = a_strErrorCode;
  }
  public String getMessage() {
    return m_strMessage;
  }
  public void setMessage(String a_strMessage) {
    m_strMessage = a_strMessage;
  }
  
  
}
