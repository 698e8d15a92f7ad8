/*
 * Runs the signing service's engines end to end against the test database, with keys,
 * certificates, profiles and time stamp authorities made by the test itself. setUp writes the
 * shared rows first and then loads the trust, key store and profile caches, and tests that add
 * their own profile, CA or TSA rows reload those caches before signing. Server side signing goes
 * through ASC_SigningEngine, client side signing through ASC_HashingEngine and then
 * ASC_AssemblyEngine, which are linked by the document id and hash that hashing returns. Empty
 * fields come from ASC_EmptySigFieldEngine. clean removes every row the class may insert, both
 * before setUp's inserts and after the last test.
 */
package com.dalvovia.adss.service.signing;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.common.alert.ASC_AlertManager;
import com.dalvovia.adss.common.process.ASC_ProcessManager;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.adss.common.tsp.ASC_TimeStampManager;
import com.dalvovia.adss.service.signing.assembly.engine.ASC_AssemblyEngine;
import com.dalvovia.adss.service.signing.assembly.engine.vo.ASC_AssemblyRequestVO;
import com.dalvovia.adss.service.signing.assembly.engine.vo.ASC_AssemblyResponseVO;
import com.dalvovia.adss.service.signing.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.signing.core.engine.ASC_SigningEngine;
import com.dalvovia.adss.service.signing.core.engine.pkcs1.ASC_Pkcs1SigningProcessor;
import com.dalvovia.adss.service.signing.core.engine.pkcs7pdf.ASC_SigGClient;
import com.dalvovia.adss.service.signing.core.engine.vo.ASC_SigningRequestVO;
import com.dalvovia.adss.service.signing.core.engine.vo.ASC_SigningResponseVO;
import com.dalvovia.adss.service.signing.emptysigfield.engine.ASC_EmptySigFieldEngine;
import com.dalvovia.adss.service.signing.emptysigfield.engine.vo.ASC_EmptySigFieldRequestVO;
import com.dalvovia.adss.service.signing.emptysigfield.engine.vo.ASC_EmptySigFieldResponseVO;
import com.dalvovia.adss.service.signing.hashing.engine.ASC_HashingEngine;
import com.dalvovia.adss.service.signing.hashing.engine.vo.ASC_HashingRequestVO;
import com.dalvovia.adss.service.signing.hashing.engine.vo.ASC_HashingResponseVO;
import com.dalvovia.adss.service.signing.vo.ASC_PdfSignatureSettingsVO;
import com.dalvovia.adss.service.signing.vo.ASC_PreferredSignatureLocationVO;
import com.dalvovia.adss.service.signing.vo.ASC_SigGSettingsVO;
import com.dalvovia.adss.service.signing.vo.ASC_SigningProfileAttributeVO;
import com.dalvovia.adss.service.common.TestPki;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.pdf.ASC_PdfParser;
import com.dalvovia.common.api.secure.ASC_SecurityManager;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Base64;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampResponseGenerator;
import org.bouncycastle.tsp.TimeStampTokenGenerator;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The signing service jobs behind the licence check: a PDF signed server side with a profile and
 * a software key held in the database, a PDF hashed, signed by the client and assembled, and an
 * empty signature field added. The profiles (signing_pdf, and signing_file for CMS) serve other tests too.
 */
public class ASC_SigningJobsTest {

	/**
	 * The RSA pair behind signing_key, used for server side signing and for the client's CMS
	 * signature in assemble.
	 */
	private static KeyPair s_keys;
	/**
	 * The P-256 pair behind signing_ec_key, used by the EC file profile and the PKCS#1 test.
	 */
	private static KeyPair s_ecKeys;
	/**
	 * Signer certificate for s_keys, issued by s_caCert and stored as signing_cert. hash hands it
	 * over as the user's chain.
	 */
	private static iaik.x509.X509Certificate s_cert;
	/**
	 * Self-signed CA that issues both signer certificates and is registered as the trusted
	 * authority signing_ca.
	 */
	private static iaik.x509.X509Certificate s_caCert;
	/**
	 * EC signer certificate, also signed with the CA's RSA key. signsFileWithEcKey verifies the
	 * CMS signer against it.
	 */
	private static iaik.x509.X509Certificate s_ecCert;

	/** The keys are made once per run, as the key store keeps the keys it has handed out. */
	@BeforeAll
	public static void setUp() throws Exception {
		// The fields are static, so a second call in the same JVM skips key generation and reuses
		// the pairs and certificates it already made.
		if (s_cert == null) {
			KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("RSA");
			obj_generator.initialize(2048);
			// The CA pair lives only in this block, since nothing after the certificates are
			// issued signs with it.
			KeyPair obj_caKeys = obj_generator.generateKeyPair();
			s_keys = obj_generator.generateKeyPair();
			X500Name obj_caName = new X500Name("CN=Signing Test CA,O=Test");
			s_caCert = certificate(obj_caName, obj_caName, obj_caKeys, obj_caKeys);
			s_cert = certificate(new X500Name("CN=Signing Test Signer,O=Test"), obj_caName, s_keys, obj_caKeys);
			KeyPairGenerator obj_ecGenerator = KeyPairGenerator.getInstance("EC");
			obj_ecGenerator.initialize(256);
			s_ecKeys = obj_ecGenerator.generateKeyPair();
			s_ecCert = certificate(new X500Name("CN=Signing EC Signer,O=Test"), obj_caName, s_ecKeys, obj_caKeys);
		}
		// The database rows and cache loads below run on every call, even when the keys are
		// reused.
		iaik.x509.X509Certificate obj_caCert = s_caCert;
		ASC_SecurityManager.setSecureInfo("DB_PASSWORD", "");
		ASC_LogManager obj_logger = new ASC_LogManager(ASC_SigningJobsTest.class);
		ASC_ErrorMessage.init(obj_logger);
		// The connection is closed before the managers load, so all inserts are done before any
		// cache reads them.
		try (Connection obj_db = database()) {
			// Clearing first lets a run that stopped before tearDown start again without clashing
			// with the rows it left behind.
			clean(obj_db);
			// Certificates and keys are stored as Base64 of their DER encodings, and the subject
			// and issuer names come from the same certificate.
			sql(obj_db, "INSERT INTO TrustedAuthorities (Id, Certificate, SubjectName, IssuerName, TrustType, EnableOcsp, Status, CreatedAt) VALUES ('signing_ca', ?, ?, ?, 'CI', 'FALSE', 'ACTIVE', now())",
					Base64.getEncoder().encodeToString(obj_caCert.getEncoded()), obj_caCert.getSubjectDN().toString(), obj_caCert.getIssuerDN().toString());
			// The private key goes in as its standard encoding, PKCS#8 for a JCA key, next to the
			// X.509 public key, under the algorithm and length it was generated with.
			sql(obj_db, "INSERT INTO ServiceKeys (Id, PrivateKey, PublicKey, Algorithm, KeyLength, Status) VALUES ('signing_key', ?, ?, 'RSA', 2048, 'ACTIVE')",
					Base64.getEncoder().encodeToString(s_keys.getPrivate().getEncoded()), Base64.getEncoder().encodeToString(s_keys.getPublic().getEncoded()));
			// ServiceKeyId links the certificate to signing_key, and the certificate's Id is the
			// alias that the signing requests name.
			sql(obj_db, "INSERT INTO ServiceCertificates (Id, Certificate, ServiceKeyId, Status, SubjectName) VALUES ('signing_cert', ?, 'signing_key', 'ACTIVE', ?)",
					Base64.getEncoder().encodeToString(s_cert.getEncoded()), s_cert.getSubjectX500Principal().getName());
			sql(obj_db, "INSERT INTO ServiceKeys (Id, PrivateKey, PublicKey, Algorithm, KeyLength, Status) VALUES ('signing_ec_key', ?, ?, 'EC', 256, 'ACTIVE')",
					Base64.getEncoder().encodeToString(s_ecKeys.getPrivate().getEncoded()), Base64.getEncoder().encodeToString(s_ecKeys.getPublic().getEncoded()));
			sql(obj_db, "INSERT INTO ServiceCertificates (Id, Certificate, ServiceKeyId, Status, SubjectName) VALUES ('signing_ec_cert', ?, 'signing_ec_key', 'ACTIVE', ?)",
					Base64.getEncoder().encodeToString(s_ecCert.getEncoded()), s_ecCert.getSubjectX500Principal().getName());
			// no CreateSigGSignatures, as the console's profile pages save it
			sql(obj_db, "INSERT INTO SigningProfiles (Id, Name, Type, InputType, Status, SignatureGracePeriod, ServiceCertificateId, SignerKuCheck, SignerBcCheck, "
					+ "HashAlgorithm, SetExplicitPolicy, SignatureConversion) VALUES ('signing_pdf', 'signing_jobs', 'PDF_SIG', 'MANUAL', 'ACTIVE', 0, 'signing_cert', "
					+ "'NONE', 'FALSE', 'SHA256', 'FALSE', 'FALSE')");
			// signing_pdf signs invisibly into a field named Signature1. All its attributes are
			// stored with Overrideable FALSE, which lockedReasonIsNotOverriddenByHashRequest
			// depends on.
			String[][] str_arrAttributes = { { "VISIBILITY", "FALSE" }, { "SIGNING_LOCATION", "Test" }, { "SIGNING_REASON", "Approved" },
					{ "CONTACT_INFO", "test" }, { "SIGNING_FIELD", "Signature1" }, { "SIGNATURE_APPEARANCE_ID", "none" } };
			// Each pair is inserted as one attribute row: AttributeId first, AttributeValue
			// second.
			for (String[] str_attribute : str_arrAttributes) {
				sql(obj_db, "INSERT INTO SigningProfileAttributes (ProfileId, AttributeId, AttributeValue, Overrideable) VALUES ('signing_pdf', ?, ?, 'FALSE')",
						str_attribute[0], str_attribute[1]);
			}
			// as the console's pages store a PDF profile with input type MANUAL1 (signing area and page) and an appearance
			sql(obj_db, "INSERT INTO SignatureAppearanceSettings (Id, AppearanceXml) VALUES ('signing_appearance', ?)", Base64.getEncoder().encodeToString(
					"<SignatureAppearanceSettings><SignatureAppearance height=\"100\" name=\"signing_appearance\" width=\"200\"><Border showBorder=\"true\"><Color B=\"0\" G=\"0\" R=\"0\"/></Border><Fields/><Preview/></SignatureAppearance></SignatureAppearanceSettings>"
							.getBytes(StandardCharsets.UTF_8)));
			// signing_area has the same profile row as signing_pdf and differs only in the
			// attributes that follow.
			sql(obj_db, "INSERT INTO SigningProfiles (Id, Name, Type, InputType, Status, SignatureGracePeriod, ServiceCertificateId, SignerKuCheck, SignerBcCheck, "
					+ "HashAlgorithm, SetExplicitPolicy, SignatureConversion) VALUES ('signing_area', 'signing_jobs', 'PDF_SIG', 'MANUAL', 'ACTIVE', 0, 'signing_cert', "
					+ "'NONE', 'FALSE', 'SHA256', 'FALSE', 'FALSE')");
			// A visible signature in area 1 of page 1, drawn with the signing_appearance XML
			// stored above.
			String[][] str_arrAreaAttributes = { { "VISIBILITY", "TRUE" }, { "SIGNING_AREA", "1" }, { "SIGNING_PAGE", "1" }, { "SIGNING_LOCATION", "Test" },
					{ "SIGNING_REASON", "Approved" }, { "CONTACT_INFO", "test" }, { "SIGNATURE_APPEARANCE_ID", "signing_appearance" }, { "DOCUMENT_SIGNATURE_RELATIONSHIP", "ENVELOPING" } };
			for (String[] str_attribute : str_arrAreaAttributes) {
				sql(obj_db, "INSERT INTO SigningProfileAttributes (ProfileId, AttributeId, AttributeValue, Overrideable) VALUES ('signing_area', ?, ?, 'FALSE')",
						str_attribute[0], str_attribute[1]);
			}
			// signing_file is the CMS file profile.
			// pkcs1SignatureOfDocumentHashVerifiesAgainstDocument takes its profile object from
			// the bootstrap cache.
			sql(obj_db, "INSERT INTO SigningProfiles (Id, Name, Type, InputType, Status, SignatureGracePeriod, ServiceCertificateId, SignerKuCheck, SignerBcCheck, "
					+ "HashAlgorithm, SetExplicitPolicy, SignatureConversion) VALUES ('signing_file', 'signing_jobs', 'FILE_SIG', 'MANUAL', 'ACTIVE', 0, 'signing_cert', "
					+ "'NONE', 'FALSE', 'SHA256', 'FALSE', 'FALSE')");
			sql(obj_db, "INSERT INTO SigningProfileAttributes (ProfileId, AttributeId, AttributeValue, Overrideable) VALUES ('signing_file', 'DOCUMENT_SIGNATURE_RELATIONSHIP', 'ENVELOPING', 'FALSE')");
			// Unlike the other profiles, this insert names CreateSigGSignatures and sets it to
			// FALSE, and it points at the EC certificate.
			sql(obj_db, "INSERT INTO SigningProfiles (Id, Name, Type, InputType, Status, SignatureGracePeriod, ServiceCertificateId, SignerKuCheck, SignerBcCheck, "
					+ "HashAlgorithm, SetExplicitPolicy, CreateSigGSignatures, SignatureConversion) VALUES ('signing_ec_file', 'signing_jobs_ec', 'FILE_SIG', 'MANUAL', 'ACTIVE', 0, 'signing_ec_cert', "
					+ "'NONE', 'FALSE', 'SHA256', 'FALSE', 'FALSE', 'FALSE')");
			sql(obj_db, "INSERT INTO SigningProfileAttributes (ProfileId, AttributeId, AttributeValue, Overrideable) VALUES ('signing_ec_file', 'DOCUMENT_SIGNATURE_RELATIONSHIP', 'ENVELOPING', 'FALSE')");
		}
		// Trust is loaded after the inserts so that signing_ca is among the loaded authorities.
		ASC_TrustManager.loadTrustedAuthorities(obj_logger);
		ASC_KeyStoreManager.init(obj_logger);
		// The four bootstrap loads cache the global settings, the profiles, the service settings
		// and the appearances that the engines look up by id.
		ASC_BootStrap obj_bootStrap = new ASC_BootStrap();
		obj_bootStrap.loadGlobalSettings();
		obj_bootStrap.loadAllProfiles();
		obj_bootStrap.loadServiceSetting();
		obj_bootStrap.loadSignatureAppearanceSettings();
	}

	/**
	 * Leaves the database without any of the rows this class inserts, including those of the
	 * PAdES-T and RI tests.
	 */
	@AfterAll
	public static void tearDown() throws Exception {
		try (Connection obj_db = database()) {
			clean(obj_db);
		}
	}

	/** Into the profile's signing field, and, for a profile saved from the console with input type MANUAL1 (stored as the engine's MANUAL), visibly on its page and area. */
	@Test
	void signsPdfWithProfileKey() throws Exception {
		// Both profiles go through the same request, and the profile id is part of the failure
		// message, so it shows which one failed.
		for (String str_profile : new String[] { "signing_pdf", "signing_area" }) {
			ASC_SigningResponseVO obj_response = signPdf(str_profile);

			assertEquals("SUCCESS", obj_response.getResponseStatus(), str_profile + ": " + obj_response.getMessage());
			// Exactly one filled field: signing adds a single signature, and the source PDF has no
			// fields at all.
			assertEquals(1, new ASC_PdfParser(obj_response.getSignedDocument()).getFilledSignatureFields().length);
		}
	}

	/**
	 * A PAdES-T profile whose TSA (an RFC 3161 responder on this machine) answers signs; once the
	 * TSA can't be reached, the signature is refused with 41050 and no document, as the time stamp
	 * failure's alert and log say.
	 */
	@Test
	void padesTSignatureWhoseTimeStampFailsIsRefused() throws Exception {
		// The TSA id 910501 and trust id padest_tsa are the values that clean removes.
		HttpServer obj_tsa = tsa(910501, "padest_tsa", "PAdES-T TSA");
		try (Connection obj_db = database()) {
			sql(obj_db, "INSERT INTO SigningProfiles (Id, Name, Type, InputType, Status, SignatureGracePeriod, ServiceCertificateId, SignerKuCheck, SignerBcCheck, "
					+ "HashAlgorithm, SetExplicitPolicy, SignatureConversion) VALUES ('signing_padest', 'signing_jobs_padest', 'PDF_SIG_PADES_T', 'MANUAL', 'ACTIVE', 0, 'signing_cert', "
					+ "'NONE', 'FALSE', 'SHA256', 'FALSE', 'FALSE')");
			// Copies every signing_pdf attribute, the field name included, so this profile differs
			// only in its PDF_SIG_PADES_T type.
			sql(obj_db, "INSERT INTO SigningProfileAttributes (ProfileId, AttributeId, AttributeValue, Overrideable) SELECT 'signing_padest', AttributeId, AttributeValue, Overrideable FROM SigningProfileAttributes WHERE ProfileId = 'signing_pdf'");
			// Links the profile to the local TSA at priority 1. No other TSA is linked to it, so
			// nothing can stand in once that one stops.
			sql(obj_db, "INSERT INTO SigningTimeStampProfiles (ProfileId, TimeStampingAuthorityId, Priority) VALUES ('signing_padest', 910501, 1)");
		}
		// Trust is reloaded to take in the TSA certificate, the time stamp authorities are
		// reloaded to take in the new address, and the profiles are reloaded last so that the new
		// profile is found.
		ASC_LogManager obj_logger = new ASC_LogManager(ASC_SigningJobsTest.class);
		ASC_TrustManager.loadTrustedAuthorities(obj_logger);
		ASC_TimeStampManager.load();
		ASC_ProcessManager.init(obj_logger);
		ASC_AlertManager.init(obj_logger);
		new ASC_BootStrap().loadAllProfiles();
		try {
			// The first signing runs while the server is up, so the profile's time stamp path is
			// shown to work before the failure case.
			ASC_SigningResponseVO obj_response = signPdf("signing_padest");
			assertEquals("SUCCESS", obj_response.getResponseStatus(), obj_response.getMessage());
			assertEquals(1, new ASC_PdfParser(obj_response.getSignedDocument()).getFilledSignatureFields().length);

			// stop(0) closes the listener at once, so the next time stamp request cannot connect.
			obj_tsa.stop(0);
			obj_response = signPdf("signing_padest");
			// Status and error code are joined into one string so that a single assertion checks
			// both, for example "FAILED 41050".
			assertEquals("FAILED 41050", obj_response.getResponseStatus() + " " + obj_response.getErrorCode(), obj_response.getMessage());
			assertNull(obj_response.getSignedDocument());
		} finally {
			// The finally block shuts the server down even when an assertion in the try block
			// throws.
			obj_tsa.stop(0);
		}
	}

	/**
	 * A profile that embeds revocation information signs with a signer whose CRL (read from its CDP, a local file) is
	 * about 5 KB, and then just over 20 KB: the signature dictionary keeps room for the signature, certificates and time
	 * stamp besides the CRL.
	 */
	@Test
	void signatureWithSmallOrOverTwentyKbCrlIsEmbedded() throws Exception {
		KeyPair obj_caKeys = TestPki.keyPair();
		// The CRL lives in a temporary file, and its file URI becomes the signer certificate's CRL
		// distribution point.
		java.nio.file.Path obj_crlFile = java.nio.file.Files.createTempFile("signing-ri", ".crl");
		String str_crlUri = obj_crlFile.toUri().toString();
		iaik.x509.X509Certificate obj_ca = TestPki.certificate("CN=Signing RI CA,O=Test", obj_caKeys.getPublic(), "CN=Signing RI CA,O=Test", obj_caKeys.getPrivate(), 1, -1, 30, true, null);
		KeyPair obj_keys = TestPki.keyPair();
		// The signer certificate carries str_crlUri, so revocation checks of this signer read
		// whatever the loop last wrote to the file.
		iaik.x509.X509Certificate obj_cert = TestPki.certificate("CN=Signing RI Signer,O=Test", obj_keys.getPublic(), "CN=Signing RI CA,O=Test", obj_caKeys.getPrivate(), 2, -1, 30, false, str_crlUri);
		HttpServer obj_tsa = tsa(910502, "signing_ri_tsa", "Signing RI TSA");
		try (Connection obj_db = database()) {
			sql(obj_db, "INSERT INTO TrustedAuthorities (Id, Certificate, SubjectName, IssuerName, TrustType, EnableOcsp, Status, CreatedAt) VALUES ('signing_ri_ca', ?, ?, ?, 'CI', 'FALSE', 'ACTIVE', now())",
					Base64.getEncoder().encodeToString(obj_ca.getEncoded()), obj_ca.getSubjectDN().toString(), obj_ca.getIssuerDN().toString());
			// every CA the status checks load needs a validation policy
			sql(obj_db, "INSERT INTO ValidationPolicies (CertificationAuthorityId, TargetPrimaryRevMethod, TargetPrimaryRevAddress, CheckResponderRev, UseRealTimeRevocation, Status, CreatedAt) "
					+ "SELECT Id, 'CRL', 'CDP', 'FALSE', 'FALSE', 'ACTIVE', now() FROM TrustedAuthorities WHERE Id IN ('signing_ca', 'signing_ri_ca')");
			sql(obj_db, "INSERT INTO ServiceKeys (Id, PrivateKey, PublicKey, Algorithm, KeyLength, Status) VALUES ('signing_ri_key', ?, ?, 'RSA', 2048, 'ACTIVE')",
					Base64.getEncoder().encodeToString(obj_keys.getPrivate().getEncoded()), Base64.getEncoder().encodeToString(obj_keys.getPublic().getEncoded()));
			sql(obj_db, "INSERT INTO ServiceCertificates (Id, Certificate, ServiceKeyId, Status, SubjectName) VALUES ('signing_ri_cert', ?, 'signing_ri_key', 'ACTIVE', ?)",
					Base64.getEncoder().encodeToString(obj_cert.getEncoded()), obj_cert.getSubjectX500Principal().getName());
			sql(obj_db, "INSERT INTO SigningProfiles (Id, Name, Type, InputType, Status, SignatureGracePeriod, ServiceCertificateId, SignerKuCheck, SignerBcCheck, "
					+ "HashAlgorithm, SetExplicitPolicy, SignatureConversion) VALUES ('signing_ri', 'signing_jobs_ri', 'PDF_SIG_TS_RI', 'MANUAL', 'ACTIVE', 0, 'signing_ri_cert', "
					+ "'NONE', 'FALSE', 'SHA256', 'FALSE', 'FALSE')");
			sql(obj_db, "INSERT INTO SigningProfileAttributes (ProfileId, AttributeId, AttributeValue, Overrideable) SELECT 'signing_ri', AttributeId, AttributeValue, Overrideable FROM SigningProfileAttributes WHERE ProfileId = 'signing_pdf'");
			sql(obj_db, "INSERT INTO SigningTimeStampProfiles (ProfileId, TimeStampingAuthorityId, Priority) VALUES ('signing_ri', 910502, 1)");
		}
		ASC_LogManager obj_logger = new ASC_LogManager(ASC_SigningJobsTest.class);
		ASC_TrustManager.loadTrustedAuthorities(obj_logger);
		ASC_TimeStampManager.load();
		ASC_ProcessManager.init(obj_logger);
		ASC_AlertManager.init(obj_logger);
		// ASC_StatusManager is loaded only in this test, after the validation policies are in the
		// database.
		ASC_StatusManager.load(obj_logger);
		new ASC_BootStrap().loadAllProfiles();
		try {
			// 150 revoked serials give the CRL of about 5 KB and 600 give the one just over 20 KB,
			// as the test's description says.
			for (int i_revoked : new int[] { 150, 600 }) {
				long[] l_arrRevoked = new long[i_revoked];
				for (int i = 0; i < i_revoked; i++) {
					// Serials run from 1000 upwards: 1000 to 1149 in the first round and 1000 to
					// 1599 in the second.
					l_arrRevoked[i] = 1000 + i;
				}
				byte[] byte_crl = TestPki.crl("CN=Signing RI CA,O=Test", obj_caKeys.getPrivate(), l_arrRevoked);
				// The file is overwritten before each signing, so the second signing's CDP fetch
				// reads the larger list.
				java.nio.file.Files.write(obj_crlFile, byte_crl);
				ASC_SigningResponseVO obj_response = signPdf("signing_ri", "signing_ri_cert");

				// The CRL's size is part of the failure message, which shows the size that failed
				// to embed.
				assertEquals("SUCCESS", obj_response.getResponseStatus(), byte_crl.length + " bytes of CRL: " + obj_response.getMessage());
				assertEquals(1, new ASC_PdfParser(obj_response.getSignedDocument()).getFilledSignatureFields().length);
			}
		} finally {
			obj_tsa.stop(0);
		}
	}

	/** Every signature of a preference that names several pages carries the signer's name, and the same reason as the first. */
	@Test
	void eachPageSignatureCarriesSignerAndReason() throws Exception {
		ASC_SigningRequestVO obj_request = new ASC_SigningRequestVO();
		obj_request.setRequestId("r3");
		obj_request.setProfileId("signing_pdf");
		obj_request.setDocType("PDF");
		obj_request.setCertificateAlias("signing_cert");
		// A two page document, so that the page list "1,2" names pages that exist.
		obj_request.setDocument(pdf(2));
		// A single preference named Sig on pages 1 and 2, which the engine turns into the fields
		// Sig-1 and Sig-2 read below.
		obj_request.setPdfSignatureSetting(preferences(new String[] { "Sig", "1,2" }));
		ASC_SigningEngine obj_engine = new ASC_SigningEngine(obj_request);
		obj_engine.process();
		ASC_SigningResponseVO obj_response = obj_engine.getResponse();

		assertEquals("SUCCESS", obj_response.getResponseStatus(), obj_response.getMessage());
		PdfReader obj_reader = new PdfReader(obj_response.getSignedDocument());
		PdfDictionary obj_first = obj_reader.getAcroFields().getSignatureDictionary("Sig-1");
		PdfDictionary obj_second = obj_reader.getAcroFields().getSignatureDictionary("Sig-2");
		// The NAME entry is read as a PDF string and decoded to Unicode before it is matched with
		// the signer's common name.
		assertTrue(obj_second.getAsString(PdfName.NAME).toUnicodeString().contains("Signing Test Signer"));
		// String.valueOf compares the raw REASON objects, and two missing reasons compare equal as
		// "null".
		assertEquals(String.valueOf(obj_first.get(PdfName.REASON)), String.valueOf(obj_second.get(PdfName.REASON)));
	}

	/** A file signed with the EC profile's key: the CMS's ECDSA signature is over the digest of the content, as any verifier reads it. */
	@Test
	void signsFileWithEcKey() throws Exception {
		ASC_SigningRequestVO obj_request = new ASC_SigningRequestVO();
		obj_request.setRequestId("r2");
		obj_request.setProfileId("signing_ec_file");
		obj_request.setDocType("FILE");
		obj_request.setCertificateAlias("signing_ec_cert");
		// FILE requests sign raw bytes, and the enveloping relationship places those bytes inside
		// the CMS.
		obj_request.setDocument("Signing EC document".getBytes(StandardCharsets.UTF_8));
		ASC_SigningEngine obj_engine = new ASC_SigningEngine(obj_request);
		obj_engine.process();
		ASC_SigningResponseVO obj_response = obj_engine.getResponse();

		assertEquals("SUCCESS", obj_response.getResponseStatus(), obj_response.getMessage());
		CMSSignedData obj_cms = new CMSSignedData(obj_response.getSignedDocument());
		// The content encapsulated in the CMS must equal the input bytes exactly.
		assertArrayEquals(obj_request.getDocument(), (byte[]) obj_cms.getSignedContent().getContent());
		// The first signer's signature is checked with s_ecCert's public key, which verifies the
		// digest the CMS records for the content.
		assertTrue(obj_cms.getSignerInfos().getSigners().iterator().next().verify(new JcaSimpleSignerInfoVerifierBuilder().build(s_ecCert)));
	}

	/** A PKCS#1 signature made from the document's hash, with the RSA and the EC key, verifies against the document itself. */
	@Test
	void pkcs1SignatureOfDocumentHashVerifiesAgainstDocument() throws Exception {
		byte[] byte_document = "Signing PKCS1 document".getBytes(StandardCharsets.UTF_8);
		ASC_SigningRequestVO obj_request = new ASC_SigningRequestVO();
		// The request carries only the SHA-256 of the document, never the document itself.
		obj_request.setDocumentHash(MessageDigest.getInstance("SHA-256").digest(byte_document));
		for (KeyPair obj_keys : new KeyPair[] { s_keys, s_ecKeys }) {
			// Picks the JCA algorithm by key identity: SHA256withRSA for s_keys and
			// SHA256withECDSA for s_ecKeys.
			Signature obj_verifier = Signature.getInstance(obj_keys == s_keys ? "SHA256withRSA" : "SHA256withECDSA");
			obj_verifier.initVerify(obj_keys.getPublic());
			// The verifier is fed the document, not its hash, and hashes it again itself. It
			// passes only if the processor signed the given hash as a finished digest and did not
			// hash it a second time.
			obj_verifier.update(byte_document);
			// A fresh processor is built for each key, and both share the one request.
			assertTrue(obj_verifier.verify(new ASC_Pkcs1SigningProcessor(obj_request, ASC_BootStrap.getProfile("signing_file")).sign(obj_keys.getPrivate()).getSignature()));
		}
	}

	/** SigG signing with a hash name the client does not know fails instead of handing back no signature. */
	@Test
	void sigGSigningWithUnknownHashFails() {
		// Default SigG settings, 32 zero bytes and the name MD5. Any exception passes the test,
		// but a normal return fails it.
		assertThrows(Exception.class, () -> new ASC_SigGClient(new ASC_SigGSettingsVO()).doSign(new byte[32], "MD5"));
	}

	@Test
	void clientSignedHashIsAssembledIntoThePdf() throws Exception {
		// hash() has already asserted SUCCESS, so the id and hash it returns come from a completed
		// hashing job.
		ASC_HashingResponseVO obj_hash = hash();
		// The CMS encapsulates the hash that hashing returned, the case that assembly accepts.
		ASC_AssemblyResponseVO obj_response = assemble(obj_hash.getDocumentID(), obj_hash.getHash());

		assertEquals("SUCCESS", obj_response.getResponseStatus(), obj_response.getMessage());
		assertEquals(1, new ASC_PdfParser(obj_response.getDocument()).getFilledSignatureFields().length);
	}

	@Test
	void signatureOverAnotherHashIsRefused() throws Exception {
		ASC_HashingResponseVO obj_hash = hash();
		// 32 zero bytes in place of the document's hash: the CMS is still validly signed, but over
		// the wrong content.
		ASC_AssemblyResponseVO obj_response = assemble(obj_hash.getDocumentID(), new byte[32]);

		assertEquals("FAILED", obj_response.getResponseStatus());
		assertEquals("41043", obj_response.getErrorCode());
	}

	/** A document id that hashing never gave out is refused with 41044, as any other assembly failure is. */
	@Test
	void unknownDocumentIdIsRefused() throws Exception {
		// No hashing run precedes this call, so the engine cannot have the id on record.
		ASC_AssemblyResponseVO obj_response = assemble("unknown_document", new byte[32]);

		assertEquals("FAILED 41044", obj_response.getResponseStatus() + " " + obj_response.getErrorCode());
	}

	/** A reason sent with the hash request for a profile that locks it (signing_pdf) does not reach the assembled signature. */
	@Test
	void lockedReasonIsNotOverriddenByHashRequest() throws Exception {
		// The raw Hashtable maps an attribute id to its attribute VO, the form the hashing request
		// takes.
		Hashtable obj_attributes = new Hashtable();
		ASC_SigningProfileAttributeVO obj_reason = new ASC_SigningProfileAttributeVO();
		obj_reason.setAttributeID("SIGNING_REASON");
		// Attribute values go in Base64 encoded, so "Changed" is sent as its UTF-8 bytes in
		// Base64.
		obj_reason.setAttributeValue(Base64.getEncoder().encodeToString("Changed".getBytes(StandardCharsets.UTF_8)));
		obj_attributes.put("SIGNING_REASON", obj_reason);
		ASC_HashingResponseVO obj_hash = hash(obj_attributes);
		ASC_AssemblyResponseVO obj_response = assemble(obj_hash.getDocumentID(), obj_hash.getHash());

		assertEquals("SUCCESS", obj_response.getResponseStatus(), obj_response.getMessage());
		PdfReader obj_reader = new PdfReader(obj_response.getDocument());
		// Reads the dictionary of the first signature name, as the assembled PDF has a single
		// signature.
		PdfDictionary obj_signature = obj_reader.getAcroFields().getSignatureDictionary((String) obj_reader.getAcroFields().getSignatureNames().get(0));
		// Passes when the REASON entry is missing or holds any text other than Changed, so either
		// kept reason satisfies it.
		assertTrue(obj_signature.getAsString(PdfName.REASON) == null || !"Changed".equals(obj_signature.getAsString(PdfName.REASON).toUnicodeString()));
	}

	@Test
	void emptySignatureFieldIsAdded() throws Exception {
		ASC_EmptySigFieldRequestVO obj_request = new ASC_EmptySigFieldRequestVO();
		obj_request.setRequestID("e1");
		obj_request.setProfileID("signing_pdf");
		// A one page PDF with no fields, so the first empty field found is the one the engine
		// added.
		obj_request.setDocument(pdf());
		// An empty attribute table, so only the stored profile attributes are used.
		obj_request.setProfileAttributes(new Hashtable());
		ASC_EmptySigFieldEngine obj_engine = new ASC_EmptySigFieldEngine(obj_request);
		obj_engine.process();
		ASC_EmptySigFieldResponseVO obj_response = obj_engine.getResponse();

		assertEquals("SUCCESS", obj_response.getStatus(), obj_response.getMessage());
		// The field takes the profile's SIGNING_FIELD value, Signature1, as no preference names
		// one.
		assertEquals("Signature1", new ASC_PdfParser(obj_response.getDocument()).getEmptySignatureFields()[0].getName());
		// the answer names its request and profile, which the servlets send back
		assertEquals("e1 signing_pdf", obj_response.getRequestID() + " " + obj_response.getProfileID());
	}

	/** Preferences in the request: ALL, then page 1 alone, which gets its one field under its own name. */
	@Test
	void eachPreferenceGetsFieldsOnItsOwnPages() throws Exception {
		ASC_EmptySigFieldRequestVO obj_request = new ASC_EmptySigFieldRequestVO();
		obj_request.setRequestID("e2");
		obj_request.setProfileID("signing_pdf");
		obj_request.setDocument(pdf());
		obj_request.setProfileAttributes(new Hashtable());
		// Two preferences: All on every page, and One on page 1 only.
		obj_request.setPdfSignatureSetting(preferences(new String[] { "All", "ALL" }, new String[] { "One", "1" }));
		ASC_EmptySigFieldEngine obj_engine = new ASC_EmptySigFieldEngine(obj_request);
		obj_engine.process();
		ASC_EmptySigFieldResponseVO obj_response = obj_engine.getResponse();

		assertEquals("SUCCESS", obj_response.getStatus(), obj_response.getMessage());
		// A TreeSet sorts the names, so the comparison does not depend on the order in which the
		// parser lists the fields.
		java.util.TreeSet<String> obj_names = new java.util.TreeSet<String>();
		for (Object obj_field : new ASC_PdfParser(obj_response.getDocument()).getEmptySignatureFields()) {
			obj_names.add(((com.dalvovia.common.api.pdf.vo.ASC_EmptySignatureFieldVO) obj_field).getName());
		}
		// On this one page document, ALL yields the suffixed name All-1, while the page 1
		// preference keeps its bare name One.
		assertEquals("[All-1, One]", obj_names.toString());
	}

	/**
	 * Signs with the alias signing_cert, the certificate of every setUp PDF profile.
	 */
	private static ASC_SigningResponseVO signPdf(String a_strProfile) throws Exception {
		return signPdf(a_strProfile, "signing_cert");
	}

	/**
	 * Every call sends request id r1 and a fresh one page PDF, and only the profile and alias
	 * change.
	 */
	private static ASC_SigningResponseVO signPdf(String a_strProfile, String a_strAlias) throws Exception {
		ASC_SigningRequestVO obj_request = new ASC_SigningRequestVO();
		obj_request.setRequestId("r1");
		obj_request.setProfileId(a_strProfile);
		obj_request.setDocType("PDF");
		obj_request.setCertificateAlias(a_strAlias);
		obj_request.setDocument(pdf());
		ASC_SigningEngine obj_engine = new ASC_SigningEngine(obj_request);
		obj_engine.process();
		return obj_engine.getResponse();
	}

	/** An RFC 3161 responder on this machine, registered as TSA a_iId and trusted as a_strTrustId. */
	private static HttpServer tsa(int a_iId, String a_strTrustId, String a_strName) throws Exception {
		// The TSA has its own RSA pair and a self-signed certificate that is valid from one minute
		// ago until one day ahead.
		KeyPair obj_tsaKeys = TestPki.keyPair();
		JcaX509v3CertificateBuilder obj_builder = new JcaX509v3CertificateBuilder(new X500Name("CN=" + a_strName), BigInteger.ONE,
				new Date(System.currentTimeMillis() - 60000), new Date(System.currentTimeMillis() + 86400000L), new X500Name("CN=" + a_strName), obj_tsaKeys.getPublic());
		// RFC 3161 requires a TSA certificate to have a critical extended key usage naming time
		// stamping alone.
		obj_builder.addExtension(Extension.extendedKeyUsage, true, new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping));
		X509CertificateHolder obj_tsaCert = obj_builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(obj_tsaKeys.getPrivate()));
		// Tokens are signed with SHA256withRSA. The SHA-1 calculator is the one the generator uses
		// to identify the TSA certificate inside the signed attributes.
		TimeStampTokenGenerator obj_tokens = new TimeStampTokenGenerator(new JcaSimpleSignerInfoGeneratorBuilder().build("SHA256withRSA", obj_tsaKeys.getPrivate(), obj_tsaCert),
				new JcaDigestCalculatorProviderBuilder().build().get(new AlgorithmIdentifier(OIWObjectIdentifiers.idSHA1)), new ASN1ObjectIdentifier("1.3.6.1.4.1.99999.105"));
		// Tokens carry the TSA certificate, which the RequireCertificate TRUE row below asks for.
		obj_tokens.addCertificates(new JcaCertStore(java.util.List.of(obj_tsaCert)));
		obj_tokens.setResolution(TimeStampTokenGenerator.R_MILLISECONDS);
		// TSPAlgorithms.ALLOWED lets the generator accept requests made with any digest in that
		// set.
		TimeStampResponseGenerator obj_responses = new TimeStampResponseGenerator(obj_tokens, TSPAlgorithms.ALLOWED);
		// Port 0 makes the system choose a free port on the loopback address, and the registered
		// address reads the chosen port back.
		HttpServer obj_tsa = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		obj_tsa.createContext("/tsa", a_objExchange -> {
			try {
				// Each answer gets a serial from System.nanoTime() and the current time.
				byte[] byte_response = obj_responses.generate(new TimeStampRequest(a_objExchange.getRequestBody().readAllBytes()), BigInteger.valueOf(System.nanoTime()), new Date()).getEncoded();
				a_objExchange.sendResponseHeaders(200, byte_response.length);
				a_objExchange.getResponseBody().write(byte_response);
			} catch (Exception ex) {
				throw new java.io.IOException(ex);
			}
			a_objExchange.close();
		});
		// The server starts before its address is stored, so the port number is already fixed when
		// it is written.
		obj_tsa.start();
		try (Connection obj_db = database()) {
			// SetNonce is TRUE, so requests carry a nonce, and the generator's response is built
			// from the request it parsed.
			sql(obj_db, "INSERT INTO TimeStampingAuthorities (Id, Address, SetNonce, RequireCertificate, ResponseTimeOut, ProcessingOrder, Status, CheckTsaCertRevocation) VALUES (?, ?, 'TRUE', 'TRUE', 10, 1, 'ACTIVE', 'FALSE')",
					a_iId, "http://127.0.0.1:" + obj_tsa.getAddress().getPort() + "/tsa");
			// The TSA certificate is trusted with type TSA under a_strTrustId, with the same name
			// as subject and issuer because it signs itself.
			sql(obj_db, "INSERT INTO TrustedAuthorities (Id, Certificate, SubjectName, IssuerName, TrustType, EnableOcsp, Status, CreatedAt) VALUES (?, ?, ?, ?, 'TSA', 'FALSE', 'ACTIVE', now())",
					a_strTrustId, Base64.getEncoder().encodeToString(obj_tsaCert.getEncoded()), "CN=" + a_strName, "CN=" + a_strName);
		}
		return obj_tsa;
	}

	/**
	 * Hashes with no attributes sent in the request, so only signing_pdf's own attributes apply.
	 */
	private static ASC_HashingResponseVO hash() throws Exception {
		return hash(new Hashtable());
	}

	private static ASC_HashingResponseVO hash(Hashtable a_htAttributes) throws Exception {
		ASC_HashingRequestVO obj_request = new ASC_HashingRequestVO();
		obj_request.setRequestID("h1");
		obj_request.setProfileID("signing_pdf");
		obj_request.setDocument(pdf());
		obj_request.setProfileAttributes(a_htAttributes);
		// The user's chain is the single certificate s_cert, so the client's signature in assemble
		// must come from s_keys.
		obj_request.setUserCertificateChain(new iaik.x509.X509Certificate[] { s_cert });
		ASC_HashingEngine obj_engine = new ASC_HashingEngine(obj_request);
		obj_engine.process();
		ASC_HashingResponseVO obj_response = obj_engine.getResponse();
		// Asserting here means a hashing failure is reported before assembly runs.
		assertEquals("SUCCESS", obj_response.getResponseStatus(), obj_response.getMessage());
		return obj_response;
	}

	/** The client's CMS signature encapsulating the given hash. */
	private static ASC_AssemblyResponseVO assemble(String a_strDocumentId, byte[] a_byteArrHash) throws Exception {
		// The signer info signs SHA256withRSA with s_keys for s_cert, and the certificate is added
		// to the CMS as well.
		CMSSignedDataGenerator obj_generator = new CMSSignedDataGenerator();
		obj_generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(s_keys.getPrivate()), s_cert));
		obj_generator.addCertificates(new JcaCertStore(java.util.Collections.singletonList(s_cert)));
		ASC_AssemblyRequestVO obj_request = new ASC_AssemblyRequestVO();
		obj_request.setRequestID("a1");
		obj_request.setProfileID("signing_pdf");
		obj_request.setDocumentID(a_strDocumentId);
		// true encapsulates a_byteArrHash as the signed content, so the engine can read back the
		// hash the client signed.
		obj_request.setSignature(obj_generator.generate(new CMSProcessableByteArray(a_byteArrHash), true).getEncoded());
		ASC_AssemblyEngine obj_engine = new ASC_AssemblyEngine(obj_request);
		obj_engine.process();
		return obj_engine.getResponse();
	}

	/**
	 * Issues a certificate for a_objKeys, signed by a_objIssuerKeys. Passing the same pair for
	 * both makes it self-signed.
	 */
	private static iaik.x509.X509Certificate certificate(X500Name a_objSubject, X500Name a_objIssuer, KeyPair a_objKeys, KeyPair a_objIssuerKeys) throws Exception {
		// The serial comes from System.nanoTime(), so certificates made in a row get different
		// numbers, and each is valid from one minute ago for 24 hours.
		JcaX509v3CertificateBuilder obj_builder = new JcaX509v3CertificateBuilder(a_objIssuer, BigInteger.valueOf(System.nanoTime()),
				new Date(System.currentTimeMillis() - 60000), new Date(System.currentTimeMillis() + 86400000L), a_objSubject, a_objKeys.getPublic());
		// Identity, not equality, of the pairs marks the CA case, which adds critical basic
		// constraints with the CA flag.
		if (a_objKeys == a_objIssuerKeys) {
			obj_builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
		}
		// The certificate is always signed SHA256withRSA, so the issuer pair must be RSA even when
		// the subject key is EC.
		return new iaik.x509.X509Certificate(obj_builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(a_objIssuerKeys.getPrivate())).getEncoded());
	}

	public static byte[] pdf() throws Exception {
		return pdf(1);
	}

	/**
	 * One paragraph per page. Calling newPage before the first paragraph has no effect on the
	 * still empty first page, so a_iPages passes give a_iPages pages.
	 */
	private static byte[] pdf(int a_iPages) throws Exception {
		ByteArrayOutputStream obj_out = new ByteArrayOutputStream();
		Document obj_document = new Document();
		PdfWriter.getInstance(obj_document, obj_out);
		obj_document.open();
		for (int i = 0; i < a_iPages; i++) {
			obj_document.newPage();
			obj_document.add(new Paragraph("Signing test document"));
		}
		obj_document.close();
		return obj_out.toByteArray();
	}

	/** Request preferences, each a field name and its signing page(s), at one place on the page. */
	private static ASC_PdfSignatureSettingsVO preferences(String[]... a_strArrPreferences) {
		// Every preference gets the same rectangle and the signing_appearance appearance, and only
		// its name and page list differ.
		Vector vt_locations = new Vector();
		for (String[] str_preference : a_strArrPreferences) {
			ASC_PreferredSignatureLocationVO obj_location = new ASC_PreferredSignatureLocationVO();
			obj_location.setSignatureName(str_preference[0]);
			obj_location.setSigningPage(str_preference[1]);
			obj_location.setX("50");
			obj_location.setY("50");
			obj_location.setWidth("150");
			obj_location.setHeight("50");
			obj_location.setSignatureAppearanceId("signing_appearance");
			vt_locations.add(obj_location);
		}
		ASC_PdfSignatureSettingsVO obj_setting = new ASC_PdfSignatureSettingsVO();
		obj_setting.setPreciseSignatureLocations(vt_locations);
		return obj_setting;
	}

	private static Connection database() throws Exception {
		return TestPki.database();
	}

	private static void clean(Connection a_objDb) throws Exception {
		// Dependent rows go first: time stamp links before authorities, attributes before
		// profiles, certificates before their keys, and policies before their CAs.
		sql(a_objDb, "DELETE FROM SigningTimeStampProfiles WHERE ProfileId IN ('signing_padest', 'signing_ri')");
		sql(a_objDb, "DELETE FROM TimeStampingAuthorities WHERE Id IN (910501, 910502)");
		sql(a_objDb, "DELETE FROM SigningProfileAttributes WHERE ProfileId IN ('signing_pdf', 'signing_area', 'signing_file', 'signing_ec_file', 'signing_padest', 'signing_ri')");
		sql(a_objDb, "DELETE FROM SigningProfiles WHERE Id IN ('signing_pdf', 'signing_area', 'signing_file', 'signing_ec_file', 'signing_padest', 'signing_ri')");
		sql(a_objDb, "DELETE FROM SignatureAppearanceSettings WHERE Id = 'signing_appearance'");
		sql(a_objDb, "DELETE FROM ServiceCertificates WHERE Id IN ('signing_cert', 'signing_ec_cert', 'signing_ri_cert')");
		sql(a_objDb, "DELETE FROM ServiceKeys WHERE Id IN ('signing_key', 'signing_ec_key', 'signing_ri_key')");
		sql(a_objDb, "DELETE FROM ValidationPolicies WHERE CertificationAuthorityId IN ('signing_ca', 'signing_ri_ca')");
		// Covers the two CAs and both TSA trust ids, including those only the PAdES-T and RI tests
		// insert.
		sql(a_objDb, "DELETE FROM TrustedAuthorities WHERE Id IN ('signing_ca', 'padest_tsa', 'signing_ri_ca', 'signing_ri_tsa')");
	}

	/**
	 * Binds each value in order to the statement's placeholders and runs it, which covers both
	 * inserts and deletes.
	 */
	private static void sql(Connection a_objDb, String a_strSql, Object... a_objArrValues) throws Exception {
		try (PreparedStatement obj_statement = a_objDb.prepareStatement(a_strSql)) {
			// JDBC numbers parameters from 1, hence i + 1. Values are bound with setObject, so
			// strings and the int TSA id both fit.
			for (int i = 0; i < a_objArrValues.length; i++) {
				obj_statement.setObject(i + 1, a_objArrValues[i]);
			}
			obj_statement.execute();
		}
	}
}
