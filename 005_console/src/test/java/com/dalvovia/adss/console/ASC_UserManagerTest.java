/*
 * Checks that a role whose module XML sets UPDATE and DELETE to FALSE, for both the access control
 * module and its system users submodule, can open the system users list page but not the insert
 * page. The test initialises ASC_UserManager with the support context, logs a user in under that
 * role, then asks isPageAuthorized about each page for that user.
 */
package com.dalvovia.adss.console;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.common.ASC_AccessControl;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.Base64;

import org.junit.jupiter.api.Test;

/**
 * Access control: the pages of a role come from its module list (Role.roleModules, stored
 * encoded) and the access_control bundle; insert/update pages need the UPDATE operation.
 */
class ASC_UserManagerTest {

	@Test
	void readOnlyRoleGetsListPagesOnly() throws Exception {
		// The role XML is turned into UTF-8 bytes and Base64-encoded, then passed through
		// ASC_Util.decode before it reaches ASC_AccessControl.
		String str_roleModules = Base64.getEncoder().encodeToString(("<Role><Modules><Module id=\"ADSS.Module.ACCESS_CONTROL\"><Operations>"
				+ "<Operation id=\"UPDATE\" value=\"FALSE\"/><Operation id=\"DELETE\" value=\"FALSE\"/></Operations><SubModules>"
				+ "<SubModule id=\"ADSS.SubModule.ACCESS_CONTROL.SYSTEM_USERS\"><Operations><Operation id=\"UPDATE\" value=\"FALSE\"/>"
				+ "<Operation id=\"DELETE\" value=\"FALSE\"/></Operations></SubModule></SubModules></Module></Modules></Role>").getBytes("UTF-8"));
		ASC_UserManager.init(ASC_ConsoleTestSupport.context());
		ASC_UserManager.loginUser("test_reader", "Reader", new ASC_AccessControl(ASC_Util.decode(str_roleModules)),
				new String[] { "ADSS.Module.ACCESS_CONTROL" }, new String[] { "ADSS.SubModule.ACCESS_CONTROL.SYSTEM_USERS" }, "test-session");

		assertTrue(ASC_UserManager.isPageAuthorized("test_reader", "console/shared/ac/manageSystemUsers_list.action"));
		assertFalse(ASC_UserManager.isPageAuthorized("test_reader", "console/shared/ac/manageSystemUsers_insert.action"));
	}
}
