/*
 * Checks the verification client SDK: requests written in native XML and DSS modes, answers read
 * from multipart HTTP or stored bytes, and the report wrapper classes built from JAXB report
 * types. Local classes declared inside the test methods subclass SDK types to reach their
 * non-public `toXML` and `parse` methods. Written requests are unmarshalled with the JAXB contexts
 * the services use, and the resulting fields are compared with the inputs. Report tests build JAXB
 * report objects by hand, wrap them, and read list getters twice to check that entries are not
 * added again. `selfSigned` and `certificateReport` build the shared inputs.
 */
package com.dalvovia.adss.protocol.verification.xml;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.client.api.verification.CertificateInfo;
import com.dalvovia.adss.client.api.verification.CertificateValidationRequest;
import com.dalvovia.adss.client.api.verification.SignatureInfo;
import com.dalvovia.adss.client.api.verification.SignatureVerificationRequest;
import com.dalvovia.adss.client.api.verification.VerificationRequest;
import com.dalvovia.adss.client.api.verification.VerificationResponse;
import com.dalvovia.adss.client.api.verification.VerifyInfo;
import com.dalvovia.adss.client.api.verification.report.CertificatePathValidity;
import com.dalvovia.adss.client.api.verification.report.CertificateValidity;
import com.dalvovia.adss.client.api.verification.report.IndividualReport;
import com.dalvovia.adss.client.api.verification.report.VerificationReport;
import com.dalvovia.adss.protocol.dss.AnyType;
import com.dalvovia.adss.protocol.dss.VerifyRequest;
import com.dalvovia.adss.protocol.xades.IdentifierType;
import com.dalvovia.adss.protocol.xades.ObjectIdentifierType;
import com.dalvovia.adss.protocol.dss.dssx.vr.CertificateContentType;
import com.dalvovia.adss.protocol.dss.dssx.vr.CertificatePathValidityType;
import com.dalvovia.adss.protocol.dss.dssx.vr.CertificatePathValidityVerificationDetailType;
import com.dalvovia.adss.protocol.dss.dssx.vr.CertificateValidityType;
import com.dalvovia.adss.protocol.dss.dssx.vr.DetailedSignatureReportType;
import com.dalvovia.adss.protocol.dss.dssx.vr.ExtensionType;
import com.dalvovia.adss.protocol.dss.dssx.vr.ExtensionsType;
import com.dalvovia.adss.protocol.dss.dssx.vr.IndividualReportType;
import com.dalvovia.adss.protocol.dss.dssx.vr.SignatureValidityType;
import com.dalvovia.adss.protocol.dss.dssx.vr.VerificationReportType;
import com.dalvovia.common.api.multipart.HttpConnection;
import com.dalvovia.common.api.multipart.HttpMultiPartParser;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/**
 * The certificate validation request the client SDK writes, in XML and in DSS mode, is read back
 * by the verification service's contexts with the same content.
 */
class VerificationProtocolTest {

    /**
     * A small fixed byte array that is only carried and compared byte for byte; none of these
     * tests parses it as a certificate.
     */
    private static final byte[] CERT = {48, 3, 2, 1, 5};

    /**
     * Builds one certificate validation request holding `"cert-1"` of type X509 with `CERT`; the
     * mode argument picks the XML or DSS encoding.
     */
    private static Document build(int a_iMode) throws Exception {
        // The test sits in another package, so calling `toXML` needs a subclass; this local class
        // exposes it as `xml`.
        class Req extends CertificateValidationRequest {
            Req() throws Exception { super("orig-3", "tx-3"); }
            Document xml() throws Exception { return toXML(); }
        }
        Req req = new Req();
        req.setRequestMode(a_iMode);
        req.addCertificateInfo(new CertificateInfo("cert-1", CertificateInfo.CERTIFICATE_TYPE_X509, CERT));
        return req.xml();
    }

    @Test
    void xmlRequestRoundTrip() throws Exception {
        Object o = JAXBContext.newInstance("com.dalvovia.adss.protocol.verification.xml").createUnmarshaller()
                .unmarshal(build(VerificationRequest.XML));
        VerifyRequestType req = (VerifyRequestType) ((JAXBElement<?>) o).getValue();

        assertEquals("tx-3", req.getTransactionID());
        assertEquals("orig-3", req.getOriginatorInfo().getOriginatorID());
        // The certificate sits under request, CV, certificates; the first entry is the one the
        // request added.
        CertificateInfoType info = req.getRequest().getCV().getCertificates().getCertificateInfo().get(0);
        assertEquals("cert-1", info.getId());
        // `value()` gives the enum's XML text, so the check is against the wire form "X509".
        assertEquals("X509", info.getCertificateType().value());
        assertArrayEquals(CERT, info.getCertificateToValidate().getCertificate());
    }

    @Test
    void dssRequestRoundTrip() throws Exception {
        // The DSS verification servlet's context names the report packages only; the request
        // classes come in through their references.
        Object o = JAXBContext.newInstance("com.dalvovia.adss.protocol.dss.dssx.vr:com.dalvovia.adss.protocol.dss.dssx.dalvovia"
                + ":com.dalvovia.adss.protocol.dss.peppol").createUnmarshaller().unmarshal(build(VerificationRequest.DSS));
        // The DSS request class may be a root element and unmarshal bare, or come back wrapped in
        // a `JAXBElement`; both cases are handled.
        VerifyRequest req = (VerifyRequest) (o instanceof JAXBElement ? ((JAXBElement<?>) o).getValue() : o);

        // In DSS mode the certificate travels as a `Base64Signature` whose type attribute holds
        // the certificate type.
        assertEquals("X509", req.getSignatureObject().getBase64Signature().getType());
        assertArrayEquals(CERT, req.getSignatureObject().getBase64Signature().getValue());
    }

    /** A historical validation time given in another zone is sent as the same instant. */
    @Test
    void historicalValidationTimeKeepsItsInstant() throws Exception {
        // `clear()` zeroes every field, including milliseconds, so the instant is exact; 10:00 at
        // +05:00 is 05:00 UTC.
        Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT+05:00"));
        cal.clear();
        cal.set(2020, Calendar.MARCH, 1, 10, 0, 0);
        class Req extends CertificateValidationRequest {
            Req() throws Exception { super("orig-3", "tx-3"); }
            Document xml() throws Exception { return toXML(); }
        }
        Req req = new Req();
        req.setRequestMode(VerificationRequest.XML);
        req.addCertificateInfo(new CertificateInfo("cert-1", CertificateInfo.CERTIFICATE_TYPE_X509, CERT));
        req.setHistoricalValidation(cal);

        Object o = JAXBContext.newInstance("com.dalvovia.adss.protocol.verification.xml").createUnmarshaller().unmarshal(req.xml());
        VerifyRequestType sent = (VerifyRequestType) ((JAXBElement<?>) o).getValue();
        // Epoch milliseconds are compared rather than calendar fields, so the sent value may use
        // any zone as long as it names the same instant.
        assertEquals(cal.getTimeInMillis(), sent.getHistoricalValidationTimeInstant().toGregorianCalendar().getTimeInMillis());
    }

    /** The XML signature parts sent for an MS Office document are typed XML in the native request. */
    @Test
    void officeSignaturePartsAreTypedXml() throws Exception {
        // Builds a minimal ZIP with one entry under `_xmlsignatures`; closing the stream writes
        // the central directory before `toByteArray` reads it.
        ByteArrayOutputStream office = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(office)) {
            zip.putNextEntry(new ZipEntry("_xmlsignatures/sig1.xml"));
            zip.write("<Signature xmlns=\"http://www.w3.org/2000/09/xmldsig#\"/>".getBytes("UTF-8"));
        }
        class Req extends SignatureVerificationRequest {
            Req() throws Exception { super("orig-3", "tx-3"); }
            Document xml() throws Exception { return toXML(); }
        }
        Req req = new Req();
        req.setRequestMode(VerificationRequest.XML);
        // With only the office signatures sent, the part on the wire is the embedded XML
        // signature, which is why the sent type is expected to be XML and not MS Office.
        req.sendOfficeSignaturesOnly();
        req.addSignatureInfo(new SignatureInfo("sig-1", office.toByteArray(), SignatureInfo.SIGNED_DOCUMENT_TYPE_MS_OFFICE));

        Object o = JAXBContext.newInstance("com.dalvovia.adss.protocol.verification.xml").createUnmarshaller().unmarshal(req.xml());
        SignatureInfoType sent = ((VerifyRequestType) ((JAXBElement<?>) o).getValue()).getRequest().getSV().getSignatures().getSignatureInfo().get(0);
        assertEquals(SignedDocumentTypeEnum.XML, sent.getSignedDocumentType());
    }

    /** A stored answer that cannot be read gives a failed response, not an empty successful one. */
    @Test
    void unreadableStoredResponseFails() throws Exception {
        // A truncated root tag cannot be parsed as XML, and the DSS mode selects how the bytes are
        // read.
        VerificationResponse resp = (VerificationResponse) VerificationResponse.loadResponse("<VerifyResponse".getBytes("UTF-8"), VerificationRequest.DSS);
        assertFalse(resp.isSuccessful());
    }

    /** A signer certificate part of a multipart answer is kept as the certificate's Base64 text. */
    @Test
    void httpSignerCertificatePartIsKept() throws Exception {
        // A self-signed certificate gives real DER bytes for the multipart part.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        X509Certificate cert = selfSigned(keys, "CN=Signer");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // A single part named `sig-1`, bounded by "part", carries the raw DER certificate with no
        // transfer encoding.
        body.write("--part\r\nContent-Disposition: form-data; name=\"sig-1\"\r\nContent-ID: sig-1\r\n\r\n".getBytes("UTF-8"));
        body.write(cert.getEncoded());
        body.write("\r\n--part--\r\n".getBytes("UTF-8"));
        // The stub returns the boundary for `Content-Type`, SUCCESS for `STATUS` and null for any
        // other header; each `getInputStream` call returns a fresh stream over the same body, and
        // no output is needed.
        HttpConnection con = new HttpConnection() {
            public void setHeader(String a_strHeader, String a_strValue) { }
            public String getHeader(String a_strHeader) {
                return a_strHeader.equals("Content-Type") ? "multipart/form-data; boundary=part" : a_strHeader.equals("STATUS") ? "SUCCESS" : null;
            }
            public InputStream getInputStream() { return new ByteArrayInputStream(body.toByteArray()); }
            public OutputStream getOutputStream() { return null; }
        };
        class Resp extends VerificationResponse {
            /**
             * The cast to the array type picks that constructor overload for the null argument.
             */
            Resp() { super((X509Certificate[]) null); }
            void read(Object o) { parse(o); }
        }
        Resp resp = new Resp();
        // `parse` takes a list of the multipart parser and the HTTP mode constant.
        resp.read(new ArrayList<Object>(List.of(new HttpMultiPartParser(con), VerificationRequest.HTTP)));

        VerifyInfo info = (VerifyInfo) resp.getVerifyInfo().get(0);
        // The MIME decoder tolerates line breaks in the Base64 text, so only the encoded content
        // matters here.
        assertArrayEquals(cert.getEncoded(), Base64.getMimeDecoder().decode(info.getCertificate()));
    }

    /** In PEPPOL mode a TLS client certificate set on its own names the requester. */
    @Test
    void peppolRequesterIsSingleSslClientCertificate() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        X509Certificate cert = selfSigned(keys, "CN=Client");
        CertificateValidationRequest req = new CertificateValidationRequest("orig-3", "tx-3");
        req.setRequestMode(VerificationRequest.DSS);
        req.setPeppolCompliance(true);
        req.addCertificateInfo(new CertificateInfo("cert-1", CertificateInfo.CERTIFICATE_TYPE_X509, CERT));
        // The TLS client credential is the only certificate set that could name the requester.
        req.setSslClientCredential(keys.getPrivate(), cert);

        // The full `toString` text is passed as the failure message so a mismatch shows what was
        // written.
        assertTrue(req.toString().contains("CN=Client"), req.toString());
    }

    /** Reading a report's certificate validities twice lists each certificate once. */
    @Test
    void certificateValiditiesAreListedOnce() throws Exception {
        CertificatePathValidityType path = new CertificatePathValidityType();
        path.setPathValidityDetail(new CertificatePathValidityVerificationDetailType());
        path.getPathValidityDetail().getCertificateValidity().add(new CertificateValidityType());
        CertificatePathValidity pathValidity = new CertificatePathValidity(path);
        // The first call fills any list the wrapper keeps; the second call checks that reading
        // again does not add the same certificate twice.
        pathValidity.getCertValidity();
        assertEquals(1, pathValidity.getCertValidity().size());

        // `certificateReport` holds exactly one certificate report, so 1 is the expected count
        // after two reads.
        IndividualReport report = new IndividualReport(certificateReport());
        report.getCertValidity();
        assertEquals(1, report.getCertValidity().size());
    }

    /** A certificate extension reported without a value reads as N/A. */
    @Test
    void extensionWithoutValueReadsNotAvailable() throws Exception {
        ExtensionType ext = new ExtensionType();
        ext.setExtnId(new ObjectIdentifierType());
        ext.getExtnId().setIdentifier(new IdentifierType());
        // The identifier is set, but the extension value is an empty `AnyType`, so the value text
        // has nothing to decode.
        ext.getExtnId().getIdentifier().setValue("2.5.29.15");
        ext.setExtnValue(new AnyType());
        CertificateValidityType type = new CertificateValidityType();
        type.setCertificateContent(new CertificateContentType());
        type.getCertificateContent().setExtensions(new ExtensionsType());
        type.getCertificateContent().getExtensions().getExtension().add(ext);

        assertEquals("N/A", new CertificateValidity(type).getCertExtensions().get(0).getExtensionValue());
    }

    /** A signature report without algorithm details or properties answers null for them. */
    @Test
    void signatureReportWithoutDetailsGivesNull() throws Exception {
        DetailedSignatureReportType detail = new DetailedSignatureReportType();
        // Only the signature validity is set, leaving algorithm suitability and certificate chain
        // references absent.
        detail.setSignatureOK(new SignatureValidityType());
        IndividualReportType type = new IndividualReportType();
        type.setDetails(new AnyType());
        // The element's name and namespace mark it as a detailed signature report, so
        // `IndividualReport` reads it from the details list.
        type.getDetails().getAny().add(new JAXBElement<>(new QName("urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#",
                "DetailedSignatureReport"), DetailedSignatureReportType.class, detail));
        IndividualReport report = new IndividualReport(type);

        assertNull(report.getSignatureAlgorithmSuitability());
        assertNull(report.getSignerCertChainReferences());
    }

    /** Reading the individual reports twice lists each report once. */
    @Test
    void individualReportsAreListedOnce() throws Exception {
        VerificationReportType type = new VerificationReportType();
        type.getIndividualReport().add(certificateReport());
        VerificationReport report = new VerificationReport(type);
        // The first read fills any cached list; the second checks that the count stays at the one
        // report added.
        report.getIndividualReports();
        assertEquals(1, report.getIndividualReports().size());
    }

    /**
     * Same name as subject and issuer, serial 1, and valid for one hour from now.
     */
    private static X509Certificate selfSigned(KeyPair a_objKeys, String a_strDn) throws Exception {
        return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(new X500Name(a_strDn),
                BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 3600000), new X500Name(a_strDn), a_objKeys.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(a_objKeys.getPrivate())));
    }

    /**
     * A report whose details hold one empty certificate validity under the
     * `IndividualCertificateReport` element name of the verification report namespace.
     */
    private static IndividualReportType certificateReport() {
        IndividualReportType report = new IndividualReportType();
        report.setDetails(new AnyType());
        report.getDetails().getAny().add(new JAXBElement<>(new QName("urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#",
                "IndividualCertificateReport"), CertificateValidityType.class, new CertificateValidityType()));
        return report;
    }
}
