package com.dalvovia.adss.service.verification.dss;

import static com.dalvovia.adss.service.common.ASC_ServletTestSupport.post;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * A request posted to the verification servlet (DSS binding) while no licence is loaded comes
 * back as a SOAP fault carrying the facade's licence refusal, its code where the client SDK reads
 * it.
 */
class ASC_VerificationServletTest {

	@Test
	void unlicensedRequestGetsFaultWithCode() throws Exception {
		ASC_ErrorMessage.init(new ASC_LogManager(ASC_VerificationServletTest.class));
		byte[] byte_answer = post(new ASC_VerificationServlet(), "<SOAP:Envelope xmlns:SOAP=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP:Body>"
				+ "<VerifyRequest xmlns=\"urn:test\"/></SOAP:Body></SOAP:Envelope>");

		String str_fault = new ASC_SOAPEnvelope(new ByteArrayInputStream(byte_answer)).getBody().getFault().getFaultString();
		assertEquals("42018", str_fault.substring(7, 12), str_fault);
	}

	/**
	 * An authoriser's signature sent by the authorisation thread to the verification service's
	 * /svi servlet is read there: unlicensed, the SDK gives the thread the service's licence
	 * refusal, and the signature counts as not verified.
	 */
	@Test
	void authoriserSignatureIsSentInTheFormTheSviServletReads() throws Exception {
		ASC_ErrorMessage.init(new ASC_LogManager(ASC_VerificationServletTest.class));
		StringBuilder obj_exceptions = new StringBuilder();
		HttpServer obj_server = com.dalvovia.adss.service.common.ASC_ServletTestSupport.serve(new com.dalvovia.adss.service.verification.xml.ASC_VerificationServlet());
		try {
			javax.xml.parsers.DocumentBuilderFactory obj_factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
			obj_factory.setNamespaceAware(true);
			com.dalvovia.adss.service.common.authorisation.bo.ASC_AuthoriserVerificationThread obj_thread = new com.dalvovia.adss.service.common.authorisation.bo.ASC_AuthoriserVerificationThread(
					obj_factory.newDocumentBuilder().parse(new ByteArrayInputStream("<Signature xmlns=\"http://www.w3.org/2000/09/xmldsig#\"/>".getBytes())), "authoriser", null, "T10");
			obj_thread.setPort(String.valueOf(obj_server.getAddress().getPort()));
			obj_thread.setLogManager(new ASC_LogManager(ASC_VerificationServletTest.class) {
				public void logException(String a_strMessage, Throwable a_objException) {
					obj_exceptions.append(a_strMessage).append(a_objException);
				}
			});
			obj_thread.start();
			obj_thread.join();
			assertFalse(obj_thread.isVerified());
			assertTrue(obj_exceptions.toString().contains("[Error-42018]"), obj_exceptions.toString());
		} finally {
			obj_server.stop(0);
		}
	}
}
