/*
 * Tests the signing servlet's multipart request reader and its multipart answer against the client
 * SDK's own composer and parser, with no network in between. Each test has the SDK write a request
 * into an in-memory Wire. It then rebuilds a servlet request from the Wire's headers through a
 * dynamic proxy and hands the body bytes to ASC_MultipartRequest.read. The last test goes on to
 * sign through ASC_SigningBO and writes the servlet's answer into a second Wire. The SDK's
 * parseResponse reads that answer back, and the signed output is then checked cryptographically.
 * That test needs ASC_SigningJobsTest's setUp, paired with its tearDown in a finally block.
 */
package com.dalvovia.adss.service.signing.core.http.servlet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.client.api.signing.PdfSigningRequest;
import com.dalvovia.adss.client.api.signing.SigningRequest;
import com.dalvovia.adss.client.api.signing.SigningResponse;
import com.dalvovia.adss.database.SigningTransactionLog;
import com.dalvovia.adss.service.signing.ASC_SigningJobsTest;
import com.dalvovia.adss.service.signing.core.ac.vo.ASC_SigningAccessControlResponseVO;
import com.dalvovia.adss.service.signing.core.engine.vo.ASC_SigningResponseVO;
import com.dalvovia.adss.service.signing.core.http.bo.ASC_SigningBO;
import com.dalvovia.common.api.multipart.HttpConnection;
import com.dalvovia.common.api.multipart.HttpMultiPartParser;
import com.dalvovia.common.api.multipart.HttpMultipartComposer;

import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.junit.jupiter.api.Test;

/**
 * The parameters of the SDK's ePassport LDS request (request mode 3) as the HTTP signing servlet
 * reads them: from the multipart part "HTTPRequestParameters", the document from its own part.
 */
class ASC_SigningServletTest {

	/**
	 * Checks that the SDK's request, composed with the profile, alias and HTTP mode, reaches the
	 * servlet with every parameter and the document intact.
	 */
	@Test
	void readsTheParametersOfTheMultipartRequest() throws Exception {
		byte[] byte_lds = "LDS security object".getBytes(StandardCharsets.UTF_8);
		// toHTTP is called from inside a subclass, so an anonymous subclass wraps it in compose;
		// its instance initializer sets profile, alias and request mode before compose runs.
		var obj_sdkRequest = new SigningRequest("samples_test_client", byte_lds, "EPASS_LDS") {
			HttpMultipartComposer compose(HttpMultipartComposer a_objComposer) throws Exception {
				return toHTTP(a_objComposer);
			}

			{
				setProfileId("adss:signing:profile:009");
				setCertificateAlias("samples_test_signing_certificate");
				setRequestMode(SigningRequest.HTTP);
			}
		};
		Wire obj_wire = new Wire();
		obj_sdkRequest.compose(new HttpMultipartComposer(obj_wire)).send();
		// This is the Wire's own map, not a copy, so the put further down changes the headers the
		// servlet request sees.
		Map<String, String> map_headers = obj_wire.m_mapHeaders;

		// The proxy answers getContentType and getHeader from the same map, so the servlet reads
		// the Content-Type the composer wrote.
		ASC_SigningServlet.ASC_MultipartRequest obj_request = ASC_SigningServlet.ASC_MultipartRequest.read(request(map_headers), obj_wire.m_objBody.toByteArray());
		assertEquals("samples_test_client", obj_request.getHeader("ORIGINATOR_ID"));
		assertEquals("adss:signing:profile:009", obj_request.getHeader("PROFILE_ID"));
		assertEquals("EPASS_LDS", obj_request.getHeader("MIME_TYPE"));
		assertEquals("samples_test_signing_certificate", obj_request.getHeader("CERTIFICATE_ALIAS"));
		assertArrayEquals(byte_lds, obj_request.getDocument());

		// verifyRequest gets a table holding only the originator ID; an empty result for the
		// document read from its part is taken as a pass.
		Hashtable obj_attributes = new Hashtable();
		obj_attributes.put("ORIGINATOR_ID", obj_request.getHeader("ORIGINATOR_ID"));
		assertTrue(new ASC_SigningBO().verifyRequest(obj_attributes, obj_request.getDocument(), new SigningTransactionLog()).isEmpty());

		// A request of the header form keeps its headers and body.
		map_headers.put("Content-Type", "application/pdf");
		// Once Content-Type is application/pdf rather than multipart, read returns null instead of
		// throwing.
		assertNull(ASC_SigningServlet.ASC_MultipartRequest.read(request(map_headers), byte_lds));
	}

	/**
	 * A request in a browser's form: the boundary quoted and followed by a parameter, the parameters'
	 * part with a Content-Disposition header alone.
	 */
	@Test
	void readsTheBrowserFormOfTheMultipartRequest() throws Exception {
		byte[] byte_body = ("--b1\r\nContent-Disposition: form-data; name=\"HTTPRequestParameters\"\r\n\r\n{\"PROFILE_ID\":\"adss:signing:profile:009\"}\r\n"
				+ "--b1\r\nContent-Disposition: form-data; name=\"Part-1\"; filename=\"lds.bin\"\r\nContent-Type: application/octet-stream\r\n\r\nLDS\r\n--b1--\r\n")
				.getBytes(StandardCharsets.UTF_8);
		Map<String, String> map_headers = new HashMap<>();
		// The boundary is quoted and followed by a charset parameter, so read must strip the
		// quotes and stop at the semicolon to find b1.
		map_headers.put("Content-Type", "multipart/form-data; boundary=\"b1\"; charset=UTF-8");

		ASC_SigningServlet.ASC_MultipartRequest obj_request = ASC_SigningServlet.ASC_MultipartRequest.read(request(map_headers), byte_body);
		assertEquals("adss:signing:profile:009", obj_request.getHeader("PROFILE_ID"));
		assertArrayEquals("LDS".getBytes(StandardCharsets.UTF_8), obj_request.getDocument());
	}

	/**
	 * Behind the licence: the SDK's HTTP-mode (3) signing of a plain file and of a PDF, read by the
	 * servlet, signed as the facade has it signed after its licence lines and answered in the
	 * servlet's multipart form, is read by the SDK as SUCCESS with the signed document: a CMS over
	 * the file, a PDF whose signature covers its byte range.
	 */
	@Test
	void sdkReadsTheSignedDocumentOfTheMultipartAnswer() throws Exception {
		// setUp sits outside the try, so tearDown runs only after setUp has succeeded.
		ASC_SigningJobsTest.setUp();
		try {
			// 2048 random bytes, so a match of the signed content with the file cannot happen by
			// chance.
			byte[] byte_file = new byte[2048];
			new SecureRandom().nextBytes(byte_file);
			SigningResponse obj_file = signOverHttp(new SigningRequest("signing_client", byte_file, SigningRequest.MIME_TYPE_FILE), "signing_file");
			assertEquals("SUCCESS", obj_file.getStatus(), obj_file.getErrorMessage());
			CMSSignedData obj_cms = new CMSSignedData(obj_file.getDocument());
			// The signed content equals the file, so the CMS carries the file encapsulated, not
			// detached.
			assertArrayEquals(byte_file, (byte[]) obj_cms.getSignedContent().getContent());
			assertTrue(verifies(obj_cms));

			SigningResponse obj_pdf = signOverHttp(new PdfSigningRequest("signing_client", ASC_SigningJobsTest.pdf()), "signing_pdf");
			assertEquals("SUCCESS", obj_pdf.getStatus(), obj_pdf.getErrorMessage());
			PdfReader obj_reader = new PdfReader(obj_pdf.getDocument());
			// Only the first signature field is checked; the PDF from ASC_SigningJobsTest.pdf is
			// signed once here.
			String str_field = (String) obj_reader.getAcroFields().getSignatureNames().get(0);
			assertTrue(obj_reader.getAcroFields().signatureCoversWholeDocument(str_field));
			PdfDictionary obj_signature = obj_reader.getAcroFields().getSignatureDictionary(str_field);
			PdfArray obj_range = obj_signature.getAsArray(PdfName.BYTERANGE);
			ByteArrayOutputStream obj_signed = new ByteArrayOutputStream();
			// BYTERANGE holds offset and length pairs; for [0, 1000, 9000, 500] this concatenates
			// bytes 0 to 999 and 9000 to 9499, the parts around the Contents value.
			for (int i = 0; i < obj_range.size(); i += 2) {
				obj_signed.write(obj_pdf.getDocument(), obj_range.getAsNumber(i).intValue(), obj_range.getAsNumber(i + 1).intValue());
			}
			// adbe.pkcs7.sha1: the signature encapsulates the SHA-1 of the byte range
			CMSSignedData obj_pdfCms = new CMSSignedData(obj_signature.getAsString(PdfName.CONTENTS).getOriginalBytes());
			// The encapsulated content, not an external hash, is compared with the digest computed
			// here over the concatenated ranges.
			assertArrayEquals(MessageDigest.getInstance("SHA-1").digest(obj_signed.toByteArray()), (byte[]) obj_pdfCms.getSignedContent().getContent());
			assertTrue(verifies(obj_pdfCms));
		} finally {
			ASC_SigningJobsTest.tearDown();
		}
	}

	/** The SDK's own composing and reading around the servlet's reading, the signing after the facade's licence lines, and the servlet's answer. */
	private static SigningResponse signOverHttp(SigningRequest a_objSdkRequest, String a_strProfile) throws Exception {
		// These setters change the caller's request object, so a request passed in leaves with the
		// given profile, alias signing_cert and HTTP mode.
		a_objSdkRequest.setProfileId(a_strProfile);
		a_objSdkRequest.setCertificateAlias("signing_cert");
		a_objSdkRequest.setRequestMode(SigningRequest.HTTP);
		Wire obj_request = new Wire();
		// toHTTP is looked up on SigningRequest itself, so it is found for a PdfSigningRequest
		// instance too; setAccessible is needed to call it from here.
		Method obj_toHttp = SigningRequest.class.getDeclaredMethod("toHTTP", HttpMultipartComposer.class);
		obj_toHttp.setAccessible(true);
		((HttpMultipartComposer) obj_toHttp.invoke(a_objSdkRequest, new HttpMultipartComposer(obj_request))).send();

		ASC_SigningServlet.ASC_MultipartRequest obj_read = ASC_SigningServlet.ASC_MultipartRequest.read(request(obj_request.m_mapHeaders), obj_request.m_objBody.toByteArray());
		// The attributes table and the access-control result are filled from the parameters as
		// read, so the signing sees what crossed the multipart wire.
		Hashtable obj_attributes = new Hashtable();
		obj_attributes.put("ORIGINATOR_ID", obj_read.getHeader("ORIGINATOR_ID"));
		obj_attributes.put("MIME_TYPE", obj_read.getHeader("MIME_TYPE"));
		ASC_SigningAccessControlResponseVO obj_client = new ASC_SigningAccessControlResponseVO();
		obj_client.setSigningProfile(obj_read.getHeader("PROFILE_ID"));
		obj_client.setCertificateAlias(obj_read.getHeader("CERTIFICATE_ALIAS"));
		ASC_SigningResponseVO obj_signed = new ASC_SigningBO().sign(obj_attributes, obj_read.getDocument(), obj_client);

		Wire obj_answer = new Wire();
		// The status header is set before answerInParts writes the signed document, so the SDK
		// reads both from the same Wire.
		obj_answer.setHeader("RESPONSE_STATUS", obj_signed.getResponseStatus());
		ASC_SigningServlet.answerInParts(obj_answer, obj_signed.getSignedDocument());
		Method obj_parse = SigningRequest.class.getDeclaredMethod("parseResponse", Object.class);
		obj_parse.setAccessible(true);
		// parseResponse takes a list of the parser over the answer Wire and the integer 3, the
		// HTTP request mode the request was composed in.
		return (SigningResponse) obj_parse.invoke(a_objSdkRequest, new ArrayList<>(List.of(new HttpMultiPartParser(obj_answer), 3)));
	}

	/**
	 * Takes the first signer only and finds its certificate among the CMS's embedded certificates
	 * by signer ID; next throws NoSuchElementException if either is missing.
	 */
	private static boolean verifies(CMSSignedData a_objCms) throws Exception {
		SignerInformation obj_signer = a_objCms.getSignerInfos().getSigners().iterator().next();
		X509CertificateHolder obj_cert = (X509CertificateHolder) a_objCms.getCertificates().getMatches(obj_signer.getSID()).iterator().next();
		return obj_signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(obj_cert));
	}

	/** One direction of an HTTP exchange: the headers and body one side writes and the other reads. */
	private static class Wire implements HttpConnection {
		/**
		 * A Wire is both written and read: getInputStream returns the bytes written so far, as a
		 * new stream on each call.
		 */
		final Map<String, String> m_mapHeaders = new HashMap<>();
		final ByteArrayOutputStream m_objBody = new ByteArrayOutputStream();
		public void setHeader(String a_strHeader, String a_strValue) { m_mapHeaders.put(a_strHeader, a_strValue); }
		public String getHeader(String a_strHeader) { return m_mapHeaders.get(a_strHeader); }
		public InputStream getInputStream() { return new ByteArrayInputStream(m_objBody.toByteArray()); }
		public OutputStream getOutputStream() { return m_objBody; }
	}

	/**
	 * getHeader is looked up case-sensitively in a HashMap, and every other method returns null,
	 * so the reader may only use methods that return an object.
	 */
	private static HttpServletRequest request(Map<String, String> a_mapHeaders) {
		return (HttpServletRequest) Proxy.newProxyInstance(ASC_SigningServletTest.class.getClassLoader(), new Class[] { HttpServletRequest.class },
				(proxy, method, args) -> method.getName().equals("getContentType") ? a_mapHeaders.get("Content-Type")
						: method.getName().equals("getHeader") ? a_mapHeaders.get(args[0]) : null);
	}
}
