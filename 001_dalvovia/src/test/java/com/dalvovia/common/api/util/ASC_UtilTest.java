/*
 * Checks the static helpers of ASC_Util: Base64 with and without line breaks, certificate encoding
 * to PEM and back into IAIK certificates, self-signed detection and chain building, attribute
 * lookups on subject DN strings, and mapping digest and key algorithm names onto IAIK AlgorithmID
 * constants. Certificates are built with Bouncy Castle and then read back through the helpers.
 */
package com.dalvovia.common.api.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;

public class ASC_UtilTest {

	/**
	 * Issuer name and signing key are separate from the subject and its key. Passing the same pair
	 * gives a self-signed certificate, and passing the root's gives one issued by the root. Each
	 * certificate has serial 1 and is valid for one day from now.
	 */
	private static java.security.cert.X509Certificate certificate(String a_strSubject, PublicKey a_objKey, String a_strIssuer, PrivateKey a_objSigner) throws Exception {
		return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(new X500Name(a_strIssuer), BigInteger.ONE,
				new Date(), new Date(System.currentTimeMillis() + 86400000L), new X500Name(a_strSubject), a_objKey)
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(a_objSigner)));
	}

	@Test
	public void base64EncodingsDecodeBack() {
		byte[] data = new byte[200];
		// Seed 1 gives the same 200 bytes on every run.
		new java.util.Random(1).nextBytes(data);
		assertFalse(ASC_Util.encode(data).contains("\n"));
		String str_lines = ASC_Util.encode(data, true);
		// In the line-broken form, the first CRLF comes after 64 characters.
		assertEquals(64, str_lines.indexOf("\r\n"));
		assertArrayEquals(data, ASC_Util.decode(str_lines));
		assertArrayEquals(data, ASC_Util.decodeStringToBytes(ASC_Util.encodeToString(data)));
	}

	@Test
	public void certificateRoundTripSelfSignedCheckAndChain() throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		// 1024-bit keys, which getKeyLength must report below.
		gen.initialize(1024);
		KeyPair root = gen.generateKeyPair();
		KeyPair leaf = gen.generateKeyPair();
		java.security.cert.X509Certificate rootCert = certificate("CN=Root CA, O=Test, C=GB", root.getPublic(), "CN=Root CA, O=Test, C=GB", root.getPrivate());
		java.security.cert.X509Certificate leafCert = certificate("CN=Alice, O=Test, C=GB", leaf.getPublic(), "CN=Root CA, O=Test, C=GB", root.getPrivate());

		iaik.x509.X509Certificate decodedRoot = ASC_Util.decodeCertificate(ASC_Util.encodeCertificate(rootCert));
		// The PEM markers are stripped, so decodeCertificate must accept the bare Base64 body.
		iaik.x509.X509Certificate decodedLeaf = ASC_Util.decodeCertificate(ASC_Util.certToPEMString(ASC_Util.encodeCertificate(leafCert))
				.replace("-----BEGIN CERTIFICATE-----", "").replace("-----END CERTIFICATE-----", ""));
		assertArrayEquals(rootCert.getEncoded(), decodedRoot.getEncoded());
		assertEquals(1024, ASC_Util.getKeyLength(decodedLeaf.getPublicKey()));

		assertTrue(ASC_Util.isCertificateSelfSigned(decodedRoot));
		assertFalse(ASC_Util.isCertificateSelfSigned(decodedLeaf));
		// The chain is returned leaf first, followed by the issuer found among the candidates.
		assertArrayEquals(new iaik.x509.X509Certificate[] { decodedLeaf, decodedRoot },
				ASC_Util.getCertificateChain(decodedLeaf, new iaik.x509.X509Certificate[] { decodedRoot }));
	}

	@Test
	public void subjectAttributesAndAlias() {
		String dn = "EMAIL=a@b.example, CN=Alice, OU=Unit, O=Org, L=Leeds, C=GB";
		assertEquals("Leeds", ASC_Util.getSubjectAttributeValue(dn, "L"));
		// With CN present, the alias is the CN. The next case shows it falls back to OU when there
		// is no CN.
		assertEquals("Alice", ASC_Util.createSubjectAlias(dn));
		assertEquals("Unit", ASC_Util.createSubjectAlias("OU=Unit, O=Org"));
		assertNull(ASC_Util.getSubjectAttributeValue(dn, "ST"));
		// The comparison ignores attribute order, key case and the space after the comma.
		assertTrue(ASC_Util.checkSubjectDnAreEqual("CN=Alice,O=Org", "o=Org, cn=Alice"));
	}

	@Test
	public void algorithmIdForDigestAndKey() {
		assertEquals(iaik.asn1.structures.AlgorithmID.sha256WithRSAEncryption, ASC_Util.convertToAlgorithmID("SHA-256", "RSA"));
		assertEquals(iaik.asn1.structures.AlgorithmID.ecdsa_With_SHA384, ASC_Util.convertToAlgorithmID("SHA384", "EC"));
		// RipeMD160 with ECDSA has no mapping, so the result is null.
		assertNull(ASC_Util.convertToAlgorithmID("RipeMD160", "ECDSA"));
	}
}
