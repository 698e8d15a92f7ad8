/*
 * Drives the console's shared-screen actions against the test database the way successive page
 * requests would. Each test builds an action on a request whose session looks logged in, fills the
 * action's model as the page would post it, and calls the action method. It then checks the
 * returned result name, the session attributes the action filled and the rows read back through
 * ASC_ConsoleTestSupport.sql. Screens that load and then save are run as two action objects on one
 * request, with the loading call's before-state XML or form fields copied into the saving call.
 * Rows with the fixed test ids are deleted after each test, and tests that change shipped rows
 * snapshot them first and write them back in a finally block.
 */
package com.dalvovia.adss.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.common.ASC_AccessControl;
import com.dalvovia.adss.common.ASC_SystemSummary;
import com.dalvovia.adss.common.alert.ASC_AlertManager;
import com.dalvovia.adss.common.arc.ASC_ArchivingProcess;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.process.ASC_ProcessManager;
import com.dalvovia.adss.console.shared.ac.ASC_ManageRoleAction;
import com.dalvovia.adss.console.shared.ac.ASC_ManageRoleForm;
import com.dalvovia.adss.console.shared.ac.ASC_ManageSystemUserAction;
import com.dalvovia.adss.console.shared.am.ASC_DualControlAction;
import com.dalvovia.adss.console.shared.gs.ASC_ManageGlobalSettingsAction;
import com.dalvovia.adss.console.shared.gs.ASC_ManageGlobalSettingsForm;
import com.dalvovia.adss.console.shared.gs.as.ASC_ManageAdvancedSettingsAction;
import com.dalvovia.adss.console.shared.logs.ASC_AutoArchiveAction;
import com.dalvovia.adss.console.shared.rp.ASC_ManageRPAction;
import com.dalvovia.adss.console.shared.sm.ASC_ManageSMAction;
import com.dalvovia.adss.database.AdvancedSetting;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.adss.database.Role;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_MessageBean;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The shared screens through their actions, as the list page and the create form call them: the
 * list puts the rows in the session, and a save goes through processUpdate to the console DAO.
 */
class ASC_SharedScreensTest {

	/**
	 * The one request every action of a test is bound to, so what one action puts in its session
	 * (lists, messages, the operator) is what the next action and the assertions see; replaced
	 * before each test.
	 */
	private HttpServletRequest m_objRequest;

	/**
	 * Runs before each test: closes what ASC_ConsoleTestSupport.database() returns, then builds a
	 * new logged-in request, so session attributes set by the previous test do not reach this one.
	 */
	@BeforeEach
	void logIn() throws Exception {
		ASC_ConsoleTestSupport.database().close();
		m_objRequest = loggedInRequest();
	}

	/**
	 * Runs after each test, even a failed one, and removes rows made under the fixed test ids; a
	 * DELETE that matches nothing is harmless, so it runs whatever the test reached. The
	 * operational-log rows are found by LIKE on the logged states because the logs carry the ids
	 * only inside those texts.
	 */
	@AfterEach
	void removeRows() throws Exception {
		ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId = 'ADSS.SubModule.ACCESS_CONTROL.SYSTEM_USERS' AND AfterState LIKE '%test_screen_user%'");
		ASC_ConsoleTestSupport.sql("DELETE FROM SystemUsers WHERE Id = 'test_screen_user'");
		ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE ModuleId = 'ADSS.Module.RELYING_PARTIES' AND (AfterState LIKE '%test-screen-client%' OR BeforeState LIKE '%test-screen-client%')");
		ASC_ConsoleTestSupport.sql("DELETE FROM Roles WHERE Id = 'Screen role'");
		ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId = 'ADSS.SubModule.ACCESS_CONTROL.ROLES' AND (AfterState LIKE '%Screen role%' OR BeforeState LIKE '%Screen role%')");
		// The auxiliary rows that name the client go before the client row itself.
		ASC_ConsoleTestSupport.sql("DELETE FROM RpAuxiliaryInfos WHERE RelyingPartyId = 'test-screen-client'");
		ASC_ConsoleTestSupport.sql("DELETE FROM RelyingParties WHERE Id = 'test-screen-client'");
	}

	/** A request whose session holds what a login puts there: the operator, the form token and the dual-control manager. */
	static HttpServletRequest loggedInRequest() throws Exception {
		// getSession(false) returns null when no session exists, so the support request must
		// already carry one; without it the next line throws.
		HttpServletRequest obj_request = ASC_ConsoleTestSupport.request();
		HttpSession obj_session = obj_request.getSession(false);
		obj_session.setAttribute("user", "admin");
		// The same value each action helper passes to setAscInfo, so the form token the action is
		// given matches the one the session holds.
		obj_session.setAttribute("asc_info", "token");
		ASC_DualControlManager obj_dualControl = new ASC_DualControlManager();
		// An access-control document with no modules, so no operation is marked for dual control
		// and saves go straight to the DAO; failedApprovalSendsNoChangeApprovedAlert swaps in one
		// that marks the roles sub-module to get a held operation instead.
		obj_dualControl.setDualControlGlobalSetting(new ASC_AccessControl("<Role><Modules/></Role>".getBytes("UTF-8")));
		obj_session.setAttribute("dualControlManager", obj_dualControl);
		return obj_request;
	}

	/**
	 * Builds a system-user action as a page submission would reach it: bound to this test's
	 * request and carrying the session's form token.
	 */
	private ASC_ManageSystemUserAction systemUserAction() {
		ASC_ManageSystemUserAction obj_action = new ASC_ManageSystemUserAction();
		obj_action.setServletRequest(m_objRequest);
		obj_action.setAscInfo("token");
		return obj_action;
	}

	/**
	 * Creating a user returns the list result and leaves three traces: the success message in the
	 * session, the stored row, and the refreshed list the list page shows.
	 */
	@Test
	void createdSystemUserIsStoredAndListed() throws Exception {
		ASC_ManageSystemUserAction obj_action = systemUserAction();
		obj_action.getModel().setOperatorID("test_screen_user");
		obj_action.getModel().setFirstName("Screen");
		obj_action.getModel().setEmailAddress("screen@test");
		obj_action.getModel().setStatus("ACTIVE");
		obj_action.getModel().setSelectedRole("Administrator");

		assertEquals("list", obj_action.insert());

		assertEquals("system.user.create.success", ((ASC_MessageBean) m_objRequest.getSession(false).getAttribute("action_message")).getMessage());
		// Concatenating the two columns checks the first name and the chosen role of one row in a
		// single query.
		assertEquals("Screen Administrator", ASC_ConsoleTestSupport.sql("SELECT FirstName || ' ' || RoleId FROM SystemUsers WHERE Id = 'test_screen_user'"));
		List<SystemUser> list_users = (List<SystemUser>) m_objRequest.getSession(false).getAttribute("systemUsersList");
		assertTrue(list_users.stream().anyMatch(obj_user -> "test_screen_user".equals(obj_user.getId())));
	}

	/**
	 * With configuration-change alerts and e-mail on (as the alert settings pages store them, read
	 * at start-up), an operator's edit from the system users page mails the chosen operator the
	 * change, naming who made it and the record (actionform's KEY_PROPERTIES), through an SMTP
	 * listener on this machine.
	 */
	@Test
	void systemUserEditMailsTheChangeNamingOperatorAndRecord() throws Exception {
		// The edited operator has to exist already, since the action's update changes a stored
		// row.
		ASC_ConsoleTestSupport.sql("INSERT INTO SystemUsers (Id, FirstName, LastName, EmailAddress, Status, CreatedAt, RoleId) VALUES ('test_screen_user', 'Screen', 'User', 'screen@example.org', 'ACTIVE', now(), 'Administrator')");
		CompletableFuture<String> obj_mail = new CompletableFuture<>();
		// Port 0 lets the system pick a free port and the backlog of 1 suits the single connection
		// expected; binding to the loopback address keeps the listener on this machine. The port
		// it got is written into the SMTP settings below.
		try (ServerSocket obj_smtp = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// A minimal SMTP server on its own thread: it greets with 220, answers each command
			// with 250, and after DATA replies 354, collects the message lines up to the lone dot
			// and then acknowledges with 250. It stops at QUIT or when the client closes, and
			// hands the collected message text to the future, or the exception if the exchange
			// fails.
			new Thread(() -> {
				try (Socket obj_client = obj_smtp.accept()) {
					BufferedReader obj_in = new BufferedReader(new InputStreamReader(obj_client.getInputStream(), "UTF-8"));
					PrintStream obj_out = new PrintStream(obj_client.getOutputStream(), true, "UTF-8");
					obj_out.print("220 test\r\n");
					StringBuilder str_data = new StringBuilder();
					for (String str_line; (str_line = obj_in.readLine()) != null && !str_line.startsWith("QUIT");) {
						if (str_line.startsWith("DATA")) {
							obj_out.print("354 go\r\n");
							while (!(str_line = obj_in.readLine()).equals(".")) {
								str_data.append(str_line).append('\n');
							}
						}
						obj_out.print("250 ok\r\n");
					}
					obj_mail.complete(str_data.toString());
				} catch (Exception ex) {
					obj_mail.completeExceptionally(ex);
				}
			}).start();
			// Each pair is a GlobalSettings ParameterId and the value this test needs:
			// system-change alerts on and addressed to the test operator, e-mail on and pointed at
			// the listener without authentication, SMS off.
			String[][] str_arrSettings = { { "ALERT_SYSTEM_CHANGE", "TRUE" }, { "ALERT_SYSTEM_CHANGE_USERS", "test_screen_user" }, { "ENABLE_EMAIL", "TRUE" },
					{ "SMTP_MAIL_SERVER_ADDRESS", "127.0.0.1" }, { "SMTP_MAIL_SERVER_PORT", String.valueOf(obj_smtp.getLocalPort()) }, { "FROM_EMAIL_ADDRESS", "alerts@example.org" }, { "EMAIL_SLEEP_INTERVAL", "1" }, { "SMTP_AUTH_USE", "FALSE" }, { "ENABLE_SMS", "FALSE" } };
			String[] str_arrShipped = new String[str_arrSettings.length];
			try {
				// The shipped value of each setting is read before it is overwritten, so the
				// finally block can put every one back.
				for (int i = 0; i < str_arrSettings.length; i++) {
					str_arrShipped[i] = (String) ASC_ConsoleTestSupport.sql("SELECT ParameterValue FROM GlobalSettings WHERE ParameterId = ?", str_arrSettings[i][0]);
					ASC_ConsoleTestSupport.sql("UPDATE GlobalSettings SET ParameterValue = ? WHERE ParameterId = ?", str_arrSettings[i][1], str_arrSettings[i][0]);
				}
				// as start-up does
				ASC_LogManager obj_logger = new ASC_LogManager(getClass());
				// Must follow the settings updates: these services read the settings when they
				// start, so run before the updates they would not mail through the listener.
				ASC_ProcessManager.init(obj_logger);
				new ASC_SystemSummary(obj_logger);
				ASC_AlertManager.init(obj_logger);

				ASC_ManageSystemUserAction obj_action = systemUserAction();
				obj_action.getModel().setOperatorID("test_screen_user");
				obj_action.getModel().setFirstName("Screen");
				obj_action.getModel().setLastName("Edited");
				obj_action.getModel().setEmailAddress("screen@example.org");
				obj_action.getModel().setStatus("ACTIVE");
				obj_action.getModel().setSelectedRole("Administrator");
				obj_action.getModel().setHmac("EMPTY");
				// The update saves the user and raises the system-change alert, whose mail reaches
				// the listener thread.
				obj_action.update();

				// Waits at most a minute for the listener to finish; without a mail get throws a
				// TimeoutException and the test fails instead of hanging.
				String str_mail = obj_mail.get(60, TimeUnit.SECONDS);
				// The message text is passed as the assertion message, so a failure shows the
				// whole mail that arrived.
				assertTrue(str_mail.contains("To: screen@example.org"), str_mail);
				assertTrue(str_mail.contains("operator admin made a change: Access Control, System Users, Update") && str_mail.contains("Operator ID: test_screen_user"), str_mail);
			} finally {
				// Writes back the values read before the change, whether or not the mail arrived.
				for (int i = 0; i < str_arrSettings.length; i++) {
					ASC_ConsoleTestSupport.sql("UPDATE GlobalSettings SET ParameterValue = ? WHERE ParameterId = ?", str_arrShipped[i], str_arrSettings[i][0]);
				}
			}
		}
	}

	/**
	 * Builds a role action bound to this test's request and carrying the session's form token, as
	 * the role pages submit it.
	 */
	private ASC_ManageRoleAction roleAction() {
		ASC_ManageRoleAction obj_action = new ASC_ManageRoleAction();
		obj_action.setServletRequest(m_objRequest);
		obj_action.setAscInfo("token");
		return obj_action;
	}

	/**
	 * The role's modules as the create and edit pages post them: access control with updates of its
	 * roles (which a role must keep while fewer than two operators are active).
	 */
	private static void roleModules(ASC_ManageRoleForm a_objForm) {
		a_objForm.setSelectedModules(new String[] { "ADSS.Module.ACCESS_CONTROL" });
		a_objForm.setSelectedSubModules(new String[] { "ADSS.Module.ACCESS_CONTROL:ADSS.SubModule.ACCESS_CONTROL.ROLES" });
		a_objForm.setSelectedAddUpdateAccess(new String[] { "ADSS.SubModule.ACCESS_CONTROL.ROLES" });
	}

	/**
	 * Walks one role through create, list, edit and delete, each step as its own action object on
	 * the same request, checking the stored Description after each save.
	 */
	@Test
	void roleIsCreatedListedUpdatedAndDeleted() throws Exception {
		ASC_ManageRoleAction obj_insert = roleAction();
		obj_insert.getModel().setName("Screen role");
		obj_insert.getModel().setDescription("screen");
		roleModules(obj_insert.getModel());
		obj_insert.insert();
		assertEquals("screen", ASC_ConsoleTestSupport.sql("SELECT Description FROM Roles WHERE Id = 'Screen role'"));

		assertEquals("list", roleAction().list());
		// The list page reads the roles from this session attribute, which list() fills.
		List<Role> list_roles = (List<Role>) m_objRequest.getSession(false).getAttribute("listRoles");
		assertTrue(list_roles.stream().anyMatch(obj_role -> "Screen role".equals(obj_role.getId())));

		// the edit page is loaded by one request; the save is another, carrying the before-state back
		m_objRequest.setAttribute("parameter.requestId", "Screen role");
		ASC_ManageRoleAction obj_load = roleAction();
		obj_load.getModel().setHmac("EMPTY");
		// Loading the edit page also produces the before-state XML that the save step below is
		// given.
		assertEquals("initUpdate", obj_load.initUpdate());
		ASC_ManageRoleAction obj_update = roleAction();
		obj_update.getModel().setName("Screen role");
		obj_update.getModel().setDescription("screen 2");
		obj_update.getModel().setHmac("EMPTY");
		roleModules(obj_update.getModel());
		// Without the loaded before-state the save would have no record of the role as it stood
		// when the page opened.
		obj_update.setStrBeforeStateXML(obj_load.getStrBeforeStateXML());
		obj_update.update();
		assertEquals("screen 2", ASC_ConsoleTestSupport.sql("SELECT Description FROM Roles WHERE Id = 'Screen role'"));

		ASC_ManageRoleAction obj_delete = roleAction();
		obj_delete.getModel().setName("Screen role");
		// Delete is keyed by the role name alone, which is also the stored Id.
		obj_delete.delete();
		assertNull(ASC_ConsoleTestSupport.sql("SELECT Id FROM Roles WHERE Id = 'Screen role'"));
	}

	/** Dual control needs another approver with a valid certificate; the only operator of the Administrator role with one holds an expired one. */
	@Test
	void dualControlRoleIsRefusedWhileTheOnlyApproverCertificateHasExpired() throws Exception {
		// Snapshots every role as one JSON text so the module lists that the start-up call below
		// writes can be put back afterwards.
		Object obj_roles = ASC_ConsoleTestSupport.sql("SELECT json_agg(r)::text FROM Roles r");
		try {
			// as start-up does: the shipped roles get their modules
			ASC_CommonDAO obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			// Gives the shipped roles, Administrator among them, their modules, so the
			// Administrator operator inserted next counts as a possible approver of role changes.
			obj_commonDAO.insertDefaultRoleModulesIfNotPresent();
			obj_commonDAO.closeSession("ADSS.Module.COMMON");
			long l_now = System.currentTimeMillis();
			// The certificate's validity runs from two days ago to one day ago (86,400,000 ms is
			// one day), so it has already expired while the operator row itself is ACTIVE.
			ASC_ConsoleTestSupport.sql("INSERT INTO SystemUsers (Id, FirstName, LastName, Certificate, Status, CreatedAt, RoleId) VALUES ('test_screen_user', 'Screen', 'User', ?, 'ACTIVE', now(), 'Administrator')",
					Base64.getEncoder().encodeToString(ASC_ConsoleTestSupport.certificate("CN=Screen User", new Date(l_now - 2 * 86400000L), new Date(l_now - 86400000L)).getEncoded()));
			ASC_ManageRoleAction obj_insert = roleAction();
			obj_insert.getModel().setName("Screen role");
			obj_insert.getModel().setDescription("screen");
			roleModules(obj_insert.getModel());
			// Asks for dual control on the roles sub-module, which needs an approver besides the
			// operator making the role.
			obj_insert.getModel().setSelectedDualControlAccess(new String[] { "ADSS.SubModule.ACCESS_CONTROL.ROLES" });

			// Refusal sends the operator back to the create form with the refusal code as the
			// action message, and no role row is written.
			assertEquals("initInsert", obj_insert.insert());
			assertEquals("25016", ((ASC_MessageBean) m_objRequest.getSession(false).getAttribute("action_message")).getMessage());
			assertNull(ASC_ConsoleTestSupport.sql("SELECT Id FROM Roles WHERE Id = 'Screen role'"));
		} finally {
			// Only RoleModules is restored, matching each snapshot row to its stored role by Id;
			// the other columns of Roles are left as they are.
			ASC_ConsoleTestSupport.sql("UPDATE Roles r SET RoleModules = o.RoleModules FROM json_populate_recordset(null::Roles, ?::json) o WHERE r.Id = o.Id", obj_roles);
		}
	}

	/** A held role insert whose role another operator has meanwhile stored fails at its approval, which sends no change-approved alert. */
	@Test
	void failedApprovalSendsNoChangeApprovedAlert() throws Exception {
		try {
			// Replaces the login's dual-control manager with one whose access control marks the
			// roles sub-module for dual control, so the insert below is held instead of stored.
			ASC_DualControlManager obj_dualControl = new ASC_DualControlManager();
			obj_dualControl.setDualControlGlobalSetting(new ASC_AccessControl(("<Role><Modules><Module id=\"ADSS.Module.ACCESS_CONTROL\"><SubModules><SubModule id=\"ADSS.SubModule.ACCESS_CONTROL.ROLES\">"
					+ "<Operations><Operation id=\"DUAL_CONTROL\" value=\"TRUE\"/></Operations></SubModule></SubModules></Module></Modules></Role>").getBytes("UTF-8")));
			m_objRequest.getSession(false).setAttribute("dualControlManager", obj_dualControl);
			ASC_ManageRoleForm obj_form = new ASC_ManageRoleForm();
			obj_form.setName("Screen role");
			obj_form.setDescription("screen");
			obj_form.setAccessControlData("<Role><Modules/></Role>");
			// Goes to processUpdate directly, as a role save would; the pending result means the
			// insert was put in the dual-control queue rather than written to Roles.
			assertEquals(ASC_CommonAction.OPERATION_PENDING, new ASC_CommonAction().processUpdate("ADSS.Module.ACCESS_CONTROL", "ADSS.SubModule.ACCESS_CONTROL.ROLES", "INSERT",
					obj_form, "admin", new Date(), null, m_objRequest));
			// Stores a role with the same Id straight into the table, so carrying out the held
			// insert at approval fails.
			ASC_ConsoleTestSupport.sql("INSERT INTO Roles (Id, Name, Description) VALUES ('Screen role', 'Screen role', 'stored meanwhile')");
			ASC_ConsoleTestSupport.sql("INSERT INTO SystemUsers (Id, FirstName, LastName, Status, CreatedAt, RoleId) VALUES ('test_screen_user', 'Screen', 'Approver', 'ACTIVE', now(), 'Administrator')");
			// The approval is made as a second active operator, not as admin, who queued the
			// insert.
			m_objRequest.getSession(false).setAttribute("user", "test_screen_user");
			// Assumes the queue holds exactly one row for the roles sub-module, the one just
			// queued; its Id names the operation to approve.
			m_objRequest.setAttribute("parameter.requestId", String.valueOf(ASC_ConsoleTestSupport.sql("SELECT Id FROM DualControlOperationsQueue WHERE SubModuleId = 'ADSS.SubModule.ACCESS_CONTROL.ROLES'")));
			List<String> list_alerts = new ArrayList<>();
			// Records each alert type instead of sending it, so the test can see whether approval
			// raised any alert.
			ASC_DualControlAction obj_approve = new ASC_DualControlAction() {
				@Override
				public void sendSystemAlert(String a_strModuleId, String a_strSubmoduleId, String a_strOperationId, ASC_Form a_form, String a_strCreatedBy, String a_strApproveRejectedBy, String a_strAlertType) {
					list_alerts.add(a_strAlertType);
				}
			};
			obj_approve.setServletRequest(m_objRequest);
			obj_approve.setAscInfo("token");

			// approve() returns its result name even when the held operation fails, so the outcome
			// is read from the message code and the stored row below.
			assertEquals("approve", obj_approve.approve());

			assertEquals("29002", ((ASC_MessageBean) m_objRequest.getSession(false).getAttribute("action_message")).getMessage());
			// The role stored meanwhile keeps its description: the failed approval did not
			// overwrite it.
			assertEquals("stored meanwhile", ASC_ConsoleTestSupport.sql("SELECT Description FROM Roles WHERE Id = 'Screen role'"));
			assertEquals(List.of(), list_alerts);
		} finally {
			// Removes the queued operation whether or not the approval took it.
			ASC_ConsoleTestSupport.sql("DELETE FROM DualControlOperationsQueue WHERE SubModuleId = 'ADSS.SubModule.ACCESS_CONTROL.ROLES'");
		}
	}

	/** The pending list of a module sorted by sub-module lists an operation held on the module itself, which has no sub-module. */
	@Test
	void pendingListSortedBySubModuleTakesAnOperationWithoutSubModule() throws Exception {
		try {
			// Two held operations on the same module, one on its roles sub-module and one with a
			// NULL sub-module, both of which must survive the sort by sub-module.
			ASC_ConsoleTestSupport.sql("INSERT INTO DualControlOperationsQueue (OperationId, ModuleId, SubModuleId, SystemUserId, PerformedAt) VALUES "
					+ "('UPDATE', 'ADSS.Module.ACCESS_CONTROL', 'ADSS.SubModule.ACCESS_CONTROL.ROLES', 'admin', now()), ('UPDATE', 'ADSS.Module.ACCESS_CONTROL', NULL, 'admin', now())");
			m_objRequest.setAttribute("parameter.sortColumn", "subModuleId");
			ASC_DualControlAction obj_list = new ASC_DualControlAction();
			obj_list.setServletRequest(m_objRequest);
			obj_list.getModel().setModuleId("ADSS.Module.ACCESS_CONTROL");

			// list() puts the module's pending operations into the session attribute
			// m_sessionList, which the assertion counts.
			assertEquals("list", obj_list.list());
			assertEquals(2, ((List<?>) m_objRequest.getSession(false).getAttribute("m_sessionList")).size());
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM DualControlOperationsQueue WHERE ModuleId = 'ADSS.Module.ACCESS_CONTROL'");
		}
	}

	@Test
	void shippedAdministratorRoleOpensForEdit() throws Exception {
		m_objRequest.setAttribute("parameter.requestId", "Administrator");
		// Loads the shipped Administrator role through the same edit path used for test roles;
		// only the result name is checked.
		ASC_ManageRoleAction obj_load = roleAction();
		obj_load.getModel().setHmac("EMPTY");
		// every module of the shipped role has its name in access_control.properties
		assertEquals("initUpdate", obj_load.initUpdate());
	}

	/**
	 * Builds a relying-party action bound to this test's request and carrying the session's form
	 * token.
	 */
	private ASC_ManageRPAction clientAction() {
		ASC_ManageRPAction obj_action = new ASC_ManageRPAction();
		obj_action.setServletRequest(m_objRequest);
		obj_action.setAscInfo("token");
		return obj_action;
	}

	/**
	 * One client goes through create, list, status change and delete; each step is checked against
	 * its RelyingParties row.
	 */
	@Test
	void clientIsCreatedListedUpdatedAndDeleted() throws Exception {
		ASC_ManageRPAction obj_insert = clientAction();
		obj_insert.getModel().setId("test-screen-client");
		obj_insert.getModel().setStatus("ACTIVE");
		assertEquals("view_rps", obj_insert.insert());
		assertEquals("ACTIVE", ASC_ConsoleTestSupport.sql("SELECT Status FROM RelyingParties WHERE Id = 'test-screen-client'"));
		// insert() also refreshes the client list the list page shows, kept in the session under
		// rp_list.
		List<RelyingParty> list_clients = (List<RelyingParty>) m_objRequest.getSession(false).getAttribute("rp_list");
		assertTrue(list_clients.stream().anyMatch(obj_client -> "test-screen-client".equals(obj_client.getId())));

		ASC_ManageRPAction obj_update = clientAction();
		obj_update.getModel().setId("test-screen-client");
		obj_update.getModel().setStatus("INACTIVE");
		obj_update.getModel().setHmac("EMPTY");
		obj_update.update();
		assertEquals("INACTIVE", ASC_ConsoleTestSupport.sql("SELECT Status FROM RelyingParties WHERE Id = 'test-screen-client'"));

		// The delete link carries only the client id, given here as the request attribute the
		// action reads.
		m_objRequest.setAttribute("parameter.requestedRpId", "test-screen-client");
		clientAction().delete();
		assertNull(ASC_ConsoleTestSupport.sql("SELECT Id FROM RelyingParties WHERE Id = 'test-screen-client'"));
	}

	@Test
	void globalSettingsSaveTakesTheBeforeStateOfTheirPage() throws Exception {
		// The shipped friendly name is kept so the finally block can restore it.
		Object obj_friendlyName = ASC_ConsoleTestSupport.sql("SELECT ParameterValue FROM GlobalSettings WHERE ParameterId = 'ADSS_FRIENDLY_NAME'");
		try {
			// the page is loaded by one request; its form comes back with the next, carrying the before-state
			ASC_ManageGlobalSettingsAction obj_preload = new ASC_ManageGlobalSettingsAction();
			obj_preload.setServletRequest(m_objRequest);
			obj_preload.preloadMISC();
			ASC_ManageGlobalSettingsAction obj_update = new ASC_ManageGlobalSettingsAction();
			obj_update.setServletRequest(m_objRequest);
			obj_update.setAscInfo("token");
			// Copies every bean property that has both a getter and a setter from the loaded form
			// to the new one, as the browser posts back each field of the page; read-only
			// properties such as getClass are skipped.
			for (PropertyDescriptor obj_property : Introspector.getBeanInfo(ASC_ManageGlobalSettingsForm.class).getPropertyDescriptors()) {
				if (obj_property.getReadMethod() != null && obj_property.getWriteMethod() != null) {
					obj_property.getWriteMethod().invoke(obj_update.getModel(), obj_property.getReadMethod().invoke(obj_preload.getModel()));
				}
			}
			obj_update.getModel().setFriendlyName("Screen node");
			// The save gets the before-state that the load produced, as the page hands it back
			// with its form.
			obj_update.setStrBeforeStateXML(obj_preload.getStrBeforeStateXML());

			assertEquals("moveToPreloadMISC", obj_update.updateMISC());
			assertEquals("Screen node", ASC_ConsoleTestSupport.sql("SELECT ParameterValue FROM GlobalSettings WHERE ParameterId = 'ADSS_FRIENDLY_NAME'"));
		} finally {
			ASC_ConsoleTestSupport.sql("UPDATE GlobalSettings SET ParameterValue = ? WHERE ParameterId = 'ADSS_FRIENDLY_NAME'", obj_friendlyName);
			// Removes only the log entry this save wrote, found by the new name in its
			// after-state.
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId = 'ADSS.SubModule.GLOBAL_SETTINGS.MISC' AND AfterState LIKE '%Screen node%'");
		}
	}

	@Test
	void failedCreateReportsFailure() throws Exception {
		ASC_ManageSystemUserAction obj_action = systemUserAction();
		// no operator id: the DAO's insert fails
		obj_action.getModel().setFirstName("Screen");
		obj_action.getModel().setStatus("ACTIVE");
		obj_action.getModel().setSelectedRole("Administrator");

		// The result name is not checked here; the message code and the missing row show the
		// failure.
		obj_action.insert();

		assertEquals("25008", ((ASC_MessageBean) m_objRequest.getSession(false).getAttribute("action_message")).getMessage());
		// Searching by FirstName proves no row was written under any id, since none was given.
		assertNull(ASC_ConsoleTestSupport.sql("SELECT Id FROM SystemUsers WHERE FirstName = 'Screen'"));
	}

	@Test
	void advancedSettingsListShowsTheStoredSettingsOfTheChosenType() throws Exception {
		ASC_ManageAdvancedSettingsAction obj_action = new ASC_ManageAdvancedSettingsAction();
		obj_action.setServletRequest(m_objRequest);
		// the page offers the types in upper case; the shipped rows are stored as start-up reads them ("console")
		obj_action.getModel().setSettingType("CONSOLE");

		assertEquals("list", obj_action.list());

		List<AdvancedSetting> list_settings = (List<AdvancedSetting>) m_objRequest.getSession(false).getAttribute("list_advProperties");
		// At least one stored console setting must reach the list, checked through the id part of
		// its composite key.
		assertTrue(list_settings.stream().anyMatch(obj_setting -> "PAGE_RECORD_SIZE_MAX".equals(obj_setting.getComp_id().getParameterId())));
	}

	@Test
	void systemLogArchivingAtA12HourTimeIsStoredAsTheArchivingProcessReadsIt() throws Exception {
		// Snapshots the system-log archive settings as one JSON text, to be written back in the
		// finally block.
		Object obj_rows = ASC_ConsoleTestSupport.sql("SELECT json_agg(a)::text FROM AutoArchiveLogSettings a WHERE Module = 'ADSS.Module.SYSTEM_LOGS'");
		try {
			ASC_AutoArchiveAction obj_preload = new ASC_AutoArchiveAction();
			obj_preload.setServletRequest(m_objRequest);
			obj_preload.preload();
			// the page's form comes back with the next request: its fields and the before-state
			ASC_AutoArchiveAction obj_update = new ASC_AutoArchiveAction();
			obj_update.setServletRequest(m_objRequest);
			// Keeps the delete choice the loaded page showed; the other fields are new values.
			obj_update.getModel().setDeleteArchiveRecords(obj_preload.getModel().getDeleteArchiveRecords());
			obj_update.getModel().setEnable("true");
			obj_update.getModel().setFrequency(5);
			obj_update.getModel().setRecordLife(14);
			obj_update.getModel().setTime("03:15 AM");
			obj_update.getModel().setFilePath("/tmp/screen-archive");
			obj_update.setAscInfo("token");
			obj_update.getModel().setHmac("");
			obj_update.setStrBeforeStateXML(obj_preload.getStrBeforeStateXML());
			// Runs the form's validation by hand, as it would run before the action method on a
			// real submission, so a time the validation rejects fails here rather than in
			// update().
			obj_update.getModel().validate(obj_update, m_objRequest.getSession(false));
			assertFalse(obj_update.hasActionErrors());
			assertEquals("update", obj_update.update());
			// The event-log row is read back to show the time is stored in the same 12-hour text
			// the page sent.
			String str_time = (String) ASC_ConsoleTestSupport.sql("SELECT Time FROM AutoArchiveLogSettings WHERE Module = 'ADSS.Module.SYSTEM_LOGS' AND LogType = 'EVENT_LOGS'");
			assertEquals("03:15 AM", str_time);

			// the archiving process sleeps from the last archive day's midnight + frequency days to the stored time
			Method obj_countSleepTime = ASC_ArchivingProcess.class.getDeclaredMethod("countSleepTime", Date.class, Date.class, int.class, String.class);
			obj_countSleepTime.setAccessible(true);
			// The deprecated Date constructor takes the year minus 1900 and a zero-based month;
			// the time of day is 10:00.
			Date obj_now = new Date(2026 - 1900, 0, 10, 10, 0);
			// The process is built with the stored time text, so the sleep is worked out from
			// exactly what the page saved.
			ASC_ArchivingProcess obj_process = new ASC_ArchivingProcess(true, 1, 14, "/tmp/screen-archive", "ADSS.Module.SYSTEM_LOGS", "EVENT_LOGS", str_time,
					"EventLogs", null, "", "", "", obj_now, null, null, null, false);
			// Last archive at 10:00 with a frequency of one day: the next midnight is 14 h away
			// and 03:15 AM another 3 h 15 min, so 17 h 15 min, (17 × 60 + 15) × 60,000 =
			// 62,100,000 ms.
			assertEquals((17 * 60 + 15) * 60000L, obj_countSleepTime.invoke(obj_process, obj_now, obj_now, 1, str_time));
		} finally {
			// Restores each column the save may have changed, matching snapshot rows to stored
			// rows by Module and LogType.
			ASC_ConsoleTestSupport.sql("UPDATE AutoArchiveLogSettings a SET (Enable, Frequency, Time, RecordLife, FilePath, DeleteRecords, Hmac) = (o.Enable, o.Frequency, o.Time, o.RecordLife,"
					+ " o.FilePath, o.DeleteRecords, o.Hmac) FROM json_populate_recordset(null::AutoArchiveLogSettings, ?::json) o WHERE a.Module = o.Module AND a.LogType = o.LogType", obj_rows);
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE ModuleId = 'ADSS.Module.SYSTEM_LOGS' AND AfterState LIKE '%screen-archive%'");
		}
	}

	/** The server configuration page's service start (its instance answers nothing here) goes to the client and is written to the operational log. */
	@Test
	void serviceStartFromTheServerConfigurationPageIsLogged() throws Exception {
		// The server-management action reads this session bean, which the shared login request
		// does not hold.
		m_objRequest.getSession(false).setAttribute("UserInfoBean", new ASC_UserInfo());
		// The highest log Id before the start (0 when the table is empty), so the check and the
		// cleanup look only at rows written by this test.
		Object obj_lastLog = ASC_ConsoleTestSupport.sql("SELECT coalesce(max(Id), 0) FROM OperationalLogs");
		try {
			ASC_ManageSMAction obj_start = new ASC_ManageSMAction();
			obj_start.setServletRequest(m_objRequest);
			obj_start.setAscInfo("token");
			// A host under .invalid cannot resolve, so no real server receives the start.
			obj_start.getModel().setServerName("test-sm-none.invalid");
			obj_start.getModel().setActionToPerform("Start:Signing:SERVICE");
			assertEquals("updatedConf", obj_start.performActionForServer());
			// Exactly one new START row of the service manager is expected, logged as INFO with
			// the success message.
			assertEquals("INFO Operation Successful", ASC_ConsoleTestSupport.sql("SELECT MessageType || ' ' || Message FROM OperationalLogs WHERE Id > ? AND ModuleId = 'ADSS.Module.SERVICE_MANAGER' AND OperationId = 'START'", obj_lastLog));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE Id > ? AND ModuleId = 'ADSS.Module.SERVICE_MANAGER'", obj_lastLog);
		}
	}

	@Test
	void serviceInstanceIsRenamedAndDeletedFromTheServerManager() throws Exception {
		// Both server settings are kept for the finally block; the servers list is also compared
		// at the end to show neither operation touched it.
		Object obj_stored = ASC_ConsoleTestSupport.sql("SELECT ParameterValue FROM GlobalSettings WHERE ParameterId = 'ADSS_SERVICE_INSTANCE'");
		Object obj_servers = ASC_ConsoleTestSupport.sql("SELECT ParameterValue FROM GlobalSettings WHERE ParameterId = 'ADSS_SERVERS_LIST'");
		// Sets a known list of two entries, each a name and an address joined by a slash and
		// separated by commas.
		ASC_ConsoleTestSupport.sql("UPDATE GlobalSettings SET ParameterValue = 'test-sm-1/127.0.0.1,test-sm-2/127.0.0.2' WHERE ParameterId = 'ADSS_SERVICE_INSTANCE'");
		try {
			// the rename form: the instance, its kind (as the instance list shows it) and the new name
			ASC_ManageSMAction obj_edit = new ASC_ManageSMAction();
			obj_edit.setServletRequest(m_objRequest);
			obj_edit.setAscInfo("token");
			obj_edit.getModel().setSelectedServer("test-sm-2/127.0.0.2");
			obj_edit.getModel().setDeleteInstance("Service");
			m_objRequest.setAttribute("parameter.newInstanceName", "test-sm-3/127.0.0.2");
			// Renaming replaces only the chosen entry and keeps its place: test-sm-2 becomes
			// test-sm-3 and test-sm-1 stays first.
			assertEquals("updatedList", obj_edit.editServer());
			assertEquals("test-sm-1/127.0.0.1,test-sm-3/127.0.0.2", ASC_ConsoleTestSupport.sql("SELECT ParameterValue FROM GlobalSettings WHERE ParameterId = 'ADSS_SERVICE_INSTANCE'"));

			// the delete link of the list row
			ASC_ManageSMAction obj_delete = new ASC_ManageSMAction();
			obj_delete.setServletRequest(m_objRequest);
			obj_delete.setAscInfo("token");
			obj_delete.getModel().setSelectedServer("test-sm-1/127.0.0.1");
			obj_delete.getModel().setDeleteInstance("Service");
			// Deleting test-sm-1 leaves the renamed entry as the only one.
			assertEquals("updatedList", obj_delete.deleteServer());
			assertEquals("test-sm-3/127.0.0.2", ASC_ConsoleTestSupport.sql("SELECT ParameterValue FROM GlobalSettings WHERE ParameterId = 'ADSS_SERVICE_INSTANCE'"));
			assertEquals(obj_servers, ASC_ConsoleTestSupport.sql("SELECT ParameterValue FROM GlobalSettings WHERE ParameterId = 'ADSS_SERVERS_LIST'"));
		} finally {
			ASC_ConsoleTestSupport.sql("UPDATE GlobalSettings SET ParameterValue = ? WHERE ParameterId = 'ADSS_SERVICE_INSTANCE'", obj_stored);
			ASC_ConsoleTestSupport.sql("UPDATE GlobalSettings SET ParameterValue = ? WHERE ParameterId = 'ADSS_SERVERS_LIST'", obj_servers);
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE ModuleId = 'ADSS.Module.SERVICE_MANAGER' AND AfterState LIKE '%test-sm-%'");
		}
	}

	/** A client's delete (its list row's link carries only the id) hands the operational log the client as stored as its before-state. */
	@Test
	void clientDeleteLogsTheStoredClientAsItsBeforeState() throws Exception {
		// Uses its own client id, whose rows the after-each cleanup does not delete, so the
		// finally block removes them.
		try {
			ASC_ManageRPAction obj_insert = clientAction();
			obj_insert.getModel().setId("test-screen-client-del");
			obj_insert.getModel().setFriendlyName("Screen deleted client");
			obj_insert.getModel().setStatus("ACTIVE");
			assertEquals("view_rps", obj_insert.insert());

			m_objRequest.setAttribute("parameter.requestedRpId", "test-screen-client-del");
			ASC_ManageRPAction obj_delete = clientAction();
			// The delete gets only the id, yet the before-state must carry the friendly name, so
			// the action reads the stored client before deleting it.
			obj_delete.delete();
			assertNull(ASC_ConsoleTestSupport.sql("SELECT Id FROM RelyingParties WHERE Id = 'test-screen-client-del'"));
			assertTrue(obj_delete.getStrBeforeStateXML().contains("Screen deleted client"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM RpAuxiliaryInfos WHERE RelyingPartyId = 'test-screen-client-del'");
			ASC_ConsoleTestSupport.sql("DELETE FROM RelyingParties WHERE Id = 'test-screen-client-del'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE ModuleId = 'ADSS.Module.RELYING_PARTIES' AND (AfterState LIKE '%test-screen-client-del%' OR BeforeState LIKE '%test-screen-client-del%')");
		}
	}
}
