/*
 * Tests a local CA stored in the database. registerCa inserts the CA's key, certificate, CA,
 * trusted-authority and CRL-master rows and reinitializes the key store. The tests then generate a
 * CRL directly, let the CRL generator thread publish one, or send a request to an external CA
 * served by an in-process HTTP server. The CA key pair is made once in makeCa, and removeRows
 * deletes every row after each test and drops the CRL detail table and its sequence.
 */
package com.dalvovia.adss.common.cert;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.ASC_TestPki;
import com.dalvovia.adss.common.process.ASC_ProcessManager;
import com.dalvovia.common.api.log.ASC_LogManager;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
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
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A local CA whose key ASC_KeyStoreManager holds (database store) issues a certificate; after the
 * certificate is revoked the CA's CRL is generated, published and stored in the database. The
 * certificate is signed here with the key the key store hands out, because issuing through
 * ASC_CertificateGeneratorWrapper.generate sits behind the licence check.
 */
class ASC_LocalCaTest {

	/**
	 * Row ids: CA is the local CA and trusted authority id, KEY the ServiceKeys id, and CERT the
	 * ServiceCertificates id used to fetch the private key.
	 */
	private static final String CA = "Test Local CA";
	private static final String KEY = "test_local_ca_key";
	private static final String CERT = "test_local_ca_cert";
	private static final ASC_LogManager LOGGER = new ASC_LogManager("com.dalvovia.adss.logger.test");
	private static KeyPair s_objCaKeys;
	private static X509Certificate s_objCa;

	/** One CA key and certificate for both tests, as the trust and CRL caches keep the first they load. */
	@BeforeAll
	static void makeCa() throws Exception {
		s_objCaKeys = ASC_TestPki.rsaKeyPair();
		// Self-signed: no issuer certificate, signed with its own private key, serial 1.
		s_objCa = ASC_TestPki.certificate("CN=" + CA, null, s_objCaKeys, s_objCaKeys.getPrivate(), 1, true);
	}

	@AfterEach
	void removeRows() throws Exception {
		try (Connection obj_db = ASC_TestPki.database()) {
			// Each delete is keyed by the CA name and runs in this fixed order.
			for (String str_sql : new String[] { "DELETE FROM IssuedCertificates WHERE LocalCertificateAuthorityId = ?",
					"DELETE FROM CachedCrls WHERE CertificationAuthorityId = ?", "DELETE FROM CrlMasters WHERE CertificationAuthorityId = ?",
					"DELETE FROM TrustedAuthorities WHERE Id = ?", "DELETE FROM LocalCertificateAuthorities WHERE Id = ?" }) {
				ASC_TestPki.sql(obj_db, str_sql, CA);
			}
			ASC_TestPki.sql(obj_db, "DELETE FROM ServiceCertificates WHERE Id = ?", CERT);
			ASC_TestPki.sql(obj_db, "DELETE FROM ServiceKeys WHERE Id = ?", KEY);
			// IF EXISTS lets cleanup run whether or not the detail table named in the CRL master
			// row was created.
			ASC_TestPki.sql(obj_db, "DROP TABLE IF EXISTS CachedCrlDetailTestLocalCa");
			ASC_TestPki.sql(obj_db, "DROP SEQUENCE IF EXISTS CachedCrlDetailTestLocalCa_id_seq");
		}
	}

	@Test
	void revokedCertificateIsOnPublishedCrl() throws Exception {
		File obj_publishDir = Files.createTempDirectory("crl").toFile();
		// registerCa returns its open connection, used for the next insert and closed by this try.
		try (Connection obj_db = registerCa(obj_publishDir, "AUTOMATED")) {
			// Non-null only if the key store has loaded the ServiceKeys and ServiceCertificates
			// rows inserted by registerCa.
			PrivateKey obj_caKey = ASC_KeyStoreManager.getPrivateKey(CERT, ASC_KeyStoreManager.SERVICE_CERTIFICATE, null);
			assertNotNull(obj_caKey);
			// Serial 4711 is the number looked up on the published CRL at the end of the test.
			X509Certificate obj_issued = ASC_TestPki.certificate("CN=End Entity", s_objCa, ASC_TestPki.rsaKeyPair(), obj_caKey, 4711, false);
			// The serial is stored as hex: 4711 becomes "1267". Status REVOKED with reason
			// keyCompromise is the row the CRL should list.
			ASC_TestPki.sql(obj_db, "INSERT INTO IssuedCertificates (Id, RelyingPartyId, Certificate, SubjectName, SerialNo, Status, RevocationReason, LastUpdatedAt, ValidFrom, ValidTo, LocalCertificateAuthorityId) VALUES ('test_issued', 'TEST', ?, 'CN=End Entity', ?, 'REVOKED', 'keyCompromise', ?, ?, ?, ?)",
					Base64.getEncoder().encodeToString(obj_issued.getEncoded()), obj_issued.getSerialNumber().toString(16), new Timestamp(System.currentTimeMillis()),
					new Timestamp(obj_issued.getNotBefore().getTime()), new Timestamp(obj_issued.getNotAfter().getTime()), CA);
		}

		ASC_CrlGenerator obj_crlGenerator = new ASC_CrlGenerator(CA, LOGGER);
		obj_crlGenerator.generateCRL(true);

		assertTrue(obj_crlGenerator.isCrlPublished());
		// The publish location is ca.crl in this folder, so the first file listed is the CRL.
		File[] arr_published = obj_publishDir.listFiles();
		assertTrue(arr_published != null && arr_published.length > 0);
		try (FileInputStream obj_in = new FileInputStream(arr_published[0])) {
			X509CRL obj_crl = (X509CRL) CertificateFactory.getInstance("X.509").generateCRL(obj_in);
			// verify throws if the CRL was not signed with the CA key, failing the test.
			obj_crl.verify(s_objCaKeys.getPublic());
			assertNotNull(obj_crl.getRevokedCertificate(BigInteger.valueOf(4711)));
		}
	}

	/** The CRL generation the start-up runs through ASC_ProcessManager publishes the CRL of a CA in automatic mode on its own. */
	@Test
	void crlGeneratorThreadPublishesCrlOfAutomaticCa() throws Exception {
		File obj_publishDir = Files.createTempDirectory("crl").toFile();
		// The connection is closed at once because this test inserts nothing else; the mode text
		// comes from the enum.
		registerCa(obj_publishDir, ASC_CertificationSettingEnum.AUTOMATIC.toString()).close();

		// This class initializes the process manager here, as makeCa does not.
		ASC_ProcessManager.init(LOGGER);
		ASC_CrlGeneratorThread obj_thread = new ASC_CrlGeneratorThread(LOGGER);
		ASC_ProcessManager.addProcess(obj_thread);
		ASC_ProcessManager.startProcess(obj_thread.getName());
		try {
			File[] arr_published = null;
			// Polls up to 60 times, 500 ms apart, until the folder holds a file; if none appears,
			// the assertion below fails on length 0.
			for (int i = 0; i < 60 && (arr_published == null || arr_published.length == 0); i++) {
				Thread.sleep(500);
				arr_published = obj_publishDir.listFiles();
			}
			assertTrue(arr_published.length > 0);
			try (FileInputStream obj_in = new FileInputStream(arr_published[0])) {
				((X509CRL) CertificateFactory.getInstance("X.509").generateCRL(obj_in)).verify(s_objCaKeys.getPublic());
			}
		} finally {
			ASC_ProcessManager.stopProcess(obj_thread.getName());
		}
	}

	/** Profile attributes set to override go to a TrustFinder CA with the request (sent here by the private step generate calls behind the licence check). */
	@Test
	void overriddenProfileAttributesReachTrustFinderCa() throws Exception {
		ByteArrayOutputStream obj_received = new ByteArrayOutputStream();
		// Port 0 lets the system pick a free port, which is read back for the address row.
		HttpServer obj_ca = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The handler copies the whole request body before it answers 500 with no body (length
		// -1); the test checks only the bytes received.
		obj_ca.createContext("/", ex -> { ex.getRequestBody().transferTo(obj_received); ex.sendResponseHeaders(500, -1); ex.close(); });
		obj_ca.start();
		try (Connection obj_db = ASC_TestPki.database()) {
			// The TrustFinderCA address row points the wrapper at the local server.
			ASC_TestPki.sql(obj_db, "INSERT INTO ExternalAuthorityAddress (Id, Address, Type) VALUES ('Test TF CA', ?, 'TrustFinderCA')", "http://127.0.0.1:" + obj_ca.getAddress().getPort() + "/");
			ASC_CertificateGeneratorWrapper obj_wrapper = new ASC_CertificateGeneratorWrapper(null, "Test TF CA", s_objCaKeys.getPrivate(), new X509Certificate[] { s_objCa }, LOGGER);
			obj_wrapper.setOverrideableProfileAttributes(java.util.Map.of("CERT_ALIAS", "alias-62"));
			// Reflection reaches the private send step directly.
			java.lang.reflect.Method obj_send = ASC_CertificateGeneratorWrapper.class.getDeclaredMethod("getCertificateFromTrustFinderCA");
			obj_send.setAccessible(true);
			obj_send.invoke(obj_wrapper);
			// ISO-8859-1 maps each byte to one char, so any body can be searched for the ASCII
			// value.
			assertTrue(obj_received.toString("ISO-8859-1").contains("alias-62"));
		} finally {
			// The server is stopped and the address row deleted in finally, on a new connection
			// because the first is already closed.
			obj_ca.stop(0);
			try (Connection obj_db = ASC_TestPki.database()) {
				ASC_TestPki.sql(obj_db, "DELETE FROM ExternalAuthorityAddress WHERE Id = 'Test TF CA'");
			}
		}
	}

	/** A local CA whose key and certificate the key store holds, publishing its CRL to the folder in the given mode. */
	private static Connection registerCa(File a_objPublishDir, String a_strMode) throws Exception {
		String str_caCert = Base64.getEncoder().encodeToString(s_objCa.getEncoded());
		// This connection stays open and is returned; the caller must close it.
		Connection obj_db = ASC_TestPki.databaseWithHmac();
		// Both keys are stored as base64 of their encoded forms.
		ASC_TestPki.sql(obj_db, "INSERT INTO ServiceKeys (Id, PrivateKey, PublicKey, Algorithm, KeyLength, Status) VALUES (?, ?, ?, 'RSA', 2048, 'ACTIVE')", KEY,
				Base64.getEncoder().encodeToString(s_objCaKeys.getPrivate().getEncoded()), Base64.getEncoder().encodeToString(s_objCaKeys.getPublic().getEncoded()));
		ASC_TestPki.sql(obj_db, "INSERT INTO ServiceCertificates (Id, Certificate, ServiceKeyId, Status, SubjectName) VALUES (?, ?, ?, 'ACTIVE', ?)", CERT, str_caCert, KEY,
				s_objCa.getSubjectX500Principal().getName());
		// The CRL is published to ca.crl inside the given folder, in the given mode.
		ASC_TestPki.sql(obj_db, "INSERT INTO LocalCertificateAuthorities (Id, Status, ServiceCertificateId, CrlNo, CrlPublishLocationLocal, CrlPublishInterval, CrlPublishMode, CrlPublishPeriod) VALUES (?, 'ACTIVE', ?, '0', ?, '1', ?, '1')",
				CA, CERT, new File(a_objPublishDir, "ca.crl").getAbsolutePath(), a_strMode);
		ASC_TestPki.sql(obj_db, "INSERT INTO TrustedAuthorities (Id, Certificate, SubjectName, TrustType, Status, EnableOcsp) VALUES (?, ?, ?, 'CI', 'ACTIVE', 'FALSE')", CA, str_caCert,
				s_objCa.getSubjectX500Principal().getName());
		// The CRL master starts at CrlNo 0, with ThisUpdate three days back and NextUpdate two
		// days back.
		ASC_TestPki.sql(obj_db, "INSERT INTO CrlMasters (CertificationAuthorityId, CachedCrlDetailTable, CrlStatus, PollingEnabled, CacheCrl, UseDeltaCrl, CachedCrlsCount, PollingPeriod, PollingPeriodAfterFailure, CrlNo, CrlThisUpdate, CrlNextUpdate, PollingAtCrlNextUpdate) VALUES (?, 'CachedCrlDetailTestLocalCa', 'NOT_AVAILABLE', 'FALSE', 'TRUE', 'FALSE', 0, 0, 0, '0', ?, ?, 'FALSE')", CA, ASC_TestPki.daysAgo(3), ASC_TestPki.daysAgo(2));

		// Runs after the inserts, since the key lookup in revokedCertificateIsOnPublishedCrl needs
		// the key store to see these rows.
		ASC_KeyStoreManager.init(LOGGER);
		return obj_db;
	}
}
