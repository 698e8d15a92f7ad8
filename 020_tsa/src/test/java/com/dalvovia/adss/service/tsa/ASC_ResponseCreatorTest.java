/*
 * Tests the TSA's response creator by decoding what it encodes with BouncyCastle's TSP classes.
 * The granted-token test generates a self-signed RSA certificate with the time-stamping usage and
 * writes key, certificate and policy rows straight into the database the Hibernate configuration
 * names. It then loads the policy through ASC_CacheManager, has a token created for a BouncyCastle
 * request and deletes the rows in a finally block. The two rejection tests need no database. The
 * last test makes ASC_ServiceDAO fail while updating the record id and checks through JDBC that
 * logTransaction left no log row.
 */
package com.dalvovia.adss.service.tsa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.database.TsaTransactionLog;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.secure.ASC_SecurityManager;

import iaik.tsp.TimeStampReq;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Base64;
import java.util.Date;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.cmp.PKIFailureInfo;
import org.bouncycastle.asn1.cmp.PKIStatus;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampResponse;
import org.bouncycastle.tsp.TimeStampToken;
import org.junit.jupiter.api.Test;

/**
 * Responses as the TSA answers them, read with BouncyCastle: a granted token signed with the key a
 * TSA policy in the database names, and rejections; and the logging of a transaction.
 */
class ASC_ResponseCreatorTest {

	/**
	 * The same OID goes into the TsaPolicies row and into the request's reqPolicy, so loadPolicy
	 * and the token's policy both refer to the inserted row.
	 */
	private static final String POLICY = "1.3.6.1.4.1.99999.20.1";

	@Test
	void grantedTokenIsSignedWithThePolicyKey() throws Exception {
		KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("RSA");
		obj_generator.initialize(2048);
		KeyPair obj_keys = obj_generator.generateKeyPair();
		// Issuer and subject are the same name, so the certificate is self-signed; it is valid
		// from a minute ago to 86400000 ms, one day, ahead.
		JcaX509v3CertificateBuilder obj_builder = new JcaX509v3CertificateBuilder(new X500Name("CN=Policy Key Test TSA,O=Test"), BigInteger.ONE,
				new Date(System.currentTimeMillis() - 60000), new Date(System.currentTimeMillis() + 86400000L), new X500Name("CN=Policy Key Test TSA,O=Test"), obj_keys.getPublic());
		// BouncyCastle's token validation needs the signer certificate to carry the time-stamping
		// extended key usage marked critical.
		obj_builder.addExtension(Extension.extendedKeyUsage, true, new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping));
		X509Certificate obj_cert = new JcaX509CertificateConverter().getCertificate(obj_builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(obj_keys.getPrivate())));

		ASC_SecurityManager.setSecureInfo("DB_PASSWORD", "");
		// configure() reads the Hibernate configuration from the classpath; only its URL and
		// username are taken to open a plain JDBC connection.
		java.util.Properties obj_cfg = new org.hibernate.cfg.Configuration().configure().getProperties();
		try (Connection obj_db = DriverManager.getConnection(obj_cfg.getProperty("hibernate.connection.url"), obj_cfg.getProperty("hibernate.connection.username"), "")) {
			try {
				// getEncoded gives PKCS#8 for the private key and SubjectPublicKeyInfo for the
				// public key, each stored Base64-encoded.
				sql(obj_db, "INSERT INTO ServiceKeys (Id, PrivateKey, PublicKey, Algorithm, KeyLength, Status) VALUES ('tsa_policy_key', ?, ?, 'RSA', 2048, 'ACTIVE')",
						Base64.getEncoder().encodeToString(obj_keys.getPrivate().getEncoded()), Base64.getEncoder().encodeToString(obj_keys.getPublic().getEncoded()));
				sql(obj_db, "INSERT INTO ServiceCertificates (Id, Certificate, ServiceKeyId, Status, SubjectName) VALUES ('tsa_policy_cert', ?, 'tsa_policy_key', 'ACTIVE', ?)",
						Base64.getEncoder().encodeToString(obj_cert.getEncoded()), obj_cert.getSubjectX500Principal().getName());
				// Accuracy is 1 s, 500 ms and 0 µs, ordering is off, and the hash algorithm is
				// stored as the SHA-256 OID; the row points at tsa_policy_cert, which points at
				// tsa_policy_key.
				sql(obj_db, "INSERT INTO TsaPolicies (Id, PolicyId, AddAccuracy, AccuracySecs, AccuracyMillis, AccuracyMicros, Ordering, HashAlgo, TimeSource, IsDefault, Status, ServiceCertificateId) "
						+ "VALUES ('tsa_test_policy', ?, 'TRUE', 1, 500, 0, 'FALSE', ?, 'SYSTEM_CLOCK', 'FALSE', 'ACTIVE', 'tsa_policy_cert')", POLICY, NISTObjectIdentifiers.id_sha256.getId());
				// This runs after the inserts, so anything it reads from the database already
				// includes the test rows.
				ASC_KeyStoreManager.init(new ASC_LogManager(ASC_ResponseCreatorTest.class));
				ASC_CacheManager obj_cache = ASC_CacheManager.getInstance();

				TimeStampRequestGenerator obj_requestGenerator = new TimeStampRequestGenerator();
				obj_requestGenerator.setCertReq(true);
				obj_requestGenerator.setReqPolicy(new ASN1ObjectIdentifier(POLICY));
				// Nonce 4711 and the SHA-256 of the word document; certReq asks for the signer
				// certificate in the token.
				TimeStampRequest obj_request = obj_requestGenerator.generate(NISTObjectIdentifiers.id_sha256,
						MessageDigest.getInstance("SHA-256").digest("document".getBytes()), BigInteger.valueOf(4711));
				// The BouncyCastle request is re-parsed as an IAIK TimeStampReq, and the creator's
				// encoded answer is parsed back with BouncyCastle.
				TimeStampResponse obj_response = new TimeStampResponse(new ASC_ResponseCreator()
						.createSuccessResponse(obj_cache.loadPolicy(POLICY), new TimeStampReq(obj_request.getEncoded())).getEncoded());
				// The cache is unloaded before any assertion, so a failing assertion does not
				// leave the loaded policy behind.
				obj_cache.unloadInitializedObjects();

				assertEquals(PKIStatus.GRANTED, obj_response.getStatus(), obj_response.getStatusString());
				// validate checks that the response answers this request: the imprint, nonce and
				// policy must match.
				obj_response.validate(obj_request);
				TimeStampToken obj_token = obj_response.getTimeStampToken();
				obj_token.validate(new JcaSimpleSignerInfoVerifierBuilder().build(obj_cert));
				assertEquals(POLICY, obj_token.getTimeStampInfo().getPolicy().getId());
				// 500 comes from the AccuracyMillis column of the inserted policy.
				assertEquals(500, obj_token.getTimeStampInfo().getAccuracy().getMillis().intValueExact());
				assertEquals(BigInteger.valueOf(4711), obj_token.getTimeStampInfo().getNonce());
			} finally {
				// Rows are deleted in reverse order of their references: policy, then certificate,
				// then key.
				sql(obj_db, "DELETE FROM TsaPolicies WHERE Id = 'tsa_test_policy'");
				sql(obj_db, "DELETE FROM ServiceCertificates WHERE Id = 'tsa_policy_cert'");
				sql(obj_db, "DELETE FROM ServiceKeys WHERE Id = 'tsa_policy_key'");
			}
		}
	}

	@Test
	void unsupportedPolicyIsRejectedWithFailureInfoAndText() throws Exception {
		// UNSUPPORTED_POLICY turns into a rejection with the unacceptedPolicy failure bit and the
		// given text as status string, carrying no token.
		TimeStampResponse obj_response = new TimeStampResponse(
				new ASC_ResponseCreator().createErrorResponse(ASC_ErrorCodeEnum.UNSUPPORTED_POLICY, "Policy not supported").getEncoded());

		assertEquals(PKIStatus.REJECTION, obj_response.getStatus());
		assertEquals(PKIFailureInfo.unacceptedPolicy, obj_response.getFailInfo().intValue());
		assertEquals("Policy not supported", obj_response.getStatusString());
		assertNull(obj_response.getTimeStampToken());
	}

	@Test
	void revokedCertificateGivesRevocationNotification() throws Exception {
		// REVOKED_CERTIFICATE gives the revocation notification status with no failure info at
		// all.
		TimeStampResponse obj_response = new TimeStampResponse(
				new ASC_ResponseCreator().createErrorResponse(ASC_ErrorCodeEnum.REVOKED_CERTIFICATE, "TSA certificate revoked").getEncoded());

		assertEquals(PKIStatus.REVOCATION_NOTIFICATION, obj_response.getStatus());
		assertNull(obj_response.getFailInfo());
	}

	@Test
	void transactionLogWhoseRecordIdUpdateFailsIsRolledBack() throws Exception {
		ASC_SecurityManager.setSecureInfo("DB_PASSWORD", "");
		// Every other DAO method is kept; only the record id update throws.
		ASC_ServiceDAO obj_dao = new ASC_ServiceDAO() {
			@Override
			public void updateLogCurrentRecordId(String a_strModule, String a_strLogType, long a_lRecordId) throws Exception {
				throw new Exception("record id not updated");
			}
		};
		TsaTransactionLog obj_log = new TsaTransactionLog();
		// logTransaction reports the failure by returning false rather than throwing.
		assertFalse(obj_dao.logTransaction(obj_log));
		// The session is closed before the row count is read through a separate JDBC connection.
		obj_dao.closeSession();
		java.util.Properties obj_cfg = new org.hibernate.cfg.Configuration().configure().getProperties();
		try (Connection obj_db = DriverManager.getConnection(obj_cfg.getProperty("hibernate.connection.url"), obj_cfg.getProperty("hibernate.connection.username"), "");
				PreparedStatement obj_query = obj_db.prepareStatement("SELECT COUNT(*) FROM TsaTransactionLogs WHERE Id = ?")) {
			obj_query.setLong(1, obj_log.getId());
			ResultSet obj_rs = obj_query.executeQuery();
			obj_rs.next();
			// The count is read before the delete, and the assertion comes after it, so any stray
			// row is removed even when the assertion fails.
			long l_rows = obj_rs.getLong(1);
			sql(obj_db, "DELETE FROM TsaTransactionLogs WHERE Id = ?", obj_log.getId());
			assertEquals(0, l_rows);
		}
	}

	/**
	 * Binds each value, in order, to parameters 1 to n with setObject, runs the statement and
	 * closes it; with no values it runs the SQL as it is.
	 */
	private static void sql(Connection a_objDb, String a_strSql, Object... a_objArrValues) throws Exception {
		try (PreparedStatement obj_statement = a_objDb.prepareStatement(a_strSql)) {
			for (int i = 0; i < a_objArrValues.length; i++) {
				obj_statement.setObject(i + 1, a_objArrValues[i]);
			}
			obj_statement.execute();
		}
	}
}
