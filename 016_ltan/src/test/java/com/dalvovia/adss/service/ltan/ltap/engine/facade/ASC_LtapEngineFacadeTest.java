/*
 * Drives the LTAP engine facade end to end against a real database and an in-process RFC 3161
 * time-stamp responder. setUp makes a self-signed TSA certificate and key and serves tokens from
 * an HttpServer on a free local port. It then inserts a TSA row, its trusted-authority row, an
 * archiving profile and the link between them, and only after that initialises the error, process,
 * HMAC, trust, time-stamp and bootstrap loaders. Each test builds a request with request(), runs
 * it through a fresh facade in process() and checks status, error code, data or evidence. All test
 * rows are keyed by the constants below, so clean() can remove them before setup and after the
 * tests.
 */
package com.dalvovia.adss.service.ltan.ltap.engine.facade;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.adss.common.ltan.ASC_RenewErsManager;
import com.dalvovia.adss.common.ltan.dao.ASC_RenewErsDAO;
import com.dalvovia.adss.common.process.ASC_ProcessManager;
import com.dalvovia.adss.common.tsp.ASC_TimeStampManager;
import com.dalvovia.adss.service.ltan.bootstrap.ASC_LtapBootStrap;
import com.dalvovia.adss.service.ltan.ltap.vo.ASC_LtapRequestVO;
import com.dalvovia.adss.service.ltan.ltap.vo.ASC_LtapResponseVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.secure.ASC_SecurityManager;
import com.dalvovia.common.api.transporter.ASC_Boolean;
import com.dalvovia.common.api.util.ASC_Util;
import com.sun.net.httpserver.HttpServer;

import iaik.x509.X509Certificate;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.time.Duration;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampResponseGenerator;
import org.bouncycastle.tsp.TimeStampTokenGenerator;
import org.hibernate.cfg.Configuration;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Archives a document and exports it through the LTAP engine, behind the service's licence check,
 * with an archiving profile that keeps archives in the database, verifies data before archiving
 * (through the verification engine) and timestamps through an RFC 3161 responder on 127.0.0.1
 * registered as the profile's TSA.
 */
class ASC_LtapEngineFacadeTest
{
	/**
	 * Profile id and name, and the key clean() uses to find archived data, attributes and TSA
	 * links.
	 */
	private static final String PROFILE = "LTAP_ENGINE_PROFILE";
	private static final String TSA_ID = "LTAP_ENGINE_TSA";
	/**
	 * Fixed numeric ids for the working and the unreachable TSA rows, so the renewal tests can
	 * name them and clean() can delete both in one statement.
	 */
	private static final long TSA_ROW = 913016;
	private static final long DOWN_TSA_ROW = 913017;
	private static final String CLIENT = "LTAP_ENGINE_CLIENT";
	/**
	 * Encoded form of the document; export is expected to hand back exactly this string.
	 */
	private static final String DATA = ASC_Util.encode("document to archive".getBytes());
	private static final ASC_LogManager LOGGER = new ASC_LogManager(ASC_LtapEngineFacadeTest.class);
	/**
	 * Kept static so tearDown can stop the responder that setUp started.
	 */
	private static HttpServer s_tsa;

	@BeforeAll
	static void setUp() throws Exception
	{
		Security.addProvider(new BouncyCastleProvider());
		ASC_SecurityManager.setSecureInfo("DB_PASSWORD", "");
		KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("RSA");
		obj_generator.initialize(2048);
		KeyPair obj_tsaKeys = obj_generator.generateKeyPair();
		// Self-signed, valid from one day before to one day after setup, with a critical extended
		// key usage of time stamping only, as RFC 3161 requires of a TSA certificate.
		JcaX509v3CertificateBuilder obj_builder = new JcaX509v3CertificateBuilder(new X500Name("CN=LTAP Test TSA,O=Test"), BigInteger.ONE,
				new Date(System.currentTimeMillis() - 86400000L), new Date(System.currentTimeMillis() + 86400000L), new X500Name("CN=LTAP Test TSA,O=Test"),
				obj_tsaKeys.getPublic());
		obj_builder.addExtension(Extension.extendedKeyUsage, true, new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping));
		// Re-encoded into the IAIK certificate type that ASC_Util.encodeCertificate and the DN
		// getters below take.
		X509Certificate obj_tsaCert = new X509Certificate(obj_builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(obj_tsaKeys.getPrivate())).getEncoded());

		// Tokens are signed SHA256withRSA; the SHA-1 digest calculator is what BouncyCastle uses
		// for the signing-certificate attribute, and the OID is the policy each token carries.
		TimeStampTokenGenerator obj_tokens = new TimeStampTokenGenerator(new JcaSimpleSignerInfoGeneratorBuilder().build("SHA256withRSA", obj_tsaKeys.getPrivate(), obj_tsaCert),
				new JcaDigestCalculatorProviderBuilder().build().get(new AlgorithmIdentifier(org.bouncycastle.asn1.oiw.OIWObjectIdentifiers.idSHA1)),
				new ASN1ObjectIdentifier("1.3.6.1.4.1.99999.13.2"));
		// Makes the TSA certificate available to tokens; BouncyCastle adds it to a token when the
		// request asks for certificates.
		obj_tokens.addCertificates(new JcaCertStore(List.of(obj_tsaCert)));
		// ALLOWED accepts every imprint algorithm BouncyCastle lists, so both the SHA-256 archive
		// hashes and the SHA-512 renewal hash get tokens.
		TimeStampResponseGenerator obj_responses = new TimeStampResponseGenerator(obj_tokens, TSPAlgorithms.ALLOWED);
		// Port 0 makes the OS pick a free port; the real one is read back when the TSA address is
		// stored.
		s_tsa = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s_tsa.createContext("/tsa", a_objExchange -> {
			byte[] byte_response;
			try
			{
				// The nanoTime value gives each token its own serial number.
				byte_response = obj_responses.generate(new TimeStampRequest(a_objExchange.getRequestBody().readAllBytes()), BigInteger.valueOf(System.nanoTime()), new Date()).getEncoded();
			}
			catch (Exception ex)
			{
				// The handler may only throw IOException, so parsing or generation failures are
				// wrapped.
				throw new java.io.IOException(ex);
			}
			a_objExchange.getResponseHeaders().add("Content-Type", "application/timestamp-reply");
			a_objExchange.sendResponseHeaders(200, byte_response.length);
			a_objExchange.getResponseBody().write(byte_response);
			a_objExchange.close();
		});
		s_tsa.start();

		// Rows go in before the loaders below run, so whatever they read from the database already
		// includes the test TSA, trust anchor and profile.
		try (Connection obj_db = database())
		{
			// Removes rows left by an earlier run that stopped before tearDown, so the inserts
			// with fixed ids do not clash.
			clean(obj_db);
			// Working TSA: nonce and certificate requested, timeout 10, processing order 1,
			// revocation check of its certificate off.
			sql(obj_db, "insert into TimeStampingAuthorities (Id, Address, SetNonce, RequireCertificate, ResponseTimeOut, ProcessingOrder, Status, CheckTsaCertRevocation) values (?, ?, 'TRUE', 'TRUE', 10, 1, 'ACTIVE', 'FALSE')",
					TSA_ROW, "http://127.0.0.1:" + s_tsa.getAddress().getPort() + "/tsa");
			sql(obj_db, "insert into TrustedAuthorities (Id, Certificate, SubjectName, IssuerName, TrustType, EnableOcsp, Status, CreatedAt) values (?, ?, ?, ?, 'TSA', 'FALSE', 'ACTIVE', now())",
					TSA_ID, ASC_Util.encodeCertificate(obj_tsaCert), obj_tsaCert.getSubjectDN().toString(), obj_tsaCert.getIssuerDN().toString());
			// Profile: one-year validity, data verified before archiving, SHA256 hashing, data and
			// evidence exported, evidence verification on, archives kept in the internal database.
			sql(obj_db, "insert into LtanProfiles (Id, Name, Status, ArchiveValidityYears, ArchiveValidityMonths, ArchiveValidityDays, ArchiveSigningKey, VerifyDataBeforeArchive, RenewEvidenceBeforeTsaExpiry, RenewEvidenceAfter, HashAlgorithem, ExportDataObject, ExportEvidenceRecord, VerifyArchivedData, VerifyEvidenceRecord, ArchivePublishSettings, CreatedAt)"
					+ " values (?, ?, 'ACTIVE', 1, 0, 0, 'N/A', 'TRUE', -1, -1, 'SHA256', 'TRUE', 'TRUE', 'FALSE', 'TRUE', 'INTERNAL_DB', now())", PROFILE, PROFILE);
			// Links the profile to the working TSA at priority 1;
			// renewalReadsTheProfilesTimeStampingAuthorities reads this link back.
			sql(obj_db, "insert into LtanTimeStampingProfiles (ProfileId, TimeStampingAuthorityId, Priority) values (?, ?, 1)", PROFILE, TSA_ROW);
		}
		ASC_ErrorMessage.init(LOGGER);
		ASC_ProcessManager.init(LOGGER);
		ASC_HmacManager.init();
		ASC_TrustManager.loadTrustedAuthorities(LOGGER);
		ASC_TimeStampManager.load();
		ASC_LtapBootStrap obj_bootStrap = new ASC_LtapBootStrap();
		obj_bootStrap.loadGlobalSettings();
		obj_bootStrap.loadArchivingProfiles();
	}

	@AfterAll
	static void tearDown() throws Exception
	{
		// Profile threads are stopped before the profile rows they serve are deleted.
		ASC_LtapBootStrap.destroyThreadAgainstProfiles();
		try (Connection obj_db = database())
		{
			clean(obj_db);
		}
		// Reloaded after the TSA rows are gone, so the time-stamp manager no longer holds them.
		ASC_TimeStampManager.load();
		s_tsa.stop(0);
	}

	@Test
	void documentIsArchivedAndExported() throws Exception
	{
		ASC_LtapResponseVO obj_archived = archive();
		assertNotNull(obj_archived.getEvidence());

		ASC_LtapRequestVO obj_export = request("export");
		// Export is addressed by the reference that the archive response returned.
		obj_export.setReference(obj_archived.getReference());
		ASC_LtapResponseVO obj_exported = process(obj_export);
		assertEquals("granted", obj_exported.getStatus(), obj_exported.getErrorInformation());
		assertEquals(DATA, obj_exported.getData());
	}

	@Test
	void documentWithoutMetaDataIsArchived() throws Exception
	{
		ASC_LtapRequestVO obj_archive = request("archive");
		obj_archive.setData(DATA);
		obj_archive.setProfile(PROFILE);
		ASC_LtapResponseVO obj_archived = process(obj_archive);
		assertEquals("granted", obj_archived.getStatus(), obj_archived.getErrorInformation());
		assertNotNull(obj_archived.getEvidence());
	}

	@Test
	void archiveWhoseMetaDataCannotBeStoredLeavesNoRow() throws Exception
	{
		ASC_LtapRequestVO obj_archive = request("archive");
		obj_archive.setData(DATA);
		obj_archive.setProfile(PROFILE);
		Hashtable<String, String[]> obj_metaData = new Hashtable<String, String[]>();
		// An empty value array for Keywords is the metadata this test expects to fail storage.
		obj_metaData.put("Keywords", new String[0]);
		obj_archive.setMetaData(obj_metaData);
		ASC_LtapResponseVO obj_rejected = process(obj_archive);
		// The archive is rejected with 48039, and exporting its reference then gets 48017, the
		// same code an unknown reference gets in exportOfAnUnknownReferenceIsRejected, so no row
		// was kept.
		assertEquals("48039", obj_rejected.getErrorCode());
		ASC_LtapRequestVO obj_export = request("export");
		obj_export.setReference(obj_rejected.getReference());
		assertEquals("48017", process(obj_export).getErrorCode());
	}

	@Test
	void evidenceRenewedUnderAnotherHashIsVerified() throws Exception
	{
		ASC_LtapResponseVO obj_archived = archive();
		// as the archiving profile page's renewal does after the profile's hash was changed: the new
		// chain's hash tree covers the SHA-256 sequence hash and data hash (each Base64 padded)
		ASC_RenewErsManager obj_renewal = new ASC_RenewErsManager(PROFILE, new String[] { String.valueOf(TSA_ROW) }, "SHA512");
		obj_renewal.setLogManager(LOGGER);
		obj_renewal.renewErsManually(10);
		ASC_LtapRequestVO obj_verify = request("verify");
		obj_verify.setReference(obj_archived.getReference());
		ASC_LtapResponseVO obj_verified = process(obj_verify);
		assertEquals("granted", obj_verified.getStatus(), obj_verified.getErrorInformation());
		// The decoded evidence must hold a chain with Order 2 whose digest method is SHA-512,
		// which is the chain the renewal added.
		assertTrue(new String(ASC_Util.decode(obj_verified.getEvidence())).contains("<ArchiveTimeStampChain Order=\"2\"><DigestMethod Algorithm=\"http://www.w3.org/2000/09/xmldsig#SHA512\" />"));
	}

	@Test
	void renewalThroughATsaThatIsDownFailsAndEnds() throws Exception
	{
		archive();
		try (Connection obj_db = database())
		{
			// Second TSA row at processing order 2, pointing at port 1 on the loopback address,
			// where no responder is started, so calls to it cannot get an answer.
			sql(obj_db, "insert into TimeStampingAuthorities (Id, Address, SetNonce, RequireCertificate, ResponseTimeOut, ProcessingOrder, Status, CheckTsaCertRevocation) values (?, 'http://127.0.0.1:1/tsa', 'TRUE', 'TRUE', 10, 2, 'ACTIVE', 'FALSE')", DOWN_TSA_ROW);
		}
		// Reloaded so the time-stamp manager sees the new row.
		ASC_TimeStampManager.load();
		ASC_RenewErsManager obj_renewal = new ASC_RenewErsManager(PROFILE, new String[] { String.valueOf(DOWN_TSA_ROW) }, "SHA256");
		obj_renewal.setLogManager(LOGGER);
		obj_renewal.setStopNotifier(new ASC_Boolean(false));
		// Manual renewal through the unreachable TSA must report failure.
		assertFalse(obj_renewal.renewErsManually(10));
		// renewal before the TSA certificate expires in two days: the record stays due, and the round ends
		assertTimeoutPreemptively(Duration.ofSeconds(30), () -> obj_renewal.renewErsRecords(2 * 86400000L, "TSA", 10));
	}

	@Test
	void renewalReadsTheProfilesTimeStampingAuthorities() throws Exception
	{
		ASC_RenewErsDAO obj_dao = new ASC_RenewErsDAO();
		obj_dao.setLogManager(LOGGER);
		try
		{
			// The profile is linked to the working TSA only, so exactly its id comes back, as a
			// string.
			assertArrayEquals(new String[] { String.valueOf(TSA_ROW) }, obj_dao.loadArchivingProfileTimeStampAuthIds(PROFILE));
		}
		finally
		{
			// The DAO session is closed even when the assertion fails.
			obj_dao.closeSession();
		}
	}

	@Test
	void exportOfAnUnknownReferenceIsRejected() throws Exception
	{
		ASC_LtapRequestVO obj_export = request("export");
		obj_export.setReference("000000000000000000");
		ASC_LtapResponseVO obj_response = process(obj_export);
		assertEquals("rejected", obj_response.getStatus());
		// Export of a reference with no stored archive is rejected with 48017.
		assertEquals("48017", obj_response.getErrorCode());
	}

	/**
	 * Archives DATA under the test profile with DataType metadata and fails the calling test
	 * unless the engine grants it; the returned response carries the reference later requests use.
	 */
	private static ASC_LtapResponseVO archive()
	{
		ASC_LtapRequestVO obj_archive = request("archive");
		obj_archive.setData(DATA);
		obj_archive.setProfile(PROFILE);
		Hashtable<String, String[]> obj_metaData = new Hashtable<String, String[]>();
		obj_metaData.put("DataType", new String[] { "text/plain" });
		obj_archive.setMetaData(obj_metaData);
		ASC_LtapResponseVO obj_archived = process(obj_archive);
		assertEquals("granted", obj_archived.getStatus(), obj_archived.getErrorInformation());
		return obj_archived;
	}

	/**
	 * Every request names the same originator; callers then set the fields their service type
	 * needs.
	 */
	private static ASC_LtapRequestVO request(String a_strServiceType)
	{
		ASC_LtapRequestVO obj_request = new ASC_LtapRequestVO();
		obj_request.setServiceType(a_strServiceType);
		obj_request.setOriginatorID(CLIENT);
		return obj_request;
	}

	/**
	 * Each request gets its own facade; process() must run before getResponse() is read.
	 */
	private static ASC_LtapResponseVO process(ASC_LtapRequestVO a_objRequest)
	{
		ASC_LtapEngineFacade obj_engine = new ASC_LtapEngineFacade(a_objRequest);
		obj_engine.process();
		return obj_engine.getResponse();
	}

	/**
	 * Takes URL and user from the Hibernate configuration on the classpath, so the test reaches
	 * the same database as the engine.
	 */
	private static Connection database() throws Exception
	{
		Properties obj_props = new Configuration().configure().getProperties();
		return DriverManager.getConnection(obj_props.getProperty("hibernate.connection.url"), obj_props.getProperty("hibernate.connection.username"), "");
	}

	/**
	 * Binds the values to the ? markers in order, JDBC positions counting from 1.
	 */
	private static void sql(Connection a_objDb, String a_strSql, Object... a_objArrValues) throws Exception
	{
		try (PreparedStatement obj_statement = a_objDb.prepareStatement(a_strSql))
		{
			for (int i = 0; i < a_objArrValues.length; i++)
			{
				obj_statement.setObject(i + 1, a_objArrValues[i]);
			}
			obj_statement.execute();
		}
	}

	private static void clean(Connection a_objDb) throws Exception
	{
		// Attribute rows are found through their archives, so they must go first; once the
		// archives are deleted this subquery would match nothing and the attributes would remain.
		sql(a_objDb, "delete from LtanArchivedDataAttributes where ArchiveId in (select ArchiveId from LtanArchivedData where ArchiveProfileId = ?)", PROFILE);
		sql(a_objDb, "delete from LtanArchivedData where ArchiveProfileId = ?", PROFILE);
		sql(a_objDb, "delete from LtanTimeStampingProfiles where ProfileId = ?", PROFILE);
		sql(a_objDb, "delete from LtanProfiles where Id = ?", PROFILE);
		sql(a_objDb, "delete from TimeStampingAuthorities where Id in (?, ?)", TSA_ROW, DOWN_TSA_ROW);
		sql(a_objDb, "delete from TrustedAuthorities where Id = ?", TSA_ID);
	}
}
