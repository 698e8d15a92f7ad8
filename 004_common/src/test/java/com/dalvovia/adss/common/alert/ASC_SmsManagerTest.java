/*
 * Before each test a JDK HttpServer starts on a free loopback port, and after each test it stops.
 * Its /sms handler copies the method, raw query, Authorization header and body into a map, then
 * replies with the status held in a field. Each test calls ASC_SmsManager.sendGenericSMSGateway
 * against that URL and inspects the map afterwards.
 */
package com.dalvovia.adss.common.alert;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Sends through a generic HTTP SMS gateway, a loopback server that records the request and answers
 * with the status the test sets.
 */
class ASC_SmsManagerTest {

	private HttpServer m_objServer;
	private String m_strUrl;
	/**
	 * The server thread fills this map during the request, and the test reads it once the call has
	 * returned.
	 */
	private final Map<String, String> m_mapSeen = new HashMap<String, String>();
	private int m_iStatus = 200;

	@BeforeEach
	void startGateway() throws Exception {
		// Port 0 lets the system pick a free port; the real port is read back from the server
		// address to build the URL.
		m_objServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		m_objServer.createContext("/sms", exchange -> {
			m_mapSeen.put("method", exchange.getRequestMethod());
			m_mapSeen.put("query", exchange.getRequestURI().getRawQuery());
			m_mapSeen.put("auth", exchange.getRequestHeaders().getFirst("Authorization"));
			m_mapSeen.put("body", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// A length of -1 sends the status with no response body.
			exchange.sendResponseHeaders(m_iStatus, -1);
			exchange.close();
		});
		m_objServer.start();
		m_strUrl = "http://127.0.0.1:" + m_objServer.getAddress().getPort() + "/sms";
	}

	@AfterEach
	void stopGateway() {
		m_objServer.stop(0);
	}

	@Test
	void jsonPostCarriesHeadersAndParameters() throws Exception {
		Map<String, String> map_headers = new HashMap<String, String>();
		map_headers.put("Content-Type", "application/json");
		map_headers.put("Authorization", "Bearer t1");
		Map<String, Object> map_params = new HashMap<String, Object>();
		map_params.put("to", new String[] { "+4412" });
		map_params.put("SMS_HTTP_METHOD", "POST");
		ASC_SmsManager.sendGenericSMSGateway(m_strUrl, map_headers, map_params);
		assertEquals("POST", m_mapSeen.get("method"));
		assertEquals("Bearer t1", m_mapSeen.get("auth"));
		// The SMS_HTTP_METHOD entry picks the verb and does not appear in the body. The array
		// value is sent as a JSON array.
		assertEquals("{\"to\":[\"+4412\"]}", m_mapSeen.get("body"));
	}

	@Test
	void getPutsFieldsInQueryAndRefusalIsThrown() {
		m_iStatus = 500;
		Map<String, Object> map_params = new HashMap<String, Object>();
		map_params.put("text", "a b");
		map_params.put("SMS_HTTP_METHOD", "GET");
		assertThrows(Exception.class, () -> ASC_SmsManager.sendGenericSMSGateway(m_strUrl, new HashMap<String, String>(), map_params));
		assertEquals("GET", m_mapSeen.get("method"));
		// With GET the fields go into the query string, with the space form-encoded as a plus. The
		// request still reaches the server before the 500 status makes the call throw.
		assertEquals("text=a+b", m_mapSeen.get("query"));
	}
}
