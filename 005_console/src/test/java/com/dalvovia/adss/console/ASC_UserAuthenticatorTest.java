/*
 * Exercises the console's operator login and its service-manager entry point against the test
 * database. Each test closes the support database handle, then initialises the user manager from
 * the shared test context. After each test, the rows the tests may have written are deleted; the
 * login log row is found by the tail of the certificate's encoding. Two tests call
 * ASC_UserAuthenticator directly: one with an unregistered certificate, one with a seeded ACTIVE
 * user and no licence file. The other two build an ASC_Initializer, then send an AUTHORIZE request
 * through the request processor and through the manager servlet, the servlet reached through
 * in-memory proxies of its request and response.
 */
package com.dalvovia.adss.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.dalvovia.adss.common.dao.ASC_DBCPConnectionProvider;
import com.dalvovia.adss.common.svc.ASC_ServiceRequest;
import com.dalvovia.adss.common.svc.ASC_ServiceResponse;
import com.dalvovia.adss.console.init.ASC_Initializer;
import com.dalvovia.adss.console.svc.ASC_ConsoleManagerServlet;
import com.dalvovia.adss.console.svc.ASC_ConsoleRequestProcessor;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.multipart.HttpConnection;
import com.dalvovia.common.api.multipart.HttpMultiPartParser;
import com.dalvovia.common.api.multipart.HttpMultipartComposer;
import com.dalvovia.common.api.util.ASC_Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Proxy;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Login: the operator's TLS client certificate is looked up among the active system users. No
 * licence is loaded, so a registered operator stops at the licence check.
 */
class ASC_UserAuthenticatorTest {

	/**
	 * Certificate made anew by every setUp. Its encoding is stored as the user's Certificate and
	 * also picks out the login log rows during cleanup.
	 */
	private X509Certificate m_certOperator;

	@BeforeEach
	void setUp() throws Exception {
		ASC_ConsoleTestSupport.database().close();
		// Runs before any authenticator is built, so each login looks users up through a freshly
		// initialised manager.
		ASC_UserManager.init(ASC_ConsoleTestSupport.context());
		m_certOperator = ASC_ConsoleTestSupport.certificate("CN=Console Test Operator");
	}

	@AfterEach
	void removeRows() throws Exception {
		String str_cert = ASC_Util.encode(m_certOperator.getEncoded());
		// Only the last 60 characters of the encoded certificate are matched, with a wildcard on
		// each side, so a row whose AfterState holds them anywhere is deleted.
		ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE OperationId = 'INSERT_LOGIN' AND AfterState LIKE ?", "%" + str_cert.substring(str_cert.length() - 60) + "%");
		// These deletes run whether or not the test inserted the rows; they simply affect no row
		// when nothing was seeded.
		ASC_ConsoleTestSupport.sql("DELETE FROM SystemUsers WHERE Id = 'test_operator'");
		ASC_ConsoleTestSupport.sql("DELETE FROM Roles WHERE Id = 'test_role'");
	}

	@Test
	void unknownCertificateIsRefused() throws Exception {
		// The count of borrowed pool connections is taken before the login so the later assertion
		// compares against it.
		int i_active = ASC_DBCPConnectionProvider.getCurrentDataSource().getNumActive();
		ASC_UserAuthenticator obj_authenticator = new ASC_UserAuthenticator(m_certOperator, ASC_ConsoleTestSupport.request());
		assertEquals(ASC_UserAuthenticator.USER_NOT_AUTHENTICATED, obj_authenticator.authenticate());
		// the refused login gives back every database connection it took
		assertEquals(i_active, ASC_DBCPConnectionProvider.getCurrentDataSource().getNumActive());
		// A refused login leaves no user id behind.
		assertNull(obj_authenticator.getUserId());
		String str_cert = ASC_Util.encode(m_certOperator.getEncoded());
		// The refused attempt is expected to log one INSERT_LOGIN row; the SQL || operator joins
		// its type and message with a space, and the row is found by the same certificate tail as
		// in cleanup.
		assertEquals("ERROR User not Logged in", ASC_ConsoleTestSupport.sql("SELECT MessageType || ' ' || Message FROM OperationalLogs WHERE OperationId = 'INSERT_LOGIN' AND AfterState LIKE ?",
				"%" + str_cert.substring(str_cert.length() - 60) + "%"));
	}

	@Test
	void registeredOperatorIsFoundThenStopsAtLicence() throws Exception {
		// The role's modules are stored as Base64 of an XML fragment naming one module.
		String str_modules = Base64.getEncoder().encodeToString("<Role><Modules><Module id=\"ADSS.Module.SYSTEM_LOGS\"/></Modules></Role>".getBytes("UTF-8"));
		ASC_ConsoleTestSupport.sql("INSERT INTO Roles (Id, Name, RoleModules) VALUES ('test_role', 'Test Role', ?)", str_modules);
		// The certificate is stored as MIME Base64 in 64-character lines ending CRLF, not in the
		// form ASC_Util.encode gives. The user is still found, so the lookup accepts this
		// line-broken form.
		String str_cert = Base64.getMimeEncoder(64, "\r\n".getBytes()).encodeToString(m_certOperator.getEncoded());
		ASC_ConsoleTestSupport.sql("INSERT INTO SystemUsers (Id, Certificate, Status, RoleId, EmailAddress) VALUES ('test_operator', ?, 'ACTIVE', 'test_role', 'operator@test')", str_cert);
		// The test depends on no licence file at this path, relative to the working directory.
		assertFalse(new File("../installation/console/license.xml").exists());

		ASC_UserAuthenticator obj_authenticator = new ASC_UserAuthenticator(m_certOperator, ASC_ConsoleTestSupport.request());
		// The user is found; with no licence file the licence step fails and the role is never loaded.
		assertEquals(ASC_UserAuthenticator.USER_AUTHENTICATION_ERROR, obj_authenticator.authenticate());
		assertEquals("test_operator", obj_authenticator.getUserId());
		assertNull(obj_authenticator.getUserRole());
	}

	/** An instance status request of the server manager that carries no operator certificate is not authorised. */
	@Test
	void managerRequestWithoutACertificateIsNotAuthorised() throws Exception {
		// the console's start time, which its status answers carry, as start-up sets it
		new ASC_Initializer(null, null, new ASC_LogManager(ASC_UserAuthenticatorTest.class), false);
		// The null third argument means the request carries no operator certificate.
		ASC_ConsoleRequestProcessor obj_processor = new ASC_ConsoleRequestProcessor(new ASC_ServiceRequest("CONFIGURATIONS", ASC_ServiceRequest.AUTHORIZE, null));
		// The log manager is set before process is called.
		obj_processor.setLogManager(new ASC_LogManager(ASC_UserAuthenticatorTest.class));
		assertFalse(obj_processor.process().isSuccess());
	}

	/** The manager servlet reads a service request from the posted part, and no object of another class. */
	@Test
	void managerServletReadsTheServiceRequestAndNoOtherObject() throws Exception {
		// Start-up state is set here as in the processor test, before the servlet answers a status
		// request.
		new ASC_Initializer(null, null, new ASC_LogManager(ASC_UserAuthenticatorTest.class), false);
		Wire obj_answer = postToManager(new ASC_ServiceRequest("CONFIGURATIONS", ASC_ServiceRequest.AUTHORIZE, null));
		// The servlet's answer is multipart; the "service-response" part must deserialise to an
		// ASC_ServiceResponse.
		byte[] byte_response = new HttpMultiPartParser(obj_answer).getData("service-response");
		assertNotNull((ASC_ServiceResponse) ASC_Util.byteArrayToObject(byte_response));

		// Posting a serialised object of any other class yields status 500 instead of an answer
		// part.
		assertEquals(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, postToManager(new Unrequested()).m_iStatus);
		// A false flag shows Unrequested.readObject never ran, so the servlet refused the object
		// before rebuilding its fields.
		assertFalse(Unrequested.s_bRead);
	}

	/** An object of a class the manager's clients never send: it notes when it is read back. */
	private static class Unrequested implements Serializable {
		/**
		 * Static and never reset, so it turns true only if some stream anywhere deserialises an
		 * Unrequested object.
		 */
		static boolean s_bRead;

		private void readObject(ObjectInputStream a_objIn) throws IOException, ClassNotFoundException {
			a_objIn.defaultReadObject();
			// Set only after the default fields are read, that is, only when deserialisation
			// actually reaches this class.
			s_bRead = true;
		}
	}

	/** One side of a multipart exchange held in memory: its headers, the bytes read and the bytes written. */
	private static class Wire implements HttpConnection {
		/**
		 * Keys compare case-insensitively, so "content-type" and "Content-Type" land on one entry,
		 * matching HTTP header rules.
		 */
		final Map<String, String> m_mapHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		final ByteArrayOutputStream m_objOut = new ByteArrayOutputStream();
		/**
		 * Starts empty; postToManager fills it from the written bytes once writing is done.
		 */
		byte[] m_byteArrIn = new byte[0];
		/**
		 * Stays 200 unless the servlet calls sendError or setStatus on the proxy.
		 */
		int m_iStatus = HttpServletResponse.SC_OK;

		public void setHeader(String a_strHeader, String a_strValue) { m_mapHeaders.put(a_strHeader, a_strValue); }
		public String getHeader(String a_strHeader) { return m_mapHeaders.get(a_strHeader); }
		/**
		 * Each call returns a new stream starting at the first byte.
		 */
		public InputStream getInputStream() { return new ByteArrayInputStream(m_byteArrIn); }
		public OutputStream getOutputStream() { return m_objOut; }
	}

	/** Posts the object as the service manager client does and answers the servlet's headers, bytes and status. */
	private static Wire postToManager(Object a_objRequest) throws Exception {
		Wire obj_request = new Wire();
		HttpMultipartComposer obj_composer = new HttpMultipartComposer(obj_request);
		// The object is serialised and placed as the "service-request" part, as the manager's
		// client sends it.
		obj_composer.setParameter("service-request", ASC_Util.objectToByteArray(a_objRequest), "adss/service-request");
		obj_composer.send();
		// The composer's written body becomes the request's readable bytes.
		obj_request.m_byteArrIn = obj_request.m_objOut.toByteArray();
		// putIfAbsent keeps any length the composer already set and supplies one only when it set
		// none.
		obj_request.m_mapHeaders.putIfAbsent("Content-Length", String.valueOf(obj_request.m_byteArrIn.length));
		// One stream shared by every getInputStream call, so the servlet reads the body once from
		// start to end.
		ByteArrayInputStream obj_in = new ByteArrayInputStream(obj_request.m_byteArrIn);
		Wire obj_answer = new Wire();
		// Only header, content type and body reads are answered from the composed request. Every
		// other method gets false, 0 or null by its return type, because a proxy returning null
		// for a primitive return type throws NullPointerException.
		HttpServletRequest obj_servletRequest = (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(), new Class[] { HttpServletRequest.class },
				(obj_proxy, obj_method, obj_args) -> switch (obj_method.getName()) {
					case "getHeader" -> obj_request.getHeader((String) obj_args[0]);
					case "getContentType" -> obj_request.getHeader("Content-Type");
					case "getInputStream" -> new ServletInputStream() {
						public int read() { return obj_in.read(); }
						// The stream counts as finished once no bytes remain.
						public boolean isFinished() { return obj_in.available() == 0; }
						public boolean isReady() { return true; }
						public void setReadListener(ReadListener a_objListener) { }
					};
					default -> obj_method.getReturnType() == boolean.class ? Boolean.FALSE : obj_method.getReturnType() == int.class ? Integer.valueOf(0) : null;
				});
		// The response proxy records headers, content type, status and written bytes into
		// obj_answer.
		HttpServletResponse obj_servletResponse = (HttpServletResponse) Proxy.newProxyInstance(HttpServletResponse.class.getClassLoader(), new Class[] { HttpServletResponse.class },
				(obj_proxy, obj_method, obj_args) -> switch (obj_method.getName()) {
					case "setHeader", "addHeader" -> { obj_answer.setHeader((String) obj_args[0], (String) obj_args[1]); yield null; }
					case "setContentType" -> { obj_answer.setHeader("Content-Type", (String) obj_args[0]); yield null; }
					// Both sendError overloads and setStatus take the status code as their first
					// argument.
					case "sendError", "setStatus" -> { obj_answer.m_iStatus = (Integer) obj_args[0]; yield null; }
					case "getOutputStream" -> new ServletOutputStream() {
						public void write(int a_iByte) { obj_answer.m_objOut.write(a_iByte); }
						public boolean isReady() { return true; }
						public void setWriteListener(WriteListener a_objListener) { }
					};
					default -> obj_method.getReturnType() == boolean.class ? Boolean.FALSE : obj_method.getReturnType() == int.class ? Integer.valueOf(0) : null;
				});
		// doPost is called directly; no servlet container or init step runs.
		new ASC_ConsoleManagerServlet().doPost(obj_servletRequest, obj_servletResponse);
		// The written answer becomes the answer's input, so HttpMultiPartParser can read it back.
		obj_answer.m_byteArrIn = obj_answer.m_objOut.toByteArray();
		return obj_answer;
	}
}
