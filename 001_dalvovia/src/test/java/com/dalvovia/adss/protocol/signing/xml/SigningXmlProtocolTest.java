package com.dalvovia.adss.protocol.signing.xml;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.dalvovia.adss.client.api.signing.DocumentHashingRequest;
import com.dalvovia.adss.client.api.signing.DocumentHashingResponse;
import com.dalvovia.adss.client.api.signing.Request;
import com.dalvovia.adss.client.api.signing.SigningRequest;
import com.dalvovia.common.api.transporter.ASC_HttpMessage;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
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

    /** A refused hashing over HTTP gives no hash, as in XML mode; its body is the error text. */
    @Test
    void failedHashingOverHttpGivesNoHash() throws Exception {
        Properties headers = new Properties();
        headers.setProperty("RESPONSE_STATUS", "FAILED");
        headers.setProperty("MESSAGE", "Profile not found");
        Constructor<DocumentHashingResponse> c = DocumentHashingResponse.class.getDeclaredConstructor(X509Certificate[].class);
        c.setAccessible(true);
        DocumentHashingResponse resp = c.newInstance((Object) null);
        Method parse = DocumentHashingResponse.class.getDeclaredMethod("parse", Object.class);
        parse.setAccessible(true);
        parse.invoke(resp, List.of(new ASC_HttpMessage(headers, "Profile not found".getBytes("UTF-8")), Request.HTTP));

        assertNull(resp.getDocumentHash());
        assertEquals("Profile not found", resp.getErrorMessage());
    }

    /** An XML document hashed on the client is sent as its digest in XML mode. */
    @Test
    void localHashOfXmlDocument() throws Exception {
        SigningRequest req = new SigningRequest("orig-1", "<a>data</a>".getBytes("UTF-8"), SigningRequest.MIME_TYPE_XML);
        req.setRequestMode(Request.XML);
        req.setLocalHash(true);
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        req.setSignerCertificate(new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(new X500Name("CN=Signer"),
                BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 3600000), new X500Name("CN=Signer"), keys.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate()))));

        Method m = SigningRequest.class.getDeclaredMethod("toXML");
        m.setAccessible(true);
        SignRequest sign = (SignRequest) JAXBContext.newInstance("com.dalvovia.adss.protocol.signing.xml").createUnmarshaller()
                .unmarshal((Document) m.invoke(req));
        assertNotNull(((DocumentHash) sign.getInputDocuments().getDocumentOrDocumentHash().get(0)).getDigestValue());
    }

    // The class is final and builds its XML in a protected method.
    private static Document toXML(Object a_objRequest) throws Exception {
        Method m = a_objRequest.getClass().getDeclaredMethod("toXML");
        m.setAccessible(true);
        return (Document) m.invoke(a_objRequest);
    }
}
