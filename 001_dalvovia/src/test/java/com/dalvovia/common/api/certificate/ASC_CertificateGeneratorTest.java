package com.dalvovia.common.api.certificate;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.common.api.certificate.validations.exceptions.ASC_ValidationException;

import iaik.asn1.structures.Name;
import iaik.pkcs.pkcs10.CertificateRequest;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * Issues certificates from certificate templates in the console's XML form: a self-signed CA,
 * then an end entity certificate signed by it.
 */
public class ASC_CertificateGeneratorTest
{
	private static final String CA_TEMPLATE = "<CertificateTemplate id='ca'><Extensions>"
			+ "<BasicConstraints Add='TRUE' Critical='TRUE' CA='TRUE'><PathLength>0</PathLength></BasicConstraints>"
			+ "<KeyUsage Add='TRUE' Critical='TRUE'><KeyUsageItem>KEY_CERT_SIGN</KeyUsageItem><KeyUsageItem>CRL_SIGN</KeyUsageItem></KeyUsage>"
			+ "<SubjectKeyIdentifier Add='TRUE' Critical='FALSE'/></Extensions></CertificateTemplate>";

	private static final String EE_TEMPLATE = "<CertificateTemplate id='ee'><Extensions>"
			+ "<BasicConstraints Add='TRUE' Critical='FALSE' CA='FALSE'><PathLength/></BasicConstraints>"
			+ "<KeyUsage Add='TRUE' Critical='TRUE'><KeyUsageItem>DIGITAL_SIGNATURE</KeyUsageItem><KeyUsageItem>NON_REPUDIATION</KeyUsageItem></KeyUsage>"
			+ "<ExtendedKeyUsage Add='TRUE' Critical='FALSE'><ExtendedKeyUsageItem>CLIENT_AUTH</ExtendedKeyUsageItem></ExtendedKeyUsage>"
			+ "<CRLDistributionPoints Add='TRUE' Critical='FALSE'/>"
			+ "<AuthorityKeyIdentifier Add='TRUE' Critical='FALSE'/>"
			+ "<CertificatePolicies Add='TRUE' Critical='FALSE'><PolicyInformation><PolicyId>1.2.3.4</PolicyId>"
			+ "<PolicyData Type='CPS'>http://cps.example/</PolicyData></PolicyInformation></CertificatePolicies>"
			+ "<SubjectAltName Add='TRUE' Critical='FALSE'><SubjectAltNameItem>rfc822Name</SubjectAltNameItem></SubjectAltName>"
			+ "</Extensions></CertificateTemplate>";

	private static KeyPair newKeyPair() throws Exception
	{
		KeyPairGenerator obj_kpg = KeyPairGenerator.getInstance("RSA");
		obj_kpg.initialize(2048);
		return obj_kpg.generateKeyPair();
	}

	@Test
	void certificateIsIssuedFromTemplate() throws Exception
	{
		KeyPair obj_caKeys = newKeyPair();
		ASC_CertificateGenerator obj_caGenerator = new ASC_CertificateGenerator(new CertificateRequest(obj_caKeys.getPublic(), new Name("CN=Test CA,C=GB")),
				new ASC_CertificateTemplate(CA_TEMPLATE, new Properties()), 365, "SHA256", obj_caKeys.getPrivate(), null);
		obj_caGenerator.generate();
		X509Certificate obj_caCert = obj_caGenerator.getCertificate();
		assertEquals(0, obj_caCert.getBasicConstraints());
		obj_caCert.verify(obj_caKeys.getPublic());

		Properties obj_caSettings = new Properties();
		obj_caSettings.setProperty("CRL_PUBLISH_LOCATION_HTTP", "http://crl.example/ca.crl");
		KeyPair obj_eeKeys = newKeyPair();
		ASC_CertificateGenerator obj_generator = new ASC_CertificateGenerator(new CertificateRequest(obj_eeKeys.getPublic(), new Name("CN=User,O=Org,C=GB")),
				new ASC_CertificateTemplate(EE_TEMPLATE, obj_caSettings), 30, "SHA256WithRSA", obj_caKeys.getPrivate(), new X509Certificate[] { obj_caCert });
		Properties obj_san = new Properties();
		obj_san.setProperty("rfc822Name", "user@example.com");
		obj_generator.setOverrideableSAN(obj_san);
		obj_generator.generate();

		X509Certificate obj_cert = obj_generator.getCertificate();
		obj_cert.verify(obj_caKeys.getPublic());
		assertEquals(obj_caCert.getSubjectX500Principal(), obj_cert.getIssuerX500Principal());
		assertArrayEquals(obj_eeKeys.getPublic().getEncoded(), obj_cert.getPublicKey().getEncoded());
		assertEquals(-1, obj_cert.getBasicConstraints());
		assertTrue(obj_cert.getKeyUsage()[0] && obj_cert.getKeyUsage()[1] && !obj_cert.getKeyUsage()[5]);
		assertTrue(obj_cert.getExtendedKeyUsage().contains("1.3.6.1.5.5.7.3.2"));
		assertTrue(obj_cert.getSubjectAlternativeNames().iterator().next().contains("user@example.com"));
		assertTrue(obj_cert.getNonCriticalExtensionOIDs().contains("2.5.29.31"));
		assertTrue(obj_cert.getNonCriticalExtensionOIDs().contains("2.5.29.32"));
		assertEquals(2, obj_generator.getCertificateChain().length);
	}

	@Test
	void subjectAltNameTypeOutsideTemplateIsRefused() throws Exception
	{
		KeyPair obj_keys = newKeyPair();
		ASC_CertificateGenerator obj_generator = new ASC_CertificateGenerator(new CertificateRequest(obj_keys.getPublic(), new Name("CN=User,C=GB")),
				new ASC_CertificateTemplate(EE_TEMPLATE, new Properties()), 30, "SHA256", obj_keys.getPrivate(), null);
		Properties obj_san = new Properties();
		obj_san.setProperty("dNSName", "host.example.com");
		obj_generator.setOverrideableSAN(obj_san);
		assertThrows(ASC_ValidationException.class, obj_generator::generate);
	}
}
