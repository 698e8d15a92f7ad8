/*
 * Stores a trusted CSCA row in PkdCscaCertificates and checks that a CRL signed by that CSCA
 * passes validation and yields country "DE". A CRL from a second CSCA that is not stored must give
 * exactly CRL_ISSUER_NOT_TRUSTED. The row is removed after each test.
 */
package com.dalvovia.adss.common.npkd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.common.ASC_TestPki;
import com.dalvovia.adss.common.enums.npkd.CRLErrorEnum;

import iaik.x509.X509CRL;

import java.security.KeyPair;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Base64;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * A CRL for the NPKD service passes when a trusted CSCA held by the service issued it; a CRL
 * of an unknown issuer does not.
 */
class ASC_PKDCRLValidataorTest {

	@AfterEach
	void removeRows() throws Exception {
		// Removes the fixed id 'test_csca', so a rerun does not insert a duplicate id.
		try (Connection obj_db = ASC_TestPki.database()) {
			ASC_TestPki.sql(obj_db, "DELETE FROM PkdCscaCertificates WHERE Id = 'test_csca'");
		}
	}

	@Test
	void crlOfTrustedCscaPasses() throws Exception {
		KeyPair obj_keys = ASC_TestPki.rsaKeyPair();
		java.security.cert.X509Certificate obj_csca = ASC_TestPki.certificate("CN=Test CSCA,C=DE", null, obj_keys, obj_keys.getPrivate(), 1, true);
		try (Connection obj_db = ASC_TestPki.databaseWithHmac()) {
			// SubjectDN is stored in the string form of the IAIK certificate's subject, and
			// Trusted is true.
			ASC_TestPki.sql(obj_db, "INSERT INTO PkdCscaCertificates (Id, Certificate, SubjectDN, Trusted) VALUES ('test_csca', ?, ?, true)",
					Base64.getEncoder().encodeToString(obj_csca.getEncoded()), new iaik.x509.X509Certificate(obj_csca.getEncoded()).getSubjectDN().toString());
		}
		X509CRL obj_crl = crl(obj_csca, obj_keys);
		// The second call only builds the failure message, which lists the errors found.
		assertTrue(ASC_PKDCRLValidataor.validateCRL(obj_crl, false).isEmpty(), ASC_PKDCRLValidataor.validateCRL(obj_crl, false).toString());
		// The country comes from the C=DE component of the CRL issuer.
		assertEquals("DE", ASC_PKDCRLValidataor.getCountryName(obj_crl));

		KeyPair obj_otherKeys = ASC_TestPki.rsaKeyPair();
		// Another key pair and subject with no stored row, so the issuer cannot be matched to a
		// trusted CSCA.
		java.security.cert.X509Certificate obj_other = ASC_TestPki.certificate("CN=Other CSCA,C=DE", null, obj_otherKeys, obj_otherKeys.getPrivate(), 2, true);
		assertEquals(Arrays.asList(CRLErrorEnum.CRL_ISSUER_NOT_TRUSTED),
				ASC_PKDCRLValidataor.validateCRL(crl(obj_other, obj_otherKeys), false));
	}

	// a CRL of the CA, its issuer the CA's subject as encoded, with a CRL number
	private static X509CRL crl(java.security.cert.X509Certificate a_objCa, KeyPair a_objKeys) throws Exception {
		// Taking the issuer from the CA's encoded subject keeps its bytes equal to the subject,
		// and the current time becomes thisUpdate.
		org.bouncycastle.cert.X509v2CRLBuilder obj_builder = new org.bouncycastle.cert.X509v2CRLBuilder(
				org.bouncycastle.asn1.x500.X500Name.getInstance(a_objCa.getSubjectX500Principal().getEncoded()), new java.util.Date());
		// A non-critical CRL number of 1 is added to the CRL.
		obj_builder.addExtension(org.bouncycastle.asn1.x509.Extension.cRLNumber, false, new org.bouncycastle.asn1.x509.CRLNumber(java.math.BigInteger.ONE));
		// Signed SHA256withRSA with the CA key, then re-read from its encoding as an IAIK CRL.
		return new X509CRL(obj_builder.build(new org.bouncycastle.operator.jcajce.JcaContentSignerBuilder("SHA256withRSA").build(a_objKeys.getPrivate())).getEncoded());
	}
}
