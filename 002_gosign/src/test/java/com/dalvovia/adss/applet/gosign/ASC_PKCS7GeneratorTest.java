/*
 * Tests that ASC_PKCS7Generator.createPKCS7 produces CMS signed data that Bouncy Castle can parse
 * and verify. It runs once with Bouncy Castle inserted first in the provider list and once with
 * only the JDK's providers. Each test makes a fresh 2048-bit RSA key and a self-signed certificate
 * through selfSigned, then signs a fixed string in ENVELOPING mode with SHA256. It then checks the
 * signature against that certificate.
 */
package com.dalvovia.adss.applet.gosign;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;

/** The applet's PKCS#7 generator signs with the provider that takes the key: the key store's, which the applet installs at position 1, or the JDK's. */
public class ASC_PKCS7GeneratorTest {

	@Test
	public void signsAndBouncyCastleVerifies() throws Exception {
		KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("RSA");
		obj_generator.initialize(2048);
		KeyPair obj_keys = obj_generator.generateKeyPair();
		X509Certificate obj_cert = selfSigned(obj_keys);
		byte[] byte_data = "data to be signed".getBytes();

		// Inserting at position 1 makes Bouncy Castle the preferred provider for the whole JVM, so
		// the finally block must remove it; otherwise the JDK-only test would also run with it.
		Security.insertProviderAt(new BouncyCastleProvider(), 1);
		try {
			CMSSignedData obj_signed = new CMSSignedData(new ASC_PKCS7Generator().createPKCS7(obj_keys.getPrivate(),
					new X509Certificate[] { obj_cert }, byte_data, "ENVELOPING", "SHA256"));

			// In ENVELOPING mode the data is carried inside the CMS structure, so the signed
			// content read back must equal the input bytes.
			assertArrayEquals(byte_data, (byte[]) obj_signed.getSignedContent().getContent());
			SignerInformation obj_signer = obj_signed.getSignerInfos().getSigners().iterator().next();
			// This is the standard SHA-256 digest identifier, which proves the "SHA256" argument
			// reached the signer info.
			assertTrue(obj_signer.getDigestAlgOID().equals("2.16.840.1.101.3.4.2.1"));
			assertTrue(obj_signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(obj_cert)));
		} finally {
			// Removal is by provider name, "BC".
			Security.removeProvider(BouncyCastleProvider.PROVIDER_NAME);
		}
	}

	/** With the JDK's providers alone the first one, SUN, has no RSA signature: the key's provider signs. */
	@Test
	public void signsWithTheJdkProviders() throws Exception {
		KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("RSA");
		obj_generator.initialize(2048);
		KeyPair obj_keys = obj_generator.generateKeyPair();
		X509Certificate obj_cert = selfSigned(obj_keys);

		// No provider is inserted here, so the signature is made with whatever the JDK registers
		// for the RSA key.
		CMSSignedData obj_signed = new CMSSignedData(new ASC_PKCS7Generator().createPKCS7(obj_keys.getPrivate(),
				new X509Certificate[] { obj_cert }, "data to be signed".getBytes(), "ENVELOPING", "SHA256"));
		assertTrue(obj_signed.getSignerInfos().getSigners().iterator().next().verify(new JcaSimpleSignerInfoVerifierBuilder().build(obj_cert)));
	}

	private static X509Certificate selfSigned(KeyPair a_objKeys) throws Exception {
		X500Name obj_name = new X500Name("CN=GoSign Test");
		// Subject and issuer are the same name, the serial is 1, and the validity runs from one
		// minute ago to one hour ahead, so the certificate is valid while the test runs.
		return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(obj_name, BigInteger.ONE,
				new Date(System.currentTimeMillis() - 60000), new Date(System.currentTimeMillis() + 3600000), obj_name, a_objKeys.getPublic())
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(a_objKeys.getPrivate())));
	}
}
