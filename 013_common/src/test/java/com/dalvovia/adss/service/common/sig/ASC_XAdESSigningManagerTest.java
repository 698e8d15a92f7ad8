/*
 * Exercises the XAdES manager end to end. A BouncyCastle RFC 3161 responder is started on a
 * loopback HTTP server and registered in the database as a timestamping authority with a trusted
 * TSA certificate, then the trust and timestamp managers are reloaded so the signer finds it. The
 * first test signs enveloped, adds a timestamp, validates with the JDK's XML signature API and
 * checks the token's imprint against the canonical SignatureValue. Other tests verify against the
 * right and a wrong key and check that a detached signature yields one Signature element. stopTsa
 * deletes the rows and reloads before stopping the server.
 */
package com.dalvovia.adss.service.common.sig;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.common.tsp.ASC_TimeStampManager;
import com.dalvovia.adss.service.common.TestPki;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.secure.ASC_SecurityManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.x509.X509Certificate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.Security;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Base64;
import java.util.Date;

import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.apache.xml.security.c14n.Canonicalizer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampResponseGenerator;
import org.bouncycastle.tsp.TimeStampToken;
import org.bouncycastle.tsp.TimeStampTokenGenerator;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpServer;

/**
 * A XAdES-T signature made by ASC_XAdESSigningManager on a document of the test, timestamped by an
 * RFC 3161 responder on 127.0.0.1 registered as the TSA in the database, and verified with the
 * JDK's XML signature API.
 */
class ASC_XAdESSigningManagerTest
{
	/**
	 * Keys of the two rows written in startTsa; removeTsa deletes by them before inserting, so a
	 * row left by an aborted run does not collide.
	 */
	private static final String TSA_ID = "XADES_TEST_TSA";
	private static final long TSA_ROW = 911011;
	/**
	 * Namespace used to find the EncapsulatedTimeStamp element.
	 */
	private static final String XADES = "http://uri.etsi.org/01903/v1.3.2#";
	private static final ASC_LogManager LOGGER = new ASC_LogManager(ASC_XAdESSigningManagerTest.class);
	/**
	 * Bound to a port the system chooses; the port is read back when building the address stored
	 * in the database.
	 */
	private static HttpServer s_tsa;
	private static X509Certificate s_tsaCert;

	@BeforeAll
	static void startTsa() throws Exception
	{
		Security.addProvider(new BouncyCastleProvider());
		// Stores an empty database password in the security manager before any database work
		// below.
		ASC_SecurityManager.setSecureInfo("DB_PASSWORD", "");
		KeyPair obj_tsaKeys = TestPki.keyPair();
		// Self-signed TSA certificate with serial 1, valid one day either side of now.
		JcaX509v3CertificateBuilder obj_builder = new JcaX509v3CertificateBuilder(new X500Name("CN=XAdES Test TSA,O=Test"), BigInteger.ONE,
				new Date(System.currentTimeMillis() - TestPki.DAY), new Date(System.currentTimeMillis() + TestPki.DAY), new X500Name("CN=XAdES Test TSA,O=Test"),
				obj_tsaKeys.getPublic());
		// The timeStamping extended key usage, marked critical, is what RFC 3161 requires of a TSA
		// certificate, and BouncyCastle's token generator rejects a signing certificate without
		// it.
		obj_builder.addExtension(Extension.extendedKeyUsage, true, new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping));
		// Converted to the IAIK class through its DER encoding because ASC_Util and the database
		// row take that type.
		s_tsaCert = new X509Certificate(obj_builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(obj_tsaKeys.getPrivate())).getEncoded());

		// Tokens are signed with SHA256withRSA; the SHA-1 digest calculator is what the generator
		// uses for the signing-certificate identifier, and the policy OID is put into each token.
		TimeStampTokenGenerator obj_tokens = new TimeStampTokenGenerator(new JcaSimpleSignerInfoGeneratorBuilder().build("SHA256withRSA", obj_tsaKeys.getPrivate(), s_tsaCert),
				new JcaDigestCalculatorProviderBuilder().build().get(new org.bouncycastle.asn1.x509.AlgorithmIdentifier(
						org.bouncycastle.asn1.oiw.OIWObjectIdentifiers.idSHA1)), new ASN1ObjectIdentifier("1.3.6.1.4.1.99999.13.1"));
		// Embeds the TSA certificate in every token so a validator can find the signer without
		// other input.
		obj_tokens.addCertificates(new JcaCertStore(java.util.List.of(s_tsaCert)));
		// genTime carries milliseconds, so tokens made in the same second stay distinct.
		obj_tokens.setResolution(TimeStampTokenGenerator.R_MILLISECONDS);
		// Accepts requests whose imprint uses any algorithm in TSPAlgorithms.ALLOWED.
		TimeStampResponseGenerator obj_responses = new TimeStampResponseGenerator(obj_tokens, TSPAlgorithms.ALLOWED);
		// Port 0 makes the system pick a free port; backlog 0 means the system default.
		s_tsa = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Each request body is parsed as a TimeStampRequest; System.nanoTime gives each response
		// its serial and the current time its genTime.
		s_tsa.createContext("/tsa", a_objExchange -> {
			byte[] byte_response;
			try
			{
				byte_response = obj_responses.generate(new TimeStampRequest(a_objExchange.getRequestBody().readAllBytes()),
						BigInteger.valueOf(System.nanoTime()), new Date()).getEncoded();
			}
			catch (Exception ex)
			{
				// The handler may only throw IOException, so other failures are wrapped.
				throw new java.io.IOException(ex);
			}
			a_objExchange.getResponseHeaders().add("Content-Type", "application/timestamp-reply");
			// The declared length must equal the bytes written next.
			a_objExchange.sendResponseHeaders(200, byte_response.length);
			a_objExchange.getResponseBody().write(byte_response);
			// Closing ends the exchange and sends the body.
			a_objExchange.close();
		});
		s_tsa.start();

		try (Connection obj_db = TestPki.database())
		{
			removeTsa(obj_db);
			// The stored address uses the bound port, so the manager's requests reach this server.
			sql(obj_db, "insert into TimeStampingAuthorities (Id, Address, SetNonce, RequireCertificate, ResponseTimeOut, ProcessingOrder, Status, CheckTsaCertRevocation) values (?, ?, 'TRUE', 'TRUE', 10, 1, 'ACTIVE', 'FALSE')",
					TSA_ROW, "http://127.0.0.1:" + s_tsa.getAddress().getPort() + "/tsa");
			// Registers the TSA certificate as a trusted authority of type TSA, with subject and
			// issuer taken from the certificate itself.
			sql(obj_db, "insert into TrustedAuthorities (Id, Certificate, SubjectName, IssuerName, TrustType, EnableOcsp, Status, CreatedAt) values (?, ?, ?, ?, 'TSA', 'FALSE', 'ACTIVE', now())",
					TSA_ID, ASC_Util.encodeCertificate(s_tsaCert), s_tsaCert.getSubjectDN().toString(),
					s_tsaCert.getIssuerDN().toString());
		}
		// Both reloads run after the inserts so they see the new rows.
		ASC_TrustManager.loadTrustedAuthorities(LOGGER);
		ASC_TimeStampManager.load();
	}

	@AfterAll
	static void stopTsa() throws Exception
	{
		try (Connection obj_db = TestPki.database())
		{
			removeTsa(obj_db);
		}
		// Reloading after the delete keeps later tests in the same JVM from finding this TSA.
		ASC_TimeStampManager.load();
		// Stops at once, without waiting for open exchanges.
		s_tsa.stop(0);
	}

	@Test
	void xadesTSignatureVerifiesWithTheJdk() throws Exception
	{
		KeyPair obj_keys = TestPki.keyPair();
		X509Certificate obj_cert = TestPki.certificate("CN=XAdES Test Signer,O=Test", obj_keys.getPublic(), "CN=XAdES Test Signer,O=Test",
				obj_keys.getPrivate(), 11, -1, 30, false, null);
		DocumentBuilderFactory obj_dbf = DocumentBuilderFactory.newInstance();
		// Required because every lookup below uses the namespace-aware getElementsByTagNameNS,
		// which finds nothing in a DOM parsed without namespaces.
		obj_dbf.setNamespaceAware(true);
		Document obj_document = obj_dbf.newDocumentBuilder().parse(new ByteArrayInputStream("<order><item>document to sign</item></order>".getBytes()));

		// ENVELOPED places the Signature inside the given document.
		ASC_XAdESSigningManager obj_manager = new ASC_XAdESSigningManager(obj_document, "ENVELOPED");
		obj_manager.setLogManager(LOGGER);
		obj_manager.setDigestAlgorithm(ASC_XAdESSigningManager.SHA256);
		obj_manager.addSigningTime(true);
		assertTrue(obj_manager.sign(obj_keys.getPrivate(), new X509Certificate[] { obj_cert }));
		// Asserted so a failure to reach or use the TSA fails here rather than in the checks
		// below.
		assertTrue(obj_manager.addTimeStamp(obj_manager.getDocument()));

		// Searched in the test's own document object, so the test relies on the manager having
		// signed that same DOM.
		Element obj_signature = (Element) obj_document.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature").item(0);
		// The public key is given directly, so validation does not depend on how the KeyInfo is
		// written.
		DOMValidateContext obj_context = new DOMValidateContext(obj_keys.getPublic(), obj_signature);
		// A DOM parsed without a schema does not treat Id attributes as IDs, so references by
		// fragment would not resolve; every element carrying an Id is collected here and
		// registered below.
		NodeList obj_ids = (NodeList) XPathFactory.newInstance().newXPath().evaluate("//*[@Id]", obj_document, XPathConstants.NODESET);
		for (int i = 0; i < obj_ids.getLength(); i++)
		{
			obj_context.setIdAttributeNS((Element) obj_ids.item(i), null, "Id");
		}
		// XMLDSig is the JDK's own provider; validate checks the SignatureValue and every
		// reference, the registered Id targets included.
		assertTrue(XMLSignatureFactory.getInstance("DOM", "XMLDSig").unmarshalXMLSignature(obj_context).validate(obj_context));

		// MIME decoding skips any line breaks in the Base64 text of the token.
		TimeStampToken obj_token = new TimeStampToken(new org.bouncycastle.cms.CMSSignedData(
				Base64.getMimeDecoder().decode(obj_document.getElementsByTagNameNS(XADES, "EncapsulatedTimeStamp").item(0).getTextContent())));
		// Checks the token's signature against the TSA certificate made in startTsa.
		obj_token.validate(new JcaSimpleSignerInfoVerifierBuilder().build(s_tsaCert));
		// Apache Santuario must be initialised before Canonicalizer.getInstance is called.
		org.apache.xml.security.Init.init();
		ByteArrayOutputStream obj_c14n = new ByteArrayOutputStream();
		Canonicalizer.getInstance(Canonicalizer.ALGO_ID_C14N_OMIT_COMMENTS)
				.canonicalizeSubtree(obj_signature.getElementsByTagNameNS(XMLSignature.XMLNS, "SignatureValue").item(0), obj_c14n);
		// The token must cover the SHA-1 of the inclusive, comment-free canonical form of the
		// SignatureValue element, the digest and form the manager is expected to have requested.
		assertArrayEquals(MessageDigest.getInstance("SHA-1").digest(obj_c14n.toByteArray()), obj_token.getTimeStampInfo().getMessageImprintDigest());
	}

	@Test
	void signatureVerifiesOnlyWithTheGivenKeyOfItsSigner() throws Exception
	{
		KeyPair obj_keys = TestPki.keyPair();
		X509Certificate obj_cert = TestPki.certificate("CN=XAdES Test Signer,O=Test", obj_keys.getPublic(), "CN=XAdES Test Signer,O=Test",
				obj_keys.getPrivate(), 12, -1, 30, false, null);
		DocumentBuilderFactory obj_dbf = DocumentBuilderFactory.newInstance();
		obj_dbf.setNamespaceAware(true);
		Document obj_document = obj_dbf.newDocumentBuilder().parse(new ByteArrayInputStream("<order><item>document to sign</item></order>".getBytes()));
		// Enveloping this time, so the signature holds the document.
		ASC_XAdESSigningManager obj_manager = new ASC_XAdESSigningManager(obj_document, "ENVELOPING");
		obj_manager.setLogManager(LOGGER);
		obj_manager.setDigestAlgorithm(ASC_XAdESSigningManager.SHA256);
		assertTrue(obj_manager.sign(obj_keys.getPrivate(), new X509Certificate[] { obj_cert }));

		// A fresh reader over the signed document; with the signer's key verify must return
		// without throwing.
		new ASC_XAdESSigningManager(obj_manager.getDocument()).verify(obj_keys.getPublic());
		ASC_XAdESSigningManager obj_reader = new ASC_XAdESSigningManager(obj_manager.getDocument());
		// A newly generated key never matches the signer's, so verify must throw.
		assertThrows(Exception.class, () -> obj_reader.verify(TestPki.keyPair().getPublic()));
	}

	@Test
	void detachedSignatureIsMade() throws Exception
	{
		KeyPair obj_keys = TestPki.keyPair();
		X509Certificate obj_cert = TestPki.certificate("CN=XAdES Test Signer,O=Test", obj_keys.getPublic(), "CN=XAdES Test Signer,O=Test",
				obj_keys.getPrivate(), 13, -1, 30, false, null);
		Path obj_data = Files.write(Files.createTempFile("xades-detached", ".txt"), "document to sign".getBytes());
		// A file URI and no document make the manager sign detached data.
		ASC_XAdESSigningManager obj_manager = new ASC_XAdESSigningManager(obj_data.toUri().toString(), null);
		obj_manager.setLogManager(LOGGER);
		obj_manager.setDigestAlgorithm(ASC_XAdESSigningManager.SHA256);
		assertTrue(obj_manager.sign(obj_keys.getPrivate(), new X509Certificate[] { obj_cert }));
		// Exactly one Signature element must result.
		assertTrue(obj_manager.getDocument().getElementsByTagNameNS(XMLSignature.XMLNS, "Signature").getLength() == 1);
	}

	private static void removeTsa(Connection a_objDb) throws Exception
	{
		// Deleting a row that does not exist removes nothing, so this also serves before the first
		// insert.
		sql(a_objDb, "delete from TimeStampingAuthorities where Id = ?", TSA_ROW);
		sql(a_objDb, "delete from TrustedAuthorities where Id = ?", TSA_ID);
	}

	private static void sql(Connection a_objDb, String a_strSql, Object... a_objArrValues) throws Exception
	{
		try (PreparedStatement obj_statement = a_objDb.prepareStatement(a_strSql))
		{
			for (int i = 0; i < a_objArrValues.length; i++)
			{
				// JDBC parameters start at 1, hence i + 1; setObject lets the driver map both the
				// long and the String values.
				obj_statement.setObject(i + 1, a_objArrValues[i]);
			}
			obj_statement.execute();
		}
	}
}
