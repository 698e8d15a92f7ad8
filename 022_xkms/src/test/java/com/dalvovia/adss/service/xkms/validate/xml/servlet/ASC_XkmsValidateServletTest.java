package com.dalvovia.adss.service.xkms.validate.xml.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalvovia.adss.client.api.xkms.ValidateRequest;
import com.dalvovia.adss.client.api.xkms.ValidateResult;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Collections;

import javax.servlet.ReadListener;
import javax.servlet.ServletConfig;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServlet;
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
	}

	/** Posts the body to the servlet as the container does and answers the bytes it writes. */
	static byte[] post(HttpServlet a_objServlet, String a_strBody) throws Exception {
		ByteArrayInputStream obj_in = new ByteArrayInputStream(a_strBody.getBytes("UTF-8"));
		ByteArrayOutputStream obj_out = new ByteArrayOutputStream();
		ServletInputStream obj_inStream = new ServletInputStream() {
			public int read() { return obj_in.read(); }
			public boolean isFinished() { return obj_in.available() == 0; }
			public boolean isReady() { return true; }
			public void setReadListener(ReadListener a_objListener) { }
		};
		ServletOutputStream obj_outStream = new ServletOutputStream() {
			public void write(int a_iByte) { obj_out.write(a_iByte); }
			public boolean isReady() { return true; }
			public void setWriteListener(WriteListener a_objListener) { }
		};
		InvocationHandler obj_handler = (obj_proxy, obj_method, obj_args) -> switch (obj_method.getName()) {
			case "getMethod" -> "POST";
			case "getInputStream" -> obj_inStream;
			case "getOutputStream" -> obj_outStream;
			case "getHeaderNames" -> Collections.emptyEnumeration();
			default -> obj_method.getReturnType() == boolean.class ? Boolean.FALSE : obj_method.getReturnType() == int.class ? Integer.valueOf(0) : null;
		};
		a_objServlet.init(proxy(ServletConfig.class, obj_handler));
		a_objServlet.service(proxy(HttpServletRequest.class, obj_handler), proxy(HttpServletResponse.class, obj_handler));
		return obj_out.toByteArray();
	}

	private static <T> T proxy(Class<T> a_objType, InvocationHandler a_objHandler) {
		return a_objType.cast(Proxy.newProxyInstance(a_objType.getClassLoader(), new Class[] { a_objType }, a_objHandler));
	}
}
