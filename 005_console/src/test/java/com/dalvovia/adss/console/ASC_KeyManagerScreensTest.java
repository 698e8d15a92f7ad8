package com.dalvovia.adss.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.console.shared.km.ASC_ManageKeyManagerAction;
import com.dalvovia.adss.database.ServiceKey;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The key manager screens through ASC_ManageKeyManagerAction: a software RSA key is generated,
 * listed, edited with the before-state its edit page carries back, and deleted.
 */
class ASC_KeyManagerScreensTest {

	private HttpServletRequest m_objRequest;

	@BeforeEach
	void logIn() throws Exception {
		ASC_ConsoleTestSupport.database().close();
		m_objRequest = ASC_SharedScreensTest.loggedInRequest();
	}

	@AfterEach
	void removeRows() throws Exception {
		ASC_ConsoleTestSupport.sql("DELETE FROM ServiceKeys WHERE Id = 'test-screen-key'");
		ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId = 'ADSS.SubModule.KEY_MANAGER.SERVICE_KEYS' AND (AfterState LIKE '%test-screen-key%' OR BeforeState LIKE '%test-screen-key%')");
	}

	private ASC_ManageKeyManagerAction action() {
		ASC_ManageKeyManagerAction obj_action = new ASC_ManageKeyManagerAction();
		obj_action.setServletRequest(m_objRequest);
		obj_action.setAscInfo("token");
		return obj_action;
	}

	@Test
	void keyIsGeneratedListedUpdatedAndDeleted() throws Exception {
		ASC_ManageKeyManagerAction obj_insert = action();
		obj_insert.getModel().setKeyAlias("test-screen-key");
		obj_insert.getModel().setAlgorithm("RSA");
		obj_insert.getModel().setKeyLength(2048);
		obj_insert.getModel().setPurpose("DOCUMENT_SIGNING");
		obj_insert.getModel().setCryptoProfileId("SOFTWARE");
		obj_insert.getModel().setDescription("screen");
		obj_insert.insert();
		assertEquals("RSA screen", ASC_ConsoleTestSupport.sql("SELECT Algorithm || ' ' || Description FROM ServiceKeys WHERE Id = 'test-screen-key'"));

		assertEquals("list", action().list());
		List<ServiceKey> list_keys = (List<ServiceKey>) m_objRequest.getSession(false).getAttribute("m_sessionList");
		assertTrue(list_keys.stream().anyMatch(obj_key -> "test-screen-key".equals(obj_key.getId())));

		// the edit page is loaded by one request; the save is another, carrying the before-state back
		ASC_ManageKeyManagerAction obj_load = action();
		obj_load.getModel().setKeyId("test-screen-key");
		obj_load.getModel().setHmac("EMPTY");
		obj_load.initUpdate();
		ASC_ManageKeyManagerAction obj_update = action();
		obj_update.getModel().setKeyAlias("test-screen-key");
		obj_update.getModel().setDescription("screen 2");
		obj_update.getModel().setHmac("EMPTY");
		obj_update.setStrBeforeStateXML(obj_load.getStrBeforeStateXML());
		obj_update.update();
		assertEquals("screen 2", ASC_ConsoleTestSupport.sql("SELECT Description FROM ServiceKeys WHERE Id = 'test-screen-key'"));

		ASC_ManageKeyManagerAction obj_delete = action();
		obj_delete.getModel().setKeyId("test-screen-key");
		obj_delete.delete();
		assertNull(ASC_ConsoleTestSupport.sql("SELECT Id FROM ServiceKeys WHERE Id = 'test-screen-key'"));
	}
}
