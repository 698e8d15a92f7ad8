/*
 * Runs the TSA sample end to end. responder builds a self-signed RSA certificate and BouncyCastle
 * token and response generators, then serves them over HTTP on a free local port. run calls the
 * sample's main with that address while capturing System.out, and each test searches the captured
 * text. Each test must call responder, because it sets the server field that the AfterEach hook
 * stops.
 */
package com.dalvovia.adss.client.samples.tsa;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Set;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampResponseGenerator;
import org.bouncycastle.tsp.TimeStampTokenGenerator;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Runs the TSA sample against an RFC 3161 responder made with BouncyCastle on 127.0.0.1 at
 * /adss/tsa.
 */
class TsaRequestTest {

	/**
	 * JUnit makes a new instance for each test, so this stays null until responder runs.
	 */
	private HttpServer m_objServer;

	@AfterEach
	void stop() {
		m_objServer.stop(0);
	}

	/** Starts the responder, granting each request or rejecting it, and returns its base address. */
	private String responder(boolean a_bGrant) throws Exception {
		// A fresh 2048-bit RSA key pair per call both self-signs the certificate and signs the
		// tokens.
		KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("RSA");
		obj_generator.initialize(2048);
		KeyPair obj_keys = obj_generator.generateKeyPair();
		// Issuer and subject share one name and the serial is 1. Validity runs from one minute
		// before now to one hour after, so a token stamped during the test falls inside it.
		JcaX509v3CertificateBuilder obj_builder = new JcaX509v3CertificateBuilder(new X500Name("CN=Test TSA"), BigInteger.ONE,
				new Date(System.currentTimeMillis() - 60000), new Date(System.currentTimeMillis() + 3600000), new X500Name("CN=Test TSA"), obj_keys.getPublic());
		// Marked critical with the time stamping purpose, which the BouncyCastle token generator
		// requires of its signing certificate.
		obj_builder.addExtension(Extension.extendedKeyUsage, true, new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping));
		X509Certificate obj_cert = new JcaX509CertificateConverter().getCertificate(obj_builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(obj_keys.getPrivate())));
		TimeStampTokenGenerator obj_tokenGenerator = new TimeStampTokenGenerator(new JcaSimpleSignerInfoGeneratorBuilder()
				.build("SHA256withRSA", obj_keys.getPrivate(), obj_cert),
				new JcaDigestCalculatorProviderBuilder().build().get(new AlgorithmIdentifier(OIWObjectIdentifiers.idSHA1)), new ASN1ObjectIdentifier("1.2.3.4"));
		obj_tokenGenerator.addCertificates(new JcaCertStore(java.util.List.of(obj_cert)));
		// Requests whose message imprint uses a digest other than SHA-256 are answered with a
		// rejection.
		TimeStampResponseGenerator obj_responseGenerator = new TimeStampResponseGenerator(obj_tokenGenerator, Set.of(TSPAlgorithms.SHA256));

		// Port 0 lets the system pick a free port, and backlog 0 takes the system default.
		m_objServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		m_objServer.createContext("/adss/tsa", a_objExchange -> {
			try {
				// A body that is not a DER time stamp request throws here and ends in the 500
				// reply below.
				TimeStampRequest obj_request = new TimeStampRequest(a_objExchange.getRequestBody().readAllBytes());
				// Granted replies carry serial number 10 and the current time. Rejected ones carry
				// the failure text that the rejection test looks for.
				byte[] byte_response = a_bGrant
						? obj_responseGenerator.generate(obj_request, BigInteger.TEN, new Date()).getEncoded()
						: obj_responseGenerator.generateRejectedResponse(new Exception("policy not accepted")).getEncoded();
				a_objExchange.getResponseHeaders().set("Content-Type", "application/timestamp-reply");
				a_objExchange.sendResponseHeaders(200, byte_response.length);
				a_objExchange.getResponseBody().write(byte_response);
			} catch (Exception ex) {
				// Length -1 sends the status with no body.
				a_objExchange.sendResponseHeaders(500, -1);
			}
			a_objExchange.close();
		});
		m_objServer.start();
		return "http://127.0.0.1:" + m_objServer.getAddress().getPort();
	}

	/** Output of the sample run against the responder. */
	private String run(boolean a_bGrant) throws Exception {
		String str_url = responder(a_bGrant);
		PrintStream obj_out = System.out;
		ByteArrayOutputStream obj_buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(obj_buffer, true, "UTF-8"));
		try {
			TsaRequest.main(new String[] {"text to stamp", str_url});
		} finally {
			// Restored even when main throws, so later tests print to the real console.
			System.setOut(obj_out);
		}
		return obj_buffer.toString("UTF-8");
	}

	@Test
	void grantedTimestampIsReported() throws Exception {
		String str_output = run(true);
		// The captured output is the failure message, showing what the sample printed.
		assertTrue(str_output.contains("PKI Status  : GRANTED"), str_output);
	}

	@Test
	void rejectionIsReportedWithReason() throws Exception {
		String str_output = run(false);
		assertTrue(str_output.contains("Status : rejection") && str_output.contains("Reason : policy not accepted"), str_output);
	}
}
