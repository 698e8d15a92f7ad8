package com.dalvovia.adss.client.api.signing;

import com.dalvovia.common.api.multipart.FormData;
import com.dalvovia.common.api.multipart.HttpMultiPartParser;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

/**
 * CertificateResponse extends Response base class and encapsulates the response
 * to a certificate request message submitted via the CertificateRequest API.
 * The CertificateResponse provides an accessor method to the downloaded
 * certificates.
 *
 */
public class CertificateResponse extends Response {

  public CertificateResponse() {
    // No error is set here; fields are filled later by parse.
    super(null);
  }

  /**
   * This stays null for responses built from an error, so getcertificate then returns null.
   */
  protected List<byte[]> m_listDownloadCert = null;

  /**
   * Gets downloaded certificates.
   *
   * @return list of byte arrays, one per form data part of a successful
   *     response.
   */
  public List<byte[]> getcertificate() {
    return m_listDownloadCert;
  }

  protected CertificateResponse(String a_strErrorMessage, Exception ex) {
    super(a_strErrorMessage, ex);
  }

  /**
   * Parses the multipart certificate download response.
   *
   * @param a_objObject list whose first element is the multipart response
   *     parser.
   */
  @Override
  protected void parse(Object a_objObject) {
    // The list is reset before parsing, so a parsed response without SUCCESS returns an empty list
    // rather than null.
    m_listDownloadCert = new ArrayList<byte[]>();
    List obj_list = (List) a_objObject;
    this.parseHTTP((HttpMultiPartParser) obj_list.get(0));

  }

  private void parseHTTP(HttpMultiPartParser a_objHttpMultipart) {
    try {
      HttpMultiPartParser obj_multiPartParser = a_objHttpMultipart;
      m_strRequestId = obj_multiPartParser.getHeader("REQUEST_ID");
      m_strResponseStatus = obj_multiPartParser.getHeader("RESPONSE_STATUS");
      m_strErrorMessage = obj_multiPartParser.getHeader("MESSAGE");
      String str_errorCode = obj_multiPartParser.getHeader("ERROR_CODE");
      // A null or empty ERROR_CODE leaves m_iErrorCode unchanged. A non-numeric value throws, and
      // the catch below records it as an error.
      if ((str_errorCode != null) && (!str_errorCode.equalsIgnoreCase(""))) {
        m_iErrorCode = Integer.parseInt(str_errorCode.trim());
      }

      if ((m_strResponseStatus != null) && (!m_strResponseStatus.equalsIgnoreCase(""))) {
        // Certificates are collected only when the status equals SUCCESS, ignoring case. Each
        // form-data part is added in the order the parser returns it.
        if (m_strResponseStatus.equalsIgnoreCase("SUCCESS")) {
          List lst_allFormData = obj_multiPartParser.getAllFormDataList();
          if ((lst_allFormData != null) && (lst_allFormData.size() > 0)) {
            FormData obj_formData = null;
            for (Object formData : lst_allFormData) {
              obj_formData = (FormData) formData;
              this.m_listDownloadCert.add(obj_formData.getData());

            }
          }
        }
      }

    } catch (Exception ex) {
      // The exception is recorded as the response error, and certificates added before the failure
      // stay in the list.
      super.setError(ex.getMessage(), ex);
    }
  }

  /**
   * Not supported for certificate download responses.
   *
   * @throws UnsupportedOperationException always.
   */
  @Override
  protected Document toXML() throws Exception {
    throw new UnsupportedOperationException("Not supported yet.");
  }
}
