/*
 * Builds a small PKI once for the class: a self-signed test CA, a CRL file signed by it, and a
 * signer certificate whose distribution point is that file. It then writes the matching trusted
 * authority, validation policy, two verification profiles and a relying party into the database,
 * and only then loads the in-memory managers from it. Tests hand signatures or certificates to
 * ASC_VerificationEngine directly, to the manager the signature factory returns, or through
 * overDss, which runs the DSS business layer on the SDK's own request. overDss stores the request
 * it read in a static field, so verdict only works after an overDss call. The same rows are
 * cleared before setup and after all tests.
 */
package com.dalvovia.adss.service.verification.engine;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.client.api.verification.CertificateInfo;
import com.dalvovia.adss.client.api.verification.CertificateValidationRequest;
import com.dalvovia.adss.client.api.verification.SignatureInfo;
import com.dalvovia.adss.client.api.verification.SignatureVerificationRequest;
import com.dalvovia.adss.client.api.verification.VerificationRequest;
import com.dalvovia.adss.client.api.verification.VerificationResponse;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.common.process.ASC_ProcessManager;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.adss.database.VerificationTransactionLog;
import com.dalvovia.adss.protocol.dss.VerifyRequest;
import com.dalvovia.adss.service.common.TestPki;
import com.dalvovia.adss.service.common.sig.ASC_EpesDetail;
import com.dalvovia.adss.service.common.sig.ASC_XAdESSigningManager;
import com.dalvovia.adss.service.verification.ac.vo.ASC_VerificationAccessControlResponseVO;
import com.dalvovia.adss.service.verification.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.verification.dss.ASC_VerificationBO;
import com.dalvovia.adss.service.verification.engine.common.ASC_SignatureFactory;
import com.dalvovia.adss.service.verification.engine.common.ASC_SignatureManager;
import com.dalvovia.adss.service.verification.engine.vo.ASC_SignatureInfoVO;
import com.dalvovia.adss.service.verification.engine.vo.ASC_VerificationRequestVO;
import com.dalvovia.adss.service.verification.engine.vo.ASC_VerificationResponseVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.secure.ASC_SecurityManager;
import com.dalvovia.common.api.soap.ASC_SOAPBody;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;
import com.dalvovia.common.api.util.ASC_Util;
import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfSignature;
import com.lowagie.text.pdf.PdfSignatureAppearance;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfString;
import com.lowagie.text.pdf.PdfWriter;

import iaik.x509.X509Certificate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.xml.bind.JAXBContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.IOUtils;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.CRLNumber;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.hibernate.cfg.Configuration;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs the verification engine behind the service's licence check, with a test CA registered as
 * trusted authority and trust anchor of a verification profile in the database (its CRL revokes
 * serial 3), alone or behind the DSS business layer's steps as the facade takes them after its
 * licence lines, for a client registered with that profile. No licence is loaded, so signature
 * verification stops at the licence's signature-type check (42021) once the signature is parsed;
 * the signature check itself is run on the manager the engine's factory picks. The gateway's tests
 * hand what it composes on through the same steps (the test jar of this module).
 */
public class ASC_VerificationEngineTest
{
	/**
	 * Id of the trusted-authority row; also the key of its validation policy and of both profiles'
	 * trust-anchor rows.
	 */
	private static final String CA_ID = "VERIFICATION_TEST_CA";
	/**
	 * Issuer name of every certificate built by certificate(), and also the subject of the CA
	 * certificate itself.
	 */
	private static final String CA_DN = "CN=Verification Test CA,O=Test,C=GB";
	private static final String PROFILE = "VERIFICATION_TEST_PROFILE";
	/**
	 * Second profile, using the advanced path algorithm and requiring an explicit policy limited
	 * to POLICY_OID.
	 */
	private static final String POLICY_PROFILE = "EXPLICIT_POLICY_PROFILE";
	private static final String POLICY_OID = "1.3.6.1.4.1.99990.1";
	/**
	 * Public, unlike the other ids, so code outside this class can address the same registered
	 * client.
	 */
	public static final String CLIENT = "dss_verification_client";
	/**
	 * Content signed by cms(); detached signatures have to be checked against these same bytes.
	 */
	private static final byte[] DATA = "document to sign".getBytes();
	private static final ASC_LogManager LOGGER = new ASC_LogManager(ASC_VerificationEngineTest.class);
	/**
	 * Signs the CRL and every certificate that certificate() builds.
	 */
	private static KeyPair s_caKeys;
	private static KeyPair s_signerKeys;
	/**
	 * Serial 2, with the CRL file as its distribution point; it is not on the CRL, whose only
	 * entry is serial 3.
	 */
	private static X509Certificate s_signerCert;
	/**
	 * File URI of the CRL written in setUp; passed to each certificate() call in this class except
	 * the CA's.
	 */
	private static String s_strCrlUri;
	/** The request the business layer read from the last request taken through its steps. */
	private static ASC_VerificationRequestVO s_objRequestVO;

	@BeforeAll
	public static void setUp() throws Exception
	{
		// The BouncyCastle provider is registered before any key, certificate or signature work.
		Security.addProvider(new BouncyCastleProvider());
		ASC_SecurityManager.setSecureInfo("DB_PASSWORD", "");
		s_caKeys = keyPair();
		s_signerKeys = keyPair();
		// Self-signed: certificate() always names CA_DN as issuer and signs with the CA key, and
		// here the subject is CA_DN too. It has serial 1, the CA flag set and no CRL distribution
		// point.
		X509Certificate obj_caCert = certificate(CA_DN, s_caKeys.getPublic(), 1, true, null);
		Path obj_crlFile = Files.createTempFile("verification-ca", ".crl");
		// The CRL is valid from now for one day (86400000 ms) and has CRL number 1. Its only entry
		// revokes serial 3 for key compromise, the serial used for the revoked certificate in
		// certificateSentOverDssIsAnsweredWithItsStatus.
		X509v2CRLBuilder obj_crl = new X509v2CRLBuilder(new X500Name(CA_DN), new Date());
		obj_crl.setNextUpdate(new Date(System.currentTimeMillis() + 86400000L));
		obj_crl.addExtension(Extension.cRLNumber, false, new CRLNumber(BigInteger.ONE));
		obj_crl.addCRLEntry(BigInteger.valueOf(3), new Date(), CRLReason.keyCompromise);
		// Written to a temp file, so the CRL can be fetched from the file URI that the signer
		// certificates name as their distribution point.
		Files.write(obj_crlFile, obj_crl.build(signer(s_caKeys.getPrivate())).getEncoded());
		s_strCrlUri = obj_crlFile.toUri().toString();
		s_signerCert = certificate("CN=Verification Signer", s_signerKeys.getPublic(), 2, false, s_strCrlUri);

		try (Connection obj_db = database())
		{
			// Clearing first means the inserts start with no rows under these ids, even after an
			// aborted earlier run.
			clean(obj_db);
			update(obj_db, "insert into TrustedAuthorities (Id, Certificate, SubjectName, IssuerName, TrustType, EnableOcsp, Status, CreatedAt) values (?, ?, ?, ?, 'CI', 'FALSE', 'ACTIVE', now())",
					CA_ID, ASC_Util.encodeCertificate(obj_caCert), obj_caCert.getSubjectDN().toString(), obj_caCert.getIssuerDN().toString());
			// Revocation for this CA is checked by CRL taken from the certificate's distribution
			// point, with no responder check and no real-time revocation.
			update(obj_db, "insert into ValidationPolicies (CertificationAuthorityId, TargetPrimaryRevMethod, TargetPrimaryRevAddress, CheckResponderRev, UseRealTimeRevocation, Status, CreatedAt) values (?, 'CRL', 'CDP', 'FALSE', 'FALSE', 'ACTIVE', now())", CA_ID);
			update(obj_db, "insert into VerificationProfiles (Id, Name, Status, CreatedAt) values (?, ?, 'ACTIVE', now())", PROFILE, PROFILE);
			update(obj_db, "insert into VerificationProfileTrustAnches (VerificationProfileId, CertificationAuthorityId) values (?, ?)", PROFILE, CA_ID);
			// PROFILE uses the basic path validation algorithm; POLICY_PROFILE below uses the
			// advanced one, with an explicit policy required.
			update(obj_db, "insert into VerificationProfileAttributes (ProfileId, AttributeId, AttributeValue) values (?, 'PATH_VALIDATION_ALGORITHM', 'BASIC')", PROFILE);
			update(obj_db, "insert into VerificationProfiles (Id, Name, Status, CreatedAt) values (?, ?, 'ACTIVE', now())", POLICY_PROFILE, POLICY_PROFILE);
			update(obj_db, "insert into VerificationProfileTrustAnches (VerificationProfileId, CertificationAuthorityId) values (?, ?)", POLICY_PROFILE, CA_ID);
			update(obj_db, "insert into VerificationProfileAttributes (ProfileId, AttributeId, AttributeValue) values (?, 'PATH_VALIDATION_ALGORITHM', 'ADVANCED')", POLICY_PROFILE);
			update(obj_db, "insert into VerificationProfileAttributes (ProfileId, AttributeId, AttributeValue) values (?, 'REQUIRE_EXPLICIT_POLICY', 'TRUE')", POLICY_PROFILE);
			update(obj_db, "insert into VerificationProfileAttributes (ProfileId, AttributeId, AttributeValue) values (?, 'ACCEPTABLE_CERTIFICATE_POLICY_OIDS', ?)", POLICY_PROFILE, POLICY_OID);
			// The client may verify signatures and validate certificates. It is linked to PROFILE
			// both as its own profile and in RpVerificationProfiles, which is why overDss expects
			// access control to answer SUCCESS.
			update(obj_db, "insert into RelyingParties (Id, Status, AllowSignatureVerification, AllowCertificateValidation, VerificationProfileId) values (?, 'ACTIVE', 'TRUE', 'TRUE', ?)", CLIENT, PROFILE);
			update(obj_db, "insert into RpVerificationProfiles (RelyingPartyId, ProfileId) values (?, ?)", CLIENT, PROFILE);
		}
		// The managers and profiles are loaded only after the rows exist, because they are read
		// from the database; error messages are initialised first.
		ASC_ErrorMessage.init(LOGGER);
		ASC_ProcessManager.init(LOGGER);
		ASC_TrustManager.loadTrustedAuthorities(LOGGER);
		ASC_StatusManager.load(LOGGER);
		ASC_BootStrap.loadVerificationProfiles();
		ASC_BootStrap.loadVerificationServiceSettings();
	}

	@AfterAll
	public static void tearDown() throws Exception
	{
		try (Connection obj_db = database())
		{
			// Removes every row setUp inserted, in the same dependent-first order.
			clean(obj_db);
		}
	}

	@Test
	void cmsSignatureIsVerifiedUpToTheLicence() throws Exception
	{
		// Encapsulated, so the signature itself carries DATA and the engine can return it as the
		// signature content.
		byte[] byte_signature = cms(DATA, true);
		// One signature gives one response, so only the first is read.
		ASC_VerificationResponseVO obj_response = verify(byte_signature, "CMS").get(0);
		assertEquals("42021", obj_response.getErrorCode());
		// The content comes back byte for byte from inside the encapsulated signature.
		assertArrayEquals(DATA, obj_response.getSignatureContent());

		// The manager is asked directly, with no separate content (it is inside the signature) and
		// no content hash, so isSignatureOK gives the cryptographic result the engine could not
		// report past the licence.
		ASC_SignatureManager obj_manager = new ASC_SignatureFactory().getInstance("CMS", byte_signature, null, null, PROFILE, null);
		assertTrue(obj_manager.isSignatureOK());
		assertEquals("FILE_SIG_CMS", obj_manager.getSignatureType());
	}

	@Test
	void pdfSignatureIsVerifiedUpToTheLicence() throws Exception
	{
		ASC_VerificationRequestVO obj_request = new ASC_VerificationRequestVO();
		obj_request.setProfileId(PROFILE);
		// The whole PDF is passed as the signature, with no type given.
		obj_request.setSignature(signedPdf());
		ASC_VerificationEngine obj_engine = new ASC_VerificationEngine(obj_request);
		obj_engine.process();
		assertEquals(1, obj_engine.getResponse().size());
		assertEquals("42021", obj_engine.getResponse().get(0).getErrorCode());
		// The engine records the PDF's signature field names on the request; Signature1 is the
		// name iText gave the field in signedPdf, which sets no name of its own.
		assertEquals(Collections.singletonList("Signature1"), obj_request.getPdfSignatureFieldsName());

		// The PDF handler extracts the first signature's PKCS#7 and content hashes, which go to
		// the factory together with the full PDF as the content.
		com.dalvovia.common.api.pdf.ASC_PdfHandler obj_pdf = new com.dalvovia.common.api.pdf.ASC_PdfHandler(obj_request.getSignature());
		obj_pdf.process();
		ASC_SignatureManager obj_manager = new ASC_SignatureFactory().getInstance("PDF", obj_pdf.getSignaturesInfo()[0].getPKCS7(), obj_request.getSignature(),
				obj_pdf.getSignaturesInfo()[0].getContentHash(), PROFILE, obj_pdf.getSignaturesInfo()[0].getDefaultContentHash());
		assertTrue(obj_manager.isSignatureOK());
		assertEquals("PDF_SIG", obj_manager.getSignatureType());
	}

	@Test
	void tamperedContentFailsTheSignatureCheck() throws Exception
	{
		// A detached signature over DATA is checked against other bytes: the structure parses, so
		// the format check passes, but the signature check fails.
		ASC_SignatureManager obj_manager = new ASC_SignatureFactory().getInstance("CMS", cms(DATA, false), "tampered document".getBytes(), null, PROFILE, null);
		assertTrue(obj_manager.isSignatureFormatOK());
		assertFalse(obj_manager.isSignatureOK());
	}

	@Test
	void certificateIsValidatedAgainstTheProfileTrustAnchor() throws Exception
	{
		ASC_VerificationRequestVO obj_request = new ASC_VerificationRequestVO();
		obj_request.setProfileId(PROFILE);
		obj_request.setCertificateToValidate(s_signerCert.getEncoded());
		ASC_VerificationEngine obj_engine = new ASC_VerificationEngine(obj_request);
		obj_engine.process();
		ASC_VerificationResponseVO obj_response = obj_engine.getResponse().get(0);
		assertEquals("CV", obj_response.getResponseType());
		assertTrue(obj_response.getStatus(), obj_response.getErrorMessage());
		// Two certificates: the signer and PROFILE's CA anchor.
		assertEquals(2, obj_response.getTrustedCertificateChain().length);
	}

	@Test
	void certificateWithoutTheRequiredExplicitPolicyIsRefused() throws Exception
	{
		ASC_VerificationRequestVO obj_request = new ASC_VerificationRequestVO();
		obj_request.setProfileId(POLICY_PROFILE);
		// Serial 5, with no certificate-policies extension; under POLICY_PROFILE the engine
		// refuses it with 84029.
		obj_request.setCertificateToValidate(certificate("CN=No Policy", TestPki.keyPair().getPublic(), 5, false, s_strCrlUri).getEncoded());
		ASC_VerificationEngine obj_engine = new ASC_VerificationEngine(obj_request);
		obj_engine.process();
		assertFalse(obj_engine.getResponse().get(0).getStatus());
		assertEquals("84029", obj_engine.getResponse().get(0).getErrorCode());

		// The same request and engine are run again after swapping in serial 6, which carries
		// POLICY_OID; the response is then read afresh from the engine.
		obj_request.setCertificateToValidate(certificate("CN=With Policy", TestPki.keyPair().getPublic(), 6, false, s_strCrlUri, POLICY_OID).getEncoded());
		obj_engine.process();
		assertTrue(obj_engine.getResponse().get(0).getStatus(), obj_engine.getResponse().get(0).getErrorMessage());
	}

	@Test
	void certificateSentOverDssIsAnsweredWithItsStatus() throws Exception
	{
		// Three cases over the DSS path: the signer certificate is trusted; serial 3 is on the CRL
		// and comes back as 84009; a certificate issued under a name and key not registered as
		// trusted comes back as 84001.
		VerificationResponse obj_good = validateOverDss(s_signerCert);
		assertEquals("Trusted", obj_good.getOverallAssertionStatus(), obj_good.getErrorMessage());
		assertEquals(84009, validateOverDss(certificate("CN=DSS Revoked", TestPki.keyPair().getPublic(), 3, false, s_strCrlUri)).getErrorCode());
		KeyPair obj_otherCa = TestPki.keyPair();
		assertEquals(84001, validateOverDss(TestPki.certificate("CN=DSS Stranger", TestPki.keyPair().getPublic(), "CN=DSS Unknown CA",
				obj_otherCa.getPrivate(), 4, -1, 30, false, null)).getErrorCode());
	}

	@Test
	void pkcs7SignatureSentOverDssIsVerifiedAsCms() throws Exception
	{
		// signed attributes without an ESS signing certificate, as openssl cms -sign makes them
		byte[] byte_signature = cms(DATA, false);
		// The content travels beside the detached signature. The engine stops at the licence, and
		// verdict then re-runs the signature check on what the business layer read.
		assertEquals(42021, verifyOverDss(byte_signature, DATA).getErrorCode());
		assertTrue(verdict());
		// The same signature with other content: the error code is not checked here, only that the
		// signature check now fails.
		verifyOverDss(byte_signature, "tampered document".getBytes());
		assertFalse(verdict());
	}

	/** An XAdES signature in the signature list, with no type given, is read as XAdES and stops at the licence like the others. */
	@Test
	void untypedXadesSignatureInTheListIsVerifiedAsXades() throws Exception
	{
		DocumentBuilderFactory obj_factory = DocumentBuilderFactory.newInstance();
		obj_factory.setNamespaceAware(true);
		// An enveloped XAdES signature with SHA-256, made with the test signer's key and
		// certificate, so its chain leads to PROFILE's anchor.
		ASC_XAdESSigningManager obj_signer = new ASC_XAdESSigningManager(obj_factory.newDocumentBuilder().parse(new ByteArrayInputStream("<Document>XAdES test</Document>".getBytes())), "ENVELOPED");
		obj_signer.setLogManager(LOGGER);
		obj_signer.setDigestAlgorithm(ASC_XAdESSigningManager.SHA256);
		assertTrue(obj_signer.sign(s_signerKeys.getPrivate(), new X509Certificate[] { s_signerCert }));
		ByteArrayOutputStream obj_xml = new ByteArrayOutputStream();
		// Serialised with an identity transform into the bytes the engine receives.
		javax.xml.transform.TransformerFactory.newInstance().newTransformer().transform(new javax.xml.transform.dom.DOMSource(obj_signer.getDocument()),
				new javax.xml.transform.stream.StreamResult(obj_xml));
		ASC_SignatureInfoVO obj_entry = new ASC_SignatureInfoVO();
		obj_entry.setSigId("s1");
		obj_entry.setSignature(obj_xml.toByteArray());
		// The type is left null, so the engine has to recognise XAdES from the bytes alone.
		obj_entry.setSignatureType(null);
		ASC_VerificationRequestVO obj_request = new ASC_VerificationRequestVO();
		obj_request.setProfileId(PROFILE);
		obj_request.addSignature(obj_entry);
		ASC_VerificationEngine obj_engine = new ASC_VerificationEngine(obj_request);
		obj_engine.process();
		assertEquals("42021", obj_engine.getResponse().get(0).getErrorCode(), obj_engine.getResponse().get(0).getErrorMessage());
	}

	@Test
	void dataThatIsNoSignatureIsRefused() throws Exception
	{
		// Plain text with no type is answered with 42027 rather than the licence code 42021, so
		// the refusal comes before the licence's signature-type check.
		assertEquals("42027", verify("no signature".getBytes(), null).get(0).getErrorCode());
	}

	/**
	 * The policy of a CAdES-EPES signature, with no policy OID restriction, is not fetched from the
	 * address its SPURI names when that is a host of the server's own network: here the loopback
	 * host, which serves the policy the signature names.
	 */
	@Test
	void epesPolicyIsNotFetchedFromALocalHost() throws Exception
	{
		byte[] arr_policy = "signature policy".getBytes();
		// Bound to loopback with port 0, so the system picks a free port, which is read back below
		// to build the SPURI.
		com.sun.net.httpserver.HttpServer obj_server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
		obj_server.createContext("/policy.der", a_objExchange -> {
			a_objExchange.sendResponseHeaders(200, arr_policy.length);
			a_objExchange.getResponseBody().write(arr_policy);
			a_objExchange.close();
		});
		obj_server.start();
		try
		{
			ASC_EpesDetail obj_epesDetail = new ASC_EpesDetail();
			obj_epesDetail.setSigPolicyID(POLICY_OID);
			obj_epesDetail.setHashingAlgoID("2.16.840.1.101.3.4.2.1");
			// The policy hash is the SHA-256 digest of exactly the bytes the server serves, so a
			// fetch would match; the false result therefore comes from the address, not from the
			// hash.
			obj_epesDetail.setSigPolicyHashOctetString(new iaik.asn1.OCTET_STRING(MessageDigest.getInstance("SHA-256").digest(arr_policy)));
			obj_epesDetail.setSpURI("http://127.0.0.1:" + obj_server.getAddress().getPort() + "/policy.der");
			assertFalse(com.dalvovia.adss.service.verification.engine.common.ASC_Util.isEpesSignatureValid(obj_epesDetail, null));
		}
		finally
		{
			obj_server.stop(0);
		}
	}

	/**
	 * Runs the engine on one signature under PROFILE with the given type, which may be null, and
	 * returns all of its responses.
	 */
	private static List<ASC_VerificationResponseVO> verify(byte[] a_byteArrSignature, String a_strSignatureType)
	{
		ASC_VerificationRequestVO obj_request = new ASC_VerificationRequestVO();
		obj_request.setProfileId(PROFILE);
		obj_request.setSignature(a_byteArrSignature);
		obj_request.setSignatureType(a_strSignatureType);
		ASC_VerificationEngine obj_engine = new ASC_VerificationEngine(obj_request);
		obj_engine.process();
		return obj_engine.getResponse();
	}

	private static VerificationResponse validateOverDss(X509Certificate a_objCertificate) throws Exception
	{
		CertificateValidationRequest obj_client = new CertificateValidationRequest(CLIENT, "dss-cv");
		obj_client.setRequestMode(VerificationRequest.DSS);
		obj_client.setProfileId(PROFILE);
		obj_client.addCertificateInfo(new CertificateInfo("c1", "X_509", a_objCertificate.getEncoded()));
		return overDss(obj_client);
	}

	private static VerificationResponse verifyOverDss(byte[] a_byteArrSignature, byte[] a_byteArrContent) throws Exception
	{
		SignatureVerificationRequest obj_client = new SignatureVerificationRequest(CLIENT, "dss-sv");
		obj_client.setRequestMode(VerificationRequest.DSS);
		obj_client.setProfileId(PROFILE);
		obj_client.addSignatureInfo(new SignatureInfo("s1", a_byteArrSignature, SignatureInfo.SIGNED_DOCUMENT_TYPE_PKCS7));
		obj_client.setContent(a_byteArrContent);
		return overDss(obj_client);
	}

	/** The request the client SDK writes, through the business layer's steps as the facade takes them after its licence lines; the answer as the SDK reads it. */
	public static VerificationResponse overDss(VerificationRequest a_objClient) throws Exception
	{
		// The SDK writes its request to bytes, which are parsed namespace-aware and set as the
		// SOAP body, so the business layer unmarshals exactly the SDK's XML.
		ByteArrayOutputStream obj_xml = new ByteArrayOutputStream();
		a_objClient.writeTo(obj_xml);
		DocumentBuilderFactory obj_factory = DocumentBuilderFactory.newInstance();
		obj_factory.setNamespaceAware(true);
		ASC_SOAPEnvelope obj_envelope = new ASC_SOAPEnvelope();
		obj_envelope.setBody(new ASC_SOAPBody(obj_factory.newDocumentBuilder().parse(new ByteArrayInputStream(obj_xml.toByteArray())).getDocumentElement()));
		JAXBContext obj_context = JAXBContext.newInstance("com.dalvovia.adss.protocol.dss.dssx.vr:com.dalvovia.adss.protocol.dss.dssx.dalvovia:com.dalvovia.adss.protocol.dss.peppol");

		ASC_VerificationBO obj_bo = new ASC_VerificationBO();
		VerifyRequest obj_request = (VerifyRequest) obj_bo.verifyRequest(obj_envelope, obj_context, new VerificationTransactionLog());
		// Kept for verdict(), which reads the signature, content and type from this request.
		s_objRequestVO = obj_bo.getRequestInfo(obj_request);
		ASC_VerificationAccessControlResponseVO obj_access = (ASC_VerificationAccessControlResponseVO) obj_bo.authenticateRequest(s_objRequestVO, null);
		// Access has to succeed for the registered client; otherwise the test fails here with the
		// access message, instead of going on to answer a refusal.
		assertEquals("SUCCESS", obj_access.getStatus(), obj_access.getMessage());
		// The engine runs inside processRequest, and its responses are written straight into the
		// DSS answer.
		org.w3c.dom.Document obj_answer = obj_bo.generateResponse(s_objRequestVO, obj_bo.processRequest(s_objRequestVO, obj_access), obj_context);
		// The SDK's parse method is protected, so an anonymous subclass calls it from its instance
		// initialiser; the null is cast to select the certificate-array constructor.
		return new VerificationResponse((java.security.cert.X509Certificate[]) null)
		{
			{
				parse(Arrays.asList(obj_answer, Integer.valueOf(VerificationRequest.DSS)));
			}
		};
	}

	/** The signature check of the manager the engine's factory picks for the last request read. */
	public static boolean verdict()
	{
		// Uses the type, signature, content and content hash that the business layer put on the
		// last request; throws NullPointerException if overDss has not run yet.
		return new ASC_SignatureFactory().getInstance(s_objRequestVO.getSignatureType(), s_objRequestVO.getSignature(), s_objRequestVO.getContent(),
				s_objRequestVO.getContentHash(), PROFILE, null).isSignatureOK();
	}

	private static byte[] cms(byte[] a_byteArrData, boolean a_bEncapsulate) throws Exception
	{
		// One signer, the test signer's key and certificate, whose certificate is also added to
		// the store. a_bEncapsulate true puts the data inside the signature; false gives a
		// detached signature that needs the data supplied at verification.
		CMSSignedDataGenerator obj_generator = new CMSSignedDataGenerator();
		obj_generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
				.build(signer(s_signerKeys.getPrivate()), s_signerCert));
		obj_generator.addCertificates(new JcaCertStore(Collections.singletonList(s_signerCert)));
		return obj_generator.generate(new CMSProcessableByteArray(a_byteArrData), a_bEncapsulate).getEncoded();
	}

	// a one-page PDF with an invisible signature field holding a detached PKCS#7 over the byte range
	private static byte[] signedPdf() throws Exception
	{
		ByteArrayOutputStream obj_pdf = new ByteArrayOutputStream();
		Document obj_document = new Document();
		PdfWriter.getInstance(obj_document, obj_pdf);
		obj_document.open();
		obj_document.add(new Paragraph("Verification test document"));
		// The first pass writes a one-page unsigned PDF; the second pass below adds the signature
		// to it.
		obj_document.close();

		ByteArrayOutputStream obj_signed = new ByteArrayOutputStream();
		// The '\0' version argument keeps the PDF version of the file being read.
		PdfStamper obj_stamper = PdfStamper.createSignature(new PdfReader(obj_pdf.toByteArray()), obj_signed, '\0');
		PdfSignatureAppearance obj_appearance = obj_stamper.getSignatureAppearance();
		PdfSignature obj_dic = new PdfSignature(PdfName.ADOBE_PPKLITE, PdfName.ADBE_PKCS7_DETACHED);
		obj_dic.setDate(new com.lowagie.text.pdf.PdfDate(java.util.Calendar.getInstance()));
		obj_appearance.setCryptoDictionary(obj_dic);
		HashMap obj_exclusions = new HashMap();
		// Reserves 16386 characters for Contents: the 8192-byte buffer below, written as hex,
		// takes 2 × 8192 = 16384 characters, plus the two angle brackets that delimit a PDF hex
		// string.
		obj_exclusions.put(PdfName.CONTENTS, Integer.valueOf(16386));
		obj_appearance.preClose(obj_exclusions);
		// The PKCS#7 is a detached signature over the range stream, which is the whole file except
		// the reserved Contents.
		byte[] byte_pkcs7 = cms(IOUtils.toByteArray(obj_appearance.getRangeStream()), false);
		// The signature is zero-padded to the reserved size; a signature longer than 8192 bytes
		// would make arraycopy throw.
		byte[] byte_contents = new byte[8192];
		System.arraycopy(byte_pkcs7, 0, byte_contents, 0, byte_pkcs7.length);
		PdfDictionary obj_update = new PdfDictionary();
		obj_update.put(PdfName.CONTENTS, new PdfString(byte_contents).setHexWriting(true));
		obj_appearance.close(obj_update);
		return obj_signed.toByteArray();
	}

	private static KeyPair keyPair() throws Exception
	{
		KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("RSA");
		obj_generator.initialize(2048);
		return obj_generator.generateKeyPair();
	}

	private static X509Certificate certificate(String a_strSubject, PublicKey a_objKey, long a_lSerial, boolean a_bCa, String a_strCrlUri, String... a_strArrPolicies) throws Exception
	{
		// Valid from one day before now until 30 days after (30 × 86400000 ms), always issued
		// under CA_DN and signed with the CA key, whatever the subject.
		long l_now = System.currentTimeMillis();
		X509v3CertificateBuilder obj_builder = new JcaX509v3CertificateBuilder(new X500Name(CA_DN), BigInteger.valueOf(a_lSerial),
				new Date(l_now - 86400000L), new Date(l_now + 30 * 86400000L), new X500Name(a_strSubject), a_objKey);
		// Basic constraints and key usage are both critical; a CA gets certificate and CRL
		// signing, an end entity digital signature and non-repudiation.
		obj_builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(a_bCa));
		obj_builder.addExtension(Extension.keyUsage, true, new KeyUsage(a_bCa ? KeyUsage.keyCertSign | KeyUsage.cRLSign : KeyUsage.digitalSignature | KeyUsage.nonRepudiation));
		// A null URI leaves out the distribution-point extension, as it is for the CA itself.
		if (a_strCrlUri != null)
		{
			DistributionPointName obj_dpName = new DistributionPointName(new GeneralNames(new GeneralName(GeneralName.uniformResourceIdentifier, a_strCrlUri)));
			obj_builder.addExtension(Extension.cRLDistributionPoints, false, new CRLDistPoint(new DistributionPoint[] { new DistributionPoint(obj_dpName, null, null) }));
		}
		// One certificate-policies extension per OID given; the callers here pass none or one.
		for (String str_policy : a_strArrPolicies)
		{
			obj_builder.addExtension(Extension.certificatePolicies, false, new CertificatePolicies(new PolicyInformation(new ASN1ObjectIdentifier(str_policy))));
		}
		// Built from the DER encoding and returned as an IAIK certificate.
		return new X509Certificate(obj_builder.build(signer(s_caKeys.getPrivate())).getEncoded());
	}

	private static ContentSigner signer(PrivateKey a_objKey) throws Exception
	{
		return new JcaContentSignerBuilder("SHA256withRSA").build(a_objKey);
	}

	private static Connection database() throws Exception
	{
		// Connection settings come from the Hibernate configuration; the caller closes the
		// connection.
		Properties obj_props = new Configuration().configure().getProperties();
		return DriverManager.getConnection(obj_props.getProperty("hibernate.connection.url"), obj_props.getProperty("hibernate.connection.username"), "");
	}

	/**
	 * Binds the values in order to the statement's parameters, all as strings, and closes the
	 * statement when done.
	 */
	private static void update(Connection a_objDb, String a_strSql, String... a_strArrValues) throws Exception
	{
		try (PreparedStatement obj_statement = a_objDb.prepareStatement(a_strSql))
		{
			for (int i = 0; i < a_strArrValues.length; i++)
			{
				obj_statement.setString(i + 1, a_strArrValues[i]);
			}
			obj_statement.executeUpdate();
		}
	}

	/**
	 * Deletes dependent rows before the rows they name: the client's profile links before the
	 * client, each profile's attributes and anchors before the profile, and the CA's policy before
	 * the CA.
	 */
	private static void clean(Connection a_objDb) throws Exception
	{
		update(a_objDb, "delete from RpVerificationProfiles where RelyingPartyId = ?", CLIENT);
		update(a_objDb, "delete from RelyingParties where Id = ?", CLIENT);
		for (String str_profile : new String[] { PROFILE, POLICY_PROFILE })
		{
			update(a_objDb, "delete from VerificationProfileAttributes where ProfileId = ?", str_profile);
			update(a_objDb, "delete from VerificationProfileTrustAnches where VerificationProfileId = ?", str_profile);
			update(a_objDb, "delete from VerificationProfiles where Id = ?", str_profile);
		}
		update(a_objDb, "delete from ValidationPolicies where CertificationAuthorityId = ?", CA_ID);
		update(a_objDb, "delete from TrustedAuthorities where Id = ?", CA_ID);
	}
}
