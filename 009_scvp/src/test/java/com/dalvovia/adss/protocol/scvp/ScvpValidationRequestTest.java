/*
 * Each test builds a self-signed certificate, fills an SCVP validation request with it, encodes
 * the request and builds a new request from those bytes, then checks which fields come back. The
 * first two tests cover the optional fields and a signature algorithm with a validation name. The
 * third shows that a name-validation algorithm without any validation name encodes but fails to
 * parse. The fourth shows that a parsed request lacking optional fields can take new ones and
 * survive a second round trip.
 */
package com.dalvovia.adss.protocol.scvp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;

/**
 * Encodes an SCVP validation request and parses it back.
 */
public class ScvpValidationRequestTest
{
	/**
	 * Sets every optional field in one request, so a single round trip shows that none of them is
	 * dropped or mixed up with another during encoding.
	 */
	@Test
	void requestSurvivesEncodeAndParse() throws Exception
	{
		KeyPairGenerator obj_kpg = KeyPairGenerator.getInstance("RSA");
		obj_kpg.initialize(2048);
		KeyPair obj_keyPair = obj_kpg.generateKeyPair();
		X500Name obj_name = new X500Name("CN=SCVP Test,C=GB");
		Date obj_now = new Date();
		// Subject and issuer are the same name and the certificate is signed with its own key, so
		// it is self-signed. The validity runs from now to 86400000 ms later, which is 24 * 60 *
		// 60 * 1000, one day.
		X509Certificate obj_cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(obj_name, BigInteger.TEN,
				obj_now, new Date(obj_now.getTime() + 86400000L), obj_name, obj_keyPair.getPublic())
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(obj_keyPair.getPrivate())));

		List<X509Certificate> list_certs = new ArrayList<X509Certificate>();
		list_certs.add(obj_cert);
		ScvpValidationRequest obj_request = new ScvpValidationRequest(list_certs);
		obj_request.addCertChecks(ASC_Constants.id_stc_build_pkc_path);
		obj_request.addWantBack("1.3.6.1.5.5.7.18.12");
		obj_request.setValidationPolicyRef("1.3.6.1.5.5.7.19.1");
		obj_request.setRequestorText("requestor text");
		obj_request.addExtendedKeyUsage("1.3.6.1.5.5.7.3.1");
		// The same certificate is also the trust anchor, so both parsed lists are checked against
		// one object; X509Certificate equality compares the encoded forms.
		obj_request.addTrustAnchor(obj_cert);
		obj_request.setFullRequestInResponse(true);
		obj_request.setInhibitPolicyMapping(true);

		// Only the first element or membership is checked below, so extra entries or a changed
		// order in the parsed lists would still pass.
		ScvpValidationRequest obj_parsed = new ScvpValidationRequest(obj_request.getEncoded());
		assertEquals(obj_cert, obj_parsed.getCertToValidate().get(0));
		assertEquals(obj_cert, obj_parsed.getTrustAnchors().get(0));
		assertEquals("1.3.6.1.5.5.7.19.1", obj_parsed.getValidationPolicyRef());
		assertEquals("requestor text", obj_parsed.getRequestorText());
		assertTrue(obj_parsed.getWantBacks().contains("1.3.6.1.5.5.7.18.12"));
		assertTrue(obj_parsed.getExtendedKeyUsages().contains("1.3.6.1.5.5.7.3.1"));
		assertTrue(obj_parsed.isFullRequestInResponse());
		assertTrue(obj_parsed.isInhibitPolicyMapping());
	}

	/**
	 * Checks that the signature algorithm and a validation name come back after a round trip.
	 */
	@Test
	void signatureAlgorithmAndSurnameNameSurviveEncodeAndParse() throws Exception
	{
		ScvpValidationRequest obj_request = new ScvpValidationRequest(List.of(certificate()));
		obj_request.addCertChecks(ASC_Constants.id_stc_build_pkc_path);
		obj_request.setValidationPolicyRef("1.3.6.1.5.5.7.19.1");
		obj_request.setNameValidationAlgorithmOid("1.3.6.1.5.5.7.19.2");
		// The parsed name is compared as an exact string, so the attribute order and the SURNAME
		// keyword must be kept as written.
		obj_request.addValidationName("CN=Anne Smith,SURNAME=Smith");
		obj_request.setSignatureAlgorithm("1.2.840.113549.1.1.11");

		ScvpValidationRequest obj_parsed = new ScvpValidationRequest(obj_request.getEncoded());
		assertEquals("1.2.840.113549.1.1.11", obj_parsed.getSignatureAlgorithm());
		assertEquals("CN=Anne Smith,SURNAME=Smith", obj_parsed.getValidationNames().get(0));
	}

	/**
	 * A name-validation algorithm is set but no addValidationName call is made.
	 */
	@Test
	void nameValidationWithoutNamesFailsTheParse() throws Exception
	{
		ScvpValidationRequest obj_request = new ScvpValidationRequest(List.of(certificate()));
		obj_request.addCertChecks(ASC_Constants.id_stc_build_pkc_path);
		obj_request.setValidationPolicyRef("1.3.6.1.5.5.7.19.1");
		obj_request.setNameValidationAlgorithmOid("1.3.6.1.5.5.7.19.2");
		// Encoding happens outside the lambda, so the test fails at this point if getEncoded
		// itself throws; only the parse is expected to throw.
		byte[] bArr_encoded = obj_request.getEncoded();

		// Any Exception subclass satisfies the assertion, so the kind of parse error is not
		// checked.
		assertThrows(Exception.class, () -> new ScvpValidationRequest(bArr_encoded));
	}

	/**
	 * Starts from a minimal request holding only the certificate, one check and a policy ref.
	 */
	@Test
	void parsedRequestWithoutOptionalFieldsTakesAddedOnes() throws Exception
	{
		X509Certificate obj_cert = certificate();
		ScvpValidationRequest obj_request = new ScvpValidationRequest(List.of(obj_cert));
		obj_request.addCertChecks(ASC_Constants.id_stc_build_pkc_path);
		obj_request.setValidationPolicyRef("1.3.6.1.5.5.7.19.1");

		ScvpValidationRequest obj_parsed = new ScvpValidationRequest(obj_request.getEncoded());
		// With no want-backs encoded, the getter returns null rather than an empty list, so the
		// addWantBack call below must work on a parsed request that has no list yet.
		assertNull(obj_parsed.getWantBacks());
		obj_parsed.addWantBack("1.3.6.1.5.5.7.18.12");
		// The requestor ref is read back from a map keyed by the first argument.
		obj_parsed.addRequestorRef("6", "http://requestor.example");
		obj_parsed.addIntermediateCertificate(obj_cert);

		// A second encode and parse of the modified request.
		ScvpValidationRequest obj_reparsed = new ScvpValidationRequest(obj_parsed.getEncoded());
		assertTrue(obj_reparsed.getWantBacks().contains("1.3.6.1.5.5.7.18.12"));
		assertEquals("http://requestor.example", obj_reparsed.getRequestorRef().get("6"));
		assertEquals(obj_cert, obj_reparsed.getIntermediateCerts().get(0));
	}

	/**
	 * Makes the same kind of one-day self-signed certificate as the first test, with a fresh
	 * 2048-bit RSA key on each call, so two calls give certificates that are not equal.
	 */
	private static X509Certificate certificate() throws Exception
	{
		KeyPairGenerator obj_kpg = KeyPairGenerator.getInstance("RSA");
		obj_kpg.initialize(2048);
		KeyPair obj_keyPair = obj_kpg.generateKeyPair();
		X500Name obj_name = new X500Name("CN=SCVP Test,C=GB");
		Date obj_now = new Date();
		return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(obj_name, BigInteger.TEN,
				obj_now, new Date(obj_now.getTime() + 86400000L), obj_name, obj_keyPair.getPublic())
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(obj_keyPair.getPrivate())));
	}
}
