/*
 * Exercises the verification servlets over HTTP, and the signing service's authorisation manager,
 * with no licence loaded. Requests go through ASC_ServletTestSupport, either through its post
 * helper or through a JDK HttpServer it starts for a servlet; each started server is stopped in a
 * finally block. The authorisation tests write their profile and authoriser-certificate rows over
 * a TestPki connection and delete them afterwards. One of them serves the XML verification servlet
 * on the service-manager port, so the manager's verification call reaches it, and captures the
 * manager's logged exceptions by overriding logException.
 */
package com.dalvovia.adss.service.verification.dss;

import static com.dalvovia.adss.service.common.ASC_ServletTestSupport.post;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.authorisation.ASC_AuthorisationManager;
import com.dalvovia.adss.service.common.TestPki;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.secure.ASC_SecurityManager;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.xmldigsig.ASC_XMLSigningManager;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

import com.sun.net.httpserver.HttpServer;

/**
 * A request posted to the verification servlet (DSS binding) while no licence is loaded comes
 * back as a SOAP fault carrying the facade's licence refusal, its code where the client SDK reads
 * it.
 */
class ASC_VerificationServletTest {

	@Test
	void unlicensedRequestGetsFaultWithCode() throws Exception {
		ASC_ErrorMessage.init(new ASC_LogManager(ASC_VerificationServletTest.class));
		// A minimal envelope whose body element is in a namespace no binding uses; the expected
		// answer is the licence refusal, not a parse error.
		byte[] byte_answer = post(new ASC_VerificationServlet(), "<SOAP:Envelope xmlns:SOAP=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP:Body>"
				+ "<VerifyRequest xmlns=\"urn:test\"/></SOAP:Body></SOAP:Envelope>");

		String str_fault = new ASC_SOAPEnvelope(new ByteArrayInputStream(byte_answer)).getBody().getFault().getFaultString();
		// The code is read from characters 7 to 11 of the fault string: in a string starting
		// [Error-42018], index 7 is the first digit and 12 is just past the fifth. The full string
		// is used as the failure message.
		assertEquals("42018", str_fault.substring(7, 12), str_fault);
	}

	/** The answer of both verification servlets is text/xml, whatever content type the request carries. */
	@Test
	void answerIsTextXmlWhateverTheRequestContentType() throws Exception {
		ASC_ErrorMessage.init(new ASC_LogManager(ASC_VerificationServletTest.class));
		// Each binding's servlet is checked in turn, each on its own server.
		for (javax.servlet.http.HttpServlet obj_servlet : new javax.servlet.http.HttpServlet[] { new ASC_VerificationServlet(), new com.dalvovia.adss.service.verification.xml.ASC_VerificationServlet() }) {
			HttpServer obj_server = com.dalvovia.adss.service.common.ASC_ServletTestSupport.serve(obj_servlet);
			try {
				// A real HTTP client is used here instead of post, so both headers pass through an
				// HTTP stack; the request declares the SOAP 1.2 media type, not text/xml.
				HttpResponse<byte[]> obj_answer = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://localhost:" + obj_server.getAddress().getPort() + "/"))
						.header("Content-Type", "application/soap+xml; charset=utf-8")
						.POST(HttpRequest.BodyPublishers.ofString("<SOAP:Envelope xmlns:SOAP=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP:Body><VerifyRequest xmlns=\"urn:test\"/></SOAP:Body></SOAP:Envelope>"))
						.build(), HttpResponse.BodyHandlers.ofByteArray());
				// orElse(null) turns a missing header into a failed assertion naming the servlet
				// class, rather than an exception.
				assertEquals("text/xml", obj_answer.headers().firstValue("Content-Type").orElse(null), obj_servlet.getClass().getName());
			} finally {
				// Stopped with no delay, so no server is left running for the next servlet or
				// test.
				obj_server.stop(0);
			}
		}
	}

	/**
	 * The signing service's authorisation step, as both signing facades call it after their licence
	 * lines, with a profile registering one authoriser: that authoriser's enveloped signature is
	 * sent to the verification service's /svi servlet, whose reply is read (unlicensed, its licence
	 * refusal, so the signature counts as not verified); another authoriser is refused as
	 * unregistered.
	 */
	@Test
	void authoriserSignatureOfProfileIsSentToTheSviServlet() throws Exception {
		ASC_ErrorMessage.init(new ASC_LogManager(ASC_VerificationServletTest.class));
		ASC_SecurityManager.setSecureInfo("DB_PASSWORD", "");
		StringBuilder obj_exceptions = new StringBuilder();
		// Records every logged exception's message and throwable text, so the assertion below can
		// search them for the refusal code the servlet sent back.
		ASC_LogManager obj_logger = new ASC_LogManager(ASC_VerificationServletTest.class) {
			public void logException(String a_strMessage, Throwable a_objException) {
				obj_exceptions.append(a_strMessage).append(a_objException);
			}
		};
		// Index 0 is the authoriser that will be registered and index 1 the one that will not;
		// each has its own key pair, certificate and signed document.
		KeyPair[] arr_keys = { TestPki.keyPair(), TestPki.keyPair() };
		Document[] arr_docs = new Document[2];
		X509Certificate[] arr_certs = new X509Certificate[2];
		javax.xml.parsers.DocumentBuilderFactory obj_factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
		obj_factory.setNamespaceAware(true);
		for (int i = 0; i < 2; i++) {
			// Each round signs a fresh AuthorisationData document, parsed namespace-aware as XML
			// signing requires.
			ASC_XMLSigningManager obj_signer = new ASC_XMLSigningManager(obj_factory.newDocumentBuilder().parse(new ByteArrayInputStream("<AuthorisationData/>".getBytes())));
			// Self-signed: subject and issuer are the same name and the certificate is signed with
			// its own private key. The subject of index 0 is the SubjectName stored in the
			// database row below.
			arr_certs[i] = TestPki.certificate("CN=Authoriser " + i, arr_keys[i].getPublic(), "CN=Authoriser " + i, arr_keys[i].getPrivate(), 1, -1, 1, false, null);
			obj_signer.sign(arr_keys[i].getPrivate(), new X509Certificate[] { arr_certs[i] });
			arr_docs[i] = obj_signer.getSignedDocument();
		}
		// The XML servlet is served on the port given as SERVICE_MANAGER_PORT in the system
		// resource bundle, which is where the authorisation manager's verification request is
		// expected to arrive.
		HttpServer obj_server = com.dalvovia.adss.service.common.ASC_ServletTestSupport.serve(new com.dalvovia.adss.service.verification.xml.ASC_VerificationServlet(),
				Integer.parseInt(ASC_Util.getResourceBundle("system", null).getProperty("SERVICE_MANAGER_PORT")));
		try (Connection obj_db = TestPki.database()) {
			// A minimum of one authoriser, so a single verified signature from a registered
			// authoriser would be enough.
			sql(obj_db, "insert into AuthorisationProfiles (Id, Status, MinNumberOfAuthorisersReq) values (?, 'ACTIVE', 1)", "authoriser_profile");
			// Only certificate 0 is registered, stored in the encoding ASC_Util.encode produces.
			sql(obj_db, "insert into AuthoriserCertificates (AuthorisationProfileId, SubjectName, Certificate) values ('authoriser_profile', 'CN=Authoriser 0', ?)",
					ASC_Util.encode(arr_certs[0].getEncoded()));
			String[] arr_messages = new String[2];
			for (int i = 0; i < 2; i++) {
				// Each manager gets only document i. Its status is false in both rounds, but for
				// different reasons, which the messages tell apart.
				ASC_AuthorisationManager obj_manager = new ASC_AuthorisationManager(new Document[] { arr_docs[i] }, "authoriser_profile", new ArrayList<byte[]>(), true, "authorised_client");
				obj_manager.setLogManager(obj_logger);
				obj_manager.process();
				assertFalse(obj_manager.getStatus());
				arr_messages[i] = obj_manager.getErrorMessage();
			}
			// Round 0: the signature was sent for verification and came back with the licence
			// refusal, so it counts as not verified; that refusal appears in the captured log as
			// [Error-42018].
			assertEquals("Failed to authorise client. One or more signatures not verified", arr_messages[0]);
			assertTrue(obj_exceptions.toString().contains("[Error-42018]"), obj_exceptions.toString());
			// Round 1: the signer's certificate is not registered for the profile, so the minimum
			// of one is not reached.
			assertEquals("Failed to authorise client. Request does not contain minimum required signer certificates", arr_messages[1]);
		} finally {
			// Cleanup runs even when an assertion fails; the certificate rows are deleted before
			// the profile row they reference.
			obj_server.stop(0);
			try (Connection obj_db = TestPki.database()) {
				sql(obj_db, "delete from AuthoriserCertificates where AuthorisationProfileId = ?", "authoriser_profile");
				sql(obj_db, "delete from AuthorisationProfiles where Id = ?", "authoriser_profile");
			}
		}
	}

	/** A profile id that names no registered authorisation profile ends the authorisation with a message giving the cause. */
	@Test
	void unknownAuthorisationProfileIsReported() throws Exception {
		ASC_SecurityManager.setSecureInfo("DB_PASSWORD", "");
		// No documents and a profile id that has no row; only the message prefix is fixed, and the
		// cause after it may vary.
		ASC_AuthorisationManager obj_manager = new ASC_AuthorisationManager(new Document[0], "unknown_authorisation_profile", new ArrayList<byte[]>(), true, "unknown_profile_client");
		obj_manager.setLogManager(new ASC_LogManager(ASC_VerificationServletTest.class));
		obj_manager.process();
		assertFalse(obj_manager.getStatus());
		assertTrue(obj_manager.getErrorMessage().startsWith("Failed to authorise client. Error during authorisation"), obj_manager.getErrorMessage());
	}

	/**
	 * Binds a_strValue to the only parameter; the caller owns and closes the connection.
	 */
	private static void sql(Connection a_objDb, String a_strSql, String a_strValue) throws Exception {
		try (PreparedStatement obj_statement = a_objDb.prepareStatement(a_strSql)) {
			obj_statement.setString(1, a_strValue);
			obj_statement.execute();
		}
	}
}
