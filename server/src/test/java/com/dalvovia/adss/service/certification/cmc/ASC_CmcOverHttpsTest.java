/*
 * Runs the CMC certification servlet behind an embedded Jetty server whose TLS connector comes
 * from the service's XML configuration, then sends a CMC full PKI request through the client SDK
 * over https. Each test makes throwaway RSA keys and self-signed certificates and writes a
 * temporary JKS key store with the server key under "tomcat"; the first test also writes a PKCS#12
 * file for the client. System properties naming the key store, its password and port 0 are set
 * before the XML is applied. Both tests expect code 43016 in the answer, and the first also
 * captures the client certificate through a request filter.
 */
package com.dalvovia.adss.service.certification.cmc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.client.api.certification.CertificationRequest;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.EnumSet;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.servlet.DispatcherType;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.xml.XmlConfiguration;
import org.junit.jupiter.api.Test;

/**
 * The service application's TLS connector (src/main/jetty/jetty-ssl.xml, as the Jetty plugin
 * applies it) with a key store laid out as console-certs.sh makes it (key "tomcat", the client's
 * CA trusted): the SDK's CMC request sent over https with a client PFX reaches the CMC servlet
 * with the client's certificate in javax.servlet.request.X509Certificate; no licence is loaded,
 * so the answer is the licence refusal in CMC form.
 */
class ASC_CmcOverHttpsTest {

	/**
	 * Client authentication path: the SDK presents the PFX, and a filter records the certificate
	 * attribute the connector attached to the request.
	 */
	@Test
	void sdkCmcRequestOverHttpsCarriesTheClientCertificate() throws Exception {
		ASC_ErrorMessage.init(new ASC_LogManager(ASC_CmcOverHttpsTest.class));
		Path obj_dir = Files.createTempDirectory("adss-tls");
		KeyPair obj_serverKeys = keyPair();
		KeyPair obj_clientKeys = keyPair();
		// The client certificate is self-signed, so trusting it as a plain entry in the server
		// store is enough for the handshake to accept it.
		X509Certificate obj_clientCert = certificate("CN=CMC Client", obj_clientKeys);
		KeyStore obj_keyStore = KeyStore.getInstance("JKS");
		// Loading with null creates an empty in-memory store that can then take entries.
		obj_keyStore.load(null, null);
		obj_keyStore.setKeyEntry("tomcat", obj_serverKeys.getPrivate(), "changeit".toCharArray(), new Certificate[] { certificate("CN=localhost", obj_serverKeys) });
		// Stored as a trusted certificate entry rather than a key entry, so the server can verify
		// the client without holding the client's private key.
		obj_keyStore.setCertificateEntry("client ca", obj_clientCert);
		Path obj_keyStoreFile = obj_dir.resolve("adss.keystore");
		try (OutputStream obj_out = Files.newOutputStream(obj_keyStoreFile)) {
			obj_keyStore.store(obj_out, "changeit".toCharArray());
		}
		// The client credential is written as PKCS#12 because the SDK's setSslClientCredentials
		// receives a file path and a password.
		KeyStore obj_pfx = KeyStore.getInstance("PKCS12");
		obj_pfx.load(null, null);
		obj_pfx.setKeyEntry("client", obj_clientKeys.getPrivate(), "changeit".toCharArray(), new Certificate[] { obj_clientCert });
		Path obj_pfxFile = obj_dir.resolve("client.p12");
		try (OutputStream obj_out = Files.newOutputStream(obj_pfxFile)) {
			obj_pfx.store(obj_out, "changeit".toCharArray());
		}

		System.setProperty("server.keystore", obj_keyStoreFile.toString());
		System.setProperty("server.keystore.password", "changeit");
		// Port 0 lets the connector bind any free port; the request URL later reads the bound port
		// back from the first connector.
		System.setProperty("jetty.https.port", "0");
		// the SDK's CMC send trusts the server by the JVM's default trust store
		System.setProperty("javax.net.ssl.trustStore", obj_keyStoreFile.toString());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		Server obj_server = new Server();
		new XmlConfiguration(Resource.newResource(Path.of("src/main/jetty/jetty-ssl.xml"))).configure(obj_server);
		ServletContextHandler obj_context = new ServletContextHandler(obj_server, "/adss");
		obj_context.addServlet(ASC_CmcCertificationServlet.class, "/certification/cmc");
		// A one-element array lets the filter lambda store a value that the test reads afterwards,
		// since a captured local variable cannot be reassigned.
		Object[] arr_seen = new Object[1];
		// The filter only reads the attribute and then passes the request on, so the servlet still
		// produces its normal answer.
		obj_context.addFilter(new FilterHolder((a_objRequest, a_objResponse, a_objChain) -> {
			arr_seen[0] = a_objRequest.getAttribute("javax.servlet.request.X509Certificate");
			a_objChain.doFilter(a_objRequest, a_objResponse);
		}), "/*", EnumSet.of(DispatcherType.REQUEST));
		// start() binds the connector; getLocalPort is only meaningful after this call.
		obj_server.start();
		try {
			KeyPair obj_keys = keyPair();
			CertificationRequest obj_request = new CertificationRequest("cmc_client", CertificationRequest.REQUEST_TYPE_CREATE_CERTIFICATE, "cmc_alias");
			obj_request.setPKCS10(new JcaPKCS10CertificationRequestBuilder(new X500Name("CN=CMC Entity"), obj_keys.getPublic())
					.build(new JcaContentSignerBuilder("SHA256withRSA").build(obj_keys.getPrivate())).getEncoded());
			obj_request.setRequestMode(CertificationRequest.CMC);
			obj_request.setCmcRequestMode(CertificationRequest.FULL_PKI_REQUEST);
			obj_request.setProfileId("adss:certification:profile:001");
			obj_request.setSslClientCredentials(obj_pfxFile.toString(), "changeit");
			Response obj_response = obj_request.send("https://localhost:" + ((ServerConnector) obj_server.getConnectors()[0]).getLocalPort() + "/adss/certification/cmc");
			// The code is taken from characters 7 to 11 of the error message, and the whole
			// message is passed as the assertion text so a mismatch shows it in full.
			assertEquals("43016", obj_response.getErrorMessage().substring(7, 12), obj_response.getErrorMessage());
			// Element 0 of the attribute's array is the client's own certificate, which proves the
			// certificate travelled over TLS into the servlet request.
			assertEquals(obj_clientCert, ((X509Certificate[]) arr_seen[0])[0]);
		} finally {
			obj_server.stop();
			// These properties are JVM-wide, so they are cleared after the server stops to keep
			// them out of other tests.
			System.clearProperty("javax.net.ssl.trustStore");
			System.clearProperty("javax.net.ssl.trustStorePassword");
		}
	}

	/**
	 * Same request without client credentials: the server key store has no trusted client entry,
	 * and the connection must still succeed and be answered.
	 */
	@Test
	void sdkCmcRequestOverHttpsWithoutClientPfxIsAnswered() throws Exception {
		ASC_ErrorMessage.init(new ASC_LogManager(ASC_CmcOverHttpsTest.class));
		Path obj_dir = Files.createTempDirectory("adss-tls");
		KeyPair obj_serverKeys = keyPair();
		KeyStore obj_keyStore = KeyStore.getInstance("JKS");
		obj_keyStore.load(null, null);
		obj_keyStore.setKeyEntry("tomcat", obj_serverKeys.getPrivate(), "changeit".toCharArray(), new Certificate[] { certificate("CN=localhost", obj_serverKeys) });
		Path obj_keyStoreFile = obj_dir.resolve("adss.keystore");
		try (OutputStream obj_out = Files.newOutputStream(obj_keyStoreFile)) {
			obj_keyStore.store(obj_out, "changeit".toCharArray());
		}
		System.setProperty("server.keystore", obj_keyStoreFile.toString());
		System.setProperty("server.keystore.password", "changeit");
		System.setProperty("jetty.https.port", "0");
		Server obj_server = new Server();
		new XmlConfiguration(Resource.newResource(Path.of("src/main/jetty/jetty-ssl.xml"))).configure(obj_server);
		new ServletContextHandler(obj_server, "/adss").addServlet(ASC_CmcCertificationServlet.class, "/certification/cmc");
		obj_server.start();
		// without a client PFX the SDK opens the connection with the JVM's default socket factory
		TrustManagerFactory obj_trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		obj_trust.init(obj_keyStore);
		SSLContext obj_context = SSLContext.getInstance("TLS");
		// A null key manager array means this context offers no client certificate.
		obj_context.init(null, obj_trust.getTrustManagers(), null);
		// The JVM-wide default factory is saved here and restored in finally, because replacing it
		// affects every later https connection in the process.
		SSLSocketFactory obj_defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
		HttpsURLConnection.setDefaultSSLSocketFactory(obj_context.getSocketFactory());
		try {
			KeyPair obj_keys = keyPair();
			CertificationRequest obj_request = new CertificationRequest("cmc_client", CertificationRequest.REQUEST_TYPE_CREATE_CERTIFICATE, "cmc_alias");
			obj_request.setPKCS10(new JcaPKCS10CertificationRequestBuilder(new X500Name("CN=CMC Entity"), obj_keys.getPublic())
					.build(new JcaContentSignerBuilder("SHA256withRSA").build(obj_keys.getPrivate())).getEncoded());
			obj_request.setRequestMode(CertificationRequest.CMC);
			obj_request.setCmcRequestMode(CertificationRequest.FULL_PKI_REQUEST);
			obj_request.setProfileId("adss:certification:profile:001");
			Response obj_response = obj_request.send("https://localhost:" + ((ServerConnector) obj_server.getConnectors()[0]).getLocalPort() + "/adss/certification/cmc");
			assertEquals("43016", obj_response.getErrorMessage().substring(7, 12), obj_response.getErrorMessage());
		} finally {
			HttpsURLConnection.setDefaultSSLSocketFactory(obj_defaultFactory);
			obj_server.stop();
		}
	}

	private static KeyPair keyPair() throws Exception {
		KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("RSA");
		obj_generator.initialize(2048);
		return obj_generator.generateKeyPair();
	}

	/**
	 * Builds a self-signed certificate with the same name as subject and issuer, the current time
	 * in milliseconds as its serial, and a validity from one minute before now to 86400000 ms (24
	 * hours) after.
	 */
	private static X509Certificate certificate(String a_strSubject, KeyPair a_objKeys) throws Exception {
		long l_now = System.currentTimeMillis();
		return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(new X500Name(a_strSubject), BigInteger.valueOf(l_now),
				new Date(l_now - 60000), new Date(l_now + 86400000L), new X500Name(a_strSubject), a_objKeys.getPublic())
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(a_objKeys.getPrivate())));
	}
}
