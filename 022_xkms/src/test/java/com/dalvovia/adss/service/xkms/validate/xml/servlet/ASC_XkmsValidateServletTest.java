package com.dalvovia.adss.service.xkms.validate.xml.servlet;

import static com.dalvovia.adss.service.common.ASC_ServletTestSupport.post;
import static com.dalvovia.adss.service.common.ASC_ServletTestSupport.status;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalvovia.adss.client.api.xkms.CompoundRequest;
import com.dalvovia.adss.client.api.xkms.CompoundResult;
import com.dalvovia.adss.client.api.xkms.ValidateRequest;
import com.dalvovia.adss.client.api.xkms.ValidateResult;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;

/**
 * A request posted to the XKMS servlet while no licence is loaded: the facade refuses it, and as
 * no response signing key is configured the servlet answers its own refusal (46008), whose code
 * the client SDK reads from the result.
 */
class ASC_XkmsValidateServletTest {

	@Test
	void unlicensedRequestGetsResultWithCode() throws Exception {
		ASC_ErrorMessage.init(new ASC_LogManager(ASC_XkmsValidateServletTest.class));
		byte[] byte_answer = post(new ASC_XkmsValidateServlet(), "<SOAP:Envelope xmlns:SOAP=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP:Body>"
				+ "<ValidateRequest xmlns=\"http://www.w3.org/2002/03/xkms#\"/></SOAP:Body></SOAP:Envelope>");

		ValidateResult obj_result = new ValidateRequest(ValidateRequest.RESPONDWITH_X509CERT) {
			ValidateResult read(byte[] a_byteArrAnswer) throws Exception {
				return (ValidateResult) parseResponse(new ASC_SOAPEnvelope(new ByteArrayInputStream(a_byteArrAnswer)).getEnvelopedDocument());
			}
		}.read(byte_answer);
		assertEquals(46008, obj_result.getErrorCode(), obj_result.getErrorDetail());

		// a compound request refused the same way: the SDK's compound result reads the single result
		byte_answer = post(new ASC_XkmsValidateServlet(), "<SOAP:Envelope xmlns:SOAP=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP:Body>"
				+ "<CompoundRequest xmlns=\"http://www.w3.org/2002/03/xkms#\"/></SOAP:Body></SOAP:Envelope>");
		CompoundResult obj_compoundResult = new CompoundRequest(new ArrayList()) {
			CompoundResult read(byte[] a_byteArrAnswer) throws Exception {
				return (CompoundResult) parseResponse(new ASC_SOAPEnvelope(new ByteArrayInputStream(a_byteArrAnswer)).getEnvelopedDocument());
			}
		}.read(byte_answer);
		assertEquals(46008, obj_compoundResult.getErrorCode(), obj_compoundResult.getErrorMessage());
	}

	/** A body that is no SOAP envelope gets an error status, not an empty success. */
	@Test
	void malformedRequestGetsServerError() throws Exception {
		ASC_ErrorMessage.init(new ASC_LogManager(ASC_XkmsValidateServletTest.class));
		assertEquals(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, status(new ASC_XkmsValidateServlet(),
				"<SOAP:Envelope xmlns:SOAP=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP:Body><Valid"));
	}
}
