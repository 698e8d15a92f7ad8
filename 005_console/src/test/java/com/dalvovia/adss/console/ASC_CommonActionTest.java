/*
 * Drives ASC_CommonAction.processUpdate against the test database for two inserts and an unchanged
 * update, then checks the stored rows and the operational log. Two further tests scan the main
 * sources and the console_resources.properties bundle for message keys that have no text. Each
 * write test puts a dual-control manager into the session of a request from ASC_ConsoleTestSupport
 * and passes this instance's timestamp as the processing date. It then relies on removeRows to
 * delete what it wrote.
 */
package com.dalvovia.adss.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.common.ASC_AccessControl;
import com.dalvovia.adss.console.shared.ac.ASC_ManageRoleForm;
import com.dalvovia.adss.console.shared.gs.as.ASC_ManageAdvancedSettingsForm;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.util.ASC_Util;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The central write path: processUpdate finds the module's DAO and the operation's method in the
 * operations_dao bundle, runs it (no dual control for the role) and writes the operational log.
 */
class ASC_CommonActionTest {

	/**
	 * The processing time is cut to whole seconds (1,234,567 ms becomes 1,234,000), given to
	 * processUpdate, and reused to find and delete the log rows; JUnit's default per-method
	 * lifecycle gives each test its own value.
	 */
	private final Timestamp m_tsProcessedAt = new Timestamp(System.currentTimeMillis() / 1000 * 1000);

	@AfterEach
	void removeRows() throws Exception {
		// These deletes run after every test, even one that wrote nothing; log rows are matched by
		// sub-module and this timestamp, so log rows of the same sub-module written at other times
		// stay.
		ASC_ConsoleTestSupport.sql("DELETE FROM AdvancedSettings WHERE ParameterId = 'TEST_CONSOLE_SETTING'");
		ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId = 'ADSS.SubModule.GLOBAL_SETTINGS.ADVANCED_SETTINGS' AND PerformedAt = ?", m_tsProcessedAt);
		ASC_ConsoleTestSupport.sql("DELETE FROM Roles WHERE Id = 'Common action test role'");
		ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId = 'ADSS.SubModule.ACCESS_CONTROL.ROLES' AND PerformedAt = ?", m_tsProcessedAt);
	}

	@Test
	void insertAdvancedSettingWritesRowAndOperationalLog() throws Exception {
		// Opening and closing a connection runs the support class's one-time setup (HMAC manager,
		// advanced and global settings) before the action needs it.
		ASC_ConsoleTestSupport.database().close();
		HttpServletRequest obj_request = ASC_ConsoleTestSupport.request();
		ASC_DualControlManager obj_dualControl = new ASC_DualControlManager();
		// The dual-control setting is an access-control document with an empty module list, stored
		// in the session that the request's getSession hands back.
		obj_dualControl.setDualControlGlobalSetting(new ASC_AccessControl("<Role><Modules/></Role>".getBytes("UTF-8")));
		obj_request.getSession(false).setAttribute("dualControlManager", obj_dualControl);
		ASC_ManageAdvancedSettingsForm obj_form = new ASC_ManageAdvancedSettingsForm();
		obj_form.setSettingType("system");
		obj_form.setParameterId("TEST_CONSOLE_SETTING");
		obj_form.setParameterValue("42");
		obj_form.setDataType("STRING");

		int i_result = new ASC_CommonAction().processUpdate("ADSS.Module.GLOBAL_SETTINGS", "ADSS.SubModule.GLOBAL_SETTINGS.ADVANCED_SETTINGS", "INSERT",
				obj_form, "admin", new Date(m_tsProcessedAt.getTime()), null, obj_request);

		assertEquals("42", ASC_ConsoleTestSupport.sql("SELECT ParameterValue FROM AdvancedSettings WHERE SettingType = 'system' AND ParameterId = 'TEST_CONSOLE_SETTING'"));
		// The four log columns are joined with || into one text because sql answers only the first
		// column of the first row.
		assertEquals("INSERT INFO Operation Successful admin", ASC_ConsoleTestSupport.sql("SELECT OperationId || ' ' || MessageType || ' ' || Message || ' ' || SystemUserId "
				+ "FROM OperationalLogs WHERE SubModuleId = 'ADSS.SubModule.GLOBAL_SETTINGS.ADVANCED_SETTINGS' AND PerformedAt = ?", m_tsProcessedAt));
		assertEquals(1, i_result);
	}

	@Test
	void updateWithNoFieldChangedIsNotWritten() throws Exception {
		ASC_ConsoleTestSupport.sql("INSERT INTO AdvancedSettings (SettingType, ParameterId, ParameterValue, DataType) VALUES ('system', 'TEST_CONSOLE_SETTING', '42', 'STRING')");
		HttpServletRequest obj_request = ASC_ConsoleTestSupport.request();
		ASC_DualControlManager obj_dualControl = new ASC_DualControlManager();
		obj_dualControl.setDualControlGlobalSetting(new ASC_AccessControl("<Role><Modules/></Role>".getBytes("UTF-8")));
		obj_request.getSession(false).setAttribute("dualControlManager", obj_dualControl);
		ASC_ManageAdvancedSettingsForm obj_form = new ASC_ManageAdvancedSettingsForm();
		obj_form.setSettingType("system");
		obj_form.setParameterId("TEST_CONSOLE_SETTING");
		obj_form.setParameterValue("42");
		obj_form.setDataType("STRING");

		// the page saves the setting as it was loaded
		int i_result = new ASC_CommonAction().processUpdate("ADSS.Module.GLOBAL_SETTINGS", "ADSS.SubModule.GLOBAL_SETTINGS.ADVANCED_SETTINGS", "UPDATE",
				obj_form, "admin", new Date(m_tsProcessedAt.getTime()), ASC_BeanToXML.createXML(obj_form, null), obj_request);

		// The before-state XML was built from the same form as the save, so no field differs: the
		// action answers OPERATION_NO_CHANGE and no log row carries this timestamp.
		assertEquals(ASC_CommonAction.OPERATION_NO_CHANGE, i_result);
		assertEquals(0L, ASC_ConsoleTestSupport.sql("SELECT count(*) FROM OperationalLogs WHERE SubModuleId = 'ADSS.SubModule.GLOBAL_SETTINGS.ADVANCED_SETTINGS' AND PerformedAt = ?", m_tsProcessedAt));
	}

	@Test
	void insertRoleStoresItsModuleXml() throws Exception {
		HttpServletRequest obj_request = ASC_ConsoleTestSupport.request();
		ASC_DualControlManager obj_dualControl = new ASC_DualControlManager();
		obj_dualControl.setDualControlGlobalSetting(new ASC_AccessControl("<Role><Modules/></Role>".getBytes("UTF-8")));
		obj_request.getSession(false).setAttribute("dualControlManager", obj_dualControl);
		ASC_ManageRoleForm obj_form = new ASC_ManageRoleForm();
		obj_form.setName("Common action test role");
		obj_form.setDescription("test");
		obj_form.setAccessControlData(" <Role><Modules><Module id=\"ADSS.Module.ACCESS_CONTROL\"><Operations><Operation id=\"UPDATE\" value=\"TRUE\"/>"
				+ "</Operations></Module></Modules></Role>");

		int i_result = new ASC_CommonAction().processUpdate("ADSS.Module.ACCESS_CONTROL", "ADSS.SubModule.ACCESS_CONTROL.ROLES", "INSERT",
				obj_form, "admin", new Date(m_tsProcessedAt.getTime()), null, obj_request);

		assertEquals(1, i_result);
		// The stored RoleModules text is decoded to bytes and parsed back; the UPDATE operation
		// set to TRUE in the posted data must show as add/update enabled for the module.
		byte[] byte_modules = ASC_Util.decode((String) ASC_ConsoleTestSupport.sql("SELECT RoleModules FROM Roles WHERE Id = 'Common action test role'"));
		assertTrue(new ASC_AccessControl(byte_modules).getModuleById("ADSS.Module.ACCESS_CONTROL").isAddUpdateEnable());
	}

	@Test
	void messageKeysOfActionsAndFormsHaveText() throws Exception {
		Properties obj_texts = new Properties();
		// getResourceAsStream answers null when the bundle is not on the test class path, and
		// Properties.load then throws.
		try (InputStream obj_in = getClass().getResourceAsStream("/console_resources.properties")) {
			obj_texts.load(obj_in);
		}
		// the keys getText and ASC_WebUtil.setActionMessage name, as literals or as a variable given literals in the same file
		// (strMessage = "key"; ... getText(strMessage)), and the reports' NO_RECORDS_FOUND; a text of words without a dot is shown as it stands
		Pattern obj_key = Pattern.compile("(?:NO_RECORDS_FOUND\\s*=|getText\\s*\\(|setActionMessage\\s*\\([^,;]+,\\s*\"\\w+\"\\s*,)\\s*(?:\"([^\"]+)\"|(\\w+)\\s*[,)])");
		List<String> list_missing = new ArrayList<>();
		// The path is relative, so the test must run with the module directory as working
		// directory.
		try (Stream<Path> obj_files = Files.walk(Paths.get("src/main/java"))) {
			for (Path obj_file : (Iterable<Path>) obj_files.filter(obj_path -> obj_path.toString().endsWith(".java"))::iterator) {
				// Line comments are removed first, so commented-out calls are not checked.
				String str_code = new String(Files.readAllBytes(obj_file), "UTF-8").replaceAll("//[^\\n]*", "");
				Matcher obj_matcher = obj_key.matcher(str_code);
				while (obj_matcher.find()) {
					List<String> list_keys = new ArrayList<>();
					if (obj_matcher.group(1) != null) {
						list_keys.add(obj_matcher.group(1));
					} else {
						// Every literal assigned to that variable anywhere in the same file counts
						// as a key; \b keeps a longer name that ends in it from matching.
						Matcher obj_assigned = Pattern.compile("\\b" + obj_matcher.group(2) + "\\s*=\\s*\"([^\"]+)\"").matcher(str_code);
						while (obj_assigned.find()) {
							list_keys.add(obj_assigned.group(1));
						}
					}
					for (String str_key : list_keys) {
						// A key is checked if, trimmed, it has no space, or if it has a dot:
						// "Record saved" passes as shown text, while "error.name" must be in the
						// bundle. Each missing key is listed once.
						if ((!str_key.trim().contains(" ") || str_key.contains(".")) && !obj_texts.containsKey(str_key) && !list_missing.contains(str_key)) {
							list_missing.add(str_key);
						}
					}
				}
			}
		}
		// Comparing with an empty list makes a failure print all missing keys at once.
		assertEquals(List.of(), list_missing);
	}

	@Test
	void successKeysOfTheSavesSaySuccess() throws Exception {
		// the insert and update saves answer with their service's ...success.update.deleted key
		Properties obj_texts = new Properties();
		try (InputStream obj_in = getClass().getResourceAsStream("/console_resources.properties")) {
			obj_texts.load(obj_in);
		}
		for (String str_key : obj_texts.stringPropertyNames()) {
			// Keys ending in .success.update.deleted must read "Completed successfully"; the key
			// is the failure message, and a bundle without such keys passes.
			if (str_key.endsWith(".success.update.deleted")) {
				assertEquals("Completed successfully", obj_texts.getProperty(str_key), str_key);
			}
		}
	}
}
