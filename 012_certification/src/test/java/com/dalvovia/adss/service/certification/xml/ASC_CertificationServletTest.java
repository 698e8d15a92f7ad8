/*
 * Checks the certification servlet from the outside while no licence is loaded. The first test
 * posts a bare request through the in-memory container of the test support and reads the SOAP
 * fault it answers. The second serves the servlet over local HTTP and checks that none of the
 * request's headers are copied to the answer.
 */
package com.dalvovia.adss.service.certification.xml;

import static com.dalvovia.adss.service.common.ASC_ServletTestSupport.post;
import static com.dalvovia.adss.service.common.ASC_ServletTestSupport.serve;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * A request posted to the certification servlet while no licence is loaded comes back as
 * a SOAP fault carrying the facade's licence refusal, its code where the client SDK reads it.
 */
class ASC_CertificationServletTest {

	@Test
	void unlicensedRequestGetsFaultWithCode() throws Exception {
		ASC_ErrorMessage.init(new ASC_LogManager(ASC_CertificationServletTest.class));
		// post hands the body to the servlet as a POST and answers whatever bytes it writes.
		byte[] byte_answer = post(new ASC_CertificationServlet(), "<SOAP:Envelope xmlns:SOAP=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP:Body>"
				+ "<CertificateRequest xmlns=\"urn:test\"/></SOAP:Body></SOAP:Envelope>");

		// The answer is parsed as a SOAP envelope so the fault string can be read from its body.
		String str_fault = new ASC_SOAPEnvelope(new ByteArrayInputStream(byte_answer)).getBody().getFault().getFaultString();
		// The five characters at positions 7 to 11 of the fault string must be the code, and the
		// whole fault string is the failure message.
		assertEquals("43016", str_fault.substring(7, 12), str_fault);
	}

	/** The answer carries none of the request's headers, neither its content type nor its cookie. */
	@Test
	void answerCarriesItsOwnHeadersOnly() throws Exception {
		ASC_ErrorMessage.init(new ASC_LogManager(ASC_CertificationServletTest.class));
		// serve without a port binds any free one, which is read back from the server's address.
		HttpServer obj_server = serve(new ASC_CertificationServlet());
		try {
			HttpURLConnection obj_connection = (HttpURLConnection) new URL("http://localhost:" + obj_server.getAddress().getPort() + "/adss/certification/csi").openConnection();
			obj_connection.setDoOutput(true);
			obj_connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			// Sent only so the test can check that it does not come back in the answer.
			obj_connection.setRequestProperty("Cookie", "session=4711");
			obj_connection.getOutputStream().write(("<SOAP:Envelope xmlns:SOAP=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP:Body>"
					+ "<CertificateRequest xmlns=\"urn:test\"/></SOAP:Body></SOAP:Envelope>").getBytes("UTF-8"));
			obj_connection.getInputStream().readAllBytes();
			// Exactly text/xml, without the charset the request carried.
			assertEquals("text/xml", obj_connection.getContentType());
			assertNull(obj_connection.getHeaderField("Cookie"));
		} finally {
			// Sits in finally so the server stops even when an assertion fails, and 0 means no
			// waiting.
			obj_server.stop(0);
		}
	}
}
