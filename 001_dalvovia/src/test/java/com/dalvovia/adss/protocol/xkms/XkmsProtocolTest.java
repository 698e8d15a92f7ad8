/*
 * Checks the XKMS client SDK in both directions. A validate request is written and unmarshalled
 * with a context over the core, extensions and PEPPOL packages. A validate result is marshalled
 * into a DOM and read back through the request's `parseResponse`. Local subclasses of
 * `ValidateRequest` expose the non-public methods each test needs.
 */
package com.dalvovia.adss.protocol.xkms;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalvovia.adss.client.api.xkms.ValidateRequest;
import com.dalvovia.adss.client.api.xkms.ValidateResult;
import com.dalvovia.adss.protocol.digsig.X509DataType;
import com.dalvovia.adss.protocol.xkms.extensions.ValidateRequestExtType;
import com.dalvovia.adss.protocol.xkms.peppol.ResponderDetailsType;
import com.dalvovia.adss.protocol.xkms.peppol.ValidateResultExtLSPType;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/**
 * The XKMS validate request the client SDK writes is read back by the XKMS service's context
 * with the same content.
 */
class XkmsProtocolTest {

    @Test
    void validateRequestRoundTrip() throws Exception {
        // Arbitrary key bytes, only compared byte for byte after the round trip.
        byte[] cert = {48, 3, 2, 1, 7};
        class Req extends ValidateRequest {
            /**
             * The constructor argument is the RespondWith URI that is checked later in the
             * request.
             */
            Req() { super("http://www.w3.org/2002/03/xkms#X509Cert"); }
            Document xml() throws Exception { return toXML(); }
        }
        Req req = new Req();
        req.setProfileId("adss:xkms:profile:001");
        req.setOriginatorId("orig-4");
        req.setKeyInfo(cert);

        // The extension and PEPPOL packages are in the context so that message extensions
        // unmarshal as typed objects rather than raw DOM.
        Object o = JAXBContext.newInstance("com.dalvovia.adss.protocol.xkms:com.dalvovia.adss.protocol.xkms.extensions"
                + ":com.dalvovia.adss.protocol.xkms.peppol").createUnmarshaller().unmarshal(req.xml());
        ValidateRequestType val = (ValidateRequestType) ((JAXBElement<?>) o).getValue();

        // The profile and originator travel in the first message extension, not in the core
        // request fields.
        ValidateRequestExtType ext = (ValidateRequestExtType) val.getMessageExtension().get(0).getValue();
        assertEquals("adss:xkms:profile:001", ext.getProfileID());
        assertEquals("orig-4", ext.getOriginatorID());
        assertEquals("http://www.w3.org/2002/03/xkms#X509Cert", val.getRespondWith().get(0));
        // The first KeyInfo content is the X509Data element, and the first entry of its choice
        // list holds the key bytes.
        X509DataType x509 = (X509DataType) ((JAXBElement<?>) val.getQueryKeyBinding().getKeyInfo().getContent().get(0)).getValue();
        assertArrayEquals(cert, (byte[]) ((JAXBElement<?>) x509.getX509IssuerSerialOrX509SKIOrX509SubjectName().get(0)).getValue());
    }

    /** The OCSP caching interval the responder reports is read from the result, in seconds. */
    @Test
    void validateResultReadsOcspCachingInterval() throws Exception {
        ResponderDetailsType details = new ResponderDetailsType();
        // PT10M is ten minutes, which is 600 seconds.
        details.setOCSPCachingInterval(DatatypeFactory.newInstance().newDuration("PT10M"));
        ValidateResultExtLSPType ext = new ValidateResultExtLSPType();
        ext.setResponderDetails(details);
        ValidateResultType result = new ValidateResultType();
        result.setResultMajor("http://www.w3.org/2002/03/xkms#Success");
        // The PEPPOL factory wraps the extension in its `JAXBElement` so it can sit in the message
        // extension list.
        result.getMessageExtension().add(new com.dalvovia.adss.protocol.xkms.peppol.ObjectFactory().createValidateResultExtLSP(ext));
        // A namespace-aware DOM is needed for the marshalled namespaces to survive on the way into
        // `parseResponse`.
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().newDocument();
        JAXBContext.newInstance("com.dalvovia.adss.protocol.xkms:com.dalvovia.adss.protocol.xkms.extensions"
                + ":com.dalvovia.adss.protocol.xkms.peppol").createMarshaller().marshal(new ObjectFactory().createValidateResult(result), doc);
        class Req extends ValidateRequest {
            Req() { super("http://www.w3.org/2002/03/xkms#X509Cert"); }
            ValidateResult read(Document a_objDocument) { return (ValidateResult) parseResponse(a_objDocument); }
        }

        ValidateResult read = new Req().read(doc);
        // The SDK's error message is the failure text, so a failed parse shows its reason.
        assertEquals(600, read.getOcspCacheInterval(), read.getErrorMessage());
    }
}
