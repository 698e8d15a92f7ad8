/*
 * Checks the signing client SDK's XML mode and HTTP response handling. Each test builds a request
 * or response, reaches its non-public `toXML`, `parse` or `parseResponse` method by reflection,
 * and inspects the result. Request checks unmarshal the produced DOM with a JAXB context over the
 * signing XML package and compare its fields with the inputs. One test runs a local `ServerSocket`
 * as a proxy and reads the first line the SDK sends through it. `signerCertificate` and `toXML`
 * are shared helpers with no state between tests.
 */
package com.dalvovia.adss.protocol.signing.xml;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.client.api.signing.DocumentHashingRequest;
import com.dalvovia.adss.client.api.signing.DocumentHashingResponse;
import com.dalvovia.adss.client.api.signing.Request;
import com.dalvovia.adss.client.api.signing.SigningRequest;
import com.dalvovia.common.api.transporter.ASC_HttpMessage;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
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
        // The document bytes are arbitrary; they are compared byte for byte after the round trip,
        // so any change to the content on the way shows up here.
        byte[] doc = "%PDF-1.4 test".getBytes("UTF-8");
        // Three bytes are not a real certificate; the test only checks that they come back
        // unchanged as the first entry of the certificate chain.
        byte[] cert = {1, 2, 3};
        DocumentHashingRequest req = new DocumentHashingRequest("orig-1", doc, cert);
        req.setRequestMode(Request.XML);
        req.setProfileId("adss:signing:profile:001");

        // `unmarshal` hands back a `JAXBElement` wrapping the request type, which is why the next
        // line unwraps it before the cast.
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
        // The constructor taking a certificate array is not public, so it is opened by reflection.
        Constructor<DocumentHashingResponse> c = DocumentHashingResponse.class.getDeclaredConstructor(X509Certificate[].class);
        c.setAccessible(true);
        // The cast to `Object` makes the varargs `newInstance` pass one null argument instead of
        // treating null as the whole argument array.
        DocumentHashingResponse resp = c.newInstance((Object) null);
        Method parse = DocumentHashingResponse.class.getDeclaredMethod("parse", Object.class);
        parse.setAccessible(true);
        // `parse` takes a single `Object`, here a list of the HTTP message and the mode constant;
        // the FAILED status header marks the refusal, and the body repeats the error text.
        parse.invoke(resp, List.of(new ASC_HttpMessage(headers, "Profile not found".getBytes("UTF-8")), Request.HTTP));

        assertNull(resp.getDocumentHash());
        assertEquals("Profile not found", resp.getErrorMessage());
    }

    /** An XML document hashed on the client is sent as its digest in XML mode. */
    @Test
    void localHashOfXmlDocument() throws Exception {
        // An XML MIME type combined with local hashing and a signer certificate is the case under
        // test.
        SigningRequest req = new SigningRequest("orig-1", "<a>data</a>".getBytes("UTF-8"), SigningRequest.MIME_TYPE_XML);
        req.setRequestMode(Request.XML);
        req.setLocalHash(true);
        req.setSignerCertificate(signerCertificate());

        Method m = SigningRequest.class.getDeclaredMethod("toXML");
        m.setAccessible(true);
        SignRequest sign = (SignRequest) JAXBContext.newInstance("com.dalvovia.adss.protocol.signing.xml").createUnmarshaller()
                .unmarshal((Document) m.invoke(req));
        // The cast fails with a `ClassCastException` if the first input is sent as a whole
        // document rather than a `DocumentHash`, so the cast itself is part of the check.
        assertNotNull(((DocumentHash) sign.getInputDocuments().getDocumentOrDocumentHash().get(0)).getDigestValue());
    }

    /** A signature hashed locally and sent for upgrading goes through the proxy set on the request. */
    @Test
    void signatureUpgradeGoesThroughTheRequestProxy() throws Exception {
        SigningRequest req = new SigningRequest("orig-1", "data".getBytes("UTF-8"), SigningRequest.MIME_TYPE_FILE);
        req.setRequestMode(Request.XML);
        req.setLocalHash(true);
        req.setSignerCertificate(signerCertificate());
        // A CAdES-T form, together with the verification address, sets up the upgrade step after
        // signing.
        req.setSignatureForm("FILE_SIG_CADES_T");
        // The address uses the reserved `.invalid` domain, so the call can only reach the test
        // through the proxy.
        req.setVerificationServiceAddress("http://verification.invalid/adss/verification/dss");
        // The built document is discarded; the call only runs the request's XML building step
        // before the response is parsed.
        toXML(req);
        Properties headers = new Properties();
        headers.setProperty("RESPONSE_STATUS", "SUCCESS");
        // Port 0 lets the system pick a free port, and try-with-resources closes the socket even
        // if an assertion fails.
        try (ServerSocket proxy = new ServerSocket(0)) {
            req.setProxy("127.0.0.1", proxy.getLocalPort());
            // The proxy notes the first request line and refuses the request.
            CompletableFuture<String> requestLine = CompletableFuture.supplyAsync(() -> {
                // `accept` blocks until the SDK connects; any exception yields null, which
                // `String.valueOf` turns into "null", so the assertion fails instead of throwing.
                try (Socket con = proxy.accept()) {
                    String line = new BufferedReader(new InputStreamReader(con.getInputStream(), "US-ASCII")).readLine();
                    OutputStream out = con.getOutputStream();
                    // A complete 503 reply with an empty body and `Connection: close` lets the
                    // client finish reading at once rather than wait for more data.
                    out.write("HTTP/1.1 503 Service Unavailable\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("US-ASCII"));
                    out.flush();
                    return line;
                } catch (Exception ex) {
                    return null;
                }
            });
            Method parse = SigningRequest.class.getDeclaredMethod("parseResponse", Object.class);
            parse.setAccessible(true);
            // The SUCCESS status with a 256-byte zero body is the answer whose handling starts the
            // upgrade request.
            parse.invoke(req, new ArrayList<Object>(List.of(new ASC_HttpMessage(headers, new byte[256]), Request.HTTP)));
            // If the SDK never connected, closing the server socket makes the pending `accept`
            // throw, so the future completes with null rather than hanging.
            proxy.close();

            // Through an HTTP proxy the request line carries the absolute target URI, so finding
            // the verification host in it shows the proxy was used; `get` waits at most 10
            // seconds.
            assertTrue(String.valueOf(requestLine.get(10, TimeUnit.SECONDS)).contains("verification.invalid"));
        }
    }

    /** A self-signed signer certificate, as a locally hashing client holds. */
    private static X509Certificate signerCertificate() throws Exception {
        // The RSA key size is the provider's default.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // Using the same name as subject and issuer, signed with the key pair's own private key,
        // gives a self-signed certificate with serial 1, valid from now for 3,600,000 ms, which is
        // one hour.
        return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(new X500Name("CN=Signer"),
                BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 3600000), new X500Name("CN=Signer"), keys.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
    }

    // The class is final and builds its XML in a protected method.
    private static Document toXML(Object a_objRequest) throws Exception {
        // `getDeclaredMethod` searches only the runtime class, so `toXML` must be declared on that
        // class itself rather than inherited.
        Method m = a_objRequest.getClass().getDeclaredMethod("toXML");
        m.setAccessible(true);
        return (Document) m.invoke(a_objRequest);
    }
}
