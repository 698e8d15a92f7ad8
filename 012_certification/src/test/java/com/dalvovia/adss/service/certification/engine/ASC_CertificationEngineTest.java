/*
 * Runs the certification engine against a PostgreSQL database that each test fills through
 * registerCa. That method writes rows for a self-signed local CA whose key sits in ServiceKeys,
 * together with its service certificate, trust entry, CRL master, a relying party, a template and
 * a profile pointing at the CA; it then initialises the key store manager and loads the profiles.
 * Tests build request value objects through request(), run ASC_CertificationEngine.process or the
 * CMC business object, and read the response status or error code, then check the database row or
 * the published CRL file. Because state lives in the database and in static managers, registerCa
 * must run before create or any engine call. removeRows runs after each test to delete the rows
 * and restore the SECURE_INFO row.
 */
package com.dalvovia.adss.service.certification.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.adss.database.CertificationTransactionLog;
import com.dalvovia.adss.protocol.certification.cmc.ASC_CmcEnrollmentRequest;
import com.dalvovia.adss.protocol.certification.cmc.ASC_CmcEnrollmentResponse;
import com.dalvovia.adss.protocol.certification.cmc.ASC_CmcRevocationRequest;
import com.dalvovia.adss.protocol.certification.cmc.ASC_Constant;
import com.dalvovia.adss.service.certification.ac.vo.ASC_CertificationAccessControlResponseVO;
import com.dalvovia.adss.service.certification.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.certification.cmc.ASC_CmcCertificationBO;
import com.dalvovia.adss.service.certification.engine.vo.ASC_CertificateResponseVO;
import com.dalvovia.adss.service.certification.engine.vo.ASC_CertificateRequestVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.secure.ASC_SecurityManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Base64;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * CREATE and REVOKE through the engine, for a certificate of a local CA whose key the key store
 * holds (database store). Issuing from a key pair or PKCS#10 goes through the licence check of
 * ASC_CertificateGeneratorWrapper.generate, so the CREATE here records a certificate signed with
 * the key the key store hands out. The REVOKE then publishes the CA's CRL.
 */
class ASC_CertificationEngineTest {

	/**
	 * CA is both the row Id in several CA tables and the CN of the CA certificate, so end-entity
	 * certificates issued "CN=" + CA carry the CA's subject as their issuer.
	 */
	private static final String CA = "Test Certification CA";
	private static final String KEY = "test_certification_ca_key";
	private static final String CERT = "test_certification_ca_cert";
	private static final String PROFILE = "test:certification:profile";
	private static final String TEMPLATE = "test_certification_template";
	private static final String CLIENT = "test_certification_client";
	/**
	 * request() puts this alias on every request, so REVOKE, DELETE and CHANGE_PASSWORD requests
	 * refer to the certificate recorded by a CREATE under the same alias.
	 */
	private static final String ALIAS = "test_certification_alias";

	/**
	 * Each call opens a new connection; callers close it with try-with-resources.
	 */
	private static Connection database() throws Exception {
		ASC_SecurityManager.setSecureInfo("DB_PASSWORD", "");
		return DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/adss", "postgres", "");
	}

	/**
	 * Binds the values in order to the 1-based statement parameters. setObject leaves the SQL type
	 * to the driver, so a Timestamp argument is sent as a timestamp and a String as text.
	 */
	private static void sql(Connection a_objDb, String a_strSql, Object... a_objArrValues) throws Exception {
		try (PreparedStatement obj_statement = a_objDb.prepareStatement(a_strSql)) {
			for (int i = 0; i < a_objArrValues.length; i++) {
				obj_statement.setObject(i + 1, a_objArrValues[i]);
			}
			obj_statement.execute();
		}
	}

	/**
	 * The validity starts one minute in the past, so the certificate is already valid when it is
	 * used, and it ends one day from now. The signer key is passed separately from the subject
	 * key, so the certificate can be self-signed or signed by the CA.
	 */
	private static X509Certificate certificate(String a_strSubject, String a_strIssuer, PublicKey a_objKey, PrivateKey a_objSignerKey, BigInteger a_biSerial) throws Exception {
		return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(new X500Name(a_strIssuer), a_biSerial,
				new Date(System.currentTimeMillis() - 60000), new Date(System.currentTimeMillis() + 86400000L), new X500Name(a_strSubject), a_objKey)
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(a_objSignerKey)));
	}

	/**
	 * The request id is the type string itself, for example "CREATE", so each request in a test is
	 * named after its type.
	 */
	private static ASC_CertificateRequestVO request(String a_strType) {
		ASC_CertificateRequestVO obj_request = new ASC_CertificateRequestVO();
		obj_request.setRequestType(a_strType);
		obj_request.setRequestId(a_strType);
		obj_request.setOriginatorId(CLIENT);
		obj_request.setProfileId(PROFILE);
		obj_request.setAlias(ALIAS);
		return obj_request;
	}

	/**
	 * Rows that name another row are deleted before that row: issued certificates and CRL rows
	 * before the CA, the service certificate before its key, and profile attributes before the
	 * profile.
	 */
	@AfterEach
	void removeRows() throws Exception {
		try (Connection obj_db = database()) {
			for (String str_sql : new String[] { "DELETE FROM IssuedCertificates WHERE LocalCertificateAuthorityId = ?",
					"DELETE FROM CachedCrls WHERE CertificationAuthorityId = ?", "DELETE FROM CrlMasters WHERE CertificationAuthorityId = ?",
					"DELETE FROM TrustedAuthorities WHERE Id = ?", "DELETE FROM LocalCertificateAuthorities WHERE Id = ?" }) {
				sql(obj_db, str_sql, CA);
			}
			sql(obj_db, "DELETE FROM ServiceCertificates WHERE Id = ?", CERT);
			sql(obj_db, "DELETE FROM ServiceKeys WHERE Id = ?", KEY);
			sql(obj_db, "DELETE FROM CertificateProfileAttributes WHERE ProfileId = ?", PROFILE);
			sql(obj_db, "DELETE FROM CertificateProfiles WHERE Id = ?", PROFILE);
			sql(obj_db, "DELETE FROM CertificateTemplates WHERE Id = ?", TEMPLATE);
			sql(obj_db, "DELETE FROM RelyingParties WHERE Id = ?", CLIENT);
			// The table and sequence are named after the CachedCrlDetailTable value written into
			// CrlMasters; IF EXISTS lets cleanup run whether or not they were ever created.
			sql(obj_db, "DROP TABLE IF EXISTS CachedCrlDetailTestCertificationCa");
			sql(obj_db, "DROP SEQUENCE IF EXISTS CachedCrlDetailTestCertificationCa_id_seq");
			// Puts back the SECURE_INFO row that
			// failedSecureStoreSaveKeepsTheOldContainerAndPassword deletes; ON CONFLICT DO NOTHING
			// makes this a no-op when the row is still there.
			sql(obj_db, "INSERT INTO GlobalObjects (Id) VALUES ('SECURE_INFO') ON CONFLICT DO NOTHING");
		}
	}

	/** The local CA (its key in the database key store), a client and a profile issuing from that CA; gives the CA's key pair. */
	private static KeyPair registerCa(File a_objPublishDir) throws Exception {
		ASC_LogManager obj_logger = new ASC_LogManager("com.dalvovia.adss.logger.test");
		KeyPair obj_caKeys = keyPair();
		// The CA certificate is self-signed with serial 1, and its subject is "CN=" + CA.
		X509Certificate obj_ca = certificate("CN=" + CA, "CN=" + CA, obj_caKeys.getPublic(), obj_caKeys.getPrivate(), BigInteger.ONE);
		String str_caCert = Base64.getEncoder().encodeToString(obj_ca.getEncoded());
		String str_caName = obj_ca.getSubjectX500Principal().getName();
		try (Connection obj_db = database()) {
			ASC_HmacManager.init();
			// The CA key pair is stored as Base64 of the JCA encodings, PKCS#8 for the private key
			// and X.509 for the public key; create later gets the private key back through the key
			// store manager.
			sql(obj_db, "INSERT INTO ServiceKeys (Id, PrivateKey, PublicKey, Algorithm, KeyLength, Status) VALUES (?, ?, ?, 'RSA', 2048, 'ACTIVE')", KEY,
					Base64.getEncoder().encodeToString(obj_caKeys.getPrivate().getEncoded()), Base64.getEncoder().encodeToString(obj_caKeys.getPublic().getEncoded()));
			sql(obj_db, "INSERT INTO ServiceCertificates (Id, Certificate, ServiceKeyId, Status, SubjectName) VALUES (?, ?, ?, 'ACTIVE', ?)", CERT, str_caCert, KEY, str_caName);
			// The CRL is published to ca.crl inside the given directory, which
			// createdCertificateIsRevokedAndOnTheCrl reads after a REVOKE.
			sql(obj_db, "INSERT INTO LocalCertificateAuthorities (Id, Status, ServiceCertificateId, CrlNo, CrlPublishLocationLocal, CrlPublishInterval, CrlPublishMode, CrlPublishPeriod, CrlPublishCertRevocation) VALUES (?, 'ACTIVE', ?, '0', ?, '1', 'AUTOMATED', '1', 'TRUE')",
					CA, CERT, new File(a_objPublishDir, "ca.crl").getAbsolutePath());
			sql(obj_db, "INSERT INTO TrustedAuthorities (Id, Certificate, SubjectName, TrustType, Status, EnableOcsp) VALUES (?, ?, ?, 'CI', 'ACTIVE', 'FALSE')", CA, str_caCert, str_caName);
			// Both CRL times lie in the past: this update is three days ago and next update two
			// days ago.
			sql(obj_db, "INSERT INTO CrlMasters (CertificationAuthorityId, CachedCrlDetailTable, CrlStatus, PollingEnabled, CacheCrl, UseDeltaCrl, CachedCrlsCount, PollingPeriod, PollingPeriodAfterFailure, CrlNo, CrlThisUpdate, CrlNextUpdate, PollingAtCrlNextUpdate) VALUES (?, 'CachedCrlDetailTestCertificationCa', 'NOT_AVAILABLE', 'FALSE', 'TRUE', 'FALSE', 0, 0, 0, '0', ?, ?, 'FALSE')",
					CA, new Timestamp(System.currentTimeMillis() - 3 * 86400000L), new Timestamp(System.currentTimeMillis() - 2 * 86400000L));
			sql(obj_db, "INSERT INTO RelyingParties (Id, Status, AllowCertification) VALUES (?, 'ACTIVE', 'TRUE')", CLIENT);
			sql(obj_db, "INSERT INTO CertificateTemplates (Id, CertificatePurpose, ValidityPeriod, Template) VALUES (?, 'SIGNING', 365, ?)", TEMPLATE,
					"<CertificateTemplate id='ee'><Extensions/></CertificateTemplate>");
			sql(obj_db, "INSERT INTO CertificateProfiles (Id, Name, Status, RenewKeyPair) VALUES (?, 'Test', 'ACTIVE', 'FALSE')", PROFILE);
			// The profile attributes point at the template and, through CA_ALIAS, at the CA row
			// inserted above.
			String str_attribute = "INSERT INTO CertificateProfileAttributes (ProfileId, AttributeId, AttributeValue, Overrideable) VALUES (?, ?, ?, 'FALSE')";
			sql(obj_db, str_attribute, PROFILE, "CERTIFICATE_TEMPLATE_ID", TEMPLATE);
			sql(obj_db, str_attribute, PROFILE, "CA_ALIAS", CA);
			sql(obj_db, str_attribute, PROFILE, "VALIDITY_PERIOD", "365");
			sql(obj_db, str_attribute, PROFILE, "KEY_TYPE", "RSA");
			sql(obj_db, str_attribute, PROFILE, "KEY_SIZE", "2048");
		}
		// These calls come after the inserts, so the key store and the profile cache load the rows
		// just written.
		ASC_KeyStoreManager.init(obj_logger);
		ASC_BootStrap.loadCertificationProfiles();
		return obj_caKeys;
	}

	private static KeyPair keyPair() throws Exception {
		KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("RSA");
		obj_generator.initialize(2048);
		return obj_generator.generateKeyPair();
	}

	/** Records a certificate of the CA, signed with the key the key store hands out, under the alias given. */
	private static void create(String a_strAlias, BigInteger a_biSerial) throws Exception {
		// The key comes from the key store for the service certificate, so the recorded
		// certificate's signature verifies against the CA's public key.
		PrivateKey obj_caKey = ASC_KeyStoreManager.getPrivateKey(CERT, ASC_KeyStoreManager.SERVICE_CERTIFICATE, null);
		ASC_CertificateRequestVO obj_create = request("CREATE");
		obj_create.setAlias(a_strAlias);
		// The issuer name matches the CA subject and the serial is the caller's, so a later revoke
		// or CRL lookup can find it by that serial.
		obj_create.setCertificate(certificate("CN=End Entity", "CN=" + CA, keyPair().getPublic(), obj_caKey, a_biSerial).getEncoded());
		ASC_CertificationEngine obj_engine = new ASC_CertificationEngine(obj_create);
		obj_engine.process();
		// The response message is the failure text, which shows why the CREATE did not succeed.
		assertEquals("SUCCESS", obj_engine.getCertificateResponse().getResponseStatus(), obj_engine.getCertificateResponse().getMessage());
	}

	@Test
	void createdCertificateIsRevokedAndOnTheCrl() throws Exception {
		File obj_publishDir = Files.createTempDirectory("crl").toFile();
		KeyPair obj_caKeys = registerCa(obj_publishDir);
		// Serial 4712 is the value looked up on the CRL below.
		create(ALIAS, BigInteger.valueOf(4712));

		// The REVOKE carries only the alias from request() and a reason, not the serial.
		ASC_CertificateRequestVO obj_revoke = request("REVOKE");
		obj_revoke.setRevocationReason("keyCompromise");
		ASC_CertificationEngine obj_engine = new ASC_CertificationEngine(obj_revoke);
		obj_engine.process();
		assertEquals("SUCCESS", obj_engine.getCertificateResponse().getResponseStatus(), obj_engine.getCertificateResponse().getMessage());

		try (Connection obj_db = database(); PreparedStatement obj_query = obj_db.prepareStatement("SELECT Status FROM IssuedCertificates WHERE Id = ? AND RelyingPartyId = ?")) {
			obj_query.setString(1, ALIAS);
			obj_query.setString(2, CLIENT);
			ResultSet obj_rs = obj_query.executeQuery();
			// The result of next() is not checked; if no row matched, getString throws instead of
			// the assertion failing.
			obj_rs.next();
			assertEquals("REVOKED", obj_rs.getString(1));
		}
		// The temporary directory holds only what the CA published, so its first file is taken as
		// the CRL.
		try (FileInputStream obj_in = new FileInputStream(obj_publishDir.listFiles()[0])) {
			X509CRL obj_crl = (X509CRL) CertificateFactory.getInstance("X.509").generateCRL(obj_in);
			// verify throws if the CRL was not signed with the CA key stored in registerCa.
			obj_crl.verify(obj_caKeys.getPublic());
			assertNotNull(obj_crl.getRevokedCertificate(BigInteger.valueOf(4712)));
		}
	}

	/**
	 * Requests the engine answers with a refusal and its code: a request type no handler serves,
	 * the deletion of a certificate whose validity has not started, and a password change for a
	 * certificate recorded without a PKCS#12.
	 */
	@Test
	void unservedRequestsAreRefusedWithTheirCode() throws Exception {
		registerCa(Files.createTempDirectory("crl").toFile());
		// No handler serves REKEY, so the engine answers with an error code instead of throwing.
		ASC_CertificationEngine obj_engine = new ASC_CertificationEngine(request("REKEY"));
		obj_engine.process();
		assertEquals("43010", obj_engine.getCertificateResponse().getErrorCode());

		KeyPair obj_keys = keyPair();
		ASC_CertificateRequestVO obj_create = request("CREATE");
		// This certificate is valid only from one day ahead to two days ahead and is signed by the
		// end-entity key, not by the CA, yet the CREATE below is still expected to succeed.
		obj_create.setCertificate(new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(new X500Name("CN=" + CA), BigInteger.TEN,
				new Date(System.currentTimeMillis() + 86400000L), new Date(System.currentTimeMillis() + 2 * 86400000L), new X500Name("CN=End Entity"), obj_keys.getPublic())
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(obj_keys.getPrivate()))).getEncoded());
		obj_engine = new ASC_CertificationEngine(obj_create);
		obj_engine.process();
		assertEquals("SUCCESS", obj_engine.getCertificateResponse().getResponseStatus(), obj_engine.getCertificateResponse().getMessage());

		// DELETE and the password change below find the certificate recorded by that CREATE
		// through the shared alias.
		obj_engine = new ASC_CertificationEngine(request("DELETE"));
		obj_engine.process();
		assertEquals("43008", obj_engine.getCertificateResponse().getErrorCode());

		ASC_CertificateRequestVO obj_change = request("CHANGE_PASSWORD");
		obj_change.setPassword("old password");
		obj_change.setNewPassword("new password");
		obj_engine = new ASC_CertificationEngine(obj_change);
		obj_engine.process();
		assertEquals("43034", obj_engine.getCertificateResponse().getErrorCode());
	}

	/** A password change whose secure store cannot be saved (no SECURE_INFO row) leaves the container and the stored password as they were. */
	@Test
	void failedSecureStoreSaveKeepsTheOldContainerAndPassword() throws Exception {
		registerCa(Files.createTempDirectory("crl").toFile());
		create(ALIAS, BigInteger.valueOf(4713));
		KeyPair obj_keys = keyPair();
		KeyStore obj_pfx = KeyStore.getInstance("PKCS12");
		obj_pfx.load(null, null);
		// Builds a PKCS#12 container whose key entry and store are both protected by "old
		// password", holding a self-signed certificate with serial 2.
		obj_pfx.setKeyEntry("key", obj_keys.getPrivate(), "old password".toCharArray(),
				new X509Certificate[] { certificate("CN=End Entity", "CN=End Entity", obj_keys.getPublic(), obj_keys.getPrivate(), BigInteger.TWO) });
		ByteArrayOutputStream obj_out = new ByteArrayOutputStream();
		obj_pfx.store(obj_out, "old password".toCharArray());
		String str_pfx = Base64.getEncoder().encodeToString(obj_out.toByteArray());
		try (Connection obj_db = database()) {
			// The container is written straight into the issued certificate's row, and the exact
			// Base64 string is compared after the request.
			sql(obj_db, "UPDATE IssuedCertificates SET Pkcs12 = ? WHERE Id = ?", str_pfx, ALIAS);
			// With the SECURE_INFO row gone, saving the secure store fails during the password
			// change.
			sql(obj_db, "DELETE FROM GlobalObjects WHERE Id = 'SECURE_INFO'");
		}
		// The old password is set in the secure store before the request, so the assertion below
		// shows it was not replaced.
		ASC_SecurityManager.setSecureInfo("ISSUED_CERTIFICATE_ALIAS#" + ALIAS, "old password");

		ASC_CertificateRequestVO obj_change = request("CHANGE_PASSWORD");
		obj_change.setPassword("old password");
		obj_change.setNewPassword("new password");
		ASC_CertificationEngine obj_engine = new ASC_CertificationEngine(obj_change);
		obj_engine.process();
		// The refusal comes back as error code 43009, and both the stored password and the Pkcs12
		// column must still hold their old values.
		assertEquals("43009", obj_engine.getCertificateResponse().getErrorCode());
		assertEquals("old password", ASC_SecurityManager.getSecureInfo("ISSUED_CERTIFICATE_ALIAS#" + ALIAS));
		try (Connection obj_db = database(); PreparedStatement obj_query = obj_db.prepareStatement("SELECT Pkcs12 FROM IssuedCertificates WHERE Id = ?")) {
			obj_query.setString(1, ALIAS);
			ResultSet obj_rs = obj_query.executeQuery();
			obj_rs.next();
			assertEquals(str_pfx, obj_rs.getString(1));
		}
	}

	/**
	 * The CMC interface: a full enrolment is read up to the issuing, which stops at the licence
	 * check (43009), and its failure answer reads back; a full revoke of a certificate recorded as
	 * that interface records it (the alias is the serial number in decimal) revokes it.
	 */
	@Test
	void cmcEnrolmentIsReadAndCmcRevokeRevokesByTheSerialNumber() throws Exception {
		registerCa(Files.createTempDirectory("crl").toFile());
		ASC_LogManager obj_logger = new ASC_LogManager("com.dalvovia.adss.logger.test");
		// Loads the error messages, so getFormattedMessage below returns the same text as the CMC
		// answer.
		ASC_ErrorMessage.init(obj_logger);
		// Loads the trusted authorities, which include the CA row written by registerCa.
		ASC_TrustManager.loadTrustedAuthorities(obj_logger);
		ASC_CertificationAccessControlResponseVO obj_client = new ASC_CertificationAccessControlResponseVO();
		obj_client.setOriginatorId(CLIENT);
		obj_client.setCertificationProfile(PROFILE);
		ASC_CmcCertificationBO obj_cmc = new ASC_CmcCertificationBO();

		KeyPair obj_keys = keyPair();
		byte[] byte_pkcs10 = new JcaPKCS10CertificationRequestBuilder(new X500Name("CN=CMC Entity"), obj_keys.getPublic())
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(obj_keys.getPrivate())).getEncoded();
		// Wraps the PKCS#10 request in a full-mode CMC enrolment request.
		byte[] byte_enrol = new ASC_CmcEnrollmentRequest(byte_pkcs10, ASC_Constant.FULL_MODE).getEncoded();
		ASC_CertificateResponseVO obj_response = obj_cmc.processRequest(byte_enrol, obj_client, new CertificationTransactionLog());
		assertEquals("FAILED", obj_response.getResponseStatus());
		assertEquals("43009", obj_response.getErrorCode());
		// The failure answer is built from the failed response and the original request bytes,
		// then parsed again to read its status and message.
		ASC_CmcEnrollmentResponse obj_answer = new ASC_CmcEnrollmentResponse(obj_cmc.generateResponse(obj_response, byte_enrol));
		assertEquals(2, obj_answer.getStatus());
		assertEquals(ASC_ErrorMessage.getFormattedMessage("43009"), obj_answer.getErrorMessage());

		BigInteger bi_serial = new BigInteger(com.dalvovia.common.api.util.ASC_Util.createRandomNumber(20, 20));
		// The decimal form of the serial is used as the alias, so the CMC revoke, which names only
		// the issuer and serial, finds this record.
		create(bi_serial.toString(), bi_serial);
		byte[] byte_revoke = new ASC_CmcRevocationRequest("CN=" + CA, bi_serial, "keyCompromise").getEncoded();
		obj_response = obj_cmc.processRequest(byte_revoke, obj_client, new CertificationTransactionLog());
		assertEquals("SUCCESS", obj_response.getResponseStatus(), obj_response.getMessage());
	}
}
