/*
 * Builds a self-signed CA certificate and a CRL from that CA, serves the CRL over HTTP from a
 * local server, and inserts the CA, its CRL master row and one CRL provider address into the
 * database. It then takes the service's path: the DAO reads the CA's addresses,
 * ASC_CrlDownloadManager fetches the CRL from them, and ASC_CrlManager processes it. Afterwards
 * the cached CRL row must name the address the CRL came from. removeRows stops the server and
 * deletes the rows, table and sequence the run can leave, keyed by the CA name.
 */
package com.dalvovia.adss.service.crlmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.dalvovia.adss.common.crlmanager.ASC_CrlManager;
import com.dalvovia.adss.common.crlmanager.vo.ASC_CrlUpdateStatusVO;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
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
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Base64;
import java.util.Date;
import java.util.List;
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
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Runs the CRL service's step for one CA, after its licence check, as ASC_CrlMonitor does: the
 * CA's CRL addresses from the database, the download from a distribution point on 127.0.0.1 and
 * the storing by ASC_CrlManager (PostgreSQL 127.0.0.1:5432 with the schema of 006_database), in
 * PKIX compliance mode as the server runs: the CA is an ordinary one (keyCertSign and cRLSign).
 */
class ASC_CrlDownloadManagerTest {

	private static final String CA = "Test CRL Service CA";
	private HttpServer m_objServer;

	/**
	 * Takes the JDBC URL and user name from hibernate.cfg.xml on the classpath with regular
	 * expressions, so the test reaches the same database as the code under test, with an empty
	 * password.
	 */
	private static Connection database() throws Exception {
		ASC_SecurityManager.setSecureInfo("DB_PASSWORD", "");
		String str_cfg = new String(ASC_CrlDownloadManagerTest.class.getResourceAsStream("/hibernate.cfg.xml").readAllBytes(), "UTF-8");
		java.util.regex.Matcher obj_url = java.util.regex.Pattern.compile("name=\"hibernate.connection.url\">([^<]*)<").matcher(str_cfg);
		java.util.regex.Matcher obj_user = java.util.regex.Pattern.compile("name=\"hibernate.connection.username\">([^<]*)<").matcher(str_cfg);
		// find must succeed before group is read; a missing property passes null to getConnection.
		return DriverManager.getConnection(obj_url.find() ? obj_url.group(1).trim() : null, obj_user.find() ? obj_user.group(1).trim() : null, "");
	}

	/**
	 * Values are bound by position starting at index 1; only the statement is closed here.
	 */
	private static void sql(Connection a_objConnection, String a_strSql, Object... a_objArrValues) throws Exception {
		try (PreparedStatement obj_statement = a_objConnection.prepareStatement(a_strSql)) {
			for (int i = 0; i < a_objArrValues.length; i++) {
				obj_statement.setObject(i + 1, a_objArrValues[i]);
			}
			obj_statement.execute();
		}
	}

	@AfterEach
	void removeRows() throws Exception {
		// stop(0) closes the server without waiting for open exchanges.
		m_objServer.stop(0);
		try (Connection obj_db = database()) {
			sql(obj_db, "DELETE FROM CachedCrls WHERE CertificationAuthorityId = ?", CA);
			sql(obj_db, "DELETE FROM CrlProviders WHERE CertificationAuthiorityId = ?", CA);
			sql(obj_db, "DELETE FROM CrlMasters WHERE CertificationAuthorityId = ?", CA);
			sql(obj_db, "DELETE FROM TrustedAuthorities WHERE Id = ?", CA);
			sql(obj_db, "DELETE FROM CrlLogs WHERE EventData = ?", CA);
			// The table named in the master row's CachedCrlDetailTable is dropped along with its
			// sequence; IF EXISTS keeps cleanup working when they were never created.
			sql(obj_db, "DROP TABLE IF EXISTS CachedCrlDetailTestCrlServiceCa");
			sql(obj_db, "DROP SEQUENCE IF EXISTS CachedCrlDetailTestCrlServiceCa_id_seq");
		}
	}

	@Test
	void crlDownloadedFromDistributionPointIsStored() throws Exception {
		KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("RSA");
		// One 2048-bit RSA key signs both the CA certificate and the CRL, so the CRL verifies
		// against that certificate.
		obj_generator.initialize(2048);
		KeyPair obj_keys = obj_generator.generateKeyPair();
		ContentSigner obj_signer = new JcaContentSignerBuilder("SHA256withRSA").build(obj_keys.getPrivate());
		long l_now = System.currentTimeMillis();
		// Validity runs from one day (86400000 ms) before now to one day after; subject and issuer
		// are the same name.
		JcaX509v3CertificateBuilder obj_certBuilder = new JcaX509v3CertificateBuilder(new X500Name("CN=" + CA), BigInteger.ONE,
				new Date(l_now - 86400000L), new Date(l_now + 86400000L), new X500Name("CN=" + CA), obj_keys.getPublic());
		obj_certBuilder.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
		obj_certBuilder.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
		X509Certificate obj_ca = new JcaX509CertificateConverter().getCertificate(obj_certBuilder.build(obj_signer));
		// The CRL's issuer equals the CA subject. Its thisUpdate is one minute ago and nextUpdate
		// one day ahead, it carries CRL number 1, and it has one entry revoking serial 10 for
		// keyCompromise.
		X509v2CRLBuilder obj_crlBuilder = new X509v2CRLBuilder(new X500Name("CN=" + CA), new Date(l_now - 60000));
		obj_crlBuilder.setNextUpdate(new Date(l_now + 86400000L));
		obj_crlBuilder.addExtension(Extension.cRLNumber, false, new CRLNumber(BigInteger.ONE));
		obj_crlBuilder.addCRLEntry(BigInteger.TEN, new Date(l_now - 60000), CRLReason.keyCompromise);
		byte[] byte_crl = obj_crlBuilder.build(new JcaContentSignerBuilder("SHA256withRSA").build(obj_keys.getPrivate())).getEncoded();

		m_objServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every request to /ca.crl gets status 200 and the same CRL bytes, with the exact length
		// sent first.
		m_objServer.createContext("/ca.crl", a_objExchange -> {
			a_objExchange.sendResponseHeaders(200, byte_crl.length);
			a_objExchange.getResponseBody().write(byte_crl);
			a_objExchange.close();
		});
		m_objServer.start();
		String str_address = "http://127.0.0.1:" + m_objServer.getAddress().getPort() + "/ca.crl";

		try (Connection obj_db = database()) {
			ASC_HmacManager.init();
			sql(obj_db, "INSERT INTO TrustedAuthorities (Id, Certificate, SubjectName, TrustType, Status, EnableOcsp) VALUES (?, ?, ?, 'CI', 'ACTIVE', 'FALSE')",
					CA, Base64.getEncoder().encodeToString(obj_ca.getEncoded()), obj_ca.getSubjectX500Principal().getName());
			// The stored CRL number '0' and update times three and two days ago are older than the
			// served CRL's number 1 and its update one minute ago.
			sql(obj_db, "INSERT INTO CrlMasters (CertificationAuthorityId, CachedCrlDetailTable, CrlStatus, PollingEnabled, CacheCrl, UseDeltaCrl, DownloadAll, Timeout, CachedCrlsCount, PollingPeriod, PollingPeriodAfterFailure, CrlNo, CrlThisUpdate, CrlNextUpdate, PollingAtCrlNextUpdate) VALUES (?, 'CachedCrlDetailTestCrlServiceCa', 'NOT_AVAILABLE', 'TRUE', 'TRUE', 'FALSE', 'FALSE', 1, 0, 0, 0, '0', ?, ?, 'FALSE')",
					CA, new Timestamp(l_now - 3 * 86400000L), new Timestamp(l_now - 2 * 86400000L));
			// A single provider with ProcessingOrder 1 points at the local server.
			sql(obj_db, "INSERT INTO CrlProviders (CertificationAuthiorityId, CrlAddress, ProcessingOrder, CrlType) VALUES (?, ?, 1, 'CRL')", CA, str_address);
		}

		ASC_LogManager obj_log = new ASC_LogManager("com.dalvovia.adss.logger.test");
		ASC_CrlServiceDAO obj_dao = new ASC_CrlServiceDAO();
		obj_dao.setLogManager(obj_log);
		// The addresses are read through the service DAO, and its session is closed right after.
		List lst_addresses = obj_dao.getCrlAddressPerCA(CA);
		obj_dao.closeSession();
		ASC_CrlDownloadManager obj_downloadManager = new ASC_CrlDownloadManager(CA);
		// The same time-out value as the Timeout column of the master row.
		obj_downloadManager.setTimeOut(1);
		obj_downloadManager.setCrlResources(lst_addresses);
		obj_downloadManager.download();
		// If no CRL was fetched, the download manager's error message becomes the failure text.
		assertNotNull(obj_downloadManager.getCrl(), obj_downloadManager.getErrorMessage());

		ASC_CrlManager obj_crlManager = new ASC_CrlManager(CA);
		obj_crlManager.setLogManager(obj_log);
		// The resource the CRL came from is handed on; the query below expects it as the cached
		// row's CrlAddress.
		obj_crlManager.setCrlResource(obj_downloadManager.getCrlResource());
		Properties obj_alert = new Properties();
		obj_alert.setProperty("CA_FRIENDLY_NAME", CA);
		obj_crlManager.setCrlAlertDetails(obj_alert);
		ASC_CrlUpdateStatusVO obj_status = obj_crlManager.processCRL(obj_downloadManager.getCrl(), false);

		// Message type 1 is expected; otherwise the status message explains the failure.
		assertEquals(1, obj_status.getMessageType(), obj_status.getMessage());
		try (Connection obj_db = database();
				PreparedStatement obj_query = obj_db.prepareStatement("SELECT CrlAddress FROM CachedCrls WHERE CertificationAuthorityId = ?")) {
			obj_query.setString(1, CA);
			ResultSet obj_result = obj_query.executeQuery();
			// The result of next is not checked, so a missing row makes getString throw and the
			// test fail.
			obj_result.next();
			assertEquals(str_address, obj_result.getString(1));
		}
	}
}
