package com.dalvovia.adss.protocol.signing.xml;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalvovia.adss.client.api.signing.DocumentHashingRequest;
import com.dalvovia.adss.client.api.signing.Request;
import java.lang.reflect.Method;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/**
 * The hashing request the client SDK writes in XML mode is read back by the signing service's
 * context with the same content.
 */
class SigningXmlProtocolTest {

    @Test
    void hashRequestRoundTrip() throws Exception {
        byte[] doc = "%PDF-1.4 test".getBytes("UTF-8");
        byte[] cert = {1, 2, 3};
        DocumentHashingRequest req = new DocumentHashingRequest("orig-1", doc, cert);
        req.setRequestMode(Request.XML);
        req.setProfileId("adss:signing:profile:001");

        Object o = JAXBContext.newInstance("com.dalvovia.adss.protocol.signing.xml").createUnmarshaller().unmarshal(toXML(req));
        HashRequestType hash = (HashRequestType) ((JAXBElement<?>) o).getValue();

        assertEquals("adss:signing:profile:001", hash.getProfileID());
        assertEquals("orig-1", hash.getOriginatorInfo().getOriginatorID());
        assertArrayEquals(doc, hash.getDocument());
        assertArrayEquals(cert, hash.getUserCertificateChain().getX509Certificate().get(0));
    }

    // The class is final and builds its XML in a protected method.
    private static Document toXML(Object a_objRequest) throws Exception {
        Method m = a_objRequest.getClass().getDeclaredMethod("toXML");
        m.setAccessible(true);
        return (Document) m.invoke(a_objRequest);
    }
}
