package com.dalvovia.adss.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.dalvovia.adss.common.dao.ASC_DBCPConnectionProvider;
import com.dalvovia.adss.common.svc.ASC_ServiceRequest;
import com.dalvovia.adss.console.init.ASC_Initializer;
import com.dalvovia.adss.console.svc.ASC_ConsoleRequestProcessor;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.io.File;
import java.security.cert.X509Certificate;
import java.util.Base64;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Login: the operator's TLS client certificate is looked up among the active system users. No
 * licence is loaded, so a registered operator stops at the licence check.
 */
class ASC_UserAuthenticatorTest {

	private X509Certificate m_certOperator;

	@BeforeEach
	void setUp() throws Exception {
		ASC_ConsoleTestSupport.database().close();
		ASC_UserManager.init(ASC_ConsoleTestSupport.context());
		m_certOperator = ASC_ConsoleTestSupport.certificate("CN=Console Test Operator");
	}

	@AfterEach
	void removeRows() throws Exception {
		String str_cert = ASC_Util.encode(m_certOperator.getEncoded());
		ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE OperationId = 'INSERT_LOGIN' AND AfterState LIKE ?", "%" + str_cert.substring(str_cert.length() - 60) + "%");
		ASC_ConsoleTestSupport.sql("DELETE FROM SystemUsers WHERE Id = 'test_operator'");
		ASC_ConsoleTestSupport.sql("DELETE FROM Roles WHERE Id = 'test_role'");
	}

	@Test
	void unknownCertificateIsRefused() throws Exception {
		int i_active = ASC_DBCPConnectionProvider.getCurrentDataSource().getNumActive();
		ASC_UserAuthenticator obj_authenticator = new ASC_UserAuthenticator(m_certOperator, ASC_ConsoleTestSupport.request());
		assertEquals(ASC_UserAuthenticator.USER_NOT_AUTHENTICATED, obj_authenticator.authenticate());
		// the refused login gives back every database connection it took
		assertEquals(i_active, ASC_DBCPConnectionProvider.getCurrentDataSource().getNumActive());
		assertNull(obj_authenticator.getUserId());
		String str_cert = ASC_Util.encode(m_certOperator.getEncoded());
		assertEquals("ERROR User not Logged in", ASC_ConsoleTestSupport.sql("SELECT MessageType || ' ' || Message FROM OperationalLogs WHERE OperationId = 'INSERT_LOGIN' AND AfterState LIKE ?",
				"%" + str_cert.substring(str_cert.length() - 60) + "%"));
	}

	@Test
	void registeredOperatorIsFoundThenStopsAtLicence() throws Exception {
		String str_modules = Base64.getEncoder().encodeToString("<Role><Modules><Module id=\"ADSS.Module.SYSTEM_LOGS\"/></Modules></Role>".getBytes("UTF-8"));
		ASC_ConsoleTestSupport.sql("INSERT INTO Roles (Id, Name, RoleModules) VALUES ('test_role', 'Test Role', ?)", str_modules);
		String str_cert = Base64.getMimeEncoder(64, "\r\n".getBytes()).encodeToString(m_certOperator.getEncoded());
		ASC_ConsoleTestSupport.sql("INSERT INTO SystemUsers (Id, Certificate, Status, RoleId, EmailAddress) VALUES ('test_operator', ?, 'ACTIVE', 'test_role', 'operator@test')", str_cert);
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
		ASC_ConsoleRequestProcessor obj_processor = new ASC_ConsoleRequestProcessor(new ASC_ServiceRequest("CONFIGURATIONS", ASC_ServiceRequest.AUTHORIZE, null));
		obj_processor.setLogManager(new ASC_LogManager(ASC_UserAuthenticatorTest.class));
		assertFalse(obj_processor.process().isSuccess());
	}
}
