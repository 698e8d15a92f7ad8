/*
 * Checks how the gateway's CMS and PDF request processors and its engine hand signatures on to the
 * verification service. Signatures are made on the fly with a fresh RSA key and self-signed
 * certificate. A Request subclass records every SignatureInfo added, and a reflective helper reads
 * its signature and content hash back so the verification service's signature factory can judge
 * them. PDF and engine requests go over the verification tests' overDss and verdict helpers
 * instead, whose setUp and tearDown register and remove the client. The engine test changes the
 * originator setting in the database and restores it afterwards.
 */
package com.dalvovia.adss.service.gateway.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.client.api.verification.SignatureInfo;
import com.dalvovia.adss.client.api.verification.SignatureVerificationRequest;
import com.dalvovia.adss.database.GatewayTransactionLog;
import com.dalvovia.adss.service.gateway.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.gateway.engine.vo.ASC_GatewayRequestVO;
import com.dalvovia.adss.client.api.verification.VerificationResponse;
import com.dalvovia.adss.service.verification.engine.ASC_VerificationEngineTest;
import com.dalvovia.adss.service.verification.engine.common.ASC_SignatureFactory;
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

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.util.CollectionStore;
import org.hibernate.cfg.Configuration;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The gateway turns a CMS signature or a signed PDF into a DSS verify request; the signature it
 * hands on is checked by the verification service's signature managers (behind that service's
 * licence check), as the service checks what the gateway sends; a PDF's signature is handed on
 * through the service's steps after its licence lines, for the client and profile the service's
 * tests register.
 */
public class ASC_CmsRequestProcessorTest {

	/**
	 * Signed by every test; the negative cases pair the same signature with other bytes.
	 */
	private static final byte[] CONTENT = "gateway document".getBytes();

	/** The request, keeping the signatures the gateway adds. */
	private static class Request extends SignatureVerificationRequest {
		/**
		 * Records the signatures in the order added; the overridden method still calls super so
		 * they are also written into the request.
		 */
		final List<SignatureInfo> m_lstSignatures = new ArrayList<SignatureInfo>();

		Request() throws Exception {
			// Client id from the verification tests, and request id req-1, which the written
			// request is checked for.
			super(ASC_VerificationEngineTest.CLIENT, "req-1");
			setRequestMode(2);
		}

		public void addSignatureInfo(SignatureInfo a_objSignatureInfo) {
			m_lstSignatures.add(a_objSignatureInfo);
			super.addSignatureInfo(a_objSignatureInfo);
		}
	}

	@BeforeAll
	public static void registerClient() throws Exception {
		ASC_VerificationEngineTest.setUp();
	}

	@AfterAll
	public static void removeClient() throws Exception {
		ASC_VerificationEngineTest.tearDown();
	}

	@Test
	public void cmsSignatureIsHandedOnAndVerified() throws Exception {
		// Encapsulated, so the content comes from the signature itself.
		byte[] byte_cms = cms(CONTENT, true);
		// Null content: no content is handed in beside the signature.
		Request obj_request = process(byte_cms, null);

		ByteArrayOutputStream obj_baos = new ByteArrayOutputStream();
		obj_request.writeTo(obj_baos);
		String str_request = obj_baos.toString("UTF-8");
		// The failure message is the request text, shown when an assertion fails.
		assertTrue(str_request.contains("VerifyRequest") && str_request.contains("req-1") && str_request.contains("Type=\"CMS\""), str_request);
		// The request must carry the Base64 SHA-256 of the content, so the processor hashes it
		// with that algorithm.
		assertTrue(str_request.contains(Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(CONTENT))), str_request);
		assertTrue(verdict(obj_request.m_lstSignatures.get(0), "CMS"));

		// the same signature with other content handed in beside it
		assertFalse(verdict(process(byte_cms, "other document".getBytes()).m_lstSignatures.get(0), "CMS"));
	}

	@Test
	public void pdfSignatureIsHandedOnAndVerified() throws Exception {
		byte[] byte_pdf = signedPdf();
		// the service reads the PKCS#7 and its hash up to its licence check (not 42024, no PDF)
		assertEquals(42021, handOn(byte_pdf).getErrorCode());
		assertTrue(ASC_VerificationEngineTest.verdict());

		// the same PDF with its producer, inside the signed byte range, changed
		int i_at = new String(byte_pdf, "ISO-8859-1").indexOf("iText");
		// Changes one byte inside the signed byte range while the file still parses.
		byte_pdf[i_at] = 'I';
		assertEquals(42021, handOn(byte_pdf).getErrorCode());
		assertFalse(ASC_VerificationEngineTest.verdict());
	}

	@Test
	public void sdkPkcs7TypeIsHandedOnAsCms() throws Exception {
		byte[] byte_cms = cms(CONTENT, false);
		// Set before the engine runs and reset in the finally block so other tests see the setting
		// as before.
		originator(ASC_VerificationEngineTest.CLIENT);
		try {
			assertEquals(42021, throughEngine(byte_cms, CONTENT).getErrorCode());
			assertTrue(ASC_VerificationEngineTest.verdict());
			// Only the verdict is checked; the response itself is not needed here.
			throughEngine(byte_cms, "other document".getBytes());
			assertFalse(ASC_VerificationEngineTest.verdict());
		} finally {
			originator("");
		}
	}

	/** A detached CMS signature whose signed attributes hold no signingCertificate, sent with its content and no type. */
	@Test
	public void cmsTypeIsComputedWithoutSigningCertificateAttribute() throws Exception {
		ASC_GatewayRequestVO obj_requestVO = new ASC_GatewayRequestVO();
		obj_requestVO.setRequestId("req-1");
		obj_requestVO.setSignatures(Collections.singletonList(cms(CONTENT, false)));
		obj_requestVO.setContent(CONTENT);
		// No signature type was set, so the engine has to work it out and store it in the request
		// object.
		new ASC_GatewayEngine(obj_requestVO).process(new GatewayTransactionLog());
		assertEquals("CMS_TYPE_A", obj_requestVO.getSignatureType());
	}

	/** The request the gateway engine composes for the SDK's type PKCS_7 (as its log keeps it; no verification service answers), handed on. */
	private static VerificationResponse throughEngine(byte[] a_byteArrCms, byte[] a_byteArrContent) throws Exception {
		ASC_GatewayRequestVO obj_requestVO = new ASC_GatewayRequestVO();
		obj_requestVO.setRequestId("req-1");
		obj_requestVO.setSignatures(Collections.singletonList(a_byteArrCms));
		obj_requestVO.setContent(a_byteArrContent);
		obj_requestVO.setSignatureType(SignatureInfo.SIGNED_DOCUMENT_TYPE_PKCS7);
		// The engine writes its composed verification request into this log.
		GatewayTransactionLog obj_log = new GatewayTransactionLog();
		new ASC_GatewayEngine(obj_requestVO).process(obj_log);
		return ASC_VerificationEngineTest.overDss(new Request() {
			// Sends the text the log keeps in place of the request this class would write.
			public void writeTo(OutputStream a_objOut) throws Exception {
				a_objOut.write(obj_log.getVerificationRequest().getBytes());
			}
		});
	}

	/** The gateway's originator id, as its settings load it. */
	private static void originator(String a_strClient) throws Exception {
		// Reads the connection settings from the default Hibernate configuration; the password is
		// given as empty.
		Properties obj_props = new Configuration().configure().getProperties();
		try (Connection obj_db = DriverManager.getConnection(obj_props.getProperty("hibernate.connection.url"), obj_props.getProperty("hibernate.connection.username"), "");
				PreparedStatement obj_update = obj_db.prepareStatement("UPDATE GatewayServiceSettings SET ParameterValue = ? WHERE ParameterId = 'GATEWAY_ORIGINATOR_ID'")) {
			obj_update.setString(1, a_strClient);
			obj_update.executeUpdate();
		}
		// Reloads so the gateway uses the new originator value.
		ASC_BootStrap.loadGatewayServiceSettings();
	}

	private static VerificationResponse handOn(byte[] a_byteArrPdf) throws Exception {
		ASC_GatewayRequestVO obj_requestVO = new ASC_GatewayRequestVO();
		obj_requestVO.setSignatures(Collections.singletonList(a_byteArrPdf));
		Request obj_request = new Request();
		ASC_PdfRequestProcessor obj_processor = new ASC_PdfRequestProcessor(obj_requestVO);
		obj_processor.process(obj_request);
		assertNull(obj_processor.getErrorMessage());
		// The PDF processor must add exactly one signature.
		assertEquals(1, obj_request.m_lstSignatures.size());
		return ASC_VerificationEngineTest.overDss(obj_request);
	}

	private static Request process(byte[] a_byteArrCms, byte[] a_byteArrContent) throws Exception {
		ASC_GatewayRequestVO obj_requestVO = new ASC_GatewayRequestVO();
		obj_requestVO.setSignatures(Collections.singletonList(a_byteArrCms));
		obj_requestVO.setContent(a_byteArrContent);
		Request obj_request = new Request();
		ASC_CmsRequestProcessor obj_processor = new ASC_CmsRequestProcessor(obj_requestVO);
		obj_processor.process(obj_request);
		assertNull(obj_processor.getErrorMessage());
		return obj_request;
	}

	/** The verification service's check of the signature and content hash the request carries (read as the request writes them). */
	private static boolean verdict(SignatureInfo a_objSignature, String a_strType) throws Exception {
		// Judged as the verification service would: the signature factory gets the type, the
		// signature bytes and the content hash.
		return new ASC_SignatureFactory().getInstance(a_strType, (byte[]) get(a_objSignature, "getSignature"), null,
				(byte[]) get(a_objSignature, "getContentHash"), null, null).isSignatureOK();
	}

	private static Object get(SignatureInfo a_objSignature, String a_strGetter) throws Exception {
		// Finds the getter by name and lifts access checks, so it is read even if it is not
		// public.
		java.lang.reflect.Method obj_getter = SignatureInfo.class.getDeclaredMethod(a_strGetter);
		obj_getter.setAccessible(true);
		return obj_getter.invoke(a_objSignature);
	}

	private static byte[] cms(byte[] a_byteArrContent, boolean a_bEncapsulate) throws Exception {
		// A new 2048-bit RSA key per call, so each signature comes with its own certificate.
		KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("RSA");
		obj_generator.initialize(2048);
		KeyPair obj_keys = obj_generator.generateKeyPair();
		ContentSigner obj_signer = new JcaContentSignerBuilder("SHA256withRSA").build(obj_keys.getPrivate());
		X500Name obj_name = new X500Name("CN=Gateway Test");
		// Self-signed, serial 1, valid from one minute ago to one hour ahead.
		X509CertificateHolder obj_cert = new JcaX509v3CertificateBuilder(obj_name, BigInteger.ONE, new Date(System.currentTimeMillis() - 60000),
				new Date(System.currentTimeMillis() + 3600000), obj_name, obj_keys.getPublic()).build(obj_signer);
		CMSSignedDataGenerator obj_cmsGenerator = new CMSSignedDataGenerator();
		// The signer info uses SHA256withRSA and names the certificate as signer.
		obj_cmsGenerator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(obj_keys.getPrivate()), obj_cert));
		// Puts the certificate into the CMS so verifiers need no other source.
		obj_cmsGenerator.addCertificates(new CollectionStore<>(Collections.singletonList(obj_cert)));
		// True embeds the content; false makes the signature detached.
		return obj_cmsGenerator.generate(new CMSProcessableByteArray(a_byteArrContent), a_bEncapsulate).getEncoded();
	}

	// a one-page PDF with a signature field holding a detached PKCS#7 over the byte range, zero-padded in /Contents
	private static byte[] signedPdf() throws Exception {
		ByteArrayOutputStream obj_pdf = new ByteArrayOutputStream();
		Document obj_document = new Document();
		PdfWriter.getInstance(obj_document, obj_pdf);
		obj_document.open();
		obj_document.add(new Paragraph("gateway test document"));
		obj_document.close();

		ByteArrayOutputStream obj_signed = new ByteArrayOutputStream();
		// The NUL character keeps the PDF version of the source.
		PdfStamper obj_stamper = PdfStamper.createSignature(new PdfReader(obj_pdf.toByteArray()), obj_signed, '\0');
		PdfSignatureAppearance obj_appearance = obj_stamper.getSignatureAppearance();
		// Detached PKCS#7 signature dictionary for the PPKLite handler.
		PdfSignature obj_dic = new PdfSignature(PdfName.ADOBE_PPKLITE, PdfName.ADBE_PKCS7_DETACHED);
		obj_dic.setDate(new com.lowagie.text.pdf.PdfDate(java.util.Calendar.getInstance()));
		obj_appearance.setCryptoDictionary(obj_dic);
		HashMap obj_exclusions = new HashMap();
		// Reserves 16386 characters for /Contents: 8192 bytes written as hex take 16384
		// characters, plus the two angle brackets.
		obj_exclusions.put(PdfName.CONTENTS, Integer.valueOf(16386));
		// Writes the PDF without /Contents, fixing the byte range that is signed.
		obj_appearance.preClose(obj_exclusions);
		// The range stream covers the whole file except the reserved gap; a detached CMS is made
		// over it.
		byte[] byte_pkcs7 = cms(IOUtils.toByteArray(obj_appearance.getRangeStream()), false);
		// Zero-filled buffer of the reserved size; a CMS longer than 8192 bytes would make the
		// copy throw.
		byte[] byte_contents = new byte[8192];
		System.arraycopy(byte_pkcs7, 0, byte_contents, 0, byte_pkcs7.length);
		PdfDictionary obj_update = new PdfDictionary();
		// Hex writing matches the size reserved in the exclusions.
		obj_update.put(PdfName.CONTENTS, new PdfString(byte_contents).setHexWriting(true));
		// Writes /Contents into the gap and completes the file.
		obj_appearance.close(obj_update);
		return obj_signed.toByteArray();
	}
}
