/*
 * Round-trip tests of request documents. Each test builds a client SDK request, calls its
 * protected toXML by reflection, unmarshals the DOM with a JAXB context over the service's
 * generated protocol package, and compares the fields it reads back. Certification requests run in
 * both SDK XML modes through parameterized tests, and a registration request is checked against
 * the RA package. The last test starts a local HTTPS server that answers like a certificate
 * transparency log. It checks that Util.generateSCT returns the timestamp and signature of the SCT
 * the test itself signed.
 */
package com.dalvovia.adss.protocol.certification.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalvovia.adss.client.api.certification.CertificationRequest;
import com.dalvovia.adss.client.api.ra.RegistrationRequest;
import com.dalvovia.adss.client.api.util.Util;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.w3c.dom.Document;

/**
 * The certification request the client SDK writes in XML mode is read back by the certification
 * service's context with the same content.
 */
class CertificationXmlProtocolTest {

    // Both XML modes of the SDK: JAXB, and the JDOM-built document of XML_NON_JAXB.
    @ParameterizedTest
    @ValueSource(ints = {CertificationRequest.XML, CertificationRequest.XML_NON_JAXB})
    void certificateRequestRoundTrip(int a_iRequestMode) throws Exception {
        CertificationRequest req = new CertificationRequest("orig-6", CertificationRequest.REQUEST_TYPE_DELETE_CERTIFICATE, "alias-6");
        req.setProfileId("adss:certification:profile:001");
        req.setRequestMode(a_iRequestMode);

        // The context path names the generated package whose ObjectFactory JAXB uses. The root
        // element comes back as a JAXBElement that wraps the request type.
        Object o = JAXBContext.newInstance("com.dalvovia.adss.protocol.certification.xml").createUnmarshaller().unmarshal(toXML(req));
        CertificateRequestType cert = (CertificateRequestType) ((JAXBElement<?>) o).getValue();

        assertEquals("adss:certification:profile:001", cert.getProfileID());
        assertEquals(RequestTypeEnum.DELETE, cert.getRequestType());
        assertEquals("orig-6", cert.getOriginatorInfo().getOriginatorID());
        // The alias travels as the string value of the first certificate element of the
        // certificate info.
        assertEquals("alias-6", cert.getCertificateInfo().getCertificateInfoElement().get(0).getCertificateElement().getStringValue());
    }

    // A space after the separating comma leaves the next RDN name intact.
    @ParameterizedTest
    @ValueSource(ints = {CertificationRequest.XML, CertificationRequest.XML_NON_JAXB})
    void subjectDnWithSpacesAfterCommas(int a_iRequestMode) throws Exception {
        CertificationRequest req = new CertificationRequest("orig-7", CertificationRequest.REQUEST_TYPE_CREATE_CERTIFICATE, "alias-7");
        req.setRequestMode(a_iRequestMode);
        // With "CN=Alice, O=Example", splitting at the comma alone would leave " O=Example", whose
        // RDN name starts with a space.
        req.overrideProfileAttribute(CertificationRequest.SUBJECT_DN, "CN=Alice, O=Example");

        Object o = JAXBContext.newInstance("com.dalvovia.adss.protocol.certification.xml").createUnmarshaller().unmarshal(toXML(req));
        DistinguishedName dn = ((CertificateRequestType) ((JAXBElement<?>) o).getValue()).getProfileAttributes().getProfileAttribute().get(0)
                .getAttributeValue().getSubjectDN();

        // Index 1 is the second RDN entry, so the CN-then-O order of the string must be kept as
        // well as the name.
        assertEquals(RDNEnum.O, dn.getRDNEntry().get(1).getRDN());
        assertEquals("Example", dn.getRDNEntry().get(1).getRDNValue());
    }

    /** A key alias set on a registration request for the CA is written into its document. */
    @Test
    void registrationRequestCarriesKeyAlias() throws Exception {
        RegistrationRequest req = new RegistrationRequest("orig-8", RegistrationRequest.REQUEST_TYPE_DELETE_CERTIFICATE, "alias-8");
        req.setKeyAlias("key-8");

        Object o = JAXBContext.newInstance("com.dalvovia.adss.protocol.ra.xml").createUnmarshaller().unmarshal(toXML(req));

        // The RA package has its own CertificateRequestType with the same simple name as the
        // certification one, hence the fully qualified cast.
        assertEquals("key-8", ((com.dalvovia.adss.protocol.ra.xml.CertificateRequestType) ((JAXBElement<?>) o).getValue()).getKeyAlias());
    }

    /** A certificate chain accepted by the log gives back the log's SCT. */
    @Test
    void sctOfAcceptedChainIsReturned(@TempDir Path a_dir) throws Exception {
        KeyPair certKeys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // This self-signed CN=localhost certificate serves both as the chain in the response file
        // and as the TLS certificate of the fake log.
        X509Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(new X500Name("CN=localhost"),
                BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 3600000), new X500Name("CN=localhost"), certKeys.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(certKeys.getPrivate())));
        // The response carries a pre-certificate chain of one element, holding the certificate's
        // DER in base64.
        CertificateResponseType resp = new CertificateResponseType();
        resp.setPreCertificateLogInfo(new PreCertificateLogInfo());
        resp.getPreCertificateLogInfo().setPreCertificateChain(new PreCertificateLogInfo.PreCertificateChain());
        PreCertificateLogInfo.PreCertificateChain.CertificateElement element = new PreCertificateLogInfo.PreCertificateChain.CertificateElement();
        element.setBase64Value(Base64.getEncoder().encodeToString(cert.getEncoded()));
        resp.getPreCertificateLogInfo().getPreCertificateChain().getCertificateElement().add(element);
        File responseFile = a_dir.resolve("response.xml").toFile();
        // The response is marshalled to a file because generateSCT takes a file path.
        JAXBContext.newInstance("com.dalvovia.adss.protocol.certification.xml").createMarshaller()
                .marshal(new ObjectFactory().createCertificateResponse(resp), responseFile);
        KeyPair logKeys = KeyPairGenerator.getInstance("EC").generateKeyPair();
        // getEncoded on a public key gives its X.509 SubjectPublicKeyInfo DER, which is the form
        // stored as the log key file.
        Path keyFile = Files.write(a_dir.resolve("log.key"), logKeys.getPublic().getEncoded());

        // The log signs the RFC 6962 x509_entry of the leaf with its key.
        long timestamp = 1700000000000L;
        // The bytes below follow the RFC 6962 certificate_timestamp structure the log signs. The
        // timestamp must equal the one put in the JSON answer.
        ByteArrayOutputStream signed = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(signed);
        // Two zero bytes: sct_version v1 and signature_type certificate_timestamp.
        data.writeShort(0);
        data.writeLong(timestamp);
        // entry_type 0 is x509_entry.
        data.writeShort(0);
        // The certificate length is written as a 24-bit integer. For a 1000-byte certificate the
        // bytes are 00, then 03 E8. writeByte keeps only the low 8 bits of length >> 16.
        data.writeByte(cert.getEncoded().length >> 16);
        data.writeShort(cert.getEncoded().length & 0xFFFF);
        data.write(cert.getEncoded());
        // The extensions have zero length, matching "extensions":"" in the answer.
        data.writeShort(0);
        Signature sig = Signature.getInstance("SHA256withECDSA");
        sig.initSign(logKeys.getPrivate());
        sig.update(signed.toByteArray());
        byte[] sigValue = sig.sign();
        ByteArrayOutputStream digitallySigned = new ByteArrayOutputStream();
        // The DigitallySigned header gives hash algorithm 4 (SHA-256) and signature algorithm 3
        // (ECDSA) in TLS numbering, then the two-byte length of the DER signature. A 71-byte
        // signature gives 00 47.
        digitallySigned.write(new byte[] {4, 3, (byte) (sigValue.length >> 8), (byte) sigValue.length});
        digitallySigned.write(sigValue);
        byte[] answer = ("{\"sct_version\":0,\"id\":\"" + Base64.getEncoder().encodeToString(new byte[32]) + "\",\"timestamp\":" + timestamp
                + ",\"extensions\":\"\",\"signature\":\"" + Base64.getEncoder().encodeToString(digitallySigned.toByteArray()) + "\"}")
                .getBytes(StandardCharsets.UTF_8);

        KeyStore tls = KeyStore.getInstance("PKCS12");
        tls.load(null, null);
        // The TLS key entry is protected with "pw", and the same password has to be given to the
        // key manager factory.
        tls.setKeyEntry("log", certKeys.getPrivate(), "pw".toCharArray(), new X509Certificate[] {cert});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(tls, "pw".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same store serves as trust material, so the client context built from ctx accepts
        // the self-signed server certificate.
        tmf.init(tls);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpsServer log = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        log.setHttpsConfigurator(new HttpsConfigurator(ctx));
        log.createContext("/ct/v1/add-chain", exchange -> {
            // The posted chain is drained without checking, and every request gets the same fixed
            // answer.
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        log.start();
        // The HttpsURLConnection defaults are JVM-wide, so they are saved here and restored in
        // finally. Otherwise later tests would inherit the permissive settings.
        SSLSocketFactory factory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
        HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
        HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> true);
        try {
            Map<String, Object> result = Util.generateSCT(responseFile.getPath(), "127.0.0.1:" + log.getAddress().getPort(), keyFile.toString());

            assertEquals(timestamp, result.get("sctTimestamp"));
            // The expected value is the bare signature, without the four-byte hash, algorithm and
            // length header.
            assertEquals(Base64.getEncoder().encodeToString(sigValue), result.get("sctSignature"));
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(factory);
            HttpsURLConnection.setDefaultHostnameVerifier(verifier);
            log.stop(0);
        }
    }

    // The class is final and builds its XML in a protected method.
    private static Document toXML(Object a_objRequest) throws Exception {
        // getDeclaredMethod looks only at methods declared on the runtime class itself.
        // setAccessible opens the protected method to this call.
        Method m = a_objRequest.getClass().getDeclaredMethod("toXML");
        m.setAccessible(true);
        return (Document) m.invoke(a_objRequest);
    }
}
