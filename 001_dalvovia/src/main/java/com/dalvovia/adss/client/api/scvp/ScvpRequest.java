/*
 * Collects SCVP certificate-validation options from the caller, encodes them as a request, posts
 * it over HTTP and turns the reply into an ScvpResponse. Both constructors take the certificate to
 * validate and a required validation policy id, and they create most option lists up front; the
 * add and set methods only record values in fields. toSCVP copies every recorded option into a
 * ScvpValidationRequest and returns its encoding. scvpSend wraps that encoding as PKCS#7 content
 * (signed when a signing key is set), sends it, and picks a parser by HTTP status. All options
 * must be set before send, because toSCVP reads them only at that point.
 */
package com.dalvovia.adss.client.api.scvp;

import com.dalvovia.adss.client.api.Request;
import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.adss.protocol.scvp.ScvpValidationRequest;
import com.dalvovia.common.api.transporter.ASC_HttpMessage;
import com.dalvovia.common.api.transporter.ASC_HttpTransporter;

import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.w3c.dom.Document;

public class ScvpRequest extends Request {

  /**
   * Content-type OID that scvpSend passes when wrapping the encoded request, in both the signed
   * and the unsigned branch.
   */
  public static final String SCVP_REQUEST_OID = "1.2.840.113549.1.9.16.1.10";

  /**
   * Values to pass to addWantBack, each asking the server to include the named item in its reply.
   */
  public static final String BEST_CERT_PATH = "1.3.6.1.5.5.7.18.1";
  public static final String REVOCATION_INFO = "1.3.6.1.5.5.7.18.2";
  public static final String PUBLIC_KEY_INFO = "1.3.6.1.5.5.7.18.4";
  public static final String CERT = "1.3.6.1.5.5.7.18.10";
  public static final String ALL_CERT_PATHS = "1.3.6.1.5.5.7.18.12";
  public static final String EE_REVOCATION_INFO = "1.3.6.1.5.5.7.18.13";
  public static final String CA_REVOCATION_INFO = "1.3.6.1.5.5.7.18.14";

  /**
   * Name-type keys for setRequestorName and setResponderName, whose tables map a name type to a
   * name.
   */
  public static final String GNAME_OTHER_NAME = "0";
  public static final String GNAME_RFC822_NAME = "1";
  public static final String GNAME_DNS_NAME = "2";
  public static final String GNAME_X400_ADDRESS = "3";
  public static final String GNAME_DIRECTORY_NAME = "4";
  public static final String GNAME_EDI_PARTY_NAME = "5";
  public static final String GNAME_URI = "6";
  public static final String GNAME_IP_ADDRESS = "7";
  public static final String GNAME_REGISTERED_ID = "8";
  
  /**
   * m_listCertChecks is created in both constructors, so it is never null here. Entries are
   * forwarded in order by toSCVP.
   */
  public void addCertChecks(String a_strCertCheck){
    m_listCertChecks.add(a_strCertCheck);
  }
  
  private List<String> m_listCertChecks;
  private byte[] m_byteArrNonce;
  private List<X509Certificate> m_listCertToValidate;
  private List<String> m_listWantBacks;

  /**
   * Stays null until the first addIntermediateCertificate call; toSCVP checks for null before
   * iterating.
   */
  private List<X509Certificate> m_objIntermediateCerts;
  // required; the constructors reject a missing value
  private String m_strValidationPolicyRef;

  /**
   * Null means toSCVP sends no validation time.
   */
  private Date m_dtValidationTime = null;

  /**
   * Created on the first addRequestorRef call; putting the same key again overwrites the earlier
   * value.
   */
  private Hashtable<String, String> m_htRequestorRef;
  private Hashtable m_htRequestorName;// key : gname type and value : gname
  private Hashtable m_htResponderName;// key : gname type and value : gname
  /**
   * Set to true by each of the four response-flag setters. toSCVP clears it again when all four
   * flags hold their defaults, so only a non-default choice causes flags to be sent.
   */
  private boolean m_boolIsResponseFlags;
  private boolean m_boolFullRequestInResponse = false;
  private boolean m_boolResponseValidationPolByRef = true;
  private boolean m_boolProtectResponse = true;
  private boolean m_boolCachedResponse = true;

  /**
   * OID values for setBasicValidationAlgorithmOID and setNameValidationAlgorithmOID.
   */
  public static final String ID_SVP_BASIC_VAL_ALG = "1.3.6.1.5.5.7.19.3";
  public static final String ID_SVP_NAME_VAL_ALG = "1.3.6.1.5.5.7.19.2";

  public static final String ID_NVA_DN_COMP_ALG = "1.3.6.1.5.5.7.19.4";

  private String m_strBasicValidationAlgorithmOid;
  private String m_strNameValidationAlgorithmOid;
  private List<String> m_listGeneralNames;
  private List<String> m_listUserPolicySet;
  private boolean m_boolInhibitPolicyMapping;
  private boolean m_boolRequireExplicitPolicy;
  private boolean m_boolInhibitAnyPolicy;
  private List<X509Certificate> m_listTrustAnchors;

  private List<String> m_listKeyUsages;
  private List<String> m_listExtendedKeyUsages;
  private List<String> m_listSpecifiedKeyUsages;

  private String m_strSignatureAlgorithm;
  private String m_strHashAlgorithm;
  private String m_strRequestorText;

  /**
   * Checks the path before the policy id, so a call with both missing reports the certificate
   * error. Util.parseCertificate loads the file, and any exception it throws propagates. Every
   * list that a later add method uses without a null check is created here.
   */
  public ScvpRequest(String a_strFilePath, String a_strValidationPolicyId)
      throws IOException, Exception {
    super("ADSS-ClientSDK-SCVP-Client");

    if (Util.isNullOrEmptyString(a_strFilePath))
      throw new Exception("certificate path is required");

    if (Util.isNullOrEmptyString(a_strValidationPolicyId))
      throw new Exception("validation policy id is required");

    X509Certificate obj_certToValidate = Util.parseCertificate(a_strFilePath);
    m_listCertToValidate = new ArrayList<X509Certificate>();
    m_listCertToValidate.add(obj_certToValidate);
    m_strValidationPolicyRef = a_strValidationPolicyId;
    m_listTrustAnchors = new ArrayList<X509Certificate>();
    m_listKeyUsages = new ArrayList<String>();
    m_listExtendedKeyUsages = new ArrayList<String>();
    m_listSpecifiedKeyUsages = new ArrayList<String>();
    m_listUserPolicySet = new ArrayList<String>();
    m_listGeneralNames = new ArrayList<String>();
    m_listCertChecks = new ArrayList<String>();
  }

  /**
   * Same setup as the file-path constructor, but takes an already parsed certificate. A null
   * certificate is rejected before the policy id is checked.
   */
  public ScvpRequest(X509Certificate a_objCertToValidate, String a_profileId)
      throws Exception {
    super("ADSS-ClientSDK-SCVP-Client");

    if (a_objCertToValidate == null)
      throw new Exception("certificate to validate is required");

    if (Util.isNullOrEmptyString(a_profileId))
      throw new Exception("validation policy id is required");

    m_listCertToValidate = new ArrayList<X509Certificate>();
    m_listCertToValidate.add(a_objCertToValidate);
    m_strValidationPolicyRef = a_profileId;
    m_listTrustAnchors = new ArrayList<X509Certificate>();
    m_listKeyUsages = new ArrayList<String>();
    m_listExtendedKeyUsages = new ArrayList<String>();
    m_listSpecifiedKeyUsages = new ArrayList<String>();
    m_listUserPolicySet = new ArrayList<String>();
    m_listGeneralNames = new ArrayList<String>();
    m_listCertChecks = new ArrayList<String>();
  }

  /**
   * There is no null check, so a null certificate is stored and later handed to
   * ScvpValidationRequest.
   */
  public void addCertToValidate(X509Certificate a_objCertToValidate) {
    m_listCertToValidate.add(a_objCertToValidate);
  }

  public void addCertToValidate(String a_strFilePath) throws Exception {
    m_listCertToValidate.add(Util.parseCertificate(a_strFilePath));
  }

  /**
   * Null, the default, means toSCVP sends no nonce.
   */
  public void setNonce(byte[] a_byteArrNonce) {
    m_byteArrNonce = a_byteArrNonce;
  }

  public void setValidationTime(Date a_dtValidationTime) {
    m_dtValidationTime = a_dtValidationTime;
  }

  /**
   * The list is created on the first call. Duplicates are kept and forwarded in insertion order.
   */
  public void addWantBack(String a_strWantBack) {

    if (m_listWantBacks == null) {
      m_listWantBacks = new ArrayList<String>();
    }

    m_listWantBacks.add(a_strWantBack);
  }

  public void addRequestorRef(String a_strRquestorRefKey,
      String a_strRquestorRefValue) {

    if (m_htRequestorRef == null) {
      m_htRequestorRef = new Hashtable<String, String>();
    }

    m_htRequestorRef.put(a_strRquestorRefKey, a_strRquestorRefValue);
  }

  /**
   * Builds a new table on every call, so only the last pair survives. For example, calling
   * setRequestorName("1", a) and then setRequestorName("2", b) sends only "2" mapped to b.
   */
  public void setRequestorName(String a_strRequestorName,
      String a_strRequestorValue) {

    m_htRequestorName = new Hashtable();
    m_htRequestorName.put(a_strRequestorName, a_strRequestorValue);
  }

  /**
   * The list is created on first use. Parsing happens now, so a bad path throws here rather than
   * at send time.
   */
  public void addIntermediateCertificate(String a_strFilePathIntermediateCerts)
      throws Exception {
    if (m_objIntermediateCerts == null) {
      m_objIntermediateCerts = new ArrayList<X509Certificate>();
    }

    m_objIntermediateCerts.add(Util
        .parseCertificate(a_strFilePathIntermediateCerts));
  }

  public void addIntermediateCertificate(
      X509Certificate a_objIntermediateCert) {
    if (m_objIntermediateCerts == null) {
      m_objIntermediateCerts = new ArrayList<X509Certificate>();
    }

    m_objIntermediateCerts.add(a_objIntermediateCert);
  }

  /**
   * Like setRequestorName, this replaces the whole table on each call, keeping one name-type/name
   * pair.
   */
  public void setResponderName(String a_strRequestorName,
      String a_strRequestorValue) {

    m_htResponderName = new Hashtable();
    m_htResponderName.put(a_strRequestorName, a_strRequestorValue);
  }

  /**
   * Also marks that response flags were set. Passing the default value (false) still sets the
   * marker, but toSCVP clears it again if the other three flags are also at their defaults.
   */
  public void setFullRequestInResponse(boolean a_boolFullRequestInResponse) {

    m_boolFullRequestInResponse = a_boolFullRequestInResponse;
    m_boolIsResponseFlags = true;
  }

  public void setResponseValidationPolByRef(
      boolean a_boolResponseValidationPolByRef) {

    m_boolIsResponseFlags = true;
    m_boolResponseValidationPolByRef = a_boolResponseValidationPolByRef;
  }

  public void setProtectResponse(boolean a_boolProtectResponse) {

    m_boolIsResponseFlags = true;
    m_boolProtectResponse = a_boolProtectResponse;
  }

  public void setCachedResponse(boolean a_boolCachedResponse) {

    m_boolIsResponseFlags = true;
    m_boolCachedResponse = a_boolCachedResponse;
  }

  public void addSpecifiedKeyUsage(String a_strSKU) {
    m_listSpecifiedKeyUsages.add(a_strSKU);
  }

  public void addExtendedKeyUsage(String a_strEKU) {
    m_listExtendedKeyUsages.add(a_strEKU);
  }

  public void addKeyUsage(String a_strKeyUsage) {
    m_listKeyUsages.add(a_strKeyUsage);
  }

  /**
   * A null or empty path is silently skipped. The other file-path add methods pass such a path
   * straight to Util.parseCertificate instead.
   */
  public void addTrustAnchor(String a_strFilePathTrustAnchor) throws Exception {

    if (a_strFilePathTrustAnchor != null
        && !"".equals(a_strFilePathTrustAnchor)) {
      m_listTrustAnchors.add(Util.parseCertificate(a_strFilePathTrustAnchor));
    }
  }

  /**
   * This and the next two flags default to false, and toSCVP always sends all three whether or not
   * a setter was called.
   */
  public void setInhibitPolicyMapping(boolean a_boolInhibitPolicyMapping) {
    m_boolInhibitPolicyMapping = a_boolInhibitPolicyMapping;
  }

  public void setRequireExplicitPolicy(boolean a_boolRequireExplicitPolicy) {
    m_boolRequireExplicitPolicy = a_boolRequireExplicitPolicy;
  }

  public void setInhibitAnyPolicy(boolean a_boolInhibitAnyPolicy) {
    m_boolInhibitAnyPolicy = a_boolInhibitAnyPolicy;
  }

  public void addUserPolicySet(String a_strUserPolicySet) {
    m_listUserPolicySet.add(a_strUserPolicySet);
  }

  public void addValidationName(String a_strValidationName) {
    m_listGeneralNames.add(a_strValidationName);
  }

  public void setBasicValidationAlgorithmOID(
      String a_strBasicValidationAlgorithmOid) {
    m_strBasicValidationAlgorithmOid = a_strBasicValidationAlgorithmOid;
  }

  /**
   * The parameter has the same name as the field, so the assignment needs "this." to reach the
   * field.
   */
  public void setNameValidationAlgorithmOID(String m_strNameValidationAlgorithmOid) {
    this.m_strNameValidationAlgorithmOid = m_strNameValidationAlgorithmOid;
  }

  public void setSignatureAlgorithm(String a_strSignatureAlgorithm) {
    m_strSignatureAlgorithm = a_strSignatureAlgorithm;
  }

  public void setHashAlgorithm(String a_strHashAlgorithm) {
    m_strHashAlgorithm = a_strHashAlgorithm;
  }

  public void setRequestorText(String a_strRequestorText) {
    m_strRequestorText = a_strRequestorText;
  }

  /**
   * Only optional values that are set, or lists that are non-empty, are copied onto the request.
   * The exceptions are the three policy booleans, which are always copied, and the four response
   * flags, which are governed by m_boolIsResponseFlags. The result is the encoded request that
   * scvpSend then wraps.
   */
  protected byte[] toSCVP() throws Exception {

    ScvpValidationRequest obj_scvpValidationRequest = new ScvpValidationRequest(
        m_listCertToValidate);
    obj_scvpValidationRequest.setValidationPolicyRef(m_strValidationPolicyRef);

    // Hashtable enumeration order is not insertion order, so requestor refs may reach the request
    // in any order.
    if (m_htRequestorRef != null && m_htRequestorRef.size() > 0) {

      Enumeration obj_enumRequestorRef = m_htRequestorRef.keys();

      while (obj_enumRequestorRef.hasMoreElements()) {

        String str_key = (String) obj_enumRequestorRef.nextElement();

        obj_scvpValidationRequest.addRequestorRef(str_key, m_htRequestorRef
            .get(str_key));
      }
    }

    if (m_byteArrNonce != null) {
      obj_scvpValidationRequest.setNonce(m_byteArrNonce);
    }

    // The one-entry table written by setRequestorName means this loop makes at most one
    // setRequestorName call.
    if (m_htRequestorName != null && m_htRequestorName != null
        && m_htRequestorName.size() > 0) {

      Enumeration obj_enumRequestorName = m_htRequestorName.keys();

      while (obj_enumRequestorName.hasMoreElements()) {

        String str_key = (String) obj_enumRequestorName.nextElement();
        obj_scvpValidationRequest.setRequestorName(str_key,
            (String) m_htRequestorName.get(str_key));
      }
    }

    if (m_htResponderName != null && m_htResponderName != null
        && m_htResponderName.size() > 0) {

      Enumeration obj_enumResponderName = m_htResponderName.keys();

      while (obj_enumResponderName.hasMoreElements()) {

        String str_key = (String) obj_enumResponderName.nextElement();
        obj_scvpValidationRequest.setResponderName(str_key,
            (String) m_htResponderName.get(str_key));
      }
    }

    if (m_listWantBacks != null && m_listWantBacks.size() > 0) {

      for (int i = 0; i < m_listWantBacks.size(); i++) {
        obj_scvpValidationRequest.addWantBack(m_listWantBacks.get(i));
      }
    }

    // all flags at their defaults: no response flags need to be sent
    if (!m_boolFullRequestInResponse && m_boolResponseValidationPolByRef
        && m_boolCachedResponse && m_boolProtectResponse) {
      // Example: after setProtectResponse(true) alone, all four flags equal their defaults, so the
      // marker is cleared and no flags are sent. After setCachedResponse(false), the marker stays
      // set.
      m_boolIsResponseFlags = false;
    }

    // When flags are sent, all four go together, including the ones still at their defaults.
    if (m_boolIsResponseFlags) {
      obj_scvpValidationRequest
          .setFullRequestInResponse(m_boolFullRequestInResponse);
      obj_scvpValidationRequest
          .setResponseValidationPolByRef(m_boolResponseValidationPolByRef);
      obj_scvpValidationRequest.setCachedResponse(m_boolCachedResponse);
      obj_scvpValidationRequest.setProtectResponse(m_boolProtectResponse);
    }

    if (m_dtValidationTime != null) {
      obj_scvpValidationRequest.setValidationTime(m_dtValidationTime);
    }

    if (m_objIntermediateCerts != null && m_objIntermediateCerts.size() > 0) {

      for (int i = 0; i < m_objIntermediateCerts.size(); i++) {
        obj_scvpValidationRequest.addIntermediateCertificate(m_objIntermediateCerts.get(i));
      }
    }

    if (m_strHashAlgorithm != null && !"".equals(m_strHashAlgorithm))
      obj_scvpValidationRequest.setHashAlgorithm(m_strHashAlgorithm);

    if (m_strSignatureAlgorithm != null && !"".equals(m_strSignatureAlgorithm))
      obj_scvpValidationRequest.setSignatureAlgorithm(m_strSignatureAlgorithm);

    if (m_strRequestorText != null && !"".equals(m_strRequestorText)) {
      obj_scvpValidationRequest.setRequestorText(m_strRequestorText);
    }

    if (m_listUserPolicySet != null && !"".equals(m_listUserPolicySet)) {
      // The list is created in both constructors; an empty list makes no calls.
      for (String strVal : m_listUserPolicySet) {
        obj_scvpValidationRequest.addUserPolicySet(strVal);
      }
    }

    // Each of the three policy booleans is sent explicitly, false included.
    if (m_boolInhibitPolicyMapping)
      obj_scvpValidationRequest.setInhibitPolicyMapping(true);
    else
      obj_scvpValidationRequest.setInhibitPolicyMapping(false);

    if (m_boolRequireExplicitPolicy)
      obj_scvpValidationRequest.setRequireExplicitPolicy(true);
    else
      obj_scvpValidationRequest.setRequireExplicitPolicy(false);

    if (m_boolInhibitAnyPolicy)
      obj_scvpValidationRequest.setInhibitAnyPolicy(true);
    else
      obj_scvpValidationRequest.setInhibitAnyPolicy(false);

    // These lists are created in both constructors, so for them only the size test matters.
    if (m_listTrustAnchors != null && m_listTrustAnchors.size() > 0) {
      for (X509Certificate obj_cert : m_listTrustAnchors) {
        obj_scvpValidationRequest.addTrustAnchor(obj_cert);
      }
    }

    if (m_listKeyUsages != null && m_listKeyUsages.size() > 0) {
      for (String strVal : m_listKeyUsages) {
        obj_scvpValidationRequest.addKeyUsage(strVal);
      }
    }

    if (m_listExtendedKeyUsages != null && m_listExtendedKeyUsages.size() > 0) {
      for (String strVal : m_listExtendedKeyUsages) {
        obj_scvpValidationRequest.addExtendedKeyUsage(strVal);
      }
    }

    if (m_listSpecifiedKeyUsages != null
        && m_listSpecifiedKeyUsages.size() > 0) {
      for (String strVal : m_listSpecifiedKeyUsages) {
        obj_scvpValidationRequest.addSpecifiedKeyUsage(strVal);
      }
    }

    if (m_strBasicValidationAlgorithmOid != null
        && !"".equals(m_strBasicValidationAlgorithmOid)) {
      obj_scvpValidationRequest
          .setBasicValidationAlgorithmOid(m_strBasicValidationAlgorithmOid);
    }

    if (m_strNameValidationAlgorithmOid != null
        && !"".equals(m_strNameValidationAlgorithmOid)) {
      obj_scvpValidationRequest
          .setNameValidationAlgorithmOid(m_strNameValidationAlgorithmOid);
    }

    if (m_listGeneralNames != null && m_listGeneralNames.size() > 0) {
      for (String strVal : m_listGeneralNames) {
        obj_scvpValidationRequest.addValidationName(strVal);
      }
    }
    
    if(m_listCertChecks != null && m_listCertChecks.size() > 0){
      for (String strVal : m_listCertChecks) {
        obj_scvpValidationRequest.addCertChecks(strVal);
      }
    }

    // These are the unwrapped request bytes; scvpSend adds the PKCS#7 layer afterwards.
    byte[] obj_scvpRequest = obj_scvpValidationRequest.getEncoded();

    return obj_scvpRequest;
  }

  /**
   * Delegates to scvpSend, which does the encoding, transport and parsing.
   */
  @Override
  public Response send(String a_strUrl) throws Exception {
    return scvpSend(a_strUrl);
  }

  protected Response scvpSend(String a_strUrl) throws Exception {
    // 1- Create the encoded SCVP request
    byte[] obj_scvpRequest = toSCVP();

    // 2- Embed request in pkcs7 content info
    if (m_objRequestSigningKey != null) {
      // The signing key and certificates are fields inherited from Request. Without a key, the
      // request is wrapped unsigned in plain content info with the same OID.
      obj_scvpRequest = Util.getSignedData(ScvpRequest.SCVP_REQUEST_OID,
          obj_scvpRequest, m_objRequestSigningKey, m_objRequestSigningCerts);
    } else {
      obj_scvpRequest = Util.getContentInfo(obj_scvpRequest,
          ScvpRequest.SCVP_REQUEST_OID);
    }

    // 3- Create HTTP message
    ASC_HttpMessage obj_http = new ASC_HttpMessage();
    obj_http.setHeader("Content-Type", "application/scvp-cv-request");
    // The length is taken after wrapping, so it matches the body actually posted.
    obj_http.setHeader("Content-Length", "" + obj_scvpRequest.length);
    obj_http.setBody(obj_scvpRequest);

    // 4- create transporter and send
    ASC_HttpTransporter obj_transporter = new ASC_HttpTransporter(a_strUrl);

    // Client SSL credentials are applied only when both the key and the certificates are present.
    if (m_objSslKey != null && m_objSslCerts != null)
      obj_transporter.setSslClientCredentials(m_objSslKey, m_objSslCerts);

    // -1 leaves the transporter's own retry setting unchanged.
    if (m_iRequestRetries != -1) {
      obj_transporter.setConnectionRetries(m_iRequestRetries);
    }

    obj_transporter.setTimeout(m_iTimeout);

    // The returned value is the HTTP status code of the reply.
    int i_responseCode = obj_transporter.send(obj_http);

    // 5- parse response
    if (i_responseCode == 200)
      return parseResponse(obj_transporter.getResponse());

    return parseResponse("SCVP request failed, error code : " + i_responseCode);
  }

  /**
   * Builds a failed ScvpResponse that carries the error message and exception instead of parsed
   * reply data.
   */
  @Override
  protected Response parseResponse(String a_strErrorMessage, Exception ex) {
    return new ScvpResponse(a_strErrorMessage, ex);
  }

  /**
   * Hands the transporter's raw response object to ScvpResponse.parse and returns the filled
   * response.
   */
  @Override
  protected Response parseResponse(Object a_objHttpMessage) {
    ScvpResponse obj_scvpResponse = new ScvpResponse();
    obj_scvpResponse.parse(a_objHttpMessage);
    return obj_scvpResponse;
  }

  /**
   * SCVP has no XML form, so this returns a document holding an Error element rather than
   * throwing.
   */
  @Override
  protected Document toXML() throws Exception {
    return Util
        .createDocument("<Error>This function only works for XML based protocols. SCVP doesn't support XML format</Error>");
  }
}
