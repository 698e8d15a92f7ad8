/*
 * Turns an XML signature carried in a gateway request into a SignatureInfo that is added to a
 * verification request. process parses the first signature bytes and checks the digests of the
 * signature's references. It then hashes the canonical SignedInfo with a digest named after the
 * signature method and extracts a standalone copy of the Signature element. The constructor only
 * stores the request and logger. process catches every Exception and records failures in a message
 * that callers read afterwards through getErrorMessage. getSignature and getDocument are helpers
 * that serialize and reparse DOM trees, and the Apache XML Security setup runs once in the static
 * block.
 */
package com.dalvovia.adss.service.gateway.engine;

import com.dalvovia.adss.client.api.verification.SignatureInfo;
import com.dalvovia.adss.client.api.verification.SignatureVerificationRequest;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.service.common.sig.ASC_XAdESSigningManager;
import com.dalvovia.adss.service.gateway.engine.vo.ASC_GatewayRequestVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import javax.xml.transform.TransformerFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.xml.security.Init;
import org.apache.xml.security.signature.XMLSignature;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ASC_XmlRequestProcessor {

    /*********************** Class members started *************/
    private ASC_GatewayRequestVO m_objGatewayRequestVO;
    private ASC_LogManager m_objLogger;
    /**
     * Stays null until a failure path in process assigns a formatted error code; this class sets
     * it but never clears it.
     */
    private String m_strErrorMessage = null;
    /*********************** Class members ended ***************/

    static {
        // Initializes Apache XML Security once when the class loads, which the library requires
        // before an XMLSignature can be built below.
        Init.init();
    }

    public ASC_XmlRequestProcessor(ASC_GatewayRequestVO a_objGatewayRequestVO) {
        this.m_objLogger = new ASC_LogManager(ASC_XmlRequestProcessor.class);
        this.m_objGatewayRequestVO = a_objGatewayRequestVO;

    }// constructor ends

    /**
     * Parses the XML signature of the request, verifies its references, hashes
     * the canonicalized SignedInfo and adds the resulting SignatureInfo to the
     * given verification request. On failure the error message is set.
     *
     * @param a_objSignatureVerificationRequest request to which the SignatureInfo is added
     */
    public void process(SignatureVerificationRequest a_objSignatureVerificationRequest) {

        try {

            m_objLogger.logDebug("Processing xml document");

            // A request with both signatures and separate content is rejected, so this path
            // handles only signatures whose signed data sits inside the signature document; the
            // catch block keeps the message set here.
            if (this.m_objGatewayRequestVO.getSignatures() != null && this.m_objGatewayRequestVO.getSignatures().size() > 0 && this.m_objGatewayRequestVO.getContent() != null) {
                this.m_strErrorMessage = ASC_ErrorMessage.getFormattedMessage("50015");

                throw new Exception(this.m_strErrorMessage);
            }

            DocumentBuilderFactory obj_docBuilderFactory = DocumentBuilderFactory.newInstance();
            obj_docBuilderFactory.setNamespaceAware(true);
            // External entities and external DTDs are switched off so parsing request bytes
            // fetches no outside resources; getDocument and ASC_Util repeat the same settings.
            obj_docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            obj_docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            obj_docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            // Only the first signature in the list is parsed; a null list fails here and ends in
            // the catch block with the generic code 50015.
            Document obj_requestDoc = obj_docBuilderFactory.newDocumentBuilder().parse(new ByteArrayInputStream(this.m_objGatewayRequestVO.getSignatures().get(0)));

            // Matches by qualified name rather than by namespace, so an unprefixed Signature is
            // tried first and a ds-prefixed one second; any other prefix is not found and gives
            // code 50011.
            NodeList obj_signatureXML = obj_requestDoc.getElementsByTagName("Signature");

            if (obj_signatureXML == null || obj_signatureXML.getLength() == 0) {
                obj_signatureXML = obj_requestDoc.getElementsByTagName("ds:Signature");
                if (obj_signatureXML == null || obj_signatureXML.getLength() == 0) {
                    this.m_strErrorMessage = ASC_ErrorMessage.getFormattedMessage("50011");

                    throw new Exception(this.m_strErrorMessage);
                }
            }

            // If several elements match, only the first in document order is used.
            Element obj_sigEle = (Element) obj_signatureXML.item(0);

            XMLSignature obj_xmlSig = new XMLSignature(obj_sigEle, null);

            // Only the reference digests are checked in this method; the signature value itself is
            // not verified here but is passed on with the SignedInfo hash in the SignatureInfo.
            boolean b_referencesVerify = obj_xmlSig.getSignedInfo().verifyReferences();

            this.m_objLogger.logDebug("References Verified : " + b_referencesVerify);

            if (!b_referencesVerify) {
                this.m_strErrorMessage = ASC_ErrorMessage.getFormattedMessage("50015");
                throw new Exception(this.m_strErrorMessage);
            }

            // The signature value covers these canonicalized SignedInfo bytes, which is why their
            // digest becomes the content hash.
            byte[] byteArrSignedInfo = obj_xmlSig.getSignedInfo().getCanonicalizedOctetStream();

            this.m_objLogger.logDebug("Signature Method : " + obj_xmlSig.getSignedInfo().getSignatureMethodURI());
            // For example, a method URI ending in rsa-sha256 yields sha256, and
            // MessageDigest.getInstance must accept that name or the catch block records the
            // generic error.
            String str_hashAlgo = getHashAlgo(obj_xmlSig.getSignedInfo().getSignatureMethodURI());

            this.m_objLogger.logDebug("Digest Algo : " + str_hashAlgo);

            MessageDigest md = MessageDigest.getInstance(str_hashAlgo);
            byte[] byteArrHash = md.digest(byteArrSignedInfo);

            // The signature is re-extracted from the whole request document rather than from the
            // element found above, so unqualified Object elements are pruned first.
            byte[] byteArrSignature = getSignature(obj_requestDoc);

            Document obj_doc = getDocument(byteArrSignature);
            String str_signatureType = "XML";
            // A non-null signing certificate in the cleaned signature marks it as XAdES; otherwise
            // the type stays XML.
            ASC_XAdESSigningManager obj_xadesSigningManager = new ASC_XAdESSigningManager(obj_doc);
            obj_xadesSigningManager.setLogManager(m_objLogger);
            if (obj_xadesSigningManager.getSigningCertificate() != null) {
                this.m_objLogger.logDebug("XADES Signature");

                str_signatureType = "XAdES";
            }

            this.m_objLogger.logDebug("Signature Type : " + str_signatureType);

            // The fixed name Signature1 matches the single signature handled per call.
            SignatureInfo obj_apiSignatureInfo = new SignatureInfo("Signature1", byteArrSignature, str_signatureType);
            obj_apiSignatureInfo.setContentHash(byteArrHash, str_hashAlgo);

            a_objSignatureVerificationRequest.addSignatureInfo(obj_apiSignatureInfo);

            m_objLogger.logDebug("Document processed");

        } catch (Exception ex) {
            // Any failure, unchecked exceptions from null data included, ends here; a message
            // already set by a specific check is kept, otherwise code 50015 is used.
            this.m_objLogger.logException(ex.getMessage(), ex);
            if (this.m_strErrorMessage == null) {
                this.m_strErrorMessage = ASC_ErrorMessage.getFormattedMessage("50015");
            }
        }

    }// process method ends

    /**
     * Takes everything after the last hyphen, so a URI ending in dsa-sha1 gives sha1, and a URI
     * without a hyphen comes back whole because lastIndexOf returns -1 and the start becomes 0;
     * the sha1 default survives only when the URI is null.
     */
    private String getHashAlgo(String a_strSignatureMethod) {
        String str_hashAlgo = "sha1";

        try {
            str_hashAlgo = a_strSignatureMethod.substring(a_strSignatureMethod.lastIndexOf("-") + 1, a_strSignatureMethod.length());
        } catch (Exception ex) {
        }

        return str_hashAlgo;
    }

    /**
     * This method extracts the signature element from the signature document,
     * removing Object elements that carry no XAdES qualifying properties.
     */
    private byte[] getSignature(Document a_objDoc) throws Exception {


        Element obj_signatureEle = null;
        Element obj_contentEle = null;

        String str_sigEleName = "Signature";
        String str_objEleName = "Object";


        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // The whole document is serialized with an identity transform and reparsed, so the
        // removals below act on a copy and leave the caller's DOM unchanged.
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(a_objDoc.getDocumentElement()), new StreamResult(baos));

        byte[] b = baos.toByteArray();

        baos.close();

        Document obj_doc = getDocument(b);

        // Node names compare case-insensitively, so only an unprefixed or ds-prefixed root takes
        // this branch, and only in this branch are Object children pruned.
        if (obj_doc.getDocumentElement().getNodeName().equalsIgnoreCase("Signature") || obj_doc.getDocumentElement().getNodeName().equalsIgnoreCase("ds:Signature")) {

            NodeList obj_nodeList = obj_doc.getDocumentElement().getChildNodes();

            if (null == obj_nodeList || obj_nodeList.getLength() == 0) {
                str_objEleName = "ds:Object";
                obj_nodeList = obj_doc.getDocumentElement().getElementsByTagName(str_sigEleName);
            }

            for (int i = 0; i < obj_nodeList.getLength(); i++) {
                // skip text and other non-element children
                if (!(obj_nodeList.item(i) instanceof Element)) {
                    continue;
                }
                Element obj_objectEle = (Element) obj_nodeList.item(i);
                // An Object is kept only when it holds a QualifyingProperties element in the XAdES
                // 1.3.2 namespace, so XAdES properties survive the pruning.
                if ((obj_objectEle.getNodeName().equalsIgnoreCase("Object") || obj_objectEle.getNodeName().equalsIgnoreCase("ds:Object")) && obj_objectEle.getElementsByTagNameNS("http://uri.etsi.org/01903/v1.3.2#", "QualifyingProperties").getLength() == 0) {

                    obj_doc.getDocumentElement().removeChild(obj_objectEle);
                    // the child list is live, so the next node moved into this index
                    i--;

                }
            }

            // Document.getElementsByTagName includes the root element, so the pruned root
            // Signature itself is what is normally found.
            obj_signatureEle = (Element) obj_doc.getElementsByTagName(str_sigEleName).item(0);

            if (obj_signatureEle == null) {
                str_sigEleName = "ds:Signature";

                obj_signatureEle = (Element) obj_doc.getElementsByTagName(str_sigEleName).item(0);
            }

        } else {

            // When the root is not a signature, the first Signature or ds:Signature anywhere in
            // the document is taken as it stands, with its Object elements untouched.
            obj_signatureEle = (Element) obj_doc.getElementsByTagName(str_sigEleName).item(0);

            if (obj_signatureEle == null) {
                str_sigEleName = "ds:Signature";

                obj_signatureEle = (Element) obj_doc.getElementsByTagName(str_sigEleName).item(0);

            }
        }



        baos = new ByteArrayOutputStream();

        // Serializes only the chosen element subtree, which becomes the signature bytes sent for
        // verification.
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(obj_signatureEle), new StreamResult(baos));

        byte[] br = baos.toByteArray();

        baos.close();

        return br;

    }

    /**
     * Parses with the same settings as process but returns null after logging on any parse
     * failure, so callers receive null rather than an exception.
     */
    private Document getDocument(byte[] a_byteArrData) {
        Document obj_doc = null;
        try {
            DocumentBuilderFactory obj_builderFactory = DocumentBuilderFactory.newInstance();
            obj_builderFactory.setNamespaceAware(true);
            obj_builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            obj_builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            obj_builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            obj_doc = obj_builderFactory.newDocumentBuilder().parse(new ByteArrayInputStream(a_byteArrData));
        } catch (Exception ex) {
            this.m_objLogger.logException(ex.getMessage(), ex);

            obj_doc = null;
        }

        return obj_doc;
    }

    /**
     * Read after process; a null value means no failure path assigned a message.
     */
    public String getErrorMessage() {
        return this.m_strErrorMessage;
    }
} ////class ends
