/*
 * Runs a loopback HttpServer that answers on /mpki/profile and calls ASC_DigiCertCA.getProfiles
 * twice with the base address /mpki: once with the accepted key and once with another. The server
 * is stopped in finally even when an assertion fails.
 */
package com.dalvovia.adss.common.cert.ca;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.dalvovia.adss.common.cert.ca.digicert.profiles.ASC_GetAllProfilesResponse;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.jupiter.api.Test;

/**
 * The certificate profiles of a DigiCert CA account are listed with the account's API key; a
 * refused key gives the status alone. The CA is played by a local HTTP server.
 */
class ASC_DigiCertCATest {

	@Test
	void profilesAreListedForValidKey() throws Exception {
		HttpServer obj_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		obj_server.createContext("/mpki/profile", a_objExchange -> {
			// Only the X-API-Key value key-1 is accepted; any other value gets 401 and an empty
			// JSON object.
			boolean b_valid = "key-1".equals(a_objExchange.getRequestHeaders().getFirst("X-API-Key"));
			byte[] byte_body = (b_valid ? "{\"profiles\":[{\"id\":\"p1\",\"name\":\"TLS\"}]}" : "{}").getBytes("UTF-8");
			a_objExchange.sendResponseHeaders(b_valid ? 200 : 401, byte_body.length);
			a_objExchange.getResponseBody().write(byte_body);
			a_objExchange.close();
		});
		obj_server.start();
		try {
			String str_address = "http://127.0.0.1:" + obj_server.getAddress().getPort() + "/mpki";
			// The address stops at /mpki, so the client has to add a path under /profile to reach
			// the handler.
			ASC_GetAllProfilesResponse obj_response = (ASC_GetAllProfilesResponse) ASC_DigiCertCA.getProfiles("key-1", str_address, null);
			assertEquals(200, obj_response.getHttpStatus());
			assertEquals("p1 TLS", obj_response.getProfiles()[0].getId() + " " + obj_response.getProfiles()[0].getName());

			obj_response = (ASC_GetAllProfilesResponse) ASC_DigiCertCA.getProfiles("other", str_address, null);
			assertEquals(401, obj_response.getHttpStatus());
			// The 401 body {} has no profiles field, so the array stays null and only the status
			// is carried.
			assertNull(obj_response.getProfiles());
		} finally {
			obj_server.stop(0);
		}
	}
}
