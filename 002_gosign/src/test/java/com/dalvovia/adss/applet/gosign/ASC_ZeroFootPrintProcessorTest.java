/*
 * Drives ASC_ZeroFootPrintProcessor against an HttpServer on a free loopback port that serves
 * /sign and refuses requests through a RESPONSE_STATUS header. Each processor comes from
 * newProcessor, which gives it a fresh RSA key, a self-signed certificate, SHA256, and a JSObject
 * that answers the page's field list and form lookups. Each test calls process() and expects
 * false. It then checks the error code and what the server recorded: either the Content-Type of
 * each post or the raw form bodies.
 */
package com.dalvovia.adss.applet.gosign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import netscape.javascript.JSObject;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;

/**
 * Remote signing against a service that refuses: it answers 200 with an empty body and a
 * RESPONSE_STATUS header of FAILED, first to the hashing post, then to the assembly post.
 */
public class ASC_ZeroFootPrintProcessorTest {

	@Test
	public void refusalsAreFailures() throws Exception {
		List<String> list_posts = new ArrayList<>();
		// Port 0 lets the system pick a free port, which the tests read back through
		// getAddress().getPort().
		HttpServer obj_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		obj_server.createContext("/sign", obj_exchange -> {
			list_posts.add(obj_exchange.getRequestHeaders().getFirst("Content-Type"));
			// Posts are counted across both processors in this test. Post 1 (first processor's
			// hashing) is refused, giving 1012. Post 2 (second processor's hashing) succeeds. Post
			// 3 (its assembly) is refused, giving 1013.
			boolean b_refuse = list_posts.size() != 2;
			obj_exchange.getResponseHeaders().add("RESPONSE_STATUS", b_refuse ? "FAILED" : "SUCCESS");
			// A length of -1 sends no body. A length of 4 matches the bytes of "hash" written
			// below.
			obj_exchange.sendResponseHeaders(200, b_refuse ? -1 : 4);
			if (!b_refuse) {
				obj_exchange.getResponseBody().write("hash".getBytes());
			}
			obj_exchange.close();
		});
		obj_server.start();
		try {
			String str_url = "http://127.0.0.1:" + obj_server.getAddress().getPort() + "/sign";
			// Hashing refused: nothing is signed or sent back.
			ASC_ZeroFootPrintProcessor obj_processor = newProcessor(str_url);
			assertFalse(obj_processor.process());
			assertEquals("1012", obj_processor.getErrorCode());
			// Exactly one form post must have happened, so the processor stopped after the refused
			// hashing.
			assertEquals(List.of("application/x-www-form-urlencoded"), list_posts);

			// Hashing answered, assembly refused; the applet signs with the provider it put first.
			Security.insertProviderAt(new BouncyCastleProvider(), 1);
			obj_processor = newProcessor(str_url);
			assertFalse(obj_processor.process());
			assertEquals("1013", obj_processor.getErrorCode());
			// Index 2 is the third post, the assembly request, which must be sent as XML.
			assertEquals("text/xml", list_posts.get(2));
		} finally {
			obj_server.stop(0);
			// Bouncy Castle is removed by name so later tests see only the providers they set up.
			Security.removeProvider("BC");
		}
	}

	/** A field that GoSign_ReadHtmlFields names but the form lacks is posted empty. */
	@Test
	public void missingFieldIsPostedEmpty() throws Exception {
		List<String> list_bodies = new ArrayList<>();
		HttpServer obj_server = refusingServer(list_bodies);
		try {
			ASC_ZeroFootPrintProcessor obj_processor = newProcessor("http://127.0.0.1:" + obj_server.getAddress().getPort() + "/sign",
					"DocumentName,Reason", "doc.pdf");
			assertFalse(obj_processor.process());
			assertEquals("1012", obj_processor.getErrorCode());
			// Fields appear in the order GoSign_ReadHtmlFields lists them. "Reason" is posted with
			// an empty value because getMember returns null for any name other than DocumentName
			// and value.
			assertTrue(list_bodies.get(0).startsWith("serverHit=FIRST&DocumentName=doc.pdf&Reason=&certificate="));
		} finally {
			obj_server.stop(0);
		}
	}

	/** The service decodes the posted form as a servlet does: the field value and the certificate arrive as sent. */
	@Test
	public void formValuesArriveAsSent() throws Exception {
		List<String> list_bodies = new ArrayList<>();
		HttpServer obj_server = refusingServer(list_bodies);
		try {
			// The value contains &, = and +, all of which are special in form encoding. They only
			// survive the split-and-decode below if the processor percent-encodes them.
			assertFalse(newProcessor("http://127.0.0.1:" + obj_server.getAddress().getPort() + "/sign", "DocumentName", "a&b=c+d.pdf").process());
			Map<String, String> map_form = new HashMap<>();
			for (String str_pair : list_bodies.get(0).split("&")) {
				// A split limit of 2 keeps any '=' inside a value as part of that value.
				String[] arr_pair = str_pair.split("=", 2);
				map_form.put(URLDecoder.decode(arr_pair[0], "UTF-8"), URLDecoder.decode(arr_pair[1], "UTF-8"));
			}
			assertEquals("a&b=c+d.pdf", map_form.get("DocumentName"));
			X509Certificate obj_cert = (X509Certificate) CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(map_form.get("certificate"))));
			assertEquals("CN=GoSign Test", obj_cert.getSubjectX500Principal().getName());
		} finally {
			obj_server.stop(0);
		}
	}

	/** A service that keeps each posted body and refuses it. */
	private static HttpServer refusingServer(List<String> a_listBodies) throws Exception {
		HttpServer obj_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		obj_server.createContext("/sign", obj_exchange -> {
			// The whole body is read as UTF-8 before answering, so each test can inspect exactly
			// what was posted.
			a_listBodies.add(new String(obj_exchange.getRequestBody().readAllBytes(), "UTF-8"));
			obj_exchange.getResponseHeaders().add("RESPONSE_STATUS", "FAILED");
			obj_exchange.sendResponseHeaders(200, -1);
			obj_exchange.close();
		});
		obj_server.start();
		return obj_server;
	}

	private static ASC_ZeroFootPrintProcessor newProcessor(String a_strUrl) throws Exception {
		// By default the form has a single field, DocumentName, holding doc.pdf.
		return newProcessor(a_strUrl, "DocumentName", "doc.pdf");
	}

	/** The page's form has one field, DocumentName, holding a_strValue; a_strFields is what GoSign_ReadHtmlFields returns. */
	private static ASC_ZeroFootPrintProcessor newProcessor(String a_strUrl, String a_strFields, String a_strValue) throws Exception {
		KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("RSA");
		obj_generator.initialize(2048);
		KeyPair obj_keys = obj_generator.generateKeyPair();
		X500Name obj_name = new X500Name("CN=GoSign Test");
		X509Certificate obj_cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(obj_name, BigInteger.ONE,
				new Date(System.currentTimeMillis() - 60000), new Date(System.currentTimeMillis() + 3600000), obj_name, obj_keys.getPublic())
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(obj_keys.getPrivate())));

		ASC_ZeroFootPrintProcessor obj_processor = new ASC_ZeroFootPrintProcessor("PDF", "ZERO_FOOTPRINT", "REMOTE");
		obj_processor.setTargetURL(a_strUrl);
		obj_processor.setPrivateKey(obj_keys.getPrivate());
		obj_processor.setCertificateChain(new X509Certificate[] { obj_cert });
		obj_processor.setHashAlgorithm("SHA256");
		// call returns a_strFields for any function name, and eval returns this object for any
		// expression. getMember maps "DocumentName" to this object and "value" to a_strValue, so
		// reading DocumentName's value yields a_strValue while any other field yields null.
		obj_processor.setJsObject(new JSObject() {
			public Object call(String a_strName, Object... a_arrArgs) { return a_strFields; }
			public Object eval(String a_strExpression) { return this; }
			public Object getMember(String a_strName) { return "value".equals(a_strName) ? a_strValue : "DocumentName".equals(a_strName) ? this : null; }
			public void setMember(String a_strName, Object a_objValue) { }
			public void removeMember(String a_strName) { }
			public Object getSlot(int a_iIndex) { return null; }
			public void setSlot(int a_iIndex, Object a_objValue) { }
		});
		return obj_processor;
	}
}
