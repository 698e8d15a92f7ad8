package com.dalvovia.adss.client.api.signing;

import com.dalvovia.adss.client.api.exception.ParsingException;
import com.dalvovia.common.api.multipart.HttpMultiPartParser;
import com.dalvovia.common.api.multipart.HttpMultipartComposer;
import com.dalvovia.common.api.transporter.ASC_HttpMessage;

import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Properties;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.w3c.dom.Document;

/**
 * CertificateRequest extends the Request base class and encapsulates a
 * certificate download request.
 *
 * <p>
 *
 * You can instantiate this CertificateRequest class and invoke its
 * <code>send</code> method to submit the certificate request and obtain the
 * certificate.
 *
 */
public class CertificateRequest extends Request {

  private String m_strProfileId;
  private String m_strClientId;
  private String m_strAlias;

  /**
   * Instantiates a new instance of CertificateRequest without a certificate
   * alias.
   */
  public CertificateRequest() {

    // No alias is passed to the base request here, and m_strAlias stays null until set_strAlias is
    // called, so no CERTIFICATE_ALIAS header is sent.
    super(null);
  }

  /**
   * Instantiates a new instance of CertificateRequest for the given
   * certificate alias.
   *
   * @param a_strCertAlias certificate alias, also passed to the base request.
   * @throws java.lang.Exception
   */
  public CertificateRequest(String a_strCertAlias) throws Exception {
    // The alias goes to the base request and is also kept here because toHTTP reads m_strAlias for
    // the CERTIFICATE_ALIAS header.
    super(a_strCertAlias);
    m_strAlias = a_strCertAlias;

  }

  /**
   * Gets certificate request originator identifier. Typically, this is set to
   * an arbitrary but unique identifier for the certificate request originator
   * (e.g., an administrator name or an administrator role).
   *
   * @return string containing certificate originator identifier.
   */
  public String get_strClientId() {
    return m_strClientId;
  }

  /**
   * Sets certificate request originator identifier that is typically set to an
   * arbitrary but unique identifier for the certificate request originator.
   *
   * @param a_strClientId string specifying certificate originator identifier.
   */
  public void set_strClientId(String a_strClientId) {
    m_strClientId = a_strClientId;
  }

  /**
   * Gets certificate alias specified in certificate download request.
   *
   * @return certificate alias.
   */
  public String get_strAlias() {
    return m_strAlias;
  }

  /**
   * Sets certificate alias to be used in certificate download request as a
   * reference to key and certificate to be used for certificate download.
   *
   * @param a_strAlias certificate alias to be used in certificate download
   *     request as a reference to key and certificate.
   */
  public void set_strAlias(String a_strAlias) {
    m_strAlias = a_strAlias;
  }

  public String get_strProfileId() {
    return m_strProfileId;
  }

  public void set_strProfileId(String a_strProfileId) {
    m_strProfileId = a_strProfileId;
  }

  /**
   * Sends the request to the given URL, using client certificate
   * authentication over HTTPS when a client PFX and password are configured.
   */
  @Override
  public com.dalvovia.adss.client.api.Response send(String a_strURL) throws Exception {
    SigningHttpConnection obj_signingHttpConnection = null;
    HttpURLConnection obj_conn = null;
    ArrayList obj_list = new ArrayList();
    HttpsURLConnection obj_httpsConn = null;
    obj_conn = (HttpURLConnection) new URL(a_strURL).openConnection();
    obj_signingHttpConnection = new SigningHttpConnection(obj_conn);

    // A URL whose connection is secure takes the TLS path, and the connection opened above is
    // replaced by a new one.
    if (obj_conn instanceof HttpsURLConnection) {
      // A client certificate is used only when both the PFX path and its password are set;
      // otherwise the context below gets no key managers.
      if ((m_strClientPfxPath != null) && (m_strClientPfxPassword != null)) {
        SSLSocketFactory factory = null;
        char[] passphrase = m_strClientPfxPassword.toCharArray();
        // The TLS protocol name comes from m_strDefaultProtocol on the base request.
        SSLContext ctx = SSLContext.getInstance(this.m_strDefaultProtocol);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        // The PKCS12 file is read once and closed before the key manager is built from the loaded
        // store.
        try (FileInputStream obj_pfxStream = new FileInputStream(m_strClientPfxPath)) {
          ks.load(obj_pfxStream, passphrase);
        }
        // The same passphrase unlocks both the store and its private key, so the PFX must use one
        // password for both.
        kmf.init(ks, passphrase);
        ctx.init(kmf.getKeyManagers(), null, null);
        factory = ctx.getSocketFactory();
        obj_httpsConn = (HttpsURLConnection) new URL(a_strURL).openConnection();
        obj_httpsConn.setSSLSocketFactory(factory);
        obj_signingHttpConnection = new SigningHttpConnection(obj_httpsConn);
      } else {
        SSLContext ctx = SSLContext.getInstance(this.m_strDefaultProtocol);
        // Null trust managers leave server certificate checks to the platform's default trust
        // store.
        ctx.init(null, null, null);
        SSLSocketFactory factory = ctx.getSocketFactory();
        obj_httpsConn = (HttpsURLConnection) new URL(a_strURL).openConnection();
        obj_httpsConn.setSSLSocketFactory(factory);
        obj_signingHttpConnection = new SigningHttpConnection(obj_httpsConn);
      }

    } else {
      obj_conn = (HttpURLConnection) new URL(a_strURL).openConnection();
      obj_signingHttpConnection = new SigningHttpConnection(obj_conn);
    }

    try {
      HttpMultipartComposer obj_httpMultipartComposer = new HttpMultipartComposer(obj_signingHttpConnection);
      // Any failure while building headers or sending, including a missing originator ID, becomes
      // an error response rather than a thrown exception.
      try {

        obj_httpMultipartComposer = this.toHTTP(obj_httpMultipartComposer);
        obj_httpMultipartComposer.send();
      } catch (Exception e) {
        return this.parseResponse(e.getMessage(), e);
      }
      HttpMultiPartParser obj_multiPartParser = new HttpMultiPartParser(obj_signingHttpConnection);
      // The parser must be at index 0, because CertificateResponse.parse reads it from there.
      obj_list.add(obj_multiPartParser);
    } catch (ParsingException ex) {
      return this.parseResponse(ex.getMessage(), ex);
    }
    // The request mode follows the parser at index 1.
    obj_list.add(new Integer(this.m_iRequestMode));
    return this.parseResponse(obj_list);
  }

  /**
   * Parses the certificate download response to encapsulate it into a CertificateResponse object.
   * @param a_objDocument list holding the multipart response parser followed by the request mode.
   * @return CertificateResponse object initialized with response data.
   */
  @Override
  protected com.dalvovia.adss.client.api.Response parseResponse(Object a_objDocument) {
    ArrayList list_response = (ArrayList) a_objDocument;
    CertificateResponse obj_certResponse = new CertificateResponse();
    obj_certResponse.parse(list_response);
    return obj_certResponse;

  }

  /**
   * Creates a CertificateResponse object describing a failed certificate
   * download request.
   *
   * @param a_strErrorMessage certificate download response error message
   * @param ex certificate download response exception
   * @return CertificateResponse object initialized with the error.
   */
  @Override
  protected com.dalvovia.adss.client.api.Response parseResponse(String a_strErrorMessage, Exception ex) {
    return new CertificateResponse(a_strErrorMessage, ex);
  }

  /**
   * Not supported for certificate download requests.
   *
   * @throws UnsupportedOperationException always.
   */
  @Override
  protected Document toXML() throws Exception {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  /**
   * Properties rejects null values, so set_strClientId must be called with a non-null value before
   * send. Alias and profile ID are optional and are left out when null.
   */
  public HttpMultipartComposer toHTTP(HttpMultipartComposer a_objHttpMultipartComposer) throws Exception {
    Properties obj_propHttpHeaders = new Properties();
    if (m_strAlias != null) {
      obj_propHttpHeaders.put("CERTIFICATE_ALIAS", m_strAlias);
    }
    if (m_strProfileId != null) {
      obj_propHttpHeaders.put("PROFILE_ID", m_strProfileId);
    }
    obj_propHttpHeaders.put("ORIGINATOR_ID", m_strClientId);
    a_objHttpMultipartComposer.setHeaders(obj_propHttpHeaders);
    return a_objHttpMultipartComposer;
  }

  /**
   * This builds the same headers as the multipart variant, with a fixed body, because the request
   * data travels only in headers.
   */
  @Override
  protected ASC_HttpMessage toHTTP() {
    ASC_HttpMessage obj_httpMessage = new ASC_HttpMessage();
    obj_httpMessage.setHeader("ORIGINATOR_ID", m_strClientId);

    if (m_strAlias != null) {
      obj_httpMessage.setHeader("CERTIFICATE_ALIAS", m_strAlias);
    }
    if (m_strProfileId != null) {
      obj_httpMessage.setHeader("PROFILE_ID", m_strProfileId);
    }
    obj_httpMessage.setBody("hello".getBytes());
    return obj_httpMessage;
  }
}
