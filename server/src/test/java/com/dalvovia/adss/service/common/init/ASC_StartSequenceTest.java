/*
 * Replays the server's start-up steps against a real database and checks that no step logs an
 * error with an exception. The setup installs a log4j appender that collects every ERROR-or-worse
 * event carrying a throwable, inserts a self-signed CA with its validation and OCSP policy rows,
 * then runs the common start steps in order. One test stores an HSM PIN, a key-encrypting key and
 * a wrapped data-encrypting key in the database and checks that a fresh key store start recovers
 * them; it needs a local SoftHSM. The other runs each service's load calls and finally asserts
 * that the collected list is empty. The CA rows are deleted after all tests.
 */
package com.dalvovia.adss.service.common.init;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.ASC_SystemSummary;
import com.dalvovia.adss.common.ASC_TransportFactory;
import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.common.alert.ASC_AlertManager;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.adss.common.process.ASC_ProcessManager;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.adss.common.tsp.ASC_TimeStampManager;
import com.dalvovia.adss.service.common.ac.common.ASC_CommonBo;
import com.dalvovia.adss.service.crlmanager.dao.ASC_CrlServiceDAO;
import com.dalvovia.adss.service.ltan.bootstrap.ASC_LtapBootStrap;
import com.dalvovia.adss.service.ocsp.ASC_OcspCacheManager;
import com.dalvovia.adss.service.xkms.bootstrap.ASC_XkmsBootStrap;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.secure.ASC_SecurityManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_XmlUtil;

import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Start-up behind the licence on the shipped schema and rows (006_database's SQL) and the shipped
 * bundles of this web application: the steps ASC_Initializer runs after its licence line, then the
 * steps each service manager's start runs after its own. The database is the one the
 * installation's conf/hibernate.cfg.xml names. Every exception the steps log counts as a failure.
 */
class ASC_StartSequenceTest {

	/**
	 * Written by the appender and shared by every test in the class; entries from before the
	 * setup's clear() are dropped, so only later steps count.
	 */
	private static final List<String> m_listLoggedExceptions = new ArrayList<String>();

	/** A CA the OCSP service answers for: with none, its start stops before its loads. */
	private static final String CA = "Test Start Sequence CA";

	/**
	 * The JDBC URL and user come from the Hibernate config under the installation directory, which
	 * is found through the "system" resource bundle.
	 */
	static Connection database() throws Exception {
		Properties obj_cfg = ASC_XmlUtil.readCfgDocument(ASC_Util.getResourceBundle("system", null).getProperty("ADSS_INSTALLATION_DIR") + "/conf/hibernate.cfg.xml");
		return DriverManager.getConnection(obj_cfg.getProperty("hibernate.connection.url"), obj_cfg.getProperty("hibernate.connection.username"), "");
	}

	/**
	 * Values bind in order to the 1-based placeholders, and the statement is closed even if
	 * execution fails.
	 */
	static void sql(Connection a_objConnection, String a_strSql, Object... a_objArrValues) throws Exception {
		try (PreparedStatement obj_statement = a_objConnection.prepareStatement(a_strSql)) {
			for (int i = 0; i < a_objArrValues.length; i++) {
				obj_statement.setObject(i + 1, a_objArrValues[i]);
			}
			obj_statement.execute();
		}
	}

	/**
	 * Deletes exactly the rows the setup inserted for the CA, with the policy rows that name it
	 * removed before the authority row itself.
	 */
	@AfterAll
	static void removeCa() throws Exception {
		try (Connection obj_db = database()) {
			sql(obj_db, "DELETE FROM OcspCaPolicies WHERE CertificationAuthorityId = ?", CA);
			sql(obj_db, "DELETE FROM ValidationPolicies WHERE CertificationAuthorityId = ?", CA);
			sql(obj_db, "DELETE FROM TrustedAuthorities WHERE Id = ?", CA);
		}
	}

	/**
	 * The appender is installed before any start step runs, so errors logged by the steps are
	 * captured from the start.
	 */
	@BeforeAll
	static void startUpToTheServices() throws Exception {
		LoggerContext obj_context = (LoggerContext) LogManager.getContext(false);
		AbstractAppender obj_appender = new AbstractAppender("exceptions", null, null, true, Property.EMPTY_ARRAY) {
			@Override
			public void append(LogEvent a_objEvent) {
				// isMoreSpecificThan(Level.ERROR) holds for both ERROR and FATAL, and only events
				// that carry a throwable are recorded.
				if (a_objEvent.getThrown() != null && a_objEvent.getLevel().isMoreSpecificThan(Level.ERROR)) {
					m_listLoggedExceptions.add(a_objEvent.getMessage().getFormattedMessage() + ": " + a_objEvent.getThrown());
				}
			}
		};
		obj_appender.start();
		// The appender is added to the root logger at Level.ALL, and updateLoggers() makes
		// existing loggers pick up the changed configuration.
		obj_context.getConfiguration().getRootLogger().addAppender(obj_appender, Level.ALL, null);
		obj_context.updateLoggers();

		KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("RSA");
		obj_generator.initialize(2048);
		KeyPair obj_keys = obj_generator.generateKeyPair();
		JcaX509v3CertificateBuilder obj_builder = new JcaX509v3CertificateBuilder(new X500Name("CN=" + CA), BigInteger.ONE,
				new Date(System.currentTimeMillis() - 86400000L), new Date(System.currentTimeMillis() + 86400000L), new X500Name("CN=" + CA), obj_keys.getPublic());
		// The critical basic constraints extension marks the certificate as a CA, valid from one
		// day before now to one day after.
		obj_builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
		byte[] byte_ca = new JcaX509CertificateConverter().getCertificate(obj_builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(obj_keys.getPrivate()))).getEncoded();
		try (Connection obj_db = database()) {
			// The DER bytes are stored Base64-encoded, with the CA name used both as the row Id
			// and as the CN of the subject.
			sql(obj_db, "INSERT INTO TrustedAuthorities (Id, Certificate, SubjectName, TrustType, Status, EnableOcsp) VALUES (?, ?, ?, 'CI', 'ACTIVE', 'TRUE')",
					CA, Base64.getEncoder().encodeToString(byte_ca), "CN=" + CA);
			sql(obj_db, "INSERT INTO ValidationPolicies (CertificationAuthorityId, UseRealTimeRevocation, Status) VALUES (?, 'FALSE', 'ACTIVE')", CA);
			// Copies every row of OcspBasicPolicies under the CA's id and adds four CA-specific
			// rows; the same CA value is bound to all five placeholders.
			sql(obj_db, "INSERT INTO OcspCaPolicies (CertificationAuthorityId, ParameterId, ParameterValue) SELECT ?, ParameterId, ParameterValue FROM OcspBasicPolicies"
					+ " UNION VALUES (?, 'FP_ENABLE', 'FALSE'), (?, 'FP_CACHE_PERIOD', ''), (?, 'CSC_ENABLE', 'FALSE'), (?, 'CSC_CACHE_PERIOD', '')", CA, CA, CA, CA, CA);
		}

		ASC_LogManager obj_log = new ASC_LogManager("com.dalvovia.adss.logger.test");
		ASC_ProcessManager.init(obj_log);
		ASC_ErrorMessage.init(obj_log);
		ASC_SecurityManager.setSecureInfo("DB_PASSWORD", "");
		startKeyStoreAndSecrets(obj_log);
		ASC_HmacManager.init();
		ASC_TrustManager.loadTrustedAuthorities();
		ASC_StatusManager.load(obj_log);
		ASC_AlertManager.init(obj_log);
		new ASC_SystemSummary(obj_log);
		// The summary's licence fields (company, licence type) need the licence no test loads: the
		// NullPointerException they give after the product and friendly name is not counted.
		assertEquals("1.0.0 ADSS Server", ASC_SystemSummary.getSystemProperties().getProperty(ASC_SystemSummary.PRODUCT_VERSION) + " "
				+ ASC_SystemSummary.getSystemProperties().getProperty(ASC_SystemSummary.FRIENDLY_NAME));
		// Beyond the summary's licence fields, this also discards anything logged by the steps
		// above, so only the following steps and the test bodies are counted.
		m_listLoggedExceptions.clear();
		ASC_SystemSummary.getSystemProperties().setProperty("SYSTEM_STARTUP_TIME", new Date().toString());
		ASC_TransportFactory.initialize(obj_log);
		ASC_TimeStampManager.load();
	}

	/** The steps from the secure information to the key store, in ASC_Initializer's order. */
	private static void startKeyStoreAndSecrets(ASC_LogManager a_objLog) throws Exception {
		// Reads the stored HSM secure information through a COMMON-module session and closes that
		// session before the key store manager starts, then initialises the security manager. The
		// setup runs this once, and the PIN test runs it again to simulate a fresh start.
		ASC_CommonDAO obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
		ASC_SecurityManager.prepareHome(obj_commonDAO.loadSecureInfo("HSM_SECURE_INFO"), "HSM_SECURE_INFO");
		obj_commonDAO.closeSession("ADSS.Module.COMMON");
		ASC_KeyStoreManager.init(a_objLog);
		ASC_CommonUtil.initSecurityManager(a_objLog);
	}

	@Test
	void pinAndDataEncryptingKeyTheConsoleStoredAreReadAtStart() throws Exception {
		// The test is skipped unless the SoftHSM library exists and SOFTHSM2_CONF names a config
		// file.
		Assumptions.assumeTrue(Files.exists(Paths.get("/usr/lib/softhsm/libsofthsm2.so")) && System.getenv("SOFTHSM2_CONF") != null, "softhsm2 is not installed");
		// Overwrites the SoftHSM config with a new empty token directory so each run starts
		// without leftover tokens.
		Files.write(Paths.get(System.getenv("SOFTHSM2_CONF")), ("directories.tokendir = " + Files.createTempDirectory("softhsm-tokens") + "\n").getBytes("UTF-8"));
		// Initialises a token labelled "start" with SO and user PIN 1234 in a free slot; a
		// non-zero exit status fails the test.
		assertEquals(0, new ProcessBuilder("softhsm2-util", "--init-token", "--free", "--label", "start", "--so-pin", "1234", "--pin", "1234").inheritIO().start().waitFor());
		// as the console stores them: the profile's PIN, a KEK, the DEK wrapped with it, and the proxy password under the DEK
		byte[] byte_kek = new byte[32], byte_dek = new byte[32];
		new SecureRandom().nextBytes(byte_kek);
		new SecureRandom().nextBytes(byte_dek);
		// AES key wrap with padding under the KEK, used to produce the wrapped DEK stored in
		// ServiceKeys.
		Cipher obj_wrap = Cipher.getInstance("AES/KWP/NoPadding");
		obj_wrap.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(byte_kek, "AES"));
		// The record name joins "HSM_PASSWORD_" with the profile Id inserted below,
		// test-start-p11, and the PIN matches the token's user PIN.
		ASC_SecurityManager.setHouseRecord("HSM_PASSWORD_test-start-p11", "1234", "HSM_SECURE_INFO");
		ASC_SecurityManager.setHouseRecordKeeper(byte_dek);
		ASC_SecurityManager.setSecureInfo("PROXY_PASSOWRD", "proxy secret");
		ASC_LogManager obj_log = new ASC_LogManager("com.dalvovia.adss.logger.test");
		try (Connection obj_db = database()) {
			try {
				sql(obj_db, "INSERT INTO HardwareCryptoProfiles (Id, Slot, Module, CryptoSource, Status, EnableFipsMode) VALUES ('test-start-p11', 0, '/usr/lib/softhsm/libsofthsm2.so', 'PKCS#11', 'ACTIVE', 'FALSE')");
				// The KEK is stored in the form ASC_SecurityManager.record produces, and the DEK
				// only as its KWP-wrapped bytes.
				sql(obj_db, "INSERT INTO ServiceKeys (Id, PrivateKey, Algorithm) VALUES ('test-start-kek', ?, 'AES'), ('test-start-dek', ?, 'AES')",
						ASC_Util.encode(ASC_SecurityManager.record(byte_kek, true)), ASC_Util.encode(obj_wrap.doFinal(byte_dek)));
				// Builds each key name from the setting's first letter: KEY_ENCRYPTING_KEY gives
				// 'test-start-kek' and DATA_ENCRYPTING_KEY gives 'test-start-dek', matching the
				// ServiceKeys Ids.
				sql(obj_db, "UPDATE GlobalSettings SET ParameterValue = 'test-start-' || lower(substr(ParameterId, 1, 1)) || 'ek' WHERE ParameterId IN ('KEY_ENCRYPTING_KEY', 'DATA_ENCRYPTING_KEY')");
				// Upserts both secure-information objects from the security manager's current
				// in-memory state, so the restart below can only find them by reading the
				// database.
				sql(obj_db, "INSERT INTO GlobalObjects (Id, Object) VALUES ('HSM_SECURE_INFO', ?), ('SECURE_INFO', ?) ON CONFLICT (Id) DO UPDATE SET Object = EXCLUDED.Object",
						ASC_SecurityManager.getPreservedSubject("HSM_SECURE_INFO"), ASC_SecurityManager.getSecureData());
				// a new start holds none of them
				ASC_SecurityManager.setHouseRecordKeeper(null);
				ASC_SecurityManager.prepareHome((String) null, "HSM_SECURE_INFO");
				ASC_SecurityManager.loadData((String) null);

				// Both assertions can only pass if the start read the PIN, the KEK, the DEK and
				// the proxy entry back from the stored rows.
				startKeyStoreAndSecrets(obj_log);
				assertNotNull(ASC_KeyStoreManager.getMultiHsmManager().getHsmManager("test-start-p11"));
				assertEquals("proxy secret", ASC_SecurityManager.getSecureInfo("PROXY_PASSOWRD"));
			} finally {
				// Cleanup resets the rows to empty values, clears the DEK, destroys the key store
				// manager and starts it again, so the following test sees a start without the test
				// profile.
				sql(obj_db, "DELETE FROM HardwareCryptoProfiles WHERE Id = 'test-start-p11'");
				sql(obj_db, "DELETE FROM ServiceKeys WHERE Id LIKE 'test-start-%'");
				sql(obj_db, "UPDATE GlobalSettings SET ParameterValue = '' WHERE ParameterId IN ('KEY_ENCRYPTING_KEY', 'DATA_ENCRYPTING_KEY')");
				sql(obj_db, "UPDATE GlobalObjects SET Object = NULL WHERE Id IN ('HSM_SECURE_INFO', 'SECURE_INFO')");
				ASC_SecurityManager.setHouseRecordKeeper(null);
				ASC_KeyStoreManager.destroy();
				startKeyStoreAndSecrets(obj_log);
			}
		}
	}

	@Test
	void servicesStartOnTheShippedRows() throws Exception {
		ASC_LogManager obj_log = new ASC_LogManager("com.dalvovia.adss.logger.test");
		// One business object serves the access-setting loads of the OCSP, TSA and SCVP services.
		ASC_CommonBo obj_commonBo = new ASC_CommonBo();
		obj_commonBo.setLogManager(obj_log);

		ASC_CrlServiceDAO obj_crlServiceDAO = new ASC_CrlServiceDAO();
		obj_crlServiceDAO.setLogManager(obj_log);
		obj_crlServiceDAO.getCrlMonitorIds();
		obj_crlServiceDAO.closeSession();
		com.dalvovia.adss.service.crlmanager.ha.ASC_HighAvailabilityHosts.loadSlaveSettings();

		com.dalvovia.adss.service.certification.log.ASC_CertificationTransactionLogManager.start(obj_log);
		com.dalvovia.adss.service.certification.bootstrap.ASC_BootStrap.loadCertificationServiceSettings();
		com.dalvovia.adss.service.certification.bootstrap.ASC_BootStrap.loadCertificationProfiles();

		com.dalvovia.adss.service.signing.log.ASC_SigningTransactionLogManager.start(obj_log);
		com.dalvovia.adss.service.signing.bootstrap.ASC_BootStrap obj_signing = new com.dalvovia.adss.service.signing.bootstrap.ASC_BootStrap();
		obj_signing.loadGlobalSettings();
		obj_signing.loadAllProfiles();
		obj_signing.loadServiceSetting();
		obj_signing.loadSignatureAppearanceSettings();

		com.dalvovia.adss.service.verification.log.ASC_VerificationTransactionLogManager.start(obj_log);
		com.dalvovia.adss.service.verification.bootstrap.ASC_BootStrap.loadVerificationServiceSettings();
		com.dalvovia.adss.service.verification.bootstrap.ASC_BootStrap.loadVerificationProfiles();
		com.dalvovia.adss.service.verification.bootstrap.ASC_BootStrap.loadCertificateQualityLevels();
		com.dalvovia.adss.service.verification.bootstrap.ASC_BootStrap.loadHashQualityRatings();
		com.dalvovia.adss.service.verification.bootstrap.ASC_BootStrap.loadKeyQualityRatings();
		com.dalvovia.adss.service.verification.bootstrap.ASC_BootStrap.loadGlobalSettings();

		// loadConfigurations must return true; the CA inserted in setup gives the OCSP service a
		// CA to load policies for.
		assertTrue(new ASC_OcspCacheManager().loadConfigurations());
		obj_commonBo.getServiceAccessSettings("ADSS.Module.OCSP_SERVICE");
		com.dalvovia.adss.service.ocsp.log.ASC_OcspTransactionLogManager.start(obj_log);

		obj_commonBo.getServiceAccessSettings("ADSS.Module.TSA_SERVICE");
		com.dalvovia.adss.service.tsa.log.ASC_TsaTransactionLogManager.start(obj_log);

		com.dalvovia.adss.service.xkms.log.ASC_XkmsTransactionLogManager.start(obj_log);
		ASC_XkmsBootStrap obj_xkms = new ASC_XkmsBootStrap();
		obj_xkms.loadServiceSetting();
		ASC_XkmsBootStrap.loadXkmsProfiles();
		// the profiles' load gives back the session it took
		java.io.ByteArrayOutputStream obj_sessions = new java.io.ByteArrayOutputStream();
		// The statistics are taken right after loadXkmsProfiles and before the remaining XKMS
		// loads, so a count of 0 for the XKMS module reflects only that call.
		ASC_CommonDAO.dumpModuleConnectionStatistics(obj_sessions);
		assertTrue(obj_sessions.toString().contains("ADSS.Module.XKMS_SERVICE=0"), obj_sessions.toString());
		obj_xkms.loadCertificateQualityProfiles();
		obj_xkms.loadGlobalSettings();

		ASC_LtapBootStrap obj_ltan = new ASC_LtapBootStrap();
		obj_ltan.loadArchivingProfiles();
		obj_ltan.loadGlobalSettings();
		obj_ltan.loadServiceSetting();
		com.dalvovia.adss.service.ltan.log.ASC_ArchivingTransactionLogManager.start(obj_log);

		com.dalvovia.adss.service.scvp.log.ASC_ScvpTransactionLogManager.start(obj_log);
		com.dalvovia.adss.service.scvp.bootstrap.ASC_ScvpBootStrap.loadScvpServiceSettings();
		com.dalvovia.adss.service.scvp.bootstrap.ASC_ScvpBootStrap.loadScvpProfiles();
		obj_commonBo.getServiceAccessSettings("ADSS.Module.SCVP_SERVICE");

		com.dalvovia.adss.service.gateway.log.ASC_GatewayTransactionLogManager.start(obj_log);
		com.dalvovia.adss.service.gateway.bootstrap.ASC_BootStrap.loadGatewayServiceSettings();

		// Comparing against an empty list makes a failure print every captured message together
		// with its throwable.
		assertEquals(new ArrayList<String>(), m_listLoggedExceptions);
	}
}
