/*
 * Collects a document to decrypt and turns it, together with the key settings, into a marshalled
 * DecryptRequest DOM. The document can come from a file path, stream, byte array or DOM Document.
 * Each constructor checks its inputs, then keeps an XML-typed input as a Document and any other
 * type as raw bytes, so one of the two document fields is filled. The profile, alias and password
 * setters must run before the first toXML call, because toXML caches its result in the inherited
 * m_objRequestDoc and returns that cache on later calls. parseResponse wraps the reply, or an
 * error, in a DecryptionResponse.
 */
package com.dalvovia.adss.client.api.encryption;

import com.dalvovia.adss.client.api.Request;
import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.adss.protocol.digsig.KeyInfoType;
import com.dalvovia.adss.protocol.digsig.ObjectFactory;
import com.dalvovia.adss.protocol.dss.AnyType;
import com.dalvovia.adss.protocol.dss.Base64Data;
import com.dalvovia.adss.protocol.dss.ClaimedIdentity;
import com.dalvovia.adss.protocol.dss.DocumentType;
import com.dalvovia.adss.protocol.dss.InputDocuments;
import com.dalvovia.adss.protocol.dss.RequestBaseType;
import com.dalvovia.adss.protocol.encryption.EncryptionKeySelectorType;
import com.dalvovia.adss.protocol.saml.NameIdentifierType;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Locale;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public final class DecryptionRequest extends Request {

    /**
     * The caller's type is compared with these case-insensitively, and any other text is also
     * accepted. Only XML changes how the input is stored; every other type is sent lowercased as
     * the Base64Data MimeType, so PDF goes out as pdf.
     */
    public static final String MIME_TYPE_PDF = "PDF";
    public static final String MIME_TYPE_FILE = "FILE";
    public static final String MIME_TYPE_MIME = "MIME";
    public static final String MIME_TYPE_XML = "XML";

    /**
     * Holds the input for every non-XML type and stays null when the input is XML.
     */
    private byte[] m_byteDocToBeDecrypted = null;
    /**
     * Holds the input when the type is XML; toXML serializes it back to bytes for Base64XML.
     */
    private Document m_xmlDocToBeDecrypted = null;

    private String m_strProfileId = null;
    private String m_strCertAlias = null;
    private String m_strMimeType = null;
    private String m_strPassword = null;

    /**
     * Rejects a null or empty originator id, path or type, then reads the whole file once. The
     * bytes become a Document only when the type equals XML ignoring case.
     */
    public DecryptionRequest(String a_strOriginatorId, String a_strFilePath, String a_strMimeType) throws Exception {

        // The superclass constructor must run first, so the originator id reaches it before it is
        // checked here.
        super(a_strOriginatorId);

        if (Util.isNullOrEmptyString(
                a_strOriginatorId)) {
            throw new Exception(
                    "client id is required");
        }

        if (Util.isNullOrEmptyString(
                a_strFilePath)) {
            throw new Exception(
                    "file path is required");
        }

        if (Util.isNullOrEmptyString(
                a_strMimeType)) {
            throw new Exception(
                    "file type is required");
        }

        m_strMimeType = a_strMimeType;

        if (m_strMimeType.equalsIgnoreCase(
                MIME_TYPE_XML)) {
            m_xmlDocToBeDecrypted = Util.createDocument(
                    Util.readFile(
                            a_strFilePath));
        } else {
            m_byteDocToBeDecrypted = Util.readFile(
                    a_strFilePath);
        }
    }

    /**
     * Uses the same checks and storage rule as the path constructor, with the whole stream read
     * into memory at construction.
     */
    public DecryptionRequest(String a_strOriginatorId, InputStream a_is, String a_strMimeType) throws Exception {
        super(a_strOriginatorId);

        if (Util.isNullOrEmptyString(
                a_strOriginatorId)) {
            throw new Exception(
                    "client id is required");
        }

        if (a_is == null) {
            throw new Exception(
                    "file input stream is required");
        }

        if (Util.isNullOrEmptyString(
                a_strMimeType)) {
            throw new Exception(
                    "file type is required");
        }

        m_strMimeType = a_strMimeType;

        if (m_strMimeType.equalsIgnoreCase(
                MIME_TYPE_XML)) {
            m_xmlDocToBeDecrypted = Util.createDocument(
                    Util.readStream(
                            a_is));
        } else {
            m_byteDocToBeDecrypted = Util.readStream(
                    a_is);
        }
    }

    /**
     * For non-XML types this keeps the caller's array itself rather than a copy, so changing the
     * array before toXML changes what is sent.
     */
    public DecryptionRequest(String a_strOriginatorId, byte[] a_bytes, String a_strMimeType) throws Exception {
        super(a_strOriginatorId);

        m_strMimeType = a_strMimeType;

        if (Util.isNullOrEmptyString(
                a_strOriginatorId)) {
            throw new Exception(
                    "client id is required");
        }

        if (a_bytes == null) {
            throw new Exception(
                    "file data bytes is required");
        }

        if (Util.isNullOrEmptyString(
                a_strMimeType)) {
            throw new Exception(
                    "file type is required");
        }

        if (m_strMimeType.equalsIgnoreCase(
                MIME_TYPE_XML)) {
            m_xmlDocToBeDecrypted = Util.createDocument(
                    a_bytes);
        } else {
            m_byteDocToBeDecrypted = a_bytes;
        }
    }

    /**
     * Fixes the type to XML and keeps the given Document itself, so edits made to it before the
     * first toXML call are sent.
     */
    public DecryptionRequest(String a_strOriginatorId, Document a_objDocument) throws Exception {
        super(a_strOriginatorId);

        if (Util.isNullOrEmptyString(
                a_strOriginatorId)) {
            throw new Exception(
                    "client id is required");
        }

        if (a_objDocument == null) {
            throw new Exception(
                    "xml document is required");
        }

        m_strMimeType = MIME_TYPE_XML;
        m_xmlDocToBeDecrypted = a_objDocument;
    }

    /**
     * A null or empty profile leaves Profile unset in the request. It must be set before the first
     * toXML call, whose result is cached.
     */
    public void setProfileId(String a_strProfileId) {
        m_strProfileId = a_strProfileId;
    }

    /**
     * Becomes the KeyName inside the standard KeyInfo and, when a password is set, also the
     * KeyName of the vendor KeyInfo.
     */
    public void setCertificateAlias(String a_strCertAlias) {
        m_strCertAlias = a_strCertAlias;
    }

    /**
     * A null or empty password omits the vendor KeyInfo under Other altogether.
     */
    public void setPassword(String a_strPassword) {
        m_strPassword = a_strPassword;
    }

    @Override
    protected Response parseResponse(String a_strErrorMessage, Exception ex) {
        return new DecryptionResponse(
                a_strErrorMessage,
                ex);
    }

    /**
     * Builds the response with the inherited response signing certificates, then has it parse the
     * reply. Parse failures are recorded on the response instead of being thrown.
     */
    @Override
    protected Response parseResponse(Object a_objDocument) {
        DecryptionResponse obj_decryptionResponse = new DecryptionResponse(
                m_objResponseSigningCertificates);
        obj_decryptionResponse.parse(
                a_objDocument);
        return obj_decryptionResponse;
    }

    @Override
    protected Document toXML() throws Exception {

        // A cached request is returned as it is, so setter calls made after a first successful
        // toXML have no effect on what is sent.
        if (m_objRequestDoc != null) {
            return m_objRequestDoc;
        }

        // The originator id is wrapped as a NameIdentifier inside a ClaimedIdentity, which becomes
        // the first optional input.
        NameIdentifierType obj_name = new NameIdentifierType();
        obj_name.setValue(
                m_strOriginatorId);

        /*Preparing ClaimedIdentity*/
        ClaimedIdentity obj_originator = new ClaimedIdentity();
        obj_originator.setName(
                obj_name);

        JAXBElement<String> obj_certAlias = new ObjectFactory().createKeyName(
                m_strCertAlias);

        KeyInfoType obj_keyInfo = new KeyInfoType();
        obj_keyInfo.getContent().add(
                obj_certAlias);

        EncryptionKeySelectorType obj_keyselector = new EncryptionKeySelectorType();
        // The encrypted key id is always the fixed text keyID; only the alias and the password
        // vary from one request to the next.
        obj_keyselector.setEncryptedKeyId(
                "keyID");
        obj_keyselector.setKeyInfo(
                obj_keyInfo);

        // A non-empty password travels with the alias in the vendor KeyInfo under Other.
        if (m_strPassword != null && !m_strPassword.equals("")) {
            com.dalvovia.adss.protocol.dss.dssx.dalvovia.KeyInfoType obj_keyPassword = new com.dalvovia.adss.protocol.dss.dssx.dalvovia.KeyInfoType();
            obj_keyPassword.setKeyName(
                    m_strCertAlias);
            obj_keyPassword.setKeyPassword(
                    m_strPassword);
            AnyType obj_other = new AnyType();
            obj_other.getAny().add(
                    new com.dalvovia.adss.protocol.dss.dssx.dalvovia.ObjectFactory().createKeyInfo(obj_keyPassword));
            obj_keyselector.setOther(
                    obj_other);
        }

        JAXBElement obj_encryptionKey = new com.dalvovia.adss.protocol.encryption.ObjectFactory().createEncryptionKey(
                obj_keyselector);

        // The optional inputs carry the ClaimedIdentity first and the EncryptionKey selector
        // second.
        AnyType obj_optionalInput = new AnyType();
        obj_optionalInput.getAny().add(
                obj_originator);
        obj_optionalInput.getAny().add(
                obj_encryptionKey);

        InputDocuments obj_inputDocument = new InputDocuments();

        DocumentType obj_docType = new DocumentType();

        // Non-empty bytes go out as Base64Data with the type lowercased under Locale.ROOT, so PDF
        // becomes pdf whatever the default locale is. Otherwise the XML Document is serialized
        // into Base64XML.
        if (m_byteDocToBeDecrypted != null && m_byteDocToBeDecrypted.length > 0) {
            Base64Data obj_base64 = new Base64Data();
            obj_base64.setMimeType(
                    m_strMimeType.toLowerCase(Locale.ROOT));
            obj_base64.setValue(
                    m_byteDocToBeDecrypted);

            obj_docType.setBase64Data(
                    obj_base64);
        } else {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            TransformerFactory tf = TransformerFactory.newInstance();

            Transformer transformer =
                    tf.newTransformer();

            // A Transformer created without a stylesheet copies the DOM unchanged, writing it as
            // XML bytes with default output settings.
            transformer.transform(new DOMSource(m_xmlDocToBeDecrypted), new StreamResult(baos));

            obj_docType.setBase64XML(
                    baos.toByteArray());
        }

        obj_inputDocument.getDocumentOrTransformedDataOrDocumentHash().add(
                obj_docType);

        RequestBaseType obj_baseDecryptionRequest = new RequestBaseType();

        // A null or empty request id or profile is left unset rather than being sent as an empty
        // value.
        if (m_strRequestId != null && !m_strRequestId.equalsIgnoreCase(
                "")) {
            obj_baseDecryptionRequest.setRequestID(
                    m_strRequestId);
        }

        if (m_strProfileId != null && !m_strProfileId.equalsIgnoreCase(
                "")) {
            obj_baseDecryptionRequest.setProfile(
                    m_strProfileId);
        }

        obj_baseDecryptionRequest.setOptionalInputs(
                obj_optionalInput);
        obj_baseDecryptionRequest.setInputDocuments(
                obj_inputDocument);

        // On any marshalling failure the cache is cleared and the exception is rethrown, so the next call
        // builds the request again from the start.
        try {
            // The context names both the encryption package and the vendor dssx package, so the
            // vendor KeyInfo placed under Other can be marshalled too.
            JAXBContext obj_context = JAXBContext.newInstance(
                    "com.dalvovia.adss.protocol.encryption:com.dalvovia.adss.protocol.dss.dssx.dalvovia");

            Marshaller obj_marshaller = obj_context.createMarshaller();

            // The cache field is assigned a fresh Document before marshalling starts, which is why
            // the catch block has to reset it.
            m_objRequestDoc = Util.createDocument();

            JAXBElement<RequestBaseType> obj_decryptionRequest = new com.dalvovia.adss.protocol.encryption.ObjectFactory().createDecryptRequest(
                    obj_baseDecryptionRequest);

            obj_marshaller.marshal(
                    obj_decryptionRequest,
                    m_objRequestDoc);
        } catch (Exception ex) {
            m_objRequestDoc = null;
            ex.printStackTrace();
            throw ex;
        }

        return m_objRequestDoc;
    }
}
