/*
 * Round-trip tests for SOAP envelopes and REST requests: each SOAP test builds or writes a
 * message, publishes it to bytes, parses it back with the stream constructor and checks signature,
 * body or fault. The signing test covers the enveloped, enveloping and detached modes, then checks
 * that an edited signed message fails verification and an unsigned one reports no signature. The
 * fault tests cover SOAP 1.2 code mapping and SOAP 1.1 detail parsing. The REST tests run
 * ASC_Request against a throwaway local HttpServer built by server(), with one test for retries
 * and one for server credentials.
 */
package com.dalvovia.common.api.soap;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

import com.dalvovia.common.api.transporter.ASC_HttpTransporter;
import com.dalvovia.common.api.transporter.impl.ASC_Request;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class ASC_SOAPEnvelopeTest {

    /**
     * The text "abc" inside Document is what the tamper step rewrites, so it must stay unique in
     * the published message.
     */
    private static final String REQUEST = "<SignRequest xmlns='urn:test'><Document>abc</Document></SignRequest>";

    @Test
    void signedBodyVerifiesInEverySigningModeAndTamperingIsDetected() throws Exception {
        KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("RSA");
        obj_generator.initialize(2048);
        KeyPair obj_keys = obj_generator.generateKeyPair();
        X500Name obj_name = new X500Name("CN=Test Request Signer");
        // Self-signed: subject and issuer are the same name, serial 1, valid from now for 86400000
        // ms (24 hours), signed with its own private key.
        X509Certificate obj_cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(obj_name,
                BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 86400000L), obj_name, obj_keys.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(obj_keys.getPrivate())));

        DocumentBuilderFactory obj_dbf = DocumentBuilderFactory.newInstance();
        // Without namespace awareness DOM nodes have a null local name, and the getLocalName check
        // below would fail.
        obj_dbf.setNamespaceAware(true);
        Document obj_request = obj_dbf.newDocumentBuilder().parse(new ByteArrayInputStream(REQUEST.getBytes(StandardCharsets.UTF_8)));

        for (String str_mode : new String[]{ASC_SOAPEnvelope.SIGNING_MODE_ENVELOPED, ASC_SOAPEnvelope.SIGNING_MODE_ENVELOPING,
                ASC_SOAPEnvelope.SIGNING_MODE_DETACHED}) {
            ASC_SOAPEnvelope obj_envelope = new ASC_SOAPEnvelope();
            obj_envelope.setSoapVersion(ASC_SOAPEnvelope.SOAP_VERSION_1_2);
            obj_envelope.setSigningMode(str_mode);
            obj_envelope.setSigningCredentials(obj_keys.getPrivate(), new X509Certificate[]{obj_cert}, "SHA-256");
            obj_envelope.setBody(new ASC_SOAPBody(obj_request.getDocumentElement()));
            ByteArrayOutputStream obj_out = new ByteArrayOutputStream();
            obj_envelope.publish(obj_out);
            // The text form is kept so the tamper step can edit it as a string.
            String str_message = obj_out.toString("UTF-8");

            ASC_SOAPEnvelope obj_received = new ASC_SOAPEnvelope(new ByteArrayInputStream(obj_out.toByteArray()));
            assertTrue(obj_received.isEnvelopedSigned(), str_mode);
            // The first certificate verifyEnvelopedDocument returns must be the signer's, in each
            // of the three modes.
            assertEquals(obj_cert, obj_received.verifyEnvelopedDocument()[0], str_mode);
            Document obj_content = obj_received.getEnvelopedDocument();
            assertEquals("SignRequest", obj_content.getDocumentElement().getLocalName(), str_mode);
            // The extracted document must carry no XML-DSig Signature element, even in enveloped
            // mode where the signature sits beside the signed content.
            assertEquals(0, obj_content.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "Signature").getLength(), str_mode);

            ASC_SOAPEnvelope obj_tampered = new ASC_SOAPEnvelope(new ByteArrayInputStream(
                    str_message.replace(">abc<", ">abd<").getBytes(StandardCharsets.UTF_8)));
            assertThrows(Exception.class, obj_tampered::verifyEnvelopedDocument, str_mode);
        }

        // No signing credentials are set, so the published envelope must read back as unsigned.
        ASC_SOAPEnvelope obj_unsigned = new ASC_SOAPEnvelope();
        obj_unsigned.setBody(new ASC_SOAPBody(obj_request.getDocumentElement()));
        ByteArrayOutputStream obj_out = new ByteArrayOutputStream();
        obj_unsigned.publish(obj_out);
        assertFalse(new ASC_SOAPEnvelope(new ByteArrayInputStream(obj_out.toByteArray())).isEnvelopedSigned());
    }

    @Test
    void soap12FaultReadsBackWithCodeAndReason() throws Exception {
        ASC_SOAPEnvelope obj_envelope = new ASC_SOAPEnvelope();
        obj_envelope.setSoapVersion(ASC_SOAPEnvelope.SOAP_VERSION_1_2);
        obj_envelope.setBody(new ASC_SOAPBody(new ASC_SOAPFault("Server", "Request failed")));
        ByteArrayOutputStream obj_out = new ByteArrayOutputStream();
        obj_envelope.publish(obj_out);
        ASC_SOAPBody obj_body = new ASC_SOAPEnvelope(new ByteArrayInputStream(obj_out.toByteArray())).getBody();
        assertTrue(obj_body.containsFault());
        // The fault was built with code "Server" but reads back as "Receiver", the SOAP 1.2 name
        // for the same code.
        assertEquals("Receiver", obj_body.getFault().getFaultCode());
        assertEquals("Request failed", obj_body.getFault().getFaultString());
    }

    @Test
    void soap11FaultReadsIndentedAndEmptyDetail() throws Exception {
        // The %s slot takes the detail element, so one template covers both the indented and the
        // empty detail.
        String str_fault = "<SOAP:Envelope xmlns:SOAP='http://schemas.xmlsoap.org/soap/envelope/'><SOAP:Body><SOAP:Fault>"
                + "<faultcode>SOAP:Server</faultcode><faultstring>Request failed</faultstring>%s</SOAP:Fault></SOAP:Body></SOAP:Envelope>";
        ASC_SOAPFault obj_fault = new ASC_SOAPEnvelope(new ByteArrayInputStream(String.format(str_fault,
                "<detail>\n    <message>Unknown profile</message>\n</detail>").getBytes(StandardCharsets.UTF_8))).getBody().getFault();
        assertEquals("Unknown profile", obj_fault.getFaultDetailMessage());
        obj_fault = new ASC_SOAPEnvelope(new ByteArrayInputStream(String.format(str_fault, "<detail/>").getBytes(StandardCharsets.UTF_8))).getBody().getFault();
        assertEquals("Request failed", obj_fault.getFaultString());
        // An empty detail element gives a null detail message and leaves faultstring readable.
        assertNull(obj_fault.getFaultDetailMessage());
    }

    /** A REST request whose connection drops before the answer is sent again as often as its retry count allows. */
    @Test
    void restRequestIsRetriedAfterDroppedConnection() throws Exception {
        // Counts handler calls so that only the first request fails.
        AtomicInteger obj_calls = new AtomicInteger();
        HttpServer obj_server = server(ex -> {
            if (obj_calls.getAndIncrement() == 0) {
                // Thrown before server() can close the exchange, so the first request gets no
                // answer.
                throw new IOException("dropped");
            }
            // Length -1 sends headers with no response body.
            ex.sendResponseHeaders(200, -1);
        });
        try {
            ASC_Request obj_request = new ASC_Request();
            obj_request.setRequestMethod(ASC_HttpTransporter.GET);
            // One retry allows two attempts, and the second one gets the 200.
            obj_request.setRequestRetries(1);
            assertEquals(200, obj_request.send("http://127.0.0.1:" + obj_server.getAddress().getPort() + "/").getHttpStatus());
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges.
            obj_server.stop(0);
        }
    }

    /** A REST request given server credentials through the six-argument setProxy sends them to the server. */
    @Test
    void restRequestSendsServerCredentialsToServer() throws Exception {
        HttpServer obj_server = server(ex -> {
            ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"adss\"");
            // Answers 200 only when the Authorization header equals the fixed Basic value, and 401
            // with the Basic challenge otherwise.
            ex.sendResponseHeaders("Basic dXNlcjpwYXNz".equals(ex.getRequestHeaders().getFirst("Authorization")) ? 200 : 401, -1);
        });
        try {
            ASC_Request obj_request = new ASC_Request();
            // Only the server credentials matter here: no proxy host is given and the port is 0.
            obj_request.setProxy(ASC_Request.SERVER_AUTHENTICATION, null, 0, "user", "pass", false);
            assertEquals(200, obj_request.send("http://127.0.0.1:" + obj_server.getAddress().getPort() + "/").getHttpStatus());
        } finally {
            obj_server.stop(0);
        }
    }

    // A server on a free local port answering every request with the handler.
    private static HttpServer server(HttpHandler a_objHandler) throws IOException {
        // Port 0 lets the system pick a free port, which the tests read back through getAddress;
        // backlog 0 uses the system default.
        HttpServer obj_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        obj_server.createContext("/", ex -> {
            a_objHandler.handle(ex);
            // Closing ends each exchange after the handler runs; a handler that throws skips this.
            ex.close();
        });
        obj_server.start();
        return obj_server;
    }
}
