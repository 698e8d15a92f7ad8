/*
 * Drives console action objects directly against the test database, with a request from the shared
 * login helper and an administrator role granting UPDATE and DELETE on the signing service and its
 * ARCHIVING sub-module. Setup reads the signing service's transaction-log archive path; teardown
 * writes it back and deletes the operational-log rows whose after-state names the test path, so
 * tests may save that row freely. One test copies a preloaded form into a second action to mimic a
 * page round trip. Another walks a table of screen descriptors, building each action by reflection
 * and checking its result string.
 */
package com.dalvovia.adss.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.common.ASC_AccessControl;
import com.dalvovia.adss.console.ocsp.adv.ASC_ManageAdvanceSettingsAction;
import com.dalvovia.adss.console.ocsp.adv.ASC_ManageAdvanceSettingsForm;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.nio.file.Files;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts2.interceptor.ServletRequestAware;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A service's archiving settings through the per-service ASC_AutoArchiveAction (?module=Signing),
 * joined at console/autoArchive_*.action as the target of the service's ARCHIVING sub-module; and
 * the services' settings, access-control and transaction-log pages on the shipped rows.
 */
class ASC_ServiceSettingsScreensTest {

	/**
	 * Shared by every test; request parameters are supplied as attributes named "parameter." plus
	 * the parameter name.
	 */
	private HttpServletRequest m_objRequest;
	/**
	 * The archive path read before each test, kept as whatever the query returns so teardown can
	 * write the same value back.
	 */
	private Object m_objFilePath;

	@BeforeEach
	void logIn() throws Exception {
		ASC_ConsoleTestSupport.database().close();
		m_objRequest = ASC_SharedScreensTest.loggedInRequest();
		ASC_UserManager.init(ASC_ConsoleTestSupport.context());
		// The role lists operations only for the signing module and its ARCHIVING sub-module; the
		// OCSP archiving sub-module is granted with no operations. Module and sub-module ids are
		// also passed as separate arrays.
		ASC_UserManager.loginUser("admin", "Administrator", new ASC_AccessControl(("<Role><Modules><Module id=\"ADSS.Module.SIGNING_SERVICE\"><Operations>"
				+ "<Operation id=\"UPDATE\" value=\"TRUE\"/><Operation id=\"DELETE\" value=\"TRUE\"/></Operations><SubModules><SubModule id=\"ADSS.SubModule.SIGNING_SERVICE.ARCHIVING\">"
				+ "<Operations><Operation id=\"UPDATE\" value=\"TRUE\"/><Operation id=\"DELETE\" value=\"TRUE\"/></Operations></SubModule></SubModules></Module>"
				+ "<Module id=\"ADSS.Module.OCSP_SERVICE\"><SubModules><SubModule id=\"ADSS.SubModule.OCSP_SERVICE.ARCHIVING\"/></SubModules></Module></Modules></Role>").getBytes("UTF-8")),
				new String[] { "ADSS.Module.SIGNING_SERVICE", "ADSS.Module.OCSP_SERVICE" },
				new String[] { "ADSS.SubModule.SIGNING_SERVICE.ARCHIVING", "ADSS.SubModule.OCSP_SERVICE.ARCHIVING" }, "test-session");
		// Snapshot taken after login, so the first test can compare the row against it after a
		// refused save.
		m_objFilePath = ASC_ConsoleTestSupport.sql("SELECT FilePath FROM AutoArchiveLogSettings WHERE Module = 'ADSS.Module.SIGNING_SERVICE' AND LogType = 'TRANSACTION_LOGS'");
	}

	@AfterEach
	void restoreRows() throws Exception {
		ASC_ConsoleTestSupport.sql("UPDATE AutoArchiveLogSettings SET FilePath = ? WHERE Module = 'ADSS.Module.SIGNING_SERVICE' AND LogType = 'TRANSACTION_LOGS'", m_objFilePath);
		// Removes the log entries left by the saves in the first test, found through the
		// "/tmp/screen-archive" path in their after-state.
		ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId = 'ADSS.SubModule.SIGNING_SERVICE.ARCHIVING' AND AfterState LIKE '%screen-archive%'");
	}

	@Test
	void serviceArchivingIsJoinedAndSavedWithTheBeforeStateOfItsPage() throws Exception {
		// The update action must be reachable through the ARCHIVING sub-module grant above.
		assertTrue(ASC_UserManager.isPageAuthorized("admin", "console/autoArchive_update.action"));

		// "Signing" picks the signing service's archiving row, and preload answers with the
		// "signing" result.
		m_objRequest.setAttribute("parameter.module", "Signing");
		ASC_AutoArchiveAction obj_preload = new ASC_AutoArchiveAction();
		obj_preload.setServletRequest(m_objRequest);
		assertEquals("signing", obj_preload.preload());

		// the page's form comes back with the next request, carrying the before-state
		ASC_AutoArchiveAction obj_update = new ASC_AutoArchiveAction();
		obj_update.setServletRequest(m_objRequest);
		// Copies every property with both a getter and a setter from the preloaded form to the new
		// one, so the update starts from exactly what the page showed; getter-only or setter-only
		// properties are skipped.
		for (PropertyDescriptor obj_property : Introspector.getBeanInfo(ASC_AutoArchiveForm.class).getPropertyDescriptors()) {
			if (obj_property.getReadMethod() != null && obj_property.getWriteMethod() != null) {
				obj_property.getWriteMethod().invoke(obj_update.getModel(), obj_property.getReadMethod().invoke(obj_preload.getModel()));
			}
		}
		obj_update.getModel().setFilePath("/tmp/screen-archive");
		m_objRequest.setAttribute("parameter.delRecord", "false");
		obj_update.getModel().setAscInfo("token");
		// the page posts its hidden hmac, empty for a record that verified
		obj_update.getModel().setHmac("");
		// The before-state captured by preload travels with the post, as the page would send it.
		obj_update.setStrBeforeStateXML(obj_preload.getStrBeforeStateXML());
		// a 24-hour time, which the archiving process can't read, is refused and nothing is stored
		obj_update.getModel().setEnable("true");
		obj_update.getModel().setFrequency(1);
		obj_update.getModel().setRecordLife(1);
		obj_update.getModel().setTime("03:15");
		// A refused save still returns "update"; only the unchanged row below shows that nothing
		// was stored.
		assertEquals("update", obj_update.update());
		assertEquals(m_objFilePath, ASC_ConsoleTestSupport.sql("SELECT FilePath FROM AutoArchiveLogSettings WHERE Module = 'ADSS.Module.SIGNING_SERVICE' AND LogType = 'TRANSACTION_LOGS'"));
		// Putting back the preloaded schedule leaves the path as the only change, so this second
		// save is accepted.
		obj_update.getModel().setEnable(obj_preload.getModel().getEnable());
		obj_update.getModel().setFrequency(obj_preload.getModel().getFrequency());
		obj_update.getModel().setRecordLife(obj_preload.getModel().getRecordLife());
		obj_update.getModel().setTime(obj_preload.getModel().getTime());
		assertEquals("update", obj_update.update());
		assertEquals("/tmp/screen-archive", ASC_ConsoleTestSupport.sql("SELECT FilePath FROM AutoArchiveLogSettings WHERE Module = 'ADSS.Module.SIGNING_SERVICE' AND LogType = 'TRANSACTION_LOGS'"));
	}

	@Test
	void testingAnArchivePathLeavesTheFilesInItAlone(@TempDir File a_objDir) throws Exception {
		File obj_file = new File(a_objDir, "temp.txt");
		// A file with known contents, whose survival shows that testing the path doesn't clear the
		// directory.
		Files.write(obj_file.toPath(), "kept".getBytes());
		m_objRequest.setAttribute("parameter.module", "Signing");
		ASC_AutoArchiveAction obj_action = new ASC_AutoArchiveAction();
		obj_action.setServletRequest(m_objRequest);
		// The directory holding the file is tested, not the file itself.
		obj_action.getModel().setFilePath(obj_file.getParent());
		assertEquals("signing", obj_action.testpath());
		assertEquals("kept", new String(Files.readAllBytes(obj_file.toPath())));
	}

	@Test
	void serviceSettingsAccessControlAndLogPagesOpenOnTheShippedRows() throws Exception {
		// Passing false creates no session; it relies on the session the login helper already
		// opened.
		HttpSession obj_session = m_objRequest.getSession(false);
		obj_session.setAttribute("UserInfoBean", new ASC_UserInfo());
		obj_session.setAttribute("userDisplaySettings", new ASC_UserDisplaySettings("admin"));
		// Read by the log list pages to choose their mode.
		m_objRequest.setAttribute("parameter.logMode", "Current");
		// action class (under com.dalvovia.adss.console.), read method, the page's result and, for a
		// log list, the table its archiving row names (+: the page takes its before-state)
		String[] str_arrScreens = { "ra.svc.ASC_ManageServiceAction preload preload", "ras.svc.ASC_ManageServiceAction preload smPage",
				"sam.svc.ASC_ManageServiceAction preload smPage", "csp.svc.ASC_ManageServiceAction preload smPage",
				"gosign.svc.ASC_ManageServiceAction preload preload", "hmac.svc.ASC_ManageServiceAction preload smPage",
				"npkd.svc.ASC_ManageServiceAction preload smPage", "spoc.svc.ASC_ManageServiceAction preload smPage",
				"ocspmonitor.svc.ASC_ManageServiceAction preload preload", "ocsprepeater.svc.ASC_ManageOcspRepeaterAction preload preload",
				"scvp.ac.ASC_ManageScvpAccessControlAction preload preload", "tsa.ac.ASC_ManageTsaAccessControlAction preload acPage",
				"ocsprepeater.ac.ASC_ManageOcspRepeaterACAction preload preload", "ra.logs.ASC_ManageLogsAction list list RaTransactionLogs",
				"ras.logs.ASC_ManageLogsAction list list RasTransactionLogs", "sam.logs.ASC_ManageLogsAction list list SamTransactionLogs",
				"csp.logs.ASC_ManageLogsAction list list CspTransactionLogs", "hmac.logs.ASC_ManageLogsAction list list HmacTransactionLogs",
				"npkd.logs.ASC_ManageLogsAction list list NpkdTransactionLogs", "spoc.logs.ASC_ManageLogsAction list list SpocTransactionLogs",
				"ocspmonitor.logs.ASC_ManageLogsAction list list OcspMonitorTransactionLogs",
				"ocsprepeater.logs.ASC_ManageOCSPLogsAction list list OcspRepeaterTransactionLogs",
				"ocsp.ac.ASC_ManageOcspAccessControlAction preload preload +", "ASC_AutoArchiveAction:Ocsp preload ocsp" };
		// Each entry holds class, method, expected result and an optional fourth token: a table
		// name or "+".
		for (String str_screen : str_arrScreens) {
			String[] str_arrParts = str_screen.split(" ");
			// For "ASC_AutoArchiveAction:Ocsp" the class is ASC_AutoArchiveAction and the module
			// is "Ocsp"; entries without a colon set the module to null, clearing the value left
			// by the previous entry.
			String[] str_arrClass = str_arrParts[0].split(":"); // the menu link's module parameter, if any
			m_objRequest.setAttribute("parameter.module", str_arrClass.length > 1 ? str_arrClass[1] : null);
			// Every listed action must have a public no-argument constructor and implement
			// ServletRequestAware, or this cast fails.
			ServletRequestAware obj_action = (ServletRequestAware) Class.forName("com.dalvovia.adss.console." + str_arrClass[0]).getConstructor().newInstance();
			obj_action.setServletRequest(m_objRequest);
			// Cleared so the check below sees only the query stored by this entry's page, not one
			// left by an earlier list.
			obj_session.removeAttribute("SQLQuery");
			// For "ra.logs.ASC_ManageLogsAction list list RaTransactionLogs" this calls list(),
			// expects "list", then looks for " from RaTransactionLogs" in the stored query.
			assertEquals(str_arrParts[2], obj_action.getClass().getMethod(str_arrParts[1]).invoke(obj_action), str_screen);
			if (str_arrParts.length > 3 && str_arrParts[3].equals("+")) { // a page that failed to load took no before-state
				assertNotNull(obj_action.getClass().getMethod("getStrBeforeStateXML").invoke(obj_action), str_screen);
			} else if (str_arrParts.length > 3) { // the list read its columns from the row (a failed list keeps its result)
				// String.valueOf turns a missing attribute into "null", so a page that stored no
				// query fails the assertion instead of throwing.
				assertTrue(String.valueOf(obj_session.getAttribute("SQLQuery")).contains(" from " + str_arrParts[3]), str_screen);
			}
		}
	}

	@Test
	void ocspRequestHandlingPagePassesItsChecksWithTheShippedValues() throws Exception {
		ASC_ManageAdvanceSettingsAction obj_action = new ASC_ManageAdvanceSettingsAction();
		obj_action.setServletRequest(m_objRequest);
		// A fresh form is set before loading, because the load step fills the model it finds on
		// the action.
		obj_action.setModel(new ASC_ManageAdvanceSettingsForm());
		obj_action.loadOCSPRequestHandling();
		// The module id selects which group of checks validate applies.
		obj_action.getModel().setModuleId("ocspRequestHandling");
		// the page posts back what it loaded: the shipped maximum lies in the check's range 0..5
		obj_action.getModel().validate(obj_action, m_objRequest.getSession(false));
		assertFalse(obj_action.hasActionErrors());
	}

	/**
	 * Starting the signing service with no service address (none configured, so the page offers
	 * none) ends in the start's failure message and the service page.
	 */
	@Test
	void signingServiceStartWithoutAnAddressShowsItsFailure() throws Exception {
		HttpSession obj_session = m_objRequest.getSession(false);
		obj_session.setAttribute("UserInfoBean", new ASC_UserInfo());
		com.dalvovia.adss.console.signing.svc.ASC_ManageServiceAction obj_action = new com.dalvovia.adss.console.signing.svc.ASC_ManageServiceAction();
		obj_action.setServletRequest(m_objRequest);
		obj_action.setAscInfo("token");
		// The start fails but still returns the service page's "preload" result; the outcome shows
		// up only in the session message checked next.
		assertEquals("preload", obj_action.startWebService());
		assertEquals("01010", ((com.dalvovia.common.api.util.ASC_MessageBean) obj_session.getAttribute("action_message")).getMessage());
	}
}
