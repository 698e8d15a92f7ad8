/*
 * Drives the service request processor directly with enable, disable and health-statistics
 * requests signed for by a system user, inserted in the database with the admin user's role, plus
 * one request from a certificate no user holds. A stub service placed in the servlet's static
 * service-manager map records start and stop, so enable and disable are seen through it;
 * unregisterUser takes it out again. The last test posts through the real servlet over HTTP, once
 * with a service request and once with an object of another class, and checks that the second is
 * never deserialized.
 */
package com.dalvovia.adss.service.common.svc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.common.ASC_HealthStatsThread;
import com.dalvovia.adss.common.dao.ASC_DAOManager;
import com.dalvovia.adss.common.svc.ASC_ServiceManager;
import com.dalvovia.adss.common.svc.ASC_ServiceRequest;
import com.dalvovia.adss.common.svc.ASC_ServiceResponse;
import com.dalvovia.adss.common.svc.ASC_ServiceStats;
import com.dalvovia.adss.common.transporter.ASC_AdssRequestTransporter;
import com.dalvovia.adss.service.common.ASC_ServletTestSupport;
import com.dalvovia.adss.service.common.TestPki;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.secure.ASC_SecurityManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.x509.X509Certificate;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.security.KeyPair;
import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The request types the console's service manager client sends besides start, stop and status:
 * enable and disable of a service and the health statistics of the instance, answered by the
 * request processor for a system user of the default administrator's role.
 */
class ASC_ServiceRequestProcessorTest
{
	/**
	 * Key of the inserted row, removed before the insert and after all tests.
	 */
	private static final String USER_ID = "srp-test-user";
	private static final ASC_LogManager LOGGER = new ASC_LogManager(ASC_ServiceRequestProcessorTest.class);
	/**
	 * The certificate in the form ASC_Util.encodeCertificate gives, sent with every request; the
	 * database holds a differently formatted text of the same certificate.
	 */
	private static String s_strUserCert;

	/** The service the processor acts on: it records whether it runs. */
	private static class Service implements ASC_ServiceManager
	{
		/**
		 * Changed only by start and stop; restart leaves it as it is.
		 */
		boolean m_bRunning;

		public void setServiceParameter(String a_strParameter) {}
		public boolean isRunning() { return m_bRunning; }
		public boolean stop() { m_bRunning = false; return true; }
		public boolean start() { m_bRunning = true; return true; }
		public boolean restart() { return true; }
		/**
		 * Reports the flag as the service status, which the tests read back from each response.
		 */
		public ASC_ServiceStats getStats()
		{
			ASC_ServiceStats obj_stats = new ASC_ServiceStats();
			obj_stats.put(ASC_ServiceStats.SERVICE_STATUS, m_bRunning ? "RUNNING" : "STOPPED");
			return obj_stats;
		}
	}

	/** An object of a class the manager's clients never send: it notes when it is read back. */
	private static class Unrequested implements Serializable
	{
		/**
		 * Static because no instance ever reaches the test; it stays false unless something
		 * deserializes an Unrequested object.
		 */
		static boolean s_bRead;

		/**
		 * Java serialization calls this private method while reading an instance; the flag is set
		 * only after the fields were read.
		 */
		private void readObject(ObjectInputStream a_objIn) throws IOException, ClassNotFoundException
		{
			a_objIn.defaultReadObject();
			s_bRead = true;
		}
	}

	@BeforeAll
	static void registerUser() throws Exception
	{
		ASC_SecurityManager.setSecureInfo("DB_PASSWORD", "");
		KeyPair obj_keys = TestPki.keyPair();
		// Self-signed certificate whose subject names the test user.
		X509Certificate obj_cert = TestPki.certificate("CN=" + USER_ID, obj_keys.getPublic(), "CN=" + USER_ID, obj_keys.getPrivate(), 1, -1, 30, false, null);
		s_strUserCert = ASC_Util.encodeCertificate(obj_cert);
		// stored as the console stores it: Base64 in lines of 64 characters
		String str_stored = ASC_Util.encode(obj_cert.getEncoded()).replaceAll("\\s", "").replaceAll("(.{64})", "$1\r\n").trim();
		try (Connection obj_db = TestPki.database())
		{
			removeUser(obj_db);
			// Copies the RoleId of the admin row; with no such row the select yields nothing and
			// no user is inserted.
			PreparedStatement obj_user = obj_db.prepareStatement("insert into SystemUsers (Id, Certificate, Status, RoleId, CreatedAt) select ?, ?, 'ACTIVE', RoleId, now() from SystemUsers where Id = 'admin'");
			obj_user.setString(1, USER_ID);
			obj_user.setString(2, str_stored);
			obj_user.executeUpdate();
		}
	}

	@AfterAll
	static void unregisterUser() throws Exception
	{
		// Takes the stub out of the static map so other tests do not meet it.
		ASC_ServiceManagerServlet.getServiceManagers().remove(ASC_ServiceManager.OCSP);
		try (Connection obj_db = TestPki.database())
		{
			removeUser(obj_db);
		}
	}

	@Test
	void enableStartsAndDisableStopsTheService()
	{
		Service obj_service = new Service();
		// put replaces any service registered earlier under the same key.
		ASC_ServiceManagerServlet.getServiceManagers().put(ASC_ServiceManager.OCSP, obj_service);

		ASC_ServiceResponse obj_enabled = process(ASC_ServiceManager.OCSP, ASC_ServiceRequest.ENABLE, s_strUserCert);
		assertTrue(obj_enabled.isSuccess());
		assertTrue(obj_service.isRunning());
		// Stats in the response are taken after the service ran, so they show its new state.
		assertEquals("RUNNING", obj_enabled.getStats().get(ASC_ServiceStats.SERVICE_STATUS));

		ASC_ServiceResponse obj_disabled = process(ASC_ServiceManager.OCSP, ASC_ServiceRequest.DISABLE, s_strUserCert);
		assertTrue(obj_disabled.isSuccess());
		assertFalse(obj_service.isRunning());
		assertEquals("STOPPED", obj_disabled.getStats().get(ASC_ServiceStats.SERVICE_STATUS));
	}

	@Test
	void healthStatsCarryTheCollectedFigures()
	{
		// what the health statistics process collects when it starts, while a DAO holds a
		// connection of the pool open
		ASC_DAOManager obj_dao = ASC_DAOManager.getInstance();
		try
		{
			// Collected while the DAO holds a connection of the pool, so the used-connection
			// figure counts at least that one.
			new ASC_HealthStatsThread(LOGGER).initialize();
		}
		finally
		{
			// Returns the connection even when initialize throws.
			obj_dao.closeSession();
		}
		ASC_ServiceResponse obj_response = process(ASC_ServiceManager.SYSTEM, ASC_ServiceRequest.HEALTH_STATS, s_strUserCert);
		assertTrue(obj_response.isSuccess());
		ASC_ServiceStats obj_stats = obj_response.getStats();
		assertEquals(Boolean.TRUE, obj_stats.get("MACHINE_STATUS"));
		long l_total = (Long) obj_stats.get("TOTAL_MEMORY");
		assertTrue(l_total > 0);
		// Used and free memory must add up to the total.
		assertEquals(l_total, (Long) obj_stats.get("USED_MEMORY") + (Long) obj_stats.get("FREE_MEMORY"));
		assertTrue((Long) obj_stats.get("USED_CONNECTIONS") >= 1);
		// Used and free connections must add up to the total.
		assertEquals((Long) obj_stats.get("TOTAL_CONNECTIONS"), (Long) obj_stats.get("USED_CONNECTIONS") + (Long) obj_stats.get("FREE_CONNECTIONS"));
	}

	@Test
	void certificateOfNoSystemUserIsRefused() throws Exception
	{
		KeyPair obj_keys = TestPki.keyPair();
		String str_stranger = ASC_Util.encodeCertificate(TestPki.certificate("CN=stranger", obj_keys.getPublic(), "CN=stranger", obj_keys.getPrivate(), 2, -1, 30, false, null));
		ASC_ServiceResponse obj_response = process(ASC_ServiceManager.SYSTEM, ASC_ServiceRequest.HEALTH_STATS, str_stranger);
		// A refused request answers with no success and no statistics.
		assertFalse(obj_response.isSuccess());
		assertEquals(null, obj_response.getStats());
	}

	/** The servlet reads a service request from the posted part, and no object of another class. */
	@Test
	void servletReadsTheServiceRequestAndNoOtherObject() throws Exception
	{
		Service obj_service = new Service();
		ASC_ServiceManagerServlet.getServiceManagers().put(ASC_ServiceManager.OCSP, obj_service);
		// The servlet served over HTTP; the finally block stops the server even when an assertion
		// fails.
		HttpServer obj_server = ASC_ServletTestSupport.serve(new ASC_ServiceManagerServlet());
		try
		{
			byte[] byte_answer = post(obj_server, new ASC_ServiceRequest(ASC_ServiceManager.OCSP, ASC_ServiceRequest.ENABLE, s_strUserCert));
			// The answer part is a serialized ASC_ServiceResponse.
			assertTrue(((ASC_ServiceResponse) ASC_Util.byteArrayToObject(byte_answer)).isSuccess());
			assertTrue(obj_service.isRunning());

			// refused: the answer carries no service response
			assertThrows(Exception.class, () -> post(obj_server, new Unrequested()));
			// Still false, so the servlet refused the object before readObject ran.
			assertFalse(Unrequested.s_bRead);
		}
		finally
		{
			obj_server.stop(0);
		}
	}

	/** Posts the object as the service manager client does and answers the service-response part. */
	private static byte[] post(HttpServer a_objServer, Object a_objRequest) throws Exception
	{
		// Client aimed at the servlet's path on the test server's port.
		ASC_AdssRequestTransporter obj_transporter = new ASC_AdssRequestTransporter("http", "localhost", String.valueOf(a_objServer.getAddress().getPort()), "/adss/service/manager");
		// The object goes in Java serialized form as the service-request part.
		obj_transporter.setRequestObject("service-request", ASC_Util.objectToByteArray(a_objRequest), "adss/service-request");
		obj_transporter.sendRequest();
		// Returns the service-response part; the refused post in the servlet test is expected to
		// throw from here or from sendRequest.
		return obj_transporter.getResponseObject("service-response");
	}

	private static ASC_ServiceResponse process(String a_strServiceType, int a_iRequestType, String a_strUserCert)
	{
		// The log manager is set before process.
		ASC_ServiceRequestProcessor obj_processor = new ASC_ServiceRequestProcessor(new ASC_ServiceRequest(a_strServiceType, a_iRequestType, a_strUserCert));
		obj_processor.setLogManager(LOGGER);
		return obj_processor.process();
	}

	private static void removeUser(Connection a_objDb) throws Exception
	{
		PreparedStatement obj_delete = a_objDb.prepareStatement("delete from SystemUsers where Id = ?");
		obj_delete.setString(1, USER_ID);
		obj_delete.executeUpdate();
	}
}
