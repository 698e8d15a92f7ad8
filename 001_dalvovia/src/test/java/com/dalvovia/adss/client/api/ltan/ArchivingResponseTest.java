/*
 * Tests read LTAP answers through ArchivingResponse. Each one builds a namespaced LTAPResponse
 * string around some data elements, parses it with the JDK DOM parser and passes the document to
 * the response's parse method. It then checks the reference list, the meta items kept for each
 * reference, and the timestamp tokens taken from an evidence record. The helpers element and
 * parsed write the XML. timestampToken makes a real RFC 3161 token with a throwaway self-signed
 * TSA, so the evidence record test has valid DER to decode.
 */
package com.dalvovia.adss.client.api.ltan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampTokenGenerator;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/**
 * A listids answer of the LTAN service, in the form its XML binding writes it, read by the client
 * SDK: each reference keeps its own meta items.
 */
class ArchivingResponseTest
{
	@Test
	void listIdsAnswerKeepsEachReferencesMetaItems() throws Exception
	{
		// Two elements carry different data types, so each reference must map to its own DataType
		// item and not to whichever element was read last.
		ArchivingResponse obj_response = parsed("listids", element("1001", "text/plain") + element("1002", "application/pdf"));

		assertEquals(Arrays.asList("1001", "1002"), obj_response.getListIds());
		assertEquals("text/plain", obj_response.getMetaItems("1001").getProperty("DataType"));
		assertEquals("application/pdf", obj_response.getMetaItems("1002").getProperty("DataType"));
	}

	@Test
	void metaItemWithoutStringValueIsSkipped() throws Exception
	{
		// The replace puts an item whose only value is an integerValue ahead of the DataType item
		// in the same metaData. The reader has to pass over it and still find the string item that
		// follows.
		ArchivingResponse obj_response = parsed("listids", element("1001", "text/plain").replace("<metaData>", "<metaData><MetaItem><type><attribute>Size</attribute></type>"
						+ "<values><integerValue>5</integerValue></values></MetaItem>"));

		// On failure the response's error message is shown, so a parse problem is reported instead
		// of just an empty list.
		assertEquals(Arrays.asList("1001"), obj_response.getListIds(), obj_response.getErrorMessage());
		assertEquals("text/plain", obj_response.getMetaItems("1001").getProperty("DataType"));
		assertNull(obj_response.getMetaItems("1001").getProperty("Size"));
	}

	@Test
	void indentedEvidenceRecordGivesItsTimestampToken() throws Exception
	{
		// The newlines and indentation leave whitespace text nodes between every element of the
		// evidence record, and the reader must step over them to reach TimeStamp.
		String str_ers = "<EvidenceRecord xmlns=\"urn:ietf:params:xml:ns:ers\">\n  <ArchiveTimeStampSequence>\n    <ArchiveTimeStampChain>\n"
				+ "      <ArchiveTimeStamp>\n        <TimeStamp>" + Base64.getEncoder().encodeToString(timestampToken()) + "</TimeStamp>\n"
				+ "      </ArchiveTimeStamp>\n    </ArchiveTimeStampChain>\n  </ArchiveTimeStampSequence>\n</EvidenceRecord>";
		// The whole ERS document is base64 encoded a second time, as the stringValue of an
		// EvidenceRecord meta item.
		ArchivingResponse obj_response = parsed("verify", element("1001", "text/plain").replace("<metaData>", "<metaData><MetaItem><type><attribute>EvidenceRecord</attribute></type>"
						+ "<values><stringValue>" + Base64.getEncoder().encodeToString(str_ers.getBytes(StandardCharsets.UTF_8)) + "</stringValue></values></MetaItem>"));

		// A null token array counts as zero, so a missing token shows up as a mismatch of 1
		// against 0 rather than a NullPointerException.
		assertEquals(1, obj_response.getTimestampTokens() == null ? 0 : obj_response.getTimestampTokens().length);
	}

	/** The LTAP answer to an operation, with the given data elements, as the response reads it. */
	private static ArchivingResponse parsed(String a_strOperation, String a_strData) throws Exception
	{
		// The operation name is used both as the element name and, upper-cased, as its text, so
		// "listids" gives <listids>LISTIDS</listids> inside core.
		String str_answer = "<LTAPResponse xmlns=\"http://www.setcce.org/schemas/ltap\"><Response><operationResponse><information>"
				+ "<serviceType><core><" + a_strOperation + ">" + a_strOperation.toUpperCase() + "</" + a_strOperation + "></core></serviceType></information>"
				+ "<status><status><granted>granted</granted></status></status><data>" + a_strData
				+ "</data></operationResponse></Response></LTAPResponse>";
		DocumentBuilderFactory obj_factory = DocumentBuilderFactory.newInstance();
		// Namespace awareness keeps the ltap namespace URI on each parsed element; a default
		// factory would leave the elements without one.
		obj_factory.setNamespaceAware(true);
		Document obj_document = obj_factory.newDocumentBuilder().parse(new ByteArrayInputStream(str_answer.getBytes(StandardCharsets.UTF_8)));

		// The cast fixes which constructor the null literal binds to.
		ArchivingResponse obj_response = new ArchivingResponse((X509Certificate[]) null);
		obj_response.parse(Arrays.asList(obj_document, 1));
		return obj_response;
	}

	private static byte[] timestampToken() throws Exception
	{
		KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("RSA");
		obj_generator.initialize(2048);
		KeyPair obj_keys = obj_generator.generateKeyPair();
		long l_now = System.currentTimeMillis();
		// The certificate is valid from one minute before now (60000 ms) to one day after
		// (86400000 ms). Its critical timeStamping extended key usage is what BouncyCastle's token
		// generator demands of a TSA certificate.
		X509Certificate obj_cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(new X500Name("CN=TSA"),
				BigInteger.ONE, new Date(l_now - 60000), new Date(l_now + 86400000L), new X500Name("CN=TSA"), obj_keys.getPublic())
				.addExtension(Extension.extendedKeyUsage, true, new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping))
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(obj_keys.getPrivate())));
		// The SHA-1 digest calculator hashes the TSA certificate for the token's
		// signing-certificate attribute, while the signature itself uses SHA256withRSA.
		TimeStampTokenGenerator obj_tsa = new TimeStampTokenGenerator(new JcaSimpleSignerInfoGeneratorBuilder().build("SHA256withRSA", obj_keys.getPrivate(), obj_cert),
				new JcaDigestCalculatorProviderBuilder().build().get(new AlgorithmIdentifier(OIWObjectIdentifiers.idSHA1)), new ASN1ObjectIdentifier("1.2.3.4"));
		// The imprint is 32 bytes, the size of a SHA-256 digest, matching the algorithm the
		// request declares; the token's serial number is one.
		return obj_tsa.generate(new TimeStampRequestGenerator().generate(TSPAlgorithms.SHA256, new byte[32]), BigInteger.ONE, new Date()).getEncoded();
	}

	private static String element(String a_strReference, String a_strDataType)
	{
		// One data element holding a reference and a single DataType meta item with a string
		// value. Tests splice further items in by replacing its "<metaData>" opening tag.
		return "<element><dataReference><reference>" + a_strReference + "</reference></dataReference><metaData><MetaItem>"
				+ "<type><attribute>DataType</attribute></type><values><stringValue>" + a_strDataType + "</stringValue></values>"
				+ "</MetaItem></metaData></element>";
	}
}
