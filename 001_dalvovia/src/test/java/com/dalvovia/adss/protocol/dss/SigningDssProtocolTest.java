/*
 * Tests of the DSS protocol messages the client SDK builds. Most tests get a request's DOM through
 * its protected toXML and unmarshal it into the generated SignRequest. The JAXB context for this
 * spans the DSS, visible-signature, dalvovia and AdES packages, and the tests inspect the profile,
 * the input documents and the optional inputs. Other tests check the HTTP headers of a PDF
 * request, the timestamp chain of a CMS signature without a timestamp, and the password text of a
 * decryption request.
 */
package com.dalvovia.adss.protocol.dss;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.client.api.encryption.DecryptionRequest;
import com.dalvovia.adss.client.api.signing.PdfSigningRequest;
import com.dalvovia.adss.client.api.signing.PdfSigningResponse;
import com.dalvovia.adss.client.api.signing.Request;
import com.dalvovia.adss.client.api.signing.SigningRequest;
import com.dalvovia.adss.protocol.dss.ades.RequestedSignerRole;
import com.dalvovia.adss.protocol.dss.dssx.vissig.VisibleSignatureConfigurationType;
import com.dalvovia.common.api.transporter.ASC_HttpMessage;
import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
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
        // A local subclass can call the protected toXML directly, so this test needs no
        // reflection; doc is captured as an effectively final variable.
        class Req extends SigningRequest {
            Req() throws Exception { super("orig-2", doc, "text/xml"); }
            Document xml() throws Exception { return toXML(); }
        }
        Req req = new Req();
        req.setRequestMode(Request.DSS);
        req.setProfileId("adss:signing:profile:002");
        req.setCertificateAlias("alias-1");

        // The four colon-separated packages let the unmarshaller bind the extension elements that
        // appear among the optional inputs.
        SignRequest sign = (SignRequest) JAXBContext.newInstance("com.dalvovia.adss.protocol.dss"
                + ":com.dalvovia.adss.protocol.dss.dssx.vissig:com.dalvovia.adss.protocol.dss.dssx.dalvovia"
                + ":com.dalvovia.adss.protocol.dss.ades").createUnmarshaller().unmarshal(req.xml());

        assertEquals("adss:signing:profile:002", sign.getProfile());
        DocumentType d = (DocumentType) sign.getInputDocuments().getDocumentOrTransformedDataOrDocumentHash().get(0);
        assertArrayEquals(doc, d.getBase64XML());
        // Optional inputs arrive as an untyped list, so each element is found by its type and not
        // by its position.
        assertTrue(sign.getOptionalInputs().getAny().stream().anyMatch(x -> x instanceof ClaimedIdentity
                && "orig-2".equals(((ClaimedIdentity) x).getName().getValue())));
        // The alias is the value of the first JAXBElement in the key selector's KeyInfo content.
        assertTrue(sign.getOptionalInputs().getAny().stream().anyMatch(x -> x instanceof KeySelector
                && "alias-1".equals(((JAXBElement<?>) ((KeySelector) x).getKeyInfo().getContent().get(0)).getValue())));
    }

    /** A signature position added without an appearance id is sent like the others. */
    @Test
    void pdfPositionWithoutAppearanceIdIsSent() throws Exception {
        PdfSigningRequest req = new PdfSigningRequest("orig-5", "%PDF-1.4 test".getBytes("UTF-8"));
        req.setRequestMode(Request.DSS);
        // The arguments are four coordinates, a page, a field name and an appearance id. The
        // second position has a null appearance id and must still be sent.
        req.addSignaturePosition(10, 10, 110, 60, 1, "field-1", "app-1");
        req.addSignaturePosition(10, 70, 110, 120, 1, "field-2", null);

        // An optional input may come as a JAXBElement wrapper or as the bare object, so each one
        // is unwrapped before filtering by type.
        List<String> fields = sign(req).getOptionalInputs().getAny().stream()
                .map(x -> x instanceof JAXBElement ? ((JAXBElement<?>) x).getValue() : x)
                .filter(x -> x instanceof VisibleSignatureConfigurationType)
                .map(x -> ((VisibleSignatureConfigurationType) x).getFieldName()).collect(Collectors.toList());
        // Both positions must be present and in the order they were added.
        assertEquals(List.of("field-1", "field-2"), fields);
        ASC_HttpMessage http = req.toHTTP();
        // In HTTP mode the field names are joined by a comma, while the appearance header holds
        // only the one id that was given.
        assertEquals("field-1,field-2", http.getHeader("SIGNING_FIELD"));
        assertEquals("app-1", http.getHeader("SIGNATURE_APPEARANCE_ID"));
    }

    /** A PDF signature whose CMS carries no signature timestamp has no timestamp chain. */
    @Test
    void signatureWithoutTimestampHasNoTimestampChain() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        X509CertificateHolder cert = new JcaX509v3CertificateBuilder(new X500Name("CN=Signer"), BigInteger.ONE, new Date(),
                new Date(System.currentTimeMillis() + 3600000), new X500Name("CN=Signer"), keys.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate()));
        CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
        // The signer info is built with default attributes only, so it carries no unsigned
        // signature timestamp.
        gen.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate()), cert));
        // Without the encapsulate flag the content is left out, giving a detached signature like
        // those in PDFs.
        byte[] sig = gen.generate(new CMSProcessableByteArray("%PDF-1.4 test".getBytes("UTF-8"))).getEncoded();

        assertNull(PdfSigningResponse.getTimestampCertChain(sig));
    }

    /** A CAdES signer role is requested in its DER form, as for FILE, which the CMS signer reads. */
    @Test
    void cadesSignerRoleIsDerEncoded() throws Exception {
        SigningRequest req = new SigningRequest("orig-2", "data".getBytes("UTF-8"), SigningRequest.MIME_TYPE_CADES);
        req.setRequestMode(Request.DSS);
        req.setSignerRole("Manager");

        // Properties resolves to the DSS package's own class, since java.util.Properties is not
        // imported.
        Properties props = (Properties) sign(req).getOptionalInputs().getAny().stream().filter(x -> x instanceof Properties).findFirst().get();
        RequestedSignerRole role = (RequestedSignerRole) props.getSignedProperties().getProperty().get(0).getValue().getAny().get(0);
        // A set binary value shows the role was written in DER form rather than as a plain string.
        assertNotNull(role.getBinaryValue());
    }

    /** A document given as a stream that arrives in parts is sent whole. */
    @Test
    void documentStreamIsReadWhole() throws Exception {
        byte[] doc = "<a>data</a>".getBytes("UTF-8");
        // The 11 bytes arrive as 3 and then 8. A single read would return only "<a>" from the
        // first stream, so the request has to keep reading until the end.
        SigningRequest req = new SigningRequest("orig-2", new SequenceInputStream(new ByteArrayInputStream(doc, 0, 3),
                new ByteArrayInputStream(doc, 3, doc.length - 3)), "text/xml");
        req.setRequestMode(Request.DSS);

        DocumentType d = (DocumentType) sign(req).getInputDocuments().getDocumentOrTransformedDataOrDocumentHash().get(0);
        assertArrayEquals(doc, d.getBase64XML());
    }

    /** The password set to unlock the decryption key is sent with the key's alias. */
    @Test
    void decryptionKeyPasswordIsSent() throws Exception {
        DecryptionRequest req = new DecryptionRequest("orig-2", "data".getBytes("UTF-8"), DecryptionRequest.MIME_TYPE_FILE);
        req.setCertificateAlias("alias-2");
        req.setPassword("secret-2");

        // The request's toString text is searched for the KeyPassword element, and the whole text
        // is the failure message.
        assertTrue(req.toString().contains("KeyPassword>secret-2</"), req.toString());
    }

    /**
     * The package list is the same as in signRequestRoundTrip, so optional inputs from every
     * extension schema unmarshal into typed objects.
     */
    private static JAXBContext context() throws Exception {
        return JAXBContext.newInstance("com.dalvovia.adss.protocol.dss"
                + ":com.dalvovia.adss.protocol.dss.dssx.vissig:com.dalvovia.adss.protocol.dss.dssx.dalvovia"
                + ":com.dalvovia.adss.protocol.dss.ades");
    }

    // The request classes build their XML in a protected method.
    private static SignRequest sign(SigningRequest a_objRequest) throws Exception {
        // Only methods declared on the runtime class are found, so each request class passed here
        // must declare toXML itself. SignRequest unmarshals as the root object directly, without a
        // JAXBElement wrapper.
        Method m = a_objRequest.getClass().getDeclaredMethod("toXML");
        m.setAccessible(true);
        return (SignRequest) context().createUnmarshaller().unmarshal((Document) m.invoke(a_objRequest));
    }
}
