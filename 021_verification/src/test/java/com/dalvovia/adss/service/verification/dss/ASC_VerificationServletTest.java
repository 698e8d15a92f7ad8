package com.dalvovia.adss.service.verification.dss;

import static org.junit.jupiter.api.Assertions.assertEquals;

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
