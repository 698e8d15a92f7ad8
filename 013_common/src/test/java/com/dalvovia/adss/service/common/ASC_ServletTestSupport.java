package com.dalvovia.adss.service.common;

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

/** The container's part for the services' servlet tests (the test jar of this module). */
public class ASC_ServletTestSupport {

	/** Posts the body to the servlet as the container does and answers the bytes it writes. */
	public static byte[] post(HttpServlet a_objServlet, String a_strBody) throws Exception {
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
