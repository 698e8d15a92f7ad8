/*
 * Builds a self-signed CA and a CRL that lists serial 10, and serves the CRL from an HTTP server
 * on 127.0.0.1. It registers the CA, a CRL master row and one CRL provider pointing at that
 * server. The download manager fetches the CRL from the provider addresses the DAO returns, the
 * CRL manager processes it into the CA's detail table, and the common DAO's revocation check then
 * reports serial 10 as revoked and 11 as not. After each test the server is stopped and every row,
 * table and sequence the test created is removed.
 */
package com.dalvovia.adss.service.common.init;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.common.crlmanager.ASC_CrlManager;
import com.dalvovia.adss.common.crlmanager.vo.ASC_CrlUpdateStatusVO;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.adss.service.crlmanager.ASC_CrlDownloadManager;
import com.dalvovia.adss.service.crlmanager.dao.ASC_CrlServiceDAO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.secure.ASC_SecurityManager;
import com.sun.net.httpserver.HttpServer;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.Base64;
import java.util.Date;
import java.util.Properties;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLNumber;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The CRL service's step for one CA behind its licence check, with the HMAC bundle this web
 * application ships: a CRL downloaded from a distribution point on 127.0.0.1 is stored in the
 * CA's detail table, and the revocation check of the status manager reads its serial as revoked.
 */
class ASC_ShippedHmacCrlTest {

	/**
	 * Used as the row id, the friendly name in the alert details and the CN of the CA.
	 */
	private static final String CA = "Test Shipped Hmac CA";
	/**
	 * Table the CRL manager fills with entries; it is dropped after each test together with its
	 * "_id_seq" sequence.
	 */
	private static final String DETAIL_TABLE = "CachedCrlDetailTestShippedHmacCa";
	private HttpServer m_objServer;

	@AfterEach
	void removeRows() throws Exception {
		m_objServer.stop(0);
		try (Connection obj_db = ASC_StartSequenceTest.database()) {
			ASC_StartSequenceTest.sql(obj_db, "DELETE FROM CachedCrls WHERE CertificationAuthorityId = ?", CA);
			ASC_StartSequenceTest.sql(obj_db, "DELETE FROM CrlProviders WHERE CertificationAuthiorityId = ?", CA);
			ASC_StartSequenceTest.sql(obj_db, "DELETE FROM CrlMasters WHERE CertificationAuthorityId = ?", CA);
			ASC_StartSequenceTest.sql(obj_db, "DELETE FROM TrustedAuthorities WHERE Id = ?", CA);
			// CRL log rows are matched by EventData equal to the CA name.
			ASC_StartSequenceTest.sql(obj_db, "DELETE FROM CrlLogs WHERE EventData = ?", CA);
			ASC_StartSequenceTest.sql(obj_db, "DROP TABLE IF EXISTS " + DETAIL_TABLE);
			ASC_StartSequenceTest.sql(obj_db, "DROP SEQUENCE IF EXISTS " + DETAIL_TABLE + "_id_seq");
		}
	}

	@Test
	void downloadedCrlEntryReadsRevoked() throws Exception {
		KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("RSA");
		obj_generator.initialize(2048);
		KeyPair obj_keys = obj_generator.generateKeyPair();
		long l_now = System.currentTimeMillis();
		// Self-signed, serial 1, valid from one day ago to one day ahead (86,400,000 ms each way).
		JcaX509v3CertificateBuilder obj_certBuilder = new JcaX509v3CertificateBuilder(new X500Name("CN=" + CA), BigInteger.ONE,
				new Date(l_now - 86400000L), new Date(l_now + 86400000L), new X500Name("CN=" + CA), obj_keys.getPublic());
		obj_certBuilder.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
		obj_certBuilder.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
		X509Certificate obj_ca = new JcaX509CertificateConverter().getCertificate(obj_certBuilder.build(new JcaContentSignerBuilder("SHA256withRSA").build(obj_keys.getPrivate())));
		// thisUpdate one minute ago (60,000 ms), nextUpdate one day ahead.
		X509v2CRLBuilder obj_crlBuilder = new X509v2CRLBuilder(new X500Name("CN=" + CA), new Date(l_now - 60000));
		obj_crlBuilder.setNextUpdate(new Date(l_now + 86400000L));
		obj_crlBuilder.addExtension(Extension.cRLNumber, false, new CRLNumber(BigInteger.ONE));
		// Serial 10 is the only entry; the check at the end looks it up as hex "a".
		obj_crlBuilder.addCRLEntry(BigInteger.TEN, new Date(l_now - 60000), CRLReason.keyCompromise);
		byte[] byte_crl = obj_crlBuilder.build(new JcaContentSignerBuilder("SHA256withRSA").build(obj_keys.getPrivate())).getEncoded();

		// Port 0 lets the system pick a free port; the chosen port is read back when the provider
		// address is built.
		m_objServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every request to /ca.crl gets status 200 with the exact length and the same DER CRL
		// bytes.
		m_objServer.createContext("/ca.crl", a_objExchange -> {
			a_objExchange.sendResponseHeaders(200, byte_crl.length);
			a_objExchange.getResponseBody().write(byte_crl);
			a_objExchange.close();
		});
		m_objServer.start();

		ASC_SecurityManager.setSecureInfo("DB_PASSWORD", "");
		// The shipped HMAC bundle is loaded before any of the CA's CRL rows are written or read.
		ASC_HmacManager.init();
		try (Connection obj_db = ASC_StartSequenceTest.database()) {
			ASC_StartSequenceTest.sql(obj_db, "INSERT INTO TrustedAuthorities (Id, Certificate, SubjectName, TrustType, Status, EnableOcsp) VALUES (?, ?, ?, 'CI', 'ACTIVE', 'FALSE')",
					CA, Base64.getEncoder().encodeToString(obj_ca.getEncoded()), obj_ca.getSubjectX500Principal().getName());
			// The master row starts with CRL number '0', thisUpdate three days ago and nextUpdate
			// two days ago, so the downloaded CRL (number 1, issued a minute ago) is newer than
			// the stored state.
			ASC_StartSequenceTest.sql(obj_db, "INSERT INTO CrlMasters (CertificationAuthorityId, CachedCrlDetailTable, CrlStatus, PollingEnabled, CacheCrl, UseDeltaCrl, DownloadAll, Timeout, CachedCrlsCount, PollingPeriod, PollingPeriodAfterFailure, CrlNo, CrlThisUpdate, CrlNextUpdate, PollingAtCrlNextUpdate) VALUES (?, ?, 'NOT_AVAILABLE', 'TRUE', 'TRUE', 'FALSE', 'FALSE', 1, 0, 0, 0, '0', ?, ?, 'FALSE')",
					CA, DETAIL_TABLE, new Timestamp(l_now - 3 * 86400000L), new Timestamp(l_now - 2 * 86400000L));
			// One provider with processing order 1, pointing at the local server's port.
			ASC_StartSequenceTest.sql(obj_db, "INSERT INTO CrlProviders (CertificationAuthiorityId, CrlAddress, ProcessingOrder, CrlType) VALUES (?, ?, 1, 'CRL')",
					CA, "http://127.0.0.1:" + m_objServer.getAddress().getPort() + "/ca.crl");
		}

		ASC_LogManager obj_log = new ASC_LogManager("com.dalvovia.adss.logger.test");
		ASC_CrlServiceDAO obj_dao = new ASC_CrlServiceDAO();
		obj_dao.setLogManager(obj_log);
		ASC_CrlDownloadManager obj_downloadManager = new ASC_CrlDownloadManager(CA);
		// Matches the Timeout of 1 stored in the master row.
		obj_downloadManager.setTimeOut(1);
		// Provider addresses are read through the DAO, whose session is closed before the download
		// starts.
		obj_downloadManager.setCrlResources(obj_dao.getCrlAddressPerCA(CA));
		obj_dao.closeSession();
		obj_downloadManager.download();
		ASC_CrlManager obj_crlManager = new ASC_CrlManager(CA);
		obj_crlManager.setLogManager(obj_log);
		obj_crlManager.setCrlResource(obj_downloadManager.getCrlResource());
		Properties obj_alert = new Properties();
		obj_alert.setProperty("CA_FRIENDLY_NAME", CA);
		obj_crlManager.setCrlAlertDetails(obj_alert);
		// A message type of 1 is the expected outcome; the status message is shown if it differs.
		ASC_CrlUpdateStatusVO obj_status = obj_crlManager.processCRL(obj_downloadManager.getCrl(), false);
		assertEquals(1, obj_status.getMessageType(), obj_status.getMessage());

		ASC_CommonDAO obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
		try {
			// Serials are looked up as lowercase hex: 10 is "a" and must read revoked, 11 is "b"
			// and must not.
			assertTrue(obj_commonDAO.checkTargetCertificateRevocation(DETAIL_TABLE, BigInteger.TEN.toString(16)).isCertStatusRevoked());
			assertFalse(obj_commonDAO.checkTargetCertificateRevocation(DETAIL_TABLE, BigInteger.valueOf(11).toString(16)).isCertStatusRevoked());
		} finally {
			// In finally, so the session is released even when an assertion fails.
			obj_commonDAO.closeSession("ADSS.Module.COMMON");
		}
	}
}
