/*
 * Inserts its own rows for a CA, a validation policy, an SCVP profile and the link between them,
 * then starts the managers and the SCVP bootstrap caches on top of those rows. register builds a
 * self-signed RSA CA and writes a CRL signed by that CA, with no revoked entries, to a temporary
 * file. Certificates meant to validate carry that file's URI as their distribution point. Each
 * test issues fresh certificates and passes them to answer, which encodes a request, runs it and
 * decodes the reply as a client would. unregister deletes the same rows by the same ids.
 */
package com.dalvovia.adss.service.scvp.asn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.common.process.ASC_ProcessManager;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.adss.protocol.scvp.ASC_Constants;
import com.dalvovia.adss.protocol.scvp.ScvpValidationRequest;
import com.dalvovia.adss.protocol.scvp.ScvpValidationResponse;
import com.dalvovia.adss.service.scvp.bootstrap.ASC_ScvpBootStrap;
import com.dalvovia.adss.service.scvp.engine.vo.ASC_ScvpRequestVO;
import com.dalvovia.adss.service.scvp.engine.vo.ASC_ScvpResponseVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.secure.ASC_SecurityManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.CRLNumber;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.hibernate.cfg.Configuration;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * SCVP certificate validation requests answered by the SCVP business layer, as the facade runs it
 * after its licence and access checks, against a profile and a CA the test registers; the answer
 * is read back with the SCVP codec.
 */
class ASC_ScvpBOTest
{
	/**
	 * Row id shared by the TrustedAuthorities insert, the policy row and the anchor link, and used
	 * by remove to find the same rows again.
	 */
	private static final String CA_ID = "SCVP_TEST_CA";
	private static final String CA_DN = "CN=SCVP Test CA,O=Test,C=GB";
	/**
	 * Used both as the profile row key and as the validationPolicyRef of every request, which is
	 * how answer selects this profile.
	 */
	private static final String PROFILE_ID = "1.3.6.1.4.1.55555.14.1";
	/**
	 * One day in milliseconds, 24*60*60*1000 = 86,400,000; the long literal keeps products such as
	 * 30 * DAY = 2,592,000,000 from overflowing int, whose maximum is 2,147,483,647.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;
	private static final ASC_LogManager LOGGER = new ASC_LogManager(ASC_ScvpBOTest.class);
	/**
	 * Made once in register; its private key signs the CRL and every certificate meant to
	 * validate.
	 */
	private static KeyPair s_caKeys;
	/**
	 * file: URI of the CRL written in register, put into the distribution point of certificates
	 * issued by the test CA.
	 */
	private static String s_strCrlUri;

	@BeforeAll
	static void register() throws Exception
	{
		// Adds BouncyCastle as a JCA provider before any key, certificate or CRL work below.
		Security.addProvider(new BouncyCastleProvider());
		ASC_SecurityManager.setSecureInfo("DB_PASSWORD", "");
		s_caKeys = keyPair();
		// Self-signed: subject and issuer are both CA_DN, signed with its own key, serial 1, with
		// CA extensions and no distribution point.
		X509Certificate obj_caCert = certificate(CA_DN, s_caKeys.getPublic(), CA_DN, s_caKeys.getPrivate(), 1, true, null);
		Path obj_crlFile = Files.createTempFile("scvp-ca", ".crl");
		// A CRL issued under CA_DN that lists no revoked serials, valid for one day from now and
		// numbered 1.
		X509v2CRLBuilder obj_crl = new X509v2CRLBuilder(new X500Name(CA_DN), new Date());
		obj_crl.setNextUpdate(new Date(System.currentTimeMillis() + DAY));
		obj_crl.addExtension(Extension.cRLNumber, false, new CRLNumber(BigInteger.ONE));
		// Signed by the CA key with SHA256withRSA and written in its encoded form to the temporary
		// file.
		Files.write(obj_crlFile, obj_crl.build(new JcaContentSignerBuilder("SHA256withRSA").build(s_caKeys.getPrivate())).getEncoded());
		s_strCrlUri = obj_crlFile.toUri().toString();

		// The CA certificate re-read as an IAIK certificate, whose encoding and DN strings fill
		// the TrustedAuthorities row.
		iaik.x509.X509Certificate obj_iaikCa = new iaik.x509.X509Certificate(obj_caCert.getEncoded());
		try (Connection obj_db = database())
		{
			// Clears rows a previous run may have left, so the inserts below do not meet existing
			// ids.
			remove(obj_db);
			update(obj_db, "insert into TrustedAuthorities (Id, Certificate, SubjectName, IssuerName, TrustType, EnableOcsp, Status, CreatedAt) values (?, ?, ?, ?, 'CI', 'FALSE', 'ACTIVE', now())",
					CA_ID, ASC_Util.encodeCertificate(obj_iaikCa), obj_iaikCa.getSubjectDN().toString(), obj_iaikCa.getIssuerDN().toString());
			// Policy row with CRL as TargetPrimaryRevMethod and CDP as its address, which pairs
			// with the distribution point placed in certificates of this CA.
			update(obj_db, "insert into ValidationPolicies (CertificationAuthorityId, TargetPrimaryRevMethod, TargetPrimaryRevAddress, CheckResponderRev, UseRealTimeRevocation, Status, CreatedAt) values (?, 'CRL', 'CDP', 'FALSE', 'FALSE', 'ACTIVE', now())", CA_ID);
			// ConfigurationId 14 is the value certificateOfRegisteredCaIsAnsweredValid expects
			// back as the server configuration id.
			update(obj_db, "insert into ScvpProfiles (Id, ConfigurationId, Status, Name, AutoAssignTrustedAuthority, CreatedAt) values (?, '14', 'ACTIVE', 'Validation test profile', 'FALSE', now())", PROFILE_ID);
			// Links the profile to the test CA in the trust anchor table.
			update(obj_db, "insert into ScvpProfileTrustAnches (ScvpProfileId, CertificationAuthorityId) values (?, ?)", PROFILE_ID, CA_ID);
		}
		// These loaders run only after the inserts, so what they load can already include the test
		// CA and profile.
		ASC_ErrorMessage.init(LOGGER);
		ASC_ProcessManager.init(LOGGER);
		ASC_TrustManager.loadTrustedAuthorities(LOGGER);
		ASC_StatusManager.load(LOGGER);
		// what ASC_ServiceManagerImpl.start loads once the licence allows the service
		ASC_ScvpBootStrap.loadScvpServiceSettings();
		// Caches the profiles; answer later reads this one back by PROFILE_ID for its
		// configuration id.
		ASC_ScvpBootStrap.loadScvpProfiles();
	}

	@AfterAll
	static void unregister() throws Exception
	{
		try (Connection obj_db = database())
		{
			// Deletes by the same ids that register inserted.
			remove(obj_db);
		}
	}

	@Test
	void certificateOfRegisteredCaIsAnsweredValid() throws Exception
	{
		// Issued by the registered CA with serial 2 and the CRL distribution point.
		X509Certificate obj_cert = certificate("CN=SCVP Subject", keyPair().getPublic(), CA_DN, s_caKeys.getPrivate(), 2, false, s_strCrlUri);
		ScvpValidationResponse obj_response = answer(ASC_Constants.id_stc_build_status_checked_pkc_path, obj_cert);
		// Status code 0 for the response as a whole, and below, reply status 0 for this
		// certificate.
		assertEquals(0, obj_response.getStatusCode());
		assertEquals(14, obj_response.getServerConfigurationId());
		// The reply echoes the certificate it answers.
		assertEquals(obj_cert, obj_response.getReplyObjects().get(0).getCertificate());
		assertEquals(0, obj_response.getReplyObjects().get(0).getReplyStatus());
	}

	@Test
	void certificateOfUnregisteredCaIsAnsweredInvalid() throws Exception
	{
		KeyPair obj_otherCa = keyPair();
		// Issuer name and signing key are unknown to the service, and the certificate has no
		// distribution point.
		X509Certificate obj_cert = certificate("CN=SCVP Stranger", keyPair().getPublic(), "CN=Unknown CA", obj_otherCa.getPrivate(), 3, false, null);
		ScvpValidationResponse obj_response = answer(ASC_Constants.id_stc_build_status_checked_pkc_path, obj_cert);
		// The request as a whole is still answered with status 0; only this certificate's reply
		// status is non-zero.
		assertEquals(0, obj_response.getStatusCode());
		assertNotEquals(0, obj_response.getReplyObjects().get(0).getReplyStatus());
	}

	@Test
	void eachReplyCarriesItsOwnCertificateAndResult() throws Exception
	{
		X509Certificate obj_first = certificate("CN=SCVP First", keyPair().getPublic(), CA_DN, s_caKeys.getPrivate(), 4, false, s_strCrlUri);
		// Its signing key pair is discarded at once, so no certificate for that issuer exists
		// anywhere.
		X509Certificate obj_second = certificate("CN=SCVP Second Stranger", keyPair().getPublic(), "CN=Second Unknown CA", keyPair().getPrivate(), 5, false, null);
		// the full path reply (build-status-checked) and the DPD reply (build path only)
		for (String str_check : new String[] { ASC_Constants.id_stc_build_status_checked_pkc_path, ASC_Constants.id_stc_build_pkc_path })
		{
			// Both certificates go into one request; for each check the replies must keep request
			// order, first valid and second not.
			ScvpValidationResponse obj_response = answer(str_check, obj_first, obj_second);
			assertEquals(2, obj_response.getReplyObjects().size());
			assertEquals(obj_first, obj_response.getReplyObjects().get(0).getCertificate());
			assertEquals(obj_second, obj_response.getReplyObjects().get(1).getCertificate());
			assertEquals(0, obj_response.getReplyObjects().get(0).getReplyStatus());
			assertNotEquals(0, obj_response.getReplyObjects().get(1).getReplyStatus());
		}
	}

	/** The steps ASC_ScvpFacade.processRequest runs for an unprotected request; the answer unwrapped as the client reads it. */
	private static ScvpValidationResponse answer(String a_strCheck, X509Certificate... a_objCerts) throws Exception
	{
		// Request naming the given certificates in argument order.
		ScvpValidationRequest obj_request = new ScvpValidationRequest(Arrays.asList(a_objCerts));
		// A single cert check OID naming what the service must return.
		obj_request.addCertChecks(a_strCheck);
		obj_request.setValidationPolicyRef(PROFILE_ID);
		ASC_ScvpBO obj_bo = new ASC_ScvpBO();
		// Decodes the encoded request the way the facade receives it.
		ASC_ScvpRequestVO obj_requestVO = obj_bo.constructCVRequestVO(obj_request.getEncoded());
		List<ASC_ScvpResponseVO> lst_responses = obj_bo.processScvpCertValidationRequest(obj_requestVO);
		for (ASC_ScvpResponseVO obj_responseVO : lst_responses)
		{
			// Each response gets a validation time before the transaction log and the encoded
			// answer are made from it.
			obj_responseVO.setReplyValTime(new Date());
		}
		// The transaction log detail built from the same responses must contain the text
		// ScvpTransactionDetail.
		assertTrue(new String(obj_bo.getTransactionLogDetail(lst_responses, obj_requestVO)).contains("ScvpTransactionDetail"));
		// Configuration id from the cached profile, 14 here.
		String str_configId = ASC_ScvpBootStrap.getScvpProfile(PROFILE_ID).getConfigurationId();
		// Responses encoded with that configuration id and wrapped unsigned in a CMS ContentInfo.
		byte[] byte_response = obj_bo.createUnprotectedResponse(obj_bo.getCVResponseBytes(lst_responses, obj_requestVO, str_configId));
		// Unwraps the ContentInfo and re-encodes its content in DER for the client-side parser.
		return new ScvpValidationResponse(ContentInfo.getInstance(byte_response).getContent().toASN1Primitive().getEncoded("DER"));
	}

	private static KeyPair keyPair() throws Exception
	{
		// A fresh 2048-bit RSA pair on every call.
		KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("RSA");
		obj_generator.initialize(2048);
		return obj_generator.generateKeyPair();
	}

	private static X509Certificate certificate(String a_strSubject, PublicKey a_objKey, String a_strIssuer, PrivateKey a_objSigner, long a_lSerial,
			boolean a_bCa, String a_strCrlUri) throws Exception
	{
		long l_now = System.currentTimeMillis();
		// Validity runs from one day before now to 30 days after, so a small clock difference
		// cannot make a certificate not yet valid.
		X509v3CertificateBuilder obj_builder = new JcaX509v3CertificateBuilder(new X500Name(a_strIssuer), BigInteger.valueOf(a_lSerial),
				new Date(l_now - DAY), new Date(l_now + 30 * DAY), new X500Name(a_strSubject), a_objKey);
		// Critical key usage: keyCertSign and cRLSign for a CA, digitalSignature otherwise.
		obj_builder.addExtension(Extension.keyUsage, true, new KeyUsage(a_bCa ? KeyUsage.keyCertSign | KeyUsage.cRLSign : KeyUsage.digitalSignature));
		if (a_bCa)
		{
			// Critical basic constraints marking a CA, added only for the CA.
			obj_builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
		}
		if (a_strCrlUri != null)
		{
			// One non-critical distribution point whose full name is the URI, with no reasons or
			// CRL issuer.
			DistributionPointName obj_dp = new DistributionPointName(new GeneralNames(new GeneralName(GeneralName.uniformResourceIdentifier, a_strCrlUri)));
			obj_builder.addExtension(Extension.cRLDistributionPoints, false, new CRLDistPoint(new DistributionPoint[] { new DistributionPoint(obj_dp, null, null) }));
		}
		return new JcaX509CertificateConverter().getCertificate(obj_builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(a_objSigner)));
	}

	private static Connection database() throws Exception
	{
		// URL and user come from the Hibernate configuration that configure() reads from the
		// classpath.
		Properties obj_props = new Configuration().configure().getProperties();
		return DriverManager.getConnection(obj_props.getProperty("hibernate.connection.url"), obj_props.getProperty("hibernate.connection.username"), "");
	}

	private static void update(Connection a_objDb, String a_strSql, String... a_strArrValues) throws Exception
	{
		try (PreparedStatement obj_statement = a_objDb.prepareStatement(a_strSql))
		{
			// Binds values in order to the 1-based placeholders, each as a string; the count of
			// values must match the placeholders.
			for (int i = 0; i < a_strArrValues.length; i++)
			{
				obj_statement.setString(i + 1, a_strArrValues[i]);
			}
			obj_statement.executeUpdate();
		}
	}

	private static void remove(Connection a_objDb) throws Exception
	{
		// Deletes in reverse of the insert order in register: link rows first, the trusted
		// authority last.
		update(a_objDb, "delete from ScvpProfileTrustAnches where ScvpProfileId = ?", PROFILE_ID);
		update(a_objDb, "delete from ScvpProfiles where Id = ?", PROFILE_ID);
		update(a_objDb, "delete from ValidationPolicies where CertificationAuthorityId = ?", CA_ID);
		update(a_objDb, "delete from TrustedAuthorities where Id = ?", CA_ID);
	}
}
