package com.dalvovia.adss.service.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.ReadListener;
import javax.servlet.ServletConfig;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.sun.net.httpserver.HttpServer;

/** The container's part for the services' servlet tests (the test jar of this module). */
public class ASC_ServletTestSupport {

	/** Posts the body to the servlet as the container does and answers the bytes it writes. */
	public static byte[] post(HttpServlet a_objServlet, String a_strBody) throws Exception {
		return service(a_objServlet, a_strBody.getBytes("UTF-8"), Collections.emptyMap(), new HashMap<>(), new AtomicInteger());
	}

	/** Posts the body to the servlet as the container does and answers the status it sets (200 when it sets none). */
	public static int status(HttpServlet a_objServlet, String a_strBody) throws Exception {
		AtomicInteger obj_status = new AtomicInteger(HttpServletResponse.SC_OK);
		service(a_objServlet, a_strBody.getBytes("UTF-8"), Collections.emptyMap(), new HashMap<>(), obj_status);
		return obj_status.get();
	}

	/**
	 * Serves the servlet over HTTP on this machine (http://localhost:port/) as the container does,
	 * for the client SDK's own send: the request's headers and body go in, the headers the servlet
	 * sets and the bytes it writes come back. The caller stops the server.
	 */
	public static HttpServer serve(HttpServlet a_objServlet) throws Exception {
		return serve(a_objServlet, 0);
	}

	/** As serve(servlet), on the given port (0 for any free one). */
	public static HttpServer serve(HttpServlet a_objServlet, int a_iPort) throws Exception {
		HttpServer obj_server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), a_iPort), 0);
		obj_server.createContext("/", obj_exchange -> {
			try {
				Map<String, String> map_headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
				obj_exchange.getRequestHeaders().forEach((str_name, lst_values) -> map_headers.put(str_name, lst_values.get(0)));
				byte[] byte_answer = service(a_objServlet, obj_exchange.getRequestBody().readAllBytes(), map_headers, obj_exchange.getResponseHeaders(), new AtomicInteger());
				obj_exchange.sendResponseHeaders(200, byte_answer.length == 0 ? -1 : byte_answer.length);
				obj_exchange.getResponseBody().write(byte_answer);
			} catch (Exception ex) {
				throw new IOException(ex);
			} finally {
				obj_exchange.close();
			}
		});
		obj_server.start();
		return obj_server;
	}

	/** One request with the given headers, answering the body written; the headers and the status set go into the map and the holder given. */
	private static byte[] service(HttpServlet a_objServlet, byte[] a_byteArrBody, Map<String, String> a_mapHeaders, Map<String, List<String>> a_mapAnswerHeaders, AtomicInteger a_objStatus) throws Exception {
		ByteArrayInputStream obj_in = new ByteArrayInputStream(a_byteArrBody);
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
			case "getHeaderNames" -> Collections.enumeration(a_mapHeaders.keySet());
			case "getHeader" -> a_mapHeaders.get(obj_args[0]);
			case "getContentType" -> a_mapHeaders.get("Content-Type");
			case "addHeader" -> a_mapAnswerHeaders.computeIfAbsent((String) obj_args[0], str_name -> new ArrayList<>()).add((String) obj_args[1]);
			case "setHeader" -> a_mapAnswerHeaders.put((String) obj_args[0], new ArrayList<>(List.of((String) obj_args[1])));
			case "setContentType" -> a_mapAnswerHeaders.put("Content-Type", new ArrayList<>(List.of((String) obj_args[0])));
			case "setStatus", "sendError" -> { a_objStatus.set((Integer) obj_args[0]); yield null; }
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
