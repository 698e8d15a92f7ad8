/*
 * Builds a CA, two end certificates and a CRL, and checks that the status manager finds the
 * revoked serial in the CRL and not the other one. It also checks that unparsable CRL bytes raise
 * an exception.
 */
package com.dalvovia.adss.common.status;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.common.ASC_TestPki;

import java.security.KeyPair;
import java.security.cert.X509Certificate;

import org.junit.jupiter.api.Test;

/**
 * A certificate's status from a CRL the test makes.
 */
class ASC_StatusManagerTest {

	@Test
	void revokedCertificateIsFoundInCrlAndGoodOneIsNot() throws Exception {
		KeyPair obj_caKeys = ASC_TestPki.rsaKeyPair();
		X509Certificate obj_ca = ASC_TestPki.certificate("CN=Test CA", null, obj_caKeys, obj_caKeys.getPrivate(), 1, true);
		KeyPair obj_keys = ASC_TestPki.rsaKeyPair();
		// Both end certificates share one key pair and are signed by the CA key, differing in
		// subject and serial (100 and 101).
		iaik.x509.X509Certificate obj_revoked = new iaik.x509.X509Certificate(
				ASC_TestPki.certificate("CN=Revoked", obj_ca, obj_keys, obj_caKeys.getPrivate(), 100, false).getEncoded());
		iaik.x509.X509Certificate obj_good = new iaik.x509.X509Certificate(
				ASC_TestPki.certificate("CN=Good", obj_ca, obj_keys, obj_caKeys.getPrivate(), 101, false).getEncoded());
		iaik.x509.X509Certificate obj_issuer = new iaik.x509.X509Certificate(obj_ca.getEncoded());
		// The CRL is built for serial 100, the revoked certificate's serial.
		byte[] byte_crl = ASC_TestPki.crl(obj_ca, obj_caKeys.getPrivate(), 100);

		ASC_StatusManager obj_statusManager = new ASC_StatusManager(obj_revoked, obj_issuer);
		assertTrue(obj_statusManager.checkCertificateExistInCRL(obj_revoked, byte_crl));
		// After a hit the reason code is an OID string rather than a reason name.
		assertEquals("2.5.29.21", obj_statusManager.getRevocationReasonCode());
		// Serial 101 is absent from the CRL, so a fresh manager reports false.
		assertFalse(new ASC_StatusManager(obj_good, obj_issuer).checkCertificateExistInCRL(obj_good, byte_crl));
	}

	@Test
	void malformedCrlFails() {
		// Null certificates and three arbitrary bytes must end in an exception, not in false.
		assertThrows(Exception.class, () -> new ASC_StatusManager(null, (iaik.x509.X509Certificate) null)
				.checkCertificateExistInCRL(null, new byte[] { 1, 2, 3 }));
	}
}
