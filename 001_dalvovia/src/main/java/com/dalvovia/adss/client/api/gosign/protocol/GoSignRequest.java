/*
 * Models one GoSign request and converts it between three forms: the object built through its
 * setters and add methods, an XML DOM written by toXML and read back by parse(byte[]), and a JSON
 * string written by toJSON and read by parse(String). toXML writes the sections in a fixed order
 * and skips null or empty values, and parse(byte[]) uses the same null and empty checks when
 * reading them back, so an unset section is absent from the XML and keeps its value after parsing.
 * The list-backed getters turn their lists into arrays and return null rather than an empty array.
 * getCertificates and getSignatures also decode base64 content as they return it.
 */
package com.dalvovia.adss.client.api.gosign.protocol;

import com.dalvovia.adss.client.api.gosign.protocol.util.Util;
import com.dalvovia.common.api.pdf.util.ASC_Util;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Overrides toXML and parse(byte[]) from GoSignMessage. Gson writes every non-static,
 * non-transient field below in toJSON, so a new field here also appears in the JSON form.
 */
public class GoSignRequest extends GoSignMessage {

    public static final String REQUEST_TYPE_DOCUMENT_DOWNLOAD = "download";
    public static final String REQUEST_TYPE_DOCUMENT_UPLOAD = "upload";
    public static final String REQUEST_TYPE_HASHING = "hashing";
    public static final String REQUEST_TYPE_SIGNING = "signing";
    public static final String REQUEST_TYPE_ASSEMBLY = "assembly";
    public static final String REQUEST_TYPE_VERIFICATION = "verify";
    public static final String REQUEST_TYPE_REVOCATION = "revocation";
    public static final String REQUEST_TYPE_KEY_GENERATION = "keygen";
    public static final String REQUEST_TYPE_SIGNATURE_CONVERSION = "convert";
    public static final String REQUEST_TYPE_DOCUMENT_UPDATE = "update";
    public static final String REQUEST_TYPE_SIGNATURE_APPEARANCE = "appearance";
    public static final String REQUEST_TYPE_CONTACTS = "contacts";
    public static final String REQUEST_TYPE_ROAMING = "roaming";
    public static final String REQUEST_TYPE_WRAPPING_XML = "wrappingXML";
    public static final String REQUEST_TYPE_ENCRYPTION = "encryption";
    public static final String REQUEST_TYPE_WORKFLOW = "workflow";
    public static final String REQUEST_TYPE_DOCUMENT_MODIFY = "modify";
    public static final String REQUEST_TYPE_OTP_AUTHENTICATION = "otp";
    public static final String REQUEST_TYPE_TIMESTAMP = "timestamp";
    public static final String REQUEST_TYPE_KEY_RETRIVE = "keyretrive";

    /**
     * Written as the id attribute of the root element. parse(byte[]) reads it back with
     * getAttribute, which gives an empty string when the attribute is missing.
     */
    private String requestId;
    /**
     * Written as the type attribute of the root element. Only the two-argument constructor,
     * parse(byte[]) and JSON parsing set it, because there is no setter.
     */
    private String requestType;
    /**
     * Optional. toXML writes the workflow attribute only when this is non-null, and parse(byte[])
     * leaves it unchanged when the attribute is absent.
     */
    private String workFlowId;
    private String documentId;
    private String loggedInUserId;
    private String loggedInUserName;
    private String documentType;
    /**
     * Raw list of BlankField objects. getBlankFields and toXML cast each entry to BlankField.
     */
    private ArrayList blankFields = new ArrayList();
    private SigningParameters signingParameters;
    /**
     * Raw list that can hold X509Certificate objects, added by addX509Certificate or
     * parse(byte[]), or base64 strings, such as the ones JSON parsing reads back. getCertificates
     * accepts both kinds of entry.
     */
    private ArrayList certificates = new ArrayList();
    /**
     * Raw list of String items, written one per ResponseItem element under RespondWith in
     * insertion order.
     */
    private ArrayList responseItems = new ArrayList();
    private KeyInfo keyInfo;
    private ArrayList<Signature> signatures = new ArrayList<Signature>();
    /**
     * Neither toXML nor parse(byte[]) reads or writes this field or base64StringDocument, so the
     * document content is carried only by the JSON form.
     */
    private byte[] document;
    private String base64StringDocument;
    /**
     * Raw hand-signature bytes. getHandSignature falls back to decoding base64HandSignature only
     * while this is null.
     */
    private byte[] handSignature;
    private String base64HandSignature;
    private String raTransactionId;
    /**
     * Defaults to true. It has no place in the XML form and appears only in the JSON output.
     */
    private boolean m_bLogTransaction = true;

    public GoSignRequest() {
    }

    /**
     * requestId stays null until setRequestId, parse(byte[]) or JSON parsing sets it.
     */
    public GoSignRequest(String a_strRequestType, String a_strWorkflowId) {
        this.requestType = a_strRequestType;
        this.workFlowId = a_strWorkflowId;
    }

    /**
     * @return the m_bLogTransaction
     */
    public boolean isLogTransaction() {
        return m_bLogTransaction;
    }

    /**
     * @param m_bLogRequest the m_bLogTransaction to set
     */
    public void setLogTransaction(boolean m_bLogRequest) {
        this.m_bLogTransaction = m_bLogRequest;
    }

    public String getRaTransactionId() {
        return raTransactionId;
    }

    /**
     * toXML writes a RaTransactionId element only when this value is non-null and non-empty.
     */
    public void setRaTransactionId(String a_strRaTransactionId) {
        this.raTransactionId = a_strRaTransactionId;
    }

    public void setRequestId(String a_strRequestId) {
        this.requestId = a_strRequestId;
    }

    /**
     * Overwrites both values. toXML writes DocumentInfo when at least one of them is non-empty,
     * and each child only when its own value is non-empty.
     */
    public void addDocumentInfo(String a_strDocumentId, String a_strDocumentType) {
        this.documentId = a_strDocumentId;
        this.documentType = a_strDocumentType;
    }
    
    /**
     * Changes only documentType and keeps any documentId set earlier.
     */
    public void addDocumentInfo(String a_strDocumentType) {
        this.documentType = a_strDocumentType;
    }

    /**
     * Fields are kept in insertion order, which becomes the order of the Field elements in toXML.
     * The order attribute each Field gets comes from the BlankField itself, not from its position
     * in this list.
     */
    public void addBlankField(BlankField a_objBlankField) {
        this.blankFields.add(a_objBlankField);
    }

    public void setSigningParameters(SigningParameters a_objSigningParameters) {
        this.signingParameters = a_objSigningParameters;
    }

    /**
     * Stores the certificate object as given. toXML and toJSON encode it later with getEncoded.
     */
    public void addX509Certificate(X509Certificate a_cert) {
        this.certificates.add(a_cert);
    }

    public void setKeyInfo(KeyInfo a_objKeyInfo) {
        this.keyInfo = a_objKeyInfo;
    }

    public void addResponseItem(String a_strResponseItem) {
        this.responseItems.add(a_strResponseItem);
    }

    /**
     * Signatures keep insertion order. getSignatures may later fill in each signature's binary
     * value from its base64 form.
     */
    public void addSignature(Signature a_objSignature) {
        this.signatures.add(a_objSignature);
    }
    
    public String getDocumentId(){
        return this.documentId;
    }
    
    public String getDocumentType(){
        return this.documentType;
    }

    public String getBase64StringDocument() {
        return base64StringDocument;
    }

    public void setBase64StringDocument(String base64StringDocument) {
        this.base64StringDocument = base64StringDocument;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getWorkFlowId() {
        return workFlowId;
    }

    public String getRequestType() {
        return requestType;
    }

    /**
     * Copies the list into a typed array and returns null, not an empty array, when no field was
     * added. Callers must therefore check for null.
     */
    public BlankField[] getBlankFields() {

        if (blankFields.size() > 0) {
            BlankField[] obj_blankField = new BlankField[blankFields.size()];

            for (int i = 0; i < blankFields.size(); i++) {
                obj_blankField[i] = (BlankField) blankFields.get(i);
            }

            return obj_blankField;
        }

        return null;
    }

    public SigningParameters getSigningParameters() {
        return signingParameters;
    }

    /**
     * Builds an array with one slot per list entry. An X509Certificate entry is kept as it is. A
     * String entry is decoded with ASC_Util.decode and parsed as an X.509 certificate. For
     * example, a list holding one certificate object and one base64 string gives two certificates,
     * and the second one is newly built. The method returns null when the list is null or empty,
     * and CertificateFactory throws a CertificateException for bytes that are not a certificate.
     */
    public X509Certificate[] getCertificates() throws Exception {

        X509Certificate[] obj_certs = null;
        if (certificates != null && certificates.size() > 0) {
            obj_certs = new X509Certificate[certificates.size()];
            for (int i = 0; i < certificates.size(); i++) {
                if (certificates.get(i) instanceof X509Certificate) {
                    obj_certs[i] = (X509Certificate) certificates.get(i);
                } else {
                    String str_certificate = (String) certificates.get(i);
                    obj_certs[i] = (X509Certificate) CertificateFactory.getInstance("X.509")
                            .generateCertificate(new ByteArrayInputStream(ASC_Util.decode(str_certificate)));
                }
            }
        }

        return obj_certs;
    }

    /**
     * Returns null rather than an empty array when no item was added.
     */
    public String[] getResponseItems() {

        String[] str_responseItems = null;
        if (responseItems.size() > 0) {
            str_responseItems = new String[responseItems.size()];
            for (int i = 0; i < responseItems.size(); i++) {
                str_responseItems[i] = (String) responseItems.get(i);
            }
        }

        return str_responseItems;
    }

    public KeyInfo getKeyInfo() {
        return keyInfo;
    }

    /**
     * Returns the stored Signature objects themselves and changes them along the way. Each
     * signature with a non-empty base64 signature value has that value decoded and passed to
     * setSignatureValue. The method returns null when no signature was added.
     */
    public Signature[] getSignatures() throws Exception {
        Signature[] arr_objSignature = null;

        if (signatures.size() > 0) {
            arr_objSignature = new Signature[signatures.size()];
            for (int i = 0; i < signatures.size(); i++) {
                Signature obj_signature = signatures.get(i);
                // A signature whose base64 value is null or empty is not touched, so it keeps
                // whatever binary value it already holds.
                if (obj_signature.getBase64SignatureValue() != null && !obj_signature.getBase64SignatureValue().equals("")) {
                    obj_signature.setSignatureValue(ASC_Util.decode(obj_signature.getBase64SignatureValue()));
                }
                arr_objSignature[i] = obj_signature;
            }
        }

        return arr_objSignature;
    }

    /**
     * Builds a new DOM with a GoSignRequest root and appends sections in this order:
     * RaTransactionId, UserInfo, DocumentInfo, BlankFields, SigningParameters, HandSignature,
     * X509Data, Signatures, KeyInfo, RespondWith. A section is written only when its data is
     * present, and binary values are base64 encoded with Util.encode. parse(byte[]) finds sections
     * by tag name anywhere in the document, so it does not depend on this order.
     */
    @Override
    public Document toXML() throws Exception {

        Document doc = Util.getDocument();

        // Create and append root element
        Element gosignRequestEle = doc.createElement("GoSignRequest");
        gosignRequestEle.setAttribute("id", requestId);
        gosignRequestEle.setAttribute("type", requestType);
        if (workFlowId != null) {
            gosignRequestEle.setAttribute("workflow", workFlowId);
        }
        doc.appendChild(gosignRequestEle);

        // Create RaTransactionId element
        if (raTransactionId != null && !raTransactionId.equals("")) {
            gosignRequestEle.appendChild(Util.createElement(doc, "RaTransactionId", null, null, raTransactionId));
        }

        // Create UserInfo element and appent it to GoSignRequest element
        if ((loggedInUserId != null && !loggedInUserId.equals("")) || (loggedInUserName != null && !loggedInUserName.equals(""))) {
            // UserInfo is created only when at least one of the two user values is non-empty.
            // parse(byte[]) reads both children from the first UserInfo element in the document.
            Element obj_userInfoEle = Util.createElement(doc, "UserInfo", null, null, null);
            if (loggedInUserId != null && !loggedInUserId.equals("")) {
                obj_userInfoEle.appendChild(Util.createElement(doc, "LoggedInUserId", null, null, loggedInUserId));
            }
            if (loggedInUserName != null && !loggedInUserName.equals("")) {
                obj_userInfoEle.appendChild(Util.createElement(doc, "LoggedInUserName", null, null, loggedInUserName));
            }
            gosignRequestEle.appendChild(obj_userInfoEle);
        }

        // Create Document Info element
        if ((documentId != null && !documentId.equals("")) || (documentType != null && !documentType.equals("")) ) {
            Element obj_documentInfoEle = Util.createElement(doc, "DocumentInfo", null, null, null);
            if(documentId != null && !documentId.equals("")) {
            obj_documentInfoEle.appendChild(Util.createElement(doc, "DocumentId", null, null, documentId));
            }
            if(documentType != null && !documentType.equals("")) {
            obj_documentInfoEle.appendChild(Util.createElement(doc, "DocumentType", null, null, documentType));
            }
            gosignRequestEle.appendChild(obj_documentInfoEle);
        }

        // Create BlankFields element and append it to GoSignRequest element
        if (blankFields.size() > 0) {
            Element obj_blankFieldsEle = Util.createElement(doc, "BlankFields", null, null, null);
            for (int i = 0; i < blankFields.size(); i++) {
                BlankField obj_blankField = (BlankField) blankFields.get(i);
                // create and order are written for every field, even at their default values. Name
                // is omitted when empty and Page when zero.
                Element obj_fieldEle = Util.createElement(doc, "Field", null, null);
                obj_fieldEle.setAttribute("create", String.valueOf(obj_blankField.isCreated()));
                obj_fieldEle.setAttribute("order", String.valueOf(obj_blankField.getOrder()));
                if (obj_blankField.getName() != null && !obj_blankField.getName().equals("")) {
                    obj_fieldEle.appendChild(Util.createElement(doc, "Name", null, null, obj_blankField.getName()));
                }

                // A page number of 0 counts as unset and is omitted. parse(byte[]) then leaves the
                // page number of the rebuilt field unset.
                if (obj_blankField.getPageNo() != 0) {
                    obj_fieldEle.appendChild(Util.createElement(doc, "Page", null, null, String.valueOf(obj_blankField.getPageNo())));
                }

                if (obj_blankField.getSignedBy() != null && obj_blankField.getSignedBy().size() > 0) {

                    Element obj_toBeSignedByEle = Util.createElement(doc, "ToBeSignedBy", null, null, null);

                    for (int j = 0; j < obj_blankField.getSignedBy().size(); j++) {

                        // Signers are written in list order. Any entry that is not a Group is cast
                        // to Contact, and parse(byte[]) reads both kinds back in document order.
                        if (obj_blankField.getSignedBy().get(j) instanceof Group) {
                            Group obj_group = (Group) obj_blankField.getSignedBy().get(j);
                            Element obj_groupEle = Util.createElement(doc, "Group", null, null, null);
                            obj_groupEle.appendChild(Util.createElement(doc, "Name", null, null, obj_group.getName()));
                            obj_toBeSignedByEle.appendChild(obj_groupEle);
                        } else {
                            Contact obj_contact = (Contact) obj_blankField.getSignedBy().get(j);
                            // A Contact carries its create flag as an attribute. Its Name and
                            // EmailAddress children are added without the emptiness checks applied
                            // to Field and SigningParameters values.
                            Element obj_contactEle = Util.createElement(doc, "Contact", "create", String.valueOf(obj_contact.getCreated()), null);
                            obj_contactEle.appendChild(Util.createElement(doc, "Name", null, null, obj_contact.getName()));
                            obj_contactEle.appendChild(Util.createElement(doc, "EmailAddress", null, null, obj_contact.getEmailAddress()));
                            obj_toBeSignedByEle.appendChild(obj_contactEle);
                        }
                    }

                    obj_fieldEle.appendChild(obj_toBeSignedByEle);
                }

                // Created Position element and appended to field
                Element obj_positionElement = Util.createElement(doc, "Position", null, null);
                obj_positionElement.setAttribute("y", String.valueOf(obj_blankField.getY()));
                obj_positionElement.setAttribute("x", String.valueOf(obj_blankField.getX()));
                obj_positionElement.setAttribute("width", String.valueOf(obj_blankField.getWidth()));
                obj_positionElement.setAttribute("height", String.valueOf(obj_blankField.getHeight()));
                obj_fieldEle.appendChild(obj_positionElement);

                // Append Field element to BlankFields element
                obj_blankFieldsEle.appendChild(obj_fieldEle);

            }
            gosignRequestEle.appendChild(obj_blankFieldsEle);
        }

        // Create Signature parameter element
        if (signingParameters != null) {
            // Each text parameter is written only when non-empty, and the numeric Page and Area
            // only when non-zero. These are the same conditions parse(byte[]) uses when reading
            // the values back.
            Element obj_signignParametersElement = Util.createElement(doc, "SigningParameters", null, null, null);

            if (signingParameters.getFieldName() != null && !signingParameters.getFieldName().equals("")) {
                obj_signignParametersElement.appendChild(Util.createElement(doc, "Name", null, null, signingParameters.getFieldName()));
            }

            if (signingParameters.getPageNo() != 0) {
                obj_signignParametersElement.appendChild(Util.createElement(doc, "Page", null, null, String.valueOf(signingParameters.getPageNo())));
            }

            if (signingParameters.getSigningArea() != 0) {
                obj_signignParametersElement.appendChild(Util.createElement(doc, "Area", null, null, String.valueOf(signingParameters.getSigningArea())));
            }

            if (signingParameters.getCertificateAlias() != null && !signingParameters.getCertificateAlias().equals("")) {
                obj_signignParametersElement.appendChild(Util.createElement(doc, "CertificateAlias", null, null, signingParameters.getCertificateAlias()));
            }

            if (signingParameters.getReason() != null && !signingParameters.getReason().equals("")) {
                obj_signignParametersElement.appendChild(Util.createElement(doc, "Reason", null, null, signingParameters.getReason()));
            }

            if (signingParameters.getLocation() != null && !signingParameters.getLocation().equals("")) {
                obj_signignParametersElement.appendChild(Util.createElement(doc, "Location", null, null, signingParameters.getLocation()));
            }

            if (signingParameters.getContactInfo() != null && !signingParameters.getContactInfo().equals("")) {
                obj_signignParametersElement.appendChild(Util.createElement(doc, "ContactInfo", null, null, signingParameters.getContactInfo()));
            }

            if (signingParameters.getPassword() != null && !signingParameters.getPassword().equals("")) {
                obj_signignParametersElement.appendChild(Util.createElement(doc, "Password", null, null, signingParameters.getPassword()));
            }

            if (signingParameters.getDocumentFormat() != null && !signingParameters.getDocumentFormat().equals("")) {
                obj_signignParametersElement.appendChild(Util.createElement(doc, "DocumentFormat", null, null, signingParameters.getDocumentFormat()));
            }

            if (signingParameters.getCommitmentType() != null && !signingParameters.getCommitmentType().equals("")) {
                obj_signignParametersElement.appendChild(Util.createElement(doc, "CommitmentType", null, null, signingParameters.getCommitmentType()));
            }

            if (signingParameters.getCity() != null && !signingParameters.getCity().equals("")) {
                obj_signignParametersElement.appendChild(Util.createElement(doc, "City", null, null, signingParameters.getCity()));
            }

            if (signingParameters.getStateOrProvince() != null && !signingParameters.getStateOrProvince().equals("")) {
                obj_signignParametersElement.appendChild(Util.createElement(doc, "StateOrProvince", null, null, signingParameters.getStateOrProvince()));
            }

            if (signingParameters.getPostalCode() != null && !signingParameters.getPostalCode().equals("")) {
                obj_signignParametersElement.appendChild(Util.createElement(doc, "PostalCode", null, null, signingParameters.getPostalCode()));
            }

            if (signingParameters.getCountryName() != null && !signingParameters.getCountryName().equals("")) {
                obj_signignParametersElement.appendChild(Util.createElement(doc, "CountryName", null, null, signingParameters.getCountryName()));
            }

            if (signingParameters.getSignerRole() != null && !signingParameters.getSignerRole().equals("")) {
                obj_signignParametersElement.appendChild(Util.createElement(doc, "SignerRole", null, null, signingParameters.getSignerRole()));
            }

            gosignRequestEle.appendChild(obj_signignParametersElement);

        }

        // Create HandSignature element and add to GoSignRequest element
        if (handSignature != null || base64HandSignature != null) {
            // getHandSignature picks the raw bytes when they are set and otherwise decodes
            // base64HandSignature, and the result is encoded again here. parse(byte[]) stores the
            // decoded bytes in handSignature, so base64HandSignature stays unset after an XML
            // round trip.
            Element obj_HandSignatureEle = Util.createElement(doc, "HandSignature", null, null, Util.encode(getHandSignature()));
            gosignRequestEle.appendChild(obj_HandSignatureEle);
        }
        // Create X509Data element and add to GoSignRequest element
        if (certificates.size() > 0) {
            Element obj_X509DataEle = Util.createElement(doc, "X509Data", null, null, null);

            for (int i = 0; i < certificates.size(); i++) {
                // Each entry is cast to X509Certificate and written as the base64 of its
                // getEncoded bytes. parse(byte[]) rebuilds certificate objects from these bytes.
                X509Certificate obj_X509Certificate = (X509Certificate) certificates.get(i);
                obj_X509DataEle.appendChild(Util.createElement(doc, "X509Certificate", null, null, Util.encode(obj_X509Certificate.getEncoded())));
            }
            gosignRequestEle.appendChild(obj_X509DataEle);
        }
        // Create Signatures element and add it to GoSignRequest element
        if (signatures.size() > 0) {

            Element obj_signaturesEle = Util.createElement(doc, "Signatures", null, null, null);

            for (int i = 0; i < signatures.size(); i++) {

                Signature obj_signature = signatures.get(i);

                Element obj_signatureEle = Util.createElement(doc, "Signature", null, null);
                // type and id are always set as attributes, and parse(byte[]) reads them back with
                // getAttribute.
                obj_signatureEle.setAttribute("type", obj_signature.getType());
                obj_signatureEle.setAttribute("id", obj_signature.getId());

                // HashInfo, holding the algorithm name and the base64 hash, is written only when a
                // hash value exists. parse(byte[]) passes both values to addHashInfo.
                if(obj_signature.getHashValue() != null){
                    Element obj_hashInfoEle = Util.createElement(doc, "HashInfo", null, null, null);
                    obj_hashInfoEle.appendChild(Util.createElement(doc, "Algorithm", null, null, obj_signature.getHashingAlgorithm()));
                    obj_hashInfoEle.appendChild(Util.createElement(doc, "Value", null, null, Util.encode(obj_signature.getHashValue())));
                    obj_signatureEle.appendChild(obj_hashInfoEle);
                }

                if (obj_signature.getSignatureValue() != null) {
                    obj_signatureEle.appendChild(Util.createElement(doc, "SignatureValue", null, null, Util.encode(obj_signature.getSignatureValue())));
                }

                obj_signaturesEle.appendChild(obj_signatureEle);

            }
            gosignRequestEle.appendChild(obj_signaturesEle);

        }

        // Create KeyInfo element and add it to GoSignRequest element
        if (keyInfo != null) {
            // KeyInfo is written whenever the object is set, even when all four of its parts are
            // null or empty, in which case the element is empty.
            Element obj_keyInfoEle = Util.createElement(doc, "KeyInfo", null, null, null);

            if (keyInfo.getKeyBag() != null) {
                obj_keyInfoEle.appendChild(Util.createElement(doc, "KeyBag", null, null, Util.encode(keyInfo.getKeyBag())));
            }

            if (keyInfo.getKeyName() != null && !keyInfo.getKeyName().equals("")) {
                obj_keyInfoEle.appendChild(Util.createElement(doc, "KeyName", null, null, keyInfo.getKeyName()));
            }

            if (keyInfo.getPublicKey() != null) {
                obj_keyInfoEle.appendChild(Util.createElement(doc, "PublicKey", null, null, Util.encode(keyInfo.getPublicKey())));
            }

            if (keyInfo.getPKCS10() != null) {
                obj_keyInfoEle.appendChild(Util.createElement(doc, "PKCS10", null, null, Util.encode(keyInfo.getPKCS10())));
            }
            gosignRequestEle.appendChild(obj_keyInfoEle);

        }

        // Create Respond With element and appended to Go Sign Request Element
        if(responseItems.size() > 0){
            // Items are written in list order as ResponseItem text, with no emptiness check.
            Element obj_respondWithEle = Util.createElement(doc, "RespondWith", null, null, null);
            for (int i = 0; i < responseItems.size(); i++) {
                String str_tempVal = (String)responseItems.get(i);
                obj_respondWithEle.appendChild(Util.createElement(doc, "ResponseItem", null, null, str_tempVal));
            }
            gosignRequestEle.appendChild(obj_respondWithEle);
        }

        return doc;
    }

    /**
     * Gson writes every non-transient field by reflection, including document and handSignature.
     * Byte arrays come out as JSON arrays of numbers. Certificates are written as base64 strings.
     */
    public String toJSON() throws Exception {
        Gson obj_gson = new Gson();
        // Holds the real list so it can be restored afterwards. The field is swapped for a list of
        // strings while Gson runs, so the JSON carries certificates as base64 text instead of
        // reflected certificate objects.
        ArrayList obj_originalCerts = certificates;
        ArrayList obj_encodedCerts = new ArrayList();
        for (int i = 0; obj_originalCerts != null && i < obj_originalCerts.size(); i++) {
            Object obj_cert = obj_originalCerts.get(i);
            // A certificate object becomes the base64 of its encoding, and an entry that is
            // already a string passes through unchanged. For example, a list holding one
            // certificate and one string produces two strings in the same order.
            obj_encodedCerts.add(obj_cert instanceof X509Certificate ? Util.encode(((X509Certificate) obj_cert).getEncoded()) : obj_cert);
        }
        // A null list stays null, and Gson by default omits a null field, just as it would for the
        // original.
        certificates = obj_originalCerts == null ? null : obj_encodedCerts;
        String jsonString;
        try {
            jsonString = obj_gson.toJson(this);
        } finally {
            certificates = obj_originalCerts;
        }
        return jsonString;
    }

    /**
     * Fills this object from XML bytes parsed by Util.getDocument. Each section is found with
     * getElementsByTagName over the whole document, and only the first match is used. Blank
     * fields, certificates, signatures and response items are appended to the existing lists, so
     * parsing into an instance that already holds entries adds to them. The id, type and
     * RaTransactionId values are always overwritten, while other fields change only when their
     * section is present.
     */
    @Override
    public void parse(byte[] a_byteArrContent) throws Exception {

        Document doc = Util.getDocument(a_byteArrContent);
        Element obj_gosignRequestEle = doc.getDocumentElement();

        this.requestId = obj_gosignRequestEle.getAttribute("id");
        this.requestType = obj_gosignRequestEle.getAttribute("type");
        this.raTransactionId = Util.getTextValue(obj_gosignRequestEle, "RaTransactionId");
        // DOM getAttribute returns an empty string for a missing attribute, never null, so
        // hasAttribute is tested. workFlowId stays unset when the attribute is absent.
        if (obj_gosignRequestEle.hasAttribute("workflow")) {
            this.workFlowId = obj_gosignRequestEle.getAttribute("workflow");
        }

        if (doc.getElementsByTagName("UserInfo").getLength() > 0) {
            Element obj_userInfoEle = (Element) doc.getElementsByTagName("UserInfo").item(0);
            loggedInUserId = Util.getTextValue(obj_userInfoEle, "LoggedInUserId");
            loggedInUserName = Util.getTextValue(obj_userInfoEle, "LoggedInUserName");
        }

        if (doc.getElementsByTagName("DocumentInfo").getLength() > 0) {
            Element obj_documentInfoEle = (Element) doc.getElementsByTagName("DocumentInfo").item(0);
            documentId = Util.getTextValue(obj_documentInfoEle, "DocumentId");
            documentType = Util.getTextValue(obj_documentInfoEle, "DocumentType");
        }

        if (doc.getElementsByTagName("BlankFields").getLength() > 0) {

            Element obj_blankfieldElement = (Element) doc.getElementsByTagName("BlankFields").item(0);
            // Collects every descendant Field element in document order, which is the order toXML
            // wrote them.
            NodeList list_fields = obj_blankfieldElement.getElementsByTagName("Field");
            BlankField obj_blankField = null;

            for (int i = 0; i < list_fields.getLength(); i++) {
                obj_blankField = new BlankField();
                Element obj_fieldEle = (Element) list_fields.item(i);

                // new Boolean(String) gives true only for the text true in any letter case. A
                // missing attribute reads as an empty string and gives false.
                obj_blankField.setCreated(new Boolean(obj_fieldEle.getAttribute("create")));

                if (obj_fieldEle.getAttribute("order") != null) {
                    obj_blankField.setOrder(Integer.parseInt(obj_fieldEle.getAttribute("order")));
                }

                obj_blankField.setName(Util.getTextValue(obj_fieldEle, "Name"));

                // The page number is parsed only when the Page element is present, since toXML
                // omits a zero page.
                if (Util.getTextValue(obj_fieldEle, "Page") != null) {
                    obj_blankField.setPageNo(Integer.parseInt(Util.getTextValue(obj_fieldEle, "Page")));
                }

                if (obj_fieldEle.getElementsByTagName("Position").getLength() > 0) {
                    Element obj_positionEle = (Element) obj_fieldEle.getElementsByTagName("Position").item(0);
                    // getAttribute returns an empty string for a missing attribute, which
                    // Float.parseFloat rejects with a NumberFormatException. toXML always writes
                    // all four attributes.
                    obj_blankField.setX(Float.parseFloat(obj_positionEle.getAttribute("x")));
                    obj_blankField.setY(Float.parseFloat(obj_positionEle.getAttribute("y")));
                    obj_blankField.setWidth(Float.parseFloat(obj_positionEle.getAttribute("width")));
                    obj_blankField.setHeight(Float.parseFloat(obj_positionEle.getAttribute("height")));
                }

                if (obj_fieldEle.getElementsByTagName("ToBeSignedBy").getLength() > 0) {

                    // Collects Contact and Group objects together in one Vector, which becomes the
                    // field's signer list.
                    Vector vt_contacts = new Vector();

                    Element obj_toBeSignedByEle = (Element) obj_fieldEle.getElementsByTagName("ToBeSignedBy").item(0);

                    NodeList list_contacts = obj_toBeSignedByEle.getChildNodes();

                    // Every Contact and Group child is read in document order, so a mixed signer
                    // list written by toXML comes back whole.
                    for (int j = 0; j < list_contacts.getLength(); j++) {
                        // Text nodes, such as indentation whitespace between signer elements, are
                        // skipped. Elements other than Contact and Group are ignored.
                        if (!(list_contacts.item(j) instanceof Element)) {
                            continue;
                        }
                        Element obj_signerEle = (Element) list_contacts.item(j);
                        if ("Contact".equals(obj_signerEle.getTagName())) {
                            Contact obj_contact = new Contact();
                            // Boolean.parseBoolean, like the create flag on Field, treats any text
                            // other than true in any letter case as false.
                            obj_contact.setCreated(Boolean.parseBoolean(obj_signerEle.getAttribute("create")));
                            obj_contact.setName(Util.getTextValue(obj_signerEle, "Name"));
                            obj_contact.setEmailAddress(Util.getTextValue(obj_signerEle, "EmailAddress"));
                            vt_contacts.add(obj_contact);
                        } else if ("Group".equals(obj_signerEle.getTagName())) {
                            Group obj_group = new Group();
                            obj_group.setName(Util.getTextValue(obj_signerEle, "Name"));
                            vt_contacts.add(obj_group);
                        }
                    }

                    obj_blankField.setSignedBy(vt_contacts);

                }

                this.addBlankField(obj_blankField);
            }
        }
        // Each parameter is set only when its text is non-null and non-empty. equalsIgnoreCase
        // against an empty string matches exactly what equals would. Page and Area go through
        // Integer.parseInt, so non-numeric text there throws a NumberFormatException.
        if (doc.getElementsByTagName("SigningParameters").getLength() > 0) {

            Element obj_signatureParametersEle = (Element) doc.getElementsByTagName("SigningParameters").item(0);

            SigningParameters obj_SigningParameters = new SigningParameters();

            String str_fieldName = Util.getTextValue(obj_signatureParametersEle, "Name");

            if (str_fieldName != null && !str_fieldName.equalsIgnoreCase("")) {
                obj_SigningParameters.setFieldName(str_fieldName);
            }

            String str_signingPage = Util.getTextValue(obj_signatureParametersEle, "Page");
            if (str_signingPage != null && !str_signingPage.equalsIgnoreCase("")) {
                obj_SigningParameters.setPageNo(Integer.parseInt(str_signingPage));
            }

            String str_signingArea = Util.getTextValue(obj_signatureParametersEle, "Area");
            if (str_signingArea != null && !str_signingArea.equalsIgnoreCase("")) {
                obj_SigningParameters.setSigningArea(Integer.parseInt(str_signingArea));
            }

            String str_certificateAlias = Util.getTextValue(obj_signatureParametersEle, "CertificateAlias");
            if (str_certificateAlias != null && !str_certificateAlias.equalsIgnoreCase("")) {
                obj_SigningParameters.setCertificateAlias(str_certificateAlias);
            }

            String str_signingReason = Util.getTextValue(obj_signatureParametersEle, "Reason");
            if (str_signingReason != null && !str_signingReason.equalsIgnoreCase("")) {
                obj_SigningParameters.setReason(str_signingReason);
            }

            String str_signingLocation = Util.getTextValue(obj_signatureParametersEle, "Location");
            if (str_signingLocation != null && !str_signingLocation.equalsIgnoreCase("")) {
                obj_SigningParameters.setLocation(str_signingLocation);
            }

            String str_contactInfo = Util.getTextValue(obj_signatureParametersEle, "ContactInfo");
            if (str_contactInfo != null && !str_contactInfo.equalsIgnoreCase("")) {
                obj_SigningParameters.setContactInfo(str_contactInfo);
            }

            String str_password = Util.getTextValue(obj_signatureParametersEle, "Password");
            if (str_password != null && !str_password.equalsIgnoreCase("")) {
                obj_SigningParameters.setPassword(str_password);
            }

            String str_documentFormat = Util.getTextValue(obj_signatureParametersEle, "DocumentFormat");
            if (str_documentFormat != null && !str_documentFormat.equalsIgnoreCase("")) {
                obj_SigningParameters.setDocumentFormat(str_documentFormat);
            }

            String str_commitmentType = Util.getTextValue(obj_signatureParametersEle, "CommitmentType");
            if (str_commitmentType != null && !str_commitmentType.equalsIgnoreCase("")) {
                obj_SigningParameters.setCommitmentType(str_commitmentType);
            }

            String str_city = Util.getTextValue(obj_signatureParametersEle, "City");
            if (str_city != null && !str_city.equalsIgnoreCase("")) {
                obj_SigningParameters.setCity(str_city);
            }

            String str_stateProvince = Util.getTextValue(obj_signatureParametersEle, "StateOrProvince");
            if (str_stateProvince != null && !str_stateProvince.equalsIgnoreCase("")) {
                obj_SigningParameters.setStateOrProvince(str_stateProvince);
            }

            String str_postalCode = Util.getTextValue(obj_signatureParametersEle, "PostalCode");
            if (str_postalCode != null && !str_postalCode.equalsIgnoreCase("")) {
                obj_SigningParameters.setPostalCode(str_postalCode);
            }

            String str_country = Util.getTextValue(obj_signatureParametersEle, "CountryName");
            if (str_country != null && !str_country.equalsIgnoreCase("")) {
                obj_SigningParameters.setCountryName(str_country);
            }

            String str_signerRole = Util.getTextValue(obj_signatureParametersEle, "SignerRole");
            if (str_signerRole != null && !str_signerRole.equalsIgnoreCase("")) {
                obj_SigningParameters.setSignerRole(str_signerRole);
            }

            this.setSigningParameters(obj_SigningParameters);
        }

        // The decoded bytes go into handSignature rather than base64HandSignature, so
        // getHandSignature returns them directly without decoding again.
        if (doc.getElementsByTagName("HandSignature").getLength() > 0) {
            Element obj_documentInfoEle = (Element) doc.getElementsByTagName("HandSignature").item(0);
            handSignature = Util.decode(obj_documentInfoEle.getTextContent());
        }

        if (doc.getElementsByTagName("X509Data").getLength() > 0) {

            Element obj_x509DataEle = (Element) doc.getElementsByTagName("X509Data").item(0);

            NodeList list_x509Certificate = obj_x509DataEle.getElementsByTagName("X509Certificate");

            for (int i = 0; i < list_x509Certificate.getLength(); i++) {
                Element obj_x509CertEle = (Element) list_x509Certificate.item(i);
                // Each certificate is base64 decoded and rebuilt by Util.getCertificate, so the
                // list holds certificate objects again, which is what the cast in toXML takes.
                this.addX509Certificate(Util.getCertificate(Util.decode(obj_x509CertEle.getTextContent())));
            }
        }

        if (doc.getElementsByTagName("Signatures").getLength() > 0) {
            Element obj_signaturesEle = (Element) doc.getElementsByTagName("Signatures").item(0);
            // Collects every Signature element under the first Signatures element, in document
            // order.
            NodeList list_signature = obj_signaturesEle.getElementsByTagName("Signature");

            Signature obj_signature = null;
            for (int i = 0; i < list_signature.getLength(); i++) {
                Element obj_signatureEle = (Element) list_signature.item(i);

                obj_signature = new Signature();
                obj_signature.setType(obj_signatureEle.getAttribute("type"));
                obj_signature.setId(obj_signatureEle.getAttribute("id"));

                if (obj_signatureEle.getElementsByTagName("SignatureValue").getLength() > 0) {
                    // The signature value is decoded straight into binary form and passed to
                    // setSignatureValue.
                    obj_signature.setSignatureValue(Util.decode(Util.getTextValue(obj_signatureEle, "SignatureValue")));
                }

                if (obj_signatureEle.getElementsByTagName("HashInfo").getLength() > 0) {
                    Element obj_hashInfoEle = (Element) obj_signatureEle.getElementsByTagName("HashInfo").item(0);
                    obj_signature.addHashInfo(Util.getTextValue(obj_hashInfoEle, "Algorithm"), 
                            Util.decode(Util.getTextValue(obj_hashInfoEle, "Value")));
                }

                this.addSignature(obj_signature);
            }
        }

        if (doc.getElementsByTagName("KeyInfo").getLength() > 0) {
            Element obj_keyInfoEle = (Element) doc.getElementsByTagName("KeyInfo").item(0);
            KeyInfo obj_keyInfo = new KeyInfo();
            // KeyName is set from getTextValue even when the element is absent. The three binary
            // parts are decoded only when getTextValue returns non-null text for them.
            obj_keyInfo.setKeyName(Util.getTextValue(obj_keyInfoEle, "KeyName"));
            if (Util.getTextValue(obj_keyInfoEle, "PKCS10") != null) {
                obj_keyInfo.setPKCS10(Util.decode(Util.getTextValue(obj_keyInfoEle, "PKCS10")));
            }
            if (Util.getTextValue(obj_keyInfoEle, "KeyBag") != null) {
                obj_keyInfo.setKeyBag(Util.decode(Util.getTextValue(obj_keyInfoEle, "KeyBag")));
            }

            if (Util.getTextValue(obj_keyInfoEle, "PublicKey") != null) {
                obj_keyInfo.setPublicKey(Util.decode(Util.getTextValue(obj_keyInfoEle, "PublicKey")));
            }
            // A newly built KeyInfo replaces any earlier one.
            keyInfo = obj_keyInfo;
        }

        if (doc.getElementsByTagName("RespondWith").getLength() > 0) {
            Element obj_respondWithEle = (Element) doc.getElementsByTagName("RespondWith").item(0);
            NodeList list_responseItem = obj_respondWithEle.getElementsByTagName("ResponseItem");
            for (int i = 0; i < list_responseItem.getLength(); i++) {
                // Each item is appended with its full text content, in document order.
                this.addResponseItem(((Element) list_responseItem.item(i)).getTextContent());
            }

        }
    }

    /**
     * Returns a new instance built by Gson and leaves this object unchanged. Gson calls the
     * no-argument constructor, so a field missing from the JSON keeps its initial value; for
     * example, the log flag stays true. Raw lists are filled with Gson's own types, so
     * certificates come back as the base64 strings that toJSON wrote, and getCertificates decodes
     * them.
     */
    public GoSignRequest parse(String a_strJsonContent) throws Exception {
        Gson obj_gson = new Gson();
        return obj_gson.fromJson(a_strJsonContent, GoSignRequest.class);
    }

    /**
     * toXML does not write these bytes. Only the JSON form carries them.
     */
    public void setDocument(byte[] a_byteArrDocument) {
        this.document = a_byteArrDocument;
    }

    public void setHandSignature(byte[] a_byteArrHandSignature) {
        this.handSignature = a_byteArrHandSignature;
    }

    /**
     * @return the base64HandSignature
     */
    public String getBase64HandSignature() {
        return base64HandSignature;
    }

    /**
     * @param base64HandSignature the base64HandSignature to set
     */
    public void setBase64HandSignature(String base64HandSignature) {
        this.base64HandSignature = base64HandSignature;
    }

    /**
     * toXML reads this for the UserInfo section and treats an empty string the same as null.
     */
    public void setLoggedInUserId(String a_strLoggedInUserId) {
        this.loggedInUserId = a_strLoggedInUserId;
    }

    public void setLoggedInUserName(String a_strLoggedInUserName) {
        this.loggedInUserName = a_strLoggedInUserName;
    }

    public String getLoggedInUserId() {
        return this.loggedInUserId;
    }

    public String getLoggedInUserName() {
        return this.loggedInUserName;
    }

    public byte[] getDocument() {
        return this.document;
    }

    /**
     * Prefers the raw bytes and decodes base64HandSignature only when the raw bytes are null. It
     * returns null when both are null. The decoded bytes are not stored, so each call decodes
     * again.
     */
    public byte[] getHandSignature() throws Exception {
        return this.handSignature != null ? this.handSignature : 
                this.base64HandSignature == null ? null : ASC_Util.decode(this.base64HandSignature );
    }

}
