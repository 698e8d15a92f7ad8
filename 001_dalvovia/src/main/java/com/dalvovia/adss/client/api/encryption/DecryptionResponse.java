/*
 * Holds the outcome of a decryption call: an error, or the decrypted document as raw bytes or as a
 * DOM Document. DecryptionRequest creates it and hands the reply DOM to parse. parse fills in the
 * request id, the result codes and the output document, and records any failure through setError
 * instead of throwing. The publishDocument methods then write out whichever form was filled,
 * choosing the bytes when present.
 */
package com.dalvovia.adss.client.api.encryption;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.adss.protocol.dss.DocumentType;
import com.dalvovia.adss.protocol.encryption.DecryptResponseType;

import java.io.OutputStream;
import java.security.cert.X509Certificate;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;

import org.w3c.dom.Document;

public class DecryptionResponse extends Response {

    private String m_strProfileId;
    private String m_strResultMajor = null;
    private String m_strResultMinor = null;
    private byte[] m_byteDocument;
    private Document m_xmlDocument;

    protected DecryptionResponse(X509Certificate[] a_objSigningCertificates) {
        super(a_objSigningCertificates);
    }

    protected DecryptionResponse(String a_strErrorMessage, Exception ex) {
        super(a_strErrorMessage, ex);
    }

    public String getProfileId() {
        return m_strProfileId;
    }

    public byte[] getDocument() {
        return m_byteDocument;
    }

    public Document getXmlDocument() {
        return m_xmlDocument;
    }

    /**
     * Unmarshals the reply as a DecryptResponse. Output is read only when ResultMajor equals
     * success, ignoring case; any other result records the server's ResultMessage as the error.
     * Any exception, such as a missing Result or an empty OutputDocuments list, is caught and
     * stored with a prefixed message.
     */
    @Override
    protected void parse(Object a_objDocument) {
        try {
            JAXBContext a_objJaxbContext = JAXBContext.newInstance(
                    "com.dalvovia.adss.protocol.encryption");

            JAXBElement obj_jaxbRequestBaseType = (JAXBElement) a_objJaxbContext.createUnmarshaller().unmarshal(
                    (Document) a_objDocument);

            DecryptResponseType obj_decryptResponseType = (DecryptResponseType) obj_jaxbRequestBaseType.getValue();

            this.m_strRequestId = obj_decryptResponseType.getRequestID();

            m_strResultMajor = obj_decryptResponseType.getResult().getResultMajor();
            m_strResultMinor = obj_decryptResponseType.getResult().getResultMinor();

            if (m_strResultMajor != null && m_strResultMajor.equalsIgnoreCase(
                    "success")) {
                // Only the first output document is read; any further documents are ignored.
                DocumentType obj_documentType = obj_decryptResponseType.getOutputDocuments().getDocument().get(
                        0);

                // Non-empty Base64Data is kept as bytes; otherwise Base64XML is turned into a
                // Document, so only one of the two fields gets a value.
                if (obj_documentType.getBase64Data() != null && obj_documentType.getBase64Data().getValue().length > 0) {
                    this.m_byteDocument = obj_documentType.getBase64Data().getValue();
                } else {
                    this.m_xmlDocument = Util.createDocument(
                            obj_documentType.getBase64XML());
                }
            } else {
                super.setError(
                        obj_decryptResponseType.getResult().getResultMessage().getValue(),
                        null);
            }
        } catch (Exception ex) {
            super.setError(
                    "Failed to parse decryption response: " + ex.getMessage(),
                    ex);
        }
    }

    /**
     * Returns the decrypted XML, which is null when the result came back as bytes or parsing
     * failed.
     */
    @Override
    protected Document toXML() throws Exception {
        return this.m_xmlDocument;
    }

    /**
     * Bytes are written when present; otherwise the XML Document is written, and that Document is
     * null for an error response.
     */
    public void publishDocument(String a_strDestinationPath) throws Exception {
        if (m_byteDocument != null) { // file format
            Util.writeToFile(
                    m_byteDocument,
                    a_strDestinationPath);
        } else { // xml format
            Util.writeToFile(
                    m_xmlDocument,
                    a_strDestinationPath);
        }
    }

    public void publishDocument(OutputStream a_objOutStream) throws Exception {
        if (m_byteDocument != null) { // file format
            Util.writeToStream(
                    m_byteDocument,
                    a_objOutStream);
        } else { // xml format
            Util.writeToStream(
                    m_xmlDocument,
                    a_objOutStream);
        }
    }
}
