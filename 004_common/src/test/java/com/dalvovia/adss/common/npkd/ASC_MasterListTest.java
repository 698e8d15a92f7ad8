/*
 * Each test builds its certificates with ASC_TestPki, stores one trusted CSCA row under the fixed
 * Id test_ml_csca, and passes the bytes from sign() to ASC_MasterListValidator.validate, which
 * returns a list of errors that is empty on success. sign() takes the hash from the SignedData and
 * makes the RSA signature by hand with Cipher, so one bit of the hash can be flipped to forge it.
 * The row is deleted after every test.
 */
package com.dalvovia.adss.common.npkd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.common.ASC_TestPki;
import com.dalvovia.adss.common.enums.npkd.ASC_MasterListErrorEnum;

import java.security.KeyPair;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;

import javax.crypto.Cipher;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * A CSCA master list is built, signed over the hash its SignedData gives out (as the signing
 * service does), and checked by the master list validator; its signer must be issued by a
 * trusted CSCA the service holds.
 */
class ASC_MasterListTest {

	/**
	 * Deletes the CSCA row stored by storeTrustedCsca so no test leaves a trusted CSCA behind for
	 * the next one.
	 */
	@AfterEach
	void removeRows() throws Exception {
		try (Connection obj_db = ASC_TestPki.database()) {
			ASC_TestPki.sql(obj_db, "DELETE FROM PkdCscaCertificates WHERE Id = 'test_ml_csca'");
		}
	}

	@Test
	void signedMasterListValidates() throws Exception {
		KeyPair obj_keys = ASC_TestPki.rsaKeyPair();
		X509Certificate obj_csca = ASC_TestPki.certificate("CN=ML CSCA", null, obj_keys, obj_keys.getPrivate(), 8, true);
		// The signer is issued under the CSCA and built from the same key pair, so the key that
		// signs the hash belongs to this chain.
		X509Certificate obj_signer = ASC_TestPki.certificate("CN=ML Signer,C=DE", obj_csca, obj_keys, obj_keys.getPrivate(), 7, false);
		storeTrustedCsca(obj_csca);

		byte[] byte_signed = sign(obj_keys, obj_signer, Base64.getEncoder().encodeToString(obj_csca.getEncoded()), false);
		assertTrue(ASC_MasterListValidator.validate(byte_signed).isEmpty());

		// The signature is made over a hash with one flipped bit, so it no longer matches the
		// SignedData, and validation must report exactly one error.
		byte[] byte_forged = sign(obj_keys, obj_signer, Base64.getEncoder().encodeToString(obj_csca.getEncoded()), true);
		assertEquals(Collections.singletonList(ASC_MasterListErrorEnum.SIGNATURE_VERIFICATION_FAILED), ASC_MasterListValidator.validate(byte_forged));
	}

	@Test
	void masterListOfSignerWithoutTrustedCscaFails() throws Exception {
		KeyPair obj_keys = ASC_TestPki.rsaKeyPair();
		// The only trusted CSCA is this one. The signer below is issued by a separate CSCA with
		// its own keys.
		storeTrustedCsca(ASC_TestPki.certificate("CN=ML CSCA", null, obj_keys, obj_keys.getPrivate(), 8, true));
		KeyPair obj_otherKeys = ASC_TestPki.rsaKeyPair();
		X509Certificate obj_other = ASC_TestPki.certificate("CN=Other ML CSCA", null, obj_otherKeys, obj_otherKeys.getPrivate(), 9, true);
		X509Certificate obj_signer = ASC_TestPki.certificate("CN=ML Signer,C=DE", obj_other, obj_otherKeys, obj_otherKeys.getPrivate(), 7, false);
		byte[] byte_signed = sign(obj_otherKeys, obj_signer, Base64.getEncoder().encodeToString(obj_other.getEncoded()), false);
		// The signature itself is made correctly with the other CSCA's keys, so the failure comes
		// from the signer lacking a trusted issuer.
		assertEquals(Collections.singletonList(ASC_MasterListErrorEnum.SIGNATURE_VERIFICATION_FAILED), ASC_MasterListValidator.validate(byte_signed));
	}

	@Test
	void undecodableDataIsReported() {
		// Three arbitrary bytes cannot be read as a master list, so decoding fails before any
		// signature check.
		assertEquals(Collections.singletonList(ASC_MasterListErrorEnum.MASTER_LIST_NOT_DECODED), ASC_MasterListValidator.validate(new byte[] { 1, 2, 3 }));
	}

	// holds the CSCA as a trusted one of the service
	private static void storeTrustedCsca(X509Certificate a_objCsca) throws Exception {
		try (Connection obj_db = ASC_TestPki.databaseWithHmac()) {
			// The Id must match the one deleted in removeRows; SubjectDN is the string form of the
			// iaik certificate's subject.
			ASC_TestPki.sql(obj_db, "INSERT INTO PkdCscaCertificates (Id, Certificate, SubjectDN, Trusted) VALUES ('test_ml_csca', ?, ?, true)",
					Base64.getEncoder().encodeToString(a_objCsca.getEncoded()), new iaik.x509.X509Certificate(a_objCsca.getEncoded()).getSubjectDN().toString());
		}
	}

	// signs the SHA-256 hash given out as PKCS#1 v1.5 (DigestInfo), optionally with a wrong hash
	private static byte[] sign(KeyPair a_objKeys, X509Certificate a_objSigner, String a_strCsca, boolean a_bForge) throws Exception {
		// The encoded master list holding the single base64 CSCA becomes the content the
		// SignedData wraps.
		ASC_MasterListSignedData obj_signedData = new ASC_MasterListSignedData(new ASC_MasterList(0, Arrays.asList(a_strCsca)).getEncoded());
		iaik.x509.X509Certificate obj_signer = new iaik.x509.X509Certificate(a_objSigner.getEncoded());
		obj_signedData.setCertChain(new iaik.x509.X509Certificate[] { obj_signer });
		obj_signedData.setSignerCert(obj_signer);
		obj_signedData.setDigestAlgo("SHA-256");
		byte[] byte_hash = obj_signedData.toBeSignedData();
		if (a_bForge) {
			// Flips the lowest bit of the first hash byte.
			byte_hash[0] ^= 1;
		}
		byte[] byte_digestInfo = new byte[] { 0x30, 0x31, 0x30, 0x0d, 0x06, 0x09, 0x60, (byte) 0x86, 0x48, 0x01, 0x65, 0x03, 0x04, 0x02, 0x01, 0x05, 0x00, 0x04, 0x20 };
		Cipher obj_rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		obj_rsa.init(Cipher.ENCRYPT_MODE, a_objKeys.getPrivate());
		// The fixed prefix bytes are buffered first, so the block that doFinal pads and encrypts
		// with the private key holds them followed by the hash.
		obj_rsa.update(byte_digestInfo);
		// getSignature turns the raw RSA result into the encoded bytes that validate() reads.
		return obj_signedData.getSignature(obj_rsa.doFinal(byte_hash));
	}
}
