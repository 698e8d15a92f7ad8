package com.dalvovia.adss.common.cert;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.ASC_TestPki;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.Base64;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * A local CA whose key ASC_KeyStoreManager holds (database store) issues a certificate; after the
 * certificate is revoked the CA's CRL is generated, published and stored in the database. The
 * certificate is signed here with the key the key store hands out, because issuing through
 * ASC_CertificateGeneratorWrapper.generate sits behind the licence check.
 */
class ASC_LocalCaTest {

	private static final String CA = "Test Local CA";
	private static final String KEY = "test_local_ca_key";
	private static final String CERT = "test_local_ca_cert";

	@AfterEach
	void removeRows() throws Exception {
		try (Connection obj_db = ASC_TestPki.database()) {
			for (String str_sql : new String[] { "DELETE FROM IssuedCertificates WHERE LocalCertificateAuthorityId = ?",
					"DELETE FROM CachedCrls WHERE CertificationAuthorityId = ?", "DELETE FROM CrlMasters WHERE CertificationAuthorityId = ?",
					"DELETE FROM TrustedAuthorities WHERE Id = ?", "DELETE FROM LocalCertificateAuthorities WHERE Id = ?" }) {
				ASC_TestPki.sql(obj_db, str_sql, CA);
			}
			ASC_TestPki.sql(obj_db, "DELETE FROM ServiceCertificates WHERE Id = ?", CERT);
			ASC_TestPki.sql(obj_db, "DELETE FROM ServiceKeys WHERE Id = ?", KEY);
			ASC_TestPki.sql(obj_db, "DROP TABLE IF EXISTS CachedCrlDetailTestLocalCa");
			ASC_TestPki.sql(obj_db, "DROP SEQUENCE IF EXISTS CachedCrlDetailTestLocalCa_id_seq");
		}
	}

	@Test
	void revokedCertificateIsOnPublishedCrl() throws Exception {
		ASC_LogManager obj_logger = new ASC_LogManager("com.dalvovia.adss.logger.test");
		KeyPair obj_caKeys = ASC_TestPki.rsaKeyPair();
		X509Certificate obj_ca = ASC_TestPki.certificate("CN=" + CA, null, obj_caKeys, obj_caKeys.getPrivate(), 1, true);
		String str_caCert = Base64.getEncoder().encodeToString(obj_ca.getEncoded());
		File obj_publishDir = Files.createTempDirectory("crl").toFile();
		try (Connection obj_db = ASC_TestPki.databaseWithHmac()) {
			ASC_TestPki.sql(obj_db, "INSERT INTO ServiceKeys (Id, PrivateKey, PublicKey, Algorithm, KeyLength, Status) VALUES (?, ?, ?, 'RSA', 2048, 'ACTIVE')", KEY,
					Base64.getEncoder().encodeToString(obj_caKeys.getPrivate().getEncoded()), Base64.getEncoder().encodeToString(obj_caKeys.getPublic().getEncoded()));
			ASC_TestPki.sql(obj_db, "INSERT INTO ServiceCertificates (Id, Certificate, ServiceKeyId, Status, SubjectName) VALUES (?, ?, ?, 'ACTIVE', ?)", CERT, str_caCert, KEY,
					obj_ca.getSubjectX500Principal().getName());
			ASC_TestPki.sql(obj_db, "INSERT INTO LocalCertificateAuthorities (Id, Status, ServiceCertificateId, CrlNo, CrlPublishLocationLocal, CrlPublishInterval, CrlPublishMode, CrlPublishPeriod) VALUES (?, 'ACTIVE', ?, '0', ?, '1', 'AUTOMATED', '1')",
					CA, CERT, new File(obj_publishDir, "ca.crl").getAbsolutePath());
			ASC_TestPki.sql(obj_db, "INSERT INTO TrustedAuthorities (Id, Certificate, SubjectName, TrustType, Status, EnableOcsp) VALUES (?, ?, ?, 'CI', 'ACTIVE', 'FALSE')", CA, str_caCert,
					obj_ca.getSubjectX500Principal().getName());
			ASC_TestPki.sql(obj_db, "INSERT INTO CrlMasters (CertificationAuthorityId, CachedCrlDetailTable, CrlStatus, PollingEnabled, CacheCrl, UseDeltaCrl, CachedCrlsCount, PollingPeriod, PollingPeriodAfterFailure, CrlNo, CrlThisUpdate, CrlNextUpdate, PollingAtCrlNextUpdate) VALUES (?, 'CachedCrlDetailTestLocalCa', 'NOT_AVAILABLE', 'FALSE', 'TRUE', 'FALSE', 0, 0, 0, '0', ?, ?, 'FALSE')", CA, ASC_TestPki.daysAgo(3), ASC_TestPki.daysAgo(2));

			ASC_KeyStoreManager.init(obj_logger);
			PrivateKey obj_caKey = ASC_KeyStoreManager.getPrivateKey(CERT, ASC_KeyStoreManager.SERVICE_CERTIFICATE, null);
			assertNotNull(obj_caKey);
			X509Certificate obj_issued = ASC_TestPki.certificate("CN=End Entity", obj_ca, ASC_TestPki.rsaKeyPair(), obj_caKey, 4711, false);
			ASC_TestPki.sql(obj_db, "INSERT INTO IssuedCertificates (Id, RelyingPartyId, Certificate, SubjectName, SerialNo, Status, RevocationReason, LastUpdatedAt, ValidFrom, ValidTo, LocalCertificateAuthorityId) VALUES ('test_issued', 'TEST', ?, 'CN=End Entity', ?, 'REVOKED', 'keyCompromise', ?, ?, ?, ?)",
					Base64.getEncoder().encodeToString(obj_issued.getEncoded()), obj_issued.getSerialNumber().toString(16), new Timestamp(System.currentTimeMillis()),
					new Timestamp(obj_issued.getNotBefore().getTime()), new Timestamp(obj_issued.getNotAfter().getTime()), CA);
		}

		ASC_CrlGenerator obj_crlGenerator = new ASC_CrlGenerator(CA, obj_logger);
		obj_crlGenerator.generateCRL(true);

		assertTrue(obj_crlGenerator.isCrlPublished());
		File[] arr_published = obj_publishDir.listFiles();
		assertTrue(arr_published != null && arr_published.length > 0);
		try (FileInputStream obj_in = new FileInputStream(arr_published[0])) {
			X509CRL obj_crl = (X509CRL) CertificateFactory.getInstance("X.509").generateCRL(obj_in);
			obj_crl.verify(obj_caKeys.getPublic());
			assertNotNull(obj_crl.getRevokedCertificate(BigInteger.valueOf(4711)));
		}
	}
}
