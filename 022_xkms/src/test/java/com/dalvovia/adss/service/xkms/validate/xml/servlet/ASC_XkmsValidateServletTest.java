package com.dalvovia.adss.service.xkms.validate.xml.servlet;

import static com.dalvovia.adss.service.common.ASC_ServletTestSupport.post;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalvovia.adss.client.api.xkms.CompoundRequest;
import com.dalvovia.adss.client.api.xkms.CompoundResult;
import com.dalvovia.adss.client.api.xkms.ValidateRequest;
import com.dalvovia.adss.client.api.xkms.ValidateResult;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.ReadListener;
import javax.servlet.ServletConfig;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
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
		ByteArrayInputStream obj_in = new ByteArrayInputStream("<SOAP:Envelope xmlns:SOAP=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP:Body><Valid".getBytes("UTF-8"));
		AtomicInteger obj_status = new AtomicInteger(HttpServletResponse.SC_OK);
		InvocationHandler obj_handler = (obj_proxy, obj_method, obj_args) -> switch (obj_method.getName()) {
			case "getMethod" -> "POST";
			case "getInputStream" -> new ServletInputStream() {
				public int read() { return obj_in.read(); }
				public boolean isFinished() { return obj_in.available() == 0; }
				public boolean isReady() { return true; }
				public void setReadListener(ReadListener a_objListener) { }
			};
			case "setStatus", "sendError" -> { obj_status.set((Integer) obj_args[0]); yield null; }
			default -> obj_method.getReturnType() == boolean.class ? Boolean.FALSE : null;
		};
		ASC_XkmsValidateServlet obj_servlet = new ASC_XkmsValidateServlet();
		obj_servlet.init(proxy(ServletConfig.class, obj_handler));
		obj_servlet.service(proxy(HttpServletRequest.class, obj_handler), proxy(HttpServletResponse.class, obj_handler));
		assertEquals(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, obj_status.get());
	}

	private static <T> T proxy(Class<T> a_objType, InvocationHandler a_objHandler) {
		return a_objType.cast(Proxy.newProxyInstance(a_objType.getClassLoader(), new Class[] { a_objType }, a_objHandler));
	}
}
