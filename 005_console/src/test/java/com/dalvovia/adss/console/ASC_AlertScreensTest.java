/*
 * Exercises the console's alert pages and the CRL manager's high-availability save against the
 * settings tables. Before each test a logged-in request is built and the admin is logged in with a
 * role granting UPDATE on every module's ALERTS and HA_CONFIGURATIONS submodules. Each save test
 * preloads one action, copies its form model into a second action, changes fields, calls update,
 * then checks the returned result, the session's action_message and the stored rows by SQL. After
 * each test the alert, UPDATED and slave rows are put back and recent operational log rows
 * removed, so every test starts from the shipped values.
 */
package com.dalvovia.adss.console;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalvovia.adss.common.ASC_AccessControl;
import com.dalvovia.adss.console.crlmanager.hac.ASC_ManageHACAction;
import com.dalvovia.common.api.util.ASC_MessageBean;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The alert pages of the services whose settings are read by position (signing, CRL manager, RA,
 * certification), and of TSA and OCSP, on the shipped rows: the page opens, and a field saved from it lands in its own row; and the CRL
 * manager's high-availability save, which rewrites the UPDATED_AT/UPDATED_BY rows.
 */
class ASC_AlertScreensTest {

	/**
	 * The seven settings tables whose ALERT% and UPDATED% rows restoreRows resets after every
	 * test.
	 */
	private static final String[] TABLES = { "SigningServiceSettings", "CrlManagerServiceSettings", "RaServiceSettings", "CertificationServiceSettings", "TsaServiceSettings", "OcspServiceSettings", "GatewayServiceSettings" };

	/**
	 * One request is shared by the preload and update actions of a test, so attributes and the
	 * session the preload leaves (such as suavailable_session_list) are seen by the update.
	 */
	private HttpServletRequest m_objRequest;

	@BeforeEach
	void logIn() throws Exception {
		ASC_ConsoleTestSupport.database().close();
		m_objRequest = ASC_SharedScreensTest.loggedInRequest();
		// Role XML built per module; for SIGNING_SERVICE it adds Module
		// "ADSS.Module.SIGNING_SERVICE" with UPDATE TRUE and submodules
		// "ADSS.SubModule.SIGNING_SERVICE.ALERTS" and "...HA_CONFIGURATIONS", each also with
		// UPDATE TRUE.
		StringBuilder str_modules = new StringBuilder("<Role><Modules>");
		for (String str_module : new String[] { "SIGNING_SERVICE", "CRLMANAGER_SERVICE", "RA_SERVICE", "CERTIFICATION_SERVICE", "TSA_SERVICE", "OCSP_SERVICE", "GATEWAY_SERVICE" }) {
			str_modules.append("<Module id=\"ADSS.Module.").append(str_module).append("\"><Operations><Operation id=\"UPDATE\" value=\"TRUE\"/></Operations><SubModules>")
					.append("<SubModule id=\"ADSS.SubModule.").append(str_module).append(".ALERTS\"><Operations><Operation id=\"UPDATE\" value=\"TRUE\"/></Operations></SubModule>")
					.append("<SubModule id=\"ADSS.SubModule.").append(str_module).append(".HA_CONFIGURATIONS\"><Operations><Operation id=\"UPDATE\" value=\"TRUE\"/></Operations></SubModule></SubModules></Module>");
		}
		// The user manager is initialised with the test context before loginUser registers the
		// admin with this access control and its module and submodule lists under "test-session".
		ASC_UserManager.init(ASC_ConsoleTestSupport.context());
		ASC_UserManager.loginUser("admin", "Administrator", new ASC_AccessControl(str_modules.append("</Modules></Role>").toString().getBytes("UTF-8")),
				new String[] { "ADSS.Module.SIGNING_SERVICE", "ADSS.Module.CRLMANAGER_SERVICE", "ADSS.Module.RA_SERVICE", "ADSS.Module.CERTIFICATION_SERVICE", "ADSS.Module.TSA_SERVICE", "ADSS.Module.OCSP_SERVICE", "ADSS.Module.GATEWAY_SERVICE" },
				new String[] { "ADSS.SubModule.SIGNING_SERVICE.ALERTS", "ADSS.SubModule.CRLMANAGER_SERVICE.ALERTS", "ADSS.SubModule.RA_SERVICE.ALERTS", "ADSS.SubModule.CERTIFICATION_SERVICE.ALERTS",
						"ADSS.SubModule.TSA_SERVICE.ALERTS", "ADSS.SubModule.OCSP_SERVICE.ALERTS", "ADSS.SubModule.GATEWAY_SERVICE.ALERTS", "ADSS.SubModule.CRLMANAGER_SERVICE.HA_CONFIGURATIONS" }, "test-session");
	}

	@AfterEach
	void restoreRows() throws Exception {
		for (String str_table : TABLES) {
			// Rows named ALERT_TARGET% or UPDATED% go back to '' and all other ALERT% rows to
			// 'FALSE', with Hmac cleared; so 'admin' seeded into ALERT_TARGET_SYSTEM_USERS returns
			// to '', and a switched-on ALERT_DOCUMENT_SIGNING_ERROR returns to 'FALSE'.
			ASC_ConsoleTestSupport.sql("UPDATE " + str_table + " SET ParameterValue = CASE WHEN ParameterId LIKE 'ALERT_TARGET%' OR ParameterId LIKE 'UPDATED%' THEN '' ELSE 'FALSE' END, Hmac = NULL"
					+ " WHERE ParameterId LIKE 'ALERT%' OR ParameterId LIKE 'UPDATED%'");
		}
		// Undoes the HA save: CRL_SERVICE_SLAVE_INTERVAL returns from 20 to '10' and
		// CRL_SERVICE_SLAVE_COUNT from 4 to '3'.
		ASC_ConsoleTestSupport.sql("UPDATE CrlManagerServiceSettings SET ParameterValue = CASE ParameterId WHEN 'CRL_SERVICE_SLAVE_INTERVAL' THEN '10' ELSE '3' END, Hmac = NULL"
				+ " WHERE ParameterId IN ('CRL_SERVICE_SLAVE_INTERVAL', 'CRL_SERVICE_SLAVE_COUNT')");
		// Only log rows of these submodules written within the last hour are removed; older rows
		// are left in place.
		ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId IN ('ADSS.SubModule.SIGNING_SERVICE.ALERTS', 'ADSS.SubModule.CRLMANAGER_SERVICE.ALERTS',"
				+ " 'ADSS.SubModule.RA_SERVICE.ALERTS', 'ADSS.SubModule.CERTIFICATION_SERVICE.ALERTS', 'ADSS.SubModule.TSA_SERVICE.ALERTS', 'ADSS.SubModule.OCSP_SERVICE.ALERTS', 'ADSS.SubModule.GATEWAY_SERVICE.ALERTS', 'ADSS.SubModule.CRLMANAGER_SERVICE.HA_CONFIGURATIONS') AND PerformedAt > now() - interval '1 hour'");
	}

	@Test
	void alertPagesOpenOnTheShippedRowsAndSaveEachFieldToItsRow() throws Exception {
		// the menu link's module, the field set on the page, and the row it lands in
		String[][] str_arrPages = { { "Signing", "docSignError", "SigningServiceSettings", "ALERT_DOCUMENT_SIGNING_ERROR" },
				{ "CrlManager", "seqCrlMissing", "CrlManagerServiceSettings", "ALERT_SEQUENTIAL_CRL_MISSING" },
				{ "Ra", "pendingCertApproved", "RaServiceSettings", "ALERT_PENDING_CERTIFICATE_APPROVED" },
				{ "Certification", "dirCommFailure", "CertificationServiceSettings", "ALERT_DIR_COMMUNICATION_FAILURE" },
				{ "Tsa", "tsaNtpAlert", "TsaServiceSettings", "ALERT_NTP_TIME_LIMIT_EXCEEDED" }, { "Ocsp", "nonIssuedCertificateError", "OcspServiceSettings", "ALERT_NON_ISSUED_CERT_ERROR" },
				{ "Gateway", "verificationError", "GatewayServiceSettings", "ALERT_VERIFICATION_ERROR" } };
		// Each row names the module, the form property, the table and the ALERT row that property
		// should switch on.
		for (String[] str_arrPage : str_arrPages) {
			m_objRequest.setAttribute("parameter.module", str_arrPage[0]);
			ASC_ManageAlertsAction obj_preload = new ASC_ManageAlertsAction();
			obj_preload.setServletRequest(m_objRequest);
			// Preload answers with the module name in lower case, so "CrlManager" expects
			// "crlmanager"; the module name is the failure message.
			assertEquals(str_arrPage[0].toLowerCase(), obj_preload.preload(), str_arrPage[0]);

			// the page's form comes back (its empty text fields as "") with one field switched on
			ASC_ManageAlertsAction obj_update = new ASC_ManageAlertsAction();
			obj_update.setServletRequest(m_objRequest);
			// Only properties with both getter and setter are copied; a null String becomes "", as
			// an empty text field would post, while other types are passed as read.
			for (PropertyDescriptor obj_property : Introspector.getBeanInfo(ASC_ManageAlertsForm.class).getPropertyDescriptors()) {
				if (obj_property.getReadMethod() != null && obj_property.getWriteMethod() != null) {
					Object obj_value = obj_property.getReadMethod().invoke(obj_preload.getModel());
					obj_property.getWriteMethod().invoke(obj_update.getModel(), obj_value == null && obj_property.getPropertyType() == String.class ? "" : obj_value);
				}
			}
			// The page's own field, looked up by name such as "docSignError", is switched on with
			// the string "true".
			new PropertyDescriptor(str_arrPage[1], ASC_ManageAlertsForm.class).getWriteMethod().invoke(obj_update.getModel(), "true");
			// Every page's form is sent with expiry days of 30, the same value the RA expiry test
			// sends with its switch.
			obj_update.getModel().setCertExpiryDays("30");
			// The before-state captured at preload travels with the update, as the page's hidden
			// field would carry it.
			obj_update.setStrBeforeStateXML(obj_preload.getStrBeforeStateXML());
			obj_update.getModel().setAscInfo("token");
			obj_update.getModel().setHmac(""); // the page's hidden hmac, empty for rows that verified
			// A successful update returns "update" and leaves a message bean in the session under
			// action_message.
			assertEquals("update", obj_update.update(), str_arrPage[0]);
			assertEquals("alert.update.success", ((ASC_MessageBean) m_objRequest.getSession(false).getAttribute("action_message")).getMessage(), str_arrPage[0]);
			// only that row is switched on
			assertEquals(str_arrPage[3], ASC_ConsoleTestSupport.sql("SELECT string_agg(ParameterId, ',') FROM " + str_arrPage[2]
					+ " WHERE ParameterId LIKE 'ALERT%' AND ParameterValue = 'TRUE'"), str_arrPage[0]);
		}
	}

	@Test
	void raCertificateExpiryAlertIsSwitchedOnFromItsPage() throws Exception {
		// Only the RA page is loaded here, since its expiry alert is stored with its days in
		// CERT_EXPIRY.
		m_objRequest.setAttribute("parameter.module", "Ra");
		ASC_ManageAlertsAction obj_preload = new ASC_ManageAlertsAction();
		obj_preload.setServletRequest(m_objRequest);
		obj_preload.preload();
		ASC_ManageAlertsAction obj_update = new ASC_ManageAlertsAction();
		obj_update.setServletRequest(m_objRequest);
		for (PropertyDescriptor obj_property : Introspector.getBeanInfo(ASC_ManageAlertsForm.class).getPropertyDescriptors()) {
			if (obj_property.getReadMethod() != null && obj_property.getWriteMethod() != null) {
				Object obj_value = obj_property.getReadMethod().invoke(obj_preload.getModel());
				obj_property.getWriteMethod().invoke(obj_update.getModel(), obj_value == null && obj_property.getPropertyType() == String.class ? "" : obj_value);
			}
		}
		// the stored alert is off; the operator switches it on with its days
		obj_update.getModel().setCertExpiryAlert("true");
		obj_update.getModel().setCertExpiryDays("30");
		obj_update.setStrBeforeStateXML(obj_preload.getStrBeforeStateXML());
		obj_update.getModel().setAscInfo("token");
		obj_update.getModel().setHmac("");
		assertEquals("update", obj_update.update());
		// CERT_EXPIRY is not an ALERT% or UPDATED% row, so restoreRows would not reset it;
		// clearing it here before the assertion keeps the reset from depending on the assertion
		// passing.
		ASC_ConsoleTestSupport.sql("UPDATE RaServiceSettings SET ParameterValue = NULL, Hmac = NULL WHERE ParameterId = 'CERT_EXPIRY'");
		// The stored expiry alert row reads "TRUE" after the save.
		assertEquals("TRUE", ASC_ConsoleTestSupport.sql("SELECT ParameterValue FROM RaServiceSettings WHERE ParameterId = 'ALERT_CERTIFICATE_NEAR_EXPIRY'"));
	}

	@Test
	void alertPageSavedAsLoadedKeepsItsOperators() throws Exception {
		// Seeds an operator into the signing page's target users so the save must carry it back.
		ASC_ConsoleTestSupport.sql("UPDATE SigningServiceSettings SET ParameterValue = 'admin' WHERE ParameterId = 'ALERT_TARGET_SYSTEM_USERS'");
		m_objRequest.setAttribute("parameter.module", "Signing");
		ASC_ManageAlertsAction obj_preload = new ASC_ManageAlertsAction();
		obj_preload.setServletRequest(m_objRequest);
		obj_preload.preload();
		// the fields the page renders, as it shows them; its operator checkboxes checked for the operators chosen
		ASC_ManageAlertsAction obj_update = new ASC_ManageAlertsAction();
		obj_update.setServletRequest(m_objRequest);
		// Finds the name attribute of each s:textfield, s:hidden and input tag in the page
		// fragment; group 2 is that name.
		java.util.regex.Matcher obj_matcher = java.util.regex.Pattern.compile("<(s:textfield|s:hidden|input)[^>]* name=\"(\\w+)\"").matcher(new String(
				java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/webapp/WEB-INF/jspf/console/manageAlerts.jspf")), "UTF-8"));
		while (obj_matcher.find()) {
			if ("targetSystemUsersAssign".equals(obj_matcher.group(2))) {
				// Every operator offered in the session list is checked, taking the keys of the
				// map preload put in the session.
				obj_update.getModel().setTargetSystemUsersAssign(((java.util.Map<String, String>) m_objRequest.getSession(false).getAttribute("suavailable_session_list")).keySet().toArray(new String[0]));
			} else if (!obj_matcher.group(2).equals("method") && !obj_matcher.group(2).equals("ascInfo") && !obj_matcher.group(2).equals("strBeforeStateXML")) {
				PropertyDescriptor obj_property = new PropertyDescriptor(obj_matcher.group(2), ASC_ManageAlertsForm.class);
				Object obj_value = obj_property.getReadMethod().invoke(obj_preload.getModel());
				// Any null value, of whatever type, is posted as "", as the rendered page would
				// show it.
				obj_property.getWriteMethod().invoke(obj_update.getModel(), obj_value == null ? "" : obj_value);
			}
		}
		obj_update.setStrBeforeStateXML(obj_preload.getStrBeforeStateXML());
		obj_update.getModel().setAscInfo("token");
		assertEquals("update", obj_update.update());
		// The seeded operator survives a save of the page exactly as it was loaded.
		assertEquals("admin", ASC_ConsoleTestSupport.sql("SELECT ParameterValue FROM SigningServiceSettings WHERE ParameterId = 'ALERT_TARGET_SYSTEM_USERS'"));
	}

	@Test
	void crlManagerHighAvailabilityIsSaved() throws Exception {
		ASC_ManageHACAction obj_preload = new ASC_ManageHACAction();
		obj_preload.setServletRequest(m_objRequest);
		// The HA preload answers "preload" rather than a module name.
		assertEquals("preload", obj_preload.preload());
		ASC_ManageHACAction obj_update = new ASC_ManageHACAction();
		obj_update.setServletRequest(m_objRequest);
		obj_update.setAscInfo("token");
		// activeStatus feeds the slave interval row and countSlaveCheck the slave count row, as
		// the query below shows.
		obj_update.getModel().setActiveStatus("20");
		obj_update.getModel().setCountSlaveCheck("4");
		obj_update.getModel().setHmac("");
		obj_update.setStrBeforeStateXML(obj_preload.getStrBeforeStateXML());
		// The result string is not checked; success is read from the session message instead.
		obj_update.update();
		assertEquals("managehac.update.success", ((ASC_MessageBean) m_objRequest.getSession(false).getAttribute("action_message")).getMessage());
		// Ordering by ParameterId puts CRL_SERVICE_SLAVE_COUNT before CRL_SERVICE_SLAVE_INTERVAL
		// before UPDATED_BY, so "4 20 admin" means count 4, interval 20, written by admin.
		assertEquals("4 20 admin", ASC_ConsoleTestSupport.sql("SELECT string_agg(ParameterValue, ' ' ORDER BY ParameterId) FROM CrlManagerServiceSettings"
				+ " WHERE ParameterId IN ('CRL_SERVICE_SLAVE_INTERVAL', 'CRL_SERVICE_SLAVE_COUNT', 'UPDATED_BY')"));
	}

	/** The console's alerts panel (/console/alerts), asked from a session whose alerts were never gathered, answers (empty) rather than waiting for good. */
	@Test
	void alertsPanelAnswersWhenTheSessionHoldsNoAlerts() throws Exception {
		// Collects whatever the servlet writes, byte by byte, for the check at the end.
		java.io.ByteArrayOutputStream obj_body = new java.io.ByteArrayOutputStream();
		javax.servlet.ServletOutputStream obj_stream = new javax.servlet.ServletOutputStream() {
			public void write(int a_iByte) { obj_body.write(a_iByte); }
			public boolean isReady() { return true; }
			public void setWriteListener(javax.servlet.WriteListener a_objListener) { }
		};
		// A proxy stands in for the response: getOutputStream returns the collecting stream and
		// every other method returns null.
		javax.servlet.http.HttpServletResponse obj_response = (javax.servlet.http.HttpServletResponse) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { javax.servlet.http.HttpServletResponse.class }, (obj_proxy, obj_method, obj_args) -> "getOutputStream".equals(obj_method.getName()) ? obj_stream : null);
		// The servlet runs on another thread and is abandoned after one minute, so a servlet that
		// waits for ever fails the test rather than hanging it.
		org.junit.jupiter.api.Assertions.assertTimeoutPreemptively(java.time.Duration.ofMinutes(1), () -> new ASC_AlertsServlet().doPost(m_objRequest, obj_response));
		// With no alerts in the session the body written is empty.
		assertEquals("", obj_body.toString("UTF-8"));
	}
}
