/*
 * Registers a self-signed test CA, a CRL it signs, a validation policy, an XKMS profile and a
 * relying party as database rows, loads the service's static managers and bootstrap caches from
 * them, then drives single and compound ValidateRequests built by the client SDK through
 * ASC_XkmsValidateBO. The flow is verifyRequest, getRequestInfo, validate and generateResponse,
 * and the answer is read back with the SDK. Every certificate except the unregistered-CA case is
 * signed with the shared CA key, and the CRL revokes REVOKED_SERIAL. The static CA keys, CRL URI,
 * JAXB context and ASC_XkmsBootStrap caches are shared across tests, so a test that changes a
 * cache restores it. The rows are deleted before registering and again after all tests.
 */
package com.dalvovia.adss.service.xkms.validate.xml.bo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.client.api.xkms.CompoundRequest;
import com.dalvovia.adss.client.api.xkms.CompoundResult;
import com.dalvovia.adss.client.api.xkms.ValidateRequest;
import com.dalvovia.adss.client.api.xkms.ValidateResult;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.common.process.ASC_ProcessManager;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.adss.database.XkmsTransactionLog;
import com.dalvovia.adss.service.xkms.bootstrap.ASC_XkmsBootStrap;
import com.dalvovia.adss.service.xkms.validate.vo.ASC_CompoundRequestVO;
import com.dalvovia.adss.service.xkms.validate.vo.ASC_CompoundResultVO;
import com.dalvovia.adss.service.xkms.validate.vo.ASC_ValidateResultVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.secure.ASC_SecurityManager;
import com.dalvovia.common.api.soap.ASC_SOAPBody;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;
import com.dalvovia.common.api.util.ASC_Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import javax.xml.bind.JAXBContext;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.CRLNumber;
import org.bouncycastle.asn1.x509.CRLReason;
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
import org.w3c.dom.Document;

/**
 * XKMS ValidateRequests built and read by the client SDK, validated by the XKMS business layer as
 * the facade runs it after its licence check, against a profile and a CA the test registers.
 */
class ASC_XkmsValidateBOTest
{
	/**
	 * Used as the TrustedAuthorities Id and as the CA reference in the policy and trust-anchor
	 * rows, so remove can find all of them by this one value.
	 */
	private static final String CA_ID = "XKMS_TEST_CA";
	private static final String CA_DN = "CN=XKMS Test CA,O=Test,C=GB";
	private static final String PROFILE_ID = "XKMS_TEST_PROFILE";
	private static final String NAMES_PROFILE_ID = "XKMS_TEST_NAMES_PROFILE";
	private static final String ORIGINATOR_ID = "XKMS_TEST_CLIENT";
	/**
	 * The one serial listed in the CRL; the compound test issues a certificate with it to get an
	 * invalid answer.
	 */
	private static final long REVOKED_SERIAL = 4;
	/**
	 * Milliseconds in a day, 86,400,000; the 24L literal keeps the arithmetic in long, so 30 * DAY
	 * (2,592,000,000) in certificate does not overflow int.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;
	private static final ASC_LogManager LOGGER = new ASC_LogManager(ASC_XkmsValidateBOTest.class);
	/**
	 * Set once in register; signs the CA certificate, the CRL and every certificate meant to chain
	 * to the registered CA.
	 */
	private static KeyPair s_caKeys;
	/**
	 * A file: URI of the temporary CRL, written into the CRL distribution point of issued
	 * certificates so revocation can be read from disk.
	 */
	private static String s_strCrlUri;
	/**
	 * Built once and passed to both verifyRequest and generateResponse in every test.
	 */
	private static JAXBContext s_objContext;

	/** The client SDK request, with the document it sends and the reading of the answer opened up. */
	private static class ClientRequest extends ValidateRequest
	{
		ClientRequest()
		{
			// Asks for the X.509 certificate in the answer, which the tests compare byte for byte
			// with the submitted encoding.
			super(ValidateRequest.RESPONDWITH_X509CERT);
		}

		Document xml() throws Exception
		{
			return toXML();
		}

		ValidateResult read(Document a_objDocument)
		{
			// The SDK returns a general result object; for a single request it is a
			// ValidateResult.
			return (ValidateResult) parseResponse(a_objDocument);
		}
	}

	/**
	 * Compound counterpart of ClientRequest: only the outer request is serialised and read through
	 * this subclass, while the inner requests are plain ValidateRequest objects.
	 */
	private static class ClientCompoundRequest extends CompoundRequest
	{
		ClientCompoundRequest(List a_lstRequests)
		{
			super(a_lstRequests);
		}

		Document xml() throws Exception
		{
			return toXML();
		}

		CompoundResult read(Document a_objDocument)
		{
			// For a compound request the parsed answer is a CompoundResult, whose getResults holds
			// one ValidateResult per inner request.
			return (CompoundResult) parseResponse(a_objDocument);
		}
	}

	/**
	 * Builds all shared fixtures; the database rows must be written before the loaders below run,
	 * because they read the registered CA, policy and profile from the database.
	 */
	@BeforeAll
	static void register() throws Exception
	{
		Security.addProvider(new BouncyCastleProvider());
		ASC_SecurityManager.setSecureInfo("DB_PASSWORD", "");
		s_caKeys = keyPair();
		// Self-signed: the subject and issuer are both CA_DN and it is signed with its own key;
		// serial 1, CA key usage and basic constraints, and no distribution point.
		X509Certificate obj_caCert = certificate(CA_DN, s_caKeys.getPublic(), CA_DN, s_caKeys.getPrivate(), 1, true, null);
		Path obj_crlFile = Files.createTempFile("xkms-ca", ".crl");
		// The CRL is current from now until one day ahead, carries CRL number 1 and revokes
		// REVOKED_SERIAL as of a day ago for key compromise; it is signed with the CA key so it
		// verifies against the registered CA.
		X509v2CRLBuilder obj_crl = new X509v2CRLBuilder(new X500Name(CA_DN), new Date());
		obj_crl.setNextUpdate(new Date(System.currentTimeMillis() + DAY));
		obj_crl.addExtension(Extension.cRLNumber, false, new CRLNumber(BigInteger.ONE));
		obj_crl.addCRLEntry(BigInteger.valueOf(REVOKED_SERIAL), new Date(System.currentTimeMillis() - DAY), CRLReason.keyCompromise);
		Files.write(obj_crlFile, obj_crl.build(new JcaContentSignerBuilder("SHA256withRSA").build(s_caKeys.getPrivate())).getEncoded());
		s_strCrlUri = obj_crlFile.toUri().toString();

		// The DER bytes are re-parsed into an IAIK certificate, the type handed to
		// ASC_Util.encodeCertificate and used for the subject and issuer strings stored in the
		// row.
		iaik.x509.X509Certificate obj_iaikCa = new iaik.x509.X509Certificate(obj_caCert.getEncoded());
		try (Connection obj_db = database())
		{
			// Clears rows a run may have left when it stopped before its cleanup, so the inserts
			// with fixed Ids below do not clash.
			remove(obj_db);
			// OCSP is switched off for this authority, leaving the CRL as the revocation source.
			update(obj_db, "insert into TrustedAuthorities (Id, Certificate, SubjectName, IssuerName, TrustType, EnableOcsp, Status, CreatedAt) values (?, ?, ?, ?, 'CI', 'FALSE', 'ACTIVE', now())",
					CA_ID, ASC_Util.encodeCertificate(obj_iaikCa), obj_iaikCa.getSubjectDN().toString(), obj_iaikCa.getIssuerDN().toString());
			// The policy names CRL as the primary revocation method with 'CDP' as its address,
			// matching the distribution point that certificate writes into issued certificates.
			update(obj_db, "insert into ValidationPolicies (CertificationAuthorityId, TargetPrimaryRevMethod, TargetPrimaryRevAddress, CheckResponderRev, UseRealTimeRevocation, Status, CreatedAt) values (?, 'CRL', 'CDP', 'FALSE', 'FALSE', 'ACTIVE', now())", CA_ID);
			update(obj_db, "insert into XkmsProfiles (Id, Name, ConfigurationId, Status, AutoAssignTrustedAuthority, CreatedAt) values (?, 'Validation test profile', '14', 'ACTIVE', 'FALSE', now())", PROFILE_ID);
			// Links the profile to the CA as its trust anchor; without this row the profile has no
			// anchor for the test certificates.
			update(obj_db, "insert into XkmsProfileTrustAnchors (XkmsProfileId, CertificationAuthorityId) values (?, ?)", PROFILE_ID, CA_ID);
			// The relying party that compound inner requests name as originator, allowed XKMS and
			// assigned the test profile.
			update(obj_db, "insert into RelyingParties (Id, AllowXkms, AssignedXkmsProfiles, Status) values (?, 'TRUE', ?, 'ACTIVE')", ORIGINATOR_ID, PROFILE_ID);
		}
		// The JDBC connection uses its default auto-commit, so these loaders see the rows inserted
		// above.
		ASC_ErrorMessage.init(LOGGER);
		ASC_ProcessManager.init(LOGGER);
		ASC_TrustManager.loadTrustedAuthorities(LOGGER);
		ASC_StatusManager.load(LOGGER);
		// what ASC_ServiceManagerImpl.start loads once the licence allows the service
		ASC_XkmsBootStrap obj_bootStrap = new ASC_XkmsBootStrap();
		// Profiles, quality profiles and global settings are cached statically in
		// ASC_XkmsBootStrap; later database changes take effect only after another load call.
		obj_bootStrap.loadServiceSetting();
		ASC_XkmsBootStrap.loadXkmsProfiles();
		obj_bootStrap.loadCertificateQualityProfiles();
		obj_bootStrap.loadGlobalSettings();
		// as ASC_XkmsValidateServlet.init makes it
		s_objContext = JAXBContext.newInstance("com.dalvovia.adss.protocol.xkms:com.dalvovia.adss.protocol.xkms.extensions:com.dalvovia.adss.protocol.xkms.peppol");
	}

	/**
	 * Deletes the same rows as register's first remove call; the temporary CRL file is left in
	 * place.
	 */
	@AfterAll
	static void unregister() throws Exception
	{
		try (Connection obj_db = database())
		{
			remove(obj_db);
		}
	}

	@Test
	void certificateOfRegisteredCaIsValid() throws Exception
	{
		// Serial 2, issued by the registered CA and carrying the CRL location, so revocation is
		// checked against a CRL that does not list it.
		X509Certificate obj_cert = certificate("CN=XKMS Subject", keyPair().getPublic(), CA_DN, s_caKeys.getPrivate(), 2, false, s_strCrlUri);
		ValidateResult obj_result = validate(obj_cert);
		assertEquals("http://www.w3.org/2002/03/xkms#Success", obj_result.getResultMajor());
		assertFalse(obj_result.getValidReason().isEmpty());
		assertTrue(obj_result.getInvalidReason().isEmpty());
		// The answer returns the exact certificate bytes that were sent, as RESPONDWITH_X509CERT
		// asks.
		assertArrayEquals(obj_cert.getEncoded(), obj_result.getCertificate());
	}

	@Test
	void certificateOfUnregisteredCaFails() throws Exception
	{
		// Issuer name and signing key both unknown to the trust store, with no distribution point;
		// the request fails as a sender error instead of producing a validation result.
		X509Certificate obj_cert = certificate("CN=XKMS Stranger", keyPair().getPublic(), "CN=Unknown CA", keyPair().getPrivate(), 3, false, null);
		ValidateResult obj_result = validate(obj_cert);
		assertEquals("http://www.w3.org/2002/03/xkms#Sender", obj_result.getResultMajor());
		assertEquals("http://www.w3.org/2002/03/xkms#Failure", obj_result.getResultMinor());
		assertTrue(obj_result.getValidReason() == null || obj_result.getValidReason().isEmpty());
	}

	/** A compound request as the SDK builds it: each inner request names its own originator and profile. */
	@Test
	void compoundRequestAnswersEachCertificate() throws Exception
	{
		// Serial 5 is absent from the CRL and REVOKED_SERIAL is present, so the two inner requests
		// should differ only in revocation status.
		X509Certificate obj_good = certificate("CN=XKMS Good", keyPair().getPublic(), CA_DN, s_caKeys.getPrivate(), 5, false, s_strCrlUri);
		X509Certificate obj_revoked = certificate("CN=XKMS Revoked", keyPair().getPublic(), CA_DN, s_caKeys.getPrivate(), REVOKED_SERIAL, false, s_strCrlUri);
		ArrayList obj_inner = new ArrayList();
		for (X509Certificate obj_cert : new X509Certificate[] { obj_good, obj_revoked })
		{
			// Plain SDK requests: only the outer compound request needs the subclass's toXML and
			// read.
			ValidateRequest obj_request = new ValidateRequest(ValidateRequest.RESPONDWITH_X509CERT);
			obj_request.setOriginatorId(ORIGINATOR_ID);
			obj_request.setProfileId(PROFILE_ID);
			obj_request.setKeyInfo(obj_cert.getEncoded());
			obj_inner.add(obj_request);
		}
		ClientCompoundRequest obj_request = new ClientCompoundRequest(obj_inner);

		XkmsTransactionLog obj_log = new XkmsTransactionLog();
		ASC_XkmsValidateBO obj_bo = new ASC_XkmsValidateBO();
		// The envelope is verified, then turned into the request value object that both
		// authenticateRequest and validate take.
		ASC_CompoundRequestVO obj_requestVO = obj_bo.getRequestInfo(obj_bo.verifyRequest(envelope(obj_request.xml()), s_objContext, obj_log, new Hashtable()));
		// Passes nulls for the second and third arguments and expects the "SUCCESS" status for the
		// relying party named in the inner requests.
		assertEquals("SUCCESS", obj_bo.authenticateRequest(obj_requestVO, null, null).getStatus());
		CompoundResult obj_result = obj_request.read(obj_bo.generateResponse(obj_bo.validate(obj_requestVO, obj_log), s_objContext));

		// Results come back in request order, so index 0 is the good certificate and index 1 the
		// revoked one.
		assertEquals(2, obj_result.getResults().size());
		ValidateResult obj_goodResult = (ValidateResult) obj_result.getResults().get(0);
		ValidateResult obj_revokedResult = (ValidateResult) obj_result.getResults().get(1);
		assertArrayEquals(obj_good.getEncoded(), obj_goodResult.getCertificate());
		assertFalse(obj_goodResult.getValidReason().isEmpty());
		assertTrue(obj_goodResult.getInvalidReason().isEmpty());
		assertArrayEquals(obj_revoked.getEncoded(), obj_revokedResult.getCertificate());
		// The revoked certificate is still returned, but with a non-empty invalid reason.
		assertFalse(obj_revokedResult.getInvalidReason().isEmpty());
	}

	/** Each result of a compound response has an Id (xs:ID) of its own, apart from the compound's. */
	@Test
	void compoundResultsHaveDistinctIds() throws Exception
	{
		ArrayList obj_inner = new ArrayList();
		// Two inner requests with serials 7 and 8, each with a freshly generated subject key.
		for (long l_serial = 7; l_serial <= 8; l_serial++)
		{
			ValidateRequest obj_request = new ValidateRequest(ValidateRequest.RESPONDWITH_X509CERT);
			obj_request.setOriginatorId(ORIGINATOR_ID);
			obj_request.setProfileId(PROFILE_ID);
			obj_request.setKeyInfo(certificate("CN=XKMS Inner " + l_serial, keyPair().getPublic(), CA_DN, s_caKeys.getPrivate(), l_serial, false, s_strCrlUri).getEncoded());
			obj_inner.add(obj_request);
		}
		ClientCompoundRequest obj_request = new ClientCompoundRequest(obj_inner);
		XkmsTransactionLog obj_log = new XkmsTransactionLog();
		ASC_XkmsValidateBO obj_bo = new ASC_XkmsValidateBO();
		ASC_CompoundRequestVO obj_requestVO = obj_bo.getRequestInfo(obj_bo.verifyRequest(envelope(obj_request.xml()), s_objContext, obj_log, new Hashtable()));
		CompoundResult obj_result = obj_request.read(obj_bo.generateResponse(obj_bo.validate(obj_requestVO, obj_log), s_objContext));

		assertEquals(2, obj_result.getResults().size());
		String str_first = ((ValidateResult) obj_result.getResults().get(0)).getId();
		String str_second = ((ValidateResult) obj_result.getResults().get(1)).getId();
		// Each inner result Id must differ from the compound Id and from the other inner result's
		// Id.
		assertNotEquals(obj_result.getId(), str_first);
		assertNotEquals(obj_result.getId(), str_second);
		assertNotEquals(str_first, str_second);
	}

	/**
	 * A CA that the quality profiles loaded at start do not hold (one registered since): its
	 * certificate is answered as of unacceptable quality (46030) instead of failing the request.
	 */
	@Test
	void certificateOfCaWithoutQualityProfileIsAnswered() throws Exception
	{
		// Serial 9 with the CRL location; only the cleared quality-profile cache makes this
		// request differ from the valid case.
		X509Certificate obj_cert = certificate("CN=XKMS Quality", keyPair().getPublic(), CA_DN, s_caKeys.getPrivate(), 9, false, s_strCrlUri);
		ClientRequest obj_request = new ClientRequest();
		obj_request.setProfileId(PROFILE_ID);
		obj_request.setKeyInfo(obj_cert.getEncoded());
		// Empties the static quality-profile cache shared by all tests, so the registered CA now
		// has no quality profile.
		ASC_XkmsBootStrap.getCertificateQualityProfile().clear();
		try
		{
			XkmsTransactionLog obj_log = new XkmsTransactionLog();
			ASC_XkmsValidateBO obj_bo = new ASC_XkmsValidateBO();
			// The same steps as the validate helper, but the value object is inspected directly
			// instead of the SOAP answer.
			ASC_CompoundResultVO obj_resultVO = obj_bo.validate(obj_bo.getRequestInfo(obj_bo.verifyRequest(envelope(obj_request.xml()), s_objContext, obj_log, new Hashtable())), obj_log);
			ASC_ValidateResultVO obj_validateResult = obj_resultVO.getValidateResult().get(0);
			assertFalse(obj_validateResult.getStatus());
			assertEquals("46030", obj_validateResult.getErrorCode());
			// The transaction log records the request as failed even though an answer was produced
			// for the certificate.
			assertEquals("FAILED", obj_log.getResponseStatus());
		}
		finally
		{
			// Reloads the cache from the database so later tests see the quality profiles again,
			// whether or not the assertions passed.
			new ASC_XkmsBootStrap().loadCertificateQualityProfiles();
		}
	}

	/** A subject name part with no value is passed over, and the profile still loads. */
	@Test
	void subjectNamePartWithoutValueIsSkipped() throws Exception
	{
		try (Connection obj_db = database())
		{
			update(obj_db, "insert into XkmsProfiles (Id, Name, ConfigurationId, Status, AutoAssignTrustedAuthority, CreatedAt) values (?, 'Names test profile', '14', 'ACTIVE', 'FALSE', now())", NAMES_PROFILE_ID);
			// The value's second part is 'OU' with no '=' or value; the profile load should skip
			// that part and keep 'CN=XKMS Other'.
			update(obj_db, "insert into XkmsProfileAttributes (ProfileId, AttributeId, AttributeValue) values (?, 'EXCLUDED_SUBJECT_NAMES', 'CN=XKMS Other,OU')", NAMES_PROFILE_ID);
		}
		// Reloads every profile, so the profile inserted above is in the static cache.
		ASC_XkmsBootStrap.loadXkmsProfiles();
		// Only the CN part survives, so the first excluded name's CN is "XKMS Other".
		assertEquals("XKMS Other", ASC_XkmsBootStrap.getXkmsProfile(NAMES_PROFILE_ID).getExcludedSubjectNames().get(0).getCN());
	}

	/** The SOAP request as the client sends it, taken through the steps ASC_XkmsValidateFacade runs after its licence check. */
	private static ValidateResult validate(X509Certificate a_objCert) throws Exception
	{
		ClientRequest obj_request = new ClientRequest();
		// The request Id is built from the decimal serial, for example "XKMS-2" for serial 2.
		obj_request.setRequestId("XKMS-" + a_objCert.getSerialNumber());
		obj_request.setProfileId(PROFILE_ID);
		obj_request.setKeyInfo(a_objCert.getEncoded());
		XkmsTransactionLog obj_log = new XkmsTransactionLog();
		ASC_XkmsValidateBO obj_bo = new ASC_XkmsValidateBO();
		Object obj_parsed = obj_bo.verifyRequest(envelope(obj_request.xml()), s_objContext, obj_log, new Hashtable());
		ASC_CompoundResultVO obj_resultVO = obj_bo.validate(obj_bo.getRequestInfo(obj_parsed), obj_log);
		Document obj_response = obj_bo.generateResponse(obj_resultVO, s_objContext);
		// The log takes its profile Id from the request, which names PROFILE_ID.
		assertEquals(PROFILE_ID, obj_log.getProfileId());
		// The log detail must hold the serial in hexadecimal, for example "2" for serial 2 or "9"
		// for serial 9.
		assertTrue(new String(obj_bo.getTransactionLogDetail(obj_resultVO.getValidateResult())).contains(a_objCert.getSerialNumber().toString(16)));
		// The answer document is parsed by the SDK exactly as a client would parse it.
		return obj_request.read(obj_response);
	}

	/** The SOAP envelope as the client sends it, read back as the servlet reads it. */
	private static ASC_SOAPEnvelope envelope(Document a_objRequest) throws Exception
	{
		// Wraps the request's root element in a SOAP body, writes the envelope to bytes and parses
		// those bytes again, so the business layer gets an envelope read from the wire and not the
		// in-memory DOM.
		ASC_SOAPEnvelope obj_clientEnvelope = new ASC_SOAPEnvelope();
		obj_clientEnvelope.setBody(new ASC_SOAPBody(a_objRequest.getDocumentElement()));
		ByteArrayOutputStream obj_wire = new ByteArrayOutputStream();
		obj_clientEnvelope.publish(obj_wire);
		return new ASC_SOAPEnvelope(new ByteArrayInputStream(obj_wire.toByteArray()));
	}

	private static KeyPair keyPair() throws Exception
	{
		KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("RSA");
		// A fresh 2048-bit RSA pair on each call; subject keys are never reused between
		// certificates.
		obj_generator.initialize(2048);
		return obj_generator.generateKeyPair();
	}

	private static X509Certificate certificate(String a_strSubject, PublicKey a_objKey, String a_strIssuer, PrivateKey a_objSigner, long a_lSerial,
			boolean a_bCa, String a_strCrlUri) throws Exception
	{
		long l_now = System.currentTimeMillis();
		// Valid from one day ago to 30 days ahead, so the certificate is already valid and still
		// valid during the run.
		X509v3CertificateBuilder obj_builder = new JcaX509v3CertificateBuilder(new X500Name(a_strIssuer), BigInteger.valueOf(a_lSerial),
				new Date(l_now - DAY), new Date(l_now + 30 * DAY), new X500Name(a_strSubject), a_objKey);
		// Critical key usage: keyCertSign and cRLSign for a CA, digitalSignature only for an end
		// certificate.
		obj_builder.addExtension(Extension.keyUsage, true, new KeyUsage(a_bCa ? KeyUsage.keyCertSign | KeyUsage.cRLSign : KeyUsage.digitalSignature));
		if (a_bCa)
		{
			// Critical basic constraints marking a CA are added only for the CA certificate.
			obj_builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
		}
		if (a_strCrlUri != null)
		{
			// A single non-critical distribution point whose full name is the given URI; with a
			// null URI the certificate has no distribution point.
			DistributionPointName obj_dp = new DistributionPointName(new GeneralNames(new GeneralName(GeneralName.uniformResourceIdentifier, a_strCrlUri)));
			obj_builder.addExtension(Extension.cRLDistributionPoints, false, new CRLDistPoint(new DistributionPoint[] { new DistributionPoint(obj_dp, null, null) }));
		}
		// Signs with SHA256withRSA using the given key; passing a key other than the issuer's
		// yields a certificate that will not verify against the named issuer.
		return new JcaX509CertificateConverter().getCertificate(obj_builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(a_objSigner)));
	}

	private static Connection database() throws Exception
	{
		// Configuration.configure reads hibernate.cfg.xml from the classpath; only its connection
		// URL and username are used here.
		Properties obj_props = new Configuration().configure().getProperties();
		return DriverManager.getConnection(obj_props.getProperty("hibernate.connection.url"), obj_props.getProperty("hibernate.connection.username"), "");
	}

	private static void update(Connection a_objDb, String a_strSql, String... a_strArrValues) throws Exception
	{
		try (PreparedStatement obj_statement = a_objDb.prepareStatement(a_strSql))
		{
			// Values bind as strings to the placeholders in order, so the count of values must
			// match the count of '?' in the SQL.
			for (int i = 0; i < a_strArrValues.length; i++)
			{
				obj_statement.setString(i + 1, a_strArrValues[i]);
			}
			obj_statement.executeUpdate();
		}
	}

	/**
	 * Rows that reference another row's Id are deleted before the row they reference: relying
	 * party and trust anchors before the profile, attributes before the names profile, and the
	 * policy before the authority.
	 */
	private static void remove(Connection a_objDb) throws Exception
	{
		update(a_objDb, "delete from RelyingParties where Id = ?", ORIGINATOR_ID);
		update(a_objDb, "delete from XkmsProfileTrustAnchors where XkmsProfileId = ?", PROFILE_ID);
		update(a_objDb, "delete from XkmsProfiles where Id = ?", PROFILE_ID);
		update(a_objDb, "delete from XkmsProfileAttributes where ProfileId = ?", NAMES_PROFILE_ID);
		update(a_objDb, "delete from XkmsProfiles where Id = ?", NAMES_PROFILE_ID);
		update(a_objDb, "delete from ValidationPolicies where CertificationAuthorityId = ?", CA_ID);
		update(a_objDb, "delete from TrustedAuthorities where Id = ?", CA_ID);
	}
}
