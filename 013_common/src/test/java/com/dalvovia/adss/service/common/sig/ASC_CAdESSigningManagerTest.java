/*
 * Builds enveloping CAdES signatures over a fixed byte string with the signing manager, then
 * checks them two ways. BouncyCastle parses the CMS and verifies the signer against the test
 * certificate, and a second manager built from the encoded bytes reads back the signer
 * certificate, signing time, role and city. All tests share one key pair and certificate made once
 * in makeSigner, so it must run before any sign call. The sign helpers fix the packaging and
 * signing-time settings and vary only the digest and the optional raw role and place encodings.
 */
package com.dalvovia.adss.service.common.sig;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.service.common.TestPki;
import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.x509.X509Certificate;

import java.security.KeyPair;
import java.security.Security;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A CAdES-BES signature made by ASC_CAdESSigningManager, checked with BouncyCastle's CMS
 * verifier and read back by the manager.
 */
class ASC_CAdESSigningManagerTest
{
	private static final String SIGNER_DN = "CN=CAdES Test Signer,O=Test,C=GB";
	/**
	 * The tamper test searches the encoded signature for these exact bytes, which works because an
	 * enveloping signature embeds the content as it was given.
	 */
	private static final byte[] CONTENT = "document to sign".getBytes();
	/**
	 * Written once in makeSigner and read by every test and by the sign helper.
	 */
	private static KeyPair s_keys;
	private static X509Certificate s_cert;

	@BeforeAll
	static void makeSigner() throws Exception
	{
		// Needed so that setProvider("BC") in the verifier builder resolves; addProvider leaves an
		// already installed provider in place, so repeated runs in one JVM do not fail here.
		Security.addProvider(new BouncyCastleProvider());
		s_keys = TestPki.keyPair();
		// Subject and issuer are the same name and the certificate is signed with its own private
		// key, so it is self-signed and serves as its own chain.
		s_cert = TestPki.certificate(SIGNER_DN, s_keys.getPublic(), SIGNER_DN, s_keys.getPrivate(), 7, -1, 30, false, null);
	}

	@Test
	void signsCadesBesWithSigningCertificateV2AndSigningTime() throws Exception
	{
		byte[] byte_signature = sign("SHA256");

		CMSSignedData obj_cms = cms(byte_signature);
		// Shows the content is embedded: the signed content read from the CMS equals the input
		// bytes.
		assertArrayEquals(CONTENT, (byte[]) obj_cms.getSignedContent().getContent());
		// Takes the first signer; sign passed a one-element chain and one key, so one signer is
		// expected.
		SignerInformation obj_signer = obj_cms.getSignerInfos().getSigners().iterator().next();
		// The IAIK certificate is rebuilt as a BouncyCastle holder from its DER encoding; verify
		// checks the signature over the signed attributes and the content digest they carry.
		assertTrue(obj_signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider("BC").build(new X509CertificateHolder(s_cert.getEncoded()))));
		assertEquals("2.16.840.1.101.3.4.2.1", obj_signer.getDigestAlgOID());
		// get returns null when the attribute is absent, so each assertNotNull requires it among
		// the signed attributes, not the unsigned ones.
		assertNotNull(obj_signer.getSignedAttributes().get(new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.2.47")));
		assertNotNull(obj_signer.getSignedAttributes().get(CMSAttributes.signingTime));

		// A manager built from encoded bytes acts as a reader; the log manager is set before any
		// getter, as the sign helper does for the writer.
		ASC_CAdESSigningManager obj_reader = new ASC_CAdESSigningManager(byte_signature);
		obj_reader.setLogManager(new ASC_LogManager(ASC_CAdESSigningManagerTest.class));
		// Encodings are compared so the check does not depend on how the two certificate classes
		// implement equals.
		assertArrayEquals(s_cert.getEncoded(), obj_reader.getSignerCertificate().getEncoded());
		assertNotNull(obj_reader.getSigningTime());
	}

	@Test
	void sha1SignatureCarriesSigningCertificateV1() throws Exception
	{
		// Same signature settings with SHA1, checking that a different signing-certificate
		// attribute is written for this digest.
		SignerInformation obj_signer = cms(sign("SHA1")).getSignerInfos().getSigners().iterator().next();
		assertNotNull(obj_signer.getSignedAttributes().get(new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.2.12")));
	}

	@Test
	void tamperedSignatureDoesNotVerify() throws Exception
	{
		byte[] byte_signature = sign("SHA256");
		// If the content were not found, the -1 would make the next line throw before verify runs.
		int i_at = indexOf(byte_signature, CONTENT);
		// Flipping the lowest bit of the first content byte changes the content, so its digest no
		// longer matches the one in the signed attributes.
		byte_signature[i_at] ^= 1;
		ASC_CAdESSigningManager obj_reader = new ASC_CAdESSigningManager(byte_signature);
		obj_reader.setLogManager(new ASC_LogManager(ASC_CAdESSigningManagerTest.class));
		// Failure is expected as a thrown exception, not a false return.
		assertThrows(Exception.class, () -> obj_reader.verify());
	}

	@Test
	void claimedSignerRoleAndCityWithoutCountryAreReadBack() throws Exception
	{
		// SignerAttribute with a claimed role, and a SignerLocation that names only the city
		Attribute obj_role = new Attribute(new ASN1ObjectIdentifier("2.5.4.72"), new DERSet(new DERPrintableString("Manager")));
		// Explicit tag 0 wraps a sequence holding one attribute, the claimed-role form the manager
		// reads back.
		byte[] byte_role = new DERSequence(new DERTaggedObject(true, 0, new DERSequence(obj_role))).getEncoded();
		// Only tag 1, the city, is present; no tag 0 precedes it, the case this test covers.
		byte[] byte_place = new DERSequence(new DERTaggedObject(true, 1, new DERPrintableString("Paris"))).getEncoded();

		ASC_CAdESSigningManager obj_reader = new ASC_CAdESSigningManager(sign("SHA256", byte_role, byte_place));
		obj_reader.setLogManager(new ASC_LogManager(ASC_CAdESSigningManagerTest.class));
		assertEquals("Manager", obj_reader.getSigSignerRole());
		assertEquals("Paris", obj_reader.getProductionPlaceCity());
	}

	/**
	 * The plain tests pass null role and place to the setters, which the manager has to accept.
	 */
	private static byte[] sign(String a_strDigest) throws Exception
	{
		return sign(a_strDigest, null, null);
	}

	private static byte[] sign(String a_strDigest, byte[] a_byteArrSignerRole, byte[] a_byteArrProductionPlace) throws Exception
	{
		// ENVELOPING puts the content inside the signature, which getSignedContent and the tamper
		// test rely on.
		ASC_CAdESSigningManager obj_manager = new ASC_CAdESSigningManager(CONTENT, "ENVELOPING");
		obj_manager.setLogManager(new ASC_LogManager(ASC_CAdESSigningManagerTest.class));
		obj_manager.setDigestAlgorithm(a_strDigest);
		obj_manager.addSigningTime(true);
		obj_manager.setCadesSignerRole(a_byteArrSignerRole);
		obj_manager.setCadesSignatureProductionPlace(a_byteArrProductionPlace);
		// Asserted here so a false return from sign fails at the point of signing rather than at a
		// later parse.
		assertTrue(obj_manager.sign(s_keys.getPrivate(), new X509Certificate[] { s_cert }));
		// The DER bytes feed both CMSSignedData and the reader constructor.
		return obj_manager.getSignedData().getEncoded();
	}

	private static CMSSignedData cms(byte[] a_byteArrSignedData) throws Exception
	{
		return new CMSSignedData(a_byteArrSignedData);
	}

	private static int indexOf(byte[] a_byteArr, byte[] a_bytePart)
	{
		// Brute-force search; the outer label lets a mismatch skip straight to the next start
		// position.
		outer:
		for (int i = 0; i <= a_byteArr.length - a_bytePart.length; i++)
		{
			for (int j = 0; j < a_bytePart.length; j++)
			{
				if (a_byteArr[i + j] != a_bytePart[j])
					continue outer;
			}
			return i;
		}
		return -1;
	}
}
