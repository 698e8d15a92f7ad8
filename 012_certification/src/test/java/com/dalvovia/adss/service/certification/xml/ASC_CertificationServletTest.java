package com.dalvovia.adss.service.certification.xml;

import static com.dalvovia.adss.service.common.ASC_ServletTestSupport.post;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;

/**
 * A request posted to the certification servlet while no licence is loaded comes back as
 * a SOAP fault carrying the facade's licence refusal, its code where the client SDK reads it.
 */
class ASC_CertificationServletTest {

	@Test
	void unlicensedRequestGetsFaultWithCode() throws Exception {
		ASC_ErrorMessage.init(new ASC_LogManager(ASC_CertificationServletTest.class));
		byte[] byte_answer = post(new ASC_CertificationServlet(), "<SOAP:Envelope xmlns:SOAP=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP:Body>"
				+ "<CertificateRequest xmlns=\"urn:test\"/></SOAP:Body></SOAP:Envelope>");

		String str_fault = new ASC_SOAPEnvelope(new ByteArrayInputStream(byte_answer)).getBody().getFault().getFaultString();
		assertEquals("43016", str_fault.substring(7, 12), str_fault);
	}
}
