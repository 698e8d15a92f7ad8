package com.dalvovia.adss.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.console.xkms.xp.ASC_ManageXkmsProfilesAction;
import com.dalvovia.adss.console.xkms.xp.ASC_ManageXkmsProfilesForm;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The profile screens of the services through their actions, as the pages call them: a profile is
 * created, shown in the list the list page reads from the session, edited with the before-state the
 * edit page carries back, and deleted.
 */
class ASC_ServiceScreensTest {

	private HttpServletRequest m_objRequest;

	@BeforeEach
	void logIn() throws Exception {
		ASC_ConsoleTestSupport.database().close();
		m_objRequest = ASC_SharedScreensTest.loggedInRequest();
	}

	@AfterEach
	void removeRows() throws Exception {
		ASC_ConsoleTestSupport.sql("DELETE FROM XkmsProfileAttributes WHERE ProfileId IN (SELECT Id FROM XkmsProfiles WHERE Name = 'test-screen-xkms')");
		ASC_ConsoleTestSupport.sql("DELETE FROM XkmsProfiles WHERE Name = 'test-screen-xkms'");
		ASC_ConsoleTestSupport.sql("DELETE FROM ProfileConfigurations WHERE TransactionState LIKE '%test-screen-%'");
		ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE AfterState LIKE '%test-screen-%' OR BeforeState LIKE '%test-screen-%'");
	}

	private <A extends ASC_CommonAction> A action(A a_objAction, ASC_CommonForm a_objForm) throws Exception {
		a_objAction.setServletRequest(m_objRequest);
		a_objAction.setAscInfo("token");
		a_objAction.getClass().getMethod("setModel", ASC_CommonForm.class).invoke(a_objAction, a_objForm);
		return a_objAction;
	}

	private List<?> sessionList(String a_strName) {
		return (List<?>) m_objRequest.getSession(false).getAttribute(a_strName);
	}

	@Test
	void xkmsProfileIsCreatedListedUpdatedAndDeleted() throws Exception {
		ASC_ManageXkmsProfilesForm obj_form = new ASC_ManageXkmsProfilesForm();
		obj_form.setXkmsConfigurationID("1");
		obj_form.setXkmsProfileName("test-screen-xkms");
		obj_form.setStatus("ACTIVE");
		obj_form.setPathDiscovery("BASIC");
		assertEquals("moveToList", action(new ASC_ManageXkmsProfilesAction(), obj_form).insert());
		String str_id = (String) ASC_ConsoleTestSupport.sql("SELECT Id FROM XkmsProfiles WHERE Name = 'test-screen-xkms'");

		assertEquals("list", action(new ASC_ManageXkmsProfilesAction(), new ASC_ManageXkmsProfilesForm()).list());
		assertTrue(sessionList("listXkmsProfileData").stream().anyMatch(o -> str_id.equals(((ASC_ManageXkmsProfilesForm) o).getXkmsProfileId())));

		ASC_ManageXkmsProfilesForm obj_editForm = new ASC_ManageXkmsProfilesForm();
		obj_editForm.setSelectedProfileId(str_id);
		obj_editForm.setHmac("EMPTY");
		ASC_ManageXkmsProfilesAction obj_load = action(new ASC_ManageXkmsProfilesAction(), obj_editForm);
		assertEquals("update", obj_load.load());
		obj_editForm.setDescription("edited");
		ASC_ManageXkmsProfilesAction obj_save = action(new ASC_ManageXkmsProfilesAction(), obj_editForm);
		obj_save.setStrBeforeStateXML(obj_load.getStrBeforeStateXML());
		assertEquals("moveToList", obj_save.update());
		assertEquals("edited", ASC_ConsoleTestSupport.sql("SELECT Description FROM XkmsProfiles WHERE Id = ?", str_id));

		ASC_ManageXkmsProfilesForm obj_deleteForm = new ASC_ManageXkmsProfilesForm();
		obj_deleteForm.setSelectedProfileId(str_id);
		obj_deleteForm.setXkmsProfileId(str_id);
		obj_deleteForm.setHmac("EMPTY");
		assertEquals("moveToList", action(new ASC_ManageXkmsProfilesAction(), obj_deleteForm).delete());
		assertNull(ASC_ConsoleTestSupport.sql("SELECT Id FROM XkmsProfiles WHERE Id = ?", str_id));
	}
}
