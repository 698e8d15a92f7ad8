/*
 * Builds a DSS-mode signing request through the SDK and unmarshals its DOM document with a context
 * joining the DSS core package and three extension packages. It then checks that the profile, the
 * document bytes, the originator and the key alias arrive where the service reads them.
 */
package com.dalvovia.adss.protocol.dss;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.client.api.signing.Request;
import com.dalvovia.adss.client.api.signing.SigningRequest;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/**
 * The DSS sign request the client SDK writes is read back by the DSS signing service's context
 * with the same content.
 */
class SigningDssProtocolTest {

    @Test
    void signRequestRoundTrip() throws Exception {
        byte[] doc = "<a>data</a>".getBytes("UTF-8");
        // The local subclass exposes the request's toXML through xml(); the constructor takes the
        // originator, the document bytes and their MIME type.
        class Req extends SigningRequest {
            Req() throws Exception { super("orig-2", doc, "text/xml"); }
            Document xml() throws Exception { return toXML(); }
        }
        Req req = new Req();
        req.setRequestMode(Request.DSS);
        req.setProfileId("adss:signing:profile:002");
        req.setCertificateAlias("alias-1");

        // The colon-separated path joins four packages into one context, so elements from any of
        // them in the request unmarshal into their generated classes.
        SignRequest sign = (SignRequest) JAXBContext.newInstance("com.dalvovia.adss.protocol.dss"
                + ":com.dalvovia.adss.protocol.dss.dssx.vissig:com.dalvovia.adss.protocol.dss.dssx.dalvovia"
                + ":com.dalvovia.adss.protocol.dss.ades").createUnmarshaller().unmarshal(req.xml());

        assertEquals("adss:signing:profile:002", sign.getProfile());
        DocumentType d = (DocumentType) sign.getInputDocuments().getDocumentOrTransformedDataOrDocumentHash().get(0);
        assertArrayEquals(doc, d.getBase64XML());
        // The order of optional inputs is not fixed by the test, so the originator and the alias
        // are found by type and value rather than by index.
        assertTrue(sign.getOptionalInputs().getAny().stream().anyMatch(x -> x instanceof ClaimedIdentity
                && "orig-2".equals(((ClaimedIdentity) x).getName().getValue())));
        assertTrue(sign.getOptionalInputs().getAny().stream().anyMatch(x -> x instanceof KeySelector
                && "alias-1".equals(((JAXBElement<?>) ((KeySelector) x).getKeyInfo().getContent().get(0)).getValue())));
    }
}
