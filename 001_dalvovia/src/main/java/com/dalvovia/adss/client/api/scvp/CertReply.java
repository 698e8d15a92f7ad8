/*
 * Wraps a protocol-level SCVP certificate reply in a client-facing object. The constructor keeps
 * the protocol reply and immediately calls parse, which copies each value from it into a field.
 * Every getter then returns one of those fields, so the object holds a single reply and nothing is
 * recomputed after construction. The status constants are the codes that getReplyStatus is
 * compared against.
 */
package com.dalvovia.adss.client.api.scvp;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

public class CertReply {

  /**
   * Reply status codes, numbered 0 to 8, to compare with getReplyStatus.
   */
  public static final int SUCCESS = 0;
  public static final int MALFORMED_PKC = 1;
  public static final int MALFORMED_AC = 2;
  public static final int UNAVAILABLE_VALIDATION_TIME = 3;
  public static final int REFERENCE_CERT_HASH_FAIL = 4;
  public static final int CERT_PATH_CONSTRUCT_FAIL = 5;
  public static final int CERT_PATH_NOT_VALID = 6;
  public static final int CERT_PATH_NOT_VALID_NOW = 7;
  public static final int WANT_BACK_UNSATISFIED = 8;
  
  private X509Certificate m_objValidatedCertificate;
  /**
   * -1 lies outside the 0 to 8 status codes. parse, which the constructor always calls, overwrites
   * both -1 defaults with the protocol reply's values.
   */
  private int m_iReplyStatus = -1;
  private Date m_dtReplyValidationTime;
  private String m_strReplyCheckOID;
  private int m_iReplyCheckStatus = -1;
  private Hashtable m_htReplyWantBacks;
  private Date m_htNextUpdate;
  private List<String> m_listValidationErrors;
  /**
   * The protocol reply every field is read from; it is kept after parse has run.
   */
  private com.dalvovia.adss.protocol.scvp.CertReply m_CertReply;
  private List<X509Certificate> m_lstBestPath;
  private List<Hashtable> m_lstPkcRevocationInfos;
  private byte[] m_byteWantBackPublicKey;
  private List<X509Certificate> m_lstAllCertPaths;
  private List<Hashtable> m_lstEERevocationInfo;
  private List<Hashtable> m_lstCAsRevocationInfo;

  /**
   * A null a_certReply makes parse throw NullPointerException on its first call, so construction
   * fails.
   */
  public CertReply(com.dalvovia.adss.protocol.scvp.CertReply a_certReply) {

    m_CertReply = a_certReply;
    m_htReplyWantBacks = new Hashtable();
    // parse replaces this empty list with whatever the protocol reply returns, which may be null.
    m_listValidationErrors = new ArrayList();
    parse(m_CertReply);
  }

  public X509Certificate getCertificate() {
    return m_objValidatedCertificate;
  }

  public int getReplyStatus() {
    return m_iReplyStatus;
  }

  public Date getReplyValidationTime() {
    return m_dtReplyValidationTime;
  }

  public String getReplyCheckOID() {
    return m_strReplyCheckOID;
  }

  public int getReplyCheckStatus() {
    return m_iReplyCheckStatus;
  }

  public Hashtable getWantBacks() {
    return m_htReplyWantBacks;
  }

  public Date getNextUpdate() {
    return m_htNextUpdate;
  }

  public List<String> getValidationErrors() {
    return m_listValidationErrors;
  }

  public List<X509Certificate> getBestCertPath() {
    return m_lstBestPath;
  }

  public List<Hashtable> getRevocationInfo() {
    return m_lstPkcRevocationInfos;
  }

  public byte[] getPublicKeyInfo() {
    return m_byteWantBackPublicKey;

  }

  public List<X509Certificate> getAllCertPaths() {
    return m_lstAllCertPaths;
  }

  public List<Hashtable> getEndEntityRevocationInfo() {
    return m_lstEERevocationInfo;
  }

  public List<Hashtable> getCAsRevocationInfo() {
    return m_lstCAsRevocationInfo;
  }

  /**
   * Assigns each protocol getter's result straight to a field, so the public getters return those
   * same references. Order does not matter here because no step depends on another.
   */
  private void parse(com.dalvovia.adss.protocol.scvp.CertReply a_certReply) {

    m_objValidatedCertificate = a_certReply.getCertificate();
    m_iReplyStatus = a_certReply.getReplyStatus();
    m_dtReplyValidationTime = a_certReply.getReplyValidationTime();
    m_strReplyCheckOID = a_certReply.getReplyCheckOID();
    m_iReplyCheckStatus = a_certReply.getReplyCheckStatus();
    m_htNextUpdate = a_certReply.getNextUpdate();
    m_listValidationErrors = a_certReply.getValidationErrors();
    m_lstBestPath = a_certReply.getWantBestCertPath();
    m_lstPkcRevocationInfos = a_certReply.getWantBackRevocationInfo();
    m_byteWantBackPublicKey = a_certReply.getWantBackPublicKeyInfo();
    m_lstAllCertPaths = a_certReply.getWantAllCertPaths();
    m_lstEERevocationInfo = a_certReply.getWantBackEndEntityRevocationInfo();
    m_lstCAsRevocationInfo = a_certReply.getWantBackCAsRevocationInfo();
  }

}
