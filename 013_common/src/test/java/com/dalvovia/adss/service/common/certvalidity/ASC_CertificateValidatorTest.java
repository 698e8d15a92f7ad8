/*
 * Registers two self-signed test CAs in the database, each with a validation policy that checks
 * revocation by the CRL at the certificate's CDP address. It then loads the error, process, trust
 * and status managers after those rows exist. Each test issues one certificate and passes it as a
 * one-element chain to ASC_CertificateValidator in BASIC or ADVANCED mode, then reads the
 * response's status and error code. A CRL for the main CA is written to a temporary file whose URI
 * goes into those certificates. The CA rows and their policies are removed both before
 * registration and after all tests.
 */
package com.dalvovia.adss.service.common.certvalidity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidatorRequestVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidatorResponseVO;
import com.dalvovia.adss.common.process.ASC_ProcessManager;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.adss.service.common.TestPki;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.secure.ASC_SecurityManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.x509.X509Certificate;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.Security;
import java.sql.Connection;
import java.sql.PreparedStatement;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Builds and validates chains under a test CA registered in the database, whose validation
 * policy checks revocation with the CRL named in each certificate's CDP (a local file).
 */
class ASC_CertificateValidatorTest
{
	private static final String CA_ID = "CV_TEST_CA";
	private static final String CA_DN = "CN=Validator Test CA,O=Test,C=GB";
	private static final String COMMA_CA_ID = "CV_COMMA_CA";
	/**
	 * The backslash escapes a comma inside the O value, so the name has three attributes, not
	 * four.
	 */
	private static final String COMMA_CA_DN = "CN=Validator Comma CA,O=Comma\\, Trust Ltd,C=GB";
	private static final ASC_LogManager LOGGER = new ASC_LogManager(ASC_CertificateValidatorTest.class);
	/**
	 * Both CAs share this key pair, and only their names differ.
	 */
	private static KeyPair s_caKeys;
	/**
	 * A file URI, written into each certificate of the main CA as the place to find its CRL.
	 */
	private static String s_strCrlUri;

	@BeforeAll
	static void registerCa() throws Exception
	{
		// Adds the Bouncy Castle provider before any certificate or CRL is made.
		Security.addProvider(new BouncyCastleProvider());
		ASC_SecurityManager.setSecureInfo("DB_PASSWORD", "");
		s_caKeys = TestPki.keyPair();
		// Subject and issuer are the same name and it is signed with its own key; serial 1, valid
		// from a day ago to 365 days ahead.
		X509Certificate obj_caCert = TestPki.certificate(CA_DN, s_caKeys.getPublic(), CA_DN, s_caKeys.getPrivate(), 1, -1, 365, true, null);
		Path obj_crlFile = Files.createTempFile("validator-ca", ".crl");
		// The 3 matches the serial that revokedCertificateFailsOnTheCrl expects to fail on this
		// CRL with 84009, while serial 2 in validChainIsTrustedAndValid passes.
		Files.write(obj_crlFile, TestPki.crl(CA_DN, s_caKeys.getPrivate(), 3));
		s_strCrlUri = obj_crlFile.toUri().toString();

		try (Connection obj_db = TestPki.database())
		{
			removeCa(obj_db);
			registerCa(obj_db, CA_ID, obj_caCert);
			// Uses the same key pair as the main CA, with serial 2.
			registerCa(obj_db, COMMA_CA_ID, TestPki.certificate(COMMA_CA_DN, s_caKeys.getPublic(), COMMA_CA_DN, s_caKeys.getPrivate(), 2, -1, 365, true, null));
		}
		// These loads come after the inserts, so the two new CAs are already in the database when
		// they run.
		ASC_ErrorMessage.init(LOGGER);
		ASC_ProcessManager.init(LOGGER);
		ASC_TrustManager.loadTrustedAuthorities(LOGGER);
		ASC_StatusManager.load(LOGGER);
	}

	@AfterAll
	static void unregisterCa() throws Exception
	{
		try (Connection obj_db = TestPki.database())
		{
			removeCa(obj_db);
		}
	}

	@Test
	void validChainIsTrustedAndValid() throws Exception
	{
		ASC_CertificateValidatorResponseVO obj_response = validate(2, -1, 30);
		assertTrue(obj_response.getStatus(), obj_response.getErrorMessage());
		// The chain holds the target certificate plus the CA certificate.
		assertEquals(2, obj_response.getTrustedCertificateChain().length);
	}

	@Test
	void certificateWithEmailAddressCommaAndPlusInItsSubjectIsValidOnThePkixPath() throws Exception
	{
		// The subject carries an escaped plus, an escaped comma and an E attribute, and it must
		// still pass ADVANCED validation.
		ASC_CertificateValidatorResponseVO obj_response = run(TestPki.certificate("CN=Validator Mail,OU=R\\+D,O=Example\\, Inc.,E=validator.mail@example.com", TestPki.keyPair().getPublic(), CA_DN,
				s_caKeys.getPrivate(), 6, -1, 30, false, s_strCrlUri), "ADVANCED");
		assertTrue(obj_response.getStatus(), obj_response.getErrorMessage());
	}

	@Test
	void certificateOfACaWithACommaInAValueOfItsNameIsTrusted() throws Exception
	{
		// A CRL under the comma CA's name, made without the extra serial argument given for the
		// main CA's CRL.
		Path obj_crlFile = Files.write(Files.createTempFile("validator-comma-ca", ".crl"), TestPki.crl(COMMA_CA_DN, s_caKeys.getPrivate()));
		ASC_CertificateValidatorResponseVO obj_response = run(TestPki.certificate("CN=Validator Comma Subject", TestPki.keyPair().getPublic(), COMMA_CA_DN,
				s_caKeys.getPrivate(), 7, -1, 30, false, obj_crlFile.toUri().toString()), "BASIC");
		assertTrue(obj_response.getStatus(), obj_response.getErrorMessage());
	}

	@Test
	void revokedCertificateFailsOnTheCrl() throws Exception
	{
		ASC_CertificateValidatorResponseVO obj_response = validate(3, -1, 30);
		assertFalse(obj_response.getStatus());
		assertEquals("84009", obj_response.getErrorCode());
	}

	@Test
	void expiredCertificateFailsOnItsValidityPeriod() throws Exception
	{
		// Validity ended a day ago, which gives 84004.
		ASC_CertificateValidatorResponseVO obj_response = validate(4, -30, -1);
		assertFalse(obj_response.getStatus());
		assertEquals("84004", obj_response.getErrorCode());
	}

	@Test
	void certificateOfAnUnregisteredCaIsNotTrusted() throws Exception
	{
		KeyPair obj_otherCa = TestPki.keyPair();
		// Issued under a CA name and key that were never registered, with null where the other
		// certificates pass a CRL address.
		X509Certificate obj_cert = TestPki.certificate("CN=Validator Stranger", TestPki.keyPair().getPublic(), "CN=Validator Unknown CA",
				obj_otherCa.getPrivate(), 5, -1, 30, false, null);
		ASC_CertificateValidatorResponseVO obj_response = run(obj_cert, "BASIC");
		assertFalse(obj_response.getStatus());
		assertEquals("84001", obj_response.getErrorCode());
	}

	private static ASC_CertificateValidatorResponseVO validate(long a_lSerial, long a_lFromDays, long a_lToDays) throws Exception
	{
		return run(TestPki.certificate("CN=Validator Subject " + a_lSerial, TestPki.keyPair().getPublic(), CA_DN, s_caKeys.getPrivate(),
				a_lSerial, a_lFromDays, a_lToDays, false, s_strCrlUri), "BASIC");
	}

	/**
	 * Builds the request with a one-element target chain. The log manager is set before process
	 * runs, and the result is read with getResponse afterwards.
	 */
	private static ASC_CertificateValidatorResponseVO run(X509Certificate a_objCert, String a_strMode)
	{
		ASC_CertificateValidatorRequestVO obj_request = new ASC_CertificateValidatorRequestVO();
		obj_request.setTargetCertificateChain(new X509Certificate[] { a_objCert });
		obj_request.setPathValidationMode(a_strMode);
		ASC_CertificateValidator obj_validator = new ASC_CertificateValidator(obj_request);
		obj_validator.setLogManager(LOGGER);
		obj_validator.process();
		return obj_validator.getResponse();
	}

	private static void registerCa(Connection a_objDb, String a_strId, X509Certificate a_objCert) throws Exception
	{
		// Stored as TrustType 'CI' and Status 'ACTIVE', with the certificate's subject and issuer
		// names as DN strings.
		PreparedStatement obj_ta = a_objDb.prepareStatement("insert into TrustedAuthorities (Id, Certificate, SubjectName, IssuerName, TrustType, EnableOcsp, Status, CreatedAt) values (?, ?, ?, ?, 'CI', 'FALSE', 'ACTIVE', now())");
		obj_ta.setString(1, a_strId);
		obj_ta.setString(2, ASC_Util.encodeCertificate(a_objCert));
		obj_ta.setString(3, a_objCert.getSubjectDN().toString());
		obj_ta.setString(4, a_objCert.getIssuerDN().toString());
		obj_ta.executeUpdate();
		// Revocation is checked by CRL at the certificate's CDP address, with no responder check
		// and no real-time revocation.
		PreparedStatement obj_policy = a_objDb.prepareStatement("insert into ValidationPolicies (CertificationAuthorityId, TargetPrimaryRevMethod, TargetPrimaryRevAddress, CheckResponderRev, UseRealTimeRevocation, Status, CreatedAt) values (?, 'CRL', 'CDP', 'FALSE', 'FALSE', 'ACTIVE', now())");
		obj_policy.setString(1, a_strId);
		obj_policy.executeUpdate();
	}

	private static void removeCa(Connection a_objDb) throws Exception
	{
		// Each entry is the start of a delete statement that " = ?" completes; policies are
		// deleted before the authority rows they name.
		for (String str_table : new String[] { "ValidationPolicies where CertificationAuthorityId", "TrustedAuthorities where Id" })
		{
			PreparedStatement obj_delete = a_objDb.prepareStatement("delete from " + str_table + " = ?");
			// Both CA ids are deleted from each table whether or not rows exist for them.
			for (String str_id : new String[] { CA_ID, COMMA_CA_ID })
			{
				obj_delete.setString(1, str_id);
				obj_delete.executeUpdate();
			}
		}
	}
}
