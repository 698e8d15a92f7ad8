package com.dalvovia.common.api.license;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;

import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/**
 * Signs test licences with a throwaway key whose certificate is handed in through
 * setSigningCertificate, as the initializers do with theirs.
 */
class ASC_LicensingManagerTest {

    private static final String LICENSE = "<License ProductName='Security' LicenseType='COMMERCIAL'>"
            + "<Company Name='Test Ltd' ContactName='T' ContactEmailAddress='t@example.com'/>"
            + "<Module Name='TSA_SERVICE' ExpiryDate='2999-12-31' Count='2'><SubModule Name='PROFILES'/></Module>"
            + "<Module Name='OCSP_SERVICE' ExpiryDate='2000-01-01' RenewalPeriod='5'/></License>";

    private static KeyPair s_objKeys;

    @BeforeAll
    static void makeSigningCertificate() throws Exception {
        KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("RSA");
        obj_generator.initialize(2048);
        s_objKeys = obj_generator.generateKeyPair();
        X500Name obj_name = new X500Name("CN=Test License Signer");
        X509Certificate obj_cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(obj_name,
                BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 86400000L), obj_name, s_objKeys.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(s_objKeys.getPrivate())));
        ASC_LicensingManager.setSigningCertificate(Base64.getEncoder().encodeToString(obj_cert.getEncoded()));
        ASC_LicensingManager.setXsdPath(null);
    }

    @Test
    void signedLicenseEnablesItsModulesUpToTheirCounts() throws Exception {
        Hashtable ht_counts = new Hashtable();
        ASC_ModuleCount obj_count = new ASC_ModuleCount();
        obj_count.setModuleCount(1);
        ht_counts.put("TSA_SERVICE", obj_count);
        ByteArrayOutputStream obj_counts = new ByteArrayOutputStream();
        new ObjectOutputStream(obj_counts).writeObject(ht_counts);

        ASC_LicensingManager.loadXmlLicense(new ByteArrayInputStream(sign(LICENSE)), new ByteArrayInputStream(obj_counts.toByteArray()));

        assertEquals("Test Ltd", ASC_LicensingManager.getCompanyName());
        assertArrayEquals(new String[]{"TSA_SERVICE", "OCSP_SERVICE"}, ASC_LicensingManager.getEnabledModuleNames());
        assertTrue(ASC_LicensingManager.isSubModuleEnabled("TSA_SERVICE", "PROFILES"));
        assertFalse(ASC_LicensingManager.isModuleEnabled("SIGNING_SERVICE"));
        assertFalse(ASC_LicensingManager.isModuleExpired("TSA_SERVICE"));
        assertTrue(ASC_LicensingManager.isModuleExpired("OCSP_SERVICE"));
        assertTrue(ASC_LicensingManager.isModuleExpired("SIGNING_SERVICE"));

        ASC_LicensingManager.incrementModuleEvaluationCount("TSA_SERVICE");
        assertEquals(2, ASC_EvaluationCountManager.getEvaluationCount("TSA_SERVICE"));
        assertTrue(ASC_LicensingManager.isModuleExpired("TSA_SERVICE"));
        assertTrue(ASC_LicensingManager.isSubModuleExpired("TSA_SERVICE", "PROFILES"));
    }

    @Test
    void tamperedLicenseIsRefusedAndLeavesNoneLoaded() throws Exception {
        String str_signed = new String(sign(LICENSE), StandardCharsets.UTF_8);
        byte[] byte_tampered = str_signed.replace("Count=\"2\"", "Count=\"200\"").getBytes(StandardCharsets.UTF_8);

        assertThrows(Exception.class, () -> ASC_LicensingManager.loadXmlLicense(new ByteArrayInputStream(byte_tampered), null));
        assertNoLicense();
    }

    @Test
    void unsignedLicenseIsRefusedAndLeavesNoneLoaded() throws Exception {
        assertThrows(Exception.class, () -> ASC_LicensingManager.loadXmlLicense(
                new ByteArrayInputStream(LICENSE.getBytes(StandardCharsets.UTF_8)), null));
        assertNoLicense();
    }

    private static void assertNoLicense() {
        assertFalse(ASC_LicensingManager.isModuleEnabled("TSA_SERVICE"));
        assertTrue(ASC_LicensingManager.isModuleExpired("TSA_SERVICE"));
        assertFalse(ASC_LicensingManager.isSubModuleEnabled("TSA_SERVICE", "PROFILES"));
        assertEquals(0, ASC_LicensingManager.getEnabledModuleNames().length);
        assertEquals(0, ASC_LicensingManager.getModuleCount("TSA_SERVICE"));
    }

    private static byte[] sign(String a_strXml) throws Exception {
        DocumentBuilderFactory obj_dbf = DocumentBuilderFactory.newInstance();
        obj_dbf.setNamespaceAware(true);
        Document obj_doc = obj_dbf.newDocumentBuilder().parse(new ByteArrayInputStream(a_strXml.getBytes(StandardCharsets.UTF_8)));
        XMLSignatureFactory obj_fac = XMLSignatureFactory.getInstance("DOM");
        obj_fac.newXMLSignature(obj_fac.newSignedInfo(
                obj_fac.newCanonicalizationMethod(CanonicalizationMethod.EXCLUSIVE, (C14NMethodParameterSpec) null),
                obj_fac.newSignatureMethod(SignatureMethod.RSA_SHA256, null),
                Collections.singletonList(obj_fac.newReference("", obj_fac.newDigestMethod(DigestMethod.SHA256, null),
                        Collections.singletonList(obj_fac.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null)), null, null))), null)
                .sign(new DOMSignContext(s_objKeys.getPrivate(), obj_doc.getDocumentElement()));
        ByteArrayOutputStream obj_out = new ByteArrayOutputStream();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(obj_doc), new StreamResult(obj_out));
        return obj_out.toByteArray();
    }
}
