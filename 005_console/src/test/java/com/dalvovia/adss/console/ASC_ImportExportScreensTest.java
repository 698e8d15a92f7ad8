/*
 * Runs a settings export and import round trip through one import/export action on a logged-in
 * request. The admin is logged in with a role that grants only the import/export submodule, and
 * the test checks which of the two pages is token-protected. One Global Settings record is then
 * exported; exportData leaves the data type, file name and bytes in the session. Those bytes go
 * into a temporary file for loadXML, and the module list that loadXML puts in the session must
 * hold exactly that one record.
 */
package com.dalvovia.adss.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.common.ASC_AccessControl;
import com.dalvovia.adss.console.shared.gs.ie.ASC_ManageImportExportAction;
import com.dalvovia.adss.console.shared.gs.ie.ModuleProperties;
import com.dalvovia.adss.console.shared.gs.ie.SubModuleProperties;
import com.dalvovia.adss.console.shared.gs.ie.TableProperties;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.Test;

/**
 * Global Settings > Import/Export through its action, as its pages post: the module/record choice
 * of preExportData goes to exportData, which leaves the file for /fileExportServlet; the file,
 * uploaded to loadXML, is read back into the same choice.
 */
class ASC_ImportExportScreensTest {

	/**
	 * Each step gets a fresh action, as each post is its own request; all of them share the one
	 * request and therefore its session.
	 */
	private static ASC_ManageImportExportAction action(HttpServletRequest a_objRequest) {
		ASC_ManageImportExportAction obj_action = new ASC_ManageImportExportAction();
		obj_action.setServletRequest(a_objRequest);
		obj_action.setAscInfo("token");
		return obj_action;
	}

	@Test
	void settingsExportReachesItsDownloadAndImportReadsTheFileBack() throws Exception {
		ASC_ConsoleTestSupport.database().close();
		HttpServletRequest obj_request = ASC_SharedScreensTest.loggedInRequest();
		HttpSession obj_session = obj_request.getSession(false);
		// exportData checks the page's token itself: the token interceptor keeps it (renews it only for the pages)
		ASC_UserManager.init(ASC_ConsoleTestSupport.context());
		// The role XML grants the GLOBAL_SETTINGS module with its IMPORT_EXPORT submodule, and the
		// same two ids are passed as the user's module and submodule arrays.
		ASC_UserManager.loginUser("admin", "Administrator", new ASC_AccessControl(("<Role><Modules><Module id=\"ADSS.Module.GLOBAL_SETTINGS\"><SubModules>"
				+ "<SubModule id=\"ADSS.SubModule.GLOBAL_SETTINGS.IMPORT_EXPORT\"/></SubModules></Module></Modules></Role>").getBytes("UTF-8")),
				new String[] { "ADSS.Module.GLOBAL_SETTINGS" }, new String[] { "ADSS.SubModule.GLOBAL_SETTINGS.IMPORT_EXPORT" }, "test-session");
		assertTrue(ASC_UserManager.isPageProtected("admin", "console/shared/gs/ie/manageImportExport_preload.action"));
		assertFalse(ASC_UserManager.isPageProtected("admin", "console/shared/gs/ie/manageImportExport_exportData.action"));

		// Loading the choice page returns "preExportData", the same result loadXML later gives.
		assertEquals("preExportData", action(obj_request).preExportData());
		ASC_ManageImportExportAction obj_export = action(obj_request);
		// The choice is given at three levels: one module, one submodule, and one table record
		// within it.
		obj_export.getModel().setSelectedModules(new String[] { "ADSS.Module.GLOBAL_SETTINGS" });
		obj_export.getModel().setSelectedSubModules(new String[] { "ADSS.SubModule.GLOBAL_SETTINGS.MISC" });
		obj_export.getModel().setSelectedTableRecords(new String[] { "GlobalSettings_ADSS_FRIENDLY_NAME" });
		assertEquals("export", obj_export.exportData());
		// exportData returns "export" and leaves its output in three session attributes: data
		// type, file name and the file's bytes.
		assertEquals("memoryData", obj_session.getAttribute("dataType"));
		assertEquals("adss_configuration.export", obj_session.getAttribute("fileName"));

		File obj_file = File.createTempFile("screen", ".export");
		try {
			// The exported bytes are written to disk because loadXML takes a File, the way an
			// upload supplies it.
			Files.write(obj_file.toPath(), (byte[]) obj_session.getAttribute("file"));
			ASC_ManageImportExportAction obj_load = action(obj_request);
			obj_load.getModel().setFileToImport(obj_file);
			// loadXML returns to the choice page, now filled from the file.
			assertEquals("preExportData", obj_load.loadXML());
		} finally {
			// The finally block removes the temporary file even when loadXML or its assertion
			// fails.
			obj_file.delete();
		}
		// the file holds the chosen record alone, listed for the import's choice
		ModuleProperties obj_module = (ModuleProperties) ((List<?>) obj_session.getAttribute("list_records")).get(0);
		assertEquals("ADSS.Module.GLOBAL_SETTINGS", obj_module.getModuleId());
		List<String> list_records = new ArrayList<>();
		for (Object obj_subModule : obj_module.getSubModuleTableList()) {
			// Only the first table of each submodule is read, and its records are pooled across
			// submodules.
			list_records.addAll(((TableProperties) ((SubModuleProperties) obj_subModule).getTableList().get(0)).getRecords());
		}
		// Exactly one record across all submodules, and it starts with the chosen key followed by
		// "~&~".
		assertEquals(1, list_records.size());
		assertTrue(list_records.get(0).startsWith("ADSS_FRIENDLY_NAME~&~"));
	}
}
