/*
 * Checks the service's OCSP request and response code against BouncyCastle's parsers and against
 * local HttpServer responders on free ports. certificate() makes RSA-signed certificates valid a
 * day either side of now, and status() supplies the certificate status that the response composer
 * turns into a single response. sign() then wraps that single response into a signed basic
 * response. Some tests store a trust anchor, CRL master, service key or certificate through sql(),
 * and removeRows() deletes them by the constant ids after each test. Other tests start the proxy,
 * polling and transaction-log threads and end them through flags, interrupts and joins.
 */
package com.dalvovia.adss.service.ocsp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.ocsp.ASC_OcspRequestComposer;
import com.dalvovia.adss.common.crlmanager.ASC_CrlManager;
import com.dalvovia.adss.common.crlmanager.vo.ASC_CrlUpdateStatusVO;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.adss.common.status.ASC_CertStatusVO;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.adss.service.ocsp.log.ASC_OcspTransactionLogThread;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.secure.ASC_SecurityManager;
import com.dalvovia.adss.client.api.ocsp.OcspRequest;
import com.dalvovia.adss.client.api.ocsp.OcspResponse;
import com.sun.net.httpserver.HttpServer;

import iaik.asn1.structures.AlgorithmID;
import iaik.x509.ocsp.BasicOCSPResponse;
import iaik.x509.ocsp.OCSPRequest;
import iaik.x509.ocsp.OCSPResponse;
import iaik.x509.ocsp.ResponderID;
import iaik.x509.ocsp.SingleResponse;
import iaik.x509.ocsp.extensions.Nonce;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ocsp.OCSPObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AccessDescription;
import org.bouncycastle.asn1.x509.AuthorityInformationAccess;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.CRLNumber;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.ocsp.BasicOCSPResp;
import org.bouncycastle.cert.ocsp.OCSPReq;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.cert.ocsp.RevokedStatus;
import org.bouncycastle.cert.ocsp.SingleResp;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.hibernate.cfg.Configuration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * An OCSP request as the client composer builds it, read by the service and answered with the
 * single responses this composer makes; both checked with BouncyCastle.
 */
class ASC_OcspResponseComposerTest {

	/**
	 * Milliseconds in one day: 24 × 3600 × 1000 = 86,400,000.
	 */
	private static final long DAY = 24L * 3600 * 1000;
	/**
	 * Id of the trust anchor whose CRL is stored; also the CRL master key and the CA name passed
	 * to the polling threads.
	 */
	private static final String CRL_CA = "Test OCSP CRL CA";
	/**
	 * Ids of the service key and certificate rows the request-signing test inserts and removeRows
	 * deletes.
	 */
	private static final String SIGNING_KEY = "test_ocsp_request_signing_key";
	private static final String SIGNING_CERT = "test_ocsp_request_signing_cert";

	private static Connection database() throws Exception {
		// Sets DB_PASSWORD in the security manager first, then opens a plain JDBC connection with
		// URL and user from the Hibernate configuration.
		ASC_SecurityManager.setSecureInfo("DB_PASSWORD", "");
		Properties obj_props = new Configuration().configure().getProperties();
		return DriverManager.getConnection(obj_props.getProperty("hibernate.connection.url"), obj_props.getProperty("hibernate.connection.username"), "");
	}

	/**
	 * Binds the values to the ? markers in order, from JDBC index 1, and runs the statement.
	 */
	private static void sql(Connection a_objDb, String a_strSql, Object... a_objArrValues) throws Exception {
		try (PreparedStatement obj_statement = a_objDb.prepareStatement(a_strSql)) {
			for (int i = 0; i < a_objArrValues.length; i++) {
				obj_statement.setObject(i + 1, a_objArrValues[i]);
			}
			obj_statement.execute();
		}
	}

	/**
	 * Issuer name and signing key are separate parameters: with the subject's own private key and
	 * an equal issuer the result is a self-signed CA, and with the CA's key it is a leaf under
	 * that CA.
	 */
	private static iaik.x509.X509Certificate certificate(String a_strSubject, String a_strIssuer, KeyPair a_objKeys, PrivateKey a_objSigner,
			long a_lSerial) throws Exception {
		JcaX509v3CertificateBuilder obj_builder = new JcaX509v3CertificateBuilder(new X500Name(a_strIssuer), BigInteger.valueOf(a_lSerial),
				new Date(System.currentTimeMillis() - DAY), new Date(System.currentTimeMillis() + DAY), new X500Name(a_strSubject),
				a_objKeys.getPublic());
		// Only self-signed certificates get the critical keyCertSign and cRLSign usage, so the CA
		// can sign both leaves and the CRL built in the stored-CRL test.
		if (a_strSubject.equals(a_strIssuer))
			obj_builder.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
		return new iaik.x509.X509Certificate(obj_builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(a_objSigner)).getEncoded());
	}

	/** A responder on 127.0.0.1 that keeps each request body it receives and answers 500. */
	private static HttpServer capturingServer(List<byte[]> a_lstRequests) throws Exception {
		// Port 0 gives a free port; callers read it back from getAddress().
		HttpServer obj_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		obj_server.createContext("/ocsp", a_objExchange -> {
			// The list is filled on the server's thread and read by the test thread, so callers
			// pass a CopyOnWriteArrayList.
			a_lstRequests.add(a_objExchange.getRequestBody().readAllBytes());
			// Length -1 sends the 500 status with no body.
			a_objExchange.sendResponseHeaders(500, -1);
			a_objExchange.close();
		});
		obj_server.start();
		return obj_server;
	}

	/**
	 * Status revoked a day ago for keyCompromise, with CRL number 7 and a CRL address; only the
	 * status name and the next update vary between callers.
	 */
	private static ASC_CertStatusVO status(String a_strStatus, Date a_dtNextUpdate) {
		ASC_CertStatusVO obj_status = new ASC_CertStatusVO();
		obj_status.setRevocationStatus(a_strStatus);
		obj_status.setRevocationDate(new Date(System.currentTimeMillis() - DAY));
		obj_status.setReasonCode(CRLReason.keyCompromise);
		obj_status.setThisUpdate(new Date());
		obj_status.setNextUpdate(a_dtNextUpdate);
		obj_status.setCrlNo("7");
		obj_status.setCrlResourceAddress("http://ca.example/ca.crl");
		return obj_status;
	}

	@Test
	void requestIsParsedAndRevokedAnswerReadsInBouncyCastle() throws Exception {
		KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("RSA");
		obj_generator.initialize(2048);
		KeyPair obj_caKeys = obj_generator.generateKeyPair();
		iaik.x509.X509Certificate cert_ca = certificate("CN=Test CA,C=DE", "CN=Test CA,C=DE", obj_caKeys, obj_caKeys.getPrivate(), 1);
		// Serial 77 is the number the serial lookup and the stored CRL entry both rely on.
		iaik.x509.X509Certificate cert_target = certificate("CN=Alice,C=DE", "CN=Test CA,C=DE", obj_generator.generateKeyPair(),
				obj_caKeys.getPrivate(), 77);

		ASC_OcspRequestComposer obj_requestComposer = new ASC_OcspRequestComposer(cert_target, cert_ca);
		// Asks for a nonce, which the BouncyCastle parse below must find.
		obj_requestComposer.setNonce(true);
		byte[] byte_request = obj_requestComposer.composeOcspRequest().getEncoded();

		OCSPReq obj_bcRequest = new OCSPReq(byte_request);
		// matchesIssuer recomputes the issuer name and key hashes from the CA certificate and
		// compares them with the CertID.
		assertTrue(obj_bcRequest.getRequestList()[0].getCertID().matchesIssuer(new X509CertificateHolder(cert_ca.getEncoded()),
				new JcaDigestCalculatorProviderBuilder().build()));
		assertNotNull(obj_bcRequest.getExtension(OCSPObjectIdentifiers.id_pkix_ocsp_nonce));

		OCSPRequest obj_request = new OCSPRequest(byte_request);
		// Serial as lower-case hex: 77 decimal is 0x4d.
		assertEquals("4d", ASC_OcspServiceUtils.getCertSerialNo(obj_request));
		// The last argument is true here, and the answer is then checked for the CRL reference
		// extension; the next update a day ahead is kept.
		SingleResponse obj_single = new ASC_OcspResponseComposer().getSuccessfulSingleResponse(obj_request.getRequestList()[0],
				status("revoked", new Date(System.currentTimeMillis() + DAY)), true);

		OCSPResponse obj_response = sign(obj_request, obj_single, cert_ca, obj_caKeys.getPrivate());
		assertEquals("revoked", ASC_OcspServiceUtils.getCertStatus(obj_request, new OCSPResponse(obj_response.getEncoded())));

		// Parsed by BouncyCastle from the encoded bytes, so signature, nonce echo and revocation
		// reason are checked on the wire form.
		BasicOCSPResp obj_bcBasic = (BasicOCSPResp) new OCSPResp(obj_response.getEncoded()).getResponseObject();
		assertTrue(obj_bcBasic.isSignatureValid(new JcaContentVerifierProviderBuilder().build(obj_caKeys.getPublic())));
		// The nonce in the basic response must equal the request's byte for byte.
		assertArrayEquals(((Nonce) obj_request.getExtension(Nonce.oid)).getValue(), ASN1OctetString.getInstance(
				obj_bcBasic.getExtension(OCSPObjectIdentifiers.id_pkix_ocsp_nonce).getExtnValue().getOctets()).getOctets());
		SingleResp obj_bcSingle = obj_bcBasic.getResponses()[0];
		assertEquals(CRLReason.keyCompromise, ((RevokedStatus) obj_bcSingle.getCertStatus()).getRevocationReason());
		assertNotNull(obj_bcSingle.getNextUpdate());
		assertNotNull(obj_bcSingle.getExtension(OCSPObjectIdentifiers.id_pkix_ocsp_crl));
	}

	/** Signed as composeOcspResponse signs it: nonce echoed, responder by name. */
	private static OCSPResponse sign(OCSPRequest a_objRequest, SingleResponse a_objSingle, iaik.x509.X509Certificate a_certCa, PrivateKey a_objCaKey)
			throws Exception {
		BasicOCSPResponse obj_basic = new BasicOCSPResponse();
		// Copies the request's nonce extension into the response.
		obj_basic.addExtension(ASC_OcspServiceUtils.getOcspRequestNonce(a_objRequest));
		// Responder identified by the CA's subject name, not by key hash.
		obj_basic.setResponderID(new ResponderID(a_certCa.getSubjectDN()));
		obj_basic.setSingleResponses(new SingleResponse[] { a_objSingle });
		obj_basic.setProducedAt(new Date());
		obj_basic.setCertificates(new iaik.x509.X509Certificate[] { a_certCa });
		obj_basic.sign(AlgorithmID.sha256WithRSAEncryption, a_objCaKey);
		// Response status 0 is successful in RFC 6960; the basic response becomes its payload.
		OCSPResponse obj_response = new OCSPResponse(0);
		obj_response.setResponse(obj_basic);
		return obj_response;
	}

	@AfterEach
	void removeRows() throws Exception {
		// Runs after every test, including those that insert nothing; the DELETEs and DROP IF
		// EXISTS do nothing when the rows or table are absent.
		try (Connection obj_db = database()) {
			sql(obj_db, "DELETE FROM CachedCrls WHERE CertificationAuthorityId = ?", CRL_CA);
			sql(obj_db, "DELETE FROM CrlMasters WHERE CertificationAuthorityId = ?", CRL_CA);
			sql(obj_db, "DELETE FROM TrustedAuthorities WHERE Id = ?", CRL_CA);
			// Drops the detail table named in the CrlMasters insert and its sequence, so the next
			// run starts without them.
			sql(obj_db, "DROP TABLE IF EXISTS CachedCrlDetailTestOcspCa");
			sql(obj_db, "DROP SEQUENCE IF EXISTS CachedCrlDetailTestOcspCa_id_seq");
			sql(obj_db, "DELETE FROM ServiceCertificates WHERE Id = ?", SIGNING_CERT);
			sql(obj_db, "DELETE FROM ServiceKeys WHERE Id = ?", SIGNING_KEY);
		}
	}

	/**
	 * An ordinary CA's CRL stored (PKIX compliance mode); the SDK's request (its nonce the bare
	 * extension value) posted to 127.0.0.1 is answered as the service answers for a local CA: the
	 * status from the stored CRL, composed and signed with the nonce echoed.
	 */
	@Test
	void sdkRequestWithNonceGetsRevokedAnswerFromTheStoredCrlWithTheNonceEchoed() throws Exception {
		KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("RSA");
		obj_generator.initialize(2048);
		KeyPair obj_caKeys = obj_generator.generateKeyPair();
		iaik.x509.X509Certificate cert_ca = certificate("CN=Test CA,C=DE", "CN=Test CA,C=DE", obj_caKeys, obj_caKeys.getPrivate(), 1);
		iaik.x509.X509Certificate cert_target = certificate("CN=Alice,C=DE", "CN=Test CA,C=DE", obj_generator.generateKeyPair(),
				obj_caKeys.getPrivate(), 77);
		try (Connection obj_db = database()) {
			ASC_HmacManager.init();
			sql(obj_db, "INSERT INTO TrustedAuthorities (Id, Certificate, SubjectName, TrustType, Status, EnableOcsp) VALUES (?, ?, ?, 'CI', 'ACTIVE', 'FALSE')",
					CRL_CA, Base64.getEncoder().encodeToString(cert_ca.getEncoded()), cert_ca.getSubjectDN().toString());
			// CRL master for the CA with detail table CachedCrlDetailTestOcspCa, polling off,
			// caching on, and a recorded CRL whose next update passed two days ago.
			sql(obj_db, "INSERT INTO CrlMasters (CertificationAuthorityId, CachedCrlDetailTable, CrlStatus, PollingEnabled, CacheCrl, UseDeltaCrl, CachedCrlsCount, PollingPeriod, PollingPeriodAfterFailure, CrlNo, CrlThisUpdate, CrlNextUpdate, PollingAtCrlNextUpdate) VALUES (?, 'CachedCrlDetailTestOcspCa', 'NOT_AVAILABLE', 'FALSE', 'TRUE', 'FALSE', 0, 0, 0, '0', ?, ?, 'FALSE')",
					CRL_CA, new Timestamp(System.currentTimeMillis() - 3 * DAY), new Timestamp(System.currentTimeMillis() - 2 * DAY));
		}
		// CRL issued under the CA's name one minute ago, valid a day, numbered 1, listing serial
		// 77 as revoked for keyCompromise.
		X509v2CRLBuilder obj_crl = new X509v2CRLBuilder(new X500Name("CN=Test CA,C=DE"), new Date(System.currentTimeMillis() - 60000));
		obj_crl.setNextUpdate(new Date(System.currentTimeMillis() + DAY));
		obj_crl.addExtension(Extension.cRLNumber, false, new CRLNumber(BigInteger.ONE));
		obj_crl.addCRLEntry(BigInteger.valueOf(77), new Date(System.currentTimeMillis() - 60000), CRLReason.keyCompromise);
		ASC_LogManager obj_log = new ASC_LogManager("com.dalvovia.adss.logger.test");
		ASC_CrlManager obj_crlManager = new ASC_CrlManager(CRL_CA);
		obj_crlManager.setLogManager(obj_log);
		obj_crlManager.setCrlResource(ASC_CrlManager.MANUAL);
		obj_crlManager.setCrlAlertDetails(new java.util.Properties());
		ASC_CrlUpdateStatusVO obj_stored = obj_crlManager.processCRL(
				obj_crl.build(new JcaContentSignerBuilder("SHA256withRSA").build(obj_caKeys.getPrivate())).getEncoded(), false);
		// Message type 1 is expected; otherwise the manager's message is shown.
		assertEquals(1, obj_stored.getMessageType(), obj_stored.getMessage());

		HttpServer obj_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Parses the posted request, reads the status of its serial under CRL_CA from the stored
		// CRL, composes a single response and signs it with the nonce echoed.
		obj_server.createContext("/adss/ocsp", a_objExchange -> {
			try {
				OCSPRequest obj_request = new OCSPRequest(a_objExchange.getRequestBody().readAllBytes());
				ASC_StatusManager obj_status = new ASC_StatusManager(CRL_CA, ASC_OcspServiceUtils.getCertSerialNo(obj_request));
				obj_status.setLogManager(obj_log);
				SingleResponse obj_single = new ASC_OcspResponseComposer().getSuccessfulSingleResponse(obj_request.getRequestList()[0],
						obj_status.checkCertStatus(), false);
				byte[] byte_response = sign(obj_request, obj_single, cert_ca, obj_caKeys.getPrivate()).getEncoded();
				a_objExchange.sendResponseHeaders(200, byte_response.length);
				a_objExchange.getResponseBody().write(byte_response);
			} catch (Exception ex) {
				a_objExchange.sendResponseHeaders(500, -1);
			}
			a_objExchange.close();
		});
		obj_server.start();
		try {
			OcspRequest obj_request = new OcspRequest(cert_target, cert_ca);
			byte[] byte_nonce = "ocsp nonce 0123456789".getBytes();
			// The SDK sends these raw bytes as the nonce; the reply must carry them back
			// unchanged.
			obj_request.setNonce(byte_nonce);
			OcspResponse obj_response = (OcspResponse) obj_request.send("http://127.0.0.1:" + obj_server.getAddress().getPort() + "/adss/ocsp");
			assertEquals(OcspResponse.REVOKED, obj_response.getCertStatus(), obj_response.getErrorMessage());
			assertArrayEquals(byte_nonce, obj_response.getNonce());
		} finally {
			obj_server.stop(0);
		}
	}

	@Test
	void verifiedRequestReadsUnauthorizedAnswer() throws Exception {
		KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("RSA");
		obj_generator.initialize(2048);
		KeyPair obj_caKeys = obj_generator.generateKeyPair();
		iaik.x509.X509Certificate cert_ca = certificate("CN=Test CA,C=DE", "CN=Test CA,C=DE", obj_caKeys, obj_caKeys.getPrivate(), 1);
		iaik.x509.X509Certificate cert_target = certificate("CN=Alice,C=DE", "CN=Test CA,C=DE", obj_generator.generateKeyPair(),
				obj_caKeys.getPrivate(), 77);

		HttpServer obj_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		obj_server.createContext("/adss/ocsp", a_objExchange -> {
			// Failure status 6 is unauthorized in RFC 6960; such a response has no basic response
			// to sign.
			byte[] byte_response = ASC_OcspResponseComposer.getFailureResponse(6).getEncoded();
			a_objExchange.sendResponseHeaders(200, byte_response.length);
			a_objExchange.getResponseBody().write(byte_response);
			a_objExchange.close();
		});
		obj_server.start();
		try {
			OcspRequest obj_request = new OcspRequest(cert_target, cert_ca);
			// Even with verification on, the client must report the failure status as
			// unauthorized.
			obj_request.setVerifyResponse(true);
			OcspResponse obj_response = (OcspResponse) obj_request.send("http://127.0.0.1:" + obj_server.getAddress().getPort() + "/adss/ocsp");
			assertEquals("unauthorized", obj_response.getStatus(), obj_response.getErrorMessage());
		} finally {
			obj_server.stop(0);
		}
	}

	@Test
	void staleNextUpdateIsLeftOutOfGoodAnswer() throws Exception {
		KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("RSA");
		obj_generator.initialize(2048);
		KeyPair obj_caKeys = obj_generator.generateKeyPair();
		iaik.x509.X509Certificate cert_ca = certificate("CN=Test CA,C=DE", "CN=Test CA,C=DE", obj_caKeys, obj_caKeys.getPrivate(), 1);
		// Request for the CA's own certificate, with the CA as issuer.
		OCSPRequest obj_request = new OCSPRequest(new ASC_OcspRequestComposer(cert_ca, cert_ca).composeOcspRequest().getEncoded());

		SingleResponse obj_single = new ASC_OcspResponseComposer().getSuccessfulSingleResponse(obj_request.getRequestList()[0],
				status("GOOD", new Date(System.currentTimeMillis() - DAY)), false);

		assertEquals("good", obj_single.getCertStatus().getCertStatusName());
		assertNull(obj_single.getNextUpdate());
		// Failure status 1 maps to malformedRequest.
		assertEquals(OCSPResp.MALFORMED_REQUEST, new OCSPResp(ASC_OcspResponseComposer.getFailureResponse(1).getEncoded()).getStatus());
	}

	/** A peer responder answering HTTP 500 gets the proxied request a "try later" response. */
	@Test
	void proxiedRequestAnsweredWithHttpErrorGetsTryLater() throws Exception {
		KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("RSA");
		obj_generator.initialize(2048);
		KeyPair obj_caKeys = obj_generator.generateKeyPair();
		iaik.x509.X509Certificate cert_ca = certificate("CN=Test CA,C=DE", "CN=Test CA,C=DE", obj_caKeys, obj_caKeys.getPrivate(), 1);
		OCSPRequest obj_request = new OCSPRequest(new ASC_OcspRequestComposer(cert_ca, cert_ca).composeOcspRequest().getEncoded());

		HttpServer obj_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		obj_server.createContext("/ocsp", a_objExchange -> {
			a_objExchange.sendResponseHeaders(500, -1);
			a_objExchange.close();
		});
		obj_server.start();
		try {
			OCSPResponse obj_response = new ASC_ProxyRequest(obj_request.getRequestList()[0], new ASC_SelectedPolicies())
					.sendRequestAndReceiveResponse("http://127.0.0.1:" + obj_server.getAddress().getPort() + "/ocsp");
			assertEquals(OCSPResp.TRY_LATER, obj_response.getResponseStatus());
		} finally {
			obj_server.stop(0);
		}
	}

	/** With request signing on, the proxied request is signed with the request-signing hash, not the response one. */
	@Test
	void proxiedRequestIsSignedWithTheRequestSigningHash() throws Exception {
		KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("RSA");
		obj_generator.initialize(2048);
		KeyPair obj_keys = obj_generator.generateKeyPair();
		iaik.x509.X509Certificate cert_signer = certificate("CN=Test VA,C=DE", "CN=Test VA,C=DE", obj_keys, obj_keys.getPrivate(), 1);
		try (Connection obj_db = database()) {
			// Key and certificate rows are inserted before the key store manager is initialised,
			// which lets the policy name SIGNING_CERT as its alias.
			sql(obj_db, "INSERT INTO ServiceKeys (Id, PrivateKey, PublicKey, Algorithm, KeyLength, Status) VALUES (?, ?, ?, 'RSA', 2048, 'ACTIVE')", SIGNING_KEY,
					Base64.getEncoder().encodeToString(obj_keys.getPrivate().getEncoded()), Base64.getEncoder().encodeToString(obj_keys.getPublic().getEncoded()));
			sql(obj_db, "INSERT INTO ServiceCertificates (Id, Certificate, ServiceKeyId, Status, SubjectName) VALUES (?, ?, ?, 'ACTIVE', ?)", SIGNING_CERT,
					Base64.getEncoder().encodeToString(cert_signer.getEncoded()), SIGNING_KEY, cert_signer.getSubjectDN().toString());
		}
		ASC_KeyStoreManager.init(new ASC_LogManager("com.dalvovia.adss.logger.test"));
		ASC_SelectedPolicies obj_policies = new ASC_SelectedPolicies();
		obj_policies.setRequestForwardingSign(true);
		obj_policies.setVaComCertAlias(SIGNING_CERT);
		// Request and response hashes differ, so the signature algorithm of the forwarded request
		// shows which setting was used.
		obj_policies.setRequestSigningHashAlgorithm("SHA512");
		obj_policies.setResponseSigningHashAlgorithm("SHA256");
		OCSPRequest obj_request = new OCSPRequest(new ASC_OcspRequestComposer(cert_signer, cert_signer).composeOcspRequest().getEncoded());

		List<byte[]> lst_requests = new CopyOnWriteArrayList<>();
		// The capturing server answers 500, so the proxy's result is not checked; only the
		// captured body is.
		HttpServer obj_server = capturingServer(lst_requests);
		try {
			new ASC_ProxyRequest(obj_request.getRequestList()[0], obj_policies)
					.sendRequestAndReceiveResponse("http://127.0.0.1:" + obj_server.getAddress().getPort() + "/ocsp");
		} finally {
			obj_server.stop(0);
		}
		// Exactly one forwarded request, signed SHA512withRSA and verifiable with the VA's public
		// key.
		assertEquals(1, lst_requests.size());
		OCSPReq obj_forwarded = new OCSPReq(lst_requests.get(0));
		assertEquals(PKCSObjectIdentifiers.sha512WithRSAEncryption, obj_forwarded.getSignatureAlgOID());
		assertTrue(obj_forwarded.isSignatureValid(new JcaContentVerifierProviderBuilder().build(obj_keys.getPublic())));
	}

	/**
	 * The FP and CSC polling threads, nonce enabled by policy, send each poll to the responder
	 * named in the certificate's AIA with a nonce of its own.
	 */
	@Test
	void everyFpAndCscPollCarriesAFreshNonce() throws Exception {
		KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("RSA");
		obj_generator.initialize(2048);
		KeyPair obj_caKeys = obj_generator.generateKeyPair();
		iaik.x509.X509Certificate cert_ca = certificate("CN=Test CA,C=DE", "CN=Test CA,C=DE", obj_caKeys, obj_caKeys.getPrivate(), 1);
		List<byte[]> lst_requests = new CopyOnWriteArrayList<>();
		HttpServer obj_server = capturingServer(lst_requests);
		try {
			// Responder certificate, serial 5, issued by the CA, whose AIA OCSP address is the
			// capturing server, so the polling threads post there.
			JcaX509v3CertificateBuilder obj_builder = new JcaX509v3CertificateBuilder(new X500Name("CN=Test CA,C=DE"), BigInteger.valueOf(5),
					new Date(System.currentTimeMillis() - DAY), new Date(System.currentTimeMillis() + DAY), new X500Name("CN=Responder,C=DE"),
					obj_generator.generateKeyPair().getPublic());
			obj_builder.addExtension(Extension.authorityInfoAccess, false, new AuthorityInformationAccess(new AccessDescription(
					AccessDescription.id_ad_ocsp, new GeneralName(GeneralName.uniformResourceIdentifier,
							"http://127.0.0.1:" + obj_server.getAddress().getPort() + "/ocsp"))));
			iaik.x509.X509Certificate[] arr_chain = { new iaik.x509.X509Certificate(obj_builder.build(
					new JcaContentSignerBuilder("SHA256withRSA").build(obj_caKeys.getPrivate())).getEncoded()), cert_ca };
			ASC_SelectedPolicies obj_policies = new ASC_SelectedPolicies();
			obj_policies.setRequestForwardingNonce(true);
			ASC_LogManager obj_log = new ASC_LogManager("com.dalvovia.adss.logger.test");

			ASC_ThreadForFPPerVACert obj_fpThread = new ASC_ThreadForFPPerVACert(arr_chain, 0, "Test VA", CRL_CA, "FP", obj_policies, obj_log);
			ASC_ThreadForPerCscCert obj_cscThread = new ASC_ThreadForPerCscCert(arr_chain, 0, "Test VA", CRL_CA, "CSC", obj_policies, obj_log);
			// Each thread runs alone: the list is cleared, the thread started, and the loop below
			// waits up to 100 × 100 ms = 10 s for two polls.
			for (Thread obj_thread : new Thread[] { obj_fpThread, obj_cscThread }) {
				lst_requests.clear();
				obj_thread.start();
				for (int i = 0; i < 100 && lst_requests.size() < 2; i++)
					Thread.sleep(100);
				// Only the thread under test gets m_bContinue false, ending its loop, and the
				// other keeps true: first pass FP false and CSC true, second pass FP true and CSC
				// false.
				obj_fpThread.m_bContinue = obj_thread != obj_fpThread;
				obj_cscThread.m_bContinue = obj_thread != obj_cscThread;
				// The interrupt wakes the thread from any wait so it sees the flag; join waits up
				// to 10 s.
				obj_thread.interrupt();
				obj_thread.join(10000);
				assertTrue(lst_requests.size() >= 2, obj_thread.getName());
				// The nonces of the first two polls must differ.
				assertNotEquals(ASN1OctetString.getInstance(new OCSPReq(lst_requests.get(0)).getExtension(OCSPObjectIdentifiers.id_pkix_ocsp_nonce)
						.getExtnValue().getOctets()), ASN1OctetString.getInstance(new OCSPReq(lst_requests.get(1))
						.getExtension(OCSPObjectIdentifiers.id_pkix_ocsp_nonce).getExtnValue().getOctets()));
			}
		} finally {
			obj_server.stop(0);
		}
	}

	/** The lazy transaction logger thread ends when it is interrupted, as at shutdown. */
	@Test
	void interruptedTransactionLogThreadEnds() throws Exception {
		ASC_OcspTransactionLogThread obj_thread = new ASC_OcspTransactionLogThread(new Vector(), 10, 10);
		obj_thread.start();
		// Gives the thread time to start and block before it is interrupted.
		Thread.sleep(200);
		obj_thread.interrupt();
		obj_thread.join(5000);
		// Still alive after the 5 s join means the interrupt did not end the thread.
		assertFalse(obj_thread.isAlive());
	}
}
