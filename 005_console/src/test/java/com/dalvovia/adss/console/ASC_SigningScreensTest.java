/*
 * Takes one signing profile through create, list, load for edit, save and delete, each step on a
 * new ASC_ManageSigningProfilesAction given a prepared form through setModel. The request and
 * session come from ASC_SharedScreensTest.loggedInRequest, so the list can be read from the
 * session after the list call. The edit is split into a load and a save, the save receiving the
 * before-state XML that the load produced. After each test the profile's attributes, its row and
 * its operational logs are deleted.
 */
package com.dalvovia.adss.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.console.signing.sp.ASC_ManageSigningProfilesAction;
import com.dalvovia.adss.console.signing.sp.ASC_ManageSigningProfilesForm;
import com.dalvovia.adss.database.SigningProfile;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The signing profile screens through ASC_ManageSigningProfilesAction: a profile is created, shown
 * in the list, edited with the before-state the edit page carries back, and deleted.
 */
class ASC_SigningScreensTest {

	private HttpServletRequest m_objRequest;

	@BeforeEach
	void logIn() throws Exception {
		ASC_ConsoleTestSupport.database().close();
		m_objRequest = ASC_SharedScreensTest.loggedInRequest();
	}

	@AfterEach
	void removeRows() throws Exception {
		// The profile's attribute rows are deleted before the profile row that they name by
		// ProfileId.
		ASC_ConsoleTestSupport.sql("DELETE FROM SigningProfileAttributes WHERE ProfileId = 'test-screen-sp'");
		ASC_ConsoleTestSupport.sql("DELETE FROM SigningProfiles WHERE Id = 'test-screen-sp'");
		ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId = 'ADSS.SubModule.SIGNING_SERVICE.SIGNING_PROFILES' AND (AfterState LIKE '%test-screen-sp%' OR BeforeState LIKE '%test-screen-sp%')");
	}

	/**
	 * setModel puts the test's own form in place of the action's, so the form is filled first and
	 * then handed to a fresh action for each step.
	 */
	private ASC_ManageSigningProfilesAction action(ASC_ManageSigningProfilesForm a_objForm) {
		ASC_ManageSigningProfilesAction obj_action = new ASC_ManageSigningProfilesAction();
		obj_action.setServletRequest(m_objRequest);
		obj_action.setAscInfo("token");
		obj_action.setModel(a_objForm);
		return obj_action;
	}

	@Test
	void signingProfileIsCreatedListedUpdatedAndDeleted() throws Exception {
		ASC_ManageSigningProfilesForm obj_form = new ASC_ManageSigningProfilesForm();
		obj_form.setSigningProfileID("test-screen-sp");
		obj_form.setSigningProfileName("Screen profile");
		obj_form.setSigningProfileType("PDF_SIG");
		obj_form.setStatus("ACTIVE");
		obj_form.setHashAlgorithm("SHA256");
		// The Name and Status columns are checked together through one concatenated value.
		assertEquals("moveToList", action(obj_form).insert());
		assertEquals("Screen profile ACTIVE", ASC_ConsoleTestSupport.sql("SELECT Name || ' ' || Status FROM SigningProfiles WHERE Id = 'test-screen-sp'"));

		// The list is called with a blank form, so it is not limited to the new profile.
		assertEquals("list", action(new ASC_ManageSigningProfilesForm()).list());
		List<SigningProfile> list_profiles = (List<SigningProfile>) m_objRequest.getSession(false).getAttribute("signingProfilesList");
		assertTrue(list_profiles.stream().anyMatch(obj_profile -> "test-screen-sp".equals(obj_profile.getId())));

		// the edit page is loaded by one request; the save is another, carrying the before-state back
		ASC_ManageSigningProfilesForm obj_editForm = new ASC_ManageSigningProfilesForm();
		// Loading, editing and deleting name the profile through the hidden id field, not through
		// signingProfileID.
		obj_editForm.setSigningProfileIDHidden("test-screen-sp");
		obj_editForm.setHmac("EMPTY");
		ASC_ManageSigningProfilesAction obj_load = action(obj_editForm);
		assertEquals("update", obj_load.load());
		// The form given to load is changed and handed on to the saving action, so whatever load
		// set on it goes back with the save.
		obj_editForm.setSigningProfileName("Screen profile 2");
		ASC_ManageSigningProfilesAction obj_save = action(obj_editForm);
		obj_save.setStrBeforeStateXML(obj_load.getStrBeforeStateXML());
		assertEquals("moveToList", obj_save.update());
		assertEquals("Screen profile 2", ASC_ConsoleTestSupport.sql("SELECT Name FROM SigningProfiles WHERE Id = 'test-screen-sp'"));

		ASC_ManageSigningProfilesForm obj_deleteForm = new ASC_ManageSigningProfilesForm();
		obj_deleteForm.setSigningProfileIDHidden("test-screen-sp");
		// delete returns "moveToList", as insert and update do.
		assertEquals("moveToList", action(obj_deleteForm).delete());
		assertNull(ASC_ConsoleTestSupport.sql("SELECT Id FROM SigningProfiles WHERE Id = 'test-screen-sp'"));
	}
}
