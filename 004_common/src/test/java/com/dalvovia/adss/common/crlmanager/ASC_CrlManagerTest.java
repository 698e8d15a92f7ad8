/*
 * Tests ASC_CrlManager importing CRLs (whole or zipped into segments) and verifying them,
 * ASC_CommonDAO's HMAC on revocation rows, and ASC_CrlPublishing's removal of archived CRLs. Most
 * tests register the CA as a trusted authority with a CRL master whose detail table is
 * CachedCrlDetailTestCrlCa, then call processCRL or verifyCRL and check the status message type;
 * the tests expect 1 when the CRL is accepted and 2 when it is rejected. removeRows deletes the
 * CA's rows after each test and drops the detail table and its sequence.
 */
package com.dalvovia.adss.common.crlmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.common.ASC_TestPki;
import com.dalvovia.adss.common.crlmanager.vo.ASC_CrlUpdateStatusVO;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.adss.database.IssuedCertificate;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Base64;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.CRLNumber;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Imports a CRL into the database (PostgreSQL 127.0.0.1:5432, with the schema of
 * 006_database) for a CA registered as trusted authority with a CRL master.
 */
class ASC_CrlManagerTest {

	/**
	 * The one CA name used by every test and by removeRows.
	 */
	private static final String CA = "Test CRL CA";

	@AfterEach
	void removeRows() throws Exception {
		try (Connection obj_db = ASC_TestPki.database()) {
			ASC_TestPki.sql(obj_db, "DELETE FROM CachedCrls WHERE CertificationAuthorityId = ?", CA);
			ASC_TestPki.sql(obj_db, "DELETE FROM CrlMasters WHERE CertificationAuthorityId = ?", CA);
			ASC_TestPki.sql(obj_db, "DELETE FROM TrustedAuthorities WHERE Id = ?", CA);
			// IF EXISTS because only some tests end with the detail table created.
			ASC_TestPki.sql(obj_db, "DROP TABLE IF EXISTS CachedCrlDetailTestCrlCa");
			ASC_TestPki.sql(obj_db, "DROP SEQUENCE IF EXISTS CachedCrlDetailTestCrlCa_id_seq");
		}
	}

	@Test
	void crlOfRegisteredCaIsStored() throws Exception {
		KeyPair obj_caKeys = ASC_TestPki.rsaKeyPair();
		// A fresh self-signed CA per test: no issuer certificate, own private key, serial 1.
		X509Certificate obj_ca = ASC_TestPki.certificate("CN=" + CA, null, obj_caKeys, obj_caKeys.getPrivate(), 1, true);
		try (Connection obj_db = ASC_TestPki.databaseWithHmac()) {
			// The Certificate column holds base64 DER; SubjectName comes from the certificate's
			// principal.
			ASC_TestPki.sql(obj_db, "INSERT INTO TrustedAuthorities (Id, Certificate, SubjectName, TrustType, Status, EnableOcsp) VALUES (?, ?, ?, 'CI', 'ACTIVE', 'FALSE')",
					CA, Base64.getEncoder().encodeToString(obj_ca.getEncoded()), obj_ca.getSubjectX500Principal().getName());
			// The master starts at CrlNo 0 with status NOT_AVAILABLE, ThisUpdate three days back
			// and NextUpdate two days back.
			ASC_TestPki.sql(obj_db, "INSERT INTO CrlMasters (CertificationAuthorityId, CachedCrlDetailTable, CrlStatus, PollingEnabled, CacheCrl, UseDeltaCrl, CachedCrlsCount, PollingPeriod, PollingPeriodAfterFailure, CrlNo, CrlThisUpdate, CrlNextUpdate, PollingAtCrlNextUpdate) VALUES (?, 'CachedCrlDetailTestCrlCa', 'NOT_AVAILABLE', 'FALSE', 'TRUE', 'FALSE', 0, 0, 0, '0', ?, ?, 'FALSE')", CA, ASC_TestPki.daysAgo(3), ASC_TestPki.daysAgo(2));
		}

		ASC_CrlManager obj_crlManager = new ASC_CrlManager(CA);
		obj_crlManager.setLogManager(new ASC_LogManager("com.dalvovia.adss.logger.test"));
		obj_crlManager.setCrlResource(ASC_CrlManager.MANUAL);
		java.util.Properties obj_alertDetails = new java.util.Properties();
		obj_alertDetails.setProperty("CA_FRIENDLY_NAME", CA);
		// The alert details carry the CA's friendly name.
		obj_crlManager.setCrlAlertDetails(obj_alertDetails);
		ASC_CrlUpdateStatusVO obj_status = obj_crlManager.processCRL(ASC_TestPki.crl(obj_ca, obj_caKeys.getPrivate(), 100), false);

		// The manager's message is the assertion message, so a failure shows its reason.
		assertEquals(1, obj_status.getMessageType(), obj_status.getMessage());
		try (Connection obj_db = ASC_TestPki.database()) {
			// Exactly one CachedCrls row for the CA must exist after the import.
			java.sql.PreparedStatement obj_query = obj_db.prepareStatement("SELECT COUNT(*) FROM CachedCrls WHERE CertificationAuthorityId = ?");
			obj_query.setString(1, CA);
			ResultSet obj_result = obj_query.executeQuery();
			assertTrue(obj_result.next() && obj_result.getInt(1) == 1);
		}
	}

	@Test
	void segmentedCrlIsStored() throws Exception {
		KeyPair obj_caKeys = ASC_TestPki.rsaKeyPair();
		X509Certificate obj_ca = ASC_TestPki.certificate("CN=" + CA, null, obj_caKeys, obj_caKeys.getPrivate(), 1, true);
		try (Connection obj_db = ASC_TestPki.databaseWithHmac()) {
			ASC_TestPki.sql(obj_db, "INSERT INTO TrustedAuthorities (Id, Certificate, SubjectName, TrustType, Status, EnableOcsp) VALUES (?, ?, ?, 'CI', 'ACTIVE', 'FALSE')",
					CA, Base64.getEncoder().encodeToString(obj_ca.getEncoded()), obj_ca.getSubjectX500Principal().getName());
			ASC_TestPki.sql(obj_db, "INSERT INTO CrlMasters (CertificationAuthorityId, CachedCrlDetailTable, CrlStatus, PollingEnabled, CacheCrl, UseDeltaCrl, CachedCrlsCount, PollingPeriod, PollingPeriodAfterFailure, CrlNo, CrlThisUpdate, CrlNextUpdate, PollingAtCrlNextUpdate) VALUES (?, 'CachedCrlDetailTestCrlCa', 'NOT_AVAILABLE', 'FALSE', 'TRUE', 'FALSE', 0, 0, 0, '0', ?, ?, 'FALSE')", CA, ASC_TestPki.daysAgo(3), ASC_TestPki.daysAgo(2));
		}
		// A single segment is zipped by ASC_CrlUtil under the name "ca" and handed to the
		// three-argument processCRL.
		java.util.ArrayList<byte[]> list_segments = new java.util.ArrayList<byte[]>();
		list_segments.add(ASC_TestPki.crl(obj_ca, obj_caKeys.getPrivate(), 100));
		ASC_CrlManager obj_crlManager = new ASC_CrlManager(CA);
		obj_crlManager.setLogManager(new ASC_LogManager("com.dalvovia.adss.logger.test"));
		obj_crlManager.setCrlResource(ASC_CrlManager.MANUAL);
		obj_crlManager.setCrlAlertDetails(new java.util.Properties());
		ASC_CrlUpdateStatusVO obj_status = obj_crlManager.processCRL(com.dalvovia.adss.common.crlmanager.util.ASC_CrlUtil.zipSegmentedCRLs(list_segments, "ca"), false, true);
		assertEquals(1, obj_status.getMessageType(), obj_status.getMessage());
	}

	@Test
	void crlSignedByAnotherKeyIsRejected() throws Exception {
		KeyPair obj_caKeys = ASC_TestPki.rsaKeyPair();
		X509Certificate obj_ca = ASC_TestPki.certificate("CN=" + CA, null, obj_caKeys, obj_caKeys.getPrivate(), 1, true);
		try (Connection obj_db = ASC_TestPki.databaseWithHmac()) {
			ASC_TestPki.sql(obj_db, "INSERT INTO TrustedAuthorities (Id, Certificate, SubjectName, TrustType, Status, EnableOcsp) VALUES (?, ?, ?, 'CI', 'ACTIVE', 'FALSE')",
					CA, Base64.getEncoder().encodeToString(obj_ca.getEncoded()), obj_ca.getSubjectX500Principal().getName());
			ASC_TestPki.sql(obj_db, "INSERT INTO CrlMasters (CertificationAuthorityId, CachedCrlDetailTable, CrlStatus, PollingEnabled, CacheCrl, UseDeltaCrl, CachedCrlsCount, PollingPeriod, PollingPeriodAfterFailure, CrlNo, CrlThisUpdate, CrlNextUpdate, PollingAtCrlNextUpdate) VALUES (?, 'CachedCrlDetailTestCrlCa', 'NOT_AVAILABLE', 'FALSE', 'TRUE', 'FALSE', 0, 0, 0, '0', ?, ?, 'FALSE')", CA, ASC_TestPki.daysAgo(3), ASC_TestPki.daysAgo(2));
		}
		ASC_CrlManager obj_crlManager = new ASC_CrlManager(CA);
		obj_crlManager.setLogManager(new ASC_LogManager("com.dalvovia.adss.logger.test"));
		// The CRL is signed with an unrelated fresh key, so it does not match the CA certificate;
		// only verifyCRL runs, without a resource or alert details.
		ASC_CrlUpdateStatusVO obj_status = obj_crlManager.verifyCRL(ASC_TestPki.crl(obj_ca, ASC_TestPki.rsaKeyPair().getPrivate()), false);
		assertEquals(2, obj_status.getMessageType());
	}

	/** An update that fails (the stored CRL number's CRL is no longer cached) reports its error, not a progress message. */
	@Test
	void failedUpdateReportsItsCause() throws Exception {
		KeyPair obj_caKeys = ASC_TestPki.rsaKeyPair();
		X509Certificate obj_ca = ASC_TestPki.certificate("CN=" + CA, null, obj_caKeys, obj_caKeys.getPrivate(), 1, true);
		try (Connection obj_db = ASC_TestPki.databaseWithHmac()) {
			ASC_TestPki.sql(obj_db, "INSERT INTO TrustedAuthorities (Id, Certificate, SubjectName, TrustType, Status, EnableOcsp) VALUES (?, ?, ?, 'CI', 'ACTIVE', 'FALSE')",
					CA, Base64.getEncoder().encodeToString(obj_ca.getEncoded()), obj_ca.getSubjectX500Principal().getName());
			// Same registration, but the master's CrlNo is 5.
			ASC_TestPki.sql(obj_db, "INSERT INTO CrlMasters (CertificationAuthorityId, CachedCrlDetailTable, CrlStatus, PollingEnabled, CacheCrl, UseDeltaCrl, CachedCrlsCount, PollingPeriod, PollingPeriodAfterFailure, CrlNo, CrlThisUpdate, CrlNextUpdate, PollingAtCrlNextUpdate) VALUES (?, 'CachedCrlDetailTestCrlCa', 'NOT_AVAILABLE', 'FALSE', 'TRUE', 'FALSE', 0, 0, 0, '5', ?, ?, 'FALSE')", CA, ASC_TestPki.daysAgo(3), ASC_TestPki.daysAgo(2));
		}
		// Built by hand so its number can be set: issuer from the CA principal, thisUpdate 60,000
		// ms (one minute) back.
		X509v2CRLBuilder obj_builder = new X509v2CRLBuilder(new X500Name(obj_ca.getSubjectX500Principal().getName()), new Date(System.currentTimeMillis() - 60000));
		// nextUpdate is 86,400,000 ms, 24 hours, from now.
		obj_builder.setNextUpdate(new Date(System.currentTimeMillis() + 86400000L));
		// CRL number 6 is one above the master's 5, and no CachedCrls row exists for this CA.
		obj_builder.addExtension(Extension.cRLNumber, false, new CRLNumber(BigInteger.valueOf(6)));
		ASC_CrlManager obj_crlManager = new ASC_CrlManager(CA);
		obj_crlManager.setLogManager(new ASC_LogManager("com.dalvovia.adss.logger.test"));
		obj_crlManager.setCrlResource(ASC_CrlManager.MANUAL);
		obj_crlManager.setCrlAlertDetails(new java.util.Properties());
		// Signed with the CA's own key, so the rejection does not come from the signature.
		ASC_CrlUpdateStatusVO obj_status = obj_crlManager.processCRL(obj_builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(obj_caKeys.getPrivate())).getEncoded(), false);
		assertEquals(2, obj_status.getMessageType());
		// String.valueOf turns a null message into "null", which fails startsWith instead of
		// throwing.
		assertTrue(String.valueOf(obj_status.getMessage()).startsWith("Failed to process CRL."), obj_status.getMessage());
	}

	/** A CRL master that holds no current CRL dates cannot validate the new CRL; the status says why. */
	@Test
	void failedValidationReportsItsCause() throws Exception {
		KeyPair obj_caKeys = ASC_TestPki.rsaKeyPair();
		X509Certificate obj_ca = ASC_TestPki.certificate("CN=" + CA, null, obj_caKeys, obj_caKeys.getPrivate(), 1, true);
		try (Connection obj_db = ASC_TestPki.databaseWithHmac()) {
			ASC_TestPki.sql(obj_db, "INSERT INTO TrustedAuthorities (Id, Certificate, SubjectName, TrustType, Status, EnableOcsp) VALUES (?, ?, ?, 'CI', 'ACTIVE', 'FALSE')",
					CA, Base64.getEncoder().encodeToString(obj_ca.getEncoded()), obj_ca.getSubjectX500Principal().getName());
			// CrlThisUpdate and CrlNextUpdate are left out of this insert.
			ASC_TestPki.sql(obj_db, "INSERT INTO CrlMasters (CertificationAuthorityId, CachedCrlDetailTable, CrlStatus, PollingEnabled, CacheCrl, UseDeltaCrl, CachedCrlsCount, PollingPeriod, PollingPeriodAfterFailure, CrlNo, PollingAtCrlNextUpdate) VALUES (?, 'CachedCrlDetailTestCrlCa', 'NOT_AVAILABLE', 'FALSE', 'TRUE', 'FALSE', 0, 0, 0, '0', 'FALSE')", CA);
		}
		ASC_CrlManager obj_crlManager = new ASC_CrlManager(CA);
		obj_crlManager.setLogManager(new ASC_LogManager("com.dalvovia.adss.logger.test"));
		// Signed with the CA's key, so the signature matches.
		ASC_CrlUpdateStatusVO obj_status = obj_crlManager.verifyCRL(ASC_TestPki.crl(obj_ca, obj_caKeys.getPrivate()), false);
		assertEquals(2, obj_status.getMessageType());
		assertTrue(String.valueOf(obj_status.getMessage()).startsWith("CRL validation failed"), obj_status.getMessage());
	}

	/** A revocation added to the cached CRL has its HMAC over the id the table gives the row, not over one past the highest id left. */
	@Test
	void instantRevocationHmacCoversAssignedId() throws Exception {
		try (Connection obj_db = ASC_TestPki.databaseWithHmac()) {
			// bigserial creates CachedCrlDetailTestCrlCa_id_seq, the sequence removeRows drops.
			ASC_TestPki.sql(obj_db, "CREATE TABLE CachedCrlDetailTestCrlCa (Id bigserial, SerialNo varchar(50), RevocationDate timestamp, RevocationReason integer, HoldInstructionCode varchar(50), InvalidityDate timestamp, InstantRevocation varchar(10), InstantRevocatonTime timestamp, Hmac text)");
			// With the table empty, the next id drawn is 6, while one past the highest id left
			// would be 1, so the two rules give different HMACs.
			ASC_TestPki.sql(obj_db, "SELECT setval('CachedCrlDetailTestCrlCa_id_seq', 5)");
		}
		IssuedCertificate obj_revoked = new IssuedCertificate();
		obj_revoked.setLastUpdatedAt(new Date());
		// The hold instruction "N/A" is part of the HMAC input checked below.
		obj_revoked.setHoldInstructionCode("N/A");
		ASC_CommonDAO obj_dao = new ASC_CommonDAO("ADSS.Module.COMMON");
		// Turns HMAC calculation on in shared static settings; the finally block sets it back to
		// FALSE for other tests.
		ASC_HmacManager.getTableHmacProperties("CachedCrlDetails").setCalculateHMAC("TRUE");
		try {
			// Serial "ff" and reason 1 also go into the HMAC input.
			obj_dao.insertRevokedCertRecord("CachedCrlDetailTestCrlCa", "ff", obj_revoked, 1, new ASC_LogManager("com.dalvovia.adss.logger.test"));
		} finally {
			ASC_HmacManager.getTableHmacProperties("CachedCrlDetails").setCalculateHMAC("FALSE");
			obj_dao.closeSession("ADSS.Module.COMMON");
		}
		try (Connection obj_db = ASC_TestPki.database(); ResultSet obj_row = obj_db.createStatement().executeQuery("SELECT Id, Hmac FROM CachedCrlDetailTestCrlCa")) {
			assertTrue(obj_row.next());
			// Expected HMAC input is id, serial, composed date, reason and hold code joined: for
			// id 6, "6ff" + date + "1N/A".
			assertEquals(ASC_HmacManager.calculateHMAC(obj_row.getLong(1) + "ff" + ASC_NewCrlParser.composeDate(obj_revoked.getLastUpdatedAt()) + 1 + "N/A"), obj_row.getString(2));
		}
	}

	/** Publishing without history removes this CA's older archived CRLs, not those of a CA whose name starts with its name. */
	@Test
	void publishingWithoutHistoryKeepsOtherCasArchive() throws Exception {
		java.io.File obj_dir = java.nio.file.Files.createTempDirectory("crl").toFile();
		// Archive names are CA name, "_", a timestamp and ".crl"; the second file's name begins
		// with "Test CRL CA Two", so it also starts with this CA's name.
		java.io.File obj_old = new java.io.File(obj_dir, "Archive/" + CA + "_2020-1-1 1-1-1.crl");
		java.io.File obj_other = new java.io.File(obj_dir, "Archive/" + CA + " Two_2020-1-1 1-1-1.crl");
		obj_old.getParentFile().mkdirs();
		java.nio.file.Files.write(obj_old.toPath(), new byte[] { 1 });
		java.nio.file.Files.write(obj_other.toPath(), new byte[] { 1 });
		com.dalvovia.adss.common.crlmanager.util.ASC_CrlPublishing obj_publishing = new com.dalvovia.adss.common.crlmanager.util.ASC_CrlPublishing(obj_dir.getPath(), "ca", "false", CA, new Date());
		obj_publishing.setLogManager(new ASC_LogManager("com.dalvovia.adss.logger.test"));
		// After publishing, only this CA's older archive is gone; the other CA's file remains.
		assertTrue(obj_publishing.publishCRL(new byte[] { 2 }));
		assertTrue(!obj_old.exists() && obj_other.exists());
	}
}
