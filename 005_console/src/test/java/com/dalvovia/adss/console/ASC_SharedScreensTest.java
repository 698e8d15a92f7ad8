package com.dalvovia.adss.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.common.ASC_AccessControl;
import com.dalvovia.adss.console.shared.ac.ASC_ManageSystemUserAction;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.util.ASC_MessageBean;

import java.util.List;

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

	private HttpServletRequest m_objRequest;

	@BeforeEach
	void logIn() throws Exception {
		ASC_ConsoleTestSupport.database().close();
		m_objRequest = loggedInRequest();
	}

	@AfterEach
	void removeRows() throws Exception {
		ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId = 'ADSS.SubModule.ACCESS_CONTROL.SYSTEM_USERS' AND AfterState LIKE '%test_screen_user%'");
		ASC_ConsoleTestSupport.sql("DELETE FROM SystemUsers WHERE Id = 'test_screen_user'");
	}

	/** A request whose session holds what a login puts there: the operator, the form token and the dual-control manager. */
	static HttpServletRequest loggedInRequest() throws Exception {
		HttpServletRequest obj_request = ASC_ConsoleTestSupport.request();
		HttpSession obj_session = obj_request.getSession(false);
		obj_session.setAttribute("user", "admin");
		obj_session.setAttribute("asc_info", "token");
		ASC_DualControlManager obj_dualControl = new ASC_DualControlManager();
		obj_dualControl.setDualControlGlobalSetting(new ASC_AccessControl("<Role><Modules/></Role>".getBytes("UTF-8")));
		obj_session.setAttribute("dualControlManager", obj_dualControl);
		return obj_request;
	}

	private ASC_ManageSystemUserAction systemUserAction() {
		ASC_ManageSystemUserAction obj_action = new ASC_ManageSystemUserAction();
		obj_action.setServletRequest(m_objRequest);
		obj_action.setAscInfo("token");
		return obj_action;
	}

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
		assertEquals("Screen Administrator", ASC_ConsoleTestSupport.sql("SELECT FirstName || ' ' || RoleId FROM SystemUsers WHERE Id = 'test_screen_user'"));
		List<SystemUser> list_users = (List<SystemUser>) m_objRequest.getSession(false).getAttribute("systemUsersList");
		assertTrue(list_users.stream().anyMatch(obj_user -> "test_screen_user".equals(obj_user.getId())));
	}

	@Test
	void failedCreateReportsFailure() throws Exception {
		ASC_ManageSystemUserAction obj_action = systemUserAction();
		// no operator id: the DAO's insert fails
		obj_action.getModel().setFirstName("Screen");
		obj_action.getModel().setStatus("ACTIVE");
		obj_action.getModel().setSelectedRole("Administrator");

		obj_action.insert();

		assertEquals("25008", ((ASC_MessageBean) m_objRequest.getSession(false).getAttribute("action_message")).getMessage());
		assertNull(ASC_ConsoleTestSupport.sql("SELECT Id FROM SystemUsers WHERE FirstName = 'Screen'"));
	}
}
