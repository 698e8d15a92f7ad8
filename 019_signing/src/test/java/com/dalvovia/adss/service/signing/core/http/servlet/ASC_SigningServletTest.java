package com.dalvovia.adss.service.signing.core.http.servlet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.client.api.signing.SigningRequest;
import com.dalvovia.adss.database.SigningTransactionLog;
import com.dalvovia.adss.service.signing.core.http.bo.ASC_SigningBO;
import com.dalvovia.common.api.multipart.HttpConnection;
import com.dalvovia.common.api.multipart.HttpMultipartComposer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;

/**
 * The parameters of the SDK's ePassport LDS request (request mode 3) as the HTTP signing servlet
 * reads them: from the multipart part "HTTPRequestParameters", the document from its own part.
 */
class ASC_SigningServletTest {

	@Test
	void readsTheParametersOfTheMultipartRequest() throws Exception {
		byte[] byte_lds = "LDS security object".getBytes(StandardCharsets.UTF_8);
		var obj_sdkRequest = new SigningRequest("samples_test_client", byte_lds, "EPASS_LDS") {
			HttpMultipartComposer compose(HttpMultipartComposer a_objComposer) throws Exception {
				return toHTTP(a_objComposer);
			}

			{
				setProfileId("adss:signing:profile:009");
				setCertificateAlias("samples_test_signing_certificate");
				setRequestMode(3);
			}
		};
		Map<String, String> map_headers = new HashMap<>();
		ByteArrayOutputStream obj_body = new ByteArrayOutputStream();
		HttpConnection obj_connection = new HttpConnection() {
			public void setHeader(String a_strHeader, String a_strValue) { map_headers.put(a_strHeader, a_strValue); }
			public String getHeader(String a_strHeader) { return map_headers.get(a_strHeader); }
			public InputStream getInputStream() { return null; }
			public OutputStream getOutputStream() { return obj_body; }
		};
		HttpMultipartComposer obj_composer = new HttpMultipartComposer(obj_connection);
		obj_sdkRequest.compose(obj_composer).send();

		ASC_SigningServlet.ASC_MultipartRequest obj_request = ASC_SigningServlet.ASC_MultipartRequest.read(request(map_headers), obj_body.toByteArray());
		assertEquals("samples_test_client", obj_request.getHeader("ORIGINATOR_ID"));
		assertEquals("adss:signing:profile:009", obj_request.getHeader("PROFILE_ID"));
		assertEquals("EPASS_LDS", obj_request.getHeader("MIME_TYPE"));
		assertEquals("samples_test_signing_certificate", obj_request.getHeader("CERTIFICATE_ALIAS"));
		assertArrayEquals(byte_lds, obj_request.getDocument());

		Hashtable obj_attributes = new Hashtable();
		obj_attributes.put("ORIGINATOR_ID", obj_request.getHeader("ORIGINATOR_ID"));
		assertTrue(new ASC_SigningBO().verifyRequest(obj_attributes, obj_request.getDocument(), new SigningTransactionLog()).isEmpty());

		// A request of the header form keeps its headers and body.
		map_headers.put("Content-Type", "application/pdf");
		assertNull(ASC_SigningServlet.ASC_MultipartRequest.read(request(map_headers), byte_lds));
	}

	private static HttpServletRequest request(Map<String, String> a_mapHeaders) {
		return (HttpServletRequest) Proxy.newProxyInstance(ASC_SigningServletTest.class.getClassLoader(), new Class[] { HttpServletRequest.class },
				(proxy, method, args) -> method.getName().equals("getContentType") ? a_mapHeaders.get("Content-Type")
						: method.getName().equals("getHeader") ? a_mapHeaders.get(args[0]) : null);
	}
}
